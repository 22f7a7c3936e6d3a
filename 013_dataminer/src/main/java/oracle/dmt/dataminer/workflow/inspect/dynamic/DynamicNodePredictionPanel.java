/*
 * Base for inspector panels that edit a dynamic node's case ID and its prediction output columns,
 * turning each user action into a single property edit. Subclasses supply the settings object, the
 * case ID combo and label, the target node and the rows behind the outputs table. Each edit reads
 * the current settings, builds a new value plus a separate old value, wraps both in a
 * ComplexProperty and submits it through the property model's setValueAt with a localized edit
 * name. A case ID change also recomputes the supplemental columns derived from it through
 * DynamicNodeUtility, in the same edit. The selection handler keeps the remove and edit buttons in
 * step with the table selection and with whether the panel is writable.
 */
package oracle.dmt.dataminer.workflow.inspect.dynamic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicApplyOutputColumnNameGenerator;
import oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicNodeEditorState;
import oracle.dmt.dataminer.workflow.inspect.PIComponentPanel;
import oracle.dmt.dataminer.workflow.inspect.Property;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.AutoSpecType;
import oracle.dmt.dataminer.workflow.xmlschema.CaseAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicApplyOutputColumnType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicApplyOutputColumns;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicNodeBaseSettingsType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.SupplementalAttributesType;
import oracle.ideimpl.inspector.InspectorArb;

public abstract class DynamicNodePredictionPanel extends PIComponentPanel {
    /**
     * Built by createNameGenerator from the output columns the settings hold at that moment; it
     * stays null until that method is called.
     */
    protected DynamicApplyOutputColumnNameGenerator _outputColumnNameGenerator;
    protected JButton addPredOutputBtn;
    protected JButton removePredOutputBtn;
    protected JButton editPredOutputBtn;

    protected DataMinerTable _jPredictionOutputsTable = new DataMinerTable();
    /**
     * Static, so one icon is shared by every panel instance and loaded at most once.
     */
    protected static Icon _editIcon;
    /**
     * Shared by all panels; makeListCopies is always asked for one copy, and element 0 of its
     * result is the copied list.
     */
    protected static final Helper _helper = new Helper();

    public DynamicNodePredictionPanel(PropertyModel model) {
        super(model);
    }

    protected abstract DynamicNodeBaseSettingsType getDynamicNodeBaseSettingsType();

    protected abstract JComboBox getComboCaseID();

    protected abstract JLabel getLabelCaseID();

    protected abstract AbstractNode getTargetNode();

    protected abstract Vector<DynamicApplyOutputColumnType> getDataVector();

    /**
     * Reads the settings at call time, so getDynamicNodeBaseSettingsType must already return this
     * node's settings.
     */
    protected void createNameGenerator() {
        DynamicApplyOutputColumns dynamicApplyOutputColumns = getDynamicNodeBaseSettingsType().getDynamicApplyOutputColumns();

        _outputColumnNameGenerator =
                new DynamicApplyOutputColumnNameGenerator(getContext(_model), dynamicApplyOutputColumns);
    }

    /**
     * The icon load is skipped once any panel has set the static field; the label text is set on
     * every call.
     */
    public void initRes() {
        if (null == _editIcon) {
            _editIcon = InspectorArb.getIcon(24);
        }

        getLabelCaseID().setText(DynamicLrb.get("PREDICTION_EDITOR_PANEL_CASE_ID"));
    }

