/*
 * Helpers for the Robolectric tests: a JUnit rule that runs the news server around each test and
 * can swap it for one that only errors, a poll that idles the main looper until a condition holds,
 * a walk that gathers visible texts, and a PNG writer. Tests call waitFor after anything that
 * starts a Retrofit call, because the answers reach the screen only when the looper is idled.
 */
package app.howwe.biz.startekv;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.howwe.biz.startekv.stub.NewsServer;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.rules.ExternalResource;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: waiting for the stand-in server's answers, reading and saving a screen.
 */
public final class Screens {
    private Screens() {
    }

    /**
     * The stand-in news server with stubs/news-data.json, running for each test.
     */
    public static class Server extends ExternalResource {
        /**
         * At most one of these runs at a time: answerErrors stops the news server before it starts
         * the failing one.
         */
        private NewsServer server;
        private HttpServer failing;

        @Override
        public void before() throws IOException {
            server = NewsServer.start(new File("stubs/news-data.json"));
        }

        @Override
        public void after() {
            stop();
        }

        /**
         * Can be called more than once: each field is nulled once stopped, so after, answerErrors
         * and a test's own stop never stop a server twice.
         */
        public void stop() {
            if (server != null) {
                server.stop();
                server = null;
            }
            if (failing != null) {
                failing.stop(0);
                failing = null;
            }
        }

        /** In its place, a server that answers every request with an error status and no body. */
        public void answerErrors() throws IOException {
            stop();
            failing = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80), 0);
            failing.createContext("/", ex -> {
                // A length of -1 means no body, so close ends the exchange right after the
                // headers.
                ex.sendResponseHeaders(500, -1);
                ex.close();
            });
            failing.start();
        }
    }

    /**
     * Idles the main looper, where Retrofit delivers its callbacks, until the condition holds.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // 100 tries with a 50 ms sleep after each: about 5 seconds plus idling time before the
        // AssertionError.
        for (int i = 0; i < 100; i++) {
            // Runs every task now due on the main looper, including callbacks that background
            // threads queued since the last try.
            shadowOf(getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // The sleep gives the network threads time to finish.
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    /**
     * The texts of the shown TextViews, in layout order.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // An invisible or gone view hides its whole subtree, so the walk stops there.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped; TextView subclasses such as Button count too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            // Children in index order give the layout order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    public static void savePng(View view, String path) throws IOException {
        // The view must already be laid out: createBitmap throws on a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality argument of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
