/*
 * Acts as the launch screen: it first asks the update repository whether a forced update is
 * needed, then either shows a blocking update dialog or opens the app. Opening resolves any
 * dynamic link, wires the exam cards and the reload button, and either shows the exam choice or
 * starts downloading the question database. A downloaded or previously stored database file is
 * handed to the application's learning manager, and once that succeeds the activity routes to
 * login, profile completion or home and finishes itself. The update, download and load
 * subscriptions go into one CompositeDisposable cleared in onDestroy, and their results are
 * observed on the main thread so views can be touched directly.
 */
package com.garrino.cdr.presentation.onboarding

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.URLUtil
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.net.toUri
import androidx.lifecycle.lifecycleScope
import com.garrino.asset.manager.AssetManager
import com.garrino.cdr.CdrApplication
import com.garrino.cdr.data.engine.AnalyticsEngine
import com.garrino.cdr.data.utils.isOnline
import com.garrino.cdr.domain.ExamType
import com.garrino.cdr.domain.bookmark.SyncLessonsAndQuizzesWithBookmark
import com.garrino.cdr.domain.updateapp.UpdateApp
import com.garrino.cdr.domain.updateapp.interactor.GetUpdateApp
import com.garrino.cdr.domain.user.interactor.IsConnected
import com.garrino.cdr.domain.userprofile.interactor.IsUserProfileCompleted
import com.garrino.cdr.presentation.profilecompletion.ProfileCompletionActivity
import com.garrino.cdr.presentation.ui.activities.HomeActivity
import com.garrino.cdr.presentation.ui.activities.base.BaseActivity
import com.garrino.cdr.presentation.ui.fragments.dialog.AlertDialogFragment
import com.garrino.cdr.presentation.ui.fragments.dialog.AlertDialogFragment.AlertListener
import com.garrino.cdr.presentation.utils.NoErrorCompletableObserver
import com.garrino.cdr.presentation.utils.app
import com.garrino.cdr.utils.getDataBase
import com.garrino.cdr.utils.isExamTypeSet
import com.garrino.cdr.utils.isFirstStart
import com.garrino.cdr.utils.log
import com.garrino.cdr.utils.logKey
import com.garrino.cdr.utils.setDataBase
import com.garrino.cdr.utils.setExamType
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.cyvivik.garrino.codedelaroute.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class LoadingActivity : BaseActivity(), AlertListener {
    /**
     * Set from a dynamic link or from the launching intent's data; a non-null value skips the
     * login and profile checks in loadDatabase and is forwarded to HomeActivity.
     */
    private var deeplink: Uri? = null
    /**
     * Becomes true once openApp runs, so later resumes neither repeat the update check nor
     * register the listeners and start the download a second time.
     */
    private var appOpened = false

    /**
     * Read lazily from the extra written by buildIntent and false when the extra is absent; when
     * true the deeplink is never resolved and the exam choice is always shown.
     */
    private val forceChooseExam by lazy {
        intent?.getBooleanExtra(KEY_FORCE_CHOOSE_EXAM, false) ?: false
    }

    private val compositeDisposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A valid "url" extra is opened in an external viewer and this activity finishes; finish
        // does not end onCreate, so the layout below is still inflated.
        intent.getStringExtra("url")?.let {
            if (URLUtil.isValidUrl(it)) {
                startActivity(Intent(Intent.ACTION_VIEW, it.toUri()))
                finish()
            }
        }

        // Starts in the loading state; openApp decides later whether to swap to the exam choice.
        setContentView(R.layout.activity_loading)
        findViewById<LinearLayout>(R.id.loading_layout).visibility = View.VISIBLE
        findViewById<View>(R.id.exam_choice_layout).visibility = View.GONE
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume until the app is opened, so coming back from the store listing
        // re-checks the version and shows the dialog again if an update is still needed.
        if (!appOpened) {
            checkForForceUpdate()
        }
    }

    private fun checkForForceUpdate() {
        // The update info is fetched on an IO thread, and the result comes back on the main thread
        // because both the dialog and openApp touch views.
        GetUpdateApp(app.updateAppRepository)
            .buildUseCaseSingle()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<UpdateApp> {
                override fun onSubscribe(disposable: Disposable) {
                    compositeDisposable.add(disposable)
                }

                override fun onSuccess(updateApp: UpdateApp) {
                    //check buildVersion
                    if (updateApp.buildVersion > 221) {
                        showUpdateAppDialog(updateApp.updateText)
                    } else {
                        //no update required
                        openApp()
                    }
                }

                override fun onError(throwable: Throwable) {
                    log(TAG, throwable)
                    // if an error happen we start the app anyway
                    openApp()
                }
            })
    }

    /**
     * Falls back to the generic required-update text when the server text is empty or whitespace
     * only.
     */
    private fun showUpdateAppDialog(updateText: String) {
        var msg = updateText
        if (updateText.isBlank()) {
            msg = getString(R.string.update_app_required)
        }
        // When fragment transactions are not allowed nothing is shown, but appOpened is still
        // false, so the next onResume runs the check again.
        if (canTransitionFragment) {
            // The request code lets onClickAlert recognise answers from this dialog; the positive
            // button updates and the negative one quits.
            AlertDialogFragment
                .newInstance(
                    REQUEST_UPDATE_APP_DIALOG,
                    null,
                    msg,
                    getString(R.string.update_app),
                    getString(R.string.quit),
                    null,
                    false
                )
                .show(supportFragmentManager, AlertDialogFragment.TAG)
        }
    }

    override fun onClickAlert(target: Int, result: Int) {
        if (target == REQUEST_UPDATE_APP_DIALOG) {
            // Result 1 is the update button: the store listing for the package id opens and this
            // activity stays, so coming back triggers the check again; any other result finishes
            // the activity.
            if (result == 1) {
                val url = resources.getString(R.string.apk_play_store_url, "com.cyvivik.garrino.codedelaroute")
                val intent = Intent(Intent.ACTION_VIEW, url.toUri())
                startActivity(intent)
            } else {
                finish()
            }
        }
    }

    private fun openApp() {
        // Set first so a resume that happens while the database loads does not start another
        // update check.
        appOpened = true
        // With a forced exam choice the deeplink stays null, and loadDatabase then goes straight
        // home anyway.
        if (!forceChooseExam) {
            handleDeeplink(intent)
        }

        // Each exam card saves its type, logs the choice, switches back to the loading view and
        // starts the download with that type.
        findViewById<CardView>(R.id.car_exam_card).setOnClickListener {
            setExamType(ExamType.CAR)
            AnalyticsEngine.getInstance(this).logEvent("choix_base", "auto_161")
            findViewById<LinearLayout>(R.id.loading_layout).visibility = View.VISIBLE
            findViewById<View>(R.id.exam_choice_layout).visibility = View.GONE
            downloadDatabase()
        }
        findViewById<CardView>(R.id.motorbike_exam_card).setOnClickListener {
            setExamType(ExamType.MOTORBIKE)
            AnalyticsEngine.getInstance(this).logEvent("choix_base", "moto_8477")
            findViewById<LinearLayout>(R.id.loading_layout).visibility = View.VISIBLE
            findViewById<View>(R.id.exam_choice_layout).visibility = View.GONE
            downloadDatabase()
        }
        // Reload deletes the database file whose name is recorded, if any, then retries the
        // download; the recorded name itself is not cleared here.
        findViewById<Button>(R.id.reload).setOnClickListener { v ->
            val previousDatabase = getDataBase(v.context)
            if (previousDatabase.isNotEmpty()) {
                val path = v.context.getDatabasePath(previousDatabase)
                path.delete()
            }
            downloadDatabase()
        }
        // The choice screen appears when forced or when no exam type has been saved; otherwise the
        // download starts at once with the saved type.
        if (forceChooseExam || !isExamTypeSet()) {
            findViewById<LinearLayout>(R.id.loading_layout).visibility = View.GONE
            findViewById<View>(R.id.exam_choice_layout).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.loading_layout).visibility = View.VISIBLE
            findViewById<View>(R.id.exam_choice_layout).visibility = View.GONE
            downloadDatabase()
        }
    }

    /**
     * The lookup is asynchronous and its listeners are scoped to this activity. If a link arrives
     * while a database name is already recorded, home opens right away, possibly before the
     * download finishes; otherwise the link waits for loadDatabase. With no dynamic link, the
     * intent's plain data URI, which may be null, is kept.
     */
    private fun handleDeeplink(intent: Intent) {
        FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent())
            .addOnSuccessListener(this) { pendingDynamicLinkData ->
                if (pendingDynamicLinkData != null) {
                    deeplink = pendingDynamicLinkData.link

                    if (getDataBase(this@LoadingActivity).isNotBlank()) {
                        goToHome()
                    }
                } else {
                    deeplink = intent.data
                }
            }
            .addOnFailureListener(this) { e -> log(TAG, "Fail to get firebase dynamic link", e) }
    }

    override fun onDestroy() {
        // Disposes the update, download and learning-manager subscriptions so their callbacks
        // cannot reach views after destruction.
        compositeDisposable.clear()
        super.onDestroy()
    }

    private fun downloadDatabase() {
        // Resets to the in-progress state, hiding any earlier error and the reload button.
        findViewById<ProgressBar>(R.id.loading_progress).visibility = View.VISIBLE
        findViewById<TextView>(R.id.error_text).visibility = View.GONE
        findViewById<Button>(R.id.reload).visibility = View.GONE

        // Offline, or when the download fails, checkLoadDatabase falls back to a stored database
        // instead; on success the emitted file name goes to loadDatabase.
        if (isOnline(this@LoadingActivity)) {
            AssetManager.downloadDatabase(
                144,
                app.dataBaseState,
                findViewById<ProgressBar>(R.id.loading_progress)
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<String> {
                    override fun onSubscribe(disposable: Disposable) {
                        compositeDisposable.add(disposable)
                    }

                    override fun onSuccess(fileName: String) {
                        loadDatabase(fileName)
                    }

                    override fun onError(throwable: Throwable) {
                        log(TAG, throwable)
                        checkLoadDatabase(getString(R.string.error_loading))
                    }
                })
        } else {
            checkLoadDatabase(getString(R.string.error_network))
        }
    }

    /**
     * Uses the last stored database name when a fresh download is unavailable; only when none is
     * stored (null or empty) is the error and reload button shown. Offline with a stored name
     * loads that file, while offline on a first run shows the network error.
     */
    private fun checkLoadDatabase(errorMessage: String) {
        val db = getDataBase(this)
        if (TextUtils.isEmpty(db)) {
            displayError(errorMessage)
        } else {
            // The reason for falling back is logged as a key even though a load still starts.
            logKey("checkLoadDatabase", errorMessage)
            loadDatabase(db)
        }
    }

    private fun displayError(errorMessage: String) {
        findViewById<TextView>(R.id.error_text).text = errorMessage
        findViewById<TextView>(R.id.error_text).visibility = View.VISIBLE
        findViewById<Button>(R.id.reload).visibility = View.VISIBLE
        // INVISIBLE rather than GONE keeps the progress bar's space in the layout.
        findViewById<ProgressBar>(R.id.loading_progress).visibility = View.INVISIBLE
    }

    /**
     * The learning manager is initialised on an IO thread; the file name is stored as the current
     * database only after success, so a failed load never becomes the fallback.
     */
    private fun loadDatabase(fileName: String) {
        (application as CdrApplication).initLearningManager(fileName)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<Boolean> {
                override fun onSubscribe(disposable: Disposable) {
                    compositeDisposable.add(disposable)
                }

                override fun onSuccess(connected: Boolean) {
                    applicationContext.setDataBase(fileName)
                    // The bookmark sync is started without waiting, so navigation below proceeds
                    // at once.
                    syncLessonsAndQuizzes()

                    val userRepository = (application as CdrApplication).userRepository
                    val isConnected = IsConnected(userRepository)

                    // Checks apply only to a normal, non-first start with no deeplink; a forced
                    // choice, a first start or a pending deeplink go home. Otherwise: not
                    // connected goes to login, connected and online checks the profile, connected
                    // but offline goes home.
                    if (!forceChooseExam && !applicationContext.isFirstStart() && deeplink == null) {
                        if (!isConnected.buildUseCase()) {
                            goToLogin()
                        } else if (isOnline(this@LoadingActivity)) {
                            checkIfProfileIsComplete()
                        } else {
                            goToHome()
                        }
                    } else {
                        goToHome()
                    }
                }

                override fun onError(throwable: Throwable) {
                    log(TAG, throwable)
                    displayError(getString(R.string.error_loading))
                }
            })
    }

    private fun checkIfProfileIsComplete() {
        // Tied to the activity lifecycle; any exception from the profile check sends the user home
        // rather than leaving them on this screen.
        lifecycleScope.launch(CoroutineExceptionHandler { _, _ -> goToHome() }) {
            val isProfileCompleted = IsUserProfileCompleted(app.userProfileRepository)
            if (isProfileCompleted.execute()) {
                goToHome()
            } else {
                goToProfileCompletion()
            }
        }
    }

    /**
     * Passes the deeplink, possibly null, to HomeActivity and finishes so back does not return to
     * this screen.
     */
    fun goToHome() {
        startActivity(HomeActivity.buildIntentUri(this, deeplink))
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        finish()
    }

    private fun goToProfileCompletion() {
        startActivity(ProfileCompletionActivity.buildIntent(this, true))
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        finish()
    }

    private fun goToLogin() {
        startActivity(Intent(this, LoginActivity::class.java))
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        finish()
    }

    private fun syncLessonsAndQuizzes() {
        // This subscription is not added to compositeDisposable, so onDestroy does not dispose it.
        SyncLessonsAndQuizzesWithBookmark(app.bookmarkRepository)
            .buildUseCase(app.userCdrId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(NoErrorCompletableObserver())
    }

    companion object {
        /**
         * Request code identifying the update dialog in onClickAlert.
         */
        private const val REQUEST_UPDATE_APP_DIALOG = 5783
        private val TAG = LoadingActivity::class.java.simpleName
        private const val KEY_FORCE_CHOOSE_EXAM = "FORCE_CHOOSE_EXAM"

        /**
         * Callers pass true to reopen the exam choice; the value is read lazily by the
         * forceChooseExam property.
         */
        @JvmStatic
        fun buildIntent(context: Context, forceChooseExam: Boolean): Intent {
            val intent = Intent(context, LoadingActivity::class.java)
            intent.putExtra(KEY_FORCE_CHOOSE_EXAM, forceChooseExam)
            return intent
        }
    }
}
