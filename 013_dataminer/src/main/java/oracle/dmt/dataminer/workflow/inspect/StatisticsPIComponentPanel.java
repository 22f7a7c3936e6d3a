package oracle.dmt.dataminer.workflow.inspect;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableModel;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.dialog.DialogHelper;
import oracle.dmt.dataminer.utils.HTMLStringUtils;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.dialog.data.DataProfileModeSelectionPanel;
import oracle.dmt.dataminer.workflow.dialog.data.DataProfileStatisticsTableModel;
import oracle.dmt.dataminer.workflow.dialog.data.StatisticsSelectionObject;
import oracle.dmt.dataminer.workflow.dialog.data.StatsisticSelection;
import oracle.dmt.dataminer.workflow.inspect.profile.WorkflowDataProfileNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.inspect.transformations.WorkflowTransformNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.DataProfileNode;
import oracle.dmt.dataminer.workflow.model.Node;
import oracle.dmt.dataminer.workflow.model.TransformationNode;
import oracle.dmt.dataminer.workflow.xmlschema.DataProfileNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.StatsSelection;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationNodeType;
import oracle.ide.Ide;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.ui.search.SearchField;

/**
 * A Property Inspector panel that can used to select/unselect statistics
 * for input in table node (Data Profile,Transformation) property inspectors.
 *
 */
public class StatisticsPIComponentPanel extends PIComponentPanel implements StatsisticSelection
{
  // Current selection of statistics to be performed object.
  private StatsSelection _currentStatsSelection;

  // Previous selection of statistics, maintained so as to undo/redo stats selection.
  private StatsSelection _previousStatsSelection;
  
  // Clicking this link would restore default statistical settings.
  private JLabel _restoreDefaults;
  
  // Object which contains the statistic names and their detailed descriptions as maps.
  private StatisticsSelectionObject _statsDescriptionObj;
  
  // The underlying model of the property inspector.
  protected PropertyModel _propertyModel;

  /**
   * Rows selected in the table model when the restore-defaults link was last clicked; updateUI
   * falls back to these when the table has no selection of its own.
   */
  private int[] _selectedRows;
  private DataMinerTablePanel dataMinerTablePanel;

  /**
   * Constructor which sets up the UI of this panel.
   * @param model
   */
  public StatisticsPIComponentPanel(final PropertyModel model)
  {
    super(model);
 
    // targetNode is used only for the type check below.
    AbstractDataNode targetNode = (AbstractDataNode) getTargetNode(model);
    // Must run before initUI, which adds the link to dataMinerTablePanel and reads its table and
    // search field.
    initComponents();

    // The description object is created only for the two node types that getNode and
    // setStatsSelection accept.
    if (targetNode instanceof DataProfileNode || targetNode instanceof TransformationNode) {
      _statsDescriptionObj = new StatisticsSelectionObject(this);
    } else {
      assert (false) : "Error in StatisticsPIComponentPanel";
    }
    // Runs after _statsDescriptionObj is set, because initUI builds the description map and table
    // from it.
    initUI(model);
 
  }

  private void initComponents() {
    dataMinerTablePanel = new DataMinerTablePanel();
    GroupLayout dataMinerTablePanelLayout = new GroupLayout(this);
    this.setLayout(dataMinerTablePanelLayout);
    // The table panel fills this panel in both directions, starting at 400 x 300 and growing
    // without limit.
    dataMinerTablePanelLayout.setHorizontalGroup(dataMinerTablePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(dataMinerTablePanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE));
    dataMinerTablePanelLayout.setVerticalGroup(dataMinerTablePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(dataMinerTablePanel, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE));
  }
  
  private DataMinerTable getTable() {
    return dataMinerTablePanel.getTable();
  }
  
  private SearchField getSearchField() {
    return dataMinerTablePanel.getSearchField();
  }

