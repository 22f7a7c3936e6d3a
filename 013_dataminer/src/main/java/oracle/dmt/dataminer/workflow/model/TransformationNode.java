/*
 * Keeps a workflow node's transformation state: the source columns copied from the parent data
 * provider, and the transformed columns, each a MapTransformedSource that names the source columns
 * it reads. Connecting a provider and calling validate bring the source columns back in line with
 * the parent through validateInputAttributes, which also pushes column statuses onto the
 * transforms that use them. Each such change goes to the undo filter through
 * excecuteInputColumnsTxn. setProperty applies stored values and getProperty(ComplexProperty)
 * returns the old ones. The creatingNewNode and sampling flags decide whether an SQL_EXPRESSION
 * entry joins that undo batch and whether generateSQLExpression rebuilds or reuses SQL.
 */
package oracle.dmt.dataminer.workflow.model;

import java.math.BigInteger;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.Icon;
import javax.xml.datatype.XMLGregorianCalendar;

import oracle.dmt.dataminer.controls.HistogramPreferences;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.AttributeTypeHelper;
import oracle.dmt.dataminer.utils.ConverterHelper;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.OdmrSDMUndoFilter;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;
import oracle.dmt.dataminer.workflow.dialog.data.StatisticsSelectionObject;
import oracle.dmt.dataminer.workflow.dialog.transformations.TransformationTypeWrapper;
import oracle.dmt.dataminer.workflow.dialog.transformations.TransformationTypes;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.Attributes;
import oracle.dmt.dataminer.workflow.xmlschema.BinLabels;
import oracle.dmt.dataminer.workflow.xmlschema.DataProfileSettingsType;
import oracle.dmt.dataminer.workflow.xmlschema.MapTransformedSource;
import oracle.dmt.dataminer.workflow.xmlschema.MessageEnumType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.dmt.dataminer.workflow.xmlschema.SampleSettings;
import oracle.dmt.dataminer.workflow.xmlschema.StatsSelection;
import oracle.dmt.dataminer.workflow.xmlschema.StringCollection;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationOutputAttribute;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationSourceAttribute;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationSourceAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformedAttributes;
import oracle.ide.Context;
import oracle.ide.config.Preferences;

/**
 * TransformationNode represents an instance of the TransformationNodeType.
 */
