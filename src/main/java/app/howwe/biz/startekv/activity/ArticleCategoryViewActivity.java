/*
 * Reads the Category.Item passed under "section_category", shows its name, and asks the news API
 * for that category's posts with the default count. The Retrofit callback appends the returned
 * items to articlesList, which the adapter shares, and then notifies the adapter. A tap sends the
 * item, its position and the whole list to ArticleDetailsActivity.
 */
package app.howwe.biz.startekv.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import app.howwe.biz.startekv.R;
import app.howwe.biz.startekv.adapter.ArticlesAdapter;
import app.howwe.biz.startekv.api.Constant;
import app.howwe.biz.startekv.api.model.Article;
import app.howwe.biz.startekv.api.model.Category;
import app.howwe.biz.startekv.api.service.HowweOpenGraphApi;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The articles of the category given under the "section_category" extra.
 */
public class ArticleCategoryViewActivity extends AppCompatActivity implements ArticlesAdapter.OnItemClickListener {
    /**
     * Shared with the adapter by reference: the callback adds to this same list before notifying,
     * so it must not be swapped for a new list. It is an ArrayList so that it can go into the
     * detail intent as a Serializable.
     */
    private ArrayList<Article.Item> articlesList = new ArrayList<>();
    private ArticlesAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_category_view);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The extra is required; its name is both the heading and the query parameter.
        Category.Item category = (Category.Item) getIntent().getSerializableExtra("section_category");
        ((TextView) findViewById(R.id.categoryname)).setText(category.getName());

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        mAdapter = new ArticlesAdapter(articlesList, this, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);

        HowweOpenGraphApi api = HowweOpenGraphApi.retrofit.create(HowweOpenGraphApi.class);
        // Asynchronous: the list starts empty and fills when the answer arrives; items are
        // appended, never replaced.
        api.getPostCategory(category.getName(), Constant.DEFUALT_COUNT).enqueue(new Callback<Article>() {
            @Override
            public void onResponse(Call<Article> call, Response<Article> response) {
                // Retrofit gives a null body for an error status, and that leaves the list as it
                // was.
                if (response.body() != null) {
                    articlesList.addAll(response.body().getItems());
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<Article> call, Throwable t) {
                // A failure only logs, so the screen keeps what it shows: nothing on the first
                // load.
                Log.e("ARTICLES", "Something went wrong: " + t.getMessage());
            }
        });
    }

    @Override
    public void onItemClick(Article.Item item, List<Article.Item> list, int position) {
        Intent intent = new Intent(this, ArticleDetailsActivity.class);
        intent.putExtra(ArticleDetailsActivity.SINGLE_ARTICLE, item);
        intent.putExtra(ArticleDetailsActivity.SINGLE_ARTICLE_POSITION, position);
        // The whole list goes along so the detail pager can swipe through it, and the position
        // picks the first page shown.
        intent.putExtra(ArticleDetailsActivity.ALL_ARTICLES, articlesList);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow just closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
