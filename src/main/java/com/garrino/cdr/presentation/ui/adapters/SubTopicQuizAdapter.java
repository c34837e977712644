/*
 * Binds a list of sub-topic quiz items to RecyclerView rows, each showing an image, a name, a
 * plural-aware quiz count and a circular completion percentage. setTopicQuizList swaps in the
 * backing list and triggers a full rebind. onBindViewHolder reads one model per position, and a
 * row tap goes to the single registered listener. Image loads share the class's simple name as a
 * tag, so cancelRequestMedia can stop all of them together.
 */
package com.garrino.cdr.presentation.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garrino.cdr.presentation.model.learning.SubTopicQuizItemModel;
import com.garrino.cdr.presentation.ui.view.progress.circular.CircularProgressTextView;
import com.garrino.cdr.presentation.utils.MediaOkulusUtils;
import com.cyvivik.garrino.codedelaroute.R;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class SubTopicQuizAdapter extends RecyclerView.Adapter<SubTopicQuizAdapter.TopicQuizViewHolder>{
    private static final String TAG = SubTopicQuizAdapter.class.getSimpleName();

    public interface OnItemClickListener {
        void onCategoryItemClicked(SubTopicQuizItemModel subTopicQuizItemModel);
    }

    /**
     * Starts as the immutable empty list, so getItemCount returns 0 before setTopicQuizList is
     * called. After that call it holds the caller's list itself, not a copy.
     */
    private List<SubTopicQuizItemModel> topicQuizList;
    private OnItemClickListener onItemClickListener;

    public SubTopicQuizAdapter() {
        this.topicQuizList = Collections.emptyList();
    }

    @Override
    public TopicQuizViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.item_subtopic_quiz, parent, false);
        return new TopicQuizViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TopicQuizViewHolder holder, int position) {
        final SubTopicQuizItemModel subTopicQuizItemModel = topicQuizList.get(position);
        Context context = holder.itemView.getContext();
        int quantity = subTopicQuizItemModel.getNbQuizzes();
        int premium = subTopicQuizItemModel.getNbQuizzesPremium();
        String desc;

        // With premium quizzes, the premium plural gets two format arguments: the total, then the
        // premium count. Otherwise the plain plural gets only the total. In both cases the total
        // picks the plural form.
        if (premium > 0) {
            desc = context.getResources().getQuantityString(R.plurals.quizzes_premium, quantity, quantity, premium);
        } else {
            desc = context.getResources().getQuantityString(R.plurals.quizzes, quantity, quantity);
        }

        // The completed share of all quizzes is computed in float and truncated toward zero. For
        // example, 2 finished out of 3 gives 66.67, stored as 66.
        int percent = (int) (subTopicQuizItemModel.getNbQuizzesEnd() * 100f / quantity);

        updateImage(subTopicQuizItemModel.getImageId(), holder.iconImageView);
        // The label color uses the same truncated percent, so 99.9 becomes 99 and stays
        // accent-colored; only 100 or more turns it white.
        updateProgressTextColor(holder.progressTextView, context, percent);

        holder.nameTextView.setText(subTopicQuizItemModel.getName());
        holder.descTextView.setText(desc);
        holder.progressTextView.setText(context.getString(R.string.percent, percent));
        holder.progressTextView.setProgress(percent);

        // The listener is reset on every bind because holders are recycled. It captures this
        // position's model and reads onItemClickListener at click time, so a listener registered
        // after binding still gets the tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onCategoryItemClicked(subTopicQuizItemModel);
                }
            }
        });

    }

    private void updateImage(String imageID, ImageView iconImageView) {
        //Will be used to cancel requests
        MediaOkulusUtils.loadMediaCard(imageID, iconImageView, TAG);
    }

    private void updateProgressTextColor(CircularProgressTextView progressTextView, Context context, float percent) {
        progressTextView.setTextColor(ContextCompat.getColor(context, percent >= 100 ? android.R.color.white : R.color.colorAccent));
    }

    @Override
    public int getItemCount() {
        return this.topicQuizList.size();
    }

    /**
     * The argument must be non-null and actually a List. Null throws IllegalArgumentException, and
     * any other collection fails the cast with ClassCastException.
     */
    public void setTopicQuizList(Collection<SubTopicQuizItemModel> topicQuizItemModelList) {
        validateUsersCollection(topicQuizItemModelList);
        this.topicQuizList = (List<SubTopicQuizItemModel>) topicQuizItemModelList;
        this.notifyDataSetChanged();
    }

    private void validateUsersCollection(Collection<SubTopicQuizItemModel> topicQuizItemModelList) {
        if (topicQuizItemModelList == null) {
            throw new IllegalArgumentException("The list cannot be null");
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Cancels every request started by updateImage, since all of them pass this adapter's TAG.
     */
    public void cancelRequestMedia() {
        MediaOkulusUtils.cancel(TAG);
    }

    static class TopicQuizViewHolder extends RecyclerView.ViewHolder {
        final TextView nameTextView;
        final TextView descTextView;
        final ImageView iconImageView;
        final CircularProgressTextView progressTextView;

        TopicQuizViewHolder(View itemView) {
            super(itemView);
            iconImageView = itemView.findViewById(R.id.ic_category_expandable_item);
            nameTextView = itemView.findViewById(R.id.tv_name_item);
            descTextView = itemView.findViewById(R.id.tv_description_item);
            progressTextView = itemView.findViewById(R.id.progress_text_view);
        }
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so an item's id changes when rows are inserted or
        // removed before it.
        return position;
    }
}
