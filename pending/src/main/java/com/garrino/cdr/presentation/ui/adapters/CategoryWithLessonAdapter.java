/*
 * Shows lesson categories on top of AdsHeaderAdapter, with the header check on by default. Each
 * row loads its image through MediaOkulusUtils under this class's TAG and shows the name and a
 * plural lesson count. It also shows a circular read percentage whose text and background colours
 * swap once every lesson is read. Row clicks go to an optional listener, and cancelRequestMedia
 * cancels pending image loads by the same tag.
 */
package com.garrino.cdr.presentation.ui.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrino.cdr.presentation.model.learning.CategoryWithLessonItemModel;
import com.garrino.cdr.presentation.ui.view.progress.circular.CircularProgressTextView;
import com.garrino.cdr.presentation.utils.MediaOkulusUtils;
import com.cyvivik.garrino.codedelaroute.R;

public class CategoryWithLessonAdapter extends AdsHeaderAdapter<CategoryWithLessonAdapter.CategoryWithLessonViewHolder, CategoryWithLessonItemModel> {

    private static final String TAG = "CategoryWithLessonAdapter";

    private OnItemClickListener onItemClickListener;

    @Override
    protected CategoryWithLessonViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_with_lesson, parent, false);
        return new CategoryWithLessonViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(CategoryWithLessonViewHolder holder, final CategoryWithLessonItemModel categoryItemModel) {
        Context context = holder.itemView.getContext();

        final int nbLessons = categoryItemModel.getNbLessonsDirect();
        // The plural form is chosen by nbLessons, and the same count fills the string's
        // placeholder.
        String description = context.getResources().getQuantityString(R.plurals.lessons, nbLessons, nbLessons);

        // Read share as a percentage: 3 read out of 12 lessons gives 25.0.
        float readPct = (float) (categoryItemModel.getNbLessonsRead()) * 100f / (float) nbLessons;

        updateImage(categoryItemModel.getImageId(), holder.iconImageView);
        updateProgressColor(holder.progressTextView, context, readPct);

        holder.nameTextView.setText(categoryItemModel.getName());
        holder.descTextView.setText(description);

        // The int cast truncates, so 2 of 3 read (66.66) shows as 66.
        holder.progressTextView.setText(context.getString(R.string.percent, (int) readPct));
        holder.progressTextView.setProgress(readPct);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored until a listener has been set.
                if (onItemClickListener != null) {
                    onItemClickListener.onCategoryItemClicked(categoryItemModel);
                }
            }
        });
    }

    /**
     * Below 100% the text is accent on white; at 100% or more it flips to white on accent to mark
     * a finished category.
     */
    private void updateProgressColor(CircularProgressTextView progressTextView, Context context, float readPct) {
        int colorPrimary = android.R.color.white;
        int colorSecondary = R.color.colorAccent;
        if (!(readPct >= 100f)) {
            colorPrimary = R.color.colorAccent;
            colorSecondary = android.R.color.white;
        }
        progressTextView.setTextColor(ContextCompat.getColor(context, colorPrimary));
        progressTextView.setBackgroundColor(ContextCompat.getColor(context, colorSecondary));
    }

    /**
     * Loads are tagged with TAG so cancelRequestMedia can cancel them together.
     */
    private void updateImage(String imageId, ImageView iconImageView) {
        MediaOkulusUtils.loadMediaCard(imageId, iconImageView, TAG);
    }

    static class CategoryWithLessonViewHolder extends RecyclerView.ViewHolder {

        final CircularProgressTextView progressTextView;
        final ImageView iconImageView;
        final TextView nameTextView;
        final TextView descTextView;

        CategoryWithLessonViewHolder(View itemView) {
            super(itemView);

            iconImageView = (ImageView) itemView.findViewById(R.id.item_image);
            nameTextView = (TextView) itemView.findViewById(R.id.item_title);
            descTextView = (TextView) itemView.findViewById(R.id.item_description);

            progressTextView = (CircularProgressTextView) itemView.findViewById(R.id.item_progress);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onCategoryItemClicked(CategoryWithLessonItemModel categoryItemModel);
    }


    public void cancelRequestMedia() {
        MediaOkulusUtils.cancel(TAG);
    }

    /**
     * Ids are plain adapter positions, so an item's id shifts by one when the header appears or
     * disappears.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }
}
