/*
 * A ListView that, unless its height is EXACTLY fixed, sizes itself to fit its items so they all
 * show without inner scrolling, for example inside a scrolling parent. It measures up to 99 items,
 * adds one divider height per measured item, and then clamps the total to an AT_MOST limit.
 */
package app.howwe.biz.startekv.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class NestedListView extends ListView {

    private static final int MAXIMUM_LIST_ITEMS_VIEWABLE = 99;

    public NestedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Super runs first so that getMeasuredWidth, and in the EXACTLY case getMeasuredHeight,
        // already hold values when setMeasuredDimension runs at the end.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);

        int calculatedHeight;

        if (heightMode != View.MeasureSpec.EXACTLY) {

            ListAdapter listAdapter = getAdapter();

            // A missing or empty adapter gives a height of 0.
            if (listAdapter == null || listAdapter.isEmpty()) {
                calculatedHeight = 0;
            } else {
                View listItem = null;
                int listItemsMeasuredHeight = 0;
                int adapterCount = listAdapter.getCount();
                for (int i = 0; i < adapterCount; i++) {
                    // Items at index 99 and above are skipped but still counted by the loop. For
                    // example, 3 items of 40px with a 2px divider give 120 + 2 * 3 = 126.
                    if (i < MAXIMUM_LIST_ITEMS_VIEWABLE) {
                        // Passing null as convertView makes the adapter build a new view for each
                        // measurement.
                        listItem = listAdapter.getView(i, null, this);

                        if (listItem instanceof ViewGroup) {
                            listItem.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
                        }

                        // The item is measured with the list's own specs, so under AT_MOST each
                        // item's height is bounded by heightSize.
                        listItem.measure(widthMeasureSpec, heightMeasureSpec);

                        listItemsMeasuredHeight += listItem.getMeasuredHeight();
                    }
                }

                // dividers are only counted for the items that were measured
                calculatedHeight = listItemsMeasuredHeight + (getDividerHeight() * Math.min(adapterCount, MAXIMUM_LIST_ITEMS_VIEWABLE));
            }

            // Only AT_MOST clamps: 126 with an AT_MOST limit of 100 becomes 100, while UNSPECIFIED
            // keeps 126.
            if (heightMode == View.MeasureSpec.AT_MOST && calculatedHeight > heightSize) {
                if (calculatedHeight > heightSize) {
                    calculatedHeight = heightSize;
                }
            }
        } else {
            // For an EXACTLY height, the size that super computed is kept.
            calculatedHeight = getMeasuredHeight();
        }

        setMeasuredDimension(getMeasuredWidth(), calculatedHeight);
    }
}
