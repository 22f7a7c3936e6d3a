/*
 * Profiles the columns of one upstream data source and describes the statistics table that
 * results. A connection from a data provider copies its columns into the node's input list.
 * validate then checks that list against the parent, corrects each column's status, and records
 * the corrected input through the undo filter. The node exposes a fixed set of statistic columns
 * as its output, and generateSQLExpression selects them from a statistics-table placeholder.
 * generateCode fills a code template with SQL snippets built by SQLHelper.buildStatsTableSQL2.
 * getProperty and setProperty map property keys onto fields of the DataProfileNodeType data
 * object, and the undo filter calls them to apply or revert a change.
 */
package oracle.dmt.dataminer.workflow.model;

import java.math.BigInteger;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;

import oracle.dmt.dataminer.controls.ControlsLrb;
import oracle.dmt.dataminer.controls.HistogramPreferences;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.OdmrSDMUndoFilter;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;
import oracle.dmt.dataminer.workflow.WorkflowUtils;
import oracle.dmt.dataminer.workflow.codegen.CodeTemplate;
import oracle.dmt.dataminer.workflow.codegen.DatabaseObjectType;
import oracle.dmt.dataminer.workflow.codegen.ParameterizedSourceDefinitions;
import oracle.dmt.dataminer.workflow.codegen.SourceDefinition;
import oracle.dmt.dataminer.workflow.dialog.data.StatisticsSelectionObject;
import oracle.dmt.dataminer.workflow.dialog.transformations.XformDialogsLrb;
import oracle.dmt.dataminer.workflow.inspect.Property;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.Attributes;
import oracle.dmt.dataminer.workflow.xmlschema.AutoSpecType;
import oracle.dmt.dataminer.workflow.xmlschema.DataProfileInputType;
import oracle.dmt.dataminer.workflow.xmlschema.DataProfileNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DataProfileOutputType;
import oracle.dmt.dataminer.workflow.xmlschema.DataProfileSettingsType;
import oracle.dmt.dataminer.workflow.xmlschema.MessageEnumType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ResultType;
import oracle.dmt.dataminer.workflow.xmlschema.SampleSettings;
import oracle.dmt.dataminer.workflow.xmlschema.StatsSelection;
import oracle.ide.Context;
import oracle.ide.config.Preferences;

