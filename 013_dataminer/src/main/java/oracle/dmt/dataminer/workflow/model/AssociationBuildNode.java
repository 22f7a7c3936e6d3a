/*
 * Configures and builds Apriori association-rule models inside a workflow, keeping all node state
 * in the AssociationBuildNodeType record returned by getData(). The item id, the optional item
 * value, the case attributes and each model's algorithm settings are written through setProperty
 * and read back through the two getProperty overloads. validate rechecks them against the provider
 * node's attributes, including whenever a connection is added or removed. Validation records
 * status changes on the undo filter as ComplexProperty entries whose names setProperty and
 * getProperty(ComplexProperty) also handle. The code generators turn the same record into a
 * select-column list and into PL/SQL lines that insert build settings, adding more settings on
 * newer database versions. getStackedSQL builds a query that lists matching item values with their
 * counts and support percentages.
 */
package oracle.dmt.dataminer.workflow.model;

import java.math.BigInteger;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

import oracle.dmt.dataminer.core.model.ar.filter.ModelARAddFilterSettingsBean;
import oracle.dmt.dataminer.server.ServerConstants;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.OdmrSDMUndoFilter;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;
import oracle.dmt.dataminer.workflow.WorkflowUtils;
import oracle.dmt.dataminer.workflow.inspect.Property;
import oracle.dmt.dataminer.workflow.preferences.AssociationModelBuildPreferencesPanelSettings;
import oracle.dmt.dataminer.workflow.xmlschema.ASSOAGGREGATES;
import oracle.dmt.dataminer.workflow.xmlschema.AprioriAlgoType;
import oracle.dmt.dataminer.workflow.xmlschema.AprioriModelType;
import oracle.dmt.dataminer.workflow.xmlschema.AssociationBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.CaseAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.InputMiningDataType;
import oracle.dmt.dataminer.workflow.xmlschema.MessageEnumType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.MiningFunctionType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressionType;
import oracle.dmt.dataminer.workflow.xmlschema.RuleItemsType;
import oracle.ide.Context;
import oracle.ide.config.Preferences;
import oracle.javatools.util.Pair;
import oracle.javatools.util.Version;

/**
 * Holds no model state of its own apart from the preference settings; every other value lives in
 * the node data from getData(), cast to AssociationBuildNodeType.
 */
public final class AssociationBuildNode extends UnsupervisedBuildNode {

  /**
   * Property names handled by setProperty and the getProperty overloads. SETTINGS carries a list
   * of Property objects for one model, while ITEM_ID and ITEM_VALUE carry the AttributeType of the
   * item columns.
   */
  public static final String SETTINGS = "settings";
  public static final String ITEM_ID = "ITEM_ID";
  public static final String ITEM_VALUE = "ITEM_VALUE";

  /**
   * Names of the undo entries that validation creates. setProperty applies their data, and
   * getProperty(ComplexProperty) returns their old data.
   */
  private static final String CASE_ID_ATTRIBUTES = "CASE_ID_ATTRIBUTES";
  private static final String ITEM_ID_INVALID = "ITEM_ID_INVALID";
  private static final String ITEM_VALUE_INVALID = "ITEM_VALUE_INVALID";

  // preferences supply the defaults for a newly built model
  private static Preferences preferences = Preferences.getPreferences();
  /**
   * Read once per node; initNewInstance takes the default maximum distinct item value from it.
   */
  private AssociationModelBuildPreferencesPanelSettings AssocBuildPref = AssociationModelBuildPreferencesPanelSettings.getInstance(preferences);

  /**
   * The constructor only passes its arguments to the superclass; the models container and the
   * defaults come from initNewInstance.
   */
  public AssociationBuildNode(String string, NodeType nodeType, Context context) {
    super (string, nodeType, context);
  }
  
  public void initNewInstance( Context context ) {
    super.initNewInstance( context );
    AssociationBuildNodeType data = (AssociationBuildNodeType)getData();

    // The container has to exist before addModel runs, because addModel appends to its Apriori
    // list without a null check.
    data.setModels(new AssociationBuildNodeType.Models());

    // Only one algorithm type is requested, so the first returned name is the only one used, for
    // the single default model.
    List<String> algorithmTypes = new ArrayList<String>();
    algorithmTypes.add("ALGO_APRIORI_ASSOCIATION_RULES");
    List<String> names = WorkflowUtils.getNewModelNames(context, "ASSOCIATION", algorithmTypes);
    ModelType model = createNewAprioriModel(names.get(0), "", algorithmTypes.get(0));
    // The default model starts with its use-for-output flag set; the modelUseForOutput branch of
    // setProperty can change it later.
    model.setUseForOutput(true);
    addModel((AprioriModelType)model);
    
    // Set maximum distinct item values from preferences
    data.setMaxDistinctItemValue(BigInteger.valueOf(AssocBuildPref.getMaxDistinctItemValue()));
    
    //Set preprocessed table parameters to Default values
    data.setASSOPREPROCESSEDTABLENAME("NONE");
    // Preprocessed-table generation starts off with the table name NONE, and the aggregates start
    // from the server-side default constant.
    data.setASSOGENERATEPREPROCESSEDTABLE(false);
    data.setASSOAGGREGATES(ServerConstants.AssocSettings.DEFAULTS.ASSO_AGGREGATES); 
    
    // A new node has no item id yet, so it starts INVALID until validate finds an item id that
    // matches the provider's attributes.
    data.setStatus(NodeStatusType.INVALID);
  }

  
  /**
   * Appends without checking for duplicates; only the modelAdded branch of setProperty checks for
   * containment before adding.
   */
  public void addModel( AprioriModelType AssociationModel ) {
    AssociationBuildNodeType data = (AssociationBuildNodeType)getData();
    ((AssociationBuildNodeType.Models)data.getModels()).getAprioriModel().add(AssociationModel);
  }

  public ModelType createNewAprioriModel( String name, String description, String algorithmType ) {
    // The superclass builds the model for the ASSOCIATION function, and both the data usage and
    // the mining usage of its input data are then set to MANUAL.
    ModelType model = super.createNewModel( name, description, "ASSOCIATION", algorithmType );
    model.getInputMiningData().setDataUsage( InputMiningDataType.MANUAL );
    model.getInputMiningData().setMiningUsage( InputMiningDataType.MANUAL );
    return model;
  }

  public String getDefaultName() {
    return WorkflowEditorLrb.get("DEFAULT_ASSOC_BUILD_NODE_NAME");
  }
  
  public void handleNewConnectionFrom(Node node) {
    super.handleNewConnectionFrom(node);
    // Revalidates only this node (cascade false), so the item columns and the model mining
    // attributes are rechecked against the changed provider without revalidating children.
    validate( /*cascade*/false );
  }

  public void handleRemoveConnectionFrom(Node node) {
    super.handleRemoveConnectionFrom(node);
    // Same recheck as for a new connection; after a removal a missing provider leaves
    // fromAttributes null, and validation then treats the item id as having no match.
    validate( /*cascade*/false );
  }
  
