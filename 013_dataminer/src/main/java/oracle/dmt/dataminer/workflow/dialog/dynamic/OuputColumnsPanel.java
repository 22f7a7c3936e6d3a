/*
 * Editor panel that lets the user choose which supplemental columns a node passes to its output,
 * either automatically or by hand. The constructor takes target, mining and case attributes from
 * the shared DynamicNodeEditorState and works on the result of copying its supplemental
 * attributes. Edits go back to the state through setSupplementalAttributes when columns are added,
 * when automatic mode is applied, and in doWork. The table is shown through an
 * OutputDataTableModel, which is rebuilt from the supplemental attributes whenever that list is
 * replaced.
 */
package oracle.dmt.dataminer.workflow.dialog.dynamic;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.RowFilter;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.renderers.AttributeNameCellRenderer;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.utils.SimpleSearchListener;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.dialog.AbstractPanel;
import oracle.dmt.dataminer.workflow.dialog.data.DataConsumerPanel;
import oracle.dmt.dataminer.workflow.dialog.dynamic.prediction.PredictionLrb;
import oracle.dmt.dataminer.workflow.model.AbstractTransformNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.AutoSpecType;
import oracle.dmt.dataminer.workflow.xmlschema.CaseAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressionType;
import oracle.dmt.dataminer.workflow.xmlschema.SupplementalAttributesType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;

/**
 * Panel for specifying output columns for Predition
 */
