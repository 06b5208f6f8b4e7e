/*
 * Records a market receipt by its id, type and platform.
 */
package com.dorrara.core.bean.market;

public class MarketReceipt {
    public int id;
    public String type;
    public String platform;
}
