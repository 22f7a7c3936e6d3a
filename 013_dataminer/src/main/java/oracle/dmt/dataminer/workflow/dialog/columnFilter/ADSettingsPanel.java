/*
 * Dialog content for choosing which attributes stay as outputs, using stored pairwise dependency
 * results read through SQL queries. When the dialog asks for its content, a background load fills
 * the upper table with one row per entry of selectedNames, pairing its importance with a weighted
 * dependency, and then selects the first row. Each settled selection, the Query button, or a
 * change to the include-all box starts a second background load of the chosen attribute's
 * strongest dependencies into the lower table. That lower table is filtered to attributes whose
 * output flag is on and, unless include-all is checked, to those in selectedNames. Output flags
 * live in the allAttrsOutput map, which both table models receive and onOK writes back to the
 * attributes as Yes or No; the fetch size and include-all state are saved to
 * ADSettingsPreferences.
 */
package oracle.dmt.dataminer.workflow.dialog.columnFilter;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import oracle.dmt.dataminer.controls.ControlsLrb;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.dialog.DialogDisplayable;
import oracle.dmt.dataminer.controls.dialog.DialogExecutionException;
import oracle.dmt.dataminer.controls.dialog.Dialogable;
import oracle.dmt.dataminer.controls.dialog.DialogableExecutableAdapter;
import oracle.dmt.dataminer.controls.editors.OutputBooleanCellEditor;
import oracle.dmt.dataminer.controls.renderers.AttributeNameCellRenderer;
import oracle.dmt.dataminer.controls.renderers.HistogramBarRenderer;
import oracle.dmt.dataminer.controls.renderers.OutputBooleanCellRenderer;
import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.core.dal.Query;
import oracle.dmt.dataminer.core.dal.sql.SqlDataAccessObject;
import oracle.dmt.dataminer.core.dal.sql.queries.cf.GetDependencyQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.cf.GetWeightedDependencyQuery;
import oracle.dmt.dataminer.core.model.cf.AttributeDependency;
import oracle.dmt.dataminer.core.model.common.NameValue;
import oracle.dmt.dataminer.core.model.filter.SortDirection;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.utils.Formats;
import oracle.dmt.dataminer.utils.ODMrSwingWorker;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.ColumnFilterAttributeType;
import oracle.ide.Context;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.BlockingComponent;

@SuppressWarnings("serial")
public class ADSettingsPanel extends JPanel implements DialogDisplayable {

    /**
     * Preferred width, in pixels, given to the include and exclude buttons in the detail table's
     * control bar.
     */
    private static final int PREFERENCE_WIDTH_ICON = 25;
    /**
     * Loaded once per class, so every panel instance reads and writes the same preferences object.
     */
    private static ADSettingsPreferences preferences = ADSettingsPreferences.getInstance();

    private JButton includeBtn;
    private JButton excludeBtn;
    private Context context;
    /**
     * Count of detail rows whose output flag is on. It is set to the row count after each load,
     * moved by one for each edit of the output column, and shown in the detail table's title.
     */
    private int lastNumberOfSelected;
    /**
     * Attribute whose dependencies the detail table shows, used to rebuild the title after edits.
     */
    private String lastSelectedAttrName;

    /**
     * Output flag per attribute key. It is given to both table models and copied back to the
     * attributes in onOK.
     */
    private Map<String, Boolean> allAttrsOutput;
    private Map<String, ColumnFilterAttributeType.Attribute> allAttrs;
    /**
     * Attributes listed in the master table, each mapped to the importance shown in its row; also
     * the filter for detail rows when include-all is off.
     */
    private Map<String, Double> selectedNames;
    /**
     * Passed, together with the database version, to both the dependency query and the weighted
     * dependency query.
     */
    private String attrDependencyOutput;

    /**
     * Set only in the dialog's getContent and read when a LoadDependency is constructed, so a
     * LoadDependency made before getContent would receive null.
     */
    private BlockingComponent blockingComponent;

