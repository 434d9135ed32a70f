package com.torterel.home.jinqiao;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** The app's tasks run on their own threads and hand their results to the main thread: run its looper until done. */
public final class Await {
    private Await() {
    }

    public static void until(BooleanSupplier condition) {
        // Each wait is limited to 10 seconds.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs the main-thread tasks that are due, including results posted from worker
            // threads.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            try {
                // Gives the worker threads time to post before the next check.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper for the given time: for results that arrive later with nothing to wait on. */
    public static void runFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        // Keeps the looper running while time passes. Because until gives up after 10 seconds,
        // millis above 10000 fail.
        until(() -> System.currentTimeMillis() > end);
    }
}
