package com.dorrara.core.bean.market;

/**
 * A purchasable product (GET /v3/products/). The Plus refresh reads its SKU.
 */
public class MarketProduct {
    /**
     * The bundle the product unlocks.
     */
    public int id;
    /**
     * The product's Google Play SKU.
     */
    public String sku;
}
