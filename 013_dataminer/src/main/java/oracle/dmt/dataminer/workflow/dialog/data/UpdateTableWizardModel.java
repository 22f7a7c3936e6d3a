/*
 * Builds the default column selection for a table-update wizard. It asks the database which
 * columns of the chosen table are required, using the connection for the current IDE context. It
 * then walks the inherited list of available columns: each column with a supported data type
 * becomes a new UpdateTableColumnType carrying the column's metadata and a required flag, and each
 * unsupported column is marked INVALID in place. Finally it removes the chosen columns from the
 * available list.
 */
package oracle.dmt.dataminer.workflow.dialog.data;

import java.awt.Component;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.UpdateTableColumnType;
import oracle.ide.Context;

public class UpdateTableWizardModel
  extends DataSourceWizardModel
{
  private static final Logger theLogger =
    Logger.getLogger(UpdateTableWizardModel.class.getName());

  public UpdateTableWizardModel(Component parent, Context ideContext,
                                 AbstractDataNode curNode, boolean tableExists)
  {
    super(parent, ideContext, curNode);
    // Records whether the target table already exists, in a field declared by the superclass
    // rather than here.
    this.tableExists = tableExists;
  }

  @Override
  public void loadDefaultSelectedColumns()
  {
    // The selection is cleared first, so calling this again rebuilds it from scratch instead of
    // appending a second copy of every column.
    selectedColumns.clear();

    // Used only for membership tests: the key and the value are the same column name.
    Map<String, String> requiredColumnsMap = new HashMap<String, String>();
    
    // The schema and table names go through the single-quote escaping helper before they are
    // passed on, so a name holding a quote is not sent raw.
    List<String> requiredColumns =
      DatabaseMetadataUtils.getRequiredColumns(ConnectionFolder.getConnectionFolder(getContext()),
                          StringUtils.escapeSingleQuotesForSQL(selectedTable.getSchema()),
                          StringUtils.escapeSingleQuotesForSQL(selectedTable.getName()));
      
    for (String requiredColumn : requiredColumns) {
      requiredColumnsMap.put(requiredColumn, requiredColumn);
    }
    
    for (AttributeType curMetadata : availableColumns) {
      UpdateTableColumnType colMetadata = new UpdateTableColumnType();
      String dataType = curMetadata.getDataType();

      // An unsupported column is only flagged INVALID on its own metadata object and is never
      // copied into selectedColumns.
      if (!DatabaseMetadataUtils.isDataTypeSupported(dataType)) {
        // Mark this attribute as 'invalid'
        curMetadata.setStatus(AttributeStatus.INVALID);
      } else {
        // The required flag is an exact, case-sensitive name match against the database list, so
        // "Age" does not match "AGE".
        colMetadata.setRequiredColumn(requiredColumnsMap.get(curMetadata.getName()) != null);
        colMetadata.setName(curMetadata.getName());
        colMetadata.setAlias(curMetadata.getAlias());
        colMetadata.setDataType(curMetadata.getDataType());
        colMetadata.setDataTypeQualifier(curMetadata.getDataTypeQualifier());
        colMetadata.setStatus(curMetadata.getStatus());
        colMetadata.setAnnotation(curMetadata.getAnnotation());

        selectedColumns.add(colMetadata);
      }
    }
    
    // Remove selected attributes from the available columns
    removeSelectedAttrs(availableColumns, selectedColumns);
  }
}
