/*
 * Loads and shows ads from two SDKs, Facebook Audience Network and Appodeal, into views the caller
 * passes in, with an in-app upgrade banner as a fallback. The Facebook paths create a NativeAd,
 * and when its listener reports a load for that same instance, one of two renderers inflates a
 * layout into the container and registers its clickable views. Most Appodeal paths initialize the
 * SDK for one ad type if needed, turn auto-caching off, install callbacks and then request a
 * cache, so the callbacks react to the load they start. Appodeal callbacks are set per ad type
 * through static setters, so a later call replaces those an earlier call installed. The static
 * isShow flag links a request to show with the next rewarded-video load.
 */
package com.apps.best.alarm.clocks.ads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.BannerCallbacks;
import com.appodeal.ads.BannerView;
import com.appodeal.ads.InterstitialCallbacks;
import com.appodeal.ads.NativeAdView;
import com.appodeal.ads.NativeCallbacks;
import com.appodeal.ads.NativeIconView;
import com.appodeal.ads.NativeMediaView;
import com.appodeal.ads.RewardedVideoCallbacks;
import com.apps.best.alarm.clocks.Adlistener;
import com.apps.best.alarm.clocks.App;
import com.apps.best.alarm.clocks.R;
import com.apps.best.alarm.clocks.billing.BillingHelper;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;

import java.util.ArrayList;
import java.util.List;

public class AdHelper {
    /**
     * Appodeal application key passed to every Appodeal.initialize call in this class; it is
     * public, so other code can read or change it before the first load.
     */
    public static String appodeal_key = "YOUR_APPODEAL_APP_KEY";
    /**
     * Private and only read here, so its initial value decides whether the Facebook paths register
     * a test device before loading.
     */
    private static boolean isTestMode = false;
    /**
     * Facebook placement id for every NativeAd built here; initFb skips SDK initialization when it
     * is null or empty, and addNativeWidgetFacebookBanner reports failure at once in that case.
     */
    private static String placementFB = "YOUR_FB_PLACEMENT_ID";
    /**
     * Requests that the next rewarded video be shown as soon as it loads; the loaded callback in
     * loadRewardVideo reads it and resets it to false after showing, so one request yields at most
     * one show.
     */
    public static boolean isShow = false;

    /**
     * Requests one Facebook native ad and, once it loads, renders it through naviteBanner into the
     * fb_native layout. A load error goes to adlistener.adListenerFailed; on success the listener
     * is not called. Loading is asynchronous, so the method returns before anything appears in the
     * container.
     */
    public static void addNativeAd(final ViewGroup container, final Adlistener adlistener) {
        initFb();
        final NativeAd nativeAd = new NativeAd(App.getContext(), placementFB);

        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {



            }

            @Override
            public void onError(Ad ad, AdError adError) {
                adlistener.adListenerFailed();
            }

            @Override
            public void onAdLoaded(Ad ad) {

                // The listener belongs to this one NativeAd; when the callback carries null or a
                // different ad, nothing is rendered and the caller is not notified.
                if(ad==null||nativeAd!=ad){

                }else {

                    // Removes whatever background the container had before the ad layout replaces
                    // its children.
                    container.setBackground(null);
                    naviteBanner(nativeAd, container);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {


            }

            @Override
            public void onLoggingImpression(Ad ad) {


            }
        };

        // Registered before loadAd so the test device setting is in place for this request.
        if (isTestMode) {
            AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID");
        }
        nativeAd.loadAd(
                nativeAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());

    }
    /**
     * Same flow as addNativeAd, but renders through onFbNativeBannerLoaded into the
     * fb_native_banner layout, and reports failure through adListenerFailed before touching the
     * SDK when no placement id is set.
     */
    public static void addNativeWidgetFacebookBanner(final ViewGroup container, final Adlistener adlistener) {
        if (placementFB == null || placementFB.isEmpty()) {
            adlistener.adListenerFailed();
            return;
        }
        initFb();
        final NativeAd nativeAd = new NativeAd(App.getContext(), placementFB);

        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {



            }

            @Override
            public void onError(Ad ad, AdError adError) {
                adlistener.adListenerFailed();
            }

            @Override
            public void onAdLoaded(Ad ad) {

                if(ad==null||nativeAd!=ad){

                }else {

                    container.setBackground(null);
                    onFbNativeBannerLoaded(nativeAd, container);
                }
            }

            @Override
            public void onAdClicked(Ad ad) {


            }

            @Override
            public void onLoggingImpression(Ad ad) {


            }
        };

        if (isTestMode) {
            AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID");
        }
        nativeAd.loadAd(
                nativeAd.buildLoadAdConfig()
                        .withAdListener(nativeAdListener)
                        .build());

    }

