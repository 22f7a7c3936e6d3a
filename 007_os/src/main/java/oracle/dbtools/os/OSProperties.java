package oracle.dbtools.os;

import oracle.dbtools.common.config.GlobalConfiguration;

/**
 * Settings of the OS command endpoint
 * 
 *
 */
public class OSProperties {

	/** setting that turns on logging of command output to files */
	public static final String OS_LOGGING = "os.logging";

	/**
	 * Whether the output of each command is also written to a log file
	 * (os.logging, off by default)
	 * 
	 * @return true when command output is logged
	 */
	public static boolean osLoggingEnabled() {
		return Boolean.parseBoolean(GlobalConfiguration.globalConfiguration().get(OS_LOGGING, "false"));
	}
}
