/*
 * Hosts a two-tab dialog for a row filter node, with a filter tab and an output column tab. The
 * constructor copies the node's output columns and reads its filter before building the tabs, and
 * the column tab edits that copy when no property model is set. doWork runs when either tab is
 * dirty. Inside one command transaction it wraps the changed values as complex properties, each
 * with the node's current value as old data, passes them to the node's undo filter and revalidates
 * the node. A failure shows an error dialog and aborts the transaction.
 */
package oracle.dmt.dataminer.workflow.dialog.rowFilter;

import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.bali.ewt.help.HelpUtils;
import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.OdmrSDMUndoFilter;
import oracle.dmt.dataminer.workflow.model.RowFilterNode;
import oracle.dmt.dataminer.workflow.xmlschema.RowFilterNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.RowFilterOutputColumnsType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.CommandProcessor;
import oracle.javatools.dialogs.ExceptionDialog;

public class RowFilterEditorPanel extends DialogDisplayer<RowFilterNode> {
    private PropertyModel _model;
    private RowFilterNode _node;
    private OutputColumnPanel _dataPanel;
    private FilterPanel _filterPanel;
    private RowFilterOutputColumnsType _outputColumns;
    private String _filter;
    private RowFilterNode.RowFilterOutputColumnNameGenerator _outputColumnNameGenerator;
    private JTabbedPane jTabbedPane;

    public RowFilterEditorPanel(Context context, RowFilterNode node, PropertyModel model) {
        super(context, node);
        assert context != null : "Context must not be null.";
        assert node != null : "Join node must not be null.";
        this._context = context;
        this._model = model;
        this._node = node;
        RowFilterNodeType rowFilterNodeData = (RowFilterNodeType) node.getData();
        // A copy, so column edits made in the dialog stay off the node until doWork.
        this._outputColumns = (RowFilterOutputColumnsType) MetaDataHelper.copyMetadataObject(rowFilterNodeData.getOutputColumns());
        this._filter = rowFilterNodeData.getFilter();
        // The name generator is built over the node's own column list, not the copy made above.
        this._outputColumnNameGenerator = new RowFilterNode.RowFilterOutputColumnNameGenerator(this._context, rowFilterNodeData.getOutputColumns());
        // The copy, filter and generator must exist before initUI, because the OutputColumnPanel
        // built there reads them through this panel's getters.
        this.initComponents();
        this.initRes();
        this.initUI();
    }

    public void initRes() {
    }

    public void initUI() {
        HelpUtils.setHelpID(this, this.getHelpTopic());
        this._filterPanel = new FilterPanel(this._context, this._node, this);
        jTabbedPane.add(ROWFILTER_FILTER_TAB, this._filterPanel);
        this._dataPanel = new OutputColumnPanel(this._context, this._node, this);
        jTabbedPane.add(ROWFILTER_DATA_TAB, this._dataPanel);
        jTabbedPane.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                int tabIndex = ((JTabbedPane) e.getSource()).getSelectedIndex();
            }
        });
    }

    private void initComponents() {
        this.jTabbedPane = new JTabbedPane();
        this.jTabbedPane.setName("jTabbedPane");
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(this.jTabbedPane, GroupLayout.DEFAULT_SIZE, 785, Short.MAX_VALUE).addContainerGap()));
        layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(this.jTabbedPane, GroupLayout.DEFAULT_SIZE, 499, Short.MAX_VALUE).addContainerGap()));
    }

    /**
     * Tab titles are localized strings resolved once when the class is initialized.
     */
    private static String ROWFILTER_DATA_TAB = DialogsLrb.get("ROWFILTER_DATA_TAB");
    private static String ROWFILTER_FILTER_TAB = DialogsLrb.get("ROWFILTER_FILTER_TAB");

    /**
     * Returns true on every path, including after an error was shown.
     */
    public boolean doWork() {
        boolean ret = true;
        if (this._dataPanel.isDirty() || this._filterPanel.isDirty()) {
            // The transaction opens before the try block, so the finally block always closes it,
            // also after abortTrans on failure.
            CommandProcessor.getInstance().beginTrans(DialogsLrb.get("ROWFILTER_NODE_EDIT_TRANSACTION_NAME"));

            try {
                boolean dirty = false;
                RowFilterNodeType rowFilterNodeData = (RowFilterNodeType) this._node.getData();
                List properties = new ArrayList();
                ComplexProperty outputColumnsCP;
                // Only without a property model: with one, OutputColumnPanel has already pushed
                // each alias change to the node through updateNode.
                if (this._dataPanel.isDirty() && this._model == null) {
                    outputColumnsCP = new ComplexProperty("RowFilterAttributes", this._dataPanel.getOutputColumns());
                    outputColumnsCP.setOldData(rowFilterNodeData.getOutputColumns());
                    properties.add(outputColumnsCP);
                    dirty = true;
                }

                if (this._filterPanel.isDirty() && this._model == null) {
                    dirty = true;
                    if (dirty) {
                        // The new filter text comes from the filter tab, and the node's current
                        // filter is kept as the old value.
                        outputColumnsCP = new ComplexProperty("rowFilter", this._filterPanel.getFilter());
                        outputColumnsCP.setOldData(rowFilterNodeData.getFilter());
                        properties.add(outputColumnsCP);
                    }
                }

                // The properties go to the undo filter as one list, and the node is then
                // validated.
                if (dirty) {
                    ((OdmrSDMUndoFilter) this.getData().getUndoFilter()).prepareUndoComplexPropertyList(this._node, this.getContext(), properties);
                    this._node.validate(true);
                }
            } catch (Exception e) {
                // The error dialog is owned by the IDE main window.
                ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, DialogsLrb.get("ERROR_TITLE"), DialogsLrb.get("ROWFILTER_NODE_EDIT_ERROR_MESG"), (Object[]) null);
                CommandProcessor.getInstance().abortTrans();
            } finally {
                CommandProcessor.getInstance().endTrans();
            }
        }

        return ret;
    }

    /**
     * This is the working copy that OutputColumnPanel edits when no property model is set.
     */
    public RowFilterOutputColumnsType getOutputColumns() {
        return this._outputColumns;
    }

    /**
     * The filter as read from the node at construction; this class never updates it.
     */
    public String getFilter() {
        return this._filter;
    }

    public PropertyModel getModel() {
        return this._model;
    }

    public RowFilterNode.RowFilterOutputColumnNameGenerator getOutputColumnNameGenerator() {
        return this._outputColumnNameGenerator;
    }

    public OutputColumnPanel getDataPanel() {
        return this._dataPanel;
    }

    public FilterPanel getFilterPanel() {
        return this._filterPanel;
    }

    protected String getDialogTitle() {
        return DialogsLrb.get("EDIT_DIALOG_TITLE");
    }

    /**
     * The help ID attached to this panel in initUI.
     */
    protected String getHelpTopic() {
        return "rowfilter_editor";
    }
}
