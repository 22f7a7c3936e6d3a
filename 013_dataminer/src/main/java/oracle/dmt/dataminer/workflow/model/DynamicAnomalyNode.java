/*
 * Builds the SELECT for a workflow node that scores its input source with anomaly functions, and
 * keeps the node's input, supplemental, case and partition settings in step with its data
 * provider. A new node gets three default outputs, skips full-data caching and starts INVALID.
 * Connecting a provider and validating both take an old/new pair of DynamicHelper snapshots into
 * updateAllColumnsTxn before the node's state is set. generateSQLExpressions fills the template
 * with supplemental code, per-output function calls and a quoted input list, returning client and
 * server variants under "CLIENT_SQL_EXPRESSION" and "SERVER_SQL_EXPRESSION". getAttributes reports
 * what the SELECT produces: supplemental attributes plus one typed column per output.
 */
package oracle.dmt.dataminer.workflow.model;

import java.math.BigInteger;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

import oracle.dmt.dataminer.server.ServerConstants;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;
import oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicApplyHelper;
import oracle.dmt.dataminer.workflow.dialog.dynamic.PredictionFunctionsHelper;
import oracle.dmt.dataminer.workflow.dialog.dynamic.anomaly.ColumnGeneratorHelper;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.Attributes;
import oracle.dmt.dataminer.workflow.xmlschema.AutoSpecType;
import oracle.dmt.dataminer.workflow.xmlschema.CaseAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicAnomalyNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicApplyOutputColumnType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicNodeBaseSettingsType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.NodeStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressions;
import oracle.dmt.dataminer.workflow.xmlschema.SupplementalAttributesType;
import oracle.ide.Context;

public class DynamicAnomalyNode extends DynamicNode {

    /**
     * SELECT template with the <SUPPLEMENTAL_DATA>, <DYNAMIC_ANOMALY_CODE> and {INPUT_SOURCE}
     * placeholders; it is an instance field set in the constructor because the optional inline
     * hint depends on the context. <INPUT_LIST> is not in the template itself, so it can only come
     * from text substituted into it.
     */
    private String ANOMALY_TEMPLATE = null;
    /**
     * Property key that getProperty and setProperty use to hand the whole base settings object
     * across, wrapped in a map.
     */
    public static final String ANOMALY_NODE_INPUT_COLUMNS = "ANOMALY_NODE_INPUT_COLUMNS";
    public static final String NUMBER_OF_FEATURES = "NUMBER_OF_FEATURES";

    public DynamicAnomalyNode(String label, NodeType node, Context context) {
        super(label, node, context);
        ANOMALY_TEMPLATE =
                "SELECT " + (SQLHelper.generateSQLInlineHint(context) ? "/*+ inline */" : "") +
                        "<SUPPLEMENTAL_DATA>\n"+        
                        "<DYNAMIC_ANOMALY_CODE>" +
                        "FROM {INPUT_SOURCE}\n";
    }

    @Override
    public DynamicNodeBaseSettingsType getDynamicNodeBaseSettingsType() {
        // Assumes the node data is a DynamicAnomalyNodeType; any other data type makes this cast
        // throw ClassCastException.
        return ((DynamicAnomalyNodeType)this.getData()).getDynamicNodeBaseSettings();
    }

    @Override
    public String getDefaultName() {
        return WorkflowEditorLrb.get("DEFAULT_DYNAMIC_ANOMALY_NODE_NAME");
    }

    @Override
    public URL getNodeIcon() {
        // Resolves the bundle-provided path through the class loader, which yields null when no
        // such resource exists.
        return this.getClass().getClassLoader().getResource(WorkflowEditorLrb.get("WORKFLOW_DYNAMIC_ANOMALY_DETECTION_NODE_ICON"));
    }

    @Override
    public Icon getExplorerIcon() {
        return UIResourceHelper.getImageIcon(this.getClass(),WorkflowEditorLrb.get("PALETTE_DYNAMIC_ANOMALY_DETECTION_NODE_ICON"));
    }

