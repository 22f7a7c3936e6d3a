/*
 * Turns the user's choices in an add or edit transformation panel into a MapTransformedSource.
 * Subclasses supply the UI values through the abstract getters: selected source column, new column
 * name, transformation type, custom data type and edited column. getTransformedAttribute combines
 * these values. In editing mode it looks up the existing entry in the node's transformed
 * attributes and changes its output key in place, updating name, transformation type, data type
 * and the modified flag. In add mode it builds a fresh entry whose output data type is derived
 * from the source data type and the kind of bin labels chosen. notifyPeer forwards to the
 * selectionChanged hook so a subclass can react when the selection changes.
 */
package oracle.dmt.dataminer.workflow.dialog.transformations;

import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.JPanel;

import oracle.dmt.dataminer.DataminerGUIPanel;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.utils.AttributeTypeHelper;
import oracle.dmt.dataminer.workflow.dialog.data.DataConsumerPanel;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.BinLabels;
import oracle.dmt.dataminer.workflow.xmlschema.MapTransformedSource;
import oracle.dmt.dataminer.workflow.xmlschema.StringCollection;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationOutputAttribute;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationSourceAttribute;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationType;
import oracle.ide.Context;

public abstract class AddEditTransformsPanelAbstract extends JPanel implements DataminerGUIPanel, DataConsumerPanel {
    private static final Logger theLogger = Logger.getLogger(AddEditTransformsPanelAbstract.class.getName());

    /**
     * the Context for this panel
     */
    protected Context _context;
    /**
     * Filled by the dialog with the same attribute objects that the map below holds under their
     * names.
     */
    @SuppressWarnings("serial")
    protected List<TransformationSourceAttribute> _xformationSourceAttrList;
    @SuppressWarnings("serial")
    protected Map<String, TransformationSourceAttribute> _xformationSourceAttrMap;

    /**
     * In editing mode, the existing transformed attributes are looked up here, and their output
     * keys are changed in place.
     */
    protected TransformationNodeType _nodeData;
    @SuppressWarnings("serial")
    protected List<TransformationSourceAttribute> _selectedSourceColumns = null;
    protected TransformationStatisticsState _state = null;

    /**
     * Selects which of the two branches getTransformedAttribute takes.
     */
    public abstract boolean isEditingMode();

    @SuppressWarnings("all")
    public AddEditTransformsPanelAbstract(final Context context,
                                          TransformationStatisticsState state,
                                          final TransformationNodeType nodeData,
                                          final Map<String, TransformationSourceAttribute> xformationSourceAttrMap,
                                          final List<TransformationSourceAttribute> xformationSourceAttrList,
                                          final List<TransformationSourceAttribute> selectedSourceColumns) {
        this._context = context;
        this._state = state;
        this._nodeData = nodeData;
        this._xformationSourceAttrMap = xformationSourceAttrMap;
        this._xformationSourceAttrList = xformationSourceAttrList;
        _selectedSourceColumns = selectedSourceColumns;

    }

    /**
     * Used as the output data type whenever the result transformation is a custom one, in both
     * modes.
     */
    protected abstract String getCustomDataType();

    protected abstract TransformationType getResultTransformationType();

    /**
     * Identifies, in editing mode, which existing entry of the node is being changed.
     */
    protected abstract TransformationOutputAttribute getEditedColumn();

    public abstract String getNewColumnName();

