package oracle.dbtools.standalone;

/**
 * A user of the {@link FileCredentialsStore}: the name, the salt and salted hash of the password,
 * and the groups.
 */
class FileUser implements User {
    FileUser(String name, byte[] salt, byte[] hash, String[] groups) {
        this.name = name;
        this.salt = salt;
        this.hash = hash;
        this.groups = groups;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String[] getGroups() {
        return groups;
    }

    byte[] getSalt() {
        return salt;
    }

    byte[] getHash() {
        return hash;
    }

    private final String name;
    private final byte[] salt;
    private final byte[] hash;
    private final String[] groups;
}
