/*
 * Shared base for the app's fragments. onCreate copies the title, edition, data set and section
 * keys from the arguments into fields that subclasses read. onStart and onStop manage an optional
 * local broadcast receiver. A subclass whose hasBroadcasts returns true must override
 * onRegisterReceiver, typically calling registerBroadcastAction, and onBroadcastReceived, because
 * both defaults throw. The receiver is created on each start and dropped on each stop, so
 * broadcasts arrive only while the fragment is started.
 */
package com.symeria.hermes.base.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.symeria.athena.utils.LogUtils;
import com.symeria.hermes.base.ui.HermesActivity;

public abstract class BaseHermesFragment extends Fragment {

    public String titleKey;
    public long editionId;
    protected String dataSetKey;
    protected long sectionId;

    /**
     * Null outside the onStart to onStop span; registerBroadcastAction relies on it having been
     * created first.
     */
    protected BroadcastReceiver broadcastReceiver;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            titleKey = getArguments().getString("com.symeria.hermes.base.extra.title_key");
            editionId = getArguments().getLong("com.symeria.hermes.base.extra.edition_id");
            dataSetKey = getArguments().getString("com.symeria.hermes.base.extra.data_set_key");
            sectionId = getArguments().getLong("com.symeria.hermes.base.extra.section_id");
        }
    }

    protected abstract boolean hasBroadcasts();

    public HermesActivity getBaseActivity() {
        // Returns null when the fragment is detached or the host is not a HermesActivity, so
        // callers must check.
        return this.getActivity() != null && this.getActivity() instanceof HermesActivity ? (HermesActivity) this.getActivity() : null;
    }

    protected void setActivityTitle(CharSequence title) {
        if (this.getBaseActivity() != null) {
            this.getBaseActivity().setToolbarTitle(title);
        }

    }

    protected boolean isContextValid() {
        // False when there is no context, when the context is not an activity, or when that
        // activity is finishing.
        return getContext() != null && getContext() instanceof Activity && !((Activity) getContext()).isFinishing();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.hasBroadcasts()) {
            if (this.broadcastReceiver == null) {
                this.broadcastReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (intent != null) {
                            try {
                                LogUtils.v("Received broadcast : " + intent.getAction());
                                // Exceptions from the subclass handler, including the default
                                // UnsupportedOperationException, are logged and swallowed, so one
                                // failing broadcast does not crash the app.
                                BaseHermesFragment.this.onBroadcastReceived(intent.getAction(), intent.getExtras());
                            } catch (Exception e) {
                                LogUtils.w("Error while receiving broadcast!", e);
                            }
                        }

                    }
                };
            }

            // Called after the receiver exists, because registration passes
            // this.broadcastReceiver.
            this.onRegisterReceiver();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.hasBroadcasts() && this.broadcastReceiver != null) {
            try {
                // Also unregisters from the context itself in case a subclass registered there;
                // the exception for a receiver the context does not know is ignored.
                this.getContext().unregisterReceiver(this.broadcastReceiver);
            } catch (IllegalArgumentException e) {
                // receiver was not registered on the context itself
            }

            // One unregister call removes the receiver for every action added by
            // registerBroadcastAction.
            LocalBroadcastManager.getInstance(this.getContext()).unregisterReceiver(this.broadcastReceiver);
            this.broadcastReceiver = null;
        }
    }

    public void showToast(String message) {
        Toast.makeText(this.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    protected void onRegisterReceiver() {
        throw new UnsupportedOperationException("You must override this method if you wish to use the BroadcastReceiver.");
    }

    protected void registerBroadcastAction(String... actions) {
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this.getContext());
        String[] actionArray = actions;
        int actionLength = actions.length;

        for (int i = 0; i < actionLength; ++i) {
            String action = actionArray[i];
            // Each action gets its own IntentFilter, and all of them point at the same receiver.
            localBroadcastManager.registerReceiver(this.broadcastReceiver, new IntentFilter(action));
        }

    }

    protected void onBroadcastReceived(String action, Bundle data) throws Exception {
        throw new UnsupportedOperationException("You must override this method if you wish to use the BroadcastReceiver.");
    }
}
