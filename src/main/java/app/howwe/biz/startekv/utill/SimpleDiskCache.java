/*
 * Wraps a DiskLruCache with one value per entry: put writes a string under the hashed key and
 * commits it, and getString reads it back through a snapshot that it always closes. Both paths go
 * through toInternalKey, so one key always reaches the same entry.
 */
package app.howwe.biz.startekv.utill;

import com.jakewharton.disklrucache.DiskLruCache;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Strings kept on disk under any key, such as a URL. DiskLruCache only takes keys of
 * [a-z0-9_-], so each key is stored under its MD5 in hex.
 */
public class SimpleDiskCache {
    /**
     * The only value slot in each entry; open passes a value count of 1.
     */
    private static final int VALUE_INDEX = 0;
    private final DiskLruCache diskLruCache;

    private SimpleDiskCache(DiskLruCache diskLruCache) {
        this.diskLruCache = diskLruCache;
    }

    /**
     * appVersion is kept in the cache journal, and opening with another number makes DiskLruCache
     * clear the directory. maxSize is in bytes; beyond it, the least recently used entries are
     * evicted.
     */
    public static SimpleDiskCache open(File dir, int appVersion, long maxSize) throws IOException {
        return new SimpleDiskCache(DiskLruCache.open(dir, appVersion, 1, maxSize));
    }

    /**
     * Returns null when nothing is stored under the key.
     */
    public StringEntry getString(String key) throws IOException {
        // An entry that is still being written for the first time isn't readable yet and also
        // yields null.
        DiskLruCache.Snapshot snapshot = diskLruCache.get(toInternalKey(key));
        if (snapshot == null) {
            return null;
        }
        try {
            return new StringEntry(snapshot.getString(VALUE_INDEX));
        } finally {
            // Closing the snapshot releases its open file streams.
            snapshot.close();
        }
    }

    public void put(String key, String value) throws IOException {
        DiskLruCache.Editor editor = diskLruCache.edit(toInternalKey(key));
        // edit returns null while another editor holds the same entry.
        if (editor == null) {
            throw new IOException("Cache entry is being written: " + key);
        }
        editor.set(VALUE_INDEX, value);
        // Only after commit does getString see the new value.
        editor.commit();
    }

    private static String toInternalKey(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            // The 16-byte digest becomes a positive BigInteger (signum 1), and %032x pads with
            // leading zeros, so every key is exactly 32 lowercase hex characters, which
            // DiskLruCache accepts.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException | IOException e) {
            // Every Java platform must provide MD5 and UTF-8, so this throw is not expected in
            // practice.
            throw new IllegalStateException(e);
        }
    }

    public static class StringEntry {
        private final String string;

        StringEntry(String string) {
            this.string = string;
        }

        public String getString() {
            return string;
        }
    }
}
