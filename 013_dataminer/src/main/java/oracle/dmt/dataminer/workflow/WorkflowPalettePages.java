/*
 * Builds the workflow editor's palette: one page holding groups for data, transformations, text,
 * models, an optional extra group, evaluate-and-apply, and links, with some items added only when
 * the database version passes isDB122Up. getInstance returns one shared instance of this class,
 * and subclasses build on it through the protected constructor and the overridable
 * createXformGroup and createDynamicNodesGroup. initialize must run first: it records the database
 * version that the group builders read, clears the previous pages and adds one freshly built page.
 * getPages, getItem and getPreferredPage then read what initialize left, and every item carries
 * PAGEPROVIDER_ID as its scheme so that getItem can find it.
 */
package oracle.dmt.dataminer.workflow;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.utils.ConfigUtils;
import oracle.ide.Context;
import oracle.ide.palette2.DefaultPaletteSection;
import oracle.ide.palette2.PaletteItem;
import oracle.ide.palette2.PalettePage;
import oracle.ide.palette2.PalettePages;
import oracle.ide.palette2.PalettePagesListener;
import oracle.javatools.util.Version;

public class WorkflowPalettePages extends PalettePages {
    /**
     * The provider's class name. Every item built here carries it as its scheme, and getItem
     * answers only for this scheme.
     */
    protected static final String PAGEPROVIDER_ID =
        WorkflowPalettePageProvider.class.getName();

    /**
     * Set to the page that initialize builds and returned by getPreferredPage. A later initialize
     * with a non-workflow node clears the list but leaves this field as it was.
     */
    protected WorkflowPalettePage preferredPage = null;
    /**
     * Read from the context on every initialize, before the node check. The builders consult it to
     * decide whether to add the version-gated items, and it stays null until the first initialize.
     */
    protected Version dbVersion;

    /**
     * Created when the class loads and handed out by getInstance, so every caller of getInstance
     * shares one page list and one listener list.
     */
    private static WorkflowPalettePages _singleton =
        new WorkflowPalettePages();
    /**
     * Null until addPalettePagesListener creates it on the first add.
     */
    protected List<PalettePagesListener> palettePagesListeners;
    /**
     * Created lazily by getPages or addPage. initialize clears and refills this same list rather
     * than replacing it, so read-only views that getPages returned earlier follow each rebuild.
     */
    protected List<PalettePage> palettePages;
    
    /**
     * Keys are the names of the group builder methods, and values are the localized titles. The
     * titles are resolved once, in the static block, when the class loads.
     */
    private static Map<String, String> _mapGroupName = new HashMap<String, String>();
    static {
        _mapGroupName.put("createDataGroup", WorkflowEditorLrb.get("PALETTE_DATA_GROUP_NAME"));
        _mapGroupName.put("createXformGroup", WorkflowEditorLrb.get("PALETTE_TRANSFORMATIONS_GROUP_NAME"));
        _mapGroupName.put("createTextGroup", WorkflowEditorLrb.get("PALETTE_TEXT_GROUP_NAME"));
        _mapGroupName.put("createModelGroup", WorkflowEditorLrb.get("PALETTE_WORKFLOW_MODELS_GROUP_NAME"));
        _mapGroupName.put("createEvaluateAndApplyGroup", WorkflowEditorLrb.get("PALETTE_EVALUATE_AND_APPLY_GROUP_NAME"));
        _mapGroupName.put("createLinkGroup", WorkflowEditorLrb.get("PALETTE_LINK_GROUP_NAME"));
    }
    
    /**
     * Returns null for a key that is not in the map; subclasses may override this to give groups
     * other titles.
     */
    protected String getGroupName(String paletGroup) {
    	return _mapGroupName.get(paletGroup);
    }
    
    /**
     * Protected so that subclasses can create their own shared instances, while other code goes
     * through getInstance.
     */
    protected WorkflowPalettePages() {
        super();
    }

    public static WorkflowPalettePages getInstance() {
        return _singleton;
    }

