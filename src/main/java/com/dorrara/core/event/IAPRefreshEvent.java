/*
 * Reports a purchase-state refresh: whether it succeeded, and which of the three REFRESH_TYPE
 * codes describes it.
 */
package com.dorrara.core.event;

public class IAPRefreshEvent {
    public static final int REFRESH_TYPE_APP_START = 0;
    public static final int REFRESH_TYPE_APP_FOREGROUND = 1;
    public static final int REFRESH_TYPE_NO_SKU = 2;
    private int refreshType;
    private boolean isRefreshSuccess;

    /**
     * By default, a successful refresh at app start.
     */
    public IAPRefreshEvent() {
        this(true, IAPRefreshEvent.REFRESH_TYPE_APP_START);
    }

    public IAPRefreshEvent(boolean isRefreshSuccess, int refreshType) {
        this.refreshType = refreshType;
        this.isRefreshSuccess = isRefreshSuccess;
    }

    public int getRefreshType() {
        return refreshType;
    }

    public void setRefreshType(int refreshType) {
        this.refreshType = refreshType;
    }

    public boolean isRefreshSuccess() {
        return isRefreshSuccess;
    }

    public void setRefreshSuccess(boolean refreshSuccess) {
        isRefreshSuccess = refreshSuccess;
    }

    @Override
    public String toString() {
        // Prints only the refresh type; the success flag is left out.
        return "IAPRefreshEvent{" +
                "refreshType=" + refreshType +
                '}';
    }
}
