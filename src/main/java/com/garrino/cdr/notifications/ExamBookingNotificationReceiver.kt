/*
 * Posts a local notification when a broadcast built by buildIntent is delivered. The full
 * buildIntent stores title, icon, text and id as extras. onReceive posts only if the title and
 * text are not blank and the icon is not 0. Tapping opens LoadingActivity on top of its parent
 * stack and dismisses the notification.
 */
package com.garrino.cdr.notifications

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.annotation.DrawableRes
import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat
import com.garrino.cdr.presentation.onboarding.LoadingActivity
import com.garrino.data.R

class ExamBookingNotificationReceiver : BroadcastReceiver() {

    companion object {
        private const val KEY_NOTIF_TITLE = "KEY_NOTIF_TITLE"
        private const val KEY_NOTIF_RES = "KEY_NOTIF_RES"
        private const val KEY_NOTIF_CONTENT = "KEY_NOTIF_CONTENT"
        private const val KEY_NOTIF_ID = "KEY_NOTIF_ID"

        /**
         * Every call uses request code 0 and the same component, so all calls share one
         * PendingIntent, and each call replaces the previous extras.
         */
        fun buildIntent(
            context: Context?, notifTitle: String, @DrawableRes notifRes: Int,
            notifContent: String, notifId: Int
        ): PendingIntent {
            val intent = Intent(context, ExamBookingNotificationReceiver::class.java)
            intent.putExtra(KEY_NOTIF_TITLE, notifTitle)
            intent.putExtra(KEY_NOTIF_RES, notifRes)
            intent.putExtra(KEY_NOTIF_CONTENT, notifContent)
            intent.putExtra(KEY_NOTIF_ID, notifId)
            // Intents that differ only in extras match the same PendingIntent; FLAG_UPDATE_CURRENT
            // replaces the extras of an existing one.
            return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)
        }

        /**
         * With flags 0, a matching PendingIntent that already exists is returned with its original
         * extras. Otherwise a new one is created that carries only the id, and onReceive skips it
         * because the title is missing.
         */
        fun buildIntent(context: Context?, notifId: Int): PendingIntent {
            val intent = Intent(context, ExamBookingNotificationReceiver::class.java)
            intent.putExtra(KEY_NOTIF_ID, notifId)
            return PendingIntent.getBroadcast(context, 0, intent, 0)
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        buildAndSendNotification(context, intent)
    }

    private fun buildAndSendNotification(context: Context, intent: Intent) {
        val notifTitle = intent.getStringExtra(KEY_NOTIF_TITLE)
        // The default applies only when the extra is absent, so the 0 check below rejects only an
        // explicit 0.
        val notifRes = intent.getIntExtra(KEY_NOTIF_RES, R.drawable.intercom_push_icon)
        val notifContent = intent.getStringExtra(KEY_NOTIF_CONTENT)
        // Defaults to 0; posting again with the same id replaces the earlier notification.
        val notifId = intent.getIntExtra(KEY_NOTIF_ID, 0)

        if (!notifTitle.isNullOrBlank() && !notifContent.isNullOrBlank()) {
            if (notifRes != 0) {
                sendNotification(context, notifRes, notifTitle, notifContent, notifId)
            }
        }
    }

    private fun sendNotification(
        context: Context, @DrawableRes notifRes: Int,
        notifTitle: String, notifContent: String, notifId: Int) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notification = createNotification(context, notifRes, notifTitle, notifContent)
        notificationManager.notify(notifId, notification)
    }

    private fun createNotification(
        context: Context, @DrawableRes notifRes: Int,
        notifTitle: String, notifContent: String
    ): Notification {
        return NotificationCompat.Builder(
            context,
            context.getString(com.cyvivik.garrino.codedelaroute.R.string.notification_channel_id)
        )
            .setContentText(notifContent)
            .setSmallIcon(notifRes)
            .setContentTitle(notifTitle)
            .setContentIntent(buildStartAppIntent(context))
            .setAutoCancel(true)
            .setColor(ContextCompat.getColor(context, com.cyvivik.garrino.codedelaroute.R.color.colorPrimary))
            .setStyle(NotificationCompat.BigTextStyle().bigText(notifContent))
            .build()
    }

    /**
     * Back navigation from LoadingActivity goes through its declared parent stack. Request code 0
     * with FLAG_UPDATE_CURRENT means every notification shares this one PendingIntent.
     */
    private fun buildStartAppIntent(context: Context): PendingIntent? {
        return TaskStackBuilder.create(context)
            .addParentStack(LoadingActivity::class.java)
            .addNextIntent(Intent(context, LoadingActivity::class.java))
            .getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT)
    }
}