    public void initialize(Context context) {
        // Stored first because the builders called below read it to decide which version-gated
        // items to add.
        dbVersion = ConfigUtils.getDatabaseVersion(context);
        
        if (context.getNode() instanceof WorkflowNode) {
            // Clearing in place keeps earlier getPages views valid and drops the page from the
            // last call, so after this branch the list holds exactly one page.
            if (palettePages != null) {
                palettePages.clear();
            }
            
            // A new page and new groups are built on every call; nothing from an earlier call is
            // reused.
            WorkflowPalettePage page =
                new WorkflowPalettePage("DataMiner-Workflow", WorkflowEditorLrb.get("PALETTE_WORKFLOW_EDITOR_NAME"),
                    WorkflowEditorLrb.get("PALETTE_WORKFLOW_EDITOR_DESCRIPTION"), null, "", "", "");

            preferredPage = page;

            // Groups are added in this order: data, transformations, text, models, the optional
            // extra group, evaluate-and-apply, then links.
            page.addGroup(createDataGroup());
            page.addGroup(createXformGroup());
            page.addGroup(createTextGroup());
            page.addGroup(createModelGroup());
            
            // The base class returns null here, so the extra group appears only when a subclass
            // supplies one.
            WorkflowPaletteGroup dynamicNodesGroup = createDynamicNodesGroup();
            if (dynamicNodesGroup!= null) {
                page.addGroup(dynamicNodesGroup);
            }
            
            page.addGroup(createEvaluateAndApplyGroup());
            page.addGroup(createLinkGroup());

            addPage(page);
        } else if (palettePages != null) {
            palettePages.clear();
        }
    }

    /**
     * Returns a read-only view of the live list, so a later initialize changes what callers
     * already hold. Before the first page is added the list is created empty here.
     */
    public Collection<PalettePage> getPages() {
        if (palettePages == null) {
            palettePages = new ArrayList<PalettePage>();
        }
        return Collections.unmodifiableList(palettePages);
    }

    /**
     * Looks an item up by uid across the pages. Null or empty ids, and any scheme other than
     * PAGEPROVIDER_ID, give null. The first page holding the uid wins. The cast holds because
     * addPage accepts only WorkflowPalettePage. A matching scheme before any page exists finds no
     * item.
     */
    public PaletteItem getItem(String schemeId, String uid) {
        PaletteItem item = null;
        if ((schemeId == null) || (schemeId.length() == 0) ||
            (uid == null) || (uid.length() == 0))
            return null;
        if (schemeId.equals(PAGEPROVIDER_ID)) {
            // Uses getPages rather than the field, so a list that was never created becomes an
            // empty one instead of causing a null dereference.
            for (PalettePage page : getPages()) {
                item = ((WorkflowPalettePage)page).getItem(uid);
                if (item != null)
                    break;
            }
        }

        return item;
    }

    /**
     * The same listener added twice is stored twice; the list is created on the first add.
     */
    public void addPalettePagesListener(PalettePagesListener listener) {
        if (palettePagesListeners == null) {
            palettePagesListeners =
                    new ArrayList<PalettePagesListener>();
        }
        palettePagesListeners.add(listener);
    }

    /**
     * ArrayList.remove drops only the first matching entry, and nothing happens if no listener was
     * ever added.
     */
    public void removePalettePagesListener(PalettePagesListener listener) {
        if (palettePagesListeners != null) {
            palettePagesListeners.remove(listener);
        }
    }

    /**
     * Creates the list on first use unless getPages has already created it.
     */
    private void addPage(WorkflowPalettePage palettePage) {
        if (palettePages == null) {
            palettePages = new ArrayList<PalettePage>();
        }

        palettePages.add(palettePage);
    }

