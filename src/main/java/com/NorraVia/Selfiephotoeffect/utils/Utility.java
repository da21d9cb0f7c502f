/*
 * Static fields and helpers shared by the screens. effect_bitmap hands the picked photo from
 * MainActivity to the editor, and shareFile names the file that ShareImageActivity shows and
 * sends. The ad helpers build a request, and fullScreenAd keeps the interstitial in a static field
 * so showInterstitial can reach it later.
 */
package com.NorraVia.Selfiephotoeffect.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

/**
 * State shared by the screens (the photo to edit and the image to share), the network check and
 * the ads.
 */
public class Utility {
    /**
     * Written by MainActivity after a pick; whatever it holds when the editor opens is what the
     * editor shows.
     */
    public static Bitmap effect_bitmap;
    /**
     * Set by the editor after a save and by an album tap; it must be set before ShareImageActivity
     * opens.
     */
    public static File shareFile;
    static InterstitialAd mInterstitialAd;

    /**
     * getActiveNetworkInfo is null when no network is active, which counts as offline.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Loads an interstitial ad. Once it has loaded, the local "AdLoadedNotification" broadcast
     * tells ActivityGallery, and the ad is shown.
     */
    public static void fullScreenAd(final Context context) {
        // Each call replaces the previous interstitial, so showInterstitial only sees the latest
        // one.
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                // Receivers must register for this exact action name with LocalBroadcastManager,
                // which delivers within this process only.
                Intent intent = new Intent("AdLoadedNotification");
                intent.putExtra("adLoaded", true);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                // Shows the ad as soon as it loads, so a caller does not need to call
                // showInterstitial after fullScreenAd.
                mInterstitialAd.show();
            }
        });
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Does nothing if fullScreenAd was never called or the ad has not loaded yet.
     */
    public static void showInterstitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Adds a new banner to the layout on every call, so repeated calls stack banners.
     */
    public static void bannerAds(Context context, RelativeLayout layout) {
        AdView adView = new AdView(context);
        adView.setAdSize(AdSize.BANNER);
        layout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
