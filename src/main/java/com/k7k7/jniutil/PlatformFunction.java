/*
 * Connects a Cocos2d-x game's native code to Android and to third-party SDKs. Native code calls
 * these static methods to open links, apps and app stores, to share to social platforms through
 * ShareSDK, to copy text, to save images and to open a Udesk support chat. Results go back through
 * the native callbacks, which are posted to the GL thread with runOnGLThread. init must run first
 * because the methods use the stored activity, and destroy clears it. The SDKs are started only in
 * launchWithPolicyAgreed, and lazyInited holds back lifecycle forwarding until then, while
 * listeners keep the battery level and clipboard text in static fields for the getters.
 */
package com.k7k7.jniutil;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.WindowManager.LayoutParams;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.udesk.UdeskSDKManager;
import cn.udesk.config.UdeskConfig;

import com.k7k7.goujihd.R;
import com.k7k7.permission.AppPermissionCallback;
import com.k7k7.permission.AppPermissionObject;
import com.k7k7.permission.AppPermissionUtil;
import com.k7k7.sdk.vivo.VivoSdkUtil;
import com.lahm.library.EasyProtectorLib;
import com.mob.MobSDK;
import com.umeng.analytics.mobclick.game.MobClickCppHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class PlatformFunction
{
	/**
	 * Set by init and cleared by destroy. UI work is posted to it with runOnUiThread, and
	 * callbacks into native code are posted with runOnGLThread.
	 */
	private static Cocos2dxActivity 	thisActivity;

	/**
	 * Null until initClipboard finds the service. copyText and onResume call initClipboard again
	 * while it stays null.
	 */
	private static ClipboardManager 		clipboard;
	private static ClipboardManager.OnPrimaryClipChangedListener	clipboardListener;
	/**
	 * Latest plain-text clip, written by the listener's posted runnable on the UI thread. It
	 * starts empty, so getCopyText has a value before any clip has been read.
	 */
	private static String 				clipText  = "";

	/**
	 * Share targets as numbered by native code. Any other value reaches each switch's default
	 * path, and all three share methods then send to Sina Weibo.
	 */
	private final static int SOCIAL_PLATFORM_WECHATSESSION		= 0;
	private final static int SOCIAL_PLATFORM_WECHATTIMELINE		= 1;
	private final static int SOCIAL_PLATFORM_QQ					= 2;
	private final static int SOCIAL_PLATFORM_QZONE				= 3;
	private final static int SOCIAL_PLATFORM_SINA				= 4;

	/**
	 * shareImage calls setImagePath for a local path and setImageUrl for a URL. Any other value
	 * sets no image at all.
	 */
	private final static int IMAGE_TYPE_LOCAL					= 0;
	private final static int IMAGE_TYPE_URL						= 1;

	/**
	 * Stays false until launchWithPolicyAgreed runs the emulator check.
	 */
	private static boolean								emulator 	= false;
	private static BroadcastReceiver 					batteryChangedReceiver;
	/**
	 * Fraction from 0 to 1 set by the battery receiver, and 0 until the first broadcast arrives.
	 */
	private static float 								batteryLevel;
	/**
	 * Launch params waiting for delivery. They are written and taken under the class lock and
	 * emptied once a GL-thread post takes them.
	 */
	private static String 								launchAppParamsJsonStr = "";
	/**
	 * Set only on the UI thread in launchWithPolicyAgreed and never reset.
	 */
	private static boolean 								lazyInited = false;

	/**
	 * The activity is stored first because each later step uses it. parseLaunchAppParams runs last
	 * so it can deliver params that arrived before init, when it returned early on a null
	 * activity.
	 */
	public static void init(Cocos2dxActivity activity)
	{
		thisActivity = activity;
		//获取电池电量
		batteryChangedReceiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				// A missing extra reads as -1, and the guard skips it. Requiring scale > 0 also
				// avoids dividing by zero. For example, level 45 and scale 100 give 0.45.
				int level = intent.getIntExtra("level", -1);
				int scale = intent.getIntExtra("scale", -1);
				if (level >= 0 && scale > 0)
				{
					batteryLevel = (float)level / (float)scale;
				}
			}
		};
		// ACTION_BATTERY_CHANGED is a sticky broadcast, so the receiver is also given the current
		// state as it registers, and batteryLevel is filled without waiting for a change.
		thisActivity.registerReceiver(batteryChangedReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		//剪切板监听
		initClipboard();
		VivoSdkUtil.init(activity);

		parseLaunchAppParams();
	}

	/**
	 * Undoes init. After it thisActivity is null, so no other method may be called until init runs
	 * again.
	 */
	public static void destroy()
	{
		thisActivity.unregisterReceiver(batteryChangedReceiver);
		batteryChangedReceiver = null;

		// clipboard is null if the service lookup failed. Removing the listener stops it from
		// posting reads to this activity's window.
		if (clipboard != null)
			clipboard.removePrimaryClipChangedListener(clipboardListener);
		clipboard = null;
		clipboardListener = null;

		VivoSdkUtil.destroy();
		thisActivity = null;
	}

	public static void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	}

	/**
	 * If the clipboard exists, the listener is called directly so the current clip is read again
	 * on resume, rather than only when a change is reported.
	 */
	public static void onResume()
	{
		if (clipboard == null)
		{
			initClipboard();
		}
		else
		{
			clipboardListener.onPrimaryClipChanged();
		}

		// Analytics session calls are forwarded only after lazy init has called
		// MobClickCppHelper.init.
		if (lazyInited) {
			MobClickCppHelper.onResume(thisActivity);
		}
	}

	public static void onPause()
	{
		if (lazyInited) {
			MobClickCppHelper.onPause(thisActivity);
		}
	}

	public static void onNewIntent(Intent intent)
	{
		// Intents that arrive before lazy init are dropped and not passed to VivoSdkUtil.
		if(!lazyInited){
			return;
		}
		VivoSdkUtil.onNewIntent(intent);
	}

	public static void initClipboard()
	{
		clipboard = (ClipboardManager) thisActivity.getSystemService(Context.CLIPBOARD_SERVICE);
		// The listener does not read the clip itself. It posts the read to the decor view's queue,
		// so the read runs later on the UI thread.
		clipboardListener = new ClipboardManager.OnPrimaryClipChangedListener(){
			@Override
			public void onPrimaryClipChanged() {
				thisActivity.getWindow().getDecorView().post(new Runnable() {
					@Override
					public void run()
					{
						// Only the first item of a plain-text clip is used. A clip of any other
						// type, or an item with no text, leaves clipText unchanged.
						if (!clipboard.hasPrimaryClip())
						{
							return;
						}

						ClipDescription description = clipboard.getPrimaryClipDescription();
						if (description != null)
						{
							if (description.hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN))
							{
								//content可以根据MIMETYPE的类型去处理
								ClipData clipData = clipboard.getPrimaryClip();
								if (clipData == null)
									return;
								if (clipData.getItemCount() == 0)
									return;
								ClipData.Item item = clipData.getItemAt(0);
								if (item != null && item.getText() != null)
									clipText = item.getText().toString();
							}
						}
					}
				});
			}
		};
		// If the service is null, the listener is built but not registered and clipboard stays
		// null, so later calls try again. The direct call seeds clipText straight away.
		if (clipboard != null)
		{
			clipboard.addPrimaryClipChangedListener(clipboardListener);
			clipboardListener.onPrimaryClipChanged();
		}
	}

	/**
	 * Performs the one-time SDK setup, run on the UI thread after the user accepts the policy.
	 */
	public static void launchWithPolicyAgreed()
	{
		thisActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The check and the set of lazyInited both happen on the UI thread, so a repeated
				// call returns before any SDK is set up a second time.
				if (lazyInited) {
					return;
				}

				lazyInited = true;

				emulator = EasyProtectorLib.checkIsRunningInEmulator();
				VivoSdkUtil.onLazyInit();

				MobClickCppHelper.init(thisActivity, getUmengAppKey(), getUmengChannelId());
				// Starts the analytics session now, because onResume skipped it while lazyInited
				// was false.
				MobClickCppHelper.onResume(thisActivity);

				MobSDK.init(thisActivity);
				// Tells MobSDK that the privacy policy was granted before any share platform is
				// configured.
				MobSDK.submitPolicyGrantResult(true, null);

				// Each platform is registered with Id and SortId 0 to 4, the same numbers as the
				// SOCIAL_PLATFORM_ constants. Its credentials come from the native getters.
				HashMap<String,Object> wechatInfo = new HashMap<String,Object>();
				wechatInfo.put("Id", "0");
				wechatInfo.put("SortId", "0");
				wechatInfo.put("AppId", getWXAppId());
				wechatInfo.put("AppSecret", getWXAppSecret());
				ShareSDK.setPlatformDevInfo(Wechat.NAME, wechatInfo);

				HashMap<String,Object> wechatmomentsInfo = new HashMap<String,Object>();
				wechatmomentsInfo.put("Id", "1");
				wechatmomentsInfo.put("SortId", "1");
				wechatmomentsInfo.put("AppId", getWXAppId());
				wechatmomentsInfo.put("AppSecret", getWXAppSecret());
				ShareSDK.setPlatformDevInfo(WechatMoments.NAME, wechatmomentsInfo);

				HashMap<String, Object> qqInfo = new HashMap<String, Object>();
				qqInfo.put("Id", "2");
				qqInfo.put("SortId", "2");
				qqInfo.put("AppId", getQQZoneAppId());
				qqInfo.put("AppKey", getQQZoneAppKey());
				ShareSDK.setPlatformDevInfo(QQ.NAME, qqInfo);

				HashMap<String, Object> qzoneInfo = new HashMap<String, Object>();
				qzoneInfo.put("Id", "3");
				qzoneInfo.put("SortId", "3");
				// QQ and QZone are given the same app id and key.
				qzoneInfo.put("AppId", getQQZoneAppId());
				qzoneInfo.put("AppKey", getQQZoneAppKey());
				ShareSDK.setPlatformDevInfo(QZone.NAME, qzoneInfo);

				HashMap<String,Object> sinaweiboInfo = new HashMap<String,Object>();
				sinaweiboInfo.put("Id", "4");
				sinaweiboInfo.put("SortId", "4");
				sinaweiboInfo.put("AppKey", getSinaAppKey());
				sinaweiboInfo.put("AppSecret", getSinaAppSecret());
				// Weibo is the only platform here that is given a redirect URL.
				sinaweiboInfo.put("RedirectUrl", "http://www.sharesdk.cn");
				ShareSDK.setPlatformDevInfo(SinaWeibo.NAME, sinaweiboInfo);
			}
		});
	}

	public static void openURL(final String url)
	{
		// An empty URL is ignored. Otherwise the view intent opens whatever app handles the URI's
		// scheme.
		if (TextUtils.isEmpty(url))
		{
			return;
		}
		thisActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				thisActivity.startActivity(intent);
			}
		});
	}

	/**
	 * Searches launcher activities for the package named by appLink. On a match it starts that
	 * activity, finishes this one and terminates the process, so the game exits. With no match it
	 * falls back to openURL(downloadLink), which ignores an empty link.
	 */
	public static void openApp(final String appLink, final String downloadLink)
	{
		thisActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				boolean isOpened = false;
				PackageManager pm = thisActivity.getPackageManager();
				Intent mainActivityIntent = new Intent(Intent.ACTION_MAIN,null);
				mainActivityIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				//获得所有包
				List<ResolveInfo> apps = pm.queryIntentActivities(mainActivityIntent, 0);
				// Sorting only decides which launcher activity is chosen when a package has more
				// than one: the first in display-name order is used.
				Collections.sort(apps, new ResolveInfo.DisplayNameComparator(pm));
				for(int i=0; i < apps.size(); i++)
				{
					// 得到该应用信息
					ResolveInfo temp = apps.get(i);
					//找到匹配的包名
					if(temp.activityInfo.packageName.contentEquals(appLink))
					{
						//获取主activity
					    String activityName = temp.activityInfo.name;
					    Intent intent = new Intent();
						intent.setComponent(new ComponentName(appLink, activityName));
						thisActivity.startActivity(intent);
						thisActivity.finish();
						Cocos2dxHelper.terminateProcess();
						isOpened = true;

						break;
					}
				}

				if (!isOpened)
				{
					openURL(downloadLink);
				}
			}
		});
	}

	/**
	 * Uses the same search as openApp without launching anything, and runs on the caller's thread.
	 * A package with no launcher activity counts as not installed.
	 */
	public static boolean canOpenApp(String appLink)
	{
		boolean isInstalled = false;
		PackageManager pm = thisActivity.getPackageManager();
		Intent mainActivityIntent = new Intent(Intent.ACTION_MAIN,null);
		mainActivityIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		//获得所有包
		List<ResolveInfo> apps = pm.queryIntentActivities(mainActivityIntent, 0);
		Collections.sort(apps, new ResolveInfo.DisplayNameComparator(pm));
		for(int i=0; i < apps.size(); i++)
		{
			// 得到该应用信息
			ResolveInfo temp = apps.get(i);
			//找到匹配的包名
			if(temp.activityInfo.packageName.contentEquals(appLink))
			{
				isInstalled = true;
				break;
			}
		}

		return isInstalled;
	}

	/**
	 * Opens the market details page for appLink. setPackage limits the intent to the given store
	 * package, and null lets any store handle it.
	 */
	public static void openAppInAppMarket(final String appLink, final String marketAddress)
	{
		if (TextUtils.isEmpty(appLink))
		{
			return;
		}
		thisActivity.runOnUiThread(new Runnable() {
			public void run() {
				try{

			        Uri uri = Uri.parse("market://details?id=" + appLink);
			        Intent it = new Intent(Intent.ACTION_VIEW, uri);
			        it.setPackage(TextUtils.isEmpty(marketAddress) ? null : marketAddress);
				    thisActivity.startActivity(it);
				}
			    catch(Exception ex)
			    {
			    	ex.printStackTrace();

			    	// On failure with a store given, the method retries once with null so any
			    	// store can answer. If that fails too, the empty-store branch shows a toast.
			    	// For example, a store that is not installed leads to a generic attempt and
			    	// then, at worst, the toast.
			    	if (TextUtils.isEmpty(marketAddress))
					{
						Toast.makeText(thisActivity, "无法打开应用市场", Toast.LENGTH_SHORT).show();
					}
					else
					{
						openAppInAppMarket(appLink, null);
					}
			    }
			}
		});
	}

	public static void openCurrentAppInAppMarket(String marketAddress)
	{
		openAppInAppMarket(thisActivity.getPackageName(), marketAddress);
	}


	/**
	 * True only when the given store package has an activity for this app's market URI. An empty
	 * store gives false, even though openAppInAppMarket would then accept any store.
	 */
	public static boolean canOpenAppMarket(String marketAddress)
	{
		if(TextUtils.isEmpty(marketAddress)){
			return false;
		}
		Uri uri = Uri.parse("market://details?id=" + thisActivity.getPackageName());
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		it.setPackage(marketAddress);
		return thisActivity.getPackageManager().queryIntentActivities(it,0).size()>0;
	}

	public static float getBatteryLevel()
	{
		return batteryLevel;
	}

	/**
	 * Codes returned to native code: 0 for no connection, 1 for mobile, 2 for Wi-Fi, and -1 for
	 * any other connected type.
	 */
	public static int getConnectedType()
	{
		if (!SysUtil.getInstance().isNetworkConnected())
		{
			return 0;
		}

		int type = SysUtil.getInstance().getConnectedType();
		if (type == ConnectivityManager.TYPE_WIFI)
		{
			return 2;
		}
		if (type == ConnectivityManager.TYPE_MOBILE)
		{
			return 1;
		}
		return -1;
	}

	public static void showFeedback()
	{
		// The user id is read on the calling thread. The other native getters are called inside
		// the UI runnable.
		final String userId = getFeedbackUserId();
		thisActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				String gameTitle = getFeedbackGameTitle();
				String mobileId = SysUtil.getInstance().getMobileID();
				String userNickName;
				// With an id the nickname is, for example, "在线用户123@Title". Without one it becomes
				// the offline form "离线用户@Title".
				if (!TextUtils.isEmpty(userId))
				{
					userNickName = String.format("在线用户%s@%s", userId, gameTitle);
				}
				else
				{
					userNickName = String.format("离线用户@%s", gameTitle);

				}



				Map<String, String> defaultUserInfo = new HashMap<String, String>();
				defaultUserInfo.put("sdk_token", mobileId);
				defaultUserInfo.put("nick_name", userNickName);

				Map<String, String> definedUserInfo = new HashMap<String, String>();
				// The custom field keys are passed as they stand. The first field is app name,
				// version name and version code joined by slashes, such as "Game/1.2.0/12".
				definedUserInfo.put("TextField_1871",
						String.format("%s/%s/%d",
								thisActivity.getString(R.string.app_name),
								SysUtil.getInstance().getVersionName(),
								SysUtil.getInstance().getVersionCode()));
				definedUserInfo.put("TextField_1872",
						String.format("%s/%s", getChannelType(), getChannelGroupType()));
				definedUserInfo.put("TextField_1873", mobileId);
				//udesk 带用户信息在线咨询，没有用户信息不填.

				UdeskSDKManager.getInstance().initApiKey(thisActivity, getUdeskDomain(), getUdeskAppKey(), getUdeskAppId());

				UdeskConfig.Builder builder = new UdeskConfig.Builder();
				builder.setDefualtUserInfo(defaultUserInfo);
				builder.setUpdateDefualtUserInfo(defaultUserInfo);
				builder.setDefinedUserTextField(definedUserInfo);
				builder.setUpdatedefinedUserTextField(definedUserInfo);

				UdeskSDKManager.getInstance().entryChat(thisActivity.getApplicationContext(), builder.build(), mobileId);
			}
		});
	}

    public static void sharePage(final int shareType, final String text, final String thumbUrl, final String url, final String title)
	{
		// Empty text returns before anything is posted, so onShareFinish is never called for that
		// request.
		if (TextUtils.isEmpty(text))
		{
			return;
		}

		thisActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				// A missing title falls back to the app name, and a missing URL falls back to the
				// native default redirect link.
				String szTitle = TextUtils.isEmpty(title) ? thisActivity.getString(R.string.app_name) : title;
				String realURL = TextUtils.isEmpty(url) ? getDefaultRedirectLink() : url;
				String platformName = SinaWeibo.NAME;

				Platform.ShareParams sp = new Platform.ShareParams();
				sp.setText(text);
				sp.setTitle(szTitle);
				sp.setUrl(realURL);
				sp.setImageUrl(thumbUrl);
				sp.setShareType(Platform.SHARE_WEBPAGE);

				switch (shareType)
				{
					case SOCIAL_PLATFORM_WECHATSESSION:
						platformName = Wechat.NAME;
						break;
					case SOCIAL_PLATFORM_WECHATTIMELINE:
						// Moments uses the text as the title, while QQ and QZone also need the
						// title URL.
						sp.setTitle(text);
						platformName = WechatMoments.NAME;
						break;
					case SOCIAL_PLATFORM_QQ:
						sp.setTitleUrl(realURL);
						platformName = QQ.NAME;
						break;
					case SOCIAL_PLATFORM_QZONE:
						sp.setTitleUrl(realURL);
						platformName = QZone.NAME;
						break;
					default:
                        // The default (Weibo) path puts the URL straight after the text with no
                        // separator, clears the URL field and shares as an image post that keeps
                        // the thumbnail URL.
                        sp.setText(text + realURL);
                        sp.setUrl("");
                        sp.setShareType(Platform.SHARE_IMAGE);
						break;
				}

				Platform ssdkPlatform = ShareSDK.getPlatform(platformName);
				ssdkPlatform.setPlatformActionListener(ssdkShareListener);
				ssdkPlatform.share(sp);
			}
		});
	}

	/**
	 * Shares plain text, except for QQ. QQ is sent as a webpage with the app name as title, the
	 * default redirect link and a fixed thumbnail image.
	 */
	public static void shareText(final int shareType, final String text)
	{
		if (TextUtils.isEmpty(text))
		{
			return;
		}

		thisActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String platformName = SinaWeibo.NAME;

				Platform.ShareParams sp = new Platform.ShareParams();
				sp.setText(text);
				sp.setShareType(Platform.SHARE_TEXT);

				switch (shareType)
				{
					case SOCIAL_PLATFORM_WECHATSESSION:
						platformName = Wechat.NAME;
						break;
					case SOCIAL_PLATFORM_WECHATTIMELINE:
						platformName = WechatMoments.NAME;
						break;
					case SOCIAL_PLATFORM_QQ:
					{
						sp.setTitle(thisActivity.getString(R.string.app_name));
						sp.setTitleUrl(getDefaultRedirectLink());
						sp.setImageUrl("https://assets.example/images/uploads/201907/1f2295f1e30a31c4e6b162542f9ffffd.jpg");
						sp.setShareType(Platform.SHARE_WEBPAGE);
						platformName = QQ.NAME;
						break;
					}
					case SOCIAL_PLATFORM_QZONE:
						platformName = QZone.NAME;
						break;
					default:
						break;
				}

				Platform ssdkPlatform = ShareSDK.getPlatform(platformName);
				ssdkPlatform.setPlatformActionListener(ssdkShareListener);
				ssdkPlatform.share(sp);
			}
		});
	}

	public static void shareImage(final int shareType, final String imagePath, final int imageType)
	{
		if (TextUtils.isEmpty(imagePath))
		{
			return;
		}

		thisActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				// Storage permission is requested before any image share. A denial reports failure
				// on the GL thread at once, and a grant leaves the outcome to ssdkShareListener.
				AppPermissionUtil.requestCustomPermission(AppPermissionObject.build(Manifest.permission.WRITE_EXTERNAL_STORAGE, "需要【存储】权限用于保存图片。请开启【存储】权限，以正常使用游戏功能。", true), new AppPermissionCallback() {
					@Override
					public void onPermissionGranted(boolean isGranted) {

						if (!isGranted)
						{
							thisActivity.runOnGLThread(new Runnable() {
								@Override
								public void run() {
									onShareFinish(false);
								}
							});
						}
						else
						{
							String platformName;

							Platform.ShareParams sp = new Platform.ShareParams();
							if (imageType == IMAGE_TYPE_LOCAL)
							{
								sp.setImagePath(imagePath);
							}
							else if (imageType == IMAGE_TYPE_URL)
							{
								sp.setImageUrl(imagePath);
							}
							sp.setShareType(Platform.SHARE_IMAGE);

							switch (shareType)
							{
								case SOCIAL_PLATFORM_WECHATSESSION:
									platformName = Wechat.NAME;
									break;
								case SOCIAL_PLATFORM_WECHATTIMELINE:
									platformName = WechatMoments.NAME;
									break;
								case SOCIAL_PLATFORM_QQ:
									platformName = QQ.NAME;
									break;
								case SOCIAL_PLATFORM_QZONE:
									platformName = QZone.NAME;
									break;
								default:
									platformName = SinaWeibo.NAME;
									break;
							}

							Platform ssdkPlatform = ShareSDK.getPlatform(platformName);
							ssdkPlatform.setPlatformActionListener(ssdkShareListener);
							ssdkPlatform.share(sp);
						}
					}
				});
			}
		});
	}

	/**
	 * Always shares a WeChat mini program to a chat session. None of the inputs are checked, and
	 * the mini program type value is passed as it stands.
	 */
	public static void shareMini(final String miniId, final String miniPath, final String text, final String thumbUrl, final String url, final String title)
	{
		thisActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				Platform.ShareParams sp = new Platform.ShareParams();
				sp.setText(text);
				sp.setTitle(title);
				sp.setUrl(url);
				sp.setImageUrl(thumbUrl);

				sp.setShareType(Platform.SHARE_WXMINIPROGRAM);

				sp.setWxUserName(miniId);//原始ID
				sp.setWxPath(miniPath);//拉起小程序页面的可带参路径
				sp.setWxMiniProgramType(0);
				sp.setWxWithShareTicket(true);

				Platform ssdkPlatform = ShareSDK.getPlatform(Wechat.NAME);
				ssdkPlatform.setPlatformActionListener(ssdkShareListener);
				ssdkPlatform.share(sp);
			}
		});
	}

	public static void copyText(final String text)
	{
		thisActivity.runOnUiThread(new Runnable() {
			@Override
			public void run()
			{
				// Setting the clip fires the registered listener, so clipText picks up the copied
				// text once its posted read runs.
				if (clipboard == null)
					initClipboard();
				if (clipboard != null)
					clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
			}
		});
	}

	/**
	 * Reads only the cached field, so native code gets the text without touching the clipboard
	 * service.
	 */
	public static final String getCopyText()
	{
		return FilterUtil.getFilteredText(clipText);
	}

	public static boolean isEmulator()
	{
		return emulator;
	}

	/**
	 * Decodes the image and saves it again as a JPEG at quality 100 in a "savedimage" folder at
	 * the root of external storage. The file is named after the current milliseconds, a media scan
	 * is broadcast, and success is reported.
	 */
	public static void onSaveImage(final String sPath)
	{
		if (TextUtils.isEmpty(sPath))
		{
			return;
		}

		thisActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				AppPermissionUtil.requestCustomPermission(AppPermissionObject.build(Manifest.permission.WRITE_EXTERNAL_STORAGE, "需要【存储】权限用于保存图片。请开启【存储】权限，以正常使用游戏功能。", true), new AppPermissionCallback() {
					@Override
					public void onPermissionGranted(boolean isGranted) {

						if (!isGranted)
						{
							onSaveImageResult(isGranted);
						}
						else
						{
							Bitmap bm = BitmapFactory.decodeFile(sPath);
							// A missing or undecodable image is reported as a failed save.
							if (bm == null) {
								onSaveImageResult(false);
								return;
							}
							File appDir = new File(Environment.getExternalStorageDirectory(), "savedimage");
							if (!appDir.exists()) {
								// If mkdir fails, FileOutputStream throws FileNotFoundException.
								// That is caught, no file exists, and the later check reports
								// false.
								appDir.mkdir();
							}
							String fileName = System.currentTimeMillis() + ".jpg";
							File file = new File(appDir, fileName);
							try (FileOutputStream fos = new FileOutputStream(file)) {
								//通过io流的方式来压缩保存图片
								bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
								fos.flush();
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
								// A partly written file is removed, so the check below reports failure.
								file.delete();
							}
							//把文件插入到系统图库
							String absolutePath = file.getAbsolutePath();
							Uri uri = Uri.fromFile(new File(absolutePath));
							Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
							thisActivity.sendBroadcast(intent);

							//判断文件是否已经保存成功
							boolean isSaved = false;
							// Success is judged only by whether the file exists after writing.
							try {
								File currentFile = new File(absolutePath);
								isSaved = currentFile.exists();
							} catch (Exception e) {
							}
							onSaveImageResult(isSaved);
						}
					}
				});
			}
		});
	}

	/**
	 * Called from the UI thread, it moves the result to the GL thread before calling into native
	 * code.
	 */
	public static void onSaveImageResult(final boolean bSaveResult)
	{
		thisActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				onSaveImageFinish(bSaveResult);
			}
		});
	}

	/**
	 * Passes the scheme code and its params to native code on the GL thread.
	 */
	public static void onSaveSchemesResult(final String sCode, final String params)
	{
		thisActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				onSaveSchemesData(sCode, params);
			}
		});
	}

	/**
	 * May run before init. Then the string is only stored, because parseLaunchAppParams returns
	 * while thisActivity is null, and init delivers it later.
	 */
	public static void onLaunchAppParamsResult(final String _launchAppParamsJsonStr)
	{
		synchronized (PlatformFunction.class) {
			launchAppParamsJsonStr = _launchAppParamsJsonStr;
		}
		parseLaunchAppParams();
	}

	public static void parseLaunchAppParams(){
		if(thisActivity == null){
			return;
		}

		// This check avoids a post when nothing is pending. If two strings are stored before the
		// GL thread runs, only the latest is delivered.
		if (!TextUtils.isEmpty(launchAppParamsJsonStr))
		{
			thisActivity.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					// The string is read and cleared together on the GL thread, so params stored
					// after that are kept for their own post, and an emptied string is not delivered.
					String params;
					synchronized (PlatformFunction.class) {
						params = launchAppParamsJsonStr;
						launchAppParamsJsonStr = "";
					}
					if (!TextUtils.isEmpty(params)) {
						onLaunchAppParams(params);
					}
				}
			});
		}
	}

	/**
	 * 打开系统设置页面
	 */
	public static void openSystemSettings()
	{
		// Unlike most methods here, this starts the settings screen directly on the calling
		// thread.
		Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
		thisActivity.startActivity(intent);
	}

	/**
	 * 是否允许截屏
	 * @param secureEnabled
	 */
	public static void setScreenSecureEnabled(final boolean secureEnabled){
		thisActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// With FLAG_SECURE as the mask, true sets the flag and false clears only that bit.
				// Other window flags stay as they are.
				thisActivity.getWindow().setFlags(secureEnabled ? LayoutParams.FLAG_SECURE : 0,
						LayoutParams.FLAG_SECURE);
			}
		});
	}

	/**
	 * One listener is shared by all the share methods. Each outcome is posted to the GL thread,
	 * and both error and cancel report false.
	 */
	private static PlatformActionListener ssdkShareListener = new PlatformActionListener() {

//		分享成功的回调
		@Override
		public void onComplete(Platform platform, int i,
							   HashMap<String, Object> stringObjectHashMap) {
			thisActivity.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					onShareFinish(true);
				}
			});
			return;
		}
		//		分享失败的回调
		@Override
		public void onError(Platform platform, int i, Throwable throwable) {
			throwable.printStackTrace();
			thisActivity.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					onShareFinish(false);
				}
			});
			return;
		}
		//		分享取消的回调
		@Override
		public void onCancel(Platform platform, int i) {
			thisActivity.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					onShareFinish(false);
				}
			});
			return;
		}
	};

	/**
	 * Native callbacks that receive results. Every call to them here is made on the GL thread.
	 */
	public native static void onShareFinish(boolean bResult);
	public native static void onSaveImageFinish(boolean bSaveResult);
	public native static void onSaveSchemesData(String sCode, String params);
	public native static void onLaunchAppParams(String params);

	/**
	 * Native getters that supply SDK keys, channel data and feedback details. They are called from
	 * the UI thread.
	 */
	public native static String getUmengAppKey();
	public native static String getUmengChannelId();

	public native static String getWXAppId();
	public native static String getWXAppSecret();

	public native static String getQQZoneAppId();
	public native static String getQQZoneAppKey();

	public native static String getSinaAppKey();
	public native static String getSinaAppSecret();

	public native static String getDefaultRedirectLink();

	public native static String getUdeskAppId();
	public native static String getUdeskAppKey();
	public native static String getUdeskDomain();

	public native static String getChannelType();
	public native static String getChannelGroupType();

	public native static String getFeedbackGameTitle();
	public native static String getFeedbackUserId();
}
