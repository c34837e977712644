/*
 * Hosts one quiz session of four kinds (standard, placement test, mock exam, sudden death), with
 * the kind and ids read from intent extras that the companion builders set. onStartupChecks asks
 * QuizViewModel to start the session, and the activity then follows quizState. Loading shows a
 * spinner, errors show a banner or a toast, and each loaded exercise goes into an ExerciseFragment
 * tagged by its id. A finished state swaps in a closing fragment chosen by quiz type.
 * NavigationHelper is started on a fresh create and on restart, stopped in onStop and released in
 * onDestroy, while the view model is paused and resumed with the activity.
 */
package com.garrino.cdr.revision.quiz

import a7.Analytics
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.activity.viewModels
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import b8.AppDialog
import cc.dependencies
import cc.get
import cc.showToast
import cc.slugify
import com.garrino.cdr.home.HomeActivity
import com.garrino.cdr.revision.quiz.QuizViewModel.QuizState
import com.cyvivik.garrino.codedelaroute.R
import h9.Quiz
import h9.Quiz.QuizType
import kn.QuizBinding
import qb.Exercise
import qb.ExerciseFragment
import r6.AppBarElevationHelper
import r6.NavigationCallbacks
import r6.NavigationHelper
import s6.Session
import ub.QuestionFragment
import w6.BaseActivity
import wb.PlacementFragment
import xb.SuddenDeathFragment

