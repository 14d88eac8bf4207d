/*
 * Shows one article's details in a fixed layout. The factory packs the article, its position and
 * the full article list into the arguments, and onCreate reads them back and reports the article
 * and position to the host. onCreateView inflates the layout, stores its views in a ViewHolder,
 * and fills the title fields and the HTML body from the article. The host must implement the
 * nested listener, which onAttach checks before onCreate calls it. Failures while filling views
 * are caught and logged, so the view is still returned.
 */
package app.howwe.biz.startekv.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import app.howwe.biz.startekv.R;
import app.howwe.biz.startekv.activity.ArticleDetailsActivity;
import app.howwe.biz.startekv.api.model.Article;
import app.howwe.biz.startekv.utill.Utill;
import app.howwe.biz.startekv.views.NonScrollableGridView;

import java.util.ArrayList;
import java.util.List;

public class ArticleDetailsFragment extends Fragment {

    /**
     * A new holder is made in each onCreateView and is also stored as the root view's tag.
     */
    private ViewHolder holder = null;
    /**
     * Position from the arguments, 0 when there are none.
     */
    private int mNum;
    private OnArticleDetailsFragmentInteractionListener mListener;

    /**
     * Full article list read from the arguments.
     */
    private List<Article.Item> articles;
    private Article.Item article;

    /**
     * Create a new instance of ArticleDetailsFragment that will be initialized
     * with the given arguments.
     */
    public static ArticleDetailsFragment newInstance(int num, Article.Item article, List<Article.Item> allArticles) {
        ArticleDetailsFragment f = new ArticleDetailsFragment();

        // Supply num input as an argument.
        Bundle args = new Bundle();
        // These keys are the same ones ArticlesFragment uses for the intent extras that open
        // ArticleDetailsActivity.
        args.putInt(ArticleDetailsActivity.SINGLE_ARTICLE_POSITION, num);
        args.putSerializable(ArticleDetailsActivity.SINGLE_ARTICLE, article);
        // The list must really be an ArrayList; otherwise this cast throws ClassCastException.
        args.putSerializable(ArticleDetailsActivity.ALL_ARTICLES, (ArrayList<Article.Item>) allArticles);
        args.putSerializable(ArticleDetailsActivity.ALL_ARTICLES, (ArrayList<Article.Item>) allArticles);
        f.setArguments(args);

        return f;
    }


    /**
     * When creating, retrieve this instance's position and articles from its arguments.
     */
    @SuppressWarnings("SuspiciousMethodCalls")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNum = getArguments() != null ? getArguments().getInt(ArticleDetailsActivity.SINGLE_ARTICLE_POSITION) : 0;
        this.article = (Article.Item) (getArguments() != null ? getArguments().getSerializable(ArticleDetailsActivity.SINGLE_ARTICLE) : 0);
        this.articles = (ArrayList<Article.Item>) (getArguments() != null ? getArguments().getSerializable(ArticleDetailsActivity.ALL_ARTICLES) : 0);
        // onAttach runs before onCreate, so mListener is already set here.
        mListener.onArticlesSliding(this.article, mNum);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_article_details, container, false);
        // Creating a fresh holder means a recreated view never keeps references to views from an
        // earlier inflation.
        holder = new ViewHolder();
        bindViewHolder(v);
        return v;
    }

    private void bindViewHolder(View v) {
        // findViewById infers its return type from the field, so an id bound to another view type
        // throws ClassCastException here.
        holder.image = v.findViewById(R.id.image);
        holder.txtArticleTitle = v.findViewById(R.id.txtArticleTitle);
        holder.txtArticleSubTitle = v.findViewById(R.id.txtArticleSubTitle);
        holder.txtArticleCategory = v.findViewById(R.id.txtArticleCategory);
        holder.txtArticleTime = v.findViewById(R.id.txtArticleTime);
        holder.txtArticleBookmark = v.findViewById(R.id.txtArticleBookmark);
        holder.txtArticleWebLink = v.findViewById(R.id.txtArticleWebLink);
        holder.txtArticleViewCount = v.findViewById(R.id.txtArticleViewCount);
        // The title views must be found before this call. The content view is looked up afterwards
        // because bindTitle does not use it.
        bindTitle(holder);
        holder.txtArticleContext = v.findViewById(R.id.txtViewContent);
        bindContentWv(holder);
        // The tag keeps the holder on the root view, so the views can be reached later without new
        // lookups.
        v.setTag(holder);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnArticleDetailsFragmentInteractionListener) {
            mListener = (OnArticleDetailsFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnArticleDetailsFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    private void bindTitle(ViewHolder holder) {
        try {

            // With no article, the title views keep the text from the layout.
            if (this.article != null) {
                holder.txtArticleTitle.setText(Utill.escStr(article.getAlternativeHeadline()));
                holder.txtArticleSubTitle.setText(Utill.escStr(article.getSubTitle()));
                holder.txtArticleCategory.setText(Utill.escStr(article.getCat_page_name()));
                // If getViews() is null, longValue throws; the catch logs it, and the three text
                // fields set before it keep their values.
                holder.txtArticleViewCount.setText(Utill.coolFormat(article.getViews().longValue(), 0));
            }

        } catch (Exception e) {
            Log.e("TAG", ">> the title error called . . ." + e.getMessage());
        }

    }

    private void bindContentWv(ViewHolder holder) {
        try {
            // A null article or any failure while cleaning or parsing is logged. The content
            // view keeps its inflated text.
            String html = Utill.cleanArticleContent(article.getContent());
            // Html.fromHtml turns the cleaned markup into styled text for a plain TextView.
            holder.txtArticleContext.setText(Html.fromHtml(html));
        } catch (Exception e) {
            Log.e("HTML", "Error creating html " + e.getMessage());
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnArticleDetailsFragmentInteractionListener {
        void onWebViewLoaded();

        /** Called when page scrolling **/
        void onArticlesSliding(Article.Item article, int position);
    }


    // class containing views
    private static class ViewHolder {
        public ImageView image;
        public TextView txtArticleTitle;
        public TextView txtArticleSubTitle;

        public TextView txtArticleCategory;
        public TextView txtArticleBookmark;
        public TextView txtArticleWebLink;
        public TextView txtArticleViewCount;
        public TextView txtArticleTime;
        public TextView txtArticleContext;

        public View photosHolderView;
        public NonScrollableGridView gridView;
        public WebView webViewContent;
    }

}
