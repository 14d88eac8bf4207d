/*
 * Tests how push messages become notifications. push turns key/value pairs into a RemoteMessage
 * and feeds it to a newly created MyFirebaseMessagingService, which picks the tap target from the
 * "flag" field. A message is posted under Config.NOTIFICATION_ID, or under
 * Config.NOTIFICATION_ID_BIG_IMAGE when its image downloads. The shadow NotificationManager
 * exposes the posted notifications and the intents saved in their PendingIntents. A final test
 * sends the JSON payload through FCMBroadcastReceiver and expects the same notification.
 */
package app.howwe.biz.startekv.fcm;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import app.howwe.biz.startekv.MainActivity;
import app.howwe.biz.startekv.activity.ArticleDetailsByIDActivity;
import app.howwe.biz.startekv.activity.HowweBroserActivity;

import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The intent that a tap on the shown notification starts. */
    private static Intent tapIntent(int id) {
        // getNotification gives null when nothing was posted under that id, so a missing
        // notification fails here with a NullPointerException.
        Notification notification = shadowOf(notifications()).getNotification(id);
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    /**
     * Arguments alternate key then value; for example ("flag", "promo") gives {flag=promo}. An odd
     * count throws ArrayIndexOutOfBoundsException when it reaches the last key.
     */
    private static void push(String... keysAndValues) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        // create() runs the service's onCreate; each message gets a service of its own.
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage("sender", data));
    }

    @Test
    public void serviceNotificationOpensArticleById() {
        // With flag single_article and an articleid, the tap must open ArticleDetailsByIDActivity
        // with that id.
        push("flag", "single_article", "articleid", "104", "title", "Record", "message", "New course record set");
        Notification notification = shadowOf(notifications()).getNotification(Config.NOTIFICATION_ID);
        assertEquals("Record", shadowOf(notification).getContentTitle().toString());
        Intent tap = tapIntent(Config.NOTIFICATION_ID);
        assertEquals(ArticleDetailsByIDActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("104", tap.getStringExtra(ArticleDetailsByIDActivity.ARTICLE_ID));
    }

    /** Taps the shown notification and gives the article id of the activity that it starts. */
    private static String tapArticleId(int id) throws Exception {
        // send() fires the PendingIntent, and Robolectric records the started activity on the
        // application.
        shadowOf(notifications()).getNotification(id).contentIntent.send();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ArticleDetailsByIDActivity.class.getName(), started.getComponent().getClassName());
        return started.getStringExtra(ArticleDetailsByIDActivity.ARTICLE_ID);
    }

    @Test
    public void photoNotificationKeepsItsTapAfterAnotherPush() throws Exception {
        // A real PNG from the app's resources is served locally, so the image download succeeds
        // and the big-image notification is used.
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/default_img.png"));
        // Port 0 lets the system pick a free port, and a backlog of 0 uses the system default.
        HttpServer images = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every path answers 200 with the PNG bytes, sending a content length equal to the array
        // length.
        images.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png);
            }
        });
        images.start();
        try {
            InetSocketAddress at = images.getAddress();
            push("flag", "single_article", "articleid", "501", "title", "Photo", "message", "m",
                    "image", "http://" + at.getAddress().getHostAddress() + ":" + at.getPort() + "/photo.png");
        } finally {
            // Stopping right after push relies on the image having been fetched inside
            // onMessageReceived.
            images.stop(0);
        }
        // The plain push goes under NOTIFICATION_ID. The ids differ, so the photo notification
        // keeps its own tap to article 501.
        push("flag", "single_article", "articleid", "502", "title", "Plain", "message", "m");
        assertEquals("501", tapArticleId(Config.NOTIFICATION_ID_BIG_IMAGE));
        assertEquals("502", tapArticleId(Config.NOTIFICATION_ID));
    }

    @Test
    public void serviceRoutesPromoAndUrlOnlyArticleAndIgnoresNoFlag() {
        // A promo opens the browser at its url. Its image is unreachable, so the message falls
        // back to the plain notification id.
        push("flag", "promo", "url", "https://www.newsportal.example/promo", "message", "m",
                "image", "http://img.news.example/unreachable.jpg");
        // The image can't be fetched: the plain notification is shown.
        Intent tap = tapIntent(Config.NOTIFICATION_ID);
        assertEquals(HowweBroserActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("https://www.newsportal.example/promo", tap.getStringExtra("url"));

        // A single_article that has a url but no articleid opens MainActivity and passes the url
        // along.
        push("flag", "single_article", "url", "https://www.newsportal.example/a", "message", "m");
        tap = tapIntent(Config.NOTIFICATION_ID);
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("https://www.newsportal.example/a", tap.getStringExtra("url"));

        // Clearing everything first lets the size check count only what the next push posts.
        notifications().cancelAll();
        push("message", "no flag");
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void broadcastShowsSameNotification() {
        // The "message" extra holds the whole payload as a JSON string. song_promo routes to the
        // browser, and with no image nothing is posted under the big-image id.
        Intent broadcast = new Intent(Config.PUSH_NOTIFICATION)
                .putExtra("from", "sender")
                .putExtra("message", "{\"flag\":\"song_promo\",\"url\":\"https://www.newsportal.example/song\",\"title\":\"Song\"}");
        new FCMBroadcastReceiver().onReceive(RuntimeEnvironment.getApplication(), broadcast);
        Intent tap = tapIntent(Config.NOTIFICATION_ID);
        assertEquals(HowweBroserActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("https://www.newsportal.example/song", tap.getStringExtra("url"));
        assertNull(shadowOf(notifications()).getNotification(Config.NOTIFICATION_ID_BIG_IMAGE));
    }
}
