/*
 * Lets the user add or edit one text transformation of a source column for a text workflow node.
 * init works on its own copy of the transformed attributes and on a separate stoplist list. initUI
 * fills the combo boxes and picks the token or theme sub-panel from the first selected attribute.
 * Three listeners, guarded by _isAdjusting, keep the output name and the visible sub-panel in
 * step. doWork checks the output name, then renames the edited entry or appends a new one. It has
 * the visible sub-panel copy its settings and calls updateNode only when something changed, either
 * as an undoable property list (PI mode) or by writing straight into the text node type.
 */
package oracle.dmt.dataminer.workflow.dialog.buildText;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import oracle.bali.ewt.help.HelpUtils;
import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.ValidationException;
import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.AttributeNameValidator;
import oracle.dmt.dataminer.utils.AttributeTypeHelper;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.inspect.Property;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.applyText.WorkflowApplyTextNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.inspect.buildText.BuildTextNodePropertyModel;
import oracle.dmt.dataminer.workflow.inspect.buildText.BuildTextPIPropertyLrb;
import oracle.dmt.dataminer.workflow.inspect.buildText.WorkflowBuildTextNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.inspect.text.WorkflowTextNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.model.AbstractTextNode;
import oracle.dmt.dataminer.workflow.model.BuildTextNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.BuildTextNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.MapTextTransformedSourceType;
import oracle.dmt.dataminer.workflow.xmlschema.StoplistType;
import oracle.dmt.dataminer.workflow.xmlschema.TextNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.TextTransformationOutputAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.TextTransformationType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationSourceAttribute;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationSourceAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationTokenType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformedAttributesType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.MessageDialog;

/**
 * Dialog panel over an AbstractTextNode; the constructors fill the inherited _context and _data
 * fields, and every constructor ends in init, which builds and fills the UI.
 */
public class TextTransColumnSettingPanel extends DialogDisplayer<AbstractTextNode> {

    // Constants
    private static final String TRANSFORM_TOKEN = DialogsLrb.get("BUILDTEXT_TRANSFORM_TYPE_TOKEN");
    /**
     * Localized labels shown in the transform type combo; selections are compared against these
     * strings, so the combo items must be exactly these two objects.
     */
    private static final String TRANSFORM_THEME = DialogsLrb.get("BUILDTEXT_TRANSFORM_TYPE_THEME");
    /**
     * Output-type codes passed to the unique-name helper: the token label maps to TOK and any
     * other selection to THM.
     */
    private static final String TRANSFORM_OUTPUT_TOKEN = "TOK";
    private static final String TRANSFORM_OUTPUT_THEME = "THM";

    // Members
    private TextNodeType _textNodeType; // contain stoplists and attribute tables
    /**
     * Candidate source columns for the source combo and for name-collision checks; in dialog mode
     * updateNode clears the output flag on these objects directly.
     */
    private TransformationSourceAttributes _sourceAttributes;
    /**
     * Only element 0 is read, and the list must not be empty. A
     * TextTransformationOutputAttributeType there means an existing transform is edited; any other
     * attribute means a new one is created from that column.
     */
    private List<TransformationSourceAttribute> _selectedAttributes;
    /**
     * doWork adds to or renames entries in this object, and updateNode hands it to the node or to
     * the proxy model.
     */
    private TransformedAttributesType _transformedAttributes; //copy of the given transformed attributes
    /**
     * Set once in initUI from the edited transform's source or the selected column; later source
     * combo changes do not update it.
     */
    private String _sourceAttributeName = null;
    /**
     * Working stoplist list, created in init as a new container; sub-panels write into it through
     * copySettings before updateNode stores or sends it.
     */
    private TextNodeType.Stoplists _existStoplists = null;  //clone from _textNodeType
    /**
     * Non-null only when a property model was given to init, which is what isPIMode tests.
     */
    private PropertyModel _propertyModel;
    private TextTransColumnSettingTokenPanel _tokenPanel;
    private TextTransColumnSettingThemePanel _themePanel;
    /**
     * True when the node is not a BuildTextNode (dialog mode) or the model is not the build-text
     * proxy (PI mode); doWork then changes nothing.
     */
    private boolean _isReadOnly;
    /**
     * True when element 0 of the selection is an existing output attribute; it locks the source
     * combo and selects the rename branch in doWork.
     */
    private boolean _isEdit;
    /**
     * Set by doWork when a rename, a new entry or a sub-panel change happened; updateNode runs
     * only when it is true.
     */
    private boolean _dirty;
    /**
     * Re-entrancy guard: programmatic selection and item changes fire the combo action listeners,
     * and each handler returns at once while this is true.
     */
    private boolean _isAdjusting;
    /**
     * Same model as the constructor argument, kept apart from _propertyModel and read only by
     * getDialogButtonMask.
     */
    private PropertyModel model;


