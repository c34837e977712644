/*
 * Binds the item_settings_exam_type layout. inflate builds the tree and hands its root to bind,
 * which finds the title TextView. bind reuses the root LinearLayout as itemExamType, so getRoot
 * and itemExamType return one object.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

public final class ItemSettingsExamTypeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView examTypeTitle;

    @NonNull
    public final LinearLayout itemExamType;

    private ItemSettingsExamTypeBinding(@NonNull LinearLayout rootView,
            @NonNull TextView examTypeTitle, @NonNull LinearLayout itemExamType) {
        this.rootView = rootView;
        this.examTypeTitle = examTypeTitle;
        this.itemExamType = itemExamType;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSettingsExamTypeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSettingsExamTypeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent only lets the inflater build the root's layout params. Attaching is done
        // by addView below, so bind always gets the inflated root rather than the parent.
        // attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.item_settings_exam_type, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSettingsExamTypeBinding bind(@NonNull View rootView) {
        int id;
        // id tracks the lookup in progress, so after a break the exception names the first missing
        // view.
        missingId: {
            id = R.id.exam_type_title;
            TextView examTypeTitle = rootView.findViewById(id);
            if (examTypeTitle == null) {
                break missingId;
            }

            // A root that is not a LinearLayout fails this cast with ClassCastException.
            LinearLayout itemExamType = (LinearLayout) rootView;

            return new ItemSettingsExamTypeBinding((LinearLayout) rootView, examTypeTitle,
                    itemExamType);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
