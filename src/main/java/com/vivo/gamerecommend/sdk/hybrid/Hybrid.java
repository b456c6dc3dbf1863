/*
 * A static entry point that sends requests, platform queries and teardown to one of two
 * HybridManager instances, each created on first use and selected by server package. Almost every
 * call goes to the union manager; only the execute overload that takes a package name can reach
 * the other one. The request methods and disconnect must run on the main thread and throw a
 * RuntimeException otherwise. After requests finish, disconnect clears the manager's request
 * queues, callback maps and handler messages, then unbinds its service. The class also defines
 * result codes and callback interfaces, and builds an identity Bundle from manifest metadata.
 */
package com.vivo.gamerecommend.sdk.hybrid;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

/**
 * Hybrid SDK API 入口类；
 */
public class Hybrid {

    /**
     * Used only as the log tag in generateParamsBundle; other methods here log under their own
     * literal tag.
     */
    private static final String TAG = "SDK.Hybrid";

    /**
     * 消息发送客户端类型==>普通客户端
     */
    public static final int CLIENT_TYPE_NORMAL = 0;
    /**
     * 消息发送客户端类型==>消息客户端
     */
    public static final int CLIENT_TYPE_MESSAGE = 1;

    /** 超时参数，无限时间 **/
    public static final int INFINITE_CALLBACK_TIMEOUT = -1;

    // call back error code
    /** 回调函数超时 **/
    public static final int ERR_CALLBACK_TIMEOUT = -1;
    /** 快应用平台未安装 **/
    public static final int ERR_PLATFORM_NOT_INSTALLED = -2;
    /** 绑定服务失败 **/
    public static final int ERR_BIND_SERVICE = -3;
    /** 请求检查失败 **/
    public static final int ERR_CHECK_REQUEST = -4;
    /** 请求重复 **/
    public static final int ERR_CHECK_REPEAT = -5;
    /** 传递的context检查失败 **/
    public static final int ERR_CHECK_CONTEXT = -6;
    /** 执行异常 **/
    public static final int ERR_EXECUTE = -7;
    /** 远端执行异常 **/
    public static final int ERR_EXECUTE_REMOTE = -8;

    // message error code
    /** 消息回调通道无效，没有注册通道**/
    public static final int ERR_CHANNEL_NO_SUCH_CHANNEL = -604;
    /** 消息的客户端一侧死亡 */
    public static final int ERR_CHANNEL_CLIENT_DIED = -605;

    /** 成功 **/
    public static final int SUCCESS = 0;
    /** 接收消息成功 **/
    public static final int SUCCESS_RECEIVE_MESSAGE = 200;
    /** 注册消息通道成功 **/
    public static final int SUCCESS_REGISTER_MESSAGE_CHANNEL = 201;
    /** 粘性请求导致信息更新 **/
    public static final int STICKY_UPDATE = -300;
    /** CP请求参数非法 **/
    public static final int ERR_PARAM_ILLEGAL = -501;
    /** 远端执行出错 **/
    public static final int ERR_REMOTE_EXECUTE = -500;
    /** Client调研Server版本不支持 **/
    public static final int ERR_REMOTE_COMPATIBLE = -404;

    /** 最大消息传递内容大小 **/
    public static final int MAX_MESSAGE_CONTENT_SIZE = 524288;

    /** 消息通道错误 **/
    public static final int ERR_CHANNEL = -600;
    /** has been deprecated **/
    public static final int ERR_CHANNEL_DEPRECATED = -601;
    /** 消息的大小超过最大限制*/
    public static final int ERR_CHANNEL_MESSAGE_TOO_LARGE = -602;
    /** 消息通道注册的数量过多*/
    public static final int ERR_CHANNEL_TOO_MANY_MESSAGE = -603;

    /** 内部使用，当前消息是消息注册的通道监听的 **/
    public static final String MESSAGE_CLIENT_PREFIX = "@@@";
    /**
     * Paired with HYBRID_SERVER_PKG when getHybridManager builds the non-union manager.
     */
    private static final String HYBRID_SERVER_ACTION = "com.vivo.hybrid.main.BindHybrid";

    /**
     * 联合平台的action
     */
    private static final String UNION_SERVER_ACTION = "com.vivo.gamerecommend.main.BindHybrid";

