package com.dorrara.dorrara.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Re-dispatches the broadcast to a fresh instance of this same class.
 */
public class CampaignTrackingReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        new CampaignTrackingReceiver().onReceive(context, intent);
    }

}
