/*
 * Holds a Swing table model that lists transformation source and output attributes, optionally
 * filtered by a substring on one of three fields. Each row is a TransformationSourceAttribute held
 * in _srcData. getValueAt derives the type, transform and source-column cells by matching the
 * row's name against the MapTransformedSource entries in _transformedAttributes. Per-attribute
 * profile statistics are loaded into _dataMap at construction or via addDataItem, and the
 * replacement-value and statistic getters read them back by quoted attribute name. setColumnNumer
 * assigns column numbers after OUTPUT to each statistic enabled in the StatsSelection, and the
 * get...Number methods read those numbers back.
 */
package oracle.dmt.dataminer.workflow.inspect.transformations;

import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.table.TableModel;

import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;
import oracle.dmt.dataminer.dprofiler.DataProfileStatisticsData;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.utils.AttributeTypeHelper;
import oracle.dmt.dataminer.utils.TimeUtils;
import oracle.dmt.dataminer.workflow.dialog.data.StatisticsSelectionObject;
import oracle.dmt.dataminer.workflow.dialog.transformations.TransformationStatisticsState;
import oracle.dmt.dataminer.workflow.dialog.transformations.TransformationTypes;
import oracle.dmt.dataminer.workflow.xmlschema.MapTransformedSource;
import oracle.dmt.dataminer.workflow.xmlschema.StatsSelection;
import oracle.dmt.dataminer.workflow.xmlschema.StringCollection;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationOutputAttribute;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationSourceAttribute;
import oracle.dmt.dataminer.workflow.xmlschema.TransformedAttributes;
import oracle.javatools.ui.search.SearchMatcher;

/**
 * Only the OUTPUT column is editable, and only while _writable is true; every other cell is
 * computed on each getValueAt call.
 */
public class TransformationSettingsTableModel extends SimpleBaseTableModel {
    
    /**
     * Filter field selectors that match the switch cases in the filtering constructor: 0 compares
     * the attribute name, 1 the transformation type text, and 2 the first source column name; any
     * other value falls back to the name.
     */
    public static final int FILTER_COLUMN_NAME = 0;
    public static final int FILTER_XFORM_NAME = 1;
    public static final int FILTER_SOURCE_COLUMN_NAME = 2;
    /**
     * Header order must stay aligned with the COLUMN, TYPE, SOURCE_COLUMN, TRANSFORM and OUTPUT
     * indexes 0 to 4, because getColumnName indexes this array directly.
     */
    private static String[] _columnNames = {
                                            TransformationPIPropertyLrb.get("PI_TRANSFORMATION_SETTINGS_GRID_COLUMN"),
                                            TransformationPIPropertyLrb.get("PI_TRANSFORMATION_SETTINGS_GRID_TYPE"),
                                            TransformationPIPropertyLrb.get("PI_TRANSFORMATION_SETTINGS_GRID_SOURCE_COLUMN"),
                                            TransformationPIPropertyLrb.get("PI_TRANSFORMATION_SETTINGS_GRID_TRANSFORM"),
                                            TransformationPIPropertyLrb.get("PI_TRANSFORMATION_SETTINGS_GRID_OUTPUT")
    };
    /**
     * Read by setColumnNumer; the data constructors replace a null selection with the default one,
     * but the no-argument constructor leaves it null.
     */
    private StatsSelection _statsSelection;
    /**
     * Starts true, so the OUTPUT cells are editable until setWritable(false) is called.
     */
    private boolean _writable = true;

    /**
     * Throws ArrayIndexOutOfBoundsException for any column outside 0 to 4, including statistic
     * column numbers from setColumnNumer.
     */
    @Override
    public String getColumnName(int column) {
        return _columnNames[column];
    }
    
    /**
     * Leaves _srcData, _transformedAttributes and _statsSelection null, so getRowCount reports 0
     * and the row accessors have no data to read.
     */
    public TransformationSettingsTableModel() {
        super();
    }
    
    protected String[] getColumnNames() {
        return _columnNames;
    }
    
    
    
    /**
     * Only affects isCellEditable; values already stored through setValueAt are kept.
     */
    public void setWritable(boolean writeable) {
        this._writable = writeable;
    }

