package com.garrino.cdr.presentation.ui.view;

import android.content.Context;

/**
 * Draws the theme's list divider between the items of a list, in the given orientation
 * (1 for a vertical list).
 */
public class DividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
