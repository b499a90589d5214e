package com.google.zxing.client.android.camera;

import android.util.Log;

/**
 * Stand-in for zxing's CameraManager (of its Android scanner), which no registry serves. The
 * camera is a device: switching its torch is only logged.
 */
public final class CameraManager {

    public void setTorch(boolean newSetting) {
        Log.i("CameraManager", "torch " + (newSetting ? "on" : "off"));
    }
}
