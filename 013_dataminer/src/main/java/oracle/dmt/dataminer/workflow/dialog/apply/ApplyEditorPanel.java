/*
 * Edits the properties of an apply node in a dialog. The constructor builds the Swing form first,
 * then applies resource texts, and then initUI adds the models and data tabs. initUI also loads
 * the node's stored column output order and, for databases reported as 12.2 or later, its
 * order-partitions flag. On OK, doWork compares the current choices with the loaded output order
 * and with the two tab panels' dirty flags. When something differs, it opens an undoable command
 * transaction, gives a list of named properties to the workflow's undo filter, revalidates the
 * node and refreshes visible property inspector windows.
 */
package oracle.dmt.dataminer.workflow.dialog.apply;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.LayoutStyle;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.ewt.help.HelpUtils;
import oracle.bali.inspector.PropertyModel;
import oracle.bali.inspector.PropertyModelUpdateEvent;
import oracle.bali.inspector.UpdateType;
import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.workflow.OdmrSDMUndoFilter;
import oracle.dmt.dataminer.workflow.inspect.Property;
import oracle.dmt.dataminer.workflow.model.ApplyNode;
import oracle.dmt.dataminer.workflow.xmlschema.ApplyNodeType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.config.Preferences;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.docking.DockableView;
import oracle.ide.inspector.InspectorManager;
import oracle.ide.util.ResourceUtils;
import oracle.ideimpl.inspector.InspectorWindowImpl;
import oracle.javatools.dialogs.ExceptionDialog;

/**
 * This is the dialog class for editing an apply node's properties.<br>
 *
 * It extends <code>DialogDisplayer</code>, and appends two tab panels,
 * "<code>ApplyModelsPanel</code>" and "<code>ApplyDataPanel</code>", to the
 * dialog, together with the column output order and order partitions
 * settings.<br>
 */
