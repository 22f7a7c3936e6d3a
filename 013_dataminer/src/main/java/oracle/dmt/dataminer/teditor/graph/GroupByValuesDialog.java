/*
 * Shows a dialog that lists the values of one attribute as check boxes and, on OK, writes the
 * checked values into the given binning settings as a TOP_N string filter. The values come from
 * CategoricalBinningWorker.getDefaultBins. getBinItems turns them into TableRowItem rows, which a
 * one-column ValuesTableModel holds and a check box renderer and editor draw and change. The rows
 * are mutable and shared. The renderer reads them and the editor flips them in place, while All
 * and None change them and Default swaps in a new model. The constructor must build the components
 * before initUI wires the listeners and fills the table.
 */
package oracle.dmt.dataminer.teditor.graph;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractCellEditor;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;
import oracle.dmt.dataminer.core.model.common.NameValuePair;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.BinningSettingsType;
import oracle.dmt.dataminer.workflow.xmlschema.BinningType;
import oracle.ide.Context;
import oracle.ide.help.HelpInfo;
import oracle.ide.help.HelpSystem;
import oracle.javatools.dialogs.MessageDialog;

class GroupByValuesDialog extends AbstractDialog {

    /**
     * This is the caller's settings object. It is read to decide which rows start checked, and it
     * is edited in place only when OK is pressed with at least one value checked.
     */
    private BinningSettingsType binningSettings;

    private AttributeType binnedAttribute;

    private boolean dialogOk;

    private Context context;

    /**
     * This is the current table model. Default replaces it, and the All, None and OK handlers read
     * this field when clicked, so they act on whichever model was installed last.
     */
    ValuesTableModel tableModel = null;

    // Variables declaration
    private JButton btnCancel;

    private JButton btnHelp;

    private JButton btnOk;

    private JPanel contentPanel;

    private JLabel lblNote;

    // End of variables declaration

