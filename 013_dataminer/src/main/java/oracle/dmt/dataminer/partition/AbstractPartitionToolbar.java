package oracle.dmt.dataminer.partition;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.controls.dialog.DialogHelper;
import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.core.model.common.build.partition.PartitionColumn;
import oracle.dmt.dataminer.partition.PartitionVO;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.navigator.BaseTreeNode;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.utils.ODMrSwingWorker;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.ide.Context;
import oracle.ide.editor.Editor;
import oracle.ide.model.Node;
import oracle.ide.model.UpdateMessage;
import oracle.ide.util.ObjectUtils;
import oracle.javatools.ui.HyperlinkButton;

/**
 * Common parent class for all toolbars displaying partition related information.
 */
@SuppressWarnings("serial")
public abstract class AbstractPartitionToolbar<T extends AbstractPartitionToolbar> extends JPanel {

  /* Maximum width of hyperlink to display information on selected partition. */
  private static final int MAX_PARTITION_LINK_WIDTH = 400;

  /* Virtual model instance for models being edited. */
  private VirtualInstance<T> instance;

  /* Node of model being edited. */
  protected BaseTreeNode node;

  /* Context of model being edited. */
  protected Context context;

  /** Hyperlink button displaying selected partition. */
  protected HyperlinkButton partitionLink;

  /** Width in pixel of all toolbar elements besides partition link. */
  protected int componentsWidth = -1;

  /**
   * Creates a partition toolbar instance used outside of a model editor.
   */
  public AbstractPartitionToolbar() {
    // Models start as null here, so getModelName and getModels fail until setModelName or
    // setModels is called.
    instance = new VirtualInstance<T>(null, null, null);
  }

  /**
   * Creates a partition toolbar connected to given virtual model instance.
   *
   * @param instance
   *          virtual model instance for model being edited
   */
  protected AbstractPartitionToolbar(VirtualInstance<T> instance) {
    this.instance = instance;
  }

  /**
   * Notifies toolbar that it is displayed in given editor view seeking information on partitioned model.
   *
   * @param editor
   *          editor view having toolbar on top
   */
  public void setEditor(Editor editor) {
    // A null node means no editor has been attached yet. Only the first editor sets node and
    // context and registers a listener; later calls change nothing.
    if (node == null) {
      // Toolbar has not been displayed in any editor before, so
      // let's register it as listener for editor state changes.
      setVisible(false);
      Node node = editor.getContext().getNode();
      assert node instanceof BaseTreeNode;
      this.node = (BaseTreeNode) node;
      context = editor.getContext();
      editor.addPropertyChangeListener(new EditorPropertyChangeListener());
    }
  }

  /**
   * Loads and initializes the toolbar with respect to information from given editor.
   *
   * @param editor
   *          editor view seeking information on model partitioning
   */
  public void load(Editor editor) {
    // 1st. sets editor provided to this toolbar
    setEditor(editor);

    // 2nd. initializes virtual instance if this toolbar was registered with it
    initVirtualInstance();

    // 3rd. verifies and sets schema and model name
    initModelInformation();

    // 4th. checks for partition information for model
    checkModelPartitions();
  }

  /**
   * Initializes virtual model instance with respect to Editor specific context.
   */
  protected abstract void initVirtualInstance();

  /**
   * Initializes schema and model name with respect to Editor specific context.
   */
  protected abstract void initModelInformation();

  /**
   * Checks if the model being edited has partitions defined. If this is the case, it displays the toolbar defined for
   * the editor currently used.
   */
  protected void checkModelPartitions() {
    ConnectionManager conn = ConnectionFolder.getConnectionFolder(context);
    List<PartitionVO> partitions = Collections.emptyList();
    // Partitions are queried only when isDB122Up accepts the connection's version. Otherwise the
    // list stays empty and the toolbar is hidden.
    if (DbVersionHelper.isDB122Up(conn.getDbVersion())) {
      partitions = DatabaseMetadataUtils.getModelPartitions(conn, getVirtualInstance().getModelSchema(),
          getVirtualInstance().getModelName());
    }

    if (partitions.isEmpty()) {
      hideToolbar();
    } else {
      showToolbar(partitions);
    }
  }

