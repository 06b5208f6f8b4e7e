package com.dorrara.dorrara.common.manager;

import android.content.Intent;

/**
 * Tells app links (a VIEW intent with a web or app URL) from other launches.
 */
public class AppLinkHelper {

    public static boolean hasAppLinkData(Intent intent) {
        return intent != null && Intent.ACTION_VIEW.equals(intent.getAction()) && intent.getData() != null;
    }
}
