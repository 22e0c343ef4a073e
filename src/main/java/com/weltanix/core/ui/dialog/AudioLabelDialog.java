/*
 * Lets the user rename one audio item. newInstance packs the item into the arguments, and the view
 * shows its current label next to a filtered input field. Confirming hides the keyboard and runs
 * RenameMediaFileTask with the item's uid and the typed label. Only a true result sends the local
 * reload broadcast and dismisses the dialog; any other result shows an error and leaves the dialog
 * open. Back presses and outside touches are turned off, so the cancel button or a successful
 * rename are the only ways out.
 */
package com.weltanix.core.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.text.InputFilter;
import android.text.LoginFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.symeria.athena.tasks.callbacks.SimpleTaskCallback;
import com.symeria.athena.utils.Broadcaster;
import com.weltanix.core.R;
import com.weltanix.core.data.adapter.dto.AudioItemDto;
import com.weltanix.core.data.task.media.RenameMediaFileTask;

public class AudioLabelDialog extends DialogFragment {

    private TextInputLayout labelLayout;
    private AudioItemDto audioItem;

    /**
     * The extra key used here must match the one onViewCreated reads back.
     */
    public static AudioLabelDialog newInstance(AudioItemDto audioItemDto) {
        final Bundle args = new Bundle();
        args.putParcelable("com.weltanix.core.extra.media_item", audioItemDto);
        final AudioLabelDialog dialog = new AudioLabelDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final @Nullable ViewGroup container,
                             final @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dialog_audio_label, container, false);
        return view;
    }

    @Override
    public void onViewCreated(final View view, final @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null && getArguments().containsKey("com.weltanix.core.extra.media_item")) {
            // The item is read back from the arguments on every view creation, so it comes back
            // after the fragment is recreated.
            audioItem = getArguments().getParcelable("com.weltanix.core.extra.media_item");
        }

        getDialog().setTitle("Rename audio file:");

        TextView titleText = view.findViewById(R.id.tv_audio_title);
        titleText.setText(audioItem.label);
        labelLayout = view.findViewById(R.id.ti_audio_label);
        // The counter marks input past 40 characters but does not cut the text, so a longer label
        // still reaches the rename task.
        labelLayout.setCounterEnabled(true);
        labelLayout.setCounterMaxLength(40);

        // setFilters replaces any filters set earlier, such as ones from the layout. Typed
        // characters that the generic username filter rejects are dropped.
        InputFilter[] editFilters = {new LoginFilter.UsernameFilterGeneric()};
        labelLayout.getEditText().setFilters(editFilters);

        Button cancelButton = view.findViewById(R.id.btn_user_cancel);
        Button okButton = view.findViewById(R.id.btn_user_confirm);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                dismiss();
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                renameAudioFile();
            }
        });
    }

    private void renameAudioFile() {
        try {
            // Hiding the keyboard is best effort: any exception, such as a missing context or
            // view, is swallowed so the rename still runs.
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        } catch (Exception e) {
            // do nothing
        }

        // The text is sent as typed, with no trimming or empty check.
        String newLabel = labelLayout.getEditText().getText().toString();

        new RenameMediaFileTask(
                getContext(),
                audioItem.uid,
                newLabel,
                new SimpleTaskCallback() {

                    @Override
                    public void onTaskSuccess(Object result) {
                        // The reload broadcast and dismiss happen only when the rename succeeded.
                        onRenameFinished((Boolean) result);
                    }

                    public void onRenameFinished(Boolean success) {
                        // Boolean.TRUE.equals treats a null result the same as false. For example,
                        // result null takes the error branch and the dialog stays open.
                        if (!Boolean.TRUE.equals(success)) {
                            labelLayout.setError("Could not rename audio file.");
                            return;
                        }
                        // The reload broadcast carries no extras; receivers learn only that the
                        // recorder list should reload.
                        Broadcaster.sendLocalBroadcastMsg(
                                AudioLabelDialog.this.getContext(),
                                "com.weltanix.core.action.article.audio_recorder_reload",
                                null);
                        AudioLabelDialog.this.dismiss();
                    }
                }
        ).run();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.AppTheme_Dialog_Category);
        dialog.setCancelable(false);
        // Both the Dialog and the fragment are made non-cancelable, because DialogFragment applies
        // its own cancelable flag to the dialog it creates.
        setCancelable(false);

        return dialog;
    }

}
