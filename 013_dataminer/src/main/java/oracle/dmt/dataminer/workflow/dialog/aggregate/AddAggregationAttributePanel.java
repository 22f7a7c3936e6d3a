/*
 * A Swing panel for building one aggregation element for an aggregation node. The user picks a
 * source column from the parent data node's attributes (only supported key types and Oracle
 * timestamp types are offered), then an aggregation function suited to that column's type, then an
 * output name that is either generated or typed. An Edit dialog can optionally set a sub group-by.
 * The full constructor fills an attribute map and a fresh element before any widget exists; the
 * combo, checkbox and button listeners then update the element's source, sub group-by and output
 * text. doWork validates the selections and the name, writes the function and output into the
 * element, and getNewAggregationElement hands that element back.
 */
package oracle.dmt.dataminer.workflow.dialog.aggregate;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import oracle.dmt.dataminer.controls.DataMinerCombBox;
import oracle.dmt.dataminer.controls.ToolTipComboBoxRenderer;
import oracle.dmt.dataminer.controls.dialog.DialogHelper;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.AttributeNameValidator;
import oracle.dmt.dataminer.utils.AttributeTypeHelper;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.utils.UITools;
import oracle.dmt.dataminer.workflow.dialog.data.DataConsumerAttributesBase;
import oracle.dmt.dataminer.workflow.dialog.data.DataConsumerPanel;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.AggregationNode;
import oracle.dmt.dataminer.workflow.xmlschema.AggregationElementType;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.Attributes;
import oracle.dmt.dataminer.workflow.xmlschema.GroupingElementType;
import oracle.ide.Context;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;

/**
 * UI Panel for adding an aggregation element to an aggregation node.
 */
public class AddAggregationAttributePanel extends DataConsumerAttributesBase<AggregationNode> implements DataConsumerPanel {

    /**
     * Upper bound on the trimmed output name length in doWork when SQLHelper reports expanded
     * object names disabled; a longer name is rejected with the OUTPUT_NAME_TOO_LONG message.
     */
    private static final int MAXIMUM = 30;
    /**
     * Length bound used in place of MAXIMUM when expanded object names are enabled; a longer name
     * gets the OUTPUT_NAME_TOO_LONG_EX message.
     */
    private static final int MAXIMUM_EX = 128;

    /**
     * The element this panel builds. Its source is replaced when a column with applicable
     * functions is chosen, its sub group-by is replaced after an accepted Edit, and its function
     * and output are written by Edit and by doWork.
     */
    protected AggregationElementType thisAggregationElement;
    /**
     * Becomes true on the first Edit press, right after keptOutputName is captured, so later Edit
     * presses that overwrite the element's output cannot change the name doWork compares against.
     */
    private boolean outputNameKept;
    /**
     * Output name the element held before the first Edit press, or null if it had no output then.
     */
    private String keptOutputName;
    /**
     * Main grouping passed unchanged to AggregateEditMainDialog when Edit is pressed.
     */
    protected GroupingElementType mainGroupBy;
    /**
     * Existing aggregation elements, used both to generate unique output names and to detect
     * duplicate names in doWork.
     */
    protected List<AggregationElementType> allAggregationColumns;

    /**
     * Filtered input attributes keyed by name; they feed the column combo, the per-column function
     * choice and the duplicate check. If two attributes share a name, the later one in the input
     * list replaces the earlier.
     */
    protected Map<String,AttributeType> dataProviderAttributes = new HashMap<String,AttributeType>();

    /**
     * Placeholder meaning "nothing chosen". It is appended last to both combos and detected with
     * equals in every listener and in doWork.
     */
    protected static final String _EMPTY_ELEMENT = AggregateDialogsLrb.get("ADD_AGGREGATION_DLG_EMPTY_COLUMN");

    protected JButton jBtnEdit;
    protected JCheckBox jChkAuto;
    protected JComboBox<String> jCmbColumns;
    protected JComboBox<String> jCmbFunctions;
    private JLabel jLblColumn;
    private JLabel jLblFunction;
    private JLabel jLblOutput;
    private JLabel jLblSubGroupBy;
    protected JTextField jTxtOutput;
    protected JTextField jtxtSubGroupBy;
    
    /**
     * Creates neither the element nor any widget, so the component fields and
     * thisAggregationElement stay null and the attribute map stays empty after this constructor.
     */
    public AddAggregationAttributePanel(Context context, AggregationNode data)
    {
        super(context, data);
    }
    
