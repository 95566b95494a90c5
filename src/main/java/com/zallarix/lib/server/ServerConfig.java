package com.zallarix.lib.server;

public class ServerConfig {
    /**
     * Selects which environment's base URL buildUrl uses.
     */
    public static ServerEnvironment environment = ServerEnvironment.OUTER_TEST;
}
