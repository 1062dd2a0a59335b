// Stand-in for Google Mobile Ads' AdSize: ad services are not rebuilt here; only BANNER is used.
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
