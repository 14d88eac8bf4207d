/*
 * Checks that HowweTextView takes its font from the style in a layout. An inflated list-row title
 * under AppTheme must carry the bold Howwe typeface and not the regular one. The assertSame relies
 * on getHowwe returning the same Typeface object each time it is asked for the same style.
 */
package app.howwe.biz.startekv.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import app.howwe.biz.startekv.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class HowweTextViewTest {

    @Test
    public void layoutStyleSetsItsFontFromAssets() {
        Context context = RuntimeEnvironment.getApplication();
        // The theme is set before inflating so that style attributes resolve during inflation.
        context.setTheme(R.style.AppTheme);
        // The FrameLayout parent, with attach set to false, gives the row its layout params
        // without adding it to a parent.
        View row = LayoutInflater.from(context).inflate(R.layout.article_defualt_list_row, new FrameLayout(context), false);
        HowweTextView title = row.findViewById(R.id.title);

        assertNotNull(title.getTypeface());
        assertSame(HowweTextView.getHowwe(context, HowweTextView.Howwe.HOWWE_BOLD), title.getTypeface());
        assertNotSame(HowweTextView.getHowwe(context, HowweTextView.Howwe.HOWWE_REGULAR), title.getTypeface());
        // A number outside the Howwe styles gives no typeface, so the default one stays.
        assertNull(HowweTextView.getHowwe(context, 16));
    }
}