public class OuputColumnsPanel extends AbstractPanel<AbstractTransformNode>
    implements DataConsumerPanel {
  
  /**
   * The init calls must run in this order: initComponents creates the table panel, and initUI then
   * installs buttons, listeners and the table model on it. allAutomatic must already be read from
   * the state, because the buttons' enabled states depend on it.
   */
  public OuputColumnsPanel(Context context, DynamicNodeEditorState state) {
    super(context, state.getNode());
    
    _state = state;
    _targetAttributeList = _state.getTargetAttributeList();
    _miningAttributes = _state.getMiningAttributes();
    
    // All later edits act on the object returned by copyMetadataObject, and the state sees them
    // only when that object is passed back through setSupplementalAttributes.
    _supAttributes = 
        (SupplementalAttributesType)MetaDataHelper.copyMetadataObject(
            _state.getSupplementalAttributes());
    
    allAutomatic = _state.isOutputAutomatic();

    initComponents();
    initRes();
    initUI();
  }

  public List<MiningAttributeType> getTargetAttributeList() {
    return _targetAttributeList;
  }
  
  public CaseAttributes getCaseAttributes() {
    return _state.getCaseAttributes();
  }

  @Override
  public void initRes() {
  }

  @Override
  public void initUI() {
    dataMinerTablePanel.setTitle(DynamicNodesLrb.get("BUILD_DATA_OUTPUT_LBL"));

    // The buttons are created here, before the selection listener is added, because that
    // listener's handler enables or disables removeBtn.
    installDataUsageActions();

    dataMinerTablePanel.getTable().getSelectionModel().addListSelectionListener(
      new ListSelectionListener()  {
        @Override
        public void valueChanged(ListSelectionEvent e) {
          handleUsageSelectionChanged();
        }
      }
    );
    setupOutputTable();
    
    if (allAutomatic) {
      autoBtn.setToolTipText(DynamicNodesLrb.get("BUILD_DATA_USAGE_SET_TO_AUTO"));
    } else {
      autoBtn.setToolTipText(DynamicNodesLrb.get("BUILD_DATA_USAGE_SET_TO_MANUAL"));
    }
    autoBtn.setSelected( allAutomatic );
  }
  
  /**
   * Replaces the table's model with a fresh one, so each call re-reads the current _supAttributes.
   * The column 0 renderer is given the target and key names so it can mark those rows.
   */
  private void setupOutputTable() {
    outputDataTblModel = new OutputDataTableModel(_supAttributes);
    dataMinerTablePanel.getTable().setModel(outputDataTblModel);
    dataMinerTablePanel.getTable().setSorted(true);
    
    TableColumn tc = dataMinerTablePanel.getTable().getColumnModel().getColumn(0);

    AttributeNameCellRenderer attrRenderer = new AttributeNameCellRenderer(
                                               OracleIcons.getIcon("attribute.png"),
                                               OracleIcons.getIcon("warning.png"));
    tc.setCellRenderer(attrRenderer);

    List<MiningAttributeType> targetAttrs = getTargetAttributeList();
    if (targetAttrs != null) {
      attrRenderer.setTargetNames(targetAttrs);
    }
    
    // The case attribute list is used directly, so it must not be null; an empty key list leaves
    // the renderer without key names.
    List<AttributeType> keys = getCaseAttributes().getAttribute();
    if (keys.size()>0) {
      List<String> keyAttrs = new ArrayList<String>();
      for (AttributeType key:keys) {
        keyAttrs.add(key.getName());
      }
      attrRenderer.setKeyNames(keyAttrs);
    }
  }
  
  /**
   * Remove is only possible in manual mode with at least one selected row; in automatic mode the
   * button is forced off whatever the selection.
   */
  private void handleUsageSelectionChanged() {
    if (allAutomatic) {
      removeBtn.setEnabled(false);
      return;
    }
    int[] rows = dataMinerTablePanel.getTable().getSelectedRowsInModel();
    boolean rowsSelected = (rows != null && rows.length>0);
    removeBtn.setEnabled(rowsSelected);
  }
  
  private void installDataUsageActions() {
    autoBtn = new JToggleButton(
        DynamicNodesLrb.get("BUILD_DATA_USAGE_AUTOMATIC"), 
        DataMinerIcons.get(Icons.AUTO_USAGE));
    autoBtn.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          JToggleButton btn = (JToggleButton)e.getSource();
          // warn is true only when switching from manual to automatic, because that switch
          // replaces the hand-picked list. If the user declines, doClick toggles the button back
          // and fires this listener again with the button unselected. That nested call sets manual
          // mode without a warning, and the return here skips the rest.
          boolean warn = (!allAutomatic && btn.isSelected());
          if (warn) {
            boolean answer = MessageDialog.confirm(Ide.getMainWindow(), 
                   DynamicNodesLrb.get(
                     "SUPPLEMENTAL_SETTINGS_WARNING"),
                   DynamicNodesLrb.get(
                     "SUPPLEMENTAL_SETTINGS_WARNING_TITLE"), 
                   null);
              
            if (answer == false) {
                btn.doClick();
                return;
            }
          }
          setAutoUsage(btn.isSelected());
          if (warn) {
            // The list is rebuilt only on the manual-to-automatic switch; going back to manual
            // keeps whatever automatic list was in place.
            updateAutoSupplementalList();
          }
        }
      });
      
    addBtn = new JButton(OracleIcons.getIcon("add.png"));
    addBtn.setToolTipText(PredictionLrb.get("PREDICTION_EDITOR_TOOLTIP_ADD_TARGET"));
    addBtn.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        handleAddSupplementalColumns();
      }
    });
    // In manual mode remove starts enabled before any selection event; handleUsageSelectionChanged
    // adjusts it once the selection changes.
    addBtn.setEnabled(!allAutomatic);
    
    removeBtn = new JButton(DynamicNodeEditorState.getRemoveIcon());
    removeBtn.setToolTipText(PredictionLrb.get("PREDICTION_EDITOR_TOOLTIP_REMOVE_TARGET"));
    removeBtn.addActionListener(new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          removeSupplementalColumns();
        }
    });
    removeBtn.setEnabled(!allAutomatic);
      
    dataMinerTablePanel.addControlBarComponents(autoBtn);
    dataMinerTablePanel.addControlBarComponents(addBtn, removeBtn);
    
   // add search field to this one
    configureSearchField();
  }
 
  /**
  * In case it is automatic, add key, target and partitions to the
  * supplemental list.
  */
  public void updateAutoSupplementalList() {
      // Does nothing unless autoSpec is already YES, so setAutoUsage(true) must run first, as the
      // toggle handler does. The list from getAttribute is cleared and refilled in place with the
      // targets, then the case keys, then one partition attribute per partition expression.
      // Entries are appended without checking for repeats.
      if( !_supAttributes.getAutoSpec().equals( AutoSpecType.YES ) )
          return; 
      
      List<AttributeType> autoSupplementalList = _supAttributes.getAttribute();
      autoSupplementalList.clear();
      
      autoSupplementalList.addAll( getTargetAttributeList() );
      autoSupplementalList.addAll( getCaseAttributes().getAttribute() );
      
      for( PartitionExpressionType pet : _state.getPartitionExpressions().getPartitionExpression() ) {
        autoSupplementalList.add( pet.getPartitionAttribute() );
      }
      
      // The list is handed to the state, and the table model is rebuilt so the new rows appear.
      _state.setSupplementalAttributes( _supAttributes );
      
      setupOutputTable(); 
  }
  
  /**
   * Keeps allAutomatic and the autoSpec flag in step; removeBtn's state is recomputed from the
   * current selection rather than set directly.
   */
  private void setAutoUsage(boolean pIsSet) {
    allAutomatic = pIsSet;
    _supAttributes.setAutoSpec(pIsSet?AutoSpecType.YES:AutoSpecType.NO);
    if (pIsSet) {
      autoBtn.setToolTipText( DynamicNodesLrb.get("BUILD_DATA_USAGE_SET_TO_AUTO") );
    } else {
      autoBtn.setToolTipText( DynamicNodesLrb.get("BUILD_DATA_USAGE_SET_TO_MANUAL") );
    }
    addBtn.setEnabled(!allAutomatic);
    handleUsageSelectionChanged();
    updateUI();
  }
  
  private void configureSearchField() {
    // Keeps a row when its attribute name contains the search text, ignoring case; an empty search
    // string matches every row, since every string contains the empty string.
    RowFilter<OutputDataTableModel, Integer> filterAdpt =
      new RowFilter<OutputDataTableModel, Integer>() {
       @Override
       public boolean include(javax.swing.RowFilter.Entry<? extends OutputDataTableModel,
                              ? extends Integer> entry) {
        boolean found = false;
        AttributeType rowItem = null;
        Integer ident = entry.getIdentifier();
        OutputDataTableModel atm = entry.getModel();
        // The identifier is a model index, and it is looked up in the displayed rows.
        rowItem = atm.getRowData(ident);
        String searchStr = dataMinerTablePanel.getSearchField().getText();
        if (searchStr != null) {
          if (rowItem.getName().toLowerCase().contains(searchStr.toLowerCase())) {
            found = true;
          } 
        }
        return found;
       }
      };
     SimpleSearchListener l = new SimpleSearchListener(dataMinerTablePanel.getTable(),
                                          filterAdpt,0);
    dataMinerTablePanel.getSearchField().addSearchListener(l);
  }
  
  /**
   * Candidates for the add dialog are the partition attributes first, converted to mining
   * attributes, followed by each mining attribute whose name is not a partition attribute. For
   * example, partitions on REGION with mining attributes REGION and AGE give REGION (from the
   * partition) and AGE, so REGION is not offered twice.
   */
  private void handleAddSupplementalColumns() {
      List<MiningAttributeType> remainingAttrs = new ArrayList<MiningAttributeType>();
      
      List<PartitionExpressionType> pexprList =
          _state.getPartitionExpressions().getPartitionExpression();
      
      Map<String, MiningAttributeType> pexprCache = new HashMap<String, MiningAttributeType>();
      for(PartitionExpressionType pet : pexprList) {
        MiningAttributeType mat = 
            MetaDataHelper.createMiningAttributeFrom(pet.getPartitionAttribute());
        remainingAttrs.add(mat);
        pexprCache.put(mat.getName(), mat);
      }
     
      for (MiningAttributeType attr : _miningAttributes.getMiningAttribute()) {
          MiningAttributeType cachedType = pexprCache.get(attr.getName());
          if (null == cachedType) {
            remainingAttrs.add(attr);
          }
      }
      
      AddSupplementalPanel asp =
        new AddSupplementalPanel(getContext(), _state.getNode(), remainingAttrs, _supAttributes);
      // Only when the dialog is confirmed and something changed is the supplemental list replaced
      // wholesale by the dialog's selection. That selection is converted back to AttributeType,
      // pushed to the state, and the table is rebuilt.
      if (asp.showAsDialog(this) && asp.isDirty()) {
        _supAttributes.getAttribute().clear();
        for (MiningAttributeType toAdd:asp.getSelectedAttrsCache()) {
          AttributeType attrToAdd = MetaDataHelper.createAttributeFrom(toAdd);
          _supAttributes.getAttribute().add(attrToAdd);
        }
        _state.setSupplementalAttributes(_supAttributes);
        outputDataTblModel.refresh();
        setupOutputTable();
      }
  }
  
  @Override
  public boolean doWork() {
     _state.setSupplementalAttributes(_supAttributes);
     return true;
  }
  
  /**
   * Rows are model indices, so they index the model's data directly, whatever the sorting or
   * filtering. Each selected attribute is matched by name to the first supplemental entry with
   * that name, which is removed from _supAttributes. The same attributes are then removed from the
   * table model. With no selection nothing changes.
   */
  private void removeSupplementalColumns() {
      int [] rows = dataMinerTablePanel.getTable().getSelectedRowsInModel();
      OutputDataTableModel model = 
        (OutputDataTableModel)dataMinerTablePanel.getTable().getModel();
      List<AttributeType> dataVector = (List<AttributeType>)model.getDataVector();
      Vector<AttributeType> itemsToRemove = new Vector<AttributeType>();
      for (int indx:rows) {
          itemsToRemove.add(dataVector.get(indx));
      }
      List<AttributeType> toBeRemoved = new ArrayList<AttributeType>();
      for (AttributeType attr:itemsToRemove) {
          for (AttributeType suppAttr:_supAttributes.getAttribute()) {
              if (suppAttr.getName().equals(attr.getName())) {
                  toBeRemoved.add(suppAttr);
                  break;
              }
          }
      }
      if (!toBeRemoved.isEmpty()) {
          _supAttributes.getAttribute().removeAll(toBeRemoved);
      }
      model.removeAttributes(itemsToRemove);
  }
  
  /**
   * Package-visible mode flag, mirrored into the autoSpec field by setAutoUsage; it governs button
   * enabling and the manual-to-automatic warning.
   */
  boolean allAutomatic = false;
  private DynamicNodeEditorState _state;
  private List<MiningAttributeType> _targetAttributeList;
  private MiningAttributes _miningAttributes;
  private SupplementalAttributesType _supAttributes;
  private OutputDataTableModel outputDataTblModel;
  
  private JToggleButton autoBtn;
  private JButton addBtn;
  private JButton removeBtn;
  private DataMinerTablePanel dataMinerTablePanel;
  
  /**
   * The table panel fills this panel with standard container gaps; 528 by 463 are its preferred
   * width and height, and it may grow without limit.
   */
  private void initComponents() {
    dataMinerTablePanel = new DataMinerTablePanel();
    
    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
        layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(dataMinerTablePanel, GroupLayout.DEFAULT_SIZE, 528, Short.MAX_VALUE)
                .addContainerGap()));
    layout.setVerticalGroup(
        layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
            .addContainerGap()
            .addComponent(dataMinerTablePanel, GroupLayout.DEFAULT_SIZE, 463, Short.MAX_VALUE)
            .addContainerGap()));
  }
}
