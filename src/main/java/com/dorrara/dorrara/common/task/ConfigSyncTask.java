package com.dorrara.dorrara.common.task;

import android.content.Context;

import com.dorrara.core.bean.EntityConst;
import com.dorrara.core.bean.setting.Setting;
import com.dorrara.core.helper.NetworkUtil;
import com.dorrara.core.network.api.rx.RetrofitServiceFactory;
import com.dorrara.core.network.api.rx.RxCommonAPI;
import com.dorrara.core.network.api.rx.RxHomeAPI;
import com.dorrara.dorrara.common.manager.AppLogger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * Fetches the server's global settings for Android and keeps them where their readers look
 * (preferences "credentials", key "global_setting": the JSON list of Setting), and the home
 * screen's search filters (preferences "filter", key "home_filter": the JSON array the server
 * gives).
 */
public class ConfigSyncTask implements Runnable {

    private final Context context;

    public ConfigSyncTask(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void run() {
        // The two syncs are independent: a failed settings fetch is logged and the filter fetch
        // still runs.
        try {
            // blockingFirst blocks the calling thread, so run this off the main thread; an error
            // in the stream is thrown here as a RuntimeException.
            List<Setting> settings = RetrofitServiceFactory.create(RxCommonAPI.class).getGlobalPreferences("android", null).blockingFirst();
            NetworkUtil.getSharedPreferences(context, EntityConst.SP.SP_CREDENTIAL).edit()
                    .putString(EntityConst.SP.GLOBAL_SETTING, new Gson().toJson(settings)).apply();
        } catch (RuntimeException e) {
            AppLogger.getInstance().log("ConfigSyncTask", "settings not synced: " + e);
        }
        try {
            // Reading the body with string() can throw IOException, hence the wider catch. The
            // filter JSON is stored as given, without parsing.
            String filters = RetrofitServiceFactory.create(RxHomeAPI.class).getHomeFilter(new HashMap<String, Object>()).blockingFirst().string();
            NetworkUtil.getSharedPreferences(context, EntityConst.SP.SP_FILTER).edit()
                    .putString(EntityConst.SP.SP_KEY_HOME_FILTER, filters).apply();
        } catch (RuntimeException | IOException e) {
            AppLogger.getInstance().log("ConfigSyncTask", "home filters not synced: " + e);
        }
    }

    /**
     * The value of the named global setting as last synced, or the fallback when there is none.
     */
    public static String getSetting(Context context, String name, String fallback) {
        // "[]" as the default makes a store that was never synced parse to an empty list, so the
        // fallback is returned.
        String json = NetworkUtil.getSharedPreferences(context, EntityConst.SP.SP_CREDENTIAL).getString(EntityConst.SP.GLOBAL_SETTING, "[]");
        List<Setting> settings = new Gson().fromJson(json, new TypeToken<List<Setting>>() { }.getType());
        for (Setting setting : settings) {
            // name must not be null. Among settings with the same name, the first one wins.
            if (name.equals(setting.getName())) {
                return setting.getValue();
            }
        }
        return fallback;
    }
}
