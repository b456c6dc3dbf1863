package com.k7k7.goujihd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.k7k7.jniutil.PlatformFunction;
import com.k7k7.nativegame.NativeGame;
import com.mob.MobSDK;
import com.umeng.analytics.mobclick.game.MobClickCppHelper;
import com.vivo.gamerecommend.main.HybridService;
import com.vivo.unionsdk.manager.UnionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: Robolectric is this app's host here. It does the host's part and no more, then prints
 * what the launched app shows and what reached the game's native side and the SDK stand-ins.
 * Run with: mvn -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void launch() {
        Application app = RuntimeEnvironment.getApplication();
        // The vivo service app, reachable as on a device.
        HybridService service = new HybridService();
        PackageInfo vivo = new PackageInfo();
        vivo.packageName = "com.vivo.sdkplugin";
        vivo.versionCode = 1;
        vivo.applicationInfo = new ApplicationInfo();
        vivo.applicationInfo.packageName = vivo.packageName;
        shadowOf(app.getPackageManager()).installPackage(vivo);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.vivo.gamerecommend.main.BindHybrid").setPackage(vivo.packageName),
                new ComponentName(vivo.packageName, HybridService.class.getName()), service);

        // The home screen starts the app; the player accepts the policy.
        Intent home = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        AppActivity activity = Robolectric.buildActivity(AppActivity.class, home).setup().get();
        PlatformFunction.launchWithPolicyAgreed();
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("app: " + activity.getString(R.string.app_name)
                + (activity.isFinishing() ? " (finishing)" : " (running)"));
        System.out.println("native side received: " + NativeGame.calls);
        System.out.println("vivo union SDK: app id " + UnionManager.getInstance().appId);
        System.out.println("analytics: key " + MobClickCppHelper.getAppKey() + ", channel "
                + MobClickCppHelper.getChannel() + ", session active " + MobClickCppHelper.isSessionActive());
        System.out.println("share SDK: policy granted " + MobSDK.isPolicyGranted() + ", Wechat "
                + ShareSDK.getPlatformDevInfo(Wechat.NAME));
        System.out.println("vivo recommend service: requests " + service.requests);
    }
}
