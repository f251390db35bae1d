/*
 * Drives RequestActivity's form against the running backend and counts the lines in Backend.STORE
 * that carry this run's song name. The name includes System.nanoTime, so lines left by earlier
 * runs never match and stored starts at 0.
 */
package com.renvimex.bulbkundu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import java.io.IOException;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RequestTest {

    private RequestActivity request;
    private final String song = "Song " + System.nanoTime();

    @Before
    public void setUp() throws Exception {
        Backend.start();
        request = Robolectric.buildActivity(RequestActivity.class).setup().get();
    }

    private void send(String song, String phone) {
        ((EditText) request.findViewById(R.id.input_song)).setText(song);
        ((EditText) request.findViewById(R.id.input_phone)).setText(phone);
        request.findViewById(R.id.btn_send).performClick();
    }

    private long stored() throws IOException {
        // Returns 0 before the backend has written its first request, since the file does not
        // exist yet.
        return !Backend.STORE.exists() ? 0
                : Files.readAllLines(Backend.STORE.toPath()).stream().filter(l -> l.contains(song)).count();
    }

    @Test
    public void aValidRequestIsPostedOnceAndTheScreenCloses() throws Exception {
        ((EditText) request.findViewById(R.id.input_movie)).setText("Some movie");
        send(song, "9876543210");
        // A second click after a valid send must add nothing: the screen is already finishing, and
        // stored must stay at 1.
        request.findViewById(R.id.btn_send).performClick();
        assertTrue(request.isFinishing());
        // The thank-you toast comes from the server's answer, which only arrives once waitFor lets
        // the main looper deliver it.
        Backend.waitFor(() -> "Thank you! Request submitted".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Thank you! Request submitted", ShadowToast.getTextOfLatestToast());
        assertEquals(1, stored());
        assertTrue(Files.readAllLines(Backend.STORE.toPath()).stream().anyMatch(l -> l.contains(song) && l.contains("Some movie")));
    }

    @Test
    public void aShortSongOrAPhoneOfOtherThanTenDigitsShowsItsErrorAndPostsNothing() throws Exception {
        TextInputLayout songLayout = request.findViewById(R.id.input_layout_song);
        TextInputLayout phoneLayout = request.findViewById(R.id.input_layout_phone);
        // The plain "Song" fails the song check while the ten-digit phone is valid; the longer
        // song with a five-digit phone then fails only the phone check.
        send("Song", "9876543210");
        assertEquals(request.getString(R.string.err_msg_song), songLayout.getError().toString());
        send(song, "98765");
        // A valid song clears the error it showed before.
        assertFalse(songLayout.isErrorEnabled());
        assertEquals(request.getString(R.string.err_msg_phone), phoneLayout.getError().toString());
        assertFalse(request.isFinishing());
        // Waits so that any stray post would have time to reach the backend before the count.
        Thread.sleep(300);
        assertEquals(0, stored());
    }
}
