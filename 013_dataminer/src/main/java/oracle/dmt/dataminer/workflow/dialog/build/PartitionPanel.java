/*
 * Swing panel that edits how a build node is partitioned: an ordered table of partition
 * expressions (column keys or SQL expressions), a spinner for the maximum number of partitions,
 * and a link to an advanced-settings dialog. It always works on a copy of the node's metadata. The
 * dialog constructor uses the object its caller passes in. The property-inspector constructor
 * makes its own copy and can later be pointed at another node through updatePI. Each edit changes
 * the partitionExpressions list, reloads the PartitionTableModel, tells registered change
 * listeners the new set of column keys and sets the dirty flag. With a property model, each edit
 * is pushed at once to the live node as a list of actions built by the matching algorithm-specific
 * property model; without one, doWork checks the edits and stores them in the copy.
 */
package oracle.dmt.dataminer.workflow.dialog.build;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.ValidationException;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.dialog.DialogHelper;
import oracle.dmt.dataminer.core.utils.StringUtils;
import oracle.dmt.dataminer.expressionbuilder2.SQLContext;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.utils.PIAncestorListener;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.dialog.data.DataDialogsLrb;
import oracle.dmt.dataminer.workflow.dialog.dynamic.partition.AddPartitionColumnPanel;
import oracle.dmt.dataminer.workflow.dialog.dynamic.partition.PartitionCustomCellRenderer;
import oracle.dmt.dataminer.workflow.dialog.dynamic.partition.PartitionLrb;
import oracle.dmt.dataminer.workflow.dialog.dynamic.partition.PartitionTableModel;
import oracle.dmt.dataminer.workflow.inspect.ModelPartitionedBuildNodePropertyModel;
import oracle.dmt.dataminer.workflow.inspect.PropertyLrb;
import oracle.dmt.dataminer.workflow.inspect.WorkflowModelPartitionedBuildNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.inspect.anomaly.AnomalyPartitionedBuildNodePropertyModel;
import oracle.dmt.dataminer.workflow.inspect.anomaly.WorkflowAnomalyPartitionedBuildNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.inspect.association.AssociationPartitionedBuildNodePropertyModel;
import oracle.dmt.dataminer.workflow.inspect.association.WorkflowAssociationPartitionedBuildNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.inspect.clustering.ClusteringPartitionedBuildNodePropertyModel;
import oracle.dmt.dataminer.workflow.inspect.clustering.WorkflowClusteringPartitionedBuildNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.inspect.efe.ExplicitFeatureExtractionPartitionedBuildNodePropertyModel;
import oracle.dmt.dataminer.workflow.inspect.efe.WorkflowExplicitFeatureExtractionPartitionedBuildNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.inspect.feature.FeatureExtractionPartitionedBuildNodePropertyModel;
import oracle.dmt.dataminer.workflow.inspect.feature.WorkflowFeatureExtractionPartitionedBuildNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.inspect.r.RPartitionedBuildNodePropertyModel;
import oracle.dmt.dataminer.workflow.inspect.r.WorkflowRPartitionedBuildNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.inspect.regression.RegressionPartitionedBuildNodePropertyModel;
import oracle.dmt.dataminer.workflow.inspect.regression.WorkflowRegressionPartitionedBuildNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressionType;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressions;
import oracle.dmt.dataminer.workflow.xmlschema.SuperviseBuildNodeType;
import oracle.ide.Context;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.controls.HyperlinkButton;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;

/**
 * Extends AbstractEditPanel, which provides _context, _data, getData, getContext and the change
 * listener list that notifiyListeners walks.
 */
public class PartitionPanel extends AbstractEditPanel

{

  /**
   * Set only by the inspector constructor and by updatePI. In the dialog form it stays null, so
   * updateMaxNumPartitions and updatePartitionColumns do nothing and doWork does the storing
   * instead.
   */
  private PropertyModel           propertyModel;
  /**
   * True while refreshUI loads values into the controls. The spinner listeners check it, so a
   * setValue made by the code is not taken as a user edit and pushed back.
   */
  private boolean                 isAdjusting;
  /**
   * The node's live metadata. Its current maximum and partition expressions are passed as the old
   * values whenever an edit is pushed through the property model.
   */
  private BuildNodeType           nodeData;
  /**
   * Working copy that the panel edits. In the dialog form it is the caller's object; in the
   * inspector form it comes from MetaDataHelper.copyMetadataObject.
   */
  private BuildNodeType           nodeDataCopy;
  /**
   * The list the table shows and edits. It is the copy's own holder when the copy has one;
   * otherwise it is a new empty holder that the constructors do not attach to the copy.
   */
  private PartitionExpressions    partitionExpressions;
  private PartitionTableModel     tableModelPartitions;
  /**
   * Names already taken by partition expressions or mining attributes; every value is TRUE.
   * generatePartitionExpressionName adds each name it makes, and both remove paths drop the names
   * of removed expressions.
   */
  private Map<String, Boolean>    partExpNames = new HashMap<String, Boolean>();
  private boolean                 dirty = false;
  /**
   * Prefix for generated expression names, read from the resource bundle once when the class
   * loads.
   */
  private static String           PARTITION_EXPRESSION_TEMPLATE =  BuildEditorLrb.get("BUILD_PARTITION_EXPRESSION_NAME_TEMPLATE");
  /**
   * Length of the prefix. generatePartitionExpressionName parses the characters after it as a
   * number.
   */
  private static int              TEMPLATE_LENGTH = PARTITION_EXPRESSION_TEMPLATE.length();
  /**
   * Last build type chosen in the advanced settings dialog. It is copied into nodeDataCopy only
   * when it is not empty.
   */
  private String                  partitionBuildType;

  /**
   * Dialog form: edits the caller's metadata object in place, and propertyModel stays null.
   */
  public PartitionPanel(Context context, AbstractBuildNode node, BuildNodeType metadata)

  {
    super(context, node);
    this.nodeData = (BuildNodeType) node.getData();
    this.nodeDataCopy = metadata;
    // When the metadata has no partition expressions, an empty holder is used. doWork later stores
    // the table model's expressions in the metadata.
    this.partitionExpressions = (metadata.getPartitionExpressions() == null) ? new PartitionExpressions() : metadata.getPartitionExpressions();

    // The order matters. initComponents creates the widgets, initRes labels the link, and initUI
    // reads nodeDataCopy and partitionExpressions to fill the table and the spinner.
    initComponents();

    initRes();
    initUI();
  }

