/*
 * Shows the parallel query settings as an editable table, either per node of one open workflow or
 * per node type on the preferences page. The no-argument constructor builds the preferences
 * variant, and its table is filled from ParallelQueryPreferences only when onEntry runs; onExit
 * writes the rows back. The editor variant reads each node's ParallelismType from the
 * WorkflowModel, and doWork writes new ParallelismType objects back to the nodes. For completed
 * nodes whose settings changed, doWork saves the workflow and then runs the UpdateObjects worker
 * to call a database procedure. Both variants edit rows through a shared edit dialog, "all
 * on"/"all off" buttons and a ParallelTableModel that keeps the active count in the toolbar title
 * up to date.
 */
package oracle.dmt.dataminer.workflow.parallelquery;

import java.awt.BorderLayout;
import java.awt.Dimension;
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
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.SwingWorker;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

import oracle.dmt.dataminer.DataminerGUIPanel;
import oracle.dmt.dataminer.PreferencesLrb;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.PerformanceOptionsCellRender;
import oracle.dmt.dataminer.controls.dialog.DialogExecutionException;
import oracle.dmt.dataminer.controls.dialog.DialogHelper;
import oracle.dmt.dataminer.controls.dialog.DialogOkExecutor;
import oracle.dmt.dataminer.generated.server.OdmrObjectNames;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.WorkflowEditor;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.GeneralLink;
import oracle.dmt.dataminer.workflow.model.WorkflowModel;
import oracle.dmt.dataminer.workflow.xmlschema.CreateTableNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DataProfileNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.GraphNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ParallelismType;
import oracle.dmt.dataminer.workflow.xmlschema.SQLQueryNodeType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controls.DropDownMenuButton;
import oracle.ide.model.NodeEvent;
import oracle.ide.model.NodeListener;
import oracle.ide.panels.DefaultTraversablePanel;
import oracle.ide.panels.TraversableContext;
import oracle.ide.panels.TraversalException;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.jdbc.OracleCallableStatement;

/**
 * Panel for display the nodes and their parallel status
 */
public class ParallelTablePanel extends DefaultTraversablePanel implements DataminerGUIPanel {
    /**
     * Preferences that back the preference table. In the editor variant this stays null until
     * initNonPreferenceTableDefault fetches the default instance.
     */
    protected ParallelQueryPreferences PQPreferences;

    /**
     * Shared logger for the SQL and doWork failures that are caught here.
     */
    protected static final Logger theLogger =
        Logger.getLogger(ParallelTablePanel.class.getName());
    
    //The string used to indicate system determined degree
    public static final String SYSTEM_DETERMINED= "System Determined";

    //Used for obtaining the correct column inside the JTable if the index changes
    protected static String NAME_COLUMN = WorkflowEditorLrb.get("PARALLEL_TABLE_NODE_COLUMN");
    protected static String TYPE_COLUMN = WorkflowEditorLrb.get("PARALLEL_TABLE_TYPE_COLUMN");
    protected static String NODE_TYPE_COLUMN = WorkflowEditorLrb.get("PARALLEL_TABLE_NODE_TYPE_COLUMN");
    protected static String PARALLEL_ON_COLUMN = WorkflowEditorLrb.get("PARALLEL_TABLE_PARALLLE_COLUMN");
    protected static String PARALLEL_DEGREE_COLUMN = WorkflowEditorLrb.get("PARALLEL_TABLE_DEGREE_COLUMN");
    
    /**
     * Column order for the editor table: node name, node type, parallel flag, degree.
     */
    protected Vector<String> columnNamesEditor = new Vector<String>();
    //create columns for thr table
    protected void createEditorColumns()
    {
        columnNamesEditor.add(NAME_COLUMN);
        columnNamesEditor.add(TYPE_COLUMN);
        columnNamesEditor.add(PARALLEL_ON_COLUMN);
        columnNamesEditor.add(PARALLEL_DEGREE_COLUMN);
    }
    
    /**
     * Column order for the preferences table: node type, parallel flag, degree. It has no
     * node-name column, so get_column_idx and get_type_idx apply only to the editor table.
     */
    protected Vector<String> columnNamesPreferences = new Vector<String>();
    /**
     * Node name to workflow node, filled by initNonPreferenceTable. It stays null on the
     * preferences page, which makes doWork return false there. A later node with the same name
     * replaces an earlier one.
     */
    protected HashMap<String, AbstractNode> metadata;
    /**
     * Workflow whose objects supply the editor rows; set only by the editor constructor.
     */
    protected WorkflowModel model;
    
    //create columns for thr table
    protected void createPreferncesColumns()
    {
        columnNamesPreferences.add(NODE_TYPE_COLUMN);
        columnNamesPreferences.add(PARALLEL_ON_COLUMN);
        columnNamesPreferences.add(PARALLEL_DEGREE_COLUMN);
    }
    
    //Used for obtaining the correct column inside the JTable if the index changes
    protected  int get_column_idx()
    {
        // Looks the column up by its header each time, so these helpers keep working if the table
        // columns are reordered.
        return getColumnIndex(NAME_COLUMN);
    }
    
    //Used for obtaining the correct column inside the JTable if the index changes
    protected int get_type_idx()
    {
        return getColumnIndex(TYPE_COLUMN);
    }
    
    //Used for obtaining the correct column inside the JTable if the index changes
    protected int get_node_type_idx()
    {
        return getColumnIndex(NODE_TYPE_COLUMN);
    }
    
