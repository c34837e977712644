/*
 * Turns OneSignal notification opens and incoming intents into app navigation. When a notification
 * is opened and a database value is stored, the payload's tab key, URL key or launch URL is
 * resolved to a Navigation, which passBundleToActivity delivers to HomeActivity. A URL that maps
 * to no screen is handed to the system with ACTION_VIEW. Tab values can also open the goal editor
 * or the NEPH screen directly. getDeepLinkNavigation is the entry point for intents: it resolves
 * the intent's data URI or its action name without starting anything.
 */
package com.garrino.cdr.presentation.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.garrino.cdr.etg.ui.activities.NephDetailsActivity;
import com.garrino.cdr.presentation.model.core.Navigation;
import com.garrino.cdr.presentation.ui.activities.HomeActivity;
import com.garrino.cdr.presentation.ui.activities.LoadingActivity;
import com.garrino.cdr.presentation.ui.activities.ModifyGoalActivity;
import com.garrino.cdr.utils.LogUtils;
import com.garrino.cdr.utils.SharedPrefUtils;
import com.cyvivik.garrino.codedelaroute.R;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;

import java.util.List;

import org.json.JSONObject;

/**
 * Utility class managing deep links
 */
public class DeepLinkHelper implements OneSignal.NotificationOpenedHandler {
    private final static String TAG = "DeepLinkHelper";

    /**
     * Used both to read shared preferences and to start every activity; each launch sets
     * FLAG_ACTIVITY_NEW_TASK, which Android requires when the context is not an activity.
     */
    private final Context context;

    /**
     * First and second URL path segments that getDeepLinkIdToUrl matches.
     */
    private final static String DP_URL_CODE_BLANC = "code-blanc";
    private final static String DP_URL_EXAM_CODE = "examen-code";
    private final static String DP_URL_FOLLOW = "mon-suivi";
    private final static String DP_URL_EXAM = "mon-examen";
    private final static String DP_URL_COURS = "cours";
    private final static String DP_URL_TESTS = "tests";
    private final static String DP_URL_ACCOUNT = "mon-compte";
    private final static String DP_URL_ABO = "abonnement";

    /**
     * The first two are keys read from the notification's additional data, and the rest are values
     * matched against the tab key or an intent action. Some of these strings equal URL segments
     * but are used in different switches.
     */
    private final static String DP_ACTION_KEY_TAB = "redirectionTab";
    private final static String DP_ACTION_KEY_URL = "redirectionUrl";
    private final static String DP_ACTION_PARAM = "parametres";
    private final static String DP_ACTION_PREM = "premium";
    private final static String DP_ACTION_EXAM = "examen";
    private final static String DP_ACTION_GOAL = "objectif";
    private final static String DP_ACTION_STATS = "stats";
    private final static String DP_ACTION_COURS = "cours";
    private final static String DP_ACTION_LIVE = "live";
    private final static String DP_ACTION_TESTS = "tests";
    private final static String DP_ACTION_CODE_BLANC = "code-blanc";
    private final static String DP_ACTION_NEPH = "neph";