  /**
   * Hides toolbar for unpartitioned model.
   */
  protected void hideToolbar() {
    // Detaching the node makes sendUpdateMessage do nothing. The toolbar set is cleared before the
    // partition is reset, so the reset refreshes no hyperlinks and sends no message.
    getVirtualInstance().setNode(null);
    getVirtualInstance().getRelatedToolbars().clear();
    getVirtualInstance().setPartition(PartitionVO.createEmpty(), false);
    // The visibility change is queued on the Swing event dispatch thread instead of applied
    // directly.
    SwingUtilities.invokeLater(() -> setVisible(false));
  }

  /**
   * Shows toolbar for partitioned model.
   *
   * @param partitions
   *          partitions found with model information
   */
  protected abstract void showToolbar(final List<PartitionVO> partitions);

  /**
   * Updates hyperlink displaying selected partition status.
   */
  protected void updatePartitionHyperlink() {
    PartitionVO partition = instance.getPartition();
    // Without a partition the link shows the NONE text and is disabled.
    String partitionName = partition == null ? CommonLrb.get("NONE") : partition.getPartitionName();
    partitionLink.setEnabled(partition != null);
    partitionLink.setText(partitionName);
    partitionLink.setToolTipText(partitionName);

    // calculates best width generally speaking according to content
    // of partition link and width of other toolbar elements
    Font font = partitionLink.getFont();
    int linkContentWidth = partitionLink.getFontMetrics(font).stringWidth(partitionName);
    // Component.getSize returns a new Dimension, so editing it does not resize the link.
    Dimension linkPreference = partitionLink.getSize();
    int preferredWidth = Math.min(linkContentWidth, MAX_PARTITION_LINK_WIDTH);
    linkPreference.width = preferredWidth;
    linkPreference.height = 25;
    partitionLink.setPreferredSize(linkPreference);

    // set preferred width of toolbar according to its preferred link width and
    // the width of its other components
    int widestPossible = MAX_PARTITION_LINK_WIDTH + getComponentsWidth();
    // The link is capped at 400 and 20 pixels of padding are added, up to 400 plus the other
    // components. With components 150: text 120 gives min(290, 550) = 290; text 520 gives min(570,
    // 550) = 550.
    int toolbarWidth = Math.min(preferredWidth + getComponentsWidth() + 20, widestPossible);
    setPreferredSize(new Dimension(toolbarWidth, 30));
  }

  /**
   * Returns the width of all toolbar components besides partition link.
   *
   * @return width of toolbar components
   */
  protected abstract int getComponentsWidth();

  /**
   * Returns the ID of selected partition - if any.
   *
   * @return ID of selected partition
   */
  public String getSelectedPartitionID() {
    PartitionVO partition = instance.getPartition();
    return partition == null ? null : partition.getPartitionID();
  }

  /**
   * Returns the name of the selected partition - if any.
   *
   * @return name of partition
   */
  public String getSelectedPartitionName() {
    PartitionVO partition = instance.getPartition();
    return partition == null ? null : partition.getPartitionName();
  }

  /**
   * Returns the name of the first model of the virtual instance.
   *
   * @return name of model
   */
  public String getModelName() {
    // Only the first model name is returned.
    return instance.models[0];
  }

  /**
   * Returns the virtual model instance this toolbar is connected to.
   */
  protected VirtualInstance<T> getVirtualInstance() {
    return instance;
  }

  /**
   * Connects the toolbar to given virtual model instance.
   */
  protected void setVirtualInstance(VirtualInstance<T> instance) {
    this.instance = instance;
  }

  /**
   * Displays dialog showing important details of the selected partition.
   */
  protected void displayPartitionDetails() {
    new LoadPartitionDetails().execute();
  }

  /**
   * Helper class loading in background additional information about the selected partition.
   */
  public class LoadPartitionDetails extends ODMrSwingWorker<PartitionVO, Void> {

    private LoadPartitionDetails() {
      super(AbstractPartitionToolbar.this);
      // Disabled while loading, which also makes PartitionDetailsActionListener ignore clicks
      // until onFinally re-enables it.
      partitionLink.setEnabled(false);
    }

