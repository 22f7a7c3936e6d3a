/*
 * Attribute-selection panel for a data profile node. The node's auto-spec setting controls whether
 * the shuttle buttons can be used. doWork builds a new profile input from the cached selection,
 * submits it through the node's undo filter inside a command transaction and then validates the
 * node.
 */
package oracle.dmt.dataminer.workflow.inspect.profile;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dmt.dataminer.workflow.OdmrSDMUndoFilter;
import oracle.dmt.dataminer.workflow.dialog.data.DataSourceAttributesPanel;
import oracle.dmt.dataminer.workflow.inspect.Property;
import oracle.dmt.dataminer.workflow.model.DataProfileNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.Attributes;
import oracle.dmt.dataminer.workflow.xmlschema.DataProfileInputType;
import oracle.dmt.dataminer.workflow.xmlschema.DataProfileNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeStatusType;
import oracle.ide.Context;
import oracle.ide.controller.CommandProcessor;

public class DataProfileAttributesPanel extends DataSourceAttributesPanel {

    private static final Logger theLogger = Logger.getLogger(DataProfileAttributesPanel.class.getName());

    public DataProfileAttributesPanel(Context context, DataProfileNode node, List<AttributeType> attrList) {
        super(context, node, attrList);
        // The shuttle buttons are disabled only when auto spec is exactly "Yes". Any other value
        // enables them, which matches the check in isAutoSpec.
        enableShuttleButtons(!"Yes".equals(((DataProfileNodeType) node.getData()).getAutoSpec().value()));
    }

    @Override
    protected boolean isAutoSpec() {
        return "Yes".equals(((DataProfileNodeType) getData().getData()).getAutoSpec().value());
    }

    @Override
    protected List<AttributeType> getSelectedAttributes() {
        return ((DataProfileNodeType) getData().getData()).getDataProfileInput().getAttributes().getAttribute();
    }

    @Override
    public boolean doWork() {
        boolean success = true;

        DataProfileNode curData = (DataProfileNode) getData();
        DataProfileInputType curInput = ((DataProfileNodeType) curData.getData()).getDataProfileInput();

        // A new input object is built instead of editing curInput in place, so the undo filter
        // receives a separate new value.
        DataProfileInputType newInput = new DataProfileInputType();
        Attributes newAttrs = new Attributes();
        newInput.setAttributes(newAttrs);
        // The group-by attribute is copied unchanged, so only the attribute list differs from the
        // current input.
        newInput.setGroupByAttribute(curInput.getGroupByAttribute());
        // The inherited selectedAttrsCache supplies the attributes the user has chosen.
        newAttrs.getAttribute().addAll(selectedAttrsCache);

        try {
            // Everything up to endTrans, including the state change and validation, belongs to
            // this one transaction, and any exception aborts it.
            CommandProcessor.getInstance().beginTrans(DataProfileNode.DATAPROFILE_INPUT);
            curData.setState(NodeStatusType.READY);
            OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter) getData().getUndoFilter();
            List<Property> properties = new ArrayList<>();
            properties.add(new Property(DataProfileNode.DATAPROFILE_INPUT, null, newInput, null, null));
            // This entry goes in the same list, so it is submitted in the single
            // prepareUndoPropertyList call together with the new input.
            properties.add(new Property("SQL_EXPRESSION", null, "SQL_EXPRESSION_GENERATE", null, null));
            undoFilter.prepareUndoPropertyList(curData, getContext(), properties);

            curData.validate(true);
            CommandProcessor.getInstance().endTrans();
        } catch (Exception e) {
            theLogger.log(Level.SEVERE, e.getMessage(), e);
            CommandProcessor.getInstance().abortTrans();
            success = false;
        }
        return success;
    }

}
