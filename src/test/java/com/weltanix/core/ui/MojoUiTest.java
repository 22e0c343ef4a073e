package com.weltanix.core.ui;

import com.weltanix.core.ui.fragment.PostCreateFragment;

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

    /** The uid of the post the editor's create screen holds (its draft, once stored). */
    protected static long postUid(PostEditorActivity editor) throws Exception {
        java.lang.reflect.Field f = PostCreateFragment.class.getDeclaredField("postUid");
        f.setAccessible(true);
        return f.getLong(editor.getSupportFragmentManager().findFragmentByTag("frag.tag.post_create"));
    }
}