    @Override
    protected PartitionVO doInBackground() throws Exception {
      // Columns are stored on the shared PartitionVO, so later openings of the same partition skip
      // the query.
      PartitionVO result = instance.getPartition();
      if (partitionColumnsNotLoaded(result)) {
        // The partition ID is bound to the partition_name column of the query.
        result.setColumns(loadPartitionColumns(result.getPartitionID()));
      }
      return result;
    }

    private boolean partitionColumnsNotLoaded(PartitionVO partition) {
      // An empty column list counts as not loaded. A partition whose query returns no row is
      // queried again on each request.
      return partition.getColumns().size() == 0;
    }

    private List<PartitionColumn> loadPartitionColumns(final String partitionName) throws SQLException {
      SQLHelper helper = new SQLHelper();
      try {
        // The result set is kept on the helper, which is closed in finally whether processing
        // succeeds or throws.
        helper.rs = executeQuery(helper, partitionName);
        return processResultSet(helper.rs);
      } finally {
        helper.close();
      }
    }

    private ResultSet executeQuery(SQLHelper helper, final String partitionName) throws SQLException {
      helper.conn = ConnectionFolder.getConnection(context);
      helper.pstmt = helper.conn.prepareStatement(QUERY_PARTITION);
      // No schema is bound; rows are matched on model and partition name across all schemas
      // visible through the ALL_ views.
      helper.pstmt.setString(1, getModelName());
      helper.pstmt.setString(2, partitionName);
      return helper.pstmt.executeQuery();
    }

    private List<PartitionColumn> processResultSet(ResultSet rs) throws SQLException {
      List<PartitionColumn> columns = new ArrayList<>();
      // The query returns one row per partition column in position order. No row gives an empty
      // list. Null values arrive as "(null)".
      while (rs.next()) {
        columns.add(new PartitionColumn(rs.getString("PART_COLS"), rs.getString("PART_TYPES"),
            rs.getString("PART_VALUES")));
      }

      return columns;
    }

    // This query collects information about the selected model partition
    private static final String QUERY_PARTITION =
        "WITH model_partitions as\n" +
            "   (SELECT DISTINCT mp.partition_name, mp.position, mp.column_name, ma.data_type,\n" +
            "           NVL(column_value, '(null)') AS column_value\n" +
            "           FROM all_mining_model_partitions mp, all_mining_model_attributes ma\n" +
            "           WHERE mp.model_name = ? AND mp.partition_name = ?\n" +
            "           AND mp.model_name  = ma.model_name\n" +
            "           AND mp.column_name = ma.attribute_name)\n" +
            "SELECT \n" +
            "  partition_name,\n" +
            "  column_name  as part_cols,\n" +
            "  data_type    as part_types,\n" +
            "  column_value as part_values\n" +
            "FROM model_partitions\n" +
            "ORDER BY position";

    @Override
    protected void onSuccess(PartitionVO result) throws Exception {
      new PartitionDetailsPanel(result).showAsTooltipDialog(partitionLink);
    }

    @Override
    protected void onFinally() {
      // Runs after success or failure, so the link never stays disabled.
      partitionLink.setEnabled(true);
    }
  }

