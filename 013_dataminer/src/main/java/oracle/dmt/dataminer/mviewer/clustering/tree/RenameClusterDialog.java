/*
 * Renames one cluster in a clustering tree and writes the new label into the mining model on the
 * database. The constructor keeps the tree node and IDE context, builds a label and a text field,
 * and fills the field with the node's current cluster id. doWork checks the typed name, calls
 * renameClusterLabel, and on success tells the tree model and the IDE node that the row changed;
 * after any failure it shows an error and returns false. renameClusterLabel gathers the row of
 * every ClusTreeNode in the tree model and rejects a name already in use. It then builds a SQL
 * CASE expression mapping each numeric cluster id to its label and passes it to
 * dbms_data_mining.alter_reverse_expression.
 */
package oracle.dmt.dataminer.mviewer.clustering.tree;

import ilog.views.sdm.model.IlvSDMNode;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.core.model.clus.ClusteringDetailRow;
import oracle.dmt.dataminer.mviewer.clustering.compare.CompareClustersLrb;
import oracle.dmt.dataminer.mviewer.clustering.tree.model.ClusTreeNode;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.navigator.modelnodes.ClusteringModelNode;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.server.model.Model;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.utils.UITools;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.ide.Context;
import oracle.ide.model.UpdateMessage;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;
import oracle.jdbc.OraclePreparedStatement;

public class RenameClusterDialog extends DialogDisplayer<AbstractNode>
{
  private ClusTreeNode _treeNode;
  private Context _context;
  /** Creates new form RenameClusterDialog */
  public RenameClusterDialog(Context context, ClusTreeNode treeNode)
  {
    super(context, null);
    _treeNode = treeNode;
    _context = context;
    // The order matters: initComponents creates the label and field that initUI and initRes then
    // use, so calling either one first would fail on null fields.
    initComponents();
    initUI();
    initRes();
  }

