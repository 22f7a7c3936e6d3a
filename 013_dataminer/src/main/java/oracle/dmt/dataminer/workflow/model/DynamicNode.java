/*
 * Keeps the shared settings of dynamic apply nodes: case attributes, input (mining) attributes,
 * partition expressions, supplemental attributes and output columns, all held in the
 * DynamicNodeBaseSettingsType that each subclass returns. The class builds an empty default of
 * that object, snapshots it into a DynamicHelper, validates it, and reconciles it against the
 * columns of the parent data provider. Edits reach the settings through string property keys in
 * getProperty and setProperty, and through ComplexProperty lists handed to the OdmrSDMUndoFilter.
 * The "SQL_EXPRESSION_GENERATE" marker makes setProperty rebuild both the client and server SQL
 * from generateSQLExpressions.
 */
package oracle.dmt.dataminer.workflow.model;

import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.AttributeTypeHelper;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.OdmrSDMUndoFilter;
import oracle.dmt.dataminer.workflow.codegen.CodeGenLrb;
import oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicApplyHelper;
import oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicApplyOutputColumnNameGenerator;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.Attributes;
import oracle.dmt.dataminer.workflow.xmlschema.AutoSpecType;
import oracle.dmt.dataminer.workflow.xmlschema.CaseAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicApplyOutputColumns;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicNodeBaseSettingsType;
import oracle.dmt.dataminer.workflow.xmlschema.MessageEnumType;
import oracle.dmt.dataminer.workflow.xmlschema.MessageType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.NodeStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ParameterDataType;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressionType;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressions;
import oracle.dmt.dataminer.workflow.xmlschema.SupplementalAttributesType;
import oracle.ide.Context;
import oracle.javatools.util.Version;

/**
 * Abstract base class for the dynamic apply nodes. It implements the settings handling
 * shared by these nodes.
 */
public abstract class DynamicNode extends AbstractTransformNode implements ApplyChainNode, DataConsumer, SampleSettingsProperties
{
    /**
     * Stays null until detectDBVersion copies the connection folder's legacy-apply-output-types
     * setting into it.
     */
    protected Boolean _isEnableLegacyApplyOutputTypes;
    /**
     * False until detectDBVersion runs; after that it is true when DbVersionHelper.isDB121Up
     * accepts the connection's database version.
     */
    protected boolean _is12gDB;
    /**
     * Map keys used with the "SQL_EXPRESSION" property and in the map from generateSQLExpressions;
     * the client entry goes to setSQLExpression and the server entry goes to
     * setSQLPredictionExpression.
     */
    protected static final String SERVER_SQL_EXPRESSION = "SERVER_SQL_EXPRESSION";
    protected static final String CLIENT_SQL_EXPRESSION = "CLIENT_SQL_EXPRESSION";

    /**
     * Property key for the supplemental attributes, read and written by getProperty and
     * setProperty, and passed to the undo filter by refactorAttributes.
     */
    public static final String REFACTOR_SUPPLEMENTAL_COLUMNS = "refactorSupplementalColumns";
    /**
     * Resource text used as the property name of the ComplexProperty that carries the whole
     * DynamicHelper column state in updateAllColumnsTxn and updateAllColumnsAndStatus.
     */
    protected static final String ALL_COLUMNS = NodeMessagesLrb.get("DYNAMIC_PREDICTION_INPUT");
    /**
     * With this key, getProperty and setProperty exchange a map that holds the case attributes
     * under CASE_ATTRIBUTE and the supplementals under CASE_ATTRIBUTE_SUPPLEMENTAL, so both change
     * together.
     */
    public static final String CASE_ATTRIBUTE = "CASE_ATTRIBUTE";
    public static final String CASE_ATTRIBUTE_SUPPLEMENTAL = "case_id_derived_supplementals";
    /**
     * With this key the exchanged map holds the partition expressions under
     * PARTITION_EXPRESSIONS_ATTRIBUTES and the supplementals under
     * PARTITION_EXPRESSIONS_SUPPLEMENTAL.
     */
    public static final String PARTITIONS_EXPRESSIONS = "PARTITIONS_EXPRESSIONS";
    public static final String PARTITION_EXPRESSIONS_ATTRIBUTES = "partition expressions attributes";
    public static final String PARTITION_EXPRESSIONS_SUPPLEMENTAL = "partition expressions derived supplementals";

    /**
     * PREDICTIONS_ONLY maps to the output columns, PARTITIONS_EXPRESSION_EDIT to the partition
     * expressions alone, and OUTPUT_SUPPLEMENTAL to the supplemental attributes, in both
     * getProperty and setProperty.
     */
    public static final String PREDICTIONS_ONLY = "Predictions Only";
    public static final String PARTITIONS_EXPRESSION_EDIT = "PARTITIONS_EXPRESSION_EDIT";
    public static final String PARTITIONS = "Partitions";
    public static final String SUPPLEMENTALS = "Supplementals";
    public static final String OUTPUT_SUPPLEMENTAL = "OUTPUT_SUPPLEMENTAL";
    
    /**
     * Created on the first call to getNameGenerator and reused after that.
     */
    protected DynamicApplyOutputColumnNameGenerator _outputColumnNameGenerator;
    
    public DynamicNode(String defaultName, NodeType dm, Context context)
    {
        super(defaultName, dm, context);
    }
    
    public DynamicApplyOutputColumnNameGenerator getNameGenerator()
    {
        // The generator is built from the output-columns object the settings hold at the first
        // call. If the settings later receive a new output-columns object, this cached instance is
        // not rebuilt.
        if (_outputColumnNameGenerator==null)
            _outputColumnNameGenerator = new DynamicApplyOutputColumnNameGenerator(getContext(),getDynamicNodeBaseSettingsType().getDynamicApplyOutputColumns());
        return _outputColumnNameGenerator;
    }
    
