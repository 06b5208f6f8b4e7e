/*
 * Groups the app's fixed values into nested static holder classes: key names for stored values,
 * extras and request parameters, HTTP status numbers, paging and serving limits, notification
 * codes and display prefixes. Every member is a final constant except those in the deprecated
 * Token class, whose mutable static fields form one copy shared by the whole process. Several
 * constants in different groups carry identical strings. Keys with equal text address the same
 * entry wherever they are used on the same store, yet editing one constant leaves its twin
 * unchanged.
 */
package com.dorrara.core.bean;

public class EntityConst {

    public static class Keys {
        public static final String FROM_TUTORIAL = "fromTutorial";
        public static final String NOTIFICATION_DATA = "NOTIFICATION_DATA";
    }

    /**
     * SURVEY_USER_PROPERTY_KEY ("cookinggoal") and SURVEY_USER_PROPERTY_OPTION_SP_KEY
     * ("cooking_goal") differ only by the underscore, so they are two separate keys and cannot
     * stand in for each other.
     */
    public static class Survey {
        public static final String SURVEY_SP_NAME = "survey_name_sp";
        public static final String SURVEY_SEEN = "survey_seen";
        public static final String SURVEY_key = "show_survey";
        public static final String SHOW_SURVEY_FROM_API = "show_survey_from_api";
        /**
         * The flag value is the string "1", not an int or boolean, so a stored value must be
         * compared as text against it.
         */
        public static final String SHOW_SURVEY_FROM_API_VALUE = "1";
        public static final String SURVEY_USER_PROPERTY_KEY = "cookinggoal";
        public static final String SURVEY_USER_PROPERTY_OPTION_SP_KEY = "cooking_goal";
    }

    /**
     * The values are standard HTTP status codes; a few names carry the app's own reading rather
     * than the standard wording, e.g. 422 is named STATUS_PASSWORD_NOT_MATCH and 401
     * STATUS_NOT_AUTHORIZATION.
     */
    public static class HttpStatus {
        public static final int STATUS_NOT_AUTHORIZATION = 401;
        public static final int STATUS_PASSWORD_NOT_MATCH = 422;
        public static final int STATUS_SERVER_INVALID = 500;
        public static final int STATUS_CONFLICT = 409;
        public static final int STATUS_NOT_FOUND = 404;
        public static final int STATUS_OK = 200;
        public static final int STATUS_CREATE_SUCCESS = 201;
        public static final int STATUS_DELETE_SUCCESS = 204;
    }

    public static class Setting {

        /**
         * These three strings match the OAuth 2.0 grant_type values; RequestParams.GRANT_TYPE
         * holds the matching parameter name.
         */
        public static final String PASSWORD = "password";
        public static final String REFRESH_TOKEN = "refresh_token";
        public static final String CLIENT_CREDENTIALS = "client_credentials";

        /**
         * Severity label strings; RequestParams.SEVERITY holds the key name that goes with them.
         */
        public static final String SEVERITY_ERROR = "ERROR";
        public static final String SEVERITY_INFO = "INFO";
        public static final String SEVERITY_WARING = "WARING";


        /**
         * A three-letter platform code; RequestParams.PLATFORM holds the matching parameter name.
         */
        public static final String PLATFORM_ANDROID = "AND";

        /**
         * Two different page sizes, 10 and 30; RequestParams.PAGE_SIZE is the parameter name such
         * a size goes under.
         */
        public static final int PAGE_SIZE = 10;
        public static final int PAGE_SIZE_DEFAULT = 30;

        public static final int REQUEST_LOGIN = 10011;
        /**
         * Bounds for a serving count: 1 at the low end and 12 at the high end.
         */
        public static final int SERVES_MIN_SIZE = 1;
        public static final int SERVES_MAX_SIZE = 12;
    }

    /**
     * Mostly key names, plus a few default values. Some share one string: FILTER and SP_FILTER are
     * both "filter", SHOW_TUTORIAL and TUTORIAL are both "tutorial", SHOW_COOK_ASSIST and
     * COOK_ASSIST are both "cook assist", and REFRESH_TOKEN repeats Setting.REFRESH_TOKEN.
     */
    public static class SP {

