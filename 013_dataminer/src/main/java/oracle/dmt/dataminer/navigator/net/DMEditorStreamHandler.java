package oracle.dmt.dataminer.navigator.net;

import java.io.File;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

public class DMEditorStreamHandler extends URLStreamHandler {
    public DMEditorStreamHandler() {
        super();
    }

    /**
   *  Connections are not supported; always returns null.
   */
  protected URLConnection openConnection(URL url)
  {
      return null;
    }


  /**
   *  Overridden so that the path is not normalized; separators are converted
   *  to the platform file separator.
   */
  protected void parseURL(URL url, String spec, int start, int limit)
  {
      String file = null;
      String protocol = url.getProtocol();

      file = url.getFile(); // file will include the Ref, if any; we don't care because setURL() only processes Ref if it is passed separately.
      if (file != null)
      {
          file = file.replace('\\', '/');
      }
      // Backslashes become '/' so that Windows-style and '/' specs are handled by the same checks.
      String specPlatformIndependent = spec.replace('\\', '/');

      // If this is a non-relative URL, just ignore the old one and
      // use the new one.
      if (specPlatformIndependent.charAt(start) == '/')
      {
          file = specPlatformIndependent.substring(start, limit);
      }
          // This is an anchor within the current document.  Ignore everything
          // and just use the old one.
      else if (specPlatformIndependent.charAt(start) == '#')
      {
          // Returning without setURL leaves the URL exactly as it was.
          return;
      }
      else if ((file != null) && (file.length() > 0))
      {
          // A relative spec replaces the last segment of the current file, e.g. "/a/b.xml" with
          // spec "c.xml" gives "/a/c.xml". With no '/' in the file the result is "/c.xml".
          int ix = file.lastIndexOf("/");
          String newfile = "";
          if (ix < 0)
          {
              // Bare filenames are really relative to the root
              newfile += "/";
          }
          else
          {
              newfile += file.substring(0, ix + 1);
          }
          newfile += specPlatformIndependent.substring(start, limit);
          file = newfile;
      }
      else
      {
          file = specPlatformIndependent.substring(start, limit);
      }

      if ((file == null) || (file.length() == 0))
      {
          file = File.separator;
      }
      else
      {
          file = file.replace('/', File.separatorChar);
      }
      // Host is empty, port is -1, and there is no authority, user info or query. The ref is kept
      // from the existing URL.
      setURL(url, protocol, "", -1, null, null, file, null, url.getRef());

    }

    protected String toExternalForm(URL url)
    {
        StringBuffer buf = new StringBuffer(url.getProtocol());
        buf.append(":");
        if ((url.getAuthority() != null) && (url.getAuthority().length() > 0))
        {
            buf.append("//");
            buf.append(url.getAuthority());
        }
        if (url.getFile() != null)
        {
            // Converts back to '/', so the external form does not depend on the platform
            // separator.
            String file = url.getFile().replace('\\', '/');
            buf.append(file);
        }
        if (url.getRef() != null)
        {
            buf.append("#");
            buf.append(url.getRef());
        }
        return buf.toString();
    }

}
