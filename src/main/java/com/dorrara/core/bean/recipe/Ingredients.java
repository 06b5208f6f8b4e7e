/*
 * Serializable ingredient entry whose snake_case public fields and annotated private fields map
 * directly onto JSON keys, as the Gson SerializedName annotations show. The display helpers build
 * the ingredient-list name with any substitution in parentheses. Shopping and step text is handed
 * to IngredientTextFormatter, which receives this object as input. The wiki id is kept as a loose
 * Object and converted when read, and the cup conversion is stored as one space-separated string
 * that is split on demand. The nested ProductsBean holds purchasable products linked to the
 * ingredient.
 */
package com.dorrara.core.bean.recipe;

import com.google.gson.annotations.SerializedName;
import com.dorrara.core.util.IngredientTextFormatter;
import com.dorrara.core.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Ingredients implements Serializable {

    public String parent_id;
    public String ingredient_id;
    public String ingredient_name;
    public String substitution;
    public String plural;
    public String deal;
    public String unit;
    public int unit_id;
    public String cup_conversion;
    public String preparation;
    public List<String> preparations = new ArrayList<>();
    /**
     * Held as Object so any JSON value fits; getWiki_id expects a Double, while hasWikiRelated
     * only checks that a value is present.
     */
    public Object wiki_id;
    private List<ProductsBean> products;
    @SerializedName("display_quantity")
    private String displayQuantity;

    /**
     * Appends the substitution in parentheses with no space, so name "butter" with substitution
     * "margarine" gives "butter(margarine)". An empty or null substitution leaves the bare name.
     */
    public String getNameForIngredientList() {
        String ingredientShowText = ingredient_name;
        if (hasSubstitution()) {
            ingredientShowText += "(" + substitution + ")";
        }
        return ingredientShowText;
    }

    public boolean hasSubstitution() {
        return !StringUtil.isEmpty(substitution);
    }

    /**
     * All use of t, m and isEmbed happens inside IngredientTextFormatter, which is given this
     * ingredient.
     */
    public String getShoppingDescription(String t, String m, boolean isEmbed) {
        return IngredientTextFormatter.formatShoppingDescription(Ingredients.this, t, m, isEmbed);
    }

    /**
     * Step counterpart of getShoppingDescription; Step.getDescription calls it to fill ingredient
     * placeholders.
     */
    public String getStepDescription(String t, String m, boolean isEmbed) {
        return IngredientTextFormatter.formatStepDescription(Ingredients.this, t, m, isEmbed);
    }

    /**
     * Returns 0 when no wiki id is set, otherwise casts to Double, which throws ClassCastException
     * for any other stored type. Callers cannot tell id 0 from absence without hasWikiRelated.
     */
    public double getWiki_id() {
        if (wiki_id == null) {
            return 0;
        }
        return (Double) wiki_id;
    }

    public boolean hasWikiRelated() {
        return wiki_id != null;
    }

    public String getIngredient_id() {
        return ingredient_id;
    }

    public String getIngredient_name() {
        return ingredient_name;
    }

    public String getSubstitution() {
        return substitution;
    }

    public String getPlural() {
        return plural;
    }

    public String getUnit() {
        return unit;
    }

    public String getCup_conversion() {
        return cup_conversion;
    }

    public String getPreparation() {
        return preparation;
    }

    public String getDeal() {
        return deal;
    }

    public String getParent_id() {
        return parent_id;
    }

    public int getUnit_id() {
        return unit_id;
    }

    /**
     * True when deal contains a backslash; the Java literal holds one escaped backslash. Deal must
     * be non-null, or contains throws.
     */
    public boolean needFraction() {
        if (deal.contains("\\")) {
            return true;
        }
        return false;
    }

    /**
     * Copies the fields one by one into a new instance. The preparations list is shared with the
     * original, not copied, and products and displayQuantity are not carried over, so they are
     * null in the copy.
     */
    public Ingredients cloneIngredient() {
        Ingredients ingredients = new Ingredients();
        ingredients.ingredient_id = ingredient_id;
        ingredients.ingredient_name = ingredient_name;
        ingredients.substitution = substitution;
        ingredients.deal = deal;
        ingredients.plural = plural;
        ingredients.unit = unit;
        ingredients.cup_conversion = cup_conversion;
        ingredients.preparation = preparation;
        ingredients.preparations = preparations;
        ingredients.parent_id = parent_id;
        ingredients.unit_id = unit_id;
        ingredients.wiki_id = wiki_id;
        return ingredients;
    }

    public void setDeal(String deal) {
        this.deal = deal;
    }

    /**
     * Uses the same non-empty and contains-a-space test as getCup_conversion_split_value, so true
     * means the split yields real parts.
     */
    public boolean hasCup_conversion() {
        return !StringUtil.isEmpty(cup_conversion) && cup_conversion.contains(" ");
    }

    /**
     * Without a space, returns two empty strings. Otherwise it splits on every single space: "2
     * cups" gives ["2","cups"], "1 1/2 cups" gives three parts, and doubled spaces produce empty
     * entries.
     */
    public String[] getCup_conversion_split_value() {
        if (StringUtil.isEmpty(cup_conversion) || !cup_conversion.contains(" ")) {
            return new String[]{"", ""};
        } else {
            return cup_conversion.split(" ");
        }
    }

    public List<ProductsBean> getProducts() {
        return products;
    }

    public void setProducts(List<ProductsBean> products) {
        this.products = products;
    }

    public String getDisplayQuantity() {
        return displayQuantity;
    }

    /**
     * Serializable product tied to an ingredient: id (JSON key product_id), grocer, name, price,
     * image, sort order and weight, each with plain accessors.
     */
    public static class ProductsBean implements Serializable {
        @SerializedName("product_id")
        private String productId;
        private String grocer;
        private String name;
        private double price;
        private String image;
        private int order;
        private String weight;

        public String getGrocer() {
            return grocer;
        }

        public void setGrocer(String grocer) {
            this.grocer = grocer;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(double price) {
            this.price = price;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public int getOrder() {
            return order;
        }

        public void setOrder(int order) {
            this.order = order;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }
    }
}
