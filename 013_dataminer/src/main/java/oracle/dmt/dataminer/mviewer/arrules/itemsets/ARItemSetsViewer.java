/*
 * Shows the itemsets table above a detail pane in a vertical split, reading all data from the
 * shared ARItemSetsViewerState. Callers bracket background work with beforeLoad, which clears the
 * details and the row-count title. They then call afterLoad, which builds a new table model, or
 * afterQuery, which puts new rows into the existing table. Both end by refreshing the aggregate
 * details, the structure button and the row-count title. Because that refresh reads tableModel,
 * afterLoad must have run before any afterQuery. Row selection drives the detail pane, and two
 * control-bar buttons open the save dialog and the itemset structure dialog.
 */
package oracle.dmt.dataminer.mviewer.arrules.itemsets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.dialog.DialogHelper;
import oracle.dmt.dataminer.controls.renderers.FormatTableCellRenderer;
import oracle.dmt.dataminer.controls.renderers.HistogramBarRenderer;
import oracle.dmt.dataminer.core.model.ar.ItemSet;
import oracle.dmt.dataminer.core.model.ar.ItemSetStructure;
import oracle.dmt.dataminer.utils.NumericFormat;
import oracle.dmt.dataminer.mviewer.arrules.ARRulesLrb;
import oracle.dmt.dataminer.mviewer.arrules.ItemSetStructurePreferencePanel;
import oracle.dmt.dataminer.utils.Formats;
import oracle.dmt.dataminer.utils.UITools;
import oracle.javatools.icons.OracleIcons;

public class ARItemSetsViewer extends JPanel
{
    /**
     * The state of the {@link ARItemSetsViewer} viewer.
     */
    private ARItemSetsViewerState state;    

    /**
     * Null until the first afterLoad; setupItemSetsTable uses that null to detect its first call.
     */
    private ARItemSetsTableModel tableModel;

    private ARItemSetDetailViewer detailViewer;

    private DataMinerTablePanel itemsetsTablePanel;
    private JSplitPane jSplitPane;

    private JButton saveItemSetsBtn;
    private JButton itemSetStructureBtn;

    public ARItemSetsViewer(ARItemSetsViewerState state)
    {
        this.state = state;

        initComponents();
        initUI();
    }

    /**
     * Initializes all components for the association rules viewer itemsets.
     */
    private void initComponents()
    {
        jSplitPane = new javax.swing.JSplitPane();

        itemsetsTablePanel = new DataMinerTablePanel();
        detailViewer = new ARItemSetDetailViewer();

        jSplitPane.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);
        // The table gets 60% of any extra height and the detail pane 40%.
        jSplitPane.setResizeWeight(0.6);
        jSplitPane.setOneTouchExpandable(true);
        jSplitPane.setLeftComponent(itemsetsTablePanel);
        jSplitPane.setRightComponent(detailViewer);

