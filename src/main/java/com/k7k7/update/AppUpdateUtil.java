package com.k7k7.update;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.FileProvider;

import java.io.File;

public class AppUpdateUtil {

    private static Activity thisActivity = null;

    public static void init(Activity activity) {
        thisActivity = activity;
    }

    public static void destroy() {
        thisActivity = null;
    }

    /**
     * Called by the native side: downloads the package at url into this app's external files dir,
     * then hands it to the package installer.
     */
    public static void startUpdate(String url, String title, boolean hideProgress) {
        // The file name never changes, so each update overwrites the previous package.
        AppDownloadUtil.download(url, new File(thisActivity.getExternalFilesDir(null), "update.apk"), title, hideProgress);
    }

    // Called on the UI thread once the file is whole.
    static void install(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The authority is the package name plus ".update". A FileProvider with that authority has
        // to cover the external files dir, or getUriForFile throws.
        intent.setDataAndType(FileProvider.getUriForFile(thisActivity, thisActivity.getPackageName() + ".update", file),
                "application/vnd.android.package-archive");
        // The read grant lets the installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        thisActivity.startActivity(intent);
    }
}
