package com.dorrara.core.bean.market;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Lists what a purchase returned: recipe items, each with an id and a name read from recipe_name,
 * and bundle items, each with an id and a title.
 */
public class PurchaseResult {
    public List<RecipeItem> recipes;
    public List<BundleItem> bundles;

    public static class RecipeItem {
        public int id;
        @SerializedName("recipe_name")
        public String recipeName;

        @Override
        public String toString() {
            return "RecipeItem{" +
                    "id=" + id +
                    ", recipeName='" + recipeName + '\'' +
                    '}';
        }
    }

    public static class BundleItem {
        public int id;
        public String title;

        @Override
        public String toString() {
            return "BundleItem{" +
                    "id=" + id +
                    ", title='" + title + '\'' +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "PurchaseResult{" +
                "recipes=" + recipes +
                ", bundles=" + bundles +
                '}';
    }
}
