// Stand-in for the IDE host's API: a URL file system helper for URLs shown in the IDE.
package oracle.ide.net;

public class IdeDisplayURLFileSystemHelper extends URLFileSystemHelper {
  public IdeDisplayURLFileSystemHelper() {
  }
}
