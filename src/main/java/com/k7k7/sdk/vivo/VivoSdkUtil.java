/*
 * Bridges the vivo union SDK and its recommend-ad SDK to the game's native code, keeping all state
 * in statics. init stores the activity, and onLazyInit, which runs at most once, sets up the SDK,
 * login callback and recommend ad, then checks the launch intent. Login runs through the account
 * callback and a real-name lookup to onLoginComplete, and payment reports onPayComplete on result
 * code 0. For the reward task, doSdkRewardTask opens the vivo game deep link, and a later new
 * intent marked as coming from the vivo game package fires onRewardTaskComplete. SDK calls are
 * posted to the UI thread and native callbacks to the GL thread.
 */
package com.k7k7.sdk.vivo;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.vivo.gamerecommend.sdk.IRecommendAdListener;
import com.vivo.gamerecommend.sdk.RecommendAd;
import com.vivo.gamerecommend.sdk.client.GameRecommendConstants;
import com.vivo.unionsdk.open.OrderResultInfo;
import com.vivo.unionsdk.open.VivoAccountCallback;
import com.vivo.unionsdk.open.VivoExitCallback;
import com.vivo.unionsdk.open.VivoPayCallback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.VivoUnionSDK;

import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class VivoSdkUtil {

    private static Cocos2dxActivity thisActivity = null;
    /**
     * Created in onLazyInit; loading or clicking the ad before that dereferences null.
     */
    private static RecommendAd thisRecommendAd = null;
    /**
     * Set before initialising to block repeated init; doSdkQuit uses it to choose between the SDK
     * exit dialog and direct termination.
     */
    private static boolean sdkReady = false;

    /**
     * Derived by checkIntent from the most recent intent checked.
     */
    private static boolean isRewardTaskDone = false; // 任务是否已经完成
    private static boolean inRewardTask = false; // 正在执行奖励任务中
    /**
     * Set after a successful ad show and never cleared.
     */
    private static boolean recommendAdActivated = false;
    /**
     * Holds the gameName from the last successful load; it is matched by substring in the check
     * and click methods.
     */
    private static String recommendAdGameName = "";


    public static void init(Cocos2dxActivity activity) {
        thisActivity = activity;
    }

    public static void destroy() {
        thisActivity = null;
        // sdkReady is left set, so onLazyInit will not initialise again in this process.
        if (thisRecommendAd != null) {
            thisRecommendAd.destroy();
            thisRecommendAd = null;
        }
    }

    public static void onLazyInit() {
        if(sdkReady) return;
        sdkReady = true;

        VivoUnionSDK.initSdk(thisActivity, VivoSdkConfig.APP_ID, false); // GameCenter_appid, isOritationPortrait横板
        VivoUnionSDK.registerAccountCallback(thisActivity, mVivoLoginCallback);

        thisRecommendAd = new RecommendAd(thisActivity, GameRecommendConstants.AD_TYPE_NATIVE, null, new IRecommendAdListener() {
            @Override
            public void onAdLoad(int resultCode, Map<String, String> params) {
                System.out.println("VIVO互推广告加载结果：code=" + resultCode + ",params=" + (params == null ? "null" : params.toString()));
                if(resultCode == GameRecommendConstants.SUCCESS_CODE) {
                    // Stored before show so the check and click methods can match against the
                    // advertised game.
                    recommendAdGameName = params.get("gameName");
                    thisRecommendAd.show();
                }
            }

            @Override
            public void onAdShow(int resultCode, Map<String, String> params) {
                System.out.println("VIVO互推广告展示结果：code=" + resultCode + ",params=" + (params == null ? "null" : params.toString()));
                if(resultCode == GameRecommendConstants.SUCCESS_CODE) {
                    recommendAdActivated = true;
                }
            }

            @Override
            public void onAdClick() {

            }

            @Override
            public void onAdClose(Map<String, String> params) {

            }
        });

        // Checking the launch intent lets a cold start from the vivo game app count as a completed
        // task.
        checkIntent(thisActivity.getIntent());
    }

    public static void onNewIntent(Intent intent) {
        checkIntent(intent);

        // Fires only when both flags hold: doSdkRewardTask ran, then the game came back with
        // fromPackage equal to the vivo game package.
        if(isRewardTaskDone && inRewardTask) {
            thisActivity.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    onRewardTaskComplete();
                }
            });
        }
        // Cleared after every new intent, so a second return does not fire the completion again.
        inRewardTask = false;
    }

    public static void doSdkLogin() {
        thisActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VivoUnionSDK.login(thisActivity);
            }
        });
    }

    public static void doSdkPay(final String appId, final String cpOrderNumber, final String productName, final String productDesc,
                                final String orderAmount, final String vivoSignature, final String extUid, final String notifyUrl, final String extInfo) {
        thisActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                VivoPayInfo.Builder builder = new VivoPayInfo.Builder();
                builder.setAppId(appId);
                builder.setCpOrderNo(cpOrderNumber);
                builder.setProductName(productName);
                builder.setProductDesc(productDesc);
                builder.setOrderAmount(orderAmount);
                builder.setVivoSignature(vivoSignature);
                builder.setExtUid(extUid);
                builder.setNotifyUrl(notifyUrl);
                builder.setExtInfo(extInfo);

                // Every field is passed through unchanged; the order amount travels as a string.
                VivoUnionSDK.payV2(thisActivity, builder.build(), mVivoPayCallback);
            }
        });
    }

    public static void doSdkQuit() {
        thisActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Without SDK init, the exit dialog is skipped and the process ends directly.
                if(sdkReady) {
                    VivoUnionSDK.exit(thisActivity, mVivoExitCallback);
                } else {
                    thisActivity.finish();
                    Cocos2dxHelper.terminateProcess();
                }
            }
        });
    }

    public static boolean doSdkCheckRewardTask() {
        // Reflects only the last intent checked, which is the launch intent or the most recent new
        // intent.
        return isRewardTaskDone;
    }

    public static void doSdkRewardTask() {
        // Set on the calling thread before the deep link activity is started.
        inRewardTask = true;
        thisActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String data = VivoSdkConfig.DEEPLINK_FROM_GAME;
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data));
                // The game's own deep link rides along as an extra on the view intent.
                intent.putExtra("privilege_start_uri", VivoSdkConfig.DEEPLINK_FROM_VIVO);
                thisActivity.startActivity(intent);
            }
        });
    }

    private static void checkIntent(Intent intent) {
        // Reset first, so a null intent or one without the marker clears an earlier done state.
        isRewardTaskDone = false;
        if(intent != null) {
            String fromPackage = intent.getStringExtra("fromPackage");
            if(!TextUtils.isEmpty(fromPackage) && fromPackage.equals("com.vivo.game")) {
                isRewardTaskDone = true;
            }
        }
    }

    private static VivoAccountCallback mVivoLoginCallback = new VivoAccountCallback() {
        public void onVivoAccountLogin(String username, String openId, String authToken) {
            System.out.println("VIVO登录结果：username=" + username + ",openId=" + openId);
            // Only username and openId are logged; the token goes on to the real-name step.
            doSdkGetRealNameInfo(authToken);
        }
        public void onVivoAccountLogout(int result) {
        }
        @Override
        public void onVivoAccountLoginCancel() {
            // 取消登录
        }
    };

    private static VivoPayCallback mVivoPayCallback = new VivoPayCallback() {
        @Override
        public void onVivoPayResult(int resultCode, OrderResultInfo orderResult) {
            System.out.println("VIVO支付结果：code=" + resultCode + ",result=" + orderResult.toString());
            // Only code 0 reaches native code; other codes are just logged.
            if (resultCode == 0) {
                thisActivity.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        onPayComplete();
                    }
                });
            }
        }
    };

    private static VivoExitCallback mVivoExitCallback = new VivoExitCallback() {
        @Override
        public void onExitCancel() {
        }

        @Override
        public void onExitConfirm() {
            thisActivity.finish();
            // finish alone would leave the process running, so it is terminated after finishing.
            Cocos2dxHelper.terminateProcess();
        }
    };

    private static void doSdkGetRealNameInfo(final String authToken) {
        VivoUnionSDK.getRealNameInfo(thisActivity, new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean bRealName, int nAge) {
                System.out.println("VIVO获取实名信息结果：isRealName=" + bRealName + ",age=" + nAge);
                // Under-age means age below 18: 17 gives true and 18 gives false.
                doNativeLogin(authToken, bRealName, nAge < 18);
            }
            @Override
            public void onGetRealNameInfoFailed() {
                System.out.println("VIVO获取实名信息失败");
                // When the lookup fails, the user is treated as verified and not under age.
                doNativeLogin(authToken, true, false);
            }
        });
    }

    private static void doNativeLogin(final String authToken, final boolean bRealName, final boolean bUnderAge) {
        thisActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // fromCache is always false on this path.
                onLoginComplete(authToken, bRealName, bUnderAge, false);
            }
        });
    }

    public static void doSdkLoadRecommendAd() {
        thisActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                thisRecommendAd.load();
            }
        });
    }

    public static void doSdkClickRecommendAd(final String gameName) {
        thisActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The click is forwarded only if the loaded game name contains the requested name.
                if(recommendAdGameName.contains(gameName)) {
                    thisRecommendAd.click(GameRecommendConstants.ORIGIN_CLICK_AD_AREA);
                }
            }
        });
    }

    public static boolean doSdkCheckRecommendAd(String gameName) {
        // Stays false until an ad has been shown successfully.
        if(!recommendAdActivated) {
            return false;
        }
        return recommendAdGameName.contains(gameName);
    }

    /**
     * Implemented in native code and always invoked on the GL thread.
     */
    public native static void onLoginComplete(String authToken, boolean isRealNameVerified, boolean isRealNameShouldLimit, boolean fromCache);
    public native static void onPayComplete();
    public native static void onRewardTaskComplete();
}
