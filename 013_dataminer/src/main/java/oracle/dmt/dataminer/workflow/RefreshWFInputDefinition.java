package oracle.dmt.dataminer.workflow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.dmt.dataminer.controls.dialog.DialogHelper;
import oracle.dmt.dataminer.teditor.structure.ColumnDataRow;
import oracle.dmt.dataminer.core.utils.ObjectUtils;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.repository.Workflow;
import oracle.dmt.dataminer.runner.RunManagerLrb;
import oracle.dmt.dataminer.utils.AttributeTypeHelper;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.DataSourceNode;
import oracle.dmt.dataminer.workflow.model.Node;
import oracle.dmt.dataminer.workflow.model.SQLQueryNode;
import oracle.dmt.dataminer.workflow.model.WorkflowModel;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.Attributes;
import oracle.dmt.dataminer.workflow.xmlschema.DataSourceNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.dmt.dataminer.workflow.xmlschema.SQLQueryNodeType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.dialogs.ProgressBar;
import oracle.javatools.dialogs.MessageDialog;

/**
 * Class that initiates the process for refreshing workflow node definitions.
 * */
public class RefreshWFInputDefinition
{
  private ProgressBar progressBar;
  private int maxRecordToProcess;
  private int index;
  private WorkflowNode wfNode;
  private Workflow wf;
  private WorkflowModel wfm;
  private List <Node> selectedNodeList;
  private Context context;

  /**
   * List that have nodes that were processed.
   * */
  private List<RefreshWFInputNodeRecord> processedNodes = new ArrayList<RefreshWFInputNodeRecord>();

  /**
   * Executes the workflow nodes refreshing process for selected nodes.
   * @throws Exception
   * */
  private void runRefreshProcessSelectedNodes() throws Exception
  {
    if (selectedNodeList == null)
      return;

    // Adds to the running total rather than resetting it; three selected nodes raise it by 3.
    maxRecordToProcess+= selectedNodeList.size();

    for (Node node : selectedNodeList)
    {
      NodeType nodeType = node.getData();
      // The type label starts empty and is filled only for data source and SQL query nodes.
      RefreshWFInputNodeRecord record = new RefreshWFInputNodeRecord( nodeType.getName(), "" );
      if (nodeType instanceof DataSourceNodeType )
      {
        DataSourceNodeType dNodeType = (DataSourceNodeType)nodeType;
        record.setDataSourceSchema(dNodeType.getSourceTable().getSchema());
        record.setDataSourceTableName(dNodeType.getSourceTable().getName());
        record.setDataNodeType(dNodeType);
        record.setNodeType(RunManagerLrb.get("WORKFLOW_REFRESH_DATA_SOURCE_TYPE"));
      }
      else if (nodeType instanceof SQLQueryNodeType)
      {
        SQLQueryNodeType dNodeType = (SQLQueryNodeType)nodeType;

        // If the model node for this id is not a SQLQueryNode, the record keeps a null SQL query
        // node.
        AbstractNode anode = (AbstractNode)wfm.findNodeByMetadataId(dNodeType.getId());
        if(anode instanceof SQLQueryNode)
          record.setSQLQueryNode((SQLQueryNode)anode);

        record.setDataNodeType(dNodeType);
        record.setNodeType(RunManagerLrb.get("WORKFLOW_REFRESH_SQL_QUERY_TYPE"));
      }

      index++;
      processedNodes.add(record);
    }
  }

