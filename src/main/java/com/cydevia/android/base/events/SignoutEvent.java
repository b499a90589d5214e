/*
 * Holds no fields, so receivers can act only on its type.
 */
package com.cydevia.android.base.events;

public class SignoutEvent {}
