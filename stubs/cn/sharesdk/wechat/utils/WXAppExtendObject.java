/*
 * Stand-in for the WeChat SDK's WXAppExtendObject: the app-extend media object, whose extInfo is
 * the string the sharing app put in it.
 */
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

    public String extInfo;
}
