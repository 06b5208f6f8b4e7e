/*
 * Serves the app's user settings to the JavaScript side through promises. The unit system goes to
 * a shared settings object and cook assist to its own preferences file. Voice, push notification
 * and purchasable flags live in one UserPreference, which is cached as JSON in the "setting"
 * preferences file and synced with the server. Reads of that object come from the server until a
 * remote copy has been loaded or injected, and from the local JSON after that; writes read the
 * local JSON, change one field, send the whole object, and save it locally only after the server
 * accepts it. Settings tied to notifications also depend on whether system notifications are
 * enabled.
 */
package com.dorrara.dorrara.react.services;

import android.content.Context;
import android.content.SharedPreferences;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dorrara.core.bean.setting.Setting;
import com.dorrara.core.bean.user.NotificationSetting;
import com.dorrara.core.bean.user.UserPreference;
import com.dorrara.core.network.ApiSubscriber;
import com.dorrara.core.network.api.rx.RetrofitServiceFactory;
import com.dorrara.core.network.api.rx.RxUserAPI;
import com.dorrara.dorrara.common.AppSettings;
import com.dorrara.dorrara.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Provide services about preferences.
 */

public class Preferences extends ReactContextBaseJavaModule {
    /**
     * Chooses a plain Java array instead of one from Arguments, so the array methods can run
     * without the native bridge.
     */
    private boolean useJavaOnlyArray = false;
    private Context context;
    /**
     * Lazily set to AppSettings.INSTANCE on first use unless injected.
     */
    private AppSettings measureTracker;
    private RxUserAPI userAPI;
    /**
     * Filled by getPreference after a server load or by setRemotePreference; its contents are
     * never read, only whether it is null.
     */
    private UserPreference remotePreference;
    private ScNotificationManager scNotificationManager;

    public Preferences( ReactApplicationContext context) {
        super(context);
        // Without a context, both context and the notification manager stay null, and the methods
        // that call checkContext reject instead of running.
        if(context != null){
            this.context = context.getApplicationContext();
            scNotificationManager = new ScNotificationManager();
        }
    }
    @Override
    public String getName() {
        return "Preferences";
    }

    void setMeasureTracker(AppSettings tracker){
        measureTracker = tracker;
    }

    void useJavaOnlyArray(boolean use){
        useJavaOnlyArray = use;
    }

    void setUserAPI(RxUserAPI api){
        userAPI = api;
    }

    void setRemotePreference(UserPreference preference){
        remotePreference = preference;
    }

    void setNotificationManager(ScNotificationManager manager){
        scNotificationManager = manager;
    }
    /**
     * Get current unit system ("us" or "metric").
     */
    @ReactMethod
    public void getUnitSystemAsync(Promise promise){
        if(measureTracker == null){
            measureTracker = AppSettings.INSTANCE;
        }

        // Any non-metric setting is reported as "us".
        promise.resolve(measureTracker.isMetric()? "metric" : "us");
    }

    /**
     * Get current voice preference.
     */
    @ReactMethod
    public void getVoiceAsync(Promise promise){
        if(checkContext(promise)) return;
        getPreference(PreferenceType.VOICE, promise);
    }

    @ReactMethod
    public void setUnitSystemAsync(String system, Promise promise){
        if(measureTracker == null){
            measureTracker = AppSettings.INSTANCE;
        }

        // Only "metric" in any letter case switches to metric, e.g. "Metric" gives metric;
        // anything else, including "imperial" or null, selects the US system.
        measureTracker.setMetric("metric".equalsIgnoreCase(system)? true: false);
        promise.resolve(true);
    }

    @ReactMethod
    public void getAllUnitSystemsAsync(Promise promise){
        if(checkContext(promise)) return;
        String[] array = context.getResources().getStringArray(R.array.settings_measurements);
        if(array == null){
            promise.reject("GET_UNIT_SYSTEM_ERROR", "Can not get all unit system from resources.");
            return;
        }
        WritableArray voices = useJavaOnlyArray? new JavaOnlyArray() : Arguments.createArray();
        for(String system: array){
            // Entries are lower-cased, so a resource entry such as "Metric" is sent as "metric",
            // the form setUnitSystemAsync compares against.
            voices.pushString(system.toLowerCase());
        }
        promise.resolve(voices);
    }

    @ReactMethod
    public void getAllVoicesAsync(Promise promise){
        if(checkContext(promise)) return;
        WritableArray voices = useJavaOnlyArray? new JavaOnlyArray() : Arguments.createArray();
        // Choices from the saved global settings win; the bundled key_voice_array is only a
        // fallback when none are stored.
        String[] ttsChoices = getVoiceChoices();
        if(ttsChoices == null){
            ttsChoices = context.getResources().getStringArray(R.array.key_voice_array);
        }
        for (String voice : ttsChoices) {
            voices.pushString(voice);
        }
        promise.resolve(voices);
    }

