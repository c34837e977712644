/*
 * Shows the result screen for a failed exam. The exam mark and the failed category ids come from
 * the fragment arguments, and the presenter is asked for the sub-categories with quizzes limited
 * to those ids. The presenter answers through the TopicQuizListView callbacks: loading on and off,
 * the list, the chosen topic, and errors. hideLoading also fills and reveals the mark header. The
 * first fully visible grid position is saved across recreation and reapplied once the list
 * renders. The presenter is stopped in onStop and destroyed in onDestroy, and loading restarts in
 * onStart only while the adapter is empty.
 */
package com.garrino.cdr.presentation.exambooking.ui.fragments

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.garrino.cdr.data.utils.getQuizRootCategoryId
import com.garrino.cdr.domain.Select
import com.garrino.cdr.domain.category.interactor.GetSubCategoryWithQuizList
import com.garrino.cdr.domain.user.interactor.IsPremium
import com.garrino.cdr.presentation.exambooking.ui.listener.EtgRefreshContainerListener
import com.garrino.cdr.presentation.model.core.Navigation
import com.garrino.cdr.presentation.model.learning.TopicQuizItemModel
import com.garrino.cdr.presentation.model.learning.mapper.CategoryWithQuizItemModelDataMapper
import com.garrino.cdr.presentation.presenter.TopicQuizPresenter
import com.garrino.cdr.presentation.ui.adapters.TopicQuizAdapter
import com.garrino.cdr.presentation.ui.fragments.base.BaseFragment
import com.garrino.cdr.presentation.ui.fragments.home.tabs.QuizListFragment
import com.garrino.cdr.presentation.ui.fragments.home.tabs.SubTopicQuizFragment
import com.garrino.cdr.presentation.utils.displayNoNetworkSnackbar
import com.garrino.cdr.presentation.utils.displaySnackbarMessage
import com.garrino.cdr.presentation.utils.app
import com.garrino.cdr.presentation.utils.FragmentUtils
import com.garrino.cdr.presentation.view.TopicQuizListView
import com.garrino.cdr.utils.getExamType
import com.cyvivik.garrino.codedelaroute.R
import com.cyvivik.garrino.codedelaroute.databinding.EtgViewFailHeaderBinding
import com.cyvivik.garrino.codedelaroute.databinding.FragmentFailedExamBinding

class FailedExamFragment : BaseFragment(), TopicQuizListView {

    /**
     * Needs the arguments set by newInstance, since requireArguments throws without them; getInt
     * gives 0 if the key is absent.
     */
    private val mark: Int by lazy {
        requireArguments().getInt(KEY_EXAM_MARK)
    }
    /**
     * The !! throws if the arguments hold no id list, so the fragment must be created through
     * newInstance.
     */
    private val failedCategoryIdList: ArrayList<Int> by lazy {
        requireArguments().getIntegerArrayList(KEY_FAILED_CATEGORY_ID_LIST)!!
    }

    /**
     * Built on first use and kept for the fragment's lifetime, so onStop and onDestroy act on the
     * same instance that initialize was called on.
     */
    private val subCategoryWithQuizListPresenter: TopicQuizPresenter by lazy {
        TopicQuizPresenter(
                GetSubCategoryWithQuizList(app.categoryRepository),
                IsPremium(app.userRepository),
                CategoryWithQuizItemModelDataMapper()
        )
    }

    /**
     * Being lazy, the adapter is first created in onViewCreated, after the constructor has already
     * set onCategoryClickListener below, so it never receives a null listener.
     */
    private val categoryWithQuizAdapter: TopicQuizAdapter by lazy {
        TopicQuizAdapter({}, onCategoryClickListener, useBanner = false)
    }
    private val onCategoryClickListener: TopicQuizAdapter.OnTopicClickListener =
        object : TopicQuizAdapter.OnTopicClickListener {
            override fun onTopicClick(topic: TopicQuizItemModel) {
                // The presenter resolves the click and answers through renderTopicQuiz.
                subCategoryWithQuizListPresenter.onSubCategoryClicked(topic)
            }
        }

