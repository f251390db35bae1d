/*
 * ViewPager calls transformPage for each visible page with its offset, which is 0 when the page is
 * centred and -1 or 1 one page away.
 */
package com.renvimex.bulbkundu.transition;

import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Turns each page about its inner edge while it slides, like a tablet tilted away.
 */
public class TabletTransformer implements ViewPager.PageTransformer {

    private static final float MAX_ROTATION = 30f;

    @Override
    public void transformPage(@NonNull View page, float position) {
        page.setPivotX(position < 0 ? page.getWidth() : 0);
        page.setPivotY(page.getHeight() * 0.5f);
        // The offset is clamped to -1..1, so 0.5 gives 15 degrees and -2 gives -30; the pivot sits
        // on the edge facing the centre page.
        page.setRotationY(MAX_ROTATION * Math.max(-1f, Math.min(1f, position)));
    }
}