    /**
     * 快应用平台包名 快引擎sdk包名
     */
    public static final String HYBRID_SERVER_PKG = "com.vivo.hybrid";
    /**
     * Every public method except execute(Context, String, Request, Callback) passes this package,
     * so they all share the union manager.
     */
    public static final String UNION_SERVER_PKG = "com.vivo.sdkplugin";


    /**
     * 快应用appId 和 密钥
     */
    private static final String METADATA_APP_ID = "com.vivo.gamerecommend.appid";
    /**
     * Both metadata keys are read by generateParamsBundle; the app key value is sent out under the
     * name secretKey.
     */
    private static final String METADATA_APP_KEY = "com.vivo.gamerecommend.appkey";

    /**
     * Cached per process once created; nothing here resets either field, so disconnect reuses the
     * same manager object.
     */
    private static HybridManager sHybridManager;
    private static HybridManager sUnionHybridManager;
    /**
     * 信息请求回调接口.
     */
    public interface Callback extends AbsCallback {
        /**
         * 实现此方法获得异步回调结果.
         * @param code 错误码
         * @param data 响应的信息
         * @see #SUCCESS
         * @see #ERR_CALLBACK_TIMEOUT
         * @see #ERR_PLATFORM_NOT_INSTALLED
         * @see #ERR_BIND_SERVICE
         * @see #ERR_CHECK_REQUEST
         * @see #ERR_CHECK_REPEAT
         * @see #ERR_CHECK_CONTEXT
         * @see #ERR_EXECUTE
         */
        void callback(int code, String data);
    }

    /**
     * 单向文件数据请求.
     */
    public interface SingleFileCallback extends AbsCallback {
        /**
         * 实现此方法获得异步回调结果.
         * @param code 错误码
         * @param data 响应的text
         * @param fd 响应的数据
         */
        void callback(int code, String data, ParcelFileDescriptor fd);
    }

    /**
     * 双向文件数据请求.
     */
    public interface MultiFilesCallback extends AbsCallback {
        /**
         * 实现此方法获得异步回调结果. 
         * @param code 错误码
         * @param fds 响应的数据
         */
        void callback(int code, ParcelFileDescriptor[] fds);
    }

    /**
     * Common supertype of the three callback interfaces; it declares nothing, which lets each of
     * them be passed to the same manager execute call.
     */
    public interface AbsCallback {
    }


    /**
     * Any package other than HYBRID_SERVER_PKG, including null, resolves to the union manager.
     * Each manager is created lazily once and cached for the process lifetime. Creation is
     * synchronized, since the platform-info and installed checks may come from any thread.
     */
    private static synchronized HybridManager getHybridManager(String packageName) {
        // Calling equals on the constant instead of on the argument is what lets a null package
        // reach the union branch without throwing.
        if (HYBRID_SERVER_PKG.equals(packageName)) {
            if (sHybridManager == null) {
                sHybridManager = new HybridManager(HYBRID_SERVER_PKG, HYBRID_SERVER_ACTION);
            }
            return sHybridManager;
        }
        if (sUnionHybridManager == null) {
            sUnionHybridManager = new HybridManager(UNION_SERVER_PKG, UNION_SERVER_ACTION);
        }
        return sUnionHybridManager;
    }



    /**
     * 请求快应用信息. 请求完成后必须使用disconnect释放占用的资源;<br>
     * 等价于：execute(context, request, callback, 0)
     * @param context 上下文
     * @param request 快应用请求
     * @param callback 请求快应用服务结果返回
     */
    public static void execute(Context context, Request request, Callback callback) {
        // A timeout of 0 means the request's default timeout.
        execute(context, request, callback, 0L);
    }

    /**
     * 请求快应用信息. 请求完成后必须使用disconnect释放占用的资源;<br>
     * @param context 上下文
     * @param request 快应用请求
     * @param callback 请求快应用服务结果返回
     * @param timeout 回调超时时间(毫秒)
     */
    public static void execute(Context context, Request request, Callback callback, long timeout) {
        // Thread IDs are compared in isUiThread; a worker-thread call fails here before any
        // manager is created or touched.
        if (!isUiThread()) {
            throw new RuntimeException("Hybrid.class execute() must be invoked in ui thread!");
        }
        // Always the union manager, whatever the request; timeout 0 from the three-argument
        // overload is passed through unchanged.
        getHybridManager(UNION_SERVER_PKG).execute(context, request, callback, timeout);
    }

