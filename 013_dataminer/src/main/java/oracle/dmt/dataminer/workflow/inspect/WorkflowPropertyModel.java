/*
 * Backs the inspector table for a whole workflow with a single Comment row in the workflow group.
 * getValueAt answers each column key from that row's Property, and returns DOES_NOT_EXIST for
 * out-of-range cells or unknown keys. setValueAt writes a comment to both the row and the workflow
 * process document through the SDM undo filter, but only for the ID column when the IDE context
 * node is a WorkflowNode. Other writes go to the superclass.
 */
package oracle.dmt.dataminer.workflow.inspect;

import ilog.views.sdm.IlvSDMEngine;

import java.util.List;

import oracle.bali.inspector.PropertyModel;
import oracle.diagram.sdm.undo.SDMUndoFilter;
import oracle.dmt.dataminer.PreferencesLrb;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.workflow.model.WorkflowModel;
import oracle.dmt.dataminer.workflow.xmlschema.WorkflowProcess;
import oracle.ide.Context;
import oracle.ide.inspector.IdePropertyModel;

/**
 * A property viewer for working with a workflow comment.
 */
public class WorkflowPropertyModel extends AbstractDocumentPropertyModel {
  /** Workflow group label */
  private static String _WORKFLOW = PreferencesLrb.get("PI_WORKFLOW");
  
  public static final String _PROPERTY_ID = "oracle.dmt.dataminer.workflow";
  /**
   * Used both as the row's Property id and as the property name set on the WorkflowProcess in
   * setValueAt, which ties the two together.
   */
  public static final String _COMMENT = "comment";
  public static final String _COMMENT_DISPLAY = "Comment";
    
  /**
   * Static utility class for providing row indices into the property table.
   */
  public static final class RowIndex {
    /**
     * Must match the insertion position used in the constructor.
     */
    public static final int COMMENT = 0;
  }
    
  private static class Groups {
    public static final PropertyGroupImpl WORKFLOW =
      new PropertyGroupImpl(_WORKFLOW);
  }
    
  /**
   * Constructor.
   * Set up the property table.
   * @param context IDE's context
   */
  @SuppressWarnings("unchecked")
  public WorkflowPropertyModel(Context context) {
    super(context);
    getRows().add(RowIndex.COMMENT, new Property(_COMMENT, _COMMENT_DISPLAY, "", "Workflow Comment",
                                           Groups.WORKFLOW));
  }
    
  public Object getValueAt(int row,
                           int col) {
    Object value = null;
    Object[] cols = getColumnMapping();
    
    // Example: with one row, getValueAt(1, 0) returns DOES_NOT_EXIST instead of failing on
    // getRows().get(1).
    if (row < 0 || row >= getRowCount() || col < 0 || col >= cols.length) {
      return PropertyModel.DOES_NOT_EXIST;
    }
    
    Property prop = getRows().get(row);
    Object colKey = cols[col];
    
    // Special columns
    if (PropertyModel.COLUMN_ID.equals(colKey)) {
      value = prop.getId();
    } else if (PropertyModel.COLUMN_GROUP.equals(colKey)) {
      value = prop.getGroup();
    } else if (PropertyModel.COLUMN_DISPLAY_NAME.equals(colKey)) {
      value = prop.getDisplayName();
    } else if (PropertyModel.COLUMN_DISPLAY_VALUE.equals(colKey)) {
      value = prop.getValue();
    } else if (PropertyModel.COLUMN_DESCRIPTION.equals(colKey)) {
      value = prop.getDescription();
    } else if (PropertyModel.COLUMN_NAME.equals(colKey)) {
      // COLUMN_NAME yields the id, the same as COLUMN_ID.
      value = prop.getId();
    } else if (PropertyModel.COLUMN_VALUE.equals(colKey)) {
      value = prop.getValue();
    } else if (PropertyModel.COLUMN_EDITOR_FACTORY_2.equals(colKey)) {
      value = new PropertyEditorFactory2(prop);
    } else if (PropertyModel.COLUMN_IS_WRITABLE.equals(colKey)) {
      value = isCellEditable(row, col);
    } else if (PropertyModel.COLUMN_IS_HIDDEN.equals(colKey)) {
      // The comment row is never hidden.
      value = false;
    } else if (IdePropertyModel.COLUMN_HELP.equals(colKey)) {
      value = "workflow_node_pi";
    } else {
      value = PropertyModel.DOES_NOT_EXIST;
    }
    return value;
  }
    
  public void setValueAt(Object o,
                         int row,
                         int col) {
    // Unlike getValueAt, col is not range-checked here, so callers must pass a valid column index.
    Object colType = getColumnMapping()[col];
      
    Property prop = null;
    List<Property> rows = getRows();
      
    if (PropertyModel.COLUMN_ID.equals(colType)) {
      Context context = getContext();
      Object contextNode = context.getNode();
      
      // Without a WorkflowNode in the context, the edit is dropped and neither the row nor the
      // document changes.
      if (!(contextNode instanceof WorkflowNode)) {
        return;
      }
    
      WorkflowNode nodeObj = (WorkflowNode)contextNode;
      IlvSDMEngine engine = nodeObj.getEngine();
      // The engine's model is treated as an SDMUndoFilter, and the model it filters as a
      // WorkflowModel, to reach the WorkflowProcess document.
      SDMUndoFilter fSdmModel = (SDMUndoFilter)engine.getModel();
      WorkflowModel model = (WorkflowModel)fSdmModel.getFilteredModel();      
      WorkflowProcess wp = model.getDocumentObject();
      
      switch (row) {
      case RowIndex.COMMENT:
        prop = rows.get(row);
        // getValueAt reads the comment from the row's Property, so the row is updated as well as
        // the document.
        prop.setValue(o);
        fSdmModel.setObjectProperty(wp, _COMMENT, o);
        break;
      default:
        // COMMENT is the only row, so any other index falls to the superclass.
        super.setValueAt(o, row, col);
      }
    } else {
      super.setValueAt(o, row, col);
    }
  }
}
