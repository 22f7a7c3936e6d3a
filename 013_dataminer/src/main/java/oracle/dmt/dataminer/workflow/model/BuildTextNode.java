/*
 * Holds the metadata of a workflow node that turns text columns into token or theme feature
 * columns. That metadata lives in the shared BuildTextNodeType returned by getData and covers a
 * case id, the chosen source columns, the transformed columns with their policy, lexer, language
 * and stoplist settings, the node's stoplists and its sampling settings. The editor and the undo
 * filter change it through getProperty and setProperty, while refactor, refactorAttributes and
 * validateInputAttributes pass edited copies to the undo filter instead of writing into the node
 * data. From the metadata the node builds a SELECT with one feature function call per column, and
 * generateCode adds a PL/SQL block that creates lexers, stoplists, policies and feature tables.
 * The static loaders read a built feature table back for a document view, and UniqueNameGenerator
 * hands out unused names.
 */
package oracle.dmt.dataminer.workflow.model;

import java.math.BigInteger;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;

import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.teditor.data.ODMrDataTypesUtil;
import oracle.dmt.dataminer.utils.AttributeTypeHelper;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.OdmrSDMUndoFilter;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;
import oracle.dmt.dataminer.workflow.codegen.CodeGenLrb;
import oracle.dmt.dataminer.workflow.codegen.CodeTemplate;
import oracle.dmt.dataminer.workflow.codegen.ParameterizedSourceDefinitions;
import oracle.dmt.dataminer.workflow.preferences.BuildTextPreferencesPanelSettings;
import oracle.dmt.dataminer.workflow.preferences.CacheSettingsPanelSettings;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.Attributes;
import oracle.dmt.dataminer.workflow.xmlschema.BuildTextNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.CaseAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.LexerType;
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
import oracle.javatools.util.Version;

/**
 * Implements the Build Text Transformation node, which is used by the workflows
 * to convert text/clob/bfile/blob to tokens and themes. A single text column is
 * displayed as multiple columns after build text completes.
 */
