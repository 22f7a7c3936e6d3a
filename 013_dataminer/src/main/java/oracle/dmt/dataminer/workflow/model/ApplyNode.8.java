package oracle.dmt.dataminer.workflow.model;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import oracle.dmt.dataminer.ValidationException;
import oracle.dmt.dataminer.core.model.common.ServerConstants;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.workflow.dialog.apply.DialogsLrb;
import oracle.dmt.dataminer.workflow.xmlschema.ApplyOutputColumnsType;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.Attributes;
import oracle.dmt.dataminer.workflow.xmlschema.ClusterDetailsType;
import oracle.dmt.dataminer.workflow.xmlschema.ClusterDistanceType;
import oracle.dmt.dataminer.workflow.xmlschema.ClusterIdType;
import oracle.dmt.dataminer.workflow.xmlschema.ClusterProbabilityType;
import oracle.dmt.dataminer.workflow.xmlschema.ClusterSetType;
import oracle.dmt.dataminer.workflow.xmlschema.CostMatrixType;
import oracle.dmt.dataminer.workflow.xmlschema.FeatureDetailsType;
import oracle.dmt.dataminer.workflow.xmlschema.FeatureIdType;
import oracle.dmt.dataminer.workflow.xmlschema.FeatureSetType;
import oracle.dmt.dataminer.workflow.xmlschema.FeatureValueType;
import oracle.dmt.dataminer.workflow.xmlschema.PredictionBoundsType;
import oracle.dmt.dataminer.workflow.xmlschema.PredictionCostType;
import oracle.dmt.dataminer.workflow.xmlschema.PredictionDetailsType;
import oracle.dmt.dataminer.workflow.xmlschema.PredictionProbabilityType;
import oracle.dmt.dataminer.workflow.xmlschema.PredictionSetType;
import oracle.dmt.dataminer.workflow.xmlschema.PredictionType;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelType;
import oracle.ide.Context;

/**
 * Workflow node whose output columns are described by Parameters objects. Each object yields one
 * SQL expression and the attributes it adds.
 */
public class ApplyNode extends AbstractTransformNode implements ModelConsumer, DataConsumer {

    /**
     * Tracks the output column names already in use and builds new "<base>_<TYPE>" names. Names
     * are kept within 30 characters, or 128 when expanded object names are enabled.
     */
    public static class ApplyOutputColumnNameGenerator {
        private boolean isExpandedObjNameEnabled = false;
        public static final String OUTPUT_CLUSTER_ID = "CLID";
        public static final String OUTPUT_CLUSTER_PROB = "PROB";
        public static final String OUTPUT_CLUSTER_SET = "CSET";
        public static final String OUTPUT_CLUSTER_DETAILS = "CDET";
        public static final String OUTPUT_CLUSTER_DISTANCE = "CDST";
        public static final String OUTPUT_FEATURE_ID = "FEID";
        public static final String OUTPUT_FEATURE_SET = "FSET";
        public static final String OUTPUT_FEATURE_VALUE = "FVAL";
        public static final String OUTPUT_FEATURE_DETAILS = "FDET";
        public static final String OUTPUT_PREDICTION = "PRED";
        public static final String OUTPUT_PREDICTION_BOUNDS = "PBND";
        public static final String OUTPUT_PREDICTION_BOUNDS_UPPER = "PBUP";
        public static final String OUTPUT_PREDICTION_BOUNDS_LOWER = "PBLW";
        public static final String OUTPUT_PREDICTION_COSTS = "PCST";
        public static final String OUTPUT_PREDICTION_DETAILS = "PDET";
        public static final String OUTPUT_PREDICTION_PROB = "PROB";
        public static final String OUTPUT_PREDICTION_SET = "PSET";
        public static final String OUTPUT_PARTITION_NAME = "PARTNM";

        /**
         * Used as a set: every value is TRUE, so only the presence of a key matters.
         */
        private HashMap<String, Boolean> _columnNames = new HashMap<>();
        private static final int MAXIMUM = 30;
        private static final int MAXIMUM_EX = 128;