    /**
     * Every shared method in this class reads this object and changes it in place, so the subclass
     * must return its live settings, not a copy.
     */
    public abstract DynamicNodeBaseSettingsType getDynamicNodeBaseSettingsType();
    @Override
    public abstract URL getNodeIcon();
    @Override
    public abstract Icon getExplorerIcon();
    @Override
    public abstract String getHelpTopic();
    @Override
    public abstract String generateSQLExpression();
    @Override
    public abstract Attributes getAttributes();
    @Override
    public abstract String getDefaultName();
    @Override
    public abstract void refactorForApply();

    
    protected void detectDBVersion()
    {
        // Both flags come from the connection folder of this node's context. Code that reads them
        // before this method runs sees false and null.
        ConnectionFolder folder = ConnectionFolder.getConnectionFolder(getContext());
        _is12gDB = DbVersionHelper.isDB121Up(folder.getDbVersion());
        
        _isEnableLegacyApplyOutputTypes = folder.isEnableLegacyApplyOutputTypes(getContext());        
    }

    @Override
    public boolean isVersionSupported(Context context, StringBuffer messageBuffer) 
    {
        // The superclass check runs first, and a failure there ends the check without adding this
        // node's message.
        boolean ret = super.isVersionSupported(context, messageBuffer);
        if (ret==false) return false;
        // check if dynamic nodes are supported on the target database.
        Version version = (Version) context.getProperty("TARGET_DATABASE_VERSION");
        // Dynamic nodes need a target database of version 12.1 or later. For an older version, the
        // formatted "not supported" text with the node's default name goes into messageBuffer and
        // the method returns false.
        if (!DbVersionHelper.isDB121Up(version))
        {
            messageBuffer.append(MessageFormat.format(
                CodeGenLrb.get("VALIDATE_NODE_TYPE_NOT_SUPPORTED"),
                this.getDefaultName()));
            return false;
        }
        return true;
    }
    
    protected DynamicNodeBaseSettingsType initDynamicNodeBaseSettingsType()
    {
        // Builds empty settings. Each list getter below is called only for its effect on the
        // object, and its return value is discarded. Mining and supplemental attributes start with
        // autoSpec YES. The output-columns list starts empty, so performValidation reports "no
        // prediction" until columns are added.
        DynamicNodeBaseSettingsType ret = new DynamicNodeBaseSettingsType();
        CaseAttributes list = new CaseAttributes();
        list.getAttribute();
        ret.setCaseAttributes(list);
        
        MiningAttributes miningList = new MiningAttributes();
        miningList.getMiningAttribute();
        miningList.setAutoSpec(AutoSpecType.YES);
        ret.setMiningAttributes(miningList);

        PartitionExpressions partitionExpressions = new PartitionExpressions();
        partitionExpressions.getPartitionExpression();
        ret.setPartitionExpressions(partitionExpressions);
        
        DynamicApplyOutputColumns dynamicApplyOutputColumns = new DynamicApplyOutputColumns();
        dynamicApplyOutputColumns.getDynamicApplyOutputColumn();
        ret.setDynamicApplyOutputColumns(dynamicApplyOutputColumns);

        SupplementalAttributesType supplementalAttributesType = new SupplementalAttributesType();
        supplementalAttributesType.getAttribute();
        supplementalAttributesType.setAutoSpec(AutoSpecType.YES);
        ret.setSupplementalAttributes(supplementalAttributesType);
        
        return ret;
    }
    
    protected DynamicHelper copyPreviousStateCommon(MiningAttributes mining, SupplementalAttributesType supplementals, CaseAttributes caseIds, PartitionExpressions partitions)
    {
        // Each element of the four parts is copied with MetaDataHelper.copyMetadataObject into new
        // container objects. Adding to or removing from the live lists afterwards therefore does
        // not change the returned DynamicHelper. Mining and supplemental autoSpec values carry
        // over. All four arguments must be non-null, because each one is dereferenced.
        MiningAttributes copyMining = new MiningAttributes();
        copyMining.setAutoSpec(mining.getAutoSpec());
        for (MiningAttributeType oldMiningAttr: mining.getMiningAttribute())
        {
            MiningAttributeType newMiningAttr = (MiningAttributeType) MetaDataHelper.copyMetadataObject(oldMiningAttr);
            copyMining.getMiningAttribute().add(newMiningAttr);
        }
        SupplementalAttributesType copySupplementals = new SupplementalAttributesType();
        copySupplementals.setAutoSpec(supplementals.getAutoSpec());
        for (AttributeType oldSupplAttr: supplementals.getAttribute())
        {
            AttributeType newSupplAttr = (AttributeType) MetaDataHelper.copyMetadataObject(oldSupplAttr);
            copySupplementals.getAttribute().add(newSupplAttr);
        }
        
        CaseAttributes copyCaseIds = new CaseAttributes();
        for (AttributeType oldCaseIdAttr: caseIds.getAttribute())
        {
            AttributeType newCaseIdAttr = (AttributeType) MetaDataHelper.copyMetadataObject(oldCaseIdAttr);
            copyCaseIds.getAttribute().add(newCaseIdAttr);
        }
        
        PartitionExpressions copyPartitions = new PartitionExpressions();
        for (PartitionExpressionType oldPartitionAttr: partitions.getPartitionExpression())
        {
            PartitionExpressionType newPartitionAttr = (PartitionExpressionType) MetaDataHelper.copyMetadataObject(oldPartitionAttr);
            copyPartitions.getPartitionExpression().add(newPartitionAttr);
        }
        return new DynamicHelper(copyMining, copySupplementals, copyCaseIds, copyPartitions);
    }

