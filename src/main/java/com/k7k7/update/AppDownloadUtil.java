/*
 * Static helper that streams a URL into a file on a background thread and reports progress to a
 * ProgressHandler. init supplies the activity and handler, and download captures both at call
 * time. The volatile downloadThread field marks the current download and cancels older ones,
 * because each read loop and the final UI-thread step check that it still equals their own thread.
 * showProgress, hideProgress and inBack set progressShown, which decides whether percent updates
 * and the finish call reach the handler.
 */
package com.k7k7.update;

import android.app.Activity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class AppDownloadUtil {

    private static Activity thisActivity = null;
    private static ProgressHandler thisHandler = null;
    // The running download; any other thread (or null, after destroy) makes it stop.
    private static volatile Thread downloadThread = null;
    private static volatile boolean progressShown = false;

    public static void init(Activity activity, ProgressHandler handler) {
        thisActivity = activity;
        thisHandler = handler;
    }

    public static void destroy() {
        downloadThread = null;
        thisActivity = null;
        thisHandler = null;
    }

    public static void inBack() {
        progressShown = false;
    }

    public static void hideProgress() {
        progressShown = false;
    }

    public static void showProgress() {
        progressShown = true;
    }

    /**
     * Downloads url into file on a worker thread. While shown, the handler gets progressBegin first,
     * updateProgress as bytes arrive (when the length is known) and progressFinish on the UI thread
     * at the end; a whole file then goes to AppUpdateUtil.install.
     */
    static void download(final String url, final File file, final String title, final boolean hideProgress) {
        // Captured in locals so that destroy clearing the statics cannot null them under the
        // running worker.
        final Activity activity = thisActivity;
        final ProgressHandler handler = thisHandler;
        progressShown = !hideProgress;
        handler.progressBegin(title, hideProgress);
        // Assigning a new thread here cancels any earlier download: its loop sees downloadThread
        // != self and stops.
        downloadThread = new Thread() {
            @Override
            public void run() {
                final Thread self = Thread.currentThread();
                boolean whole = false;
                try {
                    URLConnection conn = new URL(url).openConnection();
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    // -1 when the length is unknown, which turns off percent updates.
                    int total = conn.getContentLength();
                    long done = 0;
                    int percent = -1;
                    byte[] buf = new byte[8192];
                    int n;
                    try {
                        while (downloadThread == self && (n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                            done += n;
                            // Reports only when the whole percent changes, e.g. total 1000 and
                            // done 15 gives 1, so there are at most about 101 updates. Because
                            // done is a long, done * 100 does not overflow on large files.
                            if (total > 0 && done * 100 / total != percent) {
                                percent = (int) (done * 100 / total);
                                if (progressShown && downloadThread == self) {
                                    handler.updateProgress(title, percent);
                                }
                            }
                        }
                    } finally {
                        in.close();
                        out.close();
                    }
                    // Counts as whole when the length was unknown or done reached total.
                    whole = total < 0 || done == total;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final boolean ok = whole;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A superseded or destroyed download ends here with no finish callback and
                        // no install.
                        if (downloadThread != self) {
                            return;
                        }
                        downloadThread = null;
                        if (progressShown) {
                            handler.progressFinish();
                        }
                        if (ok) {
                            AppUpdateUtil.install(file);
                        }
                    }
                });
            }
        };
        downloadThread.start();
    }
}
