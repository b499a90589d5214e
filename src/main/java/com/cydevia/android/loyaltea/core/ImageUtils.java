/*
 * Holder class whose private constructor blocks instances; it declares no other members.
 */
package com.cydevia.android.loyaltea.core;

public final class ImageUtils {
	private ImageUtils(){
	}
}
