/*
 * Runs the startup sequence: a version check, a data update, an optional exam choice, then routing
 * to home, the tutorial or profile completion. Each stage is driven by a view-model state observed
 * in onCreate, and each success handler calls the next step, so the chain moves on only when a
 * result is emitted. setupListenersAndStart is the shared entry to the exam-choice stage. It is
 * reached from version or update errors, from a finished update, from the media-deleted dialog, or
 * straight from onResume when the exam choice is forced. deepLinkUri is set from the resolved
 * dynamic link and read later to send the user straight home.
 */
package com.garrino.cdr.onboarding

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.URLUtil
import androidx.activity.viewModels
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import com.garrino.cdr.home.HomeActivity
import com.garrino.cdr.profilecompletion.ProfileCompletionActivity
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.cyvivik.garrino.codedelaroute.R
import common.BaseActivity
import common.ErrorResource
import common.LoadingResource
import common.SuccessResource
import databinding.ActivityLoadingBinding
import dialog.MessageDialogFragment
import dialog.ProgressDialogFragment
import exam.ExamType
import examselection.SelectedExamUseCase
import logging.Logger
import reactive.DisposableContainer
import tutorial.TutorialStateUseCase
import utils.ContextUtils
import utils.IntentExtras

/**
 * Implements the dialog listener so MessageDialogFragment button clicks come back through
 * onDialogButtonClick, where they are told apart by the request codes below.
 */
class LoadingActivity : BaseActivity(), MessageDialogFragment.Listener {

    companion object Launcher {
        private val logTag = LoadingActivity::class.java.simpleName
        private const val FORCE_CHOOSE_EXAM = "FORCE_CHOOSE_EXAM"
        /**
         * These request codes identify which dialog a click in onDialogButtonClick came from. Each
         * dialog must use a different value.
         */
        private const val MEDIA_DELETED_REQUEST = 2
        private const val UPDATE_APP_REQUEST = 5783

        fun createIntent(context: Context, forceChooseExam: Boolean) =
            Intent(context, LoadingActivity::class.java).apply {
                putExtra(FORCE_CHOOSE_EXAM, forceChooseExam)
            }
    }

    private val binding by lazy { ActivityLoadingBinding.inflate(layoutInflater) }
    /**
     * A missing intent or a missing extra both read as false, so the normal startup flow is the
     * default.
     */
    private val forceChooseExam by lazy { intent?.getBooleanExtra(FORCE_CHOOSE_EXAM, false) ?: false }
    private val loadingViewModel by viewModels<LoadingViewModel> { LoadingViewModel.Factory(IntentExtras.appContainer(this)) }

    /**
     * Stays null unless resolveDynamicLink runs. Any non-null value makes routeToNextScreen go
     * home and is passed into the home intent.
     */
    private var deepLinkUri: Uri? = null

    private val disposables = DisposableContainer()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        // The screen starts with the spinner shown and the exam buttons hidden, until
        // updateLoadingState decides which one to show.
        binding.loadingView.isVisible = true
        binding.examChoiceLayout.root.isGone = true

        // A valid "url" extra is handed to any ACTION_VIEW handler and this activity finishes. An
        // absent or invalid value is ignored.
        intent.getStringExtra("url")?.takeIf(URLUtil::isValidUrl)?.let {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
            finish()
        }

