/*
 * Wraps the item_subtopic card layout. inflate builds the tree, and bind casts the root to
 * CardView, then looks up the description, position and title TextViews and the ProgressBar by id.
 * All four lookups must succeed before a binding is built; the first absent view stops the
 * sequence and is reported by resource name. rootView and cardView end up as the same CardView.
 */
package com.cyvivik.garrino.codedelaroute.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.cyvivik.garrino.codedelaroute.R;

public final class ItemSubtopicBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final TextView itemDescription;

    @NonNull
    public final TextView itemPosition;

    @NonNull
    public final ProgressBar itemProgress;

    @NonNull
    public final TextView itemTitle;

    private ItemSubtopicBinding(@NonNull CardView rootView, @NonNull CardView cardView,
            @NonNull TextView itemDescription, @NonNull TextView itemPosition,
            @NonNull ProgressBar itemProgress, @NonNull TextView itemTitle) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.itemDescription = itemDescription;
        this.itemPosition = itemPosition;
        this.itemProgress = itemProgress;
        this.itemTitle = itemTitle;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSubtopicBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSubtopicBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attachment is left to addView so bind sees the inflated CardView; attachToParent true
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.item_subtopic, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSubtopicBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The cast runs before any lookup, so a root that is not a CardView fails with
            // ClassCastException rather than the missing-view error.
            CardView cardView = (CardView) rootView;

            // Lookups run in the order description, position, progress, title. For example, if
            // item_position and item_title are both absent, id is item_position when the break
            // happens, so only that one is named.
            id = R.id.item_description;
            TextView itemDescription = rootView.findViewById(id);
            if (itemDescription == null) {
                break missingId;
            }

            id = R.id.item_position;
            TextView itemPosition = rootView.findViewById(id);
            if (itemPosition == null) {
                break missingId;
            }

            id = R.id.item_progress;
            ProgressBar itemProgress = rootView.findViewById(id);
            if (itemProgress == null) {
                break missingId;
            }

            id = R.id.item_title;
            TextView itemTitle = rootView.findViewById(id);
            if (itemTitle == null) {
                break missingId;
            }

            return new ItemSubtopicBinding((CardView) rootView, cardView, itemDescription,
                    itemPosition, itemProgress, itemTitle);
        }
        // getResourceName turns the numeric id into its package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