    protected boolean performValidation() 
    {
        // The checks run in a fixed order and stop at the first failure: output columns present,
        // inputs present and all VALID, supplementals VALID, case attributes VALID, partition
        // attributes VALID. Each failure adds one WARNING, so a call adds at most one message. For
        // example, settings with no output columns and no inputs report only
        // DYNAMIC_ANOMALY_NODE_NO_PREDICTION.
        boolean ret = true;
        
        DynamicNodeBaseSettingsType baseSettings = getDynamicNodeBaseSettingsType();
        if (baseSettings.getDynamicApplyOutputColumns().getDynamicApplyOutputColumn().isEmpty())
        {
            ret = false;
            addMessage("DYNAMIC_ANOMALY_NODE_NO_PREDICTION", MessageEnumType.WARNING);
        }
        
        if (ret) {
            // An empty input list is a failure of its own (NO_INPUTS). A non-empty list fails on
            // its first attribute whose status is not VALID.
            if (!baseSettings.getMiningAttributes().getMiningAttribute().isEmpty()) {
                for (MiningAttributeType attr: baseSettings.getMiningAttributes().getMiningAttribute()) {
                    if (false==attr.getStatus().equals(AttributeStatus.VALID)) {
                        ret = false;
                        addMessage("DYNAMIC_PREDICTION_NODE_INVALID_INPUT_ATTR", MessageEnumType.WARNING);
                        break;
                    }
                }
            } else {
                ret = false;
                addMessage("DYNAMIC_PREDICTION_NODE_NO_INPUTS", MessageEnumType.WARNING);
            }
        }
        
        if (ret) {
            for (AttributeType attr: baseSettings.getSupplementalAttributes().getAttribute()) {
                if (false==attr.getStatus().equals(AttributeStatus.VALID)) {
                    ret = false;
                    addMessage("DYNAMIC_PREDICTION_NODE_INVALID_SUPPL_ATTR", MessageEnumType.WARNING);
                    break;
                }
            }
        }
        
        if (ret) {
            for (AttributeType attr: baseSettings.getCaseAttributes().getAttribute()) {
                if (false==attr.getStatus().equals(AttributeStatus.VALID)) {
                    ret = false;
                    addMessage("DYNAMIC_PREDICTION_NODE_INVALID_CASE_ATTR", MessageEnumType.WARNING);
                    break;
                }
            }
        }
        
        if (ret) {
            for (PartitionExpressionType expr: baseSettings.getPartitionExpressions().getPartitionExpression()) {
                // Expressions with a SQL expression are skipped because their partition attribute
                // is derived rather than read from the provider; updateStatusFromDataProvider also
                // leaves its status untouched.
                if (null!=expr.getSQLExpression())
                    continue;
                if (false==expr.getPartitionAttribute().getStatus().equals(AttributeStatus.VALID)) {
                    ret = false;
                    addMessage("DYNAMIC_PREDICTION_NODE_INVALID_PARTITION_ATTR", MessageEnumType.WARNING);
                    break;
                }
            }
        }
        
        return ret;
    }

    public void validateSimple(boolean recursive)
    {
        // The base validation runs first. Then this class's checks decide the state passed to
        // setState, and only after that are children validated, if requested.
        super.validate(recursive);
        boolean ret = performValidation();
        setState(ret);
        
        if (recursive)
        {

            // validate the children
            validateChildren();
        }
    }
    
    /**
     * Computes the SQL type for the parameter prediction output type
     * 
     * @param attribute
     * @return the SQL type for the prediction output
     */
    public static String getPredictionOutputColumnTypeManual(MiningAttributeType attribute) 
    {
        // Categorical maps to VARCHAR2, and Numerical keeps the attribute's own data type, so a
        // NUMBER attribute yields NUMBER. Any other mining type also yields VARCHAR2.
        if (attribute.getMiningType().equals("Categorical")) 
        {
            return "VARCHAR2";
        }
        else if (attribute.getMiningType().equals("Numerical")) 
        {
            return attribute.getDataType();
        } 
        else 
        {
            return "VARCHAR2";
        }

    }
    
    /**
     * Adds a message to this node
     *
     * @param resourceId the resource id
     * @param type the message type
     */
    @Override
    public void addMessage(String resourceId, MessageEnumType type, String ... params)
    {
        // The message built here serves only for the duplicate lookup. When no duplicate exists,
        // super.addMessage receives the original arguments.
        final MessageType msg = new MessageType();
        final MessageType.Resource resource = new MessageType.Resource();
        msg.setResource(resource);
        msg.setType(type);
        resource.setId(resourceId);
        resource.setParameters(new MessageType.Resource.Parameters());
        List<MessageType.Resource.Parameters.Value> paramList = resource.getParameters().getValue();
        for (int i = 0; i < params.length; i++)
        {
            MessageType.Resource.Parameters.Value msgParam = new MessageType.Resource.Parameters.Value();
            msgParam.setType(ParameterDataType.STRING);
            msgParam.setValue(params[i]);
            paramList.add(msgParam);
        }
        boolean alreadyExists = false;
        @SuppressWarnings("unchecked")
        final List<MessageType> messageList = getData().getMessages().getMessage();

        // A message counts as a duplicate when an existing message has the same resource id and
        // type; parameters are not compared. A second WARNING with the same id but other
        // parameters is therefore dropped.
        for (MessageType lookupMessage: messageList)
        {
            if (lookupMessage.getResource().getId().equals(msg.getResource().getId()) && lookupMessage.getType().equals(msg.getType()))
            {
                alreadyExists = true;
                break;
            }
        }
        // do not bother adding duplicates
        if (alreadyExists) return;
        
        super.addMessage(resourceId, type, params);
    }
    
