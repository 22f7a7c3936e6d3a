/*
 * Builds a workflow node that turns its input into a SELECT statement with feature-function
 * columns (feature id, value, set and details) after the supplemental columns, in a client and a
 * server SQL form. When a data provider connects, the node copies the provider's attributes if it
 * has no mining attributes yet. Otherwise it compares a snapshot of the previous attribute state
 * with the refreshed one through updateAllColumnsTxn, and validate repeats that same snapshot,
 * refresh and update sequence. The feature count is kept as the name of the FeatureIdType column,
 * and every generated feature call starts with it. String-keyed properties let callers read and
 * replace the settings, the feature id, or a DynamicFeatureHelper bundle of the attribute sets.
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
import oracle.dmt.dataminer.workflow.dialog.dynamic.feature.ColumnGeneratorHelper;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressionType;
import oracle.dmt.dataminer.workflow.xmlschema.Attributes;
import oracle.dmt.dataminer.workflow.xmlschema.AutoSpecType;
import oracle.dmt.dataminer.workflow.xmlschema.CaseAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicApplyOutputColumnType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicFeatureNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicNodeBaseSettingsType;
import oracle.dmt.dataminer.workflow.xmlschema.FeatureIdType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.NodeStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressions;
import oracle.dmt.dataminer.workflow.xmlschema.SupplementalAttributesType;
import oracle.ide.Context;

/**
 * Dynamic node that generates SQL feature functions (feature id, value, set and details)
 * for its input attributes, together with the supplemental data.
 */
public class DynamicFeatureNode extends DynamicNode {

    /**
     * Per-instance SQL template set in the constructor; generateSQLExpressions later replaces its
     * <DYNAMIC_FEATURE_CODE> marker with the comma-joined feature expressions for each dialect.
     */
    private String FEATURE_TEMPLATE = null;
    /**
     * Property key whose value is a map carrying the base settings and the FeatureIdType, read by
     * getProperty and written by setProperty.
     */
    public static final String FEATURE_NODE_INPUT_COLUMNS         = "FEATURE_NODE_INPUT_COLUMNS";
    public static final String NUMBER_OF_FEATURES                 = "NUMBER_OF_FEATURES";
    /**
     * Default feature count, written as the FeatureIdType column name in initNewInstance and later
     * parsed back with Integer.parseInt.
     */
    public static final int    INITIAL_FEATURES                   = 10;
    /**
     * Constructor of DynamicFeatureNode instances.
     *
     * @param name the node name, passed to the parent node
     * @param data the node type, passed to the parent node
     * @param context the context, also used to decide whether the inline hint is generated
     */
    public DynamicFeatureNode(String name, NodeType data, Context context)  {
        super(name, data, context);

        // The inline-hint choice is read once here, so the template text stays fixed for the
        // node's lifetime even if the context setting changes later.
        boolean inlineHint = SQLHelper.generateSQLInlineHint(context);
        FEATURE_TEMPLATE =
            "SELECT " + (inlineHint?"/*+ inline */":"")+
            "<SUPPLEMENTAL_DATA>\n" +
            "<DYNAMIC_FEATURE_CODE>" +
            "FROM {INPUT_SOURCE}\n";
    }

    /**
     * Adds the FeatureIdType to the four attribute sets so the feature count travels with them
     * through updateAllColumnsTxn and the ALL_COLUMNS property.
     */
    private static class DynamicFeatureHelper extends DynamicHelper {
        FeatureIdType                       featureId;

        /**
         * Empty state (empty attribute lists from the parent plus a fresh FeatureIdType), passed
         * as the previous state on a first connection.
         */
        DynamicFeatureHelper() {
            this.featureId              = new FeatureIdType();
        }

        /**
         * Stores the given objects as references, so changes made through this helper reach the
         * node's own settings.
         */
        DynamicFeatureHelper(MiningAttributes                       miningAttributes,
                             SupplementalAttributesType             supplAttributes,
                             CaseAttributes                         caseAttributes,
                             PartitionExpressions                   partExpressions,
                             FeatureIdType                          featureId) {
            super(miningAttributes, supplAttributes, caseAttributes, partExpressions);
            this.featureId = featureId;
        }
    };