  /**
   * Check if the given stat name is selected by the user.
   * @see StatsisticSelection#isStatsSelected(java.lang.String)
   */
  @Override
  public boolean isStatsSelected(final String statName)
  {
    // Requires _currentStatsSelection to be loaded by setStatsSelection first. "MODE_FUNCTION"
    // reads the overall mode flag, which is kept apart from the sampled and all flags. An unknown
    // name fails the assertion, or returns false when assertions are off.
    if(statName.equals(StatisticsSelectionObject.HISTOGRAM) ) 
    {
      return _currentStatsSelection.isHistogram();
    }
    else if (statName.equals(StatisticsSelectionObject.PERCENT_DISTINCT))
    {
      return _currentStatsSelection.isPercentdistinct();
    }
    else if(statName.equals(StatisticsSelectionObject.PERCENT_NULL))
    {
      return _currentStatsSelection.isPercentnull();
    }   
    else if(statName.equals(StatisticsSelectionObject.MAX) )
    {
      return _currentStatsSelection.isMax();
    }    
    else if(statName.equals(StatisticsSelectionObject.MIN) )
    {
      return _currentStatsSelection.isMin();
    }    
    else if(statName.equals(StatisticsSelectionObject.AVG) )
    {
      return _currentStatsSelection.isAvg();
    }
    else if(statName.equals(StatisticsSelectionObject.STDDEV) )
    {
      return _currentStatsSelection.isStd();
    }    
    else if(statName.equals(StatisticsSelectionObject.VARIANCE) )
    {
      return _currentStatsSelection.isVar();
    }    
    else if(statName.equals(StatisticsSelectionObject.KURTOSIS) )
    {
      return _currentStatsSelection.isKurtosis();
    }    
    else if(statName.equals(StatisticsSelectionObject.MEDIAN) )
    {
      return _currentStatsSelection.isMedian(); 
    }    
    else if(statName.equals(StatisticsSelectionObject.MODE_SAMPLED) )
      {
      return _currentStatsSelection.isModesampled();     
    }
    else if(statName.equals(StatisticsSelectionObject.MODE_ALL))
    {
      return _currentStatsSelection.isModeall();
    }   
    else if(statName.equals(StatisticsSelectionObject.SKEWNESS) )
    {
      return _currentStatsSelection.isSkewness(); 
    }    
    else if(statName.equals("MODE_FUNCTION"))
    {
      return _currentStatsSelection.isMode();
    }       
      
    else 
    {
      assert(false);
    }
    return false;
  }
  

  /**
   * All the statistics come with default values, methods restores the
   * statistical settings to their default values.
   */
  public void restoreDefaultStats()
  {
    // Every flag is reset, including the overall mode flag, so no earlier choice survives the
    // restore.
    _currentStatsSelection.setHistogram(StatisticsSelectionObject.getDefaultStatsValue(StatisticsSelectionObject.HISTOGRAM));
    _currentStatsSelection.setPercentdistinct(StatisticsSelectionObject.getDefaultStatsValue(StatisticsSelectionObject.PERCENT_DISTINCT));
    _currentStatsSelection.setPercentnull(StatisticsSelectionObject.getDefaultStatsValue(StatisticsSelectionObject.PERCENT_NULL));
    _currentStatsSelection.setMax(StatisticsSelectionObject.getDefaultStatsValue(StatisticsSelectionObject.MAX));
    _currentStatsSelection.setMin(StatisticsSelectionObject.getDefaultStatsValue(StatisticsSelectionObject.MIN));
    _currentStatsSelection.setAvg(StatisticsSelectionObject.getDefaultStatsValue(StatisticsSelectionObject.AVG));
    _currentStatsSelection.setStd(StatisticsSelectionObject.getDefaultStatsValue(StatisticsSelectionObject.STDDEV));
    _currentStatsSelection.setVar(StatisticsSelectionObject.getDefaultStatsValue(StatisticsSelectionObject.VARIANCE));
    _currentStatsSelection.setKurtosis(StatisticsSelectionObject.getDefaultStatsValue(StatisticsSelectionObject.KURTOSIS));
    _currentStatsSelection.setMedian(StatisticsSelectionObject.getDefaultStatsValue(StatisticsSelectionObject.MEDIAN));
    _currentStatsSelection.setModesampled(StatisticsSelectionObject.getDefaultStatsValue(StatisticsSelectionObject.MODE_SAMPLED));
    _currentStatsSelection.setModeall(StatisticsSelectionObject.getDefaultStatsValue(StatisticsSelectionObject.MODE_ALL));
    _currentStatsSelection.setSkewness(StatisticsSelectionObject.getDefaultStatsValue(StatisticsSelectionObject.SKEWNESS));
    _currentStatsSelection.setMode(StatisticsSelectionObject.getDefaultStatsValue("MODE_FUNCTION"));
    
    // The restored flags reach the node only through this push to the property model.
    updateStatsSelection();
  }
  

