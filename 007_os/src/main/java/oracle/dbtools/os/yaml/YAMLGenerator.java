/*
 * Writes an OpenAPI document as YAML text, appending lines to one StringBuilder. generate writes
 * the header fields and then calls path for every verb of every command, in list order. path
 * writes the POST operation and leaves out restricted parameters. It describes the remaining
 * parameters either as one JSON body schema or as separate formData parameters, depending on
 * format. schema adds each parameter's type, description and default. Every value that comes from
 * the commands or the caller goes through quote, so it is written as a single-quoted YAML scalar.
 */
package oracle.dbtools.os.yaml;

import java.util.ArrayList;
import java.util.List;

import oracle.dbtools.os.model.OSCommand;
import oracle.dbtools.os.model.Verb;
import oracle.dbtools.os.model.parameters.BooleanParameter;
import oracle.dbtools.os.model.parameters.NumberParameter;
import oracle.dbtools.os.model.parameters.OSParameter;
import oracle.dbtools.os.model.parameters.Parameters;

/**
 * Generates the metadata catalogue of a list of commands: an OpenAPI (Swagger
 * 2.0) document in YAML with one POST operation for each verb, at
 * /command/verb
 * 
 *
 */
public class YAMLGenerator {

	/**
	 * How the parameters are sent: as form fields, or as the properties of a
	 * JSON object in the request body
	 */
	public static enum FORMAT {
		/**
		 * FORM sets consumes to application/x-www-form-urlencoded and lists each parameter as
		 * formData. JSON sets consumes to application/json and writes a single body parameter
		 * whose object schema holds the parameters.
		 */
		FORM, JSON
	};

	private final List<OSCommand> commands;
	private final FORMAT format;

	/**
	 * @param commands
	 *            the commands described, null for none
	 * @param format
	 *            how the parameters are sent
	 */
	public YAMLGenerator(List<OSCommand> commands, FORMAT format) {
		// A null list becomes an empty one, so generate still writes a valid document with "paths:
		// {}".
		this.commands = commands == null ? new ArrayList<OSCommand>() : commands;
		this.format = format;
	}

	/**
	 * @param host
	 *            host and port serving the commands
	 * @param scheme
	 *            http or https
	 * @param basePath
	 *            path the command paths are relative to
	 * @return the YAML document
	 */
	public String generate(String host, String scheme, String basePath) {
		String base = basePath;
		// One trailing slash is dropped unless the path is just "/". For example, "/rest/os/"
		// becomes "/rest/os", while "/" stays as it is.
		if (base.length() > 1 && base.endsWith("/")) {
			base = base.substring(0, base.length() - 1);
		}
		StringBuilder yaml = new StringBuilder();
		yaml.append("swagger: '2.0'\n");
		yaml.append("info:\n");
		yaml.append("  title: ").append(quote("OS commands")).append('\n');
		yaml.append("  version: '1.0'\n");
		yaml.append("host: ").append(quote(host)).append('\n');
		yaml.append("basePath: ").append(quote(base)).append('\n');
		yaml.append("schemes:\n");
		yaml.append("  - ").append(quote(scheme)).append('\n');
		// No newline is written after "paths:". The first verb adds one, and if there are no
		// verbs, " {}" completes the line as an empty mapping.
		yaml.append("paths:");
		boolean empty = true;
		for (OSCommand command : commands) {
			for (Verb verb : command.verbs) {
				yaml.append(empty ? "\n" : "");
				empty = false;
				path(yaml, command, verb);
			}
		}
		yaml.append(empty ? " {}\n" : "");
		return yaml.toString();
	}

	private void path(StringBuilder yaml, OSCommand command, Verb verb) {
		// For command greet and verb hello, the key is '/greet/hello' and the operationId is
		// 'greet_hello'.
		yaml.append("  ").append(quote("/" + command.commandName + "/" + verb.name)).append(":\n");
		yaml.append("    post:\n");
		yaml.append("      operationId: ").append(quote(command.commandName + "_" + verb.name)).append('\n');
		yaml.append("      consumes:\n");
		yaml.append("        - ").append(format == FORMAT.JSON ? "application/json" : "application/x-www-form-urlencoded").append('\n');
		// Parameters that Parameters.isRestrictedParameter reports are not described. If every
		// parameter is restricted, the parameters section is omitted entirely.
		List<OSParameter> parameters = new ArrayList<OSParameter>();
		for (OSParameter parameter : verb.parameters) {
			if (!Parameters.isRestrictedParameter(parameter.getName())) {
				parameters.add(parameter);
			}
		}
		if (!parameters.isEmpty()) {
			yaml.append("      parameters:\n");
			if (format == FORMAT.JSON) {
				yaml.append("        - name: body\n");
				yaml.append("          in: body\n");
				yaml.append("          required: true\n");
				yaml.append("          schema:\n");
				yaml.append("            type: object\n");
				// Required names are gathered while the properties are written. They are appended
				// as a list after the properties, and only when at least one parameter is
				// required.
				StringBuilder required = new StringBuilder();
				yaml.append("            properties:\n");
				for (OSParameter parameter : parameters) {
					yaml.append("              ").append(quote(parameter.getName())).append(":\n");
					schema(yaml, parameter, "                ");
					if (parameter.isRequired()) {
						required.append("              - ").append(quote(parameter.getName())).append('\n');
					}
				}
				if (required.length() > 0) {
					yaml.append("            required:\n").append(required);
				}
			} else {
				for (OSParameter parameter : parameters) {
					yaml.append("        - name: ").append(quote(parameter.getName())).append('\n');
					yaml.append("          in: formData\n");
					// Appending the boolean writes the YAML literal true or false.
					yaml.append("          required: ").append(parameter.isRequired()).append('\n');
					schema(yaml, parameter, "          ");
				}
			}
		}
		// Every operation describes the same two responses: 200 with output and 204 with none.
		yaml.append("      responses:\n");
		yaml.append("        '200':\n");
		yaml.append("          description: ").append(quote("Output of the command")).append('\n');
		yaml.append("        '204':\n");
		yaml.append("          description: ").append(quote("The command gave no output")).append('\n');
	}

	private void schema(StringBuilder yaml, OSParameter parameter, String indent) {
		String type = "string";
		// Only NumberParameter and BooleanParameter get their own schema types; any other
		// parameter is described as a string.
		if (parameter instanceof NumberParameter) {
			type = "number";
		} else if (parameter instanceof BooleanParameter) {
			type = "boolean";
		}
		yaml.append(indent).append("type: ").append(type).append('\n');
		if (parameter.getDescription() != null) {
			yaml.append(indent).append("description: ").append(quote(parameter.getDescription())).append('\n');
		}
		// A default is written only for an optional parameter whose default is not null and not
		// empty.
		if (!parameter.isRequired() && parameter.getDefaultValue() != null && parameter.getDefaultValue().length() > 0) {
			yaml.append(indent).append("default: ").append(quote(parameter.getDefaultValue())).append('\n');
		}
	}

	/**
	 * Single-quoted YAML scalar
	 */
	private static String quote(String text) {
		// Single quotes are doubled, as YAML single-quoted scalars require: it's becomes 'it''s'.
		// A null becomes ''.
		return "'" + (text == null ? "" : text.replace("'", "''")) + "'";
	}
}
