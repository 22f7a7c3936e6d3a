/*
 * Extends the workflow palette pages with a group of four dynamic node entries: prediction,
 * feature extraction, cluster and anomaly detection. A shared instance is created when the class
 * loads and is returned by getInstance. A static map supplies the display name for the new group.
 * getGroupName asks the superclass first and falls back to that map only when the superclass
 * returns no name for the create method.
 */
package oracle.dmt.dataminer.workflow;

import java.util.HashMap;
import java.util.Map;

import oracle.ide.palette2.DefaultPaletteSection;

public class DynamicWorkflowPalettePages extends WorkflowPalettePages {

    /**
     * Created eagerly during class initialisation, before the static block below fills the name
     * map.
     */
    private static WorkflowPalettePages _singleton = new DynamicWorkflowPalettePages();
    /**
     * Keyed by create-method name; holds only the name of the dynamic nodes group.
     */
    protected static Map<String, String> _mapGroupName = new HashMap<String, String>();

    static {
        _mapGroupName.put("createDynamicNodesGroup", WorkflowEditorLrb.get("PALETTE_WORKFLOW_DYNAMIC_NODES_GROUP_NAME"));
    }

    /**
     * A name from the superclass comes back with one trailing space, e.g. "Data" becomes "Data ";
     * only a null from the superclass falls through to the map, which itself yields null for an
     * unknown method name.
     */
    protected String getGroupName(String createMethodName) {
        String groupName = super.getGroupName(createMethodName);
        if (groupName == null)
            return _mapGroupName.get(createMethodName);
        else
            return groupName + " ";
    }

    public static WorkflowPalettePages getInstance() {
        return _singleton;
    }

    protected DynamicWorkflowPalettePages() {

    }

    protected WorkflowPaletteGroup createDynamicNodesGroup() {
        // The group's display name goes through getGroupName, so a name known to the superclass
        // wins over the map entry.
        WorkflowPaletteGroup itemGroup = new WorkflowPaletteGroup("DYNAMIC_NODE_GROUP", getGroupName("createDynamicNodesGroup"),
                                                                  WorkflowEditorLrb.get("PALETTE_WORKFLOW_DYNAMIC_NODES_GROUP_DESCRIPTION"),
                                                                  "");

        // One section holds all four items, built with an empty label and the dynamic-node page
        // provider id string.
        DefaultPaletteSection section =
            (DefaultPaletteSection)new DefaultPaletteSection.Builder("", "oracle.dmt.dataminer.workflow.pageprovider.DynamicNode").build();
        itemGroup.addSection(section);
        // Each item shares PAGEPROVIDER_ID, takes its name, description and icon from
        // WorkflowEditorLrb keys, and passes the node's type name string as both of its last two
        // arguments.
        section.addItem(new WorkflowPaletteItem("prediction", PAGEPROVIDER_ID, 
                                                WorkflowEditorLrb.get("PALETTE_DYNAMIC_PREDICTION_NODE_NAME"),
                                                WorkflowEditorLrb.get("PALETTE_DYNAMIC_PREDICTION_NODE_DESCRIPTION"),
                                                WorkflowEditorLrb.get("PALETTE_DYNAMIC_PREDICTION_NODE_ICON"), "DynamicPredictionNode",
                                                "DynamicPredictionNode"));
        section.addItem(new WorkflowPaletteItem("featureextraction", PAGEPROVIDER_ID, 
                                                WorkflowEditorLrb.get("PALETTE_DYNAMIC_FEATURE_NODE_NAME"),
                                                WorkflowEditorLrb.get("PALETTE_DYNAMIC_FEATURE_NODE_DESCRIPTION"),
                                                WorkflowEditorLrb.get("PALETTE_DYNAMIC_FEATURE_NODE_ICON"), "DynamicFeatureNode",
                                                "DynamicFeatureNode"));
        section.addItem(new WorkflowPaletteItem("clusterselection", PAGEPROVIDER_ID, 
                                                WorkflowEditorLrb.get("PALETTE_DYNAMIC_CLUSTER_NODE_NAME"),
                                                WorkflowEditorLrb.get("PALETTE_DYNAMIC_CLUSTER_NODE_DESCRIPTION"),
                                                WorkflowEditorLrb.get("PALETTE_DYNAMIC_CLUSTER_NODE_ICON"), "DynamicClusterNode",
                                                "DynamicClusterNode"));
        section.addItem(new WorkflowPaletteItem("anomalydetection", PAGEPROVIDER_ID, 
                                                WorkflowEditorLrb.get("PALETTE_DYNAMIC_ANOMALY_DETECTION_NODE_NAME"),
                                                WorkflowEditorLrb.get("PALETTE_DYNAMIC_ANOMALY_DETECTION_NODE_DESCRIPTION"),
                                                WorkflowEditorLrb.get("PALETTE_DYNAMIC_ANOMALY_DETECTION_NODE_ICON"), "DynamicAnomalyNode",
                                                "DynamicAnomalyNode"));

        return itemGroup;
    }
}
