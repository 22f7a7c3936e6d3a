/*
 * Builds and maintains a workflow node that scores the rows of one upstream data provider with SQL
 * prediction functions, for one or more target columns, without a prebuilt model. Its settings
 * live in a DynamicPredictionNodeType: the target list sits under the prediction attributes, and
 * the base settings hold the input, supplemental, case and partition lists plus the apply output
 * columns. On connection changes and in validate, the node snapshots these lists with
 * copyPreviousState and reconciles them against the provider's columns in
 * updateStatusFromDataProvider. It then records the before and after states through
 * updateAllColumnsTxn and sets its state from performValidation. getAttributes describes the
 * output columns, generateSQLExpressions fills PREDICTION_TEMPLATE into client and server SQL
 * variants, getProperty and setProperty exchange settings with editors, and getAllTargetValues
 * caches target values read from a database table.
 */
package oracle.dmt.dataminer.workflow.model;

import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;

import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.server.ServerConstants;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.AttributeTypeHelper;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;
import oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicApplyHelper;
import oracle.dmt.dataminer.workflow.dialog.dynamic.PredictionFunctionsHelper;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.Attributes;
import oracle.dmt.dataminer.workflow.xmlschema.AutoSpecType;
import oracle.dmt.dataminer.workflow.xmlschema.CaseAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicApplyOutputColumnType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicApplyOutputColumns;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicNodeBaseSettingsType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicPredictionNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.MessageEnumType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.NodeStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressionType;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressions;
import oracle.dmt.dataminer.workflow.xmlschema.PredictionAttributesType;
import oracle.dmt.dataminer.workflow.xmlschema.ResultType;
import oracle.dmt.dataminer.workflow.xmlschema.SupplementalAttributesType;
import oracle.dmt.dataminer.workflow.xmlschema.TargetAttributes;
import oracle.ide.Context;

public class DynamicPredictionNode extends DynamicNode {
    // Logger
    private static final Logger theLogger =
        Logger.getLogger(DynamicPredictionNode.class.getName());

    /**
     * SQL skeleton filled in by generateSQLExpressions; it is built per instance in the
     * constructor because the optional inline hint depends on the node's context, and it carries
     * the <SUPPLEMENTAL_DATA>, <DYNAMIC_PREDICTION_CODE> and {INPUT_SOURCE} placeholders.
     */
    private String PREDICTION_TEMPLATE = null;

    /**
     * Property key under which getProperty and setProperty exchange a map holding the whole base
     * settings object and the whole prediction attributes object.
     */
    public static final String PREDICTION_NODE_INPUT_COLUMNS =
        "PREDICTION_NODE_INPUT_COLUMNS";
    /**
     * Property key for exchanging targets, apply output columns and supplemental columns together;
     * the three keys that follow name the entries of that map.
     */
    public static final String TARGETS_PREDICTIONS = "Target_Prediction";
    public static final String TARGETS_PREDICTIONS_COLUMNS = "target_columns";
    public static final String TARGETS_PREDICTIONS_PREDICTIONS =
        "predictions";
    public static final String TARGETS_PREDICTIONS_SUPPLEMENTAL =
        "target_derived_supplementals";
    /**
     * Property key for exchanging only targets and apply output columns; unlike
     * TARGETS_PREDICTIONS it leaves the supplemental list untouched.
     */
    public static final String MINING_TYPE_CHANGE = "Mining Type";
    /**
     * Prefix of the per-target placeholder that replaces <INPUT_LIST> in the server SQL; the
     * target name is appended with spaces turned into underscores, so a target named MONTHLY SPEND
     * yields INPUT_LIST_FOR_TARGET_MONTHLY_SPEND.
     */
    public static final String INPUT_LIST_FOR_TARGET_ =
        "INPUT_LIST_FOR_TARGET_";

    /**
     * Snapshot of the node's column lists used as the before and after values of
     * updateAllColumnsTxn; it adds the target list to the four lists held by the parent helper.
     */
    private static class DynamicPredictHelper extends DynamicHelper {
        TargetAttributes newTargetAttributes;

        /**
         * Builds an empty state with an empty target list, used as the before state when a first
         * connection fills an empty input list.
         */
        DynamicPredictHelper() {
            newTargetAttributes = new TargetAttributes();
            List predictList =
                newTargetAttributes.getMiningAttribute(); // Create the list
            // object
        }

        /**
         * Wraps the given containers directly rather than copies, so it reflects later changes to
         * them; copyPreviousState supplies a detached copy when one is needed.
         */
        DynamicPredictHelper(MiningAttributes inputList,
                             SupplementalAttributesType supplemental,
                             TargetAttributes targetAttributes,
                             CaseAttributes caseAttr,
                             PartitionExpressions partitions) {
            super(inputList, supplemental, caseAttr, partitions);
            newTargetAttributes = targetAttributes;
        }
    }

    public DynamicPredictionNode(String name, NodeType theData, Context cntxt) {
        super(name, theData, cntxt);

        PREDICTION_TEMPLATE =
                "SELECT " + (SQLHelper.generateSQLInlineHint(cntxt) ? "/*+ inline */" :
                             "") + "<SUPPLEMENTAL_DATA>\n" +
                "<DYNAMIC_PREDICTION_CODE>" + "FROM {INPUT_SOURCE}\n";
    }

    public String getDefaultName() {
        return WorkflowEditorLrb.get("DEFAULT_DYNAMIC_PREDICTION_NODE_NAME");
    }

    public URL getNodeIcon() {
        return getClass().getClassLoader().getResource(WorkflowEditorLrb.get("WORKFLOW_DYNAMIC_PREDICTION_NODE_ICON"));
    }

    public Icon getExplorerIcon() {
        return UIResourceHelper.getImageIcon(getClass(), WorkflowEditorLrb.get("PALETTE_DYNAMIC_PREDICTION_NODE_ICON"));
    }

    /**
     * Returns the dynamic node base settings of this node's data.
     */
    public DynamicNodeBaseSettingsType getDynamicNodeBaseSettingsType() {
        DynamicPredictionNodeType thisNode =
            (DynamicPredictionNodeType)getData();
        DynamicNodeBaseSettingsType baseSettings =
            thisNode.getDynamicNodeBaseSettings();

        return baseSettings;
    }

    /**
     * Gives a new node an empty container for every list the other methods read, so later code can
     * iterate them without null checks.
     */
    public void initNewInstance(Context ctx) {
        super.initNewInstance(ctx);

        DynamicPredictionNodeType thisNode =
            (DynamicPredictionNodeType)getData();

        DynamicNodeBaseSettingsType baseSettings =
            new DynamicNodeBaseSettingsType();
        PredictionAttributesType prediction = new PredictionAttributesType();
        TargetAttributes targetAttrs = new TargetAttributes();
        List targetList = targetAttrs.getMiningAttribute(); // Create the list
        // object

        prediction.setTargetAttributes(targetAttrs);
        // The prediction attributes must be set before any validation or SQL generation, because
        // those paths read the target list through them without checking for null.
        thisNode.setPredictionAttributes(prediction);

        CaseAttributes caseAttributes = new CaseAttributes();
        List caseList = caseAttributes.getAttribute(); // Create the list object
        baseSettings.setCaseAttributes(caseAttributes);

        MiningAttributes attrList = new MiningAttributes();
        List miningAttrs = attrList.getMiningAttribute(); // Create the list
        // object
        attrList.setAutoSpec(AutoSpecType.YES);
        baseSettings.setMiningAttributes(attrList);

        PartitionExpressions partExprs = new PartitionExpressions();
        List exprList = partExprs.getPartitionExpression(); // Create the list
        // object
        baseSettings.setPartitionExpressions(partExprs);

        DynamicApplyOutputColumns applyOutputColumns =
            new DynamicApplyOutputColumns();
        List<DynamicApplyOutputColumnType> outputColumns =
            applyOutputColumns.getDynamicApplyOutputColumn(); // Create the
        // list
        // object
        baseSettings.setDynamicApplyOutputColumns(applyOutputColumns);

        SupplementalAttributesType supplAttrs =
            new SupplementalAttributesType();
        List<AttributeType> supplAttrList = supplAttrs.getAttribute(); // Create
        // the
        // list
        // object
        supplAttrs.setAutoSpec(AutoSpecType.YES);
        baseSettings.setSupplementalAttributes(supplAttrs);

        thisNode.setDynamicNodeBaseSettings(baseSettings);
        // The node does not ask for the full data set from its cache settings.
        thisNode.getCacheSettings().setUseFullData(false);
        // A new node starts invalid because it has no provider, targets or inputs yet; validate
        // later replaces this through setState.
        thisNode.setStatus(NodeStatusType.INVALID);

    }

