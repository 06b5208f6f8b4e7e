package com.dorrara.core.bean.market;

/**
 * A purchasable product (GET /v3/products/). Empty type; nothing reads its fields yet.
 */
public class MarketProduct {
}