  /**
   * Refreshes the data definition for the specified DataSourceNode by changing the oracle model
   * but keeping synchronous the oracle model with the XML metadata.
   * @param wfm workflow model.
   * @param record node definition.
   * @throws Exception
   * */
  public void refreshDataSourceDataDefinition(WorkflowModel wfm,RefreshWFInputNodeRecord record) throws Exception
  {
    DataSourceNodeType  dSourcenType = (DataSourceNodeType )record.getDataNodeType();
    AbstractNode anode = (AbstractNode)wfm.findNodeByMetadataId(dSourcenType.getId());
    if(anode instanceof DataSourceNode)
    {
      DataSourceNode dSourceNode = (DataSourceNode) anode;
      //Create a copy of the attributes from node definition.
      Attributes prevAtts = new Attributes();
      // A copy of the list and of its attributes is taken before the calls below change types,
      // remove and append entries in place. This copy is the old data handed to undo.
      ArrayList<AttributeType> prevAttList = new ArrayList<AttributeType>(dSourcenType.getAttributes().getAttribute());
      for (AttributeType att : prevAttList)
      {
        AttributeType prevAtt = new AttributeType();
        AttributeTypeHelper.copyAttribute(prevAtt, att);
        prevAtts.getAttribute().add(prevAtt);
      }

      //Verifies if the metadata will be refreshed including all the available columns
      //on the table or if will be removed the invalid attributes and also update the
      //attributes that are not valid anymore.
      if (dSourcenType.isIncludeAllAvailableAttributes() != null &&
          dSourcenType.isIncludeAllAvailableAttributes().booleanValue())
      {
        //Here the nodes that shows all the available columns or only a few of them
        //makes the same process of getting the real/current attributes and update the
        //node definition.
        updateColumns(dSourcenType.getAttributes().getAttribute(),record.getTableCurrentAtts());
        // Types are updated first, then attributes missing from the table are removed, and only
        // then are new columns computed. That way the new-column check runs against the surviving
        // attributes.
        remInvalidColumns(dSourcenType.getAttributes().getAttribute(),record.getTableCurrentAtts());
        dSourcenType.getAttributes().getAttribute().addAll(getNewColumnsOnTable(dSourcenType.getAttributes().getAttribute(),record.getTableCurrentAtts()));
        List <ComplexProperty> list = new ArrayList<ComplexProperty>();
        // Records the old and new attribute sets under "dataSourceAttributes" so the change can be
        // undone. The undo filter cast assumes an OdmrSDMUndoFilter.
        ComplexProperty cProperty = new ComplexProperty("dataSourceAttributes" ,
                                                        dSourcenType.getAttributes());
        cProperty.setOldData(prevAtts);
        list.add(cProperty);
        OdmrSDMUndoFilter undoFilter =(OdmrSDMUndoFilter)dSourceNode.getUndoFilter();
        undoFilter.prepareUndoComplexPropertyList(dSourceNode,wfm.getContext(), list);
      }
      // Runs whatever the include-all flag is, so a node with a fixed attribute selection is only
      // revalidated.
      anode.validate(true);
    }
  }

  /**
   * Refreshes the data definition for the specified SQLQueryNode by changing the oracle model
   * but keeping synchronous the oracle model with the XML metadata.
   * @param wfm workflow model.
   * @param record node definition.
   * @throws Exception
   * */
  public void refreshSQLQueryDataDefinition(WorkflowModel wfm, RefreshWFInputNodeRecord record) throws Exception
  {
    SQLQueryNodeType dSQLNType= (SQLQueryNodeType)record.getDataNodeType();
    // Without an SQL expression the node is left as is and is not validated.
    if(dSQLNType.getSQLExpression() == null)
      return;

    //Verifies if the sql query uses an *
    String pattern = "[.]?\\*";
    // Matches any asterisk, with or without a leading dot. "SELECT * FROM T", "SELECT T.* FROM T"
    // and "COUNT(*)" all set find to true.
    Pattern p = Pattern.compile(pattern);
    Matcher m = p.matcher(dSQLNType.getSQLExpression());
    boolean find = m.find();
    AbstractNode anode = (AbstractNode)wfm.findNodeByMetadataId(dSQLNType.getId());
    if(anode instanceof SQLQueryNode)
    {
      SQLQueryNode sqlQueryNode = (SQLQueryNode) anode;

      if (dSQLNType.isIncludeAllAvailableAttributes())
      {
        // With a star, the query output follows the table, so changed, removed and added columns
        // are all applied. Without one, the query names its columns, so only missing ones are
        // dropped.
        if ( find )
        {
            updateColumns(dSQLNType.getSQLQueryOutputColumns().getAttribute(),record.getTableCurrentAtts());
            remInvalidColumns(dSQLNType.getSQLQueryOutputColumns().getAttribute(),record.getTableCurrentAtts());
            dSQLNType.getSQLQueryOutputColumns().getAttribute().addAll(getNewColumnsOnTable(dSQLNType.getSQLQueryOutputColumns().getAttribute(),record.getTableCurrentAtts()));
        }
        else
        {
            //It only removes the columns that are not on the current list.
            remInvalidColumns(dSQLNType.getSQLQueryOutputColumns().getAttribute(),record.getTableCurrentAtts());
        }
      }

      sqlQueryNode.validate(true);
    }
  }

