/*
 * Carries the same count and next fields as a list response, but with one typed result.
 */
package com.dorrara.core.bean.response;

public class ObjectResponse<T> extends BaseResponse {
    public T results;
}
