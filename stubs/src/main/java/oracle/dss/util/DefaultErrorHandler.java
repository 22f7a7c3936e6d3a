// Stand-in for the chart library (dss): an error handler logging the errors.
package oracle.dss.util;

import java.util.logging.Level;
import java.util.logging.Logger;

public class DefaultErrorHandler implements ErrorHandler {
  /** Debug modes: errors are logged without their stack trace, or with it. */
  public static final int SHOW_NONE = 0;
  public static final int SHOW_ERROR = 1;
  public static final int SHOW_TRACE = 2;

  private static final Logger LOGGER = Logger.getLogger(DefaultErrorHandler.class.getName());
  private int debugMode = SHOW_ERROR;

  public int getDebugMode() {
    return debugMode;
  }

  public void setDebugMode(int debugMode) {
    this.debugMode = debugMode;
  }

  public void error(Throwable t, String component, String method) {
    if (debugMode == SHOW_NONE)
      return;
    String msg = component + "." + method + ": " + t.getMessage();
    if (debugMode >= SHOW_TRACE)
      LOGGER.log(Level.WARNING, msg, t);
    else
      LOGGER.warning(msg);
  }
}
