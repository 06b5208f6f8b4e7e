/*
 * Adds a typed results list; toString prints only that list and throws when results is null.
 */
package com.dorrara.core.bean.response;

import java.util.List;

public class ListResponse<T> extends BaseResponse {

    public List<T> results;

    @Override
    public String toString() {
        return results.toString();
    }
}
