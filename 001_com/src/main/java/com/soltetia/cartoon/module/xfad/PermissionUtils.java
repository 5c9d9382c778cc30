/*
 * Asks the package manager whether this app holds a named permission, returning true only for
 * PERMISSION_GRANTED; DeviceInfo checks it before telephony and location reads.
 */
package com.soltetia.cartoon.module.xfad;

import android.content.pm.PackageManager;

import com.soltetia.cartoon.base.ManhuarenApplication;

public class PermissionUtils {

    public static boolean hasPermission(String permission) {
        return ManhuarenApplication.getInstance().getPackageManager()
                .checkPermission(permission,
                        ManhuarenApplication.getInstance().getPackageName()) == PackageManager.PERMISSION_GRANTED;
    }
}
