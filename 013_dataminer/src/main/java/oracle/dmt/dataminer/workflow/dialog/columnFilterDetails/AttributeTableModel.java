/*
 * Turns edits made in a filter details attribute table into an undoable change of the node's
 * output specification. The constructors pass everything to the shared base model. updateAlias
 * runs only when the node data is filter details data. It rebuilds the output specification from
 * the table's current attributes, hands it to the node's undo filter, and then revalidates the
 * node, all inside one IDE transaction.
 */
package oracle.dmt.dataminer.workflow.dialog.columnFilterDetails;

import java.util.List;

import oracle.dmt.dataminer.controls.AbstractAttributeTableModel;
import oracle.dmt.dataminer.core.model.common.xmlschema.OutputAttributeType;
import oracle.dmt.dataminer.workflow.OdmrSDMUndoFilter;
import oracle.dmt.dataminer.workflow.model.FilterDetailsDataNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.FilterDetailsDataNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.FilterDetailsOutputType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.CommandProcessor;
import oracle.javatools.dialogs.ExceptionDialog;

public class AttributeTableModel extends AbstractAttributeTableModel{

    public AttributeTableModel()
    {
        super();
    }

    /**
     * The list holds input attributes here, while the next constructor takes output attributes and
     * a root alias.
     */
    public AttributeTableModel(Context context, List<AttributeType> list, FilterDetailsDataNode fdtn, boolean isColumnEditable, boolean enableListeners) {
      super(context, list, fdtn, isColumnEditable, enableListeners);
    }
    
    public AttributeTableModel(Context context, List<OutputAttributeType> list, FilterDetailsDataNode fdtn, String rootAlias,  boolean isColumnEditable, boolean enableListeners) {
        super(context, list, fdtn, rootAlias, isColumnEditable, enableListeners);
    }


    @Override
    protected void updateAlias() {
        // Other node data types are skipped, so no transaction is started for them.
        if (getData().getData() instanceof FilterDetailsDataNodeType) {
         
            // The label comes from the bundle in this same package, under TRANSACTION_NAME_ALIAS.
            CommandProcessor.getInstance().beginTrans(DialogsLrb.get("TRANSACTION_NAME_ALIAS"));
            try {
               FilterDetailsOutputType spec = ((FilterDetailsDataNodeType)getData().getData()).getFilterDetailsOutput();
                // The current specification is only read. The type and auto setting are copied
                // from it, and the attributes are regenerated from the table.
                FilterDetailsOutputType fdot = new FilterDetailsOutputType();
               fdot.setAttributes(generateAttributes());
               fdot.setType(spec.getType());
               fdot.setAutoSpec((spec.getAutoSpec()));
               ((OdmrSDMUndoFilter)getData().getUndoFilter()).prepareUndo(getData(), getContext(), "FilterDetailsSpecification", fdot
                        );
                // The node is revalidated only after the undoable change has been prepared.
                getData().validate(true);
            } catch (Exception e) {
              // Any failure is shown as a dialog, including a missing output specification that
              // causes a NullPointerException.
              ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, DialogsLrb.get("ERROR_TITLE"), DialogsLrb.get("ERROR_MODEL_UPDATE_UNEXPECTED"),null);
                return;
            } finally {
                // The transaction is closed even after the early return from the catch block.
                CommandProcessor.getInstance().endTrans();
            }

        }
    }
}
