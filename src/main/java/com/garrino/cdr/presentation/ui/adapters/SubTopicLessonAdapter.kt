/*
 * Feeds a RecyclerView with a sub-topic screen: a header row showing overall progress and a cover
 * image, then one row per sub-topic. For non-premium users it adds a premium banner on top and up
 * to two ad rows between the sub-topics. setDataList swaps in the rows and the premium flag, then
 * triggers a full rebind. getItemViewType, getItemCount and getPositionInDataList each derive the
 * layout from that flag and the list size, so they must use the same slot arithmetic. Ad holders
 * are tracked weakly so onDestroy can release them, and image loads are tagged so
 * cancelRequestMedia can stop them.
 */
package com.garrino.cdr.presentation.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garrino.cdr.presentation.model.learning.SubTopicLessonItemModel
import com.garrino.cdr.presentation.utils.MediaOkulusUtils
import com.cyvivik.garrino.codedelaroute.R

import java.lang.ref.WeakReference
import java.util.Locale

/**
 * imageId and progress are fixed for the adapter's lifetime and are read only by the header row.
 */
class SubTopicLessonAdapter(
        private val imageId: String,
        private val progress: Int,
        private val onSubTopicClickListener: OnSubTopicClickListener,
        private val onPremiumClick: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val VIEW_TYPE_PREMIUM_BANNER = 0
        private const val VIEW_TYPE_HEADER = 1
        private const val VIEW_TYPE_SUB_TOPIC = 2
        private const val VIEW_TYPE_AD = 3

        /**
         * Ad slots are counted in sub-topic rows after the headers: the first ad follows three
         * rows and the second follows eight, which is one position further because the first ad
         * sits before it.
         */
        private const val FIRST_AD_INDEX = 3
        private const val SECOND_AD_INDEX = 8

        private val TAG: String = SubTopicLessonAdapter::class.java.simpleName
    }

    // Data source
    private val dataList = ArrayList<SubTopicLessonItemModel>()
    /**
     * Weak references let holders the RecyclerView discards be collected; onDestroy skips
     * references that are already cleared.
     */
    private val adViewHolderList = ArrayList<WeakReference<AdViewHolder>>()

    // Variable to know if purchased
    private var isPremium: Boolean = true

    // Create the different ViewHolder by check the type of the view
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            VIEW_TYPE_PREMIUM_BANNER -> PremiumHeaderViewHolder(PremiumHeaderViewHolder.inflate(LayoutInflater.from(parent.context), parent),onPremiumClick)
            VIEW_TYPE_HEADER -> HeaderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.header_subtopic, parent, false))
            VIEW_TYPE_SUB_TOPIC -> SubTopicLessonViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_subtopic, parent, false))
            VIEW_TYPE_AD -> {
                AdViewHolder(AdViewHolder.inflate(LayoutInflater.from(parent.context), parent)).also {
                    // Each ad holder is registered here as it is created, so onDestroy can reach
                    // it later.
                    adViewHolderList.add(WeakReference(it))
                }
            }
            else -> throw IllegalStateException("Unhandled view type")
        }
    }

    // Bind the different data in all differents views
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The branch is chosen by holder class rather than view type; the ad at the second slot
        // gets a different identifier from the first.
        when (holder) {
            is PremiumHeaderViewHolder -> holder.bind()
            is HeaderViewHolder -> holder.bind()
            is SubTopicLessonViewHolder -> holder.bind(dataList[getPositionInDataList(position)])
            is AdViewHolder -> { if (position == (getHeaderCount() + SECOND_AD_INDEX + 1)) holder.bind(96971L) else holder.bind(86286L) }
        }
    }

    // Total number of view
    override fun getItemCount(): Int {
        // Example: a non-premium user with 10 sub-topics gets 10 + 2 headers + 2 ads = 14 rows,
        // while a premium user gets 10 + 1 = 11.
        return dataList.size + getHeaderCount() + getAdCount()
    }

    override fun getItemViewType(position: Int): Int {
        // Check the type of the view that you need to create
        val itemType =
                if (!isPremium && position == 0) {
                    VIEW_TYPE_PREMIUM_BANNER
                } else if ((isPremium && position == 0) || (!isPremium && position == 1)) {
                    VIEW_TYPE_HEADER
                } else if (!isPremium && (position == (getHeaderCount() + FIRST_AD_INDEX) || position == (getHeaderCount() + SECOND_AD_INDEX + 1))) {
                    VIEW_TYPE_AD
                } else {
                    VIEW_TYPE_SUB_TOPIC
                }
        return itemType
    }

    /**
     * Because isPremium changes the header count and the ad slots, the whole list is rebound
     * rather than updated item by item.
     */
    fun setDataList(list: Collection<SubTopicLessonItemModel>, isPremium: Boolean) {
        dataList.clear()
        dataList.addAll(list)
        this.isPremium = isPremium
        notifyDataSetChanged()
    }

    fun cancelRequestMedia() {
        // This cancels the loads started under this adapter's TAG, which includes the header
        // image.
        MediaOkulusUtils.cancel(TAG)
    }

    fun onDestroy() {
        // Holders that were already collected are skipped; the list is then emptied, so a second
        // call finds nothing to release.
        adViewHolderList.mapNotNull { it.get() }.forEach { it.onDestroy() }
        adViewHolderList.clear()
    }

    /**
     * Header view holder
     */
    inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind() {
            // The text and the bar both show the same adapter-level progress value.
            itemView.findViewById<TextView>(R.id.percent).text =itemView.context.getString(R.string.percent, progress)
            itemView.findViewById<ProgressBar>(R.id.progress_bar).progress = progress

            // Load the image of the top with pass the image id, a ImageView and a TAG
            updateImage(imageId, itemView.findViewById(R.id.image))
        }

        private fun updateImage(imageId: String, iconImageView: ImageView) {
            MediaOkulusUtils.loadMediaCard(imageId, iconImageView, TAG)
        }
    }

    /**
     * View holder for the SubTopic
     */
    inner class SubTopicLessonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(subTopicItemModel: SubTopicLessonItemModel) {
            val context = itemView.context
            val numberOfLessons = subTopicItemModel.nbLessons
            // The plural form is picked from the lesson count, and the count is also passed as the
            // format argument.
            val numberOfLessonsText = context.resources.getQuantityString(R.plurals.lessons, numberOfLessons, numberOfLessons)

            // The position is zero-padded to two digits, so 3 becomes "03".
            itemView.findViewById<TextView>(R.id.item_position).text = String.format(Locale.getDefault(), "%02d", subTopicItemModel.position)
            itemView.findViewById<TextView>(R.id.item_title).text = subTopicItemModel.name
            itemView.findViewById<TextView>(R.id.item_description).text = numberOfLessonsText
            itemView.findViewById<ProgressBar>(R.id.item_progress).progress = subTopicItemModel.progress

            // The listener is set again on every bind, so a recycled view reports the item it
            // currently shows.
            itemView.setOnClickListener { onSubTopicClickListener.onSubTopicItemClicked(subTopicItemModel) }
        }
    }



    /**
     * interface to activate the click the lesson in the presentation
     */
    interface OnSubTopicClickListener {
        fun onSubTopicItemClicked(subTopicItemModel: SubTopicLessonItemModel)
    }

    /**
     * Helper to know if you need basic header
     */
    private fun getHeaderCount(): Int {
        // Non-premium users get the banner as a second leading row.
        return if (isPremium) 1 else 2
    }

    private fun getAdCount(): Int {
        // An ad is counted only once its slot is reachable: 3 rows unlock the first and 8 rows the
        // second, while premium users get none.
        return if (!isPremium && dataList.size >= 8) 2 else if (!isPremium && dataList.size >= 3) 1 else 0
    }

    /**
     * Helper to get the real position in the data list
     * remove one to the position if you have an ad before it
     * remove two if you have two ads before it
     */
    private fun getPositionInDataList(absolutePosition: Int): Int {
        return when {
            // Trace with two headers: position 4 maps to 4-2 = 2; position 6 is past the first ad
            // and maps to 6-2-1 = 3; position 12 is past both ads and maps to 12-2-2 = 8.
            !isPremium && absolutePosition > getHeaderCount() + SECOND_AD_INDEX + 1 -> absolutePosition - getHeaderCount() - 2
            !isPremium && absolutePosition > getHeaderCount() + FIRST_AD_INDEX -> absolutePosition - getHeaderCount() - 1
            else -> absolutePosition - getHeaderCount()
        }
    }

}
