package oracle.dmt.dataminer.teditor.ai;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.table.TableCellRenderer;

import oracle.dmt.dataminer.DataMinerViewGUI;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.renderers.FormatTableCellRenderer;
import oracle.dmt.dataminer.controls.renderers.HistogramBarRenderer;
import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.core.dal.ODMrDAOException;
import oracle.dmt.dataminer.core.dal.Query;
import oracle.dmt.dataminer.core.dal.sql.SqlDataAccessObject;
import oracle.dmt.dataminer.core.dal.sql.queries.cf.GetAttributeImportanceQuery;
import oracle.dmt.dataminer.core.model.cf.Statistics;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.navigator.wflownodes.ColumnFilterNavNode;
import oracle.dmt.dataminer.utils.Formats;
import oracle.dmt.dataminer.utils.ODMrSwingWorker;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.ColumnFilterAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.ColumnFilterNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ColumnFilterResultType;
import oracle.ide.Context;
import oracle.ide.editor.Editor;
import oracle.ide.help.HelpInfo;
import oracle.ide.util.ResourceUtils;

/**
 * The <code>AIViewerPanel</code> class is responsible for implementing the 
 * attribute importance results table view, i.e. 
 * displaying the ranked attributes of a column filter node in a dataminer results table.
 * 
 */
public class AIViewerPanel extends DataMinerViewGUI
{
  /**
   * Null until a load succeeds; the initial placeholder model is not stored here.
   */
  private AttrsTableModelEx tableModel;

  /**
   * The TreeMap keeps attribute names sorted. The table model maps row indexes to keys in this
   * order.
   */
  private Map<String, Statistics> statisticLookupMap = new TreeMap<String, Statistics>();
  /**
   * Passed to the importance query. It is never cleared, so later loads overwrite entries by name
   * and keep any names no longer present.
   */
  private Map<String, String> attrTypeLookupMap = new HashMap<String, String>();

  private JLabel           jTargetColumnLabel;

  private JLabel           jTargetLabel;

  private DataMinerTablePanel  tablePanel;

  /**
   * Constructor. Call the superclass constructor and build the viewer content.
   */
  public AIViewerPanel(Editor editor, Context ctx)
  {
    // initComponents must run first, because initRes and initUI use the labels and table panel it
    // creates.
    super(editor, ctx);
    initComponents();
    initRes();
    initUI();
  }

  private void initRes()
  {
    ResourceUtils.resLabel(jTargetLabel, jTargetColumnLabel, DialogsLrb.get(DialogsLrb.AI_EDITOR_TARGET_LABEL));
  }
  
  private void initUI()
  {
    // Setup of the table model.
    setupTableModel(new AttrsTableModelEx());
    tablePanel.getTable().setColumnSelectorAvailable(true);
    tablePanel.getTable().setShowToolTips(true);
    tablePanel.getTable().setUpdateSelectionOnSort(true);
    tablePanel.getTable().setRowSelectionAllowed(true);
  }

  /**
   * Sets up the table model to populate the attributes table.
   * 
   * @param tm 
   *        <code>AttrsTableModelEx</code> instance
   */
  private void setupTableModel(AttrsTableModelEx tm)
  {
    // Setup of the table model and cell renderers.
    tablePanel.setup(tm, DialogsLrb.get(DialogsLrb.AI_EDITOR_TABLE_TITLE), 0);
    TableCellRenderer centerRenderer = FormatTableCellRenderer.getIntegerRenderer();
    // Importance is drawn as a bar and formatted as a percentage.
    TableCellRenderer barRenderer = new HistogramBarRenderer(1.0, true, Formats.ModelViewer.getPercentage());

    tablePanel.getTable().getColumnModel().getColumn(AttrsTableModelEx.RANK).setCellRenderer(centerRenderer);
    tablePanel.getTable().getColumnModel().getColumn(AttrsTableModelEx.IMPORTANCE).setCellRenderer(barRenderer);

    // Rows open sorted on the rank column.
    tablePanel.getTable().setSortColumn(AttrsTableModelEx.RANK, true);
  }

  /**
   * Initializes the viewer and runs the worker thread to retrieve the data.
   */
  @Override
  public void load()
  {
    // Each call starts a new worker, so loading runs off the event thread.
    new LoadUI().execute();
  }

  /**
   * Target for context sensitive help.
   */
  @Override
  public HelpInfo getHelpInfo()
  {
    return new HelpInfo("ai_viewer_help");
  }

