/*
 * Turns app deep-link URIs into Navigation objects by reading their path segments, and builds URIs
 * of the same shape from the shared segment constants. Both public entry points end in
 * startViewWithValue, where the first segment picks the action and later segments pick a tab, a
 * quiz section, then category, subcategory and item ids. Segments that are missing, unknown or not
 * numeric are skipped, so a partial link still opens the closest screen. The neph and profile
 * paths start an activity at once and return null, so callers must treat null as either "nothing
 * to do" or "already handled".
 */
package com.garrino.cdr.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.garrino.cdr.presentation.exambooking.ui.activities.NephDetailsActivity
import com.garrino.cdr.presentation.model.core.Navigation
import com.garrino.cdr.presentation.model.core.QuizSection
import com.garrino.cdr.presentation.ui.activities.ProfileActivity
import com.garrino.cdr.presentation.utils.getTrainingCategoryId
import com.cyvivik.garrino.codedelaroute.R

private const val HOST = "app://cdr/"
/**
 * Compared as a whole string, so the trailing slash must match and any query or fragment makes the
 * comparison fail.
 */
private const val PREMIUM_DYNAMMIC_LINK = "https://www.drivingcourse.example/abonnement/"
/**
 * Each value below is matched exactly, case included, against one Uri path segment, and the
 * getters join the same values with slashes, so a renamed constant changes both the links built
 * and the links accepted.
 */
private const val DP_REVISE = "revision"
private const val DP_EXAMEN = "examen"
private const val DP_MOCK_TEST = "code-blanc"
private const val DP_PREMIUM = "premium"
private const val DP_REVISE_TAB_LIVE = "live"
private const val DP_REVISE_TAB_LESSON = "lecons"
private const val DP_REVISE_TAB_TEST = "tests"
private const val DP_THEME_TESTS = "thematiques"
private const val DP_TRAINING_TESTS = "entrainements"
private const val DP_SUDDEN_DEATH = "mort_subite"
private const val DP_FLASHCARDS = "flashcards"
private const val DP_RATING = "note"
private const val DP_NEPH = "neph"
private const val DP_PROFILE = "mon_profil"
private const val DP_PROFILE_TAB_SETTINGS = "parametres"
private const val DP_PROFILE_TAB_SETTINGS_INFO = "mes_infos_infos"
private const val DP_PROFILE_TAB_STATS = "statistiques"

/**
 * Holds no state; every member lives in the companion object.
 */
class DeepLinkHelper {

