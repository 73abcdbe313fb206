package com.mitano.lancareweb.simplecache;

import android.content.Context;
import android.content.SharedPreferences;

import com.mitano.lancareweb.natives.newbean.ArchivesGroupBean;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Share 缓存
 */
public abstract class SharePreferenceCacheBase {

    /**
     * 获取文件名
     */
    public abstract String getFileName();

    /**
     * 获取键名
     */
    public abstract String getKeyName();

    /**
     * 设置缓存数据
     */
    public void setCacheData(Context context, List<ArchivesGroupBean> lists) {
        // A null or empty list leaves the previous cache in place rather than clearing it.
        if (lists == null || lists.size() == 0) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences(getFileName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Only fields marked @Expose are written. Reading uses the same setting, so both sides see
        // the same fields.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        String data = gson.toJson(lists);
        editor.putString(getKeyName(), data);
        editor.commit();
    }

    /**
     * 获取列表数据缓存
     */
    public List<ArchivesGroupBean> getCacheData(Context context) {
        SharedPreferences sp = context.getSharedPreferences(getFileName(), Context.MODE_PRIVATE);
        // Null means nothing was ever cached, so callers must handle a null list.
        String json = sp.getString(getKeyName(), null);
        if (json == null) {
            return null;
        }
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        // The anonymous TypeToken subclass keeps the element type, so Gson builds
        // ArchivesGroupBean items.
        TypeToken<List<ArchivesGroupBean>> type = new TypeToken<List<ArchivesGroupBean>>() {
        };
        return gson.fromJson(json, type.getType());
    }

}
