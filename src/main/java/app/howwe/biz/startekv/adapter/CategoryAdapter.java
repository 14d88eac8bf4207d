/*
 * Backs a list of categories with a live name filter. The adapter keeps two lists: mModelList, the
 * caller's own list that is shown and rewritten in place, and arraylist, a copy taken at
 * construction that filter and reset rebuild it from. getView binds each row's title from the
 * shown list and tags the row with its item.
 */
package app.howwe.biz.startekv.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.howwe.biz.startekv.R;
import app.howwe.biz.startekv.api.model.Category;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CategoryAdapter extends BaseAdapter {

    private Context mContext;
    private List<Category.Item> mModelList;
    private List<Category.Item> arraylist;
    private LayoutInflater mInflater;

    @Override
    public int getCount() {
        return this.mModelList.size();
    }

    @Override
    public Category.Item getItem(int i) {
        return this.mModelList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    /**
     * Matching is a case-insensitive substring test on the name in the default locale; for example
     * "sp" keeps "Sport" and "Esports". An empty query restores every item, and a null text throws
     * at toLowerCase.
     */
    public void filter(String text) {
        Log.e("SEARCH", " >> " + text);
        text = text.toLowerCase(Locale.getDefault());
        // Clearing mModelList also clears the caller's list, since it is the same object.
        mModelList.clear();
        if (text.length() == 0) {
            mModelList.addAll(arraylist);
        } else {
            for (Category.Item wp : arraylist) {
                if (wp.getName().toLowerCase(Locale.getDefault()).contains(text)) {
                    mModelList.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }

    public CategoryAdapter(Context mContext, List<Category.Item> mModelList) {
        this.mContext = mContext;
        this.mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mModelList = mModelList;
        // A snapshot copy, so that filtering, which clears mModelList, never loses the full set.
        this.arraylist = new ArrayList<Category.Item>();
        this.arraylist.addAll(mModelList);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Any failure while binding is printed, and the view is returned as it stands.
        try {
            if (view == null) {
                view = mInflater.inflate(R.layout.row_single_category_item, viewGroup, false);
            }

            ViewHolder holder = new ViewHolder();

            holder.txtCategoryTitle = view.findViewById(R.id.txtCategoryTitle);


            // A recycled row is bound again, so its tag and name are those of item i.
            final Category.Item item = mModelList.get(i);
            view.setTag(item);
            holder.txtCategoryTitle.setText(item.getName());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Adds to the snapshot only; the shown list changes on the next filter or reset, and items
     * already present are added again.
     */
    public void setModel(List<Category.Item> mCategoryModelList) {
        this.arraylist.addAll(mCategoryModelList);
    }

    /**
     * Restores the full set without notifying the list view.
     */
    public void reset() {
        mModelList.clear();
        mModelList.addAll(arraylist);
    }


    private static class ViewHolder {
        public TextView txtArticleTime;
        public TextView txtArticleCategory;
        public TextView txtCategoryTitle;
        public Category.Item item;
    }


}
