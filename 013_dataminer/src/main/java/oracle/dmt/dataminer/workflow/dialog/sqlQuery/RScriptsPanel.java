/*
 * Lists the R scripts stored in the database table sys.rq_scripts in a one-column table, and puts
 * a chosen script's name into the parent SQL query editor on double-click or drag. A LoadFunctions
 * worker reads the rows off the event thread. In done() it hands the list to both the panel field
 * _functionDetails and the table model, which show a single loading or no-function row until then.
 * A sorter with a name filter, driven by the toolbar search field, orders and narrows the rows.
 * When the check box is on, the name is wrapped in the template of the R interface function picked
 * in the combo box, and both choices persist in preferences.
 */
package oracle.dmt.dataminer.workflow.dialog.sqlQuery;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.RowSorter.SortKey;
import javax.swing.SortOrder;
import javax.swing.SwingWorker;
import javax.swing.TransferHandler;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableRowSorter;

import oracle.dmt.dataminer.navigator.Connections;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.dmt.dataminer.workflow.dialog.AbstractDialogPanel;
import oracle.dmt.dataminer.workflow.preferences.RInterfaceFunctionSettings;
import oracle.ide.Ide;
import oracle.ide.config.Preferences;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.ui.search.SearchCategory;
import oracle.javatools.ui.search.SearchEvent;
import oracle.javatools.ui.search.SearchField;
import oracle.javatools.ui.search.SearchListener;
import oracle.javatools.ui.table.GenericBaseTableModel;

/**
 * Implements SearchListener so the toolbar search field can push its text and category into the
 * row filter.
 */
