/*
 * Sets up the main screen: a toolbar coloured by the current theme, a ViewPager whose adapter
 * hands out the two fragment instances held in tabs with titles from TITLES, and a TabLayout bound
 * to that pager. The options menu sends the request item to RequestActivity and every leaf item's
 * id to MyMenus.search, which opens FilterActivity for that category. When the storage permission
 * answer with request code 1 is a grant, the Status fragment is told to refresh.
 */
package com.renvimex.bulbkundu;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

/**
 * The main screen: the Trending and Status tabs, and a menu of categories and the song request.
 */
public class MainActivity extends AppCompatActivity {

    // Trending stays the first tab: StatusFragment needs its view before it is shown
    private final Fragment[] tabs = {new TrendFragment(), new StatusFragment()};
    /**
     * Indexed in step with tabs, so both arrays must keep the same length and order.
     */
    private static final String[] TITLES = {"Trending", "Status"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        AppBarLayout appBarLayout = findViewById(R.id.appbar);
        appBarLayout.setBackgroundColor(ChangeTheme.getColor());

        ViewPager viewPager = findViewById(R.id.viewpager);
        // getItem hands out the instances created with this activity rather than building new ones
        // on each call.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return tabs[position];
            }

            @Override
            public int getCount() {
                return tabs.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.request) {
            startActivity(new Intent(this, RequestActivity.class));
            return true;
        }
        // A submenu's own item only opens the submenu
        if (!item.hasSubMenu()) {
            MyMenus.search(item.getItemId(), this);
            return true;
        }
        // Items that have a submenu fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults is empty when the request was interrupted, hence the length check before
        // reading index 0.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ((StatusFragment) tabs[1]).refresh();
        }
    }
}
