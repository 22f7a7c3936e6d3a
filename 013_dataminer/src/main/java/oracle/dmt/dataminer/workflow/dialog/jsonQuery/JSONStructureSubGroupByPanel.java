package oracle.dmt.dataminer.workflow.dialog.jsonQuery;

import java.util.List;

import oracle.dmt.dataminer.controls.JSONStructureGroupByPanel;
import oracle.dmt.dataminer.controls.JSONStructureGroupByTreeTableModel;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.JSONAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.JSONColumnsType;
import oracle.ide.Context;

/**
 * JSON structure group by panel that does not list relational attributes.
 */
public class JSONStructureSubGroupByPanel extends JSONStructureGroupByPanel {

  /**
   * Constructor
   * @param context the IDE context
   * @param dataNode the data node
   * @param relationalStructure the relational structure
   * @param jsonStructure the JSON structure
   * @param checkedAttrs the checked attributes
   * @param isMultiSelection whether multiple selection is available
   */
  public JSONStructureSubGroupByPanel(Context context, AbstractDataNode dataNode,
      AttributeType relationalStructure, JSONColumnsType.Attribute jsonStructure,
      List<JSONAttributeType> checkedAttrs, boolean isMultiSelection) {
    // Forwards everything to the group-by panel. relationalStructure is still passed on, but
    // addRelationalAttributes is overridden below to add nothing, so only JSON attributes are
    // listed.
    super(context, dataNode, relationalStructure, jsonStructure,
        checkedAttrs, null, isMultiSelection);
  }
  
  /**
   * Adds no relational attributes.
   * @param relationalTableModel the relational tree table model
   */
  @Override
  protected void addRelationalAttributes(JSONStructureGroupByTreeTableModel relationalTableModel) {
    // Relational attributes are not offered here
  }

}
