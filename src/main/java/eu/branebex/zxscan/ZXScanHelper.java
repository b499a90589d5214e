package eu.branebex.zxscan;

import android.app.Activity;
import android.content.Intent;

import com.google.zxing.client.android.CaptureActivity;

/**
 * Static settings of the scanner, read by the scanner activity, and the calls that start a scan
 * and read its result.
 */
public class ZXScanHelper {

    /**
     * The action of an installed zxing scanner app.
     */
    private static final String EXTERNAL_SCAN_ACTION = "com.google.zxing.client.android.SCAN";
    /**
     * The result extra, as the scanner activity and the external app both put it.
     */
    private static final String SCAN_RESULT = "SCAN_RESULT";

    private static ZXUserCallback userCallback;
    private static Class<? extends CaptureActivity> customActivityClass = CaptureActivity.class;
    /**
     * 0 means none: the scanner activity then shows a plain view.
     */
    private static int customScanLayout;
    private static int customScanSound;
    private static boolean playSoundOnRead;
    private static boolean vibrateOnRead;
    private static boolean blockCameraRotation;
    private static boolean useExternalApplicationIfAvailable;
    private static AutofocusMode autofocusMode = AutofocusMode.On;

    public static ZXUserCallback getUserCallback() {
        return userCallback;
    }

    public static void setUserCallback(ZXUserCallback userCallback) {
        ZXScanHelper.userCallback = userCallback;
    }

    public static void setCustomActivityClass(Class<? extends CaptureActivity> customActivityClass) {
        ZXScanHelper.customActivityClass = customActivityClass;
    }

    public static int getCustomScanLayout() {
        return customScanLayout;
    }

    public static void setCustomScanLayout(int customScanLayout) {
        ZXScanHelper.customScanLayout = customScanLayout;
    }

    public static void setCustomScanSound(int customScanSound) {
        ZXScanHelper.customScanSound = customScanSound;
    }

    public static void setPlaySoundOnRead(boolean playSoundOnRead) {
        ZXScanHelper.playSoundOnRead = playSoundOnRead;
    }

    public static void setVibrateOnRead(boolean vibrateOnRead) {
        ZXScanHelper.vibrateOnRead = vibrateOnRead;
    }

    public static void setBlockCameraRotation(boolean blockCameraRotation) {
        ZXScanHelper.blockCameraRotation = blockCameraRotation;
    }

    public static void setUseExternalApplicationIfAvailable(boolean useExternalApplicationIfAvailable) {
        ZXScanHelper.useExternalApplicationIfAvailable = useExternalApplicationIfAvailable;
    }

    public static void setAutofocusMode(AutofocusMode autofocusMode) {
        ZXScanHelper.autofocusMode = autofocusMode;
    }

    /**
     * Starts the scan for a result to activity under requestCode: in an installed scanner app when
     * that is allowed and one is there, otherwise in the configured scanner activity.
     */
    public static void scan(Activity activity, int requestCode) {
        Intent intent = new Intent(EXTERNAL_SCAN_ACTION);
        if (!useExternalApplicationIfAvailable || intent.resolveActivity(activity.getPackageManager()) == null) {
            intent = new Intent(activity, customActivityClass);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The code text of a scan's result intent.
     */
    public static String getScannedCode(Intent data) {
        return data.getStringExtra(SCAN_RESULT);
    }
}
