/*
 * Checks a condition over and over, idling the Robolectric main looper between checks so that
 * replies from network threads are delivered, and throws an AssertionError once 15 s of real time
 * have passed.
 */
package com.altetra.module;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until a condition holds: server replies arrive on network threads. */
public final class Await {

    private Await() {
    }

    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 15 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A final idle runs work that the callback which satisfied the condition may have posted.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
