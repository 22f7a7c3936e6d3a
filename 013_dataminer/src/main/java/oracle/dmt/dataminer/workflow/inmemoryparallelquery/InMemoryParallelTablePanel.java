/*
 * Shows node types (preference mode) or a workflow's nodes (editor mode) in a table of
 * parallel-query and in-memory columnar settings, editable through menus, checkbox cells or a
 * settings dialog. onEntry loads the preference store and initUI builds controls and listeners;
 * initPreferenceTable and initNonPreferenceTable fill rows, and the inner table model keeps active
 * counts in the title as cells change. onExit writes rows back to preferences, while doWork copies
 * them into each node and, once the workflow is saved, updates changed completed nodes in the
 * database. An in-memory cell holds a Boolean, or an empty string marking a type excluded from
 * in-memory.
 */
package oracle.dmt.dataminer.workflow.inmemoryparallelquery;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import oracle.dmt.dataminer.PreferencesLrb;
import oracle.dmt.dataminer.controls.PerformanceOptionsCellRender;
import oracle.dmt.dataminer.controls.dialog.DialogExecutionException;
import oracle.dmt.dataminer.controls.dialog.DialogHelper;
import oracle.dmt.dataminer.controls.dialog.DialogOkExecutor;
import oracle.dmt.dataminer.generated.server.OdmrObjectNames;
import oracle.dmt.dataminer.core.utils.ObjectUtils;
import oracle.dmt.dataminer.core.utils.StringUtils;
import oracle.dmt.dataminer.utils.comparator.ToStringComparator;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.GeneralLink;
import oracle.dmt.dataminer.workflow.parallelquery.ParallelQueryPreferences;
import oracle.dmt.dataminer.workflow.parallelquery.ParallelTablePanel;
import oracle.dmt.dataminer.workflow.xmlschema.BuildTextNodeRefType;
import oracle.dmt.dataminer.workflow.xmlschema.CreateTableNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DataProfileNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.GraphNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.InMemoryColumnarType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ParallelismType;
import oracle.dmt.dataminer.workflow.xmlschema.SQLQueryNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.UpdateTableNodeType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controls.DropDownMenuButton;
import oracle.ide.model.NodeEvent;
import oracle.ide.model.NodeListener;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.jdbc.OracleCallableStatement;

/**
 * InmemoryParallelTablePanel is an extended ParallelTablePanel, its primary responsibility 
 * is to give the UI Capabilities to configure nodes (preference or workflow) for using 
 * Inmemory and parallel execution.
 *  
 * It shows nodes (preference or workflow) with their parallel and Inmemory settings.
 * Setting configurations for Inmemory and parallel can be edited by controlToolbar Buttons 
 *
 */
public class InMemoryParallelTablePanel extends ParallelTablePanel {

    /**
     * Header text doubles as the lookup key: getColumnIndex resolves the column by this string, so
     * the two in-memory headers must differ from each other and from the parent's headers.
     */
    private static String INMEMORY_ON_COLUMN  = WorkflowEditorLrb.get("INMEMORY_TABLE_ENABLED");
    private static String INMEMORY_SETTINGS = WorkflowEditorLrb.get("INMEMORY_TABLE_SETTINGS");
    
    /**
     * Preference store read and written by the preference rows,
     * initInMemoryNonPreferenceTableDefault and savePreferences; set by initilizePreferences, or
     * from the default instance in initNonPreferenceTableDefault when still null.
     */
    protected InMemoryParallelPreferences IMPQPreferences;
    /**
     * Created in initUI; setupMenus and CustomAbstractAction compare a menu against menuParallel,
     * so any menu other than menuParallel acts on the in-memory column.
     */
    private DropDownMenuButton menuInMemory;
    private DropDownMenuButton menuParallel;

    /**
     * Constructor
     */
    public InMemoryParallelTablePanel(Context me, List<AbstractNode> params) {
        // The parent constructor runs first; the "performance_settings" help id is then set,
        // whereas the no-argument constructor sets no help id.
        super(me, params);
        setEditorPanelHelpId();
    }

    /**
     * Constructor
     *
     */
    public InMemoryParallelTablePanel() {

    }

    /**
     * Appends the two in-memory headers after the parent's editor headers; each row vector must
     * therefore end with the in-memory flag and settings cells, which is why the in-memory helpers
     * run last when rows are built.
     */
    protected void createEditorColumns()
    {
    	super.createEditorColumns();
        columnNamesEditor.add(INMEMORY_ON_COLUMN);
        columnNamesEditor.add(INMEMORY_SETTINGS);
    }

    /**
     * Same layout for the preference table: the parent's preference headers, then the in-memory
     * flag and settings.
     */
    protected void	createPreferncesColumns()
    {
    	super.createPreferncesColumns();
        columnNamesPreferences.add(INMEMORY_ON_COLUMN);
        columnNamesPreferences.add(INMEMORY_SETTINGS);
    }
    
    /**
     * Looked up by header on every call, so the index follows whichever column set the current
     * model was built with.
     */
    private int get_in_mem_on_idx()
    {
        return getColumnIndex(INMEMORY_ON_COLUMN);
    }
    
    private int get_in_mem_settings_idx()
    {
        return getColumnIndex(INMEMORY_SETTINGS);
    }

    /**
     * Popup labels shared by both drop-down menus; setupMenus and CustomAbstractAction identify an
     * item by equality with these labels, so the four localized strings must be distinct.
     */
    private static List<String> menuItems = new ArrayList<String>(); 
    /**
     * Positions within menuItems, set once by the static block below.
     */
    private static int _menu_enable_idx ;
    private static int _menu_disable_idx;
    private static int _menu_all_idx;
    private static int _menu_none_idx;
    
    static
    {
        menuItems.add(WorkflowEditorLrb.get("INMEMORY_PARALLEL_TABLE_MENU_ENABLE"));
        menuItems.add(WorkflowEditorLrb.get("INMEMORY_PARALLEL_TABLE_MENU_DISABLE"));
        menuItems.add(WorkflowEditorLrb.get("INMEMORY_PARALLEL_TABLE_MENU_ALL"));
        menuItems.add(WorkflowEditorLrb.get("INMEMORY_PARALLEL_TABLE_MENU_NONE"));

        // Indices are handed out in the same order as the add calls above (enable 0, disable 1,
        // all 2, none 3); reordering one sequence without the other would map labels to the wrong
        // action.
        int idx = 0;
        _menu_enable_idx = idx ++; 		
        _menu_disable_idx = idx ++; 		
        _menu_all_idx =idx ++;
        _menu_none_idx = idx ++;
    	
    }
    /**
     * Keys are node model class names; a type counts as excluded from in-memory when its name is
     * present, whatever the mapped value.
     */
    static private Map<String, String> excludedInMemory = MetaDataHelper.getNodeTypeInMemoryExcluded(); 
    protected void setPreferencesPanelHelpId() {
    	setHelpID("preferences_para");
    }

    protected void setEditorPanelHelpId() {
    	setHelpID("performance_settings");
    }

    /**
     * This method is called when this OracleTraversablePanel is being displayed.
     */
    public void onEntry(TraversableContext context) {
        // Preferences must be loaded before initUI, because the preference rows and default
        // actions built there read IMPQPreferences.
        initilizePreferences(context);
        initUI();
    }

    /**
     * Load preferences
     *
     * @param me
     */
    public void initilizePreferences(TraversableContext me) {
        IMPQPreferences = InMemoryParallelPreferences.getInstance(me.getPropertyStorage());
    }

