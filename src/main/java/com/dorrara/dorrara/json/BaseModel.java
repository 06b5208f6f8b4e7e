package com.dorrara.dorrara.json;

import com.google.gson.Gson;

/**
 * Base of the models read from JSON: Gson fills an instance of the subclass.
 */
public class BaseModel {

    public Object fromJsonToObject(String json) {
        // getClass() makes Gson fill the runtime subclass, not a bare BaseModel.
        return new Gson().fromJson(json, getClass());
    }
}
