/*
 * Builds MainActivity with storage already granted and checks its pager, tabs and options menu in
 * one pass. The pager adapter must return a TrendFragment then a StatusFragment, and a leaf
 * category item must start FilterActivity with the extras "c", "f" and "text". A submenu's own
 * item must start nothing, and the request item must open RequestActivity.
 */
package com.renvimex.bulbkundu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void trendingAndStatusTabsAndAMenuThatOpensCategoriesAndTheRequest() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Trending", tabs.getTabAt(0).getText().toString());
        assertEquals("Status", tabs.getTabAt(1).getText().toString());
        ViewPager pager = main.findViewById(R.id.viewpager);
        assertTrue(((FragmentPagerAdapter) pager.getAdapter()).getItem(0) instanceof TrendFragment);
        assertTrue(((FragmentPagerAdapter) pager.getAdapter()).getItem(1) instanceof StatusFragment);

        // The toolbar was made the support action bar, so its menu holds the inflated menu_main
        // items.
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        assertTrue(main.onOptionsItemSelected(menu.findItem(R.id.misc_siva_karthikeyan)));
        // Each getNextStartedActivity call removes the intent it returns, so the checks below see
        // only later starts.
        Intent filter = shadowOf(main).getNextStartedActivity();
        assertEquals(FilterActivity.class.getName(), filter.getComponent().getClassName());
        assertEquals("5", filter.getStringExtra("c"));
        assertEquals("siva", filter.getStringExtra("f"));
        assertEquals("Siva karthikeyan", filter.getStringExtra("text"));
        // The "text" extra matches the item's title, so the FilterActivity toolbar shows what the
        // menu showed.
        assertEquals("Siva karthikeyan", menu.findItem(R.id.misc_siva_karthikeyan).getTitle().toString());

        // The submenu's own item only opens the submenu
        main.onOptionsItemSelected(menu.getItem(1));
        assertNull(shadowOf(main).getNextStartedActivity());

        main.onOptionsItemSelected(menu.findItem(R.id.request));
        assertEquals(RequestActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
