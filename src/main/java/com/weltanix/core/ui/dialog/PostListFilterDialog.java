/*
 * Lets the user pick one of four post filters from radio buttons labelled with per-status counts.
 * The factory stores the current filter and a status-to-count map as arguments. onViewCreated
 * labels the buttons from that map, checks the button for the current filter, and only then
 * registers the change listener. Choosing a button maps it back to a filter constant, sends it in
 * a local broadcast and closes the dialog.
 */
package com.weltanix.core.ui.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.weltanix.core.R;

import java.util.HashMap;

public class PostListFilterDialog extends DialogFragment implements RadioGroup.OnCheckedChangeListener {

    /**
     * These values are passed in and broadcast back as the filter extra; any value other than the
     * three below is shown as All.
     */
    public static final int FILTER_ALL = 0;
    public static final int FILTER_DRAFT = 1;
    public static final int FILTER_UPLOADED = 2;
    public static final int FILTER_TRASHED = 3;

    private int filter;


    public static PostListFilterDialog newInstance(final int filter, final HashMap<String, Integer> stats) {
        PostListFilterDialog fragment = new PostListFilterDialog();

        Bundle args = new Bundle();
        args.putInt("com.weltanix.core.extra.post_filter", filter);
        args.putSerializable("com.weltanix.core.extra.post_filter_counts", stats);
        fragment.setArguments(args);

        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.AppTheme_Dialog_Category);

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
            @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_post_list_filter, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().setTitle("Select filter");

        filter = getArguments().getInt("com.weltanix.core.extra.post_filter", FILTER_ALL);
        // The map comes back through Serializable, so the cast is unchecked; when it is absent the
        // buttons keep their layout text.
        final HashMap<String, Integer> stats = (HashMap<String, Integer>) getArguments()
                .getSerializable("com.weltanix.core.extra.post_filter_counts");

        RadioGroup rgFilters = (RadioGroup) view.findViewById(R.id.radio_group_filters);
        RadioButton rbAll = (RadioButton) view.findViewById(R.id.btn_filter_all);
        RadioButton rbDraft = (RadioButton) view.findViewById(R.id.btn_filter_draft);
        RadioButton rbUpload = (RadioButton) view.findViewById(R.id.btn_filter_upload);
        RadioButton rbTrash = (RadioButton) view.findViewById(R.id.btn_filter_trash);

        if (stats != null) {
            // All counts every status except trash, while Uploaded sums three statuses; for
            // example publish 3, private 1, draft 2 and trash 1 give All 6, Uploaded 4, Draft 2
            // and Trash 1.
            int total = 0;
            for (String key : stats.keySet()) {
                if (key.equals("trash")) {
                    continue;
                }
                total += countOf(stats, key);
            }

            rbAll.setText(getString(R.string.text_post_filter_all, total));
            int uploaded = countOf(stats, "publish") + countOf(stats, "private")
                    + countOf(stats, "upload_with_error");
            rbUpload.setText(getString(R.string.text_post_filter_uploaded, uploaded));
            rbDraft.setText(getString(R.string.text_post_filter_draft, countOf(stats, "draft")));
            rbTrash.setText(getString(R.string.text_post_filter_trash, countOf(stats, "trash")));
        }

        switch (filter) {
            case FILTER_DRAFT:
                rbDraft.setChecked(true);
                break;
            case FILTER_UPLOADED:
                rbUpload.setChecked(true);
                break;
            case FILTER_TRASHED:
                rbTrash.setChecked(true);
                break;
            default:
                rbAll.setChecked(true);
        }

        // The listener is registered after the initial setChecked, so restoring the current
        // selection does not broadcast and dismiss the dialog at once.
        rgFilters.setOnCheckedChangeListener(this);
    }

    private int countOf(HashMap<String, Integer> data, String key) {
        // A missing status counts as zero, so a map without a given key still produces a label.
        return data.containsKey(key) ? data.get(key) : 0;
    }

    @Override
    public void onCheckedChanged(final RadioGroup group, final int checkedId) {
        // Any id other than the three known buttons, including the All button, maps to FILTER_ALL.
        if (checkedId == R.id.btn_filter_draft) {
            filter = FILTER_DRAFT;
        } else if (checkedId == R.id.btn_filter_upload) {
            filter = FILTER_UPLOADED;
        } else if (checkedId == R.id.btn_filter_trash) {
            filter = FILTER_TRASHED;
        } else {
            filter = FILTER_ALL;
        }

        Intent broadcast = new Intent("com.weltanix.core.action.post_filter_selected");
        broadcast.putExtra("com.weltanix.core.extra.post_filter", filter);
        // Receivers registered for this action with LocalBroadcastManager get the filter under the
        // same extra key that was used for the arguments.
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(broadcast);
        getDialog().dismiss();
    }
}