    /**
     * Builds the evaluate-and-apply group: apply and test are always present, and feature compare
     * is added between them when dbVersion passes isDB122Up. That gives three items on such
     * versions and two on others.
     */
    private WorkflowPaletteGroup createEvaluateAndApplyGroup() {
        WorkflowPaletteGroup group =
            new WorkflowPaletteGroup("EVALUATE_APPLY_GROUP", getGroupName("createEvaluateAndApplyGroup"),
                WorkflowEditorLrb.get("PALETTE_EVALUATE_AND_APPLY_GROUP_DESCRIPTION"), "");

        // Each builder makes one section with an empty first argument and a section id of its own,
        // attaches it to the group, and then fills it.
        DefaultPaletteSection section =
            (DefaultPaletteSection)new DefaultPaletteSection.Builder("",
                                                                     "oracle.dmt.dataminer.workflow.pageprovider.EvaluateAndApply").build();
        group.addSection(section);

        // Each item takes an id, the scheme PAGEPROVIDER_ID, a localized name, description and
        // icon, and two trailing names. Those two names are equal for every item in this class
        // except the link item.
        section.addItem(new WorkflowPaletteItem("apply", PAGEPROVIDER_ID,
                                                WorkflowEditorLrb.get("PALETTE_APPLY_NAME"),
                                                WorkflowEditorLrb.get("PALETTE_APPLY_DESCRIPTION"),
                                                WorkflowEditorLrb.get("PALETTE_APPLY_ICON"),
                                                "ApplyNode", "ApplyNode"));
        
        // Placed between apply and test, so when present it sits in the middle of the section.
        if (DbVersionHelper.isDB122Up(dbVersion)) {
            section.addItem(new WorkflowPaletteItem("featurecompare", PAGEPROVIDER_ID,
                                                    WorkflowEditorLrb.get("PALETTE_FEATURE_COMPARE_NAME"),
                                                    WorkflowEditorLrb.get("PALETTE_FEATURE_COMPARE_DESCRIPTION"),
                                                    WorkflowEditorLrb.get("PALETTE_FEATURE_COMPARE_ICON"),
                                                    "FeatureCompareNode", "FeatureCompareNode"));
        }
        section.addItem(new WorkflowPaletteItem("test", PAGEPROVIDER_ID,
                                                WorkflowEditorLrb.get("PALETTE_TEST_NAME"),
                                                WorkflowEditorLrb.get("PALETTE_TEST_DESCRIPTION"),
                                                WorkflowEditorLrb.get("PALETTE_TEST_ICON"),
                                                "TestNode", "TestNode"));
        return group;
    }

    /**
     * Builds the text group with three items, none of them version-gated. The settings item passes
     * BuildTextNodeRef as both trailing names.
     */
    private WorkflowPaletteGroup createTextGroup()
    {
      WorkflowPaletteGroup group =
        new WorkflowPaletteGroup( "TEXT_GROUP",
                                  getGroupName("createTextGroup"),
                                  WorkflowEditorLrb.get( "PALETTE_TEXT_GROUP_DESCRIPTION" ),
                                  "" );

      DefaultPaletteSection section =
        (DefaultPaletteSection)new DefaultPaletteSection.Builder("",
                                                                 "oracle.dmt.dataminer.workflow.pageprovider.Text").build();
      group.addSection( section );

      section.addItem( new WorkflowPaletteItem( "buildtext",
                                                PAGEPROVIDER_ID,
                                                WorkflowEditorLrb.get( "PALETTE_BUILD_TEXT_NAME" ),
                                                WorkflowEditorLrb.get( "PALETTE_BUILD_TEXT_DESCRIPTION" ),
                                                WorkflowEditorLrb.get( "PALETTE_BUILD_TEXT_ICON" ),
                                                "BuildTextNode",
                                                "BuildTextNode" ) );
      section.addItem( new WorkflowPaletteItem( "applytext",
                                                PAGEPROVIDER_ID,
                                                WorkflowEditorLrb.get( "PALETTE_APPLY_TEXT_NAME" ),
                                                WorkflowEditorLrb.get( "PALETTE_APPLY_TEXT_DESCRIPTION" ),
                                                WorkflowEditorLrb.get( "PALETTE_APPLY_TEXT_ICON" ),
                                                "ApplyTextNode",
                                                "ApplyTextNode" ) );
      section.addItem( new WorkflowPaletteItem( "textsettings",
                                                PAGEPROVIDER_ID,
                                                WorkflowEditorLrb.get( "PALETTE_TEXT_SETTINGS_NAME" ),
                                                WorkflowEditorLrb.get( "PALETTE_TEXT_SETTINGS_DESCRIPTION" ),
                                                WorkflowEditorLrb.get( "PALETTE_TEXT_SETTINGS_ICON" ),
                                                "BuildTextNodeRef",
                                                "BuildTextNodeRef" ) );

      return group;
    }

