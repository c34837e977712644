/*
 * Keeps a diploma cell's title TextView, found once per holder, so binding does not call
 * findViewById again.
 */
package com.garrino.cdr.presentation.ui.adapters.holders

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cyvivik.garrino.codedelaroute.R

class DiplomaViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val name: TextView = itemView.findViewById(R.id.title)!!
}
