/*
 * Holds values shared across the app as static fields: short string keys for Intent extras and
 * stored user and device data, a few user-facing messages and URLs, a permission request code, and
 * ad unit identifiers grouped by ad network and format. Only some fields are final. The rest are
 * mutable globals, so an assignment anywhere changes the value for every later reader.
 */
package com.seltaro.onlinemoneyearngames.earnmoneyutils;

public class AppConstants {

    /**
     * Request code of SplashActivity's storage and phone permission prompt.
     */
    public static final int MY_PERMISSIONS_REQUEST_STORAGE_AND_PHONE = 999;
    public static final String REDEEM_MSG = "redeem_msg";
    public static final String NO_INTERNET = "No internet connection! Please try again.";
    public static final String CATEGORY_NAME = "cat_name";
    public static final String LOADWEBVIEWURL = "webviewUrl";
    public static final String LOADWEBVIEWURL1 = "webviewUrl1";
    /**
     * SingleCatVideoADP stores the video URL under this key. The activity that reads it must use
     * the same constant, or the lookup finds nothing.
     */
    public static final String VIDEO_URL = "video_url";
    public static final String PRIVACYPOLICY = "https://privacy.example/online-money-earn-games.html";
    public static final String GAMENAME = "gameName";
    public static final String GAMEBANNER = "gameBanner";
    public static final String GAMEDESC = "gameDesc";
    /**
     * Like most fields below, this is public static but not final, so it is shared mutable state
     * rather than a fixed constant.
     */
    public static String FB_PROFILE_PIC_ROOT = "AndroBucks";
    public static String FB_PROFILE_PIC_FILE_NAME = "FB_ProfilePic.jpg";
    public static String EMOLINE_URL = "https://partner-app.example/";


    // User Details
    public static String ANDRO_USER_NAME = "andro_user_name";
    /**
     * These keys are plain strings. Two fields holding the same string would read and write the
     * same stored entry, so each new key needs a distinct value.
     */
    public static String ANDRO_USER_EMAIL = "andro_user_email";
    public static String ANDRO_USER_PROFILE = "andro_user_profile";
    public static String ANDRO_USER_TOKEN = "andro_user_token";
    public static String ANDRO_USER_ID = "andro_user_id";
    public static String ANDRO_USER_BALANCE = "andro_user_bal";
    public static String ANDRO_USER_REFERRAL_BALANCE = "andro_user_referrel_bal";
    public static String ANDRO_USER_REFERRAL = "andro_user_referrel";
    public static String ANDRO_USER_STATUS = "andro_user_status";
    public static String ANDRO_USER_CRETAE_DATE = "andro_user_create_date";

    public static String ANDRO_USER_WELCOME_BALANCE = "andro_user_welcome_balance";
    public static String ANDRO_USER_UNIQUE_ID = "andro_user_unique_id";
    public static String ANDRO_USER_REFERRAL_COUNT = "andro_user_referrel_count";
    public static String ANDRO_USER_FBID = "andro_user_fbid";
    public static String FINAL_USER_FB_DP_PATH = "fb_dp_path";
    public static String FB_ID = "fb_id";
    public static String ANDRO_USER_MOBILE = "andro_user_mobile";
    public static String USER_MOBILE_NO = "user_mobile_num";
    public static String ANDRO_USER_PASSWORD = "andro_user_password";
    public static String ANDRO_IS_USER_ALREADY_LOGGED_IN = "andro_is_user_already_logged_in";
    public static String ANDRO_IS_USER_ALREADY_VERIFIED = "andro_is_user_already_VERIFIED";

    public static String PROFILE_DATA = "fb_profile_data";

    public static String ChangeLang = "change_lang";

    public static String USER_NEW_BALANCE = "user_new_balance";

    public static String DEVICE_IMEI = "device_imei";
    public static String DEVICE_TOKEN = "token";
    public static String REFERREL_CODE = "referrel_code";
    public static String USER_FIRSTNAME = "u_fname";
    public static String USER_LASTNAME = "u_lname";
    public static String EMAIL = "mobile";
    public static String ANDRO_USER_IMEI = "andro_user_imei";
    public static String SELECTED_LANGUAGE = "selected_lang";
    public static String SELECTED_LANGUAGE_HINDI_FLAG = "selected_lang_hindi_flag";
    public static String TOOLBAR_TITLE = "toolbar_title";
    public static String SHOW_WELCOME_DIALOG = "show_welcome_dialog";
    public static String USER_PROFILE_PIC = "user_profile_pic";

    public static String TAP_RESTRICTION="tap_limit";
    public static String DATE_FOR_TAP="date_tap";

    public static String NOTIFICTION_ALERT="notification_bundle";
    public static String DAILY_SPIN_COUNT="daily_spin_count";

    public static String NATIVE_ID = "native_id";
    public static String BANNER_ID = "banner_id";
    public static String INTERSTITIAL_ID = "interstitial_id";
    public static String TASK_TIMER = "task_timer";

    /**
     * In the ad identifier groups, the Facebook fields are final compile-time constants that get
     * inlined into calling classes, so changing one means recompiling those callers. The AdMob
     * fields are not final and are read at runtime.
     */
    public static String ADMOB_APP_ID = "YOUR_ADMOB_APP_ID";

    //FACEBOOK BANNER
    public static final String FB_BANNER_1="YOUR_FB_BANNER_PLACEMENT_ID_1";
    public static final String FB_BANNER_2="YOUR_FB_BANNER_PLACEMENT_ID_2";
    public static final String FB_BANNER_3="YOUR_FB_BANNER_PLACEMENT_ID_3";

    //FB INTERSTITIAL
    public static final String FB_INTER_1="YOUR_FB_INTERSTITIAL_PLACEMENT_ID_1";
    public static final String FB_INTER_2="YOUR_FB_INTERSTITIAL_PLACEMENT_ID_2";
    public static final String FB_INTER_3="YOUR_FB_INTERSTITIAL_PLACEMENT_ID_3";

    //RECTEANGLE BANNER
    public static  final String FB_RECT_1="YOUR_FB_RECTANGLE_PLACEMENT_ID_1";
    public static  final String FB_RECT_2="YOUR_FB_RECTANGLE_PLACEMENT_ID_2";
    public static  final String FB_RECT_3="YOUR_FB_RECTANGLE_PLACEMENT_ID_3";

    //GOOGLE INTERSTITIAL
    public static String ADMOB_INTERSTITIAL_1 = "YOUR_ADMOB_INTERSTITIAL_ID_1";
    public static String ADMOB_INTERSTITIAL_2 = "YOUR_ADMOB_INTERSTITIAL_ID_2";
    public static String ADMOB_INTERSTITIAL_3 = "YOUR_ADMOB_INTERSTITIAL_ID_3";
}
