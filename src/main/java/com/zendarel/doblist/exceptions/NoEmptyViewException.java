package com.zendarel.doblist.exceptions;

/**
 * Thrown when central loading is asked for before an empty view was set.
 */
public class NoEmptyViewException extends Exception {
	private static final long serialVersionUID = 1L;
}
