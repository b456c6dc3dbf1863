/*
 * Converters from any object to a boxed number. A Number is converted with Number's own methods,
 * so Double 3.9 gives Integer 3 and a Long beyond int range wraps. A String goes through valueOf;
 * one that doesn't parse is logged at debug level and gives null, as do null and every other type.
 */
package com.vivo.gamerecommend.sdk.hybrid;

/**
 * Conversions for Request's typed getters: a Number or a numeric String gives its value, anything
 * else null.
 */
public class TypeUtils {

    public static Integer toInteger(Object obj) {
        if (obj instanceof Number) {
            return ((Number) obj).intValue();
        }
        if (obj instanceof String) {
            try {
                // Integer.valueOf rejects "3.0" and surrounding spaces, so those inputs give null.
                return Integer.valueOf((String) obj);
            } catch (NumberFormatException e) {
                LogUtils.d("TypeUtils", "not an integer: " + obj);
            }
        }
        return null;
    }

    public static Long toLong(Object obj) {
        if (obj instanceof Number) {
            return ((Number) obj).longValue();
        }
        if (obj instanceof String) {
            try {
                return Long.valueOf((String) obj);
            } catch (NumberFormatException e) {
                LogUtils.d("TypeUtils", "not a long: " + obj);
            }
        }
        return null;
    }

    public static Double toDouble(Object obj) {
        if (obj instanceof Number) {
            return ((Number) obj).doubleValue();
        }
        if (obj instanceof String) {
            try {
                return Double.valueOf((String) obj);
            } catch (NumberFormatException e) {
                LogUtils.d("TypeUtils", "not a double: " + obj);
            }
        }
        return null;
    }
}
