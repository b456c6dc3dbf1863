/*
 * Singleton that answers device and app queries (network state, a device id, the app's version)
 * using the Cocos2d-x activity given to init. Every query dereferences that activity, so init must
 * come before any call, and no call may follow destroy, which clears it. The network and version
 * getters go through private helpers, and a missing network or package comes back as -1, "" or 0
 * instead of null.
 */
package com.k7k7.jniutil;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;

public class SysUtil
{
	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static final SysUtil instance = new SysUtil();

	private Cocos2dxActivity thisActivity;

	public static SysUtil getInstance()
	{
		return instance;
	}

	public void init(Cocos2dxActivity activity)
	{
		thisActivity = activity;
	}

	public void destroy()
	{
		thisActivity = null;
	}

	public boolean isNetworkConnected()
	{
		NetworkInfo info = getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Returns the active network's ConnectivityManager.TYPE_*, or -1 when there is none.
	 */
	public int getConnectedType()
	{
		NetworkInfo info = getActiveNetworkInfo();
		return info == null ? -1 : info.getType();
	}

	/**
	 * ANDROID_ID, or when that is empty a random id kept in this app's preferences.
	 */
	public String getMobileID()
	{
		String id = Settings.Secure.getString(thisActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
		if (!TextUtils.isEmpty(id))
		{
			return id;
		}
		// The fallback id is stored under key mobile_id in the private sysutil preferences and
		// written only once, so later calls on a device without ANDROID_ID return the same UUID.
		SharedPreferences prefs = thisActivity.getSharedPreferences("sysutil", Context.MODE_PRIVATE);
		id = prefs.getString("mobile_id", null);
		if (id == null)
		{
			id = UUID.randomUUID().toString();
			prefs.edit().putString("mobile_id", id).apply();
		}
		return id;
	}

	public String getVersionName()
	{
		PackageInfo info = getPackageInfo();
		return info == null ? "" : info.versionName;
	}

	public int getVersionCode()
	{
		PackageInfo info = getPackageInfo();
		return info == null ? 0 : info.versionCode;
	}

	private NetworkInfo getActiveNetworkInfo()
	{
		ConnectivityManager cm = (ConnectivityManager) thisActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo();
	}

	private PackageInfo getPackageInfo()
	{
		try
		{
			return thisActivity.getPackageManager().getPackageInfo(thisActivity.getPackageName(), 0);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			return null;
		}
	}
}
