/*
 * Full-screen trial-period promotion that offers either to close or to see the premium offers.
 * Closing, seeing offers and back all leave with the same slide-down exit animation. The offers
 * path logs an analytics event, then opens HomeActivity pointed at the premium action before
 * finishing. On creation it sets the app-level flag that records it has been shown this session.
 */
package com.garrino.cdr.presentation.trialperiod

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.content.ContextCompat
import com.garrino.cdr.data.engine.AnalyticsEngine
import com.garrino.cdr.presentation.model.core.Navigation
import com.garrino.cdr.presentation.ui.activities.HomeActivity
import com.garrino.cdr.presentation.ui.activities.base.BaseActivity
import com.garrino.cdr.presentation.utils.app
import com.cyvivik.garrino.codedelaroute.R
import com.cyvivik.garrino.codedelaroute.databinding.ActivityTrialPeriodInterstitialBinding

class TrialPeriodInterstitialActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun buildIntent(context: Context) = Intent(context, TrialPeriodInterstitialActivity::class.java)
    }

    private val binding: ActivityTrialPeriodInterstitialBinding by lazy { ActivityTrialPeriodInterstitialBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Colours the status bar with the premium colour before the content is set.
        window?.statusBarColor = ContextCompat.getColor(this, R.color.colorStatusBarPremium)

        setContentView(binding.root)

        binding.closeButton.setOnClickListener {
            finish()
            // Called right after finish, so the closing screen slides down while the next one
            // appears with no animation.
            @Suppress("DEPRECATION")
            overridePendingTransition(R.anim.no_anim, R.anim.slide_down)
        }

        binding.seeOffersButton.setOnClickListener {
            // The event is logged before navigation, so it is recorded even though this screen
            // finishes immediately after.
            AnalyticsEngine.getInstance(this).logEvent("alerte_periode_essai_premium_oui")

            startActivity(HomeActivity.buildIntent(this, Navigation.NavigationBuilder().setActionId(R.id.action_premium).build()))
            finish()
            @Suppress("DEPRECATION")
            overridePendingTransition(R.anim.no_anim, R.anim.slide_down)
        }

        // On garde une trace qu'on a déjà affiché cette activité pendant la session active
        this.app.trialPeriodInterstitialDisplayedForThisSession = true
    }

    /**
     * Back applies the same slide-down exit as the two buttons.
     */
    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.no_anim, R.anim.slide_down)
    }

}
