/*
 * Plain data holder with two int and two String fields, each read and written through a matching
 * getter and setter that does no checking or conversion.
 */
package com.dorrara.core.bean.Appliances;

public class ApplianceNoticicationBody {

    private int ID;
    private String EXT_ID;
    private int T;
    private String LOCATION;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getEXT_ID() {
        return EXT_ID;
    }

    public void setEXT_ID(String EXT_ID) {
        this.EXT_ID = EXT_ID;
    }

    public int getT() {
        return T;
    }

    public void setT(int T) {
        this.T = T;
    }

    public String getLOCATION() {
        return LOCATION;
    }

    public void setLOCATION(String LOCATION) {
        this.LOCATION = LOCATION;
    }
}
