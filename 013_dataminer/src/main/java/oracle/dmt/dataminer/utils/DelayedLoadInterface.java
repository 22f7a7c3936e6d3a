package oracle.dmt.dataminer.utils;

/**
 * Splits a load into a data retrieval step and a UI update step.
 */

public interface DelayedLoadInterface {

  /**
   * Perform whatever data retrieval processing is required.
   */
  public void loadDataProcess();

  /**
   * Move the loaded data into any UI data structures.
   */
  public void loadGUIProcess();

  /**
   * Repeats data retrieval. As with loadDataProcess, UI updates belong in loadGUIProcess.
   */
  public void reloadDataProcess();

}
