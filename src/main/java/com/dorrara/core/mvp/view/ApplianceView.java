package com.dorrara.core.mvp.view;

import com.dorrara.core.bean.appliance.ApplianceDetail;

/**
 * A screen showing an appliance's current state.
 */
public interface ApplianceView {

    /**
     * Called with each detail to show; failures go to showError.
     */
    void showApplianceState(ApplianceDetail detail);

    void showError(Throwable error);
}