    @Override
    public DynamicNodeBaseSettingsType getDynamicNodeBaseSettingsType() {
        // Casts the node data, so the node must be backed by a DynamicFeatureNodeType.
        return ((DynamicFeatureNodeType)getData()).getDynamicNodeBaseSettings();
    }

    /**
     * Retrieves the default name for the node.
     *
     * @return the default name
     */
    @Override
    public String getDefaultName()  {
        return WorkflowEditorLrb.get("DEFAULT_DYNAMIC_FEATURE_NODE_NAME");
    }


    /**
     * Retrieves the icon for the representation of the node.
     *
     * @return the location of the node icon
     */
    @Override
    public URL getNodeIcon()  {
        // The bundle gives a resource path that the class loader resolves; the result is null if
        // no such resource exists.
        return getClass().getClassLoader().getResource(WorkflowEditorLrb.get("WORKFLOW_DYNAMIC_FEATURE_NODE_ICON"));
    }

    /**
     * Retrieves the icon for representing this dynamic node on the palette.
     *
     * @return An icon which represents this palette item, null if none.
     */
    @Override
    public Icon getExplorerIcon() {
        return UIResourceHelper.getImageIcon(this.getClass(), WorkflowEditorLrb.get("PALETTE_DYNAMIC_FEATURE_NODE_ICON"));
    }

    /**
     * Handle new instance initialization.
     */
    @Override
    public void initNewInstance(Context context) {
        // Order matters: the base settings must exist before the default output column is added to
        // them, and the feature id starts at INITIAL_FEATURES with cache full data off.
        super.initNewInstance(context);

        DynamicFeatureNodeType data = (DynamicFeatureNodeType)getData();

        DynamicNodeBaseSettingsType dynamicNodeBaseSettings = initDynamicNodeBaseSettingsType();
        data.setDynamicNodeBaseSettings(dynamicNodeBaseSettings);
        dynamicNodeBaseSettings.getDynamicApplyOutputColumns().getDynamicApplyOutputColumn().addAll(generateDefaultPredictionOutputs());

        FeatureIdType featureId = new FeatureIdType();
        FeatureIdType.Column column = new FeatureIdType.Column();
        // The count is stored as text, for example "10"; the generate methods parse it as an int,
        // so it must stay numeric.
        column.setName(String.valueOf(INITIAL_FEATURES));
        featureId.setColumn(column);
        data.setFeatureId(featureId);

        data.getCacheSettings().setUseFullData(false);
        // A new node has no input yet, so it starts INVALID until a connection triggers
        // validation.
        data.setStatus(NodeStatusType.INVALID);
    }

    /**
     * Returns one default output, a feature-set column named through the node's name generator.
     */
    private List<DynamicApplyOutputColumnType> generateDefaultPredictionOutputs() {
        List<DynamicApplyOutputColumnType> predOutputs = new ArrayList<DynamicApplyOutputColumnType>();

        predOutputs.add(ColumnGeneratorHelper.generateDefaultFeatureSetOutput(getNameGenerator(), true));

        return predOutputs;
    }

    @Override
    public void handleRemoveConnectionFrom(Node src) {
        super.handleRemoveConnectionFrom(src);
        // force is false, so children are not revalidated when an input is removed.
        DynamicFeatureNode.this.validate(false);
    }

