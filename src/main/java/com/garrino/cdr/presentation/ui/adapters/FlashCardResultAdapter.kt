/*
 * Shows the results of a flashcard session as a list with up to two sections: signs counted as
 * learned, then all other signs, each headed by a title row. The constructor sorts the given cards
 * once into two lists. getItemCount, getItemViewType and onBindViewHolder all derive rows from
 * those two list sizes, so they must agree on one layout: a title, its section's cards, then the
 * second title and its cards. An empty section gets neither a title nor rows.
 */
package com.garrino.cdr.presentation.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garrino.cdr.presentation.model.flashcards.FlashcardModel
import com.cyvivik.garrino.codedelaroute.R

class FlashCardResultAdapter(private val context: Context, flashCardList: ArrayList<FlashcardModel>)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  private val inflater by lazy { LayoutInflater.from(context) }
  
  /**
   * The constructor list is not kept, so later changes to it never reach the adapter.
   */
  private val learnedSignsList: ArrayList<FlashcardModel> = arrayListOf()
  private val otherSignsList: ArrayList<FlashcardModel> = arrayListOf()

  init {
    // A card counts as learned once recognitionCount reaches 2. For example, counts 0 and 1 go to
    // otherSignsList and 2 or more go to learnedSignsList, each keeping input order.
    flashCardList.forEach { signModel ->
      if (signModel.recognitionCount >= 2) {
        learnedSignsList.add(signModel)
      } else {
        otherSignsList.add(signModel)
      }
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return when (viewType) {
      VIEW_TYPE_TITLE -> {
        val titleView = inflater.inflate(R.layout.item_flash_card_result_title, parent, false)
        TitleViewHolder(titleView)
      }
      VIEW_TYPE_LEARNED_SIGN -> {
        val signView = inflater.inflate(R.layout.item_road_sign, parent, false)
        LearnedSignViewHolder(signView)
      }
      VIEW_TYPE_OTHER_SIGN -> {
        val signView = inflater.inflate(R.layout.item_other_road_sign, parent, false)
        OtherSignViewHolder(signView)
      }
      else -> throw IllegalStateException("Unhandled view type")
    }
  }

  override fun getItemCount(): Int {
    var count = 0
    // each non-empty section adds its items plus one title row
    if (learnedSignsList.isNotEmpty()) {
      count += learnedSignsList.size + 1
    }
    if (otherSignsList.isNotEmpty()) {
      count += otherSignsList.size + 1
    }
    
    return count
  }

  /**
   * Row 0 is always a title. With learned signs present, row learned.size+1 is the second title.
   * For example, 3 learned and 2 other signs give 7 rows: 0 title, 1–3 learned, 4 title, 5–6
   * other. With no learned signs, row 0 is the only title and every later row is an other sign,
   * because position < 1 never holds past row 0.
   */
  override fun getItemViewType(position: Int): Int {
    return when {
      position == 0 || learnedSignsList.isNotEmpty() && position == learnedSignsList.size + 1 -> {
        VIEW_TYPE_TITLE
      }
      position < learnedSignsList.size + 1 -> VIEW_TYPE_LEARNED_SIGN
      else -> VIEW_TYPE_OTHER_SIGN
    }
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    when (holder) {
      is TitleViewHolder -> holder.bind()

      is LearnedSignViewHolder -> {
        // Row 0 is the learned title, so learned row n maps to index n-1.
        val flashCard = learnedSignsList[position - 1]
        holder.bind(flashCard)
      }

      is OtherSignViewHolder -> {
        // Skips the learned section and its title when they exist, and the -1 below skips the
        // other-signs title. With 3 learned, row 5 gives 5-4-1 = 0, the first other sign; with
        // none learned, row 1 gives 1-0-1 = 0.
        val otherSignPosition = position - if (learnedSignsList.isEmpty()) 0 else learnedSignsList.size + 1
        val flashCard = otherSignsList[otherSignPosition - 1]
        holder.bind(flashCard)
      }
    }
  }
  
  inner class TitleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bind() {
      // The title depends only on the row. Row 0 heads the learned section when one exists; any
      // other title row, or row 0 with no learned signs, heads the other signs.
      if (adapterPosition == 0 && !learnedSignsList.isEmpty()) {
        (itemView as TextView).text = context.getString(R.string.flash_card_result_learned_signs_title)
      } else {
        (itemView as TextView).text = context.getString(R.string.flash_card_result_other_signs_title)
      }
    }

  }

  inner class LearnedSignViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bind(flashCard: FlashcardModel) {
      itemView.findViewById<View>(R.id.sign_learned_indicator).visibility = View.VISIBLE
      itemView.findViewById<TextView>(R.id.sign_description).text = flashCard.name
      // A blank name maps to 0, the same value getIdentifier returns when no drawable has that
      // name, and that 0 is then passed to setImageResource.
      val signImage = if(flashCard.imageResourceName.isNotBlank()) context.resources.getIdentifier(
        flashCard.imageResourceName, "drawable", context.packageName) else 0
      itemView.findViewById<ImageView>(R.id.sign_image).setImageResource(signImage)
    }
  }

  inner class OtherSignViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bind(flashCard: FlashcardModel) {
      // Comparing with true sends both false and null to the wrong-answer icon.
      val answerIcon = if (flashCard.correctlyAnswered == true) R.drawable.ic_flashcard_right_answer
          else R.drawable.ic_flashcard_wrong_answer
      itemView.findViewById<ImageView>(R.id.sign_answer).setImageResource(answerIcon)
      itemView.findViewById<TextView>(R.id.sign_description).text = flashCard.name
      val signImage = if(flashCard.imageResourceName.isNotBlank()) context.resources.getIdentifier(
          flashCard.imageResourceName, "drawable", context.packageName) else 0
      itemView.findViewById<ImageView>(R.id.sign_image).setImageResource(signImage)
    }
  }
  
  companion object {
    /**
     * View type ids shared by getItemViewType and onCreateViewHolder; any other value makes
     * onCreateViewHolder throw.
     */
    private const val VIEW_TYPE_TITLE = 0
    private const val VIEW_TYPE_LEARNED_SIGN = 1
    private const val VIEW_TYPE_OTHER_SIGN = 2
  } 
}
