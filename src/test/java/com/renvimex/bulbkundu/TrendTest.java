/*
 * Drives MainActivity's two-column trend grid under Robolectric against Backend, checking paging,
 * a cached first page and recovery after failed fetches. setUp starts Backend before each test. A
 * test then calls open() to build the activity and find the list, which count() and the scroll
 * helpers read, so open() must come first. Results that arrive asynchronously are awaited with
 * Backend.waitFor and then asserted, while settle() covers the cases where no new row may appear.
 */
package com.renvimex.bulbkundu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrendTest {

    private MainActivity main;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    private void open() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = main.findViewById(R.id.recycler_trend);
    }

    private int count() {
        return list.getAdapter().getItemCount();
    }

    private void scrollToEndAndWaitFor(final int size) throws InterruptedException {
        // A scroll far past any list height lands at the end of the list, where the next page is
        // expected to be requested.
        list.scrollBy(0, 100000);
        Backend.waitFor(() -> count() == size);
        assertEquals(size, count());
    }

    /** Gives a request that shouldn't have been sent the time to come back. */
    private void settle() throws InterruptedException {
        // The sleep leaves time for a background answer that should not come, and idling the main
        // looper runs whatever it posted, so the count that follows would include it.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pagesEachEndWithAnAdUntilAnEmptyPageAndATapOpensTheVideo() throws Exception {
        open();
        Backend.waitFor(() -> count() > 0);
        // One page of 10 rows plus its ad: position 10 holds the ad, whose view type is 1.
        assertEquals(11, count());
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Romantic love song", ((TextView) first.findViewById(R.id.detail)).getText().toString());
        assertEquals(1, list.getAdapter().getItemViewType(10));

        first.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("vid01", ((Videos) detail.getSerializableExtra("video")).getVid());

        // 26 rows: pages of 10, 10 and 6, then an empty page, each followed by an ad
        scrollToEndAndWaitFor(22);
        // 22 is 20 rows and 2 ads, 29 adds 6 rows and an ad, and 30 is the empty page's single ad.
        scrollToEndAndWaitFor(29);
        scrollToEndAndWaitFor(30);
        // After the empty page no further scroll may fetch, so the count must still be 30 once
        // settled.
        list.scrollBy(0, 100000);
        settle();
        assertEquals(30, count());
    }

    @Test
    public void cachedTrendsShowWithoutAFetchAndTheNextPageFollowsThem() throws Exception {
        ArrayList<Videos> cached = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            cached.add(new Videos(String.valueOf(i), String.format("vid%02d", i), "cached video", "1"));
        }
        Context context = RuntimeEnvironment.getApplication();
        // Ten rows with vids vid01 to vid10 are serialized as one ArrayList into the private file
        // named trend, which the activity is expected to show at start.
        try (ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput("trend", Context.MODE_PRIVATE))) {
            out.writeObject(cached);
        }
        open();
        settle();
        // The cached rows show without an ad after them, and settling first shows that no fetch
        // added anything.
        assertEquals(10, count());
        scrollToEndAndWaitFor(21);
        list.scrollToPosition(10);
        shadowOf(Looper.getMainLooper()).idle();
        // Position 10 is the first row after the cached ones, so the fetched page is appended
        // after the cache instead of replacing it.
        assertEquals("Kids comedy", ((TextView) list.findViewHolderForAdapterPosition(10).itemView.findViewById(R.id.detail)).getText().toString());
    }

    @Test
    public void aFailedFetchShowsTheEmptyViewAndAPullOrTheNextScrollFetchesAgain() throws Exception {
        Backend.stop();
        open();
        View empty = main.findViewById(R.id.empty);
        Backend.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        Backend.start();
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipeRefreshLayout);
        // SwipeRefreshLayout has no public way to fire its listener, so the private mListener is
        // read by reflection and called as a pull would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        Backend.waitFor(() -> count() == 11);
        assertEquals(11, count());
        assertEquals(View.GONE, empty.getVisibility());

        // A scroll fetch that fails must leave the 11 items as they were.
        Backend.stop();
        list.scrollBy(0, 100000);
        settle();
        assertEquals(11, count());
        Backend.start();
        // The list is already at its end, so it moves up first and the next scroll to the end has
        // distance to cover.
        list.scrollBy(0, -100);
        scrollToEndAndWaitFor(22);
    }
}
