/*
 * Workflow node that builds R-language extensible models. It keeps an RBuildNodeType data object
 * holding a list of R model definitions, revalidates that list when the node or its connections
 * change, and generates the settings code used to build each model. Validation also drops
 * classification or regression test results whose model is gone, and records that change through
 * the undo filter. For supervised builds, template replacements are borrowed from a temporary
 * classification or regression build node over the same data.
 */
package oracle.dmt.dataminer.workflow.model;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.swing.Icon;

import oracle.dmt.dataminer.core.utils.StringUtils;
import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.OdmrSDMUndoFilter;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;
import oracle.dmt.dataminer.workflow.dialog.build.extensible.r.TypeCellEditor;
import oracle.dmt.dataminer.workflow.xmlschema.ClassificationResultType;
import oracle.dmt.dataminer.workflow.xmlschema.ExtensibleBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.MessageEnumType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningResultType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.dmt.dataminer.workflow.xmlschema.RBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.RModelType;
import oracle.dmt.dataminer.workflow.xmlschema.RegressionResultType;
import oracle.ide.Context;
import oracle.javatools.util.Version;

public class RBuildNode extends ExtensibleBuildNode {
    public RBuildNode(String name, NodeType data, Context ctx) {
        super(name, data, ctx);
    }

    @Override
    public void initNewInstance(Context context) {
        super.initNewInstance(context);
        RBuildNodeType data = (RBuildNodeType) getData();
        data.setModels(new RBuildNodeType.Models());
        data.setStatus(NodeStatusType.INVALID);
    }


    // TODO: we should short circuit to super behavior and kill these
    @Override
    public Object getProperty(String key) {
        return super.getProperty(key);
    }

    @Override
    public Object getProperty(ComplexProperty property) {
        return super.getProperty(property);
    }

    @Override
    public void setProperty(String key, Object value) {
        super.setProperty(key, value);
    }

    @Override
    public String getDefaultName() {
        // The default display name is looked up by key through WorkflowEditorLrb.
        return WorkflowEditorLrb.get("DEFAULT_R_BUILD_NODE_NAME");
    }

    @Override
    public void handleNewConnectionFrom(Node source) {
        // After the base class records a new or removed connection, the node revalidates itself
        // with propagate false, so this call does not revalidate its children.
        super.handleNewConnectionFrom(source);
        validate(false);
    }
    @Override
    public void handleRemoveConnectionFrom(Node source) {
        super.handleRemoveConnectionFrom(source);
        validate(false);
    }

    @Override
    public boolean validate(boolean propagate) {
        // Public validation always lets validateImpl mark the node ready when models exist.
        return validateImpl(propagate, true);
    }