    //col Name definition
    protected static int _COL_INDEX = 0;
    /**
     * Indexes come from the post-increment of _COL_INDEX in declaration order, giving COLUMN 0,
     * TYPE 1, SOURCE_COLUMN 2, TRANSFORM 3 and OUTPUT 4; reordering these lines renumbers the
     * columns.
     */
    public static final int COLUMN = _COL_INDEX++;
    public static final int TYPE = _COL_INDEX++;
    public static final int SOURCE_COLUMN = _COL_INDEX++;
    public static final int TRANSFORM = _COL_INDEX++;
    public static final int OUTPUT = _COL_INDEX++;
 
    protected StatsSelection getStatsSelection() {
        return _statsSelection;
    }
    
    /**
     * Maps a statistic's definition name to the column number assigned by setColumnNumer; it is
     * empty until that method runs.
     */
    Map<String, Integer> columnNameIdMap = new HashMap<String, Integer>();

    /**
     * Numbers each enabled statistic consecutively from OUTPUT + 1, always checked in the order
     * below. For example, with only histogram and average enabled, HISTOGRAM gets 5 and AVG gets
     * 6. A stats selection must be set first, otherwise getStatsSelection returns null.
     */
    public void setColumnNumer() {
        int index = OUTPUT;
        // if add a statistics, add a map entry
        if ( getStatsSelection().isHistogram() ) {
            index ++;
            columnNameIdMap.put(StatisticSelectionDefinitions.HISTOGRAM, Integer.valueOf(index));
        }
        if ( getStatsSelection().isPercentnull() ) {
            index ++;
            columnNameIdMap.put(StatisticSelectionDefinitions.PERCENT_NULL, Integer.valueOf(index));
        }
        if ( getStatsSelection().isPercentdistinct() ) {
            index ++;
            columnNameIdMap.put(StatisticSelectionDefinitions.DISTINCT, Integer.valueOf(index));
        }
        if ( getStatsSelection().isMode() ) {
            index ++;
            columnNameIdMap.put(StatisticSelectionDefinitions.MODE, Integer.valueOf(index));
        }
        if ( getStatsSelection().isAvg() ) {
            index ++;
            columnNameIdMap.put(StatisticSelectionDefinitions.AVG, Integer.valueOf(index));
        }
        if ( getStatsSelection().isMedian() ) {
            index ++;
            columnNameIdMap.put(StatisticSelectionDefinitions.MEDIAN, Integer.valueOf(index));
        }
        if ( getStatsSelection().isMin() ) {
            index ++;
            columnNameIdMap.put(StatisticSelectionDefinitions.MIN, Integer.valueOf(index));
        }
        if ( getStatsSelection().isMax() ) {
            index ++;
            columnNameIdMap.put(StatisticSelectionDefinitions.MAX, Integer.valueOf(index));
        }
        if ( getStatsSelection().isStd() ) {
            index ++;
            columnNameIdMap.put(StatisticSelectionDefinitions.STD, Integer.valueOf(index));
        }
        if ( getStatsSelection().isVar() ) {
            index ++;
            columnNameIdMap.put(StatisticSelectionDefinitions.VAR, Integer.valueOf(index));
        }
        if ( getStatsSelection().isSkewness() ) {
            index ++;
            columnNameIdMap.put(StatisticSelectionDefinitions.SKEWNESS, Integer.valueOf(index));
        }
        if ( getStatsSelection().isKurtosis() ) {
            index ++;
            columnNameIdMap.put(StatisticSelectionDefinitions.KURTOSIS, Integer.valueOf(index));
        }
    }
    
    /**
     * Returns -1 for a statistic that has no map entry, either because it is not selected or
     * because setColumnNumer has not run.
     */
    private int getColumnNumer( String sysName) {
        return  columnNameIdMap.get(sysName) != null? columnNameIdMap.get(sysName).intValue(): -1;
    }
    
    /**
     * Each of these getters returns the statistic's assigned column number, or -1 when it has
     * none.
     */
    public int getHistogramNumber() {
        return getColumnNumer(StatisticSelectionDefinitions.HISTOGRAM);
    }
    
    public int getPercentNullNumber() {
        return getColumnNumer(StatisticSelectionDefinitions.PERCENT_NULL);
    }
    
