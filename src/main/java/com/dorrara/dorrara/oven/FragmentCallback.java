package com.dorrara.dorrara.oven;

import com.dorrara.core.bean.appliance.ApplianceDetail;

/**
 * What the oven-control fragments ask of their host: switch to another fragment by code, finish
 * with a result, and keep the appliance they work on.
 */
public interface FragmentCallback {

    /**
     * Codes: 0 preview, 1 all appliances, 2 cooking (sends the command), 3 error, 4 message, 5 idle,
     * 6 status, 7 confirm stop.
     */
    void showFragment(int whichToShow, OvenCommand... args);

    /**
     * Ends the oven screen; flags[0] skips cook assist, flags[1] stops auto cook.
     */
    void finishWithResult(boolean resultOK, boolean... flags);

    /**
     * CookingFragment calls this only with a record whose id matches the current appliance.
     */
    void setAppliance(ApplianceDetail appliance);

    /**
     * A fresh detail of the appliance, as the status screen read it.
     */
    void notifyDetail(ApplianceDetail detail);

    /**
     * What a fragment hands to the next one: a code (for the message screen: 2 sent, 4 preheat
     * complete, 5 cooking complete, 7 stop sent) and, for the error screen, the server's retrofit
     * Response.
     */
    class OvenCommand {
        /**
         * What the code means depends on the screen it is handed to.
         */
        public int code;
        /**
         * Typed as Object. On a refused command, CookingFragment puts a retrofit
         * Response<ResponseBody> here.
         */
        public Object response;

        public OvenCommand(int code) {
            this.code = code;
        }
    }
}
