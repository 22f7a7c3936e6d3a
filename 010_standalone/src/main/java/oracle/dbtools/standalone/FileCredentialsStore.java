/*
 * Keeps realm users in a text file with one line per user, in the form name;encoded salt and
 * hash;comma-separated groups, and caches them in a concurrent map. createUser reloads the file,
 * adds or replaces one entry, and rewrites the whole file from the cache. user(name) checks the
 * cache first and rereads the file on a miss, so users written by other processes can still be
 * found. Both paths hold the instance lock, so within one instance a reread never runs during a
 * rewrite. Instances are made only through the static realm factory.
 */
package oracle.dbtools.standalone;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import oracle.dbtools.common.util.Files;

class FileCredentialsStore implements Realm {
    private FileCredentialsStore(String name, File file) {
        this.file = file;
        this.name = name;
    }

    @Override
    public void createUser(String name, char[] credentials, String... groups) throws IOException {
        synchronized (this) {
            if (file.exists()) {
                // The reload keeps the rewrite below from dropping lines that were added to the
                // file since the last read.
                read();
            } else {
                // Creates missing parent folders so createNewFile does not fail the first time,
                // when the configuration folder is still empty.
                file.getAbsoluteFile().getParentFile().mkdirs();
                file.createNewFile();
            }
            FileUser user = user(name, credentials, groups);
            // put replaces any entry with the same name, so calling this for an existing user
            // changes that user's password and groups.
            allUsers.put(name, user);
            OutputStream out = null;
            OutputStreamWriter writer = null;
            try {
                // Opening with append set to false truncates the file, which is then rebuilt only
                // from the map, so any comment lines in the file are not kept.
                out = new BufferedOutputStream(new FileOutputStream(file, false));
                writer = new OutputStreamWriter(out, SSHA.UTF8);
                for (FileUser fileUser : allUsers.values()) {
                    write(writer, fileUser);
                }
            } finally {
                close(writer, out);
            }
        }
    }

    /**
     * Writes one line per user; for example, user admin with groups A and B gives
     * admin;<encoded>;A,B. With no groups the line ends in a bare separator.
     */
    protected void write(OutputStreamWriter writer, FileUser user) throws IOException {
        writer.append(user.getName());
        writer.append(FIELD_SEP);
        String ssha = SSHA.encode(user.getSalt(), user.getHash());
        writer.append(ssha);
        writer.append(FIELD_SEP);
        String[] grps = user.getGroups();
        if (grps != null) {
            for (int grp = 0; grp < grps.length; grp++) {
                if (grp > 0) {
                    writer.append(GROUP_SEP);
                }
                writer.append(grps[grp]);
            }
        }
        writer.append("\n");
    }

    protected FileUser user(String name, char[] credentials, String... groups) {
        // The encoder returns a pair, with the salt at index 0 and the hash at index 1.
        byte[][] saltAndHash = SSHA.encode(credentials);
        byte[] salt = saltAndHash[0];
        byte[] hash = saltAndHash[1];
        return new FileUser(name, salt, hash, groups);
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public User user(String name) {
        User user = null;
        synchronized (this) {
            user = allUsers.get(name);
            // A name that is not in the file causes a full reread on every lookup, and null is
            // returned.
            if( user == null ) {
                // not found, refresh credentials
                read();
                // and look for the user again
                user = allUsers.get(name);
            }
        }
        return user;
    }

    private void read() {
        if (file.exists()) {
            InputStream in = null;
            BufferedReader reader = null;
            try {
                in = new BufferedInputStream(Files.inputStream(file));
                reader = new BufferedReader(new InputStreamReader(in, SSHA.UTF8));
                // read into separate map before updating allUsers
                // to prevent inconsistency if there is an error
                HashMap<String, FileUser> users = new HashMap<>();
                for (String line = reader.readLine(); null != line; line = reader.readLine()) {
                    // Lines matching COMMENT are skipped. Lines with fewer than two fields are
                    // also dropped without any error.
                    if (!line.matches(COMMENT)) {
                        String[] parts = line.split(FIELD_SEP);
                        if (parts.length >= 2) {
                            String name = parts[0];
                            // A 64-byte buffer receives the decoded hash, and the return value of
                            // decode is used as the salt.
                            byte[] hash = new byte[64];
                            byte[] salt = SSHA.decode(parts[1], hash);
                            String[] groups = new String[0];
                            if (parts.length > 2) {
                                // For a line such as admin;<encoded>; the split on ";" drops the
                                // trailing empty field, so parts has two elements and groups stays
                                // empty.
                                groups = parts[2].split(GROUP_SEP);
                            }
                            users.put(name, new FileUser(name, salt, hash, groups));
                        }
                    }
                }
                // The cache is swapped only after the whole file has parsed, and users that were
                // removed from the file also disappear from the cache.
                allUsers.clear();
                allUsers.putAll(users);
            } catch (IOException e) {
                // do not update allUsers if there is an IOException
            } finally {
                close(reader, in);
            }
        }
    }

    public static Realm realm(String name, File file) {
        return new FileCredentialsStore(name, file);
    }

    //----------------------------------------------------------------------
    // Helper methods
    //----------------------------------------------------------------------
    private static void close(Closeable... closeables) {
        // Null entries are skipped because a stream may never have been opened, and close errors
        // are ignored so that every closeable still gets a close attempt.
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) { /* NOP */ }
            }
        }
    }

    //----------------------------------------------------------------------
    // Private fields
    //----------------------------------------------------------------------
    private final ConcurrentHashMap<String, FileUser> allUsers = new ConcurrentHashMap<>();
    private final File file;
    private final String name;

    /**
     * This regex matches lines whose first non-blank character is #.
     */
    private static final String COMMENT = "^\\s*#.*$";
    private static final String FIELD_SEP = ";";
    private static final String GROUP_SEP = ",";
}
