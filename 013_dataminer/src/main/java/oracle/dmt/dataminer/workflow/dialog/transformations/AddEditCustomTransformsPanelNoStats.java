/*
 * Builds or edits one custom transformation output column of a transformation node, with a name
 * field above an embedded CustomTransformationPanel. The constructors copy the edited column, if
 * any, before building widgets, and initUI takes editing mode from that copy and proposes a
 * normalized output name. doWork reads the typed name, uppercases it unless quoted, and rejects
 * names taken by source attributes or, when adding, by other outputs. It then stores the result
 * transformation type and data type taken from customPanel. getTransformedAttribute turns that
 * stored state into a map entry, so it depends on a successful doWork call first.
 */
package oracle.dmt.dataminer.workflow.dialog.transformations;

import java.awt.CardLayout;
import java.awt.Dimension;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import oracle.dmt.dataminer.expressionbuilder.DialogsLrb;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.AttributeNameValidator;
import oracle.dmt.dataminer.utils.AttributeTypeHelper;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.MapTransformedSource;
import oracle.dmt.dataminer.workflow.xmlschema.StringCollection;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationOutputAttribute;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationSourceAttribute;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformedAttributes;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.MessageDialog;

/**
 * Panel for editing/adding custom transformations.
 */
public class AddEditCustomTransformsPanelNoStats extends AddEditTransformsPanelAbstract {
  
  /**
   * Private copy of the column being edited, or null when adding; initUI sets bEditingMode from
   * whether this is non-null.
   */
  protected TransformationOutputAttribute _editedColumn;
  
  /**
   * Holds the proposed name from initUI, is replaced by doWork with the typed name minus double
   * quotes, and is read by getTransformedAttribute.
   */
  protected String newColumnName;
  /**
   * Stays null until doWork succeeds, then holds the data type reported by customPanel.
   */
  protected String _customDataType;
  /**
   * Set only by a successful doWork, from either getResultsEx or getResults of customPanel.
   */
  protected TransformationType _resultTransformationType;
  
  @Override
  protected TransformationOutputAttribute getEditedColumn() { return _editedColumn; }
  
  /**
   * This panel has no source column selection, so this always returns null.
   */
  @Override
  public AttributeTypeHelper.ExTransformationSourceAttribute getSelectedSourceColumn() { return null; }
  
  public void setNewColumnName(String newName) {
    newColumnName = newName;
  }
  
  @Override
  public String getNewColumnName() {
    return newColumnName;
  }

  @Override
  public String getCustomDataType() {
    return _customDataType;
  }
  
  @Override
  protected TransformationType getResultTransformationType() { return _resultTransformationType; }

  // Used to look up the abbreviated transform name
  // while creating new output names.
  private String _selectedTransformation = TransformationTypes.getTRANSFORMATION_TYPE_CUSTOM();
  
  /**
   * Besides reporting the mode, this decides whether doWork checks the name against existing
   * transformed outputs.
   */
  protected boolean bEditingMode = false;
  
  @Override
  public boolean isEditingMode() { return bEditingMode; }
  
  protected int datatype = 0;
  
  /**
   * Assigned only by the constructor that takes a peer.
   */
  protected AddEditTransformsPanelAbstract peer;

  private JLabel jLabelOutputColumn;
  private JPanel jPanelXformDetails;
  private JTextField jTextFieldOutput;
  
  /**
   * Created in initUI; supplies the expression state, the results and the data type that doWork
   * reads.
   */
  protected CustomTransformationPanel customPanel;

  /**
   * AddEditCustomTransformsPanelNoStats constructor with a peer panel.
   */
  public AddEditCustomTransformsPanelNoStats(AddEditTransformsPanelAbstract peer, Context context,
      TransformationStatisticsState state, TransformationOutputAttribute editedColumn, 
      TransformationNodeType nodeData, Map <String, TransformationSourceAttribute> selections, 
      List<TransformationSourceAttribute> modifiedData) {
    // Passes null statistics entries to the base class.
    super(context, state, nodeData, selections, modifiedData, null);
    this.peer = peer;
    // The copy must exist before initUI, which reads _editedColumn to choose the mode and the
    // starting name; the widgets must exist before initRes and initUI use them.
    copyEditedColumn(editedColumn);
    initComponents();
    initRes();
    initUI();
  }
  
