/*
 * Static helpers for the workflow metadata of transformation, text, update-table and aggregation
 * nodes. They cover member-wise cloning and copying of schema objects, field-by-field equality
 * checks for transformation settings, unique output-name generation, and building aggregation SQL.
 * Cloning goes through copyAttribute, copyTransformationSourceAttribute and
 * cloneTransformationType, so a copied output attribute gets a newly built transformation element
 * holding the first setting kind found on the source. Name generators put the taken names in a map
 * and call createUniqueOutputName, which appends an abbreviation and a counter within a length
 * limit that depends on the connection. generateSQLExpression nests aggregations by their sub
 * group-by, batches or isolates the rest, and outer-joins the subqueries on the main group-by
 * columns; the validation builders and executeSQLAggregate let a caller have such SQL parsed by
 * the database.
 */
package oracle.dmt.dataminer.utils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dmt.dataminer.controls.GraphModelProvider;
import oracle.dmt.dataminer.core.dal.sql.ConnectionProperties;
import oracle.dmt.dataminer.core.utils.ObjectUtils;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.dialog.data.StatisticsSelectionObject;
import oracle.dmt.dataminer.workflow.dialog.transformations.TransformationTypes;
import oracle.dmt.dataminer.workflow.model.UpdateTableNode;
import oracle.dmt.dataminer.workflow.xmlschema.AggregationElementType;
import oracle.dmt.dataminer.workflow.xmlschema.AggregationElements;
import oracle.dmt.dataminer.workflow.xmlschema.AggregationElementsExType;
import oracle.dmt.dataminer.workflow.xmlschema.AggregationElementsExType.AggregationElement;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.Attributes;
import oracle.dmt.dataminer.workflow.xmlschema.BinGeneration;
import oracle.dmt.dataminer.workflow.xmlschema.BinLabels;
import oracle.dmt.dataminer.workflow.xmlschema.CategoricalBin;
import oracle.dmt.dataminer.workflow.xmlschema.DateBin;
import oracle.dmt.dataminer.workflow.xmlschema.GroupingElementType;
import oracle.dmt.dataminer.workflow.xmlschema.JSONAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.MapTextTransformedSourceType;
import oracle.dmt.dataminer.workflow.xmlschema.MapTransformedSource;
import oracle.dmt.dataminer.workflow.xmlschema.NumericBin;
import oracle.dmt.dataminer.workflow.xmlschema.ResultType;
import oracle.dmt.dataminer.workflow.xmlschema.SampleSettings;
import oracle.dmt.dataminer.workflow.xmlschema.StatsSelection;
import oracle.dmt.dataminer.workflow.xmlschema.StringCollection;
import oracle.dmt.dataminer.workflow.xmlschema.TextNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.TextTransformationOutputAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.TextTransformationType;
import oracle.dmt.dataminer.workflow.xmlschema.TimestampTimezoneBin;
import oracle.dmt.dataminer.workflow.xmlschema.TransformNulls;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationOutputAttribute;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationSourceAttribute;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationSourceAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationType.Binning;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationType.Binning.CustomCategorical;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationType.Binning.CustomDate;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationType.Binning.CustomNumeric;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationType.Binning.CustomTimestamp;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationType.Binning.TopN;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationType.CustomTransformation;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationType.MissingValuesCategorical;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationType.MissingValuesDate;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationType.MissingValuesNumeric;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationType.Normalization;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationType.Outlier;
import oracle.dmt.dataminer.workflow.xmlschema.TransformedAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.TransformedAttributesType;
import oracle.dmt.dataminer.workflow.xmlschema.UpdateTableAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.UpdateTableNodeType;
import oracle.ide.Context;
import oracle.javatools.util.Version;
import oracle.jdbc.OracleCallableStatement;

public class AttributeTypeHelper {

    /**
     * Used only by tableExists, which logs the message of a failed existence query at FINEST level
     * instead of passing the SQLException on.
     */
    private static final Logger theLogger = Logger.getLogger(AttributeTypeHelper.class.getName());

    /**
     * Base length limit for generated output names when SQLHelper.isExpandedObjNameEnabled is
     * false; createUniqueOutputName and createUniqueCustomName subtract 5 from it, so their
     * candidates stay within 25 characters before quoting.
     */
    public static final int MAXIMUM = 30;

    /**
     * Limit used in place of MAXIMUM when expanded object names are enabled for the connection;
     * after the same reduction by 5, candidates stay within 123 characters.
     */
    public static final int MAXIMUM_EX = 128;

    /**
     * Optimizer hint returned by getHint for servers older than version 11.2.0.1.2; the
     * surrounding spaces let callers splice it straight after SELECT without adding their own.
     */
    private static final String NO_TRANSFORM_DISTINCT_AGG = " /*+ NO_TRANSFORM_DISTINCT_AGG */ ";

    /**
     * Keyword with padding spaces that convertGroupingElementTypetoWhereClause writes before the
     * first join condition; later conditions are joined with AND instead.
     */
    public static final String WHERE = " WHERE ";

    /**
     * Alias that generateSQLExpression uses as the outer table name when no subquery element
     * exists. Subquery aliases are written as ' t0', ' t1' and so on with a leading space, so this
     * value does not equal any of them as text.
     */
    private static String _maintable_alias = "t0";

    //Return the alias for main table
    public static String getMaintable_alias() {

        return _maintable_alias;
    }

    public static String getHint(Context ctx) {
        String hint;
        hint = NO_TRANSFORM_DISTINCT_AGG;

        ConnectionFolder conn = ConnectionFolder.getConnectionFolder(ctx);
        Version version = conn.getDbVersion();
        Version versionString = new Version("11.2.0.1.2");
        // Version.compareTo returns zero or less when the constant is not newer than the server,
        // so equal versions also drop the hint.
        if (versionString.compareTo(version) <= 0) {
            hint = " ";
        }

        return hint;
    }

    /**
     * Wraps a source attribute so that collections treat two wrappers as the same item when their
     * attribute names match. toString, equals and hashCode all go through the name, and a wrapper
     * around null behaves as if its name were the empty string.
     */
    public static class ExTransformationSourceAttribute {
        private TransformationSourceAttribute src;

        public ExTransformationSourceAttribute(TransformationSourceAttribute src) {

            this.src = src;
        }

        @Override
        public String toString() {
            if (src != null) {
                return src.getName();
            }
            return "";
        }

        public TransformationSourceAttribute getTransformationSourceAttribute() {

            return src;
        }

        @Override
        public boolean equals(Object val) {

            boolean isEqual = false;

            if (val instanceof ExTransformationSourceAttribute) {

                ExTransformationSourceAttribute x =
                    (ExTransformationSourceAttribute) val;

                // Compares name text only, so wrappers around different attribute objects with the
                // same name are equal, as are any two wrappers around null.
                isEqual = x.toString().equals(this.toString());
            }

            return isEqual;
        }

        @Override
        public int hashCode() {
            // Hashes the same toString value that equals compares, so equal wrappers always
            // produce equal hash codes as hash-based collections require.
            int hash = 7;
            return hash + ObjectUtils.hashCode(this.toString());
        }
    }


    /**
     * Wraps each element in array order, producing an array of the same length; a null element
     * becomes a wrapper with an empty name, while a null array fails on its length.
     */
    public static ExTransformationSourceAttribute[] toExTransformationSourceAttributes(TransformationSourceAttribute[] vals) {

        ExTransformationSourceAttribute[] exVals =
            new ExTransformationSourceAttribute[vals.length];

        for (int i = 0; i < vals.length; i++) {
            exVals[i] = new ExTransformationSourceAttribute(vals[i]);
        }

        return exVals;
    }

    /**
     * Copies the six fields shared by every attribute kind (name, alias, data type, status,
     * annotation, data type qualifier) onto an existing destination. Subclass fields such as the
     * output or modified flags are left to copyTransformationSourceAttribute and
     * copyTransformationOutputAttribute, which call this method.
     */
    public static void copyAttribute(AttributeType dstAttribute,
                                     AttributeType srcAttribute) {
        dstAttribute.setName(srcAttribute.getName());
        dstAttribute.setAlias(srcAttribute.getAlias());
        dstAttribute.setDataType(srcAttribute.getDataType());

        dstAttribute.setStatus(srcAttribute.getStatus());

        dstAttribute.setAnnotation(srcAttribute.getAnnotation());

        dstAttribute.setDataTypeQualifier(srcAttribute.getDataTypeQualifier());
    }

    /*
     * Hold a handle to all of the columns that are a part
     * of a programmer defined transformations in a
     * synthetic way. This class should be used by methods
     * that only worry about the columns.
     *
     * Any method putting this class into play should take it
     * as an input. The input may be used to set the output
     * of a node or not. In any case the goal is to not
     * have to manage the obj of TransformationNodeType.
     */
    public static class TransformationNodeColumns {
        /**
         * Output-mapping part built by cloneTransformedAttributes, so its list and entries are new
         * objects; stays null when the node had no transformed attributes.
         */
        private TransformedAttributes _xformedAttributes;
        /**
         * Fresh container whose list is filled with new TransformationSourceAttribute objects;
         * stays null when the node had no source attributes.
         */
        private TransformationSourceAttributes _xformSourceAttributes;

        /**
         * Private, so instances come only from getAllColumns. Both parts are rebuilt into new
         * containers, so adding or removing list entries here leaves the node's own lists as they
         * were.
         */
        private TransformationNodeColumns(TransformedAttributes attributes,
                                          TransformationSourceAttributes xformSourceAttributes) {
            if (null != attributes) {
                _xformedAttributes = cloneTransformedAttributes(attributes);
            }

            if (null != xformSourceAttributes) {
                _xformSourceAttributes = new TransformationSourceAttributes();

                copyTransformationSourceAttributes(_xformSourceAttributes.getTransformationSourceAttributeType(),
                                                   xformSourceAttributes.getTransformationSourceAttributeType());
            }
        }

        public TransformedAttributes getXformedAttributes() {
            return _xformedAttributes;
        }

        public TransformationSourceAttributes getXformSourceAttributes() {
            return _xformSourceAttributes;
        }
    }

    /**
     * Takes a column snapshot of a transformation node; the node must be non-null, while either
     * part may be absent and then reads back as null from the result.
     */
    public static TransformationNodeColumns getAllColumns(TransformationNodeType nodeType) {
        TransformationNodeColumns columns =
            new TransformationNodeColumns(nodeType.getTransformedAttributes(),
                                          nodeType.getTransformationSourceAttributes());

        return columns;
    }

    /*
     * Hold a handle to all of the columns that are a part
     * of a Text Transformation node
     */
    public static class TextTransformationNodeColumns {
        /**
         * Text-node output mapping produced by cloneTransformedAttributesType; null when the node
         * had none.
         */
        private TransformedAttributesType _xformedAttributes;
        /**
         * New container holding copied source attributes, built the same way as in
         * TransformationNodeColumns; null when absent on the node.
         */
        private TransformationSourceAttributes _xformSourceAttributes;

        /**
         * Private like the transformation variant; reached through the two getAllColumns overloads
         * that take text-node parts.
         */
        private TextTransformationNodeColumns(TransformedAttributesType attributes,
                                          TransformationSourceAttributes xformSourceAttributes) {
            if (null != attributes) {
                _xformedAttributes = cloneTransformedAttributesType(attributes);
            }

            if (null != xformSourceAttributes) {
                _xformSourceAttributes = new TransformationSourceAttributes();

                copyTransformationSourceAttributes(_xformSourceAttributes.getTransformationSourceAttributeType(),
                                                   xformSourceAttributes.getTransformationSourceAttributeType());
            }
        }

        public TransformedAttributesType getXformedAttributes() {
            return _xformedAttributes;
        }

        public TransformationSourceAttributes getXformSourceAttributes() {
            return _xformSourceAttributes;
        }
    }

    /**
     * The four accessors that the equal-width and quantile bin settings share, so
     * areEqual(Wrapper) can compare Quantile, EqualWidth, DateEqualWidth and TimestampEqualWidth
     * settings with one method. Wrapper casts its object to this interface, so only objects that
     * implement it can be wrapped usefully.
     */
    interface T {

        public TransformNulls getTransformNulls() ;
        public BinLabels getBinLabels();
        public int getBinCount();
        public BinGeneration getBinGeneration();
    }

    /**
     * Column snapshot of a text node; the node must be non-null.
     */
    public static TextTransformationNodeColumns getAllColumns(TextNodeType nodeType) {
        TextTransformationNodeColumns columns =
            new TextTransformationNodeColumns(nodeType.getTransformedAttributes(),
                                          nodeType.getTransformationSourceAttributes());

        return columns;
    }

    /**
     * Builds the same snapshot from loose parts, for callers that hold the mapping and source list
     * without a node; either part may be null.
     */
    public static TextTransformationNodeColumns getAllColumns(
            TransformedAttributesType attrs,
            TransformationSourceAttributes srcAttrs) {
        TextTransformationNodeColumns columns =
            new TextTransformationNodeColumns(attrs, srcAttrs);

        return columns;
    }

    /**
     * Delegates the copy to MetaDataHelper.copyMetadataObject and casts the result, so the copy
     * must come back as a TransformedAttributesType or the cast fails.
     */
    public static TransformedAttributesType cloneTransformedAttributesType(TransformedAttributesType src) {
        TransformedAttributesType newDstAttributes =
            (TransformedAttributesType)MetaDataHelper.copyMetadataObject(src);

        return newDstAttributes;
    }

    /**
     * Replaces dst's text mapping entries with those of a clone of src and returns without change
     * when either side is null. Cloning before clearing lets dst and src be the same object;
     * clearing first would empty the source before anything was read.
     */
    public static void copyTransformedAttributesType(TransformedAttributesType dst,
                                     TransformedAttributesType src) {

        if(null == src || null == dst) {
            return;
        }

        // Entries are taken from this clone, not from src, so the entries placed in dst are not
        // the ones in src's list.
        TransformedAttributesType newSrcAttributes =
            cloneTransformedAttributesType(src);

        dst.getMapTextTransformedSource().clear();

        List<MapTextTransformedSourceType> mapValues =
        dst.getMapTextTransformedSource();

        for (MapTextTransformedSourceType val :
             newSrcAttributes.getMapTextTransformedSource()) {
            mapValues.add(val);
        }
    }

    /**
     * Copies only the key of a text mapping entry (the text output attribute) onto dst's existing
     * key; both keys must be non-null and every other part of dst is left alone.
     */
    public static void copyMapTextTransformedSource(MapTextTransformedSourceType dst,
                                           MapTextTransformedSourceType src) {

        copyTextTransformationOutputAttribute(dst.getKey(), src.getKey());
    }

