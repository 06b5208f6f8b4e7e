/*
 * Data holder for one appliance record: ids, owner user_id, partner, model and model_image, alias,
 * type, location, a default flag, current_state, mode, target_temp with its unit, target_seconds
 * and a list of capability strings. Every field is private and reached through a getter and setter
 * pair with no validation or conversion, so a getter returns exactly what was last set. The
 * default flag has two accessor pairs over the one field, and toString dumps every field into one
 * string.
 */
package com.dorrara.core.bean.Appliances;

import java.util.List;

public class Appliances {

    /**
     * Primitive fields start at 0 or false and object fields at null until a setter runs, so an
     * unset id and an id of 0 look the same to callers.
     */
    private int id;
    private int user_id;
    private String partner;
    private String external_id;
    private String model;
    private String model_image;
    private String alias;
    private String type;
    private String location;
    private boolean is_default;
    private String current_state;
    private String mode;
    /**
     * target_temp and its unit are kept as text, unlike the int target_seconds, so a caller that
     * needs a number must parse it.
     */
    private String target_temp;
    private String target_temp_unit;
    private int target_seconds;
    /**
     * setCapabilities keeps the list reference it is given and getCapabilities returns that same
     * reference, so a change made to the list through either side shows up in this object.
     */
    private List<String> capabilities;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public String getExternal_id() {
        return external_id;
    }

    public void setExternal_id(String external_id) {
        this.external_id = external_id;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getModel_image() {
        return model_image;
    }

    public void setModel_image(String model_image) {
        this.model_image = model_image;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public boolean isIs_default() {
        return is_default;
    }

    public void setIs_default(boolean is_default) {
        this.is_default = is_default;
    }
    /**
     * Second accessor pair over the same is_default field; a write through setDefaultX or
     * setIs_default changes what both isDefaultX and isIs_default return.
     */
    @Deprecated
    public boolean isDefaultX() {
        return is_default;
    }

    @Deprecated
    public void setDefaultX(boolean is_default) {
        this.is_default = is_default;
    }

    public String getCurrent_state() {
        return current_state;
    }

    public void setCurrent_state(String current_state) {
        this.current_state = current_state;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getTarget_temp() {
        return target_temp;
    }

    public void setTarget_temp(String target_temp) {
        this.target_temp = target_temp;
    }

    public String getTarget_temp_unit() {
        return target_temp_unit;
    }

    public void setTarget_temp_unit(String target_temp_unit) {
        this.target_temp_unit = target_temp_unit;
    }

    public int getTarget_seconds() {
        return target_seconds;
    }

    public void setTarget_seconds(int target_seconds) {
        this.target_seconds = target_seconds;
    }

    public List<String> getCapabilities() {
        return capabilities;
    }

    public void setCapabilities(List<String> capabilities) {
        this.capabilities = capabilities;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order; user_id is printed under the label userId, and
        // null strings or a null list print as null.
        return "Appliances{" +
                "id=" + id +
                ", userId=" + user_id +
                ", partner='" + partner + '\'' +
                ", external_id='" + external_id + '\'' +
                ", model='" + model + '\'' +
                ", model_image='" + model_image + '\'' +
                ", alias='" + alias + '\'' +
                ", type='" + type + '\'' +
                ", location='" + location + '\'' +
                ", is_default=" + is_default +
                ", current_state='" + current_state + '\'' +
                ", mode='" + mode + '\'' +
                ", target_temp='" + target_temp + '\'' +
                ", target_temp_unit='" + target_temp_unit + '\'' +
                ", target_seconds=" + target_seconds +
                ", capabilities=" + capabilities +
                '}';
    }
}
