/*
 * Generates SQL scripts for a chosen set of workflow nodes. The chosen nodes are expanded into a
 * graph in _nodeLookup, using the selected CODE_GENERATION_OPTION. Each node in the graph gets an
 * ordering key. The code then writes one script per node, a master run script, a drop script and a
 * PNG of the diagram into a newly created directory. validateLineageChain and
 * getUnsupportedNodesForDBVersion build the graph, and generate reads it without rebuilding it, so
 * one of them must run first. _context properties carry source and target versions and connection
 * capabilities to each node's generateCode.
 */
package oracle.dmt.dataminer.workflow.codegen;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.diagram.core.context.DiagramContext;
import oracle.diagram.framework.publish.AbstractPublishPlugin;
import oracle.diagram.framework.publish.PublishPlugin;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.repository.Workflow;
import oracle.dmt.dataminer.utils.ConfigUtils;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.workflow.WorkflowEditor;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.AbstractObject;
import oracle.dmt.dataminer.workflow.model.BuildTextNodeRef;
import oracle.dmt.dataminer.workflow.model.ModelNode;
import oracle.dmt.dataminer.workflow.model.Node;
import oracle.dmt.dataminer.workflow.xmlschema.NodeStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.dialogs.ProgressException;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.ide.net.URLFileSystem;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.util.Version;

/**
 * _nodeLookup and both position counters are never cleared, so repeated calls that populate the
 * graph add to the same structure.
 */
public class CodeGenerator
{

  /**
   * Pairs a node that is rejected for a target database version with the explanation text that
   * isVersionSupported wrote into its StringBuffer.
   */
  public static class UnsupportedNode 
  {
    Node _node = null;
    String _reason = null;
    
    public UnsupportedNode(Node node, String reason)
    {
      _node = node;
      _reason = reason;
    }
    
    public Node getNode()
    {
      return _node;
    }
    
    public String getReason()
    {
      return _reason;
    }
  }
  
  /**
   * NODE_PARENT takes the selected nodes and all their ancestors. NODE_PARENT_CHILDREN takes the
   * leaf descendants of each selection and all of their ancestors. NODE_ALL_CONNECTED takes
   * everything reachable through parent or child links.
   */
  public enum CODE_GENERATION_OPTION
  {
    NODE_PARENT, NODE_PARENT_CHILDREN, NODE_ALL_CONNECTED
  }
  
  private static final Logger theLogger = Logger.getLogger(CodeGenerator.class.getName());
 
  private Context                   _context;
  private WorkflowEditor            _editor;
  /**
   * Holds one NodeInfo per graph node, keyed by metadata id. The find methods fill it, and
   * getPlacement and generate read it.
   */
  private HashMap<String, NodeInfo> _nodeLookup = new HashMap<String, NodeInfo>();
  private ArrayList<Node>           _nodes;
  private CODE_GENERATION_OPTION    _option;
  /**
   * Holds the exception caught by generate. It stays null unless generation failed.
   */
  private Exception                 _exception = null;
  /**
   * Each node's generateCode receives this, and getDefineParameters reads it afterwards to emit
   * DEFINE lines.
   */
  private ParameterizedSourceDefinitions _parmSourceDefinitions = new ParameterizedSourceDefinitions();
  private String                    _scriptDirectory;
  
  /**
   * The target version chosen in the wizard. It stays null until run has read the wizard model.
   */
  private Version _tgtDbVersion;
   
  /**
   * Supplies the next ordering key for ordinary root nodes, counting up from 1. getPlacement also
   * raises it past every key it assigns in this band.
   */
  private int                       _pos       = 1;
  /**
   * Supplies keys for roots that are ModelNode or BuildTextNodeRef. Starting at
   * MAX_NUM_PRIMARY_PLACEMENT sorts these roots, and every node derived from them, after all
   * ordinary-band nodes.
   */
  private int                       _pos2      = MAX_NUM_PRIMARY_PLACEMENT;

  private static final int MAX_NUM_PRIMARY_PLACEMENT = 1000000000;
  

  private static final String SQL_SUFFIX = ".sql";
  private static final String PNG_SUFFIX = ".png";
  
