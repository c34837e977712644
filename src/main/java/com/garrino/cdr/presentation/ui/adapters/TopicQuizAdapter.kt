/*
 * Feeds a RecyclerView with quiz topic rows, optionally preceded by a single premium banner row.
 * One header count (1 only when the banner is enabled and the user is not premium, else 0) is
 * shared by getItemCount and getItemViewType, and onBindViewHolder subtracts it to turn adapter
 * positions into list indices. setDataList replaces the list and premium flag together, then
 * rebinds everything. Topic rows load their images under the adapter's TAG, which
 * cancelRequestMedia later passes to cancel pending requests.
 */
package com.garrino.cdr.presentation.ui.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garrino.cdr.presentation.model.learning.TopicQuizItemModel
import com.garrino.cdr.presentation.utils.MediaOkulusUtils
import com.cyvivik.garrino.codedelaroute.R

class TopicQuizAdapter(private val onPremiumClick: () -> Unit,
                       private val onTopicClickListener: OnTopicClickListener,
                       private val useBanner: Boolean) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private val TAG = TopicQuizAdapter::class.java.simpleName

        private const val VIEW_TYPE_PREMIUM_BANNER = 0
        private const val VIEW_TYPE_TOPIC = 1
    }

    private val dataList: MutableList<TopicQuizItemModel> = ArrayList()
    /**
     * Starts true, so no banner row appears until setDataList supplies the real flag.
     */
    private var isPremium: Boolean = true

    interface OnTopicClickListener {
        fun onTopicClick(topic: TopicQuizItemModel)
    }

    /**
     * Any view type other than the two constants throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        VIEW_TYPE_PREMIUM_BANNER -> PremiumHeaderViewHolder(
                PremiumHeaderViewHolder.inflate(LayoutInflater.from(parent.context), parent),
                onPremiumClick)
        VIEW_TYPE_TOPIC -> QuizTopicViewHolder(
                LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_quiz_topic, parent, false))
        else -> throw IllegalStateException("Unhandled view type")
    }

    override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            @SuppressLint("RecyclerView") position: Int) {

        when (holder) {
            is PremiumHeaderViewHolder -> {
                holder.bind()
            }
            is QuizTopicViewHolder -> {
                // Example: with the banner shown, position 1 reads dataList[0]; without it,
                // position 1 reads dataList[1].
                val topic = dataList[position - getHeaderCount()]
                holder.bind(topic)
            }
        }
    }

    override fun getItemCount(): Int = dataList.size + getHeaderCount()

    override fun getItemViewType(position: Int): Int {
        // Same condition as getHeaderCount, so position 0 is a banner only when a header is
        // counted.
        return if (useBanner && !isPremium && position == 0) {
            VIEW_TYPE_PREMIUM_BANNER
        } else {
            VIEW_TYPE_TOPIC
        }
    }

    private fun getHeaderCount(): Int {
        return if (!isPremium && useBanner) 1 else 0
    }

    fun setDataList(list: Collection<TopicQuizItemModel>, isPremium: Boolean) {
        dataList.clear()
        dataList.addAll(list)
        this.isPremium = isPremium
        // A full refresh is used because both the rows and the presence of the header can change
        // at once.
        notifyDataSetChanged()
    }

    inner class QuizTopicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(topic: TopicQuizItemModel) {
            val resources = itemView.context.resources
            val totalQuizCount = topic.nbQuizzes
            val premiumQuizCount = topic.nbQuizzesPremium
            // Topics with subtopics get a fixed label instead of counts. Otherwise the plural form
            // follows the total count, and the premium count is added as a second format argument
            // only when it is above zero. Example: 12 quizzes with 3 premium uses quizzes_premium
            // with (12, 3); 12 with 0 premium uses quizzes with (12).
            val text =
                if (topic.nbSubTopics > 0) {
                    resources.getString(R.string.topic_quiz)
                } else {
                    if (premiumQuizCount > 0) {
                        resources.getQuantityString(R.plurals.quizzes_premium,
                                totalQuizCount, totalQuizCount, premiumQuizCount)
                    } else {
                        resources.getQuantityString(R.plurals.quizzes,
                                totalQuizCount, totalQuizCount)
                    }
                }

            updateImage(topic.imageId)
            itemView.findViewById<TextView>(R.id.item_title).text = topic.name
            itemView.findViewById<TextView>(R.id.item_description).text = text

            // The listener is replaced on every bind, so a recycled view reports the topic it
            // currently shows.
            itemView.setOnClickListener { onTopicClickListener.onTopicClick(topic) }
        }

        private fun updateImage(imageId: String) {
            // The adapter's TAG passed here is the same value cancelRequestMedia gives to
            // MediaOkulusUtils.cancel.
            MediaOkulusUtils.loadMediaCard(
                imageId,
                itemView.findViewById(R.id.item_image),
                TAG
            )
        }
    }

    fun cancelRequestMedia() {
        MediaOkulusUtils.cancel(TAG)
    }

    /**
     * The id is the adapter position itself, so it names a slot rather than a particular topic.
     */
    override fun getItemId(position: Int): Long = position.toLong()
}
