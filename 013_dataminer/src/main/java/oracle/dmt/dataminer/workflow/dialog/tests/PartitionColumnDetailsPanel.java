/*
 * Shows the partition expressions of a test in a dialog table with three columns: name, data type
 * and source. The constructor stores the list, then initComponents builds an empty placeholder
 * panel in a GroupLayout, and initUI fills that placeholder with a DataMinerTablePanel backed by
 * ModelTableModel. That call order is required, because initUI uses jTablePanel, which
 * initComponents creates. Header texts and the two source labels are read from DialogsLrb once,
 * when ModelTableModel is initialized.
 */
package oracle.dmt.dataminer.workflow.dialog.tests;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JPanel;

import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressionType;
import oracle.ide.Context;
import oracle.javatools.ui.table.GenericTable;

public class PartitionColumnDetailsPanel extends DialogDisplayer
{
    private static final Logger LOGGER = 
           Logger.getLogger(PartitionColumnDetailsPanel.class.getName());  

    private List<PartitionExpressionType> _partitionExpressions;
    private ModelTableModel _tableModels;

    public PartitionColumnDetailsPanel(Context ctx, 
                                       List<PartitionExpressionType> partitionedExpressions)
    {
        super(ctx,null);
        // The list is kept by reference rather than copied, and it may be null; the model then
        // reports zero rows.
        _partitionExpressions = partitionedExpressions;
        initComponents();
        initUI();
    }
    
