package oracle.dmt.dataminer.workflow.dialog.transformations;

import java.awt.Component;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import oracle.dmt.dataminer.controls.GraphicalPreferencesSettings;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.utils.AttributeTypeHelper;
import oracle.dmt.dataminer.wizard.WizardModel;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.TransformationNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.BinLabels;
import oracle.dmt.dataminer.workflow.xmlschema.MapTransformedSource;
import oracle.dmt.dataminer.workflow.xmlschema.StringCollection;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationOutputAttribute;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationSourceAttribute;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationType;
import oracle.ide.Context;
import oracle.ide.config.Preferences;

/**
 * Model of the wizard that applies one transformation to several columns of a transformation
 * node at once. Selected source columns get new transformed columns (add mode); selected
 * transformed columns get the new transformation in place (editing mode).
 *
 * Nothing of the node type is changed: the results are new objects that the caller puts into
 * the node type after the wizard finished.
 */
public class ApplyTransformWizardModel extends WizardModel {

    /**
     * One output column of the wizard: the source column it reads, its name before the wizard
     * (editing mode only) and its name after.
     */
    public static class OutputColumn {
        private final String _sourceName;
        private final String _originalName;
        private String _name;

        OutputColumn(String sourceName, String originalName, String name) {
            _sourceName = sourceName;
            _originalName = originalName;
            _name = name;
        }

        public String getSourceName() {
            return _sourceName;
        }

        public String getOriginalName() {
            return _originalName;
        }

        public String getName() {
            return _name;
        }

        void setName(String name) {
            _name = name;
        }
    }

    private final Component _parent;
    private final Context _context;
    private final TransformationNode _node;
    private final TransformationNodeType _nodeType;
    private final AbstractDataNode _parentNode;
    private final List<TransformationSourceAttribute> _selectedSourceColumns;
    private final boolean _isPI;
    private final boolean _editingMode;

    private TransformationStatisticsState _state;

    private String _selectedTransformation;
    private BinningPanel _binningPanel;
    private MissingValuesPanel _missValuesPanel;
    private OutlierPanel _outlierPanel;
    private NormalizationPanel _normalizationPanel;
    private UseExistingColumnPanel _useExistingColumnPanel;
    private TransformationType _resultTransformationType;

    private boolean _generateStatsOnFinish = false;
    private volatile boolean _wizardCancelled;

    /**
     * The output columns and the abbreviation their names were generated with; they are generated
     * again when the transformation chosen on the first page changes.
     */
    private List<OutputColumn> _outputColumns;
    private String _namesAbbreviation;

    private final List<MapTransformedSource> _editedXformedColumns = new ArrayList<MapTransformedSource>();
    private final List<MapTransformedSource> _nonEditedXformedColumns = new ArrayList<MapTransformedSource>();
    private final List<MapTransformedSource> _allXformedColumns = new ArrayList<MapTransformedSource>();

    private final PropertyChangeSupport _changeSupport = new PropertyChangeSupport(this);

    /**
     * The mode follows the selection: transformed columns select editing mode, source columns add
     * mode.
     */
    public ApplyTransformWizardModel(Component parent, Context context, TransformationNode node,
                                     TransformationNodeType nodeType, AbstractDataNode parentNode,
                                     List<TransformationSourceAttribute> selectedSourceColumns, boolean isPI) {
        _parent = parent;
        _context = context;
        _node = node;
        _nodeType = nodeType;
        _parentNode = parentNode;
        _selectedSourceColumns =
            (selectedSourceColumns != null) ? selectedSourceColumns : new ArrayList<TransformationSourceAttribute>();
        _isPI = isPI;
        _editingMode =
            !_selectedSourceColumns.isEmpty() && _selectedSourceColumns.get(0) instanceof TransformationOutputAttribute;
    }

    @Override
    public Context getContext() {
        return _context;
    }

    public Component getParent() {
        return _parent;
    }

