/*
 * Swing panel that lists a cluster tree node's centroid rows in a sortable table of attribute,
 * confidence, mode, mean, variance and support. The constructor runs initComponents, which builds
 * a placeholder table in a scroll pane, then initUI, which sets table options and calls initTable
 * to install the real model, renderers and row sorter. The last sort order is kept in a static
 * field shared by every instance, so a new pane opens sorted as the previous one was left. While
 * the panel is displayed, it listens to the model viewer preferences and rebuilds the table when
 * either precision setting changes.
 */
package oracle.dmt.dataminer.mviewer.clustering.tree;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.event.RowSorterEvent;
import javax.swing.event.RowSorterListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableRowSorter;

import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.dmt.dataminer.controls.renderers.FormatTableCellRenderer;
import oracle.dmt.dataminer.controls.renderers.HistogramBarRenderer;
import oracle.dmt.dataminer.core.model.ar.PredicateRowData;
import oracle.dmt.dataminer.core.model.clus.CentroidRowData;
import oracle.dmt.dataminer.mviewer.ModelViewerPreferenceSettings;
import oracle.dmt.dataminer.mviewer.clustering.tree.model.ClusTreeNode;
import oracle.dmt.dataminer.utils.Formats;
import oracle.javatools.data.ChangeInfo;
import oracle.javatools.data.StructureChangeEvent;
import oracle.javatools.data.StructureChangeListener;

/**
 * Panel class to view Generalized Attribute Values for a Cluster
 */
public class ClusterCentroidPane extends JPanel {
    /**
     * Shared by all instances and updated by the sorter listener; volatile because getSortKeys
     * creates it lazily with double-checked locking.
     */
    private static volatile List<RowSorter.SortKey> sortKeys = null;
    private static final ModelViewerPreferenceSettings modelViewerPrefenceSettings =
        ModelViewerPreferenceSettings.getInstance();
    
    private ClusTreeNode treeNode;
    private RowSorterListener sorterListener;
    private StructureChangeListener precisionListener;

    /**
     * initComponents must run first, because initUI configures valuesTable, which initComponents
     * creates.
     */
    public ClusterCentroidPane(ClusTreeNode treeNode) {
        super();
        this.treeNode = treeNode;
        initComponents();
        initUI();
    }
    
    private void initUI() {  
        // Rebuilding through initTable creates new renderers, so the changed numeric or percentage
        // precision takes effect; the loop stops at the first matching change.
        precisionListener = new StructureChangeListener() {    
            @Override
            public void structureValuesChanged(StructureChangeEvent event) {    
                ChangeInfo[] changeDetails = event.getChangeDetails();
                for(int index = 0; index < changeDetails.length; index++)
                {    
                    ChangeInfo info = changeDetails[index];   
                    if(info.getPropertyName().equals("numerical_precision_level") ||  
                     info.getPropertyName().equals("percentage_precision_level")) {
                        initTable();
                        break;  
                    }
                }
            }
        };
        valuesTable.setSortColumn(IMPORTANCE, true);
        valuesTable.setColumnSelectorAvailable(true);
        valuesTable.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        initTable();
    }  
    
    @Override
    public void addNotify() {
        // Registers the listener only while the panel is in a displayable hierarchy; removeNotify
        // removes it, so the preferences singleton stops notifying a pane that has been taken off
        // screen.
        super.addNotify();
        modelViewerPrefenceSettings.addStructureChangeListener(precisionListener);
    }

    @Override
    public void removeNotify() {
        modelViewerPrefenceSettings.removeStructureChangeListener(precisionListener);
        super.removeNotify();
    }

    /**
     * Replaces the model with a new ValuesTableModel over the node's centroid rows and top items.
     * The column names must stay in the order of the ATTRIBUTE to SUPPORT indices. Runs at
     * start-up and after each precision change.
     */
    private void initTable() { 
        // --- column names ---
        String[] columnNames = new String[] {
                ClusteringTreeEditorLrb.get("CENTROID_ATTR_COLUMN"),
                ClusteringTreeEditorLrb.get("CONFIDENCE_COLUMN"),
                ClusteringTreeEditorLrb.get("MODE_COLUMN"),
                ClusteringTreeEditorLrb.get("MEAN_COLUMN"),
                ClusteringTreeEditorLrb.get("VARIANCE_COLUMN"),
                ClusteringTreeEditorLrb.get("ATTRIBUTE_SUPPORT") };

        valuesTable.setModel(new ValuesTableModel(treeNode.getData().getCentroid(), treeNode.getTopItems(), columnNames));
        
        // --- add a histogram bar for the Confidence ---
        HistogramBarRenderer confidenceRenderer =
            new HistogramBarRenderer(1.0d, true, Formats.ModelViewer.getPercentage());
        TableCellRenderer numberRenderer =
            FormatTableCellRenderer.getModelViewerNumericRenderer();
        TableCellRenderer longNumberRenderer = 
            FormatTableCellRenderer.getIntegerRenderer();
        
        // Renderers are set by model column index; the String columns, ATTRIBUTE and MODE, keep
        // the default renderer.
        valuesTable.getColumnModel().getColumn(IMPORTANCE).setCellRenderer(confidenceRenderer);
        valuesTable.getColumnModel().getColumn(MEAN).setCellRenderer(numberRenderer);
        valuesTable.getColumnModel().getColumn(VARIANCE).setCellRenderer(numberRenderer);
        valuesTable.getColumnModel().getColumn(SUPPORT).setCellRenderer(longNumberRenderer);
        valuesTable.setRolloverHighlightingEnabled(false);
        
        // restore the last used sort order
        TableRowSorter sorter =
            new TableRowSorter<>(valuesTable.getModel());
        sorter.setSortKeys(getSortKeys());
        valuesTable.setRowSorter(sorter);
        
        // add sort listener
        if (sorterListener == null) {
            // Created once, on the first call, and attached to that call's sorter; on every sort
            // change it copies the sorter's keys into the static field.
            sorterListener = new RowSorterListener() {
                  @Override
                  public void sorterChanged(RowSorterEvent e) {
                      sortKeys = (List<RowSorter.SortKey>) e.getSource().getSortKeys();
                  }
            };
            valuesTable.getRowSorter().addRowSorterListener(sorterListener);
        }
        valuesTable.setDragEnabled(true);
    }
    
