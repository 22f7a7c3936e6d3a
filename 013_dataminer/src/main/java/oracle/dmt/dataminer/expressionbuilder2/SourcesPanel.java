/*
 * Shows the data and model providers among the edited node's sources as a tree, and turns a chosen
 * row into a quoted SQL reference for the parent builder by double-click, Enter or drag.
 * Construction builds the components, then starts a SwingWorker that builds the tree model off the
 * event thread while a single loading root is shown; done() swaps in the finished model. Each row
 * carries a UserObject whose four-entry vector supplies the display name, owner, type and message
 * text. Selecting a row shows its message, and toSQLString supplies the inserted text.
 */
package oracle.dmt.dataminer.expressionbuilder2;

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
import java.util.concurrent.ExecutionException;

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
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import oracle.dmt.dataminer.server.ServerConstants;
import oracle.dmt.dataminer.utils.comparator.AttributeTypeComparator;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.workflow.dialog.AbstractPanel;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.DataProvider;
import oracle.dmt.dataminer.workflow.model.ModelProvider;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelType;
import oracle.ide.Ide;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.ExceptionDialog;

/*
 * Panel listing the source nodes, their attributes and models.
 */
public class SourcesPanel extends AbstractPanel<AbstractNode> {

	/*
	 * UserObject class for each row, to provide argument values for SQL and
	 * message labels.
	 */
	private static class UserObject {
		/* Member values for each column */
		Vector _columnInfo;

		/* Constructor */
		UserObject(Vector columnInfo) {
			// Entries are read by index: 0 display name, 1 owner or null, 2 type text, 3 message
			// text; the accessors assume at least four entries and non-null values at 0, 2 and 3.
			_columnInfo = columnInfo;
		}

		/* Returns toString of column 0, the displayed name */
		public String toString() {
			// Because the user object replaces the plain label, this is also the text JTree
			// renders for the row.
			return _columnInfo.get(0).toString();
		}

		/*
		 * Return owner qualifier as string, null if no owner is present
		 */
		public String getOwner() {
			return (_columnInfo.get(1) != null) ? _columnInfo.get(1).toString()
					: null;
		}

		/* Returns object type (node type, data type or model type) as string */
		public String getObjectType() {
			return _columnInfo.get(2).toString();
		}

		/* Message string to display on message panel */
		public String toMessageString() {
			return _columnInfo.get(3).toString();
		}

		/* Returns SQL string to insert in expression */
		public String toSQLString() {
			String sqlString = "";
			// Example: name AGE with no owner gives "AGE"; with owner SRC it gives "SRC"."AGE".
			if (getOwner() == null)
				sqlString = "\"" + toString() + "\"";
			else
				sqlString = "\"" + getOwner() + "\".\"" + toString() + "\"";
			return sqlString;
		}
	}

	/*
	 * Transfer handler exporting the selected rows as SQL text.
	 */
	class FromTransferHandler extends TransferHandler {
		public int getSourceActions(JComponent c) {
			// Copy only, so a drag never removes or moves rows in the tree.
			return TransferHandler.COPY;
		}

