/*
 * Lists road signs. A presenter built from the road-sign and premium-status interactors is bound
 * in onViewCreated and asked for the list on every onStart. The result reaches the screen through
 * renderRoadSignList into the adapter. Loading toggles a progress bar, and errors appear as
 * snackbars on the host activity. The presenter is released in onDestroyView.
 */
package com.garrino.cdr.presentation.ui.fragments.flashcards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import com.garrino.cdr.domain.flashcards.interactor.GetRoadSignList
import com.garrino.cdr.domain.user.interactor.IsPremium
import com.garrino.cdr.presentation.model.flashcards.RoadSignListModel
import com.garrino.cdr.presentation.presenter.RoadSignListPresenter
import com.garrino.cdr.presentation.ui.adapters.RoadSignAdapter
import com.garrino.cdr.presentation.ui.fragments.base.BaseFragment
import com.garrino.cdr.presentation.utils.app
import com.garrino.cdr.presentation.utils.displayNoNetworkSnackbar
import com.garrino.cdr.presentation.utils.displaySnackbarMessage
import com.garrino.cdr.presentation.view.RoadSignListView
import com.cyvivik.garrino.codedelaroute.R

class RoadSignListFragment : BaseFragment(), RoadSignListView {

    /**
     * Lazy and held by the fragment, so one presenter outlives view recreation and is re-bound in
     * each onViewCreated.
     */
    private val presenter by lazy {
        RoadSignListPresenter(GetRoadSignList(app.roadSignRepository), IsPremium(app.userRepository))
    }

    /**
     * Created on first access in onViewCreated and then given new data through setData.
     */
    private val adapter by lazy { RoadSignAdapter(requireContext()) }

    companion object {

        fun newInstance(): RoadSignListFragment {
            return RoadSignListFragment()
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val rootView = inflater.inflate(R.layout.fragment_road_sign_list, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound before onStart triggers the first request, so results have a view to reach.
        presenter.initialize(this)
        view.findViewById<RecyclerView>(R.id.road_sign_recycler_view).adapter = adapter
    }

    override fun onStart() {
        super.onStart()
        // This runs on every onStart, so the list is requested again each time the fragment
        // becomes visible.
        presenter.getRoadSignList()
    }

    override fun renderRoadSignList(model: RoadSignListModel) {
        adapter.setData(model)
    }

    override fun showLoading() {
        // The !! throws if called outside the interval between onViewCreated and onDestroyView.
        view!!.findViewById<ProgressBar>(R.id.road_sign_list_loader).visibility = View.VISIBLE
    }

    override fun hideLoading() {
        view!!.findViewById<ProgressBar>(R.id.road_sign_list_loader).visibility = View.GONE
    }

    override fun showError(message: String) {
        // With no attached activity, the message is dropped.
        activity?.displaySnackbarMessage(message)
    }

    override fun showErrorInternet() {
        activity?.displayNoNetworkSnackbar()
    }

    override fun onDestroyView() {
        // The presenter is released while the view still exists, before the superclass tears it
        // down.
        presenter.onDestroy()
        super.onDestroyView()
    }
}
