/*
 * Represents a workflow node that takes a sample of the rows produced by its upstream data nodes.
 * The sampling settings live in the node's SampleNodeType data object: initNewInstance fills them
 * from the cache preferences, validate checks them against the parents' attributes, and
 * refactorAttributes follows renamed columns. The node's SQL selects the first data node's columns
 * from an input placeholder. A statistic table of per-value counts is loaded lazily into a sorted
 * map. getStratifiedSampledDistribution turns that map into per-value row counts for stratified
 * sampling.
 */
package oracle.dmt.dataminer.workflow.model;

import java.math.BigInteger;
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;

import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.OdmrSDMUndoFilter;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;
import oracle.dmt.dataminer.workflow.preferences.CacheSettingsPanelSettings;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.Attributes;
import oracle.dmt.dataminer.workflow.xmlschema.MessageEnumType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ResultType;
import oracle.dmt.dataminer.workflow.xmlschema.SampleNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.SamplingSettingsType;
import oracle.dmt.dataminer.workflow.xmlschema.SamplingSettingsType.Method.Stratified;
import oracle.dmt.dataminer.workflow.xmlschema.SamplingSettingsType.Method.Stratified.Distributions.Distribution;
import oracle.ide.Context;
import oracle.ide.config.Preferences;

/**
 * The sampling is a data preparation node that generates a subset (the
 * `` sample``) from the set of records developed in the previous nodes.
 * 
 */
public final class SampleNode extends AbstractTransformNode implements DataConsumer, ApplyChainNode {

    // Java logging facility
    private final static Logger theLogger = Logger.getLogger(SampleNode.class.getName());

    /**
     * Property key shared by setProperty, both getProperty methods and the undo filter calls in
     * validate and refactorAttributes.
     */
    public final static String SAMPLING_SETTINGS = "SamplingSettings";
    /**
     * Attribute value to row count, sorted by value; null means not loaded yet or the last load
     * failed, and both lookup methods then call loadResult again.
     */
    private TreeMap<String, Integer> _sourceStatisticMap = null;

    /**
     * Constructor
     *
     * @param adaptor repository provider.
     * @param nmodel node model
     * @param context context
     */
    public SampleNode(String adaptor, NodeType nmodel, Context context) {
        super(adaptor, nmodel, context);
        SampleNodeType sampleNodeType = (SampleNodeType) getData();
        if (sampleNodeType == null) {
            return;
        }
    }

    /**
     * Fills the statistic map from the table named by the node's statistic result; when the node
     * has no statistic result the map stays null, and every lookup retries.
     */
    public void loadResult() {
        SQLHelper sqlHelper = new SQLHelper();
        try {
            ResultType sourceDistribution = ((SampleNodeType) getData()).getStatisticTable();

            // load the data distribution
            if (sourceDistribution != null) {
                // The map is created before the name check, so a result with no table name leaves
                // an empty map rather than null and stops further reload attempts.
                _sourceStatisticMap = new TreeMap<String, Integer>();
                String statisticTableName = sourceDistribution.getName();
                if (statisticTableName != null) {
                    String sql = "SELECT ATTRIBUTE_VALUE, COUNT FROM " + statisticTableName +
                        " ORDER BY ATTRIBUTE_VALUE";
                    sqlHelper.conn = ConnectionFolder.getConnection(getContext());
                    sqlHelper.pstmt = sqlHelper.conn.prepareStatement(sql);

                    // Only a hint to the driver to fetch 100 rows per round trip; it does not
                    // limit how many rows are read.
                    sqlHelper.pstmt.setFetchSize(100);
                    sqlHelper.rs = sqlHelper.pstmt.executeQuery();

                    String attrValue = null;
                    Integer attrCount = null;

                    while (sqlHelper.rs.next()) {
                        attrValue = sqlHelper.rs.getString("ATTRIBUTE_VALUE");
                        attrCount = sqlHelper.rs.getInt("COUNT");
                        // A repeated value replaces the earlier count, and JDBC getInt yields 0
                        // for a SQL NULL count.
                        _sourceStatisticMap.put(attrValue, attrCount);
                    }
                }
            }
        } catch (SQLException e) {
            // On failure, the map is reset so that a later call loads it again.
            _sourceStatisticMap = null;
            theLogger.log(Level.SEVERE, e.getMessage(), e);
        } finally {
            // Runs on success and on failure, so the helper's statement, result set and connection
            // handles are released either way.
            sqlHelper.close();
        }
    }

