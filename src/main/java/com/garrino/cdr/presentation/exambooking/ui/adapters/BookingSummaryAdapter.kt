/*
 * Displays one card per Booking and Session pair given to setData, which replaces the whole list
 * and redraws every row. Each row shows the site name, the address, a styled start date, the
 * center-specific booking reference and two actions. Both actions report to the
 * BookingSummaryListener passed at construction. The summons link calls displaySummons directly.
 * Cancellation is confirmed through cancelBookingAlert first, and its button is shown only up to
 * the session's registration limit date.
 */
package com.garrino.cdr.presentation.exambooking.ui.adapters

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import android.text.style.TypefaceSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garrino.cdr.domain.exambooking.model.Booking
import com.garrino.cdr.domain.exambooking.model.ExamCenterType
import com.garrino.cdr.domain.exambooking.model.Session
import com.garrino.cdr.presentation.exambooking.utils.cancelBookingAlert
import com.garrino.cdr.presentation.utils.toPx
import com.garrino.cdr.utils.format
import com.cyvivik.garrino.codedelaroute.R
import com.cyvivik.garrino.codedelaroute.databinding.ItemBookingSummaryBinding
import java.util.Calendar
import java.util.Locale

class BookingSummaryAdapter(
    private val context: Context,
    private val listener: BookingSummaryListener,
) :
    RecyclerView.Adapter<BookingSummaryAdapter.BookingSummaryViewHolder>() {

    /**
     * Created on first use from the constructor context, and shared by every view holder this
     * adapter inflates.
     */
    private val inflater by lazy { LayoutInflater.from(context) }

    /**
     * Owned by the adapter and changed only by setData; adapter position N maps to index N here.
     */
    private val bookingSessionList = ArrayList<Pair<Booking, Session>>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookingSummaryViewHolder {
        return BookingSummaryViewHolder(ItemBookingSummaryBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: BookingSummaryViewHolder, position: Int) {
        val bookingSessionPair = bookingSessionList[position]
        holder.bind(bookingSessionPair.first, bookingSessionPair.second)
    }

    override fun getItemCount(): Int {
        return bookingSessionList.size
    }

    fun setData(data: List<Pair<Booking, Session>>) {
        bookingSessionList.apply {
            clear()
            addAll(data)
        }

        // A full refresh is needed because the list is replaced as a whole and no per-item change
        // is worked out.
        notifyDataSetChanged()
    }

    interface BookingSummaryListener {
        fun displaySummons(bookingId: String)
        fun cancelBooking(bookingId: String, status: Booking.BookingStatus)
    }

    inner class BookingSummaryViewHolder(private val binding: ItemBookingSummaryBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(booking: Booking, session: Session) {
            // The last card gets no end margin and every other card gets 8.toPx, so spacing
            // appears only between cards. Both branches set the margin because holders are
            // recycled across positions.
            if(adapterPosition == bookingSessionList.size -1){
                (binding.root.layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd = 0
            }else{
                (binding.root.layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd = 8.toPx
            }

            binding.centerExam.text = session.site.name
            binding.adressExam.text = session.site.address
            val samedi = session.startDate.format("dd/MM/yyyy - HH'h'mm", Locale.FRENCH)
            // For a value shaped like dd/MM/yyyy - HHhmm, the dash is at index 11. Characters 0 to
            // 10 (the date and its trailing space) become bold, and the range from the dash to the
            // end becomes medium italic.
            val indexOfdate = samedi.indexOf("-")
            binding.dateExamExpand.text = SpannableString(samedi).apply {
                setSpan(StyleSpan(Typeface.BOLD), 0, indexOfdate, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                setSpan(TypefaceSpan("sans-serif-medium"),
                    indexOfdate,
                    samedi.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                setSpan(StyleSpan(Typeface.ITALIC),
                    indexOfdate,
                    samedi.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            val centerName = when (session.site.centerType) {
                ExamCenterType.LA_POSTE-> context.getString(R.string.center_la_poste)
                ExamCenterType.SGS -> context.getString(R.string.center_objectif_code)
            }
            binding.idBooking.text =
                context.resources.getString(
                    R.string.id_booking_summary,
                    centerName,
                    booking.providerBookingId
                )
            binding.cancelBookingButton.visibility =
                if (canCancelRegistration(session)) View.VISIBLE else View.GONE
            // OR-ing the flag keeps the existing paint flags, and it changes nothing when a
            // recycled view already has the underline.
            binding.cancelBookingButton.paintFlags =
                binding.cancelBookingButton.paintFlags or Paint.UNDERLINE_TEXT_FLAG
            binding.cancelBookingButton.setOnClickListener {
                // The listener is not called here; it is wrapped in a callback that is handed to
                // cancelBookingAlert.
                cancelBookingAlert(context) {
                    listener.cancelBooking(booking.bookingId, booking.status)
                }
            }
            binding.getSummons.setOnClickListener {
                listener.displaySummons(booking.bookingId)
            }
        }

        /**
         * A session without a registration limit date is never cancellable. A current time equal
         * to the limit still counts as allowed, because only a strictly later time returns false.
         */
        private fun canCancelRegistration(session: Session): Boolean {
            val registrationLimitDate = session.registrationLimitDate ?: return false
            return !Calendar.getInstance().time.after(registrationLimitDate)
        }

    }
}
