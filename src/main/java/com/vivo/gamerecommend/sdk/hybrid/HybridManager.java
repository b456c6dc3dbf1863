/*
 * Client side of a bound-service bridge: execute checks a request and stores its callback by kind.
 * It then sends the request over the server binder when connected, or queues it and, if idle,
 * binds. Replies come back through stubs passed to the server in loadAd, are matched to stored
 * callbacks, and are posted to the main looper, where invokeCallback calls each callback in the
 * form its subtype expects. Sends may arm a timeout that reports ERR_CALLBACK_TIMEOUT unless a
 * reply cancels it. bindStatus, the callback maps and the queue are shared with the connection,
 * death and bind-timeout helpers, and initialize must run before any send.
 */
package com.vivo.gamerecommend.sdk.hybrid;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;

import com.vivo.gamerecommend.aidl.IHybridClient;
import com.vivo.gamerecommend.aidl.IHybridServer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class HybridManager {
    private final static String TAG = "SDK.HybridManager";
    /**
     * Used in the client key only when no context has been set yet.
     */
    private static String sClientKeyPrefix = "hybridClient";

    Context context;

    /**
     * Built once by getClientKey and reused for every request and for the bind intent, so the
     * server sees one key per manager.
     */
    private String clientKey;
    /**
     * Taken from the first registerMessageChannel request that carries a channelId and kept
     * afterwards; later channelIds are ignored.
     */
    private String channelId = null;

    int bindStatus; // 0 未绑定, 1 绑定中, 2 已连接
    IHybridServer hybridServer;

    /**
     * Holds requests that have a callback and still await a final reply; execute rejects an equal
     * request with ERR_CHECK_REPEAT until dispatchCallback removes it.
     */
    Set<Request> pendingRequests = new HashSet<>();
    /**
     * Callbacks for ordinary requests. Replies rebuild the Request from JSON, so a reply finds its
     * callback only when the rebuilt Request matches the stored one under Request's equality.
     */
    private Map<Request, Hybrid.AbsCallback> requestCallbacks = new HashMap<>();

    Map<Request, Hybrid.AbsCallback> messageCallbacks = new HashMap<>(); // 发送消息的callback

    Map<String, Hybrid.AbsCallback> receiveChannelCallbacks = new HashMap<>(); // 注册到有效channel 用于接收消息回包的callback

    /**
     * Requests made while not connected; onServiceConnected sends them in order, or
     * failPendingRequests fails them.
     */
    List<Request> queuedRequests = new ArrayList<>();
    /**
     * Channel callbacks parked until the server answers a registerMessageChannel;
     * notifyMessageCallback promotes them on success.
     */
    Map<String, Hybrid.AbsCallback> pendingChannelCallbacks = new HashMap<>();

    /**
     * Both handlers use the main looper, so posted callbacks and timeouts run on the main thread.
     */
    Handler mainHandler;
    Handler timeoutHandler;

    /**
     * May be replaced in initialize by the caller app's manifest meta-data.
     */
    String serverPackage;
    private String serverAction;
    ServiceConnection serviceConnection;
    IBinder.DeathRecipient deathRecipient;

    HybridManager(String pkg, String action) {
        // Starts unbound; context and both handlers stay null until initialize runs.
        bindStatus = 0;
        serverPackage = pkg;
        serverAction = action;
    }

    final void execute(Context context, Request request, Hybrid.AbsCallback callback, long timeout) {
        // A failed check is reported straight to the callback, and nothing is stored or sent. For
        // example, a second execute of an equal request that is still in pendingRequests gets
        // ERR_CHECK_REPEAT.
        int errorCode = 0;
        if (context == null) {
            errorCode = Hybrid.ERR_CHECK_CONTEXT;
        } else if (request == null || TextUtils.isEmpty(request.getRequestKey())) {
            errorCode = Hybrid.ERR_CHECK_REQUEST;
        } else if (this.pendingRequests.contains(request)) {
            errorCode = Hybrid.ERR_CHECK_REPEAT;
        }
        if (errorCode != 0) {
            LogUtils.e(TAG, "execute check failed! resultCode = " + errorCode);
            invokeCallback(callback, errorCode, null, null);
            return;
        }

        // Must come before the setters below, which read this.context, and before any send, which
        // needs timeoutHandler.
        initialize(context);

        request.setClientPkg(this.context.getPackageName());
        request.setTimeout(timeout);
        request.setClientKey(getClientKey());

        if (callback != null) {
            LogUtils.d(TAG, "saveRequests request key=" + request.getRequestKey());
            // Channel registrations are stored by targetChannelId rather than by request.
            if ("registerMessageChannel".equals(request.getRequestKey())) {
                String channelId = request.getString("channelId");
                String targetChannelId = request.getString("targetChannelId");
                if (!TextUtils.isEmpty(channelId) && !TextUtils.isEmpty(targetChannelId)) {
                    LogUtils.i(TAG, "put Message Callback " + targetChannelId);
                    // Registering the same target again replaces its callback, and the old
                    // callback is told ERR_CHANNEL_DEPRECATED.
                    Hybrid.AbsCallback oldCallback = this.receiveChannelCallbacks.remove(targetChannelId);
                    if (oldCallback != null) {
                        invokeCallback(oldCallback, Hybrid.ERR_CHANNEL_DEPRECATED, "channel died", null);
                    } else {
                        LogUtils.d(TAG, "no old callback");
                    }
                    // If another channel is already live, the new callback counts as registered at
                    // once and is told success locally. Otherwise it waits in
                    // pendingChannelCallbacks for the server's answer. In both cases the request
                    // is still sent or queued below.
                    if (this.receiveChannelCallbacks.size() > 0) {
                        this.receiveChannelCallbacks.put(targetChannelId, callback);
                        // 不走executeCallback区分逻辑
                        invokeCallback(callback, Hybrid.SUCCESS_REGISTER_MESSAGE_CHANNEL, "", null);
                    } else {
                        this.pendingChannelCallbacks.put(targetChannelId, callback);
                    }
                } else {
                    invokeCallback(callback, Hybrid.ERR_CHANNEL, "lack of params channel id or target channel id", null);
                    LogUtils.e(TAG, "fail for no target channel id");
                }
            } else if ("sendMessage".equals(request.getRequestKey())) {
                // Send callbacks never enter pendingRequests, so repeated sends are not rejected
                // as duplicates.
                this.messageCallbacks.put(request, callback);
            } else {
                this.requestCallbacks.put(request, callback);
                this.pendingRequests.add(request);
            }
        } else {
            // A request without a callback is still sent; its reply finds no callback and is only
            // logged.
            LogUtils.d(TAG, "saveRequests callback is null.");
        }

        // When connected the request is sent now. Otherwise it is queued, and a bind starts only
        // from state 0; in state 1 the request waits for the bind already in progress.
        if (this.bindStatus == 2) {
            executeRequest(request);
        } else {
            this.queuedRequests.add(request);

            if (this.serviceConnection == null) {
                this.serviceConnection = new ServiceConnectionImpl(this);
            }

            if (this.deathRecipient == null) {
                this.deathRecipient = new DeathRecipientImpl(this);
            }

            LogUtils.i(TAG, "connectToServer -- mBindStatus = " + this.bindStatus);
            if (this.bindStatus == 0) {
                this.bindStatus = 1;

                // The intent names the server package explicitly and carries the same client key
                // the requests use.
                Intent intent = new Intent(this.serverAction);
                intent.setPackage(this.serverPackage);
                intent.putExtra("client_key", getClientKey());
                boolean result = this.context.bindService(intent, this.serviceConnection,
                        Context.BIND_AUTO_CREATE | Context.BIND_IMPORTANT);
                LogUtils.i(TAG, "connectToServer -- bindService = " + result);
                // A refused bind returns to state 0 and fails everything queued, including this
                // request.
                if (!result) {
                    this.bindStatus = 0;
                    failPendingRequests();
                } else {
                    // If bindStatus is still 1 after 3000 ms, BindTimeoutTask fails the queue.
                    this.mainHandler.postDelayed(new BindTimeoutTask(this), 3000L);
                }
            }
        }

    }

    void executeRequest(Request request) {
        LogUtils.i(TAG, "execute request = " + request);
        int result;
        // A nonzero result goes through notifyCallback, so a failure reaches the same callback a
        // reply would; a null server yields ERR_EXECUTE.
        if (this.hybridServer == null) {
            LogUtils.e(TAG, "execute request failed! mHybridServer = " + this.hybridServer);
            result = Hybrid.ERR_EXECUTE;
        } else {
            result = executeRemote(request);
        }
		if (result != 0) {
            notifyCallback(request, result, null);
        }
    }

    private int executeRemote(Request request) {
        LogUtils.d(TAG, "executeRemote()");
        // registerClient and registerMessageChannel go through loadAd and return early. Every
        // other key ends by arming a timeout and passing the request JSON to sendMessage. Returns
        // 0 once the binder call completes.
        if ("registerClient".equals(request.getRequestKey())) {
            return registerClient();
        } else if ("registerMessageChannel".equals(request.getRequestKey())) {
            return registerMessageChannel(request);
        } else if ("unregisterMessageChannel".equals(request.getRequestKey())) {
            String targetChannelId = request.getString("targetChannelId");
            // The target is dropped locally. If other channels remain, success is reported without
            // contacting the server; only removing the last channel goes on to the remote call.
            this.receiveChannelCallbacks.remove(targetChannelId);
            if (!this.receiveChannelCallbacks.isEmpty()) {
                LogUtils.d(TAG, "unregister message channel from local");
                notifyCallback(request, 0, null);
                return 0;
            } else {
                LogUtils.d(TAG, "unregister message channel from remote");
            }

        } else if ("sendMessage".equals(request.getRequestKey())) {
            HybridMessage message = request.getHybridMessage("message");
            if (message == null) {
                LogUtils.e(TAG, "find no message.");
                return Hybrid.ERR_CHANNEL;
            }
            // 远程大小 512K
            if (message.getSize() > Hybrid.MAX_MESSAGE_CONTENT_SIZE) {
                return Hybrid.ERR_CHANNEL_MESSAGE_TOO_LARGE;
            }
            // 待回调的消息过多
            if (this.messageCallbacks.size() > 50) {
                // The count includes this message, which execute already stored if it had a
                // callback: with 50 earlier sends awaiting replies, this one makes 51 and is
                // refused.
                return Hybrid.ERR_CHANNEL_TOO_MANY_MESSAGE;
            }
            LogUtils.d(TAG, "message size is normal");
        } else {
            LogUtils.d(TAG, "normal request");
        }
        // The timeout is armed before the send. If sending throws, it is cancelled and
        // ERR_EXECUTE_REMOTE is returned, so no timeout follows the error.
        scheduleTimeout(request);

        try {
            this.hybridServer.sendMessage(request.getClientKey(), request.toJsonString());
        } catch (RemoteException e) {
            LogUtils.e(TAG, "executeRemote exception: ", e);
            cancelTimeout(request);
            return Hybrid.ERR_EXECUTE_REMOTE;
        }
        return 0;
    }

    /**
     * Hands the server this client's key, a parameter bundle and the stub that carries replies to
     * requests. String replies go through notifyCallback, while Bundle replies go straight to
     * dispatchCallback, so file results reach only request callbacks; both kinds first cancel the
     * request's timeout. A reply whose JSON does not parse is logged and dropped.
     */
    private int registerClient() {
        try {
            this.hybridServer.loadAd(getClientKey(), Hybrid.generateParamsBundle(context), new IHybridClient.HybridClientStub() {

                @Override
                public void onMessageEvent(String requestJson, int responseCode, String response) {
                    final Request request = Request.fromJsonString(requestJson);
                    if (request == null) {
                        LogUtils.e(TAG, "callback data exception, requestJson = " + requestJson);
                        return;
                    }
                    cancelTimeout(request);

                    notifyCallback(request, responseCode, response);
                }

                @Override
                public void onBundleEvent(String requestJson, int responseCode, Bundle response) {
                    final Request request = Request.fromJsonString(requestJson);
                    if (request == null) {
                        LogUtils.e(TAG, "callback data exception, requestJson = " + requestJson);
                        return;
                    }
                    cancelTimeout(request);

                    dispatchCallback(request, responseCode, null, response);
                }

            }, 135);

            return 0;
        } catch (RemoteException e) {
            LogUtils.e(TAG, "executeRemote exception: ", e);
            return Hybrid.ERR_EXECUTE_REMOTE;
        }
    }

    /**
     * Registers a second stub under the channel id prefixed with "@@@". Its string replies are
     * routed by notifyCallback, and its Bundle replies are ignored. The timeout covers only the
     * loadAd call and is cancelled once that returns or fails, so the channel's reply itself is
     * not timed. A missing id or a RemoteException yields ERR_EXECUTE_REMOTE.
     */
    private int registerMessageChannel(Request request) {
        this.scheduleTimeout(request);
        try {
            // The first non-empty channelId is cached, so each later registration reuses it.
            if (TextUtils.isEmpty(this.channelId)) {
                this.channelId = request.getString("channelId");
            } else {
                LogUtils.d(TAG, "using channelId " + this.channelId);
            }
            String targetChannelId = request.getString("targetChannelId");
            if (!TextUtils.isEmpty(this.channelId) && !TextUtils.isEmpty(targetChannelId)) {
                this.hybridServer.loadAd("@@@" + this.channelId, null, new IHybridClient.HybridClientStub() {
                    @Override
                    public void onMessageEvent(String requestJson, int responseCode, String response) {
                        final Request request = Request.fromJsonString(requestJson);
                        if (request == null) {
                            LogUtils.e(TAG, "callback data exception, requestJson = " + requestJson);
                            return;
                        }
                        notifyCallback(request, responseCode, response);

                    }

                    @Override
                    public void onBundleEvent(String requestJson, int responseCode, Bundle response) {

                    }
                }, 135);
                this.cancelTimeout(request);
                return 0;
            } else {
                LogUtils.e(TAG, "channel id can not be none while register MessageChannel");
            }
        } catch (RemoteException e) {
            LogUtils.e(TAG, "executeRemote exception: ", e);
        }
        this.cancelTimeout(request);
        return Hybrid.ERR_EXECUTE_REMOTE;
    }

    private void dispatchCallback(final Request request, final int responseCode, final String message, final Bundle result) {
        // Runs on the main looper. A STICKY_UPDATE reply leaves the callback in place for later
        // updates. Any other code removes the callback and frees the request from pendingRequests,
        // so the same request may be executed again. If mainHandler is null, which means
        // initialize has not run, the reply is dropped.
        if (this.mainHandler != null) {
            this.mainHandler.post(new Runnable() {
                public void run() {
                    Hybrid.AbsCallback callback;
                    if (responseCode == Hybrid.STICKY_UPDATE) {
                        callback = requestCallbacks.get(request);
                    } else {
                        callback = requestCallbacks.remove(request);
                        pendingRequests.remove(request);
                    }
                    LogUtils.i(TAG, "executeCallback, request = " + request + ", responseCode = "
                            + responseCode + ", callback = " + callback);
                    if (callback != null) {
                        invokeCallback(callback, responseCode, message, result);
                    }
                }
            });
        } else {
            LogUtils.i(TAG, "executeCallback fail,mHandler is null");
        }
    }

    /**
     * 提供给本地跑回调的方法
     */
    static void invokeCallback(Hybrid.AbsCallback callback, int resultCode, String message, Bundle result) {
        // Picks the call by callback subtype. Callback gets the code and message.
        // SingleFileCallback gets the code plus "response_params" and "parcel_file_desc" from the
        // bundle. MultiFilesCallback gets the code and the "parcel_file_descs" array. A missing
        // bundle or array passes null, and a callback of any other subtype is not called.
        if (callback != null) {
            if (callback instanceof Hybrid.Callback) {
                ((Hybrid.Callback) callback).callback(resultCode, message);
            } else if (callback instanceof Hybrid.SingleFileCallback) {
                if (result != null) {
                    ParcelFileDescriptor parcel = result.getParcelable("parcel_file_desc");
                    String params = result.getString("response_params");
                    ((Hybrid.SingleFileCallback) callback).callback(resultCode, params, parcel);
                } else {
                    ((Hybrid.SingleFileCallback) callback).callback(resultCode, null, null);
                }
            } else if (callback instanceof Hybrid.MultiFilesCallback) {
                if (result != null) {
                    Parcelable[] parcelFileDescs = result.getParcelableArray("parcel_file_descs");
                    if (parcelFileDescs != null) {
                        // The bundle yields Parcelable[], so each element is cast into a typed
                        // descriptor array.
                        ParcelFileDescriptor[] parcels = new ParcelFileDescriptor[parcelFileDescs.length];
                        for (int i = 0; i < parcelFileDescs.length; i++) {
                            parcels[i] = (ParcelFileDescriptor) parcelFileDescs[i];
                        }
                        ((Hybrid.MultiFilesCallback) callback).callback(resultCode, parcels);
                    } else {
                        ((Hybrid.MultiFilesCallback) callback).callback(resultCode, null);
                    }
                } else {
                    ((Hybrid.MultiFilesCallback) callback).callback(resultCode, null);
                }
            }
        } else {
            LogUtils.w(TAG, "Callback is null.");
        }
    }

    private void notifyCallback(final Request request, final int responseCode, final String message) {
        LogUtils.i(TAG, "executeCallback, request = " + request + ", responseCode = " + responseCode);
        // Routes by request key: send, receive and channel-registration keys go to
        // notifyMessageCallback and the channel and send maps, and everything else goes to
        // dispatchCallback and requestCallbacks. Timeouts and local failures enter here too.
        if ("sendMessage".equals(request.getRequestKey())
                || "receiveMessage".equals(request.getRequestKey())
                || "registerMessageChannel".equals(request.getRequestKey())) {
            this.notifyMessageCallback(request, responseCode, message);
        } else {
            dispatchCallback(request, responseCode, message, null);
        }
    }

    private void notifyMessageCallback(final Request request, final int responseCode, final String message) {
        if ("sendMessage".equals(request.getRequestKey())) {
            if (this.mainHandler != null) {
                this.mainHandler.post(new Runnable() {
                    public void run() {
                        // Removing the entry makes each send callback fire once; a later reply or
                        // timeout for the same request finds null and only logs.
                        Hybrid.AbsCallback callback = messageCallbacks.remove(request);
                        invokeCallback(callback, responseCode, message, null);
                    }
                });
            } else {
                LogUtils.i(TAG, "sendMessage fail,mHandler is null");
            }
        } else if ("receiveMessage".equals(request.getRequestKey())) {
            if (this.mainHandler != null) {
                this.mainHandler.post(new Runnable() {
                    public void run() {
                        // Incoming messages are matched by the sender's sourceChannelId against
                        // live channels, and the callback stays registered for further messages.
                        String channelId = request.getString("sourceChannelId");
                        if (!TextUtils.isEmpty(channelId)) {
                            Hybrid.AbsCallback callback = receiveChannelCallbacks.get(channelId);
                            if (callback != null) {
                                invokeCallback(callback, responseCode, message, null);
                            } else {
                                LogUtils.e(TAG, "no such channel : " + channelId);
                            }
                        } else {
                            LogUtils.d(TAG, "request has no source channel id");
                        }
                    }
                });
            } else {
                LogUtils.i(TAG, "receiveMessage fail,mHandler is null");
            }
        } else if ("registerMessageChannel".equals(request.getRequestKey())) {
            if (this.mainHandler != null) {
                this.mainHandler.post(new Runnable() {
                    public void run() {
                        // More than 15 parked callbacks are dropped without being called, so 16
                        // waiting registrations all vanish. Otherwise each one is drained,
                        // promoted to receiveChannelCallbacks only on
                        // SUCCESS_REGISTER_MESSAGE_CHANNEL, and told the result.
                        if (pendingChannelCallbacks.size() > 15) {
                            pendingChannelCallbacks.clear();
                        } else {
                            Iterator<String> iterator = pendingChannelCallbacks.keySet().iterator();
                            while (iterator.hasNext()) {
                                String targetChannelId = iterator.next();
                                Hybrid.AbsCallback callback = pendingChannelCallbacks.get(targetChannelId);
                                iterator.remove();
                                if (responseCode == Hybrid.SUCCESS_REGISTER_MESSAGE_CHANNEL) {
                                    receiveChannelCallbacks.put(targetChannelId, callback);
                                }
                                invokeCallback(callback, responseCode, message, null);
                            }
                        }
                    }
                });
            } else {
                LogUtils.i(TAG, "registerMessageChannel fail,mHandler is null");
            }
        } else {
            LogUtils.e(TAG, "unknown message request");
        }
    }

    private void scheduleTimeout(Request request) {
        // A negative timeout means no timeout. The message's what field is the request id, which
        // lets cancelTimeout remove the message by id, and the Request travels in obj for the
        // handler.
        if (request.getTimeout() < 0) {
            return;
        }
        Message message = this.timeoutHandler.obtainMessage(request.getId());
        message.obj = request;
        this.timeoutHandler.sendMessageDelayed(message, request.getTimeout());
    }

    private void cancelTimeout(Request request) {
        // Mirrors scheduleTimeout: a negative timeout armed nothing, so there is nothing to
        // remove.
        if (request.getTimeout() < 0) {
            return;
        }
        this.timeoutHandler.removeMessages(request.getId());
    }


    final void initialize(Context context) {
        // The body runs only on the first call, and contexts passed later are ignored. The
        // application context is preferred, with the given context used when that is null.
        if (this.context == null) {
            this.context = context.getApplicationContext();
            if (this.context == null) {
                this.context = context;
            }

            ApplicationInfo appInfo = null;
            try {
                PackageManager pkgManager = this.context.getPackageManager();
                appInfo = pkgManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                LogUtils.e(TAG, "getContext -- NameNotFoundException: ", e);
            }

            // A non-empty com.vivo.hybrid.ServerPackage entry in the caller app's meta-data
            // overrides the constructor's package before any bind uses it.
            if (appInfo != null && appInfo.metaData != null) {
                Bundle metaData = appInfo.metaData;
                String pkg = metaData.getString("com.vivo.hybrid.ServerPackage", null);
                if (!TextUtils.isEmpty(pkg)) {
                    this.serverPackage = pkg;
                }
            }

            this.mainHandler = new Handler(this.context.getMainLooper());
            // Fires when a request's timeout elapses without being cancelled, and reports
            // ERR_CALLBACK_TIMEOUT through the usual routing by key.
            this.timeoutHandler = new Handler(this.context.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.obj instanceof Request) {
                        Request request = (Request) msg.obj;
                        notifyCallback(request, Hybrid.ERR_CALLBACK_TIMEOUT, null);
                    }
                }
            };
        }

    }

    final void failPendingRequests() {
        // Fails every queued request and empties the queue. A positive version code for the server
        // package gives ERR_BIND_SERVICE; otherwise the code is ERR_PLATFORM_NOT_INSTALLED. It is
        // called on a refused bind and from BindTimeoutTask.
        LogUtils.e(TAG, "Bind service failed.");
        HybridPlatformInfo platformInfo = this.getPlatformInfo(this.context);
        int pkgVer = platformInfo.getPkgVersionCode();

        for (int i = 0; i < this.queuedRequests.size(); ++i) {
            Request request = this.queuedRequests.get(i);
            notifyCallback(request, pkgVer > 0 ? Hybrid.ERR_BIND_SERVICE : Hybrid.ERR_PLATFORM_NOT_INSTALLED, null);
        }
        this.queuedRequests.clear();
    }

    final String getClientKey() {
        // Created lazily and cached. The key is the current process name plus "@" and a random
        // UUID, the package name if the process name is empty, or the static prefix if no context
        // exists yet. Once set it does not change, even after initialize.
        if (!TextUtils.isEmpty(this.clientKey)) {
            return this.clientKey;
        }
        if (this.context != null) {
            String currentProcessName = Utils.getCurrentProcessName(context);
            if(!TextUtils.isEmpty(currentProcessName)){
                this.clientKey = currentProcessName + "@" + UUID.randomUUID().toString();
            } else {
                this.clientKey = this.context.getPackageName() + "@" + UUID.randomUUID().toString();
            }
        } else {
            this.clientKey = sClientKeyPrefix + "@" + UUID.randomUUID().toString();
        }
        LogUtils.i(TAG, "get ClientKey = " + this.clientKey);
        return this.clientKey;
    }

    final HybridPlatformInfo getPlatformInfo(Context context) {
        // Reads the server package's version name and code and its platformVersion and
        // platformVersionName meta-data; if the package is not found, none of these are set.
        // platformVersion is parsed from its string form, so both an integer and a numeric-string
        // value give a number.
        this.initialize(context);
        HybridPlatformInfo hybridPlatformInfo = new HybridPlatformInfo();
        PackageInfo pkgInfo = null;
        PackageManager pkgManager = this.context.getPackageManager();
        if (pkgManager != null) {
            try {
                pkgInfo = pkgManager.getPackageInfo(this.serverPackage, PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                LogUtils.e(TAG, "getHybridPlatformInfo -- NameNotFoundException: ", e);
            }
        } else {
            LogUtils.e(TAG, "Null of PackageManager.");
        }
        if (pkgInfo != null) {
            hybridPlatformInfo.setPkgVersionName(pkgInfo.versionName);
            hybridPlatformInfo.setPkgVersionCode(pkgInfo.versionCode);
            Bundle metaData = pkgInfo.applicationInfo.metaData;
            if (metaData != null) {
                Object platformVersionCode = metaData.get("platformVersion");
                Object platformVersionName = metaData.get("platformVersionName");
                if (platformVersionCode != null) {
                    hybridPlatformInfo.setPlatformVersionCode(Integer.valueOf(platformVersionCode.toString()));
                }
                if (platformVersionName != null) {
                    hybridPlatformInfo.setPlatformVersionName(platformVersionName.toString());
                }
            }
        } else {
            LogUtils.e(TAG, "Null of PackageInfo.");
        }
        return hybridPlatformInfo;
    }

    public final void unlinkDeathRecipient() {
        // Detaches the death recipient from the server binder, and does nothing when not connected
        // or when no recipient was made. It is called from binderDied.
        if (this.hybridServer != null && this.deathRecipient != null) {
            boolean isUnlinked = this.hybridServer.asBinder().unlinkToDeath(this.deathRecipient, 0);
            LogUtils.i(TAG, "unlinkToDeath result = " + isUnlinked);
        } else {
            LogUtils.d(TAG, "unlinkToDeath fail, mHybridServer is null");
        }
    }
}
