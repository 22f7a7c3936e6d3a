/*
 * Shows a JSON hierarchy as a tree table: the tree column walks the JSON elements, and the other
 * columns hold settings for each node. The plain constructors use the default model. The Context
 * constructors use the extended model, keep the Context for getContext and can turn on checkboxes.
 * For the unnest column, renderer and editor lookup resolve the row to its JSONElement through the
 * tree path. They use the class-based default only when that element can be unnested.
 */
package oracle.dmt.dataminer.controls;

import javax.swing.JViewport;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreePath;

import oracle.ide.Context;

/**
 * This class provides a treetable component for displaying and interacting with JSON hierarchy.
 * The default model for JSONStructureTreeTable is defined by the
 * JSONStructureDefaultTreeTableModel class.
 */
public class JSONStructureTreeTable extends BaseTreeTable {
    /**
     * Stays null unless one of the Context constructors sets it.
     */
    private Context context = null;

    public JSONStructureTreeTable() {
        super(new JSONStructureDefaultTreeTableModel());
    }

    public JSONStructureTreeTable(JSONStructureDefaultTreeTableModel jsonTableModel) {
        super(jsonTableModel);
    }

    public JSONStructureTreeTable(Context context, boolean hasCheckBoxes) {
        super(new JSONStructureExtendedTreeTableModel());
        this.context = context;
        if (hasCheckBoxes)
            enableCheckBoxes();
    }

    public JSONStructureTreeTable(Context context, boolean hasCheckBoxes, boolean disableUnnest) {
        super(new JSONStructureExtendedTreeTableModel(disableUnnest));
        this.context = context;
        if (hasCheckBoxes)
            enableCheckBoxes();
    }

    /**
     * Reports every object as visible, so no node is filtered out.
     */
    protected boolean isVisible(Object internalObject) {
        return true;

    }

    @Override
    public TableCellRenderer getCellRenderer(int row, int column) {
        if (column != JSONElement.JSON_UNNESTED_COLUMN) {
            return super.getCellRenderer(row, column);
        }

        TreePath treePath = getTree().getPathForRow(row);
        if (treePath != null) {
            JSONElement treeElement = (JSONElement) treePath.getLastPathComponent();
            if (treeElement != null && treeElement.canUnnest()) {
                // Picks the renderer by the cell value's runtime class; for example, a Boolean
                // value gets the table's default Boolean renderer. Rows that cannot unnest fall
                // through to the inherited renderer below.
                return getDefaultRenderer(getValueAt(row, column).getClass());
            }
        }

        return super.getCellRenderer(row, column);
    }

    @Override
    public TableCellEditor getCellEditor(int row, int column) {
        if (column != JSONElement.JSON_UNNESTED_COLUMN) {
            return super.getCellEditor(row, column);
        }

        TreePath treePath = getTree().getPathForRow(row);
        if (treePath != null) {
            JSONElement treeElement = (JSONElement) treePath.getLastPathComponent();
            if (treeElement != null && treeElement.canUnnest()) {
                // Uses the same lookup as the renderer: only rows that can unnest get the editor
                // registered for the value's class.
                return getDefaultEditor(getValueAt(row, column).getClass());
            }
        }

        return super.getCellEditor(row, column);
    }

    public boolean isCellEditable(int row, int column) {
        Object obj = this.getValueAt(row, column);
        // The unnest column is editable only where the model holds a Boolean, the attribute column
        // is editable on every row, and every other column is read-only.
        if (column == JSONElement.JSON_UNNESTED_COLUMN && obj instanceof Boolean) {
            return true;
        } else if (column == JSONElement.JSON_ATTRIBUTE_COLUMN) {  // attribute selection 
            return true;
        }
        return false;
    }


    /**
     * @return true when auto resizing is on and the enclosing viewport is wider
     * than the table's preferred width.
     */
    @Override
    public boolean getScrollableTracksViewportWidth() {
        if (autoResizeMode != AUTO_RESIZE_OFF && getParent() instanceof JViewport) {
            // With a viewport 800 wide and a preferred width of 600 this returns true, so the
            // table stretches to fill the viewport. With a viewport 500 wide it returns false, so
            // the table keeps its 600 and the viewport scrolls sideways.
            return getParent().getWidth() > getPreferredSize().width;
        }
        return false;
    }

    public Context getContext() {
        return context;
    }
}
