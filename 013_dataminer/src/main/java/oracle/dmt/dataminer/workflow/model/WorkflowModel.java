package oracle.dmt.dataminer.workflow.model;

import ilog.views.sdm.model.IlvAbstractSDMModel;
import ilog.views.sdm.model.IlvSDMNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.BuildTextNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.CreateTableNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DataProfileNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.GeneralLinkType;
import oracle.dmt.dataminer.workflow.xmlschema.GraphNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.LinkType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.dmt.dataminer.workflow.xmlschema.SQLQueryNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.StoplistType;
import oracle.dmt.dataminer.workflow.xmlschema.UpdateTableNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.WorkflowProcess;
import oracle.ide.Context;
import oracle.ide.controller.CommandProcessor;

/**
 * The WorkflowModel wraps the JAXB workflow objects in a number of
 * collections and provides an interface to the user of this in memory
 * data structure.
 *
 */
public final class WorkflowModel extends IlvAbstractSDMModel
{
  private static final Logger theLogger=Logger.getLogger(WorkflowModel.class.getName());
  private WorkflowProcess             jaxbTopLevel;     // the top level jaxb pojo

  // JAXB involved in workflow loading/updating
  private Map<String,IlvSDMNode>      diagramObjectStore;// map of sdm/(jaxb nodes)

  private List<GeneralLinkType>       jaxbLinkStore;
  private Map<String, List<? extends NodeType>> jaxbNodeStore;
  private String                      COMMENT="comment";
  private boolean inPaste=false;

  // support renaming old names
  private Map<String, String> refactoredModelNames;
  private Map<String, String> refactoredTableNames;
  private boolean isRefactoring;

  /**
   * Access to the IDE context.
   */
  private Context                               context;

  /**
   * Provides access to run results; null when no adapter is set.
   */
  private WorkflowRunStateAdapter runStateAdapter;

  public WorkflowModel()
  {
    super();
    setEditable(true);
    isRefactoring=false;
    refactoredModelNames=null;
    refactoredTableNames=null;
  }

  @Override
  @SuppressWarnings("unchecked")
  public IlvSDMNode getObject(String id)
  {
    IlvSDMNode astNode=null;
    Collection<IlvSDMNode> storeValues=this.diagramObjectStore.values();
    Iterator<IlvSDMNode> lNodes=storeValues.iterator();

    while (lNodes.hasNext())
    {
      astNode=lNodes.next();
      if (id.equals(astNode.getID())) break;
      astNode=null;
    }
    return astNode;
  }

  public void setRunStateAdapter(WorkflowRunStateAdapter runStateAdapter)
  {
    this.runStateAdapter=runStateAdapter;
  }

  public void unsetRunStateAdapter()
  {
    this.runStateAdapter=null;
  }

  public WorkflowRunStateAdapter getRunStateAdapter()
  {
    return this.runStateAdapter;
  }

