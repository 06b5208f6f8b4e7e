package com.dorrara.core.bean.appliance;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A connected appliance with its live state, using the snake_case keys of the Appliances bean.
 * Serializable so it can travel as the "applianceDetail" extra.
 */
public class ApplianceDetail implements Serializable {

    private int id;
    private String model;
    private String alias;
    private String location;
    /**
     * Primitive, so a missing value reads as false.
     */
    @SerializedName("is_default")
    private boolean isDefault;
    /**
     * One of initial, preheating, preheating_complete, cooking, cooking_complete, or a value
     * containing REMOTE_CONTROL_DISABLED.
     */
    @SerializedName("current_state")
    private String currentState;
    private String mode;
    /**
     * The temperature as the text sent. Read it with getTargetTempUnit for its scale.
     */
    @SerializedName("target_temp")
    private String targetTemp;
    @SerializedName("target_temp_unit")
    private String targetTempUnit;
    @SerializedName("user_id")
    private int userId;
    /**
     * The maker whose cloud relays commands to this appliance.
     */
    private String partner;
    @SerializedName("external_id")
    private String externalId;
    @SerializedName("model_image")
    private String modelImage;
    /**
     * The kind of appliance, e.g. "oven"; a recipe resource names the kind it needs.
     */
    private String type;
    /**
     * Primitive, so a missing value reads as 0.
     */
    @SerializedName("target_seconds")
    private int targetSeconds;
    private List<String> capabilities;

    public int getId() {
        return id;
    }

    public String getModel() {
        return model;
    }

    public String getAlias() {
        return alias;
    }

    public String getLocation() {
        return location;
    }

    /**
     * The name keeps the field's "is" plus the usual "is" prefix. Callers use it as it stands.
     */
    public boolean isIsDefault() {
        return isDefault;
    }

    /**
     * Changes only this object; nothing here sends it anywhere.
     */
    public void setIsDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    /**
     * Null when the key is missing, so compare with the constant first.
     */
    public String getCurrentState() {
        return currentState;
    }

    public String getMode() {
        return mode;
    }

    public String getTargetTemp() {
        return targetTemp;
    }

    public String getTargetTempUnit() {
        return targetTempUnit;
    }

    public String getPartner() {
        return partner;
    }

    public String getType() {
        return type;
    }

    public int getTargetSeconds() {
        return targetSeconds;
    }
}