  /* Set the given stat name as selected by user	*/
  @Override
  public void setSelectedStatistic(String statName, final Boolean selected)
  {
    // Hyperlinked names are the sampled and all mode entries; clicking them switches the overall
    // mode flag. Any other hyperlink is ignored. Either way the method returns here, so wrapped
    // names never reach the plain-name checks.
    if(HTMLStringUtils.isHtmlHyperLink(statName)) 
    {
      // check if the statistic is mode hyperlink
      final String unWrappedStatName = HTMLStringUtils.unWrapInHtml(statName);
      if (unWrappedStatName.equals(StatisticsSelectionObject.MODE_SAMPLED) ||
        unWrappedStatName.equals(StatisticsSelectionObject.MODE_ALL))
      {
        _currentStatsSelection.setMode(selected);
        updateStatsSelection();
      }      
      return;      
    }
     
    // Selecting percent distinct forces percent null on. Clearing it leaves percent null as it
    // was.
    if(statName.equals(StatisticsSelectionObject.PERCENT_DISTINCT))
    {
      // selecting "%_distinct" also selects "%_null"
      _currentStatsSelection.setPercentdistinct(selected);
      if (selected)
      {
        _currentStatsSelection.setPercentnull(selected);
      }
    }
    else if(statName.equals(StatisticsSelectionObject.PERCENT_NULL)) 
    {
      _currentStatsSelection.setPercentnull(selected);
    } 
    // Each name matches at most one branch, so these separate ifs act like the else-if chain
    // above.
    if(statName.equals(StatisticsSelectionObject.HISTOGRAM))
    {
      _currentStatsSelection.setHistogram(selected);
    }
    if(statName.equals(StatisticsSelectionObject.MAX)) 
    {
      _currentStatsSelection.setMax(selected);
    } 
    if(statName.equals(StatisticsSelectionObject.MIN))
    {
      _currentStatsSelection.setMin(selected);
    }
    if(statName.equals(StatisticsSelectionObject.AVG)) 
    {
      _currentStatsSelection.setAvg(selected);
    }
    if(statName.equals(StatisticsSelectionObject.STDDEV)) 
    {
      _currentStatsSelection.setStd(selected);
    }
    if(statName.equals(StatisticsSelectionObject.VARIANCE)) 
    {
      _currentStatsSelection.setVar(selected);
    } 
    if(statName.equals(StatisticsSelectionObject.KURTOSIS))
    {
      _currentStatsSelection.setKurtosis(selected);
    }
    if(statName.equals(StatisticsSelectionObject.MEDIAN))
    {
      _currentStatsSelection.setMedian(selected);
    }
    if(statName.equals(StatisticsSelectionObject.MODE_SAMPLED))
    {
      _currentStatsSelection.setModesampled(selected);
    }
    if(statName.equals(StatisticsSelectionObject.MODE_ALL))
    {
      _currentStatsSelection.setModeall(selected);
    }
    if(statName.equals(StatisticsSelectionObject.SKEWNESS))
    {
      _currentStatsSelection.setSkewness(selected);
    }
    if(statName.equals("MODE_FUNCTION"))
    {
      _currentStatsSelection.setMode(selected);
    }     
    // The push happens on every call, even when the name matched nothing.
    updateStatsSelection();
  }
 

