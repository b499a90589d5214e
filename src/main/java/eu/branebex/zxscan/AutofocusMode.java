/*
 * Autofocus switch for the scanner; ZXScanHelper starts it at On.
 */
package eu.branebex.zxscan;

public enum AutofocusMode {
    On, Off
}
