/*
 * Tests AppUpdateUtil.startUpdate against a local HTTP server. The update shows a progress dialog,
 * downloads on AppDownloadUtil's thread, and then starts an installer intent for the saved file
 * through a content Uri. The server sends half of a 200000-byte body, then waits on gate before
 * sending the rest. This lets a test see 50% progress and act while the download is paused.
 */
package com.k7k7.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;

import com.k7k7.goujihd.AppActivity;
import com.k7k7.goujihd.Host;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    /**
     * Random(1) fills the same bytes on every run, and assertInstalled compares the saved file
     * with them byte for byte.
     */
    private static final byte[] APK = new byte[200000];
    private final CountDownLatch gate = new CountDownLatch(1);
    private HttpServer server;
    private AppActivity a;

    @Before
    public void setUp() throws IOException {
        new Random(1).nextBytes(APK);
        Host.reset();
        a = Host.launch(null);
        Host.idle();
        // The VM policy that a device's startup sets: a file:// Uri in an Intent then throws.
        StrictMode.initVmDefaults(a.getApplicationInfo());
        // Port 0 lets the system pick a free port, which start() reads back into the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                ex.sendResponseHeaders(200, APK.length);
                OutputStream out = ex.getResponseBody();
                // Flushing the first 100000 of 200000 bytes lets the client reach 50% before the
                // pause.
                out.write(APK, 0, APK.length / 2);
                out.flush();
                try {
                    // Waits at most 10 seconds; tests that need no pause open the gate before
                    // starting.
                    gate.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                out.write(APK, APK.length / 2, APK.length / 2);
                out.close();
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        // Opening the gate lets a waiting handler finish before the server stops, and the lax VM
        // policy undoes the one set in setUp.
        gate.countDown();
        server.stop(0);
        StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
    }

    private ProgressDialog start(String path) {
        AppUpdateUtil.startUpdate("http://127.0.0.1:" + server.getAddress().getPort() + path, "Update", false);
        ProgressDialog d = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(0, d.getProgress());
        return d;
    }

    private void finish() throws Exception {
        // Reads the private static downloadThread by reflection and joins it, then idles so
        // results posted to the main looper run.
        Field f = AppDownloadUtil.class.getDeclaredField("downloadThread");
        f.setAccessible(true);
        Thread t = (Thread) f.get(null);
        t.join(10000);
        assertFalse(t.isAlive());
        Host.idle();
    }

    private void assertInstalled() throws IOException {
        Intent it = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, it.getAction());
        assertEquals("application/vnd.android.package-archive", it.getType());
        assertEquals(Uri.parse("content://com.k7k7.goujihd.vivo.update/update/update.apk"), it.getData());
        assertTrue((it.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        File file = new File(a.getExternalFilesDir(null), "update.apk");
        assertArrayEquals(APK, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void downloadShowsProgressThenInstalls() throws Exception {
        gate.countDown();
        ProgressDialog d = start("/app.apk");
        finish();
        assertEquals(100, d.getProgress());
        assertFalse(d.isShowing());
        assertInstalled();
    }

    @Test
    public void inBackgroundStillInstalls() throws Exception {
        ProgressDialog d = start("/app.apk");
        for (int i = 0; i < 1000 && d.getProgress() < 50; i++) {
            Thread.sleep(10);
            Host.idle();
        }
        // With the gate closed, progress stops at exactly 50.
        assertEquals(50, d.getProgress());
        // The positive button hides the dialog while the download carries on in the background.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertFalse(d.isShowing());
        gate.countDown();
        finish();
        assertFalse(d.isShowing());
        // The hidden dialog keeps 50 after the download ends, yet the installer is still started.
        assertEquals(50, d.getProgress());
        assertInstalled();
    }

    @Test
    public void failedDownloadEndsWithoutInstaller() throws Exception {
        // The server has no handler for this path, so the download fails, the dialog closes and no
        // installer starts.
        ProgressDialog d = start("/missing.apk");
        finish();
        assertFalse(d.isShowing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
