/*
 * Copies eight fields of a User into a ReactUser with public fields, one getter per field. A null
 * user throws NullPointerException at the first getter.
 */
package com.dorrara.dorrara.mapper;

import com.dorrara.core.bean.user.User;

/**
 * The user as React Native screens see it.
 */
public class UserMapper {

    public static ReactUser map(User user) {
        ReactUser reactUser = new ReactUser();
        reactUser.id = user.getId();
        reactUser.name = user.getName();
        reactUser.fullName = user.getFullName();
        reactUser.email = user.getEmail();
        reactUser.userType = user.getUserType();
        reactUser.photoUrl = user.getPhotoUrl();
        reactUser.personalSign = user.getPersonalSign();
        reactUser.personalSite = user.getPersonalSite();
        return reactUser;
    }

    /**
     * A plain holder: every field is public and is set only by map. An instance made directly
     * keeps the defaults, 0 for id and null for the strings.
     */
    public static class ReactUser {
        public int id;
        public String name;
        public String fullName;
        public String email;
        public String userType;
        public String photoUrl;
        public String personalSign;
        public String personalSite;
    }
}