    public GroupByValuesDialog(Dialog parent, Context context, boolean modal, BinningSettingsType binningSettings,
            AttributeType binnedAttribute) {
        super(parent, modal);
        this.context = context;
        this.binningSettings = binningSettings;
        this.binnedAttribute = binnedAttribute;
        dialogOk = false;
        // initComponents must run first, because initUI adds listeners to the buttons and swaps
        // the content panel's layout, and both are created there.
        initComponents();
        setLocationRelativeTo(parent);
        initUI();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        btnCancel = new JButton();
        btnOk = new JButton();
        contentPanel = new JPanel();
        lblNote = new JLabel();
        btnHelp = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        btnCancel.setText("Cancel");

        btnOk.setText("OK");

        // This placeholder layout only sizes the empty content panel. initUI replaces it with a
        // BorderLayout before adding the table panel.
        GroupLayout contentPanelLayout = new GroupLayout(contentPanel);
        contentPanel.setLayout(contentPanelLayout);
        contentPanelLayout.setHorizontalGroup(contentPanelLayout.createParallelGroup(
                GroupLayout.Alignment.LEADING).addGap(0, 368, Short.MAX_VALUE));
        contentPanelLayout.setVerticalGroup(contentPanelLayout.createParallelGroup(
                GroupLayout.Alignment.LEADING).addGap(0, 170, Short.MAX_VALUE));

        // This is placeholder text. initUI replaces it with the localized note, and it likewise
        // sets the title and the Help label.
        lblNote.setText("Note: Ignored values will be combined into \"Other\"");

        btnHelp.setText("Help");

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
                layout.createSequentialGroup().addContainerGap().addGroup(
                        layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
                                GroupLayout.Alignment.TRAILING,
                                layout.createSequentialGroup().addComponent(btnHelp).addPreferredGap(
                                        LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE,
                                        Short.MAX_VALUE).addComponent(btnOk).addPreferredGap(
                                        LayoutStyle.ComponentPlacement.UNRELATED).addComponent(btnCancel)).addComponent(
                                contentPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                                Short.MAX_VALUE).addComponent(lblNote, GroupLayout.DEFAULT_SIZE, 368,
                                Short.MAX_VALUE)).addContainerGap()));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
                GroupLayout.Alignment.TRAILING,
                layout.createSequentialGroup().addContainerGap().addComponent(contentPanel,
                        GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                        Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(lblNote,
                        GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(
                                layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(btnCancel)
                                        .addComponent(btnOk).addComponent(btnHelp)).addContainerGap()));

        pack();
    }

    private void initUI() {
        contentPanel.setLayout(new BorderLayout());
        setTitle(GraphLrb.get("BIN_LOV_DLG_TITLE"));
        lblNote.setText(GraphLrb.get("BIN_LOV_NOTE"));
        List<TableRowItem> defaultBins = new ArrayList<TableRowItem>();
        // A failed bin query is only logged and leaves the table empty. Any other exception in the
        // block below is only logged; the table is then not added, and OK, Cancel and Help get no
        // listeners.
        Vector<NameValuePair> def = new Vector<NameValuePair>();
        try {
            def = CategoricalBinningWorker.getDefaultBins(context,
                    binnedAttribute, true);
        } catch (Exception ex) {
            Logger.getLogger(GroupByValuesDialog.class.getName()).log(Level.SEVERE, null, ex);
        }
        try {
            // Passing false lets the saved string filter choose the checked rows whenever it holds
            // any values.
            defaultBins = getBinItems(def, false);
            final DataMinerTablePanel pnl = new DataMinerTablePanel();
            JButton btnAll = new JButton(GraphLrb.get("BIN_LOV_ALL"));
            // The handlers read the tableModel field at click time rather than capturing a model,
            // so they keep working after Default installs a new one.
            btnAll.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    tableModel.selectAll();
                }
            });
            JButton btnNone = new JButton(GraphLrb.get("BIN_LOV_NONE"));
            btnNone.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    tableModel.selectNone();
                }
            });
            JButton btnDefault = new JButton(GraphLrb.get("BIN_LOV_DEFAULT"));
            btnDefault.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    // Default re-queries the bins and ignores the saved filter. If the query
                    // fails, an error is shown and the current table is kept.
                    List<TableRowItem> defaultBins = new ArrayList<TableRowItem>();
                    Vector<NameValuePair> def = new Vector<NameValuePair>();
                    try {
                        def = CategoricalBinningWorker.getDefaultBins(context, binnedAttribute, true);
                    } catch (Exception ex) {
                        Logger.getLogger(GroupByValuesDialog.class.getName()).log(Level.SEVERE, null, ex);
                        MessageDialog.error(GroupByValuesDialog.this, String.valueOf(ex.getMessage()),
                                GraphLrb.get("BIN_LOV_DLG_TITLE"), null);
                        return;
                    }
                    // Passing true forces the first ten rows to be checked, whatever the saved
                    // filter holds.
                    defaultBins = getBinItems(def, true);
                    tableModel = new ValuesTableModel(defaultBins);
                    // The renderer and editor are installed again because giving the table a new
                    // model can rebuild its columns, which drops the ones set earlier.
                    pnl.getTable().setModel(tableModel);
                    pnl.getTable().getColumnModel().getColumn(0).setCellRenderer(new ValueRowRenderer());
                    pnl.getTable().getColumnModel().getColumn(0).setCellEditor(new ValueRowEditor());
                }
            });

            btnOk.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    btnOkActionPerformed();
                }
            });

            btnCancel.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    btnCancelActionPerformed();
                }
            });
            btnHelp.setText(CommonLrb.get("HELP"));
            btnHelp.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    HelpSystem.getHelpSystem().showHelp(new HelpInfo("graph_node_select_values_display", 0));
                }
            });

            pnl.addControlBarComponents(btnAll, btnNone, btnDefault);

            // This is the same model, renderer and editor setup that Default performs, done once
            // here for the initial rows.
            tableModel = new ValuesTableModel(defaultBins);
            pnl.setup(tableModel, GraphLrb.get("BIN_LOV_VALUES"), 0, true);
            pnl.getTable().getColumnModel().getColumn(0).setCellRenderer(new ValueRowRenderer());
            pnl.getTable().getColumnModel().getColumn(0).setCellEditor(new ValueRowEditor());
            // The BorderLayout set above lets the table panel fill the whole content area.
            contentPanel.add(pnl);
        } catch (Exception ex) {
            Logger.getLogger(GroupByValuesDialog.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Turns the fetched bins into table rows, dropping the last bin. Rows are checked by position
     * when the saved string filter is empty or fromDefaults is true. Otherwise a row is checked
     * when the saved filter contains its bin name. For example, 15 bins and no saved filter give
     * 14 rows with rows 0 to 9 checked, while a saved filter of B and D checks only the rows named
     * B or D. An empty or one-element vector gives no rows.
     */
    private List<TableRowItem> getBinItems(Vector<NameValuePair> initialBins, boolean fromDefaults) {
        List<TableRowItem> rv = new ArrayList<TableRowItem>();

        boolean useTopN = (binningSettings.getStringFilterValues().isEmpty() || fromDefaults) ? true : false;
        List<String> determineSelected = binningSettings.getStringFilterValues();
        // The last bin is left out of the list
        for (int i = 0; i < initialBins.size() - 1; i++) {
            String binVal = initialBins.get(i).getName();
            boolean isSelected = false;
            if (useTopN) {
                // Only the first ten rows start checked, so a list of 8 rows comes out fully
                // checked.
                isSelected = (i < 10) ? true : false;
            } else {
                isSelected = (determineSelected.contains(binVal)) ? true : false;
            }
            rv.add(new TableRowItem(binVal, isSelected));
        }
        return rv;
    }

    @Override
    protected void btnCancelActionPerformed() {
        super.btnOkActionPerformed();
        setVisible(false);
    }

    @Override
    protected void btnOkActionPerformed() {
        dialogOk = true;
        // With nothing checked, an error is shown and the method returns before the settings are
        // touched and before setVisible(false), so the dialog stays open.
        if (tableModel.getSelected().size() == 0) {
            MessageDialog.error(this, CommonLrb.get("MSG_NO_SELECTION_MULTI"), CommonLrb.get("MSG_NO_SELECTION_TITLE"),
                    null);
            return;
        }
        // Clearing before addAll replaces the saved filter rather than merging into it. The
        // numeric bin count and the custom binning are then nulled and the kind is set to TOP_N.
        binningSettings.getStringFilterValues().clear();
        binningSettings.getStringFilterValues().addAll(tableModel.getSelected());
        binningSettings.setNumericBinCount(null);
        binningSettings.setCustomBinning(null);
        binningSettings.setBinningKind(BinningType.TOP_N);
        super.btnOkActionPerformed();
        setVisible(false);

    }

    /**
     * One check box paints every cell, so foreground, background, text and checked state are all
     * reset on each call to keep one row's state out of the next. The cell value must be a
     * TableRowItem, which is what ValuesTableModel.getValueAt returns.
     */
    private static class ValueRowRenderer extends JCheckBox implements TableCellRenderer {

        public ValueRowRenderer() {
            super();
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                int row, int column) {
            TableRowItem rVal = (TableRowItem) value;
            if (isSelected) {
                setForeground(table.getSelectionForeground());
                setBackground(table.getSelectionBackground());
            } else {
                setForeground(table.getForeground());
                setBackground(table.getBackground());
            }
            setText(rVal.getValue());
            setSelected(rVal.isSelected());
            return this;
        }

    }

    /**
     * Edits a cell with its own check box. A click sets the checked state directly on the
     * TableRowItem being edited and then stops editing. JTable then passes getCellEditorValue,
     * which is that same item, to setValueAt, and setValueAt copies the state onto the row.
     */
    private static class ValueRowEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {

        private JCheckBox component = new JCheckBox();

        private TableRowItem currentValue;

        public ValueRowEditor() {
            component.addActionListener(this);
        }

        @Override
        public Object getCellEditorValue() {
            return currentValue;
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            currentValue = (TableRowItem) value;
            TableRowItem rVal = (TableRowItem) value;
            component.setSelected(rVal.isSelected());
            component.setText(rVal.getValue());
            return component;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            JCheckBox cbox = (JCheckBox) e.getSource();
            currentValue.setSelected(cbox.isSelected());
            fireEditingStopped();
        }

    }

    /**
     * A one-column model whose cell values are the TableRowItem objects themselves, so the
     * renderer and editor read and change the rows directly. The list passed in is kept as given,
     * not copied. selectAll and selectNone mutate every row and then fire a full data change so
     * the table repaints.
     */
    private static class ValuesTableModel extends SimpleBaseTableModel {
        // Variables declaration
        List<TableRowItem> data = null;

        // End of variables declaration
        public final static int ATTRIBUTE_NAME = 0;

        private final static int COLUMN_COUNT = 1;

        private String[] columnNames = { "Value" };

        /**
         * This constructor leaves data null, and getRowCount then reports zero rows.
         */
        public ValuesTableModel() {
            super();
            setColumnIdentifiers(columnNames);
        }

        public ValuesTableModel(List<TableRowItem> values) {
            this.data = values;
            setColumnIdentifiers(columnNames);
        }

        /**
         * Returns the checked values in row order, and OK stores exactly this list as the filter.
         */
        public List<String> getSelected() {
            List<String> selected = new ArrayList<String>();
            for (TableRowItem rowItem : data) {
                if (rowItem.isSelected()) {
                    selected.add(rowItem.getValue());
                }
            }
            return selected;
        }

        public void selectAll() {
            for (TableRowItem rowItem : data) {
                rowItem.setSelected(true);
            }
            fireTableDataChanged();
        }

        public void selectNone() {
            for (TableRowItem rowItem : data) {
                rowItem.setSelected(false);
            }
            fireTableDataChanged();
        }

        /**
         * This fires an update for the one changed row only, unlike selectAll and selectNone.
         */
        public void setSelected(int row, boolean value) {
            data.get(row).setSelected(value);
            fireTableRowsUpdated(row, row);
        }

        public boolean isSelected(int row) {
            return data.get(row).isSelected();
        }

        @Override
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
            // Only the checked flag is copied from the edited item, so a row's value text never
            // changes, and columnIndex is ignored.
            data.get(rowIndex).setSelected(((TableRowItem) aValue).isSelected());
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            return data.get(rowIndex);
        }

        @Override
        public int getRowCount() {
            if (data == null)
                return 0;
            return data.size();
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            // With the single "Value" column identifier, this makes the value column editable,
            // which is what lets the check box editor run.
            return column == ATTRIBUTE_NAME;
        }
    }

    /**
     * A mutable row that holds one bin value and its checked flag, and the model, renderer and
     * editor all share the same instance.
     */
    private static class TableRowItem {
        private String value;

        private Boolean selected;

        public TableRowItem(String value, Boolean isSelected) {
            this.value = value;
            this.selected = isSelected;
        }

        public String getValue() {
            return value;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public boolean isSelected() {
            return selected;
        }

        @Override
        public String toString() {
            return value;
        }
    }
}
