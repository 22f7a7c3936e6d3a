// Stand-in for the IDE host's API: diagnostic output.
package oracle.ide.util;

import java.util.logging.Logger;

public final class Assert {
  private static final Logger LOG = Logger.getLogger(Assert.class.getName());

  private Assert() {
  }

  public static void println(String message) {
    LOG.warning(message);
  }
}
