/*
 * Imports a workflow from its exported XML text into the repository and the navigator. The text
 * must start with an XML declaration and mention WorkflowProcess. An empty Schema attribute in it
 * is filled with the current user account, and Migration then turns the text into a
 * WorkflowProcess. Next, a repository row is created, a workflow node is built under the project
 * folder and its model is loaded. Every node is then refactored starting from the roots, its
 * references are fixed up and it is validated, and the result is marshalled and saved. If any
 * exception occurs, the created row is deleted; the connection is closed on every path.
 */
package oracle.dmt.dataminer.workflow.workflowImport;

import java.io.StringWriter;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBException;

import oracle.dmt.dataminer.core.dal.sql.ConnectionProperties;
import oracle.dmt.dataminer.core.model.generated.server.OdmrWorkflow;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.navigator.ProjectFolder;
import oracle.dmt.dataminer.navigator.ProjectFolderFilter;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.repository.Workflow;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.wizard.workflow.WorkflowLrb;
import oracle.dmt.dataminer.workflow.WorkflowUtils;
import oracle.dmt.dataminer.workflow.migration.Migration;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.BuildTextNodeRef;
import oracle.dmt.dataminer.workflow.model.WorkflowModel;
import oracle.dmt.dataminer.workflow.xmlschema.WorkflowProcess;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.model.Node;
import oracle.ide.model.NodeFactory;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.util.Version;
import oracle.xdb.XMLType;

public class WorkflowImport
{
  private static final Logger theLogger = Logger.getLogger(Workflow.class.getName());