    public ADSettingsPanel(Context context,
            Map<String, ColumnFilterAttributeType.Attribute> allAttrs, Map<String, Double> selectedNames,
            String attrDependencyOutput) {
        this.context = context;
        this.allAttrs = allAttrs;
        this.selectedNames = selectedNames;

        this.attrDependencyOutput = attrDependencyOutput;

        allAttrsOutput = new HashMap<String, Boolean>();

        // Only an output of exactly Yes gives true; any other value, including null, gives false,
        // so such attributes start with the output flag off.
        for (String key : allAttrs.keySet())
            allAttrsOutput.put(key, "Yes".equals(allAttrs.get(key).getOutput()));

        // initComponents must run first because it creates the tables, spinner and check box the
        // next two calls use; the output map is built before them because both table models
        // receive it.
        initComponents();
        initTables();
        initRes();
    }

    private void initTables() {
        // Both table models start empty and share the same allAttrsOutput map; the master table
        // allows a single selected row, and each change of that row triggers a dependency load.
        masterTablePanel.setup(new ADSettingsTableModel(new ArrayList<ADSettingsTableEntry>(), allAttrsOutput), null,
                0, true);
        masterTablePanel.getTable().getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        masterTablePanel.setTitle(DialogsLrb.get("DEPENDENCY_MASTER_TABLE"));
        masterTablePanel.getTable().getSelectionModel().addListSelectionListener(new MasterTableListener());

        HistogramBarRenderer histogramRenderer = new HistogramBarRenderer(1, true, Formats.ModelViewer.getPercentage());
        OutputBooleanCellEditor outputCellEditor = new OutputBooleanCellEditor();
        OutputBooleanCellRenderer outputCellRenderer = new OutputBooleanCellRenderer();

        AttributeNameCellRenderer nameCellRenderer = new AttributeNameCellRenderer(
                DataMinerIcons.get(Icons.ATTRIBUTE), DataMinerIcons.get(Icons.MISSING_ATTRIBUTE));

        // Renderers are set by view index before any column is removed, while view and model
        // indices still match; removing a column first would shift the later indices.
        masterTablePanel.getTable().getColumnModel().getColumn(0).setCellRenderer(nameCellRenderer);
        masterTablePanel.getTable().getColumnModel().getColumn(1).setCellRenderer(histogramRenderer);
        masterTablePanel.getTable().getColumnModel().getColumn(2).setCellRenderer(histogramRenderer);
        masterTablePanel.getTable().getColumnModel().getColumn(4).setCellEditor(outputCellEditor);
        masterTablePanel.getTable().getColumnModel().getColumn(4).setCellRenderer(outputCellRenderer);
        // The column object is taken from the full column model, so it leaves only the view and
        // model index 3 keeps its data.
        masterTablePanel.getTable().getColumnModel()
                .removeColumn(masterTablePanel.getTable().getFullColumnModel().getColumn(3)); // remove dependency

        detailTablePanel.setup(new ADSettingsTableModel(new ArrayList<ADSettingsTableEntry>(), allAttrsOutput), null,
                0, true);
        detailTablePanel.getTable().getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        detailTablePanel.getTable().getModel().addTableModelListener(new DetailTableListener());
        detailTablePanel.getTable().getColumnModel().getColumn(0).setCellRenderer(nameCellRenderer);
        detailTablePanel.getTable().getColumnModel().getColumn(3).setCellRenderer(histogramRenderer);
        detailTablePanel.getTable().getColumnModel().getColumn(4).setCellEditor(outputCellEditor);
        detailTablePanel.getTable().getColumnModel().getColumn(4).setCellRenderer(outputCellRenderer);

        // Both columns are looked up in the full column model, which the removals do not change,
        // so removing index 2 does not shift index 1.
        detailTablePanel.getTable().getColumnModel()
                .removeColumn(detailTablePanel.getTable().getFullColumnModel().getColumn(2)); // remove importance
        detailTablePanel.getTable().getColumnModel()
                .removeColumn(detailTablePanel.getTable().getFullColumnModel().getColumn(1)); // remove weighted

        // Include and exclude set the output flag of the selected detail rows; both get the same
        // fixed preferred width.
        includeBtn = new JButton(OracleIcons.getIcon("messageAsync.png"));
        includeBtn.setPreferredSize(new Dimension(PREFERENCE_WIDTH_ICON, includeBtn.getHeight()));
        includeBtn.addActionListener(new IncludeBtnListener());

        excludeBtn = new JButton(DataMinerIcons.get(Icons.ATTR_IGNORE));
        excludeBtn.setPreferredSize(new Dimension(PREFERENCE_WIDTH_ICON, excludeBtn.getHeight()));
        excludeBtn.addActionListener(new ExcludeBtnListener());

        detailTablePanel.addControlBarComponents(includeBtn, excludeBtn);
    }