		/*
		 * Bundle up the selected rows in a single transferable string,
		 * one SQL reference per row.
		 */
		public Transferable createTransferable(JComponent c) {
			int selRows[] = jSourcesTree.getSelectionRows();
			// Sorting puts the output in display order rather than selection order; selecting row
			// 5 and then row 2 exports row 2 first.
			Arrays.sort(selRows);

			StringBuilder name = new StringBuilder();
			for (int i = 0; i < selRows.length; i++) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) jSourcesTree
						.getPathForRow(selRows[i]).getLastPathComponent();
				// Rows without a UserObject, such as the root whose user object is a String, are
				// skipped, and the separator goes only between exported entries, e.g.
				// "N"."A",\n"N"."B".
				if (node.getUserObject() instanceof UserObject) {
					UserObject value = (UserObject) node.getUserObject();
					if (name.length() > 0) {
						name.append(",\n");
					}
					name.append(value.toSQLString());
				}
			}
			return new StringSelection(name.toString());
		}

	}

	private SQLExpressionBuilderPanel _parent;
	private SQLContext _context;
	private JLabel jMessageLabel;
	private JTextPane jMessageTextPane;
	private JScrollPane jScrollPane;
	private JScrollPane jScrollPane1;
	private JTree jSourcesTree;

	/** Creates new SourcesPanel */
	public SourcesPanel(SQLExpressionBuilderPanel parent, SQLContext context) {
		// The superclass receives the IDE context and the edited node taken from the SQLContext.
		super(context.getContext(), context.getNode());
		_parent = parent;
		_context = context;

		// Components must exist before initRes labels them and initUI installs the model and
		// transfer handler.
		initComponents();
		initRes();
		initUI();
	}

	public void initRes() {
		ResourceUtils.resLabel(jMessageLabel, jMessageTextPane,
				DialogsLrb.get("SQLQUERY_SOURCE_MESSAGE"));
	}

	public void initUI() {
		loadAttributeList();
		jSourcesTree.setTransferHandler(new FromTransferHandler());
		jSourcesTree.setDragEnabled(true);
		jMessageTextPane.setEditable(false);
	}

	/* Return vector of the names of the root's children */
	public Vector getSourceAttributeNames() {
		// Only direct children of the root are read: node labels in normal mode, attribute or
		// model names in expression-only mode. Before the worker finishes, the root is the loading
		// placeholder with no children, so the vector is empty.
		Vector attributeNameList = new Vector();
		DefaultTreeModel model = (DefaultTreeModel) jSourcesTree.getModel();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();

		int countNodes = root.getChildCount();
		for (int i = 0; i < countNodes; i++) {
			TreeNode node = root.getChildAt(i);
			Object userObj = ((DefaultMutableTreeNode) node).getUserObject();
			attributeNameList.add(userObj.toString());
		}
		return attributeNameList;
	}

	/* Load attribute data from source upstream nodes */
	private void loadAttributeList() {
		DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
		renderer.setLeafIcon(null);
		jSourcesTree.setCellRenderer(renderer);
		// This single-root loading model stays visible until LoadUI.done() replaces it.
		jSourcesTree.setModel(new DefaultTreeModel(new DefaultMutableTreeNode(
				DialogsLrb.get("SQLQUERY_LOADING"))));

		new LoadUI().execute();
	}

	/*
	 * Worker class, builds the tree model in the background and replaces the
	 * loading placeholder model. Updates to the UI are made in done(), on the
	 * event dispatch thread.
	 */
	private class LoadUI extends SwingWorker<DefaultTreeModel, Void> {
		@SuppressWarnings("unchecked")
		protected DefaultTreeModel doInBackground() throws Exception {
			// The root label depends on the mode; it is a String, so the root is never exported or
			// inserted.
			DefaultMutableTreeNode root = new DefaultMutableTreeNode(
					(_context.isExpressionOnly()) ? "Node" : "Nodes");

			// Only data providers and model providers supply sources
			for (AbstractNode node : _context.getSourceNodes()) {
				// Any other node type contributes no rows at all.
				if (!((node instanceof DataProvider) || node instanceof ModelProvider)) {
					continue;
				}
				DefaultMutableTreeNode nodenode = null;
				// Node rows exist only in normal mode; the label is the alias for data providers
				// and the data name otherwise, and the owner is null so the reference is just the
				// quoted label.
				if (!_context.isExpressionOnly()) {
					Vector columns = new Vector(4);
					String name = node.getData().getName();
					String label = node.getData().getName();
					if ((node instanceof DataProvider)) {
						label = node.getAliasName();
					}

					columns.add(label);
					columns.add(null);
					columns.add(node.getDefaultName());
					// The name line appears only when it differs from the label; data name CUST
					// shown as alias CUST_V gives a two-line message, otherwise only the type
					// line.
					if (name.compareTo(label) != 0) {
						columns.add(DialogsLrb.get("SQLQUERY_SOURCE_NODE_NAME")
								+ " " + name + "\n"
								+ DialogsLrb.get("SQLQUERY_SOURCE_NODE_TYPE")
								+ " " + node.getDefaultName());
					} else {
						columns.add(DialogsLrb.get("SQLQUERY_SOURCE_NODE_TYPE")
								+ " " + node.getDefaultName());
					}

					nodenode = new DefaultMutableTreeNode(label);
					nodenode.setUserObject(new UserObject(columns));
					root.add(nodenode);
				}

				if (node instanceof DataProvider) {
					DataProvider provider = (DataProvider) node;

					// Attributes
					List<AttributeType> attributeList = provider
							.getAttributes().getAttribute();
					// Collections.sort reorders the returned attribute list in place.
					Collections.sort(attributeList,
							AttributeTypeComparator.getComparator());
					for (AttributeType attribute : attributeList) {
						// Values
						Vector columns = new Vector(4);
						// A non-blank alias wins; a null, empty or whitespace-only alias falls
						// back to the attribute name.
						String name = (attribute.getAlias() != null && !attribute
								.getAlias().trim().isEmpty()) ? attribute
								.getAlias() : attribute.getName();

						columns.add(name);
						// In normal mode the node alias becomes the owner, giving "ALIAS"."ATTR";
						// in expression-only mode the reference is just "ATTR".
						columns.add((_context.isExpressionOnly()) ? null : node
								.getAliasName());
						// The raw data type is stored as the type entry, while the message shows
						// the form built from the type and its qualifier.
						columns.add(attribute.getDataType());
						columns.add(DialogsLrb
								.get("SQLQUERY_SOURCE_DATA_TYPE")
								+ " "
								+ DatabaseMetadataUtils.getJSONDataType(
										attribute.getDataType(),
										attribute.getDataTypeQualifier()));

						DefaultMutableTreeNode child = new DefaultMutableTreeNode(
								name);
						child.setUserObject(new UserObject(columns));
						// nodenode is null exactly in expression-only mode, so children then
						// attach straight to the root.
						if (nodenode == null) {
							root.add(child);
						} else {
							nodenode.add(child);
						}
					}
				} else if (node instanceof ModelProvider) {
					ModelProvider provider = (ModelProvider) node;

					// Models
					for (RefModelType model : provider.getOutputModels()) {
						// Values
						Vector columns = new Vector(4);
						String name = model.getName();

						columns.add(name);
						// Models use their schema as owner in both modes, giving "SCHEMA"."MODEL",
						// or just "MODEL" when the schema is null.
						columns.add(model.getSchema());
						// The function and algorithm display names are joined with " - " and
						// reused as both the type entry and the message text.
						String miningFunctionAlgorithms = ServerConstants.MiningFunction
								.getUIFunctionName(model.getMiningFunction()
										.name())
								+ " - "
								+ ServerConstants.Algorithm
										.getUIAlgorithmName(model
												.getMiningAlgorithm().name());
						columns.add(miningFunctionAlgorithms);
						columns.add(DialogsLrb
								.get("SQLQUERY_SOURCE_MODEL_TYPE")
								+ " "
								+ miningFunctionAlgorithms);

						DefaultMutableTreeNode child = new DefaultMutableTreeNode(
								name);
						child.setUserObject(new UserObject(columns));
						if (nodenode == null) {
							root.add(child);
						} else {
							nodenode.add(child);
						}
					}
				}
			}

			// The model is only returned here; attaching it to the tree is left to done() on the
			// event dispatch thread.
			return new DefaultTreeModel(root);
		}

		/**
		 * get() rethrows a doInBackground failure wrapped in ExecutionException; in either error
		 * case the loading placeholder stays in the tree and an error dialog is shown.
		 */
		protected void done() {
			try {
				// Any updates must be done by the event dispatch thread
				jSourcesTree.setModel(get());
			} catch (ExecutionException e) {
				ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e,
						DialogsLrb.get("ERROR_TITLE"),
						DialogsLrb.get("UNEXPECTED_ERROR_MSG"), null);
			} catch (InterruptedException e) {
				ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e,
						DialogsLrb.get("ERROR_TITLE"),
						DialogsLrb.get("UNEXPECTED_ERROR_MSG"), null);
			}
		}
	}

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

		// The tree takes the spare space (preferred 320 by 384) while the message pane is held at
		// 30 pixels high.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addComponent(jScrollPane1)
				.addComponent(jScrollPane, GroupLayout.DEFAULT_SIZE, 320,
						Short.MAX_VALUE)
				.addGroup(
						layout.createSequentialGroup().addComponent(
								jMessageLabel).addGap(0, 0, Short.MAX_VALUE)));
		layout.setVerticalGroup(layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup().addComponent(jScrollPane,
						GroupLayout.DEFAULT_SIZE, 384, Short.MAX_VALUE)
						.addPreferredGap(
								LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jMessageLabel)
						.addPreferredGap(
								LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jScrollPane1,
								GroupLayout.PREFERRED_SIZE, 30,
								GroupLayout.PREFERRED_SIZE)));
	}

	/**
	 * Rows without a UserObject, such as the root, clear the message pane instead of leaving stale
	 * text.
	 */
	private void jSourcesTreeValueChanged(TreeSelectionEvent evt) {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) jSourcesTree
				.getLastSelectedPathComponent();
		if (node == null)
			return;
		Object nodeInfo = node.getUserObject();
		if (nodeInfo instanceof UserObject) {
			UserObject userObject = (UserObject) nodeInfo;
			jMessageTextPane.setText(userObject.toMessageString());
		} else
			jMessageTextPane.setText("");
	}

	/**
	 * Only the lead selection path is inserted, even when several rows are selected; the key is
	 * consumed whenever a path exists, including the root.
	 */
	private void jSourcesTreeKeyPressed(KeyEvent evt) {
		if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
			TreePath path = jSourcesTree.getSelectionPath();
			if (path != null) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) path
						.getLastPathComponent();
				Object nodeInfo = node.getUserObject();
				if (nodeInfo instanceof UserObject) {
					UserObject userObject = (UserObject) nodeInfo;
					_parent.insertSQLExpression(userObject.toSQLString());
				}
				evt.consume();
			}
		}
	}

	private void jSourcesTreeMousePressed(MouseEvent evt) {
		int selRow = jSourcesTree.getRowForLocation(evt.getX(), evt.getY());
		TreePath selPath = jSourcesTree.getPathForLocation(evt.getX(),
				evt.getY());
		// selRow is -1 when the press is outside every row, which also keeps selPath non-null
		// below; single clicks pass through for selection and dragging.
		if (selRow != -1 && evt.getClickCount() == 2) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) selPath
					.getLastPathComponent();
			Object nodeInfo = node.getUserObject();
			if (nodeInfo instanceof UserObject) {
				UserObject userObject = (UserObject) nodeInfo;
				_parent.insertSQLExpression(userObject.toSQLString());
			}
			evt.consume();
		}
	}
}