  /**
   * Create or copy the StatsSelection already defined inside iLog Node object 
   * @param node The iLog Node.
   */
  public void setStatsSelection(final AbstractDataNode node) 
  {      
    // A null node or any other type fails both checks, leaving both selections unchanged. Each
    // branch works on a copy, so edits here do not touch the node's stored selection until they
    // are pushed. The second copy is the old value for undo.
    if(node instanceof DataProfileNode)
    {
      final DataProfileNodeType data =  (DataProfileNodeType) node.getData();
      if(null != data.getStatsSelection())
      {
        _currentStatsSelection = copyStatsSelection(data.getStatsSelection());
      }
      else
      {
        _currentStatsSelection = StatisticsSelectionObject.createDefaultStatsSelection() ;
      }
      _previousStatsSelection = copyStatsSelection(_currentStatsSelection);
    }
    else if (node instanceof TransformationNode)
    {
      final TransformationNodeType data =  (TransformationNodeType) node.getData();
      if(null != data.getStatsSelection())
      {
        _currentStatsSelection = copyStatsSelection(data.getStatsSelection());
      }
      else
      {
        _currentStatsSelection = StatisticsSelectionObject.createDefaultStatsSelection() ;
      }
      _previousStatsSelection = copyStatsSelection(_currentStatsSelection);
    }
  }
  
  
  /**
   * Create a copy of the given StatsSelection object.
   * @param statsSelection The selection of statistics object to be copied.
   * @return A copy of the given StatsSelection object.
   */
  private StatsSelection copyStatsSelection(final StatsSelection statsSelection)
  {
    // Copies field by field. A new StatsSelection flag has to be added here and also in
    // isStatsSelected, setSelectedStatistic and restoreDefaultStats.
    StatsSelection newStatsSelection = new StatsSelection();
    newStatsSelection.setHistogram(statsSelection.isHistogram());
    newStatsSelection.setPercentdistinct(statsSelection.isPercentdistinct());
    newStatsSelection.setPercentnull(statsSelection.isPercentnull());
    newStatsSelection.setMax(statsSelection.isMax());
    newStatsSelection.setMin(statsSelection.isMin());
    newStatsSelection.setAvg(statsSelection.isAvg());
    newStatsSelection.setStd(statsSelection.isStd());
    newStatsSelection.setVar(statsSelection.isVar());
    newStatsSelection.setKurtosis(statsSelection.isKurtosis());
    newStatsSelection.setMedian(statsSelection.isMedian());
    newStatsSelection.setModesampled(statsSelection.isModesampled());
    newStatsSelection.setModeall(statsSelection.isModeall());
    newStatsSelection.setMode(statsSelection.isMode());
    newStatsSelection.setSkewness(statsSelection.isSkewness());
    return newStatsSelection;
  }
 
  
  /**
   * Get the node object that is targetted by the property inspector.
   * @param model The property model.
   * @return The data profile or transformation node, or null.
   */
  protected AbstractDataNode  getNode(PropertyModel model)
  {
    // Returns null for a missing target or any type other than data profile or transformation.
    Node node = getTargetNode(model);
    if (node != null)
    {
      if (node instanceof DataProfileNode || 
          node instanceof TransformationNode)
        return (AbstractDataNode) node;
    }
    return null;
  }
  
   
  /**
   * Initialize the GUI of the panel.
   * @param model model The model of the Property Inspector this panel is shown.
   */
  public void initUI(final PropertyModel model)
  {
    // Sets the model first; setStatsSelection and the later pushes read it.
    this._propertyModel = model;
      
    // set the current selected statistics, derived from the iLog Node object.
    setStatsSelection(getNode(model));
    
    //create the descriptions and longer names of statistics
    _statsDescriptionObj.createStatsDescriptionMap();  

    // create the 'restore defaults' hyper link  
    _restoreDefaults = new JLabel(HTMLStringUtils.wrapInHtml(StatisticsSelectionObject.RESTORE_DEFAULTS_LINK));
    _restoreDefaults.setToolTipText(StatisticsSelectionObject.RESTORE_DEFAULTS_LINK_TOOLTIP);
 
    _restoreDefaults.addMouseListener(new MouseAdapter()
    {         
      @Override
      public void mouseClicked(final MouseEvent mouseEvent)
      {   
        // Only the first click of a click sequence acts. The second click of a double click has a
        // count of 2 and is ignored.
        if(mouseEvent.getClickCount() == 1)
        { 
          // allow user to restore default settings, only if the node is not read-only
          if(isWritable())
          {
            // The selection is saved before the dialog opens, so updateUI can restore it after the
            // table is rebuilt.
            _selectedRows = getTable().getSelectedRowsInModel();

            // ask user for confirmation as restoring default settings would lose previous settings.
            final boolean restore = MessageDialog.confirm(Ide.getMainWindow(), 
                                                          StatisticsSelectionObject.RESTORE_DEFAULT_SETTINGS_CONFIRM_MSG,
                                                          StatisticsSelectionObject.RESTORE_DEFAULT_SETTINGS_CONFIRM_TITLE, 
                                                          null);    
            if(restore)
            {
              restoreDefaultStats();
              
              StatisticsSelectionObject statsAndDescriptions = _statsDescriptionObj;
              // The table is rebuilt with the current search text, so the active filter survives
              // the restore.
              statsAndDescriptions.createFilteredStatisticsTableModel(getSearchField().getText(), statsAndDescriptions.getStatistics());
            }
          }
        }      
      }
    });
      
    // add the 'restore defaults' link to the control bar
    dataMinerTablePanel.addControlBarComponents(_restoreDefaults);

    // create a table model from the stats descripotions object
    DataProfileStatisticsTableModel tableModel = new DataProfileStatisticsTableModel(_statsDescriptionObj.getStatistics(),
                                                                                                      StatisticsSelectionObject.getColNames(), this);
    // setup model
    _statsDescriptionObj.setupStatisticsTable(tableModel);
    
    // add the mouse listener functionality to the table.
    addMouseListener(); 
    
    // setup the search field handling the filtering of stats
    _statsDescriptionObj.setupSearchField();  
  }

