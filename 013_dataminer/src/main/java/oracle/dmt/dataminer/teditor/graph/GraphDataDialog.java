/*
 * Shows graph data rows in a read-only table inside a dialog with a Close button. The constructor
 * builds a GroupLayout frame in initComponents, then initUI swaps the container panel to a
 * BorderLayout holding a DataMinerTablePanel. Because of that order, setData can only be called
 * after construction. setData wraps the rows in the nested DataTableModel, gives it to the table
 * panel under the stored title, and hides the second column for single-series data. Close runs the
 * superclass handling and then hides the dialog; the window close button disposes it.
 */
package oracle.dmt.dataminer.teditor.graph;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;

public class GraphDataDialog extends AbstractDialog {

    /**
     * Created in initUI, so it is null until the constructor finishes; setData dereferences it.
     */
    DataMinerTablePanel tablePanel;
    String tableTitle;
    private JButton btnCancel;
    private JPanel containerPanel;
    
    /**
     * Dialog for showing underlying graph data
     * 
     * @param parentFrame - Container frame
     * @param modalFlag - indicates if the dialog is modal or not
     * @param tableTile - string for table title
     */
    public GraphDataDialog(java.awt.Frame parentFrame, boolean modalFlag, String tableTile) {
        super(parentFrame,modalFlag);
        this.tableTitle = tableTile;
        // initComponents must run before initUI, which reuses containerPanel and attaches the
        // listener to btnCancel.
        initComponents();
        this.setLocationRelativeTo(parentFrame);
        initUI();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        containerPanel = new JPanel();
        btnCancel = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        GroupLayout containerPanelLayout = new GroupLayout(containerPanel);
        containerPanel.setLayout(containerPanelLayout);
        // Placeholder sizing with zero preferred width and 307 pixels preferred height; initUI
        // later replaces this layout with a BorderLayout.
        containerPanelLayout.setHorizontalGroup(
            containerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        containerPanelLayout.setVerticalGroup(
            containerPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 307, Short.MAX_VALUE)
        );

        btnCancel.setText("Close");

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The 489-pixel preferred leading gap pushes Close to the right edge and widens the packed
        // dialog.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(containerPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(489, Short.MAX_VALUE)
                .addComponent(btnCancel)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(containerPanel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(btnCancel)
                .addContainerGap())
        );

        pack();
    }

     
    private void initUI() {
        this.setTitle(GraphLrb.get("GRAPH_DATA_TITLE"));
        // Replaces the GroupLayout set in initComponents so the single table panel fills the
        // container.
        containerPanel.setLayout(new BorderLayout());
        tablePanel = new DataMinerTablePanel();
        containerPanel.add(tablePanel);
        this.setLocationRelativeTo(this.getParent());

        btnCancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnCancelActionPerformed();
            }
        });
    }


    /**
     *  Simple model used to display any data
     */
    private static class DataTableModel extends SimpleBaseTableModel {
        private List<Object[]> _data = null;
        private List<String> _dataDescription = null;
        private String[] _columnNames;
        /**
         * Column names come from dataDescription only when it has exactly one entry per value in
         * the first row; otherwise they are generated, e.g. three columns with two descriptions
         * give Col 0, Col 1, Col 2. With no rows, no column identifiers are set.
         */
        public DataTableModel(List<Object[]> data, List<String> dataDescription) {
            _data = data;
            _dataDescription = dataDescription;
            if(data.size() == 0)
                return;
            
            _columnNames = new String[_data.get(0).length];
            for(int i=0; i<_columnNames.length; i++)
                _columnNames[i] = (dataDescription.size() == _columnNames.length)?dataDescription.get(i):"Col " + i;
            this.setColumnIdentifiers(_columnNames);
        }

        @Override
        public Object getValueAt(int rowIndex, int columnIndex) {
            return _data.get(rowIndex)[columnIndex];
        }


        @Override
        public int getRowCount() {
            if(_data == null) {
               return 0;
            }
            return _data.size();
        }
        
        @Override
        public boolean isCellEditable(int rowIndex, int columnIndex) {
            return false;
        }

        /**
         * Reports the class of the first non-null value down the column so the table can pick a
         * matching renderer; e.g. column values null, 5 give Integer. An empty or all-null column
         * falls back to the superclass result.
         */
        @Override
        public Class<?> getColumnClass(int columnIndex) {
            int index = 0;
            // find the first non-null value in the list 
            if(_data.size() > 0) {
                while (index < _data.size() && _data.get(index)[columnIndex] == null) index++;
                if (index < _data.size()) {
                    Object[] aRow = _data.get(index);
                    if (aRow[columnIndex] != null)
                    return aRow[columnIndex].getClass();
                }
            }
            return super.getColumnClass(columnIndex);
        }
    }

    /**
     * Each call builds a new model and runs setup on the table panel again. Hiding column 1 reads
     * the first row's second value, so when data is non-empty that row must hold at least two
     * values.
     */
    public void setData(List<Object[]> data, List<String> dataDescription) {
        SimpleBaseTableModel model = new DataTableModel(data, dataDescription);
        tablePanel.setup(model, this.tableTitle, 0, true);
        
        if (data.size() > 0 ) {
          if ("Default".equals(data.get(0)[1]) || "series 1".equals(data.get(0)[1]) ) {
              // don't show the Type column if we're in single mode
              int[] hiddenCols = new int[]{1};
              tablePanel.getTable().setHiddenColumns(hiddenCols);
          }
        }
   }

    @Override
    protected void btnOkActionPerformed() {
        super.btnOkActionPerformed();
    }

    @Override
    protected void btnCancelActionPerformed() {
        super.btnCancelActionPerformed();
        this.setVisible(false);
    }

}
