/*
 * Sets up the app's shared data layer and outside SDKs, and measures how long the app stays in the
 * foreground. Repositories, services and clients are lazy properties built on first access, and
 * they share one AuthManager, BookmarkHelper and GraphQLService. Subclasses supply the API
 * endpoints, the GraphQL URL and the database state. onCreate installs a global RxJava error
 * handler first, then sets up the SDKs and notification channels and adds two time-tracking hooks.
 * Lifecycle callbacks record a SESSION TimeActivity when the app leaves the foreground, and a
 * connectivity listener uploads pending time activities. onUserAuthenticated decides whether
 * sessions are recorded and starts a bookmark resync.
 */
package com.garrino.cdr

import android.accounts.OperationCanceledException
import android.app.Activity
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.StrictMode
import android.webkit.WebView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.multidex.MultiDexApplication

import com.appsflyer.AppsFlyerLib
import com.garrino.api.agentSmith.AgentSmithConfig
import com.garrino.api.akmail.AKMailConfig
import com.garrino.api.auth.AuthManager
import com.garrino.api.auth.model.AuthException
import com.garrino.api.auth.model.KeycloakToken
import com.garrino.api.userProfile.UserProfileConfig
import com.garrino.asset.manager.AssetManager
import com.garrino.asset.manager.internal.AssetConfig
import com.garrino.asset.manager.internal.model.State
import com.garrino.bookmark.BookmarkHelper
import com.garrino.bookmark.model.BookmarkApiUrl
import com.garrino.cdr.data.contact.ContactFormRepositoryImpl
import com.garrino.cdr.data.engine.AnalyticsEngine
import com.garrino.cdr.data.faq.FaqRepositoryImpl
import com.garrino.cdr.data.mapper.RoleMapper
import com.garrino.cdr.data.repository.AboutDataRepository
import com.garrino.cdr.data.repository.BillingDataRepository
import com.garrino.cdr.data.repository.BookmarkDataRepository
import com.garrino.cdr.data.repository.CategoryDataRepository
import com.garrino.cdr.data.repository.ExamBookingDataRepository
import com.garrino.cdr.data.repository.LessonDataRepository
import com.garrino.cdr.data.repository.QuestionDataRepository
import com.garrino.cdr.data.repository.QuizDataRepository
import com.garrino.cdr.data.repository.RatingDataRepository
import com.garrino.cdr.data.repository.RemoteMessageDataRepository
import com.garrino.cdr.data.repository.ReportDataRepository
import com.garrino.cdr.data.repository.ReviewDataRepository
import com.garrino.cdr.data.repository.RoadSignDataRepository
import com.garrino.cdr.data.repository.UpdateAppDataRepository
import com.garrino.cdr.data.repository.UserDataRepository
import com.garrino.cdr.data.repository.UserProfileDataRepository
import com.garrino.cdr.data.repository.VideoDataRepository
import com.garrino.cdr.data.entity.repository.FreeDriveDataRepository
import com.garrino.cdr.data.entity.repository.NewsDataRepository
import com.garrino.cdr.data.source.BillingService
import com.garrino.cdr.data.source.GraphQLService
import com.garrino.cdr.data.time.TimeDataRepository
import com.garrino.cdr.data.utils.getShouldRegisterTimeSession
import com.garrino.cdr.data.utils.setShouldRegisterTimeSession
import com.garrino.cdr.domain.about.repository.AboutRepository
import com.garrino.cdr.domain.billing.repository.BillingRepository
import com.garrino.cdr.domain.bookmark.BookmarkRepository
import com.garrino.cdr.domain.category.repository.CategoryRepository
import com.garrino.cdr.domain.contact.ContactFormRepository
import com.garrino.cdr.domain.exambooking.repository.ExamBookingRepository
import com.garrino.cdr.domain.faq.FaqRepository
import com.garrino.cdr.domain.flashcards.RoadSignRepository
import com.garrino.cdr.domain.lesson.repository.LessonRepository
import com.garrino.cdr.domain.question.repository.QuestionRepository
import com.garrino.cdr.domain.quiz.repository.QuizRepository
import com.garrino.cdr.domain.rating.repository.RatingRepository
import com.garrino.cdr.domain.remoteMessage.RemoteMessageRepository
import com.garrino.cdr.domain.report.repository.ReportRepository
import com.garrino.cdr.domain.review.ReviewRepository
import com.garrino.cdr.domain.streamingvideo.repository.VideoRepository
import com.garrino.cdr.domain.freedrive.repository.FreeDriveRepository
import com.garrino.cdr.domain.news.repository.NewsRepository
import com.garrino.cdr.domain.time.interactor.AddTimeActivity
import com.garrino.cdr.domain.time.interactor.UploadPendingTimeActivities
import com.garrino.cdr.domain.time.model.ActivityType
import com.garrino.cdr.domain.time.model.TimeActivity
import com.garrino.cdr.domain.time.repository.TimeRepository
import com.garrino.cdr.domain.updateapp.repository.UpdateAppRepository
import com.garrino.cdr.domain.user.repository.UserRepository
import com.garrino.cdr.domain.userprofile.repository.UserProfileRepository
import com.garrino.cdr.engine.TtsEngine
import com.garrino.cdr.utils.ConnectivityHelper
import com.garrino.cdr.utils.getDataBase
import com.garrino.cdr.utils.log
import com.garrino.learning.core.config.LearningConfig
import com.garrino.learning.core.config.LearningManager
import com.garrino.learning.core.database.DatabaseConfig
import com.garrino.reportmanager.ReportManager
import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import com.facebook.stetho.Stetho
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.security.ProviderInstaller
import com.cyvivik.garrino.codedelaroute.R
import com.ravenfeld.easyvideoplayer.EasyVideoPlayerConfig
import com.smartadserver.android.library.util.SASConfiguration
import com.squareup.leakcanary.LeakCanary

