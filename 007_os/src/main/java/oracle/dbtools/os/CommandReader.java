/*
 * Reads the OS command configuration, an XML file named by the os.cmds setting, into OSCommand
 * objects. Each command holds Verb objects carrying the command line, an optional stream file and
 * post-exec command, an output type, a loggable flag and parameters. parse walks the command, verb
 * and parameter elements, then appends a built-in internal command with clean and version verbs.
 * searchCommand parses the file again on each call and returns the first command whose name
 * matches. Parse failures become a null list, so callers simply find no command.
 */
package oracle.dbtools.os;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import oracle.dbtools.common.app.Version;
import oracle.dbtools.common.config.GlobalConfiguration;
import oracle.dbtools.common.util.Closeables;
import oracle.dbtools.common.util.Files;
import oracle.dbtools.common.util.XPaths;
import oracle.dbtools.os.model.OSCommand;
import oracle.dbtools.os.model.Verb;
import oracle.dbtools.os.model.parameters.OSParameter;
import oracle.dbtools.os.model.parameters.Parameters;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Module capable of reading command configurations from the REST os command
 * repository (ex. os.xml)
 * 
 *
 */
public class CommandReader {

	/** command node in os.xml */
	private static final String COMMAND = "command";
	/** cname node in os.xml */
	private static final String COMMAND_NAME = "cname";
	/** verb node in os.xml */
	private static final String VERB = "verb";
	/** name node in os.xml */
	private static final String VERB_NAME = "name";
	/** exec node in os.xml */
	private static final String EXEC = "exec";
	/** postexec node in os.xml */
	private static final String POSTEXEC = "postexec";
	/** stream node in os.xml */
	private static final String STREAM = "stream";
	/** parameter node in os.xml */
	private static final String PARAMETER = "parameter";
	/** pname node in os.xml */
	private static final String PARAMETER_NAME = "pname";
	/** type node in os.xml */
	private static final String PARAMETER_TYPE = "type";
	/** description node in os.xml */
	private static final String PARAMETER_DESCRIPTION = "description";
	/** default node in os.xml */
	private static final String PARAMETER_DEFAULT_VALUE = "default";
	/** loggable node in os.xml */
	private static final String LOGGABLE = "loggable";
	/** pattern node in os.xml */
	private static final String PATTERN = "pattern";
	/** required node in os.xml */
	private static final String REQUIRED = "required";

	/**
	 * Locates a command by its configured name
	 * 
	 * @param command
	 *            the command name to be located
	 * @return a command object representing the XML block
	 */
	public static OSCommand searchCommand(String command) {
		return searchCommand(command, null);
	}

    /**
     * Locates a command by its configured name
     *
     * @param command
     *            the command name to be located
     * @param path to command
     * @return a command object representing the XML block
     */
    public static OSCommand searchCommand(String command, String path) {
        final CommandReader reader = new CommandReader();
        List<OSCommand> clist;
        if (path != null) {
            clist = reader.getCommands(path);
        } else {
            clist = reader.getCommands();
        }

        if (clist != null) {
            // Names are compared exactly and case-sensitively, and the first match wins. Because
            // built-in commands come last, a configured command named internal hides the built-in
            // one.
            for (OSCommand cmd : clist) {
                if (cmd.commandName.equals(command)) {
                    return cmd;
                }
            }
        }
        return null;
    }

	/**
	 * Returns the list of configured commands
	 * 
	 * @return list of commands
	 */
	public List<OSCommand> getCommands() {
		// Falls back to ~/.ords/os.xml when os.cmds is not set.
		return getCommands(GlobalConfiguration.globalConfiguration().get(
				"os.cmds", "~/.ords/os.xml"));
	}

	/**
	 * Returns the list of configured commands
	 * 
	 * @param path of the configuration file
	 * @return list of commands
	 */
	public List<OSCommand> getCommands(String path) {
		// Any failure is printed and yields null. This includes a missing cname, name, exec, pname
		// or type element, where item(0) is null and getTextContent throws.
		try {
			return parse(path);
		} catch (Exception e) {
			// Ignore invalid configuration
			e.printStackTrace();
		}
		return null;
	}

