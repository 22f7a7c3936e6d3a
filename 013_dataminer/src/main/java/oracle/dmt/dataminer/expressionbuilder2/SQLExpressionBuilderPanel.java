package oracle.dmt.dataminer.expressionbuilder2;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.BadLocationException;

import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.teditor.structure.ColumnDataRow;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.SQLQueryNode;
import oracle.dmt.dataminer.workflow.xmlschema.SQLQueryNodeType;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.MessageDialog;

/**
 * Editor of a SQL expression or query. The tabs on the left insert references to the sources,
 * PL/SQL functions, snippets and R scripts at the caret of the editor; Validate describes the
 * expression and lists its result columns. On OK (doWork) the expression is validated and kept,
 * and subclasses store it. A query with its own WITH clause is output through a view, whose name
 * the user confirms.
 */
public abstract class SQLExpressionBuilderPanel extends DialogDisplayer<AbstractNode>
{
  protected SQLContext _sqlContext;
  /** The expression as last accepted by doWork. */
  protected String _sqlExpression;
  /** The result columns of the last validation. */
  protected Vector<ColumnDataRow> _columnMetaData = new Vector<ColumnDataRow>();
  /** Whether doWork validates the expression before accepting it. */
  protected boolean _validateExpression = true;
  /** Set when the expression was edited. */
  protected boolean _expressionDirty = false;
  /** Set when the output (name, view or included columns) was changed. */
  protected boolean _outputColumnsDirty = false;
  protected JCheckBox chkIncludeAllAvailableColumns = new JCheckBox();

  private String _name;
  private boolean _generateView;
  private final JTextArea _editor = new JTextArea();
  private final JLabel _lineColLabel = new JLabel();
  private final JButton _validateButton = new JButton();
  private final JTabbedPane _tabs = new JTabbedPane();
  private final DefaultTableModel _columnsModel = new DefaultTableModel();
  private RScriptsPanel _rScriptsPanel;
  private boolean _rScriptsLoaded;

  public SQLExpressionBuilderPanel(SQLContext sqlContext)
  {
    super(sqlContext.getContext(), sqlContext.getNode());
    _sqlContext = sqlContext;
    _sqlExpression = sqlContext.getSqlExpression();
    _name = sqlContext.getName();
    _generateView = sqlContext.isGenerateView();
    initComponents();
    initRes();
    initUI();
  }

