/*
 * Offers Facebook and Google sign-in and passes the choice to the host through
 * LoginFragmentCallback, but only when the device is connected. With no connection it shows a
 * dialog chosen by airplane mode state. That dialog's positive button opens the matching system
 * settings screen. Tapping the app icon, when the layout has one, opens the app link. The host is
 * taken from the attaching context when it implements the interface and is cleared on detach.
 */
package com.symeria.augmenta.ui.auth;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.symeria.athena.BaseFragment;
import com.symeria.athena.utils.DialogUtil;
import com.symeria.athena.utils.LogUtils;
import com.symeria.athena.utils.NetUtils;
import com.symeria.augmenta.R;

public class LoginFragment extends BaseFragment {

    /**
     * Null when the host does not implement the interface or the fragment is detached; provider
     * clicks then do nothing after the network check.
     */
    private LoginFragmentCallback callback;

    public interface LoginFragmentCallback {

        void onFacebookLogin();
        void onGoogleLogin();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Handle app icon click event
        ImageView appIcon = (ImageView) view.findViewById(android.R.id.icon);
        // android.R.id.icon is optional in this layout, so the link handler is attached only when
        // the view exists.
        if (appIcon != null) {
            appIcon.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String url = getString(R.string.augmenta_link);

                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(url));

                            // Catching keeps a device with no app for the URL from crashing; the
                            // failure is only logged.
                            try {
                                startActivity(i);
                            }
                            catch (Exception e) {
                                LogUtils.w("Unable to start activity", e);
                            }
                        }
                    }
            );
        }

        // Login Provider click events
        View loginFacebook = view.findViewById(R.id.layout_login_facebook);
        View loginGoogle = view.findViewById(R.id.layout_login_google);

        loginFacebook.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Connectivity is read at click time, so the check reflects the current
                        // network state rather than the state at view creation.
                        if (!NetUtils.isConnected(getContext())) {
                            showNetworkErrorDialog();
                        }
                        else {
                            if (callback != null) {
                                callback.onFacebookLogin();
                            }
                        }
                    }
                }
        );

        loginGoogle.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same rule as the Facebook button: no connection shows the dialog, and a
                        // connected click reaches the host only while one is attached.
                        if (!NetUtils.isConnected(getContext())) {
                            showNetworkErrorDialog();
                        }
                        else {
                            if (callback != null) {
                                callback.onGoogleLogin();
                            }
                        }
                    }
                }
        );
    }

    /**
     * Both branches give the user a route to fix connectivity; only BUTTON_POSITIVE launches
     * settings, and other buttons just close the dialog.
     */
    protected void showNetworkErrorDialog() {
        Dialog alert;
        // In airplane mode the dialog leads to the airplane mode settings screen; otherwise it
        // leads to the general settings screen.
        if (!NetUtils.isInAirplaneMode(getContext())) {
            alert = DialogUtil.getNetworkDialog(getContext(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int button) {
                    if (button == DialogInterface.BUTTON_POSITIVE) {
                        startActivityForResult(new Intent(Settings.ACTION_SETTINGS), 911);
                    }
                }
            });
        }
        else {
            alert = DialogUtil.getAirplaneModeDialog(getContext(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int button) {
                    if (button == DialogInterface.BUTTON_POSITIVE) {
                        startActivityForResult(new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS), 911);
                    }
                }
            });
        }

        alert.show();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Assigns only when unset, so of the two overloads the first one that finds a host wins.
        // onDetach clears the field so a later attach can take a new host.
        if (this.callback == null && context instanceof LoginFragmentCallback) {
            this.callback = (LoginFragmentCallback) context;
        }
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);

        // Same guarded assignment as the Context overload; both may run for one attach and keep
        // the same host.
        if (this.callback == null && context instanceof LoginFragmentCallback) {
            this.callback = (LoginFragmentCallback) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        this.callback = null;
    }

    @Override
    public boolean hasBroadcasts() {
        return false;
    }
}
