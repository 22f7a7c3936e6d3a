// Stand-in for the chart library (dss): receives the errors a graph meets.
package oracle.dss.util;

public interface ErrorHandler {
  void error(Throwable t, String component, String method);
}