public final class BuildTextNode
  extends AbstractTextNode
  implements SampleSettingsProperties, ApplyChainNode, DataConsumer {

  /** name of the complex property used in setProperty for editing the sample settings */
  public static final String SAMPLE_SETTINGS = "sampleSize";
  /** name of the complex property used in setProperty for editing the source columns */
  public static final String SOURCE_COLUMNS = "sourceColumns";
  /** name of the complex property used in setProperty for editing the transformation target columns */
  public static final String ADD_COLUMNS = "addColumns";
  /** name of the complex property used in setProperty for editing the transformation target columns */
  public static final String REMOVE_COLUMNS = "removeColumns";
  /** name of the complex property used in setProperty for editing the transformation stoplists */
  public static final String EDIT_STOPLISTS = "editStoplists";
  /** name of the complex property used in setProperty for editing the transformation stoplist - add a stoplist */
  public static final String ADD_STOPLIST = "addStoplist";
  /** name of the complex property used in setProperty for editing the transformation stoplist - edit a stoplist */
  public static final String EDIT_STOPLIST = "editStoplist";
  /** name of the complex property used in setProperty for editing the transformation stoplist - remove a stoplist */
  public static final String REMOVE_STOPLIST = "removeStoplist";
  /** name of the complex property used in setProperty for editing the transformed attributes */
  public static final String ALL_TRANSFORMATION_NODE_COLUMNS = "allXfomNodeColumns";
  /** name of the complex property used in setProperty for editing the transformation target column */
  public static final String EDIT_COLUMN = "editColumn";
  /** name of the complex property used in setProperty for editing the transformation target columns */
  public static final String EDIT_COLUMNS = "editColumns";
  /** name of the complex property used in setProperty for referencing the transform text column in the context menu */
  public static final String TEXT_TABLE = "TextTable";

  /**
   * Nothing to be done here.
   */
  @Override
  public void refactorForApply() {
  }

  /**
   * Assigns new policy and feature table names to all transformed columns and records
   * the change for undo before delegating to the default refactoring.
   */
  @Override
  public void refactor(Node node, boolean undo) {
    // The undo filter is the route for this method's changes: the new names below are written into
    // a copy, and the copy is handed to the filter rather than stored in the node data directly.
    OdmrSDMUndoFilter filter = (OdmrSDMUndoFilter)getUndoFilter();
    BuildTextNodeType type = (BuildTextNodeType)getData();
    TransformedAttributesType oldTransformedAttr = null;

    //save old transformed columns for undo
    if (type.getTransformedAttributes() != null) {
      // The copy, not the live node data, receives the new names below, so the node's own
      // transformed attributes stay unchanged until the filter applies the copy as an EDIT_COLUMNS
      // value.
      oldTransformedAttr =
          (TransformedAttributesType)MetaDataHelper.copyMetadataObject(type.getTransformedAttributes());
      List<MapTextTransformedSourceType> list = oldTransformedAttr.getMapTextTransformedSource();
      if (list != null && !list.isEmpty()) {
        try {
          ConnectionFolder folder = ConnectionFolder.getConnectionFolder(getContext());
          for (MapTextTransformedSourceType mapTextTransformedSource : list) {
            // Each transformed column gets its own fresh pair of names from createUniqueTableName
            // for this connection folder, with the same prefix and a _PL suffix for the policy and
            // an _FT suffix for the statistic table.
            String newPolicy = DatabaseMetadataUtils.createUniqueTableName("ODMR$", folder, "_PL");
            String newTable = DatabaseMetadataUtils.createUniqueTableName("ODMR$", folder, "_FT");
            // A column is either a token or a theme transformation; the token element is tried
            // first and the theme branch runs only when there is none, and both get the same
            // renaming.
            TransformationTokenType token = mapTextTransformedSource.getKey().getTransformationElement().getToken();
            if (token != null) {
              token.getToken().setPolicy(newPolicy);
              // A new ResultType with no creation date names the statistic table, and the feature
              // table link is cleared, so no previously built feature table stays attached to the
              // renamed column.
              ResultType featureTable = new ResultType();
              featureTable.setCreationDate(null);
              featureTable.setName(newTable);
              token.getToken().setStatisticTable(featureTable);
              token.getToken().setFeatureTable(null);
              //Set lexer name to null to force naming on code generation
              token.getToken().getLexer().setName(null);
            } else {
              TextTransformationType.Theme theme = mapTextTransformedSource.getKey().getTransformationElement().getTheme();
              if (theme != null) {
                theme.getToken().setPolicy(newPolicy);
                ResultType featureTable = new ResultType();
                featureTable.setCreationDate(null);
                featureTable.setName(newTable);
                theme.getToken().setStatisticTable(featureTable);
                theme.getToken().setFeatureTable(null);
                //Set lexer name to null to force naming on code generation
                theme.getToken().getLexer().setName(null);
              }
            }
          }
        }
        catch (SQLException ex) {
          // A database failure is logged and ends the loop, but entries already renamed in the
          // copy are still passed to the undo filter below, because oldTransformedAttr is already
          // set at that point.
          Logger.getLogger(BuildTextNode.class.getName()).log(Level.SEVERE, ex.getMessage(), ex);
        }
      }
    }

    // Nothing is queued when the node had no transformed attributes; otherwise the column edit is
    // followed by the SQL_EXPRESSION marker, which setProperty turns into a SELECT rebuilt from
    // the current metadata instead of a stored literal.
    if (oldTransformedAttr != null) {
      filter.prepareUndo(this, getContext(), EDIT_COLUMNS, oldTransformedAttr);
      filter.prepareUndo(this, getContext(), "SQL_EXPRESSION", "SQL_EXPRESSION_GENERATE");
    }
    // The base refactoring runs in every case, after this node's own changes have been handed to
    // the undo filter.
    super.refactor(node,  undo);
  }

  /**
   * @param node
   *              node that sends column rename/type change request
   * @param mapOldNameToNewAttribute
   */
  @Override
  public void refactorAttributes(Node node, Map<String, AttributeType> mapOldNameToNewAttribute) {
    // Collects only real changes: a column whose mapped attribute has the same name and data type
    // is left out, so an empty map afterwards means there is nothing to pass on to the undo filter
    // or the children.
    Map<String, AttributeType> mapOldNameToNewAttr = new HashMap<String, AttributeType>();
    AttributeType newAttrCaseId = null;
    BuildTextNodeType type = (BuildTextNodeType)getData();
    CaseAttributes caseAttrs = null;
    // Only the first case attribute is treated as the case id, as in generateSQLExpression and
    // isColumnUsedForCaseId. Example: a map entry CUST_ID to CUSTOMER_ID of the same type yields a
    // renamed copy of the case id and a one-element CaseAttributes for the undo filter.
    if (!type.getCaseAttributes().getAttribute().isEmpty()) {
      AttributeType oldAttrCaseID = type.getCaseAttributes().getAttribute().get(0);
      AttributeType newAttr = mapOldNameToNewAttribute.get(oldAttrCaseID.getName());
      if (newAttr != null && (!oldAttrCaseID.getName().equals(newAttr.getName())
                              || !oldAttrCaseID.getDataType().equals(newAttr.getDataType()))) {
        String oldName = oldAttrCaseID.getName();
        newAttrCaseId = (AttributeType)MetaDataHelper.copyMetadataObject(oldAttrCaseID);
        newAttrCaseId.setName(newAttr.getName());
        newAttrCaseId.setDataType(newAttr.getDataType());
        mapOldNameToNewAttr.put(oldName, newAttrCaseId);
        caseAttrs = new CaseAttributes();
        caseAttrs.getAttribute().add(newAttrCaseId);
      }
    }
    // A full copy of the source column list is rebuilt here with renamed and retyped entries; it
    // is not stored on the node but handed to the undo filter together with the rewritten
    // transformed attributes.
    TransformationSourceAttributes tranformationSources = new TransformationSourceAttributes();
    List<TransformationSourceAttribute> list =
      tranformationSources.getTransformationSourceAttributeType();
    TransformationSourceAttributes oldTransformationSources = type.getTransformationSourceAttributes();

    // Renames of source columns are written into this copy of the transformed attributes, so the
    // node's live keys keep their old source names until the filter applies the change.
    TransformedAttributesType oldTransformedAttr = (TransformedAttributesType)MetaDataHelper.copyMetadataObject(type.getTransformedAttributes());

    //copy the source columns and apply the renames/type changes
    for (TransformationSourceAttribute col : oldTransformationSources.getTransformationSourceAttributeType()) {
      TransformationSourceAttribute newCol = (TransformationSourceAttribute)MetaDataHelper.copyMetadataObject(col);
      AttributeType newAttr = mapOldNameToNewAttribute.get(col.getName());
      if (newAttr != null && (!col.getName().equals(newAttr.getName())
          || !col.getDataType().equals(newAttr.getDataType()))) {
        String oldName = col.getName();
        newCol.setName(newAttr.getName());
        newCol.setDataType(newAttr.getDataType());
        // Children are given a fresh VALID attribute carrying only the new name and data type, not
        // the copied source column with its other settings.
        AttributeType newAttribute = new AttributeType();
        newAttribute.setDataType(newAttr.getDataType());
        newAttribute.setName(newAttr.getName());
        newAttribute.setStatus(AttributeStatus.VALID);
        mapOldNameToNewAttr.put(oldName, newAttribute);
         //change name in oldTranformationAttributes
        if (!oldName.equals(newAttr.getName())) {
          for (MapTextTransformedSourceType mapTextTransformedSource :
               oldTransformedAttr.getMapTextTransformedSource()) {
            TextTransformationOutputAttributeType key =
              mapTextTransformedSource.getKey();
            if (key.getSource().equals(oldName))
              key.setSource(newAttr.getName());
          }
        }
      }
      list.add(newCol);
    }
    // When nothing changed, no undo entry is queued and the children are not told about any
    // renames.
    if (!mapOldNameToNewAttr.isEmpty()) {
      OdmrSDMUndoFilter filter = (OdmrSDMUndoFilter)getUndoFilter();
      // The rewritten transformed attributes and the rebuilt source list are combined through
      // getAllColumns and handed over as one ALL_TRANSFORMATION_NODE_COLUMNS change; the case id
      // change follows only when the case id itself was renamed or retyped.
      filter.prepareUndo(this, getContext(), ALL_TRANSFORMATION_NODE_COLUMNS,
                         AttributeTypeHelper.getAllColumns(oldTransformedAttr, tranformationSources));
      if (caseAttrs != null)
        filter.prepareUndo(this, getContext(), "caseAttribute", caseAttrs);
      // The children receive the collected map, including any case id entry, so renames made
      // upstream continue past this node.
      refactorChildrenAttributes(this, mapOldNameToNewAttr);
    }

  }

  /**
   * Constructor taking the node id, the node type and the context as parameters.
   *
   * @param nodeId
   *               the id of the node to create
   * @param type
   *               the XML node type
   * @param context
   *               the IDE context
   */
  public BuildTextNode(String nodeId, NodeType type, Context context) {
    super(nodeId, type, context);
  }

  /**
   * Returns the default name of this node.
   */
  @Override
  public String getDefaultName() {
    return WorkflowEditorLrb.get("DEFAULT_BUILD_TEXT_NODE_NAME"); //NOT LOCALIZABLE
  }

  /**
   * Returns the icon shown in the workflow.
   */
  @Override
  public URL getNodeIcon() {
    // The icon path is resolved through this class's class loader, so a resource name that cannot
    // be found yields null.
    return getClass().getClassLoader().getResource(WorkflowEditorLrb.get("WORKFLOW_BUILD_TEXT_ICON")); //NOT LOCALIZABLE
  }

  /**
   * Returns the icon shown in the explorer.
   */
  @Override
  public Icon getExplorerIcon() {
    return UIResourceHelper.getImageIcon(getClass(), WorkflowEditorLrb.get("PALETTE_BUILD_TEXT_ICON")); //NOT LOCALIZABLE
  }

  /**
   * Create the node instance and initializes the case attributes list and the transformation source attributes to empty lists.
   */
  @Override
  public void initNewInstance(Context context) {
    super.initNewInstance(context);

    BuildTextNodeType buildText = (BuildTextNodeType)getData();
    // Defaults come from two preference groups: the cache settings drive sample size and seed, and
    // the build-text settings supply the languages of the default stoplist.
    Preferences prefs = Preferences.getPreferences();
    CacheSettingsPanelSettings cacheSetting = CacheSettingsPanelSettings.getInstance(prefs);
    BuildTextPreferencesPanelSettings defaultsFromPrefs = BuildTextPreferencesPanelSettings.getInstance(prefs);

    //Create an empty case attributes element
    buildText.setCaseAttributes(new CaseAttributes());

    //For Build Text Node, initialize the stoplists and its languages with the default values from preferences
    StoplistType stoplist = generateDefaultStoplist(context, defaultsFromPrefs.getTokenLanguages());
    // The node starts with exactly one stoplist, the generated default, which transformed columns
    // can later reference by its id.
    TextNodeType.Stoplists stoplists = new TextNodeType.Stoplists();
    stoplists.getStoplist().add(stoplist);
    buildText.setStoplists(stoplists);

    //Create an empty transformation source attributes element
    buildText.setTransformationSourceAttributes(new TransformationSourceAttributes());
    // Both column containers start empty, which validateNode reports as missing source columns
    // until some are chosen.
    buildText.setTransformedAttributes(new TransformedAttributesType());

    //Create the sample settings element
    SampleSettings sampleSettings = new SampleSettings();
    // Either a percentage or a row count is set, never both, depending on the cache preference;
    // for example a percent preference fills only percentOfTotal and leaves the row count unset.
    if (cacheSetting.isPercent()) {
      sampleSettings.setPercentOfTotal(cacheSetting.getPercentValue());
    }
    else {
      sampleSettings.setNumberOfRows((long)cacheSetting.getNumberOfRows());
    }
    // Sampling is random, with the seed taken from the cache preference and converted to
    // BigInteger.
    SampleSettings.Method method = new SampleSettings.Method();
    SampleSettings.Method.Random random = new SampleSettings.Method.Random();
    random.setSeed(BigInteger.valueOf(cacheSetting.getSeed()));
    method.setRandom(random);
    sampleSettings.setMethod(method);
    // The node samples rather than using the full data, and that choice is recorded in the sample
    // settings and again in the cache settings.
    sampleSettings.setUseFullData(false);
    sampleSettings.setGenerateCache(true);
    buildText.setSampleSettings(sampleSettings);

    //Initialize cache settings
    buildText.getCacheSettings().setUseFullData(false);

    // A new node starts INVALID because it has no source columns or transformations yet.
    buildText.setStatus(NodeStatusType.INVALID);
  }

  /**
   * Returns the help topic of this node.
   */
  @Override
  public String getHelpTopic() {
    return "build_text_node"; //NOT LOCALIZABLE
  }

  /**
   * Overloaded to recalculate the validation state of this node when a new
   * connection is made to this node.
   */
  @Override
  public void handleNewConnectionFrom(Node node) {
    // Connections from parents that provide no data are ignored entirely, including the base
    // handling and the revalidation.
    if (false == node instanceof DataProvider)
      return;
    super.handleNewConnectionFrom(node);
    // Validation here is local (recurse false), so the children keep their state until they are
    // validated themselves.
    validate(false);
  }

  /**
   * Overloaded to recalculate the validation state of this node when a connection is removed from this node.
   */
  @Override
  public void handleRemoveConnectionFrom(Node node) {
    super.handleRemoveConnectionFrom(node);
    validate(false);
  }

  /**
   * Returns a list of all columns of the data providing parent nodes whose data type
   * can be used as case id.
   *
   * @return a list of attributes that can be used as case id
   */
  public List<AttributeType> getCaseAttributes() {
    // Columns are gathered from every data-providing parent in parent order, with no removal of
    // duplicates across parents. Each column's data type and qualifier are mapped to a JSON type
    // name, and the column is kept only if that type is supported as a key.
    List<AttributeType> columns = new ArrayList<AttributeType>();
    for (AbstractNode parent : findParentNodes()) {
      if (parent instanceof DataProvider) {
        Attributes attrs = ((DataProvider)parent).getAttributes();
        for (AttributeType attrType : attrs.getAttribute()) {
          String jsonType = 
              DatabaseMetadataUtils.getJSONDataType(attrType.getDataType(),
                                                    attrType.getDataTypeQualifier());
          if (DatabaseMetadataUtils.isKeyDataTypeSupported(jsonType)) {
            columns.add(attrType);
          }
        }
      }
    }
    return columns;
  }

  /**
   * Maps simple property names to elements of the node data; every sample-setting name returns the
   * whole SampleSettings element, SQL_EXPRESSION returns the stored expression without rebuilding
   * it, and unknown names go to the base class.
   */
  @Override
  public Object getProperty(String property) {
    BuildTextNodeType buildText = (BuildTextNodeType)getData();
    Object result = null;
    if (property.equals(EDIT_STOPLISTS)) {
      result = buildText.getStoplists();
    }
    else if (property.equals(EDIT_COLUMNS)) {
      result = buildText.getTransformedAttributes();
    }
    else if (property.equals("SQL_EXPRESSION")) {
      result = getSQLExpression();
    }
    else if (property.equals(SAMPLE_SETTINGS_PERCENT) || property.equals(SAMPLE_SETTINGS_NUMBER_OF_ROWS) ||
             property.equals(SAMPLE_SETTINGS_SEED) || property.equals(SAMPLE_SETTINGS_TARGET) ||
             property.equals(SAMPLE_SETTINGS_RANDOM) || property.equals(SAMPLE_SETTINGS_STRATIFIED) ||
             property.equals(SAMPLE_SETTINGS_TOPN)) {
      result = buildText.getSampleSettings();
    }
    else {
      result = super.getProperty(property);
    }
    return result;
  }

  /**
   * For each property name this node handles, the answer is the old data stored in the
   * ComplexProperty itself, not the node's current metadata; unknown names fall through to the
   * base class.
   */
  @Override
  public Object getProperty(ComplexProperty complexProperty) {
    if (complexProperty.getPropertyName().equals(EDIT_COLUMN)) {
      return complexProperty.getOldData();
    }
    else if (complexProperty.getPropertyName().equals(ALL_TRANSFORMATION_NODE_COLUMNS)) {
      return complexProperty.getOldData();
    }
    else if (complexProperty.getPropertyName().equals(SOURCE_COLUMNS)) {
      return complexProperty.getOldData();
    }
    else if (complexProperty.getPropertyName().equals(EDIT_COLUMNS)) {
      return complexProperty.getOldData();
    }
    else if (complexProperty.getPropertyName().equals(ADD_COLUMNS)) {
      return complexProperty.getOldData();
    }
    else if (complexProperty.getPropertyName().equals(REMOVE_COLUMNS)) {
      return complexProperty.getOldData();
    }
    else if (complexProperty.getPropertyName().equals(EDIT_STOPLISTS)) {
      return complexProperty.getOldData();
    }
    else if (complexProperty.getPropertyName().equals(ADD_STOPLIST)) {
      return complexProperty.getOldData();
    }
    else if (complexProperty.getPropertyName().equals(EDIT_STOPLIST)) {
      return complexProperty.getOldData();
    }
    else if (complexProperty.getPropertyName().equals(REMOVE_STOPLIST)) {
      return complexProperty.getOldData();
    }
    else if (complexProperty.getPropertyName().equals(TEXT_TABLE)) {
      return complexProperty.getOldData();
    }
    else if (complexProperty.getPropertyName().equals(SAMPLE_SETTINGS_PERCENT) ||
             complexProperty.getPropertyName().equals(SAMPLE_SETTINGS_NUMBER_OF_ROWS) ||
             complexProperty.getPropertyName().equals(SAMPLE_SETTINGS_SEED) ||
             complexProperty.getPropertyName().equals(SAMPLE_SETTINGS_TARGET) ||
             complexProperty.getPropertyName().equals(SAMPLE_SETTINGS_RANDOM) ||
             complexProperty.getPropertyName().equals(SAMPLE_SETTINGS_STRATIFIED) ||
             complexProperty.getPropertyName().equals(SAMPLE_SETTINGS_TOPN) ||
             complexProperty.getPropertyName().equals("SQL_EXPRESSION")) {
      return complexProperty.getOldData();
    }
    else {
      return super.getProperty(complexProperty);
    }
  }

  /**
   * Applies editor and undo changes to the node data, one branch per property name. Most branches
   * cast newValue to the element type of their property without checking, while the
   * sample-settings branch checks the type first; unknown names go to the base class.
   */
  @Override
  public void setProperty(String property, Object newValue) {
    BuildTextNodeType buildText = (BuildTextNodeType)getData();
    if (property.equals(SOURCE_COLUMNS)) {
      buildText.setTransformationSourceAttributes((TransformationSourceAttributes)newValue);
    }
    else if (property.equals(EDIT_COLUMN)) {
      // The edited column is matched by key name and its content copied into the existing entry in
      // place, so list order and object identity are kept; the first match wins and an unknown
      // name changes nothing.
      MapTextTransformedSourceType map = (MapTextTransformedSourceType)newValue;
      TransformedAttributesType transformed = buildText.getTransformedAttributes();
      if (transformed != null) {
        List<MapTextTransformedSourceType> list = transformed.getMapTextTransformedSource();
        if (list != null && !list.isEmpty()) {
          for (MapTextTransformedSourceType mapTextTransformedSource : list) {
            if (mapTextTransformedSource.getKey().getName().equals(map.getKey().getName())) {
              AttributeTypeHelper.copyMapTextTransformedSource(mapTextTransformedSource, map);
              break;
            }
          }
        }
      }
    }
    else if (property.equals(EDIT_COLUMNS)) {
      buildText.setTransformedAttributes((TransformedAttributesType)newValue);
    }
    else if (property.equals(ADD_COLUMNS) || property.equals(REMOVE_COLUMNS)) {
      buildText.setTransformedAttributes((TransformedAttributesType)newValue);
    }
    else if (property.equals(EDIT_STOPLISTS)) {
      TextNodeType.Stoplists newStoplists = (TextNodeType.Stoplists)newValue;
      buildText.setStoplists(newStoplists);

      //check and see if any existing stoplistId still exists in stoplists
      Map<String, Boolean> newStopListIds = new HashMap<String, Boolean>();
      for (StoplistType newStoplist: newStoplists.getStoplist()) {
        newStopListIds.put(newStoplist.getId(), Boolean.TRUE);
      }

      TransformedAttributesType transformed = buildText.getTransformedAttributes();

      if (transformed != null) {
        List<MapTextTransformedSourceType> l = transformed.getMapTextTransformedSource();
        if (l != null && !l.isEmpty()) {
          for (MapTextTransformedSourceType mapTextTransformedSource : l) {
            TransformationTokenType token = mapTextTransformedSource.getKey().getTransformationElement().getToken();
            // A column without a token element is treated as a theme; both keep their settings in
            // the same inner token element.
            if (token == null)
              token = mapTextTransformedSource.getKey().getTransformationElement().getTheme();
            String stoplistId = token.getToken().getStoplistId();
            if (stoplistId != null) {
              if (!newStopListIds.containsKey(stoplistId)) {
                token.getToken().setStoplistId(null);
              }
            }
          }
        }
      }

    }
    else if (property.equals(ADD_STOPLIST)) {
      StoplistType stoplist = (StoplistType)newValue;
      // The stoplist is appended as given, with no check for an existing stoplist with the same
      // id.
      buildText.getStoplists().getStoplist().add(stoplist);
    }
    else if (property.equals(EDIT_STOPLIST)) {
      StoplistType stoplist = (StoplistType)newValue;
      // The replacement is matched by id and put at the same index, so stoplist order is kept;
      // only the first match is replaced and an unknown id changes nothing.
      for (int i = 0; i < buildText.getStoplists().getStoplist().size(); i++) {
        if (buildText.getStoplists().getStoplist().get(i).getId().equals(stoplist.getId())) {
          buildText.getStoplists().getStoplist().set(i, stoplist);
          break;
        }
      }
    }
    else if (property.equals(REMOVE_STOPLIST)) {
      // Only the first stoplist with the given id is removed.
      StoplistType stoplist = (StoplistType)newValue;
      for (int i = 0; i < buildText.getStoplists().getStoplist().size(); i++) {
        if (buildText.getStoplists().getStoplist().get(i).getId().equals(stoplist.getId())) {
          buildText.getStoplists().getStoplist().remove(i);
          break;
        }
      }

      //Clear all references to the removed stoplist
      TransformedAttributesType transformed = buildText.getTransformedAttributes();
      // References are cleared by id even when no stoplist was removed above.
      if (transformed != null) {
        List<MapTextTransformedSourceType> l = transformed.getMapTextTransformedSource();
        if (l != null && !l.isEmpty()) {
          for (MapTextTransformedSourceType mapTextTransformedSource : l) {
            TransformationTokenType token = mapTextTransformedSource.getKey().getTransformationElement().getToken();
            if (token == null)
              token = mapTextTransformedSource.getKey().getTransformationElement().getTheme();
            String stoplistId = token.getToken().getStoplistId();
            if (stoplistId != null && stoplistId.equals(stoplist.getId())) {
              token.getToken().setStoplistId(null);
            }
          }
        }
      }

    }
    else if (property.equals("SQL_EXPRESSION")) {
      // The marker string SQL_EXPRESSION_GENERATE requests a rebuild from the current metadata;
      // any other value, including null, is stored as the expression itself.
      if (newValue != null && newValue.equals("SQL_EXPRESSION_GENERATE")) {
        //re-generate is true, will ignore the property value passed in by the NetworkEditor.
        setSQLExpression(generateSQLExpression());
      }
      else {
        setSQLExpression((String)newValue);
      }
    }
    else if (property.equals(SAMPLE_SETTINGS_PERCENT) ||
             property.equals(SAMPLE_SETTINGS_NUMBER_OF_ROWS) ||
             property.equals(SAMPLE_SETTINGS_SEED) ||
             property.equals(SAMPLE_SETTINGS_TARGET) ||
             property.equals(SAMPLE_SETTINGS_RANDOM) ||
             property.equals(SAMPLE_SETTINGS_STRATIFIED) ||
             property.equals(SAMPLE_SETTINGS_TOPN)) {
      // For the sample properties, values that are not SampleSettings are ignored without an
      // error.
      if (newValue instanceof SampleSettings)
        buildText.setSampleSettings((SampleSettings)newValue);
    }
    else {
      super.setProperty(property, newValue);
    }
  }

  /*
   * Generates the SELECT expression with the case id, the source columns and the
   * token/theme feature columns.
   */
  @Override
  public String generateSQLExpression() {
    // The expression lists the case id, then each output source column other than the case id,
    // then one feature call per output transformed column, and reads from the {INPUT_SOURCE}
    // placeholder. Example: case id ID, output source TEXT and token column TEXT_TOK with policy
    // P, statistic table T, 50 per document and frequency 1 give SELECT "ID", "TEXT",
    // ODMR_ENGINE_TEXT.dm_text_token_features('P', "TEXT", 'T', NULL, 50, '1') "TEXT_TOK" FROM
    // {INPUT_SOURCE}, before the WITH wrapping.
    BuildTextNodeType buildText = (BuildTextNodeType)getData();
    StringBuilder sb = new StringBuilder();

    // The inline hint appears only when SQLHelper enables it for this context; the header line
    // always ends with a newline either way.
    sb.append("SELECT " + (SQLHelper.generateSQLInlineHint(getContext()) ? "/*+ inline */" : "") + "\n");
    // Records whether any column has been written yet, so the separating comma and newline go
    // before every column except the first.
    boolean columnSequenceStarted = false;


    AttributeType caseId = null;
    if (buildText.getCaseAttributes().getAttribute().size() > 0) {
      caseId = buildText.getCaseAttributes().getAttribute().get(0);
    }

    if (caseId != null) {
      sb.append("\"" + caseId.getName() + "\"");
      columnSequenceStarted = true;
    }

    TransformationSourceAttributes transformationSourceAttributes =
      buildText.getTransformationSourceAttributes();
    if (transformationSourceAttributes != null) {
      List<TransformationSourceAttribute> transformationSourceAttributeType =
        transformationSourceAttributes.getTransformationSourceAttributeType();
      if (transformationSourceAttributeType != null &&
          transformationSourceAttributeType.size() > 0) {
        for (int i = 0; i < transformationSourceAttributeType.size(); i++) {
          // A source column is skipped when it is not marked as output or when its name equals the
          // case id name exactly, so the case id never appears twice.
          if ((transformationSourceAttributeType.get(i).isIsOutput()) &&
              ((caseId == null) ||
               (transformationSourceAttributeType.get(i).getName().compareTo(caseId.getName()) !=
                0))) {
            if (columnSequenceStarted)
              sb.append(",\n");
            String name = null;
            // Names and aliases already in double quotes are used as they are; others are wrapped
            // in quotes, which in SQL keeps their exact case.
            if (!StringUtils.isDoubleQuotedString(transformationSourceAttributeType.get(i).getName()))
              name = "\"" + transformationSourceAttributeType.get(i).getName() + "\"";
            else
              name = transformationSourceAttributeType.get(i).getName();
            columnSequenceStarted = true;
            sb.append(name);
            String alias = transformationSourceAttributeType.get(i).getAlias();
            // An empty alias counts as no alias, and the column keeps its own name.
            if (alias != null && !alias.isEmpty()) {
              if (!StringUtils.isDoubleQuotedString(alias))
                alias = "\"" + alias + "\"";
              sb.append(" AS ");
              sb.append(alias);
            }
          }
        }
      }
    }

    TransformedAttributesType transformedAttributes = buildText.getTransformedAttributes();
    if (transformedAttributes != null) {
      List<MapTextTransformedSourceType> list = transformedAttributes.getMapTextTransformedSource();
      if (list != null && !list.isEmpty()) {
        for (MapTextTransformedSourceType mapTextTransformedSource : list) {
          TextTransformationOutputAttributeType key = mapTextTransformedSource.getKey();
          // Transformed columns not marked as output produce nothing here, in
          // generateTextSettingsCode or in the name replacements of generateCode.
          if (!key.isIsOutput()) {
            continue;
          }
          String statisticTable = null;
          boolean isTokens = true;
          String type = null;
          
          TransformationTokenType token = key.getTransformationElement().getToken();
          if (token == null) {
            isTokens = false;
            token = key.getTransformationElement().getTheme();
            // A theme of type Full passes 1 to the theme function and any other type passes 0.
            type = "Full".equals(((TextTransformationType.Theme)token).getType()) ? "1" : "0";
          }
          String policy = token.getToken().getPolicy();
          if (token.getToken().getStatisticTable() != null) {
            statisticTable = token.getToken().getStatisticTable().getName();
          }
          String maxNumberPerDoc = token.getToken().getMaxNumberPerDoc().toString();
          String minScore = token.getToken().getFrequency();
          // A column is written only when it has a statistic table name and a policy that is not
          // the empty string.
          if ((statisticTable != null) && !"".equals(policy)) {
            if (columnSequenceStarted)
              sb.append(",\n");
              
            String source = key.getSource();
            if (!StringUtils.isDoubleQuotedString(source))
              source = "\"" + source + "\"";

            // The alias names the output column when present; otherwise the key name is used.
            String name = key.getAlias();
            if(name == null)
                name = key.getName();
            if (!StringUtils.isDoubleQuotedString(name))
                name = "\"" + name + "\"";

            String columnExpr = null;
            // Policy and statistic table names are embedded as SQL literals with single quotes
            // escaped, maxNumberPerDoc goes in as a bare number and the frequency as a quoted
            // string; the theme call takes the extra Full flag right before maxNumberPerDoc.
            if (isTokens)
                columnExpr = "ODMR_ENGINE_TEXT.dm_text_token_features('" + StringUtils.escapeSingleQuotesForSQL(policy) + "', " + source +
                             ", '" + StringUtils.escapeSingleQuotesForSQL(statisticTable) + "', NULL, " + maxNumberPerDoc + ", '" + minScore + "') " + name;
            else
                columnExpr = "ODMR_ENGINE_TEXT.dm_text_theme_features('" + StringUtils.escapeSingleQuotesForSQL(policy) + "', " + source +
                             ", '" + StringUtils.escapeSingleQuotesForSQL(statisticTable) + "', NULL, " + type + ", " + maxNumberPerDoc + ", '" + minScore + "') " + name;

            columnSequenceStarted = true;
            sb.append(columnExpr);
          }
        }
      }
    }
    // append FROM clause
    sb.append(" FROM {INPUT_SOURCE}");

    // The finished SELECT is wrapped by the inherited WITH-clause helper before it is returned.
    return wrapExpressionInWithClause(sb.toString());
  }
  
  protected String generateTextSettingsCode(Context context) {
    // The target version decides stemming, the lexer kind and the stoplist kind, each of which
    // needs DbVersionHelper.isDB121Up to hold.
    Version version = (Version)context.getProperty("TARGET_DATABASE_VERSION");
    BuildTextNodeType data = (BuildTextNodeType)getData();
    boolean stemming = false;
    String type = null;
    StringBuffer sql = new StringBuffer();

    //get settings from In-memory Settings
    Map<String,String> imMap = this.getInMemorySettings(context);
    // In-memory options arrive as strings; a missing or empty IN_MEMORY_ON counts as false, and
    // the compression and priority strings are used only when it is true.
    String boolInMemoryOn = imMap.get("IN_MEMORY_ON");
    boolean inMemoryOn = false;
    if (boolInMemoryOn != null && !boolInMemoryOn.isEmpty())
      inMemoryOn = Boolean.parseBoolean(boolInMemoryOn);
    String compressionMethod = imMap.get("COMPRESSION_METHOD");
    String priorityLevel = imMap.get("PRIORITY_LEVEL");

    if (data.getTransformedAttributes() != null) {
      //Process each column
      //Cache the type of the source column, boolean false means
      //string type, boolean true means lob
      Map<String, Boolean> type_column = new HashMap<String, Boolean>();
      // BFILE and BLOB are the only types flagged; any other type, CLOB included, counts as string
      // here and gets no AUTO_FILTER preference.
      for (TransformationSourceAttribute attribute : data.getTransformationSourceAttributes().getTransformationSourceAttributeType()) {
        if (attribute.getDataType().equals("BFILE") || attribute.getDataType().equals("BLOB"))
          type_column.put(attribute.getName(), Boolean.TRUE);
        else
          type_column.put(attribute.getName(), Boolean.FALSE);
      }
            
      //process each column separately
      for (MapTextTransformedSourceType mapTextTransformedSource: data.getTransformedAttributes().getMapTextTransformedSource()) {
        // Each output column yields one self-contained block: an optional drop of old objects, the
        // lexer, an optional filter and stoplist, the policy, and finally the feature table.
        TextTransformationOutputAttributeType key = mapTextTransformedSource.getKey();
        if (!key.isIsOutput()) {
          continue;
        }

        TextTransformationType textTransformationType = key.getTransformationElement();

        boolean lob = false;
        List<TransformationTokenType.Token.Languages.Language> languageList = null;
        String policyUserClause = null;
        String stoplistUserClause = null;
        String statisticTableName = null;
        BigInteger maxnumberallDocs = null;
        lob = type_column.get(key.getSource());
        List<LexerType.Settings.Attribute> settingAttrList = null;
            
        boolean hasStemming = false;
        // Token and theme columns read the same settings from their inner token element; only
        // themes also fix the Full flag, and only token lexers are searched for index_stems.
        if (textTransformationType.getToken() != null) {
          maxnumberallDocs = textTransformationType.getToken().getToken().getMaxNumberAllDocs();
          stoplistUserClause = textTransformationType.getToken().getToken().getStoplistId();
          languageList = textTransformationType.getToken().getToken().getLanguages().getLanguage();
          settingAttrList = textTransformationType.getToken().getToken().getLexer().getSettings().getAttribute();
          for (LexerType.Settings.Attribute attr: settingAttrList){
            if ("index_stems".equals(attr.getName())){
              hasStemming=true;
              break;
            }
          }
          policyUserClause = textTransformationType.getToken().getToken().getPolicy();
          textTransformationType.getToken().getToken().getLexer().getName();
          statisticTableName = textTransformationType.getToken().getToken().getStatisticTable().getName();
        } else {
          maxnumberallDocs = textTransformationType.getTheme().getToken().getMaxNumberAllDocs();
          stoplistUserClause = textTransformationType.getTheme().getToken().getStoplistId();
          languageList = textTransformationType.getTheme().getToken().getLanguages().getLanguage();
          settingAttrList = textTransformationType.getTheme().getToken().getLexer().getSettings().getAttribute();
          type = "Full".equals(textTransformationType.getTheme().getType()) ? "1" : "0";
          policyUserClause = textTransformationType.getTheme().getToken().getPolicy();
          textTransformationType.getTheme().getToken().getLexer().getName();
          statisticTableName = textTransformationType.getTheme().getToken().getStatisticTable().getName();
        }

        // Stemming needs both an index_stems lexer attribute and a target for which isDB121Up
        // holds.
        stemming = hasStemming && DbVersionHelper.isDB121Up(version);

        String policyName = policyUserClause;
        String featureName = statisticTableName;

        // The policy and feature table names are literals taken from the metadata, while the
        // lexer, filter and stoplist names come from generateUniqueName in the generated script
        // when it runs.
        sql.append("  v_policy_name := '" + policyName + "'; \n");
        sql.append("  v_lexer_name := generateUniqueName; \n");
        if (lob)
          sql.append("  v_auto_filter_name := generateUniqueName; \n");
        if (stoplistUserClause != null)
          sql.append("  v_stoplist_name := generateUniqueName; \n");
        sql.append("  v_feature_name := '"+ featureName + "'; \n");
        // Errors from both drop steps are swallowed, so a policy or table that does not exist does
        // not stop the script when v_drop is TRUE.
        sql.append("  IF (v_drop = 'TRUE') THEN -- delete existing policy? \n");
        sql.append("    BEGIN \n");
        sql.append("      ctx_ddl.DROP_POLICY(policy_name => v_policy_name); \n");
        sql.append("    EXCEPTION WHEN OTHERS THEN \n");
        sql.append("      NULL; \n");
        sql.append("    END; \n");
        sql.append("    BEGIN \n");
        sql.append("      v_sql := 'DROP TABLE '||v_feature_name||' PURGE'; \n");
        sql.append("      execSQL(v_sql); \n");
        sql.append("    EXCEPTION WHEN OTHERS THEN \n");
        sql.append("      NULL; \n");
        sql.append("    END; \n");
        sql.append("  END IF; \n");

        // Example: languages ENGLISH and GERMAN on a 12.1 or newer target give AUTO_LEXER; on an
        // older target the same list gives BASIC_LEXER, since only the first language, ENGLISH, is
        // then looked at.
        boolean useAutoLexer = (languageList.size() > 1 || stemming == true) && DbVersionHelper.isDB121Up(version);
                    
        if (useAutoLexer) {
          sql.append("  ctx_ddl.create_preference(v_lexer_name, 'AUTO_LEXER'); \n");
        } else {
          // Without the auto lexer the first language alone picks the lexer: both Chinese
          // variants, Japanese and Korean get their own lexers, and every other language gets the
          // basic one.
          if ("TRADITIONAL CHINESE".equals(languageList.get(0).getName())
              || "SIMPLIFIED CHINESE".equals(languageList.get(0).getName())) {
            sql.append("  ctx_ddl.create_preference(v_lexer_name, 'CHINESE_LEXER'); \n");
          } else if ("JAPANESE".equals(languageList.get(0).getName()))
            sql.append("  ctx_ddl.create_preference(v_lexer_name, 'JAPANESE_LEXER'); \n");
          else if ("KOREAN".equals(languageList.get(0).getName()))
            sql.append("  ctx_ddl.create_preference(v_lexer_name, 'KOREAN_MORPH_LEXER'); \n");
          else {
            sql.append("  ctx_ddl.create_preference(v_lexer_name, 'BASIC_LEXER'); \n");
          }
        }
        sql.append("  recordOutput('<WORKFLOW_NODE_ID>', '<WORKFLOW_NODE_NAME>', '<WORKFLOW_NODE_TYPE>', NULL, NULL, NULL, v_lexer_name, 'LEXER', 'Policy='||v_policy_name, 'Lexer'); \n");
        if (lob)
          sql.append("  ctx_ddl.create_preference(v_auto_filter_name, 'AUTO_FILTER'); \n");
        if (lob)
          sql.append("  recordOutput('<WORKFLOW_NODE_ID>', '<WORKFLOW_NODE_NAME>', '<WORKFLOW_NODE_TYPE>', NULL, NULL, NULL, v_auto_filter_name, 'AUTOFILTER', 'Policy='||v_policy_name, 'Auto Filter'); \n");
        // index_stems is set to YES with the auto lexer and to the first language name otherwise;
        // other attributes become escaped string literals when typed String and bare numbers
        // otherwise.
        for (LexerType.Settings.Attribute attribute : settingAttrList) {
          if ("index_stems".equals(attribute.getName())) {
            if (useAutoLexer)
              sql.append("  ctx_ddl.set_attribute(v_lexer_name, '"
                         + attribute.getName() + "', 'YES'); \n");
            else
              sql.append("  ctx_ddl.set_attribute(v_lexer_name, '"
                         + attribute.getName() + "', '" + languageList.get(0).getName()
                         + "'); \n");
          } else if ("String".equals(attribute.getType()))
            sql.append("  ctx_ddl.set_attribute(v_lexer_name, '"
                       + attribute.getName() + "', '"
                       + StringUtils.escapeSingleQuotesForSQL(attribute.getValueString()) + "'); \n");
          else
            sql.append("  ctx_ddl.set_attribute(v_lexer_name, '"
                       + attribute.getName() + "', "
                       + attribute.getValueNumber() + "); \n");
        }
        if ((stoplistUserClause != null)) {
          // This holds exactly when the auto lexer is used, because useAutoLexer already requires
          // isDB121Up to be true.
          boolean useMultilanguageStoplist =
                useAutoLexer && DbVersionHelper.isDB121Up(version);
          if (useMultilanguageStoplist)
            sql.append("  ctx_ddl.create_stoplist(v_stoplist_name, 'MULTI_STOPLIST'); \n");
          else
            sql.append("  ctx_ddl.create_stoplist(v_stoplist_name, 'BASIC_STOPLIST'); \n");

                    
          // The column's languages are upper-cased into a lookup map so that stop tokens match
          // them regardless of case.
          Map<String, Boolean> uiLangaugeList = new HashMap<String, Boolean>();
          for (TransformationTokenType.Token.Languages.Language storeLangue:
               languageList) {
            uiLangaugeList.put(storeLangue.getName().toUpperCase(),
                               Boolean.TRUE);
          }
          sql.append("  recordOutput('<WORKFLOW_NODE_ID>', '<WORKFLOW_NODE_NAME>', '<WORKFLOW_NODE_TYPE>', NULL, NULL, NULL, v_stoplist_name, 'STOPLIST', 'Policy='||v_policy_name, 'Stoplist'); \n");

          for (StoplistType stopliststoverall :
               data.getStoplists().getStoplist()) {
            // Only the stoplist whose id the column references is read, and the search ends after
            // it.
            if (stopliststoverall.getId().equals(stoplistUserClause)) {
              for (StoplistType.StopTokens.Token stopToken :
                   stopliststoverall.getStopTokens().getToken()) {
                // A stop token is kept when its language is one of the column's languages or ALL.
                // Word tokens go only to token columns and Theme tokens only to theme columns, and
                // only the multi-language stoplist call passes the token's language.
                if (uiLangaugeList.containsKey(stopToken.getLanguage().
                                               toUpperCase()) ||
                    "ALL".equals(stopToken.getLanguage().
                                               toUpperCase())) {
                  if (textTransformationType.getToken() != null &&
                      "Word".equals(stopToken.getType())) {
                    if (useMultilanguageStoplist)
                      sql.append("  ctx_ddl.add_stopword(v_stoplist_name, '" +
                                 StringUtils.escapeSingleQuotesForSQL(stopToken.getItem()) + "',"
                                 + " '" + stopToken.getLanguage() + "'); \n");
                    else
                      sql.append("  ctx_ddl.add_stopword(v_stoplist_name, '" +
                                 StringUtils.escapeSingleQuotesForSQL(stopToken.getItem()) + "'); \n");
                  }
                  if (textTransformationType.getToken() == null &&
                      "Theme".equals(stopToken.getType())) {
                        sql.append("  ctx_ddl.add_stoptheme(v_stoplist_name, '" +
                                   StringUtils.escapeSingleQuotesForSQL(stopToken.getItem()) + "'); \n");
                  }
                }
              }
              break;
            }
          }
          // The policy takes the filter when the source is BFILE or BLOB and the stoplist when the
          // column references one, which gives four possible create_policy calls.
          if (lob)
            sql.append("  ctx_ddl.create_policy(policy_name => v_policy_name, filter => v_auto_filter_name, lexer => v_lexer_name, stoplist => v_stoplist_name); \n");
          else
            sql.append("  ctx_ddl.create_policy(policy_name => v_policy_name, lexer => v_lexer_name, stoplist => v_stoplist_name); \n");
        }
        else {
          if (lob)
            sql.append("  ctx_ddl.create_policy(policy_name => v_policy_name, filter => v_auto_filter_name, lexer => v_lexer_name); \n");
          else
            sql.append("  ctx_ddl.create_policy(policy_name => v_policy_name, lexer => v_lexer_name); \n");
        }
        // recordOutput registers each created object under the node id, name and type
        // placeholders, tagged with its policy or column.
        sql.append("  recordOutput('<WORKFLOW_NODE_ID>', '<WORKFLOW_NODE_NAME>', '<WORKFLOW_NODE_TYPE>', NULL, NULL, NULL, v_policy_name, 'POLICY', 'Column=" + key.getName() + "', 'Policy'); \n");
        sql.append("\n");

        // the first data providing parent node is the input source of the feature table
        AbstractNode dataProviderNode = findDataNodes().get(0);
        // The feature table holds, per distinct token, its document count, its rank by that count
        // and the value log10(documents / documents containing it). Example: 1000 input rows and a
        // token found in 10 of them give VALUE 2. Only ranks up to maxNumberAllDocs are kept, ties
        // are ordered by the token text, the policy is looked up at run time through
        // getTextPolicy, and rows come from getInputSource for the first data parent.
        if (textTransformationType.getToken() != null) {
          sql.append("  v_sql := ' \n"+
          "    CREATE TABLE '|| SYS.DBMS_ASSERT.SIMPLE_SQL_NAME('\"'||v_feature_name||'\"') ||' AS \n"+
          "    with \n"+
          "    d as \n"+
          "    ( \n"+
          "      select column_value, DOC_FREQ, RANK() OVER (ORDER BY DOC_FREQ DESC, column_value) rank \n"+
          "      from ( \n"+
          "        select column_value, count(*) DOC_FREQ \n"+
          "        from ( \n"+
          "          select DOC_NUM, s.column_value \n"+
          "          from (select rownum DOC_NUM, ODMR_ENGINE_TEXT.dm_policy_tokens('''||getTextPolicy('"+data.getId()+"', '" + key.getName() + "')||''', \""+key.getSource()+"\") \"TOKENS\" \n"+
          "                from '||getInputSource('" + dataProviderNode.getMetadataId() + "')||') r, TABLE(r.TOKENS) s \n"+
          "          group by DOC_NUM, s.column_value \n"+
          "        ) \n"+
          "        group by column_value \n"+
          "      ) \n"+
          "    ), \n"+
          "    tot as \n"+
          "    ( \n"+
          "      select count(*) NUM_DOCS from '||getInputSource('" + dataProviderNode.getMetadataId() + "')||' \n"+
          "    ) \n"+
          "    select ''"+key.getSource()+"'' \"COLUMN_NAME\", d.column_value \"TOKEN\", LOG(10, (tot.NUM_DOCS/(d.DOC_FREQ))) \"VALUE\", d.rank \"RANK\", d.DOC_FREQ \"COUNT\" \n"+
          "    from d, tot WHERE d.rank <= "+maxnumberallDocs+"'; \n");
          
        } else {
          // The theme variant differs only in calling dm_policy_themes with the Full flag as its
          // extra argument.
          sql.append("  v_sql := ' \n"+
          "    CREATE TABLE '|| SYS.DBMS_ASSERT.SIMPLE_SQL_NAME('\"'||v_feature_name||'\"') ||' AS \n"+
          "    with \n"+
          "    d as \n"+
          "    ( \n"+
          "      select column_value, DOC_FREQ, RANK() OVER (ORDER BY DOC_FREQ DESC, column_value) rank \n"+
          "      from ( \n"+
          "        select column_value, count(*) DOC_FREQ \n"+
          "        from ( \n"+
          "          select DOC_NUM, s.column_value \n"+
          "          from (select rownum DOC_NUM, ODMR_ENGINE_TEXT.dm_policy_themes('''||getTextPolicy('"+data.getId()+"', '" + key.getName() + "')||''', \""+key.getSource()+"\", "+ type +") \"TOKENS\" \n"+
          "                from '||getInputSource('" + dataProviderNode.getMetadataId() + "')||') r, TABLE(r.TOKENS) s \n"+
          "          group by DOC_NUM, s.column_value \n"+
          "        ) \n"+
          "        group by column_value \n"+
          "      ) \n"+
          "    ), \n"+
          "    tot as \n"+
          "    ( \n"+
          "      select count(*) NUM_DOCS from '||getInputSource('" + dataProviderNode.getMetadataId() + "')||' \n"+
          "    ) \n"+
          "    select ''"+key.getSource()+"'' \"COLUMN_NAME\", d.column_value \"TOKEN\", LOG(10, (tot.NUM_DOCS/(d.DOC_FREQ))) \"VALUE\", d.rank \"RANK\", d.DOC_FREQ \"COUNT\" \n"+
          "    from d, tot WHERE d.rank <= "+maxnumberallDocs+"'; \n");
        }
        sql.append("  execSQL(v_sql); \n");
        
        //Check if we need to compress table
        if (inMemoryOn) {
          sql.append("\n");
          // The ALTER TABLE appends the compression method and priority level text as given,
          // separated by a space.
          sql.append("  v_sql := '    ALTER TABLE '|| SYS.DBMS_ASSERT.SIMPLE_SQL_NAME('\"'||v_feature_name||'\"')  || ' ");
          sql.append(compressionMethod + " " + priorityLevel + "';");
          sql.append("\n");
          sql.append("  execSQL(v_sql); ");
          sql.append("\n");
        }
        
        sql.append("  recordOutput('<WORKFLOW_NODE_ID>', '<WORKFLOW_NODE_NAME>', '<WORKFLOW_NODE_TYPE>', NULL, NULL, NULL, v_feature_name, 'TABLE', 'Column=" + key.getName() + "', 'Feature Table'); \n");
        sql.append("  \n");
      }
    }
    return sql.toString();
  }
  
  /* 
   * Replaces the policy and feature table names in the generated code by their lookup
   * calls and inserts the text settings code.
   */
  @Override
  public String generateCode(final Context context,
                             ParameterizedSourceDefinitions parameterizedDefinitions, 
                             String header) throws Exception {
    // Order matters here: the base code is produced first, the literal policy and statistic table
    // names in it are replaced, and only then is the settings block inserted at
    // <BUILD_TEXT_SETTING>, so that block keeps the literal names written by
    // generateTextSettingsCode.
    String code = super.generateCode(context, parameterizedDefinitions, header);
    BuildTextNodeType data = (BuildTextNodeType)getData();

    TransformedAttributesType transformedAttributes = data.getTransformedAttributes();
    if (transformedAttributes != null) {
      List<MapTextTransformedSourceType> list = transformedAttributes.getMapTextTransformedSource();
      if (list != null && !list.isEmpty()) {
        for (MapTextTransformedSourceType mapTextTransformedSource : list) {
          TextTransformationOutputAttributeType key = mapTextTransformedSource.getKey();
          if (!key.isIsOutput()) {
            continue;
          }
          String statisticTableName = "";

          TransformationTokenType token = key.getTransformationElement().getToken();
          if (token == null) {
            token = key.getTransformationElement().getTheme();
          }
          String policyNameTemplate = token.getToken().getPolicy();
          if (token.getToken().getStatisticTable() != null) {
            statisticTableName = token.getToken().getStatisticTable().getName();
          }  
          String column = key.getName();
          // Each literal name becomes a concatenation that closes the surrounding SQL string and
          // calls a lookup. Example: node N1, column TEXT_TOK and policy P turn 'P' into
          // ''||getTextPolicy('N1', 'TEXT_TOK')||''; String.replace changes every occurrence.
          code = code.replace(policyNameTemplate, "'||getTextPolicy('" + data.getId() + "', '" + column + "')||'");
          code = code.replace(statisticTableName, "'||getFeatureTable('" + data.getId() + "', '" + column + "')||'");         
        }
      }
    }
    return CodeTemplate.updateBodyTemplate(code, "<BUILD_TEXT_SETTING>", generateTextSettingsCode(context));
  }
  
  /*
   * Checks whether the settings of this node are supported by the target database version.
   */
  @Override
  public boolean isVersionSupported(final Context context, StringBuffer msg) {
    // Only token columns on targets where isDB121Up is false are checked; the first index_stems
    // attribute found adds one message and returns false, while theme columns and newer targets
    // always pass.
    Version version = (Version)context.getProperty("TARGET_DATABASE_VERSION");
    BuildTextNodeType data = (BuildTextNodeType)getData();

    //if current Database Version is lower than 12.1, we will not support index_stemming
    if (!DbVersionHelper.isDB121Up(version) && data.getTransformedAttributes() != null) {
      for (MapTextTransformedSourceType mapTextTransformedSource : data.getTransformedAttributes().getMapTextTransformedSource()) {
        TextTransformationOutputAttributeType key = mapTextTransformedSource.getKey();
        if (!key.isIsOutput()) {
          continue;
        }
        TextTransformationType textTransformationType = key.getTransformationElement();

        if (textTransformationType.getToken() != null) {
          List<LexerType.Settings.Attribute> settingAttrList = textTransformationType.getToken().getToken().getLexer().getSettings().getAttribute();
          for (LexerType.Settings.Attribute attr: settingAttrList){
            if ("index_stems".equals(attr.getName())){
              msg.append(CodeGenLrb.get("VALIDATE_BUILD_TEXT_STEMMING_NOT_SUPPORTED"));
              return false;
            }
          }
        }
      }
    }
    return true;
  }  
  
  /**
   * Validates this node and, if requested, its children.
   */
  @Override
  public boolean validate(boolean recurse) {
    // invoke the overloaded method to perform the default validations
    boolean valid = super.validate(recurse);
    // Each step runs only if the previous ones passed, so a later check adds no messages once an
    // earlier one fails; the state is set before the children are revalidated.
    if (valid) {
      valid = validateInputAttributes();
    }
    if (valid) {
      // revalidate if the source data have changed and check if transformation source columns
      // and transformation target columns are set
      valid = validateNode();
    }
    setState(valid);
    if (recurse) {
      validateChildren();
    }
    return valid;
  }

  /**
   * Returns the parent nodes that provide data and are not text nodes.
   */
  public List<AbstractNode> findDataNodes() {
    AbstractNode node = null;
    List<AbstractNode> parents = findParentNodes();
    List<AbstractNode> result = new ArrayList<AbstractNode>();
    for (Iterator<AbstractNode> i = parents.iterator(); i.hasNext(); ) {
      node = i.next();
      // Text nodes are excluded even though they provide data, so the first remaining parent is
      // the one generateTextSettingsCode uses as the feature table input.
      if (node instanceof DataProvider && !(node instanceof AbstractTextNode)) {
        result.add(node);
      }
    }
    return result;
  }

  /**
   * Checks that source columns are set and that a data providing parent exists.
   */
  public boolean validateNode() {
    boolean valid = true;
    BuildTextNodeType data = (BuildTextNodeType)getData();

    // Both checks run independently of each other, so the node can carry both the incomplete
    // message and the warning at once.
    if((null==data.getTransformationSourceAttributes())||
      (null==data.getTransformationSourceAttributes().getTransformationSourceAttributeType())||
      (data.getTransformationSourceAttributes().getTransformationSourceAttributeType().isEmpty())
      ){
      addMessage("TRANSFORM_NODE_SOURCE_COLUMNS_MISSING", MessageEnumType.INCOMPLETE);
      valid = false;
    }
    
    if (this.findDataNodes().size() < 1) {
      addMessage("BUILD_TEXT_NO_DATA", MessageEnumType.WARNING);
      valid = false;
    }
    
    return valid;
  }

  /**
   * Ensures that columns referenced by this node still exist in the source.
   *
   * @return true if this node is valid
   */
  private boolean validateInputAttributes() {
    // Only the single parent from findParentNode is compared, not every data parent; with no
    // parent the source map stays empty and every source column counts as missing.
    AbstractNode parent = findParentNode();
    BuildTextNodeType data = (BuildTextNodeType)getData();

    // The case and source attributes are copied so that their statuses can be changed freely and
    // offered to the undo filter, with the originals as old data.
    CaseAttributes newCaseAttr = new CaseAttributes();
    if (!data.getCaseAttributes().getAttribute().isEmpty()) {
      for (AttributeType oldAttr: data.getCaseAttributes().getAttribute()) {
        AttributeType attr = (AttributeType)MetaDataHelper.copyMetadataObject(oldAttr);
          newCaseAttr.getAttribute().add(attr);
      }
    }
    TransformationSourceAttributes newSourceAttr =
      new TransformationSourceAttributes();
    for (TransformationSourceAttribute sAttr : data.getTransformationSourceAttributes().getTransformationSourceAttributeType()) {
      TransformationSourceAttribute attr =
        (TransformationSourceAttribute)MetaDataHelper.copyMetadataObject(sAttr);
      newSourceAttr.getTransformationSourceAttributeType().add(attr);
    }
    List<TransformationSourceAttribute> listCopyOfSourceAttributes =
      newSourceAttr.getTransformationSourceAttributeType();

    List<AttributeType> sourceAttributes =
      new ArrayList<AttributeType>();
    Attributes attributes = null;
    DataProvider dp = (DataProvider)parent;
    if (dp != null) {
      attributes = dp.getAttributes();
    }
    if (attributes != null) {
      sourceAttributes = attributes.getAttribute();
    }

    Map<String,AttributeType> sourceMap = new HashMap<String,AttributeType>();

    // Parent columns are keyed by alias if it is not blank, otherwise by name, plus the data type.
    // Example: REVIEW of type CLOB becomes REVIEW.CLOB, so a type change makes the old column look
    // missing and the new one look added.
    for (int i = 0; i < sourceAttributes.size(); i++) {
      AttributeType curr = sourceAttributes.get(i);
      String key = null;
      String alias = curr.getAlias();
      if (alias != null && alias.trim().length() > 0)
        key = alias;
      else
        key = curr.getName();

      key += "." + curr.getDataType();

      sourceMap.put(key, curr);
    }

    boolean caseIdColumnsOK = true;
    boolean transformationColumnsOK = true;
    boolean invalidColumnInCaseId = false;
    boolean invalidColumnInTrans = false;
    boolean missingColumn = false;
    boolean sourceColumnsChanged = false;
    // This copy receives status changes from isColumnUsedForTransformations and is offered under
    // EDIT_COLUMNS when a transformed column's status changed.
    TransformedAttributesType oldTransformedAttributes =
      (TransformedAttributesType)MetaDataHelper.copyMetadataObject(data.getTransformedAttributes());

    List<TransformationSourceAttribute> missingInputCols = new
      ArrayList<TransformationSourceAttribute>();
    for (Iterator iter = listCopyOfSourceAttributes.iterator(); iter.hasNext(); ) {
      TransformationSourceAttribute sourceAttr = (TransformationSourceAttribute)iter.next();
      // Node columns are keyed by name and data type only; the node column's own alias is not part
      // of the key.
      String key= sourceAttr.getName()+"."+sourceAttr.getDataType();
      AttributeType nInput = sourceMap.get(key);
      if (nInput == null) {
        // a column missing in the source is dropped if this node does not use it,
        // otherwise it is marked invalid
        if (parent != null &&
            !isColumnUsedForCaseId(newCaseAttr, sourceAttr) &&
            !isColumnUsedForTransformations(oldTransformedAttributes, sourceAttr)) {
          missingColumn = true;
          missingInputCols.add(sourceAttr);
        }
        else {
          // A column still in use is kept but marked INVALID, and the case id or transformed keys
          // that use it take the same status through the isColumnUsed helpers.
          sourceAttr.setStatus(AttributeStatus.INVALID);
          sourceColumnsChanged = true;
          if (isColumnUsedForCaseId(newCaseAttr, sourceAttr)) {
            invalidColumnInCaseId = true;
            caseIdColumnsOK = false;
          }
          if (isColumnUsedForTransformations(oldTransformedAttributes,
            sourceAttr)) {
            invalidColumnInTrans = true;
            transformationColumnsOK = false;
          }
        }
      }
      else {
        // found the column so we need to set the status, due to the fact that this
        // method is not only called on load but also from the change policy dialog
        // we cannot just set all columns to valid, it could have been invalid before
        // we did the change and now its valid
        // only fire event if we change from invalid to valid status
        if (sourceAttr.getStatus().equals(AttributeStatus.INVALID)) {
          // The status returns to VALID only for columns that were INVALID, and the flags make the
          // updated case id or transformed keys be offered too, so their statuses follow.
          sourceAttr.setStatus(AttributeStatus.VALID);
          sourceColumnsChanged = true;
          if (isColumnUsedForTransformations(oldTransformedAttributes,
              sourceAttr)) {
            invalidColumnInTrans = true;
          }
          if (isColumnUsedForCaseId(newCaseAttr, sourceAttr)) {
            invalidColumnInCaseId = true;
          }
        }
        // Matched columns leave the map, so whatever remains after the loop is new in the parent.
        sourceMap.remove(key);
      }
    }

    if (!caseIdColumnsOK) {
      addMessage("SAMPLE_INVAL_CASEID", MessageEnumType.WARNING); //NOT LOCALIZABLE
    }
    if (!transformationColumnsOK) {
      addMessage("TRANSFORM_NODE_INVALID_ATTR", MessageEnumType.WARNING); //NOT LOCALIZABLE
    }

    // Missing columns that are not in use are dropped from the copied source list by name.
    if (missingColumn) {
      removeMissingColumns(newSourceAttr.getTransformationSourceAttributeType(), missingInputCols);
      sourceColumnsChanged = true;
    }

    List<AttributeType> addedColumns =
      new ArrayList<AttributeType>(sourceMap.values());

    // Columns new in the parent are appended to the copied source list through copyAttributes.
    if (!addedColumns.isEmpty()) {
      copyAttributes(newSourceAttr.getTransformationSourceAttributeType(),
                     addedColumns);
      sourceColumnsChanged = true;
    }

    // All edits go to the filter in one prepareUndoComplexPropertyList call; the SQL_EXPRESSION
    // rebuild is added on every call, even when nothing else changed, with the current expression
    // as old data.
    List<ComplexProperty> props = new ArrayList<ComplexProperty>();

    OdmrSDMUndoFilter filter = (OdmrSDMUndoFilter)getUndoFilter();

    if (sourceColumnsChanged) {
      ComplexProperty property = new ComplexProperty(SOURCE_COLUMNS, newSourceAttr);
      property.setOldData(data.getTransformationSourceAttributes());
      props.add(property);
    }
    if (invalidColumnInTrans) {
      ComplexProperty property = new ComplexProperty(EDIT_COLUMNS, oldTransformedAttributes);
      property.setOldData(data.getTransformedAttributes());
      props.add(property);
    }

    if (invalidColumnInCaseId) {
      ComplexProperty property = new ComplexProperty("caseAttribute", newCaseAttr);
      property.setOldData(data.getCaseAttributes());
      props.add(property);
    }
    ComplexProperty property = new ComplexProperty("SQL_EXPRESSION", "SQL_EXPRESSION_GENERATE");
    property.setOldData(getSQLExpression());
    props.add(property);
    filter.prepareUndoComplexPropertyList(this, getContext(), props);
    // Missing or added columns alone never make the node invalid; only columns in use that are no
    // longer found in the parent do.
    return caseIdColumnsOK && transformationColumnsOK;
  }
  
  

  /*
   * Lineage SQL can only be generated for a completed node.
   */
  @Override
  protected boolean canGenerateLineageSQL() {
    // Only the COMPLETE and WARNING states allow lineage SQL.
    boolean isValid = getData().getStatus() == NodeStatusType.COMPLETE 
        || getData().getStatus() == NodeStatusType.WARNING;
    if (!isValid) {
      return false;
    }
    return true;
  }  
  
  
  /**
   * Only the first case attribute is compared, by exact name and data type; on a match it also
   * takes the source column's status, a side effect validateInputAttributes relies on.
   */
  private boolean isColumnUsedForCaseId(CaseAttributes list, TransformationSourceAttribute source) {
    boolean result = false;
    AttributeType attribute = null;
    if (list.getAttribute().size() > 0) {
      attribute = list.getAttribute().get(0);
      if (attribute.getName().compareTo(source.getName()) == 0 &&
         attribute.getDataType().equals(source.getDataType())){
        result = true;
        attribute.setStatus(source.getStatus());
      }
    }
    return result;
  }

  /**
   * Every transformed key whose source equals the column name matches, regardless of data type,
   * and each takes the source column's status.
   */
  private boolean isColumnUsedForTransformations(TransformedAttributesType list,
                                                 TransformationSourceAttribute source) {
      boolean result = false;
    for (MapTextTransformedSourceType mapTextTransformedSource :
         list.getMapTextTransformedSource()) {
      if (mapTextTransformedSource.getKey().getSource().equals(source.getName())) {
        result = true;
        mapTextTransformedSource.getKey().setStatus(source.getStatus());
       }
    }
    return result;
  }

  /**
   * To remove missing TransformationSourceAttribute columns from a list
   * @param removed
   *        List of TransformationSourceAttribute where the missing must be removed
   * @param missingInputCols
   */
  private void removeMissingColumns(List<TransformationSourceAttribute> removed,
                                    List<TransformationSourceAttribute> missingInputCols) {
    // The lookup is by name; if the list holds two columns with the same name, the later one is in
    // the map and is the one removed.
    Map<String, TransformationSourceAttribute> map =
      new HashMap<String, TransformationSourceAttribute>(removed.size());

    for (TransformationSourceAttribute doc : removed) {
      map.put(doc.getName(), doc);
    }

    for (TransformationSourceAttribute c : missingInputCols) {
      removed.remove(map.get(c.getName()));
    }
  }
  
  /**
   * Load the case ids of all documents from the feature table of the transformed column
   * @param context
   * @param key the transformed column
   * @return list of document features containing only the case ids
   */
  public static List<Features> loadFeatures(Context context,
                                            TextTransformationOutputAttributeType key){
    // Returns an empty list when the key is null, the column has no feature table or table name,
    // or a SQL error occurs; errors are logged and the helper is closed in every case.
    List<Features> result = new ArrayList<Features>();
    SQLHelper sqlhelper = new SQLHelper();
    try {
      if (key != null) {
        TransformationTokenType token = key.getTransformationElement().getToken();
        if (token == null)
          token = key.getTransformationElement().getTheme();

        ResultType resulttype = token.getToken().getFeatureTable();
        if (resulttype != null) {
          // get a database connection
          sqlhelper.conn = ConnectionFolder.getConnection(context);
          // Work on the shared connection is serialized by holding its lock for the whole query.
          synchronized (sqlhelper.conn) {
            String tableString = resulttype.getName();

            if (tableString != null) {
              //get case id value
              String sql = "select CASE_COLUMN from " + tableString;
              sqlhelper.pstmt = sqlhelper.conn.prepareStatement(sql);
              // Rows are fetched 2000 at a time, and each case id becomes a Features entry with no
              // text and no feature list.
              sqlhelper.pstmt.setFetchSize(2000);
              sqlhelper.rs = sqlhelper.pstmt.executeQuery();
              Object caseID = null;
              while (sqlhelper.rs.next()) {
                caseID = sqlhelper.rs.getObject("CASE_COLUMN");
                result.add(new Features(caseID, null, null));
              }
            }
          }
        }
      }
    } catch (SQLException ex) {
      Logger.getLogger(BuildTextNode.class.getName()).log(Level.SEVERE, ex.getMessage(), ex);
    } finally {
      sqlhelper.close();
    }
    return result;
  }

  /**
   * Load the text and the features of one document from the feature table of the transformed column
   * @param context
   * @param caseID id to identify the document to get the features for
   * @param key the transformed column
   * @return the document features
   */
  public static Features loadFeature(Context context, Object caseID,
                                     TextTransformationOutputAttributeType key) {
    // Returns null when the key is null, no feature table or table name is set, or a SQL error
    // occurs.
    Features f = null;

    SQLHelper sqlhelper = new SQLHelper();
    try {

      if (key != null) {
        boolean isToken = true;
        boolean isFullTheme = false;
        TransformationTokenType token = key.getTransformationElement().getToken();
        if (token == null) {
          isToken = false;
          token = key.getTransformationElement().getTheme();
          // Theme columns later bind 1 for type Full and 0 otherwise as the theme flag of the
          // feature function.
          isFullTheme = key.getTransformationElement().getTheme().getType().compareTo("Full") == 0 ? true : false;
        }

        ResultType resulttype = token.getToken().getFeatureTable();
        if (resulttype != null) {
          // get a database connection
          sqlhelper.conn = ConnectionFolder.getConnection(context);
          synchronized (sqlhelper.conn) {
            String tableString = resulttype.getName();

            if (tableString != null) {
              //get clob value
              String sql = "select TEXT_COLUMN from " + tableString + " where CASE_COLUMN = ?";
              sqlhelper.pstmt = sqlhelper.conn.prepareStatement(sql);
              sqlhelper.pstmt.setObject(1, caseID);
              sqlhelper.rs = sqlhelper.pstmt.executeQuery();

              Object textValue = null;
              String stringvalue = "";
              // With no row for the case id the text stays the empty string, and the feature query
              // still runs.
              if (sqlhelper.rs.next()) {
                textValue = sqlhelper.rs.getObject("TEXT_COLUMN");
                // The column value is turned into a String using the same connection.
                stringvalue = ODMrDataTypesUtil.stringValue(textValue, sqlhelper.conn);
              }
              sqlhelper.pstmt.close();
              //get tokens and weight

              List<AbstractTextNode.Statistics> newRows = new ArrayList<AbstractTextNode.Statistics>();
              String policy = token.getToken().getPolicy();
              String sql2 = null; 
              // The document row is read again inside the query and passed through the policy's
              // token or theme function. The binds are the case id, the policy, for themes the
              // Full flag, and a final null; e.g. a token column binds caseID, policy, null, while
              // a Full theme binds caseID, policy, 1, null.
              if (isToken)
                  sql2 = "WITH doc AS (SELECT TEXT_COLUMN FROM "+tableString+" WHERE CASE_COLUMN=:1), TOKENS AS (SELECT TEXT_COLUMN, ODMR_ENGINE_TEXT.dm_policy_tokens2(:2, TEXT_COLUMN, :3) \"FEATURES\" FROM doc) SELECT s.ATTRIBUTE_NAME, s.VALUE FROM doc, TOKENS t, TABLE(t.FEATURES) s";
              else 
                  sql2 = "WITH doc AS (SELECT TEXT_COLUMN FROM "+tableString+" WHERE CASE_COLUMN=:1), TOKENS AS (SELECT TEXT_COLUMN, ODMR_ENGINE_TEXT.dm_policy_themes2(:2, TEXT_COLUMN, :3, :4) \"FEATURES\" FROM doc) SELECT s.ATTRIBUTE_NAME, s.VALUE FROM doc, TOKENS t, TABLE(t.FEATURES) s";
              sqlhelper.pstmt = sqlhelper.conn.prepareStatement(sql2);
              sqlhelper.pstmt.setFetchSize(50);
              int index = 1;
              sqlhelper.pstmt.setObject(index++, caseID);
              sqlhelper.pstmt.setString(index++, policy);
              if (!isToken)
                sqlhelper.pstmt.setInt(index++, isFullTheme ? 1 : 0);
              sqlhelper.pstmt.setString(index, null);
              sqlhelper.rs = sqlhelper.pstmt.executeQuery();

              String token_value = null;
              Integer weight_value = null;

              while (sqlhelper.rs.next()) {
                token_value = sqlhelper.rs.getString("ATTRIBUTE_NAME");
                // Each feature name and its VALUE, read as an int, become one Statistics row.
                weight_value = sqlhelper.rs.getInt("VALUE");
                newRows.add(new AbstractTextNode.Statistics(token_value, weight_value));
              }
              // The second constructor argument receives the document text here.
              f = new Features(caseID, stringvalue, newRows); // fill the result set into document features
            }
          }
        }
      }
    } catch (SQLException ex) {
      Logger.getLogger(BuildTextNode.class.getName()).log(Level.SEVERE, ex.getMessage(), ex);
    } finally {
      sqlhelper.close();
    }
    return f;
  }

  /**
   * Document features
   */

  public static class Features {
    /**
     * The case id as returned by the JDBC driver, so its Java type depends on the column type.
     */
    Object _caseId;
    /**
     * Holds the document text when built by loadFeature and null when built by loadFeatures.
     */
    String _column;
    /**
     * Null for entries built by loadFeatures.
     */
    List<AbstractTextNode.Statistics> _features;

    public Features(Object caseId, String column, List<AbstractTextNode.Statistics> nRows) {
      _caseId = caseId;
      _column = column;
      _features = nRows;
    }

    public Object getCaseId() {
      return _caseId;
    }

    public String getColumn() {
      return _column;
    }

    public List<AbstractTextNode.Statistics> getFeatures() {
      return _features;
    }
  }

  /**
   * Generate unique policy names, features names or file names
   */

  public static class UniqueNameGenerator {
    /**
     * Every name already taken: seeded from the source column names and transformed key names, and
     * grown by each generated name.
     */
    private Map<String, Boolean> _columnNames = new HashMap<String, Boolean>();
    /**
     * MAXIMUM limits names normally, and MAXIMUM_EX applies when expanded object names are enabled
     * for the context.
     */
    private static final int MAXIMUM = 30;
    private static final int MAXIMUM_EX = 128;
    /**
     * Read once in the constructor and used for every later length check.
     */
    private boolean isExpandedObjNameEnabled;
    
    public UniqueNameGenerator(Context context, List<TransformationSourceAttribute> sources, List<MapTextTransformedSourceType> mappings) {
      isExpandedObjNameEnabled = SQLHelper.isExpandedObjNameEnabled(context);
      if (sources != null) {
        for (TransformationSourceAttribute source: sources)
          _columnNames.put(source.getName(), Boolean.TRUE);
      }
      if (mappings != null) {
        for (MapTextTransformedSourceType mapping: mappings)
          _columnNames.put(mapping.getKey().getName(), Boolean.TRUE);
      }
    }
    
    /**
     * Adds transformed key names to the taken set; names already there stay.
     */
    public void addNames(List<MapTextTransformedSourceType> mappings) {
      if (mappings != null) {
        for (MapTextTransformedSourceType mapping: mappings)
          _columnNames.put(mapping.getKey().getName(), Boolean.TRUE);
      }
    }

    /**
     * Tries key_add first, then key_add_1, key_add_2 and so on until a free name is found.
     * Example: with COMMENTS_TOK taken, key COMMENTS and add TOK give COMMENTS_TOK_1.
     */
    public String generateUniqueName(String key, String add) {
      String suggest = null;
      int seq = 0;
      suggest = key + "_" + add;
      while (_columnNames.containsKey(suggest)) {
        seq++;
        suggest = key + "_" + add + "_" + seq;
        // Only suffixed candidates are length-checked, and the key is shortened by the excess.
        // Example: a 26-character key with add TOK gives a 32-character candidate with suffix _1,
        // 2 over 30, so the key is cut to 24 characters and the result is 30 long.
        int totalLength = suggest.length();
        if ( totalLength > (isExpandedObjNameEnabled ? MAXIMUM_EX : MAXIMUM)) {
          int maximum = (isExpandedObjNameEnabled ? MAXIMUM_EX : MAXIMUM);
          int extraLength = totalLength - maximum;
          String temp = key.substring(0, key.length() - extraLength);
          suggest = temp + "_" + add + "_" + seq;
        }
      }
      // save the created name so that we can use it to check for completion of
      // uniqueness
      _columnNames.put(suggest, Boolean.TRUE);
      return suggest;
    }
  }
}
