/*
 * Puts a network-aware message into a given error layout and shows it, optionally wiring a retry
 * button.
 */
package com.symeria.athena.utils;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.symeria.athena.R;

public class ErrorUtil {

    public static void showRemoteTaskError(Context context, View errorView) {
        // Leaves the retry button's visibility as the layout already has it.
        showRemoteTaskError(context, errorView, null);
    }

    public static void showRemoteTaskError(Context context, View errorView,
                                           View.OnClickListener retryListener) {

        TextView tv = (TextView) errorView.findViewById(R.id.tv_error_text);

        // Airplane mode is checked first, so its text appears even when there is no connection.
        if (NetUtils.isInAirplaneMode(context)) {
            tv.setText(R.string.error_net_message_airplane_mode);
        } else if (!NetUtils.isConnected(context)) {
            tv.setText(R.string.error_net_message);
        } else {
            tv.setText(R.string.error_net_message_generic);
        }

        // Without a listener the button is never hidden here, so a reused view keeps a retry
        // button that an earlier call made visible.
        if (retryListener != null) {
            Button button = (Button) errorView.findViewById(R.id.btn_error_retry);
            button.setOnClickListener(retryListener);
            button.setVisibility(View.VISIBLE);
        }

        errorView.setVisibility(View.VISIBLE);
    }

}