        /**
         * Reserves every name already used by the given output columns, so generated names avoid
         * them. A null column list leaves the set empty.
         */
        public ApplyOutputColumnNameGenerator(Context context, ApplyOutputColumnsType columns) {
            isExpandedObjNameEnabled = SQLHelper.isExpandedObjNameEnabled(context);
            if (columns == null)
                return;
            List<ApplyOutputColumnsType.OutputColumn> list = (List<ApplyOutputColumnsType.OutputColumn>) (List) columns.getOutputColumn();
            for (Iterator<ApplyOutputColumnsType.OutputColumn> iter = list.iterator(); iter.hasNext(); ) {
                ApplyOutputColumnsType.OutputColumn column = iter.next();
                PredictionType predictionType = column.getPrediction();
                if (predictionType != null)
                    _columnNames.put(predictionType.getColumn().getName(), Boolean.TRUE);
                PredictionBoundsType predictionBoundsType = column.getPredictionBounds();
                // A bounds column can contribute two names, upper and lower, and each is added
                // only when present.
                if (predictionBoundsType != null) {
                    String n = predictionBoundsType.getColumn().getUpperBound();
                    if (n != null) {
                        _columnNames.put(n, Boolean.TRUE);
                    }
                    n = predictionBoundsType.getColumn().getLowerBound();
                    if (n != null) {
                        _columnNames.put(n, Boolean.TRUE);
                    }
                }
                PredictionCostType predictionCostType = column.getPredictionCost();
                if (predictionCostType != null) {
                    String n = predictionCostType.getColumn().getName();
                    if (n != null) {
                        _columnNames.put(n, Boolean.TRUE);
                    }
                }
                PredictionDetailsType predictionDetailsType = column.getPredictionDetails();
                if (predictionDetailsType != null) {
                    _columnNames.put(predictionDetailsType.getColumn().getName(), Boolean.TRUE);
                }
                PredictionProbabilityType predictionProbabilityType = column.getPredictionProbability();
                if (predictionProbabilityType != null) {
                    String n = predictionProbabilityType.getColumn().getName();
                    if (n != null) {
                        _columnNames.put(n, Boolean.TRUE);
                    }
                }
                PredictionSetType predictionSetType = column.getPredictionSet();
                if (predictionSetType != null) {
                    _columnNames.put(predictionSetType.getColumn().getName(), Boolean.TRUE);
                }
                ClusterIdType clusterIdType = column.getClusterId();
                if (clusterIdType != null) {
                    _columnNames.put(clusterIdType.getColumn().getName(), Boolean.TRUE);
                }
                ClusterProbabilityType clusterProbType = column.getClusterProbability();
                if (clusterProbType != null) {
                    _columnNames.put(clusterProbType.getColumn().getName(), Boolean.TRUE);
                }
                ClusterSetType clusterSetType = column.getClusterSet();
                if (clusterSetType != null) {
                    _columnNames.put(clusterSetType.getColumn().getName(), Boolean.TRUE);
                }
                ClusterDistanceType clusterDistType = column.getClusterDistance();
                if (clusterDistType != null) {
                    _columnNames.put(clusterDistType.getColumn().getName(), Boolean.TRUE);
                }
                ClusterDetailsType clusterDetailType = column.getClusterDetails();
                if (clusterDetailType != null) {
                    _columnNames.put(clusterDetailType.getColumn().getName(), Boolean.TRUE);
                }
                FeatureIdType featureIdType = column.getFeatureId();
                if (featureIdType != null) {
                    _columnNames.put(featureIdType.getColumn().getName(), Boolean.TRUE);
                }
                FeatureValueType featureValueType = column.getFeatureValue();
                if (featureValueType != null) {
                    _columnNames.put(featureValueType.getColumn().getName(), Boolean.TRUE);
                }
                FeatureSetType featureSetType = column.getFeatureSet();
                if (featureSetType != null) {
                    _columnNames.put(featureSetType.getColumn().getName(), Boolean.TRUE);
                }
                FeatureDetailsType featureDetailsType = column.getFeatureDetails();
                if (featureDetailsType != null) {
                    _columnNames.put(featureDetailsType.getColumn().getName(), Boolean.TRUE);
                }
            }
        }

        /**
         * True exactly when the name is reserved, whether it came from existing columns or was
         * added since.
         */
        public boolean doesNameExist(String name) {
            Boolean aBool = (Boolean)_columnNames.get(name);
            return (aBool != null);
        }

        public void addUniqueName(String name) {
            _columnNames.put(name, Boolean.TRUE);
        }

        public void removeUniqueName(String name) {
            _columnNames.remove(name);
        }

