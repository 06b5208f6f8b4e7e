/*
 * Describes a cookbook change. The two constructors fill separate fields: one sets a type code,
 * the other a cookbook id with a new name.
 */
package com.dorrara.core.event;

public class UpdateCookbookEvent {

    public static final int UPDATE_ADD_RECIPE = 1;
    public static final int UPDATE_NEW_COOKBOOK = 2;

    public int cookbookID;
    public String newName;
    private int type;

    public UpdateCookbookEvent(int type) {
        this.type = type;
    }

    /**
     * Type stays 0 here, matching neither UPDATE constant, so getType on this form returns 0.
     */
    public UpdateCookbookEvent(int cookbookID, String newName) {
        this.cookbookID = cookbookID;
        this.newName = newName;
    }

    public int getCookbookID() {
        return cookbookID;
    }

    public void setCookbookID(int cookbookID) {
        this.cookbookID = cookbookID;
    }

    public String getNewName() {
        return newName;
    }

    public void setNewName(String newName) {
        this.newName = newName;
    }

    public int getType (){
        return this.type;
    }
}
