/*
 * Static wrappers over android.util.Log: each call tags itself with its caller's simple class
 * name, taken from the stack, and builds its message through format before logging at the matching
 * level.
 */
package com.cydevia.android.base.util;

import android.util.Log;

/**
 * Logging through android.util.Log, tagged with the calling class. A message with arguments is a
 * String.format pattern, e.g. Ln.d("Logout succeeded: %s", removed).
 */
public final class Ln {

    private Ln() {
    }

    public static void d(Object message, Object... args) {
        Log.d(tag(), format(message, args));
    }

    public static void d(Throwable t) {
        Log.d(tag(), "", t);
    }

    public static void d(Throwable t, Object message, Object... args) {
        Log.d(tag(), format(message, args), t);
    }

    public static void i(Object message, Object... args) {
        Log.i(tag(), format(message, args));
    }

    public static void w(Object message, Object... args) {
        Log.w(tag(), format(message, args));
    }

    public static void w(Throwable t) {
        Log.w(tag(), t);
    }

    public static void w(Throwable t, Object message, Object... args) {
        Log.w(tag(), format(message, args), t);
    }

    public static void e(Object message, Object... args) {
        Log.e(tag(), format(message, args));
    }

    public static void e(String message, Throwable t) {
        Log.e(tag(), message, t);
    }

    public static void e(Throwable t) {
        Log.e(tag(), "", t);
    }

    public static void e(Throwable t, Object message, Object... args) {
        Log.e(tag(), format(message, args), t);
    }

    /**
     * With no arguments the message is used unformatted, so Ln.d("50% off") logs "50% off" instead
     * of failing as a pattern; a null message becomes "null".
     */
    private static String format(Object message, Object... args) {
        String s = String.valueOf(message);
        return args.length == 0 ? s : String.format(s, args);
    }

    /**
     * Simple name of the class that called Ln.
     */
    private static String tag() {
        // Frame 0 is tag() and frame 1 the public Ln method, so index 2 is that method's caller;
        // this holds only while tag() is called straight from those methods. For
        // "com.example.ui.MainActivity$1" the tag is "MainActivity$1".
        String name = new Throwable().getStackTrace()[2].getClassName();
        return name.substring(name.lastIndexOf('.') + 1);
    }
}
