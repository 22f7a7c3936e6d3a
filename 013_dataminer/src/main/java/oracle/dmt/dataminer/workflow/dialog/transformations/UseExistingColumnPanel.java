/*
 * Shows a read-only view of an existing column transformation, so the user can choose one
 * already-transformed column and see its settings. Each constructor filters the candidate columns,
 * picks the first one shown and sets a data type code. It must then call initComponents, initRes
 * and initUI in that order. A combo box listener keeps the current selection and the hosted
 * sub-panel in step. getResultTransformatonType rebuilds a fresh TransformationType from the one
 * the shared statistics state holds for a given output column.
 */
package oracle.dmt.dataminer.workflow.dialog.transformations;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import oracle.dmt.dataminer.controls.DataMinerCombBox;
import oracle.dmt.dataminer.exception.DataMinerException;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.workflow.xmlschema.MapTransformedSource;
import oracle.dmt.dataminer.workflow.xmlschema.TransformNulls;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationOutputAttribute;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationSourceAttribute;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationType;
import oracle.ide.Context;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.ui.table.GenericTable;

public class UseExistingColumnPanel extends JPanel{

  /**
   * Stays 0 when the column's type matches none of the listed codes. Both constructors check
   * VARCHAR2, CHAR, NVARCHAR2 and NCHAR for code 2.
   */
  private int datatype = 0;
  /**
   * Set only by the wizard constructor and passed on to BinningPanel.
   */
  private Context context;
  /**
   * Set only by the edit constructor; while it is non-null, each combo box change is passed to its
   * updateOutputName.
   */
  private AddEditTransformsPanelNoStats parent;
  /**
   * Shared lookup source for source columns, transformed columns and column statistics such as
   * min, max, average and standard deviation.
   */
  private TransformationStatisticsState state;
  /**
   * Maps each name shown in the combo box to its transformed column entry, so a selected string
   * can be turned back into an entry.
   */
  private Map<String, MapTransformedSource> helperMap;
  /**
   * The entry whose transformation is shown; showPanel reads it and getSelectedTransformedColumn
   * returns it.
   */
  private MapTransformedSource selectedTransformedColumn;
  /**
   * Combo box items, in input order, after the constructor's filtering.
   */
  private Vector<String> transformedColumns;
  /**
   * True for the first constructor; showPanel uses it to choose the shorter sub-panel constructors
   * that take no source column statistics.
   */
  private boolean wizard;
  /**
   * Set only by the edit constructor; showPanel uses its name and statistics to build sub-panels.
   */
  private TransformationSourceAttribute selSourceColumn;