  /**
   * Property-inspector form: the superclass gets nulls, then the context and node are taken from
   * the proxy model's selection. The metadata is copied so that edits reach the live node only as
   * pushed actions.
   */
  public PartitionPanel(PropertyModel propertyModel)

  {
    super(null, null);

    assert propertyModel != null: "PropertyModel for build node is null.";

    this._context = getContext(propertyModel);
    this._data = getTargetNode(propertyModel);
    this.propertyModel = propertyModel;
    // getTargetNode returns null unless the model is a WorkflowNodePropertyProxyModel whose
    // selected node holds BuildNodeType data, so callers must pass such a model.
    this.nodeData = (BuildNodeType) this._data.getData();
    this.nodeDataCopy = (BuildNodeType) MetaDataHelper.copyMetadataObject(this.nodeData);
    this.partitionExpressions = (this.nodeDataCopy.getPartitionExpressions() == null) ? new PartitionExpressions() : this.nodeDataCopy.getPartitionExpressions();

    this.addAncestorListener(new PIAncestorListener(this));

    initComponents();

    initRes();
    initUI();
  }

  /**
   * Builds the fixed layout: label, spinner and settings link on one baseline row above
   * jPartitionPanel, which initUI later fills with the table panel. initRes replaces the link text
   * set here with a bundle string.
   */
  private void initComponents()

