/*
 * Tracks two permission lists and reports whether they end up granted: a fixed required list
 * holding external storage write, and a custom list supplied by the caller. Required requests use
 * code 1000 and report through a native callback on the GL thread, while custom requests use code
 * 1001 and report through the stored AppPermissionCallback. System results come back via
 * onRequestPermissionsResult, which the activity forwards. If a required permission is still
 * denied, a non-cancelable alert either asks again in-app or opens the app's settings page, and
 * its cancel button reports failure. init must run before any other call, and only one custom
 * request is tracked at a time, because a new one replaces the stored list and callback.
 */
package com.k7k7.permission;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppPermissionUtil {

    /**
     * Set by init; every other method dereferences it.
     */
    private static Cocos2dxActivity thisActivity = null;
    private static ArrayList<AppPermissionObject> requiredPermissionObjects = null;
    private static ArrayList<AppPermissionObject> customPermissionObjects = null;
    private static AppPermissionCallback customPermissionCallback = null;

    public static void init(Cocos2dxActivity activity) {
        thisActivity = activity;

        requiredPermissionObjects = new ArrayList<AppPermissionObject>();
        // Its granted flag is seeded from the current grant state, and the description is the text
        // shown in the alert.
        configurePermission(requiredPermissionObjects, Manifest.permission.WRITE_EXTERNAL_STORAGE, "需要【存储】权限用于存放游戏数据。请开启【存储】权限，以正常使用游戏功能。", true);
    }

    /**
     * Reads the flags as last recorded by init, a request or a result, not the live permission
     * state.
     */
    public static boolean hasRequiredPermissions() {
        for (AppPermissionObject obj : requiredPermissionObjects) {
            if (!obj.granted) {
                return false;
            }
        }
        return true;
    }

    public static void requestRequiredPermissions() {
        thisActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // false means nothing was missing, so success is reported at once without a system
                // dialog.
                if (requestPermissions(requiredPermissionObjects, 1000) == false) {
                    onRequiredPermissionsGranted(true);
                }
            }
        });
    }

    public static void requestCustomPermission(AppPermissionObject obj, AppPermissionCallback callback) {
        // A null object or callback is ignored, and no callback fires.
        if (obj != null && callback != null) {
            ArrayList<AppPermissionObject> arr = new ArrayList<>();
            arr.add(obj);
            requestCustomPermissions(arr, callback);
        }
    }

    public static void requestCustomPermissions(ArrayList<AppPermissionObject> objs, AppPermissionCallback callback) {
        if (objs != null && !objs.isEmpty() && callback != null) {
            // Stored in statics so the result handler and the alert buttons can reach them; a
            // second call before the first finishes overwrites both.
            customPermissionObjects = objs;
            customPermissionCallback = callback;
            thisActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (requestPermissions(customPermissionObjects, 1001) == false) {
                        customPermissionCallback.onPermissionGranted(true);
                    }
                }
            });
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only success is reported here; failure is reported only by the alert's cancel button,
        // and any other request code is ignored.
        if (requestCode == 1000) {
            if (processRequestPermissionsResult(requiredPermissionObjects, requestCode, permissions, grantResults)) {
                onRequiredPermissionsGranted(true);
            }
        } else if (requestCode == 1001) {
            if (processRequestPermissionsResult(customPermissionObjects, requestCode, permissions, grantResults)) {
                customPermissionCallback.onPermissionGranted(true);
            }
        }
    }

    private static boolean processRequestPermissionsResult(ArrayList<AppPermissionObject> objs, int requestCode, String[] permissions, int[] grantResults) {
        // Assumes permissions and grantResults are parallel arrays; names not in objs are skipped,
        // and an empty result leaves every flag unchanged.
        for (int i = 0; i < permissions.length; ++i) {
            String permission = permissions[i];
            int grantResult = grantResults[i];
            for (AppPermissionObject obj : objs) {
                if (obj.name.equals(permission)) {
                    obj.granted = (grantResult == PackageManager.PERMISSION_GRANTED);
                }
            }
        }

        // 先判断是否有被禁止的必要权限
        ArrayList<AppPermissionObject> deniedPermissionObjects = new ArrayList<AppPermissionObject>();
        for (AppPermissionObject obj : objs) {
            if (!obj.granted && obj.required) {
                // This is true when the user denied the permission but can still be asked, so such
                // permissions are retried in-app before falling back to settings.
                if (ActivityCompat.shouldShowRequestPermissionRationale(thisActivity, obj.name)) {
                    deniedPermissionObjects.add(obj);
                }
            }
        }
        if (!deniedPermissionObjects.isEmpty()) {
            // Only the first denied permission is shown; the retry's result comes back under the
            // same code and re-runs this check for the rest.
            showPermissionAlert(deniedPermissionObjects.get(0), requestCode, false);
            return false;
        }
        // 再判断是否有要手动开启的必要权限
        ArrayList<AppPermissionObject> needOpenPermissionObjects = new ArrayList<AppPermissionObject>();
        for (AppPermissionObject obj : objs) {
            if (!obj.granted && obj.required) {
                needOpenPermissionObjects.add(obj);
            }
        }
        if (!needOpenPermissionObjects.isEmpty()) {
            showPermissionAlert(needOpenPermissionObjects.get(0), requestCode, true);
            return false;
        }
        // Reached when every required object is granted; denied non-required objects never block
        // success.
        return true;
    }

    private static void configurePermission(ArrayList<AppPermissionObject> objs, String name, String description, boolean required) {
        AppPermissionObject obj = AppPermissionObject.build(name, description, required);
        // Snapshot taken at configuration time only.
        if (ActivityCompat.checkSelfPermission(thisActivity, name) == PackageManager.PERMISSION_GRANTED) {
            obj.granted = true;
        }
        objs.add(obj);
    }

    private static boolean requestPermissions(ArrayList<AppPermissionObject> objs, int requestCode) {
        ArrayList<String> permissionsNeedToBeRequested = new ArrayList<String>();

        // Each flag is refreshed from the live state, so already granted permissions are left out
        // of the system request; if all are granted, the list is empty and false is returned.
        for (AppPermissionObject obj : objs) {
            if (ActivityCompat.checkSelfPermission(thisActivity, obj.name) == PackageManager.PERMISSION_GRANTED) {
                obj.granted = true;
            } else {
                obj.granted = false;
                permissionsNeedToBeRequested.add(obj.name);
            }
        }

        if (permissionsNeedToBeRequested.isEmpty()) {
            return false;
        }
        ActivityCompat.requestPermissions(thisActivity, permissionsNeedToBeRequested.toArray(new String[permissionsNeedToBeRequested.size()]), requestCode);
        return true;
    }

    private static void showPermissionAlert(final AppPermissionObject obj, final int requestCode, final boolean toSettings) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(thisActivity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        // Not cancelable, so the user must choose a button, and each button either reports a
        // result or starts another request or a settings visit.
        builder.setCancelable(false);
        builder.setTitle("权限申请");
        builder.setMessage(obj.description);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (requestCode == 1000) {
                    onRequiredPermissionsGranted(false);
                } else {
                    // Any code other than 1000 is treated as the custom request.
                    customPermissionCallback.onPermissionGranted(false);
                }
            }
        });
        builder.setPositiveButton("去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (toSettings) {
                    // Nothing reports a result after the settings screen; the new state is seen by
                    // the next request, which re-checks the live status.
                    launchSettings();
                } else {
                    // Asks again for this one permission under the same code, so the answer
                    // re-enters processRequestPermissionsResult.
                    ActivityCompat.requestPermissions(thisActivity, new String[] { obj.name }, requestCode);
                }
            }
        });
        builder.show();
    }

    private static void launchSettings() {
        Intent intent = new Intent();
        // Opens the system app-details page for this package, where the user can grant the
        // permission by hand.
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.fromParts("package", thisActivity.getPackageName(), null));
        thisActivity.startActivity(intent);
    }

    private static void onRequiredPermissionsGranted(final boolean success) {
        // The native side is called on the GL thread, not on the UI thread where results and
        // button clicks arrive.
        thisActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                onNativeonRequestRequiredPermissionsResult(success);
            }
        });
    }

    public native static void onNativeonRequestRequiredPermissionsResult(boolean success);
}
