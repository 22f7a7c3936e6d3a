/*
 * Turns a list of clustering detail rows into a diagram model of tree nodes and child-to-parent
 * links, and answers lookups over them. load creates a node for every row, then a link per row
 * that has a parent, and passes each through addObject, which files it in nodeStore under its ID
 * and fires an add event. getObject, getObjects, findLinksToNode, findLinksFromNode and
 * setMaxTargetValuesDisplayed all read nodeStore, which is null until load has run. refresh
 * reloads from the rows and context kept by the last load. A single maxId counter hands out new
 * IDs.
 */
package oracle.dmt.dataminer.mviewer.clustering.tree.model;

import ilog.views.sdm.model.IlvAbstractSDMModel;
import ilog.views.sdm.model.IlvMutableSDMNode;
import ilog.views.sdm.model.IlvSDMNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dmt.dataminer.core.model.clus.ClusteringDetailRow;
import oracle.dmt.dataminer.navigator.modelnodes.ClusteringModelNode;
import oracle.ide.Context;

public class ClusterTreeSDMModel extends IlvAbstractSDMModel
{
    private static final Logger theLogger =
        Logger.getLogger(ClusterTreeSDMModel.class.getName());

    /**
     * Rows from the last load; refresh passes them to load again.
     */
    private List<ClusteringDetailRow> clusterDetailRows;
    /**
     * Set by load to the first row whose parent ID is 0; stays null when the none option
     * short-circuits loading.
     */
    private ClusteringDetailRow rootNodeMetadata;
  
    // KEY= node id, VALUE = tree node or link
    private Map<String, IlvSDMNode> nodeStore;
    /**
     * Context from the last load, reused by refresh and passed to each node created.
     */
    private Context context;
    /**
     * Shared counter behind both ID getters; each call increments it first, so the first ID handed
     * out is 1.
     */
    private long maxId;
    private Boolean isLoaded = false;
    /**
     * Largest centroid size seen among the loaded rows; load resets it to 0 before recomputing.
     */
    private int attributeCount;                                
    /**
     * Defaults to 5 and is pushed into every ClusTreeNode by setMaxTargetValuesDisplayed.
     */
    private int maxTargetValues;                            // max nb of target values to be show             
    /**
     * Defaults to true; flipped by toggleHeaderDetailVisible or set directly.
     */
    private Boolean headerDetailVisible;

    
    /**
     * nodeStore is left null here, so getObject, findLinksToNode and setMaxTargetValuesDisplayed
     * need a prior load, and getObjects returns null until then.
     */
    public ClusterTreeSDMModel() 
    {
        super();
     
        this.nodeStore = null;
        this.maxId = 0;
        this.maxTargetValues = 5;
        this.headerDetailVisible = true;
    }

    /**
     * Plain lookup in nodeStore by the string ID the object was stored under in addObject.
     */
    @Override
    public IlvSDMNode getObject(String nodeId) 
    {
        return nodeStore.get(nodeId);
    }
    
   
    /**
     * Rebuilds the model from the rows. For rows (id 1, parent 0), (id 2, parent 1) and (id 3,
     * parent 1), row 1 becomes rootNodeMetadata, three nodes are created, links 2→1 and 3→1 are
     * added, and node 1 is added with a null parent reference. The model is marked loaded and
     * editable only when no exception is thrown.
     */
    public void load(List<ClusteringDetailRow> contentData, Context context) 
    {  
        // Keyed by the integer row ID, unlike nodeStore, which is keyed by object ID strings.
        Map<Integer, IlvSDMNode> treeNodes = 
            new HashMap<Integer,IlvSDMNode>();
        this.context = context;   
        
        // load all the metadata nodes
        nodeStore = 
            Collections.synchronizedMap(new LinkedHashMap<String, IlvSDMNode>());
        // Reset so that a reload recomputes the maximum from scratch.
        attributeCount = 0;  
        clusterDetailRows = contentData;   
        rootNodeMetadata = null;
     
        // When the node in the context reports the none option enabled, the model stays empty but
        // is still marked loaded. nodeStore is then an empty map and rootNodeMetadata is null. The
        // cast assumes the context node is a ClusteringModelNode.
        if(((ClusteringModelNode)context.getNode()).isKMnoneOptionEnabled()) 
        {
            this.setEditable(true);   // nb - edit mode set to editable as default 
            this.isLoaded = true;

            return;   // no content to load , display placholder in viewer           
        }
       
        // Checked only after the none-option case, so an empty list is accepted there but fails
        // here.
        if((contentData == null) || (contentData.size() == 0)) 
        {                
             throw new RuntimeException("Unexpected state: empty cluster " +
                                        "detail rows");           
        }                   
        
        // find the content data root node, initialize the tree root     
        for(ClusteringDetailRow row : contentData) 
        {             
            // Parent ID 0 marks the root; if several rows have it, only the first is kept.
            if(row.getParent() == 0) 
            {              
                rootNodeMetadata = row;
                break;     
            }        
        }
         
        // create all the tree node instances
        for(ClusteringDetailRow row : contentData) 
        {
            // Every node is created before any link, so the parent lookups in the next loop
            // succeed whatever order the rows come in.
            ClusTreeNode clusterTreeNode = 
                ClusTreeNode.createNode(row, this.context);                
            treeNodes.put(row.getId(), clusterTreeNode);            
        }
        
        // create and add the links as objects to the model
        for(ClusteringDetailRow row : contentData) 
        {
            // to is null whenever the row's parent ID matches no row's ID.
            ClusTreeNode from = (ClusTreeNode)treeNodes.get(row.getId());
            ClusTreeNode to = (ClusTreeNode)treeNodes.get(row.getParent());
          
            // Only the row with ID 1 may have no parent row. Any other orphan aborts the load
            // after earlier rows have already been added to the model.
            if((to == null) && (row.getId().intValue() != 1)) 
            {
                throw new RuntimeException("non root node without parent " +
                                           "encountered");  
            }
        
            // step 1: by definition to == null for root node only!
            if(to != null) {
                // The link runs from the child to its parent and is added before the child node
                // itself.
                ClusTreeLink  clusterTreeLink = ClusTreeLink.createLink(from, to);
                this.addObject(clusterTreeLink, null, null);
            }         
            
            // step 2: so as to find out attributeCount in this loop
            updateAttributeCount(row);
                             

          // step 3
            this.addObject(from, to, null);                                                     
        }      
      
        // Checked only after every object has been added, so a missing root still leaves the model
        // populated.
        if(this.rootNodeMetadata == null) 
        {
            throw new RuntimeException("Tree root node not found in content model");        
        }          

        this.setEditable(true);   // nb - edit mode set to editable as default        
        this.isLoaded = true;                               
    }
    
