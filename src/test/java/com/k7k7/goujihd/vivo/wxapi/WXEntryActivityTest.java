/*
 * Checks that a WeChat show-message intent to WXEntryActivity starts the game's launch intent, and
 * that the JSON ext info reaches the native side as onLaunchAppParams. The first case has no game
 * running, and the params arrive only when the started intent launches AppActivity. The second
 * case has the game already running, and the params arrive at once.
 */
package com.k7k7.goujihd.vivo.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import cn.sharesdk.wechat.utils.WechatHandlerActivity;

import com.k7k7.goujihd.Host;
import com.k7k7.jniutil.PlatformFunction;
import com.k7k7.nativegame.NativeGame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    private static final String JSON = "{\"room\":\"8\"}";
    private Application app;

    @Before
    public void setUp() {
        Host.reset();
        // Clears the activity and the launch params stored in PlatformFunction's statics, so a
        // case never sees a game or params left over from an earlier case.
        Host.setStatic(PlatformFunction.class, "thisActivity", null);
        Host.setStatic(PlatformFunction.class, "launchAppParamsJsonStr", "");
        app = RuntimeEnvironment.getApplication();
    }

    private Intent fromWeChat(String extInfo) {
        Intent intent = new Intent().putExtra(WechatHandlerActivity.EXTRA_COMMAND, WechatHandlerActivity.COMMAND_SHOW_MESSAGE);
        // A null extInfo leaves out the ext-info extra, which imitates a WeChat message that
        // carries no params.
        return extInfo == null ? intent : intent.putExtra(WechatHandlerActivity.EXTRA_EXT_INFO, extInfo);
    }

    private Intent startedByWeChat(String extInfo) {
        Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(extInfo)).setup();
        Host.idle();
        // Returns the next activity start recorded by the application, or null when
        // WXEntryActivity started nothing.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void weChatStartsTheGameWithTheMessagesParams() {
        Intent launch = startedByWeChat(JSON);
        assertTrue(launch.filterEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())));
        // With no game running the params are held back, so nothing reaches the native side yet.
        assertTrue(NativeGame.calls.isEmpty());
        Host.launch(launch);
        Host.idle();
        assertEquals("[onLaunchAppParams(" + JSON + ")]", NativeGame.calls.toString());
    }

    @Test
    public void runningGameGetsTheParamsAndAMessageWithoutThemDoesNothing() {
        Host.launch(null);
        // With the game running, a message without ext info starts nothing and reports nothing.
        assertNull(startedByWeChat(null));
        assertTrue(NativeGame.calls.isEmpty());
        Intent launch = startedByWeChat(JSON);
        assertTrue(launch.filterEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())));
        // A running game gets the params immediately, and the package's launch intent is still
        // started.
        assertEquals("[onLaunchAppParams(" + JSON + ")]", NativeGame.calls.toString());
    }
}
