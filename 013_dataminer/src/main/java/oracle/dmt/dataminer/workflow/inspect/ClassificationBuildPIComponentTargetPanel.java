/*
 * Property-inspector panel that lets the user choose a build node's target attribute (for
 * supervised build nodes only) and its case ID attribute, and writes each choice back through a
 * WorkflowNodePropertyProxyModel. The constructor caches the node's models and classification
 * results, builds the controls and applies resources; initUI then fills both combos from the
 * node's mining attributes and attaches popup listeners, while reloadUI and
 * resetModelSettingsTable refill them later. A pick is copied into an edit record, and a setValue
 * overload turns that record into a list of Property edits, including maps that mark models and
 * tests READY. It applies the list to the node, pushes it through the proxy model's setValueAt and
 * reselects the diagram node in the active workflow editor. Warning icons beside the combos flag a
 * target or case ID that is missing or invalid.
 */
package oracle.dmt.dataminer.workflow.inspect;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractButton;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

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
import oracle.dmt.dataminer.workflow.dialog.build.BuildEditorLrb;
import oracle.dmt.dataminer.workflow.dialog.build.CaseEditRecord;
import oracle.dmt.dataminer.workflow.dialog.build.TargetEditRecord;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.model.Node;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.CaseAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.ClassificationResultType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.dmt.dataminer.workflow.xmlschema.SuperviseBuildNodeType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.icons.OracleIcons;

public class ClassificationBuildPIComponentTargetPanel extends JPanel implements ClassificationBuildPIComponentGUI {

    /**
     * Used only to log when a case ID marked VALID cannot be matched to any entry in the case
     * combo.
     */
    private static final Logger theLogger = Logger.getLogger(ClassificationBuildPIComponentTargetPanel.class.getName());

    /**
     * Both combos hold TargetItem or CaseIdItem entries, possibly preceded by a localized String
     * placeholder (the target start value or the case "none" entry); the code tells these apart
     * with instanceof.
     */
    private DataMinerCombBox jCaseCombo;
    private DataMinerCombBox jCmbTarget;
    private JLabel jLblCaseIds;
    private JLabel jLblTarget;
    private JLabel statusCaseIcon;
    private JLabel statusTargetIcon;

    /**
     * Set by initUI and reloadUI; getTargetNode, isWritable, getContext and both setValue
     * overloads all read it, so it must be assigned before any listener fires.
     */
    private WorkflowNodePropertyProxyModel _model;
    /**
     * Created lazily on the first target pick and reused afterwards; each pick overwrites its
     * target attribute with a fresh copy.
     */
    private TargetEditRecord targetEdits;
    /**
     * Created by the first loadCaseIdUI call, which initUI makes before adding the case combo
     * listener, so the listener always finds it non-null.
     */
    private CaseEditRecord caseEdits;

    /**
     * Models of the build node; every one is marked READY when a target edit is sent, through
     * prepareStatusReady.
     */
    private List<ModelType> _models;
    /**
     * Classification results of the node; a test rerun entry is added only when a result's model
     * id is among the READY models.
     */
    private List<ClassificationResultType> _classResults;

    /**
     * When no target node can be found this returns before initComponents, so every component
     * field stays null and the panel has no children.
     */
    public ClassificationBuildPIComponentTargetPanel(PropertyModel model) {
        AbstractBuildNode node = getTargetNode(model);
        if (node == null) {
            return;
        }
        BuildNodeType buildNode = (BuildNodeType) node.getData();
        // Fetched before the UI is built because setValue and prepareStatusReady read these
        // collections.
        _models = MetaDataHelper.getModelsCollection(buildNode);
        _classResults = MetaDataHelper.getClassificationResultsCollection(node);
        // Order matters: the controls must exist before initRes labels them and before initUI
        // fills and wires them.
        initComponents();
        initRes();
        initUI(model);
    }