    @Override
    public void initNewInstance(Context context) {
        // The superclass setup runs first so that getData returns the node data that is filled in
        // below.
        super.initNewInstance(context);
        DynamicAnomalyNodeType data = (DynamicAnomalyNodeType)this.getData();
        DynamicNodeBaseSettingsType dynamicNodeBase = this.initDynamicNodeBaseSettingsType();
        // The settings are attached to the data before the default outputs are added, so the
        // outputs land in the list the node data now holds.
        data.setDynamicNodeBaseSettings(dynamicNodeBase);
        dynamicNodeBase.getDynamicApplyOutputColumns().getDynamicApplyOutputColumn().addAll(generateDefaultPredictionOutputs());
        data.getCacheSettings().setUseFullData(false);
        // The node starts INVALID and stays so until a validate call sets its state from
        // performValidation.
        data.setStatus(NodeStatusType.INVALID);
    }

    // default outputs: anomaly prediction, its probability and its details
    public List<DynamicApplyOutputColumnType> generateDefaultPredictionOutputs() {
        // Returns a new list on each call; its order (prediction, probability, details) is the
        // order generateAnomalySQL emits the SELECT columns in.
        List<DynamicApplyOutputColumnType> outputs = new ArrayList<>();
        outputs.add(ColumnGeneratorHelper.generateDefaultPredictionOutput(null,this.getNameGenerator(), true));
        outputs.add(ColumnGeneratorHelper.generateDefaultPredictionProbabilityOutput(null,this.getNameGenerator(), true));
        outputs.add(ColumnGeneratorHelper.generateDefaultPredictionDetailsOutput(null,this.getNameGenerator(), true));
        return outputs;
    }

    @Override
    public void handleRemoveConnectionFrom(Node predecessor) {
        super.handleRemoveConnectionFrom(predecessor);
        // Revalidates only this node; the false flag keeps validateChildren from running.
        this.validate(false);
    }

    @Override
    public void handleNewConnectionFrom(Node predecessor) {
        // Predecessors that are not DataProviders are ignored entirely, including the superclass
        // connection handling.
        if(!(predecessor instanceof DataProvider)) {
            return;
        }

        super.handleNewConnectionFrom(predecessor);
        List<AttributeType> dataProviderOutColumns = ((DataProvider)predecessor).getAttributes().getAttribute();

        // INIT ALL DATA LISTS
        DynamicNodeBaseSettingsType dynamicNodeBase = this.getDynamicNodeBaseSettingsType();
        MiningAttributes miningAttributes = dynamicNodeBase.getMiningAttributes();
        List<MiningAttributeType> miningAttrTypeList = miningAttributes.getMiningAttribute();

        SupplementalAttributesType supplMiningAttrs = dynamicNodeBase.getSupplementalAttributes();
        supplMiningAttrs.getAttribute();

        CaseAttributes caseAttrs = dynamicNodeBase.getCaseAttributes();
        caseAttrs.getAttribute();

        PartitionExpressions partExprs = dynamicNodeBase.getPartitionExpressions();
        partExprs.getPartitionExpression();

        // case of the first connection after the node is already initialized
        if(miningAttrTypeList.isEmpty()) {
            // first connect to the given node:
            // turn on auto spec and copy the provider's attributes as inputs
            miningAttributes.setAutoSpec(AutoSpecType.YES);
            // On the first connection, with no mining attributes yet, every provider column is
            // copied in as an input and auto spec is turned on.
            copyAttributes(miningAttrTypeList, dataProviderOutColumns);
            DynamicHelper newDataHelper = new DynamicHelper(miningAttributes, supplMiningAttrs,
                    caseAttrs, partExprs);
            // An empty helper stands for the old state, since there were no attributes before this
            // connection.
            DynamicHelper oldDataHelper = new DynamicHelper();
            updateAllColumnsTxn(newDataHelper, oldDataHelper);
            // The first connection runs a full recursive validate; later connections use the
            // lighter validateSimple at the end of the other branch.
            this.validate(true);
        } else {
            // consequent connections to the node
            // just create and update the newDataHelper
            DynamicHelper newDataHelper =
                    new DynamicHelper(miningAttributes, supplMiningAttrs, caseAttrs, partExprs);

            // The snapshot of the current settings is taken before updateStatusFromDataProvider
            // runs, so the old helper reflects the settings as they were before that call.
            DynamicHelper oldDataHelper = copyPreviousState(miningAttributes, supplMiningAttrs,
                    caseAttrs, partExprs);
            updateStatusFromDataProvider();
            updateAllColumnsTxn(newDataHelper, oldDataHelper);
            this.validateSimple(true);
        }
    }

