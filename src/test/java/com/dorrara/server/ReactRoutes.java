package com.dorrara.server;

/**
 * Adds the React Native screens' endpoints (ReactEndpoints) to a running stand-in server, for
 * tests run before Endpoints.register calls ReactEndpoints.register itself.
 */
public final class ReactRoutes {

    private ReactRoutes() {
    }

    public static void register(StandInServer server) {
        ReactEndpoints.register(server);
    }
}
