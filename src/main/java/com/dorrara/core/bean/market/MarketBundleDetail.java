/*
 * Holds a market bundle's detail: its id, title, image URLs, price and the MarketRecipe entries it
 * contains.
 */
package com.dorrara.core.bean.market;

import java.io.Serializable;
import java.util.List;

public class MarketBundleDetail implements Serializable {

    public int id;
    public String title;

    public List<String> images;
    public int price;
    public List<MarketRecipe> recipes;

    @Override
    public String toString() {
        return "MarketBundleDetail{" +
                "id=" + id +
                ", title='" + title + '\'' +
                ", images=" + images +
                ", price=" + price +
                ", recipes=" + recipes +
                '}';
    }
}
