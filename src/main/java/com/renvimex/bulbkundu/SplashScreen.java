/*
 * Launcher screen that sets up crash reporting, picks a random colour theme and then hands off to
 * MainActivity. It also holds the shared server URLs and the banner and video ad unit lists. Its
 * two static getters cycle through those lists using one position counter that is shared between
 * them.
 */
package com.renvimex.bulbkundu;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.widget.RelativeLayout;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class SplashScreen extends Activity {

    public static final String FILTER_URL = "http://api.example/api_filter";
    public static final String HOME_URL = "http://api.example/api";
    public static final String DETAIL_URL = "http://api.example/api_get_video";
    public static final String REQUEST_URL = "http://api.example/api_post_request";
    public static final String TREND_URL = "http://api.example/api_trend";
    public static final String DRIVE_URL = "https://drive.google.com/uc?export=download&id=";
    public static final String IMG_URL = "https://drive.google.com/thumbnail?id=";

    /**
     * Sets both the range of the random theme index (0 to 4) and the wrap point of the ad
     * rotation. Both ad lists must hold at least this many entries.
     */
    public static final int AD_COUNT =  5;

    private static final String KEY = "home";
    /**
     * Static, so it starts at 0 and persists for the life of the process. It is advanced by both
     * getAdUnit and getVideoUnit.
     */
    private static int ad_position;
    public static List<String> adUnit = new ArrayList<>(Arrays.asList("YOUR_BANNER_AD_UNIT_ID_1","YOUR_BANNER_AD_UNIT_ID_2","YOUR_BANNER_AD_UNIT_ID_3","YOUR_BANNER_AD_UNIT_ID_4","YOUR_BANNER_AD_UNIT_ID_5"));
    public static List<String> videoUnit = new ArrayList<>(Arrays.asList("YOUR_VIDEO_AD_UNIT_ID_1","YOUR_VIDEO_AD_UNIT_ID_2","YOUR_VIDEO_AD_UNIT_ID_3","YOUR_VIDEO_AD_UNIT_ID_4","YOUR_VIDEO_AD_UNIT_ID_5" ));

    private List<Object> homeCategoryList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crashlytics is registered before anything else in onCreate so that it can report
        // failures from the rest of startup.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_splash);

        RelativeLayout layout = findViewById(R.id.back);

        // nextInt(5) gives 0 to 4, and adding 1 gives 1 to 5. Every use subtracts 1 again, so, for
        // example, a draw of 2 becomes 3 and selects theme index 2.
        int random_num  = new Random().nextInt(AD_COUNT) + 1;
        ChangeTheme.setsTheme(random_num - 1);
        Window window = getWindow();
        // The status bar colour can only be set on Lollipop and later, but the background colour
        // is applied on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(ChangeTheme.statusColor.get(random_num - 1));
        }
        layout.setBackgroundColor(ChangeTheme.statusColor.get(random_num - 1));

        // Finishing after the start call keeps the splash screen off the back stack.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }


    // Rotates through the ad units, sharing one position for banner and video
    public static String getAdUnit(){
        // The position is advanced before it is read, so the first call returns index 1. The
        // sequence then runs 1, 2, 3, 4, 0, 1 and onward.
        if(ad_position == (AD_COUNT - 1))
            ad_position = 0;
        else
            ad_position += 1;
        return adUnit.get(ad_position);
    }

    /**
     * Uses the same counter as getAdUnit. A banner request followed by a video request therefore
     * returns banner index 1 and then video index 2, not matching indices.
     */
    public static String getVideoUnit(){
        if(ad_position == (AD_COUNT - 1))
            ad_position = 0;
        else
            ad_position += 1;
        return videoUnit.get(ad_position);
    }

}