        public void removeUniqueName(ApplyOutputColumnsType.OutputColumn column) {
            String n = null;
            // Only one name is removed per column: the first kind found in this order. For bounds
            // with both ends set, the lower bound name is removed and the upper bound stays
            // reserved, although the constructor registered both.
            if (column.getPrediction() != null) {
                n = column.getPrediction().getColumn().getName();
            } else if (column.getPredictionBounds() != null) {
                PredictionBoundsType predictionBoundsType = column.getPredictionBounds();
                String upperBound = predictionBoundsType.getColumn().getUpperBound();
                if (upperBound != null)
                    n = upperBound;
                String lowerBound = predictionBoundsType.getColumn().getLowerBound();
                if (lowerBound != null)
                    n = lowerBound;
            } else if (column.getPredictionCost() != null) {
                n = column.getPredictionCost().getColumn().getName();
            } else if (column.getPredictionDetails() != null) {
                n = column.getPredictionDetails().getColumn().getName();
            } else if (column.getPredictionProbability() != null) {
                n = column.getPredictionProbability().getColumn().getName();
            } else if (column.getPredictionSet() != null) {
                n = column.getPredictionSet().getColumn().getName();
            } else if (column.getClusterId() != null) {
                n = column.getClusterId().getColumn().getName();
            } else if (column.getClusterProbability() != null) {
                n = column.getClusterProbability().getColumn().getName();
            } else if (column.getClusterSet() != null) {
                n = column.getClusterSet().getColumn().getName();
            } else if (column.getClusterDistance() != null) {
                n = column.getClusterDistance().getColumn().getName();
            } else if (column.getClusterDetails() != null) {
                n = column.getClusterDetails().getColumn().getName();
            } else if (column.getFeatureId() != null) {
                n = column.getFeatureId().getColumn().getName();
            } else if (column.getFeatureValue() != null) {
                n = column.getFeatureValue().getColumn().getName();
            } else if (column.getFeatureSet() != null) {
                n = column.getFeatureSet().getColumn().getName();
            } else if (column.getFeatureDetails() != null) {
                n = column.getFeatureDetails().getColumn().getName();
            }
            if (n != null)
                removeUniqueName(n);
        }

        public void removeAllUniqueNames() {
            _columnNames.clear();
        }

        // Builds "<name>_<suffix>", shortening the base name to fit the identifier length limit
        // and appending a counter until the name is not taken.
        private String getUniqueName(String suffix, String name) {
            String objectName = null;
            // The first attempt has no counter. A counter is added only on collision.
            String currentName = name + "_" + suffix;
            int length = currentName.length();
            if (length > (isExpandedObjNameEnabled ? 128 : MAXIMUM)) {
                int max = isExpandedObjNameEnabled ? 128 : MAXIMUM;
                // Trims only the base name, by exactly the excess, so the suffix survives. Example
                // at limit 30: a 28-character base plus "_PRED" is 33 long, so the base is cut to
                // 25 and the result is 30.
                String currentName1 = name.substring(0, name.length() - (length - max)) + "_" + suffix;
                currentName = currentName1;
            }
            int count = 0;
            while (this._columnNames.containsKey(currentName)) {
                count++;
                // The counter goes straight after the suffix with no separator, as in
                // "BASE_PRED1". Each retry rebuilds the name from the full base, so a longer
                // counter trims one more base character.
                currentName = name + "_" + suffix + count;
                length = currentName.length();
                if (length > (isExpandedObjNameEnabled ? 128 : MAXIMUM)) {
                    int max = isExpandedObjNameEnabled ? 128 : MAXIMUM;
                    // With a two-digit counter the tail "_PRED10" takes 7 characters, so at limit
                    // 30 the base keeps 23.
                    currentName = name.substring(0, name.length() - (length - max)) + "_" + suffix + count;
                }
            }
            objectName = currentName;
            return objectName;
        }

