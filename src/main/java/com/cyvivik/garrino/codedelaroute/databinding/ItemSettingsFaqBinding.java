/*
 * Wraps the item_settings_faq layout, whose root LinearLayout is the only bound view. inflate
 * builds the tree, and bind stores the root both as rootView and as itemFaq, so no child lookup
 * can fail.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

public final class ItemSettingsFaqBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout itemFaq;

    private ItemSettingsFaqBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout itemFaq) {
        this.rootView = rootView;
        this.itemFaq = itemFaq;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSettingsFaqBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSettingsFaqBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here. Attachment happens through addView, which
        // needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_settings_faq, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSettingsFaqBinding bind(@NonNull View rootView) {
        // The explicit check turns a null root into a NullPointerException naming rootView before
        // the cast is reached.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Any root other than a LinearLayout throws ClassCastException here.
        LinearLayout itemFaq = (LinearLayout) rootView;

        return new ItemSettingsFaqBinding((LinearLayout) rootView, itemFaq);
    }
}