  /**
   * getDefineParameters fills these placeholders. The DEFINE value is a single-quoted literal
   * holding a double-quoted object name, optionally qualified by a double-quoted user.
   */
  private static final String DEFINE_COMMAND_HEADER = "-- From Node: \"<NODE_NAME>\"\n";
  private static final String DEFINE_COMMAND = "DEFINE <PARM_NAME> = '\"<USER_NAME>\".\"<OBJECT_NAME>\"'\n";
  private static final String DEFINE_COMMAND_NO_USER = "DEFINE <PARM_NAME> = '\"<OBJECT_NAME>\"'\n";

  /**
   * These are property keys stored on the shared Context so node code generators can read versions
   * and connection capabilities.
   */
  public static final String SOURCE_REPOSITORY_VERSION = "SOURCE_REPOSITORY_VERSION";
  public static final String SOURCE_DATABASE_VERSION = "SOURCE_DATABASE_VERSION";
  public static final String TARGET_DATABASE_VERSION = "TARGET_DATABASE_VERSION";
  public static final String PARALLEL_QUERY_ON_ALLOWED = "PARALLEL_QUERY_ON_ALLOWED";
  public static final String PARALLEL_QUERY_OFF_ALLOWED = "PARALLEL_QUERY_OFF_ALLOWED";
  public static final String IN_MEMORY_ALLOWED = "IN_MEMORY_ALLOWED";
  public static final String EXTENDED_TYPE_STATUS = "EXTENDED_TYPE_STATUS";
  public static final String IN_MEMORY_ON = "IN_MEMORY_ON";
  public static final String COMPRESSION_METHOD = "COMPRESSION_METHOD";
  public static final String PRIORITY_LEVEL = "PRIORITY_LEVEL";
  
  /**
   * With arguments "X" and "v" this yields execSQL('INSERT INTO '||v_build_setting||' VALUES
   * ('''||DBMS_DATA_MINING.X||''', v)'); followed by a platform newline.
   */
  public static final String INSERT_MODEL_SETTING_CODE_FORMAT =   "  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.%s||''', %s)'); %n";

  /**
   * The node list is copied, so later changes to the caller's list do not alter the selection. The
   * context must resolve to a ConnectionFolder, or getDbVersion throws a NullPointerException.
   */
  public CodeGenerator(Context context, List<Node> nodes, WorkflowEditor editor,
      CODE_GENERATION_OPTION option)
  {
    _context = context;
    _nodes = new ArrayList<Node>(nodes);
    _editor = editor;
    _option = option;
    
    Version version = null;
    version = new Version(ConfigUtils.getCurrentRepositoryVersion());
    _context.setProperty(SOURCE_REPOSITORY_VERSION, version);
    ConnectionFolder cn = ConnectionFolder.getConnectionFolder(_context);
    version = cn.getDbVersion();
    _context.setProperty(SOURCE_DATABASE_VERSION, version);
  }
  
  /**
   * Registers the node, then walks upward through every parent. Nodes without parents get a key
   * from the band that matches their type. Non-root nodes are left unkeyed here, and getPlacement
   * keys them later.
   */
  private void findParents(Node node)
  {
    if (!_nodeLookup.containsKey(node.getMetadataId()))
    {
      _nodeLookup.put(node.getMetadataId(), new NodeInfo(node));
    }
    NodeInfo ni = _nodeLookup.get(node.getMetadataId());
    List<AbstractNode> parentsList = node.findParentNodes();
    if (!parentsList.isEmpty())
    {
      for (AbstractNode prt : parentsList)
      {
        // addParent returns true only for a new child-parent edge, so a shared ancestor is walked
        // once per edge rather than once per path.
        if (ni.addParent(prt))
          findParents(prt);
      }
    }
    else
    {
      // The null check keeps the first key a root received when it is reached again from another
      // selection.
      if (ni.getPos() == null)
        if (node instanceof ModelNode || node instanceof BuildTextNodeRef)
          ni.setPos(_pos2++);
        else
          ni.setPos(_pos++);
    }
  }
  