  private void initComponents()
  {
    setLayout(new BorderLayout());
    _tabs.addTab("", new SourcesPanel(this, _sqlContext));
    _tabs.addTab("", new PLSQLFunctionsPanel(this, _sqlContext));
    _tabs.addTab("", new MySnippetPanel(this, _sqlContext));
    _rScriptsPanel = new RScriptsPanel(this, _sqlContext);
    _tabs.addTab("", _rScriptsPanel);

    JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.LEFT));
    toolbar.add(_validateButton);
    toolbar.add(chkIncludeAllAvailableColumns);

    JPanel editorPanel = new JPanel(new BorderLayout());
    editorPanel.add(toolbar, BorderLayout.NORTH);
    editorPanel.add(new JScrollPane(_editor), BorderLayout.CENTER);
    editorPanel.add(_lineColLabel, BorderLayout.SOUTH);

    JTable columnsTable = new JTable(_columnsModel);
    JScrollPane columnsPane = new JScrollPane(columnsTable);
    columnsPane.setPreferredSize(new Dimension(400, 120));
    JSplitPane right = new JSplitPane(JSplitPane.VERTICAL_SPLIT, editorPanel, columnsPane);
    right.setResizeWeight(0.7);

    JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, _tabs, right);
    split.setResizeWeight(0.3);
    add(split, BorderLayout.CENTER);
    setPreferredSize(new Dimension(900, 480));
  }

  public void initRes()
  {
    _tabs.setTitleAt(0, DialogsLrb.get("SQLQUERY_SOURCE_TAB"));
    _tabs.setTitleAt(1, DialogsLrb.get("SQLQUERY_PLSQL_TAB"));
    _tabs.setTitleAt(2, DialogsLrb.get("SQLQUERY_SNIPPETS_TAB"));
    _tabs.setTitleAt(3, DialogsLrb.get("SQLQUERY_RSCRIPTS_TAB"));
    ResourceUtils.resButton(_validateButton, DialogsLrb.get("SQLQUERY_VALIDATE"));
    _validateButton.setToolTipText(DialogsLrb.get("SQLQUERY_VALIDATE_DESC"));
    ResourceUtils.resButton(chkIncludeAllAvailableColumns, DialogsLrb.get("SQLQUERY_QUERY_INCLUDE_ALL_COLUMNS"));
    _columnsModel.setColumnIdentifiers(new Object[] { DialogsLrb.get("SQLQUERY_ATTR_NAME"),
                                                      DialogsLrb.get("SQLQUERY_ATTR_DATA_TYPE") });
  }

  public void initUI()
  {
    _editor.setText(_sqlExpression == null ? "" : _sqlExpression);
    _editor.setCaretPosition(0);
    // The included columns and the view only concern a query node, not a bare expression.
    chkIncludeAllAvailableColumns.setVisible(!_sqlContext.isExpressionOnly());
    if (_sqlContext.getNode() instanceof SQLQueryNode)
    {
      chkIncludeAllAvailableColumns.setSelected(
        ((SQLQueryNodeType)_sqlContext.getNode().getData()).isIncludeAllAvailableAttributes());
    }
    _editor.getDocument().addDocumentListener(new DocumentListener()
      {
        public void insertUpdate(DocumentEvent e)
        {
          _expressionDirty = true;
        }

        public void removeUpdate(DocumentEvent e)
        {
          _expressionDirty = true;
        }

        public void changedUpdate(DocumentEvent e)
        {
        }
      });
    _editor.addCaretListener(new CaretListener()
      {
        public void caretUpdate(CaretEvent e)
        {
          showLineColumn();
        }
      });
    _validateButton.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          validateExpression(true);
        }
      });
    chkIncludeAllAvailableColumns.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          _outputColumnsDirty = true;
        }
      });
    // The R scripts are read from the database only once their tab is first shown.
    _tabs.addChangeListener(new javax.swing.event.ChangeListener()
      {
        public void stateChanged(javax.swing.event.ChangeEvent e)
        {
          if (_tabs.getSelectedComponent() == _rScriptsPanel && !_rScriptsLoaded)
          {
            _rScriptsLoaded = true;
            _rScriptsPanel.load();
          }
        }
      });
    showLineColumn();
  }

  private void showLineColumn()
  {
    try
    {
      int pos = _editor.getCaretPosition();
      int line = _editor.getLineOfOffset(pos);
      int col = pos - _editor.getLineStartOffset(line);
      _lineColLabel.setText(DialogsLrb.format("SQLQUERY_QUERY_LINE_COL", line + 1, col + 1));
    }
    catch (BadLocationException e)
    {
      _lineColLabel.setText("");
    }
  }

  /**
   * Inserts the text at the caret, replacing the selection if there is one.
   */
  public void insertSQLExpression(String text)
  {
    if (text == null)
      return;
    _editor.replaceSelection(text);
    _editor.requestFocusInWindow();
  }

  /**
   * The query that gives the expression its input; by default the expression itself.
   */
  protected String getStackSQLExpression(SQLContext sqlContext, String expression)
  {
    return expression;
  }

  /**
   * Describes the expression and puts its result columns into resultColumnInfo. A SQL query node
   * validates its own query; any other expression is described as its stacked query. Throws when
   * the expression is not valid.
   */
  protected void validateSQLExpression(String expression, Vector<ColumnDataRow> resultColumnInfo)
    throws Exception
  {
    resultColumnInfo.clear();
    if (_sqlContext.getNode() instanceof SQLQueryNode)
    {
      ((SQLQueryNode)_sqlContext.getNode()).validateSQLExpression(expression, resultColumnInfo);
      return;
    }
    String sql = getStackSQLExpression(_sqlContext, expression);
    Connection conn = ConnectionFolder.getConnectionFolder(getContext()).getConnection();
    PreparedStatement stmt = conn.prepareStatement("SELECT * FROM ( " + sql + " ) WHERE 1 = 0");
    try
    {
      ResultSetMetaData md = stmt.getMetaData();
      if (md == null)
      {
        md = stmt.executeQuery().getMetaData();
      }
      for (int i = 1; i <= md.getColumnCount(); i++)
      {
        resultColumnInfo.add(new ColumnDataRow(md.getColumnName(i), md.getColumnTypeName(i),
                                               md.getColumnDisplaySize(i), md.getPrecision(i),
                                               md.getScale(i), i));
      }
    }
    finally
    {
      stmt.close();
    }
  }

  /**
   * Validates the editor's expression into _columnMetaData and shows the columns. Failures are
   * shown to the user; false is returned for them.
   */
  private boolean validateExpression(boolean showSuccess)
  {
    Vector<ColumnDataRow> columns = new Vector<ColumnDataRow>();
    try
    {
      validateSQLExpression(_editor.getText(), columns);
    }
    catch (WithClauseNoInputException e)
    {
      MessageDialog.error(this, DialogsLrb.get("SQLQUERY_VALIDATE_USE_OF_WITH_CLAUSE_NO_INPUT"),
                          DialogsLrb.get("ERROR_TITLE"), null);
      return false;
    }
    catch (WithClauseViewOutputException e)
    {
      // The query is valid, but its WITH clause needs a view; doWork asks for one.
      setColumns(columns);
      return true;
    }
    catch (Exception e)
    {
      String msg = e instanceof SQLException ? e.getLocalizedMessage() : String.valueOf(e.getMessage());
      MessageDialog.error(this, msg, DialogsLrb.get("ERROR_TITLE"), null);
      return false;
    }
    setColumns(columns);
    if (showSuccess)
    {
      MessageDialog.information(this, DialogsLrb.get("SQLQUERY_VALIDATE_DESC"), DialogsLrb.get("SQLQUERY_VALIDATE"), null);
    }
    return true;
  }

  private void setColumns(Vector<ColumnDataRow> columns)
  {
    _columnMetaData = columns;
    _columnsModel.setRowCount(0);
    for (ColumnDataRow row : columns)
    {
      _columnsModel.addRow(new Object[] { row.getName(), row.getDataType() });
    }
  }

  /**
   * Accepts the expression on OK. It is validated first (a failed validation may still be accepted
   * when the user confirms), and a query with its own WITH clause gets the name of the view that
   * outputs it.
   */
  protected boolean doWork()
  {
    String expression = _editor.getText();
    if (_validateExpression && isExpressionDirty())
    {
      if (!validateExpression(false) &&
          !MessageDialog.confirm(this, DialogsLrb.get("SQLQUERY_VALIDATE_FAILED_CONFIRM"),
                                 DialogsLrb.get("WARNING_TITLE"), null))
      {
        return false;
      }
    }
    if (!_sqlContext.isExpressionOnly() && HasWithClause(expression))
    {
      CreateViewPanel viewPanel =
        new CreateViewPanel(getContext(), _name != null ? _name : (_data != null ? _data.getData().getName() : ""));
      if (!viewPanel.showAsDialog(this))
      {
        return false;
      }
      if (!viewPanel.getViewName().equals(_name) || !_generateView)
      {
        _outputColumnsDirty = true;
      }
      _name = viewPanel.getViewName();
      _generateView = true;
    }
    _sqlExpression = expression;
    _sqlContext.setSqlExpression(expression);
    _sqlContext.setName(_name);
    _sqlContext.setGenerateView(_generateView);
    _sqlContext.setHasWithClause(HasWithClause(expression));
    return true;
  }

  private static boolean HasWithClause(String expression)
  {
    return expression != null && expression.trim().toUpperCase().startsWith("WITH");
  }

  /**
   * Whether the accepted expression starts with its own WITH clause.
   */
  public boolean HasWithClause()
  {
    return HasWithClause(_sqlExpression);
  }

  public boolean isGenerateView()
  {
    return _generateView;
  }

  /**
   * The name of the output: the view of a query with a WITH clause, or the expression's attribute.
   */
  public String getName()
  {
    return _name;
  }

  public String getSqlExpression()
  {
    return _sqlExpression;
  }

  public Vector<ColumnDataRow> getResultColumnInfo()
  {
    return _columnMetaData;
  }

  public boolean isExpressionDirty()
  {
    return _expressionDirty;
  }

  public boolean isOutputColumnsDirty()
  {
    return _outputColumnsDirty;
  }
}
