/*
 * Builds a generic alert dialog. The newInstance overloads pack a title, a message, up to three
 * button labels, a cancellable flag and an integer target into the fragment arguments, and
 * onCreateDialog reads them back. Each button reports the target with RESULT_POSITIVE,
 * RESULT_NEGATIVE or RESULT_NEUTRAL. The result goes to the parent fragment if there is one,
 * otherwise to the activity when it implements AlertListener. The target lets one listener tell
 * apart several alerts it has shown.
 */
package com.garrino.cdr.presentation.ui.fragments.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.garrino.cdr.presentation.ui.fragments.base.BaseDialogFragment;

public class AlertDialogFragment extends BaseDialogFragment {

    public static final String TAG = AlertDialogFragment.class.getSimpleName();

    /**
     * Argument keys; the dialog is rebuilt from the arguments rather than from fields, so it comes
     * back the same after the fragment is recreated.
     */
    private static final String KEY_TARGET = "TARGET";
    private static final String KEY_TITLE = "TITLE";
    private static final String KEY_MESSAGE = "MESSAGE";
    private static final String KEY_BUTTON_POSITIVE = "BUTTON_POSITIVE";
    private static final String KEY_BUTTON_NEGATIVE = "BUTTON_NEGATIVE";
    private static final String KEY_BUTTON_NEUTRAL = "BUTTON_NEUTRAL";
    private static final String KEY_CANCELLABLE = "CANCELLABLE";

    /**
     * Passed as the state argument of onClickAlert to say which button was pressed.
     */
    public static final int RESULT_POSITIVE = 1;
    public static final int RESULT_NEGATIVE = 2;
    public static final int RESULT_NEUTRAL = 3;

    public interface AlertListener {

        /**
         * target is the id the caller gave to newInstance, and state is one of the RESULT_
         * constants.
         */
        void onClickAlert(int target, int state);
    }

    /**
     * The short overloads pass null for the parts they omit, and onCreateDialog leaves out any
     * null part; only the overload with isCancellable can turn cancelling off, and the others pass
     * true.
     */
    public static AlertDialogFragment newInstance(int target, String text, String textButtonPositive) {
        return newInstance(target, null, text, textButtonPositive, null, null, true);
    }

    public static AlertDialogFragment newInstance(int target, String text, String textButtonPositive, boolean isCancellable) {
        return newInstance(target, null, text, textButtonPositive, null, null, isCancellable);
    }

    public static AlertDialogFragment newInstance(int target, String text, String textButtonPositive, String textButtonNegative) {
        return newInstance(target, null, text, textButtonPositive, textButtonNegative, null, true);
    }

    /**
     * Needs its own name because its parameter types (int and four Strings) are the same as those
     * of the neutral-button overload below.
     */
    public static AlertDialogFragment newInstanceWithTitle(int target, String title, String text, String textButtonPositive, String textButtonNegative) {
        return newInstance(target, title, text, textButtonPositive, textButtonNegative, null, true);
    }

    public static AlertDialogFragment newInstance(int target, String text, String textButtonPositive, String textButtonNegative, String textButtonNeutral) {
        return newInstance(target, null, text, textButtonPositive, textButtonNegative, textButtonNeutral, true);
    }

    /**
     * Stores every value as given, nulls included; the checks happen in onCreateDialog.
     */
    public static AlertDialogFragment newInstance(int target,
                                                  String title,
                                                  String text,
                                                  String textButtonPositive,
                                                  String textButtonNegative,
                                                  String textButtonNeutral,
                                                  boolean isCancellable) {
        AlertDialogFragment alertDialogFragment = new AlertDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TARGET, target);
        bundle.putString(KEY_TITLE, title);
        bundle.putString(KEY_MESSAGE, text);
        bundle.putString(KEY_BUTTON_POSITIVE, textButtonPositive);
        bundle.putString(KEY_BUTTON_NEGATIVE, textButtonNegative);
        bundle.putString(KEY_BUTTON_NEUTRAL, textButtonNeutral);
        bundle.putBoolean(KEY_CANCELLABLE, isCancellable);

        alertDialogFragment.setArguments(bundle);

        return alertDialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Without arguments or an activity there is nothing to build from, so the superclass
        // dialog is returned.
        if (args != null && getActivity() != null) {

            // Final because the button lambdas capture it.
            final int target = args.getInt(KEY_TARGET);
            String title = args.getString(KEY_TITLE);
            String message = args.getString(KEY_MESSAGE);
            String positiveButtonText = args.getString(KEY_BUTTON_POSITIVE);
            String negativeButtonText = args.getString(KEY_BUTTON_NEGATIVE);
            String neutralButtonText = args.getString(KEY_BUTTON_NEUTRAL);

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            // A null or empty title or message is left out; for example, a null title with the
            // message "Saved" gives a dialog with a message and no title.
            if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(message)) {
                builder.setTitle(title);
                builder.setMessage(message);
            } else if (!TextUtils.isEmpty(title)) {
                builder.setTitle(title);
            } else if (!TextUtils.isEmpty(message)) {
                builder.setMessage(message);
            }

            // Each button is added only when its label is non-empty, so the three-argument
            // overload gives a dialog with just a positive button.
            if (!TextUtils.isEmpty(positiveButtonText)) {
                builder.setPositiveButton(positiveButtonText, (dialog, which) -> {
                    onActivityResult(target, RESULT_POSITIVE);
                });
            }

            if (!TextUtils.isEmpty(negativeButtonText)) {
                builder.setNegativeButton(negativeButtonText, ((dialog, which) -> {
                    onActivityResult(target, RESULT_NEGATIVE);
                }));
            }

            if (!TextUtils.isEmpty(neutralButtonText)) {
                builder.setNeutralButton(neutralButtonText, ((dialog, which) -> {
                    onActivityResult(target, RESULT_NEUTRAL);
                }));
            }

            // Set on the fragment rather than the builder, because a DialogFragment controls
            // whether its dialog can be cancelled by back presses and outside touches.
            setCancelable(args.getBoolean(KEY_CANCELLABLE));

            return builder.create();
        } else {
            return super.onCreateDialog(savedInstanceState);
        }
    }

    private void onActivityResult(int target, int resultCode) {
        // The parent fragment takes priority and is cast without a check, so it must implement
        // AlertListener. The activity is used only when it implements the interface; otherwise the
        // click goes nowhere.
        if (getParentFragment() != null) {
            ((AlertListener) getParentFragment()).onClickAlert(target, resultCode);
        } else if (getActivity() != null && getActivity() instanceof AlertListener) {
            ((AlertListener) getActivity()).onClickAlert(target, resultCode);
        }
    }
}
