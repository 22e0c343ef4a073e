/*
 * Shows the login screen, with provider buttons whose visibility comes from MojoConfig, a terms
 * link, and an app-site link on the icon. Each provider click first checks connectivity. When
 * offline it shows a dialog leading to a settings screen; when online it forwards the choice to
 * the host through LoginFragmentCallback. Signing in itself is left to that host.
 */
package com.weltanix.core.ui.fragment;

import android.app.Activity;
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
import android.widget.Button;
import android.widget.ImageView;

import com.symeria.athena.BaseFragment;
import com.symeria.athena.utils.DialogUtil;
import com.symeria.athena.utils.NetUtils;
import com.weltanix.core.R;
import com.weltanix.core.util.ActivityUtil;
import com.weltanix.core.util.MojoConfig;

public class LoginFragment extends BaseFragment {

    /**
     * Taken from the host in onAttach only while still unset, and cleared in onDetach; with a null
     * callback, provider clicks do nothing while online.
     */
    private LoginFragmentCallback callback;


    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
            @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mojo_login, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Button termsButton = (Button) view.findViewById(R.id.btn_login_tc);
        termsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(getString(R.string.pref_description_tc)));
                ActivityUtil.startActivity(getActivity(), intent);
            }
        });

        final ImageView icon = (ImageView) view.findViewById(android.R.id.icon);
        // The layout may not contain an icon with this id, so the link is wired only when one is
        // found.
        if (icon != null) {
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.app_url)));
                    ActivityUtil.startActivity(getActivity(), intent);
                }
            });
        }

        final View facebookLayout = view.findViewById(R.id.layout_login_facebook);
        final View googleLayout = view.findViewById(R.id.layout_login_google);
        final View twitterLayout = view.findViewById(R.id.layout_login_twitter);

        // Hidden providers are set to GONE so they take no space; their click listeners are still
        // attached below.
        facebookLayout.setVisibility(MojoConfig.showFacebookLogin(getContext()) ? View.VISIBLE : View.GONE);
        googleLayout.setVisibility(MojoConfig.showGoogleLogin(getContext()) ? View.VISIBLE : View.GONE);
        twitterLayout.setVisibility(MojoConfig.showTwitterLogin(getContext()) ? View.VISIBLE : View.GONE);

        // All three click handlers follow the same pattern and differ only in which callback
        // method they call.
        facebookLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Connectivity is checked on each click rather than once, so a connection restored
                // after the screen opened is picked up.
                if (!NetUtils.isConnected(getContext())) {
                    showNetworkErrorDialog();
                } else if (callback != null) {
                    callback.onFacebookLogin();
                }
            }
        });

        googleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (!NetUtils.isConnected(getContext())) {
                    showNetworkErrorDialog();
                } else if (callback != null) {
                    callback.onGoogleLogin();
                }
            }
        });

        twitterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (!NetUtils.isConnected(getContext())) {
                    showNetworkErrorDialog();
                } else if (callback != null) {
                    callback.onTwitterLogin();
                }
            }
        });
    }

    /**
     * In airplane mode the user is sent to the airplane mode settings, otherwise to the general
     * settings. Both paths use the settings request code.
     */
    protected void showNetworkErrorDialog() {
        if (!NetUtils.isInAirplaneMode(getContext())) {
            DialogUtil.getNetworkDialog(getContext(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    // Only the positive button opens settings; any other button does nothing in
                    // this listener.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        // Started for a result with the settings request code, so the return from
                        // settings can be told apart by that code in onActivityResult.
                        startActivityForResult(intent, ActivityUtil.REQUEST_CODE_SETTINGS);
                    }
                }
            }).show();
        } else {
            DialogUtil.getAirplaneModeDialog(getContext(), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                        startActivityForResult(intent, ActivityUtil.REQUEST_CODE_SETTINGS);
                    }
                }
            }).show();
        }
    }

    @Override
    public boolean hasBroadcasts() {
        return false;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        // The null check keeps the first assignment when both onAttach overloads run for the same
        // attach.
        if (callback == null && context instanceof LoginFragmentCallback) {
            callback = (LoginFragmentCallback) context;
        }
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        if (callback == null && activity instanceof LoginFragmentCallback) {
            callback = (LoginFragmentCallback) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the callback here lets a later attach set it again despite the null check in
        // onAttach.
        callback = null;
    }

    public interface LoginFragmentCallback {
        void onFacebookLogin();

        void onGoogleLogin();

        void onTwitterLogin();
    }
}