    @Override
    protected boolean validateImpl(boolean propagate, boolean checkReady) {
        // Starts from the base class result. The checks below only ever turn valid to false, never
        // back to true.
        boolean valid = super.validate(propagate);

        RBuildNodeType data = (RBuildNodeType)getData();
        RBuildNodeType.Models modelList = data.getModels();

        // A missing case id only adds an INCOMPLETE message and leaves valid unchanged.
        if (!MetaDataHelper.hasAtLeastOneCaseId(data))
            addMessage("BUILD_NO_CASEID", MessageEnumType.INCOMPLETE);

        // With no models the node is invalid, and the ready flag, model checks and result pruning
        // below are all skipped.
        if (modelList.getRModel().isEmpty()) {
            addMessage("BUILD_MISSING_MODELS", MessageEnumType.INCOMPLETE);
            valid = false;
        } else {
            if (checkReady) {
                setNodeReady();
            }

            if (! validateModels(modelList.getRModel())) {
                valid = false;
            }

            // Empty case attributes make the node invalid without adding a message, and only when
            // the earlier checks passed.
            if (valid && data.getCaseAttributes().getAttribute().isEmpty()) {
                valid = false;
            }

            if (isSupervisedBuildNode()) {
                // Holds the ids of the current models, so that only results whose model still
                // exists are kept.
                Map<String, ModelType> modelTypeObjectMap = new HashMap<>();
                modelList.getRModel().forEach(modelobj -> {
                    modelTypeObjectMap.put(modelobj.getId(), modelobj);
                });
                // Verify accuracy/residuals objects of updated models.
                // Remove accuracy/residuals of deleted models and store undo object
                if (isClassification()) {
                    // Rebuilds Results with the same four generation flags and only the results
                    // whose modelId is still present, each passed through copyMetadataObject. For
                    // example, three results with one model deleted leave two. The sizes then
                    // differ, so an undoable "classTestResults" property is registered. If no
                    // model was deleted the sizes match and no undo entry is made.
                    List<? extends MiningResultType> build_results = data.getResults().getClassificationResult();
                    // Remove calculated accuracy parameters for deleted models
                    ExtensibleBuildNodeType.Results updatedResults =
                            new ExtensibleBuildNodeType.Results();
                    updatedResults.setGenAccuracyMetrics(data.getResults().isGenAccuracyMetrics());
                    updatedResults.setGenConfusionMatrix(data.getResults().isGenConfusionMatrix());
                    updatedResults.setGenLift(data.getResults().isGenLift());
                    updatedResults.setGenROC(data.getResults().isGenROC());
                    for (MiningResultType accuracy : build_results) {
                        if (modelTypeObjectMap.containsKey(accuracy.getModelId())) {
                            Object obj = MetaDataHelper.copyMetadataObject(accuracy);
                            updatedResults.getClassificationResult().add((ClassificationResultType)obj);
                        }
                    }
                    if (updatedResults.getClassificationResult().size() != data.getResults().getClassificationResult().size()) {
                        List<ComplexProperty> list = new ArrayList<>();
                        OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter) getUndoFilter();
                        ComplexProperty accuracyUpdateProperty =
                                new ComplexProperty("classTestResults", updatedResults);
                        // The current Results object is stored as old data, so undo can restore
                        // the entries that were dropped.
                        accuracyUpdateProperty.setOldData(data.getResults());
                        list.add(accuracyUpdateProperty);
                        undoFilter.prepareUndoComplexPropertyList(this, getContext(), list);
                    }
                } else if (isRegression()) {
                    // Remove calculated residuals parameters for deleted models
                    List<? extends MiningResultType> residuals = data.getResults().getRegressionResult();
                    ExtensibleBuildNodeType.Results updatedResults =
                            new ExtensibleBuildNodeType.Results();
                    // The regression path carries over only the accuracy-metrics and residuals
                    // flags. It then filters residuals by model id in the same way, under the
                    // "regrTestResults" property.
                    updatedResults.setGenAccuracyMetrics(data.getResults().isGenAccuracyMetrics());
                    updatedResults.setGenResiduals(data.getResults().isGenResiduals());
                    for (MiningResultType residual : residuals) {
                        if (modelTypeObjectMap.containsKey(residual.getModelId())) {
                            Object obj = MetaDataHelper.copyMetadataObject(residual);
                            updatedResults.getRegressionResult().add((RegressionResultType)obj);
                        }
                    }

                    if (updatedResults.getRegressionResult().size() != data.getResults().getRegressionResult().size()) {
                        List<ComplexProperty> list = new ArrayList<>();
                        OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter) getUndoFilter();
                        ComplexProperty residualsUpdateProperty =
                                new ComplexProperty("regrTestResults", updatedResults);
                        residualsUpdateProperty.setOldData(data.getResults());
                        list.add(residualsUpdateProperty);
                        undoFilter.prepareUndoComplexPropertyList(this, getContext(), list);
                    }
                }
            }
        }

        // The node records its own state before its children are revalidated, which happens only
        // when propagate is true.
        this.setState(valid);
        if (propagate) validateChildren();
        return valid;
    }
    @Override
    public URL getNodeIcon() {
        // The icon path is a bundle value resolved through this class's class loader, and a
        // missing resource gives null.
        return this.getClass().getClassLoader().getResource(WorkflowEditorLrb.get("WORKFLOW_MODEL_ICON"));
    }

    @Override
    public String getHelpTopic() {
        return "r_node";
    }

    @Override
    public Icon getExplorerIcon() {
        return UIResourceHelper.getImageIcon(this.getClass(), WorkflowEditorLrb.get("PALETTE_MODEL_ICON"));
    }

    @Override
    public List<? extends ModelType> getModels() {
        // Returns a new list, so adding or removing items does not change the node's Models. A
        // null Models container gives an empty list.
        List<RModelType> ret = new ArrayList<>();
        RBuildNodeType.Models models = ((RBuildNodeType)this.getData()).getModels();
        if (models != null) {
            ret.addAll(models.getRModel());
        }
        return ret;
    }


    @Override
    protected String getModelTemplatePath() {
        return "workflow_r_build_model.sql";
    }


    @Override
    protected String generateSpecificModelSettingsCode(ModelType model, Version sdmApiVersion) {
        // Each setting is emitted as an INSERT into the settings table named by v_build_setting.
        // The first row always selects R as the extensible language; later rows appear only for
        // the function groups that are set.
        StringBuilder code = new StringBuilder();

        // use R as the extensible language
        code.append("  execSQL('INSERT INTO '||v_build_setting||' " +
                "VALUES (''ALGO_EXTENSIBLE_LANG'', ''R'')'); \n");

        RModelType modelType = (RModelType) model;

        RModelType.BuildFunctions build = modelType.getBuildFunctions();
        if (build != null) {
            code.append(generateInsertModelSettingCode("RALG_BUILD_FUNCTION", build.getPrimaryFunction()));
            RModelType.BuildFunctions.Settings settings = build.getSettings();
            if (settings != null) {
                // Each ODM setting becomes one select-list column named after the setting.
                // NUMBER_PAIR values are inlined bare; other values are wrapped in four-quote
                // delimiters, with each single quote in the value expanded to eight to match that
                // nesting. For example, n=5 (number) and s=x (text) give "5 AS n,''''x'''' AS s",
                // which is then wrapped in SELECT ... FROM DUAL.
                String query = settings.getModelSettingODM().stream()
                        .map(item -> {
                            if (TypeCellEditor.NUMBER_PAIR.getName().equals(item.getType())) {
                                return String.format("%s AS %s", item.getValue(), item.getName());
                            } else {
                                return String.format("''''%s'''' AS %s",
                                        String.valueOf(item.getValue()).replace("'", "''''''''"), item.getName());
                            }
                        })
                        .collect(Collectors.joining(","));
                // An empty settings list joins to an empty string, so no RALG_BUILD_PARAMETER row
                // is written.
                if (StringUtils.isNotEmpty(query)) {
                    code.append(generateInsertModelSettingCode("RALG_BUILD_PARAMETER",
                            String.format("SELECT %s FROM DUAL", query)));
                }
            }
        }

        RModelType.ScoreFunctions score = modelType.getScoreFunctions();
        if (score != null) {
            // The score group's primary function becomes the score function, and its secondary
            // function becomes the weight function.
            code.append(generateInsertModelSettingCode("RALG_SCORE_FUNCTION", score.getPrimaryFunction()));
            code.append(generateInsertModelSettingCode("RALG_WEIGHT_FUNCTION", score.getSecondaryFunction()));
        }

        RModelType.DetailFunction details = modelType.getDetailFunction();
        if (details != null) {
            code.append(generateInsertModelSettingCode("RALG_DETAILS_FUNCTION", details.getPrimaryFunction()));
            RModelType.DetailFunction.Output output = details.getOutput();
            if (output != null) {
                // Output columns become a one-row query that describes their types. VARCHAR_2
                // casts a placeholder string to the column length, NUMBER uses the constant 1, and
                // other types add an empty entry. For example, name VARCHAR_2(10) and score NUMBER
                // give "CAST(''''a'''' AS VARCHAR(10)) name,1 score".
                String query = output.getColumn().stream()
                        .map(column -> {
                            String attr = "";
                            switch (column.getType()) {
                                case VARCHAR_2:
                                    attr = String.format("CAST(''''a'''' AS VARCHAR(%s)) %s",
                                            column.getLength(), column.getName());
                                    break;
                                case NUMBER:
                                    attr = String.format("1 %s", column.getName());
                                    break;
                            }
                            return attr;
                        })
                        .collect(Collectors.joining(","));
                if (StringUtils.isNotEmpty(query)) {
                    query = String.format("SELECT %s FROM DUAL", query);
                }
                // Unlike the build parameters, RALG_DETAILS_FORMAT is written even when the column
                // list joins to an empty string.
                code.append(generateInsertModelSettingCode("RALG_DETAILS_FORMAT", query));
            }
        }
        return code.toString();
    }


    @Override
    protected String generateAutoDataPreparationCode(List<MiningAttributeType> attributes) {
        // R builds emit no automatic data preparation code, whatever attributes are passed.
        return "";
    }

    @Override
    public Map<String, String> getAdditionalModelCodeTemplateReplacements(Context ctx, ModelType model) {
        // Unsupervised R builds return an empty map.
        Map<String, String> templateReplacements = Collections.emptyMap();
        if (isSupervisedBuildNode()) {
            SupervisedBuildNode supervisedBuildNode = null;
            if (isClassification()) {
                // A supervised node is created over this node's own data and context only to reuse
                // its replacement logic for the given model.
                supervisedBuildNode = new ClassificationBuildNode("", getData(), getContext());
            } else if (isRegression()) {
                supervisedBuildNode = new RegressionBuildNode("", getData(), getContext());
            } else {
                assert false : "The supervised node is not supported yet.";
            }
            templateReplacements = supervisedBuildNode.getAdditionalModelCodeTemplateReplacements(ctx, model);
        }
        return templateReplacements;
    }
}