public class ApplyEditorPanel
    extends DialogDisplayer<ApplyNode> {
    private PropertyModel _model;
    private ApplyNode _node;
    private ApplyModelsPanel _modelPanel;
    private ApplyDataPanel _dataPanel;
    /**
     * Output order read from the node data in initUI; doWork compares it with the combo's mapped
     * value to detect a change. The node must supply a non-null value, because equals is called on
     * it.
     */
    private String _outputOrder;
    /**
     * Stays null until the user toggles the checkbox; while null, doWork leaves the node's
     * order-partitions value as it is.
     */
    private String _orderPartitions;

    private static Preferences _p = Preferences.getPreferences();
    private ApplyPreferencesPanel.ApplyPreferenceSettings prefs =
        ApplyPreferencesPanel.ApplyPreferenceSettings.getInstance(_p);

    /**
     * Set in initUI from the connection folder's database version; it decides whether the
     * order-partitions checkbox is shown at all.
     */
    private boolean _isDatabaseVersion12_2andUp = false;

    /**
     * The constructor for the class.
     * @param ctx context.
     * @param node apply node containing new properties.
     * @param model property model; when this is not <code>null</code> the
     * score and supplemental column changes are not recorded as properties.
     */
    public ApplyEditorPanel(Context ctx, ApplyNode node, PropertyModel model) {
        super(ctx, node);
        assert ctx != null : "Context must not be null.";
        assert node != null : "Apply node must not be null.";

        _context = ctx;
        _model = model;
        _node = node;

        // The order matters: initRes and initUI call methods on the widgets that initComponents
        // creates, and initUI also needs _context and _node assigned above.
        initComponents();
        initRes();
        initUI();
    }

    @Override
    public void initUI() {

        HelpUtils.setHelpID(this, getHelpTopic());

        // create the apply model page
        _modelPanel = new ApplyModelsPanel(_context, _node, _model, this);
        jTabbedPane.add(APPLY_MODEL_TAB, _modelPanel);

        // create the apply data page
        _dataPanel = new ApplyDataPanel(_context, _node, _model);
        jTabbedPane.add(APPLY_DATA_TAB, _dataPanel);

        // The combo holds exactly two localized entries; doWork maps the data entry back to
        // "SupplementalColumns" and every other choice to "OutputColumns" by comparing display
        // strings.
        jOutputOrderComboBox.setModel(new DefaultComboBoxModel<>(new String[] {
                                                                     DialogsLrb.get("PREF_OUTPUT_ORDER_SETTING_DATA"),
                                                                     DialogsLrb.get("PREF_OUTPUT_ORDER_SETTING_APPLY")
        }));
        // default output
        _outputOrder =
                ((ApplyNodeType)_node.getData()).getColumnOutputOrder();
        // A stored "SupplementalColumns" selects the data entry; any other stored value, for
        // example "OutputColumns", selects the apply entry.
        if (_outputOrder.equals("SupplementalColumns")) {
            jOutputOrderComboBox.setSelectedItem(DialogsLrb.get("PREF_OUTPUT_ORDER_SETTING_DATA"));
        } else {
            jOutputOrderComboBox.setSelectedItem(DialogsLrb.get("PREF_OUTPUT_ORDER_SETTING_APPLY"));
        }

        // Hidden by default so that connections below 12.2 never show the checkbox, and
        // _orderPartitions then stays null.
        jOrderPartitionsCheck.setVisible(false);
        _isDatabaseVersion12_2andUp =
                DbVersionHelper.isDB122Up(ConnectionFolder.getConnectionFolder(getContext()).getDbVersion());
        if (_isDatabaseVersion12_2andUp) {
            // default value
            jOrderPartitionsCheck.setVisible(true);
            String orderPartitions =
                ((ApplyNodeType)_node.getData()).getOrderPartitions();
            // A null value or anything other than "Yes" leaves the box unchecked. Setting the
            // selection this way fires no ActionEvent, so _orderPartitions is only filled by a
            // real user toggle.
            if (orderPartitions != null && orderPartitions.equals("Yes")) {
                jOrderPartitionsCheck.setSelected(true);
            } else {
                jOrderPartitionsCheck.setSelected(false);
            }
            jOrderPartitionsCheck.setToolTipText(DialogsLrb.get("APPLY_NODE_EDIT_ORDER_PARTITIONS"));
        }
    }

    @Override
    public void initRes() {
        // Runs after initComponents, so these resource strings replace the placeholder texts
        // "Column Output Order:" and "Order Partitions" set there.
        ResourceUtils.resLabel(jOutputOrderLabel, jOutputOrderComboBox,
                               DialogsLrb.get("PREF_OUTPUT_ORDER_SETTING"));
        jOutputOrderLabel.getAccessibleContext().setAccessibleName(DialogsLrb.get("PREF_OUTPUT_ORDER_SETTING"));
        jOutputOrderLabel.getAccessibleContext().setAccessibleDescription(DialogsLrb.get("PREF_OUTPUT_ORDER_SETTING_ADA"));
        ResourceUtils.resButton(jOrderPartitionsCheck, DialogsLrb.get("PREF_OUTPUT_ORDER_PARTITIONS_SETTING"));
        jOrderPartitionsCheck.getAccessibleContext().setAccessibleName(DialogsLrb.get("PREF_OUTPUT_ORDER_PARTITIONS_SETTING"));
        jOrderPartitionsCheck.getAccessibleContext().setAccessibleDescription(DialogsLrb.get("PREF_OUTPUT_ORDER_PARTITIONS_SETTING_ADA"));
    }

    /**
     * Returns null until initUI has run.
     */
    public ApplyDataPanel getDataPanel() {
        return _dataPanel;
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        jTabbedPane = new JTabbedPane();
        jOutputOrderLabel = new JLabel();
        jOutputOrderComboBox = new JComboBox<>();
        jOrderPartitionsCheck = new JCheckBox();

        // The preferred height of 400 is below the 950x600 minimum that customizeDialogProperties
        // sets on the hosting dialog.
        setPreferredSize(new Dimension(950, 400));

        jTabbedPane.setName("jTabbedPane");

        jOutputOrderLabel.setLabelFor(jOutputOrderComboBox);
        jOutputOrderLabel.setText("Column Output Order:");
        jOutputOrderLabel.setName("jOutputOrderLabel");

        jOutputOrderComboBox.setName("jOutputOrderComboBox");

        jOrderPartitionsCheck.setText("Order Partitions");
        jOrderPartitionsCheck.setName("");
        jOrderPartitionsCheck.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent evt) {
                        jOrderPartitionsCheckActionPerformed(evt);
                    }
                });

        // Layout: the tabbed pane fills the width and grows vertically. Below it is one
        // baseline-aligned row with the label, the combo fixed at 173 pixels, an 18 pixel gap, the
        // checkbox and a stretching gap.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                  .addGroup(layout.createSequentialGroup().addContainerGap()
                                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                      .addComponent(jTabbedPane, GroupLayout.DEFAULT_SIZE, 930, Short.MAX_VALUE)
                                                      .addGroup(layout.createSequentialGroup().addComponent(jOutputOrderLabel)
                                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(jOutputOrderComboBox,
                                                                              GroupLayout.PREFERRED_SIZE,
                                                                              173, GroupLayout.PREFERRED_SIZE)
                                                                .addGap(18, 18, 18).addComponent(jOrderPartitionsCheck)
                                                                .addGap(0, 0, Short.MAX_VALUE)))
                                            .addContainerGap()));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(GroupLayout.Alignment.TRAILING,
                                          layout.createSequentialGroup().addContainerGap()
                                          .addComponent(jTabbedPane, GroupLayout.DEFAULT_SIZE, 352,
                                                        Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                          .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                    .addComponent(jOutputOrderLabel)
                                                    .addComponent(jOutputOrderComboBox, GroupLayout.PREFERRED_SIZE,
                                                                  GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                    .addComponent(jOrderPartitionsCheck))
                                          .addContainerGap()));
    }

    /**
     * The new value is kept on every toggle and written into the node data in doWork. It is
     * not part of the dirty check there and is not added to the undo property list.
     */
    private void jOrderPartitionsCheckActionPerformed(ActionEvent evt) {
        // Uses the same "Yes"/"No" tokens that initUI reads back from the node data.
        if (jOrderPartitionsCheck.isSelected()) {
            _orderPartitions = "Yes";
        } else {
            _orderPartitions = "No";
        }
    }

    /**
     * Resolved once when the class loads and used as the tab titles in initUI.
     */
    private static String APPLY_MODEL_TAB = DialogsLrb.get("APPLY_MODEL_TAB");
    private static String APPLY_DATA_TAB = DialogsLrb.get("APPLY_DATA_TAB");

    /**
     * Always returns true, even after a failed transaction, because errors are reported through an
     * exception dialog instead of the return value.
     */
    @Override
    public boolean doWork() {
        boolean result = true;
        String newOutputOrder = null;

        // Written before the change test, so a toggled checkbox reaches the node even when nothing
        // else changed.
        if (_orderPartitions != null) {
            ((ApplyNodeType)_node.getData()).setOrderPartitions(_orderPartitions);
        }

        if (((String)jOutputOrderComboBox.getSelectedItem()).equals(DialogsLrb.get("PREF_OUTPUT_ORDER_SETTING_DATA"))) {
            newOutputOrder = "SupplementalColumns";
        } else {
            newOutputOrder = "OutputColumns";
        }
        // A transaction is opened only when a tab panel is dirty or the output order differs.
        if (_modelPanel.isDirty() || _dataPanel.isDirty() || !_outputOrder.equals(newOutputOrder)) {
            CommandProcessor.getInstance().beginTrans(DialogsLrb.get("APPLY_NODE_EDIT_TRANSACTION_NAME"));
            try {
                // changed can stay false when only the tab panels are dirty and a property model
                // was supplied. In that case the transaction opens and ends with no properties
                // recorded.
                boolean changed = false;
                // Fill list of properties (name/value pairs) representing
                // the changed state of the node that we want to remember.
                // We also track any such changes to be able to update any affected
                // dockable views, such as the Property Inspector
                List<Property> list = new ArrayList<>();
                // Column output order
                if (!_outputOrder.equals(newOutputOrder)) {
                    // Each Property carries a name and the new value; the remaining arguments are
                    // left null here.
                    list.add(new Property("applyColumnOutputOrder", null, newOutputOrder, null, null));
                    changed = true;
                }

                // The score and supplemental column lists are recorded only when no property model
                // was passed to the constructor.
                if (_modelPanel.isDirty() && _model == null) {
                    list.add(new Property("applyScoreOutputColumns", null, _modelPanel.getApplyOutputColumns(), null,
                                          null));
                    changed = true;
                }
                if (_dataPanel.isDirty() && _model == null) {
                    list.add(new Property("applySupplementalColumns", null,
                                          _dataPanel.getSupplementalAttributes(), null, null));
                    changed = true;
                }
                if (changed) {
                    // The undo filter receives the node, the context and the full list in one
                    // call. A failing cast or call lands in the catch block below, which aborts
                    // the transaction.
                    OdmrSDMUndoFilter sdmUndoFilter =
                        (OdmrSDMUndoFilter)getData().getUndoFilter();
                    sdmUndoFilter.prepareUndoPropertyList(_node, getContext(),
                                                          list);
                    _node.validate(true);

                    // Notify any relevant dockable views, such as the Property
                    // Inspector, of this property update
                    InspectorManager im = InspectorManager.getInspectorManager();
                    // Only visible InspectorWindowImpl views whose GUI has been built are
                    // refreshed. UPDATE_VALUES_ONLY asks them to reload values, not to rebuild
                    // their property layout.
                    for (Object v : im.getViews()) {
                        if (!(v instanceof DockableView)) {
                            continue;
                        }
                        DockableView view = (DockableView)v;
                        if (view.isVisible() &&
                            (view instanceof InspectorWindowImpl) &&
                            view.getGUI() != null) {
                            PropertyModelUpdateEvent ev =
                                new PropertyModelUpdateEvent();
                            ev.updateType(UpdateType.UPDATE_VALUES_ONLY);
                            ((InspectorWindowImpl)view).updatePropertyInspector(ev);
                        }
                    }

                }
            } catch (Exception e) {
                // The error is shown to the user first, and then the open transaction is aborted.
                ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e,
                                                    DialogsLrb.get("ERROR_TITLE"),
                                                    DialogsLrb.get("APPLY_NODE_EDIT_ERROR_MESG"),
                                                    null);
                CommandProcessor.getInstance().abortTrans();
            } finally {
                // The transaction is ended only if it is still active, so one that was already
                // aborted in the catch block is not ended again.
                if (CommandProcessor.getInstance().isTransactionActive()) {
                    CommandProcessor.getInstance().endTrans();
                }
            }
        }
        return result;
    }

    @Override
    protected String getDialogTitle() {
        return DialogsLrb.get("EDIT_DIALOG_TITLE");
    }

    @Override
    protected String getHelpTopic() {
        // The same help topic id is attached to the panel through HelpUtils in initUI.
        return "apply_editor";
    }

    @Override
    protected void customizeDialogProperties(JEWTDialog dialog) {
        super.customizeDialogProperties(dialog);

        // override to specify size requirements
        dialog.setMinimumSize(new Dimension(950, 600));
    }

    /**
     * Widget fields created in initComponents; they are null until the constructor has run it.
     */
    private JComboBox<String> jOutputOrderComboBox;
    private JLabel jOutputOrderLabel;
    private JCheckBox jOrderPartitionsCheck;
    private JTabbedPane jTabbedPane;
}