    public int getDistinctNumber() {
        return getColumnNumer(StatisticSelectionDefinitions.DISTINCT);
    }
    
    public int getModeNumber() {
        return getColumnNumer(StatisticSelectionDefinitions.MODE);
    }
    
    public int getAvgNumber() {
        return getColumnNumer(StatisticSelectionDefinitions.AVG);
    }
     
    public int getMedianNumber() {
        return getColumnNumer(StatisticSelectionDefinitions.MEDIAN);
    }
    
    public int getMinNumber() {
        return getColumnNumer(StatisticSelectionDefinitions.MIN);
    }
    
    public int getMaxNumber() {
        return getColumnNumer(StatisticSelectionDefinitions.MAX);
    }
    
    public int getStdNumber() {
        return getColumnNumer(StatisticSelectionDefinitions.STD);
    }
    
    public int getVarNumber() {
        return getColumnNumer(StatisticSelectionDefinitions.VAR);
    }
    
    public int getSkewnessNumber() {
        return getColumnNumer(StatisticSelectionDefinitions.SKEWNESS);
    }
    
    public int getKurtosisNumber()
    {
        
        return getColumnNumer(StatisticSelectionDefinitions.KURTOSIS);
    }
    
    
    
    //mainDataStructure
    protected Vector<TransformationSourceAttribute> _srcData; // rows shown in the table
    /**
     * The constructor only reads this to find source names for filtering; getValueAt reads it
     * again on every TYPE and SOURCE_COLUMN cell.
     */
    protected TransformedAttributes _transformedAttributes; //full transformation set
    //statics dataMap
    protected HashMap<String, DataProfileStatisticsData> _dataMap =
        new HashMap<String, DataProfileStatisticsData>();
    
    /**
     * Keys by the item's own name, so a later item with the same name replaces the earlier one;
     * lookups use TransformationStatisticsState.getQuotedName, so stored names must already be in
     * that form to be found.
     */
    public void addDataItem(DataProfileStatisticsData item) {
        _dataMap.put(item.getName(), item);
    }
    
    /**
     * Builds the visible row set: a null or empty filter keeps every non-null attribute; otherwise
     * only rows whose chosen field contains the filter text are kept.
     */
    private TransformationSettingsTableModel(StatsSelection statsSelection, 
                                             TransformedAttributes vecRelationshipData, 
                                             Vector<TransformationSourceAttribute> sourceAttributes,
                                             String filter,
                                             int filterColumn) {
        super();
        _statsSelection = statsSelection;
        if ( _statsSelection == null ) {
            //init default
            _statsSelection = StatisticsSelectionObject.createDefaultStatsSelection();
        }
        
        _transformedAttributes = vecRelationshipData;
        _srcData = new Vector<TransformationSourceAttribute>();
        
        // initial set data;
        boolean all = filter == null || filter.length() <= 0;
        // The incoming vector is only iterated; _srcData is a new vector, so the caller's list
        // keeps its own membership.
        Iterator<TransformationSourceAttribute> itAttributes = sourceAttributes.iterator();
        int i = 0;
        String text1 = "";
        String text2 = "";
        String text3 = "";
        // Created even when there is no filter; in that case isSelected is already true and the
        // matcher is never consulted.
        SearchMatcher matcher = SearchMatcher.getSubstringMatcher(filter, true);
        while ( itAttributes.hasNext() ) {
            TransformationSourceAttribute attribute = itAttributes.next();
            if ( attribute == null ) {
                continue;
            }
            String colName1 = attribute.getName();
            // Plain source attributes have no transformation, so their type and source texts are
            // set to empty and match only a filter that matches "".
            if ( attribute instanceof TransformationOutputAttribute) {
                TransformationOutputAttribute xformOutput = (TransformationOutputAttribute) attribute;
                text2 = TransformationTypes.xformToString(xformOutput.getTransformationElementType());
                MapTransformedSource mapXformSource = AttributeTypeHelper.findMapTransformedSource(
                                                                     vecRelationshipData, colName1);
                // Only the first source name is kept for filtering, so a row with sources
                // ["AGE","INCOME"] is matched against "AGE" alone, even though getValueAt displays
                // all of them.
                if ( !mapXformSource.getStringCollectionNames().getValue().isEmpty()) {
                    text3 = mapXformSource.getStringCollectionNames().getValue().get(0);
                } else {
                    text3 = "";
                }
            } else {
                text3 = "";
                text2 = "";
            }
            
            // all, skip below section
            boolean isSelected = all;
            // Picks the field to test from filterColumn; for example, filterColumn 1 with filter
            // "bin" keeps only output attributes whose transformation type text contains "bin".
            if ( !all ) {
                switch( filterColumn) {
                case 0:
                    text1 = colName1;
                    break;
                case 1:
                    text1 = text2;
                    break;
                case 2:
                    text1 = text3;
                    break;
                default:
                    text1 = colName1;
                    break;
                }
                // A null field never matches, so the row is dropped when filtering.
                if( text1 != null ) {
                    if (matcher.matches(text1)) {
                        isSelected = true;
                    }
                }
            }
            if (isSelected) {
                _srcData.add(attribute);
            }
        }
        // Row and column counts are set only after filtering, so the base model reflects the
        // filtered rows and the five fixed columns.
        setRowCount(_srcData.size());
        setColumnIdentifiers(getColumnNames());
        setColumnCount(getColumnNames().length);
    }
    