    /**
     * Initializes Audience Network only when a placement id exists; both Facebook load paths call
     * it before creating their NativeAd, so it runs once for each load request.
     */
    public static void initFb() {

        if (placementFB != null && placementFB.length() > 0)
            AudienceNetworkAds.initialize(App.getContext());
    }


    // APPODEAL Ads

    public static void loadAppodealBanner(Activity activity, boolean consent, ViewGroup container,BannerView banner){
        // Initializes Appodeal for banners only on first use, then turns auto-caching off so a
        // banner loads only through the cache call at the end of this method.
        if (!Appodeal.isInitialized(Appodeal.BANNER))
            Appodeal.initialize(activity, appodeal_key, Appodeal.BANNER, consent);
        Appodeal.setAutoCache(Appodeal.BANNER, false);
        Appodeal.setTesting(false);
        // Tells Appodeal which view id in the activity layout receives the banner when BANNER_VIEW
        // is shown.
        Appodeal.setBannerViewId(R.id.appodealBannerView);
        Log.e("apodeal", " initialize banner");
        // A loaded banner is shown right away; either a load failure or a show failure replaces
        // the Appodeal view with the in-app upgrade banner in container.
        Appodeal.setBannerCallbacks(new BannerCallbacks() {
            @Override
            public void onBannerLoaded(int i, boolean b) {

                // Shows only when the SDK reports a cached banner, yet the banner view becomes
                // visible whether or not show was called.
                if (Appodeal.isLoaded(Appodeal.BANNER)) {

                    Appodeal.show(activity, Appodeal.BANNER_VIEW);

                }

                banner.setVisibility(View.VISIBLE);
                Log.e("apodeal", " onBannerLoaded");
            }

            @Override
            public void onBannerFailedToLoad() {
                // On a load failure the Appodeal view is hidden and container is filled by
                // loadProBanner, so the slot shows the upgrade offer instead of staying blank.
                banner.setVisibility(View.GONE);
                container.setVisibility(View.VISIBLE);
                loadProBanner(container);
                Log.e("apodeal", " onBannerFailedToLoad");
            }

            @Override
            public void onBannerShown() {
                Log.e("apodeal", " onBannerShown");
            }

            @Override
            public void onBannerShowFailed() {
                // Same fallback as a load failure: hide the Appodeal view and show the upgrade
                // banner in container.
                banner.setVisibility(View.GONE);
                container.setVisibility(View.VISIBLE);
                loadProBanner(container);
                Log.e("apodeal", " onBannerShowFailed");
            }

            @Override
            public void onBannerClicked() {
                Log.e("apodeal", " onBannerClicked");
            }

            @Override
            public void onBannerExpired() {
                Log.e("apodeal", " onBannerExpired");
            }
        });


        // Asks Appodeal to cache 3 banners; with auto-cache off this is the only load trigger, and
        // it comes after setBannerCallbacks so those callbacks receive its result.
        Appodeal.cache(activity, Appodeal.BANNER, 3);
    }