        // Falls back to "<name>_T<count>" when the full name is too long or already taken.
        private String getUniqueName(String suffix, String name, String suffix2) {
            // With no second suffix this behaves exactly like the two-part form.
            if (suffix2 == null)
                return getUniqueName(suffix, name);
            String objectName = null;
            String currentName = name + "_" + suffix + "_" + suffix2;
            int length = currentName.length();
            int count = 0;
            // An over-long three-part name is not shortened. Both suffixes are dropped and the
            // name becomes "<base>_T1" instead.
            if (length > (isExpandedObjNameEnabled ? 128 : MAXIMUM)) {
                count++;
                currentName = name + "_T" + count;
                length = currentName.length();
                if (length > (isExpandedObjNameEnabled ? 128 : MAXIMUM)) {
                    int max = isExpandedObjNameEnabled ? 128 : MAXIMUM;
                    currentName = name.substring(0, name.length() - (length - max)) + "_T" + count;
                }
            }
            // Each retry also uses the "_T<count>" form. If the full three-part name fit but was
            // taken, the first retry is "_T1". If it was already over-long, the first retry is
            // "_T2".
            while (this._columnNames.containsKey(currentName)) {
                count++;
                currentName = name + "_T" + count;
                length = currentName.length();
                if (length > (isExpandedObjNameEnabled ? 128 : MAXIMUM)) {
                    int max = isExpandedObjNameEnabled ? 128 : MAXIMUM;
                    currentName = name.substring(0, name.length() - (length - max)) + "_T" + count;
                }
            }
            objectName = currentName;
            return objectName;
        }

        public String GenerateColumnName(String type, String suffix, boolean isUnique) {
            return GenerateColumnName(type, suffix, null, isUnique);
        }

        public String GenerateColumnName(String type, String suffix, String suffix2, boolean isUnique) {
            String result = null;
            // The parameter named suffix is the base name and type is the suffix. Types routed to
            // the two-argument getUniqueName ignore suffix2. An unrecognized type leaves the
            // result null.
            if (type.compareTo(OUTPUT_PREDICTION) == 0) {
                result = getUniqueName(OUTPUT_PREDICTION, suffix);
            } else if (type.compareTo(OUTPUT_PREDICTION_BOUNDS_UPPER) == 0) {
                result = getUniqueName(OUTPUT_PREDICTION_BOUNDS_UPPER, suffix, suffix2);
            } else if (type.compareTo(OUTPUT_PREDICTION_BOUNDS_LOWER) == 0) {
                result = getUniqueName(OUTPUT_PREDICTION_BOUNDS_LOWER, suffix, suffix2);
            } else if (type.compareTo(OUTPUT_PREDICTION_BOUNDS) == 0) {
                result = getUniqueName(OUTPUT_PREDICTION_BOUNDS, suffix, suffix2);
            } else if (type.compareTo(OUTPUT_PREDICTION_COSTS) == 0) {
                result = getUniqueName(OUTPUT_PREDICTION_COSTS, suffix, suffix2);
            } else if (type.compareTo(OUTPUT_PREDICTION_DETAILS) == 0) {
                result = getUniqueName(OUTPUT_PREDICTION_DETAILS, suffix);
            } else if (type.compareTo(OUTPUT_PREDICTION_PROB) == 0) {
                result = getUniqueName(OUTPUT_PREDICTION_PROB, suffix, suffix2);
            } else if (type.compareTo(OUTPUT_PREDICTION_SET) == 0) {
                result = getUniqueName(OUTPUT_PREDICTION_SET, suffix);
            } else if (type.compareTo(OUTPUT_CLUSTER_ID) == 0) {
                result = getUniqueName(OUTPUT_CLUSTER_ID, suffix);
            } else if (type.compareTo(OUTPUT_CLUSTER_PROB) == 0) {
                result = getUniqueName(OUTPUT_CLUSTER_PROB, suffix, suffix2);
            } else if (type.compareTo(OUTPUT_CLUSTER_DETAILS) == 0) {
                result = getUniqueName(OUTPUT_CLUSTER_DETAILS, suffix);
            } else if (type.compareTo(OUTPUT_CLUSTER_DISTANCE) == 0) {
                result = getUniqueName(OUTPUT_CLUSTER_DISTANCE, suffix);
            } else if (type.compareTo(OUTPUT_CLUSTER_SET) == 0) {
                result = getUniqueName(OUTPUT_CLUSTER_SET, suffix);
            } else if (type.compareTo(OUTPUT_FEATURE_ID) == 0) {
                result = getUniqueName(OUTPUT_FEATURE_ID, suffix);
            } else if (type.compareTo(OUTPUT_FEATURE_DETAILS) == 0) {
                result = getUniqueName(OUTPUT_FEATURE_DETAILS, suffix);
            } else if (type.compareTo(OUTPUT_FEATURE_SET) == 0) {
                result = getUniqueName(OUTPUT_FEATURE_SET, suffix);
            } else if (type.compareTo(OUTPUT_FEATURE_VALUE) == 0) {
                result = getUniqueName(OUTPUT_FEATURE_VALUE, suffix, suffix2);
            } else if (type.compareTo(OUTPUT_PARTITION_NAME) == 0) {
                result = getUniqueName(OUTPUT_PARTITION_NAME, suffix, suffix2);
            }
            // Only a name marked unique is reserved. Otherwise a later call with the same
            // arguments returns the same name again.
            if (isUnique)
                this._columnNames.put(result, Boolean.TRUE);
            return result;
        }
    }

