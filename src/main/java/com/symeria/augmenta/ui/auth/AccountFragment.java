/*
 * Shows the signed-in user's name, email and profile picture from LoginAccountHelper, and runs
 * logout through a provider-specific login helper. A logout click first calls the host's
 * onLogoutSelected. It then starts a Facebook or Google helper, with this fragment as that
 * helper's HelperCallback. The helper's failure, cancel and logout results all end in
 * onLogoutFinished on the host. The host is taken in onAttach only when it implements
 * AccountFragmentCallback and is cleared in onDetach, so every call to it is null-checked. A
 * second tap target opens the app link through ACTION_VIEW.
 */
package com.symeria.augmenta.ui.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.symeria.athena.BaseFragment;
import com.symeria.athena.auth.BaseLoginHelper;
import com.symeria.athena.auth.FacebookLoginHelper;
import com.symeria.athena.auth.GoogleLoginHelper;
import com.symeria.athena.auth.LoginAccountHelper;
import com.symeria.athena.utils.LogUtils;
import com.symeria.augmenta.R;
import com.squareup.picasso.Picasso;

public class AccountFragment extends BaseFragment implements BaseLoginHelper.HelperCallback {

    /**
     * Host to notify about logout progress; null before attach, after detach, or when the host
     * does not implement the interface.
     */
    private AccountFragmentCallback callback;

    /**
     * onLogoutSelected comes before the provider logout starts; onLogoutFinished comes after it
     * ends in success, failure or cancel.
     */
    public interface AccountFragmentCallback {

        void onLogoutSelected();
        void onLogoutFinished();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_augmenta_account, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView tvName = (TextView) view.findViewById(R.id.tv_acc_user_name);
        TextView tvEmail = (TextView) view.findViewById(R.id.tv_acc_user_email);
        ImageView ivProfilePic = (ImageView) view.findViewById(R.id.iv_acc_user_profile);

        // Name and email come from the stored account state, which onHelperLogout resets after a
        // successful logout.
        tvName.setText(LoginAccountHelper.get().getUserName(getContext()));
        tvEmail.setText(LoginAccountHelper.get().getUserEmail(getContext()));

        String profilePicUrl = LoginAccountHelper.get().getUserProfilePic(getContext());
        // A null or empty URL skips the Picasso load, so the layout's own image stays.
        if (!TextUtils.isEmpty(profilePicUrl)) {
            Picasso.with(getContext()).load(profilePicUrl).into(ivProfilePic);
        }

        Button btnLogout = (Button) view.findViewById(R.id.btn_acc_logout);
        btnLogout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        performLogout();
                    }
                }
        );

        ImageView ivMojoImg = (ImageView) view.findViewById(R.id.iv_acc_mojo_powered);
        ivMojoImg.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openAugmentaLink();
                    }
                }
        );
    }

    private void openAugmentaLink() {
        String url = getString(R.string.augmenta_link);

        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));

        // startActivity throws when no installed app can handle the URL; catching it logs a
        // warning instead of crashing the fragment.
        try {
            startActivity(i);
        }
        catch (Exception e) {
            LogUtils.w("Unable to start activity", e);
        }
    }

    private void performLogout() {
        // The host is told first so it can show its progress indicator before the provider helper
        // starts its work.
        if (callback != null) {
            callback.onLogoutSelected();
        }

        // The stored account type picks the provider. A new helper is built for each logout and
        // reports back to this fragment.
        String accType = LoginAccountHelper.get().getUserAccType(getActivity());
        if (accType.equals("facebook")) {
            new FacebookLoginHelper(getBaseActivity(), this).logout();
        }
        else if (accType.equals("google")) {
            new GoogleLoginHelper(getBaseActivity(), this).logout();
        }
    }

    @Override
    public void onHelperLogin() {
        // Not needed
    }

    @Override
    public void onHelperFailure(String errorMsg) {
        // Toast needs a context, so it is shown only while attached; the host is still told the
        // logout finished so it can hide its progress.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), "Error logging out: " + errorMsg, Toast.LENGTH_SHORT).show();
        }
        if (callback != null) {
            callback.onLogoutFinished();
        }
    }

    @Override
    public void onHelperCancelled() {
        // Same shape as the failure path: a toast while attached, then onLogoutFinished so the
        // host leaves its progress state.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), "Logout cancelled", Toast.LENGTH_SHORT).show();
        }
        if (callback != null) {
            callback.onLogoutFinished();
        }
    }

    @Override
    public void onHelperLogout() {
        // Local user state is cleared only after the provider reports a successful logout.
        LoginAccountHelper.get().resetUserState(getActivity());

        if (callback != null) {
            callback.onLogoutFinished();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof AccountFragmentCallback) {
            this.callback = (AccountFragmentCallback) context;
        }
    }

    /**
     * Mirrors the Context overload; both assign the same host object when it implements the
     * callback.
     */
    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);

        if (context instanceof AccountFragmentCallback) {
            this.callback = (AccountFragmentCallback) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Dropping the reference keeps helper results that arrive after detach from reaching a
        // host that is gone.
        this.callback = null;
    }

    @Override
    public boolean hasBroadcasts() {
        return false;
    }
}
