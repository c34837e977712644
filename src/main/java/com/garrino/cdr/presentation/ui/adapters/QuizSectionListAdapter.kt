/*
 * Lists the quiz sections for the exam type read from the context, one row per section, showing
 * its title, description and icon. Tapping a row passes that section to onSectionClick.
 */
package com.garrino.cdr.presentation.ui.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garrino.cdr.presentation.model.core.QuizSection
import com.garrino.cdr.utils.getExamType
import com.cyvivik.garrino.codedelaroute.R

class QuizSectionListAdapter constructor(
    private val context: Context,
    private val onSectionClick: (QuizSection) -> Unit
) : RecyclerView.Adapter<QuizSectionListAdapter.QuizSectionViewHolder>() {

    private val inflater by lazy { LayoutInflater.from(context) }
    /**
     * The list is computed once, when the adapter is constructed, so a later change of exam type
     * only shows up in a new adapter.
     */
    private val sectionList: List<QuizSection> = QuizSection.getSectionList(context.getExamType())

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuizSectionViewHolder = inflater
        .inflate(R.layout.item_quiz_section, parent, false)
        .run { QuizSectionViewHolder(this) }

    override fun getItemCount(): Int = sectionList.size

    override fun onBindViewHolder(holder: QuizSectionViewHolder, position: Int) {
        holder.bind(sectionList[position])
    }

    inner class QuizSectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The views are looked up by id on every bind. The click listener is replaced each time,
         * so a recycled row reports the section now bound to it.
         */
        fun bind(section: QuizSection) = itemView.run {
            findViewById<TextView>(R.id.item_quiz_section_title).text = this@QuizSectionListAdapter.context.getString(section.titleResource)
            findViewById<TextView>(R.id.item_quiz_section_description).text = this@QuizSectionListAdapter.context.getString(section.descriptionResource)
            findViewById<ImageView>(R.id.item_quiz_section_icon).setImageResource(section.iconId)
            setOnClickListener { onSectionClick(section) }
        }
    }
}
