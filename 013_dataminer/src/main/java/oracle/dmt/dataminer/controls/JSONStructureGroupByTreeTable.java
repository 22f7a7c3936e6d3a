/*
 * Shows the Group By JSON tree with check boxes, built on a new
 * JSONStructureGroupByTreeTableModel. The constructor caches the default renderer's icons and text
 * colors before it turns check boxes on. The custom renderer and editor both ask isPrimitiveType,
 * so the editor lets a node be toggled only when its data type is a primitive JSON type or a
 * supported database type.
 */
package oracle.dmt.dataminer.controls;

import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.javatools.ui.checktree.TriStateNode;

public class JSONStructureGroupByTreeTable extends JSONStructureTreeTable
{
  public JSONStructureGroupByTreeTable()
  {
    super(new JSONStructureGroupByTreeTableModel());
    // initialize reads the tree's current renderer as a DefaultTreeCellRenderer, so it runs before
    // enableCheckBoxes.
    initialize();
    this.enableCheckBoxes();
  }

  @Override
  protected void setCheckboxCellRenderer()
  {
    getTree().setCellRenderer(new CheckboxCellRendererGroupBy());
  }

  @Override
  protected void setCheckboxCellEditor()
  {
    getTree().setCellEditor(new CheckboxCellEditorGroupBy());
  }

  /**
   * The icon and color fields are filled only while closedIcon is still null. The cast assumes the
   * tree's renderer is a DefaultTreeCellRenderer.
   */
  protected void initialize()
  {
    // try to remember default selection and UI colors
    if (closedIcon == null)
    {
      DefaultTreeCellRenderer renderer = (DefaultTreeCellRenderer) getTree().getCellRenderer();
      closedIcon = renderer.getDefaultClosedIcon();
      openIcon = renderer.getDefaultOpenIcon();
      textSelectionColor = renderer.getTextSelectionColor();
      textNonSelectionColor = renderer.getTextNonSelectionColor();
    }
  }

  /**
   * A missing data type is read as an empty string, so it never causes a null failure in the
   * checks. Any value that is not a JSONElement yields false.
   */
  private boolean isPrimitiveType(Object value)
  {
    boolean isPrimitiveType = false;

    if (value instanceof JSONElement)
    {
      JSONElement anElement = (JSONElement) value;
      
      String dataType = anElement.getDataType() == null ? "" : anElement.getDataType();
      if (DatabaseMetadataUtils.isPrimitiveJSONType(dataType))
      {
        isPrimitiveType = true;
      }
      else if (DatabaseMetadataUtils.isDataTypeSupported(dataType))
      {
        isPrimitiveType = true;
      }
      else if (dataType.isEmpty())
      {
        isPrimitiveType = false;
      }
    }

    return isPrimitiveType;
  }
  
  protected class CheckboxCellRendererGroupBy extends CheckboxCellRendererHideShowCheckBox
  {
    protected CheckboxCellRendererGroupBy()
    {
      super();
    }
    
    @Override
    protected boolean isCheckBoxVisible(Object node)
    {
      return isPrimitiveType(node) ? false : true;
    }
  }
  
  protected class CheckboxCellEditorGroupBy extends CheckboxCellEditor
  {
    protected CheckboxCellEditorGroupBy()
    {
      super();
    }
    
    @Override
    public boolean isCellEditable(EventObject event)
    {
      // Decided by the clicked node for mouse events, otherwise by the current selection. With no
      // such node, no cell is editable.
      TreePath path = getTree().getSelectionPath();
      if (event instanceof MouseEvent)
      {
        MouseEvent mouseEvent = (MouseEvent) event;
        if (mouseEvent.getSource() == JSONStructureGroupByTreeTable.this)
        {
          // A point below the last row makes rowAtPoint return -1, which maps to a null path.
          int row = rowAtPoint(mouseEvent.getPoint());
          path = row < 0 ? null : getTree().getPathForRow(row);
        }
        else if (mouseEvent.getSource() == getTree())
          path = getTree().getPathForLocation(mouseEvent.getX(), mouseEvent.getY());
      }
      if (path == null)
        return false;
      // For a node that is not a JSONElement, isPrimitiveType answers false.
      TriStateNode node = (TriStateNode)path.getLastPathComponent();
      return isPrimitiveType(node);
    }
  }
}
