package oracle.dmt.dataminer.workflow.dialog.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.dmt.dataminer.utils.AttributeTypeHelper;
import oracle.dmt.dataminer.workflow.model.UpdateTableNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.MapTargetSourceType;
import oracle.dmt.dataminer.workflow.xmlschema.UpdateTableColumnType;
import oracle.dmt.dataminer.workflow.xmlschema.UpdateTableNodeType;
import oracle.ide.Context;

/**
 * Panel to select which columns of the target table an update table node writes.
 * The available attributes are the columns of the target table; the selected ones
 * are the keys of the node's current column mappings.
 */
public class UpdateTableEditAttributesPanel extends DataSourceAttributesPanel {

    /**
     * Mappings of all the columns of the target table, as the node editor knows them;
     * a newly selected column takes its mapping from here.
     */
    private List<MapTargetSourceType> _originalColumns;

    private List<MapTargetSourceType> _result = new ArrayList<MapTargetSourceType>();

    public UpdateTableEditAttributesPanel(Context context, UpdateTableNode node, List<AttributeType> attributes,
                                          List<MapTargetSourceType> originalColumns) {
        super(context, node, attributes, true);
        _originalColumns = originalColumns;
        initUI();
    }

    private List<MapTargetSourceType> getCurrentItems() {
        UpdateTableNodeType nodeType = (UpdateTableNodeType)getData().getData();
        if (nodeType.getUpdateTableAttributes() == null) {
            return new ArrayList<MapTargetSourceType>();
        }
        return nodeType.getUpdateTableAttributes().getUpdateTableItemType();
    }

    /**
     * The target columns the node maps now, as new attribute objects.
     */
    @Override
    protected List<AttributeType> getSelectedAttributes() {
        List<AttributeType> outList = new ArrayList<AttributeType>();
        for (MapTargetSourceType item : getCurrentItems()) {
            AttributeType attr = new AttributeType();
            AttributeTypeHelper.copyAttribute(attr, item.getKey());
            outList.add(attr);
        }
        return outList;
    }

    /**
     * Builds the mappings of the selected columns: a column the node maps already keeps its
     * mapping, another one takes the mapping known for the table or none.
     */
    @Override
    public boolean doWork() {
        Map<String, MapTargetSourceType> known = new HashMap<String, MapTargetSourceType>();
        if (_originalColumns != null) {
            for (MapTargetSourceType item : _originalColumns) {
                known.put(item.getKey().getName(), item);
            }
        }
        for (MapTargetSourceType item : getCurrentItems()) {
            known.put(item.getKey().getName(), item);
        }

        _result = new ArrayList<MapTargetSourceType>();
        for (AttributeType attr : selectedAttrsCache) {
            MapTargetSourceType mapping = known.get(attr.getName());
            MapTargetSourceType newMapping = new MapTargetSourceType();
            UpdateTableColumnType key = new UpdateTableColumnType();
            AttributeTypeHelper.copyAttribute(key, attr);
            if (mapping != null) {
                key.setRequiredColumn(mapping.getKey().isRequiredColumn());
                newMapping.setValue(mapping.getValue());
            }
            newMapping.setKey(key);
            _result.add(newMapping);
        }
        return true;
    }

    /**
     * The column mappings doWork built.
     */
    public List<MapTargetSourceType> getResultTargetSourceType() {
        return _result;
    }
}
