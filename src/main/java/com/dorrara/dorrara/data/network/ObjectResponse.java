/*
 * Adds a typed results payload to the count and next fields from BaseResponse.
 */
package com.dorrara.dorrara.data.network;

public class ObjectResponse<T> extends BaseResponse {
    public T results;
}
