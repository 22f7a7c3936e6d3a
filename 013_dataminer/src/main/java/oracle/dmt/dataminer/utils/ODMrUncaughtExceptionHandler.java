/*
 * Shows any uncaught exception in a dialog over the IDE main window, naming the thread; isEnabled
 * is true only when the "uncaught" system property equals "true", ignoring case.
 */
package oracle.dmt.dataminer.utils;

import oracle.ide.Ide;
import oracle.javatools.dialogs.ExceptionDialog;

public class ODMrUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
  
  public static final boolean isEnabled(){
    return "TRUE".equalsIgnoreCase(System.getProperty("uncaught"));
    
  }

  @Override
  public void uncaughtException(Thread t, Throwable e) {
ExceptionDialog.showExceptionDialog(Ide.getMainWindow(),e,"Uncaught Exception","Uncaught Exception on thread " + t.getName(),null);
  }

}
