package oracle.dmt.dataminer.workflow.dialog.dynamic;

import java.awt.BorderLayout;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import oracle.dmt.dataminer.controls.models.ModelHeuristicRules;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.workflow.dialog.AbstractPanel;
import oracle.dmt.dataminer.workflow.dialog.build.DataUsagePanel;
import oracle.dmt.dataminer.workflow.dialog.dynamic.partition.PartitionLrb;
import oracle.dmt.dataminer.workflow.dialog.dynamic.partition.PartitionPanel;
import oracle.dmt.dataminer.workflow.model.DynamicNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.DynamicNodeBaseSettingsType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.PartitionExpressionType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformsNodeType;
import oracle.ide.Context;

/**
 * Base abstract class used to build editor panels associated with dynamic mining functions.  
 * The following tabs constitute a complete editor panel:
 * 
 * Input Tab
 * Output Tab
 * Partition Tab
 * 
 * This class provides panel implementations for the Input and Output tabs as well as the panel 
 * that maintains the Partition tab.  The only tabs that are unique to each dynamic mining
 * function are:
 *  
 * - Parameters 
 *  
 * Additional tabs can be added, but will have to be implemented by each mining function.
 */
public abstract class DynamicEditorPanel<T extends DynamicNode> extends AbstractPanel<T> 
{
  private JPanel jInputTab;
  private DataUsagePanel jInputHostPanel;
  
  private JPanel jOutputTab;
  protected OuputColumnsPanel jOutputHostPanel;
  
  private PartitionPanel jPartitionHostPanel;
  private JPanel jPartitionTab;

  /**
   * This requires createPartitionTab to have run first, because jPartitionHostPanel is used below.
   * It builds the Input and Output tabs from the editor state.
   */
  public void createTabs(DynamicNodeEditorState state,
                         JTabbedPane jTabbedPane,
                         Map<String, ModelHeuristicRules> rules)
  {  
    // create a incoming map of columns from parent node
    MiningAttributes miningAttributes = state.getMiningAttributes();
    
    // create mining attribute column hash
    Map<String, AttributeType> targetAttrTypes = 
      new HashMap<String, AttributeType>();
    
    // create a column hash
    Map<String, AttributeType> caseCols = 
      new HashMap<String, AttributeType>();

    // create a partition columns hash
    Map<String, AttributeType> partitionCols = 
      new HashMap<String, AttributeType>();
   
    //
    // Update assignable targets
    //
    for(MiningAttributeType attr : state.getTargetAttributeList())
    {
        targetAttrTypes.put(attr.getName(), attr);
    }
    
    // store the case columns in the map
    for(AttributeType col : (List<AttributeType>) state.getCaseAttributes().getAttribute())
    {
      caseCols.put(col.getName(), col);
    }

    // Only partitions defined by a plain attribute are collected. Partitions that have a SQL
    // expression contribute no column.
    for(PartitionExpressionType expr : 
                  (List<PartitionExpressionType>) state.getPartitionExpressions().getPartitionExpression())
    {
      if( expr.getSQLExpression() == null)
      {
        AttributeType partitionAttr = expr.getPartitionAttribute();
        partitionCols.put(partitionAttr.getName(), partitionAttr);
      }
    }
    
    // Input Tab
    jInputTab = new JPanel();
    jInputTab.setLayout(new BorderLayout());
    
    // Both of these stay null when the node or its data is not of the expected type, and they are
    // passed on as null.
    DynamicNode selectionNode = null;
    TransformsNodeType transSettings = null;
    Object userData = state.getNode().getData();
    if(userData instanceof TransformsNodeType)
    {
      transSettings = (TransformsNodeType)userData;
    }
  
    if(state.getNode() instanceof DynamicNode)
    {
      selectionNode = (DynamicNode)state.getNode();
    }

    jInputHostPanel = new DataUsagePanel(state.getContext(),
                                         selectionNode,
                                         transSettings, 
                                         miningAttributes,
                                         targetAttrTypes, 
                                         caseCols,
                                         partitionCols,
                                         0,
                                         rules);
    
    jInputTab.add(BorderLayout.CENTER, jInputHostPanel);    
    jTabbedPane.addTab(DynamicNodesLrb.get("INPUT_EDITOR_TAB"), jInputTab);
    
    // Output Tab
    jOutputTab = new JPanel();
    jOutputTab.setLayout(new BorderLayout()); 
    
    jOutputHostPanel = new OuputColumnsPanel(state.getContext(), state);
    jOutputTab.add(BorderLayout.CENTER, jOutputHostPanel);
    // This throws if the partition panel has not been created, which is the ordering rule noted
    // above. It links the partition panel to the new output panel.
    jPartitionHostPanel.setOutputColumnsPanel(jOutputHostPanel);
    jTabbedPane.addTab(DynamicNodesLrb.get("OUTPUT_EDITOR_TAB"), jOutputTab);
  }
    
  /**
   * Creates the editor panel for the given node.
   */
  public DynamicEditorPanel(Context context, T node)
  {
    super(context, node);
  }
  
  /**
   * Creates the partition tab with the passed in tabbed pane with the specified
   * dynamic mining node editor state to create the partition tab.
   * 
   * @param jTabbedPane
   * @param state
   */
  protected void createPartitionTab(JTabbedPane jTabbedPane, DynamicNodeEditorState state)
  {
    jPartitionTab = new JPanel();
    jPartitionTab.setLayout(new BorderLayout()); 
    jPartitionHostPanel = new PartitionPanel();
    jPartitionHostPanel.setState(state);
    
    jPartitionTab.add(BorderLayout.CENTER, jPartitionHostPanel);
    
    // The tabbed pane must already hold a tab at index 0, or setTitleAt throws.
    jTabbedPane.setTitleAt(0, getFirstTabTitle());
    jTabbedPane.addTab(PartitionLrb.get("PARTITION_EDITOR_TAB_TITLE"), jPartitionTab);
  }
  
