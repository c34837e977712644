/*
 * Binds DiplomaItemModel objects into ScholarshipSingleTagView cells and keeps a single-choice
 * selection by changing the models' isChecked flags directly. On a click it reads the old state,
 * clears every item, sets the clicked item to the opposite state, tells the listener, and redraws
 * every row. setDataList keeps the caller's list by reference, so flag changes are visible to the
 * caller. reset clears the flags without a redraw.
 */
package com.garrino.cdr.presentation.ui.adapters

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.garrino.cdr.presentation.model.core.DiplomaItemModel
import com.garrino.cdr.presentation.ui.adapters.holders.DiplomaViewHolder
import com.garrino.cdr.presentation.ui.view.ScholarshipSingleTagView

class DiplomaListAdapter : RecyclerView.Adapter<DiplomaViewHolder>() {

    interface OnItemClickListener {
        fun onDiplomaItemClicked(diplomaItemModel: DiplomaItemModel)
    }

    private var dataList: List<DiplomaItemModel> = emptyList()
    private var onItemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DiplomaViewHolder {
        val context = parent.context
        // Cells are built in code rather than inflated, and viewType is ignored because every row
        // uses the same view.
        val view: View = ScholarshipSingleTagView(context)
        return DiplomaViewHolder(view)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: DiplomaViewHolder, position: Int) {
        val diplomaItemModel = dataList[position]
        holder.name.text = diplomaItemModel.name

        (holder.itemView as ScholarshipSingleTagView).setChecked(diplomaItemModel.isChecked)

        holder.itemView.setOnClickListener {
            // The old state must be read before everything is cleared; otherwise a checked item
            // could never be unchecked. Example: B is checked and B is tapped: old state true, all
            // cleared, B becomes false, so nothing is selected. If A is tapped instead, A becomes
            // true and B stays cleared.
            val isChecked: Boolean = diplomaItemModel.isChecked
            dataList.forEach { elem ->
                elem.isChecked = false
            }

            diplomaItemModel.isChecked = !isChecked

            onItemClickListener?.onDiplomaItemClicked(diplomaItemModel)
            // Every row is refreshed because clearing may have changed any of them.
            notifyDataSetChanged()
        }
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    fun setDataList(list: List<DiplomaItemModel>) {
        this.dataList = list
        notifyDataSetChanged()
    }

    fun reset() {
        dataList.forEach { item ->
            item.isChecked = false
        }
    }
}
