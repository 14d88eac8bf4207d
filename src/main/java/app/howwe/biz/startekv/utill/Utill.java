/*
 * Static helpers used across the app: toggling progress dialogs, launching browser, email and
 * share intents, network checks, URL and string tidying, and storing API models on disk as Gson
 * JSON. It also rewrites article HTML with Jsoup, formats numbers compactly and builds relative
 * time text. No method keeps shared state apart from the read-only suffix table used by
 * coolFormat, so they can be called in any order. createTimeAgo depends on daysBetween, which
 * moves the Date it is given forward. The two HTML cleaners share their later rewrite steps and
 * differ in how they treat images and iframes.
 */
package app.howwe.biz.startekv.utill;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.util.Log;

import app.howwe.biz.startekv.R;
import app.howwe.biz.startekv.api.model.Article;
import app.howwe.biz.startekv.api.model.Category;
import app.howwe.biz.startekv.model.ImageItem;

import com.google.gson.Gson;

import java.net.InetAddress;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Headers;

import org.apache.commons.io.FilenameUtils;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class Utill {


    /**
     * Indexed by coolFormat's iteration count; each recursive step divides by another thousand and
     * moves one suffix along.
     */
    private static char[] suffixes = {'K', 'M', 'B', 'T'};

    /**
     * Checking isShowing first keeps show from being called on a dialog that is already visible;
     * hidepDialog does the same for dismiss.
     */
    public static void showpDialog(ProgressDialog pDialog) {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    public static void startWebBrowser(Context context, String url) {
        // Failures such as no app being able to open the URI are swallowed, so the call then does
        // nothing.
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
        }

    }

    public static boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            // Flags of 0 ask only whether the package exists; NameNotFoundException is the
            // not-installed answer.
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void contactDeveloper(Context mContext) {

        Intent email = new Intent(Intent.ACTION_SEND);
        String to[] = {
                "dev.one@mail.example",
                "dev.two@mail.example"

        };
        String cc[] = new String[]{"apps@mail.example"};
        email.putExtra(Intent.EXTRA_EMAIL, to);
        email.putExtra(Intent.EXTRA_CC, cc);

        email.putExtra(Intent.EXTRA_SUBJECT, "Newsly App Developer Inquiry");
        email.setType("text/plain");
        email.putExtra(Intent.EXTRA_TEXT, "Hi hope all is well, am contacting you from a newsly app . . .");
        // A chooser lets the user pick the mail app; the addresses go in as arrays because
        // EXTRA_EMAIL and EXTRA_CC take String arrays.
        mContext.startActivity(Intent.createChooser(email, "Contact Developer . . ."));
    }

    public static void openFeedBack(Context context) {
        Intent email = new Intent(Intent.ACTION_SEND);
        String to[] = {
                "info@newsly.example",
                "feedback@newsly.example"

        };
        String cc[] = new String[]{"support@newsly.example"};
        email.putExtra(Intent.EXTRA_EMAIL, to);
        email.putExtra(Intent.EXTRA_CC, cc);
        email.putExtra(Intent.EXTRA_SUBJECT, "User Feedback ");
        email.setType("text/plain");
        email.putExtra(Intent.EXTRA_TEXT, "Feel free to tell us any thing about our services . . .");

        context.startActivity(Intent.createChooser(email, "User Feedback . . ."));
    }

    public static final String PLAY_STORE = "https://play.google.com/store/apps/details?id=app.howwe.biz.startekv";

    public static void hidepDialog(ProgressDialog pDialog) {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    public static boolean isNetworkConnected( Context mContext) {
        ConnectivityManager cm = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A non-null active network means some network is up; it does not prove the internet can
        // be reached.
        return cm.getActiveNetworkInfo() != null;
    }

    public static boolean isInternetAvailable() {
        try {
            // Blocks while the host name resolves through DNS. Any failure, including one raised
            // by the platform, ends in the catch and returns false.
            InetAddress ipAddr = InetAddress.getByName("google.com");
            return !ipAddr.equals("");

        } catch (Exception e) {
            return false;
        }

    }

    public static String mobileUrl(String url) {
        // Swaps every occurrence of the prefix, not only a leading one; https URLs are left
        // unchanged.
        return url.replace("http://www.", "http://m.");
    }

    public static String clnUrl(String urrl) {
        // Each run of non-alphanumeric characters becomes one hyphen, then the result is
        // lowercased: "Hello, World!" gives "hello-world-".
        return urrl.replaceAll("[^A-Za-z0-9]+", "-").toLowerCase();
    }

    public static String getUrl(Headers header) {
        String url = null;
        try {
            // Reads a redirect target; OkHttp returns null when the header is absent, so callers
            // must handle a null result.
            url = header.get("Location");
            Log.e("RTRO_URLS", "Got th url " + url);
        } catch (Exception e) {
            Log.e("RTRO_URLS", "Fatal error ");
        }
        return url;
    }

    /**
     * Serialises the model to JSON and stores it under key. Errors are only logged, so the cache
     * entry may simply be missing afterwards.
     */
    public static void loadCache(SimpleDiskCache simpleDiskCache, Article article, String key) {
        try {
            String articleJson = new Gson().toJson(article);
            simpleDiskCache.put(key, articleJson);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("JSON", "article json error >>" + e.getMessage());
        }
    }

    public static void loadCache(SimpleDiskCache simpleDiskCache, Category article, String key) {
        try {
            String articleJson = new Gson().toJson(article);
            simpleDiskCache.put(key, articleJson);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("JSON", "article json error >>" + e.getMessage());
        }
    }

    public static String escStr(String string) {
        // Removes every backslash, e.g. the JSON-escaped "a\/b" becomes "a/b".
        return string.replace("\\", "");
    }

    public static String escStr1(String string) {
        // Removes CRLF and LF line breaks, while a lone carriage return is kept.
        return string.replaceAll("(\r\n|\n)", "");
    }

    public static void copyToClip(Context context,String text){
        try {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The clip label comes from a string resource; any failure in this block is ignored,
            // and the clipboard is then left unchanged.
            android.content.ClipData clip = android.content.ClipData.newPlainText(context.getResources().getString(R.string.copyme), text);
            clipboard.setPrimaryClip(clip);
        } catch (Exception e) {

        }

    }

    public static String coolFormat(double n, int iteration) {
        // Dropping the last two digits and then dividing by 10.0 turns the value into thousands
        // with one decimal. Tracing: 1500 gives 15 / 10.0 = 1.5, which is not round and under
        // 9.99, so the result is "1.5K". 12345 gives 12.3, which is above 9.99, so decimals are
        // trimmed to "12K". 1500000 gives 1500.0, which is not below 1000, so the method recurses
        // with iteration 1 and returns "1.5M".
        double d = ((long) n / 100) / 10.0;
        boolean isRound = (d * 10) % 10 == 0;//true if the decimal part is equal to 0 (then it's trimmed anyway)
        return (d < 1000 ? //this determines the class, i.e. 'k', 'm' etc
                ((d > 99.9 || isRound || (!isRound && d > 9.99) ? //this decides whether to trim the decimals
                        (int) d * 10 / 10 : d + "")
                        + "" + suffixes[iteration])
                : coolFormat(d, iteration + 1));

    }

    public static class Img {
        public static final String thumbnail_350_150 = "thumbnail_350_150";
        public static final String thumbnail_640_300 = "thumbnail_640_300";
        public static final String thumbnail_640_420 = "thumbnail_640_420";
        public static final String articles = "articles";
        public static final String thumbnail_100_100 = "thumbnail_100_100";
        public static final String mainX675 = "mainX675";


        /**
         * Any directory part of the file name is dropped, so "a/b/pic.jpg" becomes "pic.jpg". An
         * imgType that matches no case keeps the base articles folder, the same as the articles
         * case. A null imgType throws, because switch on a String calls its methods.
         */
        public static String getUrl(String imgType, String filname) {
            String imgUrl = "https://www.newsly.example/uploads/" + articles + "/";
            filname = org.apache.commons.io.FilenameUtils.getName(filname);
            switch (imgType) {
                case thumbnail_350_150:
                    imgUrl = "https://www.newsly.example/uploads/" + articles + "/" + "image_350/" + thumbnail_350_150 + "/";
                    break;
                case thumbnail_640_300:
                    imgUrl = "https://www.newsly.example/uploads/" + articles + "/" + "image_640/" + thumbnail_640_300 + "/";
                    break;
                case thumbnail_640_420:
                    imgUrl = "https://www.newsly.example/uploads/" + articles + "/" + "image_640/" + thumbnail_640_420 + "/";
                    break;
                case mainX675:
                    imgUrl = "https://www.newsly.example/uploads/" + articles + "/" + mainX675 + "/";
                    break;
                case articles:
                    imgUrl = "https://www.newsly.example/uploads/" + articles + "/" + "";
                    break;
                case thumbnail_100_100:
                    imgUrl = "https://www.newsly.example/uploads/" + articles + "/" + "image_100/" + thumbnail_100_100 + "/";
                    break;
            }
            return imgUrl + filname;
        }
    }

    public static List<ImageItem> getArticleContentImages(String htm) {
        List<ImageItem> imageItemList = new ArrayList<>();
        try {
            // Parsing a body fragment wraps the HTML in a full document, so body() is never null
            // here.
            Document doc = Jsoup.parseBodyFragment(htm);
            Element body = doc.body();
            Elements imgs = body.select("img");
            for (Element img : imgs) {
                String url = img.attr("src");
                String alt = img.attr("alt");
                // An empty or missing alt is replaced by a fixed label, so every ImageItem has a
                // caption. If parsing throws, the images collected so far are returned.
                alt = alt.isEmpty() ? "Newsly" : alt;
                imageItemList.add(new ImageItem(url, alt));
            }
        } catch (Exception e) {
        }
        return imageItemList;
    }

    public static String cleanArticleContent(String htm, boolean isNight) {
        String content = "Failed to get content";
        try {
            Document doc = Jsoup.parseBodyFragment(htm);
            Element body = doc.body();
            Elements imgs = body.select("img");
            for (Element e1 : imgs) {
                // Full width with the height removed keeps each image's aspect ratio on any
                // screen.
                e1.attr("width", "100%");
                e1.removeAttr("height");
                e1.attr("style", "width:100%");
            }
            Elements vids = body.select("iframe");
            for (Element vid : vids) {
                vid.attr("width", "100%");
                vid.attr("height", "480");
                vid.removeAttr("allowfullscreen");
                vid.attr("style", "width:100%");
                Element vdifIframeDivWrapper = doc.createElement("div");
                vdifIframeDivWrapper.addClass("embed-container");
                // The order here matters. replaceWith first puts the wrapper where the iframe was,
                // then appendChild moves the iframe inside it. Appending first would move the
                // iframe into the detached wrapper, and the replace would then act inside the
                // wrapper, leaving nothing in the page.
                vid.replaceWith(vdifIframeDivWrapper);
                vdifIframeDivWrapper.appendChild(vid);

            }
            Elements brs = body.select("br"); // <br>
            for (Element br : brs) {
                br.remove();
            }
            Elements strongs = body.select("strong"); // <strong>
            for (Element strong : strongs) {
                strong.tagName("b"); // change to <b>
            }
            Elements blockquotes = body.select("blockquote"); // <blockquote>
            for (Element blockquote : blockquotes) {

                // A blockquote is turned into an inline italic element with a grey colour, in
                // place of block styling.
                blockquote.tagName("i").attr("style", "color:#555;");
            }
            Elements eles = body.select("h3,h2,h1"); // headings
            for (Element hh : eles) {

                hh.tagName("span"); // change to <span>
            }
            Elements uls = body.select("div>.inner_article_link"); // inline article links
            for (Element linkDiv : uls) {
                System.out.println("linkDiv >" + linkDiv);
                Elements eleLi = linkDiv.select("a");
                String link = eleLi.text();
                // Elements.text() joins the text of every anchor matched in the div. Each anchor
                // keeps its attributes, such as href, but its inner markup is replaced by that
                // joined plain text.
                eleLi.empty().append(link);
            }
            // outerHtml includes the body tag itself. On any exception the fixed failure message
            // is returned instead.
            return body.outerHtml();
        } catch (Exception e) {
        }
        return content;
    }


    public static String cleanArticleContent(String htm) {
        String content = "Failed to get content";
        try {
            Document doc = Jsoup.parseBodyFragment(htm);
            Element body = doc.body();
            Elements vids = body.select("iframe");
            for (Element vid : vids) {
                // Iframes are renamed to br before the br pass below, so that pass removes them
                // too; swapping the two steps would leave them in place as empty br tags.
                vid.tagName("br");

            }
            Elements imgs = body.select("img");
            for (Element e1 : imgs) {
                // Images become i elements rather than being removed, so their attributes stay but
                // browsers no longer show a picture.
                e1.tagName("i");
            }

            Elements brs = body.select("br"); // <br>
            for (Element br : brs) {
                br.remove();
            }
            Elements strongs = body.select("strong"); // <strong>
            for (Element strong : strongs) {
                strong.tagName("b"); // change to <b>
            }
            Elements blockquotes = body.select("blockquote"); // <blockquote>
            for (Element blockquote : blockquotes) {

                blockquote.tagName("i").attr("style", "color:#555;");
            }
            Elements eles = body.select("h3,h2,h1"); // headings
            for (Element hh : eles) {

                hh.tagName("span"); // change to <span>
            }
            Elements uls = body.select("div>.inner_article_link"); // inline article links
            for (Element linkDiv : uls) {
                System.out.println("linkDiv >" + linkDiv);
                Elements eleLi = linkDiv.select("a");
                String link = eleLi.text();
                eleLi.empty().append(link);
            }
            return body.outerHtml();
        } catch (Exception e) {
        }
        return content;
    }


    public static String createTimeAgo(String pastTime) {
        // Locale.US lets English day and month names parse whatever the device language is, e.g.
        // "Tue, 05 Mar 2019 10:00:00 GMT".
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
        String time = "a minute ago";
        try {
            Date date = sdf.parse(pastTime);

            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
            String dateText = dateFormat.format(date);

            // The timestamp must be taken before daysBetween runs, because that call moves date
            // forward.
            Timestamp timeStampDate = new Timestamp(date.getTime());

            Date current = new Date();
            Timestamp tsCurrent = new Timestamp(current.getTime());

            long expiresSeconds = (tsCurrent.getTime() / 1000) - (timeStampDate.getTime() / 1000);
            int expiresMinutes = (int) (expiresSeconds / 60);
            int expiresHours = (int) (expiresSeconds / 3600);
            // daysBetween counts whole steps until the date passes now, which rounds up, so 1 is
            // subtracted. For a post 30 hours old the count is 2, giving 1 and " 1 days ago". For
            // one 5 hours old the count is 1, giving 0, so the hours branch gives " 5 hour(s)
            // ago".
            int expiresDays = daysBetween(date, new Date()) - 1;

            // Each result starts with a space. A future date makes every value 0 or below, so the
            // default "a minute ago" is kept. If parsing fails, the input string is returned
            // unchanged.
            if (expiresDays > 0) {
                time = " " + expiresDays + " days ago";
            } else if (expiresHours > 0) {
                time = " " + expiresHours + " hour(s) ago";
            } else if (expiresMinutes > 0) {
                time = " " + expiresMinutes + " minute(s) ago";
            } else if (expiresSeconds > 0) {
                time = " " + expiresSeconds + " second(s) ago";
            }
            return time;

        } catch (ParseException e) {
            e.printStackTrace();
            return pastTime;
        }
    }

    /**
     * Mutates d1, so callers who still need that date must read it first. Returns 0 when d1 is not
     * before d2, and the loop runs once per day in between.
     */
    public static int daysBetween(Date d1, Date d2) {
        int daysDiff = 0;

        // advances d1 a day at a time until it passes d2
        while (d1.before(d2)) {
            d1.setTime(d1.getTime() + 86400000);
            daysDiff++;
        }
        return daysDiff;
    }

    public static void share(Context context, String subject, String title, String body) {
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // Marks the launched chooser so it is cleared from the task when the task is reset, and
        // the app is not shown on it when reopened from the launcher.
        sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
        context.startActivity(Intent.createChooser(sharingIntent, title));
    }
}
