/*
 * Caches bitmaps in memory by string key and evicts the least recently used entries once their
 * summed size passes the limit. Both the limit and each entry's size are in kilobytes, and the
 * default limit is one eighth of the heap's maximum.
 */
package app.howwe.biz.startekv.utill;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

public class LruBitmapCache extends LruCache<String, Bitmap> {

    public static int getDefaultLruCacheSize() {
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        final int cacheSize = maxMemory / 8;

        return cacheSize;
    }

    public LruBitmapCache() {
        this(getDefaultLruCacheSize());
    }

    public LruBitmapCache(int sizeInKiloBytes) {
        super(sizeInKiloBytes);
    }

    @Override
    protected int sizeOf(final String key, final Bitmap value) {
        // The size is measured in kilobytes to match the limit's unit. Integer division makes a
        // bitmap under 1 KB count as 0, e.g. 20 rows of 40 bytes gives 800 / 1024 = 0.
        return value.getRowBytes() * value.getHeight() / 1024;
    }


}
