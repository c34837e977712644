/*
 * Hosts only the payment step for an existing booking. The booking id and Session are read lazily
 * from the extras that buildIntent writes, and both are passed to a PaymentStepFragment placed in
 * the container. When OnPaymentDoneListener reports success, the screen opens a calendar editor
 * prefilled from the session, returns RESULT_OK and finishes. Both NephCallback methods are no-ops
 * here. The window is marked secure, so its content is kept out of screenshots and off non-secure
 * displays.
 */
package com.garrino.cdr.presentation.exambooking.ui.activities

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.CalendarContract
import android.view.WindowManager
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.garrino.cdr.domain.exambooking.model.BookingResult
import com.garrino.cdr.domain.exambooking.model.Session
import com.garrino.cdr.presentation.exambooking.ui.fragments.PaymentStepFragment
import com.garrino.cdr.presentation.exambooking.ui.listener.NephCallback
import com.garrino.cdr.presentation.exambooking.ui.listener.OnPaymentDoneListener
import com.garrino.cdr.presentation.ui.activities.base.BaseActivity
import com.cyvivik.garrino.codedelaroute.R
import java.util.TimeZone

class OnlyPaymentActivity : BaseActivity(),
    NephCallback,
    OnPaymentDoneListener {

    /**
     * Read only when first used, in displayPayment on first creation; the !! throws if the intent
     * has no booking id extra.
     */
    private val bookingId by lazy { intent?.getStringExtra(KEY_BOOKING_ID)!! }
    /**
     * Casting a missing extra to the non-null Session type throws, so callers must build the
     * intent with buildIntent.
     */
    private val session by lazy { intent?.getSerializableExtra(KEY_SESSION) as Session }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before the content is shown, so the payment screen is never captured in screenshots
        // or the recent-apps preview.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        setContentView(R.layout.activity_only_payment)

        manageToolbar()

        // After a recreation, the fragment manager restores the existing fragment; replacing it
        // again would start the payment step over.
        if (savedInstanceState == null) {
            displayPayment()
        }
    }

    private fun manageToolbar() {
        findViewById<Toolbar>(R.id.my_toolbar).setTitleTextColor(
                ContextCompat.getColor(this, android.R.color.white)
        )
        setSupportActionBar(findViewById(R.id.my_toolbar))
        supportActionBar?.apply {
            title = resources.getString(R.string.reservation)
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            // The back arrow drawable comes from the Stripe library's resources, not from the
            // app's own.
            setHomeAsUpIndicator(AppCompatResources.getDrawable(this@OnlyPaymentActivity, com.stripe.android.R.drawable.ic_arrow))
        }
    }

    private fun displayPayment() {
        supportFragmentManager
                .beginTransaction()
                .replace(
                        com.garrino.data.R.id.fragment_container,
                        PaymentStepFragment.newInstance(bookingId, session),
                        PaymentStepFragment.TAG
                )
                .commit()
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }

    override fun displayPayment(bookingResult: BookingResult) {
        // Nothing to do
    }

    /**
     * The calendar editor is launched before finish, and RESULT_OK is set whether or not a
     * calendar app opened.
     */
    override fun onPaymentDone() {
        addEvent()
        setResult(RESULT_OK)
        finish()
    }

    private fun addEvent() {
        val intent = Intent(Intent.ACTION_EDIT).apply {
            // The MIME type of a single calendar event item tells calendar apps to open their
            // event editor.
            type = "vnd.android.cursor.item/event"
            putExtra(CalendarContract.Events.TITLE, getString(R.string.title_event_calendar))
            putExtra(CalendarContract.Events.ALL_DAY, false)
            // Uses the device's default zone id, so the event times, given as epoch milliseconds
            // below, display in local time.
            putExtra(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
            putExtra(CalendarContract.Events.EVENT_LOCATION, session.site?.address)
            // startDate must be set, otherwise !! throws before any activity starts; endDate and
            // the site address may be null.
            putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, session.startDate!!.time)
            putExtra(CalendarContract.EXTRA_EVENT_END_TIME, session.endDate?.time)
        }
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No calendar app is available; the payment still ends with RESULT_OK.
        }
    }

    override fun displayInfoUser(neph: String) {
        // Nothing to do
    }

    companion object {
        private val TAG = OnlyPaymentActivity::class.java.simpleName
        private const val KEY_BOOKING_ID = "BOOKING_ID"
        private const val KEY_SESSION = "SESSION"
        /**
         * Writes the extras under the same keys that the lazy bookingId and session properties
         * read back.
         */
        fun buildIntent(context: Context, bookingId: String, session: Session): Intent =
                Intent(context, OnlyPaymentActivity::class.java).apply {
                    putExtra(KEY_BOOKING_ID, bookingId)
                    putExtra(KEY_SESSION, session)
                }
    }
}
