/*
 * Exercises ArticleDetailsByIDActivity, which loads one article by id over the network behind a
 * progress dialog. The Screens.Server rule supplies the backend for each test, and a test can
 * switch it to error answers or stop it. Screens.waitFor polls until the asynchronous load shows
 * its result. The tests cover a loaded article with its related list, category card and share
 * buttons; the three ways a load can end (empty answer, server error, leaving mid-load); and the
 * offline path.
 */
package app.howwe.biz.startekv.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.howwe.biz.startekv.R;
import app.howwe.biz.startekv.Screens;
import app.howwe.biz.startekv.adapter.RelatedArticleAdapter;
import app.howwe.biz.startekv.api.model.Article;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArticleDetailsByIDActivityTest {
    /**
     * JUnit creates a new test instance, and so a new rule, for each test method. A call to
     * answerErrors or stop in one test therefore does not carry over into the next.
     */
    @Rule
    public final Screens.Server server = new Screens.Server();

    /**
     * The load starts inside setup(), but its result arrives later, which is why callers wait
     * before reading views.
     */
    private static ArticleDetailsByIDActivity open(String id) {
        Intent intent = new Intent().putExtra(ArticleDetailsByIDActivity.ARTICLE_ID, id);
        return Robolectric.buildActivity(ArticleDetailsByIDActivity.class, intent).setup().get();
    }

    private static String text(ArticleDetailsByIDActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsArticleWithRelatedCardAndShares() throws Exception {
        final ArticleDetailsByIDActivity activity = open("104");
        // The title stays empty until the asynchronous load fills it, so everything after this
        // line reads views that have been populated.
        Screens.waitFor(() -> text(activity, R.id.txtArticleTitle).length() > 0);
        assertEquals("New course record set", text(activity, R.id.txtArticleTitle));
        assertEquals("Thousands line the streets", text(activity, R.id.txtArticleSubTitle));
        assertEquals("sports", text(activity, R.id.txtArticleCategory));
        assertEquals("1.2M", text(activity, R.id.txtArticleViewCount));
        assertTrue(text(activity, R.id.txtViewContent).length() > 20);
        // After the article shows, the loading dialog must already be dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        ListView related = activity.findViewById(R.id.listView);
        assertEquals(2, related.getAdapter().getCount());
        // Tapping related row 1 must open the pager with position 1 in its intent.
        related.performItemClick(related.getAdapter().getView(1, null, related), 1, 0);
        Intent pager = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleDetailsActivity.class.getName(), pager.getComponent().getClassName());
        assertEquals(1, pager.getIntExtra(ArticleDetailsActivity.SINGLE_ARTICLE_POSITION, -1));

        // The card header opens the in-app browser at the article's category page.
        activity.findViewById(R.id.card_header).performClick();
        Intent seeMore = shadowOf(activity).getNextStartedActivity();
        assertEquals(HowweBroserActivity.class.getName(), seeMore.getComponent().getClassName());
        assertTrue(seeMore.getStringExtra("url").endsWith("/news/sports"));

        // Rows made for the first related list are reused for new related articles.
        layOut(related);
        RelatedArticleAdapter adapter = (RelatedArticleAdapter) related.getAdapter();
        List<Article.Item> reversed = new ArrayList<>(adapter.getItems());
        Collections.reverse(reversed);
        // Replacing the model on the same adapter, then laying out again, rebinds rows that
        // already exist. Child 0 must show the new first item's alternative headline, not the text
        // left over from the old list.
        adapter.setModel(reversed);
        layOut(related);
        assertEquals(reversed.get(0).getAlternativeHeadline(),
                ((TextView) related.getChildAt(0).findViewById(R.id.txtArticleTitle)).getText().toString());

        activity.findViewById(R.id.btnShare).performClick();
        // The share button starts a chooser whose EXTRA_INTENT carries the real share. Its text
        // ends with a link made from the category, the id and the title in lowercase, hyphenated
        // form.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/news/sports/104/new-course-record-set"));
        // The floating button must share the same link as the share button.
        activity.findViewById(R.id.fab).performClick();
        share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/news/sports/104/new-course-record-set"));
    }

    private static void layOut(ListView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0);
        // The width is measured exactly and the height is left unspecified; the list is then laid
        // out to exactly its measured height, so every related row is attached.
        list.layout(0, 0, 1080, list.getMeasuredHeight());
    }

    @Test
    public void loadEndsOnEmptyAnswerServerErrorOrLeavingAndShareWaitsForArticle() throws Exception {
        // Id 999 gets an empty answer. The dialog closing shows the load has ended, and the fab
        // then starts nothing because no article was loaded.
        ArticleDetailsByIDActivity empty = open("999");
        Screens.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        empty.findViewById(R.id.fab).performClick();
        assertNull(shadowOf(empty).getNextStartedActivity());

        // With error answers the activity must still dismiss its dialog; waitFor would fail if it
        // stayed open.
        server.answerErrors();
        open("104");
        Screens.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        // A server that takes the request and never answers: the screen is left while loading.
        server.stop();
        // The socket accepts connections but is never read or answered, so the request hangs.
        // try-with-resources closes the socket once the assertions are done.
        try (ServerSocket silent = new ServerSocket(80, 50, InetAddress.getByName("127.0.0.1"))) {
            Intent intent = new Intent().putExtra(ArticleDetailsByIDActivity.ARTICLE_ID, "104");
            ActivityController<ArticleDetailsByIDActivity> leaving =
                    Robolectric.buildActivity(ArticleDetailsByIDActivity.class, intent).setup();
            // Right after setup nothing has been answered, so the loading dialog is still up.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            // Destroying the activity by itself must close the dialog, even though the request
            // never finished.
            leaving.destroy();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void offlineShowsToastAndClosesLoadingDialog() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadow models being offline. The activity has to notice
        // this, show a toast and drop the dialog without making a request.
        shadowOf(cm).setActiveNetworkInfo(null);
        open("104");
        assertEquals("No Internet connection", ShadowToast.getTextOfLatestToast());
        // The cast confirms that the latest dialog is the ProgressDialog used for loading.
        assertFalse(((ProgressDialog) ShadowDialog.getLatestDialog()).isShowing());
    }
}
