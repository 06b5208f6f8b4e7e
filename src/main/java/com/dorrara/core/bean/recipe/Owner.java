package com.dorrara.core.bean.recipe;

import com.dorrara.core.bean.user.User;

/**
 * Author of a recipe, as sent in the recipe's "owner" object. All fields and getters come from
 * User, which also makes it Serializable; only the website getter is added.
 */
public class Owner extends User {

    /**
     * The owner's personal site ("personal_site"). Unlike getPersonalSite, this returns the raw
     * field, so it may be null.
     */
    public String getWebsiteUrl() {
        // Reads User's field directly, so changing its visibility in User breaks this.
        return personalSite;
    }
}
