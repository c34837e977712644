/*
 * Shows a list of exam bookings, each paired with its session, in a horizontal pager, sorted by
 * session start date. From the pager the user can cancel a booking or open its summons PDF. The
 * adapter calls back into cancelBooking and displaySummons, which forward to the view model. The
 * fragment observes two request-status streams: it shows a wait dialog while loading and an alert
 * on error. On success it either refreshes the parent container or opens a PDF viewer through a
 * FileProvider URI. The list must be read from the arguments in onCreate before onCreateView runs,
 * since onCreateView reads the lateinit list.
 */
package com.garrino.cdr.presentation.exambooking.ui.fragments

import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import com.garrino.cdr.domain.exambooking.model.Booking
import com.garrino.cdr.domain.exambooking.model.Session
import com.garrino.cdr.presentation.ErrorStatus
import com.garrino.cdr.presentation.LoadingStatus
import com.garrino.cdr.presentation.SuccessStatus
import com.garrino.cdr.presentation.exambooking.ui.adapters.BookingSummaryAdapter
import com.garrino.cdr.presentation.exambooking.ui.listener.EtgRefreshContainerListener
import com.garrino.cdr.presentation.exambooking.utils.alert
import com.garrino.cdr.presentation.exambooking.viewmodel.BookingSummaryViewModel
import com.garrino.cdr.presentation.ui.fragments.base.BaseFragment
import com.garrino.cdr.presentation.ui.fragments.dialog.AlertDialogFragment
import com.garrino.cdr.presentation.ui.fragments.dialog.WaitDialogFragment
import com.garrino.cdr.presentation.utils.displaySnackbarMessage
import com.garrino.cdr.presentation.utils.app
import com.garrino.cdr.presentation.utils.toPx
import com.cyvivik.garrino.codedelaroute.R
import com.cyvivik.garrino.codedelaroute.databinding.FragmentExamBookingSummaryBinding
import java.io.File
import java.util.ArrayList
import kotlin.Pair

class ExamBookingSummaryFragment : BaseFragment(), AlertDialogFragment.AlertListener, BookingSummaryAdapter.BookingSummaryListener {

    companion object {
        val TAG = ExamBookingSummaryFragment::class.java.simpleName
        private const val KEY_BOOKING_SESSION_LIST = "BOOKING_SESSION_LIST"
        /**
         * Request code given to the no-PDF-app alert and matched in onClickAlert to recognise that
         * dialog's result.
         */
        private const val REQUEST_OPEN_PDF_DIALOG = 1

        /**
         * The list is stored in the arguments as a Serializable, and refreshFromBundle casts it
         * back to the same type.
         */
        fun newInstance(bookingSessionList: ArrayList<Pair<Booking, Session>>): ExamBookingSummaryFragment {
            return ExamBookingSummaryFragment().apply {
                arguments = bundleOf(KEY_BOOKING_SESSION_LIST to bookingSessionList)
            }
        }
    }

    private val viewModel: BookingSummaryViewModel by viewModels { BookingSummaryViewModel.Factory(app) }

