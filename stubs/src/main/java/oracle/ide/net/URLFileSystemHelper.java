// Stand-in for the IDE host's API: the file system operations on the URLs of one protocol; this
// base works on the URL's path, and on files for file URLs.
package oracle.ide.net;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;

public class URLFileSystemHelper {
  private static File file(URL url) {
    return "file".equals(url.getProtocol()) ? new File(url.getPath()) : null;
  }

  public String getPlatformPathName(URL url) {
    File f = file(url);
    return f != null ? f.getPath() : url.getPath();
  }

  /** The last segment of the path. */
  public String getFileName(URL url) {
    String path = url.getPath();
    if (path.endsWith("/")) {
      path = path.substring(0, path.length() - 1);
    }
    return path.substring(path.lastIndexOf('/') + 1);
  }

  /** The file name without its suffix. */
  public String getName(URL url) {
    String name = getFileName(url);
    int dot = name.lastIndexOf('.');
    return dot > 0 ? name.substring(0, dot) : name;
  }

  /** The suffix of the file name with its dot, or "" when it has none. */
  public String getSuffix(URL url) {
    String name = getFileName(url);
    int dot = name.lastIndexOf('.');
    return dot >= 0 ? name.substring(dot) : "";
  }

  public URL getParent(URL url) {
    String path = url.getPath();
    if (path.endsWith("/")) {
      path = path.substring(0, path.length() - 1);
    }
    int slash = path.lastIndexOf('/');
    return slash <= 0 ? null : URLFactory.replacePath(url, path.substring(0, slash));
  }

  public boolean exists(URL url) {
    File f = file(url);
    return f != null ? f.exists() : NodeFactory.find(url) != null;
  }

  public boolean isReadOnly(URL url) {
    File f = file(url);
    return f != null && f.exists() && !f.canWrite();
  }

  public void rename(URL url, URL toUrl) throws IOException {
    File f = file(url);
    if (f != null && !f.renameTo(file(toUrl))) {
      throw new IOException("Cannot rename " + url + " to " + toUrl);
    }
    Node node = NodeFactory.find(url);
    if (node != null) {
      node.setURL(toUrl);
    }
  }
}
