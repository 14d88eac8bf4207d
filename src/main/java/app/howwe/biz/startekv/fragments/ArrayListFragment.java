/*
 * Shows one article as a list page. The factory packs the article, its position and the full
 * article list into the arguments Bundle, and onCreate reads them back and reports the article and
 * position to the host activity. onActivityCreated then adds a text header and an adapter built
 * from a fixed sequence of section types. The host must implement the nested listener, which
 * onAttach checks before onCreate calls it, and item clicks are only logged.
 */
package app.howwe.biz.startekv.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import app.howwe.biz.startekv.R;
import app.howwe.biz.startekv.activity.ArticleDetailsActivity;
import app.howwe.biz.startekv.adapter.ArticleDetailsAdapter;
import app.howwe.biz.startekv.api.model.Article;

import java.util.ArrayList;
import java.util.List;

// Instances of this class are fragments representing a single
// object in our collection.
public class ArrayListFragment extends ListFragment {
    /**
     * Set in onAttach and cleared in onDetach; onCreate calls it, which works because attach comes
     * before create in the fragment lifecycle.
     */
    private OnArticlesDetailFragmentInteractionListener mListener;
    /**
     * Page position from the arguments, 0 when there are none; it is also appended to the header
     * text.
     */
    private int mNum;

    private List<Article.Item> articles;
    /**
     * Article whose headline fills the header and which the adapter receives.
     */
    private Article.Item article;
    private Article mArticleModal;

    /**
     * Create a new instance of ArrayListFragment that will be initialized
     * with the given arguments.
     */
    public static ArrayListFragment newInstance(int num, Article.Item article, List<Article.Item> allArticles) {
        ArrayListFragment f = new ArrayListFragment();

        // Supply num input as an argument.
        Bundle args = new Bundle();
        // These keys are the same ones ArticlesFragment uses for the intent extras that open
        // ArticleDetailsActivity.
        args.putInt(ArticleDetailsActivity.SINGLE_ARTICLE_POSITION, num);
        args.putSerializable(ArticleDetailsActivity.SINGLE_ARTICLE, article);
        // putSerializable needs a Serializable, so the list is cast to ArrayList; any other List
        // type throws ClassCastException here.
        args.putSerializable(ArticleDetailsActivity.ALL_ARTICLES, (ArrayList<Article.Item>) allArticles);
        args.putSerializable(ArticleDetailsActivity.ALL_ARTICLES, (ArrayList<Article.Item>) allArticles);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throwing here fails attachment at once, so mListener is non-null by the time onCreate
        // uses it.
        if (context instanceof OnArticlesDetailFragmentInteractionListener) {
            mListener = (OnArticlesDetailFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnArticlesDetailFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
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
        mListener.onArticlesSliding(this.article, mNum);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pager_list, container, false);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // AbsListView params are needed because the header lives inside a ListView; full width
        // with wrapped height lets it grow with its text.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT
        );

        TextView tv = new TextView(getActivity());
        // setPadding takes raw pixels, not density-independent units.
        tv.setPadding(16, 16, 16, 16);
        // Headline and position are joined with no separator, e.g. headline "Flood news" at
        // position 2 shows "Flood news2".
        tv.setText(this.article.getAlternativeHeadline() + this.mNum);
        tv.setLayoutParams(lp);
        // The header is added before setListAdapter below; on older platform versions a header can
        // only be added before an adapter is set.
        getListView().addHeaderView(tv);

        // The activity is passed twice, once as the context and once as the adapter's last
        // argument.
        ArticleDetailsAdapter mAdapter = new ArticleDetailsAdapter(getActivity(), createModelItems(), this.article, getActivity());
        setListAdapter(mAdapter);
    }


    /**
     * This order is the row order after the header: title, content, gallery, ads, related,
     * comments. Each call builds a new list.
     */
    private ArrayList<ArticleDetailsActivity.DetailItemType> createModelItems() {
        ArrayList<ArticleDetailsActivity.DetailItemType> items = new ArrayList<ArticleDetailsActivity.DetailItemType>();
        items.add(ArticleDetailsActivity.DetailItemType.TITLE);
        items.add(ArticleDetailsActivity.DetailItemType.CONTENT);
        items.add(ArticleDetailsActivity.DetailItemType.GALLARY);
        items.add(ArticleDetailsActivity.DetailItemType.ADS);
        items.add(ArticleDetailsActivity.DetailItemType.RELATED);
        items.add(ArticleDetailsActivity.DetailItemType.COMMENTS);
        return items;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Only the row id is logged; list positions count the header as row 0.
        Log.i("FragmentList", "Item clicked: " + id);
    }


    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnArticlesDetailFragmentInteractionListener {
        /** Called when page scrolling **/
        void onArticlesSliding(Article.Item article, int position);
    }
}