    /**
     * Performs object initialization when the node is added to the diagram.
     *
     * @param context context
     */
    @Override
    protected void initNewInstance(Context context) {
        super.initNewInstance(context);
        SampleNodeType sampleNodeType = (SampleNodeType) getData();

        // Defaults come from the cache settings preferences; the size is either a percentage or a
        // row count, never both.
        CacheSettingsPanelSettings prefs =
            CacheSettingsPanelSettings.getInstance(Preferences.getPreferences());
        SamplingSettingsType sampling = new SamplingSettingsType();

        if (prefs.isPercent()) {
            sampling.setPercentOfTotal(prefs.getPercentValue()); //in percentage
        } else {
            sampling.setNumberOfRows((long) prefs.getNumberOfRows());
        }

        SamplingSettingsType.Method samplingMethod = new SamplingSettingsType.Method();
        // Random sampling carries the preference seed so the same sample can be drawn again;
        // otherwise Top N is used with no further settings.
        if (prefs.isRandom()) {
            SamplingSettingsType.Method.Random random = new SamplingSettingsType.Method.Random();
            random.setSeed(BigInteger.valueOf(prefs.getSeed()));
            samplingMethod.setRandom(random);
        } else {
            samplingMethod.setTopN(new SamplingSettingsType.Method.TopN());
        }
        sampling.setMethod(samplingMethod);

        sampleNodeType.setSamplingSettings(sampling);

        // A new node starts INVALID; only validate can move it to a valid state once inputs are
        // connected.
        sampleNodeType.setStatus(NodeStatusType.INVALID);
    }

    /**
     * Returns the default name
     *
     * @return default name for the node
     */
    @Override
    public String getDefaultName() {
        return WorkflowEditorLrb.get("DEFAULT_SAMPLE_NODE_NAME");
    }

    /**
     * Returns the attributes associated with the node.
     *
     * @return Attributes
     */
    @Override
    public Attributes getAttributes() {
        // only the attributes of the first data node are used
        List<AbstractNode> dataNodes = findDataNodes();
        // With no data parent there is nothing to pass through, so an empty Attributes object is
        // returned instead of null.
        if (dataNodes.isEmpty()) {
            return new Attributes();
        }
        AbstractNode firstParent = dataNodes.get(0);
        // The cast holds because findDataNodes only returns parents that implement DataProvider.
        return ((DataProvider) firstParent).getAttributes();
    }

    /**
     * Unlike getAttributes, this walks every DataProvider parent and keeps each attribute whose
     * data type DatabaseMetadataUtils accepts as a key type; the same column from two parents
     * appears twice.
     */
    public List<AttributeType> getCaseAttributes() {
        List<AttributeType> attributes = new ArrayList<AttributeType>();
        for (AbstractNode parent : this.findParentNodes()) {
            if (parent instanceof DataProvider) {
                for (AttributeType attr : ((DataProvider) parent).getAttributes()
                                                                 .getAttribute()) {
                    if (DatabaseMetadataUtils.isKeyDataTypeSupported(attr.getDataType())) {
                        attributes.add(attr);
                    }
                }
            }
        }
        return attributes;
    }

