/*
 * Declares an empty class with no fields or methods.
 */
package com.cydevia.android.loyaltea.util;

public class SwipeRefreshLayoutUtil {
}