    /**
     * Order matters here: the attribute map and the element must exist before initUIComponents,
     * because initUI reads the map and the listeners write into the element.
     */
    public AddAggregationAttributePanel(Context context, AggregationNode data, GroupingElementType mainGroupBy, List<AggregationElementType> dataCols) {
        super(context, data);
        
        // The parent must be an AbstractDataNode; with assertions off, a different parent type
        // fails at the cast on the next line with ClassCastException.
        AbstractNode parentNode = data.findParentNode();
        assert parentNode instanceof AbstractDataNode;
        
        List<AttributeType> inputAttributes= getAvailableAttributes((AbstractDataNode) parentNode);
        //Aggregation works for Timestamp type also
        List<AttributeType> outputAttributes = new ArrayList<AttributeType>();
        
        // An attribute is kept when its type is a supported key type or, failing that, an Oracle
        // timestamp type; anything else is dropped. If a type check throws, an exception dialog is
        // shown, that attribute is skipped and the loop goes on.
        for(AttributeType attribute : inputAttributes){
            String type = attribute.getDataType();
            try {
                if (DatabaseMetadataUtils.isKeyDataTypeSupported(type)) {
                    outputAttributes.add(attribute);
                } else if (DatabaseMetadataUtils.isATimeStampOracleDataType(type)) {
                    outputAttributes.add(attribute);
                }
            } catch (Exception ex) {
                ExceptionDialog.showExceptionDialog(UITools.getParentDialog(AddAggregationAttributePanel.this), ex, "Unexpected Exception");
            }
        }

        assert outputAttributes != null : "Available attribute collection must not be null";
        allAggregationColumns = dataCols;
        
        this.mainGroupBy = mainGroupBy;
        
        for (AttributeType at : outputAttributes) {
            dataProviderAttributes.put(at.getName(), at);
        }
        
        // The new element starts with an empty source grouping and a sub group-by holding an empty
        // Attributes, so neither part is null before a column is chosen or Edit is used.
        thisAggregationElement = new AggregationElementType();
        thisAggregationElement.setSource(new GroupingElementType());
        GroupingElementType newSubGroupBy = new GroupingElementType();
        newSubGroupBy.setAttributes(new Attributes());
        thisAggregationElement.setSubGroupBy(newSubGroupBy);
        initUIComponents();
    }

    /**
     * initComponents must run first, because initRes and initUI both work on the widgets it
     * creates.
     */
    protected void initUIComponents() {
        initComponents();
        initRes();
        initUI();
    }
    
