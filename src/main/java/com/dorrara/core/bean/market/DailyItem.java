/*
 * Describes one day cell in a daily sequence by comparing its currentDay with the activeDay. The
 * show methods compute their answers from the two days and do not read the boolean fields of the
 * same names.
 */
package com.dorrara.core.bean.market;

public class DailyItem {

    public DailyItem(int activeDay, int currentDay) {
        this.activeDay = activeDay;
        this.currentDay = currentDay;
    }

    public int activeDay;
    public int currentDay;
    public boolean showTopSpace;
    public boolean showTopBasicSpace;

    public boolean showTopSpace() {
        // Day 7 never gets the space. Otherwise only days after the active day do: with activeDay
        // 3, day 5 gives true, while day 3 and day 2 give false.
        if (currentDay == 7) {
            return false;
        }
        if (currentDay == activeDay) {
            return false;
        } else if (currentDay > activeDay) {
            return true;
        } else {
            return false;
        }
    }


    public boolean showTopBasicSpace() {
        if (currentDay == 7) {
            return false;
        }
        return true;
    }

    public boolean showConnectLine() {
        // Only the cell whose day equals the active day gets the line.
        if (currentDay == activeDay) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        // Prints the stored boolean fields, which may differ from what the show methods compute.
        return "DailyItem{" +
                "activeDay=" + activeDay +
                ", currentDay=" + currentDay +
                ", showTopSpace=" + showTopSpace +
                ", showTopBasicSpace=" + showTopBasicSpace +
                '}';
    }
}
