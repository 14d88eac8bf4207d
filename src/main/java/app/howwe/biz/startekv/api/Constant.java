/*
 * Holds shared constants: a default item count of 50, base addresses for the app API, the website,
 * the mobile site and article images, endpoint addresses built from them, and option words that
 * name feeds or per-post actions.
 */
package app.howwe.biz.startekv.api;

public class Constant {
    /**
     * We use default in case we have no count included
     */

    public static final int DEFUALT_COUNT = 50;

    /**
     * Ends with a slash so the relative paths appended below, such as "category", join without a
     * separator.
     */
    public static final String _APP_DOMAIN = "http://app.news.example/";
    public static final String _WEB_DOMAIN = "https://www.news.example/";
    public static final String _MOBILE_URL = "https://mobile.news.example/";
    public static final String IMAGES_BASE = _WEB_DOMAIN + "uploads/articles/";
    public static final String CATEGORY_URL = _APP_DOMAIN + "category";

    public static final String POST_DETAILS = _APP_DOMAIN + "post/";
    public static final String LATEST_URL = _APP_DOMAIN + "latest/";

    public static final String DAIRY_URL = _APP_DOMAIN + "dairy/";
    public static final String WEEKLY_URL = _APP_DOMAIN + "weekly/";
    public static final String MONTHLY_URL = _APP_DOMAIN + "monthly/";

    public static final String CATEGORY_ROUTE_URL = _APP_DOMAIN + "category/list/";

    /**
     * Each of these four values matches the last path segment of the URL constant with the same
     * suffix above, without its trailing slash.
     */
    public static final String OPT_LATEST = "latest";
    public static final String OPT_DAIRY = "dairy";
    public static final String OPT_WEEKLY = "weekly";
    public static final String OPT_MONTHLY = "monthly";

    public static final String OPT_ALL = "all";
    public static final String OPT_LIKE = "liked";
    public static final String OPT_DISLIKE = "disliked";
    public static final String OPT_VIEW = "view";


    public static final String HOWWE_MUSIC_APP = "com.example.music";
    public static final String HOWWE_NEWS_APP_PLAYSTORE = "https://play.google.com/store/apps/details?id=com.example.music&hl=en";

    /**
     * These repeat the mobile address as literals instead of building on _MOBILE_URL, so changing
     * _MOBILE_URL does not change them.
     */
    public static final String _MUSIC = "https://mobile.news.example/music";
    public static final String _HOT100 = "https://mobile.news.example/hot100";
    public static final String _ARTIST = "https://mobile.news.example/artists";
    public static final String _VIDEOS = "https://mobile.news.example/videos";
}
