/*
 * Edits one SQL expression for a workflow node inside a modal dialog and checks it against the
 * database before the dialog may close. A background worker loads the source attributes into the
 * left attribute tab, and a fixed function catalogue fills the function tab. Double-click or Enter
 * on a leaf, or one of the operator buttons, inserts text at the editor caret. Validation wraps
 * the expression in a test query whose shape depends on the concrete context type, then runs it.
 * The shared dirty flag is set by any edit and cleared by a successful Validate click, and doWork
 * re-validates on OK only when the flag is set or the context is a partition context.
 */
package oracle.dmt.dataminer.expressionbuilder;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.SQLException;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutionException;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingWorker;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.text.BadLocationException;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import oracle.bali.ewt.help.HelpUtils;
import oracle.dbtools.raptor.phighlight.HighlightEditorPlugin;
import oracle.dmt.dataminer.controls.dialog.DialogDisplayable;
import oracle.dmt.dataminer.controls.dialog.Dialogable;
import oracle.dmt.dataminer.controls.dialog.DialogableExecutableAdapter;
import oracle.dmt.dataminer.exception.DataMinerException;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.utils.comparator.ColumnInfoComparator;
import oracle.dmt.dataminer.workflow.dialog.aggregate.AggregateEditExpressionPanel;
import oracle.dmt.dataminer.workflow.dialog.dynamic.DBHelper;
import oracle.dmt.dataminer.workflow.dialog.dynamic.partition.PartitionLrb;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.JoinNode;
import oracle.dmt.dataminer.workflow.model.TransformationNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.ceditor.keymap.EditorFactory;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.editor.BasicDocument;
import oracle.javatools.editor.BasicEditorPane;

