/*
 * Wraps one shared Gson instance. toJson serialises, parse reads text into any Type, parseObject
 * and fromJson are typed wrappers that end in parse, and parseList converts each element of a Gson
 * JsonArray.
 */
package cn.evmerix.base.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Gson helpers. Empty or unparsable text gives null (an empty list for parseList) instead of throwing.
 */
public class JsonUtil {

    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static Object parse(String json, Type type) {
        if (StringUtils.isEmpty(json)) return null;
        try {
            return gson.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static <T> T parseObject(String json, Class<T> clazz) {
        // The cast is unchecked; with a Class argument, parse returns that class or null.
        return (T) parse(json, clazz);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return parseObject(json, clazz);
    }

    public static <T> List<T> parseList(JsonArray array, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        // A null array gives an empty list, never null.
        if (array == null) return list;
        for (JsonElement element : array) {
            // Unlike parse, this does not catch a JsonParseException, so one element that fails
            // ends the whole call.
            list.add(gson.fromJson(element, clazz));
        }
        return list;
    }
}
