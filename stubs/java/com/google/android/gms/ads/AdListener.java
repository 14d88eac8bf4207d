// Stand-in for Google Mobile Ads (play-services-ads), which is not served by any reachable registry.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdFailedToLoad(int errorCode) {
    }
}
