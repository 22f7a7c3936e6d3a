package oracle.dmt.dataminer.workflow.model;

import java.math.BigInteger;
import java.util.Vector;

import oracle.dmt.dataminer.ValidationException;
import oracle.dmt.dataminer.core.model.common.ServerConstants;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.Attributes;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelType;

/**
 * Builds the SELECT-list expressions for apply output columns. Each nested parameter class emits
 * one scoring function call aliased to its column, plus the matching column metadata.
 */
public class ApplyNode extends AbstractTransformNode implements ModelConsumer, DataConsumer {

    /**
     * Base for apply output parameters that holds the output column name. generateCode,
     * getAttributes and toString return null here, so a subclass must override them to produce an
     * output column.
     */
    public static abstract class DefaultParameters implements Parameters {
        protected String _column;

        public DefaultParameters(String column) {
            _column = column;
        }

        public void validate() throws ValidationException {
            // Does nothing here.
        }

        @Override
        public String toString() {
            return null;
        }

        public void setColumn(String column) {
            _column = column;
        }

        public String getColumn() {
            return _column;
        }

        /**
         * Returns one SELECT-list item, a scoring call followed by the double-quoted column alias.
         * It returns null unless a subclass overrides it.
         */
        public String generateCode(ApplyNode node, RefModelType model) {
            return null;
        }

        public Attributes getAttributes(ApplyNode node, RefModelType model) {
            return null;
        }
    }

    /**
     * Emits CLUSTER_DETAILS. The argument list is positional, so absent values are written as NULL
     * rather than left out.
     */
    public static class ClusterDetails extends DefaultPredictionDetails {
        public ClusterDetails(Object selectedTarget, Vector<Object> allTargets, boolean useTopN,
                BigInteger topN, String sort, String column) {
            super(true, selectedTarget, allTargets, useTopN, topN, sort, column);
        }

        @Override
        public String generateCode(ApplyNode node, RefModelType model) {
            StringBuffer buffer = new StringBuffer("");

            // Observe that all arguments are required, if a later attribute is
            // passed, then all preceding ones (except for the scoring table)
            // expected.

            if (_selectedTarget != null) {
                // The selected target must be a String here, because the cast throws for any other
                // type. Its single quotes are escaped before it is embedded as a SQL literal.
                buffer.append(", '" + StringUtils.escapeSingleQuotesForSQL((String) _selectedTarget) + "'");
            } else {
                buffer.append(", NULL");
            }

            // _topN must be non-null whenever _useTopN is set. For example, a target of C1 with
            // topN 3 gives ", 'C1', 3".
            if (_useTopN) {
                buffer.append(", " + _topN.toString());
            } else {
                buffer.append(", NULL");
            }

            // The sort keyword follows the topN slot after a space, not a comma. It is the only
            // optional part, which is why it comes last.
            if (_sort != null) {
                buffer.append(" " + ServerConstants.ApplyPredictionDetailsSort.toAlgorithm(_sort));
            }

            // When partitions are ordered, the GROUPING hint is placed right after the opening
            // parenthesis. Both returned strings must stay identical apart from that hint.
            if (orderPartitions(node, model.getName())) {
                return "CLUSTER_DETAILS(/*+ GROUPING */ " + getModel(node, model) + buffer.toString()
                        + " USING *) " + StringUtils.addDoubleQuotes(_column);
            }
            return "CLUSTER_DETAILS(" + getModel(node, model) + buffer.toString() + " USING *) "
                    + StringUtils.addDoubleQuotes(_column);
        }

        @Override
        public Attributes getAttributes(ApplyNode node, RefModelType model) {
            Attributes attributes = new Attributes();
            AttributeType attribute = new AttributeType();

            attribute.setName(_column);
            // The details function returns XML, so the declared column type is fixed whatever the
            // model's target type.
            attribute.setDataType("XMLTYPE");
            attribute.setStatus(AttributeStatus.VALID);
            attributes.getAttribute().add(attribute);
            return attributes;
        }

