package com.garrino.cdr.presentation.ui.adapters.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvivik.garrino.codedelaroute.R;

/**
 * One news row or card (item_news, item_highlightnews): its image and title, looked up once.
 */
public class NewsViewHolder extends RecyclerView.ViewHolder {

    public final ImageView image;
    public final TextView title;

    public NewsViewHolder(View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.image);
        title = itemView.findViewById(R.id.title);
    }
}
