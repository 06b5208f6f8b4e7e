package com.dorrara.dorrara.notifications;

/**
 * The kinds of push and newsfeed notification of the old backend: the "T" code of a payload, the
 * payload key that carries its target, and the id a shown notification of that kind gets.
 */
public enum NotificationType {
    /**
     * Codes must stay unique, because fromValue returns the first match and a duplicate would hide
     * the later kind.
     */
    NOTIFICATION_INVALID(0, ""),
    /**
     * Several kinds share a key: 1 and 2 both name a user, and 14 and 15 both name a URL.
     */
    NOTIFICATION_COOKBOOK(1, "U"),
    NOTIFICATION_FOLLOW(2, "U"),
    NOTIFICATION_RECIPE(3, "R"),
    NOTIFICATION_COOK_OVER(4, "R"),
    NOTIFICATION_DO_ACTIVITIES(5, "R"),
    NOTIFICATION_LIKED(6, "R"),
    NOTIFICATION_QUICK_REVIEW(7, "R"),
    NOTIFICATION_REVIEW(8, "R"),
    NOTIFICATION_UPLOAD(9, "R"),
    NOTIFICATION_ASK(10, "S"),
    NOTIFICATION_ANSWER(11, "S"),
    NOTIFICATION_SEARCH_RECIPE(12, "SR"),
    NOTIFICATION_WIKI(13, "W"),
    NOTIFICATION_URL(14, "URL"),
    NOTIFICATION_YOUTUBE(15, "URL"),
    NOTIFICATION_CURATION(16, "R"),
    NOTIFICATION_EARN_BADGE(17, "B");

    private final int value;
    private final String key;

    NotificationType(int value, String key) {
        this.value = value;
        this.key = key;
    }

    /** The "T" code in a payload. */
    public int getValue() {
        return value;
    }

    /** The payload key holding this kind's target (a user, recipe, step, search, wiki or URL). */
    public String getKey() {
        return key;
    }

    /** The id a shown notification of this kind is posted under: one per kind, the newest wins. */
    public int getId() {
        // For example, NOTIFICATION_RECIPE (3) is posted as 1003. A newer notification of the same
        // kind replaces the shown one.
        return 1000 + value;
    }

    /** The kind with this "T" code; an unknown code is NOTIFICATION_INVALID. */
    public static NotificationType fromValue(int value) {
        for (NotificationType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        // A code of 0 also lands here, since it is INVALID's own value.
        return NOTIFICATION_INVALID;
    }
}
