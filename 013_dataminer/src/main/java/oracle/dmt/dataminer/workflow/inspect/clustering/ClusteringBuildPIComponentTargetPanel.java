/*
 * Swing panel that lets the user pick the case id attribute of a clustering build node in the
 * property inspector. The constructor resolves the node through ClusteringBuildPIComponentHelper,
 * builds the widgets, and initUI fills a combo with a "<None>" entry followed by the node's mining
 * attributes whose data types are supported as case ids, then selects the node's current case id.
 * A popup listener copies the choice into the caseEdits working record and setValue pushes it,
 * together with a READY map of the node's model ids, into the WorkflowNodePropertyProxyModel,
 * after which the workflow editor reselects its diagram node. reloadUI and resetModelSettingsTable
 * repeat the loading without adding another listener.
 */
package oracle.dmt.dataminer.workflow.inspect.clustering;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.controls.CustomPIPopupListener;
import oracle.dmt.dataminer.controls.DataMinerCombBox;
import oracle.dmt.dataminer.controls.ToolTipComboBoxRenderer;
import oracle.dmt.dataminer.utils.comparator.AttributeTypeComparator;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.WorkflowEditor;
import oracle.dmt.dataminer.workflow.dialog.build.CaseEditRecord;
import oracle.dmt.dataminer.workflow.inspect.GeneralBuildPIComponentGUI;
import oracle.dmt.dataminer.workflow.inspect.ModelBuildNodePropertyModel;
import oracle.dmt.dataminer.workflow.inspect.Property;
import oracle.dmt.dataminer.workflow.inspect.PropertyLrb;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.model.Node;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.CaseAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.ide.Context;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.icons.OracleIcons;

public class ClusteringBuildPIComponentTargetPanel extends javax.swing.JPanel implements GeneralBuildPIComponentGUI
{

    private static final Logger theLogger = Logger.getLogger(ClusteringBuildPIComponentTargetPanel.class.getName());

    /**
     * Assigned by initUI and reloadUI; isWritable, setValue and the data type check in
     * loadCaseIdUI read it, so those calls depend on one of the two having run.
     */
    private WorkflowNodePropertyProxyModel _model;
    /**
     * Set true while initUI and reloadUI repopulate the combo and back to false once they finish.
     */
    private boolean _bLoading = false;
    /* case id */
    private CaseEditRecord caseEdits;

    /**
     * List of models
     */
    private List<ModelType> _models;
    /**
     * Exposed only through getClearState and setClearState; it starts out true.
     */
    private boolean _clearSearchState = true;

    public boolean getClearState() {
        return _clearSearchState;
    }

    public void setClearState(boolean clearState) {
        _clearSearchState = clearState;
    }

    @Override
    public JPanel getGUIComponent() {
        return this;
    }

    /**
     * Check is Writable
     * 
     * @return boolean true if in writable state
     */
    @Override
    public boolean isWritable() {
        return ClusteringBuildPIComponentHelper.isWritable(_model);
    }

    /**
     * Get the Target Node
     * 
     * @param model
     * @return resulting node or null
     */
    @Override
    public AbstractBuildNode getTargetNode(final PropertyModel model) {
        return ClusteringBuildPIComponentHelper.getTargetNode(model);
    }

    @Override
    public Context getContext(final PropertyModel model) {
        return ClusteringBuildPIComponentHelper.getContext(model);
    }

    /**
     * When the model does not resolve to a clustering build node, the constructor returns before
     * building any widget, leaving the combo, labels and _models null.
     */
    public ClusteringBuildPIComponentTargetPanel(PropertyModel model) {
        AbstractBuildNode nd = getTargetNode(model);
        if (nd == null) {
            return;
        }
        // this is where the models are defined
        _models = MetaDataHelper.getModelsCollection((BuildNodeType) nd.getData());
        // Order matters: initComponents creates the widgets that initRes labels and that initUI
        // fills and wires.
        initComponents();
        initRes();
        initUI(model);
    }