    /**
     * Builds the models group. Eight items are always added; the explicit feature extraction and R
     * items are added only when dbVersion passes isDB122Up, which gives ten items on such
     * versions.
     */
    private WorkflowPaletteGroup createModelGroup() {
        WorkflowPaletteGroup group =
            new WorkflowPaletteGroup("MODELS_GROUP", getGroupName("createModelGroup"),
                WorkflowEditorLrb.get("PALETTE_WORKFLOW_MODELS_GROUP_DESCRIPTION"), "");

        DefaultPaletteSection section =
            (DefaultPaletteSection)new DefaultPaletteSection.Builder("",
                                                                     "oracle.dmt.dataminer.workflow.pageprovider.Section1").build();
        group.addSection(section);

        section.addItem(new WorkflowPaletteItem("anomalybuild", PAGEPROVIDER_ID,
                                                WorkflowEditorLrb.get("PALETTE_ANOMALY_DETECTION_NAME"),
                                                WorkflowEditorLrb.get("PALETTE_ANOMALY_DETECTION_DESCRIPTION"),
                                                WorkflowEditorLrb.get("PALETTE_ANOMALY_DETECTION_ICON"),
                                                "AnomalyDetectionBuildNode", "AnomalyDetectionBuildNode"));
        section.addItem(new WorkflowPaletteItem("assocbuild", PAGEPROVIDER_ID,
                                                WorkflowEditorLrb.get("PALETTE_ASSOCIATION_NAME"),
                                                WorkflowEditorLrb.get("PALETTE_ASSOCIATION_DESCRIPTION"),
                                                WorkflowEditorLrb.get("PALETTE_ASSOCIATION_ICON"),
                                                "AssociationBuildNode", "AssociationBuildNode"));
        section.addItem(new WorkflowPaletteItem("classbuild", PAGEPROVIDER_ID,
                                                WorkflowEditorLrb.get("PALETTE_CLASSIFICATION_NAME"),
                                                WorkflowEditorLrb.get("PALETTE_CLASSIFICATION_DESCRIPTION"),
                                                WorkflowEditorLrb.get("PALETTE_CLASSIFICATION_ICON"),
                                                "ClassificationBuildNode", "ClassificationBuildNode"));
        section.addItem(new WorkflowPaletteItem("clustbuild", PAGEPROVIDER_ID,
                                                WorkflowEditorLrb.get("PALETTE_CLUSTERING_NAME"),
                                                WorkflowEditorLrb.get("PALETTE_CLUSTERING_DESCRIPTION"),
                                                WorkflowEditorLrb.get("PALETTE_CLUSTERING_ICON"),
                                                "ClusteringBuildNode", "ClusteringBuildNode"));
        section.addItem(new WorkflowPaletteItem("featurebuild", PAGEPROVIDER_ID,
                                                WorkflowEditorLrb.get("PALETTE_FEATURE_EXTRACTION_NAME"),
                                                WorkflowEditorLrb.get("PALETTE_FEATURE_EXTRACTION_DESCRIPTION"),
                                                WorkflowEditorLrb.get("PALETTE_FEATURE_EXTRACTION_ICON"),
                                                "FeatureExtractionBuildNode", "FeatureExtractionBuildNode"));
        // Placed right after feature extraction so the gated item appears next to it.
        if (DbVersionHelper.isDB122Up(dbVersion)) {
            section.addItem(new WorkflowPaletteItem("efebuild", PAGEPROVIDER_ID,
                                                    WorkflowEditorLrb.get("PALETTE_EXPLICIT_FEATURE_EXTRACTION_NAME"),
                                                    WorkflowEditorLrb.get("PALETTE_EXPLICIT_FEATURE_EXTRACTION_DESCRIPTION"),
                                                    WorkflowEditorLrb.get("PALETTE_EXPLICIT_FEATURE_EXTRACTION_ICON"),
                                                    "ExplicitFeatureExtractionBuildNode", "ExplicitFeatureExtractionBuildNode"));
        }
        section.addItem(new WorkflowPaletteItem("regrbuild", PAGEPROVIDER_ID,
                                                WorkflowEditorLrb.get("PALETTE_REGRESSION_NAME"),
                                                WorkflowEditorLrb.get("PALETTE_REGRESSION_DESCRIPTION"),
                                                WorkflowEditorLrb.get("PALETTE_REGRESSION_ICON"),
                                                "RegressionBuildNode", "RegressionBuildNode"));
        section.addItem(new WorkflowPaletteItem("modelContainer", PAGEPROVIDER_ID,
                                                WorkflowEditorLrb.get("PALETTE_MODEL_NAME"),
                                                WorkflowEditorLrb.get("PALETTE_MODEL_DESCRIPTION"),
                                                WorkflowEditorLrb.get("PALETTE_MODEL_ICON"),
                                                "ModelNode", "ModelNode"));

        // Checked separately from the earlier gated item so that the R item lands after the model
        // item and before model details.
        if (DbVersionHelper.isDB122Up(dbVersion)) {
            section.addItem(new WorkflowPaletteItem("rbuild", PAGEPROVIDER_ID,
                                                    WorkflowEditorLrb.get("PALETTE_R_NAME"),
                                                    WorkflowEditorLrb.get("PALETTE_R_DESCRIPTION"),
                                                    WorkflowEditorLrb.get("PALETTE_R_ICON"),
                                                    "RBuildNode", "RBuildNode"));
        }
        
        section.addItem(new WorkflowPaletteItem("modeldetails ", PAGEPROVIDER_ID,
                                                WorkflowEditorLrb.get("PALETTE_MODEL_DETAILS_NAME"),
                                                WorkflowEditorLrb.get("PALETTE_MODEL_DETAILS_DESCRIPTION"),
                                                WorkflowEditorLrb.get("PALETTE_MODEL_DETAILS_ICON"),
                                                "ModelDetailsDataNode", "ModelDetailsDataNode"));

        return group;
    }