  /** This method is called from within the constructor to
   * initialize the form.
   */
  @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
  private void initComponents()
  {

    clusterNameLabel = new JLabel();
    clusterNameEdit = new JTextField();

    clusterNameLabel.setLabelFor(clusterNameEdit);
    clusterNameLabel.setText("Cluster Name:");

    // Placeholder only; initUI replaces it with the node's current cluster id.
    clusterNameEdit.setText("Cluster Name");
    clusterNameEdit.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt)
      {
        clusterNameEditActionPerformed(evt);
      }
    });

    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(clusterNameLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(clusterNameEdit, GroupLayout.PREFERRED_SIZE, 159, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                          .addComponent(clusterNameLabel)
                          .addComponent(clusterNameEdit, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );

  }// </editor-fold>
  private void clusterNameEditActionPerformed(ActionEvent evt)
  {
  }

  private JLabel clusterNameLabel;
  private JTextField clusterNameEdit;

  public void initRes()
  {
    // Replaces the hardcoded label text from initComponents with the localized resource text.
    ResourceUtils.resLabel(clusterNameLabel, clusterNameEdit, ClusteringTreeEditorLrb.get("CLUSTER_NAME"));
  }

  public void initUI()
  {
    clusterNameEdit.setText(_treeNode.getData().getClusterId());
  }


  /**
   * Changed only through setDirty; nothing in this class, doWork included, sets it.
   */
  private boolean _dirty = false;

  @Override
  protected boolean doWork()
  {
    String oldName = _treeNode.getData().getClusterId();
    String newName = clusterNameEdit.getText();
    // The comparison is exact, so an unchanged name returns true with no database call, while "A "
    // and "A" count as different names.
    if (oldName.equals(newName))
      return true;
    // Only an all-blank name is rejected; a name with leading or trailing spaces is sent
    // untrimmed.
    if (newName.trim().length() == 0) {
      MessageDialog.error(UITools.getParentDialog(this),
                          CompareClustersLrb.get("COMPARE_CLUSTERS_NAME_EMPTY"),
                          CompareClustersLrb.get("COMPARE_CLUSTERS_RENAME_FAILURE_TITLE"),
                          null);
      return false;

    }

    ClusteringDetailRow row = null;
    try {
      row = renameClusterLabel(newName, oldName);
    } catch (ClusterIdNotUniqueException e) {
      MessageDialog.error(UITools.getParentDialog(this),
                          ClusteringTreeEditorLrb.get("CLUSTER_NAME_INUSE"),
                          ClusteringTreeEditorLrb.get("CLUSTER_NAME_INUSE_TITLE"),
                          null);
      return false;
    } catch (Exception e) {
      // renameClusterLabel turns an insufficient-privilege SQL error into an Exception carrying
      // this exact resource message, so matching by text picks out that case.
      if (CompareClustersLrb.get("COMPARE_CLUSTERS_RENAME_NO_PRIVILEGE_MESG").equals(e.getMessage())) {
        MessageDialog.error(UITools.getParentDialog(this),
                            CompareClustersLrb.get("COMPARE_CLUSTERS_RENAME_NO_PRIVILEGE_MESG"),
                            CompareClustersLrb.get("COMPARE_CLUSTERS_RENAME_FAILURE_TITLE"),
                            null);
      } else {
        ExceptionDialog.showExceptionDialog(UITools.getParentDialog(this),
                                            e,
                                            CompareClustersLrb.get("COMPARE_CLUSTERS_RENAME_FAILURE_TITLE"),
                                            CompareClustersLrb.get("COMPARE_CLUSTERS_RENAME_FAILURE_MESG"),
                                            null);
      }
      return false;
    }

    // renameClusterLabel sets the row's cluster id to newName only after the database call
    // completes, so a mismatch means no rename happened and no listeners are notified.
    if (!row.getClusterId().equals(newName)) {
      return false;
    }
    // Redraws the tree node first, then notifies the IDE node's listeners with the updated row.
    _treeNode.getModel().fireDataChanged(_treeNode);
    UpdateMessage.firePropertiesChanged(_context.getNode(), null, row);

    return true;
  }

  public ClusteringDetailRow renameClusterLabel(String newName,
                                                String oldName) throws Exception
  {
    ClusteringDetailRow renameObject = null;
    Vector clusterDetailRows = new Vector();
    Enumeration clusterNodes = _treeNode.getModel().getObjects();
    while (clusterNodes.hasMoreElements()) {
      IlvSDMNode nextNode = (IlvSDMNode) clusterNodes.nextElement();
      if (nextNode instanceof ClusTreeNode) {
        ClusTreeNode clusTreeNode = (ClusTreeNode) nextNode;
        // All nodes are checked, including the one being renamed, but oldName already differs from
        // newName, so only another cluster's id can match; the match is case-sensitive.
        if (newName.equals(clusTreeNode.getData().getClusterId()))
          throw new ClusterIdNotUniqueException();
        clusterDetailRows.add(clusTreeNode.getData());
      }
    }

    Map map =
      ClusteringDetailRow.createMappedClusterLabelToID(clusterDetailRows,
                                                       false);
    // Looks up the row being renamed by its current label in the map built from the collected
    // rows.
    renameObject = (ClusteringDetailRow) map.get(oldName);
    ClusteringModelNode context = (ClusteringModelNode) _context.getNode();
    String modelName = context.getModelLoader().getModelName();
    StringBuilder sbRenameLabel = new StringBuilder();
    // For ids 1 and 2 labelled A and B, renaming B to X builds "case when value = 1 then 'A'\nwhen
    // value = 2 then 'X'\n else TO_CHAR(value) end", padded before else.
    sbRenameLabel.append("case ");
    for (Iterator clusterRowsIt = clusterDetailRows.iterator();
         clusterRowsIt.hasNext(); ) {
      ClusteringDetailRow detailRow = (ClusteringDetailRow) clusterRowsIt.next();

      StringBuilder sb = new StringBuilder();
      String newNameOld = "when value = [CLUSTER_ID] then ";

      String oldParent =
        StringUtils.getReplacedString(newNameOld, "[CLUSTER_ID]",
                                      detailRow.getId().toString());
      sb.append(oldParent);
      if (renameObject.getId().equals(detailRow.getId())) {
        // The row is relabelled in memory before the database call; if the call fails, the finally
        // block restores oldName on renameObject.
        detailRow.setClusterId(newName);
        newNameOld = "'[NEW_NAME]'\n";
        String newNameReplace =
          StringUtils.getReplacedString(newNameOld, "[NEW_NAME]", escapeLiteral(newName));
        sb.append(newNameReplace);
      } else {
        newNameOld = "'[OLD_NAME]'\n";
        String clusterId =
          StringUtils.getReplacedString(newNameOld, "[OLD_NAME]",
                                        escapeLiteral(detailRow.getClusterId()));
        sb.append(clusterId);
      }
      sbRenameLabel.append(sb.toString());
    }
    // Any value not listed in the CASE keeps its number as text.
    sbRenameLabel.append("                else TO_CHAR(value) end");
    SQLHelper helper = new SQLHelper();
    boolean renamed = false;
    try {
      helper.conn = ConnectionFolder.getConnection(_context);
      helper.opstmt =
          (OraclePreparedStatement) helper.conn.prepareStatement("BEGIN\n  dbms_data_mining.alter_reverse_expression(\n :MODEL_NAME, :CASE_STATEMENT);\nEND;\n");
      // The model name is qualified with the owning user name from the model loader.
      helper.opstmt.setStringAtName("MODEL_NAME",
                                    Model.getCombinedUserNameModelName(context.getModelLoader().getUserName(),
                                                                       modelName,
                                                                       true));
      helper.opstmt.setStringAtName("CASE_STATEMENT",
                                    sbRenameLabel.toString());
      // The result set is kept on the helper so that close releases it along with the statement
      // and connection.
      helper.rs = helper.opstmt.executeQuery();
      renameObject.setClusterId(newName);
      renamed = true;
    } catch (SQLException ex) {
      // Oracle error 1031 is insufficient privileges; it is rethrown with the localized message
      // that doWork recognises by its text.
      if (ex.getErrorCode() == 1031)
        throw new Exception(CompareClustersLrb.get("COMPARE_CLUSTERS_RENAME_NO_PRIVILEGE_MESG"));
      else
        throw ex;
    } finally {
      // Runs on every failure, including non-SQL runtime errors, so the in-memory label goes back
      // to oldName and the helper is always closed.
      if (!renamed)
        renameObject.setClusterId(oldName);
      helper.close();
    }
    return renameObject;
  }

  // Doubles single quotes so a name stays inside its SQL string literal
  private static String escapeLiteral(String value)
  {
    // A null value stays null; for example it's becomes it''s.
    return value == null ? null : value.replace("'", "''");
  }

  public void setDirty(boolean dirty)
  {
    this._dirty = dirty;
  }

  public boolean isDirty()
  {
    return _dirty;
  }

  protected String getDialogTitle()
  {
    return ClusteringTreeEditorLrb.get("RENAME_CLUSTER_TITLE");
  }

  protected String getHelpTopic()
  {
    return "renameCluster.htm";
  }

  /**
   * Thrown by renameClusterLabel when the new name equals an existing cluster id; doWork catches
   * it and shows the name-in-use message.
   */
  private static class ClusterIdNotUniqueException extends Exception
  {
  }
}
