/*
 * Wraps one url read from a response; with no setter, only deserialization fills it.
 */
package com.dorrara.core.bean.user;

public class PhotoResponse {

    private String url;

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "PhotoResponse{" +
                "url='" + url + '\'' +
                '}';
    }
}
