/*
 * Application subclass that adds nothing beyond the default start-up.
 */
package com.k7k7.goujihd;

import android.app.Application;

public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