    /**
     * Initial create with data, columns and statistics.
     *
     * @param statsSelection - statistics for this transformation node
     * @param vecRelationshipData
     * @param sourceAttributes 
     * @param staticsData
     * @param filter
     * @param filterColumn
     */
    public TransformationSettingsTableModel(StatsSelection statsSelection, 
                                            TransformedAttributes vecRelationshipData, 
                                            Vector<TransformationSourceAttribute> sourceAttributes,
                                            List<DataProfileStatisticsData> staticsData,
                                            String filter,
                                            int filterColumn) {
        this(statsSelection, vecRelationshipData, sourceAttributes, filter, filterColumn);
        // Without statistics the model still shows rows, but the statistic getters and
        // getMissingValuesReplacementValue fall back to null or type defaults.
        if ( staticsData == null ) {
            return; // pure table model
        }
        //load statics data
        Iterator<DataProfileStatisticsData> it = staticsData.iterator();
        while ( it.hasNext()) {
            DataProfileStatisticsData item = it.next();
            addDataItem(item);
        }
    }

    /**
     * Returns the longest toString of the column's cell values, keeping the first on ties; with no
     * rows it returns "".
     */
    public String getMaxString(int columnIndex) {
        String maxString = "";

        for (int row = 0; row < this._srcData.size(); row++) {
            Object value;

            value = this.getValueAt(row, columnIndex);

            if ((value != null) && (value.toString().length() > maxString.length())) {
                maxString = value.toString();
            }
        }

        return maxString;
    }

    
    /**
     * Guards against _srcData being null, as it is after the no-argument constructor.
     */
    public int getRowCount() {
        int rowCount = 0;
        if ( _srcData != null ) {
            rowCount = _srcData.size();
        }
        //data vector
        return rowCount;
    }
    
    /**
     * Returns the live row vector, so changes made by the caller change the table's rows without
     * firing any event.
     */
    public Vector getDataVector() {
        return _srcData;
    }
    
    /**
     * Linear search by exact, case-sensitive name; returns the first matching row or -1.
     */
    public int getRow(final String columnName) {
        for (int loop = 0; loop < _srcData.size(); loop++) {
            if (_srcData.get(loop).getName().equals(columnName)) {
                return loop;
            }
        }

        return -1;
    }

    /**
     * Also discards all loaded statistics, so they must be added again with addDataItem after new
     * rows are loaded.
     */
    public void clearRows() {
        _dataMap.clear();
        _srcData.clear();
        setRowCount(0);
        fireTableDataChanged();
    }


