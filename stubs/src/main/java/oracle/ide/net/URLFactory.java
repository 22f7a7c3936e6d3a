// Stand-in for the IDE host's API: makes URLs, also of protocols the JDK does not know (such URLs
// name things and are never read).
package oracle.ide.net;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class URLFactory {
  /** The protocols made here; IdeURLStreamHandlerProvider serves them to java.net.URL. */
  private static final Set<String> protocols = ConcurrentHashMap.newKeySet();

  /** A handler for names: compares URLs by their text and opens nothing. */
  static final URLStreamHandler HANDLER = new URLStreamHandler() {
    protected URLConnection openConnection(URL u) throws IOException {
      throw new IOException("No content behind " + u);
    }

    protected boolean equals(URL a, URL b) {
      return a.toExternalForm().equals(b.toExternalForm());
    }

    protected int hashCode(URL u) {
      return u.toExternalForm().hashCode();
    }
  };

  private URLFactory() {
  }

  static void addProtocol(String protocol) {
    protocols.add(protocol);
  }

  static boolean isKnown(String protocol) {
    return protocols.contains(protocol);
  }

  private static boolean jdkKnows(String protocol) {
    return "file".equals(protocol) || "http".equals(protocol) || "https".equals(protocol) || "jar".equals(protocol)
      || "ftp".equals(protocol) || "jrt".equals(protocol) || "mailto".equals(protocol);
  }

  private static URL make(String protocol, String host, int port, String path) {
    try {
      if (jdkKnows(protocol)) {
        return new URL(protocol, host, port, path);
      }
      addProtocol(protocol);
      return new URL(protocol, host, port, path, HANDLER);
    } catch (MalformedURLException e) {
      throw new IllegalArgumentException(e);
    }
  }

  /** protocol:path, e.g. newURL("dm", "conn/project"). */
  public static URL newURL(String protocol, String path) {
    return make(protocol, null, -1, path);
  }

  /** The entry named relativeSpec inside the directory URL. */
  public static URL newURL(URL directory, String relativeSpec) {
    String path = directory.getPath();
    if (!path.isEmpty() && !path.endsWith("/")) {
      path += "/";
    }
    return replacePath(directory, path + relativeSpec);
  }

  public static URL newFileURL(String path) {
    try {
      return new File(path).toURI().toURL();
    } catch (MalformedURLException e) {
      throw new IllegalArgumentException(e);
    }
  }

  static URL replacePath(URL url, String path) {
    return make(url.getProtocol(), url.getHost() == null || url.getHost().isEmpty() ? null : url.getHost(),
                url.getPort(), path);
  }
}
