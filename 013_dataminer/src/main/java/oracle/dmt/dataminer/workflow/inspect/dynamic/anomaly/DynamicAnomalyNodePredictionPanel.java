/*
 * Shows and edits the case ID and the prediction output columns of a dynamic anomaly node in the
 * property inspector. The constructor creates the widgets, and initUI then wires the table, the
 * control bar and the listeners once. Later updateUI calls rebind to a new model and node and
 * rebuild the combo and table contents without adding listeners again. Add and edit open a
 * DynamicApplyOutputPanel dialog over a DynamicAnomalyInspectorState that shares this panel's name
 * generator. On OK they submit the whole changed column list, together with a copy of the old
 * list, as one complex property through the model's setValueAt.
 */
package oracle.dmt.dataminer.workflow.inspect.dynamic.anomaly;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.controls.DataMinerCombBox;
import oracle.dmt.dataminer.controls.ToolTipComboBoxRenderer;
import oracle.dmt.dataminer.controls.dialog.DialogHelper;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicApplyHelper;
import oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicApplyOutputPanel;
import oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicNodesLrb;
import oracle.dmt.dataminer.workflow.dialog.dynamic.anomaly.AnomalyPredictionLrb;
import oracle.dmt.dataminer.workflow.dialog.dynamic.anomaly.AnomalyPredictionsTableModel;
import oracle.dmt.dataminer.workflow.dialog.dynamic.prediction.PredictionEditorState;
import oracle.dmt.dataminer.workflow.inspect.Property;
import oracle.dmt.dataminer.workflow.inspect.dynamic.DynamicLrb;
import oracle.dmt.dataminer.workflow.inspect.dynamic.DynamicNodePredictionPanel;
import oracle.dmt.dataminer.workflow.model.DynamicAnomalyNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicAnomalyNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicApplyOutputColumnType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicApplyOutputColumns;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicNodeBaseSettingsType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressionType;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.ComponentWithTitlebar;
import oracle.javatools.ui.ControlBar;

public class DynamicAnomalyNodePredictionPanel extends DynamicNodePredictionPanel
{
  private JComboBox jComboBoxCaseId;
  private ComponentWithTitlebar<JComponent> jComponentAnomalies;
  private JLabel jLabelCaseId;
  
  /**
   * Reassigned from the model by both initUI and updateUI; the add and edit handlers read and
   * change this node's data.
   */
  private DynamicAnomalyNode _targetNode;
  /**
   * One handler instance, so setupAnomalyPredictionOutputTable can remove it before adding it and
   * keep a single registration across rebuilds.
   */
  private final PredictionOutputsSelectionHandler _selectionHandler = new PredictionOutputsSelectionHandler();

  public DynamicAnomalyNodePredictionPanel(final PropertyModel propertyModel)
  {
    super(propertyModel);
    // initComponents must come first because initUI places the combo and titlebar component it
    // creates.
    initComponents();
    initRes();
    initUI(propertyModel);
  }

