/*
 * Sets up a ViewPager whose pages are ArticlesFragments, one per feed, and ties a TabLayout to it
 * so the tabs take their titles from the adapter. Each page gets its position and the feed URL at
 * the same index. When the start intent carries the browser's URL extra, the browser is started on
 * top once the tabs are built. The menu's categories item opens the category list, and both
 * fragment callbacks do nothing.
 */
package app.howwe.biz.startekv;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import app.howwe.biz.startekv.activity.CategoryListActivity;
import app.howwe.biz.startekv.activity.HowweBroserActivity;
import app.howwe.biz.startekv.api.Constant;
import app.howwe.biz.startekv.fragments.ArticlesFragment;

/**
 * The launcher: one tab per news feed. A push may start it with a "url" extra, which is opened in
 * the in-app browser.
 */
public class MainActivity extends AppCompatActivity implements ArticlesFragment.OnArticlesFragmentInteractionListener {
    /**
     * Tab titles and cache keys, by the section numbers ArticlesFragment knows.
     */
    private static final String[] TITLES = {"Latest", "Daily", "Weekly", "All"};
    /**
     * Must stay index-aligned with TITLES: position p gets TITLES[p] as its tab and FEED_URLS[p]
     * as its feed, and getCount reads only TITLES.length, so a shorter array throws for the
     * missing position. The fourth feed is the domain plus the all option, with a trailing slash.
     */
    private static final String[] FEED_URLS = {Constant.LATEST_URL, Constant.DAIRY_URL, Constant.WEEKLY_URL,
            Constant._APP_DOMAIN + Constant.OPT_ALL + "/"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.toolbar));

        ViewPager viewPager = findViewById(R.id.container);
        // FragmentPagerAdapter calls getItem only for a position that has no fragment yet and
        // keeps created fragments in the fragment manager, so each feed fragment is built once.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return ArticlesFragment.newInstance(position, FEED_URLS[position]);
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);

        // Without the extra only the tabs show; with it the browser opens above them, and back
        // returns to the tabs.
        String url = getIntent().getStringExtra(HowweBroserActivity.URL);
        if (url != null) {
            Intent intent = new Intent(this, HowweBroserActivity.class);
            intent.putExtra(HowweBroserActivity.URL, url);
            startActivity(intent);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Consumes the click for the categories item; every other item goes to the superclass,
        // which handles up and the rest.
        if (item.getItemId() == R.id.action_categories) {
            startActivity(new Intent(this, CategoryListActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Both callbacks are required by ArticlesFragment's listener interface and do nothing here.
     */
    @Override
    public void onArticlesFragmentInteraction(Uri uri) {
    }

    @Override
    public void onViewPagerRefresh(boolean isRefresh) {
    }
}