    private void initRes() {
        ResourceUtils.resButton(queryButton, ControlsLrb.get("FILTER_QUERY"));
        ResourceUtils.resLabel(fetchLabel, fetchSpinner, ControlsLrb.get("FILTER_FETCH_SIZE"));
        ResourceUtils.resLabel(warningLabel, warningLabel, DialogsLrb.get("DEPENDENCY_WARNING"));
        ResourceUtils.resButton(includeAllCheckBox, DialogsLrb.get("DEPENDENCIES_INCLUDE_ALL"));

        warningLabel.setIcon(OracleIcons.getIcon("info.png"));
        queryButton.setIcon(OracleIcons.getIcon("run.png"));

        // The spinner starts at the saved fetch size, 20 when none has been stored.
        fetchSpinner.setValue(preferences.getFetchSizeValue());

        includeAllCheckBox.setSelected(preferences.isIncludeAllAttributes());
        // The tooltip names the current include-all mode and is refreshed whenever the box is
        // toggled.
        includeAllCheckBox
                .setToolTipText(includeAllCheckBox.isSelected() ? DialogsLrb.get("DEPENDENCIES_ALL_TOOLTIP") : DialogsLrb
                        .get("DEPENDENCIES_SELECTION_TOOLTIP"));

        queryButton.addActionListener(new QueryButtonListener());
        includeAllCheckBox.addActionListener(new IncludeAllCheckBoxListener());
    }

    /**
     * Reloads the detail table for the selected master row with the spinner's current fetch size,
     * then saves both settings even when no row is selected.
     */
    private class QueryButtonListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            // The row is a model index, so it is used directly with getModel().getValueAt; -1
            // means nothing is selected.
            int selectedRow = masterTablePanel.getTable().getSelectedRowInModel();
            if (selectedRow != -1) {
                // Column 0 of the model holds the attribute object, whose name is passed to the
                // query.
                String attributeName = ((AttributeType) masterTablePanel.getTable().getModel()
                        .getValueAt(selectedRow, 0)).getName();
                // The spinner value becomes the row limit of the dependency query.
                new LoadDependency(attributeName, (Integer) fetchSpinner.getValue()).execute();
            }

