/*
 * Schedules the app's local notifications as AlarmManager broadcasts to NotificationCdrReceiver,
 * each keyed by its NotificationType id. scheduleAllNotifications is the entry point: it clears
 * legacy alarms, stops for users idle over 30 days, enables the boot receiver, and then plans five
 * onboarding one-shots relative to the first session, a one-shot incentive on set days of the
 * month, two fortnightly retention alarms in alternate weeks and a weekly booking alarm. All times
 * come from the first session timestamp and the device's default Calendar. cancelAllNotifications
 * undoes the alarms type by type and disables the boot receiver.
 */
package com.garrino.cdr.notifications

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import com.garrino.cdr.utils.getFirstSessionTimestamp
import com.garrino.cdr.utils.getLastSession
import java.util.Calendar
import java.util.concurrent.TimeUnit

object NotificationScheduler {

    /**
     * Onboarding offsets, each added to the first session timestamp; an offset that already lies
     * in the past schedules nothing, since scheduleOneShotNotification drops past times.
     */
    private val WELCOME_SCHEDULE_TIME_AFTER_FIRST_START = TimeUnit.HOURS.toMillis( 1 ) // 1 hour after user login
    private val CPF_SCHEDULE_TIME_AFTER_FIRST_START = TimeUnit.DAYS.toMillis( 2 ) // 2 days after user login
    private val YOUTUBE_SCHEDULE_TIME_AFTER_FIRST_START = TimeUnit.DAYS.toMillis( 4 ) // 4 days after user login
    private val NEPH_SCHEDULE_TIME_AFTER_FIRST_START = TimeUnit.DAYS.toMillis( 6 ) // 6 days after user login
    private val BOOK_EXAM_SCHEDULE_TIME_AFTER_FIRST_START = TimeUnit.DAYS.toMillis( 14 ) // 2 weeks after user login

    /**
     * Kept ascending, because scheduleIncentivePremiumNotification takes the first entry greater
     * than the current day and wraps to index 0 for the next month.
     */
    private val incentivePremiumNotifDaysOfMonth = listOf(5, 10, 15, 20) //day of month

    fun isActiveUser( context: Context ) : Boolean{
        val lastSession = context.getLastSession()
        // Active means a last session within the past 30 days; a non-positive stored value also
        // counts as active.
        return lastSession <= 0 || lastSession >= System.currentTimeMillis() - TimeUnit.DAYS.toMillis(30)
    }

    fun scheduleAllNotifications( context: Context ) {
        // Legacy alarms are cleared before the activity check, so they are removed even for users
        // who get nothing new.
        cancelOldNotifications( context )
        // Idle users stop here, before the boot receiver is enabled or anything is scheduled.
        if(!isActiveUser( context )) return
        enableBootReceiver( context )
        scheduleOnboardingNotifications( context )
        scheduleIncentivePremiumNotification( context )
        scheduleRetentionPremiumMondayNotification( context )
        scheduleRetentionPremiumThursdayNotification( context )
        scheduleBookingWednesday( context )
    }

    fun cancelAllNotifications( context: Context ) {
        disableBootReceiver( context )
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        // Cancels by type id, matching the request codes used when scheduling; types that were
        // never scheduled are skipped inside cancelNotification.
        for(type in NotificationCdrReceiver.NotificationType.values()) {
            cancelNotification(context, alarmManager, type)
        }
    }

    //------------------------------------------------------------------------------------------------
    // ------------------------- Onboarding notifications --------------------------------------------
    //------------------------------------------------------------------------------------------------

    private fun scheduleOnboardingNotifications( context: Context ) {
        enableBootReceiver( context )
        // All five times are fixed offsets from one timestamp, so calling this again re-arms the
        // same instants, each replacing the previous alarm of its type.
        val firstSessionTimestamp = context.getFirstSessionTimestamp()
        scheduleOneShotNotification(context, firstSessionTimestamp + WELCOME_SCHEDULE_TIME_AFTER_FIRST_START, NotificationCdrReceiver.NotificationType.WELCOME )
        scheduleOneShotNotification(context, firstSessionTimestamp + CPF_SCHEDULE_TIME_AFTER_FIRST_START, NotificationCdrReceiver.NotificationType.CPF)
        scheduleOneShotNotification(context, firstSessionTimestamp + YOUTUBE_SCHEDULE_TIME_AFTER_FIRST_START, NotificationCdrReceiver.NotificationType.YOUTUBE)
        scheduleOneShotNotification(context, firstSessionTimestamp + NEPH_SCHEDULE_TIME_AFTER_FIRST_START, NotificationCdrReceiver.NotificationType.NEPH)
        scheduleOneShotNotification(context, firstSessionTimestamp + BOOK_EXAM_SCHEDULE_TIME_AFTER_FIRST_START, NotificationCdrReceiver.NotificationType.BOOK_EXAM)
    }

