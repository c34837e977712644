/*
 * Turns a scheduled broadcast into a notification the user sees. onReceive reads a type name from
 * the intent extra, maps it to a NotificationType and routes it by that type's UserTargetType to
 * one of three send paths. The two premium-aware paths build a user repository on each call and
 * check the connected state synchronously. They then query premium status on an io thread and post
 * the notification on the main thread. Every path that posts ends in sendNotification, which picks
 * one content entry at random and has createNotification build a notification that opens that
 * entry's URI. NotificationScheduler decides whether the user is active, cancels everything when
 * not, and re-arms the repeating incentive type.
 */
package com.garrino.cdr.notifications

import android.annotation.SuppressLint
import android.app.Notification
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.garrino.api.auth.AuthManager
import com.garrino.cdr.data.repository.UserDataRepository
import com.garrino.cdr.domain.user.interactor.IsConnected
import com.garrino.cdr.domain.user.interactor.IsPremium
import com.garrino.cdr.utils.DeepLinkHelper
import com.garrino.cdr.utils.log
import com.cyvivik.garrino.codedelaroute.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlin.random.Random

/**
 * Keeps no state between broadcasts: all work starts inside onReceive, and the Rx callbacks
 * capture the context passed to it.
 */
class NotificationCdrReceiver : BroadcastReceiver() {

    companion object {
        private val TAG = NotificationCdrReceiver::class.java.simpleName
        /**
         * Extra key holding an enum constant name. The value must match a NotificationType name
         * exactly, since valueOf is case-sensitive.
         */
        const val KEY_NOTIFICATION_TYPE: String = "NOTIFICATION_TYPE"
    }

    /**
     * There are four outcomes. An inactive user has every pending notification cancelled and gets
     * none. An active user with no extra gets nothing. An unknown name is logged and dropped.
     * Otherwise the type is routed: for example "CPF" targets ALL and is shown at once, while
     * "RETENTION_PREMIUM_MONDAY" is shown only after the async premium check returns true.
     */
    override fun onReceive(context: Context, intent: Intent) {
        if (NotificationScheduler.isActiveUser(context)) {
            val type = intent.getStringExtra(KEY_NOTIFICATION_TYPE)
            if (type != null) {
                val notificationType = try {
                    // valueOf throws IllegalArgumentException for any name not declared in the
                    // enum, for example a lowercase "cpf".
                    NotificationType.valueOf(type)
                } catch (illegalArgumentException: IllegalArgumentException) {
                    log(TAG, "Unhandled notification type (name = $type)", illegalArgumentException)
                    return
                }

                // This runs before the target check, so the repeating chain keeps going for
                // premium users too, even though they are never shown this type.
                if (notificationType == NotificationType.INCENTIVE_PREMIUM) {
                    // Notification qui se répète, on la reprogramme quoi qu'il arrive.
                    NotificationScheduler.scheduleIncentivePremiumNotification(context)
                }

                when (notificationType.userTargetType) {
                    UserTargetType.ALL -> sendNotification(context, notificationType)
                    UserTargetType.NOT_PREMIUM -> sendNotificationIfUserNotPremium(context, notificationType)
                    UserTargetType.PREMIUM -> sendNotificationIfUserIsPremium(context, notificationType)
                    else -> {
                        // Do nothing, impossible
                    }
                }
            }
        } else {
            // Only this branch cancels, and nothing is rescheduled here, so an inactive user stops
            // getting every type, including the repeating incentive.
            NotificationScheduler.cancelAllNotifications(context)
        }
    }

    private fun sendNotification(context: Context, notificationType: NotificationType) {
        val notificationManagerCompat = NotificationManagerCompat.from(context)
        // random() draws from the default Random and throws NoSuchElementException on an empty
        // list. Every constant below has one to five entries, so with five entries each one has a
        // one-in-five chance per broadcast.
        val notification = createNotification(context, notificationType.contentList.random())
        // A fresh random id each time means a new notification is posted beside earlier ones
        // instead of replacing them, unless two draws happen to be equal.
        val notificationId = Random.nextInt()
        notificationManagerCompat.notify(notificationId, notification)
    }

    private fun createNotification(context: Context, content: NotificationContent): Notification {
        // The channel id comes from a string resource. On Android 8 and later that channel must
        // already exist, or the system does not show the notification.
        val builder =
            NotificationCompat.Builder(context, context.getString(R.string.notification_channel_id))
        // The expanded style repeats the message so long text stays readable when expanded. The
        // collapsed view uses setContentText below.
        val bigTextStyle = NotificationCompat.BigTextStyle()
            .bigText(context.getString(content.messageResourceId))
        // A null title leaves both the collapsed and the expanded title unset. No constant here
        // passes null, but the type allows it.
        content.titleResourceId?.let {
            val title = context.getString(it)
            builder.setContentTitle(title)
            bigTextStyle.setBigContentTitle(title)
        }
        // A tap fires ACTION_VIEW on the entry's URI, so web links open in a browser and app deep
        // links go to whichever activity handles them. setAutoCancel removes the notification once
        // it is tapped.
        builder.setContentText(context.getString(content.messageResourceId))
            .setSmallIcon(com.garrino.data.R.drawable.intercom_push_icon)
            .setContentIntent(
                PendingIntent.getActivity(
                    context,
                    0,
                    Intent(Intent.ACTION_VIEW, Uri.parse(content.redirectUriString)),
                    0
                )
            )
            .setAutoCancel(true)
            .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
            .setStyle(bigTextStyle)
        return builder.build()
    }