        loadingViewModel.versionState.observe(this) {
            when (it) {
                is ErrorResource -> {
                    // A failed version check is only logged, and startup continues as if no update
                    // were required.
                    it.error.message?.let { Logger.debug(logTag, it) }

                    setupListenersAndStart()
                }

                is LoadingResource -> Unit

                is SuccessResource -> {
                    // For example, a code of 250 shows the blocking update notice and stops here,
                    // while 249 goes on to loadingViewModel.updateData().
                    if (it.data.code > 249) {
                        showUpdateNotice(it.data.message)
                    } else {
                        loadingViewModel.updateData()
                    }
                }
            }
        }
        loadingViewModel.dataUpdateState.observe(this) {
            when (it) {
                is ErrorResource -> {
                    // The progress dialog is closed before the error is shown, and startup still
                    // continues to exam choice.
                    dismissDialogByTag(ProgressDialogFragment.TAG)
                    it.error.message?.let { IntentExtras.showError(this, it) }

                    setupListenersAndStart()
                }

                is LoadingResource -> {
                    val message = getString(R.string.loading_wait)

                    showProgressDialog(message)
                }

                is SuccessResource -> {
                    dismissDialogByTag(ProgressDialogFragment.TAG)

                    // True leads to the media-deleted dialog, and the flow resumes only when its
                    // button reaches onDialogButtonClick.
                    if (it.data) {
                        showMediaDeletedDialog()
                    } else {
                        setupListenersAndStart()
                    }

                }
            }
        }
        loadingViewModel.authenticationState.observe(this) {
            when (it) {
                is ErrorResource -> {
                    // An authentication failure still goes to home, never to profile completion.
                    dismissProgressDialog()

                    navigateToHome()
                }

                is LoadingResource -> {
                    val message = getString(R.string.authentication_login_dialog)
                    showProgressDialog(message)
                }

                is SuccessResource -> {
                    dismissProgressDialog()
                    // True goes to home. False sends the user to profile completion, which also
                    // finishes this screen.
                    if (it.data) {
                        navigateToHome()
                    } else {
                        navigateToProfileCompletion()
                    }
                }
            }
        }
        loadingViewModel.examSelectionState.observe(this) {
            when (it) {
                is ErrorResource -> {
                    dismissDialogByTag(ProgressDialogFragment.TAG)
                    it.error.message?.let { IntentExtras.showError(this, it) }
                    // A failed selection shows the exam buttons again so the user can retry.
                    binding.loadingView.isGone = true
                    binding.examChoiceLayout.root.isVisible = true
                }

                is LoadingResource -> {
                    val message = getString(R.string.loading_wait)

                    showProgressDialog(message)
                }

                is SuccessResource -> {
                    dismissDialogByTag(ProgressDialogFragment.TAG)
                    // Routing after a selection follows the same rules as for an exam that was
                    // already stored.
                    routeToNextScreen()
                }
            }
        }
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

