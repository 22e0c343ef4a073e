package com.symeria.hermes.base.ui.edition;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.FrameLayout;

import com.symeria.hermes.base.ui.HermesActivity;

/** Hosts the titles tab as the home screen does, for the tests (the home is not in the app yet). */
public class TitleHostActivity extends HermesActivity {

    static final int CONTENT = 0x7f0fff01;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(CONTENT);
        setContentView(content);
        getSupportFragmentManager().beginTransaction().add(CONTENT, new TitleFragment(), "titles").commitNow();
    }

    @Override
    public boolean hasBroadcasts() {
        return false;
    }
}
