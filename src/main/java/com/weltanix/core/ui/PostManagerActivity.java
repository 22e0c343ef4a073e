/*
 * Shows the post manager by placing a single untagged PostManagerFragment into the base container
 * layout beneath the toolbar.
 */
package com.weltanix.core.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.weltanix.core.R;
import com.weltanix.core.ui.fragment.PostManagerFragment;

public class PostManagerActivity extends BaseMojoActivity {
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_container);
        setupToolbar();
        
        // Only on first creation; after recreation the fragment manager restores the existing
        // fragment, so adding it again would stack a duplicate.
        if (savedInstanceState == null) {
            PostManagerFragment fragment = new PostManagerFragment();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.frame_container, fragment)
                    .commit();
        }
    }
}