  /**
   * Action listener allowing users to query the ODM repository on partition details.
   */
  public class PartitionDetailsActionListener implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent e) {
      if (isPartitionSelected(e)) {
        displayPartitionDetails();
      }
    }

    private boolean isPartitionSelected(ActionEvent e) {
      assert e.getSource() instanceof HyperlinkButton;
      HyperlinkButton button = (HyperlinkButton) e.getSource();
      // Requires an enabled link, meaning a partition exists and no load is running, plus a
      // non-null partition ID.
      return button.isEnabled() && getSelectedPartitionID() != null;
    }
  }

  /**
   * Action listener allowing users to adapt their current partition filtering.
   */
  public class SearchPartitionActionListener implements ActionListener {

    /**
     * Displays partition search dialog.
     *
     * @param e
     *          action event
     */
    @Override
    public void actionPerformed(ActionEvent e) {
      // The search covers every model of the shared instance, not only the first.
      displayPartitionFilterDialog(context, getVirtualInstance().getModels());
    }
  }

  /**
   * Displays partition search dialog.
   *
   * @param context
   *          Current database connection context
   * @param models
   *          names of the models to search partitions for
   */
  protected void displayPartitionFilterDialog(Context context, final String[] models) {
    ModelPartitionChooserPanel search = new ModelPartitionChooserPanel(context, models);

    DialogHelper dialog = new DialogHelper(search);
    // The partition changes only when the dialog is confirmed; passing true makes the change
    // notify the node's observers.
    if (dialog.showAsDialog(this)) {
      PartitionVO selected = search.getSelectedPartition();
      instance.setPartition(selected, true);
    }
  }

  /**
   * Virtual model instance holding the partition filter status shared by all related partition toolbars.
   */
  public static class VirtualInstance<T extends AbstractPartitionToolbar> {

    protected String schema;

    protected String[] models;

    protected PartitionVO partition;

    protected Set<T> relatedToolbars;

    protected BaseTreeNode node;

    /**
     * Creates virtual model instance to store and restore last partition filter status of toolbar.
     *
     * @param models
     *          model names
     * @param partition
     *          selected partition
     * @param node
     *          node notified on partition changes
     */
    public VirtualInstance(final String[] models, final PartitionVO partition, final BaseTreeNode node) {
      // The array is copied so later changes to the caller's array do not affect this instance;
      // null is kept as null.
      this.models = models != null ? Arrays.copyOf(models, models.length) : null;
      this.partition = partition;
      this.node = node;
      this.relatedToolbars = new HashSet<T>();
    }

    /**
     * Updates partition filter setting. Setting filter to the unfiltered status is done by assigning empty partition
     * object.
     *
     * @param partition
     *          partition to be used for filtering information to be displayed by models
     * @param sendMessageOnUpdate
     *          flag indicating that update message is to be send iff given partition differs from previous partition
     */
    public void setPartition(final PartitionVO partition, final boolean sendMessageOnUpdate) {
      // Setting an equal partition does nothing: no hyperlink refresh and no message.
      if (!ObjectUtils.equal(this.partition, partition)) {
        this.partition = partition;
        // Hyperlinks of all related toolbars are refreshed before observers are notified.
        updateToolbars();
        if (sendMessageOnUpdate) {
          sendUpdateMessage();
        }
      }
    }

    private void updateToolbars() {
      for (AbstractPartitionToolbar<?> pt : getRelatedToolbars()) {
        pt.updatePartitionHyperlink();
      }
    }

    /**
     * Sends update message to all subscribers of related node.
     */
    public void sendUpdateMessage() {
      if (node != null) {
        UpdateMessage message = new UpdateMessage(UpdateMessage.CONTENT_MODIFIED, node);
        // A node set together with a null partition makes this throw NullPointerException.
        message.setProperty("PARTITION", partition.getPartitionID());
        node.notifyObservers(node, message);
      }
    }

    public PartitionVO getPartition() {
      return partition;
    }

    public String getModelSchema() {
      return schema;
    }

    public void setModelSchema(String schema) {
      this.schema = schema;
    }

    public String getModelName() {
      return models[0];
    }

    public void setModelName(String name) {
      // Replaces any previous model list with a single name.
      models = new String[1];
      models[0] = name;
    }

    public String[] getModels() {
      return Arrays.copyOf(models, models.length);
    }

    public void setModels(final String[] models) {
      this.models = Arrays.copyOf(models, models.length);
    }

    public BaseTreeNode getNode() {
      return node;
    }

    public void setNode(BaseTreeNode node) {
      this.node = node;
    }

    // toolbars sharing this virtual instance
    public Set<T> getRelatedToolbars() {
      // Returns the live set, not a copy; hideToolbar clears it and EditorPropertyChangeListener
      // removes from it directly.
      return relatedToolbars;
    }
  }

  /**
   * Property change listener for discovering the closing of the Editor displaying this toolbar.
   */
  public class EditorPropertyChangeListener implements PropertyChangeListener {

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
      if (wasEditorClosed(evt)) {
        // The toolbar is dropped so later partition changes no longer refresh the closed editor's
        // hyperlink.
        getVirtualInstance().getRelatedToolbars().remove(AbstractPartitionToolbar.this);
      }
    }

    private boolean wasEditorClosed(PropertyChangeEvent evt) {
      return "EDITOR_STATE".equals(evt.getPropertyName()) &&
          "CLOSED".equals(evt.getNewValue());
    }
  }
}
