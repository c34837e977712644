@file:JvmName("ExamBookingNotificationUtilsKt")

package com.garrino.cdr.notifications

import android.app.AlarmManager
import android.content.Context

/**
 * The id the exam-booking reminder is posted and scheduled under.
 */
const val ID_NOTIF_RESULT = 173004

/**
 * Cancels a pending exam-booking reminder. The id-only PendingIntent matches the scheduled one,
 * as component and request code match and extras are ignored.
 */
fun cancelNotifWithId(context: Context) {
    val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    alarmManager.cancel(ExamBookingNotificationReceiver.buildIntent(context, ID_NOTIF_RESULT))
}