    /**
     * Constructor called in PI mode to support undo/redo.
     */
    public TextTransColumnSettingPanel(PropertyModel pModel,
                                       TransformationSourceAttributes sourceAttributes,
                                       TransformedAttributesType transformedAttributes,
                                       List<TransformationSourceAttribute> selectedAttributes) {
        // No context or node is passed up; both are derived from the property model in the next
        // lines.
        super(null, null);
        assert pModel != null : "PropertyModel for BuildTextNode node is null.";
        // Only the build-text proxy model may edit; the text and apply-text proxy models give a
        // read-only panel.
        _isReadOnly = !(pModel instanceof WorkflowBuildTextNodePropertyProxyModel);
        // getTargetNode calls getContext again and reads its selection, so pModel must be one of
        // the three proxy types handled there for a context to exist.
        this._context = getContext(pModel);
        this._data = getTargetNode(pModel);
        _sourceAttributes = sourceAttributes;
        _selectedAttributes = selectedAttributes;
        model = pModel;
        // Passing pModel on to init is what turns on PI mode, where changes go through the proxy
        // model.
        init(transformedAttributes, (TextNodeType)getData().getData(), pModel);
    }

    /**
     * Constructor for dialog mode, using the text node type of the given node.
     */
    public TextTransColumnSettingPanel(Context context,
                                       AbstractTextNode dataNode,
                                       TransformationSourceAttributes sourceAttributes,
                                       TransformedAttributesType transformedAttributes,
                                       List<TransformationSourceAttribute> selectedAttributes) {
        // Dialog mode: init gets a null property model, so updateNode writes into the text node
        // type directly.
        super(context, dataNode);
        assert context != null : "Context must not be null.";
        assert dataNode != null : "BuildTextNode node must not be null.";
        // Any AbstractTextNode that is not a BuildTextNode opens the panel read-only.
        this._isReadOnly = !(dataNode instanceof BuildTextNode);

        _sourceAttributes = sourceAttributes;
        _selectedAttributes = selectedAttributes;
        // The text node type is taken from the node's own data.
        this.init(transformedAttributes, (TextNodeType)getData().getData(), null);
    }
    
    /**
     * Constructor for dialog mode with an explicitly given text node type.
     */
    public TextTransColumnSettingPanel(Context context,
                                       AbstractTextNode dataNode,
                                       TextNodeType textNodeType,
                                       TransformationSourceAttributes sourceAttributes,
                                       TransformedAttributesType transformedAttributes,
                                       List<TransformationSourceAttribute> selectedAttributes) {
        // Same as the previous constructor, but stoplists and transforms are read from and written
        // to the given textNodeType instead of the node's data.
        super(context, dataNode);
        assert context != null : "Context must not be null.";
        assert dataNode != null : "BuildTextNode node must not be null.";
        this._isReadOnly = !(dataNode instanceof BuildTextNode);
        _sourceAttributes = sourceAttributes;
        _selectedAttributes = selectedAttributes;
        // The explicit textNodeType replaces the node's data as the place updateNode writes to in
        // dialog mode.
        this.init(transformedAttributes, textNodeType, null);
    }

    /**
     * Order matters: the working copies must exist before initUI, because generateOutputName reads
     * the copied map list and the sub-panels are built there.
     */
    private void init(TransformedAttributesType transformedAttributes, TextNodeType textNodeType, PropertyModel pModel) {
        _propertyModel = pModel;
        _textNodeType = textNodeType;
        _dirty = false;
        // Edits made by doWork go to this object, not to the argument.
        _transformedAttributes = (TransformedAttributesType)MetaDataHelper.copyMetadataObject(transformedAttributes);
        // A new container, filled stoplist by stoplist, so adding or removing stoplists in the
        // sub-panels does not change the node's own list until updateNode.
        _existStoplists = new TextNodeType.Stoplists();
        // The raw cast is needed because getStoplist is read as an untyped list here.
        for (StoplistType stoplist : (List<StoplistType>)(List)_textNodeType.getStoplists().getStoplist())  {
            _existStoplists.getStoplist().add((StoplistType)MetaDataHelper.copyMetadataObject(stoplist));
        }
        
        // Components must exist before initRes and initUI touch them.
        initComponents();
        this.initRes();
        this.initUI();
    }

    @Override
    public void initRes() {
        // Replaces the design-time label texts set in initComponents with localized ones, passing
        // each label together with the control it describes.
        ResourceUtils.resLabel(jSourceColumnLabel, jSourceColumnComboBox, DialogsLrb.get("BUILDTEXT_SOURCE_COLUMN"));
        ResourceUtils.resLabel(jTransformTypeLabel, jTransformTypeComboBox, DialogsLrb.get("TRANSFORM_WIZ_TRANSFORM_TYPE"));
        ResourceUtils.resLabel(jOutputColumnLabel, jOutputColumnTextField, DialogsLrb.get("BUILDTEXT_OUTPUT_COLUMN"));
        ResourceUtils.resButton(jAutoOutputColumnNameCheckBox, DialogsLrb.get("BUILDTEXT_AUTO"));
        
    }

