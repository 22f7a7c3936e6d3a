package oracle.dbtools.plugin.api.cmdline;

import java.util.Map;

/**
 * A command run from the command line. The class carries a
 * {@link oracle.dbtools.plugin.api.cmdline.annotations.Command} annotation naming the command and
 * its arguments.
 */
public interface CommandProvider {
    /**
     * Run the command.
     * @param values the value of each declared argument, keyed by the argument's name, of the
     * argument's declared type
     */
    void execute(Map<String, Object> values) throws Exception;
}
