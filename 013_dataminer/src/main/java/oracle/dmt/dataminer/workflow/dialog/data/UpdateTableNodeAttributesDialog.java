/*
 * Builds and runs the editor dialog for an Update Table node, filling its panel with the columns
 * of the node's own target table. Before the panel exists, getAvailableUpdateNodeColumnInfo runs a
 * non-cancelable progress task. That task asks UpdateTableNode for the table's required columns,
 * loads the table structure through StructureViewState and turns each column into a target/source
 * pair whose source side is empty. The resulting UpdateNodeColumnInfo is handed to
 * UpdateTableNodeAttributesPanel, and the panel is kept in a field so that cancel can call its
 * cleanUp.
 */
package oracle.dmt.dataminer.workflow.dialog.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.teditor.structure.ColumnDataRow;
import oracle.dmt.dataminer.teditor.structure.StructureViewState;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.UpdateTableNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.MapTargetSourceType;
import oracle.dmt.dataminer.workflow.xmlschema.UpdateTableColumnType;
import oracle.dmt.dataminer.workflow.xmlschema.UpdateTableNodeType;
import oracle.ide.Context;
import oracle.ide.dialogs.ProgressException;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.ide.help.HelpSystem;

/**
 * Presents a dialog window for configuring the attributes of a Workflow Data
 * Node.
 * 
 */
public class UpdateTableNodeAttributesDialog extends DataConsumerAttributesDialog<UpdateTableNode>
{
  private static final Logger theLogger = Logger.getLogger(UpdateTableNodeAttributesDialog.class.getName());
  
  /**
   * Set by buildDialog; stays null if the dialog was never built, which is why cancel checks it
   * before cleaning up.
   */
  UpdateTableNodeAttributesPanel content;
  
  @Override
  protected JEWTDialog buildDialog(Context context, UpdateTableNode node, AbstractDataNode sourceNode) 
  {
    // The sourceNode argument is not used here: the panel's column list comes from the node's
    // target table, loaded synchronously before the panel is constructed.
    content = new UpdateTableNodeAttributesPanel(context, node, getAvailableUpdateNodeColumnInfo(node));
    return super.buildDialog(context, content);
  }
  

  /**
   * Not all attributes on the update node need be configured prior to launching
   * this dialog (since the required columns can be filled in separately). So,
   * override getAvailableAttributes to return null if there is no source node.
   * 
   * @param node - the source node, may be null.
   * @return the available attributes, or null if node is null.
   */
  @Override
  protected List<AttributeType> getAvailableAttributes(AbstractDataNode node)
  {
    // Without a source node there is nothing to list, so null is returned instead of calling the
    // superclass.
    if (node != null)
      return super.getAvailableAttributes(node);
    else
      return null;
  }
  
  @Override
  protected void cancel() {
    if (content != null)
      content.cleanUp(true); //true == cancelled
  }
  
  @Override
  protected void registerHelp(JEWTDialog dialog)
  {
      // Links the dialog content to the updatetable_node_edit help topic; the cast requires the
      // content to be a Swing component.
      HelpSystem.getHelpSystem().registerTopic( (JComponent)dialog.getContent(), "updatetable_node_edit");
  }
  
  /**
   * Prepares the title for the Update Table dialog.
   * @return the title
   */
  @Override
  protected String getDialogTitle()
  {
      return (DataDialogsLrb.get("UPDATE_TABLE_DIALOG_TITLE"));
  }
  

  /**
   * Holds the available attributes and the required columns of the update
   * target table.
   */
  public static class UpdateNodeColumnInfo 
  {
      /**
       * Both collections start empty, so a holder whose load failed carries empty collections
       * rather than null.
       */
      List<MapTargetSourceType> availAttrs = new ArrayList<MapTargetSourceType>();
      Map<String, String> requiredColumns = new HashMap<String, String>();
  }
  
