/*
 * Wraps the item_user_review layout, rooted in a ConstraintLayout. inflate builds the tree, and
 * bind collects the mark ImageView plus the mark, review and user name TextViews by id. The four
 * lookups run in a fixed order and any absent view aborts binding with an exception naming it, so
 * a returned binding always has every field set.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

public final class ItemUserReviewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView markImage;

    @NonNull
    public final TextView markText;

    @NonNull
    public final TextView reviewText;

    @NonNull
    public final TextView userNameText;

    private ItemUserReviewBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView markImage, @NonNull TextView markText,
            @NonNull TextView reviewText, @NonNull TextView userNameText) {
        this.rootView = rootView;
        this.markImage = markImage;
        this.markText = markText;
        this.reviewText = reviewText;
        this.userNameText = userNameText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemUserReviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemUserReviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so bind receives this layout's root. When attachToParent is true,
        // addView attaches it and needs a non-null parent.
        View root = inflater.inflate(R.layout.item_user_review, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemUserReviewBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id before its lookup, so a break leaves id on the view that was missing.
        // For example, it is review_text if mark_image and mark_text were found.
        missingId: {
            id = R.id.mark_image;
            ImageView markImage = rootView.findViewById(id);
            if (markImage == null) {
                break missingId;
            }

            id = R.id.mark_text;
            TextView markText = rootView.findViewById(id);
            if (markText == null) {
                break missingId;
            }

            id = R.id.review_text;
            TextView reviewText = rootView.findViewById(id);
            if (reviewText == null) {
                break missingId;
            }

            id = R.id.user_name_text;
            TextView userNameText = rootView.findViewById(id);
            if (userNameText == null) {
                break missingId;
            }

            // The ConstraintLayout cast happens only after all four views are found, so a root of
            // another type passes the lookups and fails here.
            return new ItemUserReviewBinding((ConstraintLayout) rootView, markImage, markText,
                    reviewText, userNameText);
        }
        // Converts the failing id to its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
