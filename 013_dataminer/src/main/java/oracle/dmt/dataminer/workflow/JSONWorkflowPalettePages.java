/*
 * Builds the transformations palette group for the workflow editor as one shared instance. The
 * group name comes from a resource lookup kept in a static map, while the other group ids fall
 * back on the base class names. The group holds a single section of node items, and the JSON query
 * item is included only when the inherited dbVersion passes the DbVersionHelper check.
 */
package oracle.dmt.dataminer.workflow;

import java.util.HashMap;
import java.util.Map;

import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.ide.palette2.DefaultPaletteSection;

/**
 * JSONWorkflowPalettePages represents the palette pages for the workflow editor with JSON support.
 */
public class JSONWorkflowPalettePages extends DynamicWorkflowPalettePages {

    /**
     * The single shared instance, created when the class loads, so the static map is filled before
     * getInstance can return it.
     */
    private static WorkflowPalettePages _singleton = new JSONWorkflowPalettePages();
    
    /**
     * Maps group ids to display names. Only "createXformGroupEx" is ever put in it here, so a
     * lookup of any other id gives null.
     */
    protected static Map<String,String> _mapGroupName = new HashMap<String,String>();
    
    static {
        // The resource lookup runs once, when the class is initialised.
        _mapGroupName.put("createXformGroupEx", WorkflowEditorLrb.get("PALETTE_TRANSFORMATIONS_GROUP_NAME"));
    }

    /**
     * "createXformGroupEx" is answered from the map alone. Any other id goes to the base class
     * first: a null from there falls back to the map, which yields null for every id except the
     * one above. A non-null name gets one trailing space, so a base name of "Data" comes back as
     * "Data ".
     */
    protected String getGroupName(String groupId) {
        if("createXformGroupEx".equals(groupId)) {
            return _mapGroupName.get(groupId);
        }
        
        String groupName = super.getGroupName(groupId);
        
        if(groupName == null) {
            return _mapGroupName.get(groupId);
        }
        else
            return groupName + " ";
    }
    
    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private JSONWorkflowPalettePages() {
    }

    public static WorkflowPalettePages getInstance() {
        return _singleton;
    }

    /**
     * Creates a new group with its own section on each call, so a change to dbVersion shows up the
     * next time this runs.
     */
    protected WorkflowPaletteGroup createXformGroup() {
        String groupId = "TRANSFORMS_GROUP_EX";
        // Goes through getGroupName, which returns the mapped resource text for this id without
        // consulting the base class.
        String groupName = getGroupName("createXformGroupEx");
        String groupShortDesc = WorkflowEditorLrb.get("PALETTE_TRANSFORMATIONS_GROUP_DESCRIPTION");
        WorkflowPaletteGroup group = new WorkflowPaletteGroup(groupId, groupName, groupShortDesc, "");

        DefaultPaletteSection section = (DefaultPaletteSection) new DefaultPaletteSection.Builder("",
                "oracle.dmt.dataminer.workflow.pageprovider.Transform").build();
        group.addSection(section);

        // When this check fails, the section simply starts with the join item.
        if (DbVersionHelper.isDB12102Up(dbVersion)) {
            // 12.1.0.2 and later features
            section.addItem(new WorkflowPaletteItem("jsonquery", PAGEPROVIDER_ID,
                    WorkflowEditorLrb.get("PALETTE_JSON_QUERY_NAME"),
                    WorkflowEditorLrb.get("PALETTE_JSON_QUERY_DESCRIPTION"),
                    WorkflowEditorLrb.get("PALETTE_JSON_QUERY_ICON"),
                    "JSONQueryNode", "JSONQueryNode"));
        }
        
        // The remaining items are added on every database version, in this sequence, after the
        // optional JSON query item.
        section.addItem(new WorkflowPaletteItem("join", PAGEPROVIDER_ID,
                WorkflowEditorLrb.get("PALETTE_JOIN_NAME"),
                WorkflowEditorLrb.get("PALETTE_JOIN_DESCRIPTION"),
                WorkflowEditorLrb.get("PALETTE_JOIN_ICON"), 
                "JoinNode", "JoinNode"));

        section.addItem(new WorkflowPaletteItem("aggregation", PAGEPROVIDER_ID,
                WorkflowEditorLrb.get("PALETTE_AGGREGATION_NAME"),
                WorkflowEditorLrb.get("PALETTE_AGGREGATION_DESCRIPTION"),
                WorkflowEditorLrb.get("PALETTE_AGGREGATION_ICON"),
                "AggregationNode", "AggregationNode"));

        section.addItem(new WorkflowPaletteItem("transformation", PAGEPROVIDER_ID,
                WorkflowEditorLrb.get("PALETTE_TRANSFORMATION_NAME"),
                WorkflowEditorLrb.get("PALETTE_TRANSFORMATION_DESCRIPTION"),
                WorkflowEditorLrb.get("PALETTE_TRANSFORMATION_ICON"),
                "TransformationNode", "TransformationNode"));
        
        section.addItem(new WorkflowPaletteItem("sample ", PAGEPROVIDER_ID,
                WorkflowEditorLrb.get("PALETTE_SAMPLE_NAME"),
                WorkflowEditorLrb.get("PALETTE_SAMPLE_DESCRIPTION"),
                WorkflowEditorLrb.get("PALETTE_SAMPLE_ICON"),
                "SampleNode", "SampleNode"));
        
        section.addItem(new WorkflowPaletteItem("colfilter", PAGEPROVIDER_ID,
                WorkflowEditorLrb.get("PALETTE_COLUMN_FILTER_NAME"),
                WorkflowEditorLrb.get("PALETTE_COLUMN_FILTER_DESCRIPTION"),
                WorkflowEditorLrb.get("PALETTE_COLUMN_FILTER_ICON"),
                "ColumnFilterNode", "ColumnFilterNode"));
        
        section.addItem(new WorkflowPaletteItem("colfilterdetails", PAGEPROVIDER_ID,
                WorkflowEditorLrb.get("PALETTE_COLUMN_FILTER_DETAILS_NAME"),
                WorkflowEditorLrb.get("PALETTE_COLUMN_FILTER_DETAILS_DESCRIPTION"),
                WorkflowEditorLrb.get("PALETTE_COLUMN_FILTER_DETAILS_ICON"),
                "FilterDetailsDataNode", "FilterDetailsDataNode"));
        
        section.addItem(new WorkflowPaletteItem("rowfilter", PAGEPROVIDER_ID,
                WorkflowEditorLrb.get("PALETTE_ROW_FILTER_NAME"),
                WorkflowEditorLrb.get("PALETTE_ROW_FILTER_DESCRIPTION"),
                WorkflowEditorLrb.get("PALETTE_ROW_FILTER_ICON"),
                "RowFilterNode", "RowFilterNode"));
        
        return group;
    }

}
