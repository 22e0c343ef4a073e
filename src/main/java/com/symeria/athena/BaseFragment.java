/*
 * Gives the app's fragments the same optional local broadcast receiver and lifecycle logging as
 * BaseActivity, plus access to a BaseActivity host for setting the toolbar title. When
 * hasBroadcasts returns true, onStart creates the receiver if needed and calls onRegisterReceiver,
 * where the subclass calls registerBroadcastAction. onStop unregisters the receiver and clears the
 * field. Received intents go to onBroadcastReceived, and its exceptions are logged.
 * showLifeCycleDebugging turns on a verbose log line in every lifecycle callback.
 */
package com.symeria.athena;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.symeria.athena.utils.LogUtils;

public abstract class BaseFragment extends Fragment {

    /**
     * Set in onStart when hasBroadcasts is true and cleared in onStop, so it is non-null only
     * while the fragment is started.
     */
    private BroadcastReceiver broadcastReceiver;

    public BaseActivity getBaseActivity() {
        // Returns null before attachment, after detachment, or when the host is some other
        // activity.
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            return ((BaseActivity) getActivity());
        } else {
            return null;
        }
    }

    public void setActivityTitle(CharSequence title) {
        // Does nothing when there is no BaseActivity host.
        if (getBaseActivity() != null) {
            getBaseActivity().setToolbarTitle(title);
        }
    }

    /**
     * Return true to get a receiver in onStart; onRegisterReceiver and onBroadcastReceived then
     * need overrides, since their defaults throw.
     */
    protected abstract boolean hasBroadcasts();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (showLifeCycleDebugging()) {
            LogUtils.v("=========== Fragment : " + getClass().getSimpleName() + " - onAttach");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (showLifeCycleDebugging()) {
            LogUtils.v("=========== Fragment : " + getClass().getSimpleName() + " - onCreate");
        }
    }

    @Nullable @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (showLifeCycleDebugging()) {
            LogUtils.v("=========== Fragment : " + getClass().getSimpleName() + " - onCreateView");
        }
        // Returns the default Fragment result; subclasses override this to inflate their own
        // layout.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (showLifeCycleDebugging()) {
            LogUtils.v("=========== Fragment : " + getClass().getSimpleName() + " - onViewCreated");
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (showLifeCycleDebugging()) {
            LogUtils.v("=========== Fragment : " + getClass().getSimpleName() + " - onActivityCreated");
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (showLifeCycleDebugging()) {
            LogUtils.v("=========== Fragment : " + getClass().getSimpleName() + " - onViewStateRestored");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (showLifeCycleDebugging()) {
            LogUtils.v("=========== Fragment : " + getClass().getSimpleName() + " - onStart");
        }
        if (hasBroadcasts()) {
            // Unlike BaseActivity, onRegisterReceiver runs on every start, not only when the
            // receiver is new; after a normal onStop the field is null, so both cases match.
            if (broadcastReceiver == null) {
                broadcastReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (intent != null) {
                            try {
                                LogUtils.v("Received broadcast : " + intent.getAction());
                                // The action and extras may be null and are passed on as they are;
                                // exceptions from the handler are logged here and go no further.
                                onBroadcastReceived(intent.getAction(), intent.getExtras());
                            } catch (Exception e) {
                                LogUtils.w("Error while receiving broadcast!", e);
                            }
                        }
                    }
                };
            }
            // The field is set first, so registerBroadcastAction inside the override registers
            // this receiver.
            onRegisterReceiver();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (showLifeCycleDebugging()) {
            LogUtils.v("=========== Fragment : " + getClass().getSimpleName() + " - onResume");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (showLifeCycleDebugging()) {
            LogUtils.v("=========== Fragment : " + getClass().getSimpleName() + " - onPause");
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (showLifeCycleDebugging()) {
            LogUtils.v("=========== Fragment : " + getClass().getSimpleName() + " - onStop");
        }
           if (hasBroadcasts() && broadcastReceiver != null) {
            // getContext is still available in onStop; one unregister call removes every action
            // registration of this receiver.
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (showLifeCycleDebugging()) {
            LogUtils.v("=========== Fragment : " + getClass().getSimpleName() + " - onDestroyView");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (showLifeCycleDebugging()) {
            LogUtils.v("=========== Fragment : " + getClass().getSimpleName() + " - onDestroy");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (showLifeCycleDebugging()) {
            LogUtils.v("=========== Fragment : " + getClass().getSimpleName() + " - onDetach");
        }
    }

    /**
     * Override to return true for a verbose log line from each lifecycle callback.
     */
    protected boolean showLifeCycleDebugging() {
        return false;
    }

    // Broadcast
    protected void onRegisterReceiver() {
        // Override to call registerBroadcastAction; the default throws, so turning on broadcasts
        // without this override fails in onStart.
        throw new UnsupportedOperationException("You must override this method if you wish to use the BroadcastReceiver.");
    }

    protected void registerBroadcastAction(String... actions) {
        // Needs an attached fragment for getContext and a receiver already in the field, so call
        // it from onRegisterReceiver; each action gets its own filter.
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getContext());
        for (String action : actions) {
            broadcastManager.registerReceiver(broadcastReceiver, new IntentFilter(action));
        }
    }

    protected void onBroadcastReceived(String action, Bundle extras) throws
            Exception {
        // Called with the received intent's action and extras; anything thrown, this default
        // included, is caught and logged by the receiver.
        throw new UnsupportedOperationException("You must override this method if you wish to use the BroadcastReceiver.");
    }

}
