/*
 * Robolectric tests of the static Hybrid entry points, which send Request objects to the hybrid
 * platform's bound service and answer through Hybrid.Callback. Results are logged as name plus
 * code plus optional data, and results() empties the log. Shadows of the application and package
 * manager make the platform installed, missing, unbindable or silent, and idleFor advances the
 * main looper's clock past timeouts. Reflection on the private static sUnionHybridManager lets
 * tests swap its ServiceConnection or fire its death recipient.
 */
package com.vivo.gamerecommend.sdk.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import com.k7k7.goujihd.Host;
import com.vivo.gamerecommend.main.HybridService;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class HybridTest {
    /**
     * Action of the platform service's bind intent; declaring it unbindable makes binding fail.
     */
    private static final String ACTION = "com.vivo.gamerecommend.main.BindHybrid";
    private final List<String> results = new ArrayList<>();
    private Activity activity;
    private ShadowApplication app;
    private ShadowPackageManager pm;

    @Before
    public void setUp() {
        Host.reset();
        activity = Host.launch(null);
        app = shadowOf(activity.getApplication());
        pm = shadowOf(activity.getPackageManager());
    }

    private Hybrid.Callback record(final String name) {
        return new Hybrid.Callback() {
            public void callback(int code, String data) {
                // Null or empty data is left out, so a bare code reads "a0" and a message reads
                // "channel200 hi".
                results.add(name + code + (data == null || data.isEmpty() ? "" : " " + data));
            }
        };
    }

    private String results() {
        String s = results.toString();
        results.clear();
        return s;
    }

    /**
     * Reads the manager that Hybrid keeps in a private static field, so tests can replace its
     * connection or trigger its death recipient.
     */
    private static HybridManager manager() throws Exception {
        Field field = Hybrid.class.getDeclaredField("sUnionHybridManager");
        field.setAccessible(true);
        return (HybridManager) field.get(null);
    }

    private static void idleFor(int seconds) {
        // Runs the main looper's tasks that fall due within the given time, letting tests land on
        // either side of a timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static Request channel(String key) {
        // channelId "game" and targetChannelId "peer" are the pair that service.deliver later
        // addresses.
        Request request = new Request(key);
        request.addParam("channelId", "game");
        request.addParam("targetChannelId", "peer");
        return request;
    }

    @Test
    public void executeAnswersAndChecksRequests() throws Exception {
        HybridService service = Host.installVivoService();
        Request show = new Request("showAd");
        Hybrid.execute(activity, show, record("a"));
        // The same Request object, while still pending, is refused at once with -5.
        Hybrid.execute(activity, show, record("twice"));
        // A null context gives -6, and an empty key or a null request gives -4. All these arrive
        // before the first answer and never reach the service, which sees only two requests.
        Hybrid.execute(null, new Request("showAd"), record("context"));
        Hybrid.execute(activity, new Request(""), record("key"));
        Hybrid.execute(activity, null, record("null"));
        Host.idle();
        // Once it has been answered, the same Request object may be sent again.
        Hybrid.execute(activity, show, record("again"));
        Host.idle();
        assertEquals("[twice-5, context-6, key-4, null-4, a0, again0]", results());
        assertEquals(2, service.requests.size());

        final Throwable[] thrown = new Throwable[1];
        // Calling execute off the main thread throws a RuntimeException and records no callback.
        Thread thread = new Thread() {
            public void run() {
                try {
                    Hybrid.execute(activity, new Request("showAd"), record("thread"));
                } catch (RuntimeException e) {
                    thrown[0] = e;
                }
            }
        };
        thread.start();
        thread.join();
        assertTrue(thrown[0] != null && results.isEmpty());
    }

    @Test
    public void unreachableServiceFails() throws Exception {
        Host.installVivoService();
        assertTrue(Hybrid.isHybridPlatformInstalled(activity));
        // A connection that ignores onServiceConnected leaves the manager without a binder, so the
        // request waits out the bind timeout.
        manager().serviceConnection = new ServiceConnection() {
            public void onServiceConnected(ComponentName name, IBinder service) {
            }

            public void onServiceDisconnected(ComponentName name) {
            }
        };
        Hybrid.execute(activity, new Request("showAd"), record("slow"));
        // Nothing has arrived after 2 seconds and -3 has arrived after 4, so the bind timeout lies
        // between them.
        idleFor(2);
        assertEquals("[]", results());
        idleFor(2);
        assertEquals("[slow-3]", results());

        // With the platform package gone and its action unbindable, the request fails with -2 on
        // the next idle, without waiting for a timeout.
        pm.deletePackage(Hybrid.UNION_SERVER_PKG);
        app.declareActionUnbindable(ACTION);
        Hybrid.execute(activity, new Request("showAd"), record("absent"));
        Host.idle();
        assertEquals("[absent-2]", results());
    }

    @Test
    public void unansweredRequestTimesOutAndDisconnectRebinds() {
        // Records each request and never answers it.
        HybridService silent = new HybridService() {
            @Override
            public void sendMessage(String clientKey, String json) {
                requests.add(json);
            }
        };
        Host.installVivoService();
        app.setComponentNameAndServiceForBindServiceForIntent(new Intent(ACTION).setPackage(Hybrid.UNION_SERVER_PKG),
                new ComponentName(Hybrid.UNION_SERVER_PKG, "Silent"), silent);
        Hybrid.execute(activity, new Request("showAd"), record("late"));
        // Nothing has arrived at 29 seconds and -1 has arrived by 31, so an unanswered request
        // times out in between.
        idleFor(29);
        assertEquals("[]", results());
        idleFor(2);
        assertEquals("[late-1]", results());

        // disconnect unbinds the single connection; the next execute binds afresh and reaches the
        // silent service, which makes its second request.
        Hybrid.disconnect(activity);
        assertTrue(app.getBoundServiceConnections().isEmpty());
        assertEquals(1, app.getUnboundServiceConnections().size());
        Hybrid.execute(activity, new Request("showAd"), record("next"));
        Host.idle();
        assertEquals(1, app.getBoundServiceConnections().size());
        assertEquals(2, silent.requests.size());

        // Sends 51 requests to a service that never answers: the first 50 wait and log nothing,
        // and the 51st is refused with -603.
        for (int i = 0; i <= 50; i++) {
            Request send = channel("sendMessage");
            send.addParam("message", new HybridMessage.Builder(0).data("m").build());
            Hybrid.execute(activity, send, record(i < 50 ? "waiting" : "full"));
        }
        Host.idle();
        assertEquals("[full-603]", results());
    }

    @Test
    public void messageChannels() throws Exception {
        HybridService service = Host.installVivoService();
        // Registering a channel answers 201 and keeps the callback, which later receives the
        // peer's message as "channel200 hi".
        Hybrid.execute(activity, channel("registerMessageChannel"), record("channel"));
        Host.idle();
        Request send = channel("sendMessage");
        send.addParam("message", new HybridMessage.Builder(0).data("hello").build());
        Hybrid.execute(activity, send, record("sent"));
        Request big = channel("sendMessage");
        // A message of size MAX_MESSAGE_CONTENT_SIZE + 1 fails with -602.
        big.addParam("message", new HybridMessage.Builder(0).size(Hybrid.MAX_MESSAGE_CONTENT_SIZE + 1).build());
        Hybrid.execute(activity, big, record("big"));
        assertTrue(service.deliver("game", "peer", "hi"));
        Host.idle();
        Hybrid.execute(activity, channel("unregisterMessageChannel"), record("unregister"));
        Host.idle();
        // After unregistering, deliver finds no channel and returns false.
        assertFalse(service.deliver("game", "peer", "lost"));
        assertEquals("[channel201, sent200, big-602, channel200 hi, unregister0]", results());

        Hybrid.execute(activity, channel("registerMessageChannel"), record("again"));
        Host.idle();
        // Firing the death recipient fails the still-registered channel's callback with -3.
        manager().deathRecipient.binderDied();
        Host.idle();
        assertEquals("[again201, again-3]", results());
    }

    @Test
    public void platformInfoLinksAndParams() {
        assertFalse(Hybrid.isHybridPlatformInstalled(activity));
        Host.installVivoService();
        Bundle meta = new Bundle();
        meta.putInt("platformVersion", 1060);
        meta.putString("platformVersionName", "1.6");
        // Platform version code and name come from the platform package's application meta-data,
        // while getPkgVersionCode gives the installed package's own version code, 1 here.
        pm.getInternalMutablePackageInfo(Hybrid.UNION_SERVER_PKG).applicationInfo.metaData = meta;
        HybridPlatformInfo info = Hybrid.getHybridPlatformInfo(activity);
        assertEquals(1, info.getPkgVersionCode());
        assertEquals(1060, info.getPlatformVersionCode());
        assertEquals("1.6", info.getPlatformVersionName());
        assertTrue(Hybrid.isHybridPlatformInstalled(activity));
        assertEquals(Hybrid.UNION_SERVER_PKG, Hybrid.getHybridPlatformPkgName(activity));

        Host.reset();
        // The host app's "com.vivo.hybrid.ServerPackage" meta-data overrides the platform package
        // name, and the installed check then looks for that package, which is absent.
        pm.getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData
                .putString("com.vivo.hybrid.ServerPackage", "com.example.server");
        assertEquals("com.example.server", Hybrid.getHybridPlatformPkgName(activity));
        assertFalse(Hybrid.isHybridPlatformInstalled(activity));

        // The hap scheme, and the platform's https host with an /app/ path, count as deep links;
        // another host or null does not.
        assertTrue(Hybrid.isHybridDeepLink(activity, "hap://app/com.example.game"));
        assertTrue(Hybrid.isHybridDeepLink(activity, "https://hybrid.vivo.com/app/com.example.game"));
        assertFalse(Hybrid.isHybridDeepLink(activity, "https://example.com/app/com.example.game"));
        assertFalse(Hybrid.isHybridDeepLink(activity, null));

        // The bundle carries the configured appId and secretKey, the host's package name and
        // sdkVersion 135.
        Bundle params = Hybrid.generateParamsBundle(activity);
        assertEquals("YOUR_VIVO_RECOMMEND_APP_ID", params.getString("appId"));
        assertEquals("YOUR_VIVO_RECOMMEND_APP_KEY", params.getString("secretKey"));
        assertEquals(activity.getPackageName(), params.getString("cpPkgName"));
        assertEquals(135, params.getInt("sdkVersion"));
    }

    /**
     * Registers a package whose signatures are given as hex strings and maps the uid to it, so
     * lookups by calling uid find its signatures.
     */
    private void install(String pkg, int uid, String... signatures) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.signatures = new Signature[signatures.length];
        for (int i = 0; i < signatures.length; i++) {
            info.signatures[i] = new Signature(signatures[i]);
        }
        pm.installPackage(info);
        pm.setPackagesForUid(uid, pkg);
    }

    @Test
    public void signaturesAndOpenId() {
        install("com.example.one", 10101, "0102");
        install("com.example.two", 10102, "0102", "0304");
        String md5 = "0cb988d042a7f28dd5fe2b55b3f5ac7a";
        assertEquals(md5, com.vivo.hybrid.sdk.Utils.getSignMD5ByCallingUid(activity, 10101));
        assertEquals("6774cd55f9e6a897d625b16bfefc9fe0", com.vivo.hybrid.sdk.Utils.getSignMD5ByCallingUid(activity, 10102));
        // A uid with no package gives null.
        assertNull(com.vivo.hybrid.sdk.Utils.getSignMD5ByCallingUid(activity, 10103));
        assertEquals(md5, com.vivo.hybrid.sdk.Utils.getMD5FromString("AQI="));
        // A single element comes back unchanged, while two elements are hashed into one digest.
        assertEquals("a", com.vivo.hybrid.sdk.Utils.getMD5FromStringArray(new String[] {"a"}));
        assertEquals("187ef4436122d1cc2f40dc2b92f0eba0", com.vivo.hybrid.sdk.Utils.getMD5FromStringArray(new String[] {"a", "b"}));

        // parseOpenId reads union_account.openId; a missing openId or unparseable input gives an
        // empty string.
        assertEquals("u1", Utils.parseOpenId("{\"union_account\":{\"openId\":\"u1\"}}"));
        assertEquals("", Utils.parseOpenId("{\"union_account\":{}}"));
        assertEquals("", Utils.parseOpenId("not json"));
    }
}
