/*
 * newInstance puts two string resource ids in the arguments. onCreateView first gives the dialog
 * window no title bar and a transparent background, then reads the ids back to set the title and
 * message texts. The OK button only dismisses the dialog, and nothing is reported back to the
 * caller.
 */
package com.garrino.cdr.presentation.ui.fragments.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.StringRes;

import com.garrino.cdr.presentation.ui.fragments.base.BaseDialogFragment;
import com.cyvivik.garrino.codedelaroute.R;
import com.cyvivik.garrino.codedelaroute.databinding.FragmentDialogNoInternetBinding;

/**
 * Tells that something started without a connection, with the given title and message; OK closes
 * it.
 */
public class NoInternetDialogFragment extends BaseDialogFragment {

    public static final String TAG = NoInternetDialogFragment.class.getSimpleName();
    private static final String KEY_TITLE = "KEY_TITLE";
    private static final String KEY_MESSAGE = "KEY_MESSAGE";

    /**
     * Both parameters are string resource ids, not text; they are stored as ints and resolved
     * again each time the view is built.
     */
    public static NoInternetDialogFragment newInstance(@StringRes int title, @StringRes int message) {
        NoInternetDialogFragment fragment = new NoInternetDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TITLE, title);
        bundle.putInt(KEY_MESSAGE, message);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentDialogNoInternetBinding binding = FragmentDialogNoInternetBinding.inflate(inflater, container, false);

        // Same window setup as the other dialogs: no title bar and a transparent background.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // requireArguments throws IllegalStateException when no arguments were set, so the
        // fragment must be created through newInstance.
        Bundle arguments = requireArguments();
        // setText(int) looks the id up as a string resource; a missing key gives 0, which is not a
        // valid resource id, so setText would throw.
        binding.title.setText(arguments.getInt(KEY_TITLE));
        binding.text.setText(arguments.getInt(KEY_MESSAGE));
        binding.okButton.setOnClickListener(view -> dismiss());

        return binding.getRoot();
    }
}
