/*
 * Checks the category and video screens against the running backend. category drives
 * MainActivity's menu through MyMenus.search and builds FilterActivity from the intent that call
 * started. detail reads a row's text, and tap clicks a row and checks that DetailActivity was
 * started. The expected counts and texts are what the backend returns for each query.
 */
package com.renvimex.bulbkundu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.universalvideoview.UniversalVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CategoryAndVideoTest {

    @Before
    public void setUp() throws Exception {
        Backend.start();
        // Granted up front so MainActivity starts without asking for storage access.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private FilterActivity category(int menuId) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MyMenus.search(menuId, main);
        // getNextStartedActivity removes and returns the intent MyMenus.search started, so the
        // extras "c", "f" and "text" reach FilterActivity just as they do in the app.
        return Robolectric.buildActivity(FilterActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static String detail(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so only
        // rows visible after setup can be read.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.detail)).getText().toString();
    }

    private static Intent tap(Activity activity, RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void aCategoryShowsTheRowsTheServerMatchedAndATapOpensTheVideo() throws Exception {
        FilterActivity filter = category(R.id.emotions_mother);
        RecyclerView list = filter.findViewById(R.id.recycler);
        // Rows arrive asynchronously, so waitFor runs the main looper until the answer has been
        // added.
        Backend.waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals("Mother", ((Toolbar) filter.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Mother emotions", detail(list, 0));
        assertEquals("vid15", ((Videos) tap(filter, list, 0).getSerializableExtra("video")).getVid());

        FilterActivity all = category(R.id.emotions_all);
        RecyclerView allList = all.findViewById(R.id.recycler);
        Backend.waitFor(() -> allList.getAdapter().getItemCount() > 0);
        assertEquals("Emotions", ((Toolbar) all.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals(6, allList.getAdapter().getItemCount());
    }

    @Test
    public void aFilterThatMatchesNothingShowsTheEmptyView() throws Exception {
        FilterActivity filter = category(R.id.funny_scenes);
        View empty = filter.findViewById(R.id.empty);
        // Waits on visibility here, since the item count stays 0 whether or not the answer has
        // arrived.
        Backend.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, filter.findViewById(R.id.recycler).getVisibility());
    }

    @Test
    public void aVideoPlaysFromDriveListsItsRelatedVideosAndATapOpensOne() throws Exception {
        Intent intent = new Intent().putExtra("video", new Videos("12", "vid12", "animal funny moments", "2"));
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        assertEquals("animal funny moments", ((TextView) detail.findViewById(R.id.detail)).getText().toString());
        UniversalVideoView video = detail.findViewById(R.id.videoView);
        assertEquals(SplashScreen.DRIVE_URL + "vid12", shadowOf(video).getVideoPath());

        RecyclerView related = detail.findViewById(R.id.recycler);
        Backend.waitFor(() -> related.getAdapter().getItemCount() > 0);
        // The backend gives three related rows for vid12, and tapping the first opens it in a new
        // DetailActivity.
        assertEquals(3, related.getAdapter().getItemCount());
        assertEquals("Kids comedy", detail(related, 0));
        assertEquals("vid11", ((Videos) tap(detail, related, 0).getSerializableExtra("video")).getVid());
    }
}
