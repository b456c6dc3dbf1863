/*
 * Derives lowercase MD5 hex strings from app signing data. getSignMD5ByCallingUid looks up the
 * first package of a uid and hashes its signatures. When there are several, each is hashed and the
 * joined hex strings are hashed again; the other helpers do similar work for Base64 text or string
 * arrays. Lookup and input failures log and return null.
 */
package com.vivo.hybrid.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utils {
    private static final String TAG = "Utils";

    public static String getSignMD5ByCallingUid(Context context, int callerUid) {
        if (context == null) {
            Log.e(TAG, "getSignMD5ByCallingUid context is null");
            return null;
        }

        PackageManager packageManager = context.getPackageManager();

        String[] packages = packageManager.getPackagesForUid(callerUid);

        if (packages == null || packages.length <= 0) {
            Log.e(TAG, "getSignMD5ByCallingUid find no package");
            return null;
        }

        // Only the first package sharing the uid is hashed; any others under the same uid are
        // ignored.
        String pkgName = packages[0];

        try {
            PackageInfo pkgInfo = packageManager.getPackageInfo(pkgName, PackageManager.GET_SIGNATURES);
            if (pkgInfo.signatures != null && pkgInfo.signatures.length > 0) {
                // One signature has its bytes hashed directly; with several, each is hashed, and
                // the 32-character hex results are concatenated and hashed again.
                return pkgInfo.signatures.length > 1
                        ? getMD5FromSignatures(pkgInfo.signatures)
                        : getMD5FromBytes(pkgInfo.signatures[0].toByteArray());
            } else {
                Log.e(TAG, "HybridService get application source ChannelId null or length < 1");
                return null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "HybridService can not found package " + pkgName, e);
            return null;
        }
    }

    public static String getMD5FromString(String appSign) {
        if (TextUtils.isEmpty(appSign)) {
            Log.e(TAG, "getMD5FromString appSign is Empty");
            return null;
        }

        return getMD5FromBytes(Base64.decode(appSign, Base64.DEFAULT));
    }

    public static String getMD5FromStringArray(String[] appSigns) {
        if (appSigns == null || appSigns.length <= 0) {
            Log.e(TAG, "getMD5FromStringArray no signs");
            return null;
        }

        // Several entries are joined in order and hashed using the platform default charset; a
        // single entry comes back unchanged, without hashing.
        if (appSigns.length > 1) {
            String tempStr = "";
            for (String str : appSigns) {
                tempStr += str;
            }
            return getMD5FromBytes(tempStr.getBytes());
        } else {
            return appSigns[0];
        }
    }

    public static String getMD5FromSignatures(Signature[] signatures) {
        if (signatures == null) {
            Log.e(TAG, "getMD5FromSignatures signatures is empty.");
            return null;
        }

        String tempStr = "";
        for (Signature signature : signatures) {
            tempStr += getMD5FromBytes(signature.toByteArray());
        }
        return getMD5FromBytes(tempStr.getBytes());
    }

    private static String getMD5FromBytes(byte[] bytes) {
        String result = "";
        try {
            MessageDigest algorithm = MessageDigest.getInstance("MD5");
            algorithm.update(bytes);
            // The digest is read as a positive BigInteger and zero-padded to 32 hex digits, so a
            // digest that starts with a zero byte still yields 32 characters.
            result = String.format("%1$032X", new BigInteger(1, algorithm.digest()));
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "Md5 algorithm NOT found.", e);
        }
        // If MD5 is unavailable the result stays empty, so callers get an empty string rather than
        // null.
        return result.toLowerCase();
    }
}