    /**
     * After the provider is disconnected, re-validation marks every provider-backed column
     * missing, because updateStatusFromDataProvider then finds no parent attributes.
     */
    public void handleRemoveConnectionFrom(Node source) {
        super.handleRemoveConnectionFrom(source);

        validate(false);
    }

    /**
     * This method detects changes of input columns from the data provider.<br/>
     * Column removals and additions are handled.<br/>
     */
    public void handleNewConnectionFrom(Node source) {
        // Sources that are not data providers are ignored entirely, and the base class is not told
        // about them either.
        if (null == source || false == (source instanceof DataProvider))
            return;

        super.handleNewConnectionFrom(source);

        DataProvider prov = (DataProvider)source;
        Attributes providerNodeAttr = prov.getAttributes();
        List<AttributeType> providerAttributes = providerNodeAttr.getAttribute();

        DynamicPredictionNodeType thisNode =
            (DynamicPredictionNodeType)getData();

        DynamicNodeBaseSettingsType baseSettings =
            getDynamicNodeBaseSettingsType();

        MiningAttributes inputList = baseSettings.getMiningAttributes();
        List<MiningAttributeType> inputAttrList =
            inputList.getMiningAttribute();
        SupplementalAttributesType supplemental =
            baseSettings.getSupplementalAttributes();
        List<AttributeType> supplementalList = supplemental.getAttribute();
        CaseAttributes caseAttr = baseSettings.getCaseAttributes();
        List<AttributeType> caseList = caseAttr.getAttribute();
        PartitionExpressions partitions =
            baseSettings.getPartitionExpressions();
        List<PartitionExpressionType> partitionList =
            partitions.getPartitionExpression();

        PredictionAttributesType predictAttr =
            thisNode.getPredictionAttributes();
        TargetAttributes targetAttrs = predictAttr.getTargetAttributes();
        List targetList = targetAttrs.getMiningAttribute();

        // Two cases follow: reconnecting while inputs already exist reconciles them with the new
        // provider, while a first connection copies every provider column into the empty input
        // list.
        if(false == inputAttrList.isEmpty()) {
            // The following segment handles the new Connection in case
            // the input columns are present from before.
            DynamicPredictHelper currentData =
                new DynamicPredictHelper(inputList, supplemental, targetAttrs,
                                         caseAttr, partitions);
            // The snapshot must be taken before updateStatusFromDataProvider changes statuses and
            // removes columns in place, so that the recorded transaction holds the state as it was
            // before.
            DynamicPredictHelper oldData =
                copyPreviousState(inputList, supplemental, targetAttrs,
                                  caseAttr, partitions);
            updateStatusFromDataProvider();
            updateAllColumnsTxn(currentData, oldData); // Initiate an action
            // for changing the
            // columns
            validateSimple(true);
        } else {
            // This segment handles the situation of a new Connection
            // where inputs are not present from before
            inputList.setAutoSpec(AutoSpecType.YES);
            // Fills the still-empty input list from the provider's columns; the before state
            // passed below is therefore an empty helper.
            copyAttributes(inputAttrList, providerAttributes);
            updateAllColumnsTxn(new DynamicPredictHelper(inputList,
                                                         supplemental,
                                                         targetAttrs,
                                                         caseAttr,
                                                         partitions),
                                new DynamicPredictHelper()); // Initiate an
            // action for changing
            // the columns
            validate(true);
        }
    }

    /**
     * Deep-copies every element of the five lists through MetaDataHelper.copyMetadataObject into
     * new containers, so that later in-place status edits on the live lists leave this copy
     * unchanged.
     */
    private DynamicPredictHelper copyPreviousState(MiningAttributes
                                                   inputAttributes,
                                                   SupplementalAttributesType
                                                   supplAttrs,
                                                   TargetAttributes targetAttr,
                                                   CaseAttributes caseAttr,
                                                   PartitionExpressions
                                                   partExprs) {
        MiningAttributes inputList = new MiningAttributes();
        // Auto-spec is carried over for the input and supplemental lists only; the target, case
        // and partition containers are new objects with no other settings copied.
        inputList.setAutoSpec(inputAttributes.getAutoSpec());
        for (Iterator iterator = inputAttributes.getMiningAttribute().iterator(); iterator.hasNext();) {
            MiningAttributeType miningAttributeType = (MiningAttributeType)iterator.next();
            MiningAttributeType newObject =
                    (MiningAttributeType)MetaDataHelper.copyMetadataObject(miningAttributeType);
            inputList.getMiningAttribute().add(newObject);
        }

        SupplementalAttributesType supplementalList =
            new SupplementalAttributesType();
        supplementalList.setAutoSpec(supplAttrs.getAutoSpec());
        for (Iterator i = supplAttrs.getAttribute().iterator(); i.hasNext();) {
            AttributeType eachAttr = (AttributeType)i.next();
            AttributeType newObject =
                (AttributeType)MetaDataHelper.copyMetadataObject(eachAttr);
            supplementalList.getAttribute().add(newObject);
        }

        TargetAttributes targetAttributes = new TargetAttributes();
        for (Iterator i = targetAttr.getMiningAttribute().iterator(); i.hasNext();) {
            MiningAttributeType eachAttr = (MiningAttributeType)i.next();
            MiningAttributeType newObject =
                (MiningAttributeType)MetaDataHelper.copyMetadataObject(eachAttr);
            targetAttributes.getMiningAttribute().add(newObject);
        }

        CaseAttributes caseAttributes = new CaseAttributes();
        for (Iterator i = caseAttr.getAttribute().iterator(); i.hasNext();) {
            AttributeType eachAttr = (AttributeType)i.next();
            AttributeType newObject =
                (AttributeType)MetaDataHelper.copyMetadataObject(eachAttr);
            caseAttributes.getAttribute().add(newObject);
        }

        PartitionExpressions partitionExpressions =
            new PartitionExpressions();

        for (Iterator i = partExprs.getPartitionExpression().iterator();
             i.hasNext();) {
            PartitionExpressionType eachExpr =
                (PartitionExpressionType)i.next();
            PartitionExpressionType newObject =
                (PartitionExpressionType)MetaDataHelper.copyMetadataObject(eachExpr);
            partitionExpressions.getPartitionExpression().add(newObject);
        }

        DynamicPredictHelper copyState =
            new DynamicPredictHelper(inputList, supplementalList,
                                     targetAttributes, caseAttributes,
                                     partitionExpressions);
        return copyState;
    }

