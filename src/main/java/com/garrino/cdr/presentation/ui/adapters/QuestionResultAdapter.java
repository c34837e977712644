/*
 * Shows a recycler list of question results, one row per item set through
 * setQuestionResultItemModels. Each row shows a video placeholder or a loaded image, a numbered
 * label and a right or wrong marker, and reports clicks to an optional listener. Every image load
 * is tagged with the adapter's tag, so cancelRequestMedia can stop all of them at once.
 */
package com.garrino.cdr.presentation.ui.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;

import com.garrino.cdr.presentation.model.learning.QuestionResultItemModel;
import com.garrino.cdr.presentation.utils.MediaOkulusUtils;
import com.cyvivik.garrino.codedelaroute.R;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class QuestionResultAdapter extends RecyclerView.Adapter<QuestionResultAdapter.QuizViewHolder> {

    /**
     * Shared tag for every image request this adapter makes; cancelRequestMedia cancels by this
     * tag.
     */
    private static final String TAG = "QuestionResultAdapter";

    /**
     * Starts empty so getItemCount returns 0 before any list is set.
     */
    private List<QuestionResultItemModel> questionResultItemModels = Collections.emptyList();
    /**
     * Read at click time, so a listener set after rows are bound still receives clicks; while it
     * is null, clicks are ignored.
     */
    private OnItemClickListener onItemClickListener;

    static class QuizViewHolder extends RecyclerView.ViewHolder {

        final ImageView iconImageView;
        final TextView nameTextView;
        final ImageView stateImageView;

        QuizViewHolder(View itemView) {
            super(itemView);

            this.iconImageView = itemView.findViewById(R.id.item_image);
            this.nameTextView = itemView.findViewById(R.id.item_name);
            this.stateImageView = itemView.findViewById(R.id.item_state);
        }
    }

    @Override
    public int getItemCount() {
        return this.questionResultItemModels.size();
    }

    @Override
    public QuizViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_question_result, parent, false);
        return new QuizViewHolder(view);
    }

    @Override
    public void onBindViewHolder(QuizViewHolder holder, int position) {
        final QuestionResultItemModel questionResultItemModel = this.questionResultItemModels.get(position);

        updateImage(questionResultItemModel, holder.iconImageView);

        // Ordering is zero-based, so it is shifted by one for the label: ordering 0 is passed as 1
        // to the question_label format.
        holder.nameTextView.setText(holder.itemView.getContext().getString(R.string.question_label, (questionResultItemModel.getOrdering() + 1)));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onQuestionItemClicked(questionResultItemModel);
                }
            }
        });

        // Both branches set the marker, so a recycled row never keeps the previous item's icon.
        if (questionResultItemModel.isAnswerGood()) {
            holder.stateImageView.setImageResource(R.drawable.ic_answer_selected_right);
        } else {
            holder.stateImageView.setImageResource(R.drawable.ic_answer_selected_wrong);
        }
    }

    private void updateImage(QuestionResultItemModel questionResultItemModel, ImageView iconImageView) {
        // Video questions get a fixed placeholder drawable instead of a media load; other
        // questions load their image id under this adapter's tag.
        if (questionResultItemModel.isVideo()) {
            iconImageView.setImageDrawable(AppCompatResources.getDrawable(iconImageView.getContext(), R.drawable.ic_placeholder_video));
        } else {
            MediaOkulusUtils.loadMediaItem(questionResultItemModel.getImageId(), iconImageView, TAG);
        }
    }

    /**
     * Set or update the list of quizzes to be shown on screen.
     */
    public void setQuestionResultItemModels(Collection<QuestionResultItemModel> questionResultItemModelList) {
        validateQuizList(questionResultItemModelList);
        // Stored by reference and cast, so the collection passed in must be a List;
        // notifyDataSetChanged then rebinds every row.
        this.questionResultItemModels = (List) questionResultItemModelList;
        this.notifyDataSetChanged();
    }

    private void validateQuizList(Collection<QuestionResultItemModel> questionResultItemModelList) {
        if (questionResultItemModelList == null) {
            throw new IllegalArgumentException("The list cannot be null");
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an item's id changes if the list is reordered.
        return position;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Cancels pending image loads from every row of this adapter, since all of them use TAG.
     */
    public void cancelRequestMedia() {
        MediaOkulusUtils.cancel(TAG);
    }

    public interface OnItemClickListener {
        void onQuestionItemClicked(QuestionResultItemModel questionResultItemModel);
    }
}
