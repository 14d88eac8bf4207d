/*
 * Feeds a RecyclerView with article rows mixed with native express ad slots. getItemViewType picks
 * the slot kind from the position alone. onCreateViewHolder inflates the matching layout and, for
 * ad kinds, starts an ad request at once. onBindViewHolder fills only article rows from the shared
 * article list. MyViewHolder looks up its child views only for article rows, and its bind method
 * sends taps to the OnItemClickListener given at construction and wires up the share button. Ads
 * and articles share one index space, so the item count is the article list size.
 */
package app.howwe.biz.startekv.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import app.howwe.biz.startekv.R;
import app.howwe.biz.startekv.api.model.Article;
import app.howwe.biz.startekv.utill.Utill;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ArticlesAdapter extends RecyclerView.Adapter<ArticlesAdapter.MyViewHolder> implements View.OnClickListener {
    /**
     * Scratch slot for the row inflated in onCreateViewHolder, reset on each call; inside
     * MyViewHolder the holder's own inherited itemView field hides this one.
     */
    View itemView = null;
    /**
     * The caller's list object, not a copy; positions index it directly, ad positions included.
     */
    private List<Article.Item> articleList;
    private Context context;
    /**
     * View type codes returned by getItemViewType and compared in onCreateViewHolder,
     * onBindViewHolder and MyViewHolder, so they must stay distinct from each other.
     */
    private static final int CONTENT_TYPE = 0;
    private int AD_TYPE = 210;
    private static final int AD_APP_INSTALL_TYPE = 211;
    private static final int AD_TOP = 212;
    /**
     * Receives article taps; bind passes it to every bound content row.
     */
    private final OnItemClickListener listener;

    public ArticlesAdapter(List<Article.Item> articleList, Context context, OnItemClickListener listener) {
        this.articleList = articleList;
        this.context = context;
        this.listener = listener;
    }


    @Override
    public int getItemViewType(int position) {
        // Every fifth position is an ad. Odd multiples of five (5, 15, 25) get the large express
        // ad and even ones (0, 10, 20) get the small one, so the first row is always an ad. The
        // article stored at an ad position is not shown.
        if (position % 5 == 0 && position % 2 != 0) {
            return AD_TYPE;
        } else if (position % 5 == 0 && position % 2 == 0) {
            return AD_APP_INSTALL_TYPE;
        } else {
            return CONTENT_TYPE;
        }
    }


    @Override
    public int getItemCount() {
        // Ad slots are taken out of the article list, not added to it; with 12 articles, positions
        // 0, 5 and 10 are ads and 9 articles appear.
        return articleList.size();
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent,
                                           int viewType) {


        itemView = null;
        // Ads are requested once, when the holder is created, not at bind time; a recycled ad
        // holder keeps the ad it already loaded.
        if (viewType == AD_TYPE) {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.express_ad_content, parent, false);
            NativeExpressAdView adView =
                    itemView.findViewById(R.id.adView);
            AdRequest request = new AdRequest.Builder().build();
            adView.loadAd(request);
        } else if (viewType == AD_APP_INSTALL_TYPE) {
            // Even multiples of five, including position 0, use the small express layout.
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.express_sml_ad_content, parent, false);
            NativeExpressAdView adView =
                    itemView.findViewById(R.id.adView);

            AdRequest request = new AdRequest.Builder()
                    .build();
            adView.loadAd(request);
        } else {
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.article_defualt_list_row, parent, false);
            // The adapter's own onClick is set here first; bind later replaces it with the item
            // listener on every bound content row.
            itemView.setOnClickListener(this);

        }
        // viewType tells the holder whether to look up article views; ad holders leave those
        // fields null.
        return new MyViewHolder(itemView, viewType);
    }


    /**
     * Inflates the content ad layout under parent and shows only the headline. The headline is
     * registered as the ad's asset view before the ad object is attached and the view is added to
     * parent.
     */
    private void displayContentAd(ViewGroup parent,
                                  NativeContentAd ad) {

        LayoutInflater inflater =
                (LayoutInflater) parent.getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        NativeContentAdView adView = (NativeContentAdView) inflater
                .inflate(R.layout.ad_content, parent);

        TextView headlineView = adView.findViewById(R.id.contentad_headline);
        headlineView.setText(ad.getHeadline());
        adView.setHeadlineView(headlineView);

        adView.setNativeAd(ad);
        parent.addView(adView);
    }

    /**
     * Fills an app-install ad layout in a fixed order. First each asset view is registered with
     * the ad view. Then text, icon and the first image are copied from the ad, and optional fields
     * are shown or hidden. The ad object is attached last.
     */
    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
                                          ViewGroup viewGroup) {
        LayoutInflater inflater =
                (LayoutInflater) viewGroup.getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        NativeAppInstallAdView adView =
                (NativeAppInstallAdView) inflater.inflate(R.layout.ad_app_install,
                        viewGroup);


        adView.setHeadlineView(adView.findViewById(R.id.appinstall_headline));
        adView.setImageView(adView.findViewById(R.id.appinstall_image));
        adView.setBodyView(adView.findViewById(R.id.appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.appinstall_app_icon));
        adView.setPriceView(adView.findViewById(R.id.appinstall_price));
        adView.setStarRatingView(adView.findViewById(R.id.appinstall_stars));
        adView.setStoreView(adView.findViewById(R.id.appinstall_store));


        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());

        Log.e("AD", "nativeAppInstallAd.getHeadline() >" + nativeAppInstallAd.getHeadline());

        List<NativeAd.Image> images = nativeAppInstallAd.getImages();
        // Only the first image is used; with no images the image view keeps what the layout gave
        // it.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }


        // Missing optional fields are made INVISIBLE rather than GONE, so the layout keeps their
        // space; store and star rating below follow the same rule.
        if (nativeAppInstallAd.getPrice() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAppInstallAd.getPrice());
        }

        if (nativeAppInstallAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAppInstallAd.getStore());
        }

        if (nativeAppInstallAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAppInstallAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }


        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAppInstallAd);

        // Add the AdView to the view hierarchy.
        viewGroup.addView(adView);
    }

    /**
     * Same pattern as the app-install view, applied to a content ad: assets are registered, text
     * and the first image are copied, and the logo is shown only when the ad has one.
     */
    private void populateContentAdView(NativeContentAd nativeContentAd,
                                       ViewGroup adFrame) {


        LayoutInflater inflater =
                (LayoutInflater) adFrame.getContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        NativeContentAdView adView = (NativeContentAdView) inflater
                .inflate(R.layout.ad_content, adFrame);


        adView.setHeadlineView(adView.findViewById(R.id.contentad_headline));
        adView.setImageView(adView.findViewById(R.id.contentad_image));
        adView.setBodyView(adView.findViewById(R.id.contentad_body));
        adView.setCallToActionView(adView.findViewById(R.id.contentad_call_to_action));
        adView.setLogoView(adView.findViewById(R.id.contentad_logo));
        adView.setAdvertiserView(adView.findViewById(R.id.contentad_advertiser));


        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView) adView.getAdvertiserView()).setText(nativeContentAd.getAdvertiser());

        Log.e("AD", "nativeContentAd.getHeadline() >" + nativeContentAd.getHeadline());

        List<NativeAd.Image> images = nativeContentAd.getImages();
        if (images.size() > 0) {
            ((ImageView) adView.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }

        NativeAd.Image logoImage = nativeContentAd.getLogo();
        // A null logo hides the logo view but keeps its space.
        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeContentAd);
    }


    /**
     * Builds a native ad loader for the unit id in the native_ad_unit_lg string resource and asks
     * for app-install ads, content ads or both, depending on the flags. The loaded ad is drawn
     * into view, which must match the ad kind (NativeAppInstallAdView or NativeContentAdView) or
     * the cast throws. A failed load only shows a short toast with the error code.
     */
    private void refreshAd(boolean installAd, boolean contentAd, final View view) {
        AdLoader.Builder builder = new AdLoader.Builder(context,
                context.getResources().getString(R.string.native_ad_unit_lg));

        if (installAd) {
            builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                    NativeAppInstallAdView adView = (NativeAppInstallAdView) view;
                    populateAppInstallAdView(nativeAppInstallAd, adView);
                }
            });
        }

        if (contentAd) {
            builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                    NativeContentAdView adView = (NativeContentAdView) view;
                    populateContentAdView(nativeContentAd, adView);
                }
            });

        }
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Toast.makeText(context, "Failed to load native ad: "
                        + errorCode, Toast.LENGTH_SHORT).show();
            }
        }).build();

        // Loading is asynchronous; the listeners above run when an ad arrives.
        adLoader.loadAd(new AdRequest.Builder().build());
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Only article rows are bound here; ad rows were filled when they were created and fall
        // through to the default branch.
        switch (getItemViewType(position)) {
            case CONTENT_TYPE:
                final Article.Item model = articleList.get(position);
                holder.title.setText(Utill.escStr(model.getAlternativeHeadline()));
                holder.categoryname.setText(model.getCat_page_name());
                holder.subtitle.setText(Utill.escStr(model.getSubTitle()));
                // getViews() must not be null here, since longValue() is called on it.
                holder.tvViewCounter.setText(Utill.coolFormat(model.getViews().longValue(), 0));

                // The listeners capture position, so a tap reports the position the row had when
                // it was bound.
                holder.bind(model, articleList, listener, position);
                // Errors while building the URL are caught and logged, so one bad filename does
                // not stop binding. Picasso shows default_img while loading and on failure, scaled
                // to fit the image view.
                try {
                    String url = Utill.Img.getUrl(Utill.Img.thumbnail_640_300, model.getFilename());
                    Picasso.get().load(url).placeholder(R.drawable.default_img).error(R.drawable.default_img).fit().into(holder.articleImageView, new com.squareup.picasso.Callback.EmptyCallback() {
                        @Override
                        public void onSuccess() {

                        }
                    });
                } catch (Exception e) {
                    Log.e("IMG", "Url error >");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {


    }


    public interface OnItemClickListener {
        void onItemClick(Article.Item item, List<Article.Item> list, int position);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView subtitle;
        public TextView categoryname;
        public ImageView articleImageView;
        public TextView tvViewCounter;
        public TextView btnShare;

        public MyViewHolder(View view, int viewType) {
            super(view);

            // Only article rows have these views; for ad types every field stays null, so bind
            // must only be called for CONTENT_TYPE rows.
            if (viewType == CONTENT_TYPE) {
                title = view.findViewById(R.id.title);
                categoryname = view.findViewById(R.id.categoryname);
                subtitle = view.findViewById(R.id.subtitle);
                articleImageView = view.findViewById(R.id.itemArticle);
                tvViewCounter = view.findViewById(R.id.tvViewCounter);
                btnShare = view.findViewById(R.id.btnShare);

            }


        }

        /**
         * Gives the subtitle, title, image and the whole row one listener that reports the item,
         * list and position. Also makes the share button send the item title with a link.
         */
        public void bind(final Article.Item item, final List<Article.Item> list, final OnItemClickListener listener, final int position) {
            View.OnClickListener onClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item, list, position);
                }
            };

            subtitle.setOnClickListener(onClickListener);
            title.setOnClickListener(onClickListener);
            articleImageView.setOnClickListener(onClickListener);
            // itemView here is the holder's own root view, not the adapter field of the same name;
            // this replaces the adapter-level listener set at creation.
            itemView.setOnClickListener(onClickListener);

            btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The link path joins the category page name, the article id and the
                    // alternative headline after Utill.clnUrl.
                    Utill.share(context, "Via APP -" + item.getTitle(),
                            item.getTitle(),
                            "https://mobile.newsportal.example/news/" + item.getCat_page_name() + "/" + item.getArt_id() + "/" + Utill.clnUrl(item.getAlternativeHeadline()));
                }
            });
        }


    }

}
