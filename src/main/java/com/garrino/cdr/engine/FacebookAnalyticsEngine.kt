/*
 * Logs named app events through the Facebook AppEventsLogger, creating a new logger for each call.
 * With a null context, nothing is logged.
 */
package com.garrino.cdr.engine

import android.content.Context
import android.os.Bundle

import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger

object FacebookAnalyticsEngine {

    fun logSession(context: Context?) {
        context?.let { AppEventsLogger.newLogger(context).logEvent("Session") }
    }

    fun logQuizEvent(context: Context?) {
        context?.let { AppEventsLogger.newLogger(context).logEvent("Quiz") }
    }

    fun logLessonEvent(context: Context?) {
        context?.let { AppEventsLogger.newLogger(context).logEvent("Cours") }
    }

    /**
     * The bundle is built even for a null context, but it is sent only when a context exists.
     */
    fun logInAppPurchase(context: Context?, productId: String, price: Double) {
        val bundle = Bundle()
        bundle.putString("productId", productId)
        bundle.putDouble("price", price)
        context?.let { AppEventsLogger.newLogger(context).logEvent("InAppPurchase", bundle) }
    }

    fun logStartTrialEvent(context: Context?, orderId: String, currency: String, price: Double) {
        val bundle = Bundle()
        bundle.putString(AppEventsConstants.EVENT_PARAM_ORDER_ID, orderId)
        bundle.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency)
        // The price is passed as the event value to sum, while the order id and currency travel as
        // standard parameters.
        context?.let { AppEventsLogger.newLogger(context).logEvent("StartTrial", price, bundle) }
    }

}
