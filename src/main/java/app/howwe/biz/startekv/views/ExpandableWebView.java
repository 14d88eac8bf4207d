/*
 * A WebView that carries an expanded flag which callers set and read back; nothing in this class
 * reads the flag, so it does not change how the view draws or measures.
 */
package app.howwe.biz.startekv.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ExpandableWebView extends WebView {

    boolean expanded = false;

    private Boolean enableScroll = true;

    public ExpandableWebView(Context context) {
        super(context);
    }

    public ExpandableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isExpanded() {
        return expanded;
    }

}
