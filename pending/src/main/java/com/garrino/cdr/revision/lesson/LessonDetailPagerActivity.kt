/*
 * Shows a swipeable pager of lessons passed in through an Intent built by createIntent, one
 * fragment per lesson from LessonPageFactory. Each page selection sets the toolbar title, logs an
 * analytics event and a screen view, and marks that lesson IN_PROGRESS on a coroutine whose errors
 * are only logged. Pages can hand a fullscreen video view to enterVideoFullScreen and remove it
 * with clearFullScreenView. The toolbar menu reports an issue for whichever lesson is currently
 * visible.
 */
package com.garrino.cdr.revision.lesson

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import util.IntentExtras
import util.TitleLabels
import com.cyvivik.garrino.codedelaroute.R
import progress.ProgressStatus
import report.ReportIssueDialog
import databinding.AppBarElevationHelper
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import logging.Logger
import tracking.ScreenTracker
import analytics.AnalyticsTracker
import base.BaseActivity
import com.garrino.cdr.domain.lesson.LessonShort
import repository.LessonProgressRepository

class LessonDetailPagerActivity : BaseActivity() {

    /**
     * The pager position indexes lessonList directly, since the adapter builds page N from
     * lessonList[N], so the report always names the visible lesson.
     */
    private fun reportIssue() {
        val lesson = lessonList[binding.pager.currentItem]
        ReportIssueDialog.factory.newInstance(id = lesson.id, name = lesson.title)
                .show(supportFragmentManager, ReportIssueDialog.DIALOG_TAG)
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    /**
     * Read once on first access; it throws if the extra is absent or not an ArrayList, which
     * createIntent guarantees it is.
     */
    private val lessonList: ArrayList<LessonShort> by lazy {
        @Suppress("UNCHECKED_CAST")
        intent!!.getSerializableExtra(EXTRA_LESSON_LIST) as ArrayList<LessonShort>
    }

    /**
     * A missing extra falls back to 0, so the pager opens on the first lesson.
     */
    private val lessonIndex: Int by lazy {
        intent?.getIntExtra(EXTRA_LESSON_INDEX, 0) ?: 0
    }

    /**
     * Null when no quiz category was passed; the same value is handed to every page.
     */
    private val quizCategoryId: String? by lazy {
        intent?.getStringExtra(EXTRA_RELATED_QUIZ_CATEGORY_ID)
    }

    /**
     * Inflated once on first access and shared by onCreate and both fullscreen methods.
     */
    private val binding: AppBarElevationHelper by lazy {
        AppBarElevationHelper.inflate(layoutInflater)
    }

    /**
     * Hides the overlay and detaches its child so the pager is visible again; with nothing
     * attached it just hides an empty container.
     */
    fun clearFullScreenView() {
        binding.fullscreenContainer.visibility = View.GONE
        binding.fullscreenContainer.removeAllViews()
    }

    /**
     * The parent check skips re-adding a view that is already attached, because addView throws for
     * a view that has a parent.
     */
    fun enterVideoFullScreen(fullscreenView: View) {
        binding.fullscreenContainer.visibility = View.VISIBLE
        if (fullscreenView.parent == null) {
            binding.fullscreenContainer.addView(fullscreenView)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_close_white)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // FragmentStateAdapter creates pages on demand and may destroy off-screen ones, so each
        // page is rebuilt from its lesson and the quiz category.
        binding.pager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int =
                    lessonList.size

            override fun createFragment(position: Int): Fragment {
                val lesson = lessonList[position]
                return LessonPageFactory.invoke(lesson, quizCategoryId)
            }
        }

        // Registered before setCurrentItem so the jump to lessonIndex runs the same title,
        // analytics and progress steps as a swipe.
        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                val lesson = lessonList[position]
                supportActionBar?.title = lesson.title
                // The label joins the formatted title and the id with an underscore, so id 42 ends
                // the label with "_42".
                AnalyticsTracker.logEvent("screen_lecon", TitleLabels.format(lesson.title) + "_" + lesson.id)
                ScreenTracker.onScreenViewed(this@LessonDetailPagerActivity)
                // Runs in lifecycleScope, so the write is cancelled if the activity is destroyed;
                // the handler logs failures instead of crashing, and reselecting a page writes
                // IN_PROGRESS again.
                lifecycleScope.launch(CoroutineExceptionHandler { _, exception ->
                    Logger.error(TAG, exception)
                }) {
                    LessonProgressRepository(IntentExtras.get(this@LessonDetailPagerActivity).lessonDao())
                        .updateStatus(lesson.id, ProgressStatus.IN_PROGRESS)
                }
            }
        })

        // ViewPager2 clamps the index into 0..itemCount-1, so an out-of-range lessonIndex lands on
        // the nearest end.
        binding.pager.setCurrentItem(lessonIndex)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.menu_report_issue, menu)
        return true
    }

    /**
     * Only the report action is consumed here; everything else, including Up, goes to super and
     * onSupportNavigateUp.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_report_issue) {
            reportIssue()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {

        private val TAG = LessonDetailPagerActivity::class.java.simpleName

        private const val EXTRA_LESSON_LIST = "LESSON_LIST"

        private const val EXTRA_LESSON_INDEX = "LESSON_INDEX_IN_LIST"

        private const val EXTRA_RELATED_QUIZ_CATEGORY_ID = "RELATED_QUIZ_CATEGORY_ID"

        /**
         * Fills the three extras the lazy properties read back; the list is stored as a
         * Serializable ArrayList because lessonList reads it with getSerializableExtra.
         */
        fun createIntent(context: Context, lessonList: ArrayList<LessonShort>, lessonIndex: Int, quizCategoryId: String?) =
                Intent(context, LessonDetailPagerActivity::class.java).apply {
                    putExtra(EXTRA_LESSON_LIST, lessonList)
                    putExtra(EXTRA_LESSON_INDEX, lessonIndex)
                    putExtra(EXTRA_RELATED_QUIZ_CATEGORY_ID, quizCategoryId)
                }

    }
}
