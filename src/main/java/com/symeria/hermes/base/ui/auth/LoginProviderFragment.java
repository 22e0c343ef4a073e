/*
 * Builds the provider list at runtime. Each integer in the login_providers_active resource array
 * is an index into three parallel arrays of label, icon and background, and one inflated item is
 * added per entry, in array order. Clicking an item sends its index to the host's
 * onLoginProviderSelected, which reads it as one of LoginActivity's PROVIDER_ constants. The host
 * is captured in onAttach and cleared in onDetach.
 */
package com.symeria.hermes.base.ui.auth;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.symeria.hermes.base.R;
import com.symeria.hermes.base.ui.fragment.BaseHermesFragment;

public class LoginProviderFragment extends BaseHermesFragment {
    /**
     * The indices must line up across all three arrays and with LoginActivity's PROVIDER_ values,
     * 0 for Facebook through 4 for Twitter; an active index of 5 or more throws
     * ArrayIndexOutOfBoundsException in addProviderItem.
     */
    private static final int[] providerLabels = new int[]{
            R.string.social_label_facebook,
            R.string.social_label_google,
            R.string.social_label_email,
            R.string.social_label_linkedin,
            R.string.social_label_twitter
    };
    private static final int[] providerIcons = new int[]{
            R.drawable.ic_social_facebook,
            R.drawable.ic_social_google,
            R.drawable.ic_social_mail,
            R.drawable.ic_social_linkedin,
            R.drawable.ic_social_twitter
    };
    private static final int[] providerBackgrounds = new int[]{
            R.drawable.social_bg_facebook,
            R.drawable.social_bg_google,
            R.drawable.social_bg_mail,
            R.drawable.social_bg_linkedin,
            R.drawable.social_bg_twitter
    };


    private LoginProviderCallback callback;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_login_provider, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The layout's root view is itself the list that the items are added to.
        ViewGroup llList = (ViewGroup) view;

        int[] availableProviders = getResources().getIntArray(R.array.login_providers_active);
        for (int providerIndex : availableProviders) {
            addProviderItem(llList, providerIndex);
        }
    }

    private void addProviderItem(ViewGroup llList, final int providerIndex) {
        String label = getString(providerLabels[providerIndex]);
        int drawableRes = providerIcons[providerIndex];
        int drawableBgRes = providerBackgrounds[providerIndex];

        // Inflating against llList without attaching gives the item layout params generated by
        // that parent, so the cast below needs the root to be a LinearLayout.
        View providerView = LayoutInflater.from(llList.getContext())
                .inflate(R.layout.layout_item_login_provider, llList, false);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) providerView.getLayoutParams();
        lp.gravity = Gravity.CENTER_HORIZONTAL;

        TextView tvLabel = (TextView) providerView.findViewById(R.id.tv_login_item);
        ImageView ivIcon = (ImageView) providerView.findViewById(R.id.iv_login_item);

        // Formats the provider name into the shared button text.
        tvLabel.setText(getString(R.string.social_label_btn, label));
        ivIcon.setImageResource(drawableRes);
        providerView.setBackgroundResource(drawableBgRes);
        providerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is null once the fragment is detached, so a late click is dropped.
                if (callback != null) {
                    callback.onLoginProviderSelected(providerIndex);
                }
            }
        });

        providerView.setLayoutParams(lp);
        llList.addView(providerView);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            callback = (LoginProviderCallback) activity;
        } catch (ClassCastException cce) {
            throw new ClassCastException(activity.toString() + " must implement LoginProviderCallback");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    @Override
    public boolean hasBroadcasts() {
        return false;
    }

    public interface LoginProviderCallback {
        void onLoginProviderSelected(int index);
    }

}