    /**
     * This method is called from within the constructor to initialize the component.
     */
    private void initComponents() 
    {

        jTablePanel = new JPanel();

        // The dialog never shrinks below 400x300 and opens at 500x300.
        setMinimumSize(new Dimension(400, 300));
        setPreferredSize(new Dimension(500, 300));
        jTablePanel.setName("jTablePanel");

        // The placeholder gaps, 480 wide and 287 high, only give the empty panel a size until
        // initUI replaces this layout.
        GroupLayout tablePanelLayout = new GroupLayout(jTablePanel);
        jTablePanel.setLayout(tablePanelLayout);
        tablePanelLayout.setHorizontalGroup(tablePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 480, Short.MAX_VALUE)
        );
        tablePanelLayout.setVerticalGroup(tablePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 287, Short.MAX_VALUE)
        );

        // The outer layout surrounds jTablePanel with container gaps and lets it stretch in both
        // directions up to Short.MAX_VALUE.
        GroupLayout panelLayout = new GroupLayout(this);
        this.setLayout(panelLayout);
        panelLayout.setHorizontalGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(panelLayout.createSequentialGroup().addContainerGap()
                .addComponent(jTablePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                    Short.MAX_VALUE
                ).addContainerGap()
            )
        );
        panelLayout.setVerticalGroup(panelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(panelLayout.createSequentialGroup().addContainerGap()
                .addComponent(jTablePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                    Short.MAX_VALUE
                ).addContainerGap()
            )
        );

        
    }

    @Override
    protected String getDialogTitle()
    {
        return DialogsLrb.get(DialogsLrb.TEST_PARTITION_COLUMN_DIALOG_TITLE);
    }

    @Override
    protected int getDialogButtonMask()
    {
        return 16;
    }

    @Override
    protected String getHelpTopic()
    {
        return null;
    }    

    /**
     * {@inheritDoc}
     */
    @Override
    public void initRes() 
    {
    }    
    
    /**
     * Perform initialization of UI.
     */
    @Override
    public void initUI() 
    {
        //table of partition columns
        _tableModels = new ModelTableModel(_partitionExpressions);

        tablePanel = new DataMinerTablePanel();

        // Replaces the GroupLayout set in initComponents so the table panel fills the whole
        // placeholder.
        jTablePanel.setLayout(new java.awt.BorderLayout());
        jTablePanel.add(tablePanel);

        tablePanel.setup(_tableModels, DialogsLrb.get(DialogsLrb.TEST_PARTITION_TABLE), 0,true);

        GenericTable table = tablePanel.getTable();

        table.setAutoResizeMode(GenericTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        table.setShowToolTips(true);
        
        // Widths are applied by position, so _columnWidths must have no more entries than the
        // model has columns; a fourth entry would ask for a column that does not exist.
        int index = 0;
        for (int width: ModelTableModel._columnWidths)
            table.getColumnModel().getColumn(index++).setPreferredWidth(width);       

        table.setSorted(false);

    }
    
    ////////////////////////////////////     
    //   Table model
    ///////////////////////////////////
    
    /**
     * Partition columns table
     */
    static class ModelTableModel extends SimpleBaseTableModel 
    {
        /**
         * Resolved once, when the nested class is initialized; getValueAt returns these cached
         * strings instead of looking them up for each cell.
         */
        static final String TEST_PARTITION_COLUMN_SRC_COLUMN = DialogsLrb.get(DialogsLrb.TEST_PARTITION_COLUMN_SRC_COLUMN);
        static final String TEST_PARTITION_COLUMN_SRC_EXPRESSION = DialogsLrb.get(DialogsLrb.TEST_PARTITION_COLUMN_SRC_EXPRESSION);

        /**
         * The header order must match the index constants below: name at 0, data type at 1, source
         * at 2.
         */
        static String[] _columnNames = new String[] { DialogsLrb.get(DialogsLrb.TEST_PARTITION_COLUMN_NAME),
                DialogsLrb.get(DialogsLrb.TEST_PARTITION_COLUMN_DATATYPE),
                DialogsLrb.get(DialogsLrb.TEST_PARTITION_COLUMN_SOURCE)
        };
        
        /**
         * Three widths of 150 each, one for each of the COLUMN_COUNT columns.
         */
        static int[] _columnWidths = new int[] { 150,150,150 };
        
        final static int TEST_PARTITION_COLUMN_NAME    = 0;        
        final static int TEST_PARTITION_COLUMN_DATATYPE  = 1;
        final static int TEST_PARTITION_COLUMN_SOURCE   = 2;
        final static int COLUMN_COUNT = 3;
        
        private List<PartitionExpressionType> _srcData;
        
        /**
         * Constructs an instance of ModelTableModel
         * @param srcData Data
         */        
        public ModelTableModel(List<PartitionExpressionType> srcData)
        {
            _srcData = srcData;
            setColumnIdentifiers(_columnNames);
            // Sizes the base model to the list; for example, four expressions give four rows, and
            // a null list gives zero.
            setRowCount(getRowCount());
            setColumnCount(COLUMN_COUNT);            
        }
       
        @Override
        public int getRowCount()
        {
            // A null source list counts as empty rather than failing.
            return (_srcData != null)? _srcData.size() : 0;
        }        

        @Override
        public Object getValueAt(int row, int column)
        {
            // These checks run only when assertions are enabled; otherwise an out-of-range row
            // fails inside the list lookup below.
            assert(row >= 0 && row < getRowCount()) : "row out of bounds!";
            assert(column >= 0 && column < getColumnCount()) : "column out of bounds";
            PartitionExpressionType expr = _srcData.get(row);
            String val = null;
            switch(column)
            {
                case TEST_PARTITION_COLUMN_NAME:
                    val = expr.getPartitionAttribute().getName();
                    break;
                    
                case TEST_PARTITION_COLUMN_DATATYPE:
                    val = expr.getPartitionAttribute().getDataType();
                    break;

                case TEST_PARTITION_COLUMN_SOURCE:
                    // An expression with a non-null SQL expression shows the expression label, and
                    // any other expression shows the column label; both are the strings cached
                    // above.
                    val = (expr.getSQLExpression() != null)? TEST_PARTITION_COLUMN_SRC_EXPRESSION : TEST_PARTITION_COLUMN_SRC_COLUMN;
                    break;
                    
                default:
                    // With assertions disabled, an unknown column falls through and the cell value
                    // is null.
                    assert(false) : "Out of bounds column";
                    break;
            }
            return val;
        }      
    }
    

    // Variables declaration
   private javax.swing.JPanel jTablePanel;

   /**
    * Assigned in initUI; it stays null until initUI runs.
    */
   private DataMinerTablePanel tablePanel;

    
}