  /**
   * Executes the workflow nodes refreshing process for all nodes
   * @throws Exception
   * */
  private void runRefreshProcessAllNodes() throws Exception
  {
    // With no node in the context nothing is queued, and the later dialog lists only earlier
    // records.
    if( context.getNode() == null)
      return;

    HashMap<?,List<? extends NodeType>> allNodesArrows =
      MetaDataHelper.getRootNodeCollectionMap(wf.getWorkflowProcess());

    // Null lists are skipped when counting and when iterating.
    for (List<? extends NodeType> nodeList : allNodesArrows.values())
    {
      if (nodeList != null)
        maxRecordToProcess+= nodeList.size();
    }

    for (List<? extends NodeType> nodeList : allNodesArrows.values())
    {
      if (nodeList == null)
        continue;
      for (NodeType nodeType : nodeList)
      {
        // Every node type gets a record. Node types other than data source and SQL query keep an
        // empty type label and no node definition, so the metadata loop skips them.
        RefreshWFInputNodeRecord record = new RefreshWFInputNodeRecord( nodeType.getName(), "" );
        if (nodeType instanceof DataSourceNodeType )
        {
          DataSourceNodeType dNodeType = (DataSourceNodeType)nodeType;
          record.setDataSourceSchema(dNodeType.getSourceTable().getSchema());
          record.setDataSourceTableName(dNodeType.getSourceTable().getName());
          record.setDataNodeType(dNodeType);
          record.setNodeType(RunManagerLrb.get("WORKFLOW_REFRESH_DATA_SOURCE_TYPE"));
        }
        else if (nodeType instanceof SQLQueryNodeType)
        {
          SQLQueryNodeType dNodeType = (SQLQueryNodeType)nodeType;
          AbstractNode anode = (AbstractNode)wfm.findNodeByMetadataId(dNodeType.getId());
          if(anode instanceof SQLQueryNode)
            record.setSQLQueryNode((SQLQueryNode)anode);

          record.setDataNodeType(dNodeType);
          record.setNodeType(RunManagerLrb.get("WORKFLOW_REFRESH_SQL_QUERY_TYPE"));
        }

        processedNodes.add(record);
        index++;
      }
    }
  }


  /**
   * Updates the node definition using the list of real/current columns for a table. The method only
   * updates the node columns that have changed.
   * @param baseAtt node attributes definition
   * @param realAtt current real attributes for a dat source based on the SQL queries
   * */
  private void updateColumns(List<AttributeType> baseAtt,List<ColumnDataRow> realAtt)
  {
    // Every current column is compared with every attribute, matching on the alias when set,
    // otherwise on the name. Only data type and qualifier are copied, and every attribute with a
    // matching name is updated.
    for (ColumnDataRow colRow : realAtt)
    {
      for (AttributeType attr : baseAtt)
      {
        String name = attr.getName();
        if( attr.getAlias() != null)
          name = attr.getAlias();

        if ( ObjectUtils.areEqual(name,colRow.getName()))
        {
          if (!ObjectUtils.areEqual(attr.getDataTypeQualifier(),colRow.getDataTypeQualifier()) ||
              !ObjectUtils.areEqual(attr.getDataType(),colRow.getDataType()))
          {
            attr.setDataType(colRow.getDataType());
            attr.setDataTypeQualifier(colRow.getDataTypeQualifier());
          }
        }
      }
    }
    //If there wasn't a change in one of the values, the columns stays the same.
  }


  /**
   * Adds new real/current columns to the node definition in the case there are any.
   * @param baseAtt node attributes definition
   * @param realAtt current real attributes for a dat source based on the SQL queries
   * */
  private List<AttributeType> getNewColumnsOnTable(List<AttributeType> baseAtt,List<ColumnDataRow> realAtt)
  {
    // Returns a new list for the caller to append. Columns of unsupported types are never added,
    // and an empty realAtt yields an empty list.
    List<AttributeType> newAtts = new ArrayList<AttributeType>();

    for (ColumnDataRow colRow : realAtt)
    {
      boolean found = false;
      for (AttributeType attr : baseAtt)
      {
        String name = attr.getName();
        if( attr.getAlias() != null)
          name = attr.getAlias();

        if (name.equals(colRow.getName()))
        {
          found = true;
          break;
        }
      }

      /*When looking for new columns, new ones are only the supported types.*/
      if (!found && DatabaseMetadataUtils.isDataTypeSupported(colRow.getDataType()))
      {
        AttributeType newAttr = new AttributeType();
        newAttr.setAlias(null);
        newAttr.setDataType(colRow.getDataType());
        newAttr.setDataTypeQualifier(colRow.getDataTypeQualifier());
        newAttr.setName(colRow.getName());
        // New attributes carry no alias, so they match later refreshes by column name.
        newAttr.setStatus(AttributeStatus.VALID);
        newAtts.add(newAttr);
      }
    }

    return newAtts;
  }

