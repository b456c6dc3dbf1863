/*
 * Checks under Robolectric that the main activity starts from the launcher without any call to the
 * native side, and that a game-center deep link is passed on to the native side.
 */
package com.k7k7.goujihd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.k7k7.nativegame.NativeGame;
import com.k7k7.sdk.vivo.VivoSdkConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        // Both cases expect NativeGame.calls to be empty at the start, and they depend on this
        // reset for that.
        Host.reset();
    }

    @Test
    public void startsFromTheLauncher() {
        AppActivity activity = Host.launch(null);
        Host.idle();
        assertFalse(activity.isFinishing());
        assertEquals("Card Game", activity.getString(R.string.app_name));
        assertTrue(NativeGame.calls.isEmpty());
    }

    @Test
    public void deepLinkFromTheGameCenterReachesTheNativeSide() {
        Host.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(VivoSdkConfig.DEEPLINK_FROM_VIVO)));
        Host.idle();
        // The deep link's path and its data query parameter arrive together as one recorded
        // onSaveSchemesData call.
        assertEquals("[onSaveSchemesData(/openjump, data=exclusivegift)]", NativeGame.calls.toString());
    }
}
