/*
 * Feeds a RecyclerView with a header row followed by road signs, where the header depends on
 * premium status. Non-premium users see an upsell header and only the first signs in full, while
 * premium users get a learned-progress header with filter tabs. setData replaces the backing list
 * and the premium flag. The premium header's filter taps swap listToDisplay for a filtered list
 * and refresh everything. Position 0 always belongs to the header, so sign positions are offset by
 * one, and getItemViewType picks the holder type for each position.
 */
package com.garrino.cdr.presentation.ui.adapters

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.TextAppearanceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garrino.cdr.data.engine.AnalyticsEngine
import com.garrino.cdr.domain.flashcards.model.RoadSign
import com.garrino.cdr.presentation.model.core.Navigation
import com.garrino.cdr.presentation.model.flashcards.RoadSignListModel
import com.garrino.cdr.presentation.ui.activities.HomeActivity
import com.cyvivik.garrino.codedelaroute.R

class RoadSignAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater: LayoutInflater by lazy { LayoutInflater.from(context) }
    private val roadSignList = ArrayList<RoadSign>()
    private var selectedFilter = Filter.ALL
    /**
     * Starts as the very same list object as roadSignList, so setData's clear and addAll show
     * through here until a filter click assigns a different list.
     */
    private var listToDisplay: List<RoadSign> = roadSignList
    private var isPremium = false

    companion object {
        /**
         * Number of sign rows shown in full to non-premium users; positions 1 through this value
         * are real signs.
         */
        private const val FREE_ROAD_SIGN_COUNT = 10

        private const val VIEW_TYPE_GO_PREMIUM_HEADER = 0
        private const val VIEW_TYPE_PREMIUM_HEADER = 1
        private const val VIEW_TYPE_ROAD_SIGN = 2
        private const val VIEW_TYPE_ROAD_SIGN_HIDDEN = 3
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType) {
            VIEW_TYPE_GO_PREMIUM_HEADER -> GoPremiumHeaderViewHolder(inflater.inflate(R.layout.item_road_sign_go_premium__header, parent, false))
            VIEW_TYPE_PREMIUM_HEADER -> PremiumHeaderViewHolder(inflater.inflate(R.layout.item_road_sign_premium_header, parent, false))
            VIEW_TYPE_ROAD_SIGN -> RoadSignViewHolder(inflater.inflate(R.layout.item_road_sign, parent, false))
            VIEW_TYPE_ROAD_SIGN_HIDDEN -> RoadSignHiddenViewHolder(inflater.inflate(R.layout.item_road_sign_hidden, parent, false))
            else -> throw IllegalStateException("Unhandled view type")
        }
    }

    // One extra row for the header
    override fun getItemCount(): Int {
        return listToDisplay.size + 1
    }

    /**
     * Positions are shifted by one for the header, so position 1 binds listToDisplay[0]. Hidden
     * rows get no binding because their layout is static.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder) {
            is RoadSignViewHolder -> holder.bind(listToDisplay[position- 1])
            is PremiumHeaderViewHolder -> holder.bind()
            is GoPremiumHeaderViewHolder -> holder.bind()
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            position == 0 && isPremium -> VIEW_TYPE_PREMIUM_HEADER
            position == 0 && !isPremium -> VIEW_TYPE_GO_PREMIUM_HEADER
            // With 15 signs and no premium, positions 1 to 10 show signs and positions 11 to 15
            // become hidden rows. The header checks run first, so position 0 is never hidden.
            !isPremium && position > FREE_ROAD_SIGN_COUNT -> VIEW_TYPE_ROAD_SIGN_HIDDEN
            else -> VIEW_TYPE_ROAD_SIGN
        }
    }

    /**
     * Copies into the existing list instead of reassigning it, which keeps listToDisplay pointing
     * at it while the ALL filter is in effect. The full refresh also rebuilds the header.
     */
    fun setData(model: RoadSignListModel) {
        roadSignList.clear()
        roadSignList.addAll(model.roadSignList)
        isPremium = model.isPremium

        notifyDataSetChanged()
    }

    inner class GoPremiumHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each bind replaces the click listener. A tap logs an analytics event before opening
         * HomeActivity with the premium navigation action.
         */
        fun bind(): Unit = with(itemView) {
            setOnClickListener {
                AnalyticsEngine.getInstance(this@RoadSignAdapter.context).logEvent("tap_premium_flashcards")
                this@RoadSignAdapter.context.startActivity(
                        HomeActivity.buildIntent(this@RoadSignAdapter.context,
                                Navigation.NavigationBuilder()
                                        .setActionId(R.id.action_premium).build())
                )
            }
        }
    }

    inner class PremiumHeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(): Unit = with(itemView) {
            // A sign counts as learned once it has been recognised at least twice
            val learnedRoadSignCount = roadSignList.count { it.recognitionCount >= 2 }
            val learnedSignCounterText = SpannableString(String.format("%d/%d", learnedRoadSignCount, roadSignList.size))
            // The span runs from index 0 to the digit count of the learned number, so with 3 of 40
            // learned the text "3/40" styles just "3", and with 12 learned it styles "12".
            learnedSignCounterText.setSpan(TextAppearanceSpan(this@RoadSignAdapter.context, R.style.RoadSignCounter), 0, learnedRoadSignCount.toString().length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            findViewById<TextView>(R.id.learned_sign_counter).text = learnedSignCounterText

            // Computed in floating point so the percentage is not truncated before dividing: 3 of
            // 40 gives 7.5, shown as 7. An empty list yields NaN, which toInt turns into 0.
            findViewById<ProgressBar>(R.id.learned_road_sign_progress_bar).progress = ((100f * learnedRoadSignCount) / roadSignList.size).toInt()

            // Selection state marks the current tab and also drives onFilterClick, which ignores
            // taps on an already selected tab.
            findViewById<TextView>(R.id.filter_all).isSelected = selectedFilter == Filter.ALL
            findViewById<TextView>(R.id.filter_learned).isSelected = selectedFilter == Filter.LEARNED
            findViewById<TextView>(R.id.filter_not_learned).isSelected = selectedFilter == Filter.NOT_LEARNED

            findViewById<TextView>(R.id.filter_all).setOnClickListener { onFilterClick(it, Filter.ALL) }
            findViewById<TextView>(R.id.filter_learned).setOnClickListener { onFilterClick(it, Filter.LEARNED) }
            findViewById<TextView>(R.id.filter_not_learned).setOnClickListener { onFilterClick(it, Filter.NOT_LEARNED) }
        }

        private fun onFilterClick(view: View, filter: Filter) {
            if (!view.isSelected) {
                selectedFilter = filter
                listToDisplay = getListToDisplay(filter)

                // Refreshes the whole list, which rebinds this header so the tab selection matches
                // selectedFilter.
                notifyDataSetChanged()
            }
        }

        /**
         * ALL hands back the backing list itself rather than a copy. The other filters build new
         * lists using the same two-recognition threshold as the header count.
         */
        private fun getListToDisplay(filter: Filter): List<RoadSign> {
            return when(filter) {
                Filter.ALL -> roadSignList
                Filter.LEARNED -> roadSignList.filter { it.recognitionCount >= 2 }
                Filter.NOT_LEARNED -> roadSignList.filter { it.recognitionCount < 2 }
            }
        }
    }

    inner class RoadSignViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(roadSign: RoadSign): Unit = with(itemView) {
            findViewById<TextView>(R.id.sign_description).text = roadSign.name
            findViewById<ImageView>(R.id.sign_image).setImageResource(when {
                // getIdentifier looks the drawable up by name in the app package. Blank names skip
                // the lookup and pass 0, the same value getIdentifier returns when no match
                // exists.
                roadSign.imageResourceName.isNotBlank() -> this@RoadSignAdapter.context.resources.getIdentifier(roadSign.imageResourceName, "drawable", this@RoadSignAdapter.context.packageName)
                else -> 0
            })
            findViewById<View>(R.id.sign_learned_indicator).visibility = when {
                // Uses the same learned rule as the header counter and the filters.
                roadSign.recognitionCount >= 2 -> View.VISIBLE
                else -> View.GONE
            }
        }
    }

    /**
     * Carries no binding, so the hidden row's look comes entirely from its layout.
     */
    inner class RoadSignHiddenViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    /**
     * Chooses which signs fill listToDisplay; only the premium header's tabs change it.
     */
    enum class Filter {
        ALL, LEARNED, NOT_LEARNED
    }
}