    @Override
    public void handleNewConnectionFrom(Node src) {
        // Sources that cannot supply attributes are ignored completely, including the parent's
        // connection handling.
        if (!(src instanceof DataProvider)) {
            return;
        }
        super.handleNewConnectionFrom(src);

        DataProvider dataProvider = (DataProvider)src;
        List<AttributeType> dataAttribs = dataProvider.getAttributes().getAttribute();

        DynamicFeatureNodeType data = (DynamicFeatureNodeType)getData();
        DynamicNodeBaseSettingsType dbs = getDynamicNodeBaseSettingsType();

        // the list getters are called to make sure the lists exist
        MiningAttributes ms = dbs.getMiningAttributes();               List<MiningAttributeType> msAttribs = ms.getMiningAttribute();
        SupplementalAttributesType ss = dbs.getSupplementalAttributes();   ss.getAttribute();
        CaseAttributes cs = dbs.getCaseAttributes();                   cs.getAttribute();
        PartitionExpressions  ps = dbs.getPartitionExpressions();      ps.getPartitionExpression();

        // First connection: with no mining attributes yet, every provider attribute is copied in
        // with AutoSpec YES. An empty helper serves as the previous state, and validate(true) then
        // also revalidates the children.
        if (msAttribs.isEmpty()) {
            ms.setAutoSpec(AutoSpecType.YES);

            copyAttributes(msAttribs, dataAttribs);

            updateAllColumnsTxn(new DynamicFeatureHelper(ms, ss, cs, ps, data.getFeatureId()), new DynamicFeatureHelper());
            DynamicFeatureNode.this.validate(true);
        } else {
            //  sync from the new data input
            DynamicFeatureHelper ah        = new DynamicFeatureHelper(ms, ss, cs, ps, data.getFeatureId());
            // The snapshot is taken before updateStatusFromDataProvider changes attribute status,
            // so updateAllColumnsTxn can compare the old state with the refreshed one.
            DynamicFeatureHelper ahClone   = copyPreviousState(ms, ss, cs, ps, data.getFeatureId());

            updateStatusFromDataProvider();

            updateAllColumnsTxn(ah, ahClone); // respect status set in the updateStatusFromDataProvider()
            DynamicFeatureNode.this.validateSimple(true);
        }
    }

    /**
     * Copies the attribute sets through copyPreviousStateCommon and pairs them with the same
     * FeatureIdType reference, which is not copied.
     */
    private DynamicFeatureHelper copyPreviousState(
            MiningAttributes                       miningAttributes,
            SupplementalAttributesType             supplAttributes,
            CaseAttributes                         caseAttributes,
            PartitionExpressions                   partExpressions, FeatureIdType featureId) {
        DynamicHelper ah = copyPreviousStateCommon(miningAttributes,supplAttributes, caseAttributes, partExpressions);
        return new DynamicFeatureHelper(ah.newInputAttributes, ah.newSupplAttributes, ah.newCaseAttributes, ah.newPartExpressions, featureId);
    }

    /**
     * Method to validate the node itself
     *
     * @return true if validations succeed, otherwise returns false
     */
    @Override
    public boolean validate(boolean force) {
        boolean result;

        // The parent result is ignored; the node's result comes only from performValidation below.
        super.validate(force); // not bothering about return code.
        // Nested varchar types are converted according to whether the database context has
        // extended types enabled.
        convertNestedVarcharTypes(SQLHelper.isExtendedTypeEnabled(getContext()));

        DynamicFeatureNodeType data = (DynamicFeatureNodeType)getData();
        DynamicNodeBaseSettingsType dbs = getDynamicNodeBaseSettingsType();

        // Same pattern as a reconnect: snapshot first, then the status refresh, then a
        // transactional update comparing current and snapshot.
        DynamicFeatureHelper ah      = copyPreviousState(dbs.getMiningAttributes(),
                                                                dbs.getSupplementalAttributes(),
                                                                dbs.getCaseAttributes(),
                                                                dbs.getPartitionExpressions(),
                                                                data.getFeatureId());

        updateStatusFromDataProvider();
        updateAllColumnsTxn(new DynamicFeatureHelper(dbs.getMiningAttributes(),
                                                     dbs.getSupplementalAttributes(),
                                                     dbs.getCaseAttributes(),
                                                     dbs.getPartitionExpressions(),
                                                     data.getFeatureId()),
                            ah);
        result = performValidation();

        // The node state follows the validation outcome.
        setState(result);

        // validate all outgoing connections
        if (force) {
            // Only a forced validation goes on to the outgoing connections.
            validateChildren ();
        }

        return result;
    }

    /**
     * Sets the SQL prediction expression of the dynamic node base settings.
     *
     **/
    @Override
    public void setSQLPredictionExpression(String sql) {
        DynamicFeatureNodeType data = (DynamicFeatureNodeType)getData();
        // Writes into the existing base settings object instead of replacing it.
        data.getDynamicNodeBaseSettings().setSQLPredictionExpression(sql);
    }

