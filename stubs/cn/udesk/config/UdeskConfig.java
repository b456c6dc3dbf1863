/*
 * Stand-in for Udesk's UdeskConfig: the customer's default info and defined text fields that the
 * chat screen is opened with, set through its Builder (setter names spelled as Udesk's).
 */
package cn.udesk.config;

import java.util.HashMap;
import java.util.Map;

public class UdeskConfig {

    public HashMap<String, String> defaultUserInfo;
    public HashMap<String, String> updateDefaultUserInfo;
    public HashMap<String, String> definedUserTextField;
    public HashMap<String, String> updateDefinedUserTextField;

    public static class Builder {

        private final UdeskConfig config = new UdeskConfig();

        public Builder setDefualtUserInfo(Map<String, String> info) {
            config.defaultUserInfo = new HashMap<String, String>(info);
            return this;
        }

        public Builder setUpdateDefualtUserInfo(Map<String, String> info) {
            config.updateDefaultUserInfo = new HashMap<String, String>(info);
            return this;
        }

        public Builder setDefinedUserTextField(Map<String, String> fields) {
            config.definedUserTextField = new HashMap<String, String>(fields);
            return this;
        }

        public Builder setUpdatedefinedUserTextField(Map<String, String> fields) {
            config.updateDefinedUserTextField = new HashMap<String, String>(fields);
            return this;
        }

        public UdeskConfig build() {
            return config;
        }
    }
}
