/*
 * Inflates a layout resource through the context's LayoutInflater system service, passing root and
 * attachToRoot through unchanged.
 */
package com.zendarel.doblist.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ResInflater {
	
	public static View inflate(Context ctx, int rsrc, ViewGroup root, boolean attachToRoot) {
		LayoutInflater inflater= (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		return inflater.inflate(rsrc, root, attachToRoot);
	}

}
