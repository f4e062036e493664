package cn.evmerix.data.data.user;

import cn.evmerix.base.util.SharedPrefUtil;
import cn.evmerix.data.Constants;
import cn.evmerix.data.data.AppContext;
import cn.evmerix.data.data.PrefsHelper;
import cn.evmerix.data.data.bean.user.UserBean;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import java.util.List;

import okhttp3.Cookie;

/**
 * 用户各种缓存管理相关类
 */
public class UserSession {

    /**
     * Created lazily on first use and shared by getCookieString and hasValidCookie. The jar is the
     * one the API client sends cookies from, so clearSession ends the client's session too.
     */
    private static SharedPrefsCookiePersistor cookiePersistor;
    private static PersistentCookieJar cookieJar;

    /**
     * Returns only the first unexpired cookie, in loadAll order, as "name=value". It returns null
     * when there are no cookies or all have expired.
     */
    public static String getCookieString() {
        if (cookiePersistor == null) {
            cookiePersistor = new SharedPrefsCookiePersistor(AppContext.context);
        }
        List<Cookie> cookies = cookiePersistor.loadAll();
        for (Cookie cookie : cookies) {
            // A cookie whose expiresAt equals the current millisecond still counts as valid; only
            // strictly earlier times are expired.
            boolean cookieExpired = cookie.expiresAt() < System.currentTimeMillis();
            if (!cookieExpired) {
                return cookie.name() + "=" + cookie.value();
            }
        }
        return null;
    }

    public static boolean hasValidCookie() {
        if (cookiePersistor == null) {
            cookiePersistor = new SharedPrefsCookiePersistor(AppContext.context);
        }
        List<Cookie> cookies = cookiePersistor.loadAll();
        for (Cookie cookie : cookies) {
            boolean cookieExpired = cookie.expiresAt() < System.currentTimeMillis();
            if (!cookieExpired) {
                return true;
            }
        }
        return false;
    }

    public static UserBean getUser() {
        return PrefsHelper.getObject(Constants.PrefKeys.USER_DATA, UserBean.class);
    }

    public static void saveUser(final UserBean user) {
        PrefsHelper.saveObject(Constants.PrefKeys.USER_DATA, user);
    }

    /**
     * User data is overwritten with an empty string rather than removed. Cookies are then cleared
     * from the client's jar.
     */
    public static void clearSession() {
        PrefsHelper.saveString(Constants.PrefKeys.USER_DATA, "");
        getCookieJar().clear();
    }

    public static PersistentCookieJar getCookieJar() {
        if (cookieJar == null) {
            if (cookiePersistor == null) {
                cookiePersistor = new SharedPrefsCookiePersistor(AppContext.context);
            }
            cookieJar = new PersistentCookieJar(new SetCookieCache(), cookiePersistor);
        }
        return cookieJar;
    }


    /**
     * The school id is stored under the SCHOOL_ID key, so getSchoolId must read the same key.
     */
    public static void saveSchoolId(Integer schoolId) {
        PrefsHelper.saveObject(Constants.PrefKeys.SCHOOL_ID, schoolId);
    }

    public static Integer getSchoolId() {

        Integer schoolId = PrefsHelper.getObject(Constants.PrefKeys.SCHOOL_ID, Integer.class);
        // -1 means no school id has been saved.
        if (schoolId == null) return -1;
        return schoolId;
    }


    public static boolean isNotificationEnabled() {
        // Unset means enabled. The value is stored under the FIRST_OPEN key.
        if (PrefsHelper.getObject(Constants.PrefKeys.FIRST_OPEN, Boolean.class) == null) {
            return true;
        }
        return PrefsHelper.getObject(Constants.PrefKeys.FIRST_OPEN, Boolean.class);
    }

    public static void setNotificationEnabled(final boolean notificationEnabled) {
        PrefsHelper.saveObject(Constants.PrefKeys.FIRST_OPEN, notificationEnabled);
    }

    public static boolean isECardAuthorized() {
        // Defaults to false until setECardAuthorized has stored a value under E_CARD_ACCESS.
        return (Boolean) SharedPrefUtil.get(AppContext.context, Constants.PrefKeys.E_CARD_ACCESS, false);
    }

    public static void setECardAuthorized(final boolean authorized) {
        SharedPrefUtil.put(AppContext.context, Constants.PrefKeys.E_CARD_ACCESS, authorized);
    }

}
