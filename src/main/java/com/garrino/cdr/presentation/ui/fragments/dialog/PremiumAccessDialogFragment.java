/*
 * Shows a dialog that cannot be cancelled, offering premium access with a premium button and a
 * cancel button. An integer target, an optional title and a description travel in the arguments.
 * onCreateView reads them, bindView looks up the views, and fillView wires the buttons and sets
 * the texts. Both buttons send the stored target back to the parent fragment as a
 * PremiumAccessListener, so one host can tell apart several prompts it has shown.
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

public class PremiumAccessDialogFragment extends BaseDialogFragment {

    public static final String TAG = PremiumAccessDialogFragment.class.getSimpleName();
    private static final String KEY_TARGET = "TARGET";
    private static final String KEY_STRING_TITLE = "KEY_STRING_TITLE";
    private static final String KEY_STRING_DESC = "KEY_STRING_DESC";

    /**
     * Read from the arguments in onCreateView and sent with both callbacks; newInstance always
     * stores it, so the 0 that getInt gives for a missing key does not arise through the
     * factories.
     */
    private int target;

    private Button premiumButton;
    private Button cancelButton;
    private TextView titleDialog;
    private TextView messageDialog;

    /**
     * The parent fragment implements this; the methods match the premium and later buttons.
     */
    public interface PremiumAccessListener {
        void onClickPremiumAccess(int target);
        void onClickLaterPremiumAccess(int target);
    }

    /**
     * Omits the title by passing null, so the title text from the layout stays.
     */
    public static PremiumAccessDialogFragment newInstance(int target, String desc) {
        return newInstance(target, null, desc);
    }

    public static PremiumAccessDialogFragment newInstance(int target, String title, String desc) {
        PremiumAccessDialogFragment premiumAccessDialogFragment = new PremiumAccessDialogFragment();

        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TARGET, target);
        bundle.putString(KEY_STRING_TITLE, title);
        bundle.putString(KEY_STRING_DESC, desc);

        premiumAccessDialogFragment.setArguments(bundle);

        return premiumAccessDialogFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_premium, container);

        // Removes the dialog's title bar and makes its window background transparent, so only the
        // layout's own background shows.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Back presses and outside touches do not close the dialog; the buttons do not dismiss it
        // here either, so only the listener's handling moves things on.
        setCancelable(false);

        String title = null;
        String desc = null;

        if (getArguments() != null) {
            target = getArguments().getInt(KEY_TARGET);
            title = getArguments().getString(KEY_STRING_TITLE);
            desc = getArguments().getString(KEY_STRING_DESC);
        }

        bindView(view);

        fillView(title, desc);

        return view;
    }

    private void bindView(View view){
        cancelButton = view.findViewById(R.id.cancel_button);
        premiumButton = view.findViewById(R.id.premium_button);
        titleDialog = view.findViewById(R.id.title_dialog);
        messageDialog = view.findViewById(R.id.text_dialog);
    }

    private void fillView(String title, String desc){
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the parent fragment is notified, and it is cast without a check; when the
                // dialog is shown straight from an activity, the button does nothing.
                if (getParentFragment() != null) {
                    ((PremiumAccessListener) getParentFragment()).onClickLaterPremiumAccess(target);
                }
            }
        });

        premiumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getParentFragment() != null) {
                    ((PremiumAccessListener) getParentFragment()).onClickPremiumAccess(target);
                }
            }
        });

        // A null or empty title or description keeps the layout's default text for that view.
        if (!TextUtils.isEmpty(title)) {
            titleDialog.setText(title);
        }

        if(!TextUtils.isEmpty(desc)){
            messageDialog.setText(desc);
        }
    }
}
