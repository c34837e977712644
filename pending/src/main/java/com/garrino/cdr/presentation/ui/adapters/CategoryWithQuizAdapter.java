/*
 * Shows quiz categories on top of AdsHeaderAdapter; the constructor flag is passed through to
 * decide whether the header check runs. Each row loads an image through MediaOkulusUtils under
 * this class's TAG and shows the name and a description. The description depends on whether the
 * category has subcategories or premium quizzes. Clicks go to an optional listener, and
 * cancelRequestMedia cancels loads with the same tag.
 */
package com.garrino.cdr.presentation.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrino.cdr.presentation.model.learning.CategoryWithQuizItemModel;
import com.garrino.cdr.presentation.utils.MediaOkulusUtils;
import com.cyvivik.garrino.codedelaroute.R;

public class CategoryWithQuizAdapter extends AdsHeaderAdapter<CategoryWithQuizAdapter.CategoryWithQuizViewHolder, CategoryWithQuizItemModel> {

    private static final String TAG = "CategoryWithQuizAdapter";

    private OnItemClickListener onItemClickListener;

    /**
     * The no-argument form keeps the header check on.
     */
    public CategoryWithQuizAdapter() {
        this(true);
    }

    public CategoryWithQuizAdapter(boolean checkAdsHeader) {
        super(checkAdsHeader);
    }

    @Override
    public CategoryWithQuizViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_with_quiz, parent, false);
        return new CategoryWithQuizViewHolder(view);
    }

    @Override
    public void onBindItemViewHolder(CategoryWithQuizViewHolder holder, final CategoryWithQuizItemModel categoryItemModel) {
        Context context = holder.itemView.getContext();

        final int nbQuestions = categoryItemModel.getNbQuizzes();
        final int nbQuestionsPremium = categoryItemModel.getNbQuizzesPremium();
        String description;
        // Subcategories win, giving fixed text whatever the counts. Otherwise, with 10 quizzes of
        // which 4 are premium, quizzes_premium is formatted with 10 and 4, its plural form chosen
        // by 10. With no premium quizzes, the plain quizzes plural is used.
        if (categoryItemModel.getNbSubCategories() > 0) {
            description = context.getResources().getString(R.string.topic_quiz);
        } else if (nbQuestionsPremium > 0) {
            description = context.getResources().getQuantityString(R.plurals.quizzes_premium, nbQuestions, nbQuestions, nbQuestionsPremium);
        } else {
            description = context.getResources().getQuantityString(R.plurals.quizzes, nbQuestions, nbQuestions);
        }

        updateImage(categoryItemModel.getImageId(), holder.iconImageView);

        holder.nameTextView.setText(categoryItemModel.getName());
        holder.descTextView.setText(description);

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
     * Tagged with TAG so cancelRequestMedia can cancel every load this adapter started.
     */
    private void updateImage(String imageId, ImageView iconImageView) {
        MediaOkulusUtils.loadMediaCard(imageId, iconImageView, TAG);
    }

    static class CategoryWithQuizViewHolder extends RecyclerView.ViewHolder {

        final ImageView iconImageView;
        final TextView nameTextView;
        final TextView descTextView;

        CategoryWithQuizViewHolder(View itemView) {
            super(itemView);

            iconImageView = (ImageView) itemView.findViewById(R.id.item_image);
            nameTextView = (TextView) itemView.findViewById(R.id.item_title);
            descTextView = (TextView) itemView.findViewById(R.id.item_description);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onCategoryItemClicked(CategoryWithQuizItemModel categoryItemModel);
    }

    public void cancelRequestMedia() {
        MediaOkulusUtils.cancel(TAG);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
