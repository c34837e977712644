/*
 * Receives a broadcast carrying a notification's title, icon, text and id as extras, posts that
 * notification, and opens LoadingActivity when it is tapped. The static buildIntent overloads
 * create the PendingIntents that target this receiver: the full one carries all extras, the other
 * carries just the id.
 */
package com.garrino.cdr.etg.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.garrino.cdr.presentation.ui.activities.LoadingActivity;
import com.cyvivik.garrino.codedelaroute.R;

public class NotificationETGReceiver extends BroadcastReceiver
{
	private static final String KEY_NOTIF_TITLE = "KEY_NOTIF_TITLE";
	private static final String KEY_NOTIF_RES = "KEY_NOTIF_RES";
	private static final String KEY_NOTIF_CONTENT = "KEY_NOTIF_CONTENT";
	private static final String KEY_NOTIF_ID = "KEY_NOTIF_ID";

	@Override
	public void onReceive(Context context, Intent intent)
	{
		buildAndSendNotification(context, intent);
	}

	private void buildAndSendNotification(Context context, Intent intent)
	{
		final String title = intent.getStringExtra(KEY_NOTIF_TITLE);
		// A missing icon extra falls back to ic_notification and a missing id to 0. An icon of 0
		// stops the notification from being sent.
		final int icon = intent.getIntExtra(KEY_NOTIF_RES, R.drawable.ic_notification);
		final String content = intent.getStringExtra(KEY_NOTIF_CONTENT);
		final int notificationId = intent.getIntExtra(KEY_NOTIF_ID, 0);
		if (!TextUtils.isEmpty(String.valueOf(title)) &&
				!TextUtils.isEmpty(String.valueOf(content)) && icon != 0) {
			sendNotification(context, icon, title, content, notificationId);
		}
	}

	public static PendingIntent buildIntent(Context context, String title, int icon, String content, int notificationId)
	{
		final Intent intent = new Intent(context, NotificationETGReceiver.class);
		intent.putExtra(KEY_NOTIF_TITLE, title);
		intent.putExtra(KEY_NOTIF_RES, icon);
		intent.putExtra(KEY_NOTIF_CONTENT, content);
		intent.putExtra(KEY_NOTIF_ID, notificationId);
		// Both overloads must keep the same component and request code 0, or cancelling will not
		// match the scheduled alarm. FLAG_UPDATE_CURRENT replaces the extras of an existing one.
		return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * PendingIntent matching ignores extras. This overload therefore returns the PendingIntent
	 * made by the full overload when one exists, with its extras intact, because flag 0 neither
	 * updates nor replaces it.
	 */
	public static PendingIntent buildIntent(Context context, int notificationId)
	{
		final Intent intent = new Intent(context, NotificationETGReceiver.class);
		intent.putExtra(KEY_NOTIF_ID, notificationId);
		return PendingIntent.getBroadcast(context, 0, intent, 0);
	}

	private void sendNotification(Context context, int iconRes, String title, String content, int notificationId)
	{
		final Notification notification = createNotification(context, iconRes, title, content);
		final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (notificationManager != null) {
			// Posting with an id that is already shown replaces that notification, so all
			// notifications sent with the same id appear as one.
			notificationManager.notify(notificationId, notification);
		}
	}

	private Notification createNotification(Context context, int icon, String title, String content)
	{
		// On Android 8 and later, the channel id from this string resource must name an existing
		// channel, or the notification is not shown.
		final NotificationCompat.Builder builder = new NotificationCompat.Builder(context,
				context.getString(R.string.notification_channel_id));
		// Auto-cancel removes the notification when it is tapped, and BigTextStyle shows the full
		// content when it is expanded.
		builder.setContentText(content)
				.setSmallIcon(icon)
				.setContentTitle(String.valueOf(title))
				.setContentIntent(buildStartAppIntent(context))
				.setAutoCancel(true)
				.setColor(ContextCompat.getColor(context, com.garrino.api.digiAuth.R.color.colorPrimary))
				.setStyle(new NotificationCompat.BigTextStyle().bigText(content));

		return builder.build();
	}

	/**
	 * TaskStackBuilder adds LoadingActivity's declared parents, so Back from it follows that
	 * stack. Request code 0 with FLAG_UPDATE_CURRENT means every notification shares one
	 * PendingIntent for this target.
	 */
	private PendingIntent buildStartAppIntent(Context context)
	{
		final Intent startAppIntent = new Intent(context, LoadingActivity.class);
		final TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(context);
		taskStackBuilder.addParentStack(LoadingActivity.class);
		taskStackBuilder.addNextIntent(startAppIntent);
		return taskStackBuilder.getPendingIntent(0,
				PendingIntent.FLAG_UPDATE_CURRENT);
	}
}
