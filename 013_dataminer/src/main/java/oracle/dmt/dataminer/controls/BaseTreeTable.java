package oracle.dmt.dataminer.controls;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.CellEditorListener;
import javax.swing.tree.TreeCellEditor;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.checktree.TriStateNode;
import oracle.javatools.ui.checktree.TriStateNode.NodeState;
import oracle.javatools.ui.treetable.AbstractTreeTableModel;
import oracle.javatools.ui.treetable.JFastTreeTable;
import oracle.javatools.ui.treetable.TreeTableModel;

/**
 * Wrapper around JTreeTable to make TreeTable reasonable to use.
 */
public  class BaseTreeTable extends JFastTreeTable implements ActionListener  {
 
  protected static Icon closedIcon = null;
  protected static Icon  openIcon = null;
  protected static Color textSelectionColor = null;
  protected static Color textNonSelectionColor = null;
  
  private boolean _bPeerSelection=false;
  private boolean _checkBoxesEnabled=false;
  /** Enables or disables the check box handling of this tree table.
   * @param enabled true to enable check box handling. 
   */
  public void setCheckBoxesEnabled(boolean enabled)
  {
    _checkBoxesEnabled = enabled;
  }
  private boolean _showGrid = false;
  
  protected JPopupMenu _popup = null;
  
  /** Construct a BaseTreeTable with the specified tree model
   * @param model treeTableModel  to use
   */
  public BaseTreeTable(TreeTableModel model) {
    super(model);
    setDragEnabled(false);
  }
  public int getEditingRow()
  {
   return editingRow; 
  }
  /**
   * Records the flag so paint knows when to use unoptimized painting.
   */
  public void setShowGrid(boolean bShowGrid)
  {
    _showGrid=bShowGrid;
    super.setShowGrid(bShowGrid);
  }
   /** Construct a BaseTreeTable with the specified tree model and a selection model
   * which allows for peer selection
   * @param model treeTableModel  to use
   * @param peerSelection true to enable peer selection on this control 
   */
  public BaseTreeTable(TreeTableModel model, boolean peerSelection) {
    // Peer mode is installed after the superclass has created the default selection models,
    // replacing them.
    this(model);
    this._bPeerSelection=peerSelection;
    if(_bPeerSelection){
      this.setPeerTreeSelectionMode();
    } 
  }
  /** Specifies a custom PeerTreeSelectionModel to use with this TreeTable
   * 
   * @param psm custom selection model to use.
   */
  public void setCustomPeerSelectionModel(PeerTreeSelectionModel psm)
  {
    this._bPeerSelection=true;
    // Tree and table share one selection through the list selection model of psm.
    this.tree.setSelectionModel(psm);
    this.setSelectionModel(psm.getListSelectionModel());            
  }
 
  /** Enable Tree Peer selection mode
   */
   private void setPeerTreeSelectionMode() {
          
    PeerTreeSelectionModel m=new PeerTreeSelectionModel(this.tree);
    this.tree.setSelectionModel(m);
    
    this.setSelectionModel(m.getListSelectionModel() );
        
 }
 
