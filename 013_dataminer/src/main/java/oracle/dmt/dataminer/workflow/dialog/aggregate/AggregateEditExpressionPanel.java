/*
 * Edits the SQL expression of one group-by element in a text area, lets the user rework it in the
 * expression builder and, outside wizard mode, checks it against the database before storing it.
 * The constructor picks one of two modes: the whole aggregation node data, or a single aggregation
 * element plus the root group-by element. isValidExpression builds its check SQL from whichever of
 * these is present. doWork normalizes the text and writes it back into the current group-by
 * element, clearing that element's attributes. executeSQL is a static helper that wraps a
 * statement in a PL/SQL block so the database parses it through DBMS_SQL.
 */
package oracle.dmt.dataminer.workflow.dialog.aggregate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import oracle.dmt.dataminer.DataminerGUIPanel;
import oracle.dmt.dataminer.controls.dialog.DialogHelper;
import oracle.dmt.dataminer.core.dal.sql.ConnectionProperties;
import oracle.dmt.dataminer.expressionbuilder.AggregateMainGroupBy;
import oracle.dmt.dataminer.expressionbuilder.ExpressionBuilderMainPanel;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.AttributeTypeHelper;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.workflow.dialog.data.DataConsumerPanel;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.DataProvider;
import oracle.dmt.dataminer.workflow.xmlschema.AggregationElementType;
import oracle.dmt.dataminer.workflow.xmlschema.AggregationElements;
import oracle.dmt.dataminer.workflow.xmlschema.AggregationNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.GroupingElementType;
import oracle.ide.Context;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.ComponentWithTitlebar;
import oracle.javatools.ui.ControlBar;
import oracle.jdbc.OracleCallableStatement;

/**
 * Aggregate Panel to add an expression on the Group by. This class uses through the
 * Add Group by or Main Group by
 */
public class AggregateEditExpressionPanel extends JPanel implements DataminerGUIPanel, DataConsumerPanel, AggregateValidation {

    private Context _context;

    /**
     * Root group-by element, set only by the element-mode constructors; together with
     * _currentAggregationElement it selects the second branch of isValidExpression.
     */
    private GroupingElementType _mainGroupByElement;

    /**
     * Group-by element being edited; its expression fills the text area at start and doWork
     * overwrites it.
     */
    private GroupingElementType _currentGroupByElement;

    /**
     * Whole aggregation node data, set only by the first constructor; when non-null it takes
     * priority in both isValidExpression and updatePanelStatus.
     */
    private AggregationNodeType _cachedAggregationNodeData;

    /**
     * Aggregation element, set only by the element-mode constructors.
     */
    private AggregationElementType _currentAggregationElement;

    private DataProvider _parentNode;

    /**
     * In wizard mode the Validate button is hidden, doWork stores the text without a database
     * check, and an empty expression is accepted.
     */
    private Boolean _wizard = Boolean.FALSE;

    /**
     * Creates new AggregateEditExpressionPanel
     * This constructor accepts the AggregationNodeType - This makes this panel a part of
     * Aggregation node properties dialog
     * @param context
     * @param node
     * @param cachedAggregationNodeData
     * @param cachedGroupByElement
     */
    public AggregateEditExpressionPanel(Context context, DataProvider node, AggregationNodeType cachedAggregationNodeData, GroupingElementType cachedGroupByElement) {

        this._context = context;
        this._parentNode = node;
        this._currentGroupByElement = cachedGroupByElement;

        //cache the data that needs maintain referential integrity for agg-node data
        this._cachedAggregationNodeData = cachedAggregationNodeData;

        // The layout must be built first, because initRes and initUI configure the button and
        // titled component that initComponents creates.
        initComponents();
        initRes();
        initUI();
    }

    /**
     * @param context
     * @param node
     * @param cachedAggregationElement
     * @param rootGroupByElement
     * @param currentGroupByElement
     */
    public AggregateEditExpressionPanel(Context context, DataProvider node, AggregationElementType cachedAggregationElement, GroupingElementType rootGroupByElement, GroupingElementType currentGroupByElement) {

        // Element mode without wizard, so the Validate button is shown and doWork checks the
        // expression against the database.
        this(context, node, cachedAggregationElement, rootGroupByElement, currentGroupByElement, false);
    }