    private lateinit var binding: FragmentFailedExamBinding
    private lateinit var header: EtgViewFailHeaderBinding
    /**
     * Looked up from binding.scroll on every access, so it is only usable after onCreateView has
     * set binding.
     */
    private val recycler: RecyclerView get() = binding.scroll.findViewById(R.id.recycler)

    /**
     * A value of -1 means there is no position to restore.
     */
    private var scrollPosition = -1



    /*
     *****************
     *     BASE      *
     *****************
     */

    companion object {
        val TAG: String = FailedExamFragment::class.java.simpleName

        private const val KEY_EXAM_MARK = "EXAM_MARK"
        private const val KEY_FAILED_CATEGORY_ID_LIST = "FAILED_CATEGORY_ID_LIST"

        private const val STATE_CURRENT_POSITION = "STATE_CURRENT_POSITION"

        fun newInstance(examMark: Int, failedCategoryIdList: ArrayList<Int>): FailedExamFragment {
            val fragment = FailedExamFragment()
            val args = Bundle()
            args.run {
                putInt(KEY_EXAM_MARK, examMark)
                putIntegerArrayList(KEY_FAILED_CATEGORY_ID_LIST, failedCategoryIdList)
            }
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentFailedExamBinding.inflate(inflater, container, false)
        // The header is bound to the included view found by id, not inflated separately.
        header = EtgViewFailHeaderBinding.bind(binding.root.findViewById(R.id.header_container))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Takes the position written by onSaveInstanceState so that renderTopicQuizList can scroll
        // back to it.
        if(savedInstanceState != null) {
            scrollPosition = savedInstanceState.getInt(STATE_CURRENT_POSITION)
        }

        recycler.isNestedScrollingEnabled = true
        // The grid has two columns in a vertical staggered layout.
        recycler.layoutManager = StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL)
        recycler.adapter = categoryWithQuizAdapter
        context?.let {
            // Tints the progress indicator with the accent colour; it is skipped if the fragment
            // is detached.
            binding.loading.indeterminateDrawable.setColorFilter(ContextCompat.getColor(it, R.color.colorAccent), PorterDuff.Mode.SRC_IN)
        }

        // The safe cast means the button does nothing unless the parent fragment implements
        // EtgRefreshContainerListener.
        header.etgFailNewBookingAccess.setOnClickListener { (parentFragment as? EtgRefreshContainerListener)?.displayMapScreen() }
    }

    override fun onStart() {
        super.onStart()
        // The adapter outlives view recreation, so a list already loaded is reused instead of
        // being requested again.
        if (categoryWithQuizAdapter.itemCount == 0) {
            loadCategoryList()
        }
    }

    override fun onPause() {
        super.onPause()
        categoryWithQuizAdapter.cancelRequestMedia()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Guards against a save before any view was created. Only the first span's fully visible
        // position is kept; when no item is fully visible the layout manager reports NO_POSITION
        // (-1), which matches the "nothing to restore" value.
        if (::binding.isInitialized) (recycler?.layoutManager as? StaggeredGridLayoutManager)?.let {
            it.findFirstCompletelyVisibleItemPositions(null)?.getOrNull(0)?.let {
                outState.putInt(STATE_CURRENT_POSITION, it)
            }
        }
        super.onSaveInstanceState(outState)
    }


    /*
     *****************
     *  DATA FLOW    *
     *****************
     */

    private fun loadCategoryList() {
        // Without a context nothing is requested, and the loading state is never reported.
        context?.let {
            // Select.IN limits the results to the failed category ids under the root category
            // derived from the exam type.
            subCategoryWithQuizListPresenter.initialize(
                    this,
                    app.userCdrId,
                    getQuizRootCategoryId(it.getExamType()),
                    failedCategoryIdList.toTypedArray(),
                    Select.IN
            )
        }
    }