  /**
   * Performs a depth-first descent that collects only leaves, meaning nodes with no children. A
   * node with no children collects itself.
   */
  private void findChildrenHelper(Node node, ArrayList<Node> array)
  {
    List<AbstractNode> childrenList = node.findChildNodes();
    if (childrenList.isEmpty())
    {
      // A leaf reached through several paths is added once. The check is a linear search of the
      // list.
      if (!array.contains(node))
        array.add(node);
    }
    else
    {
      for (AbstractNode child : childrenList)
        findChildrenHelper(child, array);
    }
  }
  
  private ArrayList<Node> findChildren(Node node)
  {
    ArrayList<Node> ret = new ArrayList<Node>();
    findChildrenHelper(node, ret);
    return ret;
  }
  
  /**
   * Walks both upward and downward, so the whole component containing the node ends up in
   * _nodeLookup with its parent links and root keys.
   */
  private void findConnected(Node node)
  {
    if (!_nodeLookup.containsKey(node.getMetadataId()))
    {
      _nodeLookup.put(node.getMetadataId(), new NodeInfo(node));
    }
    NodeInfo ni = _nodeLookup.get(node.getMetadataId());
    List<AbstractNode> parentsList = node.findParentNodes();
    if (!parentsList.isEmpty())
    {
      for (AbstractNode prt : parentsList)
      {
        if (!_nodeLookup.containsKey(prt.getMetadataId()))
        {
          _nodeLookup.put(prt.getMetadataId(), new NodeInfo(prt));
        }
        
        if (ni.addParent(prt))
          findConnected(prt);
      }
    }
    else
    {
      if (ni.getPos() == null)
        if (node instanceof ModelNode || node instanceof BuildTextNodeRef)
          ni.setPos(_pos2++);
        else
          ni.setPos(_pos++);
    }
    
    // The child records this node as a parent before recursing into it. The child's own parent
    // pass therefore finds the edge already present and does not recurse back here.
    List<AbstractNode> childrenList = node.findChildNodes();
    for (AbstractNode child : childrenList)
    {
      if (!_nodeLookup.containsKey(child.getMetadataId()))
      {
        _nodeLookup.put(child.getMetadataId(), new NodeInfo(child));
      }

      if (_nodeLookup.get(child.getMetadataId()).addParent(node))
        findConnected(child);
    }
  }
  
  /**
   * Computes a node's key lazily: it takes the highest parent key, resolving parents recursively,
   * then adds one within that parent's band. The result is cached in NodeInfo.
   */
  private Integer getPlacement(NodeInfo info)
  {
    if (info.getPos() != null)
      return info.getPos();
    
    ArrayList<Node> parents = info.getParent();
    int max = 0;
    for (Node p : parents)
    {
      NodeInfo i = _nodeLookup.get(p.getMetadataId());
      Integer pos = i.getPos();
      if (pos == null)
      {
        pos = getPlacement(i);
      }
      if (pos > max)
        max = pos;
    }
    
    // A parent key at or above the boundary puts the child in the model band. For example, with
    // parents at 2 and 5 and _pos at 6, the child gets max(6,5)+1 = 7 and _pos becomes 7.
    if (max >= MAX_NUM_PRIMARY_PLACEMENT)
    {
      max = Math.max(_pos2, max);
      max++;
      _pos2 = max;
    }
    else
    {
      max = Math.max(_pos, max);
      max++;
      _pos = max;
    }
    info.setPos(max);
    return max;
  }
  
