/*
 * Shows the intro screen and handles its close button. Closing stores "first_start" as true in the
 * default shared preferences and then notifies the host through IntroFragmentCallback. The
 * callback is taken from the context in onAttach and cleared in onDetach, so a close outside that
 * window only saves the flag.
 */
package com.symeria.augmenta.ui;

import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.symeria.athena.BaseFragment;
import com.symeria.augmenta.R;

public class IntroFragment extends BaseFragment {

    private IntroFragmentCallback callback;

    public interface IntroFragmentCallback {
        void onIntroClose();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_intro, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.btn_intro_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeIntro();
            }
        });
    }

    private void closeIntro() {
        // apply writes in the background. After the first close, the stored flag reads true.
        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("first_start", true).apply();
        if (callback != null) {
            callback.onIntroClose();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A callback that is already set is kept. A host that does not implement the interface
        // gets no notification.
        if (callback == null && context instanceof IntroFragmentCallback) {
            this.callback = (IntroFragmentCallback) context;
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
}