  /**
   * Loads the node and link stores from the workflow document and creates
   * the diagram objects for them.
   *
   * @param document the workflow document to load
   * @param checkVersion whether to check that each node's version is supported
   * @param sb receives a line for each unsupported node
   * @exception Exception if an error occurs.
   */
  public void load(WorkflowProcess document, Context context, boolean checkVersion, StringBuffer sb) throws Exception
  {
    this.context=context;
    jaxbTopLevel=document;
    // A fresh store is made on every load, including refresh(). maxId is not reset, so ids handed
    // out after a reload never fall below ones handed out before it.
    diagramObjectStore= Collections.synchronizedMap(new LinkedHashMap<String,IlvSDMNode>());

    // Nodes must be loaded before links, because each link looks up its two ends in
    // diagramObjectStore by the ids in its to and from fields.
    loadNodeStore();

    loadLinkStore();
    Iterator<List<? extends NodeType>> iterator=jaxbNodeStore.values().iterator();

    while (iterator.hasNext())
    {
      // iterate over first the nodes for each possible type of node
      Iterator< ? extends NodeType> nodesWithTypeList;

       nodesWithTypeList= iterator.next().iterator();
       while (nodesWithTypeList.hasNext())
       {
         NodeType node=nodesWithTypeList.next();
         AbstractNode absNode=AbstractNode.createNode(node, this.context);
         // The version check runs only when both checkVersion is set and sb is given. A failing
         // check is logged and its message is appended without a newline, and loading goes on.
         if (checkVersion && sb!=null)
           {
             StringBuffer supportedString=new StringBuffer("");
             try
             {
               boolean supported=absNode.isVersionSupported(this.context, supportedString);
               if (!supported)
               {
                 String translatedNodeName=absNode.getDefaultName();
                 String msg=" "+translatedNodeName+": "+
                 absNode.getData().getName()+" ("+supportedString+") ";
                 sb.append(msg+"\n");
               }
             }
             catch (Exception ex)
             {
               theLogger.log(Level.SEVERE, ex.getMessage());
               sb.append(ex.getMessage());
             }
           }
         this.loadObject(absNode, node.getId());
       }
    }

    // iterate over each general link object
    Iterator<GeneralLinkType> linkIterator=jaxbLinkStore.iterator();

    while (linkIterator.hasNext())
    {
      LinkType jaxbLinkObject=linkIterator.next();
      AbstractNode toNode=(AbstractNode ) diagramObjectStore.get(jaxbLinkObject.getTo());
      AbstractNode fromNode=(AbstractNode ) diagramObjectStore.get(jaxbLinkObject.getFrom());

      assert(toNode!=null);
      assert(fromNode!=null);
      // create a general link and load it
      IlvSDMNode genLink=GeneralLink.createLink(jaxbLinkObject, toNode, fromNode, this.context);
      this.loadObject(genLink, jaxbLinkObject.getId());
    }
  }

  public void load(WorkflowProcess document, Context context) throws Exception
  {
    // Loads without a version check.
    load(document, context, false, null);
  }

  private void loadLinkStore()
  {
    // The store keeps the list returned by getLink(), so adds and removes on jaxbLinkStore go to
    // that list.
    jaxbLinkStore=jaxbTopLevel.getLinks().getLink();
  }

   private void loadObject(IlvSDMNode newAstNode, String id)
   {
     // Ids must be decimal numbers, or parseLong throws NumberFormatException and loading stops.
     updateMaxId(Long.parseLong(id));

     // if the id is not set then create a new one
     if (newAstNode.getID()==null)
         this.setID(newAstNode,AbstractNode.createNodeId());

     diagramObjectStore.put(id, newAstNode);
     // Model ids and stoplist ids inside build nodes share the same id space, so they also raise
     // maxId and cannot be handed out again.
     if (newAstNode instanceof AbstractBuildNode)
     {
       AbstractBuildNode absBuildNode=(AbstractBuildNode) newAstNode;
       BuildNodeType bNode=(BuildNodeType) absBuildNode.getData();
       Collection<ModelType> models=MetaDataHelper.getModelsCollection(bNode);
       Iterator<ModelType> modelIterator=models.iterator();
       while (modelIterator.hasNext())
       {
         ModelType aModel=modelIterator.next();
         updateMaxId(Long.parseLong(aModel.getId()));
       }
     }

     if (newAstNode instanceof BuildTextNode)
     {
       BuildTextNode absTextBuildNode=(BuildTextNode) newAstNode;
       BuildTextNodeType bNode=(BuildTextNodeType) absTextBuildNode.getData();
       Collection<StoplistType> stopLists=MetaDataHelper.getStoplistsCollection(bNode);
       Iterator<StoplistType> stopListsIterator=stopLists.iterator();
       while (stopListsIterator.hasNext())
       {
         StoplistType aStoplist=stopListsIterator.next();
         updateMaxId(Long.parseLong(aStoplist.getId()));
       }
     }
   }

   private void loadNodeStore()
   {
      jaxbNodeStore=MetaDataHelper.getNodeCollectionMap(jaxbTopLevel);
   }

   /**  For refresh purposes we should just reload all the SDM */
   public void refresh()
   {
     // Reloads from the same document. Listeners are told only when the load succeeds; on failure
     // the error is only logged.
     try
     {
       load(jaxbTopLevel, this.context);
       this.fireDataChanged(null);
     }
     catch (Exception ex)
     {
       theLogger.log(Level.SEVERE,ex.getMessage(), ex);
     }
   }

