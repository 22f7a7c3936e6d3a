/*
 * Loads SQL script templates from a resource folder and fills their placeholder tags for workflow
 * code generation. A caller gets the shared instance and picks a template either by file name or
 * by the workflow node's type; for some node types the node's data narrows the choice, such as
 * table versus view or classification versus regression test. The caller then calls
 * updateBodyTemplate once per tag to put generated SQL in place of that tag, and may cut a named
 * block out with removeSectionFromTemplate. Nothing is cached here: each template request goes
 * back to FileHelper.loadFile, and each edit returns a new string that the caller must keep. The
 * tag and file-name constants must match the text and names of the .sql resources exactly.
 */
package oracle.dmt.dataminer.workflow.codegen;

import oracle.dmt.dataminer.core.utils.StringUtils;
import oracle.dmt.dataminer.utils.FileHelper;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.AbstractTextNode;
import oracle.dmt.dataminer.workflow.model.AbstractTransformNode;
import oracle.dmt.dataminer.workflow.model.AnomalyDetectionBuildNode;
import oracle.dmt.dataminer.workflow.model.AssociationBuildNode;
import oracle.dmt.dataminer.workflow.model.BuildTextNodeRef;
import oracle.dmt.dataminer.workflow.model.ClassificationBuildNode;
import oracle.dmt.dataminer.workflow.model.ClusteringBuildNode;
import oracle.dmt.dataminer.workflow.model.ColumnFilterNode;
import oracle.dmt.dataminer.workflow.model.CreateTableNode;
import oracle.dmt.dataminer.workflow.model.DataProfileNode;
import oracle.dmt.dataminer.workflow.model.ExplicitFeatureExtractionBuildNode;
import oracle.dmt.dataminer.workflow.model.FeatureExtractionBuildNode;
import oracle.dmt.dataminer.workflow.model.FilterDetailsDataNode;
import oracle.dmt.dataminer.workflow.model.GraphNode;
import oracle.dmt.dataminer.workflow.model.ModelDetailsDataNode;
import oracle.dmt.dataminer.workflow.model.ModelNode;
import oracle.dmt.dataminer.workflow.model.Node;
import oracle.dmt.dataminer.workflow.model.RBuildNode;
import oracle.dmt.dataminer.workflow.model.RegressionBuildNode;
import oracle.dmt.dataminer.workflow.model.SQLQueryNode;
import oracle.dmt.dataminer.workflow.model.TestNode;
import oracle.dmt.dataminer.workflow.model.UpdateTableNode;
import oracle.dmt.dataminer.workflow.xmlschema.CreateTableNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningFunctionType;
import oracle.dmt.dataminer.workflow.xmlschema.TestNodeType;

public class CodeTemplate {
    /**
     * Prefix for every template lookup. File names are appended with plain concatenation, so the
     * trailing slash is required; without it "res" and "workflow_run.sql" would run together into
     * one wrong path.
     */
    private static final String BASE_PATH = "/oracle/dmt/dataminer/workflow/codegen/res/";

    /**
     * Each TAG_ value is the literal placeholder text, angle brackets included, that
     * updateBodyTemplate searches for in a template. Changing a value here without changing the
     * .sql resources leaves that placeholder where it is in the generated script.
     */
    public static final String TAG_TARGET_DB_VERSION                           = "<TARGET_DB_VERSION>";
    public static final String TAG_TARGET_REPOS_VERSION                        = "<TARGET_REPOS_VERSION>";
    // common Workflow tags
    public static final String TAG_WORKFLOW_OUTPUT                             = "<WORKFLOW_OUTPUT>";
    public static final String TAG_DROP_EXISTING_OBJECTS                       = "<DROP_EXISTING_OBJECTS>";
    public static final String TAG_WORKFLOW_PARAMETER_LIST                     = "<PARAMETER_LIST>";
    public static final String TAG_WORKFLOW_SCRIPT_LIST                        = "<WORKFLOW_SCRIPTS>";
    // Rootnode
    public static final String TAG_WORKFLOW_NODE_ID                            = "<WORKFLOW_NODE_ID>";
    public static final String TAG_WORKFLOW_NODE_NAME                          = "<WORKFLOW_NODE_NAME>";
    public static final String TAG_WORKFLOW_NODE_TYPE                          = "<WORKFLOW_NODE_TYPE>";
    public static final String TAG_BUILD_MODEL_ID                              = "<BUILD_MODEL_ID>";
    public static final String TAG_BUILD_MODEL_TYPE                            = "<BUILD_MODEL_TYPE>";

