/*
 * Reads the full function list and the user's chosen functions from two SharedPreferences files,
 * each stored as Gson JSON of List<Items>, and writes the choice back. getSelectFunctionItem
 * matches saved entries against the full list by key on every call, so kept entries carry current
 * content and entries no longer present are dropped. parse is the shared reader: blank or
 * malformed JSON becomes an empty list, and null elements are removed.
 */
package com.erp.hongyar.recycler;

import android.content.Context;
import android.content.SharedPreferences;

import com.erp.hongyar.utils.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页"我的应用"的选择: 保存在 SharedPreferences "SelectFunction"/"selectData" (Gson 的 List&lt;Items&gt;)。
 * 全部功能由 SplashActivity 存在 "ceshi"/"allData" (含分组标题项)。
 */
public class SFUtils {

    private static final String ALL_FILE = "ceshi";
    private static final String ALL_KEY = "allData";
    private static final String SELECT_FILE = "SelectFunction";
    private static final String SELECT_KEY = "selectData";

    private Context context;
    private Gson gson = new Gson();

    public SFUtils(Context context) {
        // Prefers the application context, so the helper does not keep an Activity alive; a
        // context whose application context is null is kept as given.
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    /**
     * 全部功能 (含分组标题项), 没有时为空表
     */
    public List<Items> getAllFunctionItem() {
        String json = context.getSharedPreferences(ALL_FILE, Context.MODE_PRIVATE).getString(ALL_KEY, "");
        return parse(json);
    }

    /**
     * 用户选择的首页功能, 按用户排的顺序。用户从未选择时: allData 中 isSelect 的功能项,
     * 都没有标记时为全部功能项。不会返回 null。
     */
    public List<Items> getSelectFunctionItem() {
        List<Items> all = getAllFunctionItem();
        SharedPreferences sp = context.getSharedPreferences(SELECT_FILE, Context.MODE_PRIVATE);
        // contains separates "never saved" from "saved an empty choice"; an empty saved choice
        // stays empty instead of falling back to defaults.
        if (sp.contains(SELECT_KEY)) {
            List<Items> saved = parse(sp.getString(SELECT_KEY, ""));
            if (all.isEmpty()) {
                return saved;
            }
            // 以当前的功能列表为准: 服务器已去掉的功能不再显示, 其余用最新的内容
            Map<String, Items> current = new HashMap<String, Items>();
            for (Items item : all) {
                if (!item.isTitle() && key(item) != null) {
                    current.put(key(item), item);
                }
            }
            List<Items> result = new ArrayList<Items>();
            for (Items item : saved) {
                // remove rather than get, so a key saved twice appears once, at its first
                // position; example: saved A, B, A gives [A, B]. A saved key of null never
                // matches, because null keys are not put into current.
                Items now = current.remove(key(item));
                if (now != null) {
                    // The returned object comes from the full list, not from the saved JSON.
                    now.setSelect(true);
                    result.add(now);
                }
            }
            return result;
        }
        List<Items> marked = new ArrayList<Items>();
        List<Items> functions = new ArrayList<Items>();
        for (Items item : all) {
            if (item.isTitle()) {
                continue;
            }
            functions.add(item);
            if (item.isSelect()) {
                marked.add(item);
            }
        }
        // Example: F1, F2, F3 with only F2 flagged gives [F2]; with none flagged, all three.
        return marked.isEmpty() ? functions : marked;
    }

    /**
     * 保存用户选择的首页功能 (顺序即首页的顺序)
     */
    public void saveSelectFunctionItem(List<Items> list) {
        List<Items> save = new ArrayList<Items>();
        if (list != null) {
            for (Items item : list) {
                // Each kept item is flagged in place, so the caller's objects are changed as well.
                if (item != null && !item.isTitle()) {
                    item.setSelect(true);
                    save.add(item);
                }
            }
        }
        context.getSharedPreferences(SELECT_FILE, Context.MODE_PRIVATE).edit()
                .putString(SELECT_KEY, gson.toJson(save)).commit();
    }

    /** 功能的标识: destVcClass, 没有时用标题 */
    public static String key(Items item) {
        // When destVcClass is empty, the title is used, which may itself be null.
        return StringUtils.isEmpty(item.getDestVcClass()) ? item.getGridTitle() : item.getDestVcClass();
    }

    private List<Items> parse(String json) {
        List<Items> list = null;
        if (!StringUtils.isBlank(json)) {
            try {
                // A JSON parse failure throws a RuntimeException, which is caught and treated as
                // no data.
                list = gson.fromJson(json, new TypeToken<List<Items>>() {}.getType());
            } catch (RuntimeException e) {
                list = null;
            }
        }
        if (list == null) {
            return new ArrayList<Items>();
        }
        List<Items> result = new ArrayList<Items>();
        for (Items item : list) {
            if (item != null) {
                result.add(item);
            }
        }
        return result;
    }
}