  /**
   * The single card name in jPanelHost, so the host never holds more than one sub-panel.
   */
  private static final String _CURRENT_PANEL = "_CURRENT_PANEL";
  private JComboBox jCmbXformedColumn;
  private JLabel jLblXformedColumn;
  private JPanel jPanelHost;
  private BinningPanel binningPanel;
  private MissingValuesPanel missValuesPanel;
  private OutlierPanel outlierPanel;
  private NormalizationPanel normalizationPanel;
  
  
  public UseExistingColumnPanel(Context ctx, 
                                List<TransformationSourceAttribute> selectedColumns,
                                List<MapTransformedSource> transformedColumns, 
                                TransformationStatisticsState state){
    this.context = ctx;
    this.state = state;
    wizard = true;
    this.context = ctx;
    // Indexes the selected source columns by name so the next loop can drop transformed entries
    // that share a name with any of them.
    Map<String, TransformationSourceAttribute> helperSourceColumns = new HashMap<String, TransformationSourceAttribute>();
    for(TransformationSourceAttribute attr:selectedColumns){
      helperSourceColumns.put(attr.getName(), attr);
    }
    // Both collections are sized to the input list, which is their upper bound after filtering.
    helperMap = new HashMap<String, MapTransformedSource>(transformedColumns.size()); 
    this.transformedColumns = new Vector<String>(transformedColumns.size());
    //remove source columns from transformed columns list
    for(MapTransformedSource mapTransformedSource: transformedColumns){
      // Example: selected sources A and B with transformed entries A and X leave only X in the
      // combo box and in helperMap.
      if(null == helperSourceColumns.get(mapTransformedSource.getKey().getName())){
        this.transformedColumns.add(mapTransformedSource.getKey().getName());
        helperMap.put(mapTransformedSource.getKey().getName(), mapTransformedSource);
      }
    }
    // The list passed in must hold at least one entry, since get(0) throws on an empty list. The
    // first entry left after filtering is taken, or the first entry passed in when none is left.
    selectedTransformedColumn = this.transformedColumns.isEmpty() ? transformedColumns.get(0)
                                                                 : helperMap.get(this.transformedColumns.get(0));
    
    // 1 = numeric, 2 = character, 3 = date/timestamp, 6 = timestamp with time zone
    if("NUMBER".equals(selectedTransformedColumn.getKey().getDataType()) ||
       "FLOAT".equals(selectedTransformedColumn.getKey().getDataType()) ||
       "BINARY_DOUBLE".equals(selectedTransformedColumn.getKey().getDataType()) ||
       "BINARY_FLOAT".equals(selectedTransformedColumn.getKey().getDataType())){
      datatype = 1;
    }else if("VARCHAR2".equals(selectedTransformedColumn.getKey().getDataType()) ||
             "CHAR".equals(selectedTransformedColumn.getKey().getDataType()) ||
             "NVARCHAR2".equals(selectedTransformedColumn.getKey().getDataType()) ||
             "NCHAR".equals(selectedTransformedColumn.getKey().getDataType())){
      datatype = 2;
    }else if("DATE".equals(selectedTransformedColumn.getKey().getDataType()) ||
             DatabaseMetadataUtils.isTimestamp(selectedTransformedColumn.getKey().getDataType()) ||
             DatabaseMetadataUtils.isTimestampWithLocalTimeZone(selectedTransformedColumn.getKey().getDataType())){
      datatype = 3;
    }else if (DatabaseMetadataUtils.isTimestampWithTimeZone(selectedTransformedColumn.getKey().getDataType()))
      datatype = 6;
    
    // Order matters: initRes and initUI use the components that initComponents creates.
    initComponents();
    initRes();
    initUI();
  }
  
  
  public UseExistingColumnPanel(Context ctx, TransformationSourceAttribute selectedColumn, 
                                TransformationStatisticsState state,
                                List<MapTransformedSource> transformedColumns, AddEditTransformsPanelNoStats parent){
    this.state = state;
    this.selSourceColumn = selectedColumn;
    this.parent = parent;
    wizard = false;
    
    // Unlike the wizard constructor, only entries named like the one selected column are dropped.
    helperMap = new HashMap<String, MapTransformedSource>(transformedColumns.size()); 
    this.transformedColumns = new Vector<String>(transformedColumns.size());
    //remove source columns from transformed columns list
    for(MapTransformedSource mapTransformedSource: transformedColumns){
       if(!selectedColumn.getName().equals(mapTransformedSource.getKey().getName())){
          this.transformedColumns.add(mapTransformedSource.getKey().getName());
          helperMap.put(mapTransformedSource.getKey().getName(), mapTransformedSource);
       }
    }
    selectedTransformedColumn = null;
       
    // When the selected column is itself an output attribute, its own entry is looked up in the
    // full list, including the entry the filtering loop skipped.
    if(null != selectedColumn && 
      selectedColumn instanceof TransformationOutputAttribute){
      for(MapTransformedSource mapTransformedSource: transformedColumns){
          if(mapTransformedSource.getKey().getName().equals(((TransformationOutputAttribute) selectedColumn).getName())){
              selectedTransformedColumn = mapTransformedSource;
              break;
          }
      }
    }
    // Without a match, the first entry passed in is used, so the list must not be empty.
    if(selectedTransformedColumn == null) selectedTransformedColumn = transformedColumns.get(0);
    
    // The first name in the entry's string collection is taken as its source column, and that
    // column's data type in the state sets the code, not the entry key's own type.
    String selColumnDatatype = state.findTransformationSourceColumn(selectedTransformedColumn.getStringCollectionNames().getValue().get(0)).getDataType();
    // 1 = numeric, 2 = character, 3 = date/timestamp, 6 = timestamp with time zone
    if("NUMBER".equals(selColumnDatatype) ||
      "FLOAT".equals(selColumnDatatype) ||
      "BINARY_DOUBLE".equals(selColumnDatatype) ||
      "BINARY_FLOAT".equals(selColumnDatatype)){
      datatype = 1;
    }else if("VARCHAR2".equals(selColumnDatatype) ||
             "CHAR".equals(selColumnDatatype) ||
             "NVARCHAR2".equals(selColumnDatatype) ||
             "NCHAR".equals(selColumnDatatype)){
      datatype = 2;
    }else if("DATE".equals(selColumnDatatype) ||
             DatabaseMetadataUtils.isTimestamp(selColumnDatatype) ||
             DatabaseMetadataUtils.isTimestampWithLocalTimeZone(selColumnDatatype)){
      datatype = 3;
    }else if(DatabaseMetadataUtils.isTimestampWithTimeZone(selColumnDatatype))
      datatype = 6;
    
    initComponents();
    initRes();
    initUI();
  }
  