    /**
     * Replaces everything in the container with the pro_banner layout, and sends both a tap on its
     * getProBtn and a tap on the container itself to the subscription screen opened with the
     * application context. Each call inflates a fresh copy and sets new listeners in place of the
     * old ones.
     */
    public static void loadProBanner(ViewGroup conteiner){
        // attachToRoot is false so the layout params come from the container, while the view
        // itself is added only after the old children are removed.
        View view = LayoutInflater.from(conteiner.getContext()).inflate(R.layout.pro_banner, conteiner, false);
        conteiner.removeAllViews();
        conteiner.addView(view);
        // The search runs inside the container, which now holds only the new layout, so it finds
        // the button just added.
        View btn = conteiner.findViewById(R.id.getProBtn);
        btn.setOnClickListener(v -> {
            BillingHelper.openSubscriptionActivity(App.getContext());
        });
        conteiner.setOnClickListener(v -> {
            BillingHelper.openSubscriptionActivity(App.getContext());
        });

    }

    /**
     * Loads one Appodeal native ad; on load, placehol is hidden, nativeView is shown and showAd
     * fills it, using parrent to find the target layout. A show failure swaps back to the
     * placeholder, while a load failure only logs, so the placeholder stays as it was.
     */
    public static void loadAppodealNative(Activity activity, boolean consent, ViewGroup placehol, View parrent, ConstraintLayout nativeView) {
        if (!Appodeal.isInitialized(Appodeal.NATIVE)) {
            Appodeal.initialize(activity, appodeal_key, Appodeal.NATIVE, consent);
        }
        Appodeal.setAutoCache(Appodeal.NATIVE, false);
        Appodeal.setTesting(false);
        Log.e("apodeal", " Appodeal.initialize");

        Appodeal.setNativeCallbacks(new NativeCallbacks() {
            @Override
            public void onNativeLoaded() {
               placehol.setVisibility(View.GONE);
               nativeView.setVisibility(View.VISIBLE);
                // nativeView is already visible here, so if showAd gets an empty list from the SDK
                // it keeps its previous children.
                showAd(parrent,activity);
                Log.e("apodeal", "onNativeLoaded");
            }

            @Override
            public void onNativeFailedToLoad() {
                Log.e("apodeal", "onNativeFailedToLoad");
            }

            @Override
            public void onNativeShown(com.appodeal.ads.NativeAd nativeAd) {
                Log.e("apodeal", "onNativeShown");
            }

            @Override
            public void onNativeShowFailed(com.appodeal.ads.NativeAd nativeAd) {
                nativeView.setVisibility(View.GONE);
                placehol.setVisibility(View.VISIBLE);
                Log.e("apodeal", "onNativeShowFailed");
            }

            @Override
            public void onNativeClicked(com.appodeal.ads.NativeAd nativeAd) {
                Log.e("apodeal", "onNativeClicked");
            }

            @Override
            public void onNativeExpired() {
                Log.e("apodeal", "onNativeExpired");
            }

        });
        // Requests 3 native ads after the callbacks are in place, the only load trigger while
        // auto-cache is off.
        Appodeal.cache(activity, Appodeal.NATIVE, 3);
    }

    /**
     * Loads an interstitial and shows it from the loaded callback, so one call both fetches and
     * displays an ad; every other callback only logs.
     */
    public static void loadInterWithCallback(Activity activity, boolean consent) {
        if (!Appodeal.isInitialized(Appodeal.INTERSTITIAL))

            Appodeal.initialize(activity, appodeal_key, Appodeal.INTERSTITIAL, consent);

        Appodeal.setAutoCache(Appodeal.INTERSTITIAL, false);
        Appodeal.setTesting(false);
        Log.e("apodeal", " Appodeal.initialize INTERSTITIAL");


        Appodeal.setInterstitialCallbacks(new InterstitialCallbacks() {
            @Override
            public void onInterstitialLoaded(boolean b) {
                Log.e("apodeal", "onInterstitialLoaded");
                // Shown with the activity captured when loadInterWithCallback was called.
                Appodeal.show(activity,Appodeal.INTERSTITIAL);

            }

            @Override
            public void onInterstitialFailedToLoad() {
                Log.e("apodeal", "onInterstitialFailedToLoad");
            }

            @Override
            public void onInterstitialShown() {
                Log.e("apodeal", "onInterstitialShown");
            }

            @Override
            public void onInterstitialShowFailed() {
                Log.e("apodeal", "onInterstitialShowFailed");
            }

            @Override
            public void onInterstitialClicked() {
                Log.e("apodeal", "onInterstitialClicked");
            }

            @Override
            public void onInterstitialClosed() {
                Log.e("apodeal", "onInterstitialClosed");
            }

            @Override
            public void onInterstitialExpired() {
                Log.e("apodeal", "onInterstitialExpired");
            }
        });

        // Requests 3 interstitials; with auto-cache off this is what triggers the load that leads
        // to the show above.
        Appodeal.cache(activity, Appodeal.INTERSTITIAL,3);

    }