    companion object {

        ///////////////////////////// STATIC /////////////////////////////
        @JvmStatic
        fun getExamDeepLink() = "$HOST$DP_EXAMEN"

        /**
         * Parses back as the revision action, tests tab and TRAINING_SERIES section, with the
         * category taken from getTrainingCategoryId rather than from the link.
         */
        @JvmStatic
        fun getTrainingQuizDeepLink() = "$HOST$DP_REVISE/$DP_REVISE_TAB_TEST/$DP_TRAINING_TESTS"

        @JvmStatic
        fun getPremiumDeepLink() = "$HOST$DP_PREMIUM"

        /**
         * Parses back as the revision action, tests tab and FLASHCARDS section.
         */
        @JvmStatic
        fun getFlashcardDeeplink() = "$HOST$DP_REVISE/$DP_REVISE_TAB_TEST/$DP_FLASHCARDS"

        @JvmStatic
        fun getMockExamDeepLink() = "$HOST$DP_MOCK_TEST"

        ///////////////////////////// PUBLIC /////////////////////////////
        fun deepLink(context: Context, intent: Intent): Navigation? {
            // An intent without data yields null and no parsing or activity start.
            return if (intent.data != null) startViewWithValue(context, intent.data!!) else null
        }

        fun createNavigationFromDeepLink(context: Context, deepLink: Uri): Navigation? {
            // This web link's only path segment is abonnement, which no branch of
            // startViewWithValue matches, so it needs this exact check to reach the premium
            // action.
            return if (deepLink.toString() == PREMIUM_DYNAMMIC_LINK) {
                Navigation.NavigationBuilder(true)
                        .setActionId(R.id.action_premium)
                        .build()
            } else {
                startViewWithValue(context, deepLink)
            }
        }

        ///////////////////////////// PRIVATE /////////////////////////////
        private fun startViewWithValue(context: Context, data: Uri): Navigation? {
            // Stays null for an unknown first segment and for neph and profile, and only a
            // non-null builder yields a result at the end.
            var liveNavigationBuilder: Navigation.NavigationBuilder? = null
            val pathSegments  = data.pathSegments
            if (pathSegments.isNotEmpty()) {
                when (pathSegments[0]) {
                    DP_PREMIUM -> {
                        liveNavigationBuilder = Navigation.NavigationBuilder(true)
                                .setActionId(R.id.action_premium)
                    }
                    DP_REVISE -> {
                        liveNavigationBuilder = Navigation.NavigationBuilder(true)
                                .setActionId(R.id.action_revision)

                        // With no tab segment the link opens the revision action on its default
                        // tab.
                        if (pathSegments.size >= 2) {
                            when (pathSegments[1]) {
                                DP_REVISE_TAB_LIVE -> {
                                    liveNavigationBuilder.setTabId(R.id.tab_live)
                                    if (pathSegments.size >= 3) {
                                        // The third segment goes through unparsed as a string
                                        // extra.
                                        liveNavigationBuilder.setExtra(pathSegments[2])
                                    }
                                }
                                DP_REVISE_TAB_TEST -> {
                                    liveNavigationBuilder.setTabId(R.id.tab_tests)
                                    if (pathSegments.size >= 3) {
                                        // An unknown third segment keeps the tests tab but sets no
                                        // section.
                                        when (pathSegments[2]) {
                                            DP_TRAINING_TESTS -> {
                                                liveNavigationBuilder.setSection(QuizSection.TRAINING_SERIES)
                                                liveNavigationBuilder.setCategoryId(getTrainingCategoryId(context))
                                                // The fourth segment is the item id:
                                                // revision/tests/entrainements/12 sets id 12.
                                                if (pathSegments.size >= 4) {
                                                    // A non-numeric segment is ignored.
                                                    val id = pathSegments[3].toIntOrNull()
                                                    if (id != null) liveNavigationBuilder.setId(id)
                                                }
                                            }
                                            DP_THEME_TESTS -> {
                                                liveNavigationBuilder.setSection(QuizSection.THEME_SERIES)
                                                // The fourth segment is the category and the fifth
                                                // the id, each parsed on its own:
                                                // .../thematiques/3/7 sets category 3 and id 7,
                                                // while .../thematiques/x/7 sets only id 7.
                                                if (pathSegments.size >= 4) {
                                                    val categoryId = pathSegments[3].toIntOrNull()
                                                    if (categoryId != null) liveNavigationBuilder.setCategoryId(categoryId)
                                                    if (pathSegments.size >= 5) {
                                                        val id = pathSegments[4].toIntOrNull()
                                                        if (id != null) liveNavigationBuilder.setId(id)
                                                    }
                                                }
                                            }
                                            DP_SUDDEN_DEATH -> {
                                                liveNavigationBuilder.setSection(QuizSection.SUDDEN_DEATH)
                                            }
                                            DP_FLASHCARDS -> {
                                                liveNavigationBuilder.setSection(QuizSection.FLASHCARDS)
                                            }
                                        }
                                    }
                                }
                                DP_REVISE_TAB_LESSON -> {
                                    liveNavigationBuilder.setTabId(R.id.tab_lessons)
                                    // Positions 2, 3 and 4 are category, subcategory and id:
                                    // revision/lecons/2/5/9 sets category 2, subcategory 5, id 9;
                                    // a non-numeric value skips only its own field.
                                    if (pathSegments.size >= 3) {
                                        val categoryId = pathSegments[2].toIntOrNull()
                                        if (categoryId != null) liveNavigationBuilder.setCategoryId(categoryId)
                                        if (pathSegments.size >= 4) {
                                            val subCategoryId = pathSegments[3].toIntOrNull()
                                            if (subCategoryId != null) liveNavigationBuilder.setSubCategoryId(subCategoryId)
                                            if (pathSegments.size >= 5) {
                                                val id = pathSegments[4].toIntOrNull()
                                                if (id != null) liveNavigationBuilder.setId(id)
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    DP_EXAMEN -> {
                        liveNavigationBuilder = Navigation.NavigationBuilder(true)
                                .setActionId(R.id.action_exam)
                    }
                    DP_MOCK_TEST -> {
                        liveNavigationBuilder = Navigation.NavigationBuilder(true)
                                .setActionId(R.id.action_mock_exam)
                    }

                    DP_NEPH -> {
                        // Opens the screen directly and leaves the builder null, so the caller
                        // receives null.
                        startNephActivity(context)
                    }

                    DP_RATING -> {
                        liveNavigationBuilder = Navigation.NavigationBuilder(true)
                                .setActionId(R.id.action_rating)
                    }

                    DP_PROFILE -> {
                        // Only parametres and statistiques as second segment do anything; a bare
                        // mon_profil or any other tab returns null.
                        if (pathSegments.size >= 2) {
                            if (pathSegments[1] == DP_PROFILE_TAB_SETTINGS) {
                                liveNavigationBuilder = Navigation.NavigationBuilder(true)
                                        .setActionId(R.id.action_profile)
                                        .setTabId(R.id.tab_settings)
                                if (pathSegments.size >= 3 && pathSegments[2] == DP_PROFILE_TAB_SETTINGS_INFO) {
                                    // The select_profile_infos resource id is carried in the
                                    // category slot of the Navigation.
                                    liveNavigationBuilder.setCategoryId(R.id.select_profile_infos)
                                }
                                // The Navigation travels to ProfileActivity as extras, and the
                                // builder is cleared so the method returns null and the caller
                                // does not navigate a second time.
                                startProfileActivity(context, liveNavigationBuilder.build())
                                liveNavigationBuilder = null
                            }
                            if (pathSegments[1] == DP_PROFILE_TAB_STATS) {
                                liveNavigationBuilder = Navigation.NavigationBuilder(true)
                                        .setActionId(R.id.action_profile)
                                        .setTabId(R.id.tab_stats)
                                startProfileActivity(context, liveNavigationBuilder.build())
                                liveNavigationBuilder = null
                            }
                        }
                    }
                }
            }
            return liveNavigationBuilder?.build()
        }

        private fun startNephActivity(context: Context) {
            val intent = Intent(context, NephDetailsActivity::class.java)
            // NEW_TASK allows starting from a non-activity Context; CLEAR_TOP with SINGLE_TOP
            // reuses an existing instance and finishes the activities above it instead of stacking
            // a new copy.
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            context.startActivity(intent)
        }

        private fun startProfileActivity(context: Context, navigation: Navigation) {
            // ProfileActivity.buildBundle turns the Navigation into extras, so ProfileActivity
            // receives the tab and category chosen by the link.
            val bundle: Bundle = ProfileActivity.buildBundle(navigation)
            val intent = Intent(context, ProfileActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }
}
