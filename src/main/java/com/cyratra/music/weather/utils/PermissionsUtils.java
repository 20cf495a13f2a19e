/*
 * Checks one runtime permission and, if it is not granted, asks for it with request code 100,
 * returning true only if it was already granted.
 */
package com.cyratra.music.weather.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionsUtils {

    public static boolean requestPermissions(Context mContext,String permissionName){
        if(ContextCompat.checkSelfPermission(mContext,permissionName)!= PackageManager.PERMISSION_GRANTED){
            // mContext must be an Activity, or this cast throws ClassCastException; the user's
            // answer arrives in that activity's onRequestPermissionsResult with code 100.
            ActivityCompat.requestPermissions((Activity)mContext,new String[]{permissionName},100);
            return false;
        }
        return true;
    }
}