  /**
   * Returns the (Input or Parameter) first tab title at coordinate 0 in the tabbed pane
   * 
   * @return
   */
  protected abstract String getFirstTabTitle();
  
  /**
   * Returns the the case id combo box used to update the UI when the partition table changes.
   * @return
   */
  protected abstract JComboBox getCaseIDCombo();
  
  /**
   * Returns the dynamic node editor state associated with the Parameters of the mining function.
   * @return
   */
  public abstract DynamicNodeEditorState getState();
  
  /**
   * Returns the original value for the dynamic node base settings associated with the editor state.
   * 
   * @return
   */
  protected abstract DynamicNodeBaseSettingsType getOriginalDynamicNodeBaseSettings();
  
  /**
   * Returns the JLabel associated with the case id attribute
   * 
   * @return
   */
  protected abstract JLabel getCaseIDLabel();
  
  @Override
  public void initRes()
  {
    // initRes and initUI both need createPartitionTab to have run.
    jPartitionHostPanel.initRes();
    getCaseIDLabel().setVisible(false);
  }
  
  @Override
  public void initUI()
  {
    jPartitionHostPanel.initUI(this);  
  }
  
  /**
   * Updates the case ID drop-down list in case a partition attribute was removed
   *
   */
  public void updateCaseIDs()
  {
    String caseID = getState().getSelectedCaseAttribute();
    Map<String, AttributeType> restrictedColumns = buildMapOfRestrictedColumns();
    Vector<String> possibleCaseIDs = new Vector<String>();
  
    // Candidates come from the original settings, not from the edited state. An empty attribute
    // list leaves only the none entry.
    if (!getOriginalDynamicNodeBaseSettings().getMiningAttributes().getMiningAttribute().isEmpty())
    {
      for (MiningAttributeType miningAttr : (List<MiningAttributeType>) getOriginalDynamicNodeBaseSettings().getMiningAttributes()
          .getMiningAttribute())
      {
        // only offer columns whose data type is supported as a case id.
        if (DatabaseMetadataUtils.isDynamicCaseIdDataTypeSupported(miningAttr.getDataType()))
        {
          // The alias, when present, is what the user sees and what gets added as a candidate.
          String name = miningAttr.getAlias() != null
              ? miningAttr.getAlias()
              : miningAttr.getName();
          // Restricted names are keyed by attribute name, and the lookup uses the attribute name.
          // This excludes targets and plain partition columns.
          AttributeType col = restrictedColumns.get(miningAttr.getName());
  
          if (null == col)
          {
            possibleCaseIDs.add(name);
          }
        }
      }
  
      Collections.sort(possibleCaseIDs);
    }
  
    // The none entry is inserted after sorting, so that it always stays first.
    possibleCaseIDs.insertElementAt(DynamicNodeEditorState._none, 0);
    DefaultComboBoxModel defaultComboBoxModel = new DefaultComboBoxModel(possibleCaseIDs);
    // A null caseID selects the none entry.
    defaultComboBoxModel.setSelectedItem(caseID != null
                                             ? caseID
                                             : DynamicNodeEditorState._none);
    getCaseIDCombo().setModel(defaultComboBoxModel);
  }
  
  /**
   * Sets the selected attribute from the case id combo box
   * 
   * @param caseID
   */
  protected void setSelectedCaseAttribute(String caseID)
  {
    // A null caseID is stored as the none entry, never as null.
    getState().setSelectedCaseAttribute(caseID != null
                                            ? caseID
                                            : DynamicNodeEditorState._none);
    // This requires createTabs to have run, since the output panel is refreshed with the new case
    // ID.
    jOutputHostPanel.updateAutoSupplementalList();
  }
  
  /*
   * Builds a map of restricted column names to exclude as valid case ID columns.
   */
  protected Map<String, AttributeType> buildMapOfRestrictedColumns()
  {
    // restricted columns that should not be selectable as the case id.
    Map<String, AttributeType> restrictedColumns = new HashMap<String, AttributeType>();
  
    // populate the target attribute columns into a restricted column collection.
    for (MiningAttributeType targetAttr : (List<MiningAttributeType>) getState().getTargetAttributes().getMiningAttribute())
      restrictedColumns.put(targetAttr.getName(), targetAttr);
    
    // populate the partition column attributes as a restricted columns.
    for (PartitionExpressionType expr : (List<PartitionExpressionType>) getState().getPartitionExpressions()
        .getPartitionExpression())
    {
      // Expression partitions are skipped here too, matching createTabs.
      if (null == expr.getSQLExpression())
      {
        AttributeType partitionAttr = expr.getPartitionAttribute();
        restrictedColumns.put(partitionAttr.getName(), partitionAttr);
      }
    }
  
    return restrictedColumns;
  }
  
  /*
   * Returns true if the incoming list of input attributes is empty or there is nothing selected as input.
   */
  protected boolean isInputAttributesListEmpty()
  {
    // An empty attribute list returns true.
    boolean isEmpty = true;
    
    for(MiningAttributeType attr : (List<MiningAttributeType>) getOriginalDynamicNodeBaseSettings().getMiningAttributes().getMiningAttribute())
    {
      // The match on "Yes" is exact and case-sensitive. A null input flag counts as not selected.
      if("Yes".equals(attr.getInput()))
      {
        isEmpty = false;
        break;
      }
    }
    
    return isEmpty;
  }
}
