/*
 * Wraps the item_settings_neph layout. The root LinearLayout is the single bound view, stored by
 * bind as both rootView and itemNeph. inflate just builds the tree before delegating to bind.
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

public final class ItemSettingsNephBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout itemNeph;

    private ItemSettingsNephBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout itemNeph) {
        this.rootView = rootView;
        this.itemNeph = itemNeph;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSettingsNephBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSettingsNephBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false keeps the returned view as the layout root, and the
        // parent only shapes its layout params. addView attaches it afterwards, so a null parent
        // works only when attachToParent is false.
        View root = inflater.inflate(R.layout.item_settings_neph, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSettingsNephBinding bind(@NonNull View rootView) {
        // Rejects a null root up front with a message naming the argument.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast requires the layout root to be a LinearLayout.
        LinearLayout itemNeph = (LinearLayout) rootView;

        return new ItemSettingsNephBinding((LinearLayout) rootView, itemNeph);
    }
}