    /**
     * Builds the link group. Its single item is the only one whose two trailing names differ:
     * WorkflowLink and GeneralLink.
     */
    private WorkflowPaletteGroup createLinkGroup() {
        WorkflowPaletteGroup group =
            new WorkflowPaletteGroup("LINK_GROUP", getGroupName("createLinkGroup"),
                WorkflowEditorLrb.get("PALETTE_LINK_GROUP_DESCRIPTION"), "");

        DefaultPaletteSection section =
            (DefaultPaletteSection)new DefaultPaletteSection.Builder("",
                                                                     "oracle.dmt.dataminer.workflow.pageprovider.Link").build();
        group.addSection(section);

        section.addItem(new WorkflowPaletteItem("transition", PAGEPROVIDER_ID,
                                                WorkflowEditorLrb.get("PALETTE_LINK_NAME"),
                                                WorkflowEditorLrb.get("PALETTE_LINK_DESCRIPTION"),
                                                WorkflowEditorLrb.get("PALETTE_LINK_ICON"),
                                                "WorkflowLink", "GeneralLink"));
        return group;
    }

    /**
     * Builds the data group with six items in a fixed order, none of them version-gated.
     */
    private WorkflowPaletteGroup createDataGroup() {
        WorkflowPaletteGroup group =
            new WorkflowPaletteGroup("DATA_GROUP", getGroupName("createDataGroup"),
                WorkflowEditorLrb.get("PALETTE_DATA_GROUP_DESCRIPTION"), "");
        DefaultPaletteSection section =
            (DefaultPaletteSection)new DefaultPaletteSection.Builder("",
                                                                     "oracle.dmt.dataminer.workflow.pageprovider.Data").build();
        group.addSection(section);

        section.addItem(new WorkflowPaletteItem("source", PAGEPROVIDER_ID,
                                                WorkflowEditorLrb.get("PALETTE_DATA_SOURCE_NAME"),
                                                WorkflowEditorLrb.get("PALETTE_DATA_SOURCE_DESCRIPTION"),
                                                WorkflowEditorLrb.get("PALETTE_DATA_SOURCE_ICON"),
                                                "DataSourceNode", "DataSourceNode"));
        section.addItem(new WorkflowPaletteItem("sqlquery", PAGEPROVIDER_ID,
                                                WorkflowEditorLrb.get("PALETTE_SQL_QUERY_NAME"),
                                                WorkflowEditorLrb.get("PALETTE_SQL_QUERY_DESCRIPTION"),
                                                WorkflowEditorLrb.get("PALETTE_SQL_QUERY_ICON"),
                                                "SQLQueryNode", "SQLQueryNode"));
        section.addItem(new WorkflowPaletteItem("graph", PAGEPROVIDER_ID,
                                                WorkflowEditorLrb.get("PALETTE_GRAPH_NODE_NAME"),
                                                WorkflowEditorLrb.get("PALETTE_GRAPH_NODE_DESCRIPTION"),
                                                WorkflowEditorLrb.get("PALETTE_GRAPH_NODE_ICON"),
                                                "GraphNode", "GraphNode"));
        section.addItem(new WorkflowPaletteItem("createtable", PAGEPROVIDER_ID,
                                                WorkflowEditorLrb.get("PALETTE_CREATE_TABLE_NAME"),
                                                WorkflowEditorLrb.get("PALETTE_CREATE_TABLE_DESCRIPTION"),
                                                WorkflowEditorLrb.get("PALETTE_CREATE_TABLE_ICON"),
                                                "CreateTableNode", "CreateTableNode"));
        section.addItem(new WorkflowPaletteItem("updatetable", PAGEPROVIDER_ID,
                                                WorkflowEditorLrb.get("PALETTE_UPDATE_TABLE_NAME"),
                                                WorkflowEditorLrb.get("PALETTE_UPDATE_TABLE_DESCRIPTION"),
                                                WorkflowEditorLrb.get("PALETTE_UPDATE_TABLE_ICON"),
                                                "UpdateTableNode", "UpdateTableNode"));
        section.addItem(new WorkflowPaletteItem("profile", PAGEPROVIDER_ID,
                                                WorkflowEditorLrb.get("PALETTE_DATA_PROFILE_NAME"),
                                                WorkflowEditorLrb.get("PALETTE_DATA_PROFILE_DESCRIPTION"),
                                                WorkflowEditorLrb.get("PALETTE_DATA_PROFILE_ICON"),
                                                "DataProfileNode", "DataProfileNode"));
        return group;
    }

    /**
     * Unlike the other builders it is protected, so a subclass can override it. initialize calls
     * whichever version the instance's class defines.
     */
    protected WorkflowPaletteGroup createXformGroup() {
        WorkflowPaletteGroup group =
            new WorkflowPaletteGroup("TRANSFORMS_GROUP", getGroupName("createXformGroup"),
                WorkflowEditorLrb.get("PALETTE_TRANSFORMATIONS_GROUP_DESCRIPTION"), "");

        DefaultPaletteSection section =
            (DefaultPaletteSection)new DefaultPaletteSection.Builder("",
                                                                     "oracle.dmt.dataminer.workflow.pageprovider.Transform").build();
        group.addSection(section);

        // Seven transformation items in a fixed order, none of them version-gated.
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

    /**
     * A hook for subclasses. Returning null makes initialize skip the group, so the base page has
     * six groups.
     */
    protected WorkflowPaletteGroup createDynamicNodesGroup() {
        return null;
    }

    /**
     * Null until initialize has built a page for a workflow node.
     */
    public PalettePage getPreferredPage() {
        return preferredPage;
    }

}