    /**
     * CheckResult is suppressed because the returned Disposable is not kept. The subscription ends
     * once the Single emits or fails.
     */
    @SuppressLint("CheckResult")
    private fun sendNotificationIfUserNotPremium(
        context: Context,
        notificationType: NotificationType
    ) {
        // Built fresh from the receiver's context with debug off on every call. Nothing is cached
        // between broadcasts.
        val userRepository = UserDataRepository(context, AuthManager(context, debug = false))
        val isConnectedUseCase = IsConnected(userRepository)
        // A signed-out user counts as not premium and gets the notification at once, without
        // running the premium query.
        if (isConnectedUseCase.buildUseCase()) {
            // The premium query runs on an io thread, and the result is handled on the main
            // thread, where the notification is posted.
            IsPremium(userRepository)
                .buildUseCaseSingle()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { isPremium ->
                        if (isPremium.not()) {
                            sendNotification(context, notificationType)
                        }
                    },
                    {
                        // On a query error the user is treated as not premium, so the notification
                        // is still shown.
                        sendNotification(context, notificationType)
                    }
                )
        } else {
            sendNotification(context, notificationType)
        }
    }

    /**
     * Takes the opposite approach to the method above. A signed-out user gets nothing, and only a
     * successful query that returns true shows the notification.
     */
    @SuppressLint("CheckResult")
    private fun sendNotificationIfUserIsPremium(
        context: Context,
        notificationType: NotificationType
    ) {
        val userRepository = UserDataRepository(context, AuthManager(context, debug = false))
        val isConnectedUseCase = IsConnected(userRepository)
        if (isConnectedUseCase.buildUseCase()) {
            IsPremium(userRepository)
                .buildUseCaseSingle()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { isPremium ->
                    if (isPremium) {
                        sendNotification(context, notificationType)
                    }
                }
        }
    }

    /**
     * Each constant pairs a numeric id with its content pool and its audience. contentList is
     * built once when the enum class is initialised, so the DeepLinkHelper calls run at that
     * moment and their results stay fixed for the process.
     */
    enum class NotificationType(
        val id: Int,
        val contentList: List<NotificationContent>,
        val userTargetType: UserTargetType
    ) {
        WELCOME(
            id = 13,
            contentList = buildList {
                add(
                    NotificationContent(
                        R.string.notif_welcome_title_1,
                        R.string.notif_welcome_message_1,
                        DeepLinkHelper.getPremiumDeepLink()
                    )
                )
            },
            userTargetType = UserTargetType.NOT_PREMIUM
        ),
        CPF(
            id = 14,
            contentList = buildList {
                add(
                    NotificationContent(
                        R.string.notif_cpf_title,
                        R.string.notif_cpf_message,
                        "https://www.moncompteformation.gouv.fr/espace-prive/html/#/formation/recherche/00000000000000_example/00000000000000_example"
                    )
                )
            },
            userTargetType = UserTargetType.ALL
        ),
        YOUTUBE(
            id = 15,
            contentList = buildList {
                add(
                    NotificationContent(
                        R.string.notif_youtube_title,
                        R.string.notif_youtube_message,
                        "https://www.youtube.com/channel/UCexampleChannel000000000/?sub_confirmation=1"
                    )
                )
            },
            userTargetType = UserTargetType.ALL
        ),
        NEPH(
            id = 16,
            contentList = buildList {
                add(
                    NotificationContent(
                        R.string.notif_neph_title,
                        R.string.notif_neph_message,
                        "https://www.driving-school.example/articles/comment-obtenir-mon-numero-neph/"
                    )
                )
            },
            userTargetType = UserTargetType.ALL
        ),
        BOOK_EXAM(
            id = 17,
            contentList = buildList {
                add(
                    NotificationContent(
                        R.string.notif_book_exam_title,
                        R.string.notif_book_exam_message,
                        DeepLinkHelper.getExamDeepLink()
                    )
                )
            },
            userTargetType = UserTargetType.ALL
        ),
        /**
         * Five wording variants share the premium deep link; one is picked per broadcast.
         */
        INCENTIVE_PREMIUM(
            id = 18,
            contentList = buildList {
                add(
                    NotificationContent(
                        R.string.notif_incentive_premium_title_1,
                        R.string.notif_incentive_premium_message_1,
                        DeepLinkHelper.getPremiumDeepLink()
                    )
                )
                add(
                    NotificationContent(
                        R.string.notif_incentive_premium_title_2,
                        R.string.notif_incentive_premium_message_2,
                        DeepLinkHelper.getPremiumDeepLink()
                    )
                )
                add(
                    NotificationContent(
                        R.string.notif_incentive_premium_title_3,
                        R.string.notif_incentive_premium_message_3,
                        DeepLinkHelper.getPremiumDeepLink()
                    )
                )
                add(
                    NotificationContent(
                        R.string.notif_incentive_premium_title_4,
                        R.string.notif_incentive_premium_message_4,
                        DeepLinkHelper.getPremiumDeepLink()
                    )
                )
                add(
                    NotificationContent(
                        R.string.notif_incentive_premium_title_5,
                        R.string.notif_incentive_premium_message_5,
                        DeepLinkHelper.getPremiumDeepLink()
                    )
                )
            },
            userTargetType = UserTargetType.NOT_PREMIUM
        ),
        /**
         * Premium-only; its five entries spread across flashcard, training quiz and mock exam
         * links, so the destination varies as well as the wording.
         */
        RETENTION_PREMIUM_MONDAY(
            id = 19,
            contentList = buildList {
                add(
                    NotificationContent(
                        R.string.notif_retention_premium_monday_title_1,
                        R.string.notif_retention_premium_monday_message_1,
                        DeepLinkHelper.getFlashcardDeeplink()
                    )
                )
                add(
                    NotificationContent(
                        R.string.notif_retention_premium_monday_title_2,
                        R.string.notif_retention_premium_monday_message_2,
                        DeepLinkHelper.getTrainingQuizDeepLink()
                    )
                )
                add(
                    NotificationContent(
                        R.string.notif_retention_premium_monday_title_3,
                        R.string.notif_retention_premium_monday_message_3,
                        DeepLinkHelper.getMockExamDeepLink()
                    )
                )
                add(
                    NotificationContent(
                        R.string.notif_retention_premium_monday_title_4,
                        R.string.notif_retention_premium_monday_message_4,
                        DeepLinkHelper.getMockExamDeepLink()
                    )
                )
                add(
                    NotificationContent(
                        R.string.notif_retention_premium_monday_title_5,
                        R.string.notif_retention_premium_monday_message_5,
                        DeepLinkHelper.getMockExamDeepLink()
                    )
                )
            },
            userTargetType = UserTargetType.PREMIUM
        ),
        /**
         * Same shape as the Monday set, with the link order reversed: mock exams first, flashcards
         * last.
         */
        RETENTION_PREMIUM_THURSDAY(
            id = 20,
            contentList = buildList {
                add(
                    NotificationContent(
                        R.string.notif_retention_premium_thursday_title_1,
                        R.string.notif_retention_premium_thursday_message_1,
                        DeepLinkHelper.getMockExamDeepLink()
                    )
                )
                add(
                    NotificationContent(
                        R.string.notif_retention_premium_thursday_title_2,
                        R.string.notif_retention_premium_thursday_message_2,
                        DeepLinkHelper.getMockExamDeepLink()
                    )
                )
                add(
                    NotificationContent(
                        R.string.notif_retention_premium_thursday_title_3,
                        R.string.notif_retention_premium_thursday_message_3,
                        DeepLinkHelper.getTrainingQuizDeepLink()
                    )
                )
                add(
                    NotificationContent(
                        R.string.notif_retention_premium_thursday_title_4,
                        R.string.notif_retention_premium_thursday_message_4,
                        DeepLinkHelper.getFlashcardDeeplink()
                    )
                )
                add(
                    NotificationContent(
                        R.string.notif_retention_premium_thursday_title_5,
                        R.string.notif_retention_premium_thursday_message_5,
                        DeepLinkHelper.getFlashcardDeeplink()
                    )
                )
            },
            userTargetType = UserTargetType.PREMIUM
        ),
        /**
         * All three entries point to the exam link, so only the wording changes between
         * broadcasts.
         */
        BOOKING_WEDNESDAY(
            id = 21,
            contentList = buildList {
                add(
                    NotificationContent(
                        R.string.notif_booking_wednesday_title_1,
                        R.string.notif_booking_wednesday_message_1,
                        DeepLinkHelper.getExamDeepLink()
                    )
                )
                add(
                    NotificationContent(
                        R.string.notif_booking_wednesday_title_2,
                        R.string.notif_booking_wednesday_message_2,
                        DeepLinkHelper.getExamDeepLink()
                    )
                )
                add(
                    NotificationContent(
                        R.string.notif_booking_wednesday_title_3,
                        R.string.notif_booking_wednesday_message_3,
                        DeepLinkHelper.getExamDeepLink()
                    )
                )
            },
            userTargetType = UserTargetType.ALL
        );
    }

    /**
     * These three values are the only cases, so the when in onReceive matches each one directly.
     */
    enum class UserTargetType {
        ALL,
        NOT_PREMIUM,
        PREMIUM
    }

    /**
     * Holds resource ids and a URI string. The string is parsed only when a notification is built,
     * and Uri.parse does not validate it.
     */
    class NotificationContent(
        val titleResourceId: Int?,
        val messageResourceId: Int,
        val redirectUriString: String
    )
}
