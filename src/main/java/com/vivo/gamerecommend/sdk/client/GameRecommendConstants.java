/*
 * Collects the SDK's shared constants as implicit public static final interface fields. They cover
 * ad type selectors, result and error codes, operation names, message type codes, layout options,
 * and the string keys used in Bundles and parameter maps. Values are compared by equality, both in
 * RecommendAd's type dispatch and in the Bundle keys LocalBannerAd reads. Changing a value
 * therefore changes behaviour, not just a name.
 */
package com.vivo.gamerecommend.sdk.client;

public interface GameRecommendConstants {

    String HYBRID_PKG_NAME = "com.vivo.hybrid";

    /**
     * The values 1 to 3 here repeat values in other groups: AD_TYPE_BANNER, LOADING_CODE,
     * MESSAGE_TYPE_TO_SERVICE_LOAD, GAME_TYPE_NATIVE and ORIENTATION_PORTRAIT all equal 1. A bare
     * int therefore says nothing about its group without context.
     */
    int ORIGIN_SHOW_AD = 1;
    int ORIGIN_CLICK_AD_AREA = 2;
    int ORIGIN_CLICK_AD_INSTALL = 3;

    /**
     * RecommendAd gives 1, 10001, 1000 and 10002 their own controllers. 9999 and 10000 match none
     * of its branches and end up in BaseAd.
     */
    int AD_TYPE_BANNER = 1;
    int AD_TYPE_REWARDED_VIDEO = 10001;
    int AD_TYPE_EMBEDDED_GAME = 1000;
    int AD_TYPE_FLOAT_MAX = 9999;
    int AD_TYPE_INTERSTITIAL = 10000;
    int AD_TYPE_NATIVE = 10002;

    /**
     * SUCCESS_CODE is also what Bundle.getInt returns for a missing key, so LocalBannerAd treats a
     * result Bundle without KEY_CODE as a success.
     */
    int SUCCESS_CODE = 0;
    int LOADING_CODE = 1;

    //params error
    int ERROR_CODE_PARAMS_ERROR = 301;
    //check game pkg name failed
    int ERROR_CODE_CHECK_FAIL = 302;
    //get game ad data failed
    int ERROR_CODE_GET_DATA_ERROR = 303;
    //open game not supported
    int ERROR_CODE_NO_SUPPORT_OPEN = 304;
    //unknow ad type
    int ERROR_CODE_UNKNOW_AD_TYPE = 305;
    //load ad fail
    int ERROR_CODE_LOAD_AD_FAIL = 306;
    //network error
    int ERROR_CODE_NET_ERROR = 307;
    int ERROR_CODE_SHOW_ILLEGALITY = 308;

    //data is null
    int ERROR_CODE_DATA_NULL = 309;
    //for bannerAd
    int ERROR_CODE_IMAGE_ERROR = 310;
    int ERROR_CODE_SERVICE_ERROR = 311;
    //for bannerAd
    int ERROR_CODE_BANNER_EXIST = 312;
    /**
     * The error codes form the unbroken range 301 to 313, so none of them collides with
     * SUCCESS_CODE or LOADING_CODE.
     */
    int ERROR_CODE_GAME_IS_NOT_IN_CONFIG = 313;

    String AD_ON_LOAD = "adOnLoad";
    String AD_ON_SHOW = "showAd";
    String AD_ON_HIDE = "hideAd";
    String AD_ON_DESTORY = "destroyAd";

    String GET_EMBEDDED_GAMES = "getEmbeddedGames";
    String REPORT_EXIT_MINIGAME = "reportExitMiniGame";
    String REPORT_LAUNCH_MINIGAME = "reportLaunchMiniGame";
    String REPORT_LOAD_MINIGAME = "reportLoadMiniGame";
    String CHECK_EMBEDDED_GAMES = "checkEmbeddedGames";
    String GET_GAME_EXT_INFO = "getGameExtInfo";
    String ON_GAME_QUIT = "gameQuit";
    String AD_BANNER_CLICK_OR_REPORT = "adBannerClickOrReport";
    String AD_NATIVE_CLICK_OR_REPORT = "adNativeClickOrReport";

    String MESSAGE_TYPE_CLIENT = "messageTypeClient";
    String MESSAGE_TYPE_REPLY = "messageTypeReply";