  /**
   * For each node, in key order, emits a comment header followed by one DEFINE line per
   * parameterized source definition whose node name equals that node's name.
   */
  private String getDefineParameters(TreeMap<Integer,NodeInfo> nodes)
  {
    StringBuffer sb = new StringBuffer();
    String nodeName;
    String matchNodeName;
    String parmName;
    String objectName;
    boolean parmNameExists = false;
    
    for (NodeInfo i : nodes.values())
    {
      matchNodeName = i.getNode().getData().getName();
      Iterator<ParameterizedSourceDefinition> parmDefIt = _parmSourceDefinitions.getParameterizedSourceDefinitions().iterator();
      while (parmDefIt.hasNext())
      {
        ParameterizedSourceDefinition parmSource = parmDefIt.next();
        nodeName = parmSource.getNodeName();
        if (nodeName.equals(matchNodeName))
        {
          // append nodename only once
          if (!parmNameExists)
          {
            parmNameExists = true;
            String updatedStr = StringUtils.getReplacedString(DEFINE_COMMAND_HEADER, "<NODE_NAME>", parmSource.getNodeName());
            sb.append(updatedStr);
          }
          
          String userName = parmSource.getUserName();
          if (userName == null || userName.isEmpty())
          {
            String defineStr = StringUtils.getReplacedString(DEFINE_COMMAND_NO_USER, "<PARM_NAME>", parmSource.getParmName());
            parmName = defineStr;
          }
          else
          {
            String defineStr = StringUtils.getReplacedString(DEFINE_COMMAND, "<PARM_NAME>", parmSource.getParmName());
            parmName = StringUtils.getReplacedString(defineStr, "<USER_NAME>", parmSource.getUserName());
          }
          objectName = parmSource.getObjectName();
          // Each single quote becomes four, so an object name of O'X is written as O''''X inside
          // the DEFINE literal.
          objectName =  StringUtils.getReplacedString(objectName, "'", "''''");
          parmName = StringUtils.getReplacedString(parmName, "<OBJECT_NAME>", objectName);
          sb.append(parmName);
        }
      }
      parmNameExists = false;
    }
    return sb.toString();
  }
  
  /**
   * Rewrites each region between the start and end markers, dropping the markers themselves. A
   * quoted statement longer than 32000 characters is split into variable assignments joined at
   * execSQL. Text outside the regions is copied unchanged.
   */
  private String checkSQLSize(String code)
  {
    final int CHAR_LIMIT = 32000;
    final String CHECK_SQL_SIZE_BEG = "_START_CHECK_SQL_SIZE_";
    final String CHECK_SQL_SIZE_END = "_END_CHECK_SQL_SIZE_";
    
    StringBuffer sb = new StringBuffer();
    
    try
    {
      int pos = 0;
      int begpos = 0;
      int endpos = 0;
      String substr;
      StringBuffer newCode = new StringBuffer();
      while ((begpos = code.indexOf(CHECK_SQL_SIZE_BEG, pos)) >= 0)
      {
        newCode.append(code.substring(pos, begpos));
        // position 1 char after the opening quote
        int strpos = code.indexOf("'", begpos + CHECK_SQL_SIZE_BEG.length())+1;
        endpos = code.indexOf(CHECK_SQL_SIZE_END, begpos + CHECK_SQL_SIZE_BEG.length());
        pos = endpos + CHECK_SQL_SIZE_END.length();
        // sql stmt up to the closing quote
        substr = code.substring(strpos, code.lastIndexOf("'", endpos));
        // split the statement if it exceeds the limit
        sb.setLength(0);
        if (substr.length() > CHAR_LIMIT)
        {
          ArrayList<String> str = StringUtils.chopString(substr, CHAR_LIMIT);
          StringBuffer varList = new StringBuffer();
          for (int i=0; i<str.size(); i++)
          {
            if (i == 0)
            {
              sb.append("v_sql := \n");
              varList.append("v_sql");
            }
            else
            {
              // Pieces after the first are named v_sql2, v_sql3 and so on. If chopString yields
              // three pieces, the call becomes execSQL(v_sql||v_sql2||v_sql3).
              sb.append("v_sql" + (i+1) + " := \n");
              varList.append("||v_sql" + (i+1));
            }
            sb.append("'" + str.get(i) + "';\n");
          }
          sb.append("execSQL(" + varList.toString() + ");\n");
        }
        else
        {
          // For a short statement the region's text, minus the markers, is kept as written.
          sb.append(code.substring(begpos + CHECK_SQL_SIZE_BEG.length(), endpos));
        }
        newCode.append(sb);
      }
      newCode.append(code.substring(pos));
      sb = newCode;
    }
    catch (Exception e)
    {
      return code;
    }
    return sb.toString();
  }
  
  /**
   * Holds per-node graph state: parents keyed by metadata id, the ordering key (null until
   * assigned) and the generated script text.
   */
  private static class NodeInfo
  {
    HashMap<String, Node> _parents = new HashMap<String, Node>();
    Node                  _node    = null;
    String                _code = null;
    Integer               _pos     = null;
    
    public NodeInfo(Node node)
    {
      _node = node;
    }
    
