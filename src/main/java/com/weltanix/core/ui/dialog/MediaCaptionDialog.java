/*
 * Edits the caption of one media item. newInstance stores the media id and current caption as
 * arguments, and onViewCreated loads them into the text field. Confirming hides the keyboard, runs
 * SetPostMediaCaptionTask with no callback, sends a local broadcast carrying the new caption, and
 * dismisses. The broadcast and dismiss follow the task's run call directly, so they do not depend
 * on its outcome.
 */
package com.weltanix.core.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.symeria.athena.utils.Broadcaster;
import com.weltanix.core.R;
import com.weltanix.core.data.task.media.SetPostMediaCaptionTask;

public class MediaCaptionDialog extends DialogFragment {

    private TextInputEditText captionField;
    private long mediaId;

    public static MediaCaptionDialog newInstance(long mediaId, String caption) {
        final Bundle args = new Bundle();
        // The media id is a long stored under the media_item key, which AudioLabelDialog uses for
        // a parcelable.
        args.putLong("com.weltanix.core.extra.media_item", mediaId);
        args.putString("com.weltanix.core.extra.media.caption", caption);
        final MediaCaptionDialog dialog = new MediaCaptionDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final @Nullable ViewGroup container,
                             final @Nullable Bundle savedInstanceState) {
        final View content = inflater.inflate(R.layout.dialog_media_caption, container, false);
        return content;
    }

    @Override
    public void onViewCreated(final View view, final @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getDialog().setTitle("Set media caption");

        captionField = view.findViewById(R.id.et_media_caption);

        // The id is read only when the caption key is present; newInstance always adds that key,
        // even for a null caption. Without it, mediaId keeps its default of 0.
        if (getArguments() != null && getArguments().containsKey("com.weltanix.core.extra.media.caption")) {
            mediaId = getArguments().getLong("com.weltanix.core.extra.media_item");
            String caption = getArguments().getString("com.weltanix.core.extra.media.caption");

            captionField.setText(caption);
        }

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
                confirmCaption();
            }
        });
    }

    private void confirmCaption() {
        // close keyboard
        try {
            // Hiding the keyboard is best effort; any exception is swallowed so the caption update
            // still happens.
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
        catch (Exception e) {
            // do nothing
        }

        // Text is taken as typed; an empty caption is sent as is.
        String newCaption = captionField.getText().toString();
        updateCaption(newCaption);
    }

    private void updateCaption(String newCaption) {
        new SetPostMediaCaptionTask(getContext(), mediaId, newCaption, null).run();

        Bundle args = new Bundle();
        // Receivers get only the caption text, not the media id it belongs to.
        args.putString("com.weltanix.core.extra.media.caption", newCaption);
        Broadcaster.sendLocalBroadcastMsg(getContext(), "com.weltanix.core.action.media.caption_updated", args);

        dismiss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.AppTheme_Dialog_Category);
        // Only the Dialog is made non-cancelable here; the fragment's own cancelable flag is left
        // unchanged.
        dialog.setCancelable(false);

        return dialog;
    }
}
