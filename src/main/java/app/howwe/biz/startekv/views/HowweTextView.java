/*
 * A TextView that draws its text in one of sixteen bundled font styles. The style comes from a
 * howweStyle layout attribute or from setHowweTypeface, and is mapped to a font file under
 * assets/fonts. Each style's Typeface is loaded from assets on first use and kept in static fields
 * of the nested Howwe class, so all instances in the process share one Typeface per style. Any
 * style value outside the constants resolves to null.
 */
package app.howwe.biz.startekv.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import app.howwe.biz.startekv.R;

public class HowweTextView extends TextView {

    public HowweTextView(Context context) {
        super(context);

        // In the layout editor preview the constructor returns before touching assets, so the
        // preview shows the default typeface.
        if (isInEditMode()) {
            return;
        }

        // With no attributes, parseAttributes falls back to HOWWE_REGULAR.
        parseAttributes(null);
    }

    public HowweTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (isInEditMode()) {
            return;
        }

        parseAttributes(attrs);
    }

    public HowweTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (isInEditMode()) {
            return;
        }

        parseAttributes(attrs);
    }

    private void parseAttributes(AttributeSet attrs) {

        // Used when there are no attributes or when the layout does not set howweStyle.
        int style = Howwe.HOWWE_REGULAR;
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.HowweTextView);
            // The attribute's values must match the Howwe constants because the int is switched on
            // directly.
            style = a.getInt(R.styleable.HowweTextView_howweStyle, Howwe.HOWWE_REGULAR);
            // The TypedArray goes back to the framework pool here, so it must not be read after
            // this line.
            a.recycle();
        }

        this.setTypeface(getHowwe(style));
    }

    /**
     * Takes one of the Howwe constants; any other value gives setTypeface a null face.
     */
    public void setHowweTypeface(int style) {
        setTypeface(getHowwe(style));
    }

    private Typeface getHowwe(int style) {
        return getHowwe(getContext(), style);
    }

    /**
     * Returns the cached Typeface for a style and loads it only when its slot is still null. For
     * example, two views that both ask for HOWWE_BOLD (2) cause one createFromAsset call, and the
     * second view gets the same object. The context is only used for its AssetManager on that
     * first load.
     */
    public static Typeface getHowwe(Context context, int style) {

        switch (style) {
            case Howwe.HOWWE_BLACK:
                if (Howwe.sHowweBlack == null)
                    Howwe.sHowweBlack = Typeface.createFromAsset(context.getAssets(), "fonts/howwe-black.ttf");
                return Howwe.sHowweBlack;
            case Howwe.HOWWE_BLACK_ITALIC:
                if (Howwe.sHowweBlackItalic == null)
                    Howwe.sHowweBlackItalic = Typeface.createFromAsset(context.getAssets(), "fonts/howwe-blackit.ttf");
                return Howwe.sHowweBlackItalic;
            case Howwe.HOWWE_BOLD:
                if (Howwe.sHowweBold == null)
                    Howwe.sHowweBold = Typeface.createFromAsset(context.getAssets(), "fonts/howwe-bold.ttf");
                return Howwe.sHowweBold;
            case Howwe.HOWWE_BOLD_ITALIC:
                if (Howwe.sHowweBoldItalic == null)
                    Howwe.sHowweBoldItalic = Typeface.createFromAsset(context.getAssets(), "fonts/howwe-boldit.ttf");
                return Howwe.sHowweBoldItalic;
            case Howwe.HOWWE_BOLD_CONDENSED:
                if (Howwe.sHowweBoldCondensed == null)
                    Howwe.sHowweBoldCondensed = Typeface.createFromAsset(context.getAssets(), "fonts/howwe-heavy.ttf");
                return Howwe.sHowweBoldCondensed;
            case Howwe.HOWWE_BOLD_CONDENSED_ITALIC:
                if (Howwe.sHowweBoldCondensedItalic == null)
                    Howwe.sHowweBoldCondensedItalic = Typeface.createFromAsset(context.getAssets(),
                            "fonts/howwe-heavyit.ttf");
                return Howwe.sHowweBoldCondensedItalic;
            case Howwe.HOWWE_CONDENSED:
                if (Howwe.sHowweCondensed == null)
                    Howwe.sHowweCondensed = Typeface.createFromAsset(context.getAssets(), "fonts/howwe-heavy.ttf");
                return Howwe.sHowweCondensed;
            case Howwe.HOWWE_CONDENSED_ITALIC:
                if (Howwe.sHowweCondensedItalic == null)
                    Howwe.sHowweCondensedItalic = Typeface.createFromAsset(context.getAssets(),
                            "fonts/howwe-heavyit.ttf");
                return Howwe.sHowweCondensedItalic;
            case Howwe.HOWWE_ITALIC:
                if (Howwe.sHowweItalic == null)
                    Howwe.sHowweItalic = Typeface.createFromAsset(context.getAssets(), "fonts/howwe-italic.ttf");
                return Howwe.sHowweItalic;
            case Howwe.HOWWE_LIGHT:
                if (Howwe.sHowweLight == null)
                    Howwe.sHowweLight = Typeface.createFromAsset(context.getAssets(), "fonts/howwe-light.ttf");
                return Howwe.sHowweLight;
            case Howwe.HOWWE_LIGHT_ITALIC:
                if (Howwe.sHowweLightItalic == null)
                    Howwe.sHowweLightItalic = Typeface.createFromAsset(context.getAssets(), "fonts/howwe-lightit.ttf");
                return Howwe.sHowweLightItalic;
            case Howwe.HOWWE_MEDIUM:
                if (Howwe.sHowweMedium == null)
                    Howwe.sHowweMedium = Typeface.createFromAsset(context.getAssets(), "fonts/howwe-medium.ttf");
                return Howwe.sHowweMedium;
            case Howwe.HOWWE_MEDIUM_ITALIC:
                if (Howwe.sHowweMediumItalic == null)
                    Howwe.sHowweMediumItalic = Typeface.createFromAsset(context.getAssets(), "fonts/howwe-mediumit.ttf");
                return Howwe.sHowweMediumItalic;
            case Howwe.HOWWE_REGULAR:
                if (Howwe.sHowweRegular == null)
                    Howwe.sHowweRegular = Typeface.createFromAsset(context.getAssets(), "fonts/howwe-regular.ttf");
                return Howwe.sHowweRegular;
            case Howwe.HOWWE_THIN:
                if (Howwe.sHowweThin == null)
                    Howwe.sHowweThin = Typeface.createFromAsset(context.getAssets(), "fonts/howwe-thin.ttf");
                return Howwe.sHowweThin;
            case Howwe.HOWWE_THIN_ITALIC:
                if (Howwe.sHowweThinItalic == null)
                    Howwe.sHowweThinItalic = Typeface.createFromAsset(context.getAssets(), "fonts/howwe-thinit.ttf");
                return Howwe.sHowweThinItalic;
        }

        // Reached for any value outside 0 to 15, since every constant has its own case that
        // returns.
        return null;
    }

    /**
     * Holds the style constants, which run from 0 to 15 with no gaps, and the per-style Typeface
     * cache. The cache fields are private, but the outer class can still read and write them
     * because Java lets an enclosing class reach a nested class's private members.
     */
    public static class Howwe {
        public static final int HOWWE_BLACK = 0;
        public static final int HOWWE_BLACK_ITALIC = 1;
        public static final int HOWWE_BOLD = 2;
        public static final int HOWWE_BOLD_ITALIC = 3;
        public static final int HOWWE_BOLD_CONDENSED = 4;
        public static final int HOWWE_BOLD_CONDENSED_ITALIC = 5;
        public static final int HOWWE_CONDENSED = 6;
        public static final int HOWWE_CONDENSED_ITALIC = 7;
        public static final int HOWWE_ITALIC = 8;
        public static final int HOWWE_LIGHT = 9;
        public static final int HOWWE_LIGHT_ITALIC = 10;
        public static final int HOWWE_MEDIUM = 11;
        public static final int HOWWE_MEDIUM_ITALIC = 12;
        public static final int HOWWE_REGULAR = 13;
        public static final int HOWWE_THIN = 14;
        public static final int HOWWE_THIN_ITALIC = 15;
        /**
         * Each slot stays null until its style is first requested through getHowwe, then keeps
         * that Typeface for the life of the process.
         */
        private static Typeface sHowweBlack;
        private static Typeface sHowweBlackItalic;
        private static Typeface sHowweBold;
        private static Typeface sHowweBoldItalic;
        private static Typeface sHowweBoldCondensed;
        private static Typeface sHowweBoldCondensedItalic;
        private static Typeface sHowweCondensed;
        private static Typeface sHowweCondensedItalic;
        private static Typeface sHowweItalic;
        private static Typeface sHowweLight;
        private static Typeface sHowweLightItalic;
        private static Typeface sHowweMedium;
        private static Typeface sHowweMediumItalic;
        private static Typeface sHowweRegular;
        private static Typeface sHowweThin;
        private static Typeface sHowweThinItalic;
    }
}