    /**
     * Returns a new list, so callers cannot modify the parent map through it.
     */
    public ArrayList<Node> getParent()
    {
      return new ArrayList<Node>(_parents.values());
    }
    
    /**
     * Returns false when a parent with the same metadata id is already recorded. The find methods
     * rely on this result to stop recursion.
     */
    public boolean addParent(Node node)
    {
      boolean ret = false;
      if (!_parents.containsKey(node.getMetadataId()))
      {
        _parents.put(node.getMetadataId(), node);
        ret = true;
      }
      return ret;
    }
    
    public Node getNode()
    {
      return _node;
    }
    
    public void setCode(String code)
    {
      _code = code;
    }
    
    public String getCode()
    {
      return _code;
    }
    
    public void setPos(Integer pos)
    {
      _pos = pos;
    }
    
    public Integer getPos()
    {
      return _pos;
    }
  }
  
  /**
   * Expands the selection into _nodeLookup according to _option. Because the lookup is not
   * cleared, calling this again only adds edges and nodes that are not yet recorded.
   */
  private void populateInternalWorkflowStructure()
  {
    // Populate the internal workflow representation based on the current user
    // selection
    if (_option.equals(CODE_GENERATION_OPTION.NODE_PARENT))
    {
      for (Node n : _nodes)
      {
        findParents(n);
      }
    }
    else if (_option.equals(CODE_GENERATION_OPTION.NODE_PARENT_CHILDREN))
    {
      for (Node n : _nodes)
      {
        ArrayList<Node> children = findChildren(n);
        for (Node c : children)
        {
          findParents(c);
        }
      }
    }
    else if (_option.equals(CODE_GENERATION_OPTION.NODE_ALL_CONNECTED))
    {
      for (Node n : _nodes)
      {
        findConnected(n);
      }
    }
  }
  
  /**
   * Returns true only if every node in the graph is COMPLETE, WARNING or FAILURE. Each state is
   * read from the editor's live model, looked up by id, rather than from the stored node.
   */
  public boolean validateLineageChain()
  {
    populateInternalWorkflowStructure();
    // Make sure all the nodes within the selected lineage chain have been run
    boolean ret = true;
    Iterator<NodeInfo> nodeInfo_it = _nodeLookup.values().iterator();
    while (nodeInfo_it.hasNext())
    {
      NodeInfo i = nodeInfo_it.next();
      NodeType nodeType = i.getNode().getData();
      AbstractNode node = (AbstractNode) _editor.getWorkflowNode().getWorkflowModel().findNodeByMetadataId(nodeType.getId());
      
      if ( !node.getState().equals(NodeStatusType.COMPLETE)
        && !node.getState().equals(NodeStatusType.WARNING)
        && !node.getState().equals(NodeStatusType.FAILURE))
      {
        ret = false;
      }
    }
    return ret;
  }
 
  /**
   * Sets TARGET_DATABASE_VERSION temporarily so each node's isVersionSupported can check against
   * the candidate version. It then collects the nodes that fail, together with their reasons.
   */
  public ArrayList<UnsupportedNode> getUnsupportedNodesForDBVersion(Version version)
  {
    ArrayList<UnsupportedNode> list = new ArrayList<UnsupportedNode>();
    
    populateInternalWorkflowStructure();
  
    _context.setProperty(TARGET_DATABASE_VERSION, version);

    Iterator<NodeInfo> nodeInfo_it = _nodeLookup.values().iterator();
    while (nodeInfo_it.hasNext())
    {
      NodeInfo i = nodeInfo_it.next();
      NodeType nodeType = i.getNode().getData();
      AbstractNode node = (AbstractNode) _editor.getWorkflowNode().getWorkflowModel().findNodeByMetadataId(nodeType.getId());
      StringBuffer sb = new StringBuffer();
      if (!node.isVersionSupported(_context, sb))
      {
        UnsupportedNode unode = new UnsupportedNode(node, sb.toString());
        list.add(unode);
      }
    }
    
    // Puts back whatever target _tgtDbVersion currently holds, which is null before run has read
    // the wizard.
    _context.setProperty(TARGET_DATABASE_VERSION, _tgtDbVersion);
    
    return list;
  }
  