    public boolean isCaseIdAttribute(AttributeType attribute, List<AttributeType> cases)
    {
        // Matching uses exact, case-sensitive name equality against each entry of cases; an empty
        // list gives false.
        boolean ret = false;
        for (AttributeType test: cases)
        {
            if (test.getName().equals(attribute.getName()))
            {
                ret = true;
                break;
            }
        }
        return ret;
    }
    
    public boolean isPartitionAttribute(MiningAttributeType attribute, List<PartitionExpressionType> expressions)
    {
        // Only plain partition attributes are compared; expressions carrying their own SQL never
        // match.
        boolean ret = false;
        for (PartitionExpressionType expr: expressions)
        {
            if (null!=expr.getSQLExpression())
                continue;
            if (expr.getPartitionAttribute().getName().equals(attribute.getName()))
            {
                ret = true;
                break;
            }
        }
        return ret;
    }
    
    protected void removeMissingSupplColumns(DynamicNodeBaseSettingsType ret, List<AttributeType> _missingSupplColumns) 
    {
        // Items are matched by name through a map instead of by object identity, because the list
        // passed in may hold different objects that only share names with the settings'
        // supplementals. A name not found gives a null lookup and leaves the list unchanged.
        List<AttributeType> supplAttrs = ret.getSupplementalAttributes().getAttribute();
        Map<String,AttributeType> nameToAttrMapping = new HashMap<String, AttributeType>(supplAttrs.size());
        for (AttributeType x:supplAttrs)
        {
            nameToAttrMapping.put(x.getName(), x);
        }
        for (AttributeType missing: _missingSupplColumns)
        {
            AttributeType atr = nameToAttrMapping.get(missing.getName());
            supplAttrs.remove(atr);
        }
    }
    
    protected void removeMissingInputColumns(DynamicNodeBaseSettingsType ret, List<MiningAttributeType> _missingInput) 
    {
        // Same name-based removal as removeMissingSupplColumns, applied to the input (mining)
        // attributes.
        List<MiningAttributeType> inputAttrs = ret.getMiningAttributes().getMiningAttribute();
        Map<String,MiningAttributeType> nameToAttrMapping = new HashMap<String, MiningAttributeType>(inputAttrs.size());
        for (MiningAttributeType x:inputAttrs)
        {
            nameToAttrMapping.put(x.getName(), x);
        }
        for (MiningAttributeType missing: _missingInput)
        {
            MiningAttributeType atr = nameToAttrMapping.get(missing.getName());
            inputAttrs.remove(atr);
        }
    }

    /**
     * Like updateAllColumnsTxn, but also updates the node status in the same undoable
     * transaction.
     * @param dyn the new column state
     * @param old the previous column state
     * @param ready whether the node becomes READY or INVALID
     */
    protected void updateAllColumnsAndStatus(DynamicHelper dyn, DynamicHelper old, boolean ready) 
    {
        // Three entries, each with its previous value, go to the undo filter as one list: the full
        // column state, the SQL regeneration marker and the new node status (READY or INVALID).
        // This keeps them one undoable change.
        OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter)getUndoFilter();
        
        ComplexProperty property = new ComplexProperty(this.ALL_COLUMNS, dyn);
        property.setOldData(old);
                
        List<ComplexProperty> properties = new ArrayList<ComplexProperty>();
        properties.add(property);
        
        // update SQL expression
        property = new ComplexProperty("SQL_EXPRESSION", "SQL_EXPRESSION_GENERATE");
        // For the SQL entry, the old value is the current client SQL string.
        // getProperty(ComplexProperty) returns this old data for the "SQL_EXPRESSION" key.
        property.setOldData(getSQLExpression());
        properties.add(property);
        
        NodeStatusType status = (ready?NodeStatusType.READY:NodeStatusType.INVALID);
        // update Node status
        property = new ComplexProperty("status", status);
        property.setOldData(getState());
        properties.add(property);
        