        public static final String USER_ID = "user_id";
        public static final String ACCESS_TOKEN = "access_token";
        public static final String TOKEN_TYPE = "token_type";
        public static final String REFRESH_TOKEN = "refresh_token";
        public static final String EXPIRES_IN = "expires_in";
        public static final String SAVE_TIME = "save_time";
        public static final String LAST_LOGIN_TIME = "LastLoginTime";
        public static final String FILTER = "filter";
        public static final String SHOW_TUTORIAL = "tutorial";
        public static final String FIRST_SHOW_ADD_TO_CHOICE = "first_show_add_to_choice";
        public static final String FIRST_TAP_APPLIANCE_LINK = "first_tap_appliance_link";
        public static final String FIRST_TAP_APPLIANCE_SEND ="first_tap_appliance_send";
        public static final String FIRST_TAP_APPLIANCE_STATUS ="first_tap_appliance_status";
        public static final String FIRST_SHOPPING_LIST="first_shopping_list";
        /**
         * Unlike its neighbours this holds a value rather than a key name; it is the default
         * paired with the VOICE key below.
         */
        public static final String DEFAULT_VOICE = "Joanna";
        public static final String VOICE = "voice";

        /**
         * These keys share an "SC_" prefix and upper-case text, setting them apart from the
         * lower-case keys above.
         */
        public static final String LOGIN_EMAIl = "SC_EMAIL";
        public static final String LOGIN_ID = "SC_SHELTER_START";
        public static final String LOGIN_PW = "SC_SHELTER_TOKEN";
        public static final String LOGIN_TYPE = "SC_SHELTER_TYPE";
        public static final String CONFIGURATION = "SC_CONFIGURATION";
        public static final String CAMERA_SP_NAME = "SC_CAMERA_SP";
        public static final String CAMERA_ID = "SC_CAMERA_ID";

        /**
         * The key text contains a space and must be used exactly as written.
         */
        public static final String SHOW_COOK_ASSIST = "cook assist";
        public static final String COOK_ASSIST = "cook assist";
        public static final String WEEKLYPUSH = "weeklypush";
        public static final String FIREBASE_INSTANCE_ID = "FirebaseInstanceId";


        public static final String SP_CREDENTIAL = "credentials";
        public static final String SP_PUBLIC_CREDENTIAL = "public_credentials";
        public static final String USER_PREFERENCE = "userPreference";
        public static final String SP_RATE_APP = "rate_app_preference";
        public static final String SP_SHOW_RATE_APP = "show_rate_app_preference";
        public static final String SP_FILTER = "filter";
        public static final String SP_KEY_HOME_FILTER = "home_filter";
        public static final String SP_KEY_SEARCH_FILTER = "search_filter";
        /**
         * These two keys start with a capital letter, unlike most here; string lookups are
         * case-sensitive, so the exact casing must be kept.
         */
        public static final String SP_FILTER_SELECTED = "Selected";
        public static final String SP_FILTER_SELECTED_TIME = "Selected_Time";
        public static final String SP_FILTER_HEADER_TITLES = "filter_header_titles";
        public static final String SP_SETTING = "setting";
        public static final String GLOBAL_SETTING = "global_setting";
        /**
         * Each SETTING_* key is followed by the VALUE_* string paired with it: "skip_allowed" with
         * "0", "default_unit" with "metric". Both values are strings, so any check against them
         * must compare text.
         */
        public static final String SETTING_SKIP_ALLOWED = "skip_allowed";
        public static final String VALUE_SKIP_ALLOWED = "0";

        public static final String SETTING_DEFAULT_UNIT = "default_unit";
        public static final String VALUE_DEFAULT_UNIT = "metric";

        public static final String USER_APPLIANCES = "user_appliances";
        /**
         * A three-part version string made of zeros, kept as a default version value.
         */
        public static final String VALUE_DEFAULT_VERSION = "0.0.0";

        public static final String TUTORIAL = "tutorial";

        /**
         * Key names in mixed case; lookups must keep the exact capitals of "IsIgnore",
         * "IsIgnoreVersion", "Version" and "Notification_Dot".
         */
        public static final String KEY_IS_IGNORE = "IsIgnore";
        public static final String KEY_IGNORE_VERSION = "IsIgnoreVersion";
        public static final String VERSION = "Version";
        public static final String NOTIFIACTION_DOT = "Notification_Dot";
    }

    public static class SP_Keys {
        public static final String MY_APPLIANCES = "my_appliances";
    }