  private void initComponents()
  {

    jLabelCaseId = new JLabel();
    jComboBoxCaseId = new DataMinerCombBox<String>();
    jComponentAnomalies = new ComponentWithTitlebar<JComponent>();

    jLabelCaseId.setText("Case ID:");

    // These items are replaced by buildCaseIDCombo, which installs the node's real case ID
    // choices.
    jComboBoxCaseId.setModel(new DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

    // The label (60 px wide) and the combo (121 px wide) share a row indented 18 px. Below them
    // the titled output table grows from 499 px wide and 270 px high to fill the space.
    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
        layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
            layout.createSequentialGroup().addGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)                    
                    .addGroup(layout.createSequentialGroup().addGap(18, 18, 18).addComponent(jLabelCaseId, GroupLayout.PREFERRED_SIZE, 60,
                        GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jComboBoxCaseId,
                        GroupLayout.PREFERRED_SIZE, 121, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup().addContainerGap().addComponent(jComponentAnomalies, GroupLayout.DEFAULT_SIZE, 499,
                        Short.MAX_VALUE))).addContainerGap()));
    layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGap(4, 4, 4)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabelCaseId).addComponent(jComboBoxCaseId,
            GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(jComponentAnomalies, GroupLayout.DEFAULT_SIZE, 270, Short.MAX_VALUE)));
  }

  @Override
  protected JComboBox getComboCaseID()
  {
    return jComboBoxCaseId;
  }

  @Override
  protected JLabel getLabelCaseID()
  {
    return jLabelCaseId;
  }

  /**
   * Rebinds the panel to a possibly different node; any other model type is ignored and the panel
   * stays on its previous model and node.
   */
  public void updateUI(PropertyModel model)
  {
    //Ensure that this is the expected type of model
    if( !(model instanceof WorkflowDynamicAnomalyNodePropertyProxyModel))
    {
      return;
    }
    
    _model = (WorkflowDynamicAnomalyNodePropertyProxyModel) model;
    _targetNode = (DynamicAnomalyNode) getTargetNode( _model );    
    
    // The generator is recreated for the current node before dialogs can use
    // _outputColumnNameGenerator.
    createNameGenerator();
    
    DynamicAnomalyNodeType type = (DynamicAnomalyNodeType) (Object) _targetNode.getData();
    DynamicNodeBaseSettingsType dns = getDynamicNodeBaseSettingsType();
    
    boolean isPM11g = isWritable();    
    addPredOutputBtn.setEnabled(isPM11g); // go between read only and edit mode
    // Remove and edit start disabled because the table is about to be rebuilt with no selection.
    removePredOutputBtn.setEnabled(false);
    editPredOutputBtn.setEnabled(false);
    
    // This replaces the combo model only; the action listener added in initUI stays registered and
    // is not added again.
    buildCaseIDCombo( type );    
    setupAnomalyPredictionOutputTable( dns );

    _jPredictionOutputsTable.setEnabled(isPM11g);
    jComboBoxCaseId.setEnabled(isPM11g);
  }
  
  /**
   * Choices are the none entry plus each mining attribute whose data type passes
   * isDynamicCaseIdDataTypeSupported, named by alias when set. Attributes used as plain partition
   * attributes are dropped. For example, attributes ID, AGE (alias YRS) and REGION, with a
   * partition on REGION, give none, ID and YRS. The whole vector is sorted, the none entry
   * included.
   */
  private void buildCaseIDCombo( DynamicAnomalyNodeType type )
  {
    // Attributes used directly as partition attributes cannot be selected
    // as the case ID, so collect them to exclude them below
    Map<String, AttributeType> ptAttrs = new HashMap<String, AttributeType>();
    for (PartitionExpressionType pet : (List<PartitionExpressionType>) (List) type.getDynamicNodeBaseSettings().getPartitionExpressions().getPartitionExpression())
    {
      // Partitions defined by a SQL expression do not block any name; only direct attribute
      // partitions do.
      if (pet.getSQLExpression() == null)
      {
        AttributeType a = pet.getPartitionAttribute();
        ptAttrs.put(a.getName(), a);
      }
    }
    Vector vec = new Vector();
    vec.add(PredictionEditorState._none);
    DynamicNodeBaseSettingsType dns = type.getDynamicNodeBaseSettings();
    // With no mining attributes the list holds just the none entry and no sort is done.
    if (!dns.getMiningAttributes().getMiningAttribute().isEmpty())
    {
      for (MiningAttributeType mat : (List<MiningAttributeType>) (List) dns.getMiningAttributes().getMiningAttribute())
      {
        if( !DatabaseMetadataUtils.isDynamicCaseIdDataTypeSupported( mat.getDataType() ) )
        {
          //Only types that are supported by our case ID transforms
          continue;
        }
        
        String name = ((mat.getAlias() != null) ? mat.getAlias() : mat.getName());
        // The alias-or-name is compared with partition attribute names, so an aliased attribute is
        // excluded only when its alias matches.
        if (null == ptAttrs.get(name)) 
        {
          vec.add(name);
        }
      }
      Collections.sort(vec);
    }
    DefaultComboBoxModel model = new DefaultComboBoxModel(vec);

    // The first case attribute, if any, is the current case ID
    String currentCaseID = null;
    // Only the first case attribute is treated as the case ID; with none present, the none entry
    // is selected.
    List caseAttrs = dns.getCaseAttributes().getAttribute();
    if (!caseAttrs.isEmpty())
    {
      currentCaseID = ((AttributeType) caseAttrs.get(0)).getName();
    }
    model.setSelectedItem(currentCaseID != null ? currentCaseID : PredictionEditorState._none );
    jComboBoxCaseId.setModel(model);
    jComboBoxCaseId.setRenderer( new ToolTipComboBoxRenderer() );
  }

  /**
   * Called once from the constructor; updateUI handles later model changes.
   */
  public void initUI(PropertyModel model)
  {
    _model = (WorkflowDynamicAnomalyNodePropertyProxyModel) model;
    _targetNode = (DynamicAnomalyNode) getTargetNode( _model );

    createNameGenerator();
    
    DynamicAnomalyNodeType type = (DynamicAnomalyNodeType) (Object) _targetNode.getData();
    DynamicNodeBaseSettingsType dns = getDynamicNodeBaseSettingsType();

    // The output table sits in a scroll pane inside the titled component, whose control bar
    // carries the add, remove and edit buttons.
    JScrollPane tableScrollPane = new JScrollPane(_jPredictionOutputsTable);
    jComponentAnomalies.setComponent(tableScrollPane);
    jComponentAnomalies.setLabel(new JLabel(AnomalyPredictionLrb.get("ANOMALY_PREDICTION_EDITOR_PANEL_PREDICTION_OUTPUT_TITLE")));
    ControlBar cb = new ControlBar();
    addPredOutputBtn = new JButton(OracleIcons.getIcon("add.png"));
    addPredOutputBtn.setToolTipText(AnomalyPredictionLrb.get("ANOMALY_PREDICTION_EDITOR_TOOLTIP_ADD_PREDICTION_OUTPUT"));
    addPredOutputBtn.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent event)
      {
        hanldeAddanomalyPredictionOutput();
      }

    });
    cb.add(addPredOutputBtn);
    removePredOutputBtn = new JButton(OracleIcons.getIcon("delete.png"));
    removePredOutputBtn.setToolTipText(AnomalyPredictionLrb.get("ANOMALY_PREDICTION_EDITOR_TOOLTIP_REMOVE_PREDICTION_OUTPUT"));
    removePredOutputBtn.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent event)
      {
        removeSelectedPredictionOutputs();
      }

    });
    cb.add(removePredOutputBtn);
    editPredOutputBtn = new JButton(_editIcon);
    editPredOutputBtn.setToolTipText(AnomalyPredictionLrb.get("ANOMALY_PREDICTION_EDITOR_TOOLTIP_EDIT_PREDICTION_OUTPUT"));
    editPredOutputBtn.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent event)
      {
        hanldeEditnomalyPredictionOutput();
      }

    });
    cb.add(editPredOutputBtn);
    jComponentAnomalies.setControlBar(cb);

    _jPredictionOutputsTable.setFillsViewportHeight(true);
    boolean isPM11g = isWritable();
    addPredOutputBtn.setEnabled(isPM11g); // go between read only and edit mode
    removePredOutputBtn.setEnabled(false);
    editPredOutputBtn.setEnabled(false);
    
    // The combo is filled before its listener is attached, so building the initial model cannot
    // reach handleCaseIDChange.
    buildCaseIDCombo( type );
    
    jComboBoxCaseId.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent event)
      {
        handleCaseIDChange();
      }
    });
    jComboBoxCaseId.setEnabled(isPM11g);

    setupAnomalyPredictionOutputTable( dns );

    // A double-click on a selected row opens the edit dialog; a press with no selection does
    // nothing.
    MouseAdapter tableMouseListener = new MouseAdapter()
    {
      @Override
      public void mousePressed(MouseEvent e)
      {
        // Ensure a row is selected
        if (_jPredictionOutputsTable.getSelectedRowInModel() != -1)
        {
          if (e.getClickCount() == 2)
          {
            hanldeEditnomalyPredictionOutput();
          }
        }
      }
    };
    _jPredictionOutputsTable.addMouseListener(tableMouseListener);

    //Turn editing on based on the version
    _jPredictionOutputsTable.setEnabled( isPM11g );
  }
  
  /**
   * Each call installs a new table model over the node's current output columns, sorted on the
   * FUNCTION column. The selection handler is removed before it is added, so repeated calls from
   * updateUI leave one registration.
   */
  private void setupAnomalyPredictionOutputTable(DynamicNodeBaseSettingsType dns)
  {
    DynamicApplyOutputColumns dac = dns.getDynamicApplyOutputColumns();
    AnomalyPredictionsTableModel tableModel = new AnomalyPredictionsTableModel(dac);
    _jPredictionOutputsTable.setModel(tableModel);
    // Show the grid
    _jPredictionOutputsTable.setShowGrid(true);
    _jPredictionOutputsTable.setSorted(true);
    _jPredictionOutputsTable.setSortColumn(AnomalyPredictionsTableModel.FUNCTION, true);
    _jPredictionOutputsTable.getSelectionModel().removeListSelectionListener(_selectionHandler);
    _jPredictionOutputsTable.getSelectionModel().addListSelectionListener(_selectionHandler);
  }
  
  @Override
  protected DynamicNodeBaseSettingsType getDynamicNodeBaseSettingsType()
  {
    return ((DynamicAnomalyNodeType) (Object) _targetNode.getData()).getDynamicNodeBaseSettings();
  }
  
  /**
   * Cancelling the dialog changes nothing. On OK, the new column is appended to a copy of the
   * current list, and both lists are sent as a single property change.
   */
  private void hanldeAddanomalyPredictionOutput()
  {
    String title = DynamicNodesLrb.get( "DYNAMIC_ANOMALY_APPLY_OUTPUT_ADD_DIALOG_TITLE" ); //$NON-NLS-1$
    
    DynamicAnomalyInspectorState newState = new DynamicAnomalyInspectorState( _targetNode, _outputColumnNameGenerator );

    DynamicApplyOutputPanel dynamicApplyOutputPanel =
        new DynamicApplyOutputPanel( title, getContext( _model ), newState, null );

    DialogHelper dh = new DialogHelper( dynamicApplyOutputPanel );
    if( dh.showAsDialog( this ) )
    {
      // Get the new output column
      DynamicApplyOutputColumnType col = dynamicApplyOutputPanel.getApplyOutputColumn();
      DynamicApplyOutputColumns dacs = getDynamicNodeBaseSettingsType().getDynamicApplyOutputColumns();
      DynamicApplyOutputColumns newdacs = new DynamicApplyOutputColumns();
      DynamicApplyOutputColumns olddacs = new DynamicApplyOutputColumns();
      
      //Create the old and new
      List clonedList = _helper.makeListCopies( dacs.getDynamicApplyOutputColumn(), 2 );
      olddacs.getDynamicApplyOutputColumn().addAll( (Collection) clonedList.get(0) );
      newdacs.getDynamicApplyOutputColumn().addAll( (Collection) clonedList.get(1) );
      newdacs.getDynamicApplyOutputColumn().add( col );
      
      List<Property> properties = new ArrayList<Property>();

      //Produce the complex property for the group of columns.
      ComplexProperty cp = new ComplexProperty( "Predictions Only", newdacs );
      cp.setOldData( olddacs );
      // The property is keyed by the PREDICTIONS_ONLY row index as a string, carrying the complex
      // property with its old and new column lists.
      properties.add( new Property( String.valueOf(_model.getRowMapping( "PREDICTIONS_ONLY" )), 
          null, cp, null, null ));
      
      String label = DynamicLrb.get(  "PI_ADD_PREDICTION" )   ;     
      _model.setValueAt( label, _targetNode, properties );
    }
  }

  @Override
  protected Vector<DynamicApplyOutputColumnType> getDataVector()
  {
    return ((AnomalyPredictionsTableModel) _jPredictionOutputsTable.getModel()).getDataVector();
  }
  
  @SuppressWarnings("unchecked")
  private void hanldeEditnomalyPredictionOutput()
  {
    // Model indices are used, so the index into getDataVector matches even when the table view is
    // sorted. Editing needs exactly one selected row.
    int[] rows = _jPredictionOutputsTable.getSelectedRowsInModel();
    if( rows == null || rows.length != 1)
    {
      // None selected, ignore action
      return;
    }
    
    DynamicAnomalyNodeType type = (DynamicAnomalyNodeType) (Object) _targetNode.getData();
    DynamicApplyOutputColumnType col = getDataVector().get(rows[0]);
    // The dialog edits a metadata copy, so cancelling leaves the node's column untouched.
    DynamicApplyOutputColumnType editcopy =  (DynamicApplyOutputColumnType) MetaDataHelper.copyMetadataObject(col);

    DynamicAnomalyInspectorState newState = new DynamicAnomalyInspectorState( _targetNode, _outputColumnNameGenerator );
    String title = DynamicNodesLrb.get( "DYNAMIC_ANOMALY_APPLY_OUTPUT_EDIT_DIALOG_TITLE" ); //$NON-NLS-1$
    DynamicApplyOutputPanel dynamicApplyOutputPanel =
        new DynamicApplyOutputPanel( title, getContext( _model ), newState, editcopy, null );

    DialogHelper dh = new DialogHelper( dynamicApplyOutputPanel );
    if( dh.showAsDialog( this ) )
    {
      // Get the new output column
      DynamicApplyOutputColumnType col2 = dynamicApplyOutputPanel.getApplyOutputColumn();
      
      DynamicApplyOutputColumns newdacs = new DynamicApplyOutputColumns();
      DynamicApplyOutputColumns olddacs = new DynamicApplyOutputColumns();
      List clonedList = null;
      
      // As in the add path, the old and new lists are built from separate copies of the node's
      // columns.
      clonedList = _helper.makeListCopies( type.getDynamicNodeBaseSettings().getDynamicApplyOutputColumns().getDynamicApplyOutputColumn(), 2 );
      
      olddacs.getDynamicApplyOutputColumn().addAll((Collection) clonedList.get(0));
      newdacs.getDynamicApplyOutputColumn().addAll((Collection) clonedList.get(1));
      
      // get the matching column and replace it with the updated version
      String colName = DynamicApplyHelper.getColumnName( col );
      DynamicApplyOutputColumnType found = null;
      for( DynamicApplyOutputColumnType modelCol : (List<DynamicApplyOutputColumnType>) (List) newdacs.getDynamicApplyOutputColumn() )
      {
        if( DynamicApplyHelper.getColumnName( modelCol ).equals( colName ) )
        {
          found = modelCol;
          break;
        }
      }

      // Only replace when the original column is still present
      if( found != null )
      {
        newdacs.getDynamicApplyOutputColumn().remove(found);
        // The old entry is removed and the edited one is appended, so it moves to the end of the
        // stored list; the table view stays sorted by FUNCTION.
        newdacs.getDynamicApplyOutputColumn().add(col2);
        
        List<Property> properties = new ArrayList<Property>();

        //Produce the complex property for the group of columns.
        ComplexProperty cp = new ComplexProperty( "Predictions Only", newdacs );
        cp.setOldData( olddacs );
        properties.add( new Property( String.valueOf(_model.getRowMapping( "PREDICTIONS_ONLY" )),
            null, cp, null, null ) );
        
        String label  = DynamicLrb.get( "PI_EDIT_PREDICTION" ) ;     
        _model.setValueAt( label, _targetNode, properties );
      }
    }
  }
  
  /**
   * Returns the node from the last successful initUI or updateUI binding.
   */
  @Override
  public DynamicAnomalyNode getTargetNode()
  {
    return _targetNode;
  }

 
}
