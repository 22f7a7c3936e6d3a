// Stand-in for the IDE host's API: a table model that limits how wide its columns size themselves.
package oracle.javatools.ui.table;

public interface GenericTableAutoSizeModel {
  int getColumnAutoSizeMaximum(int column);
}
