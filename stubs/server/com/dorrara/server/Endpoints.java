package com.dorrara.server;

/**
 * The endpoints the app's jobs call, each answering from the store.
 */
class Endpoints {

    static void register(StandInServer server) {
        // Unit conversion tables (core/bean/units/Tables)
        server.route("GET", "v3/get_tabs/", r -> StandInServer.Reply.ok(server.store.get("tables")));
    }
}
