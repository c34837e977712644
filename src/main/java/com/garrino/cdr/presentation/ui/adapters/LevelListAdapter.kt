/*
 * Same single-choice pattern as the diploma adapter, but for LevelItemModel. Each click clears
 * every level's isChecked flag, sets the clicked one to the opposite of its old state, notifies
 * the listener, and redraws all rows. The list is held by reference, and no reset method exists
 * here.
 */
package com.garrino.cdr.presentation.ui.adapters

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.garrino.cdr.presentation.model.core.LevelItemModel
import com.garrino.cdr.presentation.ui.adapters.holders.LevelViewHolder
import com.garrino.cdr.presentation.ui.view.ScholarshipSingleTagView

class LevelListAdapter : RecyclerView.Adapter<LevelViewHolder>() {

    interface OnItemClickListener {
        fun onLevelItemClicked(levelItemModel: LevelItemModel)
    }

    private var dataList: List<LevelItemModel> = emptyList()
    private var onItemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LevelViewHolder {
        val context = parent.context
        val view: View = ScholarshipSingleTagView(context)
        return LevelViewHolder(view)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: LevelViewHolder, position: Int) {
        val levelItemModel = dataList[position]
        holder.name.text = levelItemModel.name

        (holder.itemView as ScholarshipSingleTagView).setChecked(levelItemModel.isChecked)

        holder.itemView.setOnClickListener {
            // The old state is read before clearing, so tapping the checked level unchecks it and
            // leaves no level selected.
            val isChecked: Boolean = levelItemModel.isChecked
            dataList.forEach { elem ->
                elem.isChecked = false
            }

            levelItemModel.isChecked = !isChecked
            onItemClickListener?.onLevelItemClicked(levelItemModel)
            // A full refresh is needed because the previously checked row may be anywhere in the
            // list.
            notifyDataSetChanged()
        }
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    fun setDataList(list: List<LevelItemModel>) {
        this.dataList = list
        notifyDataSetChanged()
    }
}
