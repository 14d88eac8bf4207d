/*
 * Tests the category list screen and the screen for one category's articles. CategoryListActivity
 * loads categories from the rule's server into a ListView, and a toolbar SearchView filters it.
 * loadedList waits until the first rows arrive. Other tests check the feedback mail chooser,
 * categories read from cache once the server is gone, a server error that leaves the list empty,
 * and ArticleCategoryViewActivity listing sports articles in a RecyclerView and opening the pager.
 */
package app.howwe.biz.startekv.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.howwe.biz.startekv.R;
import app.howwe.biz.startekv.Screens;
import app.howwe.biz.startekv.api.model.Category;

import com.google.gson.Gson;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CategoryListActivityTest {
    @Rule
    public final Screens.Server server = new Screens.Server();

    /**
     * Loading is asynchronous, so this polls until the adapter has at least one row. If nothing
     * ever loads, waitFor decides the failure.
     */
    private static ListView loadedList(CategoryListActivity activity) throws Exception {
        final ListView list = activity.findViewById(R.id.fullscreen_content);
        Screens.waitFor(() -> list.getAdapter().getCount() > 0);
        return list;
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.txtCategoryTitle)).getText().toString();
    }

    @Test
    public void searchFiltersRecycledRowsAndTapOpensShownCategory() throws Exception {
        CategoryListActivity activity = Robolectric.buildActivity(CategoryListActivity.class).setup().get();
        ListView list = loadedList(activity);
        assertEquals(4, list.getAdapter().getCount());
        // Row 0 is built with no view to reuse and is kept so that it can be handed back as a
        // recycled view after filtering.
        View firstRow = list.getAdapter().getView(0, null, list);
        assertEquals("politics", name(firstRow));

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // Setting the query without submitting still fires the text listener, and the count drops
        // to 1 at once. "SPO" matches "sports", so the filter ignores case.
        search.setQuery("SPO", false);
        assertEquals(1, list.getAdapter().getCount());
        // The row made for "politics" is handed back for reuse and must now show "sports".
        View reused = list.getAdapter().getView(0, firstRow, list);
        assertEquals("sports", name(reused));
        // Position 0 of the filtered list must open "sports", not "politics", which was row 0
        // before filtering.
        list.performItemClick(reused, 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleCategoryViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("sports", ((Category.Item) intent.getSerializableExtra("section_category")).getName());

        // A query that matches nothing gives an empty list, and clearing the query brings back all
        // four categories.
        search.setQuery("no such category", false);
        assertEquals(0, list.getAdapter().getCount());
        search.setQuery("", false);
        assertEquals(4, list.getAdapter().getCount());
    }

    @Test
    public void feedbackSendsMailAndCategoriesComeFromCacheWithoutServer() throws Exception {
        CategoryListActivity activity = Robolectric.buildActivity(CategoryListActivity.class).setup().get();
        loadedList(activity);
        // No mail app is installed; like every device, this one has the system chooser.
        ResolveInfo chooser = new ResolveInfo();
        chooser.activityInfo = new ActivityInfo();
        chooser.activityInfo.packageName = "android";
        chooser.activityInfo.name = "ChooserActivity";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), chooser);
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(activity).clickMenuItem(R.id.action_feedback);
        // The chooser wraps the mail in EXTRA_INTENT: an ACTION_SEND addressed to two recipients.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"info@newsly.example", "feedback@newsly.example"},
                mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // With the server stopped, a new activity still lists four categories, so it must read
        // what the first load stored.
        server.stop();
        CategoryListActivity again = Robolectric.buildActivity(CategoryListActivity.class).setup().get();
        assertEquals(4, loadedList(again).getAdapter().getCount());
    }

    @Test
    public void serverErrorLeavesListEmpty() throws Exception {
        server.answerErrors();
        CategoryListActivity activity = Robolectric.buildActivity(CategoryListActivity.class).setup().get();
        // Waiting for the "ARTICLES" log line containing "HTTP 500" marks the failed call as
        // finished; only then is the empty list meaningful.
        Screens.waitFor(() -> ShadowLog.getLogsForTag("ARTICLES").stream().anyMatch(log -> log.msg.contains("HTTP 500")));
        assertEquals(0, ((ListView) activity.findViewById(R.id.fullscreen_content)).getAdapter().getCount());
    }

    @Test
    public void categoryScreenListsItsArticlesAndOpensPager() throws Exception {
        // A Category.Item that holds only a name is enough for the screen to show it and request
        // that category's articles.
        Category.Item sports = new Gson().fromJson("{\"name\":\"sports\"}", Category.Item.class);
        Intent start = new Intent().putExtra("section_category", sports);
        ArticleCategoryViewActivity activity = Robolectric.buildActivity(ArticleCategoryViewActivity.class, start).setup().get();
        assertEquals("sports", ((TextView) activity.findViewById(R.id.categoryname)).getText().toString());
        final RecyclerView articles = activity.findViewById(R.id.recycler_view);
        Screens.waitFor(() -> articles.getAdapter().getItemCount() > 0);
        assertEquals(3, articles.getAdapter().getItemCount());

        // Both measure specs are 0, meaning unspecified; the 1080 by 10000 layout then binds
        // holders for all three rows. findViewHolderForAdapterPosition returns null for a position
        // that is not laid out.
        articles.measure(0, 0);
        articles.layout(0, 0, 1080, 10000);
        View row = articles.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("New course record set", ((TextView) row.findViewById(R.id.title)).getText().toString());
        row.performClick();
        Intent pager = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleDetailsActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals(1, pager.getIntExtra(ArticleDetailsActivity.SINGLE_ARTICLE_POSITION, -1));

        // The home (up) item finishes the activity.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