    /*
     * Only compere the related attributes that are defined by this
     * class when comparing the equivalence of two attributes.
     */
    public static boolean areEqual(TransformationOutputAttribute x, TransformationOutputAttribute y) {

        if (null == x && null == y) {
            return true;
        }

        // Two attributes differ when exactly one is null or when their modified or output flags
        // differ; each paired condition is an inequality test on one flag.
        if ((null == x || null == y) ||
            ((x.isModified() == true && y.isModified() == false) ||
            (x.isModified() == false && y.isModified() == true)) ||
            ((x.isIsOutput() == true && y.isIsOutput() == false) ||
            (x.isIsOutput() == false && y.isIsOutput() == true))) {
            return false;
        }

        TransformationType xType = x.getTransformationElementType();
        TransformationType yType = y.getTransformationElementType();

        // Once the flags match, a missing transformation element on either side makes the pair
        // equal, and no setting is compared.
        if ((null == xType || null == yType)) {
            return true;
        }

        // Only the first setting kind present on both sides is compared, in the order written
        // here; a kind that is set on one side only matches no branch and the method ends at the
        // final true.
        if ((null != xType.getBinning() && null != yType.getBinning())) {
            Binning xBinning = xType.getBinning();
            Binning yBinning = yType.getBinning();

            if ((null != xBinning.getCustomCategorical() && null != yBinning.getCustomCategorical())) {
                if (!areEqual(xBinning.getCustomCategorical(),
                              yBinning.getCustomCategorical())) {
                    return false;
                }
            } else if ((null != xBinning.getCustomDate() && null != yBinning.getCustomDate())) {
                if (!areEqual(xBinning.getCustomDate(),
                              yBinning.getCustomDate())) {
                    return false;
                }
            } else if ((null != xBinning.getCustomNumeric() && null != yBinning.getCustomNumeric())) {
                if (!areEqual(xBinning.getCustomNumeric(),
                              yBinning.getCustomNumeric())) {
                    return false;
                }
            } else if ((null != xBinning.getCustomTimestamp() && null != yBinning.getCustomTimestamp())) {
                if (!areEqual(xBinning.getCustomTimestamp(),
                              yBinning.getCustomTimestamp())) {
                    return false;
                }
            } else if ((null != xBinning.getDateEqualWidth() && null != yBinning.getDateEqualWidth())) {
                // Equal-width and quantile settings share their accessor names, so each pair is
                // wrapped with binWrapper and compared by areEqual(Wrapper) instead of a dedicated
                // overload.
                if (!areEqual(binWrapper(xBinning.getDateEqualWidth()),
                              binWrapper(yBinning.getDateEqualWidth()))) {
                    return false;
                }
            } else if ((null != xBinning.getQuantile() && null != yBinning.getQuantile())) {
                if (!areEqual(binWrapper(xBinning.getQuantile()),
                              binWrapper(yBinning.getQuantile()))) {
                    return false;
                }
            } else if ((null != xBinning.getTimestampEqualWidth() && null != yBinning.getTimestampEqualWidth()) ) {
                if (!areEqual(binWrapper(xBinning.getTimestampEqualWidth()),
                              binWrapper(yBinning.getTimestampEqualWidth()))) {
                    return false;
                }
            } else if ((null != xBinning.getTopN() && null != yBinning.getTopN())) {
                if (!areEqual(xBinning.getTopN(), yBinning.getTopN())) {
                    return false;
                }
            } else if ((null != xBinning.getEqualWidth() && null != yBinning.getEqualWidth())) {
                if (!areEqual(binWrapper(xBinning.getEqualWidth()),
                                  binWrapper(yBinning.getEqualWidth()))) {
                    return false;
                }
            }
        } else if ((null !=xType.getCustomTransformation() && null != yType.getCustomTransformation())) {

            // The custom expression text must match exactly, including case and whitespace; x's
            // value is read without a null check.
            String xValue = xType.getCustomTransformation().getValue();
            String yValue = yType.getCustomTransformation().getValue();
            if (!xValue.equals(yValue)) {
                return false;
            }
        } else if ((null != xType.getCustomTransformationEx() && null != yType.getCustomTransformationEx())) {

            // The extended custom transformation is compared with equals on whatever
            // getCustomTransformationEx returns for each side.
            if (!xType.getCustomTransformationEx().equals(yType.getCustomTransformationEx())) {

                return false;
            }
        } else if ((null != xType.getMissingValuesCategorical() && null != yType.getMissingValuesCategorical())) {

            // A missing statistic on either side counts as a difference; otherwise both the
            // replacement choice and the replacement value must be equal, each read from x without
            // a null check.
            if (null == xType.getMissingValuesCategorical().getCategoricalStatistic() ||
                null == yType.getMissingValuesCategorical().getCategoricalStatistic()) {
                return false;
            }

            if (!xType.getMissingValuesCategorical().getCategoricalStatistic().getReplaceNullsWith().equals(yType.getMissingValuesCategorical().
                                                                                                          getCategoricalStatistic().getReplaceNullsWith())) {
                return false;
            }
            if (!xType.getMissingValuesCategorical().getCategoricalStatistic().getValue().equals(yType.getMissingValuesCategorical().
                                                                                              getCategoricalStatistic().getValue())) {
                return false;
            }
        } else if ((null != xType.getMissingValuesDate() && null != yType.getMissingValuesDate())) {

            if (null == xType.getMissingValuesDate().getDateStatistic() ||
                null == yType.getMissingValuesDate().getDateStatistic()) {
                return false;
            }


            if (!xType.getMissingValuesDate().getDateStatistic().getReplaceNullsWith().equals(yType.getMissingValuesDate().
                                                                                                          getDateStatistic().getReplaceNullsWith())) {
                return false;
            }
            if (!xType.getMissingValuesDate().getDateStatistic().getValue().equals(yType.getMissingValuesDate().
                                                                                              getDateStatistic().getValue())) {
                return false;
            }
        } else if ((null != xType.getMissingValuesNumeric() && null != yType.getMissingValuesNumeric())) {

            if (null == xType.getMissingValuesNumeric().getNumericStatistic() ||
                null == yType.getMissingValuesNumeric().getNumericStatistic()) {
                return false;
            }


            if (!xType.getMissingValuesNumeric().getNumericStatistic().getReplaceNullsWith().equals(yType.getMissingValuesNumeric().
                                                                                                          getNumericStatistic().getReplaceNullsWith())) {
                return false;
            }
            if (!xType.getMissingValuesNumeric().getNumericStatistic().getValue().equals(yType.getMissingValuesNumeric().
                                                                                              getNumericStatistic().getValue())) {
                return false;
            }
        } else if ((null != xType.getNormalization() && null != yType.getNormalization())) {

            // Normalization is compared by presence only: each of the four sub-settings must exist
            // on both sides, and their contents are not compared; one missing anywhere makes the
            // attributes differ.
            if ( null == xType.getNormalization().getLinearScale() ||
                 null == yType.getNormalization().getLinearScale()) {
                return false;
            }

            if ( null == xType.getNormalization().getManual() ||
                 null == yType.getNormalization().getManual()) {
                return false;
            }

            if ( null == xType.getNormalization().getMinMax() ||
                 null == yType.getNormalization().getMinMax()) {
                return false;
            }

            if ( null == xType.getNormalization().getZScore() ||
                 null == yType.getNormalization().getZScore()) {
                return false;
            }

        } else if ((null != xType.getOutlier() && null != yType.getOutlier())) {
            // Outlier settings follow the same rule as normalization: percent, replacement,
            // standard deviation and value must all be present on both sides, but are not compared
            // with each other.
            if (null == xType.getOutlier().getPercent() ||
                null == yType.getOutlier().getPercent()) {
                return false;
            }
            if (null == xType.getOutlier().getReplaceWith() ||
                null ==  yType.getOutlier().getReplaceWith()) {
                return false;
            }
            if (null ==  xType.getOutlier().getStandardDeviation() ||
                null ==  yType.getOutlier().getStandardDeviation()) {
                return false;
            }
            if (null ==  xType.getOutlier().getValue() ||
                null ==  yType.getOutlier().getValue()) {
                return false;
            }
        }

        // Reached when all compared parts match or when no setting kind is present on both sides.
        return true;
    }

    /**
     * Copies the source-attribute fields, then installs a transformation element produced by
     * cloneTextTransformationType, then the modified flag; dst keeps its identity, so other
     * holders of it see the new values.
     */
    public static void copyTextTransformationOutputAttribute(TextTransformationOutputAttributeType dst,
                                                        TextTransformationOutputAttributeType src) {
        copyTransformationSourceAttribute(dst, src);
        dst.setTransformationElement(cloneTextTransformationType(src.getTransformationElement()));
        dst.setModified(src.isModified());
    }

    /**
     * Delegates to MetaDataHelper.copyMetadataObject and casts the result back to
     * TextTransformationType.
     */
    public static TextTransformationType cloneTextTransformationType(TextTransformationType srcTransformationType) {


        TextTransformationType newDstTransformation =
            (TextTransformationType)MetaDataHelper.copyMetadataObject(srcTransformationType);

        return newDstTransformation;
    }

    /*
     * Returns a new instance of a UpdateTableNodeType that has fields
     * with exactly the same values as the given node type.
     */
    public static UpdateTableNodeType cloneUpdateTableNodeType(UpdateTableNodeType srcNodeType) {
        // Builds a fresh node and fills it with the same steps copyUpdateTableNodeType applies to
        // an existing one.
        UpdateTableNodeType dstNode = new UpdateTableNodeType();
        dstNode.setAutoSpec(srcNodeType.getAutoSpec());
        dstNode.setDropExisting(srcNodeType.isDropExisting());
        // The target table object is passed from the source getter to the setter; no new table
        // object is built here.
        dstNode.setUpdateTargetTable(srcNodeType.getUpdateTargetTable());

        // The attribute container and its list are new and filled by
        // UpdateTableNode.copyAttributes, so adding or removing items in the clone's list leaves
        // the source list unchanged. The source must have non-null update-table attributes.
        UpdateTableAttributes atts = new UpdateTableAttributes();
        List dstAttributes = atts.getUpdateTableItemType();
        dstNode.setUpdateTableAttributes(atts);

        List srcAttributes =
            srcNodeType.getUpdateTableAttributes().getUpdateTableItemType();

        UpdateTableNode.copyAttributes(dstAttributes, srcAttributes);

        return dstNode;
    }


    /*
     * Copies the source node type into the given destination node
     */
    public static void copyUpdateTableNodeType(UpdateTableNodeType srcNodeType,
                                               UpdateTableNodeType dstNode) {
        // Overwrites dst in place with the same steps as cloneUpdateTableNodeType. dst's previous
        // attribute container is replaced rather than cleared, so code still holding the old
        // container keeps its items.
        dstNode.setAutoSpec(srcNodeType.getAutoSpec());
        dstNode.setDropExisting(srcNodeType.isDropExisting());
        dstNode.setUpdateTargetTable(srcNodeType.getUpdateTargetTable());

        // A new container is built on every call, so repeated copies never append to items left
        // from an earlier copy.
        UpdateTableAttributes atts = new UpdateTableAttributes();
        List dstAttributes = atts.getUpdateTableItemType();
        dstNode.setUpdateTableAttributes(atts);

        List srcAttributes =
            srcNodeType.getUpdateTableAttributes().getUpdateTableItemType();

        UpdateTableNode.copyAttributes(dstAttributes, srcAttributes);
    }


    /*
     * Clones the members of a TransformationNodeType member wise.
     */
    public static TransformationNodeType cloneTransformationNodeType(TransformationNodeType srcNodeType) {
        TransformationNodeType dstNode = new TransformationNodeType();

        // Without a source node the transformed part stays null and the source list stays empty;
        // the steps after this block read srcNodeType's statistic tables and sample settings
        // without a null check, so a non-null node is needed to finish.
        TransformedAttributes newDstAttributes = null;
        TransformationSourceAttributes newSrcAttributes = new TransformationSourceAttributes();
        if(null != srcNodeType) {
            newDstAttributes = cloneTransformedAttributes(srcNodeType.getTransformedAttributes());
            if(null != srcNodeType.getTransformationSourceAttributes()) {
                copyTransformationSourceAttributes(newSrcAttributes.getTransformationSourceAttributeType(),
                                                           srcNodeType.getTransformationSourceAttributes().getTransformationSourceAttributeType());
            }
        }
        dstNode.setTransformationSourceAttributes(newSrcAttributes);
        dstNode.setTransformedAttributes(newDstAttributes);


       // Both statistic tables are always set on the clone; when the source lacks one, the clone
       // gets an empty ResultType with neither name nor creation date.
       ResultType dstTable = new ResultType();
       if (null != srcNodeType.getInputStatisticTable()) {
           dstTable.setCreationDate(srcNodeType.getInputStatisticTable().getCreationDate());
           dstTable.setName(srcNodeType.getInputStatisticTable().getName());
       }
       dstNode.setInputStatisticTable(dstTable);

       dstTable = new ResultType();
       if (null != srcNodeType.getTransformedStatisticTable()) {
           dstTable.setCreationDate(srcNodeType.getTransformedStatisticTable().getCreationDate());
           dstTable.setName(srcNodeType.getTransformedStatisticTable().getName());
       }
       dstNode.setTransformedStatisticTable(dstTable);


       //SampleSettings
       SampleSettings srcSampleSettings = srcNodeType.getSampleSettings();
       // Sample settings and their method object must exist on the source, since both are
       // dereferenced directly below.
       SampleSettings dstSampleSettings = new SampleSettings();
       dstSampleSettings.setNumberOfRows(srcSampleSettings.getNumberOfRows());
       dstSampleSettings.setPercentOfTotal(srcSampleSettings.getPercentOfTotal());

       SampleSettings.Method dstSettingMethod = new SampleSettings.Method();

       // One sampling method is carried over, tested in the order random, stratified, top-N. The
       // top-N method is recreated empty because none of its fields are copied, and a source with
       // none of the three gives an empty method object.
       if (srcSampleSettings.getMethod().getRandom() !=null) {
           SampleSettings.Method.Random dstRandom = new SampleSettings.Method.Random();
           dstRandom.setSeed(srcSampleSettings.getMethod().getRandom().getSeed());
           dstSettingMethod.setRandom(dstRandom);
       } else if (srcSampleSettings.getMethod().getStratified() !=null) {
           SampleSettings.Method.Stratified dstStratified = new SampleSettings.Method.Stratified();
           dstStratified.setTargetAttr(srcSampleSettings.getMethod().getStratified().getTargetAttr());
           dstSettingMethod.setStratified(dstStratified);
       } else if (srcSampleSettings.getMethod().getTopN() !=null) {
           SampleSettings.Method.TopN dstTopN = new SampleSettings.Method.TopN();
           dstSettingMethod.setTopN(dstTopN);
       }

       dstSampleSettings.setMethod(dstSettingMethod);
       dstSampleSettings.setUseFullData(srcSampleSettings.isUseFullData());
       dstSampleSettings.setGenerateCache(srcSampleSettings.isGenerateCache());
       // The output table is rebuilt field by field, setting creation date and name only when
       // present, so the clone always has an output table object even when the source had none.
       ResultType dstResultType = new ResultType();
       ResultType srcResultType = srcSampleSettings.getOutputTable();
       if (null != srcResultType)
       {
           if ( null != srcResultType.getCreationDate())
           {
               dstResultType.setCreationDate(srcResultType.getCreationDate());
           }
           if (null != srcResultType.getName()) {
               dstResultType.setName(srcResultType.getName());
           }
       }
       dstSampleSettings.setOutputTable(dstResultType);
       dstNode.setSampleSettings(dstSampleSettings);


       //Stats Selection
       StatsSelection dstStatsSelection = new StatsSelection();
       // Each statistic flag is copied one by one; a source without a selection gets
       // StatisticsSelectionObject.createDefaultStatsSelection rather than a blank StatsSelection.
       StatsSelection srcStatsSelection = srcNodeType.getStatsSelection();
       if (null != srcStatsSelection) {
           dstStatsSelection.setAvg(srcStatsSelection.isAvg());
           dstStatsSelection.setKurtosis(srcStatsSelection.isKurtosis());
           dstStatsSelection.setMax(srcStatsSelection.isMax());
           dstStatsSelection.setMedian(srcStatsSelection.isMedian());
           dstStatsSelection.setMin(srcStatsSelection.isMin());
           dstStatsSelection.setMode(srcStatsSelection.isMode());
           dstStatsSelection.setModeall(srcStatsSelection.isModeall());
           dstStatsSelection.setModesampled(srcStatsSelection.isModesampled());
           dstStatsSelection.setPercentdistinct(srcStatsSelection.isPercentdistinct());
           dstStatsSelection.setPercentnull(srcStatsSelection.isPercentnull());
           dstStatsSelection.setSkewness(srcStatsSelection.isSkewness());
           dstStatsSelection.setStd(srcStatsSelection.isStd());
           dstStatsSelection.setVar(srcStatsSelection.isVar());
           dstStatsSelection.setHistogram(srcStatsSelection.isHistogram());
       } else {
           dstStatsSelection = StatisticsSelectionObject.createDefaultStatsSelection();
       }

        dstNode.setStatsSelection(dstStatsSelection);

        return dstNode;
    }

    /**
     * Rebuilds each mapping entry with a new key attribute and a new name collection, so the
     * result's list and entries are separate objects from the source's. A null source gives an
     * empty container instead of null.
     */
    public static TransformedAttributes cloneTransformedAttributes(TransformedAttributes srcTransformedAttributes) {
        TransformedAttributes newDstAttributes = new TransformedAttributes();
        List<MapTransformedSource> mapValues = null;
        // Returning early keeps callers free of null handling: they always get a container with a
        // usable list.
        if(null == srcTransformedAttributes) {
            return newDstAttributes;
        }

        mapValues = newDstAttributes.getMapTransformedSourceType();

        if(null != srcTransformedAttributes && !srcTransformedAttributes.getMapTransformedSourceType().isEmpty()) {
            for(MapTransformedSource currMtsType : srcTransformedAttributes.getMapTransformedSourceType()) {
                MapTransformedSource newMtsType = new MapTransformedSource();
                
                // Each key is the output attribute of the mapping and must carry a transformation
                // element, because cloneTransformationType reads it without a null check.
                TransformationOutputAttribute newOAtrType = currMtsType.getKey();

                //new instance of Xformed Output Type to store transXformedOutputAttribute part of the object

                TransformationOutputAttribute dstOutAttrType = new TransformationOutputAttribute();

                copyTransformationSourceAttribute(dstOutAttrType, newOAtrType);

                dstOutAttrType.setTransformationElementType(cloneTransformationType(newOAtrType.getTransformationElementType()));

                dstOutAttrType.setModified(newOAtrType.isModified());

                newMtsType.setKey(dstOutAttrType);
                // A missing name collection becomes an empty one, so every rebuilt entry has a
                // non-null collection, which cloneMapTransformedSource and
                // copyMapTransformedSource read without checks.
                StringCollection newStrCollType = currMtsType.getStringCollectionNames();
                StringCollection dstStrCollType = new StringCollection();

                if(null != newStrCollType ) {
                    dstStrCollType.getValue().addAll(newStrCollType.getValue());
                }
                newMtsType.setStringCollectionNames(dstStrCollType);
                mapValues.add(newMtsType);
            }
        }


        return newDstAttributes;
    }

    /**
     * Clones one mapping entry; unlike cloneTransformedAttributes, it requires the source's name
     * collection to be non-null.
     */
    public static MapTransformedSource cloneMapTransformedSource(MapTransformedSource srcMapTransformedSource) {
        MapTransformedSource dstMapTransformedSource = new MapTransformedSource();

        TransformationOutputAttribute dstKey = new TransformationOutputAttribute();

        copyTransformationOutputAttribute(dstKey, srcMapTransformedSource.getKey());

        dstMapTransformedSource.setKey(dstKey);

        StringCollection dstCollection = new StringCollection();
        dstCollection.getValue().addAll(srcMapTransformedSource.getStringCollectionNames().getValue());
        dstMapTransformedSource.setStringCollectionNames(dstCollection);

        return dstMapTransformedSource;
    }

    /**
     * Updates dst in place: its existing key receives src's fields and a newly built
     * transformation, and its name list is cleared then refilled. dst's key and collection must
     * already exist, and other references to them see the change.
     */
    public static void copyMapTransformedSource(MapTransformedSource dstMapTransformedSource,
                                            MapTransformedSource srcMapTransformedSource) {
        copyTransformationOutputAttribute(dstMapTransformedSource.getKey(),
                      srcMapTransformedSource.getKey());

        dstMapTransformedSource.getStringCollectionNames().getValue().clear();

        dstMapTransformedSource.getStringCollectionNames().getValue().addAll(srcMapTransformedSource.getStringCollectionNames().getValue());
    }


    /**
     * Matches on the attribute's name only; alias, type and status play no part.
     */
    public static MapTransformedSource findMapTransformedSource(TransformedAttributes dstAttributes, AttributeType attributeType) {
        return findMapTransformedSource(dstAttributes, attributeType.getName());
    }

    /**
     * Linear search returning the first entry whose key name equals key exactly (case-sensitive),
     * or null when none does or the list is empty. Every entry must have a key with a non-null
     * name.
     */
    public static MapTransformedSource findMapTransformedSource(TransformedAttributes dstAttributes, String key) {
        MapTransformedSource retValue = null;
        for (MapTransformedSource currMtsType : dstAttributes.getMapTransformedSourceType()) {

            if (currMtsType.getKey().getName().equals(key)){
                retValue = currMtsType;
                break;
            }

        }
        return retValue;

    }

    /**
     * Same per-entry rebuild as cloneTransformedAttributes, but into an existing container; with
     * either argument null nothing changes.
     */
    public static void copyTransformedAttributes(TransformedAttributes dstTransformedAttributes,
                                                 TransformedAttributes srcTransformedAttributes) {
            List<MapTransformedSource> mapValues = null;
            if(null == srcTransformedAttributes || null == dstTransformedAttributes ) {
                return;
            }
            // dst's list is emptied before the loop, so the result holds only rebuilt entries from
            // src, never a mix with dst's earlier entries.
            dstTransformedAttributes.getMapTransformedSourceType().clear();
            mapValues =dstTransformedAttributes.getMapTransformedSourceType();

            if(null != srcTransformedAttributes && !srcTransformedAttributes.getMapTransformedSourceType().isEmpty()) {
                for(MapTransformedSource currMtsType : srcTransformedAttributes.getMapTransformedSourceType()) {
                    MapTransformedSource newMtsType = new MapTransformedSource();
                    
                    TransformationOutputAttribute newOAtrType =  currMtsType.getKey();

                    //new instance of Xformed Output Type to store transXformedOutputAttribute part of the object

                    TransformationOutputAttribute dstOutAttrType = new TransformationOutputAttribute();

                    copyTransformationSourceAttribute(dstOutAttrType, newOAtrType);

                    dstOutAttrType.setTransformationElementType(cloneTransformationType(newOAtrType.getTransformationElementType()));

                    dstOutAttrType.setModified(newOAtrType.isModified());

                    newMtsType.setKey(dstOutAttrType);
                    StringCollection newStrCollType = currMtsType.getStringCollectionNames();
                    StringCollection dstStrCollType = new StringCollection();

                    if(null != newStrCollType ) {
                        dstStrCollType.getValue().addAll(newStrCollType.getValue());
                    }
                    newMtsType.setStringCollectionNames(dstStrCollType);
                    mapValues.add(newMtsType);

                }
            }
        }

