package oracle.dbtools.os.model;

import java.util.ArrayList;
import java.util.List;

import oracle.dbtools.os.Types;
import oracle.dbtools.os.model.parameters.OSParameter;

/**
 * A verb of a command (a verb block in os.xml): the shell command line to
 * execute, with :name placeholders for its parameters
 * 
 *
 */
public class Verb {

	/** name of the verb */
	public String name;

	/** command line executed */
	public String exec;

	/** command line executed when the handler goes out of scope, empty if none */
	public String postExec = "";

	/** file returned instead of the output, empty if none */
	public String stream = "";

	/** the command the verb belongs to */
	public OSCommand parent;

	/** declared output type */
	public Types type = Types.TEXT;

	/** whether the output may be written to the log files */
	public boolean loggable;

	/** parameters of the command line */
	public List<OSParameter> parameters = new ArrayList<OSParameter>();

	public boolean isLoggable() {
		return loggable;
	}
}
