package com.soltetia.cartoon.module.save;

import com.soltetia.cartoon.bean.JsonBean;
import com.soltetia.cartoon.module.save.dao.JsonDao;

/**
 * Static wrappers that store and read JSON text through JsonDao, keyed by an integer id and a user
 * or flag value. The overloads without that value fill in 0, and the overloads without JSON store
 * the string "0".
 */
public class JsonCacheFacade {

    public static void saveJsonText(int id, int user, String jsonStr) {
        // Unlike the other save methods, this one goes through JsonDao.updateJson and passes an
        // empty key.
        JsonDao.updateJson("", id, user, jsonStr);
    }

    public static void saveJsonWithKey(String key, int id, int user, String jsonStr) {
        JsonDao.saveJson(key, id, user, jsonStr);
    }

    public static void saveJsonDefault(String key, int count) {
        // Stores the text "0" with user 0.
        JsonDao.saveJson(key, count, 0, String.valueOf(0));
    }

    public static void saveJsonText(String key, int count, String jsonStr) {
        JsonDao.saveJson(key, count, 0, jsonStr);
    }

    public static void saveJsonStatus(String key, int count, int flag) {
        // Here the third argument carries the caller's flag in the same slot as the user value,
        // and the JSON text is "0".
        JsonDao.saveJson(key, count, flag, String.valueOf(0));
    }

    public static String getJson(int id) {
        // Reads with user 0, the same value the key-based save overloads write.
        return getJsonValue(id, 0);
    }

    public static String getJsonValue(int id, int user) {
        return JsonDao.getJsonValue(id, user);
    }

    public static JsonBean getJsonBean(int id) {
        return getJsonBeanByType(id, 0);
    }

    public static JsonBean getJsonBeanByType(int id, int user) {
        return JsonDao.getJsonBeanById(id, user);
    }

}