    @Override
    public void initUI() {
        // Same help topic as getHelpTopic returns.
        HelpUtils.setHelpID(this, "add_text_transform");

        // Without the guard, the item changes below would run
        // jSourceColumnComboBoxActionPerformed, which calls the sub-panels before they are created
        // further down.
        _isAdjusting = true;
        //source columns
        List<TransformationSourceAttribute> columns = _sourceAttributes.getTransformationSourceAttributeType();
        jSourceColumnComboBox.removeAllItems();
        for (TransformationSourceAttribute column : columns) {
            // Only columns whose mapped JSON data type is supported as text are offered; other
            // source columns never appear in the combo.
            String jDataType = DatabaseMetadataUtils.getJSONDataType(column.getDataType(), column.getDataTypeQualifier());
            // If the edited transform's source is filtered out here, the later setSelectedItem
            // leaves the combo on its first item, because a non-editable JComboBox ignores items
            // it does not hold.
            if (DatabaseMetadataUtils.isTypeSupportedAsText(jDataType)) {
                jSourceColumnComboBox.addItem(column.getName());
            }
        }
        
        //init transform type combobox
        jTransformTypeComboBox.removeAllItems();
        // Adding to an empty combo selects the first item, so token is the selection when
        // generateOutputName runs for a new transform below, and a new name is built with TOK.
        jTransformTypeComboBox.addItem(TRANSFORM_TOKEN);
        jTransformTypeComboBox.addItem(TRANSFORM_THEME);
        
        // An empty selection list fails here; callers must pass at least one attribute.
        TransformationSourceAttribute attr = _selectedAttributes.get(0);
        TextTransformationOutputAttributeType outputAttr = null;
        boolean isTokenPanel = true;
        String outputName;
        if (attr instanceof  TextTransformationOutputAttributeType) {
            outputAttr = (TextTransformationOutputAttributeType) attr;
            _sourceAttributeName = outputAttr.getSource();
            // An edited transform shows the token panel unless its element has a theme.
            isTokenPanel = outputAttr.getTransformationElement().getTheme() == null;
            outputName = outputAttr.getName();
            _isEdit = true;
        } else {
            _sourceAttributeName = attr.getName();
            // New transform: a unique name is generated from the selected column, with the token
            // type in force at this point.
            outputName = generateOutputName(_sourceAttributeName);
            _isEdit = false;
        }
        
        
        jSourceColumnComboBox.setSelectedItem(_sourceAttributeName);
        if (isTokenPanel) {
            jTransformTypeComboBox.setSelectedItem(TRANSFORM_TOKEN);
        } else {
            jTransformTypeComboBox.setSelectedItem(TRANSFORM_THEME);
        }
        jOutputColumnTextField.setText(outputName);
        // Automatic starts checked even when editing, so enableControls leaves the output field
        // disabled until the user unchecks it.
        jAutoOutputColumnNameCheckBox.setSelected(true);
        
        //input parameters
        _tokenPanel = new TextTransColumnSettingTokenPanel(_propertyModel,
                                                           this._context,
                                                           this,
                                                           this._data,
                                                           _sourceAttributeName,
                                                           outputAttr);
        // Both sub-panels are built up front from the same source name and edited attribute, so
        // switching the type only swaps which one is shown.
        _themePanel = new TextTransColumnSettingThemePanel(_propertyModel,
                                                           this._context,
                                                           this,
                                                           this._data,
                                                           _sourceAttributeName,
                                                           outputAttr);

        // jSettingPanel holds exactly one sub-panel; doWork and the source handler read component
        // 0 to know which type is active.
        jSettingPanel.removeAll();
        if (isTokenPanel) {
            jSettingPanel.add(_tokenPanel);
        } else {
            jSettingPanel.add(_themePanel);
        }

        // Cleared before enableControls so that later user actions reach the handlers.
        _isAdjusting = false;

        // Must run after the sub-panel is placed, since it walks the current children.
        enableControls();
    }

    /**
     * Enable/disable all controls on the panel
     */
    private void enableControls() {

        // Only the direct children of this panel are switched; Swing's setEnabled does not cascade
        // into the controls inside the sub-panels.
        Component[] comps = this.getComponents();
        for (Component component : comps) {
            component.setEnabled(! _isReadOnly);
        }

        if (! _isReadOnly) {
            // When editable, the source of an existing transform stays fixed, and the output field
            // is editable only with Automatic unchecked.
            jSourceColumnComboBox.setEnabled(! _isEdit);
            jOutputColumnTextField.setEnabled(! jAutoOutputColumnNameCheckBox.isSelected());
        }
    }
    
    private boolean isPIMode() {
        // PI mode means changes go through the property model and can be undone; otherwise they
        // are written into the node data in place.
        return (_propertyModel != null);
    }

