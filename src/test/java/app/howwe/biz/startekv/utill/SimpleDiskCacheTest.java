/*
 * Checks SimpleDiskCache as a string store keyed by URL. A miss gives null, a stored value comes
 * back through getString().getString(), and entries survive reopening the same directory. Runs as
 * plain JUnit, without the Android runtime.
 */
package app.howwe.biz.startekv.utill;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class SimpleDiskCacheTest {

    @Test
    public void urlKeysStoreAndMissReturnsNull() throws Exception {
        File dir = Files.createTempDirectory("cache").toFile();
        // Each test run gets a new temp directory, so the cache starts empty. The size limit is
        // 1024 * 1024 = 1,048,576 bytes.
        SimpleDiskCache cache = SimpleDiskCache.open(dir, 1, 1024 * 1024);
        assertNull(cache.getString("http://app.news.example/latest/"));
        cache.put("http://app.news.example/latest/", "{\"items\":[]}");
        // A second key checks that entries stay apart and one does not overwrite the other.
        cache.put("http://app.news.example/dairy/", "{}");
        assertEquals("{\"items\":[]}", cache.getString("http://app.news.example/latest/").getString());

        // A second instance on the same directory must read what the first one wrote.
        SimpleDiskCache reopened = SimpleDiskCache.open(dir, 1, 1024 * 1024);
        assertEquals("{}", reopened.getString("http://app.news.example/dairy/").getString());
    }
}
