/*
 * Loads the JSON parser jars into the ODMRSYS schema of a database, and drops them from it, by
 * running the loadjava and dropjava tools over a given connection. doWork maps a task name to
 * steps: deploy and upgrade first drop the jars and then load them with force and resolve,
 * undeploy only drops, grant reruns loadjava without those flags, and any other name returns
 * false. Each jar path is built under the oracle.home system property and placed in a shared
 * argument array, with one tool run per jar. Failures are logged and written to the install log
 * stream.
 */
package oracle.dmt.dataminer.utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.sql.Connection;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Stream;

import oracle.aurora.server.tools.loadjava.DatabaseOptions;
import oracle.aurora.server.tools.loadjava.DropJava;
import oracle.aurora.server.tools.loadjava.LoadJava;
import oracle.ide.Context;

/**
 * For Loading JSON parser into the database with Embedded Java (OJVM)
 */
public class InstallJSONSchemaGen {
    static final Logger log = Logger.getLogger("InstallJSONSchemaGen");
    private Connection _conn = null;
    /**
     * The grantee passed after "-grant"; the constructor fixes it to PUBLIC.
     */
    private String _contextUser = null;
    private Context _context = null;
    private BufferedOutputStream loggingBos;

    public static String[] getJarFiles() {
        final String separator = "/";
        String oracleHome  = System.getProperty("oracle.home");
        String basePath = oracleHome + separator + "sqldeveloper" + separator +
                "extensions" + separator + "oracle.dmt.dataminer" + separator + "lib";
        String modulesPath = oracleHome  + separator + "modules";
        // jars are loaded in the order listed
        return replaceSeperator(new String[]{ 
                                modulesPath + separator + "org.glassfish.javax.json.jar",
                                basePath + separator + "JSONSchemaGenerator.jar" });        
    }
    
    /**
     * Legacy jars that are dropped from the database along with the current ones
     * @return
     */
    public static String[] getLegacyJarFiles() {
        final String separator = "/";
        String basePath = System.getProperty("oracle.home") + separator + "sqldeveloper" + separator +
                "extensions" + separator + "oracle.dmt.dataminer" + separator + "lib";
        return replaceSeperator(new String[]{ 
                                basePath + separator + "javax.json.jar"});
    }
    
    /**
     * Replace both slash and backslash with the platform file separator
     * @param paths
     * @return
     */
    private static String[] replaceSeperator(final String[] paths){
      for(int i=0; i<paths.length; i++){
        // Both replacements run, so a path with mixed separators ends up with only the platform
        // one: lib/a\b.jar becomes lib\a\b.jar on Windows. The array is changed in place, and the
        // same array is returned.
        paths[i]=paths[i].replace("/", File.separator);
        paths[i]=paths[i].replace("\\", File.separator);
      }
      return paths;
    }
    
    /**
     * Return just the File's Name part of the full path
     */
    protected String getFileName(String urlPath) {
      int slashIndex = urlPath.lastIndexOf("/");
      int backslashIndex = urlPath.lastIndexOf("\\");
      // Takes whichever separator comes last, so C:\lib/x.jar and /lib\x.jar both give x.jar; a
      // name with no separator is returned as it is.
      int bestIndex = (slashIndex > backslashIndex ? slashIndex : backslashIndex);
      
      if (bestIndex > -1) {
        urlPath = urlPath.substring(bestIndex + 1);
      }
      return (urlPath);
    }
    
    public InstallJSONSchemaGen(Connection connection, Context context, final BufferedOutputStream loggingBos) {
        _conn = connection;
        _contextUser = "PUBLIC";
        _context = context;
        this.loggingBos = loggingBos;
    }

    public boolean doWork(final String tasks) {
        if ("DeployJSONParser".equals(tasks)) {
            // The drop result is ignored; dropJava returns true in every case, so only the load
            // decides the outcome.
            dropJava(_conn);
            return loadJava(_conn, _contextUser, true);
        }else if("UndeployJSONParser".equals(tasks)){
            return dropJava(_conn);
        }else if ("GrantJSONParser".equals(tasks)) {
            // Runs loadjava with the shorter argument list, which leaves out "-force" and
            // "-resolve" but still grants to the context user.
            return loadJava(_conn, _contextUser, false);
        } else if ("UpgradeJSONParser".equals(tasks)) {
            // Upgrade takes the same steps as deploy.
            dropJava(_conn);
            return loadJava(_conn, _contextUser, true);
        } else {
            return false;
        }
    }