  /**
   * Returns a holder in every case where start returns or throws ProgressException; in the latter
   * case the error is logged and the holder keeps its empty collections.
   */
  protected UpdateNodeColumnInfo getAvailableUpdateNodeColumnInfo(final UpdateTableNode utNode)
  {
      UpdateNodeColumnInfo updtNodeColInfo = new UpdateNodeColumnInfo();
      class GetAttrs extends ProgressRunnable 
      {
          /**
           * doWork stores its results in these fields, and the getters read them after start
           * returns.
           */
          List<MapTargetSourceType> availAttrs = new ArrayList<MapTargetSourceType>();
          Map<String, String> requiredColumns = new HashMap<String, String>();
            @Override
          protected Object doWork() throws Exception
          {
              UpdateTableNodeType updateTableNodeType = (UpdateTableNodeType)utNode.getData();
              Boolean success = true;
              // Schema and table name are escaped for SQL quoting here but passed unescaped to
              // StructureViewState below. This call sits outside the try, so its failure leaves
              // doWork instead of being logged by the local handler.
              requiredColumns = UpdateTableNode.getRequiredColumns(
                      context, StringUtils.escapeSingleQuotesForSQL(updateTableNodeType.getUpdateTargetTable().getSchema()) ,
                      StringUtils.escapeSingleQuotesForSQL(updateTableNodeType.getUpdateTargetTable().getName()));
              StructureViewState sv = new StructureViewState(context, false);
              sv.setTableName(updateTableNodeType.getUpdateTargetTable().getSchema(), updateTableNodeType.getUpdateTargetTable().getName());
              try {
                  sv.load();
                  // Each loaded column becomes one pair: the key describes the target column, with
                  // its name reused as alias and status VALID, and the value is an empty
                  // attribute, meaning no source column is mapped yet.
                  for (ColumnDataRow colRow: sv.getTableModel().getDataVector()) 
                  {
                      UpdateTableColumnType availAttr = new UpdateTableColumnType();
                      availAttr.setName(colRow.getName());
                      availAttr.setDataType(colRow.getDataType());
                      availAttr.setStatus(AttributeStatus.VALID);
                      availAttr.setAlias(colRow.getName());
                      MapTargetSourceType aMSTPair = new MapTargetSourceType();
                      aMSTPair.setKey(availAttr);
                          // A column is flagged required only when the map holds a non-null value
                          // under exactly its name; with a map containing only ID, column ID is
                          // flagged and column NAME is not.
                          if (!requiredColumns.isEmpty() && null != requiredColumns.get(availAttr.getName()) ) {
                              aMSTPair.getKey().setRequiredColumn(true);
                          }
                      aMSTPair.setValue(UpdateTableNode.getEmptyAttributeType());
                      availAttrs.add(aMSTPair);
                  }
                  AbstractNode parentNode = utNode.findParentNode();
                  // Validation of the pairs against the parent node's attributes runs only when
                  // the node has a parent.
                  if (parentNode != null)
                      utNode.validateAttributes(availAttrs, parentNode, true);
                  
              } catch (Exception e) {
                  // A load or validation failure is logged and reported as false; pairs added
                  // before the failure stay in availAttrs.
                  theLogger.log(Level.SEVERE, e.getMessage(), e);
                  success = false;
              }
            return success;
          }
        public List<MapTargetSourceType> getAvailAttrs() {
            return availAttrs;
        }
        public Map<String, String> getRequiredColumns() {
            return requiredColumns;
        }
      }
      
      GetAttrs getAttrs = new GetAttrs();
      getAttrs.setTitle(WorkflowEditorLrb.get("LOAD_AVAIL_ATTRS"));
      getAttrs.setMessage(WorkflowEditorLrb.get("LOAD_AVAIL_ATTRS_DESCR"));
      // The user cannot abort the load once it starts.
      getAttrs.setCancelable(false);
      try {
          // The results are assigned to the holder only if start returns without throwing
          // ProgressException.
          getAttrs.start(true);
          updtNodeColInfo.requiredColumns = getAttrs.getRequiredColumns();
          updtNodeColInfo.availAttrs = getAttrs.getAvailAttrs();

      } catch (ProgressException pe) {
          theLogger.log(Level.SEVERE, pe.getMessage(), pe);
      }
      return updtNodeColInfo;
  
  }
}