   /////////////////////////////////////////////////////////
   /////////////
   // ID management for jaxb objects
   // Tracks the highest id seen so that newly allocated ids are unique
   /////////////
   /////////////////////////////////////////////////////////
  private static final long ID_BASE=10000;
  /**
   * Highest id seen or given so far. With no larger id loaded, the first new id is 10001; after
   * loading ids up to 10042, the next is 10043.
   */
  private long maxId=ID_BASE;

  private void updateMaxId( long newId)
  {
     if (maxId<newId) maxId=newId;
  }

  /**
   * Gets the next new ID.
   */
  private long getNextNewId()
  {
    // Not synchronized, so concurrent callers could get the same id.
    maxId+=1L;
    return maxId;
  }

  public String getNextNewIdString()
  {
    return Long.toString(getNextNewId());
  }
  /////////////////////////////////////////////////////////
  ////////////////
  // Proxy methods for backing diagram Object Store
  ////////////////
  /////////////////////////////////////////////////////////
  @SuppressWarnings("unchecked")
  public Enumeration getObjects() {
    // backing objects are in Collection diagramObjectStore
    if (diagramObjectStore==null) return null;
    // A Vector copy is returned, so callers may iterate while the store changes. The result is
    // null before the first load.
    Collection<IlvSDMNode> values=diagramObjectStore.values();
    Vector<IlvSDMNode> vector=new Vector<IlvSDMNode>(values);
    return vector.elements();
  }

  @Override
  public Object createNode(String name)
  {
    return super.createNode(name);
  }

  @Override
  public Object createLink(String name)
  {
    return super.createLink(name);
  }
  
  // Object is added to diagram object store and the jaxb node store for the type
  public void addObjectImpl(final Object addedObject, Object source, Object userObject)
  {
    if (addedObject instanceof AbstractNode)
    {
      // invoked callback indicating an abstract node add event
      AbstractNode absNode=(AbstractNode) addedObject;
      NodeType jaxbNode=absNode.getData();

      if (absNode.getID()==null)
              this.setID(absNode,AbstractObject.createNodeId());


      // Needs a list already present for this JAXB class; a class with no entry gives null here
      // and a NullPointerException on add.
      List dataStore=jaxbNodeStore.get(jaxbNode.getClass().getName());
      dataStore.add(jaxbNode); // add jaxb object to list of nodes of type in node store

      // also to diagram object store
      diagramObjectStore.put(absNode.getMetadataId(), (IlvSDMNode) addedObject);
    }
    else // addedObject instance of GeneralLink
    {
      assert(addedObject instanceof GeneralLink);
      GeneralLink link=(GeneralLink) addedObject;
      LinkType jaxbLink=link.getData();

      if (link.getID()==null)
              this.setID(link,AbstractObject.createNodeId());

      AbstractNode from=(AbstractNode) link.getFrom();
      AbstractNode to=(AbstractNode) link.getTo();

      jaxbLinkStore.add((GeneralLinkType) jaxbLink);
      // also to diagram object store
      diagramObjectStore.put(link.getMetadataId(), (IlvSDMNode) addedObject);

      // check if we are in a transaction or not
      if (to!=null && from!=null && CommandProcessor.getInstance().isTransactionActive())
        to.handleNewConnectionFrom(from);
    }
    // Listeners hear of the add before the engine is registered below.
    fireObjectAdded(addedObject);
    // Register the node's engine as property change listener later, on the event queue
    Runnable laterWork = new Runnable()
    {
      @Override
      public void run()
      {
        if(addedObject instanceof AbstractNode)
        {
          AbstractNode addedNode=(AbstractNode)addedObject;
          addedNode.addPropertyChangeListener(addedNode.getEngine());
        }
      }
    };
    // Deferred to the Swing event thread, so the engine listens only after the current event has
    // finished.
    SwingUtilities.invokeLater(laterWork);
  }

