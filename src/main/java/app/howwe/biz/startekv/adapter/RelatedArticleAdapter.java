/*
 * Shows related articles in a list. The first row is a large card with title, subtitle and a wide
 * image; every other row is a compact title with a small square thumbnail. The list arrives
 * through setModel, which replaces it and refreshes the view. Until then the adapter reports no
 * items, and getItem and getItems return null. getView picks the layout by position and hands a
 * ViewHolder to bindTitle or bindSingleItem, which copy the text and start the image load.
 */
package app.howwe.biz.startekv.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.howwe.biz.startekv.R;
import app.howwe.biz.startekv.api.model.Article;
import app.howwe.biz.startekv.utill.Utill;
import app.howwe.biz.startekv.views.NonScrollableGridView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class RelatedArticleAdapter extends BaseAdapter {

    private Context mContext;
    private List<Article.Item> mArticleModel;
    private LayoutInflater mInflater;

    /**
     * Only the context and inflater are kept here; the list argument is not stored, so rows appear
     * only after setModel.
     */
    public RelatedArticleAdapter(Context mContext, List<Article.Item> mArticleModel) {
        this.mContext = mContext;
        this.mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    /**
     * The list is held by reference, not copied.
     */
    public void setModel(List<Article.Item> mArticleModel) {
        this.mArticleModel = mArticleModel;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        if (mArticleModel == null) {
            return 0;
        } else {
            return this.mArticleModel.size();
        }
    }

    @Override
    public Article.Item getItem(int i) {
        if (mArticleModel == null) {
            return null;
        } else {
            return this.mArticleModel.get(i);
        }

    }

    /**
     * Returns the held list itself, so changes made to it show up in the adapter.
     */
    public List<Article.Item> getItems() {
        if (mArticleModel == null) {
            return null;
        } else {
            return this.mArticleModel;
        }
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }



    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        // The first row uses the large article layout, the rest the compact list layout.
        if (position == 0) {
            ViewHolder holder;
            // A compact row carries no tag, so it is not reused for the lead row.
            if (view == null || view.getTag() == null) {
                view = mInflater.inflate(R.layout.row_single_article, viewGroup, false);
                holder = new ViewHolder();
                holder.image = view.findViewById(R.id.image);
                holder.txtArticleTitle = view.findViewById(R.id.txtArticleTitle);

                holder.txtArticleSubTitle = view.findViewById(R.id.txtArticleSubTitle);

                view.setTag(holder);

            } else {

                // The holder was stored in the tag when the row was inflated, and is reused.
                holder = (ViewHolder) view.getTag();

            }
            // The holder is rebound to the current item on every call, whether it was reused or
            // not.
            holder.modal = mArticleModel.get(position);
            bindTitle(holder);
        } else {

            // Compact rows ignore the recycled view and inflate a new one on every call, so no
            // holder is kept for them.
            view = mInflater.inflate(R.layout.row_single_list_article, viewGroup, false);
            ViewHolder holder = new ViewHolder();
            holder.modal = mArticleModel.get(position);

            holder.imageSingle = view.findViewById(R.id.imageSingle);
            holder.txtArticleTitle = view.findViewById(R.id.txtArticleTitle);

            bindSingleItem(holder);

        }
        return view;
    }

    /**
     * Sets the escaped headline and loads the 100x100 thumbnail into imageSingle. A null item
     * leaves the row as inflated, and any other error is swallowed.
     */
    private void bindSingleItem(ViewHolder holder) {
        try {
            if (holder.modal != null) {

                holder.txtArticleTitle.setText(Utill.escStr(holder.modal.getAlternativeHeadline()));

                try {
                    String url = Utill.Img.getUrl(Utill.Img.thumbnail_100_100, holder.modal.getFilename());

                    Picasso.get().load(url).placeholder(R.drawable.default_img).error(R.drawable.default_img).fit().into(holder.imageSingle, new com.squareup.picasso.Callback.EmptyCallback() {
                        @Override
                        public void onSuccess() {

                        }
                    });
                } catch (Exception e) {
                    Log.e("IMG", "Url error >" + e.getMessage());
                }
            }

        } catch (Exception e) {

        }

    }

    /**
     * Lead-row counterpart: fills the title and subtitle and loads the 640x420 thumbnail into
     * image. It uses the same placeholder and error drawable and swallows failures the same way.
     */
    private void bindTitle(ViewHolder holder) {
        try {
            if (holder.modal != null) {

                holder.txtArticleTitle.setText(Utill.escStr(holder.modal.getAlternativeHeadline()));
                holder.txtArticleSubTitle.setText(Utill.escStr(holder.modal.getSubTitle()));

                try {
                    String url = Utill.Img.getUrl(Utill.Img.thumbnail_640_420, holder.modal.getFilename());

                    Picasso.get().load(url).placeholder(R.drawable.default_img).error(R.drawable.default_img).fit().into(holder.image, new com.squareup.picasso.Callback.EmptyCallback() {
                        @Override
                        public void onSuccess() {
                        }
                    });

                } catch (Exception e) {
                    Log.e("IMG", "Url error >");
                }
            }

        } catch (Exception e) {

        }

    }


    /**
     * Shared by both row kinds: a lead-row holder fills image, title and subtitle, and a compact
     * one fills imageSingle and title.
     */
    private static class ViewHolder {
        public TextView txtArticleSubTitle;
        public TextView txtArticleCategory;
        public TextView txtArticleWebLink;
        public TextView txtArticleContext;
        public TextView txtArticleViewCount;
        public TextView txtArticleBookmark;
        public ImageView image;
        public ImageView imageSingle;
        public View photosHolderView;
        public NonScrollableGridView gridView;
        public Article.Item modal;
        public TextView txtArticleTime;
        public TextView txtArticleTitle;
    }

}