    private var binding: FragmentExamBookingSummaryBinding? = null
    /**
     * Lazy because requireContext throws until the fragment is attached, and the earliest use is
     * in onCreate.
     */
    private val bookingSummaryAdapter by lazy { BookingSummaryAdapter(requireContext(), this) }
    /**
     * Assigned only by refreshFromBundle, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var bookingSessionList: List<Pair<Booking, Session>>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        refreshFromBundle(requireArguments())
    }

    /**
     * Sorts ascending by session start date, so sessions given as later-then-earlier end up
     * earlier-then-later. The same list is also pushed to the adapter. A bundle whose value under
     * the key is missing or of another type makes the cast throw.
     */
    fun refreshFromBundle(bundle: Bundle) {
      bundle.getSerializable(KEY_BOOKING_SESSION_LIST).run {
            this as ArrayList<Pair<Booking, Session>>
            bookingSessionList = this.sortedBy { it.second.startDate }
            bookingSummaryAdapter.setData(bookingSessionList)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentExamBookingSummaryBinding.inflate(inflater, container, false)

        binding?.bookingPager?.let { viewPager2 ->
            viewPager2.offscreenPageLimit = 1

            // The first child of a ViewPager2 is its internal RecyclerView. Horizontal padding
            // with clipToPadding turned off lets the neighbouring pages show at both edges.
            viewPager2.getChildAt(0).let { view ->
                (view as? RecyclerView)?.let { recyclerView ->
                    val padding = 16.toPx
                    recyclerView.setPadding(padding, 0, padding, 0)
                    recyclerView.clipToPadding = false
                }
            }

            viewPager2.adapter = bookingSummaryAdapter
        }

        // Refills the adapter each time the view is recreated, since the adapter instance outlives
        // the view.
        bookingSummaryAdapter.setData(bookingSessionList)

        binding?.bookOtherDateButton?.setOnClickListener {
            // The click does something only when the parent is an ExamBookingContainerFragment;
            // otherwise it is silently ignored.
            parentFragment.run {
                this as? ExamBookingContainerFragment
            }?.displayMapOrCalendarScreen()
        }
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // In both observers, a null message or result content means nothing is shown beyond hiding
        // the wait dialog.
        viewModel.cancelBookingRequestStatus.observe(viewLifecycleOwner) { requestStatus ->
            when(requestStatus) {
                is ErrorStatus -> {
                    hideLoading()
                    requestStatus.message.content?.let { message ->
                        showError(message)
                    }
                }
                is LoadingStatus -> {
                    // showDialog adds a wait dialog only when none with that tag exists, so
                    // repeated loading states never stack dialogs.
                    showDialog(getString(R.string.loading_wait))
                }
                is SuccessStatus -> {
                    hideLoading()
                    requestStatus.result.content?.let {
                        onBookingCancelled()
                    }
                }
                else -> { }
            }
        }
        viewModel.getSummonsRequestStatus.observe(viewLifecycleOwner) { requestStatus ->
            when(requestStatus) {
                is ErrorStatus -> {
                    hideLoading()
                    requestStatus.message.content?.let { message ->
                        showError(message)
                    }
                }
                is LoadingStatus -> {
                    showDialog(getString(R.string.download))
                }
                is SuccessStatus -> {
                    hideLoading()
                    requestStatus.result.content?.let { filePath ->
                        openSummonsFile(filePath)
                    }
                }
                else -> {
                }
            }
        }
    }

    override fun onDestroyView() {
        // Cleared so the fragment does not hold the destroyed view hierarchy while it stays in the
        // back stack.
        binding = null
        super.onDestroyView()
    }

    //<editor-fold desc="BookingSummaryListener">
    override fun cancelBooking(bookingId: String, status: Booking.BookingStatus) {
        viewModel.cancelBooking(bookingId, status)
    }

    override fun displaySummons(bookingId: String) {
        viewModel.getSummonsFilePath(bookingId)
    }
    //</editor-fold>

    //<editor-fold desc="Helpers">
    private fun openSummonsFile(filePath: String) {
        context?.let {
            // The authority must match a FileProvider registered for the app, or getUriForFile
            // throws IllegalArgumentException.
            val uri = FileProvider.getUriForFile(it, "com.cyvivik.garrino.codedelaroute.provider", File(filePath))
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setDataAndType(uri, MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf"))
            // These flags replace any flags set earlier, so the read grant must be added after
            // this line rather than before it.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP.or(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Without this grant the viewer app cannot read the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                // Thrown when no installed activity handles ACTION_VIEW for a PDF.
                createDialogPdf()
            }
        }
    }

    private fun showError(message: String) {
        context?.let {
            alert(it, message)
        }
    }

    private fun hideLoading() {
        dismissDialog(WaitDialogFragment.TAG)
    }

    private fun showDialog(loadingText: String) {
        if (childFragmentManager.findFragmentByTag(WaitDialogFragment.TAG) == null) {
            // commitAllowingStateLoss lets the dialog be added even after the state has been
            // saved, at the cost of losing it on restore.
            childFragmentManager.beginTransaction()
                .add(WaitDialogFragment.newInstance(loadingText), WaitDialogFragment.TAG)
                .commitAllowingStateLoss()
        }
    }

    private fun dismissDialog(tag: String) {
        (childFragmentManager.findFragmentByTag(tag) as? DialogFragment)?.dismiss()
    }

    /**
     * The parent is refreshed only if it implements EtgRefreshContainerListener.
     */
    private fun onBookingCancelled() {
        activity?.displaySnackbarMessage(getString(R.string.cancel_success))
        (parentFragment as? EtgRefreshContainerListener)?.refresh()
    }

    //region display pdf
    private fun createDialogPdf() {
        AlertDialogFragment.newInstance(
            REQUEST_OPEN_PDF_DIALOG,
            getString(R.string.no_pdf_app_found),
            getString(R.string.ok)
        ).show(childFragmentManager, AlertDialogFragment.TAG)
    }

    override fun onClickAlert(target: Int, result: Int) {
        // Only the no-PDF-app dialog is handled here; results for any other target are ignored.
        when (target) {
            REQUEST_OPEN_PDF_DIALOG -> {
                dismissDialog(AlertDialogFragment.TAG)
            }
        }
    }
    //endregion
    //</editor-fold>
}
