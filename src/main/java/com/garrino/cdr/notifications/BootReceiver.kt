package com.garrino.cdr.notifications

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * AlarmManager forgets its alarms on reboot: this puts the notification alarms back. Enabled by
 * NotificationScheduler while notifications are scheduled, disabled otherwise.
 */
class BootReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == Intent.ACTION_BOOT_COMPLETED) {
            NotificationScheduler.scheduleAllNotifications(context)
        }
    }
}
