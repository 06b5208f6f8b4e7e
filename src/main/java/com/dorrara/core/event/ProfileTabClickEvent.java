/*
 * Reports a profile tab click, with a public flag that is true when the click concerns favorites.
 */
package com.dorrara.core.event;

public class ProfileTabClickEvent {
    public boolean isFavorite;

    public ProfileTabClickEvent(boolean isFavorite) {
        this.isFavorite = isFavorite;
    }
}
