/*
 * Shows attribute dependency rows pulled from the database for one chosen attribute, or for every
 * attribute pair when the "all columns" entry is picked, in a table that can be sorted and limited
 * by fetch size. The constructor runs initComponents, initRes and initUI in that order, so widgets
 * exist before values and listeners are attached, and listeners exist before the combo is filled.
 * A pick in the combo or a press of the query button calls loadDependency, which starts a
 * LoadDependency worker. The worker runs a row query and a count query, then switches the shared
 * table model between its three-column and two-column layouts and fills it.
 */
package oracle.dmt.dataminer.workflow.dialog.columnFilter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.table.TableColumn;

import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.controls.ControlsLrb;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.dialog.DialogDisplayable;
import oracle.dmt.dataminer.controls.dialog.Dialogable;
import oracle.dmt.dataminer.controls.dialog.DialogableAdapter;
import oracle.dmt.dataminer.controls.renderers.HistogramBarRenderer;
import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.core.dal.Query;
import oracle.dmt.dataminer.core.dal.sql.SqlDataAccessObject;
import oracle.dmt.dataminer.core.dal.sql.queries.cf.GetDependencyCountQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.cf.GetDependencyQuery;
import oracle.dmt.dataminer.core.model.cf.AttributeDependency;
import oracle.dmt.dataminer.core.model.filter.SortDirection;
import oracle.dmt.dataminer.core.utils.Strings;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.utils.Formats;
import oracle.dmt.dataminer.utils.ODMrSwingWorker;
import oracle.dmt.dataminer.utils.UITools;
import oracle.ide.Context;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.BlockingComponent;

public class DependencyExplorerPanel extends JPanel implements DialogDisplayable
{
    /**
     * Shared preferences that hold the fetch size between openings: read in initRes and written
     * only by the query button.
     */
    private static final ADSettingsPreferences preferences = ADSettingsPreferences.getInstance();
    /**
     * One model is reused for every load; LoadDependency changes its layout and rows rather than
     * replacing it.
     */
    private DependencyExplorerTableModel tableModel = new DependencyExplorerTableModel();
    /**
     * Stays null until asDialog().getContent() runs; it is passed to each LoadDependency when that
     * worker is built.
     */
    private BlockingComponent blockingComponent;
    private List<String> attributeNames;
    private String selectedAttributeName;
    private ButtonGroup buttonGroup1;
    private JLabel jAttributeLabel;
    private JComboBox jComboAttribute;
    private JLabel jFetchSizeLabel;
    private JSpinner jFetchSizeSpinner;
    private JButton jQueryButton;
    private JRadioButton jRadioButtonAscending;
    private JRadioButton jRadioButtonDescending;
    private JLabel jSortLabel;
    private DataMinerTablePanel dataMinerTablePanel1;
    private ConnectionManager connectionManager;
    /**
     * Passed to both the row and the count query so they read the same dependency output.
     */
    private String attrDependencyOutput;
    

    /**
     * selectedAttributeName must not be null, since initUI calls isEmpty on it; an empty string
     * selects the all-columns entry.
     */
    public DependencyExplorerPanel(Context context, List<String> attributeNames, String attrDependenctOutput, String selectedAttributeName)
    {
        this.connectionManager = ConnectionFolder.getConnectionFolder(context);
        this.attrDependencyOutput = attrDependenctOutput;
        this.attributeNames = attributeNames;
        this.selectedAttributeName = selectedAttributeName;
        initComponents();
        initRes();
        initUI();
    }
    
