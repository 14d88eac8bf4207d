/*
 * Starts the news server on a data file, builds MainActivity with Robolectric, and waits until the
 * feed list has rows. It then lays the window out at its own size, prints each visible text and
 * writes a PNG. The server is stopped in finally, even when a step throws.
 */
package app.howwe.biz.startekv;

import android.view.View;
import android.support.v7.widget.RecyclerView;

import app.howwe.biz.startekv.stub.NewsServer;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: MainActivity under Robolectric against the stand-in news server
 * (data file: -Dnews.data, default stubs/news-data.json). Prints the screen's texts and saves it
 * as target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // Pass -Dnews.data to run the screen on another data file.
        NewsServer server = NewsServer.start(new File(System.getProperty("news.data", "stubs/news-data.json")));
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            final RecyclerView feed = activity.findViewById(R.id.recycler_view);
            // Retrofit answers reach the list only on the main looper, which waitFor idles.
            Screens.waitFor(() -> feed.getAdapter().getItemCount() > 0);
            View screen = activity.getWindow().getDecorView();
            // Measuring and laying out at the window's own size with EXACTLY gives each view a
            // position and size before its texts are read and it is drawn.
            screen.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, screen.getWidth(), screen.getHeight());
            for (String text : Screens.texts(screen)) {
                System.out.println("SCREEN: " + text);
            }
            // savePng needs the non-zero size that the layout above provides.
            Screens.savePng(screen, "target/main-screen.png");
            System.out.println("SCREEN saved: target/main-screen.png");
        } finally {
            server.stop();
        }
    }
}