    /*======================================================================*\
             BRIDGING PART: interface between data mining and workflow XSDs
    \*======================================================================*/

    @Override
    public String getHelpTopic() {
        return "dynamic_feature_node";
    }

    /**
     * Output columns are the supplemental attributes, followed by one VALID attribute per output
     * column. The type depends on the first kind present, checked in the order feature id, set,
     * value, details. For example, a feature-set column gets ODMR_FEATURE_SET_NUMVD unless legacy
     * apply output types are enabled. A column with none of the four kinds gets a null name and
     * type UNKNOWN.
     */
    @Override
    public Attributes getAttributes() {
        // get server version to determine data types
        if (_isEnableLegacyApplyOutputTypes == null) {
            // detectDBVersion is relied on to fill the flag, since it is unboxed in the ternaries
            // below.
            detectDBVersion();
        }

        Attributes result = new Attributes();

        if ( null != getDynamicNodeBaseSettingsType().getSupplementalAttributes() &&
                false == getDynamicNodeBaseSettingsType().getSupplementalAttributes().getAttribute().isEmpty()) {
            result.getAttribute().addAll(getDynamicNodeBaseSettingsType().getSupplementalAttributes().getAttribute());
        }

        if (null != getDynamicNodeBaseSettingsType().getDynamicApplyOutputColumns() &&
            null != getDynamicNodeBaseSettingsType().getDynamicApplyOutputColumns().getDynamicApplyOutputColumn()) {
            for (DynamicApplyOutputColumnType col: getDynamicNodeBaseSettingsType()
                    .getDynamicApplyOutputColumns().getDynamicApplyOutputColumn()) {
                String datatype = null;
                String colName = null;
                if (null != col.getFeatureId()) {
                    colName = col.getFeatureId().getColumn().getName();
                    datatype = "NUMBER";
                } else if (null != col.getFeatureSet()) {
                    colName = col.getFeatureSet().getColumn().getName();
                    datatype = (_isEnableLegacyApplyOutputTypes? "ODMR_FEATURE_SET_NUM"
                                                               : "ODMR_FEATURE_SET_NUMVD");
                } else if (null != col.getFeatureValue()) {
                    colName = col.getFeatureValue().getColumn().getName();
                    datatype = (_isEnableLegacyApplyOutputTypes? "NUMBER"
                                                               : "BINARY_DOUBLE");
                } else if (null != col.getFeatureDetails()) {
                    colName = col.getFeatureDetails().getColumn().getName();
                    datatype = "XMLTYPE";
                }
                AttributeType attribute = new AttributeType();
                attribute.setName(colName);
                attribute.setDataType(  datatype != null? datatype : "UNKNOWN");
                attribute.setStatus(AttributeStatus.VALID);
                result.getAttribute().add(attribute);
            }
        }

        return result;
    }

    /**
     *
     * Returns the client SQL expression.
     *
     * @return the client SQL expression.
     *
     * @see #generateSQLExpressions()
     */
    @Override
    public String generateSQLExpression()  {
        Map<String, String> sql = generateSQLExpressions();
        // Only the client dialect is returned; the server form is dropped here.
        return sql.get( "CLIENT_SQL_EXPRESSION");
    }

