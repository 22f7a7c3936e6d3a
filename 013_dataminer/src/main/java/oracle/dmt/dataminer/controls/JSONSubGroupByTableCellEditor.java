/*
 * Edits a sub group-by cell as a label listing the chosen attributes' DB names beside an edit
 * button. Pressing the button opens a dialog on the provider's current aggregation element. The
 * dialog works on the live sub group-by after copies of its attributes are set aside, and the
 * result is then either restored from those copies or kept. getTableCellEditorComponent fills the
 * label from the provider's attributes for the row, and getCellEditorValue returns that same
 * comma-joined text. Editing is cancelled whenever the button loses focus.
 */
package oracle.dmt.dataminer.controls;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import oracle.dmt.dataminer.utils.AttributeTypeHelper;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.dialog.jsonQuery.AddSubGroupByColumnPanel;
import oracle.dmt.dataminer.workflow.dialog.jsonQuery.JSONQueryEditorPanel;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.xmlschema.AggregationElementsExType;
import oracle.dmt.dataminer.workflow.xmlschema.JSONAttributeType;
import oracle.ide.Context;
import oracle.javatools.icons.OracleIcons;

public class JSONSubGroupByTableCellEditor extends AbstractCellEditor implements TableCellEditor, FocusListener {
    /**
     * Holds the label in the centre and the button at the line end, since "After" is the
     * BorderLayout line-end constraint.
     */
    protected JPanel enclosingPanel = new JPanel();
    protected JButton delegate;
    protected JLabel label;
    /**
     * Holds the comma-joined DB names last shown; this is also the value returned to the table.
     */
    protected String selectedText = JSONElement.EMPTY_STRING;
    protected JSONSubGroupByEditorProvider parentPanel;
    

    public JSONSubGroupByTableCellEditor(final Context context, final JSONSubGroupByEditorProvider parentPanel, final JSONQueryEditorPanel jsonQueryEditorPanel) {
        super();
        this.parentPanel = parentPanel;
        enclosingPanel.setLayout(new BorderLayout());
        label = new JLabel(selectedText);
        delegate = new JButton(OracleIcons.getIcon("edit.png"));
        enclosingPanel.add(label);
        enclosingPanel.add("After", delegate);
        label.setLabelFor(delegate);
        ActionListener delegateListener = new ActionListener() {
            public void actionPerformed(ActionEvent ae) {

                AggregationElementsExType.AggregationElement aggElem = parentPanel.getAggregationElement();
                //clone the existing sub groupby types to ensure that if the user cancels, we restore the original values
                AggregationElementsExType.AggregationElement.SubGroupBy tempSubGroupBy = new AggregationElementsExType.AggregationElement.SubGroupBy();
                // Builds a fresh Attributes list from deep copies of each attribute, so the
                // dialog's edits to the live sub group-by leave these copies untouched.
                tempSubGroupBy.setAttributes(new AggregationElementsExType.AggregationElement.SubGroupBy.Attributes());
                List<JSONAttributeType> jsonAttributes = aggElem.getSubGroupBy().getAttributes().getJSONAttribute();
                for (JSONAttributeType jsonAttribute : jsonAttributes){
                    // clone
                    JSONAttributeType tempJsonAttribute = (JSONAttributeType) MetaDataHelper.copyMetadataObject(jsonAttribute);
                    tempSubGroupBy.getAttributes().getJSONAttribute().add(tempJsonAttribute);
                }

                // Passes the element's own SubGroupBy to the dialog, which edits it in place; the
                // copy is the only way back.
                AddSubGroupByColumnPanel addSubGroupBydialog = new AddSubGroupByColumnPanel(context, (AbstractDataNode)jsonQueryEditorPanel.getData(), jsonQueryEditorPanel, aggElem.getSubGroupBy());
                boolean accepted = addSubGroupBydialog.showAsDialog(parentPanel.getParentPanel());
                // On cancel the whole SubGroupBy is replaced by the copy. On accept the output's
                // type is recomputed when an output exists, and the element is handed back to the
                // provider.
                if (!accepted)
                    aggElem.setSubGroupBy(tempSubGroupBy);
                else{
                    //this will update the type:
                    if (aggElem.getOutput() != null)
                        AttributeTypeHelper.setJSONOutputAttributeType(context, aggElem.getOutput().getName(), aggElem);
                    parentPanel.addNewAggregationElement(aggElem);
                }
                StringBuffer attrs = new StringBuffer();
                // Rereads the list because after a cancel the element holds the copy, not the list
                // read before the dialog.
                jsonAttributes = aggElem.getSubGroupBy().getAttributes().getJSONAttribute();
                for (JSONAttributeType jsonAttrib : jsonAttributes) {
                    if (attrs.length() > 0)
                        attrs.append(", ");
                    attrs.append(jsonAttrib.getDBName());
                }
                changeSelection(attrs.toString());

            }
        };
        delegate.addActionListener(delegateListener);
        delegate.addFocusListener(this);
    }

    /**
     * Stores the selected text and shows it in the label.
     */
    private void changeSelection(String selected) {
        selectedText = selected;
        label.setText(selected);
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // Rebuilds the label from the provider's data for the row and ignores value. For example,
        // attributes with DB names A and B show "A, B", and a null or empty list shows the empty
        // string.
        List<JSONAttributeType> attributes = parentPanel.getSubGroupByJSONAttributes(row);
        StringBuffer attrs = new StringBuffer();
        if (attributes != null && !attributes.isEmpty())
            for (JSONAttributeType attribute : attributes) {
                if (attrs.length()>0)
                    attrs.append(", ");
                attrs.append(attribute.getDBName());
            }
        else
            attrs.append(JSONElement.EMPTY_STRING);
        changeSelection(attrs.toString());
        return enclosingPanel;
    }

    public Object getCellEditorValue() {
        return selectedText;
    }

    @Override
    public void focusGained(FocusEvent e) {
    }

    @Override
    public void focusLost(FocusEvent e) {
        // Ends editing with a cancel when the button loses focus, so the table keeps its old cell
        // value.
        this.cancelCellEditing();
    }
}
