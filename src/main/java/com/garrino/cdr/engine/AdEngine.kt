/*
 * Shows a full-window promotional overlay and a Smart AdServer interstitial to non-premium users,
 * with timer-driven showings throttled by a stored timestamp. loadAd checks the throttle, then
 * asks IsPremium on an IO thread and handles the answer on the main thread. open() adds the
 * overlay, queues a show message and a close message on AdEngineHandler, and starts loading the
 * interstitial. The interstitial callbacks, the handler messages and close() share the flags
 * isOpen, isVisible and isShowable. The hosting activity must call onStop and onDestroy so that
 * pending work is dropped.
 */
package com.garrino.cdr.engine

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import com.garrino.cdr.CdrApplication
import com.garrino.cdr.domain.user.interactor.IsPremium
import com.garrino.cdr.presentation.ui.fragments.base.OnPremiumClickListener
import com.garrino.cdr.utils.getAdsCreatedAt
import com.garrino.cdr.utils.log
import com.garrino.cdr.utils.setAdsCreatedAt
import com.garrino.cdr.utils.serverUrl
import com.cyvivik.garrino.codedelaroute.R
import com.smartadserver.android.library.model.SASAdElement
import com.smartadserver.android.library.model.SASAdPlacement
import com.smartadserver.android.library.model.SASAdStatus
import com.smartadserver.android.library.ui.SASInterstitialManager
import com.smartadserver.android.library.util.SASConfiguration
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.lang.ref.WeakReference
import java.util.Calendar

const val AD_PAGE_ID = "493934"
const val AD_SITE_ID = 63638
const val BANNER_AD_FORMAT_ID_1 = 86286L
const val BANNER_AD_FORMAT_ID_2 = 96971L
private const val BASE_URL = "https://www3.smartadserver.com"
// minutes before a new ad may be shown again
private const val DELAY_OPEN_NEW_ADS = 3
private const val INTERSTITIAL_FORMAT_ID = 29171
private const val MESSAGE_CLOSE_AD = 2
private const val MESSAGE_SHOW_AD = 1
private const val TAG = "AdEngine"
/**
 * Milliseconds after open() when the overlay is closed, unless the interstitial is visible by
 * then.
 */
private const val TIME_CLOSE = 5000
/**
 * Milliseconds after open() when the interstitial is shown if ready.
 */
private const val TIME_START = 3000

