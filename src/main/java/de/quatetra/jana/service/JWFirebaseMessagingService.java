/*
 * Turns incoming push messages into a notification that opens StartActivity with a JOB_ALARM flag,
 * and on token refresh registers the new token for the current job market and stores it.
 * onMessageReceived reads the ad count from the message data, builds the launch intent and hands
 * both to showNotification. showNotification wraps the intent in a one-shot PendingIntent, builds
 * the notification, creates the channel on Android 8+ and posts it under the given id.
 */
package de.quatetra.jana.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import de.quatetra.app.R;
import de.quatetra.jana.QuatetraApp;
import de.quatetra.jana.activity.StartActivity;
import de.quatetra.jana.activity.ActivityHelper;

import com.orhanobut.logger.Logger;

public class JWFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
       Intent intent = new Intent(this, StartActivity.class);
       intent.putExtra("JOB_ALARM", true);
       intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
         .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
       try {
          String rawAdsPerNotification = message.getData().get("countOfNewAds");
          // A missing "countOfNewAds" key gives null, and Integer.parseInt then throws
          // NumberFormatException, so no notification is shown; a value of "3" yields 3 and the
          // message text for three ads.
          int adsPerNotification = Integer.parseInt(rawAdsPerNotification);
          Logger.i("new adds per notification: %d", adsPerNotification);
          // The id is always 1, so each new message replaces the previous notification instead of
          // adding another.
          showNotification(this.getApplicationContext(),getString(R.string.push_title),getString(R.string.push_message,adsPerNotification),intent,1);
       } catch (NumberFormatException nfe) {
          Log.d("exc",nfe.toString());
          Crashlytics.logException(nfe);
       }
    }

    @Override
    public void onNewToken(String token) {
       super.onNewToken(token);
       // The token is registered for the current job market before it is saved locally.
       QuatetraApp.getInstance().registerMarket(QuatetraApp.getInstance().getJobMarket(), token);
       Log.i("TOKEN",token);
       ActivityHelper.savePushToken(this,token);
    }

    public void showNotification(Context aContext, String aTitle, String aMessage, Intent intent, int aId) {

        // FLAG_ONE_SHOT lets the PendingIntent fire only once; aId also serves as its request
        // code.
        final PendingIntent activity = PendingIntent.getActivity(aContext, aId, intent,
          PendingIntent.FLAG_ONE_SHOT);

        NotificationCompat.Builder builder =
          new NotificationCompat.Builder(aContext, "quatetra");
        Notification notification = builder.setSmallIcon(R.drawable.ic_notification)
          .setContentTitle(aTitle).setContentText(aMessage).setAutoCancel(true)
          .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)).setContentIntent(activity)
          .build();

        NotificationManager nm = (NotificationManager) aContext
          .getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
           // The channel id must match the "quatetra" id given to the builder, or Android 8+ drops
           // the notification.
           NotificationChannel notificationChannel = new NotificationChannel("quatetra", "Quatetra",
             NotificationManager.IMPORTANCE_HIGH);
           nm.createNotificationChannel(notificationChannel);
        }

        // Posting with an id that is already shown updates that notification in place.
        nm.notify(aId, notification);
        Log.d("showNotification","showNotification: " + aId);

    }
}
