package oracle.dmt.dataminer.workflow.model;

import java.math.BigInteger;
import java.util.Vector;

import oracle.dmt.dataminer.ValidationException;
import oracle.dmt.dataminer.core.model.common.ServerConstants;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.workflow.dialog.apply.DialogsLrb;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.Attributes;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelType;

/**
 * Specifies the settings of an Apply node.
 */
public class ApplyNode extends AbstractTransformNode
        implements ModelConsumer, DataConsumer {
    /**
     * One output of an Apply node. generateCode returns a SQL select-list fragment that ends with
     * the quoted output column name, and getAttributes describes the same columns, so the two must
     * stay in step when either changes.
     */
    public interface Parameters {
        void validate() throws ValidationException;

        String toString();

        String getColumn();

        void setColumn(String column);

        String generateCode(ApplyNode node, RefModelType modelType);

        Attributes getAttributes(ApplyNode node, RefModelType modelType);
    }

    /**
     * Base for single-column outputs. validate accepts everything, and the null code and
     * attributes stand until a subclass overrides them.
     */
    public abstract static class DefaultParameters implements Parameters {
        protected String _column;

        public DefaultParameters(String column) {
            _column = column;
        }

        public void validate() throws ValidationException {
        }

        public String toString() {
            return (null);
        }

        public void setColumn(String column) {
            _column = column;
        }

        public String getColumn() {
            return (_column);
        }

        public String generateCode(ApplyNode node, RefModelType modelType) {
            return (null);
        }

        public Attributes getAttributes(ApplyNode node, RefModelType modelType) {
            return (null);
        }
    }

    public static class PredictionDetails extends DefaultPredictionDetails {
        public PredictionDetails(boolean useTarget, Object selectedTarget, Vector<Object> targetValues,
                                 boolean useTopN, BigInteger topN, String sort, String column) {
            super(useTarget, selectedTarget, targetValues, useTopN, topN,
                    sort, column);
        }

        /**
         * Builds PREDICTION_DETAILS with positional optional arguments: class value, top N, then
         * sort. For a categorical target "Yes" with top N off and no sort, the result is
         * PREDICTION_DETAILS(model, 'Yes', 1000 USING *) "COL".
         */
        public String generateCode(ApplyNode node, RefModelType modelType) {
            if (node.is12gDB()) {
                StringBuffer buffer = new StringBuffer("");

                // A categorical target must be a String here, or the cast throws. Embedded single
                // quotes are escaped so the literal stays valid SQL. Other mining types are
                // written unquoted through toString.
                if ((_useTarget) && (_selectedTarget != null)) {
                    if (findTargetMiningTypeFromModel(node, modelType).getMiningType()
                            .equals("Categorical")) {
                        buffer.append(", '" +
                                StringUtils.escapeSingleQuotesForSQL((String) _selectedTarget) +
                                "'");
                    } else {
                        buffer.append(", " + _selectedTarget);
                    }
                } else if (doesModelCostExist(node, modelType)) {
                    if (orderPartitions(node, modelType.getName())) {
                        // Add the GROUPING hint when partitions are ordered
                        buffer.append(", PREDICTION(/*+ GROUPING */ " +
                                getModel(node, modelType) + " COST MODEL USING *)");
                    } else {
                        buffer.append(", PREDICTION(" + getModel(node, modelType) +
                                " COST MODEL USING *)");
                    }
                } else {
                    // The NULL keeps the class slot filled, because top N is positional and cannot
                    // be given without it.
                    buffer.append(", NULL");
                }

                // When top N is on, _topN must be non-null. Otherwise the fixed value 1000 is
                // sent.
                if (_useTopN) {
                    buffer.append(", " + _topN.toString());
                } else {
                    buffer.append(", 1000");
                }

                if (_sort != null) {
                    buffer.append(" " + ServerConstants.ApplyPredictionDetailsSort.toAlgorithm(_sort));
                }

                // Add the GROUPING hint when partitions are ordered
                if (orderPartitions(node, modelType.getName())) {
                    return ("PREDICTION_DETAILS(/*+ GROUPING */ " +
                            getModel(node, modelType) + buffer.toString() + " USING *) " +
                            StringUtils.addDoubleQuotes(_column));
                } else {
                    return ("PREDICTION_DETAILS(" + getModel(node, modelType) +
                            buffer.toString() + " USING *) " +
                            StringUtils.addDoubleQuotes(_column));
                }
            } else {
                // Add the GROUPING hint when partitions are ordered
                if (orderPartitions(node, modelType.getName())) {
                    return ("extractValue(PREDICTION_DETAILS(/*+ GROUPING */ " +
                            getModel(node, modelType) + " USING *), '/Node/@id') " +
                            StringUtils.addDoubleQuotes(_column));
                } else {
                    return ("extractValue(PREDICTION_DETAILS(" +
                            getModel(node, modelType) + " USING *), '/Node/@id') " +
                            StringUtils.addDoubleQuotes(_column));
                }
            }
        }

        public Attributes getAttributes(ApplyNode node, RefModelType modelType) {
            Attributes attributes = new Attributes();
            AttributeType attributeType = new AttributeType();

            attributeType.setName(_column);

            // The type must match the generateCode branch: 12 and later return XMLTYPE, and older
            // releases return the extracted string.
            if (node.is12gDB()) {
                attributeType.setDataType("XMLTYPE");
            } else {
                attributeType.setDataType("VARCHAR2");
            }

            attributeType.setStatus(AttributeStatus.VALID);
            attributes.getAttribute().add(attributeType);

            return (attributes);
        }
    }

    public static class ClusterId extends DefaultParameters {
        public ClusterId(String column) {
            super(column);
        }

        public String generateCode(ApplyNode node, RefModelType modelType) {
            // Add the GROUPING hint when partitions are ordered
            if (orderPartitions(node, modelType.getName())) {
                return ("CLUSTER_ID(/*+ GROUPING */ " + getModel(node, modelType) +
                        " USING *) " + StringUtils.addDoubleQuotes(_column));
            } else {
                return ("CLUSTER_ID(" + getModel(node, modelType) + " USING *) " +
                        StringUtils.addDoubleQuotes(_column));
            }
        }

        /**
         * The column type comes from the model lookup, not from a fixed SQL type.
         */
        public Attributes getAttributes(ApplyNode node, RefModelType modelType) {
            String dataType =
                    findTargetMiningTypeFromModel(node, modelType).getDataType();
            Attributes attributes = new Attributes();
            AttributeType attributeType = new AttributeType();

            attributeType.setName(_column);
            attributeType.setDataType(dataType);
            attributeType.setStatus(AttributeStatus.VALID);
            attributes.getAttribute().add(attributeType);

            return (attributes);
        }
    }

    public static class PartitionNameParameter extends DefaultParameters {
        public PartitionNameParameter(String column) {
            super(column);
        }

        /**
         * Unlike the other outputs, this one never adds the GROUPING hint.
         */
        public String generateCode(ApplyNode node, RefModelType modelType) {
            return ("ORA_DM_PARTITION_NAME(" + getModel(node, modelType) +
                    " USING *) " + StringUtils.addDoubleQuotes(_column));
        }

        public Attributes getAttributes(ApplyNode node, RefModelType modelType) {
            String dataType =
                    findTargetMiningTypeFromModel(node, modelType).getDataType();
            Attributes attributes = new Attributes();
            AttributeType attributeType = new AttributeType();

            attributeType.setName(_column);
            attributeType.setDataType(dataType);
            attributeType.setStatus(AttributeStatus.VALID);
            attributes.getAttribute().add(attributeType);

            return (attributes);
        }
    }

    public static class FeatureId extends DefaultParameters {
        public FeatureId(String column) {
            super(column);
        }

        public String generateCode(ApplyNode node, RefModelType modelType) {
            // Add the GROUPING hint when partitions are ordered
            if (orderPartitions(node, modelType.getName())) {
                return ("FEATURE_ID(/*+ GROUPING */ " + getModel(node, modelType) +
                        " USING *) " + StringUtils.addDoubleQuotes(_column));
            } else {
                return ("FEATURE_ID(" + getModel(node, modelType) + " USING *) " +
                        StringUtils.addDoubleQuotes(_column));
            }
        }

        public Attributes getAttributes(ApplyNode node, RefModelType modelType) {
            String dataType =
                    findTargetMiningTypeFromModel(node, modelType).getDataType();
            Attributes attributes = new Attributes();
            AttributeType attributeType = new AttributeType();

            attributeType.setName(_column);
            attributeType.setDataType(dataType);
            attributeType.setStatus(AttributeStatus.VALID);
            attributes.getAttribute().add(attributeType);

            return (attributes);
        }
    }

    /**
     * Base for confidence-bound outputs. Confidence defaults to 0.95 and is kept when the
     * constructor gets null. setConfidence can still store null, which validate rejects.
     */
    public abstract static class DefaultPredictionBounds implements Parameters {
        protected Double _confidence = 0.95;
        protected String _lowerBound;
        protected String _upperBound;

        public DefaultPredictionBounds(Double confidence, String lowerBound,
                                       String upperBound) {
            if (confidence != null) {
                _confidence = confidence;
            }

            _lowerBound = lowerBound;
            _upperBound = upperBound;
        }

        public void validate() throws ValidationException {
            // Confidence is accepted only when strictly between 0 and 1. For example, 0.95 passes,
            // while 0, 1.0 (100 is not < 100) and NaN (both comparisons false) all throw.
            if (_confidence == null) {
                throw new ValidationException(DialogsLrb.get("APPLY_OPTION_CONFIDENCE_ERROR"));
            } else if ((_confidence > 0) && (_confidence * 100) < 100) {
                // Valid confidence
            } else {
                throw new ValidationException(DialogsLrb.get("APPLY_OPTION_CONFIDENCE_ERROR"));
            }
        }

        /**
         * Shows confidence as a percentage, so 0.95 appears as 95.0. A null confidence throws here
         * on unboxing.
         */
        public String toString() {
            StringBuffer buffer = new StringBuffer();

            buffer.append(NodeMessagesLrb.get("APPLY_PREDICTION_CONFIDENCE_PERC") +
                    " " + (getConfidence() * 100));

            return (buffer.toString());
        }

        public void setLowerBound(String lowerBound) {
            _lowerBound = lowerBound;
        }

        public String getLowerBound() {
            return (_lowerBound);
        }

        public void setUpperBound(String upperBound) {
            _upperBound = upperBound;
        }

        public String getUpperBound() {
            return (_upperBound);
        }

        public void setConfidence(Double confidence) {
            _confidence = confidence;
        }

        public Double getConfidence() {
            return (_confidence);
        }

        /**
         * The base reports no single column. The one-bound subclasses map the column to their own
         * bound.
         */
        public String getColumn() {
            return (null);
        }

        public void setColumn(String column) {
        }

        public String generateCode(ApplyNode node, RefModelType modelType) {
            return (null);
        }

        public Attributes getAttributes(ApplyNode node, RefModelType modelType) {
            return (null);
        }
    }

    public static class RegressPredictionBounds extends DefaultPredictionBounds {
        public RegressPredictionBounds(Double confidence, String lowerBound,
                                       String upperBound) {
            super(confidence, lowerBound, upperBound);
        }

        /**
         * Emits one PREDICTION_BOUNDS item per non-null bound, joined by a comma. With confidence
         * 0.9 and both bounds set, the result is PREDICTION_BOUNDS(m, 0.9 USING *).LOWER "L",
         * PREDICTION_BOUNDS(m, 0.9 USING *).UPPER "U". With neither bound it returns an empty
         * string.
         */
        public String generateCode(ApplyNode node, RefModelType modelType) {
            StringBuffer buffer = new StringBuffer("");

            if (_confidence != null) {
                buffer.append(", " + _confidence.doubleValue());
            }

            StringBuffer boundsBuffer = new StringBuffer();

            if (_lowerBound != null) {
                boundsBuffer.append("PREDICTION_BOUNDS(");

                // Add the GROUPING hint when partitions are ordered
                if (orderPartitions(node, modelType.getName())) {
                    boundsBuffer.append("/*+ GROUPING */ ");
                }

                boundsBuffer.append(getModel(node, modelType) + buffer + " USING *)" +
                        ".LOWER " + StringUtils.addDoubleQuotes(_lowerBound));
            }

            if (_upperBound != null) {
                // The comma is only needed when the lower item was already written.
                if (boundsBuffer.length() > 0) {
                    boundsBuffer.append(", ");
                }

                boundsBuffer.append("PREDICTION_BOUNDS(");

                // Add the GROUPING hint when partitions are ordered
                if (orderPartitions(node, modelType.getName())) {
                    boundsBuffer.append("/*+ GROUPING */ ");
                }

                boundsBuffer.append(getModel(node, modelType) + buffer + " USING *)" +
                        ".UPPER " + StringUtils.addDoubleQuotes(_upperBound));
            }

            return (boundsBuffer.toString());
        }

        /**
         * Always adds two attributes, one for each bound field, whether or not the bound is set.
         */
        public Attributes getAttributes(ApplyNode node, RefModelType modelType) {
            String dataType =
                    findTargetMiningTypeFromModel(node, modelType).getDataType();
            Attributes attributes = new Attributes();
            AttributeType attributeType = new AttributeType();

            attributeType.setName(_lowerBound);
            attributeType.setDataType(dataType);
            attributeType.setStatus(AttributeStatus.VALID);
            attributes.getAttribute().add(attributeType);
            attributeType = new AttributeType();

            attributeType.setName(_upperBound);
            attributeType.setDataType(dataType);
            attributeType.setStatus(AttributeStatus.VALID);
            attributes.getAttribute().add(attributeType);

            return (attributes);
        }
    }

    /**
     * A single lower-bound output. The upper bound is always null, so generateCode emits one item,
     * and the column accessors read and write the lower bound.
     */
    public static class RegressPredictionLowerBounds
            extends RegressPredictionBounds {
        public RegressPredictionLowerBounds(Double confidence, String lowerBound) {
            super(confidence, lowerBound, null);
        }

        public String getColumn() {
            return (_lowerBound);
        }

        public void setColumn(String column) {
            _lowerBound = column;
        }

        public Attributes getAttributes(ApplyNode node, RefModelType modelType) {
            String dataType =
                    findTargetMiningTypeFromModel(node, modelType).getDataType();
            Attributes attributes = new Attributes();
            AttributeType attributeType = new AttributeType();

            attributeType.setName(_lowerBound);
            attributeType.setDataType(dataType);
            attributeType.setStatus(AttributeStatus.VALID);
            attributes.getAttribute().add(attributeType);

            return (attributes);
        }
    }

    /**
     * A single upper-bound output, mirroring the lower-bound class with the roles swapped.
     */
    public static class RegressPredictionUpperBounds
            extends RegressPredictionBounds {
        public RegressPredictionUpperBounds(Double confidence, String upperBound) {
            super(confidence, null, upperBound);
        }

        public String getColumn() {
            return (_upperBound);
        }

        public void setColumn(String column) {
            _upperBound = column;
        }

        public Attributes getAttributes(ApplyNode node, RefModelType modelType) {
            String dataType =
                    findTargetMiningTypeFromModel(node, modelType).getDataType();
            Attributes attributes = new Attributes();
            AttributeType attributeType = new AttributeType();

            attributeType.setName(_upperBound);
            attributeType.setDataType(dataType);
            attributeType.setStatus(AttributeStatus.VALID);
            attributes.getAttribute().add(attributeType);

            return (attributes);
        }
    }

    /**
     * Classification bounds, which can also name the target class that the bounds refer to.
     */
    public static class ClassPredictionBounds extends DefaultPredictionBounds {
        private Object _selectedTarget;
        private Vector<Object> _targetValues;

        public ClassPredictionBounds(Double confidence, Object selectedTarget,
                                     Vector<Object> targetValues, String lowerBound,
                                     String upperBound) {
            super(confidence, lowerBound, upperBound);

            _selectedTarget = selectedTarget;
            _targetValues = targetValues;
        }

        public Vector<Object> getTargetValues() {
            return (_targetValues);
        }

        public Object getSelectedTarget() {
            return (_selectedTarget);
        }

        public void setSelectedTarget(Object selectedTarget) {
            _selectedTarget = selectedTarget;
        }

        /**
         * With no selected target, the text says the most likely class is used.
         */
        public String toString() {
            StringBuffer buffer = new StringBuffer();

            buffer.append(NodeMessagesLrb.get("APPLY_PREDICTION_CONFIDENCE_PERC") +
                    " " + (getConfidence() * 100));

            if (_selectedTarget != null) {
                buffer.append(", " + NodeMessagesLrb.get("APPLY_PREDICTION_TARGET") + " " +
                        _selectedTarget);
            } else {
                buffer.append(", " + NodeMessagesLrb.get("APPLY_PREDICTION_TARGET_MOST_LIKELY"));
            }

            return (buffer.toString());
        }

        /**
         * Builds the target literal the same way as PredictionDetails: a quoted, escaped String
         * for categorical targets, and plain toString otherwise.
         */
        public String generateCode(ApplyNode node, RefModelType modelType) {
            String targetText = null;

            if (_selectedTarget != null) {
                if (findTargetMiningTypeFromModel(node, modelType).getMiningType()
                        .equals("Categorical")) {
                    targetText =
                            "'" + StringUtils.escapeSingleQuotesForSQL((String) _selectedTarget) +
                            "'";
                } else {
                    targetText = _selectedTarget.toString();
                }
            }

            StringBuffer buffer = new StringBuffer("");

            // The arguments are positional, with confidence first and then the target. With
            // confidence 0.9 and target 'Yes', the result is ", 0.9, 'Yes'".
            if (_confidence != null) {
                buffer.append(", " + _confidence.doubleValue());

                if (_selectedTarget != null) {
                    buffer.append(", " + targetText);
                }
            } else if (_selectedTarget != null) {
                buffer.append(", NULL, " + targetText);
            }

            StringBuffer boundsBuffer = new StringBuffer();

            if (_lowerBound != null) {
                boundsBuffer.append("PREDICTION_BOUNDS(");

                // Add the GROUPING hint when partitions are ordered
                if (orderPartitions(node, modelType.getName())) {
                    boundsBuffer.append("/*+ GROUPING */");
                }

                boundsBuffer.append(getModel(node, modelType) + buffer + " USING *)" +
                        ".LOWER " + StringUtils.addDoubleQuotes(_lowerBound));
            }

            if (_upperBound != null) {
                if (boundsBuffer.length() > 0) {
                    boundsBuffer.append(", ");
                }

                boundsBuffer.append("PREDICTION_BOUNDS(");

                // Add the GROUPING hint when partitions are ordered
                if (orderPartitions(node, modelType.getName())) {
                    boundsBuffer.append("/*+ GROUPING */");
                }

                boundsBuffer.append(getModel(node, modelType) + buffer + " USING *)" +
                        ".UPPER " + StringUtils.addDoubleQuotes(_upperBound));
            }

            return (boundsBuffer.toString());
        }

        /**
         * Unlike the one-bound subclasses, the two-bound type is NUMBER in legacy mode and
         * BINARY_DOUBLE otherwise. It does not use the model's target type.
         */
        public Attributes getAttributes(ApplyNode node, RefModelType modelType) {
            Attributes attributes = new Attributes();
            AttributeType attributeType = new AttributeType();

            attributeType.setName(_lowerBound);
            attributeType.setDataType(node.isEnableLegacyApplyOutputTypes() ?
                    "NUMBER" :
                    "BINARY_DOUBLE");
            attributeType.setStatus(AttributeStatus.VALID);
            attributes.getAttribute().add(attributeType);
            attributeType = new AttributeType();

            attributeType.setName(_upperBound);
            attributeType.setDataType(node.isEnableLegacyApplyOutputTypes() ?
                    "NUMBER" :
                    "BINARY_DOUBLE");
            attributeType.setStatus(AttributeStatus.VALID);
            attributes.getAttribute().add(attributeType);

            return (attributes);
        }
    }

    /**
     * A single lower-bound output for classification. The upper bound is always null, so only one
     * item and one attribute are produced.
     */
    public static class ClassPredictionLowerBounds extends ClassPredictionBounds {
        public ClassPredictionLowerBounds(Double confidence, Object selectedTarget,
                                          Vector<Object> targetValues,
                                          String lowerBound) {
            super(confidence, selectedTarget, targetValues, lowerBound, null);
        }

        public String getColumn() {
            return (_lowerBound);
        }

        public void setColumn(String column) {
            _lowerBound = column;
        }

        /**
         * Uses the model's target data type, not the NUMBER or BINARY_DOUBLE choice of the parent.
         */
        public Attributes getAttributes(ApplyNode node, RefModelType modelType) {
            String dataType =
                    findTargetMiningTypeFromModel(node, modelType).getDataType();
            Attributes attributes = new Attributes();
            AttributeType attributeType = new AttributeType();

            attributeType.setName(_lowerBound);
            attributeType.setDataType(dataType);
            attributeType.setStatus(AttributeStatus.VALID);
            attributes.getAttribute().add(attributeType);

            return (attributes);
        }
    }

    /**
     * A single upper-bound output for classification, mirroring the lower-bound class.
     */
    public static class ClassPredictionUpperBounds extends ClassPredictionBounds {
        public ClassPredictionUpperBounds(Double confidence, Object selectedTarget,
                                          Vector<Object> targetValues,
                                          String upperBound) {
            super(confidence, selectedTarget, targetValues, null, upperBound);
        }

        public String getColumn() {
            return (_upperBound);
        }

        public void setColumn(String column) {
            _upperBound = column;
        }

        public Attributes getAttributes(ApplyNode node, RefModelType modelType) {
            String dataType =
                    findTargetMiningTypeFromModel(node, modelType).getDataType();
            Attributes attributes = new Attributes();
            AttributeType attributeType = new AttributeType();

            attributeType.setName(_upperBound);
            attributeType.setDataType(dataType);
            attributeType.setStatus(AttributeStatus.VALID);
            attributes.getAttribute().add(attributeType);

            return (attributes);
        }
    }
}
