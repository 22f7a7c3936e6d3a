package oracle.dbtools.os;

import java.io.File;

import oracle.dbtools.common.config.GlobalConfiguration;

/**
 * Folders used by the OS command endpoint
 * 
 *
 */
public class OSDirs {

	/** setting naming the folder of the command log files */
	public static final String OS_LOGS = "os.logs";

	/**
	 * The folder the command log files are written to (os.logs, by default
	 * the temporary folder), created if missing
	 * 
	 * @return the absolute path of the folder, ending with a separator
	 */
	public static String getSafeLogPath() {
		File dir = new File(GlobalConfiguration.globalConfiguration().get(OS_LOGS, System.getProperty("java.io.tmpdir")));
		dir.mkdirs();
		String path = dir.getAbsolutePath();
		return path.endsWith(File.separator) ? path : path + File.separator;
	}

	/**
	 * Checks that a path names an existing folder
	 * 
	 * @param path
	 *            the path given as a parameter value
	 * @return true if the path is an existing folder
	 */
	public static boolean validDir(String path) {
		return path != null && new File(path).isDirectory();
	}
}