class AdEngine(private val activity: Activity,
               private val onPremiumClickListener: OnPremiumClickListener,
               private val onAdListener: OnAdListener? = null) : SASInterstitialManager.InterstitialListener {

    private val adPlacement: SASAdPlacement by lazy {
        SASAdPlacement(AD_SITE_ID.toLong(), AD_PAGE_ID, INTERSTITIAL_FORMAT_ID.toLong(), "")
    }

    /**
     * Created on its first access in init, after the SDK has been configured.
     */
    private val interstitialManager: SASInterstitialManager by lazy {
        SASInterstitialManager(activity, adPlacement)
    }

    /**
     * A single inflated instance is reused, so it is added to the container only while isOpen is
     * false.
     */
    private val adsView by lazy {
        View.inflate(activity, R.layout.include_ads, null)
    }

    /**
     * The decor view is used as the container so the overlay covers the whole window.
     */
    private val adsContainer: ViewGroup by lazy {
        activity.window.decorView as ViewGroup
    }

    /**
     * The no-argument Handler binds to the looper of the thread that first touches this property.
     */
    private val handler: AdEngineHandler by lazy {
        AdEngineHandler(this)
    }

    private val context: Context by lazy {
        activity.applicationContext
    }

    private var disposable: Disposable? = null

    /**
     * Set once the interstitial is on screen, and read by MESSAGE_CLOSE_AD to skip the timed
     * close.
     */
    private var isVisible = false

    private var isOpen = false

    /**
     * Set when the show timer fires before the ad is READY, so that onInterstitialAdLoaded shows
     * it on arrival.
     */
    private var isShowable=false

    init {

        // The SDK is configured before the lazy interstitial manager is created on the next line.
        SASConfiguration.getSharedInstance().configure(activity,AD_SITE_ID,serverUrl(BASE_URL))

        interstitialManager.setInterstitialListener(this)

        // The forced close skips onCloseAd, so only the premium listener is notified.
        adsView.findViewById<Button>(R.id.became_premium)!!.setOnClickListener {
            close(true)
            onPremiumClickListener.onPremiumClicked()
        }
    }

    override fun onInterstitialAdShown(interstitialManager: SASInterstitialManager) {
        log(TAG, "onInterstitialAdShown")
        isVisible = true
    }

    override fun onInterstitialAdLoaded(interstitialManager: SASInterstitialManager, sasAdElement: SASAdElement) {
        log(TAG, "onInterstitialAdLoaded")
        // The check runs on the main thread, where the handler also changes isShowable, and shows
        // the ad only once the 3-second timer has passed.
        Handler(Looper.getMainLooper()).post {
            if(isShowable)this@AdEngine.interstitialManager.show()
        }
    }

    override fun onInterstitialAdVideoEvent(interstitialManager: SASInterstitialManager, videoEvent: Int) {
        log(TAG, "onInterstitialAdVideoEvent")
    }

    override fun onInterstitialAdFailedToLoad(interstitialManager: SASInterstitialManager, e: Exception) {
        log(TAG, "onInterstitialAdFailedToLoad ${e.message}")
    }

    override fun onInterstitialAdDismissed(interstitialManager: SASInterstitialManager) {
        log(TAG, "onInterstitialAdDismissed")
        // A dismissal ends the session with a non-forced close, which notifies onAdListener.
        Handler(Looper.getMainLooper()).post {
            close()
        }
    }

    override fun onInterstitialAdClicked(interstitialManager: SASInterstitialManager) {
        log(TAG, "onInterstitialAdClicked")
    }

    override fun onInterstitialAdFailedToShow(interstitialManager: SASInterstitialManager, e: Exception) {
        log(TAG, "onInterstitialAdFailedToShow ${e.message}")
    }

    /**
     * With timer true, showings are throttled: if the last one was stored at 10:00, a call at
     * 10:02 only closes, while a call at 10:04 proceeds. With timer false, the throttle is skipped
     * and the timestamp is left as it is.
     */
    fun loadAd(timer: Boolean = false) {
        val timeCreatedAt = context.getAdsCreatedAt()
        val calendar = Calendar.getInstance()
        val now = Calendar.getInstance()
        calendar.timeInMillis = timeCreatedAt
        calendar.add(Calendar.MINUTE, DELAY_OPEN_NEW_ADS)
        // This close() is non-forced, so onCloseAd fires even though no ad was shown.
        if(timer && !now.after(calendar)) close()
        else {
            val userRepository = (activity.application as CdrApplication).userRepository
            IsPremium(userRepository).buildUseCaseSingle()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : SingleObserver<Boolean> {

                        override fun onSubscribe(d: Disposable) {
                            // Only the latest subscription is kept, so that onStop can dispose it.
                            disposable = d
                        }

                        override fun onSuccess(isPremium: Boolean) {
                            if (isPremium) {
                                close()
                            } else {
                                // Guards against adding the same overlay view twice, which Android
                                // rejects for a view that already has a parent.
                                if (!isOpen) {
                                    // The timestamp is written only for timer-driven showings, so
                                    // the next throttle window starts from this one.
                                    if(timer) context.setAdsCreatedAt(Calendar.getInstance().timeInMillis)
                                    open()

                                }
                            }
                        }

                        override fun onError(e: Throwable) {
                            log(TAG, e)
                            close()
                        }

                    })
        }
    }

    /**
     * force true suppresses onCloseAd. This may run when nothing is open, and it then just resets
     * state and pending timers.
     */
    private fun close(force: Boolean = false) {
        log(TAG, "close $force")
        adsContainer.removeView(adsView)
        interstitialManager.reset()
        // Pending timers are cleared so that stale messages cannot show or close a later ad.
        handler.removeMessages(MESSAGE_SHOW_AD)
        handler.removeMessages(MESSAGE_CLOSE_AD)
        if (!force) onAdListener?.onCloseAd()
        isVisible = false
        isOpen=false
        isShowable=false
    }

    /**
     * Timeline: at 0 s the overlay is added and loading starts; at 3 s the ad is shown if READY,
     * otherwise it is flagged; at 5 s the overlay closes unless the interstitial is visible.
     */
    private fun open() {
        log(TAG, "open")
        isOpen = true
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        val padding = getNeededPadding()
        params.setMargins(padding[0], padding[1], padding[2], padding[3])
        adsContainer.addView(this.adsView, params)
        handler.sendEmptyMessageDelayed(MESSAGE_SHOW_AD, TIME_START.toLong())
        handler.sendEmptyMessageDelayed(MESSAGE_CLOSE_AD, TIME_CLOSE.toLong())
        interstitialManager.loadAd()
    }

    /**
     * Returns margins as left, top, right, bottom. Example for the fallback branch: a 1080x1920
     * container with a visible frame of (0,63,1080,1794) gives top 63, bottom 126, left 0 and
     * right 0.
     */
    private fun getNeededPadding(): IntArray {

        var left = 0
        var top = 0
        var right = 0
        var bottom = 0

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && adsContainer.rootWindowInsets != null) {
            val mSystemWindowInsets = adsContainer.rootWindowInsets
            val r = Rect()
            adsContainer.getWindowVisibleDisplayFrame(r)
            // only the bottom inset is kept when the visible frame doesn't reach the container bottom
            if (r.bottom != adsContainer.height) {
                bottom = mSystemWindowInsets.systemWindowInsetBottom
            }
        } else {
            val r = Rect()
            adsContainer.getWindowVisibleDisplayFrame(r)
            top = r.top
            left = r.left
            // bottom and right insets via window visible frame
            bottom = Math.max(0, adsContainer.height - r.bottom)
            right = Math.max(0, adsContainer.width - r.right)
        }

        return intArrayOf(left, top, right, bottom)

    }

    /**
     * Disposing first stops a pending premium check from reopening the ad after stop. The close is
     * forced, so no listener is called.
     */
    fun onStop() {
        log(TAG, "onStop")
        disposable?.dispose()
        disposable = null
        close(true)
    }

    fun onDestroy() {
        log(TAG, "onDestroy")
        onStop()
        interstitialManager.onDestroy()
    }

    /**
     * Holds the engine weakly so that queued delayed messages don't keep it alive; messages that
     * arrive after it is collected are ignored.
     */
    private class AdEngineHandler(adEngine: AdEngine) : Handler() {

        private val adEngineWeakReference=WeakReference(adEngine)

        override fun handleMessage(msg: Message) {
            val adEngine = adEngineWeakReference.get()
            adEngine?.let {
                when (msg.what) {
                    MESSAGE_SHOW_AD -> {
                        log(TAG, "MESSAGE_SHOW_AD")
                        if(adEngine.interstitialManager.adStatus==SASAdStatus.READY)adEngine.interstitialManager.show()
                        else adEngine.isShowable=true
                    }
                    MESSAGE_CLOSE_AD -> {
                        log(TAG, "MESSAGE_CLOSE_AD")
                        // If the ad is showing, the close happens on dismissal instead.
                        if (!adEngine.isVisible) adEngine.close()
                    }
                }
            }

        }
    }

}
