/*
 * Caches the views of one replay row: its thumbnail and its title, date and count texts. Binding
 * can then fill reused rows without repeated lookups.
 */
package com.garrino.cdr.presentation.ui.adapters.holders.streamingvideos;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvivik.garrino.codedelaroute.R;

public class ReplayViewHolder extends RecyclerView.ViewHolder {

    public final ImageView thumbNail;
    public final TextView titleVideo;
    public final TextView publishedAt;
    public final TextView likesNumber;
    public final TextView viewsNumber;

    public ReplayViewHolder(View itemView) {
        super(itemView);
        thumbNail = (ImageView) itemView.findViewById(R.id.thumb_video);
        titleVideo = (TextView) itemView.findViewById(R.id.video_title);
        publishedAt = (TextView) itemView.findViewById(R.id.video_published_at);
        // Both counts are cast to TextView even though their ids start with image_, so the layout
        // must declare text views under those ids.
        likesNumber = (TextView) itemView.findViewById(R.id.image_likes);
        viewsNumber = (TextView) itemView.findViewById(R.id.image_views);
    }
}
