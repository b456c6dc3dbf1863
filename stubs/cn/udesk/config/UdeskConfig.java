/*
 * Stand-in for Udesk's UdeskConfig: the customer's default info and defined text fields that the
 * chat screen is opened with, set through its Builder (setter names spelled as Udesk's).
 */
package cn.udesk.config;

import java.util.HashMap;
import java.util.Map;

public class UdeskConfig {

    public final HashMap<String, String> defaultUserInfo;
    public final HashMap<String, String> updateDefaultUserInfo;
    public final HashMap<String, String> definedUserTextField;
    public final HashMap<String, String> updateDefinedUserTextField;

    private UdeskConfig(Builder builder) {
        defaultUserInfo = builder.defaultUserInfo;
        updateDefaultUserInfo = builder.updateDefaultUserInfo;
        definedUserTextField = builder.definedUserTextField;
        updateDefinedUserTextField = builder.updateDefinedUserTextField;
    }

    public static class Builder {
        private HashMap<String, String> defaultUserInfo;
        private HashMap<String, String> updateDefaultUserInfo;
        private HashMap<String, String> definedUserTextField;
        private HashMap<String, String> updateDefinedUserTextField;

        public Builder setDefualtUserInfo(Map<String, String> info) {
            defaultUserInfo = new HashMap<String, String>(info);
            return this;
        }

        public Builder setUpdateDefualtUserInfo(Map<String, String> info) {
            updateDefaultUserInfo = new HashMap<String, String>(info);
            return this;
        }

        public Builder setDefinedUserTextField(Map<String, String> fields) {
            definedUserTextField = new HashMap<String, String>(fields);
            return this;
        }

        public Builder setUpdatedefinedUserTextField(Map<String, String> fields) {
            updateDefinedUserTextField = new HashMap<String, String>(fields);
            return this;
        }

        public UdeskConfig build() {
            return new UdeskConfig(this);
        }
    }
}
