// Stand-in for the Google Mobile Ads SDK, which cannot reach an ad server here.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}
