/*
 * Stand-in for Play services ads, which aren't served here: a request for an ad.
 */
package com.google.android.gms.ads;

public class AdRequest {

    /** The answer to every request here: no ad to show. */
    public static final int ERROR_CODE_NO_FILL = 3;

    /**
     * This builder has no setters, unlike the real one, which takes keywords, test devices and
     * other targeting.
     */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
