package com.vivo.gamerecommend.sdk;

import java.util.Map;

/**
 * 广告事件监听器。
 */
public interface IRecommendAdListener {
    /**
     * 广告加载回调返回
     * @param code 0 成功
     * @param extra 额外信息
     */
    void onAdLoad(int code, Map<String, String> extra);

    /**
     * 广告展示回调返回
     * @param code 0 成功
     * @param extra 额外信息
     */
    void onAdShow(int code, Map<String, String> extra);

    /**
     * 广告被点击
     */
    void onAdClick();

    /**
     * 广告关闭回调
     * @param extra 额外信息
     */
    void onAdClose(Map<String, String> extra);
}
