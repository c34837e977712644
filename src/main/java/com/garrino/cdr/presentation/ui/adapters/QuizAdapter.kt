/*
 * Builds the rows of a RecyclerView list of quizzes. For non-premium users it adds a premium
 * banner on top and up to two ad rows between the quizzes. onCreateViewHolder and onBindViewHolder
 * turn adapter positions into view types and data-list indices, using counts derived from
 * isUserPremium and the list size. Each quiz row shows its level, progress or final score, an
 * image and a download control. The download control's state comes from a GetDownloadInfo lookup
 * and live AssetManager callbacks. Holders are kept through weak references, so the host's onPause
 * and onDestroy calls can release each row's download bindings, subscriptions, image loads and ad
 * resources.
 */
package com.garrino.cdr.presentation.ui.adapters

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.garrino.asset.manager.AssetManager
import com.garrino.asset.manager.DownloadCallback
import com.garrino.cdr.domain.Status
import com.garrino.cdr.domain.quiz.Quiz
import com.garrino.cdr.domain.quiz.QuizDownloadInfo
import com.garrino.cdr.domain.quiz.interactor.GetDownloadInfo
import com.garrino.cdr.presentation.model.learning.QuizItemModel
import com.garrino.cdr.presentation.ui.view.progress.circular.CircularProgressView
import com.garrino.cdr.presentation.utils.MediaOkulusUtils
import com.garrino.cdr.presentation.utils.QuizUtils
import com.garrino.cdr.utils.log
import com.cyvivik.garrino.codedelaroute.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.lang.ref.WeakReference
import java.math.BigDecimal

/**
 * getDownloadInfo is handed to every quiz bind. onItemClickListener gets both row taps and
 * download taps. onPremiumClick goes only to the banner holder.
 */
