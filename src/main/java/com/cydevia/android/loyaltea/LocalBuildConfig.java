/*
 * Declares an empty public class with no fields or methods.
 */
package com.cydevia.android.loyaltea;

public class LocalBuildConfig {
}