  // object is removed from diagram object store and the jaxb node store for the type
  @Override
  public void removeObject(Object object)
  {
    if (object instanceof AbstractNode)
    {
      // invoked callback indicating an abstract node removed event
      AbstractNode absNode=(AbstractNode) object;
      NodeType jaxbNode=absNode.getData();

      // Removal relies on equals() of the JAXB object, as does the link removal below.
      List dataStore=jaxbNodeStore.get(jaxbNode.getClass().getName());
      // remove external jaxb object from list of nodes of type in node store
      dataStore.remove(jaxbNode);

      // also from diagram object store
      diagramObjectStore.remove(absNode.getMetadataId());

    }
    else // object instance of GeneralLink
    {
      assert(object instanceof GeneralLink);
      GeneralLink link=(GeneralLink) object;
      LinkType jaxbLink=link.getData();

      // remove this link from the data store
      jaxbLinkStore.remove(jaxbLink);

      // also from diagram object store
      diagramObjectStore.remove(link.getMetadataId());

      // check if we are in a transaction or not
      AbstractNode from=(AbstractNode) link.getFrom();
      AbstractNode to=(AbstractNode) link.getTo();
      if (to!=null && from!=null && CommandProcessor.getInstance().isTransactionActive())
        to.handleRemoveConnectionFrom(from);
    }
    // object taken away from the sdm graph
    super.removeObject(object);
    // The SDM graph drops the object first, and listeners are notified afterwards.
    fireObjectRemoved(object);
  }


    protected void setIDImpl(Object object, String id)
    {
      assert (object instanceof AbstractObject);
      AbstractObject ageobject = (AbstractObject) object;
      ageobject.setID(id);
    }

    protected String getIDImpl(Object object)
    {
      assert (object instanceof AbstractObject);
      AbstractObject ageobject = (AbstractObject) object;
      return ageobject.getID();
    }

    /**
     * Ignores the requested id and always returns a fresh one from AbstractNode.createNodeId(),
     * which is apart from the maxId counter.
     */
    public String allocID(String id) {
      return AbstractNode.createNodeId();
    }

    @Override
    public void setTo(Object link,
                          Object node)
    {
       Link genLink=(Link) link;
       LinkType data=genLink.getData();
       AbstractNode absNode=(AbstractNode) node;
       // The JAXB link is pointed at the node's metadata id before the diagram link changes, so
       // the stored link keeps matching the keys of diagramObjectStore.
       data.setTo(absNode.getMetadataId());
       super.setTo(link,node);
    }

    @Override
    public void setFrom(Object link, Object node)
    {
       AbstractNode absNode=(AbstractNode) node;
       LinkType data=((Link)link).getData();
       data.setFrom(absNode.getMetadataId());
       super.setFrom(link,node);
    }

     public void replacedMetaData(NodeType newNode, NodeType oldNode)
     {
       // The new node goes into the list for the old node's class and is appended, so its place in
       // the list changes.
       List dataStore=jaxbNodeStore.get(oldNode.getClass().getName());
       if (dataStore.indexOf(oldNode)==-1)
       {
         theLogger.log(Level.WARNING,"replaceMetaData - no such element");
         return;
       }

       dataStore.remove(oldNode);
       dataStore.add(newNode);
     }

     public void replacedMetaData(LinkType newLink, LinkType oldLink)
     {
       // As above, the new link is appended at the end of the list.
       List dataLink=jaxbLinkStore;
       if (dataLink.indexOf(oldLink)==-1)
       {
         theLogger.log(Level.WARNING,"replaceMetaData - no such element");
         return;
       }

       dataLink.remove(oldLink);
       dataLink.add(newLink);
     }



     /**
      * Returns a map of all ModelType objects, keyed on their name
      */
     public Map<String,ModelType> getAllMiningModels()
     {
       // Keyed by name, so when two build nodes hold models with the same name, the one met last
       // in store order wins.
       Map<String,ModelType> allMiningModels=new HashMap<String,ModelType>();
       Collection<IlvSDMNode> allNodes=diagramObjectStore.values();
       Iterator<IlvSDMNode> allNodesIter=allNodes.iterator();
       while (allNodesIter.hasNext())
       {
         IlvSDMNode nextNode=allNodesIter.next();

        if (nextNode instanceof AbstractBuildNode)
        {
          AbstractBuildNode absBuildNode=(AbstractBuildNode) nextNode;
          BuildNodeType nextBuildNode=(BuildNodeType) absBuildNode.getData();
          Collection<ModelType> modelsCollection=MetaDataHelper.getModelsCollection(nextBuildNode);
          Iterator<ModelType> iter=modelsCollection.iterator();
          while (iter.hasNext())
          {
            ModelType next=iter.next();

            allMiningModels.put(next.getName(), next);
          }
        }
       }
       return allMiningModels;
     }

