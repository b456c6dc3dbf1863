/*
 * Stand-in for the vivo union SDK's entry point (sign-in, real-name query, payment, exit), answering
 * from the stand-in's own account and service (UnionManager, CommandClient). Payment answers unpaid
 * unless a test's own call to setPayResult(true) says otherwise.
 */
package com.vivo.unionsdk.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.vivo.unionsdk.cmd.CommandClient;
import com.vivo.unionsdk.manager.UnionManager;

/**
 * Each answer comes at once from static test values that the hooks below set, with no vivo screen
 * or service involved.
 */
public class VivoUnionSDK {

    public static final int PAY_UNPAID = -1;

    private static boolean realNameVerified = true;
    private static int realNameAge = 30;
    private static boolean realNameFailed = false;
    private static boolean paid = false;

    /** The last order payV2 got. */
    public static VivoPayInfo lastPayInfo;

    public static void initSdk(Context context, String appId, boolean isPortrait) {
        UnionManager.setUp(context, appId);
    }

    public static void registerAccountCallback(Activity activity, VivoAccountCallback callback) {
        UnionManager manager = UnionManager.getInstance();
        if (manager != null) {
            manager.setAccountCallback(callback);
        }
    }

    public static void login(Activity activity) {
        UnionManager manager = UnionManager.getInstance();
        if (manager != null) {
            manager.login(activity);
        }
    }

    public static void getRealNameInfo(Activity activity, VivoRealNameInfoCallback callback) {
        UnionManager manager = UnionManager.getInstance();
        if (manager != null && manager.isSignedIn() && !realNameFailed) {
            callback.onGetRealNameInfoSucc(realNameVerified, realNameAge);
        } else {
            callback.onGetRealNameInfoFailed();
        }
    }

    public static void payV2(Activity activity, VivoPayInfo payInfo, VivoPayCallback callback) {
        lastPayInfo = payInfo;
        // Reports paid (0) only after setPayResult(true) and a prior setUp, otherwise PAY_UNPAID,
        // with no payment screen shown.
        int code = paid && UnionManager.getInstance() != null ? 0 : PAY_UNPAID;
        callback.onVivoPayResult(code, new OrderResultInfo(payInfo.cpOrderNo, payInfo.orderAmount));
    }

    public static void exit(Activity activity, final VivoExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setMessage("Exit the game?")
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitConfirm();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onExitCancel();
                    }
                })
                .show();
    }

    // Test hooks.
    public static void setRealNameInfo(boolean verified, int age) {
        realNameVerified = verified;
        realNameAge = age;
    }

    public static void setRealNameFailed(boolean failed) {
        realNameFailed = failed;
    }

    public static void setPayResult(boolean paid) {
        VivoUnionSDK.paid = paid;
    }

    public static void reset() {
        realNameVerified = true;
        realNameAge = 30;
        realNameFailed = false;
        paid = false;
        lastPayInfo = null;
        UnionManager.reset();
        CommandClient.getInstance().sent.clear();
    }
}
