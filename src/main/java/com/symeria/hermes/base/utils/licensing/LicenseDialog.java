/*
 * Displays one library's license details in a modal alert. It inflates a custom view, fills the
 * title, URL and license text from the Library, and wraps the view in a builder obtained from
 * DialogUtil. Each show() call builds and shows a new dialog.
 */
package com.symeria.hermes.base.utils.licensing;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.symeria.athena.utils.DialogUtil;
import com.symeria.hermes.base.R;
import com.symeria.hermes.base.utils.licensing.libraries.Library;

public class LicenseDialog {
    private Context context;
    private Library library;

    public LicenseDialog(Context context, Library library) {
        this.context = context;
        this.library = library;
    }

    public void show() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent because the AlertDialog attaches the view itself through
        // setView.
        View dialogView = inflater.inflate(R.layout.dialog_license, null);

        TextView titleText = dialogView.findViewById(R.id.tv_license_title);
        TextView urlText = dialogView.findViewById(R.id.tv_license_url);
        TextView bodyText = dialogView.findViewById(R.id.tv_license_body);

        // The title string resource is formatted with the library name and then its version as its
        // two arguments.
        titleText.setText(context.getString(R.string.license_title, library.getName(), library.getVersion()));
        urlText.setText(library.getUrl());
        bodyText.setText(library.getLicense().getBlurb(context));

        AlertDialog.Builder dialogBuilder = DialogUtil.getDialogBuilder(context);
        dialogBuilder
                .setTitle("Licensing details")
                .setView(dialogView)
                .setCancelable(false)
                .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });

        AlertDialog dialog = dialogBuilder.create();
        dialog.show();
    }

}