        @Override
        public String toString() {
            StringBuffer buffer = new StringBuffer();
            if (_useTarget) {
                if (_selectedTarget != null) {
                    buffer.append(NodeMessagesLrb.get("APPLY_PREDICTION_CLUSTER_ID") + " " + _selectedTarget);
                } else {
                    buffer.append(NodeMessagesLrb.get("APPLY_PREDICTION_CLUSTER_ID_MOST_LIKELY"));
                }
            }
            if (_sort != null) {
                // A ", " separator is added only when earlier text exists, so the summary never
                // starts with a comma.
                if (buffer.length() > 0) {
                    buffer.append(", ");
                }
                buffer.append(NodeMessagesLrb.get("APPLY_PREDICTION_DETAILS_SORT") + " " + _sort);
            }
            if (_useTopN) {
                if (buffer.length() > 0) {
                    buffer.append(", ");
                }
                buffer.append(NodeMessagesLrb.get("APPLY_PREDICTION_DETAILS_TOP_N") + " " + _topN.toString());
            }
            return buffer.toString();
        }
    }

    /**
     * Emits CLUSTER_SET cast to a collection type chosen by target mining type and the
     * legacy-types flag.
     */
    public static class ClusterSet extends DefaultPredictionSet {
        public ClusterSet(boolean useTopN, BigInteger topN, int sort, boolean useCutOff, Double cutOff,
                String column) {
            super(useTopN, topN, sort, useCutOff, cutOff, column);
        }

        @Override
        public String generateCode(ApplyNode node, RefModelType model) {

            StringBuffer buffer = new StringBuffer("");

            // Observe that all arguments are required, if a later attribute is passed, then all preceding
            // ones (except for the scoring table) expected.

            if (_useTopN) {
                // TOPN_VALUE marks "all values". It is emitted as NULL instead of the number, so
                // no row is cut off by a huge limit.
                if (_topN.equals(TOPN_VALUE)) {
                    buffer.append(", NULL"); // null => all values
                } else {
                    buffer.append(", " + _topN.toString());
                }

                if (_useCutOff) {
                    // _cutOff must be non-null whenever _useCutOff is set. For example, topN 5
                    // with cutoff 0.2 gives ", 5, 0.2", and topN left at TOPN_VALUE with cutoff
                    // 0.2 gives ", NULL, 0.2".
                    buffer.append(", " + _cutOff.toString());
                }
            } else if (_useCutOff) {
                // NULL takes the place of topN so the cutoff keeps its position
                buffer.append(", NULL, " + _cutOff.toString());
            }

            // Any mining type other than exactly "Categorical" selects the numeric collection
            // type. A null mining type throws here.
            String miningType = findTargetMiningTypeFromModel(node, model).getMiningType();
            String dataType = miningType.equals("Categorical")
                    ? (node.isEnableLegacyApplyOutputTypes()
                            ? "ODMR_CLUSTER_SET_CAT"
                            : "ODMR_CLUSTER_SET_CATPD")
                    : (node.isEnableLegacyApplyOutputTypes()
                            ? "ODMR_CLUSTER_SET_NUM"
                            : "ODMR_CLUSTER_SET_NUMPD");

            if (orderPartitions(node, model.getName()))
                return "CAST(CLUSTER_SET(/*+ GROUPING */ " + getModel(node, model) + buffer.toString()
                        + " USING *) AS " + dataType + ") " + StringUtils.addDoubleQuotes(_column);
            return "CAST(CLUSTER_SET(" + getModel(node, model) + buffer.toString() + " USING *) AS " + dataType
                    + ") " + StringUtils.addDoubleQuotes(_column);
        }

        @Override
        public Attributes getAttributes(ApplyNode node, RefModelType model) {
            String miningType = findTargetMiningTypeFromModel(node, model).getMiningType();

            Attributes attributes = new Attributes();
            // This choice must match the one in generateCode, so that the declared attribute type
            // is the type the SQL actually casts to.
            String dataType = miningType.equals("Categorical")
                    ? (node.isEnableLegacyApplyOutputTypes()
                            ? "ODMR_CLUSTER_SET_CAT"
                            : "ODMR_CLUSTER_SET_CATPD")
                    : (node.isEnableLegacyApplyOutputTypes()
                            ? "ODMR_CLUSTER_SET_NUM"
                            : "ODMR_CLUSTER_SET_NUMPD");
            AttributeType attribute = new AttributeType();
            attribute.setName(_column);
            attribute.setDataType(dataType);
            attribute.setStatus(AttributeStatus.VALID);
            attributes.getAttribute().add(attribute);
            return attributes;
        }
    }

    /**
     * Emits CLUSTER_PROBABILITY for one named cluster. With no cluster id, it is called for the
     * most likely cluster.
     */
    public static class ClusterProbability extends DefaultParameters {
        private Object _clusterId;
        private Vector<Object> _clusterIds;

