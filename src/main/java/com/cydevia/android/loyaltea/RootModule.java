/*
 * Empty module class; its adapter includes the AndroidModule and BootstrapModule modules.
 */
package com.cydevia.android.loyaltea;

public class RootModule {
}
