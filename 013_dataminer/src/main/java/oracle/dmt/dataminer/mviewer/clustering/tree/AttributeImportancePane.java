/*
 * Displays a sortable two-column table of a cluster tree node's top items: the qualified attribute
 * name and its confidence, drawn as a histogram bar. A combo box limits how many rows are shown;
 * index 0 means all items and index n means the first n. The choice is read from and stored in
 * ClusteringTreePreferencesSettings. initTable rebuilds the model and renderer from the node on
 * construction, on a combo change, on each addNotify and when the numerical precision preference
 * changes. The precision listener is registered in addNotify and removed in removeNotify, so it
 * only reacts while the pane is in a displayed hierarchy.
 */
package oracle.dmt.dataminer.mviewer.clustering.tree;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import oracle.dmt.dataminer.DataminerGUIPanel;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.renderers.HistogramBarRenderer;
import oracle.dmt.dataminer.mviewer.ModelViewerPreferenceSettings;
import oracle.dmt.dataminer.mviewer.clustering.tree.model.ClusTreeNode;
import oracle.dmt.dataminer.core.model.ar.PredicateRowData;
import oracle.dmt.dataminer.utils.NumericFormat;
import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.ide.config.Preferences;
import oracle.javatools.data.ChangeInfo;
import oracle.javatools.data.StructureChangeEvent;
import oracle.javatools.data.StructureChangeListener;
import oracle.javatools.ui.ComponentWithTitlebar;
import oracle.javatools.ui.ControlBar;
import oracle.javatools.ui.table.GenericTableModel;

/**
 * 	Component contains a table that displays the top {@link ClusTreeNode#getTopItems()}
 */

public class AttributeImportancePane extends JPanel implements DataminerGUIPanel {
    private ClusTreeNode treeNode;
 	private JComboBox topItemSelect;
 	private JLabel componentLabel;
 	private JLabel comboLabel;
 	private final Color confidenceBarColor;
 	private DataMinerTable table;
 	private JScrollPane tableScrollPane;
 	/**
 	 * The combo's selected index, which equals the row limit, with 0 meaning no limit.
 	 */
 	private int topNAttributes;
 	
 	/**
 	 * Static, so every pane shares these settings. PREFS keeps the top-N choice, and
 	 * MODEL_PREF_SETTINGS supplies the precision level and its change events.
 	 */
 	private static final ClusteringTreePreferencesSettings PREFS = ClusteringTreePreferencesSettings.getInstance();
  	private static final ModelViewerPreferenceSettings MODEL_PREF_SETTINGS = 
  		ModelViewerPreferenceSettings.getInstance(Preferences.getPreferences());
 	
    
    private JPanel contentPanel;

    /**
     * Created in initUI; addNotify registers it, which works because the constructor runs initUI
     * first.
     */
    private StructureChangeListener precisionListener;

    /**
     * Column indexes shared by initTable, getColumnClass and getValueAt. COLUMN_COUNT must match
     * the two names built in initTable.
     */
    private static final int ATTRIBUTE = 0;
    private static final int CONFIDENCE = 1; // attribute importance
    private static final int COLUMN_COUNT = 2;

    
    public AttributeImportancePane(ClusTreeNode treeNode) {    
        this.treeNode = treeNode;    
        
        // Index 0 is the localized all-items text and indexes 1 to 10 show 1 to 10, so the
        // selected index is the row count directly. No limit above 10 can be chosen.
        String[] topItemCountSelectionArray = { ClusteringTreeEditorLrb.get("ALL_ITEMS"), 
        		Integer.toString(1), Integer.toString(2), 
        		Integer.toString(3), 
        		Integer.toString(4), Integer.toString(5), 
        		Integer.toString(6), 
        		Integer.toString(7), Integer.toString(8),
        		Integer.toString(9), Integer.toString(10)};
        topItemSelect = new JComboBox(topItemCountSelectionArray);
        componentLabel = new JLabel();
        comboLabel = new JLabel();
        comboLabel.setLabelFor(topItemSelect);
        confidenceBarColor = new Color(10,140,143); // sea blue       

        // Must precede initUI, which adds the titled component to contentPanel.
        initComponents();
        initRes();
        initUI();
    }

