/*
 * Lists lessons under a progress header, with a premium banner above the header for users who are
 * not premium. setDataList replaces the lessons and the premium flag together and refreshes the
 * whole list. The flag decides, through headerCount, whether one or two leading rows come before
 * the lessons, and getItemCount, getItemViewType and onBindViewHolder all rely on it. Each lesson
 * row is drawn locked or unlocked from the lesson's premium flag and the user's, and tapping it
 * reports the lesson to the OnItemClickListener, while a tap on the banner calls onPremiumClick.
 * The progress value is fixed at construction and shown as a percentage and a bar.
 */
package com.garrino.cdr.presentation.ui.adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.garrino.cdr.domain.Status
import com.garrino.cdr.presentation.model.learning.LessonItemModel
import com.garrino.cdr.presentation.utils.MediaOkulusUtils
import com.cyvivik.garrino.codedelaroute.R

class LessonAdapter(
  private val progress: Int,
  private val onPremiumClick: () -> Unit,
  private val onItemClickListener: OnItemClickListener
) :
  RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        private const val VIEW_TYPE_PREMIUM_BANNER = 0
        private const val VIEW_TYPE_HEADER = 1
        private const val VIEW_TYPE_LESSON = 2
        private val TAG = LessonAdapter::class.java.simpleName
    }

    private val dataList = ArrayList<LessonItemModel>()
    /**
     * Starts true, so before the first setDataList the list holds just the header row and no
     * banner.
     */
    private var isUserPremium = true

    /**
     * The banner holder gets onPremiumClick and takes its layout from its own inflate helper; the
     * other two types inflate their layouts directly.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_PREMIUM_BANNER -> PremiumHeaderViewHolder(
                PremiumHeaderViewHolder.inflate(LayoutInflater.from(parent.context), parent),
                onPremiumClick
            )
            VIEW_TYPE_HEADER -> HeaderViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.header_lesson_list,
                    parent,
                    false
                )
            )
            VIEW_TYPE_LESSON -> LessonViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.item_lesson,
                    parent,
                    false
                )
            )
            else -> throw IllegalStateException("Unhandled view type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        //fill the holder
        when (holder) {
            is HeaderViewHolder -> holder.bind(progress)
            is PremiumHeaderViewHolder -> holder.bind()
            is LessonViewHolder -> {
                // Lesson rows start after the leading rows; for a non-premium user, row 2 is
                // lesson 0.
                val lesson = dataList[position - headerCount]
                holder.bind(lesson)
            }
        }
    }

    override fun getItemCount(): Int {
        return dataList.size + headerCount
    }

    /**
     * For premium users, row 0 is the header and rows 1 onward are lessons. For others, row 0 is
     * the banner, row 1 the header and rows 2 onward are lessons; for example, 5 lessons for a
     * non-premium user give 7 rows, with lessons on rows 2–6.
     */
    override fun getItemViewType(position: Int): Int {
        return when {
            isUserPremium && position == 0 -> VIEW_TYPE_HEADER
            isUserPremium.not() && position == 0 -> VIEW_TYPE_PREMIUM_BANNER
            isUserPremium.not() && position == 1 -> VIEW_TYPE_HEADER
            else -> VIEW_TYPE_LESSON
        }
    }

    /**
     * Number of rows before the first lesson: the header, plus the banner when the user is not
     * premium.
     */
    private val headerCount get() = if (isUserPremium) 1 else 2 // @TODO : fix magic number here

    /**
     * The items are copied into dataList rather than the collection being kept. The flag is set
     * before notifyDataSetChanged so the refresh already sees the new leading row count.
     */
    fun setDataList(list: Collection<LessonItemModel>, isUserPremium: Boolean) {
        dataList.clear()
        dataList.addAll(list)
        this.isUserPremium = isUserPremium
        notifyDataSetChanged()
    }

    /**
     * Cancels whatever MediaOkulusUtils holds under this adapter's class-name tag.
     */
    fun cancelRequestMedia() {
        MediaOkulusUtils.cancel(TAG)
    }

    private class HeaderViewHolder(itemView: View) :
      RecyclerView.ViewHolder(itemView) {
        /**
         * The percent string is formatted with the same progress value that sets the bar.
         */
        fun bind(progress: Int) {
            (itemView.findViewById<View>(R.id.percent) as TextView).text =
                itemView.context.getString(R.string.percent, progress)
            (itemView.findViewById<View>(R.id.progress_bar) as ProgressBar).progress = progress
        }
    }

    /**
     * Inner, so it can read the adapter's isUserPremium and onItemClickListener.
     */
    inner class LessonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(lessonItemModel: LessonItemModel) {
            val context = itemView.context
            (itemView.findViewById<View>(R.id.item_title) as TextView).text = lessonItemModel.name
            updateLessonStatus(lessonItemModel, context)
            // Replaced on every bind, so a reused row reports the lesson it currently shows.
            itemView.setOnClickListener { onItemClickListener.onLessonItemClicked(lessonItemModel) }
        }

        /**
         * Rows are reused, so every branch sets the deco's visibility, the card colour, the title
         * colour and the visibility of both the state and premium icons, overwriting whatever an
         * earlier lesson left.
         */
        private fun updateLessonStatus(lessonItem: LessonItemModel, context: Context) {
            val status = lessonItem.status
            // A premium lesson is locked only for a non-premium user; for a premium user it falls
            // to the normal branch with its status icon.
            if (lessonItem.isPremium && !isUserPremium) {
                itemView.findViewById<View>(R.id.item_state).visibility = View.GONE // don't draw the square state
                itemView.findViewById<View>(R.id.item_premium).visibility = View.VISIBLE // draw the premium image
                // A highlighted locked lesson uses the premium card colour with a white icon and
                // title; a plain locked lesson uses a white card, the standard premium icon and
                // the premium title colour.
                if (lessonItem.isHighlight) {
                    itemView.findViewById<View>(R.id.item_deco).visibility = View.VISIBLE
                    (itemView.findViewById<View>(R.id.lesson_card_view) as CardView).setCardBackgroundColor(
                      ContextCompat.getColor(
                        itemView.context,
                        R.color.premium
                      )
                    )
                    (itemView.findViewById<View>(R.id.item_premium) as ImageView).setImageResource(R.drawable.ic_item_premium_white)
                    (itemView.findViewById<View>(R.id.item_title) as TextView).setTextColor(
                      Color.rgb(
                        255,
                        255,
                        255
                      )
                    )
                } else {
                    itemView.findViewById<View>(R.id.item_deco).visibility = View.GONE
                    (itemView.findViewById<View>(R.id.lesson_card_view) as CardView).setCardBackgroundColor(
                       Color.rgb(255, 255, 255)
                    )
                    (itemView.findViewById<View>(R.id.item_premium) as ImageView).setImageResource(R.drawable.ic_item_premium)
                    (itemView.findViewById<View>(R.id.item_title) as TextView).setTextColor(
                        ContextCompat.getColor(itemView.context, R.color.lessonItemTitleColorPremium)
                    )
                }
            } else {
                itemView.findViewById<View>(R.id.item_deco).visibility = View.GONE
                (itemView.findViewById<View>(R.id.lesson_card_view) as CardView).setCardBackgroundColor(
                  Color.rgb(255, 255, 255)
                )
                (itemView.findViewById<View>(R.id.item_title) as TextView).setTextColor(
                    ContextCompat.getColor(itemView.context, R.color.lessonItemTitleColor)
                )
                itemView.findViewById<View>(R.id.item_state).visibility = View.VISIBLE
                itemView.findViewById<View>(R.id.item_premium).visibility = View.GONE

                // Identity check on Status: PROGRESS shows the in-progress icon, END shows the
                // read icon, and any other status shows the unread icon.
                val icon = if (status === Status.PROGRESS) R.drawable.ic_progress_read else if (status === Status.END) R.drawable.ic_read else R.drawable.ic_unread
                (itemView.findViewById<View>(R.id.item_state) as ImageView).setImageDrawable(
                  AppCompatResources.getDrawable(
                    context,
                    icon
                  )
                )
            }
        }
    }

    /**
     * The adapter always passes the bound lesson, though the parameter type allows null.
     */
    interface OnItemClickListener {
        fun onLessonItemClicked(lessonItemModel: LessonItemModel?)
    }
}