    @Override
    protected boolean performValidation() {
        boolean valid = true;

        // Get the prediction attributes and base settings of this node.
        //
        DynamicPredictionNodeType thisNode =
            (DynamicPredictionNodeType)getData();
        PredictionAttributesType predictionAttr =
            thisNode.getPredictionAttributes();

        DynamicNodeBaseSettingsType baseSettings =
            getDynamicNodeBaseSettingsType();

        // Check availability of at least one target attribute
        //
        if (null == predictionAttr.getTargetAttributes() ||
            predictionAttr.getTargetAttributes().getMiningAttribute().isEmpty()) {
            // An absent or empty target list is fatal; the later checks are skipped, which also
            // keeps the target loop below from reading a null container.
            valid = false;
            addMessage("DYNAMIC_PREDICTION_NODE_NO_TARGETS",
                       MessageEnumType.ERROR);
        }

        // Check that inputs are present and all of them are valid.
        // Only the first invalid attribute of each list is reported.
        //
        if (valid) {
            // An empty input list fails validation, while the supplemental, case and partition
            // lists may be empty and then pass trivially.
            if (!baseSettings.getMiningAttributes().getMiningAttribute().isEmpty()) {
                for (Iterator i =
                        baseSettings.getMiningAttributes().getMiningAttribute().iterator();
                        i.hasNext();) {
                    MiningAttributeType eachAttr =
                        (MiningAttributeType)i.next();
                    // Any status other than VALID fails, including MISSING, which
                    // updateStatusFromDataProvider sets for columns the provider no longer has.
                    if (false ==
                        eachAttr.getStatus().equals(AttributeStatus.VALID)) {
                        // Status not valid. Mark the node state in
                        // an invalid state
                        valid = false;
                        addMessage("DYNAMIC_PREDICTION_NODE_INVALID_INPUT_ATTR",
                                   MessageEnumType.WARNING);
                        break;
                    }
                }
            } else {
                valid = false;
                addMessage("DYNAMIC_PREDICTION_NODE_NO_INPUTS",
                           MessageEnumType.WARNING);
            }
        }

        if (valid) {
            for (Iterator i =
                    baseSettings.getSupplementalAttributes().getAttribute().iterator();
                    i.hasNext();) {
                AttributeType eachAttr = (AttributeType)i.next();
                if (false ==
                    eachAttr.getStatus().equals(AttributeStatus.VALID)) {
                    // Status not valid. Mark the node state in
                    // an invalid state
                    valid = false;
                    addMessage("DYNAMIC_PREDICTION_NODE_INVALID_SUPPL_ATTR",
                               MessageEnumType.WARNING);
                    break;
                }
            }
        }

        if (valid) {
            for (Iterator i =
                    predictionAttr.getTargetAttributes().getMiningAttribute().iterator();
                    i.hasNext();) {
                MiningAttributeType eachAttr = (MiningAttributeType)i.next();
                if (false ==
                    eachAttr.getStatus().equals(AttributeStatus.VALID)) {
                    // Status not valid. Mark the node state in
                    // an invalid state
                    valid = false;
                    addMessage("DYNAMIC_PREDICTION_NODE_INVALID_TARGET_ATTR",
                               MessageEnumType.WARNING);
                    break;
                }
            }
        }

        if (valid) {
            for (Iterator i =
                    baseSettings.getCaseAttributes().getAttribute().iterator();
                    i.hasNext();) {
                AttributeType eachAttr = (AttributeType)i.next();
                if (false ==
                    eachAttr.getStatus().equals(AttributeStatus.VALID)) {
                    // Status not valid. Mark the node state in
                    // an invalid state
                    valid = false;
                    addMessage("DYNAMIC_PREDICTION_NODE_INVALID_CASE_ATTR",
                               MessageEnumType.WARNING);
                    break;
                }
            }
        }

        if (valid) {
            List<PartitionExpressionType> partitionList =
                baseSettings.getPartitionExpressions().getPartitionExpression();
            for (PartitionExpressionType pExpression: partitionList) {
                // A partition defined by a SQL expression has no provider column behind it, so
                // only partitions without an expression have their attribute status checked.
                if (null == pExpression.getSQLExpression() &&
                    false ==
                    pExpression.getPartitionAttribute().getStatus().equals(AttributeStatus.VALID)) {
                    // Status not valid. Mark the node state in
                    // an invalid state
                    valid = false;
                    addMessage("DYNAMIC_PREDICTION_NODE_INVALID_PARTITION_ATTR",
                               MessageEnumType.WARNING);
                    return valid;
                }
            }
        }

        return valid;
    }

    /**
     * Target attributes typed as either of the two nested VARCHAR2 variants are converted in place
     * by convertExType according to whether extended types are enabled in the database of this
     * context; the inherited overload then does the same for the input list.
     */
    protected void convertNestedVarcharTypes() {
        // Convert nested varchar target types according to the extended type setting
        DynamicPredictionNodeType thisNode =
            (DynamicPredictionNodeType)getData();

        boolean enablingExtendedType =
            SQLHelper.isExtendedTypeEnabled(getContext());

        PredictionAttributesType prediction =
            thisNode.getPredictionAttributes();
        if (null != prediction.getTargetAttributes() &&
            !prediction.getTargetAttributes().getMiningAttribute().isEmpty()) {
            for (MiningAttributeType eachAttr: (List<MiningAttributeType>)prediction.getTargetAttributes().getMiningAttribute()) {
                if (eachAttr.getDataType().equals("ODMR_NESTED_VARCHAR2") ||
                    eachAttr.getDataType().equals("ODMR_NESTED_VARCHAR2_EX")) {
                    convertExType(eachAttr, enablingExtendedType);
                }
            }
        }

        //Convert the types in input list
        convertNestedVarcharTypes(enablingExtendedType);
    }

    /**
     * This method return true if the settings of this node are valid,
     * returns false otherwise.
     * @param validateChildren whether the child nodes are validated as well
     * @return true if the node settings are valid
     */
    public boolean validate(boolean validateChildren) {
        // The order matters: the data types are converted first, so that the compatibility checks
        // in updateStatusFromDataProvider compare the converted types. The snapshot is then taken
        // before the status update changes the lists, and performValidation runs only after the
        // lists are reconciled.
        super.validate(validateChildren);
        convertNestedVarcharTypes();

        DynamicPredictionNodeType thisNode =
            (DynamicPredictionNodeType)getData();
        PredictionAttributesType predictionAttr =
            thisNode.getPredictionAttributes();

        DynamicNodeBaseSettingsType baseSettings =
            getDynamicNodeBaseSettingsType();

        MiningAttributes inputList = baseSettings.getMiningAttributes();
        SupplementalAttributesType supplemental =
            baseSettings.getSupplementalAttributes();
        CaseAttributes caseAttr = baseSettings.getCaseAttributes();
        PartitionExpressions partitions =
            baseSettings.getPartitionExpressions();
        TargetAttributes targetAttrs = predictionAttr.getTargetAttributes();

        // Synchronize the columns with the data provider and record the
        // change as a transaction
        DynamicPredictHelper oldData =
            copyPreviousState(inputList, supplemental, targetAttrs, caseAttr,
                              partitions);
        updateStatusFromDataProvider();
        // The after state wraps the live containers, which updateStatusFromDataProvider has just
        // changed, while oldData holds the detached copy taken beforehand.
        updateAllColumnsTxn(new DynamicPredictHelper(inputList, supplemental,
                                                     targetAttrs, caseAttr,
                                                     partitions), oldData);

        // The returned result comes from performValidation; the outcome of super.validate above is
        // not used.
        boolean valid = performValidation(); // Check all the node attributes
        setState(valid);

        // Children are validated after this node's state is set, so they see the current outputs
        // of this node.
        if (validateChildren) {
            validateChildren();
        }
        return valid;
    }