  /**
   * Updates the state of the attributes for transaction, make
   * sure they exist in attribute meta data of provider and 
   * generates messages.
   * @param fromAttributes attributes of provider.
   */
  protected boolean validateCaseAttributes( List<AttributeType> fromAttributes ) {
    // nodeIsValid ends false if any attribute was already INVALID before this check. changeOccured
    // ends false if any attribute now has no compatible provider column, and changeOccured is the
    // value returned.
    boolean nodeIsValid   = true; // assume valid
    boolean changeOccured = true;

    // Get case attributes
    BuildNodeType buildNode = (BuildNodeType)getData();
    List<AttributeType> caseIdAttrs = buildNode.getCaseAttributes().getAttribute();
    int caseIdAttrCount = caseIdAttrs.size();

    // Check if any attributes exist
    if( caseIdAttrCount == 0 ) {
      // No transaction id => invalid
      addMessage( "BUILD_NO_TRANSACTION_ID", MessageEnumType.WARNING );
      // An empty case attribute list returns early, so no statuses are touched and no undo entry
      // is made.
      return false;
    }

    // Both lists hold copies, so the live case attributes keep their statuses here:
    // fixedCaseIdAttrs receives the new statuses, and oldCaseIdAttrs keeps the old ones as undo
    // data.
    List<AttributeType> fixedCaseIdAttrs   = new ArrayList<AttributeType>( caseIdAttrCount );
    List<AttributeType> oldCaseIdAttrs     = new ArrayList<AttributeType>( caseIdAttrCount );

    for( AttributeType caseIdAttr : caseIdAttrs ) {
      fixedCaseIdAttrs.add( (AttributeType)MetaDataHelper.copyMetadataObject( caseIdAttr ));
      AttributeType oldAttr = (AttributeType)MetaDataHelper.copyMetadataObject( caseIdAttr );
      oldCaseIdAttrs.add( oldAttr );
      if( oldAttr.getStatus().equals( AttributeStatus.INVALID )) {
        nodeIsValid = false;
      }
    }
    // With a null fromAttributes no lookup happens, so every case attribute is marked INVALID, and
    // addMessage is called once per unmatched attribute.
    for( AttributeType attr : fixedCaseIdAttrs ) {
      AttributeType matchingAttribute = null;
      if( fromAttributes != null ) {
        matchingAttribute = findCompatibleAttribute( attr, fromAttributes );
      }
      if( null == matchingAttribute ) {
        attr.setStatus( AttributeStatus.INVALID );
        addMessage( "BUILD_INVALID_CASEIDS", MessageEnumType.INCOMPLETE );
        changeOccured = false;
      }
      else {
        attr.setStatus( AttributeStatus.VALID );
      }
    }
    // Determine if something changed and whether Undo should be set
    if( changeOccured != nodeIsValid ) {
      // setProperty's CASE_ID_ATTRIBUTES branch replaces the live case attribute list with a list
      // of this kind, and getProperty(ComplexProperty) returns the old list for this name.
      ComplexProperty cProp = new ComplexProperty( CASE_ID_ATTRIBUTES, fixedCaseIdAttrs );
      cProp.setOldData( oldCaseIdAttrs );
      cProp.setForceUpdate( true );
      ((OdmrSDMUndoFilter)getUndoFilter()).prepareUndo( this, getContext(), cProp );
    }
    return changeOccured;
  }
  
  /**
   * Checks the item id input to make sure it is valid.
   * 
   * Updates the state as necessary in the meta data, and creates messages.
   * 
   * @param fromAttributes attributes of provider.
   * @return true if there is a valid itemId configured
   */
  protected boolean validateItemId(List<AttributeType> fromAttributes) {
    boolean nodeIsValid = true;
    //Get item Id attribute
    AssociationBuildNodeType associationBuild = (AssociationBuildNodeType)getData();
    AttributeType itemId = associationBuild.getItemID();
    // oldState is read before the status is rewritten, so a change can be detected afterwards; it
    // is null when no item id is set.
    AttributeStatus oldState = null == itemId ? null : itemId.getStatus();
    if ( null != itemId) {
      AttributeType matchingAttribute = null;
      if (fromAttributes != null) {
        matchingAttribute = findCompatibleAttribute(itemId, fromAttributes);
      }
      // A missing provider (null fromAttributes) is handled the same way as a missing column: the
      // item id becomes INVALID and a WARNING is added.
      if (null == matchingAttribute) {
        String msgKey = "BUILD_INVALID_ITEM_ID";
        itemId.setStatus(AttributeStatus.INVALID);
        addMessage(msgKey, MessageEnumType.WARNING);
        nodeIsValid = false;
      }
      else {
        itemId.setStatus(AttributeStatus.VALID);
      }
    }
    else {
      // No item id input => invalid
      addMessage( "BUILD_NO_ITEM_ID", MessageEnumType.INCOMPLETE );
      // A missing item id gives an INCOMPLETE message rather than a WARNING, and it changes no
      // status and makes no undo entry.
      nodeIsValid = false;
    }
    // The undo entry is made only when the status actually changed. Examples are VALID becoming
    // INVALID once the provider no longer has a compatible column, or a null status becoming VALID
    // the first time a newly chosen item id is checked.
    if (null != itemId && !itemId.getStatus().equals(oldState)) {
      // The entry stores the new status as data and the previous one as old data, under
      // ITEM_ID_INVALID, which setProperty applies to the current item id.
      ComplexProperty cProp = new ComplexProperty(ITEM_ID_INVALID, itemId.getStatus());
      cProp.setOldData(oldState);
      cProp.setForceUpdate(true);
      ((OdmrSDMUndoFilter)getUndoFilter()).prepareUndo(this, getContext(), cProp);
    }

    return nodeIsValid;
  }
  
  /**
   * Checks the item value input to make sure it is valid.
   * 
   * Updates the state as necessary in the meta data, and creates messages.
   * 
   * @param fromAttributes attributes of provider.
   * @return false if a configured itemValue is invalid, true otherwise
   */
  protected boolean validateItemValue(List<AttributeType> fromAttributes) {
    // Starts true because the item value is optional: unlike validateItemId, a null item value
    // returns true with no message.
    boolean nodeIsValid = true;
    //Get item value attribute
    AssociationBuildNodeType associationBuild = (AssociationBuildNodeType)getData();
    AttributeType itemValue = associationBuild.getItemValue();
    AttributeStatus oldState = null == itemValue ? null : itemValue.getStatus();
    if ( null != itemValue) {
      AttributeType matchingAttribute = null;
      if ( fromAttributes != null ) {
        matchingAttribute = findCompatibleAttribute( itemValue, fromAttributes );
      }
      // An unmatched item value, or no provider attributes at all, marks the item value INVALID
      // with a WARNING and makes the method return false.
      if (null == matchingAttribute) {
        String msgKey = "BUILD_INVALID_ITEM_VALUE";
        itemValue.setStatus( AttributeStatus.INVALID );
        addMessage(msgKey, MessageEnumType.WARNING);
        nodeIsValid = false;
      }
      else{
        itemValue.setStatus( AttributeStatus.VALID );
      }
    }
    // Same undo rule as validateItemId, recorded under ITEM_VALUE_INVALID, so an unchanged status
    // adds nothing to the undo history.
    if (null != itemValue && !itemValue.getStatus().equals( oldState )){
      ComplexProperty cProp = new ComplexProperty( ITEM_VALUE_INVALID, itemValue.getStatus() );
      cProp.setOldData( oldState );
      cProp.setForceUpdate( true );
      ((OdmrSDMUndoFilter)getUndoFilter()).prepareUndo( this, getContext(), cProp );
    }
    return nodeIsValid;
  }
  