public class RScriptsPanel extends AbstractDialogPanel implements 
                                                      SearchListener {
  
  private JButton _refreshButton = new JButton();
  private JButton _viewButton = new JButton();
  private JTable _RScriptTable;
  private RScriptTableModel _RScriptTableModel;
  /**
   * Loaded script rows, indexed by model row. It is null before the first load and while a refresh
   * runs, and the click, view and drag handlers treat null or empty as nothing to pick.
   */
  private transient FunctionDetails _functionDetails;
  private SearchField _searchField;
  /**
   * Last search text and category from the search field; the row filter reads both on every
   * evaluation and filters only when both are non-null.
   */
  private String _searchText;
  private transient SearchCategory _searchCategory;
  
   private transient RowFilter<RScriptTableModel,Integer> _RScriptFilter;

  /**
   * Receives the expression built on double-click.
   */
  private SQLQueryEditorPanel _parent;

  private transient SQLContext _context = null;
  /**
   * Keeps the check box state and chosen function name across sessions; read in initUI, written by
   * the two widget handlers.
   */
  private RInterfaceFunctionSettings _RInterfaceFunctionPref = null;
  
  private static final String LOADING =
      DialogsLrb.get("SQLQUERY_LOADING");
  private static final String NO_FUNCTION =
      DialogsLrb.get("SQLQUERY_RSCRIPT_NO_FUNCTION");
  
  private static final String RQEVAL = "rqEval";
  /**
   * Template for a combo box entry. Only the literal <RScript> is replaced by a script name; the
   * other angle-bracket slots are left for the user to fill in.
   */
  private static final String RQEVAL_PROTOCOL ="rqEval(\n" + 
  "  cursor(select * from <table-1>), -- Param Cursor \n" +
  "  'select <column list> from <table-2>', -- Output Definition \n" +
  "  '<RScript>' -- R Script \n" +
  ") \n";
  private static final String RQTABLEEVAL = "rqTableEval";
  private static final String RQTABLEEVAL_PROTOCOL ="rqTableEval(\n" + 
  "  cursor(select * from <table-1>), -- Input Cursor \n" +
  "  cursor(select * from <table-2>), -- Param Cursor \n" +
  "  'select <column list> from <table-3>', -- Output Definition \n" +
  "  '<RScript>' -- R Script \n" +
  ") \n";
  
  private static final String RQROWEVAL = "rqRowEval";
    private static final String RQROWEVAL_PROTOCOL ="rqRowEval(\n" + 
    "  cursor(select * from <table-1>), -- Input Cursor \n" +
    "  cursor(select * from <table-2>), -- Param Cursor \n" +
    "  'select <column list> from <table-3>', -- Output Definition \n" +
    "  '<num rows>', -- Number of rows \n" +
    "  '<RScript>' -- R Script \n" +
    ") \n";
  private static final String RQGROUPEVAL = "rqGroupEval";
  private static final String RQGROUPEVAL_PROTOCOL ="rqGroupEval(\n" + 
  "  cursor(select * from <table-1>), -- Input Cursor \n" +
  "  cursor(select * from <table-2>), -- Param Cursor \n" +
  "  'select <column list> from <table-3>', -- Output Definition \n" +
  "  '<grouping column name>', -- Group name \n" +
  "  '<RScript>' -- R Script \n" +
  ") \n";
  private JLabel jRFunctionLabel;
  private JCheckBox jRInterfaceFuncCheckBox;
  private JComboBox jRInterfaceFuncComboBox;
  private JPanel jRQPanel;
  private JPanel jRScriptPanel;
  private JToolBar jToolBar;

  /**
   * Order matters: initComponents creates the widgets that initRes labels and initUI fills, and
   * the preferences object must exist before initUI reads it.
   */
  public RScriptsPanel(SQLQueryEditorPanel parent, SQLContext context) {
    super(context.getContext(), context.getNode());
    _parent = parent;
    _context = context;
    this._RInterfaceFunctionPref = 
        RInterfaceFunctionSettings.getInstance(Preferences.getPreferences());
    initComponents();
    initRes();
    initUI();
  }
  
  /**
   * Sets the label text from resources and links it to the combo box; the check box text is set
   * through a map from resource text to component.
   */
  public void initRes() {
    ResourceUtils.resLabel(jRFunctionLabel,
        jRInterfaceFuncComboBox, DialogsLrb.get("SQLQUERY_RSCRIPT_R_INTERFACE_FUNC"));

    Map<String, Component> map =
        new HashMap<String, Component>();
    map.put(DialogsLrb.get("SQLQUERY_RSCRIPT_WARP_R_INTERFACE"),
        jRInterfaceFuncCheckBox);
    UIResourceHelper.setComponentText(map);
  }
  
  /**
   * Builds the toolbar, table, filter, sorter and listeners, restores saved preferences, then
   * starts the first load; the model starts with null data, so the table first shows the loading
   * row.
   */
  public void initUI() {

    installRScriptsFilterActions(jToolBar);
    _RScriptTable = new JTable() {
        // True only while the viewport is taller than the table's preferred height, so a short
        // list still fills the visible area; a longer list keeps its own height and scrolls.
        public boolean getScrollableTracksViewportHeight() {
            Component parent = getParent();

            if (parent instanceof JViewport) {
                return parent.getHeight() > getPreferredSize().height;
            }
            return false;
        }
    };

    _RScriptTableModel = new RScriptTableModel(null);
    JScrollPane scrollPane = new JScrollPane(_RScriptTable);
    jRScriptPanel.add(scrollPane, BorderLayout.CENTER);
    _RScriptTable.setModel(_RScriptTableModel);
    _RScriptTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    _RScriptTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    _RScriptTable.setShowGrid(false);
    _RScriptTable.setUpdateSelectionOnSort(true);
    _RScriptTable.setRowSelectionAllowed(true);
    // Drag export goes through FromTransferHandler, which builds the same text as a double-click.
    _RScriptTable.setTransferHandler(new FromTransferHandler());
    _RScriptTable.setDragEnabled(true);
    
    // Keeps every row unless both search text and category are set and the category is the name
    // column; then a row stays only if its lowercased name contains the lowercased text, so text
    // Cl keeps myCluster and drops score.
    _RScriptFilter = new RowFilter<RScriptTableModel,Integer>()
      {
          public boolean 
          include(Entry<? extends RScriptTableModel, ? extends Integer> entry) 
          {
              boolean flag = true;

              boolean searchTextChanged = 
                    (_searchText != null && _searchCategory != null);

              Integer identifier = entry.getIdentifier();
              RScriptTableModel model = entry.getModel();
              String filter = (_searchText != null) ?
                    _searchText.toLowerCase() : null;

                 if (searchTextChanged) {
                     String category = 
                       _searchCategory.getLabel();
                  // The category is matched by its label, which must come from the same resource
                  // key used when the category is created in installRScriptsFilterActions.
                  if(category.equals(
                      DialogsLrb.get("SQLQUERY_RSCRIPT_TABLE_NAME"))) {
                    String MLModelName =
                        ((String)model.getValueAt(identifier, RSCRIPT_NAME)).toLowerCase();
                    flag = MLModelName.contains(filter);
                  }
              }
              return flag;
          }
      };
      
         // Installs the sorter, which also attaches the filter just created.
         configureSorting();
      
      _RScriptTable.getSelectionModel().
           addListSelectionListener(new ListSelectionListener() {
       public void valueChanged(ListSelectionEvent lse) {
           DefaultListSelectionModel source =
                   (DefaultListSelectionModel)lse.getSource();
           // Skips intermediate events while the selection is still being dragged, so the buttons
           // update once per change.
           if (source != null && source.getValueIsAdjusting()) {
             return;
           }
           enableControls();
       }
      });
      
      _RScriptTable.addMouseListener(new MouseAdapter() {
          public void mouseClicked(MouseEvent evt) {
           
           // A double-click inserts the selected script's name, or its wrapped form, into the
           // editor.
           if ( evt.getClickCount() == 2 ) {
             JTable table = (JTable) evt.getSource();
             int row = table.getSelectedRow();
             // The loading and no-function placeholder rows have no entry in _functionDetails.
             if (row < 0 || _functionDetails == null || _functionDetails.size() == 0) {
               return;
             }
             // Sorting and filtering reorder the view, but _functionDetails is in model order, so
             // the row must be converted first.
             row = table.convertRowIndexToModel(row);
             
             String expr =
                 _functionDetails.get(row).toSQLString();
             
                
             // With the check box on, the name replaces <RScript> in the chosen template; a script
             // named myScript with rqEval gives the rqEval call with 'myScript' in the R Script
             // slot, the quotes coming from the template.
             if (jRInterfaceFuncCheckBox.isSelected())
             {
                 FunctionDetail rFunction = 
                 (FunctionDetail)jRInterfaceFuncComboBox.getSelectedItem();
                expr = rFunction.getScript().
                            replace("<RScript>", expr);
               
             }
             _parent.insertSQLExpression(expr);
           }
          };
      });
      
      // Restores the check box from preferences.
      jRInterfaceFuncCheckBox.setSelected(_RInterfaceFunctionPref.
                                      isRInterfaceEnable());
      
      FunctionDetail rqEval = 
           new FunctionDetail(RQEVAL, RQEVAL_PROTOCOL);
      FunctionDetail rqTableEval = 
           new FunctionDetail(RQTABLEEVAL, RQTABLEEVAL_PROTOCOL);
      FunctionDetail rqGroupEval = 
           new FunctionDetail(RQGROUPEVAL, RQGROUPEVAL_PROTOCOL);
      FunctionDetail rRowEval = 
           new FunctionDetail(RQROWEVAL, RQROWEVAL_PROTOCOL);
      
      FunctionDetail[] rqFunctions = {rqEval, rqTableEval, 
                                        rqGroupEval, rRowEval };
      // Replaces the string-only model from initComponents with FunctionDetail items, which the
      // combo handler and the insert code cast to; the order matches getRQFunctions.
      jRInterfaceFuncComboBox.setModel(new DefaultComboBoxModel<FunctionDetail>(rqFunctions));
      // Reselects the saved function by name; if none matches, the model's first item, rqEval,
      // stays selected.
      for (FunctionDetail rqFunction : rqFunctions) 
      {
          if (_RInterfaceFunctionPref.getRInterface().
                           equals(rqFunction.getName())) 
          {
             jRInterfaceFuncComboBox.setSelectedItem(rqFunction);
             break;
          }
      }
      
      
      // The worker's constructor runs here on the event thread and shows the loading row before
      // the query starts.
      LoadFunctions loadFunctions = new LoadFunctions();
      loadFunctions.execute();
      
      // Nothing is selected yet, so this leaves the view button disabled.
      enableControls();
  }
  
  /**
   * Returns the four function names in combo box order, as a new array on each call.
   */
  public String[] getRQFunctions() {
    String[] rqFuncs = {RQEVAL, RQTABLEEVAL, RQGROUPEVAL, RQROWEVAL};
    return rqFuncs;
}
  
  /**
   * Adds refresh, view and the search field to the toolbar, in that order.
   */
  private void installRScriptsFilterActions(JToolBar toolBar) {
      _refreshButton.setIcon(DataMinerIcons.get(Icons.REFRESH_ICON));
      _refreshButton.getAccessibleContext().
          setAccessibleDescription(DialogsLrb.get("SQLQUERY_RSCRIPT_REFRESH_ADA"));
      _refreshButton.setToolTipText(DialogsLrb.get("SQLQUERY_RSCRIPT_REFRESH_ADA"));
      _refreshButton.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
              // Clearing the field first makes the new worker capture null and so query the
              // database again instead of republishing the old list.
              _functionDetails = null;
              LoadFunctions loadFunctions = new LoadFunctions();
              loadFunctions.execute();
          }
      });
      toolBar.add(_refreshButton);
      
      _viewButton.setIcon(DataMinerIcons.get(Icons.PI_ATTR_GROUP_MODEL_VIEW_MODEL_ENA));
      _viewButton.getAccessibleContext().
          setAccessibleDescription(
              DialogsLrb.get("SQLQUERY_RSCRIPT_VIEW_ADA"));
      _viewButton.setToolTipText(
          DialogsLrb.get("SQLQUERY_RSCRIPT_VIEW_ADA"));
      _viewButton.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
              int row = _RScriptTable.getSelectedRow();
              // With no loaded rows only a placeholder is shown, so the offset is forced to -1 and
              // no viewer opens; otherwise the button is enabled only while a row is selected, see
              // enableControls.
              int rowOffset = (_functionDetails == null || _functionDetails.size() == 0) ?
                  -1 : _RScriptTable.convertRowIndexToModel(row);
              if ( rowOffset >= 0 ) 
              {
                  String script = 
                      _functionDetails.get(rowOffset).
                          getScript();

                  // Opens the script text of the selected row in a viewer.
                  RScriptViewerDialog d = new RScriptViewerDialog(script);
                  d.invoke();
              }
          }
      });
      toolBar.add(_viewButton);
      toolBar.addSeparator();
      
      _searchField = new SearchField(SearchField.Style.FILTER);
      
      // Preferred width of 100 keeps the search field from crowding the toolbar buttons.
      _searchField.setPreferredSize(new Dimension(100, 10));
      
        // One category only, for the script name column.
        SearchCategory[] categories =
            new SearchCategory[] 
            {
              new SearchCategory(
                DialogsLrb.get("SQLQUERY_RSCRIPT_TABLE_NAME"))
             };

        for (SearchCategory category : categories) 
        {
            _searchField.addCategory(category);
        }
      
      
      toolBar.add(_searchField);
      // This panel receives every search and category change.
      _searchField.addSearchListener(this);
  }

  /**
   * Called after the model's list is swapped: notifies the table, drops the old selection, whose
   * index may not fit the new rows, refreshes the UI and reapplies sorting and filtering.
   */
  private void resetRScriptTableModel(RScriptTableModel model) {
    model.fireTableDataChanged();
    _RScriptTable.clearSelection();
    _RScriptTable.updateUI();
    configureSorting();
  }
  
  /**
   * Runs on selection changes, at the end of initUI and after each load.
   */
  private void enableControls() {
      _viewButton.setEnabled(_RScriptTable.getSelectedRowCount() > 0);
  }
  
  /**
   * Creates the sorter once, ascending by name and resorting on updates; later calls reuse it and
   * only set the filter again, which makes it re-evaluate every row against the current search
   * text.
   */
  public void  configureSorting()  {
    TableRowSorter<RScriptTableModel> sorterInst =
              (TableRowSorter<RScriptTableModel>) _RScriptTable.getRowSorter();
    boolean createSorter = (sorterInst == null);

      if ( createSorter ) 
      {
          sorterInst = 
                new TableRowSorter<RScriptTableModel>(_RScriptTableModel);
          
         List<SortKey> sortKeys = new ArrayList<SortKey>();
         
         sortKeys.add(new SortKey(RSCRIPT_NAME, SortOrder.ASCENDING));
        
         sorterInst.setSortKeys(sortKeys);
         sorterInst.setSortsOnUpdates(true);
      }
    sorterInst.setRowFilter(_RScriptFilter);

    _RScriptTable.setRowSorter(sorterInst);
    
  }
      
  /**
   * Both search events store the new text and category and reapply the filter; the filter reads
   * these fields, not the event.
   */
  public void searchPerformed(SearchEvent searchEvent)  {
      // Update filter.
      _searchCategory = searchEvent.getSearchCategory();
      _searchText = searchEvent.getSearchText();

      configureSorting();
  }

  public void searchCategoryChanged(SearchEvent searchEvent) {
      // Update filter.
      _searchCategory = searchEvent.getSearchCategory();
      _searchText = searchEvent.getSearchText();

      configureSorting();
  }
    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Builds the script area, a toolbar above with the table added later by initUI, and the R
        // interface row below it.
        jRScriptPanel = new JPanel();
        jToolBar = new JToolBar();
        jRQPanel = new JPanel();
        jRInterfaceFuncCheckBox = new JCheckBox();
        jRFunctionLabel = new JLabel();
        jRInterfaceFuncComboBox = new JComboBox<>();

        jRScriptPanel.setLayout(new BorderLayout());

        jToolBar.setRollover(true);
        jRScriptPanel.add(jToolBar, BorderLayout.NORTH);

        jRInterfaceFuncCheckBox.setText("Use R Interface Function");
        jRInterfaceFuncCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jRInterfaceFuncCheckBoxActionPerformed(evt);
            }
        });

        jRFunctionLabel.setLabelFor(jRInterfaceFuncComboBox);
        jRFunctionLabel.setText("Function:");

        // Placeholder strings only; initUI swaps in a FunctionDetail model before the panel is
        // shown, as the handler below casts the selection to FunctionDetail.
        jRInterfaceFuncComboBox.setModel(new DefaultComboBoxModel<>(new String[] { "rqEval", "rqTableEval", "rqRowEval", "rqGroupEval" }));
        jRInterfaceFuncComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jRInterfaceFuncComboBoxActionPerformed(evt);
            }
        });

        GroupLayout jRQPanelLayout = new GroupLayout(jRQPanel);
        jRQPanel.setLayout(jRQPanelLayout);
        jRQPanelLayout.setHorizontalGroup(
            jRQPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(jRQPanelLayout.createSequentialGroup()
                .addGroup(jRQPanelLayout.createParallelGroup(Alignment.TRAILING)
                    .addGroup(jRQPanelLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jRInterfaceFuncCheckBox, GroupLayout.PREFERRED_SIZE, 170, GroupLayout.PREFERRED_SIZE))
                    .addGroup(Alignment.LEADING, jRQPanelLayout.createSequentialGroup()
                        .addGap(29, 29, 29)
                        .addComponent(jRFunctionLabel, GroupLayout.PREFERRED_SIZE, 61, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jRInterfaceFuncComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(140, Short.MAX_VALUE))
        );
        jRQPanelLayout.setVerticalGroup(
            jRQPanelLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, jRQPanelLayout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jRInterfaceFuncCheckBox)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(jRQPanelLayout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jRFunctionLabel)
                    .addComponent(jRInterfaceFuncComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addComponent(jRScriptPanel, GroupLayout.DEFAULT_SIZE, 322, Short.MAX_VALUE)
            .addComponent(jRQPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jRScriptPanel, GroupLayout.DEFAULT_SIZE, 385, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jRQPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Saves the check box state to preferences on each toggle.
     */
    private void jRInterfaceFuncCheckBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jRInterfaceFuncCheckBoxActionPerformed
        _RInterfaceFunctionPref.setRInterfaceEnable(jRInterfaceFuncCheckBox.isSelected());

    }//GEN-LAST:event_jRInterfaceFuncCheckBoxActionPerformed

    /**
     * Saves the chosen function's name, which initUI matches to reselect it next time.
     */
    private void jRInterfaceFuncComboBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jRInterfaceFuncComboBoxActionPerformed
     FunctionDetail rFunction = 
     (FunctionDetail)jRInterfaceFuncComboBox.getSelectedItem();
    _RInterfaceFunctionPref.setRInterface(rFunction.getName());
    }//GEN-LAST:event_jRInterfaceFuncComboBoxActionPerformed
  /**
   * A named script: the name is shown in the table and combo box, and the script text is R code
   * for loaded rows and the SQL call template for combo entries. toSQLString returns just the
   * name, the text inserted into the editor.
   */
  class FunctionDetail  {
    String     _name;
      String   _script;
      
          FunctionDetail(String name, String script) 
          {   
              _name = name;
              _script = script;
          }
          public String toString() {
              return _name ;
          }
          public String toSQLString() {
              return _name ;
          }
          
          public String getName() {
              return _name ;
          }
          public String getScript() {
              return _script ;
          }
          

      }
  
  /**
   * Ordered list of loaded rows, indexed by model row number.
   */
  class FunctionDetails  {
    Vector<FunctionDetail> _data = 
      new Vector<FunctionDetail>();
    
        Integer size() 
        { 
          return _data.size();
        }

        void clear() 
        { 
          _data.clear();
        }

        void add(FunctionDetail row) 
        { 
          _data.add(row);
        }
        FunctionDetail get(int index) 
        { 
          return _data.get(index);
        }
      
    }
 

  /**
   * Header of the single column; as an instance field it is set before the constructor body runs,
   * so the model built in initUI finds it.
   */
  private String[] _functionColumnNames =
  { DialogsLrb.get("SQLQUERY_RSCRIPT_TABLE_NAME")};
  private static final int RSCRIPT_NAME = 0;
  private static final int RSCRIPT_COLUMN_COUNT = 1;

  
  /**
   * Shows one row per loaded script, or exactly one placeholder row: LOADING while the list is
   * null, NO_FUNCTION when it is empty.
   */
  private class RScriptTableModel extends GenericBaseTableModel 
  {
      private transient FunctionDetails _functions;

      public RScriptTableModel(FunctionDetails functionDetails)
      {
          _functions = functionDetails;
          setColumnIdentifiers(_functionColumnNames);
          // Uses the overridden getRowCount, so a model made with null starts with one row.
          setRowCount(getRowCount());
          setColumnCount(RSCRIPT_COLUMN_COUNT);
      }
      
      /**
       * Only swaps the list; the caller must fire a change, as resetRScriptTableModel does.
       */
      public void resetModel(FunctionDetails functionDetails)
      {
          _functions = functionDetails;
      }

      public int getRowCount()
      {
          if (_functions == null || _functions.size() == 0) {
                return 1;
            } else {
                return _functions.size();
            }
      }

      public Object getValueAt(int rowIndex, int columnIndex)
      {
          assert(rowIndex >= 0 && rowIndex < getRowCount()) : "row out of bounds!";
          assert(columnIndex >= 0 && columnIndex < getColumnCount()) : "column out of bounds";

          Object value = null;
          
          // Null is tested before empty, as a null list means a load is still running.
          if (_functions == null) 
          {
              return LOADING;
          } 
          
          if (_functions.size() == 0) 
          {
              return NO_FUNCTION;
          }

          // rowIndex is a model index here; the table converts view rows before asking.
          FunctionDetail mlModel = _functions.get(rowIndex);

          switch (columnIndex) 
          {
            case RSCRIPT_NAME:
                value =mlModel.toString();
                break;
            default:
                assert (false) : "Out of bounds column"; 
          }

          return value;
      }
  }
  
 /**
  * Reads the scripts off the event thread. The constructor captures the current list and shows the
  * loading row; doInBackground queries only when that captured list is null; done() publishes the
  * result back on the event thread.
  */
 private class LoadFunctions extends SwingWorker<Object, Object> {
      
   private Exception _ex = null;
   private boolean _success = false;
   private FunctionDetails _loaded;
   public LoadFunctions(){
      // A list that already exists is republished by done() without a query; initUI and the
      // refresh button both start with null, so they always query.
      _loaded = _functionDetails;
      _RScriptTableModel.resetModel(null);
      resetRScriptTableModel(_RScriptTableModel);
   }
   
   @Override
   protected Object doInBackground() throws Exception
   {
       if (_loaded == null) 
       {
         // The list is handed to the panel and the model only in done(), so the table keeps
         // showing the loading row while the list fills and a running load touches no shared list.
         _loaded = new FunctionDetails();
         SQLHelper sqlHelper = new SQLHelper();
         try {
           final String RQSCRIPT_SELECT = 
            "select NAME, SCRIPT from sys.rq_scripts";
           // Uses the shared connection of the dialog's IDE context.
           Connection conn = 
             Connections.getSharedConnection(_context.getContext());
           sqlHelper.pstmt = conn.prepareStatement(RQSCRIPT_SELECT);
           // Rows are fetched from the database ten at a time.
           sqlHelper.pstmt.setFetchSize(10);

           sqlHelper.rs = sqlHelper.pstmt.executeQuery();
           String name, script;
           while (sqlHelper.rs.next()) 
           {
               // Columns are read by position, in the order of the select list: name first, then
               // script.
               name = sqlHelper.rs.getString(1);
               script = sqlHelper.rs.getString(2);
               FunctionDetail rScript = 
                   new FunctionDetail(name, script);
               _loaded.add(rScript);
           }
           _success = true;
        } catch (Exception ex) {
             // The error is kept for done() instead of thrown, so the list keeps any rows read
             // before the failure and is still published.
             _success = false;
             _ex = ex;
        } finally {
            // Runs on success and failure alike.
            sqlHelper.close();
        }
       }

       return null;
   }

  @Override
  protected void done() 
  {
      super.done();
      try 
      {
          try 
          {
              // Hands the same list to the panel and the model, so the handlers and the table
              // agree on row indexes; an empty list shows the no-function row.
              _functionDetails = _loaded;
              _RScriptTableModel.resetModel(_functionDetails);
              resetRScriptTableModel(_RScriptTableModel);
              // The error dialog is shown only when the query failed, after the table has been
              // updated.
              if (!_success && _ex != null) {
                  ExceptionDialog.showExceptionDialog(
                          Ide.getMainWindow(), _ex, 
                          DialogsLrb.get("ERROR_TITLE"), 
                          DialogsLrb.get("UNEXPECTED_ERROR_MSG"), null);
              }
          } catch (final Exception ex) 
          {
              // Reports errors raised while publishing the list.
              ExceptionDialog.showExceptionDialog(
                      Ide.getMainWindow(), ex, 
                      DialogsLrb.get("ERROR_TITLE"), 
                      DialogsLrb.get("UNEXPECTED_ERROR_MSG"), null);
          }
      } catch (final Throwable t) 
      {
        throw t;
      }
      // Runs last, so the view button matches the selection cleared by the reset.
      enableControls();
  }
}
  /**
   * Lets a selected table row be dragged out as text.
   */
  class FromTransferHandler extends TransferHandler 
  {
  
    @Override
    public int getSourceActions(javax.swing.JComponent c) 
    {
      // Only copying is offered, so the table never loses a row after a drag.
      return TransferHandler.COPY;
    }

    @Override
    public Transferable createTransferable(JComponent c) 
    {
        int row = _RScriptTable.getSelectedRow();
        // Same mapping as the view button: placeholder rows give -1, otherwise the view row
        // becomes a model row.
        int offset = (_functionDetails == null || _functionDetails.size() == 0) ?
            -1 : _RScriptTable.convertRowIndexToModel(row);

        // A negative offset, as for the placeholder rows, returns null, so no drag starts.
        if ( offset >= 0 ) 
        {
            String expr =
                _functionDetails.get(offset).toSQLString();
           
            // Same wrapping as the double-click handler, using the template of the combo box's
            // current item.
            if (jRInterfaceFuncCheckBox.isSelected())
            {
                FunctionDetail rFunction = 
                   (FunctionDetail)jRInterfaceFuncComboBox.getSelectedItem();
                expr = rFunction.getScript().
                          replace("<RScript>", expr);   
            }
            
            // The expression travels as plain text to the drop target.
            return new StringSelection(expr);
        }
        return null;
    }

    @Override
    public void exportDone(JComponent c, Transferable t, int action) 
    {
        // Nothing is done for any action; a copy needs no cleanup in the source table.
        if ((action == TransferHandler.MOVE))
        {
          return;
        }
    }
  }
}
