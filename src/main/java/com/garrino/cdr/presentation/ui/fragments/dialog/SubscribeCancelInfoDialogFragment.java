/*
 * Shows a titleless dialog on a transparent window. Its description has the site string formatted
 * in and colored primary. The go button does not close the dialog; it calls the parent fragment
 * through SubscribeCancelListener, and PremiumFragment then closes it and opens a page. The later
 * button only closes it. The go button needs the dialog to be shown from a parent fragment's child
 * manager, and the parent must implement the listener, or the cast fails.
 */
package com.garrino.cdr.presentation.ui.fragments.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AppCompatDialogFragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.cyvivik.garrino.codedelaroute.R;

public class SubscribeCancelInfoDialogFragment extends AppCompatDialogFragment {

    public static final String TAG = SubscribeCancelInfoDialogFragment.class.getSimpleName();

    private TextView dialogDescription;
    private Button goButton;
    private Button laterButton;

    /**
     * Contract for the hosting parent fragment, which receives the go tap.
     */
    public interface SubscribeCancelListener {
        void onClickSubscribeCancel();
    }

    public static DialogFragment newInstance() {
        return new SubscribeCancelInfoDialogFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_subscribe_cancel_info, container, false);

        // Requests the no-title feature here because the dialog's content has not been set yet.
        // The transparent window lets the layout's own background show.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        }

        bindView(view);
        fillView();

        return view;
    }

    private void bindView(View view) {
        goButton = (Button) view.findViewById(R.id.go_button);
        laterButton = (Button) view.findViewById(R.id.later_button);
        dialogDescription = (TextView) view.findViewById(R.id.dialog_description);
    }

    private void fillView() {
        setWebsiteInColorPrimary();

        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no parent fragment the tap does nothing. A parent that does not implement
                // the listener throws on the cast.
                if (getParentFragment() != null) {
                    ((SubscribeCancelListener) getParentFragment()).onClickSubscribeCancel();
                }
            }
        });

        laterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void setWebsiteInColorPrimary() {
        String strWebSite = getString(R.string.url_cdr);
        // The layout's description text serves as the format pattern, and the site string fills
        // its placeholder. For example, with the pattern "Visit %s now" and a seven-character
        // site, start is 6 and the span covers 6 to 13.
        String strDescription = String.format(dialogDescription.getText().toString(), strWebSite);

        if (getContext() != null) {
            int start = strDescription.indexOf(strWebSite);

            Spannable spanRange = new SpannableString(strDescription);
            // Inclusive-exclusive means text inserted at the span's start takes the color, while
            // text added at its end does not.
            spanRange.setSpan(
                    new ForegroundColorSpan(ContextCompat.getColor(getContext(),
                            com.garrino.api.digiAuth.R.color.colorPrimary)),
                    start, start + strWebSite.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            dialogDescription.setText(spanRange, TextView.BufferType.SPANNABLE);
        } else {
            dialogDescription.setText(strDescription);
        }
    }
}
