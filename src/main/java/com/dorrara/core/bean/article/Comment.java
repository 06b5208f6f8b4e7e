/*
 * Carries one comment in public snake_case fields whose names match the JSON keys directly, so no
 * @SerializedName is needed; only the flag has a setter, and toString leaves out photo_url.
 */
package com.dorrara.core.bean.article;

public class Comment {
    public int id;
    public int user_id;
    public String text;
    public String user_name;
    public String photo_url;
    /**
     * Reads false when the JSON omits the key.
     */
    public boolean is_flagged;

    public int getId() {
        return id;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getText() {
        return text;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public boolean is_flagged() {
        return is_flagged;
    }

    public void set_flagged(boolean flagged) {
        is_flagged = flagged;
    }

    @Override
    public String toString() {
        return "Comment{" +
                "id=" + id +
                ", userId=" + user_id +
                ", text='" + text + '\'' +
                ", userName='" + user_name + '\'' +
                ", is_flagged=" + is_flagged +
                '}';
    }
}
