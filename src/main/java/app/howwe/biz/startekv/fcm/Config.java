/*
 * Shared push settings: a broadcast action name, fixed notification ids, and a mutable switch for
 * appending messages.
 */
package app.howwe.biz.startekv.fcm;

public class Config {
    public static final String PUSH_NOTIFICATION = "pushNotification";

    // ids of the shown notifications
    public static final int NOTIFICATION_ID = 100;
    public static final int NOTIFICATION_ID_BIG_IMAGE = 101;



    public static boolean appendNotificationMessages = true;
}