  /**
   * Publishes the active diagram view through the diagram's PublishPlugin. Exceptions propagate to
   * the caller.
   */
  public Boolean publish(WorkflowEditor editor, File pngFile)
  throws Exception
  {
      AbstractPublishPlugin plugin = (AbstractPublishPlugin)DiagramContext.getDiagramContext(editor.getActiveManagerView()).getPlugin(PublishPlugin.class);
      URL url = pngFile.toURI().toURL();
      // Whatever suffix the given file has is replaced with .png.
      plugin.publishDiagram(URLFileSystem.convertSuffix(url, 
          URLFileSystem.getSuffix(url), PNG_SUFFIX),
          null);
      return Boolean.TRUE;
  }
  
  /**
   * Hands out names that are unique within one instance. Comparison is exact and case-sensitive on
   * the stored candidates.
   */
  private static class NameGenerator
  {
    private HashMap<String, Boolean> _names = new HashMap<String, Boolean>();
    
    // Limit the length the name can be
    private int MAX_COLUMN_LEN = 80;
  
    public String genUniqueName(String name)
    {
      int i = 0;
      // The first candidate replaces spaces with underscores and lowercases the name, so "My Node"
      // becomes my_node.
      String ret = name.replaceAll(" ", "_").toLowerCase();
      if (!_names.containsKey(ret))
      {
        _names.put(ret, Boolean.TRUE);
        return ret;
      }
      
      while (_names.containsKey(ret))
      {
        i++;
        // Later candidates append the counter to the name as given, without replacing spaces or
        // lowercasing.
        ret = name + i;
        int retln = ret.length();
        // An 80-character name with counter 1 gives 81 characters. One character is cut from the
        // name before appending, giving 80.
        if (retln > MAX_COLUMN_LEN)
        {
          // shorten the name by the excess length before appending the counter
          int excess = retln - MAX_COLUMN_LEN;
          String orgPortName = name.substring(0, name.length() - excess);
          ret = orgPortName + i;
        }
      }
      _names.put(ret, Boolean.TRUE);
      return ret;
    }
  }
  
