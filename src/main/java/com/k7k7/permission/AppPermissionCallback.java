/*
 * Callback reporting whether a requested permission ended up granted.
 */
package com.k7k7.permission;

public interface AppPermissionCallback {

    void onPermissionGranted(boolean isGranted);
}
