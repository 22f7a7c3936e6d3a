/*
 * Edits a SQL query node's expression in a dialog and, when the user confirms, writes the result
 * back to the node as undoable property changes. doWork forces the validate and dirty flags, runs
 * the superclass work, and calls commit only after that work succeeds. commit builds the output
 * column list from the superclass's column metadata, then takes one of two routes depending on
 * whether a property model was given. With no model it records the changes through the node's undo
 * filter inside a CommandProcessor transaction and revalidates the node. With a model it passes
 * the changes, keyed by inspector row index, to the proxy model's setValueAt, with the node found
 * by getTargetNode.
 */
package oracle.dmt.dataminer.workflow.dialog.sqlQuery;

import java.util.ArrayList;
import java.util.List;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.teditor.structure.ColumnDataRow;
import oracle.dmt.dataminer.expressionbuilder2.SQLContext;
import oracle.dmt.dataminer.expressionbuilder2.SQLExpressionBuilderPanel;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.OdmrSDMUndoFilter;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;
import oracle.dmt.dataminer.workflow.inspect.Property;
import oracle.dmt.dataminer.workflow.inspect.SQLQuery.SQLQueryNodePropertyModel;
import oracle.dmt.dataminer.workflow.inspect.SQLQuery.SQLQueryPIPropertyLrb;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.model.Node;
import oracle.dmt.dataminer.workflow.model.SQLQueryNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.SQLQueryNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.SQLQueryOutputColumnsType;
import oracle.ide.Ide;
import oracle.ide.controller.CommandProcessor;
import oracle.javatools.dialogs.ExceptionDialog;

public class SQLQueryEditorPanel extends SQLExpressionBuilderPanel
{
  /**
   * Inspector model the panel was opened from, or null. Whether it is null decides which route
   * commit uses to apply the changes.
   */
  private PropertyModel _model;

  public SQLQueryEditorPanel(SQLContext context, PropertyModel model)
  {
    super(context);
    this._model = model;
  }

  /**
   * Casts the context's node to SQLQueryNode, so the context must hold one. The node itself builds
   * the stacked expression from the given WHERE text.
   */
  protected String getStackSQLExpression(SQLContext context, String whereSQLExpression)
  {
    SQLQueryNode node = (SQLQueryNode)context.getNode();
    return node.getStackSQLExpression(context, whereSQLExpression);
  }

  /**
   * Returns null for a null model or for any model other than WorkflowNodePropertyProxyModel.
   * Otherwise it uses only the first selected entry, which is cast to
   * WorkflowNodeInspectorElement.
   */
  private Node getTargetNode(PropertyModel model)
  {
    Node node = null;
    if (model == null) {
      return node;
    }
    if (!(model instanceof WorkflowNodePropertyProxyModel)) {
      return node;
    }
    WorkflowNodePropertyProxyModel proxyModel = (WorkflowNodePropertyProxyModel)model;
    WorkflowNodeInspectorElement element = (WorkflowNodeInspectorElement)proxyModel.getSelectionContext().getSelection()[0].getData();

    node = element.getNode();
    return node;
  }

  /**
   * Reports only the superclass's expression-dirty state. When it is false, commit writes nothing
   * and still returns true.
   */
  public boolean isDirty()
  {
    return isExpressionDirty();
  }