    fun scheduleIncentivePremiumNotification( context: Context ) {
        //selected time is 19:15
        val notifTime = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 19)
            set(Calendar.MINUTE, 15)
            // If 19:15 today has already passed, move to 19:15 tomorrow.
            if(timeInMillis < System.currentTimeMillis()) {
                add(Calendar.DAY_OF_MONTH, 1)
                set(Calendar.HOUR_OF_DAY, 19)
                set(Calendar.MINUTE, 15)
            }
        }

        // No incentive within 72 hours of the first session. For example, a first session on the
        // 10th at 09:00 and a candidate of the 11th at 19:15 gives the 14th at 19:15, which the
        // day search below then moves to the 15th.
        if( notifTime.timeInMillis < ( context.getFirstSessionTimestamp() + TimeUnit.HOURS.toMillis(72) )){
            notifTime.apply {
                add(Calendar.DAY_OF_MONTH, 3)
                set(Calendar.HOUR_OF_DAY, 19)
                set(Calendar.MINUTE, 15)
            }
        }



        //Generating next day of month
        val currentDayOfMonth = notifTime.get(Calendar.DAY_OF_MONTH)

        //by default "-1" shows that we tried to find a day from incentivePremiumNotifDaysOfMonth which is greater than currentDayOfMonth,
        //but didn't found anything
        var nextDayOfMonthTaker = -1
        // Finds the first listed day strictly after the candidate's day, so a candidate on the
        // 10th goes to the 15th, not to the 10th itself.
        for( (i, day) in incentivePremiumNotifDaysOfMonth.withIndex()) {
            if( day > currentDayOfMonth )  {
                nextDayOfMonthTaker = i
                break
            }
        }

        // Past the 20th, wrap to day 5 of the next month, keeping 19:15 because the three-argument
        // set leaves the time fields alone. For example, December 22nd becomes January 5th of the
        // next year.
        if( nextDayOfMonthTaker == -1 ){
            if( notifTime.get(Calendar.MONTH) == Calendar.DECEMBER /* Month is 0 indexed */) {
                notifTime.set(notifTime.get( Calendar.YEAR ) + 1, Calendar.JANUARY /* Month is 0 indexed */, incentivePremiumNotifDaysOfMonth[0] )
            } else {
                notifTime.set( notifTime.get(Calendar.YEAR), notifTime.get(Calendar.MONTH) + 1 /* Month is 0 indexed */, incentivePremiumNotifDaysOfMonth[0] )
            }
        } else {
            notifTime.set( Calendar.DAY_OF_MONTH, incentivePremiumNotifDaysOfMonth[nextDayOfMonthTaker] )
        }


        // One-shot, so this arms only the next matching day; later days need this method to run
        // again.
        scheduleOneShotNotification( context, notifTime.timeInMillis, NotificationCdrReceiver.NotificationType.INCENTIVE_PREMIUM )
    }

    private fun scheduleRetentionPremiumMondayNotification( context: Context ) {
        val notifTime = Calendar.getInstance().apply {
            // Monday alarms use even-numbered weeks of the year: an odd week is moved forward one
            // week before the day and time are fixed.
            if( (get(Calendar.WEEK_OF_YEAR) % 2) == 1) {
                add(Calendar.WEEK_OF_YEAR, 1)
            }
            set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
            set(Calendar.HOUR_OF_DAY, 19)
            set(Calendar.MINUTE, 15)

            // Jumping two weeks rather than one keeps the week parity, so Monday and Thursday
            // alarms stay in alternate weeks.
            if(timeInMillis < System.currentTimeMillis()) {
                add(Calendar.WEEK_OF_YEAR, 2)
            }
        }

        // Inexact repeating lets the system batch delivery, so the alarm may fire later than
        // 19:15.
        scheduleRepeatingNotification( context, NotificationCdrReceiver.NotificationType.RETENTION_PREMIUM_MONDAY, notifTime.timeInMillis, TimeUnit.DAYS.toMillis(14) )
    }

    private fun scheduleRetentionPremiumThursdayNotification( context: Context ) {
        val notifTime = Calendar.getInstance().apply {
            // Thursday alarms use odd weeks, the opposite parity to the Monday alarm, at 13:00.
            if( (get(Calendar.WEEK_OF_YEAR) % 2) == 0 ) {
                add(Calendar.WEEK_OF_YEAR, 1)
            }
            set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY)
            set(Calendar.HOUR_OF_DAY, 13)
            set(Calendar.MINUTE, 0)

            if(timeInMillis < System.currentTimeMillis()) {
                add(Calendar.WEEK_OF_YEAR, 2)
            }
        }

        scheduleRepeatingNotification( context, NotificationCdrReceiver.NotificationType.RETENTION_PREMIUM_THURSDAY, notifTime.timeInMillis, TimeUnit.DAYS.toMillis(14) )
    }

    private fun scheduleBookingWednesday( context: Context ) {
        val notifTime = Calendar.getInstance().apply {
            set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY)
            set(Calendar.HOUR_OF_DAY, 18)
            set(Calendar.MINUTE, 10)

            // Booking reminders start only 20 days after the first session, past the last
            // onboarding offset of 14 days.
            val onboardingEnd = context.getFirstSessionTimestamp() + TimeUnit.HOURS.toMillis(20*24)
            if(timeInMillis < onboardingEnd) {
                // Move to the Wednesday at 18:10 in the week of the onboarding end, or to the next
                // week's if that falls before the end. For example, an end on a Friday gives the
                // Wednesday of the following week.
                timeInMillis = onboardingEnd
                set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY)
                set(Calendar.HOUR_OF_DAY, 18)
                set(Calendar.MINUTE, 10)
                if (timeInMillis < onboardingEnd) {
                    add(Calendar.WEEK_OF_YEAR, 1)
                }
            }

            // If the chosen Wednesday at 18:10 has already gone by, use the following week's.
            if(timeInMillis < System.currentTimeMillis()) {
                add(Calendar.WEEK_OF_YEAR, 1)
            }
        }

        scheduleRepeatingNotification( context, NotificationCdrReceiver.NotificationType.BOOKING_WEDNESDAY, notifTime.timeInMillis, TimeUnit.DAYS.toMillis(7) )
    }


    //------------------------------------------------------------------------------------------------
    // ------------------------- System schedule / cancel notificaitons ------------------------------
    //------------------------------------------------------------------------------------------------
    private fun scheduleOneShotNotification( context: Context, scheduleTime: Long, notifType: NotificationCdrReceiver.NotificationType ) {
        // Past times are dropped rather than fired at once.
        if(scheduleTime > System.currentTimeMillis()) {
            // The type name travels as an extra, and the type id is the request code; with
            // FLAG_UPDATE_CURRENT, rescheduling a type replaces its earlier alarm.
            val alarmIntent = Intent(context, NotificationCdrReceiver::class.java).putExtra("NOTIFICATION_TYPE", notifType.name)
            val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            // RTC does not wake a sleeping device; the alarm is delivered when the device next
            // wakes.
            alarmManager.set(AlarmManager.RTC, scheduleTime, PendingIntent.getBroadcast(context, notifType.id, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT))
        }
    }

    private fun scheduleRepeatingNotification( context: Context, notificationType: NotificationCdrReceiver.NotificationType, firstOccurenceInMs: Long, repeatIntervalInMs: Long ) {
        val alarmIntent = Intent(context, NotificationCdrReceiver::class.java).putExtra("NOTIFICATION_TYPE", notificationType.name)
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.setInexactRepeating(AlarmManager.RTC, firstOccurenceInMs, repeatIntervalInMs /*Repeat days*/, PendingIntent.getBroadcast(context, notificationType.id, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT))
    }

    private fun cancelNotification( context: Context, alarmManager: AlarmManager, notificationType: NotificationCdrReceiver.NotificationType ) {
        val alarmIntent = Intent(context, NotificationCdrReceiver::class.java).putExtra("NOTIFICATION_TYPE", notificationType.name)
        // FLAG_NO_CREATE returns null when no matching PendingIntent exists, so nothing is created
        // just to be cancelled. Matching uses the component and request code, not the extras.
        val pendingAlarmIntent = PendingIntent.getBroadcast(context, notificationType.id, alarmIntent, PendingIntent.FLAG_NO_CREATE)
        if(pendingAlarmIntent != null) {
            alarmManager.cancel(pendingAlarmIntent)
        }
    }

    //------------------------------------------------------------------------------------------------
    // ----------------------------------- Manifest enable/disable tools -----------------------------
    //------------------------------------------------------------------------------------------------
    private fun enableBootReceiver(context: Context) {
        val receiver = ComponentName(context, BootReceiver::class.java)
        // DONT_KILL_APP keeps the running process alive while the manifest component is toggled.
        context.packageManager.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP)
    }
    private fun disableBootReceiver(context: Context) {
        val receiver = ComponentName(context, BootReceiver::class.java)
        context.packageManager.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP)
    }

    /**
     * used to cancel notifications sent in previous version of the application
     */
    private fun cancelOldNotifications( context: Context ) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

        //old notifications used request codes 1 to 12
        for(i in 1..12) {
            val alarmIntent = Intent(context, NotificationCdrReceiver::class.java)
            // PendingIntent matching ignores extras, so any alarm for this receiver on request
            // codes 1 to 12 is cancelled, whatever type it carries; scheduleAllNotifications
            // schedules again afterwards.
            val pendingAlarmIntent = PendingIntent.getBroadcast(context, i, alarmIntent, PendingIntent.FLAG_NO_CREATE)
            if( pendingAlarmIntent != null ) {
                alarmManager.cancel(pendingAlarmIntent)
            }
        }
    }

}