  /**
   * Computes every script text first, then creates the directory and writes the PNG and the files.
   * It returns false and stores the exception in _exception on any failure.
   */
  private boolean generate()
  {
    Writer fw = null;
    boolean ret;
    try
    {
      // These properties must be in place before any node's generateCode runs in the loop below.
      _context.setProperty(TARGET_DATABASE_VERSION, _tgtDbVersion);
      boolean attrStatus1 = SQLHelper.isExtendedTypeEnabled(_context);
      _context.setProperty(EXTENDED_TYPE_STATUS, attrStatus1);
      ConnectionFolder cn = ConnectionFolder.getConnectionFolder(_context);
      boolean attrStatus2 = ConfigUtils.isPARALLEL_QUERY_ON_ALLOWED(cn);
      boolean attrStatus3 = ConfigUtils.isPARALLEL_QUERY_OFF_ALLOWED(cn);
      boolean attrStatus4 = ConfigUtils.isInMemoryAllowed(cn);
      _context.setProperty(PARALLEL_QUERY_ON_ALLOWED, attrStatus2);
      _context.setProperty(PARALLEL_QUERY_OFF_ALLOWED, attrStatus3);
      _context.setProperty(IN_MEMORY_ALLOWED, attrStatus4);
      
      NodeInfo curNodeInfo;
      Iterator<NodeInfo> nodes_it = _nodeLookup.values().iterator();
      
      // Put the nodes in an ordered list so that the scripts can be written in
      // order.
      TreeMap<Integer, NodeInfo> orderedNodes = new TreeMap<Integer, NodeInfo>();
      // TreeMap.put replaces an entry with an equal key, so each node needs a distinct placement
      // to keep its script.
      while (nodes_it.hasNext())
      {
        curNodeInfo = nodes_it.next();
        orderedNodes.put(this.getPlacement(curNodeInfo), curNodeInfo);
      }
      
      // This will be the master script that runs all the individual scripts
      CodeTemplate template = CodeTemplate.getInstance();
      String runTemplate = template.getTemplate("workflow_run.sql");
      runTemplate = CodeTemplate.updateBodyTemplate(runTemplate,
          "<TARGET_REPOS_VERSION>",
          (new Version(ConfigUtils.getCurrentRepositoryVersion()).toCanonicalString()));
      runTemplate = CodeTemplate.updateBodyTemplate(runTemplate,
          "<TARGET_DB_VERSION>",
          _tgtDbVersion.toCanonicalString());
              
      StringBuffer sbScriptRunList = new StringBuffer();
      Iterator<NodeInfo> currentNodeInfo = orderedNodes.values().iterator();

      HashMap<String,String> scriptNames = new HashMap<String,String>();
      NameGenerator namgen = new NameGenerator();
      while (currentNodeInfo.hasNext())
      {
        curNodeInfo = currentNodeInfo.next();
        String template_txt = template.getTemplate(curNodeInfo.getNode());
        NodeType nodeType = curNodeInfo.getNode().getData();
        // Generate the node code and fill in the node id, name and type
        curNodeInfo.setCode(checkSQLSize(CodeTemplate.updateBodyTemplate(
            CodeTemplate.updateBodyTemplate(
                CodeTemplate.updateBodyTemplate(((AbstractNode) _editor.getWorkflowNode().getWorkflowModel()
                    .findNodeByMetadataId(nodeType.getId())).generateCode(_context, _parmSourceDefinitions, template_txt), "<WORKFLOW_NODE_ID>", curNodeInfo.getNode().getMetadataId()),
                    "<WORKFLOW_NODE_NAME>", StringUtils.
                    escapeSingleQuotesForSQL(curNodeInfo.getNode().getData().getName())),
                    "<WORKFLOW_NODE_TYPE>", ((AbstractObject) curNodeInfo.getNode()).getTag())));
        
        String nodeScriptOutput = namgen.genUniqueName(curNodeInfo.getNode().getData().getName());
        scriptNames.put(curNodeInfo.getNode().getData().getName(), nodeScriptOutput);              
        // Each node script is invoked with @@, which SQL*Plus resolves relative to the calling
        // script's directory, in placement order.
        sbScriptRunList.append("@@" + StringUtils.addDoubleQuotes(nodeScriptOutput + SQL_SUFFIX) + ";\n");
        sbScriptRunList.append("\n");
      }
      
      // Build the master run script
      String workflowName = namgen.genUniqueName(_editor.getWorkflow().getName());
      String xyz = CodeTemplate.updateBodyTemplate(runTemplate,
          "<DROP_EXISTING_OBJECTS>", "TRUE");
      xyz = CodeTemplate.updateBodyTemplate(xyz, "<WORKFLOW_OUTPUT>", workflowName.toUpperCase());
      // This runs after the loop, once every node's generateCode has received
      // _parmSourceDefinitions.
      xyz = CodeTemplate.updateBodyTemplate(xyz, "<PARAMETER_LIST>", getDefineParameters(orderedNodes));
      xyz = CodeTemplate.updateBodyTemplate(xyz, "<WORKFLOW_SCRIPTS>", sbScriptRunList.toString());
      
      String dropTemplate = template.getTemplate("workflow_drop.sql");
      String xyz_drop = CodeTemplate.updateBodyTemplate(dropTemplate,
          "<WORKFLOW_OUTPUT>", workflowName.toUpperCase());

      // We're done generating code, persist them in the script directory
      
      // Create the scripts outputdirectory
      File wfoutdir = new File(_scriptDirectory);
      // mkdir creates only the last path level, so the working directory must already exist. An
      // existing directory is rejected rather than reused.
      if (!wfoutdir.mkdir())
      {
        if (wfoutdir.exists())
          throw new Exception(CodeGenLrb.get("GENERATE_SCRIPT_DIR_EXIST"));
        else if (wfoutdir.getParentFile() != null && wfoutdir.getParentFile().exists() && !wfoutdir.getParentFile().canWrite())
          throw new Exception(CodeGenLrb.get("GENERATE_SCRIPT_DIRECTORY_CREATE_FAILED_NO_WRITE"));
        else
          throw new Exception(CodeGenLrb.get("GENERATE_SCRIPT_DIRECTORY_CREATE_FAILED_UNKNOWN"));
      }
      
      File workflowPNGFileName = new File(_scriptDirectory + File.separator + workflowName + PNG_SUFFIX);
      publish(_editor, workflowPNGFileName);
      
      // Create the run output file
      String runOutputOutput = namgen.genUniqueName(workflowName + "_run");
      File runOutputFile = new File(_scriptDirectory + File.separator + runOutputOutput + SQL_SUFFIX);
      
      // All scripts are written as UTF-8 regardless of the platform's default encoding.
      fw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(runOutputFile), "UTF-8"));
      fw.write(xyz);
      fw.close();
      
