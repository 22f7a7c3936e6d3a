/*
 * Shows and edits the transaction (case) ID attributes, the item ID attribute and the item value
 * attribute of an association build node inside the property inspector. The constructor reads the
 * node's model list, then creates the widgets, sets their localized labels and fills them from the
 * node through initUI; reloadUI and resetModelSettingsTable later refill them from the node's
 * current data. User edits go from the Edit button's dialog or from the two combo boxes' popup
 * listeners into edit records, then through setValue, setItemID or setItemValue. Those methods
 * hand the proxy model a list of Property objects and then refresh the workflow editor's
 * selection. Controls are enabled only when the helper reports the node writable, and bLoading is
 * true while the widgets are being filled.
 */
package oracle.dmt.dataminer.workflow.inspect.association;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.event.PopupMenuListener;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.controls.CustomPIPopupListener;
import oracle.dmt.dataminer.controls.ToolTipComboBoxRenderer;
import oracle.dmt.dataminer.controls.dialog.DialogHelper;
import oracle.dmt.dataminer.utils.comparator.AttributeTypeComparator;
import oracle.dmt.dataminer.expressionbuilder.DialogsLrb;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.WorkflowEditor;
import oracle.dmt.dataminer.workflow.WorkflowUtils;
import oracle.dmt.dataminer.workflow.dialog.build.BuildEditorLrb;
import oracle.dmt.dataminer.workflow.dialog.build.CaseEditRecord;
import oracle.dmt.dataminer.workflow.dialog.build.TargetEditRecord;
import oracle.dmt.dataminer.workflow.dialog.build.algorithm.AlgSettingsLrb;
import oracle.dmt.dataminer.workflow.inspect.EditCaseAttributesDialog;
import oracle.dmt.dataminer.workflow.inspect.GeneralBuildPIComponentGUI;
import oracle.dmt.dataminer.workflow.inspect.Property;
import oracle.dmt.dataminer.workflow.inspect.PropertyLrb;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.model.AssociationBuildNode;
import oracle.dmt.dataminer.workflow.model.DataProvider;
import oracle.dmt.dataminer.workflow.model.Node;
import oracle.dmt.dataminer.workflow.model.WorkflowModel;
import oracle.dmt.dataminer.workflow.xmlschema.ASSOAGGREGATES;
import oracle.dmt.dataminer.workflow.xmlschema.AssociationBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.CaseAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.ModelStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.editor.EditorManager;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;

/**
 * This is the item panel for the property inspector of association build node.
 */
public class AssociationBuildPIComponentItemPanel extends javax.swing.JPanel implements GeneralBuildPIComponentGUI {

    /**
     * Records failures to resolve the workflow model while the panel is being filled.
     */
    private static final Logger LOGGER = Logger.getLogger(AssociationBuildPIComponentItemPanel.class.getName());

    /**
     * Set to true for the span of initUI and reloadUI while widgets are filled from the node, and
     * set back to false at their end.
     */
    private boolean bLoading = false;
    /**
     * Holds whatever the item ID combo last held as its accepted selection: a TargetItem, or the
     * hint string right after filling. The popup listener can restore it only when it is a
     * TargetItem.
     */
    private Object previousSelItemID; // hold onto previously selected itemID in case we need to revert

    /**
     * Working copy of the node's case attributes. loadCaseIdUI refills this one object rather than
     * replacing it, so the Edit dialog and setValue always work on the same record.
     */
    private CaseEditRecord caseEdits;
    /**
     * Record of the item ID last written through setItemID. It is null until the first pick, and
     * reloadUI resets it to null.
     */
    private TargetEditRecord itemIDEdits;
    /**
     * Record of the item value last written through setItemValue, with the same null and reset
     * rules as itemIDEdits.
     */
    private TargetEditRecord itemValueEdits;

    /**
     * Models of the build node, read from its data. setItemID and setItemValue copy this list to
     * mark each model READY for rerun, and resetModelSettingsTable re-reads it.
     */
    private List<ModelType> models;

    /**
     * Proxy property model that every write goes through with setValueAt; initUI and reloadUI
     * replace it, and isWritable checks against it.
     */
    private WorkflowNodePropertyProxyModel model;

    /**
     * Exposed through getClearState and setClearState and starts as true.
     */
    private boolean clearSearchState = true;