class QuizAdapter constructor(
        private val getDownloadInfo: GetDownloadInfo,
        private val onItemClickListener: OnItemClickListener,
        private val onPremiumClick: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * These view types are returned by getItemViewType and matched in onCreateViewHolder,
         * which throws for any other value.
         */
        private const val VIEW_TYPE_PREMIUM_BANNER = 0
        private const val VIEW_TYPE_QUIZ = 1
        private const val VIEW_TYPE_AD = 2

        /**
         * For a non-premium user the header takes position 0, so the first ad sits at 1 + 3 = 4,
         * after three quizzes. The second sits at 1 + 8 + 1 = 10, where the extra 1 skips the
         * first ad, after eight quizzes.
         */
        private const val FIRST_AD_INDEX = 3
        private const val SECOND_AD_INDEX = 8
    }

    /**
     * The adapter's own copy of the quizzes, changed only by setDataList. It holds no header or ad
     * entries.
     */
    private val dataList = ArrayList<QuizItemModel>()
    /**
     * Weak references keep these lists from holding on to holders the RecyclerView has dropped.
     * onPause prunes the collected quiz entries.
     */
    private val quizViewHolderList = ArrayList<WeakReference<QuizViewHolder>>()
    private val adViewHolderList = ArrayList<WeakReference<AdViewHolder>>()
    /**
     * This starts as true, so until setDataList or setPremium runs, no header or ads are counted
     * and positions map one-to-one to dataList.
     */
    private var isUserPremium = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder = when (viewType) {
            VIEW_TYPE_PREMIUM_BANNER -> {
                val inflater = LayoutInflater.from(parent.context)
                val view = PremiumHeaderViewHolder.inflate(inflater, parent)
                PremiumHeaderViewHolder(view, onPremiumClick)
            }
            VIEW_TYPE_QUIZ -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_quiz, parent, false)
                val quizViewHolder = QuizViewHolder(view)
                // The holder is registered so that onPause can reach it later.
                this.quizViewHolderList.add(WeakReference(quizViewHolder))
                quizViewHolder
            }
            VIEW_TYPE_AD -> {
                val inflater = LayoutInflater.from(parent.context)
                val view = AdViewHolder.inflate(inflater, parent)
                val adViewHolder = AdViewHolder(view)
                // Ad holders are tracked only so that onDestroy can forward to them.
                this.adViewHolderList.add(WeakReference(adViewHolder))
                adViewHolder
            }
            else -> throw IllegalStateException("Unhandled view type")
        }

        return viewHolder
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (viewHolder) {
            is PremiumHeaderViewHolder -> viewHolder.bind()
            is QuizViewHolder -> viewHolder.bind(
                this.dataList[this.getPositionInDataList(position)],
                this.isUserPremium,
                this.onItemClickListener,
                this.getDownloadInfo
            )
            is AdViewHolder -> {
                // The second ad slot, position header + 9, gets one fixed value. Every other ad
                // slot, meaning the first one at header + 3, gets the other.
                val adIndexWithOffset = if (position == getHeaderCount() + SECOND_AD_INDEX + 1) {
                    96971L
                } else {
                    86286L
                }

                viewHolder.bind(adIndexWithOffset)
            }
        }
    }

    /**
     * Example: a non-premium user with 10 quizzes gives 10 + 1 header + 2 ads = 13 rows. A premium
     * user with 10 quizzes gives exactly 10.
     */
    override fun getItemCount() = this.dataList.size + this.getHeaderCount() + this.getAdCount()

    override fun getItemViewType(position: Int): Int {
        val viewType = when {
            // The banner check runs first, so position 0 can never be read as an ad or a quiz.
            !this.isUserPremium
                    && position == 0 -> VIEW_TYPE_PREMIUM_BANNER
            // Only positions are tested here. getItemCount keeps ad positions out of range when
            // there are too few quizzes. For example, with 2 quizzes the count is 3, so position 4
            // is never requested.
            !this.isUserPremium
                    && (position == getHeaderCount() + FIRST_AD_INDEX || position == getHeaderCount() + SECOND_AD_INDEX + 1) -> VIEW_TYPE_AD
            else -> VIEW_TYPE_QUIZ
        }

        return viewType
    }

    /**
     * The list and the premium flag are replaced together. A full refresh is needed because the
     * flag shifts every position by the header and the ads.
     */
    fun setDataList(list: Collection<QuizItemModel>, isPremium: Boolean) {
        this.dataList.clear()
        this.dataList.addAll(list)
        this.isUserPremium = isPremium
        this.notifyDataSetChanged()
    }

    /**
     * Every position can move when the flag flips, so the whole list is rebound rather than single
     * items.
     */
    fun setPremium(isPremium: Boolean) {
        this.isUserPremium = isPremium
        this.notifyDataSetChanged()
    }

    private fun getHeaderCount() = if (!this.isUserPremium) 1 else 0

    private fun getAdCount(): Int {
        return when {
            // Example for a non-premium user: 8 or more quizzes give 2 ads, 3 to 7 give 1, and 0
            // to 2 give none. Each ad therefore appears only when a quiz exists before its slot.
            !this.isUserPremium && this.dataList.size >= SECOND_AD_INDEX -> 2
            !this.isUserPremium && this.dataList.size >= FIRST_AD_INDEX -> 1
            else -> 0
        }
    }

    /**
     * This subtracts the header and every ad placed before the position. Trace for a non-premium
     * user: positions 1 to 3 map to indices 0 to 2, position 5 to 5 - 1 - 1 = 3, position 9 to 7,
     * and position 11 to 11 - 1 - 2 = 8. Ad and banner positions are never passed in, because only
     * quiz holders call this.
     */
    private fun getPositionInDataList(absolutePosition: Int) = when {
        !this.isUserPremium
                && absolutePosition > getHeaderCount() + SECOND_AD_INDEX + 1 -> absolutePosition - getHeaderCount() - 2
        !this.isUserPremium
                && absolutePosition > getHeaderCount() + FIRST_AD_INDEX -> absolutePosition - getHeaderCount() - 1
        else -> absolutePosition - getHeaderCount()
    }

    /**
     * This forwards the pause to every quiz holder still alive, which detaches its download
     * callbacks, cancels its pending lookup and cancels its image loads.
     */
    fun onPause() {
        this.quizViewHolderList.forEach { it.get()?.onPause() }
        // Only references to collected holders are dropped, so a later onPause still reaches live holders.
        this.quizViewHolderList.removeAll { it.get() == null }
    }

    /**
     * Ad holders are told to release their resources, then all references are dropped. Holders
     * created afterwards are tracked again by onCreateViewHolder.
     */
    fun onDestroy() {
        this.adViewHolderList.forEach { it.get()?.onDestroy() }
        this.adViewHolderList.clear()
    }

    interface OnItemClickListener {
        /**
         * Called on any tap of a quiz row.
         */
        fun onQuizItemClicked(quizItemModel: QuizItemModel)
        /**
         * Called on every download tap, whether or not the user is premium.
         */
        fun onDownloadItemClicked(quizItemModel: QuizItemModel)
    }

    /**
     * One quiz row. It remembers the model whose download it follows and the pending lookup
     * subscription, so a rebind or pause can detach both before the holder is reused.
     */
    class QuizViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * This is set in onSubscribe and cleared when the lookup ends, so it is non-null only
         * while a lookup is pending.
         */
        private var disposable: Disposable? = null
        /**
         * The model whose id is currently bound in AssetManager. bind, bindDownload and onPause
         * keep it in step with the callbacks that are attached.
         */
        private var quizItemModelOld: QuizItemModel? = null

        fun bind(
            quizItemModel: QuizItemModel,
            isUserPremium: Boolean,
            onItemClickListener: OnItemClickListener,
            getDownloadInfo: GetDownloadInfo
        ) {
            val context = this.itemView.context

            // The previous quiz's download is unbound first, so its callbacks stop driving the
            // views of this recycled row.
            if (this.quizItemModelOld != null) {
                quizItemModelOld?.id?.let {
                    AssetManager.unbindDownload(it)
                }
            }
            this.quizItemModelOld = quizItemModel

            // A lookup still pending for the previous quiz is cancelled, so its late result cannot
            // overwrite this quiz's download button.
            this.disposable?.dispose()

            // A null or empty image id hides the whole image frame. Any other value shows it and
            // starts a load tagged with TAG.
            if (quizItemModel.imageId.isNullOrEmpty()) {
                itemView.findViewById<FrameLayout>(R.id.item_image_layout).visibility = View.GONE
            } else {
                itemView.findViewById<FrameLayout>(R.id.item_image_layout).visibility = View.VISIBLE
                // Image
                quizItemModel.imageId?.let { mediaId -> updateImage(mediaId) }
            }

            // Title
            itemView.findViewById<TextView>(R.id.item_title).text = quizItemModel.name

            // Download button listener
            itemView.findViewById<ImageButton>(R.id.button_download).setOnClickListener {

                // For premium users the button is disabled to block repeat taps, and progress
                // callbacks are bound before the listener is notified. Non-premium taps reach the
                // listener only.
                if (isUserPremium) {
                    itemView.findViewById<ImageButton>(R.id.button_download).isEnabled = false

                    this.bindDownload(context, quizItemModel)
                }

                onItemClickListener.onDownloadItemClicked(quizItemModel)
            }

            // Status
            updateStatusQuiz(quizItemModel, context, isUserPremium)

            // Download

            if (isUserPremium) {
                // The lookup runs on the io scheduler and reports on the main thread because the
                // results touch views. Non-premium rows never look it up, and their button stays
                // as updateStatusQuiz left it.
                getDownloadInfo
                    .buildUseCaseSingle(quizItemModel.id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : SingleObserver<QuizDownloadInfo> {
                        override fun onSubscribe(d: Disposable) {
                            // The subscription is kept so the next bind or onPause can dispose of
                            // it.
                            this@QuizViewHolder.disposable = d
                        }

                        override fun onSuccess(quizDownloadInfo: QuizDownloadInfo) {
                            this@QuizViewHolder.disposable = null

                            when (quizDownloadInfo.status) {
                                // A finished download shows the button tinted peach, with the
                                // progress view hidden.
                                QuizDownloadInfo.Status.SUCCESS -> {
                                    itemView.findViewById<ImageButton>(R.id.button_download).visibility = View.VISIBLE
                                    itemView.findViewById<ImageButton>(R.id.button_download).setColorFilter(ContextCompat.getColor(context, R.color.peach), PorterDuff.Mode.SRC_IN)

                                    itemView.findViewById<CircularProgressView>(R.id.progress_download).visibility = View.GONE
                                }

                                // A download already running is re-attached, so its later progress
                                // reaches this row. The current progress is shown at once.
                                QuizDownloadInfo.Status.RUNNING -> {
                                    bindDownload(context, quizItemModel)
                                    itemView.findViewById<ImageButton>(R.id.button_download).visibility = View.GONE

                                    itemView.findViewById<CircularProgressView>(R.id.progress_download).visibility = View.VISIBLE
                                    itemView.findViewById<CircularProgressView>(R.id.progress_download).progress = quizDownloadInfo.progress.toFloat()
                                }

                                // Re-enabling the button matters here: a tap made before the row
                                // was recycled may have left it disabled.
                                QuizDownloadInfo.Status.START, QuizDownloadInfo.Status.FAILED -> {
                                    itemView.findViewById<ImageButton>(R.id.button_download).isEnabled = true

                                    itemView.findViewById<ImageButton>(R.id.button_download).setColorFilter(ContextCompat.getColor(context, R.color.download_start), PorterDuff.Mode.SRC_IN)
                                    itemView.findViewById<ImageButton>(R.id.button_download).visibility = View.VISIBLE

                                    itemView.findViewById<CircularProgressView>(R.id.progress_download).visibility = View.GONE
                                }

                                else -> {
                                    // Any other status is only logged. The button stays as
                                    // updateStatusQuiz set it.
                                    log(TAG, IllegalArgumentException("Status don't know"))
                                }
                            }
                        }

                        // On failure the error is logged and the download views keep their state.
                        override fun onError(e: Throwable) {
                            this@QuizViewHolder.disposable = null
                            log(TAG, e)
                        }
                    })
            }

            // The click listener is replaced on each bind, so taps always report the quiz
            // currently shown.
            itemView.setOnClickListener {
                onItemClickListener.onQuizItemClicked(quizItemModel)
            }
        }

        /**
         * This detaches the row from AssetManager, drops the remembered model and cancels the
         * pending lookup. A later bind then starts with nothing left to unbind.
         */
        fun onPause() {
            this.quizItemModelOld?.id?.let {
                AssetManager.unbindDownload(it)
            }

            this.quizItemModelOld = null

            this.disposable?.dispose()
            this.disposable = null

            // Every QuizViewHolder loads and cancels with the same companion TAG.
            MediaOkulusUtils.cancel(TAG)
        }

        private fun updateImage(mediaId: String) {
            MediaOkulusUtils.loadMediaItem(
                mediaId,
                itemView.findViewById<ImageView>(R.id.item_image),
                TAG
            )
        }

        /**
         * QuizUtils returns -1 when a level has no string. Turning that into null makes the manage
         * methods hide the description or leave the level out of it.
         */
        private fun updateLevelQuiz(context: Context, level: Quiz.Level): String? {
            val levelIdRes = QuizUtils.getStringResIdFromLevel(level)

            return if (levelIdRes == -1) {
                null
            } else {
                context.getString(levelIdRes)
            }
        }

        /**
         * The model is recorded as quizItemModelOld so the next bind or onPause unbinds this id.
         * The callbacks write into this holder's views, whichever quiz it shows by then.
         */
        private fun bindDownload(context: Context, quizItemModel: QuizItemModel) {
            this.quizItemModelOld = quizItemModel
            AssetManager.bindDownload(quizItemModel.id, object : DownloadCallback {
                override fun onStart() {
                    itemView.findViewById<ImageButton>(R.id.button_download).visibility = View.GONE
                    itemView.findViewById<CircularProgressView>(R.id.progress_download).visibility = View.VISIBLE
                }

                // A stopped download returns the row to the same enabled, start-tinted look as
                // START and FAILED.
                override fun onStop() {
                    itemView.findViewById<ImageButton>(R.id.button_download).isEnabled = true
                    itemView.findViewById<ImageButton>(R.id.button_download).setColorFilter(ContextCompat.getColor(context,
                        R.color.download_start
                    ), PorterDuff.Mode.SRC_IN)

                    itemView.findViewById<ImageButton>(R.id.button_download).visibility = View.VISIBLE
                    itemView.findViewById<CircularProgressView>(R.id.progress_download).visibility = View.GONE
                }

                // A completed download gets the same peach look as the SUCCESS lookup result.
                override fun onSuccess() {
                    itemView.findViewById<ImageButton>(R.id.button_download).setColorFilter(
                        ContextCompat.getColor(context, R.color.peach), PorterDuff.Mode.SRC_IN
                    )

                    itemView.findViewById<ImageButton>(R.id.button_download).visibility = View.VISIBLE
                    itemView.findViewById<CircularProgressView>(R.id.progress_download).visibility = View.GONE
                }

                // Progress hides the button and moves the circular view to the reported value.
                override fun onProgress(progress: Int) {
                    itemView.findViewById<ImageButton>(R.id.button_download).visibility = View.GONE
                    itemView.findViewById<CircularProgressView>(R.id.progress_download).visibility = View.VISIBLE
                    itemView.findViewById<CircularProgressView>(R.id.progress_download).progress = progress.toFloat()
                }
            })
        }

        /**
         * Colours and premium markers are applied first. The status branch then sets the
         * description and status icon, and may hide the download button again.
         */
        private fun updateStatusQuiz(quizItemModel: QuizItemModel, context: Context, isPremium: Boolean) {
            var status = quizItemModel.status
            val level = this.updateLevelQuiz(context, quizItemModel.level)

            // A premium quiz seen by a non-premium user is treated as NOT_DEFINED. Only its level
            // is shown, whatever its real progress or score.
            if (quizItemModel.isPremium && !isPremium) {
                this.managePremium(context)
                status = Status.NOT_DEFINED
            } else {
                this.manageFree(context, isPremium)
            }

            // NOT_DEFINED and unknown statuses go through manageDefault, which hides the download
            // button even after manageFree showed it. For premium users the async lookup can then
            // show it again.
            when (status) {
                Status.NOT_DEFINED -> this.manageDefault(level)
                Status.READY -> this.manageReady(level)
                Status.PROGRESS -> this.manageProgress(context, level)
                Status.END -> this.manageEnd(context, quizItemModel, level)
                else -> this.manageDefault(level)
            }
        }

        /**
         * Colours and visibilities are set on every bind because recycled rows keep the last
         * quiz's styling.
         */
        private fun managePremium(context: Context) {
            itemView.findViewById<TextView>(R.id.item_title).setTextColor(ContextCompat.getColor(context, R.color.quizItemPremiumColor))
            itemView.findViewById<TextView>(R.id.item_description).setTextColor(ContextCompat.getColor(context, R.color.quizItemPremiumColor))
            itemView.findViewById<ImageView>(R.id.item_premium).visibility = View.VISIBLE
            itemView.findViewById<ImageButton>(R.id.button_download).visibility = View.GONE
        }

        /**
         * This undoes managePremium's styling. It shows the download button only for premium
         * users.
         */
        private fun manageFree(context: Context, isPremium: Boolean) {
            itemView.findViewById<TextView>(R.id.item_title).setTextColor(ContextCompat.getColor(context, R.color.quizItemTitleColor))
            itemView.findViewById<TextView>(R.id.item_description).setTextColor(ContextCompat.getColor(context, R.color.quizItemDescriptionColor))
            itemView.findViewById<ImageView>(R.id.item_premium).visibility = View.GONE
            if (isPremium) {
                itemView.findViewById<ImageButton>(R.id.button_download).visibility = View.VISIBLE
            } else {
                itemView.findViewById<ImageButton>(R.id.button_download).visibility = View.GONE
            }
        }

        /**
         * The row shows the level only, or nothing below the title when there is no level.
         */
        private fun manageDefault(level: String?) {
            // Download button
            itemView.findViewById<ImageButton>(R.id.button_download).visibility = View.GONE

            // Load status quiz
            itemView.findViewById<ImageView>(R.id.item_status).visibility = View.GONE
            if (level.isNullOrEmpty()) {
                itemView.findViewById<TextView>(R.id.item_description).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.item_description).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.item_description).text = level
            }
        }

        /**
         * Like manageDefault, except the download button is left as it was.
         */
        private fun manageReady(level: String?) {
            if (level.isNullOrEmpty()) {
                itemView.findViewById<TextView>(R.id.item_description).visibility = View.GONE
            } else {
                itemView.findViewById<TextView>(R.id.item_description).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.item_description).text = level
            }
            itemView.findViewById<ImageView>(R.id.item_status).visibility = View.GONE
        }

        /**
         * The description is always visible here. Without a level it falls back to the plain
         * progress string.
         */
        private fun manageProgress(context: Context, level: String?) {
            itemView.findViewById<TextView>(R.id.item_description).visibility = View.VISIBLE
            if (level.isNullOrEmpty()) {
                itemView.findViewById<TextView>(R.id.item_description).setText(R.string.quiz_progress)
            } else {
                itemView.findViewById<TextView>(R.id.item_description).text = context.getString(R.string.quiz_progress_level, level)
            }
            itemView.findViewById<ImageView>(R.id.item_status).visibility = View.GONE
        }

        /**
         * The description combines a verdict, the score and, when present, the level. The status
         * icon and its background colour follow the verdict.
         */
        private fun manageEnd(context: Context, quizItemModel: QuizItemModel, level: String?) {
            // Current score
            val currentScore = BigDecimal(quizItemModel.currentScore.toDouble())

            // Total score
            val totalScore = BigDecimal(quizItemModel.totalScore.toDouble())

            itemView.findViewById<ImageView>(R.id.item_status).visibility = View.VISIBLE

            val message : String
            when {
                // The checks run in order and the first match wins. Example with totalScore 40 and
                // score 35: 40 is perfect, 36 is good, 32 is "just" because 35 - 40 / 10.0 = 31,
                // and 30 fails.
                quizItemModel.currentScore == quizItemModel.totalScore -> {
                    message = context.getString(R.string.quiz_end_perfect)

                    itemView.findViewById<ImageView>(R.id.item_status).setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_quiz_good))
                    itemView.findViewById<ImageView>(R.id.item_status).setBackgroundColor(ContextCompat.getColor(context, R.color.quizItemStatusGood))
                }
                quizItemModel.currentScore >= quizItemModel.score -> {
                    message = context.getString(R.string.quiz_end_good)

                    itemView.findViewById<ImageView>(R.id.item_status).setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_quiz_good))
                    itemView.findViewById<ImageView>(R.id.item_status).setBackgroundColor(ContextCompat.getColor(context, R.color.quizItemStatusGood))
                }
                // The margin is a tenth of totalScore below score, computed in floating point.
                quizItemModel.currentScore >= quizItemModel.score - quizItemModel.totalScore / 10.0 -> {
                    message = context.getString(R.string.quiz_end_just)

                    itemView.findViewById<ImageView>(R.id.item_status).setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_quiz_medium))
                    itemView.findViewById<ImageView>(R.id.item_status).setBackgroundColor(ContextCompat.getColor(context, R.color.quizItemStatusMedium))
                }
                else -> {
                    message = context.getString(R.string.quiz_end_fail)

                    itemView.findViewById<ImageView>(R.id.item_status).setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.ic_quiz_bad))
                    itemView.findViewById<ImageView>(R.id.item_status).setBackgroundColor(ContextCompat.getColor(context, R.color.quizItemStatusBad))
                }
            }

            itemView.findViewById<TextView>(R.id.item_description).visibility = View.VISIBLE
            // stripTrailingZeros plus toPlainString prints whole numbers without a decimal point
            // or exponent. For example, 40.0 prints as "40" rather than "4E+1", while 36.5 stays
            // "36.5".
            val score = context.getString(R.string.score, currentScore.stripTrailingZeros().toPlainString(), totalScore.stripTrailingZeros().toPlainString())
            if (level.isNullOrEmpty()) {
                itemView.findViewById<TextView>(R.id.item_description).text = context.getString(R.string.quiz_end, message, score)
            } else {
                itemView.findViewById<TextView>(R.id.item_description).text = context.getString(R.string.quiz_end_level, level, message, score)
            }
        }

        companion object {
            /**
             * This one tag is shared by all quiz holders for logging, image loads and their
             * cancellation.
             */
            private val TAG = QuizViewHolder::class.java.simpleName
        }
    }
}