    /**
     * This nested class has the same simple name as Android's android.content.SharedPreferences,
     * so code importing both must write one of them fully qualified.
     */
    public static class SharedPreferences {
        public static final String PERMISSION_SP = "PermissionSP";
    }

    /**
     * Parameter and header names for requests. PARTNER and PARTNER_ID are both "partner", PASSWORD
     * repeats Setting.PASSWORD, and USERID ("userid") differs from Common.USER_ID ("user_id"), so
     * the two are not interchangeable.
     */
    public static class RequestParams {
        public static final String AUTH = "Authorization";
        public static final String PARTNER = "partner";
        public static final String PARTNER_ID = "partner";
        public static final String GRANT_TYPE = "grant_type";
        public static final String USER_NAME = "username";
        public static final String PASSWORD = "password";
        public static final String PAGE = "page";
        public static final String KEYWORD = "keyword";
        public static final String PAGE_SIZE = "page_size";
        public static final String ANDROID_DEVICE_TOKEN = "android_device_token";
        public static final String APP_VERSION = "app_version";
        public static final String PLATFORM = "platform";
        public static final String UUID = "uuid";
        public static final String USERID = "userid";
        public static final String DEVICE_TIME_ZONE = "timezone";
        public static final String MESSAGE = "message";
        public static final String SEVERITY = "severity";
        public static final String COMMENT_ID = "comment_id";
    }

    /**
     * Extra keys in camelCase. SERVING_SIZE has the same text, "servingSize", as
     * Common.SERVICE_SIZE, so either constant reads the same entry.
     */
    public static class Recipe {
        public static final String ID = "recipeID";
        public static final String RECIPE = "recipe";
        public static final String MEAL_PLAN_DAY = "mealPlanDay";
        public static final String MEAL_PLAN_ID = "mealPlanID";
        public static final String MEAL_PLAN_NAME = "mealPlanName";
        public static final String MEAL_PLAN_STATUS = "mealPlanStatus";
        public static final String SERVING_SIZE = "servingSize";
        public static final String APPLIANCE_DETAIL = "applianceDetail";

    }

    public static class User {
        public static final String ID = "userID";
        public static final String FOLLOW_ID = "followUserID";
    }

    /**
     * A mix of camelCase ID keys and snake_case field names. ARTICLE_UP is the upper-case
     * "ARTICLE", equal to Notification.TYPE_ARTICLE, while ARTICLE is the lower-case "article";
     * the two do not match each other.
     */
    public static class Article {
        public static final String ID = "articleID";
        public static final String RECIPE_AUTHOR_ID = "recipe_author_id";
        public static final String COLLECTION = "collection";
        public static final String ARTICLE = "article";
        public static final String THUMB_URL = "thumb_url";
        public static final String MEDIA_TYPE = "media_type";
        public static final String MEDIA_URL= "media_url";
        public static final String MEDIA_SOURCE= "media_source";
        public static final String MEDIA_TIP= "media_tip";
        public static final String VIDEO_SOURCE= "video_source";
        public static final String RECIPE_AUTHOR_NAME= "recipe_author";
        public static final String RECIPE_AUTHOR_PROFILE= "recipe_author_pic";
        public static final String RECIPE_NAME= "recipe_name";
        public static final String RECIPE_COVER_PIC= "recipe_coverpic";
        public static final String TYPE_NAME= "type_name";
        public static final String ARTICLE_UP= "ARTICLE";
    }

    public static class Comment {
        public static final String ID = "commentID";
        public static final String STAR = "star";
        public static final String TEXT = "text";
    }

    /**
     * TYPE and ID are key names. The rest pair each string type with an int: "ARTICLE" with 994
     * and "R" with 997, so code holding either form can map it to the other through these
     * constants.
     */
    public static class Notification {
        public static final String TYPE = "Notification_TYPE";
        public static final String ID = "Notification_ID";
        public static final String TYPE_ARTICLE = "ARTICLE";
        public static final int TYPE_ARTICLE_VALUE = 994;
        public static final String TYPE_RECIPE = "R";
        public static final int TYPE_RECIPE_VALUE = 997;
    }