    /**
     * Out-of-range rows at the high end and an empty model both yield "" instead of an exception;
     * a negative row index still fails inside Vector.get.
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        TransformationSourceAttribute attribute = null; 
        TransformationOutputAttribute xformOutputAttribute = null;
        Object retObj = "";

        if ( _srcData.isEmpty()) {
            return retObj;
        }
        if ( rowIndex >= _srcData.size()) {
            return retObj;
        }
        attribute = _srcData.get(rowIndex);
        if ( attribute instanceof TransformationOutputAttribute) {
            xformOutputAttribute = (TransformationOutputAttribute) attribute;
        }
        
        // Only output attributes have transformation details; for plain source attributes only the
        // name, type and output cells carry data.
        if (columnIndex == COLUMN) {
            retObj = attribute.getName();
        } else if (columnIndex == TYPE) {
            String dataType = attribute.getDataType();
            String dataTypeQualifier = attribute.getDataTypeQualifier();
            // Character types are rewritten by getJSONDataType using the type qualifier before any
            // transformation override is applied.
            if (DatabaseMetadataUtils.isACharacterOracleDataType(dataType)) {
                dataType = DatabaseMetadataUtils.getJSONDataType(dataType, dataTypeQualifier);
            }
            retObj = dataType;
            // For output attributes the type is replaced by the key data type of each matching
            // MapTransformedSource; the loop does not stop at a match, so the last matching entry
            // wins.
            if ( xformOutputAttribute != null &&  _transformedAttributes != null) {
                //support native data type operations
                List<MapTransformedSource> mapTransformedSources = 
                        _transformedAttributes.getMapTransformedSourceType();
                if ( mapTransformedSources != null && !mapTransformedSources.isEmpty()) {
                    for( Iterator <MapTransformedSource> it = mapTransformedSources.iterator(); it.hasNext();) {
                        MapTransformedSource xform = it.next();
                        TransformationOutputAttribute xformedSourceKey = xform.getKey();
                        if ( xformedSourceKey.getName().equals(xformOutputAttribute.getName())) {
                            dataType = xformedSourceKey.getDataType();
                            retObj = dataType;
                        }
                    }
                }
            }
        } else if ( columnIndex == TRANSFORM ) {
            String transformation = "";
            if ( xformOutputAttribute != null ) {
                transformation = TransformationTypes.xformToString(xformOutputAttribute.getTransformationElementType()); 
            }
            retObj = transformation;
        } else if ( columnIndex == SOURCE_COLUMN ) {
            // Any path without a matching map entry ends as "", so plain attributes and unmapped
            // outputs show an empty source cell.
            if ( xformOutputAttribute != null && _transformedAttributes != null ) {
                List<MapTransformedSource> mapTransformedSources = 
                        _transformedAttributes.getMapTransformedSourceType();
                if ( mapTransformedSources != null && !mapTransformedSources.isEmpty()) {
                    for( Iterator <MapTransformedSource> it = mapTransformedSources.iterator(); it.hasNext();) {
                        MapTransformedSource xform = it.next();
                        TransformationOutputAttribute xformedSourceKey = xform.getKey();
                        if ( xformedSourceKey.getName().equals(xformOutputAttribute.getName())) {
                            // Custom transformations show the custom expression label instead of
                            // their source names.
                            if ( TransformationTypes.isCustomXform(xformedSourceKey.getTransformationElementType())) {
                                retObj = TransformationTypes.getTRANSFORMATION_TYPE_CUSTOM_EXPRESSION_SELECTION();
                            } else {
                                StringCollection sources = xform.getStringCollectionNames();
                                if ( sources != null ) {
                                    List<String> sourceList = sources.getValue();
                                    if ( sourceList != null && !sourceList.isEmpty()) {
                                        // Joins every source name with commas and no spaces, so
                                        // ["AGE","INCOME"] becomes "AGE,INCOME".
                                        StringBuilder sourceText = new StringBuilder();
                                        //now show all sources.
                                        for (String source : sourceList) {
                                            if (sourceText.length() > 0) {
                                                sourceText.append(",");
                                            }
                                            sourceText.append(source);
                                        }
                                        retObj = sourceText.toString();
                                    } else {
                                        retObj = "";
                                    }
                                } else {
                                    retObj = "";
                                }
                            }
                            // only the first matching source is used
                            break;
                        } else {
                            retObj = "";
                        }
                    }
                } else {
                    retObj = "";
                }
            } else {
                retObj = "";
            }
        } else if (columnIndex == OUTPUT) {
            // Returns the attribute's output flag boxed as a Boolean; setValueAt writes it back.
            retObj = attribute.isIsOutput();
        } else {
            assert false : "Out of bounds column when accessing items";
        }

        // Return whatever was found
        if (retObj == null) {
            retObj = "";
        }

        
        return retObj;
    }

    /**
     * JTable chooses a column's default renderer and editor by this class; the other columns
     * report the class of row 0's value, which is String when the model is empty because
     * getValueAt then returns "".
     */
    public Class getColumnClass(int columnIndex) {
        if (columnIndex == OUTPUT ) {
            return javax.swing.ImageIcon.class;
        }
        return getValueAt(0, columnIndex).getClass();
    }