    public boolean getClearState() {
        return clearSearchState;
    }

    public void setClearState(boolean clearSearchState) {
        this.clearSearchState = clearSearchState;
    }

    /**
     * The panel itself is the component the inspector embeds.
     */
    public JPanel getGUIComponent() {
        return this;
    }

    /**
     * Asked again on every call, so enableControls and both popup listeners see the node's
     * writability as it stands at that moment.
     */
    public boolean isWritable() {
        return AssociationBuildPIComponentHelper.isWritable(model);
    }

    /**
     * @param model
     * @return the target node associated with the model
     */
    public AbstractBuildNode getTargetNode(PropertyModel model) {
        return AssociationBuildPIComponentHelper.getTargetNode(model);
    }

    public Context getContext(PropertyModel model) {
        return AssociationBuildPIComponentHelper.getContext(model);
    }

    /** Creates new form AssociationBuildPIComponentItemPanel */
    public AssociationBuildPIComponentItemPanel(PropertyModel proxyModel) {
        // When the proxy model has no build node, the constructor returns before any widget is
        // created, so the panel has no child components.
        AbstractBuildNode targetNode = getTargetNode(proxyModel);
        if (targetNode == null) {
            return;
        }
        BuildNodeType data = (BuildNodeType)targetNode.getData();
        // The model list is read first because the item ID and item value writers copy it.
        models = MetaDataHelper.getModelsCollection(data);
        // Order matters: widgets must exist before initRes labels them and sets icons, and initUI
        // then fills them from node data and installs listeners.
        initComponents();
        initRes();
        initUI(proxyModel);
    }

