package com.garrino.examen.presentation.faq

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.garrino.cdr.domain.faq.FaqQuestion
import com.garrino.cdr.presentation.faq.FaqCategoryAdapter
import com.garrino.cdr.presentation.utils.setHtml
import com.cyvivik.garrino.codedelaroute.R
import com.cyvivik.garrino.codedelaroute.databinding.ItemFaqCollapsingCardBinding
import com.cyvivik.garrino.codedelaroute.databinding.ItemFaqHeaderBinding
import com.ravenfeld.easyvideoplayer.EasyVideoPlayer
import kotlin.math.abs

/**
 * Adapter whose position 0 is a category header and whose later positions are the questions in
 * filteredFaqQuestionList, each shown as a collapsible card that can hold a video player.
 */
class FaqAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater by lazy { LayoutInflater.from(context) }
    private val faqQuestionList = mutableListOf<FaqQuestion>()
    private val faqCategoryList = mutableListOf<String>()
    private val filteredFaqQuestionList = mutableListOf<FaqQuestion>()
    /**
     * Holds indices into filteredFaqQuestionList, not adapter positions, so a filter change makes
     * them point at different questions.
     */
    private val expandedPositionList = mutableListOf<Int>()
    /**
     * Tracks every player inflated by updateVideo so onDetachedFromRecyclerView can release them;
     * an entry is removed whenever its container is cleared, keeping the list to live players.
     */
    private val playerList = mutableListOf<EasyVideoPlayer>()

    companion object {

        private const val VIEW_TYPE_HEADER = 0
        private const val VIEW_TYPE_QUESTION = 1

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {

        VIEW_TYPE_HEADER -> HeaderViewHolder(ItemFaqHeaderBinding.inflate(inflater, parent, false))

        VIEW_TYPE_QUESTION -> QuestionViewHolder(ItemFaqCollapsingCardBinding.inflate(inflater, parent, false))

        else -> throw IllegalStateException("Unhandled view type")

    }

    /**
     * The header takes position 0, so questions are shifted by one: adapter position 3 binds
     * filteredFaqQuestionList[2] and uses 2 as its expanded-state key.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HeaderViewHolder -> holder.bind()
            is QuestionViewHolder -> holder.bind(filteredFaqQuestionList[position - 1], position - 1)
        }
    }

    /**
     * The extra slot is the header, so an empty question list still yields a count of 1 and the
     * header stays visible.
     */
    override fun getItemCount(): Int = filteredFaqQuestionList.size + 1

    /**
     * The "all categories" label is put first in the category list, and the filtered list is reset
     * to every question.
     */
    fun setData(faqQuestionList: List<FaqQuestion>, categoryList: List<String>) {
        with(faqCategoryList) {
            clear()
            add(context.getString(R.string.all_faq_categories))
            addAll(categoryList)
        }
        with(this.faqQuestionList) {
            clear()
            addAll(faqQuestionList)
        }
        with(filteredFaqQuestionList) {
            clear()
            addAll(faqQuestionList)
        }
        notifyDataSetChanged()
    }

    /**
     * A category equal to the "all" label matches every question; any other value keeps only
     * questions whose category is exactly that string.
     */
    fun onCategorySelected(category: String) {
        filteredFaqQuestionList.clear()
        val allCategory = context.getString(R.string.all_faq_categories)
        filteredFaqQuestionList.addAll(faqQuestionList.filter {
            category == allCategory || it.category == category
        })
        // Cleared because the stored indices would otherwise expand whatever question now sits at
        // the same index.
        expandedPositionList.clear()
        notifyDataSetChanged()
    }

    /**
     * Releases each player still tracked when the adapter leaves its RecyclerView.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        playerList.forEach {
            it.release()
        }
    }

    /**
     * A player exists only while its card is on the window; attaching rebuilds it if the card is
     * expanded and has a URL.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        (holder as? QuestionViewHolder)?.updateVideo(true)
    }

    /**
     * Detaching takes the else branch of updateVideo, releasing and removing any player in the
     * container.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        (holder as? QuestionViewHolder)?.updateVideo(false)
    }

    /**
     * Only position 0 is the header; every other position is a question.
     */
    override fun getItemViewType(position: Int): Int = when (position) {

        0 -> VIEW_TYPE_HEADER

        else -> VIEW_TYPE_QUESTION

    }

    inner class HeaderViewHolder(private val binding: ItemFaqHeaderBinding)
        : RecyclerView.ViewHolder(binding.root) {

        fun bind() {
            // The category adapter is created only the first time; later binds keep the existing
            // one.
            if (binding.root.adapter == null) {
                binding.root.adapter = FaqCategoryAdapter(context, faqCategoryList, this@FaqAdapter::onCategorySelected)
            }
        }

    }

    inner class QuestionViewHolder(val binding: ItemFaqCollapsingCardBinding)
        : RecyclerView.ViewHolder(binding.root) {

        private var isExpanded = false
        private var videoUrl: String? = null

        /**
         * videoUrl is stored before the state is displayed, because displayExpandedState calls
         * updateVideo, which reads it.
         */
        fun bind(question: FaqQuestion, positionInList: Int) {
            videoUrl = question.videoUrl
            with(binding) {
                collapsingCardTitle.text = question.label
                collapsingCardContent.setHtml(question.text,)
            }

            if (positionInList in expandedPositionList) {
                displayExpandedState()
            } else {
                displayCollapsedState()
            }

            // The listener toggles this question's index and redraws only this holder, without
            // notifying the adapter.
            binding.collapsingCardTitle.setOnClickListener {
                if (positionInList in expandedPositionList) {
                    expandedPositionList.remove(positionInList)
                    displayCollapsedState()
                } else {
                    expandedPositionList.add(positionInList)
                    displayExpandedState()
                }
            }
        }

        /**
         * Old players in the container are released and removed before a new one is added, so the
         * container holds at most one player and playerList stays in step with it.
         */
        fun updateVideo(isAttachedToWindow: Boolean) {
            if (isAttachedToWindow && isExpanded && !videoUrl.isNullOrBlank()) {
                binding.videoContainer.visibility = View.VISIBLE
                binding.videoContainer.children.forEach {
                    (it as? EasyVideoPlayer)?.let { oldPlayer ->
                        oldPlayer.release()
                        playerList.remove(oldPlayer)
                    }
                }
                binding.videoContainer.removeAllViews()
                // Inflated with attachToRoot false, so addView below is what inserts it into the
                // container.
                val view = inflater.inflate(R.layout.view_videoview_question, binding.videoContainer, false) as EasyVideoPlayer
                playerList.add(view)
                // View id derived from the video URL and position; a zero hash keeps the default id
                val hashCode = "$videoUrl${adapterPosition}".hashCode()
                if (hashCode != 0) {
                    view.id = abs(hashCode)
                }
                // With autoplay, expanding a card with a video starts playback as soon as the
                // player is added.
                view.setAutoPlay(true)
                view.setSource(Uri.parse(videoUrl))
                binding.videoContainer.addView(view)
            } else {
                binding.videoContainer.visibility = View.GONE
                binding.videoContainer.children.forEach {
                    (it as? EasyVideoPlayer)?.let { playerView ->
                        playerView.release()
                        playerList.remove(playerView)
                    }
                }
                binding.videoContainer.removeAllViews()
            }
        }

        /**
         * isExpanded must be set before updateVideo(true), since updateVideo only builds a player
         * when isExpanded is true.
         */
        private fun displayExpandedState() {
            isExpanded = true
            binding.collapsingCardTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_collapse_arrow_up, 0)
            binding.collapsingCardContent.isVisible = true
            updateVideo(true)
        }

        /**
         * Performs the same teardown as updateVideo's else branch directly, so collapsing releases
         * the player even while the card is attached.
         */
        private fun displayCollapsedState() {
            isExpanded = false
            binding.collapsingCardTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_collapse_arrow_down, 0)
            binding.collapsingCardContent.isVisible = false
            binding.videoContainer.visibility = View.GONE
            binding.videoContainer.children.forEach {
                (it as? EasyVideoPlayer)?.let { playerView ->
                    playerView.release()
                    playerList.remove(playerView)
                }
            }
            binding.videoContainer.removeAllViews()
        }

    }

}