    override fun renderTopicQuizList(categoryWithQuizItemModelList: Collection<TopicQuizItemModel>, isUserPremium: Boolean) {
        categoryWithQuizAdapter.setDataList(categoryWithQuizItemModelList, isUserPremium)
        // For example, a saved position of 8 scrolls to item 8 once the data is set; -1 leaves the
        // list at the top.
        if (scrollPosition != -1) {
            recycler.layoutManager?.run { scrollToPosition(scrollPosition) }
        }
    }

    override fun renderTopicQuiz(categoryWithQuizItemModel: TopicQuizItemModel) {
        // A topic with sub-topics opens the sub-topic screen; one with none opens its quiz list
        // directly.
        if (categoryWithQuizItemModel.nbSubTopics > 0) {
            displayTopicQuizFragment(categoryWithQuizItemModel.id, categoryWithQuizItemModel.name)
        } else {
            displayQuizListFragment(categoryWithQuizItemModel.id, categoryWithQuizItemModel.name)
        }
    }

    override fun showError(message: String) {
        activity?.let {
            it.displaySnackbarMessage(message)
        }
    }

    override fun showErrorInternet() {
        activity?.let {
            it.displayNoNetworkSnackbar()
        }
    }



    /*
     *****************
     *  VIEW HELPER  *
     *****************
     */

    override fun showLoading() {
        binding.loading.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        binding.loading.visibility = View.GONE
        // The header stays hidden until the first load finishes, then shows the mark and a title
        // chosen by mark band.
        header.etgFailMark.text = getString(R.string.etg_fail_mark, mark)
        header.etgFailTitle.setText(getResIdStringFromMark())
        header.headerContainer.visibility = View.VISIBLE
    }

    @StringRes
    private fun getResIdStringFromMark() =
            when {
                mark >= 33 -> R.string.fail_above_33
                mark >= 21 -> R.string.fail_above_21
                else -> R.string.fail_above_0
            }


    /*
     ***********************
     *  CLICK LISTENERS    *
     ***********************
     */

    private fun displayQuizListFragment(categoryId: Int, categoryName: String) {
        // The tag includes the category id, so revisiting category 12 reuses the fragment tagged
        // with TAG plus 12 instead of creating a new one.
        val quizListTag = QuizListFragment.TAG + categoryId
        val fragment = activity?.supportFragmentManager?.findFragmentByTag(quizListTag) ?: QuizListFragment.newInstance(
                Navigation.NavigationBuilder()
                        .setTabId(R.id.tab_tests)
                        .setCategoryId(categoryId)
                        .build(),
                categoryName
        )
        activity?.let {
            FragmentUtils.displayFragment(it, quizListTag, fragment)
        }
    }

    private fun displayTopicQuizFragment(categoryId: Int, categoryName: String) {
        val subTopicQuizTag = SubTopicQuizFragment.TAG + categoryId
        // Uses the same tag-per-category reuse as displayQuizListFragment, keyed on the sub-topic
        // fragment's TAG.
        val fragment = activity?.supportFragmentManager?.findFragmentByTag(subTopicQuizTag) ?: SubTopicQuizFragment.newInstance(categoryId, categoryName)
        activity?.let {
            FragmentUtils.displayFragment(it, subTopicQuizTag, fragment)
        }
    }


    /*
     *****************
     *    RELEASE    *
     *****************
     */

    override fun onStop() {
        // The presenter is stopped before the fragment itself stops, so no callbacks arrive while
        // it is stopped.
        subCategoryWithQuizListPresenter.onStop()
        super.onStop()
    }

    override fun onDestroy() {
        // This releases the presenter once the fragment is destroyed; after this the lazy
        // presenter is not used again.
        subCategoryWithQuizListPresenter.onDestroy()
        super.onDestroy()
    }
}