    /**
     * Creates the widgets with placeholder text and items, which initRes, initIconResources and
     * the init*UI methods replace. It then lays out three rows (transaction IDs, item ID, item
     * value) in columns of label, field and trailing button or status icon.
     */
    private void initComponents() {
        jLblCaseIds = new JLabel();
        jLblItemID = new JLabel();
        jItemIDCombo = new JComboBox<>();
        jLblItemValue = new JLabel();
        jItemValueCombo = new JComboBox<>();
        jBtnCaseIds = new JButton();
        jTextCaseIds = new JTextField();
        statusItemId = new JLabel();
        statusItemValue = new JLabel();

        jLblCaseIds.setText("Transaction IDs:");

        jLblItemID.setText("Item ID:");

        // Placeholder entries that initItemIDUI clears with removeAllItems before adding real
        // attributes.
        jItemIDCombo.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        jLblItemValue.setText("Item Value:");

        jItemValueCombo.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        jBtnCaseIds.setText("Edit");
        // Forwards to jBtnCaseIdsActionPerformed; the edit dialog is opened by the listener that
        // initUI adds.
        jBtnCaseIds.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jBtnCaseIdsActionPerformed(evt);
            }
        });

        // Read-only: case IDs change only through the Edit dialog, and this field just shows their
        // names.
        jTextCaseIds.setEditable(false);

        // Placeholder text that initIconResources swaps for a warning icon.
        statusItemId.setText("warningIcon");

        statusItemValue.setText("warningIcon");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup().addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLblItemValue, GroupLayout.PREFERRED_SIZE, 73, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLblCaseIds, GroupLayout.PREFERRED_SIZE, 124, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLblItemID, GroupLayout.PREFERRED_SIZE, 109, GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jTextCaseIds, GroupLayout.PREFERRED_SIZE, 227, GroupLayout.PREFERRED_SIZE)
                .addComponent(jItemIDCombo, GroupLayout.PREFERRED_SIZE, 227, GroupLayout.PREFERRED_SIZE)
                .addComponent(jItemValueCombo, GroupLayout.PREFERRED_SIZE, 227, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jBtnCaseIds)
                .addComponent(statusItemId)
                .addComponent(statusItemValue))
                .addContainerGap(31, Short.MAX_VALUE)));

        // The three labels share one width, so the fields in the second column line up.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new Component[] { jLblCaseIds, jLblItemID, jLblItemValue });

        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup().addGap(4, 4, 4)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLblCaseIds, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                .addComponent(jTextCaseIds, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jBtnCaseIds))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLblItemID, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                .addComponent(jItemIDCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(statusItemId))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLblItemValue, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
                .addComponent(jItemValueCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(statusItemValue))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        // Each label is given the height of the field beside it, so the row's baseline alignment
        // holds.
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new Component[] { jLblCaseIds, jTextCaseIds });

        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new Component[] { jItemIDCombo, jLblItemID });

        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new Component[] { jItemValueCombo, jLblItemValue });
    }

    private void jBtnCaseIdsActionPerformed(ActionEvent evt) {
    }

    /**
     * Sets the localized text on each label and ties it to the field next to it, then sets the
     * warning icons on the status labels.
     */
    public void initRes() {
        // Internationalize
        ResourceUtils.resLabel(jLblCaseIds, jTextCaseIds,
                               PropertyLrb.get("PI_CLASS_BUILD_GROUP_TEST_TXN_IDS"));
        ResourceUtils.resLabel(jLblItemID, jItemIDCombo,
                               PropertyLrb.get("PI_ASSOC_BUILD_GROUP_BUILD_ITEM_ID"));
        ResourceUtils.resLabel(jLblItemValue, jItemValueCombo,
                PropertyLrb.get("PI_ASSOC_BUILD_GROUP_BUILD_ITEM_VALUE_LABEL"));

        initIconResources();
    }

    /**
     * One writability check governs the Edit button and both combos; it is called at the end of
     * initUI and reloadUI after the widgets are filled.
     */
    private void enableControls() {
        jBtnCaseIds.setEnabled(isWritable());
        jItemIDCombo.setEnabled(isWritable());
        jItemValueCombo.setEnabled(isWritable());
    }

    /**
     * Records the proxy model, finds the node's input attributes, fills the three rows, and wires
     * the Edit button. If getWorkflowModel throws, the exception is logged and wm stays null when
     * it is passed to findBuildDataNode.
     */
    public void initUI(final PropertyModel proxyModel) {
        this.model = (WorkflowNodePropertyProxyModel)proxyModel;
        final AbstractBuildNode assocBldNode = getTargetNode(proxyModel);
        if (assocBldNode == null) {
            return;
        }
        bLoading = true;
        BuildNodeType targetData = (BuildNodeType)assocBldNode.getData();
        WorkflowNode fromNode = (WorkflowNode)getContext(proxyModel).getNode();
        WorkflowModel wm = null;
        try {
            wm = WorkflowUtils.getWorkflowModel(fromNode);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        }

        //init Case IDs
        DataProvider prov = assocBldNode.findBuildDataNode(wm);
        // With no data provider, the list stays empty, so the combos hold only a hint or the saved
        // selection.
        List<AttributeType> attribs = new ArrayList<>();
        if (prov != null) {
            attribs = prov.getAttributes().getAttribute();
        }
        // Sorted so that both combos list attributes in the order that AttributeTypeComparator
        // defines.
        Collections.sort(attribs, AttributeTypeComparator.getComparator());

        // Rows are filled top to bottom; the two combo methods each remove their old popup
        // listener before installing a new one.
        loadCaseIdUI(targetData);
        initItemIDUI((AssociationBuildNodeType)targetData, attribs);
        initItemValueUI((AssociationBuildNodeType)targetData, attribs);

        // register listeners
        // wire edit button

        jBtnCaseIds.addActionListener(new java.awt.event.ActionListener() {

                                          // Resolves the workflow model at click time rather than
                                          // reusing the one from setup. It opens the case
                                          // attribute dialog on the shared caseEdits, and writes
                                          // the record through setValue only when showAsDialog
                                          // returns true.
                                          public void actionPerformed(java.awt.event.ActionEvent evt) {
                                              Context context = getContext(proxyModel);
                                              WorkflowModel wm = WorkflowUtils.getWorkflowModel((WorkflowNode)context.getNode());

                                              EditCaseAttributesDialog dialog =
                                                  new EditCaseAttributesDialog(context,
                                                                               assocBldNode.findBuildDataNode(wm),
                                                                               caseEdits);
                                              DialogHelper dialogHelper = new DialogHelper(dialog);
                                              if (dialogHelper.showAsDialog(AssociationBuildPIComponentItemPanel.this)) {
                                                  setValue(caseEdits);
                                              }
                                          }
                                      });

        // enable widgets only when the node is writable
        enableControls();

        bLoading = false;
    }

    /**
     * Refills the panel from the node's current data like initUI does, but adds no Edit button
     * listener. It also drops both item edit records before refilling.
     */
    public void reloadUI(final PropertyModel proxyModel) {
        this.model = (WorkflowNodePropertyProxyModel)proxyModel;
        AbstractBuildNode assocBldNode = getTargetNode(proxyModel);
        if (assocBldNode == null) {
            return;
        }
        bLoading = true;
        BuildNodeType targetData = (BuildNodeType)assocBldNode.getData();
        WorkflowNode fromNode = (WorkflowNode)getContext(proxyModel).getNode();
        WorkflowModel wm = null;
        try {
            wm = WorkflowUtils.getWorkflowModel(fromNode);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
        }

        // init Case IDs
        DataProvider prov = assocBldNode.findBuildDataNode(wm);
        List<AttributeType> attribs = new ArrayList<>();
        if (prov != null) {
            attribs = prov.getAttributes().getAttribute();
        }
        Collections.sort(attribs, AttributeTypeComparator.getComparator());

        // The node may have changed since the last pick, so earlier edit records no longer tell
        // what it holds.
        itemIDEdits = null;
        itemValueEdits = null;
        loadCaseIdUI(targetData);
        initItemIDUI((AssociationBuildNodeType)targetData, attribs);
        initItemValueUI((AssociationBuildNodeType)targetData, attribs);

        // enable widgets only when the node is writable
        enableControls();

        bLoading = false;
    }

    /**
     * Replaces the placeholder text with a warning icon on both status labels; the init*UI methods
     * and the popup listeners then decide whether each icon is visible.
     */
    private void initIconResources() {
        statusItemId.setIcon(OracleIcons.getIcon("warning.png"));
        statusItemId.setText("");
        statusItemValue.setIcon(OracleIcons.getIcon("warning.png"));
        statusItemValue.setText("");
    }

    /**
     * Copies the node's case attributes into caseEdits and shows their names as comma-separated
     * text. The Edit button gets a warning icon when there are no case IDs or when any case ID has
     * INVALID status.
     */
    private void loadCaseIdUI(BuildNodeType modelBuildNode) {
        // Reset case edits, but don't replace the object
        if (caseEdits == null) {
            caseEdits = new CaseEditRecord(new CaseAttributes());
        } else if (caseEdits.getCaseAttributes() != null) {
            List<AttributeType> attributeKeyList = caseEdits.getCaseAttributes().getAttribute();
            if (attributeKeyList != null) {
                attributeKeyList.clear();
            }
        }

        // The display is built from the node's own list, while caseEdits holds copies made through
        // MetaDataHelper.copyMetadataObject.
        List<AttributeType> attributeKeyList = modelBuildNode.getCaseAttributes().getAttribute();

        for (AttributeType nextCase : attributeKeyList) {
            AttributeType attb = (AttributeType)MetaDataHelper.copyMetadataObject(nextCase);
            caseEdits.getCaseAttributes().getAttribute().add(attb);

        }
        //now we need a text display for the Case ID U/I list
        boolean warning = false;
        // Example: case IDs A and B build "A, B, ", and deleting the last two characters leaves
        // "A, B".
        if (attributeKeyList.size() != 0) {
            StringBuilder buf = new StringBuilder();
            for (AttributeType nextCaseId : attributeKeyList) {
                buf.append(nextCaseId.getName());
                buf.append(", ");
                if (nextCaseId.getStatus().equals(AttributeStatus.INVALID)) {
                    warning = true;
                }
            }
            buf.delete(buf.length() - 2, buf.length());
            jTextCaseIds.setText(buf.toString());
        } else {
            // With no case IDs, the field shows a hint, and the empty set also counts as a
            // warning.
            jTextCaseIds.setText(BuildEditorLrb.get("BUILD_NODE_MULTICASEID_HINT"));
            warning = true;
        }

        // Only the button carries the case ID warning, because this row has no status label of its
        // own.
        if (warning) {
            jBtnCaseIds.setIcon(OracleIcons.getIcon("warning.png")); // NOCHECK
        } else {
            jBtnCaseIds.setIcon(null);
        }

    }

    /**
     * Lists each sorted attribute whose data type DatabaseMetadataUtils accepts as a categorical
     * target, selects the saved item ID, and installs the popup listener. If the type check
     * throws, an exception dialog is shown and the method returns before the selection and the
     * listener are set up.
     */
    private void initItemIDUI(AssociationBuildNodeType targetData, List<AttributeType> attribs) {
        jItemIDCombo.removeAllItems();
        for (AttributeType nextAttr : attribs) {
            try {
                if (DatabaseMetadataUtils.isTargetCategoricalDataTypeSupported(getContext(model), nextAttr.getDataType())) {
                    jItemIDCombo.addItem(new TargetItem(nextAttr));
                }
            } catch (Exception e) {
                ExceptionDialog.showExceptionDialog(Ide.getMainWindow(),
                    e, "Unexpected Exception");
                return;
            }
        }
        // The renderer gives the combo entries tooltips.
        jItemIDCombo.setRenderer(new ToolTipComboBoxRenderer());
        AttributeType targetatt = targetData.getItemID();
        // When no item ID is saved, a hint string is inserted at index 0 and selected, and the
        // warning icon is shown.
        if (targetatt == null) {
            jItemIDCombo.insertItemAt(BuildEditorLrb.get("BUILD_NODE_ITEMID_HINT"), 0);
            jItemIDCombo.setSelectedIndex(0);
            statusItemId.setVisible(true);
        } else {
            // An INVALID saved attribute may not be in the list. A JComboBox that is not editable
            // ignores setSelectedItem for an entry outside its model, so the combo is made
            // editable just long enough to show the value, and the warning stays visible.
            if (targetatt.getStatus().equals(AttributeStatus.INVALID)) {
                jItemIDCombo.setEditable(true);
                jItemIDCombo.setSelectedItem(new TargetItem(targetatt));
                jItemIDCombo.setEditable(false);
                statusItemId.setVisible(true);
            } else {
                // Selection matches by TargetItem.equals, so a fresh TargetItem built from the
                // saved attribute selects the list entry with the same alias, name, data type and
                // status.
                jItemIDCombo.setSelectedItem(new TargetItem(targetatt));
                statusItemId.setVisible(false);
            }
        }

        // Removes the listener from an earlier fill so that reloadUI does not stack handlers;
        // popup listeners of other types are kept.
        for (PopupMenuListener l : jItemIDCombo.getPopupMenuListeners()) {
            if (l instanceof CustomPIPopupListener) {
                jItemIDCombo.removePopupMenuListener(l);
            }
        }
        jItemIDCombo.addPopupMenuListener(new CustomPIPopupListener() {

            // Receives the chosen combo entry. It ignores picks on read-only nodes and the hint
            // string, and writes only when the pick differs from itemIDEdits.
            public void updatePropertyModel(Object selObject) {
                if (!isWritable()) {
                    return;
                }

                if (selObject instanceof TargetItem) {
                    TargetItem selItem = (TargetItem)selObject;

                    // Do nothing if the selected item is the same
                    if (itemIDEdits != null &&
                        new TargetItem(itemIDEdits.getTargetAttribute()).equals(selItem)) {
                        return;
                    }

                    AssociationBuildNodeType node =
                        (AssociationBuildNodeType)((AssociationBuildNode)getTargetNode(model)).getData();

                    // The conflict check runs only when the node already has Apriori models. The
                    // item's alias, or its name when it has no alias, is compared with each
                    // attribute name in ASSOAGGREGATES.
                    if ((node.getModels().getAprioriModel() != null &&
                         node.getModels().getAprioriModel().size() > 0)) {
                        String itemName = selItem.item.getName();
                        if (selItem.item.getAlias() != null) {
                            itemName = selItem.item.getAlias();
                        }

                        ASSOAGGREGATES aggGroup = node.getASSOAGGREGATES();
                        if (aggGroup != null) {
                            List<AttributeType> attribs = aggGroup.getAttribute();
                            if (attribs != null) {
                                for (AttributeType av : attribs) {
                                    if (itemName.equals(av.getName())) {
                                        String msg =
                                            //NOCHECK
                                            MessageFormat.format(AlgSettingsLrb.get("ASSO_FILTER_AGGREGATE_ITEM_IS_ITEM_ID"),
                                                                 itemName);
                                        // If the user declines the warning and an earlier
                                        // TargetItem exists, the combo goes back to it, and that
                                        // earlier item is then written in place of the pick.
                                        // Example: picking PROD when PROD is an aggregate, with
                                        // SKU as the earlier pick, keeps SKU.
                                        if (!MessageDialog.confirm(Ide.getMainWindow(),
                                                                   msg, DialogsLrb.get("WARNING_TITLE"),
                                                                   null) && previousSelItemID instanceof TargetItem) {
                                            selObject = previousSelItemID;
                                            selItem = (TargetItem)selObject;
                                            jItemIDCombo.setSelectedItem(selObject);
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // Recreate a new edit record to avoid modifying original
                    // attribute type
                    AttributeType attribute = selItem.item;

                    // The record is created lazily on the first real pick and reused after that.
                    if (itemIDEdits == null) {
                        itemIDEdits = new TargetEditRecord();
                    }

                    // Stores a copy of the attribute, and the warning icon follows the attribute's
                    // own status.
                    itemIDEdits.setTargetAttribute((AttributeType)MetaDataHelper.copyMetadataObject(attribute));
                    if (attribute.getStatus().equals(AttributeStatus.INVALID)) {
                        statusItemId.setVisible(true);
                    } else {
                        statusItemId.setVisible(false);
                    }

                    // After the first real pick, the hint string at index 0 is removed, so the
                    // user cannot return to an unset item ID.
                    if (jItemIDCombo.getItemAt(0) instanceof String) {
                        jItemIDCombo.removeItemAt(0);
                    }

                    setItemID(itemIDEdits);
                    // Remembers the accepted selection as the target for a later revert.
                    previousSelItemID = selObject;
                }
            }
        });

        // Baseline for reverts: the current selection after filling, which is the hint string when
        // no item ID is saved, so a declined first conflict does not revert.
        previousSelItemID = jItemIDCombo.getSelectedItem();
    }

    /**
     * Fills the item value combo in the same way as the item ID combo, except that the hint entry
     * means that no item value is set. The hint stays selectable and shows no warning.
     */
    private void initItemValueUI(AssociationBuildNodeType targetData, List<AttributeType> attribs) {
        jItemValueCombo.removeAllItems();
        for (AttributeType nextAttr : attribs) {
            try {
                if (DatabaseMetadataUtils.isTargetCategoricalDataTypeSupported(getContext(model), nextAttr.getDataType())) {
                     jItemValueCombo.addItem(new TargetItem(nextAttr));
                }
            } catch (Exception e) {
                ExceptionDialog.showExceptionDialog(Ide.getMainWindow(),
                    e, "Unexpected Exception");
                return;
            }
        }
        jItemValueCombo.setRenderer(new ToolTipComboBoxRenderer());
        AttributeType targetatt = targetData.getItemValue();
        // An unset item value is an accepted state, so the existence hint is selected with the
        // warning icon hidden.
        if (targetatt == null) {
            jItemValueCombo.insertItemAt(BuildEditorLrb.get("BUILD_NODE_ITEMVALUE_EXISTENCE"), 0);
            jItemValueCombo.setSelectedIndex(0);
            statusItemValue.setVisible(false);
        } else {
            if (targetatt.getStatus().equals(AttributeStatus.INVALID)) {
                jItemValueCombo.setEditable(true);
                jItemValueCombo.setSelectedItem(new TargetItem(targetatt));
                jItemValueCombo.setEditable(false);
                statusItemValue.setVisible(true);
            } else {
                jItemValueCombo.setSelectedItem(new TargetItem(targetatt));
                statusItemValue.setVisible(false);
            }
        }

        for (PopupMenuListener l : jItemValueCombo.getPopupMenuListeners()) {
            if (l instanceof CustomPIPopupListener) {
                jItemValueCombo.removePopupMenuListener(l);
            }
        }
        jItemValueCombo.addPopupMenuListener(new CustomPIPopupListener() {

            // Writes a copy of a picked attribute, or, for the hint string, a record with a null
            // attribute that clears the item value. Read-only nodes are ignored.
            public void updatePropertyModel(Object selObject) {
                if (!isWritable()) {
                    return;
                }

                if (selObject instanceof TargetItem) {
                    TargetItem selItem = (TargetItem)selObject;
                    // Recreate a new edit record to avoid modifying original
                    // attribute type
                    AttributeType attribute = selItem.item;

                    // The first pick since the record was reset always writes; later picks are
                    // skipped when they equal the stored attribute.
                    if (itemValueEdits == null) {
                        itemValueEdits = new TargetEditRecord();
                    } else {
                        if (itemValueEdits.getTargetAttribute() != null &&
                            new TargetItem(itemValueEdits.getTargetAttribute()).equals(selItem)) {
                            return;
                        }
                    }
                    itemValueEdits.setTargetAttribute((AttributeType)MetaDataHelper.copyMetadataObject(attribute));
                    if (attribute.getStatus().equals(AttributeStatus.INVALID)) {
                        statusItemValue.setVisible(true);
                    } else {
                        statusItemValue.setVisible(false);
                    }
                    setItemValue(itemValueEdits);
                } else {
                    itemValueEdits = new TargetEditRecord();
                    itemValueEdits.setTargetAttribute(null);
                    setItemValue(itemValueEdits);
                }
            }
        });
    }

    /**
     * Writes the edited case attributes together with the rerun map from
     * AssociationBuildPIComponentHelper.getMaps as one setValueAt call. Nothing is written when
     * the record is null or the map comes back empty.
     */
    private void setValue(CaseEditRecord caseEdits) {
        AbstractBuildNode assocBldNode = getTargetNode(model);
        if (assocBldNode == null) {
            return;
        }
        Map<String, ModelStatusType> models = new HashMap<>();
        AssociationBuildPIComponentHelper.getMaps(model, models);

        if (caseEdits != null && models != null && !models.isEmpty()) {
            List<Property> pList = new ArrayList<>();

            // Wraps the record's attributes in a new CaseAttributes container for the CASE_IDS
            // property.
            CaseAttributes edits = new CaseAttributes();
            edits.getAttribute().addAll(caseEdits.getCaseAttributes().getAttribute());
            pList.add(new Property(String.valueOf(AssociationBuildNodePropertyModel.CASE_IDS.index), null,
                                   new ComplexProperty("caseAttributes", edits), null, null));

            pList.add(new Property(String.valueOf(AssociationBuildNodePropertyModel.MODELS_RERUN.index), null,
                                   new ComplexProperty("modelsRerun", models), null, null));

            model.setValueAt(PropertyLrb.get("PI_CLASS_BUILD_GROUP_BUILD_CASE_ID"), assocBldNode, pList);
            updateWorkFlow();
        }
    }
    
    /**
     * Writes the ITEM_ID property together with a MODELS_RERUN entry that marks every model READY,
     * in a single setValueAt call, then refreshes the editor selection. A null record writes
     * nothing.
     */
    private void setItemID(TargetEditRecord targetEdits) {
        AbstractBuildNode assocBldNode = getTargetNode(model);
        if (assocBldNode == null) {
            return;
        }
        if (targetEdits != null) {
            List<Property> pList = new ArrayList<>();
            pList.add(new Property(String.valueOf(AssociationBuildNodePropertyModel.ITEM_ID.index), null,
                                   new ComplexProperty("ITEM_ID",
                                                        targetEdits.getTargetAttribute()), null, null));
            // A copy of the model list is passed to prepareStatusReady.
            List<ModelType> copyModels = new ArrayList<>();
            copyModels.addAll(models);
            pList.addAll(prepareStatusReady(copyModels));
            model.setValueAt(PropertyLrb.get("PI_ASSOC_BUILD_GROUP_BUILD_ITEM_ID"), assocBldNode, pList);

            updateWorkFlow();
        }
    }
    
    /**
     * Same write as setItemID but for ITEM_VALUE; a record with a null attribute passes through so
     * the item value is cleared.
     */
    private void setItemValue(TargetEditRecord targetEdits) {
        AbstractBuildNode assocBldNode = getTargetNode(model);
        if (assocBldNode == null) {
            return;
        }
        if (targetEdits != null) {
            List<Property> pList = new ArrayList<>();
            pList.add(new Property(String.valueOf(AssociationBuildNodePropertyModel.ITEM_VALUE.index), null,
                                   new ComplexProperty("ITEM_VALUE",
                                                        targetEdits.getTargetAttribute()), null, null));
            List<ModelType> copyModels = new ArrayList<>();
            copyModels.addAll(models);
            pList.addAll(prepareStatusReady(copyModels));
            model.setValueAt(PropertyLrb.get("PI_ASSOC_BUILD_GROUP_BUILD_ITEM_VALUE"), assocBldNode,
                             pList);

            updateWorkFlow();
        }
    }

    /**
     * Runs only when the current editor is a WorkflowEditor. If a diagram node is selected, that
     * node is selected again through the editor's engine; otherwise nothing happens.
     */
    private void updateWorkFlow(){
        Object edr = EditorManager.getEditorManager().getCurrentEditor();
        if( ( edr instanceof WorkflowEditor ) == false ){
            return; // no update is needed
        }

        WorkflowEditor wfeditor = (WorkflowEditor)edr;
        WorkflowNode currentNode = wfeditor.getWorkflowNode();
        Node selectedNode = wfeditor.getSelectedDiagramNode();
        if( selectedNode != null ){
            wfeditor.setSelected( currentNode.getEngine(), selectedNode );
        }
    }

    /**
     * Maps each model id to READY and returns either a single MODELS_RERUN property or an empty
     * list when there are no models. Example: models M1 and M2 give {M1: READY, M2: READY}, and
     * two models with the same id collapse into one entry.
     */
    private List<Property> prepareStatusReady(List<ModelType> models) {
        Map<String, ModelStatusType> modelsset =
            new HashMap<> ();
        for (ModelType av : models) {
            modelsset.put(av.getId(), ModelStatusType.READY);
        }

        List<Property> pList = new ArrayList<>();
        if (models != null && !models.isEmpty()) {
            pList.add(new Property(String.valueOf(AssociationBuildNodePropertyModel.MODELS_RERUN.index), null,
                                   new ComplexProperty("modelsRerun", modelsset), null, null));
        }
        return pList;
    }

    /**
     * Re-reads the node's model list and then refills the whole panel through reloadUI; without a
     * node, nothing changes.
     */
    public void resetModelSettingsTable(final PropertyModel proxyModel) {

        AbstractBuildNode assocBldNode = getTargetNode(proxyModel);
        if (assocBldNode == null) {
            return;
        }

        models.clear();
        models = MetaDataHelper.getModelsCollection((BuildNodeType)assocBldNode.getData());

        reloadUI(proxyModel);
    }
    
    /**
     * Helper class encapsulating attribute information
     */
    private static class TargetItem {

        /**
         * Copies alias, data type, name and status into this item's own AttributeType, with status
         * rebuilt from its value. The item field's initializer runs before this constructor body,
         * so item already exists here.
         */
        TargetItem(AttributeType item) {
            this.item.setAlias(item.getAlias());
            this.item.setDataType(item.getDataType());
            this.item.setName(item.getName());
            this.item.setStatus(AttributeStatus.fromValue(item.getStatus().value()));
        }

        @Override
        public boolean equals(Object obj) {
            if (false == obj instanceof TargetItem) {
                return false;
            }
            TargetItem target = (TargetItem)obj;
            if (!isEqual(target.item.getAlias(), item.getAlias())) {
                return false;
            }
            if (!isEqual(target.item.getName(), item.getName())) {
                return false;
            }
            if (!isEqual(target.item.getDataType(), item.getDataType())) {
                return false;
            }
            if (!isEqual(target.item.getStatus().value(), item.getStatus().value())) {
                return false;
            }
            return true;
        }
        
        /**
         * Helper to avoid NPE
         * @param first String object
         * @param second String object
         * @return true if the objects are equal or both null
         */
        private boolean isEqual(String first, String second) {
            if (first == null && second == null) {
                return true;
            } else if (first != null && second != null) {
                return first.equals(second);
            }
            return false;
        }

        /**
         * The combo shows the attribute name, even when the attribute has an alias.
         */
        public String toString() {
            return item.getName();
        }

        /**
         * Holds the copied attribute fields that equals compares and that the item ID and item
         * value listeners read.
         */
        AttributeType item = new AttributeType();
    }

    private JButton jBtnCaseIds;
    /**
     * Raw combo type, because each combo holds TargetItem entries as well as hint strings.
     */
    private JComboBox jItemIDCombo;
    private JComboBox jItemValueCombo;
    private JLabel jLblCaseIds;
    private JLabel jLblItemID;
    private JLabel jLblItemValue;
    private JTextField jTextCaseIds;
    private JLabel statusItemId;
    private JLabel statusItemValue;
}
