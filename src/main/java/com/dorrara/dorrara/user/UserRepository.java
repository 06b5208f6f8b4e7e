package com.dorrara.dorrara.user;

import com.dorrara.core.bean.user.User;

import org.json.JSONObject;

/**
 * Reads the users that old-backend JSON names.
 */
public enum UserRepository {
    INSTANCE;

    /** The user the JSON names by the source's id key (id 0 when it names none). */
    public User parseUser(JSONObject json, UserSource source) {
        // optInt also converts a numeric string, so "12" is read as 12. Anything else is read as
        // 0.
        return new User(json.optInt(source.getIdKey()));
    }
}
