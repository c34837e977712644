/*
 * Wraps the item_subtopic_quiz card layout. bind casts the root to CardView and requires four
 * children by id: description and title TextViews, an ImageView, and a CircularProgressTextView
 * for progress. inflate only builds the tree and passes its root to bind, which either returns a
 * binding with every field set or throws naming the first absent view. rootView and cardView refer
 * to the same CardView.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.garrino.cdr.presentation.ui.view.progress.circular.CircularProgressTextView;
import com.cyvivik.garrino.codedelaroute.R;

public final class ItemSubtopicQuizBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final TextView itemDescription;

    @NonNull
    public final ImageView itemImage;

    @NonNull
    public final CircularProgressTextView itemProgress;

    @NonNull
    public final TextView itemTitle;

    private ItemSubtopicQuizBinding(@NonNull CardView rootView, @NonNull CardView cardView,
            @NonNull TextView itemDescription, @NonNull ImageView itemImage,
            @NonNull CircularProgressTextView itemProgress, @NonNull TextView itemTitle) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.itemDescription = itemDescription;
        this.itemImage = itemImage;
        this.itemProgress = itemProgress;
        this.itemTitle = itemTitle;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSubtopicQuizBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSubtopicQuizBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent lends layout params only. addView below does the attaching, which fails on a
        // null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.item_subtopic_quiz, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSubtopicQuizBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // This cast comes first, so a root that is not a CardView fails before any child is
            // checked.
            CardView cardView = (CardView) rootView;

            id = R.id.item_description;
            TextView itemDescription = rootView.findViewById(id);
            if (itemDescription == null) {
                break missingId;
            }

            id = R.id.item_image;
            ImageView itemImage = rootView.findViewById(id);
            if (itemImage == null) {
                break missingId;
            }

            id = R.id.item_progress;
            // findViewById takes its type from the assignment, so a view with id item_progress of
            // another type fails with ClassCastException instead of reaching the null check.
            CircularProgressTextView itemProgress = rootView.findViewById(id);
            if (itemProgress == null) {
                break missingId;
            }

            id = R.id.item_title;
            TextView itemTitle = rootView.findViewById(id);
            if (itemTitle == null) {
                break missingId;
            }

            return new ItemSubtopicQuizBinding((CardView) rootView, cardView, itemDescription,
                    itemImage, itemProgress, itemTitle);
        }
        // Reached only through a break, when id holds the first missing view's identifier. For
        // example, it is item_image when the description was found but the image was not.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
