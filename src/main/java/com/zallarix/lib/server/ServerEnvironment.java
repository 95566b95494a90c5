/*
 * Server base URLs for each environment; LOCAL reads its host and port from the lingai.server
 * system property when the enum loads.
 */
package com.zallarix.lib.server;

public enum ServerEnvironment {
    OFFICAL("http://common.service.example"),
    OUTER_TEST("http://203.0.113.25:8921"),
    INNER_TEST("http://203.0.113.57:8921"),
    /** the stand-ins on this machine: -Dlingai.server=host:port (README) */
    LOCAL("http://" + System.getProperty("lingai.server", "127.0.0.1:8080"));

    protected final String baseUrl;

    private ServerEnvironment(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String buildUrl(String path) {
        // The path is appended as given with no separator, so it must carry its own leading slash.
        return this.baseUrl + path;
    }
}
