/*
 * ArrayAdapter over ImageItems for a grid: getView reuses a recycled cell or inflates the layout
 * passed to the constructor, then has Picasso load the item's image URL into the cell's image
 * view.
 */
package app.howwe.biz.startekv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import app.howwe.biz.startekv.R;
import app.howwe.biz.startekv.model.ImageItem;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * The photo grid of an article: one image cell per ImageItem.
 */
public class PhotoGridViewAdapter extends ArrayAdapter<ImageItem> {
    /**
     * Inflated for each new cell; it must hold a view with the id image.
     */
    private int layoutResourceId;

    public PhotoGridViewAdapter(Context context, int layoutResourceId, List<ImageItem> data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reusing convertView saves an inflate; Picasso cancels the earlier request on the same
        // ImageView when it starts the new one, so a recycled cell doesn't show the old image.
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
        }
        ImageView image = row.findViewById(R.id.image);
        // The default image shows while loading and on error.
        Picasso.get().load(getItem(position).getImageurl())
                .placeholder(R.drawable.default_img)
                .error(R.drawable.default_img)
                .into(image);
        return row;
    }
}
