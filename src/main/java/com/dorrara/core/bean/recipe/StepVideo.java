package com.dorrara.core.bean.recipe;

import java.io.Serializable;

/**
 * The looping video of a step (the step's "video" object).
 */
public class StepVideo implements Serializable {

    /**
     * Null when the step's video object has no url.
     */
    private String url;

    public String getUrl() {
        return url;
    }
}