    /**
     * Convenience method to get the active context from the proxy model
     *
     * @return Context Context object.
     */
    private Context getContext(PropertyModel propModel) {
        // Null when no model is given, as in dialog mode.
        if (propModel == null) {
            return null;
        }

        Context retContext = null;
        
        // Each of the three proxy models supplies its own selection context; any other model type
        // yields null.
        if (propModel instanceof WorkflowTextNodePropertyProxyModel) {
            final WorkflowTextNodePropertyProxyModel proxyModel =
                (WorkflowTextNodePropertyProxyModel)propModel;

            retContext = proxyModel.getSelectionContext();
        } else if (propModel instanceof WorkflowBuildTextNodePropertyProxyModel) {
            final WorkflowBuildTextNodePropertyProxyModel proxyModel =
                (WorkflowBuildTextNodePropertyProxyModel)propModel;

            retContext = proxyModel.getSelectionContext();
        } else if (propModel instanceof WorkflowApplyTextNodePropertyProxyModel) {
            final WorkflowApplyTextNodePropertyProxyModel proxyModel =
                (WorkflowApplyTextNodePropertyProxyModel)propModel;

            retContext = proxyModel.getSelectionContext();
        }

        return retContext;
    }

    /**
     * Convenience method to get the active node from the proxy model
     *
     * @return AbstractTextNode
     */
    private AbstractTextNode getTargetNode(PropertyModel propModel) {
        if (propModel == null) {
            return null;
        }

        // Takes the first selected item of the context and assumes it is a node inspector element
        // wrapping the text node.
        final WorkflowNodeInspectorElement inspectElement =
            (WorkflowNodeInspectorElement)getContext(propModel).getSelection()[0].getData();
        return (AbstractTextNode)inspectElement.getNode();
    }