    /**
     * Creates the widgets with placeholder captions and four dummy combo items; initRes replaces
     * the captions and initUI replaces both combo models.
     */
    private void initComponents() {
        jLblOutput = new JLabel();
        jTxtOutput = new JTextField();
        jChkAuto = new JCheckBox();
        jLblColumn = new JLabel();
        jCmbColumns = new DataMinerCombBox<String>();
        jLblFunction = new JLabel();
        jCmbFunctions = new DataMinerCombBox<String>();
        jLblSubGroupBy = new JLabel();
        jtxtSubGroupBy = new JTextField();
        jBtnEdit = new JButton();

        jLblOutput.setText("Output:");

        jChkAuto.setText("Auto Generate");

        jLblColumn.setText("Column:");

        jCmbColumns.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        jLblFunction.setText("Function:");

        jCmbFunctions.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        jLblSubGroupBy.setText("Sub Group By");

        jBtnEdit.setText("Edit");

        // Horizontally, the three labels sit in one column beside the three fields, with Auto and
        // Edit to the right; the sub group-by label and field span the width below.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                      .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(layout.createSequentialGroup()
                                          .addContainerGap()
                                          .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                                              .addGap(16, 16, 16)
                                                              .addComponent(jtxtSubGroupBy, GroupLayout.DEFAULT_SIZE, 291, Short.MAX_VALUE))
                                                    .addGroup(layout.createSequentialGroup()
                                                              .addGap(10, 10, 10)
                                                              .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                                        .addComponent(jLblFunction, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                        .addComponent(jLblColumn, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                        .addComponent(jLblOutput, GroupLayout.DEFAULT_SIZE, 66, Short.MAX_VALUE))
                                                              .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                              .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                        .addComponent(jCmbFunctions, 0, 226, Short.MAX_VALUE)
                                                                        .addComponent(jCmbColumns, GroupLayout.Alignment.TRAILING, 0, 226, Short.MAX_VALUE)
                                                                        .addComponent(jTxtOutput, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 226, Short.MAX_VALUE))))
                                          .addGap(18, 18, 18)
                                          .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                    .addComponent(jBtnEdit)
                                                    .addComponent(jChkAuto)))
                                .addGroup(layout.createSequentialGroup()
                                          .addGap(10, 10, 10)
                                          .addComponent(jLblSubGroupBy, GroupLayout.PREFERRED_SIZE, 170, GroupLayout.PREFERRED_SIZE)))
                      .addContainerGap())
        );
        // Gives the three labels one shared width so their fields start at the same x position.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jLblColumn, jLblFunction, jLblOutput});

        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                      .addGap(20, 20, 20)
                      .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jLblOutput)
                                .addComponent(jTxtOutput, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jChkAuto))
                      .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                      .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jLblColumn)
                                .addComponent(jCmbColumns, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                      .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                      .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jLblFunction)
                                .addComponent(jCmbFunctions, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                      .addGap(12, 12, 12)
                      .addComponent(jLblSubGroupBy)
                      .addGap(16, 16, 16)
                      .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jtxtSubGroupBy, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jBtnEdit))
                      .addContainerGap(26, Short.MAX_VALUE))
        );
        // Gives the output field and both combos one shared height, and the three labels another
        // shared height, so rows align.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {jCmbColumns, jCmbFunctions, jTxtOutput});
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {jLblColumn, jLblFunction, jLblOutput});
    }

    @Override
    public void initRes() {
        // Replaces the placeholder captions set in initComponents with strings from
        // AggregateDialogsLrb, passing each label together with the component it sits beside.
        ResourceUtils.resLabel(jLblOutput, jTxtOutput, AggregateDialogsLrb.get("ADD_AGGREGATION_DLG_OUTPUT"));
        ResourceUtils.resLabel(jLblColumn, jCmbColumns, AggregateDialogsLrb.get("ADD_AGGREGATION_DLG_COLUMN"));
        ResourceUtils.resLabel(jLblFunction, jCmbFunctions, AggregateDialogsLrb.get("ADD_AGGREGATION_DLG_FUNCTION"));
        ResourceUtils.resButton(jChkAuto, AggregateDialogsLrb.get("ADD_AGGREGATION_DLG_AUTO_GENERATE"));
        ResourceUtils.resLabel(jLblSubGroupBy, jtxtSubGroupBy, AggregateDialogsLrb.get("ADD_AGGREGATION_DLG_SUB_GROUP_BY"));
        ResourceUtils.resButton(jBtnEdit, AggregateDialogsLrb.get("ADD_AGGREGATION_DLG_EDIT_SUB_GROUP_BY"));
        // Places any icon on these two labels to the right of their text.
        jLblOutput.setHorizontalTextPosition(SwingConstants.LEFT);
        jLblSubGroupBy.setHorizontalTextPosition(SwingConstants.LEFT);
    }

    protected JLabel getLableOutput(){
        return jLblOutput;
    }
    
    /**
     * Fills the column combo and wires the listeners. Initially Auto is checked, so the output
     * field is read-only, and the function combo and Edit stay disabled until a column with
     * applicable functions is chosen.
     */
    @Override
    public void initUI() {
        //Sort the available column names
        List<String> allColumns = new ArrayList<String>();
        // The names are sorted with String natural order, which is case-sensitive. The placeholder
        // is appended after sorting, so it comes last and is preselected. Example: keys AGE, SALES
        // and id become AGE, SALES, id, then the placeholder.
        String[] array = dataProviderAttributes.keySet().toArray(new String[dataProviderAttributes.size()]);
        for (int i=0; i < array.length; i++) {
            allColumns.add(array[i]);
        }
        Collections.sort(allColumns);
        
        Vector<String> vAllColumns = new Vector<String>(allColumns);
        DefaultComboBoxModel<String> model = new DefaultComboBoxModel<String>(vAllColumns);
        model.addElement(_EMPTY_ELEMENT);
        
        jCmbColumns.setModel(model);
        jCmbColumns.setSelectedItem(_EMPTY_ELEMENT);
        jCmbColumns.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                
                // With Auto on, each column change clears the output; a new name is generated only
                // when a function is chosen afterwards.
                if (jChkAuto.isSelected())
                    setOutputText("");
                
                String colName = (String) jCmbColumns.getSelectedItem();
                // Choosing the placeholder disables the function combo and Edit. The old function
                // model and the element's source are left as they were.
                if (colName.equals(_EMPTY_ELEMENT)){
                    jCmbFunctions.setEnabled(false);
                    jBtnEdit.setEnabled(false);
                    return;
                }
                
                List<String> funcList = null;
//                DATE and TIMESTAMP data types should have their own set of aggregation functions
                AttributeType at = dataProviderAttributes.get(colName);
                String attributeType = at.getDataType();
                
                if (null != at && null != attributeType) {
                    if ("DATE".equals(attributeType) || DatabaseMetadataUtils.isTimestampDerived(attributeType)) {
                        funcList = DatabaseMetadataUtils.AggregateFunctions.listDateTimestampFunctions();
                    }else{
                        String miningType = DatabaseMetadataUtils.getDefaultMiningType(attributeType);
                        if(miningType.equalsIgnoreCase("Categorical")){
                            funcList = DatabaseMetadataUtils.AggregateFunctions.listCategoricFunctions();
                        }
                        if(miningType.equalsIgnoreCase("Numerical")){
                            funcList = DatabaseMetadataUtils.AggregateFunctions.listNumericFunctions();
                        }
                    }
                }

//                When no aggregation functions are applicable.
                 
                 if (funcList == null) {
                     // Here the function combo keeps its previous model and the element keeps its
                     // previous source.
                     jCmbFunctions.setEnabled(false);
                    jBtnEdit.setEnabled(false);
                    return;
                }
                
                 jCmbFunctions.setEnabled(true);
                 jBtnEdit.setEnabled(true);
                 
                 // The placeholder is appended after the type's functions and selected, so the
                 // user must choose a function explicitly.
                 DefaultComboBoxModel<String> model = new DefaultComboBoxModel<String>(new Vector<String>(funcList));
                 model.addElement(_EMPTY_ELEMENT);
                 
                 jCmbFunctions.setModel(model);
                 jCmbFunctions.setSelectedItem(_EMPTY_ELEMENT);

                // The element's source becomes a new grouping holding only the chosen attribute.
                // This is reached only when the column had a function list.
                AttributeType sourceAttr = dataProviderAttributes.get(colName);
                if (null != sourceAttr){
                    GroupingElementType ge = new GroupingElementType();
                    Attributes attrs = new Attributes();
                    attrs.getAttribute().add(sourceAttr);
                    ge.setAttributes(attrs);
                    thisAggregationElement.setSource(ge);
                }
                
            }
            
        });
        jCmbColumns.setRenderer(new ToolTipComboBoxRenderer());

        // Until a column is chosen, the function combo holds only the placeholder and is disabled.
        jCmbFunctions.setEnabled(false);
        DefaultComboBoxModel<String> emptyModel = new DefaultComboBoxModel<String>(new String[] {_EMPTY_ELEMENT});
        jCmbFunctions.setModel(emptyModel);
        jCmbFunctions.setSelectedItem(_EMPTY_ELEMENT);
        jCmbFunctions.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                String column = (String)jCmbColumns.getSelectedItem();
                
                String function = (String)jCmbFunctions.getSelectedItem();     
                 
                // CAST_COLLECT is matched by its toString form. Selecting it disables Edit, so no
                // sub group-by can be edited for that function.
                boolean isCastCollect = function.equals(DatabaseMetadataUtils.AggregateFunctions.CAST_COLLECT.toString());
                
                //Disable the edit button if cast collect was selected
                jBtnEdit.setEnabled(!isCastCollect);
                
                // With Auto on, the output is cleared and then regenerated unless the placeholder
                // was chosen, so a stale name never remains after a function change.
                if (jChkAuto.isSelected()){
                    setOutputText("");
                    if (function.equals(_EMPTY_ELEMENT))
                        return;
                    // Builds a name from the column, the aggregate name derived from the function,
                    // and the existing elements, so the result does not collide with them.
                    String uniqueName = AttributeTypeHelper.createUniqueAggregationOutputName(_context, column, DatabaseMetadataUtils.AggregateFunctions.toAggregateName(function), allAggregationColumns);
                    setOutputText(uniqueName);
                }
            }
            
        });
        
        // Auto is checked before its listener is attached, so the listener does not run for this
        // initial state; the editability line further down sets the matching read-only field
        // instead.
        jChkAuto.setSelected(true);
        jChkAuto.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // The output field is editable only while Auto is off. Turning Auto on regenerates
                // the name when both a column and a function are chosen; turning it off keeps the
                // current text for manual editing.
                jTxtOutput.setEditable(!jChkAuto.isSelected());
                
                if (jChkAuto.isSelected()){
                    String function = (String)jCmbFunctions.getSelectedItem();
                    String column = (String)jCmbColumns.getSelectedItem();
                    if(function.equals(_EMPTY_ELEMENT) || column.equals(_EMPTY_ELEMENT)) {
                        return;
                    }
                    String uniqueName = AttributeTypeHelper.createUniqueAggregationOutputName(_context, column, DatabaseMetadataUtils.AggregateFunctions.toAggregateName(function), allAggregationColumns);
                    setOutputText(uniqueName);
                }
            }
            
        });
        
        jTxtOutput.setEditable(!jChkAuto.isSelected());
        // The sub group-by text is never typed; it changes only after Edit is accepted.
        jtxtSubGroupBy.setEditable(false);
        
        
        // Edit starts disabled; the column listener enables it only when the column has a function
        // list.
        jBtnEdit.setEnabled(false);
        jBtnEdit.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                AggregationNode data = getData();
                AbstractNode parentNode = data.findParentNode();                
                assert true == parentNode instanceof AbstractDataNode;
                
                String function = (String) jCmbFunctions.getSelectedItem();
                // The chosen function and the current output text are written into the element
                // before the dialog opens, so the dialog sees them. doWork still compares against
                // the output name the element held before the first Edit.
                thisAggregationElement.setAggregationFunction(function);
                // The pre-Edit output name is captured only once, before the next line can
                // overwrite the element's output with the current text.
                if (!outputNameKept) {
                    keptOutputName = null == thisAggregationElement.getOutput() ? null : thisAggregationElement.getOutput().getName();
                    outputNameKept = true;
                }
                // Writes the current output text into the element as its output attribute, so the
                // dialog works with the name now shown.
                AttributeTypeHelper.setOutputAttributeType(_context, jTxtOutput.getText(), thisAggregationElement);
                
                // The dialog gets the same element object. On OK, its group-by replaces the
                // element's sub group-by. On cancel, the function and output written above stay in
                // the element.
                AggregateEditMainDialog dialog = new AggregateEditMainDialog(_context,data, (AbstractDataNode) parentNode, thisAggregationElement, mainGroupBy);
                DialogHelper helper = new DialogHelper(dialog);
                boolean ok = helper.showAsDialog(AddAggregationAttributePanel.this);
                if (ok) {
                    GroupingElementType newTempySubGroupBy = dialog.getGroupByElement();
                    
                    thisAggregationElement.setSubGroupBy(newTempySubGroupBy);
                    // Shows the sub group-by expression if one is set; otherwise shows the
                    // attribute names joined by commas, e.g. attributes A and B give "A,B".
                    if (null != thisAggregationElement.getSubGroupBy().getExpression()){
                        setSubGroupByText(thisAggregationElement.getSubGroupBy().getExpression());
                    }else{
                        StringBuilder attrListsb = new StringBuilder();
                        for (AttributeType atType : (List<AttributeType>) (List) thisAggregationElement.getSubGroupBy().getAttributes().getAttribute()){
                            if(attrListsb.length()>0){
                                attrListsb.append(",");
                            }
                            attrListsb.append(atType.getName());
                        }
                        setSubGroupByText(attrListsb.toString());
                    }
                }    
            }
        });
        
    }

    /**
     * Moves the caret to 0 so the start of a long name stays visible, and sets the tooltip so the
     * full text can be read.
     */
    protected void setOutputText(String text){
        jTxtOutput.setText(text);
        jTxtOutput.setToolTipText(text);
        jTxtOutput.setCaretPosition(0);
    }
    
    protected void setSubGroupByText(String text){
        jtxtSubGroupBy.setText(text);
        jtxtSubGroupBy.setToolTipText(text);
        jtxtSubGroupBy.setCaretPosition(0);
    }
    
    /**
     * Returns false with no message when the column or function is null or the placeholder, or
     * when the column is not in the map. Later checks show an error dialog before returning false.
     * Only a true result leaves the element with a validated output.
     */
    @Override
    public boolean doWork() {  
        String column = (String)jCmbColumns.getSelectedItem();
        if(column == null || column.equals(_EMPTY_ELEMENT)) {
            return false;
        }
        String function = (String)jCmbFunctions.getSelectedItem();
        if(function == null || function.equals(_EMPTY_ELEMENT)) {
            return false;
        }
                
        AttributeType atType = dataProviderAttributes.get(column);
        if (null == atType){
            return false;
        }
        
        // The name is trimmed before any check, so surrounding spaces never count toward the
        // length limit or the letter check.
        String userProvided = jTxtOutput.getText().trim();
        if (null == userProvided || userProvided.isEmpty()){
            MessageDialog.error(this,  AggregateDialogsLrb.get("OUTPUT_NAME_IS_EMPTY"), AggregateDialogsLrb.get("OUTPUT_NAME_IS_EMPTY_TITLE"), null);
            return false;            
        }
        
        // The limit depends on the expanded-name setting. For example, a 40-character name passes
        // with expanded names on (40 ≤ 128) and is rejected with them off (40 > 30).
        if (SQLHelper.isExpandedObjNameEnabled(_context)){
            if (userProvided.length() > MAXIMUM_EX) {
                MessageDialog.error(this,  AggregateDialogsLrb.get("OUTPUT_NAME_TOO_LONG_EX"), AggregateDialogsLrb.get("OUTPUT_NAME_IS_EMPTY_TITLE"), null);
                return false;    
            }
        } else { 
            if (userProvided.length() > MAXIMUM) {
                MessageDialog.error(this,  AggregateDialogsLrb.get("OUTPUT_NAME_TOO_LONG"), AggregateDialogsLrb.get("OUTPUT_NAME_IS_EMPTY_TITLE"), null);
                return false;          
            } 
        }
        
        // A true result from checkDataLossWithMsg rejects the name; the message key passed in is
        // OUTPUT_NAME_IS_INVALID.
        if(StringUtils.checkDataLossWithMsg(getContext(), userProvided, AggregateDialogsLrb.get("OUTPUT_NAME_IS_INVALID"))){
            return false;
        }
        

        // The function is written before the remaining name checks, so the element can hold the
        // new function even when doWork returns false.
        thisAggregationElement.setAggregationFunction(function);
        
        boolean duplicate = false;
        
        // An unquoted name is uppercased before validation and storage, e.g. sum_age becomes
        // SUM_AGE; a double-quoted name keeps its case.
        boolean alreadyQuoted = StringUtils.isDoubleQuotedString(userProvided);

        if (!alreadyQuoted) {
            userProvided = userProvided.toUpperCase();
        }
        if(!AttributeNameValidator.validateAttributeName(userProvided, null,  _context, true)) {
            return false;
        }
        // An unquoted name must start with a letter, so a name such as 1ST_SUM is rejected here.
        if (!alreadyQuoted && !Character.isLetter(userProvided.charAt(0))) {
            //Names already in double quotes skip the leading letter check.
            MessageDialog.error(this,  AggregateDialogsLrb.get("OUTPUT_NAME_IS_INVALID"), AggregateDialogsLrb.get("OUTPUT_NAME_IS_EMPTY_TITLE"), null);
            return false;
        }
                
        // The name compared against is keptOutputName once Edit has been used, otherwise the
        // element's current output name. With no earlier name, uniqueness is always checked;
        // otherwise only a changed name is checked, so keeping the same name skips the check.
        String currentName = outputNameKept ? keptOutputName : (null == thisAggregationElement.getOutput() ? null : thisAggregationElement.getOutput().getName());
        if (null == currentName){
            if(!AttributeTypeHelper.isUniqueAggregationOutputName(userProvided, allAggregationColumns, dataProviderAttributes)){
                duplicate = true;
            }
        } else {
            if ( !userProvided.equals(currentName) ){
                if(!AttributeTypeHelper.isUniqueAggregationOutputName(userProvided, allAggregationColumns, dataProviderAttributes)){
                    duplicate = true;
                }
            }
        }
        
        
        if (duplicate){
            MessageDialog.error(this,  AggregateDialogsLrb.get("OUTPUT_NAME_IS_DUPLICATE"), AggregateDialogsLrb.get("OUTPUT_NAME_IS_EMPTY_TITLE"), null);
            return false;
        }
        
        // Stores the validated name, uppercased unless it was quoted, as the element's output
        // attribute.
        AttributeTypeHelper.setOutputAttributeType(_context, userProvided, thisAggregationElement);
        return true;
    }
       
    /**
     * The returned element carries the chosen function and output name only after doWork has
     * returned true.
     */
    public AggregationElementType getNewAggregationElement(){
        return this.thisAggregationElement;
    }
    
    public JLabel getLabelSubGroupBy(){
        return jLblSubGroupBy;
    }    

    @Override
    protected String getDialogTitle() {
        return AggregateDialogsLrb.get("ADD_AGGREGATE_ELEMENT_DIALOG_TITLE");
    }

    @Override
    protected String getHelpTopic() {
        // Help topic id used for this panel's help.
        return "aggregation_node_add_element";
    }
}
