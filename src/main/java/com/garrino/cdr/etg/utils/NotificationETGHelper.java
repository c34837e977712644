/*
 * Schedules an alarm-triggered notification through AlarmManager and cancels it, using the fixed
 * id ID_NOTIF_RESULT for both.
 */
package com.garrino.cdr.etg.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;

import com.cyvivik.garrino.codedelaroute.R;
import com.garrino.cdr.notifications.ExamBookingNotificationReceiver;

public class NotificationETGHelper
{
	private static final int ID_NOTIF_RESULT = 173004;
	private static AlarmManager alarmManager;

	private NotificationETGHelper()
	{
		throw new IllegalStateException("Utility class");
	}

	public static void initNotification(Context context, String title, String message, long triggerAt)
	{
		final PendingIntent pendingIntent = ExamBookingNotificationReceiver.Companion.buildIntent(context, title, R.drawable.ic_notification,
				message, ID_NOTIF_RESULT);
		// RTC_WAKEUP reads triggerAt as wall-clock milliseconds since the epoch and wakes the
		// device when that time is reached.
		getAlarmManager(context).set(AlarmManager.RTC_WAKEUP, triggerAt, pendingIntent);
	}

	public static void cancelNotifWithId(Context context)
	{
		// Called for its side effect of filling the static alarmManager field, which the next line
		// reads directly. AlarmManager.cancel removes only alarms whose PendingIntent matches the
		// one given.
		getAlarmManager(context);
		alarmManager.cancel(ExamBookingNotificationReceiver.Companion.buildIntent(context, ID_NOTIF_RESULT));
	}

	private static AlarmManager getAlarmManager(Context context)
	{
		if (alarmManager == null) {
			alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		}
		return alarmManager;
	}
}
