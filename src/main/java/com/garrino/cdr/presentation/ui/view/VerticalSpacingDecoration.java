/*
 * RecyclerView asks getItemOffsets for each child at layout, and the bottom offset set there
 * becomes the gap below that item.
 */
package com.garrino.cdr.presentation.ui.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves the given space, in pixels, under every item of a list but the last.
 */
public class VerticalSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int verticalSpacing;

    public VerticalSpacingDecoration(int verticalSpacing) {
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // NO_POSITION marks a child with no known adapter position, as during removal, and it gets
        // no gap; with 5 items, positions 0 to 3 get the spacing and 4 gets none.
        if (position != RecyclerView.NO_POSITION && position < state.getItemCount() - 1) {
            outRect.bottom = verticalSpacing;
        }
    }
}
