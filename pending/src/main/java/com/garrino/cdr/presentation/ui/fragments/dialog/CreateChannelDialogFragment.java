/*
 * Shows a non-cancelable info dialog built from a custom layout. The positive button closes it and
 * starts YoutubeCreateChannelActivity from the host activity, and the negative button only closes
 * it. The request code given to newInstance is kept in the fragment arguments and read back in
 * onCreateDialog, so the result comes back to the host activity under that code.
 */
package com.garrino.cdr.presentation.ui.fragments.dialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.View;
import android.widget.Button;

import com.garrino.cdr.presentation.ui.activities.YoutubeCreateChannelActivity;
import com.cyvivik.garrino.codedelaroute.R;

public class CreateChannelDialogFragment extends AppCompatDialogFragment {

    public static final String TAG = CreateChannelDialogFragment.class.getName();

    private static final String KEY_RESULT_CODE = "KEY_RESULT_CODE";

    private Button posButton;
    private Button negButton;

    /**
     * Keeps the request code in the arguments Bundle rather than a field, because fragment
     * arguments are restored when the framework recreates the fragment.
     */
    public static CreateChannelDialogFragment newInstance(int resultCode) {
        CreateChannelDialogFragment fragment = new CreateChannelDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_RESULT_CODE, resultCode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without a host activity or arguments there is no inflater and no request code. The
        // method then falls back to the plain dialog from the superclass, which has no buttons.
        if (getActivity() != null && getArguments() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // With cancelable set to false, back presses and outside touches do not close the
            // dialog, so only the two buttons can close it.
            setCancelable(false);

            View view = getActivity()
                    .getLayoutInflater()
                    .inflate(R.layout.dialog_create_channel_info, null);

            final int resultCode = getArguments().getInt(KEY_RESULT_CODE);

            bindView(view);

            posButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                    Intent intent = new Intent(getActivity(), YoutubeCreateChannelActivity.class);
                    // Starts the activity through the host activity, so the result is delivered to
                    // the activity's onActivityResult and not to this fragment's.
                    getActivity().startActivityForResult(intent, resultCode);
                }
            });

            negButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });

            builder.setView(view);
            return builder.create();
        }
        // Fallback for a detached fragment or missing arguments.
        return super.onCreateDialog(savedInstanceState);
    }

    private void bindView(View view) {
        posButton = (Button) view.findViewById(R.id.pos_button);
        negButton = (Button) view.findViewById(R.id.neg_button);
    }

    @Override
    public void onDestroyView() {
        // For a retained instance, clearing the dismiss message stops the dialog from firing its
        // dismiss callback while the view is torn down during recreation.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }
}
