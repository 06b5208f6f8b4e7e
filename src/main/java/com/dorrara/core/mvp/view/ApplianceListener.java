package com.dorrara.core.mvp.view;

import com.dorrara.core.bean.appliance.ApplianceDetail;

/**
 * Receives an appliance's detail as the server reports it.
 */
public interface ApplianceListener {

    /**
     * The detail as the server sent it; a failed request goes to onError.
     */
    void onApplianceDetail(ApplianceDetail detail);

    void onError(Throwable e);
}