        public ClusterProbability(Object clusterId, Vector<Object> clusterIds, String column) {
            super(column);
            _clusterId = clusterId;
            _clusterIds = clusterIds;
        }

        /**
         * Returns the stored vector itself, so changes made by a caller are seen by this object.
         */
        public Vector<Object> getClusterIds() {
            return _clusterIds;
        }

        @Override
        public String toString() {
            StringBuffer buffer = new StringBuffer();
            if (_clusterId != null) {
                buffer.append(NodeMessagesLrb.get("APPLY_PREDICTION_CLUSTER_ID") + " " + _clusterId.toString());
            } else {
                buffer.append(NodeMessagesLrb.get("APPLY_PREDICTION_CLUSTER_ID_MOST_LIKELY"));
            }
            return buffer.toString();
        }

        public void setClusterId(Object clusterId) {
            _clusterId = clusterId;
        }

        public Object getClusterId() {
            return _clusterId;
        }

        @Override
        public String generateCode(ApplyNode node, RefModelType model) {
            String clusterId = "";
            // With no id, the argument and its comma are left out entirely rather than written as
            // NULL. The toString text reports "most likely" in that case.
            if (_clusterId != null) {
                clusterId = ", '" + StringUtils.escapeSingleQuotesForSQL(_clusterId.toString()) + "'";
            }

            if (orderPartitions(node, model.getName()))
                return "CLUSTER_PROBABILITY(/*+ GROUPING */ " + getModel(node, model) + clusterId + " USING *) "
                        + StringUtils.addDoubleQuotes(_column);
            return "CLUSTER_PROBABILITY(" + getModel(node, model) + clusterId + " USING *) "
                    + StringUtils.addDoubleQuotes(_column);
        }

        @Override
        public Attributes getAttributes(ApplyNode node, RefModelType model) {
            Attributes attributes = new Attributes();
            AttributeType attribute = new AttributeType();

            attribute.setName(_column);
            // The legacy flag keeps the older NUMBER type. Otherwise the column is declared
            // BINARY_DOUBLE.
            attribute.setDataType(node.isEnableLegacyApplyOutputTypes() ? "NUMBER" : "BINARY_DOUBLE");
            attribute.setStatus(AttributeStatus.VALID);
            attributes.getAttribute().add(attribute);
            return attributes;
        }
    }

    /**
     * Emits CLUSTER_DISTANCE for one named cluster, or for the most likely cluster when no id is
     * set. It follows the same argument rules as ClusterProbability.
     */
    public static class ClusterDistance extends DefaultParameters {
        private Object _clusterId;
        private Vector<Object> _clusterIds;

        public ClusterDistance(Object clusterId, Vector<Object> clusterIds, String column) {
            super(column);
            _clusterId = clusterId;
            _clusterIds = clusterIds;
        }

        public Vector<Object> getClusterIds() {
            return _clusterIds;
        }

        @Override
        public String toString() {
            StringBuffer buffer = new StringBuffer();
            if (_clusterId != null) {
                buffer.append(NodeMessagesLrb.get("APPLY_PREDICTION_CLUSTER_ID") + " " + _clusterId.toString());
            } else {
                buffer.append(NodeMessagesLrb.get("APPLY_PREDICTION_CLUSTER_ID_MOST_LIKELY"));
            }
            return buffer.toString();
        }

        public void setClusterId(Object clusterId) {
            _clusterId = clusterId;
        }

        public Object getClusterId() {
            return _clusterId;
        }

        @Override
        public String generateCode(ApplyNode node, RefModelType model) {
            String clusterId = "";
            if (_clusterId != null) {
                clusterId = ", '" + StringUtils.escapeSingleQuotesForSQL(_clusterId.toString()) + "'";
            }

            if (orderPartitions(node, model.getName()))
                return "CLUSTER_DISTANCE(/*+ GROUPING */ " + getModel(node, model) + clusterId + " USING *) "
                        + StringUtils.addDoubleQuotes(_column);
            return "CLUSTER_DISTANCE(" + getModel(node, model) + clusterId + " USING *) "
                    + StringUtils.addDoubleQuotes(_column);
        }

        @Override
        public Attributes getAttributes(ApplyNode node, RefModelType model) {
            Attributes attributes = new Attributes();
            AttributeType attribute = new AttributeType();

            attribute.setName(_column);
            attribute.setDataType(node.isEnableLegacyApplyOutputTypes() ? "NUMBER" : "BINARY_DOUBLE");
            attribute.setStatus(AttributeStatus.VALID);
            attributes.getAttribute().add(attribute);
            return attributes;
        }
    }