    public TransformationNode getNode() {
        return _node;
    }

    public TransformationNodeType getNodeType() {
        return _nodeType;
    }

    public AbstractDataNode getParentNode() {
        return _parentNode;
    }

    public List<TransformationSourceAttribute> getSelectedSourceColumns() {
        return _selectedSourceColumns;
    }

    public boolean isEditingMode() {
        return _editingMode;
    }

    /**
     * The statistics of the node's columns, which the detail panels of the first page show;
     * created on first use and released by close.
     */
    public TransformationStatisticsState getState() {
        if (_state == null) {
            List<TransformationSourceAttribute> columns = new ArrayList<TransformationSourceAttribute>();
            if (_nodeType.getTransformationSourceAttributes() != null) {
                columns.addAll(_nodeType.getTransformationSourceAttributes().getTransformationSourceAttributeType());
            }
            for (MapTransformedSource mts : _nodeType.getTransformedAttributes().getMapTransformedSourceType()) {
                if (mts.getKey() != null) {
                    columns.add(mts.getKey());
                }
            }
            _state = new TransformationStatisticsState(_context,
                                                       GraphicalPreferencesSettings.getInstance(Preferences.getPreferences()),
                                                       _node, _nodeType.getTransformedAttributes(),
                                                       AttributeTypeHelper.toVector(columns));
        }
        return _state;
    }

    /**
     * Releases the statistics the wizard loaded.
     */
    public void close() {
        if (_state != null) {
            _state.cleanUp();
            _state = null;
        }
    }

    public void setWizardCancelled(boolean cancelled) {
        boolean old = _wizardCancelled;
        _wizardCancelled = cancelled;
        _changeSupport.firePropertyChange("wizardCancelled", old, cancelled);
    }

    public boolean isWizardCancelled() {
        return _wizardCancelled;
    }

    /**
     * Statistics can be generated on finish only outside the property inspector and for a node
     * that has been run, so that its input statistics exist.
     */
    public boolean isCheckBoxVisible() {
        return !_isPI && _nodeType.getInputStatisticTable() != null &&
            _nodeType.getInputStatisticTable().getName() != null;
    }

    public boolean isGenerateStatsOnFinish() {
        return _generateStatsOnFinish;
    }

    public void setGenerateStatsOnFinish(boolean generate) {
        _generateStatsOnFinish = generate;
    }

    public String getSelectedTransformation() {
        return _selectedTransformation;
    }

    public void setSelectedTransformation(String transformation) {
        _selectedTransformation = transformation;
    }

    public BinningPanel getBinningPanel() {
        return _binningPanel;
    }

    public void setBinningPanel(BinningPanel panel) {
        _binningPanel = panel;
    }

    public MissingValuesPanel getMissValuesPanel() {
        return _missValuesPanel;
    }

    public void setMissValuesPanel(MissingValuesPanel panel) {
        _missValuesPanel = panel;
    }

    public OutlierPanel getOutlierPanel() {
        return _outlierPanel;
    }

    public void setOutlierPanel(OutlierPanel panel) {
        _outlierPanel = panel;
    }

    public NormalizationPanel getNormalizationPanel() {
        return _normalizationPanel;
    }

    public void setNormalizationPanel(NormalizationPanel panel) {
        _normalizationPanel = panel;
    }

    public UseExistingColumnPanel getUseExistingColumnPanel() {
        return _useExistingColumnPanel;
    }

    public void setUseExistingColumnPanel(UseExistingColumnPanel panel) {
        _useExistingColumnPanel = panel;
    }

    public TransformationType getResultTransformationType() {
        return _resultTransformationType;
    }

    public void setResultTransformationType(TransformationType type) {
        _resultTransformationType = type;
    }

