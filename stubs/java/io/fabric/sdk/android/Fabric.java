/*
 * Stand-in for Fabric, the crash-report service's start-up, which isn't served here. It starts
 * nothing and sends nothing.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    /**
     * Does nothing and returns nothing, while the real call starts the given kits and returns the
     * Fabric instance.
     */
    public static void with(Context context, Object... kits) {
    }
}