  {
    GroupLayout jPartitionPanelLayout;

    jMaxPartitionLabel = new JLabel();
    jMaxPartitionValueSpinner = new JSpinner();
    jPartitionPanel = new JPanel();
    hyperlinkButton1 = new HyperlinkButton();

    jMaxPartitionLabel.setText("Maximum Number of Partition:");

    jMaxPartitionValueSpinner.setToolTipText("");
    jMaxPartitionValueSpinner.setName("partitionSpinner");
    jMaxPartitionValueSpinner.setOpaque(false);
    // Losing focus commits the spinner value through the same path as the change listener added in
    // initUI.
    jMaxPartitionValueSpinner.addFocusListener(new FocusAdapter() {
      @Override
      public void focusLost(FocusEvent evt) {
        jMaxPartitionValueSpinnerFocusLost(evt);
      }
    });

    jPartitionPanelLayout = new GroupLayout(jPartitionPanel);
    jPartitionPanel.setLayout(jPartitionPanelLayout);

    // The gap gives the empty container a preferred size of 514 by 308 that can stretch to
    // Short.MAX_VALUE in both directions.
    jPartitionPanelLayout.setHorizontalGroup(
        jPartitionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGap(0, 514, Short.MAX_VALUE)
    );

    jPartitionPanelLayout.setVerticalGroup(
        jPartitionPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGap(0, 308, Short.MAX_VALUE)
    );

    hyperlinkButton1.setText("Settings");

    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
        layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jPartitionPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createSequentialGroup()
                    .addComponent(jMaxPartitionLabel)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                    .addComponent(jMaxPartitionValueSpinner, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(hyperlinkButton1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
            .addContainerGap())
    );
    // A fixed 18-pixel gap separates the control row from the table area, which takes all
    // remaining height.
    layout.setVerticalGroup(
        layout.createParallelGroup(GroupLayout.Alignment.LEADING)
        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jMaxPartitionLabel)
                .addComponent(jMaxPartitionValueSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(hyperlinkButton1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
            .addGap(18, 18, 18)
            .addComponent(jPartitionPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addContainerGap())
    );
  }

  /**
   * Does nothing while refreshUI is loading values. Otherwise it marks the panel dirty and pushes
   * the spinner value; the push does nothing when there is no property model.
   */
  private void jMaxPartitionValueSpinnerFocusLost(FocusEvent evt)

  {
    if (isAdjusting)
    {
      return;
    }

    dirty = true;
    updateMaxNumPartitions();
  }

  /**
   * The panel is editable unless the workflow node in the current context is read-only. The
   * spinner, the add button and every button enabled by the selection handler depend on this.
   */
  @Override
  public boolean isWritable()

  {
    return !((WorkflowNode) this.getContext().getNode()).isReadOnly();
  }

  /**
   * Points the panel at the node now selected in the inspector, using the first selected element.
   * If that element has a node, the method replaces the model, context and data, clears dirty,
   * takes a fresh copy of the metadata and reloads the controls. A null node leaves the panel
   * showing the previous target.
   */
  public void updatePI(PropertyModel propertyModel)

  {
    Context selectionContext;
    AbstractBuildNode target;

    selectionContext = ((WorkflowNodePropertyProxyModel) propertyModel).getSelectionContext();
    target = (AbstractBuildNode)((WorkflowNodeInspectorElement) selectionContext.getSelection()[0].getData()).getNode();
    
    if (target == null)
    {
      return;
    }

    this.propertyModel = propertyModel;
    this._context = selectionContext;
    this._data = target;
    // Cleared before refreshUI so the reload is not counted as user edits.
    this.dirty = false;
    this.nodeData = (BuildNodeType)target.getData();
    this.nodeDataCopy = (BuildNodeType) MetaDataHelper.copyMetadataObject(this.nodeData);
    refreshUI();
  }

  /**
   * Reloads every control from nodeDataCopy with isAdjusting set, so the spinner change caused by
   * setValue pushes nothing. With no stored maximum, the spinner shows 1000, the same default that
   * initUI uses.
   */
  private void refreshUI()

  {
    this.isAdjusting = true;
    this.partitionExpressions = (this.nodeDataCopy.getPartitionExpressions() == null) ? new PartitionExpressions() : this.nodeDataCopy.getPartitionExpressions();
    this.tableModelPartitions.RefreshModel(this.partitionExpressions);
    // Listeners get the key set of the new target straight away, before the spinner and the name
    // set are updated.
    this.notifiyListeners();

    BigInteger maxNumPartitions = this.nodeDataCopy.getMaxNumPartitions();
    jMaxPartitionValueSpinner.setValue(maxNumPartitions == null ? 1000 : maxNumPartitions.intValue());
    
    // The name set is rebuilt from scratch: expression names first, then mining attribute names,
    // so a name found in both lists appears once.
    this.partExpNames.clear();
    for(PartitionExpressionType p: (List<PartitionExpressionType>) (List) this.partitionExpressions.getPartitionExpression())
    {
      this.partExpNames.put(p.getPartitionAttribute().getName(), Boolean.TRUE);
    }
    
    for(MiningAttributeType m: (List<MiningAttributeType>) (List) this.nodeDataCopy.getMiningAttributes().getMiningAttribute())
    {
      this.partExpNames.put(m.getName(), Boolean.TRUE);
    }

    this.isAdjusting = false;

    // Move and remove buttons go back to disabled until a new row selection re-enables them
    // through PartitionSelectionHandler.
    enableControls();
  }

  /**
   * Returns the selection context of a proxy model. Returns null for a null model or any other
   * PropertyModel type.
   */
  private Context getContext(PropertyModel propertyModel)

  {
    WorkflowNodePropertyProxyModel model;

    if (propertyModel == null)
    {
      return null;
    }

    if (!(propertyModel instanceof WorkflowNodePropertyProxyModel))
    {
      return null;
    }

    model = (WorkflowNodePropertyProxyModel) propertyModel;
    return model.getSelectionContext();
  }

  /**
   * Uses the first element of the proxy model's selection. Returns its node only when the node's
   * data is a BuildNodeType; returns null for a null model, a model that is not a proxy model, or
   * any other data type.
   */
  private AbstractBuildNode getTargetNode(PropertyModel propertyModel)

  {
    WorkflowNodePropertyProxyModel model;
    WorkflowNodeInspectorElement element;

    if (propertyModel == null)
    {
      return null;
    }

    if (!(propertyModel instanceof WorkflowNodePropertyProxyModel))
    {
      return null;
    }

    model = (WorkflowNodePropertyProxyModel) propertyModel;
    element = (WorkflowNodeInspectorElement) model.getSelectionContext().getSelection()[0].getData();

    if (element.getNode().getData() instanceof BuildNodeType)
    {
      return (AbstractBuildNode)element.getNode();
    }

    return null;
  }

  /**
   * Pushes the spinner value to the live node. The static updateMaxNumPartitions of the matching
   * property model class fills the actions list from the new value and the live node's current
   * value. setValueAt then applies those actions under the number-of-partitions property key. Runs
   * only when dirty is set and a property model exists; a proxy model of a type not listed here
   * changes nothing.
   */
  private void updateMaxNumPartitions()

  {
    if (dirty && propertyModel != null)
    {
      AbstractBuildNode node = getData();
      // The SpinnerNumberModel set up in initUI holds Integer values, so this cast holds. The
      // value is widened to BigInteger because the metadata stores it in that type.
      BigInteger target = BigInteger.valueOf((Integer)jMaxPartitionValueSpinner.getValue());
      // The property model class fills this list, and it is then passed to setValueAt as the
      // property value.
      ArrayList actions = new ArrayList();

      // The branches differ only in which property model class builds the actions. The first
      // instanceof test that matches decides.
      if (propertyModel instanceof WorkflowModelPartitionedBuildNodePropertyProxyModel)
      {
        ModelPartitionedBuildNodePropertyModel.updateMaxNumPartitions(actions, node, target, nodeData.getMaxNumPartitions());
        ((WorkflowNodePropertyProxyModel)propertyModel).setValueAt(
            PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_NUM_PARTITIONS"), node, actions);
      }
      else if (propertyModel instanceof WorkflowAnomalyPartitionedBuildNodePropertyProxyModel)
      {
        AnomalyPartitionedBuildNodePropertyModel.updateMaxNumPartitions(actions, node, target, nodeData.getMaxNumPartitions());
        ((WorkflowNodePropertyProxyModel)propertyModel).setValueAt(
            PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_NUM_PARTITIONS"), node, actions);
      }
      else if (propertyModel instanceof WorkflowAssociationPartitionedBuildNodePropertyProxyModel)
      {
        AssociationPartitionedBuildNodePropertyModel.updateMaxNumPartitions(actions, node, target, nodeData.getMaxNumPartitions());
        ((WorkflowNodePropertyProxyModel)propertyModel).setValueAt(
            PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_NUM_PARTITIONS"), node, actions);
      }
      else if (propertyModel instanceof WorkflowClusteringPartitionedBuildNodePropertyProxyModel)
      {
        ClusteringPartitionedBuildNodePropertyModel.updateMaxNumPartitions(actions, node, target, nodeData.getMaxNumPartitions());
        ((WorkflowNodePropertyProxyModel)propertyModel).setValueAt(
            PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_NUM_PARTITIONS"), node, actions);
      }
      else if (propertyModel instanceof WorkflowFeatureExtractionPartitionedBuildNodePropertyProxyModel)
      {
        FeatureExtractionPartitionedBuildNodePropertyModel.updateMaxNumPartitions(actions, node, target, nodeData.getMaxNumPartitions());
        ((WorkflowNodePropertyProxyModel)propertyModel).setValueAt(
            PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_NUM_PARTITIONS"), node, actions);
      }
      else if (propertyModel instanceof WorkflowRegressionPartitionedBuildNodePropertyProxyModel)
      {
        RegressionPartitionedBuildNodePropertyModel.updateMaxNumPartitions(actions, node, target, nodeData.getMaxNumPartitions());
        ((WorkflowNodePropertyProxyModel)propertyModel).setValueAt(
            PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_NUM_PARTITIONS"), node, actions);
      }
      else if (propertyModel instanceof WorkflowExplicitFeatureExtractionPartitionedBuildNodePropertyProxyModel)
      {
        ExplicitFeatureExtractionPartitionedBuildNodePropertyModel.updateMaxNumPartitions(actions, node, target, nodeData.getMaxNumPartitions());
        ((WorkflowNodePropertyProxyModel)propertyModel).setValueAt(
            PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_NUM_PARTITIONS"), node, actions);
      }
      else if (propertyModel instanceof WorkflowRPartitionedBuildNodePropertyProxyModel)
      {
        RPartitionedBuildNodePropertyModel.updateMaxNumPartitions(actions, node, target, nodeData.getMaxNumPartitions());
        ((WorkflowNodePropertyProxyModel)propertyModel).setValueAt(
            PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_NUM_PARTITIONS"), node, actions);
      }
    }
  }

  /**
   * Same dispatch as updateMaxNumPartitions, but it compares the table model's current expressions
   * with the live node's and applies them under the partition property key. Every table edit sets
   * dirty and then calls this.
   */
  private void updatePartitionColumns()

  {
    if (dirty && propertyModel != null)
    {
      AbstractBuildNode node = getData();
      ArrayList actions = new ArrayList();
      // The expressions come from the table model and not from partitionExpressions, because the
      // move buttons reorder rows through the table model's moveRow2.
      PartitionExpressions model = tableModelPartitions.getModel();

      if (propertyModel instanceof WorkflowModelPartitionedBuildNodePropertyProxyModel)
      {
        ModelPartitionedBuildNodePropertyModel.updatePartitionColumns(actions, node, model, nodeData.getPartitionExpressions());
        ((WorkflowNodePropertyProxyModel)propertyModel).setValueAt(
            PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_PARTITION"), node, actions);
      }
      else if (propertyModel instanceof WorkflowAnomalyPartitionedBuildNodePropertyProxyModel)
      {
        AnomalyPartitionedBuildNodePropertyModel.updatePartitionColumns(actions, node, model, nodeData.getPartitionExpressions());
        ((WorkflowNodePropertyProxyModel)propertyModel).setValueAt(
            PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_PARTITION"), node, actions);
      }
      else if (propertyModel instanceof WorkflowAssociationPartitionedBuildNodePropertyProxyModel)
      {
        AssociationPartitionedBuildNodePropertyModel.updatePartitionColumns(actions, node, model, nodeData.getPartitionExpressions());
        ((WorkflowNodePropertyProxyModel)propertyModel).setValueAt(
            PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_PARTITION"), node, actions);
      }
      else if (propertyModel instanceof WorkflowClusteringPartitionedBuildNodePropertyProxyModel)
      {
        ClusteringPartitionedBuildNodePropertyModel.updatePartitionColumns(actions, node, model, nodeData.getPartitionExpressions());
        ((WorkflowNodePropertyProxyModel)propertyModel).setValueAt(
            PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_PARTITION"), node, actions);
      }
      else if (propertyModel instanceof WorkflowFeatureExtractionPartitionedBuildNodePropertyProxyModel)
      {
        FeatureExtractionPartitionedBuildNodePropertyModel.updatePartitionColumns(actions, node, model, nodeData.getPartitionExpressions());
        ((WorkflowNodePropertyProxyModel)propertyModel).setValueAt(
            PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_PARTITION"), node, actions);
      }
      else if (propertyModel instanceof WorkflowRegressionPartitionedBuildNodePropertyProxyModel)
      {
        RegressionPartitionedBuildNodePropertyModel.updatePartitionColumns(actions, node, model, nodeData.getPartitionExpressions());
        ((WorkflowNodePropertyProxyModel)propertyModel).setValueAt(
            PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_PARTITION"), node, actions);
      }
      else if (propertyModel instanceof WorkflowExplicitFeatureExtractionPartitionedBuildNodePropertyProxyModel)
      {
        ExplicitFeatureExtractionPartitionedBuildNodePropertyModel.updatePartitionColumns(actions, node, model, nodeData.getPartitionExpressions());
        ((WorkflowNodePropertyProxyModel)propertyModel).setValueAt(
            PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_PARTITION"), node, actions);
      }
      else if (propertyModel instanceof WorkflowRPartitionedBuildNodePropertyProxyModel)
      {
        RPartitionedBuildNodePropertyModel.updatePartitionColumns(actions, node, model, nodeData.getPartitionExpressions());
        ((WorkflowNodePropertyProxyModel)propertyModel).setValueAt(
            PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_PARTITION"), node, actions);
      }
    }
  }

  /**
   * Sets the localized text of the settings link. Both constructors call this after initComponents
   * has created the link.
   */
  @Override
  public void initRes()

  {
    hyperlinkButton1.setText(DataDialogsLrb.get("PARTITION_ADVANCED_SETTINGS"));
  }

  /**
   * Installs the table with its control-bar buttons, binds the spinner to a number model, seeds
   * partExpNames and wires the advanced settings link. nodeDataCopy and partitionExpressions must
   * already be set, because this method reads both.
   */
  @Override
  public void initUI()

  {
    partitionsTablePanel = new DataMinerTablePanel();
    jPartitionPanel.setLayout(new BorderLayout());
    jPartitionPanel.add(partitionsTablePanel);
    partitionsTablePanel.setTitle(PartitionLrb.get("PARTITION_EDITOR_PANEL_TITLE"));
    partitionsTablePanel.removeSearchField();

    // Each toolbar button only forwards to its handle method. enableControls starts them disabled,
    // except add, and the selection handler turns them on.
    moveTopPartitionColumnBtn = new JButton(OracleIcons.getIcon("first.png"));
    moveTopPartitionColumnBtn.setToolTipText(BuildEditorLrb.get("BUILD_PARTITION_TOOLTIP_MOVE_TOP_COLUMN"));
    moveTopPartitionColumnBtn.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        handleMoveTopPartitionColumns();
      }
    });

    moveUpPartitionColumnBtn = new JButton(OracleIcons.getIcon("previous.png"));
    moveUpPartitionColumnBtn.setToolTipText(BuildEditorLrb.get("BUILD_PARTITION_TOOLTIP_MOVE_UP_COLUMN"));
    moveUpPartitionColumnBtn.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        handleMoveUpPartitionColumns();
      }
    });

    moveDownPartitionColumnBtn = new JButton(OracleIcons.getIcon("next.png"));
    moveDownPartitionColumnBtn.setToolTipText(BuildEditorLrb.get("BUILD_PARTITION_TOOLTIP_MOVE_DOWN_COLUMN"));
    moveDownPartitionColumnBtn.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        handleMoveDownPartitionColumns();
      }
    });

    moveBottomPartitionColumnBtn = new JButton(OracleIcons.getIcon("last.png"));
    moveBottomPartitionColumnBtn.setToolTipText(BuildEditorLrb.get("BUILD_PARTITION_TOOLTIP_MOVE_BOTTOM_COLUMN"));
    moveBottomPartitionColumnBtn.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        handleMoveBottomPartitionColumns();
      }
    });

    addPartitionColumnBtn = new JButton(OracleIcons.getIcon("add.png"));
    addPartitionColumnBtn.setToolTipText(PartitionLrb.get("PARTITION_EDITOR_TOOLTIP_ADD_PARTITION_COLUMN"));
    addPartitionColumnBtn.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        handleAddPartitionColumns();
      }
    });

    removePartitionExprBtn = new JButton(OracleIcons.getIcon("delete.png"));
    removePartitionExprBtn.setToolTipText(PartitionLrb.get("PARTITION_EDITOR_TOOLTIP_REMOVE_PARTITION"));
    removePartitionExprBtn.addActionListener(new ActionListener()
    {
      @Override
      public void actionPerformed(ActionEvent e)
      {
        handleRemovePartition();
      }
    });

    partitionsTablePanel.addControlBarComponents(moveTopPartitionColumnBtn,
        moveUpPartitionColumnBtn, moveDownPartitionColumnBtn, moveBottomPartitionColumnBtn,
        addPartitionColumnBtn, removePartitionExprBtn);
    // Called after the buttons exist, because the selection handler it installs enables and
    // disables them.
    setupPartitionsTable();

    ResourceUtils.resSpinner(jMaxPartitionLabel, jMaxPartitionValueSpinner,  BuildEditorLrb.get("BUILD_PARTITION_MAX_PARTITION"));
    jMaxPartitionValueSpinner.setToolTipText(BuildEditorLrb.get("BUILD_PARTITION_TOOLTIP_MAX_PARTITION"));

    BigInteger maxNumPartitions = this.nodeDataCopy.getMaxNumPartitions();
    // With no stored value, the maximum defaults to 1000 partitions.
    maxNumPartitions = maxNumPartitions == null ? BigInteger.valueOf(1000) : maxNumPartitions;
    
    // The spinner accepts 1 to 1,000,000 in steps of 100, the same bounds doWork checks. For
    // example, one up-arrow press from 1000 gives 1100.
    jMaxPartitionValueSpinner.setModel(new SpinnerNumberModel(maxNumPartitions.intValue(), 1, 1000000, 100));
    // Every change counts as a user edit and is pushed, except while isAdjusting is set during
    // refreshUI.
    jMaxPartitionValueSpinner.addChangeListener(new ChangeListener()
    {
      public void stateChanged(ChangeEvent e)
      {
        if (isAdjusting)
        {
          return;
        }

        dirty = true;
        updateMaxNumPartitions();
      }
    });

    // Seeds partExpNames with the names of existing expressions and mining attributes; refreshUI
    // rebuilds the same set after the panel is pointed at a new node.
    for(PartitionExpressionType p: (List<PartitionExpressionType>) (List) this.partitionExpressions.getPartitionExpression())
    {
      this.partExpNames.put(p.getPartitionAttribute().getName(), Boolean.TRUE);
    }
    
    for(MiningAttributeType m: (List<MiningAttributeType>) (List) this.nodeDataCopy.getMiningAttributes().getMiningAttribute())
    {
      this.partExpNames.put(m.getName(), Boolean.TRUE);
    }

    // Opens the advanced settings dialog for the node. When the dialog is accepted with a
    // non-empty build type, the type is written into nodeDataCopy. The choice stays in the copy
    // only; dirty is left as it was.
    hyperlinkButton1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent actionEvent)
      {

          // propertyModel is null in the dialog form, and getTargetNode then returns null, so the
          // settings panel gets a null node there.
          AbstractBuildNode targetNode = getTargetNode(propertyModel);
          PartitionAdvanceSettingPanel settingPanel = new PartitionAdvanceSettingPanel(propertyModel, targetNode, nodeDataCopy);
          DialogHelper helper = new DialogHelper(settingPanel);
          if (helper.showAsDialog(PartitionPanel.this)){
        	  partitionBuildType = settingPanel.getPartitionBuildType();
		if (StringUtils.isNotEmpty(partitionBuildType)) {
			nodeDataCopy.setODMSPARTITIONBUILDTYPE(partitionBuildType);
		}
          }
      }
  });