    /**
     * The Vector constructor copies the list's elements into a new Vector in iteration order, so
     * later changes to either list do not affect the other; a null list fails.
     */
    public static Vector<TransformationSourceAttribute> toVector(List<TransformationSourceAttribute> src) {
        Vector<TransformationSourceAttribute> retValue =
            new Vector<TransformationSourceAttribute>(src);
        return retValue;
    }

    /**
     * A null source yields the default null-bin setting: nulls included, labelled
     * GraphModelProvider.NULL_BINS, selection "Auto" and no null-bin id. Every cloning path for
     * binning calls this, so cloned binnings always carry a TransformNulls object.
     */
    public static TransformNulls cloneTransformNulls(TransformNulls src) {
        TransformNulls dst = new TransformNulls();
        if (src != null) {
            dst.setIncludeNulls(src.isIncludeNulls());
            dst.setLabel(src.getLabel());
            dst.setNullBinId(src.getNullBinId());
            dst.setNullBinsSelection(src.getNullBinsSelection());
        } else {
            dst.setIncludeNulls(true);
            dst.setLabel(GraphModelProvider.NULL_BINS);
            dst.setNullBinsSelection("Auto");
        }

        return dst;
    }

    /**
     * Beyond the both-null case, label, include flag, null-bin id and selection must all match,
     * where a value set on one side only counts as a difference.
     */
    public static boolean areEqual(TransformNulls x, TransformNulls y) {

        if (x == null && y == null) {
            return true;
        }

        // A null on either side also returns true, so a missing null-handling setting never by
        // itself makes two binnings differ.
        if (x == null || y == null) {
            return true;
        }

        if (null != x.getLabel() && null != y.getLabel()) {
            if (!x.getLabel().equals(y.getLabel())) {
                return false;
            }
        } else if (null != x.getLabel() || null != y.getLabel()) {
            return false;
        }

        if (x.isIncludeNulls() != y.isIncludeNulls()) {
            return false;
        }

        if (x.getNullBinId() != null &&  y.getNullBinId() != null) {
            if (!x.getNullBinId().equals(y.getNullBinId())) {
                return false;
            }
        } else if (x.getNullBinId() != null ||  y.getNullBinId() != null) {
            return false;
        }

        if (x.getNullBinsSelection() != null && y.getNullBinsSelection() != null) {
            if (!x.getNullBinsSelection().equals(y.getNullBinsSelection())) {
                return false;
            }
        } else if (x.getNullBinsSelection() != null || y.getNullBinsSelection() != null) {
            return false;
        }

        return true;
    }

