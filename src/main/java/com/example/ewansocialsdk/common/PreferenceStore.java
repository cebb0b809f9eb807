/*
 * Keeps app settings in one private SharedPreferences file, reached through a lazily built
 * process-wide instance from getInstance. saveString Base64-encodes non-empty strings, and
 * getString decodes them as UTF-8. Booleans, ints and longs are stored unencoded. Every save
 * method calls commit, which writes before returning.
 */
package com.example.ewansocialsdk.common;

import android.content.Context;
import android.content.SharedPreferences;

import cn.ewan.common.util.Base64;
import cn.ewan.common.util.StringUtil;

public class PreferenceStore {

    /**
     * Name of the preference file; changing it points the store at another file and leaves values
     * saved under the old name unread.
     */
    private static final String PREFS_NAME = "wp";
    /**
     * All key constants share one namespace across types, so reading a key with a getter of a
     * different type than it was saved with makes SharedPreferences throw ClassCastException.
     */
    public static final String ENCRYPTION_CODE = "encryption_code";
    public static final String ACTIVATION = "activation";
    public static final String ACCOUNT_INFO = "account_info";
    public static final String INIT_INFO = "init_info";
    public static final String USER_ID = "user_id";
    public static final String IS_SAVE = "isSave";
    public static final String USERNAME = "username";
    public static final String PASSWORD = "password";
    public static final String APPSERVER_ID = "appserver_id";
    public static final String SESSION_ID = "session_id";
    public static final String PHONE_BIND_CODE = "phone_bind_code";
    public static final String PHONE_PWD_CODE = "phone_pwd_code";

    public static final String MAIL_BIND_CODE = "mail_bind_code";
    public static final String MAIL_PWD_CODE = "mail_pwd_code";

    public static final String SAVE_MYCARD_PAYPOINT = "SAVE_MYCARD_PAYPOINT";
    public static final String SAVE_MYCARD_PARTNERLIST = "SAVE_MYCARD_PARTNERLIST";




    public static final String LOGIN_IAROUND = "login_iaround";
    public static final String LOGIN_WEIBO = "login_weibo";
    /**
     * 提示绑定手机
     */
    public static final String TIP_BIND_PHONE = "tip_bind_phone";
    /**
     * 登录的方式
     */
    public static final String LOGIN_TYPE = "login_type";


    /**
     * Set once by getInstance; the context passed on any later call is ignored.
     */
    private static PreferenceStore instance;
    private SharedPreferences preferences;

    private PreferenceStore(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building an instance.
     */
    public static PreferenceStore getInstance(Context context) {
        if (instance == null) {
            synchronized (PreferenceStore.class) {
                if (instance == null) {
                    instance = new PreferenceStore(context);
                }
            }
        }
        return instance;
    }

    public void saveString(String key, String value) {
        // Null and empty values skip encoding and are stored as given.
        if (!StringUtil.isEmpty(value)){
            value = new String(Base64.encode(value.getBytes()));
        }
        preferences.edit().putString(key, value).commit();
    }

    /**
     * Only the first vararg is used as the default. With a default, a missing, empty or
     * undecodable value returns that default. Without one, a missing or empty value returns "" and
     * an undecodable value is returned raw.
     */
    public String getString(String key, String... defaultValue) {
        if (defaultValue.length > 0) {
            String value = preferences.getString(key, defaultValue[0]);
            // A stored value equal to the default is returned without decoding, because a missing
            // key yields the default itself, which was never encoded.
            if (!StringUtil.isEmpty(value) && !value.equals(defaultValue[0])){
                try {
                    value = new String(Base64.decode(value.toCharArray()), "UTF-8");
                } catch (Exception e) {
                    value = defaultValue[0];
                }
            } else {
                value = defaultValue[0];
            }

            return value;
        } else {
            String value = preferences.getString(key, "");
            if (StringUtil.isEmpty(value)){
                value = "";
            } else {
                try {
                    value = new String(Base64.decode(value.toCharArray()), "UTF-8");
                } catch (Exception e) {
                    // keep the raw stored value when it cannot be decoded
                }
            }
            return value;
        }
    }

    /**
     * A null argument is unboxed and throws NullPointerException; saveInteger and saveLong behave
     * the same way.
     */
    public void saveBoolean(String key, Boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

    public Boolean getBoolean(String key, Boolean... defaultValue) {
        if (defaultValue.length > 0) {
            return preferences.getBoolean(key, defaultValue[0]);
        } else {
            return preferences.getBoolean(key, false);
        }
    }

    public void saveInteger(String key, Integer value) {
        preferences.edit().putInt(key, value).commit();
    }

    public Integer getInteger(String key, Integer... defaultValue) {
        if (defaultValue.length > 0) {
            return preferences.getInt(key, defaultValue[0]);
        } else {
            return preferences.getInt(key, 0);
        }
    }

    public void saveLong(String key, Long value) {
        preferences.edit().putLong(key, value).commit();
    }

    public Long getLong(String key, Long... defaultValue) {
        if (defaultValue.length > 0) {
            return preferences.getLong(key, defaultValue[0]);
        } else {
            return preferences.getLong(key, 0);
        }
    }

    /**
     * Returns true even when the stored string is empty, because saveString writes empty strings
     * unencoded.
     */
    public boolean hasKey(String key) {
        return preferences.contains(key);
    }
}
