package oracle.dbtools.os;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

import oracle.dbtools.common.util.Closeables;
import oracle.dbtools.common.util.Files;
import oracle.dbtools.common.util.StreamCopy;
import oracle.dbtools.http.errors.BadRequestException;
import oracle.dbtools.http.errors.InternalServerException;
import oracle.dbtools.http.errors.Reason;
import oracle.dbtools.os.model.Verb;
import oracle.dbtools.os.model.parameters.CustomDoubleQuotedParameter;
import oracle.dbtools.os.model.parameters.CustomSingleQuotedParameter;
import oracle.dbtools.os.model.parameters.OSParameter;
import oracle.dbtools.os.model.parameters.Parameters;
import oracle.dbtools.plugin.api.logging.Log;

import org.apache.commons.fileupload.util.Streams;

/**
 * Executes the configured command/verb
 * 
 *
 */
public class CommandExecutor {

	private final Log LOG;

	// turning off script creation
	public static final boolean CREATE_TEMP_SCRIPT = false;

	/**
	 * Default command constructor
	 * 
	 * @param log
	 *            logging object
	 */
	public CommandExecutor(Log log) {
		this.LOG = log;
	}

	/**
	 * Executes the command
	 * 
	 * @param safeVerb
	 *            safe verb object to execute
	 * @param executeType
	 *            Type of command to execute (EXEC, POST_EXEC)
	 * @param invoker
	 *            The database user invoking the command
	 * @param form
	 *            parameter values used for substitution
	 * @return OSStream containing the command results, or null when nothing
	 *         was executed
	 */
	public OSStream execute(Verb safeVerb, TYPE executeType, String invoker, Map<String, String> form) {
		String user = (invoker == null) ? "PUBLIC" : invoker;
		// execute the command
		StringBuilder safeCall = new StringBuilder("");
		Boolean isWindows = System.getProperty("os.name", "generic").toLowerCase(Locale.ENGLISH).indexOf("win") >= 0;
		String safeLogPath = "";
		String fileName = "";
		// on Windows the command runs as a list of arguments, each value within its own
		String[] windowsCall = null;

		LOG.fine("[OSC] Execute Invoker: " + invoker);

		String stream = "";

		if (safeVerb != null) {
			String exec = null;
			stream = safeVerb.stream;

			switch (executeType) {
			case EXEC:
				exec = safeVerb.exec;
				break;
			case POST_EXEC:
				exec = safeVerb.postExec;
				break;
			}

			if (isWindows) {
				windowsCall = exec.trim().split("\\s+");
			}

			LOG.fine("[OSC] To execute: " + exec);
			LOG.fine("[OSC] Extracted stream: " + stream);

			// parameters check
			for (OSParameter param : safeVerb.parameters) {

				if (Parameters.isRestrictedParameter(param.getName())) {
					continue;
				}
				
				String paramBindName = ":" + param.getName();
				String paramValue = form.get(param.getName());
				
				if (paramValue == null || "".equals(paramValue)) {
					if(param.isRequired()) {
						throw new BadRequestException(new RuntimeException("Missing parameter: " + param.getName()), new Reason[0]);
					}
				}

				if (param != null && paramValue != null && param.isValid(paramValue) && !leavesFolder(safeVerb.stream, paramBindName, paramValue)) {
					if (param instanceof CustomSingleQuotedParameter) {
						String execValue = isWindows ? paramValue : escapeSingleQuoted(paramValue);
						exec = bind(exec, windowsCall, paramBindName, "'" + execValue + "'");
						stream = stream.replace(paramBindName, "'" + paramValue + "'");
					} else if (param instanceof CustomDoubleQuotedParameter) {
						String execValue = isWindows ? paramValue : escapeDoubleQuoted(paramValue);
						exec = bind(exec, windowsCall, paramBindName, "\"" + execValue + "\"");
						stream = stream.replace(paramBindName, "\"" + paramValue + "\"");
					} else {
						String execValue = isWindows ? paramValue : quoteArgument(paramValue);
						exec = bind(exec, windowsCall, paramBindName, execValue);
						stream = stream.replace(paramBindName, paramValue);
					}
				} else {
					if(paramValue != null) {
						throw new RuntimeException("Invalid parameter value for " + param.getName());
					} else {
						if(!param.isRequired()) {
							String defaultValue = param != null && param.getDefaultValue().length() > 0 ? param.getDefaultValue() : "";
							if (param instanceof CustomSingleQuotedParameter) {
								defaultValue = "''";
							} else if (param instanceof CustomDoubleQuotedParameter) {
								defaultValue = "\"\"";
							}							
							exec = bind(exec, windowsCall, paramBindName, defaultValue);
							stream = stream.replace(paramBindName, defaultValue);
						} else {
							throw new RuntimeException("The parameter " + param.getName() + " is required.");
						}
					}
				}
			}

			safeCall.append(exec);

			if (OSProperties.osLoggingEnabled()) {
				if (safeVerb.isLoggable()) {
					safeLogPath = OSDirs.getSafeLogPath();
					if (!isWindows) {
						// $0 is bound to the log file name passed to the shell
						safeCall.append(" | tee  $0");
						fileName = safeLogPath + "ORDS_OS_" + System.currentTimeMillis() + "_" + user + "_"
								+ safeVerb.parent.commandName + "_" + safeVerb.name + ".log";
					}
				}
			}
		}

		LOG.finest("[OSC] safeCall : " + safeCall);
		
		if (!"".equals(safeCall.toString())) {
			Runtime rt = Runtime.getRuntime();
			String tentativeTempFile = "";

			try {
				LOG.finest("[OSC] isWindows " + isWindows);

				Process p;
				if (isWindows) {
					// an empty value leaves no argument, as it leaves none in the command line
					p = rt.exec(Arrays.stream(windowsCall).filter(arg -> !arg.isEmpty()).toArray(String[]::new));
				} else {
					String[] genericCall = buildLinuxCall(safeCall.toString(), fileName, CommandExecutor.CREATE_TEMP_SCRIPT);
					tentativeTempFile = genericCall[1];
					p = rt.exec(genericCall);
					LOG.finest("[OSC] Command executed");
				}

				// the output is read while the command runs, so that it never waits on a full pipe
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				ByteArrayOutputStream err = new ByteArrayOutputStream();
				Thread errReader = new Thread(() -> {
					try {
						StreamCopy.drain(p.getErrorStream(), err);
					} catch (IOException e) {
						LOG.severe(e);
					}
				});
				errReader.start();
				StreamCopy.drain(p.getInputStream(), out);
				errReader.join();
				p.waitFor();
				LOG.fine("[OSC] Command waitFor");
				LOG.fine("[OSC] exit value from command:" + p.exitValue());

				if (!"".equals(stream) && TYPE.EXEC.name().equals(executeType.name())) {
					File fs = Files.file(stream);
					if (fs.canRead() && fs.isFile()) {
						return new OSStream(Files.inputStream(fs), Boolean.TRUE, fs.getName());
					} else {
						LOG.fine("[OSC] Unable to read: " + stream);
						throw new InternalServerException();
					}
				}

				if (p.exitValue() == 0) {				
					return new OSStream(new ByteArrayInputStream(out.toByteArray()));
				} else {
					return new OSStream(new ByteArrayInputStream(err.toByteArray()));
				}
				
			} catch (IOException e) {
				LOG.severe(e);
			} catch (InterruptedException e) {
				LOG.severe(e);
			}
		}

		LOG.warning("[OSC] Returning null");
		return null;
	}

