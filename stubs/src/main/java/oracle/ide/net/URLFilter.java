// Stand-in for the IDE host's API: decides which URLs a chooser or navigator shows.
package oracle.ide.net;

import java.net.URL;

public interface URLFilter {
  boolean accept(URL url);
}
