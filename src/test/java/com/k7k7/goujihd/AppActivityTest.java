/*
 * Robolectric tests that drive AppActivity and the static PlatformFunction bridge the way the
 * native game would. Each test then checks the window flags, clipboard, started intents,
 * broadcasts or the NativeGame call log. Statics outlive a test, so setUp resets them through Host
 * before launching. Host.idle runs the work posted to the main looper before an assertion reads
 * the result. Some tests set private statics by reflection to put the activity into the state an
 * assertion depends on.
 */
package com.k7k7.goujihd;

import static android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
import static android.view.WindowManager.LayoutParams.FLAG_SECURE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;

import com.k7k7.jniutil.PlatformFunction;
import com.k7k7.nativegame.NativeGame;
import com.umeng.analytics.mobclick.game.MobClickCppHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    private static final String OTHER = "com.other.app";
    private Application app;
    private AppActivity a;
    private ShadowActivity sa;
    private ClipboardManager clipboard;

    @Before
    public void setUp() {
        // Runs first so that the activity starts from the same static state in every test.
        Host.reset();
        app = RuntimeEnvironment.getApplication();
        a = Host.launch(null);
        sa = shadowOf(a);
        clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        Host.idle();
    }

    private static boolean session() {
        return MobClickCppHelper.isSessionActive();
    }

    private static Intent battery(int level) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level);
    }

    @Test
    public void launchAndLifecycle() throws Exception {
        assertTrue((a.getWindow().getAttributes().flags & FLAG_KEEP_SCREEN_ON) != 0);
        PlatformFunction.copyText("old");
        Host.idle();
        // The cached text is cleared directly, so getCopyText can return "old" later only if
        // resuming reads the system clipboard again.
        Host.setStatic(PlatformFunction.class, "clipText", "");
        // With analytics marked inited and a session active, pausing before the policy is agreed
        // must leave the session alone, and resuming must not start one.
        Host.setStatic(MobClickCppHelper.class, "inited", true);
        Host.setStatic(MobClickCppHelper.class, "sessionActive", true);
        a.onPause();
        assertTrue(session());
        Host.setStatic(MobClickCppHelper.class, "sessionActive", false);
        a.onResume();
        Host.idle();
        assertFalse(session());
        assertEquals("old", PlatformFunction.getCopyText());
        Host.installVivoService();
        // Once the policy is agreed, pause ends the session and resume starts it again.
        PlatformFunction.launchWithPolicyAgreed();
        Host.idle();
        a.onPause();
        assertFalse(session());
        a.onResume();
        Host.idle();
        assertTrue(session());
        // After destroy, battery broadcasts and clipboard changes no longer reach
        // PlatformFunction: the level stays at its reset 0 and the text stays "old".
        a.onDestroy();
        app.sendBroadcast(battery(45).putExtra("scale", 100));
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "new"));
        Host.idle();
        assertEquals(0f, PlatformFunction.getBatteryLevel(), 0f);
        assertEquals("old", PlatformFunction.getCopyText());
    }

    @Test
    public void deepLinkWhileRunning() {
        // A deep link reaching the running activity is split into path and query and passed to the
        // native side.
        a.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("duole.goujihd://host/path?a=1")));
        Host.idle();
        assertEquals("[onSaveSchemesData(/path, a=1)]", NativeGame.calls.toString());
    }

    @Test
    public void batteryLevel() {
        // Level 45 of scale 100 gives 0.45; a broadcast without a scale is ignored and the earlier
        // level is kept.
        app.sendBroadcast(battery(45).putExtra("scale", 100));
        Host.idle();
        assertEquals(0.45f, PlatformFunction.getBatteryLevel(), 1e-6f);
        app.sendBroadcast(battery(10));
        Host.idle();
        assertEquals(0.45f, PlatformFunction.getBatteryLevel(), 1e-6f);
    }

    @Test
    public void connectionType() {
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each pair is a network type and the code PlatformFunction reports for it: Wi-Fi gives 2,
        // mobile 1, and no network 0.
        int[][] cases = {{ConnectivityManager.TYPE_WIFI, 2}, {ConnectivityManager.TYPE_MOBILE, 1}};
        for (int[] c : cases) {
            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    c[0], 0, true, NetworkInfo.State.CONNECTED));
            assertEquals(c[1], PlatformFunction.getConnectedType());
        }
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(0, PlatformFunction.getConnectedType());
    }

    @Test
    public void clipboard() {
        // The emoji's surrogate pair is dropped, so getCopyText returns "ok!".
        PlatformFunction.copyText("ok\uD83D\uDE00!");
        Host.idle();
        assertEquals("ok!", PlatformFunction.getCopyText());
        // An HTML clip does not replace the cached text, so getCopyText still returns the last
        // plain text.
        clipboard.setPrimaryClip(ClipData.newHtmlText(null, "html", "<b>html</b>"));
        Host.idle();
        assertEquals("ok!", PlatformFunction.getCopyText());
    }

    @Test
    public void urlsAndApps() {
        // An empty URL starts nothing, and openApp for an uninstalled package opens the download
        // URL instead, so exactly one activity is started.
        PlatformFunction.openURL("");
        PlatformFunction.openApp(OTHER, "https://example.com/dl");
        Host.idle();
        assertEquals("https://example.com/dl", sa.getNextStartedActivity().getDataString());
        assertNull(sa.getNextStartedActivity());
        assertFalse(PlatformFunction.canOpenApp(OTHER));

        // Registering a launcher activity for OTHER makes canOpenApp true. Opening the app then
        // starts that activity, finishes this one and kills the process.
        ComponentName main = new ComponentName(OTHER, OTHER + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        assertTrue(PlatformFunction.canOpenApp(OTHER));
        PlatformFunction.openApp(OTHER, "https://example.com/dl");
        Host.idle();
        assertEquals(main, sa.getNextStartedActivity().getComponent());
        assertTrue(a.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void appMarket() {
        // checkActivities makes startActivity throw when no activity matches, and that is what
        // turns the failed market intent into a toast.
        shadowOf(app).checkActivities(true);
        // With no market app installed, nothing starts and the asserted toast text is shown.
        PlatformFunction.openAppInAppMarket(OTHER, "com.no.market");
        Host.idle();
        assertNull(sa.getNextStartedActivity());
        assertEquals("无法打开应用市场", ShadowToast.getTextOfLatestToast());

        ComponentName market = new ComponentName("com.market", "com.market.Details");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(market);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("market");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(market, filter);
        // True only for a package with an activity that handles market VIEW intents; an empty name
        // gives false.
        assertTrue(PlatformFunction.canOpenAppMarket("com.market"));
        assertFalse(PlatformFunction.canOpenAppMarket("com.no.market"));
        assertFalse(PlatformFunction.canOpenAppMarket(""));
        // Asking for a market that isn't installed still opens this app's details page, with no
        // package set, so any market may handle it.
        PlatformFunction.openCurrentAppInAppMarket("com.no.market");
        Host.idle();
        Intent it = sa.getNextStartedActivity();
        assertEquals("market://details?id=" + a.getPackageName(), it.getDataString());
        assertNull(it.getPackage());
    }

    @Test
    public void settingsAndScreenSecure() {
        PlatformFunction.openSystemSettings();
        assertEquals(Settings.ACTION_SETTINGS, sa.getNextStartedActivity().getAction());
        // Turning FLAG_SECURE on and off must leave FLAG_KEEP_SCREEN_ON set; the final mask checks
        // that secure is off and keep-on is still on.
        PlatformFunction.setScreenSecureEnabled(true);
        Host.idle();
        assertTrue((a.getWindow().getAttributes().flags & FLAG_SECURE) != 0);
        PlatformFunction.setScreenSecureEnabled(false);
        Host.idle();
        int flags = a.getWindow().getAttributes().flags;
        assertEquals(FLAG_KEEP_SCREEN_ON, flags & (FLAG_SECURE | FLAG_KEEP_SCREEN_ON));
    }

    @Test
    public void saveImage() throws Exception {
        File pic = new File(a.getCacheDir(), "p.png");
        FileOutputStream out = new FileOutputStream(pic);
        // A real 4x4 PNG on disk gives onSaveImage valid data to decode.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // An empty path is ignored, with no callback to the native side.
        PlatformFunction.onSaveImage("");
        Host.idle();
        assertTrue(NativeGame.calls.isEmpty());
        PlatformFunction.onSaveImage(pic.getPath());
        Host.idle();
        assertEquals("[onSaveImageFinish(true)]", NativeGame.calls.toString());
        // The image is re-encoded as a JPEG under savedimage in external storage, and 0xFF 0xD8 is
        // the JPEG start-of-image marker. A media-scan broadcast then announces the file.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "savedimage").listFiles();
        assertEquals(1, saved.length);
        byte[] jpeg = Files.readAllBytes(saved[0].toPath());
        assertTrue(saved[0].getName().endsWith(".jpg") && jpeg[0] == (byte) 0xFF && jpeg[1] == (byte) 0xD8);
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved[0]), scan.getData());

        NativeGame.calls.clear();
        // Invalid image data no longer decodes to a placeholder bitmap, so a missing file now
        // fails and reports false.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        PlatformFunction.onSaveImage(new File(a.getCacheDir(), "missing.png").getPath());
        Host.idle();
        assertEquals("[onSaveImageFinish(false)]", NativeGame.calls.toString());

        NativeGame.calls.clear();
        // A denied storage permission triggers a request; denying it and pressing the dialog's
        // negative button ends the save with false.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PlatformFunction.onSaveImage(pic.getPath());
        Host.idle();
        ShadowActivity.PermissionsRequest r = sa.getLastRequestedPermission();
        a.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.idle();
        assertEquals("[onSaveImageFinish(false)]", NativeGame.calls.toString());
    }
}
