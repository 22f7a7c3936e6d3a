/*
 * Variant of the group-by dialog that edits the sub-group-by of an aggregation element, which
 * holds only JSON attributes. It reuses the parent's layout, table models, path toggle, reload
 * merging and title updates. It replaces the three parts that read or write the edited object: the
 * tree panel it builds, how the table is loaded and how doWork saves.
 */
package oracle.dmt.dataminer.workflow.dialog.jsonQuery;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JToggleButton;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import oracle.dmt.dataminer.controls.GroupByAttributeSelectionRowData;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.DataGuideProvider;
import oracle.dmt.dataminer.workflow.model.JSONQueryNode;
import oracle.dmt.dataminer.workflow.xmlschema.AggregationElementsExType;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.DataGuideInfoType;
import oracle.dmt.dataminer.workflow.xmlschema.JSONAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.JSONColumnsType;
import oracle.ide.Context;

public class AddSubGroupByColumnPanel extends AddGroupByColumnPanel {
  /**
   * Sub-group-by being edited; it is read to seed the tree and the table, and its attributes are
   * replaced only in doWork.
   */
  private AggregationElementsExType.AggregationElement.SubGroupBy subGroupBy;
  
  public AddSubGroupByColumnPanel(Context context, AbstractDataNode workflowNode
                    , JSONQueryEditorPanel parent, Object node) 
  {
    // Uses the two-argument super constructor, so the parent's grouping-element cast and initUI do
    // not run. The parent's originalGroupingElement stays null, which is why initUI,
    // loadSelectedAttributesTable and doWork are all overridden here.
    super(context, workflowNode);
    assert (context != null) : "Context must not be null.";
    assert (node instanceof AggregationElementsExType.AggregationElement.SubGroupBy) ;
    this._parent = parent;
    this.subGroupBy = (AggregationElementsExType.AggregationElement.SubGroupBy)node;
    // Same order as the parent: components first, then initUI, which adds the tree and configures
    // the table.
    initUIComponents();
    initRes();
    initUI();
  }

  @Override
  protected String getDialogTitle()
  {
    return DialogsLrb.get("JSON_QUERY_AGGREGATION_ADD_SUB_GROUP_BY_DLG_TITLE");
  }

  @Override
  protected String getHelpTopic() 
  {
    return "jsqon_query_aggregation_add_sub_group_by";
  }

  @Override
  public void initUI()
  {
    JSONQueryNode jsonQueryNode = _parent.getData();
    DataGuideProvider dataGuideProvider = (DataGuideProvider)(jsonQueryNode.findParentNode());
    AttributeType jsonSourceColumn = _parent.getJSONSourceColumn();
    DataGuideInfoType jsonDataGuideInfo = dataGuideProvider.getJSONAttrDataGuideInfoType(jsonSourceColumn);
    JSONColumnsType.Attribute jsonAttributeSelected = new JSONColumnsType.Attribute();
    jsonAttributeSelected.setName(jsonSourceColumn.getName());
    jsonAttributeSelected.setDataGuideInfo(jsonDataGuideInfo);
    // Stored in the parent's field, so it must be a JSONStructureGroupByPanel subtype. Only the
    // JSON attribute list is passed, or an empty one when the sub-group-by has no attributes.
    jsonStructurePanel = new JSONStructureSubGroupByPanel(getContext(), jsonQueryNode, jsonSourceColumn
                                             , jsonAttributeSelected
                                             , subGroupBy.getAttributes() != null
                                               ? subGroupBy.getAttributes().getJSONAttribute()
                                               : new ArrayList<JSONAttributeType>()
                                             , true);
    jPanel1.add(jsonStructurePanel, BorderLayout.CENTER);
    jsonStructurePanel.setEnclosingPanel(this);
    JToggleButton jsonPathToggle = new JToggleButton(DialogsLrb.get("JSON_QUERY_PREVIEW_DATA_SHOW_PATH")
                                    , DataMinerIcons.get(Icons.SHOW_JSON_PATH));
    jsonPathToggle.setToolTipText(DialogsLrb.get("JSON_QUERY_PREVIEW_DATA_SHOW_PATH_TOOLTIP"));
    jsonPathToggle.setSelected(true);
    jsonPathToggle.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        JToggleButton b = (JToggleButton)e.getSource();
        showJSONPaths(b.isSelected());
      }
    });
    setupSelectedAttributesTable();    
    dataMinerTablePanel1.addControlBarComponents(jsonPathToggle);
  }
  
  /**
   * Loads only the sub-group-by's JSON attributes, each as a selected row; with no attributes the
   * table is empty and the title ends in 0.
   */
  @Override
  public void loadSelectedAttributesTable()
  {
    AggregationElementsExType.AggregationElement.SubGroupBy.Attributes selectedAttributes = subGroupBy.getAttributes();
    List<GroupByAttributeSelectionRowData> srcData = new ArrayList<GroupByAttributeSelectionRowData>();
    if(selectedAttributes!=null)
    {
      for(JSONAttributeType jsonAttr : selectedAttributes.getJSONAttribute())
      {
        GroupByAttributeSelectionRowData item = new GroupByAttributeSelectionRowData(jsonAttr, true);
        srcData.add(item);
      }
    }
    SelectedAttributesTableModel weightDataModel = new SelectedAttributesTableModel(srcData);
    dataMinerTablePanel1.getTable().setModel(weightDataModel);
    dataMinerTablePanel1.getTable().setSorted(true);
    TableColumnModel columnModel = dataMinerTablePanel1.getTable().getFullColumnModel();
    TableColumn nameColumn = columnModel.getColumn(PATH_INDEX);
    nameColumn.setPreferredWidth(200);
    TableColumn typeColumn = columnModel.getColumn(DATA_TYPE_INDEX);
    typeColumn.setPreferredWidth(90);
    updateTitle(weightDataModel);
  }

  /**
   * A fresh Attributes object drops the earlier selection; every table row is then written as a
   * JSON attribute, in model order, without an isJSON check.
   */
  @Override
  protected boolean doWork() {
    subGroupBy.setAttributes(new AggregationElementsExType.AggregationElement.SubGroupBy.Attributes());
    List<JSONAttributeType> selectedAttributes = subGroupBy.getAttributes().getJSONAttribute();
    SelectedAttributesTableModel gridDataModel = (SelectedAttributesTableModel)dataMinerTablePanel1.getTable().getModel();
    for(GroupByAttributeSelectionRowData weightRowData : gridDataModel.getSrcData())
    {
      JSONAttributeType jsonAttr = weightRowData.createJSONAttributeType();
      selectedAttributes.add(jsonAttr);
    }
    return true;
  }
}
