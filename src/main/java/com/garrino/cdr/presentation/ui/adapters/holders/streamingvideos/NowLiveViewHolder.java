/*
 * Caches the child views of one live-stream row, looked up once when the holder is created.
 * Adapter binding can then set the row's text, images and button directly each time RecyclerView
 * reuses the row. Each lookup is cast to its widget type, so a layout whose views have other types
 * fails here at construction.
 */
package com.garrino.cdr.presentation.ui.adapters.holders.streamingvideos;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvivik.garrino.codedelaroute.R;

public class NowLiveViewHolder extends RecyclerView.ViewHolder {

    public final ImageView iconPlay;
    public final TextView status;
    public final TextView title;
    public final ImageView thumbnail;
    public final FrameLayout video;
    public final Button addReminder;

    public NowLiveViewHolder(View itemView) {
        super(itemView);

        iconPlay = (ImageView) itemView.findViewById(R.id.ic_play);
        status = (TextView) itemView.findViewById(R.id.live_status);
        title = (TextView) itemView.findViewById(R.id.now_live_title);
        thumbnail = (ImageView) itemView.findViewById(R.id.now_live_picture);
        video = (FrameLayout) itemView.findViewById(R.id.now_live_frame_layout);
        // The reminder button is looked up under the next_live_calendar id.
        addReminder = (Button) itemView.findViewById(R.id.next_live_calendar);
    }
}
