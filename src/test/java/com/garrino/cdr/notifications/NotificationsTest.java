/*
 * Drives the app's notifications through Robolectric's shadow alarm and notification managers.
 * Starting the app schedules as many alarms as there are notification types; firing one posts a
 * notification whose tap intent the test reads back and follows into the app. Other cases check
 * that a boot broadcast schedules the same types again, that the exam reminder's tap opens the
 * loading screen and that starting home cancels a pending reminder, and that a push opens its URL
 * or else the home screen.
 */
package com.garrino.cdr.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.cyvivik.garrino.codedelaroute.R;
import com.garrino.cdr.AppStart;
import com.garrino.cdr.StubServerRule;
import com.garrino.cdr.presentation.Ui;
import com.garrino.cdr.presentation.onboarding.LoadingActivity;
import com.garrino.cdr.presentation.ui.activities.HomeActivity;
import com.garrino.cdr.presentation.ui.fragments.premium.PremiumFragment;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;
import java.util.stream.Collectors;

/** Local reminders, the exam reminder and push messages: what they post and what a tap on them opens. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadows wrap the application's own services, so the alarms the app sets and the
     * notifications it posts are seen here.
     */
    private final AlarmManager alarmManager = app.getSystemService(AlarmManager.class);
    private final ShadowAlarmManager alarms = shadowOf(alarmManager);
    private final ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));

    @Test
    public void aScheduledNotificationFiresAndOpensItsDeepLink() throws Exception {
        AppStart.follow(AppStart.launcher(null), HomeActivity.class);

        // Picks the alarm whose intent carries the WELCOME type; get() fails the test if none was
        // scheduled.
        alarms.fireAlarm(alarms.getScheduledAlarms().stream().filter(a -> "WELCOME".equals(type(a))).findFirst().get());
        // Firing only sends the broadcast; idling lets the receiver run and post.
        Ui.idle();

        Notification welcome = notifications.getAllNotifications().get(0);
        assertEquals(app.getString(R.string.notif_welcome_title_1), welcome.extras.getString(Notification.EXTRA_TITLE));
        // The intent saved in the content PendingIntent is what a tap would send.
        Intent tap = shadowOf(welcome.contentIntent).getSavedIntent();
        assertEquals("app://cdr/premium", tap.getDataString());
        // Following the tap runs it through to HomeActivity, which must show PremiumFragment for
        // the premium link.
        HomeActivity home = AppStart.follow(tap, HomeActivity.class);
        Ui.waitUntil(() -> home.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof PremiumFragment);
    }

    @Test
    public void alarmsComeBackAfterReboot() throws Exception {
        AppStart.follow(AppStart.launcher(null), HomeActivity.class);
        List<String> scheduled = types();
        // One alarm per notification type, and the boot receiver enabled so that it gets
        // ACTION_BOOT_COMPLETED.
        assertEquals(NotificationCdrReceiver.NotificationType.values().length, scheduled.size());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                app.getPackageManager().getComponentEnabledSetting(new ComponentName(app, BootReceiver.class)));

        // the reboot forgets every alarm
        alarms.getScheduledAlarms().forEach(a -> alarmManager.cancel(a.operation));
        // Limited to the app's package so only its receivers get the broadcast; the boot receiver
        // must then schedule the same sorted list of types.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        Ui.idle();

        assertEquals(scheduled, types());
    }

    @Test
    public void theExamReminderOpensTheAppAndHomeCancelsAPendingOne() throws Exception {
        // the reminder's alarm as it is set (nothing in the app sets it now)
        PendingIntent reminder = ExamBookingNotificationReceiver.Companion.buildIntent(app, "Examen du code",
                R.drawable.ic_notification, "Votre examen a lieu demain à 9 h.", ExamBookingNotificationUtilsKt.ID_NOTIF_RESULT);
        // Set 60 s ahead and fired at once; get(0) is this alarm because nothing in this test
        // started the app before it.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60_000, reminder);
        alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
        Ui.idle();

        // Looked up by the same notification id given to buildIntent.
        Notification posted = notifications.getNotification(ExamBookingNotificationUtilsKt.ID_NOTIF_RESULT);
        assertEquals("Votre examen a lieu demain à 9 h.", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The tap may start a stack of intents; the last, which ends on top, must be the loading
        // screen.
        Intent[] tap = shadowOf(posted.contentIntent).getSavedIntents();
        assertEquals(LoadingActivity.class.getName(), tap[tap.length - 1].getComponent().getClassName());

        // Set again so that starting home has a pending reminder to cancel; afterwards no
        // scheduled alarm may target the reminder receiver.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60_000, reminder);
        AppStart.follow(tap[tap.length - 1], HomeActivity.class);
        assertTrue(alarms.getScheduledAlarms().stream().noneMatch(a -> shadowOf(a.operation).getSavedIntent().getComponent()
                .getClassName().equals(ExamBookingNotificationReceiver.class.getName())));
    }

    @Test
    public void aPushOpensItsUrlOrTheHomeScreen() throws Exception {
        AppStart.follow(AppStart.launcher(null), HomeActivity.class);
        // The service is created by Robolectric and called directly, with no messaging connection.
        FirebaseNotificationService service = Robolectric.setupService(FirebaseNotificationService.class);

        // A push with a url extra must open that address with ACTION_VIEW.
        service.onMessageReceived(push("https://www.exemple.fr/live"));
        Notification withUrl = notifications.getAllNotifications().get(0);
        Intent url = shadowOf(withUrl.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, url.getAction());
        assertEquals("https://www.exemple.fr/live", url.getDataString());

        service.onMessageReceived(push(null));
        List<Notification> posted = notifications.getAllNotifications();
        assertEquals(2, posted.size());
        // Posting order is not relied on: the URL notification is found by identity, the other one
        // is taken.
        Notification withoutUrl = posted.get(posted.get(0) == withUrl ? 1 : 0);
        assertEquals("Live ce soir", withoutUrl.extras.getString(Notification.EXTRA_TITLE));
        // Without a url the tap must lead to HomeActivity.
        AppStart.follow(shadowOf(withoutUrl.contentIntent).getSavedIntent(), HomeActivity.class);
    }

    /**
     * The gcm.n keys form the notification part of the message with its title and body; url is an
     * extra data key, added only when given.
     */
    private static RemoteMessage push(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("gcm.n.e", "1");
        bundle.putString("gcm.n.title", "Live ce soir");
        bundle.putString("gcm.n.body", "Révisez les priorités avec un moniteur à 19 h.");
        if (url != null) {
            bundle.putString("url", url);
        }
        return new RemoteMessage(bundle);
    }

    private List<String> types() {
        // Sorted so the comparison ignores the order in which alarms were scheduled.
        return alarms.getScheduledAlarms().stream().map(NotificationsTest::type).sorted().collect(Collectors.toList());
    }

    private static String type(ShadowAlarmManager.ScheduledAlarm alarm) {
        // The type extra of the intent the alarm would send; null for an alarm without one.
        return shadowOf(alarm.operation).getSavedIntent().getStringExtra(NotificationCdrReceiver.KEY_NOTIFICATION_TYPE);
    }
}
