/*
 * Turns incoming Firebase data messages into system notifications. onMessageReceived reads a JSON
 * string from data key "m" and uses its notification_type field ("admin", "image" or "order") to
 * choose a builder. It passes the raw string on, and each builder parses it again for its own
 * fields. Every builder looks up the stored user id through Configuration: with none, a tap opens
 * LoginActivity, otherwise HomeActivity or MyOrderActivity. Every notification is posted under id
 * 1, so each new one replaces the last one this service posted.
 */
package com.vellevex.samyp;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.vellevex.samyp.Constant.Configuration;
import com.vellevex.samyp.Constant.Constant;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public MyFirebaseMessagingService() {
        super();
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.w("fcm", "received notification");
        // A payload without key "m" gives null here. If parsing then fails with either exception
        // caught below, the trace is printed and no notification is posted.
        String message = remoteMessage.getData().get("m");
        try
        {
            JSONObject notification_object = new JSONObject(message);
            // getString throws JSONException when notification_type is absent, so such a message
            // also ends in the catch.
            String type = notification_object.getString("notification_type");
            System.out.println("type--->"+type);
            // These are separate ifs, but the three values are distinct, so at most one builder
            // runs. Any other type value posts nothing.
            if(type.equals("admin")) {
                // The builders get the raw JSON string, not the parsed object, and each parses it
                // again.
                sendNotificationAlert(message);
            }
            if(type.equals("image")){
                sendNotificationImage(message);
            }
            if(type.equals("order")){
                sendOrderNotification(message);
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }catch (JSONException e){
            e.printStackTrace();
        }

       // This runs after the try for every message, including ones whose parsing failed, because
       // both exceptions are caught above.
       System.out.println("firebase--->"+remoteMessage.getData());
    }


    /**
     * Posts a text-only notification from the payload's title and message fields. If parsing fails
     * partway, the fields not yet read stay empty strings and the notification is still posted.
     * For example, a payload with a title but no message shows that title with empty text.
     */
    private void sendNotificationAlert(String message) {
        String title = "";
        String alert = "";
        // A null user id counts as not signed in and decides which screen a tap opens. The two
        // branches below differ only in the target activity.
        String user_id = Configuration.getValue(getApplicationContext(),Constant.USER_ID);
        try {
            JSONObject obj =new JSONObject(message);
            title = obj.getString("title");
            alert = obj.getString("message");
        }catch (Exception e){
            e.printStackTrace();
        }

        if(user_id==null){
            Intent myintent = new Intent(this, LoginActivity.class);
            myintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            myintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Request code 0 and FLAG_ONE_SHOT: the pending intent can fire once, so a second tap
            // on the same notification does nothing.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, myintent, PendingIntent.FLAG_ONE_SHOT);

            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // setAutoCancel is called twice. The later call with true wins, so tapping removes the
            // notification.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this).setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(title)
                    .setAutoCancel(false)
                    .setContentText(alert)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(alert))
                    .setContentIntent(resultPendingIntent)
                    .setAutoCancel(true)
                    .setSound(soundUri);

            // The fixed id 1 is shared with the order and image builders, so any new notification
            // from this service overwrites the one already showing.
            int notificationId = 1;
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(notificationId, mBuilder.build());
        }

        else {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this).setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(title)
                    .setAutoCancel(false)
                    .setContentText(alert)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(alert))
                    .setContentIntent(resultPendingIntent)
                    .setAutoCancel(true)
                    .setSound(sound);

            int notificationId = 1;

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(notificationId, mBuilder.build());
        }
    }

    /**
     * Same shape as the admin alert, but it also reads an id from the payload and carries it as
     * extra "id" into the activity the tap opens.
     */
    private void sendOrderNotification(String message) {
        String orderId = "";
        String title = "";
        String alert = "";
        String user_id = Configuration.getValue(getApplicationContext(),Constant.USER_ID);
        try {
            JSONObject obj =new JSONObject(message);
            title = obj.getString("title");
            alert = obj.getString("message");
            // The id handed to the next screen is taken from the payload's user_id field. If
            // reading title or message throws first, it stays an empty string.
            orderId = obj.getString("user_id");
        }catch (Exception e){
            e.printStackTrace();
        }

        if(user_id==null){
            Intent myintent = new Intent(this, LoginActivity.class);
            myintent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            myintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            myintent.putExtra("id",orderId);
            // Intents that differ only in extras count as equal, so FLAG_UPDATE_CURRENT is what
            // makes an existing pending intent with request code 0 carry this orderId instead of
            // an older one.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, myintent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this).setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(title)
                    .setAutoCancel(false)
                    .setContentText(alert)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(alert))
                    .setContentIntent(resultPendingIntent)
                    .setAutoCancel(true)
                    .setSound(soundUri);

            int notificationId = 1;
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(notificationId, mBuilder.build());
        }

        else {
            Intent intent = new Intent(this, MyOrderActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("id",orderId);
            PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

            Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this).setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(title)
                    .setAutoCancel(false)
                    .setContentText(alert)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(alert))
                    .setContentIntent(resultPendingIntent)
                    .setAutoCancel(true)
                    .setSound(sound);

            int notificationId = 1;

            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(notificationId, mBuilder.build());
        }
    }


    /**
     * Posts a big-picture notification whose image is downloaded from the payload's image URL.
     * Title and message become the title, text and picture summary.
     */
    private void sendNotificationImage(String message) {
        String title = "";
        String alert = "";
        String user_id = Configuration.getValue(getApplicationContext(),Constant.USER_ID);
        String url="";
        try {
            JSONObject obj = new JSONObject(message);
            alert = obj.getString("message");
            title = obj.getString("title");
            // If the image field is missing, url stays "" and new URL("") below throws
            // MalformedURLException. That is an IOException, so it is caught and the picture stays
            // null.
            url = obj.getString("image");
        }catch (Exception e){
            e.printStackTrace();
        }
        if(user_id==null)
        {
            NotificationCompat.BigPictureStyle s = new NotificationCompat.BigPictureStyle().setSummaryText(alert);
            Bitmap remote_picture = null;

            // getContent blocks until the connection answers. try-with-resources closes the stream
            // on both success and failure, and decodeStream returns null for data it cannot
            // decode.
            try (InputStream in = (InputStream)new URL(url).getContent()) {
                remote_picture = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // After a failed download or decode, remote_picture is still null here.
            s.bigPicture(remote_picture);

            Intent notificationIntent = new Intent(this, LoginActivity.class);
            // ACTION_MAIN with CATEGORY_LAUNCHER makes the tap open LoginActivity the way a
            // launcher icon would.
            notificationIntent.setAction(Intent.ACTION_MAIN);
            notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            PendingIntent intent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // setStyle is called twice. The later BigPictureStyle replaces the BigTextStyle, so
            // the expanded view shows the picture with alert as its summary.
            NotificationCompat.Builder nb = new NotificationCompat.Builder(this).setContentTitle(title)
                    .setContentText(alert)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(alert))
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setStyle(s);
            nb.setContentIntent(intent);
            // Unlike the other builders, which set the default notification sound URI, this one
            // takes the system default sound, vibration and lights.
            nb.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
            nb.setContentTitle(title);
            nb.setContentText(alert);
            nb.setAutoCancel(true);
            // Same id 1 as the other builders, so this notification replaces any earlier one from
            // this service.
            notificationManager.notify(1, nb.build());
        }

         else {
            NotificationCompat.BigPictureStyle s = new NotificationCompat.BigPictureStyle().setSummaryText(alert);
        Bitmap remote_picture = null;

        try (InputStream in = (InputStream) new URL(url).getContent()) {
            remote_picture = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        s.bigPicture(remote_picture);

        // Same steps as the branch above, except that a tap opens HomeActivity.
        Intent notificationIntent = new Intent(this, HomeActivity.class);
        notificationIntent.setAction(Intent.ACTION_MAIN);
        notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        PendingIntent intent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder nb = new NotificationCompat.Builder(this).setContentTitle(title)
                .setContentText(alert)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(alert))
                .setSmallIcon(R.mipmap.ic_launcher)
                .setStyle(s);
        nb.setContentIntent(intent);
        nb.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
        nb.setContentTitle(title);
        nb.setContentText(alert);
        nb.setAutoCancel(true);
        notificationManager.notify(1, nb.build());
    }
 }
}
