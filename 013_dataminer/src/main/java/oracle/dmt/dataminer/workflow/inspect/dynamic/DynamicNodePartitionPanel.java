/*
 * Shows a dynamic mining node's partition expressions in a sortable table and lets the user add
 * plain partition columns, add or edit SQL-expression partitions, and remove partitions. initUI
 * and updateUI read the node's base settings, plus the target attributes for prediction nodes.
 * They then rebuild the table, the titled scroll pane and a control bar whose buttons call the
 * hanlde* handlers. Each handler builds an old and a new PartitionExpressions, and for add and
 * remove also an old and a new SupplementalAttributesType. modifyPartitions or editPartitions wrap
 * these pairs in a ComplexProperty carrying old data and pass it, with a tip text, to the proxy
 * model's setValueAt. PartitionSelectionHandler keeps the edit and remove buttons in step with the
 * table selection and the panel's writability.
 */
package oracle.dmt.dataminer.workflow.inspect.dynamic;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.dialog.DialogHelper;
import oracle.dmt.dataminer.expressionbuilder.ExpressionBuilderMainPanel;
import oracle.dmt.dataminer.expressionbuilder.PartitionExpressionBuilderContext;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.dialog.dynamic.DynamicState;
import oracle.dmt.dataminer.workflow.dialog.dynamic.partition.AddPartitionColumnPanel;
import oracle.dmt.dataminer.workflow.dialog.dynamic.partition.PartitionLrb;
import oracle.dmt.dataminer.workflow.dialog.dynamic.partition.PartitionTableModel;
import oracle.dmt.dataminer.workflow.inspect.PIComponentPanel;
import oracle.dmt.dataminer.workflow.inspect.Property;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.DataProvider;
import oracle.dmt.dataminer.workflow.model.DynamicNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.AutoSpecType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicAnomalyNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicClusterNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicFeatureNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicNodeBaseSettingsType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicPredictionNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressionType;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressions;
import oracle.dmt.dataminer.workflow.xmlschema.SupplementalAttributesType;
import oracle.dmt.dataminer.workflow.xmlschema.TargetAttributes;
import oracle.ideimpl.inspector.InspectorArb;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.ComponentWithTitlebar;
import oracle.javatools.ui.ControlBar;

/**
 * Inspector panel for one DynamicNode; the state below is set by initUI and replaced by each
 * updateUI call, so handlers always act on the node last shown.
 */
public class DynamicNodePartitionPanel extends PIComponentPanel{

  /**
   * Shared by every instance of the panel; its makeListCopies(list, n) returns a list of lists,
   * and the handlers here only read the first of them.
   */
  private static Helper _helper = new Helper();

  /**
   * initComponents must run first because initUI fills jPartitionComponent, and initRes must run
   * before initUI so the edit and remove buttons get their icons.
   */
  public DynamicNodePartitionPanel(PropertyModel model) {
    super(model);
    initComponents();
    initRes();
    initUI(model);
  }


  private ComponentWithTitlebar<JComponent> jPartitionComponent;

