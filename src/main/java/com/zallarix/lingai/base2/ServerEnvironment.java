package com.zallarix.lingai.base2;

public enum ServerEnvironment {
	INTERNET("api.appsite.example/", 10802, "n.appsite.example/api/", "wy.appsite.example/"),
	TEST_OUTSIDE("client.appsite-test.example/", 10802, "n.appsite.example:9999/api/", "appsite-test.example:8099/"),
	TEST_INSIDE("192.168.181.34:10801/", 10802, "192.168.181.34:9999/api/", "192.168.181.34:8025/"),
	/** the stand-ins on this machine: -Dlingai.server=host:port, the chat socket on the next port (README) */
	LOCAL(System.getProperty("lingai.server", "127.0.0.1:8080"));

	private String baseUrl;
	private String wyUrl;
	private int port;
	private String apiUrl;

	ServerEnvironment(String baseUrl, int port, String apiUrl, String wyUrl) {
		this.baseUrl = "http://" + baseUrl;
		this.port = port;
		this.apiUrl = "http://" + apiUrl;
		this.wyUrl = "http://" + wyUrl;
	}

	ServerEnvironment(String local) {
		this(local + "/", Integer.parseInt(local.substring(local.lastIndexOf(':') + 1)) + 1, local + "/api/", local + "/wy/");
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public String getApiUrl() {
		return apiUrl;
	}

	public String getWyUrl() {
		return wyUrl;
	}

	public int getPort() {
		return port;
	}
}
