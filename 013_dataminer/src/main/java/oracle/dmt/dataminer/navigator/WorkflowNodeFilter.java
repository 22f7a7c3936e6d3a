/*
 * Builds the child list of a workflow node in the navigator tree. loadChildrenImpl opens the
 * owning WorkflowNode, makes sure its workflow process is loaded, and turns each node of that
 * process into a tree node. A read-only workflow, or one with no process yet, is first loaded
 * under a read lock through a connection from the owner's ConnectionFolder, and its WorkflowModel
 * is then filled from the result. Each child's URL is the workflow path, an optional schema prefix
 * and the node name, and getChildNode maps the node's data type to a navigator class. The owner is
 * cached so getIcon and getShortLabel still answer without a current owner.
 */
package oracle.dmt.dataminer.navigator;

import java.net.URL;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;

import oracle.dmt.dataminer.navigator.net.DMURLFileSystemHelper;
import oracle.dmt.dataminer.navigator.wflownodes.AggregationNodeNav;
import oracle.dmt.dataminer.navigator.wflownodes.ApplyNavNode;
import oracle.dmt.dataminer.navigator.wflownodes.ApplyTextNavNode;
import oracle.dmt.dataminer.navigator.wflownodes.BuildNavNode;
import oracle.dmt.dataminer.navigator.wflownodes.BuildTextNavNode;
import oracle.dmt.dataminer.navigator.wflownodes.BuildTextRefNavNode;
import oracle.dmt.dataminer.navigator.wflownodes.ColumnFilterDetailsNavNode;
import oracle.dmt.dataminer.navigator.wflownodes.ColumnFilterNavNode;
import oracle.dmt.dataminer.navigator.wflownodes.CreateTableNavNode;
import oracle.dmt.dataminer.navigator.wflownodes.DataProfileNavNode;
import oracle.dmt.dataminer.navigator.wflownodes.DataSourceNavNode;
import oracle.dmt.dataminer.navigator.wflownodes.DynamicClusterNavNode;
import oracle.dmt.dataminer.navigator.wflownodes.DynamicPredictionNavNode;
import oracle.dmt.dataminer.navigator.wflownodes.FeatureCompareNavNode;
import oracle.dmt.dataminer.navigator.wflownodes.GraphNavNode;
import oracle.dmt.dataminer.navigator.wflownodes.JSONQueryNavNode;
import oracle.dmt.dataminer.navigator.wflownodes.JoinNavNode;
import oracle.dmt.dataminer.navigator.wflownodes.ModelDetailsNavNode;
import oracle.dmt.dataminer.navigator.wflownodes.ModelRefNavNode;
import oracle.dmt.dataminer.navigator.wflownodes.RowFilterNavNode;
import oracle.dmt.dataminer.navigator.wflownodes.SQLQueryNavNode;
import oracle.dmt.dataminer.navigator.wflownodes.SampleNavNode;
import oracle.dmt.dataminer.navigator.wflownodes.TestNavNode;
import oracle.dmt.dataminer.navigator.wflownodes.TransformationNodeNav;
import oracle.dmt.dataminer.navigator.wflownodes.UpdateTableNavNode;
import oracle.dmt.dataminer.repository.Workflow;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.workflow.DynamicAnomalyNavNode;
import oracle.dmt.dataminer.workflow.DynamicFeatureNavNode;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.model.WorkflowModel;
import oracle.dmt.dataminer.workflow.xmlschema.AggregationNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ApplyNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ApplyTextNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.BuildTextNodeRefType;
import oracle.dmt.dataminer.workflow.xmlschema.BuildTextNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ColumnFilterNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.CreateTableNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DataProfileNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DataSourceNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicAnomalyNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicClusterNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicFeatureNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicPredictionNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.FeatureCompareNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.FilterDetailsDataNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.GraphNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.JSONQueryNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.JoinNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelDetailsDataNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.dmt.dataminer.workflow.xmlschema.RowFilterNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.SQLQueryNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.SampleNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.TestNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.UpdateTableNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.WorkflowProcess;
import oracle.ide.Context;
import oracle.ide.explorer.TNode;
import oracle.ide.model.Element;
import oracle.ide.model.NodeFactory;
import oracle.ide.net.URLFactory;