    /**
     * One output column's settings. Each implementation renders its own SQL and the attributes it
     * contributes.
     */
    public static interface Parameters {

        public abstract void validate() throws ValidationException;

        public abstract String toString();

        public abstract void setColumn(String column);

        public abstract String getColumn();

        public abstract String generateCode(ApplyNode node, RefModelType model);

        public abstract Attributes getAttributes(ApplyNode node, RefModelType model);
    }

    /**
     * Base for simple parameters. Description, generated code and attributes are null until a
     * subclass overrides them.
     */
    public static abstract class DefaultParameters implements Parameters {
        protected String _column;

        public DefaultParameters(String column) {
            this._column = column;
        }

        public void validate() throws ValidationException {
        }

        public String toString() {
            return null;
        }

        public void setColumn(String column) {
            this._column = column;
        }

        public String getColumn() {
            return this._column;
        }

        public String generateCode(ApplyNode node, RefModelType model) {
            return null;
        }

        public Attributes getAttributes(ApplyNode node, RefModelType model) {
            return null;
        }
    }

    public static class Prediction extends DefaultParameters {
        protected String _useCostType;
        protected CostMatrixType _costMatrix;

        public Prediction(String column, String useCostType, CostMatrixType costMatrix) {
            super(column);
            this._useCostType = useCostType;
            this._costMatrix = costMatrix;
        }

        public String generateCode(ApplyNode node, RefModelType model) {
            String plsqlExpr = "PREDICTION(";
            // When partitions are to be ordered, the GROUPING hint goes right after the opening
            // parenthesis.
            if (ApplyNode.orderPartitions(node, model.getName()))
                plsqlExpr = "PREDICTION(/*+ GROUPING */ ";
            // Cost is applied only when the type is exactly "Model", compared case-sensitively.
            if (this._useCostType.compareTo("Model") == 0) {
                // The expression has the shape PREDICTION(<model> [COST MODEL] USING *) <column
                // alias>, with the alias passed through StringUtils.addDoubleQuotes.
                plsqlExpr = plsqlExpr + ApplyNode.getModel(node, model) + " COST MODEL" +
                        " USING *) " + StringUtils.addDoubleQuotes(this._column);
            } else {
                plsqlExpr = plsqlExpr + ApplyNode.getModel(node, model) + " USING *) " +
                        StringUtils.addDoubleQuotes(this._column);
            }
            return plsqlExpr;
        }

        public void setUseCostType(String costType) {
            this._useCostType = costType;
        }

        public String getUseCostType() {
            return this._useCostType;
        }

        public void setCostMatrix(CostMatrixType costMatrix) {
            this._costMatrix = costMatrix;
        }

        public CostMatrixType getCostMatrix() {
            return this._costMatrix;
        }

        public Attributes getAttributes(ApplyNode node, RefModelType model) {
            // The output has exactly one attribute: the configured column, typed from the model's
            // target and marked VALID.
            TargetInfo info = ApplyNode.findTargetMiningTypeFromModel(node, model);
            String dataType = info.getDataType();
            Attributes returnValue = new Attributes();
            AttributeType newAttribute = new AttributeType();
            newAttribute.setName(this._column);
            newAttribute.setDataType(dataType);
            newAttribute.setStatus(AttributeStatus.VALID);
            returnValue.getAttribute().add(newAttribute);
            return returnValue;
        }
    }

    /**
     * Shared settings for detail-style outputs: target choice, sort order and optional top-N
     * limit. Code generation and attributes are null here.
     */
    public static abstract class DefaultPredictionDetails implements Parameters {
        protected boolean _useTarget;
        protected Object _selectedTarget;
        protected Vector<Object> _targetValues;
        protected BigInteger _topN;
        protected boolean _useTopN;
        protected Vector<String> _sortValues;
        protected String _sort;
        protected String _column;

