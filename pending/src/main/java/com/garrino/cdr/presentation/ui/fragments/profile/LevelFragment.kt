/*
 * Shows a grid of levels for one user-profile status and records which level the user has checked.
 * The status travels as an enum ordinal in the arguments. A lazily built presenter loads the
 * levels on every onStart and calls renderLevelList back. Each click updates
 * levelItemModelSelected and tells the host LevelActivity whether to show its next button and with
 * which icon. The scroll position and the selection are saved in instance state, restored in
 * onCreateView, and the scroll is applied once on the next render.
 */
package com.garrino.cdr.presentation.ui.fragments.profile

import android.app.Activity
import android.content.Intent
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

import com.garrino.cdr.CDRApplication
import com.garrino.cdr.domain.userprofile.UserProfile
import com.garrino.cdr.domain.userprofile.interactor.GetLevelList
import com.garrino.cdr.presentation.model.core.LevelItemModel
import com.garrino.cdr.presentation.presenter.LevelListPresenter
import com.garrino.cdr.presentation.ui.activities.LevelActivity
import com.garrino.cdr.presentation.ui.adapters.LevelListAdapter
import com.garrino.cdr.presentation.view.LevelListView
import com.google.android.material.snackbar.Snackbar
import com.cyvivik.garrino.codedelaroute.R

/**
 * Argument key for the ordinal of UserProfile.Status; newInstance writes it and onStart reads it.
 */
private val KEY_STATUS_ID = "KEY_STATUS_ID"
/**
 * Saved-state key for the first fully visible grid position, read back into scrollPosition.
 */
private val STATE_CURRENT_POSITION = "CURRENT_POSITION"
private val STATE_LEVEL_CLICK = "LEVEL_CLICK"

class LevelFragment : Fragment(), LevelListView {
    /**
     * The level the host reads through levelSelected: set or cleared on each click and kept across
     * recreation through saved state.
     */
    private var levelItemModelSelected: LevelItemModel? = null

    /**
     * First touched in onStart; needs an attached activity whose application is a CDRApplication,
     * otherwise the cast throws.
     */
    private val levelListPresenter: LevelListPresenter by lazy {
        val constrainedRepository = (activity?.application as CDRApplication).getConstrainedRepository()
        val getLevelList = GetLevelList(constrainedRepository)
        LevelListPresenter(getLevelList)
    }
    private val levelListAdapter: LevelListAdapter by lazy {
        LevelListAdapter()
    }
    /**
     * Requires the host activity to be a LevelActivity, since the click handler casts to it.
     */
    private val onItemClickListener: LevelListAdapter.OnItemClickListener by lazy {
        object : LevelListAdapter.OnItemClickListener {
            override fun onLevelItemClicked(levelItemModel: LevelItemModel) {
                // A level with an empty diplomaList gets the ic_validate icon, and one with any
                // diplomas gets ic_next.
                val nextDrawable = if (levelItemModel.diplomaList.isEmpty()) {
                    R.drawable.ic_validate
                } else {
                    R.drawable.ic_next
                }
                (activity as LevelActivity).setNextVisibility(
                        levelItemModel.isChecked, nextDrawable)

                // Follows the item's checked state, so unchecking a level makes levelSelected
                // return null.
                if (levelItemModel.isChecked) {
                    levelItemModelSelected = levelItemModel
                } else {
                    levelItemModelSelected = null
                }
            }
        }
    }

    /**
     * -1 means no scroll is pending; any other value is consumed by the next renderLevelList.
     */
    private var scrollPosition = -1

    val levelSelected: LevelItemModel?
        get() = levelItemModelSelected

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Restored before the list is rendered, so the first render after recreation can scroll
        // back.
        if (savedInstanceState != null) {
            scrollPosition = savedInstanceState.getInt(STATE_CURRENT_POSITION)
            levelItemModelSelected = savedInstanceState.getParcelable<LevelItemModel>(STATE_LEVEL_CLICK)
        }

        return inflater.inflate(R.layout.fragment_level, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as AppCompatActivity).setSupportActionBar(requireView().findViewById(R.id.toolbar))
        (activity as AppCompatActivity).supportActionBar?.apply {
            setTitle(getString(R.string.level_title))
            setDisplayHomeAsUpEnabled(true)
        }
        // Up navigation ends the activity with RESULT_CANCELED and empty-string extras under all
        // four keys, instead of going back.
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                val intent = Intent()
                intent.putExtra("LEVEL_ID", "")
                intent.putExtra("LEVEL_NAME", "")
                intent.putExtra("DIPLOMA_ID", "")
                intent.putExtra("DIPLOMA_NAME", "")

                requireActivity().setResult(Activity.RESULT_CANCELED, intent)
                requireActivity().finish()
            }
        })
        //adapter
        levelListAdapter.setOnItemClickListener(onItemClickListener)
        //recyclerView
        val layoutManager = GridLayoutManager(context, resources.getInteger(R.integer.nb_columns_level))
        requireView().findViewById<RecyclerView>(R.id.recycler).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.recycler).adapter = levelListAdapter
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the list reloads each time the fragment returns to the
        // foreground; arguments must come from newInstance or the !! throws. The ordinal indexes
        // values(), e.g. 2 selects values()[2].
        levelListPresenter.initialize(this@LevelFragment, arguments!!.getInt(KEY_STATUS_ID).run {
            UserProfile.Status.values()[this]
        })
    }

    override fun onStop() {
        super.onStop()
        levelListPresenter.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        levelListPresenter.onDestroy()
    }

    override fun renderLevelList(levelList: List<LevelItemModel>) {
        levelListAdapter.setDataList(levelList)

        // Scrolls once: a saved position of 7 scrolls to 7, then resets to -1 so later renders
        // from a new onStart leave the scroll alone.
        if (scrollPosition != -1) {
            requireView().findViewById<RecyclerView>(R.id.recycler).layoutManager!!.scrollToPosition(scrollPosition)
            scrollPosition = -1
        }
    }

    override fun showError(message: String) {
    }

    override fun showErrorInternet() {
        Snackbar.make(requireActivity().findViewById<View>(android.R.id.content), getString(R.string.no_network_connection), Snackbar.LENGTH_LONG)
                .show()
    }

    override fun showLoading() {
        requireView().findViewById<ProgressBar>(R.id.loading).visibility = View.VISIBLE
    }

    override fun hideLoading() {
        requireView().findViewById<ProgressBar>(R.id.loading).visibility = View.GONE
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // When no item is fully visible the layout manager returns -1, which restores as no
        // scroll; without a view, the pending scrollPosition is kept.
        outState.putInt(STATE_CURRENT_POSITION, (view?.findViewById<RecyclerView>(R.id.recycler)?.layoutManager as GridLayoutManager?)?.findFirstCompletelyVisibleItemPosition() ?: scrollPosition)
        outState.putParcelable(STATE_LEVEL_CLICK, levelItemModelSelected)
        super.onSaveInstanceState(outState)
    }

    companion object {
        const val TAG = "LevelFragment"

        /**
         * Stores the status as its ordinal, which onStart maps back through
         * UserProfile.Status.values().
         */
        fun newInstance(status: UserProfile.Status): LevelFragment {
            val args = Bundle()
            args.putInt(KEY_STATUS_ID, status.ordinal)

            val fragment = LevelFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
