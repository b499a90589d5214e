package com.cydevia.android.base.core;

import android.content.pm.PackageInfo;
import android.os.Build;

import javax.inject.Inject;
import javax.inject.Provider;

/**
 * The User-Agent of this app: its package and version, then the Android release and the device
 * model, e.g. "example.app/1.2 (Android 5.0; Nexus 5)".
 */
public class UserAgentProvider implements Provider<String> {
    @Inject
    protected PackageInfo info;

    @Override
    public String get() {
        return info.packageName + "/" + info.versionName
                + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }
}