public class ExpressionBuilderMainPanel extends GriddedPanel
                                        implements DialogDisplayable
{
  /**
   * Template for a computed column over a schema-qualified table. With expression A+1, name "X",
   * schema S and table T it yields SELECT A+1 AS "X" FROM "S"."T". MessageFormat inserts String
   * arguments as they are, so the expression text is placed into the SQL unchanged.
   */
  private static final String newAttributeQuery =
    "SELECT {0} AS {1} FROM \"{2}\".\"{3}\"";

  /**
   * Aggregate test query over a schema-qualified table. {0} is the context's select clause, and
   * GROUP BY and HAVING are appended later by formAggregateQuery.
   */
  private static final String aggregateQuery =
    "SELECT {0} FROM \"{1}\".\"{2}\"";

  /**
   * Partition expression test over a schema-qualified table. The edited expression becomes the
   * whole select list.
   */
  private static final String dynamicQuery1 =
    "SELECT {0} FROM \"{1}\".\"{2}\"";
  
  /**
   * Same as dynamicQuery1 but wraps the context's own query as an inline view. Used whenever the
   * context returns a non-null query.
   */
  private static final String dynamicQuery2 =
    "SELECT {0} FROM ( {1} )";
  

  /**
   * Filter test over a table, with the edited expression used as the WHERE condition.
   */
  private static final String filter2DQuery =
    "SELECT * FROM \"{0}\".\"{1}\" WHERE {2}";
  
  /**
   * Computed-column test over the context query instead of a named table. It is chosen when
   * getQuery() is non-null.
   */
  private static final String newAttributeQuery2 =
    "SELECT {0} AS {1} FROM ( {2} )";
  
  /**
   * Aggregate test over the context query as an inline view.
   */
  private static final String aggregateQuery2 =
    "SELECT {0} FROM ( {1} )";
  
  /**
   * Filter test over the context query. Note the argument order differs from filter2DQuery: the
   * query is {0} and the condition is {1}.
   */
  private static final String filter2DQuery2 =
    "SELECT * FROM ( {0} ) WHERE {1}";
  
  /**
   * Read once in the constructor from the IDE context. It selects which name-length limit
   * validateAttributeName applies.
   */
  private boolean m_isExpandedObjNameEnabled;

  /**
   * Length limits passed to StringUtils.checkStringLength for the output column name. MAXIMUM_EX
   * is used only when expanded object names are enabled.
   */
  private static final int MAXIMUM = 30;
  private static final int MAXIMUM_EX = 128;
  /**
   * Supplies the starting expression, the source node, schema, table and query used to build test
   * SQL. Its concrete subclass decides which tree categories, name field and query template apply.
   */
  private AbstractExpressionBuilderContext m_ebc = null;
  /**
   * True after any edit to the editor document, and also after a failed Validate click. Only a
   * Validate click that succeeds and passes the data-loss check clears it. doWork relies on it to
   * skip re-running SQL for an expression that was already validated.
   */
  private boolean m_expressionDirty = false;
  private Context m_context = null;
  /**
   * The column name the context started with. Uniqueness checks let the user keep this name
   * without reporting it as a clash with itself. It stays null for contexts other than compute and
   * partition.
   */
  private String m_origAttribName = null;
  /**
   * Stays "UNKNOWN" until a partition validation asks the database for the expression's type.
   */
  private String m_expressionDataType = "UNKNOWN";
  private JTabbedPane m_tpExprAssist = new JTabbedPane();
  private JTree m_treeAttributeList = new JTree();
  private JTree m_treeFunctionList = new JTree();
  /**
   * Created only for compute and partition contexts, so it is null otherwise. Methods that read
   * it, such as getAttributeName, must be called only for those contexts.
   */
  private JTextField m_txtAttributeName = null;
  private BasicEditorPane m_taExpressionEditor =
    EditorFactory.createIdeEditorPane();
  private JTextArea m_taValidationResults = new JTextArea();
  private JButton m_btnValidate = new JButton();
  private JLabel m_attrDatatype = new JLabel();
  /**
   * Sixteen operator buttons laid out in a 2 by 8 grid. Each button's label, padded with one space
   * on each side, is the text inserted into the editor. For example, "And" inserts " And ".
   */
  private final JButton[] btnFunctions =
  {
    new JButton("<"), new JButton(">"), new JButton("<="), new JButton(">="),
    new JButton("!="), new JButton("="), new JButton("Or"), new JButton("And"),
    new JButton("("), new JButton(")"), new JButton("||"), new JButton("+"),
    new JButton("-"), new JButton("*"), new JButton("/"), new JButton("%")
  };

  public ExpressionBuilderMainPanel(Context context, 
                                    AbstractExpressionBuilderContext ebc)
  {
      // Convenience form that leaves the output-name field editable.
      this(context, ebc, true);
  }

  public ExpressionBuilderMainPanel(Context context, 
                                    AbstractExpressionBuilderContext ebc,
                                    boolean outputNameEnabled)
  {
    super();
    this.m_context = context;
    this.m_ebc = ebc;
    // Must be set before jbInit. m_origAttribName is also captured here so validateAttributeName
    // can exclude the original name.
    m_isExpandedObjNameEnabled = 
        SQLHelper.isExpandedObjNameEnabled(context);
    if (ebc instanceof ComputeFieldContext)
    {
      m_origAttribName = ((ComputeFieldContext)ebc).getAttributeName();
    }
    if (ebc instanceof PartitionExpressionBuilderContext)
    {
      m_origAttribName =
          ((PartitionExpressionBuilderContext)ebc).getAttributeName();
    }

    // jbInit creates m_txtAttributeName conditionally, so enableOutputName must run after it.
    // enableOutputName tolerates the null field for other contexts.
    jbInit();
    enableOutputName(outputNameEnabled);
  }

  public void enableOutputName(boolean enabled)
  {
    if (m_txtAttributeName != null)
    {
      m_txtAttributeName.setEnabled(enabled);
    }
  }

  /**
   * Builds the whole layout. rowIndex is the running grid position passed to addFilledComponent.
   * For compute and partition contexts the name label and field share position 0, the expression
   * label takes 1 and the editor starts at 2, so the button grid lands at 4. Without a name row
   * the expression label is at 0, the editor at 1 and the buttons at 3.
   */
  private void jbInit()
  {
    int rowIndex = 0;
    // Starts the background attribute load. The attribute tree shows a single loading root until
    // LoadUI.done replaces the model.
    loadAttributeList();
    loadFunctionList();

    JScrollPane jSP1 = new JScrollPane();
    JScrollPane jSP2 = new JScrollPane();
    jSP1.getViewport().add(m_treeAttributeList);
    jSP2.getViewport().add(m_treeFunctionList);
    jSP1.setMinimumSize(new Dimension(250, 50));
    jSP2.setMinimumSize(new Dimension(250, 50));
    m_tpExprAssist.add(DialogsLrb.get("EXPBLDR_TAB_ATTRIBUTES"), jSP1);
    m_tpExprAssist.add(DialogsLrb.get("EXPBLDR_TAB_FUNCTIONS"), jSP2);
    addFilledComponent(m_tpExprAssist, TOPLABELITEMINSETS, rowIndex, 0, 
                       1, 8, GridBagConstraints.BOTH);
    
    addFilledComponent(m_attrDatatype, LASTINGROUP, rowIndex + 8, 0, 
                             1, 1, GridBagConstraints.HORIZONTAL);
    JLabel lblExpression =
      new JLabel(DialogsLrb.get("EXPBLDR_PANEL_EXPRESSION"));    

    // Only compute and partition contexts name an output column, so only they get the name field.
    // For every other context the expression label takes the first row.
    if ((m_ebc instanceof ComputeFieldContext) ||
        (m_ebc instanceof PartitionExpressionBuilderContext))
    {
      String attributeName = null;
      if (m_ebc instanceof ComputeFieldContext)
      {
        attributeName = ((ComputeFieldContext)m_ebc).getAttributeName();
      }
      else
      {
        attributeName =
            ((PartitionExpressionBuilderContext)m_ebc).getAttributeName();
      }
      
      m_txtAttributeName = new JTextField(attributeName);    
      JLabel lblAttribute =
        new JLabel(DialogsLrb.get("EXPBLDR_PANEL_COLUMN_NAME"));  
      lblAttribute.setLabelFor(m_txtAttributeName);
      addFilledComponent(lblAttribute, TOPLABELITEMINSETS, 
                         rowIndex, 1, 1, 1, GridBagConstraints.HORIZONTAL);
      // Post-increment: the field goes on the same row as its label, then rowIndex advances so the
      // expression label sits below them.
      addFilledComponent(m_txtAttributeName, TOPLABELITEMINSETS, 
                         rowIndex++, 2, 2, 1, GridBagConstraints.HORIZONTAL);    
      addFilledComponent(lblExpression, TOPLABELITEMINSETS, 
                         rowIndex++, 1, 3, 1, GridBagConstraints.HORIZONTAL);
    }
    else
    {
        addFilledComponent(lblExpression, TOPLABELITEMINSETS, 
                           rowIndex++, 1, 3, 1, GridBagConstraints.HORIZONTAL);        
    }       
    

    m_taExpressionEditor.setDocument(new BasicDocument("foo.plsql"));
    // The initial text is set before the document listener is attached, so loading the existing
    // expression does not mark the panel dirty. A later setExpression call does mark it dirty.
    m_taExpressionEditor.setText(m_ebc.getExpression());
    // Every insert, remove or attribute change flags the expression as needing validation again.
    // This includes text inserted by the buttons and trees.
    m_taExpressionEditor.getDocument().addDocumentListener(new DocumentListener()
      {
        public void changedUpdate(DocumentEvent e)
        {
          setExpressionDirty(true);
        }
        
        public void insertUpdate(DocumentEvent e)
         {
           setExpressionDirty(true);
         }
         
        public void removeUpdate(DocumentEvent e)
         {
           setExpressionDirty(true);
         }    
        
      });
    
    JScrollPane jSP3 = new JScrollPane();
    jSP3.setViewportView(m_taExpressionEditor);

    // Install the plsql plugin
    HighlightEditorPlugin plugin = new HighlightEditorPlugin();
    m_taExpressionEditor.installPlugin(plugin);
    addFilledComponent(jSP3, MIDLABELITEMINSETS, rowIndex, 1, 
                       4, 2, GridBagConstraints.BOTH);

    // The editor spans two grid positions, so the next free position is rowIndex + 2.
    int row = rowIndex + 2;
    JPanel functionTablePanel = new JPanel();
    GridLayout gridLayout = new GridLayout(2, 8);
    gridLayout.setHgap(2);
    gridLayout.setVgap(2);
    functionTablePanel.setLayout(gridLayout);
    functionTablePanel.setMinimumSize(new Dimension(500, 50));
    functionTablePanel.setPreferredSize(new Dimension(500, 50));
    functionTablePanel.setMaximumSize(new Dimension(500, 50));
    for (int i = 0; i < btnFunctions.length; i++)
    {
      btnFunctions[i].setMinimumSize(new Dimension(50, 30));
      functionTablePanel.add(btnFunctions[i]);
      
      // The loop index is copied into a final local so each anonymous listener reads its own
      // button.
      final int capturedI = i;
      btnFunctions[i].addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent ae)
          {
            // Unlike insertText, this inserts at the caret without replacing any selection. It
            // then moves the caret just past the inserted text and returns focus to the editor, so
            // typing continues after the operator.
            int caretPos = m_taExpressionEditor.getCaretPosition();
            String str = " " + btnFunctions[capturedI].getText() + " ";
            
            try
            {
              m_taExpressionEditor.insertString(caretPos, str, null);
            } catch( BadLocationException ble )
              {
              }

            m_taExpressionEditor.setCaretPosition(caretPos + str.length());

            m_taExpressionEditor.requestFocusInWindow();


          }
        });
    }
    addFilledComponent(functionTablePanel, TOPLABELITEMINSETS, row++, 1, 
                       4, 1, GridBagConstraints.NONE);

    JLabel lblValidationResults =
      new JLabel(DialogsLrb.get("EXPBLDR_PANEL_VALIDATION_RESULTS"));
    addFilledComponent(lblValidationResults, TOPLABELITEMINSETS, row++, 1, 
                       3, 1, GridBagConstraints.HORIZONTAL);

    m_taValidationResults.setEditable(false);
    m_taValidationResults.setLineWrap(true);
    m_taValidationResults.setWrapStyleWord(true);
    JScrollPane jSP4 = new JScrollPane();
    jSP4.getViewport().add(m_taValidationResults);
    addFilledComponent(jSP4, MIDLABELITEMINSETS, row, 1, 
                       3, 2, GridBagConstraints.BOTH);

    addFilledComponent(m_btnValidate, MIDLABELITEMINSETS, row, 
                       4, 2);
    m_btnValidate.setText(DialogsLrb.get("EXPBLDR_PANEL_VALIDATE"));
    // Validate click flow: run the SQL test, then the data-loss check. The success text is shown
    // and the dirty flag cleared only when both pass. Any other outcome leaves the panel dirty, so
    // OK will validate again.
    m_btnValidate.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent ae)
        {
          ExpressionBuilderMainPanel.this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
          try
          {
            boolean bResult = validateExpression();
            if (bResult)
            {             
              // A true result from checkDataLossWithMsg is treated as failure here, the same way
              // doWork treats it.
              if (StringUtils.checkDataLossWithMsg(m_context, 
                                  getExpression(), 
                                  oracle.dmt.dataminer.workflow.dialog.build.DialogsLrb.get("ERROR_TITLE")))
              {
                setExpressionDirty(true);
              }
              else
              {
                setValidationAreaText(DialogsLrb.get("EXPBLDR_PANEL_VALIDATE_SUCCESS"));
                setExpressionDirty(false);
              }
            }
            else
            {
              setExpressionDirty(true);
            }
          } catch (Exception e)
            {
              boolean isGroupBy = (m_ebc instanceof AggregateMainGroupBy);
              if( m_ebc.getNode().validateCompleteChain(isGroupBy) == true )
              {
                setValidationAreaText(e.getLocalizedMessage());
                setExpressionDirty(true);
              }
              else
                showMessageInfo( DialogsLrb.get("EXPBLDR_PANEL_VALIDATE_RUN_PARENT"));
            }
            finally
            {
                // Runs on every path, so the wait cursor set at the start is always restored.
                ExpressionBuilderMainPanel.this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            }
        }
      });

    HelpUtils.setHelpID(this, "expression_builder");
  }

   /**
    * Collects the labels of the attribute tree root's direct children, in tree order. Before
    * LoadUI finishes, the root is the loading placeholder with no children, so the result is
    * empty. For filter-join contexts the direct children are the per-node group nodes.
    */
   public Vector getSourceAttributeNames()
   {
      Vector ret = new Vector();
      DefaultMutableTreeNode root =
            (DefaultMutableTreeNode)((DefaultTreeModel)m_treeAttributeList.getModel()).getRoot();

      for (int i = 0, size = root.getChildCount(); i < size; i++)
      {
         DefaultMutableTreeNode node =
            (DefaultMutableTreeNode)(root.getChildAt(i));
         ret.add(node.getUserObject().toString());
      }

      return ret;
   }
   
  /**
   * Installs the selection listener and a placeholder model, then hands the real load to LoadUI on
   * a worker thread.
   */
  private void loadAttributeList()
  {
    // Graphics
    DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
    renderer.setLeafIcon(null);
    m_treeAttributeList.setCellRenderer(renderer);

    m_treeAttributeList.addTreeSelectionListener(new TreeSelectionListener()
      {
        @Override
        public void valueChanged(TreeSelectionEvent e)
        {
          // Selecting an attribute leaf shows its data type in the label under the tabs. Selecting
          // a root or group node shows the label with an empty type.
          DefaultMutableTreeNode selectedNode =
            (DefaultMutableTreeNode)m_treeAttributeList.getLastSelectedPathComponent();

          if (selectedNode == null)
            return;

          Object userObject = selectedNode.getUserObject();
          String datatype = "";

          if (userObject instanceof AttrObject)
          {
            AttrObject attrObj = (AttrObject)userObject;
            datatype = attrObj.toDataType();
          }

          String s = MessageFormat.format(DialogsLrb.get("EXPBLDR_TAB_ATTRIBUTES_TYPE"), datatype);
          m_attrDatatype.setText(s);
        }
      });

    // Loading
    DefaultMutableTreeNode rootAtt =
      new DefaultMutableTreeNode(DialogsLrb.get("EXPBLDR_TAB_LOADING"));
    DefaultTreeModel treeModel = new DefaultTreeModel(rootAtt);
    m_treeAttributeList.setModel(treeModel);
    new LoadUI().execute();
  }
  
  /**
   * Builds the function catalogue synchronously. The root is hidden, so the categories appear as
   * top-level entries.
   */
  private void loadFunctionList()
  {
    // Graphics
    DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
    renderer.setLeafIcon(null);
    m_treeFunctionList.setCellRenderer(renderer);
    m_treeFunctionList.setRootVisible(false);

    DefaultMutableTreeNode rootFunc = new DefaultMutableTreeNode(DialogsLrb.get("EXPBLDR_TAB_FUNCTIONS"));
    DefaultMutableTreeNode character =
      new DefaultMutableTreeNode(DialogsLrb.get("EXPBLDR_TAB_FUNCTIONS_CHARACTER"));
    DefaultMutableTreeNode conversion =
      new DefaultMutableTreeNode(DialogsLrb.get("EXPBLDR_TAB_FUNCTIONS_CONVERSION"));
    DefaultMutableTreeNode date =
      new DefaultMutableTreeNode(DialogsLrb.get("EXPBLDR_TAB_FUNCTIONS_DATE"));
    DefaultMutableTreeNode numeric =
      new DefaultMutableTreeNode(DialogsLrb.get("EXPBLDR_TAB_FUNCTIONS_NUMERIC"));
    DefaultMutableTreeNode analytical =
      new DefaultMutableTreeNode(DialogsLrb.get("EXPBLDR_TAB_FUNCTIONS_ANALYTICAL"));
    DefaultMutableTreeNode aggregate =
      new DefaultMutableTreeNode(DialogsLrb.get("EXPBLDR_TAB_FUNCTIONS_AGGREGATE")); 
    DefaultMutableTreeNode nvs =
      new DefaultMutableTreeNode(DialogsLrb.get("EXPBLDR_TAB_FUNCTIONS_NVS"));

    rootFunc.add(character);
    rootFunc.add(conversion);
    rootFunc.add(date);
    rootFunc.add(numeric);
    // Analytical functions are offered only when computing a new column, and aggregate functions
    // only for an aggregate context. Other contexts get neither category.
    if (m_ebc instanceof ComputeFieldContext)
    {
      rootFunc.add(analytical);
    }
    else if (m_ebc instanceof AggregateContext)
    {
      rootFunc.add(aggregate);
    }
    rootFunc.add(nvs);
    
    DefaultTreeModel treeModel = new DefaultTreeModel(rootFunc);

    // Leaves are filled after the model is created, which works because DefaultTreeModel holds
    // references to these same node objects.
    loadFunctionTreeNode(character,
                         SQLExpressionItemData.getCharacterFunctions());
    loadFunctionTreeNode(conversion,
                         SQLExpressionItemData.getConversionFunctions());
    loadFunctionTreeNode(date, SQLExpressionItemData.getDateFunctions());
    loadFunctionTreeNode(numeric,
                         SQLExpressionItemData.getNumericFunctions());
    if (m_ebc instanceof ComputeFieldContext)
    {
      loadFunctionTreeNode(analytical,
                           SQLExpressionItemData.getAnalyticalFunctions());
    }
    else if (m_ebc instanceof AggregateContext)
    {
      loadFunctionTreeNode(aggregate,
                           SQLExpressionItemData.getAggregateFunctions());
    }
    loadFunctionTreeNode(nvs, 
        SQLExpressionItemData.getNullValueSubstitutionFunctions());

    m_treeFunctionList.setModel(treeModel);

    // Enter on a leaf inserts that function's template. Enter on a category toggles it open or
    // closed. The event is consumed whenever a path is selected, so the tree's default Enter
    // handling does not also run.
    KeyAdapter ka = new KeyAdapter()
      {
        @Override
        public void keyPressed(KeyEvent e)
        {
            if (e.getKeyCode() == KeyEvent.VK_ENTER)
            {
                TreePath tp = m_treeFunctionList.getSelectionPath();
                if (tp != null)
                {
                    DefaultMutableTreeNode selectedNode =
                        (DefaultMutableTreeNode)tp.getLastPathComponent();

                    if (m_treeAttributeList.getModel().isLeaf(selectedNode))
                    {
                        Object userObject = selectedNode.getUserObject();

                        if (userObject instanceof SQLExpressionItemData)
                        {
                            SQLExpressionItemData data =
                                (SQLExpressionItemData)userObject;
                            String str = getSqlTemplate(data);
                            insertText(m_taExpressionEditor, str);
                        }
                    }
                    else
                    {
                        if (m_treeFunctionList.isExpanded(tp))
                        {
                            m_treeFunctionList.collapsePath(tp);
                        }
                        else
                        {
                            m_treeFunctionList.expandPath(tp);
                        }
                    }
                    e.consume();
                }
            }
            else
                super.keyPressed(e);

        }
      };
    m_treeFunctionList.addKeyListener(ka);

    MouseAdapter ma = new MouseAdapter()
      {
          @Override
          public void mousePressed(MouseEvent e)
          {
              // getRowForLocation returns -1 when the click is not on a row. Checking it first
              // means selPath is non-null before it is dereferenced.
              int selRow =
                  m_treeFunctionList.getRowForLocation(e.getX(), e.getY());

              TreePath selPath =
                  m_treeFunctionList.getPathForLocation(e.getX(), e.getY());

              if (selRow != -1 && e.getClickCount() == 2)
              {
                  DefaultMutableTreeNode selectedNode =
                      (DefaultMutableTreeNode)selPath.getLastPathComponent();

                  Object userObject = selectedNode.getUserObject();

                  // Category nodes hold plain strings, so a double-click on a category inserts
                  // nothing.
                  if (userObject instanceof SQLExpressionItemData)
                  {
                      SQLExpressionItemData data =
                          (SQLExpressionItemData)userObject;
                      String str = getSqlTemplate(data);
                      insertText(m_taExpressionEditor, str);
                  }
              }
          }
      };

    m_treeFunctionList.addMouseListener(ma);
  }
  
    /**
     * Gets SQL template for the function.
     * @param data - SQLExpressionItemData instance representing function
     * @return String SQL template for function
     */
    private String getSqlTemplate(SQLExpressionItemData data)
    {
        return data.getTemplate();
    }

    /**
     * Inserts text at the caret or in place of a non-empty selection, then puts the caret just
     * after it. Example: with characters 5 to 9 selected, inserting ABS(n) (6 characters) replaces
     * them and leaves the caret at 11. The editor regains focus in both cases.
     */
    private void insertText(BasicEditorPane pane, String text)
    {
        int pos = pane.getCaretPosition();
        int selectionStart = pane.getSelectionStart();

        if (selectionStart < pane.getSelectionEnd())
        {
            pane.replaceSelection(text);
            pane.setCaretPosition(selectionStart + text.length());
        }
        else
        {
            try
            {
                pane.insertString(pos, text, null);
            }
            catch (BadLocationException e)
            {
            }
            pane.setCaretPosition(pos + text.length());
        }

        pane.requestFocusInWindow();
    }

  /**
   * Each element of the vector must be a SQLExpressionItemData, or the cast throws
   * ClassCastException. The data object itself is the node's user object, so the tree shows its
   * toString and the handlers can fetch its template.
   */
  private void loadFunctionTreeNode(DefaultMutableTreeNode node,
                                    Vector functionList)
  {
    Enumeration functionEnum = functionList.elements();
    while (functionEnum.hasMoreElements())
    {
      SQLExpressionItemData data =
        (SQLExpressionItemData)functionEnum.nextElement();
      DefaultMutableTreeNode fNode = new DefaultMutableTreeNode(data);
      node.add(fNode);
    }
  }

   /**
    * Valid only for compute and partition contexts, because the text field exists only for them.
    */
   public String getAttributeName()
   {
      return m_txtAttributeName.getText();
   }

   public String getExpression()
   {
      return m_taExpressionEditor.getText();
   }

   public void setExpression(String exp)
   {
      m_taExpressionEditor.setText(exp);
   }

   public void setValidationAreaText(String msg)
   {
      m_taValidationResults.setText(msg);
   }

   private void setExpressionDirty(boolean b)
   {
      m_expressionDirty = b;
   }

   public boolean isExpressionDirty()
   {
      return m_expressionDirty;
   }

   /**
    * Meaningful only after a partition context has been validated. Otherwise it stays "UNKNOWN".
    */
   public String getExpressionDataType()
   {
      return m_expressionDataType;
   }

    /**
     * Builds the attribute tree model off the event thread in doInBackground. done then installs
     * the model and the insertion listeners on the event thread. Attribute insertion therefore
     * works only after loading has succeeded.
     */
    private class LoadUI extends SwingWorker<DefaultTreeModel, Void>
    {
        @Override
        protected DefaultTreeModel doInBackground() throws Exception
        {
            List<AttributeType> sourceAttribute = null;

            // Filter-join expression dialog only
            if (m_ebc instanceof FilterJoinContext)
            {
                AbstractNode[] sourceNodes =
                    ((FilterJoinContext)m_ebc).getSourceNodes();

                DefaultMutableTreeNode rootAtt =
                    new DefaultMutableTreeNode("Nodes");


                for (AbstractNode node : sourceNodes)
                {

                    if (node instanceof AbstractDataNode)
                    {

                        DefaultMutableTreeNode subRootAtt =
                            new DefaultMutableTreeNode(node.getData().getName());
                        rootAtt.add(subRootAtt);

                        sourceAttribute =
                                ((AbstractDataNode)node).getAttributes().
                                getAttribute();


                        for (AttributeType attr : sourceAttribute)
                        {
                            Vector columnInfo = new Vector(3);
                            // A non-blank alias wins over the attribute name, and the chosen label
                            // is what gets inserted into the expression.
                            String attName = (attr.getAlias() != null && !attr.getAlias().trim().isEmpty()) ? attr.getAlias() : attr.getName();
                            
                            // Column info layout is [label, data type, default mining type].
                            // AttrObject reads index 0 as its label and index 1 as its type.
                            columnInfo.add(attName);
                            columnInfo.add(attr.getDataType());
                            columnInfo.add(DatabaseMetadataUtils.getDefaultMiningType(attr.getDataType()));

                            DefaultMutableTreeNode att =
                                new DefaultMutableTreeNode(attName);
                            att.setUserObject(new AttrObject(columnInfo));
                            subRootAtt.add(att);
                        }

                    }
                }
                
                return new DefaultTreeModel(rootAtt);
            }
            else
            {
                Vector sourceAttributeNamesAndTypes = new Vector();

                // Attributes are taken from the source node only when no table name is set
                if (m_ebc.getTableName() == null)
                {
                    AbstractNode node = null;

                    // A Filter2D context lists the attributes of its source node rather than of
                    // the node being edited.
                    if (m_ebc instanceof Filter2DContext)
                    {
                        node = ((Filter2DContext)m_ebc).getSourceNode();
                    }
                    else
                    {
                        node = m_ebc.getNode();
                    }

                    if (node instanceof AbstractDataNode)
                    {
                        AbstractDataNode sourceNode = (AbstractDataNode)node;
                        List<AttributeType> sourceAtt = null;
                        
                        // For transformation nodes only the non-transformed attributes are listed
                        if (sourceNode instanceof TransformationNode)
                        {
                            sourceAtt = ((TransformationNode)sourceNode).getNonTransformedAttributes().getAttribute();                                        
                        }
                        else
                        {
                            sourceAtt = sourceNode.getAttributes().getAttribute();                        
                        }
                        sourceAttributeNamesAndTypes = new Vector();
                        Vector columnInfo = null;

                        String miningType = null;

                        for (AttributeType at : sourceAtt)
                        {
                            // Only attributes whose data type passes isKeyDataTypeSupported are
                            // listed. Others are omitted from the tree entirely.
                            if (DatabaseMetadataUtils.isKeyDataTypeSupported(at.getDataType()))
                            {
                                miningType = DatabaseMetadataUtils.getDefaultMiningType(at.getDataType());
                                columnInfo = new Vector(3);
                                columnInfo.add((at.getAlias() != null && !at.getAlias().trim().isEmpty()) ? at.getAlias() : at.getName());
                                columnInfo.add(at.getDataType());
                                columnInfo.add(miningType);
                                sourceAttributeNamesAndTypes.add(columnInfo);
                            }
                        }

                        if (!sourceAttributeNamesAndTypes.isEmpty())
                        {
                            // Sorting is skipped for an empty list. Otherwise ColumnInfoComparator
                            // decides the order of the leaves.
                            Collections.sort(sourceAttributeNamesAndTypes, ColumnInfoComparator.getComparator());
                        }
                    }
                }

                // Flat one-level tree: every listed attribute becomes a direct child of this root.
                // getSourceAttributeNames relies on this shape.
                DefaultMutableTreeNode rootAtt = new DefaultMutableTreeNode("Node");
                
                Enumeration columnEnum =
                    sourceAttributeNamesAndTypes.elements();
                while (columnEnum.hasMoreElements())
                {
                    Vector columnInfo = (Vector)columnEnum.nextElement();
                    String attName = (String)columnInfo.get(0);

                    DefaultMutableTreeNode att =
                        new DefaultMutableTreeNode(attName);
                    att.setUserObject(new AttrObject(columnInfo));
                    rootAtt.add(att);
                }
                
                return new DefaultTreeModel(rootAtt);
            }
        }
        
        @Override
        protected void done()
        {
            try
            {

                // get() rethrows any failure from doInBackground as ExecutionException. In that
                // case the catch below shows an error dialog, no listeners are added, and the
                // placeholder model stays.
                m_treeAttributeList.setModel(get());

                KeyAdapter ka = new KeyAdapter()
                        {
                            @Override
                            public void keyPressed(KeyEvent e)
                            {
                                if (e.getKeyCode() == KeyEvent.VK_ENTER)
                                {
                                    TreePath tp =
                                        m_treeAttributeList.getSelectionPath();
                                    if (tp != null)
                                    {

                                        DefaultMutableTreeNode selectedNode =
                                            (DefaultMutableTreeNode)tp.getLastPathComponent();
                                        if (m_treeAttributeList.getModel().isLeaf(selectedNode))
                                        {
                                            Object userObject =
                                                selectedNode.getUserObject();

                                            String str = null; 

                                            // Filter-join names are qualified by their group node.
                                            // Example: attribute AGE under group SRC inserts
                                            // "SRC"."AGE" followed by a space. Other contexts
                                            // insert just "AGE" and the space.
                                            if (m_ebc instanceof FilterJoinContext)
                                            {
                                                 str = "\"" +
                                                    (selectedNode.getParent()).toString() + 
                                                    "\".\"" + userObject.toString() + "\" ";
                                            }
                                            else
                                            {
                                                 str = "\"" + userObject.toString() + "\" ";
                                            }

                                            insertText(m_taExpressionEditor,
                                                       str);

                                        }
                                        // The event is consumed whenever a path is selected, even
                                        // on a non-leaf. Pressing Enter on a group node does
                                        // nothing here, unlike the function tree, which toggles
                                        // expansion.
                                        e.consume();
                                    }
                                }
                                else
                                    super.keyPressed(e);

                            }
                        };
                m_treeAttributeList.addKeyListener(ka);

                MouseAdapter ma = new MouseAdapter()
                        {
                            @Override
                            public void mousePressed(MouseEvent e)
                            {
                                int selRow =
                                    m_treeAttributeList.getRowForLocation(e.getX(),
                                                                          e.getY());
                                TreePath selPath =
                                    m_treeAttributeList.getPathForLocation(e.getX(),
                                                                           e.getY());
                                // A double-click on an attribute leaf inserts the same quoted text
                                // as Enter does.
                                if (selRow != -1)
                                {

                                    if (e.getClickCount() == 2)
                                    {
                                        DefaultMutableTreeNode selectedNode =
                                            (DefaultMutableTreeNode)selPath.getLastPathComponent();
                                        if (m_treeAttributeList.getModel().isLeaf(selectedNode))
                                        {
                                            Object userObject =
                                                selectedNode.getUserObject();
                                            String str = null; 

                                            if (m_ebc instanceof FilterJoinContext)
                                            {
                                                str = "\"" +
                                                    (selectedNode.getParent()).toString() +
                                                    "\".\"" + userObject.toString() + "\" ";
                                            }
                                            else
                                            {
                                                str = "\"" + userObject.toString() + "\" ";
                                            }                                            
                                            
                                            insertText(m_taExpressionEditor, str);
                                        }
                                    }
                                }
                            }
                        };

                m_treeAttributeList.addMouseListener(ma);
            }
            catch (ExecutionException | InterruptedException e)
            {
                ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e,
                                                DialogsLrb.get("ERROR_TITLE"),
                                                DialogsLrb.get("UNABLE_TO_CREATE_VIEW"),
                                                null);
            }

        }
    }
  
    /**
     * Tree user object for an attribute leaf. Its toString supplies both the displayed label and
     * the inserted name, while toDataType feeds the type label under the tabs.
     */
    private static class AttrObject
    {
        Vector _columnInfo;
        
        AttrObject(Vector columnInfo)
        {
            _columnInfo = columnInfo;
        }
        
        public String toString()
        {
            return _columnInfo.get(0).toString();
        }

        public String toDataType()
        {
            return _columnInfo.get(1).toString();
        }
    }

    /**
     * Called from the dialog's OK. Each failing check restores the cursor and throws
     * DataMinerException, which propagates out of onOK. The checks run in a fixed order: output
     * name (compute and partition only), non-empty expression, SQL validation when needed, then
     * the data-loss check.
     */
    public void doWork()
  {
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    if ( ((m_ebc instanceof ComputeFieldContext) ||
          (m_ebc instanceof PartitionExpressionBuilderContext)) &&
          !this.validateAttributeName())
    {
      setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      throw new DataMinerException(DialogsLrb.get("ERR_INVALID_ATTR_NAME"));
    }
    else
    {
      if (getExpression().trim().isEmpty())
      {
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        throw new DataMinerException(DialogsLrb.get("EXPBLDR_ERROR_EXPRESSION_EMPTY"));
      }
      // Don't close the dialog if a changed expression is not valid.
      if (isExpressionDirty() || (m_ebc instanceof PartitionExpressionBuilderContext))
      {
        boolean bResult = false;
        try
        {
          bResult = this.validateExpression();
        } 
        catch (SQLException e)
          {
          boolean isGroupBy = (m_ebc instanceof AggregateMainGroupBy);
          if( m_ebc.getNode().validateCompleteChain(isGroupBy) == true )
          {
            setValidationAreaText(e.getLocalizedMessage());
          }
          else
          {
            if (MessageDialog.confirm(Ide.getMainWindow(),
                                      DialogsLrb.get("EXPBLDR_PANEL_VALIDATE_RUN_PARENT_CONFIRM"),
                                      DialogsLrb.get("WARNING_TITLE"), null))
            {
              bResult = true;              
            }
          }
        }
        if(!bResult)
        {
          setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
          throw new DataMinerException(DialogsLrb.get("ERR_INVALID_EXP"));
        }
      }
      // Runs on every OK that reaches this point, including the case where no SQL validation was
      // needed. A true result is treated as a reason to reject.
      if (StringUtils.checkDataLossWithMsg(m_context, getExpression(),
                                                             DialogsLrb.get("ERROR_TITLE")))
      {
        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        throw new DataMinerException(DialogsLrb.get("ERR_INVALID_EXP"));
      }
    }
  }


  /**
   * Checks the output column name in this order: non-empty, length, reserved name, database byte
   * length, then uniqueness. It stops at the first failure, shows that error in a dialog and
   * returns false. The assert only fires when assertions are enabled. Without them, a call from
   * other contexts fails on the null name field instead.
   */
  public boolean validateAttributeName()
  {
    String attributeName = this.getAttributeName();
    boolean isValid = false;
    boolean isComputeOrPartition = (m_ebc instanceof ComputeFieldContext) || (m_ebc instanceof PartitionExpressionBuilderContext);
    assert isComputeOrPartition : "Unexpected usage context.";

    if (null != attributeName && !attributeName.equalsIgnoreCase(""))
    {
      // The limit is MAXIMUM_EX when expanded object names are enabled and MAXIMUM otherwise. For
      // example, with expanded names off, the limit passed is 30.
      if (!StringUtils.checkStringLength(attributeName, m_isExpandedObjNameEnabled ? MAXIMUM_EX : MAXIMUM))
      {
        this.showMessage(DialogsLrb.get("EXPBLDR_ERROR_ATTRIBUTE_TOOLONG"));
      }
      else if (StringUtils.isEqualToROWID(attributeName))
      {
          this.showMessage(DialogsLrb.get("EXPBLDR_ERROR_ATTRIBUTE_NAME_RESERVED"));
      }
      else if (StringUtils.isGreater32BytesInDB(attributeName, ConnectionFolder.getConnectionFolder(m_context)))
        {
            this.showMessage(DialogsLrb.get("EXPBLDR_ERROR_ATTRIBUTE_32"));
        }
      else
      {
        isValid = true;
        // Comparison is case-sensitive String.equals. A name equal to the original is allowed, so
        // re-saving an unchanged name passes. Source names are read from the tree, so if loading
        // has not finished the list is empty and nothing clashes here.
        Vector attributeNamesInfo = this.getSourceAttributeNames();
        Enumeration nameEnum = attributeNamesInfo.elements();
        while (nameEnum.hasMoreElements())
        {
          String name = (String)nameEnum.nextElement();
          if (attributeName.equals(name) &&
              !attributeName.equals(m_origAttribName))
          {
            this.showMessage(DialogsLrb.get("EXPBLDR_ERROR_ATTRIBUTE_EXISTS_IN_SOURCE"));
            isValid = false;
            break;
          }
        }
        if (isValid)
        {
          // If compute expression builder or partition expression builder
          // is opened, then we need to also consider the defined fields.
          if (m_ebc instanceof ComputeFieldContext || 
              m_ebc instanceof PartitionExpressionBuilderContext)
          {
            String[] definedFields = null;
            if (m_ebc instanceof ComputeFieldContext)
            {
              definedFields = ((ComputeFieldContext)m_ebc).getDefinedFieldNames();
            }
            else
            {
              definedFields = 
                ((PartitionExpressionBuilderContext)m_ebc).getDefinedFieldNames();
            }
            
            // A null array of defined fields means there are no other defined fields to clash
            // with.
            if (definedFields != null)
            {
              for (int i = 0; i < definedFields.length; i++)
              {
                if (attributeName.equals(definedFields[i]) &&
                    !attributeName.equals(m_origAttribName))
                {
                  this.showMessage(DialogsLrb.get("EXPBLDR_ERROR_ATTRIBUTE_NOT_UNIQUE"));
                  isValid = false;
                  break;
                }
              }
            }
          }
        }
      }
    }
    else
    {
      this.showMessage(DialogsLrb.get("EXPBLDR_ERROR_ATTRIBUTE_EMPTY"));
    }
    return isValid;
  }

  /**
   * Returns false after showing a dialog for an empty expression, one longer than 4000 characters,
   * a filter-join with no join, or a partition type that is not supported. SQL failures are not
   * caught here; they leave as SQLException for the caller to handle. The result is true only if
   * every query ran without throwing.
   */
  public boolean validateExpression() throws SQLException
  {
    String expression = this.getExpression();

    boolean isValid = false;
    if (null != expression && !expression.equalsIgnoreCase(""))
    {
      if (expression.length() > 4000)
      {
        this.showMessage(DialogsLrb.get("EXPBLDR_ERROR_EXPRESSION_EXCEED_MAX"));
      }
      else
      {
        // The context's source SQL is run first, once per source query for filter-join. Any error
        // in the inputs therefore surfaces before the expression itself is tested.
        if( m_ebc instanceof FilterJoinContext)
        {
            String [] sourceQueries = ((FilterJoinContext)m_ebc).getSourceQueries();
            for( String srq : sourceQueries )
                AggregateEditExpressionPanel.executeSQL(m_context, srq);
        }
        else
        {
            AggregateEditExpressionPanel.executeSQL(m_context, m_ebc.getQuery());
        }

        StringBuilder testQuery = new StringBuilder(32000);

        // The first matching instanceof branch wins, so a context type extending one listed
        // earlier takes that earlier branch. Only the partition branch changes
        // m_expressionDataType.
        if (m_ebc instanceof ComputeFieldContext)
        {
          testQuery.append(this.formNewAttributeQuery());
        }
        else if (m_ebc instanceof AggregateContext)
        {
          testQuery.append(this.formAggregateQuery());
        }
        else if (m_ebc instanceof Filter2DContext)
        {
          testQuery.append(this.formFilter2DQuery());
        }
        // For Filter-Join
        else if( m_ebc instanceof FilterJoinContext )
        {
            // Filter-join validation uses the join node's own SQL built around the expression. A
            // null result means no join is defined, and the method returns false without running
            // any test query.
            JoinNode jn = (JoinNode)m_ebc.getNode();
            String sqlT = jn.getSQLExpressionForValidate(expression);
            
            if( sqlT == null )
            {
                showMessage(
                   oracle.dmt.dataminer.workflow.dialog.join.DialogsLrb.get("JOIN_FILTER_NO_JOIN_DEFINED"));
                return false;
            }
            else
                 testQuery.append(jn.getSQLExpressionForValidate(expression));
        }
        else if (m_ebc instanceof AggregateMainGroupBy)
        {
          testQuery.append(this.formAggregateMainGroupBy());
        }
        else if (m_ebc instanceof PartitionExpressionBuilderContext)
        {
          testQuery.append(this.formDynamicQuery());
          // The data type is taken from the test query before it is run, and any type rejected by
          // isKeyDataTypeSupported stops validation.
          m_expressionDataType =
              DBHelper.getSQLExpressionDataType(m_context,
                                                testQuery.toString());
          if(!DatabaseMetadataUtils.isKeyDataTypeSupported(m_expressionDataType))
          {
            showMessage(PartitionLrb.get("PARTITION_UNSUPPORTED_DATA_TYPE_ERROR"));
            return false;
          }
        }
        else
        {
          assert false : "Unexpected ExpressionBuilderContext type encountered";
        }

        if (testQuery.length() > 0)
        {                        
            // Transformation nodes are checked through DBHelper.clientValidate. All other nodes
            // run the test query through executeSQL.
            if( m_ebc.getNode() instanceof TransformationNode)
                DBHelper.clientValidate(m_context, testQuery);
            else
                AggregateEditExpressionPanel.executeSQL(m_context,
                                                        testQuery.toString());
        }
        isValid = true;
      }
    }
    else
    {
      this.showMessage(DialogsLrb.get("EXPBLDR_ERROR_EXPRESSION_EMPTY"));
    }
    return isValid;
  }

  /**
   * Wraps the output name in double quotes unless it already both starts and ends with one.
   * Example: AGE_BIN becomes "AGE_BIN", so the query reads SELECT expr AS "AGE_BIN" FROM ( query
   * ). A name that only starts with a quote is still wrapped.
   */
  private String formNewAttributeQuery()
  {
    String qAttributeName = this.getAttributeName();
    if (!qAttributeName.startsWith("\"") || !qAttributeName.endsWith("\""))
    {
      qAttributeName = "\"" + qAttributeName + "\"";
    }

    if (m_ebc.getQuery() != null)
    {
      return MessageFormat.format(newAttributeQuery2, new Object[]
                                  { this.getExpression(),
                                    qAttributeName,
                                    m_ebc.getQuery() });
    }
    else
    {
      return MessageFormat.format(newAttributeQuery, new Object[]
                                  { this.getExpression(),
                                    qAttributeName, m_ebc.getSchemaName(),
                                    m_ebc.getTableName() });
    }
  }
  
	/**
	 * Puts the edited expression in the select list over the context query.
	 */
	private String formAggregateMainGroupBy()
	{		
      String query = dynamicQuery2;
		AggregateMainGroupBy context = (AggregateMainGroupBy)m_ebc;
		if (m_ebc.getQuery() != null)
		{
          query = MessageFormat.format(dynamicQuery2, new Object[]
                { this.getExpression(), context.getQuery() });
		}
	  return query;
	}

  /**
   * The edited text plays one of two roles. For a group-by context it is the GROUP BY list and the
   * HAVING comes from the context; otherwise it is the HAVING condition and the GROUP BY comes
   * from the context. Null and empty strings count as absent.
   */
  private String formAggregateQuery()
  {
    String query = aggregateQuery;
    AggregateContext context = (AggregateContext)m_ebc;

    String gbExpression = null;
    String hExpression = null;
    if (context.isGroupBy())
    {
       gbExpression = this.getExpression();
       hExpression = context.getHavingExpression();
    }
    else
    {
       gbExpression = context.getGroupByExpression();
       hExpression = this.getExpression();
    }

    boolean isGBExist = false;
    boolean isHExist = false;
    if (null != gbExpression && gbExpression.length() > 0)
    {
        isGBExist = true;
    }
    if (null != hExpression && hExpression.length() > 0)
    {
        isHExist = true;
    }
    if (m_ebc.getQuery() != null)
    {
      query = MessageFormat.format(aggregateQuery2, new Object[]
          { context.getSelectClause(), m_ebc.getQuery() });
    }
    else
    {
      query = MessageFormat.format(aggregateQuery, new Object[]
                                   { context.getSelectClause(),
                                     context.getSchemaName(),
                                     context.getTableName() });
    }
   
    // Example: select clause DEPT, COUNT(*), query Q, group by DEPT and having COUNT(*) > 5 give
    // SELECT DEPT, COUNT(*) FROM ( Q ) GROUP BY DEPT HAVING COUNT(*) > 5. A HAVING with no GROUP
    // BY is appended on its own.
    if (isGBExist)
    {
        query = query + " GROUP BY " + gbExpression;
        if(isHExist)
            query = query + " HAVING " + hExpression;
    }
    else
        if(isHExist)
            query = query + " HAVING " + hExpression;

    return query;
  }

  /**
   * The edited expression becomes the select list, over the context query when there is one,
   * otherwise over schema.table.
   */
  private String formDynamicQuery()
  {
    String query = dynamicQuery2;
    PartitionExpressionBuilderContext context =
      (PartitionExpressionBuilderContext)m_ebc;
    if (m_ebc.getQuery() != null)
    {               
      query = MessageFormat.format(dynamicQuery2, new Object[]
                                   { this.getExpression(),
                                     context.getQuery() });
    }
    else
    {
      query = MessageFormat.format(dynamicQuery1, new Object[]
            { this.getExpression(),context.getSchemaName(),
              context.getTableName() });        
    }
    return query;
  }

  /**
   * The edited expression becomes the WHERE condition. Example: condition AGE > 30 over schema S
   * and table T gives SELECT * FROM "S"."T" WHERE AGE > 30.
   */
  private String formFilter2DQuery()
  {
      if( m_ebc.getQuery() != null )
      {
          Filter2DContext context = (Filter2DContext)m_ebc;
          return MessageFormat.format(filter2DQuery2, new Object[]
                  {context.getQuery(),
           this.getExpression() });
      }
      
      Filter2DContext context = (Filter2DContext)m_ebc;
      return MessageFormat.format(filter2DQuery, new Object[]
                              { context.getSchemaName(),
                       context.getTableName(),
                       this.getExpression() });
  }

  /**
   * Error dialogs are modal on the IDE main window and use the shared error title.
   */
  private void showMessage(String msg)
  {
    MessageDialog.error(Ide.getMainWindow(), msg,
                        DialogsLrb.get("ERROR_TITLE"), null);
  }
  
  /**
   * An information dialog, but titled with the warning string.
   */
  private void showMessageInfo( String msg )
  {
     MessageDialog.information(Ide.getMainWindow(), msg,
                     DialogsLrb.get("WARNING_TITLE"), null);
  }

  /**
   * Wraps this panel for the dialog framework. OK delegates to doWork, so a DataMinerException
   * from any failed check propagates out of onOK. The help topic matches the ID set on the panel
   * in jbInit.
   */
  public Dialogable asDialog()
  {
    return new DialogableExecutableAdapter()
      {

        @Override
        public void onOK()
        {
          ExpressionBuilderMainPanel.this.doWork();
        }

        @Override
        public String getTitle()
        {
          return DialogsLrb.get("EXPBLDR_TITLE");
        }

        @Override
        public String getHelpTopic()
        {
          return "expression_builder";
        }

        @Override
        public JComponent getContent()
        {
          return ExpressionBuilderMainPanel.this;
        }
      };
  }

}
