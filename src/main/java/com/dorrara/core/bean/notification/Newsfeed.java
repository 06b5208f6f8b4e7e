package com.dorrara.core.bean.notification;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the signed-in user's newsfeed: who did what (content), when, on which item
 * (notification type and related id), and whether the user has seen it.
 */
public class Newsfeed {

    private int id;
    /**
     * The user who did the action, not the signed-in user.
     */
    @SerializedName("user_id")
    private int userId;
    @SerializedName("user_name")
    private String userName;
    @SerializedName("user_photo")
    private String userPhoto;
    private String content;
    /**
     * Kept as the server's text and never parsed here.
     */
    private String time;
    /**
     * Decides what kind of item relationId points to; read both together.
     */
    @SerializedName("notification_type")
    private int notificationType;
    @SerializedName("relation_id")
    private int relationId;
    /**
     * Primitive, so a missing value reads as false, which is unread.
     */
    @SerializedName("is_read")
    private boolean read;

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhoto() {
        return userPhoto;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public int getNotificationType() {
        return notificationType;
    }

    public int getRelationId() {
        return relationId;
    }

    public boolean isRead() {
        return read;
    }
}