     public boolean isDuplicateBuildModelName(String modelName)
     {
       Collection<IlvSDMNode> allNodes=diagramObjectStore.values();
       Iterator<IlvSDMNode> allNodesIter=allNodes.iterator();

       // Returns true only when the name occurs at least twice across all build nodes; a single
       // use is not a duplicate.
       boolean foundOne=false;
       boolean duplicate=false;

       while (allNodesIter.hasNext() && !duplicate)
       {
         IlvSDMNode nextNode=allNodesIter.next();

        if (nextNode instanceof AbstractBuildNode)
        {
          AbstractBuildNode absBuildNode=(AbstractBuildNode) nextNode;
          BuildNodeType nextBuildNode=(BuildNodeType) absBuildNode.getData();
          Collection<ModelType> modelsCollection=MetaDataHelper.getModelsCollection(nextBuildNode);
          Iterator<ModelType> iter=modelsCollection.iterator();
          while (iter.hasNext())
          {
            ModelType next=iter.next();

            if (next.getName().equals(modelName)){
              if (foundOne){
                duplicate=true;
                break;
              }
              foundOne=true;
            }
          }
        }
       }

       return duplicate;
     }


     public Collection<Object> getObjectsCollection()
     {
        Collection values=diagramObjectStore.values();
        // Arrays.asList over a copy gives a fixed-size snapshot; add or remove on it throws
        // UnsupportedOperationException.
        return Arrays.asList(values.toArray());
     }

    /**
     * Returns the names of the tables and views written by the nodes of the workflow.
     */

      public List<String> getAllOutputTableNames()
      {
        List<String> allNames=new ArrayList<String>();

       // One name per node of a known output kind, in store order. Update-table targets and graph
       // views that are not set are skipped, and the cache table of a data provider is included
       // only when one is set.
       Collection<IlvSDMNode> allNodes=diagramObjectStore.values();
       Iterator<IlvSDMNode> allNodesIter=allNodes.iterator();
       while (allNodesIter.hasNext())
       {
         IlvSDMNode nextNode=allNodesIter.next();
         if (nextNode instanceof CreateTableNode)
         {
           CreateTableNode ctNode=(CreateTableNode)nextNode;
           CreateTableNodeType ctNodeType=(CreateTableNodeType) ctNode.getData();
           allNames.add(ctNodeType.getTableName());
         } else if (nextNode instanceof UpdateTableNode) {
           UpdateTableNode utNode=(UpdateTableNode)nextNode;
           UpdateTableNodeType utNodeType=(UpdateTableNodeType) utNode.getData();
           // added check to see that target table is set
           if (null!=utNodeType.getUpdateTargetTable())
             allNames.add(utNodeType.getUpdateTargetTable().getName());
         } else if (nextNode instanceof DataProfileNode)
         {
           DataProfileNode dpNode=(DataProfileNode) nextNode;
           DataProfileNodeType dpNodeType=(DataProfileNodeType) dpNode.getData();
           allNames.add(dpNodeType.getStatisticTable().getName());
         } else if (nextNode instanceof SQLQueryNode) {
           SQLQueryNode qNode=(SQLQueryNode)nextNode;
           SQLQueryNodeType qNodeType=(SQLQueryNodeType) qNode.getData();
           allNames.add(qNodeType.getViewName());
         } else if (nextNode instanceof DataProvider) {
           DataProvider dsNode=(DataProvider)nextNode;
           if (dsNode.getCacheTableName() != null) {
            allNames.add(dsNode.getCacheTableName());
           }
         } else if (nextNode instanceof GraphNode) {
           GraphNode grNode=(GraphNode)nextNode;
           GraphNodeType grNodeType=(GraphNodeType) grNode.getData();
           if (null!=grNodeType.getViewName())
             allNames.add(grNodeType.getViewName());
         }
       }
       return allNames;
      }

      public Map<String,StoplistType> getAllStoplists()
      {
        return MetaDataHelper.getStoplistsCollection(jaxbTopLevel);
      }

