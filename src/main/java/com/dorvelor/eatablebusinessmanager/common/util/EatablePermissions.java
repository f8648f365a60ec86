/*
 * Static wrappers that have the Gota library check and request a permission group for an activity,
 * with the result going to the caller's listener. Each group uses its own request id: 17 for
 * storage, 18 for location, 19 for calls and 20 for camera. Exceptions from building or checking
 * are caught: the location variant logs the message, and the other three drop it silently.
 */
package com.dorvelor.eatablebusinessmanager.common.util;

import android.Manifest;
import android.app.Activity;
import android.util.Log;

import net.alhazmy13.gota.Gota;

public class EatablePermissions {

    private EatablePermissions(){}

    /**
     * Write and read storage permissions are requested together under one id.
     */
    public static void checkExternalStoragePermission(Activity activity, Gota.OnRequestPermissionsBack listener){
        try{
            new Gota.Builder(activity)
                    .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)
                    .requestId(17)
                    .setListener(listener)
                    .check();
        }catch (Exception e){

        }

    }

    public static void checkCallPermission(Activity activity, Gota.OnRequestPermissionsBack listener){
        try{
            new Gota.Builder(activity)
                    .withPermissions(Manifest.permission.CALL_PHONE)
                    .requestId(19)
                    .setListener(listener)
                    .check();
        }catch (Exception ignored){}
    }

    public static void checkLocationPermissions(Activity activity,Gota.OnRequestPermissionsBack listener){
        try {
            new Gota.Builder(activity)
                    .withPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                    .requestId(18)
                    .setListener(listener)
                    .check();

        }catch (Exception e){
            // The message is logged at debug level under the tag eatable-debug.
            Log.d("eatable-debug",e.getLocalizedMessage());
        }
    }

    public static void checkCameraPermission(Activity activity, Gota.OnRequestPermissionsBack listener){
        try{
            new Gota.Builder(activity)
                    .withPermissions(Manifest.permission.CAMERA)
                    .requestId(20)
                    .setListener(listener)
                    .check();
        }catch (Exception ignored){}
    }

}
