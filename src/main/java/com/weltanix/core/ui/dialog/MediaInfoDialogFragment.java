/*
 * Shows media metadata as a list inside a themed dialog. A factory stores the media type and path
 * as fragment arguments. Once the view exists, the list and close button are wired up, and a read
 * task then runs with those arguments. The task's result is handed to the list adapter, which must
 * be created before the task starts because the success callback writes into it.
 */
package com.weltanix.core.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.symeria.athena.tasks.callbacks.SimpleTaskCallback;
import com.weltanix.core.R;
import com.weltanix.core.data.adapter.MediaInfoAdapter;
import com.weltanix.core.data.adapter.dto.MediaInfoDto;
import com.weltanix.core.data.task.media.ReadMediaExifDataTask;

import java.util.List;

public class MediaInfoDialogFragment extends DialogFragment {

    private MediaInfoAdapter adapter;

    /**
     * The arguments go in a Bundle so they are restored with the fragment; loadMediaInfo reads
     * them back under the same two keys.
     */
    public static MediaInfoDialogFragment newDialog(String type, String path) {
        MediaInfoDialogFragment dialogFragment = new MediaInfoDialogFragment();
        Bundle args = new Bundle();
        args.putString("com.weltanix.core.extra.media.type", type);
        args.putString("com.weltanix.core.extra.media.path", path);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_media_info, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view_media_info);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MediaInfoAdapter(getContext());
        recyclerView.setAdapter(adapter);
        ((Button) view.findViewById(R.id.btn_media_info_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        loadMediaInfo();
    }

    private void loadMediaInfo() {
        // getArguments() is non-null only when the fragment was built through newDialog, and a
        // missing key yields null for type or path.
        final String type = getArguments().getString("com.weltanix.core.extra.media.type");
        final String path = getArguments().getString("com.weltanix.core.extra.media.path");

        new ReadMediaExifDataTask(getContext(), type, path, new SimpleTaskCallback() {
            @Override
            public void onTaskSuccess(Object data) {
                // The task hands back an untyped Object, which is taken to be a list of
                // MediaInfoDto; any other type fails here with a ClassCastException.
                @SuppressWarnings("unchecked")
                final List<MediaInfoDto> data1 = (List<MediaInfoDto>) data;

                showMediaInfo(data1);
            }

            public void showMediaInfo(List<MediaInfoDto> info) {
                adapter.setData(info);
            }
        }).run();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // A plain Dialog with the app's dialog style; its content comes from onCreateView, not
        // from a builder.
        return new Dialog(getContext(), R.style.AppTheme_Dialog);
    }
}
