package com.dorrara.dorrara.common.manager;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns an opened push's extras into the deep link the home screen follows. The payload is the
 * push's "data" JSON ({"data":{...}} or the object itself): R a recipe, W a wiki, SR a search,
 * URL a web page.
 */
public class NotificationManager {

    public static Intent fromBundle(Bundle extras) {
        // extras must not be null. Returns null when there is no "data" or none of the known keys
        // is present.
        Uri link = toLink(extras.getString("data"));
        return link == null ? null : new Intent(Intent.ACTION_VIEW, link);
    }

    private static Uri toLink(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject payload = new JSONObject(json);
            // Unwraps one level of {"data":{...}}; a payload without it is read as it is.
            if (payload.optJSONObject("data") != null) {
                payload = payload.getJSONObject("data");
            }
            // The keys are checked in this order, so a payload with both R and W links to the
            // recipe.
            if (payload.has("R")) {
                return Uri.parse("dorrara://recipe/" + payload.getInt("R"));
            } else if (payload.has("W")) {
                return Uri.parse("dorrara://wiki/" + payload.getInt("W"));
            } else if (payload.has("SR")) {
                // The builder encodes the keyword, so spaces and '&' stay inside the query value.
                return new Uri.Builder().scheme("dorrara").authority("search").appendQueryParameter("keyword", payload.getString("SR")).build();
            } else if (payload.has("URL")) {
                return Uri.parse(payload.getString("URL"));
            }
        } catch (JSONException e) {
            AppLogger.getInstance().log("NotificationManager", "unreadable push payload: " + json);
        }
        return null;
    }
}