    /**
     * The texts and items set here are placeholders: initRes replaces the label and icon texts,
     * initTargetAttrUI and loadCaseIdUI clear the combos, and for a non-supervised node the target
     * row is removed.
     */
    private void initComponents() {
        jLblTarget = new JLabel();
        jCmbTarget = new DataMinerCombBox();
        jLblCaseIds = new JLabel();
        jCaseCombo = new DataMinerCombBox();

        statusTargetIcon = new JLabel();
        statusCaseIcon = new JLabel();

        jLblTarget.setText("Target:");

        jLblTarget.setMinimumSize(new Dimension(80, 14));
        jLblTarget.setPreferredSize(new Dimension(80, 20));

        jCmbTarget.setModel(new DefaultComboBoxModel(new String[] {
            "GENDER",
            "AFFINITY_CARD"
        }));
        jCmbTarget.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jCmbTargetActionPerformed(e);
            }
        });

        jLblCaseIds.setText("Case IDs:");

        jCaseCombo.setModel(new DefaultComboBoxModel(new String[] {
            "Item 1",
            "Item 2",
            "Item 3",
            "Item 4"
        }));

        statusTargetIcon.setText("warningIcon");
        statusCaseIcon.setText("warningIcon");

        // Horizontally three columns: labels, combos fixed at 190 pixels, then warning icons, with
        // a trailing gap that starts at 47 and may grow.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
                layout.createSequentialGroup().addContainerGap().addGroup(
                    layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLblTarget, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLblCaseIds)
                ).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(
                    layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jCaseCombo, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)
                .addComponent(jCmbTarget, GroupLayout.PREFERRED_SIZE, 190, GroupLayout.PREFERRED_SIZE)
                ).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(
                    layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(statusTargetIcon
                ).addComponent(statusCaseIcon)).addContainerGap(47, Short.MAX_VALUE)));
        // Giving both labels the same width keeps the two combos left-aligned in one column.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {
            jLblCaseIds,
            jLblTarget
        });
        // Vertically the target row and case row are stacked on a baseline after a 4 pixel top
        // gap, with the target label placed in parallel with that stack.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
                layout.createSequentialGroup().addGap(4, 4, 4).addGroup(
                    layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
                        layout.createSequentialGroup().addGroup(
                            layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jCmbTarget, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(statusTargetIcon)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(
                            layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jCaseCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jLblCaseIds).addComponent(statusCaseIcon))).addComponent(jLblTarget, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {
            jLblCaseIds,
            jLblTarget
        });
        // Equal heights keep the two rows visually even.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {
            jCaseCombo,
            jCmbTarget
        });
    }

    private void jCmbTargetActionPerformed(ActionEvent evt) {
    }

    /**
     * Defaults to true; this class only stores and returns the flag for callers of the
     * ClassificationBuildPIComponentGUI interface.
     */
    private boolean _clearSearchState = true;

    @Override
    public boolean getClearState() {
        return _clearSearchState;
    }

    @Override
    public void setClearState(boolean clear) {
        _clearSearchState = clear;
    }

    @Override
    public JPanel getGUIComponent() {
        return this;
    }

    @Override
    public boolean isWritable() {
        // Reads _model, so it only reflects the node once initUI has run; both popup listeners
        // check it again before applying an edit.
        return ClassificationBuildPIComponentHelper.isWritable(_model);
    }

    @Override
    public AbstractBuildNode getTargetNode(PropertyModel model) {
        return ClassificationBuildPIComponentHelper.getTargetNode(model);
    }

    @Override
    public Context getContext(PropertyModel model) {
        return ClassificationBuildPIComponentHelper.getContext(model);
    }

    /**
     * Attaches each label to its combo with localized text, puts label text to the left of any
     * icon and turns both status labels into icon-only warnings with tooltips.
     */
    public void initRes() {
        ResourceUtils.resLabel(jLblTarget, jCmbTarget, PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_TARGET") + ":");
        ResourceUtils.resLabel(jLblCaseIds, jCaseCombo, PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_CASE_IDS"));
        jLblCaseIds.setHorizontalTextPosition(AbstractButton.LEFT);
        jLblTarget.setHorizontalTextPosition(AbstractButton.LEFT);
        statusTargetIcon.setIcon(OracleIcons.getIcon("warning.png"));
        // Clearing the placeholder text leaves only the icon visible.
        statusTargetIcon.setText(""); // No I18N
        statusTargetIcon.setToolTipText(PropertyLrb.get("PI_ATTRIBUTES_TARGET_INVALID"));
        statusCaseIcon.setIcon(OracleIcons.getIcon("warning.png"));
        statusCaseIcon.setText(""); // No I18N
        statusCaseIcon.setToolTipText(PropertyLrb.get("PI_ATTRIBUTES_CASEID_INVALID"));
        initIconResources();
    }

    /**
     * Unlike reloadUI, this cast is unchecked, so a model of another type throws
     * ClassCastException here.
     */
    public void initUI(PropertyModel model) {
        this._model = (WorkflowNodePropertyProxyModel) model;
        AbstractBuildNode node = getTargetNode(model);
        if (node == null) {
            return;
        }
        // The combos are disabled for read-only nodes; the listeners check writability again as
        // well.
        boolean isWritable = isWritable();
        jCmbTarget.setEnabled(isWritable);
        jCaseCombo.setEnabled(isWritable);
        BuildNodeType buildNode = (BuildNodeType) node.getData();
        List<MiningAttributeType> listMA = buildNode.getMiningAttributes().getMiningAttribute();
        // Sorts the list returned by the node in place, so the target combo lists attributes in
        // AttributeTypeComparator order.
        Collections.sort(listMA, AttributeTypeComparator.getComparator());
        // Only supervised build nodes have a target; for other nodes the target label, combo and
        // both warning icons are taken out of the panel, so later setVisible calls on the case
        // icon show nothing.
        if (buildNode instanceof SuperviseBuildNodeType) {
            initTargetAttrUI((SuperviseBuildNodeType) buildNode, listMA);
        } else {
            remove(jCmbTarget);
            remove(jLblTarget);
            statusCaseIcon.setVisible(false);
            remove(statusCaseIcon);
            statusTargetIcon.setVisible(false);
            remove(statusTargetIcon);
        }
        // The case ID combo is filled for every kind of build node.
        loadCaseIdUI(buildNode);
        //
        // add listener to the combo set selected attrs
        //
        jCaseCombo.addPopupMenuListener(new CustomPIPopupListener() {

            /*
             * Update the Property Model with the user input
             */
            @Override
            public void updatePropertyModel(Object selectedItem) {
                // Picks on a read-only node are ignored.
                if (!isWritable()) {
                    return;
                }
                // A CaseIdItem replaces the whole case attribute list with that single attribute,
                // so at most one case ID is ever sent; any other entry is the "none" placeholder.
                if (selectedItem instanceof CaseIdItem) {
                    CaseIdItem caseId = (CaseIdItem) selectedItem;
                    AttributeType value = caseId.item;
                    // update the case edit structure for clearing the edits and resetting them
                    caseEdits.getCaseAttributes().getAttribute().clear();
                    // add the attribute
                    caseEdits.getCaseAttributes().getAttribute().add(value);
                    // trigger action to update the view with edits
                    setValue(caseEdits);
                } else {
                    // the case id was "none", so clear the case attributes
                    caseEdits.getCaseAttributes().getAttribute().clear();
                    // trigger action to update the view with edits
                    setValue(caseEdits);
                }
            }
        });
    }

    /**
     * Refills the combos without adding listeners again, because initUI attached them once; for a
     * non-supervised node only the case combo is reloaded.
     */
    public void reloadUI(PropertyModel model) {
        if (false == model instanceof WorkflowNodePropertyProxyModel) {
            return;
        }
        this._model = (WorkflowNodePropertyProxyModel) model;
        AbstractBuildNode node = getTargetNode(model);
        if (node == null) {
            return;
        }
        BuildNodeType buildNode = (BuildNodeType) node.getData();
        List<MiningAttributeType> listMA = buildNode.getMiningAttributes().getMiningAttribute();
        Collections.sort(listMA, AttributeTypeComparator.getComparator());
        if (buildNode instanceof SuperviseBuildNodeType) {
            reloadTargetAttrUI((SuperviseBuildNodeType) buildNode, listMA);
        }
        loadCaseIdUI(buildNode);
    }

    private void initIconResources() {
    }

    /*
     * Reloads the target drop down from the build node's mining attributes
     */
    private void reloadTargetAttrUI(SuperviseBuildNodeType buildNode, List<MiningAttributeType> listMA) {
        // Differs from initTargetAttrUI in that an invalid target is shown through an
        // editable-combo selection rather than inserted as an item, and the renderer is not set
        // again.
        jCmbTarget.removeAllItems();
        for (MiningAttributeType va : listMA) {
            try {
                // The support check may throw; any exception shows a dialog and returns, leaving
                // the combo partly filled and no selection or icon update made.
                if (DatabaseMetadataUtils.isTargetCategoricalDataTypeSupported(getContext(_model), va.getDataType())) {
                    jCmbTarget.addItem(new TargetItem(va));
                }
            } catch (Exception ex) {
                ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex, "Unexpected Exception"); // No I18N
                return;
            }
        }
        AttributeType theTarget = buildNode.getTargetAttribute();
        if (theTarget == null) {
            // With no target the localized start-value String is placed first and selected; the
            // target listener removes it once a real target is picked.
            jCmbTarget.insertItemAt(PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_TARGET_START_VALUE"), 0);
            jCmbTarget.setSelectedIndex(0);
            statusTargetIcon.setVisible(true);
        } else if (theTarget.getStatus().equals(AttributeStatus.INVALID)) {
            // An uneditable JComboBox ignores setSelectedItem for an object not in its list, so
            // the combo is made editable for a moment to show the invalid target without adding it
            // as an item.
            jCmbTarget.setEditable(true);
            jCmbTarget.setSelectedItem(new TargetItem(theTarget));
            jCmbTarget.setEditable(false);
            statusTargetIcon.setVisible(true);
        } else {
            // The match relies on TargetItem.equals comparing alias, name, data type and status;
            // if no listed item matches, Swing leaves the selection unchanged.
            jCmbTarget.setSelectedItem(new TargetItem(theTarget));
            statusTargetIcon.setVisible(false);
        }
    }

    /**
     * Rebuilds caseEdits from the node's case attributes, refills the case combo and selects the
     * node's current case ID, updating the case warning icon.
     */
    private void loadCaseIdUI(BuildNodeType buildNode) {
        List<MiningAttributeType> mAtypes = buildNode.getMiningAttributes().getMiningAttribute();
        // On later calls the existing record is cleared in place rather than replaced, so the
        // listener keeps working on the same object.
        if (caseEdits == null) {
            caseEdits = new CaseEditRecord(new CaseAttributes());
        } else if (caseEdits.getCaseAttributes() != null) {
            List<AttributeType> theAttrList = caseEdits.getCaseAttributes().getAttribute();
            if (theAttrList != null) {
                theAttrList.clear();
            }
        }
        List<AttributeType> theCaseAttrList = buildNode.getCaseAttributes().getAttribute();
        // add copies of any case attributes that might be on the build node to the edit record
        for (AttributeType thisOne : theCaseAttrList) {
            // Copies keep picks from touching the node's own attributes until setValue sends them.
            AttributeType thisOneCopy = (AttributeType) MetaDataHelper.copyMetadataObject(thisOne);
            caseEdits.getCaseAttributes().getAttribute().add(thisOneCopy);
        }
        jCaseCombo.removeAllItems();
        // Index 0 is always the "none" String, which the listener treats as clearing the case ID.
        jCaseCombo.addItem(PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_CASE_ID_NONE"));
        // build items in list of available attributes from build node that can be used as case ids
        for (MiningAttributeType va : mAtypes) {
            if (DatabaseMetadataUtils.isCaseIdDataTypeSupported(getContext(_model), va.getDataType())) {
                jCaseCombo.addItem(new CaseIdItem(va));
            }
        }
        // get and set the current case id attribute items for the selector
        AttributeType theCaseIdAttribute = null;
        // Only the first case attribute is shown; an empty list selects "none".
        if (theCaseAttrList.size() != 0) {
            theCaseIdAttribute = theCaseAttrList.get(0);
        } else {
            jCaseCombo.setSelectedIndex(0);
        }
        jCaseCombo.setRenderer(new ToolTipComboBoxRenderer());
        // set the case id selector
        if (theCaseIdAttribute != null && theCaseIdAttribute.getStatus().equals(AttributeStatus.VALID)) {
            boolean filled = false;
            for (int i = 0; i < jCaseCombo.getItemCount(); i++) {
                if (jCaseCombo.getItemAt(i) instanceof CaseIdItem) {
                    CaseIdItem caseId = (CaseIdItem) jCaseCombo.getItemAt(i);
                    if (theCaseIdAttribute.getName().equals(caseId.item.getName()) && theCaseIdAttribute.getDataType().equals(caseId.item.getDataType())) {
                        jCaseCombo.setSelectedIndex(i);
                        filled = true;
                    }
                }
            }
            // With no match the selection and icon are left as they were and only a warning is
            // logged.
            if (!filled) {
                // log a message and do nothing
                theLogger.log(Level.WARNING, "Could not find the case id value event though it is valid");
            } else {
                statusCaseIcon.setVisible(false);
            }
        } else if (theCaseIdAttribute != null && theCaseIdAttribute.getStatus().equals(AttributeStatus.INVALID)) {
            // An invalid case ID is wrapped in a new item and shown through the editable-combo
            // trick, so it is displayed without being added to the list, and the invalid tooltip
            // is restored on the icon.
            MiningAttributeType ma = MetaDataHelper.createMiningAttributeFrom(theCaseIdAttribute);
            CaseIdItem caseId_invalid = new CaseIdItem(ma);
            jCaseCombo.setEditable(true);
            jCaseCombo.setSelectedItem(caseId_invalid);
            jCaseCombo.setEditable(false);
            statusCaseIcon.setText("");
            statusCaseIcon.setVisible(true);
            statusCaseIcon.setToolTipText(PropertyLrb.get("PI_ATTRIBUTES_CASEID_INVALID"));
        } else if (theCaseIdAttribute == null) {
            // With no case ID the icon carries a warning text as well as the icon; a status that
            // is neither VALID nor INVALID changes nothing.
            statusCaseIcon.setText(BuildEditorLrb.get("BUILD_NODE_CASE_ID_WARN"));
            statusCaseIcon.setVisible(true);
        }
    }

    /*
     * Populates the target drop down with the supported mining attributes,
     * selects the current target and listens for user selections
     */
    private void initTargetAttrUI(SuperviseBuildNodeType supervisedNode, List<MiningAttributeType> listMA) {
        // Only attributes whose data type passes the categorical-target check are offered as
        // targets.
        jCmbTarget.removeAllItems();
        for (MiningAttributeType va : listMA) {
            try {
                if (DatabaseMetadataUtils.isTargetCategoricalDataTypeSupported(getContext(_model), va.getDataType())) {
                    jCmbTarget.addItem(new TargetItem(va));
                }
            } catch (Exception ex) {
                ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex, "Unexpected Exception"); // No I18N
                return;
            }
        }
        // The tooltip renderer is set only here, on first load.
        jCmbTarget.setRenderer(new ToolTipComboBoxRenderer());
        AttributeType theTarget = supervisedNode.getTargetAttribute();
        if (theTarget == null) {
            jCmbTarget.insertItemAt(PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_TARGET_START_VALUE"), 0);
            jCmbTarget.setSelectedIndex(0);
            statusTargetIcon.setVisible(true);
        } else if (theTarget.getStatus().equals(AttributeStatus.INVALID)) {
            // Here an invalid target is inserted as a real item at index 0, so the user can see it
            // in the list and select it again.
            jCmbTarget.insertItemAt(new TargetItem(theTarget), 0);
            jCmbTarget.setSelectedIndex(0);
            statusTargetIcon.setVisible(true);
        } else {
            // As in reloadTargetAttrUI, this selects the listed item equal to the target by alias,
            // name, data type and status.
            jCmbTarget.setSelectedItem(new TargetItem(theTarget));
            statusTargetIcon.setVisible(false);
        }
        //
        // add listener to the combo set selected attrs
        //
        jCmbTarget.addPopupMenuListener(new CustomPIPopupListener() {

            /**
             * Update the Property Model with the user input
             */
            @Override
            public void updatePropertyModel(Object selectedItem) {
                if (!isWritable()) {
                    return;
                }
                // Picking the start-value String is ignored, so a target can be changed but never
                // cleared from this combo.
                if (selectedItem instanceof TargetItem) {
                    AttributeType value = ((TargetItem) selectedItem).item;
                    if (targetEdits == null) {
                        targetEdits = new TargetEditRecord();
                    }
                    // Equality covers alias, name, data type and status, so picking the attribute
                    // that is already the node's current target does not push an edit.
                    AbstractBuildNode curNode = getTargetNode(_model);
                    // The cast assumes the node is still supervised. Example: the current target
                    // is a valid AGE attribute and the user picks AGE again; the two items are
                    // equal, so no edit is sent.
                    AttributeType curTarget = curNode == null ? null : ((SuperviseBuildNodeType) curNode.getData()).getTargetAttribute();
                    if (curTarget != null && new TargetItem(curTarget).equals(selectedItem)) {
                        return; // don't apply edits if target has not changed
                    }
                    // A copy is stored so the edit record does not share the combo item's
                    // attribute.
                    targetEdits.setTargetAttribute((AttributeType) MetaDataHelper.copyMetadataObject(value));
                    if (value.getStatus().equals(AttributeStatus.INVALID)) {
                        statusTargetIcon.setVisible(true);
                    } else {
                        statusTargetIcon.setVisible(false);
                    }
                    // Once a real target is chosen the start-value placeholder is dropped, so it
                    // cannot be picked again.
                    if (jCmbTarget.getItemAt(0) instanceof String) {
                        jCmbTarget.removeItemAt(0);
                    }
                    // trigger action to update the view with edits
                    setValue(targetEdits);
                }
            }
        });
    }

    /**
     * Builds the edit list with the TARGET property first, then the READY models and tests rerun
     * properties, lets updateTargetModelAttributes work on that list for the new target, and sends
     * it in one setValueAt call under the localized target label.
     */
    private void setValue(TargetEditRecord theEdits) {
        AbstractBuildNode node = getTargetNode(_model);
        if (node == null) {
            return;
        }
        if (theEdits != null) {
            List<Property> updateList = new ArrayList();
            Property targetEdit = new Property(String.valueOf(ModelBuildNodePropertyModel.TARGET.index), null, new ComplexProperty("targetAttribute", theEdits.getTargetAttribute()), null, null); // No I18N
            updateList.add(targetEdit);
            // prepareStatusReady receives its own copy of the cached models.
            List<ModelType> modelList = new ArrayList();
            modelList.addAll(_models);
            updateList.addAll(prepareStatusReady(modelList));
            ModelBuildNodePropertyModel.updateTargetModelAttributes((SuperviseBuildNodeType) node.getData(), updateList, ModelBuildNodePropertyModel.MINING_ATTRIBUTE_SETTINGS.index, theEdits.getTargetAttribute());
            _model.setValueAt(PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_TARGET"), node, updateList);
            // reselect the diagram node in the workflow editor
            updateWorkFlow();
        }
    }

    /**
     * Rerun maps come from the helper; nothing is sent when the helper leaves modelsRerun empty,
     * so a case ID change is only pushed when there are models to rerun.
     */
    private void setValue(CaseEditRecord theEdits) {
        AbstractBuildNode node = getTargetNode(_model);
        if (node == null) {
            return;
        }
        Map<String, ModelStatusType> modelsRerun = new HashMap();
        HashMap<String, ModelStatusType> testsRerun = new HashMap();
        ClassificationBuildPIComponentHelper.getMaps(_model, modelsRerun, testsRerun);
        if (theEdits != null && modelsRerun != null && !modelsRerun.isEmpty()) {
            List<Property> updateList = new ArrayList();
            CaseAttributes caseAttrs = new CaseAttributes();
            // A fresh CaseAttributes holds the attributes, so the property does not share the edit
            // record's list, which the listener clears on the next pick.
            caseAttrs.getAttribute().addAll(theEdits.getCaseAttributes().getAttribute());
            Property thisEdit = new Property(String.valueOf(ModelBuildNodePropertyModel.CASE_IDS.index), null, new ComplexProperty("caseAttributes", caseAttrs), null, null); // No I18N
            updateList.add(thisEdit);
            Property allModelsEdit = new Property(String.valueOf(ModelBuildNodePropertyModel.MODELS_RERUN.index), null, new ComplexProperty("modelsRerun", modelsRerun), null, null); // No I18N
            updateList.add(allModelsEdit);
            Property allTestsEdit = new Property(String.valueOf(ModelBuildNodePropertyModel.TESTS_RERUN.index), null, new ComplexProperty("testsRerun", testsRerun), null, null); // No I18N
            updateList.add(allTestsEdit);
            ModelBuildNodePropertyModel.updateCaseIdModelAttributes((BuildNodeType) node.getData(), updateList, ModelBuildNodePropertyModel.MINING_ATTRIBUTE_SETTINGS.index, caseAttrs);
            _model.setValueAt(PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_CASE_ID"), node, updateList);
            // reselect the diagram node in the workflow editor
            updateWorkFlow();
        }
    }

    /**
     * Reselects the currently selected diagram node in the active workflow editor through its
     * engine; nothing happens if the active editor is not a WorkflowEditor or no diagram node is
     * selected.
     */
    private void updateWorkFlow() {
        Editor currentEditor = EditorManager.getEditorManager().getCurrentEditor();
        if (currentEditor instanceof WorkflowEditor) {
            WorkflowEditor wrkFlowEdit = (WorkflowEditor) currentEditor;
            WorkflowNode wrNode = wrkFlowEdit.getWorkflowNode();
            Node supervisedNode = wrkFlowEdit.getSelectedDiagramNode();
            if (supervisedNode != null) {
                wrkFlowEdit.setSelected(wrNode.getEngine(), supervisedNode);
            }
        }
    }

    // marks the given models and their test results as ready, returning the rerun properties
    private List<Property> prepareStatusReady(List<ModelType> checkedModels) {
        // Example: models M1 and M2 with results for M1 and M3 give modelsRerun {M1: READY, M2:
        // READY} and testsRerun {M1: READY}; tests are keyed by model id, so several results for
        // one model make a single entry.
        Map<String, ModelStatusType> modelsRerun = new HashMap();
        for (ModelType model : checkedModels) {
            modelsRerun.put(model.getId(), ModelStatusType.READY);
        }
        Map<String, ModelStatusType> testsRerun = new HashMap();
        for (ClassificationResultType result : _classResults) {
            ModelStatusType modelsMatched = modelsRerun.get(result.getModelId());
            if (null != modelsMatched) {
                testsRerun.put(result.getModelId(), ModelStatusType.READY);
            }
        }
        // now edit the lists to add the rerun editing properties
        List<Property> updateList = new ArrayList();
        // With no models both maps are empty and an empty list is returned, so a target edit then
        // carries no rerun properties.
        if (checkedModels != null && !checkedModels.isEmpty()) {
            // set set of models and test in ready state
            Property allModelsEdit = new Property(String.valueOf(ModelBuildNodePropertyModel.MODELS_RERUN.index), null, new ComplexProperty("modelsRerun", modelsRerun), null, null); // No I18N
            updateList.add(allModelsEdit);
            Property allTestsEdit = new Property(String.valueOf(ModelBuildNodePropertyModel.TESTS_RERUN.index), null, new ComplexProperty("testsRerun", testsRerun), null, null); // No I18N
            updateList.add(allTestsEdit);
        }
        // now return the edit list
        return updateList;
    }

    public void resetModelSettingsTable(PropertyModel theModel) {
        AbstractBuildNode node = getTargetNode(theModel);
        if (node == null) {
            return;
        }
        BuildNodeType buildNode = (BuildNodeType) node.getData();
        // reset the model and test result collections
        _models.clear();
        // Refetched so later target edits mark the node's current models and results as READY.
        _models = MetaDataHelper.getModelsCollection(buildNode);
        _classResults.clear();
        _classResults = MetaDataHelper.getClassificationResultsCollection(node);
        reloadUI(theModel);
    }

    // **** Inner Classes *****
    // inner class to just hold an attribute
    private static class TargetItem {

        /**
         * Holds a new AttributeType carrying only alias, data type, name and status of the source
         * attribute.
         */
        AttributeType item = new AttributeType();

        TargetItem(MiningAttributeType ma) {
            item.setAlias(ma.getAlias());
            item.setDataType(ma.getDataType());
            item.setName(ma.getName());
            // Status is converted between the two status types through its string value, so a null
            // status throws here.
            item.setStatus(AttributeStatus.fromValue(ma.getStatus().value()));
        }

        TargetItem(AttributeType theAttr) {
            item.setAlias(theAttr.getAlias());
            item.setDataType(theAttr.getDataType());
            item.setName(theAttr.getName());
            item.setStatus(AttributeStatus.fromValue(theAttr.getStatus().value()));
        }

        /**
         * Items are equal when alias, name, data type and status value all match, with null-safe
         * string comparison; setSelectedItem in the target loaders depends on this.
         */
        @Override
        public boolean equals(Object o) {
            if (o instanceof TargetItem) {
                // check alias
                TargetItem iO = (TargetItem) o;
                boolean alias = this.isEqual(iO.item.getAlias(), this.item.getAlias());
                if (!alias) {
                    return false;
                }
                boolean name = this.isEqual(iO.item.getName(), this.item.getName());
                if (!name) {
                    return false;
                }
                boolean dType = this.isEqual(iO.item.getDataType(), this.item.getDataType());
                if (!dType) {
                    return false;
                }
                boolean status = this.isEqual(iO.item.getStatus().value(), this.item.getStatus().value());
                if (!status) {
                    return false;
                }
                return true;
            }
            return false;
        }

        @Override
        public int hashCode() {
            int hash = 5;
            hash = 37 * hash + (this.item != null ? this.item.hashCode() : 0);
            return hash;
        }

        /**
         * Two nulls count as equal; one null and one non-null do not.
         */
        private boolean isEqual(String s1, String s2) {
            if (s1 == null && s2 == null) {
                return true;
            } else if (s1 != null && s2 != null) {
                return s1.equals(s2);
            } else {
                return false;
            }
        }

        /**
         * Returns only the name, so items sharing a name but differing in alias or data type read
         * the same.
         */
        public String toString() {
            return item.getName();
        }
    }

    /**
     * Without an equals override, a new CaseIdItem never matches a listed one, which is why
     * loadCaseIdUI finds the valid case ID by name and data type and shows an invalid one through
     * the editable-combo trick.
     */
    private static class CaseIdItem {

        AttributeType item = new AttributeType();

        CaseIdItem(MiningAttributeType ma) {
            item.setAlias(ma.getAlias());
            item.setDataType(ma.getDataType());
            item.setName(ma.getName());
            item.setStatus(AttributeStatus.fromValue(ma.getStatus().value()));
        }

        public String toString() {
            return item.getName();
        }
    } // end inner class
}