	/**
	 * Puts a value in place of a parameter in the command line and, when the
	 * command runs as a list of arguments, in each argument
	 */
	private static String bind(String exec, String[] args, String paramBindName, String value) {
		for (int i = 0; args != null && i < args.length; i++) {
			args[i] = args[i].replace(paramBindName, value);
		}
		return exec.replace(paramBindName, value);
	}

	/**
	 * Whether a value put in place of a parameter in the stream path has a
	 * parent-directory segment, taking the path out of its folder
	 */
	private static boolean leavesFolder(String stream, String paramBindName, String value) {
		return value != null && stream.contains(paramBindName) && Arrays.asList(value.split("[/\\\\]")).contains("..");
	}

	private static String escapeSingleQuoted(String value) {
		return value.replace("'", "'\\''");
	}

	private static String escapeDoubleQuoted(String value) {
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if (c == '\\' || c == '"' || c == '$' || c == '`') {
				sb.append('\\');
			}
			sb.append(c);
		}
		return sb.toString();
	}

	private static String quoteArgument(String value) {
		if (value.length() == 0) {
			return value;
		}
		return "'" + escapeSingleQuoted(value) + "'";
	}

	private String[] buildLinuxCall(String content, String logFile, boolean writeScript) {

		if (writeScript) {
			String tempFilePath = createTempScript(content.toString(), OSDirs.getSafeLogPath());
			String[] genericCall = { "/bin/sh", tempFilePath };
			return genericCall;
		} else {
			String[] genericCall = { "/bin/sh", "-c", content, logFile };
			return genericCall;
		}

	}

	/**
	 * Checks whether the given name is an existing pluggable database (or ALL)
	 * 
	 * @param tentativePDBName
	 *            name of the pluggable database
	 * @return true if the pluggable database exists or the name is ALL
	 */
	public static boolean isExistingPDB(final String tentativePDBName) {

		String[] call = { "/bin/sh", "-c", "sqlplus -s / as sysdba <<EOF\n set feedback off\nset heading off\nselect name from v\\$pdbs where con_id > 2;\nEOF" };
		Runtime rt = Runtime.getRuntime();
		String[] pdbs = null;

		try {
			Process p = rt.exec(call);
			p.waitFor();

			if (p.exitValue() == 0) {
				pdbs = Streams.asString(p.getInputStream()).split("\n");
				for (int i = 0; i < pdbs.length; i++) {
					String pdbName = pdbs[i];
					if (pdbName != null && pdbName.length() > 0) {
						if (pdbName.equals(tentativePDBName)) {
							return true;
						}
					}
				}
				if ("ALL".equals(tentativePDBName))
					return true;
				else
					return false;
			}
		} catch (IOException e) {
			throw new RuntimeException(e);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		return false;
	}

	/**
	 * Wraps the execution around a script
	 * 
	 * @param content
	 *            command content
	 * @param directory
	 *            directory in which the script file is created
	 * 
	 * @return script path
	 * 
	 */
	private String createTempScript(String content, String directory) {

		String tempFilePath = null;
		File tempFileOut = null;
		OutputStream tempOutStream = null;

		String scriptName = "ORDS_OS_TMP_" + System.currentTimeMillis() + ".sh";
		String pathSeparator = directory.endsWith("/") ? "" : "/";
		String scriptPath = directory + pathSeparator;

		tempFilePath = scriptPath + scriptName;
		String output = "#!bin/bash +x \n " + content;

		tempFileOut = Files.file(tempFilePath);

		try {
			tempOutStream = Files.outputStream(tempFileOut);
			StreamCopy.drain(StreamCopy.toInputStream(output), tempOutStream);
		} catch (IOException e) {
			LOG.severe(e);
		} finally {
			Closeables.close(tempOutStream);
		}
		return tempFilePath;
	}

	/**
	 * Phases when a command executes
	 * 
	 *
	 */
	public static enum TYPE {
		EXEC, POST_EXEC
	};

}
