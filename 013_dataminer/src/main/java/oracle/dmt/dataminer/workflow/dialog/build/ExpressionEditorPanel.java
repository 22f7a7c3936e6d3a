/*
 * Edits the SQL expression that partitions a build node's data, as a page of the parent partition
 * panel. Validation checks that the expression's first result column has a data type usable as a
 * partition key. When the dialog is confirmed with changes, doWork builds a
 * PartitionExpressionType from that column and the expression. It then adds this to the parent as
 * a new entry, or replaces the current one, depending on whether the context held an expression at
 * construction.
 */
package oracle.dmt.dataminer.workflow.dialog.build;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.teditor.structure.ColumnDataRow;
import oracle.dmt.dataminer.expressionbuilder2.SQLContext;
import oracle.dmt.dataminer.expressionbuilder2.SQLExpressionBuilderPanel;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressionType;

@SuppressWarnings("unchecked")
public class ExpressionEditorPanel extends SQLExpressionBuilderPanel {

  private PartitionPanel _parent;
  private boolean _isNew;
  @SuppressWarnings("unused")
  private PropertyModel _model;

  public ExpressionEditorPanel(PartitionPanel parent, SQLContext sqlContext, PropertyModel model) {
    super(sqlContext);
    
    _parent = parent;
    // A null expression in the context means a new partition expression is being created. The flag
    // is fixed here, and doWork later uses it to choose between adding and replacing.
    _isNew = (sqlContext.getSqlExpression() == null);
    _model = model;
  }
  
  @Override
  protected String getStackSQLExpression(SQLContext sqlContext, String originalExpression) {
    AbstractBuildNode buildNode = (AbstractBuildNode) sqlContext.getNode();
    // The cast assumes the context's node is an AbstractBuildNode, which then builds the stacked
    // expression.
    return buildNode.getStackSQLExpression(sqlContext, originalExpression);
  }

  @Override
  protected void validateSQLExpression(String expression, Vector<ColumnDataRow> resultColumnInfo) throws Exception {
    // Only after the base checks pass is the first result column examined; doWork uses that same
    // column as the partition attribute.
    super.validateSQLExpression(expression, resultColumnInfo);
    // Check datatype
    ColumnDataRow partitionCol = resultColumnInfo.get(0);
    String datatype = partitionCol.getDataType();
    // An unsupported type fails validation with a localized message.
    if(!DatabaseMetadataUtils.isPartitionKeyDataTypeSupported(datatype)) {
      String msg = BuildEditorLrb.get("BUILD_PARTITION_EXPRESSION_UNSUPPORTED_DATATYPE");
      throw new Exception(msg);
    }
  }

  @Override
  protected String getDialogTitle() {
    return BuildEditorLrb.get("BUILD_PARTITION_EXPRESSION_DIALOG_TITLE");
  }

  @Override
  protected String getHelpTopic() {
    return "build_partition";
  }

  /**
   * True if either the expression text or the output columns changed; with neither changed, doWork
   * sends nothing to the parent.
   */
  public boolean isDirty() {
    return isExpressionDirty() || 
           isOutputColumnsDirty();
  }
  
  @Override
  protected boolean doWork() {
    // The base result is returned unchanged, but changes are passed to the parent only when it is
    // true and something is dirty.
    boolean ok = super.doWork();
    // If ok was hit and the expression or output columns changed, pass the value back to the parent
    if(ok && isDirty()) {
      String val = null;
      String sqlExpression = super.getSqlExpression();
      Vector resultColumnInfo = super.getResultColumnInfo();
      AttributeType attr = new AttributeType();
      // The attribute takes the name from the base panel and the data type from the first result
      // column, and is always marked VALID.
      attr.setName(super.getName());
      ColumnDataRow partitionCol = (ColumnDataRow) resultColumnInfo.get(0);
      attr.setDataType(partitionCol.getDataType());
      attr.setStatus(AttributeStatus.VALID);
      PartitionExpressionType partExp = new PartitionExpressionType();
      partExp.setSQLExpression(sqlExpression);
      partExp.setPartitionAttribute(attr);
      // A new expression goes to the parent as a one-element list to add; an existing one is
      // replaced through setPartitionExpression.
      if(_isNew) {
        List list = new ArrayList();
        list.add(partExp);
        _parent.addPartitionExpressions(list);
      }
      else {
        _parent.setPartitionExpression(partExp);
      }
    }
    return ok;
  }
  
}