    private void initComponents() {
       contentPanel = new JPanel();
       contentPanel.setLayout(new BoxLayout(contentPanel,BoxLayout.LINE_AXIS));

      GroupLayout layout = new GroupLayout(this);
      setLayout(layout);
      layout.setHorizontalGroup(
    		  layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(contentPanel, GroupLayout.DEFAULT_SIZE, 475, Short.MAX_VALUE)
      );
      layout.setVerticalGroup(
    		  layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(contentPanel, GroupLayout.DEFAULT_SIZE, 111, Short.MAX_VALUE)
      );
    }

    @Override
    public void initRes() {
    	Map<String, JLabel> labelMap = new HashMap<String, JLabel>();
  		labelMap.put(ClusteringTreeEditorLrb.get("IMPORTANCE_CONTAINER_LABEL"), componentLabel);

  		labelMap.put(ClusteringTreeEditorLrb.get("TOP_N_ITEMS_LABEL"), comboLabel);

  		UIResourceHelper.setComponentText(labelMap);
    }

    @Override
    public void initUI() {
    	    table = new DataMinerTable();
            tableScrollPane = new JScrollPane();


            table.setAutoCreateRowSorter(true);
            
            table.setColumnSelectorAvailable(true);
            
            table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
                
        	topNAttributes = PREFS.getTopNImportanceAttributes();
        	// Set before the listener is attached, so restoring the preference neither fires
        	// initTable nor rewrites the preference. A stored value outside 0 to 10 would make
        	// setSelectedIndex throw IllegalArgumentException.
        	topItemSelect.setSelectedIndex(topNAttributes);
        	topItemSelect.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent evt) {
					// The new index becomes both the row limit and the stored preference before
					// the table is rebuilt.
					topNAttributes = ((JComboBox)evt.getSource()).getSelectedIndex();
                     
                    /** store number as preference */
                    PREFS.setTopNImportanceAttributes(topNAttributes);
                    
                	initTable();
				}
				
			});
        	
        
        	precisionListener = new StructureChangeListener(){
    			
    			/**
    			 *reload the table when setting of preference "numerical_precision_level" is changed 
    			 **/
    			public void structureValuesChanged(StructureChangeEvent se) {
    				ChangeInfo[] ci = se.getChangeDetails();
    				//only reload if the numerical precision level has changed
    				for (int i = 0; i < ci.length; i++) {
    					// Only a detail named "numerical_precision_level" triggers a rebuild, and
    					// break keeps it to one rebuild even when several details match.
    					if (ci[i].getPropertyName().equals("numerical_precision_level")) {
    						
                        	initTable();
                            break;
    					}
    				}
    			}
    		};

           // Builds the first model so the table has columns before it is shown; addNotify builds
           // it again on display.
           initTable();

        
        tableScrollPane.setViewportView(table);

       /**
        * Layout: ControlBar - Top N items: [combo] - Table 
        */
         ControlBar controlBar = new ControlBar();
         ComponentWithTitlebar titledComponent = new ComponentWithTitlebar();
         titledComponent.setControlBar(controlBar);
         titledComponent.setLabel( componentLabel );
         titledComponent.add(tableScrollPane);
         controlBar.add(comboLabel);
         controlBar.add(new JLabel(" "));
         controlBar.add( topItemSelect );
 
                
        contentPanel.add(titledComponent);
    }
    
   @Override
   public void addNotify() {
       super.addNotify();
       MODEL_PREF_SETTINGS.addStructureChangeListener(precisionListener);
       // Rebuilding here picks up node or precision changes made while the pane was not displayed.
       initTable();
   }

   @Override
   public void removeNotify() {
       // Removing the listener stops the static settings object from keeping a reference to this
       // pane after it leaves the hierarchy.
       MODEL_PREF_SETTINGS.removeStructureChangeListener(precisionListener);
       super.removeNotify();
   }

   private void initTable() {
       // Copies the node's top-item values into a new list, so subList below views this copy and
       // not the node's own collection.
       List<PredicateRowData> attributeValues = new ArrayList(treeNode.getTopItems().values());
       // The limit applies only when it is nonzero and enough items exist. Example: with 4 items,
       // a limit of 6 shows all 4, a limit of 3 shows the first 3, and 0 shows all.
       if(topNAttributes != 0 && attributeValues.size() >= topNAttributes)
       {
       	attributeValues = attributeValues.subList(0,topNAttributes);
       }

       String[] columnNames = {ClusteringTreeEditorLrb.get("ATTRIBUTE_COLUMN"), 
                               ClusteringTreeEditorLrb.get("CONFIDENCE_COLUMN")};
       ValuesTableModel tableModel = new ValuesTableModel(attributeValues, columnNames);

       // The model is replaced on every rebuild, so the confidence renderer is attached again to
       // the column fetched after setModel.
       table.setModel(tableModel);
       
       TableColumn confidenceColumn = table.getColumnModel().getColumn(CONFIDENCE);

       // The precision preference is used for both the minimum and the maximum fraction digits, so
       // every confidence shows the same number of decimals.
       NumberFormat formatText = NumericFormat.getInstance(true, MODEL_PREF_SETTINGS.getNumericalPrecisionLevel(), 
    		   													MODEL_PREF_SETTINGS.getNumericalPrecisionLevel(),
    		   													1);
       
       HistogramBarRenderer histogramRenderer = 
       	new HistogramBarRenderer(1L, true, formatText);
       confidenceColumn.setCellRenderer(histogramRenderer);

       table.setRolloverHighlightingEnabled(false);
    }
    
   /**
    * Rows are read from its own list, not from DefaultTableModel storage. The superclass only
    * tracks row count and column identifiers, which the constructor sizes to match the list.
    */
   class ValuesTableModel extends DefaultTableModel implements GenericTableModel {

       private List<PredicateRowData> data;

       ValuesTableModel(List<PredicateRowData> values,  String[] columnNames) {
            data = values;
            
            setColumnIdentifiers(columnNames);
            
            setRowCount(data.size());
            setColumnCount(COLUMN_COUNT);
            
       }

       public int getColumnAlignment(int column) {
           return SwingConstants.LEFT;
       }

       /**
        * Reports every column as hideable.
        */
       public boolean canHide(int column) {
           boolean hidden = true;
           return hidden;
       }

       @Override
       public java.lang.Class<?> getColumnClass(int column) {
           // Reporting Double for the confidence column lets the row sorter compare values
           // numerically instead of as text.
           if (column  == CONFIDENCE) {
               return Double.class;
           }
           return String.class;
       }
       
       public void reload(List<PredicateRowData> values) {
           data = values;
           setRowCount(data.size());
           fireTableDataChanged();
       }

       @Override
       public Object getValueAt(int rowIndex, int columnIndex) {
           assert rowIndex >= 0 && rowIndex < getRowCount() : "row out of bounds!";
           assert columnIndex >= 0 && columnIndex < getColumnCount() : "column out of bounds";

           PredicateRowData rowData = data.get(rowIndex);

           Object value = null;


           // An unexpected column index trips the assertion when assertions are enabled; otherwise
           // it returns null.
           switch (columnIndex) {
           case ATTRIBUTE:
        	   value = ClusTreeNode.getQualifiedAttributeName(rowData);
        	   break;
           case CONFIDENCE:
               value = rowData.getAttributeConfidence();
               break;
           default:
        	   assert false : "Out of bounds column";
           }
          
           return value;
       }

       @Override
       public boolean isCellEditable(int row, int column) {
           return false;
       }

       /**
        * Writes are ignored; isCellEditable already returns false for every cell.
        */
       @Override
       public void setValueAt(Object object, int row, int column) {
       }
       
       public List<PredicateRowData> getDataList() {
           return data;
       }
   }

}
