package com.dorrara.core.bean.recipe;

import java.io.Serializable;

/**
 * An action video of a step (one entry of the step's "videos" array); the action text labels its
 * button.
 */
public class Video implements Serializable {

    /**
     * Text of the button; null when missing.
     */
    private String action;
    private String url;

    public String getAction() {
        return action;
    }

    public String getUrl() {
        return url;
    }
}