  /**
   * Returns the new Workflow, or null when loading reports unsupported nodes. On both of those
   * paths the context's selection, which is switched to the new workflow node during the import,
   * is restored before returning.
   */
  public static Workflow WorkFlowImport(Context context,
                            BigDecimal parentId,
                            String name,
                            boolean renameObjects, StringBuffer buffer) throws Exception, JAXBException
  {
      OdmrWorkflow workflow = null;
    // One-element array passed to both Workflow.create and wfSave, so either call can read or
    // replace the timestamp it holds.
    Timestamp[] version = { new Timestamp(0)};
    Workflow repositoryData = null;
    // Stays null until the repository row exists; the catch block deletes a row only once this is
    // set.
    BigDecimal id = null;
    
    Connection conn = ConnectionFolder.getConnection(context, ConnectionProperties.UNIQUE);
    
    try
    {
      String serializationXML = buffer.toString();
      
      // indexOf(...) > 0 requires WorkflowProcess to appear after position 0. If either check
      // fails, the exception INVALID_WORKFLOW_XML is thrown.
      if (serializationXML.startsWith("<?xml") && serializationXML.indexOf("WorkflowProcess") > 0)
      {
        // replace the schema attribute with the user account name
        serializationXML = serializationXML.replace("Schema=\"\"", "Schema=\"" + StringUtils.trimDoubleQuotes(ConnectionFolder.getUserAccountName(context)) + "\"");
        
        WorkflowProcess workflowXML;
        
        // is this from an older version of datamining, migrate it
        workflowXML = Migration.getInstance().migrate(context, serializationXML);
        
        // When migration returns null, nothing is created and repositoryData, still null, is
        // returned.
        if (workflowXML != null)
        {
      
          workflow = new OdmrWorkflow(conn);
          
          id = Workflow.create(conn, parentId, name, null, version);
    
          repositoryData = new Workflow(name, id, parentId);
    
          // Create the node and store model in data, then refactor
          repositoryData.setWorkflowProcess(workflowXML);
    
          Node selectedNode = context.getNode();
          // The project folder: the selected node, or the one holding a selected workflow.
          Node projectNode = NodeFactory.find(WorkflowDialogState.getRoot(context));
    
          // The workflow node's path is the project folder's path plus "/" plus the name.
          WorkflowNode workflowNode =
              ProjectFolderFilter.getWorkflowNode(projectNode.getURL().getPath() + "/" + name, 
                                                  true);
    
          // An empty model is attached before the repository data; the load call below fills it
          // from the WorkflowProcess.
          workflowNode.setWorkflowModel(new WorkflowModel());
    
          workflowNode.setRepositoryData(repositoryData);
          workflowNode.ensureOpen();
    
          WorkflowModel workflowModel = WorkflowUtils.getWorkflowModel(workflowNode);
    
          // Copy its parent for now
          workflowNode.setParent(((ProjectFolder)(projectNode.getData())).getParent());
          // The new workflow node stays the context's selection through loading and refactoring,
          // and each model node's own context is pointed at it below.
          context.setNode(workflowNode);
    
          Version dbVersion = ConnectionFolder.getConnectionFolder(context).getDbVersion();
    
          // Set both target and source DB versions
          context.setProperty("TARGET_DATABASE_VERSION", dbVersion);
          context.setProperty("SOURCE_DATABASE_VERSION", dbVersion);
          // Filled by the four-argument load with the names of unsupported nodes. On the
          // same-version path it stays empty, so the rejection branch is skipped.
          StringBuffer unsupportedNodes = new StringBuffer("");
          
          // if the version in the XML differs from the connected db, collect unsupported nodes while loading
          if (workflowXML.getDBVersion() == null || !workflowXML.getDBVersion().equals(dbVersion.toString()))
            workflowModel.load(repositoryData.getWorkflowProcess(), context, true, unsupportedNodes);
          else
            workflowModel.load(repositoryData.getWorkflowProcess(), context);
          
          if (unsupportedNodes != null && unsupportedNodes.length() > 0)
          {
            String message = 
              MessageFormat.format(WorkflowLrb.get("IMPORT_UNSUPPORTED_NODES"), 
                                   unsupportedNodes.toString());
            
            MessageDialog.error(Ide.getMainWindow(),
                                message, 
                                WorkflowLrb.get("IMPORT_UNSUPPORTED_NODES_TITLE"), 
                                null);
            
            // Removes the row just created, so a rejected import leaves no repository entry, then
            // restores the original selection before returning null.
            Workflow.delete(conn, id);
            
            context.setNode(selectedNode);
            
            return null;
          }
          
          workflowModel.initOldNodeIds();
    
          // importing so set inPaste to true
          workflowModel.setInPaste(true);
    
          List<oracle.dmt.dataminer.workflow.model.Node> rootNodes = new ArrayList<oracle.dmt.dataminer.workflow.model.Node>();
    
          // Determine root node, set the node as ready
          Collection collection = workflowModel.getObjectsCollection();
    
          boolean containsTextRefNode = false;
    
          for (Object obj : collection)
          {
            if (obj instanceof AbstractNode)
            {
              AbstractNode absNode = (AbstractNode)obj;
              
              absNode.getContext().setNode(context.getNode());
    
              // Nodes with no parent nodes are the roots, and refactor and validate are called
              // only on them.
              if (absNode.findParentNodes().isEmpty())
                rootNodes.add(absNode);
              if (absNode instanceof BuildTextNodeRef)
                containsTextRefNode = true;
    
              absNode.setNodeReady();
            }
          }
    
          // beginRefactoring and endRefactoring bracket refactoring, reference post-processing,
          // validation and the warning. inPaste is cleared only after endRefactoring.
          workflowModel.beginRefactoring();
    
          for (oracle.dmt.dataminer.workflow.model.Node node : rootNodes)
            node.refactor(null, !renameObjects);
    
    
          // do the reference handling
          WorkflowUtils.refactorPostProcess(workflowModel, collection);
    
          // now validate
          for (oracle.dmt.dataminer.workflow.model.Node node : rootNodes)
            node.validate(true);
    
          // now do the warning
          if (containsTextRefNode)
            MessageDialog.optionalInformation(Workflow.class.getName() + 
                                              "containsTextRefNodeWarning",
                                              Ide.getMainWindow(),
                                              WorkflowLrb.get("WORKFLOW_CONTAINS_TEXT_REF"),
                                              WorkflowLrb.get("CREATE_WORKFLOW_WARNING_NAME"),
            null);
    
          workflowModel.endRefactoring();
          workflowModel.setInPaste(false);
      
          context.setNode(selectedNode);
              
        // The XML is saved only after refactoring, so the stored text includes the refactored
        // objects.
        StringWriter stringWriter = new StringWriter();
        
        Workflow.createMarshaller().marshal(repositoryData.getWorkflowProcess(), stringWriter);
        
        workflow.wfSave(id, XMLType.createXML(conn, stringWriter.getBuffer().toString()), version, "W", "Y");
          }
      
      return repositoryData;
      }
      else
        throw new Exception("INVALID_WORKFLOW_XML");
    }
    catch (Exception e)
    {
      // Any failure after Workflow.create deletes the partly created row, then the original
      // exception is rethrown unchanged.
      if (id != null)
        Workflow.delete(conn, id);
      
      throw e;
    }
    finally
    {
      // Released only if it was constructed. A failed release is logged instead of thrown, so it
      // does not replace the result or the exception already under way.
      if (workflow != null)
      {
        try
        {
          workflow.release();
        }
        catch (SQLException e)
        {
          WorkflowImport.theLogger.log(Level.SEVERE, e.getMessage(), e);
        }
      }

      // Runs on every path, including the early null return for unsupported nodes.
      SQLHelper.close(conn);
    }
  }

}
