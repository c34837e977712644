/*
 * Shows domains as checkable views in a flexbox so the user can pick exactly one, then tells the
 * hosting DomainActivity whether its Next action should be visible. A lazily built
 * DomainListPresenter, fed by the application's constrainedRepository through GetDomainList, is
 * initialized in onStart with this fragment as its DomainListView and is passed onStop and
 * onDestroy. Each rendered DomainView keeps its DomainItemModel in its tag, so getDomainSelected
 * reads the choice from the views themselves. The toolbar's up button ends the activity as
 * cancelled.
 */
package com.garrino.cdr.presentation.ui.fragments.profile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.garrino.cdr.CDRApplication
import com.garrino.cdr.domain.userprofile.interactor.GetDomainList
import com.garrino.cdr.presentation.model.core.DomainItemModel
import com.garrino.cdr.presentation.presenter.DomainListPresenter
import com.garrino.cdr.presentation.ui.activities.DomainActivity
import com.garrino.cdr.presentation.ui.view.DomainView
import com.garrino.cdr.presentation.view.DomainListView
import com.google.android.flexbox.FlexboxLayout
import com.google.android.material.snackbar.Snackbar
import com.cyvivik.garrino.codedelaroute.R

class DomainFragment : Fragment(), DomainListView {

    companion object {
        const val TAG = "DomainFragment"

        fun newInstance(): DomainFragment{
            return DomainFragment()
        }
    }

    /**
     * Lazy, so it is first built in onStart, once the fragment is attached; if the activity is
     * null or its application is not CDRApplication, the cast throws.
     */
    private val domainListPresenter by lazy {
        val constrainedRepository = (activity?.application as CDRApplication).constrainedRepository
        val getDomainList = GetDomainList(constrainedRepository)
        DomainListPresenter(getDomainList)
    }

    /**
     * Mirrors the views currently in the flexbox, in list order; it drives removal on re-render,
     * the single-choice rule and getDomainSelected.
     */
    val checkableDomainViewList = ArrayList<DomainView>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_domain, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as AppCompatActivity).setSupportActionBar(view.findViewById(R.id.toolbar))
        (activity as AppCompatActivity).supportActionBar?.apply {
            title = getString(R.string.domain_title)
            setDisplayHomeAsUpEnabled(true)
        }
        // Navigating back cancels the selection with empty results
        view.findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            val resultIntent  = Intent()
            // Every result key is still set on cancel, with an empty string or empty list as its
            // value.
            resultIntent.putExtra("DOMAIN_ID", "")
            resultIntent.putExtra("DOMAIN_NAME", "")
            resultIntent.putStringArrayListExtra("SECTOR_ID", arrayListOf())
            resultIntent.putExtra("SECTORS_NAME", "")

            requireActivity().setResult(Activity.RESULT_CANCELED, resultIntent)
            requireActivity().finish()
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every onStart, so renderDomainList may be called again; it replaces the old
        // views rather than appending.
        domainListPresenter.initialize(this)
    }

    override fun onStop() {
        super.onStop()
        domainListPresenter.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        domainListPresenter.onDestroy()
    }

    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun showError(message: String) {
        Snackbar.make(requireActivity().findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show()
    }

    override fun showErrorInternet() {
        Snackbar.make(requireActivity().findViewById(android.R.id.content), getString(R.string.no_network_connection), Snackbar.LENGTH_LONG).show()
    }

    override fun renderDomainList(domainList: List<DomainItemModel>) {
        val flexbox = view!!.findViewById<FlexboxLayout>(R.id.flexbox)
        // Read before the old views are cleared, so a choice survives a re-render: if the domain
        // with id "7" was checked, the new view for "7" starts checked.
        val selected = getDomainSelected()
        checkableDomainViewList.forEach { flexbox.removeView(it) }
        checkableDomainViewList.clear()
        domainList.forEach {
            val domainView = DomainView(requireContext())
            domainView.setText(it.name!!)
            // The listener below uses this id to tell the clicked view from the others.
            domainView.id = it.id.hashCode()
            domainView.tag = it
            if (it.id == selected?.id) {
                domainView.setChecked(true, null)
            }
            checkableDomainViewList.add(domainView)
            view!!.findViewById<FlexboxLayout>(R.id.flexbox).addView(domainView)
        }

        checkableDomainViewList.forEach { domainView ->
            domainView.setOnCheckedChangeListener(object : DomainView.OnCheckedChangeListener{
                override fun onCheckedChange(checkableImageView: DomainView) {
                    // Only one domain can be checked at a time
                    checkableDomainViewList.forEach {
                        if (it.id != domainView.id){
                            it.setChecked(false, null)
                        }
                    }

                    var isNextButtonDisable = true
                    var index = 0

                    // Stops at the first checked view; if the user just unchecked the only checked
                    // domain, the flag stays true and Next is hidden.
                    while (index < checkableDomainViewList.size && isNextButtonDisable){
                        val domainView = checkableDomainViewList[index]

                        if (domainView.isChecked){
                            isNextButtonDisable = false
                        }

                        index++
                    }

                    // The host activity must be a DomainActivity, or this cast throws.
                    val activity = activity as DomainActivity
                    activity.setNextVisibility(nextVisible = !isNextButtonDisable)
                }
            })
        }
    }

    /**
     * Returns the model of the first checked view, or null when none is checked or the list is
     * empty.
     */
    fun getDomainSelected(): DomainItemModel?{
        var domainSelected: DomainItemModel? = null
        var index = 0

        while (index < checkableDomainViewList.size && domainSelected == null){
            val domainView = checkableDomainViewList[index]

            if (domainView.isChecked){
                domainSelected = domainView.tag as DomainItemModel
            }

            index++
        }

        return domainSelected
    }
}
