package com.k7k7.goujihd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.k7k7.jniutil.PlatformFunction;
import com.k7k7.nativegame.NativeGame;
import com.k7k7.sdk.vivo.VivoSdkUtil;
import com.vivo.gamerecommend.main.HybridService;
import com.vivo.gamerecommend.sdk.hybrid.Hybrid;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the tests and the start share: the host's part (Robolectric in a device's place). */
public final class Host {

    private Host() {
    }

    /** Starts AppActivity as the home screen does, or from the given intent, and resumes it. */
    public static AppActivity launch(Intent intent) {
        if (intent == null) {
            Application app = RuntimeEnvironment.getApplication();
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        }
        // setup runs create, start, postCreate, resume and visible.
        return Robolectric.buildActivity(AppActivity.class, intent).setup().get();
    }

    public static void idle() {
        // Runs every task queued on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Installs the vivo service app and makes its binder reachable, as on a device. */
    public static HybridService installVivoService() {
        Application app = RuntimeEnvironment.getApplication();
        HybridService service = new HybridService();
        PackageInfo vivo = new PackageInfo();
        vivo.packageName = Hybrid.UNION_SERVER_PKG;
        vivo.versionCode = 1;
        vivo.applicationInfo = new ApplicationInfo();
        vivo.applicationInfo.packageName = vivo.packageName;
        shadowOf(app.getPackageManager()).installPackage(vivo);
        // Binding with this action in the service package reaches the given service object.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.vivo.gamerecommend.main.BindHybrid").setPackage(vivo.packageName),
                new ComponentName(vivo.packageName, HybridService.class.getName()), service);
        return service;
    }

    /** Static state outlives a test in Robolectric's sandbox: this gives the next test a fresh process. */
    public static void reset() {
        // Every static that app code keeps between calls is set back to its start value here; a
        // new static needs a line of its own.
        setStatic(PlatformFunction.class, "lazyInited", false);
        setStatic(PlatformFunction.class, "emulator", false);
        setStatic(PlatformFunction.class, "clipText", "");
        setStatic(PlatformFunction.class, "batteryLevel", 0f);
        setStatic(VivoSdkUtil.class, "sdkReady", false);
        setStatic(VivoSdkUtil.class, "isRewardTaskDone", false);
        setStatic(VivoSdkUtil.class, "inRewardTask", false);
        setStatic(VivoSdkUtil.class, "recommendAdActivated", false);
        setStatic(VivoSdkUtil.class, "recommendAdGameName", "");
        // Cleared so that no manager from an earlier test is reused.
        setStatic(Hybrid.class, "sHybridManager", null);
        setStatic(Hybrid.class, "sUnionHybridManager", null);
        VivoUnionSDK.reset();
        NativeGame.reset();
        // FileProvider caches each authority's roots, but every test has a new external files dir.
        setStatic(FileProvider.class, "sCache", new HashMap<>());
    }

    public static void setStatic(Class<?> type, String name, Object value) {
        // Reaches statics by name, private ones included; a renamed field fails the test with an
        // AssertionError.
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
