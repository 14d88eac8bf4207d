/*
 * Builds the rows of an article detail list: each DetailItemType in the list gives a layout and a
 * bind method, and every bind reads the same Article.Item. getItemViewType maps a type to its
 * ordinal so that recycling matches rows by kind. Only TITLE rows reuse convertView; every other
 * kind inflates a new view on each getView call. CONTENT_WV rows show cleaned article HTML in a
 * WebView whose height is set from the page's JavaScript through WebAppInterface. GALLARY rows
 * fill a grid with images taken from the article content and open DetailsActivity when one is
 * tapped. The setters change only what later binds read and do not refresh the list themselves.
 */
package app.howwe.biz.startekv.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.howwe.biz.startekv.R;
import app.howwe.biz.startekv.activity.ArticleDetailsActivity;
import app.howwe.biz.startekv.activity.DetailsActivity;
import app.howwe.biz.startekv.api.model.Article;
import app.howwe.biz.startekv.model.ImageItem;
import app.howwe.biz.startekv.utill.Utill;
import app.howwe.biz.startekv.views.NonScrollableGridView;

import java.util.ArrayList;
import java.util.List;

import org.sufficientlysecure.htmltextview.HtmlRemoteImageGetter;

public class ArticleDetailsAdapter extends BaseAdapter {
    private Context mContext;
    private Activity mActivity;
    private LayoutInflater mInflater;
    /**
     * Section order of the list; the adapter keeps the caller's list, so changes the caller makes
     * to it show up here.
     */
    private ArrayList<ArticleDetailsActivity.DetailItemType> mModelList;
    private Article.Item mArticleModel;

    public ArticleDetailsAdapter(Context context, ArrayList<ArticleDetailsActivity.DetailItemType> itemModel, Article.Item feedItem, Activity activity) {
        mContext = context;
        mActivity = activity;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mArticleModel = feedItem;
        mModelList = itemModel;
    }

    public void setmActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    /**
     * Affects only rows bound after the call; rows already on screen keep the old article.
     */
    public void setModel(Article.Item mArticleModel) {
        this.mArticleModel = mArticleModel;
    }

    @Override
    public int getCount() {
        return mModelList.size();
    }

