/*
 * Shows one article whose id arrives as a string extra. onCreate shows a progress dialog, looks up
 * the views and starts a Retrofit request through initBundledVal; the rest of the screen is filled
 * only from that request's callback. onResponse stores the response body in mainArticle and its
 * first item in article, then bindData fills the title, body, related articles, ads and collapsing
 * header, in that order. The share button, the header listener and the binders all read article,
 * so they only act after a response with at least one item. onDestroy cancels a request still in
 * flight and closes the dialog.
 */
package app.howwe.biz.startekv.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.view.LayoutInflaterCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.howwe.biz.startekv.R;
import app.howwe.biz.startekv.api.model.Article;
import app.howwe.biz.startekv.api.service.HowweOpenGraphApi;
import app.howwe.biz.startekv.utill.Utill;
import app.howwe.biz.startekv.views.MyNestedScrollView;
import app.howwe.biz.startekv.views.NonScrollableGridView;
import app.howwe.biz.startekv.views.RelatedArticleView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mikepenz.iconics.context.IconicsLayoutInflater;
import com.squareup.picasso.Picasso;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class ArticleDetailsByIDActivity extends AppCompatActivity

{


    /**
     * Key of the intent extra holding the article id. The value must be put as a decimal String,
     * not a long, because onCreate reads it with getString and parses it.
     */
    public static String ARTICLE_ID = "article_id";

    private ImageView toolBarImage;
    private CoordinatorLayout mainViewContainer;

    private View mainViewContainerInner;
    private MyNestedScrollView nestScroll;
    private CollapsingToolbarLayout toolbarLayout;
    private AppBarLayout appBarLayout;

    /**
     * Created in onCreate and filled by bindViewHolder before the request starts, so the
     * callback's binders find every view already looked up.
     */
    private ViewHolder holder = null;

    /**
     * Parsed with Long.parseLong, which never yields null, so in practice only the zero check in
     * onCreate can end the screen early.
     */
    Long articleid;
    /**
     * First item of mainArticle's items. It stays null until a response with at least one item
     * arrives.
     */
    private Article.Item article;
    /**
     * Whole response body; bindRelatedArticles reads its related article list.
     */
    private Article mainArticle;
    private FirebaseAnalytics mFirebaseAnalytics;
    private ProgressDialog dialog;
    private AdView mAdViewBottom;
    /**
     * Kept so onDestroy can cancel a request that has not finished.
     */
    private Call<Article> articleCall;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Installed before super.onCreate so that this factory, which wraps the AppCompat
        // delegate, handles inflation; an inflater accepts a factory only once.
        LayoutInflaterCompat.setFactory(this.getLayoutInflater(), new IconicsLayoutInflater(this.getDelegate()));
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_article_details);

        // This dialog must be dismissed on every path that ends the load: the offline branch of
        // initBundledVal, onResponse, onFailure and onDestroy.
        dialog = ProgressDialog.show(this, "", "Loading. Please wait...", true);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        nestScroll = findViewById(R.id.nestScroll);

        mainViewContainer = findViewById(R.id.mainViewContainer);
        mainViewContainerInner = findViewById(R.id.mainViewContainerInner);

        holder = new ViewHolder();

        Intent intent = getIntent();
        intent.getData();

        String type = intent.getType();

        if (type != null && type.indexOf("howwe/") == -1) {
            type.equals("text/plain");
        }


        // Needs the extras and the string to be present; a value such as "1234" becomes 1234, and
        // a non-numeric string throws NumberFormatException here.
        articleid = Long.parseLong(getIntent().getExtras().getString(ARTICLE_ID));

        Log.e("ARTICLES", "articleid " + articleid);

        // An id of 0 closes the screen without loading; onDestroy closes the dialog.
        if (articleid == null || 0l == articleid) {
            finish();
            return;
        }


        // The holder must be bound before the request starts, because onResponse writes into these
        // views.
        bindViewHolder(mainViewContainer);
        initViewPager();


        // Starts the load. From here the dialog is closed by the offline branch, by the callback
        // or by onDestroy.
        initBundledVal(articleid);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // article is set only once the response arrives; until then there is nothing to
                // share.
                if (ArticleDetailsByIDActivity.this.article == null) {
                    return;
                }
                String title = ArticleDetailsByIDActivity.this.article.getTitle();

                // The shared link joins the category page name, the article id and the headline
                // passed through Utill.clnUrl, separated by slashes.
                String share_url = "https://mobile.news-portal.example/news/" + ArticleDetailsByIDActivity.this.article.getCat_page_name() + "/"
                        + ArticleDetailsByIDActivity.this.article.getArt_id() + "/" + Utill.clnUrl(ArticleDetailsByIDActivity.this.article.getAlternativeHeadline());

                Utill.share(ArticleDetailsByIDActivity.this, "VIA APP -" + title, title, share_url);
                Snackbar.make(view, "Sharing", Snackbar.LENGTH_SHORT).setAction("Done", null).show();
            }
        });



        getSupportActionBar().setDisplayHomeAsUpEnabled(true);




        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, getResources().getString(R.string.ad_mob_app_id));
        initBanner();

    }

    /**
     * The bottom banner loads on its own and does not wait for the article. The request is built
     * with a test device id.
     */
    private void initBanner()
    {
        mAdViewBottom = findViewById(R.id.ad_view_bottom);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                .build();

        mAdViewBottom.loadAd(adRequest);

    }


    /**
     * Runs after each successful response. bindTitle, bindContentWv and bindExpressAd catch their
     * own errors. An exception from bindRelatedArticles lands here, and then the ads and header
     * steps are skipped.
     */
    private void bindData() {
        try {


       bindTitle(holder);
            bindContentWv(holder);
            bindRelatedArticles(holder);
            bindExpressAd(holder);

            updateCollapsingToolbarLayoutHeader();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }


    /**
     * Connectivity is checked once. Offline, only a toast is shown and the dialog closed, so the
     * screen stays empty with no retry.
     */
    private void initBundledVal(Long articleid) {

        try {
            if (Utill.isNetworkConnected(this)) {
                pullRelatedArticleFromServer(articleid);
            } else {
                toastMsg(this, "No Internet connection");
                if (dialog != null) {
                    dialog.dismiss();
                }

            }
        } catch (Exception s) {
            Log.e("ARTICLE_Details", "> single article error -sicy " + s.getMessage());
        }

    }

    /**
     * Only looks up the collapsing toolbar views. It must run before
     * updateCollapsingToolbarLayoutHeader, which uses all three.
     */
    private void initViewPager() {

        toolbarLayout = findViewById(R.id.toolbar_layout);
        appBarLayout = findViewById(R.id.app_bar);

        toolBarImage = toolbarLayout.findViewById(R.id.tool_bar_image);
    }


    /**
     * The title starts as a single space so the expanded header shows no text. The listener then
     * shows a short headline only while fully collapsed.
     */
    private void updateCollapsingToolbarLayoutHeader() {
        try {

            toolbarLayout.setTitle(" ");

            updateToolBarImage();


            appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
                boolean isShow = false;
                int scrollRange = -1;

                @Override
                public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                    // The total range is read on the first callback and cached, so later offset
                    // changes are compared against a fixed value.
                    if (scrollRange == -1) {
                        scrollRange = appBarLayout.getTotalScrollRange();
                    }
                    // verticalOffset runs from 0 when expanded down to minus the range when
                    // collapsed. With a range of 420, an offset of -420 sums to 0. A 35-character
                    // headline then shows its first 20 characters plus "...", and a 12-character
                    // one shows all 12 plus "...".
                    if (scrollRange + verticalOffset == 0) {
                        // show at most the first 20 characters of the headline when collapsed
                        String headline = article.getAlternativeHeadline();
                        toolbarLayout.setTitle(Utill.escStr(headline.substring(0, Math.min(20, headline.length())) + "..."));
                        isShow = true;
                    } else if (isShow) {
                        toolbarLayout.setTitle(" ");//careful there should a space between double quote otherwise it wont work
                        isShow = false;
                    }
                }
            });

        } catch (Exception f) {
            Log.e("UPDATE_CTBL", "updateCollapsingToolbarLayoutHeader >> error");
        }

    }

    /**
     * The URL comes from Utill.Img using the article's filename. The placeholder shows while
     * loading and on error, and fit with centerCrop scales the image to the ImageView's measured
     * size.
     */
    private void updateToolBarImage() {
        try {
            String url = Utill.Img.getUrl(Utill.Img.articles, article.getFilename());
            Picasso.get().load(url)
                    .placeholder(R.drawable.default_img)
                    .error(R.drawable.default_img)
                    .centerCrop()
                    .fit()
                    // To fit image into imageView
                    .into(toolBarImage, new com.squareup.picasso.Callback.EmptyCallback() {
                        @Override
                        public void onSuccess() {
                        }
                    });

        } catch (Exception e) {
            Log.e("IMG", "Url error >");
        }
    }

    /**
     * Every view is looked up in the given container except the content text, which is looked up
     * on the whole activity.
     */
    private void bindViewHolder(View v) {
        this.holder.txtArticleTitle = v.findViewById(R.id.txtArticleTitle);
        this.holder.txtArticleSubTitle = v.findViewById(R.id.txtArticleSubTitle);

        this.holder.txtArticleCategory = v.findViewById(R.id.txtArticleCategory);
        this.holder.txtArticleTime = v.findViewById(R.id.txtArticleTime);
        this.holder.txtArticleBookmark = v.findViewById(R.id.txtArticleBookmark);
        this.holder.txtArticleWebLink = v.findViewById(R.id.txtArticleWebLink);
        this.holder.txtArticleViewCount = v.findViewById(R.id.txtArticleViewCount);

        this.holder.btnShare = v.findViewById(R.id.btnShare);

        this.holder.txtArticleContext = findViewById(R.id.txtViewContent);

        this.holder.relatedArticles = v.findViewById(R.id.relatedArticles);


        this.holder.ad_content = v.findViewById(R.id.ad_content);
        this.holder.ad_sm_content = v.findViewById(R.id.ad_sm_content);

    }


    /**
     * Each ad container must hold a view with id adView. A missing view throws, which is logged,
     * and any ad after it is not loaded.
     */
    private void bindExpressAd(ViewHolder holder) {

        try {
            NativeExpressAdView mAdViewSm = holder.ad_sm_content.findViewById(R.id.adView);
            mAdViewSm.loadAd(new AdRequest.Builder().build());

            NativeExpressAdView mAdViewLg = holder.ad_content.findViewById(R.id.adView);
            mAdViewLg.loadAd(new AdRequest.Builder().build());
        } catch (Exception ex) {


            Log.e("DETAILS_AD", "error loading " + ex.getMessage());

        }


    }

    /**
     * Filled only when online and the related list is non-empty. A null list throws out to
     * bindData. "See more" opens the article's category page in the in-app browser.
     */
    private void bindRelatedArticles(final ViewHolder holder) {

        if (Utill.isNetworkConnected(this) && mainArticle.getRelated_articles().size() > 0) {

            holder.relatedArticles.getBaseAdapter().setModel(mainArticle.getRelated_articles());
            holder.relatedArticles.refresh();
            holder.relatedArticles.setSeeMoreVisibility(true);
            holder.relatedArticles.setSeeMoreOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = "https://mobile.news-portal.example/news/" + ArticleDetailsByIDActivity.this.article.getCat_page_name();
                    startHowweBrowser(url);

                }
            });

        }

    }

    /**
     * Request code 400 is passed, but onActivityResult ignores every result.
     */
    private void startHowweBrowser(String url) {
        Intent intent = new Intent(ArticleDetailsByIDActivity.this, HowweBroserActivity.class);
        intent.putExtra(HowweBroserActivity.URL, url);
        startActivityForResult(intent, 400);
    }


    /**
     * A new service proxy is created from the shared Retrofit instance on each call, and the Call
     * is kept for cancellation.
     */
    private void pullRelatedArticleFromServer(long articlesId) {


        Retrofit retrofit = HowweOpenGraphApi.retrofit;
        HowweOpenGraphApi howweOpenGraphApi = retrofit.create(HowweOpenGraphApi.class);


        articleCall = howweOpenGraphApi.getPost(articlesId);
        articleCall.enqueue(new Callback<Article>() {
            @Override
            public void onResponse(Call<Article> call, Response<Article> response) {

                // Retrofit gives a null body for a non-2xx status.
                mainArticle = response.body();
                // An error status brings no body and ends the load as a failure.
                if (mainArticle == null) {
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }


                // An empty item list binds nothing, but the dialog below is still closed, leaving
                // a blank screen.
                if (mainArticle.getItems().size() > 0) {

                    article = mainArticle.getItems().get(0);
                    Log.e("xxxxxxx", "article>>>>>>>>" + article.getTitle());

                    bindData();

                }

                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<Article> call, Throwable t) {
                Log.e("ARTICLES", "Something went wrong: " + t.getMessage());

                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * A load still running ends with the screen: the request is cancelled and its dialog closed.
     */
    @Override
    protected void onDestroy() {
        if (articleCall != null) {
            articleCall.cancel();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void finish() {

        super.finish();
    }

    /**
     * Binds only when article is set. The row's share button uses the escaped subtitle as the
     * subject, while the floating button uses the title.
     */
    private void bindTitle(ViewHolder holder) {

        try {
            if (article != null) {

                holder.txtArticleTitle.setText(Utill.escStr(article.getAlternativeHeadline()));
                holder.txtArticleSubTitle.setText(Utill.escStr(article.getSubTitle()));
                holder.txtArticleCategory.setText(Utill.escStr(article.getCat_page_name()));
                holder.txtArticleViewCount.setText(Utill.coolFormat(article.getViews(), 0));

                holder.btnShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String url = "https://mobile.news-portal.example/news/" + article.getCat_page_name() + "/"
                                + article.getArt_id() + "/" + Utill.clnUrl(article.getAlternativeHeadline());

                        Utill.share(ArticleDetailsByIDActivity.this
                                , "Via APP -" + Utill.escStr(article.getSubTitle()), article.getAlternativeHeadline(), url);

                    }
                });
            }
        } catch (Exception e) {
            Log.e("TAG", ">> the title error called . . ." + e.getMessage());
        }
    }


    private void bindContentWv(ViewHolder holder) {
        try {

            // Content is cleaned first, then rendered as HTML into a TextView; any failure leaves
            // the body empty and is logged.
            String newData = Utill.cleanArticleContent(article.getContent());

            holder.txtArticleContext.setText(Html.fromHtml(newData));

        } catch (Exception e) {
            Log.e("HTML", "Error creating html " + e.getMessage());
        }
    }


    private void toastMsg(Context cxt, String msg) {
        Toast.makeText(cxt, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Holds the views found once by bindViewHolder so the binders don't search the layout again.
     */
    private static class ViewHolder {
        public WebView webViewContent;
        public TextView txtArticleTitle;
        public TextView txtArticleSubTitle;

        public TextView txtArticleCategory;
        public TextView txtArticleTime;
        public TextView txtArticleBookmark;
        public TextView txtArticleWebLink;
        public TextView txtArticleContext;
        public TextView txtArticleViewCount;
        public TextView btnShare;
        public NonScrollableGridView gridView;

        public ImageView image;
        public RelatedArticleView relatedArticles;
        public View ad_sm_content;
        public View ad_content;
        public View photosHolderView;
    }

}
