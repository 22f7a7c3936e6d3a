package oracle.dbtools.standalone;

/**
 * A user of a {@link Realm}.
 */
interface User {
    /**
     * @return the user name
     */
    String getName();

    /**
     * @return the groups (roles) the user belongs to
     */
    String[] getGroups();
}
