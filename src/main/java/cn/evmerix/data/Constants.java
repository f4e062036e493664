/*
 * Shared keys for Intent extras, user fields and stored preferences, so that code writing a value
 * and code reading it use the same spelling.
 */
package cn.evmerix.data;

/**
 * APP全局变量
 */
public class Constants {
    public static final String REQUEST_TYPE_KEY = "REQUEST_TYPE";   //Intent传参时的，请求类型标记key
    public static final String EXTRA_MESSAGE = "EXTRA_MESSAGE";     //Intent传参时的，参数key
    public static final String EXTRAS_BEAN_KEY = "EXTRAS_BEAN";     //Intent传参时的，JavaBean类型参数key

    /**
     * One request code value used across the app, so a result cannot be told apart by this code
     * alone.
     */
    public static final int REQUEST_CODE = 34124;

    /**
     * Field-name keys for user data, separate from the Intent extra keys above.
     */
    public static final String AVATAR_KEY = "avatar";   //用户头像
    public static final String NICK_NAME_KEY = "nickName";     //用户昵称
    public static final String USER_ID_KEY = "userId";   //用户id
    public static final String GIFT_KEY = "gift";

    /**
     * Preference keys, used with PrefsHelper; these fields are static but not final, so a
     * reassignment anywhere changes the key for every later read and write.
     */
    public static class PrefKeys {
        public static String USER_TOKEN = "userToken";
        public static String USER_DATA = "userData";
        public static String USER_PASSWORD = "userPassword";
        public static String USER_INDIVIDUAL = "userIndividual";    //个人用户信息
        /**
         * The stored key is spelled userPHone; values already saved are found only under that
         * exact string, so respelling it would leave them unreachable.
         */
        public static String USER_PHONE = "userPHone";      //用户账号(手机号)
        public static String USER_REFRESH_TOKEN = "userRefreshToken";
        public static String USER_TOKEN_TYPE = "userTokenType";
        public static String USER_LOCK = "userLock";        //用户锁屏密码
        /**
         * Keys here mix camelCase and snake_case; lookups match the exact string, so the style of
         * each must be kept as it is.
         */
        public static String USER_UNLOCK_ERROR_COUNT = "user_unlock_error_count";       //用户锁屏密码错误次数
        public static String USER_PROFILES = "user_profiles";       //用户信息类
        public static String LIVE_GIFT = "live_gift";       //礼物列表
        public static String FREE_CONFIG = "free_config";       //免费视频配置信息
        public static String USER_ACCOUNT = "user_account";     //用户账号信息
        public static String USER_CALL_BEAN = "user_call_bean";     //用户视频呼叫信息
        public static String ACCOUNT = "account";     //账户信息
        public static String NIM_LOGIN = "NIMLogin";     //网易云bean
        public static String EASE_LOGIN = "ease_Login";     //环信
        public static String PUBLIC_CHAT_ROOM_BEAN = "public_chat_room_bean";     //公共聊天室信息
        public static String DEEP_LINK= "deep_link";     //deep link
        public static String USER_CUSTOM= "user_custom";
        public static String FIRST_OPEN= "first_open";     //是否第一次打开
        public static String SCHOOL_ID = "school_id";
        public static String E_CARD_ACCESS = "e_card_access";

    }
}
