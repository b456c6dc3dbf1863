/*
 * Drives PlatformFunction's consent, share and feedback entry points on a launched AppActivity,
 * then checks what they produce. It checks the SDK settings applied on consent, the ACTION_SEND
 * intents started toward the WeChat, QQ and Weibo packages, the onShareFinish results recorded in
 * NativeGame.calls, and the Udesk chat intent. Consent means calling launchWithPolicyAgreed and
 * then idling the main looper. Shares are queued first and checked only after the looper is idled.
 * NativeGame.settings supplies values the code reads back, such as app keys and the feedback user
 * id.
 */
package com.k7k7.jniutil;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.udesk.activity.UdeskChatActivity;

import com.k7k7.goujihd.AppActivity;
import com.k7k7.goujihd.Host;
import com.k7k7.nativegame.NativeGame;
import com.mob.MobSDK;
import com.umeng.analytics.mobclick.game.MobClickCppHelper;
import com.vivo.unionsdk.manager.UnionManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class ShareAndFeedbackTest {

    /**
     * These packages are the share targets that install() registers.
     */
    private static final String MM = "com.tencent.mm", QQA = "com.tencent.mobileqq", WB = "com.sina.weibo";
    private static final String LINK = "https://example.com/download", IMG = "http://img/t.png";
    private Application app;
    private AppActivity activity;

    @Before
    public void setUp() {
        Host.reset();
        // Resets the MobSDK and MobClickCppHelper statics so each case starts without consent and
        // with no session. The session count of 1 asserted after consent depends on it starting at
        // 0.
        Host.setStatic(MobSDK.class, "context", null);
        Host.setStatic(MobSDK.class, "policyGranted", false);
        Host.setStatic(MobClickCppHelper.class, "inited", false);
        Host.setStatic(MobClickCppHelper.class, "sessionActive", false);
        Host.setStatic(MobClickCppHelper.class, "sessionCount", 0);
        app = RuntimeEnvironment.getApplication();
        // Granting storage up front lets image shares go through without a permission prompt;
        // shareImageWithStorageDeniedReportsFalse revokes this grant.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        activity = Host.launch(null);
    }

    private static void consent() {
        PlatformFunction.launchWithPolicyAgreed();
        Host.idle();
    }

    /**
     * Registers one share activity per package, matching ACTION_SEND with the default category for
     * text and image types, so package-manager queries find the app as installed.
     */
    private void install() throws Exception {
        for (String pkg : new String[] {MM, QQA, WB}) {
            ComponentName share = new ComponentName(pkg, pkg + ".Share");
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataType("text/plain");
            filter.addDataType("image/*");
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(share);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(share, filter);
        }
    }

    private List<String> sent() {
        List<String> sent = new ArrayList<String>();
        // getNextStartedActivity hands back the latest start first, so the drained entries are
        // reversed to put them in start order. Each entry joins package, subject, text and stream
        // with pipes. Mini program shares also get the user name.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            sent.add(i.getPackage() + "|" + i.getStringExtra(Intent.EXTRA_SUBJECT) + "|" + i.getStringExtra(Intent.EXTRA_TEXT)
                    + "|" + i.getParcelableExtra(Intent.EXTRA_STREAM) + (i.hasExtra("wx_mini_path") ? "|" + i.getStringExtra("wx_mini_user_name") : ""));
        }
        Collections.reverse(sent);
        return sent;
    }

    private static List<String> finishes(boolean ok, int n) {
        // For example, finishes(true, 20) gives twenty "onShareFinish(true)" entries.
        return Collections.nCopies(n, "onShareFinish(" + ok + ")");
    }

    @Test
    public void consentSetsUpTheSdksOnce() {
        consent();
        // Under Robolectric's default build fingerprint the emulator check reports false.
        assertFalse(PlatformFunction.isEmulator());
        assertNotNull(UnionManager.getInstance());
        assertEquals("YOUR_UMENG_APP_KEY YOUR_UMENG_CHANNEL_ID true 1", MobClickCppHelper.getAppKey() + " "
                + MobClickCppHelper.getChannel() + " " + MobClickCppHelper.isSessionActive() + " " + MobClickCppHelper.getSessionCount());
        assertTrue(MobSDK.isPolicyGranted());
        assertEquals(app, MobSDK.getContext());
        // Each row holds a platform name, its dev-info key and the expected value. The loop also
        // expects each platform's "Id" entry to equal its row index, 0 to 4.
        String[][] info = {{Wechat.NAME, "AppId", "YOUR_WX_APP_ID"}, {WechatMoments.NAME, "AppSecret", "YOUR_WX_APP_SECRET"},
                {QQ.NAME, "AppId", "YOUR_QQ_APP_ID"}, {QZone.NAME, "AppKey", "YOUR_QQ_APP_KEY"}, {SinaWeibo.NAME, "AppKey", "YOUR_SINA_APP_KEY"}};
        for (int i = 0; i < info.length; i++) {
            Map<String, Object> dev = ShareSDK.getPlatformDevInfo(info[i][0]);
            assertEquals(info[i][2] + " " + i, dev.get(info[i][1]) + " " + dev.get("Id"));
        }
        // Changed settings followed by a second consent leave the first values and a session count
        // of 1, so setup runs only on the first consent.
        NativeGame.settings.put("getUmengAppKey", "other");
        NativeGame.settings.put("getWXAppId", "other");
        consent();
        assertEquals("YOUR_UMENG_APP_KEY 1", MobClickCppHelper.getAppKey() + " " + MobClickCppHelper.getSessionCount());
        assertEquals("YOUR_WX_APP_ID", ShareSDK.getPlatformDevInfo(Wechat.NAME).get("AppId"));
    }

    @Test
    public void isEmulatorFollowsTheEmulatorCheckOnceConsented() {
        ShadowBuild.setFingerprint("generic/sdk_gphone64_arm64/emu64a:15/user/release-keys");
        // Before consent the emulator fingerprint is ignored and the check reports false.
        assertFalse(PlatformFunction.isEmulator());
        consent();
        assertTrue(PlatformFunction.isEmulator());
    }

    @Test
    public void sharesReachEachPlatformsAppWhenInstalled() throws Exception {
        consent();
        // The first pass runs with no target app installed and the second with all three. Each
        // pass makes 6 types × 3 calls + 2 = 20 shares, expecting 20 false finishes in the first
        // pass and 20 true ones in the second.
        for (boolean installed : new boolean[] {false, true}) {
            if (installed) install();
            for (int t = 0; t < 6; t++) {
                PlatformFunction.sharePage(t, "hi", IMG, "", "");
                PlatformFunction.shareText(t, "hi");
                PlatformFunction.shareImage(t, "/sdcard/a.png", 0);
            }
            PlatformFunction.shareImage(0, IMG, 1);
            PlatformFunction.shareMini("gh_1", "pages/a", "hi", IMG, "http://u", "T");
            Host.idle();
            assertEquals(finishes(installed, 20), NativeGame.calls);
            NativeGame.calls.clear();
        }
        String page = "|Card Game|hi " + LINK + "|null", text = "|null|hi|null", image = "|null|null|file:///sdcard/a.png";
        String sina = WB + "|Card Game|hi" + LINK + "|" + IMG;
        // Only 20 starts are expected, one pass's worth, so the uninstalled pass started nothing.
        // Rows come in triples (page, text, image) for types 0 to 5: types 0 and 1 reach WeChat, 2
        // and 3 QQ, 4 and 5 Weibo. Type 1's page uses the text as its subject. Type 2 sends its
        // text share in page form. Weibo pages put the image URL in the stream. The last two rows
        // are the URL image share and the mini program share.
        assertEquals(Arrays.asList(MM + page, MM + text, MM + image, MM + "|hi|hi " + LINK + "|null", MM + text, MM + image,
                QQA + page, QQA + page, QQA + image, QQA + page, QQA + text, QQA + image,
                sina, WB + text, WB + image, sina, WB + text, WB + image,
                MM + "|null|null|" + IMG, MM + "|T|hi http://u|null|gh_1"), sent());
    }

    @Test
    public void refusedSharesReportFalseAndEmptyOnesNothing() throws Exception {
        install();
        // This share happens before consent, so it counts among the four false results.
        PlatformFunction.shareText(2, "hi");
        // An empty WeChat app id makes the WeChat text share below report false.
        NativeGame.settings.put("getWXAppId", "");
        consent();
        PlatformFunction.shareText(0, "hi");
        PlatformFunction.sharePage(4, "hi", "", "", "");
        PlatformFunction.shareImage(2, "/sdcard/a.png", 2);
        PlatformFunction.shareText(2, "hi");
        PlatformFunction.sharePage(0, "", IMG, "", "");
        PlatformFunction.shareText(0, "");
        PlatformFunction.shareImage(0, "", 0);
        Host.idle();
        // Four shares report false, then the type 2 text share after consent reaches QQ and
        // reports true. The three shares with empty content report nothing, which leaves exactly
        // one started intent.
        List<String> expected = new ArrayList<String>(finishes(false, 4));
        expected.add("onShareFinish(true)");
        assertEquals(expected, NativeGame.calls);
        assertEquals(1, sent().size());
    }

    @Test
    public void shareImageWithStorageDeniedReportsFalse() throws Exception {
        shadowOf(app).denyPermissions(WRITE_EXTERNAL_STORAGE);
        install();
        consent();
        PlatformFunction.shareImage(0, "/sdcard/a.png", 0);
        Host.idle();
        // With storage denied, the image share requests it under code 1001 and holds its result
        // back until the answer arrives.
        assertEquals(1001, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertTrue(NativeGame.calls.isEmpty());
        activity.onRequestPermissionsResult(1001, new String[] {WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
        // A denied answer followed by the negative button of the dialog that appears ends the
        // share with one false result.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.idle();
        assertEquals(finishes(false, 1), NativeGame.calls);
    }

    @Test
    public void feedbackOpensTheChatAsOnlineOrOfflineUser() {
        // The chat's customer id is this device's mobile id, the same value in both passes.
        String id = SysUtil.getInstance().getMobileID();
        for (String user : new String[] {"42", ""}) {
            NativeGame.settings.put("getFeedbackUserId", user);
            PlatformFunction.showFeedback();
            Intent chat = shadowOf(app).getNextStartedActivity();
            assertEquals(UdeskChatActivity.class.getName(), chat.getComponent().getClassName());
            assertEquals(id, chat.getStringExtra(UdeskChatActivity.EXTRA_CUSTOMER_ID));
            // A non-empty user id gives the first nick name form with the id appended, and an
            // empty id gives the second form. Both forms end in "@" and the app name.
            assertEquals(user.isEmpty() ? "离线用户@Card Game" : "在线用户42@Card Game",
                    ((Map<?, ?>) chat.getSerializableExtra(UdeskChatActivity.EXTRA_USER_INFO)).get("nick_name"));
            assertEquals("Card Game/1.0.0/1", ((Map<?, ?>) chat.getSerializableExtra(UdeskChatActivity.EXTRA_TEXT_FIELD)).get("TextField_1871"));
        }
        // An empty Udesk app key means feedback opens no chat at all.
        NativeGame.settings.put("getUdeskAppKey", "");
        PlatformFunction.showFeedback();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
