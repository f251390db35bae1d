/*
 * Checks SplashScreen's start-up: on every launch it picks a theme, colours the status bar and the
 * back view with that theme's status colour, starts MainActivity and finishes. Its banner and
 * video ad units come from one shared position.
 */
package com.renvimex.bulbkundu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashPicksAThemeColoursWithItAndOpensTheMainScreen() {
        for (int i = 0; i < 10; i++) {
            SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
            int tab = ChangeTheme.getColor();
            // The tab colour is mapped back to its index, which then picks the matching status
            // colour; indexOf returns the first match, so this needs distinct tab colours.
            int theme = ChangeTheme.tabColor.indexOf(tab);
            int status = ChangeTheme.statusColor.get(theme);
            assertEquals(status, splash.getWindow().getStatusBarColor());
            assertEquals(status, ((ColorDrawable) splash.findViewById(R.id.back).getBackground()).getColor());
            Intent next = shadowOf(splash).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(splash.isFinishing());
        }
    }

    @Test
    public void bannerAndVideoUnitsShareOneRotatingPosition() {
        String first = SplashScreen.getAdUnit();
        int at = SplashScreen.adUnit.indexOf(first);
        // Each getAdUnit or getVideoUnit call moves the shared position on by one, wrapping at
        // AD_COUNT. If the first ad was at index at, the video unit is at at+1 and the next ads
        // run from at+2 until the position is back at at.
        assertEquals(SplashScreen.videoUnit.get((at + 1) % SplashScreen.AD_COUNT), SplashScreen.getVideoUnit());
        for (int i = 2; i <= SplashScreen.AD_COUNT; i++) {
            assertEquals(SplashScreen.adUnit.get((at + i) % SplashScreen.AD_COUNT), SplashScreen.getAdUnit());
        }
    }
}
