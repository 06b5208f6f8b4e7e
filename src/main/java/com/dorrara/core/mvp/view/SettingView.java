package com.dorrara.core.mvp.view;

import com.dorrara.core.bean.user.UserPreference;

/**
 * Told what became of the settings screen's server preferences: loaded, updated or refused.
 */
public interface SettingView {

    void onPreferenceLoaded(UserPreference preference);

    void showToast(String message);

    void onUpdateSuccess();

    /**
     * Told for a refused post and for a failed request alike.
     */
    void onUpdateFailed();
}