    /**
     * This method changes the status of the input columns from the data
     * provider.<br/>
     * Column status can be valid, invalid or missing.<br/>
     */
    protected void updateStatusFromDataProvider() {
        AbstractNode parent = findParentNode();
        Attributes attributes = null;

        // With no parent the list of provider attributes stays empty, so every target, case,
        // partition and input column ends up missing or removed.
        DataProvider prov = (DataProvider)parent;
        if (prov != null) {
            attributes = prov.getAttributes();
        }

        List<AttributeType> providerNodeAttr =
            attributes != null ? attributes.getAttribute() : new ArrayList();
        Map<String, AttributeType> providerNodeAttrMap =
            new HashMap<String, AttributeType>();

        for (AttributeType eachAttr: providerNodeAttr) {
            String aliasName = eachAttr.getAlias();
            // Provider columns are keyed by alias when the alias is not blank and by name
            // otherwise; a column named CUST_ID with alias ID is keyed "ID", and one with an empty
            // or blank alias is keyed "CUST_ID".
            String displayName =
                aliasName == null || aliasName.trim().length() <= 0 ?
                eachAttr.getName() : aliasName;
            providerNodeAttrMap.put(displayName, eachAttr);
        }

        DynamicPredictionNodeType thisNode =
            (DynamicPredictionNodeType)getData();
        DynamicNodeBaseSettingsType baseSettings =
            getDynamicNodeBaseSettingsType();

        // Collects the names of the target, case and partition attributes so that the supplemental
        // check below can tell whether a vanished supplemental column is still used elsewhere.
        Map<String, AttributeType> referencedAttrMap =
            new HashMap<String, AttributeType>();

        // Determine status of target list
        TargetAttributes targetAttr =
            thisNode.getPredictionAttributes().getTargetAttributes();
        List<MiningAttributeType> targetList =
            targetAttr.getMiningAttribute();

        if (!targetList.isEmpty()) {
            for (MiningAttributeType eachType:targetList) {
                referencedAttrMap.put(eachType.getName(), eachType);

                AttributeType sourceType =
                    providerNodeAttrMap.get(eachType.getName());
                // The same three-way rule applies to the target, case, partition, supplemental and
                // input columns: MISSING when the provider lacks the name, INVALID when the data
                // types are not compatible, and otherwise the provider column's status copied
                // over.
                if (null == sourceType) {
                    eachType.setStatus(AttributeStatus.MISSING);
                } else if (false ==
                           AttributeTypeHelper.areCompatibleTypes(sourceType.getDataType(),
                                                                  eachType.getDataType())) {
                    eachType.setStatus(AttributeStatus.INVALID);
                } else {
                    eachType.setStatus(sourceType.getStatus());
                }
            }
        }

        // Determine status of case list
        List<AttributeType> caseList =
            baseSettings.getCaseAttributes().getAttribute();

        if (!caseList.isEmpty()) {
            for (AttributeType eachCaseAttr : caseList) {
                referencedAttrMap.put(eachCaseAttr.getName(), eachCaseAttr);
                AttributeType sourceType =
                    providerNodeAttrMap.get(eachCaseAttr.getName());
                if (null == sourceType) {
                    eachCaseAttr.setStatus(AttributeStatus.MISSING);
                } else if (false ==
                           AttributeTypeHelper.areCompatibleTypes(sourceType.getDataType(),
                                                                  eachCaseAttr.getDataType())) {
                    eachCaseAttr.setStatus(AttributeStatus.INVALID);
                } else {
                    eachCaseAttr.setStatus(sourceType.getStatus());
                }
            }
        }

        // Determine status of partition list

        // Map for partition alias to the SQL from which it's based
        Map<String, String> partitionSQLMap = new HashMap<String, String>();
        List<PartitionExpressionType> partitionList =
            baseSettings.getPartitionExpressions().getPartitionExpression();
        if (!partitionList.isEmpty()) {
            for (PartitionExpressionType eachPartition : partitionList) {
                AttributeType partitionAttr =
                    eachPartition.getPartitionAttribute();
                referencedAttrMap.put(partitionAttr.getName(), partitionAttr);

                // Expression-based partitions are registered as referenced but keep their status,
                // since no provider column stands behind them.
                if (null != eachPartition.getSQLExpression()) {
                    partitionSQLMap.put(partitionAttr.getName(),
                                        eachPartition.getSQLExpression());
                    continue;
                }
                AttributeType sourceType =
                    providerNodeAttrMap.get(partitionAttr.getName());
                if (null == sourceType) {
                    partitionAttr.setStatus(AttributeStatus.MISSING);
                } else if (false ==
                           AttributeTypeHelper.areCompatibleTypes(sourceType.getDataType(),
                                                                  partitionAttr.getDataType())) {
                    partitionAttr.setStatus(AttributeStatus.INVALID);
                } else {
                    partitionAttr.setStatus(sourceType.getStatus());
                }
            }
        }

        // Determine status of supplemental list
        List<AttributeType> missingSupplList = new ArrayList<AttributeType>();
        List<AttributeType> supplemental =
            baseSettings.getSupplementalAttributes().getAttribute();
        if (!supplemental.isEmpty()) {
            for (AttributeType eachSuppl: supplemental) {
                // We want to obtain the latest status and type from
                // the data provider.
                AttributeType sourceType =
                    providerNodeAttrMap.get(eachSuppl.getName());
                // A supplemental column the provider no longer has is removed when nothing
                // references it. If it is a target, case or plain partition column it stays and is
                // marked INVALID; for example, a supplemental AGE that is also the case id turns
                // INVALID rather than disappearing.
                if (null == sourceType) {
                    // This supplemental column is not present in the
                    // data provider
                    if (null == referencedAttrMap.get(eachSuppl.getName())) {
                        // Not used as target, case id or partition. So,
                        // collect it for removal.
                        missingSupplList.add(eachSuppl);
                    } else {
                        // Referenced column; mark it invalid unless it is
                        // based on a partition SQL expression.
                        if (null == partitionSQLMap.get(eachSuppl.getName())) {
                            eachSuppl.setStatus(AttributeStatus.INVALID);
                        }

                    }
                } else {
                    if (false ==
                        AttributeTypeHelper.areCompatibleTypes(sourceType.getDataType(),
                                                               eachSuppl.getDataType())) {
                        // The source type has changed, reflect the change
                        // here in the supplemental list
                        eachSuppl.setStatus(AttributeStatus.INVALID);
                    } else {
                        eachSuppl.setStatus(sourceType.getStatus());
                    }
                }
            }
        }

        // Remove any missing supplemental columns.
        if (!missingSupplList.isEmpty()) {
            // Removal waits until after the loop, because deleting from the supplemental list
            // while iterating over it would break the iteration.
            removeMissingSupplColumns(baseSettings, missingSupplList);
        }


        // Check if the input columns are present. If any missing columns are
        // detected, remove the missing columns.
        // Also remove the mining columns listed in the data providers. This will
        // give us the list of columns to be added to the mining list
        List<MiningAttributeType> inputList =
            baseSettings.getMiningAttributes().getMiningAttribute();
        List<MiningAttributeType> missingInputList =
            new ArrayList<MiningAttributeType>();
        // Compare the remaining columns for any change in datatype
        if (!inputList.isEmpty()) {
            // Each matched input column is taken out of the provider map, so the map ends up
            // holding only provider columns the input list does not yet have.
            for (MiningAttributeType eachAttr : inputList) {
                AttributeType sourceType =
                    providerNodeAttrMap.get(eachAttr.getName());
                if (null == sourceType) {
                    // Not present, remove the corresponding column
                    // from the input list also
                    missingInputList.add(eachAttr);
                } else {
                    if (false ==
                        AttributeTypeHelper.areCompatibleTypes(sourceType.getDataType(),
                                                               eachAttr.getDataType())) {
                        eachAttr.setStatus(AttributeStatus.INVALID);
                    } else {
                        eachAttr.setStatus(sourceType.getStatus());
                    }
                    // Remove the column present in the input list from the provider
                    // list
                    providerNodeAttrMap.remove(eachAttr.getName());
                }
            }
        }

        if (!missingInputList.isEmpty()) {
            // Missing inputs are collected and removed after the loop for the same reason as the
            // supplemental columns above.
            removeMissingInputColumns(baseSettings, missingInputList);
        }

        // Add the remaining column in the data provider list to the
        // input list as new columns.
        copyAttributes(inputList,
                       new ArrayList<AttributeType>(providerNodeAttrMap.values()));
    }