    // common SQL tags
    public static final String TAG_SQL_EXPRESSION                              = "<SQL_EXPRESSION>";
    public static final String TAG_PARALLEL_HINT                               = "<PARALLEL_HINT>";
    public static final String TAG_TABLE_PARALLEL_HINT                         = "<TABLE_PARALLEL_HINT>";

    // table/view tags
    public static final String TAG_CREATE_TABLE_SQL_EXPRESSION                 = "<CREATE_TABLE_SQL_EXPRESSION>";
    public static final String TAG_CREATE_VIEW_SQL_EXPRESSION                  = "<CREATE_VIEW_SQL_EXPRESSION>";
    public static final String TAG_CREATE_INDEX_SQL_EXPRESSION                 = "<CREATE_INDEX_SQL_EXPRESSION>";
    public static final String TAG_CREATE_TABLE_NAME                           = "<CREATE_TABLE_NAME>";
    public static final String TAG_CREATE_VIEW_NAME                            = "<CREATE_VIEW_NAME>";
    // update table tags
    public static final String TAG_UPDATE_TABLE_NAME                           = "<UPDATE_TABLE_NAME>";
    public static final String TAG_UPDATE_TABLE_SQL_EXPRESSION                 = "<UPDATE_TABLE_SQL_EXPRESSION>";
    public static final String TAG_PURGE_PREVIOUS_SQL_EXPRESSION               = "<PURGE_PREVIOUS_SQL_EXPRESSION>";
    public static final String TAG_INSERT_SQL_EXPRESSION                       = "<INSERT_SQL_EXPRESSION>";
    public static final String TAG_ALTER_SQL_EXPRESSION                        = "<ALTER_SQL_EXPRESSION>";
    public static final String TAG_OPTIONAL_CODE                               = "<OPTIONAL_CODE>";

    // data histogram tags
    public static final String TAG_CREATE_STATS_VIEW_SQL_EXPRESSION            = "<CREATE_STATS_VIEW_SQL_EXPRESSION>";
    public static final String TAG_POPULATE_STATS_TABLE_SQL_EXPRESSION         = "<POPULATE_STATS_TABLE_SQL_EXPRESSION>";
    public static final String TAG_UPDATE_STATS_TABLE_DATE_SQL_EXPRESSION      = "<UPDATE_STATS_TABLE_DATE_SQL_EXPRESSION>";
    public static final String TAG_UPDATE_STATS_TABLE_TS_TZ_SQL_EXPRESSION     = "<UPDATE_STATS_TABLE_TS_TZ_SQL_EXPRESSION>";
    public static final String TAG_DROP_STATS_VIEW_SQL_EXPRESSION              = "<DROP_STATS_VIEW_SQL_EXPRESSION>";
    public static final String TAG_CREATE_TEMP_INPUT_VIEW_SQL_EXPRESSION       = "<CREATE_TEMP_INPUT_VIEW_SQL_EXPRESSION>";
    public static final String TAG_DROP_TEMP_INPUT_VIEW_SQL_EXPRESSION         = "<DROP_TEMP_INPUT_VIEW_SQL_EXPRESSION>";
    public static final String TAG_HISTOGRAM_API_SQL_EXPRESSION                = "<HISTOGRAM_API_SQL_EXPRESSION>";
    public static final String TAG_SERVER_CALL_SQL_EXPRESSION                  = "<SERVER_CALL_SQL_EXPRESSION>";
    /**
     * This placeholder keeps its angle-bracket form even though its name lacks the TAG_ prefix, so
     * it is used with updateBodyTemplate like the tags around it.
     */
    public static final String HISTOGRAM_SAMPLE_SQL_EXPRESSION                 = "<HISTOGRAM_SAMPLE_SQL_EXPRESSION>";
    public static final String TAG_DROP_HISTOGRAM_SAMPLE_SQL_EXPRESSION        = "<DROP_HISTOGRAM_SAMPLE_SQL_EXPRESSION>";

    // Sampling Data tags (sql)
    public static final String TAG_SAMPLE_ALL_DATA_EXPRESSION          = "<SAMPLE_ALL_DATA_EXPRESSION>";
    public static final String TAG_DROP_SAMPLE_SQL_EXPRESSION          = "<DROP_SAMPLE_SQL_EXPRESSION>";
    public static final String TAG_PURGE_SQL_EXPRESSION                = "<PURGE_SQL_EXPRESSION>";