  /**
   * Has no effect unless the expression is dirty. Output columns are rebuilt from _columnMetaData,
   * and every one is marked VALID. Returns false when recording the changes fails.
   */
  private boolean commit(SQLContext context, String sqlExpression)
  {
    if (isDirty())
    {
      // The column list is rebuilt from the current metadata on each commit, so it replaces the
      // node's list rather than merging with it. Each column carries only its name, data type and
      // status.
      SQLQueryOutputColumnsType sqlQueryOutputColumns = new SQLQueryOutputColumnsType();
      for (ColumnDataRow row : this._columnMetaData)
      {
        String name = row.getName();

        AttributeType attribute = new AttributeType();
        attribute.setName(name);
        attribute.setDataType(row.getDataType());
        attribute.setStatus(AttributeStatus.VALID);
        sqlQueryOutputColumns.getAttribute().add(attribute);
      }
      // Each branch loads this from its own node and reads the node's current values into
      // setOldData, so undo can restore them.
      SQLQueryNodeType sqlQueryData;
      if (this._model == null)
      {
        // Groups all property changes so a single undo reverts them together. On any exception the
        // transaction is aborted, the error is shown and doWork returns false.
        CommandProcessor.getInstance().beginTrans(WorkflowEditorLrb.get("NODE_EDIT_TRANSACTION_NAME"));
        try
        {
          SQLQueryNode node = (SQLQueryNode)context.getNode();
          sqlQueryData = (SQLQueryNodeType)node.getData();
          List alProperty = new ArrayList();

          ComplexProperty property = new ComplexProperty("SQLQueryExpression", sqlExpression);
          property.setOldData(sqlQueryData.getSQLQueryExpression());
          alProperty.add(property);

          // The new value here is a fixed marker text, not the query. The query text itself goes
          // under SQLQueryExpression.
          property = new ComplexProperty("SQL_EXPRESSION", "SQL_EXPRESSION_GENERATE");
          property.setOldData(sqlQueryData.getSQLExpression());
          alProperty.add(property);

          property = new ComplexProperty("SQLQueryOutputColumns", sqlQueryOutputColumns);
          property.setOldData(sqlQueryData.getSQLQueryOutputColumns());
          alProperty.add(property);

          property = new ComplexProperty("HasWithClause", Boolean.valueOf(HasWithClause()));
          property.setOldData(sqlQueryData.isHasWithClause());
          alProperty.add(property);
          // GenerateView is stored as true only when the query has a WITH clause and generate-view
          // is checked. For example, a query without a WITH clause but with the box checked stores
          // false. The model branch below gets the same result with a single AND.
          if ((!(HasWithClause())) && (isGenerateView()))
            property = new ComplexProperty("GenerateView", Boolean.valueOf(false));
          else {
            property = new ComplexProperty("GenerateView", Boolean.valueOf(isGenerateView()));
          }
          property.setOldData(sqlQueryData.isGenerateView());
          alProperty.add(property);
          // A null name leaves viewName out of the change list, so the node keeps its current view
          // name.
          if (getName() != null)
          {
            property = new ComplexProperty("viewName", getName());
            property.setOldData(sqlQueryData.getViewName());
            alProperty.add(property);
          }

          property = new ComplexProperty("INCLUDE_ALL_COLUMNS", Boolean.valueOf(this.chkIncludeAllAvailableColumns.isSelected()));
          property.setOldData(sqlQueryData.isIncludeAllAvailableAttributes());
          alProperty.add(property);

          // This cast requires the node's undo filter to be an OdmrSDMUndoFilter. If it is not,
          // the cast throws inside the try, and the catch aborts the transaction.
          OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter)node.getUndoFilter();
          undoFilter.prepareUndoComplexPropertyList(node, getContext(), alProperty);

          // Runs inside the try, so an exception during validation also aborts the transaction and
          // makes commit return false.
          node.validate(true);

          CommandProcessor.getInstance().endTrans();
        }
        catch (Exception e) {
          CommandProcessor.getInstance().abortTrans();
          ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, DialogsLrb.get("ERROR_TITLE"),
                                              DialogsLrb.get("SQLQUERY_NODE_EDIT_ERROR_MESG"), null);
          return false;
        }
      }
      else
      {
        // In this route the node comes from the inspector selection, not from the context. No
        // transaction or validate call is made here; the proxy model applies the whole list.
        SQLQueryNode targetNode = (SQLQueryNode)getTargetNode(this._model);
        sqlQueryData = (SQLQueryNodeType)targetNode.getData();
        ComplexProperty property = new ComplexProperty("SQLQueryExpression", sqlExpression);
        property.setOldData(sqlQueryData.getSQLQueryExpression());
        List beforeUndoProperties = new ArrayList();
        // Each change is wrapped in a Property named after the row index of the matching
        // SQLQueryNodePropertyModel entry, as text. The remaining arguments are left null.
        Property undoProperty = new Property(String.valueOf(SQLQueryNodePropertyModel.SQLQUERY_SQL_EXPRESSION.index), null, property, null, null);
        beforeUndoProperties.add(undoProperty);

        property = new ComplexProperty("SQL_EXPRESSION", "SQL_EXPRESSION_GENERATE");
        property.setOldData(sqlQueryData.getSQLExpression());
        undoProperty = new Property(String.valueOf(SQLQueryNodePropertyModel.SQL_EXPRESSION.index), null, property, null, null);
        beforeUndoProperties.add(undoProperty);

        property = new ComplexProperty("SQLQueryOutputColumns", sqlQueryOutputColumns);
        property.setOldData(sqlQueryData.getSQLQueryOutputColumns());
        undoProperty = new Property(String.valueOf(SQLQueryNodePropertyModel.SQLQUERY_OUTPUT_COLUMNS.index), null, property, null, null);
        beforeUndoProperties.add(undoProperty);

        property = new ComplexProperty("HasWithClause", Boolean.valueOf(HasWithClause()));
        property.setOldData(sqlQueryData.isHasWithClause());
        undoProperty = new Property(String.valueOf(SQLQueryNodePropertyModel.HAS_WITH_CLAUSE.index), null, property, null, null);
        beforeUndoProperties.add(undoProperty);

        property = new ComplexProperty("GenerateView", Boolean.valueOf(HasWithClause() && isGenerateView()));
        property.setOldData(sqlQueryData.isGenerateView());
        undoProperty = new Property(String.valueOf(SQLQueryNodePropertyModel.SQLQUERY_GENERATE_VIEW.index), null, property, null, null);
        beforeUndoProperties.add(undoProperty);
        if (getName() != null)
        {
          property = new ComplexProperty("viewName", getName());
          property.setOldData(sqlQueryData.getViewName());
          undoProperty = new Property(String.valueOf(SQLQueryNodePropertyModel.SQLQUERY_VIEW_NAME.index), null, property, null, null);
          beforeUndoProperties.add(undoProperty);
        }
        // The include-all-columns flag has no row of its own; it is set through the output
        // columns row, whose node update takes the property by its name.
        property = new ComplexProperty("INCLUDE_ALL_COLUMNS", Boolean.valueOf(this.chkIncludeAllAvailableColumns.isSelected()));
        property.setOldData(sqlQueryData.isIncludeAllAvailableAttributes());
        undoProperty = new Property(String.valueOf(SQLQueryNodePropertyModel.SQLQUERY_OUTPUT_COLUMNS.index), null, property, null, null);
        beforeUndoProperties.add(undoProperty);
        // All collected changes go to the proxy model in one setValueAt call, labelled with the
        // group description text from SQLQueryPIPropertyLrb.
        if (beforeUndoProperties.size() > 0)
          ((WorkflowNodePropertyProxyModel)this._model).setValueAt(SQLQueryPIPropertyLrb.get("PI_SQLQUERY_GROUP_SQL_DESCRIPTION"), targetNode, beforeUndoProperties);
      }
    }
    return true;
  }

  /**
   * Sets both flags before the superclass work runs. The changes are committed only if that work
   * succeeds, and a commit that fails is reported as a failure.
   */
  protected boolean doWork()
  {
    this._validateExpression = true;
    this._expressionDirty = true;
    // The superclass result decides whether commit runs, so a failed superclass step leaves the
    // node unchanged.
    boolean succeeded = super.doWork();
    if (succeeded) {
      succeeded = commit(this._sqlContext, this._sqlExpression);
    }
    return succeeded;
  }

  protected String getDialogTitle()
  {
    // The key is resolved by this package's DialogsLrb, not the sample package's class with the
    // same key.
    return DialogsLrb.get("EDIT_DIALOG_TITLE");
  }

  protected String getHelpTopic()
  {
    // A fixed help topic id passed as a literal, not a bundle key.
    return "sql_query_editor";
  }
}
