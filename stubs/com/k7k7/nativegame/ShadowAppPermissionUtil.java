/*
 * Part of the stand-in for the game's C++ side (see NativeGame): records AppPermissionUtil's native
 * callback under Robolectric.
 */
package com.k7k7.nativegame;

import com.k7k7.permission.AppPermissionUtil;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AppPermissionUtil.class)
public class ShadowAppPermissionUtil {

    @Implementation
    protected static void onNativeonRequestRequiredPermissionsResult(boolean success) {
        NativeGame.record("onNativeonRequestRequiredPermissionsResult", success);
    }
}