    public DeepLinkHelper(Context context) {
        this.context = context;
    }

    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        // With no database value stored, the notification's target is ignored and only
        // LoadingActivity is opened.
        if (TextUtils.isEmpty(SharedPrefUtils.getDataBase(context))) {
            Intent loadingIntent = new Intent(context, LoadingActivity.class);
            loadingIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP
                    | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(loadingIntent);
        } else {
            JSONObject data = result.notification.payload.additionalData;
            if (data != null) {
                // optString returns an empty string for a missing key, so absent and empty keys
                // are treated alike. The tab key takes precedence over the URL key.
                if (!TextUtils.isEmpty(data.optString(DP_ACTION_KEY_TAB))) {
                    startViewWithValue(data.optString(DP_ACTION_KEY_TAB));
                } else if (!TextUtils.isEmpty(data.optString(DP_ACTION_KEY_URL))) {
                    deepLinkUrl(Uri.parse(data.optString(DP_ACTION_KEY_URL)));
                } else {
                    // Additional data that has neither key falls back to the tests tab, as does a
                    // payload with no data and no launch URL.
                    passBundleToActivity(new Navigation.NavigationBuilder(true).setTabId(R.id.action_revision_tests).build());
                }
            } else if (TextUtils.isEmpty(result.notification.payload.launchURL)) {
                passBundleToActivity(new Navigation.NavigationBuilder(true).setTabId(R.id.action_revision_tests).build());
            } else {
                deepLinkUrl(Uri.parse(result.notification.payload.launchURL));
            }
        }
    }

    private void deepLinkUrl(Uri uri) {
        Navigation navigation = getDeepLinkIdToUrlSafely(uri);
        // A null result means no in-app screen matched, so the URL is opened by whatever app
        // handles it.
        if (navigation == null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            passBundleToActivity(navigation);
        }
    }

    /**
     * The data URI is checked before the action. An intent with neither gives null, as does an
     * unrecognised URL or action.
     */
    public Navigation getDeepLinkNavigation(Intent intent) {
        Uri data = intent.getData();
        if (data != null) {
            return getDeepLinkIdToUrlSafely(data);
        } else if (!TextUtils.isEmpty(intent.getAction())) {
            return getDeepLinkIdToAction(intent.getAction());
        }
        return null;
    }

    private Navigation getDeepLinkIdToUrlSafely(Uri uri) {
        try {
            // Turns an id that cannot be parsed into null, so that callers treat such a link like
            // an unknown one.
            return getDeepLinkIdToUrl(uri);
        } catch (NumberFormatException | StringIndexOutOfBoundsException e) {
            // An id that cannot be read maps to no screen.
            return null;
        }
    }

    private Navigation getDeepLinkIdToUrl(Uri uri) {
        LogUtils.log(TAG, uri.toString());
        Navigation navigation = null;

        // Path segments leave out the host and empty segments. For example, a path
        // /cours/a-12/b-34.html gives [cours, a-12, b-34.html].
        List<String> pathSegments = uri.getPathSegments();
        if (!pathSegments.isEmpty()) {
            // A first segment that matches no case leaves navigation null.
            switch (pathSegments.get(0)) {
                case DP_URL_COURS:
                    // With three or more segments, anything after the third is ignored.
                    if (pathSegments.size() >= 3) {
                        // An id is the text after the last '-', or the whole segment if there is
                        // none. A non-numeric id throws NumberFormatException, which
                        // getDeepLinkIdToUrlSafely catches.
                        int categoryId = Integer.valueOf(pathSegments.get(1).substring(pathSegments.get(1).lastIndexOf("-") + 1));
                        // The lesson id runs from after the last '-' up to the first '.'. For
                        // "b-34.html" this gives 34. A segment with no '.' makes substring throw
                        // StringIndexOutOfBoundsException.
                        int lessonId = Integer.valueOf(pathSegments.get(2).substring(pathSegments.get(2).lastIndexOf("-") + 1, pathSegments.get(2).indexOf(".")));
                        navigation = new Navigation.NavigationBuilder(true)
                                .setTabId(R.id.action_revision_lessons)
                                .setCategoryId(categoryId)
                                .setId(lessonId)
                                .build();
                    } else if (pathSegments.size() == 2) {
                        int categoryId = Integer.valueOf(pathSegments.get(1).substring(pathSegments.get(1).lastIndexOf("-") + 1));
                        navigation = new Navigation.NavigationBuilder(true)
                                .setTabId(R.id.action_revision_lessons)
                                .setCategoryId(categoryId)
                                .build();
                    } else {
                        // A path of just "cours" opens the lessons tab with no category selected.
                        navigation = new Navigation.NavigationBuilder(true).setTabId(R.id.action_revision_lessons).build();
                    }
                    break;
                case DP_URL_EXAM_CODE:
                        navigation = new Navigation.NavigationBuilder(true).setTabId(R.id.action_exam).build();
                    break;
                case DP_URL_ACCOUNT:
                    // Under "mon-compte", only a second segment of "mon-examen" or "mon-suivi"
                    // maps to a screen. Any other path there returns null, which deepLinkUrl sends
                    // to ACTION_VIEW.
                    if (pathSegments.size() >= 2) {
                        switch (uri.getPathSegments().get(1)) {
                            case DP_URL_EXAM:
                                navigation = new Navigation.NavigationBuilder(true).setTabId(R.id.action_exam).build();
                                break;
                            case DP_URL_FOLLOW:
                                navigation = new Navigation.NavigationBuilder(true).setTabId(R.id.action_profile_stats).build();
                                break;
                        }
                    }
                    break;
                case DP_URL_TESTS:
                    navigation = new Navigation.NavigationBuilder(true).setTabId(R.id.action_revision_tests).build();
                    break;
                case DP_URL_CODE_BLANC:
                    navigation = new Navigation.NavigationBuilder(true).setTabId(R.id.action_mock_exam).build();
                    break;
                case DP_URL_ABO:
                    navigation = new Navigation.NavigationBuilder(true).setTabId(R.id.action_premium_solo).build();
                    break;
            }
        }
        return navigation;
    }

    private Navigation getDeepLinkIdToAction(String action) {
        Navigation navigation = null;

        if (!TextUtils.isEmpty(action)) {
            // Only five action names are recognised; any other action returns null.
            switch (action) {
                case DP_ACTION_EXAM:
                    navigation = new Navigation.NavigationBuilder(true).setTabId(R.id.action_exam).build();
                    break;
                case DP_ACTION_LIVE:
                    navigation = new Navigation.NavigationBuilder(true).setTabId(R.id.action_revision_live).build();
                    break;
                case DP_ACTION_COURS:
                    navigation = new Navigation.NavigationBuilder(true).setTabId(R.id.action_revision_lessons).build();
                    break;
                case DP_ACTION_TESTS:
                    navigation = new Navigation.NavigationBuilder(true).setTabId(R.id.action_revision_tests).build();
                    break;
                case DP_ACTION_CODE_BLANC:
                    navigation = new Navigation.NavigationBuilder(true).setTabId(R.id.action_mock_exam).build();
                    break;
            }
        }

        return navigation;
    }

    private void startViewWithValue(String value) {
        // An unrecognised tab value falls back to the tests tab. "objectif" and "neph" start their
        // own activities instead of going through HomeActivity.
        switch (value) {
            case DP_ACTION_STATS:
                passBundleToActivity(new Navigation.NavigationBuilder(true).setTabId(R.id.action_profile_stats).build());
                break;
            case DP_ACTION_EXAM:
                passBundleToActivity(new Navigation.NavigationBuilder(true).setTabId(R.id.action_exam).build());
                break;
            case DP_ACTION_GOAL:
                startModifyGoalActivity();
                break;
            case DP_ACTION_LIVE:
                passBundleToActivity(new Navigation.NavigationBuilder(true).setTabId(R.id.action_revision_live).build());
                break;
            case DP_ACTION_PARAM:
                passBundleToActivity(new Navigation.NavigationBuilder(true).setTabId(R.id.action_profile_settings).build());
                break;
            case DP_ACTION_PREM:
                passBundleToActivity(new Navigation.NavigationBuilder(true).setTabId(R.id.action_premium_solo).build());
                break;
            case DP_ACTION_COURS:
                passBundleToActivity(new Navigation.NavigationBuilder(true).setTabId(R.id.action_revision_lessons).build());
                break;
            case DP_ACTION_TESTS:
                passBundleToActivity(new Navigation.NavigationBuilder(true).setTabId(R.id.action_revision_tests).build());
                break;
            case DP_ACTION_CODE_BLANC:
                passBundleToActivity(new Navigation.NavigationBuilder(true).setTabId(R.id.action_mock_exam).build());
                break;
            case DP_ACTION_NEPH:
                startNephActivity();
                break;
            default:
                passBundleToActivity(new Navigation.NavigationBuilder(true).setTabId(R.id.action_revision_tests).build());
                break;
        }
    }

    private void passBundleToActivity(Navigation navigation) {
        Intent intent = new Intent(context, HomeActivity.class);

        // HomeActivity reads the Navigation from the bundle that its own buildBundle produces.
        Bundle bundle = HomeActivity.buildBundle(navigation);
        intent.putExtras(bundle);
        // Only NEW_TASK is set here, unlike the other launches, which also use CLEAR_TOP and
        // SINGLE_TOP to reuse an instance already at the top.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void startNephActivity() {
        Intent intentNeph = new Intent(context, NephDetailsActivity.class);
        intentNeph.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intentNeph);
    }

    private void startModifyGoalActivity() {
        // Passes false, whereas GoalsFragment passes true when it opens the editor.
        Bundle bundleModifyGoals = ModifyGoalActivity.buildBundle(false);
        Intent intentModifyGoals = new Intent(context, ModifyGoalActivity.class);
        intentModifyGoals.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        intentModifyGoals.putExtras(bundleModifyGoals);
        context.startActivity(intentModifyGoals);
    }
}
