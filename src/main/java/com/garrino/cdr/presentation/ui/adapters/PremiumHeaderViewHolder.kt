/*
 * Binds a become-premium banner row that shows one randomly picked title, description and image
 * from three parallel resource arrays. inflate supplies the row view for a holder, and bind fills
 * it and wires a tap to onPremiumClick. Each bind picks afresh, so a rebound banner may show a
 * different entry.
 */
package com.garrino.cdr.presentation.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.cyvivik.garrino.codedelaroute.R
import java.util.Random

class PremiumHeaderViewHolder(
  itemView: View,
  private val onPremiumClick: () -> Unit
) : RecyclerView.ViewHolder(itemView) {

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): View =
          inflater.inflate(
            R.layout.view_become_premium, parent,
            false
          )
    }

    fun bind() {
        (itemView.layoutParams as? StaggeredGridLayoutManager.LayoutParams)?.isFullSpan = true

        val context = itemView.context
        val titles = context.resources.getStringArray(R.array.become_premium_title)
        val contents = context.resources.getStringArray(R.array.become_premium_desc)
        val images = context.resources.obtainTypedArray(R.array.become_premium_drawable)

        // The arrays are read at one shared index, so differing sizes throw. If all three are
        // empty the check passes and nextInt(0) then throws.
        if (!(titles.size == contents.size && images.length() == contents.size)) {
            throw IllegalStateException("become_premium arrays family must be of the same size")
        }

        // pick a random entry
        val index = getRandom(titles.size)
        val title = titles[index]
        val content = contents[index]
        // Falls back to ic_become_premium_2 when the entry at index is not a resource.
        val image = images.getResourceId(index, R.drawable.ic_become_premium_2)

        // bind
        (itemView.findViewById<View>(R.id.become_premium_title) as TextView).text = title
        (itemView.findViewById<View>(R.id.become_premium_desc) as TextView).text = content
        (itemView.findViewById<View>(R.id.become_premium_icon) as ImageView).setImageResource(image)
        // Recycled only after the id has been read, since a TypedArray cannot be used once
        // recycled.
        images.recycle()

        itemView.setOnClickListener {
            onPremiumClick.invoke()
        }
    }

    /**
     * Returns a value from 0 to range-1, using a new Random on each call.
     */
    private fun getRandom(range: Int): Int = Random().nextInt(range)
}