        public DefaultPredictionDetails(boolean useTarget, Object selectedTarget, Vector<Object> targetValues, boolean useTopN, BigInteger topN, String sort, String column) {
            this._column = column;
            this._useTarget = useTarget;
            this._selectedTarget = selectedTarget;
            this._targetValues = targetValues;
            this._topN = topN;
            this._useTopN = useTopN;
            this._sort = sort;
            // The sort choices are fixed and listed in the order ABS, ASC, DESC.
            this._sortValues = new Vector<>();
            this._sortValues.add(ServerConstants.ApplyPredictionDetailsSort.PREDICTION_DETAILS_SORT_OPTION.ABS.value());
            this._sortValues.add(ServerConstants.ApplyPredictionDetailsSort.PREDICTION_DETAILS_SORT_OPTION.ASC.value());
            this._sortValues.add(ServerConstants.ApplyPredictionDetailsSort.PREDICTION_DETAILS_SORT_OPTION.DESC.value());
        }

        public Vector<Object> getTargetValues() {
            return this._targetValues;
        }

        public void validate() throws ValidationException {
            // A top-N value is required only when top-N is enabled, and it must be positive.
            // toString relies on this to print a non-null value.
            if (this._useTopN && (this._topN == null || this._topN.intValue() <= 0))
                throw new ValidationException(DialogsLrb.get("APPLY_OPTION_MAX_LEN_ATTRS_ERROR"));
        }

        public String toString() {
            StringBuffer details = new StringBuffer();
            // A null selected target means the most likely target is used.
            if (this._useTarget) {
                if (this._selectedTarget != null) {
                    details.append(
                            NodeMessagesLrb.get("APPLY_PREDICTION_TARGET") + " " + this._selectedTarget);
                } else {
                    details.append(NodeMessagesLrb.get("APPLY_PREDICTION_TARGET_MOST_LIKELY"));
                }
            }
            // Parts appear in the order target, sort, top-N, separated by ", ". With none of them
            // the result is an empty string.
            if (this._sort != null) {
                if (details.length() > 0)
                    details.append(", ");
                details.append(NodeMessagesLrb.get("APPLY_PREDICTION_DETAILS_SORT") + " " + this._sort);
            }
            if (this._useTopN) {
                if (details.length() > 0)
                    details.append(", ");
                details.append(NodeMessagesLrb.get("APPLY_PREDICTION_DETAILS_TOP_N") + " " +
                        this._topN.toString());
            }
            return details.toString();
        }

        public void setSelectedTarget(Object selectedTarget) {
            this._selectedTarget = selectedTarget;
        }

        public Object getSelectedTarget() {
            return this._selectedTarget;
        }

        public void setUseTopN(boolean bool) {
            this._useTopN = bool;
        }

        public boolean isUseTopN() {
            return this._useTopN;
        }

        public BigInteger getTopN() {
            return this._topN;
        }

        public void setTopN(BigInteger topN) {
            this._topN = topN;
        }

        public String getSort() {
            return this._sort;
        }

        public void setSort(String sort) {
            this._sort = sort;
        }

        public void setColumn(String column) {
            this._column = column;
        }

        public String getColumn() {
            return this._column;
        }

        public String generateCode(ApplyNode node, RefModelType model) {
            return null;
        }

        public Attributes getAttributes(ApplyNode node, RefModelType model) {
            return null;
        }

        public Vector<String> getSortValues() {
            return this._sortValues;
        }

        public void setUseTarget(boolean bool) {
            this._useTarget = bool;
        }

        public boolean isUseTarget() {
            return this._useTarget;
        }
    }

    // Qualifies the model name with its schema only when it belongs to another user.
    private static String getModel(ApplyNode node, RefModelType model) {
        String modelName = null;
        String newName;
        String currentUser = ConnectionFolder.getUserAccountName(node.getContext());
        // Quoted user names keep their case and lose the quotes. Unquoted ones are upper-cased,
        // the way the database folds unquoted identifiers, so the comparison below is exact and
        // case-sensitive.
        if (StringUtils.isDoubleQuotedString(currentUser)) {
            currentUser = StringUtils.trimDoubleQuotes(currentUser);
        } else {
            currentUser = currentUser.toUpperCase();
        }
        // A missing schema is treated as the current user's, giving an unqualified model name.
        if (model.getSchema() == null || model
                .getSchema().compareTo(currentUser) == 0) {
            newName = StringUtils.addDoubleQuotes(model.getName());
        } else {
            newName = StringUtils.addDoubleQuotes(model.getSchema()) + "." + StringUtils.addDoubleQuotes(model
                    .getName());
        }
        modelName = newName;
        return modelName;
    }
}
