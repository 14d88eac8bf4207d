package app.howwe.biz.startekv.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.howwe.biz.startekv.AppController;
import app.howwe.biz.startekv.R;
import app.howwe.biz.startekv.activity.ArticleDetailsActivity;
import app.howwe.biz.startekv.adapter.ArticlesAdapter;
import app.howwe.biz.startekv.api.Constant;
import app.howwe.biz.startekv.api.model.Article;
import app.howwe.biz.startekv.api.service.HowweOpenGraphApi;
import app.howwe.biz.startekv.utill.SimpleDiskCache;
import app.howwe.biz.startekv.utill.Utill;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArticlesFragment extends Fragment implements ArticlesAdapter.OnItemClickListener {
    /**
     * Argument keys written by newInstance and read in onCreateView.
     */
    public static final String ARG_SECTION_NUMBER = "section_number";
    public static final String ARG_SECTION_API_URL = "section_api_url";
    private String mParam1;
    private String mParam2;

    private OnArticlesFragmentInteractionListener mListener;
    private RecyclerView recyclerView;
    private List<Article.Item> articlesList = new ArrayList<>();
    private ArticlesAdapter mAdapter;
    private SwipeRefreshLayout swipeContainer;
    /**
     * Only a default; onCreateView replaces it with the ARG_SECTION_API_URL argument. The value is
     * also the disk cache key.
     */
    String listPostUrl = "http://news.example/posts";

    /**
     * Section number from the arguments; pullItemsFromServer maps it to a feed name.
     */
    int postion = 0;

    public static ArticlesFragment newInstance(int sectionNumber, String apiUrl) {
        ArticlesFragment fragment = new ArticlesFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        args.putString(ARG_SECTION_API_URL, apiUrl);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * On create stage calls first
     ***/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    /**
     * On create view calls after onCreate()
     ***/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("ARTICLES", ">>> calls onCreateView() ");
        View view = inflater.inflate(R.layout.fragment_articles, container, false);
        // getArguments() must be non-null here, so instances should come from newInstance.
        this.postion = getArguments().getInt(ARG_SECTION_NUMBER);
        this.listPostUrl = getArguments().getString(ARG_SECTION_API_URL);
        // A fresh list for every created view. The adapter below is built from it, and later loads
        // add into this same field.
        articlesList = new ArrayList<>();
        recyclerView = view.findViewById(R.id.recycler_view);
        initRyclerView();

        //swipe container
        swipeContainer = view.findViewById(R.id.swipeContainer);
        initRefreshView(view);

        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.e("ARTICLES", ">>> calls onActivityCreated() ");

        // Both branches load with flag 0. The disk cache is tried first, and only without a
        // readable entry is a network request made, even when offline.
        if (Utill.isNetworkConnected(getActivity())) {
            prepareArticlesData(0);
        } else {

            toastMsg(getActivity(), "No network !");
            prepareArticlesData(0);
        }


    }

    /**
     * init swipe view
     */
    private void initRefreshView(View v) {
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                if (Utill.isNetworkConnected(getActivity())) {
                    // With network, 1 skips the cache and tells the host the pager is refreshing.
                    // The spinner stops in the request callback.
                    prepareArticlesData(1);
                    mListener.onViewPagerRefresh(true);
                } else {
                    // Offline, the cached entry is loaded again and the spinner is stopped
                    // directly.
                    prepareArticlesData(0);
                    swipeContainer.setRefreshing(false);
                    toastMsg(getActivity(), "No network !");
                }
            }
        });
        // Configure the refreshing colors
        swipeContainer.setColorSchemeResources(R.color.primary,
                R.color.primary_dark,
                R.color.colorAccent,
                R.color.red);
    }

    /**
     * ---------------START RECYCLER VIEW FNC-------------------
     **/
    private void initRyclerView() {
        try {
            mAdapter = new ArticlesAdapter(articlesList, getActivity(), this);
            recyclerView.setAdapter(mAdapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
        } catch (Exception e) {
            Log.e("ARTICLES", "SHit time error rcycling shit " + e.getMessage());
        }
    }

    private void toastMsg(Context con, String msg) {
        Toast.makeText(con, msg, Toast.LENGTH_LONG).show();
    }

    /***
     * prepare the articles data
     ***/
    private void prepareArticlesData(final int isRefreshNeed) {
        // isRefreshNeed 1 forces a network fetch; any other value uses the cached entry when one
        // exists.
        try {
            SimpleDiskCache diskCache = AppController.getInstance().getSimpleDiskCache();
            SimpleDiskCache.StringEntry cacheHeadlinesEntry = null;
            try {
                // A cache read error only shows a toast. The entry stays null, so the network path
                // is taken.
                cacheHeadlinesEntry = diskCache.getString(listPostUrl);
            } catch (IOException e) {
                toastMsg(getActivity(), "Cache compose error : " + e.getMessage());
            }
            // Discarding the entry makes the check below fall through to the network.
            if (isRefreshNeed == 1) {
                cacheHeadlinesEntry = null;
            }
            // use the cache unless it is missing or a refresh is requested
            if ((cacheHeadlinesEntry != null) && (isRefreshNeed != 1)) {

                String cache = cacheHeadlinesEntry.getString();
                try {
                    passJsonArticle(cache);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                //networks call to get server response
                pullItemsFromServer(diskCache, listPostUrl);

            }
        } catch (Exception e) {
            // Any other failure, such as one from getting the disk cache, is logged and nothing is
            // loaded.
            Log.e("ARTICLES", "Fatal error wrong : " + e.getMessage());
        }
    }

    /**
     * - Pull items from server by network
     **/

    private void pullItemsFromServer(final SimpleDiskCache diskCache, final String url) {
        HowweOpenGraphApi mOpenGraphApi = HowweOpenGraphApi.retrofit.create(HowweOpenGraphApi.class);

        /**** Will work as the postion of the current fragment ***/
        Call<Article> articleCall;
        // Section 0 loads latest, 1 dairy, 2 weekly, and any other value all. Each request asks
        // for 50 items.
        switch (this.postion) {
            case 0:
                articleCall = mOpenGraphApi.getPost(Constant.OPT_LATEST, Constant.DEFUALT_COUNT);
                break;
            case 1:
                articleCall = mOpenGraphApi.getPost(Constant.OPT_DAIRY, Constant.DEFUALT_COUNT);
                break;
            case 2:
                articleCall = mOpenGraphApi.getPost(Constant.OPT_WEEKLY, Constant.DEFUALT_COUNT);
                break;
            default:
                articleCall = mOpenGraphApi.getPost(Constant.OPT_ALL, Constant.DEFUALT_COUNT);
                break;
        }
        articleCall.enqueue(new Callback<Article>() {
            @Override
            public void onResponse(Call<Article> call, Response<Article> response) {
                // The response is stored under url, the same key prepareArticlesData reads, so the
                // next load with flag 0 uses it.
                Log.e("ARTICLES", "The articles listed success > " + url);
                //get the item count
                Article article = response.body();
                // An error status brings no body and is treated as a failure, so the cache keeps
                // the last good answer.
                if (article == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // The answer replaces what articlesList held, so a refresh shows each article
                // once. An empty result leaves the list untouched.
                if (article.getItems().size() > 0) {
                    articlesList.clear();
                    articlesList.addAll(article.getItems());
                    mAdapter.notifyDataSetChanged();
                }
                // Stopping the spinner here ends a pull-to-refresh started in onRefresh.
                if (swipeContainer.isRefreshing()) {
                    swipeContainer.setRefreshing(false);
                }
                //load cache
                Utill.loadCache(diskCache, article, url);
            }

            @Override
            public void onFailure(Call<Article> call, Throwable t) {
                Log.e("ARTICLES", "Something went wrong: " + t.getMessage());
                // On failure nothing is added and nothing is written to the cache.
                swipeContainer.setRefreshing(false);
            }
        });
    }

    /**
     * parse the given cached JSON string into articles
     * and show them in place of the list's
     */
    private void passJsonArticle(String cache) {
        //string to gson
        try {
            // Gson maps the cached JSON back to an Article. Invalid JSON or null items send the
            // load to the network instead.
            Article _article = new Gson().fromJson(cache, Article.class);
            if (_article.getItems().size() > 0) {
                articlesList.clear();
                articlesList.addAll(_article.getItems());
                mAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            prepareArticlesData(1);
        }
    }


    /**
     * ---------------END RECYCLER VIEW FNC-------------------
     **/

    public void onButtonPressed(Uri uri) {
        // mListener is null between onDetach and the next onAttach.
        if (mListener != null) {
            mListener.onArticlesFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener, otherwise attaching fails with a
        // RuntimeException.
        if (context instanceof OnArticlesFragmentInteractionListener) {
            mListener = (OnArticlesFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnArticlesFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    @Override
    public void onItemClick(Article.Item item, List<Article.Item> allArticles, int currentArticlePostion) {
        try {
            // The item, its position and the full list go to the details screen as extras.
            // allArticles must be an ArrayList, or the cast throws and the error is only logged.
            Intent intent = new Intent(getActivity(), ArticleDetailsActivity.class);
            intent.putExtra(ArticleDetailsActivity.SINGLE_ARTICLE, item);
            intent.putExtra(ArticleDetailsActivity.SINGLE_ARTICLE_POSITION, currentArticlePostion);
            intent.putExtra(ArticleDetailsActivity.ALL_ARTICLES, (ArrayList<Article.Item>) allArticles);
            startActivity(intent);
        } catch (Exception e) {
            Log.e("ARTICLE_CLICK", "> clicked error to another activity");
        }
    }

    /*****
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     *****/
    public interface OnArticlesFragmentInteractionListener {
        void onArticlesFragmentInteraction(Uri uri);

        void onViewPagerRefresh(boolean isRefresh);
    }
}
