package com.garrino.cdr.presentation.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garrino.cdr.presentation.model.learning.TopicLessonItemModel
import com.garrino.cdr.presentation.utils.MediaOkulusUtils
import com.cyvivik.garrino.codedelaroute.R

/**
 * Lists topics. Non-premium users see a premium banner at position 0, which shifts every topic
 * down by one row.
 */
class TopicLessonAdapter(
    private val onPremiumClick: () -> Unit,
    private val onTopicClickListener: OnTopicClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        private const val VIEW_TYPE_PREMIUM_BANNER = 0
        private const val VIEW_TYPE_TOPIC = 1

        private val TAG: String = TopicLessonAdapter::class.java.simpleName
    }

    // Data source
    private val dataList = ArrayList<TopicLessonItemModel>()

    // Variable to know if purchased
    private var isPremium: Boolean = true

    // Create the different ViewHolder by check the type of the view
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_PREMIUM_BANNER -> PremiumHeaderViewHolder(PremiumHeaderViewHolder.inflate(LayoutInflater.from(parent.context), parent),onPremiumClick)
            VIEW_TYPE_TOPIC -> TopicLessonViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_category_with_lesson, parent, false))
            else -> throw IllegalStateException("Unhandled view type")
        }
    }

    // Bind the different data in all differents views
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The topic index is the position minus the header count. For example, non-premium
        // position 3 maps to topic 2.
        when (holder) {
            is PremiumHeaderViewHolder -> holder.bind()
            is TopicLessonViewHolder -> holder.bind(dataList[position - getHeaderCount()])
        }
    }

    // Total number of view
    override fun getItemCount(): Int {
        // Premium shows one row per topic, so an empty list shows nothing. Non-premium always
        // shows at least the banner.
        return dataList.size + getHeaderCount()
    }

    override fun getItemViewType(position: Int): Int {
        // Check the type of the view that you need to create
        val itemType =
            if (!isPremium && position == 0) {
                VIEW_TYPE_PREMIUM_BANNER
            } else {
                VIEW_TYPE_TOPIC
            }
        return itemType
    }

    fun setDataList(list: Collection<TopicLessonItemModel>, isPremium: Boolean) {
        dataList.clear()
        dataList.addAll(list)
        this.isPremium = isPremium
        // Full refresh, because toggling isPremium adds or removes the banner and shifts all rows.
        notifyDataSetChanged()
    }

    fun cancelRequestMedia() {
        // Uses the same tag that TopicLessonViewHolder passes to loadMediaCard. TAG is the class
        // name, so every instance shares it.
        MediaOkulusUtils.cancel(TAG)
    }


    /**
     * View holder for the Topic
     */
    inner class TopicLessonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(categoryItemModel: TopicLessonItemModel) {
            val context = itemView.context

            val numberOfSub = categoryItemModel.nbSubTopics
            val numberOfLessons = categoryItemModel.nbLessons
            // Topics with sub-topics show the sub-topic count, and all others show the lesson
            // count.
            val description = if (categoryItemModel.nbSubTopics > 0) {
                context.resources.getQuantityString(R.plurals.subtopic, numberOfSub, numberOfSub)
            } else {
                context.resources.getQuantityString(R.plurals.lessons, numberOfLessons, numberOfLessons)
            }

            // Load the image of the top with pass the image id, a ImageView and a TAG
            val imageId = categoryItemModel.imageId
            // Tagged with TAG, the same tag cancelRequestMedia passes.
            updateImage(imageId, itemView.findViewById<ImageView>(R.id.item_image))

            itemView.findViewById<TextView>(R.id.item_title).text = categoryItemModel.name
            itemView.findViewById<TextView>(R.id.item_description).text = description
            itemView.findViewById<ProgressBar>(R.id.item_progress).progress = categoryItemModel.progress

            itemView.setOnClickListener { onTopicClickListener.onCategoryItemClicked(categoryItemModel) }
        }

        private fun updateImage(imageId: String, iconImageView: ImageView) {
            MediaOkulusUtils.loadMediaCard(imageId, iconImageView, TAG)
        }
    }


    /**
     * interface to activate the click the lesson in the presentation
     */
    interface OnTopicClickListener {
        fun onCategoryItemClicked(topic: TopicLessonItemModel)
    }

    /**
     * Helper to know if you need the premium banner header
     */
    private fun getHeaderCount(): Int {
        // Only the premium banner counts as a header here, so premium users get none.
        return if (!isPremium) 1 else 0
    }
}
