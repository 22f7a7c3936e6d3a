/*
 * Shows and edits the supplemental output attributes of a dynamic mining node in a property
 * inspector panel. initUI, and updateUI when the inspected node changes, read the node's base
 * settings. They then rebuild the table model, renderer, sorter and control bar, and set
 * allAutomatic from the AutoSpec flag. The automatic toggle and the add and remove buttons do not
 * edit the settings in place: each builds an old snapshot and a new SupplementalAttributesType and
 * passes both through modifySupplementals to the proxy model. The search field's row filter and
 * the sort keys are kept in fields, so they carry over when the sorter is rebuilt.
 */
package oracle.dmt.dataminer.workflow.inspect.dynamic;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.RowSorterEvent;
import javax.swing.event.RowSorterListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.renderers.AttributeNameCellRenderer;
import oracle.dmt.dataminer.utils.comparator.AttributeTypeComparator;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.dialog.dynamic.AddSupplementalPanel;
import oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicNodesLrb;
import oracle.dmt.dataminer.workflow.dialog.dynamic.OutputDataTableModel;
import oracle.dmt.dataminer.workflow.dialog.dynamic.prediction.PredictionLrb;
import oracle.dmt.dataminer.workflow.inspect.PIComponentPanel;
import oracle.dmt.dataminer.workflow.inspect.Property;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.model.DynamicNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.AutoSpecType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicAnomalyNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicClusterNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicFeatureNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicNodeBaseSettingsType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicPredictionNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressionType;
import oracle.dmt.dataminer.workflow.xmlschema.SupplementalAttributesType;
import oracle.dmt.dataminer.workflow.xmlschema.TargetAttributes;
import oracle.ide.Ide;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.ComponentWithTitlebar;
import oracle.javatools.ui.ControlBar;
import oracle.javatools.ui.search.SearchCategory;
import oracle.javatools.ui.search.SearchEvent;
import oracle.javatools.ui.search.SearchField;
import oracle.javatools.ui.search.SearchListener;
import oracle.javatools.ui.table.GenericTable;

public class DynamicOutputPanel extends PIComponentPanel {
    /**
     * Shared raw Helper used to copy attribute lists; because it has no type argument, its lists
     * are cast at each use.
     */
    private static Helper _helper = new Helper();
    private DynamicNode _targetNode;
    private DynamicNodeBaseSettingsType _baseSettings;
    /**
     * Starts empty, so node types without target attributes still give the renderer a list to work
     * with.
     */
    private TargetAttributes _targetAttrs = new TargetAttributes();
    private OutputDataTableModel outputDataTblModel;
    private JToggleButton autoBtn;
    private SearchField searchField;
    private JButton addBtn;
    private JButton removeBtn;
    /**
     * Loaded on first use and then shared by every panel instance.
     */
    private static Icon _removeIcon;
    /**
     * Mirrors AutoSpec YES on the node's supplemental attributes; while it is true the add and
     * remove buttons are disabled.
     */
    private boolean allAutomatic = false;
    /**
     * Last text entered in the search field; null means no filter, so every row is shown.
     */
    private String searchText;
    private SearchCategory searchCategory;
    private TableRowSorter<OutputDataTableModel> sorter = null;
    /**
     * Outlives each sorter rebuild: CustomRowSorterListener copies the user's sort keys here, and
     * the next rebuild reapplies them.
     */
    private List<RowSorter.SortKey> sortKeys = null;
    /**
     * Built in configureSearchField, so it is null until installDataUsageActions has run.
     */
    private RowFilter<OutputDataTableModel, Integer> rowFilter;
    private GenericTable jOutputsTable = new DataMinerTable();
    private ComponentWithTitlebar<JComponent> jOutputsComponent;

    /**
     * Order matters: initUI needs jOutputsComponent from initComponents before it installs the
     * table and the control bar.
     */
    public DynamicOutputPanel(PropertyModel model) {
        super(model);
        this.initComponents();
        this.initRes();
        this.initUI(model);
    }

