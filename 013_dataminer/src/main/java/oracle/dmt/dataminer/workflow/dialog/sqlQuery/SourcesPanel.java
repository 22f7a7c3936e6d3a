package oracle.dmt.dataminer.workflow.dialog.sqlQuery;

import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.JTree;
import javax.swing.LayoutStyle;
import javax.swing.SwingWorker;
import javax.swing.TransferHandler;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import oracle.dmt.dataminer.navigator.Connections;
import oracle.dmt.dataminer.server.ServerConstants;
import oracle.dmt.dataminer.utils.comparator.AttributeTypeComparator;
import oracle.dmt.dataminer.workflow.dialog.AbstractDialogPanel;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.DataProvider;
import oracle.dmt.dataminer.workflow.model.ModelProvider;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelType;
import oracle.ide.Ide;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.ExceptionDialog;

/**
 * The panel which holds the tree for the data sources.
 */
public class SourcesPanel extends AbstractDialogPanel {
    
    /**
     * This is the editor that receives SQL expressions inserted by double-click or Enter.
     */
    private SQLQueryEditorPanel _parent;
    private SQLContext _context;
    
    
    // Variables declaration
    private JLabel jMessageLabel;
    private JTextPane jMessageTextPane;
    private JScrollPane jScrollPane;
    private JScrollPane jScrollPane1;
    private JTree jSourcesTree;
    // End of variables declaration

    
    public SourcesPanel(SQLQueryEditorPanel parent, SQLContext context){
        super(context.getContext(),context.getNode());
        
        _parent = parent;
        _context = context;
        
        // Order matters: the components must exist before initRes labels them and initUI loads the
        // tree.
        initComponents();
        
        initRes();
        
        initUI();
        
    }
    
    
    @Override
    public void initRes() {
        ResourceUtils.resLabel(this.jMessageLabel, this.jMessageTextPane, DialogsLrb.get("SQLQUERY_SOURCE_MESSAGE"));
    }

    @Override
    public void initUI() {          
        // This shows a placeholder and starts loading in the background. The real tree appears
        // later, when the worker finishes.
        loadAttributeList();
        
        // enable Dragging
        // it is set to copy, you cannot move or delete an attribute
        jSourcesTree.setTransferHandler(new FromTransferHandler());
        jSourcesTree.setDragEnabled(true);


        // set message textfield not editable
        jMessageTextPane.setEditable(false);
        
    }
    
    
    /**
     * Return the names of the source nodes shown at the top level of the tree.
     *
     * @return a vector which contains the source node names
     */
    public Vector getSourceAttributeNames() {
        // These are the labels of the top-level entries: the alias for a DataProvider, the data
        // name for a ModelProvider. While loading, or after a failed load, the root is the
        // placeholder with no children, so the vector is empty.
        Vector names = new Vector();
        
        DefaultTreeModel treeModel = (DefaultTreeModel)this.jSourcesTree.getModel();
        DefaultMutableTreeNode root = (DefaultMutableTreeNode)treeModel.getRoot();
        
        int count = root.getChildCount();
        
        for (int i=0; i<count; i++){
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)root.getChildAt(i);
            names.add(node.getUserObject().toString());
        }   // for
        
