/*
 * Lists quizzes in a recycler view, each row showing an image, a name, a status line built from
 * the quiz status, level and score, and, for premium users, a download button or circular progress
 * view. Binding a row starts an asynchronous query of the quiz's download info on an io thread.
 * While a download runs, the row also gets an AssetManager callback that updates it. Two weak maps
 * remember these per holder so that a rebind or onPause can detach them. setPremium and
 * setDataList both rebind every row.
 */
package com.garrino.cdr.presentation.ui.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garrino.asset.manager.AssetManager;
import com.garrino.asset.manager.DownloadCallback;
import com.garrino.cdr.CdrApplication;
import com.garrino.cdr.domain.Status;
import com.garrino.cdr.domain.quiz.Quiz;
import com.garrino.cdr.domain.quiz.QuizDownloadInfo;
import com.garrino.cdr.domain.quiz.interactor.GetDownloadInfo;
import com.garrino.cdr.presentation.model.learning.QuizItemModel;
import com.garrino.cdr.presentation.ui.view.progress.circular.CircularProgressView;
import com.garrino.cdr.presentation.utils.MediaOkulusUtils;
import com.garrino.cdr.presentation.utils.QuizUtils;
import com.garrino.cdr.utils.LogUtilsKt;
import com.cyvivik.garrino.codedelaroute.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class QuizFailAdapter extends RecyclerView.Adapter<QuizFailAdapter.QuizViewHolder> {

    private static final String TAG = "QuizFailAdapter";

    private OnItemClickListener onItemClickListener;

    /**
     * Controls premium styling, whether download info is queried and whether a download click
     * binds progress; changing it through setPremium rebinds all rows.
     */
    private boolean isUserPremium = false;

    /**
     * Starts empty so getItemCount returns 0 before setDataList.
     */
    private List<QuizItemModel> dataList = Collections.emptyList();

    private final CdrApplication application;
    /**
     * Quiz whose download callback is bound for each holder, so the callback can be detached when
     * the holder shows another quiz; weak keys let holders the recycler drops disappear from the
     * map.
     */
    private final Map<QuizViewHolder, QuizItemModel> targetToBind = new WeakHashMap<>();
    /**
     * Pending download info query per holder, disposed on rebind and in onPause so a late result
     * cannot restyle a row that now shows another quiz.
     */
    private final Map<QuizViewHolder, Disposable> targetToDisposable = new WeakHashMap<>();

    static class QuizViewHolder extends RecyclerView.ViewHolder {

        final ImageView iconImageView;
        final TextView nameTextView;
        final TextView nameDescriptionView;

        final ImageButton buttonDownload;
        final CircularProgressView progressDownload;

        final ImageView premiumImageView;

        QuizViewHolder(View itemView) {
            super(itemView);

            this.iconImageView = (ImageView) itemView.findViewById(R.id.item_image);
            this.nameTextView = (TextView) itemView.findViewById(R.id.item_name);
            this.nameDescriptionView = (TextView) itemView.findViewById(R.id.item_name_description);
            this.buttonDownload = (ImageButton) itemView.findViewById(R.id.item_download_button);
            this.progressDownload = (CircularProgressView) itemView.findViewById(R.id.item_download_progress);

            this.premiumImageView = (ImageView) itemView.findViewById(R.id.item_premium_image);
        }
    }

    public QuizFailAdapter(CdrApplication application){
        this.application = application;
    }

    @Override
    public int getItemCount() {
        return this.dataList.size();
    }

    @Override
    public QuizViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_quiz_failed, parent, false);
        return new QuizViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final QuizViewHolder holder, int position) {
        final QuizItemModel quizItemModel = this.dataList.get(position);
        final Context context = holder.itemView.getContext();

        // A recycled holder may still have a download callback for its previous quiz; it is
        // unbound first so progress for that quiz stops reaching this row.
        QuizItemModel boundObject = this.targetToBind.get(holder);
        if (null != boundObject) {
            AssetManager.unbindDownload(boundObject.getId());
        }

        this.targetToBind.put(holder, quizItemModel);
        // Cancels the previous quiz's pending download info query for this holder before a new one
        // may start.
        Disposable disposable = this.targetToDisposable.get(holder);
        if (null != disposable ) {
            disposable.dispose();
        }
        // bind image
        updateImage(quizItemModel.getImageId(), holder.iconImageView);
        // bind title
        holder.nameTextView.setText(quizItemModel.getName());

        holder.buttonDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens without a listener. For premium users the button is disabled and
                // the progress callback is bound before the listener is told, so progress of a
                // download the listener starts reaches this row.
                if (null != onItemClickListener) {
                    if (isUserPremium) {
                        holder.buttonDownload.setEnabled(false);
                        bindDownload(context, quizItemModel, holder);
                    }
                    onItemClickListener.onDownloadItemClicked(quizItemModel);
                }
            }
        });
        // Sets colors, the premium badge, download button visibility and the status line before
        // the asynchronous download info result can adjust the button.
        updateStatusQuiz(holder, quizItemModel, context);

        // Only premium users query download info; the result arrives on the main thread, and its
        // disposable is stored in onSubscribe so a rebind can cancel it.
        if (isUserPremium) {
            final GetDownloadInfo getDownloadInfo = new GetDownloadInfo(this.application.getQuizRepository());
            getDownloadInfo.buildUseCaseSingle(quizItemModel.getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<QuizDownloadInfo>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            targetToDisposable.put(holder, d);
                        }

                        @Override
                        public void onSuccess(QuizDownloadInfo quizDownloadInfo) {
                            targetToDisposable.remove(holder);
                            // SUCCESS shows a peach-tinted button, and FAILED and START show an
                            // enabled button with the start tint. RUNNING binds the progress
                            // callback and shows the progress view at the reported progress. Any
                            // other status is only logged.
                            switch (quizDownloadInfo.getStatus()) {
                                case SUCCESS:
                                    holder.buttonDownload.setVisibility(View.VISIBLE);
                                    holder.buttonDownload.setColorFilter(ContextCompat.getColor(context, R.color.peach), PorterDuff.Mode.SRC_IN);
                                    holder.progressDownload.setVisibility(View.GONE);
                                    break;
                                case FAILED:
                                case START:
                                    holder.buttonDownload.setEnabled(true);
                                    holder.buttonDownload.setColorFilter(ContextCompat.getColor(context, R.color.download_start), PorterDuff.Mode.SRC_IN);
                                    holder.buttonDownload.setVisibility(View.VISIBLE);
                                    holder.progressDownload.setVisibility(View.GONE);
                                    break;
                                case RUNNING:
                                    bindDownload(context, quizItemModel, holder);
                                    holder.buttonDownload.setVisibility(View.GONE);
                                    holder.progressDownload.setVisibility(View.VISIBLE);
                                    holder.progressDownload.setProgress(quizDownloadInfo.getProgress());
                                    break;
                                default:
                                    LogUtilsKt.log(TAG, new IllegalArgumentException("Status don't know"));
                                    break;
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On error the row keeps the state set by updateStatusQuiz; the
                            // failure is only logged.
                            targetToDisposable.remove(holder);
                            LogUtilsKt.log(TAG, e);
                        }
                    });
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != onItemClickListener) {
                    onItemClickListener.onQuizItemClicked(quizItemModel);
                }
            }
        });
    }

    /**
     * Registers row-updating callbacks for the quiz id with AssetManager: start and progress swap
     * the button for the progress view, stop restores an enabled start-tinted button, and success
     * shows the peach-tinted button. Unbinding happens by quiz id in onBindViewHolder and onPause,
     * using targetToBind.
     */
    private void bindDownload(final Context context, final QuizItemModel quizItemModel, final QuizViewHolder holder) {
        AssetManager.bindDownload(quizItemModel.getId(), new DownloadCallback() {
            @Override
            public void onStart() {
                holder.buttonDownload.setVisibility(View.GONE);
                holder.progressDownload.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStop() {
                holder.buttonDownload.setEnabled(true);
                holder.buttonDownload.setColorFilter(ContextCompat.getColor(context, R.color.download_start), PorterDuff.Mode.SRC_IN);
                holder.buttonDownload.setVisibility(View.VISIBLE);
                holder.progressDownload.setVisibility(View.GONE);
            }

            @Override
            public void onSuccess() {
                holder.buttonDownload.setColorFilter(ContextCompat.getColor(context, R.color.peach), PorterDuff.Mode.SRC_IN);
                holder.buttonDownload.setVisibility(View.VISIBLE);
                holder.progressDownload.setVisibility(View.GONE);
            }

            @Override
            public void onProgress(int progress) {
                holder.buttonDownload.setVisibility(View.GONE);
                holder.progressDownload.setVisibility(View.VISIBLE);
                holder.progressDownload.setProgress(progress);
            }
        });
    }

    public void setPremium(boolean premium) {
        this.isUserPremium = premium;
        // Rebinds every row, because premium state changes styling, the download button and
        // whether download info is queried.
        notifyDataSetChanged();
    }

    private void updateImage(String imageId, ImageView iconImageView) {
        MediaOkulusUtils.loadMediaItem(imageId, iconImageView, TAG);
    }

    /**
     * A res id of -1 from QuizUtils means the level has no label; null is then returned, and the
     * status methods fall back to formats without a level.
     */
    private String updateLevelQuiz(Context context, Quiz.Level level) {
        int id = QuizUtils.getStringResIdFromLevel(level);
        if (id == -1) {
            return null;
        }
        return context.getString(id);
    }

    private void updateStatusQuiz(QuizViewHolder holder, QuizItemModel quizItemModel, Context context) {
        Status status = quizItemModel.getStatus();

        final String level = updateLevelQuiz(context, quizItemModel.getLevel());
        // A premium quiz seen by a non-premium user is styled as premium and its status forced to
        // NOT_DEFINED, so the default branch clears the description and hides the download button
        // whatever the real status is.
        if (quizItemModel.isPremium() && !isUserPremium) {
            managePremium(context, holder);
            status = Status.NOT_DEFINED;
        } else {
            manageFree(context, holder);
        }

        // The styling call above must come first: manageDefault hides the download button that
        // manageFree may have just shown.
        switch (status) {
            case END:
                manageEnd(context, holder, quizItemModel, level);
                break;
            case READY:
                manageReady(holder, level);
                break;
            case PROGRESS:
                manageProgress(context, holder, level);
                break;
            default:
                manageDefault(holder);
                break;
        }
    }

    private void managePremium(Context context, QuizViewHolder holder) {
        holder.nameTextView.setTextColor(ContextCompat.getColor(context, R.color.quizItemPremiumColor));
        holder.nameDescriptionView.setTextColor(ContextCompat.getColor(context, R.color.quizItemPremiumColor));
        holder.premiumImageView.setVisibility(View.VISIBLE);
        holder.buttonDownload.setVisibility(View.GONE);
    }

    private void manageFree(Context context, QuizViewHolder holder) {
        holder.nameTextView.setTextColor(ContextCompat.getColor(context, R.color.quizItemTitleColor));
        holder.nameDescriptionView.setTextColor(ContextCompat.getColor(context, R.color.quizItemDescriptionColor));

        holder.premiumImageView.setVisibility(View.GONE);

        if (isUserPremium) {
            holder.buttonDownload.setVisibility(View.VISIBLE);
        } else {
            holder.buttonDownload.setVisibility(View.GONE);
        }
    }

    private void manageDefault(QuizViewHolder holder) {
        // Clearing the text keeps a recycled row from showing the previous quiz's description.
        holder.nameDescriptionView.setText(null);
        holder.buttonDownload.setVisibility(View.GONE);
    }

    private void manageReady(QuizViewHolder holder, String level) {
        // A null level, meaning no label, leaves the description empty.
        holder.nameDescriptionView.setText(level);
    }

    private void manageProgress(Context context, QuizViewHolder holder, String level) {
        if (TextUtils.isEmpty(level)) {
            holder.nameDescriptionView.setText(R.string.quiz_progress);
        } else {
            holder.nameDescriptionView.setText(context.getString(R.string.quiz_progress_level, level));
        }
    }

    private void manageEnd(Context context, QuizViewHolder holder, QuizItemModel quizItemModel, String level) {
        // Scores go through BigDecimal so that stripTrailingZeros and toPlainString print whole
        // values without a fraction or exponent: a score of 40 becomes 4E+1 after stripping and
        // still prints as 40.
        final BigDecimal currentScore = BigDecimal.valueOf(quizItemModel.getCurrentScore());
        final BigDecimal totalScore = BigDecimal.valueOf(quizItemModel.getTotalScore());

        final String quizEnd;
        // Reaching getScore exactly counts as success: when getCurrentScore and getScore are both
        // 30, quiz_end_good is used.
        if (quizItemModel.getCurrentScore() >= quizItemModel.getScore()) {
            quizEnd = context.getString(R.string.quiz_end_good);
        } else {
            quizEnd = context.getString(R.string.quiz_end_fail);
        }

        final String score = context.getString(R.string.score, currentScore.stripTrailingZeros().toPlainString(), totalScore.stripTrailingZeros().toPlainString());
        // Without a level label the shorter quiz_end format is used.
        if (TextUtils.isEmpty(level)) {
            holder.nameDescriptionView.setText(context.getString(R.string.quiz_end, quizEnd, score));
        } else {
            holder.nameDescriptionView.setText(context.getString(R.string.quiz_end_level, level, quizEnd, score));
        }
    }

    /**
     * Set or update the list of quizzes to be shown on screen.
     */
    public void setDataList(Collection<QuizItemModel> quizList) {
        // Stored by reference and cast, so the collection must be a List; every row is then
        // rebound.
        this.dataList = (List<QuizItemModel>) quizList;
        this.notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they follow the row, not the quiz.
        return position;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void onPause() {
        // Detaches every bound download callback and cancels every pending query, then clears both
        // maps so the next binds start from nothing; image loads tagged with TAG are cancelled
        // too.
        for (QuizItemModel value : this.targetToBind.values()) {
            AssetManager.unbindDownload(value.getId());
        }
        for (Disposable value : this.targetToDisposable.values()) {
            value.dispose();
        }
        this.targetToBind.clear();
        this.targetToDisposable.clear();
        MediaOkulusUtils.cancel(TAG);
    }

    public interface OnItemClickListener {
        void onDownloadItemClicked(QuizItemModel quizItemModel);
        void onQuizItemClicked(QuizItemModel quizItemModel);
    }
}