  /**
   * This method is called from within the constructor to initialize the form.
   */
  @SuppressWarnings("unchecked")
  private void initComponents()
  {
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    jTargetLabel = new JLabel();
    // Form layout: the target label row sits above the table, and the table stretches in both
    // directions.
    jTargetColumnLabel = new JLabel();
    tablePanel = new DataMinerTablePanel();
    jTargetLabel.setText("Target:");
    jTargetLabel.setName("jTargetLabel"); // NOI18N
    jTargetColumnLabel.setText("Target Column");
    jTargetColumnLabel.setName("jTargetColumnLabel"); // NOI18N
    tablePanel.setName("tablePanel");
    GroupLayout layout = new GroupLayout(this);
    setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(Alignment.LEADING)
        .addGroup(layout.createSequentialGroup()
          .addContainerGap()
          .addGroup(layout.createParallelGroup(Alignment.LEADING)
            .addComponent(tablePanel, GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
              .addComponent(jTargetLabel)
              .addPreferredGap(ComponentPlacement.RELATED)
              .addComponent(jTargetColumnLabel, GroupLayout.DEFAULT_SIZE, 
                            GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
          .addContainerGap())
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(Alignment.LEADING)
        .addGroup(layout.createSequentialGroup()
          .addContainerGap()
          .addGroup(layout.createParallelGroup(Alignment.BASELINE)
            .addComponent(jTargetLabel)
            .addComponent(jTargetColumnLabel))
          .addPreferredGap(ComponentPlacement.RELATED)
          .addComponent(tablePanel, GroupLayout.DEFAULT_SIZE, 258, Short.MAX_VALUE)
          .addContainerGap())
    );
    // </editor-fold>
  }
  
  // ------------------------------------- Worker Threads -------------------------------------

  /**
   * Inner class extending {@link ODMrSwingWorker} to load data in the background and 
   * populate the table.
   */
  private class LoadUI extends ODMrSwingWorker<Void, Void>
  {
    /**
     * Constructor
     */
    public LoadUI()
    {
      super(AIViewerPanel.this, overLayPanel, tablePanel.getTable());
    }

    /**
     * Auxiliary method to collect the data types of the column filter attributes
     * and read the attribute importance statistics.
     * @param cfNode
     *        The {@link ColumnFilterNodeType} instance
     * @throws ODMrDAOException
     */
    private void loadResults(ColumnFilterNodeType cfNode) throws ODMrDAOException
    {
      // Populate attribute data types.
      List<ColumnFilterAttributeType.Attribute> cfAttrList = cfNode.getColumnFilterAttributes().getAttribute();
      // Data types are keyed by attribute name; if a name repeats, the last type wins.
      for (ColumnFilterAttributeType.Attribute attribute : cfAttrList)
        attrTypeLookupMap.put(attribute.getName(), attribute.getDataType());

      ColumnFilterResultType cfResult = cfNode.getColumnFilterResults();
      // With no results, the statistics map is left untouched. On a first load it stays empty, and
      // onSuccess then shows the rerun message.
      if (cfResult != null)
      {
        // Cleared before reading so that a reload keeps no attributes from an earlier run.
        statisticLookupMap.clear();

        // Read statistics from infrastructure service.
        AttributeType targetAttribute =
          cfNode.getColumnFilterSettings().getAttrImportantSettings().getTargetAttribute();

        // Name of the importance output that the query reads from.
        String outputImportanceName = cfResult.getAttrImportanceOutput();

        ConnectionManager conn = ConnectionFolder.getConnectionFolder(getContext());
        Query query =
          new GetAttributeImportanceQuery(conn.getDbVersion(),
                                                    outputImportanceName, targetAttribute,
                                                    attrTypeLookupMap);
        // Read the data
        SqlDataAccessObject cfDataAcessObject = new SqlDataAccessObject(conn);

        List<Statistics> statisticList = cfDataAcessObject.readItems(query);
        // Keyed by statistic name; duplicate names keep the last row read.
        for (Statistics statistics : statisticList)
          statisticLookupMap.put(statistics.getName(), statistics);
      }
    }

    /**
     * Retrieve the data in the background.
     *
     * Obtains the {@link ColumnFilterNodeType} configuration object from the selected node
     * and loads the results using {@link #loadResults(ColumnFilterNodeType)}.
     *
     * @return <code>null</code>
     * @throws Exception
     */
    @Override
    protected Void doInBackground() throws Exception
    {
      // Obtain the Columnfilter data configuration object
      Object node = getContext().getNode();
      // For any other node type nothing is loaded and the maps are left as they were.
      if (node instanceof ColumnFilterNavNode)
      {
        ColumnFilterNavNode cfNavNode = (ColumnFilterNavNode)node;
        ColumnFilterNodeType cfNodeType = (ColumnFilterNodeType)cfNavNode.getRepositoryData();

        loadResults(cfNodeType);
      }

      return null;
    }

    /**
     * Update the UI, indicating end of download.
     *
     * @param result result visualization data
     */
    @Override
    protected void onSuccess(Void result)
    {
      // Check that the data has been loaded.
      if (statisticLookupMap.isEmpty())
      {
        // Set the table message and return.
        setTableMessage(DialogsLrb.get(DialogsLrb.AI_EDITOR_TABLE_FAILURE_MESG_TRY_RERUN));
        return;
      }

      // Setup the table model.
      tableModel = new AttrsTableModelEx(statisticLookupMap);
      // Setup runs again so the renderers and rank sort apply to the new model.
      setupTableModel(tableModel);
      
      Object node = getContext().getNode();
      if (node instanceof ColumnFilterNavNode)
      {
        ColumnFilterNavNode cfNavNode = (ColumnFilterNavNode)node;
        ColumnFilterNodeType cfNodeType = (ColumnFilterNodeType)cfNavNode.getRepositoryData();

        // Shows the target attribute's name, or a not-specified text when no target is set.
        jTargetColumnLabel.setText(cfNodeType.getColumnFilterSettings().getAttrImportantSettings().getTargetAttribute() != null ?
                                   cfNodeType.getColumnFilterSettings().getAttrImportantSettings().getTargetAttribute().getName() :
                                   DialogsLrb.get(DialogsLrb.AI_EDITOR_TARGET_NOT_SPECIFIED));
      }
    }

    /**
     * Allows specific handling for SQL errors involving unavailable statistics (table-not-exist)
     * @param cause
     */
    protected void onFailure(Throwable cause)
    {
      // Error code 942 is reported as table-not-exist, meaning the importance output is not
      // available. It gets the rerun message instead of the generic failure handling.
      if (cause instanceof SQLException && ((SQLException)cause).getErrorCode() == 942)
      {
        setTableMessage(DialogsLrb.get(DialogsLrb.AI_EDITOR_TABLE_FAILURE_MESG_TRY_RERUN));
        return;
      }
      
      // All other failures use the default handling.
      super.onFailure(cause);
    }
  }
}