        return names;
    }   // getSourceAttributeNames()
    
    
    /**
     * Load the source attribute list.
     */
    private void loadAttributeList() {
        // set the icon in the tree to null
        DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
        renderer.setLeafIcon(null);
        // The placeholder root holds a plain string, so it has no SQL form and shows no message.
        jSourcesTree.setCellRenderer(renderer);
        // show a dummy node
        jSourcesTree.setModel(new DefaultTreeModel(new DefaultMutableTreeNode(DialogsLrb.get("SQLQUERY_LOADING"))));
        
        // load attributes in background
        (new LoadUI()).execute();
    }   // loadAttributeList()
    
    

    /**
     * This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")    
    private void initComponents() {

        jScrollPane = new JScrollPane();
        jSourcesTree = new JTree();
        jScrollPane1 = new JScrollPane();
        jMessageTextPane = new JTextPane();
        jMessageLabel = new JLabel();

        jSourcesTree.setAutoscrolls(true);
        jSourcesTree.setDragEnabled(true);
        jSourcesTree.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent evt) {
                jSourcesTreeMousePressed(evt);
            }
        });
        jSourcesTree.addTreeSelectionListener(new TreeSelectionListener() {
            public void valueChanged(TreeSelectionEvent evt) {
                jSourcesTreeValueChanged(evt);
            }
        });
        jSourcesTree.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                jSourcesTreeKeyPressed(evt);
            }
        });
        jScrollPane.setViewportView(jSourcesTree);

        jScrollPane1.setViewportView(jMessageTextPane);

        jMessageLabel.setText("Message:");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1)
            .addComponent(jScrollPane, GroupLayout.DEFAULT_SIZE, 320, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jMessageLabel)
                .addGap(0, 0, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jScrollPane, GroupLayout.DEFAULT_SIZE, 384, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jMessageLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE))
        );
    }

    private void jSourcesTreeValueChanged(javax.swing.event.TreeSelectionEvent evt) {                                          
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)jSourcesTree.getLastSelectedPathComponent();
        
        if (node == null) return;   // nothing is selected
        
        Object nodeInfo = node.getUserObject();
        
        // The root and the placeholder hold strings, not UserObjects, so selecting them clears the
        // message.
        if (nodeInfo instanceof UserObject) {
            UserObject uo = (UserObject)nodeInfo;
            jMessageTextPane.setText(uo.toMessageString());
        } // if
        else {
            jMessageTextPane.setText("");
        }   // else
    }                                         

    private void jSourcesTreeKeyPressed(java.awt.event.KeyEvent evt) {                                        
        // Consuming the event keeps the tree's own Enter key binding from also acting on it. It is
        // consumed only when something is selected.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            TreePath tpath = jSourcesTree.getSelectionPath();

            if (tpath != null) {
                DefaultMutableTreeNode node = (DefaultMutableTreeNode )tpath.getLastPathComponent();
                Object o = node.getUserObject();

                if (o instanceof UserObject) {
                    UserObject uo = (UserObject)o;
                    String expr = uo.toSQLString();
                    _parent.insertSQLExpression(expr);
                }   // if
                
                // consume the event
                evt.consume();
            }   // if
        }   // if
    }                                       

    private void jSourcesTreeMousePressed(java.awt.event.MouseEvent evt) {                                          
        int selRow = jSourcesTree.getRowForLocation(evt.getX(), evt.getY());
        TreePath tpath = jSourcesTree.getPathForLocation(evt.getX(), evt.getY());
        
        // getRowForLocation is -1 exactly when the click misses every row, and tpath is null then,
        // so this guards the dereference. Only a click count of exactly 2 inserts; a third click
        // does not insert again.
        if (selRow != -1 && evt.getClickCount() == 2) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode )tpath.getLastPathComponent();
            Object o = node.getUserObject();
            
            if (o instanceof UserObject) {
                UserObject uo = (UserObject)o;
                String expr = uo.toSQLString();
                _parent.insertSQLExpression(expr);
            }   // if
            
            // consume the event
            evt.consume();
        }   // if
    }                                         

    
    /**
     * Loads the nodes into the tree, in background.
     */
    private class LoadUI extends SwingWorker {
        /**
         * These fields are written in doInBackground and read in done, which runs on the event
         * thread after doInBackground has returned.
         */
        private DefaultTreeModel _model = null;
        Exception _ex = null;
        boolean _success = false;
        
        public LoadUI() {}
        
        /**
         * Builds the tree model from the source nodes of the context.
         *
         * @return Object - the worker itself
         * @throws Exception if something goes wrong
         */
        @Override
        protected Object doInBackground() throws Exception {
            try {
                // The returned connection is not used. An exception here ends the load, and done
                // shows the error while the placeholder stays.
                Connections.getSharedConnection(_context.getContext());
                DefaultMutableTreeNode root = new DefaultMutableTreeNode("Nodes");
                
                // for each node
                for (AbstractNode n: _context.getSourceNodes()) {
                    // and process only DataProvider or ModelProvider
                    if (n instanceof DataProvider || n instanceof ModelProvider) {
                        // for the root node
                        Vector columnInfos = new Vector(4);
                        String nodeName = n.getData().getName();
                        // The alias defaults to the data name; only a DataProvider replaces it
                        // with its alias name.
                        String alias = n.getData().getName();
                        
                        if (n instanceof DataProvider) {
                            alias = n.getAliasName();
                        }   // if
                        
                        // The layout is the same for every entry: 0 name, 1 owner, 2 type, 3
                        // message. A null owner marks a top-level entry, which toSQLString quotes
                        // alone.
                        columnInfos.add(alias);   // COLUMN 0 : name (the column name)
                        columnInfos.add(null);    // COLUMN 1 : owner (not used here -> null)
                        columnInfos.add(n.getDefaultName());  // COLUMN 2 : type (data provider, model ...)
                        
                        // When the alias differs from the node name, the message shows both the
                        // name and the type.
                        if (nodeName.compareTo(alias) != 0) {
                            columnInfos.add(
                                DialogsLrb.get("SQLQUERY_SOURCE_NODE_NAME") + " " + nodeName +
                                "\n" + DialogsLrb.get("SQLQUERY_SOURCE_NODE_TYPE") + " " + n.getDefaultName());  // COLUMN 3 : something useful (a message)
                        }   // if
                        else {
                            columnInfos.add(DialogsLrb.get("SQLQUERY_SOURCE_NODE_TYPE") + " " + n.getDefaultName());  // COLUMN 3 : something useful (a message)
                        }   // else
                        
                        // create a new node in the root
                        DefaultMutableTreeNode pchild = new DefaultMutableTreeNode(alias);
                        // This replaces the alias string. The tree label comes from
                        // UserObject.toString, which returns the same alias.
                        pchild.setUserObject(new UserObject(columnInfos)); // set the created columnInfos as UserObject                        

                        root.add(pchild);
                        
                        if (n instanceof DataProvider) {
                            // Collections.sort sorts the returned list in place.
                            List<AttributeType> attributes = ((DataProvider)n).getAttributes().getAttribute();
                            
                            // sort the attributes
                            Collections.sort(attributes, AttributeTypeComparator.getComparator());

                            // add all descendants as children of the current node
                            for (AttributeType a: attributes) {
                                columnInfos = new Vector(4);

                                alias = a.getName();

                                // use the alias for the attribute
                                if (a.getAlias() != null && !a.getAlias().trim().isEmpty()) {
                                    alias = a.getAlias();
                                }   // if

                                columnInfos.add(alias);   // COLUMN 0 : name (the column name)
                                // The owner is the provider's alias, so an attribute AGE under
                                // SALES becomes "SALES"."AGE".
                                columnInfos.add(n.getAliasName());    // COLUMN 1 : owner (for attributes)
                                columnInfos.add(a.getDataType());  // COLUMN 2 : type (use the data type for the attribute)
                                columnInfos.add(DialogsLrb.get("SQLQUERY_SOURCE_DATA_TYPE") + " " + a.getDataType());  // COLUMN 3 : message
                                
                                DefaultMutableTreeNode child = new DefaultMutableTreeNode(alias);
                                child.setUserObject(new UserObject(columnInfos)); // set the created columnInfos as UserObject
                                
                                pchild.add(child);
                            }   // for
                        }   // if
                        else if (n instanceof ModelProvider){
                            List<RefModelType> models = ((ModelProvider)n).getOutputModels();
                            
                            // add all descendants as children of the current node
                            for (RefModelType m: models) {
                                columnInfos = new Vector(4);
                                
                                alias = m.getName();

                                columnInfos.add(alias);   // COLUMN 0 : name (the column name)
                                // The owner is the model schema. If it is null, toSQLString quotes
                                // the model name alone, like a top-level entry.
                                columnInfos.add(m.getSchema());    // COLUMN 1 : owner (the model schema)
                                
                                // Any exception while converting a model aborts the whole load,
                                // not just this model.
                                String miningFunction = ServerConstants.MiningFunction.getUIFunctionName(m.getMiningFunction().name());
                                String miningAlgorithm = ServerConstants.Algorithm.getUIAlgorithmName(m.getMiningAlgorithm().name());
                                String functionAlgorithm = miningFunction + " - " + miningAlgorithm;
                                
                                columnInfos.add(functionAlgorithm);  // COLUMN 2 : type (model function + algorithm)
                                columnInfos.add(DialogsLrb.get("SQLQUERY_SOURCE_MODEL_TYPE") + " " + functionAlgorithm);  // COLUMN 3 : message
                                
                                DefaultMutableTreeNode child = new DefaultMutableTreeNode(alias);
                                child.setUserObject(new UserObject(columnInfos)); // set the created columnInfos as UserObject
                                
                                pchild.add(child);
                            }   // for
                        }   // else if
                    }   // if data or model provider
                }   // for
                
                // The model is built off the event thread and installed on the tree only in done.
                _model = new DefaultTreeModel(root);
                
                _success = true;
            }   // try
            catch (Exception ex) {
                // The exception is kept instead of thrown so that done can report it on the event
                // thread.
                _ex = ex;
                _success = false;
            }   // catch
            
            return this;
        }   // doInBackground()
 
        /**
         * Performs Exception handling if necessary
         */
        @Override
        protected void done() {
            super.done();
            
            try {
                if (_success) {
                    // setTree
                    jSourcesTree.setModel(_model);
                }   // success
                else {
                    ExceptionDialog.showExceptionDialog(Ide.getMainWindow(),
                                                        _ex,
                                                        DialogsLrb.get("ERROR_TITLE"),
                                                        DialogsLrb.get("UNEXPECTED_ERROR_MSG"),
                                                        null);
                }   // not success
            }   // try
            catch (Exception e) {
                ExceptionDialog.showExceptionDialog(Ide.getMainWindow(),
                                                    _ex,
                                                    DialogsLrb.get("ERROR_TITLE"),
                                                    DialogsLrb.get("UNEXPECTED_ERROR_MSG"),
                                                    null);
            }
        }
    }   // LoadUI
    
    
    /**
     * Holds the user object for the nodes and leaves (attributes) of the tree.<br>
     * The user object sets itself as the label of the node in the tree.
     */    
    class UserObject {
        /**
         * This holds four entries. Index 1 may be null; indexes 0, 2 and 3 are turned into strings
         * without a null check.
         */
        Vector _columnInfo;
        
        UserObject(Vector columnInfo) {
            _columnInfo = columnInfo;
        }   // UserObject()
        
        @Override
        public String toString() {
            // the name of the node or attribute (in the first column) should be used for the tree
            return _columnInfo.get(0).toString();
        }   // toString()
        
        public String getOwner() {
            return (_columnInfo.get(1) != null) ? _columnInfo.get(1).toString() : null;
        }   // getOwner()
        
        public String getObjectType() {
            return _columnInfo.get(2).toString();
        }   // getObjectType()
        
        public String toMessageString() {
            // the message shown for the selected entry
            return _columnInfo.get(3).toString();
        }   // toMessageString()
        
        /**
         * Each name is wrapped in double quotes. A node gives "MY_DATA"; an attribute gives
         * "SALES"."AGE".
         */
        public String toSQLString() {
            String exp = null;
            
            if (getOwner() == null) {   // node
                exp = "\"" + toString() + "\"";
            }   // if
            else {  // attribute
                exp = "\"" + getOwner() + "\".\"" + toString() + "\"";
            }   // else
            
            return exp;
        }   // toSQLString()
    }   // UserObject    

    
    /**
     * Handles drag and drop in the tree panel.
     */
    class FromTransferHandler extends TransferHandler {
        public FromTransferHandler() {
        }

        @Override
        public int getSourceActions(JComponent c) {
            return COPY;
        }

        @Override
        public Transferable createTransferable(JComponent c) {
            
            // The rows are sorted so the expressions follow tree order rather than the order in
            // which they were selected.
            int selRows[] = jSourcesTree.getSelectionRows();
            
            Arrays.sort(selRows);
            
            
            StringBuilder names = new StringBuilder();
            
            for (int i=0; i<selRows.length; i++){
                
                DefaultMutableTreeNode node = 
                        (DefaultMutableTreeNode) jSourcesTree.getPathForRow(selRows[i])
                        .getLastPathComponent();
                Object o = node.getUserObject();
                
                if (o instanceof UserObject) {
                    UserObject uo = (UserObject)o;
                    
                    // Rows without a UserObject are skipped, and a separator goes only between
                    // entries. For example, AGE and INCOME under SALES give
                    // "SALES"."AGE",\n"SALES"."INCOME".
                    if (names.length() > 0) {
                        names.append(",\n");
                    }   // if
                    
                    names.append(uo.toSQLString());
                }   // if
            }

            return new StringSelection(names.toString());
        }   // createTransferable()

        /**
         * Only copies are exported and nothing is removed, so there is nothing to undo for either
         * action.
         */
        @Override
        public void exportDone(JComponent source, Transferable t, int action) {
            switch (action) {
                case COPY:
                    break;
                case MOVE:
                    return;
            }   // switch
        }   // exportDone()
    }   // FromTransferHandler
    
}   // SourcesPanel