    /**
     * Returns live objects rather than copies for every key handled here; ALL_COLUMNS returns a
     * helper wrapping the current containers, and unknown keys go to the base class.
     */
    public Object getProperty(String property) {
        Object returnValue = null;
        DynamicPredictionNodeType thisNode =
            (DynamicPredictionNodeType)getData();
        if (property.equals(PREDICTION_NODE_INPUT_COLUMNS)) {
            Map returnMap = new HashMap();
            returnMap.put("DynamicNodeBaseSettingsType",
                          thisNode.getDynamicNodeBaseSettings());
            returnMap.put("PredictionAttributesType",
                          thisNode.getPredictionAttributes());
            returnValue = returnMap;
        } else if (property.equals(ALL_COLUMNS)) {
            PredictionAttributesType prediction =
                thisNode.getPredictionAttributes();
            DynamicNodeBaseSettingsType baseSettings =
                thisNode.getDynamicNodeBaseSettings();
            returnValue =
                    new DynamicPredictHelper(baseSettings.getMiningAttributes(),
                                             baseSettings.getSupplementalAttributes(),
                                             prediction.getTargetAttributes(),
                                             baseSettings.getCaseAttributes(),
                                             baseSettings.getPartitionExpressions());
        } else if (property.equals(TARGETS_PREDICTIONS)) {
            Map returnMap = new HashMap();
            returnMap.put(TARGETS_PREDICTIONS_COLUMNS,
                          thisNode.getPredictionAttributes().getTargetAttributes());
            returnMap.put(TARGETS_PREDICTIONS_PREDICTIONS,
                          thisNode.getDynamicNodeBaseSettings().getDynamicApplyOutputColumns());
            returnMap.put(TARGETS_PREDICTIONS_SUPPLEMENTAL,
                          thisNode.getDynamicNodeBaseSettings().getSupplementalAttributes());
            returnValue = returnMap;
        } else if (property.equals(MINING_TYPE_CHANGE)) {
            Map returnMap = new HashMap();
            returnMap.put(TARGETS_PREDICTIONS_COLUMNS,
                          thisNode.getPredictionAttributes().getTargetAttributes());
            returnMap.put(TARGETS_PREDICTIONS_PREDICTIONS,
                          thisNode.getDynamicNodeBaseSettings().getDynamicApplyOutputColumns());
            returnValue = returnMap;
        } else
            returnValue = super.getProperty(property);
        return returnValue;
    }

    /**
     * For the listed property names, the property's stored old data is returned as is instead of
     * reading the node; any other name is handled by the base class.
     */
    public Object getProperty(ComplexProperty property) {
        if (property.getPropertyName().equals(PREDICTION_NODE_INPUT_COLUMNS) ||
            property.getPropertyName().equals(ALL_COLUMNS) ||
            property.getPropertyName().equals("refactorSupplementalColumns") ||
            property.getPropertyName().equals(TARGETS_PREDICTIONS) ||
            property.getPropertyName().equals(MINING_TYPE_CHANGE) ||
            property.getPropertyName().equals("Predictions Only") ||
            property.getPropertyName().equals("OUTPUT_SUPPLEMENTAL") ||
            property.getPropertyName().equals("PARTITIONS_EXPRESSIONS") ||
            property.getPropertyName().equals("PARTITIONS_EXPRESSION_EDIT") ||
            property.getPropertyName().equals("CASE_ATTRIBUTE") ||
            property.getPropertyName().equals("SQL_EXPRESSION")) {
            return property.getOldData();
        } else
            return super.getProperty(property);
    }

    /**
     * The inverse of getProperty: each key replaces whole containers on the node data, and for
     * ALL_COLUMNS the fields of the helper replace all five lists at once.
     */
    public void setProperty(String property, Object value) {

        DynamicPredictionNodeType thisNode =
            (DynamicPredictionNodeType)getData();

        if (property.equals(PREDICTION_NODE_INPUT_COLUMNS)) {
            Map inputMap = (Map)value;
            DynamicNodeBaseSettingsType baseSettings =
                (DynamicNodeBaseSettingsType)inputMap.get("DynamicNodeBaseSettingsType");
            PredictionAttributesType prediction =
                (PredictionAttributesType)inputMap.get("PredictionAttributesType");
            thisNode.setDynamicNodeBaseSettings(baseSettings);
            thisNode.setPredictionAttributes(prediction);
        } else if (property.equals(ALL_COLUMNS)) {
            PredictionAttributesType prediction =
                thisNode.getPredictionAttributes();
            DynamicNodeBaseSettingsType baseSettings =
                thisNode.getDynamicNodeBaseSettings();
            DynamicPredictHelper dynamicHelper = (DynamicPredictHelper)value;
            baseSettings.setMiningAttributes(dynamicHelper.newInputAttributes);
            baseSettings.setSupplementalAttributes(dynamicHelper.newSupplAttributes);
            baseSettings.setCaseAttributes(dynamicHelper.newCaseAttributes);
            baseSettings.setPartitionExpressions(dynamicHelper.newPartExpressions);
            prediction.setTargetAttributes(dynamicHelper.newTargetAttributes);
        } else if (property.equals(TARGETS_PREDICTIONS)) {
            Map inputMap = (Map)value;
            TargetAttributes targetAttrs =
                (TargetAttributes)inputMap.get((TARGETS_PREDICTIONS_COLUMNS));
            thisNode.getPredictionAttributes().setTargetAttributes(targetAttrs);
            DynamicApplyOutputColumns outputColumns =
                (DynamicApplyOutputColumns)inputMap.get(TARGETS_PREDICTIONS_PREDICTIONS);
            DynamicNodeBaseSettingsType baseSettings =
                thisNode.getDynamicNodeBaseSettings();
            baseSettings.setDynamicApplyOutputColumns(outputColumns);
            // This key also replaces the supplemental list, while MINING_TYPE_CHANGE below changes
            // only the targets and the output columns.
            baseSettings.setSupplementalAttributes((SupplementalAttributesType)inputMap.get(TARGETS_PREDICTIONS_SUPPLEMENTAL));
        } else if (property.equals(MINING_TYPE_CHANGE)) {
            Map inputMap = (Map)value;
            TargetAttributes targetAttrs =
                (TargetAttributes)inputMap.get((TARGETS_PREDICTIONS_COLUMNS));
            thisNode.getPredictionAttributes().setTargetAttributes(targetAttrs);
            DynamicApplyOutputColumns outputColumns =
                (DynamicApplyOutputColumns)inputMap.get(TARGETS_PREDICTIONS_PREDICTIONS);
            DynamicNodeBaseSettingsType baseSettings =
                thisNode.getDynamicNodeBaseSettings();
            baseSettings.setDynamicApplyOutputColumns(outputColumns);
        } else
            super.setProperty(property, value);
    }

    public String getHelpTopic() {
        return "dynamic_prediction_node";
    }

