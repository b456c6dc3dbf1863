/*
 * Models one request passed over the hybrid channel as a flat JSON string. Callers build it with a
 * key, a client package and typed params, then serialize it with toJsonString. The receiving side
 * rebuilds it with fromJsonString and reads the params back through the typed getters. Ids come
 * from a class-wide counter unless the id-taking constructor restores one from JSON. Because
 * params come back from JSON only as strings or string arrays, the getters convert stored text
 * back to numbers, booleans or HybridMessage objects. Equality and hashing use just the id,
 * request key and client package.
 */
package com.vivo.gamerecommend.sdk.hybrid;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class Request {
    private static final String TAG = "SDK.HybridRequest";

    static final String REQUEST_REGISTER_MESSAGE_CHANNEL = "registerMessageChannel";
    static final String REQUEST_UNREGISTER_MESSAGE_CHANNEL = "unregisterMessageChannel";
    static final String REQUEST_SEND_MESSAGE = "sendMessage";
    static final String REQUEST_RECEIVE_MESSAGE = "receiveMessage";
    static final String REQUEST_REGISTER_CLIENT = "registerClient";

    /**
     * getTimeout falls back to this when no timeout is set, so a zero timeout means 30000 ms.
     */
    private static final long DEFAULT_CALLBACK_TIMEOUT = 30 * 1000;

    /**
     * getMessageRequest stores the channel id to read from under this param key.
     */
    static final String REQUEST_PARAM_SOURCE_CHANNEL_ID = "sourceChannelId";
    
    /**
     * Shared counter behind generateId; each request made through the first two constructors takes
     * the next value, starting from 0.
     */
    private static int sId;

    private int mId;
    private String mRequestKey;
    private String mClientPkg;
    private String mClientKey;
    private String mAction;
    private long mTimeout;
    /**
     * Holds boxed primitives, Strings, String arrays or HybridMessage objects under non-empty
     * keys; toJsonString flattens each kind differently.
     */
    private Map<String, Object> mParams = new HashMap<>();

    public Request(String requestKey) {
        this.mId = generateId();
        this.mRequestKey = requestKey;
    }

    protected Request(String requestKey, String clientPkg) {
        this.mId = generateId();
        this.mRequestKey = requestKey;
        this.mClientPkg = clientPkg;
    }

    /**
     * Keeps a supplied id instead of drawing from the counter, so fromJsonString can rebuild a
     * request with the sender's id and equals still matches it.
     */
    protected Request(int id, String requestKey, String clientPkg) {
        this.mId = id;
        this.mRequestKey = requestKey;
        this.mClientPkg = clientPkg;
    }

    /**
     * Builds and serializes in one step, so the returned JSON carries no params and a zero
     * timeout.
     */
    public static String getRegisterMessageChannelRequest(String clientPkg) {
        return new Request(REQUEST_REGISTER_MESSAGE_CHANNEL, clientPkg).toJsonString();
    }

    public static String getMessageRequest(String sourceChannelId, String clientPkg) {
        Request request = new Request(REQUEST_RECEIVE_MESSAGE, clientPkg);
        request.addParam(REQUEST_PARAM_SOURCE_CHANNEL_ID, sourceChannelId);
        return request.toJsonString();
    }


    int getId() {
        return mId;
    }

    protected String getRequestKey() {
        return mRequestKey;
    }

    void setClientPkg(String clientPkg) {
        this.mClientPkg = clientPkg;
    }

    protected String getClientPkg() {
        return mClientPkg;
    }

    protected void setTimeout(long timeout) {
        this.mTimeout = timeout;
    }

    /**
     * Zero is the value when setTimeout was never called or the JSON had no timeout, and it falls
     * back to DEFAULT_CALLBACK_TIMEOUT; any other value, negative included, is returned as is.
     */
    public long getTimeout() {
        return mTimeout == 0 ? DEFAULT_CALLBACK_TIMEOUT : mTimeout;
    }

    public String getAction() {
        return mAction;
    }

    /**
     * Empty or null actions are ignored, so an action once set can't be cleared through this
     * method.
     */
    public void setAction(String action) {
        if(!TextUtils.isEmpty(action)) {
            mAction = action;
        }
    }

    public void addParam(String key, boolean value) {
        if(TextUtils.isEmpty(key)) {
            return;
        }

        mParams.put(key, value);
    }

    public void addParam(String key, double value) {
        if(TextUtils.isEmpty(key)) {
            return;
        }

        mParams.put(key, value);
    }

    public void addParam(String key, int value) {
        if(TextUtils.isEmpty(key)) {
            return;
        }

        mParams.put(key, value);
    }

    public void addParam(String key, long value) {
        if(TextUtils.isEmpty(key)) {
            return;
        }

        mParams.put(key, value);
    }

    /**
     * Unlike the primitive overloads, this one also drops empty values, as fromJsonString does.
     */
    public void addParam(String key, String value) {
        if(TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }

        mParams.put(key, value);
    }

    /**
     * An empty array is kept here, but it serializes to an empty string, which fromJsonString then
     * skips.
     */
    public void addParam(String key, String[] params) {
        if(TextUtils.isEmpty(key) || params == null) {
            return;
        }

        mParams.put(key, params);
    }

    public void addParam(String key, HybridMessage value) {
        if(TextUtils.isEmpty(key) || value == null) {
            LogUtils.e(TAG, "addParam fail for key or value is null");
            return;
        }

        mParams.put(key, value);
    }

    /**
     * Accepts a stored Boolean or, after a JSON round trip, the text true or false in any case;
     * anything else, including a missing key, is logged and gives false.
     */
    public boolean getBoolean(String key) {
        Object obj = mParams.get(key);
        Boolean res = null;
        if(obj instanceof Boolean) {
            res = (Boolean) obj;
        } else if(obj instanceof String) {
            String str = (String) obj;
            if("true".equalsIgnoreCase(str)) {
                res = Boolean.TRUE;
            } else if("false".equalsIgnoreCase(str)) {
                res = Boolean.FALSE;
            }
        }

        if(res == null) {
            LogUtils.e(TAG, "getBoolean, type missed, value = " + obj + ", key = " + key);
        }
        
        return res == null ? false : res.booleanValue();
    }

    /**
     * Conversion is left to TypeUtils; when it yields null the miss is logged and 0 is returned,
     * so a real 0 and a failed conversion look alike. getInt and getLong follow the same pattern.
     */
    public double getDouble(String key) {
        Object obj = mParams.get(key);
        Double res = TypeUtils.toDouble(obj);
        if(res == null) {
            LogUtils.e(TAG, "getDouble, type missed, value = " + obj + ", key = " + key);
        }

        return res == null ? 0 : res.doubleValue();
    }

    public int getInt(String key) {
        Object obj = mParams.get(key);
        Integer res = TypeUtils.toInteger(obj);
        if(res == null) {
            LogUtils.e(TAG, "getInt, type missed, value = " + obj + ", key = " + key);
        }

        return res == null ? 0 : res.intValue();
    }

    public long getLong(String key) {
        Object obj = mParams.get(key);
        Long res = TypeUtils.toLong(obj);
        if(res == null) {
            LogUtils.e(TAG, "getLong, type missed, value = " + obj + ", key = " + key);
        }

        return res == null ? 0 : res.longValue();
    }

    /**
     * After fromJsonString every param is a String, so the message is parsed back from the JSON
     * text toJsonString wrote; a directly added HybridMessage is returned as is, and any other
     * type gives null.
     */
    public HybridMessage getHybridMessage(String key) {
        Object obj = mParams.get(key);

        HybridMessage result = null;
        if(obj instanceof String) {
            result = HybridMessage.fromJsonString((String) obj);
        } else if(obj instanceof HybridMessage) {
            result = (HybridMessage)obj;
        } else {
            LogUtils.e("TypeUtils", "toHybridMessage fail for no support value type.");
        }

        if(result == null) {
            LogUtils.e(TAG, "getHybridMessage, type missed, value = " + obj + ", key = " + key);
        }

        return result;
    }

    /**
     * Non-String values, such as numbers from the primitive overloads, come back through
     * String.valueOf; since no overload stores null, only a missing key gives null.
     */
    public String getString(String key) {
        Object obj = mParams.get(key);
        String result = null;
        if(obj instanceof String) {
            result = (String) obj;
        } else if(obj != null) {
            result = String.valueOf(obj);
        }

        if(result == null) {
            LogUtils.e(TAG, "getString, type missed, value = " + obj + ", key = " + key);
        }

        return result;
    }

    public String[] getStringArray(String key) {
        Object obj = mParams.get(key);
        String[] result = null;
        if(obj instanceof String[]) {
            result = (String[]) obj;
        }

        if(result == null) {
            LogUtils.e(TAG, "getString, type missed, value = " + obj + ", key = " + key);
        }

        return result;
    }

    /**
     * Writes fixed Request_-prefixed keys for fromJsonString to read back. JSONObject.put drops a
     * null client package, and fromJsonString rejects JSON that lacks one.
     */
    protected String toJsonString() {
        JSONObject object = new JSONObject();
        try {
            object.put("Request_mId", mId);
            object.put("Request_mRequestKey", mRequestKey);
            object.put("Request_mClientPkg", mClientPkg);
            object.put("Request_mTimeout", mTimeout);

            if(!TextUtils.isEmpty(mAction)) {
                object.put("Request_mAction", mAction);
            }

            // Params go into a nested object, written only if at least one entry passes the
            // empty-key check.
            if(mParams != null && mParams.size() > 0) {
                JSONObject paramsObject = new JSONObject();
                Set<Map.Entry<String, Object>> entries = mParams.entrySet();
                for (Map.Entry<String, Object> entry : entries) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    if(TextUtils.isEmpty(key)) {
                        continue;
                    }

                    if(value instanceof String[]) {
                        // String arrays are flattened with a separator and split again in fromJsonString
                        String[] values = (String[]) value;
                        // Every element, including the last, is followed by the separator:
                        // {"a","b"} gives a__@@__b__@@__, and String.split drops the trailing
                        // empty piece, so it restores {"a","b"}.
                        StringBuilder builder = new StringBuilder();
                        for (int i = 0; i < values.length; i++) {
                            builder.append(values[i]).append("__@@__");
                        }

                        paramsObject.put(key, builder.toString());
                    } else if(value instanceof HybridMessage) {
                        // Nested as JSON text rather than an object, so the receiver's optString
                        // reads it and getHybridMessage parses it.
                        paramsObject.put(key, ((HybridMessage) value).toJsonString());
                    } else {
                        paramsObject.put(key, value);
                    }
                }

                if(paramsObject.length() > 0) {
                    object.put("Request_mParams", paramsObject);
                }

            }
        } catch (JSONException e) {
            LogUtils.e(TAG, "toJsonString JSONException: ", e);
        }

        return object.toString();
    }

    /**
     * Returns null for empty input, malformed JSON, a negative id, or a missing request key or
     * client package; a missing id or timeout reads as 0.
     */
    static Request fromJsonString(String jsonString) {
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }

        try {
            JSONObject object = new JSONObject(jsonString);
            int id = object.optInt("Request_mId");
            String requestKey = object.optString("Request_mRequestKey");
            String clientPkg = object.optString("Request_mClientPkg");
            long timeout = object.optLong("Request_mTimeout");
            JSONObject paramsObject = object.optJSONObject("Request_mParams");
            String action = object.optString("Request_mAction");

            if (id < 0 || TextUtils.isEmpty(requestKey) || TextUtils.isEmpty(clientPkg)) {
                LogUtils.e(TAG, "id, requestKey or clientPkg not satisfying the conditions");
                return null;
            }

            Request request = new Request(id, requestKey, clientPkg);
            if(!TextUtils.isEmpty(action)) {
                request.setAction(action);
            }
            request.setTimeout(timeout);

            if(paramsObject != null) {
                Iterator<String> keys = paramsObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // optString turns every param, numeric or boolean, into text, which is why the
                    // typed getters convert from String.
                    String value = paramsObject.optString(key);
                    
                    if(TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                        continue;
                    }

                    // Any value containing the separator is rebuilt as an array; all others go
                    // through the String overload.
                    if(value.contains("__@@__")) {
                        String[] params = value.split("__@@__");
                        request.addParam(key, params);
                    } else {
                        request.addParam(key, value);
                    }
                }
            }
            
            return request;
        } catch (JSONException e) {
            LogUtils.e(TAG, "fromJsonString exception: ", e);
        }

        return null;
    }


    /**
     * Compares only id, request key and client package; timeout, action, client key and params are
     * ignored, so a request rebuilt by fromJsonString equals the one it came from.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Request)) {
            return false;
        }
        Request request = (Request) o;
        return mId == request.getId() &&
                mRequestKey.equals(request.mRequestKey) &&
                mClientPkg.equals(request.mClientPkg);
    }


    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[] {mId, mRequestKey, mClientPkg});
    }

    @Override
    public String toString() {
        return "Request{" +
                "mId = " + mId +
                ", mRequestKey = " + mRequestKey +
                ", mClientPkg = " + mClientPkg +
                ", mTimeout = " + mTimeout +
                '}';
    }

    /**
     * Post-increment returns the current value, so ids run 0, 1, 2 in creation order.
     */
    private static int generateId() {
        return sId++;
    }


    /**
     * toJsonString doesn't write the client key, so it stays with this instance and is lost in a
     * round trip.
     */
    public String getClientKey() {
        return mClientKey;
    }

    public void setClientKey(String clientKey) {
        this.mClientKey = clientKey;
    }
}
