// Stand-in for the Tapjoy Connect SDK (an ad service, not served here): only the members the app
// calls. No Tapjoy server is contacted.
package com.tapjoy;

import android.util.Log;

/**
 * Stand-in Tapjoy connection: one shared instance that logs each completed action id locally
 * instead of reporting it to Tapjoy.
 */
public class TapjoyConnect {

    private static final String TAG = "TapjoyConnect";

    private static TapjoyConnect instance;

    private TapjoyConnect() {
    }

    public static synchronized TapjoyConnect getTapjoyConnectInstance() {
        if (instance == null) {
            instance = new TapjoyConnect();
        }
        return instance;
    }

    /** Records that the user completed this pay-per-action; it is only logged here. */
    public void actionComplete(String actionId) {
        Log.i(TAG, "actionComplete (stand-in, not sent): " + actionId);
    }
}