import io.intercom.android.sdk.Intercom
import io.intercom.android.sdk.identity.Registration
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.core.SingleOnSubscribe
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.exceptions.UndeliverableException
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers

import java.io.IOException
import java.lang.ref.WeakReference
import java.net.SocketException
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

abstract class BaseApplication : MultiDexApplication() {

    /**
     * This repository and the next four call LearningManager.init synchronously, using the current
     * database name, before they are built. Whichever one is read first initializes
     * LearningManager on the calling thread, even if the async start begun in onCreate has not
     * finished yet.
     */
    val categoryRepository: CategoryRepository by lazy {
        LearningManager.init(getLearningConfig(getDataBase(applicationContext)))
        CategoryDataRepository(bookmarkHelper, applicationContext, authManager)
    }

    val lessonRepository: LessonRepository by lazy {
        LearningManager.init(getLearningConfig(getDataBase(applicationContext)))
        LessonDataRepository(bookmarkHelper, applicationContext, authManager)
    }

    val quizRepository: QuizRepository by lazy {
        LearningManager.init(getLearningConfig(getDataBase(applicationContext)))
        QuizDataRepository(applicationContext, bookmarkHelper, authManager)
    }

    val questionRepository: QuestionRepository by lazy {
        LearningManager.init(getLearningConfig(getDataBase(applicationContext)))
        QuestionDataRepository()
    }

    val userRepository: UserRepository by lazy {
        LearningManager.init(getLearningConfig(getDataBase(applicationContext)))
        UserDataRepository(applicationContext, authManager)
    }

    /**
     * Unlike the repositories above, this one does not initialize LearningManager, although it
     * shares the same authManager.
     */
    val userProfileRepository: UserProfileRepository by lazy {
        UserProfileDataRepository(applicationContext, authManager)
    }

    val reportRepository: ReportRepository by lazy {
        // The ReportManager is created once, on first access, from the endpoint the subclass
        // supplies, and only this repository holds it.
        ReportDataRepository(ReportManager(reportManagerApiUrl, false), authManager)
    }

    /**
     * Uses the same lazily built billingService instance that callers can also reach directly
     * through the public property.
     */
    val billingRepository: BillingRepository by lazy { BillingDataRepository(billingService) }

    val videoRepository: VideoRepository by lazy { VideoDataRepository(applicationContext) }

    val bookmarkRepository: BookmarkRepository by lazy { BookmarkDataRepository(bookmarkHelper, applicationContext, authManager) }

    val aboutRepository: AboutRepository by lazy { AboutDataRepository() }

    val ratingRepository: RatingRepository by lazy { RatingDataRepository(applicationContext) }

    val roadSignRepository: RoadSignRepository by lazy { RoadSignDataRepository(applicationContext) }