    private DynamicHelper copyPreviousState(MiningAttributes miningAttributes,
                                            SupplementalAttributesType supplMiningAttrs,
                                            CaseAttributes caseAttrs, PartitionExpressions partExprs) {
        // Delegates unchanged to the shared copyPreviousStateCommon.
        return copyPreviousStateCommon(miningAttributes, supplMiningAttrs,
                caseAttrs, partExprs);
    }

    @Override
    public boolean validate(final boolean recursive) {
        // The superclass result is discarded; the value returned is the one from performValidation
        // below.
        super.validate(recursive);
        // Nested varchar types are converted before the snapshot, so both helpers see the
        // converted settings.
        convertNestedVarcharTypes(SQLHelper.isExtendedTypeEnabled(getContext()));

        // need to refresh all the values after the validation,
        // now set the new data from properties
        DynamicNodeBaseSettingsType dynamicNodeBase = getDynamicNodeBaseSettingsType();
        DynamicHelper oldDataHelper =
                copyPreviousState(dynamicNodeBase.getMiningAttributes(),
                        dynamicNodeBase.getSupplementalAttributes(),
                        dynamicNodeBase.getCaseAttributes(),
                        dynamicNodeBase.getPartitionExpressions());
        updateStatusFromDataProvider();

        DynamicHelper newDataHelper =
                new DynamicHelper(dynamicNodeBase.getMiningAttributes(),
                        dynamicNodeBase.getSupplementalAttributes(),
                        dynamicNodeBase.getCaseAttributes(),
                        dynamicNodeBase.getPartitionExpressions());
        updateAllColumnsTxn(newDataHelper, oldDataHelper);
        // The node's state is set from this result only after the column update, so validation
        // checks the refreshed columns.
        boolean isValid = performValidation();
        setState(isValid);

        if (recursive) {
            // Children are validated only after this node's own state is set.
            validateChildren();
        }

        return isValid;
    }

    @Override
    public void setSQLPredictionExpression(String expression) {
        DynamicAnomalyNodeType data = (DynamicAnomalyNodeType)this.getData();
        // Stores the expression in the node's base settings.
        data.getDynamicNodeBaseSettings().setSQLPredictionExpression(expression);
    }

    @Override
    public String getHelpTopic(){
        return "dynamic_anomaly_node";
    }

    @Override
    public Attributes getAttributes() {
        if (null == _isEnableLegacyApplyOutputTypes) {
            // The legacy-output flag is loaded lazily here because the prediction-set branch below
            // unboxes it and would throw on null.
            detectDBVersion();
        }

        Attributes attrs = new Attributes();

        // Supplemental attributes come first in the result, ahead of the output columns.
        if (null != getDynamicNodeBaseSettingsType().getSupplementalAttributes() && !getDynamicNodeBaseSettingsType().getSupplementalAttributes().getAttribute().isEmpty()) {
            attrs.getAttribute().addAll(getDynamicNodeBaseSettingsType().getSupplementalAttributes().getAttribute());
        }

        if (null != getDynamicNodeBaseSettingsType().getDynamicApplyOutputColumns() && null !=
                getDynamicNodeBaseSettingsType().getDynamicApplyOutputColumns().getDynamicApplyOutputColumn()) {
            for (DynamicApplyOutputColumnType columnType :
                    getDynamicNodeBaseSettingsType().getDynamicApplyOutputColumns().getDynamicApplyOutputColumn()) {
                String columnName = null;
                String columnType1 = null;

                // The first non-null kind in this order wins: prediction becomes NUMBER, details
                // XMLTYPE, probability BINARY_DOUBLE, and a prediction set one of two ODMR set
                // types chosen by the legacy flag.
                if (null != columnType.getPrediction()) {
                    columnName = columnType.getPrediction().getColumn().getName();
                    columnType1 = "NUMBER";
                } else if (null != columnType.getPredictionDetails()) {
                    columnName = columnType.getPredictionDetails().getColumn().getName();
                    columnType1 = "XMLTYPE";
                } else if (null != columnType.getPredictionProbability()) {
                    columnName = columnType.getPredictionProbability().getColumn().getName();
                    columnType1 = "BINARY_DOUBLE";
                } else if (null != columnType.getPredictionSet()) {
                    columnName = columnType.getPredictionSet().getColumn().getName();
                    columnType1 = _isEnableLegacyApplyOutputTypes ? "ODMR_PREDICTION_SET_NUM" : "ODMR_PREDICTION_SET_NUM_N";
                }
                // A column that matches none of the four kinds is still added, with a null name,
                // type "UNKNOWN" and status VALID.
                AttributeType predictionAttr = new AttributeType();
                predictionAttr.setName(columnName);
                predictionAttr.setDataType(null != columnType1 ? columnType1 : "UNKNOWN");
                predictionAttr.setStatus(AttributeStatus.VALID);

                attrs.getAttribute().add(predictionAttr);
            }
        }

        return attrs;
    }

