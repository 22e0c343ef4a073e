/*
 * Asks for a first and last name and passes both to the host through EditUserCallback. onAttach
 * takes the callback only if the attaching context implements the interface, and onDetach clears
 * it. submitName checks the fields, calls the callback, then dismisses. If the host does not
 * implement the interface, confirming valid names does nothing and the dialog stays open.
 */
package com.weltanix.core.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.weltanix.core.R;

public class EditUserDialog extends DialogFragment {

    /**
     * Implemented by the host activity to receive the confirmed names.
     */
    public interface EditUserCallback {
        void onUserNameUpdated(final String firstName, final String lastName);
    }

    private TextInputEditText firstNameField;
    private TextInputEditText lastNameField;
    private EditUserCallback callback;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final @Nullable ViewGroup container,
                             final @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.dialog_edit_user, container, false);
        return view;
    }

    @Override
    public void onViewCreated(final View view, final @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getDialog().setTitle("Update your display name");

        firstNameField = view.findViewById(R.id.et_user_first_name);
        lastNameField = view.findViewById(R.id.et_user_last_name);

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
                submitName();
            }
        });
    }

    private void submitName() {
        // Old errors are cleared first, so a field that is now filled loses its earlier message.
        firstNameField.setError(null);
        lastNameField.setError(null);

        final String firstName = firstNameField.getText().toString();
        final String lastName = lastNameField.getText().toString();

        // If either field is empty, both fields get an error; with only the last name empty, the
        // first-name field is flagged too. Whitespace-only text passes, because isEmpty checks
        // length only.
        if (TextUtils.isEmpty(firstName) || TextUtils.isEmpty(lastName)) {
            firstNameField.setError("Please enter your first name");
            lastNameField.setError("Please enter your last name");
        }
        else {
            if (callback != null) {
                callback.onUserNameUpdated(firstName, lastName);
                // Dismissal sits inside the callback check, so without a callback the dialog does
                // not close on confirm.
                dismiss();
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity(), R.style.AppTheme_Dialog_Category);
        dialog.setCancelable(false);

        return dialog;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Only the attaching Context is checked, so a parent fragment that implements the
        // interface is not picked up.
        if (context instanceof EditUserCallback) {
            callback = (EditUserCallback) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }
}
