/*
 * Provides a shuttle panel for moving mining attributes between an available list and a selected
 * target list. The constructor filters the data source's attributes to those whose data type is
 * supported and that are not case or plain-column partition attributes. It stores each one as the
 * result of MetaDataHelper.copyMetadataObject in a private list and sorts both lists by name.
 * initUI then drops already-selected attributes from the available list, gives each list to an
 * AttrTableModel and wires the four buttons to moveItems, which edits the lists behind the models
 * and sets the dirty flag. Callers read the outcome through getSelectedAttrsCache and isDirty.
 */
package oracle.dmt.dataminer.workflow.dialog.dynamic.prediction;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.ewt.help.HelpUtils;
import oracle.dmt.dataminer.common.model.AttrTableModel;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.utils.comparator.AttributeTypeComparator;
import oracle.dmt.dataminer.core.utils.db.DbMetadataUtils;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.dialog.AttributeNameCellRenderer;
import oracle.dmt.dataminer.workflow.dialog.data.DataDialogsLrb;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.CaseAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressionType;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressions;
import oracle.dmt.dataminer.workflow.xmlschema.TargetAttributes;
import oracle.ide.Context;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.table.GenericTable;

@SuppressWarnings("serial")
public class AddTargetsPanel extends DialogDisplayer<AbstractNode> {
  /**
   * Attributes eligible as targets, filled in the constructor and pruned of already-selected ones
   * in initUI before it becomes the available table's data.
   */
  private List<MiningAttributeType> availAttrsCache = null;
  /**
   * Current target attributes sorted by name; initUI passes this list to the selected table's
   * model and getSelectedAttrsCache returns it.
   */
  private List<MiningAttributeType> selectedAttrsCache = null;
  /**
   * Set by every moveItems call, even one that moves nothing, such as pressing the single-move
   * button with no rows selected.
   */
  private boolean _dirty = false;

  /**
   *@param context - main application context
   *@param dataSource - data source node
   *@param miningAttributes - attributes from data source
   *@param targetAttributes - target attributes
   *@param caseAttributes - case attributes that must be excluded
   *@param partitionAttributes - partition attributes that must be excluded
   */
  public AddTargetsPanel(Context context, AbstractNode dataSource,
                         MiningAttributes miningAttributes,
                         TargetAttributes targetAttributes,
                         CaseAttributes caseAttributes,
                         PartitionExpressions partitionAttributes
  ) {
    super(context, dataSource);

    // Names to exclude from the available list; case attributes and plain-column partition
    // attributes share this map, so a repeated name just overwrites the earlier entry.
    Map<String, AttributeType> caseAttributeNames = new HashMap<String, AttributeType>();
    if(caseAttributes != null && !caseAttributes.getAttribute().isEmpty()) {
      for(AttributeType caseAttr : caseAttributes.getAttribute()) {
        caseAttributeNames.put(caseAttr.getName(), caseAttr);
      }
    }
    if(partitionAttributes != null && !partitionAttributes.getPartitionExpression().isEmpty()) {
      for(PartitionExpressionType partitionAttr : partitionAttributes.getPartitionExpression()) {
        // Only a partition with no SQL expression names a real column to exclude; expression-based
        // partitions add nothing to the map.
        if(null == partitionAttr.getSQLExpression()) {
          caseAttributeNames.put(partitionAttr.getPartitionAttribute().getName(), partitionAttr.getPartitionAttribute());
        }        
      }
    }

    availAttrsCache = new ArrayList<MiningAttributeType>();
    // miningAttributes and targetAttributes are dereferenced without null checks, so both must be
    // non-null. An attribute is kept when either data-type check accepts it and its name is not in
    // the exclusion map; the isEmpty test only skips the lookup.
    for(MiningAttributeType mat : miningAttributes.getMiningAttribute()) {
      //apply only to supported attribute types
      if((DbMetadataUtils.isDynamicTargetDataTypeSupported(mat.getDataType()) || 
         DatabaseMetadataUtils.isDynamicPredictionNodeTypeSupported(getContext(), mat.getDataType())) &&
         (caseAttributeNames.isEmpty() || caseAttributeNames.get(
             mat.getName()) == null)) {
        MiningAttributeType mat_copy = (MiningAttributeType) MetaDataHelper.copyMetadataObject(mat);
        availAttrsCache.add(mat_copy);
      }
    }
    Collections.sort(availAttrsCache, AttributeTypeComparator.getComparator());//sort attributes by name
    
    selectedAttrsCache = new ArrayList<MiningAttributeType>();
    // Target attributes are taken as given, without the data-type and exclusion filtering applied
    // to the available ones.
    for(MiningAttributeType mat : targetAttributes.getMiningAttribute()) {
      MiningAttributeType mat_copy = (MiningAttributeType) MetaDataHelper.copyMetadataObject(mat);
      selectedAttrsCache.add(mat_copy);
    }
    Collections.sort(selectedAttrsCache, AttributeTypeComparator.getComparator());//sort attributes by name

    
    // Order matters: initRes and initUI use the label, button and table fields that initComponents
    // creates.
    initComponents();
    initRes();
    initUI();
  }
  
