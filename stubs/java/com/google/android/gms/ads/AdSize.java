/*
 * Stand-in for Play services ads, which aren't served here: the size of a banner, in dp.
 */
package com.google.android.gms.ads;

public class AdSize {

    /**
     * Only LARGE_BANNER is defined, at its real 320 by 100 dp; the real class offers further sizes
     * such as BANNER and SMART_BANNER.
     */
    public static final AdSize LARGE_BANNER = new AdSize(320, 100);

    private final int width, height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
