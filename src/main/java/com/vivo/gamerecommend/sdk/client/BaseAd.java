/*
 * Base ad controller that talks to the hybrid service through Requests built from getAdParams.
 * load asks the service for an ad, parses the answer's JSON into adFields and calls
 * onDataReceived. On success loaded is set, and show and click require it. Every later request
 * carries the caller's params, the stored adFields and the ad type, so the service can match it to
 * the loaded ad. Service calls are posted to the UI thread, and their results go to the
 * IRecommendAdListener, which may be null.
 */
package com.vivo.gamerecommend.sdk.client;

import android.app.Activity;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.vivo.gamerecommend.sdk.IRecommendAdListener;
import com.vivo.gamerecommend.sdk.hybrid.Hybrid;
import com.vivo.gamerecommend.sdk.hybrid.LogUtils;
import com.vivo.gamerecommend.sdk.hybrid.Request;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Generic ad served by the hybrid service: it loads the ad's fields and forwards show, hide and
 * destroy to the service. Subclasses change how an ad is drawn or reported.
 */
public class BaseAd implements AdController, GameRecommendConstants {
    private static final String TAG = "BaseAd";

    protected final Activity activity;

    protected final int type;

    protected final Map<String, String> params;

    protected final IRecommendAdListener listener;

    /**
     * Set only by notifyLoadSuccess; cleared when a load fails and on destroy.
     */
    protected boolean loaded;

    // The loaded ad's fields as the service sent them.
    private Bundle adFields = new Bundle();

    public BaseAd(Activity activity, int type, Map<String, String> params, IRecommendAdListener listener) {
        this.activity = activity;
        this.type = type;
        this.params = params;
        this.listener = listener;
    }

    /**
     * The answer's code joins the fields of its response_params in the Bundle given to
     * onDataReceived; whole numbers stay ints, the rest become strings.
     */
    @Override
    public void load() {
        // Cleared before the request is built, so a reload does not send the previous ad's fields.
        adFields = new Bundle();
        final Request request = RecommendClient.toRequest(AD_ON_LOAD, getAdParams());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Hybrid.executeSingleFile(activity, request, new Hybrid.SingleFileCallback() {
                    @Override
                    public void callback(int code, String data, ParcelFileDescriptor fd) {
                        // Stored before onDataReceived runs, so notifyLoadSuccess and later
                        // requests see the fields even when a subclass overrides onDataReceived.
                        adFields = parseFields(data);
                        Bundle result = new Bundle(adFields);
                        result.putInt(KEY_CODE, code);
                        onDataReceived(result, fd);
                    }
                });
            }
        });
    }

    protected void onDataReceived(Bundle result, ParcelFileDescriptor pfd) {
        // Success depends on the code alone. Any other code reports the service's error message,
        // or a default, as ERROR_CODE_LOAD_AD_FAIL.
        if (result.getInt(KEY_CODE) == SUCCESS_CODE) {
            notifyLoadSuccess();
            return;
        }
        String errorMessage = result.getString(KEY_ERROR_MESSAGE);
        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = "get data fail";
        }
        notifyLoadFail(ERROR_CODE_LOAD_AD_FAIL, errorMessage);
    }

    protected final void notifyLoadSuccess() {
        loaded = true;
        if (listener != null) {
            Map<String, String> extra = new HashMap<>();
            // parseFields stores only ints and strings, so String.valueOf turns e.g. 3 into "3".
            for (String key : adFields.keySet()) {
                extra.put(key, String.valueOf(adFields.get(key)));
            }
            listener.onAdLoad(SUCCESS_CODE, extra);
        }
    }

    protected final void notifyLoadFail(int code, String message) {
        loaded = false;
        if (listener != null) {
            Map<String, String> extra = new HashMap<>();
            extra.put(KEY_ERROR_MESSAGE, message);
            listener.onAdLoad(code, extra);
        }
    }

    /**
     * The caller's params, the ad's fields and the ad type: what the service needs to tell this
     * ad apart. A new Bundle on every call, so callers may add to it.
     */
    protected final Bundle getAdParams() {
        Bundle bundle = new Bundle();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }
        // Added after the caller's params, so an ad field with the same key replaces the caller's
        // value; the ad type is put last and wins over both.
        bundle.putAll(adFields);
        bundle.putInt(KEY_AD_TYPE, type);
        return bundle;
    }

    @Override
    public void show() {
        if (!checkLoaded()) {
            return;
        }
        execute(AD_ON_SHOW, new Hybrid.Callback() {
            @Override
            public void callback(int code, String data) {
                if (listener != null) {
                    // Any code other than success becomes ERROR_CODE_SERVICE_ERROR.
                    listener.onAdShow(code == SUCCESS_CODE ? SUCCESS_CODE : ERROR_CODE_SERVICE_ERROR, null);
                }
            }
        });
    }

    // Showing before a successful load is told through onAdShow as 306.
    final boolean checkLoaded() {
        if (!loaded && listener != null) {
            listener.onAdShow(ERROR_CODE_LOAD_AD_FAIL, null);
        }
        return loaded;
    }

    @Override
    public void hide() {
        execute(AD_ON_HIDE, new Hybrid.Callback() {
            @Override
            public void callback(int code, String data) {
                // Only a successful hide counts as a close; a failure is not passed to the
                // listener.
                if (code == SUCCESS_CODE && listener != null) {
                    listener.onAdClose(new HashMap<String, String>());
                }
            }
        });
    }

    @Override
    public void destroy() {
        // The destroy request is built from the current adFields before they are cleared, so the
        // service can still identify the ad.
        execute(AD_ON_DESTORY, null);
        loaded = false;
        adFields = new Bundle();
    }

    /**
     * act is the report type of the click: ORIGIN_CLICK_AD_AREA or ORIGIN_CLICK_AD_INSTALL.
     */
    @Override
    public void click(int act) {
        // Unlike show, a click before a successful load is dropped without any listener call.
        if (!loaded) {
            return;
        }
        if (listener != null) {
            listener.onAdClick();
        }
        report(act);
    }

    final void report(int reportType) {
        final Bundle bundle = getAdParams();
        // getAdParams returns a fresh Bundle, so this key does not leak into other requests.
        bundle.putInt(KEY_REPORTTYPE, reportType);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RecommendClient.report(activity, bundle, null);
            }
        });
    }

    private void execute(String requestKey, final Hybrid.Callback callback) {
        final Request request = RecommendClient.toRequest(requestKey, getAdParams());
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Hybrid.execute(activity, request, callback);
            }
        });
    }

    private static Bundle parseFields(String data) {
        Bundle fields = new Bundle();
        if (TextUtils.isEmpty(data)) {
            return fields;
        }
        try {
            JSONObject json = new JSONObject(data);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = json.get(key);
                // org.json yields Integer for whole numbers within int range; longs, doubles,
                // booleans, nested objects and JSON null are stored as their string form.
                if (value instanceof Integer) {
                    fields.putInt(key, (Integer) value);
                } else {
                    fields.putString(key, String.valueOf(value));
                }
            }
        } catch (JSONException e) {
            // Malformed data is only logged, and the ad then has no fields.
            LogUtils.e(TAG, "response_params is not JSON: " + data, e);
        }
        return fields;
    }
}
