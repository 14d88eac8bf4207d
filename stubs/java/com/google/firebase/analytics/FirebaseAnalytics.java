// Stand-in for Firebase Analytics (firebase-analytics), which is not served by any reachable registry.
package com.google.firebase.analytics;

import android.content.Context;

/**
 * Records nothing.
 */
public class FirebaseAnalytics {

    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }
}
