/*
 * Exercises AppPermissionUtil on a launched AppActivity. The required-permissions request uses
 * code 1000 and reports to the native side. Custom requests use code 1001 and report to an
 * AppPermissionCallback. After a refusal, a dialog shows the request's message and offers to ask
 * again or to open settings. answer() plays the system's part by passing a result for the last
 * request into onRequestPermissionsResult.
 */
package com.k7k7.permission;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.k7k7.goujihd.AppActivity;
import com.k7k7.goujihd.Host;
import com.k7k7.nativegame.NativeGame;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppPermissionTest {

    /**
     * Callback results in order; the list stays empty when a flow ends without calling back.
     */
    private final List<Boolean> results = new ArrayList<Boolean>();
    private final AppPermissionCallback callback = new AppPermissionCallback() {
        @Override
        public void onPermissionGranted(boolean isGranted) {
            results.add(isGranted);
        }
    };
    private AppActivity a;
    private ShadowActivity sa;

    @Before
    public void setUp() {
        Host.reset();
        a = Host.launch(null);
        sa = shadowOf(a);
        Host.idle();
    }

    private ShadowActivity.PermissionsRequest answer(int result) {
        // Idles first, so any request posted to the main looper has been made before it is read.
        Host.idle();
        ShadowActivity.PermissionsRequest r = sa.getLastRequestedPermission();
        assertArrayEquals(new String[] {WRITE_EXTERNAL_STORAGE}, r.requestedPermissions);
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[] {result});
        return r;
    }

    private AlertDialog refuse(boolean rationale) {
        // A rationale of true means the positive button asks again; false means it opens the app's
        // settings page instead. Either way the dialog shows the request's message.
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, rationale);
        AppPermissionUtil.requestCustomPermission(AppPermissionObject.build(WRITE_EXTERNAL_STORAGE, "why", true), callback);
        answer(PackageManager.PERMISSION_DENIED);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("why", shadowOf(d).getMessage());
        return d;
    }

    private static void click(AlertDialog d, int button) {
        d.getButton(button).performClick();
        Host.idle();
    }

    @Test
    public void grantedRequests() {
        AppPermissionUtil.requestRequiredPermissions();
        // Granting the required request makes hasRequiredPermissions true, and once the looper
        // idles the native side receives true.
        assertEquals(1000, answer(PackageManager.PERMISSION_GRANTED).requestCode);
        assertTrue(AppPermissionUtil.hasRequiredPermissions());
        Host.idle();
        assertEquals("[onNativeonRequestRequiredPermissionsResult(true)]", NativeGame.calls.toString());
        AppPermissionUtil.requestCustomPermission(AppPermissionObject.build(WRITE_EXTERNAL_STORAGE, "why", true), callback);
        // A custom request uses code 1001, separate from the required one, and a grant reports
        // true once to the callback.
        assertEquals(1001, answer(PackageManager.PERMISSION_GRANTED).requestCode);
        assertEquals("[true]", results.toString());
    }

    @Test
    public void refusedWithRationaleAsksAgain() {
        AlertDialog d = refuse(true);
        ShadowActivity.PermissionsRequest first = sa.getLastRequestedPermission();
        click(d, DialogInterface.BUTTON_POSITIVE);
        // The positive button makes a new request under the same code, and granting it reports
        // true exactly once.
        assertNotSame(first, sa.getLastRequestedPermission());
        assertEquals(first.requestCode, answer(PackageManager.PERMISSION_GRANTED).requestCode);
        assertEquals("[true]", results.toString());
    }

    @Test
    public void refusedForGoodOpensAppSettings() {
        click(refuse(false), DialogInterface.BUTTON_POSITIVE);
        Intent it = sa.getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", it.getAction());
        assertEquals("package:" + a.getPackageName(), it.getDataString());
        // Sending the player to settings reports nothing to the callback.
        assertTrue(results.isEmpty());
    }

    @Test
    public void cancelOnRequiredReportsRefusal() {
        AppPermissionUtil.requestRequiredPermissions();
        assertEquals(1000, answer(PackageManager.PERMISSION_DENIED).requestCode);
        // Cancelling the dialog after a refused required request reports false to the native side.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertEquals("[onNativeonRequestRequiredPermissionsResult(false)]", NativeGame.calls.toString());
    }
}
