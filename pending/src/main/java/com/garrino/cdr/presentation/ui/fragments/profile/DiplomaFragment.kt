/*
 * Shows the diploma list passed in through the fragment arguments as a grid and reports the user's
 * pick to the hosting LevelActivity. newInstance stores the list in the arguments, and onStart
 * hands it to DiplomaListPresenter. The presenter then calls back through DiplomaListView
 * (renderDiplomaList, the loading and error methods). Each adapter click updates
 * diplomaItemModelSelected and the activity's next visibility, and getDiplomaSelected exposes the
 * result. The scroll position and the selection are written in onSaveInstanceState and read back
 * in onCreateView, so they survive recreation.
 */
package com.garrino.cdr.presentation.ui.fragments.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garrino.cdr.presentation.model.core.DiplomaItemModel
import com.garrino.cdr.presentation.presenter.DiplomaListPresenter
import com.garrino.cdr.presentation.ui.activities.LevelActivity
import com.garrino.cdr.presentation.ui.adapters.DiplomaListAdapter
import com.garrino.cdr.presentation.view.DiplomaListView
import com.google.android.material.snackbar.Snackbar
import com.cyvivik.garrino.codedelaroute.R

private const val KEY_DIPLOMAS = "Diplomas"
private const val STATE_CURRENT_POSITION = "CURRENT_POSITION"
private const val STATE_DIPLOMA_CLICK = "DIPLOMA_CLICK"

class DiplomaFragment : Fragment(), DiplomaListView {

    /**
     * The diploma currently checked, or null once the last click unchecked it; restored from saved
     * state and returned by getDiplomaSelected.
     */
    private var diplomaItemModelSelected: DiplomaItemModel? = null

    private val diplomaListPresenter by lazy {
        DiplomaListPresenter()
    }

    private val diplomaListAdapter by lazy {
        DiplomaListAdapter()
    }

    /**
     * Called by the adapter after it has cleared every item and toggled the clicked one, so the
     * clicked item's isChecked alone says whether anything is selected. Casting to LevelActivity
     * throws ClassCastException under any other host.
     */
    private val onItemClickListener: DiplomaListAdapter.OnItemClickListener by lazy {
        object : DiplomaListAdapter.OnItemClickListener {
            override fun onDiplomaItemClicked(diplomaItemModel: DiplomaItemModel) {
                (activity as LevelActivity).setNextVisibility(diplomaItemModel.isChecked)
                if (diplomaItemModel.isChecked) {
                    diplomaItemModelSelected = diplomaItemModel
                } else {
                    diplomaItemModelSelected = null
                }
            }
        }
    }

    /**
     * -1 means no pending scroll; any other value is a restored position that renderDiplomaList
     * applies once.
     */
    private var scrollPosition = -1

    companion object {

        const val TAG = "DomainFragment"

        /**
         * The list travels as parcelable arguments, so it is still available after the fragment is
         * recreated; onStart reads it back.
         */
        fun newInstance(diplomas: ArrayList<DiplomaItemModel>): DiplomaFragment {
            val bundle = Bundle()
            bundle.putParcelableArrayList(KEY_DIPLOMAS, diplomas)
            val fragment = DiplomaFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        savedInstanceState?.let {
            // Read before the view exists, so the first renderDiplomaList after recreation can
            // scroll and the selection is known again.
            scrollPosition = it.getInt(STATE_CURRENT_POSITION)
            diplomaItemModelSelected = it.getParcelable(STATE_DIPLOMA_CLICK)
        }
        return inflater.inflate(R.layout.fragment_diploma, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as AppCompatActivity?)!!.setSupportActionBar(requireView().findViewById<Toolbar>(R.id.toolbar))
        if ((activity as AppCompatActivity?)!!.getSupportActionBar() != null) {
            (activity as AppCompatActivity?)!!.getSupportActionBar()!!.setTitle(getString(R.string.diploma_title))
            (activity as AppCompatActivity?)!!.getSupportActionBar()!!.setDisplayHomeAsUpEnabled(true)
        }

        // Unchecks every item before navigating back; reset does not redraw the grid, since the
        // screen is being left.
        requireView().findViewById<Toolbar>(R.id.toolbar)
            .setNavigationOnClickListener {
                diplomaListAdapter.reset()
                requireActivity().onBackPressed()
            }

        diplomaListAdapter.setOnItemClickListener(onItemClickListener)
        // The column count comes from an integer resource, so it can differ between
        // configurations.
        val manager: GridLayoutManager =
            GridLayoutManager(context, resources.getInteger(R.integer.nb_columns_diploma))

        requireView().findViewById<RecyclerView>(R.id.recycler).setLayoutManager(manager)
        requireView().findViewById<RecyclerView>(R.id.recycler).setAdapter(diplomaListAdapter)
    }

    override fun onStart() {
        super.onStart()
        // onStart runs each time the fragment becomes started, so the presenter is initialized
        // again with the argument list every time.
        val diplomas: ArrayList<DiplomaItemModel> =
            arguments!!.getParcelableArrayList(KEY_DIPLOMAS)!!
        diplomaListPresenter.initialize(this, diplomas)
    }



    override fun renderDiplomaList(diplomaList: List<DiplomaItemModel>) {
        diplomaListAdapter.setDataList(diplomaList)
        // Example: a restored value of 12 scrolls to item 12 on the first render and is then set
        // back to -1, so later renders keep the user's own scroll.
        if (scrollPosition != -1) {
            val recycler: RecyclerView = requireView().findViewById(R.id.recycler)
            recycler.layoutManager!!.scrollToPosition(scrollPosition)
            scrollPosition = -1
        }
    }


    override fun showError(message: String) {
        Snackbar.make(
            requireActivity().findViewById(android.R.id.content),
            message,
            Snackbar.LENGTH_LONG
        )
            .show()
    }

    override fun showErrorInternet() {
        Snackbar.make(
            requireActivity().findViewById(android.R.id.content),
            getString(R.string.no_network_connection),
            Snackbar.LENGTH_LONG
        )
            .show()
    }

    override fun showLoading() {
        requireView().findViewById<ProgressBar>(R.id.loading).visibility = View.VISIBLE
    }

    override fun hideLoading() {
        requireView().findViewById<ProgressBar>(R.id.loading).visibility = View.GONE
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // If the view is already gone, the manager is null and the still-pending scrollPosition is
        // saved, so a restored value is not lost on a second save. When no item is fully visible,
        // findFirstCompletelyVisibleItemPosition returns RecyclerView.NO_POSITION (-1), which
        // matches the "no pending scroll" value.
        val manager: GridLayoutManager? = view?.findViewById<RecyclerView>(R.id.recycler)?.layoutManager as GridLayoutManager?
        outState.putInt(
            STATE_CURRENT_POSITION,
            manager?.findFirstCompletelyVisibleItemPosition() ?: scrollPosition
        )
        outState.putParcelable(STATE_DIPLOMA_CLICK, diplomaItemModelSelected)
        super.onSaveInstanceState(outState)
    }

    fun getDiplomaSelected(): DiplomaItemModel? {
        return diplomaItemModelSelected
    }
}
