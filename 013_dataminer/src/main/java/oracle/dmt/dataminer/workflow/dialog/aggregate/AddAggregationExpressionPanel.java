/*
 * Swing panel for defining one custom aggregation column of an AggregationNode: an output name, a
 * free SQL expression and an optional sub group by. The four-argument constructor indexes the
 * parent data node's attributes by name, starts a new AggregationElementType, and builds the UI
 * through initComponents, initRes and initUI. The sub group by Edit button and the expression
 * builder button read the text fields and write into the panel's state. Validate and doWork check
 * the output name and hand off to AggregateValidationProgress. isValidExpression and the sub group
 * by dialog both work on a temporary element from constructTempAggregationElementType, so
 * thisAggregationElement only gets its output, data type, sub group by and source through doWork,
 * isValidExpression and the Edit dialog's OK.
 */
package oracle.dmt.dataminer.workflow.dialog.aggregate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import oracle.dmt.dataminer.controls.dialog.DialogHelper;
import oracle.dmt.dataminer.expressionbuilder.AggregateMainGroupBy;
import oracle.dmt.dataminer.expressionbuilder.DialogsLrb;
import oracle.dmt.dataminer.expressionbuilder.ExpressionBuilderMainPanel;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.AttributeTypeHelper;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.workflow.dialog.data.DataConsumerAttributesBase;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.AggregationNode;
import oracle.dmt.dataminer.workflow.model.DataProvider;
import oracle.dmt.dataminer.workflow.xmlschema.AggregationElementType;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.Attributes;
import oracle.dmt.dataminer.workflow.xmlschema.GroupingElementType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.ComponentWithTitlebar;
import oracle.javatools.ui.ControlBar;

/**
 * Builds its UI on DataConsumerAttributesBase for the node and supplies isValidExpression for
 * AggregateValidation; the entry points that validate are doWork and the Validate button.
 */
public class AddAggregationExpressionPanel extends DataConsumerAttributesBase<AggregationNode>  implements AggregateValidation  {

    /**
     * Longest output name accepted when SQLHelper.isExpandedObjNameEnabled returns false; a
     * 31-character name is rejected with OUTPUT_NAME_TOO_LONG.
     */
    private static final int MAXIMUM = 30;
    /**
     * Longest output name accepted when expanded object names are enabled; the check runs on the
     * trimmed text with quotes included, so a double-quoted name counts its two quote marks.
     */
    private static final int MAXIMUM_EX = 128;
    
    /**
     * The element being built; created empty by the four-argument constructor, filled in by the
     * Edit dialog, doWork and isValidExpression, and returned by getNewAggregationElement.
     */
    protected AggregationElementType thisAggregationElement;
    
    /**
     * Main group by of the node, passed unchanged to the sub group by dialog and to the validation
     * SQL builder.
     */
    protected GroupingElementType mainGroupBy;
    
    /**
     * Other aggregation columns; read only by the duplicate output name check in doWork.
     */
    protected List<AggregationElementType> allAggregationColumns;
    
    /**
     * Parent's available attributes keyed by name; when two share a name the later one wins.
     * Passed to the uniqueness check together with the other aggregation columns.
     */
    protected Map<String, AttributeType> dataProviderAttributes = new HashMap<String, AttributeType>();    
    
    protected JButton jBtnEdit;
    protected JButton jBtnValidate;
    protected ComponentWithTitlebar<JComponent> jExpressionComponent;
    protected JLabel jLblOutput;
    protected JLabel jLblSubGroupBy;
    protected JTextField jTxtOutput;
    protected JTextField jtxtSubGroupBy;
    
    
  



    /**
     * Only runs the base constructor: no attributes are indexed, thisAggregationElement stays null
     * and no components are built here.
     */
    public AddAggregationExpressionPanel(Context ctx, AggregationNode aggregationNode) {
        super(ctx, aggregationNode);
    }

