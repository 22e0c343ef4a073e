/*
 * Shows a fixed-size themed dialog with two buttons that each start a different activity. The AR
 * button only starts its activity when the device reports a network connection. onCreateDialog
 * supplies the themed Dialog and onCreateView inflates its content. onViewCreated sizes the window
 * and routes both buttons to onClick, which starts the chosen screen and closes the dialog.
 */
package com.symeria.hermes.base.ui.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.symeria.athena.utils.DialogUtil;
import com.symeria.athena.utils.NetUtils;
import com.symeria.augmenta.ui.ArActivity;
import com.symeria.hermes.base.R;
import com.symeria.hermes.base.ugc.UgcMainActivity;

public class UgcArDialog extends DialogFragment implements View.OnClickListener {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_ugc_ar, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Width and height are dimension resources converted to pixels. setLayout can be applied
        // here because DialogFragment creates the Dialog before the view, so the window already
        // exists.
        int width = getResources().getDimensionPixelSize(R.dimen.dialog_width);
        int height = getResources().getDimensionPixelSize(R.dimen.dialog_height);

        getDialog().getWindow().setLayout(width, height);

        view.findViewById(R.id.btn_start_ugc).setOnClickListener(this);
        view.findViewById(R.id.btn_start_ar).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_start_ar) {
            if (!NetUtils.isConnected(getContext())) {
                // Keep the dialog open so the user can pick another option
                DialogUtil.getErrorDialog(getContext(), "You need an active internet connection to use this feature.")
                          .show();
                return;
            }
            startActivity(new Intent(getActivity(), ArActivity.class));
        } else if (id == R.id.btn_start_ugc) {
            startActivity(new Intent(getActivity(), UgcMainActivity.class));
        }
        // Reached after either launch, or for a view matching neither id, in which case the click
        // only closes the dialog.
        dismiss();
    }

    @NonNull @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.AppTheme_Dialog);
        return dialog;
    }
}
