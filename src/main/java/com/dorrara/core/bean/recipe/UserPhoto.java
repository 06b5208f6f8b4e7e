/*
 * Serializable user photo entry with ids, like count, flags, credits shared with comments, and its
 * uploader.
 */
package com.dorrara.core.bean.recipe;

import com.dorrara.core.bean.user.User;
import com.dorrara.core.util.StringUtil;

import java.io.Serializable;

public class UserPhoto implements Serializable {

    public int id, user_id, recipe_id, like_count;
    public String type, photo_url;
    public boolean is_liked;
    public boolean is_flagged;
    public boolean is_owner;
    public UserComment.Credits credits;
    public User user;

    public int getId() {
        return id;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public User getUser() {
        return user;
    }

    /**
     * Returns "" when there is no user or the user's fullName is empty or null, so callers never
     * receive null.
     */
    public String getUserFullName() {
        if (user != null && !StringUtil.isEmpty(user.fullName)) {
            return user.fullName;
        }
        return "";
    }

    public void setIs_flagged(boolean is_flagged) {
        this.is_flagged = is_flagged;
    }
}
