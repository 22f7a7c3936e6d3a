// Stand-in for the IDE's database connection provider helpers: the shared password prompter.
package oracle.dbtools.connections.db;

public class DatabaseProviderHelper {
    private static final PasswordPrompter PROMPTER = new PasswordPrompter();

    public static PasswordPrompter getPasswordPrompter() {
        return PROMPTER;
    }
}