    //Used for obtaining the correct column inside the JTable if the index changes
    protected int get_parallel_on_idx()
    {
        return getColumnIndex(PARALLEL_ON_COLUMN);
    }
    
    //Used for obtaining the correct column inside the JTable if the index changes
    protected int get_parallel_degree_idx()
    {
        return getColumnIndex(PARALLEL_DEGREE_COLUMN);
    }
    
    /**
     * Picks which table initTable builds, which buttons appear, and whether the controls start
     * enabled regardless of read-only state.
     */
    protected boolean isPreferencePanel = false; 
    protected WorkflowNode wfNode;
    protected WorkflowEditor workflowEditor;
    /**
     * Nodes to preselect after the editor table is built; null means no preselection.
     */
    protected List<AbstractNode> selectedNodes;
    protected Context context;
    /**
     * Keyed by node data class name. Node types in this map never get a row in either table.
     */
    protected static Map<String, String> excludedNodesParallel = MetaDataHelper.getNodeTypeParallelExcluded();
    
    
    private DataMinerTablePanel dataMinerTablePanel1;

    /**
     * Creates new form ParallelTablePanel
     */
    public ParallelTablePanel() {
        // The preferences variant only prepares its columns and container here. Building the table
        // needs PQPreferences, so initUI runs later from onEntry.
        createPreferncesColumns();
        
        dataMinerTablePanel1 = new DataMinerTablePanel();
        setLayout(new BorderLayout());
        
        add( dataMinerTablePanel1 );
        
        isPreferencePanel =true;
        
        setPreferencesPanelHelpId();


    }

    public ParallelTablePanel(Context context, List<AbstractNode> selectedNodes) 

    {
        // The editor column list must be filled before initUI, because the table model is built
        // from it.
        createEditorColumns();
        
        dataMinerTablePanel1 = new DataMinerTablePanel();
        
        this.selectedNodes = selectedNodes;
        
        setLayout(new BorderLayout());

        add( dataMinerTablePanel1 );
        
        // The panel was just added, so getParent() is this panel, and the inner table is sized to
        // this panel's current size.
        dataMinerTablePanel1.setSize(dataMinerTablePanel1.getParent().getWidth(), dataMinerTablePanel1.getParent().getHeight());
        
        isPreferencePanel =false;
        
        // The context node is expected to be a WorkflowNode and its view a WorkflowEditor. Both
        // casts happen before initUI, which reads the model, the node and the editor.
        model = ((WorkflowNode)context.getNode()).getWorkflowModel();
        wfNode = (WorkflowNode) context.getNode();
        workflowEditor = (WorkflowEditor) context.getView();
        this.context = context;
        initUI();
        
        setEditorPanelHelpId();
        
    }
    
    /**
     * Sets the help Id for the this panel in the Preferences Dialog
     */
    protected void setPreferencesPanelHelpId()
    {
        // Help topic shown for the preferences page.
        setHelpID("preferences_para");
    }

    /**
     * Sets the help Id for the this panel in when modifying a WF node.
     */
    protected void setEditorPanelHelpId()
    {

        // Help topic shown when the panel edits a workflow's nodes.
        setHelpID("parallel_settings");
    }

    /**
     * Form layout of the panel; not used by the constructors.
     */

    private void initComponents() {
        // Gives the inner table a fixed preferred height of 205 and a default width of 750 that
        // can grow, with gaps above and below.
        dataMinerTablePanel1 = new oracle.dmt.dataminer.controls.DataMinerTablePanel();

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(dataMinerTablePanel1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 750, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(dataMinerTablePanel1, GroupLayout.PREFERRED_SIZE, 205, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }


    /**
     * No resources to initialise; present for the DataminerGUIPanel contract.
     */
    public void initRes() {
    }

       
    /**
     * Every table access in this class goes through this container.
     */
    protected DataMinerTablePanel getInnerTable()
    {
        return dataMinerTablePanel1;
    }

   /**
     * Create the graphical components
     */
    public void initUI() {  
        // Preferred width, in pixels, given to the all-on and all-off buttons.
        int buttonWidth = 35;

        // Controls are editable on the preferences page always, and in the editor only when the
        // workflow is not read-only.
        final boolean enable = isPreferencePanel || !wfNode.isReadOnly();
        
        
        final JButton enableButton = new JButton(WorkflowEditorLrb.get("WORKFLOW_PARALLEL_ALL_ON"));
        enableButton.setEnabled(enable);
        enableButton.setToolTipText(WorkflowEditorLrb.get("PARALLEL_QUERY_ENABLE"));

        final JButton disableButton = new JButton(WorkflowEditorLrb.get("WORKFLOW_PARALLEL_ALL_OFF"));
        disableButton.setToolTipText(WorkflowEditorLrb.get("PARALLEL_QUERY_DISABLED"));
       
        disableButton.setEnabled(enable);

        // Both buttons apply to every row, not only to the selected ones; see setParallelValues.
        enableButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                setParallelValues(true);
            }
        });


        disableButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                setParallelValues(false);
            }
        });
        

        
        // Action menu shown only in the editor; it opens the preferences dialog or reapplies
        // preference defaults to the rows.
        final DropDownMenuButton preferenceDropMenu = new DropDownMenuButton();
        preferenceDropMenu.setEnabled(enable);
        preferenceDropMenu.setIcon(OracleIcons.getIcon("action.png"));
        preferenceDropMenu.setToolTipText(WorkflowEditorLrb.get("PARALLEL_NODE_PREFERENCES"));
        
        
        preferenceDropMenu.addItemListener( new ItemListener()
        {           
            public void itemStateChanged(ItemEvent e)
            {
                // Popup items are added when the button is selected and all removed when it is
                // deselected, so each opening shows exactly two items instead of piling up
                // duplicates.
                if ( e.getStateChange() == ItemEvent.SELECTED )
                {
                    preferenceDropMenu.addPopupItem(new AbstractAction(WorkflowEditorLrb.get("PARALLEL_PREFERENCE_LAUNCH"))
                    {
                        public void actionPerformed( ActionEvent ae )
                        {
                            // Keys of the preference pages to open, in navigation order, ending on
                            // the performance query page.
                            String [] settings =
                            {
                                PreferencesLrb.get("DATA_MINER_PREFERENCES_KEY"),
                                PreferencesLrb.get("NODE_SETTINGS_PREFERENCES_KEY"),
                                PreferencesLrb.get("PERFORMANCE_QUERY_PREFERENCES_KEY")
                            };
                            
                            Ide.getSettings().showDialog( Ide.getMainWindow(), settings );
                        }
                    });
                            
                    preferenceDropMenu.addPopupItem(new AbstractAction(WorkflowEditorLrb.get("PARALLEL_APPLY_DEFAULT_PREFERENCES"))
                    {
                        public void actionPerformed( ActionEvent ae )
                        {
                            // Overwrites every row of the editor table with the current preference
                            // values and recounts the active total.
                            initNonPreferenceTableDefault();
                        }            
                    });
                }
                else if ( e.getStateChange() == ItemEvent.DESELECTED )
                {
                    preferenceDropMenu.removeAllPopupItems();
                }
            }

        });
     
        
        final JButton editButton = new JButton();
        editButton.setEnabled(enable);
        editButton.setToolTipText(WorkflowEditorLrb.get("PARALLEL_SETTING"));
        editButton.setIcon(OracleIcons.getIcon("edit.png"));
        editButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                launchEdit();      
            }
        });
        
        if (isPreferencePanel)
        {
            // The preferences page gets edit, on and off in one group. The editor places edit and
            // the action menu first, then on and off.
            getInnerTable().addControlBarComponents(enableButton, disableButton, editButton);
        }
        else
        {
            getInnerTable().addControlBarComponents(editButton, preferenceDropMenu);
            getInnerTable().addControlBarComponents(enableButton, disableButton);
        }
        
        enableButton.setPreferredSize(new Dimension(buttonWidth, enableButton.getHeight()));
        disableButton.setPreferredSize(new Dimension(buttonWidth, disableButton.getHeight()));
        
        // The table must exist before the column lookups and listeners below can use it.
        initTable(isPreferencePanel);
        
        // Edit is enabled only when at least one row is selected.
        if ( getTable().getSelectedRowCount() <=0)
            editButton.setEnabled(false);
        else
            editButton.setEnabled(true);
        
        getTable().getColumnModel().getColumn(get_parallel_on_idx()).setMaxWidth(150);

        getTable().setEnabled(enable);
        
        
        // A "rowSorter" property change follows a table setup. An empty table disables every
        // control; otherwise the controls return to the editable state, and edit also needs a
        // selection.
        getTable().addPropertyChangeListener(new PropertyChangeListener() 
        {
            public void propertyChange(PropertyChangeEvent evt) {
                
                  if ("rowSorter".equals(evt.getPropertyName()))
                  {
                      if (getTable().getRowCount() <=0)
                      {
                           enableButton.setEnabled(false);
                           disableButton.setEnabled(false);
                           editButton.setEnabled(false);
                           preferenceDropMenu.setEnabled(false);

                      }
                      else
                      {
                          enableButton.setEnabled(enable);
                          disableButton.setEnabled(enable);
                          preferenceDropMenu.setEnabled(enable);

                          if ( getTable().getSelectedRowCount() <=0)
                            editButton.setEnabled(false);
                          else
                            editButton.setEnabled(true);

                      
                      }
                  }
            }
        });
        
        // Keeps the edit button in step with the selection: enabled for one or more selected rows.
        getTable().getSelectionModel()
                  .addListSelectionListener(new ListSelectionListener() 
                  {
                        public void valueChanged(ListSelectionEvent e) {
                            if ( getTable().getSelectedRowCount() >0)
                                editButton.setEnabled(true);
                            else
                                editButton.setEnabled(false);
                            
                        }
                  });
        
        
        getTable().addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e) 
            {
                // A double click opens the same edit dialog as the edit button.
                if (e.getClickCount() == 2) 
                {
                   launchEdit();
                }
            }
        });
        
        // Renders the parallel flag column; the renderer is told whether the panel is editable.
        getTable().getColumnModel().getColumn(get_parallel_on_idx()).setCellRenderer(new PerformanceOptionsCellRender(enable));
    }
    
   
 
 
    /**
     * Fills the edit dialog from the selection. With no rows selected, the dialog shows parallel
     * off and a system-determined degree. With one row, it shows that row's values, and a degree
     * that is not the SYSTEM_DETERMINED text is parsed as an int. With several rows, the values
     * are shown only if every row has the same flag and degree; otherwise only the degree is reset
     * to system determined and the flag is left as the dialog had it.
     */
    protected void initParallelPanel(ViewDataProvider provider)
    {
        int numSelected = getTable().getSelectedRowCount();
        
        if (numSelected <=0 )
        {
            provider.setParallelEnable(false);
            provider.setSystemDetermined();

        }       
        else if (numSelected ==1)
        {
            int index = getTable().getSelectedRow();
            
            String isParallel = getTable().getValueAt(index, get_parallel_on_idx()).toString();
            String degree = getTable().getValueAt(index, get_parallel_degree_idx()).toString();

            if (Boolean.parseBoolean(isParallel))
                provider.setParallelEnable(true);
            else
                provider.setParallelEnable(false);
        
            if (SYSTEM_DETERMINED.equals(degree))
                provider.setSystemDetermined();
            else
                provider.setDegreeValue(Integer.parseInt(degree));
        
        }
        else
        {
            // stays true only while all selected rows share the same values
            boolean degValInit = true;


            String lastParVal = null;
            String lastDegVal = null;
            
            // Example: rows (true, "4") and (true, "4") give enabled with degree 4, while (true,
            // "4") and (false, "4") stop the loop at the second row and give system determined.
            int selected[] = getTable().getSelectedRows();

            for (int i=0; i<selected.length; i++)
            {
                String isParallelStr = getTable().getValueAt(selected[i], get_parallel_on_idx()).toString();
                String degree = getTable().getValueAt(selected[i], get_parallel_degree_idx()).toString();

                // Both are still null only on the first row, which becomes the reference the later
                // rows are compared to.
                if (lastParVal == null && lastDegVal == null)
                {
                    lastParVal = isParallelStr;
                    lastDegVal = degree;
                }
                else if (!(lastParVal.equals(isParallelStr) && lastDegVal.equals(degree) ))
                {
                    degValInit =false;
                    
                    break;
                }
                
        
            }
            
            if (degValInit==false)
            {
                provider.setSystemDetermined();
                
            }
            else
            {
                if (Boolean.parseBoolean(lastParVal))
                    provider.setParallelEnable(true);
                else
                    provider.setParallelEnable(false);

                if (SYSTEM_DETERMINED.equals(lastDegVal))
                    provider.setSystemDetermined();
                else
                    provider.setDegreeValue(Integer.parseInt(lastDegVal));
            }
            
          
        }
        

    }

    /**
     * Opens a modal edit dialog prefilled by initParallelPanel. On OK, the chosen flag and degree
     * are written to every selected row, with the SYSTEM_DETERMINED text used for a system-chosen
     * degree.
     */
    protected void launchEdit()
    {
        String dialogTitle = WorkflowEditorLrb.get("NODE_PARALLEL_DEGREE_DIALOG_TITLE");
        
        final ViewDataParallelPanel viewPanel = new ViewDataParallelPanel(dialogTitle);
        initParallelPanel(viewPanel);
        

        final DialogHelper helper = new DialogHelper(viewPanel);
        helper.setDialogOkExecutor(new DialogOkExecutor() {
            public void onOK() throws DialogExecutionException {
                
                // These calls read the selection when OK is pressed, so they use the rows selected
                // when the dialog closes.
                ParallelTablePanel.this.setParallelEnable(viewPanel.isParallelEnable());
                
                if (viewPanel.isSystemDetermined())
                   ParallelTablePanel.this.setDegreeValue(SYSTEM_DETERMINED);
                else            
                    ParallelTablePanel.this.setDegreeValue(viewPanel.getDegreeValue());
            }
        });
        
        helper.showAsDialog(this);

    }

    /**
     * Writes the flag to every selected row. Selected rows are view indexes, and JTable.setValueAt
     * maps them to model rows.
     */
    public void setParallelEnable(boolean b)
    {
        int [] selected = getTable().getSelectedRows();
        setParallelEnable(b,selected);
    }
    
    /**
     * Writes the degree text to every selected row, the same way.
     */
    public void setDegreeValue(String degree)
    {
        int [] selected = getTable().getSelectedRows();
        setDegreeValues(degree,selected);
    }
    
    /**
     * An empty selection changes nothing. Each write goes through ParallelTableModel.setValueAt,
     * so the toolbar count follows.
     */
    private void setParallelEnable(boolean b, int [] selected)
    {
        if (selected.length > 0)
        {
            int i_parallelCol = get_parallel_on_idx();

            for (int i=0; i< selected.length; i++)
            {
                getTable().setValueAt(b, selected[i], i_parallelCol);
            }
        }
        

    }
    
    /**
     * The degree column is not tracked by the active count, so no recount happens here.
     */
    private void setDegreeValues(String degree, int [] selected)
    {  
        if (selected.length > 0)
        {
            int i_degreeCol = get_parallel_degree_idx();

            for (int i=0; i< selected.length; i++)
            {
                getTable().setValueAt(degree, selected[i], i_degreeCol);
            }
        }
    }
    
    /**
     * Sets the flag on every row. Only rows whose value actually changes move the active count.
     * For example, turning all on when 3 of 10 are on raises the count by 7.
     */
    protected void setParallelValues(boolean b)
    {
        // Rows are counted on the model but written through the table, so row i is treated as a
        // view index.
        TableModel tm = getTable().getModel();

        int j = get_parallel_on_idx();

        for (int i=0; i< tm.getRowCount(); i++)
        {
            getTable().setValueAt(b,i ,j);
        }

    }

    public DataMinerTable getTable() {
        return getInnerTable().getTable();
    }
    
    public void updateToolBarTitle(int active, int total)
    {
        // The bundle pattern receives the active count and the total as its two arguments. For
        // example, 3 and 10 fill its placeholders with 3 and 10.
        getInnerTable().setTitle(MessageFormat.format(
                  WorkflowEditorLrb.get("WORKFLOW_TITLE_BAR"),
                  active, total));
    }
    
    //Initilize the table
    protected void initTable(boolean isPreferencePanel)
    {
        // The preferences variant reads PQPreferences here, so it must already be set when this
        // runs.
        if (isPreferencePanel)
            initPreferenceTable();
        else
            initNonPreferenceTable();
            
    }
    
    
    //store the preference table values into the preferences
    public void savePreferences(ParallelQueryPreferences pPreference)
    {
        // For each row, maps the displayed type name back to its class name and stores both the
        // flag and the degree under that key.
        TableModel tm = getTable().getModel();

        int nodeCol = get_node_type_idx();
        int parallelOnCol =get_parallel_on_idx();
        int degreeCol = get_parallel_degree_idx();
        
        // Turns the class-to-display-name map into display name to class name. The rows show
        // display names, but preferences are keyed by class name.
        Map<String,String> nodeNameMap = reverseMap(MetaDataHelper.getNodeTypeNameMap());

        
        for (int i=0; i< tm.getRowCount(); i++)
        {
            String nodeName = tm.getValueAt(i, nodeCol).toString();
            // Concatenating with an empty string turns the Boolean cell into "true" or "false" and
            // needs no cast.
            String isParallel = getTable().getModel().getValueAt(i, parallelOnCol)+"";
            String degree = getTable().getModel().getValueAt(i, degreeCol).toString();
            
            String nodeType =nodeNameMap.get(nodeName);
            
            pPreference.setProperty(nodeType,ParallelQueryPreferences.PROPERTY.IS_PARALLEL, isParallel);
            pPreference.setProperty(nodeType,ParallelQueryPreferences.PROPERTY.VALUE, degree);
            
        }
    }
    
    /**
     * If two keys share a value, only one of them survives, and which one depends on the map's
     * iteration order.
     */
    protected Map<String,String> reverseMap(Map<String,String> map)
    {
        Map<String,String> retMap = new HashMap();
        
        for (Map.Entry<String,String> entry : map.entrySet())
        {
            retMap.put(entry.getValue(), entry.getKey());
        }
        
        return retMap;
    }

    /**
     * Initialize table for the preference page
     *
     */
    protected void  initPreferenceTable()
    {
        // One row per node type that is not excluded: display name, flag, degree.
        Vector dataVector = new Vector();

        int activeCount = 0;
        Map<String,String> nodes = MetaDataHelper.getNodeTypeNameMap();
        
        int excludeCount = 0;
        //Create a row for each node type
        for (Map.Entry<String,String> entry : nodes.entrySet())
        {
            
            Vector rowData = new Vector();
            String clazz= entry.getKey();
            
            if (excludedNodesParallel.containsKey(clazz))
            {
                excludeCount++;
                continue;
            }
            
             
            rowData.add((String)entry.getValue());
            
            // Only the exact text "true" counts as on. A missing or different value shows as off.
            String parStr = PQPreferences.getProperty(clazz,ParallelQueryPreferences.PROPERTY.IS_PARALLEL);

            if ("true".equals(parStr))
            {
                activeCount++;
                rowData.add(new Boolean(true));
            }
            else
                rowData.add(new Boolean(false));
            
            String degreeStr = PQPreferences.getProperty(clazz,ParallelQueryPreferences.PROPERTY.VALUE);

            // With no stored degree, the row shows the SYSTEM_DETERMINED text.
            if (degreeStr == null)
                rowData.add(SYSTEM_DETERMINED);
            else
                rowData.add(degreeStr);
            
          
            dataVector.add(rowData);
        }

        //Set up the JTable
        getInnerTable().setup(new ParallelTableModel(dataVector, 
                columnNamesPreferences, 
                dataVector.size(), //excluded parallel nodes are not in the data
                activeCount), 
                null,
                new String[] {NODE_TYPE_COLUMN},
                0);
        
        // The rows start sorted ascending on the first column.
        getTable().setSortColumn(0, true);
        
        updateToolBarTitle(activeCount,dataVector.size());
        

    }
    
    
    /**
     * Resets the first rowcnt model rows from the preferences, matched through each row's type
     * name. Missing values become off and system determined. Returns how many rows ended up on.
     */
    protected int initNonPreferenceTableDefault(int rowcnt, ParallelQueryPreferences pPreferences)
    {
         int j = get_parallel_on_idx();
         int activeCount=0;

         TableModel tm = getTable().getModel();
         Map<String,String> nodeNameMap = reverseMap(MetaDataHelper.getNodeTypeNameMap());

         for (int i=0; i<rowcnt; i++)
         {
             String nodeName = (String) tm.getValueAt(i,get_type_idx());
             // A type name with no entry in the reversed map gives a null key for both lookups.
             String nodeType = nodeNameMap.get(nodeName);

             String isParallel = pPreferences.getProperty(nodeType,ParallelQueryPreferences.PROPERTY.IS_PARALLEL);
             String degree = pPreferences.getProperty(nodeType,ParallelQueryPreferences.PROPERTY.VALUE);
             
             if (isParallel != null)
             {
                 if (Boolean.parseBoolean(isParallel))
                 {
                     // Writing through the model also updates the model's own active count and the
                     // toolbar title, cell by cell.
                     tm.setValueAt(true, i, j);
                     activeCount++;
                 }
                 else
                     tm.setValueAt(false, i, j);
             }
             else
                 tm.setValueAt(false, i, j);         
             
             if (degree != null)
             {
                 tm.setValueAt(degree, i, get_parallel_degree_idx());
             }
             else
                 tm.setValueAt(SYSTEM_DETERMINED, i, get_parallel_degree_idx());
         }
         
         return activeCount;
    }
    
    /**
     * Loads the default preferences on first use, reapplies them to all rows, then sets the title
     * to the count returned.
     */
    protected void initNonPreferenceTableDefault()
    {
         int rowCnt = getTable().getRowCount();
         
         if (PQPreferences == null)
            PQPreferences = ParallelQueryPreferences.getInstance();
            
         int activeCount = initNonPreferenceTableDefault(rowCnt,PQPreferences);
         
         updateToolBarTitle(activeCount, rowCnt);
    }

    protected void initNonPreferenceTable() 
    {
        // Builds one row per workflow node and records each node in metadata under its name, which
        // doWork later uses to find the node again.
        Vector dataVector = new Vector();

        int activeCount = 0;

        // generate table data
        Enumeration enumObjects = model.getObjects();
        metadata = new HashMap<String, AbstractNode>();
        int excludeCount = 0;
        Map<String,String> nodeNameMap = MetaDataHelper.getNodeTypeNameMap();
        while (enumObjects.hasMoreElements()) 
        {
            Object obj = enumObjects.nextElement();

            // Links between nodes are also returned by getObjects, but only nodes get rows.
            if (obj instanceof GeneralLink) 
                continue;
            
            AbstractNode node = (AbstractNode) obj;
            NodeType nodeType = node.getData();
            Vector rowData = new Vector();
            
            String clazz = nodeType.getClass().getName();
            
            //Skip over parally disabled nodes
            if (excludedNodesParallel.containsKey(clazz))
            {
                excludeCount++;
                continue;
            }

            
            metadata.put(nodeType.getName(), node);

            rowData.add(nodeType.getName());
            
            String type = nodeNameMap.get(clazz);

            rowData.add(type);

            // A node with no parallel settings shows as off with a system-determined degree.
            if (nodeType.getParallelism() == null) 
            {
                rowData.add(new Boolean(false));
                rowData.add(SYSTEM_DETERMINED);
            } 
            else 
            {
                if (nodeType.getParallelism().isEnable())
                {
                    activeCount++;
                    rowData.add(new Boolean(true));
                }
                else
                {
                    rowData.add(new Boolean(false));
                }
            
                // A present SystemDetermined element wins. Otherwise the custom degree value goes
                // into the cell, and later code reads it through toString.
                if (nodeType.getParallelism().getSystemDetermined() != null)
                    rowData.add(SYSTEM_DETERMINED);
                else
                    rowData.add(nodeType.getParallelism().getCustom().getDegree());
            }

            dataVector.add(rowData);
        }

        //Set up the JTable
        getInnerTable().setup(new ParallelTableModel(dataVector, 
                columnNamesEditor, 
                dataVector.size(), 
                activeCount), 
                null,
                new String[] {NAME_COLUMN,TYPE_COLUMN},
                0);
        
        getTable().setSortColumn(0, true);

        updateToolBarTitle(activeCount, dataVector.size());
           
        // Runs after setup so that the preselected rows exist in the new model.
        updateSelection();

    }
    
    /**
     * Appends name, type display name, flag and degree for one node, the same way as
     * initNonPreferenceTable, and returns 1 if the node is on and 0 otherwise.
     */
    protected int addParallelRowValues(Vector<Object> rowData, NodeType nodeType, Map<String,String> nodeNameMap)
    {
        int activeCount=0;
        String clazz = nodeType.getClass().getName();

        rowData.add(nodeType.getName());
            
        
        String type = nodeNameMap.get(clazz);

        rowData.add(type);

        if (nodeType.getParallelism() == null) 
        {
            rowData.add(new Boolean(false));
            rowData.add(SYSTEM_DETERMINED);
        } 
        else
        {
            if (nodeType.getParallelism().isEnable())
            {
                activeCount++;
                rowData.add(new Boolean(true));
            } 
            else
            {
                rowData.add(new Boolean(false));
            }

            if (nodeType.getParallelism().getSystemDetermined() != null) 
                rowData.add(SYSTEM_DETERMINED);
            else 
                rowData.add(nodeType.getParallelism().getCustom().getDegree());
        }
        
        return activeCount;
    }

    /**
     * Selects the rows whose names match the preselected nodes, then scrolls to them. Nodes with
     * no row, such as excluded types, are skipped.
     */
    protected void updateSelection()
    {

        if (selectedNodes != null) {

            List<Integer> rows = new ArrayList();

            
            for (AbstractNode node: selectedNodes)
            {
                int row = getRowIndexbyName(node.getData().getName());
        
                if ( row >=0 )
                    rows.add(row);
                
            }
            
            int[] rowIndex = listToArray(rows);
            getTable().setSelectedRowsInModel(rowIndex);
            getTable().scrollToSelection();
            
        }
        
    }

    
   /**
    * A null list gives an empty array. Otherwise the Integers are unboxed in list order.
    */
   private int [] listToArray(List<Integer>list)
   {
       
       if (list == null)
            return new int[0];
       
       int retArray[] =new int[list.size()];
       
       int i=0;
        
        for (Integer row : list)
        {
            retArray[i++] = row;
    
        }

      return retArray;
       
   }


    /**
     * Returns the first row whose name cell equals name, or -1 if none does. The name column
     * exists only in the editor table.
     */
    private int getRowIndexbyName(String name)
    {
        for (int i=0; i<getTable().getRowCount(); i++)
        {
             String curr = getTable().getModel().getValueAt(i, get_column_idx()).toString();
            
             if (name.equals(curr))
                 return i;
        }
        
        return -1;
    }


    /**
     * invoked when the panel is put on the top
     */
    public void onEntry(TraversableContext context)  
    {
        // The preferences must be loaded before initUI, because initPreferenceTable reads
        // PQPreferences.
        initilizePreferences(context);
        initUI();
    }
    
    public void initilizePreferences(TraversableContext context)
    {
        // Uses the property storage of the traversal context, so values edited on this page are
        // read from the dialog's storage.
        PQPreferences =  ParallelQueryPreferences.getInstance(context.getPropertyStorage());

    }
  
    /**
     * called when the user clicks Finish/Cancel/Next button.
     */
    public void onExit(TraversableContext context)  throws TraversalException 
    {
        // Copies every table row into the preferences whenever the page is left.
        savePreferences(PQPreferences);
    }

    /**
     * Applies the table values to the parallel settings of the workflow nodes
     */
    public boolean doWork() {
        // Any exception is logged and turns into a false return. This includes a degree cell that
        // neither equals SYSTEM_DETERMINED nor parses as a long.
        try {
            if (metadata == null)
                return false;

            List<String> nodeList = new ArrayList<String>();
            int instance_idx = get_column_idx();
            int parallel_idx = get_parallel_on_idx();
            int degree_idx = get_parallel_degree_idx();

            int rowcnt = getTable().getRowCount();
            int activeCount=0;
            
            
            for (int i = 0;
                 i < rowcnt; i++) {
                // Each row gets a new ParallelismType with exactly one of SystemDetermined or
                // Custom set.
                ParallelismType parallelType = new ParallelismType();

                String name = getTable().getValueAt(i, instance_idx).toString();

                String strParallelOn = getTable().getValueAt(i, parallel_idx).toString();

                String strDegree = getTable().getValueAt(i, degree_idx).toString();

                // Rows are matched to nodes by name through metadata, which initNonPreferenceTable
                // filled.
                AbstractNode ele =  metadata.get(name);

                NodeType nodeType = ele.getData();

                // Compared as text, so a Boolean cell or a "true" string both count as on.
                if (strParallelOn.equalsIgnoreCase((""+true)))
                {
                    parallelType.setEnable(true);
                
                    activeCount++;
                } 
                else
                    parallelType.setEnable(false);
                
                if (strDegree.equalsIgnoreCase(SYSTEM_DETERMINED) )
                    parallelType.setSystemDetermined(new ParallelismType.SystemDetermined());
                else 
                {
                    ParallelismType.Custom customType = new ParallelismType.Custom();
                    customType.setDegree(Long.parseLong(strDegree));

                    parallelType.setCustom(customType);
                }
                // Only completed nodes of these four types are queued for the database update, and
                // only when hashChange reports that their settings differ from the old ones.
                if (((nodeType instanceof CreateTableNodeType) ||
                   (nodeType instanceof GraphNodeType) ||
                   (nodeType instanceof SQLQueryNodeType) || 
                   (nodeType instanceof DataProfileNodeType)) && 
                   (nodeType.getStatus() == NodeStatusType.COMPLETE)) {
                   if (hashChange(nodeType.getParallelism(), parallelType))
                       nodeList.add(nodeType.getId());
                }   
                
                // The new settings replace the old ones on every row, changed or not.
                nodeType.setParallelism(parallelType);
              
            }

            wfNode.markDirty(true);
            
            if (nodeList.size() > 0)
            {
                MessageDialog.optionalInformation(this.getClass().getName() + "displaySaveWFRequired", this,
                                                  WorkflowEditorLrb.get("SAVE_WORKFLOW_MESSAGE"),
                                                  WorkflowEditorLrb.get("SAVE_WORKFLOW_TITTLE"),
                                                  null);
    
                // The listener waits for the save started just below. It sends the changed node
                // ids to UpdateObjects once, then removes itself so later saves do not repeat the
                // update.
                wfNode.addNodeListener(new NodeListener()
                {
                    public void nodeSaved(NodeEvent event)
                    {
                        String[] nodeIds = nodeList.toArray(new String[nodeList.size()]);
                        if( nodeIds.length > 0 )
                        {
                             new UpdateObjects( wfNode.getId(), nodeIds).execute();
                        
                             wfNode.removeNodeListener(this);
                        }
                    }
                });
                
                // The save comes last, after the message and the listener, so the listener sees
                // this save.
                wfNode.save();
            }

            // Refreshes the workflow editor's parallel toolbar link after the node settings
            // change.
            workflowEditor.updateParallelToolBarLink();
                
            return true;
        } catch (Exception e) {

            theLogger.log(Level.SEVERE, e.getMessage(), e);

            return false;
        }
    }
    // End doWork.

    
    protected boolean hashChange(ParallelismType oldP, ParallelismType newP)
    {
        // Reports whether new settings differ from old ones. No old settings always counts as a
        // change. A different flag is a change. Two custom degrees are compared by value, two
        // system-determined settings are equal, and a mix of the two is a change. Example: old
        // custom 4 and new custom 4, both enabled, gives false.
        if (oldP == null)
            return true;
        
        if (oldP.isEnable() != newP.isEnable())
            return true;
        
        if ((oldP.getSystemDetermined()== null) && (newP.getSystemDetermined()==null))
        {
             // Only reached when both settings use a custom degree, so getCustom() is present on
             // both.
             if (oldP.getCustom().getDegree() == newP.getCustom().getDegree())
                return false;
             else
                return true;
        }
        else if ((oldP.getSystemDetermined()!= null) && (newP.getSystemDetermined()!=null))
        {
            return false;
        }
        else
            return true;
            
    }

    /**
     * Resolved through the column model by header text. The Swing TableColumnModel contract throws
     * IllegalArgumentException when no column has that identifier.
     */
    public int getColumnIndex(String colName)
    {
        TableColumnModel tm = getTable().getColumnModel();
        
        int ind = tm.getColumnIndex(colName);
        
        return ind;
    }
    

    
    /**
     * Table model that allows editing only in the parallel flag column, reports that column as
     * Boolean, and keeps a running count of rows that are on.
     */
    protected class ParallelTableModel extends DefaultTableModel
    {
        private int totalRows = 0;
        private int activeParallel = 0;
        private int parallelColumnIndex = -1;
        
        public ParallelTableModel(Vector dataVector, Vector columnIdentifiers, int totalRows, int activeParallel) 
        {
            super(dataVector, columnIdentifiers);
            
            this.totalRows = totalRows;
            this.activeParallel = activeParallel;
            // Stays -1 if the column list lacks the parallel column, and then no column is
            // editable or counted.
            this.parallelColumnIndex = columnIdentifiers.indexOf(PARALLEL_ON_COLUMN);
        }
        
        public boolean isCellEditable(int row, int column)
        {
            if (column == parallelColumnIndex)
                return true;
            else   
                return false;
        }

        
        /**
         * Reporting Boolean lets the table use its checkbox handling for the flag column.
         */
        public Class getColumnClass(int columnIndex)
        {
            if (columnIndex == parallelColumnIndex)
                return Boolean.class;
            else
                return super.getColumnClass(columnIndex);
        }
        
        /**
         * Adjusts the count only when a flag value really changes. Example: with 3 of 10 on,
         * setting a false cell to true makes 4 and retitles the toolbar as 4 of 10, while setting
         * it to true again changes nothing.
         */
        public void setValueAt(Object aValue, int row, int column)
        {
        
            if (column == parallelColumnIndex)
            {
                boolean changed = (!getValueAt(row, column).equals(aValue)) ? true : false;

            
                if (changed)
                {
                    if (Boolean.TRUE.equals(aValue))
                        activeParallel++;
                    else
                        activeParallel--;

                    updateToolBarTitle(activeParallel, totalRows);
                } 
            }

            // Every write, flag or degree, is stored, and table listeners are notified.
            super.setValueAt(aValue, row, column);
        
        }
    }