    private boolean loadJava(Connection conn, String usr, boolean deployToDatabase) {
      boolean success = true;
      try {
        // Both lists from getLoadJavaArguments hold the placeholder at index 4, which is why the
        // index below is fixed and not computed.
        String[] args = getLoadJavaArguments(usr, deployToDatabase);
        String[] jarFilenames = getJarFiles();
        
        // position of the "filename" placeholder
        int fileArgIndex = 4;
        LoadJava java = null;
        for (String fileName : jarFilenames) {
            File jarfile = new File(fileName);
            args[fileArgIndex] = jarfile.getAbsolutePath();
            // A new LoadJava and a new options object are made for each jar, while the argument
            // array is reused with only the file slot replaced.
            java = new LoadJava();
            LoadJavaDatabaseOptions database = new LoadJavaDatabaseOptions();
            java.setDatabase(database);
            java.setConnection(conn);
            java.command(args);
        }

      } catch (Exception e) {
        // An exception from any jar ends the loop, so later jars in the list are not loaded and
        // false is returned.
        success = false;
        log.log(Level.SEVERE, "Unexpected Failure: {0}", e.getLocalizedMessage());
        ConfigUtils.writeToInstallLog(loggingBos, e.getLocalizedMessage());
      }
      return(success);
    }

    /**
     * Return the arguments to Load Java into the DB via LoadJava
     * @param usr
     * @param deployToDatabase is true if we are deploying the jars to DB for the first time (or as part of an upgrade)
     * @return 
     */
    protected String[] getLoadJavaArguments(String usr, boolean deployToDatabase) {
      String[] args = null;
      if (deployToDatabase) {
        // Used for first deploy and for upgrade: "-force" and "-resolve" are added after the file
        // name.
        args = new String[] { "-schema", 
                                       "ODMRSYS", 
                                       "-thin", 
                                       "-verbose", 
                                       "filename",
                                       "-force",
                                       "-resolve",
                                       "-grant", 
                                       usr };
      } else {
        args = new String[] { "-schema", 
                                       "ODMRSYS", 
                                       "-thin", 
                                       "-verbose", 
                                       "filename",
                                       "-grant", 
                                       usr };
      }
      return args;
    }

    private boolean dropJava(Connection conn) {
      try {
        String[] args = new String[] { "-schema", 
                                       "ODMRSYS", 
                                       "-thin", 
                                       "filename" };
          String[] jarFilenames = getJarFiles();
          
          String[] legacyJarFileNames = getLegacyJarFiles();
          
          jarFilenames = Stream.concat(Arrays.stream(jarFilenames), Arrays.stream(legacyJarFileNames)).toArray(String[]::new);
          // In this list the file name is the last argument, at index 3.
          int fileArgIndex = args.length - 1;
          
          for (String fileName : jarFilenames) {
            File jarfile = new File(fileName);
            // Only jars present on the local disk are dropped; a current or legacy jar that is
            // missing is skipped.
            if(jarfile.exists()){                  
                args[fileArgIndex] = jarfile.getAbsolutePath();
                DropJava java = new DropJava();
                LoadJavaDatabaseOptions database = new LoadJavaDatabaseOptions();
                java.setDatabase(database);
                java.setConnection(conn);
                java.command(args);
            }           
        }
      } catch (Exception e) {
        log.log(Level.SEVERE, "Unexpected Failure: {0}", e.getLocalizedMessage());
          ConfigUtils.writeToInstallLog(loggingBos, e.getLocalizedMessage());
      }
        // Returns true whether or not a drop failed; failures show up only in the logs.
        return(true);
    }
    /**
     * Extends DatabaseOptions so that we can override getDriver()
     */
    public final class LoadJavaDatabaseOptions extends DatabaseOptions {

        /**
         * @return The driver used to connect to the database, always "thin".
         */
        public String getDriver() {
            // Matches the "-thin" flag in every argument list built in this class.
            return ("thin");
        }
    }
}
