package com.dorrara.core.event;

/**
 * Result of adding a recipe to the meal plan, posted on the EventBus. result 0 is success; the
 * show-page type says which page shows it (a task id, or 2/3 for the message-box variants).
 */
public class AddMealPlanEvent {

    /**
     * Only result is set at construction; the other fields stay null or 0 until their setters run.
     */
    private final int result;
    private String planDate;
    private String planName;
    private int showPageType;

    public AddMealPlanEvent(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }

    public String getPlanDate() {
        return planDate;
    }

    public void setPlanDate(String planDate) {
        this.planDate = planDate;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public int getShowPageType() {
        return showPageType;
    }

    public void setShowPageType(int showPageType) {
        this.showPageType = showPageType;
    }

    @Override
    public String toString() {
        // For logging; an unset date or name prints as 'null'.
        return "AddMealPlanEvent{result=" + result + ", planDate='" + planDate + "', planName='" + planName
                + "', showPageType=" + showPageType + '}';
    }
}