    /**
     * Collects the attributes first so the given indexes still point at the original rows while
     * reading; removeAll then deletes by equality, so every row equal to a selected attribute is
     * removed. Any index outside the current rows throws from elementAt.
     */
    public void removeSelectedRows(int[] rows) {
        Vector<TransformationSourceAttribute> vectorRemove = new Vector<TransformationSourceAttribute>();
        TransformationSourceAttribute attribute;
        for (int loop = 0; loop < rows.length; loop++) {
            attribute = _srcData.elementAt(rows[loop]);
            vectorRemove.add(attribute);
        }

        _srcData.removeAll(vectorRemove);
        setRowCount(_srcData.size());
        fireTableDataChanged();
    }

    public TableModel getModel() {
        return this;
    }

    /**
     * Writes straight into the shared attribute object, so the change is visible to anything
     * holding that attribute; it fires no table event, and a value that is not a Boolean throws
     * ClassCastException.
     */
    public void setValueAt(Object value, int row, int col) {
        if (col == OUTPUT ) {
            TransformationSourceAttribute attribute = _srcData.get(row);
            attribute.setIsOutput((Boolean) value);
        }
    }
    
    /**
     * Keep this consistent with setValueAt, which ignores writes to any other column.
     */
    public boolean isCellEditable(int row, int col) {
        if ( col == OUTPUT ) {
            return _writable;
        }
        return false;
    }
    
    /**
     * Returns null for an empty model; otherwise a row index past the end throws from Vector.get.
     */
    public DataProfileStatisticsData getDataProfileStatisticsData(int rowNumber) {
        if ( _srcData.isEmpty() ) {
            return null;
        }
        String name = _srcData.get(rowNumber).getName();
        return getDataProfileStatisticsData(name);
    }
    /**
     * Looks up by the quoted form of the name, matching how statistics names are compared
     * everywhere in this model.
     */
    public DataProfileStatisticsData getDataProfileStatisticsData( String name ) {
        return _dataMap.get(TransformationStatisticsState.getQuotedName(name));
    }
    
    /**
     * Check the per attribute statistics data if can get mode if it is a string, avg if it is a number
     * and avg if it is a date. Without statistics a default value for the data type is returned.
     * @param attribute
     * @return
     */
     public Object getMissingValuesReplacementValue(final TransformationSourceAttribute attribute) {
         Object value = null;

         // Statistics take priority: character types use the mode, numeric types use the average,
         // and DATE or timestamp-derived types also use the average. Any other type gives null.
         DataProfileStatisticsData xFormStatistics = this._dataMap.get(TransformationStatisticsState.getQuotedName(attribute.getName()));

         if (xFormStatistics != null) {
             if ((xFormStatistics.getDataType().equals("VARCHAR2")) || (xFormStatistics.getDataType().equals("NVARCHAR2")) ||
                 (xFormStatistics.getDataType().equals("CHAR")) || (xFormStatistics.getDataType().equals("NCHAR"))) {
                 value = xFormStatistics.getMode();
             } else if ((xFormStatistics.getDataType().equals("NUMBER")) || (xFormStatistics.getDataType().equals("FLOAT")) ||
                     (xFormStatistics.getDataType().equals("BINARY_DOUBLE")) || (xFormStatistics.getDataType().equals("BINARY_FLOAT"))) {
                 value = xFormStatistics.getAvg();
             } else if ((xFormStatistics.getDataType().equals("DATE")) || DatabaseMetadataUtils.isTimestampDerived(xFormStatistics.getDataType())) {
                 value = xFormStatistics.getAvg();
             }
         } else {

             // Without statistics the value is a type default: "" for character types and Integer
             // 0 for numeric types; other unlisted types give null.
             if ((attribute.getDataType().equals("VARCHAR2")) || (attribute.getDataType().equals("NVARCHAR2")) ||
                 (attribute.getDataType().equals("CHAR")) || (attribute.getDataType().equals("NCHAR"))) {
                 value = "";
             } else if ((attribute.getDataType().equals("NUMBER"))  || (attribute.getDataType().equals("FLOAT")) || 
                         (attribute.getDataType().equals("BINARY_DOUBLE")) || (attribute.getDataType().equals("BINARY_FLOAT"))) {
                 value = 0;
             } else if (attribute.getDataType().equals("DATE")) {
                 // DATE and timestamp defaults both use the current time, converted through
                 // TimeUtils.SimpleDate2XMLDate with false for DATE and true for timestamp-derived
                 // types.
                 GregorianCalendar cal = new GregorianCalendar();
                 cal.setTimeInMillis(new java.util.Date().getTime());
                 value = TimeUtils.SimpleDate2XMLDate(cal, false).toGregorianCalendar();
             } else if (DatabaseMetadataUtils.isTimestampDerived(attribute.getDataType())) {
                 GregorianCalendar cal = new GregorianCalendar();
                 cal.setTimeInMillis(new java.util.Date().getTime());
                 value = TimeUtils.SimpleDate2XMLDate(cal, true).toGregorianCalendar();
             }
         }
         return (value);
     }
     