    /**
     * Initializes the interstitial type and installs log-only callbacks without calling cache or
     * setAutoCache, so whether an ad loads depends on the auto-cache state left by earlier calls.
     * It also replaces any callbacks loadInterWithCallback installed, which ends that method's
     * show-on-load.
     */
    public static void loadInter(Activity activity, boolean consent) {
        if (!Appodeal.isInitialized(Appodeal.INTERSTITIAL))

            Appodeal.initialize(activity, appodeal_key, Appodeal.INTERSTITIAL, consent);

        Appodeal.setTesting(false);
        Log.e("apodeal", " Appodeal.initialize INTERSTITIAL");


        Appodeal.setInterstitialCallbacks(new InterstitialCallbacks() {
            @Override
            public void onInterstitialLoaded(boolean b) {
                Log.e("apodeal", "onInterstitialLoaded");
            }

            @Override
            public void onInterstitialFailedToLoad() {
                Log.e("apodeal", "onInterstitialFailedToLoad");
            }

            @Override
            public void onInterstitialShown() {
                Log.e("apodeal", "onInterstitialShown");
            }

            @Override
            public void onInterstitialShowFailed() {
                Log.e("apodeal", "onInterstitialShowFailed");
            }

            @Override
            public void onInterstitialClicked() {
                Log.e("apodeal", "onInterstitialClicked");
            }

            @Override
            public void onInterstitialClosed() {
                Log.e("apodeal", "onInterstitialClosed");
            }

            @Override
            public void onInterstitialExpired() {
                Log.e("apodeal", "onInterstitialExpired");
            }
        });

    }

    /**
     * Preloads a rewarded video for a screen with a button and a text view. The video is shown on
     * load only when isShow is set; finishing it stores the current time through
     * setFreeProForReward on the current user and closes the activity. The button and textView are
     * used only on the failure path.
     */
    public static void loadRewardVideo(Activity activity, boolean consent, TextView textView, LinearLayout button) {
        if (!Appodeal.isInitialized(Appodeal.REWARDED_VIDEO))
            Appodeal.initialize(activity, appodeal_key, Appodeal.REWARDED_VIDEO, consent);
        Appodeal.setAutoCache(Appodeal.REWARDED_VIDEO, false);
        Appodeal.setTesting(false);
        Log.e("apodeal", " Appodeal.initialize REWARDED_VIDEO");


        Appodeal.setRewardedVideoCallbacks(new RewardedVideoCallbacks() {

            @Override
            public void onRewardedVideoShown() {
                Log.e("apodeal", "onRewardedVideoShown");
            }

            @Override
            public void onRewardedVideoShowFailed() {
                Log.e("apodeal", "onRewardedVideoShowFailed");
            }

            @Override
            public void onRewardedVideoFinished(double amount, String name) {
                // The reward is kept as the finish time in milliseconds; the amount and name from
                // the SDK are not used.
                App.getCurrentUser().setFreeProForReward(System.currentTimeMillis());
                // The activity is finished after the timestamp is saved, so the user state is
                // updated before the screen closes.
                activity.finish();
                Log.e("apodeal", "onRewardedVideoFinished");
            }

            @Override
            public void onRewardedVideoLoaded(boolean isPrecache) {
                Log.e("apodeal", "onRewardedVideoLoaded");
                // The flag is cleared after showing so a second load callback does not show
                // another video unless something sets isShow again.
                if (isShow) {
                    Appodeal.show(activity,Appodeal.REWARDED_VIDEO);
                    isShow = false;
                }
            }

            // After a load failure, the next button tap retries through loadRewardVideoRetry. That
            // retry replaces these callbacks, so a second failure disables the button instead of
            // offering another retry.
            @Override
            public void onRewardedVideoFailedToLoad() {
                Log.e("apodeal", "onRewardedVideoFailedToLoad");
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadRewardVideoRetry(activity,consent,textView,button);
                    }
                });
            }

