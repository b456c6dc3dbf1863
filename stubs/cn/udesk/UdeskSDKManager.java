/*
 * Stand-in for Udesk's UdeskSDKManager: keeps the domain, app key and app id from initApiKey, and
 * entryChat opens the chat screen (UdeskChatActivity) as a new task with the customer id and the
 * config's user fields; without all three settings or a customer id it opens nothing.
 */
package cn.udesk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.udesk.activity.UdeskChatActivity;
import cn.udesk.config.UdeskConfig;

public class UdeskSDKManager {

    private static final UdeskSDKManager instance = new UdeskSDKManager();

    private String domain;
    private String appKey;
    private String appId;

    public static UdeskSDKManager getInstance() {
        return instance;
    }

    public void initApiKey(Context context, String domain, String appKey, String appId) {
        this.domain = domain;
        this.appKey = appKey;
        this.appId = appId;
    }

    public void entryChat(Context context, UdeskConfig config, String customerId) {
        if (TextUtils.isEmpty(domain) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appId)
                || TextUtils.isEmpty(customerId)) {
            return;
        }
        Intent intent = new Intent(context, UdeskChatActivity.class)
                .putExtra(UdeskChatActivity.EXTRA_CUSTOMER_ID, customerId)
                .putExtra(UdeskChatActivity.EXTRA_USER_INFO, config.defaultUserInfo)
                .putExtra(UdeskChatActivity.EXTRA_UPDATE_USER_INFO, config.updateDefaultUserInfo)
                .putExtra(UdeskChatActivity.EXTRA_TEXT_FIELD, config.definedUserTextField)
                .putExtra(UdeskChatActivity.EXTRA_UPDATE_TEXT_FIELD, config.updateDefinedUserTextField)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