    @Override
    public String generateSQLExpression() {
        // Only the client variant is returned; the server variant is built and then dropped.
        return generateSQLExpressions().get("CLIENT_SQL_EXPRESSION");
    }

    @Override
    public void refactorForApply() {
        // this method does nothing
    }

    @Override
    public Map<String,String> generateSQLExpressions() {

        // now generate the final sql select and return it
        DynamicNodeBaseSettingsType dynamicNodeBase = this.getDynamicNodeBaseSettingsType();
        StringBuilder miningAttributeList = new StringBuilder();

        // The case and partition lists are raw Lists because they are only passed to the
        // membership checks below.
        List<MiningAttributeType> miningAttrTypeList = dynamicNodeBase.getMiningAttributes().getMiningAttribute();
        List caseAttrList = dynamicNodeBase.getCaseAttributes().getAttribute();
        List partExprsList = dynamicNodeBase.getPartitionExpressions().getPartitionExpression();

        boolean addAttr = false;
        // Every time the list passes another 500 characters a newline is appended; e.g. a list
        // reaching 503 characters gets a newline, then the next break waits until it passes 1000.
        int lineWidthTreshold = 500;
        int lineWidthMulti = 1;
        for (MiningAttributeType miningAttr : miningAttrTypeList) {
            // An attribute is listed only when its input flag is exactly "Yes" and it is neither a
            // case id nor a partition attribute.
            addAttr = !isCaseIdAttribute(miningAttr, caseAttrList) && !isPartitionAttribute(miningAttr, partExprsList) ? ("Yes".equals(miningAttr.getInput())):false;

            if (addAttr) {
                // Separators go before every name but the first, so the list has no leading or
                // trailing comma.
                if (miningAttributeList.length() > 0) {
                    miningAttributeList.append(", ");
                }
                // Names are wrapped in double quotes so they are used exactly as written, with
                // their case kept.
                miningAttributeList.append("\"");
                miningAttributeList.append(miningAttr.getName());
                miningAttributeList.append("\"");

                // break long input lists into lines
                if(miningAttributeList.length() > (lineWidthTreshold * lineWidthMulti)){
                    miningAttributeList.append("\n");
                    lineWidthMulti++;
                }
            }
        }

        // A final newline is always added, even when no attribute qualified and the list is empty.
        miningAttributeList.append("\n");

        // The supplemental part is generated once and shared; the client and server variants
        // differ only in the anomaly code put in below.
        String clientCode = generateSupplementalCode(ANOMALY_TEMPLATE);
        String serverCode = clientCode;

        Map<String,StringBuilder> anomalyCodeBuilder = generateAnomalySQL();
        clientCode = StringUtils.getReplacedString(clientCode, "<DYNAMIC_ANOMALY_CODE>", anomalyCodeBuilder.get("CLIENT_SQL_EXPRESSION").toString());
        clientCode = StringUtils.getReplacedString(clientCode, "<INPUT_LIST>", miningAttributeList.toString());

        serverCode = StringUtils.getReplacedString(serverCode, "<DYNAMIC_ANOMALY_CODE>", anomalyCodeBuilder.get("SERVER_SQL_EXPRESSION").toString());
        serverCode = StringUtils.getReplacedString(serverCode, "<INPUT_LIST>", miningAttributeList.toString());

        // Both variants are wrapped in the same way, after all placeholders are replaced.
        clientCode = wrapExpressionInWithClause(clientCode);
        serverCode = wrapExpressionInWithClause(serverCode);

        Map<String,String> expressions = new HashMap<>();
        expressions.put("CLIENT_SQL_EXPRESSION", clientCode);
        expressions.put("SERVER_SQL_EXPRESSION", serverCode);

        return expressions;
    }

