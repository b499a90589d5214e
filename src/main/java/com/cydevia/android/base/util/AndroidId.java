/*
 * Builds a per-app device identifier: the package name, a plus sign, then the hex SHA-1 of the
 * Wi-Fi MAC address. If the MAC is unusable it falls back to the build serial, and then to a fixed
 * text.
 */
package com.cydevia.android.base.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.parse.codec.digest.DigestUtils;

public class AndroidId
{
    public static String getId(Context ctx)
    {
        WifiManager wm = (WifiManager)ctx.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wm.getConnectionInfo();
        String macAddress = (wifiInfo == null ? null : wifiInfo.getMacAddress());

        // Android 6 and later hide the MAC behind the same placeholder on every device.
        if (macAddress == null || "02:00:00:00:00:00".equals(macAddress))
        {
            macAddress = Build.SERIAL;
        }
        if (macAddress == null)
        {
            macAddress = "UNKNOWN_DEVICE";
        }
        // getBytes uses the default charset. For a package com.x, the result is "com.x+" followed
        // by 40 hex digits.
        String id = ctx.getPackageName() + "+" + DigestUtils.shaHex(macAddress.getBytes());
        return id;
    }
}
