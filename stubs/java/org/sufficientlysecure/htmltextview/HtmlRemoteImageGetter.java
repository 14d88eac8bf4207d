// Stand-in for html-textview (org.sufficientlysecure:html-textview), which is not served by any reachable registry.
package org.sufficientlysecure.htmltextview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Returns an empty placeholder for each image and loads the remote image with Picasso. When the
 * bitmap arrives it is put in the placeholder and the TextView lays out its text again. A failed
 * load leaves the text as it is.
 */
public class HtmlRemoteImageGetter implements Html.ImageGetter {

    private final TextView textView;

    public HtmlRemoteImageGetter(TextView textView) {
        this.textView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        final PlaceholderDrawable placeholder = new PlaceholderDrawable();
        if (source == null || source.trim().isEmpty()) {
            return placeholder;
        }

        // Picasso holds targets weakly. The placeholder keeps the target, and the text's image
        // span keeps the placeholder, so the load lives as long as the text shows it.
        placeholder.target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                BitmapDrawable drawable = new BitmapDrawable(textView.getResources(), bitmap);
                drawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                placeholder.drawable = drawable;
                placeholder.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                placeholder.target = null;
                textView.setText(textView.getText());
            }

            @Override
            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                placeholder.target = null;
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        Picasso.get().load(source).into(placeholder.target);
        return placeholder;
    }

    /**
     * Draws the loaded image once there is one. Its bounds stay 0,0,0,0 until then.
     */
    private static class PlaceholderDrawable extends Drawable {

        Drawable drawable;
        Target target;

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
