/*
 * Static logging helpers that write under one Android log tag; String.valueOf turns a null message
 * into "null" rather than passing null on.
 */
package games.my.mrgs;

import android.util.Log;

public final class MRGSLog {
    private static final String TAG = "MRGS";

    private MRGSLog() {
    }

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void vp(String message) {
        Log.v(TAG, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }

    /**
     * Logs the name of the method that called it.
     */
    public static void function() {
        // Element 0 of a new Throwable's trace is function() itself, so element 1 is its caller.
        StackTraceElement[] trace = new Throwable().getStackTrace();
        if (trace.length > 1) {
            d(trace[1].getClassName() + "#" + trace[1].getMethodName());
        }
    }
}