  /**
   * Add the mouse listener functionality to the tables cells.
   */
  private void addMouseListener()
  {
    getTable().addMouseListener(new MouseAdapter()
    {             
      @Override
      public void mouseClicked(MouseEvent mouseEvent)
      {        
        // Same rule as the link: only the first click of a sequence acts, and only on a writable
        // node.
        if(mouseEvent.getClickCount() == 1)
        {
          if(isWritable())
          {
            // get the selected row and column logical indices
            final JTable source = (JTable)(mouseEvent.getSource());
            final int selectedRow =  source.getSelectedRow();
            final int selectedColumn = source.getSelectedColumn();          
            final int selectedColumnModelIndex = source.convertColumnIndexToModel(selectedColumn);
            // View indices are converted to model indices, because the table's row and column
            // order can differ from the model's.
            final int selectedRowModelIndex = source.convertRowIndexToModel(selectedRow);
            final TableModel model = source.getModel();

            // get the name of the column clicked.
            final String columnClickedName =  model.getColumnName(selectedColumnModelIndex);

            // if Description rows considered
            if(columnClickedName.equals(StatisticsSelectionObject.getColNames().elementAt(1)))
            {  
              // get the value in the cell clicked
              final String value = (String) model.getValueAt(selectedRowModelIndex, selectedColumnModelIndex); 

              // if it is a HTML link
              if (value.equals(HTMLStringUtils.wrapInHtml(StatisticsSelectionObject.MODE_SAMPLED)) ||
                value.equals(HTMLStringUtils.wrapInHtml(StatisticsSelectionObject.MODE_ALL)))	
              {
                // The dialog opens preset to the current mode, taken from the sampled flag.
                final boolean isSampledMode = isStatsSelected(StatisticsSelectionObject.MODE_SAMPLED);
                final DataProfileModeSelectionPanel modeSelectionPanel = new DataProfileModeSelectionPanel(isSampledMode);              
                DialogHelper dialog = new DialogHelper(modeSelectionPanel);
                           
                // Show the selection dialog
                if(dialog.showAsDialog(StatisticsPIComponentPanel.this))
                { 
                  final boolean newModeOfstatistics = modeSelectionPanel.isSampledMode();
                  
                  // A cancelled dialog or an unchanged mode writes nothing back.
                  if(isSampledMode != newModeOfstatistics)
                  {
                    toggleModeSelection(newModeOfstatistics);
                    updateStatsSelection();
                  }
                }
              }
            }           
          }
        }        
      }
    });  
  }
  
  
  /**
   * Toggle the mode of statistics to be performed.
   * @param modesampled True to compute the mode on sampled data, false to compute it on all data.
   */
  private void toggleModeSelection(final boolean modesampled)
  {
    // Keeps the sampled and all flags mutually exclusive: exactly one is true after this call.
    if(modesampled)
    {
      _currentStatsSelection.setModeall(false);
      _currentStatsSelection.setModesampled(true);
    }
    else
    {
      _currentStatsSelection.setModeall(true);
      _currentStatsSelection.setModesampled(false);
    }
  }
  
 
  /**
   * Push the current statistics selection to the underlying property model.
   *
   */
  private void updateStatsSelection()
  { 
    // The live _currentStatsSelection object is passed, not a copy. The old data is the selection
    // as last loaded from the node by setStatsSelection.
    final ComplexProperty compositeAttribute = new ComplexProperty(DataProfileNode.STATS_SELECTION, 
                                                                               _currentStatsSelection);
    compositeAttribute.setOldData(_previousStatsSelection);
    final AbstractDataNode node = (AbstractDataNode) getTargetNode(_propertyModel);

    // For any other property model type, nothing is pushed.
    if (_propertyModel instanceof WorkflowDataProfileNodePropertyProxyModel)
    {
      WorkflowDataProfileNodePropertyProxyModel propertyModel = 
        (WorkflowDataProfileNodePropertyProxyModel)_propertyModel;
      
      propertyModel.setValueAt(DataProfileNode.STATS_SELECTION, 
                               node, 
                               compositeAttribute, 
                               propertyModel.getRowMapping ("STATS_SELECTION"));
    } 
    else if (_propertyModel instanceof WorkflowTransformNodePropertyProxyModel)
    {
      WorkflowTransformNodePropertyProxyModel propertyModel =
        (WorkflowTransformNodePropertyProxyModel)_propertyModel;
    
      propertyModel.setValueAt( TransformationNode.STATS_SELECTION, 
                                node, 
                                compositeAttribute, 
                                propertyModel.getRowMapping ("STATS_SELECTION"));
    }
  }
  

