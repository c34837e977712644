/*
 * Shows the regular news list in a RecyclerView using the item_news row layout. setData replaces
 * the non-null list and redraws every row, and onBindViewHolder writes the title and loads the
 * item's image through MediaOkulusUtils only when an image id is present. A row click hands that
 * row's model to the OnItemClickListener if one is set. Image requests are tagged with this
 * class's name, so cancelRequestMedia can drop all of them at once.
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

public class NewsListAdapter extends RecyclerView.Adapter<NewsViewHolder> {

    /**
     * Shared request tag for image loads; cancelRequestMedia cancels by this value.
     */
    private static final String TAG = NewsListAdapter.class.getSimpleName();

    /**
     * Empty until setData, so the adapter reports 0 rows rather than throwing on null.
     */
    private List<NewsItemModel> data = Collections.emptyList();

    private OnItemClickListener onItemClickListener;

    @Override
    @NonNull
    public NewsViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_news, parent, false);
        return new NewsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final NewsViewHolder holder, int position) {
        final NewsItemModel newsItemModel = data.get(position);

        // Visibility is reset on every bind because recycled rows may still carry the image
        // visibility of an earlier item.
        if (TextUtils.isEmpty(newsItemModel.getImageId())) {
            holder.image.setVisibility(View.GONE);
        } else {
            holder.image.setVisibility(View.VISIBLE);

            updateImage(newsItemModel.getImageId(), holder.image);
        }

        holder.title.setText(newsItemModel.getName());

        // The click listener is rebuilt per bind so it captures the current model; a null listener
        // makes clicks do nothing.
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
        // The caller's list is stored as is, and the whole list is redrawn after the swap.
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * Throws on null, which guarantees that data is never null.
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
