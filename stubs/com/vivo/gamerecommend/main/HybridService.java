/*
 * Stand-in for vivo's ad platform service (package com.vivo.sdkplugin, action
 * com.vivo.gamerecommend.main.BindHybrid; also serves com.vivo.hybrid): keeps the clients that
 * loadAd registers, answers the SDK's requests on them with a plain ad and passes messages between
 * channels.
 */
package com.vivo.gamerecommend.main;

import android.os.Bundle;
import android.os.IBinder;
import android.os.ParcelFileDescriptor;

import com.vivo.gamerecommend.aidl.IHybridClient;
import com.vivo.gamerecommend.aidl.IHybridServer;
import com.vivo.gamerecommend.sdk.client.GameRecommendConstants;
import com.vivo.gamerecommend.sdk.hybrid.Hybrid;
import com.vivo.gamerecommend.sdk.hybrid.Request;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class HybridService extends IHybridServer.HybridServerStub {
    private static final List<String> ANSWERED = Arrays.asList(GameRecommendConstants.AD_ON_SHOW,
            GameRecommendConstants.AD_ON_HIDE, GameRecommendConstants.AD_ON_DESTORY,
            GameRecommendConstants.AD_BANNER_CLICK_OR_REPORT, GameRecommendConstants.AD_NATIVE_CLICK_OR_REPORT,
            "unregisterMessageChannel");

    /** The ad handed out on adOnLoad, with a new adId each time; tests may change it. */
    public final Map<String, Object> ad = new HashMap<>();

    /** The banner picture as PNG bytes; null answers a banner without one. */
    public byte[] picture = solidPng(64, 16, 0x3366CC);

    /** Every request that sendMessage brought, as its JSON. */
    public final List<String> requests = new ArrayList<>();

    /** Clients by the key loadAd gave: a client key, or "@@@" and a message channel id. */
    public final Map<String, IHybridClient> clients = new HashMap<>();

    private String clientPkg;
    private int adCount;

    public HybridService() {
        ad.put(GameRecommendConstants.KEY_GAME_NAME, "Tile Match");
        ad.put(GameRecommendConstants.KEY_GAME_PKG_NAME, "com.example.tilematch");
        ad.put(GameRecommendConstants.KEY_ICON_URL, "http://localhost/tilematch/icon.png");
        ad.put(GameRecommendConstants.KEY_GAME_DESCRIPTION, "Match three tiles to clear the board");
        ad.put(GameRecommendConstants.KEY_AD_GAME_TYPE, GameRecommendConstants.GAME_TYPE_NATIVE);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /**
     * A client key comes with the SDK's params bundle; a message channel's key comes without and
     * is answered 201 at once.
     */
    @Override
    public void loadAd(String clientKey, Bundle params, IHybridClient client, int sdkVersion) {
        clients.put(clientKey, client);
        if (params != null) {
            clientPkg = params.getString(GameRecommendConstants.KEY_CP_PACKAGE_NAME);
        }
        if (clientKey.startsWith(Hybrid.MESSAGE_CLIENT_PREFIX)) {
            client.onMessageEvent(Request.getRegisterMessageChannelRequest(clientPkg),
                    Hybrid.SUCCESS_REGISTER_MESSAGE_CHANNEL, "");
        }
    }

    /**
     * Answers carry the request's own JSON back, so the SDK matches them by id, key and package.
     */
    @Override
    public void sendMessage(String clientKey, String json) {
        requests.add(json);
        IHybridClient client = clients.get(clientKey);
        if (client == null) {
            return;
        }
        try {
            JSONObject request = new JSONObject(json);
            String requestKey = request.optString("Request_mRequestKey");
            JSONObject params = request.optJSONObject("Request_mParams");
            if (params == null) {
                params = new JSONObject();
            }
            if (GameRecommendConstants.AD_ON_LOAD.equals(requestKey)) {
                client.onBundleEvent(json, Hybrid.SUCCESS, adBundle(params.optInt(GameRecommendConstants.KEY_AD_TYPE)));
            } else if ("sendMessage".equals(requestKey)) {
                client.onMessageEvent(json, Hybrid.SUCCESS_RECEIVE_MESSAGE, "");
                JSONObject message = new JSONObject(params.optString("message", "{}"));
                String source = message.optString("sourceChannelId");
                deliver(params.optString("targetChannelId"), source.isEmpty() ? params.optString("channelId") : source,
                        message.toString());
            } else if (ANSWERED.contains(requestKey)) {
                if ("unregisterMessageChannel".equals(requestKey)) {
                    clients.remove(Hybrid.MESSAGE_CLIENT_PREFIX + params.optString("channelId"));
                }
                client.onMessageEvent(json, Hybrid.SUCCESS, "");
            } else {
                client.onMessageEvent(json, Hybrid.ERR_REMOTE_COMPATIBLE, "");
            }
        } catch (JSONException | IOException e) {
            client.onMessageEvent(json, Hybrid.ERR_REMOTE_EXECUTE, e.toString());
        }
    }

    /** The client's binder only tells a real service of the client's death; unused here. */
    @Override
    public void registerClient(IBinder binder, String clientKey) {
    }

    /**
     * Delivers a message from channel sourceChannelId to the client registered for channel
     * channelId; false when there is none.
     */
    public boolean deliver(String channelId, String sourceChannelId, String message) {
        IHybridClient client = clients.get(Hybrid.MESSAGE_CLIENT_PREFIX + channelId);
        if (client == null) {
            return false;
        }
        client.onMessageEvent(Request.getMessageRequest(sourceChannelId, clientPkg),
                Hybrid.SUCCESS_RECEIVE_MESSAGE, message);
        return true;
    }

    private Bundle adBundle(int adType) throws JSONException, IOException {
        JSONObject fields = new JSONObject(ad);
        fields.put(GameRecommendConstants.KEY_AD_ID, String.valueOf(++adCount));
        fields.put(GameRecommendConstants.KEY_AD_TYPE, adType);
        Bundle bundle = new Bundle();
        bundle.putString("response_params", fields.toString());
        if (adType == GameRecommendConstants.AD_TYPE_BANNER && picture != null) {
            File file = File.createTempFile("banner", ".png");
            FileOutputStream out = new FileOutputStream(file);
            out.write(picture);
            out.close();
            bundle.putParcelable("parcel_file_desc", ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
            file.delete();
        }
        return bundle;
    }

    /** An 8-bit RGB PNG of one colour. */
    static byte[] solidPng(int width, int height, int rgb) {
        try {
            byte[] row = new byte[1 + width * 3];
            for (int x = 0; x < width; x++) {
                row[1 + x * 3] = (byte) (rgb >> 16);
                row[2 + x * 3] = (byte) (rgb >> 8);
                row[3 + x * 3] = (byte) rgb;
            }
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            DeflaterOutputStream deflater = new DeflaterOutputStream(pixels);
            for (int y = 0; y < height; y++) {
                deflater.write(row);
            }
            deflater.close();
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream ihdr = new DataOutputStream(header);
            ihdr.writeInt(width);
            ihdr.writeInt(height);
            ihdr.write(new byte[] {8, 2, 0, 0, 0});

            ByteArrayOutputStream png = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(png);
            out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            chunk(out, "IHDR", header.toByteArray());
            chunk(out, "IDAT", pixels.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes("US-ASCII");
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeInt(data.length);
        out.write(name);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
