/*
 * Models one recipe in an individual search reply, with Gson mapping the capitalized JSON keys.
 * getHours and getMinutes split totalTime into hours and minutes for display.
 */
package com.dorrara.core.bean.market;

import com.google.gson.annotations.SerializedName;

public class IndividualSearch {
    public int id;
    @SerializedName("Name")
    public String name;
    @SerializedName("Price")
    public int price;
    @SerializedName("TotalTime")
    public int totalTime;
    @SerializedName("CoverPicURL")
    public String coverPicURL;

    private static final int MINUTES_PER_HOUR = 60;
    private static final int SECONDS_PER_MINUTE = 60;

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price + "";
    }

    public String getCoverPicURL() {
        return coverPicURL;
    }

    public int getHours() {
        // falls back to 900 seconds when no total time is set
        int time = totalTime == 0 ? 900 : totalTime;
        // totalTime is divided by 60 twice: with 5400, 5400/60/60 gives 1 hour. The 900 default
        // gives 0 hours.
        return time / MINUTES_PER_HOUR / SECONDS_PER_MINUTE;
    }

    public int getMinutes() {
        int time = totalTime == 0 ? 900 : totalTime;
        // The time is converted to whole minutes and then reduced modulo 60. With 5400, 90 % 60
        // gives 30; with the 900 default it gives 15.
        return (time / MINUTES_PER_HOUR) % SECONDS_PER_MINUTE;
    }

    @Override
    public String toString() {
        return "IndividualSearch{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", price=" + price +
                ", totalTime=" + totalTime +
                ", coverPicURL='" + coverPicURL + '\'' +
                '}';
    }
}