    /**
     * Validates the case attribute and the stratified column of the sampling
     * settings against the attributes of the input data nodes. Once validation
     * is performed, the state of the node is updated.
     *
     * @param performed whether the child nodes are validated as well
     * @return whether the node is valid
     */
    @Override
    public boolean validate(boolean performed) {
        // Superclass checks run first and their result is the starting value, so a failure there
        // cannot be undone by the checks below.
        boolean ret = super.validate(performed);
        SampleNodeType sampleNodeType = (SampleNodeType) getData();
        long modifications = 0;

        // Checks run on a copy so the stored settings stay unchanged and can be recorded as the
        // old value for undo.
        SamplingSettingsType sampleSettings =
            (SamplingSettingsType) MetaDataHelper.copyMetadataObject(sampleNodeType.getSamplingSettings());
        // Keys are the alias, or the name when the alias is blank, plus a dot and the data type;
        // for example AGE of type NUMBER with no alias gives "AGE.NUMBER". A later parent with the
        // same key replaces the earlier one.
        Map<String, AttributeType> inputAttributes = new HashMap<String, AttributeType>();
        for (AbstractNode parent : findDataNodes()) {
            if (parent instanceof DataProvider) {
                for (AttributeType attr : ((DataProvider) parent).getAttributes()
                                                                 .getAttribute()) {
                    String alias = attr.getAlias();
                    alias = ((alias != null) && (alias.trim().length() > 0)) ? alias : attr.getName();
                    inputAttributes.put(alias + "." + attr.getDataType(), attr);
                }
            }
        }

        AttributeType caseAttr = sampleSettings.getCaseAttribute();
        if (caseAttr != null) {
            // The case attribute is matched by its name, so it only validates against an input
            // whose alias, or name when the alias is blank, equals that name with the same data
            // type.
            String key = caseAttr.getName() + "." + caseAttr.getDataType();
            if (!inputAttributes.containsKey(key)) {
                caseAttr.setStatus(AttributeStatus.INVALID);
                addMessage("SAMPLE_INVAL_CASEID",
                           MessageEnumType.WARNING);
                ret = false;
                modifications++;
            } else if (caseAttr.getStatus().equals(AttributeStatus.INVALID)) {
                caseAttr.setStatus(AttributeStatus.VALID);
                modifications++;
            }
        }

        Stratified strStr = sampleSettings.getMethod().getStratified();
        if (strStr != null) {
            // The stratified column is matched the same way, by target attribute name and data
            // type.
            String key = strStr.getTargetAttr() + "." + strStr.getDataType();
            if (!inputAttributes.containsKey(key)) {
                strStr.setStatus(AttributeStatus.INVALID);
                addMessage("SAMPLE_INVAL_COLUMN",
                           MessageEnumType.WARNING);
                ret = false;
                modifications++;
            } else if (strStr.getStatus().equals(AttributeStatus.INVALID)) {
                strStr.setStatus(AttributeStatus.VALID);
                modifications++;
            }
        }

        List propertyList = new ArrayList();
        OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter) getUndoFilter();

        // Settings go into the undo list only when a status changed; the SQL expression is always
        // recorded, with its current text as the old value.
        if (modifications > 0) {
            ComplexProperty samplingSettings =
                new ComplexProperty(SAMPLING_SETTINGS, sampleSettings);
            samplingSettings.setOldData(sampleNodeType.getSamplingSettings());
            propertyList.add(samplingSettings);
        }
        // The value is a marker, not SQL: setProperty treats "SQL_EXPRESSION_GENERATE" as a
        // request to rebuild the expression.
        ComplexProperty query =
            new ComplexProperty("SQL_EXPRESSION", "SQL_EXPRESSION_GENERATE");
        query.setOldData(getSQLExpression());
        propertyList.add(query);
        undoFilter.prepareUndoComplexPropertyList(this, getContext(), propertyList);

        // validateNode runs only if every earlier check passed, so its messages are not stacked on
        // earlier failures.
        if (ret) {
            ret = validateNode();
        }