        // This runs on every resume, not only the first. Forced mode skips the version check and
        // data update entirely.
        if (forceChooseExam) {
            setupListenersAndStart()
        } else {
            loadingViewModel.start()
        }
    }

    private fun setupListenersAndStart() {
        // Both buttons swap the choice layout for the spinner before the request. The outcome
        // arrives through examSelectionState.
        binding.examChoiceLayout.autoButton.setOnClickListener {
            binding.loadingView.isVisible = true
            binding.examChoiceLayout.root.isGone = true

            loadingViewModel.selectExam("auto", ExamType.AUTO)
        }
        binding.examChoiceLayout.motoButton.setOnClickListener {
            binding.loadingView.isVisible = true
            binding.examChoiceLayout.root.isGone = true

            loadingViewModel.selectExam("moto", ExamType.MOTO)
        }
        // In forced mode no dynamic link is looked up, so deepLinkUri keeps its current value.
        if (!forceChooseExam) {
            resolveDynamicLink(intent)
        } else {
            updateLoadingState()
        }
    }

    // Falls back to the intent data only when no pending dynamic link is returned.
    private fun resolveDynamicLink(intent: Intent) {
        FirebaseDynamicLinks.getInstance()
            .getDynamicLink(this.intent)
            .addOnSuccessListener(this) { data ->
                deepLinkUri = if (data != null) data.link else intent.data

                // Success and failure both continue to updateLoadingState, so a failed link lookup
                // does not stop startup.
                updateLoadingState()
            }
            .addOnFailureListener(this) {
                Logger.error(logTag, "Fail to get firebase dynamic link", it)

                updateLoadingState()
            }
    }

    private fun updateLoadingState() {
        // The choice screen is shown when the exam choice is forced or no exam is stored.
        // Otherwise routing goes on at once.
        if (forceChooseExam || SelectedExamUseCase(IntentExtras.appContainer(this).examRepository).getSelectedExam() == null) {
            binding.loadingView.isGone = true
            binding.examChoiceLayout.root.isVisible = true
        } else {
            binding.loadingView.isVisible = true
            binding.examChoiceLayout.root.isGone = true

            routeToNextScreen()
        }
    }

    private fun routeToNextScreen() {
        // Forced mode, skipped onboarding or any deep link all go home directly and skip the
        // tutorial and authentication. For example, a completed tutorial with a deep link still
        // goes home without authenticating.
        if (forceChooseExam || ContextUtils.shouldSkipOnboarding(applicationContext) || deepLinkUri != null) {
            navigateToHome()
        } else {
            // Authentication is requested only after the tutorial is completed, and its result is
            // handled by the authenticationState observer.
            if (TutorialStateUseCase(IntentExtras.appContainer(this).tutorialRepository).isCompleted()) {
                loadingViewModel.authenticate()
            } else {
                navigateToTutorial()
            }
        }
    }

    private fun showMediaDeletedDialog() {
        val message = getString(R.string.media_deleted_after_update)
        val buttonText = getString(R.string.ok)

        val dialogFragment = MessageDialogFragment.create(MEDIA_DELETED_REQUEST, null, message, buttonText)
        dialogFragment.show(supportFragmentManager, MessageDialogFragment.TAG)
    }

    private fun showUpdateNotice(message: String) {
        val message = when {
            message.isBlank() -> getString(R.string.update_app_required)
            else -> message
        }
        // When canShowDialogs is false, no notice appears and nothing further is called in this
        // branch.
        if (canShowDialogs()) {
            val dialogFragment = MessageDialogFragment.create(
                UPDATE_APP_REQUEST,
                null,
                message,
                getString(R.string.update_app),
                getString(R.string.quit),
            )
            // The notice cannot be cancelled, so the only ways out are its update and quit
            // buttons.
            dialogFragment.setCancelable(false)
            dialogFragment.show(supportFragmentManager, MessageDialogFragment.TAG)
        }
    }

    private fun showProgressDialog(message: String) {
        if (canShowDialogs()) {
            val dialogFragment = ProgressDialogFragment.newInstance(message)
            dialogFragment.show(supportFragmentManager, ProgressDialogFragment.TAG)
        }
    }

    private fun dismissDialogByTag(tag: String) {
        // If no fragment has this tag, or it is not a DialogFragment, nothing is dismissed.
        val dialog = supportFragmentManager.findFragmentByTag(tag) as? DialogFragment
        dialog?.dismiss()
    }

    private fun dismissProgressDialog() {
        dismissDialogByTag(ProgressDialogFragment.TAG)
    }

    private fun navigateToHome() {
        // Finishing after the start keeps Back from returning to this loading screen.
        startActivity(HomeActivity.createDeepLinkIntent(this, deepLinkUri))
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        finish()
    }

    private fun navigateToProfileCompletion() {
        startActivity(ProfileCompletionActivity.createIntent(this, true))
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        finish()
    }

    private fun navigateToTutorial() {
        startActivity(Intent(this, TutorialActivity::class.java))
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        finish()
    }

    override fun onDialogButtonClick(requestCode: Int, buttonType: MessageDialogFragment.ButtonType) {
        when (requestCode) {
            MEDIA_DELETED_REQUEST -> setupListenersAndStart()
            UPDATE_APP_REQUEST -> {
                if (buttonType == MessageDialogFragment.ButtonType.POSITIVE) {
                    // The positive button opens the store page for this package. The activity
                    // stays open, so returning to it calls onResume again.
                    val url = resources.getString(R.string.apk_play_store_url, "com.cyvivik.garrino.codedelaroute")

                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } else {
                    // Any other button on the update notice closes the app's loading screen.
                    finish()
                }
            }
        }
    }
}
