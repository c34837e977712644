/*
 * Wraps the item_settings_share layout. inflate creates the tree, and bind requires the
 * icon_section ImageView inside it. bind keeps the root LinearLayout as both rootView and
 * itemShare, and callers reach the icon and the row through the public fields.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

public final class ItemSettingsShareBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView iconSection;

    @NonNull
    public final LinearLayout itemShare;

    private ItemSettingsShareBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconSection,
            @NonNull LinearLayout itemShare) {
        this.rootView = rootView;
        this.iconSection = iconSection;
        this.itemShare = itemShare;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSettingsShareBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSettingsShareBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only. addView attaches the root afterwards so bind
        // receives the inflated root rather than the parent; attachToParent true requires a
        // non-null parent.
        View root = inflater.inflate(R.layout.item_settings_share, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSettingsShareBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out of this block skips the return and reaches the throw below with id still
        // set to icon_section.
        missingId: {
            id = R.id.icon_section;
            ImageView iconSection = rootView.findViewById(id);
            if (iconSection == null) {
                break missingId;
            }

            // The item row is the root view itself, which must be a LinearLayout for this cast to
            // succeed.
            LinearLayout itemShare = (LinearLayout) rootView;

            return new ItemSettingsShareBinding((LinearLayout) rootView, iconSection, itemShare);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
