/*
 * Shows an indeterminate progress dialog that the user cannot dismiss. The newInstance factories
 * store the title and message in the fragment's argument Bundle, and onCreateDialog reads them
 * back when the dialog is built, so the text survives the fragment being recreated.
 */
package com.garrino.cdr.etg.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;

public class WaitDialogFragment extends DialogFragment {

    public static final String TAG = "WaitDialogFragment";

    private static final String KEY_TITLE = "TITLE";
    private static final String KEY_MESSAGE = "MESSAGE";

    public static WaitDialogFragment newInstance(String message) {
        // Passes a null title, so the dialog shows only the message.
        return newInstance(null, message);
    }

    public static WaitDialogFragment newInstance(String title, String message) {
        WaitDialogFragment fragment = new WaitDialogFragment();
        Bundle args = new Bundle();
        args.putString(KEY_TITLE, title);
        args.putString(KEY_MESSAGE, message);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setIndeterminate(true);
        // Back presses and outside taps do not close it; the code that shows it must dismiss it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        final Bundle args = getArguments();

        if (args != null && getActivity() != null) {
            progressDialog.setTitle(args.getString(KEY_TITLE));
            progressDialog.setMessage(args.getString(KEY_MESSAGE));
        }
        return progressDialog;
    }

}
