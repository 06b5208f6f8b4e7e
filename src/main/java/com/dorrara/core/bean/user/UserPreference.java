/*
 * Groups a user's notification flags, a voice string and a freeAndUnlocked number, with the
 * snake_case JSON keys mapped by @SerializedName. The nested NotificationSetting starts as a fresh
 * instance, so a newly constructed preference returns a non-null object from
 * getNotificationSetting until a setter replaces it.
 */
package com.dorrara.core.bean.user;

import com.google.gson.annotations.SerializedName;

public class UserPreference {

    @SerializedName("push_notifications")
    private NotificationSetting notificationSetting = new NotificationSetting();
    private String voice;
    @SerializedName("free_and_unlocked")
    private int freeAndUnlocked;

    public NotificationSetting getNotificationSetting() {
        return notificationSetting;
    }

    public void setNotificationSetting(NotificationSetting notificationSetting) {
        this.notificationSetting = notificationSetting;
    }

    public String getVoice() {
        return voice;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public int getFreeAndUnlocked() {
        return freeAndUnlocked;
    }

    public void setFreeAndUnlocked(int freeAndUnlocked) {
        this.freeAndUnlocked = freeAndUnlocked;
    }

    /**
     * freeAndUnlocked is printed inside single quotes even though it is an int, for example
     * freeAndUnlocked='3'.
     */
    @Override
    public String toString() {
        return "UserPreference{" +
                "notificationSetting=" + notificationSetting +
                ", voice='" + voice + '\'' +
                ", freeAndUnlocked='" + freeAndUnlocked + '\'' +
                '}';
    }
}
