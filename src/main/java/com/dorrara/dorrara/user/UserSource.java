package com.dorrara.dorrara.user;

/**
 * Where a user's JSON comes from, which decides the key its id is under: a push payload names it
 * "U".
 */
public enum UserSource {
    /**
     * UserRepository.parseUser reads the id from under this key.
     */
    NOTIFICATION("U");

    private final String idKey;

    UserSource(String idKey) {
        this.idKey = idKey;
    }

    public String getIdKey() {
        return idKey;
    }
}
