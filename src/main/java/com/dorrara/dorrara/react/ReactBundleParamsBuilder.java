package com.dorrara.dorrara.react;

import android.os.Bundle;

import com.dorrara.core.AppState;
import com.dorrara.core.bean.units.DataTable;
import com.dorrara.core.helper.NetworkUtil;
import com.dorrara.dorrara.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

/**
 * Builds the props React Native screens start with.
 */
public class ReactBundleParamsBuilder {

    /**
     * The "client" props: how the JavaScript side reaches the server as this user and device.
     */
    public Bundle build(String baseUrl, String accessToken, String refreshToken, String userAgent, String deviceInfo,
                        String appInfo, int userId, String clientId, String clientSecret) {
        // These keys are the prop names the screen receives; renaming one changes what the
        // JavaScript side reads.
        Bundle client = new Bundle();
        client.putString("baseUrl", baseUrl);
        client.putString("accessToken", accessToken);
        client.putString("refreshToken", refreshToken);
        client.putString("userAgent", userAgent);
        client.putString("deviceInfo", deviceInfo);
        client.putString("appInfo", appInfo);
        // The user id is the one int prop; the rest are strings.
        client.putInt("userId", userId);
        client.putString("clientId", clientId);
        client.putString("clientSecret", clientSecret);
        return client;
    }

    /**
     * The unit conversion tables (units, conversions, categories) as loaded at start-up; empty
     * until they are.
     */
    public Bundle build() {
        // Read from the preferences named DataTable.TABLE_NAME, under the key of the same name.
        String tables = NetworkUtil.getSharedPreferences(AppState.getInstance().context, DataTable.TABLE_NAME)
                .getString(DataTable.TABLE_NAME, "");
        return StringUtils.jsonToBundle(tables);
    }

    /**
     * Adds the app settings to the props under "settings".
     */
    public Bundle appendSettings(Bundle props, Bundle settings) {
        // Changes the given props in place, replacing any earlier "settings" bundle, and returns
        // them.
        props.putBundle("settings", settings);
        return props;
    }

    /**
     * The search filters of the home screen, as the server last gave them (preferences "filter",
     * key "home_filter", a JSON array of objects); empty when none are kept.
     */
    public ArrayList<Bundle> buildHomeFilters() {
        ArrayList<Bundle> filters = new ArrayList<>();
        // The "[]" default makes "nothing stored" parse as an empty list.
        String json = NetworkUtil.getSharedPreferences(AppState.getInstance().context, "filter").getString("home_filter", "[]");
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                // Entries that are not JSON objects are skipped.
                if (array.optJSONObject(i) != null) {
                    filters.add(StringUtils.jsonToBundle(array.getJSONObject(i).toString()));
                }
            }
        } catch (JSONException e) {
            // unreadable filters are no filters
        }
        return filters;
    }
}
