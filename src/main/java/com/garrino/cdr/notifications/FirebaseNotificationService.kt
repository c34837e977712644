/*
 * Shows a system notification for each Firebase Cloud Messaging message that has a notification
 * body. If the message has an image, it is downloaded on the calling thread and shown in
 * big-picture style; otherwise the body is shown as expanded text. Tapping opens the message's
 * "url" data value when it is a valid URL, and HomeActivity otherwise. Each notification gets a
 * random id, so new ones normally appear beside older ones instead of replacing them.
 */
package com.garrino.cdr.notifications

import android.app.PendingIntent
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.webkit.URLUtil
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.garrino.cdr.presentation.ui.activities.HomeActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.perf.network.FirebasePerfUrlConnection
import com.cyvivik.garrino.codedelaroute.R
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import kotlin.random.Random

class FirebaseNotificationService : FirebaseMessagingService() {

    companion object {
        const val KEY_NOTIF_REDIRECT_URL = "url"
    }

    override fun onMessageReceived(message: RemoteMessage) {
        super.onMessageReceived(message)
        // Data-only messages, or messages without a body, produce no notification.
        if (message.notification?.body != null) {
            sendNotification(
                message.notification?.title,
                message.notification!!.body!!,
                message.notification?.imageUrl,
                message.data[KEY_NOTIF_REDIRECT_URL]
            )
        }
    }

    private fun sendNotification(title: String?, message: String, imageUri: Uri?, url: String?) {
        val builder = NotificationCompat.Builder(
            applicationContext,
            getString(R.string.firebase_notification_channel_id)
        )
        // Any download or decode failure gives null, which falls back to the text style.
        val bitmap: Bitmap? = imageUri?.let { getBitmapFromUri(it) }
        if (bitmap != null) {
            builder.setLargeIcon(bitmap)
            val style = NotificationCompat.BigPictureStyle()
                .bigPicture(bitmap)
                .bigLargeIcon(null)
            if (!title.isNullOrBlank()) {
                builder.setContentTitle(title)
                style.setBigContentTitle(title)
            }
            builder.setStyle(style)
        } else {
            val style = NotificationCompat.BigTextStyle().bigText(message)
            if (!title.isNullOrBlank()) {
                builder.setContentTitle(title)
                style.setBigContentTitle(title)
            }
            builder.setStyle(style)
        }
        // Opens an ACTION_VIEW intent only when URLUtil accepts the string; anything else falls
        // back to the home screen.
        if (url != null && URLUtil.isValidUrl(url)) {
            builder.setContentIntent(
                PendingIntent.getActivity(applicationContext, 0,
                    Intent(Intent.ACTION_VIEW, Uri.parse(url)), 0))
        } else {
            builder.setContentIntent(
                PendingIntent.getActivity(applicationContext, 0,
                    HomeActivity.buildIntentUri(applicationContext, null), 0))
        }
        val notification = builder
            .setContentText(message)
            .setSmallIcon(com.garrino.data.R.drawable.intercom_push_icon)
            .setAutoCancel(true)
            .setColor(ContextCompat.getColor(applicationContext, R.color.colorPrimary))
            .build()
        // A random id makes collisions unlikely, but two equal draws would replace the earlier
        // notification.
        NotificationManagerCompat.from(applicationContext).notify(Random.nextInt(), notification)
    }

    private fun getBitmapFromUri(uri: Uri): Bitmap? {
        var bitmap: Bitmap?
        try {
            // instrument wraps the connection so Firebase Performance Monitoring records the
            // request.
            val connection = FirebasePerfUrlConnection.instrument(URL(uri.toString()).openConnection()) as HttpURLConnection
            try {
                connection.doInput = true
                connection.connect()
                val input: InputStream = connection.inputStream
                // use closes the stream after decoding; decodeStream returns null for data it
                // cannot decode.
                bitmap = input.use { BitmapFactory.decodeStream(it) }
            } finally {
                connection.disconnect()
            }
        } catch (e: IOException) {
            bitmap = null
        }
        return bitmap
    }
}
