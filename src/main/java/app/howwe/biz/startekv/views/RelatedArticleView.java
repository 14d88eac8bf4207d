/*
 * A card view with a header title, a see-more label and a NestedListView of related article items.
 * The constructor inflates the card, wires a RelatedArticleAdapter over an internal list, and
 * reads an optional cardTitle attribute. Tapping an item starts ArticleDetailsActivity with that
 * item, its position and the adapter's full item list. Callers reach the adapter through
 * getBaseAdapter and call refresh after its data changes.
 */
package app.howwe.biz.startekv.views;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.howwe.biz.startekv.R;
import app.howwe.biz.startekv.activity.ArticleDetailsActivity;
import app.howwe.biz.startekv.adapter.RelatedArticleAdapter;
import app.howwe.biz.startekv.api.model.Article;

import java.util.ArrayList;
import java.util.List;

public class RelatedArticleView extends FrameLayout {

    private final View mTitleLayout;
    private final TextView mTitleTextView;
    private final TextView mSeeMoreTextView;

    private LinearLayout mCardContent;
    private NestedListView listView;
    private RelatedArticleAdapter baseAdapter;
    /**
     * This list is passed to the adapter at construction.
     */
    private List<Article.Item> mArticleModel = new ArrayList<>();
    public RelatedArticleView(Context context) {
        this(context, null);
    }

    public RelatedArticleView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RelatedArticleView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // While this inflate runs, mCardContent is still null, so the addView override hands the
        // inflated card to the FrameLayout itself. Once mCardContent is found, any later child
        // added to this view goes into the card content instead.
        LayoutInflater.from(context).inflate(R.layout.include_startek_related_articles_card, this, true);

        mTitleLayout = findViewById(R.id.card_header);
        mTitleTextView = mTitleLayout.findViewById(R.id.textview_title);
        mSeeMoreTextView = mTitleLayout.findViewById(R.id.textview_see_more);

        mCardContent = findViewById(R.id.card_content_holder);

        listView = findViewById(R.id.listView);
        baseAdapter = new RelatedArticleAdapter(context,mArticleModel);
        listView.setAdapter(baseAdapter);
        // add onclicklistener.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                try {
                    // The click position is used directly as the adapter index.
                    Article.Item item = baseAdapter.getItem(i);
                    Intent intent = new Intent(context, ArticleDetailsActivity.class);
                    intent.putExtra(ArticleDetailsActivity.SINGLE_ARTICLE, item);
                    intent.putExtra(ArticleDetailsActivity.SINGLE_ARTICLE_POSITION,  i);
                    // If any step in this block throws, including this cast of getItems to
                    // ArrayList, the click is logged and no activity starts.
                    intent.putExtra(ArticleDetailsActivity.ALL_ARTICLES,  (ArrayList<Article.Item>)baseAdapter.getItems());
                    context.startActivity(intent);
                }catch (Exception e){
                    Log.e("ARTICLE_CLICK","> clicked error to another activity");
                }
            }
        });
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RelatedArticleView);

        // A missing or empty title keeps the text from the layout.
        String title = a.getString(R.styleable.RelatedArticleView_cardTitle);
        // Set title
        if (!TextUtils.isEmpty(title)) {
            mTitleTextView.setText(title);
        }

        a.recycle();
    }

    public RelatedArticleAdapter getBaseAdapter(){
        return baseAdapter;
    }

    /**
     * GONE hides the label and also removes the space it took in the header.
     */
    public void setSeeMoreVisibility(boolean show) {
        mSeeMoreTextView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setSeeMoreOnClickListener(OnClickListener onClickListener) {
        // The listener is set on the whole header, not only on the see-more label.
        mTitleLayout.setOnClickListener(onClickListener);
    }

    public void setTitle(CharSequence title) {
        mTitleTextView.setText(title);
    }

    public void setTitle(int resId) {
        setTitle(getResources().getString(resId));
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mCardContent != null) {
            mCardContent.addView(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    public void refresh(){
        // Makes the list redraw from the adapter after its items have changed.
        baseAdapter.notifyDataSetChanged();
    }
}
