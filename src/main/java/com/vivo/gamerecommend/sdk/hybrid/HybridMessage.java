/*
 * A result or channel message with a code, text data, source channel ID, a JSON extra object and a
 * size, built only through Builder and converted to and from JSON text with matching keys.
 * Builder.build swaps null data, channel ID and extra for empty values, so a built message never
 * returns null from those getters. Size is taken from the builder when it is nonzero and otherwise
 * estimated from data and extra. Only the channel ID can change after construction.
 */
package com.vivo.gamerecommend.sdk.hybrid;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class HybridMessage {
    private static String KEY_CODE = "code";
    private static String KEY_DATA = "data";
    private static String KEY_SOURCE_CHANNEL_ID = "sourceChannelId";
    private static String KEY_EXTRA = "extra";
    private static String KEY_SIZE = "size";


    private static String TAG = "HybridMessage";

    private int code; // 错误码
    private String data; // 数据
    private String sourceChannelId; // Message关联的通道ID，

    private JSONObject extra; //可以扩展字段
    /**
     * Stays 0 only when the builder gave 0 and both data and extra encode to no bytes.
     */
    private long size = 0L; //本Message的大小， 由size参数传递

    private HybridMessage(Builder builder) {
        code = builder.code;
        data = builder.data;

        sourceChannelId = builder.sourceChannelId;
        extra = builder.extra;

        // Estimated as twice the default-charset byte count of data plus twice that of extra's
        // JSON text: data "abc" and extra {} give 3*2 + 2*2 = 10.
        if (builder.size == 0L) {
            if (!TextUtils.isEmpty(data)) {
                size += data.getBytes().length * 2;
            }
            if (extra != null) {
                size += extra.toString().getBytes().length * 2;
            }
        } else {
            size = builder.size;
        }
    }


    public int getCode() {
        return code;
    }


    public String getData() {
        return data;
    }

    public String getSourceChannelId() {
        return sourceChannelId;
    }

    public JSONObject getExtra() {
        return extra;
    }


    public long getSize(){
        return size;
    }

    /**
     * The only mutator, so the channel can be set after construction without rebuilding the
     * message.
     */
    public void setSourceChannelId(String channelId) {
        sourceChannelId = channelId;
    }

    /**
     * Returns null for null, empty or unparsable input, so callers must check the result before
     * use.
     */
    public static HybridMessage fromJsonString(String hybridJson) {
        if (TextUtils.isEmpty(hybridJson)) {
            LogUtils.d(TAG, "fromJsonString " + "error : " + "json is empty.");
            return null;
        }

        try {
            JSONObject json = new JSONObject(hybridJson);
            // The extra field must hold JSON object text; if it is missing or invalid, this
            // constructor throws and the method returns null.
            JSONObject extra = new JSONObject(json.optString(KEY_EXTRA));
            // optInt and optLong return 0 for absent keys, so a missing code becomes 0 and a
            // missing size triggers the byte-count estimate.
            return new Builder(json.optInt(KEY_CODE)).data(json.optString(KEY_DATA)).sourceChannelId(json.optString(KEY_SOURCE_CHANNEL_ID)).extra(extra).size(json.optLong(KEY_SIZE)).build();
        } catch (Exception e) {
            Log.e(TAG, "Fail from Json to HybridMessage ", e);
        }
        return null;
    }

    /**
     * A put failure is only logged, so the returned text may lack some keys.
     */
    public String toJsonString() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_CODE, code);
            json.put(KEY_DATA, data);
            json.put(KEY_SOURCE_CHANNEL_ID, sourceChannelId);
            json.put(KEY_EXTRA, extra);
            json.put(KEY_SIZE, size);
        } catch (JSONException e) {
            Log.e(TAG, "HybridMessage toJsonString fail ", e);
        }
        return json.toString();
    }


    public static class Builder {
        private int code;
        private String data;
        private String sourceChannelId;
        private JSONObject extra;
        private long size;

        public Builder(int code) {
            this.code = code;
        }

        public Builder data(String data) {
            this.data = data;
            return this;
        }

        public Builder sourceChannelId(String sourceChannelId) {
            this.sourceChannelId = sourceChannelId;
            return this;
        }

        public Builder extra(JSONObject extra) {
            // Null is replaced here as well as in build, so extra is never null after either step.
            this.extra = extra == null ? new JSONObject() : extra;
            return this;
        }

        public Builder size(long size) {
            this.size = size;
            return this;
        }


        /**
         * Defaults null fields to empty values in place, so build can be called again on the same
         * builder with the same result.
         */
        public HybridMessage build() {
            if (data == null) {
                data = "";
            } else {
                LogUtils.d(TAG, "data is not null");
            }

            if (sourceChannelId == null) {
                sourceChannelId = "";
            } else {
                LogUtils.d(TAG, "sourceChannelId is not null");
            }

            if (extra == null) {
                extra = new JSONObject();
            } else {
                LogUtils.d(TAG, "extra is not null");
            }

            return new HybridMessage(this);
        }
    }
}
