/*
 * Saves and reads preference values through SharedPrefUtil and AppContext.context, turning objects
 * into JSON with JsonUtil on write and parsing them back on read.
 */
package cn.evmerix.data.data;

import android.text.TextUtils;

import cn.evmerix.base.util.JsonUtil;
import cn.evmerix.base.util.SharedPrefUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PrefsHelper {
    public static void saveObject(String key, Object object) {
        SharedPrefUtil.put(AppContext.context, key, JsonUtil.toJson(object));
    }


    public static void saveString(String key, String value) {
        SharedPrefUtil.put(AppContext.context, key, value);
    }

    /**
     * A missing or empty entry yields a new empty list, not null; type must describe the whole
     * list so the parsed result can be cast to List.
     */
    public static <T> List<T> getList(String key, Type type) {
        String string = (String) SharedPrefUtil.get(AppContext.context, key, "");
        if (TextUtils.isEmpty(string)) return new ArrayList<>();
        return (List<T>) JsonUtil.parse(string, type);
    }

    public static <T> T getObject(String key, Class<T> clazz) {
        String string = (String) SharedPrefUtil.get(AppContext.context, key, "");
        // Unlike getList, an absent or empty entry returns null, so callers must check.
        if (TextUtils.isEmpty(string)) return null;
        return JsonUtil.parseObject(string, clazz);
    }


    public static String getString(String key) {
        // An absent key returns the empty string default.
        return (String) SharedPrefUtil.get(AppContext.context, key, "");
    }

}
