// Stand-in for the IDE host's API: the IDE's text encoding.
package oracle.ide.util;

public final class IdeUtil {
  private IdeUtil() {
  }

  public static String getIdeEncoding() {
    return System.getProperty("ide.encoding", System.getProperty("file.encoding", "UTF-8"));
  }
}