// End class ParallelTableModel.

        


    protected class UpdateObjects extends SwingWorker
    {

        /**
         * Workflow id and node ids passed to the database call.
         */
        protected BigDecimal workflowId;
        protected String [] parallelNodeIds;


        public UpdateObjects(BigDecimal wfId, String [] nodeIds)
        {
            this.workflowId = wfId;
            this.parallelNodeIds = nodeIds;

            

        }


        /**
         * Runs off the event thread. It opens a connection for the panel's context, runs the
         * update, and always closes the helper. It returns null whether or not the call failed.
         */
        protected Object  doInBackground()
        {
             SQLHelper sqlHelper = new SQLHelper();

            try
            {
                sqlHelper.conn = ConnectionFolder.getConnection(context);
                updateTableViewObjects(sqlHelper,workflowId, parallelNodeIds);
            }
            catch (SQLException e)
            {
                  theLogger.log(Level.SEVERE, e.getMessage(), e);
                  
                  return null;
            }
            finally
            {
                sqlHelper.close();
            }
            
          
           
            return null;
            
        }

        /**
         * Nothing is shown to the user when the background call finishes.
         */
        protected void done()
        {
           
        
        }

        /**
         * Wraps all node ids in one OdmrObjectNames value and calls
         * ODMR_UTIL.UPDATE_VIEWS_AND_TABLES with the workflow id and that value. SQL errors are
         * logged here and not rethrown.
         */
        protected void updateTableViewObjects(SQLHelper sqlHelper, BigDecimal workflowId,  String nodeNames[])
        {
            OdmrObjectNames[]  odmrNodeNames = new OdmrObjectNames[]
            {
                new OdmrObjectNames(nodeNames)
            };

            try
            {

                // The statement is stored on the helper, so the close in doInBackground covers it
                // too.
                sqlHelper.cstmt =
                (OracleCallableStatement)sqlHelper.conn.prepareCall(
                    "{call ODMR_UTIL.UPDATE_VIEWS_AND_TABLES(:1,:2)}");

                sqlHelper.cstmt.setBigDecimal(1, workflowId);
                sqlHelper.cstmt.setORAData(2, odmrNodeNames[0]);
          
                sqlHelper.cstmt.execute();
           
            }
            catch (SQLException e)
            {
                theLogger.log(Level.SEVERE, e.getMessage(), e);
            }
            
        }
        
        
        
    }


}
