package com.dorrara.core.bean.recipe;

import java.io.Serializable;

/**
 * A suggested recipe, from the recipe's "suggested" list or the suggestions endpoint.
 */
public class RecipeSuggest implements Serializable {

    private int id;
    private String name;
    private String cover_pic_url;
    private Owner owner;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCover_pic_url() {
        return cover_pic_url;
    }

    /**
     * Never null: like Recipe.getOwner, a missing owner gives a fresh empty Owner, since
     * MightLikeFragment reads it without a check.
     */
    public Owner getOwner() {
        // A fresh Owner each call, so changes made to it are lost.
        return owner == null ? new Owner() : owner;
    }
}