    /**
     * This method returns the column names along with the data
     * types. This is based on the prediction information
     * from the corresponding target types.
     *
     * @return the supplemental and prediction output columns
     */
    public Attributes getAttributes() {

        // The legacy flag is filled in lazily by detectDBVersion the first time it is needed and
        // is reused afterwards.
        if (_isEnableLegacyApplyOutputTypes == null) {
            detectDBVersion();
        }

        Attributes returnList = new Attributes();
        DynamicPredictionNodeType thisNode =
            (DynamicPredictionNodeType)getData();

        if (null != getDynamicNodeBaseSettingsType().getSupplementalAttributes() &&
            !getDynamicNodeBaseSettingsType().getSupplementalAttributes().getAttribute().isEmpty()) {
            // The supplemental attribute objects themselves are added, not copies, so callers that
            // edit the result change the node's supplemental list.
            returnList.getAttribute().addAll(getDynamicNodeBaseSettingsType().getSupplementalAttributes().getAttribute());
        }

        Map<String, MiningAttributeType> targetsMap =
            new HashMap<String, MiningAttributeType>();
        List<MiningAttributeType> targetList =
            thisNode.getPredictionAttributes().getTargetAttributes().getMiningAttribute();
        // Maps targets by name so that each prediction column can find the target settings that
        // decide its output type.
        for (MiningAttributeType eachTarget: targetList) {
            String name = eachTarget.getName();
            targetsMap.put(name, eachTarget);
        }

        if (null !=
            getDynamicNodeBaseSettingsType().getDynamicApplyOutputColumns() &&
            null !=
            getDynamicNodeBaseSettingsType().getDynamicApplyOutputColumns().getDynamicApplyOutputColumn()) {
            List<DynamicApplyOutputColumnType> outputColumns =
                getDynamicNodeBaseSettingsType().getDynamicApplyOutputColumns().getDynamicApplyOutputColumn();
            for (DynamicApplyOutputColumnType eachColumn: outputColumns) {

                String dType = null;
                String colName = null;
                String targetName = eachColumn.getTargetAttributeName();
                if (null != eachColumn.getPrediction()) {
                    colName = eachColumn.getPrediction().getColumn().getName();
                    dType =
                            getPredictionOutputColumnTypeManual(targetsMap.get(targetName));
                } else if (null != eachColumn.getPredictionDetails()) {
                    colName =
                            eachColumn.getPredictionDetails().getColumn().getName();
                    dType = "XMLTYPE";
                } else if (null != eachColumn.getPredictionProbability()) {
                    colName =
                            eachColumn.getPredictionProbability().getColumn().getName();
                    dType = "BINARY_DOUBLE";
                } else if (null != eachColumn.getPredictionSet()) {
                    colName =
                            eachColumn.getPredictionSet().getColumn().getName();
                    /* Legacy Apply outputs ODMR_PREDICTION_SET_CAT. Updated apply outputs ODMR_PREDICTION_SET_CATPD.*/
                    dType =
                            _isEnableLegacyApplyOutputTypes ? "ODMR_PREDICTION_SET_CAT" :
                            "ODMR_PREDICTION_SET_CATPD";
                }

                AttributeType createdType = new AttributeType();
                createdType.setName(colName);
                // An output column with none of the four functions set gets a null name and the
                // type UNKNOWN; every generated column is reported as VALID.
                createdType.setDataType(dType != null ? dType : "UNKNOWN");
                createdType.setStatus(AttributeStatus.VALID);
                // Add the prediction column to the set to be returned
                returnList.getAttribute().add(createdType);
            }
        }
        return returnList;
    }

    /**
     * Returns the client variant, in which each target's input list is written out in full.
     */
    public String generateSQLExpression() {
        return generateSQLExpressions().get("CLIENT_SQL_EXPRESSION");
    }

    /**
     * Builds the input column list, fills the template with supplemental code and per-target
     * prediction code, and wraps both the client and the server variants in a WITH clause. For
     * inputs A with Input "Yes", B as a target and C with Input "No", the list becomes "\"A\"\n".
     */
    public Map<String, String> generateSQLExpressions() {
        Map<String, StringBuilder> predictionSQL;
        DynamicPredictionNodeType thisNode =
            (DynamicPredictionNodeType)getData();
        DynamicNodeBaseSettingsType baseSettings =
            getDynamicNodeBaseSettingsType();

        StringBuilder inputList = new StringBuilder();

        List<MiningAttributeType> miningAttributes =
            baseSettings.getMiningAttributes().getMiningAttribute();
        List<MiningAttributeType> targetList =
            thisNode.getPredictionAttributes().getTargetAttributes().getMiningAttribute();
        List<AttributeType> caseAttributes =
            baseSettings.getCaseAttributes().getAttribute();
        List<PartitionExpressionType> partitionExpressions =
            baseSettings.getPartitionExpressions().getPartitionExpression();
        int nextPosition = 1;
        boolean includeAttribute;
        // Targets, case id columns and partition columns are never passed as inputs even when
        // flagged "Yes", so a model cannot be fed its own target or row key.
        for (MiningAttributeType input: miningAttributes) {
            // Determine if it is to be included in inputList
            if (isTargetAttribute(input, targetList))
                includeAttribute = false; // Targets not included in input
            else if (isCaseIdAttribute(input, caseAttributes))
                includeAttribute =
                        false; // Case Columns not included in input
            else if (isPartitionAttribute(input, partitionExpressions))
                includeAttribute = false; // Partition columns not included in input
            else
                includeAttribute =
                        "Yes".equals(input.getInput()); // Included if Input is "Yes"

            if (includeAttribute) {
                if (inputList.length() > 0)
                    inputList.append(", ");
                inputList.append("\"");
                inputList.append(input.getName());
                inputList.append("\"");
                // Break the line roughly every 500 characters
                if (inputList.length() > (nextPosition * 500)) {
                    inputList.append("\n");
                    nextPosition += 1;
                }
            }
        }

        inputList.append("\n");
        // Both variants start from the same template after the supplemental code is inserted; they
        // differ only in the prediction code substituted for <DYNAMIC_PREDICTION_CODE>.
        String clientSQLTemplate = generateSupplementalCode(PREDICTION_TEMPLATE);
        String serverSQLTemplate = clientSQLTemplate;
        predictionSQL = generatePredictionSQL(inputList.toString());
        clientSQLTemplate =
                StringUtils.getReplacedString(clientSQLTemplate, "<DYNAMIC_PREDICTION_CODE>",
                                              predictionSQL.get("CLIENT_SQL_EXPRESSION").toString());
        serverSQLTemplate =
                StringUtils.getReplacedString(serverSQLTemplate, "<DYNAMIC_PREDICTION_CODE>",
                                              predictionSQL.get("SERVER_SQL_EXPRESSION").toString());

        clientSQLTemplate = wrapExpressionInWithClause(clientSQLTemplate);
        serverSQLTemplate = wrapExpressionInWithClause(serverSQLTemplate);

        Map<String, String> returnSQL = new HashMap<String, String>();

        returnSQL.put("CLIENT_SQL_EXPRESSION", clientSQLTemplate);
        returnSQL.put("SERVER_SQL_EXPRESSION", serverSQLTemplate);

        return returnSQL;
    }

    public void refactorForApply() {
    }

    /**
     * Deep-copies each target attribute into a new container; the list elements are copies, not
     * the source objects.
     */
    public static TargetAttributes copyTargetAttributes(TargetAttributes source) {
        TargetAttributes returnAttrs = new TargetAttributes();
        List srcList = source.getMiningAttribute();
        List dstList = returnAttrs.getMiningAttribute();
        for (Iterator i = srcList.iterator(); i.hasNext();) {
            Object attr = i.next();
            dstList.add((MiningAttributeType)MetaDataHelper.copyMetadataObject((MiningAttributeType)attr));
        }
        return returnAttrs;
    }

    /**
     * The name must match a configured target exactly; the lookup takes the first match and reads
     * its mining type, so an unknown name fails at the assert or at the dereference.
     */
    public String getTargetMiningType(String targetName) {
        DynamicPredictionNodeType thisNode =
            (DynamicPredictionNodeType)getData();
        MiningAttributeType targetFound = null;

        for (MiningAttributeType eachType: (List<MiningAttributeType>)thisNode.getPredictionAttributes().getTargetAttributes().getMiningAttribute()) {
            if (eachType.getName().equals(targetName)) {
                targetFound = eachType;
                break;
            }
        }
        assert (targetFound != null);
        return targetFound.getMiningType();
    }

    /**
     * Matching is by exact, case-sensitive name; the first match ends the scan.
     */
    public boolean isTargetAttribute(MiningAttributeType attr,
                                     List<MiningAttributeType> targetList) {
        boolean targetAttr = false;

        for (MiningAttributeType each: targetList) {
            if (each.getName().equals(attr.getName())) {
                targetAttr = true;
                break;
            }
        }
        return targetAttr;
    }


