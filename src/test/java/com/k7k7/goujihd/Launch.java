package com.k7k7.goujihd;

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
import org.robolectric.RobolectricTestRunner;

/**
 * The start: Robolectric is this app's host here. It does the host's part and no more, then prints
 * what the launched app shows and what reached the game's native side and the SDK stand-ins.
 * Run with: mvn -q test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    /**
     * Prints what one cold start yields: the launched app, the native side and each SDK, all after
     * the player has consented.
     */
    @Test
    public void launch() {
        // The vivo service app is reachable as on a device; the home screen starts the app and
        // the player accepts the policy.
        Host.reset();
        // Installed before the launch and kept, so the recommend service's requests can be printed
        // at the end.
        HybridService service = Host.installVivoService();
        AppActivity activity = Host.launch(null);
        // Consent is what sets the SDKs up. Without it UnionManager.getInstance() stays null, and
        // the union SDK line below throws.
        PlatformFunction.launchWithPolicyAgreed();
        // Runs queued main-thread work, so calls posted to the native side are recorded before
        // they are printed.
        Host.idle();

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