    /**
     * 显式指明快应用平台的package
     * @param context
     * @param pkgName
     * @param request
     * @param callback
     */
    public static void execute(Context context, String pkgName, Request request, Callback callback) {
        if (!isUiThread()) {
            throw new RuntimeException("Hybrid.class execute() must be invoked in ui thread!");
        }
        // The caller's package decides the manager: HYBRID_SERVER_PKG gives the one bound with
        // HYBRID_SERVER_ACTION, anything else, including null, gives the union one.
        getHybridManager(pkgName).execute(context, request, callback, 0L);
    }

    /**
     * Same defaulting as execute: a timeout of 0 is forwarded to the four-argument form.
     */
    public static void executeSingleFile(Context context, Request request, SingleFileCallback callback) {
        executeSingleFile(context, request, callback, 0L);
    }

    /**
     * 处理需要返回一个文件的快应用请求.
     * @param context 上下文
     * @param request 请求的数据
     * @param callback 请求回调
     * @param timeout 回调超时时间(毫秒)
     */
    public static void executeSingleFile(Context context, Request request, SingleFileCallback callback, long timeout) {
        if (!isUiThread()) {
            throw new RuntimeException("Hybrid.class execute() must be invoked in ui thread!");
        }
        // Same routing as execute; only the callback type differs, which the manager receives as
        // the shared AbsCallback supertype.
        getHybridManager(UNION_SERVER_PKG).execute(context, request, callback, timeout);
    }

    public static void executeMultiFiles(Context context, Request request, MultiFilesCallback callback) {
        executeMultiFiles(context, request, callback, 0L);
    }

    /**
     * 处理需要传递一个文件，并返回一个文件的快应用请求.
     * @param context 上下文
     * @param request 请求的数据
     * @param callback 请求回调
     * @param timeout 回调超时时间(毫秒)
     */
    public static void executeMultiFiles(Context context, Request request, MultiFilesCallback callback, long timeout) {
        if (!isUiThread()) {
            throw new RuntimeException("Hybrid.class execute() must be invoked in ui thread!");
        }
        // Both file variants and plain execute queue into the same union manager, so a later
        // disconnect drops all of them together.
        getHybridManager(UNION_SERVER_PKG).execute(context, request, callback, timeout);
    }

    /**
     * 获取快应用信息
     * @param context 上下文
     * @return 返回快应用基本信息
     */
    public static HybridPlatformInfo getHybridPlatformInfo(Context context) {
        // Reads straight from the union manager without the initialize call that
        // isHybridPlatformInstalled makes first.
        return getHybridManager(UNION_SERVER_PKG).getPlatformInfo(context);
    }

    /**
     * 判断快应用路由是否已经安装
     * @return 返回快应用是否已安装
     */
    public static boolean isHybridPlatformInstalled(Context context) {
        HybridManager hybridManager = getHybridManager(UNION_SERVER_PKG);
        hybridManager.initialize(context);
        HybridPlatformInfo info = hybridManager.getPlatformInfo(context);
        // A version code of zero or below counts as not installed; a HybridPlatformInfo whose code
        // was never set holds 0 and so reads as absent.
        return info.getPkgVersionCode() > 0;
    }

    /**
     * 获取当前快应用平台包名
     * @param context application或者activity的上下文
     * @return 当前快应用平台包名
     */
    public static String getHybridPlatformPkgName(Context context) {
        HybridManager hybridManager = getHybridManager(UNION_SERVER_PKG);
        hybridManager.initialize(context);
        // Reads the manager's serverPackage field directly, after initialize has had the chance to
        // set it.
        return hybridManager.serverPackage;
    }

