// Stand-in for Google Mobile Ads (play-services-ads), which is not served by any reachable registry.
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {

    public abstract static class Image {

        public abstract Drawable getDrawable();
    }
}