    /**
     * Returns the map {@code SQL_DIALECT, {@literal SQL Expression}}.

     * @return map {@code SQL_DIALECT, {@literal SQL Expression}}
     */
    @Override
    public Map<String, String> generateSQLExpressions() {
        DynamicFeatureNodeType data = (DynamicFeatureNodeType)getData();
        DynamicNodeBaseSettingsType dbs = getDynamicNodeBaseSettingsType();

        // Collects the quoted input column names. Case-id and partition attributes are skipped, as
        // is any attribute whose input flag is not exactly "Yes".
        StringBuilder msg = new StringBuilder();

        List<MiningAttributeType>     msAttribs = dbs.getMiningAttributes().getMiningAttribute();
        List<AttributeType>           csAttribs = dbs.getCaseAttributes().getAttribute();
        List<PartitionExpressionType> psAttribs = dbs.getPartitionExpressions().getPartitionExpression();

        int maxLineLength = 500;
        int count = 1;
        boolean process;


        for  (MiningAttributeType ma  : msAttribs) {
            if (isCaseIdAttribute(ma, csAttribs))    process = false;
            else if (isPartitionAttribute(ma, psAttribs)) process = false;
            else                                     process = "Yes".equals(ma.getInput());
            if (process) {
                if (msg.length() > 0) msg.append(", ");
                msg.append("\"").append(ma.getName()).append("\"");
                // A line break follows whichever name pushes the text past count*500 characters.
                // For example, at 512 characters a newline is added and count becomes 2, so the
                // next break comes after 1000.
                if (msg.length() > count * maxLineLength) { msg.append("\n");  count++; }
            }
        }

        // A trailing newline is always added, even when no attribute qualified.
        msg.append("\n");


        // Both dialects start from the same supplemental text and differ only in what replaces the
        // markers.
        String suplData = generateSupplementalCode(FEATURE_TEMPLATE);
        String clientSQL = suplData;
        String serverSQL = suplData;

        Map<String, StringBuilder> features = generateFeatureSQL(data.getFeatureId());

        clientSQL = StringUtils.getReplacedString(clientSQL, "<DYNAMIC_FEATURE_CODE>", features.get( "CLIENT_SQL_EXPRESSION").toString());
        clientSQL = StringUtils.getReplacedString(clientSQL, "<INPUT_LIST>", msg.toString());

        serverSQL = StringUtils.getReplacedString(serverSQL, "<DYNAMIC_FEATURE_CODE>", features.get( "SERVER_SQL_EXPRESSION").toString());
        serverSQL = StringUtils.getReplacedString(serverSQL, "<INPUT_LIST>", msg.toString());

        // Each dialect is wrapped separately after all markers have been replaced.
        clientSQL = wrapExpressionInWithClause(clientSQL);
        serverSQL = wrapExpressionInWithClause(serverSQL);

        Map<String, String> result = new HashMap();
        result.put( "CLIENT_SQL_EXPRESSION", clientSQL);
        result.put( "SERVER_SQL_EXPRESSION", serverSQL);

        return result;
    }

    /**
     * For each output column, this builds the function call and fills its placeholder with an
     * argument list. Feature id gets the count alone; value, set and details get lists from the
     * helpers below. The client and server lines get identical substitutions and are joined with
     * bare commas.
     */
    private Map<String, StringBuilder> generateFeatureSQL(FeatureIdType column) {
        StringBuilder outColString = new StringBuilder();
        StringBuilder outColServerString = new StringBuilder();
        PredictionFunctionsHelper.Parameters output;
        String temLine;
        String servTemLine;

        for (DynamicApplyOutputColumnType outCol: getDynamicNodeBaseSettingsType().getDynamicApplyOutputColumns().getDynamicApplyOutputColumn()) {
            output = DynamicApplyHelper.getPredictionFunctionParameters(outCol, null, null, null);
            temLine = output.generateCode(this);
            servTemLine = temLine;
            // The feature-id substitution is skipped when no FeatureIdType is given, leaving
            // <FEATURES_NUMBER> in the line.
            if ((output instanceof PredictionFunctionsHelper.FeatureId) && (null != column)) {
                temLine = StringUtils.getReplacedString(temLine, "<FEATURES_NUMBER>", column.getColumn().getName());
                servTemLine = StringUtils.getReplacedString(servTemLine, "<FEATURES_NUMBER>", column.getColumn().getName());
            } else if (output instanceof PredictionFunctionsHelper.FeatureValue) {
                String featValName = generateFeatureValue((PredictionFunctionsHelper.FeatureValue)output, column);
                temLine = StringUtils.getReplacedString(temLine, "<FEATURE_VALUE>", featValName);
                servTemLine = StringUtils.getReplacedString(servTemLine, "<FEATURE_VALUE>", featValName);
            } else if (output instanceof PredictionFunctionsHelper.FeatureSet) {
                String featSetName = generateFeatureSet((PredictionFunctionsHelper.FeatureSet)output, column);
                temLine = StringUtils.getReplacedString(temLine, "<FEATURE_SET>", featSetName);
                servTemLine = StringUtils.getReplacedString(servTemLine, "<FEATURE_SET>", featSetName);
            } else if (output instanceof PredictionFunctionsHelper.FeatureDetails) {
                String featDetName = generateFeatureDetails((PredictionFunctionsHelper.FeatureDetails)output, column);
                temLine = StringUtils.getReplacedString(temLine, "<FEATURE_DETAILS>", featDetName);
                servTemLine = StringUtils.getReplacedString(servTemLine, "<FEATURE_DETAILS>", featDetName);
            }
            if (outColString.length() > 0) outColString.append(",");
            if (outColServerString.length() > 0) outColServerString.append(",");
            outColString.append(temLine);
            outColServerString.append(servTemLine);
        }
        Map<String, StringBuilder> retVal = new HashMap();
        retVal.put( "CLIENT_SQL_EXPRESSION", outColString);
        retVal.put( "SERVER_SQL_EXPRESSION", outColServerString);
        return retVal;
    }

