/*
 * Callback that receives two string lists once an add-to-cart call completes.
 */
package com.dorrara.dorrara.react.shoppinglist;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public interface IGrocerAddToCartCallBack {
    @Keep
    void addToCartResult(List<String> addFailed, List<String> addSucceed);
}