  /**
   * Builds the components and the GroupLayout: the available table on the left, a column of four
   * shuttle buttons in the middle, the selected table on the right. The one-row models set here
   * are placeholders that initUI replaces.
   */
  private void initComponents() {
        jSelectedAttrsScrollPane = new JScrollPane();
        jSelectedAttrs = new DataMinerTable();
        jSelectBtn = new JButton();
        jSelectAllBtn = new JButton();
        jRemoveBtn = new JButton();
        jRemoveAllBtn = new JButton();
        jAvailableLabel = new JLabel();
        jSelectedLabel = new JLabel();
        jAvailAttrsScrollPane = new JScrollPane();
        jAvailAttrs = new DataMinerTable();

        //======== jSelectedAttrs ========
        {
            // Placeholder model with one empty row and two read-only String columns, in use only
            // until initUI sets an AttrTableModel.
            jSelectedAttrs.setModel(new DefaultTableModel(
                new Object[][] {
                    {null, null},
                },
                new String[] {
                    "Name", "Data Type"
                }
            ) {
                Class[] types = new Class[] {
                    String.class, String.class
                };
                boolean[] canEdit = new boolean[] {
                    false, false
                };

                @Override
                public Class getColumnClass(int columnIndex) {
                    return types[columnIndex];
                }

                @Override
                public boolean isCellEditable(int rowIndex, int columnIndex) {
                    return canEdit[columnIndex];
                }
            });
        }
        jSelectedAttrsScrollPane.setViewportView(jSelectedAttrs);

        //---- jSelectBtn ----
        jSelectBtn.setText(">");

        //---- jSelectAllBtn ----
        jSelectAllBtn.setText(">>");

        //---- jRemoveBtn ----
        jRemoveBtn.setText("<");

        //---- jRemoveAllBtn ----
        jRemoveAllBtn.setText("<<");

        //---- jAvailableLabel ----
        jAvailableLabel.setLabelFor(jAvailAttrsScrollPane);
        jAvailableLabel.setText("Available Attributes");

        //---- jSelectedLabel ----
        jSelectedLabel.setLabelFor(jSelectedAttrsScrollPane);
        jSelectedLabel.setText("Selected Attributes");

        //======== jAvailAttrs ========
        {
            jAvailAttrs.setModel(new DefaultTableModel(
                new Object[][] {
                    {null, null},
                },
                new String[] {
                    "Name", "Data Type"
                }
            ) {
                Class[] types = new Class[] {
                    String.class, String.class
                };
                boolean[] canEdit = new boolean[] {
                    false, false
                };

                @Override
                public Class getColumnClass(int columnIndex) {
                    return types[columnIndex];
                }

                @Override
                public boolean isCellEditable(int rowIndex, int columnIndex) {
                    return canEdit[columnIndex];
                }
            });
        }
        jAvailAttrsScrollPane.setViewportView(jAvailAttrs);

        // Horizontally both table columns grow with the panel from preferred widths of 277 and
        // 289. The buttons sit in a non-resizable parallel group, so they share one width.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup()
                .addGroup(layout.createSequentialGroup()
                    .addGroup(layout.createParallelGroup()
                        .addComponent(jAvailableLabel, GroupLayout.DEFAULT_SIZE, 277, Short.MAX_VALUE)
                        .addComponent(jAvailAttrsScrollPane, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 277, Short.MAX_VALUE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                        .addComponent(jSelectBtn, GroupLayout.DEFAULT_SIZE, 49, Short.MAX_VALUE)
                        .addComponent(jSelectAllBtn, GroupLayout.DEFAULT_SIZE, 49, Short.MAX_VALUE)
                        .addComponent(jRemoveBtn, GroupLayout.DEFAULT_SIZE, 49, Short.MAX_VALUE)
                        .addComponent(jRemoveAllBtn, GroupLayout.DEFAULT_SIZE, 49, Short.MAX_VALUE))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup()
                        .addComponent(jSelectedAttrsScrollPane, GroupLayout.DEFAULT_SIZE, 289, Short.MAX_VALUE)
                        .addComponent(jSelectedLabel, GroupLayout.DEFAULT_SIZE, 289, Short.MAX_VALUE)))
        );
        // Vertically the two labels share a baseline row, and the button stack starts 32 pixels
        // below the top of the tables with related gaps between buttons.
        layout.setVerticalGroup(
            layout.createParallelGroup()
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jSelectedLabel)
                        .addComponent(jAvailableLabel))
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jSelectedAttrsScrollPane, GroupLayout.DEFAULT_SIZE, 210, Short.MAX_VALUE)
                        .addGroup(layout.createSequentialGroup()
                            .addGap(32, 32, 32)
                            .addComponent(jSelectBtn)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(jSelectAllBtn)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(jRemoveBtn)
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(jRemoveAllBtn))
                        .addComponent(jAvailAttrsScrollPane, GroupLayout.DEFAULT_SIZE, 210, Short.MAX_VALUE))
                    .addContainerGap())
        );
    }
  
  /**
   * resLabel links each label to its table as well as setting the localized text, so it must run
   * after initComponents has created both.
   */
  public void initRes() {
    ResourceUtils.resLabel(jAvailableLabel, jAvailAttrs, DataDialogsLrb.get("AVAILABLE_LABEL"));
    ResourceUtils.resLabel(jSelectedLabel, jSelectedAttrs, DataDialogsLrb.get("SELECTED_LABEL"));
    initIcons();
  }

  private void initIcons() {
    // These icons replace the arrow text; initUI clears that text so the buttons show only icons.
    jSelectBtn.setIcon(OracleIcons.getIcon("shuttle_right.png"));
    jSelectAllBtn.setIcon(OracleIcons.getIcon("shuttle_rightall.png"));
    jRemoveBtn.setIcon(OracleIcons.getIcon("shuttle_left.png"));
    jRemoveAllBtn.setIcon(OracleIcons.getIcon("shuttle_leftall.png"));
  }
  
  /**
   * Must run after the constructor has filled both lists, since it prunes and wraps them in table
   * models.
   */
  public void initUI() {
    HelpUtils.setHelpID(this, "apply_supplemental");
    
    jSelectBtn.setText("");
    jSelectAllBtn.setText("");
    jRemoveBtn.setText("");
    jRemoveAllBtn.setText("");

    // Pruning happens before the available model is built. An attribute is dropped only when a
    // selected one has both the same name and the same data type. For example, with available A
    // NUMBER and B VARCHAR2 and selected B NUMBER, both A and B stay available.
    removeSelectedAttrs(availAttrsCache, selectedAttrsCache);

    AttrTableModel atmAvail = new AttrTableModel<MiningAttributeType>(availAttrsCache);
    jAvailAttrs.setModel(atmAvail);
    jAvailAttrs.setSorted(true);
    
    // The name column of each table gets a renderer built from the attribute and warning icons.
    jAvailAttrs.getColumnModel().getColumn(0).setCellRenderer(new AttributeNameCellRenderer(OracleIcons.getIcon("attribute.png"),
      OracleIcons.getIcon("warning.png")));
    
    AttrTableModel atmSelected = new AttrTableModel<MiningAttributeType>(selectedAttrsCache);
    jSelectedAttrs.setModel(atmSelected);
    jSelectedAttrs.setSorted(true);
    
    jSelectedAttrs.getColumnModel().getColumn(0).setCellRenderer(new AttributeNameCellRenderer(OracleIcons.getIcon("attribute.png"),
      OracleIcons.getIcon("warning.png")));
    
    /****add interactions****/
    jSelectBtn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        // The single-move buttons move only the highlighted rows, while the move-all buttons move
        // every row of the source table; the remove pair runs moveItems in the opposite direction.
        moveItems(jAvailAttrs, jSelectedAttrs, false);
      }
    });
    jSelectAllBtn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        moveItems(jAvailAttrs, jSelectedAttrs, true);
      }
    });
    jRemoveBtn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        moveItems(jSelectedAttrs, jAvailAttrs, false);
      }
    });
    jRemoveAllBtn.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        moveItems(jSelectedAttrs, jAvailAttrs, true);
      }
    });
  }
  
  /**
   * Reads the selection in model coordinates, so rows still match the source list when the table
   * view is sorted.
   */
  private void moveItems(GenericTable srcTable, GenericTable dstTable, boolean all) {
    int[] selectedRows = srcTable.getSelectedRowsInModel();
    List<MiningAttributeType> srcData = ((AttrTableModel)srcTable.getModel()).getSrcData();
    List<MiningAttributeType> itemsToRemove = new ArrayList<MiningAttributeType>();
    // Items are collected first and then removed by object, because removing by row index would
    // shift later indices. For example, with rows 1 and 3 selected in a list of four, removing
    // index 1 first would leave the original row 3 at index 2.
    if(!all) {
      //Collect items to be removed
      for(int i=0; i<selectedRows.length; i++) {
        itemsToRemove.add(srcData.get(selectedRows[i]));
      }
    }
    else {
      for(int i=0; i<srcData.size(); i++) {
        itemsToRemove.add(srcData.get(i));
      }
    }
    //Remove items from the source table
    for(Object itemToRemove : itemsToRemove) {
      // indexOf finds the first entry equal to the item, and an item already gone gives -1 and is
      // skipped.
      int index = srcData.indexOf(itemToRemove);
      if(index != -1) {
        srcData.remove(index);
      }
    }
    
    //Add items to the destination table
    List<MiningAttributeType> dstData = ((AttrTableModel)dstTable.getModel()).getSrcData();
    // Moved items are appended to the end of the destination list in source order. Both row counts
    // are then reset and both models fire a data change so the tables re-read their lists.
    dstData.addAll(itemsToRemove);
    ((AttrTableModel)dstTable.getModel()).setRowCount(dstData.size());
    ((AttrTableModel)srcTable.getModel()).setRowCount(srcData.size());
    
    ((AbstractTableModel)srcTable.getModel()).fireTableDataChanged();
    ((AbstractTableModel)dstTable.getModel()).fireTableDataChanged();
    
    //Set moved attributes selected in dstTable
    int[] newRowsToSelect = new int[itemsToRemove.size()];
    // Looks up each moved item's new index in the destination list and selects those rows, so the
    // moved attributes stay highlighted after the move.
    for(int i=0; i<itemsToRemove.size(); i++) {
      int index = dstData.indexOf(itemsToRemove.get(i));
      assert(index != -1): "Unexpected state - added item should be present and must have an index";
      newRowsToSelect[i] = index;
    }
    dstTable.setSelectedRowsInModel(newRowsToSelect);
    
    _dirty = true;
  }
  
  /**
   * Removes from allAttrs every attribute matched by a selected one on both name and data type.
   * The map is keyed by name, so among selected attributes sharing a name only the last one is
   * compared. Iterator.remove deletes while iterating without a ConcurrentModificationException.
   */
  private void removeSelectedAttrs(List<MiningAttributeType> allAttrs, List<MiningAttributeType> selectedAttrs) {
    Map<String, MiningAttributeType> selectedMap = new HashMap<String, MiningAttributeType>();
    for(MiningAttributeType selected : selectedAttrs) {
      selectedMap.put(selected.getName(), selected);
    }
    
    for(Iterator<MiningAttributeType> it = allAttrs.iterator(); it.hasNext();) {
      MiningAttributeType mat = it.next();
      MiningAttributeType selected = selectedMap.get(mat.getName());
      if(selected != null && selected.getName().equals(mat.getName())  &&
        selected.getDataType().equals(mat.getDataType())) {
          it.remove();
      }      
    }    
  }
  
  /**
   * Accepts the dialog unconditionally; the caller reads the selection afterwards through
   * getSelectedAttrsCache and isDirty.
   */
  public boolean doWork() {
    return true;
  }
  
  public List<MiningAttributeType> getSelectedAttrsCache() {
    return selectedAttrsCache;
  }

  public boolean isDirty() {
    return _dirty;
  }

  protected String getDialogTitle() {
      return PredictionLrb.get("PREDICTION_ADD_TARGET_DIALOG_TITLE");
  }
  
  protected String getHelpTopic() {
    return "dynamic_prediction_node_add_target";
  }
  
  protected void customizeDialogProperties(JEWTDialog dlg) {
      super.customizeDialogProperties(dlg);
      // Keeps the dialog from shrinking below 650 by 300 pixels, on top of the base class
      // settings.
      dlg.setMinimumSize(new Dimension(650, 300));
  }

  /**
   * Component fields created in initComponents and configured in initRes and initUI.
   */
  private DataMinerTable jAvailAttrs;
  private JScrollPane jAvailAttrsScrollPane;
  private JLabel jAvailableLabel;
  private JLabel jSelectedLabel;
  private JButton jRemoveAllBtn;
  private JButton jRemoveBtn;
  private JButton jSelectAllBtn;
  private JButton jSelectBtn;
  private DataMinerTable jSelectedAttrs;
  private JScrollPane jSelectedAttrsScrollPane;
}
