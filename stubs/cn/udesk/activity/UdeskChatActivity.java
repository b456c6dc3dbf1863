/*
 * Stand-in for Udesk's chat screen: UdeskSDKManager.entryChat starts it with the extras named here
 * (customer id; user info and text fields as HashMap<String, String>).
 */
package cn.udesk.activity;

import android.app.Activity;

public class UdeskChatActivity extends Activity {

    public static final String EXTRA_CUSTOMER_ID = "udesk_customer_id";
    public static final String EXTRA_USER_INFO = "udesk_user_info";
    public static final String EXTRA_UPDATE_USER_INFO = "udesk_update_user_info";
    public static final String EXTRA_TEXT_FIELD = "udesk_text_field";
    public static final String EXTRA_UPDATE_TEXT_FIELD = "udesk_update_text_field";
}