    /**
     * Compares bins pairwise by position, so the same bins in a different order differ. Names and
     * the other-bin flag must match; bin names on x's side must be non-null.
     */
    public static boolean areEqualCategoricalBinLists(List<CategoricalBin> listX, List<CategoricalBin> listY) {
        if (null == listX && null == listY) {
            return true;
        }

        if (null == listX || null == listY) {
            return false;
        }

        if (listX.size() != listY.size()) {
            return false;
        }

        // The size check above guarantees listY has an element at every index used here.
        for (int i = 0; i < listX.size(); i++) {
            CategoricalBin categoricalBinX =  listX.get(i);
            CategoricalBin categoricalBinY =  listY.get(i);

            if (!categoricalBinX.getName().equals(categoricalBinY.getName())) {
                return false;
            }

            if (categoricalBinX.isIsOther() !=  categoricalBinY.isIsOther()) {
                return false;
            }

            StringCollection stringCollectionX = categoricalBinX.getStringCollectionValues();
            StringCollection stringCollectionY = categoricalBinY.getStringCollectionValues();

            // When either bin lacks a value collection or list, the values of that bin pair are
            // skipped and the next pair is compared.
            if (null == stringCollectionX || null == stringCollectionY) {
                continue;
            }

            List<String> stringCollectionListX = stringCollectionX.getValue();
            List<String> stringCollectionListY = stringCollectionY.getValue();

            if (null == stringCollectionListX || null == stringCollectionListY) {
                continue;
            }

            if (stringCollectionListX.size() != stringCollectionListY.size()) {
                return false;
            }

            for (int j = 0; j <  stringCollectionListX.size(); j++) {

                if (!stringCollectionListX.get(j).equals(stringCollectionListY.get(j))) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Two custom categorical binnings match when their null handling agrees and their bin lists
     * match position by position.
     */
    public static boolean areEqual(CustomCategorical x, CustomCategorical y) {

        if (null == x && null == y) {
            return true;
        }

        if (null == x || null == y) {
            return false;
        }

        if (!areEqual(x.getTransformNulls(), y.getTransformNulls())) {
            return false;
        }
        if(!areEqualCategoricalBinLists(x.getCategoricalBin(), y.getCategoricalBin())) {
            return false;
        }

        return true;
    }

    /**
     * After null handling, date bins are compared only when both settings use number-sequence
     * labels or both use range labels; with any other pairing the bins are not examined and the
     * result is true. Both BinLabels must be non-null.
     */
    public static boolean areEqual(CustomDate x, CustomDate y) {
        if (null == x && null == y) {
            return true;
        }

        if (null == x || null == y) {
            return false;
        }

        if (!areEqual(x.getTransformNulls(), y.getTransformNulls())) {
            return false;
        }

        BinLabels labelsX = x.getBinLabels();
        BinLabels labelsY = y.getBinLabels();


        // For matching label kinds, bin lists must be non-null and of equal length, and each
        // position must have the same lower bound and name.
        if ((labelsX.getNumberSequence() != null && labelsY.getNumberSequence() != null) ||
            (labelsX.getRange() != null && labelsY.getRange() != null)) {
            List<DateBin> binsX = x.getDateBin();
            List<DateBin> binsY = y.getDateBin();
            if (null == binsX || null == binsY) {
                return false;
            }

            if (binsX.size() != binsY.size()) {
                return false;
            }

            for (int i = 0; i < binsX.size(); i++) {
                DateBin binX = binsX.get(i);
                DateBin binY = binsY.get(i);
                if (binX.getLowerBound() != binY.getLowerBound()) {
                    return false;
                }
                if (!binX.getName().equals(binY.getName())) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Same rules as the CustomDate overload, applied to timestamp-with-time-zone bins.
     */
    public static boolean areEqual(CustomTimestamp x, CustomTimestamp y) {
        if (null == x && null == y) {
            return true;
        }

        if (null == x || null == y) {
            return false;
        }

        if (!areEqual(x.getTransformNulls(), y.getTransformNulls())) {
            return false;
        }

        BinLabels labelsX = x.getBinLabels();
        BinLabels labelsY = y.getBinLabels();


        if ((labelsX.getNumberSequence() != null && labelsY.getNumberSequence() != null) ||
            (labelsX.getRange() != null && labelsY.getRange() != null)) {
            List<TimestampTimezoneBin> binsX = x.getTimestampTimezoneBin();
            List<TimestampTimezoneBin> binsY = y.getTimestampTimezoneBin();
            if (null == binsX || null == binsY) {
                return false;
            }

            if (binsX.size() != binsY.size()) {
                return false;
            }

            for (int i = 0; i < binsX.size(); i++) {
                TimestampTimezoneBin binX =  binsX.get(i);
                TimestampTimezoneBin binY = binsY.get(i);
                if (binX.getLowerBound() != binY.getLowerBound()) {
                    return false;
                }
                if (!binX.getName().equals(binY.getName())) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Adapter that casts its object to T on every accessor call, so an object that does not
     * implement T fails with ClassCastException at the first call rather than when wrapped.
     */
    static class Wrapper implements T {

        Object t;

        Wrapper(Object t) {
            this.t =  t;
        }

        public TransformNulls getTransformNulls() {
            return ((T)t).getTransformNulls();
        }

        public BinLabels getBinLabels() {
            return ((T)t).getBinLabels();
        }

        public int getBinCount() {
            return ((T)t).getBinCount();
        }

        public BinGeneration getBinGeneration() {
            return ((T)t).getBinGeneration();
        }
    }

    /**
     * Wraps without checking the argument; wrapping null gives a non-null wrapper whose accessors
     * throw, so the null checks in areEqual(Wrapper) apply only to a null Wrapper reference.
     */
    public static Wrapper binWrapper(Object t) {
        return new Wrapper(t);
    }

    /**
     * With matching null handling and matching label kinds, bin counts must be equal; when both
     * sides have a bin-generation setting, each must have both its auto and manual parts present,
     * and the parts' contents are not compared.
     */
    public static boolean areEqual(Wrapper x, Wrapper y) {
        if (null == x && null == y) {
            return true;
        }

        if (null == x || null == y) {
            return false;
        }

        if (!areEqual(x.getTransformNulls(), y.getTransformNulls())) {
            return false;
        }

        BinLabels labelsX = x.getBinLabels();
        BinLabels labelsY = y.getBinLabels();


        if ((labelsX.getNumberSequence() != null && labelsY.getNumberSequence() != null) ||
            (labelsX.getRange() != null && labelsY.getRange() != null)) {
            if (x.getBinCount() != y.getBinCount()) {
                return false;
            }

            // If only one side has a bin-generation setting this check is skipped and the pair
            // still matches.
            if (x.getBinGeneration() != null && y.getBinGeneration() != null) {
                if (x.getBinGeneration().getAuto() == null || y.getBinGeneration().getAuto() == null) {
                    return false;
                }
                if (x.getBinGeneration().getManual() == null || y.getBinGeneration().getManual() == null) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Top-N binnings must agree on null handling, bin count, other-bin value and their categorical
     * bins in order; x's other-bin value is read without a null check.
     */
    public static boolean areEqual(TopN x, TopN y) {
        if (null == x && null == y) {
            return true;
        }

        if (null == x || null == y) {
            return false;
        }

        if (!areEqual(x.getTransformNulls(), y.getTransformNulls())) {
            return false;
        }

        if (x.getBinCount() != y.getBinCount()) {
            return false;
        }

        if (!x.getOther().equals(y.getOther())) {
            return false;
        }

        if (!areEqualCategoricalBinLists(x.getCategoricalBin(), y.getCategoricalBin())) {
            return false;
        }
        return true;
    }

    /**
     * Same rules as the CustomDate overload, with numeric bins compared by lower bound and bin
     * name.
     */
    public static boolean areEqual(CustomNumeric x, CustomNumeric y) {

        if (null == x && null == y) {
            return true;
        }

        if (null == x || null == y) {
            return false;
        }

        if (!areEqual(x.getTransformNulls(), y.getTransformNulls())) {
            return false;
        }

        BinLabels labelsX = x.getBinLabels();
        BinLabels labelsY = y.getBinLabels();


        if ((labelsX.getNumberSequence() != null && labelsY.getNumberSequence() != null) ||
            (labelsX.getRange() != null && labelsY.getRange() != null)) {

            List<NumericBin> binsX = x.getNumericBin();
            List<NumericBin> binsY = y.getNumericBin();
            if (null == binsX || null == binsY) {
                return false;
            }
            if (binsX.size() != binsY.size()) {
                return false;
            }
            for (int i = 0; i < binsX.size(); i++) {
                NumericBin binX = binsX.get(i);
                NumericBin binY = binsY.get(i);
                if (binX.getLowerBound() != binY.getLowerBound()) {
                    return false;
                }
                if (!binX.getBinName().equals(binY.getBinName())) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Appends new bins carrying name and lower bound to dst without clearing it, so callers pass
     * the empty list of a newly created object; the lower-bound value is passed from getter to
     * setter.
     */
    private static void copyNumBins(List<NumericBin> dstNumBinTypes,
                             List<NumericBin> srcNumBinTypes) {
        for (NumericBin srcNumBinType : srcNumBinTypes) {
            NumericBin dstNumBinType = new NumericBin();

            dstNumBinType.setBinName(srcNumBinType.getBinName());
            dstNumBinType.setLowerBound(srcNumBinType.getLowerBound());

            dstNumBinTypes.add(dstNumBinType);
        }
    }

    /**
     * Date counterpart of copyNumBins; appends to dst without clearing it.
     */
    private static void copyDateBins(List<DateBin> dstDateBinTypes,
                             List<DateBin> srcDateBinTypes) {
        for (DateBin srcDateBinType : srcDateBinTypes) {
            DateBin dstDateBinType = new DateBin();

            dstDateBinType.setName(srcDateBinType.getName());
            dstDateBinType.setLowerBound(srcDateBinType.getLowerBound());

            dstDateBinTypes.add(dstDateBinType);
        }
    }

    /**
     * Timestamp-with-time-zone counterpart of copyNumBins; appends to dst without clearing it.
     */
    private static void copyTimestampTimezoneBins(
        List<TimestampTimezoneBin> dstTimestampTimezoneBins,
        List<TimestampTimezoneBin> srcTimestampTimezoneBins) {
        for (TimestampTimezoneBin srczoneBinType : srcTimestampTimezoneBins) {
            TimestampTimezoneBin dstzoneBinType = new TimestampTimezoneBin();

            dstzoneBinType.setName(srczoneBinType.getName());
            dstzoneBinType.setLowerBound(srczoneBinType.getLowerBound());

            dstTimestampTimezoneBins.add(dstzoneBinType);
        }
    }

    /**
     * Copies name and other-bin flag; a value collection is rebuilt into a new StringCollection
     * when present and left unset otherwise, so the copy never shares the source's value list.
     */
    private static void
        copyCategoricalBins(List<CategoricalBin> dstCategoricalBins,
                            List<CategoricalBin> srcCategoricalBins) {

        for (CategoricalBin srcCategoricalBin : srcCategoricalBins) {
            CategoricalBin dstCategoricalBin = new CategoricalBin();

            dstCategoricalBin.setIsOther(srcCategoricalBin.isIsOther());
            dstCategoricalBin.setName(srcCategoricalBin.getName());

            StringCollection scollection =
                srcCategoricalBin.getStringCollectionValues();
            if (scollection != null) {
                StringCollection newScollection = new StringCollection();
                newScollection.getValue().addAll(scollection.getValue());
                dstCategoricalBin.setStringCollectionValues(newScollection);
            }

            dstCategoricalBins.add(dstCategoricalBin);
        }
    }
    /*
     * Setting up Transformation elements
     */
    public static TransformationType cloneTransformationType(TransformationType src) {

        // Builds a new TransformationType holding one setting, chosen by the first one present on
        // src in this order: binning, legacy-only custom transformation, extended custom
        // transformation, missing-value categorical, date, numeric, normalization, outlier. A src
        // with none of them yields an empty element; src must be non-null.
        TransformationType dst = new TransformationType();

        if (null != src.getBinning()) { // Bining

            Binning srcBinning = src.getBinning();
            Binning dstBinning = new Binning();

            // Within binning the first kind present is used, in the order quantile, custom
            // categorical, custom numeric, custom date, custom timestamp, equal width, date equal
            // width, timestamp equal width, top-N. The custom kinds are taken only when their bin
            // list is non-null; otherwise the later kinds are tried.
            if (null != srcBinning.getQuantile()) {
                /*
                 * Quantile
                 */
                
                Binning.Quantile dstQuantile = new Binning.Quantile();

                // Bin count, generation and labels go straight from the source getters to the
                // setters, while the numeric bins are rebuilt one by one and null handling is
                // cloned, with defaults when absent.
                dstQuantile.setBinCount(srcBinning.getQuantile().getBinCount());
                dstQuantile.setBinGeneration(srcBinning.getQuantile().
                                             getBinGeneration());

                dstQuantile.setBinLabels(srcBinning.getQuantile().
                                         getBinLabels());

                copyNumBins(dstQuantile.getNumericBin(),
                            srcBinning.getQuantile().getNumericBin());

                dstQuantile.setTransformNulls(cloneTransformNulls(srcBinning.
                                                                  getQuantile().
                                                                  getTransformNulls()));
                dstBinning.setQuantile(dstQuantile);

            } else if (null != srcBinning.getCustomCategorical() && null != srcBinning.getCustomCategorical().getCategoricalBin()) {
                /*
                 * CustomCategorical
                 */
                Binning.CustomCategorical dstCategorical =
                    new Binning.CustomCategorical();

                // Custom categorical binning carries only its bins and null handling; it has no
                // labels or count to copy.
                copyCategoricalBins(dstCategorical.getCategoricalBin(),
                                    srcBinning.getCustomCategorical().getCategoricalBin());

                dstCategorical.setTransformNulls(cloneTransformNulls(srcBinning.
                                                                     getCustomCategorical().getTransformNulls()));
                dstBinning.setCustomCategorical(dstCategorical);
            } else if (null != srcBinning.getCustomNumeric() && null != srcBinning.getCustomNumeric().getNumericBin()) {
                /*
                 * CustomNumeric
                 */
                Binning.CustomNumeric dstNumeric =
                    new Binning.CustomNumeric();
                

                copyNumBins(dstNumeric.getNumericBin(),
                            srcBinning.getCustomNumeric().getNumericBin());

                // Labels for custom binning are rebuilt from their kind only: a number-sequence
                // source gets a new empty NumberSequence and anything else a new empty Range, with
                // no other label content carried over. The source labels must be non-null.
                BinLabels dstBinLabels = new BinLabels();
                if (null != srcBinning.getCustomNumeric().getBinLabels().getNumberSequence()) {
                    dstBinLabels.setNumberSequence(new BinLabels.NumberSequence());
                } else {
                    dstBinLabels.setRange(new BinLabels.Range());
                }

                dstNumeric.setBinLabels(dstBinLabels);

                dstNumeric.setTransformNulls(cloneTransformNulls(srcBinning.
                                                                  getCustomNumeric().getTransformNulls()));
                dstBinning.setCustomNumeric(dstNumeric);
            } else if (null != srcBinning.getCustomDate() && null != srcBinning.getCustomDate().getDateBin()) {
                /*
                 * CustomDate
                 */
                Binning.CustomDate dstDate =
                    new Binning.CustomDate();

                copyDateBins(dstDate.getDateBin(),
                             srcBinning.getCustomDate().getDateBin());

                BinLabels dstBinLabels = new BinLabels();
                if (null != srcBinning.getCustomDate().getBinLabels().getNumberSequence()) {
                    dstBinLabels.setNumberSequence(new BinLabels.NumberSequence());
                } else {
                    dstBinLabels.setRange(new BinLabels.Range());
                }

                dstDate.setBinLabels(dstBinLabels);

                dstDate.setTransformNulls(cloneTransformNulls(srcBinning.
                                                                  getCustomDate().getTransformNulls()));
                dstBinning.setCustomDate(dstDate);
            } else if (null != srcBinning.getCustomTimestamp() && null != srcBinning.getCustomTimestamp().getTimestampTimezoneBin()) {

                /*
                 * CustomTimestamp
                 */
                Binning.CustomTimestamp dstTimestamp =
                    new Binning.CustomTimestamp();

                copyTimestampTimezoneBins(dstTimestamp.getTimestampTimezoneBin(),
                            srcBinning.getCustomTimestamp().getTimestampTimezoneBin());

                BinLabels dstBinLabels = new BinLabels();
                if (null != srcBinning.getCustomTimestamp().getBinLabels().getNumberSequence()) {
                    dstBinLabels.setNumberSequence(new BinLabels.NumberSequence());
                } else {
                    dstBinLabels.setRange(new BinLabels.Range());
                }

                dstTimestamp.setBinLabels(dstBinLabels);

                dstTimestamp.setTransformNulls(cloneTransformNulls(srcBinning.
                                                                  getCustomTimestamp().getTransformNulls()));
                dstBinning.setCustomTimestamp(dstTimestamp);
            } else if (null != srcBinning.getEqualWidth()) {
                /*
                 * EqualWidth
                 */
                Binning.EqualWidth dstEqualWidth =
                    new Binning.EqualWidth();

                // Equal-width settings are handled like quantile: count, generation and labels are
                // passed on from the source getters, while bins are rebuilt.
                dstEqualWidth.setBinCount(srcBinning.getEqualWidth().getBinCount());
                dstEqualWidth.setBinGeneration(srcBinning.getEqualWidth().
                                             getBinGeneration());

                dstEqualWidth.setBinLabels(srcBinning.getEqualWidth().
                                         getBinLabels());

                copyNumBins(dstEqualWidth.getNumericBin(),
                            srcBinning.getEqualWidth().getNumericBin());

                dstEqualWidth.setTransformNulls(cloneTransformNulls(srcBinning.
                                                                  getEqualWidth().
                                                                  getTransformNulls()));
                dstBinning.setEqualWidth(dstEqualWidth);

            } else if (null != srcBinning.getDateEqualWidth()) {
                /*
                 * DateEqualWidth
                 */
                Binning.DateEqualWidth dstDateEqualWidth =
                    new Binning.DateEqualWidth();

                dstDateEqualWidth.setBinCount(srcBinning.getDateEqualWidth().getBinCount());
                dstDateEqualWidth.setBinGeneration(srcBinning.getDateEqualWidth().
                                             getBinGeneration());

                dstDateEqualWidth.setBinLabels(srcBinning.getDateEqualWidth().
                                         getBinLabels());

                copyDateBins(dstDateEqualWidth.getDateBin(),
                            srcBinning.getDateEqualWidth().getDateBin());

                dstDateEqualWidth.setTransformNulls(cloneTransformNulls(srcBinning.
                                                                  getDateEqualWidth().
                                                                  getTransformNulls()));
                dstBinning.setDateEqualWidth(dstDateEqualWidth);

            } else if (null != srcBinning.getTimestampEqualWidth()) {
                /*
                 * TimestampEqualWidth
                 */
                Binning.TimestampEqualWidth dstTimestampEqualWidth =
                    new Binning.TimestampEqualWidth();

                dstTimestampEqualWidth.setBinCount(srcBinning.getTimestampEqualWidth().getBinCount());
                dstTimestampEqualWidth.setBinGeneration(srcBinning.getTimestampEqualWidth().
                                             getBinGeneration());

                dstTimestampEqualWidth.setBinLabels(srcBinning.getTimestampEqualWidth().
                                         getBinLabels());

                copyTimestampTimezoneBins(dstTimestampEqualWidth.getTimestampTimezoneBin(),
                            srcBinning.getTimestampEqualWidth().getTimestampTimezoneBin());

                dstTimestampEqualWidth.setTransformNulls(cloneTransformNulls(srcBinning.
                                                                  getTimestampEqualWidth().
                                                                  getTransformNulls()));
                dstBinning.setTimestampEqualWidth(dstTimestampEqualWidth);
            } else if (null != srcBinning.getTopN()) {
                /*
                 * TopN
                 */
                Binning.TopN dstTopN = new Binning.TopN();
                // Top-N copies its count and other-bin value and rebuilds the categorical bins; it
                // has no labels to carry.
                dstTopN.setBinCount(srcBinning.getTopN().getBinCount());
                dstTopN.setOther(srcBinning.getTopN().getOther());
                copyCategoricalBins(dstTopN.getCategoricalBin(),
                                    srcBinning.getTopN().getCategoricalBin());

                        dstTopN.setTransformNulls(cloneTransformNulls(
                                                                      srcBinning.
                                                                      getTopN().
                                                                      getTransformNulls()));
                dstBinning.setTopN(dstTopN);
            }
            // The binning container is set even when no kind matched, leaving an empty Binning on
            // the result rather than none.
            dst.setBinning(dstBinning);
        }
        else
        /*
         * Compatibility code for custom transformations
         */
        if (null == src.getCustomTransformationEx() && null != src.getCustomTransformation()) {

                // A legacy-only custom transformation is copied twice: into a new legacy element
                // and, since this branch runs only when the extended value is absent, into the
                // extended field as plain text, so readers of either field get the expression.
                CustomTransformation srcCustomTransformation = src.getCustomTransformation();

                CustomTransformation dstCustomTransformation = new CustomTransformation();
                dstCustomTransformation.setValue(srcCustomTransformation.getValue());
                dst.setCustomTransformation(dstCustomTransformation);

                if (null == src.getCustomTransformationEx()) {
                    dst.setCustomTransformationEx(srcCustomTransformation.getValue());
                }
            } else if (null != src.getCustomTransformationEx()) { // Custom Transformation
            // When the extended field is set it alone is carried over, and any legacy element on
            // src is not copied.
            dst.setCustomTransformationEx(src.getCustomTransformationEx());
        } else if (null != src.getMissingValuesCategorical()) { // MissingValuesCategorical
            // Missing-value settings are rebuilt as new containers whose value and statistic
            // objects are passed on from the source getters.
            MissingValuesCategorical srcMissingValuesCategorical = src.getMissingValuesCategorical();
            MissingValuesCategorical dstMissingValuesCategorical =  new MissingValuesCategorical();
            dstMissingValuesCategorical.setValue(srcMissingValuesCategorical.getValue());
            dstMissingValuesCategorical.setCategoricalStatistic(srcMissingValuesCategorical.getCategoricalStatistic());
            dst.setMissingValuesCategorical(dstMissingValuesCategorical);
        } else if (null != src.getMissingValuesDate()) {
            MissingValuesDate srcMissingValuesDate = src.getMissingValuesDate();
            MissingValuesDate dstMissingValuesDate =  new MissingValuesDate();
            dstMissingValuesDate.setValue(srcMissingValuesDate.getValue());
            dstMissingValuesDate.setDateStatistic(srcMissingValuesDate.getDateStatistic());
            dst.setMissingValuesDate(dstMissingValuesDate);
        } else if (null != src.getMissingValuesNumeric()) {
            MissingValuesNumeric srcMissingValuesNumeric = src.getMissingValuesNumeric();
            MissingValuesNumeric dstMissingValuesNumeric =  new MissingValuesNumeric();
            dstMissingValuesNumeric.setValue(srcMissingValuesNumeric.getValue());
            dstMissingValuesNumeric.setNumericStatistic(srcMissingValuesNumeric.getNumericStatistic());
            dst.setMissingValuesNumeric(dstMissingValuesNumeric);
        } else if (null != src.getNormalization()) {
            // Normalization keeps all four sub-settings that the source holds, passing each from
            // getter to setter.
            Normalization srcNormalization = src.getNormalization();
            Normalization dstNormalization =  new Normalization();
            dstNormalization.setLinearScale(srcNormalization.getLinearScale());
            dstNormalization.setMinMax(srcNormalization.getMinMax());
            dstNormalization.setZScore(srcNormalization.getZScore());
            dstNormalization.setManual(srcNormalization.getManual());
            dst.setNormalization(dstNormalization);
        } else if (null != src.getOutlier()) {
            Outlier srcOutlier = src.getOutlier();
            Outlier dstOutlier =  new Outlier();

            // Outlier settings carry percent, value, standard deviation and replacement choice,
            // each passed from getter to setter.
            dstOutlier.setPercent(srcOutlier.getPercent());
            dstOutlier.setValue(srcOutlier.getValue());
            dstOutlier.setStandardDeviation(srcOutlier.getStandardDeviation());
            dstOutlier.setReplaceWith(srcOutlier.getReplaceWith());

            dst.setOutlier(dstOutlier);
        }

        return dst;
    }



    /**
     * Sets the output flag and then the common fields through copyAttribute; dst keeps its
     * identity.
     */
    public static void copyTransformationSourceAttribute(TransformationSourceAttribute dst,
                                         TransformationSourceAttribute src) {
        dst.setIsOutput(src.isIsOutput());

        copyAttribute(dst, src);

    }

    /**
     * Used where dst must keep its identity: its previous transformation element is replaced by
     * one rebuilt from src's, which must be non-null.
     */
    public static void copyTransformationOutputAttribute(TransformationOutputAttribute dst,
                                         TransformationOutputAttribute src) {
        copyTransformationSourceAttribute(dst, src);
        dst.setTransformationElementType(cloneTransformationType(src.getTransformationElementType()));
        dst.setModified(src.isModified());
    }



    /**
     * Tests the output subtype before the source type, because an output attribute is also a
     * source attribute and would otherwise be copied without its transformation and modified flag.
     * A plain AttributeType or null gives null.
     */
    public static TransformationSourceAttribute cloneTransformationAttribute(AttributeType srcAttribute) {
        TransformationSourceAttribute dstAttribute = null;
        if (srcAttribute instanceof TransformationOutputAttribute) {
            dstAttribute = new TransformationOutputAttribute();

            copyTransformationOutputAttribute((TransformationOutputAttribute)dstAttribute,
                                              (TransformationOutputAttribute)srcAttribute);
        } else if(srcAttribute instanceof TransformationSourceAttribute) {
            dstAttribute = new TransformationSourceAttribute();

            copyTransformationSourceAttribute(dstAttribute, (TransformationSourceAttribute)srcAttribute);
        }

        return dstAttribute;
    }

    /**
     * Clears dst, then appends a new plain TransformationSourceAttribute per source entry, so
     * output attributes in src come back carrying only the output flag and common fields.
     */
    public static void
        copyTransformationSourceAttributes(List<TransformationSourceAttribute> dstAttributes,
                                           List<TransformationSourceAttribute> srcAttributes) {
        dstAttributes.clear();


        for (TransformationSourceAttribute srcAttr : srcAttributes) {
            TransformationSourceAttribute dstAttr = new TransformationSourceAttribute();

            copyTransformationSourceAttribute(dstAttr, srcAttr);

            dstAttributes.add(dstAttr);
        }
    }

    /*
     * Used by programmer defined transformations
     * where a list of reserved names are added to the list
     * of names already taken.
     */
    public static String createUniqueTransformationOutputNameWizard(Context ctx,
                                        String name, String abbrev,
                                        List<TransformationSourceAttribute> xformSrcAttributes,
                                        List<MapTransformedSource> mapTransformedSources,
                                        List<String> reservedNames) {
        // Reserved names are entered with empty placeholder attributes only to occupy the key;
        // later entries with the same name replace them, which is harmless because only key
        // presence is checked.
        Map<String, AttributeType> existingNames =
            new HashMap<String, AttributeType>();

        if (null != reservedNames) {
            for (String str : reservedNames) {
                existingNames.put(str, new AttributeType());
            }
        }

        // Source attribute names are taken as they are stored, so a quoted and an unquoted
        // spelling are separate keys.
        for (TransformationSourceAttribute attr : xformSrcAttributes) {
            existingNames.put(attr.getName(), attr);
        }

        for (MapTransformedSource mts : mapTransformedSources) {
            // Mapping entries without a key are skipped here, whereas the non-wizard variants read
            // every key's name directly.
            if (null == mts.getKey()) {
                continue;
            }
            existingNames.put(mts.getKey().getName(), mts.getKey());
        }

        // createUniqueOutputName returns a double-quoted name; trimming the quotes makes this
        // method return the bare name, e.g. AGE_BIN for name AGE and abbreviation BIN when nothing
        // clashes.
        String uniqueName =
            createUniqueOutputName(ctx, name, abbrev, existingNames);
        uniqueName = StringUtils.trimDoubleQuotes(uniqueName);
        
        return uniqueName;
    }

    public static String createUniqueTransformationOutputName(Context ctx,
                                          String name, String abbrev,
                                          List<TransformationSourceAttribute> xformSrcAttributes,
                                          List<MapTransformedSource> mapTransformedSources) {
        // Taken names are the node's source attribute names plus every mapping key; later puts for
        // a repeated name only replace the value.
        Map<String, AttributeType> existingNames =
            new HashMap<String, AttributeType>();

        for (TransformationSourceAttribute attr : xformSrcAttributes) {
            existingNames.put(attr.getName(), attr);
        }

        // Every mapping entry must have a key with a name, since no null check is made here.
        for (MapTransformedSource mts : mapTransformedSources) {
            existingNames.put(mts.getKey().getName(), mts.getKey());
        }

        String uniqueName =
            createUniqueOutputName(ctx, name, abbrev, existingNames);
        uniqueName = StringUtils.trimDoubleQuotes(uniqueName);
        return uniqueName;
    }

    public static String createUniqueTextTransformationOutputName(Context ctx,
                                          String name, String abbrev,
                                          List<TransformationSourceAttribute> xformSrcAttributes,
                                          List<MapTextTransformedSourceType> mapTransformedSources) {
        // Text-node counterpart of createUniqueTransformationOutputName; keys of the text mapping
        // entries count as taken names.
        Map<String, AttributeType> existingNames =
            new HashMap<String, AttributeType>();

        for (TransformationSourceAttribute attr : xformSrcAttributes) {
            existingNames.put(attr.getName(), attr);
        }

        for (MapTextTransformedSourceType mts : mapTransformedSources) {
            existingNames.put(mts.getKey().getName(), mts.getKey());
        }

        String uniqueName =
            createUniqueOutputName(ctx, name, abbrev, existingNames);

        uniqueName = StringUtils.trimDoubleQuotes(uniqueName);
        return uniqueName;
    }



    /**
     * True when no source attribute and no mapping key has exactly this name; the comparison is
     * case-sensitive and does not strip quotes.
     */
    public static boolean isUniqueTransformationOutputName(String name,
                        List<TransformationSourceAttribute> xformSrcAttributes,
                        List<MapTransformedSource> mapTransformedSources) {
        Map<String, AttributeType> existingNames =
            new HashMap<String, AttributeType>();

        for (TransformationSourceAttribute attr : xformSrcAttributes) {
            existingNames.put(attr.getName(), attr);
        }

        for (MapTransformedSource mts : mapTransformedSources) {
            existingNames.put(mts.getKey().getName(), mts.getKey());
        }

        return null == existingNames.get(name);
    }

    /**
     * Appends copies of the source elements to dst, skipping those whose output name is already a
     * key of attributesMap; a null or empty map skips nothing. Every source element must have an
     * output and a source.
     */
    public static void copyAttributes(List<AggregationElementType> dstAttributes,
                                      List<AggregationElementType> srcAttributes,
                                      Map<String, AggregationElementType> attributesMap) {
        for (AggregationElementType srcAttr : srcAttributes) {
            // The map check runs before any copy is built, so an excluded element costs only one
            // lookup.
            if (null != attributesMap && !attributesMap.isEmpty() &&
                null != attributesMap.get(srcAttr.getOutput().getName())) {
                continue;
            }

            AggregationElementType dstAttr = new AggregationElementType();

            dstAttr.setAggregationFunction(srcAttr.getAggregationFunction());

            AttributeType out = new AttributeType();
            copyAttribute(out, srcAttr.getOutput());
            dstAttr.setOutput(out);

            // Source and output are always rebuilt as new objects through copyGroupingElementType
            // and copyAttribute.
            GroupingElementType src = new GroupingElementType();
            copyGroupingElementType(src, srcAttr.getSource());
            dstAttr.setSource(src);

            // A missing sub group-by becomes an empty GroupingElementType rather than null;
            // isSubGropByPresent reports such an empty object as absent.
            GroupingElementType subGroupBy = new GroupingElementType();
            GroupingElementType sbgbSrc = srcAttr.getSubGroupBy();
            if (null != sbgbSrc) {
                copyGroupingElementType(subGroupBy, sbgbSrc);
            }
            dstAttr.setSubGroupBy(subGroupBy);
            dstAttributes.add(dstAttr);
        }
    }

    public static AggregationElementType
        cloneAggregationElementType(AggregationElementType srcAggregationElement) {

        // Only parts present on the source are copied; an absent output, source or sub group-by
        // stays null on the clone.
        AggregationElementType dstAggregationElement =
            new AggregationElementType();

        dstAggregationElement.setAggregationFunction(srcAggregationElement.getAggregationFunction());

        if (null != srcAggregationElement.getOutput()) {
            AttributeType dstOutput = new AttributeType();
            copyAttribute(dstOutput, srcAggregationElement.getOutput());
            dstAggregationElement.setOutput(dstOutput);
        }

        if (null != srcAggregationElement.getSource()) {
            GroupingElementType dstSource = new GroupingElementType();
            copyGroupingElementType(dstSource, srcAggregationElement.getSource());
            dstAggregationElement.setSource(dstSource);
        }

        if (null != srcAggregationElement.getSubGroupBy()) {
            GroupingElementType dstSubGroupBy = new GroupingElementType();
            copyGroupingElementType(dstSubGroupBy, srcAggregationElement.getSubGroupBy());
            dstAggregationElement.setSubGroupBy(dstSubGroupBy);

        }
        return dstAggregationElement;
    }

    public static void
        copyAggregationElementType(AggregationElementType dstAggregationElement,
                                   AggregationElementType srcAggregationElement) {


        // Writes into an existing element; a part absent on the source leaves dst's current part
        // in place, so dst may keep old values next to the new ones.
        dstAggregationElement.setAggregationFunction(srcAggregationElement.getAggregationFunction());

        if (null != srcAggregationElement.getOutput()) {
            AttributeType dstOutput = new AttributeType();
            copyAttribute(dstOutput, srcAggregationElement.getOutput());
            dstAggregationElement.setOutput(dstOutput);
        }

        if (null != srcAggregationElement.getSource()) {
            GroupingElementType dstSource = new GroupingElementType();
            copyGroupingElementType(dstSource, srcAggregationElement.getSource());
            dstAggregationElement.setSource(dstSource);
        }

        if (null != srcAggregationElement.getSubGroupBy()) {
            GroupingElementType dstSubGroupBy = new GroupingElementType();
            copyGroupingElementType(dstSubGroupBy, srcAggregationElement.getSubGroupBy());
            dstAggregationElement.setSubGroupBy(dstSubGroupBy);

        }
    }

    public static void
        copyAttributes(List<AggregationElementType> dstAttributes,
                       List<AggregationElementType> srcAttributes) {
            // Delegates with no exclusion map, so every source element is appended.
            copyAttributes(dstAttributes, srcAttributes, null);
    }

    public static void
        copyGroupingElementType(GroupingElementType dstGroupingElement,
                                GroupingElementType srcGroupingElement) {

        // An expression takes precedence over attributes and is stored with line separators
        // removed by StringUtils; otherwise each attribute is copied into a new Attributes
        // container. With neither set, dst is left unchanged.
        if (null != srcGroupingElement.getExpression()) {
            dstGroupingElement.setExpression(StringUtils.removeLineSeparator(srcGroupingElement.getExpression()));

        } else if (null != srcGroupingElement.getAttributes() && null != srcGroupingElement.getAttributes().getAttribute()) {

            Attributes dstAttributes = new Attributes();
            List<AttributeType> dstAtribute = dstAttributes.getAttribute();

            for (AttributeType srcAttribute : srcGroupingElement.getAttributes().getAttribute()) {
                AttributeType dstAttributeType = new AttributeType();
                copyAttribute(dstAttributeType, srcAttribute);
                dstAtribute.add(dstAttributeType);
            }

            dstGroupingElement.setAttributes(dstAttributes);
        }

    }


     /**
      * Working state for one subquery in generateSQLExpression: its FROM-list text in sb, the
      * outer select columns in resultColumns and, for sub group-by subqueries, the nested
      * collection columns, inner aggregation columns, id column name and sub group-by SQL. The
      * enclosing class writes these fields directly.
      */
     private static class AggregationSQLElement {
        private List<AttributeType> sourceAttrs;

        AggregationSQLElement() {}

        /**
         * Keeps the first source attribute of the element when the source is attribute-based;
         * expression sources leave sourceAttrs null.
         */
        AggregationSQLElement(AggregationElementType aggregationElement) {

            if (null != aggregationElement.getSource().getAttributes() &&
                null != aggregationElement.getSource().getAttributes().getAttribute() &&
                !aggregationElement.getSource().getAttributes().getAttribute().isEmpty()) {
                 sourceAttrs = new ArrayList<AttributeType>();
                 sourceAttrs.add(aggregationElement.getSource().getAttributes().getAttribute().get(0));
            }
        }

        /**
         * Records the first source attribute of another element that shares this subquery; the
         * list is created on first use.
         */
        void addSourceAttr(AggregationElementType aggregationElement) {

            if (sourceAttrs == null) {
                sourceAttrs = new ArrayList<AttributeType>();
            }

            if (null != aggregationElement.getSource().getAttributes()&&
                null != aggregationElement.getSource().getAttributes().getAttribute() &&
                        !aggregationElement.getSource().getAttributes().getAttribute().isEmpty()) {
                sourceAttrs.add(aggregationElement.getSource().getAttributes().getAttribute().get(0));
            }
        }

        /**
         * Returns an empty string, so callers that test it for content add no WHERE condition.
         */
        String getSourceColumnWhereClause() {
            String retValue = "";

            return retValue;
        }

        private boolean toChar = false;//the toChar() has to be called in the innermost query
        /**
         * SQL text of the sub group-by; used both for the inner IDn column and in the inner GROUP
         * BY.
         */
        private String sqlSubGroupBy;
        private StringBuilder sb = new StringBuilder();
        /**
         * Complete nested collection columns for the outer select of this subquery, one per
         * aggregation that shares the sub group-by.
         */
        private List<String> nestedElement = new ArrayList<String>();
        private String tableAlias;
        /**
         * Column names that the statement's top-level SELECT reads from this subquery as
         * alias.column.
         */
        private List<String> resultColumns = new ArrayList<String>(); //columns from subquery
        private List<String> internalResultColumns = new ArrayList<String>();//columns in internal subquery
        /**
         * Name of the inner column holding the sub group-by value, ID1, ID2 and so on in creation
         * order; the nested collections reference it.
         */
        private String idString;
        /**
         * Set when an aggregation's source is an expression; generateSQLExpression then omits the
         * closing GROUP BY of this subquery.
         */
        private String expression;
        public void setExpression(String expression) {
            this.expression =expression ;
        }

        public String getExpression() {
            return expression;
        }

       

     }

    /**
     * Display form: the expression as written, else attribute names joined by commas without
     * quotes, e.g. A,B; empty when neither is set.
     */
    public static String convertGroupingElementTypetoString(GroupingElementType src) {
        StringBuffer sb = new StringBuffer();

        if (null != src.getExpression()) {
            sb.append(src.getExpression());
        } else if (null != src.getAttributes() && null != src.getAttributes().getAttribute()) {
            for (AttributeType attr : src.getAttributes().getAttribute()) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(attr.getName());
            }
        }
        return sb.toString();
    }

      /**
      * Generates the SQL for the aggregation elements.
      * Creates Nested subquery is the group by is custom expression
      *
      * SELECT aElement AS mainGroup,
      *         DM_NESTED_CATEGORICAL(1, col1) AS col1,
      *         DM_NESTED_NUMERICAL(2, col2) AS col2,
      *         DM_NESTED_NUMERICAL(2, col3) AS col3
      * FROM
      *   ( SELECT LEAST(COL1, COL2) aElement,
      *         create_str(to_number(a.col4),a.col2) col1,
      *         COUNT(a.col5) col2,
      *         MEAN(a.col6) col3,
      *         NULL,
      *            TO_CHAR(a.col7)
      *         FROM a
      *        group by a.col4, NULL, TO_CHAR(a.col7)
      *
      *         SELECT aElement, create_str(col1, col2), COUNT(col), AVG(col)
      *         FROM a
      *         group by aElement
      *   ) od
      * group by aElement
      *
      * @param conn
      * @param aggregationElements
      * @param grouping
      * @param inputSQL
      * @param isTable
      * @return SQL statement
      */
    public static String
        generateSQLExpression(Context conn,
                              AggregationElements aggregationElements,
                              GroupingElementType grouping,
                              String inputSQL, boolean isTable) {

        // A missing aggregation list yields null rather than SQL text.
        if (null == aggregationElements ||
            (null == aggregationElements.getAggregationElement())) {
            return null;

        }
        // True when there is no main group-by at all; the GROUP BY clauses and the comma after the
        // group-by columns are then left out throughout the statement.
        boolean coalesce = (null == grouping.getExpression() && (null == grouping.getAttributes() || grouping.getAttributes().getAttribute().isEmpty()));
        // The server version later chooses between the collection types available for non-count
        // aggregations.
        Version version = ConnectionFolder.getConnectionFolder(conn).getDbVersion();
        String hint = getHint(conn);


        List<AggregationElementType> aggregationList =
            aggregationElements.getAggregationElement();


        // mainGroupByString is the group-by expression as written or a comma list of quoted
        // columns; for an expression, mainGroupByStringAlias is the quoted createAlias name under
        // which subqueries expose it.
        String mainGroupByString = mainGroupBytoString(grouping);
        String mainGroupByStringAlias = (grouping.getExpression() != null)?createAlias(mainGroupByString):mainGroupByString;

        int aggElementsSize = aggregationList.size();


        List<AggregationSQLElement> elements =
            new ArrayList<AggregationSQLElement>(aggElementsSize);

        // Keyed by sub group-by SQL, so every aggregation with the same sub group-by text lands in
        // one shared subquery.
        Map<String, AggregationSQLElement> mapAggElements =
             new HashMap<String, AggregationSQLElement>();

        int subQueryCount = 0;
        List<AggregationElementType> withoutSubQuery = new ArrayList<AggregationElementType>();
        // Each element takes one of three routes: with a sub group-by it joins the shared subquery
        // for that SQL, without one over a non-table input it is batched for
        // aggregateWithoutSubGroupBy, and without one over a table input it gets a complete
        // subquery of its own.
        for (AggregationElementType agg : aggregationList) {
            GroupingElementType subGroupBy = agg.getSubGroupBy();

            AggregationSQLElement aggElement = null;

            if (isSubGropByPresent(subGroupBy)) {
                // toChar is set only by the element that creates the subquery; later elements with
                // the same sub group-by SQL reuse it.
                boolean isToCharCastInSubGBSQL = isSingleColSubGroubyPartOfGroupBy(grouping, subGroupBy);

                String subGroupBySQL = convertGroupingElementTypetoSQL(subGroupBy);
                // Two aggregations whose sub group-by renders to identical SQL share one subquery,
                // one ID column and one table alias.
                aggElement = mapAggElements.get(subGroupBySQL);
                if (null == aggElement) {
                    aggElement = new AggregationSQLElement(agg);
                    mapAggElements.put(subGroupBySQL, aggElement);
                    elements.add(aggElement);
                    aggElement.toChar =
                            isToCharCastInSubGBSQL;

                    aggElement.sqlSubGroupBy = subGroupBySQL;
                    // The counter is shared with the per-element table subqueries and the batched
                    // subquery, so every alias in the statement is distinct.
                    subQueryCount++;
                    aggElement.idString = "ID" + subQueryCount;
                    // The nth subquery gets ID n and alias t(n-1) with a leading space, e.g. the
                    // first gets ID1 and ' t0'.
                    aggElement.tableAlias =
                            " t" + (String.valueOf(subQueryCount - 1));
                    // Only the opening of the subquery is written here; generateSQLExpression
                    // completes it later with the nested columns, the inner query and the closing
                    // alias.
                    aggElement.sb.append("  (SELECT ");
                    if (null != grouping.getExpression()) {
                        aggElement.sb.append(mainGroupByStringAlias);
                    } else {
                        aggElement.sb.append(mainGroupByString);
                    }
                } else {
                    aggElement.addSourceAttr(agg);
                }

                /**
                 * Remove the Float, and Double types on earlier versions
                 */
                StringBuilder nestedElement = new StringBuilder();
                // Function names are compared with the string forms of
                // DatabaseMetadataUtils.AggregateFunctions; a null function sets none of these
                // flags.
                boolean isMode =
                    (null != agg.getAggregationFunction() && agg.getAggregationFunction().equals(DatabaseMetadataUtils.AggregateFunctions.MODE.toString()));
                boolean isMax =
                    (null != agg.getAggregationFunction() && agg.getAggregationFunction().equals(DatabaseMetadataUtils.AggregateFunctions.MAX.toString()));
                boolean isMin =
                    (null != agg.getAggregationFunction() && agg.getAggregationFunction().equals(DatabaseMetadataUtils.AggregateFunctions.MIN.toString()));
                boolean isCount =
                   (null != agg.getAggregationFunction() && (agg.getAggregationFunction().equals(DatabaseMetadataUtils.AggregateFunctions.COUNT.toString()) ||
				    agg.getAggregationFunction().equals(DatabaseMetadataUtils.AggregateFunctions.COUNT_DISTINCT.toString())));

                String nestedCategoricalOpr = null;
                String nestedCategoricalClose = null;
                // MODE, MAX and MIN pick the collection by the source column's type: character,
                // DATE and timestamp types use DM_NESTED_CATEGORICAL, the four numeric types
                // DM_NESTED_NUMERICAL, and any other type or an expression source gets no wrapper.
                if (isMode || isMax || isMin) {
                    if (null != agg.getSource().getAttributes() &&
                        null != agg.getSource().getAttributes().getAttribute() &&
                        !agg.getSource().getAttributes().getAttribute().isEmpty()) {
                        AttributeType attr =
                            agg.getSource().getAttributes().getAttribute().get(0);
                        if (attr.getDataType().equals("VARCHAR2") ||
                            attr.getDataType().equals("CHAR") ||
                            attr.getDataType().equals("NVARCHAR2") ||
                            attr.getDataType().equals("NCHAR") ||
                            attr.getDataType().equals("DATE")
                            ||
                            DatabaseMetadataUtils.isTimestampDerived(attr.getDataType())
                            || attr.getDataType().equals("NCHAR")

                            ) {
                            nestedCategoricalOpr =
                                    "\n\tCAST(COLLECT(DM_NESTED_CATEGORICAL(";
                            nestedCategoricalClose = ")) AS DM_NESTED_CATEGORICALS) ";
                        } else if (attr.getDataType().equals("NUMBER") ||
                                   attr.getDataType().equals("FLOAT") ||
                                   attr.getDataType().equals("BINARY_DOUBLE") ||
                                   attr.getDataType().equals("BINARY_FLOAT")) {
                                   nestedCategoricalOpr =
                                "\n\tCAST(COLLECT(DM_NESTED_NUMERICAL(";
                            nestedCategoricalClose = ")) AS DM_NESTED_NUMERICALS) ";
                        }
                    }
                } else if (isCount) {
                    // Counts always yield numbers, so they use the numerical collection regardless
                    // of column type.
                    nestedCategoricalOpr =
                            "\n\tCAST(COLLECT(DM_NESTED_NUMERICAL(";
                    nestedCategoricalClose = ")) AS DM_NESTED_NUMERICALS  ) ";

                } else if (null != agg.getSource().getExpression()) {
                    // Other functions over an expression source get no wrapper; the expression is
                    // recorded on the shared element, which later drops its outer GROUP BY.
                    aggElement.setExpression(agg.getSource().getExpression());
                } else {
                    // For other functions over a column, the collection follows the sub group-by
                    // column: servers whose canonical version starts with 11 get categorical only
                    // for DATE and timestamp keys and numerical otherwise.
                    if (version.toCanonicalString().startsWith("11")) {
                        nestedCategoricalOpr = null;
                            if (null != subGroupBy.getAttributes() &&
                                null != subGroupBy.getAttributes().getAttribute() &&
                                !subGroupBy.getAttributes().getAttribute().isEmpty()) {
                                String dataType =
                                    subGroupBy.getAttributes().getAttribute().get(0).getDataType();


                                if (dataType.equals("DATE") ||DatabaseMetadataUtils.isTimestampDerived(dataType)) {
                                    nestedCategoricalOpr =
                                            "\n\tCAST(COLLECT(DM_NESTED_CATEGORICAL(";
                                    nestedCategoricalClose =
                                            ")) AS DM_NESTED_CATEGORICALS) ";
                                }
                            }
                        
                        if (null == nestedCategoricalOpr) {
                            nestedCategoricalOpr =
                                    "\n\tCAST(COLLECT(DM_NESTED_NUMERICAL(";
                            nestedCategoricalClose = ")) AS DM_NESTED_NUMERICALS  ) ";
                        }
                    } else {
                        // Other versions also have dedicated BINARY_FLOAT and BINARY_DOUBLE
                        // collections; an expression sub group-by, which has no attributes, falls
                        // back to numerical.
                        if (null != subGroupBy.getAttributes() &&
                            null != subGroupBy.getAttributes().getAttribute() &&
                            !subGroupBy.getAttributes().getAttribute().isEmpty()) {
                            String dataType =
                                subGroupBy.getAttributes().getAttribute().get(0).getDataType();

                            if (dataType.equals("BINARY_FLOAT")) {
                                nestedCategoricalOpr =
                                        "\n\tCAST(COLLECT(DM_NESTED_BINARY_FLOAT(";
                                nestedCategoricalClose =
                                        ")) AS DM_NESTED_BINARY_FLOATS  ) ";

                            } else if (dataType.equals("BINARY_DOUBLE")) {
                                nestedCategoricalOpr =
                                        "\n\tCAST(COLLECT(DM_NESTED_BINARY_DOUBLE(";
                                nestedCategoricalClose =
                                        ")) AS DM_NESTED_BINARY_DOUBLES  ) ";

                            } else if (dataType.equals("DATE") ||
                                       DatabaseMetadataUtils.isTimestampDerived(dataType)) {
                                nestedCategoricalOpr =
                                        "\n\tCAST(COLLECT(DM_NESTED_CATEGORICAL(";
                                nestedCategoricalClose =
                                        ")) AS DM_NESTED_CATEGORICALS) ";

                            } else {
                                nestedCategoricalOpr =
                                        "\n\tCAST(COLLECT(DM_NESTED_NUMERICAL(";
                                nestedCategoricalClose =
                                        ")) AS DM_NESTED_NUMERICALS  ) ";

                            }
                        } else {
                            nestedCategoricalOpr =
                                    "\n\tCAST(COLLECT(DM_NESTED_NUMERICAL(";
                            nestedCategoricalClose = ")) AS DM_NESTED_NUMERICALS  ) ";
                        }
                    }
                }

                if (null != nestedCategoricalOpr) {
                    nestedElement.append(nestedCategoricalOpr);
                }
                // Builds wrapper-open, ID column, quoted output, wrapper-close and output alias,
                // e.g. CAST(COLLECT(DM_NESTED_NUMERICAL(ID1, "CNT")) AS DM_NESTED_NUMERICALS  )
                // "CNT" for a count with output CNT.
                nestedElement.append(aggElement.idString);
                nestedElement.append(", ");
                        nestedElement.append(processDoubleQuotedName(agg.getOutput()));
                if (null != nestedCategoricalClose) {
                    nestedElement.append(nestedCategoricalClose);
                }
                nestedElement.append(" "+ processDoubleQuotedName(agg.getOutput()));
                aggElement.nestedElement.add(nestedElement.toString());


                //SQL for internal Subquery
                aggElement.internalResultColumns.add(convertAggregationElementSourcetoSQL(conn, agg));
                // The inner query computes the aggregation under the output name, and the
                // top-level SELECT reads the collection under that same name from this subquery's
                // alias.
                aggElement.resultColumns.add(processDoubleQuotedName(agg.getOutput()));

            } else if (!isTable) {
                // Non-table inputs without a sub group-by are held back and emitted together later
                // as one subquery over {INPUT_SOURCE}.
                withoutSubQuery.add(agg);
            }else {
                // Over a table input each such aggregation gets its own grouped subquery over
                // inputSQL, written in full here: SELECT hint, group-by, aggregation FROM
                // (inputSQL) GROUP BY group-by, then the alias.
                subQueryCount ++;
                AggregationSQLElement aggElementWithNoSubGroup = new AggregationSQLElement(agg);
                elements.add(aggElementWithNoSubGroup);

                aggElement = aggElementWithNoSubGroup;

                aggElement.tableAlias = " t"+(String.valueOf(subQueryCount-1));
                aggElement.resultColumns.add(processDoubleQuotedName(agg.getOutput()));

                aggElement.sb.append("  (SELECT ");
                aggElement.sb.append(hint);
                // For an expression group-by the expression is selected followed by its quoted
                // alias, so the top-level SELECT can refer to it as tN."alias".
                if (null != grouping.getExpression()) {
                    aggElement.sb.append(mainGroupByString);
                    aggElement.sb.append(" ");
                    aggElement.sb.append(mainGroupByStringAlias);
                } else {
                    aggElement.sb.append(mainGroupByString);
                }

                // With no main group-by the group-by text is empty, so no comma may precede the
                // aggregation.
                if (!coalesce) {
                aggElement.sb.append(", ");
                }

                aggElement.sb.append(convertAggregationElementSourcetoSQL(conn, agg));
                aggElement.sb.append("\n\tFROM (");
                aggElement.sb.append(inputSQL);
                aggElement.sb.append(") ");
                if (!coalesce) {
                    aggElement.sb.append("\n\tGROUP BY ");
                    aggElement.sb.append(mainGroupByString);
                }
                aggElement.sb.append(")");
                aggElement.sb.append(aggElement.tableAlias);
            }
        }
        // The batched subquery is numbered after all others; with nothing batched no element is
        // added.
        AggregationSQLElement groupElement = aggregateWithoutSubGroupBy(conn, withoutSubQuery, subQueryCount, grouping, mainGroupByString, mainGroupByStringAlias, coalesce,hint);
        if (null != groupElement) {
            elements.add(groupElement);
        }

        StringBuilder sb = new StringBuilder();
        StringBuilder sb2 = new StringBuilder();
        // The top-level SELECT is assembled in sb while sb2 collects the FROM list; the two are
        // joined at the end.
        sb.append("SELECT ");

        //SELECT
        //FROM
        String tableAlias = elements.isEmpty()?_maintable_alias:elements.get(0).tableAlias;
        // Without any subquery the statement becomes a plain grouped select of the main group-by
        // over the input, finished by the empty-elements branch below; otherwise group columns are
        // read from the first subquery's alias.
        if (elements.isEmpty()) {
            sb.append(mainGroupBytoString(grouping));
            if (null != grouping.getExpression()) {
                sb.append(" AS " + mainGroupByStringAlias);
            }

        } else {
            sb.append(convertGroupingElementTypetoSQL(grouping, tableAlias));
        }

        // Starts false when there is no main group-by, so the first result column is not preceded
        // by a comma; every later column is.
        boolean needToAddComma = !coalesce && !elements.isEmpty();
        List<String> listOfTables = new ArrayList<String>();
        for (AggregationSQLElement aggElement : elements) {

             // Each result column is qualified with the alias of the subquery that produced it,
             // e.g. ' t1."CNT"'.
             for( String resultColumn : aggElement.resultColumns) {
                if (needToAddComma) {
                    sb.append(", ");
                }
                sb.append("\n");
                sb.append(aggElement.tableAlias);
                sb.append(".");
                sb.append(resultColumn);
                if (!needToAddComma) {
                    needToAddComma = true;
                }
            }
            // FROM-list entries are separated by a comma and newline; each entry is the subquery
            // text kept in the element's sb.
            if (sb2.length() > 0) {
                sb2.append(",\n");
            }
            sb2.append(aggElement.sb);
            boolean needToAddNestedComma = !coalesce && !aggElement.nestedElement.isEmpty();
            // Only sub group-by subqueries have nested columns; for them this block appends the
            // collection columns, an inner grouped query, the outer GROUP BY and the alias.
            // Per-element and batched subqueries are already complete.
            if (!aggElement.nestedElement.isEmpty()) {
                for (String resultColumn : aggElement.nestedElement) {
                    if (needToAddNestedComma) {
                        sb2.append(", ");
                    }
                    sb2.append(resultColumn);
                    if (!needToAddNestedComma) {
                    needToAddNestedComma = true;
                    }
                }
                 sb2.append("\n\tFROM\n");
                 // The inner query selects the main group-by (an expression wrapped in parentheses
                 // and aliased), the sub group-by value as IDn and each aggregation.
                 sb2.append("\t\t(SELECT ");
                 sb2.append(hint);
                 sb2.append(" ");
                 if (null != grouping.getExpression()) {

                 sb2.append("(");
                 sb2.append(mainGroupByString);
                 sb2.append(") AS ");
                 sb2.append(mainGroupByStringAlias);
                 } else {
                 sb2.append(mainGroupByString);
                 }
                 if (!coalesce) {
                 sb2.append(",");
                 }
                 sb2.append("\n\t\t");
                 // TO_CHAR is applied when the single sub group-by column is also a main group-by
                 // column, as found by isSingleColSubGroubyPartOfGroupBy.
                 if (aggElement.toChar) {
                     sb2.append("TO_CHAR("+aggElement.sqlSubGroupBy + ") ");
                 } else {
                     sb2.append(aggElement.sqlSubGroupBy+" ");
                 }
                 sb2.append(aggElement.idString);
                 for (String internalResultColumn : aggElement.internalResultColumns) {
                     sb2.append(",\n\t\t");
                     sb2.append(internalResultColumn);
                 }
                 // Table inputs are inlined as a subquery of inputSQL; other inputs use the
                 // {INPUT_SOURCE} token followed by the empty source-column condition.
                 if (isTable) {
                     sb2.append("\n\t\tFROM (");
                     sb2.append(inputSQL);
                     sb2.append(") ");
                 } else {
                     sb2.append("\n\t\tFROM {INPUT_SOURCE} " + aggElement.getSourceColumnWhereClause() + " ");
                 }
                 // The inner GROUP BY uses the main group-by plus the parenthesised sub group-by,
                 // so each inner row holds one aggregated value per main group and sub group;
                 // COLLECT one level up gathers those rows per main group.
                 sb2.append("\n\t\tGROUP BY ");
                 if (null != grouping.getExpression()) {
                 sb2.append("(");
                 sb2.append(mainGroupByString);
                 sb2.append(") ");
                 } else {
                 sb2.append(mainGroupByString);
                 }

                 if (!coalesce) {
                 sb2.append(", ");
                 }
                 sb2.append("(");
                 sb2.append(aggElement.sqlSubGroupBy);
                 sb2.append(") ");
                 sb2.append(")");
                 sb2.append("\n\t ");
                // Elements that recorded an expression source skip the outer GROUP BY; when
                // coalesce is set only the keyword is skipped, since the group-by text is then
                // empty.
                if (null == aggElement.getExpression()) {
                    if (!coalesce) {
                    sb2.append("GROUP BY ");
                    }
                    if (null != grouping.getExpression()) {
                        sb2.append(mainGroupByStringAlias);
                    } else {
                        sb2.append(mainGroupByString);
                    }
                }
                sb2.append(") ");

                sb2.append(aggElement.tableAlias);
            }

            // Aliases are collected in order for the join conditions; the first one becomes the
            // join anchor.
            listOfTables.add(aggElement.tableAlias);
        }

        // Without any subquery the FROM clause is the input itself, grouped by the main group-by
        // text.
        if (elements.isEmpty()) {
            if (isTable) {
                sb2.append(" (");
                sb2.append(inputSQL);
                sb2.append(") ");
            } else {
                sb2.append("{INPUT_SOURCE} ");
            }
            sb2.append("\nGROUP BY ");
            sb2.append(mainGroupBytoString(grouping));
        }
        // The FROM keyword is written here, once, before the collected list.
        sb.append("\nFROM\n");
        sb.append(sb2);
        sb.append("\n");
        // Joins each later subquery to the first on every main group-by attribute with outer-join
        // markers; expression or empty group-bys produce no WHERE clause.
        sb.append(convertGroupingElementTypetoWhereClause(grouping,listOfTables.isEmpty()?_maintable_alias:listOfTables.get(0), listOfTables));
        return sb.toString();
    }

    private static String
        convertAggregationElementSourcetoSQL(Context conn,
                                             AggregationElementType agg) {
        // Renders one aggregation as its SQL followed by the quoted output alias; an expression
        // source is used verbatim.
        StringBuffer sb = new StringBuffer();

        if (null != agg.getSource().getExpression()) {
           sb.append(agg.getSource().getExpression());
        } else if (null != agg.getSource().getAttributes() &&
                   null != agg.getSource().getAttributes().getAttribute() && (1 == agg.getSource().getAttributes().getAttribute().size())) {

            // A single-attribute source fills the function template, which must contain an empty
            // '()' marking where the column goes; without it indexOf returns -1 and substring
            // throws.
            boolean isCollectCast = agg.getAggregationFunction().
                                              equals(DatabaseMetadataUtils.AggregateFunctions.CAST_COLLECT.toString());
            for (AttributeType attr : agg.getSource().getAttributes().
                                    getAttribute()) {
                String aggFunc = agg.getAggregationFunction();
                // For the template SUM() with column SAL, startIndex is 3, giving SUM, then '('
                // and "SAL", then the text from index 4, which is ')'; with output TOTAL the
                // result is SUM("SAL") "TOTAL".
                int startIndex = aggFunc.indexOf("()");
                StringBuilder conversionInput = new StringBuilder(aggFunc.substring(0, startIndex));
                conversionInput.append("(");
                conversionInput.append(processDoubleQuotedName(attr));


                // For the cast-collect function, ') AS ' and the nested type from
                // getNestedCategoricalType follow the column, then the template text after the
                // '()' pair.
                if (isCollectCast) {
                    conversionInput.append(") AS " + getNestedCategoricalType(conn, attr));
                    conversionInput.append(aggFunc.substring(startIndex + 2, aggFunc.length()));
                    } else {
                    conversionInput.append(aggFunc.substring(startIndex + 1, aggFunc.length()));
                }

                sb.append(conversionInput);
            }
        }
        // The output alias is appended even when no source SQL was written before it.
        sb.append(" ");
        sb.append(processDoubleQuotedName(agg.getOutput()));
        return sb.toString();
    }

    /**
     * Expression first, as written; otherwise quoted column names (alias preferred) joined by
     * commas, e.g. "A","B"; an empty string when neither is set, which callers read as no main
     * group-by.
     */
    public static String mainGroupBytoString(GroupingElementType grouping) {
        StringBuffer sb = new StringBuffer();

        if (null != grouping.getExpression()) {
            sb.append(grouping.getExpression());
        } else if (null != grouping.getAttributes() && null != grouping.getAttributes().getAttribute()) {
            for (AttributeType attr : grouping.getAttributes().getAttribute()) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(processDoubleQuotedName(attr));
            }
        }

        return sb.toString();
    }

    /**
     * Alias wins over name; a name that StringUtils already sees as double-quoted is kept,
     * otherwise it is wrapped, e.g. AGE becomes "AGE".
     */
    public static String processDoubleQuotedName(AttributeType attr) {
        String name = attr.getAlias() != null ? attr.getAlias() : attr.getName();

        if (!StringUtils.isDoubleQuotedString(name)) {
            name = "\""+name+"\"";
        }
        return name;
    }
    /**
     * Same quoting rule for a bare string, e.g. CNT becomes "CNT" while "Cnt" with its quotes
     * stays as it is.
     */
    public static String processDoubleQuotedName(String name) {

        if (!StringUtils.isDoubleQuotedString(name)) {
            name = "\""+name+"\"";
        }
        return name;
    }
    /**
     * True only when the sub group-by has exactly one attribute whose alias-or-name equals the
     * alias-or-name of some main group-by attribute; the comparison is exact and case-sensitive.
     */
    private static boolean isSingleColSubGroubyPartOfGroupBy(GroupingElementType grouping, GroupingElementType subGroupBy) {
        boolean isSingleColSubGroubyPartOfGroupBy = false;
        if (null != subGroupBy.getAttributes() && null != subGroupBy.getAttributes().getAttribute() &&
            subGroupBy.getAttributes().getAttribute().size() == 1) {
            AttributeType sgb =
                subGroupBy.getAttributes().getAttribute().get(0);

            if (null != grouping.getAttributes() &&
                null != grouping.getAttributes().getAttribute()) {
                    for (AttributeType groupingAttr : grouping.getAttributes().
                        getAttribute()) {
                    if ((groupingAttr.getAlias() != null ?
                         groupingAttr.getAlias() :
                         groupingAttr.getName()).equals((sgb.getAlias() !=
                                                         null ?
                                                         sgb.getAlias() :
                                                         sgb.getName()))) {
                        isSingleColSubGroubyPartOfGroupBy = true;
                        break;
                    }
                }
            }
        }

        return isSingleColSubGroubyPartOfGroupBy;
    }

    /**
     * Turns a sub group-by into one SQL value: attributes are concatenated as text inside
     * parentheses with ' - ' between them, e.g. A and B give ("A" || ' - ' || "B"). Attributes
     * take precedence over an expression here, the reverse of mainGroupBytoString.
     */
    private static String convertGroupingElementTypetoSQL(GroupingElementType grouping) {


        StringBuffer sb = new StringBuffer();

        if (null != grouping.getAttributes() && null != grouping.getAttributes().getAttribute()) {
            for (AttributeType attr : grouping.getAttributes().getAttribute()) {
                if (sb.length() > 0) {
                    sb.append(" ");
                    sb.append("||");
                    sb.append(" ");
                    sb.append("'");
                    sb.append(" - ");
                    sb.append("'");
                    sb.append(" ");
                    sb.append("||");
                    sb.append(" ");
                } else {
                    sb.append("(");
                }
                sb.append(processDoubleQuotedName(attr));
            }
            sb.append(")");
        } else if (null != grouping.getExpression()) {
            sb.append(grouping.getExpression());
        }
        return sb.toString();
    }
    /**
     * Qualifies the main group-by for the top-level SELECT: each attribute as alias."COL" joined
     * by commas, or for an expression the alias plus the quoted createAlias name under which
     * subqueries expose it.
     */
    private static String convertGroupingElementTypetoSQL(GroupingElementType grouping, String alias) {


        StringBuffer sb = new StringBuffer();

        if (null != grouping.getAttributes() && null != grouping.getAttributes().getAttribute() && !grouping.getAttributes().getAttribute().isEmpty()) {
            for (AttributeType attr : grouping.getAttributes().getAttribute()) {
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append(alias);
                sb.append(".");
                sb.append(processDoubleQuotedName(attr));
            }
        } else if (null != grouping.getExpression()) {
            sb.append(alias);
            sb.append(".");
            sb.append(createAlias(grouping.getExpression()));
        }
        return sb.toString();
    }
    /**
     * Keeps at most the first 28 characters of the expression, drops double and single quotes
     * among them, and wraps the rest in double quotes, e.g. LEAST(COL1, COL2) gives "LEAST(COL1,
     * COL2)". Skipped quotes still count toward the 28, and expressions sharing their first 28
     * characters get the same alias.
     */
    public static String createAlias(String expression) {

        StringBuilder sb = new StringBuilder();

        int maxChars = 28;
        String bareBoneString = expression;

        for (int i = 0; i < bareBoneString.length() && i < maxChars; i++) {
            char c = bareBoneString.charAt(i);
            if(c == '\"' || c=='\'') {
                continue;
            }
            sb.append(c);
        }

        String string = sb.toString();
        return '\"'+string+'\"';
    }

    /**
     * Same truncation and quote removal as createAlias, returned without surrounding quotes.
     */
    public static String createNonQuotedAlias(String expression) {

        StringBuilder sb = new StringBuilder();

        int maxChars = 28;
        String bareBoneString = expression;

        for (int i = 0; i < bareBoneString.length() && i < maxChars; i++) {
            char c = bareBoneString.charAt(i);
            if(c == '\"' || c=='\'') {
                continue;
            }
            sb.append(c);
        }

        return sb.toString();
    }
    /**
     * Builds the outer join WHERE clause that joins every subquery table
     * to the main alias on each group by attribute.
     * @param grouping
     * @param mainAlias
     * @param elements
     * @return the WHERE clause, or an empty string
     */
    private static String convertGroupingElementTypetoWhereClause(GroupingElementType grouping, String mainAlias, List<String> elements) {

        // Example: attribute A with tables ' t0', ' t1', ' t2' and anchor ' t0' gives WHERE t0."A"
        // = t1."A"(+) AND t0."A" = t2."A"(+), each condition ending in a newline; conditions for
        // several attributes are joined with AND.
        StringBuilder sb = new StringBuilder();

        if (null != grouping.getAttributes() && null != grouping.getAttributes().getAttribute()) {
            for (AttributeType attr : grouping.getAttributes().getAttribute()) {
                StringBuilder where = new StringBuilder();
                for (String element :  elements) {
                    // The anchor is skipped by text comparison, so it is never joined to itself; a
                    // single table yields no clause.
                    if (element.equals(mainAlias)) {
                        continue;
                    }
                    if (where.length() > 0) {
                        where.append(" AND ");
                    }
                     where.append(mainAlias);
                    where.append(".");
                    where.append(processDoubleQuotedName(attr));
                    where.append(" = ");

                    where.append(element);
                    where.append(".");
                    where.append(processDoubleQuotedName(attr));
                    where.append("(+)\n");
                }
                // WHERE is written before the first non-empty attribute block and AND before each
                // later one.
                if (where.length() > 0) {
                    if (sb.length() > 0) {
                        sb.append(" AND ");
                    } else {
                        sb.append(WHERE);
                    }
                    sb.append(where);
                }


            }
        }



        return sb.toString();
    }

    public static boolean
        isUniqueAggregationOutputName(String name,
                                      List<AggregationElementType> aggregationElements,
                                      Map<String, AttributeType> attrMap) {

        // A name already in attrMap is taken outright; otherwise it is unique only if no
        // aggregation element's output has exactly that name. attrMap must be non-null and every
        // element must have an output.
        if (null != attrMap.get(name)) {
            return false;
        }

        Map<String, AttributeType> map = new HashMap<String, AttributeType>();

        for (AggregationElementType elements : aggregationElements) {
            map.put(elements.getOutput().getName(), elements.getOutput());
        }

        return null == map.get(name);
    }

    //Used by aggregation
    public static String
        createUniqueAggregationOutputName(Context ctx, String name,
                                          String abbrev,
                                          List<AggregationElementType> aggregationElements) {
        // Taken names are the outputs of the existing elements; unlike the JSON and transformation
        // variants, the result keeps the double quotes added by createUniqueOutputName.
        Map<String, AttributeType> map = new HashMap<String, AttributeType>();

        for (AggregationElementType elements : aggregationElements) {
            String suggestedName = elements.getOutput().getName();
            AttributeType attrTye = elements.getOutput();
            map.put(suggestedName, attrTye);
        }

        String uniqueName =
            createUniqueOutputName(ctx, name, abbrev, map);
        return uniqueName;
    }

    //Used by JSON aggregation
    public static String
        createUniqueJSONAggregationOutputName(Context ctx, String name,
                                          String abbrev,
                                          List<AggregationElement> aggregationElements) {
        // Elements without an output add no name; the returned name has its double quotes trimmed.
        Map<String, AttributeType> map = new HashMap<String, AttributeType>();

        for (AggregationElement elements : aggregationElements) {
            String suggestedName = null;
            AttributeType attrTye = null;
            if (elements.getOutput() != null) {
                suggestedName = elements.getOutput().getName();
                attrTye = elements.getOutput();
                map.put(suggestedName, attrTye);
            }
        }

        String uniqueName =
            createUniqueOutputName(ctx, name, abbrev, map);
        uniqueName = StringUtils.trimDoubleQuotes(uniqueName);
        return uniqueName;
    }

    /**
     * Names custom-expression outputs after the custom-expression prefix from TransformationTypes,
     * adding _1, _2 and so on until the candidate is not a key of map. The result is not quoted.
     */
    private static String
        createUniqueCustomName(Context ctx, Map<String, AttributeType> map) {

        // With the normal limit maxCharLen is 25; for index 1 the suffix takes 2 characters,
        // leaving 23, so a longer prefix is cut to 22 characters and the candidate is 24
        // characters.
        int maxCharLen = SQLHelper.isExpandedObjNameEnabled(ctx)?MAXIMUM_EX:MAXIMUM;
        maxCharLen -=5;
        StringBuilder unique = new StringBuilder();

        //create unique name
        int index = 0;
        String tt_PREFIX = TransformationTypes.getTRANSFORMATION_TYPE_CUSTOM_EXPRESSION();
        unique.append(tt_PREFIX);
        // If the suffix alone reaches maxCharLen the loop stops and the last candidate is returned
        // even though it is taken.
        while (null != map.get(unique.toString())) {
            index++;

            String indexString = String.valueOf(index);

            int remainingLength = 1 + indexString.length();

            int allowedLength = maxCharLen - remainingLength;

            if (allowedLength <= 0) {
                break;
            }

            unique = new StringBuilder();


            // The prefix is cut only when it exceeds the allowed length; a short prefix is kept
            // whole and only the counter changes.
            if (tt_PREFIX.length() > allowedLength) {
                unique.append(tt_PREFIX.substring(0, allowedLength - 1));
            } else {
                unique.append(tt_PREFIX);
            }


            unique.append("_");

            unique.append(indexString);
            unique = new StringBuilder(unique);

        }
        return unique.toString();
    }


    /**
     * Builds name_abbrev, adding _1, _2 and so on until the candidate is not a key of map, and
     * returns it wrapped in double quotes. The counter keeps rising until a free candidate appears
     * or the length rule stops the loop.
     */
    private static String
        createUniqueOutputName(Context ctx, String name, String abbrev,
                               Map<String, AttributeType> map) {
        // Candidates are checked against map keys without quotes, while the return value is
        // quoted, so callers that store the result trim it first.
        int maxCharLen = SQLHelper.isExpandedObjNameEnabled(ctx)?MAXIMUM_EX:MAXIMUM;
        maxCharLen -=5;

        // The custom abbreviation is routed to createUniqueCustomName, which ignores name.
        if (abbrev.equals(TransformationTypes.getCUSTOM_ABBREVIATION())) {
            return createUniqueCustomName(ctx, map);
        }
        // A quoted input name is stripped of its quotes so they do not count toward the length or
        // end up inside the new name.
        String innerName =
            StringUtils.isDoubleQuotedString(name) ? StringUtils.trimDoubleQuotes(name) :
            name;
        StringBuilder preUnique = new StringBuilder();

        // Example with limit 25: name AGE and abbreviation BIN need 3+3+1 = 7, so AGE_BIN is used;
        // a 30-character name gives endIndex 25-4-1 = 20, so its first 20 characters plus _BIN
        // make 24.
        if (innerName.length() + abbrev.length() + 1 <= maxCharLen) {
            preUnique.append(innerName);
        } else {

            int endIndex = (maxCharLen - (abbrev.length() + 1) - 1);

            preUnique.append(innerName.substring(0, endIndex));
        }

        preUnique.append("_");

        preUnique.append(abbrev);

        StringBuilder unique = preUnique;

        //create unique name
        int index = 0;

        // Example: with AGE_BIN taken, index 1 gives remainingLength 3+2+1 = 6 and allowedLength
        // 19; AGE fits, so the next candidate is AGE_BIN_1.
        while (null != map.get(unique.toString())) {
            index++;

            String indexString = String.valueOf(index);

            int remainingLength = abbrev.length() + 2 + indexString.length();

            int allowedLength = maxCharLen - remainingLength;

            if (allowedLength <= 0) {
                break;
            }

            unique = new StringBuilder();

            // A long name is cut to allowedLength - 1 characters, so a candidate never exceeds
            // maxCharLen once the suffix is added.
            if (innerName.length() > allowedLength) {
                unique.append(innerName.substring(0, allowedLength - 1));
            } else {
                unique.append(innerName);
            }

            unique.append("_");

            unique.append(abbrev);

            unique.append("_");

            unique.append(indexString);
            unique = new StringBuilder(unique);
        }


        // A free candidate comes back as "AGE_BIN_1" including the quotes.
        return StringUtils.addDoubleQuotes(unique.toString());
    }


    /**
     * Builds a standalone grouped subquery for checking a sub group-by expression: main group-by,
     * the expression under alias, and the aggregation, grouped by both. E.g. main "R", expression
     * X, alias S and SUM over C with output T give (SELECT "R", (X) S, SUM("C") "T" FROM (input)
     * GROUP BY "R", (X)).
     */
    public static String getValidationSQLForGroupByExpression(Context ctx,
                                                              GroupingElementType grouping,
                                                              AggregationElementType aggregationElement, String grouByExpression,
                                                              String alias, String inputSQLString) {
        String mainGroupBy = mainGroupBytoString(grouping);
        String subGroup = grouByExpression;
        StringBuilder sb = new StringBuilder();


        sb.append("\t\t(SELECT ");
        // An empty main group-by adds nothing before the sub group-by column, and likewise nothing
        // to the GROUP BY below.
        if (null == mainGroupBy || mainGroupBy.isEmpty()) {
        } else {
            if(null != grouping.getExpression()) {
                sb.append("(");
                sb.append(mainGroupBy);
                sb.append(")");
            } else {
                sb.append(mainGroupBy);
            }

            sb.append(",\n");
        }
        sb.append("\t\t(");
        sb.append(subGroup);
        sb.append(") ");
        sb.append(alias);
        sb.append(", ");
        sb.append(convertAggregationElementSourcetoSQL(ctx, aggregationElement));
        sb.append("\n\t\tFROM (");
        sb.append(inputSQLString);
        sb.append(")");
        sb.append("\n\t\tGROUP BY ");
        if (null == mainGroupBy || mainGroupBy.isEmpty()) {
        } else {
            if(null != grouping.getExpression()) {
                sb.append("(");
                sb.append(mainGroupBy);
                sb.append(")");
            } else {
                sb.append(mainGroupBy);
            }
            sb.append(", ");

        }
        sb.append("(");
        sb.append(subGroup);
        sb.append(")");
        sb.append(")");

        return sb.toString();
    }

    public static String
        getAggregationElementValidationSQL(Context ctx,
                                           GroupingElementType mainGroupBy,
                                           AggregationElementType aggregationElement,
                                           String inputSQLString) {

        // The main group-by text passes through StringUtils.escapeSingleQuotesForSQL before it is
        // placed in the GROUP BY.
        String mainGroupByString = mainGroupBytoString(mainGroupBy);
        mainGroupByString = StringUtils.escapeSingleQuotesForSQL(mainGroupByString);

        String subGroupByString = null;
        if (isSubGropByPresent(aggregationElement.getSubGroupBy())) {
            subGroupByString =
                    convertGroupingElementTypetoSQL(aggregationElement.getSubGroupBy());
        }
        StringBuilder sb = new StringBuilder();

        sb.append("(SELECT ");
        sb.append(convertAggregationElementSourcetoSQL(ctx, aggregationElement));
        sb.append("\nFROM (");
        sb.append(inputSQLString);
        sb.append(")\n");
        // The GROUP BY, and with it the sub group-by, is written only when there is a main
        // group-by; otherwise the aggregation runs over the whole input.
        if (mainGroupByString != null && !mainGroupByString.isEmpty()) {
            sb.append("GROUP BY ");
            sb.append(mainGroupByString);
            if (subGroupByString != null &&
                !subGroupByString.trim().isEmpty()) {
                sb.append(",\n");
                sb.append(subGroupByString);
            }
        }
        sb.append(")");

        return sb.toString();

    }


    /**
     * Produces SELECT (group-by) FROM (input), with the group-by text escaped by
     * StringUtils.escapeSingleQuotesForSQL; an attribute group-by appears as a parenthesised comma
     * list.
     */
    public static String
        getMainGroupByElementValidationSQL(GroupingElementType mainGroupBy,
                                           String inputSQLString) {

        StringBuilder sb = new StringBuilder();


        sb.append("SELECT (");
        sb.append(StringUtils.escapeSingleQuotesForSQL(mainGroupBytoString(mainGroupBy)));
        sb.append(") \nFROM (");
        sb.append(inputSQLString);
        sb.append(")");

        return sb.toString();

    }
    /**
     * Present means non-null with either a non-empty attribute list or an expression; an empty
     * GroupingElementType, such as copyAttributes creates for a missing sub group-by, counts as
     * absent.
     */
    public static boolean isSubGropByPresent(GroupingElementType subGroupBy){
        boolean isSubGroupByPresent =  subGroupBy != null && ((null != subGroupBy.getAttributes() && null !=subGroupBy.getAttributes().getAttribute()
                && !subGroupBy.getAttributes().getAttribute().isEmpty()) || (null != subGroupBy.getExpression()));
        return isSubGroupByPresent;

    }
    /**
     * For JSON elements only a non-empty JSON attribute list counts as a sub group-by; there is no
     * expression form.
     */
    public static boolean isJSONSubGropByPresent(AggregationElement.SubGroupBy subGroupBy){

        boolean isJSONSubGroupByPresent = subGroupBy != null && (null != subGroupBy.getAttributes() && null !=subGroupBy.getAttributes().getJSONAttribute()
                && !subGroupBy.getAttributes().getJSONAttribute().isEmpty());

        return isJSONSubGroupByPresent;
    }

    /**
     * Replaces the element's output with a new VALID attribute called name, typed from the
     * function, the JSON attribute's database type and the sub group-by. The function must be
     * non-null, because isMode and isCastCollect call equals on it directly.
     */
    public static void
        setJSONOutputAttributeType(Context ctx, String name,
                               AggregationElement aggregationElement) {
        ConnectionFolder currentConnection = ConnectionFolder.getConnectionFolder(ctx);
        Version version = currentConnection.getDbVersion();

        AttributeType outputType = new AttributeType();

        outputType.setStatus(AttributeStatus.VALID);

        outputType.setName(name);

        boolean isMax =
            (null != aggregationElement.getAggregationFunction() && aggregationElement.getAggregationFunction().equals(DatabaseMetadataUtils.AggregateFunctions.MAX.toString()));
        boolean isMin =
            (null != aggregationElement.getAggregationFunction() && aggregationElement.getAggregationFunction().equals(DatabaseMetadataUtils.AggregateFunctions.MIN.toString()));
        boolean isMode =
            aggregationElement.getAggregationFunction().equals(DatabaseMetadataUtils.AggregateFunctions.MODE.toString());
        boolean isCount =
        (null != aggregationElement.getAggregationFunction() && (aggregationElement.getAggregationFunction().equals(DatabaseMetadataUtils.AggregateFunctions.COUNT.toString()) || 
	              aggregationElement.getAggregationFunction().equals(DatabaseMetadataUtils.AggregateFunctions.COUNT_DISTINCT.toString())));
        // Cast-collect matters only without a sub group-by, where the output is the nested
        // character type for the source.
        boolean isCastCollect = aggregationElement.getAggregationFunction().equals(DatabaseMetadataUtils.AggregateFunctions.CAST_COLLECT.toString());

        String dataType =  aggregationElement.getJSONAttribute().getDBDataType();
        if (isJSONSubGropByPresent(aggregationElement.getSubGroupBy())) {
            // With a sub group-by the output is a nested collection type: by source type for MODE,
            // MAX and MIN, numerical for counts, otherwise by sub group-by type and server
            // version. MODE, MAX or MIN over other source types leave the type null.
            String nestedType = null;
            if (isMode || isMax || isMin) {
                if (dataType.equals("VARCHAR2") || dataType.equals("CHAR") ||
                    dataType.equals("NVARCHAR2") || dataType.equals("NCHAR")) {
                    nestedType = "DM_NESTED_CATEGORICALS";
                } else if (dataType.equals("NUMBER")) {
                    nestedType = "DM_NESTED_NUMERICALS";
                }
            }else if (isCount) {
                 nestedType = "DM_NESTED_NUMERICALS";
            }else if(version.toCanonicalString().startsWith("11")) {

                // On servers whose version starts with 11, a VARCHAR2 first sub group-by attribute
                // gives the categorical collection; the list is read without checks because
                // isJSONSubGropByPresent has ensured it is non-empty.
                if (((JSONAttributeType)aggregationElement.getSubGroupBy().getAttributes().getJSONAttribute().get(0)).getDataType().equals("VARCHAR2")) {
                    nestedType = "DM_NESTED_CATEGORICALS";
                } else {
                    nestedType = "DM_NESTED_NUMERICALS";
                }

            } else {
                // Other versions have dedicated BINARY_FLOAT and BINARY_DOUBLE collections and use
                // numerical for every other key type.
                if (null != aggregationElement.getSubGroupBy().getAttributes() && null != aggregationElement.getSubGroupBy().getAttributes().getJSONAttribute() &&
                    !aggregationElement.getSubGroupBy().getAttributes().getJSONAttribute().isEmpty()) {
                    String subGroupByDataType = ((JSONAttributeType)aggregationElement.getSubGroupBy().getAttributes().
                                                    getJSONAttribute().get(0)).getDataType();

                    if (subGroupByDataType.equals("BINARY_FLOAT")) {
                        nestedType = "DM_NESTED_BINARY_FLOATS";
                    } else if (subGroupByDataType.equals("BINARY_DOUBLE")) {
                        nestedType = "DM_NESTED_BINARY_DOUBLES";
                    } else {
                        nestedType = "DM_NESTED_NUMERICALS";
                    }
                } else {
                    nestedType ="DM_NESTED_NUMERICALS";
                }
            }

            outputType.setDataType(nestedType);
        } else {

            // Without a sub group-by the type defaults to NUMBER; MODE keeps the character family
            // of the source and cast-collect uses the JSON nested type.
            String type = "NUMBER";
            if (isMode) {

                if (dataType.equals("VARCHAR2") ||
                    dataType.equals("CHAR")) {

                    type = "VARCHAR2";

                } else if (dataType.equals("NVARCHAR2") ||
                           dataType.equals("NCHAR")) {
                    type = "NVARCHAR2";
                }
            } else if (isCastCollect) {

                type = getJSONNestedCategoricalType(ctx, dataType);
            }

            // A function that DatabaseMetadataUtils reports as type-transparent takes the source
            // type as it is, overriding the choices above.
            if(DatabaseMetadataUtils.AggregateFunctions.isTypeTransparentFunction(aggregationElement.getAggregationFunction())) {
                type = dataType;
            }
            outputType.setDataType(type);
        }

        aggregationElement.setOutput(outputType);
    }




    /**
     * Replaces the element's output with a new VALID attribute typed from the function, the source
     * and the sub group-by. The function must be non-null for the same reason as in
     * setJSONOutputAttributeType.
     */
    public static void
        setOutputAttributeType(Context ctx, String name, AggregationElementType aggregationElement) {

        ConnectionFolder currentConnection = ConnectionFolder.getConnectionFolder(ctx);
        Version version = currentConnection.getDbVersion();

        AttributeType outputType = new AttributeType();

        outputType.setStatus(AttributeStatus.VALID);

        outputType.setName(name);


        boolean isMax =
            (null != aggregationElement.getAggregationFunction() && aggregationElement.getAggregationFunction().equals(DatabaseMetadataUtils.AggregateFunctions.MAX.toString()));
        boolean isMin =
            (null != aggregationElement.getAggregationFunction() && aggregationElement.getAggregationFunction().equals(DatabaseMetadataUtils.AggregateFunctions.MIN.toString()));
        boolean isMode =
            aggregationElement.getAggregationFunction().equals(DatabaseMetadataUtils.AggregateFunctions.MODE.toString());
        boolean isCount =
        (null != aggregationElement.getAggregationFunction() && (aggregationElement.getAggregationFunction().equals(DatabaseMetadataUtils.AggregateFunctions.COUNT.toString()) || 
	              aggregationElement.getAggregationFunction().equals(DatabaseMetadataUtils.AggregateFunctions.COUNT_DISTINCT.toString())) );
        boolean isCastCollect = aggregationElement.getAggregationFunction().equals(DatabaseMetadataUtils.AggregateFunctions.CAST_COLLECT.toString());

        GroupingElementType sourceAttr = aggregationElement.getSource();
        // With a sub group-by the output is one of the nested collection types that
        // generateSQLExpression wraps the aggregation in.
        if (isSubGropByPresent(aggregationElement.getSubGroupBy())) {
            String nestedType = null;
            if (isMode || isMax || isMin) {
                if (null != sourceAttr.getAttributes() &&
                    null != sourceAttr.getAttributes().getAttribute() &&
                    !sourceAttr.getAttributes().getAttribute().isEmpty()) {
                    AttributeType attr =
                        sourceAttr.getAttributes().getAttribute().get(0);
                    if (attr.getDataType().equals("VARCHAR2") ||
                        attr.getDataType().equals("CHAR") ||
                        attr.getDataType().equals("NVARCHAR2") ||
                        attr.getDataType().equals("NCHAR") ||
                        attr.getDataType().equals("DATE")
                        || DatabaseMetadataUtils.isTimestampDerived(attr.getDataType())
                        ||
                        attr.getDataType().equals("NCHAR")



                        ) {
                        nestedType = "DM_NESTED_CATEGORICALS";
                    } else if (attr.getDataType().equals("NUMBER")) {
                        nestedType = "DM_NESTED_NUMERICALS";
                    }
                }
            }else if (isCount) {
                 nestedType = "DM_NESTED_NUMERICALS";
            } else if(null != aggregationElement.getSource().getExpression()) {

                // Any other function over an expression source is typed as the categorical
                // collection.
                nestedType ="DM_NESTED_CATEGORICALS";
            }else if(version.toCanonicalString().startsWith("11")) {

                // On servers whose version starts with 11, a VARCHAR2 first sub group-by attribute
                // gives the categorical collection and any other type the numerical one.
                if (((AttributeType)aggregationElement.getSubGroupBy().getAttributes().getAttribute().get(0)).getDataType().equals("VARCHAR2")) {
                    nestedType = "DM_NESTED_CATEGORICALS";
                } else {
                    nestedType = "DM_NESTED_NUMERICALS";
                }

            } else {
                // Other versions pick BINARY_FLOAT or BINARY_DOUBLE collections by the first sub
                // group-by attribute, numerical otherwise, including for an expression sub
                // group-by.
                if (null != aggregationElement.getSubGroupBy().getAttributes() && null != aggregationElement.getSubGroupBy().getAttributes().getAttribute() &&
                         !aggregationElement.getSubGroupBy().getAttributes().getAttribute().isEmpty()) {
                      String dataType = ((AttributeType)aggregationElement.getSubGroupBy().getAttributes().
                                                      getAttribute().get(0)).getDataType();

                    if (dataType.equals("BINARY_FLOAT")) {
                        nestedType = "DM_NESTED_BINARY_FLOATS";
                    } else if (dataType.equals("BINARY_DOUBLE")) {
                        nestedType = "DM_NESTED_BINARY_DOUBLES";
                    } else  {
                        nestedType = "DM_NESTED_NUMERICALS";
                    }
                } else {
                    nestedType ="DM_NESTED_NUMERICALS";
                }
            }

            outputType.setDataType(nestedType);

        } else {

            // Without a sub group-by the output defaults to NUMBER; MODE keeps the character
            // family of its column, and an expression source makes it VARCHAR2.
            String type = "NUMBER";
            if (isMode) {
                //check the type
                if (null != sourceAttr.getAttributes() &&
                    null != sourceAttr.getAttributes().getAttribute() &&
                    !sourceAttr.getAttributes().getAttribute().isEmpty()) {
                    AttributeType attr =
                        sourceAttr.getAttributes().getAttribute().get(0);
                    if (attr.getDataType().equals("VARCHAR2") ||
                        attr.getDataType().equals("CHAR")) {

                        type = "VARCHAR2";

                    } else if (attr.getDataType().equals("NVARCHAR2") ||
                               attr.getDataType().equals("NCHAR")) {
                        type = "NVARCHAR2";
                    }
                } else if (null != sourceAttr.getExpression()) {
                    type = "VARCHAR2";
                }
            } else if (isCastCollect) {
                // Cast-collect takes the nested character type of the first source column, or
                // VARCHAR2 for an expression source.
                if (null != sourceAttr.getAttributes() &&
                    null != sourceAttr.getAttributes().getAttribute() &&
                    !sourceAttr.getAttributes().getAttribute().isEmpty()) {
                    type =
                            getNestedCategoricalType(ctx, (AttributeType)sourceAttr.getAttributes().getAttribute().get(0));
                } else if (null != sourceAttr.getExpression()) {
                    type = "VARCHAR2";
                }
            }

            // Type-transparent functions take the first source attribute's type, so their source
            // must be attribute-based with at least one attribute.
            if(DatabaseMetadataUtils.AggregateFunctions.isTypeTransparentFunction(aggregationElement.getAggregationFunction())) {
                type = ((AttributeType)sourceAttr.getAttributes().getAttribute().get(0)).getDataType();
            }
            outputType.setDataType(type);
        }
        aggregationElement.setOutput(outputType);
    }

    /**
     * An expression sub group-by is accepted without checks. Otherwise every attribute must appear
     * by name in transformSourceAttributesMap with VALID status; an empty attribute list is valid,
     * and subGroupBy must be non-null because its expression is read first.
     */
    public static boolean
        isValidSubGroupBy(Map<String, AttributeType> transformSourceAttributesMap,
                          GroupingElementType subGroupBy) {
        if (null != subGroupBy.getExpression()) {
            return true;
        } else {

            // Without an attribute container there is nothing to validate against, so the sub
            // group-by is rejected.
            if (null == subGroupBy || null == subGroupBy.getAttributes()) {
                return false;
            }

            List<AttributeType> at = subGroupBy.getAttributes().getAttribute();

            boolean isValid = true;

            for (AttributeType attribute : at) {
                AttributeType transfromAttributeType =
                    transformSourceAttributesMap.get(attribute.getName());

                if (null == transfromAttributeType) {
                    isValid = false;
                }
                
                // An attribute found in the map but not VALID fails just like one missing from the
                // map.
                if(null != transfromAttributeType && !transfromAttributeType.getStatus().equals(AttributeStatus.VALID)) {
                    isValid = false;
                                   }

                // Only the first failing attribute is marked INVALID on the sub group-by itself,
                // and checking stops, so later attributes keep their status.
                if (!isValid) {
                    attribute.setStatus(AttributeStatus.INVALID);
                    break;
                }
            }
            return isValid;
        }

    }

    /**
     * Reports whether the update target table exists in the database; the node's data must be an
     * UpdateTableNodeType with a target table set.
     */
    public static boolean
        tableExists(Context ctx, UpdateTableNode updateTableNode) {
        UpdateTableNodeType nodeType =
            (UpdateTableNodeType)updateTableNode.getData();

        boolean exists = false;

        String owner = null;
        
        String name =
            nodeType.getUpdateTargetTable().getName();

        owner =
                nodeType.getUpdateTargetTable().getSchema();

        // A null or empty name returns false without querying; the schema may be null and is
        // passed on as it is.
        if (null != name && !name.isEmpty()) {
            try {
                exists =
                        DatabaseMetadataUtils.dataSourceExists(ConnectionFolder.getConnectionFolder(ctx),
                                                           owner, name);
            } catch(SQLException ex) {
                // A failed query is logged at FINEST and reported as not existing, so callers
                // cannot tell a failure from a missing table.
                theLogger.log(Level.FINEST, ex.getMessage());
            }
        }

        return exists;

    }

    /**
     * Types match when the strings are equal (case-sensitive) or when DatabaseMetadataUtils counts
     * both as numeric; type1 must be non-null.
     */
    public static boolean areCompatibleTypes(String type1, String type2) {
        if(type1.equals(type2))
            return true;
        if(DatabaseMetadataUtils.isANumberOracleDataType(type1) && DatabaseMetadataUtils.isANumberOracleDataType(type2)) 
            return true;
        return false;
         
    }

    /**
     * Maps the four character types to nested collection type names, choosing the _EX variants for
     * VARCHAR2 and NVARCHAR2 when SQLHelper reports extended types; any other type returns null
     * after failing the assert when assertions are enabled.
     */
    public static String getNestedCategoricalType(Context ctx, AttributeType attr) {
	    String retValue = null;
            boolean isExtendedTypeEnabled = SQLHelper.isExtendedTypeEnabled(ctx);
	    if (attr.getDataType().equals("VARCHAR2")) {
	        retValue = isExtendedTypeEnabled? "ODMR_NESTED_VARCHAR2_EX":"ODMR_NESTED_VARCHAR2";
	    } else if (attr.getDataType().equals("CHAR")) {
	        retValue = "ODMR_NESTED_CHAR";
	    } else if (attr.getDataType().equals("NVARCHAR2")) {
	        retValue = isExtendedTypeEnabled? "ODMR_NESTED_NVARCHAR2_EX":"ODMR_NESTED_NVARCHAR2";
	    } else if (attr.getDataType().equals("NCHAR")) {
	        retValue = "ODMR_NESTED_NCHAR";
	    } else {
	        assert(false);
	    }
	    return retValue;
	}

    /**
     * Same mapping as the AttributeType overload, taking the type name directly.
     */
    public static String getNestedCategoricalType(Context ctx, String dataType) {
        String retValue = null;
        boolean isExtendedTypeEnabled = SQLHelper.isExtendedTypeEnabled(ctx);
        if (dataType.equals("VARCHAR2")) {
            retValue = isExtendedTypeEnabled? "ODMR_NESTED_VARCHAR2_EX":"ODMR_NESTED_VARCHAR2";
        } else if (dataType.equals("CHAR")) {
            retValue = "ODMR_NESTED_CHAR";
        } else if (dataType.equals("NVARCHAR2")) {
            retValue = isExtendedTypeEnabled? "ODMR_NESTED_NVARCHAR2_EX":"ODMR_NESTED_NVARCHAR2";
        } else if (dataType.equals("NCHAR")) {
            retValue = "ODMR_NESTED_NCHAR";
        } else {
            assert(false);
        }
        return retValue;
    }

    /**
     * Same mapping again, used for JSON aggregation outputs.
     */
    public static String getJSONNestedCategoricalType(Context ctx, String dataType) {
        String retValue = null;
        boolean isExtendedTypeEnabled = SQLHelper.isExtendedTypeEnabled(ctx);
       if (dataType.equals("VARCHAR2")) {
            retValue = isExtendedTypeEnabled? "ODMR_NESTED_VARCHAR2_EX":"ODMR_NESTED_VARCHAR2";
        } else if (dataType.equals("CHAR")) {
            retValue = "ODMR_NESTED_CHAR";
        } else if (dataType.equals("NVARCHAR2")) {
           retValue = isExtendedTypeEnabled? "ODMR_NESTED_NVARCHAR2_EX":"ODMR_NESTED_NVARCHAR2";
        } else if (dataType.equals("NCHAR")) {
            retValue = "ODMR_NESTED_NCHAR";
        } else {
            assert(false);
        }
        return retValue;
    }

    /**
     * PL/SQL block that parses, without executing, SELECT COUNT(*) over the placeholder
     * expression, closes the cursor on success and on error, and re-raises the error. The
     * expression sits inside a single-quoted literal, so its own single quotes must be escaped
     * before substitution.
     */
    private static String DBMS_SQL_PARSE_AGGREGATE = "DECLARE   curid      NUMBER;\n" +
                                            "  ret_value  NUMBER;\n" +
                                            "  id_var     NUMBER;\n" +
                                            "BEGIN\n" +
                                            "  curid := DBMS_SQL.OPEN_CURSOR;\n" +
                                            "  DBMS_SQL.PARSE(curid, 'select count (*) from ([SQL_EXPRESSION])', DBMS_SQL.NATIVE);\n" +
                                            "  DBMS_SQL.CLOSE_CURSOR(curid);\n" +
                                            "  EXCEPTION WHEN OTHERS THEN\n" +
                                            "    DBMS_SQL.CLOSE_CURSOR(curid);\n" +
                                            "    RAISE;  \n" +
                                            "END;\n";


    /**
     * Has the database parse an aggregation expression; a parse error arrives as SQLException and
     * is rethrown, so a normal return is always true.
     */
    public static boolean executeSQLAggregate(Context ctx, String expressionString) throws  SQLException{
        SQLHelper helper = new SQLHelper();
        boolean success = true;
        try{
            // Escaping comes first because the expression is placed inside the quoted literal of
            // the PL/SQL block.
            expressionString = StringUtils.escapeSingleQuotesForSQL(expressionString);
            String sql =
                StringUtils.getReplacedString(DBMS_SQL_PARSE_AGGREGATE,
                                              "[SQL_EXPRESSION]",
                                              expressionString);
            helper.conn = ConnectionFolder.getConnection(ctx, ConnectionProperties.ALTER_SESSION_FIXES);

            helper.cstmt = (OracleCallableStatement)helper.conn.prepareCall(sql);

            helper.cstmt.execute();

        } catch (SQLException ex) {
            success = false;

            // success is set before rethrowing, but the exception leaves the method, so the false
            // value is never returned.
            throw ex;
        }
        finally {
            // The helper is closed in finally on both paths, releasing the statement and
            // connection it holds.
            helper.close();
        }
        return success;
    }


    /**
     * Builds one subquery over {INPUT_SOURCE} that computes every batched aggregation together
     * under the main group-by; it returns null when nothing was batched.
     */
    private static AggregationSQLElement
        aggregateWithoutSubGroupBy(Context ctx,
                                   List<AggregationElementType> withoutSubQuery,
                                   int subQueryCount,
                                   GroupingElementType groupBy,
                                   String mainGroupByString,
                                   String mainGroupByStringAlias, boolean coalesce,
                                   String hint) {
        if (null == withoutSubQuery || withoutSubQuery.isEmpty()) {
            return null;
        }
        AggregationSQLElement aggElement = new AggregationSQLElement();

        // The alias follows all earlier subqueries: after two sub group-by subqueries (' t0', '
        // t1') this one gets ' t2'.
        aggElement.tableAlias = " t"+(String.valueOf(subQueryCount));
        aggElement.sb = new StringBuilder();
        StringBuilder sb= aggElement.sb;

        sb.append("  (SELECT ");
        sb.append(hint);
        if (null != groupBy.getExpression()) {
            sb.append(mainGroupByString);
            sb.append(" ");
            sb.append(mainGroupByStringAlias);
        } else {
            sb.append(mainGroupByString);
        }

        if (!coalesce) {
        sb.append(", ");
        }
        StringBuilder mainWhere = null;
        // Commas go before every aggregation after the first; the comma after the group-by columns
        // was written above unless there is no main group-by.
        int aExpressionIndex = 0;
        for (AggregationElementType agg : withoutSubQuery) {
            AggregationSQLElement l_aggExpressionWithNoSubGroup = new AggregationSQLElement(agg);
            sb.append("\n    ");
            if (aExpressionIndex > 0) {
                sb.append(",");
            }
            aggElement.resultColumns.add(processDoubleQuotedName(agg.getOutput()));

            sb.append(convertAggregationElementSourcetoSQL(ctx, agg));
            aExpressionIndex ++;
            // getSourceColumnWhereClause returns an empty string, so mainWhere stays null and the
            // WHERE part stays empty.
            String sourcecolumnCondition = l_aggExpressionWithNoSubGroup.getSourceColumnWhereClause();
            if (null != sourcecolumnCondition && !sourcecolumnCondition.isEmpty()) {
                if (null == mainWhere) {
                    mainWhere = new StringBuilder().append("WHERE ");
                } else {
                    mainWhere.append("\n    AND ");
                }
                mainWhere.append(sourcecolumnCondition);
                mainWhere.append(" ");
            }
        }
        String mainWhereString = "";
        if (null != mainWhere) {
            mainWhereString = mainWhere.toString();
        }
        // The input is referenced through the {INPUT_SOURCE} token rather than inlined SQL.
        sb.append("\n  FROM {INPUT_SOURCE}" + "\n  " + mainWhereString + " ");
        if (!coalesce) {
            sb.append("\n  GROUP BY ");
            sb.append(mainGroupByString);
        }
        sb.append(")");
        sb.append(aggElement.tableAlias);





        return aggElement;
    }


    /**
     * Order-insensitive comparison by name: every name in lst2 must exist in lst1 with equal data
     * type and qualifier and be matched once, and names left over in lst1 make the lists differ.
     * E.g. [A NUMBER, B VARCHAR2] and [B VARCHAR2, A NUMBER] are equal.
     */
    public static boolean
        areEqual(List<AttributeType> lst1, List<AttributeType> lst2) {

        // When ObjectUtils.areEqual accepts the pair they are equal at once; otherwise a null on
        // either side makes them differ.
        if (ObjectUtils.areEqual(lst1, lst2)){
            return true;
        }

        if (ObjectUtils.isAnyNull(lst1, lst2)) {
            return false;
        }

        Map<String, AttributeType> itemMap = new HashMap<String, AttributeType>();
        for(AttributeType c : lst1) {
            itemMap.put(c.getName(), c);
        }

        // A name repeated in lst2 fails on its second lookup because the first match removed it;
        // repeated names in lst1 collapse into one map entry.
        for(AttributeType c : lst2) {
            AttributeType pItem = itemMap.get(c.getName());

            if (pItem == null) {
                return false;
            }

            if (!pItem.getDataType().equals(c.getDataType())) {
                return false;
            }

            if (pItem.getDataTypeQualifier() == null && c.getDataTypeQualifier() != null ||
                pItem.getDataTypeQualifier() != null && c.getDataTypeQualifier() == null) {
                return false;
            }

            if (pItem.getDataTypeQualifier() != null && c.getDataTypeQualifier() != null &&
                !pItem.getDataTypeQualifier().equals(c.getDataTypeQualifier())) {
                           return false;
            }

            // Removing the matched name lets the final emptiness test detect names that appear in
            // lst1 but not in lst2.
            itemMap.remove(c.getName());

        }
        return itemMap.isEmpty();

    }


    /**
     * Same name-keyed comparison as areEqual(List, List), additionally requiring equal output
     * flags for each name.
     */
    public static boolean
        areEqualSrcLists(List<TransformationSourceAttribute> lst1, List<TransformationSourceAttribute> lst2) {

        if (ObjectUtils.areEqual(lst1, lst2)){
            return true;
        }

        if (ObjectUtils.isAnyNull(lst1, lst2)) {
            return false;
        }

        Map<String, TransformationSourceAttribute> itemMap = new HashMap<String, TransformationSourceAttribute>();
        for(TransformationSourceAttribute c : lst1) {
            itemMap.put(c.getName(), c);
        }

        for(TransformationSourceAttribute c : lst2) {
            TransformationSourceAttribute pItem = itemMap.get(c.getName());

            if (pItem == null) {
                return false;
            }

            if (!pItem.getDataType().equals(c.getDataType())) {
                return false;
            }

            if (pItem.getDataTypeQualifier() == null && c.getDataTypeQualifier() != null ||
                pItem.getDataTypeQualifier() != null && c.getDataTypeQualifier() == null) {
                return false;
            }

            if (pItem.getDataTypeQualifier() != null && c.getDataTypeQualifier() != null &&
                !pItem.getDataTypeQualifier().equals(c.getDataTypeQualifier())) {
                           return false;
            }

            // The output flag must match as well, so the same column used as output on one side
            // and not on the other makes the lists differ.
            if (pItem.isIsOutput() != c.isIsOutput()) {
                return false;
            }

            itemMap.remove(c.getName());

        }
        return itemMap.isEmpty();
    }
}
