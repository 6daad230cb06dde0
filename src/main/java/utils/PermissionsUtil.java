/*
 * Checks and requests the storage and camera permissions in requiredPermissions, and tracks a
 * first-run flag in the "config" preferences. checkAndRequestPermissions asks for every denied
 * permission in one request with code 1, so the answer arrives through that activity's
 * onRequestPermissionsResult.
 */
package utils;

import android.Manifest;
import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;

public class PermissionsUtil {

    /**
     * Each check and request in this class walks this list, so adding a permission here includes
     * it everywhere.
     */
    private static String[] requiredPermissions = new String[] {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
    };

    public PermissionsUtil(){
    }

    // 检查所有的权限
    public static boolean isPermissions(Activity context){
        boolean isOk = true;
        // Stops at the first denied permission, so the result is true only when all are granted.
        for(String permission:requiredPermissions){
            // 检查用户是否被授权
            if(ActivityCompat.checkSelfPermission(context,permission)== PackageManager.PERMISSION_DENIED){
                isOk = false;
                break;
            }
        }
        return isOk;
    }

    // 检查并且申请权限
    public static void checkAndRequestPermissions(Activity context){
        ArrayList<String> denidArray = new ArrayList<>();
        for(String permission:requiredPermissions){
            // 检查用户是否被授权
            if(ActivityCompat.checkSelfPermission(context,permission)== PackageManager.PERMISSION_DENIED){
                denidArray.add(permission);
            }
        }
        String[] denidPermissions = denidArray.toArray(new String[denidArray.size()]);
        // No request is made when nothing is denied.
        if(denidPermissions.length>0) {
            if (denidArray.size()>0) {
              for(String permission:denidArray) {
                  if (showRationaleUI(context, permission)) {
                  }
              }
            }
            requestPermissions(context, denidPermissions);
        }
    }

    // 是否需要向用户显示申请权限的解释
    public static boolean showRationaleUI(Activity context, String permission){
        return ActivityCompat.shouldShowRequestPermissionRationale(context,permission);
    }

    // 请求权限
    public static void requestPermissions(Activity context, String[] permissions){
        // The request code is fixed at 1, so a result handler must match on 1.
        ActivityCompat.requestPermissions(context, permissions, 1);
    }

    // 是否初次运行
    public static boolean isAppFirstRun(Activity context){
        // Returns true only on the first call that finds no flag in this app's "config" file.
        // Every call writes false, so later calls return false, and commit writes synchronously.
        boolean bool = false;
        SharedPreferences sp=context.getSharedPreferences("config",context.MODE_PRIVATE );;
        SharedPreferences.Editor editor= sp.edit();
        // A missing key reads as true, which is what marks the first run.
        boolean first_run=sp.getBoolean("first_run", true);
        if (first_run) {
            bool = true;
            editor.putBoolean("first_run",false );
            editor.commit();
        }else{
            bool = false;
            editor.putBoolean("first_run",bool );
            editor.commit();
        }
        return bool;
    }
}
