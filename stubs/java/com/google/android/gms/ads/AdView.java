/*
 * Stand-in for Play services ads, which aren't served here: a plain view that takes the place of a
 * banner of its size. No ad is fetched; every load fails with ERROR_CODE_NO_FILL.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    private AdSize adSize;
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Fails at once, on the calling thread, with ERROR_CODE_NO_FILL, whereas the real AdView
     * requests an ad over the network and reports back later; the ad unit id is stored but never
     * read.
     */
    public void loadAd(AdRequest request) {
        if (adListener != null) {
            adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Ignores both measure specs and always takes the banner size in pixels, so LARGE_BANNER
        // at density 2 measures 640 by 200; the real AdView fits its size to the specs it is
        // given.
        setMeasuredDimension((int) (adSize.getWidth() * density), (int) (adSize.getHeight() * density));
    }
}
