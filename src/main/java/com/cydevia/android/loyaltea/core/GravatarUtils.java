/*
 * Empty public class declaring no fields, methods or constructors.
 */
package com.cydevia.android.loyaltea.core;

public class GravatarUtils {
}
