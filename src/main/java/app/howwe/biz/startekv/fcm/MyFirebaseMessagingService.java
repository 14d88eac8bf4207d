/*
 * Receives Firebase Cloud Messaging messages and turns their data payload into a notification. The
 * framework callback passes the string map to an overload that picks a target activity from the
 * "flag" field and posts a plain or big-image notification through NotificationUtils. Messages
 * whose data map is empty are logged by sender and produce nothing. The routing mirrors
 * FCMBroadcastReceiver, but values arrive as strings, so no JSON parsing or casts are needed.
 */
package app.howwe.biz.startekv.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import app.howwe.biz.startekv.MainActivity;
import app.howwe.biz.startekv.R;
import app.howwe.biz.startekv.activity.ArticleDetailsByIDActivity;
import app.howwe.biz.startekv.activity.HowweBroserActivity;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    public static final    String URL_PROMO = "promo";
    public static final    String SINGLE_ARTICLE = "single_article";
    public static final    String SINGLE_SONG = "song_promo";

    private NotificationUtils notificationUtils;

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.e(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            // Only payloads with at least one data entry reach the notification code.
            Log.e(TAG, "Message data payload: " + remoteMessage.getData());

            onMessageReceived(remoteMessage.getFrom(), remoteMessage.getData());

        }

    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String messageBody) {
        Intent intent = new Intent(this, MainActivity.class);
        // If MainActivity is already in the task, activities above it are finished and it comes to
        // the front.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // FLAG_ONE_SHOT lets this PendingIntent be sent only once.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("FCM Message")
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The id is fixed at 0, so each call replaces the notification this method posted before.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }

    public void onMessageReceived(String from, Map<String, String> data) {
        String title = data.get("title");
        String flag = data.get("flag");
        String message = data.get("message");
        String image = data.get("image");
        String url = data.get("url");
        String createdAt = data.get("created_at");
        String articleID = data.get("articleid");

        Intent resultIntent;

        // Without a flag nothing is shown, even when a title and message are present.
        if (flag == null)
            return;

        // Default target carrying the message; any flag other than the three known ones keeps it.
        resultIntent = new Intent(getApplicationContext(), MainActivity.class);
        resultIntent.putExtra("message", message);

        if (flag.equals(SINGLE_ARTICLE)) {

            // An article id takes precedence; with only a url, the url rides along on the
            // MainActivity intent.
            if (articleID != null) {
                resultIntent = new Intent(this, ArticleDetailsByIDActivity.class);
                resultIntent.putExtra(ArticleDetailsByIDActivity.ARTICLE_ID, articleID);

            } else if (url != null) {
                resultIntent.putExtra(HowweBroserActivity.URL, url);
            }
        } else if (flag.equals(URL_PROMO)) {
            // Unlike the broadcast receiver, promo and song flags keep the MainActivity default
            // when url is missing.
            if (url != null) {
                resultIntent = new Intent(this, HowweBroserActivity.class);
                resultIntent.putExtra(HowweBroserActivity.URL, url);
            }

        } else if (flag.equals(SINGLE_SONG)) {
            if (url != null) {
                resultIntent = new Intent(this, HowweBroserActivity.class);
                resultIntent.putExtra(HowweBroserActivity.URL, url);
            }

        }


        // TextUtils.isEmpty treats null and "" alike, so both give the plain notification.
        if (TextUtils.isEmpty(image)) {
            showNotificationMessage(getApplicationContext(), title, message, createdAt, resultIntent);

        } else {
            showNotificationMessageWithBigImage(getApplicationContext(), title, message, createdAt, resultIntent, image);
        }
    }

    private void showNotificationMessage(Context context, String title, String message, String createdAt,
                                         Intent intent) {
        notificationUtils = new NotificationUtils(context);
        // setFlags replaces earlier flags; NEW_TASK is needed because a service starts the
        // activity, and CLEAR_TASK clears the existing task first.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(title, message, createdAt, intent);
    }

    /**
     * Showing notification with a big image
     */
    private void showNotificationMessageWithBigImage(Context context, String title, String message, String createdAt,
                                                     Intent intent, String imageUrl) {
        // A new NotificationUtils is built on each call and stored in the field, replacing the
        // previous one.
        notificationUtils = new NotificationUtils(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(title, message, createdAt, intent, imageUrl);
    }
}
