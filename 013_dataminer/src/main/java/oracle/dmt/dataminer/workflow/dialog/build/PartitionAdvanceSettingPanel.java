/*
 * Shows a dialog panel where the user picks how a partitioned model build is run, choosing from
 * three options in one combo box, and saves the choice when the dialog's OK action fires. The
 * constructor records the node's current partition build type, then builds the widgets, then fills
 * and preselects the combo from that stored value. On OK, asDialog's adapter calls
 * updatePartitionType. That method turns the shown text back into the stored form, writes it into
 * the node data copy, and passes it to the matching property model. The previous value recorded at
 * construction goes along with it.
 */
package oracle.dmt.dataminer.workflow.dialog.build;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.controls.dialog.DialogDisplayable;
import oracle.dmt.dataminer.controls.dialog.DialogExecutionException;
import oracle.dmt.dataminer.controls.dialog.Dialogable;
import oracle.dmt.dataminer.controls.dialog.DialogableExecutableAdapter;
import oracle.dmt.dataminer.core.model.CoreServerConstantsLrb;
import oracle.dmt.dataminer.server.ServerConstants;
import oracle.dmt.dataminer.workflow.dialog.data.DataDialogsLrb;
import oracle.dmt.dataminer.workflow.inspect.ModelPartitionedBuildNodePropertyModel;
import oracle.dmt.dataminer.workflow.inspect.PropertyLrb;
import oracle.dmt.dataminer.workflow.inspect.WorkflowModelPartitionedBuildNodePropertyProxyModel;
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
import oracle.dmt.dataminer.workflow.inspect.regression.RegressionPartitionedBuildNodePropertyModel;
import oracle.dmt.dataminer.workflow.inspect.regression.WorkflowRegressionPartitionedBuildNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.model.AbstractBuildNode;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.ide.util.ResourceUtils;

public class PartitionAdvanceSettingPanel extends JPanel implements DialogDisplayable {
    /**
     * Value read from the node data copy at construction, before the user changes anything. It is
     * passed to each updatePartitionBuildType helper as the previous build type.
     */
    private String oldPartitionBuildType;
    private PropertyModel propertyModel = null;
    private AbstractBuildNode buildNode = null;
    private BuildNodeType nodeDataCopy = null;
    /**
     * Stored form of the selection; it stays null until updatePartitionType runs on OK.
     */
    private String partitionBuildType;

    public PartitionAdvanceSettingPanel(PropertyModel propertyModel, AbstractBuildNode buildNode,
                                        BuildNodeType nodeDataCopy) {
        // Read before initUI runs, so it holds the value from before the dialog opened even though
        // initUI reads the same field again.
        this.oldPartitionBuildType = nodeDataCopy.getODMSPARTITIONBUILDTYPE();
        this.propertyModel = propertyModel;
        this.buildNode = buildNode;
        this.nodeDataCopy = nodeDataCopy;

        // initComponents must come first: initUI sets the model and selection on
        // cboPartitionBuildType, which would still be null without it.
        initComponents();
        initUI();
    }

    public void initUI() {
        ResourceUtils.resLabel(lblPartitionBuildType, cboPartitionBuildType,
                               CoreServerConstantsLrb.get("ODMS_PARTITION_BUILD_TYPE"));
        
        // Fixed order of hybrid, inter, intra, so index 0 is the hybrid option used as the default
        // below.
        DefaultComboBoxModel partitionBuildTypeModel =
          new DefaultComboBoxModel(new String[] {ServerConstants.GlobalSettings.toHuman("ODMS_PARTITION_BUILD_HYBRID"),
              ServerConstants.GlobalSettings.toHuman("ODMS_PARTITION_BUILD_INTER"), 
              ServerConstants.GlobalSettings.toHuman("ODMS_PARTITION_BUILD_INTRA")});
        // Replaces the placeholder items that initComponents put into the combo.
        cboPartitionBuildType.setModel(partitionBuildTypeModel);
        String buildType = nodeDataCopy.getODMSPARTITIONBUILDTYPE();
        // A null or empty stored type falls back to index 0, the hybrid entry.
        if (buildType != null && !buildType.isEmpty())
        {
            // A display string that is not among the three items leaves the selection unchanged. A
            // non-editable JComboBox ignores unknown items, and DefaultComboBoxModel built from an
            // array starts with its first item selected.
            cboPartitionBuildType.setSelectedItem(ServerConstants.GlobalSettings.toHuman(buildType));
        }
        else
        {
            cboPartitionBuildType.setSelectedIndex(0);
        }
    }