    private Map<String,StringBuilder> generateAnomalySQL() {
        // generate selected output columns
        StringBuilder outputColumnsClient = new StringBuilder();
        StringBuilder outputColumnsServer = new StringBuilder();
        List<DynamicApplyOutputColumnType> columnTypeList =
                getDynamicNodeBaseSettingsType().getDynamicApplyOutputColumns().getDynamicApplyOutputColumn();
        // Emits one function call per output column, in list order, joined by commas with no
        // spaces.
        for(DynamicApplyOutputColumnType c: columnTypeList) {
            PredictionFunctionsHelper.Parameters p = DynamicApplyHelper.getAnomalyFunctionParameters(c);
            String clientFunction = p.generateCode(this);
            // The server text starts as a copy of the client text, and the branches below apply
            // the same replacement to both, so the two builders end up with the same text.
            String serverFunction = clientFunction;
            if (p instanceof PredictionFunctionsHelper.AnomalyPredictionDetails) {
                String anomalyPredictionDetails = generateAnomalyPredictionDetails((PredictionFunctionsHelper.AnomalyPredictionDetails) p);
                clientFunction = StringUtils.getReplacedString(clientFunction, "<ANOMALY_VALUE>", anomalyPredictionDetails);
                serverFunction = StringUtils.getReplacedString(serverFunction, "<ANOMALY_VALUE>", anomalyPredictionDetails);
            } else if (p instanceof PredictionFunctionsHelper.AnomalyPredictionSet) {
                String anomalyPredictionSet = generateAnomalyPredictionSet((PredictionFunctionsHelper.AnomalyPredictionSet) p);
                // The search text includes a trailing space, so the generated code must contain
                // "<TOP_N> <CUT_OFF> " in exactly that form for the optional arguments to be put
                // in.
                clientFunction = StringUtils.getReplacedString(clientFunction, "<TOP_N> <CUT_OFF> ", anomalyPredictionSet);
                serverFunction = StringUtils.getReplacedString(serverFunction, "<TOP_N> <CUT_OFF> ", anomalyPredictionSet);
            } else if (p instanceof PredictionFunctionsHelper.AnomalyPredictionProbability) {
                String anomalyPredictionProbability = generateAnomalyPredictionProbability((PredictionFunctionsHelper.AnomalyPredictionProbability) p);
                // As with the set placeholder, the trailing space in "<CLASS_VALUE> " is part of
                // what has to match.
                clientFunction = StringUtils.getReplacedString(clientFunction, "<CLASS_VALUE> ", anomalyPredictionProbability);
                serverFunction = StringUtils.getReplacedString(serverFunction, "<CLASS_VALUE> ", anomalyPredictionProbability);
            }
            if (outputColumnsClient.length() > 0) {
                outputColumnsClient.append(",");
            }
            if (outputColumnsServer.length() > 0) {
                outputColumnsServer.append(",");
            }
            outputColumnsClient.append(clientFunction);
            outputColumnsServer.append(serverFunction);
        }
        Map<String,StringBuilder> outputs = new HashMap<>();
        outputs.put("CLIENT_SQL_EXPRESSION", outputColumnsClient);
        outputs.put("SERVER_SQL_EXPRESSION", outputColumnsServer);
        return outputs;
    }

    @Override
    public Object getProperty(ComplexProperty prop) {
        String propName = prop.getPropertyName();
        // For these two keys the old data carried by the property is returned rather than the
        // node's current settings.
        if (propName.equals(ANOMALY_NODE_INPUT_COLUMNS) || propName.equals(ALL_COLUMNS)){
            return prop.getOldData();
        } else {
            return super.getProperty(prop);
        }
    }

    @Override
    public Object getProperty(String propName) {
        Object result = null;
        DynamicAnomalyNodeType data = (DynamicAnomalyNodeType)this.getData();
        if(propName.equals(ANOMALY_NODE_INPUT_COLUMNS)) {
            // Wraps the node's current settings object under the key
            // "DynamicNodeBaseSettingsType", the same key setProperty reads back.
            Map<String, Object> allData = new HashMap<String, Object>();
            allData.put("DynamicNodeBaseSettingsType",data.getDynamicNodeBaseSettings());
            result = allData;
        } else if(propName.equals(ALL_COLUMNS)) {
            DynamicNodeBaseSettingsType dynamic = data.getDynamicNodeBaseSettings();
            // The helper is built from the node's current settings; setProperty reads its new*
            // fields back for the same key.
            result = new DynamicHelper(dynamic.getMiningAttributes(),
                    dynamic.getSupplementalAttributes(), dynamic.getCaseAttributes(), dynamic.getPartitionExpressions());
        } else {
            result = super.getProperty(propName);
        }
        return result;
    }

