/*
 * Shows sessions as rows with a day-and-month date and a 24-hour time, and replaces its contents
 * on each setSessionList call. A tap looks up the holder's current position when it happens and
 * passes that session to the SessionClickListener.
 */
package com.garrino.cdr.presentation.exambooking.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garrino.cdr.domain.exambooking.model.Session
import com.garrino.cdr.presentation.exambooking.ui.listener.SessionClickListener
import com.garrino.cdr.utils.format
import com.cyvivik.garrino.codedelaroute.R

class SessionMapAdapter(private val listener: SessionClickListener) : RecyclerView.Adapter<SessionMapAdapter.SessionMapViewHolder>() {
    inner class SessionMapViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun setData(session: Session) {
            itemView.apply {
                findViewById<TextView>(R.id.sessionDate).text = session.startDate?.format("dd MMMM")
                findViewById<TextView>(R.id.sessionHour).text = session.startDate?.format("HH:mm")
            }
        }
    }

    /**
     * A mutable list owned by the adapter; the caller's elements are copied in, and the caller's
     * list itself is not kept.
     */
    private val sessionList = arrayListOf<Session>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SessionMapViewHolder =
        SessionMapViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.etg_item_map_session, parent, false))

    override fun onBindViewHolder(holder: SessionMapViewHolder, position: Int) {
        holder.setData(sessionList[position])
        holder.itemView.setOnClickListener {
            checkAccessToBookingExam(holder)
        }
    }

    private fun checkAccessToBookingExam(holder: SessionMapViewHolder) {
        // getOrNull turns NO_POSITION (-1) or a stale index into null, so a tap on a detached row
        // does nothing.
        val session = sessionList.getOrNull(holder.adapterPosition) ?: return
        listener.onClickListener(session)
    }

    fun setSessionList(list: List<Session>) {
        sessionList.clear()
        sessionList.addAll(list)
        // The whole list is swapped, so every row is rebound.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = sessionList.size
}
