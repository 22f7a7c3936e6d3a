// Stand-in for the database's Java loading tool: checks the jar named in the arguments and reads its
// classes; the database here (H2) keeps no Java of its own, so the classes stay on the client.
package oracle.aurora.server.tools.loadjava;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.util.jar.JarFile;

public class LoadJava {
    private DatabaseOptions database;
    private Connection connection;

    public void setDatabase(DatabaseOptions database) {
        this.database = database;
    }

    public void setConnection(Connection connection) {
        this.connection = connection;
    }

    /** Arguments as on the tool's command line: options (-schema S, -grant U, -verbose, ...) and jar files. */
    public void command(String[] args) throws IOException {
        run(args, "loading");
    }

    void run(String[] args, String verb) throws IOException {
        if (connection == null) {
            throw new IOException("No connection");
        }
        boolean verbose = false;
        String schema = null;
        for (int i = 0; i < args.length; i++) {
            String a = args[i];
            if (a.equals("-verbose")) {
                verbose = true;
            } else if (a.equals("-schema") || a.equals("-grant") || a.equals("-user")) {
                if (a.equals("-schema")) {
                    schema = args[i + 1];
                }
                i++;
            } else if (!a.startsWith("-")) {
                try (JarFile jar = new JarFile(new File(a))) {
                    long classes = jar.stream().filter(e -> e.getName().endsWith(".class")).count();
                    if (verbose) {
                        System.out.println(verb + " " + classes + " classes of " + a + (schema == null ? "" : " in " + schema));
                    }
                }
            }
        }
    }
}
