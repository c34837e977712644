/*
 * Shows category strings as selectable rows, with one selected index shared by every view holder.
 * Tapping a row selects it, and tapping the selected row falls back to index 0. After each tap
 * every row is rebound so its highlight matches the index, and the callback gets the category now
 * selected.
 */
package com.garrino.cdr.presentation.faq

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cyvivik.garrino.codedelaroute.databinding.ItemFaqCategoryBinding

class FaqCategoryAdapter(
    private val context: Context,
    private val categoryList: List<String>,
    private val onCategorySelected: (String) -> Unit
) :
    RecyclerView.Adapter<FaqCategoryAdapter.CategoryViewHolder>() {

    private val inflater: LayoutInflater by lazy { LayoutInflater.from(context) }

    /**
     * Starts at 0, so the first category is highlighted before any tap.
     */
    private var selectedCategoryIndex = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CategoryViewHolder {

        val binding = ItemFaqCategoryBinding.inflate(inflater, parent, false)

        return CategoryViewHolder(binding)
    }

    override fun getItemCount() = categoryList.size

    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {
        holder.bind(categoryList[position], position)
    }

    inner class CategoryViewHolder(private val binding: ItemFaqCategoryBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(category: String, position: Int) {
            with(binding.root) {
                text = category
                isSelected = selectedCategoryIndex == position
                setOnClickListener {

                    // For example, with 2 selected, tapping row 2 gives 0 and tapping row 3 gives
                    // 3; tapping row 0 while it is selected keeps 0.
                    selectedCategoryIndex =
                        if (selectedCategoryIndex == position) 0 else position

                    // Rebinds all rows, so the row that was highlighted before is also redrawn and
                    // loses its highlight.
                    notifyDataSetChanged()

                    // Reports the category that is now selected, which is index 0 when the
                    // selection has just fallen back.
                    onCategorySelected(categoryList[selectedCategoryIndex])
                }
            }
        }
    }
}