    public AggregateEditExpressionPanel(Context context, DataProvider node, AggregationElementType cachedAggregationElement, GroupingElementType rootGroupByElement, GroupingElementType currentGroupByElement, Boolean isWizard) {

        this._context = context;
        this._parentNode = node;
        this._currentGroupByElement = currentGroupByElement;

        //cache the data that needs maintain referential integrity for agg-element data
        this._currentAggregationElement = cachedAggregationElement;

        //cache the root group-by element here - this will be used for validating the cached agg-element
        this._mainGroupByElement = rootGroupByElement;

        // Later methods call equals on this value, so isWizard must be non-null.
        this._wizard = isWizard;


        initComponents();
        initRes();
        initUI();


    }


    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        // Places the Validate button at the bottom left and the titled expression area above it,
        // stretching across the width; the numbers are preferred gaps and sizes in pixels.
        jBtnValidate = new javax.swing.JButton();
        jAvailAttrComponentWithTitlebar = new ComponentWithTitlebar<JComponent>();

        // Default text; outside wizard mode initRes replaces it with the localized label.
        jBtnValidate.setText("Validate");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(jBtnValidate).addContainerGap(509, Short.MAX_VALUE)).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(jAvailAttrComponentWithTitlebar, GroupLayout.DEFAULT_SIZE, 570, Short.MAX_VALUE).addContainerGap())));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addContainerGap(266, Short.MAX_VALUE).addComponent(jBtnValidate).addContainerGap()).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(jAvailAttrComponentWithTitlebar, GroupLayout.PREFERRED_SIZE, 242, GroupLayout.PREFERRED_SIZE).addGap(47, 47, 47))));

    }
    private javax.swing.JButton jBtnValidate;
    private ComponentWithTitlebar<JComponent> jAvailAttrComponentWithTitlebar;
    private JTextArea jTextExpression = new JTextArea();
    private JButton _editBtn;

    /*
     * Initalize resources
     */
    public void initRes() {

        // Outside wizard mode the button gets its localized text through resButton; in wizard mode
        // it is hidden, matching doWork, which skips validation there.
        if (_wizard.equals(Boolean.FALSE)) {
            ResourceUtils.resButton(this.jBtnValidate, AggregateDialogsLrb.get("ADD_AGGREGATION_ADD_GROUP_BY_DLG_TYPE_EXPRESSION_VALIDATE"));
        } else {
            jBtnValidate.setVisible(false);
        }
    }

    /*
     * Initialize User Interface
     */
    public void initUI() {

        // The text area sits in a scroll pane inside the titled component, and the edit button
        // goes on that component's control bar.
        JScrollPane jscrollPane = new JScrollPane(jTextExpression);
        this.jAvailAttrComponentWithTitlebar.setComponent(jscrollPane);
        this.jAvailAttrComponentWithTitlebar.setLabel(new JLabel(AggregateDialogsLrb.get("ADD_AGGREGATION_ADD_GROUP_BY_DLG_TYPE_EXPRESSION")));

        _editBtn = new JButton(OracleIcons.getIcon("edit.png"));
        ControlBar controlBar = new ControlBar();

        controlBar.add(_editBtn);
        _editBtn.setToolTipText(AggregateDialogsLrb.get("ADD_AGGREGATION_EXPRESSION_BUILDER"));
        _editBtn.setEnabled(true);

        this.jAvailAttrComponentWithTitlebar.setControlBar(controlBar);


        _editBtn.addActionListener(new ActionListener() {

            // Opens the expression builder, seeded with the current text and the parent's input
            // SQL; the text area is replaced only when the dialog is confirmed, and a null result
            // clears it.
            public void actionPerformed(ActionEvent ae) {
                // Get the Expression from the textarea and show up in the Expression Builder main Panel
                String expression = jTextExpression.getText();

                // Create the main groupby expresssion and pass the expression in the text area to edit
                AggregateMainGroupBy aggregateMainGroupBy = new AggregateMainGroupBy(_parentNode.getInputSQL(), (AbstractNode) _parentNode, expression);
                ExpressionBuilderMainPanel expressionBuilderPanel = new ExpressionBuilderMainPanel(_context, aggregateMainGroupBy);

                DialogHelper helper = new DialogHelper(expressionBuilderPanel);
                boolean ok = helper.showAsDialog(AggregateEditExpressionPanel.this);

                if (ok) {
                    // Update the expression in the textarea with the new changes
                    expression = expressionBuilderPanel.getExpression();
                    jTextExpression.setText((expression != null) ? expression : "");
                }
            }
        });

        // Reads the element without a null check, so _currentGroupByElement must be non-null at
        // construction; a null expression shows as empty text.
        String expression = _currentGroupByElement.getExpression();
        this.jTextExpression.setText((expression != null) ? expression : "");
        // The validation listener is added only outside wizard mode, matching the button hidden by
        // initRes.
        if (_wizard.equals(Boolean.FALSE)) {
            this.jBtnValidate.addActionListener(new ActionListener() {

                /**
                 *
                 * @param aEvent
                 */
                public void actionPerformed(ActionEvent aEvent) {

                    // Runs the check through AggregateValidationProgress with the flag true,
                    // whereas doWork passes false.
                    AggregateValidationProgress.startLongRunningOperation(AggregateEditExpressionPanel.this, true);
                }
            });
        }
    }

    /**
     * Returns the stored expression, or null when there is no current element; it also makes the
     * text area editable again, undoing the lock that updatePanelStatus applies when no
     * aggregation elements exist.
     */
    private String getExpression() {

        String expression = null;
        jTextExpression.setEditable(true);
        if (null != _currentGroupByElement) {

            expression = _currentGroupByElement.getExpression();
        }

        return expression;
    }

    public void updatePanelStatus() {

        String expression = null;
        boolean isValidateBtnEnable = true;
        // In node mode with no aggregation elements, a message replaces the expression and both
        // editing and validation are disabled; every other case reloads the stored expression,
        // discarding any unsaved text.
        if (null != _cachedAggregationNodeData) {

            AggregationElements aggregationElements = _cachedAggregationNodeData.getAggregationElements();
            if (null == aggregationElements || null == aggregationElements.getAggregationElement()) {

                expression = AggregateDialogsLrb.get("ADD_AGGREGATION_ADD_GROUP_BY_DLG_TYPE_EXPRESSION_NO_AGGREGATION_ELEMENTS");
                jTextExpression.setEditable(false);
                isValidateBtnEnable = false;
            } else {

                expression = getExpression();
            }
        } else {
            expression = getExpression();
        }


        jBtnValidate.setEnabled(isValidateBtnEnable);
        jTextExpression.setText((expression != null) ? expression : "");

    }

    /*
     * Returns the expression text in the textArea
     */
    public String getExpressionString() {

        // Trimmed, so text made only of whitespace reads as empty.
        return jTextExpression.getText().trim();
    }

    /**
     * Set the cached data back to the dataobject and validate the data if needed
     * @return
     */
    public boolean doWork() {

        // get the expression
        String expression = jTextExpression.getText().trim();

        // Blank text leaves the element unchanged; wizard mode accepts it, while otherwise an
        // error dialog is shown and false is returned.
        if (expression == null || expression.isEmpty()) {
            if (_wizard.equals(Boolean.TRUE)) {
                return true;
            } else {
                // Prompt a Dialog for user to enter a Valid SQL expression
                MessageDialog.error(this, AggregateDialogsLrb.get("SQL_EXPRESSION_IS_EMPTY"), AggregateDialogsLrb.get("SQL_EXPRESSION_IS_EMPTY_TITLE"), null);
                return false;
            }
        }

        Boolean isValid = true;
        if (_wizard.equals(Boolean.TRUE)) {
            // Stored form: unquoted text is uppercased and its line separators are removed, e.g. "
            // sum(sales)\n" trims to "sum(sales)" and is stored as "SUM(SALES)", while a
            // double-quoted name keeps its case.
            String xmlGroupByExpression = (!StringUtils.isDoubleQuotedString(expression)) ? expression.toUpperCase() : expression;
            xmlGroupByExpression = StringUtils.removeLineSeparator(xmlGroupByExpression);
            _currentGroupByElement.setExpression(xmlGroupByExpression);
            _currentGroupByElement.setAttributes(null);

        } else {

            // Outside wizard mode the element changes only when the database check succeeds; on
            // failure it keeps its old expression and false is returned.
            isValid = AggregateValidationProgress.startLongRunningOperation(this, false);
            if (isValid.equals(Boolean.TRUE)) {
                String xmlGroupByExpression = (!StringUtils.isDoubleQuotedString(expression)) ? expression.toUpperCase() : expression;
                xmlGroupByExpression = StringUtils.removeLineSeparator(xmlGroupByExpression);
                _currentGroupByElement.setExpression(xmlGroupByExpression);

                //reset the attributes, this will be regenerated by the caller based on the logic
                _currentGroupByElement.setAttributes(null);
            }

        }
        return isValid;
    }

    /**
     * Checks if the entered SQL is Valid by executing the generated SQL on the database
     *
     * @return boolean
     */
    public boolean isValidExpression(boolean autogenerateAttributes) throws Exception {

        // Builds a validation query and executes it. Node mode passes a temporary group-by
        // element, all aggregation elements and the input SQL; element mode combines the root
        // group-by, the aggregation element and the expression. With neither mode's data set, or
        // with blank text, the result is false; exceptions from generation or execution propagate
        // to the caller.
        boolean isValid = false;

        // get the expression
        String expression = jTextExpression.getText().trim();

        if (expression == null || expression.isEmpty()) {
            return isValid;
        }

        // Uses the same case rule as doWork, so the checked text matches what would be stored;
        // line separators are removed only in the node-mode branch.
        String xmlGroupByExpression = (!StringUtils.isDoubleQuotedString(expression)) ? expression.toUpperCase() : expression;
        String sqlExpression = null;

        if (null != _cachedAggregationNodeData) {

            // A fresh element lets the check run without modifying _currentGroupByElement before
            // doWork decides to store.
            GroupingElementType groupByElement = new GroupingElementType();
            groupByElement.setExpression(StringUtils.removeLineSeparator(xmlGroupByExpression));

            sqlExpression = AttributeTypeHelper.generateSQLExpression(_context, _cachedAggregationNodeData.getAggregationElements(), groupByElement, _parentNode.getInputSQL(), true);

        } else if (null != _currentAggregationElement && null != _mainGroupByElement) {

            sqlExpression = AttributeTypeHelper.getValidationSQLForGroupByExpression(_context, _mainGroupByElement, _currentAggregationElement, xmlGroupByExpression, "", _parentNode.getInputSQL());
        }

        if (null != sqlExpression) {
            isValid = AttributeTypeHelper.executeSQLAggregate(_context, sqlExpression);
        }

        return isValid;
    }

    /**
     * PL/SQL template in which the [SQL_EXPRESSION] marker is replaced by assignments that fill
     * lstmt one line per entry and raise ub. DBMS_SQL.PARSE then parses entries lb to ub as one
     * statement. The cursor is closed on success and on any error, and the error is re-raised to
     * the JDBC caller.
     */
    private static String DBMS_SQL_PARSE_2 = "DECLARE " + "  curid          INTEGER;\n" + "  ret_value      INTEGER;\n" + "  TYPE\n" + "    LSTMT_REC_TYPE      IS RECORD (\n" + "      lstmt                 dbms_sql.VARCHAR2A,\n" + "      lb                    BINARY_INTEGER DEFAULT 1,\n" + "      ub                    BINARY_INTEGER DEFAULT 0);\n" + "  v_tmp_lstmt     LSTMT_REC_TYPE;\n" + "BEGIN\n" + "  curid := DBMS_SQL.OPEN_CURSOR;\n" + "  v_tmp_lstmt.ub := 0;\n" + " [SQL_EXPRESSION]  \n" + "DBMS_SQL.PARSE(curid, v_tmp_lstmt.lstmt, v_tmp_lstmt.lb, v_tmp_lstmt.ub, FALSE, DBMS_SQL.NATIVE);\n" + "  DBMS_SQL.CLOSE_CURSOR(curid);\n" + "  EXCEPTION WHEN OTHERS THEN\n" + "    DBMS_SQL.CLOSE_CURSOR(curid);\n" + "    RAISE;  \n" + "END;\n";

    /**
     * Parses the given SQL on the database, line by line, through DBMS_SQL
     * @param sqlExpression
     * @return
     */
    public static boolean executeSQL(Context context, String sqlExpression) throws SQLException {

        boolean ret_value = false;

        SQLHelper deploy = new SQLHelper();

        try {


            // Quotes are escaped first because each line becomes a PL/SQL string literal. For
            // "SELECT A\nFROM T" the loop emits two entries, 'SELECT A ' and 'FROM T ', leaving ub
            // at 2; the trailing space keeps words on adjacent lines from joining, since PARSE is
            // told with FALSE not to insert line feeds.
            String[] str_ary = StringUtils.escapeSingleQuotesForSQL(sqlExpression).split("\n");
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < str_ary.length; i++) {
                sb.append("\nv_tmp_lstmt.ub := v_tmp_lstmt.ub + 1;");
                sb.append("\nv_tmp_lstmt.lstmt(v_tmp_lstmt.ub) := ");
                sb.append("'");
                sb.append(str_ary[i]);
                sb.append(" ';");
            }
            sb.append("\n");

            String final_sql = StringUtils.getReplacedString(DBMS_SQL_PARSE_2, "[SQL_EXPRESSION]", sb.toString());

            // The connection is opened with the ALTER_SESSION_FIXES properties; the finally block
            // hands it and the statement to deploy.close even when execute throws.
            deploy.conn = ConnectionFolder.getConnection(context, ConnectionProperties.ALTER_SESSION_FIXES);
            deploy.cstmt = (OracleCallableStatement) deploy.conn.prepareCall(final_sql);

            deploy.cstmt.execute();

            // Reached only if execute raises nothing, so a parse error reaches the caller as
            // SQLException rather than as false.
            ret_value = true;

        } finally {
            deploy.close();
        }

        return ret_value;
    }
}
