/*
 * Hosts the payment step for an existing booking. The launching intent carries a booking id and a
 * session, both read lazily with non-null assertions, and onCreate puts a PaymentFragment built
 * from them into the container. When the payment flow reports completion through
 * PaymentFlowListener, the activity offers a calendar event for the session, returns RESULT_OK and
 * finishes.
 */
package com.garrino.cdr.exambooking.bookingfunnel.payment

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.CalendarContract
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import cc.getExtra
import com.cyvivik.garrino.codedelaroute.R
import kn.OnlyPaymentBinding
import ka.PaymentFlowListener
import ma.BookingListener
import r8.BookingResult
import r8.Session
import w6.BaseActivity
import java.util.TimeZone

class OnlyPaymentActivity : BaseActivity(), PaymentFlowListener, BookingListener {

    private val bookingId: String by lazy { intent?.getStringExtra(EXTRA_BOOKING_ID)!! }

    private val session: Session by lazy { intent?.getExtra(EXTRA_SESSION, Session::class.java)!! }

    private val binding by lazy { OnlyPaymentBinding.inflate(layoutInflater) }

    private fun addToCalendar() {
        // Prefills the system event editor with the session's location, its start time, and an end
        // time taken from the optional end date, all in the device's default time zone.
        val intent = Intent(Intent.ACTION_EDIT)
            .apply {
                type = "vnd.android.cursor.item/event"
                putExtra(CalendarContract.Events.TITLE, getString(R.string.title_event_calendar))
                putExtra(CalendarContract.Events.ALL_DAY, false)
                putExtra(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
                putExtra(
                    CalendarContract.Events.EVENT_LOCATION,
                    session.location.name
                )
                putExtra(
                    CalendarContract.EXTRA_EVENT_BEGIN_TIME,
                    session.startDate.time
                )
                putExtra(
                    CalendarContract.EXTRA_EVENT_END_TIME,
                    session.endDate?.time
                )
            }
        // startActivity throws ActivityNotFoundException when no app handles the edit intent.
        // Catching it lets payment completion go on to set the result and finish instead of
        // crashing.
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No calendar app is available; the event is simply not offered.
        }
    }

    private fun showPaymentFragment() {
        val paymentFragment = PaymentFragment.newInstance(bookingId, session)
        supportFragmentManager.beginTransaction()
            .apply {
                replace(R.id.fragment_container, paymentFragment, PaymentFragment.tag())
            }
            .commit()
    }

    private fun setupToolbar() {
        binding.toolbar.setTitleTextColor(ContextCompat.getColor(this, android.R.color.white))
        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            title = resources.getString(R.string.reservation)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            setHomeAsUpIndicator(AppCompatResources.getDrawable(this@OnlyPaymentActivity, R.drawable.ic_arrow))
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    /**
     * The OK result is set before finish so that the caller receives it. The calendar intent is
     * launched first, while the activity is still alive.
     */
    override fun onPaymentCompleted() {
        addToCalendar()
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setupToolbar()
        // On recreation the fragment manager restores the existing fragment by itself, so creating
        // one only on first launch avoids stacking a duplicate.
        if (savedInstanceState == null) {
            showPaymentFragment()
        }
    }

    override fun onNephSelected(neph: String) {
    }

    override fun onBookingResult(bookingResult: BookingResult) {
    }

    companion object {
        private const val EXTRA_BOOKING_ID = "BOOKING_ID"
        private const val EXTRA_SESSION = "SESSION"

        /**
         * Both extras are read back with non-null assertions, so every launch should go through
         * this factory.
         */
        fun intent(context: Context, bookingId: String, session: Session) =
            Intent(context, OnlyPaymentActivity::class.java).apply {
                putExtra(EXTRA_BOOKING_ID, bookingId)
                putExtra(EXTRA_SESSION, session)
            }
    }
}
