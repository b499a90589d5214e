package eu.branebex.zxscan;

import android.app.Activity;

/**
 * Hooks into the scanner activity's life and its reads.
 */
public interface ZXUserCallback {
    void onScannerActivityCreated(Activity activity);

    void onScannerActivityResumed(Activity activity);

    void onScannerActivityDestroyed(Activity activity);

    /**
     * @return false to keep scanning instead of returning the code
     */
    boolean onCodeRead(String result);
}
