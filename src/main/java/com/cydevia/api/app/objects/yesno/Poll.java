/*
 * An empty BaseObject subtype with a fixed serialization version.
 */
package com.cydevia.api.app.objects.yesno;

import com.cydevia.api.app.objects.BaseObject;

public class Poll extends BaseObject {
	private static final long serialVersionUID = 1L;
}