    @Override
    public void setProperty(String propName, Object value) {
        DynamicAnomalyNodeType data = (DynamicAnomalyNodeType) this.getData();
        if(propName.equals(ANOMALY_NODE_INPUT_COLUMNS)) {
            // The value must be a map using the key written by getProperty; a missing key leaves
            // the node with null base settings.
            Map<String, Object> allData = (Map<String, Object>)value;
            data.setDynamicNodeBaseSettings((DynamicNodeBaseSettingsType)allData.get("DynamicNodeBaseSettingsType"));
        } else if(propName.equals(ALL_COLUMNS)) {
            DynamicNodeBaseSettingsType dynamic = data.getDynamicNodeBaseSettings();
            DynamicHelper dynamicHelper = (DynamicHelper)value;
            // Each of the four collections is replaced by the helper's corresponding new* value.
            dynamic.setMiningAttributes(dynamicHelper.newInputAttributes);
            dynamic.setSupplementalAttributes(dynamicHelper.newSupplAttributes);
            dynamic.setCaseAttributes(dynamicHelper.newCaseAttributes);
            dynamic.setPartitionExpressions(dynamicHelper.newPartExpressions);
        } else {
            super.setProperty(propName, value);
        }
    }

    private String generateAnomalyPredictionSet(PredictionFunctionsHelper.AnomalyPredictionSet predictionSet) {
        // Builds the optional trailing arguments for the set function; a null argument, or neither
        // option on, yields an empty string.
        StringBuilder result = new StringBuilder();
        if(predictionSet != null) {
            if(predictionSet.isUseTopN()) {
                BigInteger topN = predictionSet.getTopN();
                // A topN equal to the default TOPN_VALUE is left out, so the function falls back
                // to its default.
                if(!topN.equals(PredictionFunctionsHelper.TOPN_VALUE)) {
                    result.append(", " + topN.toString());
                }

                if(predictionSet.isUseCutOff()) {
                    // When a cutoff follows a default topN, a null fills the topN position; e.g. a
                    // topN that differs from TOPN_VALUE, say 5, with cutoff 0.3 gives ", 5, 0.3",
                    // while a default topN with cutoff 0.3 gives ", null, 0.3".
                    if(topN.equals(PredictionFunctionsHelper.TOPN_VALUE)) {
                        result.append(", null");
                    }
                    result.append(", " + predictionSet.getCutOff().toString());
                }
            } else if (predictionSet.isUseCutOff()) {
                // With topN off, the cutoff still needs the null placeholder ahead of it, giving
                // ", null, <cutoff>".
                result.append(", null, " + predictionSet.getCutOff().toString());
            }
        }
        return result.toString();
    }

    private String generateAnomalyPredictionProbability(PredictionFunctionsHelper.AnomalyPredictionProbability probability) {
        // Unlike the set builder this does not check for null, so the argument must not be null.
        StringBuilder result = new StringBuilder();
        // With a selected target the text is ", <target> "; without one it is empty.
        if(null != probability.getSelectedTarget()) {
            result.append(", " + probability.getSelectedTarget());
            result.append(" ");
        }
        return result.toString();
    }

    private String generateAnomalyPredictionDetails(PredictionFunctionsHelper.AnomalyPredictionDetails details) {
        StringBuilder result = new StringBuilder();
        // The target is put in only when it is enabled and actually set.
        if(details.isUseTarget() && null != details.getSelectedTarget()) {
            result.append(", " + details.getSelectedTarget());
            result.append(" ");
        }
        if(details.isUseTopN()) {
            // Without a target, NULL fills its position before topN; e.g. target off and topN 3
            // gives ", NULL , 3", with target T gives ", T , 3".
            if(!details.isUseTarget() || null == details.getSelectedTarget()) {
                result.append(", NULL , " + details.getTopN().toString());
            } else {
                result.append(", " + details.getTopN().toString());
            }
        }
        if(null != details.getSort()) {
            // The sort order is mapped to its algorithm text and added last, with a space on each
            // side.
            result.append(" " + ServerConstants.ApplyPredictionDetailsSort.toAlgorithm(details.getSort()) + " ");
        }
        return result.toString();
    }
}