  /**
   * AddEditCustomTransformsPanelNoStats constructor.
   *
   * @param context
   * @param state
   * @param editedColumn
   * @param nodeData
   * @param selections
   * @param modifiedData
   */
  public AddEditCustomTransformsPanelNoStats(Context context, TransformationStatisticsState state,
      TransformationOutputAttribute editedColumn, TransformationNodeType nodeData, 
      Map <String, TransformationSourceAttribute> selections,
      List<TransformationSourceAttribute> modifiedData) {
    super(context, state, nodeData, selections, modifiedData, null);
    copyEditedColumn(editedColumn);
    initComponents();
    initRes();
    initUI();
  }
  
  /* 
   * This method is called from within the constructor to
   * initialize the form.
   */
  private void initComponents() {
    jLabelOutputColumn = new JLabel();
    jTextFieldOutput = new JTextField();
    jPanelXformDetails = new JPanel();

    jLabelOutputColumn.setText("Output Column:");
    jLabelOutputColumn.setMaximumSize(new Dimension(76, 14));

    // Placeholder text only; initUI replaces it through setOutputName.
    jTextFieldOutput.setText("            ");

    // Placeholder title; showPanel replaces it with the selected transformation name.
    jPanelXformDetails.setBorder(BorderFactory.createTitledBorder("Binning"));
    // Cards are keyed by name: initUI adds customPanel under CUSTOM_PANEL and showPanel shows the
    // card named by _selectedTransformation.
    jPanelXformDetails.setLayout(new CardLayout());

    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(layout.createSequentialGroup()
          .addContainerGap()
          .addComponent(jLabelOutputColumn, GroupLayout.PREFERRED_SIZE, 108, GroupLayout.PREFERRED_SIZE)
          .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
          .addComponent(jTextFieldOutput, GroupLayout.PREFERRED_SIZE, 156, GroupLayout.PREFERRED_SIZE)
          .addContainerGap(174, Short.MAX_VALUE))
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addGroup(layout.createSequentialGroup()
            .addContainerGap()
            .addComponent(jPanelXformDetails, GroupLayout.DEFAULT_SIZE, 432, Short.MAX_VALUE)
            .addContainerGap())));
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(layout.createSequentialGroup()
          .addContainerGap()
          .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
            .addComponent(jLabelOutputColumn, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
            .addComponent(jTextFieldOutput, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
          .addContainerGap(363, Short.MAX_VALUE))
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addGroup(layout.createSequentialGroup()
            .addGap(49, 49, 49)
            .addComponent(jPanelXformDetails, GroupLayout.DEFAULT_SIZE, 334, Short.MAX_VALUE)
            .addContainerGap())));

    jLabelOutputColumn.getAccessibleContext().setAccessibleName("Output Column:");
  }
  
  @Override
  public void initRes() {
    // Applies the localized output column label, passing the text field as the labelled component.
    ResourceUtils.resLabel(jLabelOutputColumn, jTextFieldOutput, XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_OUTPUT_COLUMN"));
  }
  
  /**
   * A null column means add mode, and _editedColumn is then left null.
   */
  private void copyEditedColumn(TransformationOutputAttribute editedColumn) {
    if (null == editedColumn)
      return;
    
    // Copies into a new object, so later changes to the dialog's copy go to this instance and not
    // the caller's object.
    _editedColumn = new TransformationOutputAttribute();
    AttributeTypeHelper.copyTransformationOutputAttribute(_editedColumn, editedColumn);
  }

  @Override
  public void initUI() {
    // Copy the Data Attributes (will be needed to validate name)
    TransformedAttributes transformedAttrs = new TransformedAttributes();
    // This copy is used only to generate a unique name in add mode.
    AttributeTypeHelper.copyTransformedAttributes(transformedAttrs, _nodeData.getTransformedAttributes());
 
    if (_editedColumn != null)
      bEditingMode = true;
    
    // The panel receives this panel as its owner and the copied edited column, which is null when
    // adding.
    customPanel = new CustomTransformationPanel(_context, _state, 
        _editedColumn, this, true);
    jPanelXformDetails.add(TransformationTypes.CUSTOM_PANEL, customPanel);
    // Runs after the card is added so the named card can be shown.
    showPanel();
    // Add mode proposes a unique name from the abbreviated custom transformation name; edit mode
    // starts from the column's current name.
    if (! bEditingMode)
      newColumnName = generateOutputName(transformedAttrs);
    else
      newColumnName = _editedColumn.getName();
    
    // Any change to the name text re-checks the Validate button, which stays enabled only while
    // the expression is not empty; the name itself is not inspected here.
    jTextFieldOutput.getDocument().addDocumentListener(new DocumentListener() {
      private void enable() {
        boolean b_expr_empty = customPanel.isExpressionEmpty();
        customPanel.enableValidateBtn(!b_expr_empty);
      }
      @Override
      public void insertUpdate(DocumentEvent e) {
        enable();
      }
      @Override
      public void removeUpdate(DocumentEvent e) {
        enable();
      }
      @Override
      public void changedUpdate(DocumentEvent e) {
        enable();
      }
    });
    
    // A name that is not a valid unquoted database object name is wrapped in double quotes before
    // it is displayed.
    if (!StringUtils.isValidNonQuotedDBObjectName(newColumnName)) {
      newColumnName = StringUtils.addDoubleQuotes(newColumnName);
    }
    // setOutputName normalizes again, so the field shows the uppercased or quoted form.
    setOutputName(newColumnName);
    // The expression panel receives the same name that the field starts with.
    customPanel.setOutputColumnName(newColumnName);
    
    jTextFieldOutput.setEditable(true);
  }

  /**
   * Always true; the statistics panel relies on this to load statistics with no source and the
   * typed output name.
   */
  public boolean isCustomTransformation() {
    return true;
  }

  /**
   * Returns the raw field text, which may still carry double quotes.
   */
  public String getCustomOutputName() {
    return jTextFieldOutput.getText();
  }
  
  /**
   * The same string serves as the border title and the card name.
   */
  private void showPanel() {
    jPanelXformDetails.setBorder(BorderFactory.createTitledBorder(_selectedTransformation));
    ((CardLayout) jPanelXformDetails.getLayout()).show(jPanelXformDetails, _selectedTransformation);
  }
  
  /**
   * Checks run in order and stop at the first failure: blank, too long, contains a double quote,
   * then, for names with a single quote, too long after escaping. On failure an error dialog is
   * shown and false is returned.
   */
  public boolean validateAttributeName(String value) {
    boolean bRet = true;
    
    // Picks the length limit used by both length checks below.
    boolean expandedObjName = SQLHelper.isExpandedObjNameEnabled(_context);
    
    String strErrorMsg = null;
    
    // Null, empty and all-whitespace values fail the first check.
    if (value == null || value.isEmpty() || value.trim().isEmpty())
      strErrorMsg =  XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_ERROR_INVALID_NAME");
    else if (!StringUtils.checkStringLength(value, expandedObjName ? 128 : 30)) {
      // name length limit is 128 chars with expanded object names, 30 otherwise
      strErrorMsg = XformDialogsLrb.get("TRANSFORMATION_ERROR_ATTRIBUTE_TOOLONG");
    }
    else if (StringUtils.containsDoubleQuote(value)) {
      strErrorMsg = DialogsLrb.get("EXPBLDR_ERROR_ATTRIBUTE_HASDBLQUOTE");
    }
    else if (StringUtils.containsSingleQuote(value)) {   // only do this for names with single quotes
      // The escaped form is measured against the same limit, so a name that fits before escaping
      // can still fail here.
      if (!StringUtils.checkStringLength(StringUtils.escapeSingleQuotesForSQL(value), 
          expandedObjName ? 128 : 30)) {
        strErrorMsg = DialogsLrb.get("EXPBLDR_ERROR_ATTRIBUTE_TOOLONG");
      }
    }
    
    if (strErrorMsg != null) {
      MessageDialog.error(Ide.getMainWindow(), strErrorMsg, XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_ERROR_TITLE"), null);
      bRet = false;
    }
    
    return bRet;
  }

  @Override
  public boolean doWork() {
    // Stays false unless getResults yields a result; the getResultsEx path returns true directly.
    boolean bRet = false;
    
    try {
      // Reads the field rather than the initUI proposal, so the user's edits are what gets
      // validated.
      newColumnName = getCustomOutputName();
      
      // Unquoted names are uppercased, so sal_x becomes SAL_X; a quoted name keeps its case.
      if (!StringUtils.isDoubleQuotedString(newColumnName))
        newColumnName = newColumnName.toUpperCase();
      // Validate the name whether it is quoted or unquoted.
      if (!AttributeNameValidator.validateAttributeName(newColumnName, null, _context, true)) {
        return false;
      }

      // Check for uniqueness of the name
      TransformationSourceAttribute existingSourceAttr = null;
      
      // Checked in both modes: a typed "AGE" is trimmed to AGE and is rejected if a source
      // attribute is named AGE.
      Iterator iterator = _nodeData.getTransformationSourceAttributes().getTransformationSourceAttributeType().iterator();
      while (iterator.hasNext()) {
        TransformationSourceAttribute uaf = (TransformationSourceAttribute)iterator.next();
        
        // Exact, case-sensitive match against source attribute names, done on the name without
        // its double quotes.
        if (StringUtils.trimDoubleQuotes(newColumnName).equals(uaf.getName())) {
          existingSourceAttr = uaf;
          break;
        }
      }
      
      if (existingSourceAttr != null) {
        //There is already an attribute with the given name. 
        MessageDialog.error(Ide.getMainWindow(), "Not a valid attribute", XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_ERROR_TITLE"), null);
        return false;
      }

      // Only add mode rejects a clash with existing outputs; in edit mode this loop never rejects,
      // so keeping the column's current name passes.
      TransformedAttributes transformedAttrs = _nodeData.getTransformedAttributes();
      List outputAttrs = transformedAttrs.getMapTransformedSourceType();
      Iterator iterator2 = outputAttrs.iterator();
      while (iterator2.hasNext()) {
        MapTransformedSource attr = (MapTransformedSource) iterator2.next();

        if (bEditingMode == false && attr.getKey().getName().equals(StringUtils.trimDoubleQuotes(newColumnName))) {
          //There is already an attribute with the given name. 
          MessageDialog.error(Ide.getMainWindow(), DialogsLrb.get("EXPBLDR_ERROR_ATTRIBUTE_EXISTS_IN_SOURCE"), XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_ERROR_TITLE"), null);
          return false;
        }
      }
      
      // The stored name has its quotes removed, so "My Col" with quotes is kept as My Col.
      newColumnName = StringUtils.trimDoubleQuotes(newColumnName);
      customPanel.setOutputColumnName(newColumnName);
      // A non-null extended result wins and returns at once, so getResults is not consulted.
      String results_ex = customPanel.getResultsEx();
      if (results_ex != null) {
        _resultTransformationType = new TransformationType();
        _resultTransformationType.setCustomTransformationEx(results_ex);
        _customDataType = customPanel.getDataType();
        return true;
      }
      
      // Fallback: the value of the custom transformation is stored as the extended form.
      TransformationType.CustomTransformation results = customPanel.getResults();
      if (results != null) {
        // generate Transformation Type from the customized tab results
        _resultTransformationType = new TransformationType();
        _resultTransformationType.setCustomTransformationEx(results.getValue());
        _customDataType = customPanel.getDataType();
        bRet = true;
      }
    } 
    catch (Exception ex) {
      // Any exception is shown with its message, and false is returned because bRet is still
      // false.
      MessageDialog.error(Ide.getMainWindow(), ex.getMessage(), XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_ERROR_TITLE"), null);
    }
    
    return bRet;
  }
  
  /**
   * Looks up the abbreviated name of the selected transformation and has the helper make it unique
   * against the source attribute list and the given transformed outputs.
   */
  private String generateOutputName(TransformedAttributes attributes) {
    
    String abbrname = TransformationTypes.getXformAbbreviatedName(_selectedTransformation);
    List transformedAttrs = attributes.getMapTransformedSourceType();
    String uniqueName = AttributeTypeHelper.createUniqueTransformationOutputName(_context, null, abbrname, _xformationSourceAttrList, transformedAttrs);
    return uniqueName;
  }
  
  /**
   * Derives the abbreviation from the map entry's own transformation type and checks uniqueness
   * against the live node data, not a copy; the result replaces newColumnName and the field text.
   */
  public void updateOutputName(MapTransformedSource mapTransformedSource) {
    TransformationType xformType = mapTransformedSource.getKey().getTransformationElementType();
    String selectedTransformation = TransformationTypes.transformationTypeToString(xformType);
    String abbrname = TransformationTypes.getXformAbbreviatedName(selectedTransformation);
    List transformedAttrs = _nodeData.getTransformedAttributes().getMapTransformedSourceType();
    newColumnName = AttributeTypeHelper.createUniqueTransformationOutputName(_context, null, abbrname, _xformationSourceAttrList, transformedAttrs);
    setOutputName(newColumnName);
  }
  
  public void setOutputName(String outputName) {
    jTextFieldOutput.setText(validateColumnName(outputName));
  }

  /**
   * Quoted input is unquoted and keeps its case; unquoted input is uppercased; whichever is not a
   * valid unquoted name is quoted again. Example: abc becomes ABC, which stays unquoted if valid.
   */
  private String validateColumnName(final String columnName) {
    String ret = null;
    if (StringUtils.isDoubleQuotedString(columnName)) {
      ret = StringUtils.trimDoubleQuotes(columnName);
    } else {
       ret = columnName.toUpperCase();
    }
    if (!StringUtils.isValidNonQuotedDBObjectName(ret)) {
      ret = StringUtils.addDoubleQuotes(ret);
    }
    return ret;
  }

  /**
   * This panel offers no source selection to react to.
   */
  @Override
  protected void selectionChanged() {
  }

  /**
   * Builds the entry from the state stored by doWork. Edit mode updates the node's existing entry
   * for the edited column; add mode returns a new entry that is not yet in the node.
   */
  @Override
  public MapTransformedSource getTransformedAttribute() {
    MapTransformedSource mapTransformedSource = null;
    final String customDataType = getCustomDataType();
    if (isEditingMode()) {
      mapTransformedSource = AttributeTypeHelper.findMapTransformedSource(_nodeData.getTransformedAttributes(), getEditedColumn());

      TransformationOutputAttribute attrEx = mapTransformedSource.getKey();
      boolean bIsModified = false;
      
      String existingName = attrEx.getName();
      String newName = getNewColumnName();
      // Exact, case-sensitive comparison; any difference renames the attribute.
      if (0 != existingName.compareTo(newName)) {
        attrEx.setName(newName);
        bIsModified = true;
      }
      
      TransformationType resultTransformationType = getResultTransformationType();
      // The transformation type is replaced only when TransformationTypes.areEqual reports a
      // difference.
      if (! TransformationTypes.areEqual(resultTransformationType, attrEx.getTransformationElementType())) {
        attrEx.setTransformationElementType(resultTransformationType);
        if (! bIsModified)
          bIsModified = true;
      }
      
      if (false == attrEx.isModified()) {
        attrEx.setModified(bIsModified);
      }
      attrEx.setDataType(customDataType);
      
      // Always mark the attribute as modified.
      attrEx.setModified(true);
    }
    else {
      TransformationType resultTransformationType = getResultTransformationType();
      mapTransformedSource = new MapTransformedSource();
      TransformationOutputAttribute outputAttrEx = new TransformationOutputAttribute();
      // New outputs start as modified, output, VALID, and have an empty name collection.
      outputAttrEx.setModified(true);
      outputAttrEx.setName(getNewColumnName());
      outputAttrEx.setDataType(customDataType);
      outputAttrEx.setIsOutput(true);
      outputAttrEx.setStatus(AttributeStatus.VALID);
      outputAttrEx.setTransformationElementType(resultTransformationType);
      mapTransformedSource.setKey(outputAttrEx);
      mapTransformedSource.setStringCollectionNames(new StringCollection());
    }
    
    return mapTransformedSource;
  }
}