    /**
     * Emits FEATURE_DETAILS. It uses the same positional NULL placeholders and trailing sort
     * keyword as ClusterDetails.
     */
    public static class FeatureDetails extends DefaultPredictionDetails {
        public FeatureDetails(Object selectedTarget, Vector<Object> allTargets, boolean useTopN,
                BigInteger topN, String sort, String column) {
            super(true, selectedTarget, allTargets, useTopN, topN, sort, column);
        }

        @Override
        public String generateCode(ApplyNode node, RefModelType model) {
            StringBuffer buffer = new StringBuffer("");

            // Observe that all arguments are required, if a later attribute is
            // passed, then all preceding ones (except for the scoring table)
            // expected.

            if (_selectedTarget != null) {
                // The selected target must be a String, because the cast throws otherwise.
                buffer.append(", '" + StringUtils.escapeSingleQuotesForSQL((String) _selectedTarget) + "'");
            } else {
                buffer.append(", NULL");
            }

            if (_useTopN) {
                buffer.append(", " + _topN.toString());
            } else {
                buffer.append(", NULL");
            }

            if (_sort != null) {
                buffer.append(" " + ServerConstants.ApplyPredictionDetailsSort.toAlgorithm(_sort));
            }

            if (orderPartitions(node, model.getName()))
                return "FEATURE_DETAILS(/*+ GROUPING */ " + getModel(node, model) + buffer.toString()
                        + " USING *) " + StringUtils.addDoubleQuotes(_column);
            return "FEATURE_DETAILS(" + getModel(node, model) + buffer.toString() + " USING *) "
                    + StringUtils.addDoubleQuotes(_column);
        }

        @Override
        public Attributes getAttributes(ApplyNode node, RefModelType model) {
            Attributes attributes = new Attributes();
            AttributeType attribute = new AttributeType();

            attribute.setName(_column);
            attribute.setDataType("XMLTYPE");
            attribute.setStatus(AttributeStatus.VALID);
            attributes.getAttribute().add(attribute);
            return attributes;
        }

        @Override
        public String toString() {
            StringBuffer buffer = new StringBuffer();
            if (_useTarget) {
                if (_selectedTarget != null) {
                    buffer.append(NodeMessagesLrb.get("APPLY_PREDICTION_FEATURE_ID") + " " + _selectedTarget);
                } else {
                    buffer.append(NodeMessagesLrb.get("APPLY_PREDICTION_FEATURE_ID_MOST_LIKELY"));
                }
            }
            if (_sort != null) {
                if (buffer.length() > 0) {
                    buffer.append(", ");
                }
                buffer.append(NodeMessagesLrb.get("APPLY_PREDICTION_DETAILS_SORT") + " " + _sort);
            }
            if (_useTopN) {
                if (buffer.length() > 0) {
                    buffer.append(", ");
                }
                buffer.append(NodeMessagesLrb.get("APPLY_PREDICTION_DETAILS_TOP_N") + " " + _topN.toString());
            }
            return buffer.toString();
        }
    }

    /**
     * Emits FEATURE_SET cast to a feature collection type. Its topN and cutoff rules are the same
     * as ClusterSet's.
     */
    public static class FeatureSet extends DefaultPredictionSet {
        public FeatureSet(boolean useTopN, BigInteger topN, int sort, boolean useCutOff, Double cutOff,
                String column) {
            super(useTopN, topN, sort, useCutOff, cutOff, column);
        }

