// Stand-in for the IDE host's API: file system operations on URLs, done by the helper registered
// for the URL's protocol.
package oracle.ide.net;

import java.io.IOException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class URLFileSystem {
  private static final URLFileSystemHelper DEFAULT = new URLFileSystemHelper();
  private static final Map<String, URLFileSystemHelper> helpers = new ConcurrentHashMap<String, URLFileSystemHelper>();

  private URLFileSystem() {
  }

  public static void addHelper(String protocol, URLFileSystemHelper helper) {
    helpers.put(protocol, helper);
    URLFactory.addProtocol(protocol);
  }

  private static URLFileSystemHelper helper(URL url) {
    URLFileSystemHelper h = helpers.get(url.getProtocol());
    return h != null ? h : DEFAULT;
  }

  public static String getPlatformPathName(URL url) {
    return helper(url).getPlatformPathName(url);
  }

  public static String getFileName(URL url) {
    return helper(url).getFileName(url);
  }

  public static String getName(URL url) {
    return helper(url).getName(url);
  }

  public static String getSuffix(URL url) {
    return helper(url).getSuffix(url);
  }

  public static URL getParent(URL url) {
    return helper(url).getParent(url);
  }

  public static boolean exists(URL url) {
    return helper(url).exists(url);
  }

  public static boolean isReadOnly(URL url) {
    return helper(url).isReadOnly(url);
  }

  public static void rename(URL url, URL toUrl) throws IOException {
    helper(url).rename(url, toUrl);
  }

  /** The URL with the old suffix at the end of its path replaced by the new one. */
  public static URL convertSuffix(URL url, String oldSuffix, String newSuffix) {
    String path = url.getPath();
    if (oldSuffix != null && path.endsWith(oldSuffix)) {
      path = path.substring(0, path.length() - oldSuffix.length());
    }
    return URLFactory.replacePath(url, path + newSuffix);
  }
}