/**
 * This class is deferred filter for Workflow - i.e. it creates a list of the child nodes for Workflow node.
 * 
 *
 */
public class WorkflowNodeFilter
    extends BaseDeferredFilter
{
    /**
     * Shared logger; getChildNode reports lookup and creation failures here instead of rethrowing
     * them.
     */
    private static final Logger theLogger = Logger.getLogger(WorkflowNodeFilter.class.getName());
    
    /**
     * Fills the workflow node's children; the owner's data must be a WorkflowNode whose connection
     * folder and repository Workflow are reachable. Returns one child per node in the workflow
     * process, in the order MetaDataHelper gives them.
     */
    protected List<Element> loadChildrenImpl(TNode owner) throws Exception
    {
        
        if (owner != null)
        {
            // Remembered so getIcon and getShortLabel can fall back to it when getOwner later
            // returns null.
            _cachedOwner = owner;
        }
        WorkflowNode node = (WorkflowNode)owner.getData();
        
        ConnectionFolder connFolder = node.getConnectionFolder();
        // The account name decides whether a table node's schema is written into its child path;
        // see getSchemaPrefix.
        String userAccount = connFolder.getUserAccountName();
        
        List<Element> children = new ArrayList<Element>();
        
        // loads all nodes for this workflow
        node.open();
        Workflow workflow = (Workflow) node.getRepositoryData();
        
        WorkflowProcess workflowProcess = workflow.getWorkflowProcess();
         
        // Reloading readonly workflow in new connection
        if (workflowProcess == null || workflow.isReadOnly())
        {
            // Only a workflow not yet loaded goes to the database; an already loaded one just has
            // its process read again in the else branch.
            if (!workflow.isLoaded())
            {
                //load the workflow
                Connection conn = connFolder.getConnection();
                // The connection is closed in finally whether or not loadReadLock succeeds; an
                // SQLException is passed on to the caller unchanged.
                try
                {
                    // Loads the workflow under a read lock, passing the node's last saved time.
                    workflow.loadReadLock(conn, node.getLastSavedOn());
                }
                catch (SQLException sqle)
                {
                    throw sqle;
                }
                finally
                {
                    SQLHelper.close(conn);
                }
                
                // Fetched again after the load so the loop below sees the newly loaded process.
                workflowProcess = workflow.getWorkflowProcess();
                WorkflowModel model = node.getWorkflowModel();
                // A node without a model gets one created first, so model.load below has a target.
                if (model == null)
                {
                    node.createModel();
                    model = node.getWorkflowModel();
                }
                
                // The model is loaded in an IDE context built around this workflow node and then
                // stored back on the node.
                Context ctx = Context.newIdeContext(node);
                model.load(workflowProcess, ctx);
                node.setWorkflowModel(model);
            }
            else
            {
                workflowProcess = workflow.getWorkflowProcess();
            }
        }
        
        // Every node of the process, whichever way it was obtained above, becomes one child.
        List<? extends NodeType> nodeList = MetaDataHelper.getNodeCollection(workflowProcess);
        
        for (NodeType nodeType : nodeList)
        {
            // Example: with userAccount HR, a data source over SALES.CUSTOMERS gives the prefix
            // "SALES." while one over HR.CUSTOMERS gives an empty prefix.
            String objSchema = getSchemaPrefix(nodeType, userAccount);
            
            // Example: workflow path /c/p/wf, prefix "SALES." and node name SRC give
            // /c/p/wf/SALES.SRC.
            String uriPath =  
                node.getURL().getPath() + "/" + objSchema + nodeType.getName(); //$NON-NLS-1$
            // With find set to true, getChildNode uses NodeFactory.findOrCreate for this URL, so
            // it returns a node already registered for the URL or one newly made from the matching
            // class.
            BaseTreeNode child = getChildNode(uriPath, nodeType, true);
            
            // Descriptor and parent are set on every child, found or created; node loading code
            // such as AbstractModelNode.loadImpl reads both getRepositoryData and getParent.
            child.setRepositoryData(nodeType);
            child.setParent(getOwner());
            children.add(child);
            // The child is left closed after setup, so any loading its openImpl does waits until
            // the node is opened.
            child.close();
        }
        
        return children;
    }
    
    /**
     * Returns the schema plus a dot for a data source or update table node whose table lives
     * outside userAccount's schema, and an empty string in every other case, including all other
     * node types.
     */
    private String getSchemaPrefix(NodeType nodeType, String userAccount)
    {
        String schemaPrfx = "";
        
        if (nodeType instanceof DataSourceNodeType)
        {
            DataSourceNodeType dataSourceNode = (DataSourceNodeType)nodeType;
            
            // The comparison is case-sensitive, as String.equals is, so HR and hr count as
            // different schemas and produce a prefix.
            schemaPrfx = (userAccount.equals(dataSourceNode.getSourceTable().getSchema())) ? ""
                : dataSourceNode.getSourceTable().getSchema() + ".";
        }
        else if (nodeType instanceof UpdateTableNodeType)
        {
            UpdateTableNodeType updateTableNode = (UpdateTableNodeType)nodeType;
            
            // Same rule as above, applied to the update target table.
            schemaPrfx =
                    (userAccount.equals(updateTableNode.getUpdateTargetTable().getSchema())) ? ""
                            : updateTableNode.getUpdateTargetTable().getSchema() + ".";
        }         
        
        return schemaPrfx;
    }
    
    /**
     * Returns Workflow node
     * 
     * @param uri node's full path 
     * @param nodeType node's data type
     * @return node
     */
    public static BaseTreeNode getChildNode(String uri, NodeType nodeType, boolean find)
    throws Exception
    {
        // Stays null when the type is unsupported or any step fails, since every exception is
        // logged below rather than thrown; with find false it is whatever NodeFactory.find returns
        // for the URL.
        BaseTreeNode child = null;
        
        try
        {
            // The URL uses the data miner file-system protocol with the given path.
            URL url = URLFactory.newURL(DMURLFileSystemHelper.getProtocol(), uri);
            
            Class<? extends BaseTreeNode> nodeClass = null;
            
            // The first matching instanceof branch wins, so if one listed type extends another,
            // only the earlier branch can be taken for it.
            if (nodeType instanceof DataSourceNodeType)
            {                
                nodeClass = DataSourceNavNode.class;
            }
            else if (nodeType instanceof ColumnFilterNodeType)
            {
                nodeClass = ColumnFilterNavNode.class;
            }
            else if (nodeType instanceof DataProfileNodeType)
            {
                nodeClass = DataProfileNavNode.class;
            }
            else if (nodeType instanceof BuildNodeType)
            {
                nodeClass = BuildNavNode.class;
            }
            else if (nodeType instanceof ModelNodeType)
            {
                nodeClass = ModelRefNavNode.class;
            }
            else if (nodeType instanceof ModelDetailsDataNodeType)
            {
                nodeClass = ModelDetailsNavNode.class;
            }
            else if (nodeType instanceof ApplyNodeType)
            {
                nodeClass = ApplyNavNode.class;
            }
            else if (nodeType instanceof TestNodeType)
            {
                nodeClass = TestNavNode.class;
            }
            else if (nodeType instanceof JoinNodeType)
            {
                nodeClass = JoinNavNode.class;
            }
            else if (nodeType instanceof FeatureCompareNodeType)
            {
                nodeClass = FeatureCompareNavNode.class;
            }
            else if (nodeType instanceof AggregationNodeType)
            {
                nodeClass = AggregationNodeNav.class;
            }
            else if (nodeType instanceof TransformationNodeType)
            {
                nodeClass = TransformationNodeNav.class;
            }
            else if (nodeType instanceof CreateTableNodeType)
            {
                nodeClass = CreateTableNavNode.class;
            }
            else if (nodeType instanceof UpdateTableNodeType)
            {
                nodeClass = UpdateTableNavNode.class;
            }
            else if (nodeType instanceof FilterDetailsDataNodeType)
            {
                nodeClass = ColumnFilterDetailsNavNode.class;
            }
            else if (nodeType instanceof SampleNodeType)
            {
                nodeClass = SampleNavNode.class;
            }
            else if (nodeType instanceof RowFilterNodeType)
            {
                nodeClass = RowFilterNavNode.class;
            }
            else if (nodeType instanceof BuildTextNodeType)
            {
                nodeClass = BuildTextNavNode.class;
            }
            else if (nodeType instanceof ApplyTextNodeType)
            {
                nodeClass = ApplyTextNavNode.class;
            }
            else if (nodeType instanceof BuildTextNodeRefType)
            {
                nodeClass = BuildTextRefNavNode.class;
            }
            else if (nodeType instanceof DynamicPredictionNodeType)
            {
                nodeClass = DynamicPredictionNavNode.class;
            }
            else if (nodeType instanceof DynamicClusterNodeType)
            {
                nodeClass = DynamicClusterNavNode.class;
            }
            else if (nodeType instanceof DynamicFeatureNodeType)
            {
                nodeClass = DynamicFeatureNavNode.class;
            }
            else if (nodeType instanceof DynamicAnomalyNodeType)
            {
                nodeClass = DynamicAnomalyNavNode.class;
            }            
            else if (nodeType instanceof SQLQueryNodeType)
            {
                nodeClass = SQLQueryNavNode.class;
            }
            else if (nodeType instanceof JSONQueryNodeType)
            {
                nodeClass = JSONQueryNavNode.class;
            }
            else if (nodeType instanceof GraphNodeType)
            {
                nodeClass = GraphNavNode.class;
            }

            else
            {
                // Thrown inside the try, so it lands in the catch (Exception) below and the method
                // returns null.
                throw new RuntimeException("Unsupported node type. Please add a handler.");
            }
            
            // find true looks the node up and creates an instance of nodeClass when none exists;
            // find false only looks it up and does not use nodeClass, though an unsupported type
            // still fails before this point.
            if (find)
            {
                child = (BaseTreeNode)NodeFactory.findOrCreate(nodeClass, url);
            }
            else
            {
                child = (BaseTreeNode)NodeFactory.find(url);
            }
            
            // Build nodes take their icon from the build node's data, so it is set each time such
            // a node is returned here.
            if (nodeType instanceof BuildNodeType)
            {
                ((BuildNavNode)child).setIcon((BuildNodeType)nodeType);
            }
        }
        catch (InstantiationException e)
        {
            // InstantiationException is handled the same way as every other exception: logged as
            // SEVERE and swallowed.
            theLogger.log(Level.SEVERE, e.getMessage(), e);
        }
        catch (Exception e)
        {
            theLogger.log(Level.SEVERE, e.getMessage(), e);
        }

        return child;
    }
    
    public Icon getIcon()
    {
        // Uses the live owner, else the one cached by loadChildrenImpl; one of the two has to be
        // set.
        TNode owner = getOwner();
        if (owner == null)
        {
            owner = getCachedOwner();
        }
        
        return owner.getData().getIcon();
    }
    
    public String getShortLabel()
    {
        // Same owner fallback as getIcon, returning the owner data's short label.
        TNode owner = getOwner();
        if (owner == null)
        {
            owner = getCachedOwner();
        }
        return owner.getData().getShortLabel();
    }
}