            @Override
            public void onRewardedVideoExpired() {
                Log.e("apodeal", "onRewardedVideoExpired");
            }

            @Override
            public void onRewardedVideoClosed(boolean b) {
                Log.e("apodeal", "onRewardedVideoClosed");
            }

            @Override
            public void onRewardedVideoClicked() {
                Log.e("apodeal", "onRewardedVideoClicked");
            }
        });
        // Requests 3 rewarded videos after the callbacks are installed; with auto-cache off this
        // is the only load trigger.
        Appodeal.cache(activity, Appodeal.REWARDED_VIDEO, 3);
    }

    /**
     * Second attempt after a failed load: same initialization, reward handling and cache request
     * as loadRewardVideo, but a successful load only logs, so the video is not shown automatically
     * and isShow is neither read nor cleared.
     */
    public static void loadRewardVideoRetry(Activity activity, boolean consent, TextView textView, LinearLayout button) {
        if (!Appodeal.isInitialized(Appodeal.REWARDED_VIDEO))
            Appodeal.initialize(activity, appodeal_key, Appodeal.REWARDED_VIDEO, consent);
        Appodeal.setAutoCache(Appodeal.REWARDED_VIDEO, false);
        Appodeal.setTesting(false);
        Log.e("apodeal", " Appodeal.initialize REWARDED_VIDEO");


        Appodeal.setRewardedVideoCallbacks(new RewardedVideoCallbacks() {

            @Override
            public void onRewardedVideoShown() {
                Log.e("apodeal", "onRewardedVideoShown");
            }

            @Override
            public void onRewardedVideoShowFailed() {
                Log.e("apodeal", "onRewardedVideoShowFailed");
            }

            @Override
            public void onRewardedVideoFinished(double amount, String name) {
                App.getCurrentUser().setFreeProForReward(System.currentTimeMillis());
                activity.finish();
                Log.e("apodeal", "onRewardedVideoFinished");
            }

            @Override
            public void onRewardedVideoLoaded(boolean isPrecache) {

                Log.e("apodeal", "onRewardedVideoLoaded");
            }

            @Override
            public void onRewardedVideoFailedToLoad() {
                // On this second failure the text view is revealed and the button disabled, and no
                // new click listener is set, so retrying ends here.
                textView.setVisibility(View.VISIBLE);
                button.setEnabled(false);
                Log.e("apodeal", "onRewardedVideoFailedToLoad");
            }

            @Override
            public void onRewardedVideoExpired() {
                Log.e("apodeal", "onRewardedVideoExpired");
            }

            @Override
            public void onRewardedVideoClosed(boolean b) {
                Log.e("apodeal", "onRewardedVideoClosed");
            }

            @Override
            public void onRewardedVideoClicked() {
                Log.e("apodeal", "onRewardedVideoClicked");
            }
        });
        // Triggers the retry load that these callbacks report on.
        Appodeal.cache(activity, Appodeal.REWARDED_VIDEO, 3);
    }



    /**
     * Renders a loaded Facebook NativeAd into container with the fb_native layout: it clears the
     * container, fills title, body, sponsored label and call to action, adds the AdChoices view,
     * then registers the layout so taps on the title and button go to the ad. addNativeAd calls it
     * from onAdLoaded, after the ad's text is available.
     */
    public static void naviteBanner(NativeAd nativeAd, ViewGroup container) {
        // Drops any earlier registration of this ad before it is bound to the new layout below.
        nativeAd.unregisterView();

        View contentStarter = LayoutInflater.from(container.getContext()).inflate(R.layout.fb_native, container, false);

        container.removeAllViews();
        container.addView(contentStarter);

        NativeAdLayout contentView = contentStarter.findViewById(R.id.parent);
        MediaView adIcon = contentStarter.findViewById(R.id.native_ad_icon_banner);
        Button adCtaButton = contentStarter.findViewById(R.id.native_ad_call_to_action_banner);

        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action; its text is set either way.
        adCtaButton.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        adCtaButton.setText(nativeAd.getAdCallToAction());

        TextView adTitle = contentStarter.findViewById(R.id.native_ad_title_banner);
        adTitle.setText(nativeAd.getAdvertiserName());

        LinearLayout adChoicesContainer = contentStarter.findViewById(R.id.ad_choices_container_banner);
        // The AdChoices view is built against the NativeAdLayout with id parent and placed in its
        // slot after that slot is cleared.
        AdOptionsView adOptionsView = new AdOptionsView(container.getContext(), nativeAd, contentView);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView);

        TextView adBody = contentStarter.findViewById(R.id.native_ad_body_banner);
        adBody.setText(nativeAd.getAdBodyText());

        TextView adSocialContext = contentStarter.findViewById(R.id.native_ad_sponsored_label_banner);
        adSocialContext.setText(nativeAd.getSponsoredTranslation());


        // Only the title and the call-to-action button are passed as clickable, so the body and
        // sponsored label do not open the ad.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(adTitle);
        clickableViews.add(adCtaButton);
        // Registers the whole inflated layout together with the media view native_add_media and
        // the icon view.
        nativeAd.registerViewForInteraction(
                contentStarter,
                (MediaView) contentStarter.findViewById(R.id.native_add_media),
                adIcon,
                clickableViews);

        // The container is made visible only after the ad layout is fully bound.
        container.setVisibility(View.VISIBLE);

    }



    /**
     * Same binding steps as naviteBanner, but inflates fb_native_banner; that layout has to
     * provide the same view ids, including parent, native_add_media and the _banner ids, for the
     * lookups to find views.
     */
    public static void onFbNativeBannerLoaded(NativeAd nativeAd, ViewGroup container) {
        nativeAd.unregisterView();
        View contentStarter = LayoutInflater.from(container.getContext()).inflate(R.layout.fb_native_banner, container, false);
        container.removeAllViews();
        container.addView(contentStarter);
        NativeAdLayout contentView = contentStarter.findViewById(R.id.parent);
        MediaView adIcon = contentStarter.findViewById(R.id.native_ad_icon_banner);
        Button adCtaButton = contentStarter.findViewById(R.id.native_ad_call_to_action_banner);
        adCtaButton.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        adCtaButton.setText(nativeAd.getAdCallToAction());
        TextView adTitle = contentStarter.findViewById(R.id.native_ad_title_banner);
        adTitle.setText(nativeAd.getAdvertiserName());
        LinearLayout adChoicesContainer = contentStarter.findViewById(R.id.ad_choices_container_banner);
        AdOptionsView adOptionsView = new AdOptionsView(container.getContext(), nativeAd, contentView);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView);
        TextView adBody = contentStarter.findViewById(R.id.native_ad_body_banner);
        adBody.setText(nativeAd.getAdBodyText());
        TextView adSocialContext = contentStarter.findViewById(R.id.native_ad_sponsored_label_banner);
        adSocialContext.setText(nativeAd.getSponsoredTranslation());
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(adTitle);
        clickableViews.add(adCtaButton);
        nativeAd.registerViewForInteraction(
                contentStarter,
                (MediaView) contentStarter.findViewById(R.id.native_add_media),
                adIcon,
                clickableViews);
        container.setVisibility(View.VISIBLE);

    }





    /**
     * Takes at most one native ad from Appodeal's cache and builds an include_native_ads view for
     * it inside the nativeview layout found under parents; nothing changes when no ad is
     * available. Each asset view is both filled and handed to the NativeAdView, and registerView
     * comes after all of them are set.
     */
    private static void showAd(View parents, Context context) {
        // Asks for 1 ad; the list can be empty, in which case the current content of nativeview is
        // left as it is.
        List<com.appodeal.ads.NativeAd> nativeAds = Appodeal.getNativeAds(1);
        if(nativeAds.size()>0) {
            ConstraintLayout root = parents.findViewById(R.id.nativeview);
            // Old children are removed only once an ad is in hand.
            root.removeAllViews();
            com.appodeal.ads.NativeAd nativeAd = nativeAds.get(0);
            // Inflated with a null parent, so it gets no layout params from a parent until addView
            // below.
            NativeAdView nativeAdView = (NativeAdView) LayoutInflater.from(context).inflate(R.layout.include_native_ads, null, false);
            // Setting title
            TextView titleTextView = nativeAdView.findViewById(R.id.tv_title);
            titleTextView.setText(nativeAd.getTitle());
            nativeAdView.setTitleView(titleTextView);
            // Setting description
            TextView descriptionTextView = nativeAdView.findViewById(R.id.tv_description);
            descriptionTextView.setText(nativeAd.getDescription());
            nativeAdView.setDescriptionView(descriptionTextView);
            // Setting call to action button
            Button ctaButton = nativeAdView.findViewById(R.id.b_cta);
            ctaButton.setText(nativeAd.getCallToAction());
            nativeAdView.setCallToActionView(ctaButton);
            // Setting big NativeAd image
            NativeMediaView nativeMediaView = nativeAdView.findViewById(R.id.appodeal_media_view_content);
            nativeAdView.setNativeMediaView(nativeMediaView);
            // Setting NativeAd icon
            NativeIconView nativeIconView = nativeAdView.findViewById(R.id.icon);
            nativeAdView.setNativeIconView(nativeIconView);
            // Setting provider view, detached from any previous parent
            View providerView = nativeAd.getProviderView(context);
            if (providerView != null) {
                // Android throws IllegalStateException when addView receives a view that still has
                // a parent, so the provider view is detached first.
                if (providerView.getParent() != null && providerView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) providerView.getParent()).removeView(providerView);
                }
                FrameLayout optionsView = nativeAdView.findViewById(R.id.provider_view);
                optionsView.addView(providerView);
            }
            // Called whether or not the SDK returned a provider view.
            nativeAdView.setProviderView(providerView);
            // Setting rating
            RatingBar ratingBar = nativeAdView.findViewById(R.id.rb_rating);
            // Ratings of 0 or below leave the bar at its layout visibility; a step size of 0.1
            // lets a rating such as 4.3 appear as a partial star instead of snapping to a coarser
            // step.
            if (nativeAd.getRating() > 0) {
                ratingBar.setRating(nativeAd.getRating());
                ratingBar.setStepSize(.1f);
                ratingBar.setVisibility(View.VISIBLE);
            }
            nativeAdView.setRatingView(ratingBar);
            TextView ageRestrictionsTextView = nativeAdView.findViewById(R.id.tv_age_restriction);
            // The age text view keeps its layout visibility and is shown only when the ad supplies
            // a value.
            if (nativeAd.getAgeRestrictions() != null) {
                ageRestrictionsTextView.setText(nativeAd.getAgeRestrictions());
                ageRestrictionsTextView.setVisibility(View.VISIBLE);
            }
            // Registration comes after every asset is set and before the view is attached to root.
            nativeAdView.registerView(nativeAd);
            nativeAdView.setVisibility(View.VISIBLE);
            root.addView(nativeAdView);
        }

    }
}
