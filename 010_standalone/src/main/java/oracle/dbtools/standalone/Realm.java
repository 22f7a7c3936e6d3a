package oracle.dbtools.standalone;

import java.io.IOException;

/**
 * A named store of users, each with a credential and the groups (roles) it belongs to.
 */
interface Realm {
    /**
     * Add a user, or replace the password and groups of an existing user of the same name.
     * @param name the user name
     * @param credentials the password in clear
     * @param groups the groups the user belongs to
     */
    void createUser(String name, char[] credentials, String... groups) throws IOException;

    /**
     * @return the name of the realm
     */
    String name();

    /**
     * @param name the user name
     * @return the user, or null if the realm holds no user of that name
     */
    User user(String name);
}