    /**
     * The argument list starts with the count. A selected feature is added only if it is a Number
     * no larger than the count; otherwise a NULL placeholder is added when top N is used, so top N
     * stays in third position. The sort keyword is then appended after a space. With count "10"
     * and top N 5, a selected feature 3 gives "10, 3, 5"; 12 or none gives "10, NULL, 5".
     */
    private String generateFeatureDetails(PredictionFunctionsHelper.FeatureDetails featureDetails, FeatureIdType column) {
        StringBuilder featName = new StringBuilder();
        featName.append(column.getColumn().getName());
        if (null != featureDetails) {
            if (null != featureDetails.getSelectedTarget())
            {
                if ((featureDetails.getSelectedTarget() instanceof Number) &&
                   ((Integer)featureDetails.getSelectedTarget() <= Integer.parseInt(column.getColumn().getName()))) {
                        featName.append(", " + featureDetails.getSelectedTarget().toString());
                } else if (featureDetails.isUseTopN()) {
                        featName.append(", NULL");
                }
                if (featureDetails.isUseTopN()) {
                    featName.append(", " + featureDetails.getTopN().toString());
                }
            } else if (featureDetails.isUseTopN()) {
                featName.append(", NULL, " + featureDetails.getTopN().toString());
            }
        }
        // The sort is mapped through ApplyPredictionDetailsSort.toAlgorithm and appended after a
        // space, not a comma.
        if (null != featureDetails.getSort()) {
            featName.append(" " + ServerConstants.ApplyPredictionDetailsSort.toAlgorithm(featureDetails.getSort()));
        }
        return featName.toString();
    }

    /**
     * The argument list is the count, then top N unless it equals the default TOPN_VALUE, then the
     * cutoff. A "null" placeholder keeps the cutoff in third position whenever top N is not
     * written. With count "10": top N 3 and no cutoff gives "10, 3"; default top N with cutoff 0.5
     * gives "10, null, 0.5".
     */
    private String generateFeatureSet(PredictionFunctionsHelper.FeatureSet featureSet, FeatureIdType column) {
        StringBuilder featName = new StringBuilder();
        featName.append(column.getColumn().getName());
        if (null != featureSet) {
            if (featureSet.isUseTopN()) {
                BigInteger topN = featureSet.getTopN();
                if (false == topN.equals(PredictionFunctionsHelper.TOPN_VALUE)) {
                    featName.append(", " + topN.toString());
                }
                if (featureSet.isUseCutOff()) {
                    if (topN.equals(PredictionFunctionsHelper.TOPN_VALUE)) {
                        featName.append(", null");
                    }
                    featName.append(", " + featureSet.getCutOff().toString());
                }
            } else if (featureSet.isUseCutOff()) {
                featName.append(", null, " + featureSet.getCutOff().toString());
            }
        }
        return featName.toString();
    }