    private void initComponents() {
        this.jOutputsComponent = new ComponentWithTitlebar();
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // The outer parallel group's gap of 0 to 506 sets the panel's preferred width, and the
        // titlebar component sits between container gaps and stretches with the panel; the
        // vertical group does the same with 300 and 289.
        layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 506, Short.MAX_VALUE).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(this.jOutputsComponent, javax.swing.GroupLayout.DEFAULT_SIZE, 486, Short.MAX_VALUE).addContainerGap())));
        layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 300, Short.MAX_VALUE).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(this.jOutputsComponent, javax.swing.GroupLayout.DEFAULT_SIZE, 289, Short.MAX_VALUE))));
    }

    public void initRes() {
    }

    private void installDataUsageActions() {
        // On a read-only node the add, remove and search controls are created disabled.
        boolean enabled = this.isWritable();
        ControlBar controlBar = new ControlBar();
        this.autoBtn = new JToggleButton(DynamicNodesLrb.get("BUILD_DATA_USAGE_AUTOMATIC"), DataMinerIcons.get(Icons.AUTO_USAGE));
        this.autoBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                JToggleButton autoBtn = (JToggleButton) event.getSource();
                // Only a switch from manual to automatic asks for confirmation; switching
                // automatic off is applied straight away.
                boolean turningOn = !DynamicOutputPanel.this.allAutomatic && autoBtn.isSelected();
                if (turningOn && false == MessageDialog.confirm(Ide.getMainWindow(), DynamicNodesLrb.get("SUPPLEMENTAL_SETTINGS_WARNING"), DynamicNodesLrb.get("SUPPLEMENTAL_SETTINGS_WARNING_TITLE"), null)) {
                    // Declining the warning calls doClick, which deselects the button and fires
                    // this listener again; with the button now off, turningOn is false and that
                    // second pass goes to setAutoUsage(false, false).
                    autoBtn.doClick();
                } else {
                    DynamicOutputPanel.this.setAutoUsage(autoBtn.isSelected(), turningOn);
                }

            }
        });
        controlBar.add(this.autoBtn);
        controlBar.addSeparator();
        if (_removeIcon == null) {
            _removeIcon = OracleIcons.getIcon("delete.png");
        }

        this.addBtn = new JButton(OracleIcons.getIcon("add.png"));
        this.addBtn.setToolTipText(PredictionLrb.get("PREDICTION_EDITOR_TOOLTIP_ADD_TARGET"));
        this.addBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                DynamicOutputPanel.this.handleAddSupplementalColumns();
            }
        });
        controlBar.add(this.addBtn);
        // Supplemental columns are picked by hand only in manual mode on a writable node.
        this.addBtn.setEnabled(!this.allAutomatic && enabled);
        this.removeBtn = new JButton(_removeIcon);
        this.removeBtn.setToolTipText(PredictionLrb.get("PREDICTION_EDITOR_TOOLTIP_REMOVE_TARGET"));
        this.removeBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                DynamicOutputPanel.this.removeSupplementalColumns();
            }
        });
        controlBar.add(this.removeBtn);
        this.removeBtn.setEnabled(!this.allAutomatic && enabled);
        this.searchField = new SearchField(SearchField.Style.FILTER);
        controlBar.add(this.searchField);
        // Creates rowFilter, which initUI and updateUI hand to the sorter after this method
        // returns.
        this.configureSearchField();
        this.jOutputsComponent.setControlBar(controlBar);
        this.searchField.setEnabled(enabled);
    }

    public void initUI(PropertyModel model) {
        this._model = (WorkflowNodePropertyProxyModel) model;
        // The type of the node's data decides where the base settings come from; only prediction
        // nodes also supply target attributes.
        this._targetNode = (DynamicNode) this.getTargetNode(this._model);
        Object obj = this._targetNode.getData();
        if (obj instanceof DynamicPredictionNodeType) {
            this._baseSettings = ((DynamicPredictionNodeType) obj).getDynamicNodeBaseSettings();
            this._targetAttrs = ((DynamicPredictionNodeType) obj).getPredictionAttributes().getTargetAttributes();
        } else if (obj instanceof DynamicClusterNodeType) {
            this._baseSettings = ((DynamicClusterNodeType) obj).getDynamicNodeBaseSettings();
        } else if (obj instanceof DynamicAnomalyNodeType) {
            this._baseSettings = ((DynamicAnomalyNodeType) obj).getDynamicNodeBaseSettings();
        } else if (obj instanceof DynamicFeatureNodeType) {
            this._baseSettings = ((DynamicFeatureNodeType) obj).getDynamicNodeBaseSettings();
        }

        assert this._baseSettings != null;

        // Must be set before installDataUsageActions, which reads it to enable or disable the add
        // and remove buttons.
        this.allAutomatic = this._baseSettings.getSupplementalAttributes().getAutoSpec().equals(AutoSpecType.YES);
        JScrollPane jScrollPane = new JScrollPane(this.jOutputsTable);
        this.jOutputsComponent.setComponent(jScrollPane);
        this.jOutputsComponent.setLabel(new JLabel(DynamicNodesLrb.get("BUILD_DATA_OUTPUT_LBL")));
        // Runs before the sorter is built because it creates autoBtn and rowFilter, and both are
        // used further down.
        this.installDataUsageActions();
        this.jOutputsTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent event) {
                ListSelectionModel lsm = (ListSelectionModel) event.getSource();
                DynamicOutputPanel.this.handleUsageSelectionChanged(lsm);
            }
        });
        // A new table model is built from the current supplemental attributes, so the table shows
        // them as they are when this runs.
        this.outputDataTblModel = new OutputDataTableModel(this._baseSettings.getSupplementalAttributes());
        this.jOutputsTable.setModel(this.outputDataTblModel);
        // Column 0 holds the attribute. Its renderer receives the target attribute names and the
        // case attribute names as key names.
        TableColumn attrColumn = this.jOutputsTable.getColumnModel().getColumn(0);
        AttributeNameCellRenderer attrRend = new AttributeNameCellRenderer(OracleIcons.getIcon("attribute.png"), OracleIcons.getIcon("warning.png"));
        attrColumn.setCellRenderer(attrRend);
        List<MiningAttributeType> targetAttrs = this.getTargetAttributeList();
        if (targetAttrs != null) {
            attrRend.setTargetNames(targetAttrs);
        }

        List<AttributeType> tbTypes = this._baseSettings.getCaseAttributes().getAttribute();
        // setKeyNames is called only when the node has case attributes.
        if (tbTypes.size() > 0) {
            List<String> keyNames = new ArrayList();
            for (AttributeType attr : tbTypes) {
                keyNames.add(attr.getName());
            }

            attrRend.setKeyNames(keyNames);
        }

        // The first build sorts column 0 in ascending order; later builds reuse the keys that the
        // listener saved.
        if (this.sortKeys == null) {
            this.sortKeys = new ArrayList();
            this.sortKeys.add(new RowSorter.SortKey(0, SortOrder.ASCENDING));
        }

        // The sorter gets a list of its own, separate from sortKeys, which the listener clears and
        // refills when the sort order changes.
        List<RowSorter.SortKey> l = new ArrayList();
        for (RowSorter.SortKey sortKey : this.sortKeys) {
            l.add(sortKey);
        }

        this.sorter = new TableRowSorter(this.outputDataTblModel);
        // Edits to existing rows do not trigger a re-sort.
        this.sorter.setSortsOnUpdates(false);
        this.sorter.addRowSorterListener(new DynamicOutputPanel.CustomRowSorterListener());
        // Column 0 holds AttributeType values, so it is ordered by AttributeTypeComparator rather
        // than by the sorter's default.
        this.sorter.setComparator(0, AttributeTypeComparator.getComparator());
        this.sorter.setSortKeys(l);
        // Reapplies any active search text to the new sorter.
        this.sorter.setRowFilter(this.rowFilter);
        this.jOutputsTable.setRowSorter(this.sorter);
        if (this.allAutomatic) {
            this.autoBtn.setToolTipText(DynamicNodesLrb.get("BUILD_DATA_USAGE_SET_TO_AUTO"));
        } else {
            this.autoBtn.setToolTipText(DynamicNodesLrb.get("BUILD_DATA_USAGE_SET_TO_MANUAL"));
        }

        this.autoBtn.setSelected(this.allAutomatic);
        this.jOutputsTable.setEnabled(this.isWritable());
        this.autoBtn.setEnabled(this.isWritable());
    }

    /**
     * Remove is enabled only in manual mode with at least one row selected; the lsm argument is
     * not read.
     */
    private void handleUsageSelectionChanged(ListSelectionModel lsm) {
        if (this.allAutomatic) {
            this.removeBtn.setEnabled(false);
        } else {
            int[] rows = this.jOutputsTable.getSelectedRowsInModel();
            boolean enabled = rows != null && rows.length > 0;
            this.removeBtn.setEnabled(enabled);
        }

    }

    /**
     * Returns the prediction targets, or the list of the empty TargetAttributes for other node
     * types.
     */
    public List<MiningAttributeType> getTargetAttributeList() {
        return this._targetAttrs.getMiningAttribute();
    }

    /**
     * Repeats the steps of initUI for the node now held by the model; it also rebuilds the control
     * bar and adds another selection listener to the table's selection model.
     */
    public void updateUI(PropertyModel model) {
        this._model = (WorkflowNodePropertyProxyModel) model;
        this._targetNode = (DynamicNode) this.getTargetNode(this._model);
        Object obj = this._targetNode.getData();
        // Reset first, so a non-prediction node does not keep the target attributes of a
        // prediction node shown earlier.
        this._targetAttrs = new TargetAttributes();
        if (obj instanceof DynamicPredictionNodeType) {
            this._baseSettings = ((DynamicPredictionNodeType) obj).getDynamicNodeBaseSettings();
            this._targetAttrs = ((DynamicPredictionNodeType) obj).getPredictionAttributes().getTargetAttributes();
        } else if (obj instanceof DynamicClusterNodeType) {
            this._baseSettings = ((DynamicClusterNodeType) obj).getDynamicNodeBaseSettings();
        } else if (obj instanceof DynamicAnomalyNodeType) {
            this._baseSettings = ((DynamicAnomalyNodeType) obj).getDynamicNodeBaseSettings();
        } else if (obj instanceof DynamicFeatureNodeType) {
            this._baseSettings = ((DynamicFeatureNodeType) obj).getDynamicNodeBaseSettings();
        }

        assert this._baseSettings != null;

        this.allAutomatic = this._baseSettings.getSupplementalAttributes().getAutoSpec().equals(AutoSpecType.YES);
        JScrollPane jScrollPane = new JScrollPane(this.jOutputsTable);
        this.jOutputsComponent.setComponent(jScrollPane);
        this.jOutputsComponent.setLabel(new JLabel(DynamicNodesLrb.get("BUILD_DATA_OUTPUT_LBL")));
        this.installDataUsageActions();
        this.jOutputsTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent event) {
                ListSelectionModel lsm = (ListSelectionModel) event.getSource();
                DynamicOutputPanel.this.handleUsageSelectionChanged(lsm);
            }
        });
        this.outputDataTblModel = new OutputDataTableModel(this._baseSettings.getSupplementalAttributes());
        this.jOutputsTable.setModel(this.outputDataTblModel);
        TableColumn attrColumn = this.jOutputsTable.getColumnModel().getColumn(0);
        AttributeNameCellRenderer attrRend = new AttributeNameCellRenderer(OracleIcons.getIcon("attribute.png"), OracleIcons.getIcon("warning.png"));
        attrColumn.setCellRenderer(attrRend);
        List<MiningAttributeType> targetAttrs = this.getTargetAttributeList();
        if (targetAttrs != null) {
            attrRend.setTargetNames(targetAttrs);
        }

        List<AttributeType> tbTypes = this._baseSettings.getCaseAttributes().getAttribute();
        if (tbTypes.size() > 0) {
            List<String> keyNames = new ArrayList();
            for (AttributeType attr : tbTypes) {
                keyNames.add(attr.getName());
            }

            attrRend.setKeyNames(keyNames);
        }

        if (this.sortKeys == null) {
            this.sortKeys = new ArrayList();
            this.sortKeys.add(new RowSorter.SortKey(0, SortOrder.ASCENDING));
        }

        List<RowSorter.SortKey> l = new ArrayList();
        for (RowSorter.SortKey sortKey : this.sortKeys) {
            l.add(sortKey);
        }

        this.sorter = new TableRowSorter(this.outputDataTblModel);
        this.sorter.setSortsOnUpdates(false);
        this.sorter.addRowSorterListener(new DynamicOutputPanel.CustomRowSorterListener());
        this.sorter.setComparator(0, AttributeTypeComparator.getComparator());
        this.sorter.setSortKeys(l);
        this.sorter.setRowFilter(this.rowFilter);
        this.jOutputsTable.setRowSorter(this.sorter);
        if (this.allAutomatic) {
            this.autoBtn.setToolTipText(DynamicNodesLrb.get("BUILD_DATA_USAGE_SET_TO_AUTO"));
        } else {
            this.autoBtn.setToolTipText(DynamicNodesLrb.get("BUILD_DATA_USAGE_SET_TO_MANUAL"));
        }

        this.autoBtn.setSelected(this.allAutomatic);
        this.jOutputsTable.setEnabled(this.isWritable());
        this.autoBtn.setEnabled(this.isWritable());
    }

    /**
     * auto is the button's new state, and turningOn is true only for a switch from manual to
     * automatic. When turning on, the new list is derived from the targets, case attributes and
     * partition expressions. Otherwise the new value keeps a copy of the current attributes, with
     * AutoSpec NO.
     */
    private void setAutoUsage(boolean auto, boolean turningOn) {
        // Updated before the change is sent, so later add and remove calls take AutoSpec from the
        // new mode.
        this.allAutomatic = auto;
        SupplementalAttributesType oldValue = new SupplementalAttributesType();
        // The old snapshot holds copies from Helper, not the live attribute objects held in the
        // settings.
        List<List<AttributeType>> tbLists = _helper.makeListCopies(this._baseSettings.getSupplementalAttributes().getAttribute(), 1);
        oldValue.getAttribute().addAll((List) tbLists.get(0));
        oldValue.setAutoSpec(this._baseSettings.getSupplementalAttributes().getAutoSpec());
        SupplementalAttributesType newValue = new SupplementalAttributesType();
        if (turningOn) {
            newValue.setAutoSpec(AutoSpecType.YES);
            newValue = DynamicNodeUtility.getUpdatedAutoSupplementals(newValue, this._targetAttrs, this._baseSettings.getCaseAttributes(), this._baseSettings.getPartitionExpressions());
        } else {
            newValue.setAutoSpec(AutoSpecType.NO);
            newValue.getAttribute().addAll((List) tbLists.get(0));
        }

        // The change label names the direction of the switch.
        this.modifySupplementals(newValue, oldValue, auto ? DynamicLrb.get("PI_SET_AUTO_ON") : DynamicLrb.get("PI_SET_AUTO_OFF"));
    }

    /**
     * Wraps the new and old values in one ComplexProperty under OUTPUT_SUPPLEMENTAL, addressed by
     * the row that the proxy model maps to that key. It then applies the property to the target
     * node through setValueAt, with propName as the label of the change.
     */
    private void modifySupplementals(SupplementalAttributesType newValue, SupplementalAttributesType oldValue, String propName) {
        List<Property> properties = new ArrayList();
        ComplexProperty property = new ComplexProperty("OUTPUT_SUPPLEMENTAL", newValue);
        property.setOldData(oldValue);
        properties.add(new Property(String.valueOf(this._model.getRowMapping("OUTPUT_SUPPLEMENTAL")), (String) null, property, (String) null, null));
        this._model.setValueAt(propName, this._targetNode, properties);
    }

    /**
     * The dialog offers the partition attributes, converted to mining attributes, followed by the
     * node's mining attributes.
     */
    private void handleAddSupplementalColumns() {
        List<MiningAttributeType> miningAttrs = new ArrayList();
        List<PartitionExpressionType> tbExpresssions = (List) this._baseSettings.getPartitionExpressions().getPartitionExpression();
        for (PartitionExpressionType tbPart : tbExpresssions) {
            miningAttrs.add(MetaDataHelper.createMiningAttributeFrom(tbPart.getPartitionAttribute()));
        }

        miningAttrs.addAll(this._baseSettings.getMiningAttributes().getMiningAttribute());
        AddSupplementalPanel panel = new AddSupplementalPanel(this.getContext(this._model), this._targetNode, miningAttrs, this._baseSettings.getSupplementalAttributes());
        boolean done = panel.showAsDialog(this);
        // Nothing is sent if the dialog was cancelled or left unchanged.
        if (done && panel.isDirty()) {
            SupplementalAttributesType oldValue = new SupplementalAttributesType();
            List<List<AttributeType>> tbLists = _helper.makeListCopies(this._baseSettings.getSupplementalAttributes().getAttribute(), 1);
            oldValue.getAttribute().addAll((List) tbLists.get(0));
            oldValue.setAutoSpec(this._baseSettings.getSupplementalAttributes().getAutoSpec());
            SupplementalAttributesType newValue = new SupplementalAttributesType();
            // The new list holds exactly the dialog's selection, converted to AttributeType, and
            // replaces the current supplementals as a whole.
            for (MiningAttributeType miningAttr : panel.getSelectedAttrsCache()) {
                AttributeType tbType = MetaDataHelper.createAttributeFrom(miningAttr);
                newValue.getAttribute().add(tbType);
            }

            // AutoSpec stays in the current mode.
            newValue.setAutoSpec(this.allAutomatic ? AutoSpecType.YES : AutoSpecType.NO);
            this.modifySupplementals(newValue, oldValue, DynamicLrb.get("PI_ADD_SUPPLEMENTAL_COLUMNS"));
        }

    }

    private void removeSupplementalColumns() {
        // The selected row numbers are used directly as indices into the model's data vector.
        int[] rows = this.jOutputsTable.getSelectedRowsInModel();
        Vector v = ((OutputDataTableModel) this.jOutputsTable.getModel()).getDataVector();
        Vector<AttributeType> selectedElements = new Vector();
        for (int rowIndex : rows) {
            selectedElements.add((AttributeType) v.get(rowIndex));
        }

        SupplementalAttributesType oldValue = new SupplementalAttributesType();
        SupplementalAttributesType newValue = new SupplementalAttributesType();
        // Asks for two lists that share the same copied elements: one becomes the old snapshot and
        // the other is trimmed for the new value. Because the lists are separate, removing from
        // one leaves the other intact.
        List<List<AttributeType>> tbLists = _helper.makeListCopies(this._baseSettings.getSupplementalAttributes().getAttribute(), 2);
        oldValue.getAttribute().addAll((List) tbLists.get(0));
        oldValue.setAutoSpec(this._baseSettings.getSupplementalAttributes().getAutoSpec());
        newValue.getAttribute().addAll((List) tbLists.get(1));
        newValue.setAutoSpec(this.allAutomatic ? AutoSpecType.YES : AutoSpecType.NO);
        List<AttributeType> removeAttrs = new ArrayList();
        // Each selected row is matched by name to the first copy in newValue with that name, so
        // removeAll deletes those exact objects. Example: supplementals A, B, C with the rows for
        // A and C selected give old A, B, C and new B.
        for (AttributeType selected : selectedElements) {
            for (AttributeType attr : (List<AttributeType>) (List) newValue.getAttribute()) {
                if (selected.getName().equals(attr.getName())) {
                    removeAttrs.add(attr);
                    break;
                }
            }
        }

        // If no selected name matches, no change is sent.
        if (!removeAttrs.isEmpty()) {
            newValue.getAttribute().removeAll(removeAttrs);
            this.modifySupplementals(newValue, oldValue, DynamicLrb.get("PI_REMOVE_SUPPLEMENTAL_COLUMNS"));
        }

    }

    private void configureSearchField() {
        this.searchField.setPreferredSize(new Dimension(150, 5));
        this.searchField.setPrompt("Find");
        // Keeps a row when its attribute name contains the search text, ignoring case; with no
        // search text every row passes. Example: the search text "age" keeps AGE_GROUP and drops
        // INCOME.
        this.rowFilter = new RowFilter<OutputDataTableModel, Integer>() {
            public boolean include(Entry<? extends OutputDataTableModel, ? extends Integer> entry) {
                boolean present = false;
                // The entry identifier is the model row index, which is used to fetch that row's
                // AttributeType.
                Integer curRow = (Integer) entry.getIdentifier();
                OutputDataTableModel model = (OutputDataTableModel) entry.getModel();
                AttributeType attr = model.getRowData(curRow);
                boolean hasSearchText = DynamicOutputPanel.this.searchText != null;
                if (!hasSearchText) {
                    return true;
                } else {
                    if (DynamicOutputPanel.this.searchText != null && attr.getName().toLowerCase().contains(DynamicOutputPanel.this.searchText.toLowerCase())) {
                        present = true;
                    }

                    return present;
                }
            }
        };
        this.searchField.addSearchListener(new SearchListener() {
            public void searchPerformed(SearchEvent se) {
                // The filter reads searchText each time it runs, so storing the text and setting
                // the filter again makes the sorter filter the rows anew.
                DynamicOutputPanel.this.searchText = se.getSearchText();
                DynamicOutputPanel.this.searchCategory = se.getSearchCategory();
                DynamicOutputPanel.this.sorter.setRowFilter(DynamicOutputPanel.this.rowFilter);
                DynamicOutputPanel.this.jOutputsTable.setRowSorter(DynamicOutputPanel.this.sorter);
            }

            public void searchCategoryChanged(SearchEvent se) {
            }
        });
    }

    /**
     * After each sort change, saves the sorter's current keys into sortKeys so that the next
     * rebuild restores them; an empty key list leaves the saved keys in place.
     */
    class CustomRowSorterListener implements RowSorterListener {
        public void sorterChanged(RowSorterEvent e) {
            List<? extends RowSorter.SortKey> sortkeys = e.getSource().getSortKeys();
            if (!sortkeys.isEmpty()) {
                DynamicOutputPanel.this.sortKeys.clear();

                for (RowSorter.SortKey sortKey : sortkeys) {
                    DynamicOutputPanel.this.sortKeys.add(sortKey);
                }
            }

        }
    }
}