        GroupLayout jPanel1Layout = new GroupLayout(this);
        this.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(
                GroupLayout.Alignment.LEADING).addGroup(
                GroupLayout.Alignment.TRAILING,
                jPanel1Layout.createSequentialGroup().addContainerGap().addComponent(jSplitPane).addContainerGap()));
        // The split pane prefers a height of 410 and can grow without limit.
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(
                GroupLayout.Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup().addContainerGap().addComponent(jSplitPane, GroupLayout.DEFAULT_SIZE, 410,
                        Short.MAX_VALUE).addContainerGap()));
    }
    
    /**
     * Initialize the UI components.
     */
    private void initUI()
    {
        initControlBarComponents();
    }

    private void initControlBarComponents()
    {
        saveItemSetsBtn = new JButton(ARRulesLrb.get("SAVE_ITEMSETS_TITLE")); //$NON-NLS-1$
        saveItemSetsBtn.addActionListener(new SaveItemSetsActionListener());

        itemSetStructureBtn = new JButton();
        itemSetStructureBtn.setIcon(OracleIcons.getIcon("extras/small-gear.png")); //$NON-NLS-1$
        itemSetStructureBtn.addActionListener(new ItemSetStructureActionListener());

        itemsetsTablePanel.addControlBarComponents(saveItemSetsBtn, itemSetStructureBtn);
    }

    /**
     * Returns the table for displaying the results
     *
     * @return the results table
     */
    DataMinerTable getItemSetsTable()
    {
        return this.itemsetsTablePanel.getTable();
    }

    void beforeLoad()
    {
        // Passing null clears the detail pane, and the title shows 0 rows while loading runs.
        detailViewer.displayDetailsFor(null);
        setRowsCountLabel(0);
    }

    void afterLoad()
    {
        setupItemSetsTable();

        updateStateDepedantComponents();
    }

    void afterQuery()
    {
        updateTableModelWithState();

        updateStateDepedantComponents();
    }

    private void updateStateDepedantComponents()
    {
        // Aggregate details are enabled only when the model has aggregates, and the structure
        // button is shown only for 2D models.
        detailViewer.enableAggregateDetails(state.hasAggregates());
        itemSetStructureBtn.setVisible(state.is2dModel());
        setRowsCountLabel(tableModel.getRowCount());
    }

    /**
     * Sets the rows count label to show the number of rows shown out of total rows.
     *
     * @param rowsCount the rows count to be displayed
     */
    private void setRowsCountLabel(Integer rowsCount)
    {
        // A null total means the count is not yet known, so the title shows the loading text
        // instead. For example, 50 rows of 1200 are formatted and passed as the first and second
        // arguments of the ITEMSET_ROWS_OUT_OF_TOTAL pattern.
        Integer totalItemSetCount = state.getTotalItemSetsCount();
        String rowCountLabel = NumericFormat.format(rowsCount.intValue());
        String totalRowsLabel = CommonLrb.get("LOADING"); //$NON-NLS-1$
        if(totalItemSetCount!=null)
        {
            totalRowsLabel = NumericFormat.format(totalItemSetCount.intValue());
        }
        String itemSetRowString = MessageFormat.format(ARRulesLrb.get(
                "ITEMSET_ROWS_OUT_OF_TOTAL"), rowCountLabel, totalRowsLabel); //$NON-NLS-1$
        this.itemsetsTablePanel.setTitle(itemSetRowString);
    }

    /**
     * Sets up the items sets table with its table model and renderers.
     */
    private void setupItemSetsTable()
    {
        // Only the first call installs the model on the panel, the selection mode, the selection
        // listener and the transfer handler. Later calls only swap in the new model, so the
        // listener is never added twice.
        boolean isFirstSetup = (tableModel == null);
        
        DataMinerTable itemsetsTbl = this.itemsetsTablePanel.getTable();

        // recreate a new model        
        this.tableModel = new ARItemSetsTableModel(state.getItemSets(), state.getAggregates());
        if(isFirstSetup)
        {
            // setup table
            this.itemsetsTablePanel.setup(tableModel, null, 0, true);
            itemsetsTbl.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
 
            itemsetsTbl.getSelectionModel().addListSelectionListener(new ItemSetTableSelectionHandler());
            itemsetsTbl.setUseTransferHandler(true);
        }
        else
        {
            // assign new model to existing table
            this.itemsetsTablePanel.getTable().setModel(tableModel);
            this.itemsetsTablePanel.getTable().setSorted(true);            
        }
        // Clearing the selection after a model change keeps no row index from the previous rows
        // selected.
        itemsetsTbl.getSelectionModel().clearSelection();

        TableCellRenderer formatRenderer = FormatTableCellRenderer.getModelViewerNumericRenderer();
        // The bar scale of 100 matches the support values, which the table model has already
        // multiplied by 100.
        HistogramBarRenderer supportRenderer = new HistogramBarRenderer(100D, true, Formats.ModelViewer.getPercentage());

        TableColumnModel columnModel = itemsetsTbl.getColumnModel();
        // Renderers are assigned on every setup, after the model is set, to the columns of the
        // current column model.
        columnModel.getColumn(ARItemSetsTableModel.SUPPORT).setCellRenderer(supportRenderer);

        // Aggregate columns start at LAST_BASE_COLUMNS_INDEX, so two aggregates put the numeric
        // renderer on columns 4 and 5.
        for(int i = 0; i < state.getAggregates().size(); i++)
        {
            columnModel.getColumn(ARItemSetsTableModel.LAST_BASE_COLUMNS_INDEX + i)
                    .setCellRenderer(formatRenderer);
        }

    }

    private void updateTableModelWithState()
    {
        // The query path replaces the row data in the existing table and does not recreate the
        // model, columns or renderers.
        UITools.setTableModelData(itemsetsTablePanel.getTable(), state.getItemSets());
    }

    private class ItemSetTableSelectionHandler implements ListSelectionListener
    {
        public void valueChanged(ListSelectionEvent event)
        {
            // Intermediate events fired while a selection is still being dragged are skipped, so
            // the details update once per finished selection.
            if (!event.getValueIsAdjusting())
            {
                //get rows from model if user used table filtering
                int[] rows= itemsetsTablePanel.getTable().getSelectedRowsInModel();
                // Multiple-interval selection is on, so the detail pane may get several itemsets
                // at once.
                List<ItemSet> selectedItemSets = tableModel.getRows(rows);
                                                
                detailViewer.displayDetailsFor(selectedItemSets);
            }
        }
    }

    private class SaveItemSetsActionListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            // The dialog receives the table itself plus whether aggregate columns exist.
            ARSaveItemSetsPanel saveItemSetsPanel = new ARSaveItemSetsPanel(itemsetsTablePanel.getTable(),
                    state.hasAggregates());
            DialogHelper dlg = new DialogHelper(saveItemSetsPanel);
            dlg.showAsDialog(ARItemSetsViewer.this);
        }
    }

    private class ItemSetStructureActionListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            // With no itemsets loaded there is no current structure to read, so no dialog opens.
            if(state.getItemSets().isEmpty())
            {
                return;
            }
            // The first itemset's structure is taken as the current setting shown in the dialog.
            ItemSetStructure structure = state.getItemSets().get(0).getItemSetStructure();
            ItemSetStructurePreferencePanel preferencePanel = new ItemSetStructurePreferencePanel(structure);
            DialogHelper dlg = new DialogHelper(preferencePanel);
            // Only a true result from the dialog applies the chosen structure.
            if(dlg.showAsDialog(ARItemSetsViewer.this))
            {
                setNewStructure(preferencePanel.getSelectedItemSetStructure());
            }
        }

        private void setNewStructure(ItemSetStructure selectedItemSetStructure)
        {
            // The chosen structure is set on every loaded itemset, so they all share one
            // structure.
            for (ItemSet is : state.getItemSets())
            {
                is.setItemSetStructure(selectedItemSetStructure);
            }           
        }
    }

 }
