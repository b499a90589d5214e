package com.zendarel.doblist.exceptions;

/**
 * Thrown when no ListView was given to register.
 */
public class NoListViewException extends Exception {
	private static final long serialVersionUID = 1L;
}
