/*
 * Displays the signed-in user's name, email and profile picture, a site logo and a logout button,
 * and reports logout progress to a host that implements AccountFragmentCallback. Logout notifies
 * the host first, then picks a login helper by the stored account type. The helper reports back
 * through the HelperCallback methods, which become onLogoutFailed or onLogoutFinished on the host.
 * The site logo is read from a stored file path, and it is downloaded first when none is stored
 * yet.
 */
package com.weltanix.core.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.symeria.athena.auth.GoogleLoginHelper;
import com.symeria.athena.auth.LoginAccountHelper;
import com.symeria.athena.auth.TwitterLoginHelper;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.FileDownloadTask;
import com.weltanix.core.R;
import com.weltanix.core.auth.MojoFacebookLoginHelper;
import com.weltanix.core.data.blogs.FirebaseStorageDownloader;
import com.weltanix.core.data.blogs.SitePreferences;
import com.weltanix.core.util.ActivityUtil;
import com.squareup.picasso.Picasso;

public class AccountFragment extends BaseFragment implements BaseLoginHelper.HelperCallback {

    /**
     * Set in onAttach when the host implements the interface and cleared in onDetach, so every use
     * checks it for null.
     */
    private AccountFragmentCallback callback;

    /**
     * Kept as a field because the logo can be set after the download finishes, outside
     * onViewCreated.
     */
    private ImageView siteLogoView;


    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
            @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mojo_account, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView nameView = (TextView) view.findViewById(R.id.tv_acc_user_name);
        TextView emailView = (TextView) view.findViewById(R.id.tv_acc_user_email);
        ImageView profileView = (ImageView) view.findViewById(R.id.iv_acc_user_profile);

        nameView.setText(LoginAccountHelper.get().getUserName(getContext()));
        emailView.setText(LoginAccountHelper.get().getUserEmail(getContext()));

        final String profilePicUrl = LoginAccountHelper.get().getUserProfilePic(getContext());
        // An empty or null URL leaves the layout's default image in place.
        if (!TextUtils.isEmpty(profilePicUrl)) {
            Picasso.with(getContext()).load(profilePicUrl).into(profileView);
        }

        Button btnLogout = (Button) view.findViewById(R.id.btn_acc_logout);
        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                logout();
            }
        });

        ImageView mojoLogo = (ImageView) view.findViewById(R.id.iv_acc_mojo_powered);
        mojoLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                openAppWebsite();
            }
        });

        siteLogoView = (ImageView) view.findViewById(R.id.iv_acc_site_logo);
        if (!SitePreferences.get().hasCurrentSiteNavLogo(getContext())) {
            final String imageName = SitePreferences.get().getThemeNavLogo(getContext());
            FirebaseStorageDownloader.downloadLogo(getContext(), imageName,
                    new OnCompleteListener<FileDownloadTask.TaskSnapshot>() {
                @Override
                public void onComplete(@NonNull final Task<FileDownloadTask.TaskSnapshot> task) {
                    // The download can finish after the fragment has left its host, so the logo is
                    // loaded only while a context is still available; the load is attempted
                    // whether the task succeeded or failed.
                    if (getContext() != null) {
                        loadSiteLogo();
                    }
                }
            });
        } else {
            loadSiteLogo();
        }
    }

    private void loadSiteLogo() {
        // decodeFile returns null when the file is missing or unreadable, and setImageBitmap(null)
        // then clears the view.
        Bitmap bitmap = BitmapFactory.decodeFile(SitePreferences.get().getCurrentSiteNavLogoPath(getContext()));
        siteLogoView.setImageBitmap(bitmap);
    }

    private void openAppWebsite() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.app_url)));
        ActivityUtil.startActivity(getContext(), intent);
    }

    @Override
    public boolean hasBroadcasts() {
        return false;
    }

    /**
     * Refreshes only the name from the stored account, while email and picture stay as first
     * shown; it does nothing before the view exists.
     */
    public void loadUserData() {
        if (getView() != null) {
            TextView nameView = (TextView) getView().findViewById(R.id.tv_acc_user_name);
            if (nameView != null) {
                nameView.setText(LoginAccountHelper.get().getUserName(getContext()));
            }
        }
    }

    private void logout() {
        if (callback != null) {
            // The host is told before any helper starts; a later onLogoutFailed or
            // onLogoutFinished comes from the helper's callbacks.
            callback.onLogoutSelected();
        }

        // The stored type decides which provider helper signs out. A non-empty value other than
        // facebook, google or twitter starts no helper, and the host then gets no callback after
        // onLogoutSelected.
        String userType = LoginAccountHelper.get().getUserAccType(getContext());

        // Accounts without a stored type are treated as Facebook accounts
        if (TextUtils.isEmpty(userType)) {
            new MojoFacebookLoginHelper(getBaseActivity(), this).logout();
        } else if (userType.equals("facebook")) {
            new MojoFacebookLoginHelper(getBaseActivity(), this).logout();
        } else if (userType.equals("google")) {
            new GoogleLoginHelper(getBaseActivity(), this).logout();
        } else if (userType.equals("twitter")) {
            new TwitterLoginHelper(getBaseActivity(), AccountFragment.this).logout();
        }
    }

    @Override
    public void onHelperLogin() {

    }

    @Override
    public void onHelperFailure(final String message) {
        if (getActivity() != null) {
            // The toast needs an activity, but the host is still told through onLogoutFailed.
            Toast.makeText(getActivity(), "Error logging out: " + message, Toast.LENGTH_SHORT).show();
        }
        if (callback != null) {
            callback.onLogoutFailed();
        }
    }

    @Override
    public void onHelperCancelled() {
        // A cancelled logout is reported to the host as a failure, the same as onHelperFailure.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), "Logout cancelled", Toast.LENGTH_SHORT).show();
        }
        if (callback != null) {
            callback.onLogoutFailed();
        }
    }

    @Override
    public void onHelperLogout() {
        if (callback != null) {
            callback.onLogoutFinished();
        }
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);

        if (context instanceof AccountFragmentCallback) {
            callback = (AccountFragmentCallback) context;
        }
    }

    /**
     * Both onAttach overloads assign the callback, so the host is picked up whichever one the
     * platform calls.
     */
    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);

        if (activity instanceof AccountFragmentCallback) {
            callback = (AccountFragmentCallback) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    public interface AccountFragmentCallback {
        void onLogoutSelected();

        void onLogoutFailed();

        void onLogoutFinished();

    }
}