  // Updates the nodeReady state as necessary. Set nodeReady only if the skipBusyCheck
  // parameter is true. Method is not synchronized.
  protected boolean validateImpl(boolean cascade,boolean skipBusyCheck) {
    // Starts from the superclass's validate result; the superclass method is called here, not this
    // class's validate override.
    boolean nodeIsValid = super.validate( cascade );

    // Fetch attribute info from the provider node
    AbstractDataNode providerNode = findBuildDataNode(getModel());
    List<AttributeType> fromAttributes = null;
    AssociationBuildNodeType data = (AssociationBuildNodeType)getData();
    // With no Apriori models, the readiness flag, the item checks and the mining attribute copy
    // are all skipped, and a missing-models message is added instead.
    if( data.getModels().getAprioriModel().size() == 0 ) {
      addMessage( "BUILD_MISSING_MODELS", MessageEnumType.INCOMPLETE );
      nodeIsValid = false; // This is a real error for a build
    }
    else {
      // validate always passes true, so a call through validate marks the node ready whenever it
      // has at least one model.
      if (skipBusyCheck){
        setNodeReady();
      }
      if( providerNode != null ) {
        // The provider is cast to DataProvider without a type check, so any node returned by
        // findBuildDataNode here has to implement that interface.
        DataProvider dataNode = (DataProvider) providerNode;
        fromAttributes = dataNode.getAttributes().getAttribute();
      }
      
      // Both checks run even when the first one fails, so each adds its own message and updates
      // its own status.
      if( !validateItemId(fromAttributes) ) {
        nodeIsValid = false;
      }
      if( !validateItemValue(fromAttributes) ) {
        nodeIsValid = false;
      }
            
      // Copy the node's mining attributes into each model
      List<AprioriModelType> models = data.getModels().getAprioriModel();
      // Models are synced only when a provider is present. Each model whose mining attribute list
      // is not null gets the node's list, holding the same element objects rather than copies.
      if (fromAttributes != null) {
        for( ModelType model : models ) {
          
          if( model.getInputMiningData().getMiningAttributes() != null ) {
            MiningAttributes miningList = model.getInputMiningData().getMiningAttributes();
            MiningAttributes buildMiningList = data.getMiningAttributes();
            miningList.getMiningAttribute().clear();
            miningList.getMiningAttribute().addAll( buildMiningList.getMiningAttribute() );
          }
        }
      }     
    }
    // The combined result is stored with setState, and only afterwards, and only when cascade is
    // true, are the children revalidated.
    setState(nodeIsValid);
    if (cascade) {
      validateChildren();
    }
    return nodeIsValid;
  }

  /**
   * Updates the nodeReady state as necessary.
   */
  public boolean validate (boolean cascade) {
   boolean nodeIsValid = validateImpl(cascade,/*skipBusyCheck*/ true);
   return nodeIsValid;
  }

