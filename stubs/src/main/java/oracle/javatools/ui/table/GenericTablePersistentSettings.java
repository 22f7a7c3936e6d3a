// Stand-in for the IDE host's API: the column settings of a GenericTable kept between sessions.
package oracle.javatools.ui.table;

public class GenericTablePersistentSettings {
  private int[] hiddenColumns = new int[0];

  public int[] getHiddenColumns() {
    return hiddenColumns.clone();
  }

  public void setHiddenColumns(int[] columns) {
    hiddenColumns = columns == null ? new int[0] : columns.clone();
  }
}
