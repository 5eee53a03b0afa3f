/*
 * Turns each incoming Firebase Cloud Messaging message into a local notification.
 * onMessageReceived passes the notification body to generateNotification. That method builds a
 * notification that opens MainActivity when tapped and posts it under the next id from the
 * process-wide static counter NOTIFICATION_ID.
 */
package com.bridavex.audionetime;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class NotificationService extends FirebaseMessagingService {
    public static int NOTIFICATION_ID = 1;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The body, not the title, of the message is taken, and it fills both the title and the
        // text lines of the notification.
        String title = remoteMessage.getNotification().getBody();
        generateNotification(title);
    }
    
    private void generateNotification(String title) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher_background).setContentTitle(title).setContentText(title)
                .setAutoCancel(true).setSound(defaultSoundUri).setContentIntent(pIntent);
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Wrap the id around before it grows too large
        if (NOTIFICATION_ID > 1073741824) {
            NOTIFICATION_ID = 0;
        }
        // Ids only move upward, so a new message does not replace an earlier one. Past 2^30, for
        // example at 1073741825, the id resets: this notification posts as 0 and the counter
        // becomes 1.
        notificationManager.notify(NOTIFICATION_ID++, notificationBuilder.build());
    }
}
