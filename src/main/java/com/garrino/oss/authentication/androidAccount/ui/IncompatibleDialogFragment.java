/*
 * One-button dialog telling the user about an incompatible version, with the account label and the
 * app's label formatted into its message. Any dismissal, including a tap on the button, which has
 * no listener, finishes the host activity.
 */
package com.garrino.oss.authentication.androidAccount.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.garrino.oss.authentication.R;

public class IncompatibleDialogFragment extends AppCompatDialogFragment {
    public static final String TAG = "IncompatibleDialogFragment";

    public IncompatibleDialogFragment() {
    }

    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), getTheme());
        builder.setTitle(getActivity().getString(R.string.incompatibleDialogTitle));

        String accountLabel = getContext().getString(R.string.accountLabel);
        // The app name is the application's label as resolved by the package manager.
        String appName = (String) getContext().getApplicationInfo().loadLabel(getContext().getPackageManager());
        builder.setMessage(getActivity().getString(R.string.incompatibleDialogContent, accountLabel, appName));
        builder.setPositiveButton(getActivity().getString(R.string.incompatibleDialogPositiveButton), null);
        return builder.create();
    }

    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The positive button has a null listener, so the dismissal itself ends the activity.
        getActivity().finish();
    }
}
