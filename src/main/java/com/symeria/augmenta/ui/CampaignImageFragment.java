/*
 * Shows one scanned campaign as an image screen. newInstance packs the campaign into the fragment
 * arguments, and onViewCreated unpacks it, fills the title, loads the image with Picasso and wires
 * the call-to-action, Facebook, Twitter and close buttons. The campaign field is the state shared
 * by every click handler and the options menu, and it is only populated once the view has been
 * created. Links go to the hosting activity's openLink only when that activity is a BaseActivity;
 * otherwise the clicks do nothing. The share menu item appears only for campaigns with a public
 * link, and selecting it sends a plain-text share intent.
 */
package com.symeria.augmenta.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.symeria.athena.BaseActivity;
import com.symeria.athena.utils.LogUtils;
import com.symeria.athena.utils.ResourceUtil;
import com.symeria.augmenta.R;
import com.symeria.augmenta.data.room.entity.CampaignEntity;
import com.squareup.picasso.Picasso;

public class CampaignImageFragment extends Fragment {

    /**
     * Set from the arguments in onViewCreated. It stays null if the fragment was created without
     * the "extra.model" key, and then the views keep their layout defaults.
     */
    private CampaignEntity campaign;

    /**
     * Use this factory rather than the constructor. The campaign travels as a Parcelable argument
     * under "extra.model", which the framework restores when it recreates the fragment.
     */
    public static CampaignImageFragment newInstance(CampaignEntity campaign) {
        CampaignImageFragment fragment = new CampaignImageFragment();
        Bundle args = new Bundle();
        args.putParcelable("extra.model", campaign);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_vuforia_image, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments().containsKey("extra.model")) {
            this.campaign = getArguments().getParcelable("extra.model");
        }
        // Must be enabled, or onCreateOptionsMenu and onPrepareOptionsMenu are never called for
        // this fragment.
        setHasOptionsMenu(true);
        ImageView iv = ((ImageView) view.findViewById(R.id.iv_campaign_image));
        TextView tv = ((TextView) view.findViewById(R.id.tv_campaign_title));
        final Button cta = (Button) view.findViewById(R.id.btn_social_cta);
        cta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openExternalLink();
            }
        });
        final ImageButton fb = (ImageButton) view.findViewById(R.id.btn_social_fb);
        fb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openFacebookLink();
            }
        });
        final ImageButton twitter = (ImageButton) view.findViewById(R.id.btn_social_twitter);
        twitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openTwitterLink();
            }
        });
        ImageButton close = (ImageButton) view.findViewById(R.id.btn_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Close finishes the whole hosting activity, not only this fragment.
                getActivity().finish();
            }
        });

        if (campaign != null) {
            tv.setText(campaign.name);
            Picasso.with(getContext()).load(campaign.contentUrl).into(iv);
            // A null or empty call-to-action falls back to the default button label string.
            if (!TextUtils.isEmpty(campaign.callToAction)) {
                cta.setText(campaign.callToAction);
            } else {
                cta.setText(getString(R.string.btn_call_to_action));
            }
            // Social buttons are removed from the layout (GONE, not INVISIBLE) when their URL is
            // empty, so their click handlers can only be reached when a URL exists.
            if (!TextUtils.isEmpty(campaign.facebookUrl)) {
                fb.setVisibility(View.VISIBLE);
            } else {
                fb.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(campaign.twitterUrl)) {
                twitter.setVisibility(View.VISIBLE);
            } else {
                twitter.setVisibility(View.GONE);
            }
        }
    }

    private void openExternalLink() {
        if (campaign != null && !TextUtils.isEmpty(campaign.externalUrl)) {
            try {
                String link = campaign.externalUrl;
                if (link.startsWith("www")) {
                    link = "http://" + link;
                }
                if (getActivity() instanceof BaseActivity) {
                    ((BaseActivity)getActivity()).openLink(link);
                }
            } catch (Exception e) {
                LogUtils.e("Unable to open external link", e);
            }
        }
    }

    /**
     * Reached only through the Facebook button, which onViewCreated hides when facebookUrl is
     * empty. Failures are logged as warnings.
     */
    private void openFacebookLink() {
        try {
            if (getActivity() instanceof BaseActivity) {
                ((BaseActivity)getActivity()).openLink(campaign.facebookUrl);
            }
        } catch (Exception e) {
            LogUtils.w("Unable to open FB link", e);
        }
    }

    private void openTwitterLink() {
        try {
            if (getActivity() instanceof BaseActivity) {
                ((BaseActivity)getActivity()).openLink(campaign.twitterUrl);
            }
        } catch (Exception e) {
            LogUtils.w("Unable to open Twitter link", e);
        }
    }

    private void shareCampaign() {
        // share campaign
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(campaign.publicCampaignLink)) {
            sb.append(campaign.publicCampaignLink).append("\n\n");
        }
        if (!TextUtils.isEmpty(campaign.shareText)) {
            sb.append(campaign.shareText).append("\n\n");
        }
        sb.append(getString(R.string.share_campaign_msg)).append("\n\n");
        sb.append("Apple:\n").append(getString(R.string.app_link_ios)).append("\n\n");
        sb.append("Android:\n").append("https://play.google.com/store/apps/details?id=").append(getContext().getPackageName());
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, sb.toString());
        startActivity(Intent.createChooser(shareIntent, "Share Campaign"));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_campaign_item, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Runs each time the menu is shown, so the item's visibility follows the current campaign.
        // The item is also tinted here.
        MenuItem share = menu.findItem(R.id.menu_item_share);
        ResourceUtil.tintMenuItem(getResources(), share, R.color.augmenta_menu_item_color);

        if (campaign != null && !TextUtils.isEmpty(campaign.publicCampaignLink)) {
            share.setVisible(true);
        } else {
            share.setVisible(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any other item falls through to the superclass handling.
        if (item.getItemId() == R.id.menu_item_share) {
            shareCampaign();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
