/*
 * Starts Sugar ORM through SugarApp, stores itself as the static instance on create, and opens the
 * disk cache only on first request, so getInstance returns null until onCreate has run.
 */
package app.howwe.biz.startekv;

import app.howwe.biz.startekv.utill.SimpleDiskCache;

import com.orm.SugarApp;

import java.io.IOException;

/**
 * The application: starts Sugar ORM (through SugarApp) and holds the disk cache of server answers.
 */
public class AppController extends SugarApp {
    /**
     * 10 × 1024 × 1024 = 10,485,760 bytes, the cap handed to the cache.
     */
    private static final long DISK_CACHE_SIZE = 10 * 1024 * 1024;
    private static AppController mInstance;
    private SimpleDiskCache mSimpleDiskCache;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public synchronized SimpleDiskCache getSimpleDiskCache() throws IOException {
        if (mSimpleDiskCache == null) {
            // Synchronized, so two threads can't open two caches on one directory.
            mSimpleDiskCache = SimpleDiskCache.open(getCacheDir(), 1, DISK_CACHE_SIZE);
        }
        return mSimpleDiskCache;
    }
}
