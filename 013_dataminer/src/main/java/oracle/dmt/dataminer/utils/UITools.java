package oracle.dmt.dataminer.utils;

import java.awt.Component;
import java.awt.Point;
import java.awt.Window;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.table.TableModel;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.ide.Ide;
import oracle.javatools.ui.table.GenericTable;
import oracle.javatools.util.SwingUtils;

/**
 * Static helpers for finding dialog parents and positions and for loading data into ODMr tables.
 */
public class UITools
{
  /**
   * Returns the Window suitable for use as a parent for Dialogs. If a Dialog
   * is an ancestor of the given component, that Dialog is returned;
   * otherwise the IDE main window is returned instead.
   *
   * @param componentInDialog A component (usually a JPanel or similar) which
   *     is in a Dialog
   * @return Acceptable parent window for a new JDailog instance
   */
  public static Window getParentWindow(JComponent componentInDialog)
  {
    // Falls back to the IDE main window, so the result is not null even for a component outside
    // any dialog.
    Window currentParentWindow = SwingUtils.getAncestorDialog(componentInDialog);
    if (currentParentWindow == null)
      currentParentWindow = Ide.getMainWindow();

    return currentParentWindow;
  }

  /**
   * Return the nearest ancestor dialog of the given panel
   *
   * @param panel - panel
   * @return the nearest dialog
   */
  public static JEWTDialog getParentDialog(JPanel panel)
  {
    // Returns null when no dialog encloses the panel. An enclosing dialog that is not a JEWTDialog
    // throws ClassCastException.
    return (JEWTDialog)SwingUtils.getAncestorDialog(panel);
  }

  /**
   * Returns the absolute position in the IDE window of a given component. The
   * dual to this method is Component.getLocationOnScreen.
   *
   * @param component Component for which we will find position within the
   * IDE
   * @return Absolute (as opposed to relative) position of the given component
   * within the IDE
   */
  public static Point getPositionInMainWindow(Component component)
  {
    int xPosition = 0;
    int yPosition = 0;

    Component currentComponent = component;

    // The main window's own location is never added, so the result is relative to it. A component
    // outside the main window sums up to its top-level window, whose location is then included.
    while (currentComponent != null &&
      currentComponent != Ide.getMainWindow())
    {
      xPosition += currentComponent.getLocation().x;
      yPosition += currentComponent.getLocation().y;

      currentComponent = currentComponent.getParent();
    }

    return new Point(xPosition, yPosition);
  }

  /**
   * Short hand method to set the data of the table's model and resort the
   * display. The table's model must be an ODMrTableModel.
   *
   * @param targetTable Table which needs to have its model set
   * @param dataForTable Data to be added as table's model's data
   */
  public static <T> void setTableModelData(GenericTable targetTable,
                                       List<T> dataForTable)
 {
   // The row sorter is dropped before the data is replaced, and sorting is switched back on
   // afterwards, so the display is sorted against the new rows.
   targetTable.setRowSorter(null);
   ((ODMrTableModel)targetTable.getModel()).setSrcData(dataForTable);
   targetTable.setSorted(true);
 }

   /**
     * Sets the model for a panel which may already have a model of the same
     * type. If the panel's table does not already have a ODMrTableModel,
     * then it is setup using the ODMrTableModel given. Otherwise, the target
     * pannel's existing ODMrTableModel is updated with new data.
     *
     * @param tablePanel Panel which will receive a model
     * @param tableModel Model which has the data to be added to the panel
     */
    public static <T> void setModelPresevingSort(DataMinerTablePanel tablePanel,
                                   ODMrTableModel<T> tableModel)
    {
      DataMinerTable table = tablePanel.getTable();

      // Only tableModel's source data is used here; the table keeps its existing model and sort
      // setup, and tableModel itself is not installed.
      if (existsAndIsODMrModel(table.getModel()))
        setTableModelData(table, tableModel.getSrcData());
      else
      {
        // Without an existing ODMrTableModel, the given model is installed through the panel's
        // full setup.
        tablePanel.setup(tableModel, null, 0, true);
      }
    }
    /**
     * Checks whether the given model is a non-null ODMrTableModel.
     */
    private static boolean existsAndIsODMrModel(TableModel tableModel)
    {
      return tableModel != null &&
          tableModel instanceof ODMrTableModel;
    }
}