    /**
     * Defaults to column 1 (confidence) descending, so the highest-confidence attributes come
     * first.
     */
    private static List<RowSorter.SortKey> getSortKeys() {
        if(sortKeys == null) {
            synchronized (ClusterCentroidPane.class) {
                if(sortKeys == null) {
                    sortKeys = new ArrayList<RowSorter.SortKey>();
                    sortKeys.add(new RowSorter.SortKey(1, SortOrder.DESCENDING));
                }
            }
        }
        return sortKeys;
    }
    
    /**
     * Read-only model over the centroid rows. Confidence and support are not in the centroid rows:
     * they are looked up in the node's top items by qualified attribute name, and an attribute
     * absent there shows 0.0 for both.
     */
    private static class ValuesTableModel extends ODMrTableModel<CentroidRowData> {
        private Map<String, PredicateRowData> _topItems;
        
        public ValuesTableModel(List<CentroidRowData> values, 
                                Map<String, PredicateRowData> topItems, 
                                String[] columns) {
            super(columns, values);
            _topItems = topItems;
        }
        
        /**
         * Reports every column as hideable.
         */
        public boolean canHide(int iModelColIdx) {
            boolean canHide = true;
            return canHide;
        }

        /**
         * Numeric columns report Double so that the row sorter compares them as numbers rather
         * than as text.
         */
        @Override
        public Class<?> getColumnClass(int column) {
            if (column == MEAN) {
                return Double.class;
            }

            if (column == VARIANCE) {
                return Double.class;
            }

            if (column == IMPORTANCE) {
                return Double.class;
            }
            
            if (column == SUPPORT) {
                return Double.class;
            }
            
            return String.class;
        }
        
        @Override
        public Object getValueAt(int row, int column) {
            CentroidRowData vRowData = srcData.get(row);
            Object value = null;

            switch (column) {
            case ATTRIBUTE:
                value = ClusTreeNode.getQualifiedAttributeName(vRowData);
                break;
            case IMPORTANCE:
                String fieldName = ClusTreeNode.getQualifiedAttributeName(vRowData);
                PredicateRowData predicate = _topItems.get(fieldName);
                value = predicate != null ? predicate.getAttributeConfidence().doubleValue() : 0.0d;
                break;
            case MODE:
                value = vRowData.getMode();
                break;
            case MEAN:
                value = vRowData.getMean();
                break;
            case VARIANCE:
                value = vRowData.getVariance();
                break;
            case SUPPORT:
                fieldName = ClusTreeNode.getQualifiedAttributeName(vRowData);
                predicate = _topItems.get(fieldName);
                value = predicate != null ? predicate.getAttributeSupport().doubleValue() : 0.0d;
                break;
            default:
                assert(false) : "Out of bounds column";
            }
            return value;
        }
        
        @Override
        public void setValueAt(Object value, int rowIndex, int colIndex) {
        }
    }
    
    /* 
     *   Auto-generated code to draw the visual content
     */        
    private static final int ATTRIBUTE = 0;
    /**
     * Model column indices, matching the order of the column names in initTable; the default sort
     * key's column 1 is IMPORTANCE.
     */
    private static final int IMPORTANCE = 1;
    private static final int MODE = 2;
    private static final int MEAN = 3;
    private static final int VARIANCE = 4;
    private static final int SUPPORT = 5;
    
    private JScrollPane scrollPane;
    private DataMinerTable valuesTable;
    
    /**
     * Builds the scroll pane and a placeholder three-column, four-row model, which initTable
     * replaces. A GroupLayout makes the scroll pane fill the panel from a default size of 475 by
     * 132 and lets it grow in both directions.
     */
    private void initComponents() {
        scrollPane = new JScrollPane();
        valuesTable = new DataMinerTable();

        valuesTable.setModel(new DefaultTableModel(new Object[][] { { null, null,
                null }, { null, null, null }, { null, null, null },
                { null, null, null } }, new String[] { "Value", "Count",
                "% Percent" }) {
            Class[] types = new Class[] { String.class, String.class,
                    Double.class };
            boolean[] canEdit = new boolean[] { false, false, false };

            @Override
            public Class getColumnClass(int columnIndex) {
                return types[columnIndex];
            }

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        scrollPane.setViewportView(valuesTable);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(scrollPane, GroupLayout.DEFAULT_SIZE, 475,
                        Short.MAX_VALUE));
        layout.setVerticalGroup(layout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(scrollPane, GroupLayout.Alignment.TRAILING,
                        GroupLayout.DEFAULT_SIZE, 132, Short.MAX_VALUE));
    }
}
