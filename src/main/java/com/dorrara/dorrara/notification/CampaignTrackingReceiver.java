package com.dorrara.dorrara.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorrara.dorrara.analytics.Analytics;

/**
 * Receives Play's INSTALL_REFERRER broadcast and forwards its referrer to the app's analytics.
 */
public class CampaignTrackingReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        if (referrer != null && !referrer.isEmpty()) {
            Analytics.getInstance().trackInstallReferrer(referrer);
        }
    }

}
