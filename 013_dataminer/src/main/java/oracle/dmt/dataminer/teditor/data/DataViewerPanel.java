/*
 * Shows the rows of a data source in a Swing table inside an editor panel, with the loading done
 * by background workers. A placeholder LoadingTableModel fills the table first and shows a
 * loading, selection-required or error message. Workers call load and model building on a
 * DataViewerState, then swap in its result-set model and the table's row header. The constructors'
 * flags decide whether the source is the context's node, an SQL expression, or a table picked
 * later through loadTable. Header clicks start a sort worker, and the model's sorting flag keeps
 * two sorts from running together.
 */
package oracle.dmt.dataminer.teditor.data;

import java.util.List;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingWorker;
import javax.swing.table.DefaultTableModel;

import oracle.dmt.dataminer.DataMinerEditor;
import oracle.dmt.dataminer.DataMinerViewGUI;
import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;
import oracle.dmt.dataminer.core.model.ds.Table;
import oracle.dmt.dataminer.navigator.BaseTreeNode;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.utils.ODMrSwingWorker;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.xmlschema.DataSourceNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.help.HelpInfo;
import oracle.ide.model.Node;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.ui.BlockingComponent;

public class DataViewerPanel extends DataMinerViewGUI 
{
  /**
   * String literals are interned, so every panel shares this one lock for selectedTable and
   * sqlExpression.
   */
  private static final String SYN_SELECTED_TABLE = "syn_selected_table";

  /**
   * Row count handed to SortWorker together with the model; launchProcess sets it from the number
   * of rows the current model has loaded.
   */
  private int               fetchSize;
  private boolean           initialLoad;
  /**
   * When this or loadFromSQLExpression is true the panel has a source from the start: the
   * placeholder shows loading instead of selection required, and load and reloadUI start their
   * workers.
   */
  private boolean           loadFromNode;
  private boolean           loadFromSQLExpression;
  /**
   * Text of the SQL source; initUI and reloadUI build the state from it when loadFromSQLExpression
   * is set.
   */
  private String            sqlExpression;

  /**
   * Table chosen through loadTable; LoadUISync reads it from its background thread to see whether
   * a newer selection has replaced the one it is loading.
   */
  private Table             selectedTable;
  /**
   * Row-header viewport of the scroll pane: it holds the placeholder's dummy header while loading
   * and the table's real row header after a successful load or sort.
   */
  private JViewport         viewRows;
  private DataViewerState   state;
  /**
   * Rebuilt on every initializeControls call, so each load starts from a fresh placeholder.
   */
  private LoadingTableModel loadingModel;
  /**
   * Model handed from launchProcess to SortWorker, which also clears its sorting flag when it
   * finishes.
   */
  private ODMrResultSetTableModelBase resultSetTableModel;

  private JTable       dataTable;
  private JScrollPane  scrollPane;

  //******************************************
  //                Constructors
  //******************************************

  public DataViewerPanel(DataEditor editor, Context context)
  {
    // Panel tied to an editor, with the context's node as its source, so it starts with the
    // loading message.
    super(editor, context);
    assert context != null: "Context cannot be passed into constructor as a null.";
    this.initialLoad = true;
    this.loadFromNode = true;
    initializePanel();
  }

  public DataViewerPanel(Context context, boolean loadFromNode)
  {
    // No editor is passed; with loadFromNode false the panel shows selection required and waits
    // for loadTable.
    super(null, context);
    assert context != null: "Context cannot be passed into constructor as a null.";
    this.initialLoad = true;
    this.loadFromNode = loadFromNode;
    initializePanel();
  }

  public DataViewerPanel(Context context, String sqlExpression) 
  throws Exception
  {
    super(null, context);
    assert context != null: "Context cannot be passed into constructor as a null.";
    this.initialLoad = true;
    // The node flag is cleared so that initUI builds the state from the expression.
    this.loadFromNode = false;
    this.loadFromSQLExpression = true;
    this.sqlExpression = sqlExpression;
    initializePanel();
  }

  //******************************************
  //                Initialization Methods
  //******************************************

  private void initializePanel()
  {
    // Components must exist before the table gets the context and before initUI configures the
    // table and its row header.
    initComponents();
    getTableData().setContext(getContext());
    initUI();
  }