      // Create the drop output file
      String dropOutputName = namgen.genUniqueName(workflowName + "_drop");
      File dropOutputFile = new File(_scriptDirectory + File.separator + dropOutputName + SQL_SUFFIX);
      
      fw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(dropOutputFile), "UTF-8"));
      fw.write(xyz_drop);
      fw.close();
      
      // Write out all the individual scripts into the script directory
      for (NodeInfo i : orderedNodes.values())
      {
        String scriptName = scriptNames.get(i.getNode().getData().getName());
        fw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(_scriptDirectory + File.separator + scriptName + SQL_SUFFIX), "UTF-8"));
        // A node with no code still gets an empty file, so the @@ line in the run script resolves.
        // A warning is logged.
        if (i.getCode() != null)
        {
          fw.write(i.getCode());
        } 
        else 
        {
          Logger.getLogger(this.getClass().getName()).log(Level.WARNING, "No code generated for: " + i.getNode().getData().getName(), (Exception) null);
        }
        fw.close();
      }
      ret = true;
    }
    catch (Exception e)
    {
      Exception exception = e;
      _exception = exception;
      ret = false;
    }
    finally
    {
      // Closes a writer left open when an exception interrupted writing. Closing a writer that is
      // already closed has no effect.
      try
      {
        if (fw != null)
          fw.close();
      }
      catch (Exception e1)
      {
        theLogger.log(Level.SEVERE, e1.getLocalizedMessage(), e1);
      }
    }

    return ret;
  }
  
  /**
   * Shows the wizard, which receives this object. If the user confirms, it stores the chosen
   * directory and target version and runs generate under a progress dialog. Cancelling returns
   * true.
   */
  public boolean run()
  {
    boolean result;
    
    GenerateSQLScriptWizard wizard = new GenerateSQLScriptWizard();
    if (wizard.runWizard(null, _context, this))
    {
      String workingDir = wizard.getModel().getWorkingDirectory();
      String scriptDir = wizard.getModel().getScriptDirectory();
      // The script directory is a subdirectory of the working directory that generate creates.
      _scriptDirectory = workingDir + File.separator + scriptDir;
      _tgtDbVersion = wizard.getModel().getDbVersion();
      
      class GenCodeProcess extends ProgressRunnable
      {
        GenCodeProcess(CodeGenerator codeGen)
        {
          _codeGen = codeGen;
        }

        @Override
        protected Object doWork()
            throws Exception
        {
          _success = _codeGen.generate();
          return _success;
        }

        public boolean isSuccessful()
        {
          return _success;
        }

        Boolean _success = false;
        CodeGenerator _codeGen;
      }
                                 
      // generate runs inside the progress runnable, and its boolean result is read back through
      // isSuccessful.
      GenCodeProcess work = new GenCodeProcess(this);
      work.setTitle(WorkflowEditorLrb.get("GENERATING_CODE"));
      work.setMessage(WorkflowEditorLrb.get("GENERATING_CODE_DESCR"));
      // The dialog cannot be cancelled, so generation always finishes or fails on its own.
      work.setCancelable(false);
      try
      {
        work.start(true);
      }
      catch (ProgressException e)
      {
        theLogger.log(Level.SEVERE, e.getLocalizedMessage(), e);
      }
      
      // If generate threw or failed, _success stays false, and getException returns the cause from
      // generate.
      result = work.isSuccessful();
      
      if(result)
      {
        MessageDialog.information(Ide.getMainWindow(),
            CodeGenLrb.get("GENERATE_SCRIPT_COMPLETE"),
            CodeGenLrb.get("GENERATE_CODE_TITLE"), null);
      }
    }
    else
    {
      // user canceled
      result = true;
    }

    return result;
  }
  
  public Workflow getWorkflow()
  {
    return _editor.getWorkflow();
  }
  
  public Exception getException()
  {
    return _exception;
  }
}
