/*
 * Runs the wizard that chooses the target table of an Update Table node. It passes tableExists to
 * the UpdateTableWizardModel it creates. commit runs in a progress task and builds a Table from
 * the selected schema, name and selected columns, which getTablePropertyValue then returns. If
 * commitOnClose is set, commit also builds a property map. That map holds a renamed-table entry
 * when the selection changed and a column entry per selected column. The properties are applied
 * through the node's undo filter inside one command transaction, and the node is then revalidated.
 */
package oracle.dmt.dataminer.workflow.dialog.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.dmt.dataminer.core.model.ds.Table;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.workflow.OdmrSDMUndoFilter;
import oracle.dmt.dataminer.workflow.WorkflowUtils;
import oracle.dmt.dataminer.workflow.inspect.Property;
import oracle.dmt.dataminer.workflow.model.UpdateTableNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.MapTargetSourceType;
import oracle.dmt.dataminer.workflow.xmlschema.TableType;
import oracle.dmt.dataminer.workflow.xmlschema.UpdateTableAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.UpdateTableColumnType;
import oracle.dmt.dataminer.workflow.xmlschema.UpdateTableNodeType;
import oracle.ide.Ide;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.javatools.dialogs.ExceptionDialog;

public class UpdateTableWizard extends DataSourceWizard {
  private Table tablePropertyValue;
  /**
   * When false, commit only builds tablePropertyValue and leaves the node unchanged. The caller
   * then reads the result through getTablePropertyValue.
   */
  private boolean commitOnClose = false;

  private boolean tableExists = true;

  public UpdateTableWizard(boolean commitOnClose, boolean tableExists) {
    this.commitOnClose = commitOnClose;
    this.tableExists = tableExists;
  }

  public UpdateTableWizard() {
  }

  @Override
  protected void initWizardModel() {
    // The assert is checked only when assertions are enabled; otherwise a wrong node type passes
    // through to the model.
    assert (_node instanceof UpdateTableNode);
    _wizModel = new UpdateTableWizardModel(_parent, _context, _node, tableExists);
  }

  protected String getWizardTitle() {
    return DataDialogsLrb.get("UPDATE_TABLE_WIZ_NAME");
  }

  @Override
  protected void commit() {
    final DataSourceWizardModel wizardModel = getModel();
    class CommitThread extends ProgressRunnable {
      @Override
      protected Object doWork() throws Exception {

        Map selectedColumnsHash = wizardModel.getSelectedColumnsHash();

        UpdateTableNodeType data =
          (UpdateTableNodeType)_node.getData();

        String oldTableName = data.getUpdateTargetTable().getName();
        String oldSchemaName = data.getUpdateTargetTable().getSchema();

        // Example: an old table "A" in schema "S" against a selected "A" in schema "T" counts as
        // changed. A null old name always counts as changed.
        boolean tableChanged =
          oldTableName == null || !oldTableName.equals(wizardModel.getSelectedTable().getName()) ||
          !oldSchemaName.equals(wizardModel.getSelectedTable().getSchema());

        // Create the new table object
        tablePropertyValue =
            new Table(wizardModel.getSelectedTable().getSchema(), wizardModel.getSelectedTable().getName(),
                      selectedColumnsHash);

        if (commitOnClose) {
          Map<String,Object> propertyValues = new HashMap<String,Object>();
            
            // Set the correct table
            if (tableChanged) {
                // Handle table change
                String newTableName =
                    WorkflowUtils.getWorkflowModel(((WorkflowNode)_context.getNode())).generateNextDistinctName(tablePropertyValue.getName());
                // The map ties the selected table's name and schema to a distinct name that the
                // workflow model generates from it. The local map named tablePropertyValue hides
                // the field only inside this block, and getColumnList below reads the field.
                TableType oldTable = new TableType();
                oldTable.setName(tablePropertyValue.getName());
                oldTable.setSchema(tablePropertyValue.getSchema());
                Map<TableType, String> tablePropertyValue =
                  new HashMap<TableType, String>();
                tablePropertyValue.put(oldTable, newTableName);
                
                propertyValues.put("targetTable", tablePropertyValue);
            }

            // Copy the columns to the update table properties
            List cols = tablePropertyValue.getColumnList();

            List<MapTargetSourceType> target = new ArrayList<MapTargetSourceType>(cols.size());

            // The cast below needs every column to be an UpdateTableColumnType. It throws
            // ClassCastException even when assertions are off.
            for (AttributeType att: (List<AttributeType>)cols) {
                assert(att instanceof UpdateTableColumnType);

                MapTargetSourceType ttype = new MapTargetSourceType();
                ttype.setKey((UpdateTableColumnType)att);
                // Each column is paired with an empty AttributeType, so no source attribute is
                // mapped yet.
                AttributeType toSet = new AttributeType();
                ttype.setValue(toSet);
                target.add(ttype);
            }

            UpdateTableAttributes updTabType = new UpdateTableAttributes();
            // With no selected columns, targetColumns is still set, holding an
            // UpdateTableAttributes with no items copied.
            if (target != null && !target.isEmpty()) {
                UpdateTableNode.copyAttributes(updTabType.getUpdateTableItemType(), target);
            }
            propertyValues.put("targetColumns", updTabType);

            UpdateTableNode node =
                (UpdateTableNode)_node;

            // Groups the property changes into one command transaction. endTrans runs in finally,
            // so the transaction is closed even when preparing the properties or validating fails.
            CommandProcessor.getInstance().beginTrans(DataDialogsLrb.get("TABLE_CHOOSER_TRANSACTION_NAME"));
            try {
                List<Property> properties = new ArrayList<Property>();
              // Two properties are prepared: the update-table property map and SQL_EXPRESSION set
              // to its generate value.
              properties.add(new Property(UpdateTableNode.UPDATE_TABLE_PROPERTIES,
                                        null, propertyValues, null, null));
              properties.add(new Property("SQL_EXPRESSION", null,
                                        "SQL_EXPRESSION_GENERATE", null,
                                        null));
              ((OdmrSDMUndoFilter)node.getUndoFilter()).prepareUndoPropertyList(node,
                                                                                UpdateTableWizard.this._context,
                                                                                properties);
              node.validate(true);
            } catch (Exception e) {
              // Failures here are shown to the user and not rethrown, so doWork still returns
              // true.
              ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e,
                                                  DataDialogsLrb.get("DATA_SOURCE_FAILURE_TITLE"),
                                                  DataDialogsLrb.get("DATA_SOURCE_FAILURE_MSG"),
                                                  null);
            } finally {
                CommandProcessor.getInstance().endTrans();
            }
        }

        return true;
      }
    }
    CommitThread t = new CommitThread();
    t.setTitle(getWizardTitle());
    t.setMessage(DataDialogsLrb.get("DATA_SOURCE_WIZ_UPDATE"));

    try {
      t.start(true);
    } catch (Exception e) {
      // Shows errors thrown while starting or running the commit task. tablePropertyValue may then
      // still be null.
      ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e,
                                          DataDialogsLrb.get("DATA_SOURCE_FAILURE_TITLE"),
                                          DataDialogsLrb.get("DATA_SOURCE_FAILURE_MSG"));
    }
  }

  /**
   * Returns null until commit has built the table.
   */
  public Table getTablePropertyValue() {
    return tablePropertyValue;
  }
}