    /**
     * Returns null when the attribute has no statistics; the same fallback applies to getAvg and
     * getMedian below.
     */
    public Double getStd(final TransformationSourceAttribute attribute) {
        Double statistic = null;

        DataProfileStatisticsData xFormStatistics = this._dataMap.get(TransformationStatisticsState.getQuotedName(attribute.getName()));

        if (xFormStatistics != null) {
            statistic = xFormStatistics.getStd();
        }

        return (statistic);
    }
    
    /**
     * Returns the average for the passed in attribute
     * @param attribute
     * @return
     */
    public Object getAvg(final TransformationSourceAttribute attribute) {

        Object statistic = null;

        // The average comes back as an Object, because its type depends on the attribute's data
        // type.
        DataProfileStatisticsData xFormStatistics = this._dataMap.get(TransformationStatisticsState.getQuotedName(attribute.getName()));

        if (xFormStatistics != null) {
            statistic = xFormStatistics.getAvg();
        }

        return (statistic);
    }
    
    /**
     * Returns the median for the passed in attribute
     * @param attribute
     * @return
     */
    public Object getMedian(final TransformationSourceAttribute attribute) {

        Object statistic = null;

        // Same lookup as getAvg; null when no statistics are stored for the attribute name.
        DataProfileStatisticsData xFormStatistics = this._dataMap.get(TransformationStatisticsState.getQuotedName(attribute.getName()));

        if (xFormStatistics != null) {
            statistic = xFormStatistics.getMedian();
        }

        return (statistic);
    }
    
    /**
     * The min value for the passed in attribute
     * @param name
     * @return
     */
    public Double getMin(final String name) {
        Double statistic = null;

        DataProfileStatisticsData xFormStatistics = this._dataMap.get(TransformationStatisticsState.getQuotedName(name));

        if (xFormStatistics != null) {
            // Try to parse the Double value, for Dates return null (no min)

            try {
                // Any parse failure, such as a non-numeric value, is caught and turns into null.
                // For example, "12.5" gives 12.5.
                statistic = Double.valueOf(xFormStatistics.getMin());
            } catch (Exception E) {
                statistic = null;
            }
        }

        return (statistic);
    }

    /**
     * Obtains the max value for the passed in attribute name
     * @param name
     * @return
     */
    public Double getMax(final String name) {
        Double statistic = null;

        DataProfileStatisticsData xFormStatistics = this._dataMap.get(TransformationStatisticsState.getQuotedName(name));

        if (xFormStatistics != null) {
            // Try to parse the Double value, for Dates return null (no max)

            try {
                // Parsed the same way as getMin: a numeric text such as "40" gives 40.0, and
                // anything that fails to parse gives null.
                statistic = Double.valueOf(xFormStatistics.getMax());
            } catch (Exception E) {
                statistic = null;
            }
        }

        return (statistic);
    }

    public void setFailedStatus() {
    }
}