    /**
     * Only the first case attribute counts as the case ID, and an empty list reads as the none
     * placeholder. An unchanged selection returns without an edit. Otherwise the new case
     * attributes hold the mining attribute whose name matches the selection, or nothing when none
     * matches (as with the placeholder). The supplementals are recomputed and one property
     * carrying both the new and the old maps is submitted.
     */
    protected void handleCaseIDChange() {
        DynamicNodeBaseSettingsType dynamicNodeBaseSettingsType = getDynamicNodeBaseSettingsType();

        CaseAttributes oldCaseAttributes = dynamicNodeBaseSettingsType.getCaseAttributes();
        List<AttributeType> columns = oldCaseAttributes.getAttribute();
        String oldCaseID = columns.isEmpty() ? DynamicNodeEditorState._none : columns.get(0).getName();
        String newCaseID = (String)getComboCaseID().getSelectedItem();

        // oldCaseID is never null, so a null combo selection simply compares unequal and goes on
        // to clear the case ID.
        if (oldCaseID.equals(newCaseID)) {
            return;
        }

        MiningAttributes miningAttributes = dynamicNodeBaseSettingsType.getMiningAttributes();
        MiningAttributeType selectedMiningAttribute = null;
        if (!miningAttributes.getMiningAttribute().isEmpty()) {
            for (MiningAttributeType ma : miningAttributes.getMiningAttribute()) {
                // The first attribute with a matching name wins; the comparison is case sensitive.
                if (ma.getName().equals(newCaseID)) {
                    selectedMiningAttribute = ma;
                    break;
                }
            }
        }

        //copy case attributes
        CaseAttributes oldValue = new CaseAttributes();
        // The old value is built from copies, so it holds its own objects rather than the ones in
        // the current settings.
        for (AttributeType attribute : columns) {
            AttributeType newAttr = (AttributeType)MetaDataHelper.copyMetadataObject(attribute);
            oldValue.getAttribute().add(newAttr);
        }

        //new case id
        CaseAttributes newValue = new CaseAttributes();
        if (null != selectedMiningAttribute) { //null when no mining attribute matches
            // The matching mining attribute itself goes in, not a copy.
            newValue.getAttribute().add(selectedMiningAttribute);
        }

        //recompute the auto supplementals for the new case id
        SupplementalAttributesType supplAttributes =
            DynamicNodeUtility.getUpdatedAutoSupplementals(dynamicNodeBaseSettingsType.getSupplementalAttributes(),
                                                           null,
                                                           dynamicNodeBaseSettingsType.getSupplementalAttributes().getAutoSpec().equals(AutoSpecType.NO) ? dynamicNodeBaseSettingsType.getCaseAttributes() : newValue,
                                                           dynamicNodeBaseSettingsType.getPartitionExpressions());

        // With auto spec NO the current case attributes were passed; the utility ignores them then
        // and returns copies of the existing list. Targets were passed as null, so only case and
        // partition columns are added. The flag is then reset to the current one, since the
        // utility writes YES for any value other than NO.
        supplAttributes.setAutoSpec(dynamicNodeBaseSettingsType.getSupplementalAttributes().getAutoSpec());

        SupplementalAttributesType oldSupplementals = new SupplementalAttributesType();
        // One copy of the current supplemental list, taken as element 0, becomes the old value's
        // attributes.
        List suppAttributes =
            _helper.makeListCopies(dynamicNodeBaseSettingsType.getSupplementalAttributes().getAttribute(), 1);
        oldSupplementals.getAttribute().addAll((Collection)suppAttributes.get(0));
        oldSupplementals.setAutoSpec(dynamicNodeBaseSettingsType.getSupplementalAttributes().getAutoSpec());

        List<Property> properties = new ArrayList<Property>();

        // Both maps use the same two keys, so each new value is paired with its prior one.
        Map<String, Object> newAttrs = new HashMap<String, Object>();
        newAttrs.put("CASE_ATTRIBUTE", newValue);
        newAttrs.put("case_id_derived_supplementals", supplAttributes);

        Map<String, Object> oldAttrs = new HashMap<String, Object>();
        oldAttrs.put("CASE_ATTRIBUTE", oldValue);
        oldAttrs.put("case_id_derived_supplementals", oldSupplementals);

        ComplexProperty dndNewValue = new ComplexProperty("CASE_ATTRIBUTE",
                                                          newAttrs);
        dndNewValue.setOldData(oldAttrs);
        // The row index comes from the model's mapping for the CASE_ATTRIBUTE key and is passed as
        // a string.
        Property property = new Property(String.valueOf(_model.getRowMapping("CASE_ATTRIBUTE")),
                                         null, dndNewValue,
                                         null, null);
        properties.add(property);

        String editName = DynamicLrb.get("PI_EDIT_CASE_ID");
        _model.setValueAt(editName, getTargetNode(), properties);
    }

