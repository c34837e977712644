/*
 * Wraps the item_settings_user layout, binding only its root LinearLayout. inflate builds the
 * tree, bind stores the root as rootView and itemUser, and getRoot returns that same view.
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

public final class ItemSettingsUserBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout itemUser;

    private ItemSettingsUserBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout itemUser) {
        this.rootView = rootView;
        this.itemUser = itemUser;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSettingsUserBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSettingsUserBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached so the binding holds it rather than the parent. When
        // attachToParent is true, addView adds it and parent must be non-null.
        View root = inflater.inflate(R.layout.item_settings_user, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSettingsUserBinding bind(@NonNull View rootView) {
        // A null root is rejected with a NullPointerException carrying the argument name.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the layout root is not a LinearLayout.
        LinearLayout itemUser = (LinearLayout) rootView;

        return new ItemSettingsUserBinding((LinearLayout) rootView, itemUser);
    }
}