    public AddAggregationExpressionPanel(Context ctx, AggregationNode aggregationNode, GroupingElementType mainGroupBy, List<AggregationElementType> allAggregationColumns) {
        super(ctx, aggregationNode);
        // step 1: get all available attributes
        AbstractNode parent = aggregationNode.findParentNode();
        // The assert only fires with assertions enabled; without them a parent of another type
        // fails at the cast on the next line with ClassCastException.
        assert (parent instanceof AbstractDataNode);
        List<AttributeType> attrs = getAvailableAttributes((AbstractDataNode) parent);


        // The caller's list reference is kept, so the duplicate check later sees whatever that
        // list holds at the time doWork runs.
        this.allAggregationColumns = allAggregationColumns;

        this.mainGroupBy = mainGroupBy;

        // A null attribute list just leaves the map empty.
        if (attrs != null)
            for (AttributeType attribute : attrs)
                dataProviderAttributes.put(attribute.getName(), attribute);

        // create a new instance of AggregationElementType
        thisAggregationElement = new AggregationElementType();
        // Source starts as an empty grouping element; doWork replaces it with the real expression
        // only when validation succeeds.
        GroupingElementType sourceGroupingElementType = new GroupingElementType();
        thisAggregationElement.setSource(sourceGroupingElementType);
        GroupingElementType subGroupByGroupingElementType = new GroupingElementType();

        // The sub group by starts with an empty Attributes object, so its attribute list is set
        // before the Edit dialog is ever used.
        Attributes attributes_subgroupby = new Attributes();
        subGroupByGroupingElementType.setAttributes(attributes_subgroupby);

        thisAggregationElement.setSubGroupBy(subGroupByGroupingElementType);
        // Runs last, after the element and the attribute map exist, since the listeners it
        // installs read them.
        initUIComponents();
    }

  
    /*
     * Init UI components and layout
     */
    protected void initUIComponents() {
        // Order matters: initComponents creates the widgets that initRes labels and initUI wires,
        // so running either later call first would dereference null fields.
        initComponents();
        initRes();
        initUI();
    }

    
    /*
     * === auto-generated === User modification of the layout of components, the
     * content of this method is always regenerated by the Swing GUI Builder (to
     * maintain the layout you select).
     */
    private void initComponents() {

        // The plain texts set below are placeholders; initRes replaces those of both labels and
        // both buttons with resource strings.
        jLblOutput = new JLabel();

        jExpressionComponent = new ComponentWithTitlebar<JComponent>();
        jLblSubGroupBy = new JLabel();
        jtxtSubGroupBy = new JTextField();
        jBtnEdit = new JButton();      
        jBtnValidate = new JButton();
        jTxtOutput = new JTextField();


        jLblOutput.setText("Output:");
        
        jLblSubGroupBy.setText("Sub Group By");

        jBtnEdit.setText("Edit");


        jBtnValidate.setText("Validate");

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Horizontally there are three rows of groups: the sub group by label above the Output
        // label and field, the expression pane stretched between container gaps, and the sub group
        // by field with Edit beside it above Validate.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLblSubGroupBy, GroupLayout.PREFERRED_SIZE, 153, GroupLayout.PREFERRED_SIZE)
                .addGroup(layout.createSequentialGroup()
                    .addComponent(jLblOutput, GroupLayout.PREFERRED_SIZE, 63, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addComponent(jTxtOutput, GroupLayout.DEFAULT_SIZE, 263, Short.MAX_VALUE)))
            .addGap(22, 22, 22))

            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jExpressionComponent, GroupLayout.DEFAULT_SIZE, 341, Short.MAX_VALUE)
                .addContainerGap()  
           )
           
            
        .addGroup(layout.createSequentialGroup()
            .addGap(10, 10, 10)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addComponent(jtxtSubGroupBy, GroupLayout.PREFERRED_SIZE, 216, GroupLayout.PREFERRED_SIZE)
                    .addGap(26, 26, 26)
                    .addComponent(jBtnEdit))
                
                .addComponent(jBtnValidate))
             .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
           
        );

        // Vertically, top to bottom: the Output row aligned on baseline, the expression pane that
        // absorbs extra height, the sub group by label, its field with Edit, then Validate.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLblOutput)
                .addComponent(jTxtOutput, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jExpressionComponent, GroupLayout.DEFAULT_SIZE, 127, Short.MAX_VALUE)
            .addGap(18, 18, 18)
            .addComponent(jLblSubGroupBy, GroupLayout.PREFERRED_SIZE, 14, GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jtxtSubGroupBy, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jBtnEdit))
            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jBtnValidate)
            .addContainerGap())
          
        
        );
        
    }

    /**
     * Text area holding the SQL expression; created with the field so initControlBar can wrap it
     * in a scroll pane.
     */
    protected JTextArea jtxtSqlExpression = new JTextArea();
    /**
     * Expression builder button; null until installItemFilterActions runs from initControlBar.
     */
    protected JButton _editBtn;
    

    @Override
    public void initRes() {
        // Each resLabel call pairs a label with the text field it describes and applies the
        // resource text.
        ResourceUtils.resLabel(jLblOutput, jTxtOutput,
                               AggregateDialogsLrb.get("ADD_AGGREGATION_DLG_OUTPUT"));
        ResourceUtils.resLabel(jLblSubGroupBy, jtxtSubGroupBy,
                               AggregateDialogsLrb.get("ADD_AGGREGATION_DLG_SUB_GROUP_BY"));
        ResourceUtils.resButton(jBtnEdit,
                                AggregateDialogsLrb.get("ADD_AGGREGATION_DLG_EDIT_SUB_GROUP_BY"));
        ResourceUtils.resButton(jBtnValidate,
                                AggregateDialogsLrb.get("ADD_AGGREGATION_ADD_GROUP_BY_DLG_TYPE_EXPRESSION_VALIDATE"));

        // In Swing, horizontal text position LEFT puts the label text before any icon.
        jLblSubGroupBy.setHorizontalTextPosition(SwingConstants.LEFT);

    }

    /**
     * Wraps the expression area in a scroll pane inside the titled component and adds a control
     * bar carrying the expression builder button.
     */
    protected void initControlBar() {
 
        // Viewport container for the editor component 
        JScrollPane viewport = new JScrollPane(jtxtSqlExpression);
        
        // Titlebar container for viewport 
        jExpressionComponent.setComponent(viewport);
        // The expression pane's title comes from the aggregate resource bundle.
        jExpressionComponent.setLabel(new JLabel(AggregateDialogsLrb.get("ADD_AGGREGATION_ADD_GROUP_BY_DLG_TYPE_EXPRESSION")));
        
        // Toolbar container for titlebar
        ControlBar controlBar = new ControlBar();        
        // Install editor action buttons
        
        installItemFilterActions(controlBar);
 
        // installItemFilterActions has to run first because it creates _editBtn; otherwise a null
        // button would be added.
        controlBar.add(this._editBtn);

        jExpressionComponent.setControlBar(controlBar);
        
        
    }

    @Override
    public void initUI() {

        // Keeps the sub group by Edit button in step with the text: enabled while the trimmed
        // expression is non-blank, so clearing the area or typing only spaces disables it.
        jtxtSqlExpression.addKeyListener(new KeyAdapter() {
                @Override
                public void keyReleased(KeyEvent e) {
                    String sourceText =
                        jtxtSqlExpression.getText().trim();
                    String expression =
                        (StringUtils.isDoubleQuotedString(sourceText) || StringUtils.isSingleQuotedString(sourceText) ||
                         StringUtils.containsDoubleQuote(sourceText)) ? sourceText :
                        sourceText.toUpperCase();
                    jBtnEdit.setEnabled(expression != null &&
                                        !expression.trim().isEmpty());
                }
            });
        
        /*
         * Controlbar for editor panel
         */
        initControlBar();
        
        
        // Read-only: the sub group by text changes only through the Edit dialog result.
        jtxtSubGroupBy.setEditable(false);
        // Disabled until the expression area has text, either typed or filled by the expression
        // builder.
        jBtnEdit.setEnabled(false);
        // Edit opens the sub group by dialog; it needs a usable output name first because the
        // dialog receives a temporary element carrying that name.
        jBtnEdit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                AggregationNode aggregationNode =
                    getData();
                AbstractNode dataprovider =
                    aggregationNode.findParentNode();
                assert (dataprovider instanceof AbstractDataNode);

                String output = jTxtOutput.getText().trim();
                // Same empty and length rules as Validate and doWork, without the first-letter
                // check; since the output is set before the temporary element is built, that check
                // in constructTempAggregationElementType is not reached here.
                if (output == null || output.length() == 0) {
                    MessageDialog.error(AddAggregationExpressionPanel.this,
                                        AggregateDialogsLrb.get("OUTPUT_NAME_IS_EMPTY"),
                                        AggregateDialogsLrb.get("OUTPUT_NAME_IS_EMPTY_TITLE"),
                                        null);
                    return;
                } else {
                    // The limit depends on the context: 128 characters with expanded object names,
                    // 30 without; a 40-character name passes only in the expanded mode.
                    if (SQLHelper.isExpandedObjNameEnabled(_context)) {
                        if(output.length() > MAXIMUM_EX) {
                            MessageDialog.error(AddAggregationExpressionPanel.this,
                                AggregateDialogsLrb.get("OUTPUT_NAME_TOO_LONG_EX"),
                                AggregateDialogsLrb.get("OUTPUT_NAME_IS_EMPTY_TITLE"),
                                null); 
                            return;
                        }
                    } else {
                        if (output.length() > MAXIMUM) {
                            MessageDialog.error(AddAggregationExpressionPanel.this,
                                AggregateDialogsLrb.get("OUTPUT_NAME_TOO_LONG"),
                                AggregateDialogsLrb.get("OUTPUT_NAME_IS_EMPTY_TITLE"),
                                null); 
                            return;
                        }
                    }
                }

                // set Aggregation Element name
                AttributeType outputAttr = new AttributeType();
                // The output name is stored as typed, without upper-casing, so the sub group by
                // dialog sees it through constructTempAggregationElementType. The previous
                // output is put back once the temporary element is built.
                outputAttr.setName(output);
                AttributeType previousOutput = thisAggregationElement.getOutput();
                thisAggregationElement.setOutput(outputAttr);

                // The dialog works on a temporary element built from the current text, so nothing
                // it does reaches thisAggregationElement unless OK is pressed.
                AggregateEditMainDialog groupbyDialog =
                    new AggregateEditMainDialog(_context, aggregationNode,
                                                (AbstractDataNode)dataprovider,
                                                constructTempAggregationElementType(),
                                                mainGroupBy);
                thisAggregationElement.setOutput(previousOutput);
                DialogHelper dialogHelper =
                    new DialogHelper(groupbyDialog);
                boolean ok =
                    dialogHelper.showAsDialog(AddAggregationExpressionPanel.this);
                // On OK the dialog's group by replaces the sub group by as a whole and its string
                // form is shown in the read-only field; Cancel leaves both unchanged.
                if (ok) {
                    //get groupby attributes
                    GroupingElementType subgroupByGET =
                        groupbyDialog.getGroupByElement();
                    //set subgroupby for this aggregation element
                    thisAggregationElement.setSubGroupBy(subgroupByGET);

                    jtxtSubGroupBy.setText(AttributeTypeHelper.convertGroupingElementTypetoString(thisAggregationElement.getSubGroupBy()));
                }
            }
        });
        // Validate repeats the output name checks, then starts validation with true; doWork passes
        // false to the same call.
        jBtnValidate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String output = jTxtOutput.getText().trim();
                if (output == null || output.length() == 0) {
                    MessageDialog.error(AddAggregationExpressionPanel.this,
                                        AggregateDialogsLrb.get("OUTPUT_NAME_IS_EMPTY"),
                                        AggregateDialogsLrb.get("OUTPUT_NAME_IS_EMPTY_TITLE"),
                                        null);
                    return;
                } else {
                    if (SQLHelper.isExpandedObjNameEnabled(_context)) {
                        if(output.length() > MAXIMUM_EX) {
                            MessageDialog.error(AddAggregationExpressionPanel.this,
                                AggregateDialogsLrb.get("OUTPUT_NAME_TOO_LONG_EX"),
                                AggregateDialogsLrb.get("OUTPUT_NAME_IS_EMPTY_TITLE"),
                                null); 
                            return;
                        }
                    } else {
                        if (output.length() > MAXIMUM) {
                            MessageDialog.error(AddAggregationExpressionPanel.this,
                                AggregateDialogsLrb.get("OUTPUT_NAME_TOO_LONG"),
                                AggregateDialogsLrb.get("OUTPUT_NAME_IS_EMPTY_TITLE"),
                                null); 
                            return;
                        }
                    }
                }
                // running a long operation to validate
                AggregateValidationProgress.startLongRunningOperation(AddAggregationExpressionPanel.this,
                                                                      true);
            }
        });
    }
    
    /**
     * Creates the expression builder button that initControlBar then adds to the bar.
     */
    protected void installItemFilterActions(ControlBar ct) {
        _editBtn =
                new JButton(OracleIcons.getIcon("edit.png"));
        _editBtn.setToolTipText(AggregateDialogsLrb.get("ADD_AGGREGATION_EXPRESSION_BUILDER"));
        _editBtn.setEnabled(true);
        _editBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // Opens the expression builder on the parent's input SQL, the parent node and
                    // the current expression text.
                    AggregationNode aggregationNode = getData();
                    AbstractNode dataProvider = aggregationNode.findParentNode();
                    String expression = jtxtSqlExpression.getText();
                    // This local shadows the mainGroupBy field; it is the builder's input, not the
                    // node's main group by.
                    AggregateMainGroupBy mainGroupBy =
                            new AggregateMainGroupBy(((DataProvider)dataProvider).getInputSQL(),
                                    dataProvider, expression);
                    ExpressionBuilderMainPanel mainPanel =
                        new ExpressionBuilderMainPanel(_context,
                                                                       mainGroupBy);
                    DialogHelper dialogHelper =
                        new DialogHelper(mainPanel);
                    boolean ok =
                        dialogHelper.showAsDialog(AddAggregationExpressionPanel.this);
                    // setText fires no key events, so the Edit button state is recomputed here by
                    // the same non-blank rule as the key listener; a null result clears the area.
                    if (ok) {
                        expression = mainPanel.getExpression();
                    
                        jtxtSqlExpression.setText(expression != null ? expression : "");
                        jBtnEdit.setEnabled(expression != null &&
                                            !expression.trim().isEmpty());
                    }
                }
            });
    }

    /*
     * update methods for aggregate node list
     */
    @Override
    public boolean doWork() {
        // Commits the panel: shows an error and returns false at the first failing check, in order
        // empty name, length, first letter, empty expression, duplicate name, then validation.
        String output = jTxtOutput.getText().trim();
        if (output == null || output.length() == 0) {
            MessageDialog.error(AddAggregationExpressionPanel.this,
                                AggregateDialogsLrb.get("OUTPUT_NAME_IS_EMPTY"),
                                AggregateDialogsLrb.get("OUTPUT_NAME_IS_EMPTY_TITLE"),
                                null);
            
            return false;
        } else {
            if (SQLHelper.isExpandedObjNameEnabled(_context)) {
                if(output.length() > MAXIMUM_EX) {
                    MessageDialog.error(AddAggregationExpressionPanel.this,
                        AggregateDialogsLrb.get("OUTPUT_NAME_TOO_LONG_EX"),
                        AggregateDialogsLrb.get("OUTPUT_NAME_IS_EMPTY_TITLE"),
                        null); 
                    
                    return false;
                }
            } else {
                if (output.length() > MAXIMUM) {
                    MessageDialog.error(AddAggregationExpressionPanel.this,
                        AggregateDialogsLrb.get("OUTPUT_NAME_TOO_LONG"),
                        AggregateDialogsLrb.get("OUTPUT_NAME_IS_EMPTY_TITLE"),
                        null); 
                    
                    return false;
                }
            }
        }

        // Tests the first character after trimDoubleQuotes, so an empty result or a name starting
        // with a digit or underscore, such as 1SALES, is rejected.
        String first_character =
            StringUtils.trimDoubleQuotes(output);
        if (first_character.isEmpty() || !Character.isLetter(first_character.charAt(0))) {
            MessageDialog.error(AddAggregationExpressionPanel.this,
                                AggregateDialogsLrb.get("OUTPUT_NAME_IS_INVALID"),
                                AggregateDialogsLrb.get("OUTPUT_NAME_IS_EMPTY_TITLE"),
                                null);
            return false;
        }
        
        String sqlExpression = jtxtSqlExpression.getText().trim();
        // A blank expression is rejected even when the name passed all its checks.
        if (sqlExpression == null || sqlExpression.length() == 0) {
            MessageDialog.error(AddAggregationExpressionPanel.this,
                                AggregateDialogsLrb.get("SQL_EXPRESSION_IS_EMPTY"),
                                AggregateDialogsLrb.get("SQL_EXPRESSION_IS_EMPTY_TITLE"),
                                                        null);
            return false;
        }
        
        // do not upcase if expression is case sensitive (i.e. double quoted)
        if (!StringUtils.isDoubleQuotedString(output))
            output = output.toUpperCase();
        // check dupilcate
        boolean isDirty = true;
        // The duplicate check is skipped when the normalized name, for example total upper-cased
        // to TOTAL, equals the current output name, so the element never collides with itself; a
        // freshly built element has no output, so its first doWork is checked.
        if (thisAggregationElement != null &&
            thisAggregationElement.getOutput() != null &&
            thisAggregationElement.getOutput().getName() != null) {
            String tempOutput = thisAggregationElement.getOutput().getName();
            if (output.equals(tempOutput))
                isDirty = false;
        }

        if (isDirty) {
            if (!AttributeTypeHelper.isUniqueAggregationOutputName(output,
                                                                   allAggregationColumns,
                                                                   dataProviderAttributes)) {
                MessageDialog.error(AddAggregationExpressionPanel.this,
                                    AggregateDialogsLrb.get("OUTPUT_NAME_IS_DUPLICATE"),
                                    AggregateDialogsLrb.get("OUTPUT_NAME_IS_EMPTY_TITLE"),
                                    null);
                return false;
            }
        }       
        
        // Name and alias are both the normalized name.
        AttributeType outputAttr = new AttributeType();
        outputAttr.setName(output);
        outputAttr.setAlias(output);
        
        // A present sub group by marks the output as DM_NESTED_CATEGORICALS; isValidExpression
        // keeps that type instead of overwriting it with the database column type.
        boolean isNestedCategoricalInvalid = AttributeTypeHelper.isSubGropByPresent(thisAggregationElement.getSubGroupBy());
        if (isNestedCategoricalInvalid)
            outputAttr.setDataType("DM_NESTED_CATEGORICALS");

        outputAttr.setStatus(AttributeStatus.VALID);


        // Set before validation starts and kept even if validation fails, so a later doWork with
        // the same name skips the duplicate check.
        thisAggregationElement.setOutput(outputAttr);

        // run long operation
        Boolean ok =
            AggregateValidationProgress.startLongRunningOperation(this,
                                                                  false);
        // The source is replaced only on success; on failure the previous source stays.
        if (ok) {
            String sourceExpression = sqlExpression;
            // Upper-cased unless quoted or containing a double quote, then line separators are
            // removed: sum(amount) becomes SUM(AMOUNT), while 'a' or x||"Col" stay as typed.
            // Unlike the temporary element, single-quoted literals are not passed through
            // escapeSingleQuotesForSQL here.
            String expression = StringUtils.removeLineSeparator((StringUtils.isDoubleQuotedString(sourceExpression) || StringUtils.isSingleQuotedString(sourceExpression) ||
                                StringUtils.containsDoubleQuote(sourceExpression)) ? sourceExpression :
                    sourceExpression.toUpperCase());

            GroupingElementType source = new GroupingElementType();
            source.setExpression(expression);

            thisAggregationElement.setSource(source);
            
        }
        return ok;


    }

    
    /**
     * Validate this expression.
     * 
     * @param fromButton true if called from expression validate button
     * @return true if the expression is valid, false otherwise 
     * @throws Exception
     */
    @Override
    public boolean isValidExpression(boolean fromButton) throws Exception {
              
        // validate
        //get data provider data node
        AggregationNode agNode =getData();
           
        // Parent data node whose input SQL is tested first and then wrapped into the validation
        // query.
        AbstractNode dataProvider = agNode.findParentNode();
        assert(dataProvider instanceof AbstractDataNode);

        // parent should also be valid for the expression to be valid
        boolean parentChainErrorInvoked = false;
        // Stays false unless the user confirms going on after a failed input query; in that case
        // it becomes the result.
        boolean parentChainConfirmedValid = false;
        AggregationElementType aEType = constructTempAggregationElementType();
        // Null means a blank expression or an invalid output name, the latter after an error
        // dialog has been shown.
        if (null == aEType) return false;
        
        boolean isValid = true;
        // Is the input data still valid?
        String nodeSql = ((DataProvider)dataProvider).getInputSQL();
        try {

            // Runs the parent's input SQL; any exception leads to the dialogs below instead of the
            // column type lookup.
            AggregateEditExpressionPanel.executeSQL(this._context, nodeSql);
        } catch (Exception err) {
            // is it because parent node is no longer valid?
            if(dataProvider.validateCompleteChain(true)) {
                // parent is invalid i.e. the error is fixable by the user
                // inform user that displayed error may be because the parent 
                // chain is now invalid and parent chain needs to be fixed
                StringBuilder sb = 
                    new StringBuilder(AggregateDialogsLrb.get("ADD_AGGREGATE_SUB_GROUP_BY_EXPRESSION_INVALID"));
                // When validateCompleteChain(true) returns true, the query error message is
                // appended to the resource text and shown, and the method ends with false.
                sb.append(err.getMessage());
                // error with expression - give user a chance to correct it
                MessageDialog.error(Ide.getMainWindow(), sb.toString(), 
                                    AggregateDialogsLrb.get("ADD_AGGREGATE_EXPRESSION_DIALOG_TITLE"), null);
                parentChainErrorInvoked = true;
            } else {
                // Otherwise the user is asked whether to continue: OK returns true without
                // determining a column type, cancel returns false.
                if (MessageDialog.confirm(Ide.getMainWindow(), 
                            DialogsLrb.get("EXPBLDR_PANEL_VALIDATE_RUN_PARENT_CONFIRM"), 
                            AggregateDialogsLrb.get("ADD_AGGREGATE_EXPRESSION_DIALOG_TITLE"), null)) {
                    // user said select OK to proceed to generate dm type
                    parentChainErrorInvoked = true;
                    // gave warning but user wishes to proceed
                    parentChainConfirmedValid = true; 
                } else {
                    //canceled
                    parentChainErrorInvoked = true;
                }
            }
            // remember that the parent invoked an error
        }

        // Every input query failure ends here, so the type lookup never runs after one.
        if (parentChainErrorInvoked) {
            return parentChainConfirmedValid;
        }
        
        // Builds a query over the input SQL from the main group by and the temporary element, then
        // asks the database metadata for its column type; a null type marks the expression
        // invalid.
        String validationSQLText = AttributeTypeHelper.getAggregationElementValidationSQL(this._context, mainGroupBy,aEType,nodeSql);
        String type = DatabaseMetadataUtils.getColumnType(this._context,validationSQLText);
        
        if (null == type) {
            isValid = false;
        } else {
            isValid = true;
            // Stores the database type on the real element's output unless that output is marked
            // DM_NESTED_CATEGORICALS; with no output set yet only the boolean result comes back.
            if(thisAggregationElement.getOutput() != null) {
                String dmType = thisAggregationElement.getOutput().getDataType();
                if(dmType == null || (!dmType.equals("DM_NESTED_CATEGORICALS"))) {
                    thisAggregationElement.getOutput().setDataType(type);
                }
            }
        }
        
        return isValid;
        
        
    }
    
    /*
     * Getter for the new aggregation element
     */
   
    public AggregationElementType getNewAggregationElement() {
       // Returns the live field, so later edits made through this panel also show through the
       // returned reference.
       return thisAggregationElement;
    }

    /**
     * construct a temp aggregation for checking validity of subgroupby or custom expression.
     * 
     */
    
    protected AggregationElementType constructTempAggregationElementType()
    {
  
       
        //1.Source
        //get the expression from the right side of this dialog
        String sourceExpression = jtxtSqlExpression.getText().trim();
 
        // A blank expression yields null, which isValidExpression treats as invalid.
        if (sourceExpression == null || sourceExpression.isEmpty()) {
            return null;
        }
        
        // Same case rule as doWork: quoted text or text containing a double quote keeps its case,
        // anything else is upper-cased.
        String expression = (StringUtils.isDoubleQuotedString(sourceExpression) || StringUtils.isSingleQuotedString(sourceExpression) ||
                StringUtils.containsDoubleQuote(sourceExpression)) ? sourceExpression :
        sourceExpression.toUpperCase();
        
        // escape quotes in single quoted strings
        if (StringUtils.isSingleQuotedString(expression)){
            // For a single-quoted literal the inner text goes through escapeSingleQuotesForSQL and
            // is rewrapped in quotes; line separators are removed afterwards.
            expression =
                    "'" + StringUtils.escapeSingleQuotesForSQL(StringUtils.trimSingleQuotes(expression)) +
                    "'";
        }
        AggregationElementType temp= new AggregationElementType();
        GroupingElementType source= new GroupingElementType();
        source.setExpression(StringUtils.removeLineSeparator(expression));
        temp.setSource(source);
        
        //2.Output
        AttributeType output = new AttributeType();
        //output is set
        if (thisAggregationElement.getOutput() != null) {
            // An existing output name is used exactly as stored, with no upper-casing or
            // first-letter check.
            output.setName(thisAggregationElement.getOutput().getName());
            output.setAlias(thisAggregationElement.getOutput().getName());
        }
        //output is not set, try to retrieve it from the dialog
        else {
            // Without an output, the field text is checked and normalized as in doWork; an invalid
            // first character shows an error and yields null.
            String fieldOutput = jTxtOutput.getText().trim();
            String first_character = StringUtils.trimDoubleQuotes(fieldOutput);
            if (first_character.isEmpty() || !Character.isLetter(first_character.charAt(0))) {
                MessageDialog.error(AddAggregationExpressionPanel.this, AggregateDialogsLrb.get("OUTPUT_NAME_IS_INVALID"), AggregateDialogsLrb.get("OUTPUT_NAME_IS_EMPTY_TITLE"), null);
                return null;
            } else {
                // do not upcase if expression is case sensitive
                // (i.e. double quoted)
                if (!StringUtils.isDoubleQuotedString(fieldOutput)) {
                    fieldOutput = fieldOutput.toUpperCase();
                }
                output.setName(fieldOutput);
                output.setAlias(fieldOutput);
            }
        }
        //handle multi-level subgroupby
        boolean isNestedCategoricalInvalid=false;
        // Same nested categorical marking as doWork, based on the real element's sub group by.
        isNestedCategoricalInvalid =AttributeTypeHelper.isSubGropByPresent(thisAggregationElement.getSubGroupBy());
        if (isNestedCategoricalInvalid) {
            output.setDataType("DM_NESTED_CATEGORICALS");
        }
     
        output.setStatus(AttributeStatus.VALID);
        temp.setOutput(output);
        
        //3. sub-groupby
        GroupingElementType  subgroupBy = new GroupingElementType();
        // The temporary element gets its own GroupingElementType, filled by
        // copyGroupingElementType from the current sub group by, or left empty when there is none.
        if (null != thisAggregationElement.getSubGroupBy())
          AttributeTypeHelper.copyGroupingElementType(subgroupBy, thisAggregationElement.getSubGroupBy());
        temp.setSubGroupBy(subgroupBy);
        
        return temp;

        
  }
    /**
     * Exposes the sub group by label to callers.
     */
    public JLabel getLabelSubGroupBy() {
     return jLblSubGroupBy;
    }
    @Override
    protected String getDialogTitle() {
        // The dialog title comes from the aggregate resource bundle.
        return AggregateDialogsLrb.get("ADD_AGGREGATE_CUSTOM_DIALOG_TITLE");
    }
    @Override
    protected String getHelpTopic() {
        // Help topic id for the custom aggregation dialog.
        return "aggregation_node_add_custom";
    }

}
