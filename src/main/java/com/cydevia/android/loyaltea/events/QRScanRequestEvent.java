/*
 * Asks for a QR scan; MainActivity hands requestCode to the scanner as the activity request code.
 */
package com.cydevia.android.loyaltea.events;

public class QRScanRequestEvent {
    private int requestCode;

    public int getRequestCode() {
        return requestCode;
    }

    public QRScanRequestEvent(int requestCode) {
        this.requestCode = requestCode;
    }
}
