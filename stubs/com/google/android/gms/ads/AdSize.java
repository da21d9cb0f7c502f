// Stand-in for the Google Mobile Ads SDK, which cannot reach an ad server here.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
