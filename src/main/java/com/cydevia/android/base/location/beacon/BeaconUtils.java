/*
 * Checks that a BeaconParam's major and minor both lie in the unsigned 16-bit range 0 to 65535;
 * for example, a major of -1 or 70000 makes it return false.
 */
package com.cydevia.android.base.location.beacon;

import com.cydevia.android.base.location.objects.BeaconParam;

public class BeaconUtils {
    public static boolean isValidMajorMinor(BeaconParam beaconParam)
    {
        boolean ret = false;
        if (beaconParam.getMajor() >= 0 && beaconParam.getMajor() <= 65535 &&
        beaconParam.getMinor() >= 0 && beaconParam.getMinor() <= 65535)
            ret = true;

        return ret;
    }
}
