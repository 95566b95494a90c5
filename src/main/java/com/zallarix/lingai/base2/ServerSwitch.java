/*
 * Holds the environment that the requests and the database choice read, and pushes it into the
 * library's ServerConfig; setting the lingai.server system property selects LOCAL, otherwise
 * INTERNET.
 */
package com.zallarix.lingai.base2;

import com.zallarix.lib.log.LogHelper;
import com.zallarix.lib.server.ServerConfig;

public class ServerSwitch {

	public static ServerEnvironment environment = System.getProperty("lingai.server") == null
			? ServerEnvironment.INTERNET : ServerEnvironment.LOCAL;

	static {
		// Runs after the field initializer above, so it sees the chosen environment; if
		// environment is assigned later, applyEnvironment must be called again.
		applyEnvironment();
	}

	public static void reset() {
	}

	public static void release() {
	}

	public static void applyEnvironment() {
		switch (environment) {
		case TEST_INSIDE:
			ServerConfig.environment = com.zallarix.lib.server.ServerEnvironment.INNER_TEST;
			break;
		case TEST_OUTSIDE:
			ServerConfig.environment = com.zallarix.lib.server.ServerEnvironment.OUTER_TEST;
			break;
		// INTERNET also switches LogHelper off, and no other case turns it back on.
		case INTERNET:
			ServerConfig.environment = com.zallarix.lib.server.ServerEnvironment.OFFICAL;
			LogHelper.setEnabled(false);
			break;
		case LOCAL:
			ServerConfig.environment = com.zallarix.lib.server.ServerEnvironment.LOCAL;
			break;
		}
	}

	public static boolean isTestOutside() {
		return environment == ServerEnvironment.TEST_OUTSIDE;
	}
}
