/*
 * Serializable recipe step whose description may hold ingredient placeholders of the form {@N:},
 * where N indexes this step's ingredient list. getVoiceDescriptions replaces them with ingredient
 * names, and getDescription replaces them with text from Ingredients.getStepDescription. Both fall
 * back to fullDescription when description is empty. Photo and video checks treat empty URLs as
 * absent.
 */
package com.dorrara.core.bean.recipe;

import com.google.gson.annotations.SerializedName;
import com.dorrara.core.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Step implements Serializable {

    public int id;
    public float duration;
    public String tip = "";
    public String voice = "";
    public String description = "";
    public StepVideo video;
    public ArrayList<Video> videos;
    public ArrayList<Ingredients> ingredients;
    @SerializedName("full_description")
    public String fullDescription = "";
    @SerializedName("photo_url")
    public String photoUrl = "";
    @SerializedName("appliance_instructions")
    public ArrayList<Instructions> applianceInstructions;

    public int getId() {
        return id;
    }

    public String getDescription() {
        return this.description;
    }

    public String getVoiceDescriptions() {
        String d = description;
        if (StringUtil.isEmpty(description)) {
            d = getFullDescription();
        }
        try {
            while (d.contains("{@") && d.contains(":}")) {
                String temp = d.substring(d.lastIndexOf("{"), d.lastIndexOf("}") + 1);
                String index = temp.replace("{@", "").replace(":}", "");
                int i = Integer.parseInt(index);
                String target = this.ingredients.get(i).getIngredient_name();
                d = d.replace(temp, target);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return d;
    }

    /**
     * Runs the same placeholder loop, but each placeholder becomes the step description built from
     * t, m and isEmbed for the matching entry in this step's ingredients field.
     */
    public String getDescription(String t, String m, boolean isEmbed, List<Ingredients> ins) {
        String d = description;
        if (StringUtil.isEmpty(description)) {
            d = getFullDescription();
        }
        try {
            while (d.contains("{@") && d.contains(":}")) {
                String temp = d.substring(d.lastIndexOf("{"), d.lastIndexOf("}") + 1);
                String index = temp.replace("{@", "").replace(":}", "");
                int i = Integer.parseInt(index);
                String target = this.ingredients.get(i).getStepDescription(t, m, isEmbed);
                d = d.replace(temp, target);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return d;
    }

    public String getTips() {
        return tip;
    }

    public ArrayList<Ingredients> getIngredients() {
        return ingredients;
    }

    public boolean hasStepPhoto() {
        return !StringUtil.isEmpty(photoUrl);
    }

    public float getDuration() {
        return duration;
    }

    public ArrayList<Video> getVideos() {
        return videos;
    }

    /**
     * Needs both a video object and a non-empty URL, whereas getVideoUrl returns null only when
     * the object is missing.
     */
    public boolean hasVideo() {
        return video != null && !StringUtil.isEmpty(video.getUrl());
    }

    public String getVideoUrl() {
        return video != null ? video.getUrl() : null;
    }

    public StepVideo getVideo() {
        return video;
    }

    public String getFullDescription() {
        return fullDescription;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public ArrayList<Instructions> getApplianceInstructions() {
        return applianceInstructions;
    }

    public void setApplianceInstructions(ArrayList<Instructions> applianceInstructions) {
        this.applianceInstructions = applianceInstructions;
    }
}
