/*
 * Describes one recipe for sale. Its counts and price are exposed as strings for display, and Gson
 * accepts two JSON spellings for the like and comment counts.
 */
package com.dorrara.core.bean.market;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MarketRecipe implements Serializable {
    public int id;
    public String name;

    public int price;

    @SerializedName("cover_pic_url")
    public String coverPicUrl;

    /**
     * Gson reads either num_like or num_likes into this field but always writes it as num_like;
     * num_comment works the same way below.
     */
    @SerializedName(value = "num_like", alternate = {"num_likes"})
    public int numLike;

    @SerializedName(value = "num_comment", alternate = {"num_comments"})
    public int numComment;

    public String getLikeCount() {
        return numLike + "";
    }

    public String getCommentCount() {
        return numComment + "";
    }

    public String getPrice() {
        return price + "";
    }

    @Override
    public String toString() {
        return "MarketRecipe{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", cover_pic_url='" + coverPicUrl + '\'' +
                ", num_like=" + numLike +
                ", num_comment=" + numComment +
                ", price=" + price +
                '}';
    }
}
