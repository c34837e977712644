/*
 * Shows a full-screen trial-period interstitial that the user leaves with back, the close button
 * or the premium button. All three exits finish the activity with a slide-down exit animation. The
 * premium button also records an analytics event and opens HomeActivity on the premium action.
 */
package com.garrino.cdr.trialperiod

import analytics.AnalyticsComponentHolder
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.addCallback
import androidx.core.content.ContextCompat
import base.BaseActivity
import com.garrino.cdr.home.HomeActivity
import com.cyvivik.garrino.codedelaroute.R
import common.AppPreferences
import databinding.TrialPeriodInterstitialBinding

class TrialPeriodInterstitialActivity : BaseActivity() {
    companion object {
        fun createIntent(context: Context) = Intent(context, TrialPeriodInterstitialActivity::class.java)
    }

    private val binding by lazy { TrialPeriodInterstitialBinding.inflate(layoutInflater) }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The status bar is tinted with the premium dark color so it matches the screen.
        window?.statusBarColor = ContextCompat.getColor(this, R.color.premium_dark)
        setContentView(binding.root)

        onBackPressedDispatcher.addCallback {
            finish()
            overridePendingTransition(R.anim.no_anim, R.anim.slide_down)
        }


        binding.closeButton.setOnClickListener {
            finish()
            overridePendingTransition(R.anim.no_anim, R.anim.slide_down)
        }

        binding.premiumButton.setOnClickListener {
            AnalyticsComponentHolder.trackEvent("alerte_periode_essai_premium_oui")
            startActivity(HomeActivity.createIntentWithAction(this, R.id.action_premium))
            finish()
            overridePendingTransition(R.anim.no_anim, R.anim.slide_down)
        }

        // This is written on every onCreate, including after recreation. The flag is therefore set
        // as soon as the screen exists, before the user has chosen anything.
        AppPreferences.getInstance(this).setTrialPeriodInterstitialSeen(true)
    }


}