public final class TransformationNode extends AbstractTransformNode
  implements SampleSettingsProperties, DataConsumer, ApplyChainNode {
  /**
   * Property-name keys compared by getProperty and setProperty; the last four are read from the
   * message bundle, so their text comes from the resource, not from this class.
   */
  public static final String SAMPLE_SETTINGS = "sampleSize";
  public static final String SOURCE_COLUMNS = "sourceColumns";
  public static final String ADD_COLUMNS = "addColumns";
  public static final String REMOVE_COLUMNS = "removeColumns";
  /**
   * Used both as the undo event name built in excecuteInputColumnsTxn and as the key matched in
   * getProperty and setProperty, so the recorded event and the branch that applies it always
   * agree.
   */
  private static final String INPUT_COLUMNS = NodeMessagesLrb.get("TRANSFORM_TABLE_INPUT");
  public static final String ALL_TRANSFORMATION_NODE_COLUMNS = "allXfomNodeColumns";
  public static final String EDIT_COLUMN = "editColumn";
  public static final String EDIT_COLUMNS = "editColumns";
  public static final String OUTPUT_STATE = "outputState";
  public static final String REFACTOR_XFORM_SOURCE_COLUMNS = "refactorSrcXformColumns";
  public static final String DATAPROFILE_NULL_LABEL = NodeMessagesLrb.get("DATAPROFILE_NULL_LABEL");
  public static final String DATAPROFILE_OTHER_LABEL = NodeMessagesLrb.get("DATAPROFILE_OTHER_LABEL");
  public static final String DATAPROFILE_SETTINGS = NodeMessagesLrb.get("DATAPROFILE_SETTINGS");
  public static final String STATS_SELECTION = NodeMessagesLrb.get("STATS_SELECTION");
  
  /**
   * True only while handleNewConnectionFrom runs; while set, excecuteInputColumnsTxn adds an
   * SQL_EXPRESSION entry to the undo batch.
   */
  private boolean creatingNewNode;
  /**
   * Set by setProperty when a SampleSettings value is stored and cleared at the end of validate.
   * While set, generateSQLExpression rebuilds the SELECT instead of reusing the stored SQL, and
   * input-column transactions also record SQL_EXPRESSION.
   */
  private boolean sampling;
  
  /**
   * Value carried through undo as the INPUT_COLUMNS property: the source attribute container plus
   * a map from transformed attribute name to status, both of which setProperty applies together.
   */
  private static class Helper {
    /**
     * Empty form, used as the old value when the node had no source columns; because its map is
     * empty, setProperty replaces the list and returns without touching transform statuses.
     */
    Helper(){
      newAttributes = new TransformationSourceAttributes();
      dependentObjectStatusMap = new HashMap<String, AttributeStatus>();
    }
    
    /**
     * Holds the given container and map as they are; callers pass a snapshot copy when the live
     * list is about to be changed in place.
     */
    Helper(TransformationSourceAttributes atts, Map<String, AttributeStatus> dependentObjectAttributeStatusMap) {
      newAttributes = atts;
      dependentObjectStatusMap = dependentObjectAttributeStatusMap;
    }
    
    TransformationSourceAttributes newAttributes;
    Map<String, AttributeStatus> dependentObjectStatusMap;
  }

  /**
   * Shared across all nodes; the histogram preferences read from it supply the default bin counts
   * in initNewInstance.
   */
  private static Preferences preferences = Preferences.getPreferences();
  
  private HistogramPreferences histogramPreferences = 
      HistogramPreferences.getInstance(preferences);

  /**
   * Constructs an instance of TransformationNode from the input NodeType.
   *
   * @param name name of this TransformationNode.
   * @param node instance of NodeType.
   * @param context Context for TransformationNode.
  */
  public TransformationNode(String name, NodeType node,
                  Context context) {
    super(name, node, context);
  }

  /**
   * Returns the default placement name.
   * 
   * @return Default name string. 
   */
  public String getDefaultName() {
    return WorkflowEditorLrb.get("DEFAULT_TRANSFORMATION_NODE_NAME");
  }

  /**
   * Returns a visual representation (icon) of this TransformationNode.
   *
   * @return URL to an icon file.
   */
  public URL getNodeIcon() {
    return getClass().getClassLoader().getResource(
        WorkflowEditorLrb.get("WORKFLOW_TRANSFORMATION_ICON"));
  }
  
  /**
    * {@inheritDoc}
    */
   public Icon getExplorerIcon() {
     return   UIResourceHelper.getImageIcon( getClass(), 
            WorkflowEditorLrb.get("PALETTE_TRANSFORMATION_ICON"));
  
   }  
  
  /**
    * {@inheritDoc}
    */
   @Override
   public void initNewInstance(Context context) {
     // The superclass sets up the node data first; the cast below needs getData to be a
     // TransformationNodeType.
     super.initNewInstance(context);
       
    TransformationNodeType nodeType = (TransformationNodeType)getData();
    
    //source columns
    TransformationSourceAttributes atts = new TransformationSourceAttributes();
    // Empty containers are installed so later code can dereference them directly;
    // buildDependentObjectStatusMap and getAttributes call getTransformedAttributes and
    // getTransformationSourceAttributes without null checks.
    nodeType.setTransformationSourceAttributes(atts);
    
    TransformedAttributes transformedAtts = new TransformedAttributes();
    nodeType.setTransformedAttributes(transformedAtts);
    
    //cache settings
    nodeType.getCacheSettings().setUseFullData(false);
    
    //sample settings
    SampleSettings sSettings = new SampleSettings();
    // Default sample: 2000 rows drawn by the random method with a fixed seed, not using full data,
    // and with cache generation on.
    sSettings.setNumberOfRows(2000L);
    
    SampleSettings.Method method = new SampleSettings.Method();
    SampleSettings.Method.Random random = new SampleSettings.Method.Random();
    random.setSeed( BigInteger.valueOf(12345L));
    method.setRandom( random );
    sSettings.setMethod( method );
    
    sSettings.setUseFullData(false);
    sSettings.setGenerateCache(true);
    nodeType.setSampleSettings( sSettings );
    
    //profile settings
    DataProfileSettingsType dataSettings = new DataProfileSettingsType();
  
    // Bin counts come from the histogram preferences; validate rejects any count of zero or less,
    // so a zero preference leaves a new node in error.
    dataSettings.setCategoricalBins(histogramPreferences.getNumberOfCategoricBins());
    dataSettings.setNumericalBins(histogramPreferences.getNumberOfNumericBins());
    dataSettings.setDateBins(histogramPreferences.getNumberOfDateBins());
    
    nodeType.setDataProfileSettings( dataSettings );
    //init stats_selection
    nodeType.setStatsSelection( StatisticsSelectionObject.createDefaultStatsSelection() );

    //make sure node validates as incomplete
    nodeType.setStatus( NodeStatusType.INVALID );
  }
  
  public String getHelpTopic()
  {
    return "transform_node";
  }
  
  /**
   * @return Non-transformed attributes.
   */
  public Attributes getNonTransformedAttributes() {
    // Copies every source attribute, including those whose output flag is false, which
    // getAttributes and getTransformationSourceAttributes skip; transformed columns are not
    // included.
    Attributes attributes = new Attributes();
    TransformationNodeType nodeType = (TransformationNodeType) getData();
    
    TransformationSourceAttributes tsas = nodeType.getTransformationSourceAttributes();
    
    for (Iterator i = tsas.getTransformationSourceAttributeType().iterator();i.hasNext();) {
      
      TransformationSourceAttribute tsa =
                    (TransformationSourceAttribute) i.next();
        AttributeType at = new AttributeType();
      AttributeTypeHelper.copyAttribute(at, tsa);
      attributes.getAttribute().add(at);
    }
    return attributes;
    }
  
  /**
   * 
   * @return Output attributes of this node.
   */
  public Attributes getAttributes() {
    // Builds the node's output columns: source attributes with the output flag first, then
    // transformed keys with the output flag, each in list order. With sources A (output) and B
    // (not output) and a transform X (output), the result is A, X.
    Attributes attributes = new Attributes();
    TransformationNodeType nodeType = (TransformationNodeType) getData();

    TransformationSourceAttributes tsas =
      nodeType.getTransformationSourceAttributes();

    List lTsa = tsas.getTransformationSourceAttributeType();
    for (Iterator i = lTsa.iterator(); i.hasNext();) {
      TransformationSourceAttribute tsa =
                    (TransformationSourceAttribute) i.next();
      // we don't want to include the 'input' attributes
      if (!tsa.isIsOutput()) {
        continue;
      }
      AttributeType at = new AttributeType();
      AttributeTypeHelper.copyAttribute(at, tsa);
      attributes.getAttribute().add(at);
    }

    // Transformed columns come from the keys of the map entries; the flag here is the one
    // setProperty(OUTPUT_STATE) sets to false to hide a column.
    TransformedAttributes ta = nodeType.getTransformedAttributes();
    List mtss = ta.getMapTransformedSourceType();
    TransformationOutputAttribute toa;
    for (Iterator i = mtss.iterator(); i.hasNext();) {
      toa = ((MapTransformedSource) i.next()).getKey();
      // we don't want to include the 'removed' columns
      if (!toa.isIsOutput()) {
        continue;
      }
      AttributeType at = new AttributeType();
      AttributeTypeHelper.copyAttribute(at, toa);
      attributes.getAttribute().add(at);
    }
    return attributes;
  }
  
  /**
   * 
   * @return Attributes of the Transformation Source.
   */
  public Attributes getTransformationSourceAttributes() {
    // Same filter as the first loop of getAttributes: only source attributes still flagged as
    // output, without any transformed columns.
    Attributes attributes = new Attributes();
    TransformationNodeType nodeType = (TransformationNodeType) getData();
    
    TransformationSourceAttributes tsas = nodeType.getTransformationSourceAttributes();
    
    for (Iterator i = tsas.getTransformationSourceAttributeType().iterator();i.hasNext();) {
      
      TransformationSourceAttribute tsa =
                    (TransformationSourceAttribute) i.next();
      
      /* exclude attributes which are have been removed 
       * by some  previous transformation
      */
      if (!tsa.isIsOutput()) continue;
      
       AttributeType at = new AttributeType();
      AttributeTypeHelper.copyAttribute(at, tsa);
      attributes.getAttribute().add(at);
    }
    return attributes;
  }
  
  /**
   * Called when a connection is made to this node.
   * 
   * Copies the attributes of the data provider into the
   * source attributes of this node.
   * @param from
   */
  public void handleNewConnectionFrom(Node from) {
    // Connections from anything other than a DataProvider are ignored entirely: no attributes are
    // copied and no validation runs.
    if (!(from instanceof DataProvider)) {
      return;
    }
    
    // The superclass records the connection before the attributes are read, so later
    // findParentNode calls in validate see this provider.
    super.handleNewConnectionFrom(from);
    
    //use creatingNewNode to determine whether to capture old
    //value of SQL_EXPRESSION property for undo
    creatingNewNode = true;
    
    // creatingNewNode, set just above, makes each transaction from here on record the current SQL
    // for undo; it is cleared at the end of this method.
    List<AttributeType> atts = ((DataProvider)from).getAttributes().getAttribute();         
    TransformationNodeType nodeType = (TransformationNodeType)this.getData();
    TransformationSourceAttributes newAttributes = nodeType.getTransformationSourceAttributes();
    
    // Creates the container when the node data has none, so the list read below always exists.
    if(newAttributes == null) {
      newAttributes = new TransformationSourceAttributes();
      nodeType.setTransformationSourceAttributes(newAttributes);
    }
    
    List<TransformationSourceAttribute> trans_attrs = newAttributes.getTransformationSourceAttributeType();
   
    // First connection: the provider's attributes are copied into the empty list, and the undo
    // entry's old value is an empty Helper.
    if(trans_attrs.isEmpty()) { 
        TransformationNode.copyAttributes(trans_attrs, atts);
        excecuteInputColumnsTxn(newAttributes, new Helper());
    }
    else {
      // Reconnection: the current list is copied before validateInputAttributes changes it in
      // place, and the status map is taken before any transform statuses change, so the undo entry
      // holds the true before state.
      TransformationSourceAttributes oldAttributes = new TransformationSourceAttributes();
      List<TransformationSourceAttribute> oldAtts = oldAttributes.getTransformationSourceAttributeType();
      AttributeTypeHelper.copyTransformationSourceAttributes(oldAtts, nodeType.getTransformationSourceAttributes().getTransformationSourceAttributeType());
      
      //capture old depObjAttStatusMap for undo
      Map<String, AttributeStatus> oldDependentObjAttStatusMap = buildDependentObjectStatusMap();
      //set input atts (does not affect dependant objects)
      validateInputAttributes();
      //capture new depObjAttStatusMap 
      excecuteInputColumnsTxn(nodeType.getTransformationSourceAttributes(), new Helper(oldAttributes, oldDependentObjAttStatusMap));
    }
      
    // Also validates children; validate itself runs validateInputAttributes again and records
    // another input-column transaction when the node is valid.
    validate(true);
    // Cleared so later transactions from setProperty or validate record SQL_EXPRESSION only when
    // sampling is set.
    creatingNewNode = false;
  }

  /**
   * Called to copy the list of the instances of AttributeType
   * to the list of instances of TransformationSourceAttribute.
   *
   * @param trans_attrs The target List of TransformationSourceAttribute
   * @param atts The source List of AttributeType
   */
  public static void copyAttributes(List<TransformationSourceAttribute> trans_attrs,
                                     List<AttributeType> atts) {
    //Copy attributes from source to transform node.
    for( AttributeType att : atts) {
      // The alias wins when it is non-blank: name CUST_ID with alias ID gives ID, while a blank
      // alias gives CUST_ID. Entries are appended, and names already in the list are not checked.
      TransformationSourceAttribute newAtt = new TransformationSourceAttribute();
      newAtt.setName( att.getAlias() == null || att.getAlias().trim().isEmpty() ? 
          att.getName() : att.getAlias() );
      newAtt.setDataType( att.getDataType() );
      newAtt.setDataTypeQualifier( att.getDataTypeQualifier() );     
      newAtt.setStatus( att.getStatus() );
      newAtt.setAnnotation( att.getAnnotation() );
      // Every copied attribute starts as an output column, so it appears in getAttributes until
      // OUTPUT_STATE turns it off.
      newAtt.setIsOutput(true);     
      trans_attrs.add(newAtt);
    }
  } 
  
  /** 
   * @see AbstractNode.handleRemoveConnectionFrom(Node from)
   */   
  public void handleRemoveConnectionFrom(Node from) {
    // Revalidates this node only; children are not validated here.
    super.handleRemoveConnectionFrom(from);
        
    validate(false);
  }
  
  /**
   * Called by various setProperty() methods to perform input columns transaction 
   * @param newInputColumns Transactional property to be added to transaction 
   */
  private void excecuteInputColumnsTxn(TransformationSourceAttributes newInputColumns, Helper oldProperty){
    //Prepare undo for change of input columns
    OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter)getUndoFilter();
    
    // The new value is built now, after the caller has changed the attributes, so its status map
    // reflects the updated transform statuses; the caller supplies the matching old Helper.
    ComplexProperty inputCols = new ComplexProperty(INPUT_COLUMNS, 
        new Helper(newInputColumns, buildDependentObjectStatusMap()));
    inputCols.setOldData(oldProperty);
    List<ComplexProperty> eventList = new ArrayList<ComplexProperty>();
    eventList.add(inputCols);
    
    // The marker SQL_EXPRESSION_GENERATE is the new value and the current SQL text is the old one;
    // when setProperty receives the marker it regenerates the SQL instead of storing the marker
    // text.
    if (creatingNewNode || sampling ){
      //prime SQL_EXPRESSION property 
      ComplexProperty sqlExp = new ComplexProperty("SQL_EXPRESSION", "SQL_EXPRESSION_GENERATE");
      sqlExp.setOldData(getSQLExpression());
      eventList.add(sqlExp);
    }
    
    // Both entries go to the undo filter as one list, so the column change and the SQL change are
    // recorded together.
    undoFilter.prepareUndoComplexPropertyList(this, 
      getContext(), eventList);
  }
  
  /**
   * @see AbstractNode#setNodeReady()
   */
  public void setNodeReady() {
    super.setNodeReady();
  }
  
  /**
   * get a simple property on this transformation node
   */
  public Object getProperty(String name) {
    // The name must not be null, since equals is called on it. Most keys return live node objects;
    // INPUT_COLUMNS returns a new Helper that wraps the live container and a freshly built status
    // map.
    TransformationNodeType nodeType = (TransformationNodeType) getData();
    Object retObj = null;
    if (name.equals(INPUT_COLUMNS)) {
      retObj= new Helper(nodeType.getTransformationSourceAttributes(), 
          buildDependentObjectStatusMap());
    } else if (name.equals(ALL_TRANSFORMATION_NODE_COLUMNS)) {
        retObj = AttributeTypeHelper.getAllColumns(nodeType); 
    } else if (name.equals("SQL_EXPRESSION")) {
      retObj = getSQLExpression();
    } else if (name.equals(STATS_SELECTION)) {
      retObj = nodeType.getStatsSelection();
    } else if (name.equals(DATAPROFILE_SETTINGS)) {
      retObj = nodeType.getDataProfileSettings();
    } else if (name.equals(DATAPROFILE_NULL_LABEL)) {
      retObj = nodeType.getNullsLabel();
    } else if (name.equals(DATAPROFILE_OTHER_LABEL)) {
      retObj = nodeType.getOtherLabel();
    } else if (name.equals(REFACTOR_XFORM_SOURCE_COLUMNS)) {
      // The two map keys are the same ones setProperty(REFACTOR_XFORM_SOURCE_COLUMNS) and
      // refactorAttributes use.
      Map props = new HashMap();
      props.put("TransformationSourceAttributes", nodeType.getTransformationSourceAttributes());
      props.put("TransformedAttributes", nodeType.getTransformedAttributes());
      retObj = props;
    } else if (name.equals(SAMPLE_SETTINGS_PERCENT) ||
               name.equals(SAMPLE_SETTINGS_NUMBER_OF_ROWS) ||
               name.equals(SAMPLE_SETTINGS_SEED) ||
               name.equals(SAMPLE_SETTINGS_TARGET) ||
               name.equals(SAMPLE_SETTINGS_RANDOM) ||
               name.equals(SAMPLE_SETTINGS_STRATIFIED) ||
               name.equals(SAMPLE_SETTINGS_TOPN)) {

      // Every sample-settings key returns the whole SampleSettings object, not the single field
      // the key names.
      retObj = nodeType.getSampleSettings();
    }
    else {
      retObj = super.getProperty(name);
    }
    return retObj;
  }
  
  /**
   * For the names listed here, the value comes from the property's stored old data rather than
   * from the node, which gives the undo filter the before value; other names go to the superclass.
   */
  public Object getProperty(ComplexProperty property) {
    Object retObj = null;
    String name = property.getPropertyName();
    if (name.equals(EDIT_COLUMN) ||
        name.equals(OUTPUT_STATE) ||
        name.equals(EDIT_COLUMNS) ||
        name.equals(ADD_COLUMNS) ||
        name.equals(REMOVE_COLUMNS) ||
        name.equals(STATS_SELECTION) ||
        name.equals(INPUT_COLUMNS) ||
        name.equals(ALL_TRANSFORMATION_NODE_COLUMNS) ||
        name.equals(REFACTOR_XFORM_SOURCE_COLUMNS) ||
        name.equals(DATAPROFILE_SETTINGS) ||
        name.equals(DATAPROFILE_NULL_LABEL) ||
        name.equals(DATAPROFILE_OTHER_LABEL) ||
        name.equals(SAMPLE_SETTINGS_PERCENT) ||
        name.equals(SAMPLE_SETTINGS_NUMBER_OF_ROWS) ||
        name.equals(SAMPLE_SETTINGS_SEED) ||
        name.equals(SAMPLE_SETTINGS_TARGET) ||
        name.equals(SAMPLE_SETTINGS_RANDOM) ||
        name.equals(SAMPLE_SETTINGS_STRATIFIED) ||
        name.equals(SAMPLE_SETTINGS_TOPN) ||
        name.equals("SQL_EXPRESSION")) {
      retObj = property.getOldData();
    } else {
      retObj = super.getProperty(property);
    }
    return retObj;
  }
  
  /**
   * set a simple property on this transformation node
   */
  public void setProperty(String name, Object value) {
    // Each branch replaces or edits the node data in place; names not handled here go to the
    // superclass.
    TransformationNodeType nodeType = (TransformationNodeType) getData();
    
    if (name.equals(INPUT_COLUMNS)) {
          // The container in the Helper is installed as is. Transform statuses are then restored
          // by name, and transforms missing from the map keep their current status.
          Helper helpObj = (Helper)value;
          nodeType.setTransformationSourceAttributes(((Helper) value).newAttributes);
          
          // An empty map comes from an empty Helper or from a node with no transforms, so there
          // are no statuses to restore.
          if (helpObj.dependentObjectStatusMap.isEmpty()) return;
          
          for (Iterator iter = nodeType.getTransformedAttributes().getMapTransformedSourceType().iterator();
            iter.hasNext();){
            MapTransformedSource mts = (MapTransformedSource) iter.next();
            AttributeStatus depStatus = helpObj.dependentObjectStatusMap.get(mts.getKey().getName());
            if (depStatus != null) {
              mts.getKey().setStatus(depStatus);
            }
          }        
        }  
      else if (name.equals(ALL_TRANSFORMATION_NODE_COLUMNS)) {
          // Copies into the existing containers through AttributeTypeHelper instead of replacing
          // them.
          AttributeTypeHelper.TransformationNodeColumns columns = (AttributeTypeHelper.TransformationNodeColumns) value;
          //copy the xfm attributes into the node data
          AttributeTypeHelper.copyTransformedAttributes(nodeType.getTransformedAttributes(), columns.getXformedAttributes());
          //copy the xfm source attributes into the node data
          AttributeTypeHelper.copyTransformationSourceAttributes(nodeType.getTransformationSourceAttributes().getTransformationSourceAttributeType(), (columns.getXformSourceAttributes().getTransformationSourceAttributeType()));
      }
      else if (name.equals(EDIT_COLUMN)) {
          // Edits the first transform whose key name matches the given key's name by copying the
          // given entry into it; with no match nothing changes.
          MapTransformedSource mts = (MapTransformedSource) value;
          TransformedAttributes transformedAttributes = nodeType.getTransformedAttributes();
          if((transformedAttributes != null)) {
              List<MapTransformedSource> mapTransformedList = transformedAttributes.getMapTransformedSourceType();
  
              if((mapTransformedList != null) && !mapTransformedList.isEmpty()) {
                  for (MapTransformedSource mts2 : mapTransformedList) {
                      if (mts2.getKey().getName().equals(mts.getKey().getName())) {
                          AttributeTypeHelper.copyMapTransformedSource(mts2, mts);
                          break;
                      }//if
                  }//for
              }//if
          }//if              
      }
      else if (name.equals(OUTPUT_STATE)){
          // Maps column names to output flags and applies them to transformed keys and source
          // attributes alike; names absent from the map keep their flag. With {"AGE": false}, AGE
          // disappears from getAttributes whether it is a source or a transformed column.
          Map <String, Boolean> outputState = ConverterHelper.objectToMapStringBoolean(value);
          
          TransformedAttributes transformedAttributes = nodeType.getTransformedAttributes();
          if((transformedAttributes != null)) {
              List<MapTransformedSource> mapTransformedList = transformedAttributes.getMapTransformedSourceType();
  
              if((mapTransformedList != null) && !mapTransformedList.isEmpty()) {
                  for (MapTransformedSource mts : mapTransformedList) {
                      Boolean newState = outputState.get(mts.getKey().getName());
                      if (null != newState){
                        mts.getKey().setIsOutput(newState);
                      }
                  }
              }//if
          }//if 

          // Source attributes are updated by the same name lookup, so a name shared by a source
          // and a transformed column changes both.
          TransformationSourceAttributes transformationSourceAttributes = nodeType.getTransformationSourceAttributes();
          
          List<TransformationSourceAttribute> inputAttributes =
            transformationSourceAttributes.getTransformationSourceAttributeType();
            
          for (TransformationSourceAttribute att : inputAttributes){
            Boolean newState = outputState.get(att.getName());
            if (null != newState){
              att.setIsOutput(newState);
              }
          }
        }
        else if (name.equals(EDIT_COLUMNS) || name.equals(REMOVE_COLUMNS) || name.equals(ADD_COLUMNS)) {
            // All three keys replace the whole transformed container with the given one.
            nodeType.setTransformedAttributes((TransformedAttributes)value);
        }   
 
        else if (name.equals("SQL_EXPRESSION")){
           // The marker value triggers regeneration; any other value, including null, is stored as
           // the SQL text.
           if (value != null && value.equals("SQL_EXPRESSION_GENERATE")){
               setSQLExpression(generateSQLExpression());
           }
           else {
               setSQLExpression((String)value);
           } 
        }
        else if (name.equals(DATAPROFILE_SETTINGS)){
          nodeType.setDataProfileSettings((DataProfileSettingsType)value);
        } else if (name.equals(DATAPROFILE_NULL_LABEL)){
          nodeType.setNullsLabel((String)value);
        } else if (name.equals(DATAPROFILE_OTHER_LABEL)){
          nodeType.setOtherLabel((String)value);
        }
        else if ( name.equals("metadata") ) {
            // After the superclass stores the metadata, the input statistic table is cleared.
            super.setProperty(name, value);
            
            //clear the input statistic table
            TransformationNodeType typeTrans = (TransformationNodeType) getData();
            typeTrans.setInputStatisticTable( null );
          }
        else if (name.equals(STATS_SELECTION)) {
            nodeType.setStatsSelection( (StatsSelection)value );
          }  
        else if ( name.equals(SAMPLE_SETTINGS_PERCENT) ||
                  name.equals(SAMPLE_SETTINGS_NUMBER_OF_ROWS) ||
                  name.equals(SAMPLE_SETTINGS_SEED) ||
                  name.equals(SAMPLE_SETTINGS_TARGET) ||
                  name.equals(SAMPLE_SETTINGS_RANDOM) ||
                  name.equals(SAMPLE_SETTINGS_STRATIFIED) ||
                  name.equals(SAMPLE_SETTINGS_TOPN) ) {
          
          // Only a SampleSettings instance is stored; any other value is ignored and sampling
          // stays unchanged.
          if (value instanceof SampleSettings) {
            nodeType.setSampleSettings((SampleSettings)value);
            sampling = true;
          }
        }
        else if (name.equals(REFACTOR_XFORM_SOURCE_COLUMNS)) {
          // Expects the map shape produced by getProperty and refactorAttributes; a missing key
          // sets that container to null.
          Map updatedAtts = (Map)value;
          nodeType.setTransformationSourceAttributes(
            (TransformationSourceAttributes)updatedAtts.get("TransformationSourceAttributes"));
          nodeType.setTransformedAttributes(
            (TransformedAttributes)updatedAtts.get("TransformedAttributes"));
        }
        else {
          super.setProperty(name, value);
      }
  }
  
  /**
  * Generates transform node SQL expression
  */
  public String generateSQLExpression()
  {
    // Two modes. If sampling is off and SQL already exists, the stored text is reused with only
    // the node name at its start adjusted; otherwise a new SELECT is built from the source
    // columns.
    String sql = getSQLExpression();
    
    //if initial sql has not been generated, generate it
    if (sampling == false && sql != null && !sql.isEmpty()) { 
   
      // If the stored SQL already contains the current node name it is returned unchanged, so a
      // renamed input does not cause a rewrite.
      String nodeName = getNodeNameForSQLExpression(true);
     
      if (sql.indexOf(nodeName)!= -1) {
       //handles scenarios in which input has been renamed
        return sql;
      }
    
      // The uppercase form is tried first and the lowercase one only if it is absent.
      int withIdx = sql.indexOf(" AS (");//conforms to SQLGenerator      
      if(withIdx == -1){
          withIdx = sql.indexOf(" as (");//input node does not use "AS"          
      }           
      // Text before the match is replaced: "OLD_NODE AS (SELECT ...)" with node name NEW_NODE
      // becomes "NEW_NODE AS (SELECT ...)". If neither form is found, the SQL is returned as is.
      if(withIdx != -1){
        // replace the node with the new node name
        sql = nodeName + sql.substring(withIdx);
      }
      return sql;
    }
    
    // Rebuild path: every source attribute is listed, whatever its output flag, and {INPUT_SOURCE}
    // is left in the text as written.
    TransformationSourceAttributes sourceAttributes = 
      ((TransformationNodeType) getData()).getTransformationSourceAttributes();
    
    StringBuilder nodeSQL = new StringBuilder();
    
    StringBuilder querySection = new StringBuilder();
    // The inline hint is added only when SQLHelper reports it is enabled for the context.
    querySection.append("SELECT \n" + (SQLHelper.generateSQLInlineHint(getContext()) ? "/*+ inline */ " : ""));
    
    if (sourceAttributes != null){
      List<TransformationSourceAttribute> inputAttributes = sourceAttributes.getTransformationSourceAttributeType();
      if (inputAttributes != null && inputAttributes.size()>0){
        for (int i =0; i < inputAttributes.size(); i++){
          // A separator comes before every item but the first: columns A and B give "A",\n"B".
          if (i>0)  querySection.append(",\n");
          
          String name = null;
          String alias = null;

          // Names are double-quoted unless they already are, so AGE becomes "AGE" and "Age" stays
          // "Age".
          name = (StringUtils.isDoubleQuotedString(inputAttributes.get(i).getName())?
                  name=inputAttributes.get(i).getName() :
                  "\""+ inputAttributes.get(i).getName() + "\"");
                  
          querySection.append(name);

          alias = inputAttributes.get(i).getAlias();
          // With no alias the column is listed bare; otherwise " AS " and the quoted alias follow,
          // giving "NAME" AS "N".
          if(alias == null || alias.isEmpty()) {
            continue;
          }

          alias =
                  (StringUtils.isDoubleQuotedString(alias) ? alias : "\"" + alias+ "\"");

          querySection.append(" AS ");
          querySection.append(alias);
        }
      }
    }
    
    // The SELECT is passed to wrapExpressionInWithClause, which adds the WITH clause around it.
    querySection.append(" FROM {INPUT_SOURCE}");
    nodeSQL.append(querySection);
    
    //prepend the generated SQL with WITH clause
    nodeSQL = new StringBuilder(wrapExpressionInWithClause(nodeSQL.toString()));
    
    return nodeSQL.toString();
  }  

  public boolean validate(boolean validateChildren)
  {
    // The superclass result is the starting point; each check below can only turn it false, except
    // the refill of an empty source list.
    boolean isValid = super.validate(validateChildren);
    
    TransformationNodeType typeTrans = (TransformationNodeType) getData();

    //Ensure histogram properties are valid
    DataProfileSettingsType profileSettings = typeTrans.getDataProfileSettings();

    // Each bin count must be positive; a numeric count of 0 adds an ERROR message, and every later
    // check is skipped because isValid is false.
    if (profileSettings.getCategoricalBins() <= 0
       ||  profileSettings.getNumericalBins() <= 0
       ||  profileSettings.getDateBins() <= 0)
    {
      isValid = false;
      addMessage("DATAPROFILE_SETTINGS_INVALID", MessageEnumType.ERROR);
    }

    //ensure node is valid only if it has input atts
    if (isValid){
      // Handles a node without source columns. A present but empty list is refilled from a
      // connected provider that has attributes, and is recorded for undo. A null container, no
      // parent, or an empty provider leaves the node INCOMPLETE.
      TransformationSourceAttributes inputAttributes = typeTrans.getTransformationSourceAttributes();
      if (null == inputAttributes || null == inputAttributes.getTransformationSourceAttributeType() 
          || inputAttributes.getTransformationSourceAttributeType().isEmpty()){
          isValid = false;
          List<TransformationSourceAttribute> atts = inputAttributes != null ?
              inputAttributes.getTransformationSourceAttributeType() : null;
            if (atts != null && atts.isEmpty()){
              //if parent node is connected use it
                AbstractNode parentNode = findParentNode();     
                if  ( parentNode != null ) {
                    // The parent must be a DataProvider; the cast throws ClassCastException
                    // otherwise.
                    DataProvider dataProvider = (DataProvider) parentNode;
                    
                    List<AttributeType> providerAtts = dataProvider.getAttributes().getAttribute();
                    if (!providerAtts.isEmpty()){
                        TransformationNode.copyAttributes(atts, providerAtts);
                        excecuteInputColumnsTxn(inputAttributes, new Helper());
                        isValid = true;
                    }
                }
          }
          if (!isValid){
            addMessage("TRANSFORM_NODE_SOURCE_COLUMNS_MISSING", MessageEnumType.INCOMPLETE);
          }
      }
    }
    
    //evaluate dependant objects
    if (isValid){
      //capture old source attributes for undo
      TransformationSourceAttributes oldAttributes = new TransformationSourceAttributes();
      // The list is copied before validateInputAttributes changes it in place, and the status map
      // is taken before statuses change, so the undo entry pairs the before and after states.
      List<TransformationSourceAttribute> oldAtts = oldAttributes.getTransformationSourceAttributeType();
      AttributeTypeHelper.copyTransformationSourceAttributes(oldAtts, 
          typeTrans.getTransformationSourceAttributes().getTransformationSourceAttributeType());
      
      //capture old depObjAttStatusMap for undo
      Map<String, AttributeStatus> oldDependentObjAttStatusMap  = buildDependentObjectStatusMap();
      //set input atts (does not affect dependant objects)
      validateInputAttributes();
      //take new depObjAttStatusMap and capture old and new values
      excecuteInputColumnsTxn(typeTrans.getTransformationSourceAttributes(), 
          new Helper(oldAttributes, oldDependentObjAttStatusMap ));
      //set invalid if invalid input attributes exist 
      for (TransformationSourceAttribute sourceAtt : typeTrans.getTransformationSourceAttributes().getTransformationSourceAttributeType()){
        // The first source attribute whose status is not VALID adds one WARNING and marks the node
        // invalid; the status must not be null, since equals is called on it.
        if (!sourceAtt.getStatus().equals(AttributeStatus.VALID)){
          isValid = false;
          addMessage("TRANSFORM_NODE_INVALID_ATTR", MessageEnumType.WARNING);
          break; 
        }
      }
    }

    // The node's own state is set before its children are validated.
    setState( isValid );

    if (validateChildren)
    {
      validateChildren();
    }
    
    //reset the sampling flag after validation
    if ( sampling ) {
      // Sampling lasts only from the setProperty call that sets it until the next validate, so one
      // rebuild of the SQL and one SQL undo entry follow each sample change.
      sampling = false;
    }
    return isValid;
  }
  
  /**
   * Build a <ODM Data Attribute, Status> map
   * Note: return an empty map if no transformations
   * @return map
   */
  private Map<String, AttributeStatus> buildDependentObjectStatusMap(){
    // Maps each transformed output name to its status; if two transforms share a name, the later
    // one wins. With no transforms the map is empty, and setProperty then skips the status
    // restore.
    TransformationNodeType nodeType = (TransformationNodeType) getData();
    Map<String, AttributeStatus> map = new HashMap<String, AttributeStatus>();
    
    for (Iterator iter = nodeType.getTransformedAttributes().getMapTransformedSourceType().iterator();
         iter.hasNext();){
      MapTransformedSource mts = (MapTransformedSource) iter.next();
      map.put(mts.getKey().getName(), mts.getKey().getStatus());
    }
    
    return map;
  }
  
  /**
   * Validate the attributes in the transformation node against the current view and 
   * update the status values for the attributes. 
   * @return True if all attributes match, false otherwise
   */
  private boolean validateInputAttributes(){
    // Extended types are converted in place, parent columns are indexed by name, and each node
    // column is classed as missing, incompatible or matched. Unused missing columns are removed,
    // and parent columns left unmatched are appended. Example: node [A,B,C] and parent [A,C,D],
    // with B used by no transform, give [A,C,D].
    boolean isValid = true;  
    AbstractNode parentNode = findParentNode();
    // The context setting decides how DatabaseMetadataUtils converts each input column's extended
    // data type.
    boolean enableExtendedTypes = SQLHelper.isExtendedTypeEnabled(getContext());
    TransformationNodeType typeTrans = (TransformationNodeType) getData();
    
    //convert extended data types of the node's input columns
    List<TransformationSourceAttribute> inputColumnsInNode = 
        typeTrans.getTransformationSourceAttributes().getTransformationSourceAttributeType();
    
    for( TransformationSourceAttribute inputColumnInNode : inputColumnsInNode) {
      DatabaseMetadataUtils.convertExtendedTypes(inputColumnInNode, enableExtendedTypes);
    }
    //retrieve input columns from parent Node from the canvas
    DataProvider parent = (DataProvider) parentNode;
    Attributes attributes = null;
    if (parent != null) {
        attributes = parent.getAttributes();
    }
    
    List<AttributeType> inputColumnsFromParent = 
        attributes != null ? 
            attributes.getAttribute() : 
                new ArrayList<AttributeType>();

    Map<String, AttributeType> attrTypeMap = new HashMap<String, AttributeType>();
    for (AttributeType a : inputColumnsFromParent){
      //check for alias since ODM data sets use alias instead of name
      String aliasName = a.getAlias();
      // Parent columns are keyed by alias when it is non-blank, matching the names copyAttributes
      // gives the node's columns.
      String name = (aliasName != null && aliasName.trim().length()>0 ? aliasName: a.getName());
      attrTypeMap.put(name, a);
    }
    
    TransformedAttributes transformedAtts = typeTrans.getTransformedAttributes();
    List<TransformationSourceAttribute> missing = new ArrayList<TransformationSourceAttribute>();
    for (TransformationSourceAttribute inputColumnInNode : inputColumnsInNode){
      AttributeType a = attrTypeMap.get(inputColumnInNode.getName());
      
      // A missing column used by no transform is queued for removal; a used one is kept and marked
      // MISSING.
      if (null == a){
        //if there are transforms associated to this missing column, alter them
        //otherwise remove it from the node's input columns
        if (!isColumnUsedForTransformations(transformedAtts, inputColumnInNode )){
          missing.add(inputColumnInNode);
        }
        else{
          // The check in the condition copied the column's earlier status onto its transforms;
          // setting MISSING first and checking again makes those transforms MISSING too.
          inputColumnInNode.setStatus(AttributeStatus.MISSING);
          isColumnUsedForTransformations(transformedAtts, inputColumnInNode);
        }
      }
      else{
        //only reset data types if they are not compatible
        //compatible means there is a direct mapping
        if (!AttributeTypeHelper.areCompatibleTypes(a.getDataType(), inputColumnInNode.getDataType())) {
          // Incompatible types mark the column INVALID and take the parent's qualifier, while the
          // node keeps its own data type.
          inputColumnInNode.setStatus(AttributeStatus.INVALID);
          inputColumnInNode.setDataTypeQualifier(a.getDataTypeQualifier());
          attrTypeMap.remove(inputColumnInNode.getName());
        } else { 
          // Compatible types take the parent's status and qualifier, and the follow-up call copies
          // that status to every transform that uses the column.
          inputColumnInNode.setStatus(a.getStatus());
          inputColumnInNode.setDataTypeQualifier(a.getDataTypeQualifier());
          isColumnUsedForTransformations(transformedAtts, inputColumnInNode);
          // Removing matched names leaves only parent columns the node does not have yet, which
          // are appended as new columns below.
          attrTypeMap.remove(inputColumnInNode.getName());
        }//no change
      }
    }

    //remove missing columns from node's input columns
    if (!missing.isEmpty()){
      // Removal happens after the loop, so the list is not changed while it is being iterated. The
      // new columns come from HashMap values, so their order need not follow the parent's order.
      removeMissingColumns(missing);
    }
    
    //add any new columns to the node
    copyAttributes(inputColumnsInNode, new ArrayList<AttributeType>(attrTypeMap.values()));
    
    return isValid;
  }
  
  /**
   * Checks if columnName is used for input to any transformations
   * @param transformedAtts
   * @param inputColumnInNode
   * @return If transformation column is used in a transformation return true otherwise false.
   */
  private boolean isColumnUsedForTransformations(TransformedAttributes transformedAtts, 
      TransformationSourceAttribute inputColumnInNode){
    
    // Every transform that references the column gets the column's current status, not just the
    // first one, and the result reports whether any did.
    boolean columnIsUsed = false;
    
    for (MapTransformedSource mts : transformedAtts.getMapTransformedSourceType()){
      TransformationType transformationElement = mts.getKey().getTransformationElementType();
      //custom xforms must be handled differently as they can reference more than 1 column
      if (TransformationTypes.isCustomXform(transformationElement) ){
        // Custom transforms are searched as text for the name as a whole identifier: letters,
        // digits, _, $ and # may not touch it on either side, so AGE matches in "AGE * 2" but not
        // in "AGE_GROUP".
        if (Pattern.compile("(?<![\\p{L}\\p{N}_$#])" + Pattern.quote(inputColumnInNode.getName()) + "(?![\\p{L}\\p{N}_$#])")
            .matcher(TransformationTypeWrapper.getValue(transformationElement)).find()){
          columnIsUsed = true;
          mts.getKey().setStatus(inputColumnInNode.getStatus());
        }
      }
      else {
        // Other transforms match only by exact equality with one of their listed source column
        // names.
        for (String colName : mts.getStringCollectionNames().getValue()){
          if (colName.equals(inputColumnInNode.getName())){
            columnIsUsed = true;
            mts.getKey().setStatus(inputColumnInNode.getStatus());
          }
        }//column names
      }//if
    }//transformations
    
    return columnIsUsed;
  }  

   /**
     * Called to remove input columns from the transform node if they no longer exist
   * @param missing
   */
  private void removeMissingColumns(List<TransformationSourceAttribute> missing) {
    // Names are indexed once; with duplicate names the map holds the last instance, and that is
    // the one removed for each missing name.
    TransformationNodeType typeTrans = (TransformationNodeType) getData();
    List<TransformationSourceAttribute> inputColumnsInNode = 
        typeTrans.getTransformationSourceAttributes().getTransformationSourceAttributeType();
    
    //build a map to avoid having to loop over the arraylist each time
    Map<String, TransformationSourceAttribute> nameToTransAttMap = new HashMap<String, TransformationSourceAttribute>(inputColumnsInNode.size());
    for (TransformationSourceAttribute a : inputColumnsInNode){
      nameToTransAttMap.put(a.getName(), a);
    }
    
    for (TransformationSourceAttribute a : missing){
      TransformationSourceAttribute attToRemove = nameToTransAttMap.get(a.getName());
      // Removal goes by the object found in the map; a name not found gives null, and remove
      // leaves the list unchanged.
      inputColumnsInNode.remove(attToRemove);
    }
  }

  /**
   * 
   * @return True if this node has complete or warning status.
   */
  protected boolean canGenerateLineageSQL() {
    // Only COMPLETE or WARNING status allows lineage SQL; any other status, including INVALID,
    // does not.
    boolean canGenerateSQL = getData().getStatus() == NodeStatusType.COMPLETE || 
                             getData().getStatus() == NodeStatusType.WARNING;
    
    return canGenerateSQL ? true : false;
  }

  /**
   * Applies renamed or retyped source attributes to the source columns and
   * the transformations of this node, and records the change for undo.
   * @param node
   * @param renamedAtts attributes keyed by their previous name
   */
  @Override
  public void refactorAttributes(Node node, Map<String, AttributeType> renamedAtts) {
    // Builds new copies of both containers and leaves the live lists unchanged; the copies take
    // effect only when the undo filter applies them through the REFACTOR_XFORM_SOURCE_COLUMNS
    // property.
    Map changedAtts = new HashMap();
    TransformedAttributes newTransformedAtts = new TransformedAttributes();
    List<MapTransformedSource> newMtsList = newTransformedAtts.getMapTransformedSourceType();
    TransformationNodeType nodeType = (TransformationNodeType) getData();
    List<MapTransformedSource> mtsList = nodeType.getTransformedAttributes().getMapTransformedSourceType();
    List<TransformationSourceAttribute> sourceAtts =
        nodeType.getTransformationSourceAttributes().getTransformationSourceAttributeType();
    
    //build a name lookup for the current source attributes
    Map<String, TransformationSourceAttribute> nameToSourceAttMap = new HashMap<String, TransformationSourceAttribute>();
    // The name lookup is used to compare each referenced column's data type with its renamed
    // entry.
    for (TransformationSourceAttribute tsa : sourceAtts) {
      nameToSourceAttMap.put(tsa.getName(), tsa);
    }
    
    TransformationSourceAttributes newSourceAtts = new TransformationSourceAttributes();
    List<TransformationSourceAttribute> newSourceAttList = newSourceAtts.getTransformationSourceAttributeType();
    
    //rewrite the column names referenced by each transformation
    for (MapTransformedSource mts : mtsList) {
      StringCollection names = mts.getStringCollectionNames();
      StringCollection newNames = new StringCollection();
      MapTransformedSource newMts = (MapTransformedSource) MetaDataHelper.copyMetadataObject(mts);
      // Each referenced column whose old name is a key in renamedAtts is replaced by the new name;
      // others are kept. With {"AGE" -> name AGE_YRS}, a transform reading AGE now reads AGE_YRS.
      for (String colName : (List<String>) (List) names.getValue()) {
        AttributeType renamed = renamedAtts.get(colName);
        TransformationSourceAttribute tsa = nameToSourceAttMap.get(colName);
        if (renamed != null) {
          // When the entry keeps the same name and type, the name is carried over unchanged.
          if (colName.equals(renamed.getName()) && tsa.getDataType().equals(renamed.getDataType())) {
            newNames.getValue().add(colName);
            continue;
          }
          newNames.getValue().add(renamed.getName());
          continue;
        }
        newNames.getValue().add(colName);
      }
      newMts.setStringCollectionNames(newNames);
      newMtsList.add(newMts);
    }
    
    //rewrite the source attributes, remembering the changed ones by old name
    for (TransformationSourceAttribute tsa : sourceAtts) {
      AttributeType renamed = renamedAtts.get(tsa.getName());
      TransformationSourceAttribute newTsa = (TransformationSourceAttribute) MetaDataHelper.copyMetadataObject(tsa);
      // A column counts as changed when its name or its data type differs; it is renamed and
      // retyped in the copy and recorded under its old name for the children.
      if (renamed != null && (!tsa.getName().equals(renamed.getName())
          || !tsa.getDataType().equals(renamed.getDataType()))) {
        String oldName = tsa.getName();
        newTsa.setName(renamed.getName());
        newTsa.setDataType(renamed.getDataType());
        changedAtts.put(oldName, newTsa);
      }
      newSourceAttList.add(newTsa);
    }
    
    // With no changes nothing is recorded and children are not refactored; otherwise the undo
    // entry is prepared first and children are refactored with the old-name map.
    if (!changedAtts.isEmpty()) {
      OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter) getUndoFilter();
      Map props = new HashMap();
      props.put("TransformationSourceAttributes", newSourceAtts);
      props.put("TransformedAttributes", newTransformedAtts);
      undoFilter.prepareUndo(this, getContext(), REFACTOR_XFORM_SOURCE_COLUMNS, props);
      refactorChildrenAttributes(this, changedAtts);
    }
  }


  /**
   * Ensures that attribute records contain Manual Scale Values
   * instead of Standard Deviation/Percent, or LinearScale/ZScore/MinMax values,
   * fixed replacement values instead of missing value statistics,
   * and custom bins instead of computed bins.
   */  
  @Override
  public void refactorForApply()
  {
    // For each transform, the first computed setting found in the chain below is turned into fixed
    // values: normalization into Manual scale and shift, outlier bounds into a Value,
    // missing-value statistics into replacement values, and computed bins into custom bins.
    // Because the branches are nested as else paths, at most one conversion happens per transform
    // in one call.
    TransformationNodeType xformNode = (TransformationNodeType) this.getData();
    
    TransformedAttributes transAtts = xformNode.getTransformedAttributes();
    // No container or an empty list means nothing to convert, and the method returns without
    // validating.
    if (transAtts == null) return;
    
    List<MapTransformedSource> listTransAtts = transAtts.getMapTransformedSourceType();
    if (listTransAtts == null || listTransAtts.isEmpty()) return;
    
    
    for (MapTransformedSource mapTransSource : listTransAtts) {
      //Get Transformation type
      TransformationOutputAttribute out = mapTransSource.getKey();
      TransformationType tType= out.getTransformationElementType();
      
     // The chain moves on only when the earlier setting is absent or already fixed: a missing or
     // Manual normalization passes to the outlier test, a missing or valued outlier passes to the
     // date test, and so on.
     if (null == tType.getNormalization() || null != tType.getNormalization().getManual()) {       
        if (null == tType.getOutlier() || null != tType.getOutlier().getValue()) {         
          
          if (null == tType.getMissingValuesDate() || null == tType.getMissingValuesDate().getDateStatistic() ) {          
            if (null == tType.getMissingValuesNumeric()
                 || null == tType.getMissingValuesNumeric().getNumericStatistic()) {   
              
              if (null == tType.getMissingValuesCategorical()  ||
                  null == tType.getMissingValuesCategorical().getCategoricalStatistic()) { 
                //at this point, we have a transformation type that could potentially transition
                //to the DM3 style
                //check to see if it is a Binning xform
                if (null == tType.getBinning() || 
                        (   null == tType.getBinning().getEqualWidth() 
                          && null == tType.getBinning().getQuantile() )
                   ) {
                    // TopN categorical bins are moved into CustomCategorical and TopN is cleared.
                    if (null != tType.getBinning() && null != tType.getBinning().getTopN())  {
                      
                      List categoryBins = tType.getBinning().getTopN().getCategoricalBin();
                      
                      TransformationType.Binning.CustomCategorical cat = 
                          new TransformationType.Binning.CustomCategorical();
                      
                      cat.getCategoricalBin().addAll(categoryBins);
                      tType.getBinning().setCustomCategorical(cat);
                      tType.getBinning().setTopN(null);
                    }//1-D Categorical
                    else if (null != tType.getBinning() && null != tType.getBinning().getDateEqualWidth()) {
                      
                      //1-d date
                      List dateBins = tType.getBinning().getDateEqualWidth().getDateBin();
                      
                      // Date equal-width bins and their labels move into CustomDate, and the
                      // equal-width entry is cleared.
                      TransformationType.Binning.CustomDate date = 
                          new TransformationType.Binning.CustomDate();
                      
                      date.getDateBin().addAll(dateBins);
                      date.setBinLabels(tType.getBinning().getDateEqualWidth().getBinLabels());
                      tType.getBinning().setCustomDate(date); 
                      tType.getBinning().setDateEqualWidth(null);
                    }//1-D date 
                    else if (null != tType.getBinning() && null != tType.getBinning().getTimestampEqualWidth()) {
                      //1-d timestamp
                      List tsBins= tType.getBinning().getTimestampEqualWidth().getTimestampTimezoneBin();
                      
                      // Timestamp equal-width bins and labels move into CustomTimestamp in the
                      // same way.
                      TransformationType.Binning.CustomTimestamp ts = 
                          new TransformationType.Binning.CustomTimestamp();
                      
                      ts.getTimestampTimezoneBin().addAll(tsBins);
                      ts.setBinLabels(tType.getBinning().getTimestampEqualWidth().getBinLabels() );
                      tType.getBinning().setCustomTimestamp(ts);
                      tType.getBinning().setTimestampEqualWidth(null);
                    }//1-D Timestamp  
                } else{
                  
                  //here we have custom numeric binning  
                  List numericBins = null;
                  BinLabels labels = null;
                  // Reached when EqualWidth or Quantile is present; if both are, EqualWidth
                  // supplies the bins and labels and both are cleared.
                  if (null != tType.getBinning().getEqualWidth()) {
                    //1-D equal width
                    numericBins = tType.getBinning().getEqualWidth().getNumericBin();
                    labels = tType.getBinning().getEqualWidth().getBinLabels(); 
                  }//if equal width
                  
                  else if (null != tType.getBinning().getQuantile()) {
                    //1-d quantile 
                   numericBins = tType.getBinning().getQuantile().getNumericBin();
                   labels = tType.getBinning().getQuantile().getBinLabels(); 
                  }//if quantile
                  
                  TransformationType.Binning.CustomNumeric bin = 
                      new TransformationType.Binning.CustomNumeric();
                  
                   bin.getNumericBin().addAll(numericBins);
                   bin.setBinLabels(labels);
                   tType.getBinning().setCustomNumeric(bin);  
                   tType.getBinning().setEqualWidth(null);
                   tType.getBinning().setQuantile(null);
                }//if 
              } else {
                //categorical missing values statistic
                TransformationType.MissingValuesCategorical cat = tType.getMissingValuesCategorical();
                // The categorical statistic's value becomes the fixed replacement for nulls, and
                // the statistic is removed.
                String value = cat.getCategoricalStatistic().getValue();
                TransformationType.MissingValuesCategorical.Value catVal = 
                    new TransformationType.MissingValuesCategorical.Value();
                catVal.setReplaceNullsWith(value);
                cat.setValue(catVal);
                cat.setCategoricalStatistic(null);
              }//if categorical missing values
            } else {          
                 // The numeric statistic's value becomes the fixed replacement for nulls, and the
                 // statistic is removed.
                 TransformationType.MissingValuesNumeric num = tType.getMissingValuesNumeric();
                 Double value  = num.getNumericStatistic().getValue();                 
                 TransformationType.MissingValuesNumeric.Value  stringVal = 
                     new TransformationType.MissingValuesNumeric.Value();
                 stringVal.setReplaceNullsWith(value);
                 num.setValue(stringVal);
                 num.setNumericStatistic(null);
              }             
          } else {
            //a date statistic is set
            TransformationType.MissingValuesDate m = tType.getMissingValuesDate();
            // The date statistic's value becomes the fixed replacement date, and the statistic is
            // removed.
            XMLGregorianCalendar date = m.getDateStatistic().getValue();
            TransformationType.MissingValuesDate.Value dateVal = 
                new TransformationType.MissingValuesDate.Value();
            
            dateVal.setReplaceNullsWith(date);
            m.setValue(dateVal);
            m.setDateStatistic(null);            
          }//if 
            
        } else  {              
              //refactor outlier
              TransformationType.Outlier outlier = tType.getOutlier();
              // Bounds come from Percent if present, otherwise from StandardDeviation.
              Double lowerVal = null;
              Double upperVal = null;
              if (null != outlier.getPercent()) {
                //transform by percent
                 lowerVal = outlier.getPercent().getLowerValue();
                 upperVal = outlier.getPercent().getUpperValue();
              }
              else if (null != outlier.getStandardDeviation()) {
                lowerVal = outlier.getStandardDeviation().getLowerValue();
                upperVal = outlier.getStandardDeviation().getUpperValue(); 
              }//if xform by standard deviation 
              
              //store the values
              if (null != lowerVal && null != upperVal) {
                TransformationType.Outlier.Value v = new TransformationType.Outlier.Value();
                v.setLowerValue(lowerVal);
                v.setUpperValue(upperVal);
                
                //set the xml elements
                outlier.setValue(v);
                outlier.setPercent(null);
                outlier.setStandardDeviation(null);
              }//if values are present
              
        }//if outlier
          
      } else  {
        
        TransformationType.Normalization norm = tType.getNormalization();
        Double scale = null;
        Double shift = null;
        // Scale and shift come from the first of LinearScale, ZScore or MinMax that is present.
        // ZScore with scale 0.5 and shift -10 becomes Manual with shift -10 and scale 0.5.
        if (null != tType.getNormalization().getLinearScale()) {
          //store scale values
          scale = tType.getNormalization().getLinearScale().getScale();
          shift = tType.getNormalization().getLinearScale().getShift();
        }//if
        else if (null != tType.getNormalization().getZScore()) {
          
          scale = tType.getNormalization().getZScore().getScale();
          shift = tType.getNormalization().getZScore().getShift();
        }//if
        else if (null != tType.getNormalization().getMinMax()) {
          
          //store values
           scale = tType.getNormalization().getMinMax().getScale();
           shift = tType.getNormalization().getMinMax().getShift(); 
        }//if
                     
        // If either value is absent the normalization is left unchanged; otherwise Manual is
        // stored and the three computed forms are cleared.
        if (null != scale  && null != shift) {
            //store scale values    
            TransformationType.Normalization.Manual m = 
                new TransformationType.Normalization.Manual();
            
            m.setShift(shift);
            m.setScale(scale);
            norm.setManual(m);
            
            //now remove references to the other values
            norm.setLinearScale(null);
            norm.setZScore(null);
            norm.setMinMax(null);
           
        }//if manual
      }//if normalization
    }//for
    
    //now make sure that the transformation node is validated
    validate(false);

  }//refactorForApply

  
}