        @Override
        public String generateCode(ApplyNode node, RefModelType model) {
            StringBuffer buffer = new StringBuffer("");

            // Observe that all arguments are required, if a later attribute is passed, then all preceding
            // ones (except for the scoring table) expected.

            if (_useTopN) {
                // TOPN_VALUE is written as NULL so that every feature is returned.
                if (_topN.equals(TOPN_VALUE)) {
                    buffer.append(", NULL"); // null => all values
                } else {
                    buffer.append(", " + _topN.toString());
                }

                if (_useCutOff) {
                    buffer.append(", " + _cutOff.toString());
                }
            } else if (_useCutOff) {
                // NULL takes the place of topN so the cutoff keeps its position
                buffer.append(", NULL, " + _cutOff.toString());
            }

            String miningType = findTargetMiningTypeFromModel(node, model).getMiningType();
            // This must stay identical to the choice in getAttributes. Any type other than
            // "Categorical" maps to the numeric variant.
            String dataType = miningType.equals("Categorical")
                    ? (node.isEnableLegacyApplyOutputTypes()
                            ? "ODMR_FEATURE_SET_CAT"
                            : "ODMR_FEATURE_SET_CATVD")
                    : (node.isEnableLegacyApplyOutputTypes()
                            ? "ODMR_FEATURE_SET_NUM"
                            : "ODMR_FEATURE_SET_NUMVD");

            if (orderPartitions(node, model.getName()))
                return "CAST(FEATURE_SET(/*+ GROUPING */ " + getModel(node, model) + buffer.toString()
                        + " USING *) AS " + dataType + ") " + StringUtils.addDoubleQuotes(_column);
            return "CAST(FEATURE_SET(" + getModel(node, model) + buffer.toString() + " USING *) AS " + dataType
                    + ") " + StringUtils.addDoubleQuotes(_column);
        }

        @Override
        public Attributes getAttributes(ApplyNode node, RefModelType model) {
            String miningType = findTargetMiningTypeFromModel(node, model).getMiningType();

            Attributes attributes = new Attributes();
            String dataType = miningType.equals("Categorical")
                    ? (node.isEnableLegacyApplyOutputTypes()
                            ? "ODMR_FEATURE_SET_CAT"
                            : "ODMR_FEATURE_SET_CATVD")
                    : (node.isEnableLegacyApplyOutputTypes()
                            ? "ODMR_FEATURE_SET_NUM"
                            : "ODMR_FEATURE_SET_NUMVD");
            AttributeType attribute = new AttributeType();
            attribute.setName(_column);
            attribute.setDataType(dataType);
            attribute.setStatus(AttributeStatus.VALID);
            attributes.getAttribute().add(attribute);
            return attributes;
        }
    }

    /**
     * Emits FEATURE_VALUE for one named feature. When no feature id is set, the id argument is
     * left out.
     */
    public static class FeatureValue extends DefaultParameters {
        private Object _featureId;
        private Vector<Object> _featureIds;

        public FeatureValue(Object featureId, Vector<Object> featureIds, String column) {
            super(column);
            _featureId = featureId;
            _featureIds = featureIds;
        }

        public Vector<Object> getFeatureIds() {
            return _featureIds;
        }

        public String toString() {
            StringBuffer buffer = new StringBuffer();
            if (_featureId != null) {
                buffer.append(NodeMessagesLrb.get("APPLY_PREDICTION_FEATURE_ID") + " " + _featureId.toString());
            } else {
                buffer.append(NodeMessagesLrb.get("APPLY_PREDICTION_FEATURE_ID_MOST_LIKELY"));
            }
            return buffer.toString();
        }

        public void setFeatureId(Object featureId) {
            _featureId = featureId;
        }

        public Object getFeatureId() {
            return _featureId;
        }

        public String generateCode(ApplyNode node, RefModelType model) {
            String featureId = "";
            if (_featureId != null) {
                // The id is escaped and quoted as a SQL string literal even when it holds a
                // number.
                featureId = ", '" + StringUtils.escapeSingleQuotesForSQL(_featureId.toString()) + "'";
            }

            if (orderPartitions(node, model.getName()))
                return "FEATURE_VALUE(/*+ GROUPING */ " + getModel(node, model) + featureId + " USING *) "
                        + StringUtils.addDoubleQuotes(_column);
            return "FEATURE_VALUE(" + getModel(node, model) + featureId + " USING *) "
                    + StringUtils.addDoubleQuotes(_column);
        }

        public Attributes getAttributes(ApplyNode node, RefModelType model) {
            Attributes attributes = new Attributes();
            AttributeType attribute = new AttributeType();

            attribute.setName(_column);
            attribute.setDataType(node.isEnableLegacyApplyOutputTypes() ? "NUMBER" : "BINARY_DOUBLE");
            attribute.setStatus(AttributeStatus.VALID);
            attributes.getAttribute().add(attribute);
            return attributes;
        }
    }

    /**
     * Integer.MAX_VALUE is the sentinel topN meaning "all values". The set classes emit NULL for
     * it instead of the number.
     */
    private static final BigInteger TOPN_VALUE = BigInteger.valueOf(Integer.MAX_VALUE);
}
