/*
 * Lists the campaigns the user has scanned in a two-column grid and opens a CampaignActivity for
 * the tapped one. The adapter is created once in onViewCreated and refilled on every onResume
 * through GetScannedCampaignDataTask, so coming back to the screen shows newly scanned campaigns.
 * An empty-state view appears when the task returns null or an empty list. The logo opens a fixed
 * link from the string resources.
 */
package com.symeria.augmenta.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.symeria.athena.tasks.callbacks.SimpleTaskCallback;
import com.symeria.athena.ui.ClickableRecyclerView;
import com.symeria.athena.ui.GridDividerDecoration;
import com.symeria.athena.utils.LogUtils;
import com.symeria.augmenta.R;
import com.symeria.augmenta.data.adapter.CampaignDataAdapter;
import com.symeria.augmenta.data.room.entity.CampaignEntity;
import com.symeria.augmenta.data.tasks.GetScannedCampaignDataTask;

import java.util.List;

public class CampaignListFragment extends Fragment implements ClickableRecyclerView.OnItemClickListener {

    private CampaignDataAdapter adapter;
    /**
     * Shown when there are no campaigns and hidden otherwise. Only the load callbacks change its
     * visibility.
     */
    private View emptyView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_history, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyView = view.findViewById(R.id.frame_empty);
        ((ImageView)view.findViewById(R.id.iv_augmenta_logo)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAugmentaLink();
            }
        });
        ClickableRecyclerView history = (ClickableRecyclerView) view.findViewById(R.id.recycler_view_campaign_history);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(),2);
        history.setLayoutManager(layoutManager);
        history.addItemDecoration(new GridDividerDecoration(getContext(),2));
        history.setOnItemClickListener(this);
        adapter = new CampaignDataAdapter(getContext());
        history.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here, rather than once in onViewCreated, refreshes the grid after the user
        // returns from a campaign screen.
        loadCampaigns();
    }

    /**
     * The task reports through the callback. A list goes to showCampaigns. A null result only
     * reveals the empty view and leaves the adapter's previous data in place.
     */
    private void loadCampaigns() {
        // load scanned campaigns
        GetScannedCampaignDataTask task = new GetScannedCampaignDataTask(getContext(), new SimpleTaskCallback<List<CampaignEntity>>(){
            @Override
            public void onTaskSuccess(List<CampaignEntity> data) {
                showCampaigns(data);
            }
            @Override
            public void onTaskResultNull() {
                super.onTaskResultNull();
                emptyView.setVisibility(View.VISIBLE);
            }
        });
        task.run();
    }

    /**
     * The adapter receives the list before the size check, so an empty list also clears the grid.
     */
    private void showCampaigns(List<CampaignEntity> data) {
        adapter.setData(data);
        if (data.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClicked(int pos, View view) {
        // Passes only the campaign's uid, as "extra.item_id". The receiving activity has to look
        // the campaign up from that id.
        CampaignEntity campaignEntity= adapter.getItem(pos);
        long id = campaignEntity.uid;
        Intent campaign = new Intent(getActivity(), CampaignActivity.class);
        campaign.putExtra("extra.item_id", id);
        startActivity(campaign);
    }

    private void openAugmentaLink() {
        try {
            // If no app can handle the link, the failure is logged instead of crashing the screen.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.augmenta_link)));
            startActivity(intent);
        } catch (Exception e) {
            LogUtils.w("Unable to start activity", e);
        }
    }

}
