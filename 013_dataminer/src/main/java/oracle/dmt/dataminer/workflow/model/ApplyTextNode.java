/*
 * Implements the Apply Text workflow node. It takes one plain data parent and one text parent. It
 * copies the text parent's case attribute, stoplists, source columns and transformed text columns
 * into its own ApplyTextNodeType data. It then generates a SELECT that projects the case column,
 * the output source columns and one ODMR_ENGINE_TEXT feature call per output transformation over
 * the data parent. validate is the hub: it syncs from the text parent, reconciles source columns
 * against the data parent's attributes, checks which parents are connected and sets the state.
 * Data changes are mostly queued through the OdmrSDMUndoFilter as named complex properties, which
 * getProperty and setProperty map back onto the node data. A static loadFeatures reads a feature
 * table back into per-case Features objects.
 */
package oracle.dmt.dataminer.workflow.model;

import java.math.BigInteger;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;

import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.AttributeTypeHelper;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.OdmrSDMUndoFilter;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;
import oracle.dmt.dataminer.workflow.codegen.CodeTemplate;
import oracle.dmt.dataminer.workflow.codegen.ParameterizedSourceDefinitions;
import oracle.dmt.dataminer.workflow.preferences.CacheSettingsPanelSettings;
import oracle.dmt.dataminer.workflow.xmlschema.ApplyTextNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.Attributes;
import oracle.dmt.dataminer.workflow.xmlschema.CaseAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.MapTextTransformedSourceType;
import oracle.dmt.dataminer.workflow.xmlschema.MessageEnumType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ResultType;
import oracle.dmt.dataminer.workflow.xmlschema.SampleSettings;
import oracle.dmt.dataminer.workflow.xmlschema.StoplistType;
import oracle.dmt.dataminer.workflow.xmlschema.TextNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.TextTransformationOutputAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.TextTransformationType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationSourceAttribute;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationSourceAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationTokenType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformedAttributesType;
import oracle.ide.Context;
import oracle.ide.config.Preferences;