    /**
     * Returns the live synchronized map, not a copy; a later load replaces it with a new map.
     */
    public Map<String,IlvSDMNode> getNodeStore() 
    {
        return nodeStore;     
    }

    
    /**
     * Keeps the maximum centroid size. For sizes 3, 5 and 4 the count ends at 5; rows with a null
     * centroid are ignored.
     */
    private void updateAttributeCount(ClusteringDetailRow row) {
        List values = row.getCentroid();
        
        if(values == null)
            return;
        
        int valueCount = values.size();
        
        if(attributeCount < valueCount) {      
            this.attributeCount = valueCount;       
        }        
    }

    public int getAttributeCount() {
        return this.attributeCount;
    }

    public Boolean isLoaded() {
        return this.isLoaded;
    }
    
    /**
     * super.addObject runs before the type check, so an object that is neither a ClusTreeNode nor
     * a ClusTreeLink has already reached the superclass when the exception is thrown. The object
     * must carry its ID by the time it is stored, and an equal ID replaces the earlier entry.
     */
    public void addObject(Object object, Object referenceNodeObject, Object referenceLabel) 
    {
       
      super.addObject( object,  referenceNodeObject,  referenceLabel);
      
      if (object instanceof ClusTreeNode) 
      {         
         nodeStore.put(((IlvSDMNode) object).getID(), (IlvSDMNode) object);
      }   
      else if (object instanceof ClusTreeLink) 
      {         
         nodeStore.put(((IlvSDMNode) object).getID(), (IlvSDMNode) object);
      }
      else
      {
          throw new RuntimeException("Unexpected obj type"); 
      }
            
      // Fired only after the object is in nodeStore, so listeners that look it up find it.
      fireObjectAdded(object);
    }
    
      /**
       * Copies the values into a Vector, so the enumeration is unaffected by later additions. It
       * follows nodeStore's insertion order.
       */
      public Enumeration<IlvSDMNode> getObjects() 
      {
         
         if(nodeStore == null)
         {
             return null;
         }
         
         // Create a new Vector containing objects in the nodeStore HashMap
         return new Vector<IlvSDMNode>(nodeStore.values()).elements();
      }
      
   /**
    * Modified so Node IDs can be set on newly added node object.
    * (since they serve as hashmap key)
    * @param object
    * @param referenceNodeObject
    * @param referenceLabel
    */   
   public void addObjectImpl(Object object, Object referenceNodeObject, Object referenceLabel) 
   {
      // Only mutable nodes get a new ID, and each such call uses up one counter value; other
      // objects pass through unchanged.
      if (object instanceof IlvMutableSDMNode) 
      {
         ((IlvMutableSDMNode)object).setID(this.getNextNewIdString());         
      }  
   }
   
   /**
    * Finds the links whose destination has the same ID as the given node.
    * 
    * @param toNode
    * @return
    */
   public List<ClusTreeLink> findLinksToNode(IlvSDMNode toNode) 
   {
      // Linear scan over every stored object, matching destinations by ID string equality.
      List<ClusTreeLink> linksToSibs = new ArrayList<ClusTreeLink>();

      for(IlvSDMNode objs : nodeStore.values()) 
      {
         if (objs instanceof ClusTreeLink) 
         {
            ClusTreeLink linkObj = (ClusTreeLink)objs;
            
            if (linkObj.getTo().getID().equals(toNode.getID())) 
            {
               linksToSibs.add(linkObj);
            }
         }
      }

      return linksToSibs;
   }
   
