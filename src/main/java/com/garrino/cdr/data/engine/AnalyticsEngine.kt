/*
 * Sends app analytics to Firebase Analytics: custom events named by the companion constants, the
 * standard screen_view and purchase events, and the role and version user properties. Custom
 * events pass through one private logEvent, which shortens names of 38 or more characters and
 * moves the full name into the item_name parameter. Each engine holds its own FirebaseAnalytics
 * handle taken from the given context.
 */
package com.garrino.cdr.data.engine

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.garrino.cdr.domain.billing.BillingInfo
import com.google.firebase.analytics.FirebaseAnalytics

// Longest event name sent as-is; longer names are cut and the full name goes to "item_name"
private const val MAX_NAME_FIREBASE = 38
private const val TAG = "AnalyticsEngine"
private const val PROPERTY_ROLE = "role"
private const val PROPERTY_VERSION = "version"

class AnalyticsEngine(context: Context){

    companion object {
        const val EVENT_BOOKING_COMPLETE = "reservation_complete"
        const val EVENT_CATEGORY = "screen_categorie"
        const val EVENT_DATABASE_CHOICE = "choix_base"
        const val EVENT_FLASHCARDS = "jeu_flashcards"
        const val EVENT_FLASHCARDS_COMPLETED = "flashcards_completed"

        const val EVENT_FLASHCARDS_GO_PREMIUM_NO = "modale_flashcards_premium_non"
        const val EVENT_FLASHCARDS_GO_PREMIUM_YES = "modale_flashcards_premium_oui"

        const val EVENT_LESSON = "screen_lecon"
        const val EVENT_LESSON_GO_PREMIUM_NO = "modale_cours_premium_non"
        const val EVENT_LESSON_GO_PREMIUM_YES = "modale_cours_premium_oui"

        const val EVENT_MOCK_EXAM = "quiz_exam_blanc"

        const val EVENT_MOCK_EXAM_GO_PREMIUM_NO = "modale_exam_blanc_premium_non"
        const val EVENT_MOCK_EXAM_GO_PREMIUM_YES = "modale_exam_blanc_premium_oui"

        const val EVENT_PENDING_BOOKING_CANCELLED = "reservation_en_attente_annulee"
        const val EVENT_PROFILE_COMPLETE = "sign_up_form_completed"
        const val EVENT_QUIZ = "screen_quiz"
        const val EVENT_QUIZ_GO_PREMIUM_NO = "modale_quiz_premium_non"
        const val EVENT_QUIZ_GO_PREMIUM_YES = "modale_quiz_premium_oui"

        const val EVENT_QUIZ_REGISTER_NO = "modale_quiz_sso_non"
        const val EVENT_QUIZ_REGISTER_YES = "modale_quiz_sso_oui"

        const val EVENT_ROAD_SIGN_LIST_GO_PREMIUM = "tap_premium_flashcards"
        const val EVENT_START_PROFILE_COMPLETION = "sign_up_form_started"
        const val EVENT_SUDDEN_DEATH = "jeu_mort_subite"
        const val EVENT_SUDDEN_DEATH_GO_PREMIUM_NO = "modale_mort_subite_premium_non"
        const val EVENT_SUDDEN_DEATH_GO_PREMIUM_YES = "modale_mort_subite_premium_oui"

        const val EVENT_TAP_BOOK_EXAM_FROM_RESULT = "reservation_via_bilan"
        const val EVENT_TAP_CONTACT_FORM = "tap_contact_form"
        const val EVENT_TAP_PREMIUM = "tap_premium"
        const val EVENT_TRIAL_PERIOD_INTERSTITIAL_SEE_OFFERS = "alerte_periode_essai_premium_oui"
        const val EVENT_VALIDATED_BOOKING_CANCELLED = "reservation_validee_annulee"

        const val PROPERTY_ROLE_UNKNOWN = "non-inscrit"
        const val PROPERTY_ROLE_REGISTERED = "inscrit"
        const val PROPERTY_ROLE_PREMIUM = "premium"


        /**
         * Builds a new engine on every call; no instance is kept or shared.
         */
        fun getInstance(context: Context) : AnalyticsEngine{
            return AnalyticsEngine(context)
        }
    }

    private val firebaseAnalytics = FirebaseAnalytics.getInstance(context)

    fun logEvent(event : String){
        // Sends no parameters unless the name is long enough for item_name to be added.
        logEvent(event, Bundle())
    }

    fun logEvent(event : String, name : String){
        // The name goes in item_name, but if the event is 38 characters or longer, that value is
        // replaced by the full event name.
        logEvent(event, Bundle().apply{putString("item_name", name)})
    }

    private fun logEvent(event : String, bundle : Bundle){
        var eventName = event
        // The test is >=, so a name of exactly 38 characters keeps its text yet still has
        // item_name overwritten with itself; a 45-character name is sent as its first 38
        // characters with all 45 in item_name.
        if (event.length >= MAX_NAME_FIREBASE) {
            eventName = event.substring(0, MAX_NAME_FIREBASE)
            bundle.putString("item_name", event)
        }
        firebaseAnalytics.logEvent(eventName, bundle)
    }

    /**
     * Sends the standard Firebase screen_view event; screenClass is the caller's tag.
     */
    fun logDisplayScreen(activity : Activity?, screenClass : String, screenName : String){
        firebaseAnalytics.logEvent("screen_view", Bundle().apply {
            putString("screen_name", screenName)
            putString("screen_class", screenClass)
        })
    }

    /**
     * Sets the role user property, which Firebase attaches to this user's later events.
     */
    fun logUserProperty(role : String){
        firebaseAnalytics.setUserProperty(PROPERTY_ROLE, role)
    }

    /**
     * Stores the given string as the version user property.
     */
    fun logAppProperty(role : String){
        firebaseAnalytics.setUserProperty(PROPERTY_VERSION, role)
    }


    fun logPurchaseEvent(type: BillingInfo.Type, currencyCode: String, sellingPriceValue : Double){
        // The when is an expression, so every BillingInfo.Type needs a branch here and a new type
        // will not compile until it is mapped.
        val productName = when(type){
            BillingInfo.Type.SOLO_MONTH -> "purchase_solo_mensuel"
            BillingInfo.Type.SOLO_HEBDO -> "purchase_solo_hebdo"
            BillingInfo.Type.DIGI_PASS_MONTH -> "purchase_pass_mensuel"
            BillingInfo.Type.DIGI_PASS_YEAR -> "purchase_pass_annuel"
        }

        val bundleProduct =Bundle().apply{ putString("item_name", productName)}
        val bundle = Bundle()
        bundle.putString("currency", currencyCode)
        bundle.putDouble("value", sellingPriceValue)
        // Firebase takes items as an array of Bundles; here it always holds one item carrying only
        // item_name.
        bundle.putParcelableArray("items", arrayOf(bundleProduct))
        // Example: SOLO_MONTH, "EUR" and 9.99 log a purchase with currency EUR, value 9.99 and one
        // item named purchase_solo_mensuel. This call skips the private logEvent, so no name
        // shortening applies.
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE, bundle)
    }


}
