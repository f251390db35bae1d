/*
 * Shared by the tests that need the server. start brings the server up once and waits for its
 * port, waitFor lets queued HTTP callbacks run on the main looper, and STORE is the file that
 * receives each request, one line each.
 */
package com.renvimex.bulbkundu;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.function.BooleanSupplier;

/**
 * Runs the backend stand-in, stubs/backend.py, on port 80 of this machine, where the hosts file
 * given to the JVM sends api.example; and lets the main looper take the app's answers.
 */
final class Backend {

    static final File STORE = new File("target/requests.jsonl");
    private static Process server;

    static void start() throws Exception {
        // A live process is reused, so test classes in one JVM share it, and a shutdown hook ends
        // it when the JVM exits.
        if (server == null || !server.isAlive()) {
            server = new ProcessBuilder("python3", "stubs/backend.py", "80", STORE.getPath()).inheritIO().start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        }
        // Makes at most 100 tries 50 ms apart, about five seconds; start returns anyway if the
        // port never answers.
        for (int i = 0; i < 100 && !answers(); i++) {
            Thread.sleep(50);
        }
    }

    static void stop() throws InterruptedException {
        server.destroy();
        server.waitFor();
    }

    private static boolean answers() {
        try (Socket ignored = new Socket("api.example", 80)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Runs the main looper until done holds, for at most five seconds. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Gives up silently; callers assert afterwards, so a timeout shows up as a failed assert.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }
}
