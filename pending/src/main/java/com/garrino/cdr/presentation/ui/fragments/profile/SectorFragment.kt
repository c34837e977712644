/*
 * Shows the sectors passed in its arguments as checkable SectorViews in a flexbox and reports
 * which ones are checked. On every onStart the presenter gets the argument list and calls
 * renderSectorList back. That method builds one view per sector only when the current layout holds
 * none yet. Each view carries its model as its tag, so sectorSelected can collect the checked
 * models without a separate map. The toolbar's up button hands off to the activity's back press.
 */
package com.garrino.cdr.presentation.ui.fragments.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import com.garrino.cdr.presentation.model.core.SectorItemModel
import com.garrino.cdr.presentation.presenter.SectorListPresenter
import com.garrino.cdr.presentation.ui.view.SectorView
import com.garrino.cdr.presentation.view.SectorListView
import com.google.android.flexbox.FlexboxLayout
import com.cyvivik.garrino.codedelaroute.R

/**
 * Argument key for the ArrayList of SectorItemModel given to newInstance.
 */
private val KEY_SECTORS = "Sectors"

class SectorFragment : Fragment(), SectorListView{

    /**
     * Views built by renderSectorList, in argument order; sectorSelected reads their checked
     * state.
     */
    private val checkableSectorViewList: MutableList<SectorView> = ArrayList()
    private val sectorListPresenter: SectorListPresenter by lazy {
        SectorListPresenter()
    }
    override fun hideLoading() {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        return inflater.inflate(R.layout.fragment_sector, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as AppCompatActivity).setSupportActionBar(requireView().findViewById(R.id.toolbar))
        (activity as AppCompatActivity).supportActionBar?.apply {
            setTitle(getString(R.string.sector_title))
            setDisplayHomeAsUpEnabled(true)
        }

        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                requireActivity().onBackPressed()
            }
        })
    }

    override fun onStart() {
        super.onStart()

        // Both the arguments and the list under KEY_SECTORS must exist, or the !! throws.
        sectorListPresenter.initialize(this@SectorFragment, arguments!!.getParcelableArrayList<SectorItemModel>(KEY_SECTORS)!!)
    }

    override fun renderSectorList(sectorList: List<SectorItemModel>) {
        // The sectors come from the arguments, so a render on a later start keeps the views this
        // layout already shows, with their checks.
        if (checkableSectorViewList.any { it.parent == requireView().findViewById<FlexboxLayout>(R.id.flexbox) }) return
        // Reached on the first render or after the view was recreated, when the old views belong
        // to a discarded layout; clearing drops them so they are not read by sectorSelected.
        checkableSectorViewList.clear()
        sectorList.apply {
            for(sectorItemModel in this) {
                val sectorView = SectorView(requireContext())
                // Each sector must have a non-null name, or the !! throws.
                sectorView.setText(sectorItemModel.name!!)
                sectorView.id = sectorItemModel.id.hashCode()

                // The model rides on the view so sectorSelected can return it directly.
                sectorView.tag = sectorItemModel
                checkableSectorViewList.add(sectorView)
                requireView().findViewById<FlexboxLayout>(R.id.flexbox).addView(sectorView)
            }
        }
    }

    /**
     * Keeps argument order and is empty before the first render or when nothing is checked.
     */
    val sectorSelected: List<SectorItemModel>
        get() {
            val sectorSelectedList: MutableList<SectorItemModel> = ArrayList()

            for(sectorView in checkableSectorViewList) {
                if(sectorView.isChecked) {
                    sectorSelectedList.add(sectorView.tag as SectorItemModel)
                }
            }
            return sectorSelectedList
        }

    override fun showError(message: String) {
    }

    override fun showErrorInternet() {
    }

    override fun showLoading() {
    }
    companion object {
        const val TAG = "SectorFragment"
        fun newInstance(sectors: ArrayList<SectorItemModel>): SectorFragment {
            val fragment = SectorFragment()
            val args = Bundle()
            args.putParcelableArrayList(KEY_SECTORS, sectors)
            fragment.arguments = args
            return fragment
        }
    }
}