    /**
     * 关闭Hybrid服务并释放资源
     * @param context 上下文
     */
    public static void disconnect(Context context) {
        // Must run on the main thread like execute, since it removes messages from the manager's
        // handlers.
        if (!isUiThread()) {
            throw new RuntimeException("Hybrid.class disconnect() must be invoked in ui thread!");
        }
        HybridManager hybridManager = getHybridManager(UNION_SERVER_PKG);
        try {
            // Each collection is null-checked because a manager that never executed a request may
            // not have created them; clearing drops queued requests and callbacks without
            // notifying them.
            if (hybridManager.pendingRequests != null) {
                hybridManager.pendingRequests.clear();
            }
            if (hybridManager.queuedRequests != null) {
                hybridManager.queuedRequests.clear();
            }
            if (hybridManager.pendingChannelCallbacks != null) {
                hybridManager.pendingChannelCallbacks.clear();
            }
            if (hybridManager.messageCallbacks != null) {
                hybridManager.messageCallbacks.clear();
            }
            if (hybridManager.receiveChannelCallbacks != null) {
                hybridManager.receiveChannelCallbacks.clear();
            }
            if (hybridManager.mainHandler != null) {
                // Passing null to removeCallbacksAndMessages removes every pending runnable and
                // message, so no queued timeout or result fires after disconnect.
                hybridManager.mainHandler.removeCallbacksAndMessages(null);
            }
            if (hybridManager.timeoutHandler != null) {
                hybridManager.timeoutHandler.removeCallbacksAndMessages(null);
            }
            // 解除死亡监听
            hybridManager.unlinkDeathRecipient();
            // When the manager holds no context, the caller's context is used for unbinding,
            // preferring its application context and falling back to the context itself if that is
            // null.
            if (hybridManager.context == null && context != null) {
                hybridManager.context = context.getApplicationContext();
                if (hybridManager.context == null) {
                    hybridManager.context = context;
                }
            }
            // Unbinding needs both a context and a live connection; on success the connection,
            // bind status (reset to 0) and server reference are all cleared together.
            if (hybridManager.context != null && hybridManager.serviceConnection != null) {
                LogUtils.d("SDK.HybridManager", "unbind service");
                hybridManager.context.unbindService(hybridManager.serviceConnection);
                hybridManager.serviceConnection = null;
                hybridManager.bindStatus = 0;
                hybridManager.hybridServer = null;
            } else {
                LogUtils.w("SDK.HybridManager", "null of mContext or mServiceConnection");
            }
        } catch (Exception e) {
            // Any failure during teardown is only logged; disconnect never throws past this point.
            LogUtils.e("SDK.HybridManager", "execute of disconnect", e);
        } finally {
            // Runs even after an exception, so the manager never keeps the context reference once
            // disconnect returns.
            hybridManager.context = null;
        }
    }

    /**
     * 判断链接是否是快应用链接;
     * @deprecated 此函数已废弃，不推荐使用
     * @param link
     * @return 是否是快应用链接；如果是放回true
     */
    @Deprecated
    public static boolean isHybridDeepLink(Context context, String link) {
        HybridManager manager = getHybridManager(UNION_SERVER_PKG);
        manager.initialize(context);
        // Only a non-null link starting with one of the fixed prefixes matches; a null link
        // returns false, and the initialize call above does not affect the result.
        if (link != null && (link.startsWith("http://hybrid.vivo.com/app/") || link.startsWith("https://hybrid.vivo.com/app/")
                || link.startsWith("http://hapjs.org/app/") || link.startsWith("https://hapjs.org/app/") || link.startsWith("hap://app/"))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Compares the calling thread's ID with that of the main looper's thread; package-private so
     * other classes in this package can reuse the same check.
     */
    static boolean isUiThread() {
        long currThreadId = Thread.currentThread().getId();
        long uiThreadId = Looper.getMainLooper().getThread().getId();
        return currThreadId == uiThreadId;
    }

    /**
     * 根据应用metaData生成请求参数
     * @param context 上下文
     * @return 请求参数
     */
    public static Bundle generateParamsBundle(Context context) {
        // If the package lookup fails, ai stays null and every metadata value below falls back to
        // its default.
        PackageManager pm = context.getPackageManager();
        ApplicationInfo ai = null;
        if (pm != null) {
            try {
                ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                LogUtils.e(TAG, "initConfig, PackageManager.NameNotFoundException exception: ");
            }
        }

        // Start as empty strings, but getString returns null for a missing key, so either value
        // may end up null; TextUtils.isEmpty treats both the same.
        String appId = "";
        String appKey = "";
        if (ai != null && ai.metaData != null) {
            Bundle b = ai.metaData;
            appId = b.getString(METADATA_APP_ID);
            appKey = b.getString(METADATA_APP_KEY);
        }

        // Missing credentials are only logged; the bundle is still built and returned with empty
        // or null values.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            LogUtils.e(TAG, "appId or appKey is null in metaData");
        }

        Bundle params = new Bundle();
        params.putString("appId", appId);
        params.putString("secretKey", appKey);
        params.putString("cpPkgName", context.getPackageName());
        // Process name is resolved per call, so a bundle built in a secondary process carries that
        // process's name.
        params.putString("cpProcessName", Utils.getCurrentProcessName(context));
        params.putInt("sdkVersion", 135);
        return params;
    }
}