  /**
   * Update the UI components of this panel based on the property model.
   * @param model The property model.
   */
  public void updateUI (final PropertyModel model)
  {
    // set the current status of the restore defaults JLabel
    _restoreDefaults.setEnabled(isWritable());
    // The selection is reloaded from the node, replacing any local state.
    this._propertyModel = model;
    
    // set the current selected statistics, derived from the iLog Node object.
    setStatsSelection(getNode(model));           

    //create the descriptions and longer names of statistics
    _statsDescriptionObj.createStatsDescriptionMap();
    
    // store the selected rows
    final int [] selectedRows = getTable().getSelectedRowsInModel();
    
    // reset the whole tables
    StatisticsSelectionObject statsAndDescriptions = _statsDescriptionObj;    
    // Rebuilding the table drops the selection, which is why it is saved just above.
    statsAndDescriptions.createFilteredStatisticsTableModel(getSearchField().getText(), statsAndDescriptions.getStatistics());  

    // set the selection to the previously saved rows
    if(null != selectedRows && selectedRows.length>0)
    {
      // The table's own selection wins. The rows saved at the last restore-defaults click are used
      // only when it is empty.
      getTable().setSelectedRowsInModel(selectedRows);
    }
    else if(null != _selectedRows && _selectedRows.length>0)
    {
      getTable().setSelectedRowsInModel(_selectedRows);
    }
  }

  @Override
  public DataMinerTablePanel getDataMinerTablePanel() {
    return dataMinerTablePanel;
  }

  @Override
  public boolean isReadOnly()
  {
    // Defined as the inverse of isWritable, so the two can never disagree.
    return (!isWritable());
  }
}
