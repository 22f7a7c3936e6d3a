/*
 * Declares a single no-argument reload operation for implementing classes to provide.
 */
package oracle.dmt.dataminer.controls;

public interface Reloadable {
  public void reload();
}
