/*
 * Shows the ETG dialogs built from custom layouts. Two of them pass a fixed layout to
 * DialogUtils.headerAlert with no dismiss listener, and errorWSAlert builds its own one-button
 * dialog.
 */
package com.garrino.cdr.etg.utils;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.cyvivik.garrino.codedelaroute.R;

public class DialogUtilsETG
{
    private DialogUtilsETG()
    {
        throw new IllegalStateException("Utility class");
    }

	public static void connectionAlert(final Context context, final View.OnClickListener okListener)
	{
        DialogUtils.headerAlert(context, okListener, null, R.layout.etg_view_connection_dialog);
	}

    /**
     * okListener runs after the positive button dismisses the dialog; the negative button only
     * dismisses.
     */
    public static void cancelBooking(final Context context, final View.OnClickListener okListener)
    {
        DialogUtils.headerAlert(context, okListener, null, R.layout.etg_view_cancel_booking_dialog);
    }

	/**
	 * The layout must provide dialogText and positiveButton views. The message is set on the text
	 * view before the dialog is created, and the only button just dismisses it.
	 */
	public static void errorWSAlert(final Context context, String messageBody) {
        final View dialogView = View.inflate(context, R.layout.etg_view_error_ws_dialog, null);
        TextView textView = dialogView.findViewById(R.id.dialogText);
        textView.setText(messageBody);

        final AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setView(dialogView)
                .create();

        dialogView.findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener( ) {
            @Override
            public void onClick(View v)
            {
                alertDialog.dismiss();
            }
        });

        alertDialog.show();

    }
}
