/*
 * Serializable user comment with star rating, text, photo, flag state, credits and author.
 * getTimeAgo turns the created_at string into relative time through DateFormatter and returns ""
 * when it is empty or null.
 */
package com.dorrara.core.bean.recipe;

import com.dorrara.core.bean.user.User;
import com.dorrara.core.util.DateFormatter;
import com.dorrara.core.util.StringUtil;

import java.io.Serializable;

public class UserComment implements Serializable {

    public int id, star;
    public String text, created_at, photo_url;
    public boolean is_flagged;
    public Credits credits;
    public User user;

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public int getStar() {
        return star;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public User getUser() {
        return user;
    }

    public String getTimeAgo() {
        if (StringUtil.isEmpty(created_at)) {
            return "";
        }
        return DateFormatter.formatTimeAgo(DateFormatter.parseDate(created_at));
    }

    /**
     * Credit details attached to a comment; UserPhoto reuses this type too.
     */
    public static class Credits implements Serializable {
        public int amount, balance;
        public String tag;
        public boolean isComment;
    }
}
