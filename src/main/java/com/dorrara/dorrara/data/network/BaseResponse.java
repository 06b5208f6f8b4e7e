/*
 * Holds the count and next fields that ObjectResponse inherits alongside its typed results.
 */
package com.dorrara.dorrara.data.network;

public class BaseResponse {
    public int count;
    public String next;
}
