/*
 * Reports a click on a cookbook, carrying its id and, depending on which of the three constructors
 * is used, its name and a list of recipe picture URLs. Fields the chosen constructor does not set
 * stay null until their setters are called.
 */
package com.dorrara.core.event;

import java.util.List;

public class CookbookClickEvent {

    /**
     * Public as well as exposed through a getter and setter, so it can be read or written
     * directly.
     */
    public int cookbookID;

    private String cookBookName;

    private List<String> recipePicUrl;

    public CookbookClickEvent(int cookbookID) {
        this.cookbookID = cookbookID;
    }

    public CookbookClickEvent(int cookbookID, String cookBookName) {
        this.cookbookID = cookbookID;
        this.cookBookName = cookBookName;
    }

    public CookbookClickEvent(int cookbookID, String cookBookName, List<String> recipePicUrl) {
        this.cookbookID = cookbookID;
        this.cookBookName = cookBookName;
        // The list reference is stored as given, so later changes the sender makes to that list
        // are seen by receivers.
        this.recipePicUrl = recipePicUrl;
    }

    public int getCookbookID() {
        return cookbookID;
    }

    public void setCookbookID(int cookbookID) {
        this.cookbookID = cookbookID;
    }

    public String getCookBookName() {
        return cookBookName;
    }

    public void setCookBookName(String cookBookName) {
        this.cookBookName = cookBookName;
    }

    public List<String> getRecipePicUrl() {
        return recipePicUrl;
    }

    public void setRecipePicUrl(List<String> recipePicUrl) {
        this.recipePicUrl = recipePicUrl;
    }
}