    /**
     * Removes the selected rows in _jPredictionOutputsTable
     */
    protected void removeSelectedPredictionOutputs() {
        // A null or empty selection makes the method do nothing.
        int[] selectedRows = _jPredictionOutputsTable.getSelectedRowsInModel();
        if (selectedRows == null || selectedRows.length == 0)
            return;

        DynamicNodeBaseSettingsType dynamicNodeBaseSettingsType = getDynamicNodeBaseSettingsType();
        // Used as a set of selected row indexes; the int keys box to Integer, so the later get(i)
        // finds them.
        Map selectedMap = new HashMap();

        for (int i = 0; i < selectedRows.length; i++) {
            selectedMap.put(selectedRows[i], selectedRows[i]);
        }

        DynamicApplyOutputColumns newCols = new DynamicApplyOutputColumns();
        List<DynamicApplyOutputColumnType> newColsList = new ArrayList<DynamicApplyOutputColumnType>();
        Vector<DynamicApplyOutputColumnType> dataVector = getDataVector();
        // Keeps every row not selected, in order; for example, selecting rows 1 and 3 of five
        // keeps rows 0, 2 and 4.
        for (int i = 0; i < dataVector.size(); i++) {
            if (null == selectedMap.get(i)) {
                newColsList.add(dataVector.get(i));
            }
        }

        // The new value holds the same row objects as the table data, not copies.
        newCols.getDynamicApplyOutputColumn().addAll(newColsList);

        //copy the current output columns as the old value
        DynamicApplyOutputColumns oldCols = dynamicNodeBaseSettingsType.getDynamicApplyOutputColumns();
        DynamicApplyOutputColumns oldColsCopy = new DynamicApplyOutputColumns();
        // One copy of the current output list becomes the old value, kept apart from the live
        // settings.
        List oldColsListCopy = _helper.makeListCopies(oldCols.getDynamicApplyOutputColumn(), 1);
        oldColsCopy.getDynamicApplyOutputColumn().addAll((Collection)oldColsListCopy.get(0));

        List<Property> properties = new ArrayList<Property>();

        // The property's name here is "Predictions Only", while its row is looked up under the key
        // PREDICTIONS_ONLY.
        ComplexProperty dndNewValue = new ComplexProperty("Predictions Only",
                                                          newCols);

        dndNewValue.setOldData(oldColsCopy);
        Property property = new Property(String.valueOf(_model.getRowMapping("PREDICTIONS_ONLY")),
                                         null, dndNewValue,
                                         null, null);
        properties.add(property);

        String editName;
        // More than one removed row selects the plural edit name.
        if (selectedRows.length > 1) {
            editName = DynamicLrb.get("PI_REMOVE_PREDICTIONS") ;
        } else {
            editName = DynamicLrb.get("PI_REMOVE_PREDICTION");
        }

        _model.setValueAt(editName, getTargetNode(), properties);
    }

    /**
     * Remove is enabled for one or more selected rows and edit for exactly one, both only while
     * the panel is writable. Both buttons must be assigned before the first selection event, or
     * setEnabled fails on null.
     */
    public class PredictionOutputsSelectionHandler implements ListSelectionListener {
        @Override
        public void valueChanged(ListSelectionEvent e) {
            int[] selectedRows = _jPredictionOutputsTable.getSelectedRowsInModel();
            boolean isEditable = isWritable();

            removePredOutputBtn.setEnabled(((selectedRows != null) && (selectedRows.length > 0)) &&
                                           isEditable);
            editPredOutputBtn.setEnabled((selectedRows != null) && (selectedRows.length == 1) &&
                                         isEditable);
        }
    }
}