    /**
     * Codes for messages to the service run from 1 to 8. Codes for messages to the client start at
     * 101, so the two ranges never overlap.
     */
    int MESSAGE_TYPE_TO_SERVICE_LOAD = 1;
    int MESSAGE_TYPE_TO_SERVICE_SHOW = 2;
    int MESSAGE_TYPE_TO_SERVICE_HIDE = 3;
    int MESSAGE_TYPE_TO_SERVICE_DESTROY_AD = 4;
    int MESSAGE_TYPE_TO_SERVICE_CONNECTED = 5;
    int MESSAGE_TYPE_TO_SERVICE_VERIFY_GAME_PKGNAME = 6;
    int MESSAGE_TYPE_TO_SERVICE_EXIT_GAME = 7;
    int MESSAGE_TYPE_TO_SERVICE_REPORT_POINT = 8;

    int MESSAGE_TYPE_TO_CLIENT_AD_LOAD_READY = 101;
    int MESSAGE_TYPE_TO_CLIENT_AD_LOAD_FAIL = 102;
    int MESSAGE_TYPE_TO_CLIENT_AD_SHOW = 103;
    int MESSAGE_TYPE_TO_CLIENT_AD_HIDE = 104;
    int MESSAGE_TYPE_TO_CLIENT_AD_CLICK = 105;
    int MESSAGE_TYPE_TO_CLIENT_AD_CLOSE = 106;
    int MESSAGE_TYPE_TO_CLIENT_FETCH_CONFIG_RESULT = 107;
    int MESSAGE_TYPE_TO_CLIENT_VERIFY_GAME_PKGNAME_RESULT = 108;


    int GAME_TYPE_NATIVE = 1;
    int GAME_TYPE_MINI = 2;

    int ORIENTATION_PORTRAIT = 1;
    int ORIENTATION_LANDSCAPE = 2;

    String POSITION_UP = "up";
    String POSITION_BOTTOM = "bottom";

    /**
     * These keys index Bundles and parameter maps. LocalBannerAd reads KEY_CODE, KEY_AD_GAME_TYPE
     * and KEY_ERROR_MESSAGE from the load result, so those strings must match the keys the
     * producer of that result writes.
     */
    String KEY_GAME_PKG_NAME = "gamePkgName";
    String KEY_CHANNEL_INFO = "channelInfo";
    String KEY_OPEN_ID = "openId";
    String KEY_PAGE_NAME = "pageName";
    String KEY_AD_TYPE = "adType";
    String KEY_AD_GAME_TYPE = "adGameType";
    String KEY_GAME_TYPE = "gameType";
    String KEY_IMAGE_URL = "imageUrl";
    String KEY_AD_ID = "adId";
    String KEY_REPORTTYPE = "reportType";
    String KEY_ORIENTATION = "orientation";
    String KEY_NEED_STICKY = "needSticky";
    String KEY_CALLBACK_TYPE = "callbackType";
    String KEY_ERROR_REASON = "errorReason";
    String KEY_ERROR_MESSAGE = "errorMessage";
    String KEY_LOADING_PROGRESS = "loadingProgress";
    String KEY_VIDEO_PROGRESS = "videoProgress";
    String KEY_HIDE_AUTO = "hideAuto";
    String KEY_REPLY_TYPE = "replyType";
    String KEY_CP_PACKAGE_NAME = "cpPkgName";
    String KEY_CP_PROCESS_NAME = "cpProcessName";
    String KEY_TOKEN = "token";
    String KEY_PARAMS = "params";
    String KEY_RECOMMEND_PKG_NAME = "recommendPkgName";
    String KEY_CONFIG_DATA = "configData";
    String KEY_CODE = "code";
    String KEY_RESULT = "result";
    String KEY_COUNT = "count";
    String KEY_POSITION = "position";
    String KEY_CLIENT_KEY = "clientKey";
    String KEY_ICON_URL = "iconUrl";
    String KEY_GAME_NAME = "gameName";
    String KEY_GAME_DESCRIPTION = "gameDescribe";
    String KEY_GAME_URL = "gameUrl";
    String KEY_SECRET_KEY = "secretKey";
    String REQUEST_PARAMS_STR = "requestParamsStr";
    String KEY_FORBBIDEN_PRE_INIT = "forbiddenPreInit";
    String KEY_TODAY_USED_TIME = "todayUsedTime";
    String KEY_GAME_USED_TIME = "gameUsedTime";
    String KEY_SOURCE_TYPE = "sourceType";
    String KEY_APP_ID = "appId";
    String KEY_CHECK_PKG_NAME = "ckPkgName";
    String KEY_UNION_GAME = "union_account";
    String KEY_SDK_VERSION = "sdkVersion";
    String KEY_HYBRID_VERSION = "hybrid_version";
}
