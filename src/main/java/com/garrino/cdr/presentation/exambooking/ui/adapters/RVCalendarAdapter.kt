/*
 * Lists one calendar page's sessions, sorted by start date once at construction, under sticky
 * headers that show the start time. getHeaderId returns the start time in milliseconds, so
 * sessions that start at the same instant share one header. Each row shows the site, its logo and
 * its distance from the LatLng passed in. A tap on a row hands the session at that row's current
 * position to the SessionClickListener.
 */
package com.garrino.cdr.presentation.exambooking.ui.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter
import com.garrino.cdr.domain.exambooking.model.ExamCenterType
import com.garrino.cdr.domain.exambooking.model.Session
import com.garrino.cdr.presentation.exambooking.ui.listener.SessionClickListener
import com.garrino.cdr.presentation.exambooking.utils.getDistanceHumanReadable
import com.garrino.cdr.utils.format
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.SphericalUtil
import com.cyvivik.garrino.codedelaroute.R

class RVCalendarAdapter(sessionList: List<Session>, private val latLng: LatLng, private val listener: SessionClickListener) :
    RecyclerView.Adapter<RVCalendarAdapter.RVCalendarViewHolder>(), StickyHeaderAdapter<RVCalendarAdapter.HeaderHolder>{
    /**
     * A sorted copy is made once, so later changes to the passed list are not seen. Sessions with
     * a null startDate sort first.
     */
    private val sessionListToDisplay = sessionList.sortedBy { it.startDate }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RVCalendarViewHolder {
        return RVCalendarViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.etg_item_cal_recycler,
                parent,
                false
            )
        )

    }

    override fun onBindViewHolder(holder: RVCalendarViewHolder, position: Int) {
        // The holder reads its own adapterPosition instead of using the position argument.
        holder.bind()

    }

    override fun getItemCount(): Int {
        return sessionListToDisplay.size
    }

    override fun getHeaderId(position: Int): Long {
        // A null startDate falls back to id 0, so all such sessions share one header group.
        return sessionListToDisplay[position].startDate?.time ?: 0
    }

    override fun onCreateHeaderViewHolder(parent: ViewGroup): HeaderHolder {
        return HeaderHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.etg_rvsite_header,
                parent,
                false
            )
        )
    }

    override fun onBindHeaderViewHolder(viewholder: HeaderHolder, position: Int) {
        viewholder.bind(position)
    }

    inner class RVCalendarViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind() {
            // The click listener is set again on every bind, and it looks up the position at click
            // time instead of capturing it.
            itemView.setOnClickListener { checkAccessToBookingExam() }
            itemView.apply {
                val site = sessionListToDisplay[adapterPosition].site
                // SphericalUtil returns the great-circle distance in meters as a Double, which is
                // truncated to Int before getDistanceHumanReadable formats it.
                findViewById<TextView>(R.id.site_distance).text =
                    getDistanceHumanReadable(
                        context,
                        SphericalUtil.computeDistanceBetween(
                            latLng,
                            LatLng(
                                site.latitude,
                                site.longitude
                            )
                        ).toInt()
                    )
                findViewById<TextView>(R.id.site_name).text = site.name
                findViewById<TextView>(R.id.site_address).text =
                    site.address
                findViewById<ImageView>(R.id.center_logo).setImageResource(
                    when(site.centerType){
                        ExamCenterType.LA_POSTE -> R.drawable.ic_logo_la_poste_small
                        ExamCenterType.SGS-> R.drawable.ic_logo_sgs_small
                    }
                )
            }

        }


        private fun checkAccessToBookingExam() {
            val position = adapterPosition
            // NO_POSITION means the holder is no longer tied to an adapter item, for example
            // during removal, so the tap is ignored.
            if (position == RecyclerView.NO_POSITION) return
            listener.onClickListener(sessionListToDisplay[position])
        }

    }

    inner class HeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(position: Int) {
            val decoratorTextView = itemView.findViewById<TextView>(R.id.header_text)
            // A position outside the list leaves the header text unchanged instead of throwing.
            if (position >= 0 && position < sessionListToDisplay.size) {
                decoratorTextView.text = sessionListToDisplay[position].startDate?.format("HH'H'mm")
            }
        }

    }

}
