/*
 * Stand-in for the vivo union SDK's core manager. VivoUnionSDK.initSdk sets it up once; it creates
 * and runs the SDK core classes beside it (ConfigurationListener, ExitHook, LoginRegisterTask) and
 * signs the player in as the stand-in's account.
 */
package com.vivo.unionsdk.manager;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import com.vivo.sdkplugin.core.LoginCallback;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.utils.Logger;

import java.util.UUID;

/**
 * Signs in with fixed constants instead of a real vivo account; a second setUp is ignored until
 * reset clears the single instance.
 */
public class UnionManager {

    public static final String ACCOUNT_NAME = "player";
    public static final String ACCOUNT_OPEN_ID = "openid-player";

    private static UnionManager instance;

    public final String appId;
    public final ConfigurationHandler configurationHandler = new ConfigurationHandler();
    Context context;
    Activity currentActivity;
    boolean loginRegistered;
    Object exitTarget;
    VivoAccountCallback accountCallback;

    private UnionManager(Context context, String appId) {
        this.context = context;
        this.appId = appId;
        exitTarget = context.getPackageName();
    }

    public static UnionManager getInstance() {
        return instance;
    }

    public static void setUp(Context context, String appId) {
        if (instance != null) {
            return;
        }
        instance = new UnionManager(context.getApplicationContext(), appId);
        instance.context.registerComponentCallbacks(new ConfigurationListener(instance));
        Runtime.getRuntime().addShutdownHook(new Thread(new ExitHook(instance)));
    }

    public static void reset() {
        instance = null;
    }

    public void setAccountCallback(VivoAccountCallback callback) {
        accountCallback = callback;
    }

    public boolean isSignedIn() {
        return loginRegistered;
    }

    public void login(Activity activity) {
        LoginCallback callback = new LoginCallback() {
            @Override
            public void onLoginResult(String userId, String token, String nickname) {
                if (accountCallback != null) {
                    accountCallback.onVivoAccountLogin(nickname, userId, token);
                }
            }
        };
        // Each login gets a fresh random UUID as token but always the same ACCOUNT_OPEN_ID and
        // ACCOUNT_NAME.
        String token = UUID.randomUUID().toString();
        new LoginRegisterTask(this, callback, ACCOUNT_OPEN_ID, token, ACCOUNT_NAME, null, activity).run();
    }

    static boolean isActive(UnionManager manager, boolean flag) {
        return manager == instance;
    }

    static void onLoginRegistered(UnionManager manager, Activity activity) {
        Logger.log("UnionManager", "login registered, activity=" + activity);
    }

    static void reportExit(UnionManager manager, Object target, long delay, String reason) {
        Logger.log("UnionManager", "exit report: target=" + target + ", delay=" + delay + ", reason=" + reason);
    }

    public static class ConfigurationHandler {

        public Configuration configuration;

        void applyConfiguration(Configuration newConfig) {
            configuration = new Configuration(newConfig);
        }
    }
}