    /**
     * Unlike the neighbouring tags, the placeholder text itself contains the TAG_ prefix, so
     * templates must spell it that way for the substitution to match.
     */
    public static final String TAG_DROP_EXPLORE_DATA_TABLE = "<TAG_DROP_EXPLORE_DATA_TABLE>";

    // algorithm tags
    public static final String TAG_SOURCE_NODE_ID                              = "<SOURCE_NODE_ID>";
    public static final String TAG_SOURCE_NODE_ID2                             = "<SOURCE_NODE_ID2>";
    public static final String TAG_INPUT_DATA                                  = "<INPUT_DATA>";
    public static final String TAG_BUILD_INPUT_ATTRIBUTES                      = "<BUILD_INPUT_ATTRIBUTES>";
    public static final String TAG_BUILD_TEST_DATA                             = "<BUILD_TEST_DATA>";
    public static final String TAG_BUILD_TEXT_SETTING                          = "<BUILD_TEXT_SETTING>";
    public static final String TAG_DATA_USAGE_ATTRIBUTES                       = "<DATA_USAGE_ATTRIBUTES>";
    public static final String TAG_DATA_USAGE_TRANSFORMATIONS                  = "<DATA_USAGE_TRANSFORMATIONS>";
    public static final String TAG_CASEID                                      = "<CASEID>";
    public static final String TAG_TARGET                                      = "<TARGET>";
    public static final String TAG_TARGET_DEFINITION                           = "<TARGET_DEFINITION>";
    public static final String TAG_TARGET_ASSIGNATION                          = "<TARGET_ASSIGNATION>";
    public static final String TAG_DATA_SPLIT_PERCENT                          = "<DATA_SPLIT_PERCENT>";
    public static final String TAG_BUILD_MODELS                                = "<BUILD_MODELS>";
    public static final String TAG_WEIGHTS_SETTING                             = "<WEIGHTS_SETTING>";
    public static final String TAG_BUILD_SETTING                               = "<BUILD_SETTING>";
    public static final String TAG_MODEL_NAME                                  = "<MODEL_NAME>";
    public static final String TAG_COMMENT_MODEL                               = "<COMMENT_MODEL>";
    public static final String TAG_TEST_MODELS                                 = "<TEST_MODELS>";
    public static final String TAG_COST_SETTING                                = "<COST_SETTING>";
    public static final String TAG_SCORE_CRITERION                             = "<SCORE_CRITERION>";
    public static final String TAG_COMPUTE_TOTAL_COST                          = "<COMPUTE_TOTAL_COST>";
    public static final String TAG_TEST_TARGET_VALUES                          = "<TEST_TARGET_VALUES>";
    public static final String TAG_GEN_LIFT_RESULT                             = "<GEN_LIFT_RESULT>";
    public static final String TAG_GEN_ROC_RESULT                              = "<GEN_ROC_RESULT>";
    public static final String TAG_TEST_APPLY_COST_OPTION                      = "<TEST_APPLY_COST_OPTION>";
    public static final String TAG_AI_RESULT                                   = "<AI_RESULT>";

    public static final String TAG_RESIDUAL_PLOT                               = "<RESIDUAL_PLOT>";
    public static final String TAG_MINING_FUNCTION                             = "<MINING_FUNCTION>";
    public static final String TAG_COMPRESSION_METHOD                          = "<COMPRESSION_METHOD>";
    public static final String TAG_PRIORITY_LEVEL                              = "<PRIORITY_LEVEL>";
    public static final String TAG_MODEL_NAME_PARAM                            = "<MODEL_NAME_PARAM>";

    public static final String TAG_DATA_SOURCE_PARAM                           = "<DATA_SOURCE_PARAM>";
    /**
     * This value has no angle brackets, so it does not follow the placeholder form of the
     * constants around it.
     */
    public static final String GLM_ROW_DIAGNOSTICS_TABLE                       = "GLM Diagnostics Table";