    /**
     * Update node model from the current settings.
     */
    private void updateNode() {
        // doWork calls this only when not read-only, which in dialog mode means the node is a
        // BuildTextNode; in PI mode the node comes from getTargetNode.
        BuildTextNode buildTextNode = (BuildTextNode)getData();
        BuildTextNodeType buildTextNodeType = (BuildTextNodeType)buildTextNode.getData();

        // Each Property pairs new data with old data under a property index, so the proxy model
        // can apply and reverse the edit.
        if (isPIMode()) { //PI mode
            List<Property> propList = new ArrayList<Property>();
            Property userProp;
            String propertyName;

            // Sends the whole working copy of transforms, with the node's current transforms as
            // the old value.
            ComplexProperty editColumns = new ComplexProperty("editColumns", _transformedAttributes);
            editColumns.setOldData(buildTextNodeType.getTransformedAttributes());
            propertyName = String.valueOf(BuildTextNodePropertyModel.EDIT_COLUMNS.index);
            userProp = new Property(propertyName, null, editColumns, null, null);
            propList.add(userProp);
            
            // A stoplist property is sent when the working copy or the node holds at least one stoplist.
            if (_existStoplists.getStoplist().size() > 0 || buildTextNodeType.getStoplists().getStoplist().size() > 0) {
                ComplexProperty editStoplists = new ComplexProperty("editStoplists", _existStoplists);
                editStoplists.setOldData(buildTextNodeType.getStoplists());
                propertyName = String.valueOf(BuildTextNodePropertyModel.EDIT_STOPLISTS.index);
                userProp = new Property(propertyName, null, editStoplists, null, null);
                propList.add(userProp);
            }

            // Only a new transform changes output flags. For every map entry, the node's source
            // attribute of the same name is recorded with its old flag and set to false; for
            // example a source output before gives old true, new false.
            if (!_isEdit) {
                Map<String, Object> childData = new HashMap<String, Object>();
                Map<String, Object> oldChildData = new HashMap<String, Object>();
                TransformedAttributesType updateAttributes = _transformedAttributes;
                if (updateAttributes!=null) {
                    List<MapTextTransformedSourceType> mapList = updateAttributes.getMapTextTransformedSource();
                    if (mapList!=null && !mapList.isEmpty()) {
                        for(MapTextTransformedSourceType map:mapList) {
                            String source = map.getKey().getSource();
                            for (TransformationSourceAttribute a: buildTextNodeType.getTransformationSourceAttributes().getTransformationSourceAttributeType()) {
                                // Names must match exactly, case included; the break keeps only
                                // the first attribute with that name.
                                if (source.compareTo(a.getName())==0) {
                                    oldChildData.put(a.getName(), a.isIsOutput());
                                    childData.put(a.getName(), false);
                                    break;
                                }
                            }
                        }
                    }
                }
                // For an existing transform this property is not sent at all, so output flags stay
                // as they are.
                ComplexProperty outputState = new ComplexProperty("outputState", childData);
                outputState.setOldData(oldChildData);
                propertyName = String.valueOf(BuildTextNodePropertyModel.OUTPUT_STATE.index);
                userProp = new Property(propertyName, null, outputState, null, null);
                propList.add(userProp);
            }
            
            ((WorkflowBuildTextNodePropertyProxyModel)_propertyModel).setValueAt(BuildTextPIPropertyLrb.get("PI_BUILDTEXT_NODE_EDIT_TRANSFORMATION_ELEMENT"), 
                                                                                buildTextNode, 
                                                                                propList);
        } else {  //dialog mode
            
            // Dialog mode: the working stoplists replace the text node type's stoplists in place.
            _textNodeType.setStoplists(_existStoplists);
            
            //Clear references to stoplists that are no longer present.
            Map<String, Boolean> existStoplists = new HashMap<String, Boolean>();
            for (StoplistType stoplist : (List<StoplistType>)(List)_existStoplists.getStoplist()) {
                existStoplists.put(stoplist.getId(), true);
            }
            // This pass covers the working copy of the transforms, which then replaces the ones
            // held by _textNodeType. Each entry must have a token or a theme element. Its stoplist
            // id is cleared when that stoplist no longer exists.
            TransformedAttributesType srcAttrs = _transformedAttributes;
            if (srcAttrs != null) {
                List<MapTextTransformedSourceType> mapList = srcAttrs.getMapTextTransformedSource();
                if (mapList!=null && !mapList.isEmpty()) {
                    for(MapTextTransformedSourceType map:mapList) {
                        // Both token and theme elements expose their settings through getToken, so
                        // the same stoplist check serves either type.
                        TransformationTokenType tk = map.getKey().getTransformationElement().getToken();
                        if (tk == null) {
                          tk = map.getKey().getTransformationElement().getTheme();                        
                        }
                        String stId = tk.getToken().getStoplistId();
                        // A stoplist id that the working list no longer holds is set to null; ids
                        // that still exist, and null ids, stay as they are.
                        if (stId != null && !existStoplists.containsKey(stId)) {
                            tk.getToken().setStoplistId(null);
                        }
                    }
                }
            }
            
            // Replaces the transforms held by the text node type with the working copy.
            _textNodeType.setTransformedAttributes (_transformedAttributes);

            //Transformed source columns are no longer marked as output.
            if (_transformedAttributes !=null) {
                List<MapTextTransformedSourceType> mapList = _transformedAttributes.getMapTextTransformedSource();
                if (mapList!=null && !mapList.isEmpty()) {
                    for(MapTextTransformedSourceType map:mapList) {
                        String source = map.getKey().getSource();
                        // Unlike PI mode, this changes the panel's own source attribute objects,
                        // and without a break every attribute with the matching name is cleared.
                        for (TransformationSourceAttribute a: _sourceAttributes.getTransformationSourceAttributeType()) {
                            if (source.compareTo(a.getName())==0) {
                                a.setIsOutput(false);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The type code comes from the current type combo selection, so the name changes with it. The
     * helper gets the context, the source name, the code, all source attributes and the working
     * map entries, so it can avoid names already in use.
     */
    private String generateOutputName(String source) {
        String type =
            ((String)jTransformTypeComboBox.getSelectedItem()).equals(TRANSFORM_TOKEN) ?
             TRANSFORM_OUTPUT_TOKEN :
             TRANSFORM_OUTPUT_THEME;
 
        return AttributeTypeHelper.createUniqueTextTransformationOutputName(this._context,
                                                                            source,
                                                                            type,
                                                                            _sourceAttributes.getTransformationSourceAttributeType(),
                                                                            _transformedAttributes.getMapTextTransformedSource());
    }
    
    /**
     * To mark if any updates happened in this wizard currently.
     */
    public boolean isDirty() {
        // True once doWork has renamed, added or changed a transform; the panel never resets it
        // itself.
        return _dirty;
    }
    
    public void setDirty(boolean dirty) {
        _dirty = dirty;
    }

    /**
     * Returns the edited output attribute, or null when a new transform is being created.
     */
    public TextTransformationOutputAttributeType getSelectedOutputAttribute() {
        TextTransformationOutputAttributeType outputAttribute = null;
        if ( _isEdit ) { // editing
            outputAttribute = (TextTransformationOutputAttributeType)_selectedAttributes.get(0);
        }
        return outputAttribute;
    }        
    
    /**
     * Checks the name against the working transform entries, skipping the entry being edited, then
     * against every source column's alias, or its name when it has no alias.
     */
    private boolean doesNameExist(String name) {
        boolean nameExist = false;
        
        TextTransformationOutputAttributeType selectedOutputAttr = getSelectedOutputAttribute();
        List<MapTextTransformedSourceType> mapList = _transformedAttributes.getMapTextTransformedSource();
        for (MapTextTransformedSourceType mapTTs:mapList) {
            TextTransformationOutputAttributeType outputAttr = mapTTs.getKey();
            // When editing an output named A, typing A again is not a duplicate, but the name of
            // any other entry is; comparison is exact and case-sensitive.
            if ((selectedOutputAttr == null || !outputAttr.getName().equals(selectedOutputAttr.getName())) &&
                    outputAttr.getName().equals(name)) {
                nameExist = true;
                break;
            }
        }
        
        //check also in source attributes
        if (!nameExist) {
            // This pass has no edit exemption, so an output name may never equal a source column's
            // alias or name.
            List<TransformationSourceAttribute> attributes = _sourceAttributes.getTransformationSourceAttributeType();
            for (TransformationSourceAttribute a : attributes) {
                String attrName = a.getAlias()==null?a.getName():a.getAlias();
                if (attrName.equals(name)) {
                    nameExist = true;
                    break;
                }
            }
        }

        return nameExist;
    }
    
    
    

    /**
     * Callback implementation.  Validate user inputs and update
     * the node model.
     *
     * @return boolean true if everything checks out, otherwise false.
     */
    @Override
    public boolean doWork() {

        // Every exit path puts back the default cursor; the early returns do it themselves before
        // returning false.
        boolean validParams = true;
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        try {
            // In read-only mode nothing is checked or changed, and the method returns true.
            if (!_isReadOnly) {
                // Name checking
                final String sourceName =
                    (String)jSourceColumnComboBox.getSelectedItem();
                // Surrounding double quotes are trimmed before the checks, so a quoted name is
                // tested and stored without them.
                final String outputName =
                    StringUtils.trimDoubleQuotes(jOutputColumnTextField.getText());
                  
                
                 // check name
                if (!(AttributeNameValidator.isNameLengthValidInDB(this._context, 
                                                                   outputName, 
                                                                   false))) {
                            
                    // Too long a name stops the dialog with an error before the duplicate check
                    // runs.
                    MessageDialog.error(Ide.getMainWindow(),
                                        DialogsLrb.get("ADD_BUILDTEXT_DIALOG_ERROR_NAME_LONG"),
                                        DialogsLrb.get("ERROR_TITLE"),
                                        null);
                    this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    return false;
                }
                
                
                
                // Runs only after the length check passes.
                final boolean doesNameExist = this.doesNameExist(outputName);
                if (doesNameExist) {
                    MessageDialog.error(Ide.getMainWindow(),
                                        DialogsLrb.get("ADD_BUILDTEXT_DIALOG_ERROR_DUPLICATE_NAME"),
                                        DialogsLrb.get("ERROR_TITLE"),
                                        null);
                    this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                    return false;
                }
                

                // The transformation element that the visible sub-panel fills in below.
                TextTransformationType textransnformType = null;
                // The shown sub-panel decides the type, not the combo text; the type handler keeps
                // the two in step.
                JPanel panel = (JPanel)this.jSettingPanel.getComponent(0); 
                boolean isTokenPanel = (panel instanceof TextTransColumnSettingTokenPanel);
                // Editing: finds the entry by its original name, reuses its element and renames it
                // in place; only a real rename marks the panel dirty.
                if ( _isEdit ) { // editing
                    String oldOutputName = getSelectedOutputAttribute().getName();
                    List<MapTextTransformedSourceType> mapList = _transformedAttributes.getMapTextTransformedSource();
                    for(MapTextTransformedSourceType map:mapList) {
                        TextTransformationOutputAttributeType back = map.getKey();
                        if ( back.getName().equals(oldOutputName) ) {
                            textransnformType = back.getTransformationElement();
                            if ( ! oldOutputName.equals(outputName)) {
                                back.setName(outputName);
                                _dirty = true;
                            }
                        }
                    }
                } else { // create new object, notify it's a new created element
                    // add to each attribute node
                    final List<MapTextTransformedSourceType> mapList = _transformedAttributes.getMapTextTransformedSource();
                    // Creating: a new map entry is built from the selected source and the typed
                    // name, marked as output, modified and valid, with an empty element the
                    // sub-panel fills in, and appended to the working list.
                    MapTextTransformedSourceType mTxAttr = new MapTextTransformedSourceType();
                    TextTransformationOutputAttributeType outputAttr = new TextTransformationOutputAttributeType();
                    TextTransformationType transformtype = new TextTransformationType();
                    
                    outputAttr.setSource(sourceName);
                    outputAttr.setName(outputName);
                    outputAttr.setDataType ("DM_NESTED_NUMERICALS");
                    outputAttr.setIsOutput (true);
                    outputAttr.setModified (true);
                    outputAttr.setStatus (AttributeStatus.VALID);
                    outputAttr.setTransformationElement (transformtype);
                    mTxAttr.setKey(outputAttr);
                    mapList.add(mTxAttr);
                    textransnformType = outputAttr.getTransformationElement();
                    _dirty = true;
                }

                // do the work-- to pass text transformation type fetched from panel to outputAttr object.
                boolean bChanged = isTokenPanel ?  _tokenPanel.copySettings(textransnformType, _existStoplists) :
                                                    _themePanel.copySettings(textransnformType, _existStoplists);
                
                // A rename or a new entry keeps dirty true; otherwise the sub-panel's own change
                // flag decides.
                _dirty = _dirty?_dirty:bChanged;
                
                // With no change, neither the node nor the proxy model is touched, so no edit is
                // recorded.
                if (_dirty) {
                    updateNode();
                }
            }
        } catch (ValidationException e) {
            // A ValidationException from the steps above is shown as an error, and the method
            // returns false so the dialog stays open.
            MessageDialog.error(Ide.getMainWindow(),
                                e.getLocalizedMessage(),
                                DialogsLrb.get("ERROR_TITLE"),
                                null);
            validParams = false;
        }

        this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        return validParams;
    }

    /**
     * Initialize and layout components.
     */
    private void initComponents() {
        // The literal texts below are design-time placeholders; initRes and initUI replace them.
        jSourceColumnLabel = new JLabel();
        jSourceColumnComboBox = new JComboBox<String>();
        jTransformTypeLabel = new JLabel();
        jTransformTypeComboBox = new JComboBox<String>();
        jOutputColumnLabel = new JLabel();
        jOutputColumnTextField = new JTextField();
        jAutoOutputColumnNameCheckBox = new JCheckBox();
        jSeparator = new JSeparator();
        jSettingPanel = new JPanel();

        jSourceColumnLabel.setLabelFor(jSourceColumnComboBox);
        jSourceColumnLabel.setText("Source Column:");

        // Each listener only forwards to a handler method, and each handler checks _isAdjusting
        // first.
        jSourceColumnComboBox.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    jSourceColumnComboBoxActionPerformed(evt);
                }
            });

        jTransformTypeLabel.setLabelFor(jTransformTypeComboBox);
        jTransformTypeLabel.setText("Transform Type:");

        jTransformTypeComboBox.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    jTransformTypeComboBoxActionPerformed(evt);
                }
            });

        jOutputColumnLabel.setLabelFor(jOutputColumnTextField);
        jOutputColumnLabel.setText("Output Column:");

        jOutputColumnTextField.setText("jTextField1");

        jAutoOutputColumnNameCheckBox.setText("Automatic");
        jAutoOutputColumnNameCheckBox.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    jAutoOutputColumnNameCheckBoxActionPerformed(evt);
                }
            });

        // Caps the separator's width while letting its height grow.
        jSeparator.setMaximumSize(new Dimension(400, Short.MAX_VALUE));

        // BorderLayout puts a sub-panel added without a constraint in the center, so only the one
        // sub-panel shows and it is always component 0.
        jSettingPanel.setBorder(BorderFactory.createTitledBorder("Settings"));
        jSettingPanel.setLayout(new BorderLayout());

        // Horizontally: a column of labels, a column of controls, and the Automatic checkbox after
        // the output field, with the separator and settings panel across the full width.
        // Vertically: baseline-aligned rows, then the separator, then the settings panel, which
        // takes the spare height.
        final GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addComponent(jSettingPanel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 374, Short.MAX_VALUE)
                        .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                                .addComponent(jOutputColumnLabel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jSourceColumnLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jTransformTypeLabel, GroupLayout.DEFAULT_SIZE, 86, Short.MAX_VALUE))
                                
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                .addComponent(jSourceColumnComboBox, 0, 205, Short.MAX_VALUE)
                                .addComponent(jOutputColumnTextField)
                                .addComponent(jTransformTypeComboBox, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(jAutoOutputColumnNameCheckBox))
                        .addComponent(jSeparator, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 374, Short.MAX_VALUE)).addContainerGap()));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jSourceColumnLabel)
                        .addComponent(jSourceColumnComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jTransformTypeLabel)
                        .addComponent(jTransformTypeComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jOutputColumnLabel)
                        .addComponent(jOutputColumnTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jAutoOutputColumnNameCheckBox)).addGap(11, 11, 11)
                        .addComponent(jSeparator, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jSettingPanel, GroupLayout.DEFAULT_SIZE, 305, Short.MAX_VALUE)
                        .addContainerGap()));
    }

    /**
     * Changing the type regenerates the name when Automatic is checked, then swaps in the matching
     * sub-panel.
     */
    private void jTransformTypeComboBoxActionPerformed(ActionEvent evt) {
        if (_isAdjusting) {
            return;
        }
        _isAdjusting = true;

        final String selectedType = (String)jTransformTypeComboBox.getSelectedItem();
        TextTransformationType textType = null;
        // When editing, the sub-panel is refreshed from the edited element; when creating, it gets
        // null.
        if ( _isEdit ) {
            textType = ((TextTransformationOutputAttributeType)_selectedAttributes.get(0)).getTransformationElement();
        }
        if (jAutoOutputColumnNameCheckBox.isSelected()) {
            final String outputName =
                generateOutputName((String)jSourceColumnComboBox.getSelectedItem());
            jOutputColumnTextField.setText(outputName);
        }

        jSettingPanel.removeAll();
        if (selectedType.equals(TRANSFORM_TOKEN)) {
            _tokenPanel.refreshUI(textType);
            jSettingPanel.add(_tokenPanel);
        } else {
            _themePanel.refreshUI(textType);
            jSettingPanel.add(_themePanel);
        }
        
        // updateUI resets the panel's look-and-feel delegate, which lays it out again and repaints
        // it after the swap.
        jSettingPanel.updateUI();
        _isAdjusting = false;

    }

    /**
     * Checking Automatic replaces the output field text with a generated name; unchecking keeps
     * the last name as starting text.
     */
    private void jAutoOutputColumnNameCheckBoxActionPerformed(ActionEvent evt) {
        if (_isAdjusting) {
            return;
        }
        _isAdjusting = true;
        
        final boolean newSelection = jAutoOutputColumnNameCheckBox.isSelected();
        if (newSelection) {
            final String outputName = generateOutputName((String)jSourceColumnComboBox.getSelectedItem());
            jOutputColumnTextField.setText(outputName);
        }

        // The output field is editable exactly when Automatic is unchecked, matching the rule in
        // enableControls.
        jOutputColumnTextField.setEnabled(!newSelection);

        _isAdjusting = false;        
    }

    /**
     * Runs on programmatic source selection once the guard is off, and on user choice when
     * creating. _isAdjusting is true while it sets the type combo, so
     * jTransformTypeComboBoxActionPerformed does not run from here.
     */
    private void jSourceColumnComboBoxActionPerformed(ActionEvent evt) {
        if (_isAdjusting) {
            return;
        }
        _isAdjusting = true;
        
        String sourceName = null;
        String outputName = null;
        // Edit mode puts back the edited transform's type, source and name, whatever the combo now
        // shows.
        if (_isEdit) {
            TextTransformationOutputAttributeType attr = (TextTransformationOutputAttributeType)_selectedAttributes.get(0);
            if ( attr.getTransformationElement().getTheme() !=null) {
                jTransformTypeComboBox.setSelectedItem(TRANSFORM_THEME);
            } else {
                jTransformTypeComboBox.setSelectedItem(TRANSFORM_TOKEN);
            }
            sourceName = attr.getSource();
            outputName = attr.getName();
        } else {
            // Create mode lines up the type combo with the visible sub-panel and regenerates the
            // name, whether or not Automatic is checked.
            jTransformTypeComboBox.setSelectedItem(jSettingPanel.getComponent(0) instanceof TextTransColumnSettingThemePanel ? TRANSFORM_THEME : TRANSFORM_TOKEN);
            sourceName = (String)jSourceColumnComboBox.getSelectedItem();
            outputName = generateOutputName(sourceName);
        }
        jOutputColumnTextField.setText(outputName);
        
        // Both sub-panels get the new source, so a later type switch keeps it;
        // _sourceAttributeName is not changed here.
        _tokenPanel.setSourceAttributeName(sourceName);
        _themePanel.setSourceAttributeName(sourceName);
        
        _isAdjusting = false;        
    }
    
    /** The UI transformed attributes **/
    public TransformedAttributesType getTransformedAttributes() {
        // The working copy, with any changes made by doWork.
        return _transformedAttributes;
    }
    
    /**
     * Get current source attribute name.
     */
    public String getSourceAttributeName () {
        // The source name fixed in initUI, not the current combo selection.
        return _sourceAttributeName;
    }
    
    /**
     * Returns stoplists for the text column
     */
    public TextNodeType.Stoplists getStoplists() {
        // Same object as getExistStoplists returns.
        return _existStoplists;
    }
    
    /**
     * Replaces the working stoplist list; updateNode stores or sends whatever object is held when
     * it runs.
     */
    public void setExistStoplists(TextNodeType.Stoplists stoplists) {
        _existStoplists = stoplists;
    }
    
    public TextNodeType.Stoplists getExistStoplists() {
        return _existStoplists;
    }
    
    /**
     * The object that dialog mode writes the stoplists and transforms into.
     */
    public TextNodeType getTextNodeType() {
        return _textNodeType;
    }

    @Override
    protected String getDialogTitle() {
        // Localized title for this dialog.
        return DialogsLrb.get("ADD_BUILDTEXT_TEXT_TRANSFORM_DIALOG");
    }

    @Override
    protected String getHelpTopic() {
        // Same help id that initUI gives the panel.
        return "add_text_transform";
    }
    
    @Override
    protected int getDialogButtonMask() {
        // OK and Cancel are offered only when the node is a BuildTextNode or the model is the
        // build-text proxy; otherwise only Close, matching the read-only rule.
        int flags = 4; // help
        if ((getData() instanceof BuildTextNode) || (model instanceof WorkflowBuildTextNodePropertyProxyModel )) {
            flags |= (2 | 1); // ok and cancel
        } else {
            flags |= (0x10); // close
        }

        return flags;
    }    
    

    ///////////////////////////////////////////////////////////////////////////
    // Variables declaration - do not modify
    private JCheckBox jAutoOutputColumnNameCheckBox;
    private JLabel jOutputColumnLabel;
    private JTextField jOutputColumnTextField;
    private JSeparator jSeparator;
    /**
     * Holds exactly one sub-panel at a time, the token or the theme one.
     */
    private JPanel jSettingPanel;
    private JComboBox<String> jSourceColumnComboBox;
    private JLabel jSourceColumnLabel;
    private JComboBox<String> jTransformTypeComboBox;
    private JLabel jTransformTypeLabel;
}