      public List<GeneralLink> findLinksToNode(IlvSDMNode node)
      {
        List<GeneralLink> links=new ArrayList<GeneralLink>();
        // Matches on SDM ID. Links with no target are skipped.
        for (IlvSDMNode obj:diagramObjectStore.values()) {
          if (obj instanceof GeneralLink)
          {
            GeneralLink link=(GeneralLink) obj;
            if (link.getTo()!=null)
              if (link.getTo().getID().equals(node.getID()))
                  links.add(link);
          }
        }
        return links;
      }

       public List<GeneralLink> findLinksFromNode(IlvSDMNode node)
      {
        List<GeneralLink> links=new ArrayList<GeneralLink>();
        // Matches on SDM ID. Links with no source are skipped.
        for (IlvSDMNode obj:diagramObjectStore.values()) {
          if (obj instanceof GeneralLink)
          {
            GeneralLink link=(GeneralLink) obj;
                     if (link.getFrom()!=null)
                       if (link.getFrom().getID().equals(node.getID()))
                           links.add(link);
          }
        }
        return links;
      }

  /**
   * Find the next available unique name based on the given name
   *
   * @param baseName name to base new name on
   * @return the next available name
   */
  public String generateNextDistinctName(String baseName)
  {
    // First name may be too long
    String newName=(baseName.length()>50)?baseName.substring(0, 50):baseName;

    // Uniqueness is checked against node names in the diagram store; the loop ends only when no
    // node has the candidate name.
    while (findNodeByName(newName)!=null)
    {
      // find next available name
      newName=incrementNumberSuffix(newName);
      // Cutting to 45 characters and incrementing again keeps the result within 50 characters,
      // even when the cut falls inside the number.
      if (newName.length()>50)
      {
        // make space for a 5 digit number
        newName=incrementNumberSuffix(newName.substring(0, 45));
      }
    } // end of while()

    return newName;
  }

  /**
   * Give a string, if it is trailing with an numeric then increment it
   *
   * @param baseName name
   * @return result name
   */
  private String incrementNumberSuffix(String baseName)
  {
    String numberSuffix="", resultName;

    int nameLength=baseName.length(), i;

    // Stops before index 0, so the first character never counts as suffix: "5" becomes "5 1".
    for (i=0; i<nameLength-1; i++)
    {
      char c=baseName.charAt(nameLength-1-i);
      if (Character.isDigit(c)==false)
      {
        break;
      }
      else
      {
        numberSuffix=c+numberSuffix; // prepend
      }
    } // end of for()

    if (numberSuffix.length()>0)
    {
      // increment suffix, space delim: a space just before the digits is dropped along with them,
      // "Join 3" gives "Join 4" and "S1" gives "S 2". A suffix too large for a long makes parseLong
      // throw NumberFormatException.
      if (baseName.charAt(nameLength-1-i)==' ')
      {
        i++;
      }
      resultName=baseName.substring(0, nameLength-i)+" "+(Long.parseLong(numberSuffix)+1);
    }
    else
    {
      // With no trailing digits, " 1" is appended: "Node" becomes "Node 1".
      resultName=baseName+" 1";
    }

    return resultName;
  }

  public Node findNodeByName(String name)
  {
    Collection objs=diagramObjectStore.values();
    // Returns the first match in store order. A node with a null name never matches.
    for (Object obj:objs)
    {
      if (obj instanceof Node)
      {
        Node node=(Node) obj;
        String nodeName=node.getData().getName();
        if (nodeName!=null && nodeName.equals(name))
        {
          return node;
        }
      }
    }

    return null;
  }

  public IlvSDMNode findNodeByMetadataId(String metadataId)
  {
    IlvSDMNode ret=null;
    for (IlvSDMNode node:diagramObjectStore.values())
    {
      if (node instanceof Node)
      {
        Node nnode=(Node) node;
        // Returns null when no node has this metadata id.
        if (nnode.getMetadataId().equals(metadataId))
        {
          ret=node;
          break;
        }
      }
    }
    return ret;
  }

  /**
   * Clears the model
   */
  public void clear()
  {
    // Empties the JAXB lists themselves, not only this model's references to them.
    jaxbNodeStore.clear();
    jaxbLinkStore.clear();
    diagramObjectStore.clear();
  }

  /**
   * Get the context.
   */
  public Context getContext()
  {
    return context;
  }