  public void setProperty(String name, Object value) {
    AssociationBuildNodeType data = (AssociationBuildNodeType)getData();

    // These first four names form a chain separate from the one that starts at SETTINGS. After a
    // value is stored, the call therefore also falls through to the final else and reaches
    // super.setProperty.
    if( name.equals( ITEM_ID ) ) {
      data.setItemID( (AttributeType)value );
    }

    else if( name.equals( ITEM_VALUE ) ) {
      data.setItemValue((AttributeType)value );
    }

    else if(name.equals("ASSO_GENERATE_PREPROCESSED_TABLE")) {
      data.setASSOGENERATEPREPROCESSEDTABLE((Boolean)value);
    } 

    else if(name.equals("ASSO_PREPROCESSED_TABLE_NAME")) {
      data.setASSOPREPROCESSEDTABLENAME((String)value);
    } 
    
    // SETTINGS carries a list of Property objects for one model. The first element's id selects
    // the model, and each element's description names a setting whose value has to be of the
    // matching type: Integer for ASSO_MAX_RULE_LENGTH, Double for the confidence and support
    // settings, BigInteger for ASSO_MIN_SUPPORT_COUNT, RuleItemsType for the rule filters and
    // Boolean for ASSO_FILTERS_ACTIVE.
    if( name.equals( SETTINGS ) ){
      List<AprioriModelType> modelTypes = data.getModels().getAprioriModel();
      // A null value, a non-list value, an empty list, or an id that matches no Apriori model ends
      // the call with nothing changed.
      if( value == null || !(value instanceof List) ) {
        return;
      }
      List propList = (List)value;
      if( propList.isEmpty() ) {
        return;
      }
      String id = ((Property)propList.get( 0 )).getId();
      AprioriModelType modelType = null;
      // The first model whose id equals the first property's id is used; ids of later properties
      // are not compared, so every property in the list goes to that model.
      for( Iterator<AprioriModelType> i = modelTypes.iterator(); i.hasNext(); ) {
         AprioriModelType candidate = i.next();
         if(  candidate.getId().equals( id )) {
          modelType = candidate;
          break;
        }
      }
      if( modelType == null ) {
        return;
      }
      Iterator<Property> properties = propList.iterator();
      Property prop = null;
      while( properties.hasNext() ) {
        prop = properties.next();
        AprioriAlgoType algoType = modelType.getAprioriAlgo();
        // A model without an AprioriAlgo block skips every property, so the whole call has no
        // effect.
        if(algoType == null){
          continue;
        }
        // Descriptions other than the ten listed here are ignored without a message.
        if( prop.getDescription().equals( "ASSO_MAX_RULE_LENGTH" )) {
          algoType.setASSOMAXRULELENGTH((Integer)prop.getValue());
        }
        else if( prop.getDescription().equals( "ASSO_MIN_CONFIDENCE" )) {
          algoType.setASSOMINCONFIDENCE((Double)prop.getValue());
        }
        else if( prop.getDescription().equals( "ASSO_MIN_SUPPORT" )) {
          algoType.setASSOMINSUPPORT((Double)prop.getValue());
        }
        else if( prop.getDescription().equals( "ASSO_MIN_SUPPORT_COUNT" )) {
          // The description ASSO_MIN_SUPPORT_COUNT is stored in the field that
          // getASSOMINSUPPORTINT reads back and that the 12.2 settings code emits.
          algoType.setASSOMINSUPPORTINT((BigInteger)prop.getValue());
        }
        else if( prop.getDescription().equals( "ASSO_MIN_REVERSE_CONF" )) {
          algoType.setASSOMINREVCONFIDENCE((Double)prop.getValue());
        }
        else if( prop.getDescription().equals( "ASSO_ANT_IN_RULES" )) {
          algoType.setASSOANTINRULES((RuleItemsType)prop.getValue());
        }
        else if( prop.getDescription().equals( "ASSO_ANT_EX_RULES" )) {
          algoType.setASSOANTEXRULES((RuleItemsType)prop.getValue());
        }
        else if( prop.getDescription().equals( "ASSO_CONS_IN_RULES" )) {
          algoType.setASSOCONSINRULES((RuleItemsType)prop.getValue());
        }
        else if( prop.getDescription().equals( "ASSO_CONS_EX_RULES" )) {
          algoType.setASSOCONSEXRULES((RuleItemsType)prop.getValue());
        }
        else if( prop.getDescription().equals( "ASSO_FILTERS_ACTIVE" )) {
          algoType.setASSOFILTERSACTIVE((Boolean)prop.getValue());
        }
      }
      // SETTINGS returns here and never reaches super.setProperty.
      return;
    }
    else if( name.equals( "modelAdded" )) {
      // modelAdded carries a list of models. Each one is added through MetaDataHelper to the
      // collection for its type unless it is already there, so delivering the same list twice adds
      // nothing twice.
      if( !(value instanceof List )) {
        return;
      }
      List<ModelType> mTypes = (List<ModelType>)value;
      Iterator<ModelType> models = mTypes.iterator();
      ModelType modelType = null;
      List<ModelType> modelList = null;
      while( models.hasNext() ) {
        modelType = models.next();
        modelList = MetaDataHelper.getModelsCollectionForType( data, modelType );
        if( !modelList.contains( modelType )) {
          MetaDataHelper.addModel( data, modelType );
        }
      }
      // The navigator refresh is flagged even when every model was already present.
      setNavigatorRefreshPending();
    }
    else if( name.equals( "modelRemoved" )) {
      // modelRemoved mirrors modelAdded: only models present in their collection are removed, and
      // any others are ignored.
      if( !(value instanceof List )) {
        return;
      }
      List<ModelType> mTypes = (List<ModelType>)value;
      Iterator<ModelType> models = mTypes.iterator();
      ModelType modelType = null;
      List<ModelType> modelList = null;
      while( models.hasNext() ) {
        modelType = models.next();
        modelList = MetaDataHelper.getModelsCollectionForType( data, modelType );
        if( modelList.contains( modelType )) {
          MetaDataHelper.removeModel( data, modelType );
        }
      }
      setNavigatorRefreshPending();
    }
    else if( name.equals( "modelsRerun" )) {
      // modelsRerun carries a map from model id to ModelStatusType. Each key has to name a model
      // of this node, because the lookup result is used without a null check.
      if( !(value instanceof Map )) {
        return;
      }
      Map modelIds = (Map)value;
      Iterator<Map.Entry> iter = modelIds.entrySet().iterator();
      String modelId = null;
      Map.Entry entry = null;
      AssociationBuildNodeType ndType = (AssociationBuildNodeType)getData();
      while( iter.hasNext() ) {
        entry = iter.next();
        modelId = (String)entry.getKey();
        ModelType modelType = MetaDataHelper.findModelById( ndType, modelId );
        modelType.setStatus( (ModelStatusType)entry.getValue() );
      }
    }
    else if( name.equals( "modelUseForOutput" )) {
      // modelUseForOutput has to be an ArrayList of Pair objects, each holding a model id and a
      // Boolean flag; other List types are ignored, and each id has to name an existing model.
      if( value == null || !(value instanceof ArrayList )) {
        return;
      }
      List<Pair> propList = (List<Pair>)value;
      ModelType modelType = null;
      Iterator<Pair> pList = propList.iterator();
      Pair pair = null;
      String id = null;
      Boolean modelUseForOutput = null;
      AssociationBuildNodeType ndType = (AssociationBuildNodeType)getData();
      while( pList.hasNext() ) {
        pair = pList.next();
        id = (String)pair.getFirst();
        modelUseForOutput = (Boolean)pair.getSecond();
        modelType = MetaDataHelper.findModelById( ndType, id );
        modelType.setUseForOutput( modelUseForOutput );
      }
    }
    else if( name.equals( CASE_ID_ATTRIBUTES )) {
      // Replaces the contents of the live case attribute list in place. This is the branch that
      // handles the entries recorded by validateCaseAttributes; a null value makes addAll throw.
      List<AttributeType> attrTypes = (List<AttributeType>)value;
      BuildNodeType buildNode = (BuildNodeType)getData();
      List<AttributeType> caseAttrs = buildNode.getCaseAttributes().getAttribute();
      caseAttrs.clear();
      caseAttrs.addAll( attrTypes );
    }
    else if( name.equals( ITEM_ID_INVALID )) {
      // value is the AttributeStatus from a validation undo entry, and it is dropped when no item
      // id is currently set.
      AssociationBuildNodeType ndType = (AssociationBuildNodeType)getData();
      AttributeType itemId = ndType.getItemID();
      if (null != itemId) {
        itemId.setStatus( (AttributeStatus)value );
      }
    }
    else if( name.equals( ITEM_VALUE_INVALID )){
      // Same as the item id branch, applied to the optional item value; when no item value is set
      // the status is dropped.
      AssociationBuildNodeType ndType = (AssociationBuildNodeType)getData();
      AttributeType itemValue = ndType.getItemValue();
      if (null != itemValue) {
        itemValue.setStatus( (AttributeStatus)value );
      }
    }
    else if( name.equals( "ASSO_FILTERS_ACTIVE") || 
             name.equals( "ASSO_ANT_IN_RULES") ||
             name.equals( "ASSO_ANT_EX_RULES") ||
             name.equals( "ASSO_CONS_IN_RULES") ||
             name.equals( "ASSO_CONS_EX_RULES") ) {
      
        // These filter names apply one value to every Apriori model, unlike SETTINGS, which
        // targets one model. A null value changes nothing, and models without an AprioriAlgo block
        // are skipped.
        List<AprioriModelType> mTypes = data.getModels().getAprioriModel();
        
        if( value == null ) {
          return;
        }
        AprioriAlgoType aprioriAlgoType;
        for( AprioriModelType aprioriModelType : mTypes ){
          aprioriAlgoType = aprioriModelType.getAprioriAlgo();
          if(aprioriAlgoType == null){
            continue;
          }
          if (name.equals( "ASSO_FILTERS_ACTIVE")){
            aprioriAlgoType.setASSOFILTERSACTIVE((Boolean)value);
          }
          else if (name.equals( "ASSO_ANT_IN_RULES")){
            aprioriAlgoType.setASSOANTINRULES((RuleItemsType)value);
          }
          else if (name.equals( "ASSO_ANT_EX_RULES")){
            aprioriAlgoType.setASSOANTEXRULES((RuleItemsType)value);
          }
          else if (name.equals( "ASSO_CONS_IN_RULES")){
            aprioriAlgoType.setASSOCONSINRULES((RuleItemsType)value);
          }
          else if (name.equals( "ASSO_CONS_EX_RULES")){
            aprioriAlgoType.setASSOCONSEXRULES((RuleItemsType)value);
          }
        }
    }
    
    else {
      super.setProperty( name, value );
    }
  }

