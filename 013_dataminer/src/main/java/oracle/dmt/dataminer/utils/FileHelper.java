/*
 * Reads a classpath resource into one string, and checks whether a file name has exactly one dot
 * that is not leading. loadFile joins the lines with '\n', so any original line endings become
 * '\n' and the text ends with one whenever it is non-empty.
 */
package oracle.dmt.dataminer.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dmt.dataminer.exception.DataMinerException;

public class FileHelper {
    private final static Logger theLogger = Logger.getLogger(FileHelper.class.getName());
    
    private FileHelper() {}
    
    public static String loadFile(String xmlfileName) {
        BufferedReader bufReader = null;
        StringBuilder sb = new StringBuilder(500); // default capacity is 16 ! increasing it to 500
        try {
            String line = null;
            // A name without a leading slash is resolved relative to this class's package.
            URL xURL = FileHelper.class.getResource(xmlfileName);
            if (xURL == null) {
                throw new DataMinerException("Unable to access file: " + xmlfileName);
            }
            bufReader = new BufferedReader(new InputStreamReader(xURL.openStream()));
            while ((line = bufReader.readLine()) != null) {
                sb.append(line);
                sb.append('\n');
            }
        } catch (IOException ex) {
            // The read error is logged, and the text read so far, possibly empty, is returned
            // instead of failing.
            theLogger.log(Level.SEVERE, ex.getMessage(), ex);
        } finally {
            try {
                if (bufReader != null) {
                    bufReader.close();
                }
            } catch (IOException iex) {
                theLogger.log(Level.SEVERE, iex.getMessage(), iex);
            }
        }

        return sb.toString();
    }

    /**
     * Check whether fileName have a name and suffix. Do not allow hidden files without suffix for example: do not allow .project e.g. do not allow .hidden.project
     * @param fileName
     * @return
     */
    public static boolean isFileNameWithSuffix(String fileName){
      final String DOT = ".";
      
      if(fileName==null){
        return false;
      }
      if(fileName.startsWith(DOT)){
        return false;
      }
      int index = 0;
      int lastIndex=0;
      int dotCount=0;
      // Counts every dot: "model.xml" gives 1 and passes, while "a.b.xml" gives 2 and "readme"
      // gives 0, and both are rejected.
      while((index= fileName.indexOf(DOT, lastIndex))>=0){
        lastIndex=index + DOT.length();
        dotCount++;
      }
      if(dotCount == 1){
        return true;
      }
      return false;
    }
}