    // code block sections
    public static final String CHECK_SQL_SIZE_START                            = "_START_CHECK_SQL_SIZE_";
    public static final String CHECK_SQL_SIZE_END                              = "_END_CHECK_SQL_SIZE_";
    // templates
    public static final String TEMPLATE_WORKFLOW_RUN                           = "workflow_run.sql";
    public static final String TEMPLATE_WORKFLOW_DROP                          = "workflow_drop.sql";
    public static final String TEMPLATE_WORKFLOW_DATA                          = "workflow_data.sql";
    public static final String TEMPLATE_WORKFLOW_TRANSFORM                     = "workflow_transform.sql";
    public static final String TEMPLATE_WORKFLOW_CREATETABLE                   = "workflow_create_table.sql";
    public static final String TEMPLATE_WORKFLOW_CREATEVIEW                    = "workflow_create_view.sql";
    public static final String TEMPLATE_WORKFLOW_UPDATETABLE                   = "workflow_update_table.sql";
    public static final String TEMPLATE_WORKFLOW_MODELDETAILS                  = "workflow_model_details.sql";
    public static final String TEMPLATE_WORKFLOW_EXPLORE                       = "workflow_explore.sql";
    public static final String TEMPLATE_WORKFLOW_TEXT                          = "workflow_text.sql";
    public static final String TEMPLATE_WORKFLOW_TEXT_REF                      = "workflow_text_ref.sql";
    /**
     * The association, anomaly, clustering, feature-extraction and ESA build constants all name
     * this same file, so editing it changes the script for every one of those node types.
     */
    public static final String TEMPLATE_WORKFLOW_ASSOC_BUILD                   = "workflow_generic_build.sql";
    /**
     * Likewise, all the *_BUILD_MODEL constants for those five builds, plus
     * TEMPLATE_WORKFLOW_GENERIC_BUILD_MODEL, resolve to this one file.
     */
    public static final String TEMPLATE_WORKFLOW_ASSOC_BUILD_MODEL             = "workflow_generic_build_model.sql";
    public static final String TEMPLATE_WORKFLOW_CLASS_BUILD                   = "workflow_class_build.sql";
    public static final String TEMPLATE_WORKFLOW_CLASS_BUILD_MODEL             = "workflow_class_build_model.sql";
    public static final String TEMPLATE_WORKFLOW_CLASS_TEST_MODEL              = "workflow_class_test_model.sql";
    public static final String TEMPLATE_WORKFLOW_CLASS_TEST_PART_MODEL         = "workflow_class_test_part_model.sql";
    public static final String TEMPLATE_WORKFLOW_REGRESS_BUILD                 = "workflow_regress_build.sql";
    public static final String TEMPLATE_WORKFLOW_REGRESS_BUILD_MODEL           = "workflow_regress_build_model.sql";
    public static final String TEMPLATE_WORKFLOW_REGRESS_TEST_MODEL            = "workflow_regress_test_model.sql";
    public static final String TEMPLATE_WORKFLOW_REGRESS_TEST_PART_MODEL       = "workflow_regress_test_part_model.sql";
    public static final String TEMPLATE_WORKFLOW_ANOMALY_BUILD                 = "workflow_generic_build.sql";
    public static final String TEMPLATE_WORKFLOW_ANOMALY_BUILD_MODEL           = "workflow_generic_build_model.sql";
    public static final String TEMPLATE_WORKFLOW_CLUST_BUILD                   = "workflow_generic_build.sql";
    public static final String TEMPLATE_WORKFLOW_CLUST_BUILD_MODEL             = "workflow_generic_build_model.sql";
    public static final String TEMPLATE_WORKFLOW_FEAT_BUILD                    = "workflow_generic_build.sql";
    public static final String TEMPLATE_WORKFLOW_FEAT_BUILD_MODEL              = "workflow_generic_build_model.sql";
    public static final String TEMPLATE_WORKFLOW_ESA_BUILD                     = "workflow_generic_build.sql";
    public static final String TEMPLATE_WORKFLOW_ESA_BUILD_MODEL               = "workflow_generic_build_model.sql";
    /**
     * R builds, classification and regression each have their own build and build-model files and
     * do not share the generic ones.
     */
    public static final String TEMPLATE_WORKFLOW_R_BUILD                       = "workflow_r_build.sql";
    public static final String TEMPLATE_WORKFLOW_R_BUILD_MODEL                 = "workflow_r_build_model.sql";
    public static final String TEMPLATE_WORKFLOW_GENERIC_BUILD_MODEL           = "workflow_generic_build_model.sql";
    public static final String TEMPLATE_WORKFLOW_CLASS_TEST                    = "workflow_class_test.sql";
    public static final String TEMPLATE_WORKFLOW_REGRESS_TEST                  = "workflow_regress_test.sql";
    public static final String TEMPLATE_WORKFLOW_FILTER_COLUMN                 = "workflow_filter_column.sql";
    public static final String TEMPLATE_WORKFLOW_FILTER_COLUMN_DETAILS         = "workflow_filter_column_details.sql";
    public static final String TEMPLATE_WORKFLOW_MODEL                         = "workflow_model.sql";
    /**
     * Graph nodes reuse the model node's file, so edits to workflow_model.sql reach both.
     */
    public static final String TEMPLATE_WORKFLOW_GRAPH                         = "workflow_model.sql";
    public static final String TEMPLATE_WORKFLOW_SQLQUERY                      = "workflow_sqlquery.sql";

