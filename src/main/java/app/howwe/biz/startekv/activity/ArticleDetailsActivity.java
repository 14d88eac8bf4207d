/*
 * Takes the article list and the start position from the intent and shows one ArrayListFragment
 * per article in a ViewPager, opened at the tapped one. FragmentStatePagerAdapter destroys
 * fragments far from the current page and keeps only their saved state, so a long list doesn't
 * hold every page in memory. The enum pairs each kind of detail section with its layout.
 */
package app.howwe.biz.startekv.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import app.howwe.biz.startekv.R;
import app.howwe.biz.startekv.api.model.Article;
import app.howwe.biz.startekv.fragments.ArrayListFragment;

import java.util.ArrayList;

/**
 * Pages through the articles of a list, opened at the tapped one; each page is an
 * ArrayListFragment.
 */
public class ArticleDetailsActivity extends AppCompatActivity implements ArrayListFragment.OnArticlesDetailFragmentInteractionListener {
    /**
     * Extra keys shared with the list screens that start this one; senders must use these names.
     */
    public static final String SINGLE_ARTICLE = "single_article";
    public static final String SINGLE_ARTICLE_POSITION = "single_article_position";
    public static final String ALL_ARTICLES = "all_articles";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_pager);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // ALL_ARTICLES is required: getCount and getItem both read this list.
        final ArrayList<Article.Item> articles = (ArrayList<Article.Item>) getIntent().getSerializableExtra(ALL_ARTICLES);
        ViewPager pager = findViewById(R.id.pager);
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Each page gets its position, its article and the whole list.
                return ArrayListFragment.newInstance(position, articles.get(position), articles);
            }

            @Override
            public int getCount() {
                return articles.size();
            }
        });
        // A tap on position 2 sends 2, and the pager opens at articles.get(2); without the extra
        // it opens at the first article.
        pager.setCurrentItem(getIntent().getIntExtra(SINGLE_ARTICLE_POSITION, 0));
    }

    /**
     * Required by the fragment's listener interface; nothing to do here.
     */
    @Override
    public void onArticlesSliding(Article.Item article, int position) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each detail section kind carries the layout resource that renders it.
     */
    public enum DetailItemType {


        TITLE(R.layout.item_detail_title),
        CONTENT(R.layout.item_detail_content),
        CONTENT_WV(R.layout.item_detail_content_wv),
        ADS(R.layout.item_detail_ads),
        RELATED(R.layout.item_detail_related),
        COMMENTS(R.layout.item_detail_comments),
        GALLARY(R.layout.item_detail_images);
        /**
         * The layout resource that getLayoutId hands out for this kind.
         */
        private final int mLayoutId;

        DetailItemType(int layoutId) {
            this.mLayoutId = layoutId;
        }

        public int getLayoutId() {
            return mLayoutId;
        }
    }

}
