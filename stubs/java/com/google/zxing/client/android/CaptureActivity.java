package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.common.HybridBinarizer;

import eu.branebex.zxscan.ZXScanHelper;
import eu.branebex.zxscan.ZXUserCallback;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for zxing's scanner activity (CaptureActivity, as the ZXScan library bundles it), which
 * no registry serves. The camera is a device: the picture it sees is the image file named by the
 * system property "zxing.capture.image" (e.g. -Dzxing.capture.image=/tmp/code.png). Once resumed,
 * the activity decodes that picture with zxing core. A code read goes to ZXScanHelper's user
 * callback (onCodeRead); unless that returns false, it is delivered as the scanner does: RESULT_OK
 * with the text in the extra "SCAN_RESULT" (its format in "SCAN_RESULT_FORMAT"), then finish().
 * No picture, or none with a code in it, leaves the scanner open, as a camera that sees no code.
 * The view is ZXScanHelper's custom scan layout, or a plain empty view when none is set.
 */
public class CaptureActivity extends Activity {

    public static final String IMAGE_PROPERTY = "zxing.capture.image";

    private final CameraManager cameraManager = new CameraManager();

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        int layout = ZXScanHelper.getCustomScanLayout();
        if (layout != 0) {
            setContentView(layout);
        } else {
            setContentView(new FrameLayout(this));
        }
        ZXUserCallback callback = ZXScanHelper.getUserCallback();
        if (callback != null) callback.onScannerActivityCreated(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ZXUserCallback callback = ZXScanHelper.getUserCallback();
        if (callback != null) callback.onScannerActivityResumed(this);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) scan();
            }
        });
    }

    @Override
    protected void onDestroy() {
        ZXUserCallback callback = ZXScanHelper.getUserCallback();
        if (callback != null) callback.onScannerActivityDestroyed(this);
        super.onDestroy();
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    private void scan() {
        String path = System.getProperty(IMAGE_PROPERTY);
        Bitmap picture = null;
        if (path != null) {
            try {
                byte[] bytes = Files.readAllBytes(Paths.get(path));
                picture = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } catch (IOException e) {
                Log.i("CaptureActivity", "cannot read " + path + ": " + e);
            }
        }
        if (picture == null) {
            Log.i("CaptureActivity", "no picture to scan (" + IMAGE_PROPERTY + "=" + path + ")");
            return;
        }
        int width = picture.getWidth();
        int height = picture.getHeight();
        int[] pixels = new int[width * height];
        picture.getPixels(pixels, 0, width, 0, 0, width, height);
        Result result;
        try {
            result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
        } catch (NotFoundException e) {
            Log.i("CaptureActivity", "no code in " + path);
            return;
        }
        ZXUserCallback callback = ZXScanHelper.getUserCallback();
        if (callback != null && !callback.onCodeRead(result.getText())) return;
        setResult(RESULT_OK, new Intent()
                .putExtra("SCAN_RESULT", result.getText())
                .putExtra("SCAN_RESULT_FORMAT", result.getBarcodeFormat().toString()));
        finish();
    }
}