    /**
     * Builds one prediction expression per apply output column and returns the client and server
     * lists, each joined by commas. In the client code, <INPUT_LIST> becomes the other targets'
     * names plus the shared input list; in the server code it becomes a per-target placeholder.
     * The function-specific option placeholders are then replaced in both variants.
     */
    private Map<String, StringBuilder> generatePredictionSQL(String inputList) {
        StringBuilder clientSQL = new StringBuilder();
        StringBuilder serverSQL = new StringBuilder();

        DynamicPredictionNodeType thisNode =
            (DynamicPredictionNodeType)getData();

        List<MiningAttributeType> targetList =
            thisNode.getPredictionAttributes().getTargetAttributes().getMiningAttribute();
        // Store the targets in a mapping. This way the selected datatype of
        // the target MiningAttributeType can be obtained
        Map<String, MiningAttributeType> targetMap =
            new HashMap<String, MiningAttributeType>();
        for (MiningAttributeType eachTarget: targetList) {
            targetMap.put(eachTarget.getName(), eachTarget);
        }

        List<DynamicApplyOutputColumnType> outputColumns =
            getDynamicNodeBaseSettingsType().getDynamicApplyOutputColumns().getDynamicApplyOutputColumn();
        // The names of every target that has an output column; each target's expression receives
        // the other targets as extra inputs.
        HashSet<String> allTargetMap = new HashSet<String>();
        for (DynamicApplyOutputColumnType each: outputColumns) {
            allTargetMap.add(each.getTargetAttributeName());
        }

        String caseId = null;
        // Only the first case attribute is used, double-quoted when not already quoted, and it is
        // kept out of the per-target input lists below.
        if(!getDynamicNodeBaseSettingsType().getCaseAttributes().getAttribute().isEmpty()) {
            //get the first case attribute, in case of multiple attributes, output id is tied to the first one.
            AttributeType caseAttr =  (AttributeType)getDynamicNodeBaseSettingsType().getCaseAttributes().getAttribute().get(0);
            caseId = !StringUtils.isDoubleQuotedString(caseAttr.getName())?
                                                             StringUtils.addDoubleQuotes(caseAttr.getName()):
                                     caseAttr.getName();
        }
        for (DynamicApplyOutputColumnType eachColumn: outputColumns) {

            MiningAttributeType target =
                targetMap.get(eachColumn.getTargetAttributeName());
            PredictionFunctionsHelper.Parameters help;
            // The target is looked up by the output column's target name and is expected to exist;
            // a column naming an unknown target ends in a null dereference here.
            help = DynamicApplyHelper.getPredictionFunctionParameters(eachColumn, target.getDataType(), target.getMiningType(), null);

            String code = help.generateCode(this);
            String targetCode = null;
            String targetCodeCSV = null;
            targetCodeCSV =
                    !StringUtils.isDoubleQuotedString(target.getName())? StringUtils.addDoubleQuotes(target.getName()):target.getName();
            // Categorical targets of non-character type are converted to text
            if (target.getMiningType().equals("Categorical") &&
                !DatabaseMetadataUtils.isACharacterOracleDataType(target.getDataType())) {
                // A categorical target of a non-character type is wrapped so it compares as text;
                // a numeric categorical CLASS becomes TO_CHAR("CLASS").
                targetCodeCSV = "TO_CHAR(" + targetCodeCSV + ")";
            }
            targetCode =
                    StringUtils.getReplacedString(code, "<TARGET_COLUMN>", targetCodeCSV);
            // The server variant swaps <INPUT_LIST> for the per-target placeholder before the
            // client list is substituted, since the client substitution below removes that
            // placeholder from targetCode.
            String inputListForEachTargetCode =
                StringUtils.getReplacedString(targetCode, "<INPUT_LIST>",
                                              INPUT_LIST_FOR_TARGET_ + StringUtils.getReplacedString(target.getName(),
                                                                                                     " ",
                                                                                                     "_"));
            StringBuilder inputListEachTarget = new StringBuilder();
            for (String each: allTargetMap) {
                String targetC =
                        !StringUtils.isDoubleQuotedString(each)?StringUtils.addDoubleQuotes(each):each;
                // Skips the current target in both its plain and TO_CHAR-wrapped forms, and skips
                // the case id column. For example, with targets AGE and INCOME, the code for AGE
                // receives "INCOME" followed by the shared inputs.
                if (targetC.equals(targetCodeCSV) ||
                    targetCodeCSV.equals("TO_CHAR(" + targetC + ")")||(caseId!=null && targetC.equals(caseId)))
                    continue;
                else {

                    if (inputListEachTarget.length() > 0)
                        inputListEachTarget.append(",");
                    inputListEachTarget.append("\"");
                    inputListEachTarget.append(each);
                    inputListEachTarget.append("\"");
                }
            }
            // A comma joins the other-targets part and the shared input list only when both are
            // non-empty, so neither part leaves a stray separator.
            if ((inputListEachTarget.length() > 0) && (inputList.length() > 0))
                inputListEachTarget.append(",");
            inputListEachTarget.append(inputList);

            targetCode =
                    StringUtils.getReplacedString(targetCode, "<INPUT_LIST>", inputListEachTarget.toString());
            // Each function type fills its own trailing placeholder text, and the same text is
            // substituted into the client and the server variants so that both stay aligned.
            if (help instanceof PredictionFunctionsHelper.PredictionDetails) {
                PredictionFunctionsHelper.PredictionDetails predDetails =
                    (PredictionFunctionsHelper.PredictionDetails)help;
                String details =
                    generatePredictionDetails(predDetails, target.getMiningType());
                targetCode =
                        StringUtils.getReplacedString(targetCode, "<CLASS_VALUE> <TOP_N> <SORT_ORDER> ",
                                                      details);
                inputListForEachTargetCode =
                        StringUtils.getReplacedString(inputListForEachTargetCode,
                                                      "<CLASS_VALUE> <TOP_N> <SORT_ORDER> ", details);
            } else if (help instanceof PredictionFunctionsHelper.PredictionSet) {
                PredictionFunctionsHelper.PredictionSet predSet =
                    (PredictionFunctionsHelper.PredictionSet)help;
                String set = generatePredictionSet(predSet);
                targetCode =
                        StringUtils.getReplacedString(targetCode, "<TOP_N> <CUT_OFF> ", set);
                inputListForEachTargetCode =
                        StringUtils.getReplacedString(inputListForEachTargetCode, "<TOP_N> <CUT_OFF> ",
                                                      set);
            } else if (help instanceof PredictionFunctionsHelper.PredictionProbability) {
                PredictionFunctionsHelper.PredictionProbability predProb =
                    (PredictionFunctionsHelper.PredictionProbability)help;
                String prob =
                    generatePredictionProbability(predProb, target.getMiningType());
                targetCode =
                        StringUtils.getReplacedString(targetCode, "<CLASS_VALUE> ", prob);
                inputListForEachTargetCode =
                        StringUtils.getReplacedString(inputListForEachTargetCode, "<CLASS_VALUE> ",
                                                      prob);
            }
            if (clientSQL.length() > 0) {
                clientSQL.append(",");
            }
            if (serverSQL.length() > 0) {
                serverSQL.append(",");
            }
            clientSQL.append(targetCode);
            serverSQL.append(inputListForEachTargetCode);
        }
        Map<String, StringBuilder> clientServerSQLMap =
            new HashMap<String, StringBuilder>();
        clientServerSQLMap.put("CLIENT_SQL_EXPRESSION", clientSQL);
        clientServerSQLMap.put("SERVER_SQL_EXPRESSION", serverSQL);
        return clientServerSQLMap;
    }

