/*
 * Uses LOCAL when the lingai.server system property is set, otherwise OUTER_TEST.
 */
package com.zallarix.lib.server;

public class ServerConfig {
    public static ServerEnvironment environment = System.getProperty("lingai.server") == null
            ? ServerEnvironment.OUTER_TEST : ServerEnvironment.LOCAL;
}
