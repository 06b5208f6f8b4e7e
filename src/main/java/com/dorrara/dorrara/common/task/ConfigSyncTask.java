package com.dorrara.dorrara.common.task;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorrara.core.bean.setting.Setting;
import com.dorrara.core.network.api.rx.RetrofitServiceFactory;
import com.dorrara.core.network.api.rx.RxCommonAPI;
import com.dorrara.dorrara.common.manager.AppLogger;
import com.dorrara.dorrara.common.manager.AppStateManager;

import java.util.List;

/**
 * Fetches the server's global settings for Android and keeps them in the "config" preferences,
 * name to value.
 */
public class ConfigSyncTask implements Runnable {

    private final Context context;

    public ConfigSyncTask(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void run() {
        try {
            List<Setting> settings = RetrofitServiceFactory.create(RxCommonAPI.class).getGlobalPreferences("android", null).blockingFirst();
            SharedPreferences.Editor editor = AppStateManager.getPreferences(context, "config").edit();
            for (Setting setting : settings) {
                editor.putString(setting.getName(), setting.getValue());
            }
            editor.apply();
        } catch (RuntimeException e) {
            AppLogger.getInstance().log("ConfigSyncTask", "settings not synced: " + e);
        }
    }
}
