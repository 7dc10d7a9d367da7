/*
 * Picks ad unit ids at random and loads ads from the Facebook and Google ad libraries into views
 * or interstitials. It also forwards the connectivity check to the other Utility class. The pick
 * methods supply an id to the load methods, and every loader starts a network load that finishes
 * later.
 */
package com.seltaro.onlinemoneyearngames.ws.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.seltaro.onlinemoneyearngames.earnmoneyutils.AppConstants;

import java.util.Random;

/**
 * Ad helpers: each picks one of the AppConstants ids.
 */
public class Utility {

    /**
     * One shared generator for all picks.
     */
    private static final Random random = new Random();

    private static String pick(String... ids) {
        // nextInt(n) is uniform over 0..n-1, so each of the three ids has the same chance; an
        // empty argument list would throw.
        return ids[random.nextInt(ids.length)];
    }

    public static String getSingleAdId() {
        return pick(AppConstants.FB_INTER_1, AppConstants.FB_INTER_2, AppConstants.FB_INTER_3);
    }

    public static String getSingleGoogleAdId() {
        return pick(AppConstants.ADMOB_INTERSTITIAL_1, AppConstants.ADMOB_INTERSTITIAL_2, AppConstants.ADMOB_INTERSTITIAL_3);
    }

    public static String getSingleAdFOR_RECT_FB() {
        return pick(AppConstants.FB_RECT_1, AppConstants.FB_RECT_2, AppConstants.FB_RECT_3);
    }

    /**
     * Returns at once with the load still in progress; the ad can be shown only after it has
     * loaded.
     */
    public static InterstitialAd loadFBInterstital(Context context, String id) {
        InterstitialAd interstitialAd = new InterstitialAd(context, id);
        interstitialAd.loadAd();
        return interstitialAd;
    }

    public static void showFBInterstital(Activity activity, String id) {
        final InterstitialAd interstitialAd = loadFBInterstital(activity, id);
        // The ad is shown from onAdLoaded, so nothing appears if the load fails.
        interstitialAd.setAdListener(new AbstractAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                interstitialAd.show();
            }
        });
    }

    public static com.google.android.gms.ads.InterstitialAd loadGInter(Context context, String id) {
        com.google.android.gms.ads.InterstitialAd interstitialAd = new com.google.android.gms.ads.InterstitialAd(context);
        interstitialAd.setAdUnitId(id);
        interstitialAd.loadAd(new AdRequest.Builder().build());
        return interstitialAd;
    }

    public static void loadFBBanner(Context context, RelativeLayout container, String id) {
        // BANNER_HEIGHT_50 here and RECTANGLE_HEIGHT_250 below are the only difference between the
        // two banner methods.
        loadBanner(context, container, id, AdSize.BANNER_HEIGHT_50);
    }

    public static void loadLargeFBBanner(Context context, RelativeLayout container, String id) {
        loadBanner(context, container, id, AdSize.RECTANGLE_HEIGHT_250);
    }

    private static void loadBanner(Context context, RelativeLayout container, String id, AdSize size) {
        AdView adView = new AdView(context, id, size);
        // A recycled row binds again, so the old banner goes first.
        container.removeAllViews();
        // The banner is added before loadAd, so the container holds an empty AdView until the ad
        // arrives.
        container.addView(adView);
        adView.loadAd();
    }

    public static boolean isConnected(Context context) {
        return com.seltaro.onlinemoneyearngames.earnmoneyutils.Utility.isConnected(context);
    }
}
