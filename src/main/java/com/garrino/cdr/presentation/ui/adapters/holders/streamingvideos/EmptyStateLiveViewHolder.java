/*
 * Wraps an empty-state row for the live list. It caches no child views, so binding has nothing to
 * fill.
 */
package com.garrino.cdr.presentation.ui.adapters.holders.streamingvideos;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

public class EmptyStateLiveViewHolder extends RecyclerView.ViewHolder {

    public EmptyStateLiveViewHolder(View itemView) {
        super(itemView);
    }
}
