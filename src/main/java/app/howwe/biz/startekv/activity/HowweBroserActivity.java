/*
 * Shows one web page, given as the "url" Intent extra, inside a WebView with a progress bar, an
 * offline view and an action bar whose title and subtitle follow the loaded page. onCreate reads
 * the URL and looks up the views, then bindContentWv sets up the WebView clients and starts the
 * load. The WebViewClient keeps links to hosts containing the portal domain inside the WebView and
 * hands every other link to an outside app through Utill.startWebBrowser. The menu shares, copies
 * or opens externally whatever URL the WebView currently shows, using the title stored by the last
 * finished page.
 */
package app.howwe.biz.startekv.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.NavUtils;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import app.howwe.biz.startekv.R;
import app.howwe.biz.startekv.utill.Utill;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;

public class HowweBroserActivity extends AppCompatActivity {
    /**
     * Intent extra key for the page to open; if it is missing, onCreate finishes the activity.
     */
    public static final String URL = "url";
    private WebView mWebView;
    private View noNetworkView;
    private ProgressBar progressBar;
    private String url;
    private ActionBar actionBar;
    /**
     * Used as the share title until the first page finishes; onPageFinished then replaces it with
     * the page title.
     */
    private String title = "News App";
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_howwe_broser);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        MobileAds.initialize(this, getResources().getString(R.string.ad_mob_app_id));
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The null check returns before any view lookup, so bindContentWv never runs without a
        // URL.
        url = getIntent().getStringExtra(URL);
        if (url == null) {
            finish();
            return;
        }
        mWebView = findViewById(R.id.mWebView);
        noNetworkView = findViewById(R.id.noNetworkView);
        progressBar = findViewById(R.id.progressBar);
        // WebChromeClient reports progress from 0 to 100, so newProgress can be passed straight to
        // the bar.
        progressBar.setMax(100);
        bindContentWv();
    }

    /**
     * Called from the chrome client's onProgressChanged on each progress step of a page load.
     */
    public void setValue(int progress) {
        this.progressBar.setProgress(progress);
    }

    /**
     * Passing true hides the WebView and shows the offline view; passing false does the reverse.
     */
    private void showNoNetworkView(boolean isNetworkOn) {
        if (isNetworkOn) {
            mWebView.setVisibility(View.GONE);
            noNetworkView.setVisibility(View.VISIBLE);
        } else {
            mWebView.setVisibility(View.VISIBLE);
            noNetworkView.setVisibility(View.GONE);
        }
    }

    private void bindContentWv() {
        try {
            // Connectivity is checked only once here, and loadUrl below still runs when offline,
            // with the WebView hidden behind the offline view.
            if (!Utill.isNetworkConnected(this)) {
                toastMsg(this, "No network !");
                showNoNetworkView(true);
            } else {
                showNoNetworkView(false);
            }
            mWebView.getSettings().setJavaScriptEnabled(true);
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    setValue(newProgress);
                }
            });
            mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Download links are tested before the host check, so they go to the outside
                    // browser even when they are on the portal host.
                    if (url.contains("/download?link=")) {
                        Utill.startWebBrowser(HowweBroserActivity.this, url);
                        return true;
                    }
                    // The host match is by substring. A URL with no host, such as a mailto: link,
                    // gives null and is sent to an outside app, if one handles it.
                    String host = Uri.parse(url).getHost();
                    if (host != null && host.contains("newsportal.example")) {
                        // Returning false lets the WebView load the link itself.
                        return false;
                    }
                    Utill.startWebBrowser(HowweBroserActivity.this, url);
                    return true;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(0);
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    if (actionBar != null) {
                        // The title is stored so the share menu item can use it later.
                        title = view.getTitle();
                        actionBar.setTitle(view.getTitle());
                        actionBar.setSubtitle(Uri.parse(url).getHost());
                    }
                    progressBar.setVisibility(View.GONE);
                    // The bar is hidden first, then set to 100, so a later onPageStarted resets it
                    // to 0 and shows it again.
                    progressBar.setProgress(100);
                    super.onPageFinished(view, url);
                }
            });
            mWebView.loadUrl(url);
        } catch (Exception ex) {
            // Any exception while setting up the WebView is only logged, and the page may then not
            // load.
            Log.e("HTML", "Error creating html");
        }
    }

    private void toastMsg(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.howwe_browser_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        try {
            if (id == android.R.id.home) {
                NavUtils.navigateUpFromSameTask(this);
                return true;
            } else if (id == R.id.action_share_link) {
                // Shares the stored title and the URL the WebView shows now, which may differ from
                // the starting extra after in-portal navigation.
                Utill.share(this, title, "Via app -" + title, mWebView.getUrl());
                return true;
            } else if (id == R.id.action_copy_link) {
                Utill.copyToClip(this, mWebView.getUrl());
                Snackbar.make(mWebView.getRootView(), "Done copying item", Snackbar.LENGTH_SHORT)
                        .setAction("Action", null).show();
                return true;
            } else if (id == R.id.action_open_chrome) {
                // Any exception in these branches, for example when no app handles this Intent, is
                // caught and the call falls through to super.onOptionsItemSelected.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(mWebView.getUrl()));
                startActivity(i);
                return true;
            }
        } catch (Exception ex) {

        }

        return super.onOptionsItemSelected(item);
    }
}