        undoFilter.prepareUndoComplexPropertyList(this, getContext(), properties);
    }

    protected void updateAllColumnsTxn(DynamicHelper dyn, DynamicHelper old) 
    {
        // Same as updateAllColumnsAndStatus, but without the status entry, so the node state is
        // not touched.
        OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter)getUndoFilter();
        
        ComplexProperty property = new ComplexProperty(this.ALL_COLUMNS, dyn);
        property.setOldData(old);
                
        List<ComplexProperty> properties = new ArrayList<ComplexProperty>();
        properties.add(property);
        
        // update SQL expression
        property = new ComplexProperty("SQL_EXPRESSION", "SQL_EXPRESSION_GENERATE");
        property.setOldData(getSQLExpression());
        properties.add(property);
        
        undoFilter.prepareUndoComplexPropertyList(this, getContext(), properties);
    }
    
    protected void copyAttributes(List<MiningAttributeType> list, List<AttributeType> inputs) 
    {
        for (AttributeType input: inputs)
        {
            // the annotation is copied as well, since it is part of the metadata used here.
            AttributeType def = new AttributeType();
            // The new input takes the alias when it is non-blank and the name otherwise. Name
            // "CUST_ID" with alias "ID" gives an input called "ID", while an alias of only spaces
            // leaves "CUST_ID". Status and annotation are copied from the provider attribute.
            String name = ((input.getAlias()!=null) && !input.getAlias().trim().isEmpty() ? input.getAlias(): input.getName());
            def.setName(name);
            def.setDataType(input.getDataType());
            def.setDataTypeQualifier(input.getDataTypeQualifier());
            def.setStatus(input.getStatus());
            def.setAnnotation(input.getAnnotation());
            MiningAttributeType atr = MetaDataHelper.createMiningAttributeFrom(def);
            // Every attribute added this way is marked as an input.
            atr.setInput("Yes");
            list.add(atr);
        }
    }
    
    /**
     * Updates this node from its incoming data provider node, so that the status of the
     * attributes is up to date:
     * - case and partition attributes that were removed are marked MISSING; removed input
     *   attributes and unused removed supplemental attributes are dropped.
     * - attributes whose datatypes changed incompatibly are flagged INVALID.
     * - attributes that are okay get the status of the data provider attribute.
     * 
     * In addition, any new columns in the data provider are added as input attributes.
     */
    protected void updateStatusFromDataProvider()
    {
        AbstractNode parent = findParentNode();
        DataProvider dp = null;
        Attributes atts = null;
        // With no parent, the provider attribute list below is empty. Every case and plain
        // partition attribute then becomes MISSING, unused supplementals are dropped, and all
        // inputs are removed.
        dp = (DataProvider) parent;
        if (dp!=null)
            atts = dp.getAttributes();
        
        List<AttributeType> providerAttrs = atts!=null?atts.getAttribute():new ArrayList<AttributeType>();
        
        Map<String,AttributeType> nameToAttrMapping = new HashMap<String, AttributeType>();
        for (AttributeType x:providerAttrs)
        {
            String s = x.getAlias();
            // Provider columns are keyed by alias when it is non-blank, the same naming that
            // copyAttributes uses. Inputs added earlier are therefore found again under that name.
            String name = (s!=null && s.trim().length()>0? s:x.getName());
            nameToAttrMapping.put(name, x);
        }
        
        // Names of case and partition attributes are collected here. A supplemental with one of
        // these names is kept even when the provider lacks it.
        Map<String,AttributeType> usedInputAtts = new HashMap<String, AttributeType>();
        
        DynamicNodeBaseSettingsType _settings = getDynamicNodeBaseSettingsType();
        
        // PROCESS CASE ATTRIBUTES
        List<AttributeType> caseAttributes = _settings.getCaseAttributes().getAttribute();
        if (false==caseAttributes.isEmpty())
        {   
            for (Iterator<AttributeType> iterCase = caseAttributes.iterator();iterCase.hasNext();)
            {
                AttributeType attr = iterCase.next();
                // Case attributes are never removed. Missing ones become MISSING, and ones with an
                // incompatible data type become INVALID. The rest take the provider's status. The
                // data type qualifier is refreshed whenever the column exists, but the data type
                // itself is not changed.
                usedInputAtts.put(attr.getName(), attr);
                AttributeType test = nameToAttrMapping.get(attr.getName());
                if (null==test)
                {
                    // attribute was dropped
                    attr.setStatus(AttributeStatus.MISSING);
                }
                else
                {
                    if (!AttributeTypeHelper.areCompatibleTypes(test.getDataType(), attr.getDataType()))
                    {
                        // attribute type changed
                        attr.setStatus(AttributeStatus.INVALID);
                        attr.setDataTypeQualifier(test.getDataTypeQualifier());
                    } else {
                        // attribute is fine
                        attr.setStatus(test.getStatus());
                        attr.setDataTypeQualifier(test.getDataTypeQualifier());
                    }
                }
            }
        }
        
        // PROCESS PARTITION EXPRESSION ATTRIBUTES
        Map<String,String> partitionSqls = new HashMap<String, String>();
        // partition expressions
        List<PartitionExpressionType> partitions = _settings.getPartitionExpressions().getPartitionExpression();
        if (false==partitions.isEmpty())
        {
            for (PartitionExpressionType pet: partitions) {
                AttributeType partitionAttr = pet.getPartitionAttribute();
                usedInputAtts.put(partitionAttr.getName(), partitionAttr);
                if (null!=pet.getSQLExpression()) {
                    partitionSqls.put(partitionAttr.getName(), pet.getSQLExpression());
                    continue;
                }
                AttributeType test = nameToAttrMapping.get(partitionAttr.getName());
                if (null==test)
                {
                    // attribute was dropped
                    partitionAttr.setStatus(AttributeStatus.MISSING);
                }
                else
                {
                    if (!AttributeTypeHelper.areCompatibleTypes(test.getDataType(), partitionAttr.getDataType()))
                    {
                        // attribute type changed
                        partitionAttr.setStatus(AttributeStatus.INVALID);
                        partitionAttr.setDataTypeQualifier(test.getDataTypeQualifier());
                    } else {
                        // attribute is fine
                        partitionAttr.setStatus(test.getStatus());
                        partitionAttr.setDataTypeQualifier(test.getDataTypeQualifier());
                    }
                }
            }
        }
        
        // PROCESS SUPPLEMENTAL ATTRIBUTES
        List<AttributeType> attrsToRemove = new ArrayList<AttributeType>();
        // Removal is collected in attrsToRemove and done after the loop, so the list is not
        // changed while it is being iterated.
        List<AttributeType> supplemental = _settings.getSupplementalAttributes().getAttribute();
        
        if (false==supplemental.isEmpty())
        {   
            for (Iterator<AttributeType> iterSuppl = supplemental.iterator();iterSuppl.hasNext();)
            {
                AttributeType attr = iterSuppl.next();
                AttributeType test = nameToAttrMapping.get(attr.getName());
                if (null==test)
                {
                    // if it's used as case or partition attribute, let it stay, otherwise, remove it
                    if (null!=usedInputAtts.get(attr.getName())) {
                        // A used supplemental missing from the provider stays. It becomes INVALID
                        // unless a partition SQL expression produces it.
                        if (null==partitionSqls.get(attr.getName())) {
                            // not derived from a partition SQL expression, mark it as invalid
                            attr.setStatus(AttributeStatus.INVALID);
                        }
                    } else {
                        attrsToRemove.add(attr);
                    }
                }
                else
                {
                    if (!AttributeTypeHelper.areCompatibleTypes(test.getDataType(), attr.getDataType()))
                    {
                        // attribute type changed, but if it was UNKNOWN before now we can update it
                        if (attr.getDataType().equals("UNKNOWN"))
                        {
                            attr.setStatus(test.getStatus());
                            attr.setDataTypeQualifier(test.getDataTypeQualifier());
                        }
                        else
                        {
                            // attribute type changed to incompatible
                            attr.setStatus(AttributeStatus.INVALID);
                            attr.setDataTypeQualifier(test.getDataTypeQualifier());
                        }
                    } else {
                        // attribute is fine
                        attr.setStatus(test.getStatus());
                        attr.setDataTypeQualifier(test.getDataTypeQualifier());
                    }
                }
            }
        }
        
        if (false==attrsToRemove.isEmpty()) removeMissingSupplColumns(_settings, attrsToRemove);
        
        // PROCESS INPUT ATTRIBUTES
        List<MiningAttributeType> inputs = _settings.getMiningAttributes().getMiningAttribute();
        List<MiningAttributeType> mdsToRemove = new ArrayList<MiningAttributeType>();
        // Inputs whose name the provider lacks are dropped. Matched names are removed from
        // nameToAttrMapping, so whatever remains is a provider column with no input yet. For
        // provider columns A, B and C and inputs A, B and D, D is removed and C is added.
        for (Iterator<MiningAttributeType> iter = inputs.iterator();iter.hasNext();)
        {
            MiningAttributeType mdef = iter.next();
            AttributeType test = nameToAttrMapping.get(mdef.getName());
            if (null==test)
            {
                // attribute was dropped, remove it
                mdsToRemove.add(mdef);
            }
            else
            {
                nameToAttrMapping.remove(mdef.getName());
                if (!AttributeTypeHelper.areCompatibleTypes(test.getDataType(), mdef.getDataType()))
                {
                    // attribute type changed, but if it was UNKNOWN before now we can update it
                    if (mdef.getDataType().equals("UNKNOWN"))
                    {
                        mdef.setStatus(test.getStatus());
                        mdef.setDataTypeQualifier(test.getDataTypeQualifier());
                    }
                    else
                    {
                        // attribute type changed to incompatible
                        mdef.setStatus(AttributeStatus.INVALID);
                        mdef.setDataTypeQualifier(test.getDataTypeQualifier());
                    }
                }
                else
                {
                    // attribute is fine
                    mdef.setStatus(test.getStatus());
                    mdef.setDataTypeQualifier(test.getDataTypeQualifier());
                    // remove this attribute from the set
                    nameToAttrMapping.remove(mdef.getName());
                }
            }
        }
        
        if (false==mdsToRemove.isEmpty()) removeMissingInputColumns(_settings, mdsToRemove);
        
        // add the remaining provider attributes to input
        copyAttributes(inputs, new ArrayList<AttributeType>(nameToAttrMapping.values()));
    }

    @Override
    public void refactorAttributes(Node source, Map<String, AttributeType> nameAttributeMap)
    {
        AttributeType newAtt;
        Map<String,AttributeType> oldNamesToNewAttributes = new HashMap<String, AttributeType>();
        
        // The replacement supplemental set has autoSpec NO. It holds copies of all current
        // supplementals, and the ones found in nameAttributeMap under their old name take the new
        // name and data type.
        SupplementalAttributesType modelAtts = new SupplementalAttributesType();
        modelAtts.setAutoSpec(AutoSpecType.NO);
        List<AttributeType> atts = modelAtts.getAttribute();
        if (null!=getDynamicNodeBaseSettingsType().getSupplementalAttributes())
        {
            for (AttributeType att: getDynamicNodeBaseSettingsType().getSupplementalAttributes().getAttribute())
            {
                newAtt = (AttributeType) MetaDataHelper.copyMetadataObject(att);
                atts.add(newAtt);
                AttributeType copy = nameAttributeMap.get(att.getName());
                if (null==copy) continue;
                
                String originalName = newAtt.getName();
                if (!newAtt.getName().equals(copy.getName()))
                    newAtt.setName(copy.getName());
                if (!newAtt.getDataType().equals(copy.getDataType()))
                    newAtt.setDataType(copy.getDataType());
                
                // A supplemental is recorded whenever its old name appears in the map, even when
                // name and type are unchanged.
                oldNamesToNewAttributes.put(originalName, newAtt);
            }
        }
        // Only when at least one supplemental matched is the replacement set passed to the undo
        // filter and the old-to-new mapping pushed down to the children. Otherwise nothing
        // changes.
        if (!oldNamesToNewAttributes.isEmpty())
        {
            ((OdmrSDMUndoFilter)getUndoFilter()).prepareUndo(this, getContext(), this.REFACTOR_SUPPLEMENTAL_COLUMNS, modelAtts);
            this.refactorChildrenAttributes(this, oldNamesToNewAttributes);
        }
    }
    
    /**
     * Replaces the supplemental data token in the given SQL with the supplemental columns.
     * @param sqlString the SQL containing the supplemental data token
     */
    protected String generateSupplementalCode(String sqlString)
    {
        String ret;
        
        // Replaces the <SUPPLEMENTAL_DATA> token with the supplemental columns: tab-indented
        // entries separated by a comma and a newline. A supplemental that is a plain partition
        // attribute is emitted as that attribute's quoted name. One with a partition SQL
        // expression becomes the expression followed by the quoted name as alias.
        DynamicNodeBaseSettingsType settings = getDynamicNodeBaseSettingsType();

        List<AttributeType> supplemental = settings.getSupplementalAttributes().getAttribute();
        if ((supplemental==null) || (supplemental.isEmpty()))
        {
            // no supplemental columns, replace token with empty string
            ret = StringUtils.getReplacedString(sqlString, "<SUPPLEMENTAL_DATA>", "");
        }
        else
        {
            StringBuilder builder = new StringBuilder();
            for (AttributeType att: supplemental)
            {
                String name = att.getName();
                PartitionExpressionType pet = DynamicApplyHelper.getPartitionExpression(settings, name);
                if (null!=pet) {
                    if (builder.length()>0) builder.append(",\n");
                    if (null==pet.getSQLExpression()) {
                        builder.append("\t\""+pet.getPartitionAttribute().getName()+"\"");
                    } else {
                        builder.append("\t"+pet.getSQLExpression());
                        builder.append(" \"");
                        builder.append(pet.getPartitionAttribute().getName());
                        builder.append("\"");
                    }
                    continue;
                }
                if (builder.length()>0) builder.append(",\n");
                builder.append("\t"+"\""+name+"\"");
            }
            // A comma follows the last entry, so the template must place another select item after
            // the token. Supplementals A and P, with P from partition SQL SUBSTR(X,1,2), give tab
            // "A" comma newline tab SUBSTR(X,1,2) "P" and a final comma.
            builder.append(",");
            ret = StringUtils.getReplacedString(sqlString, "<SUPPLEMENTAL_DATA>", builder.toString());
        }
        
        return ret;
    }
    
    public void setSQLPredictionExpression(String sqlExpr)
    {
        DynamicNodeBaseSettingsType baseSettings = getDynamicNodeBaseSettingsType();
        // Stores the server-side expression; the client-side SQL is kept separately through
        // setSQLExpression.
        baseSettings.setSQLPredictionExpression(sqlExpr);
    }
    
    /**
     * Must return entries under CLIENT_SQL_EXPRESSION and SERVER_SQL_EXPRESSION; setProperty reads
     * both when it receives the regeneration marker.
     */
    public abstract Map<String, String> generateSQLExpressions();
    
    @Override
    public Object getProperty(String key) 
    {
        Object ret = null;
        
        // The case and partition keys return a new HashMap that holds the objects returned by the
        // settings getters. "SQL_EXPRESSION" returns both SQL strings in one map, and unknown keys
        // go to the superclass.
        if (key.equals(REFACTOR_SUPPLEMENTAL_COLUMNS)) {
            ret = getDynamicNodeBaseSettingsType().getSupplementalAttributes();
        } else if (key.equals(PREDICTIONS_ONLY)) {
            ret = getDynamicNodeBaseSettingsType().getDynamicApplyOutputColumns();
        } else if (key.equals(PARTITIONS_EXPRESSIONS)) {
            Map list = new HashMap();
            list.put(PARTITION_EXPRESSIONS_ATTRIBUTES, getDynamicNodeBaseSettingsType().getPartitionExpressions());
            list.put(PARTITION_EXPRESSIONS_SUPPLEMENTAL, getDynamicNodeBaseSettingsType().getSupplementalAttributes());
            ret = list;
        } else if (key.equals(PARTITIONS_EXPRESSION_EDIT)) {
            ret = getDynamicNodeBaseSettingsType().getPartitionExpressions();
        } else if (key.equals(CASE_ATTRIBUTE)) {
            Map list = new HashMap();
            list.put(CASE_ATTRIBUTE, getDynamicNodeBaseSettingsType().getCaseAttributes());
            list.put(CASE_ATTRIBUTE_SUPPLEMENTAL, getDynamicNodeBaseSettingsType().getSupplementalAttributes());
            ret = list;
        } else if(key.equals(OUTPUT_SUPPLEMENTAL)) {
            ret = getDynamicNodeBaseSettingsType().getSupplementalAttributes();
        } else if(key.equals("SQL_EXPRESSION")) {
            // return both the CLIENT and the SERVER SQL expression
            Map list = new HashMap();
            list.put(CLIENT_SQL_EXPRESSION, getSQLExpression());
            list.put(SERVER_SQL_EXPRESSION, getDynamicNodeBaseSettingsType().getSQLPredictionExpression());
            ret = list;
        } else {
          ret = super.getProperty(key);
        }
        
        return ret;
    }
    
    @Override
    public Object getProperty(ComplexProperty cp)
    {
        String key = cp.getPropertyName();
        
        // For these keys the value restored is the ComplexProperty's stored old data, not the
        // node's current value.
        if (key.equals(REFACTOR_SUPPLEMENTAL_COLUMNS) ||
            key.equals(OUTPUT_SUPPLEMENTAL) ||
            key.equals(PARTITIONS_EXPRESSIONS) ||
            key.equals(PARTITIONS_EXPRESSION_EDIT) ||
            key.equals(PREDICTIONS_ONLY) ||
            key.equals(CASE_ATTRIBUTE) ||
            key.equals("SQL_EXPRESSION")) {
          return cp.getOldData();
        } 
        return super.getProperty(cp);
    }
    
    
    @Override
    public void setProperty(String key, Object value)
    {
        // Each key replaces its part of the settings with the value, cast to the expected type; a
        // value of another type makes the cast fail. The case and partition keys set two parts
        // from one map, so the supplementals change together with them.
        if (key.equals(REFACTOR_SUPPLEMENTAL_COLUMNS))
        {
            SupplementalAttributesType val = (SupplementalAttributesType) value;
            getDynamicNodeBaseSettingsType().setSupplementalAttributes(val);
        }
        else if (key.equals(PREDICTIONS_ONLY))
        {
            DynamicApplyOutputColumns val = (DynamicApplyOutputColumns) value;
            getDynamicNodeBaseSettingsType().setDynamicApplyOutputColumns(val);
        } else if (key.equals(PARTITIONS_EXPRESSION_EDIT)) {
            PartitionExpressions val = (PartitionExpressions) value;
            getDynamicNodeBaseSettingsType().setPartitionExpressions(val);
        } else if (key.equals(PARTITIONS_EXPRESSIONS)) {
            Map val = (Map) value;
            DynamicNodeBaseSettingsType baseSettings = getDynamicNodeBaseSettingsType();
            baseSettings.setPartitionExpressions((PartitionExpressions) val.get(PARTITION_EXPRESSIONS_ATTRIBUTES));
            baseSettings.setSupplementalAttributes((SupplementalAttributesType) val.get(PARTITION_EXPRESSIONS_SUPPLEMENTAL));
        } else if (key.equals(OUTPUT_SUPPLEMENTAL)) {
            SupplementalAttributesType val = (SupplementalAttributesType) value;
            getDynamicNodeBaseSettingsType().setSupplementalAttributes(val);
        } else if (key.equals(CASE_ATTRIBUTE)) {
            Map val = (Map) value;
            CaseAttributes attributes = (CaseAttributes) val.get(CASE_ATTRIBUTE);
            DynamicNodeBaseSettingsType baseSettings = getDynamicNodeBaseSettingsType();
            baseSettings.setCaseAttributes(attributes);
            baseSettings.setSupplementalAttributes((SupplementalAttributesType) val.get(CASE_ATTRIBUTE_SUPPLEMENTAL));
        } else if (key.equals("SQL_EXPRESSION")) {
            // The regeneration marker rebuilds both expressions from generateSQLExpressions. A Map
            // value sets both from its entries, and any other non-null value sets both to its
            // string form. A null value changes nothing.
            if (value!=null && value.equals("SQL_EXPRESSION_GENERATE")) {
                Map map = generateSQLExpressions();
                setSQLExpression((String)map.get(CLIENT_SQL_EXPRESSION));
                setSQLPredictionExpression((String) map.get(SERVER_SQL_EXPRESSION));
            } else if (value instanceof Map){
                Map list = (HashMap)value;
                setSQLExpression((String)list.get(CLIENT_SQL_EXPRESSION));
                setSQLPredictionExpression((String) list.get(SERVER_SQL_EXPRESSION));
            } else if (value!=null) {
                setSQLExpression(value.toString());
                setSQLPredictionExpression(value.toString());
            }
        } else {
          super.setProperty(key, value);
        }
    }
    
    protected void convertNestedVarcharTypes(boolean isDoubleNested)
    {
        // Brings every nested varchar type among the supplemental and input attributes in line
        // with isDoubleNested; attributes of other types keep their type.
        DynamicNodeBaseSettingsType baseSettings = this.getDynamicNodeBaseSettingsType();
        
        if ((baseSettings.getSupplementalAttributes()==null) || (baseSettings.getSupplementalAttributes().getAttribute().isEmpty())) {
        } else {
            for (Iterator<?> iter = baseSettings.getSupplementalAttributes().getAttribute().iterator();iter.hasNext();)
            {
                AttributeType att = (AttributeType)iter.next();
                if (!(att.getDataType().equals("ODMR_NESTED_VARCHAR2") || att.getDataType().equals("ODMR_NESTED_VARCHAR2_EX")))
                    continue;
                
                convertExType(att, isDoubleNested);
            }             
        }
            
        if (!baseSettings.getMiningAttributes().getMiningAttribute().isEmpty())
        {
            for (Iterator<MiningAttributeType> iter = baseSettings.getMiningAttributes().getMiningAttribute().iterator();iter.hasNext();)
            {
                AttributeType att = iter.next();
                // Only the two nested varchar types reach convertExType, which relies on this
                // filter.
                if (!(att.getDataType().equals("ODMR_NESTED_VARCHAR2") || att.getDataType().equals("ODMR_NESTED_VARCHAR2_EX")))
                    continue;
                
                convertExType(att, isDoubleNested);
            }
        }
    }
    
    protected void convertExType(AttributeType att, boolean isDoubleNested)
    {
        // Returns early when the type already matches. Otherwise it sets the type with no further
        // check, so callers must pass only nested varchar attributes. With isDoubleNested true,
        // ODMR_NESTED_VARCHAR2 becomes ODMR_NESTED_VARCHAR2_EX; with false, the reverse.
        if (isDoubleNested && att.getDataType().equals("ODMR_NESTED_VARCHAR2_EX")) // correct type, go on
            return;
        
        if (!isDoubleNested && att.getDataType().equals("ODMR_NESTED_VARCHAR2")) // correct type, go on
            return;
        
        att.setDataType(isDoubleNested?"ODMR_NESTED_VARCHAR2_EX":"ODMR_NESTED_VARCHAR2");
    }
}