	private List<OSCommand> parse(String path) throws SAXException,
			ParserConfigurationException {

		final File commandFile = Files.file(path);
		InputStream commandStream = null;
		Document doc = null;
		final List<OSCommand> commands = new ArrayList<OSCommand>();

		try {

			commandStream = Files.inputStream(commandFile);
			doc = XPaths.parse(commandStream);
			// getElementsByTagName matches descendants at any depth in document order, so each
			// lookup below takes the first match, not only a direct child.
			NodeList cmds = doc.getElementsByTagName(COMMAND);

			for (int i = 0; i < cmds.getLength(); i++) {

				Node cmd = cmds.item(i);
				OSCommand currentCommand = new OSCommand();

				if (Node.ELEMENT_NODE == cmd.getNodeType()) {
					Element elem = (Element) cmd;
					String cname = elem.getElementsByTagName(COMMAND_NAME)
							.item(0).getTextContent();
					currentCommand.commandName = cname;
					NodeList verbs = elem.getElementsByTagName(VERB);

					for (int j = 0; j < verbs.getLength(); j++) {
						Node tentativeVerb = verbs.item(j);
						if (Node.ELEMENT_NODE == tentativeVerb.getNodeType()) {
							Element verb = (Element) tentativeVerb;
							Verb currentVerb = new Verb();
							// The output attribute is matched case-insensitively. JSON, XML and
							// DYNAMIC are recognised, and anything else, including an absent
							// attribute (empty string), means TEXT.
							String output = verb.getAttribute("output");
							Types type = Types.TEXT; 
							if("JSON".equalsIgnoreCase(output)) {
								type = Types.JSON;
							} else if("XML".equalsIgnoreCase(output)) {
								type = Types.XML;
							}  else if("DYNAMIC".equalsIgnoreCase(output)) {
								type = Types.DYNAMIC;
							}					
							
							String name = verb.getElementsByTagName(VERB_NAME)
									.item(0).getTextContent();
							String exec = verb.getElementsByTagName(EXEC)
									.item(0).getTextContent();
							String stream = "";
							String postExec = "";

							// stream and postexec are assigned only when present. CommandExecutor
							// replaces binds in stream and runs postexec in the POST_EXEC phase.
							NodeList streamList = verb
									.getElementsByTagName(STREAM);
							if (streamList.getLength() > 0) {
								stream = streamList.item(0).getTextContent();
								currentVerb.stream = stream;
							}

							NodeList execList = verb
									.getElementsByTagName(POSTEXEC);
							if (execList.getLength() > 0) {
								postExec = execList.item(0).getTextContent();
								currentVerb.postExec = postExec;
							}

							currentVerb.name = name;
							currentVerb.exec = exec;
							currentVerb.parent = currentCommand;
							currentVerb.type = type;
							// default
							currentVerb.loggable = true;
							
							// specific
							NodeList loggableList = 
								verb.getElementsByTagName(LOGGABLE);
							
							// Logging defaults to on. A loggable element turns it off unless its
							// text is "true" in any case, so "yes" counts as false.
							if (loggableList.getLength() > 0) {
								String loggableOption = 
									loggableList.item(0).getTextContent();
								currentVerb.loggable = Boolean.parseBoolean(loggableOption);
							}
							
							// The verb is added first, and the same object then receives its
							// parameters.
							currentCommand.verbs.add(currentVerb);

							NodeList parameters = verb
									.getElementsByTagName(PARAMETER);
							for (int k = 0; k < parameters.getLength(); k++) {
								Node tentativeParameter = parameters.item(k);
								if (Node.ELEMENT_NODE == tentativeParameter
										.getNodeType()) {
									Element xmlParameter = (Element) tentativeParameter;

									String parameterName = xmlParameter
											.getElementsByTagName(PARAMETER_NAME)
											.item(0).getTextContent();

									String rawType = xmlParameter
											.getElementsByTagName(
													PARAMETER_TYPE).item(0)
											.getTextContent();

									// A missing description falls back to the parameter name, a
									// missing default or pattern stays null, and a missing
									// required element means false.
									String defaultValue = null;
									NodeList defaultValueList = xmlParameter
											.getElementsByTagName(PARAMETER_DEFAULT_VALUE);
									if (defaultValueList.getLength() > 0) {
										defaultValue = defaultValueList.item(0)
												.getTextContent();
									}

									String description = null;
									NodeList descriptionList = xmlParameter
											.getElementsByTagName(PARAMETER_DESCRIPTION);
									if (descriptionList.getLength() > 0) {
										description = descriptionList.item(0)
												.getTextContent();
									} else {
										description = parameterName;
									}

									String patternValue = null;
									NodeList patternValueList = xmlParameter
											.getElementsByTagName(PATTERN);
									if (patternValueList.getLength() > 0) {
										patternValue = patternValueList.item(0)
												.getTextContent();
									}

									String requiredVal = null;
									NodeList requiredValList = xmlParameter
											.getElementsByTagName(REQUIRED);
									if (requiredValList.getLength() > 0) {
										requiredVal = requiredValList.item(0)
												.getTextContent();
									} else {
										requiredVal = "false";  // not required
									}									
									
									// CommandExecutor checks the class of this object to choose
									// single-quoted, double-quoted or plain binding.
									OSParameter parameter = Parameters
											.createParameter(parameterName,
													rawType, description,
													defaultValue, patternValue, 
													Boolean.parseBoolean(requiredVal));

									currentVerb.parameters.add(parameter);
								}
							}
						}
					}
				}
				// A command is added even when it has no verbs.
				commands.add(currentCommand);
			}
		} catch (IOException e) {
			// The exception is rethrown unchecked and reaches getCommands, which prints it and
			// returns null. The stream is closed either way.
			e.printStackTrace();
			throw new RuntimeException(e);
		} finally {
			Closeables.close(commandStream);
		}

		addInternalCommands(commands);

		return commands;
	}

	/**
	 * Inject built-in ords commands
	 * 
	 * @param commands
	 *            list the built-in commands are added to
	 */
	private void addInternalCommands(List<OSCommand> commands) {

		OSCommand cmd = new OSCommand();
		cmd.commandName = "internal";

		Verb cleanVerb = new Verb();
		cleanVerb.name = "clean";
		
		cleanVerb.exec = "echo Logging is disabled";
		// With OS logging on, clean deletes the ORDS_OS_*.log files that CommandExecutor names and
		// writes in the safe log directory. Otherwise it only echoes a notice.
		if (OSProperties.osLoggingEnabled()) {
			cleanVerb.exec = "cd " + OSDirs.getSafeLogPath() + "; rm -v ORDS_OS_*.log";
		}

		cleanVerb.parent = cmd;

		Verb verionVerb = new Verb();
		verionVerb.name = "version";
		// Reports the running application's version through echo.
		verionVerb.exec = "echo "
				+ Version.INSTANCE.getVersion();
		verionVerb.parent = cmd;

		cmd.verbs.add(cleanVerb);
		cmd.verbs.add(verionVerb);

		commands.add(cmd);
	}

}