   /**
    * Takes the links whose source is the node returned by findParentNode and checks whether no
    * link destination has a lower cluster ID than this node. For node ID 4 with destinations 4 and
    * 5, the minimum stays 4 and the result is true; a destination with ID 2 makes it false. With
    * no such links the result is true.
    */
   public boolean isSplitPredicateForNode(ClusTreeNode node) 
   {
        // The Integer ID is unboxed here; a null ID would throw.
        int nodeIdClus = node.getData().getId();
        int siblingNodeIdMinNum = nodeIdClus;
               
        List<ClusTreeLink> siblingLinks = findLinksFromNode(node.findParentNode());
                    
        for (ClusTreeLink link : siblingLinks) 
        {               
           ClusTreeNode ctnSib = (ClusTreeNode)link.getTo();
                        
           int clusterIdSib = ctnSib.getData().getId().intValue();
                    
           if (clusterIdSib < siblingNodeIdMinNum) 
           {
              siblingNodeIdMinNum = ctnSib.getData().getId().intValue();
           }                
        }
                   
        // Ties count as true, because the minimum only changes on a strictly smaller ID.
        if(siblingNodeIdMinNum == nodeIdClus)
        {
            return true;
        }
        else
        {
            return false;
        }

   }
   
   /**
    * Same scan as findLinksToNode, matching the link's source ID instead of its destination.
    */
   public List<ClusTreeLink> findLinksFromNode(IlvSDMNode fromNode) 
   {
      List<ClusTreeLink> linksFromParent = new ArrayList<ClusTreeLink>();

      for(IlvSDMNode objs : nodeStore.values()) 
      {
         if (objs instanceof ClusTreeLink) 
         {
            ClusTreeLink linkObj = (ClusTreeLink)objs;
            if (linkObj.getFrom().getID().equals(fromNode.getID())) 
            {
               linksFromParent.add(linkObj);
            }
         }
      }

      return linksFromParent;
   }
   
   
    /**
     * Empties nodeStore only; it fires no event here and leaves maxId, attributeCount and
     * rootNodeMetadata unchanged.
     */
    public void clear() 
    {
         nodeStore.clear();
    }

    public Context getContext() {
        return context;
    }

    /**
     * Reloads from the stored rows. Any exception from load, including its own RuntimeExceptions,
     * is logged at SEVERE rather than thrown, and no data-changed event is fired in that case.
     */
    public void refresh()  
    {
        try  
        {                 
            this.load(clusterDetailRows, context);  
            this.fireDataChanged(null);
        }
        catch(Exception exp) 
        {
            theLogger.log(Level.SEVERE, exp.getMessage(), exp);
        }
    }

    /**
     * Increments before returning, so consecutive calls return 1, 2, 3 and so on; it shares the
     * counter with getNextNewIdString.
     */
    public long getNextNewId() 
    {
        this.maxId++;

        return this.maxId;
    }
    
    /**
     * Same counter, returned as a decimal string; after three earlier calls this returns "4".
     */
    public String getNextNewIdString() 
    {
       this.maxId++;

       return this.maxId+"";
    }

    /**
     * Null before load, when no row has parent 0 (load then throws), or in the none-option case.
     */
    public ClusteringDetailRow getRootNodeMetadata() {
        return rootNodeMetadata;
    }


    // Sets the headerDetailVisible flag i.e, to toggle fields visible/hidden 
    // (for metadata display)
    public void toggleHeaderDetailVisible() 
    {
       headerDetailVisible = !this.headerDetailVisible;
    }
    
    public void setHeaderDetailVisible(boolean visible) 
    {
       headerDetailVisible = visible;
    }

    /**
     * Returns the boxed flag, which is true unless toggled or set.
     */
    public Boolean isHeaderDetailVisible() 
    {
       return this.headerDetailVisible;
    }
    
    public int getMaxTargetValuesDisplayed()
    {
        return maxTargetValues;
    }
     
    /**
     * Stores the limit, pushes it into every ClusTreeNode in nodeStore (links are skipped), then
     * fires one data-changed event so views redraw.
     */
    public void setMaxTargetValuesDisplayed(int maxTargetValuesDisplayed)
    {
        this.maxTargetValues = maxTargetValuesDisplayed;
         
        //Update the cluster tree-graph
        Set<Map.Entry<String, IlvSDMNode>> entrySet = nodeStore.entrySet();
         
        for(Map.Entry<String, IlvSDMNode> entry : entrySet)
        {
            IlvSDMNode node = entry.getValue();
            
            if(node instanceof ClusTreeNode)
            {
                ClusTreeNode clusTreeNode = (ClusTreeNode)node;
                clusTreeNode.setMaxValuesDisplayed(maxTargetValues);
            }
        }
        
        fireDataChanged(null);
    }
}