    @Override
    public ArticleDetailsActivity.DetailItemType getItem(int i) {
        return mModelList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    /**
     * One view type per DetailItemType, so a recycled row is only offered to a row of its kind.
     */
    @Override
    public int getViewTypeCount() {
        return ArticleDetailsActivity.DetailItemType.values().length;
    }

    @Override
    public int getItemViewType(int position) {
        // An ordinal is always between 0 and values().length − 1, which matches getViewTypeCount;
        // for example, the third enum constant gives view type 2.
        return mModelList.get(position).ordinal();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (mModelList.get(position)) {
            case TITLE:
                int layout = mModelList.get(position).getLayoutId();
                ViewHolder holder;
                View v = convertView;
                // A non-null convertView here comes from a row of the same view type, which is why
                // its tag can be cast to ViewHolder.
                if (v == null) {
                    v = mInflater.inflate(layout, parent, false);
                    // well set up the ViewHolder
                    holder = new ViewHolder();
                    holder.image = v.findViewById(R.id.image);
                    holder.txtArticleTitle = v.findViewById(R.id.txtArticleTitle);
                    holder.txtArticleSubTitle = v.findViewById(R.id.txtArticleSubTitle);
                    holder.txtArticleCategory = v.findViewById(R.id.txtArticleCategory);
                    holder.txtArticleTime = v.findViewById(R.id.txtArticleTime);
                    holder.txtArticleBookmark = v.findViewById(R.id.txtArticleBookmark);
                    holder.txtArticleWebLink = v.findViewById(R.id.txtArticleWebLink);
                    holder.txtArticleViewCount = v.findViewById(R.id.txtArticleViewCount);
                    // store the holder with the view.
                    v.setTag(holder);
                } else {
                    // just use the viewHolder
                    holder = (ViewHolder) v.getTag();
                }
                bindTitle(holder);
                return v;

            // From here on convertView is ignored, so scrolling a CONTENT_WV row back into view
            // creates a new WebView and loads its HTML again.
            case CONTENT:
                layout = mModelList.get(position).getLayoutId();
                v = mInflater.inflate(layout, parent, false);
                holder = new ViewHolder();
                holder.txtArticleContext = v.findViewById(R.id.txtArticleContext);
                // store the holder with the view.
                v.setTag(holder);
                bindContent(holder);
                return v;
            case CONTENT_WV:
                layout = mModelList.get(position).getLayoutId();
                v = mInflater.inflate(layout, parent, false);
                holder = new ViewHolder();
                holder.webViewContent = v.findViewById(R.id.webViewContent);
                // store the holder with the view.
                v.setTag(holder);
                bindContentWv(holder);
                return v;
            // ADS, COMMENTS and RELATED rows inflate their layouts, but their bind methods do
            // nothing, so they show the layout as inflated.
            case ADS:
                layout = mModelList.get(position).getLayoutId();
                v = mInflater.inflate(layout, parent, false);
                holder = new ViewHolder();
                // store the holder with the view.
                v.setTag(holder);
                bindAds(holder);
                return v;
            case COMMENTS:
                layout = mModelList.get(position).getLayoutId();
                v = mInflater.inflate(layout, parent, false);
                holder = new ViewHolder();
                // store the holder with the view.
                v.setTag(holder);
                bindComment(holder);
                return v;
            case RELATED:
                layout = mModelList.get(position).getLayoutId();
                v = mInflater.inflate(layout, parent, false);
                holder = new ViewHolder();
                // store the holder with the view.
                v.setTag(holder);
                bindRelatedPosts(holder);
                return v;
            case GALLARY:
                layout = mModelList.get(position).getLayoutId();
                v = mInflater.inflate(layout, parent, false);
                holder = new ViewHolder();
                holder.gridView = v.findViewById(R.id.gridView);
                holder.photosHolderView = v.findViewById(R.id.photosHolderView);
                // store the holder with the view.
                v.setTag(holder);
                bindGallery(holder);
                return v;
            // Any type without a case returns convertView, which can be null.
            default:
                return convertView;
        }
    }

    private void bindGallery(ViewHolder holder) {
        try {
            // The thumbnails come from images found in the article content, not from a separate
            // gallery field.
            List<ImageItem> thumbnailsimages = Utill.getArticleContentImages(mArticleModel.getContent());
            // When the content has no images, the whole photo section is hidden rather than left
            // as an empty grid.
            if (thumbnailsimages.size() > 0) {
                Log.e("HTML_IMG", "Content image size " + thumbnailsimages.size());
                PhotoGridViewAdapter thumbnailsAdapter = new PhotoGridViewAdapter(mContext, R.layout.image_grid_item_layout, thumbnailsimages);
                holder.gridView.setAdapter(thumbnailsAdapter);
                holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        // The tapped ImageItem's title and image URL are passed as "title" and
                        // "image" extras to DetailsActivity.
                        ImageItem item = (ImageItem) parent
                                .getItemAtPosition(position);
                        //Create intent
                        Intent intent = new Intent(mContext, DetailsActivity.class);
                        intent.putExtra("title", item.getTitle());
                        intent.putExtra("image", item.getImageurl());
                        //Start details activity
                        mContext.startActivity(intent);
                    }
                });
            } else {
                holder.photosHolderView.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            // Errors such as a null article or content are only logged, leaving the grid unfilled
            // and the section visible.
            Log.e("HTML_IMG", "Garray fill issue xx" + ex.getMessage());
        }
    }

    class WebChrome extends WebChromeClient {
        public void onProgressChanged(WebView view, int progress) {
        }
    }

    private void bindContentWv(final ViewHolder holder) {
        try {
            // Cleans the content with the extra true flag, unlike bindContent, which uses the
            // one-argument form.
            String article2HtmlSource = Utill.cleanArticleContent(mArticleModel.getContent(), true);
            holder.webViewContent.getSettings().setJavaScriptEnabled(true);
            holder.webViewContent.setVerticalScrollBarEnabled(false);
            holder.webViewContent.setHorizontalScrollBarEnabled(false);
            // Drag moves are consumed so the WebView does not scroll its own page; other touch
            // events return false and get the default handling.
            holder.webViewContent.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                        return true;
                    }
                    return false;
                }
            });
            holder.webViewContent.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // The view is hidden while loading so it does not show at its old size before
                    // resize runs.
                    holder.webViewContent.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Once the page finishes, this script measures the body height in CSS pixels
                    // and passes it to MyApp.resize, which sets the view height.
                    holder.webViewContent.loadUrl("javascript:MyApp.resize(document.body.getBoundingClientRect().height)");

                    holder.webViewContent.setVisibility(View.VISIBLE);
                }
            });
            // The interface is registered before the page data is loaded so "MyApp" exists when
            // the page's JavaScript runs.
            holder.webViewContent.addJavascriptInterface(new WebAppInterface(mContext, mActivity, holder.webViewContent), "MyApp");
            // A null base URL leaves the HTML with no origin to resolve relative links against.
            holder.webViewContent.loadDataWithBaseURL(null, article2HtmlSource, "text/html", "UTF-8", null);
        } catch (Exception ex) {
            Log.e("HTML", "Error creating html");
        }
    }

    public class WebAppInterface {
        private final Context mContext;
        private final Activity mActivity;
        private final View mView;

        public WebAppInterface(Context context, Activity activity, View webView) {
            mContext = context;
            mActivity = activity;
            mView = webView;
        }

        @JavascriptInterface
        public void resize(final float height) {
            Log.e("@JavascriptInterface", " @JavascriptInterface call  height >>" + height);
            try {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("@runOnUiThread", " @runOnUiThread call  height >>" + height);
                        mView.setLayoutParams(
                                new FrameLayout.LayoutParams(
                                        mContext.getResources().getDisplayMetrics().widthPixels,
                                        (int) (height * mContext.getResources().getDisplayMetrics().density)));
                    }
                });
            } catch (Exception e) {
                Log.e("@JavascriptInterface", " @JavascriptInterface call  height error >>" + e.getMessage());
            }
        }

        @JavascriptInterface
        public void showToast(String message) {
            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
        }
    }

    private void bindContent(ViewHolder holder) {
        try {
            // Html.fromHtml renders the escaped content into the TextView, and
            // HtmlRemoteImageGetter loads the img sources into that same TextView.
            String articleSource = Utill.cleanArticleContent(mArticleModel.getContent());
            holder.txtArticleContext.setText(Html.fromHtml(Utill.escStr1(articleSource),
                    new HtmlRemoteImageGetter(holder.txtArticleContext), null));
        } catch (Exception ex) {
            Log.e("HTML", "Error creating html");
        }
    }

    private void bindAds(ViewHolder holder) {

    }

    private void bindComment(ViewHolder holder) {
    }

    private void bindRelatedPosts(ViewHolder holder) {
    }

    /**
     * A null article leaves the texts from the layout. If getViews() fails, the title, subtitle
     * and category set before it stay filled and only the view count is skipped.
     */
    private void bindTitle(ViewHolder holder) {
        try {
            if (mArticleModel != null) {
                holder.txtArticleTitle.setText(Utill.escStr(mArticleModel.getAlternativeHeadline()));
                holder.txtArticleSubTitle.setText(Utill.escStr(mArticleModel.getSubTitle()));
                holder.txtArticleCategory.setText(Utill.escStr(mArticleModel.getCat_page_name()));
                holder.txtArticleViewCount.setText(Utill.coolFormat(mArticleModel.getViews().longValue(), 0));
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Shared by all row kinds: each kind fills only the fields its bind method reads, and the rest
     * stay null.
     */
    private static class ViewHolder {
        public ImageView image;
        public TextView txtArticleTitle;
        public TextView txtArticleSubTitle;
        public TextView txtArticleCategory;
        public TextView txtArticleTime;
        public TextView txtArticleBookmark;
        public TextView txtArticleWebLink;
        public TextView txtArticleViewCount;
        public TextView txtArticleContext;
        public WebView webViewContent;
        public FrameLayout mWebviewHolder;
        public NonScrollableGridView gridView;
        public View photosHolderView;
    }
}