  private void initComponents(){
    jLblXformedColumn = new JLabel();
    // DataMinerCombBox is used through the plain JComboBox field type.
    jCmbXformedColumn = new DataMinerCombBox();
    jPanelHost = new JPanel();

    jLblXformedColumn.setText("Transformed Column:");

    // Placeholder items; initUI replaces this model with the filtered column names.
    jCmbXformedColumn.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
    

    // CardLayout lets showPanel swap sub-panels under one card name without rebuilding this
    // panel's layout.
    jPanelHost.setLayout(new CardLayout());

    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    // The label (135 px) and combo box (186 px) sit on one row above a host panel that stretches
    // horizontally from 380 px.
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
          .addContainerGap()
          .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(jPanelHost, GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
              .addGroup(layout.createSequentialGroup()
                  .addComponent(jLblXformedColumn, GroupLayout.PREFERRED_SIZE, 135, GroupLayout.PREFERRED_SIZE)
                  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                  .addComponent(jCmbXformedColumn, GroupLayout.PREFERRED_SIZE, 186, GroupLayout.PREFERRED_SIZE)))
          .addContainerGap())
      );
    // Vertically the label and combo box share a baseline, with an 18 px gap before the 214 px
    // host.
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
          .addContainerGap()
          .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
              .addComponent(jLblXformedColumn)
              .addComponent(jCmbXformedColumn, GroupLayout.PREFERRED_SIZE, 22, GroupLayout.PREFERRED_SIZE))
          .addGap(18, 18 ,18)
          .addComponent(jPanelHost, GroupLayout.PREFERRED_SIZE, 214, GroupLayout.PREFERRED_SIZE)
          .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
      );
  }
  
  public void initRes() {
    // Runs after initComponents because it needs both the label and the combo box to exist.
    ResourceUtils.resLabel(this.jLblXformedColumn, this.jCmbXformedColumn, XformDialogsLrb.get("EXISTING_COLUMN_TRANSFORMED_COLUMN"));
  }
  
  
  public void initUI(){  
    // The model is built from the filtered names; with no names left the combo box is empty and
    // nothing is selected.
    jCmbXformedColumn.setModel(new DefaultComboBoxModel(transformedColumns));
    // Selecting before the listener is added fires no event, so the first panel is shown by the
    // direct showPanel call at the end.
    if(transformedColumns.size() >0) jCmbXformedColumn.setSelectedIndex(0);
    
    jCmbXformedColumn.addActionListener(new ActionListener(){
      @Override
      public void actionPerformed(ActionEvent e) {
        // With an empty model getSelectedItem gives null, and the helperMap lookup then gives null
        // as well.
        String name = (String) jCmbXformedColumn.getSelectedItem();
        selectedTransformedColumn = helperMap.get(name);
        showPanel();
        // parent is null in wizard mode, so only the edit dialog hears about the new selection.
        if (UseExistingColumnPanel.this.parent != null)
          UseExistingColumnPanel.this.parent.updateOutputName(selectedTransformedColumn);
      }
    });
    // Shows the panel for the entry the constructor picked.
    showPanel();
  }
  
  private void showPanel() {
      // The entry's transformation type decides which of four sub-panels is built; a type matching
      // none leaves the host as it was.
      TransformationType t =  selectedTransformedColumn.getKey().getTransformationElementType();
      
      if(TransformationTypes.isBinning(t)){
        // Wizard mode builds the panel from the transformation settings alone. Edit mode also
        // passes the source column's name, data type and the custom binning spec.
        if(wizard) binningPanel = new BinningPanel(this.context, state,
                                                   TransformationTypes.binningToString(t),
                                                   TransformationTypes.getBinCount(t),
                                                   datatype,
                                                   TransformationTypes.getBinGeneration(t),
                                                   TransformationTypes.getBinLabels(t),
                                                   TransformationTypes.getTransformNulls(t));
        else binningPanel = new BinningPanel(this.context, selSourceColumn.getName(),
                                             selSourceColumn.getDataType(),
                                             state,
                                             TransformationTypes.binningToString(t),
                                             TransformationTypes.getBinCount(t),
                                             datatype,
                                             TransformationTypes.getBinGeneration(t),
                                             TransformationTypes.getBinLabels(t),
                                             TransformationTypes.getCustomBinningSpec(t),
                                             TransformationTypes.getTransformNulls(t));
         
        // removeAll before add keeps exactly one card in the host, since every sub-panel is added
        // under the same name.
        jPanelHost.removeAll();
        jPanelHost.add(_CURRENT_PANEL,binningPanel);
        // Disabling the whole subtree makes the sub-panel display-only, so the existing
        // transformation can be viewed but not edited here.
        disableUI(binningPanel,false);
      }
      else if(TransformationTypes.isMissingValuesCategorical(t)||TransformationTypes.isMissingValuesNumeric(t)||
              TransformationTypes.isMissingValuesDate(t)){
        // Categorical, numeric and date missing-value types share one panel. Edit mode also
        // supplies the state's default replacement value for the source column.
        if(wizard) missValuesPanel = new MissingValuesPanel(state.getContext(),
                                                            selectedTransformedColumn.getKey());
        else missValuesPanel =  new MissingValuesPanel(state.getContext(),
                                                       selectedTransformedColumn.getKey(),
                                                       state.getMissingValuesDefaultReplacementValue(selSourceColumn),
                                                       null,
                                                       null);
        jPanelHost.removeAll();
        jPanelHost.add(_CURRENT_PANEL,missValuesPanel);
        disableUI(missValuesPanel,false);
      }
      else if(TransformationTypes.isOutlier(t)){
        // Edit mode passes the source column's standard deviation and average from the state.
        if(wizard) outlierPanel = new OutlierPanel(selectedTransformedColumn.getKey());
        else outlierPanel = new OutlierPanel(selectedTransformedColumn.getKey(),state.getStd(selSourceColumn),state.getAvg(selSourceColumn), null);
        jPanelHost.removeAll();
        jPanelHost.add(_CURRENT_PANEL,outlierPanel);
        disableUI(outlierPanel,false);
      }
      else if(TransformationTypes.isNormalization(t)){
        // Edit mode passes the source column's min and max, looked up by name.
        if(wizard) normalizationPanel = new NormalizationPanel(selectedTransformedColumn.getKey());
        else normalizationPanel = new NormalizationPanel(selectedTransformedColumn.getKey(),
                                                         state.getMin(selSourceColumn.getName()),
                                                         state.getMax(selSourceColumn.getName()),
                                                         null);
        jPanelHost.removeAll();
        jPanelHost.add(_CURRENT_PANEL,normalizationPanel);
        disableUI(normalizationPanel,false);
      }
      // Runs after every branch, including when no branch matched.
      CardLayout cl = ((CardLayout) jPanelHost.getLayout());
      cl.show(jPanelHost, _CURRENT_PANEL);
  }
  
  public MapTransformedSource getSelectedTransformedColumn(){
    return selectedTransformedColumn;
  }
  
  /**
   * Walks the component tree depth-first and sets every descendant's enabled flag to the value
   * given. This file only ever passes false.
   */
  private static void disableUI(Container c, boolean enable) {
      Component comp[] = c.getComponents();
      for (int i = 0; i < comp.length; i++) {
          if (comp[i] instanceof Container) {
              // GenericTable also loses cell selection, header selection and sorting, since
              // setEnabled alone is not relied on to stop those.
              if( (comp[i] instanceof GenericTable)) {
                  GenericTable table = (GenericTable) comp[i];
                  table.setCellSelectionEnabled(false);
                  table.setColumnHeaderSelectionEnabled(false);
                  table.setSorted(false);
              }
              // Children are handled before the container itself, so nested panels are covered at
              // any depth.
              disableUI((Container) comp[i],enable);
          }
          
          // Applies to every component, container or not.
          comp[i].setEnabled(enable);
      }
  }
 
  
  /**
   * Reads the stored transformation of the named output column from the state and builds a new
   * TransformationType from its parts. Priority is binning first, then missing values, then
   * normalization, then outlier. Returns null when the stored type has none of these.
   * DataMinerException needs no throws clause here, so it is unchecked.
   */
  public TransformationType getResultTransformatonType(String outputColumnName){
      TransformationType t = null; 
      
      t = state.findTransformedColumn(outputColumnName).getTransformationElementType(); 
      TransformationType.Binning bin = t.getBinning(); 
      TransformationType.MissingValuesDate missingValuesDate= t.getMissingValuesDate(); 
      TransformationType.MissingValuesCategorical missingValuesCategorical = t.getMissingValuesCategorical(); 
      TransformationType.MissingValuesNumeric missingValuesNumeric = t.getMissingValuesNumeric(); 
      TransformationType.Normalization normalization = t.getNormalization(); 
      TransformationType.Outlier  outlier = t.getOutlier();
      // From here on, the extracted parts are the only link to the stored type; t is rebuilt from
      // scratch.
      t = null;
      
      if(null!= bin){
        Object binSPec = null;
        TransformNulls transf = null;
        String name = null;
        Integer binCount = null; 
        // These defaults stay true for TopN and the custom kinds, which set neither flag.
        boolean autoBin = true;
        boolean binLable = true;
      
        if(null != bin.getEqualWidth()){
          binCount = bin.getEqualWidth().getBinCount().intValue();
          name = TransformationTypes.getTRANSFORMATION_TYPE_BINNING_EQW_NUMBER(); 
          transf = bin.getEqualWidth().getTransformNulls();
          // The labels flag is true when a labels element is present; the auto flag is true when
          // the bin generation holds an auto element.
          binLable = null != bin.getEqualWidth().getBinLabels();
          autoBin = null!= bin.getEqualWidth().getBinGeneration().getAuto();
        }
        else if(null != bin.getCustomCategorical()){
          // Custom kinds count their explicit bins and keep the whole spec object for
          // initCustomBinning.
          binCount = bin.getCustomCategorical().getCategoricalBin().size();
          name = TransformationTypes.getTRANSFORMATION_TYPE_BINNING_CUSTOM_CATEGORIC();
          binSPec = bin.getCustomCategorical();
          transf =bin.getCustomCategorical().getTransformNulls();
        }
        else if(null!= bin.getCustomDate()){
          binCount = bin.getCustomDate().getDateBin().size();
          name = TransformationTypes.getTRANSFORMATION_TYPE_BINNING_CUSTOM_TIMESTAMP();
          binSPec = bin.getCustomDate();
          transf = bin.getCustomDate().getTransformNulls();
        }
        else if(null!= bin.getCustomNumeric()){
          binCount = bin.getCustomNumeric().getNumericBin().size();
          name = TransformationTypes.getTRANSFORMATION_TYPE_BINNING_CUSTOM_NUMERIC();
          binSPec = bin.getCustomNumeric();
          transf = bin.getCustomNumeric().getTransformNulls();
        }
        else if(null!= bin.getCustomTimestamp()){
          binCount = bin.getCustomTimestamp().getTimestampTimezoneBin().size();
          name = TransformationTypes.getTRANSFORMATION_TYPE_BINNING_CUSTOM_TIMESTAMP_WITH_TIME_ZONE();
          binSPec= bin.getCustomTimestamp();
          transf =  bin.getCustomTimestamp().getTransformNulls();
        }
        else if(null != bin.getDateEqualWidth()){
          binCount = bin.getDateEqualWidth().getBinCount().intValue();
          name = TransformationTypes.getTRANSFORMATION_TYPE_BINNING_EQW_DATE(); 
          transf =bin.getDateEqualWidth().getTransformNulls();
          binLable = null != bin.getDateEqualWidth().getBinLabels();
          autoBin = null!= bin.getDateEqualWidth().getBinGeneration().getAuto();
        }
        else if(null != bin.getQuantile()){
          // Example: a quantile spec with bin count 5, an auto element and no labels leads to
          // initBinning(quantile name, 5, true, false, nulls setting).
          binCount = bin.getQuantile().getBinCount().intValue();
          name = TransformationTypes.getTRANSFORMATION_TYPE_BINNING_QUANTILE(); 
          transf =bin.getQuantile().getTransformNulls();
          binLable = null != bin.getQuantile().getBinLabels();
          autoBin = null!= bin.getQuantile().getBinGeneration().getAuto();
        }
        else if(null != bin.getTimestampEqualWidth()){
          binCount = bin.getTimestampEqualWidth().getBinCount().intValue();
          name = TransformationTypes.getTRANSFORMATION_TYPE_BINNING_EQW_TIMESTAMP_WITH_TIMEZONE(); 
          transf =bin.getTimestampEqualWidth().getTransformNulls();
          binLable = null != bin.getTimestampEqualWidth().getBinLabels();
          autoBin = null!= bin.getTimestampEqualWidth().getBinGeneration().getAuto();
        }
        else if(null != bin.getTopN()){
          binCount = bin.getTopN().getBinCount().intValue();
          name = TransformationTypes.getTRANSFORMATION_TYPE_BINNING_TOPN(); 
          transf =bin.getTopN().getTransformNulls();
        }
        
        // The Integer is unboxed for the zero test. A binning with no recognised kind leaves
        // binCount null and throws here, before name is read. An empty custom bin list gives 0 and
        // throws too.
        if(binCount == null || binCount == 0){  
         throw new DataMinerException(XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_ERROR_BIN_COUNT_INVALID"));
        }
        // Custom categorical, numeric, date and timestamp-with-zone kinds rebuild from their spec
        // objects; the rest rebuild from count and flags.
        if(name.equals(TransformationTypes.getTRANSFORMATION_TYPE_BINNING_CUSTOM_CATEGORIC()) ||
           name.equals(TransformationTypes.getTRANSFORMATION_TYPE_BINNING_CUSTOM_NUMERIC()) || 
           name.equals(TransformationTypes.getTRANSFORMATION_TYPE_BINNING_CUSTOM_TIMESTAMP()) ||
           name.equals(TransformationTypes.getTRANSFORMATION_TYPE_BINNING_CUSTOM_TIMESTAMP_WITH_TIME_ZONE()))
          t = TransformationTypes.initCustomBinning(name,binSPec, transf);
        else t = TransformationTypes.initBinning(name, binCount, autoBin, binLable, transf);
      }
      else if(null == missingValuesDate&&null == missingValuesCategorical&&null == missingValuesNumeric){
        if(null!= normalization){
          TransformationType.Normalization transNorm = new TransformationType.Normalization();
          
          // Manual normalization copies shift and scale. The other methods are marker objects
          // built empty. If none is present, the Normalization stays empty.
          if(null != normalization.getManual()){
            Double shift = normalization.getManual().getShift(); 
            Double scale = normalization.getManual().getScale();
            TransformationType.Normalization.Manual man = new TransformationType.Normalization.Manual();
              man.setShift(shift);
              man.setScale(scale);
              transNorm.setManual(man);
          }else if(null != normalization.getLinearScale()){
              transNorm.setLinearScale(new TransformationType.Normalization.LinearScale());
            
          }else if(null != normalization.getZScore()){
            transNorm.setZScore(new TransformationType.Normalization.ZScore());
            
          }else if(null != normalization.getMinMax()){
              transNorm.setMinMax(new TransformationType.Normalization.MinMax());
          }        
          
          t = new TransformationType(); 
          t.setNormalization(transNorm);
          
        }else if(null != outlier){
          TransformationType.Outlier trOut = new TransformationType.Outlier();
        
          // replaceWith is copied only inside a matched branch, so an outlier with none of the
          // three sub-elements yields an empty Outlier.
          if(null != outlier.getStandardDeviation()){
            TransformationType.Outlier.StandardDeviation stDeviat = new TransformationType.Outlier.StandardDeviation();
            stDeviat.setMultiplesSigma(outlier.getStandardDeviation().getMultiplesSigma());
          
            trOut.setReplaceWith(outlier.getReplaceWith());
            trOut.setStandardDeviation(stDeviat);
          }
          else if(null != outlier.getPercent() ){
            TransformationType.Outlier.Percent trProc = new TransformationType.Outlier.Percent();
            trProc.setLowerPercent(outlier.getPercent().getLowerPercent());
            trProc.setUpperPercent(outlier.getPercent().getUpperPercent());
          
            trOut.setReplaceWith(outlier.getReplaceWith());
            trOut.setPercent(trProc);
          
          }else if(null != outlier.getValue()){
            TransformationType.Outlier.Value value = new TransformationType.Outlier.Value();
            value.setLowerValue(outlier.getValue().getLowerValue());
            value.setUpperValue(outlier.getValue().getUpperValue());
          
            trOut.setReplaceWith(outlier.getReplaceWith());
            trOut.setValue(value);
          }
          t = new TransformationType(); 
          t.setOutlier(trOut);
        }
      }else{
        Object missValuesSpec = null;
        Object missValuesReplaceSpec = null;
        String name = null; 
        // Each missing-value kind is either statistic-based, keeping its replaceNullsWith as the
        // spec, or value-based, keeping the raw replacement.
        if(null!= missingValuesDate ){
          if(null!=missingValuesDate.getDateStatistic()){
            missValuesSpec = missingValuesDate.getDateStatistic().getReplaceNullsWith();
            name = TransformationTypes.getTRANSFORMATION_TYPE_MISS_VALUES_STATS();
          }else {
            missValuesReplaceSpec = missingValuesDate.getValue().getReplaceNullsWith();
            name = TransformationTypes.getTRANSFORMATION_TYPE_MISS_VALUES_VALUE();
          }
        }
        else if(null != missingValuesCategorical){
          if(null!=missingValuesCategorical.getCategoricalStatistic()){
            missValuesSpec = missingValuesCategorical.getCategoricalStatistic().getReplaceNullsWith();
            name = TransformationTypes.getTRANSFORMATION_TYPE_MISS_VALUES_STATS();
          }else {
            // For categorical, getValue() itself is the replacement, while the date kind reads
            // replaceNullsWith from inside its value.
            missValuesReplaceSpec= missingValuesCategorical.getValue();
            name = TransformationTypes.getTRANSFORMATION_TYPE_MISS_VALUES_VALUE();
          }
        }
        else if(null!= missingValuesNumeric){
          if(null!=missingValuesNumeric.getNumericStatistic()){
            missValuesSpec = missingValuesNumeric.getNumericStatistic().getReplaceNullsWith();
            name = TransformationTypes.getTRANSFORMATION_TYPE_MISS_VALUES_STATS();
          }else {
            missValuesReplaceSpec = missingValuesNumeric.getValue();
            name = TransformationTypes.getTRANSFORMATION_TYPE_MISS_VALUES_VALUE();
            try{
              // Parsing only checks that the text is numeric: "3.5" passes, "abc" throws. The
              // check below then swaps the parsed Double for the original value.
              missValuesSpec =  Double.valueOf(missValuesReplaceSpec.toString());
            }catch(Exception e){
              throw new DataMinerException(XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_ERROR_MISS_VALUE_INVALID"));
            }
          }
        }
        if(name.equals(TransformationTypes.getTRANSFORMATION_TYPE_MISS_VALUES_VALUE())){
          // A null or empty replacement, checked through toString(), is rejected for every
          // value-based kind.
          if(missValuesReplaceSpec!=null&&!missValuesReplaceSpec.toString().isEmpty()){
            missValuesSpec = missValuesReplaceSpec;
          }
          else throw new DataMinerException(XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_ERROR_MISS_VALUE_INVALID"));
        }
        // The data type code set by the constructor tells initMissValues which column kind the
        // replacement is for.
        t =TransformationTypes.initMissValues(this.datatype, name, missValuesSpec);
      } 
      return t;
  }
}
