/*
 * Video counterpart of the campaign image screen. It reads the campaign from the "extra.model"
 * argument and fills the title and the call-to-action, Facebook, Twitter and close buttons.
 * Instead of loading an image, it stores the campaign's content URL in the videoUrl field
 * inherited from IrisVideoFragment. The campaign field is shared by the click handlers and the
 * options menu. On a configuration change, the info panel is hidden in landscape and shown in any
 * other orientation.
 */
package com.symeria.augmenta.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.symeria.athena.BaseActivity;
import com.symeria.athena.utils.ResourceUtil;
import com.symeria.augmenta.R;
import com.symeria.augmenta.data.room.entity.CampaignEntity;
import com.symeria.iris.IrisVideoFragment;

public class CampaignVideoFragment extends IrisVideoFragment {

    private CampaignEntity campaign;
    private View infoView;

    /**
     * Same argument contract as the image screen. The campaign is kept as a Parcelable under
     * "extra.model" so it survives fragment recreation.
     */
    public static CampaignVideoFragment newInstance(CampaignEntity campaign) {
        CampaignVideoFragment fragment = new CampaignVideoFragment();
        Bundle args = new Bundle();
        args.putParcelable("extra.model", campaign);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This layout must contain the info panel v_campaign_info as well as the title and button
        // ids shared with the image screen.
        return inflater.inflate(R.layout.fragment_vuforia_video, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments().containsKey("extra.model")) {
            this.campaign = getArguments().getParcelable("extra.model");
        }
        // Needed for the share item callbacks below to run.
        setHasOptionsMenu(true);
        infoView = view.findViewById(R.id.v_campaign_info);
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
                getActivity().finish();
            }
        });

        // Without a campaign, the title and buttons keep their layout defaults and videoUrl is
        // left untouched.
        if (campaign != null) {
            tv.setText(campaign.name);

            if (!TextUtils.isEmpty(campaign.callToAction)) {
                cta.setText(campaign.callToAction);
            } else {
                cta.setText(getString(R.string.btn_call_to_action));
            }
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
        if (campaign != null) {
            // The video source is the campaign's contentUrl, the same field the image screen loads
            // as a picture.
            this.videoUrl = campaign.contentUrl;
        }
    }

    private void openExternalLink() {
        if (campaign != null && !TextUtils.isEmpty(campaign.externalUrl)) {
                String link = campaign.externalUrl;
                if (link.startsWith("www")) {
                    link = "http://" + link;
                }
                if (getActivity() instanceof BaseActivity) {
                    ((BaseActivity) getActivity()).openLink(link);
                }
        }
    }

    /**
     * Reached only when the Facebook button is visible, which onViewCreated allows only when
     * facebookUrl is non-empty.
     */
    private void openFacebookLink() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity)getActivity()).openLink(campaign.facebookUrl);
        }
    }

    private void openTwitterLink() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity)getActivity()).openLink(campaign.twitterUrl);
        }
    }

    /**
     * Builds the share text from the public link, share text, share message, iOS link and finally
     * the Play Store URL for this package. Every block except the last is followed by a blank
     * line. It is reached only from the share item, which is visible only when the campaign and
     * its public link exist.
     */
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

    /**
     * Called only when the hosting activity handles configuration changes itself instead of being
     * recreated. Landscape hides the info panel, and any other orientation shows it again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            infoView.setVisibility(View.GONE);
        } else {
            infoView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_campaign_item, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Recomputed each time the menu is prepared, so the share item tracks the current
        // campaign.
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
        if (item.getItemId() == R.id.menu_item_share) {
            shareCampaign();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