    /**
     * The abbreviation that names the new columns: that of the chosen transformation, or, when an
     * existing column's transformation is reused, that of the reused transformation.
     */
    private String getAbbreviation() {
        String abbreviation = null;
        if (TransformationTypes.isExistingColumn(_selectedTransformation) && _useExistingColumnPanel != null &&
            _useExistingColumnPanel.getSelectedTransformedColumn() != null) {
            TransformationType reused =
                _useExistingColumnPanel.getSelectedTransformedColumn().getKey().getTransformationElementType();
            abbreviation =
                TransformationTypes.getXformAbbreviatedName(TransformationTypes.transformationTypeToString(reused));
        }
        if (abbreviation == null && _selectedTransformation != null) {
            abbreviation = TransformationTypes.getXformAbbreviatedName(_selectedTransformation);
        }
        return (abbreviation != null) ? abbreviation : "";
    }

    /**
     * The output columns of the wizard. In editing mode each selected column keeps its name; in
     * add mode each selected source gets a new unique name made of its own name and the
     * transformation's abbreviation.
     */
    public List<OutputColumn> getOutputColumns() {
        String abbreviation = getAbbreviation();
        if (_outputColumns != null && (_editingMode || abbreviation.equals(_namesAbbreviation))) {
            return _outputColumns;
        }
        _outputColumns = new ArrayList<OutputColumn>();
        _namesAbbreviation = abbreviation;
        List<String> reserved = new ArrayList<String>();
        for (TransformationSourceAttribute column : _selectedSourceColumns) {
            if (_editingMode) {
                MapTransformedSource mts = findMapTransformedSource(column.getName());
                String source = null;
                if (mts != null && !mts.getStringCollectionNames().getValue().isEmpty()) {
                    source = mts.getStringCollectionNames().getValue().get(0);
                }
                _outputColumns.add(new OutputColumn(source, column.getName(), column.getName()));
            } else {
                String name =
                    AttributeTypeHelper.createUniqueTransformationOutputNameWizard(_context, column.getName(), abbreviation,
                                                                                  getSourceAttributes(),
                                                                                  _nodeType.getTransformedAttributes().getMapTransformedSourceType(),
                                                                                  reserved);
                reserved.add(name);
                _outputColumns.add(new OutputColumn(column.getName(), null, name));
            }
        }
        return _outputColumns;
    }

    /**
     * Renames an output column of the wizard.
     */
    public void renameOutputColumn(String oldName, String newName) {
        for (OutputColumn column : getOutputColumns()) {
            if (column.getName().equals(oldName)) {
                column.setName(newName);
                return;
            }
        }
    }

    /**
     * Gives each output column of the editing mode its name before the wizard back.
     */
    public void revertNames() {
        for (OutputColumn column : getOutputColumns()) {
            if (column.getOriginalName() != null) {
                column.setName(column.getOriginalName());
            }
        }
    }