    @ReactMethod
    public void setVoiceAsync(String voice, Promise promise){
        if(checkContext(promise)) return;
        SharedPreferences sp = context.getSharedPreferences("setting",Context.MODE_PRIVATE);
        // An empty default makes Gson return null, so a missing local copy is reported as
        // NO_USER_PREFERENCE instead of creating a blank preference.
        String json = sp.getString("userPreference","");
        Gson gson = new Gson();
        UserPreference preference = gson.fromJson(json, UserPreference.class);
        if(preference == null){
            promise.reject("NO_USER_PREFERENCE", "User preference is not loaded yet.");
            return;
        }
        // Only the voice changes; the rest of the cached preference is sent back unchanged along
        // with it.
        preference.setVoice(voice);
        updateUserPreference(preference, promise);
    }


    @ReactMethod
    public void setPushNotificationAsync(Boolean pushNotificationAsyncEnable,Promise promise){
        if(checkContext(promise)) return;
        // The push setting cannot be changed while system notifications are off, so the stored
        // flag is left as it is.
        if(!scNotificationManager.isEnabled(context)) {
            promise.reject("NATIVE_NOTIFICATION","NATIVE_NOTIFICATION_IS_OFF");
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("setting",Context.MODE_PRIVATE);
        String json = sp.getString("userPreference","");
        Gson gson = new Gson();
        UserPreference preference = gson.fromJson(json, UserPreference.class);
        if(preference == null){
            promise.reject("NO_USER_PREFERENCE", "User preference is not loaded yet.");
            return;
        }
        NotificationSetting notificationSetting = preference.getNotificationSetting();
        // The recommendation flag is the value getPreference later reports for NOTIFICATION.
        notificationSetting.setRecommendation(pushNotificationAsyncEnable);
        preference.setNotificationSetting(notificationSetting);
        updateUserPreference(preference, promise);
    }

    /**
     * Get push notification on off state.
     */
    @ReactMethod
    public void getPushNotificationAsync(Promise promise){
        if(checkContext(promise)) return;
        getPreference(PreferenceType.NOTIFICATION, promise);
    }

    @ReactMethod
    public void setCookAssistAsync(Boolean enable,Promise promise){
        if(checkContext(promise)) return;
        if(!scNotificationManager.isEnabled(context)) {
            promise.reject("NATIVE_NOTIFICATION","NATIVE_NOTIFICATION_IS_OFF");
            return;
        }
        // Cook assist is kept only on the device, in its own preferences file, and is not sent to
        // the server.
        SharedPreferences sp = context.getSharedPreferences("cook assist",Context.MODE_PRIVATE);
        sp.edit().putBoolean("cook assist",enable).apply();
        promise.resolve(true);
    }

    @ReactMethod
    public void getCookAssistAsync(Promise promise){
        if(checkContext(promise)) return;
        // With system notifications off, cook assist reads as false whatever value is stored.
        if(!scNotificationManager.isEnabled(context)){
            promise.resolve(false);
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("cook assist",Context.MODE_PRIVATE);
        promise.resolve(sp.getBoolean("cook assist",false));
    }

    @ReactMethod
    public void getSystemNotificationAsync(Promise promise){
        if(checkContext(promise)) return;
        promise.resolve(scNotificationManager.isEnabled(context));
    }

    @ReactMethod
    public void getPurchasableAsync(Promise promise){
        if(checkContext(promise)) return;
        getPreference(PreferenceType.PURCHASABLE, promise);
    }

    @ReactMethod
    public void setPurchasableAsync(Boolean purchasable,Promise promise){
        if(checkContext(promise)) return;
        SharedPreferences sp = context.getSharedPreferences("setting",Context.MODE_PRIVATE);
        String json = sp.getString("userPreference","");
        Gson gson = new Gson();
        UserPreference preference = gson.fromJson(json, UserPreference.class);
        if(preference == null){
            promise.reject("NO_USER_PREFERENCE", "User preference is not loaded yet.");
            return;
        }
        // Stored as an int: true becomes 1 and false becomes 0; getPreference reads back only 1 as
        // true.
        preference.setFreeAndUnlocked(purchasable? 1 : 0);
        updateUserPreference(preference, promise);
    }

    /**
     * Sends the whole preference to the server and keeps it locally once the server accepted it.
     */
    void updateUserPreference(final UserPreference upref, final Promise promise){
        Gson gson = new Gson();
        String json = gson.toJson(upref);
        // The whole preference is serialized, so the server receives every field, not only the one
        // that changed.
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), json);
        if(userAPI == null){
            userAPI = RetrofitServiceFactory.create(RxUserAPI.class);
        }
        // The request runs on an I/O thread, and its result is handled on the main thread, where
        // the promise is settled.
        userAPI.updatePreferences(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleUpdateResponse((Response<ResponseBody>) o);
                    }

                    void handleUpdateResponse(Response<ResponseBody> response){
                        // Only a 2xx reply updates the local copy. Any other status, e.g. 404,
                        // rejects with "HTTP_ERROR_404" and leaves the cached JSON untouched.
                        if(response.isSuccessful()){
                            saveUserPreferenceInLocal(upref);
                            promise.resolve(true);
                        }else {
                            promise.reject("HTTP_ERROR_"+response.code(), "HTTP_ERROR_"+response.code());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base subscriber's handling runs first, then the promise is rejected
                        // with the cause.
                        super.onError(e);
                        promise.reject("NETWORK_ERROR", e);
                    }
                });
    }

    void getPreference(final PreferenceType type, final Promise promise){
        // Once a remote preference has been loaded, answer from the locally saved copy
        if(remotePreference != null){
            SharedPreferences sp = context.getSharedPreferences("setting",Context.MODE_PRIVATE);
            // A null default makes Gson return null, so a missing or empty local copy rejects with
            // PARSE_JSON_ERROR and does not fall back to the server.
            String json = sp.getString("userPreference",null);
            Gson gson = new Gson();
            UserPreference preference = gson.fromJson(json, UserPreference.class);
            if(preference == null){
                promise.reject("PARSE_JSON_ERROR","Parse user preference json failed.");
                return;
            }
            // Each of the three types returns here, so once a remote copy is loaded no request is
            // made.
            if(type == PreferenceType.NOTIFICATION){
                // System notifications being off overrides the stored flag and reports false.
                if(!scNotificationManager.isEnabled(context)) {
                    promise.resolve(false);
                    return;
                }
                promise.resolve(preference.getNotificationSetting().isRecommendation());
                return;
            }else if(type == PreferenceType.VOICE){
                promise.resolve(preference.getVoice());
                return;
            }else if(type == PreferenceType.PURCHASABLE){
                // Only the value 1 counts as purchasable; 0 or any other number yields false.
                promise.resolve(preference.getFreeAndUnlocked() == 1);
                return;
            }
        }
        if(userAPI == null){
            userAPI = RetrofitServiceFactory.create(RxUserAPI.class);
        }
        userAPI.getPreferences().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handlePreference((UserPreference) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        promise.reject("NETWORK_ERROR", e);
                    }

                    // The server copy is saved locally and remembered before answering, so later
                    // reads of any type are served locally.
                    void handlePreference(UserPreference up){
                        saveUserPreferenceInLocal(up);
                        remotePreference = up;
                        if(type == PreferenceType.NOTIFICATION){
                            if(!scNotificationManager.isEnabled(context)) {
                                promise.resolve(false);
                                return;
                            }
                            promise.resolve(up.getNotificationSetting().isRecommendation());
                        }else if(type == PreferenceType.VOICE){
                            promise.resolve(up.getVoice());
                        }else if(type == PreferenceType.PURCHASABLE){
                            promise.resolve(up.getFreeAndUnlocked() == 1);
                        }
                    }
                });
    }

    String saveUserPreferenceInLocal(UserPreference preference){
        SharedPreferences sp = context.getSharedPreferences("setting",Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = gson.toJson(preference);
        sp.edit().putString("userPreference",json).apply();
        // The voice is also kept under its own key beside the full JSON; both edits are applied
        // asynchronously.
        sp.edit().putString("voice",preference.getVoice()).apply();
        return json;
    }

    String[] getVoiceChoices(){
        SharedPreferences sp = context.getSharedPreferences(
                "credentials", Context.MODE_PRIVATE);
        // The "{}" default contains no tts_choices text, so an absent setting skips parsing and
        // returns null.
        String json = sp.getString("global_setting", "{}");

        // A cheap text check avoids parsing the JSON list when the setting cannot be present.
        if (json.contains("tts_choices")) {
            Type type = new TypeToken<ArrayList<Setting>>(){}.getType();
            List<Setting> settingsList = new Gson().fromJson(json, type);
            if (settingsList != null && settingsList.size() >= 1) {
                for (Setting setting : settingsList) {
                    if ("tts_choices".equalsIgnoreCase(setting.getName())) {
                        // The value is split on a comma followed by a space, so "a, b, c" gives
                        // three entries while "a,b" stays one.
                        return setting.getValue().split(", ");
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns true after rejecting the promise, so callers return at once; false means the context
     * is usable.
     */
    boolean checkContext(Promise promise){
        if(context == null){
            promise.reject("NO_ACTIVITY_CONTEXT", "Context should not be null.");
            return true;
        }
        return false;
    }

    /**
     * Selects which field getPreference resolves with.
     */
    private enum PreferenceType{
        NOTIFICATION,
        VOICE,
        PURCHASABLE,
    }
}
