/*
 * Shows modal AlertDialogs. The alert overloads build a dialog titled with the app name and add a
 * button only for each non-null listener, while headerAlert inflates a caller-supplied layout and
 * wires its own buttons.
 */
package com.garrino.cdr.etg.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.StringRes;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.smartadserver.android.library.R;

public class DialogUtils
{
	private DialogUtils()
	{
		throw new IllegalStateException("Utility class");
	}

	/**
	 * Shows only a positive button, so a null okListener gives a dialog with no buttons.
	 */
	public static void alert(final Context context, String message, final DialogInterface.OnClickListener okListener)
	{
		alert(context, message, okListener, null, null);
	}

	public static void alert(Context context, @StringRes int messageId)
	{
		alert(context, context.getString(messageId));
	}

	/**
	 * A no-op listener is passed rather than null because the private alert adds a button only for
	 * a non-null listener; without it this dialog would have no button.
	 */
	public static void alert(final Context context, String message)
	{
		alert(context, message, null, null, new DialogInterface.OnClickListener( ) {
			@Override
			public void onClick(DialogInterface dialog, int id)
			{
				// Do nothing
			}
		});
	}

	private static void alert(final Context context, String message, DialogInterface.OnClickListener okListener,
			DialogInterface.OnClickListener cancelListener, DialogInterface.OnClickListener neutralListener)
	{
		final AlertDialog.Builder builder = getDialogBuilder(context, message);

		if (okListener != null) {
			builder.setPositiveButton(android.R.string.yes, okListener);
		}
		if (cancelListener != null) {
			builder.setNegativeButton(android.R.string.no, cancelListener);
		}
		if (neutralListener != null) {
			builder.setNeutralButton(android.R.string.ok, neutralListener);
		}

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	private static AlertDialog.Builder getDialogBuilder(final Context context, String message)
	{
		return new AlertDialog.Builder(context)
				.setTitle(R.string.app_name)
				.setMessage(message);
	}

	/**
	 * The layout must contain views with ids positiveButton and negativeButton, or findViewById
	 * returns null and setting their listeners fails. Both buttons dismiss the dialog, so
	 * dismissListener also runs after either tap as well as after any other dismissal.
	 */
	static void headerAlert(final Context context, final View.OnClickListener positiveButtonClickListener, final DialogInterface.OnDismissListener dismissListener, int dialogViewLayoutId) {

		final View dialogView = View.inflate(context, dialogViewLayoutId, null);

		final AlertDialog alertDialog = new AlertDialog.Builder(context)
				.setView(dialogView)
				.create();

		dialogView.findViewById(com.cyvivik.garrino.codedelaroute.R.id.positiveButton).setOnClickListener(new View.OnClickListener( ) {
			@Override
			public void onClick(View v)
			{
				// Dismisses before calling the listener, so the dialog is already closing when the
				// caller's code runs.
				alertDialog.dismiss();
				if (positiveButtonClickListener != null) {
					positiveButtonClickListener.onClick(v);
				}
			}
		});
		if (dismissListener != null) {
			alertDialog.setOnDismissListener(dismissListener);
		}
		dialogView.findViewById(com.cyvivik.garrino.codedelaroute.R.id.negativeButton).setOnClickListener(new View.OnClickListener( ) {
			@Override
			public void onClick(View v)
			{
				alertDialog.dismiss();
			}
		});

		alertDialog.show();

	}
}
