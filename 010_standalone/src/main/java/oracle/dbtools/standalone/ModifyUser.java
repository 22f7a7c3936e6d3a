/*
 * Provides the command-line "user" command, which adds or updates an entry in the credentials file
 * in the configuration folder through the file-backed realm. execute takes the user name and roles
 * from the parsed arguments. It then asks on the console for a password twice until it gets a
 * non-blank pair that matches, and passes that password to the realm. createUsers writes a list of
 * entries without prompting. Both methods log the user and the file path on success, and they log
 * an IOException rather than throwing it.
 */
package oracle.dbtools.standalone;

import java.io.Console;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

import oracle.dbtools.common.app.Version;
import oracle.dbtools.common.util.Log;
import oracle.dbtools.common.util.Passwords;
import oracle.dbtools.plugin.api.cmdline.CommandProvider;
import oracle.dbtools.plugin.api.cmdline.annotations.Argument;
import oracle.dbtools.plugin.api.cmdline.annotations.Command;
import oracle.dbtools.plugin.api.di.annotations.Provides;
import oracle.dbtools.plugin.api.i18n.annotations.TranslatableText;

/**
 * Add or update an entry in the credentials file, stored in SSHA format
 * by the file credential store implementation.
 *
 */

@Provides
@Command(name = "user", description = @TranslatableText(type = StandaloneMessages.class, id = "MODIFYUSER"), arguments = {@Argument(name = "user", description = @TranslatableText(type = StandaloneMessages.class, id = "USER")),
    @Argument(name = "roles", type = String[].class, description = @TranslatableText(type = StandaloneMessages.class, id = "ROLES"))})
public class ModifyUser implements CommandProvider {
    
    @Inject
    ModifyUser(@Named("conf-folder") File conf) {
        this.conf = conf;
    }

    @Override
    public void execute(Map<String, Object> values) throws Exception {
        File home = this.conf;
        String userName = (String) values.get("user");
        String[] roles = (String[]) values.get("roles");
        Console c = System.console();
        // System.console() is null when there is no interactive terminal, so the command stops
        // before it reads or writes the credentials file.
        if (c == null) {
            throw new IllegalStateException(StandaloneMessages.getString("NEEDCONSOLE"));
        }
        
        File securityCredentials = new File(home, CREDENTIALS);
        // Every user shares one credentials file named CREDENTIALS inside the configuration
        // folder.
        Realm realm = realm(securityCredentials);
        char[] credential = readPassword(c, userName);
        try {
            realm.createUser(userName, credential, roles);
            // say it out loud
            LOG.info(StandaloneMessages.format("CREATEDUSER", userName, securityCredentials.getAbsolutePath()));
        } catch (IOException e) {
            // A failed write is logged and not rethrown, so the command itself still returns
            // normally.
            LOG.severe(e);
        }
    }
    
    // Each entry must have at least three elements: a name, a password string, and a single role.
    // Because each createUser call rewrites the file, users before a failing entry stay saved, and
    // the loop stops at the first IOException.
    public static void createUsers(File home, List<String[]> users) {
        File securityCredentials = new File(home, CREDENTIALS);
        Realm realm = realm(securityCredentials);
        char[] passwd = null;
        try {
            for (String[] userInfo : users) {
                String userName = userInfo[0];
                // The first character of the second element is dropped before the rest is passed
                // to Passwords.comingIn.
                String tmpPasswd = Passwords.comingIn(userInfo[1].substring(1));
                passwd = tmpPasswd.toCharArray();
                String[] roles = { userInfo[2] };
                realm.createUser(userName, passwd, roles);
                // say it out loud
                LOG.info(StandaloneMessages.format("CREATEDUSER", userName, securityCredentials.getAbsolutePath()));
            }
        } catch (IOException e) {
            LOG.severe(e);
        } finally {
            if (passwd != null) {
                // clear password from memory
                Arrays.fill(passwd, ' ');
            }
        }
    }
    
    //----------------------------------------------------------------------
    // Implementation
    //----------------------------------------------------------------------
    static Realm realm(File securityCredentials) {
        // Every realm built here has the same name, which is the product name followed by "
        // Manager".
        return FileCredentialsStore.realm(APEX_REALM, securityCredentials);
    }

    //----------------------------------------------------------------------
    // Private fields
    //----------------------------------------------------------------------
    private static final String APEX_REALM = Version.INSTANCE.getProductName() +" Manager";
    private final File conf;
    static final String CREDENTIALS = "credentials";
    
    // Returns true for a zero-length array too, because the loop body never runs; for example, "
    // \t" also gives true.
    private static boolean isEmpty(char[] text) {
        boolean isWhitespace = true;
        for( int i=0; i < text.length; i++ ) {
            if( !Character.isWhitespace( text[i] ) ) {
                isWhitespace = false;
                break;
            }
        }
        return isWhitespace;
    }

    // Repeats until two entries match exactly. A blank first entry starts the loop over without
    // asking for confirmation.
    private static char[] readPassword(Console c, String username) {
        char[] first = new char[0];
        boolean match = false;
        while( !match ) {
            first = c.readPassword(StandaloneMessages.format("ENTERPASSWORD", username));
            // end of stream on the console leaves no way to read a password
            if( first == null ) {
                throw new IllegalStateException(StandaloneMessages.getString("NEEDCONSOLE"));
            }
            // reject empty or whitespace-only passwords
            if( isEmpty(first) ) {
                c.format(StandaloneMessages.getString("PASSWORDMAKEUP") + "\n");
                continue;
            }
            
            char[] second = c.readPassword(StandaloneMessages.format("PASSWORDCONFIRM", username));
            if( second == null ) {
                throw new IllegalStateException(StandaloneMessages.getString("NEEDCONSOLE"));
            }
            // require an exact match, the password is never trimmed
            match = Arrays.equals(first, second);
            if( !match ) {
                c.format(StandaloneMessages.getString("PASSWORDDONOTMATCH") + "\n");
            }
            // The confirmation copy is blanked every round; the first array is returned to the
            // caller.
            Arrays.fill(second, ' ');
        }
        return first;
    }
    
    private static final Log LOG = Log.get(ModifyUser.class);
}
