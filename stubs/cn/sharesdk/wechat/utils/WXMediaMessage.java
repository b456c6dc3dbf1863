/*
 * Stand-in for the WeChat SDK's WXMediaMessage (as ShareSDK passes it on): a message from WeChat
 * and the media object it carries, if any.
 */
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
}