    /**
     * Initialize the UI components of this panel.
     *
     */
    public void initUI() {
        
      // Spacer placed between the parallel and in-memory menus in the control bar.
      JLabel emptyLabel = new JLabel(" ");
      //Update ParallelQuery toolbar buttons' setting
  	
      boolean editable = true;
      // Editor mode follows the workflow's read-only state; the preference panel is always
      // editable.
      if (!isPreferencePanel) {
    	editable = !wfNode.isReadOnly();
      }
      menuInMemory = new DropDownMenuButton();
      menuInMemory.setText(WorkflowEditorLrb.get("INMEMORY_TABLE_ALL_MENU"));
      menuParallel = new DropDownMenuButton();
      menuParallel.setText(WorkflowEditorLrb.get("PARALLEL_TABLE_ALL_MENU"));
      
  	  // The in-memory menu's enabled state is set at the end of initUI, after its selection
  	  // listener is registered.
  	  menuParallel.setEnabled(editable);
  	
      final DropDownMenuButton preferenceDropMenu  = new DropDownMenuButton();
      preferenceDropMenu.setEnabled(editable);
      
      preferenceDropMenu.setIcon(OracleIcons.getIcon("action.png"));
      preferenceDropMenu.setToolTipText(WorkflowEditorLrb.get("PERFORMANCE_NODE_PREFERENCES"));
      // Popup entries are created each time the button is pressed and removed when it is released,
      // so entries do not pile up across openings.
      preferenceDropMenu.addItemListener(new ItemListener() {
          public void itemStateChanged(ItemEvent e) {
              if (e.getStateChange() == ItemEvent.SELECTED) {
                  preferenceDropMenu.addPopupItem(new AbstractAction(WorkflowEditorLrb.get("PARALLEL_PREFERENCE_LAUNCH")) {
                      public void actionPerformed(ActionEvent e) {
                          // Launch the preference view
                          String[] path =
                              new String[] { PreferencesLrb.get("DATA_MINER_PREFERENCES_KEY"), PreferencesLrb.get("NODE_SETTINGS_PREFERENCES_KEY"),
                                  PreferencesLrb.get("PERFORMANCE_QUERY_PREFERENCES_KEY") };
                          // Opens the IDE settings dialog directly at the performance page named
                          // by this three-level key path.
                          Ide.getSettings().showDialog(Ide.getMainWindow(), path);
                      }
                  });
                  
                  preferenceDropMenu.addPopupItem(new AbstractAction(WorkflowEditorLrb.get("PARALLEL_APPLY_DEFAULT_PREFERENCES")) {
                      public void actionPerformed(ActionEvent e) {
                          // Overwrites the current rows with the stored preference defaults for
                          // each node type.
                          initNonPreferenceTableDefault();
                      }
                  });
                  
                  
              } else if (e.getStateChange() == ItemEvent.DESELECTED) {
                  preferenceDropMenu.removeAllPopupItems();
              }
          }
      });

      // Its enabled state also tracks the selection: the listeners below disable it whenever no
      // row is selected.
      final JButton performanceSettingBtn = new JButton();
      performanceSettingBtn.setEnabled(editable);
      performanceSettingBtn.setToolTipText(WorkflowEditorLrb.get("PERFORMANCE_SETTING"));
      performanceSettingBtn.setIcon(OracleIcons.getIcon("edit.png"));
      performanceSettingBtn.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
              launchEdit();
          }
      });
           
      // The preference panel shows only the two menus and the edit button; the editor also gets
      // the preference drop-down, placed first together with the edit button.
      if (isPreferencePanel) {
        	getInnerTable().addControlBarComponents(menuParallel, emptyLabel, menuInMemory, performanceSettingBtn);
      } else {
            getInnerTable().addControlBarComponents(performanceSettingBtn, preferenceDropMenu);
        	getInnerTable().addControlBarComponents(menuParallel, emptyLabel, menuInMemory);
      }
      
      // Table columns exist only after this call, so the column lookups and renderer setup below
      // must follow it.
      initTable(isPreferencePanel);
              
      // Reflects any selection present once the table is built; after this the selection listeners
      // keep the button in step.
      if (getTable().getSelectedRowCount() < 1) {
          performanceSettingBtn.setEnabled(false);
      } else {
          performanceSettingBtn.setEnabled(true);
      }
      // Both checkbox columns are capped at 150 pixels; the variable is reused for the in-memory
      // column.
      TableColumn inMemOnColumn =  getTable().getColumnModel().getColumn(get_parallel_on_idx());
      inMemOnColumn.setMaxWidth(150);
      inMemOnColumn =  getTable().getColumnModel().getColumn(get_in_mem_on_idx());
      inMemOnColumn.setMaxWidth(150);

      // A read-only workflow disables the whole table, which blocks checkbox edits even though the
      // model reports those cells editable.
      getTable().setEnabled(editable);
      final boolean isEditable = editable;

      // The "rowSorter" property changes whenever setRowSorter is called, including the call at
      // the end of initUI; an empty table then disables every control, otherwise the menus follow
      // editability and the edit button also needs a selection.
      getTable().addPropertyChangeListener(new PropertyChangeListener() {
          public void propertyChange(PropertyChangeEvent e) {
              if ("rowSorter".equals(e.getPropertyName())) {
                  if (getTable().getRowCount() <= 0) {
                      // Disable
                      menuInMemory.setEnabled(false);
                      menuParallel.setEnabled(false);
                      performanceSettingBtn.setEnabled(false);
                      preferenceDropMenu.setEnabled(false);
                  } else {
                      // Enable
                      menuInMemory.setEnabled(isEditable);
                      menuParallel.setEnabled(isEditable);
                      preferenceDropMenu.setEnabled(isEditable);
                      
                      if (getTable().getSelectedRowCount() <= 0) {
                          performanceSettingBtn.setEnabled(false);
                      } else {
                          performanceSettingBtn.setEnabled(true);
                      }
                  }
              }
          }
      });

      // Keeps the edit button enabled exactly while at least one row is selected.
      getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener() {
          public void valueChanged(ListSelectionEvent e) {
              if ((getTable().getSelectedRowCount() > 0)) {
                  performanceSettingBtn.setEnabled(true);
              } else {
                  performanceSettingBtn.setEnabled(false);
              }
          }
      });
      
      // A double-click opens the same editor as the edit button.
      getTable().addMouseListener(new MouseAdapter() {
          public void mouseClicked(MouseEvent e) {
              if (e.getClickCount() == 2) {
                  launchEdit();
              }
          }
      });

      // The renderer receives the editability flag; it is installed on the in-memory column only,
      // whose cells may be Boolean or the empty-string marker.
      getTable().getColumnModel().getColumn(get_in_mem_on_idx()).setCellRenderer(new PerformanceOptionsCellRender(editable));
   
      // One listener routine serves both menus; it tells them apart by comparing with
      // menuParallel.
      setupMenus(menuParallel);
      setupMenus(menuInMemory);
      // Disables the in-memory menu while the selection contains an excluded row, e.g. rows
      // holding true and "" disable it; adjusting events are skipped so the scan runs once per
      // completed selection change.
      getTable().getSelectionModel().addListSelectionListener(
    		  new ListSelectionListener()
    		  {
            	  public void valueChanged(ListSelectionEvent e) {
            		  if (e.getValueIsAdjusting()) return;
            		  boolean enable = true;
                      int[] selectRows = getTable().getSelectedRows();
                      for (int i = 0; i < selectRows.length; i++) {
                          Object value = getTable().getValueAt(selectRows[i],get_in_mem_on_idx());
                          if ((value instanceof String) && (value.toString().isEmpty())) {
                        	  enable = false;
                        	  break;
                          }
                      }
            		  menuInMemory.setEnabled(enable);
            	  }
    		  }
    		  );
      
      // A fresh sorter over the current model; the two flag columns get ToStringComparator because
      // their cells can mix Boolean values with the empty-string marker.
      TableRowSorter sorter = new TableRowSorter(getTable().getModel());
      getTable().setRowSorter(sorter);
      // Comparators are registered by model column index, which TableRowSorter expects.
      sorter.setComparator(get_in_mem_on_idx(), ToStringComparator.getComparator());
      sorter.setComparator(get_parallel_on_idx(), ToStringComparator.getComparator());
      
      // Set last, after all listeners are attached; later selection and sorter events can change
      // it again.
      menuInMemory.setEnabled(editable);
    }
    
    /**
     * Initializes the table from the preferences.
     *
     */
    protected void initPreferenceTable() {        
        // Builds one row per node type in the type-name map: display name, parallel flag, degree,
        // then the in-memory flag and settings cells.
        Vector              tableData         = new Vector();
        
        int                 nbDataRows                  = 0;
        int                 nbActiveParallelRows        = 0;
        int                 nbNonExcludedParallelRows   = 0;
        int                 nbActiveInMemoryRows        = 0;
        int                 nbNonExcludedInMemoryRows   = 0;
        
        // Keys are node type references, used both as preference keys and as exclusion keys;
        // values are the display names shown in the first column.
        Map nodeTypeNameMap = MetaDataHelper.getNodeTypeNameMap();
        Iterator iter       = nodeTypeNameMap.entrySet().iterator();
        
        while (iter.hasNext()) {
            Vector              rowData     = new Vector();
            Map.Entry           entry       = (Map.Entry) iter.next();
            String              nodeRef     = (String) entry.getKey();
            String              nodeType    = nodeRef;
            boolean             isExcluded  = excludedNodesParallel.containsKey(nodeType);          
            boolean             isExcludedInMemory  = excludedInMemory.containsKey(nodeType);          

            // These counters count the rows excluded from one mode only; types excluded from both
            // are skipped below and have no row. The model's totals are nbDataRows minus each
            // counter.
            if (isExcluded == true && isExcludedInMemory == false)  {
                ++nbNonExcludedParallelRows;
            }
            
            if (isExcludedInMemory == true && isExcluded == false)  {
                ++nbNonExcludedInMemoryRows;
            }
            
            // if type is excluded for both execution mode, continue with next row
            if ((isExcluded == true) && (isExcludedInMemory == true)) {
            	continue;
            }
             
            rowData.add(entry.getValue());
            
            // A null flag falls to unchecked below and a null degree to "System Determined".
            String isParallelEnabled    = IMPQPreferences.getProperty(nodeRef, ParallelQueryPreferences.PROPERTY.IS_PARALLEL);
            String degree               = IMPQPreferences.getProperty(nodeRef, ParallelQueryPreferences.PROPERTY.VALUE);
            
            // Parallel Columns
                	
            // if isParallel is set to true, state that this node is to be executed in parallel   
            if (("true".equals(isParallelEnabled)) || ("TRUE".equals(isParallelEnabled))) {
                // Only the exact spellings true and TRUE count as enabled; any other text, such as
                // True, shows unchecked.
                ++nbActiveParallelRows;
                rowData.add(Boolean.valueOf(true));
            } else {
                rowData.add(Boolean.valueOf(false));
            }
            
            // if degree of parallelism is not specified, state that it is 'system determined'.
            if (degree != null) {
                rowData.add(degree);
            } else {
                // This literal is also the marker doWork and the dialog OK handler compare
                // against, so the text must match.
                rowData.add("System Determined");
            }   
            
            // In Memory Columns
            nbActiveInMemoryRows += addInMemoryPreferenceRowValues(rowData,nodeRef,isExcludedInMemory);
            
            // add this row
            tableData.add(rowData);
            // Counter example: 10 types with 2 excluded only from parallel, 1 only from in-memory
            // and 1 from both give 9 rows, a parallel total of 9 - 2 = 7 and an in-memory total of
            // 9 - 1 = 8.
            ++nbDataRows;
        }
        
        // set the table model
        getInnerTable().setup(new InMemoryParallelTableModel(tableData, columnNamesPreferences, nbDataRows - nbNonExcludedParallelRows, nbActiveParallelRows, nbDataRows - nbNonExcludedInMemoryRows, nbActiveInMemoryRows), null, new String[] { NODE_TYPE_COLUMN }, 0);
        // Sorts by the first column ascending once the new model is installed.
        getInnerTable().getTable().setSortColumn(0, true);
        updateToolBarTitle(nbActiveParallelRows, nbDataRows - nbNonExcludedParallelRows, nbActiveInMemoryRows, nbDataRows - nbNonExcludedInMemoryRows);
        updateSelection();
    }

    @Override
    protected void initNonPreferenceTableDefault() {
        // Re-applies stored preferences to the rows already shown: the parent overload fills the
        // parallel cells, the in-memory helper the others, and each returns its active count for
        // the title.
        int nbRows = getTable().getRowCount();
        
        // Falls back to the default preference instance when the panel was not entered through
        // onEntry.
        if (IMPQPreferences == null) {
            IMPQPreferences = InMemoryParallelPreferences.getInstance();
        }
        // The totals are the model's, which leave out the rows excluded from each mode.
        InMemoryParallelTableModel tableModel = (InMemoryParallelTableModel) getTable().getModel();
        // Arguments are evaluated left to right, so parallel cells are rewritten before in-memory
        // cells; the totals come from the model because exclusions do not change.
        updateToolBarTitle(initNonPreferenceTableDefault(nbRows, IMPQPreferences), tableModel.totalParallelRows,
        		initInMemoryNonPreferenceTableDefault(nbRows, IMPQPreferences), tableModel.totalInMemoryRows);
    }
    
    /**
     * Rows are matched to node types by reversing the type-name map, so each displayed type text
     * must map back to exactly one node reference.
     */
    protected int initInMemoryNonPreferenceTableDefault(int nbRows, InMemoryParallelPreferences inmemoryParallelQueryPreferences) {

    	int nbActiveRows = 0;
    	int isInMemoryColIdx = get_in_mem_on_idx();
    	
    	String isInMemoryString, prioryLevelString, compressionString;
    	
        TableModel model = getTable().getModel();
         
        Map nodeTypeNames = reverseMap(MetaDataHelper.getNodeTypeNameMap());
        String displayedTypeValue = null;
        String nodeRef = null;
        
        for (int i = 0; i < nbRows; i++) {

            // get the node type
            displayedTypeValue = (String) model.getValueAt(i, get_type_idx());
            nodeRef = (String) nodeTypeNames.get(displayedTypeValue);

            // get the inmemory preferences
            isInMemoryString = inmemoryParallelQueryPreferences.getProperty(nodeRef, InMemoryParallelPreferences.PROPERTY_INMEMORY.IS_IN_MEMORY);
            
            // An empty stored flag marks a type excluded when the preferences were saved. Such
            // rows, and excluded types with no stored flag yet, get the empty-string marker in
            // both cells.
            if (!"".equals(isInMemoryString) && !excludedInMemory.containsKey(nodeRef)) {
                // Fill inmemory columns
                if (Boolean.parseBoolean(isInMemoryString)) {
                    // A stored flag that is null but not excluded also reaches this branch;
                    // Boolean.parseBoolean(null) is false, so the row shows unchecked with default
                    // settings text, while "true" in any case shows checked.
                    model.setValueAt(Boolean.TRUE, i, isInMemoryColIdx);
                    ++nbActiveRows;
                } else {
                    model.setValueAt(Boolean.FALSE, i, isInMemoryColIdx);
                }

                // Missing or empty stored values fall back to the display-text defaults, since
                // preferences hold display text rather than machine values.
                compressionString = inmemoryParallelQueryPreferences.getProperty(nodeRef, InMemoryParallelPreferences.PROPERTY_INMEMORY.COMPRESSION);
                if(compressionString == null || compressionString.isEmpty()) {
                	compressionString =  MetaDataHelper.defaultInMmemoryCompressionHuman();
                }
                prioryLevelString = inmemoryParallelQueryPreferences.getProperty(nodeRef, InMemoryParallelPreferences.PROPERTY_INMEMORY.PRIORITY);
                if(prioryLevelString == null || prioryLevelString.isEmpty()) {
                	prioryLevelString =  MetaDataHelper.defaultInMmemoryPriorityHuman();
                }
                
                // Settings text is "compression, priority"; savePreferences, initPanel and doWork
                // split it on the comma and trim the second part, so this separator must stay in
                // step with them.
                StringBuilder sb = new StringBuilder(compressionString);
                sb.append(", ");
                sb.append(prioryLevelString);
                model.setValueAt(sb.toString(), i, get_in_mem_settings_idx());
                
            } else {
            	// if inMemory is empty, don't fill inMemory settings column
                model.setValueAt("", i, isInMemoryColIdx);         
                // Overwriting a Boolean here goes through the model's setValueAt, which adjusts
                // its active counter; the title is afterwards replaced by the counts returned from
                // this pass.
                model.setValueAt("", i, get_in_mem_settings_idx());         
            }
        }
        return nbActiveRows;
    }

    @Override
    protected void initNonPreferenceTable() {

    	// model is the parent's workflow model; its objects include nodes and links, and only
    	// nodes become rows.
    	Enumeration nodes                   = model.getObjects();
        Vector tableData                    = new Vector();
        AbstractNode node                   = null;
        Object object                       = null;
        NodeType nodeType                   = null;                
        int nbDataRows                      = 0;
        int nbActiveParallelRows            = 0;
        int nbNonExcludedParallelRows       = 0;
        int nbActiveInMemoryRows            = 0;  
        int nbNonExcludedInMemoryRows       = 0;
        Map nodeTypeNameMap                 = MetaDataHelper.getNodeTypeNameMap();
        String modelClassName;
        // metadata maps each node name to its node and is rebuilt on every load; doWork finds a
        // row's node through the name cell, and a later node with the same name replaces an
        // earlier one.
        metadata                            = new HashMap(); // reset metadata
        
        while (nodes.hasMoreElements()) { 
            object = nodes.nextElement();
            
            if (object instanceof GeneralLink) { // not interested in links
                continue;
            }
            node        = (AbstractNode) object;
            nodeType    = node.getData();
            
            Vector rowData          = new Vector();
            modelClassName          = nodeType.getClass().getName();
            // Exclusion here is keyed by the class name of the node's data object, so both
            // exclusion maps must use model class names as keys.
            boolean isExcluded      = excludedNodesParallel.containsKey(modelClassName);
            boolean isExcludedInMemory  = excludedInMemory.containsKey(modelClassName);          

            // Same counter rules as initPreferenceTable: a type excluded from one mode still gets
            // a row, one excluded from both gets none.
            if (isExcluded == true && isExcludedInMemory == false)  {
                ++nbNonExcludedParallelRows;
            }

            if (isExcludedInMemory == true && isExcluded == false)  {
                ++nbNonExcludedInMemoryRows;
            }

            // if type is excluded for both execution mode, continue with next row
            if ((isExcluded == true) && (isExcludedInMemory == true)) {
            	continue;
            }
            
            // keep the node (not the node data) for querying/setting parallel and inmemory settings
            metadata.put(nodeType.getName(), node);
                      
            // Column parallel settings    
            nbActiveParallelRows += addParallelRowValues(rowData, nodeType,nodeTypeNameMap);
            // Column Inmemory settings    
            nbActiveInMemoryRows += addInMemoryRowValues(rowData, nodeType);

        	// The parallel cells are added before the in-memory cells, matching the column order
        	// of columnNamesEditor.
        	tableData.add(rowData);
            ++nbDataRows;
        }
        
        // set the table model
        getInnerTable().setup(new InMemoryParallelTableModel(tableData, columnNamesEditor, nbDataRows - nbNonExcludedParallelRows, nbActiveParallelRows, nbDataRows - nbNonExcludedInMemoryRows, nbActiveInMemoryRows), null, new String[] { NAME_COLUMN, TYPE_COLUMN }, 0);
        getInnerTable().getTable().setSortColumn(0, true);
        // The title starts from the counts gathered in this pass; from then on the model keeps it
        // current.
        updateToolBarTitle(nbActiveParallelRows, nbDataRows - nbNonExcludedParallelRows, nbActiveInMemoryRows, nbDataRows - nbNonExcludedInMemoryRows);
        updateSelection();
    }

    /**
     * This method adds the Inmemory cells of a node to a table row
     *
     * @param rowData the row values
     * @param nodeType node type information.
     */
    protected int addInMemoryRowValues(Vector<Object> rowData, NodeType nodeType) {

    	// if type is excluded from Inmemory
        if (null != excludedInMemory.get(nodeType.getClass().getName())) {
        	// add empty cells in order to avoid of setting default values
        	rowData.add("");
        	rowData.add("");
        	// Returning 0 keeps excluded rows out of the active count; the two empty strings mark
        	// the row so that isCellEditable refuses the checkbox, the in-memory menu is disabled
        	// while it is selected and launchEdit hands it to the parent.
        	return 0;
        }
        int nbActiveRows = 0;
    	
      
        // A node without an in-memory object yet shows unchecked with the default compression and
        // priority text.
        if (null == nodeType.getInMemoryColumnar()) {
        	//add default settings for inMemory columnar
        	rowData.add(Boolean.valueOf(false));
            StringBuilder sb = new StringBuilder(MetaDataHelper.defaultInMmemoryCompressionHuman());
            sb.append(", ");
            sb.append(MetaDataHelper.defaultInMmemoryPriorityHuman());
        	rowData.add(sb.toString());
        	
        } else {
            // if node is "inMemory", add the row in the table model.
            if (nodeType.getInMemoryColumnar().isEnable()) {
                // Only an enabled in-memory object counts toward the active total.
                ++nbActiveRows;
                rowData.add(Boolean.valueOf(true));
            } else {
                rowData.add(Boolean.valueOf(false));
            }
    	                
            // if node is "inMemoryColumnar" and compression methode setting isn't null, add it the table model
            String compressionMethode = null == nodeType.getInMemoryColumnar().getCompressionMethod()? MetaDataHelper.defaultInMmemoryCompressionMachine(): nodeType.getInMemoryColumnar().getCompressionMethod();

            // Node values are machine text; nulls fall back to the machine defaults, and both are
            // converted to display text before going into the cell.
            String priorityLevel = null == nodeType.getInMemoryColumnar().getPriorityLevel()? MetaDataHelper.defaultInMmemoryPriorityMachine(): nodeType.getInMemoryColumnar().getPriorityLevel();
            // if node is "inMemoryColumnar" and priority level setting isn't null, add it the table model
            
            StringBuilder sb = new StringBuilder(MetaDataHelper.inMmemoryCompressionCovertToHuman(compressionMethode));
            // An empty machine priority leaves the cell with compression only, e.g. "X" instead of
            // "X, Y"; readers then find one piece after splitting and use the default priority.
            if(!priorityLevel.isEmpty()) {
                sb.append(", ");
                sb.append(MetaDataHelper.inMmemoryPriorityCovertToHuman(priorityLevel));
            }
            
      	    rowData.add(sb.toString());
        }
        return nbActiveRows;
    }
    
    /**
     * This method adds the Inmemory cells of a node type preference to a table row
     *
     * @param rowData the row values
     * @param nodeRef the node type
     * @param isExcluded whether the node type is excluded from Inmemory
     */
    protected int addInMemoryPreferenceRowValues(Vector<Object> rowData, String nodeRef, boolean isExcluded) {

    	// if type is excluded from Inmemory
        if (isExcluded) {
        	// add empty cells in order to avoid of setting default values
        	rowData.add("");
        	rowData.add("");
        	return 0;
        }
        int nbActiveRows = 0;

        // Preference rows use the stored display text directly, unlike node rows, because
        // savePreferences stores the split display pieces.
        String isInMemoryString = IMPQPreferences.getProperty(nodeRef, InMemoryParallelPreferences.PROPERTY_INMEMORY.IS_IN_MEMORY);
        
        // No stored flag means the type has not been saved yet: unchecked with the default
        // settings text.
        if (null ==isInMemoryString) {
        	//add default settings for inMemory columnar
        	rowData.add(Boolean.valueOf(false));
            StringBuilder sb = new StringBuilder(MetaDataHelper.defaultInMmemoryCompressionHuman());
            sb.append(", ");
            sb.append(MetaDataHelper.defaultInMmemoryPriorityHuman());
        	rowData.add(sb.toString());
        }
        else
        {
            // if node is "inMemory", add the row in the table model.
            if (0 == isInMemoryString.compareToIgnoreCase("TRUE")) {
                // The flag is compared ignoring case, so "True" counts here, unlike the parallel
                // flag in initPreferenceTable.
                ++nbActiveRows;
                rowData.add(Boolean.valueOf(true));
            } else {
                rowData.add(Boolean.valueOf(false));
            }
            
            // if node is "inMemoryColumnar" and compression methode setting isn't null, add it the table model
            String compressionMethode = IMPQPreferences.getProperty(nodeRef, InMemoryParallelPreferences.PROPERTY_INMEMORY.COMPRESSION);
            
            // if node is "inMemoryColumnar" and priority level setting isn't null, add it the table model
            String priority = IMPQPreferences.getProperty(nodeRef, InMemoryParallelPreferences.PROPERTY_INMEMORY.PRIORITY);
            
            // Null stored values fall back to the display defaults; an empty stored priority
            // leaves the cell with compression only.
            String compressMethodForPreference = null== compressionMethode? MetaDataHelper.defaultInMmemoryCompressionHuman(): compressionMethode; 
            String priortyLevelForPreference = null == priority ? MetaDataHelper.defaultInMmemoryPriorityHuman(): priority;
            
            
            StringBuilder sb = new StringBuilder(compressMethodForPreference);
            if(!priortyLevelForPreference.isEmpty()) {
                sb.append(", ");
                sb.append(priortyLevelForPreference);
            }
            
      	    rowData.add(sb.toString());
        }
        return nbActiveRows;
    }
    
    /**
     * This method updates the title of the table with the parallel and Inmemory summary.
     * 
     * @param nbActivePerformanceNodes Number of active parallel nodes
     * @param nbPerformanceNode Total Number of parallel nodes
     * @param nbActiveInMemoryNodes Number of active inmemory nodes
     * @param nbInMemoryNode Total Number of inmemory nodes
     */
    public void updateToolBarTitle(int nbActivePerformanceNodes, int nbPerformanceNode, int nbActiveInMemoryNodes, int nbInMemoryNode) {
    	// The localized pattern receives four arguments in this order: active parallel, total
    	// parallel, active in-memory, total in-memory.
    	getInnerTable().setTitle(MessageFormat.format(WorkflowEditorLrb.get("WORKFLOW_PERFORMANCE_TITLE_BAR"), 
                nbActivePerformanceNodes, nbPerformanceNode, nbActiveInMemoryNodes, nbInMemoryNode));    	
    }
    
    
    public void onExit(TraversableContext traversablecontext) throws TraversalException {
    	// Writes both column groups into the panel's preference store each time the page is left.
    	savePreferences(IMPQPreferences);
    }
    
    /**
     * Saves the new performance configuration into the preference
     * 
     * @param preferences 
     */
    public void savePreferences(ParallelQueryPreferences preferences)
    {
    	// The parent stores the parallel columns into the given preferences; the in-memory loop
    	// below always writes to IMPQPreferences, which onExit passes in as the same object.
    	super.savePreferences(preferences);
      
    	// Reads the model directly, so rows are visited in model order, independent of sorting.
    	int nbRows = getTable().getModel().getRowCount();        
        String displayedTypeValue = null;
        String nodeRef            = null;
        Map nodeTypeNames         = reverseMap(MetaDataHelper.getNodeTypeNameMap());
        String inMemory, settings, compressMethod, priortyLevel;

        // Every row is written, excluded ones included, keyed by the node reference found through
        // the reversed type-name map.
        for (int i = 0; i < nbRows; i++) {
            // get the node type
            displayedTypeValue = getTable().getModel().getValueAt(i, get_node_type_idx()).toString();
            // String.valueOf turns a Boolean into "true" or "false" and keeps the empty-string
            // marker, which initInMemoryNonPreferenceTableDefault later reads back as excluded.
            inMemory =  String.valueOf(getTable().getModel().getValueAt(i, get_in_mem_on_idx()));
            settings = getTable().getModel().getValueAt(i, get_in_mem_settings_idx()).toString();
        	nodeRef = (String) nodeTypeNames.get(displayedTypeValue);
        	String[] splits = null;
        	if(settings == null && settings.isEmpty()) {
            	splits = new String[2];
        		splits[0] = MetaDataHelper.defaultInMmemoryCompressionMachine();
        		splits[1] = "";
        	}
        	else {
        	    // Splitting "X, Y" on the comma gives "X" and " Y"; the second piece is trimmed
        	    // below while the first is kept as split.
        	    splits = settings.split(",");
        	}
        	// An excluded row's cell is "", whose split yields one empty piece, so compression and
        	// priority both get the display defaults.
        	compressMethod = splits != null && splits[0] !=null && !splits[0].isEmpty()? splits[0]:MetaDataHelper.defaultInMmemoryCompressionHuman();
        	// Without a second piece the priority falls back to the display default rather than an
        	// empty string.
        	priortyLevel = splits != null &&  splits.length > 1 ? splits[1].trim():MetaDataHelper.defaultInMmemoryPriorityHuman();
        	IMPQPreferences.setProperty(nodeRef, InMemoryParallelPreferences.PROPERTY_INMEMORY.IS_IN_MEMORY, inMemory);
        	IMPQPreferences.setProperty(nodeRef, InMemoryParallelPreferences.PROPERTY_INMEMORY.COMPRESSION, compressMethod);
        	IMPQPreferences.setProperty(nodeRef, InMemoryParallelPreferences.PROPERTY_INMEMORY.PRIORITY, priortyLevel);
        }
    }

    /**
     * Launch the edition of the performance settings
     *
     */
    protected void launchEdit() {
    	// If any selected row carries the excluded marker, the combined dialog is skipped and the
    	// parent's launchEdit handles the selection instead.
    	boolean isFillInMemorSettingsAtColumn = false;
    	int[] selectRows = getTable().getSelectedRows();
        for (int i = 0; i < selectRows.length; i++) {
            Object value = getTable().getValueAt(selectRows[i],get_in_mem_on_idx());
            if ((value instanceof String) && (value.toString().isEmpty())) {
            	isFillInMemorSettingsAtColumn = true;
        		break;
            }
        }
        if(isFillInMemorSettingsAtColumn) {
            super.launchEdit();
        	return;
        }
        
        String dialogTitle = WorkflowEditorLrb.get("NODE_PERFORMANCE_DIALOG_TITLE");
        // initPanel loads the current parallel and in-memory values into the dialog before it is
        // shown.
        final ViewDataPerformancePanel viewPanel = new ViewDataPerformancePanel(dialogTitle);
        initPanel(viewPanel);
        
        // Launch the Dialog
        DialogHelper dh = new DialogHelper(viewPanel);
        dh.setDialogOkExecutor(new DialogOkExecutor()
        {
			// On OK the dialog values go to the rows selected at that moment, parallel flag and
			// degree first, then in-memory flag and settings; each write passes through the model,
			// which keeps the title counts current.
			public void onOK() throws DialogExecutionException {
                setParallelEnable(viewPanel.isParallelEnable());
                if (viewPanel.isSystemDetermined()) {
                    // Stored as the literal that doWork maps to a system-determined degree.
                    setDegreeValue("System Determined");
                } else {
                    setDegreeValue(viewPanel.getDegreeValue());
                }
                setInMemoryValues(viewPanel.isInMemoryEnable());
                // Writes "compression, priority" to every selected row; no excluded row can be
                // among them, since launchEdit diverted such selections.
                setInMemorySettings(viewPanel.getCompressionMethod(), viewPanel.getPriorityLevel());
			}
        });
        dh.showAsDialog(this);
    }

    /**
     * Initialize the panel
     *
     * @param d
     */
    private void initPanel(ViewPerformanceDataProvider d) {
        // The parent fills the parallel part of the dialog; only the in-memory part is decided
        // here.
        initParallelPanel(d);
		// Any count other than one, zero included, takes the comparison path; with no selected
		// rows the loop does nothing and the first values stay null.
		if (getTable().getSelectedRowCount() != 1) {
			// If selection is different of one => Check all selected node inmemory settings are identical (inmemory on, compression method and priority) 
			boolean allNodesAreIdentical = true;
			String firstNodeInMemorySettings = null;
			String firstNodeInMemorySettingsT2 = null;
			int[] selectRows = getTable().getSelectedRows();
	        for (int i = 0; i < selectRows.length; i++) {
	            // Both cells are compared as text, so a Boolean true and the string "true" would
	            // count as equal.
	            String valueInMemorySettings = getTable().getValueAt(selectRows[i],get_in_mem_on_idx()).toString();
	            String valueInMemorySettingsT2 = getTable().getValueAt(selectRows[i],get_in_mem_settings_idx()).toString();
	            	            
	            // The first row seeds both reference values; every later row must match both, or
	            // the scan stops with allNodesAreIdentical false.
	            if ((firstNodeInMemorySettings == null) && (firstNodeInMemorySettingsT2 == null)) {
	            	firstNodeInMemorySettings = valueInMemorySettings;
	            	firstNodeInMemorySettingsT2 = valueInMemorySettingsT2;	   
	            } else {
	            	if ( (!firstNodeInMemorySettings.equals(valueInMemorySettings)) 
	            			|| (!firstNodeInMemorySettingsT2.equals(valueInMemorySettingsT2))) {
	            		allNodesAreIdentical = false;
	            		break;
	            	}
	            }
			}
	        if (allNodesAreIdentical) {
	        	// If true => View Panel must show settings of first selected node.
	        	if (Boolean.parseBoolean(firstNodeInMemorySettings)) {
	        		// Identical selections show the shared values: the flag text parsed as a
	        		// boolean, then the settings split into compression and trimmed priority.
	        		d.setInMemoryEnable(true);
	        	} else {
	        		d.setInMemoryEnable(false);
	        	}
	        			     
			    String[] splits = null;
	        	if(StringUtils.isEmpty(firstNodeInMemorySettingsT2)) {
	            	splits = new String[2];
	        		splits[0] = MetaDataHelper.defaultInMmemoryCompressionMachine();
	    		    splits[1] = "";
	        	}
	        	else {
	        	    splits = firstNodeInMemorySettingsT2.split(",");
	        	}
	        	d.setInMemoryValues(splits != null && splits[0] != null && !splits[0].isEmpty() ? splits[0]:MetaDataHelper.defaultInMmemoryCompressionHuman(), 
	        			splits != null && splits.length > 1 ? splits[1].trim():MetaDataHelper.defaultInMmemoryPriorityHuman());
	        } else {
	        	// If false => Set to default settings
	        	d.setInMemoryEnable(true);
	        	// Differing selections open with in-memory on and the dialog's own default
	        	// settings.
	        	d.setInMemoryDefaults();
	        }
		} else {
	    	// A single selection shows that row's values; an excluded row never gets here because
	    	// launchEdit, the only caller, hands it to the parent first.
	    	int selectRow = getTable().getSelectedRow();
        	// If selection contains only one node => View Panel must show settings of selected node.
        	
		    String value2 = getTable().getValueAt(selectRow, get_in_mem_on_idx()).toString();
        	if (Boolean.parseBoolean(value2)) {
        		d.setInMemoryEnable(true);
        	} else {
        		d.setInMemoryEnable(false);
        	}
		    value2 = getTable().getValueAt(selectRow,get_in_mem_settings_idx()).toString();
		    String[] splits = null;
        	if(value2 == null && value2.isEmpty()) {
            	splits = new String[2];
        		splits[0] = MetaDataHelper.defaultInMmemoryCompressionMachine();
        		splits[1] = "";
        	}
        	else {
        	    splits = value2.split(",");
        	}
        	// Splitting works as in the multi-row case: an empty first piece uses the default
        	// compression text and a missing second piece the default priority.
        	d.setInMemoryValues(splits != null && splits[0] != null && !splits[0].isEmpty() ? splits[0]:MetaDataHelper.defaultInMmemoryCompressionHuman(), 
        			splits != null && splits.length > 1 ? splits[1].trim():MetaDataHelper.defaultInMmemoryPriorityHuman());
        }
    }
        
    /**
     * Set the inMemory state to enable for the selected rows.
     * @param enable "true" to enable, "false" to diable
     */
    public void setInMemoryValues(boolean enable) {
    	// Applies to the rows selected now, as view indices passed to the table.
    	setInMemoryValues(enable, getTable().getSelectedRows());
    }
    
    /**
     * Set the inMemory state to enable for all rows
     * @param enable "true" to enable, "false" to disable
     */
    public void setAllInMemoryValues(boolean enable) {
    	// null selects the all-rows path, which changes only Boolean cells and so leaves excluded
    	// rows marked.
    	setInMemoryValues(enable, null);
    }
    
    /**
     * Set the desired inmemory settings for the selected rows
     * @param compresssMethod compression method
     * @param priorityLevel priority level
     */
    public void setInMemorySettings(String compresssMethod, String priorityLevel) {
    	setInMemorySettings(compresssMethod, priorityLevel, getTable().getSelectedRows());
    }
    
    /**
     * Set the desired inmemory settings
     * @param compresssMethod compression method
     * @param priorityLevel priority level
     * @param selectedRows selected rows (if null, all rows will be set)
     */
    protected void setInMemorySettings(String compresssMethod, String priorityLevel, int[] selectedRows) {
    	// Format inmemory settings
    	StringBuilder sb = new StringBuilder(compresssMethod);
        // The same "compression, priority" format the table loaders produce, built once for every
        // target row.
        sb.append(", ");
        sb.append(priorityLevel);
        
        if (selectedRows != null) 
        {
        	for (int cpt = 0; cpt < selectedRows.length; cpt++) {
        		getTable().setValueAt(sb.toString(), selectedRows[cpt], get_in_mem_settings_idx());
        	}
        } 
        else 
        {
        	// With null rows every row is written, excluded ones included.
        	int nbRows = getTable().getModel().getRowCount();
        	for (int i = 0; i < nbRows; ++i)
        	{
        		getTable().setValueAt(sb.toString(), i, get_in_mem_settings_idx());
        	}
        }
    }
    /**
     * Set the inMemory state to enable for the given rows (when null or empty consider all rows that are not excluded).
     * @param enable "true" to enable, "false" to diable
     * @param rows selected rows (when null or empty consider all rows)
     */
    protected void setInMemoryValues(boolean enable, int[] rows) 
    {
        // null and empty arrays both mean all rows; there only Boolean cells change, so the ""
        // marker of excluded rows survives.
        if ((rows == null) || (rows.length == 0)) {
            int nbRows = getTable().getModel().getRowCount();
            
            // get All Rows
            for (int i = 0; i < nbRows; ++i) 
            {
                // first set value
            	if (getTable().getValueAt(i, get_in_mem_on_idx()) instanceof Boolean)
            	{
            		getTable().setValueAt(Boolean.valueOf(enable), i, get_in_mem_on_idx());            		
            	}
            }
        } else {
        	// if rows exist, set value
            for (int cpt = 0; cpt < rows.length; cpt++) {
                // Listed rows are written without the Boolean check; the initUI selection listener
                // disables the in-memory menu while an excluded row is selected, and launchEdit
                // diverts such selections to the parent.
                getTable().setValueAt(Boolean.valueOf(enable), rows[cpt], get_in_mem_on_idx());
            }
        }
    }
    
    /**
     * Set the parallel to enable for the given rows (when null consider all rows).
     * @param enable "true" to enable, "false" to diable
     * @param rows selected rows (when null consider all rows)
     */
    protected void setParallelValues(boolean enable, int[] rows) {
        // Unlike the in-memory variant, an empty array writes nothing; only null means all rows,
        // and parallel cells are written without any type check.
        if (rows == null) {
            int nbRows = getTable().getModel().getRowCount();
            
            // get all rows
            for (int i = 0; i < nbRows; ++i) {
                // first set value
                getTable().setValueAt(Boolean.valueOf(enable), i, get_parallel_on_idx());
            }
        } else {
            // if rows exist, set value
            for (int cpt = 0; cpt < rows.length; cpt++) {
                getTable().setValueAt(Boolean.valueOf(enable), rows[cpt], get_parallel_on_idx());
            }
        }
    }

    
    /**
     * Populate the given menu with parallel/column options
     *
     * @param menu
     */
    private void setupMenus(DropDownMenuButton menu) {
        // On each opening the popup is rebuilt for the current selection; on closing its items are
        // removed.
        menu.addItemListener(new ItemListener() {
            public void itemStateChanged(final ItemEvent e) {
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    // Scans the selection to decide which of Enable and Disable apply: one checked
                    // and one unchecked row enable both, and an empty selection leaves both
                    // disabled while All and None stay enabled.
                    int[] selectedRows = getTable().getSelectedRows();
                    boolean canEnableParallel = false;
                    boolean canDisableParallel = false;
                    boolean canEnableInMemory = false;
                    boolean canDisableInMemory = false;
                    // first lets make sure we only enable/disable valid things 

                    if (selectedRows != null && selectedRows.length > 0) {
                        for (int i = 0; i < selectedRows.length; i++) {
                            Boolean parItem = (Boolean) getTable().getValueAt(selectedRows[i], get_parallel_on_idx());
                            if (Boolean.FALSE.equals(parItem))
                            	canEnableParallel = true;
                            if (Boolean.TRUE.equals(parItem))
                            	canDisableParallel = true;

                            Boolean inMemItem ;
                            // In-memory cells may be Boolean or text; text is parsed, and the
                            // empty marker counts as unchecked, so an excluded row alone makes
                            // Enable available.
                            Object value = getTable().getValueAt(selectedRows[i],get_in_mem_on_idx());
                            if (value instanceof Boolean) {                            	
                            	inMemItem  = (Boolean) value;
                            }
                            else
                            {
                            	inMemItem = false;
                            	String inMemValue = value.toString();
                            	if (!inMemValue.isEmpty())
                            	{
                            		inMemItem = Boolean.parseBoolean(inMemValue) ;
                            	}
                            }
                                                            
                            if (Boolean.FALSE.equals(inMemItem))
                            	canEnableInMemory = true;
                            if (Boolean.TRUE.equals(inMemItem))
                            	canDisableInMemory = true;
                            
                             
                            // Once all four flags are set no further row can change the outcome,
                            // so the scan stops early.
                            if (canEnableParallel && canDisableParallel && 
                            		canEnableInMemory && canDisableInMemory)
                            	break;
                        }
                    }
                    for (String item : menuItems)
                    {
                        // Each action keeps the selection captured at opening, so it applies to
                        // those rows even if the selection changes before the click.
                        AbstractAction action = new CustomAbstractAction(menu, item, selectedRows);
                        // Only the Enable and Disable items are gated; All and None keep the
                        // default enabled state of the action.
                        if (item.equals(menuItems.get(_menu_enable_idx))) {
                            // case Parallel
                            if (menu.equals(menuParallel)) {
                                action.setEnabled(canEnableParallel);
                            }
                            // case Inmemory
                            else {
                                action.setEnabled(canEnableInMemory);
                            }
                        }

                        if (item.equals(menuItems.get(_menu_disable_idx))) {
                            // case Parallel
                            if (menu.equals(menuParallel)) {
                                action.setEnabled(canDisableParallel);
                            }

                            // case Inmemory
                            else {
                                action.setEnabled(canDisableInMemory);
                            }
                        }
                        
                        // Every label is added, so both menus always list all four entries.
                        menu.addPopupItem(action);
                    }
                } else if (e.getStateChange() == ItemEvent.DESELECTED) {
                    menu.removeAllPopupItems();
                }
            }
        });
    }

    /**
     * Popup action that dispatches on its label and its parent menu: Enable and Disable act on the
     * captured rows, All and None on every row.
     */
    class CustomAbstractAction extends AbstractAction {
        CustomAbstractAction(DropDownMenuButton menu, String item, int[] rowSelection) {
            super(item);
            this.parentMenu = menu;
            this.actionItem = item;
            this.selectedRows = rowSelection;
        }

        /**
         * View row indices taken when the popup opened.
         */
        int[] selectedRows;
        String actionItem;
        DropDownMenuButton parentMenu;

        public void actionPerformed(ActionEvent e) {
        	// Enable Parallel
        	if (actionItem.equals(menuItems.get(_menu_enable_idx))) {
        		// menu parallel
        		if (parentMenu.equals(menuParallel)) {
                    setParallelValues(true, this.selectedRows);
                } else {
                	// menu inmemory
                    setInMemoryValues(true, this.selectedRows);
                }
            } 
        	// Disable Parallel
        	else if (actionItem.equals(menuItems.get(_menu_disable_idx))) {
        		// menu parallel
                if (parentMenu.equals(menuParallel)) {
                    setParallelValues(false, this.selectedRows);
                } else {
                	// menu inmemory
                    setInMemoryValues(false, this.selectedRows);
                }
            }
        	// Select All 
        	else if (actionItem.equals(menuItems.get(_menu_all_idx))) {
        		// menu parallel
                if (parentMenu.equals(menuParallel)) {
                    // The single-argument setParallelValues comes from the parent.
                    setParallelValues(true);
                } else {
                	// menu inmemory
                    setAllInMemoryValues(true);
                }
            }
        	// Unselect All 
        	else if (actionItem.equals(menuItems.get(_menu_none_idx))) {
            	// menu parallel
                if (parentMenu.equals(menuParallel)) {
                    setParallelValues(false);
                } else {
                	// menu inmemory
                    setAllInMemoryValues(false);
                }
            }
        }
    }
    
    /**
     * The table model is responsible for data integrity and counting
     */
    class InMemoryParallelTableModel extends DefaultTableModel {
    	
        /**
         * Totals are fixed when the model is built; the active counters change only through
         * setValueAt below.
         */
        private int totalParallelRows  = 0;
        private int activeParallel  = 0;
        private int totalInMemoryRows  = 0;
        private int activeInMemory  = 0;

        /**
         * Totals passed in leave out rows of types excluded from each mode; actives count rows
         * whose flag is already on.
         */
        public InMemoryParallelTableModel(Vector rows, Vector<String> columnNames, int totalParallelRows, int activeParallel, int totalInMemoryRows, int activeInMemory) {
            super(rows, columnNames);
            this.totalParallelRows = totalParallelRows;
            this.activeParallel = activeParallel;
            this.totalInMemoryRows = totalInMemoryRows;
            this.activeInMemory = activeInMemory;
        }

        /**
         * Parallel cells are always editable at model level, in-memory cells only when they hold a
         * Boolean, and every other column is read-only.
         */
        public boolean isCellEditable(int row, int col) {
        	if (col == get_parallel_on_idx()) 
        	{
                return true;
            }
        	else if (col == get_in_mem_on_idx()) 
        	{
        		// If value at Column (inMemory) is a boolean (true, false)
                if ((getValueAt(row, col) instanceof String)) {
                    return false;
                } else {
                    return true;
                }
            } 
        	else
        	{
                return false;
            }
        }

        /**
         * Reporting Boolean lets the table render and edit these columns as checkboxes; string
         * marker cells in the in-memory column stay uneditable through isCellEditable.
         */
        public Class getColumnClass(int colIdx) {
            if (colIdx == get_parallel_on_idx()) 
            	return Boolean.class;
    		if (colIdx == get_in_mem_on_idx())
    			return Boolean.class;
            else 
            	return super.getColumnClass(colIdx);
        }

        /**
         * The counter is adjusted before the parent stores the new value, because the change test
         * reads the old cell through getValueAt.
         */
        public void setValueAt(Object aValue, int row, int column) {
            if (column == get_parallel_on_idx()) {

                // Example: activeParallel 3 and a cell going from false to TRUE gives 4 and a
                // title refresh; writing the same value leaves the count unchanged.
                boolean changeValue = !getValueAt(row, column).equals(aValue);

                // update string
            	// If the new value is true and the old value false,
                if (changeValue) {
                	// update for activeParallel state column
                    if (Boolean.TRUE.equals(aValue)) {
                        activeParallel++;
                    } else {
                        activeParallel--;
                    }
                    updateToolBarTitle(activeParallel, totalParallelRows, activeInMemory, totalInMemoryRows);
                }
            }
    		else if (column == get_in_mem_on_idx()) {
                // Any change whose new value is not Boolean.TRUE decrements the count, including
                // writing the empty marker over a Boolean.
                boolean changeValue = !getValueAt(row, column).equals(aValue);
                if (changeValue) {
                	// update for activeInmemory state column
                    if (Boolean.TRUE.equals(aValue)) {
                        activeInMemory++;
                    } else {
                        activeInMemory--;
                    }
                    updateToolBarTitle(activeParallel, totalParallelRows, activeInMemory, totalInMemoryRows);
                }
            }

            // The parent stores the value for every column, flag columns included, after the
            // counters are settled.
            super.setValueAt(aValue, row, column);
        }
    }
    
    
    /**
     * Compare two inmemory columnar settings even if either value is null
     */
    protected boolean areEqual(InMemoryColumnarType a, InMemoryColumnarType b)
    {
        // Both null count as equal, exactly one null as different.
        if (ObjectUtils.areBothNull(a, b))
        {
        	return true;
        }
        if (ObjectUtils.isAnyNull(a, b))
        {
        	return false;
        }
        if (a.isEnable() != b.isEnable())
        {
        	return false;
        }
    	// When both are disabled, compression and priority are not compared, so two disabled
    	// settings with different text are equal.
    	if (a.isEnable() == true)
       	{
    		// When enabled, compression must be null on both or set on both; with both null the
    		// method returns true without comparing priority.
    		if ((a.getCompressionMethod() != null && b.getCompressionMethod() == null) ||
                (b.getCompressionMethod() != null && a.getCompressionMethod() == null))
    		{
    			return false;
    		}
    		else if (a.getCompressionMethod() != null && b.getCompressionMethod() != null)
       		{
    			if (a.getCompressionMethod().equals(b.getCompressionMethod()) == false)
       				return false;
       			else
       			{
               		// With equal compression, priority decides: equal text, or null on both sides.
               		if ((null != a.getPriorityLevel()) && (null != b.getPriorityLevel()))
               		{
               			return a.getPriorityLevel().equals(b.getPriorityLevel());
               		}
               		else
               		{
               			if ((null == a.getPriorityLevel()) && (null == b.getPriorityLevel()))
               				return true;
               			else
               				return false;
               		}
       			}
       		}
      	}
    	// Reached when both are disabled, or both enabled with null compression.
    	return true;
    }

    /**
     * Returns false when metadata was never built or when any step throws, with the exception
     * logged; otherwise true after the nodes are updated.
     */
    public boolean doWork() {
    	try {
            if (metadata == null) {
                return false;
            }
            
            // Ids of completed nodes whose parallel or in-memory settings changed, collected for
            // the database update after save.
            List<String> parNodeList = new ArrayList<String>();
            List<String> inMemNodeList = new ArrayList<String>();
            
            // Rows are read by view index; each row's cells are read together, so sorting does not
            // mix values across rows.
            int totalRow                = getTable().getRowCount();
            int colIdx                  = get_column_idx();
            int parallelOnIdx           = get_parallel_on_idx();
            int parallelDegreeIdx            = get_parallel_degree_idx();
            int inMemoryOnIdx           = get_in_mem_on_idx();
            int inMemorySettingIdx           = get_in_mem_settings_idx();
            NodeType nodeType1             = null;
            ParallelismType pt1            = null;
            InMemoryColumnarType imt1      = null;
        
            String nodeName             = null;
            Boolean parallelOn            = false;
            String parallelDegree           = "";
            Boolean inMemoryOn           = false;
            String inMemorySetting;
            String[] splitsP = null;
            for (int i = 0; i < totalRow; i++) {
            	splitsP = null;
                // The name cell is the key into metadata, so each row's name must be one recorded
                // by initNonPreferenceTable.
                nodeName            = getTable().getValueAt(i, colIdx).toString();
                // New settings objects are built for every row and replace the node's objects at
                // the end of the iteration.
                pt1                 = new ParallelismType();
                imt1                = new InMemoryColumnarType();
                
                parallelOn          = (Boolean) getTable().getValueAt(i, parallelOnIdx);
                parallelDegree           = getTable().getValueAt(i, parallelDegreeIdx).toString();
                
                
                inMemoryOn          = Boolean.TRUE;
                // the inmemory cell holds a Boolean, or a String for excluded nodes
                Object inMemoryOnObj = getTable().getValueAt(i, inMemoryOnIdx);
                
                // A String cell is parsed; the empty marker of an excluded row yields false.
                if (inMemoryOnObj instanceof Boolean) {
                	inMemoryOn = (Boolean) inMemoryOnObj;
                }
                else {
                	String inMemoryValue = inMemoryOnObj.toString();
                	if (inMemoryValue.isEmpty())
                	{
                		inMemoryOn = false;
                	}
                	else
                	{
                		inMemoryOn = Boolean.parseBoolean(inMemoryValue) ;
                	}
                }
                

                inMemorySetting          = getTable().getValueAt(i, inMemorySettingIdx).toString();
                
                nodeType1 = metadata.get(nodeName).getData();

                // Set parallel setting
                if (parallelOn.equals(Boolean.TRUE)) {
                	// if parallel is on
                    pt1.setEnable(true);
                } else {
                	// if parallel is off
                    pt1.setEnable(false);
                }
            	// if degree is "System Determined"
                if (parallelDegree.equalsIgnoreCase("System Determined")) {
                    // The degree text is compared ignoring case with "System Determined"; any
                    // other text is parsed as a long, and non-numeric text throws
                    // NumberFormatException, which ends the loop through the catch and returns
                    // false with earlier rows already updated.
                    pt1.setSystemDetermined(new ParallelismType.SystemDetermined());
                } 
                // if degree is custom
                else {
                	ParallelismType.Custom cust = new ParallelismType.Custom();                	
                    cust.setDegree(Long.parseLong(parallelDegree));
                    pt1.setCustom(cust);
                }

                // Set InMemory settings
                imt1.setEnable(inMemoryOn);

            	splitsP = null;
            	if(inMemorySetting == null && inMemorySetting.isEmpty()) {
            		splitsP = new String[2];
            		splitsP[0] = MetaDataHelper.defaultInMmemoryCompressionMachine();
            		splitsP[1] = "";
            	}
            	else {
                    // For "X, Y" the pieces become compression X and priority Y after trimming;
                    // both are converted from display to machine text.
                    splitsP = inMemorySetting.split(",");
            	}
                
                imt1.setCompressionMethod((splitsP != null && splitsP[0] != null && !splitsP[0].isEmpty())? MetaDataHelper.inMmemoryCompressionCovertToMachine(splitsP[0]): MetaDataHelper.defaultInMmemoryCompressionMachine());
                // With no second piece the stored priority is the empty string, which
                // addInMemoryRowValues later shows as compression only.
                imt1.setPriorityLevel(splitsP != null &&  splitsP.length > 1 ? MetaDataHelper.inMemoryPriorityCovertToMachine(splitsP[1].trim()):""); 
                // Check if the node type needs to be updated at last. i.e. request to modify database through procedure.                

                if ((((nodeType1 instanceof CreateTableNodeType) || (nodeType1 instanceof GraphNodeType) || (nodeType1 instanceof SQLQueryNodeType) || (nodeType1 instanceof DataProfileNodeType))
                        && (nodeType1.getStatus() == NodeStatusType.COMPLETE)) && (hashChange(nodeType1.getParallelism(), pt1))) {
                    // Only completed create-table, graph, SQL query and data profile nodes whose
                    // parallelism differs per hashChange are queued for the parallel update.
                    parNodeList.add(nodeType1.getId());
                }             
                
                // Check if node type need to be added to inmemory list maintain for storing nodeId and will be alter status for inmemory after user commits it.
                                
                // check if the node type is valid object type, and in complete status, and the change to status of inmemory is from previous to current.
               if ((((nodeType1 instanceof DataProfileNodeType)  || (nodeType1 instanceof TransformationNodeType) 
                		|| (nodeType1 instanceof BuildTextNodeRefType) || (nodeType1 instanceof CreateTableNodeType) 
                		|| (nodeType1 instanceof UpdateTableNodeType))
                        && (nodeType1.getStatus() == NodeStatusType.COMPLETE)) && (!areEqual(nodeType1.getInMemoryColumnar(), imt1))) {                	
            	   // Completed data profile, transformation, build text, create table and update
            	   // table nodes are queued when their in-memory settings differ; this comparison
            	   // must run before the setters below replace the old values.
            	   inMemNodeList.add(nodeType1.getId());
                }        
               nodeType1.setParallelism(pt1); 
               // Both new objects replace the node's settings for every row, changed or not; only
               // the queued ids go to the database.
               nodeType1.setInMemoryColumnar(imt1);  // set inmemory
            }
            
            // The workflow is marked dirty after every run, even when no setting changed.
            wfNode.markDirty(true);
            // if there are changes after save and commit
            if (parNodeList.size() > 0 ||inMemNodeList.size()>0) {
                MessageDialog.optionalInformation(this.getClass().getName() + "displaySaveWFRequired", this, WorkflowEditorLrb.get("SAVE_PERFORMACE_SETTINGS_WORKFLOW_MESSAGE"), WorkflowEditorLrb.get("SAVE_PERFORMACE_SETTINGS_WORKFLOW_TITTLE"), null);
                // The listener is registered before save so it sees this save; it captures both
                // lists, starts the database update on the first nodeSaved and then removes
                // itself, since the lists are non-empty in this branch.
                wfNode.addNodeListener(new NodeListener() {
                    public void nodeSaved(NodeEvent event) {
                        // Save parallel settings in the table (nodes) if all nodes type saved.
                        BigDecimal workflow_id = wfNode.getId();
                        String[] ns = parNodeList.toArray(new String[parNodeList.size()]);
                        String[] in = inMemNodeList.toArray(new String[inMemNodeList.size()]);
                        if (ns.length > 0 || in.length > 0) {
                            new UpdateParallelInMemorySetting(workflow_id, ns,in).execute();
                            wfNode.removeNodeListener(this);
                        }                        
                    }
                });
                wfNode.save();
            }            

            // update the editor's toolbar
          workflowEditor.updateParallelToolBarLink();            
        } catch (Exception e) {
        	theLogger.log(Level.SEVERE,e.getMessage(),e);
            return false;
        }
        return true;
    }

    /**
     * Extends the parent's update task with in-memory ids; workflowId, parallelNodeIds and context
     * come from UpdateObjects.
     */
    class UpdateParallelInMemorySetting  extends UpdateObjects {
		private String[] in_mem_nodeIds;

        UpdateParallelInMemorySetting(BigDecimal workflow_id, String[] nodeIds, String in_mem_nodeIds[]) {
			super(workflow_id, nodeIds);
			// Inmemory nodes Id which will be alter
            this.in_mem_nodeIds = in_mem_nodeIds;
		}
		
		/**
		 * Parallel table and view updates run before the in-memory alteration on one connection;
		 * an SQLException from the first step skips the second and is logged, and the helper is
		 * closed either way.
		 */
		protected Object doInBackground() {
			SQLHelper sqlHelper = new SQLHelper();
			try {
				sqlHelper.conn = ConnectionFolder.getConnection(context);
				updateTableViewObjects(sqlHelper,workflowId, parallelNodeIds);
				//alter the inmemory nodes selected be to in-memory state
				alterInMemoryTables(sqlHelper,workflowId, in_mem_nodeIds);
			} catch (SQLException e) {
				theLogger.log(Level.SEVERE,e.getMessage(),e);
			} finally {
				sqlHelper.close();
			}
			return null;
		}

        /**
         * Passes all ids in one call: the workflow id binds to the first parameter and the ids,
         * wrapped as OdmrObjectNames, to the second; an empty array is passed as is when only
         * parallel changes were queued.
         */
        protected void alterInMemoryTables(SQLHelper sqlHelper,BigDecimal workflowId, String[] nodeIds) {
            OdmrObjectNames[] oa =  new OdmrObjectNames[1];

            oa[0] = new OdmrObjectNames(nodeIds);
            try {
            	// The statement is kept on the helper and closed after execution; a failure is
            	// logged here and not rethrown to the caller.
            	sqlHelper.cstmt = (OracleCallableStatement) sqlHelper.conn.prepareCall("{call ODMR_UTIL.ALTER_IN_MEMORY_TABLES(:1,:2)}");
            	sqlHelper.cstmt.setBigDecimal(1, workflowId);
            	sqlHelper.cstmt.setORAData(2, oa[0]);
        		sqlHelper.cstmt.execute();
                sqlHelper.cstmt.close();
            } catch (SQLException e) {
               theLogger.log(Level.SEVERE,e.getMessage(),e);
            }
    	}
	}
}