    private void initComponents()
    {
        buttonGroup1 = new ButtonGroup();
        jFetchSizeLabel = new JLabel();
        jFetchSizeSpinner = new JSpinner();
        jQueryButton = new JButton();
        dataMinerTablePanel1 = new DataMinerTablePanel();
        jComboAttribute = new JComboBox();
        jRadioButtonAscending = new JRadioButton();
        jAttributeLabel = new JLabel();
        jRadioButtonDescending = new JRadioButton();
        jSortLabel = new JLabel();

        // Starts at 100, steps by 10, has no upper bound and allows 0.
        jFetchSizeSpinner.setModel(new SpinnerNumberModel(100, 0, null, 10));

        // The group keeps the ascending and descending choices mutually exclusive.
        buttonGroup1.add(jRadioButtonAscending);
        buttonGroup1.add(jRadioButtonDescending);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The attribute row and the sort row share one left column, while the fetch size label,
        // spinner and query button are pushed right; the table takes the remaining width and
        // height.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(dataMinerTablePanel1, GroupLayout.DEFAULT_SIZE, 641, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jAttributeLabel)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jComboAttribute, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addComponent(jSortLabel)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jRadioButtonAscending)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jRadioButtonDescending)))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jFetchSizeLabel)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jFetchSizeSpinner, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jQueryButton)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jAttributeLabel)
                    .addComponent(jFetchSizeLabel)
                    .addComponent(jFetchSizeSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jQueryButton)
                    .addComponent(jComboAttribute, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jRadioButtonAscending)
                    .addComponent(jRadioButtonDescending)
                    .addComponent(jSortLabel))
                .addGap(7, 7, 7)
                .addComponent(dataMinerTablePanel1, GroupLayout.DEFAULT_SIZE, 271, Short.MAX_VALUE)
                .addContainerGap())
        );
  }

    
    public void initUI()
    {
        //select sorting radios
        jRadioButtonDescending.setSelected(true);
        
        //fill attribute model combo
        Vector modelAttrsVector = new Vector();
        // Index 0 always holds the localized all-columns label, ahead of the real attribute names.
        modelAttrsVector.add(DialogsLrb.get("ALL_COLUMNS"));
        modelAttrsVector.addAll(attributeNames);

        DefaultComboBoxModel comboModel = new DefaultComboBoxModel(modelAttrsVector);
        jComboAttribute.setModel(comboModel);       

        // The combo listener was added in initRes, so selecting an entry here goes through
        // ComboAttributeListener just as a user's pick would.
        if (selectedAttributeName.isEmpty())
        {
            jComboAttribute.setSelectedIndex(0);
        }
        else
        {
            // If the name is not among attributeNames, DefaultComboBoxModel ignores it and the
            // combo keeps its current entry.
            jComboAttribute.setSelectedItem(selectedAttributeName);
        }
        
        //fill dependency table
        String colLabels[] = 
        {
            DialogsLrb.get("AD_EXPLORER_TABLE_COL_NAME_1"),
            DialogsLrb.get("AD_EXPLORER_TABLE_COL_NAME_2")
        };
        
        // The initial layout uses two column labels, and the final argument is 0.
        dataMinerTablePanel1.setup(
                tableModel, 
                DialogsLrb.get("AD_EXPLORER_TABLE_TITLE"), 
                colLabels,
                0);
        
        NumberFormat percent = Formats.ModelViewer.getPercentage();
        // Column 1 gets a bar renderer built with 1.0 and the percentage format; LoadDependency
        // sets it again after each layout switch.
        dataMinerTablePanel1.getTable().getColumnModel().getColumn(1).setCellRenderer(new HistogramBarRenderer(1.0, true, percent));
        dataMinerTablePanel1.getTable().setColumnSelectorAvailable(true);       
        dataMinerTablePanel1.getTable().setUpdateSelectionOnSort(true);
        dataMinerTablePanel1.getTable().setRowSelectionAllowed(true);
    }
    
    public void initRes()
    {
        // Restores the last fetch size saved by the query button.
        jFetchSizeSpinner.setValue(preferences.getExplorerDependencyFetchSizeValue());
        ResourceUtils.resLabel(jFetchSizeLabel, jFetchSizeSpinner, ControlsLrb.get("FILTER_FETCH_SIZE"));
        ResourceUtils.resButton(jRadioButtonAscending, SortDirection.ASCENDING.toString());
        ResourceUtils.resButton(jRadioButtonDescending, SortDirection.DESCENDING.toString());
        
        jComboAttribute.addActionListener(new ComboAttributeListener());
        
        jAttributeLabel.setText(DialogsLrb.get("AD_EXPLORER_ATTRIBUTE_FILTER"));
        // Builds a label such as "Sort by" + separator + "Dependency" + ":" from the two resource
        // bundles.
        jSortLabel.setText(CommonLrb.get("SORT_BY") + Strings.SEPARATOR + DialogsLrb.get("DEPENDENCY") + ":");
        ResourceUtils.resButton(jQueryButton, CommonLrb.get("QUERY"));
        
        jQueryButton.setIcon(OracleIcons.getIcon("run.png"));
        jQueryButton.addActionListener(new QueryButtonListener());
    }
    
    /**
     * With allDependencies true, attributeName is ignored by the callers here, which pass null.
     */
    public void loadDependency(String attributeName, int fetchSize, SortDirection sortDir, boolean allDependencies)
    {
        // A fresh worker is created for each request; no earlier worker is cancelled or awaited.
        new LoadDependency(attributeName, fetchSize, sortDir, allDependencies).execute();
    }
    
    /**
     * Produces the list of dependency rows and, as a side value, the unfiltered total kept in
     * totalFound for the title.
     */
    private class LoadDependency extends ODMrSwingWorker<List<AttributeDependency>, Void>
    {
        private int fetchSize;
        private int totalFound;
        private boolean allDependencies;
        private String attributeName;
        private SortDirection sortDir;
        private SqlDataAccessObject dao;

        public LoadDependency(String attributeName, int fetchSize, SortDirection sortDir, boolean allDependencies)
        {
            // Reads blockingComponent at construction, so the blocking wrapper only takes part in
            // loads started after getContent has run.
            super(DependencyExplorerPanel.this, blockingComponent, dataMinerTablePanel1.getTable());
            this.attributeName = attributeName;
            this.fetchSize = fetchSize;
            this.sortDir = sortDir;
            this.allDependencies = allDependencies;
            // Each worker gets its own data access object on the panel's connection.
            this.dao = new SqlDataAccessObject(connectionManager);
        }

        @Override
        protected List<AttributeDependency> doInBackground() throws Exception
        {
            // populate Top N list
            GetDependencyQuery query = new GetDependencyQuery(connectionManager.getDbVersion(), attrDependencyOutput,
                                                              attributeName, fetchSize, sortDir, allDependencies);
            // Honors fetchSize and sortDir, so it returns at most the fetch size rows in the
            // chosen order.
            List<AttributeDependency> dependencies = dao.readItems((Query) query);
            
            // populate total number of dependencies, withou filtering to show, how many have been filtered
            GetDependencyCountQuery countQuery = new GetDependencyCountQuery(connectionManager.getDbVersion(), attrDependencyOutput, attributeName);
            
            // The count query gets only the attribute name, not fetch size or order, so it counts
            // every match; when the query returns no item, the total falls back to 0.
            totalFound = (Integer) dao.readItem((Query) countQuery).orElse(0);
            
            return dependencies;
        }
          
        @Override
        protected void onSuccess(List<AttributeDependency> value) throws Exception
        {
            NumberFormat percent = Formats.ModelViewer.getPercentage();
            // Set before the identifiers so getValueAt maps column indexes with the same layout
            // the table is about to show.
            tableModel.setShowAllColumns(allDependencies);
            TableColumn importanceCol;
            if (allDependencies)
            {
                //set columns names
                tableModel.setColumnIdentifiers(DependencyExplorerTableModel.ALL_COLUMNS);
                // In the three-column layout the dependency value is at index 2, after the two
                // attribute names.
                importanceCol = dataMinerTablePanel1.getTable().getColumnModel().getColumn(2);
            }
            else
            {
                tableModel.setColumnIdentifiers(DependencyExplorerTableModel.ATTRIBUTE2_DEPENDENCY_COLUMNS);
                // In the two-column layout the dependency value is at index 1, after the second
                // attribute name.
                importanceCol = dataMinerTablePanel1.getTable().getColumnModel().getColumn(1);
            }
            // The renderer goes on the column fetched after the identifiers change, so the bar
            // lands on the dependency column of the new layout.
            importanceCol.setCellRenderer(new HistogramBarRenderer(1.0, true, percent));
                        
            UITools.setTableModelData(dataMinerTablePanel1.getTable(), value);                        
            
            // Shows rows returned against total found, e.g. 100 shown of 2345 when the fetch size
            // caps the result.
            dataMinerTablePanel1.setTitle(DialogsLrb.format("DEPENDENCIES_DETAIL_TABLE", value.size(), totalFound));
        }
    }
    
    private class QueryButtonListener implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent e)
        {
            // Matching is by text, so an attribute whose name equals the localized all-columns
            // label would be loaded as all dependencies.
            String selectedAttribute = jComboAttribute.getSelectedItem().toString();
            // Descending is chosen unless the user switches to ascending, since initUI selects
            // descending.
            SortDirection sortDir = jRadioButtonDescending.isSelected() ? SortDirection.DESCENDING : SortDirection.ASCENDING;
            
            if (DialogsLrb.get("ALL_COLUMNS").equals(selectedAttribute))
            {
                // null attribute with true asks for every attribute pair in the three-column
                // layout.
                loadDependency(null, (Integer)jFetchSizeSpinner.getValue(), sortDir, true);
            }
            else
            {
                loadDependency(selectedAttribute, (Integer)jFetchSizeSpinner.getValue(), sortDir, false);
            }
            
            // Only the query button saves the fetch size; loads started from the combo leave the
            // preference unchanged.
            preferences.setExplorerDependencyFetchSizeValue((Integer)jFetchSizeSpinner.getValue());
        }
    }
    
    /**
     * Reloads straight away whenever the combo fires, using the current spinner and sort settings.
     */
    private class ComboAttributeListener implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent e)
        {
            String selection = jComboAttribute.getSelectedItem().toString();
            SortDirection sortDir = jRadioButtonDescending.isSelected() ? SortDirection.DESCENDING : SortDirection.ASCENDING;
            
            // Same test as the query button: the localized all-columns label switches to the
            // three-column load.
            if (selection.equals(DialogsLrb.get("ALL_COLUMNS")))
            {
                loadDependency(null, (Integer)jFetchSizeSpinner.getValue(), sortDir, true);
            }
            else
            {
                // A named attribute loads its dependencies in the two-column layout.
                loadDependency(selection, (Integer)jFetchSizeSpinner.getValue(), sortDir, false);
            }            
        }
    }     
    
    @Override
    public Dialogable asDialog()
    {
        return new DialogableAdapter()
        {
            @Override
            public String getTitle()
            {
                // Title and help topic are fixed for every dialog built from this panel.
                return DialogsLrb.get("DEPENDENCY_EXPLORER");
            }
            @Override
            public String getHelpTopic()
            {
                return "explore_dependencies";
            }
            @Override
            public JComponent getContent()
            {
                //prepare blocking component
                blockingComponent = new BlockingComponent(DependencyExplorerPanel.this);
                return blockingComponent.getBlockingComponent();
            }
            @Override
            public int getButtonMask()
            {
                // Fixed button mask handed to the dialog framework.
                return 20;
            }            
        };
    }    
}