  /**
  * Returns true if name already exists, false otherwise
  * The check for name uniqueness is on all nodes
  */
  public boolean doesNodeNameAlreadyExist(String name)
  {
    boolean nodeNameAlreadyExists=false;


     // Searches the JAXB node lists rather than the diagram store, and the name comparison is
     // case-sensitive.
     Collection<List<? extends NodeType>> nodesLists=jaxbNodeStore.values();
     Iterator<List<? extends NodeType>> nodesListsIter=nodesLists.iterator();

     while (nodesListsIter.hasNext() && !nodeNameAlreadyExists)
     {
       List< ? extends NodeType> nodesList=nodesListsIter.next();
       Iterator<? extends NodeType> nodesIter=nodesList.iterator();

       while (nodesIter.hasNext())
       {
          NodeType nodeType=nodesIter.next();
          if (nodeType.getName().compareTo(name)==0) {
              nodeNameAlreadyExists=true;
              break;
          }
       }
    }

    return nodeNameAlreadyExists;
  }

  public WorkflowProcess getDocumentObject()
  {
    return this.jaxbTopLevel;
  }

   @Override
   public Object getObjectProperty(Object object,
                                    String property)
   {
     if (object instanceof WorkflowProcess)
     {
       // "comment" is matched regardless of case, and only on the workflow document object.
       if (property.compareToIgnoreCase(COMMENT)==0)
          return getDocumentObject().getComment();
       else return super.getObjectProperty(object,property);
     }
     return super.getObjectProperty(object,property);
   }

   @Override
   public void setObjectProperty(Object object,
                                        String property,
                                        Object newValue)
   {
      if (object instanceof WorkflowProcess)
      {
        // The value must be a String or null, or the cast throws ClassCastException.
        if (property.compareToIgnoreCase(COMMENT)==0)
          getDocumentObject().setComment((String) newValue);
        else super.setObjectProperty(object,property,newValue);
      } else super.setObjectProperty(object,property,newValue);
   }

   public void setInPaste(boolean inPaste)
   {
     this.inPaste=inPaste;
   }

   public boolean isInPaste()
   {
     return this.inPaste;
   }

   public void initOldNodeIds()
   {
     // Records each node's current metadata id as its old id, so a later change can still be
     // traced to the earlier id.
     for (IlvSDMNode node:diagramObjectStore.values())
     {
       if (node instanceof AbstractNode){
         AbstractNode nnode=(AbstractNode) node;
         nnode.setOldId(nnode.getMetadataId());
       }
     }
   }
   
   public boolean isRefactoring()
   {
     return this.isRefactoring;
   }
   
   public void beginRefactoring()
   {
     // Refactoring cannot be nested; each begin must be matched by exactly one end.
     if (isRefactoring)
       throw new InvalidRefactoringState("Invalid Refactoring State - refactor already in progress");
     isRefactoring=true;
     refactoredModelNames=new HashMap<String, String>();
     refactoredTableNames=new HashMap<String, String>();
   }
   public void endRefactoring()
   {
     if (!isRefactoring)
       throw new InvalidRefactoringState("Invalid Refactoring State - refactor not in progress");
     isRefactoring=false;
     // Outside refactoring both maps are null, so the getters below return null then.
     refactoredModelNames.clear();
     refactoredTableNames.clear();
     refactoredModelNames=null;
     refactoredTableNames=null;
   }
   
   public Map<String,String> getRefactoredModelNames()
   {
     return refactoredModelNames;
   }
   
   public Map<String,String> getRefactoredTableNames()
   {
     return refactoredTableNames;
   }
   
   public void addRefactoredModelName(String oldModelName, String newModelName)
   {
     // Names can be recorded only between beginRefactoring and endRefactoring. A repeated old name
     // replaces the earlier new name.
     if (!isRefactoring)
       throw new InvalidRefactoringState("Inconsistent state - model is not in refactoring mode");
     refactoredModelNames.put(oldModelName, newModelName);
   }
   
   public void addRefactoredTableName(String oldTableName, String newTableName)
   {
     if (!isRefactoring)
       throw new InvalidRefactoringState("Inconsistent state - model is not in refactoring mode");
     refactoredTableNames.put(oldTableName, newTableName);
   }
   
   public static class InvalidRefactoringState extends RuntimeException
   {
     public InvalidRefactoringState(String msg)
     {
       super(msg);
     }
   }
}
