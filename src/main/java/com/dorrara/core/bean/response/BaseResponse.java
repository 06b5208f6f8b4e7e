/*
 * Holds a count and a next value shared by list and object responses.
 */
package com.dorrara.core.bean.response;

public class BaseResponse {

    public int count;
    public String next;

}