    private void initComponents() {
        jLblCaseIds = new javax.swing.JLabel();
        jCaseCombo = new DataMinerCombBox<String>();
        statusCaseIcon = new javax.swing.JLabel();

        jLblCaseIds.setText("Case IDs:");

        // Placeholder entries; loadCaseIdUI removes all items before adding the real ones.
        jCaseCombo.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        // Placeholder text; initIconResources replaces it with the warning icon and empty text.
        statusCaseIcon.setText("warningIcon");

        // Horizontally: the label at 55 px, the combo at 169 px, then the icon, with a trailing
        // gap of 99 px that may grow; vertically a 4 px top gap, then all three aligned on their
        // baseline.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                        layout
                              .createParallelGroup(GroupLayout.Alignment.LEADING)
                              .addGroup(
                                        layout.createSequentialGroup().addContainerGap()
                                              .addComponent(jLblCaseIds, GroupLayout.PREFERRED_SIZE, 55, GroupLayout.PREFERRED_SIZE)
                                              .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                              .addComponent(jCaseCombo, GroupLayout.PREFERRED_SIZE, 169, GroupLayout.PREFERRED_SIZE)
                                              .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                              .addComponent(statusCaseIcon)
                                              .addContainerGap(99, Short.MAX_VALUE)));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                      .addGroup(layout.createSequentialGroup().addGap(4).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                                                                        .addComponent(jLblCaseIds, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                                                                                                        .addComponent(jCaseCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                                                                        .addComponent(statusCaseIcon))
                                                      .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
    }

    private javax.swing.JComboBox jCaseCombo;
    private javax.swing.JLabel jLblCaseIds;
    private javax.swing.JLabel statusCaseIcon;

    /**
     * Init the Resource Strings on the UI
     */
    public void initRes() {
        // ----------------
        // CaseID
        // ----------------
        ResourceUtils.resLabel(jLblCaseIds, jCaseCombo, PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_CASE_IDS"));
        // The icon is set here so that every path through initRes leaves statusCaseIcon showing
        // the warning image rather than its placeholder text.
        initIconResources();
    }

    private void enableControls() {
        // The combo is editable by the user only while the workflow behind _model is not
        // read-only.
        jCaseCombo.setEnabled(isWritable());
    }

    /**
     * Combo entry that wraps a new AttributeType built from a mining attribute's alias, data type,
     * name and status; the status crosses between the two enums through its string value. toString
     * returns the name, which the combo displays.
     */
    private static class CaseIdItem
    {
        AttributeType item;

        CaseIdItem(MiningAttributeType ma) {
            item = new AttributeType();
            item.setAlias(ma.getAlias());
            item.setDataType(ma.getDataType());
            item.setName(ma.getName());
            item.setStatus(AttributeStatus.fromValue(ma.getStatus().value()));
        }

        public String toString() {
            return item.getName();
        }
    }

    /**
     * Besides loading the combo, this is the only place the popup listener is attached, so it must
     * run once per panel; later refreshes go through reloadUI, which adds no listener.
     */
    public void initUI(PropertyModel model) {
        // make sure this is set
        _model = (WorkflowNodePropertyProxyModel) model;
        AbstractBuildNode nd = getTargetNode(model);
        if (nd == null) {
            return;
        }
        // stop changes coming back
        _bLoading = true;
        BuildNodeType buildnode = (BuildNodeType) nd.getData();
        // ------------------
        // sort the coll first
        // ------------------
        Collections.sort(buildnode.getMiningAttributes().getMiningAttribute(), AttributeTypeComparator.getComparator());
        //----------------
        // Case ID
        //----------------
        loadCaseIdUI(buildnode);

        // A CaseIdItem choice leaves caseEdits with exactly that one attribute and shows the
        // warning icon only if its status is INVALID; any other choice, such as "<None>", empties
        // the case attributes. Both cases push the result through setValue.
        jCaseCombo.addPopupMenuListener(new CustomPIPopupListener(){

            public void updatePropertyModel(Object selectedItem) {
                if ((selectedItem) instanceof CaseIdItem) {
                    AttributeType item = ((CaseIdItem) selectedItem).item;
                    caseEdits.getCaseAttributes().getAttribute().clear();
                    caseEdits.getCaseAttributes().getAttribute().add(item);
                    if (item.getStatus().equals(oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus.INVALID)) {
                        statusCaseIcon.setVisible(true);
                    } else {
                        statusCaseIcon.setVisible(false);
                    }
                    setValue(caseEdits);
                } else {
                    caseEdits.getCaseAttributes().getAttribute().clear();
                    setValue(caseEdits);
                }
            }
        });
        //enable controls
        enableControls();
        _bLoading = false;
    }

    /**
     * Updates the ui if change is from workflow property
     * 
     * @param model
     */
    public void reloadUI(PropertyModel model) {
        // make sure this is set
        _model = (WorkflowNodePropertyProxyModel) model;
        AbstractBuildNode nd = getTargetNode(model);
        if (nd == null) {
            return;
        }
        // stop changes coming back
        _bLoading = true;
        BuildNodeType buildnode = (BuildNodeType) nd.getData();
        // ------------------
        // sort the coll first
        // ------------------
        Collections.sort(buildnode.getMiningAttributes().getMiningAttribute(), AttributeTypeComparator.getComparator());
        //----------------
        // Case ID
        //----------------
        loadCaseIdUI(buildnode);
        //enable controls
        enableControls();
        _bLoading = false;
    }

    private void initIconResources() {
        statusCaseIcon.setIcon(OracleIcons.getIcon("warning.png"));
        statusCaseIcon.setText("");
    }

    /**
     * Rebuilds caseEdits from copies of the node's case attributes, refills the combo with
     * supported attributes, then picks the selection and icon state from the first existing case
     * attribute.
     */
    private void loadCaseIdUI(BuildNodeType buildnode) {
        // All potential CaseId attributes
        List<MiningAttributeType> miningAttrList = buildnode.getMiningAttributes().getMiningAttribute();
        // Reusing the record but clearing its list keeps copies from earlier loads from piling up
        // next to the new ones.
        if (caseEdits == null) {
            caseEdits = new CaseEditRecord(new CaseAttributes());
        } else {
            if (caseEdits.getCaseAttributes() != null) {
                List<AttributeType> attList = caseEdits.getCaseAttributes().getAttribute();
                if (attList != null) {
                    attList.clear();
                }
            }
        }
        // currently selected CaseId attribute
        List<AttributeType> existingAttr = buildnode.getCaseAttributes().getAttribute();
        Iterator<AttributeType> attrIter = existingAttr.iterator();
        for (; attrIter.hasNext();) {
            AttributeType existingCaseId = attrIter.next();
            // get a copy of the node so that we do not modify its properties
            AttributeType copyExistingCaseId = (AttributeType) MetaDataHelper.copyMetadataObject(existingCaseId);
            // put it inside the new payload object. We will work on this one
            caseEdits.getCaseAttributes().getAttribute().add(copyExistingCaseId);
        }
        jCaseCombo.removeAllItems();
        // "<None>" always sits at index 0; choosing it takes the listener's clearing branch.
        jCaseCombo.addItem("<None>");
        Iterator<MiningAttributeType> iter = miningAttrList.iterator();
        for (; iter.hasNext();) {
            MiningAttributeType ma = iter.next();
            // Attributes whose data type DatabaseMetadataUtils rejects for the current context are
            // left out of the combo.
            if (DatabaseMetadataUtils.isCaseIdDataTypeSupported(getContext(_model), ma.getDataType()) == false) {
                continue;
            }
            jCaseCombo.addItem(new CaseIdItem(ma));
        }
        AttributeType firstAttr = null;
        // Only the first existing case attribute drives the selection; with none, index 0
        // ("<None>") is selected.
        if (existingAttr.size() != 0) {
            firstAttr = existingAttr.get(0);
        } else {
            jCaseCombo.setSelectedIndex(0);
        }
        jCaseCombo.setRenderer(new ToolTipComboBoxRenderer());
        // A VALID case id is matched by both name and data type, so a name alone is not enough:
        // CUST_ID of type NUMBER will not match a CUST_ID item of type VARCHAR2. If several items
        // match, the last one stays selected.
        if (firstAttr != null && firstAttr.getStatus().equals(oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus.VALID)) {
            boolean found = false;
            for (int i = 0; i < jCaseCombo.getItemCount(); i++) {
                if ((jCaseCombo.getItemAt(i) instanceof CaseIdItem) == false) {
                    //If the Case id combo has any other item which is not what we want (e.g., "<None>" item)
                    continue;
                }
                CaseIdItem item = (CaseIdItem) jCaseCombo.getItemAt(i);
                String cid = firstAttr.getName();
                if ((cid.equals(item.item.getName())) && (firstAttr.getDataType().equals(item.item.getDataType()))) {
                    jCaseCombo.setSelectedIndex(i);
                    found = true;
                }
            }
            // When no item matches, only a warning is logged and the icon keeps whatever
            // visibility it had.
            if (found == false) {
                theLogger.log(Level.WARNING, "Could not find the case id value event though it is valid");
            } else {
                statusCaseIcon.setVisible(false);
            }
        } else if (firstAttr != null && firstAttr.getStatus().equals(oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus.INVALID)) {
            // We will create an Mining Attribute using the invalid case id. 
            MiningAttributeType ma = MetaDataHelper.createMiningAttributeFrom(firstAttr);
            CaseIdItem item = new CaseIdItem(ma);
            jCaseCombo.setEditable(true);
            jCaseCombo.setSelectedItem(item);
            jCaseCombo.setEditable(false);
            statusCaseIcon.setVisible(true);
        } else if (firstAttr == null) {
            statusCaseIcon.setVisible(false);
        }

    }

    /**
     * Update the PropertyModel, So the Property Inspector picks up the changes
     * 
     * @param caseEdit
     */
    private void setValue(CaseEditRecord caseEdit) {
        final AbstractBuildNode nd = getTargetNode(_model);
        if (nd == null) {
            return;
        }
        final Map<String, ModelStatusType> map = new HashMap<String, ModelStatusType>();
        // pickup the set maps
        ClusteringBuildPIComponentHelper.getMaps(_model, map);
        if (caseEdit != null && map != null && !map.isEmpty()) {
            // setup the Test Case Property
            List<Property> props = new ArrayList<Property>();
            // A separate CaseAttributes keeps the props independent of caseEdits, whose list the
            // listener clears on the next choice.
            CaseAttributes caseAttList = new CaseAttributes();
            caseAttList.getAttribute().addAll(caseEdit.getCaseAttributes().getAttribute());
            // set original  Case Ids   
            props.add(new Property(String.valueOf(ClusteringBuildNodePropertyModel.CASE_IDS.index), null, new ComplexProperty(
                "caseAttributes", caseAttList), null, null));
            //set models Rerun map
            props.add(new Property(String.valueOf(ClusteringBuildNodePropertyModel.MODELS_RERUN.index), null, new ComplexProperty(
                "modelsRerun", map), null, null));
            // The same props list is handed over with the MINING_ATTRIBUTE_SETTINGS index before
            // setValueAt, so anything added here goes out in the same update.
            ModelBuildNodePropertyModel.updateCaseIdModelAttributes((BuildNodeType) nd.getData(), props,
                ClusteringBuildNodePropertyModel.MINING_ATTRIBUTE_SETTINGS.index, caseAttList);

            // The localized build case id string labels the change, and the node and props carry
            // the new values.
            _model.setValueAt(PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_CASE_ID"), nd, props);
            updateWorkFlow();
        }

    }

    /**
     * Does nothing unless the current editor is a WorkflowEditor; otherwise it re-selects the
     * editor's selected diagram node so the editor shows the node again after the update.
     */
    private void updateWorkFlow() {
        WorkflowEditor editor = null;
        Editor ed = EditorManager.getEditorManager().getCurrentEditor(); // Get the current selected editor
        if (ed instanceof WorkflowEditor) // If we can covert to workflow
            editor = (WorkflowEditor) ed; // Cast it
        else
            return;
        WorkflowNode node = editor.getWorkflowNode(); //make this current
        //Keep current selected node selected after updating
        Node selectedNode = editor.getSelectedDiagramNode();
        if (selectedNode != null) {
            editor.setSelected(node.getEngine(), selectedNode);
        }
    }

    /**
     * Called when collection is updated
     */
    public void resetModelSettingsTable(PropertyModel model) {
        AbstractBuildNode nd = getTargetNode(model);
        if (nd == null) {
            return;
        }
        // this is a new collection replaced
        _models.clear();
        _models = MetaDataHelper.getModelsCollection((BuildNodeType) nd.getData());
        reloadUI(model);
    }
}
