package com.example.peace.myapplication;

import android.content.Context;
import android.os.Build;

import java.util.UUID;

public class User {
    /**
     * A stable id for this device, built from android.os.Build fields only: callers run it in
     * field initialisers, before the activity's context is attached, so the context is not used.
     */
    public static String generateDeviceUUID(Context context) {
        String device = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE
                + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
        return UUID.nameUUIDFromBytes(device.getBytes()).toString();
    }
}