        // State is set from the combined result; children are revalidated only when the caller
        // asks for it.
        setState(ret);
        if (performed)
            validateChildren();
        return ret;
    }

    /**
     * This method performs a local validation to check if the state of the node
     * can be set to "VALID" or "INVALID".
     */
    public boolean validateNode() {
        boolean retval = true;
        SampleNodeType sampleNodeType = (SampleNodeType) getData();
        // Both checks run independently, so a node can receive both messages in one pass.
        if (findDataNodes().size() < 1) {
            addMessage("SAMPLE_NO_DATA",
                       MessageEnumType.WARNING);
            retval = false;
        }
        // If Stratified Sampling/Target distribution is used then column is
        // mandatory.
        if (sampleNodeType.getSamplingSettings().getMethod().getStratified() !=
            null &&
            sampleNodeType.getSamplingSettings().getMethod().getStratified()
                          .getTargetAttr() == null) {
            addMessage("SAMPLE_NO_COLUMN",
                       MessageEnumType.ERROR);
            retval = false;
        }
        return retval;
    }

    /**
     * Revalidates the node and its children when a new connection is added
     * from an upstream node.
     *
     * @param node upstream node
     */
    @Override
    public void handleNewConnectionFrom(Node node) {
        super.handleNewConnectionFrom(node);
        // Revalidation includes the children, since a new input can change which attributes are
        // valid downstream.
        validate(true);
    }

    /**
     * Remove the connection from the upstream node .
     *
     * @param node upstream node
     */
    @Override
    public void handleRemoveConnectionFrom(Node node) {
        super.handleRemoveConnectionFrom(node);
        validateNodeRemoval(node, true);
    }

    /**
     * The removed node is not used; the flag is passed to validate as the children flag.
     */
    public boolean validateNodeRemoval(Node node, boolean ret) {
        return validate(ret);
    }

    /**
     * Generate the SQL Expression for Sampling node
     */
    @Override
    public String generateSQLExpression() {
        StringBuffer attrbs = new StringBuffer(32000);
        StringBuffer expr = new StringBuffer(32000);
        SampleNodeType sampleNodeType = (SampleNodeType) getData();

        // A COMPLETE node returns its stored expression unchanged, so the SQL of a completed node
        // is never rebuilt here.
        if (sampleNodeType.getStatus() == NodeStatusType.COMPLETE) {
            return sampleNodeType.getSQLExpression();
        }

        // Without a data parent the expression stays empty but is still passed through
        // wrapExpressionInWithClause.
        List<AbstractNode> dataNodes = findDataNodes();
        if (!dataNodes.isEmpty()) {
            DataProvider dataProvider = (DataProvider) dataNodes.get(0);
            List<AttributeType> attrs =
                dataProvider.getAttributes().getAttribute();
            for (AttributeType attrb : attrs) {
                if (attrbs.length() > 0) {
                    attrbs.append(", ");
                }

                // Only the first data node's columns are selected. Names are double-quoted to keep
                // case, and a non-blank alias becomes the output column name.
                attrbs.append("\"" + attrb.getName() + "\"");
                // Each column ends with a newline and the ", " separator comes before the next
                // one, so AGE and INCOME aliased INC give "\"AGE\"\n, \"INCOME\" \"INC\"\n".
                if (attrb.getAlias() == null || attrb.getAlias().trim().length() == 0) {
                    attrbs.append("\n");
                } else {
                    attrbs.append(" \"" + attrb.getAlias() + "\"\n");
                }
            }
            // The inline hint is added only when SQLHelper.generateSQLInlineHint allows it for
            // this context; nothing from the sampling settings enters this text.
            expr.append("SELECT " +
                        (SQLHelper.generateSQLInlineHint(getContext()) ?
                         "/*+ inline */" : "") + "\n");
            expr.append(attrbs + "\n");
            // {INPUT_SOURCE} is a placeholder token, not a table name.
            expr.append("FROM {INPUT_SOURCE}\n");
        }

        return wrapExpressionInWithClause(expr.toString());
    }

    /**
     * Sets the value of a property into the data object.
     *
     * @param name property name
     * @param value value to be set
     */
    @Override
    public void setProperty(String name, Object value) {
        SampleNodeType sampleNodeType = (SampleNodeType) getData();
        // The settings object is stored as given; it is this call that validate's and
        // refactorAttributes' undo records lead back to.
        if (name.equals(SAMPLING_SETTINGS)) {
            sampleNodeType.setSamplingSettings((SamplingSettingsType) value);
        } else if (name.equals("SQL_EXPRESSION")) {
            // This really isn't a setProperty - it is a getProperty that happens to set the data model
            if (value != null && value.equals("SQL_EXPRESSION_GENERATE")) {
                sampleNodeType.setSQLExpression(generateSQLExpression());
            } else {
                sampleNodeType.setSQLExpression((String) value);
            }
        } else {
            super.setProperty(name, value);
        }
    }

    /**
     * Returns the old value of the property represented by the ComplexProperty
     * param
     *
     * @param property complex property
     * @return value
     */
    @Override
    public Object getProperty(ComplexProperty property) {
        // Both node-specific properties answer with the old data recorded in the ComplexProperty,
        // not with the node's current value.
        if (property.getPropertyName().equals(SAMPLING_SETTINGS)) {
            return property.getOldData();
        } else if (property.getPropertyName().equals("SQL_EXPRESSION")) {
            return property.getOldData();
        }
        return super.getProperty(property);
    }

    /**
     * Returns the current value of the property represented by the String
     * param.
     *
     * @param name String
     * @return current value of property
     */
    @Override
    public Object getProperty(String name) {
        SampleNodeType sampleNodeType = (SampleNodeType) getData();
        Object val = null;
        if (name.equals(SAMPLING_SETTINGS)) {
            val = sampleNodeType.getSamplingSettings();
        } else if (name.equals("SQL_EXPRESSION")) {
            // The current SQL comes from getSQLExpression, not directly from the data object.
            val = getSQLExpression();
        } else {
            val = super.getProperty(name);
        }
        return val;
    }

    /**
     * This method finds all the data nodes that this node is connected to.
     *
     * @return List
     */
    public List<AbstractNode> findDataNodes() {
        // Order follows findParentNodes, and that order decides which node counts as the first
        // data node in getAttributes and generateSQLExpression.
        List<AbstractNode> dataNodes = new ArrayList<AbstractNode>();
        for (AbstractNode parent : findParentNodes()) {
            if (parent instanceof DataProvider) {
                dataNodes.add(parent);
            }
        }
        return dataNodes;
    }

    public TreeMap<String, Integer> getStatisticLookupMap() {
        // Loads on first use; the result can still be null when the node has no statistic result
        // or loading failed.
        if (_sourceStatisticMap == null) {
            loadResult();
        }
        return this._sourceStatisticMap;
    }

    /**
     * Returns a row count for each value in the statistic map. A custom distribution wins over the
     * equal-count flag, and the flag wins over proportional sampling. numRows is used when not
     * null; otherwise percentage is.
     */
    public TreeMap<String, Integer> getStratifiedSampledDistribution(Long numRows,
                                                                     Double percentage,
                                                                     boolean sameCountPerAttribute,
                                                                     Stratified.Distributions customDistributions) {
        TreeMap<String, Integer> result = new TreeMap<String, Integer>();
        // sum_of_attribute_counts, distinct_attribute_value, min_attribute_count
        int sumCount = 0;
        int distinctCount = 0;
        int minCount = Integer.MAX_VALUE;

        // One load attempt; if the map is still null an empty result is returned.
        if (_sourceStatisticMap == null) {
            loadResult();
        }
        if (_sourceStatisticMap == null) {
            return result;
        }

        // Find the distinct attribute value count
        for (Map.Entry<String, Integer> entry : _sourceStatisticMap.entrySet()) {
            String entryAttr = entry.getKey();
            Integer entryValue = entry.getValue();
            sumCount += entryValue;
            if (entryValue < minCount) {
                minCount = entryValue;
            }
            // Every known value starts at 0, so values left out of a custom distribution keep a
            // count of 0. With an empty map the loops below do nothing and the result is empty.
            distinctCount++;
            result.put(entryAttr, 0);
        }

        // Set entries based on the distribution provided
        if (customDistributions != null) {
            for (Distribution distribution : customDistributions.getDistribution()) {
                String attr = distribution.getTargetValue();
                Integer valu = distribution.getCount().intValue();
                // Target values absent from the statistics are dropped instead of being added to
                // the result.
                if (_sourceStatisticMap.containsKey(attr)) {
                    result.put(attr, valu);
                }
            }
        } else if (sameCountPerAttribute) {
            // Equal samples per value of attribute or minimum number of values found for individual attribute
            for (Map.Entry<String, Integer> entry : _sourceStatisticMap.entrySet()) {
                String entryAttr = entry.getKey();
                Integer entryValue = entry.getValue();
                int val = 0;
                if (numRows != null) {
                    // minCount/(distinctCount*minCount) reduces to 1/distinctCount. With counts
                    // A=50, B=30 and C=20 (sum 100, 3 values, minimum 20), numRows 60 gives
                    // round(60/3)=20 each, and numRows 90 gives 30, capped to 20. The row target
                    // is first capped at the total row count.
                    val =
                            Math.min(minCount, Math.max(1, (int) Math.round((double) minCount / (distinctCount * minCount) *
                                                                            Math.min(sumCount, numRows))));
                } else {
                    // By percentage, the same counts with 30 percent give round(1/3*0.30*100)=10
                    // for each value. The result is always between 1 and the smallest count.
                    val =
                            Math.min(minCount, Math.max(1, (int) Math.round((double) minCount / (distinctCount * minCount)
                                                                                               * percentage / 100.0 * sumCount)));
                }
                result.put(entryAttr, val);
            }
        } else {
            for (Map.Entry<String, Integer> entry : _sourceStatisticMap.entrySet()) {
                String entryAttr = entry.getKey();
                Integer entryValue = entry.getValue();
                int val = 0;
                if (numRows != null) {
                    // Proportional share of the capped row target: with A=50, B=30, C=20 and
                    // numRows 60, the counts are 30, 18 and 12. Each value gets at least 1 row.
                    val = Math.max(1, (int) Math.round(((double) entryValue) / (double) sumCount * Math.min(sumCount, numRows)));
                } else {
                    // By percentage each count is scaled on its own: 10 percent of 50, 30 and 20
                    // gives 5, 3 and 2.
                    val = Math.max(1, (int) Math.round(((double) entryValue) * percentage / 100));
                }
                result.put(entryAttr, val);
            }
        }
        return result;
    }

    @Override
    public String getHelpTopic() {
        return "sample_node";
    }

    @Override
    public URL getNodeIcon() {
        // The icon path comes from the resource bundle and is resolved through this class's class
        // loader.
        return getClass().getClassLoader().getResource(WorkflowEditorLrb.get("WORKFLOW_SAMPLE_ICON"));
    }

    @Override
    public Icon getExplorerIcon() {
        // Uses the palette icon key, which differs from the diagram icon key above.
        return UIResourceHelper.getImageIcon(getClass(), WorkflowEditorLrb.get("PALETTE_SAMPLE_ICON"));
    }

    // Refactoring
    @Override
    public void refactorForApply() {
        // NA
    }

    /**
     * refactors is keyed by old attribute name. Changes are made on a copy of the settings, and
     * the original settings keep the old names for comparison.
     */
    @Override
    public void refactorAttributes(Node source, Map<String, AttributeType> refactors) {
        //Refactor the case ID and stratifiedsampling attributes that may be impacted
        // by refactoring of attribute names in the node

        Map<String, AttributeType> refactoredNames = new HashMap<String, AttributeType>();
        SamplingSettingsType origSettings =
            ((SampleNodeType) getData()).getSamplingSettings();
        SamplingSettingsType refactoredSettings =
            (SamplingSettingsType) MetaDataHelper.copyMetadataObject(origSettings);

        AttributeType caseAttrb = origSettings.getCaseAttribute();
        if (caseAttrb != null) {
            // A rename entry counts only when it changes the name or the data type; an identical
            // entry is ignored.
            AttributeType newValAttrb = refactors.get(caseAttrb.getName());
            if (newValAttrb != null &&
                (!caseAttrb.getName().equals(newValAttrb.getName()) ||
                 !caseAttrb.getDataType().equals(newValAttrb.getDataType()))) {
                String oldName = caseAttrb.getName();
                refactoredSettings.getCaseAttribute()
                                  .setName(newValAttrb.getName());
                refactoredSettings.getCaseAttribute()
                                  .setDataType(newValAttrb.getDataType());
                // Children receive the copied case attribute, keyed by its old name.
                refactoredNames.put(oldName,
                                    refactoredSettings.getCaseAttribute());
            }
        }

        Stratified stratifiedAttrb =
            origSettings.getMethod().getStratified();
        String oldName = null;
        String dataType = null;
        if (stratifiedAttrb != null) {
            oldName = stratifiedAttrb.getTargetAttr();
            dataType = stratifiedAttrb.getDataType();
            AttributeType newValAttrb = refactors.get(oldName);
            if (newValAttrb != null &&
                (!oldName.equals(newValAttrb.getName()) ||
                 !dataType.equals(newValAttrb.getDataType()))) {
                refactoredSettings.getMethod().getStratified()
                                  .setTargetAttr(newValAttrb.getName());
                refactoredSettings.getMethod().getStratified()
                                  .setDataType(newValAttrb.getDataType());
                // The stratified setting stores only a name and type, so a new VALID attribute is
                // built for the children. If it shares its old name with the case attribute, this
                // entry replaces that one.
                AttributeType attr = new AttributeType();
                attr.setDataType(newValAttrb.getDataType());
                attr.setName(newValAttrb.getName());
                attr.setStatus(AttributeStatus.VALID);
                refactoredNames.put(oldName, attr);
            }
        }

        // Nothing is recorded or sent downstream unless an attribute changed. The copied settings
        // are handed to the undo filter under the same key setProperty applies, and the children
        // are then given the old-to-new map.
        if (!refactoredNames.isEmpty()) {
            OdmrSDMUndoFilter undoFilter =
                (OdmrSDMUndoFilter) getUndoFilter();
            undoFilter.prepareUndo(this, getContext(), SAMPLING_SETTINGS,
                                   refactoredSettings);

            // Refactor all the attributes of the children nodes
            refactorChildrenAttributes(this, refactoredNames);
        }
    }
}
