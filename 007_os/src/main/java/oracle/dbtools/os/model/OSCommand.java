package oracle.dbtools.os.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A command of the os command repository (a command block in os.xml) with
 * its verbs
 * 
 *
 */
public class OSCommand {

	/** name of the command (cname) */
	public String commandName;

	/** verbs of the command */
	public List<Verb> verbs = new ArrayList<Verb>();

	/**
	 * Locates a verb by its name
	 * 
	 * @param verbName
	 *            name of the verb
	 * @return the verb, or null when the command has no verb of that name
	 */
	public Verb matchVerb(String verbName) {
		for (Verb verb : verbs) {
			if (verb.name != null && verb.name.equals(verbName)) {
				return verb;
			}
		}
		return null;
	}
}
