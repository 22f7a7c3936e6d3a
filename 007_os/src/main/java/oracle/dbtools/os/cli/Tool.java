/*
 * Holds one configured tool's path, name and command file; both lookups pass commandsFile to
 * CommandReader on each call, caching nothing here.
 */
package oracle.dbtools.os.cli;

import java.util.List;

import oracle.dbtools.os.CommandReader;
import oracle.dbtools.os.model.OSCommand;

public class Tool  {
	
	
	String path;
	String name;
	String commandsFile;
	
	
	public OSCommand getCommand(String command) {
		return CommandReader.searchCommand(command, commandsFile);
	}
	
	public List<OSCommand> getCommands() {
		return new CommandReader().getCommands(commandsFile);
	}
}