    /**
     * Appends the chosen feature id only if it is a Number no larger than the count. With count
     * "10", id 4 gives "10, 4", while id 11 gives just "10".
     */
    private String generateFeatureValue(PredictionFunctionsHelper.FeatureValue featureValue, FeatureIdType column) {
        StringBuilder featName = new StringBuilder();
        featName.append(column.getColumn().getName());
        Object featureId;
        if (null != featureValue) {
            featureId = featureValue.getFeatureId();
            if ((null != featureId) && (featureId instanceof Number)) {
                Integer tmp = (Integer)featureId;
                if (tmp <= Integer.parseInt(column.getColumn().getName())) {
                    featName.append(", " + tmp.toString());
            }
        }
        }
        return featName.toString();
    }

    @Override
    public void refactorForApply() {
        // Intentionally does nothing for this node type.
        return;
    }

    /**
     * Method for obtaining a complex property
     * @param property the complex property
     * @return the old data for the input column properties, otherwise the parent's value
     */
    @Override
    public Object getProperty(ComplexProperty property) {
        // For these two keys, the value held in the ComplexProperty is returned rather than the
        // node's current data.
        if (property.getPropertyName().equals(FEATURE_NODE_INPUT_COLUMNS) ||
            property.getPropertyName().equals(ALL_COLUMNS)) {
            return property.getOldData();
        } else {
            return super.getProperty(property);
        }
    }

    /**
     * Gets a property (defined by the key) from this node
     *
     * @param key the key that defines the property to be retrieved
     * @return  an Object that is the property of this node
     */
    @Override
    public Object getProperty(String key) {
        Object result = null;
        DynamicFeatureNodeType data = (DynamicFeatureNodeType)getData();
        // The map keys used here are the same ones setProperty reads back, so the two calls
        // round-trip.
        if(key.equals(FEATURE_NODE_INPUT_COLUMNS)) {
            Map<String,Object> map = new HashMap<String,Object>();
            map.put("DynamicNodeBaseSettingsType",             data.getDynamicNodeBaseSettings());
            map.put("FeatureIdType",                           data.getFeatureId());
            result = map;
        } else if(key.equals(NUMBER_OF_FEATURES)) {
            result = data.getFeatureId();
        } else if(key.equals(ALL_COLUMNS)) {
            DynamicNodeBaseSettingsType dbs = data.getDynamicNodeBaseSettings();

            // The helper wraps the live settings objects rather than copies of them.
            result = new DynamicFeatureHelper(dbs.getMiningAttributes(),
                                              dbs.getSupplementalAttributes(),
                                              dbs.getCaseAttributes(),
                                              dbs.getPartitionExpressions(),
                                              data.getFeatureId());
        } else {
            result = super.getProperty(key);
        }
        return result;
    }

    @Override
    public void setProperty(String key, Object value)
    {
        // FEATURE_NODE_INPUT_COLUMNS replaces the whole base settings and feature id from the map.
        // ALL_COLUMNS writes the helper's four sets and feature id back into the existing
        // settings. NUMBER_OF_FEATURES replaces only the FeatureIdType. The value must have the
        // type the key expects, or the cast fails.
        DynamicFeatureNodeType data = (DynamicFeatureNodeType)getData();
        if(key.equals(FEATURE_NODE_INPUT_COLUMNS))
        {
            Map map = (Map)value;

            DynamicNodeBaseSettingsType dynamicNodeBaseSettingsType = (DynamicNodeBaseSettingsType)map.get("DynamicNodeBaseSettingsType");
            FeatureIdType clusterIdType = (FeatureIdType)map.get("FeatureIdType");

            data.setDynamicNodeBaseSettings(dynamicNodeBaseSettingsType);
            data.setFeatureId(clusterIdType);
        }
        else if(key.equals(ALL_COLUMNS))
        {
            DynamicNodeBaseSettingsType dbs = data.getDynamicNodeBaseSettings();

            DynamicFeatureHelper cah = (DynamicFeatureHelper) value;

            dbs.setMiningAttributes     (cah.newInputAttributes);
            dbs.setSupplementalAttributes(cah.newSupplAttributes);
            dbs.setCaseAttributes       (cah.newCaseAttributes);
            dbs.setPartitionExpressions (cah.newPartExpressions);

            data.setFeatureId(cah.featureId);
        } else if(key.equals(NUMBER_OF_FEATURES)) {

            data.setFeatureId((FeatureIdType)value);

        } else {
            super.setProperty(key, value);
        }
    }


}
