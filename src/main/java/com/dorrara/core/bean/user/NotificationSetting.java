/*
 * Holds five on/off push-notification flags that Gson fills from JSON. Two fields are mapped from
 * snake_case keys through @SerializedName, and the other three are matched by their field names.
 * Each flag has a plain getter and setter, and no logic ties the flags together.
 */
package com.dorrara.core.bean.user;

import com.google.gson.annotations.SerializedName;

public class NotificationSetting {

    /**
     * Every flag is a primitive boolean, so a key that is absent from the JSON leaves its flag
     * false rather than null.
     */
    private boolean follow;
    private boolean recommendation;
    private boolean upload;
    @SerializedName("dorrara_updates")
    private boolean dorraraUpdates;
    @SerializedName("add_like_cook")
    private boolean addLikeCook;

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public boolean isRecommendation() {
        return recommendation;
    }

    public void setRecommendation(boolean recommendation) {
        this.recommendation = recommendation;
    }

    public boolean isUpload() {
        return upload;
    }

    public void setUpload(boolean upload) {
        this.upload = upload;
    }

    public boolean isDorraraUpdates() {
        return dorraraUpdates;
    }

    public void setDorraraUpdates(boolean dorraraUpdates) {
        this.dorraraUpdates = dorraraUpdates;
    }

    public boolean isAddLikeCook() {
        return addLikeCook;
    }

    public void setAddLikeCook(boolean addLikeCook) {
        this.addLikeCook = addLikeCook;
    }

    /**
     * Prints all five flags by field name, which suits logging a settings payload.
     */
    @Override
    public String toString() {
        return "NotificationSetting{" +
                "follow=" + follow +
                ", recommendation=" + recommendation +
                ", upload=" + upload +
                ", dorraraUpdates=" + dorraraUpdates +
                ", addLikeCook=" + addLikeCook +
                '}';
    }
}