  /**
   * Lays the titled component out to fill the panel with container gaps on each side, at a
   * preferred size near 512 by 300 that can stretch without limit.
   */
  private void initComponents() {
    jPartitionComponent = new ComponentWithTitlebar<JComponent>();

    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGap(0, 512, Short.MAX_VALUE)
      .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                          .addContainerGap()
                          .addComponent(jPartitionComponent, GroupLayout.DEFAULT_SIZE, 492,
                                        Short.MAX_VALUE)
                          .addContainerGap())));
    layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGap(0, 300, Short.MAX_VALUE)
                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                      .addGroup(GroupLayout.Alignment.TRAILING,
                                                layout.createSequentialGroup()
                                                .addContainerGap()
                                                .addComponent(jPartitionComponent,
                                                              GroupLayout.DEFAULT_SIZE, 289,
                                                              Short.MAX_VALUE))));
  }

  /**
   * Cast from the proxy model's target node, so that node must be a DynamicNode.
   */
  private DynamicNode _targetNode;

  /**
   * Settings of whichever of the four dynamic node types is shown; every handler reads and
   * compares against the partitions, mining, case and supplemental attributes held here.
   */
  private DynamicNodeBaseSettingsType _baseSettings;
  //Use this to get target mining attributes
  private TargetAttributes _targetAttrs = new TargetAttributes();

  /**
   * Created once per panel and reused by every updateUI, which is why listeners on it are removed
   * before new ones are added.
   */
  private DataMinerTable _jPartitionsTable = new DataMinerTable();
  private JButton editPartitionExprBtn;
  private JButton addPartitionColumnBtn;
  private JButton addPartitionExprBtn;
  private JButton removePartitionExprBtn;
  /**
   * Kept so updateUI can remove the previous double-click listener before adding a fresh one.
   */
  private MouseAdapter _tableMouseListener;
  /**
   * Kept so setupPartitionsTable can detach the old selection handler before attaching a new one.
   */
  private ListSelectionListener _selectionHandler;

  /**
   * Static, so all panels share the two icons and initRes loads them once.
   */
  private static Icon _editIcon;
  private static Icon _removeIcon;


  /**
   * Both icons are assigned together, so a non-null edit icon means the remove icon is loaded as
   * well and the method returns at once.
   */
  public void initRes() {
    if (null != _editIcon)
      return;
    _editIcon = InspectorArb.getIcon(24);
    _removeIcon = OracleIcons.getIcon("delete.png");
  }


  /**
   * Resolves the node and its settings, then builds the table view and control bar and sets
   * initial enabled states.
   */
  public void initUI(PropertyModel model) {
    _model = (WorkflowNodePropertyProxyModel)model;
    _targetNode = (DynamicNode)getTargetNode(_model);
    NodeType nt = _targetNode.getData();
    // Only prediction nodes carry target attributes; the other three types keep the empty
    // TargetAttributes created with the field.
    if (nt instanceof DynamicPredictionNodeType) {
      _baseSettings = ((DynamicPredictionNodeType)nt).getDynamicNodeBaseSettings();
      _targetAttrs = ((DynamicPredictionNodeType)nt).getPredictionAttributes().getTargetAttributes();
    } else if (nt instanceof DynamicClusterNodeType) {
      _baseSettings = ((DynamicClusterNodeType)nt).getDynamicNodeBaseSettings();
    } else if (nt instanceof DynamicAnomalyNodeType) {
      _baseSettings = ((DynamicAnomalyNodeType)nt).getDynamicNodeBaseSettings();
    } else if (nt instanceof DynamicFeatureNodeType) {
      _baseSettings = ((DynamicFeatureNodeType)nt).getDynamicNodeBaseSettings();
    }
    // Checks that one of the four branches matched; otherwise later calls on _baseSettings would
    // have nothing to read.
    assert _baseSettings != null;
    JScrollPane aJScrollPane = new JScrollPane(_jPartitionsTable);
    jPartitionComponent.setComponent(aJScrollPane);
    jPartitionComponent.setLabel(new JLabel(PartitionLrb.get("PARTITION_EDITOR_PANEL_TITLE")));
    ControlBar bar = new ControlBar();
    addPartitionColumnBtn = new JButton(OracleIcons.getIcon("add.png"));
    addPartitionColumnBtn.setToolTipText(PartitionLrb.get("PARTITION_EDITOR_TOOLTIP_ADD_PARTITION_COLUMN"));
    addPartitionColumnBtn.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            hanldeAddPartitionColumns();
        }
    });
    bar.add(addPartitionColumnBtn);
    addPartitionExprBtn = new JButton(DataMinerIcons.get(Icons.PI_ATTR_GROUP_VALUE_ADD_EXPRESSION));
    addPartitionExprBtn.setToolTipText(PartitionLrb.get("PARTITION_EDITOR_TOOLTIP_ADD_PARTITION_EXPR"));
    addPartitionExprBtn.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          hanldeAddPartitionExpression();
        }
      });
    bar.add(addPartitionExprBtn);
    editPartitionExprBtn = new JButton(_editIcon);
    editPartitionExprBtn.setToolTipText(PartitionLrb.get("PARTITION_EDITOR_TOOLTIP_EDIT_PARTITION_EXPR"));
    editPartitionExprBtn.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          hanldeEditPartitionExpression();
        }
      });
    bar.add(editPartitionExprBtn);
    removePartitionExprBtn = new JButton(_removeIcon);
    removePartitionExprBtn.setToolTipText(PartitionLrb.get("PARTITION_EDITOR_TOOLTIP_REMOVE_PARTITION"));
    removePartitionExprBtn.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          hanldeRemovePartition();
        }
      });
    bar.add(removePartitionExprBtn);
    jPartitionComponent.setControlBar(bar);
    _jPartitionsTable.setFillsViewportHeight(true);
    // Add buttons and the table follow writability, while edit and remove always start disabled
    // until PartitionSelectionHandler sees a suitable selection.
    boolean readWriteFlg = this.isWritable();
    _jPartitionsTable.setEnabled(readWriteFlg);
    addPartitionColumnBtn.setEnabled(readWriteFlg);
    addPartitionExprBtn.setEnabled(readWriteFlg);
    editPartitionExprBtn.setEnabled(false);
    removePartitionExprBtn.setEnabled(false);
    // Installs the table model and selection handler only after the buttons exist, since the
    // handler enables and disables them.
    setupPartitionsTable();
    // A double press on a selected row goes to the edit handler, which itself does nothing for
    // rows without an SQL expression.
    MouseAdapter tableMouseListener = (new MouseAdapter() {
        public void mousePressed(MouseEvent e) {
          if (_jPartitionsTable.getSelectedRowInModel() != -1) {
              if (e.getClickCount() == 2) {
                  hanldeEditPartitionExpression();
              }
          }
        }
      });
    _jPartitionsTable.addMouseListener(tableMouseListener);
    _tableMouseListener = tableMouseListener;
  }

  /**
   * Repeats the initUI build for a possibly different model, so every button, bar and table model
   * is created anew on each call.
   */
  public void updateUI(PropertyModel model) {
    _model = (WorkflowNodePropertyProxyModel)model;
    _targetNode = (DynamicNode)getTargetNode(_model);
    NodeType nt = _targetNode.getData();
    // Reset first so a cluster, anomaly or feature node never keeps the targets of a prediction
    // node shown earlier.
    _targetAttrs = new TargetAttributes();
    if (nt instanceof DynamicPredictionNodeType) {
      _baseSettings = ((DynamicPredictionNodeType)nt).getDynamicNodeBaseSettings();
      _targetAttrs = ((DynamicPredictionNodeType)nt).getPredictionAttributes().getTargetAttributes();
    } else if (nt instanceof DynamicClusterNodeType) {
      _baseSettings = ((DynamicClusterNodeType)nt).getDynamicNodeBaseSettings();
    } else if (nt instanceof DynamicAnomalyNodeType) {
      _baseSettings = ((DynamicAnomalyNodeType)nt).getDynamicNodeBaseSettings();
    } else if (nt instanceof DynamicFeatureNodeType) {
      _baseSettings = ((DynamicFeatureNodeType)nt).getDynamicNodeBaseSettings();
    }
    assert _baseSettings != null;
    JScrollPane aJScrollPane = new JScrollPane(_jPartitionsTable);
    jPartitionComponent.setComponent(aJScrollPane);
    jPartitionComponent.setLabel(new JLabel(PartitionLrb.get("PARTITION_EDITOR_PANEL_TITLE")));
    ControlBar bar = new ControlBar();
    addPartitionColumnBtn = new JButton(OracleIcons.getIcon("add.png"));
    addPartitionColumnBtn.setToolTipText(PartitionLrb.get("PARTITION_EDITOR_TOOLTIP_ADD_PARTITION_COLUMN"));
    addPartitionColumnBtn.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            hanldeAddPartitionColumns();
        }
    });
    bar.add(addPartitionColumnBtn);
    addPartitionExprBtn = new JButton(DataMinerIcons.get(Icons.PI_ATTR_GROUP_VALUE_ADD_EXPRESSION));
    addPartitionExprBtn.setToolTipText(PartitionLrb.get("PARTITION_EDITOR_TOOLTIP_ADD_PARTITION_EXPR"));
    addPartitionExprBtn.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          hanldeAddPartitionExpression();
        }
      });
    bar.add(addPartitionExprBtn);
    editPartitionExprBtn = new JButton(_editIcon);
    editPartitionExprBtn.setToolTipText(PartitionLrb.get("PARTITION_EDITOR_TOOLTIP_EDIT_PARTITION_EXPR"));
    editPartitionExprBtn.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          hanldeEditPartitionExpression();
        }
      });
    bar.add(editPartitionExprBtn);
    removePartitionExprBtn = new JButton(_removeIcon);
    removePartitionExprBtn.setToolTipText(PartitionLrb.get("PARTITION_EDITOR_TOOLTIP_REMOVE_PARTITION"));
    removePartitionExprBtn.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          hanldeRemovePartition();
        }
      });
    bar.add(removePartitionExprBtn);
    jPartitionComponent.setControlBar(bar);
    _jPartitionsTable.setFillsViewportHeight(true);
    boolean readWriteFlg = this.isWritable();
    _jPartitionsTable.setEnabled(readWriteFlg);
    addPartitionColumnBtn.setEnabled(readWriteFlg);
    addPartitionExprBtn.setEnabled(readWriteFlg);
    editPartitionExprBtn.setEnabled(false);
    removePartitionExprBtn.setEnabled(false);
    setupPartitionsTable();
    MouseAdapter tableMouseListener = (new MouseAdapter() {
        public void mousePressed(MouseEvent e) {
          if (_jPartitionsTable.getSelectedRowInModel() != -1) {
              if (e.getClickCount() == 2) {
                  hanldeEditPartitionExpression();
              }
          }
        }
      });
    // The table outlives each call, so without this removal every updateUI would add one more
    // listener and a double-click would open the editor several times.
    _jPartitionsTable.removeMouseListener(_tableMouseListener);
    _jPartitionsTable.addMouseListener(tableMouseListener);
    _tableMouseListener = tableMouseListener;
  }

  /**
   * Opens the column picker with the node's mining attributes, current partitions, targets and
   * case attributes, and only when the user confirms and changed something does it build the new
   * partition set and supplementals and submit them.
   */
  private void hanldeAddPartitionColumns() {
    AddPartitionColumnPanel mainPanel =
      new AddPartitionColumnPanel(getContext(_model), _targetNode,
                                  _baseSettings.getMiningAttributes(),
                                  _baseSettings.getPartitionExpressions(),
                                  _targetAttrs.getMiningAttribute(),
                                  _baseSettings.getCaseAttributes());
    if (mainPanel.showAsDialog(this)) {
      if (mainPanel.isDirty()) {
        List<MiningAttributeType> selectedAttrsCache = mainPanel.getSelectedAttrsCache();
        //old one
        PartitionExpressions oldPEExprs = new PartitionExpressions();
        //new one
        PartitionExpressions peExprs = new PartitionExpressions();

        // Both containers get the same elements from the first returned list but hold separate
        // lists, so the removals and additions below change only peExprs.
        List<List<PartitionExpressionType>> res =
          _helper.makeListCopies(_baseSettings.getPartitionExpressions().getPartitionExpression(), 2);

        oldPEExprs.getPartitionExpression().addAll(res.get(0));
        peExprs.getPartitionExpression().addAll(res.get(0));
        //remove the PI first,then add the new changed PI,this step is used for the cancel action

        List<PartitionExpressionType> toRmLst =
          getListOfPartitionColumnsToRemove(peExprs.getPartitionExpression(), selectedAttrsCache);
        peExprs.getPartitionExpression().removeAll(toRmLst);
        List<PartitionExpressionType> toAddLst =
          getListOfPartitionColumnsToAdd(peExprs.getPartitionExpression(), selectedAttrsCache);
        peExprs.getPartitionExpression().addAll(toAddLst);
        // When AutoSpec is NO the supplementals are derived from the current partitions, otherwise
        // from the new set, so automatic supplementals follow the new partition columns.
        SupplementalAttributesType updatedAutoSAT =
          DynamicNodeUtility.getUpdatedAutoSupplementals(_baseSettings.getSupplementalAttributes(), _targetAttrs, _baseSettings.getCaseAttributes(),
                                      _baseSettings.getSupplementalAttributes().getAutoSpec().equals(AutoSpecType.NO) ?
                                      _baseSettings.getPartitionExpressions() :
                                      peExprs);
        // The new and old supplemental values both keep the current AutoSpec setting.
        updatedAutoSAT.setAutoSpec(_baseSettings.getSupplementalAttributes().getAutoSpec());
        SupplementalAttributesType oldAutoSAT = new SupplementalAttributesType();
        List<List<AttributeType>> oSptLst =
          _helper.makeListCopies(_baseSettings.getSupplementalAttributes().getAttribute(), 1);
        oldAutoSAT.getAttribute().addAll(oSptLst.get(0));
        oldAutoSAT.setAutoSpec(_baseSettings.getSupplementalAttributes().getAutoSpec());
        // false picks the plural tip text, since this dialog can change several columns at once.
        modifyPartitions(peExprs, oldPEExprs, updatedAutoSAT, oldAutoSAT,false);
      }
    }
  }

  /**
   * Both maps use the same two keys, one for the partition set and one for the derived
   * supplementals, so the property row for PARTITIONS_EXPRESSIONS receives old and new values of
   * the same shape; isSingel only chooses between the singular and plural tip text.
   */
  private void modifyPartitions(PartitionExpressions newpartitions,
                                PartitionExpressions oldpartitions,SupplementalAttributesType newSUP,SupplementalAttributesType oldSUP, boolean isSingel){
      List<Property> propertys = new ArrayList<Property>();
      Map<String, Object> _mDataNew = new HashMap<String, Object>();
      _mDataNew.put("partition expressions attributes", newpartitions);
      _mDataNew.put("partition expressions derived supplementals", newSUP);
      Map<String, Object> _mDataOld = new HashMap<String, Object>();
      _mDataOld.put("partition expressions attributes", oldpartitions);
      _mDataOld.put("partition expressions derived supplementals", oldSUP);
      ComplexProperty partsProp =
                      new ComplexProperty("PARTITIONS_EXPRESSIONS", _mDataNew);
      partsProp.setOldData(_mDataOld);
      propertys.add(new Property(String.valueOf(_model.getRowMapping("PARTITIONS_EXPRESSIONS")), null,
                                     partsProp, null, null));
      String tipText;
      if (isSingel) {
          tipText = DynamicLrb.get("PI_ADD_PARTITION_COLUMN");
      }else {
          tipText = DynamicLrb.get("PI_ADD_PARTITION_COLUMNS");
      }
      _model.setValueAt(tipText,_targetNode, propertys);
  }

  /**
   * Unlike modifyPartitions, it passes the PartitionExpressions themselves as property data with
   * no supplementals, under the PARTITIONS_EXPRESSION_EDIT row, and always uses the single-edit
   * tip text.
   */
  private void editPartitions(PartitionExpressions newpartitions,
                                PartitionExpressions oldpartitions){
      List<Property> propertys = new ArrayList<Property>();
      ComplexProperty partsProp =
                      new ComplexProperty("PARTITIONS_EXPRESSION_EDIT", newpartitions);
      partsProp.setOldData(oldpartitions);
      propertys.add(new Property(String.valueOf(_model.getRowMapping("PARTITIONS_EXPRESSION_EDIT")), null, partsProp, null, null));
      String tipText;
      tipText = DynamicLrb.get("PI_EDIT_PARTITION_COLUMN");
      _model.setValueAt(tipText,_targetNode, propertys);
  }
  /*
   * judge which partition columns should be added
   * @param res1 all of PIs
   * @param res2 selected PIs
   * */
  public  List<PartitionExpressionType> getListOfPartitionColumnsToAdd(List<PartitionExpressionType> res1,
                                                                       List<MiningAttributeType> res2) {

      // A null or empty selection adds nothing.
      List<PartitionExpressionType> toAddLst = new ArrayList<PartitionExpressionType>();
      if ((res2 == null) || res2.isEmpty()) {
          return toAddLst;
      }
      // Only plain partitions are indexed by attribute name, so a selected attribute that matches
      // only an SQL-expression partition is still added as a new plain column.
      Map<String, PartitionExpressionType> aM = new HashMap<String,PartitionExpressionType>();
      for (PartitionExpressionType ent : res1) {
          //Only process plain PartitionExpressionType,not include the template PE
          if (null != ent.getSQLExpression()) {
              continue;
          }
          aM.put(ent.getPartitionAttribute().getName(), ent);
      }
      // The map is not updated inside this loop, so a name listed twice in res2 yields two new
      // entries.
      for (MiningAttributeType mAT : res2) {
          if (null == aM.get(mAT.getName())) {
              PartitionExpressionType aPET = new PartitionExpressionType();
              aPET.setPartitionAttribute(MetaDataHelper.createAttributeFrom(mAT));
              toAddLst.add(aPET);
          }
      }
      return toAddLst;
  }

  /*
   * judge which partition columns should be removed
   * @param res1 all of PIs
   * @param res2 selected PIs
   * */
    private List<PartitionExpressionType> getListOfPartitionColumnsToRemove(List<PartitionExpressionType> res1, List<MiningAttributeType> res2) {
    // Uses the attribute name as the key throughout; a plain partition whose name is not among the
    // selected names is removed.
    List<PartitionExpressionType> toRmLst = new ArrayList<PartitionExpressionType>();
    List<PartitionExpressionType> legalPartitions =
        new ArrayList<PartitionExpressionType>();
    for (PartitionExpressionType ent : res1) {
        //ignore the template PIs
        if (null != ent.getSQLExpression()) {
            continue;
        }
        legalPartitions.add(ent);
    }
    // With no selected attributes every plain partition is returned, so clearing the whole
    // selection removes all plain partition columns while expressions remain.
    if ((res2 == null) || res2.isEmpty()) {
        return legalPartitions;
    }
    Map<String, MiningAttributeType> aM = new HashMap<String, MiningAttributeType>();
    for (MiningAttributeType ent : res2) {
      aM.put(ent.getName(), ent);
    }
      for (PartitionExpressionType mAT : legalPartitions) {
      if (null == aM.get(mAT.getPartitionAttribute().getName())) {
        toRmLst.add(mAT);
      }
    }
    return toRmLst;
  }

  /**
   * Works only for exactly one selected row that has an SQL expression; plain partition columns
   * are left unchanged here.
   */
  private void hanldeEditPartitionExpression() {
    int[] selected = _jPartitionsTable.getSelectedRowsInModel();
      if (selected == null) {
          return;
      }
      if (selected.length != 1)
          return;
    List<PartitionExpressionType> toEdit = getTableModelPartitions();
    // The index comes from getSelectedRowsInModel, so it indexes the model's source list even when
    // the view is sorted.
    PartitionExpressionType aPET = toEdit.get(selected[0]);
    if (null == aPET.getSQLExpression())
        return;
    AbstractNode parentNode = _targetNode.findParentNode();
    String attrName = aPET.getPartitionAttribute().getName();
      String sqlExpr = aPET.getSQLExpression();

    PartitionExpressions expressions =
      _baseSettings.getPartitionExpressions();
    // Every current partition name, the edited one included, is passed as reserved to the
    // expression builder.
    List<String> partitionNames = new ArrayList<String>();
    for (PartitionExpressionType exprType :
           expressions.getPartitionExpression()) {
      partitionNames.add(exprType.getPartitionAttribute().getName());
    }
    String[] reservedNames = partitionNames.toArray(new String[0]);
    // The parent node is cast to DataProvider for its input SQL, so the node must be fed by a data
    // provider.
    PartitionExpressionBuilderContext partitionExpressionBuilderContext =
      new PartitionExpressionBuilderContext(((DataProvider)parentNode).getInputSQL(), parentNode,
                                            attrName, sqlExpr, reservedNames);
    ExpressionBuilderMainPanel mainPanel =
      new ExpressionBuilderMainPanel(getContext(_model), partitionExpressionBuilderContext);
    DialogHelper dlg = new DialogHelper(mainPanel);
    if (dlg.showAsDialog(this)) {
      String newExpression = mainPanel.getExpression();
      String newAttrName = mainPanel.getAttributeName();
      // aPET is the table model's own element, so the old copy is taken before these setters
      // change it.
      PartitionExpressions oldPEExprs = new PartitionExpressions();
      List<List<PartitionExpressionType>> old =
          _helper.makeListCopies(_baseSettings.getPartitionExpressions().getPartitionExpression(), 1);
      oldPEExprs.getPartitionExpression().addAll(old.get(0));
      // These setters change the element taken from the table model, using the dialog's
      // expression, data type and attribute name.
      aPET.setSQLExpression(newExpression);
      String dataType = mainPanel.getExpressionDataType();
      aPET.getPartitionAttribute().setDataType(dataType);
      aPET.getPartitionAttribute().setName(newAttrName);

      PartitionExpressions peExprs = new PartitionExpressions();

      // The new set is taken only after the setters above have run.
      List<List<PartitionExpressionType>> res =
          _helper.makeListCopies(_baseSettings.getPartitionExpressions().getPartitionExpression(), 2);

      peExprs.getPartitionExpression().addAll(res.get(0));
      for (PartitionExpressionType ent :
           peExprs.getPartitionExpression()) {
        if (ent.getPartitionAttribute().getName().equals(aPET.getPartitionAttribute().getName())) {
          ent = aPET;
          break;
        }
      }
      // Submits the old and new sets as one edit of the PARTITIONS_EXPRESSION_EDIT property.
      editPartitions(peExprs,oldPEExprs);
    }
  }

  /**
   * Removes every partition whose attribute name matches a selected row, then updates
   * supplementals and submits old and new values like the add handlers do.
   */
  private void hanldeRemovePartition() {
    int[] selected = _jPartitionsTable.getSelectedRowsInModel();
    // A null or empty selection leaves everything unchanged.
    if (selected != null) {
      if (selected.length == 0) {
        return;
      }
      List<PartitionExpressionType> toDelete = getTableModelPartitions();
      // Keyed by attribute name, so several rows with the same name collapse to one key, and every
      // partition with that name is removed.
      Map<String, String> attrName2Partition = new HashMap<String, String>();
      for (int i = 0; i < selected.length; i++) {
        PartitionExpressionType aPET = toDelete.get(selected[i]);
        String what = aPET.getPartitionAttribute().getName();
          attrName2Partition.put(what, what);
      }
      PartitionExpressions oldPEExprs = new PartitionExpressions();
      //new one
      PartitionExpressions peExprs = new PartitionExpressions();
      List<List<PartitionExpressionType>> res =
          _helper.makeListCopies(_baseSettings.getPartitionExpressions().getPartitionExpression(), 2);
      oldPEExprs.getPartitionExpression().addAll(res.get(0));
      peExprs.getPartitionExpression().addAll(res.get(0));
      List<PartitionExpressionType> rmLst = new ArrayList<PartitionExpressionType>();
      // Matching runs over the new list rather than the table rows, so the removal acts on peExprs
      // and leaves oldPEExprs complete.
      for (PartitionExpressionType pet : peExprs.getPartitionExpression()) {
        if (null != attrName2Partition.get(pet.getPartitionAttribute().getName())) {
          rmLst.add(pet);
        }
      }
      peExprs.getPartitionExpression().removeAll(rmLst);
      // Same rule as when adding columns: AutoSpec NO keeps supplementals derived from the current
      // partitions, any other value uses the reduced set.
      SupplementalAttributesType updatedAutoSAT =
        DynamicNodeUtility.getUpdatedAutoSupplementals(_baseSettings.getSupplementalAttributes(), _targetAttrs, _baseSettings.getCaseAttributes(),
                                    _baseSettings.getSupplementalAttributes().getAutoSpec().equals(AutoSpecType.NO) ?
                                    _baseSettings.getPartitionExpressions() :
                                    peExprs);
      updatedAutoSAT.setAutoSpec(_baseSettings.getSupplementalAttributes().getAutoSpec());
      SupplementalAttributesType oldAutoSAT = new SupplementalAttributesType();
      List<List<AttributeType>> oSptLst =
        _helper.makeListCopies(_baseSettings.getSupplementalAttributes().getAttribute(), 1);
      oldAutoSAT.getAttribute().addAll(oSptLst.get(0));
      oldAutoSAT.setAutoSpec(_baseSettings.getSupplementalAttributes().getAutoSpec());
        // Removing exactly one row picks the singular tip text; removing several picks the plural
        // one.
        boolean single = selected.length == 1;
        modifyPartitions(peExprs, oldPEExprs, updatedAutoSAT, oldAutoSAT,
                         single);
    }
  }

  /**
   * Opens the expression builder with an unused generated name and an empty expression, and when
   * confirmed appends one new SQL-expression partition to the end of the set.
   */
  private void hanldeAddPartitionExpression() {
    AbstractNode parent = _targetNode.findParentNode();
    PartitionExpressionType pet = new PartitionExpressionType();
    String freshTag = generatePartitionExpressionName(_baseSettings.getPartitionExpressions(), pet);
    PartitionExpressions expressions =
      _baseSettings.getPartitionExpressions();
    List<String> partitionNames = new ArrayList<String>();
    for (PartitionExpressionType exprType :
           expressions.getPartitionExpression()) {
      partitionNames.add(exprType.getPartitionAttribute().getName());
    }
    String[] reservedNames = partitionNames.toArray(new String[0]);
    PartitionExpressionBuilderContext partitionExpressionBuilderContext =
      new PartitionExpressionBuilderContext(((DataProvider)parent).getInputSQL(), parent,
                                            freshTag, "", reservedNames);
    ExpressionBuilderMainPanel mainPanel =
      new ExpressionBuilderMainPanel(getContext(_model), partitionExpressionBuilderContext);
    DialogHelper dlg = new DialogHelper(mainPanel);
    if (dlg.showAsDialog(this)) {
      String newExpression = mainPanel.getExpression();
      String attrName = mainPanel.getAttributeName();

      pet.setSQLExpression(newExpression);
      String dataType = mainPanel.getExpressionDataType();
      // The dialog's name and data type go into a fresh attribute marked VALID, which becomes the
      // new partition's attribute.
      AttributeType attr = new AttributeType();
      attr.setName(attrName);
      attr.setDataType(dataType);
      attr.setStatus(AttributeStatus.VALID);
      pet.setPartitionAttribute(attr);
      PartitionExpressions oldPEExprs = new PartitionExpressions();
      PartitionExpressions peExprs = new PartitionExpressions();
      List<List<PartitionExpressionType>> res =
          _helper.makeListCopies(_baseSettings.getPartitionExpressions().getPartitionExpression(), 2);
      oldPEExprs.getPartitionExpression().addAll(res.get(0));
      peExprs.getPartitionExpression().addAll(res.get(0));
      // The new partition is added only to the new set, so the old set keeps the current
      // partitions for comparison.
      peExprs.getPartitionExpression().add(pet);
      SupplementalAttributesType updatedAutoSAT =
        DynamicNodeUtility.getUpdatedAutoSupplementals(_baseSettings.getSupplementalAttributes(), _targetAttrs, _baseSettings.getCaseAttributes(),
                                    _baseSettings.getSupplementalAttributes().getAutoSpec().equals(AutoSpecType.NO) ?
                                    _baseSettings.getPartitionExpressions() :
                                    peExprs);
      updatedAutoSAT.setAutoSpec(_baseSettings.getSupplementalAttributes().getAutoSpec());
      SupplementalAttributesType oldAutoSAT = new SupplementalAttributesType();
      List<List<AttributeType>> oSptLst =
        _helper.makeListCopies(_baseSettings.getSupplementalAttributes().getAttribute(), 1);
      oldAutoSAT.getAttribute().addAll(oSptLst.get(0));
      oldAutoSAT.setAutoSpec(_baseSettings.getSupplementalAttributes().getAutoSpec());
        // Adding one expression always uses the singular tip text.
        modifyPartitions(peExprs, oldPEExprs, updatedAutoSAT, oldAutoSAT,
                         true);
    }
  }

  /* generate the next unused partition expression name from the template
   * @param expressions existing partition expressions
   * @param pET the new partition expression
   * */
  private String generatePartitionExpressionName(PartitionExpressions expressions, PartitionExpressionType pET) {
      Map<String,PartitionExpressionType> aPM = new HashMap<String,PartitionExpressionType>();
      for (PartitionExpressionType ent : expressions.getPartitionExpression()) {
          //Don't process the plain PartitionExpressionType
          if (null != ent.getSQLExpression()&&ent.getPartitionAttribute().getName().startsWith(DynamicState.PARTITION_EXPRESSION_TEMPLATE)) {
              aPM.put(ent.getPartitionAttribute().getName(),ent);
          }
      }
      int lastUsedIndex = 0;
      StringBuilder sb = new StringBuilder(DynamicState.PARTITION_EXPRESSION_TEMPLATE);
      if (!aPM.isEmpty()) {
          for (String ent : aPM.keySet()) {
              // Parses the text after TEMPLATE_LENGTH as an int, so a matching name whose rest is
              // not a number makes Integer.parseInt throw NumberFormatException.
              lastUsedIndex = Math.max(lastUsedIndex,Integer.parseInt(ent.substring(DynamicState.TEMPLATE_LENGTH,ent. length())));
          }
      }
      // Mining attributes are also scanned, so the generated name does not reuse a suffix already
      // taken by an input column.
      for (MiningAttributeType MAT : _baseSettings.getMiningAttributes().getMiningAttribute()) {
          if (MAT.getName().startsWith(DynamicState.PARTITION_EXPRESSION_TEMPLATE)) {
              String tmpStr = MAT.getName();
              lastUsedIndex =
                  Math.max(lastUsedIndex,Integer.parseInt(tmpStr.substring(DynamicState.TEMPLATE_LENGTH,tmpStr. length())));
          }
      }
      sb.append(lastUsedIndex += 1);
      aPM.put(sb.toString(),pET);
      return sb.toString();
  }

  /**
   * Builds a fresh PartitionTableModel over the current partition expressions on each call and
   * sorts the view on column 0. Because the view is sorted, handlers must turn selections into
   * model indices before reading getTableModelPartitions.
   */
  private void setupPartitionsTable() {
    PartitionTableModel jtmPartitions =
      new PartitionTableModel(_baseSettings.getPartitionExpressions());
    _jPartitionsTable.setModel(jtmPartitions);
    _jPartitionsTable.setShowGrid(true);
    _jPartitionsTable.setSorted(true);
    _jPartitionsTable.setSortColumn(0,true);
    ListSelectionModel selectionModel = _jPartitionsTable.getSelectionModel();
    // Detaches the handler from the previous call before attaching a new one, so there is only one
    // handler per selection model.
    selectionModel.removeListSelectionListener(_selectionHandler);
    _selectionHandler = new PartitionSelectionHandler();
    selectionModel.addListSelectionListener(_selectionHandler);
  }

  //get the target tableModel
  public List<PartitionExpressionType> getTableModelPartitions() {
    PartitionTableModel jtmPartitions =
      (PartitionTableModel)_jPartitionsTable.getModel();
    return jtmPartitions.getSrcData();
  }

  /**
   * Enables remove for any non-empty selection, and edit only for a single row with an SQL
   * expression; both also require the panel to be writable.
   */
  class PartitionSelectionHandler implements ListSelectionListener {

    public void valueChanged(ListSelectionEvent e) {
      boolean wt = DynamicNodePartitionPanel.this.isWritable();
      int[] selectedRows =
        _jPartitionsTable.getSelectedRowsInModel();
      //Some components will be enabled only when there are any selected PIs
      boolean someSelected =
      selectedRows == null ? false : selectedRows.length > 0;
        removePartitionExprBtn.setEnabled(someSelected && wt);
      /*
        editPartitionExprBtn
        Only can be enabled for a single partition expression
        that has an SQL expression
        */
      boolean single = (selectedRows == null ? false : selectedRows.length == 1);
      boolean editEnabled = false;
      if (single) {
        List<PartitionExpressionType> model =
          getTableModelPartitions();
        PartitionExpressionType pet =
          model.get(selectedRows[0]);
        // A plain partition column has no SQL expression, so selecting one alone keeps the edit
        // button disabled.
        editEnabled = (null == pet.getSQLExpression() ? false : true);
      }
      editPartitionExprBtn.setEnabled(editEnabled && wt);
    }
  }
}
