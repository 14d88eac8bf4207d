/*
 * Checks the swipeable article pager in ArticleDetailsActivity against one fixed article list. A
 * class-level setup fetches every article once through the Retrofit API, served by a local
 * NewsServer that reads a JSON file. Each test then builds the activity from an intent that
 * carries the tapped article, its position and the whole list. Each page is a ListFragment whose
 * ListView is forced through measure and layout, so its rows exist as child views to inspect. One
 * test checks the opening page, row reuse while scrolling, and a swipe; the other follows a photo
 * tap into DetailsActivity.
 */
package app.howwe.biz.startekv.activity;

import android.content.Intent;
import android.support.v4.app.ListFragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import app.howwe.biz.startekv.R;
import app.howwe.biz.startekv.api.model.Article;
import app.howwe.biz.startekv.api.service.HowweOpenGraphApi;
import app.howwe.biz.startekv.stub.NewsServer;

import java.io.File;
import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArticleDetailsActivityTest {
    /**
     * Filled once in loadAllArticles and shared by both tests. openPagerAt indexes into it, so it
     * must hold at least four articles for the positions used here.
     */
    private static ArrayList<Article.Item> all;

    @BeforeClass
    public static void loadAllArticles() throws Exception {
        // The stop sits in finally, so the server is shut down even when the request or the
        // parsing throws.
        NewsServer server = NewsServer.start(new File("stubs/news-data.json"));
        try {
            // A synchronous execute() for category "all", capped at 50 items. The cast needs
            // getItems() to return an ArrayList; any other List type would fail here with a
            // ClassCastException.
            all = (ArrayList<Article.Item>) HowweOpenGraphApi.retrofit.create(HowweOpenGraphApi.class)
                    .getPost("all", 50).execute().body().getItems();
        } finally {
            server.stop();
        }
    }

    /**
     * setup() drives the activity through create, start and resume, so the pager and its adapter
     * exist before findViewById runs.
     */
    private static ViewPager openPagerAt(int position) {
        Intent intent = new Intent()
                .putExtra(ArticleDetailsActivity.SINGLE_ARTICLE, all.get(position))
                .putExtra(ArticleDetailsActivity.SINGLE_ARTICLE_POSITION, position)
                .putExtra(ArticleDetailsActivity.ALL_ARTICLES, all);
        ArticleDetailsActivity activity = Robolectric.buildActivity(ArticleDetailsActivity.class, intent).setup().get();
        return (ViewPager) activity.findViewById(R.id.pager);
    }

    /** The rows of one page's list, header and sections, laid out as shown. */
    private static ListView page(ViewPager pager, int position) {
        PagerAdapter adapter = pager.getAdapter();
        // The cast assumes that every page this adapter creates is a ListFragment.
        ListView list = ((ListFragment) adapter.instantiateItem(pager, position)).getListView();
        // The width is fixed at exactly 1080, and the height spec 0 means UNSPECIFIED, so the list
        // picks its own height. Laying it out 20000 px tall then gives every row of the article a
        // child view.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void pagerOpensAtTappedArticleAndSwipesToNext() {
        ViewPager pager = openPagerAt(2);
        assertEquals(2, pager.getCurrentItem());
        ListView list = page(pager, 2);
        // Header, then the TITLE and CONTENT rows.
        assertEquals("Rate unchanged for third month2", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("Rate unchanged for third month", text(list.getChildAt(1), R.id.txtArticleTitle));
        assertEquals("business", text(list.getChildAt(1), R.id.txtArticleCategory));
        // The view count is shown in the same K/M shortened form that UtillTest checks for
        // Utill.coolFormat.
        assertEquals("0.9K", text(list.getChildAt(1), R.id.txtArticleViewCount));
        // The body text is only required to be longer than 20 characters, not matched exactly.
        assertTrue(text(list.getChildAt(2), R.id.txtArticleContext).length() > 20);
        // No pictures in this article: the grid section is hidden.
        assertEquals(View.GONE, list.getChildAt(3).findViewById(R.id.photosHolderView).getVisibility());

        // Scrolled away and back, the title row is not built from another section's row.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        // At 100 px tall only a few rows stay attached. Scrolling 40 px ten times down and then
        // ten times up (400 px each way) pushes rows off screen and back through recycling. If
        // view types were mixed up, child 1 would come back built from another section's layout.
        list.layout(0, 0, 1080, 100);
        for (int dy : new int[]{40, -40}) {
            for (int i = 0; i < 10; i++) {
                list.scrollListBy(dy);
            }
        }
        assertEquals("Rate unchanged for third month", text(list.getChildAt(1), R.id.txtArticleTitle));

        // The next page's list is laid out only after the pager has moved to item 3.
        pager.setCurrentItem(3);
        assertEquals("New course record set", text(page(pager, 3).getChildAt(1), R.id.txtArticleTitle));
    }

    @Test
    public void photoOfArticleOpensDetails() {
        ViewPager pager = openPagerAt(0);
        // Child 3 is the photo section, the same row that the first test finds hidden for the
        // article at position 2.
        View gallery = page(pager, 0).getChildAt(3);
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.photosHolderView).getVisibility());
        GridView grid = gallery.findViewById(R.id.gridView);
        assertEquals(2, grid.getAdapter().getCount());
        // The click goes through the grid's item listener with a freshly built view for position 1
        // and row id 0.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 0);

        // The pager was inflated by the activity, so its context is that activity. The shadow
        // records the intent for DetailsActivity instead of launching it.
        Intent photo = shadowOf((ArticleDetailsActivity) pager.getContext()).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), photo.getComponent().getClassName());
        // Replaying the recorded intent into a new DetailsActivity shows that the caption of the
        // second photo travels with the tap.
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, photo).setup().get();
        assertEquals("Finance minister speaking", ((TextView) details.findViewById(R.id.title)).getText().toString());
    }
}