/** This node represents a workflow action 'Data Profile'
 * Supported interfaces:
 * DataConsumer - consumes data
 */
 public final class DataProfileNode extends AbstractDataNode implements SampleSettingsProperties, DataConsumer
 {
     /**
      * Only initNewInstance uses this logger, when naming the output statistics table fails.
      */
     private static final Logger theLogger =
         Logger.getLogger(DataProfileNode.class.getName());
         /**
          * Length limit that validate applies to the statistics table name when expanded object
          * names are off.
          */
         private static final int MAXIMUM  = 30; //maximum identifier length
     /**
      * Length limit for the table name when expanded object names are on. validate also uses it as
      * the upper bound of every histogram bin count, so each bin count must lie between 1 and 128.
      */
     private static final int MAXIMUM_EX = 128;   //maximum identifier length with expanded object names
         /**
          * Property key used by refactorAttributes. getProperty and setProperty treat it exactly
          * like DATAPROFILE_INPUT, so both keys read and replace the same input object.
          */
         private static final String REFACTOR_INPUT_COLUMNS = "refactorInputProfileColumns";
         /**
          * Supplies the default categorical, numeric and date bin counts that initNewInstance
          * copies into a new node's settings.
          */
         private HistogramPreferences histogramPreferences = HistogramPreferences.getInstance(Preferences.getPreferences());
    
    /**
     * Property keys compared in getProperty and setProperty. Keys loaded through NodeMessagesLrb
     * are whatever that bundle returns, while AUTO_SPEC and TABLE_NAME are fixed literals.
     */
    public static final String DATAPROFILE_SETTINGS = NodeMessagesLrb.get("DATAPROFILE_SETTINGS");
    public static final String DATAPROFILE_NULL_LABEL = NodeMessagesLrb.get("DATAPROFILE_NULL_LABEL");
    public static final String DATAPROFILE_OTHER_LABEL = NodeMessagesLrb.get("DATAPROFILE_OTHER_LABEL");
    public static final String DATAPROFILE_INPUT = NodeMessagesLrb.get("DATAPROFILE_INPUT");
    public static final String DATAPROFILE_OUTPUT = NodeMessagesLrb.get("DATAPROFILE_OUTPUT");
    public static final String AUTO_SPEC = "autoSpec";
    public static final String TABLE_NAME = "tableName";
    public static final String STATS_SELECTION = NodeMessagesLrb.get("STATS_SELECTION");
  
    /**
     * Names of the statistic output columns. initNewInstance adds them in this order, and
     * generateSQLExpression selects them in list order, so this order becomes the column order of
     * the generated SELECT.
     */
    public static final String ATTR = "ATTR";
    public static final String DATA_TYPE = "DATA_TYPE";
    public static final String NULL_PERCENT = "NULL_PERCENT"; 
    public static final String DISTINCT_CNT = "DISTINCT_CNT"; 
    public static final String DISTINCT_PERCENT = "DISTINCT_PERCENT"; 
    public static final String MODE_VALUE = "MODE_VALUE";
    public static final String AVG = "AVG";
    public static final String AVG_DATE = "AVG_DATE";
    public static final String AVG_TS_TZ = "AVG_TS_TZ";
    public static final String MEDIAN_VAL = "MEDIAN_VAL";
    public static final String MEDIAN_DATE = "MEDIAN_DATE";
    public static final String MEDIAN_TS_TZ = "MEDIAN_TS_TZ";
    public static final String MIN = "MIN";
    public static final String MAX = "MAX";
    public static final String STD = "STD";
    public static final String VAR = "VAR"; 
    public static final String SKEWNESS = "SKEWNESS"; 
    public static final String KURTOSIS = "KURTOSIS"; 
    public static final String HISTOGRAMS = "HISTOGRAMS"; 


    public DataProfileNode(String s, NodeType nodeType, Context context)
     {
         super(s, nodeType, context);
     }
 
     /** Determine wether the node can be used for this class of connections */
     @Override
     public boolean isAllowedConnectionFrom(Node node)
     {
         // A connection is refused if the base class refuses it, if this node already has a
         // parent, or if the source is a BuildTextNodeRef. Otherwise it is allowed only when the
         // source is a DataProvider. For example, a second data source dropped onto a node that
         // already has one is refused.
         boolean bOut = super.isAllowedConnectionFrom(node);
         if(!bOut)
             return bOut;
         // bInEmpty is false at this point, so returning it refuses the connection. The node
         // therefore accepts at most one parent.
         boolean bInEmpty = this.findParentNodes().isEmpty();
         if(!bInEmpty)
             return bInEmpty;
         // A BuildTextNodeRef is refused even if it also implements DataProvider.
         if(!(node instanceof BuildTextNodeRef))
           bOut = node instanceof DataProvider;
         else
           bOut = false;
         return bOut;
     }

  /** Notifies the node when a new connection to this node has been established. */
     public void handleNewConnectionFrom(Node node)
     {
         // The base class handles the connection first. Then the input list is created if absent
         // and, when it is empty, filled from the new parent.
         super.handleNewConnectionFrom(node);
         DataProfileInputType dataProfileInput = 
           ((DataProfileNodeType)getData()).getDataProfileInput();

         Attributes attributes = dataProfileInput.getAttributes();
 
         // Nodes whose stored input has no Attributes element get an empty one here, so the list
         // calls below never see null.
         if(null == attributes)
         {
           attributes = new Attributes();

           dataProfileInput.setAttributes(attributes);
         }

         List<AttributeType> ats = attributes.getAttribute();
         final boolean bEmpty = ats.isEmpty();
         // Columns are seeded only when the list is empty. When a source is reconnected, the
         // columns chosen earlier are kept, and validate later marks any that no longer match.
         if(bEmpty && (node instanceof DataProvider))
         {
           List<AttributeType> at2s = ((DataProvider)node).getAttributes().getAttribute();
           copyAttributes(ats, at2s);
           List<Property> properties = new ArrayList<Property>();
           // Both changes are recorded through the undo filter. The "SQL_EXPRESSION_GENERATE"
           // value makes setProperty regenerate the SQL from the output columns instead of storing
           // the text itself.
           Property property =
              new Property(DATAPROFILE_INPUT, null, dataProfileInput, null, null);
           properties.add(property);
           // set the default SQL expression as "GENERATE"
           // (otherwise it will be null)
           properties.add( new Property("SQL_EXPRESSION",
                                        null,
                                        "SQL_EXPRESSION_GENERATE",
                                        null,
                                        null) );
           ((OdmrSDMUndoFilter)this.getUndoFilter()).prepareUndoPropertyList( this,
                                                                    getContext(),
                                                                  properties );
         }
         // Re-derives the node status after the input changes. It passes false, so children are
         // not validated.
         validate(false);
     }
     
     /**
      * Appends a field-by-field copy of each source attribute to the target list, so the node
      * never holds the source's AttributeType objects. The target is not cleared first, so callers
      * pass an empty list when they want an exact copy.
      */
     private void copyAttributes(List<AttributeType> areaTypes, List<AttributeType> phuTypes)
     {
         for (AttributeType phu : phuTypes)
         {
           AttributeType at = new AttributeType();  
           at.setName(phu.getName());
           at.setAlias(phu.getAlias());
           at.setDataType(phu.getDataType());
           at.setDataTypeQualifier(phu.getDataTypeQualifier());
           at.setStatus(phu.getStatus());
           at.setAnnotation(phu.getAnnotation());
           areaTypes.add(at);
         }         
     }     
 
     /** Notifies the node when a connection from this node has been removed. */
     public void handleRemoveConnectionFrom(Node node)
     {
         // With the parent gone, validate finds no source columns, and validateAttributes marks
         // every input column MISSING.
         super.handleRemoveConnectionFrom(node);
         validate(false);
     }
 
     /** Profile node exposes its statistics output columns */
     public Attributes getAttributes()
     {
         // Downstream nodes see the statistic columns built in initNewInstance, not the profiled
         // input columns.
         return ((DataProfileNodeType)getData()).getDataProfileOutput().getAttributes();
     }

     /** Profile node handles its own input list*/
     public Attributes getSourceAttributes()
     {
         // Builds a fresh list on each call from copies of the input columns. A copy takes the
         // alias as its name when the alias is not blank. For example, a column named SAL with
         // alias "Salary" is returned with the name "Salary". If the input or its Attributes
         // element is null, the list is empty.
         Attributes attributesObj = new Attributes();
      
         DataProfileNodeType dataProfileNodeType = ((DataProfileNodeType)getData());
         if (null == dataProfileNodeType.getDataProfileInput()
            || null == dataProfileNodeType.getDataProfileInput().getAttributes())
            return attributesObj;
         
         List<AttributeType> attributes = dataProfileNodeType.getDataProfileInput().getAttributes().getAttribute();
         if (attributes != null && attributes.size() > 0)
         {
             for(AttributeType attribute : attributes)
             {
                AttributeType attributeObj = new AttributeType();
                attributeObj.setName((attribute.getAlias() != null && !attribute.getAlias().trim().isEmpty()) ? attribute.getAlias(): attribute.getName());
                attributeObj.setAlias(attribute.getAlias());
                attributeObj.setDataType(attribute.getDataType());
                attributeObj.setDataTypeQualifier(attribute.getDataTypeQualifier());
                attributeObj.setStatus(attribute.getStatus());
                attributeObj.setAnnotation(attribute.getAnnotation());
       
                attributesObj.getAttribute().add(attributeObj);
             }
         }
         return attributesObj;
     }


    /** Default name */
    public String getDefaultName()
    {
        // The localized label used as the node's default name.
        return WorkflowEditorLrb.get("DEFAULT_DATAPROFILE_NODE_NAME");
    }
   
     /**
      *  Populate the datatype specific settings initially from preferences
      */
     @Override
     public void initNewInstance(Context context )
     {
         // The base initialization must run first, because getData() must already return the
         // DataProfileNodeType that the following lines fill in.
         super.initNewInstance(context);  //Initialize basic type

         DataProfileNodeType data = (DataProfileNodeType)getData();
 
         // These are the defaults for the Node specific settings
         SampleSettings sampleData = new SampleSettings();
         // Default sample: 2000 rows by random sampling with seed 12345, no full-data scan, and a
         // cache generated. These are the values generateCode passes on to buildStatsTableSQL2.
         sampleData.setNumberOfRows( 2000L );
         SampleSettings.Method method = new SampleSettings.Method();
         SampleSettings.Method.Random random = new SampleSettings.Method.Random();
         random.setSeed( BigInteger.valueOf( 12345L ) );
         method.setRandom( random );
         sampleData.setMethod( method );
         sampleData.setUseFullData(false);
         sampleData.setGenerateCache( true );
         data.setSampleSettings( sampleData );

         DataProfileInputType dataProfileInput = new DataProfileInputType();
         Attributes inputAttributes = new Attributes();
         inputAttributes.getAttribute();
         dataProfileInput.setAttributes(inputAttributes);
         data.setDataProfileInput(dataProfileInput);

         DataProfileSettingsType dataProfileSettings = new DataProfileSettingsType();
         // Defaults come from histogram preferences. validate flags the node if any of these
         // counts is 0 or less, or above 128.
         dataProfileSettings.setCategoricalBins(histogramPreferences.getNumberOfCategoricBins());
         dataProfileSettings.setNumericalBins(histogramPreferences.getNumberOfNumericBins());
         dataProfileSettings.setDateBins(histogramPreferences.getNumberOfDateBins());
         data.setDataProfileSettings(dataProfileSettings);
         
         DataProfileOutputType dataProfileOutput = new DataProfileOutputType();
         Attributes outputAttributes = new Attributes();
         // One AttributeType per statistic column, all marked VALID. The list built here is what
         // getAttributes and generateSQLExpression read.
         AttributeType meta;
         meta = new AttributeType();
         meta.setName( ATTR );
         meta.setDataType( "VARCHAR2" );
         meta.setStatus( AttributeStatus.VALID );
         outputAttributes.getAttribute().add( meta );
         
         meta = new AttributeType();
         meta.setName( DATA_TYPE );
         meta.setDataType( "VARCHAR2" );
         meta.setStatus( AttributeStatus.VALID );
         outputAttributes.getAttribute().add( meta );
         
         meta = new AttributeType();
         meta.setName( NULL_PERCENT );
         meta.setDataType( "NUMBER" );
         meta.setStatus( AttributeStatus.VALID );
         outputAttributes.getAttribute().add( meta );
         
         meta = new AttributeType();
         meta.setName( DISTINCT_CNT );
         meta.setDataType( "NUMBER" );
         meta.setStatus( AttributeStatus.VALID );
         outputAttributes.getAttribute().add( meta );
         
         meta = new AttributeType();
         meta.setName( DISTINCT_PERCENT );
         meta.setDataType( "NUMBER" );
         meta.setStatus( AttributeStatus.VALID );
         outputAttributes.getAttribute().add( meta );
         
         meta = new AttributeType();
         meta.setName( MODE_VALUE );
         // MODE_VALUE, MIN and MAX are typed NVARCHAR2, while the averages and medians have
         // separate DATE and TIMESTAMP WITH TIME ZONE columns.
         meta.setDataType( "NVARCHAR2" );
         meta.setStatus( AttributeStatus.VALID );
         outputAttributes.getAttribute().add( meta );
         
         meta = new AttributeType();
         meta.setName( AVG );
         meta.setDataType( "NUMBER" );
         meta.setStatus( AttributeStatus.VALID );
         outputAttributes.getAttribute().add( meta );
         
         meta = new AttributeType();
         meta.setName( AVG_DATE );
         meta.setDataType( "DATE" );
         meta.setStatus( AttributeStatus.VALID );
         outputAttributes.getAttribute().add( meta );
         
         meta = new AttributeType();
         meta.setName( AVG_TS_TZ );
         meta.setDataType( "TIMESTAMP WITH TIME ZONE" );
         meta.setStatus( AttributeStatus.VALID );
         outputAttributes.getAttribute().add( meta );
         
         meta = new AttributeType();
         meta.setName( MEDIAN_VAL );
         meta.setDataType( "NUMBER" );
         meta.setStatus( AttributeStatus.VALID );
         outputAttributes.getAttribute().add( meta );
         
         meta = new AttributeType();
         meta.setName( MEDIAN_DATE );
         meta.setDataType( "DATE" );
         meta.setStatus( AttributeStatus.VALID );
         outputAttributes.getAttribute().add( meta );        
         
         meta = new AttributeType();
         meta.setName( MEDIAN_TS_TZ );
         meta.setDataType( "TIMESTAMP WITH TIME ZONE" );
         meta.setStatus( AttributeStatus.VALID );
         outputAttributes.getAttribute().add( meta );
         
         meta = new AttributeType();
         meta.setName( MIN );
         meta.setDataType( "NVARCHAR2" );
         meta.setStatus( AttributeStatus.VALID );
         outputAttributes.getAttribute().add( meta );        
         
         meta = new AttributeType();
         meta.setName( MAX );
         meta.setDataType( "NVARCHAR2" );
         meta.setStatus( AttributeStatus.VALID );
         outputAttributes.getAttribute().add( meta );
         
         meta = new AttributeType();
         meta.setName( STD );
         meta.setDataType( "NUMBER" );
         meta.setStatus( AttributeStatus.VALID );
         outputAttributes.getAttribute().add( meta );
         
         meta = new AttributeType();
         meta.setName( VAR );
         meta.setDataType( "NUMBER" );
         meta.setStatus( AttributeStatus.VALID );
         outputAttributes.getAttribute().add( meta );
                 
         meta = new AttributeType();
         meta.setName( SKEWNESS );
         meta.setDataType( "NUMBER" );
         meta.setStatus( AttributeStatus.VALID );
         outputAttributes.getAttribute().add( meta );
                 
         meta = new AttributeType();
         meta.setName( KURTOSIS );
         meta.setDataType( "NUMBER" );
         meta.setStatus( AttributeStatus.VALID );
         outputAttributes.getAttribute().add( meta );
         
         meta = new AttributeType();
         meta.setName( HISTOGRAMS );
         // The histogram column's type depends on whether extended types are enabled for this
         // connection.
         meta.setDataType( SQLHelper.isExtendedTypeEnabled(context) ? "ODMR_HISTOGRAMS_EX": "ODMR_HISTOGRAMS" );
         meta.setStatus( AttributeStatus.VALID );
         outputAttributes.getAttribute().add( meta );
         
         dataProfileOutput.setAttributes(outputAttributes);
         data.setDataProfileOutput(dataProfileOutput);
         // A new node starts with the default statistics selection that generateCode also falls
         // back on when the selection is null.
         data.setStatsSelection( StatisticsSelectionObject.createDefaultStatsSelection() );

         // The node starts INVALID because it has no inputs yet. validate sets the real state once
         // a source is connected.
         data.setStatus(NodeStatusType.INVALID);
         // Initialized before the try block so the catch block always has a name to store.
         String outputTableName = "";
         /*
          * Name the output statistics table
          */
         try 
         {
             // The statistics table name is generated per workflow.
             outputTableName = WorkflowUtils.getNewOutputTableNameWfid(context);
             ResultType resultType = new ResultType();
             resultType.setName(outputTableName);
             resultType.setCreationDate(null);          
             data.setStatisticTable(resultType); 
         } catch (Exception e) 
             {  
              // A failure is logged, and a ResultType is stored anyway, so getStatisticTable() is
              // not null when validate, generateCode and refactor call getName() on it. The stored
              // name is whatever was assigned before the failure.
              theLogger.log(Level.SEVERE, e.getMessage() ,e);
              ResultType resultType = new ResultType();
              resultType.setName(outputTableName);
              data.setStatisticTable(resultType);
             }  
    }
     
  /*
   * See what is missing from the definition and notify
   */

  @Override
  /** Check for incomplete definitions */
  public boolean validate(boolean bDeep)
  {
      // Each check that fails sets isComplete to false and adds its own message. Later checks
      // still run, so several messages can be reported together.
      boolean isComplete = super.validate(bDeep);
      DataProfileNodeType data = (DataProfileNodeType)getData();
      DataProfileSettingsType dataSettings = data.getDataProfileSettings();
      // Each of the three bin counts must lie in 1..128. For example, numeric bins set to 0 or to
      // 200 produces DATAPROFILE_SETTINGS_INVALID.
      if(dataSettings.getCategoricalBins()<=0 
          || dataSettings.getNumericalBins()<=0 
          || dataSettings.getDateBins() <=0
          || dataSettings.getCategoricalBins() > MAXIMUM_EX
          || dataSettings.getNumericalBins() > MAXIMUM_EX
          || dataSettings.getDateBins()>MAXIMUM_EX )
        {
          isComplete = false;
          addMessage("DATAPROFILE_SETTINGS_INVALID", MessageEnumType.ERROR);
        }
              
      // Takes a detached snapshot of the input list and group-by column before validateAttributes
      // changes their statuses. The snapshot becomes the undo "old data" below.
      DataProfileInputType inputBack = new DataProfileInputType();
      Attributes attributes = new Attributes();
      inputBack.setAttributes(attributes);
      List<AttributeType> ats = attributes.getAttribute();
        if( null != data.getDataProfileInput()
          &&  null != data.getDataProfileInput().getAttributes())
        {
          copyAttributes(ats, data.getDataProfileInput().getAttributes().getAttribute());
        }
        // The group-by column is copied through MetaDataHelper, so the snapshot does not share it
        // with the live input.
        if( null != data.getDataProfileInput()
          && null != data.getDataProfileInput().getGroupByAttribute())
          inputBack.setGroupByAttribute((AttributeType)MetaDataHelper.copyMetadataObject(data.getDataProfileInput().getGroupByAttribute()));
        
       //Valid the incoming attributes against the parent
       validateAttributes();
       // Must follow validateAttributes. The live input then holds the corrected statuses as the
       // new value, and inputBack holds the statuses from before validation as the old value.
       excecuteInputColumnsTxn(data.getDataProfileInput(), inputBack);
       // With no input columns at all, the node is reported incomplete rather than invalid.
       if( null != data.getDataProfileInput()
          && null != data.getDataProfileInput().getAttributes() 
          && null != data.getDataProfileInput().getAttributes().getAttribute()
          && !data.getDataProfileInput().getAttributes().getAttribute().isEmpty()){
            AttributeType attributeType = data.getDataProfileInput().getGroupByAttribute();
            // A group-by column that is MISSING or INVALID makes the node incomplete.
            if(attributeType != null)
                if(!attributeType.getStatus().equals(AttributeStatus.VALID)){      
              isComplete = false;
              addMessage("DATAPROFILE_GROUP_BY_INVALID", MessageEnumType.INCOMPLETE);
            }
            
            // Checked only when nothing else has failed. At most one DATASRC_INVALID_ATTR warning
            // is added, however many columns are not VALID.
            if(isComplete)
            {
              //Warn once on the first input attribute that is not valid
                for ( AttributeType iAttribute : data.getDataProfileInput().getAttributes().getAttribute())
                    if(!iAttribute.getStatus().equals(AttributeStatus.VALID))
                    {
                      isComplete = false;
                      addMessage("DATASRC_INVALID_ATTR", MessageEnumType.WARNING);
                      break;
                    }
            }
        }
        else
        {
          isComplete = false;
          addMessage("DATAPROFILE_SETTINGS_INCOMPLETE", MessageEnumType.INCOMPLETE);  
        }
        
      // An unquoted name containing a dot is rejected, and a double-quoted name may contain dots.
      // The length is checked in both cases.
      String validatedTableName = data.getStatisticTable().getName();
      boolean isDoubleQuotedString = StringUtils.isDoubleQuotedString(validatedTableName);
      if (!isDoubleQuotedString && !StringUtils.containsNoDot(validatedTableName)) 
      {
        isComplete = false;
        addMessage("CREATE_TABLE_INVALID_OUPUT_TABLE_NAME", MessageEnumType.INCOMPLETE);
      }
      // For example, a 31-character name fails here when expanded names are off (limit 30) and
      // passes when they are on (limit 128).
      if (SQLHelper.isExpandedObjNameEnabled(this.getContext()))
      {       
        if(validatedTableName.length() > MAXIMUM_EX) 
        {
          isComplete = false;
          addMessage("CREATE_TABLE_NAME_TOO_LONG_EX", MessageEnumType.INCOMPLETE);            
        }
      } 
      else 
      {
        if( validatedTableName.length() > MAXIMUM) 
        {
          isComplete = false;
          addMessage("CREATE_TABLE_NAME_TOO_LONG", MessageEnumType.INCOMPLETE);            
        }  
      }
      // Stores the result as the node's state before the optional recursion into children.
      setState( isComplete );
      
      // Children are validated only on a deep pass.
      if(bDeep)
          validateChildren();
      
      return isComplete;
  }

    /**
     * Updates the status of the input and group-by columns against the parent's current columns. A
     * column missing from the parent becomes MISSING. One whose type differs becomes INVALID.
     * Otherwise it takes the parent's status. Both INVALID and matched columns take the parent's
     * type qualifier. When autoSpec is YES, the list is also rebuilt from the parent.
     */
    private void validateAttributes() {
        // findParentNode may return no parent after a disconnect. In that case the map stays empty
        // and every column is marked MISSING.
        DataProvider nodeDataProvider = (DataProvider)findParentNode();
        Attributes sAttribs = null == nodeDataProvider? null : nodeDataProvider.getAttributes();
        List<AttributeType> sColumns = null == sAttribs? null : sAttribs.getAttribute();
        // Source columns are keyed by name. If two source columns share a name, the later one
        // wins.
        Map<String, AttributeType> sColumnMap = new HashMap<String, AttributeType>();
        if(null != sColumns)
        {
          for(AttributeType phuType : sColumns)
            sColumnMap.put(phuType.getName(), phuType);
        }
      
      //Collect the incoming column in a Map with their names
      //Find a matching attribute from the source
      //source type is AttributeType
      //list of attributeType in source is sColumns
      //source collection is sColumnMap

        DataProfileNodeType profile = (DataProfileNodeType)getData();
        AttributeType gbColumn = profile.getDataProfileInput().getGroupByAttribute(); 
        boolean isExtendedTypeEnabled = SQLHelper.isExtendedTypeEnabled( this.getContext() );
        if(null != gbColumn)
        {
          // The group-by column is passed through convertExtendedTypes, with the extended-type
          // setting, before its type is compared with the source.
          DatabaseMetadataUtils.convertExtendedTypes(gbColumn, isExtendedTypeEnabled);
          AttributeType gAttrib = sColumnMap != null ? sColumnMap.get(gbColumn.getName()): null;
          if(null == gAttrib)
            gbColumn.setStatus(AttributeStatus.MISSING);
          else if (!gAttrib.getDataType().equals(gbColumn.getDataType()))
          {
            gbColumn.setStatus(AttributeStatus.INVALID);
              gbColumn.setDataTypeQualifier(gAttrib.getDataTypeQualifier());
          }
          else
          {
            gbColumn.setStatus(gAttrib.getStatus());
            gbColumn.setDataTypeQualifier(gAttrib.getDataTypeQualifier());
          }
        }
        
        Attributes attributes  = profile.getDataProfileInput().getAttributes();
        List<AttributeType> columns = attributes.getAttribute();
        // Input types are converted before the loop, so each type comparison sees converted types.
        DatabaseMetadataUtils.convertExtendedTypes(columns, 
                                                       isExtendedTypeEnabled);
   
      //set (change) the attributes status in the data object alone  
        for(AttributeType value : columns)
        {
          AttributeType aAttrib = sColumnMap != null ? sColumnMap.get(value.getName()): null;
          if(null == aAttrib)
            value.setStatus(AttributeStatus.MISSING);
          else if (!aAttrib.getDataType().equals(value.getDataType()))
          {
            value.setStatus(AttributeStatus.INVALID);
              value.setDataTypeQualifier(aAttrib.getDataTypeQualifier());
          }
          else
          {
            value.setStatus(aAttrib.getStatus());
            value.setDataTypeQualifier(aAttrib.getDataTypeQualifier());
          }
          // Matched source columns are removed from the map. Afterwards the map holds only source
          // columns that are not yet in the input list.
          if(null != aAttrib)
            sColumnMap.remove(value.getName());
        } 
        
        // With autoSpec YES, new source columns are appended in HashMap order, not source order,
        // and every column that is not VALID is then dropped. For example, input A,B against
        // source A,C: B becomes MISSING, C is appended, and the list ends as A,C if both are
        // VALID.
        if (profile.getAutoSpec().equals( AutoSpecType.YES ))
        {
            if (!sColumnMap.isEmpty())
            {
                
                for ( Object v : sColumnMap.keySet() )
                    columns.add( sColumnMap.get( v ) );
            }
    
            List<AttributeType> temp = new ArrayList<AttributeType>();
            for ( AttributeType v : columns )
                if (v.getStatus().equals( AttributeStatus.VALID ))
                    temp.add( v );
    
            attributes.getAttribute().clear();
            attributes.getAttribute().addAll( temp );
        }
    }

   /*
    * Build SQL for the Data Profile Node 
    */
    
    @Override
    public String generateSQLExpression()  
    {
        // Builds "SELECT <cols> FROM {STATS_TABLE}" from the output columns, one per line,
        // separated by commas, and passes it through wrapExpressionInWithClause.
        Attributes attributes = ((DataProfileNodeType)getData()).getDataProfileOutput().getAttributes();
        StringBuilder cascadingSelectStmt = new StringBuilder();
        
        // The inline optimizer hint is added only when SQLHelper reports it should be generated
        // for this connection.
        cascadingSelectStmt.append("SELECT \n"+ ( SQLHelper.generateSQLInlineHint(getContext()) ? "/*+ inline */ " : "" ) );
        List<AttributeType> aTypes;
        String outName;
        String columnName;
        
        if(null != attributes)
        {
            aTypes = attributes.getAttribute();
            if(null != aTypes && aTypes.size()>0)
            {
                for(int i = 0; i<aTypes.size(); i++)
                {
                    columnName = null;
                    // Names are double-quoted unless they already are. For example, ATTR becomes
                    // "ATTR", and "Mixed Case" stays as it is.
                    outName = (StringUtils.isDoubleQuotedString(aTypes.get(i).getName()) ? aTypes.get(i).getName() : "\"" + aTypes.get(i).getName() + "\"");
                    cascadingSelectStmt.append(outName);
                    
                    if (i < aTypes.size() - 1)
                        cascadingSelectStmt.append(",\n");
                    else
                        cascadingSelectStmt.append("\n");
                }                
            }
        }
        // {STATS_TABLE} is a literal token in the returned text, not a resolved table name.
        cascadingSelectStmt.append(" FROM {STATS_TABLE}");
        return wrapExpressionInWithClause(cascadingSelectStmt.toString());
    }
    
    /** 
     * Generate the Code-A-Node Methods 
     */
      @Override
      public String generateCode(Context context, ParameterizedSourceDefinitions sourceDefinitions, String prototype)
      {
        // Fills each placeholder in the prototype with a snippet from buildStatsTableSQL2, plus
        // statistics flags, bin counts and parallel hints, and returns the filled text.
        DataProfileNodeType data = (DataProfileNodeType)getData();
        
        // Three parallel hints, for the table, the query and the insert, are passed to the SQL
        // builder and also substituted into the server call and histogram snippets.
        final String table_hint =  getParallelHint(context, AbstractNode.HintType.HINT_TYPE_TABLE, true);
        final String query_hint = getParallelHint(context, AbstractNode.HintType.HINT_TYPE_QUERY, true);
        final String insert_hint =  getParallelHint(context, AbstractNode.HintType.HINT_TYPE_INSERT, true);
        
        //In-memory settings passed on to the statistics table SQL
        Map<String, String> inMemorySettings = getInMemorySettings(context);        
   
        String sInMemoryOn = inMemorySettings.get("IN_MEMORY_ON");
        // A missing or empty IN_MEMORY_ON value means false. Any other value goes through
        // Boolean.parseBoolean, so only "true", in any case, turns in-memory on.
        boolean inMemoryOn = null != sInMemoryOn ? (sInMemoryOn.isEmpty() ? false : Boolean.parseBoolean( sInMemoryOn )) : false;
        String sqlExpr = inMemorySettings.get("COMPRESSION_METHOD");
        String priority_level = inMemorySettings.get("PRIORITY_LEVEL");        
        
        String statsTable = data.getStatisticTable().getName();
        String user = ConnectionFolder.getUserAccountName(context);

        // The table is registered as a parameterized definition before getParmNameWithAmpersand
        // below asks for its parameter name.
        sourceDefinitions.addParameterizedSourceDefinition(this, user, statsTable, DatabaseObjectType.CREATE_TABLE);

        Attributes originalAttribs = data.getDataProfileInput().getAttributes();
        
        // A fragment meant to sit inside a quoted SQL string. It closes the literal, concatenates
        // getInputSource for the parent's metadata id, and reopens the literal. For id 42 it reads
        // " (SELECT * FROM ' ||getInputSource('42')||') ".
        String inputSql = " (SELECT * FROM ' ||"+ 
                            "getInputSource('" +
                            findParentNode().getMetadataId() + 
                            "')||') ";
                            
        // The temporary input view snippet gets this "INPUT_DATA_VIEW AS" form, while the
        // histogram API snippet gets the bare inputSql.
        String input = " INPUT_DATA_VIEW AS \n    "+inputSql;        
                            

        String statsTableName = sourceDefinitions.getParmNameWithAmpersand( this, user, statsTable, DatabaseObjectType.CREATE_TABLE);
        AttributeType groupeByAttribute = data.getDataProfileInput().getGroupByAttribute();
        StatsSelection statsSelection = data.getStatsSelection();
        // Nodes saved without a selection fall back to the default one.
        if (statsSelection == null)
          statsSelection = StatisticsSelectionObject.createDefaultStatsSelection();
        // A null label falls back to a localized default. A label that is already single-quoted
        // loses those quotes, so the quoting below is not doubled.
        String nullLabel = data.getNullsLabel();
        if (nullLabel == null) 
        {
          nullLabel = ControlsLrb.get("DEFAULT_NULL_BIN_LABEL");
        } 
        if (StringUtils.isSingleQuotedString(nullLabel)) 
        {
            nullLabel = StringUtils.trimSingleQuotes(nullLabel);
        } 
        // The label is escaped for SQL quotes and then wrapped in single quotes three times, once
        // for each level of string nesting in the generated code.
        String nullLabel2 = StringUtils.addSingleQuotes( StringUtils.addSingleQuotes( StringUtils.addSingleQuotes( StringUtils.escapeSingleQuotesForSQL(nullLabel))));

        String otherLabel = data.getOtherLabel();
        if (otherLabel == null) 
        {
          otherLabel = XformDialogsLrb.get("CUSTOM_BINNING_PANEL_OTHER_DEFAULT");
        } 
        if (StringUtils.isSingleQuotedString(otherLabel)) 
        {
            otherLabel = StringUtils.trimSingleQuotes(otherLabel);
        } 
        // The other-values label goes through the same default, unquoting and triple quoting as
        // the null label.
        String otherLabel2 = StringUtils.addSingleQuotes( StringUtils.addSingleQuotes( StringUtils.addSingleQuotes(StringUtils.escapeSingleQuotesForSQL( otherLabel))));
 
         // Returns snippets keyed by name. Every key read below must be present, or toString() on
         // a null entry throws NullPointerException.
         Map<String, StringBuilder> sqlCodeSnipets = 
                SQLHelper.buildStatsTableSQL2(originalAttribs.getAttribute(), statsTableName,
                groupeByAttribute != null ? groupeByAttribute.getName() : null,
                groupeByAttribute != null ? groupeByAttribute.getDataType() : null,
                data.getSampleSettings(),nullLabel2,otherLabel2,
                statsSelection.isModesampled(),
                 table_hint, query_hint, insert_hint, inMemoryOn,sqlExpr,priority_level);
         
         

         // The template placeholder <INPUT_SQL> inside the view snippet is replaced by the
         // INPUT_DATA_VIEW clause.
         prototype = CodeTemplate.updateBodyTemplate(prototype, "<CREATE_TEMP_INPUT_VIEW_SQL_EXPRESSION>", StringUtils.getReplacedString(sqlCodeSnipets.get("CREATE_TEMP_INPUT_VIEW").toString(), "<INPUT_SQL>", input ));
                
         prototype = CodeTemplate.updateBodyTemplate(prototype, "<PURGE_SQL_EXPRESSION>", sqlCodeSnipets.get("PURGE_TABLE").toString());

         prototype = CodeTemplate.updateBodyTemplate(prototype,"<SAMPLE_ALL_DATA_EXPRESSION>",sqlCodeSnipets.get("CREATE_SAMPLE_DATA").toString());  

         prototype = CodeTemplate.updateBodyTemplate(prototype,"<DROP_SAMPLE_SQL_EXPRESSION>",sqlCodeSnipets.get("TEMP_SAMPLED_TABLE_NAME").toString());
        
        // After this step, the server call snippet gets 13 statistic flags from statsSelection,
        // written as "true" or "false", and the three hints wrapped in single quotes.
        prototype = CodeTemplate.updateBodyTemplate(prototype,"<TAG_DROP_EXPLORE_DATA_TABLE>",sqlCodeSnipets.get("DROP_EXPLORE_NODE_TABLE_NAME").toString());

        //Fill the statistics flags ("true"/"false") and parallel hints into the server call
         prototype = CodeTemplate.updateBodyTemplate(prototype,"<SERVER_CALL_SQL_EXPRESSION>", StringUtils.getReplacedString(StringUtils.getReplacedString(StringUtils.getReplacedString(StringUtils.getReplacedString(
                StringUtils.getReplacedString(StringUtils.getReplacedString(StringUtils.getReplacedString(StringUtils.getReplacedString(
                StringUtils.getReplacedString(StringUtils.getReplacedString(StringUtils.getReplacedString(StringUtils.getReplacedString(
                StringUtils.getReplacedString(StringUtils.getReplacedString(StringUtils.getReplacedString(StringUtils.getReplacedString( 
                sqlCodeSnipets.get("CREATE_SERVER_CALL").toString(), "<PERCENT_DISTINCT>",String.valueOf(statsSelection.isPercentdistinct()) ), "<PERCENT_NULL>",String.valueOf(statsSelection.isPercentnull())), 
                "<MAX_VALUE>",String.valueOf(statsSelection.isMax())), "<MIN_VALUE>", 
                String.valueOf(statsSelection.isMin())), "<AVG_VALUE>",String.valueOf(statsSelection.isAvg())), "<STDDEV_VALUE>",String.valueOf(statsSelection.isStd())), "<VAR_VALUE>",
                String.valueOf(statsSelection.isVar())), "<KURT_VALUE>",String.valueOf(statsSelection.isKurtosis())), "<MEDIAN_VALUE>",String.valueOf(statsSelection.isMedian())), "<SKEW_VALUE>",
                String.valueOf(statsSelection.isSkewness())), "<MODE_VALUE>",String.valueOf(statsSelection.isMode())),"<MODE_SAMPLED>",String.valueOf(statsSelection.isModesampled())),
                "<MODE_ALL>",String.valueOf(statsSelection.isModeall())) ,"<p_parallel_table_hint>", StringUtils.addSingleQuotes(table_hint)), "<p_parallel_query_hint>", StringUtils.addSingleQuotes(query_hint)), "<p_parallel_insert_hint>", StringUtils.addSingleQuotes(insert_hint)));
         
         prototype = CodeTemplate.updateBodyTemplate(prototype,"<HISTOGRAM_SAMPLE_SQL_EXPRESSION>", sqlCodeSnipets.get("HISTOGRAM_SAMPLE").toString());

         // The bin counts are substituted as plain integers from the node settings that validate
         // checked.
         DataProfileSettingsType profileSettingsType = data.getDataProfileSettings();

         // The histogram API snippet gets the inline input query, the three bin counts and the
         // quoted parallel hints.
         prototype = CodeTemplate.updateBodyTemplate(prototype,"<HISTOGRAM_API_SQL_EXPRESSION>", StringUtils.getReplacedString(StringUtils.getReplacedString(StringUtils.getReplacedString(StringUtils.getReplacedString(StringUtils.getReplacedString(StringUtils.getReplacedString(StringUtils.getReplacedString(sqlCodeSnipets.get("HISTOGRAM_API").toString(), "<INPUT_SQL>",inputSql ),
                "<p_num_bins>", Integer.toString(profileSettingsType.getNumericalBins())), "<p_cat_bins>",Integer.toString(profileSettingsType.getCategoricalBins())), "<p_date_bins>",Integer.toString(profileSettingsType.getDateBins())), "<p_parallel_table_hint>", StringUtils.addSingleQuotes(table_hint)), "<p_parallel_query_hint>", StringUtils.addSingleQuotes(query_hint)), "<p_parallel_insert_hint>", StringUtils.addSingleQuotes(insert_hint)));
              
         // The drop steps for the temporary histogram sample and the temporary input view are
         // filled last.
         prototype = CodeTemplate.updateBodyTemplate(prototype,"<DROP_HISTOGRAM_SAMPLE_SQL_EXPRESSION>",sqlCodeSnipets.get("TEMP_SAMPLED_HISTOGRAM_TABLE_NAME").toString());
         prototype = CodeTemplate.updateBodyTemplate(prototype,"<DROP_TEMP_INPUT_VIEW_SQL_EXPRESSION>",sqlCodeSnipets.get("TEMP_INPUT_VIEW_NAME").toString());
         

        return prototype; 
    }

    @Override
    public Object getProperty(String propertyName)
    {
        // Every sample-setting key returns the whole SampleSettings object. DATAPROFILE_INPUT and
        // REFACTOR_INPUT_COLUMNS both return the live input object. TABLE_NAME is not handled here
        // and goes to the base class.
        DataProfileNodeType data = ((DataProfileNodeType)getData());
        Object value = null;
        
        if ( propertyName.equals( SAMPLE_SETTINGS_PERCENT )
            || propertyName.equals( SAMPLE_SETTINGS_NUMBER_OF_ROWS )
            || propertyName.equals( SAMPLE_SETTINGS_SEED )
            || propertyName.equals( SAMPLE_SETTINGS_TARGET )
            || propertyName.equals( SAMPLE_SETTINGS_RANDOM )
            || propertyName.equals( SAMPLE_SETTINGS_STRATIFIED )
            || propertyName.equals( SAMPLE_SETTINGS_TOPN ) )
        {
            value = data.getSampleSettings();
        }
        else if (propertyName.equals(DATAPROFILE_SETTINGS))
        {  
            value = data.getDataProfileSettings();
        }
        else if(propertyName.equals(DATAPROFILE_NULL_LABEL))  
        {
            value = data.getNullsLabel();
        }
        else if(propertyName.equals(DATAPROFILE_OTHER_LABEL))  
        {
            value = data.getOtherLabel();
        }
        else if (propertyName.equals( AUTO_SPEC ))
        {
            value = data.getAutoSpec();
        }
        else if(propertyName.equals(DATAPROFILE_INPUT))
        {
            value = data.getDataProfileInput();
        } 
        else if (propertyName.equals(REFACTOR_INPUT_COLUMNS))
        {
            value = data.getDataProfileInput();
        }
        else if (propertyName.equals( "SQL_EXPRESSION" ))
        {
          value = getSQLExpression();
        }
        else if(propertyName.equals(STATS_SELECTION))  
        {
            value = data.getStatsSelection();
        }
        
        else
        {
            value =  super.getProperty(propertyName);
        }
        
        return value;
    }     
         
    @Override
    public Object getProperty(ComplexProperty property)
    {
       // For the listed keys, the value returned is the old data carried by the ComplexProperty,
       // such as the snapshot recorded by excecuteInputColumnsTxn. TABLE_NAME returns the current
       // table name instead.
       String propertyName = property.getPropertyName();
       Object value = null;
    
       if ( propertyName.equals( SAMPLE_SETTINGS_PERCENT )
            || propertyName.equals( SAMPLE_SETTINGS_NUMBER_OF_ROWS )
            || propertyName.equals( SAMPLE_SETTINGS_SEED )
            || propertyName.equals( SAMPLE_SETTINGS_TARGET )
            || propertyName.equals( SAMPLE_SETTINGS_RANDOM )
            || propertyName.equals( SAMPLE_SETTINGS_STRATIFIED )
            || propertyName.equals( SAMPLE_SETTINGS_TOPN )
            || propertyName.equals(DATAPROFILE_SETTINGS) 
            || propertyName.equals(DATAPROFILE_NULL_LABEL)
            || propertyName.equals(DATAPROFILE_OTHER_LABEL) 
            || propertyName.equals(DATAPROFILE_INPUT) 
            || propertyName.equals(STATS_SELECTION)
            || propertyName.equals( REFACTOR_INPUT_COLUMNS )
            || propertyName.equals( AUTO_SPEC )
            || propertyName.equals( "SQL_EXPRESSION" ) )
       {
         value = property.getOldData();
       }
       else if (propertyName.equals( TABLE_NAME ))
       {
         value = ((DataProfileNodeType)getData()).getStatisticTable().getName();
       }
       else
       {
            value =  super.getProperty(property);
       }
       
       return value;                 
    }           
    @Override
    public void setProperty(String propertyName, Object propertyValue)
    {
        // Values are cast without checks, so a wrong type throws ClassCastException. Sample
        // settings are an exception: a value of another type is ignored.
        DataProfileNodeType data = ((DataProfileNodeType)getData()); 
     
        if ( propertyName.equals( SAMPLE_SETTINGS_PERCENT )
            || propertyName.equals( SAMPLE_SETTINGS_NUMBER_OF_ROWS )
            || propertyName.equals( SAMPLE_SETTINGS_SEED )
            || propertyName.equals( SAMPLE_SETTINGS_TARGET )
            || propertyName.equals( SAMPLE_SETTINGS_RANDOM )
            || propertyName.equals( SAMPLE_SETTINGS_STRATIFIED )
            || propertyName.equals( SAMPLE_SETTINGS_TOPN ) )
        {
          // Any sample-setting key replaces the whole SampleSettings object.
          if (propertyValue instanceof SampleSettings )
            data.setSampleSettings((SampleSettings)propertyValue);
        }
        else if (propertyName.equals(DATAPROFILE_SETTINGS))
        {  
            data.setDataProfileSettings( (DataProfileSettingsType)propertyValue);
        }
        else if(propertyName.equals(DATAPROFILE_NULL_LABEL))  
        {
            data.setNullsLabel((String)propertyValue);
        }
        else if(propertyName.equals(DATAPROFILE_OTHER_LABEL))  
        {
            data.setOtherLabel((String)propertyValue);
        }
        else if(propertyName.equals(DATAPROFILE_INPUT))
        {
            data.setDataProfileInput((DataProfileInputType)propertyValue);
        } 
        else if(propertyName.equals(STATS_SELECTION))
        {
            data.setStatsSelection( (StatsSelection)propertyValue);
        }
        else if (propertyName.equals(REFACTOR_INPUT_COLUMNS))
        {
            data.setDataProfileInput((DataProfileInputType)propertyValue);
        }
        else if (propertyName.equals( TABLE_NAME))
        {
            // Only the name of the existing ResultType is changed. Its other fields are kept.
            data.getStatisticTable().setName( (String)propertyValue );
        }
        else if (propertyName.equals( AUTO_SPEC ))
        {
            data.setAutoSpec((AutoSpecType)propertyValue);
        }
        else if (propertyName.equals( "SQL_EXPRESSION" ))
        {
            // The sentinel value regenerates the SELECT from the current output columns. Any other
            // value, including null, is stored as the expression text.
            if (propertyValue != null && propertyValue.equals("SQL_EXPRESSION_GENERATE"))
                setSQLExpression(generateSQLExpression());
            else
                setSQLExpression((String)propertyValue);
        }
        else
        {
            super.setProperty(propertyName,propertyValue);
        }
    }     
    
    /**
     * Records two changes as one undo-able step: the input list, with inputBack as its previous
     * value, and a SQL expression regeneration, with the current expression as its previous value.
     */
    private void excecuteInputColumnsTxn(DataProfileInputType inputNew, 
                                         DataProfileInputType inputBack)
    { 

        final OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter)getUndoFilter();
        ComplexProperty inputProperty = 
        new ComplexProperty( DATAPROFILE_INPUT,
                             inputNew );
        inputProperty.setOldData(inputBack );                      

        List<ComplexProperty> list = new ArrayList<ComplexProperty>();
        list.add(inputProperty);
        
        // set the default SQL expression as "GENERATE"
        // (otherwise it will be null)
         final ComplexProperty sqlprop = new ComplexProperty("SQL_EXPRESSION", "SQL_EXPRESSION_GENERATE");
         // Keeps the current expression, so undo can restore it in place of the regenerated one.
         sqlprop.setOldData(getSQLExpression());
         list.add(sqlprop);
                            
        
        undoFilter.prepareUndoComplexPropertyList(this, getContext(), list );

    }    
    
    /** Returns the Help topic for this componant */  
    public String getHelpTopic()
    {
       // Fixed help topic id for this node type.
       return "dataprofile_node";
    }

    /**Returns the icon for this on nodes on Canvas */
    public URL getNodeIcon()
    {
        // The resource path comes from the bundle. ClassLoader.getResource returns null when no
        // such resource exists.
        return this.getClass().getClassLoader().getResource( WorkflowEditorLrb.get("WORKFLOW_DATA_PROFILE_ICON") );
    }  

    @Override
    public Icon getExplorerIcon()
    {
     // The palette icon is loaded relative to this class.
     return UIResourceHelper.getImageIcon(   this.getClass(), 
                                           WorkflowEditorLrb.get("PALETTE_DATA_PROFILE_ICON"));
    }  

    /**
     * Intentionally empty, so nothing is appended to sql for downstream stacking.
     */
    protected void getInternalStackedSQL(AbstractDataNode nodeThat, StringBuffer sql)
    {
      //Data Profile nodes contribute no stacked SQL
    }
    
    /**
     * On an output refactor, the statistics table may be renamed. The rename is recorded through
     * the undo filter and registered with the model only if the name changes. The base class runs
     * in both cases.
     */
    public void refactor(Node originator, boolean refactorInputs)
    {
      if(!refactorInputs)
      {
        String tableName =  ((DataProfileNodeType)getData()).getStatisticTable().getName();
        // getRefactorTableName returns the same name when no rename is needed, so the equals check
        // skips recording.
        String newTableName = getRefactorTableName(tableName, getContext());                  
        if(!tableName.equals(newTableName))
        {
          ((OdmrSDMUndoFilter)this.getUndoFilter()).prepareUndo(this, getContext(),
                                             TABLE_NAME, newTableName );
          getModel().addRefactoredTableName(tableName, newTableName);
        }
      }
    super.refactor( originator, refactorInputs);
    }
    
    /**
     * Builds a new input list by copying every column and applying renameMap, which is keyed by
     * old name. A column changes when its entry has a different name or type. For example, SAL
     * mapped to SALARY with the same type is renamed. The undo step is recorded only if at least
     * one column changed.
     */
    public void refactorAttributes(Node originator, Map<String, AttributeType> renameMap)
    {
    Map<String, AttributeType> newInputColumnMap = new HashMap<String, AttributeType>();
    DataProfileNodeType profile = (DataProfileNodeType)getData();
    List<AttributeType> attributes = profile.getDataProfileInput().getAttributes().getAttribute();
    
    AttributeType groupByAttribute = profile.getDataProfileInput().getGroupByAttribute();
    DataProfileInputType newInputColumns = new DataProfileInputType();
    Attributes atributeList = new Attributes();
    newInputColumns.setAttributes(atributeList);
    List<AttributeType> newAttributes = atributeList.getAttribute();
    
    // The group-by column goes through the same rename rule and is kept in the new input even if
    // unchanged.
    if(groupByAttribute != null)
    {
      AttributeType newGroupByColumn =
      (AttributeType)MetaDataHelper.copyMetadataObject(groupByAttribute);
      
      AttributeType renamed = renameMap.get(groupByAttribute.getName());
      if(renamed != null)
      {
        // Must also refactor if datatype changed, e.g. unresolved->number
        boolean needsRefactor =
            !groupByAttribute.getName().equals(renamed.getName()) ||
            !groupByAttribute.getDataType().equals(renamed.getDataType());
        if (needsRefactor) {
          String oldName = groupByAttribute.getName();
          newGroupByColumn.setName(renamed.getName());
          newGroupByColumn.setDataType(renamed.getDataType());
          // The map's contents are not read later. It only records whether anything changed.
          newInputColumnMap.put(oldName, newGroupByColumn);
        }
      }              
      newInputColumns.setGroupByAttribute(newGroupByColumn);
    }        
    
    for(AttributeType attribute : attributes)
    {
      AttributeType newColumn =
      (AttributeType)MetaDataHelper.copyMetadataObject(attribute);
      AttributeType renamed = renameMap.get(attribute.getName());
      if(renamed != null)
      {
        // Must also refactor if datatype changed, e.g. unresolved->number
        boolean needsRefactor =
            !attribute.getName().equals(renamed.getName()) ||
            !attribute.getDataType().equals(renamed.getDataType());
        if (needsRefactor) {
          String oldName = attribute.getName();
          newColumn.setName(renamed.getName());
          newColumn.setDataType(renamed.getDataType());
          newInputColumnMap.put(oldName, newColumn);
        }
      }
      // Every column is kept, renamed or not, so the new list has the same length and order as the
      // old one.
      newAttributes.add(newColumn);
    }
      //Only update a change set if there is a required difference
    if(!newInputColumnMap.isEmpty())
    {
      ((OdmrSDMUndoFilter)this.getUndoFilter()).prepareUndo(this, getContext(),
                                           REFACTOR_INPUT_COLUMNS, newInputColumns );
    }
  }
  //--------------------------------------------------------------------------------------  
  public ArrayList<SourceDefinition> getLineageSources() throws Exception
  {

    // The only lineage source is the statistics table, owned by the connection's user account and
    // registered as TABLE_OR_VIEW.
    ArrayList<SourceDefinition> sourceDefinitions = new ArrayList<SourceDefinition>();
    DataProfileNodeType data = ((DataProfileNodeType)getData());
   
    ConnectionFolder connectionFolder = ConnectionFolder.getConnectionFolder( this.getContext() );
    sourceDefinitions.add( new SourceDefinition(this, connectionFolder.getUserAccountName(),
    data.getStatisticTable().getName(), DatabaseObjectType.TABLE_OR_VIEW )); 

    return sourceDefinitions;
  }  
  @Override
  protected boolean canGenerateLineageSQL() 
  {            
    // Lineage SQL is allowed only when the node status is COMPLETE or WARNING.
    boolean complete = getData().getStatus() == NodeStatusType.COMPLETE || getData().getStatus() == NodeStatusType.WARNING;    
    if (!complete)    
      return false;        
    return true;
  }   
}
