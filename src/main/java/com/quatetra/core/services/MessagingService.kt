/*
 * Turns incoming push messages that carry a new-advertisement count into a system notification
 * that opens the main screen, and saves the push token whenever it is renewed. The two preference
 * fields are injected lateinit properties, so they must be set before onNewToken reads them.
 */
package com.quatetra.core.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import app.data.repository.PersonalDataPrefs
import app.data.repository.UtilitiesPrefs
import app.messaging.BaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.quatetra.core.ui.MainActivity
import de.quatetra.app.R
import javax.inject.Inject
import kotlin.random.Random

class MessagingService : BaseMessagingService() {

    @Inject
    lateinit var utilitiesRepository: UtilitiesPrefs

    @Inject
    lateinit var personalRepository: PersonalDataPrefs

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Messages without a numeric countOfNewAds value are ignored and produce no notification.
        val advertisementAmount = remoteMessage.data["countOfNewAds"]?.toIntOrNull() ?: return

        // Put MainActivity on top layer of activity stack
        val intent = Intent(this, MainActivity::class.java).apply {
            putExtra("JOB_ALARM", true)
            // CLEAR_TOP removes activities above an existing MainActivity; NEW_TASK is required
            // because a service, not an activity, starts it.
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        val title = getString(R.string.notification_title)
        // The count both picks the plural form and fills the format, so 3 gives the plural text
        // containing 3.
        val message = resources.getQuantityString(
            R.plurals.notification_message_format,
            advertisementAmount,
            advertisementAmount
        )
        val pendingIntent = PendingIntent.getActivity(
            this,
            0,
            intent,
            PendingIntent.FLAG_ONE_SHOT
        )
        // Must match the channel created below, or the notification is not shown on Android 8.0
        // and later.
        val channelId = "quatetra"
        val notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.ic_notification)
            .setContentTitle(title)
            .setContentText(message)
            .setAutoCancel(true)
            .setSound(notificationSound)
            .setContentIntent(pendingIntent)

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE)
                as NotificationManager

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                channelId,
                getString(R.string.app_name),
                NotificationManager.IMPORTANCE_DEFAULT
            )
            // Creating a channel that already exists does not duplicate it, so this can run for
            // every message.
            notificationManager.createNotificationChannel(channel)
        }

        // nextInt(5000) returns 0 to 4999, so ids range from 1 to 5000; a repeated id replaces the
        // earlier notification.
        val notificationId = (Random(System.currentTimeMillis()).nextInt(5000)) + 1
        notificationManager.notify(notificationId, notificationBuilder.build())
    }

    override fun onNewToken(pushToken: String) {
        personalRepository.setUserId("")
        utilitiesRepository.setPushToken(pushToken)
    }
}