    /**
     * Returns null if called before the dialog's OK action has run.
     */
    public String getPartitionBuildType() {
        return partitionBuildType;
    }

    private void updatePartitionType() {
        // getSelectedItem is not null here because initUI always leaves one of three items
        // selected. toAlgorithm reverses the toHuman mapping that was used to fill the combo.
        partitionBuildType =
                ServerConstants.GlobalSettings.toAlgorithm(cboPartitionBuildType.getSelectedItem().toString());
        // With no property model, only the partitionBuildType field changes and the node data copy
        // is left as it was.
        if (propertyModel != null) {
            // Empty list that the chosen static updatePartitionBuildType helper fills. It is then
            // handed whole to setValueAt as the new property value.
            ArrayList buildNodeTypeList = new ArrayList();
            // The copy is updated before the instanceof chain, so it gets the new type even when
            // no branch below matches.
            nodeDataCopy.setODMSPARTITIONBUILDTYPE(partitionBuildType);
            // Only the first matching branch runs. Every branch follows the same two steps: fill
            // the list from the build node with the new and old types, then set it under the
            // partition build type property key through the WorkflowNodePropertyProxyModel cast.
            if (propertyModel instanceof WorkflowModelPartitionedBuildNodePropertyProxyModel) {
                ModelPartitionedBuildNodePropertyModel.updatePartitionBuildType(buildNodeTypeList, buildNode,
                                                                                partitionBuildType,
                                                                                oldPartitionBuildType);
                ((WorkflowNodePropertyProxyModel)propertyModel).setValueAt(PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_PARTITION_BUILD_TYPE"),
                                                                           buildNode, buildNodeTypeList);
            } else if (propertyModel instanceof WorkflowAnomalyPartitionedBuildNodePropertyProxyModel) {
                // Anomaly build nodes use the same two steps with their own static helper.
                AnomalyPartitionedBuildNodePropertyModel.updatePartitionBuildType(buildNodeTypeList, buildNode,
                                                                                  partitionBuildType,
                                                                                  oldPartitionBuildType);
                ((WorkflowNodePropertyProxyModel)propertyModel).setValueAt(PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_PARTITION_BUILD_TYPE"),
                                                                           buildNode, buildNodeTypeList);
            } else if (propertyModel instanceof WorkflowAssociationPartitionedBuildNodePropertyProxyModel) {
                // Association build nodes use the same two steps with their own helper.
                AssociationPartitionedBuildNodePropertyModel.updatePartitionBuildType(buildNodeTypeList, buildNode,
                                                                                      partitionBuildType,
                                                                                      oldPartitionBuildType);
                ((WorkflowNodePropertyProxyModel)propertyModel).setValueAt(PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_PARTITION_BUILD_TYPE"),
                                                                           buildNode, buildNodeTypeList);
            } else if (propertyModel instanceof WorkflowClusteringPartitionedBuildNodePropertyProxyModel) {
                // Clustering build nodes use the same two steps with their own helper.
                ClusteringPartitionedBuildNodePropertyModel.updatePartitionBuildType(buildNodeTypeList, buildNode,
                                                                                     partitionBuildType,
                                                                                     oldPartitionBuildType);
                ((WorkflowNodePropertyProxyModel)propertyModel).setValueAt(PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_PARTITION_BUILD_TYPE"),
                                                                           buildNode, buildNodeTypeList);
            } else if (propertyModel instanceof WorkflowFeatureExtractionPartitionedBuildNodePropertyProxyModel) {
                // Feature extraction build nodes use the same two steps with their own helper.
                FeatureExtractionPartitionedBuildNodePropertyModel.updatePartitionBuildType(buildNodeTypeList, buildNode,
                                                                                            partitionBuildType,
                                                                                            oldPartitionBuildType);
                ((WorkflowNodePropertyProxyModel)propertyModel).setValueAt(PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_PARTITION_BUILD_TYPE"),
                                                                           buildNode, buildNodeTypeList);
            } else if (propertyModel instanceof WorkflowRegressionPartitionedBuildNodePropertyProxyModel) {
                // Regression build nodes use the same two steps with their own helper.
                RegressionPartitionedBuildNodePropertyModel.updatePartitionBuildType(buildNodeTypeList, buildNode,
                                                                                     partitionBuildType,
                                                                                     oldPartitionBuildType);
                ((WorkflowNodePropertyProxyModel)propertyModel).setValueAt(PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_PARTITION_BUILD_TYPE"),
                                                                           buildNode, buildNodeTypeList);
            } 
            else if (propertyModel instanceof WorkflowExplicitFeatureExtractionPartitionedBuildNodePropertyProxyModel) {
                // Explicit feature extraction build nodes use the same two steps with their own
                // helper.
                ExplicitFeatureExtractionPartitionedBuildNodePropertyModel.updatePartitionBuildType(buildNodeTypeList, buildNode,
                                                                                                    partitionBuildType,
                                                                                                    oldPartitionBuildType);
                ((WorkflowNodePropertyProxyModel)propertyModel).setValueAt(PropertyLrb.get("PI_CLASS_BUILD_GROUP_MODEL_PARTITION_BUILD_TYPE"),
                                                                           buildNode, buildNodeTypeList);
            }
            
        }
    }

