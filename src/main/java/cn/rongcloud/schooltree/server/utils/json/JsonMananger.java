/*
 * Converts between JSON text and objects through one shared Gson instance, and turns parse
 * failures into HttpException, so callers handle a bad body in the same way as a failed request.
 */
package cn.rongcloud.schooltree.server.utils.json;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import cn.rongcloud.schooltree.server.http.HttpException;

/**
 * JSON与对象的转换（Gson，字段名即JSON键名）
 */
public class JsonMananger {

    private static final Gson GSON = new Gson();

    /**
     * 回复内容无法解析时抛出HttpException；回复正文只有"401"时，其code为401（登录失效）。
     */
    public static <T> T jsonToBean(String json, Class<T> cls) throws HttpException {
        try {
            return GSON.fromJson(json, cls);
        } catch (JsonParseException e) {
            throw parseError(json, e);
        }
    }

    public static <T> List<T> jsonToList(String json, Class<T> cls) throws HttpException {
        try {
            List<T> list = new ArrayList<T>();
            // getAsJsonArray throws IllegalStateException when the root is not an array, which is
            // why the catch takes any RuntimeException. Each element is then mapped with the same
            // class.
            JsonArray array = JsonParser.parseString(json).getAsJsonArray();
            for (JsonElement element : array) {
                list.add(GSON.fromJson(element, cls));
            }
            return list;
        } catch (RuntimeException e) {
            throw parseError(json, e);
        }
    }

    private static HttpException parseError(String json, RuntimeException e) {
        // For the body " 401\n" the trimmed text is "401". As JSON that is a number, not an object
        // or an array, so both parsers fail and the code becomes 401. Any other unparsable body
        // gets -1; the Gson message and cause are kept.
        return new HttpException(json != null && json.trim().equals("401") ? 401 : -1, e.getMessage(), e);
    }

    public static String beanToJson(Object obj) {
        return GSON.toJson(obj);
    }
}
