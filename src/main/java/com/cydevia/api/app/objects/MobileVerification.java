package com.cydevia.api.app.objects;

/**
 * Body of a request for a mobile verification code, and the server's answer to it.
 */
public class MobileVerification extends BaseObject {
	private static final long serialVersionUID = 1L;
}
