/*
 * Adds mining-function handling to a workflow build node: the stored mining function decides
 * whether the node is supervised (classification, regression) or unsupervised (clustering, feature
 * extraction), and this decides which metadata it holds, which incoming links it accepts and how
 * it validates. Setting a supervised function creates a test data source with a 40 percent split,
 * test settings and an empty results holder, then fills them from the user preferences; setting an
 * unsupervised function, or null, removes all three. The string-keyed getProperty and setProperty
 * methods read and write that metadata under the names used with the undo filter, and the
 * ComplexProperty overload captures current values as undo data. Connection handlers, refactoring
 * and setNodeReady send their changes through the undo filter instead of writing the node data
 * directly. generateCode strips the template sections that do not apply to the function and fills
 * the target and build/test placeholders.
 */
package oracle.dmt.dataminer.workflow.model;

import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import oracle.dmt.dataminer.core.utils.StringUtils;
import oracle.dmt.dataminer.core.utils.db.DbMetadataUtils;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.OdmrSDMUndoFilter;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;
import oracle.dmt.dataminer.workflow.codegen.CodeGenLrb;
import oracle.dmt.dataminer.workflow.codegen.CodeTemplate;
import oracle.dmt.dataminer.workflow.codegen.ParameterizedSourceDefinitions;
import oracle.dmt.dataminer.workflow.preferences.ClassificationModelBuildPreferencesPanelSettings;
import oracle.dmt.dataminer.workflow.preferences.RegressionModelBuildPreferencesPanelSettings;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.BuildDataSource;
import oracle.dmt.dataminer.workflow.xmlschema.ClassificationResultType;
import oracle.dmt.dataminer.workflow.xmlschema.ClassificationTestSettingsType;
import oracle.dmt.dataminer.workflow.xmlschema.ExtensibleBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.MessageEnumType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningFunctionType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningResultType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.dmt.dataminer.workflow.xmlschema.RegressionResultType;
import oracle.dmt.dataminer.workflow.xmlschema.TestDataSource;
import oracle.ide.Context;
import oracle.ide.config.Preferences;
import oracle.javatools.util.Pair;
import oracle.javatools.util.Version;

/**
 * Base class for nodes that create functional result + model(s).
 */
public abstract class ExtensibleBuildNode extends AbstractBuildNode {

    /**
     * Property name of the mining function of the node.
     */
    public static final String MINING_FUNCTION = "miningFunction";

    /**
     * Number of input sources limit for an ExtensibleBuildNode.
     */
    private static final int INPUT_SOURCES_LIMIT = 2;

    /**
     * Conditions used to remove section of code and mainly related to classification/regression
     * together with solving the unsupervised case.
     */
    private static final String UNSUPERVISED_SECTION = "UNSUPERVISED";
    /**
     * Template section names used by generateCode: a supervised node removes UNSUPERVISED plus the
     * section of the other supervised function, and an unsupervised node removes SUPERVISED,
     * CLASSIFICATION and REGRESSION.
     */
    private static final String SUPERVISED_SECTION = "SUPERVISED";
    private static final String CLASSIFICATION_SECTION = "CLASSIFICATION";
    private static final String REGRESSION_SECTION = "REGRESSION";

    /**
     * Supervised or unsupervised case.
     */
    private boolean supervisedLearning;

    /**
     * Read once when the node is created; the instance preference loaders use it, while the static
     * loaders call Preferences.getPreferences() on each call.
     */
    private Preferences preferences = Preferences.getPreferences();

    /**
     * Default class constructor.
     *
     * @param elementName model data node name
     * @param data        model data node type
     * @param context     the context creating the model data node
     */
    public ExtensibleBuildNode(String elementName, NodeType data, Context context) {
        // The node data passed in is expected to be an ExtensibleBuildNodeType, since every
        // accessor here casts getData() to that type.
        super(elementName, data, context);
    }

    /**
     * Can only narrow the answer of the superclass. An unsupervised node takes a single input, so
     * any existing parent blocks a new link. A supervised node accepts links until a test data
     * source with recorded test data and a build data entry are both present.
     */
    @Override
    public boolean isAllowedConnectionFrom(Node fromNode) {

        boolean allowed = super.isAllowedConnectionFrom(fromNode);

        if (allowed == false) {
            return allowed;
        }

        if (!isSupervisedBuildNode()) {
            // Any parent at all, whatever its type, is enough to refuse the new link.
            List<? extends Object> incomingLinks = findAllParentNodes();

            if (incomingLinks.isEmpty() == false) {
                allowed = false;
            }
        } else {
            ExtensibleBuildNodeType nodeData = (ExtensibleBuildNodeType) getData();

            BuildDataSource buildData = nodeData.getBuildDataSource();
            TestDataSource testData = nodeData.getTestDataSource();

            // All three must be non-null; a node still using the split option has no test data
            // entry, so it keeps accepting links here.
            if (testData != null && testData.getTestData() != null && buildData != null) {
                // Don't allow if both test data and build data are already set.
                allowed = false;
            }
        }

        return allowed;
    }

