/*
 * Presents a full-screen welcome dialog with two clickable views. Each one sets the
 * welcome-trial-shown preference to true and then dismisses the dialog, and one of them also opens
 * the account activity. onCreateDialog builds a title-less, full-screen themed Dialog around a
 * placeholder layout, onCreateView inflates the real content, and onViewCreated wires the two
 * click handlers.
 */
package com.symeria.hermes.base.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.symeria.hermes.base.R;
import com.symeria.hermes.base.utils.ActivityUtil;
import com.symeria.hermes.base.utils.preferences.HermesPreferences;

public class WelcomeDialogFragment extends DialogFragment {

    @Nullable @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_welcome, container, false);
    }

    @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HermesPreferences.get().setWelcomeTrialShown(getContext(), true);
                dismiss();
            }
        });

        view.findViewById(R.id.textView15).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This is the same preference write as the other button, so either path leaves the
                // flag set before the dialog closes.
                HermesPreferences.get().setWelcomeTrialShown(getContext(), true);
                ActivityUtil.startAccountActivity(getContext());
                dismiss();
            }
        });

    }

    @NonNull @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        ConstraintLayout cl = new ConstraintLayout(getActivity());
        cl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Dialog dialog = new Dialog(getContext(), R.style.AppTheme_Dialog_Welcome);
        // This must come before setContentView, because Android rejects window feature requests
        // once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The empty ConstraintLayout only fills the dialog until DialogFragment puts the view from
        // onCreateView in its place.
        dialog.setContentView(cl);

        // Forces the window to match the screen in both directions instead of wrapping its
        // content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return dialog;
    }

}