    enableControls();
  }

  /**
   * The spinner and the add button follow isWritable. The move and remove buttons start disabled
   * because they need a row selection.
   */
  private void enableControls()

  {
    jMaxPartitionValueSpinner.setEnabled(isWritable());

    moveTopPartitionColumnBtn.setEnabled(false);
    moveUpPartitionColumnBtn.setEnabled(false);
    moveDownPartitionColumnBtn.setEnabled(false);
    moveBottomPartitionColumnBtn.setEnabled(false);

    addPartitionColumnBtn.setEnabled(isWritable());
    removePartitionExprBtn.setEnabled(false);
  }

  /**
   * Binds a new PartitionTableModel over partitionExpressions to the table. It turns sorting off
   * so the rows stay in the order the move buttons change, and gives column 0 the partition-key
   * renderer.
   */
  private void setupPartitionsTable()

  {
    tableModelPartitions = new PartitionTableModel(this.partitionExpressions);
    partitionsTablePanel.getTable().setModel(tableModelPartitions);
    partitionsTablePanel.getTable().setShowGrid(true);
    partitionsTablePanel.getTable().setSorted(false);

    partitionsTablePanel.getTable().getSelectionModel().addListSelectionListener(new PartitionSelectionHandler());
    partitionsTablePanel.getTable().getColumnModel().getColumn(0).setCellRenderer(new CustomCellRenderer());
  }
  
  /**
   * Builds a new name as the prefix followed by one more than the highest number found after the
   * prefix in expression names and mining attribute names. For example, with names made of the
   * prefix plus 1 and the prefix plus 3, maxIndex ends at 3 and the result is the prefix plus 4;
   * with no such names it is the prefix plus 1. The name is added to partExpNames but not to any
   * expression list.
   */
  public String generatePartitionExpressionName()

  {
    int maxIndex = 0;
    StringBuilder name = new StringBuilder(PARTITION_EXPRESSION_TEMPLATE);
    
    if (this.partitionExpressions != null)
    {
      for(PartitionExpressionType p: (List<PartitionExpressionType>) (List) this.partitionExpressions.getPartitionExpression())
      {
        if (p.getPartitionAttribute().getName().startsWith(PARTITION_EXPRESSION_TEMPLATE))
        {
          String attrName = p.getPartitionAttribute().getName();
          try
          {
            // The part after the prefix is the numeric suffix. An empty or non-numeric suffix
            // throws NumberFormatException and is skipped.
            maxIndex = Math.max(maxIndex, Integer.parseInt(attrName.substring(TEMPLATE_LENGTH, attrName.length())));
          }
          catch (NumberFormatException e)
          {
            // The remainder is not a number, so this name cannot clash with a generated one.
          }
        }
      }
    }
    
    // Mining attribute names are scanned too, so the new index is also above the suffix of any
    // numbered input column name that uses the prefix.
    for(MiningAttributeType m: (List<MiningAttributeType>) (List) this.nodeDataCopy.getMiningAttributes().getMiningAttribute())
    {
      if (m.getName().startsWith(PARTITION_EXPRESSION_TEMPLATE))
      {
        String partExpName = m.getName();
        try
        {
          maxIndex = Math.max(maxIndex, Integer.parseInt(partExpName.substring(TEMPLATE_LENGTH, partExpName.length())));
        }
        catch (NumberFormatException e)
        {
          // The remainder is not a number, so this name cannot clash with a generated one.
        }
      }
    }
    
    // maxIndex starts at 0, so the first generated name ends in 1.
    name.append(maxIndex+1);
    this.partExpNames.put(name.toString(), Boolean.TRUE);
    return name.toString();
  }
  
  /**
   * Returns the column-based expressions, those without a SQL expression, whose attribute name is
   * not in curAttrs; SQL expressions are never returned. A null or empty curAttrs returns every
   * column-based expression. For example, keys A and B plus one SQL expression, with curAttrs B
   * and C, give just A.
   */
  public List<PartitionExpressionType> getListOfPartitionColumnsToRemove(List<MiningAttributeType> curAttrs)
  {
    List<PartitionExpressionType> listToBeRemoved = new ArrayList<PartitionExpressionType>();
    List<PartitionExpressionType> oldAttrs = new ArrayList<PartitionExpressionType>();

    for (PartitionExpressionType partType : (List<PartitionExpressionType>) (List) this.partitionExpressions.getPartitionExpression())
    {
      if (null != partType.getSQLExpression())
        continue;
      
      oldAttrs.add(partType);
    }
    
    // nothing selected: every existing column partition goes
    if (curAttrs == null || curAttrs.isEmpty()) 
      return oldAttrs;
    
    // use a map for quick lookups.
    Map<String, MiningAttributeType> allAttrs = new HashMap<String, MiningAttributeType>();
    // Keyed by name. A repeated name keeps the last attribute, which does not change the result
    // because only presence is checked.
    for (MiningAttributeType attr : curAttrs) 
      allAttrs.put(attr.getName(), attr);
    
    // list to be removed
    for (PartitionExpressionType type : oldAttrs) 
    {
      if (allAttrs.get(type.getPartitionAttribute().getName()) == null)
        listToBeRemoved.add(type);
    }

    return listToBeRemoved;
  }
  
  /**
   * Removes the given expressions from partitionExpressions and drops their names from
   * partExpNames. It neither refreshes the table nor notifies listeners; in
   * handleAddPartitionColumns, the addPartitionExpressions call that follows does both.
   */
  public void removeExpressionsFromList(List<PartitionExpressionType> listToRemove)

  {
    if (listToRemove == null || listToRemove.isEmpty())
      return;

    // removeAll matches elements by equals, so objects taken from this same list are found and
    // removed.
    this.partitionExpressions.getPartitionExpression().removeAll(listToRemove);
    for(PartitionExpressionType p : listToRemove)
    {
      String attrName = p.getPartitionAttribute().getName();
      if (null != this.partExpNames.get(attrName))
        this.partExpNames.remove(attrName);
    }
  }
  
  /**
   * Creates a new expression for each attribute in curAttrs whose name is not already a
   * column-based key, building its attribute with MetaDataHelper.createAttributeFrom, in the order
   * of curAttrs. SQL expressions are left out of the lookup, so a name used only by a SQL
   * expression is still added. For example, keys A and B with curAttrs B and C give one new
   * expression, for C.
   */
  public List<PartitionExpressionType> getListOfPartitionColumnsToAdd(List<MiningAttributeType> curAttrs)

  {
    List<PartitionExpressionType> listToAdd = new ArrayList<PartitionExpressionType>();

    // nothing selected: nothing to add
    if (curAttrs == null || curAttrs.isEmpty()) 
    {
      return listToAdd;
    }
    
    Map<String, PartitionExpressionType> oldAttrs = new HashMap<String, PartitionExpressionType>();

    if (this.partitionExpressions != null)
    {

      for(PartitionExpressionType partType: (List<PartitionExpressionType>) (List) this.partitionExpressions.getPartitionExpression())
      {

        // excluding SQL Expressions
        if (null != partType.getSQLExpression())
          continue;
      
        oldAttrs.put(partType.getPartitionAttribute().getName(), partType);
      }
    }
    
    for (MiningAttributeType type : curAttrs) 
    {
      // we don't want to add any existing column partition keys
      if (null == oldAttrs.get(type.getName())) 
      {
        PartitionExpressionType newPartition = new PartitionExpressionType();
        newPartition.setPartitionAttribute(MetaDataHelper.createAttributeFrom(type));
        listToAdd.add(newPartition);
      }
    }

    return listToAdd;
  }
  
  /**
   * Moves the selected row up one place. The view index drives the top-of-table check and the new
   * selection; the model index goes to moveRow2. It then marks the panel dirty and pushes the new
   * order. For example, selecting row 2 moves it to row 1 and selects row 1.
   */
  private void handleMoveUpPartitionColumns()

  {
    int currentRowInView = partitionsTablePanel.getTable().getSelectedRow();

    // The selection handler also disables this button on row 0.
    if (currentRowInView == 0) // it's already at the top
      return;
    
    int[] rowsToMove = partitionsTablePanel.getTable().getSelectedRowsInModel();
    ((PartitionTableModel)partitionsTablePanel.getTable().getModel()).moveRow2(rowsToMove[0], rowsToMove[0]-1);

    // Reselecting the moved row fires the selection handler, which decides again which move
    // buttons stay enabled.
    partitionsTablePanel.getTable().setRowSelectionInterval(currentRowInView-1, currentRowInView-1);
    dirty = true;
    updatePartitionColumns();
  }

  /**
   * Mirror of the move-up handler: moves one place down and does nothing on the last row. For
   * example, in a table of 4 rows, row 1 moves to row 2, while row 3 is the bottom and nothing
   * happens.
   */
  private void handleMoveDownPartitionColumns()

  {
    int currentRowInView = partitionsTablePanel.getTable().getSelectedRow();

    if (currentRowInView == partitionsTablePanel.getTable().getRowCount() -1 ) // it's already at the bottom
      return;
    
    int[] rowsToMove = partitionsTablePanel.getTable().getSelectedRowsInModel();
    ((PartitionTableModel)partitionsTablePanel.getTable().getModel()).moveRow2(rowsToMove[0], rowsToMove[0]+1);

    partitionsTablePanel.getTable().setRowSelectionInterval(currentRowInView+1, currentRowInView+1);
    dirty = true;
    updatePartitionColumns();
  }

  /**
   * Moves the selected row to model index 0 and selects view row 0; does nothing when the row is
   * already first.
   */
  private void handleMoveTopPartitionColumns()

  {
    int currentRowInView = partitionsTablePanel.getTable().getSelectedRow();

    if (currentRowInView == 0) // it's already at the top
      return;
    
    int[] rowsToMove = partitionsTablePanel.getTable().getSelectedRowsInModel();
    ((PartitionTableModel)partitionsTablePanel.getTable().getModel()).moveRow2(rowsToMove[0], 0);

    partitionsTablePanel.getTable().setRowSelectionInterval(0, 0);
    dirty = true;
    updatePartitionColumns();
  }

  /**
   * bottom is the last view index, getRowCount() - 1, used both as the moveRow2 target and as the
   * new selection; with 5 rows it is 4.
   */
  private void handleMoveBottomPartitionColumns()

  {
    int currentRowInView = partitionsTablePanel.getTable().getSelectedRow();
    int bottom = partitionsTablePanel.getTable().getRowCount() -1;
    
    if (currentRowInView == bottom ) // it's already at the bottom
      return;
    
    int[] rowsToMove = partitionsTablePanel.getTable().getSelectedRowsInModel();
    ((PartitionTableModel)partitionsTablePanel.getTable().getModel()).moveRow2(rowsToMove[0], bottom);

    partitionsTablePanel.getTable().setRowSelectionInterval(bottom, bottom);
    dirty = true;
    updatePartitionColumns();
  }

  /**
   * Appends the expressions, reloads the table, notifies listeners of the new key set and sets
   * dirty. It does not push the change itself, which is why handleAddPartitionColumns calls
   * updatePartitionColumns afterwards.
   */
  public void addPartitionExpressions(List<PartitionExpressionType> expList)

  {
    this.partitionExpressions.getPartitionExpression().addAll(expList);
    this.tableModelPartitions.RefreshModel(this.partitionExpressions);
    this.notifiyListeners();
    dirty = true;
  }
  
  /**
   * Replaces the expression at the selected model row, and does nothing unless exactly one row is
   * selected. Like addPartitionExpressions, it sets dirty without pushing the change.
   */
  public void setPartitionExpression(PartitionExpressionType partExpr)

  {
    int rows[] = partitionsTablePanel.getTable().getSelectedRowsInModel();
    if (rows == null || rows.length != 1)
       return;
    
    int row = rows[0];
    this.partitionExpressions.getPartitionExpression().set(row,  partExpr);
    this.tableModelPartitions.RefreshModel(this.partitionExpressions);
    this.notifiyListeners();
    dirty = true;
  }
  
  /**
   * Sends every change listener a map from name to attribute for the column-based keys only; SQL
   * expressions are left out. A later key with a repeated name replaces the earlier one, and the
   * HashMap keeps no key order.
   */
  private void notifiyListeners()
  {
    Map<String, AttributeType> partitionMap = new HashMap<String, AttributeType>();
    for (PartitionExpressionType partType : (List<PartitionExpressionType>) (List) (this.partitionExpressions.getPartitionExpression()))
    {
      if (partType.getSQLExpression() != null) // it's a SQL expression
        continue;
      
      AttributeType partAttr = partType.getPartitionAttribute();
      partitionMap.put(partAttr.getName(), partAttr);
    }
      
    List<EditChangeListener> list = this.getChangeListeners();
    for (EditChangeListener l : list)
    {
      l.partitionKeysChanged(partitionMap);
    }
  }
  
  /**
   * For a supervised build, the target attribute is wrapped as a MiningAttributeType and passed to
   * AddPartitionColumnPanel in removedItems; for other build types that argument is null. Only
   * attributes whose data type passes isPartitionKeyDataTypeSupported are offered. After the
   * dialog is accepted with changes, the chosen set replaces the column keys: unchosen keys are
   * removed, new ones are appended, SQL expressions stay, and the result is pushed.
   */
  private void handleAddPartitionColumns()

  {
    List<MiningAttributeType> removedItems = null;
    if (this.nodeDataCopy instanceof SuperviseBuildNodeType)
    {
      SuperviseBuildNodeType superviseNode = (SuperviseBuildNodeType) this.nodeDataCopy;
      AttributeType targetAttr = superviseNode.getTargetAttribute();

      // The list is empty, not null, when the supervised node has no target attribute.
      removedItems = new ArrayList<MiningAttributeType>();
      if (targetAttr != null)
      {
        MiningAttributeType type = new MiningAttributeType();
        type.setName(targetAttr.getName());
        type.setDataType(targetAttr.getDataType());
        type.setStatus(targetAttr.getStatus());
        removedItems.add(type);
      }
    }

    MiningAttributes attrs = new MiningAttributes();
    for (MiningAttributeType attrs2 : (List<MiningAttributeType>) (List) (this.nodeDataCopy.getMiningAttributes().getMiningAttribute()))
    {
      if (!DatabaseMetadataUtils.isPartitionKeyDataTypeSupported(attrs2.getDataType()))
        continue;

      // The copy's own attribute objects are added here, not new ones.
      attrs.getMiningAttribute().add(attrs2);
    }
    
    AddPartitionColumnPanel partitionPane = new AddPartitionColumnPanel(this.getContext(), this.getData(), attrs, this.partitionExpressions, removedItems, this.nodeDataCopy.getCaseAttributes());
    boolean ok = partitionPane.showAsDialog(this);
    // A cancelled dialog, or one closed without changes, leaves the keys as they were.
    if (!ok || !partitionPane.isDirty())
      return;

    List<MiningAttributeType> curAttrs = partitionPane.getSelectedAttrsCache();

    // 1. remove any partition columns not part selected.
    removeExpressionsFromList(getListOfPartitionColumnsToRemove(curAttrs));
    
    // 2. create PartitionExpressionType objects for any columns not already a partition column.
    // 3.  Add the list of Partition Columns.
    addPartitionExpressions(getListOfPartitionColumnsToAdd(curAttrs));
    // Pushes the result only when a property model is set; in the dialog form, doWork stores it.
    updatePartitionColumns();
  }

  /**
   * Removes every selected row. Model indexes are turned into expression objects first, so each
   * removal cannot shift the indexes of the rows still to be removed. Then the method reloads the
   * table, drops the names, notifies listeners and pushes the change. For example, selecting model
   * rows 0 and 2 of A, B, C leaves only B.
   */
  private void handleRemovePartition()

  {
    int[] rows = partitionsTablePanel.getTable().getSelectedRowsInModel();

    if (rows == null || rows.length == 0)
      return;

    // remove the entries at the selected indexes
    List<PartitionExpressionType>  curExpressions = tableModelPartitions.getSrcData(); 
    List<PartitionExpressionType> removeExpressions = new ArrayList<PartitionExpressionType>();
    for(int row = 0; row < rows.length; row++)
    {
      removeExpressions.add(curExpressions.get(rows[row]));
    }
    
    partitionExpressions.getPartitionExpression().removeAll(removeExpressions); 
    tableModelPartitions.RefreshModel(this.partitionExpressions);
    
    for(PartitionExpressionType p : removeExpressions)
    {
      String attrName = p.getPartitionAttribute().getName();
      if (null != this.partExpNames.get(attrName))
        this.partExpNames.remove(attrName);
    }

    notifiyListeners();
    dirty = true;
    updatePartitionColumns();
  }

  /**
   * Returns the SQL expression for a column
   * @param ctx
   * @param column
   * @return SQLExpression for this node.
   * @throws Exception
   */
  public String getStackSQLExpression(SQLContext ctx, String column) throws Exception {
    return getData().getStackSQLExpression(ctx, column);
  }
  
  /**
   * Commit step for the dialog form. Returns true at once when nothing changed or when a property
   * model is present, because edits in that case were pushed as they were made. Otherwise it
   * checks that there are at most 16 partition keys and that the maximum is between 1 and
   * 1,000,000, writes both into nodeDataCopy and returns true. A failed check shows an error
   * dialog and returns false; for example, 17 keys fail and 16 pass.
   */
  public boolean doWork()

  {
    boolean returnValue = true;
    
    try
    {
      if (!dirty)
        return returnValue;

      if (propertyModel != null)
        return true;

      // ensure that there are not more than 16 partition keys.
      PartitionExpressions expressions = tableModelPartitions.getModel();
      // The count of 16 includes every expression, SQL expressions as well.
      if (expressions.getPartitionExpression().size() > 16)
        throw new ValidationException(BuildEditorLrb.get("BUILD_PARTITION_MAX_NUM_PARTITION_KEYS_OUT_OF_RANGE"));

      Integer maxNumPart = (Integer) jMaxPartitionValueSpinner.getValue();
        if( maxNumPart > 1000000 || maxNumPart < 1 )
          throw new ValidationException(BuildEditorLrb.get("BUILD_PARTITION_MAX_PARTITION_OUT_OF_RANGE"));
        
      this.nodeDataCopy.setMaxNumPartitions(BigInteger.valueOf(maxNumPart)) ;
      // Storing the table model's expressions also covers metadata that started with no partition
      // expressions.
      this.nodeDataCopy.setPartitionExpressions(expressions);
    } 
    catch (ValidationException ex)
    {
      MessageDialog.error(getParent(), ex.getLocalizedMessage(), BuildEditorLrb.get("BUILD_PARTITION_ERROR_TITLE"), null);
      returnValue = false;
    }

    return returnValue;
  }

  /**
   * Recomputes button states on every selection change. Remove needs any selection. Each move
   * button needs exactly one selected row that is not already at the end it moves toward. All of
   * them also need isWritable. For example, in 3 rows, selecting row 0 enables down and bottom but
   * not top and up.
   */
  class PartitionSelectionHandler implements ListSelectionListener
  {
    public void valueChanged(ListSelectionEvent e)
    {
      int[] rows = partitionsTablePanel.getTable().getSelectedRowsInModel();
      boolean singleAttr = false;

      boolean hasSelection = (rows != null && rows.length > 0);
      // only used if there is only one column selected
      singleAttr = (rows != null && rows.length == 1);
      
      removePartitionExprBtn.setEnabled(isWritable() && hasSelection);

      // This is a view index, compared with the view row count, while rows holds model indexes.
      int row = partitionsTablePanel.getTable().getSelectedRow();
      
      moveTopPartitionColumnBtn.setEnabled(isWritable() && singleAttr && row != 0);
      moveUpPartitionColumnBtn.setEnabled(isWritable() && singleAttr && row != 0);
      moveDownPartitionColumnBtn.setEnabled(isWritable() && singleAttr && row != partitionsTablePanel.getTable().getRowCount() -1);
      moveBottomPartitionColumnBtn.setEnabled(isWritable() && singleAttr && row != partitionsTablePanel.getTable().getRowCount() -1);

      if (singleAttr)
      {
        boolean isSqlExpression = null != tableModelPartitions.getSrcData().get(rows[0]).getSQLExpression();
      }
    }
  }

  /**
   * Gives the shared partition renderer its two icons and a way to look up the column-based
   * expression for a column name.
   */
  private class CustomCellRenderer extends PartitionCustomCellRenderer
  {
    @Override
    public Icon getValidIcon()
    {
      return DataMinerIcons.get(Icons.PARTITION_KEY_ICON);
    }

    @Override
    public Icon getInvalidIcon()
    {
      return OracleIcons.getIcon("warning.png");
    }

    /**
     * Linear search that returns the first column-based expression with exactly this name, or
     * null; SQL expressions are skipped.
     */
    @Override
    public PartitionExpressionType getPartitionExpression(String colName)
    {
      List<PartitionExpressionType> srcData = PartitionPanel.this.tableModelPartitions.getSrcData();
      PartitionExpressionType partType = null;

      for (PartitionExpressionType tmpPartType : srcData)
      {
        if (null != tmpPartType.getSQLExpression()) // this is a SQL expression
          continue;
        
        if (tmpPartType.getPartitionAttribute().getName().equals(colName))
        {
          partType = tmpPartType;
          break;
        }
      }
      
      return partType;
    }
  }

  
  /**
   * True after any edit since construction or since the last updatePI; doWork does not clear it.
   */
  public boolean isDirty()
  {
    return this.dirty;
  }
  
  
  /**
   * initComponents creates the label, spinner, container panel and link; initUI creates the table
   * panel and the six buttons.
   */
  private JLabel          jMaxPartitionLabel;
  private JSpinner        jMaxPartitionValueSpinner;
  private JPanel          jPartitionPanel;
  private DataMinerTablePanel   partitionsTablePanel;
  private JButton         moveUpPartitionColumnBtn;
  private JButton         moveDownPartitionColumnBtn;
  private JButton         moveTopPartitionColumnBtn;
  private JButton         moveBottomPartitionColumnBtn;

  private JButton         addPartitionColumnBtn;
  private JButton         removePartitionExprBtn;
  private HyperlinkButton hyperlinkButton1;

}
