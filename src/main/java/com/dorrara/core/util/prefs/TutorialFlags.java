package com.dorrara.core.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorrara.core.bean.EntityConst;
import com.dorrara.core.AppState;

/**
 * The one-time tips of the app, kept on the device ("tutorial_flags" preferences, which a log out
 * keeps): a flag is true while its tip is still to be shown, and turned off once it has been.
 */
public class TutorialFlags {

    /**
     * The instance holds no state; each flag is read from preferences on every call.
     */
    private static final TutorialFlags INSTANCE = new TutorialFlags();

    public static TutorialFlags getInstance() {
        return INSTANCE;
    }

    /**
     * Cooking mode's oven tips: tap Send, tap the oven status.
     */
    public RecipeTutorial getRecipeTutorial() {
        // A new, stateless object on each call.
        return new RecipeTutorial();
    }

    /**
     * The preview's "add to" tip.
     */
    public Flag addToTutorial() {
        return new Flag(EntityConst.SP.FIRST_SHOW_ADD_TO_CHOICE);
    }

    /**
     * One tip's flag.
     */
    public static class Flag {
        private final String key;

        Flag(String key) {
            this.key = key;
        }

        public boolean isEnabled() {
            // Defaults to true, so a tip that was never recorded is shown.
            return preferences().getBoolean(key, true);
        }

        public void setEnabled(boolean enabled) {
            // Written in the background, but visible to the next read at once.
            preferences().edit().putBoolean(key, enabled).apply();
        }
    }

    public static class RecipeTutorial {

        /**
         * True while the Send tip is still to be shown. Pass false to setSendTipShown once it has
         * been shown.
         */
        public boolean isSendTipShown() {
            return new Flag(EntityConst.SP.FIRST_TAP_APPLIANCE_SEND).isEnabled();
        }

        public void setSendTipShown(boolean show) {
            new Flag(EntityConst.SP.FIRST_TAP_APPLIANCE_SEND).setEnabled(show);
        }

        /**
         * True while the oven-status tip is still to be shown.
         */
        public boolean isStatusTipShown() {
            return new Flag(EntityConst.SP.FIRST_TAP_APPLIANCE_STATUS).isEnabled();
        }

        public void setStatusTipShown(boolean show) {
            new Flag(EntityConst.SP.FIRST_TAP_APPLIANCE_STATUS).setEnabled(show);
        }
    }

    private static SharedPreferences preferences() {
        // This file is separate from other preferences, and a log out keeps it.
        return AppState.getInstance().context.getSharedPreferences("tutorial_flags", Context.MODE_PRIVATE);
    }
}
