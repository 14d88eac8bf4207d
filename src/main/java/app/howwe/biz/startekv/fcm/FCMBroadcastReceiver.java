/*
 * Turns a push broadcast into a system notification. onReceive reads the "message" extra as JSON
 * text and converts it with toMap and toList into plain maps and lists. onMessageReceived then
 * picks the activity to open from the "flag" field and posts a plain or big-image notification
 * through NotificationUtils. The received Context is kept in a field because the later steps build
 * intents from it. Any exception in this chain reaches the catch in onReceive and is only printed.
 */
package app.howwe.biz.startekv.fcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import app.howwe.biz.startekv.MainActivity;
import app.howwe.biz.startekv.activity.ArticleDetailsByIDActivity;
import app.howwe.biz.startekv.activity.HowweBroserActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FCMBroadcastReceiver extends BroadcastReceiver {

    public static final String URL_PROMO = "promo";
    public static final String SINGLE_ARTICLE = "single_article";
    public static final String SINGLE_SONG = "song_promo";
    private static final String TAG = "FCMBroadcastReceiver";
    private Context context;
    private NotificationUtils notificationUtils;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Must be set before onMessageReceived runs, since that method builds its intents from
        // this field.
        this.context = context;

        final String data = intent.getExtras().getString("message");
        final String from = intent.getExtras().getString("from");

        Log.e("FCMBroadcast", ">> " + data);

        Toast.makeText(context, "BCR:Hey msg recieved . . ", Toast.LENGTH_SHORT).show();

        try {
            // Throws if the text is not a JSON object; that case and any later failure fall to the
            // catch below, so no notification is posted.
            JSONObject jObj = new JSONObject(data);
            onMessageReceived(from,  createJSONMap(jObj));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the converted map, or null if conversion throws.
     */
    private Map<String, Object> createJSONMap(JSONObject jObj) {
        // get the map we will return
        Map<String, Object> retMap = null;

        try {
            retMap = new HashMap<>();

            if(jObj != JSONObject.NULL){
                retMap = toMap(jObj);
            }

        } catch (Exception e) {
            e.printStackTrace();
            retMap = null;
        }

        return retMap;
    }

    /**
     * Converts JSONObject to Map
     *
     * @param object JSONObject
     * @return Map
     * @throws JSONException JSONException
     */
    public static Map<String, Object> toMap(JSONObject object) throws JSONException {
        // Recurses so nested objects become Maps and arrays become Lists, while strings, numbers
        // and booleans stay as get returns them; for example {"a":[1,{"b":2}]} gives a map whose
        // "a" is a List of 1 and a Map with b mapped to 2.
        Map<String, Object> map = new HashMap<>();

        Iterator keys = object.keys();
        while (keys.hasNext()) {
            String key = (String) keys.next();
            Object value = object.get(key);

            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            map.put(key, value);
        }
        return map;
    }

    /**
     * Converts JSONArray to a List
     *
     * @param array Array JSONArray
     * @return List
     * @throws JSONException
     */
    public static List<Object> toList(JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<>();
        // Keeps element order and converts nested values by the same rules as toMap.
        for (int i = 0; i < array.length(); i++) {
            Object value = array.get(i);
            if (value instanceof JSONArray) {
                value = toList((JSONArray) value);
            } else if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            list.add(value);
        }
        return list;
    }


    public void onMessageReceived(String from, Map<String, Object> data) {
        // Each cast needs the JSON value to be a string; a number such as "articleid": 42 throws
        // ClassCastException, which the catch in onReceive absorbs.
        String title = (String) data.get("title");
        String flag = (String) data.get("flag");
        String message = (String) data.get("message");
        String image = (String) data.get("image");
        String url = (String) data.get("url");
        String createdAt = (String) data.get("created_at");
        String articleID = (String) data.get("articleid");

        Intent resultIntent;

        Log.e(TAG, "message: " + message);

        // Without a flag nothing is shown, even when a title and message are present.
        if (flag == null)
            return;

        // Default target; it stays unless a branch below replaces it, so an unknown flag still
        // opens MainActivity.
        resultIntent = new Intent(context, MainActivity.class);
        resultIntent.putExtra("message", message);

        if (flag.equals(SINGLE_ARTICLE)) {

            // An article id takes precedence; with only a url, the url is added to the
            // MainActivity intent rather than to a browser intent.
            if (articleID != null) {
                resultIntent = new Intent(context, ArticleDetailsByIDActivity.class);
                resultIntent.putExtra(ArticleDetailsByIDActivity.ARTICLE_ID, articleID);

            } else if (url != null) {
                resultIntent.putExtra(HowweBroserActivity.URL, url);
            }
        } else if (flag.equals(URL_PROMO)) {
            // The url is passed as received, including null when the payload has none.
            resultIntent = new Intent(context, HowweBroserActivity.class);
            resultIntent.putExtra(HowweBroserActivity.URL, url);
        } else if (flag.equals(SINGLE_SONG)) {
            resultIntent = new Intent(context, HowweBroserActivity.class);
            resultIntent.putExtra(HowweBroserActivity.URL, url);
        }


        // TextUtils.isEmpty treats null and "" alike, so both give the plain notification.
        if (TextUtils.isEmpty(image)) {
            showNotificationMessage(context, title, message, createdAt, resultIntent);

        } else {
            showNotificationMessageWithBigImage(context, title, message, createdAt, resultIntent, image);
        }
    }

    private void showNotificationMessage(Context context, String title, String message, String createdAt,
                                         Intent intent) {
        notificationUtils = new NotificationUtils(context);
        // setFlags replaces any earlier flags; NEW_TASK lets the intent start from a non-activity
        // context and CLEAR_TASK clears the existing task first.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(title, message, createdAt, intent);
    }

    /**
     * Showing notification with a big image
     */
    private void showNotificationMessageWithBigImage(Context context, String title, String message, String createdAt,
                                                     Intent intent, String imageUrl) {
        notificationUtils = new NotificationUtils(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationUtils.showNotificationMessage(title, message, createdAt, intent, imageUrl);
    }

}