    /**
     * Handles the event when a connection is created from another node to this node.
     * Ensures that the TestDataSet object is correctly updated with the sourceId.
     *
     * @param fromNode the source node of the input connection
     */
    @Override
    public void handleNewConnectionFrom(Node fromNode) {
        // The superclass records the new link first, so the link count read below already includes
        // it.
        super.handleNewConnectionFrom(fromNode);

        // Unsupervised nodes have no test data source to update.
        if (!isSupervisedBuildNode()) {
            return;
        }

        // Supervised nodes are expected to hold a test data source, created when the mining
        // function was set; getTestData() is called on it without a null check.
        ExtensibleBuildNodeType nodeData = (ExtensibleBuildNodeType) getData();

        TestDataSource.TestData nodeDataSource = nodeData.getTestDataSource().getTestData();

        // Search all links to this node
        List links = getModel().findLinksToNode(this);

        // Only the second incoming link, arriving while no test data is recorded, becomes the test
        // data source. For example, a first link from the build data node gives a count of 1 and
        // changes nothing; a second link from node X gives a count of 2, so X becomes the test
        // source.
        if (nodeDataSource == null && links.size() == INPUT_SOURCES_LIMIT) {

            // Update the TestDataSet object with the sourceId

            TestDataSource testDataSource = new TestDataSource();
            // The fresh source records only the new link's source id; split data is set to null,
            // so the split percent and format held before are dropped once the change is applied.
            TestDataSource.TestData newNodeDataSource = new TestDataSource.TestData();
            newNodeDataSource.setSourceId(fromNode.getMetadataId());

            testDataSource.setTestData(newNodeDataSource);
            testDataSource.setSplitData(null);

            // Create the filter for the TestDataSet property change.
            OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter) getUndoFilter();

            // Add the test data source as a property to be filtered
            undoFilter.prepareUndo(this, getContext(), "testOptionsChanged", testDataSource);

            // Relabels every incoming link: the one whose source matches the new test source id
            // gets the test data label, and all others get the build data label.
            for (Object link1 : links) {
                GeneralLink link = (GeneralLink) link1;
                // Compares metadata ids rather than node objects, so the match depends on
                // getMetadataId returning the id stored by setSourceId above.
                if (((AbstractNode) link.getFrom())
                        .getMetadataId()
                        .equals(newNodeDataSource.getSourceId())) {
                    undoFilter.prepareUndo(
                            link, getContext(), "label", WorkflowEditorLrb.get("TEST_DATA_LINK_LABEL"));
                } else {
                    undoFilter.prepareUndo(
                            link,
                            getContext(),
                            "label",
                            WorkflowEditorLrb.get("BUILD_DATA_LINK_LABEL"));
                }
            }

            // A finished node goes back to ready because its inputs changed; setNodeReady also
            // queues each COMPLETE result to become READY.
            if (NodeStatusType.COMPLETE.equals(nodeData.getStatus())
                    || NodeStatusType.WARNING.equals(nodeData.getStatus())) {
                setNodeReady();
            }
        }
    }

    @Override
    public void handleRemoveConnectionFrom(Node fromNode) {
        // The superclass handles the link removal before the test data source is examined.
        super.handleRemoveConnectionFrom(fromNode);

        if (!isSupervisedBuildNode()) {
            return;
        }

        ExtensibleBuildNodeType nodeData = (ExtensibleBuildNodeType) getData();

        // Read without a null check, so a supervised node is expected to hold a test data source
        // at this point.
        TestDataSource nodeDataSource = nodeData.getTestDataSource();
        TestDataSource.TestData testDataSource = nodeDataSource.getTestData();

        // Whether the removed link fed the test data or the build data, handleRemoveTestDataSource
        // receives the node's test data source; when no test data entry is recorded nothing is
        // done.
        if (testDataSource != null && fromNode.getMetadataId().equals(testDataSource.getSourceId())) {
            // The link to the Test Data has been removed
            handleRemoveTestDataSource(nodeDataSource);
        } else if (testDataSource != null) {
            // The link to the Build Data has been removed
            handleRemoveTestDataSource(nodeDataSource);
        }
    }

    /**
     * Builds on the superclass result and, on the supervised path, stores the outcome with
     * setState. A supervised node whose build data node cannot be found returns false at once,
     * skipping setState and the child validation.
     */
    @Override
    public boolean validate(boolean childrenOnly) {

        boolean status = super.validate(childrenOnly);
        if (!isSupervisedBuildNode()) {

            // An unsupervised node needs no separate test input link
            List links = getModel().findLinksToNode(this);
            // Two links mean a separate test input on an unsupervised node; it is reported as an
            // advisory message, yet the validation still fails.
            if (links.size() == INPUT_SOURCES_LIMIT) {
                addMessage("BUILD_TEST_NOT_REQUIRED", MessageEnumType.ADVISORY);
                status = false;
            }
            return status;
        }

        // Check target attribute is selected and is valid
        AbstractDataNode buildData = findBuildDataNode(getModel());
        // The build data node must implement DataProvider, since its attributes are read through
        // that cast.
        if (buildData != null) {
            List<AttributeType> buildAttributes =
                    ((DataProvider) buildData).getAttributes().getAttribute();
            // Each check runs even after an earlier one fails, so every problem adds its own
            // message instead of stopping at the first.
            if (validateBuildAttributes(buildAttributes) == false) {
                status = false;
            }

            if (validateTarget(buildAttributes) == false) {
                status = false;
            }

            // Validate input test data attached to the node (if it's not attached, no validation)
            ExtensibleBuildNodeType nodeData = (ExtensibleBuildNodeType) getData();
            TestDataSource nodeDataSource = nodeData.getTestDataSource();

            // Test attributes are checked only when a test data link is recorded; a split or
            // all-build-data setup has no separate test node to compare.
            if (nodeDataSource != null && nodeDataSource.getTestData() != null) {
                AbstractDataNode testDataNode = findTestDataNode(getModel());
                if (testDataNode != null) {
                    List<AttributeType> testAttributes =
                            ((DataProvider) testDataNode).getAttributes().getAttribute();
                    if (validateTestAttributes(testAttributes) == false) {
                        status = false;
                    }
                } else {
                    // A recorded test source whose node can no longer be found fails the
                    // validation without a message of its own.
                    status = false; // The link to the test data node could have been broken
                }
            }

        } else {

            // Perform less intensive validation when the buildData is in error
            // Just validate rather than dealing with message display
            validateTarget(null);
            // Returns before validateChildren and setState, so the node's stored state keeps its
            // previous value in this case.
            return false;
        }

        // Children are validated only when childrenOnly is true, after this node's own checks.
        if (childrenOnly) {
            validateChildren();
        }

        // Stores the combined result of the superclass check and every supervised check above.
        setState(status);

        return status;
    }

    /**
     * Gets property value of supplied property name
     *
     * @param propertyName name of the property
     * @return property value
     */
    @Override
    public Object getProperty(String propertyName) {

        ExtensibleBuildNodeType nodeData = (ExtensibleBuildNodeType) getData();
        // The results holder is null on an unsupervised node, so the result flag cases are valid
        // only while supervised metadata exists.
        ExtensibleBuildNodeType.Results testResult = nodeData.getResults();

        switch (propertyName) {
            case MINING_FUNCTION:
                return nodeData.getMiningFunction();

            case "targetAttribute":
                return nodeData.getTargetAttribute();

            case "targetAttributeInvalid":
                AttributeType targetAttribute = nodeData.getTargetAttribute();
                // Returns null when no target attribute is selected, instead of failing.
                return ((targetAttribute == null) ? null : targetAttribute.getStatus());

            case "testData":
                return nodeData.getTestDataSource();

            case "splitValueChanged":
                // Both split cases need split data; once a test data link has been recorded the
                // split data is null.
                return nodeData.getTestDataSource().getSplitData().getTestPercent();

            case "splitDataFormat":
                return nodeData.getTestDataSource().getSplitData().getDataFormat();

            // Returns the same object as "testData"; both names also replace the whole source in
            // setProperty.
            case "testOptionsChanged":
                return nodeData.getTestDataSource();

            case "genAccuracyMetrics":
                return testResult.isGenAccuracyMetrics();

            case "classTestResults":
            // Both names return the whole results holder, which setProperty replaces as a single
            // value.
            case "regrTestResults":
                return testResult;

            case "genConfusionMatrix":
                return testResult.isGenConfusionMatrix();

            case "genROC":
                return testResult.isGenROC();

            case "genLiftProfit":
                return testResult.isGenLift();

            case "testSettingsChanged":
                return nodeData.getTestSettings();

            case "genResiduals":
                // Reads the same results holder as testResult above.
                return nodeData.getResults().isGenResiduals();

            default:
                return super.getProperty(propertyName);
        }
    }

    /**
     * Gets property value of supplied complex property name
     *
     * @param complexProperty complex property name
     * @return property value
     */
    @Override
    public Object getProperty(ComplexProperty complexProperty) {

        List<? extends MiningResultType> metadataResultsCollection = null;

        String propertyName = complexProperty.getPropertyName();

        switch (propertyName) {
            case MINING_FUNCTION:
                // Mining function, target status and result status changes carry their old value
                // themselves; setNodeReady, for example, sets the old result status before queuing
                // the change.
                return complexProperty.getOldData();

            case "targetAttributeInvalid":
                return complexProperty.getOldData();

            case "resultStatus":
                return complexProperty.getOldData();

            // For each model id in the new data, records that model's current status. For example,
            // new data {"M1" -> READY} with M1 now COMPLETE gives {"M1" -> COMPLETE}, which
            // setProperty "modelsRerun" can apply to restore it.
            case "modelsRerun":
                ExtensibleBuildNodeType currentNodeData = (ExtensibleBuildNodeType) getData();
                // Access the map of the models to rerun
                Map<String, ModelStatusType> builtModelData =
                        (Map<String, ModelStatusType>) complexProperty.getData();
                // Return a HashMap as a complex property data to be able to undo a multiple rerun
                // model
                HashMap<String, ModelStatusType> modelRerunOldData = new HashMap<>(builtModelData.size());
                // findModelById must find every id, since its result is used without a null check.
                builtModelData.forEach(
                        (modelId, modelStatus) -> {
                            ModelType modelMetadata = MetaDataHelper.findModelById(currentNodeData, modelId);
                            // Obtain the current status.
                            ModelStatusType currentStatus = modelMetadata.getStatus();
                            // Add it to the HashMap
                            modelRerunOldData.put(modelId, currentStatus);
                        });
                return modelRerunOldData;

            // Keeps the order and ids of the given pairs and replaces each flag with the model's
            // current useForOutput value.
            case "modelUseForOutput":
                ExtensibleBuildNodeType outputNodeData = (ExtensibleBuildNodeType) getData();
                // Access the list of models to reprocess
                List<Pair<String, Boolean>> oldUseForOutputData =
                        (List<Pair<String, Boolean>>) complexProperty.getData();
                // Return a list of Pairs to undo a change of output
                List<Pair<String, Boolean>> modelUseForOutputData =
                        oldUseForOutputData
                                .stream()
                                .map(
                                        pair -> {
                                            String modelId = pair.getFirst();
                                            ModelType modelMetadata = MetaDataHelper.findModelById(outputNodeData, modelId);
                                            return new Pair<>(modelId, modelMetadata.isUseForOutput());
                                        })
                                .collect(Collectors.toList());
                return modelUseForOutputData;

            // Unlike setProperty, the result list starts as null here, so this case needs a
            // classification or regression function.
            case "testsRerun":

                ExtensibleBuildNodeType testsNodeData = (ExtensibleBuildNodeType) getData();
                // Extract the corresponding list of test results
                if (isClassification()) {
                    metadataResultsCollection = testsNodeData.getResults().getClassificationResult();

                } else if (isRegression()) {

                    metadataResultsCollection = testsNodeData.getResults().getRegressionResult();
                }

                // Access the list of models to reprocess
                Map<String, ModelStatusType> rerunTestsData =
                        (Map<String, ModelStatusType>) complexProperty.getData();

                // Return a HashMap as a complex property data to be able to undo a multiple rerun
                // model
                HashMap<String, ModelStatusType> rerunTestsOldData = new HashMap<>(rerunTestsData.size());

                // Results whose model id is not a key of the new data are left out; ids with no
                // matching result are simply absent from the returned map.
                metadataResultsCollection
                        .stream()
                        .filter(t -> rerunTestsData.containsKey(t.getModelId())) // Add only the models for the
                        // tests to rerun
                        .forEach(
                                t -> {
                                    // Obtain the current status.
                                    ModelStatusType currentStatus = t.getStatus();
                                    // Add it to the HashMap
                                    rerunTestsOldData.put(t.getModelId(), currentStatus);
                                });

                return rerunTestsOldData;

            default:
                return super.getProperty(complexProperty);
        }
    }

    /**
     * Sets property value of supplied property name
     *
     * @param name  property name
     * @param value property value
     */
    @Override
    @SuppressWarnings("unchecked")
    public void setProperty(final String name, final Object value) {

        ExtensibleBuildNodeType nodeData = (ExtensibleBuildNodeType) getData();
        MiningFunctionType function;

        // Starts as an empty list so the rerun and removal cases do nothing when the function is
        // neither classification nor regression.
        List<? extends MiningResultType> metadataResultsCollection = new ArrayList<>(0);

        switch (name) {
            // Creates fresh supervised metadata (40 percent split, empty test settings and
            // results) or deletes it, and then stores the function. This path loads no preferences
            // and leaves the supervisedLearning field as it is.
            case MINING_FUNCTION:
                function = (MiningFunctionType) value;
                if (isSupervisedFunction(function)) {
                    initializeSupervisedMetadata(nodeData);
                } else {
                    deleteSupervisedMetadata(nodeData);
                }
                nodeData.setMiningFunction(function);
                break;

            case "targetAttribute":
                nodeData.setTargetAttribute((AttributeType) value);
                break;

            // Ignored when no target attribute is selected.
            case "targetAttributeInvalid":
                AttributeType targetAttribute = nodeData.getTargetAttribute();
                if (targetAttribute != null) {
                    targetAttribute.setStatus((AttributeStatus) value);
                }
                break;

            case "testData":
                nodeData.setTestDataSource((TestDataSource) value);
                break;
            // Handles the SubNodeProperty values that setNodeReady queues for each result.
            case "resultStatus":
                setResultStatus(value);
                break;

            case "modelAdded":
                // A value that is not a List is ignored, and the navigator is not flagged for
                // refresh.
                if (!(value instanceof List)) {
                    return;
                }
                // Add the list of models
                List<ModelType> modelCollection = (List<ModelType>) value;
                for (ModelType model1 : modelCollection) {
                    // The contains check keeps a model from being added twice to its type's
                    // collection; equality is whatever ModelType.equals defines.
                    if (!MetaDataHelper.getModelsCollectionForType(nodeData, model1).contains(model1)) {
                        // Add model to the corresponding child structure
                        MetaDataHelper.addModel(nodeData, model1);
                    }
                }

                // Make sure to refresh the navigator since models have been added
                setNavigatorRefreshPending();
                break;

            // Like "modelAdded", ignores non-list values and removes only models present in their
            // type's collection.
            case "modelRemoved":
                if (!(value instanceof List)) {
                    return;
                }
                // Remove the list of models
                List<ModelType> removeModelCollection = (List<ModelType>) value;
                for (ModelType modelType : removeModelCollection) {
                    if (MetaDataHelper.getModelsCollectionForType(nodeData, modelType)
                            .contains(modelType)) {
                        // Remove model from the corresponding child structure
                        MetaDataHelper.removeModel(nodeData, modelType);
                    }
                }

                // Make sure to refresh the navigator since models have been removed
                setNavigatorRefreshPending();
                break;

            // Unlike the model add and remove cases, a value of the wrong type throws instead of
            // being ignored.
            case "modelsRerun":
                if (!(value instanceof Map)) {
                    throw new IllegalArgumentException("Value is not a Map");
                }

                // Each key must be the id of a model owned by this node, since findModelById's
                // result is used without a null check.
                Map<String, ModelStatusType> reRunModelCollection = (Map<String, ModelStatusType>) value;

                // Re-Run the list of models
                reRunModelCollection.forEach(
                        (modelId, modelStatus) -> {
                            // Obtain the model defined by its id
                            ModelType modelMetadata = MetaDataHelper.findModelById(nodeData, modelId);
                            // Obtain the corresponding status and put it into the model
                            modelMetadata.setStatus(reRunModelCollection.get(modelId));
                        });
                break;

            case "testsRerun":
                // Extract the corresponding list of test results
                if (isClassification()) {
                    metadataResultsCollection = nodeData.getResults().getClassificationResult();
                } else if (isRegression()) {
                    metadataResultsCollection = nodeData.getResults().getRegressionResult();
                }

                // Access the map of parameters and put the corresponding status to the test object
                Map<String, ModelStatusType> reRunResultsCollection = (Map<String, ModelStatusType>) value;

                // Results whose model id has no entry in the map, or maps to null, keep their
                // current status.
                metadataResultsCollection
                        .stream()
                        .forEach(
                                r -> {
                                    String modelId = r.getModelId();
                                    // Obtain the corresponding status and put it into the test result
                                    ModelStatusType modelStatus = reRunResultsCollection.get(modelId);
                                    if (modelStatus != null) {
                                        r.setStatus(modelStatus);
                                    }
                                });
                break;

            // Values that are not a Double are ignored.
            case "splitValueChanged":
                if (value == null || !(value instanceof Double)) {
                    return;
                }
                Double splitValue = (Double) value;
                TestDataSource testDataSource = nodeData.getTestDataSource();
                // Writes only when the percent actually differs, for example 40.0 against 40.0
                // leaves the split data as it is.
                if (testDataSource.getSplitData().getTestPercent() != splitValue.doubleValue()) {
                    testDataSource.getSplitData().setTestPercent(splitValue);
                }
                break;

            // The write is skipped only when the new and stored formats are both non-null and
            // equal; a null value is always written and clears the format.
            case "splitDataFormat":
                String splitTestDataFormat = (String) value;
                testDataSource = nodeData.getTestDataSource();
                if (splitTestDataFormat != null
                        && testDataSource.getSplitData().getDataFormat() != null
                        && testDataSource.getSplitData().getDataFormat().equals(splitTestDataFormat)) {
                    break;
                }
                testDataSource.getSplitData().setDataFormat(splitTestDataFormat);
                break;

            // Same effect as "testData": the whole test data source is replaced.
            case "testOptionsChanged":
                nodeData.setTestDataSource((TestDataSource) value);
                break;

            // Clears only the result list of the current function; a node without a results holder
            // is left as it is.
            case "alltestsRemoved":

                // Remove the list of tests
                ExtensibleBuildNodeType.Results nodeResults = nodeData.getResults();
                if (nodeResults != null) {
                    if (isClassification()) {
                        nodeResults.getClassificationResult().clear();
                    } else if (isRegression()) {
                        nodeResults.getRegressionResult().clear();
                    }
                }
                break;

            // Removes by model id: current [M1, M2, M3] with value [M2] leaves [M1, M3].
            case "testsRemoved":
                // Extract the corresponding list of test results
                if (isClassification()) {
                    metadataResultsCollection = nodeData.getResults().getClassificationResult();
                } else if (isRegression()) {
                    metadataResultsCollection = nodeData.getResults().getRegressionResult();
                }

                // Remove the list of tests
                List<MiningResultType> removedResultsCollection = (List<MiningResultType>) value;
                removeResultsFromList(metadataResultsCollection, removedResultsCollection);
                break;

            // Replaces the whole result list of the current function with the given one.
            case "alltestsRestored":

                // Restore the list of all tests
                if (isClassification()) {
                    List<ClassificationResultType> restoredResultsCollection = (List<ClassificationResultType>) value;
                    nodeData.getResults().getClassificationResult().clear();
                    nodeData.getResults().getClassificationResult().addAll(restoredResultsCollection);
                } else if (isRegression()) {
                    List<RegressionResultType> restoredResultsCollection = (List<RegressionResultType>) value;
                    nodeData.getResults().getRegressionResult().clear();
                    nodeData.getResults().getRegressionResult().addAll(restoredResultsCollection);
                }
                break;

            // Merges by model id: current [M1] with restored [M1, M2] gives [M1, M2], and M1 keeps
            // its current object. Collectors.toMap throws IllegalStateException if the current
            // list holds two results with the same model id.
            case "testsRestored":
                // Restore the list of tests. Do not delete existing tests.
                if (isClassification()) {
                    List<ClassificationResultType> restoredResultsCollection = (List<ClassificationResultType>) value;

                    List<ClassificationResultType> currentTest = nodeData.getResults().getClassificationResult();

                    Map<String, ClassificationResultType> currentTestMap =
                            currentTest.stream().collect(Collectors.toMap((t) -> t.getModelId(), (t) -> t));

                    // Add the restored test to the list if it has not been previously inserted.
                    currentTest.addAll(
                            restoredResultsCollection
                                    .stream()
                                    .filter(t -> !currentTestMap.containsKey(t.getModelId()))
                                    .collect(Collectors.toList()));

                } else if (isRegression()) {
                    List<RegressionResultType> restoredResultsCollection = (List<RegressionResultType>) value;

                    List<RegressionResultType> currentTest = nodeData.getResults().getRegressionResult();

                    Map<String, RegressionResultType> currentTestMap =
                            currentTest.stream().collect(Collectors.toMap((t) -> t.getModelId(), (t) -> t));

                    // Add the restored test to the list if it has not been previously inserted.
                    currentTest.addAll(
                            restoredResultsCollection
                                    .stream()
                                    .filter(t -> !currentTestMap.containsKey(t.getModelId()))
                                    .collect(Collectors.toList()));
                }
                break;
            // A null value is always written; a non-null value is written only when it differs
            // from the stored flag. The confusion matrix, ROC, lift and residual cases follow the
            // same rule.
            case "genAccuracyMetrics":
                Boolean accuracyMetrics = (Boolean) value;
                nodeResults = nodeData.getResults();
                if (accuracyMetrics == null || !accuracyMetrics.equals(nodeResults.isGenAccuracyMetrics())) {
                    nodeResults.setGenAccuracyMetrics(accuracyMetrics);
                }
                break;
            // Each pair is (model id, new useForOutput flag), and every id must belong to a model
            // of this node.
            case "modelUseForOutput":
                if (value == null || !(value instanceof List)) {
                    return;
                }
                List<Pair<String, Boolean>> modelUseForOutputValues = (List<Pair<String, Boolean>>) value;
                modelUseForOutputValues.forEach(
                        item -> {
                            ModelType model = MetaDataHelper.findModelById(nodeData, item.getFirst());
                            model.setUseForOutput(item.getSecond());
                        });
                break;
            // Replaces the whole results holder, result lists included, for both names.
            case "classTestResults":
            case "regrTestResults":
                nodeData.setResults((ExtensibleBuildNodeType.Results) value);
                break;
            case "genConfusionMatrix":
                Boolean confusionMatrix = (Boolean) value;
                nodeResults = nodeData.getResults();
                if (confusionMatrix == null || !confusionMatrix.equals(nodeResults.isGenConfusionMatrix())) {
                    nodeResults.setGenConfusionMatrix(confusionMatrix);
                }
                break;
            case "genROC":
                Boolean ROC = (Boolean) value;
                nodeResults = nodeData.getResults();
                if (ROC == null || !ROC.equals(nodeResults.isGenROC())) {
                    nodeResults.setGenROC(ROC);
                }
                break;
            case "genLiftProfit":
                Boolean lift = (Boolean) value;
                nodeResults = nodeData.getResults();
                if (lift == null || !lift.equals(nodeResults.isGenLift())) {
                    nodeResults.setGenLift(lift);
                }
                break;
            // Values that are not classification test settings are ignored.
            case "testSettingsChanged":
                if (value == null || !(value instanceof ClassificationTestSettingsType)) {
                    return;
                }
                ClassificationTestSettingsType testSettings = (ClassificationTestSettingsType) value;
                nodeData.setTestSettings(testSettings);
                break;
            case "genResiduals":
                Boolean residuals = (Boolean) value;
                nodeResults = nodeData.getResults();
                if (residuals == null || !residuals.equals(nodeResults.isGenResiduals())) {
                    nodeResults.setGenResiduals(residuals);
                }
                break;

            // Any other name is handled by the superclass.
            default:
                super.setProperty(name, value);
                break;
        }
    }

    /**
     * Obtain the MiningFunctionType
     *
     * @return MiningFunctionType type
     */
    @Override
    public MiningFunctionType getMiningFunctionType() {
        // Reads the function stored in the node data; the supervised and function checks below all
        // go through this method.
        return ((ExtensibleBuildNodeType) getData()).getMiningFunction();
    }

    /**
     * Obtain the MiningFunctionType supported by the node.
     *
     * @return MiningFunctionType type
     */
    @Override
    public MiningFunctionType getMiningFunctionTypeSupported() {
        // The supported function is the one currently stored, so it matches getMiningFunctionType.
        return ((ExtensibleBuildNodeType) getData()).getMiningFunction();
    }

    /**
     * Prepares undo data for the test result settings and weights before refactoring.
     */
    @Override
    public void refactor(Node dataNode, boolean outputAttributesChanged) {
        // Before the superclass refactors, queues undo data holding the current result flags and,
        // for classification, the weight tables removed by the refactor. Nothing is queued when
        // the function's result list is empty or the node is unsupervised.
        if (isSupervisedBuildNode()) {
            ExtensibleBuildNodeType.Results nodeResults = new ExtensibleBuildNodeType.Results();
            ExtensibleBuildNodeType data = (ExtensibleBuildNodeType) getData();

            // Prepare the undo for the test results
            OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter) getUndoFilter();
            if (isClassification()) {
                // The flags are copied only when tests have already produced results.
                if (!data.getResults().getClassificationResult().isEmpty()) {
                    nodeResults.setGenAccuracyMetrics(data.getResults().isGenAccuracyMetrics());
                    nodeResults.setGenConfusionMatrix(data.getResults().isGenConfusionMatrix());
                    nodeResults.setGenLift(data.getResults().isGenLift());
                    nodeResults.setGenROC(data.getResults().isGenROC());

                    // Undo for the resulting metrics
                    undoFilter.prepareUndo(this, getContext(), "classTestResults", nodeResults);
                    // Undo for the weight data deleted
                    undoFilter.prepareUndo(
                            this,
                            getContext(),
                            new ComplexProperty(
                                    "allweightsRemoved",
                                    "allweightsRestored",
                                    MetaDataHelper.getWeightTablesCollection(data)));
                }
            } else if (isRegression()) {
                // Regression has residuals but no confusion matrix, ROC or lift flags to keep.
                if (!data.getResults().getRegressionResult().isEmpty()) {
                    nodeResults.setGenAccuracyMetrics(data.getResults().isGenAccuracyMetrics());
                    nodeResults.setGenResiduals(data.getResults().isGenResiduals());
                    // Undo for the resulting metrics
                    undoFilter.prepareUndo(this, getContext(), "regrTestResults", nodeResults);
                }
            }
        }
        // Runs after the undo data is queued, so that data reflects the state before the refactor.
        super.refactor(dataNode, outputAttributesChanged);
    }

    @Override
    public void refactorAttributes(Node dataNode, Map<String, AttributeType> refactoredColumns) {
        // The superclass applies the column changes first; this override only renames the target.
        super.refactorAttributes(dataNode, refactoredColumns);

        if (isSupervisedBuildNode() == false) {
            return;
        }

        // The target is copied, so the change reaches the node only through the undo filter.
        // refactoredColumns is keyed by the old column name; for example, {"AGE" -> attribute
        // "AGE_YRS"} renames a target named AGE. A node without a target attribute has nothing
        // to rename.
        if (refactoredColumns.isEmpty() == false) {

            // The undo filter is fetched only when there are column changes to apply.
            OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter) getUndoFilter();

            AttributeType targetAttribute =
                    (AttributeType)
                            MetaDataHelper.copyMetadataObject(
                                    ((ExtensibleBuildNodeType) getData()).getTargetAttribute());
            // Looks up the target by its current name; a target whose column was not refactored
            // gives null and nothing is queued.
            AttributeType changedAttribute = (targetAttribute == null) ? null : refactoredColumns.get(targetAttribute.getName());
            if (changedAttribute != null) {
                // Only the name and data type are taken from the new attribute; the other fields
                // of the copied target stay as they were.
                targetAttribute.setName(changedAttribute.getName());
                targetAttribute.setDataType(changedAttribute.getDataType());

                undoFilter.prepareUndo(this, getContext(), "targetAttribute", targetAttribute);
            }
        }
    }

    @Override
    public boolean isVersionSupported(Context context, StringBuffer errorMessage) {

        // The target check runs only when the superclass check passed and the node is supervised.
        boolean status = super.isVersionSupported(context, errorMessage);

        // Check target data type is supported
        if (status && isSupervisedBuildNode()) {
            // The context must carry the database version under this key.
            Version dbVersion = (Version) context.getProperty("TARGET_DATABASE_VERSION");
            ExtensibleBuildNodeType nodeData = (ExtensibleBuildNodeType) getData();
            // A supervised node is expected to have a target selected here, since its name and
            // type are read without a null check.
            String targetName = nodeData.getTargetAttribute().getName();
            String targetDataType = nodeData.getTargetAttribute().getDataType();
            // Clears the buffer, so any text left by the superclass check is dropped before the
            // target message is written.
            errorMessage.setLength(0);

            if (!DbMetadataUtils.isTargetCategoricalDataTypeSupported(dbVersion, targetDataType)) {
                // Fills the message as {0} = target name and {1} = target data type.
                Object[] tokens = {targetName, targetDataType};
                errorMessage.append(
                        MessageFormat.format(
                                CodeGenLrb.get("VALIDATE_TARGET_DATA_TYPE_NOT_SUPPORTED"), tokens));
                status = false;
            }
        }
        return status;
    }

    @Override
    public void setNodeReady() {

        // The superclass resets the node first; results are handled only on supervised nodes.
        super.setNodeReady();

        if (isSupervisedBuildNode() == false) {
            return;
        }

        OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter) getUndoFilter();
        // Each result status change is queued through the undo filter instead of being written
        // directly.
        List<MiningResultType> results = MetaDataHelper.getResultsCollection(getData());
        // Set all result statuses to ready only if they are successfully executed. Do not overwrite
        // ERROR statuses.
        for (MiningResultType result : results) {

            // Only COMPLETE results change, so ERROR and other statuses survive the reset.
            if (ModelStatusType.COMPLETE.equals(result.getStatus())) {

                // New data marks the result READY and old data records COMPLETE; for result M1 the
                // queued change is M1: COMPLETE -> READY, applied through setProperty
                // "resultStatus".
                ComplexProperty complexProperty =
                        new ComplexProperty("resultStatus",
                                new SubNodeProperty(result.getModelId(), ModelStatusType.READY));

                SubNodeProperty oldSubNodeProperty =
                        new SubNodeProperty(result.getModelId(), result.getStatus());

                complexProperty.setOldData(oldSubNodeProperty);

                undoFilter.prepareUndo(this, getContext(), complexProperty);
            }
        }
    }

    /**
     * Use the generic Processing Factory to fill the template.
     *
     * @param context The context of the node
     * @return the generated code
     */
    @Override
    public String generateCode(Context context, ParameterizedSourceDefinitions sourceDefinitions,
            String templateCode) throws Exception {

        // The superclass fills its own part of the template before the function sections and
        // placeholders are handled here.
        templateCode = super.generateCode(context, sourceDefinitions, templateCode);

        // Delete mining function dependencies
        Map<String, String> tokens = new TreeMap<String, String>();
        String template;
        if (isSupervisedBuildNode()) {
            // Refer to the delegate class
            SupervisedBuildNode delegate = null;
            String commentModel;
            String weightsSetting;

            // The delegate wraps this node's data and context, so its build and test data code is
            // generated from this node's metadata; the regression section is removed from the
            // template.
            if (isClassification()) {
                delegate = new ClassificationBuildNode("", getData(), getContext());
                templateCode =
                        CodeTemplate.removeSectionFromTemplate(templateCode, REGRESSION_SECTION);
            } else if (isRegression()) {
                // The classification section is removed, and the comment and weight placeholders
                // are set empty since no weights are used for regression.
                delegate = new RegressionBuildNode("", getData(), getContext());
                templateCode =
                        CodeTemplate.removeSectionFromTemplate(templateCode, CLASSIFICATION_SECTION);

                // Comment params used as weights
                commentModel = "";
                weightsSetting = "";

                tokens.put("<COMMENT_MODEL>", commentModel);
                tokens.put("<WEIGHTS_SETTING>", weightsSetting);
            } else {
                assert false : "The supervised node is not supported yet.";
            }

            // Removes the unsupervised section from the result of the function-specific removal.
            template = CodeTemplate.removeSectionFromTemplate(templateCode, UNSUPERVISED_SECTION);

            // Add the code for Generate Source Data
            String buildSourceCode = delegate.generateBuildTestDataCode(context);

            // Add target sentence definition parameters depending on its status
            String targetName = getTargetAttribute().getName();
            // For a target named AGE this gives the line "  v_target := 'AGE';".
            tokens.put("<TARGET_ASSIGNATION>", String.format("  v_target := '%s';", targetName));
            // Builds a PL/SQL expression that wraps v_target in double quotes.
            tokens.put("<TARGET_DEFINITION>", "'\"'||v_target||'\"'");
            tokens.put("<BUILD_TEST_DATA>", buildSourceCode);
            // Add the target attribute
            tokens.put("<TARGET>", targetName);
        } else {
            // An unsupervised template gets empty text for each supervised placeholder, and NULL
            // as the target definition.
            tokens.put("<TARGET_ASSIGNATION>", "");
            tokens.put("<TARGET_DEFINITION>", "NULL");
            tokens.put("<BUILD_TEST_DATA>", "");
            tokens.put("<COMMENT_MODEL>", "");
            tokens.put("<WEIGHTS_SETTING>", "");
            tokens.put("<TEST_MODELS>", "");

            // Removes all three supervised sections, chaining each call on the previous result.
            template =
                    CodeTemplate.removeSectionFromTemplate(
                            templateCode, SUPERVISED_SECTION);
            template =
                    CodeTemplate.removeSectionFromTemplate(
                            template, CLASSIFICATION_SECTION);
            template =
                    CodeTemplate.removeSectionFromTemplate(
                            template, REGRESSION_SECTION);
        }

        // Clean the template from regression/classification dependencies lines.
        tokens.put("{$UNSUPERVISED}", "");
        tokens.put("{$SUPERVISED}", "");
        tokens.put("{$CLASSIFICATION}", "");
        tokens.put("{$REGRESSION}", "");

        // Every collected token is replaced at once.
        template = makeReplacementsInTemplate(template, tokens);

        return template;
    }

    @Override
    public AttributeType getTargetAttribute() {
        // Returns the stored target, which is null when none is selected.
        return ((ExtensibleBuildNodeType) getData()).getTargetAttribute();
    }

    /**
     * Remove test results from a list of results.
     *
     * @param metadataResultsCollection Universe list of results.
     * @param removedResultsCollection  Result objects to remove from the list.
     */
    private void removeResultsFromList(
            List<? extends MiningResultType> metadataResultsCollection,
            List<MiningResultType> removedResultsCollection) {

        // Remove all the results from the list of metadata result collection.
        metadataResultsCollection.removeIf(
                r -> removedResultsCollection
                        .stream()
                        .anyMatch(table -> table.getModelId().equals(r.getModelId())));
    }

    /**
     * Initialize the metadata structure when the mining function is supervised, e.g. the data
     * objects which can be added to the metadata in order to allow the supervised mining function.
     *
     * @param nodeData actual node structure
     */
    private static void initializeSupervisedMetadata(ExtensibleBuildNodeType nodeData) {
        // Add an initial structure to the TestDataSource object

        TestDataSource testDataSource = new TestDataSource();

        // New supervised nodes default to a 40 percent test split, which the preference loaders
        // may then change.
        TestDataSource.SplitData splitData = new TestDataSource.SplitData();
        splitData.setTestPercent(40.0);
        testDataSource.setSplitData(splitData);

        // Replaces any existing test data source, so earlier test or build data entries are
        // dropped.
        nodeData.setTestDataSource(testDataSource);

        // Initial creation of the test settings
        ClassificationTestSettingsType testSettings = new ClassificationTestSettingsType();
        // Test settings and results holders must exist before the preference loaders write into
        // them.
        nodeData.setTestSettings(testSettings);
        // Initialize the test results to an empty collection
        ExtensibleBuildNodeType.Results results = new ExtensibleBuildNodeType.Results();
        nodeData.setResults(results);
    }

    /**
     * Same steps as the static overload, applied to this node's own data.
     */
    private void initializeSupervisedMetadata() {
        // Add an initial structure to the TestDataSource object
        ExtensibleBuildNodeType nodeData = (ExtensibleBuildNodeType) getData();

        TestDataSource testDataSource = new TestDataSource();

        TestDataSource.SplitData splitData = new TestDataSource.SplitData();
        splitData.setTestPercent(40.0);
        testDataSource.setSplitData(splitData);

        nodeData.setTestDataSource(testDataSource);

        // Initial creation of the test settings
        ClassificationTestSettingsType testSettings = new ClassificationTestSettingsType();
        nodeData.setTestSettings(testSettings);
        // Initialize the test results to an empty collection
        ExtensibleBuildNodeType.Results results = new ExtensibleBuildNodeType.Results();
        nodeData.setResults(results);
    }

    /**
     * Clears the test data, build data and split data on the old source before detaching it, so
     * any other holder of that object also sees it emptied.
     */
    private static void deleteSupervisedMetadata(ExtensibleBuildNodeType nodeData) {
        // Try to remove the supervised metadata since the mining function is unsupervised
        TestDataSource testDataSource = nodeData.getTestDataSource();
        // Remove all metadata objects as it's unsupervised.
        if (testDataSource != null) {
            testDataSource.setTestData(null);
            testDataSource.setBuildData(null);
            // Also delete the split data value
            testDataSource.setSplitData(null);
            nodeData.setTestDataSource(null);
        }
        // Test settings and results are cleared even when no test data source was present.
        nodeData.setTestSettings(null);
        nodeData.setResults(null);
    }

    /**
     * Same steps as the static overload, applied to this node's own data.
     */
    private void deleteSupervisedMetadata() {
        // Try to remove the supervised metadata since the mining function is unsupervised

        ExtensibleBuildNodeType nodeData = (ExtensibleBuildNodeType) getData();
        TestDataSource testDataSource = nodeData.getTestDataSource();
        // Remove all metadata objects as it's unsupervised.
        if (testDataSource != null) {
            testDataSource.setTestData(null);
            testDataSource.setBuildData(null);
            // Also delete the split data value
            testDataSource.setSplitData(null);
            nodeData.setTestDataSource(null);
        }
        nodeData.setTestSettings(null);
        nodeData.setResults(null);
    }

    /**
     * Needs initializeSupervisedMetadata to have run first: the split data, test settings and
     * results it writes into are used without null checks.
     */
    private static void loadClassificationPreferences(ExtensibleBuildNodeType nodeData) {

        ClassificationModelBuildPreferencesPanelSettings settings =
                ClassificationModelBuildPreferencesPanelSettings.getInstance(Preferences.getPreferences());

        // MetaData initilizations
        if (StringUtils.isNotEmpty(settings.getTestDataOption())) {
            TestDataSource testDataSource = nodeData.getTestDataSource();
            switch (settings.getTestDataOption()) {
                // Copies the preferred percent and stores the split format as "Table" or "View".
                case "TEST_DATA_OPTION_SPLIT":
                    TestDataSource.SplitData splitData = testDataSource.getSplitData();
                    splitData.setTestPercent(Double.valueOf(settings.getTestSplitPercent()));
                    splitData.setDataFormat(settings.createSplitAsTable() ? "Table" : "View");
                    break;
                // Adds a build data entry without a source.
                case "TEST_DATA_OPTION_ALL":
                    testDataSource.setBuildData(new TestDataSource.BuildData());
                    break;
                // Any other option adds a test data entry with no source id yet;
                // handleNewConnectionFrom only records a test source while that entry is null, so
                // it does not replace this one.
                default:
                    // Create always test data child
                    testDataSource.setTestData(new TestDataSource.TestData());
                    break;
            }
        }

        ClassificationTestSettingsType testSettings = nodeData.getTestSettings();
        // Only one of the top-N or bottom-N target settings is written, both with the same
        // preferred count.
        if (settings.isTOPN()) {
            ClassificationTestSettingsType.TopNTargets targets =
                    new ClassificationTestSettingsType.TopNTargets();
            targets.setValue(BigInteger.valueOf(settings.getNTarget()));
            testSettings.setTopNTargets(targets);
        } else {
            ClassificationTestSettingsType.BottomNTargets targets =
                    new ClassificationTestSettingsType.BottomNTargets();
            targets.setValue(BigInteger.valueOf(settings.getNTarget()));
            testSettings.setBottomNTargets(targets);
        }
        // Copies the four result generation flags from the preferences.
        ExtensibleBuildNodeType.Results testResult = nodeData.getResults();
        testResult.setGenAccuracyMetrics(settings.isAccuracyMetrics());
        testResult.setGenConfusionMatrix(settings.isConfusionMatrix());
        testResult.setGenROC(settings.isROC());
        testResult.setGenLift(settings.isLift());
    }

    /**
     * Same as the static overload, but reads the preferences held by this node.
     */
    private void loadClassificationPreferences() {
        ClassificationModelBuildPreferencesPanelSettings settings =
                ClassificationModelBuildPreferencesPanelSettings.getInstance(preferences);

        ExtensibleBuildNodeType nodeData = (ExtensibleBuildNodeType) getData();

        // MetaData initilizations
        if (StringUtils.isNotEmpty(settings.getTestDataOption())) {
            TestDataSource testDataSource = nodeData.getTestDataSource();
            switch (settings.getTestDataOption()) {
                case "TEST_DATA_OPTION_SPLIT":
                    TestDataSource.SplitData splitData = testDataSource.getSplitData();
                    splitData.setTestPercent(Double.valueOf(settings.getTestSplitPercent()));
                    splitData.setDataFormat(settings.createSplitAsTable() ? "Table" : "View");
                    break;
                case "TEST_DATA_OPTION_ALL":
                    testDataSource.setBuildData(new TestDataSource.BuildData());
                    break;
                default:
                    // Create always test data child
                    testDataSource.setTestData(new TestDataSource.TestData());
                    break;
            }
        }

        ClassificationTestSettingsType testSettings = nodeData.getTestSettings();
        if (settings.isTOPN()) {
            ClassificationTestSettingsType.TopNTargets targets =
                    new ClassificationTestSettingsType.TopNTargets();
            targets.setValue(BigInteger.valueOf(settings.getNTarget()));
            testSettings.setTopNTargets(targets);
        } else {
            ClassificationTestSettingsType.BottomNTargets targets =
                    new ClassificationTestSettingsType.BottomNTargets();
            targets.setValue(BigInteger.valueOf(settings.getNTarget()));
            testSettings.setBottomNTargets(targets);
        }
        ExtensibleBuildNodeType.Results testResult = nodeData.getResults();
        testResult.setGenAccuracyMetrics(settings.isAccuracyMetrics());
        testResult.setGenConfusionMatrix(settings.isConfusionMatrix());
        testResult.setGenROC(settings.isROC());
        testResult.setGenLift(settings.isLift());
    }

    /**
     * Same option handling as the classification loaders; regression has no target settings, and
     * only the accuracy and residual flags are copied.
     */
    private void loadRegressionPreferences() {
        RegressionModelBuildPreferencesPanelSettings settings =
                RegressionModelBuildPreferencesPanelSettings.getInstance(preferences);

        ExtensibleBuildNodeType nodeData = (ExtensibleBuildNodeType) getData();

        // MetaData initilizations
        if (StringUtils.isNotEmpty(settings.getTestDataOption())) {
            TestDataSource testDataSource = nodeData.getTestDataSource();
            switch (settings.getTestDataOption()) {
                case "TEST_DATA_OPTION_SPLIT":
                    TestDataSource.SplitData splitData = testDataSource.getSplitData();
                    splitData.setTestPercent(Double.valueOf(settings.getTestSplitPercent()));
                    splitData.setDataFormat(settings.createSplitAsTable() ? "Table" : "View");
                    break;
                case "TEST_DATA_OPTION_ALL":
                    testDataSource.setBuildData(new TestDataSource.BuildData());
                    break;
                default:
                    // Create always test data child
                    testDataSource.setTestData(new TestDataSource.TestData());
                    break;
            }
        }

        ExtensibleBuildNodeType.Results testResult = nodeData.getResults();
        testResult.setGenAccuracyMetrics(settings.isAccuracyMetrics());
        testResult.setGenResiduals(settings.isResiduals());
    }

    /**
     * Needs initializeSupervisedMetadata to have run first, as with the classification loader.
     */
    private static void loadRegressionPreferences(ExtensibleBuildNodeType nodeData) {

        RegressionModelBuildPreferencesPanelSettings settings =
                RegressionModelBuildPreferencesPanelSettings.getInstance(Preferences.getPreferences());

        // MetaData initilizations
        if (StringUtils.isNotEmpty(settings.getTestDataOption())) {
            TestDataSource testDataSource = nodeData.getTestDataSource();
            switch (settings.getTestDataOption()) {
                case "TEST_DATA_OPTION_SPLIT":
                    TestDataSource.SplitData splitData = testDataSource.getSplitData();
                    splitData.setTestPercent(Double.valueOf(settings.getTestSplitPercent()));
                    splitData.setDataFormat(settings.createSplitAsTable() ? "Table" : "View");
                    break;
                case "TEST_DATA_OPTION_ALL":
                    testDataSource.setBuildData(new TestDataSource.BuildData());
                    break;
                default:
                    // Create always test data child
                    testDataSource.setTestData(new TestDataSource.TestData());
                    break;
            }
        }

        ExtensibleBuildNodeType.Results testResult = nodeData.getResults();
        testResult.setGenAccuracyMetrics(settings.isAccuracyMetrics());
        testResult.setGenResiduals(settings.isResiduals());
    }

    /**
     * False when no function is set, since the constant is the receiver of equals.
     */
    public boolean isClassification() {
        return MiningFunctionType.CLASSIFICATION.equals(getMiningFunctionType());
    }

    public boolean isRegression() {
        return MiningFunctionType.REGRESSION.equals(getMiningFunctionType());
    }

    public boolean isClustering() {
        return MiningFunctionType.CLUSTERING.equals(getMiningFunctionType());
    }

    public boolean isFeatureExtraction() {
        return MiningFunctionType.FEATURE_EXTRACTION.equals(getMiningFunctionType());
    }

    /**
     * Initializes or removes the supervised metadata, loads the matching preferences and sets
     * supervisedLearning before storing the function. Initialization must come before the
     * preference loader, which writes into the objects it creates.
     */
    public void setMiningFunctionType(MiningFunctionType function) {

        // A null function removes the supervised metadata but leaves supervisedLearning unchanged.
        if (function == null) {
            deleteSupervisedMetadata();
        } else {
            switch (function) {
                case CLASSIFICATION:
                    initializeSupervisedMetadata();
                    loadClassificationPreferences();
                    supervisedLearning = true;
                    break;
                case REGRESSION:
                    initializeSupervisedMetadata();
                    loadRegressionPreferences();
                    supervisedLearning = true;
                    break;
                case CLUSTERING:
                case FEATURE_EXTRACTION:
                    deleteSupervisedMetadata();
                    supervisedLearning = false;
                    break;
                // With assertions disabled, an unlisted function still falls through to
                // unsupervised and is stored.
                default:
                    assert false : "Mining Function Not Supported";
                    supervisedLearning = false;
            }
        }
        ((ExtensibleBuildNodeType) getData()).setMiningFunction(function);
    }

    /**
     * Static form of the setter, for node data with no node object: it builds the same metadata
     * from the global preferences but has no supervisedLearning field to set.
     */
    public static void setMiningFunctionType(ExtensibleBuildNodeType nodeData,
            MiningFunctionType miningFunctionType) {

        if (miningFunctionType == null) {
            TestDataSource testDataSource = nodeData.getTestDataSource();
            if (testDataSource != null) {
                testDataSource.setTestData(null);
                testDataSource.setBuildData(null);
                // Also delete the split data value
                testDataSource.setSplitData(null);
                nodeData.setTestDataSource(null);
            }
            nodeData.setTestSettings(null);
            nodeData.setResults(null);
        } else {
            switch (miningFunctionType) {
                case CLASSIFICATION:
                case REGRESSION:
                    initializeSupervisedMetadata(nodeData);
                    // Picks the preference loader for the specific supervised function after the
                    // shared initialization.
                    if (MiningFunctionType.CLASSIFICATION.equals(miningFunctionType)) {
                        loadClassificationPreferences(nodeData);
                    } else if (MiningFunctionType.REGRESSION.equals(miningFunctionType)) {
                        loadRegressionPreferences(nodeData);
                    }
                    break;
                // Unsupervised functions get the same removal steps as the null case.
                case CLUSTERING:
                case FEATURE_EXTRACTION:
                    TestDataSource testDataSource = nodeData.getTestDataSource();
                    if (testDataSource != null) {
                        testDataSource.setTestData(null);
                        testDataSource.setBuildData(null);
                        // Also delete the split data value
                        testDataSource.setSplitData(null);
                        nodeData.setTestDataSource(null);
                    }
                    nodeData.setTestSettings(null);
                    nodeData.setResults(null);
                    break;
                default:
                    assert false : "Mining Function Not Supported";
            }
        }
        // The function is stored after the metadata is prepared, and a null function is stored as
        // null.
        nodeData.setMiningFunction(miningFunctionType);
    }
}
