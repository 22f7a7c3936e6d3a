/*
 * Edits the columns of a data source node. getDialogContent records the database version check,
 * then loads the source table's columns under a non-cancelable progress runnable. It returns the
 * attributes panel, or returns null and sets errorMessage when the load failed or, if checking is
 * on, when no columns came back. customizeDialog then adds a JSON settings button wired to the
 * panel that getDialogContent built, so it depends on that method having run first. The same
 * isJSONConstraintColumns list is passed to the column query and to the panel.
 */
package oracle.dmt.dataminer.workflow.dialog.data;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JPanel;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.dmt.dataminer.core.model.ds.Table;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.DataSourceNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.DataSourceNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.TableType;
import oracle.ide.Context;
import oracle.ide.dialogs.ProgressException;
import oracle.ide.dialogs.ProgressRunnable;

public class DataSourceAttributesDialog extends DataConsumerAttributesDialog<DataSourceNode> {
  private static final Logger theLogger =
    Logger.getLogger(DataSourceAttributesDialog.class.getName());

  private DataSourceAttributesPanel content;
  /**
   * When true, an empty column list is reported as a missing table rather than opening an empty
   * editor.
   */
  private boolean checkForUnderlyingTable = true;
  private boolean showChangeDs;
  private boolean _isDatabaseVersion12andUp;
  private List<String> isJSONConstraintColumns = new ArrayList<String>();
  /**
   * Message of the last failed column load, or null when the last load completed.
   */
  private String loadErrorMessage;
  
  public DataSourceAttributesDialog(Context ctx, DataSourceNode data) {
    super(ctx, data, data);
  }

  public boolean isDatabaseVersion12andUp() {
    return _isDatabaseVersion12andUp;
  }

  @Override
  protected List<AttributeType> getAvailableAttributes(final AbstractDataNode data) {
    final List<AttributeType> availAttrs = new ArrayList<AttributeType>();

    // doWork runs the column query, and finish turns each returned row map into a VALID attribute,
    // appending it to availAttrs from the enclosing method.
    class GetAttrs extends ProgressRunnable {
      @Override
      protected Object doWork() throws Exception {
        ConnectionFolder connFolder = ConnectionFolder.getConnectionFolder(context);
        TableType tb = ((DataSourceNodeType)data.getData()).getSourceTable();
        Table table = new Table(tb);
        return DatabaseMetadataUtils.getColumnDetails(connFolder, table, isJSONConstraintColumns);
      }

      protected void finish(Object result) {
        List <Map> colDetails = (List<Map>) result;
        // A null or empty result leaves availAttrs empty, which getDialogContent treats as a
        // missing table when checking is on.
        if ( colDetails != null && !colDetails.isEmpty() ) {
          for ( Map<String, String> col : colDetails ) {
            AttributeType attr = new AttributeType();
            String attName = col.get("COLUMN_NAME");
            attr.setName(attName);
            attr.setDataType(col.get("DATA_TYPE"));
            attr.setDataTypeQualifier(col.get("DATA_QUALIFIER"));
            attr.setStatus(AttributeStatus.VALID);
            availAttrs.add(attr);
          }
        }
      }
    }

    GetAttrs c = new GetAttrs();
    c.setTitle(WorkflowEditorLrb.get("LOAD_AVAIL_ATTRS"));
    c.setMessage(WorkflowEditorLrb.get("LOAD_AVAIL_ATTRS_DESCR"));
    // Progress failures are logged and their message kept, so getDialogContent can report the
    // failure instead of a missing table.
    c.setCancelable(false);
    // Cleared before each load so that an error from an earlier call does not block a later
    // successful one.
    loadErrorMessage = null;
    try {
      c.start(true);
    } catch (ProgressException e) {
      theLogger.log(Level.SEVERE, e.getMessage(), e);
      // Falls back to toString when the exception has no message, so any caught failure leaves a
      // non-null value for getDialogContent to test.
      loadErrorMessage = e.getMessage() != null ? e.getMessage() : e.toString();
    }

    return availAttrs;
  }

  public void setCheckForUnderlyingTable(boolean yes) {
    this.checkForUnderlyingTable = yes;
  }

  public void setShowChangeDs(boolean showChangeDs) {
    this.showChangeDs = showChangeDs;
  }

  @Override
  protected String getDialogTitle() {
    return DataDialogsLrb.get("DATA_SOURCE_DIALOG_TITLE");
  }

  @Override
  protected String getHelpId() {
    return "dm_datasource_edit_columns";
  }

  @Override
  protected JPanel getDialogContent() {
    
    _isDatabaseVersion12andUp = DbVersionHelper.isDB12102Up(ConnectionFolder.getConnectionFolder(context).getDbVersion());

    List<AttributeType> availAttrs = getAvailableAttributes(data);
    // A load failure is checked before emptiness, so it is reported in place of a missing-table
    // message.
    if (loadErrorMessage != null) {
      errorMessage = loadErrorMessage;
      return null;
    }
    if (checkForUnderlyingTable && availAttrs.isEmpty()) {
      TableType tb = ((DataSourceNodeType)data.getData()).getSourceTable();
      String schema = tb.getSchema();
      String table = tb.getName();

      // For example, schema SALES and table ORDERS are placed into the message as SALES.ORDERS.
      errorMessage =
          MessageFormat.format(DataDialogsLrb.get("TABLE_VALIDATION_ERROR_MISSING"),
                               (schema + "." + table));
      return null;
    }

    content = new DataSourceAttributesPanel(context, thisNode, availAttrs, isJSONConstraintColumns, _isDatabaseVersion12andUp, false);
    content.setShowChangeDs(showChangeDs);

    return content;
  }
  
  @Override
  protected void customizeDialog(JEWTDialog dlg) {

    // Uses the content field set by getDialogContent; the panel itself listens for the button's
    // clicks.
    JButton jsonBtn = new JButton(JSON_SETTINGS_TEXT);
    content.setJsonButton(jsonBtn);
    jsonBtn.addActionListener(content);
    dlg.addCustomButton(jsonBtn);
  }

}