class QuizActivity : BaseActivity(),
	AppDialog.Listener, AppBarElevationHelper,
	NavigationCallbacks {

	// region properties

	private val quizType by lazy { intent?.let { get(it, QUIZ_TYPE, QuizType::class.java) }!! }
	private val categoryId by lazy { intent?.getStringExtra(CATEGORY_ID) }
	private val initialExerciseId by lazy { intent?.getStringExtra(INITIAL_EXERCISE_ID) }
	/**
	 * False when the intent or the extra is absent; only buildDisplayResultIntent and
	 * buildPlacementResultIntent set it to true.
	 */
	private val displayResult by lazy { intent?.getBooleanExtra(KEY_DISPLAY_RESULT, false) ?: false }

	/**
	 * Assigned in loadExercise before updateExerciseHeader runs, because that method shows it as
	 * the exercise title.
	 */
	private var currentExerciseId: String? = null
	private var navigationHelper: NavigationHelper? = null
	/**
	 * Kept so that a new progress animation can cancel one that is still running.
	 */
	private var progressAnimator: ObjectAnimator? = null

	private val viewModel: QuizViewModel by viewModels { QuizViewModel.Factory(dependencies(this)) }
	private val binding by lazy { QuizBinding.inflate(layoutInflater) }

	// endregion

	// region override functions

	override fun onStartupChecks() {
		// Starts the session in the view model with the mode from the intent; see submitAnswer for
		// how each mode is started.
		submitAnswer()
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(binding.root)

		// Created here so that start below, onRestart, onStop and onDestroy all find it set.
		navigationHelper = NavigationHelper(this, this, this)

		binding.actionButton.setOnClickListener(this::onNextButtonClick)
		binding.premiumBanner.button.setOnClickListener(this::onValidateButtonClick)

		viewModel.quizState.observe(this) { state ->
			when (state) {
				QuizState.Loading -> showLoader()

				is QuizState.Error -> {
					hideLoader()
					// Premium errors show the banner instead of a toast; otherwise a toast appears
					// only when contentIfNotHandled yields a message.
					if (state.isPremium) {
						binding.premiumBanner.root.isVisible = true
					} else {
						state.message.contentIfNotHandled()?.let { showMessage(it) }
					}
				}

				is QuizState.ExerciseLoaded -> {
					hideLoader()
					loadExercise(state.exercise, state.exerciseId)
				}

				is QuizState.ExerciseRefreshed -> refreshExercise(state.exercise)

				is QuizState.Finished -> {
					hideLoader()
					onQuizFinished(state.suddenDeath)
				}
			}
		}

		// Clears the choice in the exercise fragment tagged TAG_EXERCISE plus the emitted tag;
		// nothing happens when no such fragment exists.
		viewModel.selectedExerciseTag.observe(this) { tag ->
			(supportFragmentManager.findFragmentByTag(TAG_EXERCISE + tag) as? ExerciseFragment)?.clearSelection()
		}

		// Skipped when the activity is recreated from saved state; after a stop, onRestart starts
		// the helper again.
		if (savedInstanceState == null) {
			navigationHelper?.start(lifecycleScope)
		}
	}

	override fun onDestroy() {
		navigationHelper?.release()
		super.onDestroy()
	}

	override fun onPause() {
		viewModel.pause()
		super.onPause()
	}

	override fun onResume() {
		super.onResume()
		viewModel.resume()
	}

	override fun onStop() {
		super.onStop()
		navigationHelper?.stop()
	}

	override fun onRestart() {
		super.onRestart()
		navigationHelper?.start(lifecycleScope)
	}

	override fun onSupportNavigateUp(): Boolean {
		// Pops the top back-stack entry if there is one and otherwise closes the activity; Up is
		// always reported as handled.
		if (supportFragmentManager.backStackEntryCount > 0) {
			supportFragmentManager.popBackStack()
		} else {
			finish()
		}
		return true
	}

	override fun onDialogButtonClick(requestCode: Int, buttonType: AppDialog.ButtonType) {
		// Only positive buttons act. The paywall code closes the activity and the next-step code
		// shows the closing fragment; any other code or button is ignored.
		if (requestCode == DIALOG_TAG_PAYWALL && buttonType == AppDialog.ButtonType.POSITIVE) {
			finish()
		} else if (requestCode == DIALOG_TAG_GOTO_NEXT_STEP && buttonType == AppDialog.ButtonType.POSITIVE) {
			showNextStep()
		}
	}

	override fun showPremiumTab() {
		startActivity(HomeActivity.newIntent(this, R.id.action_premium))
	}

	// endregion

	fun updateQuizOption(isChecked: Boolean) {
		viewModel.setQuizOption(isChecked)
	}

	private fun loadExercise(exercise: Exercise, exerciseId: String) {
		trackScreenView(exerciseId)

		currentExerciseId = exerciseId
		updateExerciseHeader(exercise)

		// A fragment with this exercise's tag already exists after recreation or a repeated state,
		// so it is not added twice.
		if (supportFragmentManager.findFragmentByTag(TAG_EXERCISE + exercise.id) == null) {
			// Hidden until the user selects an answer, which brings it back through
			// updateActionButton.
			binding.actionButton.hide()
			// Asserted non-null, since an ExerciseLoaded state is expected only once the view
			// model holds a quiz.
			val quiz = viewModel.currentQuiz!!
			val fragment = ExerciseFragment.newInstance(
				quizType = quizType,
				quizId = quiz.id,
				slug = exerciseId,
				exercise = exercise,
				exercisePreviewShowed = false
			)
			supportFragmentManager
				.beginTransaction()
				.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out)
				.replace(R.id.quiz_fragment_container, fragment, TAG_EXERCISE + exercise.id)
				.commit()
		}
	}

	private fun showNextButton() {
		binding.actionButton.setImageResource(R.drawable.ic_next_question)
		binding.actionButton.contentDescription = getString(R.string.content_desc_next_exercise)
		binding.actionButton.show()
	}

	private fun showValidateButton() {
		binding.actionButton.setImageResource(R.drawable.ic_validate_question)
		binding.actionButton.contentDescription = getString(R.string.content_desc_validate_answer)
		binding.actionButton.show()
	}

	private fun updateExerciseHeader(exercise: Exercise) {
		binding.feedbackContainer.isVisible = true
		binding.exerciseTitle.text = currentExerciseId
		updateProgress(exercise.index, exercise.count)
	}

	private fun hideLoader() {
		binding.loader.isGone = true
	}

	private fun showLoader() {
		binding.loader.isVisible = true
		binding.premiumBanner.root.isGone = true
	}

	/**
	 * With a selection, a mock exam shows the next icon and other modes show the validate icon.
	 * Both icons sit on the same button, whose click calls goToNextExercise.
	 */
	override fun updateActionButton(exerciseSelected: Boolean) {
		if (exerciseSelected) {
			if (quizType == QuizType.MOCK_EXAM) {
				showNextButton()
			} else {
				showValidateButton()
			}
		} else {
			binding.actionButton.hide()
		}
	}

	private fun trackScreenView(exerciseId: String) {
		// The view model's isStarted flag limits tracking to once per session, so reloaded
		// exercises are not counted again.
		if (viewModel.isStarted) return

		Session.ensureSession(this)

		when (quizType) {
			QuizType.PLACEMENT_TEST,
			QuizType.STANDARD -> {
				// screenType joins the slugified exercise id, an underscore and the quiz id.
				Analytics.trackScreen(
					screenName = SA_SCREEN_QUIZ,
					screenType = exerciseId.slugify() + "_" + viewModel.currentQuiz?.id
				)
			}
			QuizType.MOCK_EXAM -> Analytics.trackEvent(SA_SCREEN_MOCK_EXAM)
			QuizType.SUDDEN_DEATH -> Analytics.trackEvent(SA_SCREEN_SUDDEN_DEATH)
		}

		viewModel.isStarted = true
	}

	private fun updateProgress(index: Int, count: Int) {
		binding.progressText.text = when (quizType) {
			// Sudden death shows only the 1-based position. Other modes show, for example, "3 /
			// 20" when index is 2 and count is 20.
			QuizType.SUDDEN_DEATH -> (index + 1).toString()
			else -> String.format("%d / %d", index + 1, count)
		}

		// progress is expressed on a 0..1000 scale
		val target = if (count > 0) {
			(index * 1_000f / count).toInt()
		} else {
			0
		}
		animateProgress(target)
	}

	private fun animateProgress(target: Int) {
		// Cancelling first stops two animators from driving the bar at once. With a single value,
		// ofInt animates from the bar's current progress to the target over 500 ms.
		progressAnimator?.cancel()
		progressAnimator = ObjectAnimator.ofInt(
			binding.progressIndicator,
			"progress",
			target
		).apply {
			duration = 500
			interpolator = DecelerateInterpolator()
			start()
		}
	}

	// region button clicks

	private fun onNextButtonClick(@Suppress("UNUSED_PARAMETER") view: View) {
		viewModel.goToNextExercise()
	}

	private fun onValidateButtonClick(@Suppress("UNUSED_PARAMETER") view: View) {
		submitAnswer()
	}

	// endregion

	private fun submitAnswer() {
		// Standard and placement sessions need QUIZ_ID, which is asserted non-null, plus the
		// optional initial exercise. Mock exam and sudden death start without an id.
		when (quizType) {
			QuizType.PLACEMENT_TEST,
			QuizType.STANDARD -> {
				viewModel.startQuiz(
					quizId = intent?.getStringExtra(QUIZ_ID)!!,
					initialExerciseId = initialExerciseId,
					displayResult = displayResult
				)
			}

			QuizType.MOCK_EXAM -> viewModel.startMockExam(displayResult = displayResult)
			QuizType.SUDDEN_DEATH -> viewModel.startSuddenDeath(displayResult = displayResult)
		}
	}

	private fun refreshExercise(exercise: Exercise) {
		// Updates the header and tells the fragment already on screen to refresh in place instead
		// of replacing it, then offers the next button.
		updateExerciseHeader(exercise)

		(supportFragmentManager.findFragmentByTag(TAG_EXERCISE + exercise.id) as? ExerciseFragment)?.refreshExercise()
		showNextButton()
	}

	fun clearExerciseSelection() {
		viewModel.setExerciseSelected(false)
	}

	// region quiz logic

	private fun onQuizFinished(suddenDeath: Boolean) {
		// The button and header belong to single exercises, so both go away once the session ends.
		binding.actionButton.hide()
		binding.feedbackContainer.isGone = true
		// Sudden death first shows a dialog; its positive button reaches showNextStep through
		// onDialogButtonClick. Other modes go straight on.
		if (suddenDeath) {
			val message = getString(R.string.sudden_death_dialog)
			val okButton = getString(R.string.ok)
			AppDialog.newInstance(
				tag = DIALOG_TAG_GOTO_NEXT_STEP,
				title = null,
				message = message,
				positiveButtonText = okButton
			).show(supportFragmentManager, AppDialog.TAG)
		} else {
			showNextStep()
		}
	}

	private fun showNextStep() {
		// Chosen by the type of the view model's current quiz, not by the intent's quizType;
		// nothing happens when there is no current quiz.
		viewModel.currentQuiz?.let { quiz ->
			when (quiz.type) {
				QuizType.MOCK_EXAM -> showMockExamFragment(quiz)
				QuizType.SUDDEN_DEATH -> showSuddenDeathFragment(quiz)
				QuizType.STANDARD -> showStandardFragment(quiz)
				QuizType.PLACEMENT_TEST -> showPlacementFragment()
			}
		}
	}

	private fun showPlacementFragment() {
		// Like the other show methods, this adds its fragment only when none with its tag exists,
		// so repeated Finished states do not stack fragments.
		val placementFragment = supportFragmentManager.findFragmentByTag(PlacementFragment.tag())

		if (placementFragment == null) {
			supportFragmentManager.beginTransaction()
				.replace(
					R.id.quiz_fragment_container,
					PlacementFragment.newInstance(),
					PlacementFragment.tag()
				)
				.commit()
		}
	}

	private fun showStandardFragment(quiz: Quiz) {
		val questionFragment = supportFragmentManager.findFragmentByTag(QuestionFragment.tag())

		if (questionFragment == null) {
			supportFragmentManager.beginTransaction()
				.replace(
					R.id.quiz_fragment_container,
					QuestionFragment.newInstance(quiz.id, categoryId),
					QuestionFragment.tag()
				)
				.commit()
		}
	}

	private fun showMockExamFragment(quiz: Quiz) {
		// Shares QuestionFragment's tag with the standard flow, but the fragment is built from the
		// whole quiz instead of an id and a category.
		val mockExamFragment = supportFragmentManager.findFragmentByTag(QuestionFragment.tag())

		if (mockExamFragment == null) {
			supportFragmentManager.beginTransaction()
				.replace(
					R.id.quiz_fragment_container,
					QuestionFragment.newInstance(quiz),
					QuestionFragment.tag()
				)
				.commit()
		}
	}

	private fun showSuddenDeathFragment(quiz: Quiz) {
		val suddenDeathFragment = supportFragmentManager.findFragmentByTag(SuddenDeathFragment.tag())

		if (suddenDeathFragment == null) {
			supportFragmentManager.beginTransaction()
				.replace(
					R.id.quiz_fragment_container,
					SuddenDeathFragment.newInstance(quiz),
					SuddenDeathFragment.tag()
				)
				.commit()
		}
	}

	// endregion

	// region header

	private fun showMessage(message: String) {
		showToast(message)
	}

	// endregion

	companion object IntentFactory {
		private const val CATEGORY_ID = "CATEGORY_ID"
		private const val QUIZ_ID = "QUIZ_ID"
		private const val QUIZ_TYPE = "QUIZ_TYPE"
		/**
		 * Fixed quiz id used by both placement builders.
		 */
		private const val PLACEMENT_TEST_ID = "61ade0c7bb84f8009f3ed63b"
		private const val INITIAL_EXERCISE_ID = "INITIAL_EXERCISE_ID"

		private const val KEY_DISPLAY_RESULT = "DISPLAY_RESULT"

		/**
		 * Prefix joined with an exercise id to tag each exercise fragment, which lets
		 * loadExercise, refreshExercise and the selection observer find it.
		 */
		private const val TAG_EXERCISE = "EXERCISE_TAG"

		/**
		 * Request codes compared in onDialogButtonClick.
		 */
		private const val DIALOG_TAG_PAYWALL = 1102
		private const val DIALOG_TAG_GOTO_NEXT_STEP = 5682

		// region analytics

		private const val SA_SCREEN_QUIZ = "screen_quiz"
		private const val SA_SCREEN_MOCK_EXAM = "quiz_exam_blanc"
		private const val SA_SCREEN_SUDDEN_DEATH = "jeu_mort_subite"

		// endregion

		// region intents

		fun buildStandardIntent(
			context: Context,
			categoryId: String?,
			quizId: String,
			currentExerciseId: String? = null
		): Intent {
			// The category may be null; an initial exercise id, when given, reaches startQuiz
			// through initialExerciseId.
			return Intent(context, QuizActivity::class.java)
				.putExtra(CATEGORY_ID, categoryId)
				.putExtra(QUIZ_ID, quizId)
				.putExtra(QUIZ_TYPE, QuizType.STANDARD)
				.putExtra(INITIAL_EXERCISE_ID, currentExerciseId)
		}

		fun buildDisplayResultIntent(
			context: Context,
			categoryId: String?,
			quizId: String
		): Intent {
			// Same quiz extras as the standard builder plus the display-result flag passed on to
			// startQuiz.
			return Intent(context, QuizActivity::class.java)
				.putExtra(CATEGORY_ID, categoryId)
				.putExtra(QUIZ_ID, quizId)
				.putExtra(QUIZ_TYPE, QuizType.STANDARD)
				.putExtra(KEY_DISPLAY_RESULT, true)
		}

		fun buildMockExamIntent(context: Context): Intent {
			// Carries only the type, which is enough because submitAnswer starts a mock exam
			// without a quiz id.
			return Intent(context, QuizActivity::class.java)
				.putExtra(QUIZ_TYPE, QuizType.MOCK_EXAM)
		}

		fun buildPlacementTestIntent(context: Context): Intent {
			// Uses the fixed placement id, so callers pass no quiz id.
			return Intent(context, QuizActivity::class.java)
				.putExtra(QUIZ_ID, PLACEMENT_TEST_ID)
				.putExtra(QUIZ_TYPE, QuizType.PLACEMENT_TEST)
		}

		fun buildPlacementResultIntent(context: Context): Intent {
			return Intent(context, QuizActivity::class.java)
				.putExtra(QUIZ_ID, PLACEMENT_TEST_ID)
				.putExtra(QUIZ_TYPE, QuizType.PLACEMENT_TEST)
				.putExtra(KEY_DISPLAY_RESULT, true)
		}

		fun buildSuddenDeathIntent(context: Context): Intent {
			// Like the mock exam builder, this sets only the type.
			return Intent(context, QuizActivity::class.java)
				.putExtra(QUIZ_TYPE, QuizType.SUDDEN_DEATH)
		}

		// endregion
	}
}