    /**
     * A name can be used when no source column, no transformed column left unchanged by the wizard
     * and no output column of the wizard has it.
     */
    public boolean isUniqueTransformationOutputName(String name) {
        Set<String> edited = new HashSet<String>();
        for (OutputColumn column : getOutputColumns()) {
            if (column.getName().equals(name)) {
                return false;
            }
            if (column.getOriginalName() != null) {
                edited.add(column.getOriginalName());
            }
        }
        for (TransformationSourceAttribute attr : getSourceAttributes()) {
            if (attr.getName().equals(name)) {
                return false;
            }
        }
        for (MapTransformedSource mts : _nodeType.getTransformedAttributes().getMapTransformedSourceType()) {
            if (mts.getKey() != null && !edited.contains(mts.getKey().getName()) &&
                mts.getKey().getName().equals(name)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds the transformed columns from the output columns shown on the second page (all output
     * columns when tableModel is null) and the transformation of the first page.
     */
    public void prepareResultColumnsList(AbstractAttributesTableModel tableModel) {
        List<OutputColumn> columns = new ArrayList<OutputColumn>();
        if (tableModel == null) {
            columns.addAll(getOutputColumns());
        } else {
            for (String name : tableModel.getOutputColumns()) {
                for (OutputColumn column : getOutputColumns()) {
                    if (column.getName().equals(name)) {
                        columns.add(column);
                        break;
                    }
                }
            }
        }

        _editedXformedColumns.clear();
        _nonEditedXformedColumns.clear();
        _allXformedColumns.clear();

        if (_editingMode) {
            for (MapTransformedSource mts : _nodeType.getTransformedAttributes().getMapTransformedSourceType()) {
                OutputColumn edit = null;
                if (mts.getKey() != null) {
                    for (OutputColumn column : columns) {
                        if (mts.getKey().getName().equals(column.getOriginalName())) {
                            edit = column;
                            break;
                        }
                    }
                }
                if (edit == null) {
                    _nonEditedXformedColumns.add(mts);
                    _allXformedColumns.add(mts);
                } else {
                    MapTransformedSource edited = editTransformedColumn(mts, edit.getName());
                    _editedXformedColumns.add(edited);
                    _allXformedColumns.add(edited);
                }
            }
        } else {
            for (OutputColumn column : columns) {
                MapTransformedSource created = createTransformedColumn(column);
                if (created != null) {
                    _editedXformedColumns.add(created);
                    _allXformedColumns.add(created);
                }
            }
        }
    }

    /**
     * A copy of the transformed column with the new name and transformation; it is marked modified
     * when either differs from before.
     */
    private MapTransformedSource editTransformedColumn(MapTransformedSource mts, String newName) {
        MapTransformedSource edited = (MapTransformedSource)MetaDataHelper.copyMetadataObject(mts);
        TransformationOutputAttribute key = edited.getKey();
        boolean modified = key.isModified();
        if (!key.getName().equals(newName)) {
            key.setName(newName);
            modified = true;
        }
        TransformationType type = copyResultTransformation();
        if (type != null && !TransformationTypes.areEqual(type, key.getTransformationElementType())) {
            key.setTransformationElementType(type);
            modified = true;
        }
        TransformationSourceAttribute source = null;
        if (!edited.getStringCollectionNames().getValue().isEmpty()) {
            source = findSourceAttribute(edited.getStringCollectionNames().getValue().get(0));
        }
        if (source != null) {
            String dataType = getOutputDataType(source.getDataType(), key.getTransformationElementType());
            if (!dataType.equals(key.getDataType())) {
                key.setDataType(dataType);
                modified = true;
            }
        }
        key.setModified(modified);
        return edited;
    }

    /**
     * A new transformed column reading the source column of the output column.
     */
    private MapTransformedSource createTransformedColumn(OutputColumn column) {
        TransformationSourceAttribute source = findSourceAttribute(column.getSourceName());
        TransformationType type = copyResultTransformation();
        if (source == null || type == null) {
            return null;
        }
        TransformationOutputAttribute key = new TransformationOutputAttribute();
        key.setModified(true);
        key.setName(column.getName());
        key.setDataType(getOutputDataType(source.getDataType(), type));
        key.setIsOutput(true);
        key.setStatus(AttributeStatus.VALID);
        key.setTransformationElementType(type);

        MapTransformedSource mts = new MapTransformedSource();
        mts.setKey(key);
        StringCollection names = new StringCollection();
        names.getValue().add(source.getName());
        mts.setStringCollectionNames(names);
        return mts;
    }

    /**
     * Each column gets its own copy of the chosen transformation.
     */
    private TransformationType copyResultTransformation() {
        return (_resultTransformationType != null) ?
               (TransformationType)MetaDataHelper.copyMetadataObject(_resultTransformationType) : null;
    }

    /**
     * The data type of a transformed column: bins labelled by ranges give VARCHAR2 and bins labelled
     * by numbers give NUMBER; a numeric column otherwise keeps its mapped numeric type; CHAR and
     * NCHAR become VARCHAR2 and NVARCHAR2.
     */
    private String getOutputDataType(String sourceType, TransformationType type) {
        BinLabels labels = getBinLabels(type);
        if (DatabaseMetadataUtils.isNumericTypeSupported(_context, sourceType)) {
            if (labels != null && labels.getRange() != null) {
                return "VARCHAR2";
            }
            return DatabaseMetadataUtils.mapNumericSupportedType(_context, sourceType);
        }
        if ("DATE".equals(sourceType) || DatabaseMetadataUtils.isTimestamp(sourceType) ||
            DatabaseMetadataUtils.isTimestampWithLocalTimeZone(sourceType) ||
            DatabaseMetadataUtils.isTimestampWithTimeZone(sourceType)) {
            if (labels != null && labels.getRange() != null) {
                return "VARCHAR2";
            }
            if (labels != null && labels.getNumberSequence() != null) {
                return "NUMBER";
            }
            return sourceType;
        }
        if (_editingMode && "VARCHAR2".equals(sourceType) && labels != null && labels.getNumberSequence() != null) {
            return "NUMBER";
        }
        if ("CHAR".equals(sourceType)) {
            return "VARCHAR2";
        }
        if ("NCHAR".equals(sourceType)) {
            return "NVARCHAR2";
        }
        return sourceType;
    }

    private static BinLabels getBinLabels(TransformationType type) {
        if (type == null || type.getBinning() == null) {
            return null;
        }
        TransformationType.Binning binning = type.getBinning();
        if (binning.getEqualWidth() != null) {
            return binning.getEqualWidth().getBinLabels();
        }
        if (binning.getQuantile() != null) {
            return binning.getQuantile().getBinLabels();
        }
        if (binning.getCustomNumeric() != null) {
            return binning.getCustomNumeric().getBinLabels();
        }
        if (binning.getDateEqualWidth() != null) {
            return binning.getDateEqualWidth().getBinLabels();
        }
        if (binning.getCustomDate() != null) {
            return binning.getCustomDate().getBinLabels();
        }
        if (binning.getTimestampEqualWidth() != null) {
            return binning.getTimestampEqualWidth().getBinLabels();
        }
        if (binning.getCustomTimestamp() != null) {
            return binning.getCustomTimestamp().getBinLabels();
        }
        return null;
    }

    private List<TransformationSourceAttribute> getSourceAttributes() {
        if (_nodeType.getTransformationSourceAttributes() == null) {
            return new ArrayList<TransformationSourceAttribute>();
        }
        return _nodeType.getTransformationSourceAttributes().getTransformationSourceAttributeType();
    }

    private TransformationSourceAttribute findSourceAttribute(String name) {
        if (name == null) {
            return null;
        }
        for (TransformationSourceAttribute attr : getSourceAttributes()) {
            if (attr.getName().equals(name)) {
                return attr;
            }
        }
        return null;
    }

    private MapTransformedSource findMapTransformedSource(String outputName) {
        for (MapTransformedSource mts : _nodeType.getTransformedAttributes().getMapTransformedSourceType()) {
            if (mts.getKey() != null && mts.getKey().getName().equals(outputName)) {
                return mts;
            }
        }
        return null;
    }

    /**
     * The transformed columns the wizard created (add mode) or changed (editing mode).
     */
    public List<MapTransformedSource> getEditedXformedColumns() {
        return _editedXformedColumns;
    }

    /**
     * In editing mode the transformed columns of the node the wizard left as they were.
     */
    public List<MapTransformedSource> getNonEditedXformedColumns() {
        return _nonEditedXformedColumns;
    }

    /**
     * In editing mode the full list of the node's transformed columns with the changed ones in
     * place; in add mode the new columns. Empty until the columns page was accepted.
     */
    public List<MapTransformedSource> getAllXformedColumns() {
        return _allXformedColumns;
    }
}