public final class ApplyTextNode
  extends AbstractTextNode
  implements SampleSettingsProperties, DataConsumer {

  /**
   * Used only by loadFeatures, to log a SQLException before returning the features read so far.
   */
  private static final Logger theLogger =
    Logger.getLogger(ApplyTextNode.class.getName());

  /**
   * Property name for the transformation source columns. getProperty, setProperty,
   * syncTextNodeAttrs and validateInputAttributes all use this same key, so it must stay in step
   * across them.
   */
  public static final String SOURCE_COLUMNS = "sourceColumns";
  public static final String SAMPLE_SETTINGS = "sampleSize";

  /**
   * When the refactor source is a text node, takes the object returned by copyMetadataObject for
   * that node's transformed attributes and drops every feature table reference in it. It queues
   * that object as "editColumns", plus an "SQL_EXPRESSION" entry with the value
   * "SQL_EXPRESSION_GENERATE", before the superclass refactor runs. For any other source, only the
   * superclass refactor runs.
   */
  @Override
  public void refactor(Node source, boolean isOriginalNode) {
    OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter) getUndoFilter();
    TransformedAttributesType transformedAttributes = null;

    if (source instanceof AbstractTextNode) {
      // The cast assumes every AbstractTextNode carries TextNodeType data.
      TextNodeType sourceTextNodeType = (TextNodeType) source.getData();
      transformedAttributes =
          (TransformedAttributesType) MetaDataHelper.copyMetadataObject(sourceTextNodeType.getTransformedAttributes());
      for (MapTextTransformedSourceType mapText :
           transformedAttributes.getMapTextTransformedSource()) {
        // A transformed column holds either a theme or a token element. When the theme is null,
        // the token branch is taken, so a token element is expected to be present.
        if (mapText.getKey().getTransformationElement().getTheme() == null) {
          mapText.getKey().getTransformationElement().getToken().getToken().setFeatureTable(null);
        } else {
          mapText.getKey().getTransformationElement().getTheme().getToken().setFeatureTable(null);
        }
      }
    }
    // transformedAttributes is non-null only for a text-node source, so undo entries are queued
    // only in that case.
    if (transformedAttributes != null) {
      undoFilter.prepareUndo(this, getContext(), "editColumns", transformedAttributes);
      undoFilter.prepareUndo(this, getContext(), "SQL_EXPRESSION", "SQL_EXPRESSION_GENERATE");
    }

    super.refactor(source, isOriginalNode);
  }

  /**
   * Applies upstream column renames and type changes to this node. The attributes map is keyed by
   * the old column name. An entry counts as a change when its name or data type differs from what
   * this node holds. Changes to the case attribute and source columns are collected in refactored,
   * which maps each old name to a new AttributeType. Transformed columns whose source was renamed
   * are repointed to the new name. Undo entries are queued and children are refactored only when
   * at least one change was found.
   */
  @Override
  public void refactorAttributes(Node sourceNode, Map<String, AttributeType> attributes) {
    Map<String, AttributeType> refactored = new HashMap<String, AttributeType>();
    ApplyTextNodeType applyTextType = (ApplyTextNodeType)getData();
    CaseAttributes newCaseAttributes = null;
    if (!applyTextType.getCaseAttributes().getAttribute().isEmpty()) {
      AttributeType newCaseAttr = null;
      // Only the first case attribute is checked, which matches generateSQLExpression projecting
      // only the first.
      AttributeType originalCaseAttr = applyTextType.getCaseAttributes().getAttribute().get(0);
      AttributeType refactoredCaseAttr = attributes.get(originalCaseAttr.getName());
      if (refactoredCaseAttr != null) {
        // Example: case column CUST_ID renamed to CUSTOMER_ID with the same type gives a copy
        // named CUSTOMER_ID, and refactored maps "CUST_ID" to it. If neither the name nor the type
        // changed, newCaseAttr stays null and no "caseAttribute" entry is queued.
        if (!originalCaseAttr.getName().equals(refactoredCaseAttr.getName()) ||
            !originalCaseAttr.getDataType().equals(refactoredCaseAttr.getDataType())) {
          String originalName = originalCaseAttr.getName();
          newCaseAttr =
              (AttributeType) MetaDataHelper.copyMetadataObject(originalCaseAttr);
          newCaseAttr.setName(refactoredCaseAttr.getName());
          newCaseAttr.setDataType(refactoredCaseAttr.getDataType());
          refactored.put(originalName, newCaseAttr);
        }
      }
      if (newCaseAttr != null) {
        newCaseAttributes = new CaseAttributes();
        newCaseAttributes.getAttribute().add(newCaseAttr);
      }
    }

    TransformationSourceAttributes newTransformationSourceAttributes =
        new TransformationSourceAttributes();
    List<TransformationSourceAttribute> newInputAttrs =
        newTransformationSourceAttributes.getTransformationSourceAttributeType();

    TransformationSourceAttributes oldAttributes =
        applyTextType.getTransformationSourceAttributes();
    // This object receives the source renames below. It is then combined with the new source list
    // into the single "allXfomNodeColumns" undo value.
    TransformedAttributesType transformedAttributesType =
        (TransformedAttributesType) MetaDataHelper.copyMetadataObject(applyTextType.getTransformedAttributes());
    for (TransformationSourceAttribute oldAttribute :
         oldAttributes.getTransformationSourceAttributeType()) {
      // Every source column is carried into the new list, changed or not, so the list keeps its
      // length and order.
      TransformationSourceAttribute newAttribute = (TransformationSourceAttribute)MetaDataHelper.copyMetadataObject(oldAttribute);
      AttributeType reference = attributes.get(oldAttribute.getName());
      if (reference != null) {
        if (!oldAttribute.getName().equals(reference.getName()) ||
            !oldAttribute.getDataType().equals(reference.getDataType())) {
          String oldName = oldAttribute.getName();
          newAttribute.setName(reference.getName());
          newAttribute.setDataType(reference.getDataType());
          // Children are given this fresh VALID AttributeType through refactored. The
          // TransformationSourceAttribute kept on this node is a separate object.
          AttributeType newAttr = new AttributeType();
          newAttr.setDataType(reference.getDataType());
          newAttr.setName(reference.getName());
          newAttr.setStatus(AttributeStatus.VALID);
          refactored.put(oldName, newAttr);
          // A change in data type alone leaves transformed columns untouched; only a rename
          // repoints them. Example: source TXT renamed to DOC_TEXT makes every transformed column
          // whose source is "TXT" now read "DOC_TEXT".
          if (!oldName.equals(reference.getName())) {
            for (MapTextTransformedSourceType mapItem :
              transformedAttributesType.getMapTextTransformedSource()) {
              TextTransformationOutputAttributeType outputAttribute = mapItem.getKey();
              if (outputAttribute.getSource().equals(oldName)) {
                outputAttribute.setSource(reference.getName());
              }
            }
          }
        }
      }
      newInputAttrs.add(newAttribute);
    }

    // With no renames or type changes, nothing is queued and children are not visited.
    if (!refactored.isEmpty()) {
      OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter) ApplyTextNode.this.getUndoFilter();
      // Source columns and transformed columns go to the undo filter together as one value, built
      // by AttributeTypeHelper.getAllColumns.
      undoFilter.prepareUndo(ApplyTextNode.this, getContext(), "allXfomNodeColumns",
          AttributeTypeHelper.getAllColumns(transformedAttributesType, newTransformationSourceAttributes));
      if (newCaseAttributes != null) {
        undoFilter.prepareUndo(ApplyTextNode.this, getContext(), "caseAttribute", newCaseAttributes);
      }
      // Children receive the same old-name map, so they can apply the same renames further down
      // the workflow.
      refactorChildrenAttributes(ApplyTextNode.this, refactored);
    }
  }

  /**
   * Creates an Apply Text node.
   *
   * @param id    The identifier of the node
   * @param data  The node type data
   * @param owner The context owning this node
   */
  public ApplyTextNode(String id, NodeType data, Context owner) {
    super(id, data, owner);
  }

  @Override
  public String getDefaultName() {
    return WorkflowEditorLrb.get("DEFAULT_APPLY_TEXT_NODE_NAME");
  }

  @Override
  public URL getNodeIcon() {
    return ApplyTextNode.this.getClass().getClassLoader().getResource(WorkflowEditorLrb.get("WORKFLOW_APPLY_TEXT_ICON"));
  }

  @Override
  public Icon getExplorerIcon() {
    Icon explorerIcon =
      UIResourceHelper.getImageIcon(this.getClass(),WorkflowEditorLrb.get("PALETTE_APPLY_TEXT_ICON"));
    return explorerIcon;
  }

  /**
   * Gives a new node empty containers for case attributes, stoplists, source columns and
   * transformed columns, so later loops can call their getters directly. It also builds sample
   * settings from the cache-settings preferences.
   */
  @Override
  public void initNewInstance(Context context) {
    super.initNewInstance(context);
    ApplyTextNodeType applyTextNodeType = (ApplyTextNodeType) getData();

    applyTextNodeType.setCaseAttributes(new CaseAttributes());
    applyTextNodeType.setStoplists(new TextNodeType.Stoplists());
    applyTextNodeType.setTransformationSourceAttributes(new TransformationSourceAttributes());
    applyTextNodeType.setTransformedAttributes(new TransformedAttributesType());
    CacheSettingsPanelSettings settings = CacheSettingsPanelSettings.getInstance(Preferences.getPreferences());
    SampleSettings sampleSettings = new SampleSettings();
    // The preferences choose a percentage or a row count, and only the chosen one is set here.
    // Example: percent mode with value 60 calls setPercentOfTotal(60), and no row count is set.
    if(settings.isPercent()){
      sampleSettings.setPercentOfTotal(settings.getPercentValue());
    }
    else{
      sampleSettings.setNumberOfRows((long) settings.getNumberOfRows());

    }
    SampleSettings.Method method = new  SampleSettings.Method();
    SampleSettings.Method.Random rand= new SampleSettings.Method.Random();

    // The sampling method is random, seeded from the preference seed converted to BigInteger to
    // fit the schema type.
    rand.setSeed(BigInteger.valueOf(settings.getSeed()));
    method.setRandom(rand);
    sampleSettings.setMethod(method);
    // Both the sample settings and the cache settings start with full data turned off, and cache
    // generation is turned on.
    sampleSettings.setUseFullData(false);
    sampleSettings.setGenerateCache(true);
    applyTextNodeType.setSampleSettings(sampleSettings);


    applyTextNodeType.getCacheSettings().setUseFullData(false);
    // A new node has no parents yet, so it starts INVALID. validate later recomputes the state
    // through setState.
    applyTextNodeType.setStatus(NodeStatusType.INVALID);
  }

  /**
   * Return the help topic for the sheet's help
   *
   * @return the help topic id
   */
  @Override
  public String getHelpTopic() {
    return "apply_text_node";
  }

  @Override
  public boolean allowMoreThanOneInputNode() {
    // More than one input is needed, since the node joins a data parent with a text parent.
    return true;
  }

  /**
   * This is called to confirm that a connection from a source to this node is
   * allowed
   *
   * @param source
   * @return true - allow this connection
   */
  @Override
  public boolean isAllowedConnectionFrom(Node source) {
    // A superclass refusal wins. A plain data provider (one that is not a text node) is then
    // allowed only if no current parent is a plain data provider. A text node is allowed only if
    // no current parent is a text node. Example: with a data source already connected, a second
    // data source returns false, while a BuildTextNode returns true.
    boolean isOk = super.isAllowedConnectionFrom(source);

    if (!isOk)
      return isOk;

    if ((source instanceof DataProvider) &&
        !(source instanceof AbstractTextNode)) {
      for (AbstractNode parent : this.findParentNodes()) {
        if ((parent instanceof DataProvider) &&
            !(parent instanceof AbstractTextNode)) {
          return false;
        }
      }
      return isOk;

    }
    if (source instanceof AbstractTextNode) {
      for (AbstractNode parent : this.findParentNodes()) {
        if ((parent instanceof AbstractTextNode)) {
          return false;
        }
      }
      return isOk;

    }
    // A source that is neither a data provider nor a text node is refused, even when the
    // superclass accepted it.
    isOk = false;
    return isOk;
  }

  
  /*
   * Copies the attributes from the text node source into the ApplyTextNode.
   */
  private void syncTextNodeAttrs(final AbstractTextNode textNode,
                                 boolean clearFeatureTable) {

    // A null textNode, meaning no text parent is connected, leaves the node unchanged. Otherwise
    // the case attributes, stoplists, source columns and transformed columns are rebuilt from the
    // text parent's data. The isOutput flags set on this node are kept, matched by name. All four
    // groups, plus an SQL regeneration, are queued as one complex property list.
    if (textNode != null) {

      CaseAttributes newCaeAttributes = new CaseAttributes();
      TextNodeType.Stoplists newStopLists = new TextNodeType.Stoplists();
      TransformationSourceAttributes newTrSourceAttributes =
        new TransformationSourceAttributes();
      TransformedAttributesType newMapTextTransformedSource =
        new TransformedAttributesType();

      ApplyTextNodeType applyTextNode = (ApplyTextNodeType)getData();
      TextNodeType textNodeType = (TextNodeType)textNode.getData();

      // Sync Case Attribute
      for (AttributeType attr :
           textNodeType.getCaseAttributes().getAttribute()) {
        AttributeType attrType = (AttributeType)MetaDataHelper.copyMetadataObject(attr);
        newCaeAttributes.getAttribute().add(attrType);
      }

      // Sync Stoplists
      for (int i = 0;
           i < textNodeType.getStoplists().getStoplist().size(); i++) {
        StoplistType stoplistType =
          (StoplistType)MetaDataHelper.copyMetadataObject(textNodeType.getStoplists().getStoplist().get(i));
        newStopLists.getStoplist().add(stoplistType);
      }

      // Record any changes made on output status in apply text node currently.
      Map<String, Boolean> outputAttrs = new HashMap<String, Boolean>();
      // Source column names and transformed column names share one map. If a source column and a
      // transformed column have the same name, the transformed entry is written second and
      // supplies the flag for both.
      for (TransformationSourceAttribute applyTextAttribute :
           applyTextNode.getTransformationSourceAttributes().getTransformationSourceAttributeType()) {
        outputAttrs.put(applyTextAttribute.getName(),
                        applyTextAttribute.isIsOutput());
      }

      for (MapTextTransformedSourceType mapItem :
           applyTextNode.getTransformedAttributes().getMapTextTransformedSource()) {
        outputAttrs.put(mapItem.getKey().getName(),
                        mapItem.getKey().isIsOutput());
      }

      //Sync transformation source attributes
      //Check to see if any Apply Text transform attributes have changed: output, etc
      for (TransformationSourceAttribute attr :
           textNodeType.getTransformationSourceAttributes().getTransformationSourceAttributeType()) {
        TransformationSourceAttribute srcAttribute = (TransformationSourceAttribute)MetaDataHelper.copyMetadataObject(attr);
        // Example: output for COMMENTS was turned off here while the text parent still has it on,
        // so the copied COMMENTS keeps false. A column that is new to this node takes the text
        // parent's flag.
        if (outputAttrs.containsKey(srcAttribute.getName())) {
          srcAttribute.setIsOutput(outputAttrs.get(srcAttribute.getName()));
        }
        newTrSourceAttributes.getTransformationSourceAttributeType().add(srcAttribute);
      }

      // Sync transformed attributes
      for (MapTextTransformedSourceType mapItem :
           textNodeType.getTransformedAttributes().getMapTextTransformedSource()) {
        MapTextTransformedSourceType transSourceType =
          (MapTextTransformedSourceType)MetaDataHelper.copyMetadataObject(mapItem);
        //Check to see if any Apply Text transform attributes have changed: output, etc
        if (outputAttrs.containsKey(transSourceType.getKey().getName())) {
          transSourceType.getKey().setIsOutput(outputAttrs.get(transSourceType.getKey().getName()));
        }
        // validate(boolean) passes false here, and handleNewConnectionFrom passes true. When true,
        // the feature table reference copied from the text parent is dropped on each transformed
        // column.
        if (clearFeatureTable) {
            if (transSourceType.getKey().getTransformationElement().getTheme() == null) {
              transSourceType.getKey().getTransformationElement().getToken().getToken().setFeatureTable(null);
            } else {
              transSourceType.getKey().getTransformationElement().getTheme().getToken().setFeatureTable(null);
            }
        }

        newMapTextTransformedSource.getMapTextTransformedSource().add(transSourceType);
      }

      List<ComplexProperty> properties = new ArrayList<ComplexProperty>();

      OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter) ApplyTextNode.this.getUndoFilter();
      // Each ComplexProperty pairs the new value with the node's current value as old data, so the
      // undo filter gets both states.
      ComplexProperty cProperty = new ComplexProperty("editColumns", newMapTextTransformedSource);
      cProperty.setOldData(applyTextNode.getTransformedAttributes());
      properties.add(cProperty);

      cProperty = new ComplexProperty(ApplyTextNode.SOURCE_COLUMNS, newTrSourceAttributes);
      cProperty.setOldData(applyTextNode.getTransformationSourceAttributes());
      properties.add(cProperty);

      cProperty = new ComplexProperty("caseAttribute", newCaeAttributes);
      cProperty.setOldData(applyTextNode.getCaseAttributes());
      properties.add(cProperty);

      cProperty = new ComplexProperty("editStoplists", newStopLists);
      cProperty.setOldData(applyTextNode.getStoplists());
      properties.add(cProperty);

      // The old data is the current SQL expression, and the new value is the
      // "SQL_EXPRESSION_GENERATE" marker used throughout this class.
      cProperty = new ComplexProperty("SQL_EXPRESSION", "SQL_EXPRESSION_GENERATE");
      cProperty.setOldData(getSQLExpression());
      properties.add(cProperty);

      // All five entries are passed in a single call.
      undoFilter.prepareUndoComplexPropertyList(ApplyTextNode.this, getContext(), properties);
    }
  }

  /**
   * This is called when a new connection has been made from a source to this
   * node.
   *
   * @param source
   */
  @Override
  public void handleNewConnectionFrom(Node source) {
    // Only data providers and text nodes are handled as sources.
    if (!((source instanceof DataProvider) ||
          (source instanceof AbstractTextNode)))
      return;

    // The superclass records the connection first. validate then runs with clearFeatureTable set
    // to true, so stale feature tables from the text parent are not carried over, and children are
    // not validated.
    super.handleNewConnectionFrom(source);
    
    validate(true, false);
  }

  @Override
  public void handleRemoveConnectionFrom(Node source) {
    super.handleRemoveConnectionFrom(source);
    // Revalidates with feature tables kept and children not validated. syncTextNodeAttrs does
    // nothing when no text parent is found.
    validate(false);
  }

  /**
   * Candidate case columns come only from plain data parents, never from the text parent. They are
   * filtered to the data types that DatabaseMetadataUtils.isKeyDataTypeSupported accepts. With no
   * data parent, the list is empty.
   */
  public List<AttributeType> getCaseAttributes() {

    List<AttributeType> attrs = new ArrayList<AttributeType>();;
    for (AbstractNode parent : findParentNodes()) {
      if ((parent instanceof DataProvider) &&
          !(parent instanceof AbstractTextNode)) {
        DataProvider parentDataProvider = (DataProvider)parent;
        // Exclusively use only the attributes from the connected Node, since its the one
        //   whose cases we want to use.
        for (AttributeType attr : parentDataProvider.getAttributes().getAttribute()) {
          if (DatabaseMetadataUtils.isKeyDataTypeSupported(attr.getDataType())) {
            attrs.add(attr);
          }
        }
      }
    }

    return attrs;
  }

  @Override
  public void setNodeReady() {
    // Queues the READY status and an SQL regeneration together as one list.
    OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter) this.getUndoFilter();
    ComplexProperty undoProperty = new ComplexProperty("SQL_EXPRESSION", "SQL_EXPRESSION_GENERATE");
    undoProperty.setOldData(getSQLExpression());
    List<ComplexProperty> properties = new ArrayList<ComplexProperty>();
    properties.add(undoProperty);
    properties.add(new ComplexProperty("status", NodeStatusType.READY));
    undoFilter.prepareUndoComplexPropertyList(this,getContext(), properties);
  }

  @Override
  public Object getProperty(String propertyName) {
    ApplyTextNodeType applyTextDataType = (ApplyTextNodeType)getData();
    Object retVal = null;

    // SOURCE_COLUMNS returns the source column container. Any of the seven SAMPLE_SETTINGS_* names
    // returns the whole SampleSettings object. All other names are delegated to the superclass.
    if (propertyName.equals(SOURCE_COLUMNS))
      retVal = applyTextDataType.getTransformationSourceAttributes();
    else if (propertyName.equals(SAMPLE_SETTINGS_PERCENT) ||
        propertyName.equals(SAMPLE_SETTINGS_NUMBER_OF_ROWS) ||
        propertyName.equals(SAMPLE_SETTINGS_SEED) ||
        propertyName.equals(SAMPLE_SETTINGS_TARGET) ||
        propertyName.equals(SAMPLE_SETTINGS_RANDOM) ||
        propertyName.equals(SAMPLE_SETTINGS_STRATIFIED) ||
        propertyName.equals(SAMPLE_SETTINGS_TOPN)) {
      retVal = applyTextDataType.getSampleSettings();
    } else {
      retVal = super.getProperty(propertyName);
    }

    return retVal;
  }

  @Override
  public Object getProperty(ComplexProperty complexProperty) {
    // For source columns, the sample-setting names and "SQL_EXPRESSION", returns the value stored
    // on the property with setOldData, not the node data. Other names are delegated.
    Object retVal = null;
    if (complexProperty.getPropertyName().equals(SOURCE_COLUMNS))
      retVal = complexProperty.getOldData();
    else if (complexProperty.getPropertyName().equals(SAMPLE_SETTINGS_PERCENT) ||
         complexProperty.getPropertyName().equals(SAMPLE_SETTINGS_NUMBER_OF_ROWS) ||
         complexProperty.getPropertyName().equals(SAMPLE_SETTINGS_SEED) ||
         complexProperty.getPropertyName().equals(SAMPLE_SETTINGS_TARGET) ||
         complexProperty.getPropertyName().equals(SAMPLE_SETTINGS_RANDOM) ||
         complexProperty.getPropertyName().equals(SAMPLE_SETTINGS_STRATIFIED) ||
         complexProperty.getPropertyName().equals(SAMPLE_SETTINGS_TOPN) ||
         complexProperty.getPropertyName().equals("SQL_EXPRESSION")) {
      retVal = complexProperty.getOldData();
    } else {
      retVal = super.getProperty((complexProperty));
    }
    return retVal;
  }

  @Override
  public void setProperty(String propertyName, Object value) {
    ApplyTextNodeType applyTextDataType = (ApplyTextNodeType)getData();

    // The two if statements are separate. SOURCE_COLUMNS is set here and, since it is not a sample
    // name, also reaches the else branch and super.setProperty.
    if (propertyName.equals(SOURCE_COLUMNS))
      applyTextDataType.setTransformationSourceAttributes((TransformationSourceAttributes)value);
    if (propertyName.equals(SAMPLE_SETTINGS_PERCENT) ||
        propertyName.equals(SAMPLE_SETTINGS_NUMBER_OF_ROWS) ||
        propertyName.equals(SAMPLE_SETTINGS_SEED) ||
        propertyName.equals(SAMPLE_SETTINGS_TARGET) ||
        propertyName.equals(SAMPLE_SETTINGS_RANDOM) ||
        propertyName.equals(SAMPLE_SETTINGS_STRATIFIED) ||
        propertyName.equals(SAMPLE_SETTINGS_TOPN)) {
      // For sample-setting names, a value that is not a SampleSettings is ignored.
      if (value instanceof SampleSettings)
        applyTextDataType.setSampleSettings((SampleSettings)value);
    } else {
      super.setProperty(propertyName, value);
    }
  }

  /**
   * Builds the SELECT in this order: the optional inline hint, the quoted first case column, each
   * output source column except the case column, and then each output transformed column as an
   * ODMR_ENGINE_TEXT function call. The FROM clause names the first plain data parent, and the
   * whole expression is passed through wrapExpressionInWithClause.
   */
  @Override
  public String generateSQLExpression() {
    ApplyTextNodeType applyTextNdtype =(ApplyTextNodeType)getData();
    
    StringBuilder sb = new StringBuilder();
    sb.append("SELECT " +
              (SQLHelper.generateSQLInlineHint(getContext())?
               "/*+ inline */":"")+"\n");
    AttributeType caseAttribute = null;
    // This flag decides whether ",\n" goes before the next projected item, so the first item gets
    // no separator.
    boolean AtLeastOneAttributeClause = false;
    if (applyTextNdtype.getCaseAttributes().getAttribute().size() > 0) {
      caseAttribute = applyTextNdtype.getCaseAttributes().getAttribute().get(0);
    }
    
    if (caseAttribute != null) {
      // The case name is always wrapped in double quotes here, while source columns are first
      // checked for existing quotes.
      sb.append("\""+caseAttribute.getName()+"\"");
      AtLeastOneAttributeClause = true;
    }

    // Loop through attributes from source node and add them to the query if they are outputs
    TransformationSourceAttributes tsas = applyTextNdtype.getTransformationSourceAttributes();
    if (tsas != null) {
      List<TransformationSourceAttribute> attributes = tsas.getTransformationSourceAttributeType();
      if (attributes != null && attributes.size() > 0) {
        for (int i = 0; i < attributes.size(); i++) {

          if (attributes.get(i).isIsOutput()) {

            // Exclude case attribute from the projection list.
            if (caseAttribute != null &&
                attributes.get(i).getName().compareTo(caseAttribute.getName()) == 0) {
              continue;
            }

            if (AtLeastOneAttributeClause) {
              sb.append(",\n");
            }
            String quotedName = null;
            // Example: Comments becomes "Comments", while a name already written as "Comments"
            // with quotes is kept as it is.
            if (!StringUtils.isDoubleQuotedString(attributes.get(i).getName())) {
              quotedName = "\""+attributes.get(i).getName()+"\"";
            } else {
              quotedName = attributes.get(i).getName();
            }
            sb.append(quotedName);
            AtLeastOneAttributeClause = true;

            String aliasName = attributes.get(i).getAlias();
            // A null or empty alias adds no AS clause.
            if (aliasName != null && !aliasName.isEmpty()) {
                if (!StringUtils.isDoubleQuotedString(aliasName)) {
                    aliasName = "\"" + aliasName + "\"";
                }
                sb.append(" AS ");
                sb.append(aliasName);
            }
          }
        }

      }
    }

    // Set up SQL text column transformations.
    TransformedAttributesType transformedAttributesType = applyTextNdtype.getTransformedAttributes();

    if (transformedAttributesType != null) {
      List<MapTextTransformedSourceType> transformedAttributes = transformedAttributesType.getMapTextTransformedSource();

      if (transformedAttributes != null && !transformedAttributes.isEmpty()) {
        for (MapTextTransformedSourceType mapTextTransformedSourceType : transformedAttributes) {
          TextTransformationOutputAttributeType transformedAttribute = mapTextTransformedSourceType.getKey();

          if (!transformedAttribute.isIsOutput()) {
            continue;
          }

          String policyName = null;
          String featuretable = null;
          String alias = null;
          boolean isTokenType = true;
          TransformationTokenType transformationToken = null;
          String isFull = null;
          transformationToken = transformedAttribute.getTransformationElement().getToken();

          // Determine if it is a Token or Theme.
          if (transformationToken == null) {
            isTokenType = false;
            transformationToken = transformedAttribute.getTransformationElement().getTheme();
            String type = ((TextTransformationType.Theme)transformationToken).getType();
            isFull = "Full".equals(type) ? "1" : "0";
          }

          // Get policy
          if (transformationToken.getToken().getPolicy() != null) {
            policyName = transformationToken.getToken().getPolicy();
          }

          // Get feature table name
          if (transformationToken.getToken().getStatisticTable() != null) {
            // The table name in the SQL comes from the statistic table. It is not the feature
            // table that refactor and syncTextNodeAttrs clear.
            featuretable = transformationToken.getToken().getStatisticTable().getName();

          }

          // maxNumberPerDoc is written into the SQL as a bare number literal.
          String maxNumberPerDoc = transformationToken.getToken().getMaxNumberPerDoc().toString();

          // Get token frequency
          String frequency = transformationToken.getToken().getFrequency();

          // A transformed column without a statistic table is left out of the SELECT entirely, and
          // no separator is added for it.
          if (featuretable != null && !"".equals(policyName)) {

            if (AtLeastOneAttributeClause) {
              sb.append(",\n");
            }

            // Get source column name
            String sourceAttribute = transformedAttribute.getSource();
            if (!StringUtils.isDoubleQuotedString(sourceAttribute)) {
              sourceAttribute = "\"" + sourceAttribute + "\"";
            }
            // Get attribute alias name
            alias = transformedAttribute.getAlias();
            // Without an alias, the transformed column's own name is used as the column alias.
            if (alias == null) {
              alias = transformedAttribute.getName();
            }
            if (!StringUtils.isDoubleQuotedString(alias)) {
              alias = "\"" + alias + "\"";
            }

            String statisticsColumn = null;
            if (isTokenType) {
              // Example: policy P1, source TXT, statistic table ST1, maximum 50 per document,
              // frequency F and alias KW produce ODMR_ENGINE_TEXT.dm_text_token_features('P1',
              // "TXT", 'ST1', NULL, 50, 'F') "KW". Single quotes in the policy and table names are
              // escaped.
              statisticsColumn =
                  "ODMR_ENGINE_TEXT.dm_text_token_features('" + StringUtils.escapeSingleQuotesForSQL(policyName) + "', " +
                                                             sourceAttribute + ", '" + StringUtils.escapeSingleQuotesForSQL(featuretable) +
                                                             "', NULL, " + maxNumberPerDoc + ", '" + frequency + "') " +
                                                             alias;

            } else {
              // When Theme is Full the product value is 1, when ThemeSubset is used, the value is 0.
              statisticsColumn =
                  "ODMR_ENGINE_TEXT.dm_text_theme_features('" + StringUtils.escapeSingleQuotesForSQL(policyName) + "', " +
                                                             sourceAttribute + ", '" +
                                                             StringUtils.escapeSingleQuotesForSQL(featuretable) + "', NULL, " +
                                                             isFull + ", " + maxNumberPerDoc + ", '" + frequency + "') " + alias;
            }
            sb.append(statisticsColumn);
            AtLeastOneAttributeClause = true;
          }
        }
      }
    }

    // Find the parent node (should be a data source)
    String sourceNodeMetadataId = null;;
    // The first plain data parent supplies the metadata id. With none connected, string
    // concatenation writes null into the token.
    for (AbstractNode parent : this.findParentNodes()) {
      if ((parent instanceof DataProvider) &&
          !(parent instanceof AbstractTextNode)) {
        sourceNodeMetadataId = parent.getMetadataId();
        break;
      }
    }
    // The FROM clause names the data parent through an {INPUT_SOURCE:id} token instead of a table
    // name.
    sb.append(" FROM {INPUT_SOURCE:"+sourceNodeMetadataId+"}");
    String code = sb.toString();

    code = wrapExpressionInWithClause(code);
    return code;
  }

  protected void getInternalStackedSQL(Map<String, AbstractObject> visitedNodes,
                             AbstractDataNode dataNode,
                             StringBuilder sb) {
    boolean hasValidData = getState().equals(NodeStatusType.COMPLETE) ||
                           getState().equals(NodeStatusType.WARNING) ||
                           getState().equals(NodeStatusType.READY);
    if (!getState().equals(NodeStatusType.FAILURE) ||
        !getState().equals(NodeStatusType.INVALID)) {
      hasValidData = true;
    }
    if (!hasValidData) {
      return;
    }
    // Stack the SQL of every parent data node except the build text nodes
    for (AbstractNode node : dataNode.findParentNodes()) {
      // Build text parents, BuildTextNode and BuildTextNodeRef, are left out of the stacked SQL.
      // Only AbstractDataNode parents of dataNode are stacked.
      if ((node instanceof AbstractDataNode) && !(node instanceof BuildTextNode) && !(node instanceof BuildTextNodeRef)) {
        AbstractDataNode parent = (AbstractDataNode)node;

        // Runs on the builder's existing text before this parent's expression is inserted.
        replaceSQLExpressionWithNodeName(parent, sb);

        // Add the parent sql expressions to the builder
        sb.insert(0,'\n' + getSQLNodeComment(parent, true) +
                    parent.getSQLExpression() + getSQLNodeComment(parent, false) +
                    ",\n");
        // The parent's own stacking then continues on the same builder.
        parent.getInternalStackedSQL(parent, sb);
      }
    }
  }
  
  /**
   * Takes the superclass result and rewrites it. For each output transformed column, every literal
   * occurrence of its policy name and statistic table name is replaced by a getTextPolicy or
   * getFeatureTable call, keyed by the text parent's metadata id and the column name. The
   * <BUILD_TEXT_SETTING> token is removed at the end.
   */
  @Override
  public String generateCode(Context context, ParameterizedSourceDefinitions psd, String userTemplate) throws
    Exception {
    
    //call super to handle the generic sql replacements
    String body = super.generateCode(context, psd, userTemplate);
    
    // Switch string for textnode
    AbstractTextNode textNode = null;
    // Replacements need the first text parent's metadata id. Without a text parent, the names stay
    // literal.
    for (AbstractNode parent : this.findParentNodes()) {
      if ((parent instanceof AbstractTextNode)) {
        textNode = (AbstractTextNode)parent;
        break;
      }
    }
    
    // Handle replacement of policy and statistic table names with code to allow for renaming
    TransformedAttributesType transformedAttributes = ((ApplyTextNodeType)getData()).getTransformedAttributes();
    if (transformedAttributes != null) {
      List<MapTextTransformedSourceType> transformedAttributeList =
        transformedAttributes.getMapTextTransformedSource();

      if (transformedAttributeList != null && !transformedAttributeList.isEmpty()) {
        for (MapTextTransformedSourceType mapTextTransformedSourceType : transformedAttributeList) {
          TextTransformationOutputAttributeType transformedAttribute = mapTextTransformedSourceType.getKey();

          if (!transformedAttribute.isIsOutput()) {
            continue;
          }

          String policyName = null;
          String featuretable = null;
          String alias = null;
          boolean isTokenType = true;
          TransformationTokenType transformationToken = null;
          transformationToken = transformedAttribute.getTransformationElement().getToken();
          
          // Determine if it is a Token or Theme.
          if (transformationToken == null) {
            isTokenType = false;
            transformationToken = transformedAttribute.getTransformationElement().getTheme();
          }

          // Get policy
          if (transformationToken.getToken().getPolicy() != null) {
            policyName = transformationToken.getToken().getPolicy();
          }

          // Get feature table name
          if (transformationToken.getToken().getStatisticTable() != null) {
            featuretable = transformationToken.getToken().getStatisticTable().getName();

          }

          String name = transformedAttribute.getName();
        
          // Replace policy and feature table with their object based code equivalents.
          if (textNode != null && policyName != null) {
            // The replacement closes the surrounding string literal and reopens it. Example: 'P1'
            // becomes ''||getTextPolicy('ID', 'COL')||''. String.replace changes every occurrence
            // of the name anywhere in the body.
            body = body.replace(policyName, "'||getTextPolicy('" + textNode.getMetadataId() + "', '" + name + "')||'");
          }

          if (textNode != null && featuretable != null) {
            body = body.replace(featuretable, "'||getFeatureTable('" + textNode.getMetadataId() + "', '" + name + "')||'");
          }
        }
      } 
    }
    
    //remove the build text settings
    body = CodeTemplate.updateBodyTemplate(body, "<BUILD_TEXT_SETTING>", "");
    
    return body;
  }

  /**
   * Each step runs only while the previous ones passed: the superclass validation, then syncing
   * from the first text parent, then validateInputAttributes, then the check for a non-empty
   * source column list, then validateNode. setState receives the final result on every path.
   * Children are validated afterward only when validateChildren is true.
   */
  public boolean validate(boolean clearFeatureTable, boolean validateChildren) {
    boolean isValid = super.validate(validateChildren);
    if (isValid) {
      // Pre-populate the Apply Text node with text node data.
      AbstractTextNode textNode = null;

      // Find the parent buildtext node (should be a text node)
      for (AbstractNode parent : this.findParentNodes()) {
        if ((parent instanceof AbstractTextNode)) {
          textNode = (AbstractTextNode)parent;
          break;
        }
      }

      syncTextNodeAttrs(textNode, clearFeatureTable);
    }

    if (isValid) {
      isValid = validateInputAttributes();
    }

    ApplyTextNodeType applyTextType = (ApplyTextNodeType)getData();
    // Example: a text parent with no source columns leaves the list empty. The node becomes
    // invalid with TRANSFORM_NODE_SOURCE_COLUMNS_MISSING marked INCOMPLETE.
    if (isValid &&
        (null == applyTextType.getTransformationSourceAttributes() ||
         null == applyTextType.getTransformationSourceAttributes().getTransformationSourceAttributeType() ||
         applyTextType.getTransformationSourceAttributes().getTransformationSourceAttributeType().isEmpty())) {
      isValid = false;
      addMessage("TRANSFORM_NODE_SOURCE_COLUMNS_MISSING", MessageEnumType.INCOMPLETE);
    }

    if (isValid) {
      isValid =  validateNode();
    }


    setState(isValid);

    if (validateChildren) {
      validateChildren();
    }

    return isValid;
  }

  @Override
  public boolean validate(boolean validateChildren) {
    // The plain validate always keeps feature table references.
    return validate(false, validateChildren);
  }

  /**
   * Returns the parents that are data providers but not text nodes. The list is empty when none is
   * connected.
   */
  public List<AbstractNode> findDataNodes() {
    List<AbstractNode> dataNodes = new ArrayList<AbstractNode>();

    // search all parents for data nodes.
    for (AbstractNode parent : this.findParentNodes()) {
      if ((parent instanceof DataProvider) &&
          !(parent instanceof AbstractTextNode)) {
        dataNodes.add(parent);
      }
    }

    return dataNodes;
  }

  /**
   * Checks two rules and reports both: at least one plain data parent, and exactly one kind of
   * build text parent. Example: a BuildTextNode together with a BuildTextNodeRef adds
   * APPLY_TEXT_ONE_BUILD_TEXT, and so does having neither. A missing data parent does not stop the
   * second check.
   */
  public boolean validateNode() {
    boolean isValid = true;

    // check for at least 1 data nodes
    if (findDataNodes().size() < 1) {
      addMessage("APPLY_TEXT_NO_DATA", MessageEnumType.WARNING);
      isValid = false;
    }

    //check for build text nodes
    boolean oneBuildTextNode = false;
    boolean oneBuildTextRefNode = false;
    
    for (AbstractNode parent : this.findParentNodes()) {
      if ((parent instanceof BuildTextNode)) {
        oneBuildTextNode = true;
      }else if((parent instanceof BuildTextNodeRef)){
        oneBuildTextRefNode = true;
      }
    }
    if(oneBuildTextNode && oneBuildTextRefNode || (oneBuildTextNode == false && oneBuildTextRefNode == false)){
      //only allow one or the other but not both
      addMessage("APPLY_TEXT_ONE_BUILD_TEXT", MessageEnumType.WARNING);
      isValid = false;
    }
     
    return isValid;

  }

  /**
   * Works on copies of the case attributes and source columns. It matches them by name and data
   * type against the first plain data parent's attributes and updates their statuses. Unmatched
   * columns that no transformation uses are dropped, and data parent columns new to this node are
   * added. It queues only the groups that changed, plus an SQL regeneration. It returns false when
   * the case attribute fails or any column used by a transformation is invalid.
   */
  private boolean validateInputAttributes() {
    // Validates the case attribute and the source attributes against the attributes
    // of the connected data node and records the resulting changes for undo.

    // Find parent data node.
    AbstractNode dataNode = null;
    for (AbstractNode parent : this.findParentNodes()) {
      if ((parent instanceof DataProvider) &&
          !(parent instanceof AbstractTextNode)) {
        dataNode = parent;
        break;
      }
    }

    // Set up data source attributes.
    ApplyTextNodeType applyTextNodeType = (ApplyTextNodeType)getData();
    CaseAttributes caseAttrs = new CaseAttributes();

    if (!applyTextNodeType.getCaseAttributes().getAttribute().isEmpty()) {
      for (AttributeType attrType : applyTextNodeType.getCaseAttributes().getAttribute()) {
        AttributeType newCaseAttr = (AttributeType)MetaDataHelper.copyMetadataObject(attrType);
        caseAttrs.getAttribute().add(newCaseAttr);
      }
    }
    TransformationSourceAttributes trSourceAttributes = new TransformationSourceAttributes();
    TransformationSourceAttribute newAttr;
    for (TransformationSourceAttribute oldAttr :
         applyTextNodeType.getTransformationSourceAttributes().getTransformationSourceAttributeType()) {
      newAttr =
        (TransformationSourceAttribute)MetaDataHelper.copyMetadataObject(oldAttr);
      trSourceAttributes.getTransformationSourceAttributeType().add(newAttr);
    }

    List<TransformationSourceAttribute> applyTextAttributes =
      trSourceAttributes.getTransformationSourceAttributeType();

    Attributes dataSourceAttributes = null;
    List<AttributeType> dataNodeAttrList = new ArrayList<AttributeType>();
    DataProvider dataSourceNode = (DataProvider)dataNode;
    if (dataSourceNode != null) {
      // Check that source attributes are present in the source node.
      dataSourceAttributes = dataSourceNode.getAttributes();
      dataNodeAttrList =
          (dataSourceAttributes != null ? dataSourceAttributes.getAttribute() :
           new ArrayList<AttributeType>());
    }

    //get the source node attributes into a map
    Map<String, AttributeType> dataNodeAttrMap = new HashMap<String, AttributeType>();
    for (AttributeType dataNodeAttr : dataNodeAttrList) {
        String alias = dataNodeAttr.getAlias();
        String key;
        // A data attribute with a non-blank alias is keyed by that alias. Example: CUST_ID with
        // alias ID is matched against a source column named ID. An alias of only spaces falls back
        // to the name.
        if ((alias != null) && (alias.trim().length() > 0)) {
            key = alias;
        } else {
            key = dataNodeAttr.getName();
        }
        dataNodeAttrMap.put(key, dataNodeAttr);
    }

    boolean isValid = true;

    boolean nodeChanged = false;
    boolean editColumnsChanged = false;
    boolean caseAttributeChanged = false;
    //Validate case attribute
    if (!applyTextNodeType.getCaseAttributes().getAttribute().isEmpty()) {
      AttributeType textCaseAttribute = caseAttrs.getAttribute().get(0);
      AttributeType matchedAttribute = dataNodeAttrMap.get(textCaseAttribute.getName());
      //case attr present
      if (null != matchedAttribute && matchedAttribute.getDataType().equals(textCaseAttribute.getDataType())) {
        textCaseAttribute.setStatus(matchedAttribute.getStatus());
        caseAttributeChanged = true;
      } else {
        //case attr not present in source node list so mark it as such
        textCaseAttribute.setStatus(AttributeStatus.INVALID);
        caseAttributeChanged = true;

        isValid = false;
      }
    }

    // isValid can only be false here because of the case attribute, so this message always refers
    // to it.
    if(isValid == false){
      addMessage("SAMPLE_INVAL_CASEID", MessageEnumType.WARNING);
    }
    //end validate case attribute

    //Validate source attributes

    //flag for whether all source attributes used by transformations are valid
    boolean attributesValid = true;

    //copy of the transformed attributes whose statuses are updated
    TransformedAttributesType editColumnsCopy = (TransformedAttributesType)MetaDataHelper.copyMetadataObject(applyTextNodeType.getTransformedAttributes());
    
    List<TransformationSourceAttribute> missingList = new ArrayList<TransformationSourceAttribute>();
    //attributes that are not present in the source node are marked invalid when used by a transformation,
    //otherwise removed so they dont cause SQL generation errors
    for (TransformationSourceAttribute applyTextAtrribute : applyTextAttributes) {
        // With no data parent, every source column is marked INVALID. Only the columns that feed a
        // transformation make the node invalid.
        if (dataSourceNode == null) {
            //no node connected
            applyTextAtrribute.setStatus(AttributeStatus.INVALID);
            nodeChanged = true;

            // This call also copies the column's status onto each transformed column that reads
            // it. That is why it follows setStatus.
            if(isColumnUsedForTransformations(editColumnsCopy, applyTextAtrribute)){
                editColumnsChanged = true;
                attributesValid = false;
            }
        } else {
            AttributeType dataNodeAttribute = null;
            dataNodeAttribute = dataNodeAttrMap.get(applyTextAtrribute.getName());
            if (null != dataNodeAttribute &&
                dataNodeAttribute.getDataType().equals(applyTextAtrribute.getDataType())) {
                applyTextAtrribute.setStatus(dataNodeAttribute.getStatus());
                nodeChanged = true;

                if(isColumnUsedForTransformations(editColumnsCopy, applyTextAtrribute)){
                    editColumnsChanged = true;
                }

                //we delete attrs from the source node copy list to determine add attrs at the end
                dataNodeAttrMap.remove(applyTextAtrribute.getName());
            } else {

                // A missing column that no transformation uses is scheduled for removal and is not
                // an error. A missing column that a transformation uses is marked INVALID and
                // makes the node invalid.
                if(!isColumnUsedForTransformations(editColumnsCopy, applyTextAtrribute)){
                    missingList.add(applyTextAtrribute);

                }else{
                    applyTextAtrribute.setStatus(AttributeStatus.INVALID);
                    nodeChanged = true;

                    if(isColumnUsedForTransformations(editColumnsCopy, applyTextAtrribute)){
                        editColumnsChanged = true;
                    }

                    attributesValid = false;
                }
            }
        }
    }
    //end validate source attributes

    if (!attributesValid) {
      addMessage("TRANSFORM_NODE_INVALID_ATTR", MessageEnumType.WARNING);
    }
    //set nodeChanged if we found/removed 1 or more source attributes from our list that weren't in the source attr list
    //these arent really changes but we treat them the same
    if(missingList.size() > 0 || dataNodeAttrMap.values().size() > 0){
        nodeChanged = true;
    }
    //remove the missing attributes from the source attribute list
    if(missingList.size() > 0){
        removeMissingColumns(trSourceAttributes.getTransformationSourceAttributeType(), missingList);
    }
    //copy over any remaining attrs from source node that are new in apply text source node.
    List<AttributeType> missingFromSrcList = new ArrayList<AttributeType>(dataNodeAttrMap.values());
    if(missingFromSrcList.size() > 0){
        // Columns found only on the data parent are appended to the source list by copyAttributes.
        copyAttributes(trSourceAttributes.getTransformationSourceAttributeType(),
                       missingFromSrcList);
    }

    OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter) this.getUndoFilter();
    List<ComplexProperty> properties = new ArrayList<ComplexProperty>();
    // Each group is queued only when it changed, while the SQL regeneration entry is always added.
    if(nodeChanged){
        ComplexProperty cProperty = new ComplexProperty(SOURCE_COLUMNS, trSourceAttributes);
        cProperty.setOldData(applyTextNodeType.getTransformationSourceAttributes());
        properties.add(cProperty);
    }
    if(editColumnsChanged){
      ComplexProperty cProperty = new ComplexProperty("editColumns", editColumnsCopy);
      cProperty.setOldData(applyTextNodeType.getTransformedAttributes());
      properties.add(cProperty);
    }
    if(caseAttributeChanged){
        ComplexProperty cProperty = new ComplexProperty("caseAttribute", caseAttrs);
        cProperty.setOldData(applyTextNodeType.getCaseAttributes());
        properties.add(cProperty);
    }

    ComplexProperty sqlProperty = new ComplexProperty("SQL_EXPRESSION", "SQL_EXPRESSION_GENERATE");
    sqlProperty.setOldData(getSQLExpression());
    properties.add(sqlProperty);

    undoFilter.prepareUndoComplexPropertyList(this, getContext(), properties);
    
    // Both the case attribute check and the transformation column check must pass.
    return (isValid && attributesValid);
  }

  /**
   * Scans every transformed column, setting the attribute's status on each one whose source equals
   * the attribute name. Returns true if at least one matched. Calling it has this side effect even
   * when only the answer is wanted.
   */
  private boolean isColumnUsedForTransformations(TransformedAttributesType editColumnsCopy, TransformationSourceAttribute applyTextAtrribute){
      boolean toReturn = false;
      for (MapTextTransformedSourceType mapText : editColumnsCopy.getMapTextTransformedSource()) {
          if(mapText.getKey().getSource().equals(applyTextAtrribute.getName())){
              toReturn = true;
              mapText.getKey().setStatus(applyTextAtrribute.getStatus());
          }
      }

      return toReturn;
  }

  /**
   * Removes entries by name using an index of trans_sources. With duplicate names, the index keeps
   * the later entry, and that is the one removed.
   */
  private void removeMissingColumns(List<TransformationSourceAttribute> trans_sources, List<TransformationSourceAttribute> missingAttr){
      TransformationSourceAttribute toRemoveAttr = null;
      //index the sources by name
      Map<String, TransformationSourceAttribute> tables=new HashMap<String, TransformationSourceAttribute>(trans_sources.size());
      for(TransformationSourceAttribute table:trans_sources){
          tables.put(table.getName(), table);
      }
      for(TransformationSourceAttribute table:missingAttr){
          toRemoveAttr = tables.get(table.getName());

          trans_sources.remove(toRemoveAttr);
      }
  }

  /**
   * Reads the feature table, using TABLE(r.FEATURES) to turn each row's nested features into
   * separate rows. Consecutive rows with the same case id are grouped into one Features with its
   * Statistics list. With no query, the ORDER BY is absent, so only rows that arrive together are
   * grouped. The list is empty when attribute is null, there is no feature table, or the table
   * name is null.
   */
  public static List<Features> loadFeatures (Context context, TextTransformationOutputAttributeType attribute) {
    List<Features> lstOfFeatures = new ArrayList<Features>();
    Object caseId = null;
    Object oldCaseId = null;
    String attrName;
    Integer attrCounts;
    List<Statistics> statslist = null;

    SQLHelper helper = new SQLHelper();
    
    try {
      if (attribute != null) {
        TransformationTokenType transformationToken = null;
        transformationToken = attribute.getTransformationElement().getToken();
        // Determine if it is a Token or Theme.
        if (transformationToken == null) {
            transformationToken = attribute.getTransformationElement().getTheme();
        }
        // Uses the feature table, not the statistic table that generateSQLExpression reads.
        ResultType featuretable = transformationToken.getToken().getFeatureTable();
        if (featuretable != null) {
          String tableName = featuretable.getName();
          if (tableName != null) {

            statslist = new ArrayList<Statistics>();
            String sampleFeaturSQL =
              "select r.CASE_COLUMN, r.TEXT_COLUMN, s.ATTRIBUTE_NAME, s.VALUE from " + tableName +" r, TABLE(r.FEATURES) s";


            helper.conn = ConnectionFolder.getConnection(context);
            helper.pstmt = helper.conn.prepareStatement(sampleFeaturSQL);
            // Rows are fetched from the driver 100 at a time.
            helper.pstmt.setFetchSize(100);
            helper.rs = helper.pstmt.executeQuery();
            Object textColumn = null;
            Object oldTextColumn = null;
            while (helper.rs.next()) {
              caseId = helper.rs.getObject("CASE_COLUMN");
              textColumn = helper.rs.getObject("TEXT_COLUMN");

              attrName = helper.rs.getString("ATTRIBUTE_NAME");
              attrCounts = helper.rs.getInt("VALUE");
              // The first row seeds the current case and its text.
              if (oldCaseId == null) {
                oldCaseId = caseId;
                oldTextColumn = textColumn;

              }

              // A new case starts: store the features collected for the previous one
              if (oldCaseId.toString().compareTo(caseId.toString()) != 0) {
                lstOfFeatures.add(new Features(oldCaseId, oldTextColumn.toString(), statslist));
                oldCaseId = caseId;
                oldTextColumn = textColumn;
                statslist = new ArrayList<Statistics>();
              }
              statslist.add(new Statistics(attrName, attrCounts));
            }
            // The last case is added after the loop. caseId is still null when the query returned
            // no rows.
            if (caseId != null) {
              lstOfFeatures.add(new Features(caseId, textColumn.toString(), statslist));
            }
          }
        }
      }
    } catch (SQLException e) {
      // On a SQL error, the failure is logged and the features gathered so far are returned.
      theLogger.log(Level.SEVERE,e.getMessage(),e);
      return lstOfFeatures;
      
    } finally {
      // Closes the helper on every path, including after an error.
      helper.close();
    }
    
    return lstOfFeatures;
  }


  /**
   * Holds one case from a feature table: its case id, its text column as a string, and its
   * Statistics list. The getters return the stored objects themselves.
   */
  public static class Features {

    Object _caseId;
    String _column;
    List<Statistics> _features;

    public Features (Object caseId, String column, List<Statistics> features) {
      this._caseId = caseId;
      this._column = column;
      this._features = features;
    }

    public Object getCaseId () {
      return _caseId;
    }

    public String getColumn () {
      return _column;
    }

    public List<Statistics> getFeatures () {
      return _features;
    }
  }

}
