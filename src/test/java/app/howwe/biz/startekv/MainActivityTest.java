/*
 * Robolectric tests of the main screen against the news server from the Screens.Server rule. They
 * cover the latest feed's rows, the share and tap actions, and refresh with the network up, with
 * no network and against an erroring server. They also check that a second start, with the server
 * gone, still lists the feed, and that a pushed URL and the categories menu start the right
 * screens.
 */
package app.howwe.biz.startekv;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import app.howwe.biz.startekv.activity.ArticleDetailsActivity;
import app.howwe.biz.startekv.activity.CategoryListActivity;
import app.howwe.biz.startekv.activity.HowweBroserActivity;

import java.lang.reflect.Field;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Started before and stopped after each test; answerErrors and stop act on the running server.
     */
    @Rule
    public final Screens.Server server = new Screens.Server();

    /**
     * Waits until the first list with this id has items, then measures with unspecified specs (0)
     * and lays it out 10000 pixels tall, so the view holders the tests ask for exist.
     */
    private static RecyclerView loadedFeed(MainActivity activity) throws Exception {
        final RecyclerView feed = activity.findViewById(R.id.recycler_view);
        Screens.waitFor(() -> feed.getAdapter().getItemCount() > 0);
        feed.measure(0, 0);
        feed.layout(0, 0, 1080, 10000);
        return feed;
    }

    @Test
    public void latestFeedListsServerArticlesAndSharesRow() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView feed = loadedFeed(activity);

        // The count includes the ad slot at row 0.
        assertEquals(7, feed.getAdapter().getItemCount());
        // Row 0 is an ad slot; row 1 is the second newest article.
        TextView title = (TextView) feed.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.title);
        assertEquals("Stoppage-time goal settles derby", title.getText().toString());
        assertEquals("1.5K", ((TextView) feed.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tvViewCounter)).getText().toString());

        // Share goes through a chooser; the link is checked only by its ending, so the domain part
        // can change without breaking the test.
        feed.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.btnShare).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String link = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(link, link.endsWith("/news/sports/102/stoppage-time-goal-settles-derby"));

        // The detail intent carries the adapter position that was tapped.
        feed.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(2, details.getIntExtra(ArticleDetailsActivity.SINGLE_ARTICLE_POSITION, -1));
    }

    @Test
    public void refreshReplacesFeedOnlineOrOfflineKeepsItOnServerErrorAndSecondStartReadsCache() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView feed = loadedFeed(activity);

        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeContainer);
        // The layout has no getter for its refresh listener, so it is read from the mListener
        // field by reflection; calling onRefresh runs the same code as a swipe.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Set first so that the wait below ends only when the screen clears it after the answer.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        Screens.waitFor(() -> !swipe.isRefreshing());
        assertEquals(7, feed.getAdapter().getItemCount());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the feed must still hold its 7 rows right after onRefresh; the
        // saved network info is put back afterwards so later requests go out.
        shadowOf(cm).setActiveNetworkInfo(null);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        assertEquals(7, feed.getAdapter().getItemCount());
        shadowOf(cm).setActiveNetworkInfo(network);

        // From here every request gets status 500 with no body, and the feed must keep its rows.
        server.answerErrors();
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        Screens.waitFor(() -> !swipe.isRefreshing());
        assertEquals(7, feed.getAdapter().getItemCount());

        // With no server at all a new activity still lists 7 rows, taken from what the earlier
        // loads left in the disk cache.
        server.stop();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(7, loadedFeed(again).getAdapter().getItemCount());
    }

    @Test
    public void menuOpensCategoriesAndPushedUrlOpensBrowser() {
        // The URL extra alone must start the browser at once, with no tap.
        Intent pushed = new Intent().putExtra(HowweBroserActivity.URL, "https://www.newsportal.example/promo");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, pushed).setup().get();
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(HowweBroserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("https://www.newsportal.example/promo", browser.getStringExtra(HowweBroserActivity.URL));

        // clickMenuItem runs the activity's onOptionsItemSelected.
        shadowOf(activity).clickMenuItem(R.id.action_categories);
        assertEquals(CategoryListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