  /**
   * For the validation names, the preprocessed-table names and the filter names, returns the old
   * data recorded on the property. For SETTINGS, modelsRerun and modelUseForOutput, builds a
   * snapshot of the node's present values in the same shape as the property's data.
   */
  public Object getProperty( ComplexProperty property ) {
    String propName = property.getPropertyName();
    if( CASE_ID_ATTRIBUTES.equals( propName )) {
      return property.getOldData();
    }
    else if(ITEM_ID_INVALID.equals(propName)){
      return property.getOldData();
    }
    else if(ITEM_VALUE_INVALID.equals(propName)){
      return property.getOldData();
    }
    else if ("ASSO_GENERATE_PREPROCESSED_TABLE".equals(propName) || 
             "ASSO_PREPROCESSED_TABLE_NAME".equals(propName) || 
             "ASSO_FILTERS_ACTIVE".equals(propName) ||
             "ASSO_ANT_IN_RULES".equals(propName) ||
             "ASSO_ANT_EX_RULES".equals(propName) ||
             "ASSO_CONS_IN_RULES".equals(propName) ||
             "ASSO_CONS_EX_RULES".equals(propName)){
      return property.getOldData();
    }
    else if( SETTINGS.equals( propName )) {
      // Each incoming Property yields a new one built from the same id and description plus the
      // model's current value from getOldPropertyValue. That value is null for an unknown model or
      // an unhandled setting name.
      List newPropList = (List)property.getData();
      List propList = new ArrayList( newPropList.size() );
      Iterator newProps = newPropList.iterator();
      Property newProp = null;
      Property prop = null;
      String id = null;
      String description = null;
      while( newProps.hasNext() ) {
        newProp = (Property)newProps.next();
        id = newProp.getId();
        description = newProp.getDescription();
        Object oldPropVal = getOldPropertyValue( id, description );
        prop = new Property( id, null, oldPropVal, description, null );
        propList.add( prop );
      }
      return propList;
    }
    else if( "modelsRerun".equals( propName )) {
      // Keys of the new state map select the models, and the returned map holds each model's
      // present status. Each key has to name a model of this node, because the lookup result is
      // dereferenced directly.
      Map newRunStates = (Map)property.getData();
      Map propList = new HashMap( newRunStates.size() );
      Iterator runStates = newRunStates.keySet().iterator();
      String modelId = null;
      AssociationBuildNodeType buildNodeType = (AssociationBuildNodeType)getData();
      while( runStates.hasNext() ) {
        modelId = (String)runStates.next();
        ModelType modelType = MetaDataHelper.findModelById( buildNodeType, modelId );
        ModelStatusType status = modelType.getStatus();
        propList.put( modelId, status );
      }
      return propList;
    }
    else if( "modelUseForOutput".equals( propName )) {
      // The returned list pairs each incoming id with that model's current use-for-output flag;
      // the Boolean inside each incoming pair is not read.
      List newUseStates = (List)property.getData();
      List propList = new ArrayList();
      Iterator ustates = newUseStates.iterator();
      Pair pair = null;
      String id = null;
      Boolean useForOutput = null;
      ModelType modelType = null;
      while( ustates.hasNext() ) {
        pair = (Pair)ustates.next();
        id = (String)pair.getFirst();
        modelType = MetaDataHelper.findModelById( (AssociationBuildNodeType)getData(), id );
        useForOutput = modelType.isUseForOutput();
        propList.add( new Pair( id, useForOutput ));
      }
      return propList;
    }
    else {
      return super.getProperty( property );
    }
  }

  /**
   * Reads the current value of one setting for the model with the given id. It returns null when
   * no model matches, when the model is not an Apriori model, or when the name is none of those
   * handled.
   */
  private Object getOldPropertyValue( String modelId, String propName ) {
    AssociationBuildNodeType buildNodeType = (AssociationBuildNodeType)getData();
    ModelType modelType = MetaDataHelper.findModelById( buildNodeType, modelId );
    if( modelType == null ) {
      return null;
    }
    if( modelType instanceof AprioriModelType ) {
      // The two preprocessed-table settings are read from the node rather than the model, so every
      // model id reports the same value for them.
      if (propName.equals("ASSO_PREPROCESSED_TABLE_NAME")) {
        return (buildNodeType.getASSOPREPROCESSEDTABLENAME());
      }else if (propName.equals("ASSO_GENERATE_PREPROCESSED_TABLE")){
        return (buildNodeType.isASSOGENERATEPREPROCESSEDTABLE());
      }
      // For the remaining names the model has to have an AprioriAlgo block, because algoType is
      // dereferenced without a null check.
      AprioriAlgoType algoType = ((AprioriModelType)modelType).getAprioriAlgo();
      if( propName.equals( "ASSO_MAX_RULE_LENGTH" )) {
        return algoType.getASSOMAXRULELENGTH();
      }
      else if( propName.equals( "ASSO_MIN_CONFIDENCE" )) {
        return algoType.getASSOMINCONFIDENCE();
      }
      else if( propName.equals( "ASSO_MIN_SUPPORT" )) {
        return algoType.getASSOMINSUPPORT();
      }
      else if( propName.equals( "ASSO_MIN_SUPPORT_COUNT" )) {
        return algoType.getASSOMINSUPPORTINT();
      }
      else if( propName.equals( "ASSO_MIN_REVERSE_CONF" )) {
        return algoType.getASSOMINREVCONFIDENCE();
      }
      else if( propName.equals( "ASSO_ANT_IN_RULES" )) {
        return algoType.getASSOANTINRULES();
      }
      else if( propName.equals( "ASSO_ANT_EX_RULES" )) {
        return algoType.getASSOANTEXRULES();
      }
      else if( propName.equals( "ASSO_CONS_IN_RULES" )) {
        return algoType.getASSOCONSINRULES();
      }
      else if( propName.equals( "ASSO_CONS_EX_RULES" )) {
        return algoType.getASSOCONSEXRULES();
      }
      else if( propName.equals( "ASSO_FILTERS_ACTIVE" )) {
        return algoType.isASSOFILTERSACTIVE();
      }
    }
    return null;
  }

  /**
   * ITEM_ID_INVALID and ITEM_VALUE_INVALID return the current AttributeStatus, or null when the
   * attribute is unset, which is the same kind of value setProperty accepts for those names.
   */
  public Object getProperty( String propName ) {
    AssociationBuildNodeType data = (AssociationBuildNodeType)getData();
    if( propName.equals( ITEM_ID )) {
      return data.getItemID();
    }
    else if( propName.equals( ITEM_VALUE )) {
      return data.getItemValue();
    }
    else if( propName.equals( ITEM_ID_INVALID )) {
      AttributeType itemId = data.getItemID();
      return null == itemId ? null : itemId.getStatus();
    }
    else if( propName.equals( ITEM_VALUE_INVALID )) {
      AttributeType itemValue = data.getItemValue();
      return null == itemValue ? null : itemValue.getStatus();
    }
    else {
      return super.getProperty( propName );
    }
  }
  
  // abstract method from node
  public MiningFunctionType getMiningFunctionTypeSupported() { return MiningFunctionType.ASSOCIATION; }
  public MiningFunctionType getMiningFunctionType() { return MiningFunctionType.ASSOCIATION; }
  
  public String getHelpTopic(){ return "association_node"; }

  /**
   * The resource path comes from the workflow resource bundle and is resolved through the class
   * loader; ClassLoader.getResource returns null when no resource has that path.
   */
  public URL getNodeIcon() {
    return getClass().getClassLoader().getResource( 
      WorkflowEditorLrb.get( "WORKFLOW_ASSOCIATION_ICON" ) );
  }
  
  public Icon getExplorerIcon() {
    return UIResourceHelper.getImageIcon( getClass(), WorkflowEditorLrb.get( "PALETTE_ASSOCIATION_ICON" ));
  }
  
