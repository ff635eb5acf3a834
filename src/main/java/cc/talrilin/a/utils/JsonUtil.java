package cc.talrilin.a.utils;

import com.google.gson.Gson;

/**
 * Json 工具类
 */
public class JsonUtil {

    /**
     * 把对象转成 json 字符串
     */
    public static String toJson(Object object) {
        return new Gson().toJson(object);
    }
}
