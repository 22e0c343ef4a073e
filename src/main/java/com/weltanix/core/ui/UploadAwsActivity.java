/*
 * Lists upload records in a vertical recycler view with dividers. onCreate builds the list with an
 * empty adapter, and dispatchPending then loads the records with GetAwsUploadsForBlogTask and
 * hands them to that adapter in its success callback. Loading runs once per creation, and nothing
 * here refreshes it later.
 */
package com.weltanix.core.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;

import com.symeria.athena.tasks.callbacks.SimpleTaskCallback;
import com.symeria.athena.ui.ClickableRecyclerView;
import com.weltanix.core.R;
import com.weltanix.core.data.adapter.UploadAwsAdapter;
import com.weltanix.core.data.room.entities.UploadAwsEntity;
import com.weltanix.core.data.task.upload.GetAwsUploadsForBlogTask;

import java.util.List;

public class UploadAwsActivity extends BaseMojoActivity {
    
    private UploadAwsAdapter uploadsAdapter;
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_aws);
        setupToolbar();
        
        ClickableRecyclerView recyclerView = (ClickableRecyclerView) findViewById(R.id.recycler_view_uploads_aws);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        uploadsAdapter = new UploadAwsAdapter(this);
        recyclerView.setAdapter(uploadsAdapter);
        
        dispatchPending();
    }
    
    /**
     * The adapter must exist before this task runs, because its callback writes straight into it.
     */
    private void dispatchPending() {
        new GetAwsUploadsForBlogTask(this, new SimpleTaskCallback<List<UploadAwsEntity>>() {
            @Override
            public void onTaskSuccess(List<UploadAwsEntity> uploads) {
                // Replaces the adapter's data with the loaded list.
                uploadsAdapter.setData(uploads);
            }
        }).run();
    }
}