    val examBookingRepository: ExamBookingRepository by lazy {
        // Shares the single graphQLService with contactFormRepository, so both send requests
        // through the same client and authManager.
        ExamBookingDataRepository(applicationContext, "STRIPE_PUBLISHABLE_KEY_PLACEHOLDER", graphQLService)
    }

    val freeDriveRepository: FreeDriveRepository by lazy { FreeDriveDataRepository(applicationContext, authManager) }

    val newsRepository: NewsRepository by lazy { NewsDataRepository(applicationContext) }

    val remoteMessageRepository: RemoteMessageRepository by lazy {
        RemoteMessageDataRepository(applicationContext)
    }

    val updateAppRepository: UpdateAppRepository by lazy { UpdateAppDataRepository(applicationContext) }

    val contactFormRepository: ContactFormRepository by lazy {
        ContactFormRepositoryImpl(
            context = applicationContext,
            graphQLService = graphQLService,
            authManager = authManager
        )
    }

    val reviewRepository: ReviewRepository by lazy {
        ReviewDataRepository(applicationContext)
    }

    val faqRepository: FaqRepository by lazy { FaqRepositoryImpl(applicationContext) }

    /**
     * Read from userRepository once, on first access, and then cached for the life of the process.
     * Reading it also builds userRepository, which runs LearningManager.init.
     */
    val userCdrId: Int by lazy { userRepository.id }

    /**
     * Subclasses supply these environment endpoints. The lazy properties read them only when first
     * used, so they must be valid by the time any dependent repository is accessed.
     */
    protected abstract val bookmarkApiUrl: BookmarkApiUrl
    protected abstract val reportManagerApiUrl: ReportManager.ApiUrl
    protected abstract val agentSmithDomain: AgentSmithConfig.DigiDomain
    protected abstract val userProfileDomain: UserProfileConfig.DigiDomain
    protected abstract val aKMailDomain: AKMailConfig.DigiDomain
    abstract val graphQLUrl: String
    protected abstract fun initDataBaseState(): State

    /**
     * Computed once from the subclass's initDataBaseState on first read.
     */
    val dataBaseState: State by lazy { initDataBaseState() }

    val ttsEngine: TtsEngine by lazy { TtsEngine(applicationContext) }
    val billingService: BillingService by lazy { BillingService(authManager) }
    /**
     * Private, and used only by addTimeActivity and by the pending-upload coroutine below.
     */
    private val timeRepository: TimeRepository by lazy { TimeDataRepository(applicationContext, authManager) }
    /**
     * One helper is shared by the category, lesson, quiz and bookmark repositories, so they all
     * work on the same bookmark state.
     */
    private val bookmarkHelper: BookmarkHelper by lazy {
        BookmarkHelper(
            bookmarkApiUrl,
            false,
            "codedelaroute",
            "4.27.1",
            applicationContext
        )
    }
    /**
     * The single AuthManager passed to most repositories, the billing service and the GraphQL
     * client, so they all see the same login session.
     */
    private val authManager: AuthManager by lazy {
        AuthManager(
            context = applicationContext,
            debug = false
        )
    }
    /**
     * Built from the abstract graphQLUrl when first needed, and authenticated through the shared
     * authManager.
     */
    private val graphQLService: GraphQLService by lazy {
        GraphQLService(
            graphQLUrl = graphQLUrl,
            context = applicationContext,
            authManager = authManager
        )
    }

    /**
     * Starts false each time the process starts; nothing in this class sets it.
     */
    var trialPeriodInterstitialDisplayedForThisSession = false
    /**
     * Held weakly so that a finished activity can still be garbage-collected. It is used to tell
     * whether a stopped activity is the one that was last in front.
     */
    private var lastResumedActivity: WeakReference<Activity>? = null