    public static class Common {
        /**
         * Ends with a space so encoded credentials can be appended directly, e.g. Basic + token
         * gives "Basic token"; this is the HTTP Basic scheme prefix for the header named by
         * RequestParams.AUTH.
         */
        public static final String Basic = "Basic ";
        public static final String REFERRER = "referrer";
        public static final String MAIL_TO = "mailto";
        public static final String USER_NAME = "user_name";
        public static final String USER_ID = "user_id";
        public static final String PROFILE = "profile";
        public static final String USER_TYPE_EMAIL = "email";
        public static final String USER_TYPE_FACEBOOK = "facebook";
        public static final String USER_TYPE_GOOGLE = "google";
        public static final String RECIPE_ID = "recipe_id";
        public static final String ARTICLE_ID = "article_id";
        public static final String EMAIL = "email";
        public static final String ID = "id";
        public static final String NAME = "name";
        public static final String COVER_PIC_URL = "cover_pic_url";
        public static final String PHOTO_URL = "photo_url";
        public static final String VIDEO_URL = "video_url";
        public static final String COMMENT_COUNT = "comment_count";
        /**
         * The key text is "modify_date"; it does not follow from the constant's name.
         */
        public static final String LEXION_VERSION = "modify_date";
        public static final String SEARCH_KEYWORD = "search_keyword";
        public static final String SEARCH_KEYWORDS = "search_keywords";
        public static final String BUNDLE_ID = "bundle_id";
        public static final String SEARCH_RECIPE = "searchrecipe";
        public static final String C_ID = "cID";
        public static final String X_ID = "x_id";
        public static final String TITLE = "title";
        public static final String BODY = "body";
        public static final String TERMS = "terms";
        public static final String INGREDIENTNAME = "IngredientName";
        public static final String DATA = "data";
        public static final String ALERT = "alert";
        /**
         * Same text as Recipe.SERVING_SIZE, so both constants name one entry.
         */
        public static final String SERVICE_SIZE = "servingSize";
        public static final String CHRONICLE_INDEX = "chroniclesIndex";
        public static final String ROUTER_NAME = "routeName";
        public static final String INDEX = "index";
        public static final String TYPE = "type";
    }

    public static class Wiki {
        public static final String CONTENT = "content";
        public static final String WIKI = "wiki";
        public static final String ID = "wikiID";
    }

    public static class Appliances {
        public static final String CURRENT_OVEN_PREFIX = "Current Oven: ";
        public static final String COOKING_PREFIX = "Cooking: ";
        public static final String STATUS_PREFIX = "Status: ";
        public static final String ERROR_PREFIX = "Error! ";
        public static final String TEMPRATURE_SYMBOL = " \u00b0F";

    }

    /**
     * The fields are static and not final, so one copy is shared process-wide; the strings start
     * as null and userID as 0 until some code assigns them.
     */
    @Deprecated
    public static class Token {
        public static String token_type;
        public static String accessToken;
        public static String publicToken;
        public static int userID;
    }
    /**
     * The codes are sparse (1, 2, 3, 8, 10, 18, 25, 36, 37, 38, 39, 41), so they suit a switch or
     * lookup rather than array indexing, and a code outside this list matches none of them.
     */
    public static class NotificationType {
        public static final int SOMEONE_FOLLOW_YOU = 1;
        public static final int SOMEONE_LIKE_RECIPE = 2;
        public static final int SOMEONE_ADD_RECIPE = 3;
        public static final int SOMEONE_UPLOAD_RECIPE = 8;
        public static final int SOMEONE_COOK_RECIPE = 10;
        public static final int SOMEONE_LIKE_COLLECTION = 18;
        public static final int SOMEONE_COMMENT_ARTICLE = 25;
        public static final int SOMEONE_LIKE_ARTICLE = 36;
        public static final int SOMEONE_UPLOAD_PHOTO = 37;
        public static final int SOMEONE_UPLOAD_ARTICLE = 38;
        public static final int SOMEONE_COMMENT_RECIPE = 39;
        public static final int SOMEONE_WIKI = 41;
    }

    /**
     * Key names in mixed case, one per badge or first-time flag; lookups must keep the exact
     * capitals.
     */
    public static class NotifyDotKey {
        public static final String PROFILE = "ShowProfileDot";
        public static final String MARKET = "ShowMarketDot";
        public static final String FIRST_UNLOCK = "FirstUnlock";
        public static final String SEEN_MARKET_VIDEO = "SeenMarketVideo";
    }
}
