package oracle.dmt.dataminer.navigator.net;

import java.net.URL;

import oracle.ide.net.URLFactory;

public class DMURLFormatHelper {
  public DMURLFormatHelper() {
  }

  /**
   *
   * @param name Format: <connection>
   * @return dm://<connection>
   */
  public static URL getURL(String name) {
    return URLFactory.newURL(DMURLFileSystemHelper.getProtocol(), name);
  }

  /**
   *
   * @param url Format: dm://<name>/<project>/<workflow>
   * @return <name>
   */
  public static String getConnectionName(URL url){
    String name = null;
    String path = url.getPath();
    // The name is the text before the first '/', e.g. "c/p/w" gives "c". An empty path gives null.
    int endIdx = path.indexOf("/");
    if (endIdx == -1) {
      if (path.isEmpty()) {
        return null;
      }
      name = path;
    } else {
      name = path.substring(0, endIdx);
    }

    return name;
  }

  /**
   *
   * @param url Format: dm://<name>/<project>/<workflow>!<nodename>
   * @return dm://<name>/<project>/<workflow>
   */
  public static URL getWorkflowURL(URL url){
    String path = url.getPath();
    // The path needs at least two '/', otherwise the result is null. Everything from a third '/'
    // on is cut, e.g. "c/p/w/x" gives "c/p/w", while "c/p/w!n" is kept whole.
    int endIdx = path.indexOf("/", 0);
    if (endIdx == -1) {
      return null;
    }
    endIdx = path.indexOf("/", endIdx + 1);
    if (endIdx == -1) {
      return null;
    }
    endIdx = path.indexOf("/", endIdx + 1);
    if (endIdx != -1) {
      path = path.substring(0, endIdx);
    }
    return URLFactory.newURL(DMURLFileSystemHelper.getProtocol(), path);
  }

  /**
   *
   * @param url1 Format: dm://<name>/<project>/<workflow>
   * @param url2 Format: dm://<name2>/<project2>/<workflow2>
   * @return true if <name> equals <name2>
   */
  public static boolean isSameConnection(URL url1, URL url2){
    // The connection name of url1 is dereferenced, so url1 must have a non-empty path.
    if (DMURLFormatHelper.getConnectionName(url1).equals(DMURLFormatHelper.getConnectionName(url2))){
      return true;
    }
    return false;
  }
}
