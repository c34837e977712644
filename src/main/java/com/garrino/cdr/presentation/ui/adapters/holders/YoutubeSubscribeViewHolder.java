/*
 * Holds the subscribe view and its text view, found once in the row layout so binding code can
 * reach them without further lookups.
 */
package com.garrino.cdr.presentation.ui.adapters.holders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyvivik.garrino.codedelaroute.R;

public class YoutubeSubscribeViewHolder extends RecyclerView.ViewHolder {

    public final View youtubeSubscribe;
    public final TextView youtubeSubscribeText;

    public YoutubeSubscribeViewHolder(View itemView) {
        super(itemView);
        youtubeSubscribe = itemView.findViewById(R.id.youtube_subscribe);
        youtubeSubscribeText = itemView.findViewById(R.id.youtube_subscribe_text);
    }
}
