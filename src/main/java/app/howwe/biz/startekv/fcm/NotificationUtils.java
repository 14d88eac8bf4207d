/*
 * Builds and posts a notification that starts the given intent when tapped. When an image URL is
 * given, the image is downloaded first on the calling thread; a decoded bitmap selects the big
 * picture style and its own notification id, anything else the big text style. The timestamp
 * string sets the notification time, falling back to now. Because the download blocks, calls with
 * an image URL must come off the main thread, where Android throws on network access.
 */
package app.howwe.biz.startekv.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import app.howwe.biz.startekv.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Posts the app's push notifications; a tap starts the given intent.
 */
public class NotificationUtils {
    private static final String TAG = "NotificationUtils";
    private static final String CHANNEL_ID = "news";
    /**
     * Used for the pending intent, the system service, the channel name and the builder.
     */
    private Context mContext;

    public NotificationUtils(Context mContext) {
        this.mContext = mContext;
    }

    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent) {
        // No image, so no download: the plain notification with Config.NOTIFICATION_ID.
        showNotificationMessage(title, message, timeStamp, intent, null);
    }

    /**
     * With an image that can be fetched the notification shows it big; otherwise it is the plain
     * one.
     */
    public void showNotificationMessage(String title, String message, String timeStamp, Intent intent, String imageUrl) {
        // A null URL skips the download entirely.
        Bitmap bitmap = imageUrl == null ? null : getBitmapFromURL(imageUrl);
        // Two ids let a picture notification and a plain one show together; each new one replaces
        // the earlier notification with the same id.
        int id = bitmap != null ? Config.NOTIFICATION_ID_BIG_IMAGE : Config.NOTIFICATION_ID;
        // Request code = notification id: a push cancels only the tap of the notification it replaces.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, id, intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // From Android O a notification needs a channel; creating a channel whose id already
        // exists changes nothing but its name and description, so doing it on every call is
        // harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    mContext.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setContentText(message)
                .setWhen(getTimeMilliSec(timeStamp))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        if (bitmap != null) {
            builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(bitmap).setSummaryText(message));
        } else {
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        }
        // The same id as the pending intent's request code, so the two stay paired.
        notificationManager.notify(id, builder.build());
    }

    /**
     * Null when the image can't be fetched or decoded.
     */
    private static Bitmap getBitmapFromURL(String imageUrl) {
        try {
            // Blocks until the answer arrives; a bad URL, a network error or an error status all
            // throw here and land in the catch.
            HttpURLConnection connection = (HttpURLConnection) new URL(imageUrl).openConnection();
            InputStream input = connection.getInputStream();
            try {
                // decodeStream returns null for data that isn't an image, which also leads to the
                // plain notification.
                return BitmapFactory.decodeStream(input);
            } finally {
                // Closing in finally frees the stream even when decoding throws.
                input.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "Image not fetched: " + e.getMessage());
            return null;
        }
    }

    /**
     * The push's created_at ("yyyy-MM-dd HH:mm:ss"); now when it is missing or unreadable.
     */
    private static long getTimeMilliSec(String timeStamp) {
        try {
            // Read in the device's default time zone; a null or malformed string throws, and the
            // catch uses the current time.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(timeStamp).getTime();
        } catch (Exception e) {
            return System.currentTimeMillis();
        }
    }
}