    /**
     * Wraps this panel for the dialog framework. The adapter shows this same instance as its
     * content, so OK reads the live combo selection.
     */
    public Dialogable asDialog() {
        return new DialogableExecutableAdapter() {

            public void onOK() throws DialogExecutionException {
                // The only path that commits the selection; cancelling the dialog never reaches
                // updatePartitionType.
                PartitionAdvanceSettingPanel.this.updatePartitionType();
            }

            public String getTitle() {
                return DataDialogsLrb.get("PARTITION_ADVANCED_SETTINGS");
            }

            public String getHelpTopic() {
                // Help topic key that the dialog framework uses to find the help page for this
                // dialog.
                return "partition_advanced_settings";
            }

            public JPanel getContent() {
                return PartitionAdvanceSettingPanel.this;
            }
        };
    }

    /**
     * Creates the label and combo and lays them out in a GroupLayout. The combo items set here are
     * placeholders until initUI replaces them.
     */
    private void initComponents() {
        jComboBox1 = new JComboBox();
        lblPartitionBuildType = new JLabel();
        cboPartitionBuildType = new JComboBox();

        jComboBox1.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

        // Fixed text that initUI overwrites through ResourceUtils.resLabel, which also links the
        // label to the combo.
        lblPartitionBuildType.setText("Partition Build Type:");

        cboPartitionBuildType.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3",
                                                                               "Item 4" }));
        // Routes selection events to cboPartitionBuildTypeActionPerformed.
        cboPartitionBuildType.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    cboPartitionBuildTypeActionPerformed(e);
                }
            });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally: container gap, label, unrelated-component gap, and the combo fixed at 202
        // pixels wide. A trailing gap then grows to absorb any extra width.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(lblPartitionBuildType).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addComponent(cboPartitionBuildType, GroupLayout.PREFERRED_SIZE, 202, GroupLayout.PREFERRED_SIZE).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        // Vertically, the label and combo share a baseline row that is padded above. The gap below
        // grows with the panel height.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lblPartitionBuildType).addComponent(cboPartitionBuildType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
    }

    /**
     * Selection changes are only read in updatePartitionType on OK, so changing the combo alone
     * alters no state.
     */
    private void cboPartitionBuildTypeActionPerformed(ActionEvent e) {
    }

    private JComboBox jComboBox1;
    /**
     * Label paired with the combo by initUI, so its text comes from the resource bundle.
     */
    private JLabel lblPartitionBuildType;
    /**
     * Holds the three display strings; its selected item is the single source of the value saved
     * on OK.
     */
    private JComboBox cboPartitionBuildType;
}
