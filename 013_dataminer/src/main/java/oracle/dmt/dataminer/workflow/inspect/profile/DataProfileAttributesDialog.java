/*
 * Dialog for choosing the attributes of a data profile node. It supplies its own help ID. Its
 * content is a DataProfileAttributesPanel, built from the context, the node and the attributes
 * taken from the dialog's available data.
 */
package oracle.dmt.dataminer.workflow.inspect.profile;

import javax.swing.JPanel;

import oracle.dmt.dataminer.workflow.dialog.data.DataConsumerAttributesDialog;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.DataProfileNode;
import oracle.ide.Context;

public class DataProfileAttributesDialog extends DataConsumerAttributesDialog<DataProfileNode> {

    public DataProfileAttributesDialog(Context context, DataProfileNode node, AbstractDataNode sourceNode) {
        super(context, node, sourceNode);
    }

    @Override
    protected String getHelpId() {
        return "data_profile_select_attributes";
    }

    @Override
    protected JPanel getDialogContent() {
        return new DataProfileAttributesPanel(context, thisNode, getAvailableAttributes(data));
    }
}
