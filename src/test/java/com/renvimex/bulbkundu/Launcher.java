/*
 * Each step depends on the one before: MainActivity is built from the intent the splash started,
 * and the permission result reuses the exact list MainActivity asked for. The screen is captured
 * only after the trending list has rows.
 */
package com.renvimex.bulbkundu;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part of starting the app (the README's start command): starts the backend stand-in,
 * launches SplashScreen, follows it to the main screen, answers the storage prompt as a user
 * would, prints what the main screen shows and draws it into target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        Backend.start();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // Reads back what MainActivity asked for, so the grant matches it whatever that list
        // holds.
        String[] asked = shadowOf(main).getLastRequestedPermission().requestedPermissions;
        shadowOf(main.getApplication()).grantPermissions(asked);
        // Code 1 is the one onRequestPermissionsResult checks, and with it the Status tab
        // refreshes.
        main.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        RecyclerView trend = main.findViewById(R.id.recycler_trend);
        // If the backend never answers, waitFor gives up after about five seconds and the capture
        // shows an empty list.
        Backend.waitFor(() -> trend.getAdapter().getItemCount() > 0);

        View screen = main.getWindow().getDecorView();
        System.out.println("The main screen shows:");
        print(screen);
        // The NATIVE graphics mode set on the class is what makes this draw real pixels into the
        // bitmap.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            // PNG is lossless and ignores the quality argument, so the 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Its picture: target/main-screen.png");
    }

    private static void print(View view) {
        // A hidden view is skipped along with all its children, since isShown also fails when any
        // ancestor is hidden.
        if (view.getVisibility() != View.VISIBLE || !view.isShown()) {
            return;
        }
        // Only TextViews with text print, one per line with a two-space indent; Buttons and other
        // TextView subclasses count too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
