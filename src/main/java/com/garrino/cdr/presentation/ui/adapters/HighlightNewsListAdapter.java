/*
 * Shows news items in a RecyclerView using the item_highlightnews row layout. setData swaps in a
 * non-null list and redraws every row, and onBindViewHolder fills a NewsViewHolder with the item's
 * title and, when it has an image id, loads that image through MediaOkulusUtils. Row clicks are
 * passed to the registered OnItemClickListener together with that row's model. Every image request
 * carries this class's tag, so cancelRequestMedia stops all of this adapter's pending loads in one
 * call.
 */
package com.garrino.cdr.presentation.ui.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garrino.cdr.presentation.model.learning.NewsItemModel;
import com.garrino.cdr.presentation.ui.adapters.holders.NewsViewHolder;
import com.garrino.cdr.presentation.utils.MediaOkulusUtils;
import com.cyvivik.garrino.codedelaroute.R;

import java.util.Collections;
import java.util.List;

public class HighlightNewsListAdapter extends RecyclerView.Adapter<NewsViewHolder> {

    /**
     * Every image load from this adapter uses this tag, which lets cancelRequestMedia cancel them
     * as a group.
     */
    private static final String TAG = HighlightNewsListAdapter.class.getSimpleName();

    /**
     * Starts as an empty list, so getItemCount returns 0 before setData is called instead of
     * failing on null.
     */
    private List<NewsItemModel> data = Collections.emptyList();

    private OnItemClickListener onItemClickListener;

    @Override
    @NonNull
    public NewsViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_highlightnews, parent, false);
        return new NewsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final NewsViewHolder holder, int position) {
        final NewsItemModel newsItemModel = data.get(position);

        // Rows are recycled, so visibility is set in both branches; otherwise a row without an
        // image could keep the image state of the item it showed before.
        if (TextUtils.isEmpty(newsItemModel.getImageId())) {
            holder.image.setVisibility(View.GONE);
        } else {
            holder.image.setVisibility(View.VISIBLE);

            updateImage(newsItemModel.getImageId(), holder.image);
        }

        holder.title.setText(newsItemModel.getName());

        // A fresh listener is set on each bind, so a click reports the item now in this row; the
        // listener field is read at click time, so one registered after binding still takes
        // effect.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemClickListener != null){
                    onItemClickListener.onAdviceItemClicked(newsItemModel);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Set data News. Dismiss old data.
     * @param data List<NewsItemModel>
     */
    public void setData(List<NewsItemModel> data) {
        validateNewsList(data);
        // The list is kept by reference, and every row is redrawn because no per-item change is
        // computed.
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Rejecting null keeps data non-null, so getItemCount and onBindViewHolder never fail on a
     * missing list.
     */
    private void validateNewsList(List<NewsItemModel> data) {
        if (data == null) {
            throw new IllegalArgumentException("This list cannot be null");
        }
    }

    public interface OnItemClickListener {
        void onAdviceItemClicked(NewsItemModel newsItemModel);
    }


    /**
     * Get and set Icon on ImageView
     */
    private void updateImage(String imagePath, ImageView imageView) {
        MediaOkulusUtils.loadMediaCard(imagePath,
                imageView,
                TAG);
    }

    public void cancelRequestMedia() {
        MediaOkulusUtils.cancel(TAG);
    }
}
