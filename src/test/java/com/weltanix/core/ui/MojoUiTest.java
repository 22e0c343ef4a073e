package com.weltanix.core.ui;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The mojo screens against the newsroom of stand-ins (MojoUiTestSupport): started before each
 * test, stopped after it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class MojoUiTest {

    protected MojoUiTestSupport newsroom;

    @Before
    public void startNewsroom() throws Exception {
        newsroom = MojoUiTestSupport.start(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopNewsroom() {
        newsroom.stop();
    }
}