  private void initComponents()
  {
    scrollPane = new javax.swing.JScrollPane();
    dataTable  = new ODMrResultSetTable();
  
    scrollPane.setViewportView(dataTable);
  
    // The scroll pane fills the panel inside container gaps; 170 and 112 are its preferred width
    // and height, and Short.MAX_VALUE lets it grow with the panel.
    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
        .addGroup(layout.createSequentialGroup()
           .addContainerGap()
           .addComponent(scrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 170, Short.MAX_VALUE)
           .addContainerGap()
        )
     );
     layout.setVerticalGroup(
       layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
         .addGroup(layout.createSequentialGroup()
           .addContainerGap()
           .addComponent(scrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 112, Short.MAX_VALUE)
           .addContainerGap()
         )
      );
  }

  public ODMrResultSetTable getTableData()
  {
    // The cast always holds because initComponents creates dataTable as an ODMrResultSetTable.
    return (ODMrResultSetTable)dataTable;
  }

  //******************************************************************************
  //                                    UI Methods
  //******************************************************************************

  public void initUI()
  {
    assert getContext() != null: "Context cannot be null.";
    // The placeholder shows loading when a source is known and selection required otherwise; the
    // state is then built from the expression or from the node flag.
    initializeControls(loadFromNode || loadFromSQLExpression);
    if (loadFromSQLExpression)
    {
      state = new DataViewerState(getContext(), (DataEditor) this.getEditor(), this.sqlExpression);
    }
    else
    {
      state = new DataViewerState(getContext(), (DataEditor) this.getEditor(), this.loadFromNode);
    }
    ((ODMrResultSetTable) dataTable).setState(state);
    // The panel stays in the loading state until a worker's final step calls setLoading(false).
    this.setLoading(true);
  }

  private void initializeControls(boolean hasSource)
  {
    // Populate our key control elements
    ODMrResultSetTable tableData = this.getTableData(); 
    tableData.setParentPanel(this);

    // Each call replaces the table's model with a new placeholder, so loadTable and reloadUI blank
    // out any loaded result set before loading again.
    loadingModel = new LoadingTableModel(DataLrb.get("DATA_VIEWER_EDITOR_LOADING"));
    tableData.setSuperModel(loadingModel);
    // The dummy row header stands in until a worker installs the table's real row header.
    JTable dummyRowHeader = tableData.getDummyRowHeader();
    viewRows = new JViewport();
    viewRows.setView(dummyRowHeader);
    // The preferred size is taken from the header's maximum size, so the viewport is as wide as
    // the header allows.
    viewRows.setPreferredSize(dummyRowHeader.getMaximumSize());
    dummyRowHeader.setFillsViewportHeight(true);    
    
    scrollPane.setRowHeader(viewRows);
    
    if (!hasSource)
    {
      loadingModel.showSelectionRequired();
    }
    else
    {
      loadingModel.showLoading();
    }
    dataTable.setFillsViewportHeight(true);
  }

  public void load()
  {
    // Without a source nothing is started; such a panel is filled through loadTable instead.
    if (loadFromNode || loadFromSQLExpression)
    {
      new LoadUI().execute();
    }
  }

  public HelpInfo getHelpInfo() 
  {
    return new HelpInfo("dm_datasourceviewer_data");     
  }

  //******************************************************************************
  //                               Getters and Setters
  //******************************************************************************

  public DataViewerState getState()
  {
    return state;
  }

  public void setDataSourceViewOption(DataSourceViewOption option) throws Exception
  {
    state.setCurrentSourceOption(option);
  }

  public void loadTable(Table table)
  {
    this.setLoading(true);
    this.initializeControls(true);
    // Choosing the same Table object again keeps the open result set; a different one, null
    // included, closes it first.
    if (table != getSelectedTable())
    {
      state.closeRS();
    }
    setSelectedTable(table);
    // A null table becomes an empty schema and name; the worker finds no selection and abandons,
    // and done then shows selection required if the placeholder is still the table's model.
    LoadUISync loadUI = new LoadUISync(table != null ? table.getSchema() : "", table != null ? table.getName() : "");
    loadUI.execute();  
  }

  public void loadTable(String sqlExpression)
  {
    this.setLoading(true);
    this.initializeControls(true);
    // The expression is stored under the shared lock and also given to the worker, which sets it
    // on the state before loading.
    this.setSelectedSQLExpression(sqlExpression);
    LoadUISync loadUI = new LoadUISync(sqlExpression);
    loadUI.execute();  
  }

  public Table getSelectedTable()
  {
    Table tbl;
    // Read under the lock because LoadUISync calls this from its background thread while the event
    // thread may call setSelectedTable.
    synchronized (SYN_SELECTED_TABLE)
    {
      tbl = this.selectedTable;
    }
    return tbl;
  }

  public void setSelectedTable(Table val)
  {
    synchronized (SYN_SELECTED_TABLE)
    {
      this.selectedTable = val;
    }
  }

  public void setSelectedSQLExpression(String val)
  {
    synchronized (SYN_SELECTED_TABLE)
    {
      this.sqlExpression = val;
    }
  }

  public void reloadUI()
  {
    // The overlay is blocked before the old state is torn down; ReloadUI gets the same overlay.
    if (overLayPanel != null)
    {
      overLayPanel.setState(BlockingComponent.State.BLOCKED);  
    }
    this.setLoading(true);
    initializeControls(this.loadFromNode || this.loadFromSQLExpression);
    assert getContext() != null: "Context cannot be null.";
    // The old state's result set is closed before the state is replaced, because only the new
    // state is kept and given to the table.
    state.closeRS();
    if (this.loadFromSQLExpression)
    {
      state = new DataViewerState(getContext(), (DataEditor) this.getEditor(), this.sqlExpression);
    }
    else
    {
      state = new DataViewerState(getContext(), (DataEditor) this.getEditor(), this.loadFromNode);
    }
    ((ODMrResultSetTable) dataTable).setState(state);
    if (loadFromNode || loadFromSQLExpression)
    {
      new ReloadUI().execute();
    }
  }

  public void headerSortClicked(int columnIndex, boolean sortAsc)
  {
    // Sorting needs a result-set model; header clicks on the placeholder do nothing.
    if (dataTable.getModel() instanceof ODMrResultSetTableModelBase)
    {
      ODMrResultSetTableModelBase tabelModel = (ODMrResultSetTableModelBase) dataTable.getModel();
      // The sorting flag blocks a second sort while one is running. It is set here and cleared
      // by SortWorker when it succeeds or fails, or below when the column cannot be sorted.
      if (tabelModel.isSorting())
      { 
        return;
      }
      if (overLayPanel != null)
      {
        overLayPanel.setState(BlockingComponent.State.BLOCKED);  
      }
      tabelModel.setSorting(true);
      // For a column that cannot be sorted, the flag and the overlay are undone at once.
      if (((ODMrResultSetTable) dataTable).isColSortable(columnIndex))
      {
        // The rows loaded so far become the fetch size; with 250 rows loaded, SortWorker calls
        // setModel(model, 250).
        int loadedCount = tabelModel.getLoadedCount();
        // Columns may be reordered in the view, so the clicked view index is turned into a model
        // index: if model column 0 was dragged to view position 2, clicking position 2 sorts model
        // column 0.
        int modelColIndex = dataTable.convertColumnIndexToModel(columnIndex);
        ODMrResultSetTableModelBase resultSetModel = ((ODMrResultSetTable) dataTable).resetModelSorting();
        resultSetModel.setSortColumn(modelColIndex);
        if (sortAsc)
        {
          resultSetModel.setSortDirection(" asc");
        }
        else
        {
          resultSetModel.setSortDirection(" desc");
        }
        launchProcess(resultSetModel, loadedCount);
      }
      else
      {
        tabelModel.setSorting(false);
        if (overLayPanel != null)
        {
          overLayPanel.setState(BlockingComponent.State.UNBLOCKED);  
        }
      }
    }
  }

  private void launchProcess(ODMrResultSetTableModelBase resultSetTableModel, int fetchSize)
  {
    // Both callers check the sorting flag first, so a second launch cannot overwrite these fields
    // before the running worker reads them.
    this.resultSetTableModel = resultSetTableModel;
    this.fetchSize = fetchSize;
    new SortWorker().execute();
  }

  public void sort2()
  { 
    if (dataTable.getModel() instanceof ODMrResultSetTableModelBase)
    {
      ODMrResultSetTableModelBase tabelModel = (ODMrResultSetTableModelBase) dataTable.getModel();
      // Re-sorts with the model's current settings; unlike headerSortClicked it changes neither
      // column nor direction and does not block the overlay.
      if (tabelModel.isSorting())
      { 
        return;
      }
      tabelModel.setSorting(true);
      int loadedCount = tabelModel.getLoadedCount();
      ODMrResultSetTableModelBase resultSetModel = ((ODMrResultSetTable) dataTable).resetModelSorting();
      launchProcess(resultSetModel, loadedCount);
    }
  }

  public void close()
  {
    // The state is marked closing before the sort is interrupted and the state is closed.
    state.setClosing(true);
    ((ODMrResultSetTable) dataTable).interruptSorting();
    state.close();
  }

  private class LoadUISync extends SwingWorker
  {
    /**
     * These results of doInBackground are read later by done.
     */
    Exception _ex = null;
    boolean _success = false;
    /**
     * A static literal, so every LoadUISync shares this lock and two loads never run their state
     * calls at the same time.
     */
    final static String _syncObject = "SyncObject";
    String  _schema, _table;
    String  _sqlExpression = null;
    /**
     * True when the result is missing or was loaded for a table that is no longer selected; done
     * then returns without installing anything.
     */
    boolean _abandon = false;

    public LoadUISync(String schema, String tableName)
    {
      this._schema = schema;
      this._table  = tableName;
    }

    public LoadUISync(String sqlExpression)
    {
      this._sqlExpression  = sqlExpression;
    }

    @Override
    protected Object doInBackground() throws Exception 
    {
      try
      {
        synchronized(_syncObject)
        {
          // The branch follows the panel's flag, not whichever constructor built this worker.
          if (loadFromSQLExpression)
          {
            if (_sqlExpression == null)
            {
              _abandon   = true;
              _success   = false;
            }
            else
            {
              state.setSqlExpression(_sqlExpression);
              state.load();
              state.reloadModel();
              _abandon   = false;
              _success   = true;
            }
          }
          else
          {
            // The worker loads only if the current selection still matches the schema and name it
            // was created with; a newer selection makes it abandon.
            Table currentSelectedTable = getSelectedTable();
            if ((currentSelectedTable == null))
            {
              _abandon   = true;
              _success   = false;
            }
            else if (currentSelectedTable.getSchema().equals(_schema) && currentSelectedTable.getName().equals(_table))
            {
              state.setTableName(_schema, _table);
              state.load();
              state.reloadModel();
              // The selection is checked again after the load, because the user may pick another
              // table while it runs; on a change the newer worker's result is the one that gets
              // shown.
              Table jcSelectedTable = getSelectedTable();
              if (jcSelectedTable == null)
              {
                _abandon = true;
              }
              else
              {
                if (jcSelectedTable.getSchema().equals(_schema) && jcSelectedTable.getName().equals(_table))
                {
                  _success   = true;
                }
                else
                {
                  _abandon   = true;
                }
              }
            }
            else
            {
              _abandon   = true;
              _success   = false;
            }
          }
        }
      }
      catch (Exception e)
      {
        _ex      = e;
        _success = false;
        _abandon = true;
      }
      return state;
    }

    @Override
    protected void done()
    {
      super.done();

      try
      {
        if (_abandon)
        {
          // Selection required is shown only for an empty table name, as loadTable(null) passes;
          // SQL workers leave the name null and skip this.
          if ((dataTable.getModel() instanceof LoadingTableModel) && ("".equals(_table)))
          {
            ((LoadingTableModel) dataTable.getModel()).showSelectionRequired();
          }
          return;
        }
        
        if (_success && _ex == null)
        {
          // For table loads the selection is compared once more in done before the model is
          // installed.
          if (_sqlExpression == null)
          { 
            Table jcSelectedTable = getSelectedTable();
            if (jcSelectedTable.getSchema().compareTo(_schema) != 0 ||
                jcSelectedTable.getName().compareTo(_table) != 0)
            { 
              return;
            }
          }
          // The state's model and the table's real row header replace the placeholder and its
          // dummy header.
          dataTable.setModel(state.getResultSetModel());
          state.getResultSetModel().fireTableStructureChanged();
          JTable rowHeader = ((ODMrResultSetTable) dataTable).getRowHeader();
          viewRows.setView(rowHeader);
          viewRows.setPreferredSize(rowHeader.getMaximumSize());
          rowHeader.setFillsViewportHeight(true);
          
          scrollPane.setRowHeader(viewRows);
          setLoaded(true);
        }
        else if ((!_success) && (_table.compareTo("") == 0))
        {
          // nothing possible to view
          if (dataTable.getModel() instanceof LoadingTableModel)
          {
            ((LoadingTableModel) dataTable.getModel()).showSelectionRequired();
          }
        }
        else
        {
          // On failure a one-cell model with the failure message replaces the table's model,
          // followed by an exception dialog or an error dialog.
          if (state.getResultSetModel() != null)
          {
            DefaultTableModel dtm = new DefaultTableModel(new Object[][] {{DataLrb.get("DATA_VIEWER_FAILURE_MESG")}}, new String[] {" "});
            dataTable.setModel(dtm);
            state.getResultSetModel().fireTableStructureChanged();
          }
          if (_ex != null)
          {
            ExceptionDialog.showExceptionDialog(
                Ide.getMainWindow(),
                _ex,
                DataLrb.get("DATA_VIEWER_FAILURE_TITLE"),
                DataLrb.get("DATA_VIEWER_FAILURE_MESG"),
                null);
          }
          else
          {
            MessageDialog.error(
                Ide.getMainWindow(),
                DataLrb.get("DATA_VIEWER_FAILURE_MESG"),
                DataLrb.get("DATA_VIEWER_FAILURE_TITLE"),
                null);
          }
        }
      }
      catch (Exception e)
      {
        ExceptionDialog.showExceptionDialog(
            Ide.getMainWindow(),
            e,
            DataLrb.get("DATA_VIEWER_FAILURE_TITLE"),
            DataLrb.get("DATA_VIEWER_FAILURE_MESG"),
            null);    
      }
      finally
      {
        // Loading is cleared on every path, the early returns included.
        setLoading(false);
      }
    }
  }

  private class LoadUI extends ODMrSwingWorker<Void,Void>
  {
    public LoadUI()
    {
      // Gets the panel and its overlay, while SortWorker gets only the panel.
      super(DataViewerPanel.this, overLayPanel);
    }

    protected Void doInBackground() throws Exception
    {
      // Loads the state and builds its model in the background; ReloadUI takes the same two steps.
      state.load();
      state.loadModel();
      return null;
    }
    
    @Override
    protected void onSuccess(Void result) throws Exception
    {
      // Installs the model in the same way as LoadUISync.done, and also applies the table's
      // default settings, which only this worker and SortWorker do.
      dataTable.setModel(state.getResultSetModel());
      state.getResultSetModel().fireTableStructureChanged();
      JTable rowHeader = ((ODMrResultSetTable) dataTable).getRowHeader();
      viewRows.setView(rowHeader);
      viewRows.setPreferredSize(rowHeader.getMaximumSize());
      rowHeader.setFillsViewportHeight(true);
      scrollPane.setRowHeader(viewRows);
      ((ODMrResultSetTable) dataTable).applyDefaultSettings();
      setLoaded(true);
    }
    
    @Override
    protected void onFailureOnSuccess(Exception e) 
    {   
      // An exception thrown while installing the loaded model is reported with the general failure
      // message.
      DataMinerEditor.handleEditorException(getContext(), e,
          DataLrb.get("DATA_VIEWER_FAILURE_TITLE"),
          DataLrb.get("DATA_VIEWER_FAILURE_MESG"));
    }
    
    @Override
    protected void onFailure(Throwable e)
    {
      // The placeholder first shows the does-not-exist message; the else branch replaces it with
      // the rerun message.
      loadingModel.showError(DataLrb.get("DATA_VIEWER_FAILURE_DS_DOES_NOT_EXIST"));
      // Messages that start with ORA-00942 get the does-not-exist dialog.
      if (e.getMessage() != null && e.getMessage().startsWith("ORA-00942"))
      {
        DataMinerEditor.handleEditorException(getContext(), e,
            DataLrb.get("DATA_VIEWER_FAILURE_TITLE"),
            DataLrb.get("DATA_VIEWER_FAILURE_DS_DOES_NOT_EXIST"));
      }
      else
      {
        loadingModel.showError(DataLrb.get("DATA_VIEWER_FAILURE_MESG_TRY_RERUN"));
        boolean handled = false;
        // For a workflow tree node that is not complete and is not a data source, the dialog says
        // whether a parent or the node itself is incomplete.
        Node node = getContext().getNode();
        if (node instanceof BaseTreeNode)
        {
          BaseTreeNode btn = (BaseTreeNode) node;
          NodeType nodeType = (NodeType) btn.getRepositoryData();
          if (!NodeStatusType.COMPLETE.equals(nodeType.getStatus()) &&
              !(nodeType instanceof DataSourceNodeType))
          {
            // The node is found in the workflow model by its short label, and its parents are
            // checked; the first one that is not complete picks the parent message.
            List<AbstractNode> parentNodes = ((WorkflowNode) btn.getParent().getAncestor(WorkflowNode.class))
                .getWorkflowModel().findNodeByName(node.getShortLabel()).findParentNodes();
            String incompleteAncestor = null;
            for (AbstractNode an : parentNodes)
            {
              NodeStatusType anState = an.getState();
              if (!NodeStatusType.COMPLETE.equals(anState))
              {
                incompleteAncestor = DataLrb.get("DATA_VIEWER_FAILURE_NOT_COMPLETE_PARENT");
                break;
              }
            }
            String errorMessage;
            if (incompleteAncestor == null)
            {
              errorMessage = DataLrb.get("DATA_VIEWER_FAILURE_NOT_COMPLETE_THIS_NODE");
            }
            else
            {
              errorMessage = DataLrb.get("DATA_VIEWER_FAILURE_NOT_COMPLETE_PARENT");
            }
            DataMinerEditor.handleEditorException(getContext(), e,
                DataLrb.get("DATA_VIEWER_FAILURE_TITLE"), errorMessage);
            handled = true;
          }
        }
        // Any other context or node gets the general rerun message.
        if (!handled)
        {
          DataMinerEditor.handleEditorException(getContext(), e,
              DataLrb.get("DATA_VIEWER_FAILURE_TITLE"),
              DataLrb.get("DATA_VIEWER_FAILURE_MESG_TRY_RERUN"));
        }
      }
    }

    @Override
    protected void onFinally()
    {
      setLoading(false);
    }
  }

  private class ReloadUI extends ODMrSwingWorker<Void,Void>
  {
    public ReloadUI()
    {
      super(DataViewerPanel.this, overLayPanel);
    }

    protected Void doInBackground() throws Exception
    {
      state.load();
      state.loadModel();
      return null;
    }
    
    @Override
    protected void onSuccess(Void result) throws Exception
    {
      dataTable.setModel(state.getResultSetModel());
      state.getResultSetModel().fireTableStructureChanged();

      JTable rowHeader = ((ODMrResultSetTable) dataTable).getRowHeader();
      viewRows.setView(rowHeader);
      viewRows.setPreferredSize(rowHeader.getMaximumSize());
      rowHeader.setFillsViewportHeight(true);
      scrollPane.setRowHeader(viewRows);

      setLoaded(true);
    }

    @Override
    protected void onFailure(Throwable e)
    {
      // The one-cell failure model is installed only when the new state has a result-set model.
      if (state.getResultSetModel() != null)
      {
        DefaultTableModel dtm = new DefaultTableModel(new Object[][] {{DataLrb.get("DATA_VIEWER_FAILURE_MESG")}}, new String[] {" "});
        dataTable.setModel(dtm);
      }
      ExceptionDialog.showExceptionDialog(
          Ide.getMainWindow(),
          e,
          DataLrb.get("DATA_VIEWER_FAILURE_TITLE"),
          DataLrb.get("DATA_VIEWER_FAILURE_MESG"),
          null);
    }

    @Override
    protected void onFinally()
    {
      setLoading(false);
      // Unlike LoadUI, this also runs the base class's final step.
      super.onFinally();
    }
  }

  private class SortWorker extends ODMrSwingWorker<Void, Void>
  {
    public SortWorker()
    {
      // Gets no overlay; headerSortClicked blocks it beforehand and onFailure unblocks it.
      super(DataViewerPanel.this);
    }

    /**
     * Swaps in the re-sorted model with the fetch size in the background; the row header is
     * refreshed afterwards in onSuccess.
     */
    @Override
    protected Void doInBackground() throws Exception
    {
      ((ODMrResultSetTable) dataTable).setModel(resultSetTableModel, fetchSize);
      return null;
    }

    @Override
    protected void onSuccess(Void arg0) throws Exception
    {
      JTable rowHeader = ((ODMrResultSetTable) dataTable).getRowHeader();
      viewRows.setView(rowHeader);
      viewRows.setPreferredSize(rowHeader.getMaximumSize());
      rowHeader.setFillsViewportHeight(true);
      ((ODMrResultSetTable) dataTable).applyDefaultSettings();
      setLoaded(true);
      // The flag is cleared last, after the header and settings are in place, so another sort can
      // only start once they are updated.
      resultSetTableModel.setSorting(false);
    }

    @Override
    protected void onFailure(Throwable e)
    {
      // The flag is cleared on the handed model and on whatever model the table holds now, since
      // these may be different objects.
      resultSetTableModel.setSorting(false);
      if (dataTable.getModel() instanceof ODMrResultSetTableModelBase)
      {
        ((ODMrResultSetTableModelBase) dataTable.getModel()).setSorting(false);
      }
      if (overLayPanel != null)
      {
        overLayPanel.setState(BlockingComponent.State.UNBLOCKED);  
      }
      super.onFailure(e);
    }
  }
  
  public static class LoadingTableModel extends SimpleBaseTableModel
  {
    /**
     * One message per row in one column with a blank title; every show method replaces the
     * contents with exactly one message.
     */
    private Vector<String> _data;
    public static final int _COLUMN_NAME  = 0;

    public LoadingTableModel(String loadingMsg)
    {
      super();
      _data = new Vector<String>();
      Vector<String> colIds = new Vector<String>();
      colIds.add("");
      setColumnIdentifiers(colIds);
      _data.add(loadingMsg);
      // The row count must follow the vector, because getValueAt reads _data by row index.
      setRowCount(_data.size());
      setColumnCount(colIds.size());
    }

    /**
     * Set the state of the table to indicate a selection is required.
     */
    public void showSelectionRequired()
    {
      // Clearing, adding, resizing and then firing the event keeps the row count and the data in
      // step before the table repaints.
      _data.clear();
      String selectionRequiredMsg = DataLrb.get("DATA_VIEWER_EDITOR_SELECTION_REQUIRED");
      _data.add(selectionRequiredMsg);
      setRowCount(_data.size());
      fireTableDataChanged();
    }

    /**
     * Set the state of the table to indicate the model is loading.
     */
    public void showLoading()
    {
      _data.clear();
      String messageKey = DataLrb.get("DATA_VIEWER_EDITOR_LOADING");
      _data.add(messageKey);
      setRowCount(_data.size());
      fireTableDataChanged();
    }

    /**
     * Set the text of this table.
     * 
     * @param msg The message to display.
     */
    public void showError(String msg)
    {
      // Same steps as the other show methods, but with the caller's text instead of a message from
      // DataLrb.
      _data.clear();
      _data.add(msg);
      setRowCount(_data.size());
      fireTableDataChanged();
    }

    // Override this method from the super class to define the overall behaviour
    // of the model. The behaviour depends upon the column of the row in question.
    public Object getValueAt(int row, int column) 
    {
      // These checks run only when assertions are enabled; without them a bad row index fails in
      // Vector.get.
      assert(column >= 0 && column < getColumnCount()) : "column out of bounds!";
      assert(row    >= 0 && row    < getRowCount()   ) : "row out of bounds!";
      String rowData   = _data.get(row);
      String tableData = null;

      switch(column) 
      {
        case _COLUMN_NAME:
          tableData = rowData;
          break;
        default:
          assert false: "Out of bounds";
          break;
      }
      // A column other than zero gives an empty string rather than null.
      return tableData != null ? tableData : "";
    }
  }

}