    /**
     * volatile is what makes the unlocked null check in getInstance sound: without it, another
     * thread could see a non-null reference before construction finished.
     */
    private static volatile CodeTemplate _instance = null;

    /**
     * Private, so getInstance is the only way to obtain an object. The object holds no fields, so
     * the single instance only exists to expose the instance method getTemplate.
     */
    private CodeTemplate () {
    }

    /**
     * Double-checked locking. The first check avoids taking the lock once the instance exists. The
     * second check, inside the lock, stops two threads that both saw null from each creating an
     * instance.
     */
    public static CodeTemplate getInstance () {
        if (_instance == null) {
            synchronized (CodeTemplate.class) {
                if (_instance == null) {
                    _instance = new CodeTemplate();
                }
            }
        }
        return _instance;
    }

//    ==============================================================================================================
//                                                    Utility Methods
//    ==============================================================================================================

    /**
     * loads the named SQL template file from the template resource folder
     *
     * @param templateFile - SQL template
     * @return - template text
     */
    private static String createScriptTemplate (String templateFile) {
        // For example, "workflow_run.sql" becomes
        // "/oracle/dmt/dataminer/workflow/codegen/res/workflow_run.sql". Whatever
        // FileHelper.loadFile returns for a missing file is passed straight back to the caller.
        return FileHelper.loadFile(BASE_PATH + templateFile);
    }

    /**
     * replaces the tag in the template with the given code; a null code counts as empty
     */
    public static String updateBodyTemplate (String scriptTemplate, String tagname, String code) {
        // Java strings are immutable, so the incoming template is never altered. Callers must
        // chain the returned value into the next call or the earlier substitution is lost.
        String retValue = scriptTemplate;

        // Turning null into "" means an absent piece of code still clears the tag from the script
        // rather than handing null to the replacement routine.
        if (code == null)
            code = "";

        retValue = StringUtils.getReplacedString(retValue, tagname, code);

        return retValue;
    }

    /**
     * loads the template with the given file name
     */
    public String getTemplate (String templateFile) {
        // Instance-level entry point for loading by file name. It is the same lookup the static
        // helper performs, offered so callers holding the singleton can load a named template
        // directly.
        return createScriptTemplate(templateFile);
    }

