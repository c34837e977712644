/*
 * Builds and shows AlertDialogs in two styles: message alerts titled with the app name, and
 * custom-layout alerts whose buttons are views found by id in the inflated layout. The public
 * message overloads all pass into the private four-argument alert. That function adds a positive
 * button only for a non-null positive listener, and a neutral button only for a non-null neutral
 * listener. In layout-based dialogs, every click handler dismisses the dialog before doing
 * anything else.
 */
package com.garrino.cdr.presentation.exambooking.utils

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import com.cyvivik.garrino.codedelaroute.R

/**
 * A null neutral listener leaves only a yes button when positiveClickListener is set, and no
 * button at all when it is null.
 */
fun alert(context: Context, message: String, positiveClickListener: DialogInterface.OnClickListener?) {
    alert(context, message, positiveClickListener, null)
}

fun alert(context: Context, @StringRes messageId: Int) {
    val message = context.getString(messageId)
    alert(context, message)
}

/**
 * Passes a no-op neutral listener instead of null, so the dialog still gets a single OK button
 * that just closes it.
 */
fun alert(context: Context, message: String) =
    alert(context, message, null, DialogInterface.OnClickListener { _, _ -> })

fun connectionAlert(context: Context?, positiveClickListener: View.OnClickListener?) {
    headerAlert(context, positiveClickListener, R.layout.etg_view_connection_dialog)
}

fun cancelBookingAlert(context: Context?, positiveClickListener: View.OnClickListener?) {
    headerAlert(context, positiveClickListener, R.layout.etg_view_cancel_booking_dialog)
}

/**
 * The inflated layout's positiveButton only dismisses, and the context!! below throws
 * NullPointerException when context is null.
 */
fun errorWSAlert(context: Context?, error: String?) {
    val view = View.inflate(context, R.layout.etg_view_error_ws_dialog, null)

    view.findViewById<TextView>(R.id.dialogText).apply {
        text = error
    }

    val dialog = AlertDialog.Builder(context!!)
    dialog.setView(view)
    // Listeners are attached inside apply on the created dialog, so dismiss() closes that dialog.
    dialog.create().apply {
        view.findViewById<View>(R.id.positiveButton).apply {
            setOnClickListener {
                dismiss()
            }
        }

        show()
    }
}

/**
 * Shared by connectionAlert and cancelBookingAlert, so each of their layouts needs views with ids
 * positiveButton and negativeButton.
 */
private fun headerAlert(context: Context?, positiveClickListener: View.OnClickListener?, @LayoutRes layoutId: Int) {
    val view = View.inflate(context, layoutId, null)
    val dialog = AlertDialog.Builder(context!!)

    dialog.setView(view)
    dialog.create().apply {
        view.findViewById<View>(R.id.positiveButton).apply {
            setOnClickListener {
                // The caller's listener runs after dismiss and receives the clicked button view,
                // not the dialog.
                dismiss()
                positiveClickListener?.onClick(it)
            }
        }
        view.findViewById<View>(R.id.negativeButton).apply {
            setOnClickListener {
                dismiss()
            }
        }

        show()
    }
}

private fun alert(
        context: Context, message: String,
        positiveClickListener: DialogInterface.OnClickListener?,
        neutralClickListener: DialogInterface.OnClickListener?
) {
    // With both listeners null, the resulting dialog has a title and message but no buttons.
    getDialogBuilder(context, message).apply {
        if(positiveClickListener != null) {
            setPositiveButton(android.R.string.yes, positiveClickListener)
        }
        if(neutralClickListener != null) {
            setNeutralButton(R.string.ok, neutralClickListener)
        }
    }.create().show()
}

private fun getDialogBuilder(context: Context, message: String): AlertDialog.Builder {
    return AlertDialog.Builder(context)
            .setTitle(com.github.bubbleview.R.string.app_name)
            .setMessage(message)
}