  /** Sets this TreeTable to single selection mode.
   * 
   */
  public void setSingleSelectionMode() {        
    this.getTree().getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION );
    this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION );       
  }
 /** Sets this TreeTable to multi-selection mode.
  * 
  */
  public void setMultiSelectionMode() {                
    this.getTree().getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
    this.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
  }
  
  
  /** Expands or collapses all nodes in the treeTable
   * @param bExpand  true to expand,false to collapse
   */
  public void expandAll(boolean bExpand)
  {   
    JTree tree=this.getTree();
    // The model root must be a TreeNode, since the recursive expandAll walks TreeNode.children
    // rather than the TreeModel.
    TreeNode root=(TreeNode)tree.getModel().getRoot();
       
            // Traverse children      
    this.expandAll(tree, new TreePath(root),bExpand);
    
  }
   
  
  /** Returns an ArrayList of all leaf nodes.  
   * <p>
   * Assumes the table's treeTableModel contains TreeNodes <p>
   * 
   * @return ArrayList 
   */
  public ArrayList getLeafNodes()
  {
    return getNodes(true);
  }
  /** Returns an ArrayList of all nodes except for the root node.
   * <p>
   * @return ArrayList 
   */
  public ArrayList getAllNodes()
  {
    return getNodes(false);
  }
  /** Return a java.util.List of selected child nodes.
   * Assumes the table's treeTableModel contains TriStateNodes
   */
  public List<TriStateNode> getChildNodes()
  {
    List nodes=null;
    TreePath[] paths = this.tree.getSelectionPaths();
    
    if ((null != paths) && (0 != paths.length))
    {
      nodes = new ArrayList(); 
      TreeModel model=this.tree.getModel();
      TriStateNode[] rootnodes = new TriStateNode[paths.length]; 
      for ( int i=0; i<paths.length; i++)
      {
        rootnodes[i] = (TriStateNode) paths[i].getLastPathComponent();
        getChildren(model,rootnodes[i],(ArrayList)nodes,false);
      }
    } 
    return nodes;
  }

  /**
   * Returns null when paths is null or empty. Every descendant of each path's last node is keyed
   * by full path and the first node found for a key is kept, so overlapping selections give each
   * node once.
   */
  public Map<String,TriStateNode> getDistinctChildNodes(TreePath[] paths)
  {
    Map nodes = null;
    
    if ((null != paths) && (0 != paths.length))
    {
      nodes = new HashMap(); 
      TreeModel model=this.tree.getModel();
      TriStateNode[] rootnodes = new TriStateNode[paths.length]; 
      
      for ( int i=0; i<paths.length; i++)
      {
        rootnodes[i] = (TriStateNode) paths[i].getLastPathComponent();
        getDistinctChildren(model,rootnodes[i], nodes, false);
      }
    } 
    return nodes;
  }

  /*   * Returns an ArrayList of nodes below the root of the tree model.  
   * If leavesOnly is true,  returns a list of all leaf nodes.<p>
   * Assumes the table's treeTableModel contains TreeNodes.<p>
   * @param leavesOnly, boolean flag
   * @return ArrayList or nodes
   */
  private ArrayList getNodes(boolean leavesOnly)
  {
    // Null when the tree has no model; the root is never included.
    ArrayList nodes=null;    
    TreeModel m=this.tree.getModel();
    
    if(m!=null)
    {
      Object root=m.getRoot();
      nodes=new ArrayList();
      getChildren(m,root,nodes,leavesOnly);
    }

    
    return nodes;    
  }   
  /** Sets the check state of the selected nodes and their sub nodes to true or false
   * @param bIsSelected  true to set the nodes to selected.
  */
  public void selectNodes(boolean bIsSelected)
  {
    List tcn = new ArrayList();
    TreePath activePath = this.getTree().getSelectionPath();
    
    if ( null != activePath)
    {
      TreePath[] paths = this.tree.getSelectionPaths();
      List tcnc = new ArrayList();
    
      for ( int i = 0; i < paths.length; i++)
      {
        TriStateNode selnode = (TriStateNode) paths[i].getLastPathComponent();
        // Each selected node's own state is set first so it enters the changed map ahead of its
        // descendants.
        selnode.setNodeState(bIsSelected? NodeState.YES :NodeState.NO);
        tcnc.add(selnode);
      } 
      propageSpaceKeyRelease(paths,tcnc,Boolean.valueOf(bIsSelected));
    }
    updateTreeModel(tcn);
  }
      /** Method which recursively gets sub nodes of the current Object
       * @param tm TreeModel
       * @param oparent  parent node
       * @param nodes ArrayList which contains nodes found
       * @param bLeavesOnly true to get leaf nodes only, otherwise get leaf and intermediate nodes
       */
       protected void getChildren(TreeModel tm, Object oparent, ArrayList nodes,boolean bLeavesOnly)
    {
      int nchildren = tm.getChildCount(oparent);
         
      for (int i = 0; i < nchildren; ++i)         
      {
            Object o = tm.getChild(oparent, i);
            
            if (tm.isLeaf(o))
            {
                nodes.add(o);
            } else
            {
              if(!bLeavesOnly)
                nodes.add(o);
              
             // Traverse children
              getChildren(tm,o, nodes,bLeavesOnly);
             
            }
      }
    }
   
    
    
   protected void getDistinctChildren(TreeModel tm, TriStateNode parent,Map<String,TriStateNode> childMap, boolean bLeavesOnly)
    {
      int nchildren = tm.getChildCount( parent);
         
      for (int i = 0; i < nchildren; ++i)         
      {
            TriStateNode o = (TriStateNode) tm.getChild(parent, i);
            String path = this.getFullPath(o);
            
            if (null == childMap.get(path))
            {
              childMap.put(path, o);
            }
            if (!tm.isLeaf(o))
            {
              // Traverse children
              getDistinctChildren(tm,o, childMap,bLeavesOnly);
            }
      }
   }   
    /**
     * Builds the map key used to tell nodes apart: the node's label, then each ancestor's label,
     * each followed by ".", stopping below the root. A node "c" under "b" under the root gives
     * "c.b."; the root itself gives its own label plus "."; null gives "". Two siblings with the
     * same label yield the same key.
     */
    private String getFullPath (TriStateNode node)
    {
      if (node == null)
      {
        return "";
      } 
      else
      { 
        TriStateNode root = (TriStateNode) this.tree.getModel().getRoot();
        StringBuilder buf = new StringBuilder(node.getLabel());

        buf.append(".");
        TriStateNode parent = (TriStateNode) node.getParent(); 
        while ((null != parent) && (root != parent))
        {
          buf.append(parent.getLabel()).append(".");
          parent = (TriStateNode) parent.getParent();
        }

        return buf.toString();  
      }
    } 
  /**
   * Method which allows a user to expand all nodes in a tree.   
   */
    public void  expandAll(JTree tree,TreePath parent, boolean expand)
  {
    // Traverse children
    TreeNode node = ((TreeNode)parent.getLastPathComponent());
                
    // Children are handled before the path itself, matching the bottom-up rule below.
    if (node.getChildCount() >= 0)
    {      
          for (Enumeration e = node.children();
                    e.hasMoreElements();)
      {
          TreeNode n = (TreeNode)e.nextElement();
          TreePath path = parent.pathByAddingChild(n);
          expandAll(tree,path, expand);
      }
    }
    // Expansion or collapse must be done bottom-up
    if (expand)      
     tree.expandPath(parent);      
    else     
     tree.collapsePath(parent);     
  }
  
 
  /**
   * Also registers the mouse listener that shows the popup and handles check box clicks. This is
   * the only place it is installed, and each call adds another listener, so call this once.
   */
  public void setRootInvisible(){
     
      
      this.getTree().setRootVisible(false);
      this.getTree().setShowsRootHandles(true);
      
      addMouseListener(new TreeMouseAdapter());

  }
  /**
   * Hook for creating the pop up menu. Does nothing by default.
   */
  public void createPopupMenu()
  {
    
  }
  /**
   * Assigns a custom popup menu. 
   * 
   * @param popup
   */
  public void setPopupMenu(JPopupMenu popup)
  {
    this._popup = popup;
  }
  /** Does nothing by default.
   * 
   * @param aEvent ActionEvent
   */
 
  public void actionPerformed(ActionEvent aEvent)
  {
    
  }

  
  /** Adds CheckBoxCellRenderer and CheckBoxCellEditor to the tree, as well as single
   * selection mode, and makes the tree editable.
   * 
   */
  public void enableCheckBoxes()
  {
    // The assertion runs only when assertions are enabled. Enabling check boxes forces single
    // selection on both tree and table.
    assert !_bPeerSelection : "Conflicting selection models.";
    this._checkBoxesEnabled=true;
    
    setCheckboxCellRenderer() ; 
    setCheckboxCellEditor(); 
    this.getTree().getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION );
    this.getTree().setEditable(true);
    this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION );
  }
  
  protected void setCheckboxCellRenderer() 
  {    
    this.getTree().setCellRenderer(new CheckboxCellRenderer());    
  }   

  protected void setCheckboxCellEditor() 
  {
    this.getTree().setCellEditor(new CheckboxCellEditor());  
  }   
  /**
   * Uses unoptimized painting when check boxes or the grid are shown.
   * 
   * @param g Graphics
   */
  
  public void paint(Graphics g)
  {
    if((_checkBoxesEnabled)||(this._showGrid))
      super.paintUnoptimized(g);
    else
      super.paint(g); 
      
  }
  /**
   * Toggles every selected node, spreads the editor's resulting value to descendants and refreshes
   * ancestors; updateUI then repaints the table.
   */
  protected void processMultipleSelection(TreePath[] selPaths, CheckboxCellEditor editor)
  {   
    List tcnc = new ArrayList();
    
    for (int i=0; i<selPaths.length; i++)
    {
      tcnc.add((TriStateNode)selPaths[i].getLastPathComponent());
    }
    editor.setPressedMultipleNodes(tcnc); 
    propageSpaceKeyRelease(selPaths, tcnc, editor);
    this.updateUI();
  }

  private void propageSpaceKeyRelease(TreePath[] selPaths, List<TriStateNode> tcnc, CheckboxCellEditor editor)
  {
    propageSpaceKeyRelease(selPaths,tcnc,(Boolean)editor.getCellEditorValue());
  }

  /**
   * Collects every node whose display must be refreshed. Keys are full paths, so each path is
   * reported once and the first node seen for a path wins. Order: the nodes passed in, then all
   * descendants of the selected paths, then each selected node and its ancestors below the root.
   * Only the descendants get a new state here.
   */
  private void propageSpaceKeyRelease(TreePath[] selPaths, List<TriStateNode> tcnc, Boolean bSelected)
  {
    Map nodeSelMap = new HashMap();
    // put the already selected values first.
    if(!tcnc.isEmpty())
        {
          for (TriStateNode selNode : tcnc)
          {
            String nodePath = this.getFullPath(selNode); 
            if (null == nodeSelMap.get(nodePath))
            {
              nodeSelMap.put(nodePath, selNode);
            }
          }
    }
    //propagate Yes or No down the tree
    Map allSelectablePathMap=getDistinctChildNodes(selPaths);
    List allSelectableNodes=new ArrayList();
       
    if(!allSelectablePathMap.isEmpty())
    {     
              allSelectableNodes.addAll(allSelectablePathMap.values());     
    }
    // Now, locate the parent nodes.
    List partialNodes = new ArrayList();
    TreePath[] paths =selPaths; 
    Map parentNodes=new HashMap();
    if (null != paths)
    {
      TreeNode root = (TreeNode) this.tree.getModel().getRoot();

      for (int i = 0; i < paths.length; i++)
      {
        TriStateNode node = (TriStateNode) paths[i].getLastPathComponent();
       
        String nodePath = this.getFullPath(node);

        // The selected node itself is included and the root is never added. The loop relies on the
        // parent chain reaching the root.
        while (!node.equals(root))
        {
         //Key based on full path, not just last path component, root nodes may contain children with the same value.
          if (null == parentNodes.get(nodePath))
          {
            partialNodes.add(node);
            parentNodes.put(nodePath, node);
          }
          node = (TriStateNode) node.getParent();
          nodePath = this.getFullPath(node);
        }

      }
    }
        
    if(allSelectableNodes.size()>0)
    {
        
      // Every descendant gets YES or NO to match bSelected, whatever its previous state.
      this.setChildrenNodeState(allSelectableNodes,bSelected? NodeState.YES :NodeState.NO);
      for(TriStateNode childNode:(List<TriStateNode>) allSelectableNodes)
            {
                String childPath = this.getFullPath(childNode);
                if (null == nodeSelMap.get(childPath))
                {
                    nodeSelMap.put(childPath, childNode);
                } 
            }  
    }   
     
    if (partialNodes.size() > 0)
        {
          for (TriStateNode pnode : (List<TriStateNode>) partialNodes)
          {
            String partialPath = this.getFullPath(pnode);

            if (null == nodeSelMap.get(partialPath))
            {
              nodeSelMap.put(partialPath, pnode);
            }
          }
        }  
    updateTreeModel(new ArrayList( nodeSelMap.values()));
  }
       

  /**
   * Processes the tree's keyboard listener, and starts editing when the key pressed is a <nobr>space bar</nobr>.
   * The cell editor handles the space bar pressed and released.
  */
  protected boolean processTreeKey(KeyEvent e)
  { 
    
    //When checkboxes are not enabled, use the default JTreeTable keyboard 
    //processing.
    if(!_checkBoxesEnabled) return super.processTreeKey(e);
    // When using the space bar we start the editor in order to process the events.
    TreePath selectedPath = this.getTree().getSelectionPath();
    
    if (null != selectedPath)
    {
      if (!this.isEditing())
      {
        // Captured before editing starts because startEditingAtPath can narrow the selection to
        // the edited path; the saved paths are added back below.
        TreePath[] selPaths = this.tree.getSelectionPaths(); 
            
        // Start node editing which is necessary for space key processing.
        this.getTree().startEditingAtPath(selectedPath);
        
        // Now do the space processing on all other selected nodes as well.
        if (!e.isConsumed() && (e.getID() == KeyEvent.KEY_PRESSED
                                || e.getID() == KeyEvent.KEY_RELEASED)
            && this.isVisible())
        {
          // Process cell space only if the key was targeted at this cell.
          if (e.getKeyCode() == KeyEvent.VK_SPACE)
          {      
            
            // Requires the tree's editor to be a CheckboxCellEditor, as installed by
            // enableCheckBoxes; any other editor fails this cast.
            CheckboxCellEditor editor = (CheckboxCellEditor) this.getTree().getCellEditor();
            if (e.getID() == KeyEvent.KEY_PRESSED)
            {
              editor.setPressed();
            }
            else
            {
              if (e.getID() == KeyEvent.KEY_RELEASED)
              {
                editor.setReleased();
                this.processMultipleSelection(selPaths, editor);
              }
             }
            e.consume();
            
            //Add back tree selections. 
            if(null!=selPaths)
              this.getTree().addSelectionPaths(selPaths);
            return true;
          }
        } 
        if(null!=selPaths)
          this.getTree().addSelectionPaths(selPaths);
      }
    }
    return super.processTreeKey(e);
  }
       
  
    
  /**
   * Tells whether the given column shall contain the tree.
   * 
   * @param columnIndex view coordinates
   * @return <code>true</code> if the given column displays the tree
   */
  private boolean isTheTreeColumn(int columnIndex)
  {
    // getSelectedColumn returns -1 when no column is selected, which counts as not the tree
    // column. Model indices are compared, so the check still holds after columns are moved.
    if (columnIndex < 0) return false;
    
    boolean result = getColumnModel().getColumn(columnIndex).getModelIndex() == treeColumnModelIndex; 
    assert result == (getColumnClass(columnIndex) == TreeTableModel.class);
    return result;
  }
  
  public boolean getScrollableTracksViewportHeight()
  {
    // The table stretches to fill the viewport when its rows are shorter, so the empty area below
    // belongs to the table.
    Container parent = getParent();
    if (!(parent instanceof JViewport)) return false;
    return getPreferredSize().height < parent.getHeight();
  }
   /**
   * Updates the popup menu items. By default, does nothing. 
   * Called on mouse press and release before the popup menu may be shown.
   */
  protected void enablePopupItems(){}
  /**
   * Subclasses may override this method to take appropriate actions in 
   * response to a mouse press on a column which does not contain the tree.
   * 
   * @param column column index in view coordinates
   */
  protected void mousePressedNonTreeColumn(int column){
  }
  protected void selectionChanged(MouseEvent e){ }
  /**
   * Leaf and branch names are rendered in the label, a label displays the tree icon.
   * The entire panel is non opaque, the label paints the selection.
   */
  protected  class CheckboxCellRenderer extends CheckboxIconLabel
    implements TreeCellRenderer 
  {
    public CheckboxCellRenderer()
    {
      super(); 
      setOpaque(false);
      setBorder(BorderFactory.createEmptyBorder(1,0,1,0));
      setFont(UIManager.getFont("Tree.font"));
    }   

    
    public Component getTreeCellRendererComponent(JTree tree, Object obj, 
                               boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
      // set the check box and label from the node
      if (obj instanceof TriStateNode) 
      {         
        TriStateButtonModel model;
        TriStateNode toNode;
      
        toNode = (TriStateNode) obj;
        
        // One renderer instance serves every row, so a fresh model binds the check box to this
        // row's node on each call.
        model = new TriStateButtonModel(toNode);         
        checkbox.setModel(model);
        
        label.setText(toNode.getLabel());
        label.setIcon(toNode.getIcon());
        label.isSelected = sel;
  
        // For PARTIAL, pressed and armed are set so the box draws in its pressed look.
        if (model.isArmed())
        {
          checkbox.getModel().setPressed(true);
          checkbox.getModel().setArmed(true);
        }
      } 
      return this;
    }
  }  
  
  /**
   * Subclass can decide whether to display a check box next to a node.
   * Use the corresponding hooks for that purpose.
   * <br>
   * isCheckBoxVisible returns true unless overridden.
   * <br>
   * isInvalidElement returns false unless overridden.
   *
   */
  protected class CheckboxCellRendererHideShowCheckBox extends CheckboxCellRenderer
  {

    protected  CheckboxCellRendererHideShowCheckBox()
    {
      super();
    }
    
    /**
     * Hook for subclasses controlling the check box visibility.
     * true unless overridden.
     * @param expr expresion tree element to be renered
     * @return false for showing checkbox, true for hiding it
     */
    protected boolean isCheckBoxVisible(Object expr)
    {
      return true;
    }
    
    /**
     * Invalid elements can be displayed with a different icon, for instance.
     * false unless overridden.
     * @see #getInvalidIcon() 
     * @param expr
     * @return true if expression tree element is identified as invalid
     */
    protected boolean isInvalidElement(Object expr)
    {
      return false;
    }
    
    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object obj, 
                               boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus)
    {
      // set the check box and label from the node
      if (obj instanceof TriStateNode) 
      {         
        TriStateButtonModel model;
        TriStateNode toNode;
        Color fg = null;             
        if (sel)          
          fg = textSelectionColor;   
        else          
           fg = textNonSelectionColor;
              
        this.label.setForeground(fg);

        toNode = (TriStateNode) obj;
        
        model = new TriStateButtonModel(toNode);         
        checkbox.setModel(model);
        
        label.setText(toNode.getLabel());
        if(isInvalidElement(obj))
          label.setIcon(getInvalidIcon());
        else
        {
          Icon cellIcon=getIcon(expanded,toNode.isLeaf());         
          label.setIcon(cellIcon);
        }
        label.isSelected = sel;
        checkbox.setVisible(!isCheckBoxVisible(obj));
        
        if (model.isArmed())
        {
          checkbox.getModel().setPressed(true);
          checkbox.getModel().setArmed(true);
        }
      } 
      return this;
    }
  /**  Retrieves the label's icon; null for leaves.
   * 
   * @param bLeaf true if the component is a leaf, otherwise false
   * @param bExpanded true if the component is expanded, otherwise false
   * @return icon
   */
     private  Icon getIcon(boolean bExpanded , boolean bLeaf)
     {
      Icon icon=null;
      
        if (!bLeaf )
        {
          if (bExpanded )
          {
            icon=openIcon; 
          }
          else {
            icon=closedIcon;
            }
         
        }
       return icon; 
     }
    private Icon getInvalidIcon()
    {
      return OracleIcons.getIcon("warning.png");
    }  
  }
  
  /** 
   * Renderer constructs a container panel with a checkbox and a label to place tree nodes in it.
   */
  protected  class CheckboxIconLabel extends JPanel
  {
    protected JCheckBox checkbox;
    protected SelectableLabel label;

    CheckboxIconLabel()
    {
      super();
      setLayout(new BorderLayout(2, 0));
      checkbox = new JCheckBox();
      label = new SelectableLabel();
      add(checkbox, BorderLayout.WEST);
      add(label,BorderLayout.CENTER );
    }
   
    /** Label which paints a selection background behind its text when selected.
     */
    protected class SelectableLabel extends JLabel
    {
      protected boolean isSelected = false;

      /** Fills the selection background right of the icon, then paints the label as usual.
       */
       
      public void paintComponent(Graphics g)
      {
        if(this.isSelected)
        {
          // Kept non-opaque so super.paintComponent does not paint over the selection fill.
          setOpaque(false);
          setForeground(UIManager.getColor("Tree.selectionForeground"));
          
          g.setColor (UIManager.getColor("Tree.selectionBackground"));

          Insets insets = getInsets ();
          Icon icon = getIcon();
          // insets of the label itself and in distance from an image:
          // note the -1 to fill in a line on the left edge
          int iXPos=0;
          // The fill starts right of the icon and gap, one pixel early. With left inset 0, a
          // 16-pixel icon and a gap of 4, it starts at x 19. With no icon it starts at x -1 and
          // the gap is ignored. The width reaches 2 pixels past the right inset.
          iXPos =  insets.left
                + (( icon != null ) ? getIcon().getIconWidth() :0 )
                + (( icon != null ) ? this.getIconTextGap():0  )
                - 1;
         
          g.fillRect(iXPos
                    , insets.top 
                    , this.getWidth() - iXPos - insets.right + 2
                    , this.getHeight() - insets.top - insets.bottom);
        }
        else 
        {
          setForeground(UIManager.getColor("Tree.foreground"));
        }
        super.paintComponent(g);
      }
    }
  }        
        
  /**
   * Leaf and branch names are rendered in the label, a label displays the tree icon.
   * The entire panel is non opaque, the label paints the selection.
   */
  protected  class CheckboxCellEditor extends CheckboxIconLabel
    implements TreeCellEditor 
  {
    public CheckboxCellEditor()
    {

      super(); 
      setOpaque(false);
      setBorder(BorderFactory.createEmptyBorder(1,0,1,0));
      setFont(UIManager.getFont("Tree.font"));
    }    

    
    public Component getTreeCellEditorComponent(JTree tree, Object obj, 
                               boolean sel, boolean expanded, boolean leaf, int row)
    {
      // set the check box and label from the node
      if (obj instanceof TriStateNode) 
      {         
        
        TriStateNode toNode = (TriStateNode) obj;
        
        this.checkbox.setModel(new TriStateButtonModel(toNode));
        
        label.setText(toNode.getLabel());
        if(isInvalidElement(obj))
          label.setIcon(getInvalidIcon());
        else
        {
          label.setIcon(this.getIcon(expanded, toNode.isLeaf() ));
        }
        // The edited cell is always drawn as selected.
        label.isSelected = true;
      } 
      return this;
    }
  /**  Fill in icons.
   * 
   * @param bLeaf true if the component is a leaf, otherwise false
   * @param bExpanded true if the component is expanded, otherwise false
   * @return icon
   */
   private  Icon getIcon(boolean bExpanded , boolean bLeaf)
   {
    Icon icon=null;
    
      if (!bLeaf )
      {
        if (bExpanded )
        {
          icon=openIcon; 
        }
        else {
          icon=closedIcon;
          }
       
      }
     return icon; 
   }
    /**
   * Invalid elements can be displayed with a different icon, for instance.
   * false unless overridden.
   * @see #getInvalidIcon() 
   * @param expr
   * @return true if expression tree element is identified as invalid
   */
  protected boolean isInvalidElement(Object expr)
  {
    return false;
  }
  
  private Icon getInvalidIcon()
  {
    return OracleIcons.getIcon("warning.png");
  }
  
    public Object getCellEditorValue()
    {
      // True for YES and PARTIAL, since the model's isSelected is true for both.
      return Boolean.valueOf((this.checkbox.isSelected()));
    }

    public boolean isCellEditable(EventObject anEvent)
    { 
      return true; 
    }

    public boolean shouldSelectCell(EventObject anEvent)
    { 
      return true; 
    }

    public boolean stopCellEditing()
    {
      return true; 
    }
    
    public void cancelCellEditing()
    {
    }

    /**
     * Listeners are not kept, so this editor never fires editing-stopped or editing-canceled
     * events.
     */
    public void addCellEditorListener(CellEditorListener l)
    {
    }

    public void removeCellEditorListener(CellEditorListener l)
    {
    }
    
    public void changeNodeState()
    {      
      ((TriStateButtonModel) this.checkbox.getModel()).changeNodeState();
    } 


    /**
     * Arms before pressing, as a normal button press does; a disabled model is left alone. Focus
     * moves to the check box so it shows focus.
     */
    public void setPressed()
    {
      ButtonModel model = this.checkbox.getModel(); 

      if (model.isEnabled()) 
      {         
        if (!model.isArmed())  
        {
          model.setArmed(true); 
        }       
        
        model.setPressed(true);
        
        if (!this.checkbox.hasFocus())
        {
          if (this.checkbox.isRequestFocusEnabled())
          {
            this.checkbox.requestFocusInWindow(); 
          } 
        }
      }
    }

    /**
     * Pressed is cleared while still armed. In a toggle button model that would flip the
     * selection, but setSelected ignores it here, so this only resets the pressed look.
     */
    public void setReleased()
    {
      ButtonModel model = this.checkbox.getModel();
      model.setPressed(false);
      model.setArmed(false);
    }

    protected void setPressedMultipleNodes(List<TriStateNode> nodes)
    {
      ((TriStateButtonModel) this.checkbox.getModel()).setPressedMultiple(nodes);       
    }
  }
  
  
  class TriStateButtonModel  extends JToggleButton.ToggleButtonModel
  {
    private TriStateNode _node;
    
    
    TriStateButtonModel (TriStateNode node) 
    {
      super();
      this._node = node;  
    }

    /**
     * PARTIAL is reported as armed and rollover, so the check box paints a third look distinct
     * from plain checked or unchecked.
     */
    public boolean isArmed()
    {
      return (this._node.getNodeState() == NodeState.PARTIAL);   
    }

    public boolean isRollover()
    {
      return (_node.getNodeState() == NodeState.PARTIAL);
    }
    
    /**
     * Checks if a node is selected.
     * @return TRUE for state YES or PARTIAL
     */
    public boolean isSelected()
    {      
      return (this._node.getNodeState() != NodeState.NO);
    }

    /**
     * Selection follows only the node state. Because this call is ignored, releasing an armed
     * press through setPressed(false) cannot flip the box; state changes go through
     * changeNodeState or setPressedMultiple.
     */
    public void setSelected(boolean b)
    {
      // nothing to do since we keep the current state due to the
      // three state functions
    }
    
    /**
     * A PARTIAL node becomes YES, so clicking a mixed box always checks it fully. fireStateChanged
     * makes the check box repaint.
     */
    public void changeNodeState()
    {      
      switch (this._node.getNodeState())
      {
        case NO :
        case PARTIAL :
          this._node.setNodeState(NodeState.YES);
          break;

        case YES :
          this._node.setNodeState(NodeState.NO);   
          break;
          
        default:
          break;
      }
      
      this.fireStateChanged();
    }
    
    /**
     * Toggles every node in the list: NO or PARTIAL becomes YES, YES becomes NO. A node with an
     * ancestor (root included) also in the list gets both setNodeState flags as false; other nodes
     * get true. With the list {a, b under a}, a is set with true, true and b with false, false.
     */
    private void setPressedMultiple(List<TriStateNode> nodes)
    {
      TriStateNode root=(TriStateNode)BaseTreeTable.this.tree.getModel().getRoot();
      Map partialMap=new HashMap();
      for(int i=0;i<nodes.size();i++)
          partialMap.put(BaseTreeTable.this.getFullPath(nodes.get(i)),(TriStateNode)nodes.get(i));
          
          
      // Ancestors are matched by full-path key, so the lookup map must hold every listed node
      // before this loop starts.
      for (int i=0; i<nodes.size(); i++)
      {
          //Find out whether an ancestor of this node is in the list as well.
          boolean bSubNode=false; 
          TriStateNode curNode=nodes.get(i);
          while (!curNode.equals(root))
          {
            
            curNode = (TriStateNode) curNode.getParent();

            if (null != partialMap.get(BaseTreeTable.this.getFullPath(curNode)))
            {
                 bSubNode = true;
                 break;
            }
          }         
          switch (nodes.get(i).getNodeState())
          { 
            case NO :
            case PARTIAL :
              
              nodes.get(i).setNodeState(NodeState.YES,!bSubNode,!bSubNode);
               
              break;
              
            case YES :       
                             
              nodes.get(i).setNodeState(NodeState.NO,!bSubNode,!bSubNode);     
              
              break; 
              
            default:
              break;
        
          }
      }
      
      this.fireStateChanged();
    }
  }
  /**
   * The closest row is accepted only when y lies inside its bounds and x is at or right of its
   * left edge. x is not bounded on the right, so a point right of the node label still returns its
   * path. Returns null otherwise.
   */
  public TreePath getPathForLocation(int locX,int locY)
  {
    JTree tree=getTree();
    //getClosestPathForLocation also returns a path when x lies
    //in another column, so the bounding rectangle of the path
    //is checked as well.
    TreePath path =tree.getClosestPathForLocation(locX,locY);
    //This is ensuring that if mouse X is at the bottom of the tree and the parentPath is at the top of the tree
    //that it's not returning the parent path.
    if (path!=null)
    {
        Rectangle r=tree.getPathBounds(path);
        
        if (r!=null)
        {
            if (locX>=r.x && locY>=r.y && locY<r.y+r.height) 
            {
                return path;
            }
        }
    }
    return null;
    
  }   

  /**
   * Forward a single mouse click event to the associated tree.
   * @param e Mouse event
   */
  public void forwardEventToTree(MouseEvent e) 
  {
    JTree tree = getTree();
    // Row 0's cell rectangle gives the x offset of the tree column, turning table x into tree x; y
    // is shared because the rows line up.
    Point locp = getCellRect(0, getTreeColumn(), true).getLocation();
    int lx = e.getX() - locp.x;
    int ly = e.getY();
      
    // Only forward a click if its not on a selectable region of the tree.    
    TreePath path = getPathForLocation(lx,ly);
     
    if (path == null) 
    {
      // Only single clicks that hit no node are forwarded: the event with its own ID, then a
      // synthesized MOUSE_RELEASED at the same point.
      if (e.getClickCount()==1) 
      {
        // The tree becomes a child only for the dispatch. It is removed in finally, so it is
        // detached again even if a listener throws.
        add(tree);
        try 
        {
          MouseEvent event = new MouseEvent(tree, e.getID(), e.getWhen(),
                                            e.getModifiers(), lx, ly,
                                            e.getClickCount(), 
                                            e.isPopupTrigger());
          tree.dispatchEvent(event);
          event = new MouseEvent(tree, MouseEvent.MOUSE_RELEASED, e.getWhen(),
                                 e.getModifiers(), lx, ly,
                                 e.getClickCount(), 
                                 e.isPopupTrigger());     
          tree.dispatchEvent(event);
        } 
        finally 
        {
          remove(tree);
        }   
      } 
    }
  }
  /**
   * We need a mouse listener to be registered in order to
   * handle user clicks on the checkbox.
   */
  protected class TreeMouseAdapter extends MouseAdapter
  {  
    private Component _activeComponent = null;
  
    public void mousePressed(MouseEvent e)
    {
      maybeShowPopup(e);
      _activeComponent = null;
      
      if(!_checkBoxesEnabled)return;
      
      if( !SwingUtilities.isLeftMouseButton(e)) return;
      
      int column = BaseTreeTable.this.getSelectedColumn();
      
      if (!isTheTreeColumn(column))
      {
        mousePressedNonTreeColumn(column);
        return;
      }
      // Clicks with Shift, Ctrl or Alt are left to the normal selection handling and never arm the
      // check box.
      boolean regularMouseClick = (e.getModifiers() & (MouseEvent.SHIFT_MASK | MouseEvent.CTRL_MASK | MouseEvent.ALT_MASK)) == 0; 
      
      if (regularMouseClick)
      {
        // When editing can be done for the selected cell
        TreePath selectedPath = BaseTreeTable.this.getTree().getSelectionPath();

        if (null != selectedPath)
        {
          if (!BaseTreeTable.this.isEditing())
          {
            TreePath[] selPaths = BaseTreeTable.this.tree.getSelectionPaths(); 
          
            // Start node editing which is necessary for space key processing.
            BaseTreeTable.this.getTree().startEditingAtPath(selectedPath);
          
            CheckboxCellEditor editor = (CheckboxCellEditor) BaseTreeTable.this.getTree().getCellEditor();

            // The mouse point is in tree coordinates. It is converted into the editor so the
            // deepest child, check box or label, can be found.
            Point convPos = SwingUtilities.convertPoint(BaseTreeTable.this.getTree(), e.getPoint(), editor);

            // Remembered so mouseReleased can require the release to land on the same component as
            // the press.
            _activeComponent = SwingUtilities.getDeepestComponentAt(editor, convPos.x, convPos.y);
            
            if (_activeComponent instanceof JCheckBox)
            {
              editor.setPressed();
            }
            if(null!=selPaths)
              BaseTreeTable.this.getTree().addSelectionPaths(selPaths);
          }
        }
      }
    }
  
    /**
     * Subclasses may override this method to take appropriate actions in 
     * response to a mouse release on a column which does not contain the tree.
     * 
     * @param column column index in view coordinates
     */
    protected void mouseReleasedNonTreeColumn(int column){}
    
    public void mouseReleased(MouseEvent e)
    {
      maybeShowPopup(e);
      selectionChanged(e);
      if(!_checkBoxesEnabled)return;
      
      if(!SwingUtilities.isLeftMouseButton(e)) return;
      
      int column = BaseTreeTable.this.getSelectedColumn();
      // Clicks outside the tree column are passed to the hook.
      if (!isTheTreeColumn(column))
      {
        mouseReleasedNonTreeColumn(column);
        return;
      }

      // Nodes reported changed: the lead node, plus all descendants of the selected paths and
      // every ancestor of each selected node up to and including the root. The last two groups are
      // added only when press and release both hit the check box. Shared ancestors may appear more
      // than once.
      List tcn = new ArrayList();

      // When editing can be done for the selected cell
      TreePath selectedPath = BaseTreeTable.this.getTree().getSelectionPath();

      if (null != selectedPath)
      {
        if (!BaseTreeTable.this.isEditing())
        {
          TreePath[] selPaths = BaseTreeTable.this.tree.getSelectionPaths(); 
          // Start node editing which is necessary for space key processing.
          BaseTreeTable.this.getTree().startEditingAtPath(selectedPath);
          tcn.add((TriStateNode)selectedPath.getLastPathComponent());
          
          List subNodes = BaseTreeTable.this.getChildNodes();
          List partialNodes = new ArrayList();
          TreePath[] paths = BaseTreeTable.this.getTree().getSelectionPaths();

          if (null != paths)
          {
            TreeNode root = (TreeNode) BaseTreeTable.this.tree.getModel().getRoot();

            for (int i = 0; i < paths.length; i++)
            {
              TriStateNode node = (TriStateNode) paths[i].getLastPathComponent();

              while (!node.equals(root))
              {
                node = (TriStateNode) node.getParent();
                partialNodes.add(node);
              }

            }
          }
          
          CheckboxCellEditor editor = (CheckboxCellEditor) BaseTreeTable.this.getTree().getCellEditor();

          Point convPos = SwingUtilities.convertPoint(BaseTreeTable.this.getTree(), e.getPoint(), editor);
        
          Component activeComp = SwingUtilities.getDeepestComponentAt(editor, convPos.x, convPos.y);
        
          if ((null != activeComp) &&(activeComp instanceof JCheckBox) )
          {
            editor.setReleased();

            // A toggle needs the press and the release on the same check box component. A release
            // alone only clears the pressed look and reports the lead node.
            if ((null != _activeComponent) && _activeComponent.equals(activeComp))
            {
              editor.changeNodeState(); 
          
              // Read after changeNodeState; true when the node is now YES or PARTIAL, and this
              // value is pushed down to all descendants.
              Boolean bSelected = (Boolean)editor.getCellEditorValue();
              
              if (subNodes.size() > 0)
              {
                setChildrenNodeState(subNodes, bSelected.booleanValue() ? NodeState.YES : NodeState.NO);
                for (Iterator it = subNodes.iterator(); it.hasNext();)
                    tcn.add(it.next());
              }
              

              if (partialNodes.size() > 0)
              {
                for (Iterator it = partialNodes.iterator(); it.hasNext();)
                  tcn.add(it.next());
              }
            }
          
            updateTreeModel(tcn);
          }
          if(null!=selPaths)
            BaseTreeTable.this.getTree().addSelectionPaths(selPaths);
        } 
      }
    }
  
    private void maybeShowPopup(MouseEvent e)
    { //Shows the popup menu on a popup trigger
      if(_popup==null) return;
      // Runs on every press and release while a popup is set, even when the popup is not shown.
      enablePopupItems();  
      if (e.isPopupTrigger())
        _popup.show(e.getComponent(), e.getX(), e.getY());
    }
  }    
  
  
  public void setChildrenNodeState(List<TriStateNode> subnodes, NodeState state)
  {
    for (int i = 0; i < subnodes.size(); i++)
    {
          subnodes.get(i).setNodeState(state);
    }
  }

  /** Update the tree model for the changed nodes.
 * 
 * @param changedNodes
 */
  public void updateTreeModel(List<TreeNode> changedNodes)
  {   
    // The model must be an AbstractTreeTableModel. The changed nodes are passed as the new value
    // for the root path.
    JTree tree = this.getTree();
    TreeNode root=(TreeNode)tree.getModel().getRoot();
                
    ((AbstractTreeTableModel)tree.getModel()).valueForPathChanged(new TreePath(root),changedNodes);        
  }
}