    /**
     * returns template for specified Node
     *
     * @param node - Node for which we're trying to generate script template
     * @return - script template for specified Node, or null when the node type has none
     * @throws Exception
     */
    public String getTemplate (Node node) throws Exception {
        // Stays null when the node matches none of the branches. This includes a null node, since
        // instanceof is false for null, and a TestNode whose mining function is neither
        // classification nor regression. Callers must handle a null result.
        String retValue = null;
        // The chain takes the first branch whose type matches. A node that is an instance of
        // several listed types therefore gets the earliest one, which is why the text-reference
        // case is tested before AbstractTextNode. New, more specific types must go above any
        // broader type they extend.
        if (node instanceof BuildTextNodeRef) {
            retValue = createScriptTemplate(TEMPLATE_WORKFLOW_TEXT_REF);
        } else if (node instanceof AbstractTextNode) {
            retValue = createScriptTemplate(TEMPLATE_WORKFLOW_TEXT);
        } else if (node instanceof ModelNode) {
            retValue = createScriptTemplate(TEMPLATE_WORKFLOW_MODEL);
        } else if (node instanceof ColumnFilterNode) {
            retValue = createScriptTemplate(TEMPLATE_WORKFLOW_FILTER_COLUMN);
        } else if (node instanceof FilterDetailsDataNode) {
            retValue = createScriptTemplate(TEMPLATE_WORKFLOW_FILTER_COLUMN_DETAILS);
        } else if (node instanceof DataProfileNode) {
            retValue = createScriptTemplate(TEMPLATE_WORKFLOW_EXPLORE);
        } else if (node instanceof CreateTableNode) {
            // table or view
            CreateTableNodeType data = (CreateTableNodeType) node.getData();
            // The node's data decides the file: isTable true gives the create-table script,
            // otherwise the create-view script. The cast assumes a CreateTableNode always carries
            // CreateTableNodeType data; other data throws ClassCastException.
            if (data.isTable())
                retValue = createScriptTemplate(TEMPLATE_WORKFLOW_CREATETABLE);
            else
                retValue = createScriptTemplate(TEMPLATE_WORKFLOW_CREATEVIEW);
        } else if (node instanceof UpdateTableNode) {
            retValue = createScriptTemplate(TEMPLATE_WORKFLOW_UPDATETABLE);
        } else if (node instanceof ModelDetailsDataNode) {
            retValue = createScriptTemplate(TEMPLATE_WORKFLOW_MODELDETAILS);
        } else if (node instanceof SQLQueryNode) {
            retValue = createScriptTemplate(TEMPLATE_WORKFLOW_SQLQUERY);
        } else if (node instanceof GraphNode) {
            retValue = createScriptTemplate(TEMPLATE_WORKFLOW_GRAPH);
        } else if (node instanceof AbstractTransformNode) {
            // The two abstract base types sit after the concrete data-style nodes above. Any of
            // those nodes that extends one of these bases still gets its own template, because its
            // branch is reached first.
            retValue = createScriptTemplate(TEMPLATE_WORKFLOW_TRANSFORM);
        } else if (node instanceof AbstractDataNode) {
            retValue = createScriptTemplate(TEMPLATE_WORKFLOW_DATA);
        } else if (node instanceof AssociationBuildNode) {
            // The build-node branches come after AbstractDataNode, so a build node that is also an
            // AbstractDataNode would receive the data template instead of its build template.
            retValue = createScriptTemplate(TEMPLATE_WORKFLOW_ASSOC_BUILD);
        } else if (node instanceof ClassificationBuildNode) {
            retValue = createScriptTemplate(TEMPLATE_WORKFLOW_CLASS_BUILD);
        } else if (node instanceof RegressionBuildNode) {
            retValue = createScriptTemplate(TEMPLATE_WORKFLOW_REGRESS_BUILD);
        } else if (node instanceof AnomalyDetectionBuildNode) {
            retValue = createScriptTemplate(TEMPLATE_WORKFLOW_ANOMALY_BUILD);
        } else if (node instanceof ClusteringBuildNode) {
            retValue = createScriptTemplate(TEMPLATE_WORKFLOW_CLUST_BUILD);
        } else if (node instanceof FeatureExtractionBuildNode) {
            retValue = createScriptTemplate(TEMPLATE_WORKFLOW_FEAT_BUILD);
        } else if (node instanceof ExplicitFeatureExtractionBuildNode) {
            retValue = createScriptTemplate(TEMPLATE_WORKFLOW_ESA_BUILD);
        } else if (node instanceof RBuildNode) {
            retValue = createScriptTemplate(TEMPLATE_WORKFLOW_R_BUILD);
        } else if (node instanceof TestNode) {
            // The test script depends on the mining function stored in the node's test-models
            // data, not on the node class. The cast and getTestModels must succeed for that to be
            // read.
            TestNodeType data = (TestNodeType) node.getData();
            // The two checks are separate ifs on the same enum value, so at most one can match.
            // Any other mining function leaves retValue null.
            if (data.getTestModels().getMiningFunction() == MiningFunctionType.CLASSIFICATION) {
                retValue = createScriptTemplate(TEMPLATE_WORKFLOW_CLASS_TEST);
            }
            if (data.getTestModels().getMiningFunction() == MiningFunctionType.REGRESSION) {
                retValue = createScriptTemplate(TEMPLATE_WORKFLOW_REGRESS_TEST);
            }
        }

        return retValue;
    }

    public static String removeSectionFromTemplate (String scriptTemplate, String section) {
        // The marker matching is done by StringUtils.removeSectionFromText. As with
        // updateBodyTemplate, the caller must use the returned string, because the argument itself
        // cannot change.
        String retValue = scriptTemplate;
        retValue = StringUtils.removeSectionFromText(retValue, section);
        return retValue;
    }

}