    /**
     * The output data type follows the source data type and, for binning, the bin labels. For
     * example, a NUMBER source binned by equal width with range labels yields VARCHAR2, while the
     * same binning with a number sequence keeps a numeric type. A CHAR source yields VARCHAR2 and
     * an NCHAR source yields NVARCHAR2.
     */
    public MapTransformedSource getTransformedAttribute() {
        TransformationSourceAttribute srcAttr = null;
        MapTransformedSource mapTransformedSource = null;
        AttributeTypeHelper.ExTransformationSourceAttribute sourceColumn = null;

        // A selected source column is required in both modes, because its data type is the
        // starting point for the derivation.
        sourceColumn = getSelectedSourceColumn();
        srcAttr = sourceColumn.getTransformationSourceAttribute();
        String dataType = srcAttr.getDataType();

        if (isEditingMode()) {
            boolean modified = false;
            // The entry matching the edited column is changed through its key rather than replaced
            // with a new object.
            mapTransformedSource =
                    AttributeTypeHelper.findMapTransformedSource(this._nodeData.getTransformedAttributes(),
                                                                 getEditedColumn());
            TransformationOutputAttribute outputAttr =
                mapTransformedSource.getKey();
            String oldName = outputAttr.getName();
            String newName = getNewColumnName();

            // A compareTo result of zero means the names are identical, so only a real rename
            // counts as a change.
            if (0 != oldName.compareTo(newName)) {
                outputAttr.setName(newName);
                modified = true;
            }
            // A changed transformation marks the output as modified even when the name is
            // unchanged.
            TransformationType type = getResultTransformationType();
            TransformationType oldType =
                outputAttr.getTransformationElementType();
            // if the transforrmation type has changed then that is also a modification
            if (!TransformationTypes.areEqual(type, oldType)) {
                outputAttr.setTransformationElementType(type);
                if (!modified) {
                    // even if the name is the same the xform has changed!
                    modified = true;
                }
            }

            // The flag is written only while it is false, so a column already marked modified
            // stays marked even if this edit changes nothing.
            if (false == outputAttr.isModified()) {
                outputAttr.setModified(modified);
            }

            // the data type options change depending on the selected xform
            // as a side effect if the modification of the data type here
            // the setting of the new type below will recognize the difference
            // and mark the output attr as modified
            if (TransformationTypes.isCustomXform(type)) {
                String customDataType = getCustomDataType();
                outputAttr.setDataType(customDataType);
                outputAttr.setModified(true);

            } else if (DatabaseMetadataUtils.isNumericTypeSupported(_context,
                                                                    dataType)) {
                // Numeric bin labels can be ranges (VARCHAR2) or numbers.
                boolean rangeLabels = false;
                // The binning kinds are checked in order (equal width, quantile, custom numeric),
                // and the first one present supplies the labels; with none present, the labels
                // stay null and only the mapping step below applies.
                if (TransformationTypes.isBinning(type)) {
                    TransformationType.Binning binning = type.getBinning();
                    BinLabels labels = null;
                    if (null != binning.getEqualWidth()) {
                        labels = binning.getEqualWidth().getBinLabels();
                    } else if (null != binning.getQuantile()) {
                        labels = binning.getQuantile().getBinLabels();
                    } else if (null != binning.getCustomNumeric()) {
                        labels = binning.getCustomNumeric().getBinLabels();
                    }
                    if (labels != null) {
                        // Range labels force VARCHAR2 and set rangeLabels, which skips the numeric
                        // mapping below; a number sequence sets NUMBER only when the type differs.
                        if (null != labels.getRange()) {
                            rangeLabels = true;
                            outputAttr.setDataType("VARCHAR2");
                            outputAttr.setModified(true);
                        } else if (null != labels.getNumberSequence()) {
                            String type1 = "NUMBER";
                            String dataType1 = outputAttr.getDataType();
                            if (!type1.equals(dataType1)) {
                                outputAttr.setDataType(type1);
                                outputAttr.setModified(true);
                            }
                        }
                    }
                }

                // the mapped type is applied unless range labels made the output VARCHAR2
                if (!rangeLabels) {
                    // This step also runs after a number sequence, so NUMBER is replaced by the
                    // mapped type of the source whenever the two differ.
                    String type1 =
                        DatabaseMetadataUtils.mapNumericSupportedType(_context,
                                                                      dataType);
                    if (!type1.equals(outputAttr.getDataType())) {
                        outputAttr.setDataType(type1);
                        outputAttr.setModified(true);
                    }
                }
            } else {
                // CHAR and NCHAR are widened to their variable-length forms and always marked
                // modified, even if the output already had that type.
                if (dataType.equals("CHAR")) {
                    outputAttr.setDataType("VARCHAR2");
                    outputAttr.setModified(true);
                } else if (dataType.equals("NCHAR")) {
                    outputAttr.setDataType("NVARCHAR2");
                    outputAttr.setModified(true);
                } else if (dataType.equals("VARCHAR2")) {
                    // Bin labels can be ranges (VARCHAR2) or numbers.
                    if (TransformationTypes.isBinning(type)) {
                        TransformationType.Binning binning =
                            type.getBinning();
                        BinLabels labels = null;
                        if (null != binning.getEqualWidth()) {
                            labels = binning.getEqualWidth().getBinLabels();
                        } else if (null != binning.getQuantile()) {
                            labels = binning.getQuantile().getBinLabels();
                        } else if (null != binning.getCustomNumeric()) {
                            labels = binning.getCustomNumeric().getBinLabels();
                        }
                        if (labels != null) {
                            if (null != labels.getNumberSequence()) {
                                outputAttr.setDataType("NUMBER");
                                outputAttr.setModified(true);
                            } else if (null != labels.getRange()) {
                                String type1 = "VARCHAR2";
                                String dataType1 = outputAttr.getDataType();
                                if (!type1.equals(dataType1)) {
                                    outputAttr.setDataType(type1);
                                    outputAttr.setModified(true);
                                }
                            }
                        }
                    }
                } else if (dataType.equals("DATE") ||
                           DatabaseMetadataUtils.isTimestamp(dataType) ||
                           DatabaseMetadataUtils.isTimestampWithLocalTimeZone(dataType)) {

                    // if type is Date, but user selects a numberSequence, the dataType changes to Number

                    // Date bin labels decide the output data type
                    if (TransformationTypes.isBinning(type)) { // means dataType is date
                        TransformationType.Binning binning =
                            type.getBinning();
                        BinLabels labels = null;
                        if (null != binning.getDateEqualWidth()) {
                            labels = binning.getDateEqualWidth().getBinLabels();
                        } else if (null != binning.getCustomDate()) {
                            labels = binning.getCustomDate().getBinLabels();
                        }
                        if (labels != null) {
                            String type1 = null;
                            if (null != labels.getNumberSequence()) {
                                type1 = "NUMBER";
                            }
                            else if (null != labels.getRange()) {
                                type1 = "VARCHAR2";
                            }
                            if (type1 != null) {
                                outputAttr.setDataType(type1);
                                outputAttr.setModified(true);
                            }
                        }
                    }

                } else if (DatabaseMetadataUtils.isTimestampWithTimeZone(dataType)) {

                    // Timestamp-with-time-zone sources take labels from the timestamp binning
                    // variants and follow the same rules as dates.
                    if (TransformationTypes.isBinning(type)) {
                        TransformationType.Binning binning =
                            type.getBinning();
                        BinLabels labels = null;
                        if (null != binning.getTimestampEqualWidth()) {
                            labels =
                                    binning.getTimestampEqualWidth().getBinLabels();
                        }
                        else if (null != binning.getCustomTimestamp()) {
                            labels =
                                    binning.getCustomTimestamp().getBinLabels();
                        }
                        if (labels != null) {
                            String type1 = null;
                            if (null != labels.getNumberSequence()) {
                                type1 = "NUMBER";
                            } else if (null != labels.getRange()) {
                                type1 = "VARCHAR2";
                            }
                            if (type1 != null) {
                                outputAttr.setDataType(type1);
                                outputAttr.setModified(true);
                            }
                        }
                    }
                }
            }
        } else {
            // In add mode, the data type is computed in a local variable, starting from the source
            // type, and is applied to a new output key at the end.
            TransformationType type = getResultTransformationType();
            if (TransformationTypes.isCustomXform(type)) {
                dataType = getCustomDataType();

            } else if (DatabaseMetadataUtils.isNumericTypeSupported(_context,
                                                                    dataType)) {

                // Numeric bin labels can be ranges (VARCHAR2) or numbers.

                if (TransformationTypes.isBinning(type)) {
                    TransformationType.Binning binning = type.getBinning();
                    BinLabels labels = null;
                    if (null != binning.getEqualWidth()) {
                        labels = binning.getEqualWidth().getBinLabels();
                    } else if (null != binning.getQuantile()) {
                        labels = binning.getQuantile().getBinLabels();
                    } else if (null != binning.getCustomNumeric()) {
                        labels = binning.getCustomNumeric().getBinLabels();
                    }
                    // Range labels replace the working type with VARCHAR2 before the check below.
                    if (labels != null) {
                        if (null != labels.getRange()) {
                            String type1 = "VARCHAR2";
                            dataType = type1;
                        }
                    }
                }

                // The check runs on the current working type, so after range labels it tests
                // VARCHAR2 rather than the source type.
                if (DatabaseMetadataUtils.isNumericTypeSupported(_context,
                                                                 dataType)) {
                    String type1 =
                        DatabaseMetadataUtils.mapNumericSupportedType(_context,
                                                                      dataType);
                    dataType = type1;
                }

            } else {
                // Here range labels are checked before a number sequence, so when both are
                // present, range (VARCHAR2) wins.
                if (dataType.equals("DATE") ||
                    DatabaseMetadataUtils.isTimestampWithLocalTimeZone(dataType) ||
                    DatabaseMetadataUtils.isTimestamp(dataType)) {
                    // Date bin labels can be ranges (VARCHAR2) or numbers.

                    if (TransformationTypes.isBinning(type)) {

                        TransformationType.Binning binning =
                            type.getBinning();
                        BinLabels labels = null;
                        if (null != binning.getDateEqualWidth()) {
                            labels = binning.getDateEqualWidth().getBinLabels();
                        } else if (null != binning.getCustomDate()) {
                            labels = binning.getCustomDate().getBinLabels();
                        }
                        if (labels != null) {
                            if (null != labels.getRange()) {
                                String type1 = "VARCHAR2";
                                dataType = type1;
                            } else if (null != labels.getNumberSequence()) {
                                String type1 = "NUMBER";
                                dataType = type1;
                            }
                        }
                    }

                } else if (DatabaseMetadataUtils.isTimestampWithTimeZone(dataType)) {

                    // Timestamp bin labels can be ranges (VARCHAR2) or numbers.
                    if (TransformationTypes.isBinning(type)) {
                        TransformationType.Binning binning =
                            type.getBinning();
                        BinLabels labels = null;
                        if (null != binning.getTimestampEqualWidth()) {
                            labels =
                                    binning.getTimestampEqualWidth().getBinLabels();
                        }
                        else if (null != binning.getCustomTimestamp()) {
                            labels =
                                    binning.getCustomTimestamp().getBinLabels();
                        }
                        if (labels != null) {
                            if (null != labels.getRange()) {
                                String type1 = "VARCHAR2";
                                dataType = type1;
                            } else if (null != labels.getNumberSequence()) {
                                String type1 = "NUMBER";
                                dataType = type1;
                            }

                        }
                    }
                } else {
                    // Apart from CHAR and NCHAR, any other type reaching this point, VARCHAR2
                    // included, is kept as it is.
                    if (dataType.equals("CHAR")) {
                        dataType = "VARCHAR2";
                    } else if (dataType.equals("NCHAR")) {
                        dataType = "NVARCHAR2";
                    }
                }
            }

            // A new entry is always marked modified, valid and output, and it carries the chosen
            // transformation.
            mapTransformedSource = new MapTransformedSource();

            TransformationOutputAttribute key =
                new TransformationOutputAttribute();
            key.setModified(true);
            key.setName(getNewColumnName());
            key.setDataType(dataType);
            key.setIsOutput(true);
            key.setStatus(AttributeStatus.VALID);
            key.setTransformationElementType(type);

            mapTransformedSource.setKey(key);

            // The source side of the mapping holds a single name: the selected source column's
            // name, added to the collection's value list.
            StringCollection stringCollection = new StringCollection();
            List<String> strList = stringCollection.getValue();
            String name = srcAttr.getName();
            strList.add(name);
            mapTransformedSource.setStringCollectionNames(stringCollection);
        }
        return mapTransformedSource;
    }

    public abstract AttributeTypeHelper.ExTransformationSourceAttribute getSelectedSourceColumn();

    protected abstract void selectionChanged();

    /**
     * Forwards to the selectionChanged hook, so a subclass can react when the selection changes.
     */
    protected void notifyPeer() {
        selectionChanged();
    }
}
