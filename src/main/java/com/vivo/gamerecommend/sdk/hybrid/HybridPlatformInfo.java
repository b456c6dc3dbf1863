/*
 * A mutable holder for the version name and code of the platform package and of the platform
 * itself, filled through setters without validation. The int codes stay 0 until set, and
 * isHybridPlatformInstalled reads a package code of 0 or below as not installed.
 */
package com.vivo.gamerecommend.sdk.hybrid;

/**
 * 快应用平台的信息
 */
public class HybridPlatformInfo {

    private String mPkgVersionName;
    private int mPkgVersionCode;
    private String mPlatformVersionName;
    private int mPlatformVersionCode;

    public String getPkgVersionName() {
        return mPkgVersionName;
    }

    public void setPkgVersionName(String pkgVersionName) {
        mPkgVersionName = pkgVersionName;
    }

    /**
     * Compared with zero by isHybridPlatformInstalled.
     */
    public int getPkgVersionCode() {
        return mPkgVersionCode;
    }

    public void setPkgVersionCode(int pkgVersionCode) {
        mPkgVersionCode = pkgVersionCode;
    }

    public String getPlatformVersionName() {
        return mPlatformVersionName;
    }

    public void setPlatformVersionName(String platformVersionName) {
        mPlatformVersionName = platformVersionName;
    }

    public int getPlatformVersionCode() {
        return mPlatformVersionCode;
    }

    public void setPlatformVersionCode(int platformVersionCode) {
        mPlatformVersionCode = platformVersionCode;
    }
}