    override fun onCreate() {
        super.onCreate()

        // LeakCanary runs heap analysis in its own process, which also creates this Application.
        // Returning here keeps that process from running the SDK and time-tracking setup.
        if (LeakCanary.isInAnalyzerProcess(this)) return

        // Installed before anything else so that RxJava errors raised during the setup below
        // already go through the filtering handler.
        setGlobalRxErrorHandler()

        initPlayServices()
        initAppsFlyer()
        // Smart AdServer site id
        SASConfiguration.getSharedInstance().configure(this, 0)

        val assetBuilder = AssetConfig.Builder(this)

        // LeakCanary is installed between creating the asset builder and building it, and the
        // builder is not changed in between.
        LeakCanary.install(this)

        AssetManager.init(assetBuilder.build())
        // Starts the asynchronous LearningManager initialization. Repositories that need it
        // earlier still initialize it themselves.
        initLearningManager()

        AgentSmithConfig.setApiServiceUrl(agentSmithDomain)

        // Channels must exist before any notification is posted to them on API 26 and later.
        initNotificationChannel()

        // Intercom must be initialized here, because onUserAuthenticated later calls
        // Intercom.client() to register the user.
        initIntercom()
        AnalyticsEngine.getInstance(applicationContext).logAppProperty("release")

        // Opens a connectivity subscription that lasts for the whole process, so stored time
        // activities are retried every time the network comes back.
        uploadPendingTimeActivitiesOnConnectivityChange()
        handleActivityLifecycleForTime()
    }

    /**
     * Asks Google Play services to update the platform security provider. If that fails, the
     * failure is only logged and startup goes on.
     */
    private fun initPlayServices() {
        try {
            ProviderInstaller.installIfNeeded(applicationContext)
        } catch (e: GooglePlayServicesRepairableException) {
            log(
                "BaseApplication",
                "GooglePlayServicesRepairableException ",
                e
            )
        } catch (e: GooglePlayServicesNotAvailableException) {
            log(
                "BaseApplication",
                "GooglePlayServicesNotAvailableException ",
                e
            )
        }
    }

    /**
     * Debug logging is turned off, AppsFlyer is initialized without a conversion listener (the
     * null argument), and tracking is started. Each step goes through the shared AppsFlyerLib
     * singleton.
     */
    private fun initAppsFlyer() {
        AppsFlyerLib.getInstance().setDebugLog(false)
        AppsFlyerLib.getInstance().init(
            "APPSFLYER_DEV_KEY_PLACEHOLDER",
            null,
            this
        )
        AppsFlyerLib.getInstance().start(this)
    }

