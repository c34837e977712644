/*
 * Shows a custom-layout dialog with a sign-up button, a later button and an optional description
 * passed in the arguments. onCreateView inflates the layout and strips the dialog's title and
 * background. bindView then looks up the views, and fillView wires the buttons and sets the text.
 * That order matters because fillView uses the fields bindView sets. Clicks go to the parent
 * fragment if there is one, otherwise to the activity, and either is cast to
 * ConnectedAccessListener.
 */
package com.garrino.cdr.presentation.ui.fragments.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.garrino.cdr.presentation.ui.fragments.base.BaseDialogFragment;
import com.cyvivik.garrino.codedelaroute.R;

public class ConnectedAccessDialogFragment extends BaseDialogFragment {

    public static final String TAG = ConnectedAccessDialogFragment.class.getSimpleName();
    private static final String KEY_STRING_DESC = "KEY_STRING_DESC";

    private Button signUpButton;
    private Button laterButton;
    private TextView textDialog;

    /**
     * Implemented by the host that shows this dialog; each method matches one of the two buttons.
     */
    public interface ConnectedAccessListener {
        void connectedAccessSignUp();
        void connectedAccessLater();
    }

    public static ConnectedAccessDialogFragment newInstance(String desc) {
        ConnectedAccessDialogFragment connectedAccessDialogFragment = new ConnectedAccessDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putString(KEY_STRING_DESC, desc);

        connectedAccessDialogFragment.setArguments(bundle);

        return connectedAccessDialogFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_connected_access, container);

        // Removes the dialog's title bar and makes its window background transparent, so only the
        // inflated layout's own background shows.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // Stays null when there are no arguments; fillView then keeps the text from the layout.
        String desc = null;

        if (getArguments() != null) {
            desc = getArguments().getString(KEY_STRING_DESC);
        }

        bindView(view);

        fillView(desc);

        return view;
    }

    private void bindView(View view){
        signUpButton = view.findViewById(R.id.sign_up_button);
        laterButton = view.findViewById(R.id.cancel_button);
        textDialog = view.findViewById(R.id.text_dialog);
    }

    private void fillView(String desc){
        signUpButton.setOnClickListener(v -> {
            // The parent fragment is preferred; whichever host is used is cast without a check, so
            // it must implement ConnectedAccessListener.
            if (getParentFragment() != null) {
                ((ConnectedAccessListener) getParentFragment()).connectedAccessSignUp();
            } else if (getActivity() != null) {
                ((ConnectedAccessListener) getActivity()).connectedAccessSignUp();
            }
        });

        laterButton.setOnClickListener(v -> {
            if (getParentFragment() != null) {
                ((ConnectedAccessListener) getParentFragment()).connectedAccessLater();
            } else if (getActivity() != null) {
                ((ConnectedAccessListener) getActivity()).connectedAccessLater();
            }
        });

        // A null or empty description keeps the layout's default text.
        if(!TextUtils.isEmpty(desc)){
            textDialog.setText(desc);
        }
    }
}
