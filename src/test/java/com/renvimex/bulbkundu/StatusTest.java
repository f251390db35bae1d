/*
 * Builds a real statuses folder holding an older and a newer video and image, then drives the
 * Status tab and StatusdownloadActivity against it. open builds MainActivity with or without the
 * storage grant and switches the pager to the Status tab. tap clicks a row's image and returns the
 * intent it started, and viewer combines the two to open the viewer on one row. Rows are a header
 * at position 0 followed by files newest first, so position 1 is new.* and position 2 is old.*.
 */
package com.renvimex.bulbkundu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StatusTest {

    private File statuses;
    private MainActivity main;
    private RecyclerView list;

    @Before
    public void setUp() throws IOException {
        // The app keeps the statuses folder of its first start; external storage stays there too
        statuses = new File(StatusVideos.path);
        // mkdirs runs only when the folder is missing, and the assert fails if it could not be
        // made.
        assertTrue(statuses.isDirectory() || statuses.mkdirs());
        // path ends three folders below the storage root, so three getParentFile calls reach that
        // root and later storage lookups land where the files are.
        ShadowEnvironment.setExternalStorageDirectory(statuses.getParentFile().getParentFile().getParentFile().toPath());
        // Leftovers from earlier tests are removed so that exactly the four files below exist.
        for (File file : statuses.listFiles()) {
            assertTrue(file.delete());
        }
        write("old.mp4", 1000);
        write("new.mp4", 2000);
        write("old.jpg", 1000);
        write("new.jpg", 2000);
    }

    private void write(String name, long modified) throws IOException {
        File file = new File(statuses, name);
        Files.write(file.toPath(), name.getBytes());
        // modified is given in seconds: 2000 becomes 2,000,000 ms, so new.* sorts ahead of old.*.
        assertTrue(file.setLastModified(modified * 1000));
    }

    private void open(boolean granted) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // Built after the grant, if there is one, so the fragments see it from their first load.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Idling the main looper lets the pager lay out the Status page before its list is read.
        shadowOf(Looper.getMainLooper()).idle();
        list = main.findViewById(R.id.recycler_status_videos);
    }

    private int count() {
        return list.getAdapter().getItemCount();
    }

    private void showImages() {
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.button_image).performClick();
        // The header's image button switches the list to images and reloads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent tap(int position) {
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.img).performClick();
        // Returns null when the tap started nothing, as happens when the file has gone.
        return shadowOf(main).getNextStartedActivity();
    }

    private StatusdownloadActivity viewer(boolean images, int position) {
        open(true);
        if (images) {
            showImages();
        }
        // The viewer is built from the very intent the tap started, so it gets the same extras as
        // in the app.
        return Robolectric.buildActivity(StatusdownloadActivity.class, tap(position)).setup().get();
    }

    private static int pages(StatusdownloadActivity viewer) {
        return ((ViewPager) viewer.findViewById(R.id.pager)).getAdapter().getCount();
    }

    @Test
    public void theListIsNewestFirstItsHeaderSwitchesTypeAndAGoneFileReloadsIt() {
        open(true);
        // Three rows: the header, new.mp4 and old.mp4; the images stay out until the header
        // switches type.
        assertEquals(3, count());
        assertEquals("new.mp4", tap(1).getStringExtra("filename"));
        showImages();
        assertEquals(3, count());
        assertEquals("new.jpg", tap(1).getStringExtra("filename"));
        assertTrue(new File(statuses, "new.jpg").delete());
        // With new.jpg gone the tap opens nothing and the list reloads instead, leaving the header
        // and old.jpg.
        assertNull(tap(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, count());
    }

    @Test
    public void theStoragePermissionAnswerRefreshesTheList() {
        open(false);
        // Without the grant the list holds only the header row.
        assertEquals(1, count());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Calls the callback directly, as the system would after the user agreed, with
        // MainActivity's request code 1.
        main.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, count());
    }

    @Test
    public void anImageOpensOnItsPageAndAVideoAloneWhoseFullScreenHidesTheToolbar() {
        StatusdownloadActivity images = viewer(true, 2);
        // Two images give two pages; row 2 is old.jpg, the second file, so the pager opens on
        // index 1.
        assertEquals(2, pages(images));
        assertEquals(1, ((ViewPager) images.findViewById(R.id.pager)).getCurrentItem());

        StatusdownloadActivity video = viewer(false, 2);
        // A video opens on its own, as one page, however many videos exist.
        assertEquals(1, pages(video));
        // Child 1 of the media controller is used as its full-screen toggle; two clicks must hide
        // and then restore the toolbar.
        View fullScreen = ((ViewGroup) video.findViewById(R.id.media_controller)).getChildAt(1);
        fullScreen.performClick();
        assertEquals(View.GONE, video.findViewById(R.id.toolbar).getVisibility());
        fullScreen.performClick();
        assertEquals(View.VISIBLE, video.findViewById(R.id.toolbar).getVisibility());
    }

    @Test
    public void saveCopiesTheFileIntoKunduBulbAndAsksForAMediaScan() throws IOException {
        StatusdownloadActivity viewer = viewer(true, 1);
        viewer.findViewById(R.id.download_button).performClick();
        // The copy lands in kunduBulb under the storage root set in setUp.
        File copy = new File(Environment.getExternalStorageDirectory(), "kunduBulb/new.jpg");
        assertArrayEquals(Files.readAllBytes(new File(statuses, "new.jpg").toPath()), Files.readAllBytes(copy.toPath()));
        // The first broadcast sent must be the media-scan request for that copy.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(copy), scan.getData());
        assertEquals("Download Completed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsAProviderUriToWhatsAppWhenInstalledElseToAChooser() {
        StatusdownloadActivity viewer = viewer(false, 1);
        viewer.findViewById(R.id.share_button).performClick();
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The share carries a content URI from the app's file provider rather than a file URI, so
        // the receiving app reads the file through the provider.
        assertEquals("content", stream.getScheme());
        assertEquals("com.renvimex.bulbkundu.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/new.mp4"));
        assertEquals("video/mp4", share.getType());
        // With no package set, the chooser offers every app that takes video/mp4.
        assertNull(share.getPackage());

        // Installing that package makes the next share target it directly, still wrapped in a
        // chooser.
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(viewer.getPackageManager()).installPackage(whatsApp);
        viewer.findViewById(R.id.share_button).performClick();
        share = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", share.getPackage());
    }

    private void answerDelete(StatusdownloadActivity viewer, int button) {
        viewer.findViewById(R.id.delete_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deleteRemovesTheFileAndItsPageOnlyWhenConfirmedAndClosesAfterTheLast() {
        StatusdownloadActivity viewer = viewer(true, 1);
        // Confirming on new.jpg deletes it and drops its page, leaving old.jpg's page open.
        answerDelete(viewer, AlertDialog.BUTTON_POSITIVE);
        assertFalse(new File(statuses, "new.jpg").exists());
        assertEquals(1, pages(viewer));
        assertFalse(viewer.isFinishing());

        // Declining keeps both old.jpg and the page count.
        answerDelete(viewer, AlertDialog.BUTTON_NEGATIVE);
        assertTrue(new File(statuses, "old.jpg").exists());
        assertEquals(1, pages(viewer));

        // Deleting the last page finishes the viewer.
        answerDelete(viewer, AlertDialog.BUTTON_POSITIVE);
        assertFalse(new File(statuses, "old.jpg").exists());
        assertTrue(viewer.isFinishing());
    }
}