    /**
     * attributes is looked up by each column's current name. Matches for the item id, the item
     * value and the case attributes are applied to copies, and each change goes to the undo filter
     * under ITEM_ID, ITEM_VALUE or caseAttributes instead of being written into the node data
     * directly.
     */
    public void refactorAttributes( Node node, Map<String, AttributeType> attributes ) {
        // This one updates ITEM_ID and ITEM_VALUE attributes
        if ( !attributes.isEmpty() ) {
            OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter)getUndoFilter();
            AssociationBuildNodeType data = (AssociationBuildNodeType)getData();
            // The item ID is skipped when none has been chosen yet.
            AttributeType attr = null;
            AttributeType fromAttrType = null;
            if ( data.getItemID() != null ) {
                attr = (AttributeType)MetaDataHelper.copyMetadataObject( data.getItemID() );
                // Example: for an item id named PROD whose map entry holds an attribute named
                // PRODUCT_ID, the copy takes that name and data type and is handed over under
                // ITEM_ID. With no entry for PROD, nothing is recorded.
                fromAttrType = attributes.get( attr.getName() );
                if ( null != fromAttrType) {
                    attr.setName( fromAttrType.getName() );
                    attr.setDataType( fromAttrType.getDataType() );
                    undoFilter.prepareUndo( this, getContext(), "ITEM_ID", attr );
                }
            }
            if ( data.getItemValue() != null ) {
                // The item value gets the same treatment as the item id, with an independent copy,
                // so renaming one does not depend on the other.
                attr = (AttributeType)MetaDataHelper.copyMetadataObject( data.getItemValue() );
                fromAttrType = attributes.get( attr.getName() );
                if ( null != fromAttrType) {
                    attr.setName( fromAttrType.getName() );
                    attr.setDataType( fromAttrType.getDataType() );
                    undoFilter.prepareUndo( this, getContext(), "ITEM_VALUE", attr );
                }
            }
              
            // Now deal with any of the attributes in caseAttributes that may 
            // have been modified.
            boolean changeOccured = false;
            // The whole case attribute set is copied and recorded as a single undo entry, and only
            // when at least one of its names had a match in the map.
            CaseAttributes ca = MetaDataHelper.copyCaseAttributes( data.getCaseAttributes() );
            for( AttributeType caseAttr : ca.getAttribute() ) {
                fromAttrType = attributes.get( caseAttr.getName() );
                if( null != fromAttrType) {
                    changeOccured = true;
                    caseAttr.setName( fromAttrType.getName() );
                    caseAttr.setDataType( fromAttrType.getDataType() );
                }
            }
            if( changeOccured ) {
                undoFilter.prepareUndo( this, getContext(), "caseAttributes", ca );
            }
        }
    }

    // Retrieve the attributes names
    protected String getDataUsageAttributesCode( List<MiningAttributeType> miningAttributes, Version dbVersion ) {
        // Builds the select-column list for the build data, one column per line with an
        // eight-space indent and a leading comma on each later line. The order is the item id,
        // then the item value if set, then each partition attribute, then, on 12.2 or later, each
        // aggregate column. The item id has to be set, because its name is read without a null
        // check.
        AssociationBuildNodeType data = (AssociationBuildNodeType)getData();
        StringBuilder buf = new StringBuilder();
        AttributeType itemID = data.getItemID();
        String tableName;
        // When isDB11203Up is false, the item id column is wrapped in TO_CHAR and aliased back to
        // its own quoted name, so the select still exposes a column with the item id's name.
        if( DbVersionHelper.isDB11203Up( dbVersion )) {
            // itemID attribute is a text column or a varchar2 column
            tableName = StringUtils.addDoubleQuotes( itemID.getName() );
            buf.append("        ").append( tableName );
        }
        else {
            // cast itemID attribute as type string
            tableName = itemID.getName();
            buf.append("        TO_CHAR(").append( StringUtils.addDoubleQuotes( tableName )).append(") ").append( StringUtils.addDoubleQuotes( itemID.getName() ));
        }
        AttributeType itemValue = data.getItemValue();
        if( itemValue != null ) {
            tableName = itemValue.getName();
            buf.append(",\n        ").append( StringUtils.addDoubleQuotes( tableName ));
        }
        if( data.getPartitionExpressions() != null ) {
            Iterator<PartitionExpressionType> expressions = data.getPartitionExpressions().getPartitionExpression().iterator();
            while( expressions.hasNext() ) {
                PartitionExpressionType expr = expressions.next();
                tableName = expr.getPartitionAttribute().getName();
                buf.append(",\n        ").append( StringUtils.addDoubleQuotes( tableName ));
            }
        }
      // Aggregate columns are appended only on 12.2 or later, the same condition under which
      // generateSpecificModelSettingsCode emits the ASSO_AGGREGATES setting that names them.
      if ( DbVersionHelper.isDB122Up( dbVersion ) ) {
          ASSOAGGREGATES assoaggregates = data.getASSOAGGREGATES();
          if ( assoaggregates != null && assoaggregates.getAttribute() != null && !assoaggregates.getAttribute().isEmpty() ) {
              for ( int i = 0; i < assoaggregates.getAttribute().size(); i++ ) {
                  buf.append( ",\n        " ).append( StringUtils.addDoubleQuotes( assoaggregates.getAttribute().get( i ).getName() ) );
              }
          }
      }
        return buf.toString();
    }
    
    // No attribute transformations are generated for this node.
    protected String generateAttributeTransformationsCode(ModelType model, 
            AttributeType attr, Version dbVersion) {
        return "";
    }

    /**
     * Emits PL/SQL lines that each call execSQL with an INSERT into the settings table named by
     * v_build_setting, one row per setting; a model that is not an Apriori model yields an empty
     * string.
     */
    protected String generateSpecificModelSettingsCode( ModelType model, Version dbVersion ) {
        AssociationBuildNodeType data = (AssociationBuildNodeType)getData();
        StringBuilder settings = new StringBuilder();
        if( model instanceof AprioriModelType ) {
            AprioriModelType assocModel = (AprioriModelType)model;
            // Quoting example: for a maximum rule length of 4 the emitted line is execSQL('INSERT
            // INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.ASSO_MAX_RULE_LENGTH||''',
            // ''4'')'); and each doubled quote inside the PL/SQL literal becomes one quote, so the
            // executed SQL inserts the setting name with the string 4.
            settings.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.ASSO_MAX_RULE_LENGTH||''', '");
            settings.append("'" + assocModel.getAprioriAlgo().getASSOMAXRULELENGTH() + "'')'); \n");
            settings.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.ASSO_MIN_CONFIDENCE||''', '");
            settings.append("'" + assocModel.getAprioriAlgo().getASSOMINCONFIDENCE() + "'')'); \n");
            settings.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.ASSO_MIN_SUPPORT||''', '");
            settings.append("'" + assocModel.getAprioriAlgo().getASSOMINSUPPORT() + "'')'); \n");
            // Minimum support count, minimum reverse confidence, aggregates and the four rule-item
            // filters are emitted only when isDB122Up is true. Older versions get just the first
            // three algorithm settings, the item column settings and the algorithm name.
            if( DbVersionHelper.isDB122Up(dbVersion)){
              settings.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.ASSO_MIN_SUPPORT_INT||''', '");
              settings.append("'" + assocModel.getAprioriAlgo().getASSOMINSUPPORTINT() + "'')'); \n");
              settings.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.ASSO_MIN_REV_CONFIDENCE||''', '");
              settings.append("'" + assocModel.getAprioriAlgo().getASSOMINREVCONFIDENCE() + "'')'); \n");       

                ASSOAGGREGATES assoaggregates = data.getASSOAGGREGATES();
                // Aggregate names are joined with commas, and the alias is used when one is set;
                // for example, SALES and QTY become SALES,QTY inside the value.
                if (assoaggregates != null && assoaggregates.getAttribute() != null && !assoaggregates.getAttribute().isEmpty()) {
                    settings.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.ASSO_AGGREGATES||''',''");
                    for (int i=0 ; i<assoaggregates.getAttribute().size();i++){
                        if (i>0) settings.append(",");
                        String attrName = assoaggregates.getAttribute().get(i).getName();
                        if(assoaggregates.getAttribute().get(i).getAlias() != null){
                            attrName = assoaggregates.getAttribute().get(i).getAlias();    
                        }
                            // A name containing a single quote or a space is wrapped in double
                            // quotes, and each single quote becomes four, one doubling for the SQL
                            // literal and one for the PL/SQL literal: O'K is emitted as "O''''K"
                            // and reaches the setting value as "O'K".
                            if(!attrName.contains("'")&&!attrName.contains(" ")){
                                settings.append(attrName);
                            }else{
                                settings.append("\"");
                            if(attrName.contains("'")){
                                attrName = attrName.replace("'", "''''");
                            }
                            settings.append(attrName);
                            settings.append("\"");
                            }
                        }
                    settings.append( "'')'); \n");
                }
              // Each of the four rule filters produces a setting only when it has at least one
              // item. The value is a comma-separated list of single-quoted items; for example,
              // items A and B give the value 'A','B'.
              RuleItemsType.RuleItems ruleItems;
              Object[] ruleItemsArray;
              RuleItemsType antRules = assocModel.getAprioriAlgo().getASSOANTINRULES();
                if (antRules != null && antRules.getRuleItems() != null){
                    ruleItems = antRules.getRuleItems();
                    if(ruleItems != null){
                        List<String> items = ruleItems.getItem();
                        if(items != null && items.size() > 0){
                            ruleItemsArray = items.toArray();
                            StringBuilder antInRules = new StringBuilder();
                            for( int i = 0; i < ruleItemsArray.length; i++ ) {
                                if (i > 0) { 
                                  antInRules.append("'''',''''");}
                                String stringValue = (String)ruleItemsArray[i];
                                // An item that StringUtils.isSingleQuotedString reports as already
                                // enclosed in single quotes has them removed first, so 'A' and A
                                // produce the same output.
                                if(StringUtils.isSingleQuotedString(stringValue)){
                                    stringValue = stringValue.substring(1,stringValue.length()-1);
                                  }
                                // Example: item O'K is written as O followed by eight quotes and
                                // K. Reading the PL/SQL literal leaves four quotes, reading the
                                // SQL literal leaves two, and the stored list then holds 'O''K',
                                // the quoted form of O'K.
                                antInRules.append(quoteRuleItem(stringValue));
                            }
                            settings.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ");
                            // Each six-quote run becomes three quotes in the SQL text: one
                            // delimits the value literal and the other two are the escaped quote
                            // that opens the first item or closes the last one.
                            settings.append("('''||DBMS_DATA_MINING.ASSO_ANT_IN_RULES ||''', ''''''");
                            settings.append(antInRules.toString() + "'''''')'); \n");
                        }
                    }
                }
                
                // The antecedent-exclusion, consequent-inclusion and consequent-exclusion filters
                // below repeat the same stripping, separator and quoting steps, and differ only in
                // the setting constant they insert.
                RuleItemsType antExRules = assocModel.getAprioriAlgo().getASSOANTEXRULES();
                if (antExRules != null && antExRules.getRuleItems() != null){
                    ruleItems = antExRules.getRuleItems();
                    if(ruleItems != null){
                        List<String> items = ruleItems.getItem();
                        if( items != null && items.size() > 0){
                            ruleItemsArray = items.toArray();
                            StringBuffer antExRule = new StringBuffer();
                            for( int i = 0; i < ruleItemsArray.length; i++ ) {
                                if (i > 0) { 
                                  antExRule.append("'''',''''");}
                                String stringValue = (String)ruleItemsArray[i];
                                if(StringUtils.isSingleQuotedString(stringValue)){
                                    stringValue = stringValue.substring(1,stringValue.length()-1);
                                  }
                                antExRule.append(quoteRuleItem(stringValue));
                            }
                            settings.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ");
                            settings.append("('''||DBMS_DATA_MINING.ASSO_ANT_EX_RULES ||''', ''''''");
                            settings.append(antExRule.toString() + "'''''')'); \n");
                        }
                    }
                }
                
                RuleItemsType consInRules = assocModel.getAprioriAlgo().getASSOCONSINRULES();
                if (consInRules != null && consInRules.getRuleItems() != null){
                    ruleItems = consInRules.getRuleItems();
                    if(ruleItems != null){
                        List<String> items = ruleItems.getItem();
                        if(items != null && items.size() > 0){
                            ruleItemsArray = items.toArray();
                            StringBuffer consInRule = new StringBuffer();
                            for( int i = 0; i < ruleItemsArray.length; i++ ) {
                                if (i > 0){ 
                                  consInRule.append("'''',''''");}
                                    String stringValue = (String)ruleItemsArray[i];
                                    if(StringUtils.isSingleQuotedString(stringValue)){
                                      stringValue = stringValue.substring(1,stringValue.length()-1);
                                  }
                                consInRule.append(quoteRuleItem(stringValue));
                            }
                            settings.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ");
                            settings.append("('''||DBMS_DATA_MINING.ASSO_CONS_IN_RULES ||''', ''''''");
                            settings.append(consInRule.toString() + "'''''')'); \n");
                        }
                    }                
                }
                
                RuleItemsType consExRules = assocModel.getAprioriAlgo().getASSOCONSEXRULES();
                if (consExRules != null && consExRules.getRuleItems() != null){
                    ruleItems = consExRules.getRuleItems();
                    if(ruleItems != null){
                        List<String> items = ruleItems.getItem();
                        if(items != null && items.size() > 0){
                            ruleItemsArray = items.toArray();
                            StringBuffer constExRule = new StringBuffer();
                            for( int i = 0; i < ruleItemsArray.length; i++ ) {
                                if (i > 0) { 
                                  constExRule.append("'''',''''");
                                }
                                String stringValue = (String)ruleItemsArray[i];
                                if(StringUtils.isSingleQuotedString(stringValue)){
                                  stringValue = stringValue.substring(1,stringValue.length()-1);
                                }
                                constExRule.append(quoteRuleItem(stringValue));
                            }
                            settings.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ");
                            settings.append("('''||DBMS_DATA_MINING.ASSO_CONS_EX_RULES ||''', ''''''");
                            settings.append(constExRule.toString() + "'''''')'); \n");
                        }
                    }
                }
            }
          // The item id column setting is emitted on every version. Its name has any double quotes
          // trimmed and is then quoted again, so the value carries one pair of double quotes
          // whether or not the stored name already had them.
          settings.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.ODMS_ITEM_ID_COLUMN_NAME||''', '");
          settings.append("'" + StringUtils.addDoubleQuotes(StringUtils.trimDoubleQuotes(data.getItemID().getName())) + "'')'); \n");
     
          
          AttributeType itemValue = data.getItemValue();
          // The item value column setting appears only when an item value is set, which matches
          // validateItemValue treating the item value as optional.
          if( itemValue != null ){
          settings.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.ODMS_ITEM_VALUE_COLUMN_NAME||''', '");
          settings.append("'" + StringUtils.addDoubleQuotes(StringUtils.trimDoubleQuotes(itemValue.getName())) + "'')'); \n");
          }
          // Both the name and the value of the algorithm setting come from DBMS_DATA_MINING
          // constants, so no literal value is quoted here.
          settings.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.ALGO_NAME||''', '''||DBMS_DATA_MINING.ALGO_APRIORI_ASSOCIATION_RULES||''')'); \n");
        }
        return settings.toString();
    }

    // A rule item sits in a quoted item list, inside a SQL literal, inside a PL/SQL literal,
    // so each of its single quotes is doubled once per level.
    private static String quoteRuleItem( String item ) {
        if( item == null ) {
            return null;
        }
        return item.replace( "'", "''''''''" );
    }

    protected boolean isDataAutoPreparationOn( List<MiningAttributeType> miningAttrs ) {
        // automatic data preparation is never used for this node
        return false;
    }
      
    @Override
    /**
     * Returns a list with all models of the current node
     */
    public List<ModelType> getModels() {
        // A new list is built on each call, so adding to or removing from it leaves the node's
        // models unchanged; addModel and setProperty are the ways to change them.
        List<ModelType> modelTypes = new ArrayList();
        AssociationBuildNodeType.Models models = ((AssociationBuildNodeType)getData()).getModels();
        if( models != null) {
               modelTypes.addAll(models.getAprioriModel());
        }
        return modelTypes;
    }
    
    public String getStackedSQL( WorkflowModel model, boolean addSemicolon,ModelARAddFilterSettingsBean settings,AbstractDataNode dataNode) {
      // Delegates to the three-argument form; the semicolon is appended only when asked for, and a
      // null result is passed through without one.
      String semicolon = (addSemicolon ? ";" : "");
      String sql = getStackedSQL( model, settings, dataNode);
      if( sql != null ) {
         return sql + semicolon;
      }
      return null;
    }
    
    /**
     * Builds a query over one column that lists each distinct value matching the search text, with
     * its row count and its support as a percentage of all rows. The rows come either from the
     * data node's own SQL or from the named preprocessed table.
     */
    public String getStackedSQL( WorkflowModel model,ModelARAddFilterSettingsBean settings, AbstractDataNode dataNode) {
      
      CharSequence cSeq; 
      StringBuilder stackedSQL = new StringBuilder(32000);
      // A null result means no SQL is produced: either no model was given, or the data node's
      // parentContainsIncompleteModel check is true.
      if( model == null ) {
        return null;
      }
      if( dataNode.parentContainsIncompleteModel( model )) {
          return null;
      }
      
      //Select column, count of column occurence, percentage support of that column
      //from pretransactional table that match the search string in selected column
        if (settings.getFetchSize()>0){
            // With a positive fetch size the whole query becomes a subquery, so rownum in the
            // outer query can cap the rows after ordering; the matching closing text is appended
            // near the end.
            stackedSQL.append("Select * from (");
        }
      StringBuilder actualStackedSQL = new StringBuilder();
        // When fetching from the actual data, the data node's SQL and its stacked predecessors
        // become the first WITH entries, and the trailing comma lets SampleTable follow as the
        // next entry; otherwise WITH is followed directly by SampleTable.
        if(settings.isFetchFromActual()){
            actualStackedSQL.append(dataNode.getSQLNodeComment(dataNode,true));
            actualStackedSQL.append(dataNode.getSQLExpression());
            actualStackedSQL.append(dataNode.getSQLNodeComment(dataNode,false));
            dataNode.getInternalStackedSQL(dataNode,actualStackedSQL);
            actualStackedSQL.append(",");
        }
      
      stackedSQL.append("WITH ");
      stackedSQL.append(actualStackedSQL);
      stackedSQL.append(" \"SampleTable\" as (");
        stackedSQL.append("select * from ");
        if(settings.isFetchFromActual()){
            stackedSQL.append(dataNode.getNodeNameForSQLExpression(true));
        }else{
            stackedSQL.append("\"");
            stackedSQL.append(settings.getPreprocessedTableName());
            stackedSQL.append("\"");
        }
        // SampleTable is cut to the sample size only when that size is positive and use-all-data
        // is off. CalcTable and TotalTable always count the full source, so the sample limits
        // which values are listed but not their counts.
        if (settings.getSampleSize()>0 && !settings.isUseAllData()){
            stackedSQL.append(" where rownum <=");
            stackedSQL.append(settings.getSampleSize());
        }
      stackedSQL.append(")");
        
      // CalcTable holds one row per distinct column value with its number of occurrences in the
      // full source, and it is what gives each listed value its count.
      stackedSQL.append(",\"CalcTable\" as ( ");
        stackedSQL.append("select ");
        stackedSQL.append(settings.getColumnToSearch());
        stackedSQL.append(", count(*) as colCount ");
        stackedSQL.append("from ");
        if(settings.isFetchFromActual()){
            stackedSQL.append(dataNode.getNodeNameForSQLExpression(true));
        }else{
            stackedSQL.append("\"");
            stackedSQL.append(settings.getPreprocessedTableName());
            stackedSQL.append("\"");
        }
        stackedSQL.append(" group by ");
        stackedSQL.append(settings.getColumnToSearch());
      stackedSQL.append("),");
        
      stackedSQL.append("\"TotalTable\" as (");
        stackedSQL.append("select count (*) as colTotal ");
        stackedSQL.append("from ");
        if(settings.isFetchFromActual()){
            stackedSQL.append(dataNode.getNodeNameForSQLExpression(true));
        }else{
            stackedSQL.append("\"");
            stackedSQL.append(settings.getPreprocessedTableName());
            stackedSQL.append("\"");
        }
      stackedSQL.append(") ");
        
      // distinct is needed because SampleTable holds one row per occurrence, so a value that
      // appears several times would otherwise be listed once per occurrence.
      stackedSQL.append("select distinct n1.");
      stackedSQL.append(settings.getColumnToSearch());
      stackedSQL.append(", n2.colCount,");
        // Support example: a value found on 25 rows of a 400-row source has colCount 25 and
        // support round(25/400*100, 3) = 6.25.
        stackedSQL.append("round( (n2.colCount/n3.colTotal) * 100, 3) as support");
      stackedSQL.append(" from \"SampleTable\"  n1,\"CalcTable\" n2, \"TotalTable\" n3 ");
     
      stackedSQL.append("where n1.");
      stackedSQL.append(settings.getColumnToSearch());
      stackedSQL.append(" = n2.");
      stackedSQL.append(settings.getColumnToSearch());
     
      // Matching is case-insensitive, because both the column and the search text are upper-cased,
      // and the text is wrapped in % so any value containing it matches.
      stackedSQL.append(" and UPPER(n1.");
      stackedSQL.append(settings.getColumnToSearch());
      stackedSQL.append(") like '%");
        // quotes in the search text must not end the SQL literal
        stackedSQL.append(StringUtils.escapeSingleQuotesForSQL(settings.getSearchText().toUpperCase()));
      stackedSQL.append("%'");
       
        stackedSQL.append(" order by ");
        // Sort column 0 orders by the value, 1 by the count and 2 by the support expression; any
        // other code fails the assertion when assertions are enabled.
        switch (settings.getSortByColumn()) {
          case 0:
            stackedSQL.append("n1.");
            stackedSQL.append(settings.getColumnToSearch());
            break;
          case 1:
            stackedSQL.append(" n2.colCount");
            break;
          case 2:
            stackedSQL.append(" (round( (n2.colCount/n3.colTotal) * 100, 3) )");
            break;
          default:
            assert false: "Invalid option";
        }
        stackedSQL.append(" ");
        // The direction keyword comes from the order object in the settings and applies to
        // whichever column was chosen above.
        stackedSQL.append(settings.getOrder().getSqlKeyword());

        if (settings.getFetchSize()>0){
            stackedSQL.append(") where rownum <= "+settings.getFetchSize());
        }
        
        cSeq = StringUtils.removeBlankLines(stackedSQL.toString());
        return cSeq.toString();
    } 
}
