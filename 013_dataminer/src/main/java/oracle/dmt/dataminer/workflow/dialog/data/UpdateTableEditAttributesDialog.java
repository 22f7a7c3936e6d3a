/*
 * Builds the dialog for editing the column mapping of an Update Table node's existing target
 * table. The available attributes come from the database column details of the target table named
 * in the node's data and are fetched in a progress task the user cannot cancel. setOriginalData
 * must be called before the content is built, because the panel receives the original mapping at
 * that point. getResultTargetSourceType reads from that panel, so it works only after
 * getDialogContent has run.
 */
package oracle.dmt.dataminer.workflow.dialog.data;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JPanel;

import oracle.dmt.dataminer.core.model.ds.Table;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.UpdateTableNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.MapTargetSourceType;
import oracle.dmt.dataminer.workflow.xmlschema.TableType;
import oracle.dmt.dataminer.workflow.xmlschema.UpdateTableNodeType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.dialogs.ProgressException;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.javatools.dialogs.MessageDialog;

public class UpdateTableEditAttributesDialog extends DataConsumerAttributesDialog<UpdateTableNode> {
  private static final Logger theLogger = Logger.getLogger(UpdateTableEditAttributesDialog.class.getName());
  private UpdateTableEditAttributesPanel content;
  private List<MapTargetSourceType> originalColumns;

  public UpdateTableEditAttributesDialog(Context context, UpdateTableNode node) {
    // The node serves as both the edited node and the data source.
    super(context, node, node);
  }

  public void setOriginalData(List<MapTargetSourceType> data) {
    this.originalColumns = data;
  }

  public List<MapTargetSourceType> getResultTargetSourceType() {
    return content.getResultTargetSourceType();
  }

  @Override
  protected List<AttributeType> getAvailableAttributes(final AbstractDataNode dataNode) {
    final ArrayList<AttributeType> availAttrs = new ArrayList<AttributeType>();

    class GetAttrs extends ProgressRunnable {
      @Override
      protected Object doWork() throws Exception {
        UpdateTableNodeType data = (UpdateTableNodeType)dataNode.getData();
        TableType tt = data.getUpdateTargetTable();

        Table t = new Table(tt);
        List details =
          DatabaseMetadataUtils.getColumnDetails(ConnectionFolder.getConnectionFolder(context), t);

        return details;
      }

      protected void finish(Object result) {
        List<List> details = (List<List>)result;

        if (details != null && !details.isEmpty()) {
          for (List rowCols : details) {
            AttributeType ca = new AttributeType();
            // Each detail row holds the column name at index 0 and the data type at index 1. Every
            // column is marked VALID.
            ca.setName((String)rowCols.get(0));
            ca.setDataType((String)rowCols.get(1));
            ca.setStatus(AttributeStatus.VALID);
            availAttrs.add(ca);
          }
        }
      }
    }

    GetAttrs attrs = new GetAttrs();
    attrs.setTitle(WorkflowEditorLrb.get("LOAD_AVAIL_ATTRS"));
    attrs.setMessage(WorkflowEditorLrb.get("LOAD_AVAIL_ATTRS_DESCR"));
    attrs.setCancelable(false);

    try {
      attrs.start(true);
    } catch (ProgressException e) {
      theLogger.log(Level.SEVERE, e.getMessage(), e);
      MessageDialog.error(Ide.getMainWindow(), e.getMessage(), WorkflowEditorLrb.get("LOAD_AVAIL_ATTRS"), null);
    }

    return availAttrs;
  }

  @Override
  protected String getHelpId() {
    return "dm_update_table_create_new_table";
  }

  @Override
  protected JPanel getDialogContent() {
    // The field is assigned here, so getResultTargetSourceType reads from the most recently built
    // panel.
    content =
      new UpdateTableEditAttributesPanel(context, thisNode, getAvailableAttributes(data),
                                         originalColumns);
    return content;
  }
}
