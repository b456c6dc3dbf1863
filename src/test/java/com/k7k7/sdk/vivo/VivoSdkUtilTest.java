/*
 * Tests VivoSdkUtil's use of the vivo union SDK after consent. It covers one-time setup of
 * UnionManager with the configured app id, forwarding of configuration changes, login with the
 * real-name answer, pay, the quit dialog, the game-center reward task and the recommend ad. Three
 * records are checked. CommandClient's sent list collects commands passed to the SDK.
 * NativeGame.calls collects results reaching the native side. The HybridService from
 * installVivoService collects recommend-service requests.
 */
package com.k7k7.sdk.vivo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityThread;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Process;

import com.k7k7.goujihd.AppActivity;
import com.k7k7.goujihd.Host;
import com.k7k7.jniutil.PlatformFunction;
import com.k7k7.nativegame.NativeGame;
import com.vivo.gamerecommend.main.HybridService;
import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.cmd.ConfigurationChangedCommand;
import com.vivo.unionsdk.cmd.RegisterLoginCommand;
import com.vivo.unionsdk.manager.UnionManager;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class VivoSdkUtilTest {

    /**
     * Holds CommandClient's list of sent commands; assertions read it as it grows.
     */
    private final List<?> sent = CommandClient.getInstance().sent;
    private HybridService service;
    private AppActivity activity;

    @Before
    public void setUp() {
        Host.reset();
        service = Host.installVivoService();
        activity = Host.launch(null);
    }

    private static void agree() {
        PlatformFunction.launchWithPolicyAgreed();
        Host.idle();
    }

    /**
     * Delivers the game-center deep link as a new intent to the running activity, with fromPackage
     * naming the app the player comes back from.
     */
    private void comeBack(String fromPackage) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(VivoSdkConfig.DEEPLINK_FROM_VIVO));
        ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().callActivityOnNewIntent(activity,
                intent.putExtra("fromPackage", fromPackage));
        Host.idle();
    }

    @Test
    public void setupOnceThenConfigurationChangesReachTheManager() {
        Configuration cfg = new Configuration(activity.getResources().getConfiguration());
        cfg.orientation = Configuration.ORIENTATION_PORTRAIT;
        // A configuration change before consent sets nothing up and sends no command.
        RuntimeEnvironment.getApplication().onConfigurationChanged(cfg);
        assertNull(UnionManager.getInstance());
        agree();
        UnionManager manager = UnionManager.getInstance();
        assertEquals(VivoSdkConfig.APP_ID, manager.appId);
        assertTrue(sent.isEmpty());
        // onLazyInit after consent keeps the same manager instance, so setup happens only once.
        VivoSdkUtil.onLazyInit();
        assertSame(manager, UnionManager.getInstance());
        // After setup, a change is stored on the manager's handler and sent as exactly one
        // ConfigurationChangedCommand.
        RuntimeEnvironment.getApplication().onConfigurationChanged(cfg);
        assertEquals(cfg, manager.configurationHandler.configuration);
        assertEquals(1, sent.size());
        assertTrue(sent.get(0) instanceof ConfigurationChangedCommand);
    }

    @Test
    public void loginGivesTheTokenWithTheRealNameAnswer() {
        agree();
        // Each login reports the token of the latest RegisterLoginCommand plus two real-name
        // flags. Before any real-name change they are true, false. After setRealNameInfo(false,
        // 17) they become false, true. After setRealNameFailed(true) they return to true, false.
        assertLogin("true, false");
        VivoUnionSDK.setRealNameInfo(false, 17);
        assertLogin("false, true");
        VivoUnionSDK.setRealNameFailed(true);
        assertLogin("true, false");
    }

    private void assertLogin(String realName) {
        NativeGame.calls.clear();
        VivoSdkUtil.doSdkLogin();
        Host.idle();
        String token = ((RegisterLoginCommand) sent.get(sent.size() - 1)).token;
        assertEquals(Arrays.asList("onLoginComplete(" + token + ", " + realName + ", false)"), NativeGame.calls);
    }

    @Test
    public void payCompletesOnlyWhenPaid() {
        agree();
        VivoSdkUtil.doSdkPay("a", "b", "c", "d", "e", "f", "g", "h", "i");
        Host.idle();
        VivoPayInfo p = VivoUnionSDK.lastPayInfo;
        // The nine arguments fill the pay info fields in order, which the concatenation
        // "abcdefghi" checks.
        assertEquals("abcdefghi", p.appId + p.cpOrderNo + p.productName + p.productDesc + p.orderAmount
                + p.vivoSignature + p.extUid + p.notifyUrl + p.extInfo);
        // Without a paid result nothing reaches the native side; setPayResult(true) gives exactly
        // one onPayComplete.
        assertTrue(NativeGame.calls.isEmpty());
        VivoUnionSDK.setPayResult(true);
        VivoSdkUtil.doSdkPay("a", "b", "c", "d", "e", "f", "g", "h", "i");
        Host.idle();
        assertEquals(Arrays.asList("onPayComplete()"), NativeGame.calls);
    }

    @Test
    public void quitAsksAndEndsOnlyOnConfirm() {
        agree();
        VivoSdkUtil.doSdkQuit();
        // The negative button leaves both the activity and the process alive; the positive button
        // below finishes the activity and kills the process.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.idle();
        assertFalse(activity.isFinishing() || ShadowProcess.wasKilled(Process.myPid()));
        VivoSdkUtil.doSdkQuit();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertTrue(activity.isFinishing() && ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void quitBeforeSetupEndsAtOnce() {
        // Before consent, quitting shows no dialog and ends the activity and process at once.
        VivoSdkUtil.doSdkQuit();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(activity.isFinishing() && ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void rewardTaskCompletesWhenTheGameCenterBringsThePlayerBack() {
        agree();
        VivoSdkUtil.doSdkRewardTask();
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The reward task opens the game center's deep link and passes the return link as
        // privilege_start_uri.
        assertEquals(VivoSdkConfig.DEEPLINK_FROM_GAME, started.getDataString());
        assertEquals(VivoSdkConfig.DEEPLINK_FROM_VIVO, started.getStringExtra("privilege_start_uri"));
        // Coming back from com.vivo.game completes the task, and the check then reports true.
        comeBack("com.vivo.game");
        assertTrue(NativeGame.calls.contains("onRewardTaskComplete()"));
        assertTrue(VivoSdkUtil.doSdkCheckRewardTask());
    }

    @Test
    public void rewardTaskNeedsTheGameCenterAndAPendingTask() {
        agree();
        VivoSdkUtil.doSdkRewardTask();
        // A return from any other package leaves the task no longer pending, so a later
        // game-center return completes nothing.
        comeBack("com.example");
        assertFalse(VivoSdkUtil.doSdkCheckRewardTask());
        comeBack("com.vivo.game");
        assertFalse(NativeGame.calls.contains("onRewardTaskComplete()"));
    }

    @Test
    public void recommendAdLoadsShowsAndClicksForItsGame() {
        agree();
        // The check is false before loading. After loading it is true only for "Tile Match", and
        // clicking under another name sends no click report.
        assertFalse(VivoSdkUtil.doSdkCheckRecommendAd("Tile Match"));
        VivoSdkUtil.doSdkLoadRecommendAd();
        Host.idle();
        assertTrue(VivoSdkUtil.doSdkCheckRecommendAd("Tile Match"));
        assertFalse(VivoSdkUtil.doSdkCheckRecommendAd("Word Quest"));
        VivoSdkUtil.doSdkClickRecommendAd("Word Quest");
        Host.idle();
        assertEquals(0, clicks());
        VivoSdkUtil.doSdkClickRecommendAd("Tile Match");
        Host.idle();
        assertEquals(1, clicks());
    }

    /**
     * Counts recommend-service requests whose body contains "reportType":2, which these tests
     * treat as click reports.
     */
    private int clicks() {
        int n = 0;
        for (String request : service.requests) {
            n += request.contains("\"reportType\":2") ? 1 : 0;
        }
        return n;
    }
}
