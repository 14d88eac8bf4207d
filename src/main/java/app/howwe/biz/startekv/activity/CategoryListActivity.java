/*
 * Lists news categories, preferring a copy cached on disk over the network. bindListView attaches
 * an adapter over an empty list, then prepareCategoryData reads the cached JSON keyed by the
 * category URL. A hit is parsed with Gson and appended to the list. A miss or a parse failure
 * fetches the categories with Retrofit, appends them and writes the body back to the cache. The
 * search view filters the adapter, and tapping a row opens ArticleCategoryViewActivity with that
 * row's item.
 */
package app.howwe.biz.startekv.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import app.howwe.biz.startekv.AppController;
import app.howwe.biz.startekv.R;
import app.howwe.biz.startekv.adapter.CategoryAdapter;
import app.howwe.biz.startekv.api.model.Category;
import app.howwe.biz.startekv.api.service.HowweOpenGraphApi;
import app.howwe.biz.startekv.utill.SimpleDiskCache;
import app.howwe.biz.startekv.utill.Utill;

import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class CategoryListActivity extends AppCompatActivity {
    private ListView mContentView;
    /**
     * Shared by the cache and network paths. Both append to it and then hand it to the adapter.
     */
    private List<Category.Item> mCategoriesList = new ArrayList<Category.Item>();
    private CategoryAdapter mAdapter;
    private FirebaseAnalytics mFirebaseAnalytics;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_list);



        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, getResources().getString(R.string.ad_mob_app_id));


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mContentView = findViewById(R.id.fullscreen_content);
        bindListView();

    }

    /**
     * The adapter is attached before any data arrives, so the async callback only has to update
     * the model and notify. Offline, the same load still runs, since the cache may hold data.
     */
    private void bindListView() {
        mCategoriesList = new ArrayList<Category.Item>();


        mAdapter = new CategoryAdapter(this, mCategoriesList);
        mContentView.setAdapter(mAdapter);

        if (Utill.isNetworkConnected(this)) {
            prepareCategoryData(0);
        } else {
            toastMsg(this, "No network !");
            prepareCategoryData(0);
        }

        mContentView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int pos, long id) {

                // The item is taken from the row view's tag; rows without a tag are ignored. The
                // item is passed whole as an intent extra.
                Category.Item tag = (Category.Item) view.getTag();

                if (tag != null) {
                    Intent intent = new Intent(CategoryListActivity.this, ArticleCategoryViewActivity.class);
                    intent.putExtra("section_category", tag);
                    CategoryListActivity.this.startActivity(intent);
                }


            }
        });
    }

    /**
     * skip 0 tries the cache first, and skip 1 drops any cache hit and goes to the network. A
     * failed cache read shows a toast and also falls through to the network.
     */
    private void prepareCategoryData(int skip) {

        try {
            SimpleDiskCache simpleDiskCache = AppController.getInstance().getSimpleDiskCache();
            String URL = "http://app.news-portal.example/category";

            SimpleDiskCache.StringEntry stringEntry = null;

            try {
                stringEntry = simpleDiskCache.getString(URL);
            } catch (IOException e) {

                toastMsg(this, "Cache compose error : " + e.getMessage());
            }


            if (skip == 1) {
                stringEntry = null;
            }


            if (stringEntry != null) {

                if (skip != 1) {
                    final String jsonArticle = stringEntry.getString();
                    try {
                        passJsonArticle(jsonArticle);
                    } catch (Exception ex) {
                        ex.printStackTrace();

                    }

                } else {
                    // pull from internet
                    pullItemsFromServer(simpleDiskCache, URL);
                }

            } else {
                // pull from internet
                pullItemsFromServer(simpleDiskCache, URL);
            }

        } catch (Exception e) {
            Log.e("ARTICLES", "Fatal error wrong : " + e.getMessage());
        }
    }

    /**
     * A null body goes to onFailure, which only logs, so the list stays as it was.
     */
    private void pullItemsFromServer(final SimpleDiskCache simpleDiskCache, final String URL) {

        Retrofit retrofit = HowweOpenGraphApi.retrofit;
        HowweOpenGraphApi howweOpenGraphApi = retrofit.create(HowweOpenGraphApi.class);


        Call<Category> call = howweOpenGraphApi.getPostCategory();
        call.enqueue(new Callback<Category>() {
            @Override
            public void onResponse(Call<Category> call, Response<Category> response) {

                Category mainCategory = response.body();
                // An error status brings no body and is treated as a failure.
                if (mainCategory == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                if (mainCategory.getItems().size() > 0) {


                    mCategoriesList.addAll(mainCategory.getItems());
                    mAdapter.setModel(mCategoriesList);
                    mAdapter.notifyDataSetChanged();

                }

                // Runs for any non-null body, even one with no items, so the next cache read finds
                // this response.
                Utill.loadCache(simpleDiskCache, mainCategory, URL);
            }

            @Override
            public void onFailure(Call<Category> call, Throwable t) {
                Log.e("ARTICLES", "Something went wrong: " + t.getMessage());

            }
        });

    }

    /**
     * A cached entry with an empty item list is accepted as is: nothing is shown and no refetch
     * happens.
     */
    private void passJsonArticle(final String jsonArticle) {


        try {
            Gson gson = new Gson();
            // A cached entry that can't be parsed into items is fetched again from the network.
            Category mainCategory = gson.fromJson(jsonArticle, Category.class);

            if (mainCategory.getItems().size() > 0) {


                mCategoriesList.addAll(mainCategory.getItems());
                mAdapter.setModel(mCategoriesList);
                mAdapter.notifyDataSetChanged();

                Log.e("ARTICLES", "The articles listed success -FROM Cache> ");

            }
        } catch (Exception ex) {
            // Passing 1 makes prepareCategoryData ignore the cache, so a bad entry can't trigger
            // this same parse again.
            prepareCategoryData(1);

        }


    }


    private void toastMsg(Context cxt, String msg) {
        Toast.makeText(cxt, msg, Toast.LENGTH_LONG).show();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.category_menu, menu);


        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        // Assumes current activity is the searchable activity
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        // On submit the adapter is reset, and returning false lets SearchView run its default
        // search. Each text change filters the list as the user types.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                mAdapter.reset();

                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                mAdapter.filter(newText);
                return true;
            }
        });
        return true;
    }

    /**
     * Home closes the screen. Settings is consumed with no action, and feedback opens
     * Utill.openFeedBack.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        if (id == R.id.action_feedback) {
            Utill.openFeedBack(this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
