/*
 * Shows a dialog with two attach buttons, one for the device and one for the mojo option, and
 * sends clicks on both to the single listener the caller supplies. The caller must call
 * setClickListener before the view is created, because onViewCreated copies the field into both
 * buttons only at that moment.
 */
package com.weltanix.core.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.weltanix.core.R;

public class AttachMojoMediaDialog extends DialogFragment {

    /**
     * Shared by both buttons, so the listener tells the two apart by the clicked view's id.
     */
    private View.OnClickListener clickListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_attach_mojo_media, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Button deviceBtn = view.findViewById(R.id.btn_media_attach_device);
        Button mojoBtn = view.findViewById(R.id.btn_media_attach_mojo);

        // If no listener was set, this passes null and the button gets no click handling.
        deviceBtn.setOnClickListener(clickListener);
        mojoBtn.setOnClickListener(clickListener);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new Dialog(getActivity(), R.style.AppTheme_Dialog);
    }
}
