/*
 * Carries no data; its type alone identifies the event.
 */
package com.cydevia.android.base.events;

public class LoginCancelledEvent {}
