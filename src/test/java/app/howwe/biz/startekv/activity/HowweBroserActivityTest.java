/*
 * Tests HowweBroserActivity, the in-app browser. Started with a URL extra, it loads that URL into
 * its WebView. Its WebViewClient keeps links to the news site's hosts inside the view and hands
 * other links to outside apps through ACTION_VIEW. Menu items copy, share or open the current
 * page, and without a URL the activity finishes at once.
 */
package app.howwe.biz.startekv.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.howwe.biz.startekv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HowweBroserActivityTest {
    private static final String PAGE = "https://www.newsportal.example/news/sports";

    @Test
    public void loadsUrlKeepsInAppHostsAndActsOnCurrentPage() {
        Intent intent = new Intent().putExtra(HowweBroserActivity.URL, PAGE);
        HowweBroserActivity activity = Robolectric.buildActivity(HowweBroserActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.mWebView);
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());

        WebViewClient client = shadowOf(webView).getWebViewClient();
        // false lets the WebView load another subdomain of the same site itself, and no intent is
        // started.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://m.newsportal.example/x"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // true means the client has dealt with the link by starting an ACTION_VIEW for it.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://other.example/page"));
        Intent outside = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("https://other.example/page", outside.getDataString());

        // The overrides did not navigate, so each menu action still acts on PAGE.
        shadowOf(activity).clickMenuItem(R.id.action_copy_link);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(PAGE, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Sharing goes through a chooser whose EXTRA_INTENT carries the link as EXTRA_TEXT.
        shadowOf(activity).clickMenuItem(R.id.action_share_link);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(PAGE, share.getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(activity).clickMenuItem(R.id.action_open_chrome);
        assertEquals(PAGE, shadowOf(activity).getNextStartedActivity().getDataString());

        // A link that no installed app handles leaves the page as it is.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:desk@newsportal.example"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void closesWithoutUrl() {
        // Built with no intent extras, so the URL is missing.
        HowweBroserActivity activity = Robolectric.buildActivity(HowweBroserActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }
}
