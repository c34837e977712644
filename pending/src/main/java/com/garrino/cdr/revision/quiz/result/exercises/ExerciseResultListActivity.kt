/*
 * Shows a swipeable pager of exercise results for one quiz, with all the data passed in the
 * launching intent, and titles the toolbar with the visible exercise's own position. The page
 * callback tracks the selected page in currentPosition, which is saved when the activity is
 * recreated. On startup a saved page wins over the requested question index, which wins over the
 * first page.
 */
package com.garrino.cdr.revision.quiz.result.exercises

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import cc.getExtra
import com.cyvivik.garrino.codedelaroute.R
import h9.Quiz.QuizType
import kn.ExerciseResultBinding
import qb.ExerciseModel
import vb.ExerciseResultAdapter
import w6.BaseActivity

class ExerciseResultListActivity : BaseActivity() {

    /**
     * Each extra is read lazily on first use, and a missing required extra throws at that point
     * rather than at launch.
     */
    private val quizId: String by lazy { intent?.getStringExtra("QUIZ_ID")!! }
    private val quizType: QuizType by lazy { intent?.getExtra("QUIZ_TYPE", QuizType::class.java)!! }
    private val quizTitle: String by lazy { intent?.getStringExtra("QUIZ_TITLE")!! }
    private val exerciseList: ArrayList<ExerciseModel> by lazy { intent?.getSerializableExtra("EXERCISE_LIST") as ArrayList<ExerciseModel> }
    private val questionIndex: Int by lazy { intent?.getIntExtra("QUESTION_INDEX", 0) ?: 0 }

    private val pagerAdapter: ExerciseResultAdapter by lazy { ExerciseResultAdapter(this, quizType, quizId, quizTitle) }
    private val pageChangeListener: PageChangeListener by lazy { PageChangeListener(this) }

    /**
     * -1 means no page has been restored yet, and setupPager replaces it with a valid index.
     */
    private var currentPosition = -1

    private val binding by lazy { ExerciseResultBinding.inflate(layoutInflater) }

    companion object {
        fun createIntent(
            context: Context,
            quizType: QuizType,
            quizId: String,
            quizTitle: String,
            exerciseList: ArrayList<ExerciseModel>,
            questionIndex: Int
        ) = Intent(context, ExerciseResultListActivity::class.java)
            .putExtra("QUIZ_ID", quizId)
            .putExtra("QUIZ_TYPE", quizType)
            .putExtra("QUIZ_TITLE", quizTitle)
            .putExtra("EXERCISE_LIST", exerciseList)
            .putExtra("QUESTION_INDEX", questionIndex)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // This is restored before setupPager runs so that the saved page takes precedence.
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt("STATE_CURRENT_QUESTION_POSITION")
        }

        binding.viewPager.adapter = pagerAdapter
        binding.viewPager.registerOnPageChangeCallback(pageChangeListener)

        setupPager()
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    override fun onDestroy() {
        binding.viewPager.unregisterOnPageChangeCallback(pageChangeListener)
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("STATE_CURRENT_QUESTION_POSITION", currentPosition)
        super.onSaveInstanceState(outState)
    }

    private fun setupPager() {
        pagerAdapter.setExercises(exerciseList)

        // Fallback order with a list of 5: a saved 2 stays 2. With nothing saved (-1), a
        // questionIndex of 3 gives 3 and a questionIndex of 7 gives 0.
        currentPosition = if ((currentPosition < 0) || (currentPosition >= exerciseList.size)) {
            if ((questionIndex >= 0) && (questionIndex < exerciseList.size)) {
                questionIndex
            } else {
                0
            }
        } else {
            currentPosition
        }
        binding.viewPager.setCurrentItem(currentPosition)
        binding.viewPager.visibility = View.VISIBLE
        // The title uses the exercise's position field, not the page index. An empty list falls
        // back to 0, which is shown as 1.
        updateTitle(exerciseList.getOrNull(currentPosition)?.position ?: 0)
    }

    private fun updateTitle(exercisePosition: Int) {
        // Adds one, so a zero-based position of 4 is displayed as 5.
        supportActionBar?.title = getString(R.string.exercise_result_title, exercisePosition + 1)
    }

    /**
     * Keeps currentPosition in step with swipes so that onSaveInstanceState stores the page the
     * user last saw. It is unregistered in onDestroy.
     */
    class PageChangeListener(private val activity: ExerciseResultListActivity) : ViewPager2.OnPageChangeCallback() {

        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            activity.currentPosition = position
            activity.updateTitle(activity.exerciseList.getOrNull(position)?.position ?: 0)
        }
    }
}