  /**
   * If there are any columns that not in the real/current list, they are removed from the
   * data source node attributes.
   * @param baseAtt node attributes definition
   * @param realAtt current real attributes for a dat source based on the SQL queries
   * */
  private void remInvalidColumns(List<AttributeType> baseAtt,List<ColumnDataRow> realAtt)
  {
    // Removals are collected and applied after the loop, because removing inside the for-each
    // would throw ConcurrentModificationException.
    List<AttributeType> compoundAtt = new ArrayList<AttributeType>();
    boolean found = false;
    for (AttributeType attr : baseAtt)
    {
      found = false;
      // With an empty realAtt nothing is found, so every attribute is removed.
      for (ColumnDataRow colRow : realAtt)
      {
        String name = attr.getName();
        if( attr.getAlias() != null)
          name = attr.getAlias();

        if (name.equals(colRow.getName()))
        {
          found = true;
        }
      }

      if(!found)
        compoundAtt.add(attr);
    }

    baseAtt.removeAll(compoundAtt);
  }

  /**
   * Executes "Refreshes the workflow diagram's metadata. You might choose to do this if the
   * input data connections or tables have changed." command which consists in reviewing
   * the data source and SQL query nodes and update the data definition with the database
   * current metadata.
   *
   * @param selectedOnly True or False value defining if the process should included only
   * the selected nodes.
   * @param context context of the current selected nodes.
   * @param nodes selected nodes.
   * */
  public void processNodes(boolean selectedOnly,Context context,List <Node> nodes)
  {
    // A context whose node is not a WorkflowNode throws ClassCastException here, before the try
    // block, so no error dialog is shown and no transaction is touched.
    this.wfNode = (WorkflowNode)context.getNode();
    this.wf = (Workflow)this.wfNode.getRepositoryData();
    this.wfm = wfNode.getWorkflowModel();
    this.context = context;
    // The caller's list is stored as given and read later by runRefreshProcessSelectedNodes.
    selectedNodeList =  nodes;
    try
    {
      if (selectedOnly)
        runRefreshProcessSelectedNodes();
      else
        runRefreshProcessAllNodes();

      HashMap<?,List<? extends NodeType>> allNodesArrows =
        MetaDataHelper.getRootNodeCollectionMap(wf.getWorkflowProcess());

      //Run the refresh process.
      RefreshWFInputDefThread runThread = new RefreshWFInputDefThread(context,processedNodes);
      progressBar=
          new ProgressBar(Ide.getMainWindow(),
                         WorkflowEditorLrb.get("REFRESH_WF_DATA_DEFINITION"),
                         runThread, true);
      progressBar.setCancelable(true);
      runThread.setProgressBar(progressBar);
      runThread.setMaxRecordToProcess(maxRecordToProcess);
      // The bar's maximum is the number of records to process.
      progressBar.start("","", 0, maxRecordToProcess, 50);
      // Blocks until the background thread ends, so the metadata changes below start only after it
      // finishes.
      progressBar.waitUntilDone();

      //Changes the workflow metadata.
      CommandProcessor.getInstance().beginTrans(RunManagerLrb.get("WORKFLOW_REFRESH_PROCESSING"));
      // All node edits run inside one command-processor transaction; an exception from any record
      // reaches the catch, which aborts it.
      for (RefreshWFInputNodeRecord record : processedNodes)
      {
        if (record.getDataNodeType() instanceof DataSourceNodeType)
        {
          refreshDataSourceDataDefinition(wfm,record);
        }
        else if (record.getDataNodeType() instanceof SQLQueryNodeType)
        {
          refreshSQLQueryDataDefinition(wfm,record);
        }
      }
      CommandProcessor.getInstance().endTrans();

      //Shows the list of DiagramNode that were successfully updated/refreshed with changes.
      RefreshWFInputResultPanel resultsPanel = new RefreshWFInputResultPanel(processedNodes);
      DialogHelper dialog = new DialogHelper(resultsPanel);
      dialog.showAsDialog();

    }
    catch (Exception e)
    {
      // Also reached for failures before beginTrans, such as in the run methods or the progress
      // bar.
      CommandProcessor.getInstance().abortTrans();
      MessageDialog.error(Ide.getMainWindow(),
                          e.getMessage(),
                          RunManagerLrb.get("WORKFLOW_REFRESH_ERROR_MSG"),null);
      return;
    }
    finally
    {
      // Closes a transaction still left open on a path where neither endTrans nor abortTrans
      // completed.
      if (CommandProcessor.getInstance().isTransactionActive())
        CommandProcessor.getInstance().endTrans();
    }
  }
}
