/*
 * App-wide constants, all implicitly public static final: type codes, SharedPreferences keys, the
 * client version string and server endpoint addresses.
 */
package com.zennerel.sy.yj.utils;

public interface Constant {
    int TYPE_LG = 1;
    int TYPE_RE =2;
    String KEY_HAS_GUIDE = "key_has_guide";
    /**
     * Sent as the "vernum" parameter in every map PublicMethod.getRequest builds, so changing it
     * changes the version the server receives.
     */
    String V_Num =  "1.0.1";//版本号
    /**
     * Preference key for the user ID; getRequest reads it for both "UserID" and "userid",
     * defaulting to an empty string.
     */
    String USER_ID =  "UserID";
    String USER_NAME =  "USERNAME";
    String PASS_WORD =  "PASSWORD";
    String PHONE_VALUE = "phone";
    String HOST = "http://admin.estate-service.example/interface/interface.php";//网站访问地址
    String ALIPAY = "http://admin.estate-service.example/Alipay_svc/getorderid";//支付宝获取订单号接口
    String WXPAY = "http://admin.estate-service.example/Wxpay_svc/WxPay";//微信支付获取订单号接口
    String WX_KEY = "YOUR_WX_APP_ID";//注册的微信Appid(intent)
    String USER_ICON_FILE_PATH ="user_icon_file_path";//头像SharedPreferences标签
    String USER_NICK_NAME ="user_nick_name";//昵称SharedPreferences标签
    String SHARE = "http://staff.estate-service.example/H5/fenxiang/fenxiang.html?";//分享跳转的地址
    String WEBVIEW = "http://staff.estate-service.example/H5/shangpin/index.html?shopID=";
    /**
     * Holds the same address as HOST.
     */
    String BUILD_LIST ="http://admin.estate-service.example/interface/interface.php";
    String HOUSE_NAME = "houseName";//楼盘名
    String HOUSE_ID = "houseID";//楼盘ID
    String HOUSE_DATAS = "HOUSE_DATAS";
    String DATA_CACHE = "data_cache";//轮播图缓存
    String MY_MESSAGE = "MY_MESSAGE";//我的信息
    String WILL_TODO = "MY_WILL_TODO";//我的待办
    String LastUpdateTime = "LastUpdateTime";
    String SYS_NOTIFY = "NOTIFY_SYSTEM";//系统通知
    String IS_FIND_PASS = "isFindPass";//找回密码手机号
    String VIDEO = "VIDEO";


    String IMAGE = "http://cdn.estate-media.example/images/Logo.jpg";

}