    /**
     * Turns on asset debugging, Stetho, StrictMode thread and VM checks that only log, WebView
     * remote debugging, and verbose logging in AgentSmith, the video player and the Facebook SDK.
     */
    private fun initDebug(assetBuilder: AssetConfig.Builder) {
        assetBuilder.debug()
        Stetho.initializeWithDefaults(this)
        StrictMode.setThreadPolicy(
            StrictMode.ThreadPolicy.Builder()
                .detectDiskReads()
                .detectDiskWrites()
                .detectCustomSlowCalls()
                .detectNetwork()
                .penaltyLog()
                .build()
        )

        StrictMode.setVmPolicy(
            StrictMode.VmPolicy.Builder()
                .detectActivityLeaks()
                .detectLeakedClosableObjects()
                .detectLeakedRegistrationObjects()
                .detectLeakedSqlLiteObjects()
                .penaltyLog()
                .build()
        )
        WebView.setWebContentsDebuggingEnabled(true)
        AgentSmithConfig.setDefaultCurlLogging(true)
        AgentSmithConfig.setDefaultRetrofitLogging(true)
        EasyVideoPlayerConfig.setDebug(true)
        FacebookSdk.setIsDebugEnabled(true)
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS)
    }

    /**
     * Wraps the database name in a Single and hands it to the public overload. An empty name
     * finishes with false. The observer ignores both the result and any error.
     */
    private fun initLearningManager() {
        Single.create(SingleOnSubscribe<String> { emitter -> emitter.onSuccess(getDataBase(applicationContext)) })
            .flatMap { initLearningManager(it) }
            .observeOn(Schedulers.io())
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<Boolean> {
                override fun onSubscribe(d: Disposable) {}
                override fun onSuccess(t: Boolean) {}
                override fun onError(e: Throwable) {}
            })
    }

    /**
     * Must run before any Intercom.client() call.
     */
    private fun initIntercom() {
        Intercom.initialize(this, "INTERCOM_API_KEY_PLACEHOLDER", "INTERCOM_APP_ID_PLACEHOLDER")
    }

    /**
     * Replaces RxJava's default behaviour for errors that no subscriber can receive, which would
     * otherwise crash the app.
     */
    private fun setGlobalRxErrorHandler() {
        RxJavaPlugins.setErrorHandler { e ->
            var e: Throwable? = e
            // RxJava wraps errors delivered after disposal in UndeliverableException, so the real
            // cause is unwrapped before the checks below. It can be null, and in that case nothing
            // is forwarded.
            if (e is UndeliverableException) {
                e = e.cause
            }
            if ((e is IOException) || (e is SocketException)) {
                // fine, irrelevant network problem or API that throws on cancellation
                return@setErrorHandler
            }
            if (e is InterruptedException) {
                // fine, some blocking code was interrupted by a dispose call
                return@setErrorHandler
            }
            if (e is OperationCanceledException) {
                // fine, irrelevant network problem or API that throws on cancellation
                return@setErrorHandler
            }
            // This handler may run on any thread, so the toast is posted to the main looper.
            // Authentication errors are shown to the user but do not crash the app.
            if (e is AuthException) {
                Handler(Looper.getMainLooper()).post {
                    Toast.makeText(applicationContext, getString(R.string.auth_error), Toast.LENGTH_SHORT).show()
                }
                return@setErrorHandler
            }
            // Any other error goes to the current thread's uncaught-exception handler, which is
            // the same path an uncaught crash takes.
            if (e != null) {
                Thread.currentThread().uncaughtExceptionHandler?.uncaughtException(Thread.currentThread(), e)
            }
        }
    }

    /**
     * A value of -1 means no foreground session is open. Any other value is the wall-clock start
     * time of the current session.
     */
    private var activityResumedTimestamp: Long = -1
    /**
     * Bound to the main looper, so posting and removing the runnable happen on the same thread as
     * the lifecycle callbacks.
     */
    private val sendTimeSessionHandler = Handler(Looper.getMainLooper())
    /**
     * Closes the open session. A TimeActivity is stored only when the preference set in
     * onUserAuthenticated allows it. The timestamp is reset whether or not anything is stored.
     */
    private val sendTimeSessionRunnable = Runnable {
        if (getShouldRegisterTimeSession(applicationContext)) {
            addTimeActivity(
                TimeActivity(
                    activityType = ActivityType.SESSION,
                    startTimestamp = activityResumedTimestamp,
                    endTimestamp = System.currentTimeMillis()
                )
            )
        }
        activityResumedTimestamp = -1
    }

    /**
     * Works out foreground sessions across activity switches. For example: A resumes at t=1000 and
     * the session opens. A then launches B, and B resumes at 1050; the start stays 1000. A's stop
     * is ignored because B is now the last resumed activity. The user leaves at 60000, B stops,
     * and the runnable is posted. At about 60100 it records the span 1000 to 60100.
     */
    private fun handleActivityLifecycleForTime() {
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {
                lastResumedActivity = WeakReference(activity)
                if (activityResumedTimestamp < 0) {
                    activityResumedTimestamp = System.currentTimeMillis()
                } else {
                    // A resume while a session is open cancels a pending close, so moving between
                    // activities within the 100 ms window does not split the session.
                    sendTimeSessionHandler.removeCallbacks(sendTimeSessionRunnable)
                }
            }

            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {
                // Only the stop of the activity that was last in front schedules the close. Stops
                // of activities left behind in the back stack are ignored.
                if (lastResumedActivity?.get() == activity) {
                    sendTimeSessionHandler.postDelayed(sendTimeSessionRunnable, 100)
                }
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        })
    }

    /**
     * Synchronized on the Application instance. The lock is held only while this method builds and
     * returns the Single, not while a subscriber runs it.
     */
    @Synchronized
    fun initLearningManager(databaseName: String): Single<Boolean> {
        return when (databaseName.isEmpty()) {
            true -> Single.just(false)
            false -> LearningManager.initASync(getLearningConfig(databaseName))
        }
    }

    /**
     * The builder gets only the application context and a DatabaseConfig with the given name and
     * the fixed value 1.
     */
    private fun getLearningConfig(databaseName: String): LearningConfig {
        return LearningConfig.Builder(applicationContext, DatabaseConfig(databaseName, 1))
            .build()
    }

    /**
     * Notification channels exist only from API 26. On earlier versions nothing is created, and
     * notifications there do not use channels.
     */
    private fun initNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val timeNotificationChannel = NotificationChannel(
                getString(R.string.notification_channel_id),
                getString(R.string.notification_channel_name),
                NotificationManager.IMPORTANCE_DEFAULT
            ).apply {
                description = getString(R.string.notification_channel_description)
                enableLights(true)
                lightColor = ContextCompat.getColor(this@BaseApplication, R.color.colorPrimary)
                enableVibration(true)
            }

            (getSystemService(NOTIFICATION_SERVICE) as? NotificationManager)?.createNotificationChannel(timeNotificationChannel)

            // A second channel built from the firebase_notification_channel_* string resources,
            // with the same importance, light and vibration settings as the first.
            val firebaseNotificationChannel = NotificationChannel(
                getString(R.string.firebase_notification_channel_id),
                getString(R.string.firebase_notification_channel_name),
                NotificationManager.IMPORTANCE_DEFAULT
            ).apply {
                description = getString(R.string.firebase_notification_channel_description)
                enableLights(true)
                lightColor = ContextCompat.getColor(this@BaseApplication, R.color.colorPrimary)
                enableVibration(true)
            }

            (getSystemService(NOTIFICATION_SERVICE) as? NotificationManager)?.createNotificationChannel(firebaseNotificationChannel)
        }
    }

    /**
     * Reports the registration to AppsFlyer and registers the user with Intercom by email. It then
     * sets the session-recording preference from the role, uploads pending time, and schedules a
     * bookmark resync.
     */
    fun onUserAuthenticated(token: KeycloakToken) {
        AppsFlyerLib.getInstance().logEvent(applicationContext, "af_complete_registration", mapOf())
        Intercom.client().registerIdentifiedUser(Registration.create().withEmail(token.email))

        // Premium users get the analytics property premium and have sessions recorded. All other
        // users get inscrit, and the preference is set to false so that sendTimeSessionRunnable
        // stores nothing for them.
        if (RoleMapper.mapRole(token).isPremium) {
            AnalyticsEngine.getInstance(applicationContext).logUserProperty("premium")
            setShouldRegisterTimeSession(applicationContext, true)
        } else {
            AnalyticsEngine.getInstance(applicationContext).logUserProperty("inscrit")
            setShouldRegisterTimeSession(applicationContext, false)
        }

        // Runs after the preference is set, so the upload happens under the newly authenticated
        // state.
        uploadPendingTimeActivities()

        // Sync remote data with local after a short delay
        Single.timer(1, TimeUnit.SECONDS)
            .flatMapCompletable {
                // Runs when the 1-second timer fires, on RxJava's computation scheduler by
                // default. Clearing the last-sync timestamps forces the following sync to treat
                // all lessons and quizzes as needing sync. Reading userCdrId builds userRepository
                // if it does not exist yet.
                bookmarkRepository.resetLastSyncTimestamps()
                bookmarkRepository.syncLessonsAndQuizzes(userCdrId)
            }
            .subscribe(object : CompletableObserver {
                override fun onSubscribe(d: Disposable) {}
                override fun onComplete() {}
                override fun onError(e: Throwable) {}
            })
    }

    /**
     * Fire-and-forget: the use case runs on the io scheduler, nothing keeps the Disposable, and
     * both completion and errors are ignored.
     */
    fun addTimeActivity(timeActivity: TimeActivity) {
        AddTimeActivity(timeRepository)
            .buildUseCase(timeActivity)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CompletableObserver {
                override fun onSubscribe(d: Disposable) {}
                override fun onComplete() {}
                override fun onError(e: Throwable) {}
            })
    }

    /**
     * Reacts only to CONNECTED emissions. The empty error consumer ends the stream quietly on
     * failure instead of passing the error to the global handler. The subscription is never
     * disposed.
     */
    private fun uploadPendingTimeActivitiesOnConnectivityChange() {
        ConnectivityHelper(applicationContext).connectivityObservable
            .filter { it == ConnectivityHelper.NetworkState.CONNECTED }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ uploadPendingTimeActivities() }, {})
    }

    /**
     * Each call launches on a new MainScope, which uses the main dispatcher. The empty
     * CoroutineExceptionHandler swallows any failure from the upload, so items that fail are left
     * for the next trigger.
     */
    private fun uploadPendingTimeActivities() {
        MainScope().launch(CoroutineExceptionHandler { _, _ -> }) {
            UploadPendingTimeActivities(timeRepository).execute()
        }
    }
}