    /**
     * Builds the optional trailing arguments of a prediction set call. Top N is written only when
     * it differs from TOPN_VALUE, and the cutoff is then written positionally; when top N is
     * omitted, a null stands in its place. The cost type "Model" picks the cost cutoff, and any
     * other cost type picks the plain cutoff.
     */
    private String generatePredictionSet(PredictionFunctionsHelper.PredictionSet predSet) {

        StringBuilder returnList = new StringBuilder();
        if (predSet.isUseTopN()) {

            if (!predSet.getTopN().equals(PredictionFunctionsHelper.TOPN_VALUE)) {
                // With top N used and set to 5 and a plain cutoff of 0.2, the result is ", 5,
                // 0.2"; with top N equal to TOPN_VALUE it is ", null, 0.2" instead.
                returnList.append(", " + predSet.getTopN().toString());
            }
            if (predSet.getUseCostType().compareTo("Model") == 0) {
                if (predSet.isUseCostCutOff()) {
                    if (!predSet.isUseTopN() || predSet.getTopN().equals(PredictionFunctionsHelper.TOPN_VALUE))
                        returnList.append(", null, " + predSet.getCostCutOff().toString());
                    else {
                        returnList.append(", " + predSet.getCostCutOff().toString());
                    }
                }
            } else {
                if (predSet.isUseCutOff()) {
                    if (!predSet.isUseTopN() || predSet.getTopN().equals(PredictionFunctionsHelper.TOPN_VALUE))
                        returnList.append(", null, " +
                                          predSet.getCutOff().toString());
                    else {
                        returnList.append(", " + predSet.getCutOff().toString());
                    }
                }
            }
        } else {
            // Without top N, only a cutoff can appear, and it always follows a null top-N
            // argument; with no cutoff selected the result is the empty string and no extra
            // arguments are passed.
            if (predSet.getUseCostType().compareTo("Model") == 0) {
                if (predSet.isUseCostCutOff()) {
                    returnList.append(", null, " +
                                      predSet.getCostCutOff().toString());
                }
            } else {
                if (predSet.isUseCutOff()) {
                    returnList.append(", null, " + predSet.getCutOff().toString());
                }
            }
        }

        return returnList.toString();
    }

    /**
     * The second argument receives the target's mining type from the caller, despite its name. For
     * a categorical target, the class value is quoted with its single quotes escaped; other values
     * are inserted raw. A class value Y with top N 5 gives ", 'Y' , 5", while top N 5 with no
     * class value gives ", NULL , 5", and a sort setting adds its server-side keyword at the end.
     */
    private String generatePredictionDetails(PredictionFunctionsHelper.PredictionDetails predDetails,
                                             String targetDataType) {

        StringBuilder returnList = new StringBuilder();

        if (predDetails.isUseTarget() &&
            null != predDetails.getSelectedTarget()) {
            if (targetDataType.equals("Categorical"))
                returnList.append(", '" +
                                  StringUtils.escapeSingleQuotesForSQL((String)predDetails.getSelectedTarget()) +
                                  "'");
            else
                returnList.append(", " +
                                  (String)predDetails.getSelectedTarget());
            returnList.append(" ");
        }
        if (predDetails.isUseTopN()) {
            if (!predDetails.isUseTarget() || null == predDetails.getSelectedTarget())
                returnList.append(", NULL , " + predDetails.getTopN().toString());
            else
                returnList.append(", " + predDetails.getTopN().toString());
        }

        // Setting the sort order
        if (null != predDetails.getSort())
            returnList.append(" " +
                              ServerConstants.ApplyPredictionDetailsSort.toAlgorithm(predDetails.getSort()) +
                              " ");

        return returnList.toString();
    }

    /**
     * Adds the class value argument, quoted and escaped for a categorical mining type and raw
     * otherwise; with no class value selected it returns the empty string and no argument is
     * passed.
     */
    private String generatePredictionProbability(PredictionFunctionsHelper.PredictionProbability predProb,
                                                 String targetDataType) {

        StringBuilder returnList = new StringBuilder();

        if (null != predProb.getSelectedTarget()) {
            if (targetDataType.equals("Categorical"))
                returnList.append(", '" +
                                  StringUtils.escapeSingleQuotesForSQL((String)predProb.getSelectedTarget()) +
                                  "'");
            else
                returnList.append(", " +
                                  (String)predProb.getSelectedTarget());
            returnList.append(" ");
        }
        return returnList.toString();
    }

    /**
     * Looks the name up in its double-quoted form, matching how getAllTargetValues keys the map. A
     * null or empty map yields an empty vector, while a non-empty map without the key yields null
     * from Map.get.
     */
    public static Vector<Object> getTargetValues(Map<String,
                                                 Vector<Object>> map, String attrName) {
        Vector<Object> vec = new Vector<Object>();
        if (map != null && !map.isEmpty()) {
            vec =
                    map.get(        StringUtils.isDoubleQuotedString(attrName)?
                            attrName:
                            StringUtils.addDoubleQuotes(attrName));
        }
        return vec;
    }

    /**
     * Query prefix; getAllTargetValues appends the table name in double quotes, so the name is
     * used exactly as stored, case included.
     */
    private static String _ALL_TARGETS =
        "SELECT TARGET_ATTR, STR_VALUE, NUM_VALUE FROM ";
    /**
     * Cache for getAllTargetValues; only a non-empty result is reused, so an empty result causes a
     * new query on the next call.
     */
    private Map<String, Vector<Object>> results = null;

    /**
     * Reads each target's values from the target values table, grouping rows by the double-quoted
     * target name. The string value wins when present, otherwise the numeric value is kept as a
     * string. Every early exit returns the empty map, which the next call will build again.
     */
    public Map<String, Vector<Object>> getAllTargetValues() {
        if (null != results && !results.isEmpty()) {
            return results;
        }
        results = new HashMap<String, Vector<Object>>();
        DynamicPredictionNodeType thisNode =
            (DynamicPredictionNodeType)getData();
        if (thisNode == null || thisNode.getPredictionAttributes() == null) {
            return results;
        }
        ResultType resultTable =
            thisNode.getPredictionAttributes().getTargetValuesTable();
        if (resultTable == null) {
            return results;
        }
        String targetTableName = resultTable.getName();
        if (targetTableName == null || targetTableName.isEmpty()) {
            return results;
        }
        String targetAttrName;
        String numValue;
        String strValue;
        Object resValue = null;
        String targetTableSQL =
            _ALL_TARGETS + "\"" + targetTableName + "\"";
        SQLHelper helper = new SQLHelper();
        ConnectionManager conMgr =
            ConnectionFolder.getConnectionFolder(getContext());
        try {
            // When the table no longer exists, its name is cleared from the node data, so later
            // calls stop at the empty-name check without querying the database.
            if (DatabaseMetadataUtils.dataSourceExists(conMgr,
                                                       ConnectionFolder.getUserAccountName(getContext()),
                                                       targetTableName)) {
                helper.conn = conMgr.getConnection();
                helper.pstmt = helper.conn.prepareStatement(targetTableSQL);
                helper.rs = helper.pstmt.executeQuery();
                while (helper.rs.next()) {
                    targetAttrName = helper.rs.getString("TARGET_ATTR");
                    strValue = helper.rs.getString("STR_VALUE");
                    numValue = helper.rs.getString("NUM_VALUE");
                    if (strValue != null) {
                        resValue = strValue;
                    } else {
                        resValue = numValue;
                    }

                    // Values are keyed by the double quoted target name
                    String targetKey =
                        StringUtils.isDoubleQuotedString(targetAttrName) ?targetAttrName:
                                    StringUtils.addDoubleQuotes(targetAttrName);
                    Vector<Object> values = results.get(targetKey);
                    if (values == null) {
                        values = new Vector<Object>();
                        results.put(targetKey, values);
                    }
                    values.add(resValue);
                }
            } else {
                resultTable.setName(null);
            }
        } catch (SQLException e) {
            theLogger.log(Level.SEVERE, e.getMessage(), e);
            // On a SQL error, the partly filled map is emptied, so callers never get a partial
            // result and the next call queries again.
            results.clear();
        } finally {
            // The helper's result set, statement and connection are released on every path through
            // helper.close().
            helper.close();
        }
        return results;
    }

}