            preferences.setIncludeAllAttributes(includeAllCheckBox.isSelected());
            preferences.setFetchSizeValue((Integer) fetchSpinner.getValue());
        }

    }

    /**
     * Toggling the box reloads at once because the selectedNames filter is applied only when
     * LoadDependency.onSuccess builds rows, not to rows already shown; only the include-all
     * setting is saved here.
     */
    private class IncludeAllCheckBoxListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            int selectedRow = masterTablePanel.getTable().getSelectedRowInModel();

            if (selectedRow != -1) {
                String attributeName = ((AttributeType) masterTablePanel.getTable().getModel()
                        .getValueAt(selectedRow, 0)).getName();
                new LoadDependency(attributeName, (Integer) fetchSpinner.getValue()).execute();
            }

            includeAllCheckBox
                    .setToolTipText(includeAllCheckBox.isSelected() ? DialogsLrb.get("DEPENDENCIES_ALL_TOOLTIP")
                            : DialogsLrb.get("DEPENDENCIES_SELECTION_TOOLTIP"));

            preferences.setIncludeAllAttributes(includeAllCheckBox.isSelected());
        }

    }

    /**
     * Keeps lastNumberOfSelected and the detail title in step with edits to the output column,
     * index 4. Example: with 5 rows all on, unchecking one makes the count 4 and the title is
     * built from the attribute name, 4 and 5.
     */
    private class DetailTableListener implements TableModelListener {

        @Override
        public void tableChanged(TableModelEvent e) {
            // fireTableDataChanged sends a whole-table event with no single column, so this column
            // check keeps that refresh from being counted again.
            if (e.getType() == TableModelEvent.UPDATE && e.getColumn() == 4) {
                ((ADSettingsTableModel) detailTablePanel.getTable().getModel()).fireTableDataChanged();

                // The value is read back after the edit: true adds one to the count and false
                // takes one away.
                if ((Boolean) detailTablePanel.getTable().getModel().getValueAt(e.getFirstRow(), e.getColumn()))
                    lastNumberOfSelected++;
                else
                    lastNumberOfSelected--;

                detailTablePanel.setTitle(DialogsLrb.format("DEPENDENCY_DETAIL_TABLE", lastSelectedAttrName,
                        lastNumberOfSelected, detailTablePanel.getTable().getModel().getRowCount()));
            }
        }
    }

    /**
     * Sets the output flag to true on every selected detail row, using model indices as setValueAt
     * expects.
     */
    private class IncludeBtnListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent arg0) {
            int[] indices = detailTablePanel.getTable().getSelectedRowsInModel();

            for (int index : indices)
                ((ADSettingsTableModel) detailTablePanel.getTable().getModel()).setValueAt(true, index, 4);
        }
    }

    /**
     * Clears the output flag on every selected detail row, using model indices as setValueAt
     * expects.
     */
    private class ExcludeBtnListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent arg0) {
            int[] indices = detailTablePanel.getTable().getSelectedRowsInModel();

            for (int index : indices)
                ((ADSettingsTableModel) detailTablePanel.getTable().getModel()).setValueAt(false, index, 4);
        }
    }

    /**
     * Background read of dependency pairs involving one attribute, at most rows entries, sorted
     * descending; on success the rows replace the detail table's data.
     */
    private class LoadDependency extends ODMrSwingWorker<List<AttributeDependency>, Void> {

        private String attributeName;
        private int rows;

        public LoadDependency(String name, int rows) {
            // The blockingComponent field is read here, at construction time, and handed to the
            // worker base class together with the detail table.
            super(ADSettingsPanel.this, blockingComponent, detailTablePanel.getTable());

            attributeName = name;
            this.rows = rows;
        }

        @Override
        protected List<AttributeDependency> doInBackground() throws Exception {
            // The connection for the IDE context supplies both the database version for the query
            // and the access object that runs it.
            ConnectionManager manager = ConnectionFolder.getConnectionFolder(context);
            Query query = new GetDependencyQuery(manager.getDbVersion(), attrDependencyOutput, attributeName, rows,
                    SortDirection.DESCENDING, true);

            List<AttributeDependency> result = (List<AttributeDependency>) new SqlDataAccessObject(manager).readItems(
                    query);
            // Recorded once the read returns, so later title updates in DetailTableListener use
            // the attribute just loaded.
            lastSelectedAttrName = attributeName;

            return result;
        }

        @Override
        protected void onSuccess(List<AttributeDependency> result) throws Exception {
            List<ADSettingsTableEntry> data = new ArrayList<ADSettingsTableEntry>();
            ColumnFilterAttributeType.Attribute a;

            int counter = 0;

            for (AttributeDependency ad : result) {
                // Each pair names the chosen attribute on one side, and the row is built for the
                // other side. Example: with AGE chosen, a pair (INCOME, AGE) yields a row for
                // INCOME.
                a = ad.getAttributeName1().equals(attributeName) ? allAttrs.get(ad.getAttributeName2()) : allAttrs
                        .get(ad.getAttributeName1());

                // output NO not allowed
                if (a == null || !allAttrsOutput.get(a.getName()))
                    continue;

                // With include-all checked, every remaining partner is listed; otherwise only
                // partners that are keys of selectedNames. Rows carry only the dependency, with
                // importance and weighted dependency left at zero.
                if (includeAllCheckBox.isSelected()) {
                    data.add(new ADSettingsTableEntry(0, 0, ad.getDependency().doubleValue(), a));
                    counter++;
                } else if (!includeAllCheckBox.isSelected() && selectedNames.containsKey(a.getName())) {
                    data.add(new ADSettingsTableEntry(0, 0, ad.getDependency().doubleValue(), a));
                    counter++;
                }
            }

            // Every row kept above has its output flag on, so the selected count starts equal to
            // the row count.
            lastNumberOfSelected = counter;

            ((ADSettingsTableModel) detailTablePanel.getTable().getModel()).setSrcData(data);

            // Title arguments are the attribute name, the rows with output on, and the total rows.
            detailTablePanel.setTitle(DialogsLrb.format("DEPENDENCY_DETAIL_TABLE", attributeName, counter,
                    detailTablePanel.getTable().getModel().getRowCount()));
        }
    }

    /**
     * Events are ignored while the selection is still adjusting, so a click or drag starts one
     * load for the row the selection settles on.
     */
    private class MasterTableListener implements ListSelectionListener {

        @Override
        public void valueChanged(ListSelectionEvent arg0) {
            if (arg0.getValueIsAdjusting())
                return;

            int selectedRow = masterTablePanel.getTable().getSelectedRowInModel();

            if (selectedRow != -1) {
                String attributeName = ((AttributeType) masterTablePanel.getTable().getModel()
                        .getValueAt(selectedRow, 0)).getName();
                new LoadDependency(attributeName, (Integer) fetchSpinner.getValue()).execute();
            }
        }

    }

    /**
     * Background read of one weighted dependency value per attribute name, used to build the
     * master table.
     */
    private class LoadWeightedDependency extends ODMrSwingWorker<List<NameValue>, Void> {

        public LoadWeightedDependency() {
            // Unlike LoadDependency, no blocking component is passed here; the worker is tied to
            // the master table.
            super(ADSettingsPanel.this, null, masterTablePanel.getTable());
        }

        @Override
        protected List<NameValue> doInBackground() throws Exception {
            ConnectionManager manager = ConnectionFolder.getConnectionFolder(context);
            Query query = new GetWeightedDependencyQuery(manager.getDbVersion(), attrDependencyOutput);

            return (List<NameValue>) new SqlDataAccessObject(manager).readItems(query);
        }

        @Override
        protected void onSuccess(List<NameValue> result) throws Exception {
            // Names become keys and decimals become doubles, so a name repeated in the result
            // keeps its last value.
            Map<String, Double> weightedDependencies = new HashMap<String, Double>();

            for (NameValue nv : result)
                weightedDependencies.put(nv.getName(), nv.getBigDecimalValue().doubleValue());

            List<ADSettingsTableEntry> data = new ArrayList<ADSettingsTableEntry>();

            // One row per selectedNames key: importance from the map value, weighted dependency
            // looked up by the same key, dependency left at zero.
            for (String key : selectedNames.keySet())
                data.add(new ADSettingsTableEntry(selectedNames.get(key), weightedDependencies.get(key), 0, allAttrs
                        .get(key)));

            ((ADSettingsTableModel) masterTablePanel.getTable().getModel()).setSrcData(data);
            // Selecting the first row fires MasterTableListener, which loads that attribute's
            // dependencies; this is how the first detail load starts.
            masterTablePanel.getTable().setSelectedRowInModel(0);
        }
    }

    /**
     * Supplies the dialog title, help topic and content, and commits the output flags when OK is
     * pressed.
     */
    private class DialogAdapter extends DialogableExecutableAdapter {

        @Override
        public void onOK() throws DialogExecutionException {
            // Flags reach the attributes only here; without OK the attributes keep the outputs
            // they had when the panel was built.
            for (String key : allAttrs.keySet())
                allAttrs.get(key).setOutput(allAttrsOutput.get(key) ? "Yes" : "No");

            preferences.setIncludeAllAttributes(includeAllCheckBox.isSelected());
            preferences.setFetchSizeValue((Integer) fetchSpinner.getValue());
        }

        @Override
        public String getTitle() {
            return DialogsLrb.get("DEPENDENCY_SETTINGS");
        }

        @Override
        public String getHelpTopic() {
            return "predictor_dependencies";
        }

        @Override
        public JComponent getContent() {
            // The blocking component is created before the weighted load, because that load's
            // success selects a row and constructs the first LoadDependency, which reads this
            // field.
            blockingComponent = new BlockingComponent(ADSettingsPanel.this);

            new LoadWeightedDependency().execute();

            // The dialog shows the blocking wrapper around the panel, not the panel itself.
            return blockingComponent.getBlockingComponent();
        }
    }

    /**
     * Each call returns a new adapter, and each adapter's getContent starts a fresh master-table
     * load.
     */
    @Override
    public Dialogable asDialog() {
        return new DialogAdapter();
    }

    // @formatter:off

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {                           

        warningLabel = new JLabel();
        masterTablePanel = new DataMinerTablePanel();
        detailTablePanel = new DataMinerTablePanel();
        fetchLabel = new JLabel();
        fetchSpinner = new JSpinner();
        queryButton = new JButton();
        includeAllCheckBox = new JCheckBox();

        // The icon and text set here are replaced by resource values in initRes.
        warningLabel.setIcon(new ImageIcon(getClass().getResource("/oracle/dmt/dataminer/res/images/batman.gif"))); // NOI18N
        warningLabel.setText("Uncheck all columns you want to exclude as output.");

        fetchLabel.setText("Fetch size: ");

        // The icon and text set here are replaced by resource values in initRes.
        queryButton.setIcon(new ImageIcon(getClass().getResource("/oracle/dmt/dataminer/res/images/batman.gif"))); // NOI18N
        queryButton.setText("Query");

        // Placeholder text, replaced by a resource string in initRes.
        includeAllCheckBox.setText("jCheckBox1");

        // Top to bottom: warning label, master table, a row with the include-all box, fetch label,
        // spinner and Query button, then the detail table; both tables fill the width.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(detailTablePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(warningLabel)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addComponent(masterTablePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(includeAllCheckBox)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 343, Short.MAX_VALUE)
                        .addComponent(fetchLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(fetchSpinner, GroupLayout.PREFERRED_SIZE, 122, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(queryButton)))
                .addContainerGap())
        );
        // Both tables prefer a height of 189 and have no maximum, so they share any extra height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(warningLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(masterTablePanel, GroupLayout.DEFAULT_SIZE, 189, Short.MAX_VALUE)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(queryButton)
                    .addComponent(fetchSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(fetchLabel)
                    .addComponent(includeAllCheckBox))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(detailTablePanel, GroupLayout.DEFAULT_SIZE, 189, Short.MAX_VALUE)
                .addContainerGap())
        );
    }// </editor-fold>                        


    // Variables declaration - do not modify                     
    private JLabel warningLabel;
    /**
     * Upper table; its selected row chooses whose dependencies are loaded.
     */
    private DataMinerTablePanel masterTablePanel;
    /**
     * Lower table: dependencies of the chosen attribute, with an editable output column.
     */
    private DataMinerTablePanel detailTablePanel;
    private JLabel fetchLabel;
    private JSpinner fetchSpinner;
    private JCheckBox includeAllCheckBox;
    private JButton queryButton;

}
