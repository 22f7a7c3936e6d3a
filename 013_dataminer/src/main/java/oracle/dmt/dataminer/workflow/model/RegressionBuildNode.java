/*
 * Models a workflow node that builds regression models with support vector machine and generalized
 * linear model algorithms, and keeps their settings, test options and test results in a
 * RegressionBuildNodeType held as the node's data. initNewInstance fills that data from user
 * preferences. The string-keyed getProperty and setProperty pairs read and write it, and a value
 * read under a key can later be written back under the same key. validateImpl checks the models
 * and prunes test results whose model is gone. The code generation methods turn the stored data
 * into PL/SQL text: a build-setting insert block per model, a test block with an optional residual
 * plot, and a block that creates the build and test data.
 */
package oracle.dmt.dataminer.workflow.model;

import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Icon;

import oracle.dmt.dataminer.server.model.RowDiagnosticTableDetails;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils.ColumnInfo;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.OdmrSDMUndoFilter;
import oracle.dmt.dataminer.workflow.WorkflowEditorLrb;
import oracle.dmt.dataminer.workflow.WorkflowUtils;
import oracle.dmt.dataminer.workflow.codegen.CodeGenLrb;
import oracle.dmt.dataminer.workflow.codegen.CodeTemplate;
import oracle.dmt.dataminer.workflow.inspect.Property;
import oracle.dmt.dataminer.workflow.preferences.RegressionModelBuildPreferencesPanelSettings;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.BuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.ExtensibleBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.MessageEnumType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningFunctionType;
import oracle.dmt.dataminer.workflow.xmlschema.MiningResultType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.ModelType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeType;
import oracle.dmt.dataminer.workflow.xmlschema.RGeneralizedLinearModelType;
import oracle.dmt.dataminer.workflow.xmlschema.RSupportVectorMachineModelType;
import oracle.dmt.dataminer.workflow.xmlschema.RefModelType;
import oracle.dmt.dataminer.workflow.xmlschema.RegressionBuildNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.RegressionModelType;
import oracle.dmt.dataminer.workflow.xmlschema.RegressionResultType;
import oracle.dmt.dataminer.workflow.xmlschema.TestDataSource;
import oracle.ide.Context;
import oracle.ide.config.Preferences;
import oracle.javatools.util.Pair;
import oracle.javatools.util.Version;

public final class RegressionBuildNode extends SupervisedBuildNode
  implements RowDiagnosticsProvider
{
    /**
     * Logger for database and metadata failures while test-data columns are probed in
     * generateBuildTestDataCode; those failures are logged there and not thrown.
     */
    private static final Logger theLogger = 
      Logger.getLogger(ClassificationBuildNode.class.getName());
    /**
     * Key for setProperty that routes a list of Property objects to the settings of one GLM model,
     * chosen by model name.
     */
    public static final String GLMSETTINGS = "RGLMSettings";
    public static final String TODO = "add settings here";
    /**
     * Shared by every instance of this class; the constructor reads the regression build
     * preferences from it.
     */
    private static Preferences _p = Preferences.getPreferences();
    /**
     * Read by initNewInstance to decide which algorithm models a new node starts with.
     */
    private RegressionModelBuildPreferencesPanelSettings regrBuildPref;

    /**
     * regrBuildPref is loaded after the superclass constructor runs, so it is already set when
     * initNewInstance is called on this node.
     */
    public RegressionBuildNode(String label, NodeType data, Context context)
    {
        super(label, data, context);
        regrBuildPref =
                RegressionModelBuildPreferencesPanelSettings.getInstance(_p);
    }

    /**
     * Sets up a newly created node in four steps: it picks a test data source from the preferred
     * test option, creates empty model and result collections that carry the preferred generation
     * flags, creates one model for each enabled algorithm, and marks the node INVALID.
     */
    @Override
    public void initNewInstance(Context context)
    {
        super.initNewInstance(context);
        RegressionBuildNodeType data = (RegressionBuildNodeType)getData();

        RegressionModelBuildPreferencesPanelSettings buildPrefs =
            RegressionModelBuildPreferencesPanelSettings.getInstance(Preferences.
                                                                     getPreferences());


        // Each option string selects exactly one of three sources, and any other value falls
        // through to an empty TestData source. The option value must not be null, because equals
        // is called on it.
        if ((buildPrefs.getTestDataOption()).
            equals("TEST_DATA_OPTION_ALL"))
        {
            // by default, build with all build data
            //
            TestDataSource.BuildData buildData =
                new TestDataSource.BuildData();
            data.getTestDataSource().setBuildData(buildData);
        }
        else if ((buildPrefs.getTestDataOption()).
                 equals("TEST_DATA_OPTION_SPLIT"))
        {
            // split build data
            //
            TestDataSource.SplitData splitData =
                new TestDataSource.SplitData();
            // The preferred split percent is converted through Double.valueOf. For example, a
            // preference of 40 stores a test percent of 40.0, which generateBuildTestDataCode
            // later turns into a training cut of 60.0.
            splitData.setTestPercent(Double.valueOf(buildPrefs.getTestSplitPercent()).doubleValue());
            // The literal Table or View stored here is the same value that getProperty and
            // setProperty expose under the splitDataFormat key.
            splitData.setDataFormat((buildPrefs.createSplitAsTable()) ?
                                    "Table" : "View");
            data.getTestDataSource().setSplitData(splitData);
        }
        else
        {
            // the test data is from other sources
            //
            TestDataSource.TestData testData =
                new TestDataSource.TestData();
            data.getTestDataSource().setTestData(testData);
        }

        // set up model collection
        RegressionBuildNodeType.Models models =
            new RegressionBuildNodeType.Models();
        RegressionBuildNodeType.Results results =
            new RegressionBuildNodeType.Results();
        data.setModels(models);
        // Both flags are copied into the new Results object; isGeneratingResiduals later reads the
        // residual flag back when the test code is generated.
        results.setGenAccuracyMetrics(buildPrefs.isAccuracyMetrics());
        results.setGenResiduals(buildPrefs.isResiduals());
        data.setResults(results);
        // The algorithm list is filled in the same order as the models are created below, SVM
        // first and GLM second, because each model pairs algorithms.get(i) with
        // newModelNames.get(i).
        List algorithms = new ArrayList();
        if (regrBuildPref.isSvm())
        {
            algorithms.add("ALGO_SUPPORT_VECTOR_MACHINES");
        }
        if (regrBuildPref.isGlm())
        {
            algorithms.add("ALGO_GENERALIZED_LINEAR_MODEL");

        }

        // Requests one new model name per entry in the list; when both algorithms are disabled the
        // list is empty and no model is created.
        List newModelNames =
            WorkflowUtils.getNewModelNames(context, "REGRESSION",
                                           algorithms);

        // i walks the two parallel lists. With both algorithms on, SVM takes index 0 and the
        // post-increment moves i to 1 for GLM; with only GLM on, i stays 0 and GLM takes the first
        // name.
        int i = 0;
        ModelType model = null;
        if (regrBuildPref.isSvm())
        {

            model =
                    createNewRegressionModel((String)newModelNames.get(i),
                                             "", (String)algorithms.get(i++));
            // Each new model is flagged for output before it is cast to the concrete type that
            // matches the algorithm constant passed in.
            model.setUseForOutput(true);
            addSVMModel((RSupportVectorMachineModelType)model);

        }
        if (regrBuildPref.isGlm())
        {
            model =
                    createNewRegressionModel((String)newModelNames.get(i),
                                             "", (String)algorithms.get(i));
            model.setUseForOutput(true);
            addGLMModel((RGeneralizedLinearModelType)model);

        }

        // it is not valid because there are no inputs into this node.
        data.setStatus(NodeStatusType.INVALID);
    }

    /**
     * Appends to the GLM list with no duplicate check; the modelAdded key of setProperty is the
     * path that skips models already present.
     */
    public void addGLMModel(RGeneralizedLinearModelType model)
    {
        RegressionBuildNodeType bnt =
            (RegressionBuildNodeType)getData();
        bnt.getModels().getRGeneralizedLinearModel().add(model);
    }

    /**
     * Same as addGLMModel, but for the SVM list.
     */
    public void addSVMModel(RSupportVectorMachineModelType model)
    {
        RegressionBuildNodeType bnt =
            (RegressionBuildNodeType)getData();
        bnt.getModels().getRSupportVectorMachineModel().add(model);
    }

    /**
     * Calls the superclass factory with the REGRESSION function and casts the result to
     * RegressionModelType, so algo must produce a regression model type; the declared return type
     * widens it back to ModelType.
     */
    public ModelType createNewRegressionModel(String id,
                                              String extId,
                                              String algo)
    {
        RegressionModelType model =
            (RegressionModelType)super.createNewModel(id, extId,
                                                      "REGRESSION", algo);
        return model;
    }

    @Override
    public String getDefaultName()
    {
        // The default label comes from the workflow resource bundle.
        return WorkflowEditorLrb.get("DEFAULT_REG_BUILD_NODE_NAME");
    }

    @Override
    public void handleNewConnectionFrom(Node from)
    {
        // After a link is added the node is revalidated without its children; validate passes
        // deleteFiles as true, so a node that still has models also gets setNodeReady.
        super.handleNewConnectionFrom(from);
        validate(false);
    }

    @Override
    public void handleRemoveConnectionFrom(Node from)
    {
        // Same revalidation as for a new link, so removing an input is reflected in the node state
        // at once.
        super.handleRemoveConnectionFrom(from);
        validate(false);
    }

    /**
     * Before the superclass refactors the node, undo state is saved only when test results exist.
     * The object handed to the undo filter under regrTestResults copies the two generation flags
     * but holds no result entries.
     */
    @Override
    public void refactor(Node oldNode, boolean isLoading)
    {
        // Save the old metadata for undo purposes
        RegressionBuildNodeType bnt =
            (RegressionBuildNodeType)getData();
        // check to see if results exist
        if (!bnt.getResults().getRegressionResult().isEmpty())
        {
            // if they do, then save the old data for undo
            OdmrSDMUndoFilter filter = (OdmrSDMUndoFilter)getUndoFilter();
            RegressionBuildNodeType.Results buildResults =
                new RegressionBuildNodeType.Results();
            buildResults.setGenAccuracyMetrics(bnt.getResults().isGenAccuracyMetrics());
            buildResults.setGenResiduals(bnt.getResults().isGenResiduals());
            filter.prepareUndo(this, getContext(), "regrTestResults",
                               buildResults);
        }

        // call super to do the actual node refactoring
        super.refactor(oldNode, isLoading);

    }


    /**
     * The keys here mirror keys that setProperty accepts. splitValueChanged and splitDataFormat
     * read through getSplitData without a null check, so they need a split test source; unknown
     * keys go to the superclass.
     */
    @Override
    public Object getProperty(String name)
    {

        RegressionBuildNodeType bnt =
            (RegressionBuildNodeType)getData();
        if (name.equals("splitValueChanged"))
        {
            return bnt.getTestDataSource().getSplitData().getTestPercent();
        }
        else if (name.equals("splitDataFormat"))
        {
            return bnt.getTestDataSource().getSplitData().getDataFormat();
        }
        else if (name.equals("testOptionsChanged"))
        {
            return bnt.getTestDataSource();
        }
        else if (name.equals("genAccuracyMetrics"))
        {
            return bnt.getResults().isGenAccuracyMetrics();
        }
        else if (name.equals("genResiduals"))
        {
            // The flag is returned as stored, which may be null; isGeneratingResiduals treats a
            // null residual flag as on.
            return bnt.getResults().isGenResiduals();
        }
        else if (name.equals("regrTestResults"))
        {
            // Counterpart of the regrTestResults setter, which replaces the whole Results object.
            return bnt.getResults();
        }
        else
        {
            return super.getProperty(name);
        }
    }

    /**
     * Each branch treats the request data as a list of ids and answers with the current values for
     * those ids, in the shape that the matching setProperty key accepts.
     */
    @Override
    public Object getProperty(ComplexProperty property)
    {
        if (property.getPropertyName().equals("modelsRerun"))
        {
            // Only the keys of the request map matter. Each key must be the id of a model on this
            // node, because the status is read straight from the lookup result, and the values in
            // the request are replaced by each model's current status.
            Map toRerun = (Map)property.getData();
            Map msRerun = new HashMap(toRerun.size());

            Iterator it = toRerun.keySet().iterator();
            RegressionBuildNodeType data =
                (RegressionBuildNodeType)getData();

            while (it.hasNext())
            {
                String key = (String)it.next();
                ModelType rm1 =
                    MetaDataHelper.findModelById(data, key);
                ModelStatusType mst = rm1.getStatus();
                msRerun.put(key, mst);
            }

            return msRerun;
        }
        else if (property.getPropertyName().equals("testsRerun"))
        {
            // The loop walks the node's results, not the request keys, so ids with no result are
            // left out. For example, a request for A and B where only A has a result returns a map
            // holding A alone; a request entry with a null value also counts as absent.
            List testResults =
                MetaDataHelper.getRegressionResultsCollection(this);
            Map toRerun = (Map)property.getData();
            Map msRerun = new HashMap(toRerun.size());

            Iterator it = testResults.iterator();
            while (it.hasNext())
            {
                RegressionResultType nrt =
                    (RegressionResultType)it.next();
                if (null != toRerun.get(nrt.getModelId()))
                {
                    msRerun.put(nrt.getModelId(), nrt.getStatus());
                }
            }
            return msRerun;
        }
        else if (property.getPropertyName().equals("modelUseForOutput"))
        {
            // Expects Pairs whose first element is a model id. The second element of each input
            // pair is ignored, and the answer pairs each id with the model's current
            // use-for-output flag, in input order.
            List modelList = (List)property.getData();
            List newModelList = new ArrayList();

            Iterator it = modelList.iterator();
            while (it.hasNext())
            {
                Pair p = (Pair)it.next();
                String modelId = (String)p.getFirst();
                ModelType rm1 =
                    MetaDataHelper.findModelById((RegressionBuildNodeType)getData(),
                                                 modelId);
                boolean useForOutput = rm1.isUseForOutput();
                Pair p1 = new Pair(modelId, useForOutput);
                newModelList.add(p1);
            }

            return newModelList;
        }
        else
        {
            return super.getProperty(property);
        }

    }

    /**
     * Validates the node and, if requested, its children.
     */
    @Override
    protected boolean validateImpl(boolean validateChildren,
                                   boolean deleteFiles)
    {

        // Starts from the superclass verdict and only ever lowers it. A node with neither a GLM
        // nor an SVM model is reported incomplete and skips the model checks and the result
        // pruning.
        boolean valid = super.validate(validateChildren);

        RegressionBuildNodeType bnt =
            (RegressionBuildNodeType)getData();
        RegressionBuildNodeType.Models models = bnt.getModels();
        if (models.getRGeneralizedLinearModel().isEmpty() &&
            models.getRSupportVectorMachineModel().isEmpty())
        {
            addMessage("BUILD_MISSING_MODELS",
                       MessageEnumType.INCOMPLETE);
            valid = false;
        }
        else
        {
            if (deleteFiles)
            {
                // setNodeReady runs only when deleteFiles is true, and it runs before the models
                // are checked, so it is called even when a model check below fails.
                setNodeReady();
            }
            // Both lists are always checked, because a failure in the first list does not stop the
            // second check.
            if (!validateModels(models.getRGeneralizedLinearModel()))
            {
                valid = false;
            }

            if (!validateModels(models.getRSupportVectorMachineModel()))
            {
                valid = false;
            }

            // A quick scan through the Models can determine if there
            // are any statistics available to show and/or delete.
            // Delete any that may exist if the model has been deleted.
            Map modelMap = new HashMap();

            // Build the map of models by ID for our lookup
            List currentIterator = models.getRSupportVectorMachineModel();
            // modelMap is used only as a set of current model ids from both lists, which each
            // stored result is tested against.
            Iterator it = currentIterator.iterator();
            while (it.hasNext())
            {
                RSupportVectorMachineModelType nmt =
                    (RSupportVectorMachineModelType)it.next();
                modelMap.put(nmt.getId(), nmt);
            }
            currentIterator = models.getRGeneralizedLinearModel();
            it = currentIterator.iterator();
            while (it.hasNext())
            {
                RGeneralizedLinearModelType nmt =
                    (RGeneralizedLinearModelType)it.next();
                modelMap.put(nmt.getId(), nmt);
            }


            RegressionBuildNodeType.Results statList =
                new RegressionBuildNodeType.Results();
            statList.setGenAccuracyMetrics(bnt.getResults().isGenAccuracyMetrics());
            statList.setGenResiduals(bnt.getResults().isGenResiduals());
            // Copies each result whose model still exists. For example, with models A and B and
            // results for A, B and C, the copy holds A and B; since 2 differs from 3, the pruned
            // list is pushed below.
            it = bnt.getResults().getRegressionResult().iterator();
            while (it.hasNext())
            {
                RegressionResultType stat =
                    (RegressionResultType)it.next();
                if (modelMap.containsKey(stat.getModelId()))
                {
                    RegressionResultType nstat =
                        (RegressionResultType)MetaDataHelper.copyMetadataObject(stat);
                    statList.getRegressionResult().add(nstat);
                }
            }

            // Comparing sizes is enough because statList only gains entries taken from the current
            // list, so equal sizes mean nothing was dropped and no undo entry is made.
            boolean removedAnyTests =
                (statList.getRegressionResult().size() !=
                 bnt.getResults().getRegressionResult().size());

            // Only push the list if stale results were removed
            if (removedAnyTests)
            {
                List undoList = new ArrayList();

                OdmrSDMUndoFilter filter =
                    (OdmrSDMUndoFilter)getUndoFilter();
                // The pruned Results object is the new value and the current Results object is the
                // old value of a regrTestResults complex property. setProperty handles that key by
                // replacing the whole Results object, and this method itself leaves the node data
                // as it is.
                ComplexProperty prop =
                    new ComplexProperty("regrTestResults", statList);
                prop.setOldData(bnt.getResults());

                undoList.add(prop);
                filter.prepareUndoComplexPropertyList(this, getContext(),
                                                      undoList);
            }
        }

        // The state is set only after every check has run, and the children are validated
        // afterwards only when requested.
        setState(valid);
        if (validateChildren)
        {
            validateChildren();
        }
        return valid;
    }

    @Override
    public boolean validate(boolean validateChildren)
    {
        // Public validation always takes the full path with deleteFiles true.
        return validateImpl(validateChildren, true);
    }


    /**
     * Applies one change to the node data by key. Most keys return silently when the value has the
     * wrong type, but modelsRerun throws IllegalArgumentException, and several keys cast without a
     * check and so raise ClassCastException. Unknown keys go to the superclass.
     */
    @Override
    public void setProperty(String key, Object value)
    {
        RegressionBuildNodeType bnt =
            (RegressionBuildNodeType)getData();

        if (key.equals(GLMSETTINGS))
        {
            List models = bnt.getModels().getRGeneralizedLinearModel();
            if (value == null || (!(value instanceof List)))
            {
                return;
            }

            // The first Property's id names the target GLM model and is matched against model
            // names, not model ids. An empty list changes nothing.
            List currentList = (List)value;
            if (currentList.isEmpty())
            {
                return;
            }
            Property p = (Property)currentList.get(0);
            String eq = p.getId();

            Iterator i = models.iterator();
            RGeneralizedLinearModelType ridgeSetting = null;
            while (i.hasNext())
            {
                RGeneralizedLinearModelType candidate =
                    (RGeneralizedLinearModelType)i.next();
                if (candidate.getName().equals(eq))
                {
                    ridgeSetting = candidate;
                    break;
                }
            }

            if (ridgeSetting == null)
            {
                // no model matches the given name
                return;
            }

            for (int ii = 0; ii < currentList.size(); ii++)
            {
                p = (Property)currentList.get(ii);

                if ("TODO".equals(p.getDescription()))
                {
                    ridgeSetting.getRGeneralizedLinearModelAlgo().setGLMSCONFLEVEL(0.0);
                }

            }
        }

        else if (key.equals("modelAdded"))
        {
            if (!(value instanceof List))
            {
                return;
            }
            List currentList = (List)value;
            Iterator it = currentList.iterator();
            while (it.hasNext())
            {
                // A model already in the collection for its type is skipped, so adding the same
                // model twice leaves one entry; the navigator refresh is flagged even when nothing
                // was added.
                ModelType nm = (ModelType)it.next();
                List models =
                    MetaDataHelper.getModelsCollectionForType(bnt,
                                                              nm);
                if (!models.contains(nm))
                {
                    MetaDataHelper.addModel(bnt, nm);
                }
            }
            setNavigatorRefreshPending();
        }

        else if (key.equals("modelRemoved"))
        {
            if (!(value instanceof List))
            {
                return;
            }
            Iterator i = ((List)value).iterator();
            while (i.hasNext())
            {
                // Only models found in their type's collection are removed, so a model that is
                // already gone is ignored.
                ModelType nm = (ModelType)i.next();
                List models =
                    MetaDataHelper.getModelsCollectionForType(bnt,
                                                              nm);
                if (models.contains(nm))
                {
                    MetaDataHelper.removeModel(bnt, nm);
                }
            }
            setNavigatorRefreshPending();
        }

        else if (key.equals("modelsRerun"))
        {
            if (!(value instanceof Map))
            {
                throw new IllegalArgumentException("Value is not a " +
                                                   "Map");
            }
            // Each entry sets the status of the model with that id, which restores a snapshot
            // taken by getProperty under modelsRerun; every key must name an existing model.
            Map msRerun = (Map)value;
            RegressionBuildNodeType data =
                (RegressionBuildNodeType)getData();
            Iterator it = msRerun.entrySet().iterator();
            while (it.hasNext())
            {
                Map.Entry en = (Map.Entry)it.next();
                String key1 = (String)en.getKey();
                ModelType rm1 =
                    MetaDataHelper.findModelById(data, key1);
                ModelStatusType mst =
                    (ModelStatusType)msRerun.get(key1);
                rm1.setStatus(mst);
            }
        }

        else if (key.equals("testsRerun"))
        {
            // Only results whose model id maps to a non-null status are changed; results for other
            // models keep their status.
            List testResults =
                MetaDataHelper.getRegressionResultsCollection(this);
            Map msRerun = (Map)value;
            Iterator i = testResults.iterator();

            while (i.hasNext())
            {
                RegressionResultType nrt =
                    (RegressionResultType)i.next();
                ModelStatusType s =
                    (ModelStatusType)msRerun.get(nrt.getModelId());
                if (null != s)
                {
                    nrt.setStatus(s);
                }
            }
        }

        else if (key.equals("splitValueChanged"))
        {
            // Values that are not a Double are ignored. The split data must already exist, and the
            // value is written only when it differs from the stored percent.
            if (value == null || !(value instanceof Double))
            {
                return;
            }

            Double testPercent = (Double)value;
            TestDataSource testOptions = bnt.getTestDataSource();

            if (testOptions.getSplitData().getTestPercent() !=
                testPercent.doubleValue())
            {
                testOptions.getSplitData().setTestPercent(testPercent);
            }
        }
        else if (key.equals("splitDataFormat"))
        {
            // A null value is always written, which clears the format; otherwise the stored format
            // is replaced only when it is null or different.
            String currentListString = (String)value;
            TestDataSource testOptions = bnt.getTestDataSource();

            if (currentListString == null ||
                testOptions.getSplitData().getDataFormat() == null ||
                !testOptions.getSplitData().getDataFormat().equals(currentListString))
            {
                testOptions.getSplitData().setDataFormat(currentListString);
            }
        }
        else if (key.equals("testOptionsChanged"))
        {
            if (value == null || !(value instanceof TestDataSource))
            {
                return;
            }

            // Replaces the whole test data source, so this key is how the node switches among
            // split data, build data and separate test data.
            TestDataSource testOptions = (TestDataSource)value;
            bnt.setTestDataSource(testOptions);
        }
        else if (key.equals("alltestsRemoved"))
        {
            // validity check
            RegressionBuildNodeType data =
                (RegressionBuildNodeType)getData();
            // A missing or empty result list returns early; otherwise every result is cleared in
            // place.
            if (data.getResults() == null ||
                data.getResults().getRegressionResult().isEmpty())
            {
                // do not fire
                return;
            }
            data.getResults().getRegressionResult().clear();
        }
        else if (key.equals("testsRemoved"))
        {
            // value is a list of MiningResultTypes to remove
            List newArray = (List)value;
            // For each model id to remove, only the first matching result is removed. The break
            // right after remove ends the inner loop before the iterator's next call, which would
            // throw ConcurrentModificationException after the list was changed directly.
            List origArray =
                ((RegressionBuildNodeType)getData()).getResults().getRegressionResult();
            Iterator i = newArray.iterator();
            while (i.hasNext())
            {
                MiningResultType toRemove =
                    (MiningResultType)i.next();
                Iterator j = origArray.iterator();
                while (j.hasNext())
                {
                    RegressionResultType compareTo =
                        (RegressionResultType)j.next();
                    if (compareTo.getModelId().equals(toRemove.getModelId()))
                    {
                        origArray.remove(compareTo);
                        break;
                    }
                }
            }
        }
        else if (key.equals("alltestsRestored"))
        {
            // value is a list of test
            List testRestored = (List)value;
            RegressionBuildNodeType data =
                (RegressionBuildNodeType)getData();
            // Replaces the list contents with the given results, in the order given.
            data.getResults().getRegressionResult().clear();
            data.getResults().getRegressionResult().addAll(testRestored);
        }
        else if (key.equals("testsRestored"))
        {
            List origArray =
                ((RegressionBuildNodeType)getData()).getResults().getRegressionResult();
            Iterator i = null;
            // Indexes the current results by model id, so restoring skips any model that already
            // has a result. For example, with current A and restored A and B, only B is added.
            Map origAlgos = new HashMap();
            i = origArray.iterator();
            while (i.hasNext())
            {
                RegressionResultType stat =
                    (RegressionResultType)i.next();
                origAlgos.put(stat.getModelId(), stat);
            }

            // value is a list of test
            List newArray = (List)value;
            i = newArray.iterator();
            while (i.hasNext())
            {
                RegressionResultType newStat =
                    (RegressionResultType)i.next();
                if (null == origAlgos.get(newStat.getModelId()))
                {
                    origArray.add(newStat);
                }
            }
        }
        else

        if (key.equals("genAccuracyMetrics"))
        {
            // A null value skips the comparison and is stored as null; any other value is written
            // only when it differs from the stored flag.
            Boolean newRegStats = (Boolean)value;
            RegressionBuildNodeType.Results oldResult =
                bnt.getResults();
            if (newRegStats == null ||
                !(newRegStats.equals(oldResult.isGenAccuracyMetrics())))
            {
                oldResult.setGenAccuracyMetrics(newRegStats);
            }
        }
        else if (key.equals("genResiduals"))
        {
            // Same rule as genAccuracyMetrics; a null residual flag stored here is later read as
            // on by isGeneratingResiduals.
            Boolean newResiduals = (Boolean)value;
            RegressionBuildNodeType.Results oldResult =
                bnt.getResults();
            if (newResiduals == null ||
                !(newResiduals.equals(oldResult.isGenResiduals())))
            {
                oldResult.setGenResiduals(newResiduals);
            }
        }
        else if (key.equals("modelUseForOutput"))
        {
            // The check is for ArrayList, so any other List implementation is ignored. Each Pair
            // needs an existing model id first and a Boolean second.
            if (value == null || !(value instanceof ArrayList))
            {
                return;
            }

            List modelList = (List)value;
            RegressionBuildNodeType nnt =
                (RegressionBuildNodeType)getData();

            Iterator it = modelList.iterator();
            while (it.hasNext())
            {
                Pair p = (Pair)it.next();
                String modelId = (String)p.getFirst();
                ModelType rm1 =
                    MetaDataHelper.findModelById(nnt, modelId);
                rm1.setUseForOutput((Boolean)p.getSecond());
            }
        }
        else if (key.equals("regrTestResults"))
        {
            // value is the valid Regression Results
            RegressionBuildNodeType.Results oldResults =
                (RegressionBuildNodeType.Results)value;
            // Replaces the whole Results object, both generation flags included; validateImpl
            // builds values for this key when it prunes results.
            bnt.setResults(oldResults);
        }
        else
        {
            super.setProperty(key, value);
        }
    }

    @Override
    public MiningFunctionType getMiningFunctionTypeSupported()
    {
        // Both the supported mining function and the current one are fixed to REGRESSION.
        return MiningFunctionType.REGRESSION;
    }

    @Override
    public MiningFunctionType getMiningFunctionType()
    {
        return MiningFunctionType.REGRESSION;
    }

    // Row Diagnostics

    @Override
    public List<RefModelType> getSVMLinearModels() throws Exception
    {

        // Returns reference entries for SVM models whose kernel function is the linear one,
        // limited to the connected user's schema. Entries for all SVM models are built first, then
        // each linear model is matched to its entry by name and schema, so a model with no entry
        // in that schema adds nothing.
        List<RefModelType> retval = new ArrayList<RefModelType>();

        RegressionBuildNodeType node_data =
            (RegressionBuildNodeType)getData();
        List models =
            node_data.getModels().getRSupportVectorMachineModel();
        MiningFunctionType MiningFuncType =
            MiningFunctionType.REGRESSION;
        String nodeId = node_data.getId();
        // get models for current schema only
        String schemaName =
            ConnectionFolder.getUserAccountName(getContext());
        // A double-quoted account name keeps its case once the quotes are trimmed, and an unquoted
        // one is uppercased, as Oracle stores unquoted identifiers; for example, dm_user becomes
        // DM_USER before it is compared with entry schemas.
        if (StringUtils.isDoubleQuotedString(schemaName))
        {
            schemaName = StringUtils.trimDoubleQuotes(schemaName);
        }
        else
        {
            schemaName = schemaName.toUpperCase();
        }
        List<RefModelType> modelRefTypes =
            MetaDataHelper.createRefModelTypeCollection(MiningFuncType,
                                                        models, nodeId,
                                                        schemaName);

        Iterator it = models.iterator();
        while (it.hasNext())
        {
            RSupportVectorMachineModelType refModel =
                (RSupportVectorMachineModelType)it.next();

            // check for SVMSKERNELFUNCTION = linear
            String skernel =
                refModel.getRSupportVectorMachineAlgo().getSVMSKERNELFUNCTION();
            // A null kernel setting is skipped, so only models explicitly set to the linear kernel
            // are returned.
            if (skernel != null &&
                skernel.compareTo("SVMS_LINEAR") == 0)
            {
                // add model ref to list
                Iterator it1 = modelRefTypes.iterator();
                while (it1.hasNext())
                {
                    RefModelType modelRef = (RefModelType)it1.next();
                    // Every entry matching both name and schema is added, so two entries with the
                    // same name and schema would both appear.
                    if (modelRef.getName().compareTo(refModel.getName()) ==
                        0 &&
                        modelRef.getSchema().compareTo(schemaName) == 0)
                    {
                        retval.add(modelRef);
                    }
                }
            }

        }

        return retval;
    }

    @Override
    public List<RefModelType> getGLMRowDiagnosticModels() throws Exception
    {
        // Works like getSVMLinearModels, but selects GLM models that name a row diagnostics table;
        // a null or empty table name leaves the model out.
        List<RefModelType> retval = new ArrayList<RefModelType>();

        RegressionBuildNodeType node_data =
            (RegressionBuildNodeType)getData();
        List models =
            node_data.getModels().getRGeneralizedLinearModel();
        MiningFunctionType MiningFuncType =
            MiningFunctionType.REGRESSION;
        String nodeId = node_data.getId();
        // get models for current schema only
        String schemaName =
            ConnectionFolder.getUserAccountName(getContext());
        if (StringUtils.isDoubleQuotedString(schemaName))
        {
            schemaName = StringUtils.trimDoubleQuotes(schemaName);
        }
        else
        {
            schemaName = schemaName.toUpperCase();
        }
        List<RefModelType> modelRefTypes =
            MetaDataHelper.createRefModelTypeCollection(MiningFuncType,
                                                        models, nodeId,
                                                        schemaName);

        Iterator it = models.iterator();
        while (it.hasNext())
        {
            RGeneralizedLinearModelType refModel =
                (RGeneralizedLinearModelType)it.next();

            // check that row diagnostic is enabled
            //
            String sn =
                refModel.getRGeneralizedLinearModelAlgo().getGLMSDIAGNOSTICSTABLENAME();
            if (sn != null && sn.length() > 0)
            {
                // add model ref to list
                Iterator it1 = modelRefTypes.iterator();
                while (it1.hasNext())
                {
                    RefModelType modelRef = (RefModelType)it1.next();
                    if (modelRef.getName().compareTo(refModel.getName()) ==
                        0 &&
                        modelRef.getSchema().compareTo(schemaName) == 0)
                    {
                        retval.add(modelRef);
                    }
                }
            }

        }

        return retval;
    }

    @Override
    public Map<String, RowDiagnosticTableDetails> getRowDiagnosticTables()
    {
        // Maps each GLM model id to this node's metadata id and the model's diagnostics table
        // name. Only a null name is excluded here, so an empty name still gets an entry, and
        // models sharing an id keep the last entry.
        Map<String, RowDiagnosticTableDetails> tableDetailsMap =
            new HashMap<String, RowDiagnosticTableDetails>();
        RegressionBuildNode node = this;
        RegressionBuildNodeType node_data =
            (RegressionBuildNodeType)node.getData();
        Iterator it =
            node_data.getModels().getRGeneralizedLinearModel().iterator();
        String diagTableName = null;

        while (it.hasNext())
        {
            RGeneralizedLinearModelType refModel =
                (RGeneralizedLinearModelType)it.next();

            diagTableName =
                    refModel.getRGeneralizedLinearModelAlgo().getGLMSDIAGNOSTICSTABLENAME();
            if (diagTableName != null)
            {
                RowDiagnosticTableDetails rowDiagDetails =
                    new RowDiagnosticTableDetails(node.getMetadataId(),
                                                  diagTableName);
                tableDetailsMap.put(refModel.getId(), rowDiagDetails);
            }
        }

        return tableDetailsMap;
    }

    @Override
    public String getHelpTopic()
    {
        return "regression_node";
    }

    @Override
    public URL getNodeIcon()
    {
        // The icon path is read from the resource bundle and resolved through the class loader, so
        // it is a classpath resource path; ClassLoader.getResource returns null when nothing is
        // found.
        return this.getClass().getClassLoader().getResource((WorkflowEditorLrb.get(("WORKFLOW_REGRESSION_ICON"))));
    }

    @Override
    public Icon getExplorerIcon()
    {
        // The palette icon uses its own bundle key, separate from the workflow icon above.
        return UIResourceHelper.getImageIcon(this.getClass(),
                                             (WorkflowEditorLrb.get("PALETTE_REGRESSION_ICON")));
    }

    @Override
    public boolean isVersionSupported(Context context,
                                      StringBuffer details)
    {
        // Fails only when the superclass rejects the target, or when a target older than 12.1
        // meets a GLM model that has any of nine feature selection, feature generation, pruning or
        // approximate computation settings set. Any exception raised during the check is caught
        // and reported as supported.
        try
        {
            boolean result = false;

            //call base class to superclass
            //
            result = super.isVersionSupported(context, details);
            if (!result)
            {
                return false;
            }

            // Check the target database version
            //
            Version version =
                (Version)context.getProperty("TARGET_DATABASE_VERSION");
            RegressionBuildNodeType buildNodeType =
                (RegressionBuildNodeType)getData();


            // if not 12.1 or later, check if an unsupported build setting is used
            if (!(DbVersionHelper.isDB121Up(version)))
            {
                Iterator it =
                    buildNodeType.getModels().getRGeneralizedLinearModel().iterator();

                while (it.hasNext())
                {
                    RGeneralizedLinearModelType glm =
                        (RGeneralizedLinearModelType)it.next();

                    // check for build settings that need 12.1 or later
                    if (glm.getRGeneralizedLinearModelAlgo().getGLMSFTRSELECTION() !=
                        null ||
                        glm.getRGeneralizedLinearModelAlgo().getGLMSFTRSELCRIT() !=
                        null ||
                        glm.getRGeneralizedLinearModelAlgo().getGLMSMAXFEATURES() !=
                        null ||
                        glm.getRGeneralizedLinearModelAlgo().getGLMSSELECTBLOCK() !=
                        null ||
                        glm.getRGeneralizedLinearModelAlgo().getODMSAPPROXIMATECOMPUTATION() !=
                        null ||
                        glm.getRGeneralizedLinearModelAlgo().getGLMSPRUNEMODEL() !=
                        null ||
                        glm.getRGeneralizedLinearModelAlgo().getGLMSFTRACCEPTANCE() !=
                        null ||
                        glm.getRGeneralizedLinearModelAlgo().getGLMSFTRGENERATION() !=
                        null ||
                        glm.getRGeneralizedLinearModelAlgo().getGLMSFTRGENMETHOD() !=
                        null)
                    {
                        // The first GLM model that uses one of these settings ends the scan, so
                        // details gets a single message however many models are affected.
                        details.append(CodeGenLrb.get("VALIDATE_GLM_BUILD_SETTING_NOT_SUPPORTED"));
                        return false;
                    }
                }

            }

            return true;
        }
        catch (Exception ex)
        {
            // by default allow Workflow generation
            //
            return true;
        }
    }
    

    
    @Override
    public List<? extends ModelType> getModels()
    {
        // Returns a new list with all GLM models followed by all SVM models; it is empty when the
        // node has no Models object.
        List<ModelType> models =
            new ArrayList<ModelType>();

        RegressionBuildNodeType node_data =
            (RegressionBuildNodeType)getData();

        RegressionBuildNodeType.Models nodeModels =
            node_data.getModels();
        if (nodeModels != null)
        {
            models.addAll(nodeModels.getRGeneralizedLinearModel());
            models.addAll(nodeModels.getRSupportVectorMachineModel());

        }

        return models;
    }



    // CodeGen
    // ------------------------------------------------------------------------------------
      
    @Override
    protected String getModelTemplatePath()
    {
        // File name of the SQL template used for model build code.
        return "workflow_regress_build_model.sql";
    }

      
    @Override
    protected String generateSpecificModelSettingsCode(ModelType modelMetadata, Version version)
    {
        // Setting List
        StringBuilder mSettingDMBuff = new StringBuilder();
        // Emits one PL/SQL execSQL line per setting, each inserting a name and value row into the
        // table named by v_build_setting at run time. String settings are wrapped in doubled
        // quotes so they become quoted literals in the inner INSERT, and numeric ones are written
        // bare; for example, an epsilon of 0.1 ends in ''0.1'' and runs as '0.1'. Other model
        // types give an empty string.
        if (modelMetadata instanceof RSupportVectorMachineModelType)
        {
            RSupportVectorMachineModelType svmModel = (RSupportVectorMachineModelType)
                modelMetadata;

            if (svmModel.getRSupportVectorMachineAlgo().getSVMSEPSILON() != null)
            {
                mSettingDMBuff.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.SVMS_EPSILON||''', ''" +
                                svmModel.getRSupportVectorMachineAlgo().getSVMSEPSILON() +
                                "'')'); \n");
            }
 
            if (svmModel.getRSupportVectorMachineAlgo().getSVMSACTIVELEARNING() != null)
            {
                mSettingDMBuff.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.SVMS_ACTIVE_LEARNING||''', ''" +
                                svmModel.getRSupportVectorMachineAlgo().getSVMSACTIVELEARNING() +
                                "'')'); \n");
            }

            if (svmModel.getRSupportVectorMachineAlgo().getSVMSCOMPLEXITYFACTOR() != null)
            {
                mSettingDMBuff.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.SVMS_COMPLEXITY_FACTOR||''', " +
                                svmModel.getRSupportVectorMachineAlgo().getSVMSCOMPLEXITYFACTOR() +
                                ")'); \n");
            }
            // The convergence tolerance line is written for every SVM model, with no null check,
            // as a bare numeric value.
            mSettingDMBuff.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.SVMS_CONV_TOLERANCE||''', " +
                            svmModel.getRSupportVectorMachineAlgo().getSVMSCONVTOLERANCE() +
                            ")'); \n");

            if (svmModel.getRSupportVectorMachineAlgo().getSVMSKERNELCACHESIZE() != null)
            {
                mSettingDMBuff.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.SVMS_KERNEL_CACHE_SIZE||''', " +
                                svmModel.getRSupportVectorMachineAlgo().getSVMSKERNELCACHESIZE() +
                                ")'); \n");
            }

            // This kernel function field is the same one that getSVMLinearModels tests for the
            // linear kernel.
            if (svmModel.getRSupportVectorMachineAlgo().getSVMSKERNELFUNCTION() != null)
            {
                mSettingDMBuff.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.SVMS_KERNEL_FUNCTION||''', ''" +
                                svmModel.getRSupportVectorMachineAlgo().getSVMSKERNELFUNCTION() +
                                "'')'); \n");
            }

            if (svmModel.getRSupportVectorMachineAlgo().getSVMSSTDDEV() != null)
            {
                mSettingDMBuff.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.SVMS_STD_DEV||''', " +
                                svmModel.getRSupportVectorMachineAlgo().getSVMSSTDDEV() +
                                ")'); \n");
            }
            // The algorithm name row is always written, so the build uses support vector machines
            // whichever optional settings are present.
            mSettingDMBuff.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.ALGO_NAME||''', '''||DBMS_DATA_MINING.ALGO_SUPPORT_VECTOR_MACHINES||''')'); \n");

            // Settings in this block are written only for 12.2 or later targets; for older targets
            // they are dropped silently even when they are set.
            if (DbVersionHelper.isDB122Up(version))
            {

                if (svmModel.getRSupportVectorMachineAlgo().getSVMSREGULARIZER() !=
                    null)
                {
                    mSettingDMBuff.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.SVMS_REGULARIZER||''', ''" +
                                    svmModel.getRSupportVectorMachineAlgo().getSVMSREGULARIZER() +
                                    "'')'); \n");
                }
 
                if (svmModel.getRSupportVectorMachineAlgo().getSVMSBATCHROWS() !=
                    null)
                {
                    mSettingDMBuff.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.SVMS_BATCH_ROWS||''', ''" +
                                    svmModel.getRSupportVectorMachineAlgo().getSVMSBATCHROWS() +
                                    "'')'); \n");
                }
    
                if (svmModel.getRSupportVectorMachineAlgo().getSVMSSOLVER() !=
                    null)
                {
                    mSettingDMBuff.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.SVMS_SOLVER||''', ''" +
                                    svmModel.getRSupportVectorMachineAlgo().getSVMSSOLVER() +
                                    "'')'); \n");
                }
    
                if (svmModel.getRSupportVectorMachineAlgo().getSVMSNUMITERATIONS() !=
                    null)
                {
                    mSettingDMBuff.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.SVMS_NUM_ITERATIONS||''', ''" +
                                    svmModel.getRSupportVectorMachineAlgo().getSVMSNUMITERATIONS() +
                                    "'')'); \n");
                }
    
                if (svmModel.getRSupportVectorMachineAlgo().getSVMSNUMPIVOTS() !=
                   null)
                {
                    mSettingDMBuff.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.SVMS_NUM_PIVOTS||''', ''" +
                                    svmModel.getRSupportVectorMachineAlgo().getSVMSNUMPIVOTS() +
                                    "'')'); \n");
                }

            }

        }
        else if (modelMetadata instanceof RGeneralizedLinearModelType)
        {
            RGeneralizedLinearModelType glmModel = (RGeneralizedLinearModelType)
                modelMetadata;

            // The confidence level row is written for every GLM model, bare and numeric; the
            // GLMSETTINGS branch of setProperty can set it to 0.0.
            mSettingDMBuff.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.GLMS_CONF_LEVEL||''', " +
                            glmModel.getRGeneralizedLinearModelAlgo().getGLMSCONFLEVEL() +
                            ")'); \n");

            if (glmModel.getRGeneralizedLinearModelAlgo().getGLMSVIFFORRIDGE() !=
                null)
            {
                mSettingDMBuff.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.GLMS_VIF_FOR_RIDGE||''', ''" +
                                glmModel.getRGeneralizedLinearModelAlgo().getGLMSVIFFORRIDGE() +
                                "'')'); \n");
            }

            // This is the same table name that the row diagnostics methods look up. Besides the
            // setting, the script records that table as a node output, and the angle-bracket
            // tokens are left as placeholders in the text.
            if (glmModel.getRGeneralizedLinearModelAlgo().getGLMSDIAGNOSTICSTABLENAME() !=
                null)
            {
                mSettingDMBuff.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.GLMS_DIAGNOSTICS_TABLE_NAME||''', ''" +
                                glmModel.getRGeneralizedLinearModelAlgo().getGLMSDIAGNOSTICSTABLENAME() +
                                "'')'); \n");
                mSettingDMBuff.append("  recordOutput('<WORKFLOW_NODE_ID>', '<WORKFLOW_NODE_NAME>', '<WORKFLOW_NODE_TYPE>', '<BUILD_MODEL_ID>', '<MODEL_NAME_PARAM>', '<BUILD_MODEL_TYPE>', " +
                                "'" +
                                glmModel.getRGeneralizedLinearModelAlgo().getGLMSDIAGNOSTICSTABLENAME() +
                                "', 'TABLE', NULL,'GLM Diagnostics Table'); \n");
            }

            if (glmModel.getRGeneralizedLinearModelAlgo().getGLMSRIDGEREGRESSION() !=
                null)
            {
                mSettingDMBuff.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.GLMS_RIDGE_REGRESSION||''', ''" +
                                glmModel.getRGeneralizedLinearModelAlgo().getGLMSRIDGEREGRESSION() +
                                "'')'); \n");
            }
            if (glmModel.getRGeneralizedLinearModelAlgo().getGLMSRIDGEVALUE() !=
                null)
            {
                mSettingDMBuff.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.GLMS_RIDGE_VALUE||''', " +
                                glmModel.getRGeneralizedLinearModelAlgo().getGLMSRIDGEVALUE() +
                                ")'); \n");
            }
            if (glmModel.getRGeneralizedLinearModelAlgo().getODMSMISSINGVALUETREATMENT() !=
                null)
            {
                mSettingDMBuff.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.ODMS_MISSING_VALUE_TREATMENT||''', ''" +
                                glmModel.getRGeneralizedLinearModelAlgo().getODMSMISSINGVALUETREATMENT() +
                                "'')'); \n");
            }
            if (glmModel.getRGeneralizedLinearModelAlgo().getODMSROWWEIGHTCOLUMNNAME() !=
               null)
            {
                // The row weight column name is stripped of any double quotes and then quoted
                // once, so both W and "W" become "W".
                mSettingDMBuff.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.ODMS_ROW_WEIGHT_COLUMN_NAME||''', ''" +
                                 StringUtils.addDoubleQuotes(StringUtils.trimDoubleQuotes(glmModel.getRGeneralizedLinearModelAlgo().getODMSROWWEIGHTCOLUMNNAME())) +
                                "'')'); \n");
            }
            if (glmModel.getRGeneralizedLinearModelAlgo().getGLMSFTRSELCRIT() !=
                null)
            {
                mSettingDMBuff.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.GLMS_FTR_SEL_CRIT||''', ''" +
                                glmModel.getRGeneralizedLinearModelAlgo().getGLMSFTRSELCRIT() +
                                "'')'); \n");
            }
            if (glmModel.getRGeneralizedLinearModelAlgo().getGLMSMAXFEATURES() !=
                null)
            {
                mSettingDMBuff.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.GLMS_MAX_FEATURES||''', " +
                                glmModel.getRGeneralizedLinearModelAlgo().getGLMSMAXFEATURES() +
                                ")'); \n");
            }
            if (glmModel.getRGeneralizedLinearModelAlgo().getGLMSSELECTBLOCK() !=
                null)
            {
                mSettingDMBuff.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.GLMS_SELECT_BLOCK||''', ''" +
                                glmModel.getRGeneralizedLinearModelAlgo().getGLMSSELECTBLOCK() +
                                "'')'); \n");
            }

            if (glmModel.getRGeneralizedLinearModelAlgo().getODMSAPPROXIMATECOMPUTATION() !=
                null)
            {
                mSettingDMBuff.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.ODMS_APPROXIMATE_COMPUTATION||''', ''" +
                                glmModel.getRGeneralizedLinearModelAlgo().getODMSAPPROXIMATECOMPUTATION() +
                                "'')'); \n");
            }
            if (glmModel.getRGeneralizedLinearModelAlgo().getGLMSPRUNEMODEL() !=
                null)
            {
                mSettingDMBuff.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.GLMS_PRUNE_MODEL||''', ''" +
                                glmModel.getRGeneralizedLinearModelAlgo().getGLMSPRUNEMODEL() +
                                "'')'); \n");
            }
            if (glmModel.getRGeneralizedLinearModelAlgo().getGLMSFTRACCEPTANCE() !=
                null)
            {
                mSettingDMBuff.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.GLMS_FTR_ACCEPTANCE||''', ''" +
                                glmModel.getRGeneralizedLinearModelAlgo().getGLMSFTRACCEPTANCE() +
                                "'')'); \n");
            }
            if (glmModel.getRGeneralizedLinearModelAlgo().getGLMSFTRSELECTION() !=
                null)
            {
                mSettingDMBuff.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.GLMS_FTR_SELECTION||''', ''" +
                                glmModel.getRGeneralizedLinearModelAlgo().getGLMSFTRSELECTION() +
                                "'')'); \n");
            }
            if (glmModel.getRGeneralizedLinearModelAlgo().getGLMSFTRGENERATION() !=
                null)
            {
                mSettingDMBuff.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.GLMS_FTR_GENERATION||''', ''" +
                                glmModel.getRGeneralizedLinearModelAlgo().getGLMSFTRGENERATION() +
                                "'')'); \n");
            }
            if (glmModel.getRGeneralizedLinearModelAlgo().getGLMSFTRGENMETHOD() !=
                null)
            {
                mSettingDMBuff.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.GLMS_FTR_GEN_METHOD||''', ''" +
                                glmModel.getRGeneralizedLinearModelAlgo().getGLMSFTRGENMETHOD() +
                                "'')'); \n");
            }
            if (glmModel.getRGeneralizedLinearModelAlgo().getGLMSFTRIDENTIFICATION() !=
                null)
            {
                mSettingDMBuff.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.GLMS_FTR_IDENTIFICATION||''', ''" +
                                glmModel.getRGeneralizedLinearModelAlgo().getGLMSFTRIDENTIFICATION() +
                                "'')'); \n");
            }
            // The GLM algorithm name row is always written, after the optional settings above.
            mSettingDMBuff.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.ALGO_NAME||''', '''||DBMS_DATA_MINING.ALGO_GENERALIZED_LINEAR_MODEL||''')'); \n");

            if (DbVersionHelper.isDB122Up(version))
            {


                // Convergence tolerance, iteration count and batch rows go in bare and numeric,
                // while row diagnostics is quoted; all four are written only for 12.2 or later
                // targets.
                if (glmModel.getRGeneralizedLinearModelAlgo().getGLMSCONVTOLERANCE() !=
                    null)
                {
                    mSettingDMBuff.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.GLMS_CONV_TOLERANCE||''', " +
                                    glmModel.getRGeneralizedLinearModelAlgo().getGLMSCONVTOLERANCE() +
                                    ")'); \n");
                }

                if (glmModel.getRGeneralizedLinearModelAlgo().getGLMSNUMITERATIONS() !=
                    null)
                {
                    mSettingDMBuff.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.GLMS_NUM_ITERATIONS||''', " +
                                    glmModel.getRGeneralizedLinearModelAlgo().getGLMSNUMITERATIONS() +
                                    ")'); \n");
                }


                if (glmModel.getRGeneralizedLinearModelAlgo().getGLMSBATCHROWS() !=
                    null)
                {

                    mSettingDMBuff.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.GLMS_BATCH_ROWS||''', " +
                                    glmModel.getRGeneralizedLinearModelAlgo().getGLMSBATCHROWS() +
                                    ")'); \n");
                }


                if (glmModel.getRGeneralizedLinearModelAlgo().getGLMSROWDIAGNOSTICS() !=
                    null)
                {
                    mSettingDMBuff.append("  execSQL('INSERT INTO '||v_build_setting||' VALUES ('''||DBMS_DATA_MINING.GLMS_ROW_DIAGNOSTICS||''', ''" +
                                  glmModel.getRGeneralizedLinearModelAlgo().getGLMSROWDIAGNOSTICS() +
                                  "'')'); \n");
                }


            }

        }
        return mSettingDMBuff.toString();
    }

      
    @Override
    public Map<String, String> getAdditionalModelCodeTemplateReplacements(Context context, ModelType modelMetadata)
    {
        // Supplies the test code for the <TEST_MODELS> placeholder; the value is an empty string
        // when the node's test source is set to none.
        Map<String, String> params = new HashMap<String, String>();

        // Generate and insert the test code
        String testCode = generateTestModelCode(context, modelMetadata);
        params.put("<TEST_MODELS>", testCode);

        return params;
    }
    
      
    @Override
    protected String generateTestModelCode(Context context, ModelType modelMetadata)
    {
        // Builds the test block from a template, or returns an empty string when the test source
        // is none. modelMetadata is not read, so the template and the residual code depend only on
        // node data and context.
        Version version =
            (Version)context.getProperty("TARGET_DATABASE_VERSION");

        String tableParallelHint = getParallelHint(context, HintType.HINT_TYPE_TABLE, false);

        BuildNodeType data = (BuildNodeType)getData();
        TestDataSource testDataSource = getTestDataSource();
        
        String testModelCode = "";
        if (testDataSource.getNone() == null)
        {
            // The partitioned template is used only for 12.2 or later targets that have at least
            // one partition expression; a null or empty expression list means the plain template.
            boolean partitioned =
                DbVersionHelper.isDB122Up(version) && (data.getPartitionExpressions() != null) &&
                !data.getPartitionExpressions().getPartitionExpression().isEmpty();

            String testModelFileName = "";
            if (partitioned)
            {
                testModelFileName = "workflow_regress_test_part_model.sql";
            }
            else
            {
                testModelFileName = "workflow_regress_test_model.sql";
            }

            String testModelTemplate = CodeTemplate.getInstance().getTemplate(testModelFileName);
            
            StringBuilder residualPlotCode = new StringBuilder();
            if (isGeneratingResiduals())
            {
                // The residual table holds case id, actual target, prediction and residual, where
                // residual is target minus prediction, sorted by prediction with null residuals
                // dropped. Apply and test data are joined on case id; for example, a target of 10
                // with a prediction of 7.5 gives a residual of 2.5.
                residualPlotCode.append("  -- Residual plot \n");
                residualPlotCode.append("  v_residual_plot := generateUniqueName; \n");
                residualPlotCode.append("  v_sql :=  'CREATE TABLE '||v_residual_plot||' <TABLE_PARALLEL_HINT> AS \n");
                residualPlotCode.append("    SELECT <PARALLEL_HINT> * \n");
                residualPlotCode.append("      FROM (SELECT \n");
                residualPlotCode.append("            A.'||v_caseid||' CASEID, \n");
                residualPlotCode.append("            B.\"'||v_target||'\" TARGET, \n");
                residualPlotCode.append("            A.pred PREDICTION, \n");
                residualPlotCode.append("            (B.\"'||v_target||'\" - A.pred) RESIDUAL \n");
                residualPlotCode.append("              FROM '||v_apply_data||' A, \n");
                residualPlotCode.append("                   '||v_test_data||' B \n");
                residualPlotCode.append("             WHERE A.'||v_caseid||' = B.'||v_caseid||' \n");
                residualPlotCode.append("            ORDER BY A.pred ASC) WHERE RESIDUAL IS NOT NULL'; \n");
                residualPlotCode.append("  execSQL(v_sql); \n");
                // For partitioned models the per-partition table is filled first and indexed on
                // PARTITION_NAME. The whole-model rows are then copied in with a NULL partition
                // name and the separate whole-model table is dropped, so one table holding both
                // sets is recorded as the residual plot.
                if (partitioned)
                {
                    residualPlotCode.append("  \n");
                    residualPlotCode.append("  -- Partition Residual plot \n");
                    residualPlotCode.append("  v_residual_plot_part := generateUniqueName; \n");
                    residualPlotCode.append("  v_sql :=  'CREATE TABLE '||v_residual_plot_part||' <TABLE_PARALLEL_HINT> AS \n");
                    residualPlotCode.append("    SELECT <PARALLEL_HINT> * \n");
                    residualPlotCode.append("      FROM (SELECT A.PARTITION_NAME PARTITION_NAME, \n");
                    residualPlotCode.append("            A.'||v_caseid||' CASEID, \n");
                    residualPlotCode.append("            B.\"'||v_target||'\" TARGET, \n");
                    residualPlotCode.append("            A.PRED PREDICTION, \n");
                    residualPlotCode.append("            (B.\"'||v_target||'\" - A.pred) RESIDUAL \n");
                    residualPlotCode.append("              FROM '||v_apply_data||' A, \n");
                    residualPlotCode.append("                   '||v_test_data||' B \n");
                    residualPlotCode.append("             WHERE A.'||v_caseid||' = B.'||v_caseid||' \n");
                    residualPlotCode.append("            ORDER BY A.PARTITION_NAME, A.PRED ASC) WHERE RESIDUAL IS NOT NULL'; \n");
                    residualPlotCode.append("  execSQL(v_sql); \n");
                    residualPlotCode.append("  v_index := generateUniqueName; \n");
                    residualPlotCode.append("  execSQL('CREATE INDEX '||v_index||' ON '||v_residual_plot_part||' (PARTITION_NAME)" +
                        " <TABLE_PARALLEL_HINT>'); \n");
                    residualPlotCode.append("  execSQL('INSERT INTO '||v_residual_plot_part||' (PARTITION_NAME, CASEID, TARGET," +
                        " PREDICTION, RESIDUAL) \n");
                    residualPlotCode.append("          SELECT NULL, CASEID, TARGET, PREDICTION, RESIDUAL FROM '||v_residual_plot); \n");
                    residualPlotCode.append("  execSQL('DROP TABLE '||v_residual_plot||' PURGE'); \n");
                    residualPlotCode.append("  recordOutput('<WORKFLOW_NODE_ID>', '<WORKFLOW_NODE_NAME>', '<WORKFLOW_NODE_TYPE>'," +
                        " '<BUILD_MODEL_ID>', '<MODEL_NAME_PARAM>', '<BUILD_MODEL_TYPE>', v_residual_plot_part, 'TABLE', NULL," +
                        " 'Residual Plot'); \n");
                }
                else
                {
                    residualPlotCode.append("  recordOutput('<WORKFLOW_NODE_ID>', '<WORKFLOW_NODE_NAME>', '<WORKFLOW_NODE_TYPE>'," +
                        " '<BUILD_MODEL_ID>', '<MODEL_NAME_PARAM>', '<BUILD_MODEL_TYPE>', v_residual_plot, 'TABLE', NULL," +
                        " 'Residual Plot'); \n");
                }
            }

            Map<String, String> inMemoryParams =
                getInMemorySettings(context);

            int ii = 0;

            // In-memory counts as on only when IN_MEMORY_ON is present, non-empty and parsed as
            // true by Boolean.parseBoolean, which accepts true in any letter case; yes or 1 leave
            // it off.
            boolean in_memory_on =
                (inMemoryParams.get("IN_MEMORY_ON") != null &&
                 !(inMemoryParams.get("IN_MEMORY_ON").isEmpty())) ?
                Boolean.parseBoolean(inMemoryParams.get("IN_MEMORY_ON")) :
                false;
            String compression_method =
                inMemoryParams.get("COMPRESSION_METHOD");
            String priority_level =
                inMemoryParams.get("PRIORITY_LEVEL");

            if (in_memory_on)
            {
                // PROCESS_IN_MEMORY
                testModelTemplate =
                        CodeTemplate.updateBodyTemplate(testModelTemplate,
                                                        "<COMPRESSION_METHOD>",
                                                        compression_method);
                testModelTemplate =
                        CodeTemplate.updateBodyTemplate(testModelTemplate,
                                                        "<PRIORITY_LEVEL>",
                                                        priority_level);
            }
            else
            {
                // With in-memory off, both placeholders are replaced by empty strings, so no token
                // is left in the generated script.
                testModelTemplate =
                        CodeTemplate.updateBodyTemplate(testModelTemplate,
                                                        "<COMPRESSION_METHOD>",
                                                        "");
                testModelTemplate =
                        CodeTemplate.updateBodyTemplate(testModelTemplate,
                                                        "<PRIORITY_LEVEL>",
                                                        "");
            }
            // The residual code goes in before <TABLE_PARALLEL_HINT> is replaced, so the hint
            // tokens that the residual code carries are already in the template when that
            // replacement runs.
            testModelTemplate =
                    CodeTemplate.updateBodyTemplate(testModelTemplate,
                                                    "<RESIDUAL_PLOT>",
                                                    residualPlotCode.toString());
            testModelTemplate =
                    CodeTemplate.updateBodyTemplate(testModelTemplate,
                                                    "<TABLE_PARALLEL_HINT>",
                                                    tableParallelHint);

            testModelCode = testModelTemplate;
        }
        
        return testModelCode;
    }

    private boolean isGeneratingResiduals()
    {
        // Reads the residual flag from either regression or extensible build data. With assertions
        // disabled, any other data type skips the assert and leaves result null, which also yields
        // true.
        BuildNodeType data = (BuildNodeType) getData();
        Boolean result = null;
        if (data instanceof RegressionBuildNodeType)
        {
            result = ((RegressionBuildNodeType) data).getResults().isGenResiduals();
        }
        else if (data instanceof ExtensibleBuildNodeType)
        {
            result = ((ExtensibleBuildNodeType) data).getResults().isGenResiduals();
        }
        else
        {
            assert false : "Non Compatible Meta Data";
        }
        // Residuals are generated when the setting is absent
        return (result == null) ? true : result;
    }

      
    @Override
    public String generateBuildTestDataCode(Context context)
    {
        // Produces PL/SQL that sets v_build_data and v_test_data for one of four test sources: a
        // hash split of the input, a separate test input, the build data itself, or no test data.
        // It then records the build data, and the test data when there is any, as node outputs.
        BuildNodeType data = (BuildNodeType)getData();
        
        String caseIdName = null;
        if ((data.getCaseAttributes() != null) && !data.getCaseAttributes().getAttribute().isEmpty())
        {
            // The first case attribute, if any, is the case id; whether it exists decides between
            // the view path and the numbered-table path for a separate test input, and the
            // recorded object type on the build data paths.
            AttributeType caseidAttr = (AttributeType)data.getCaseAttributes().getAttribute().get(0);
            caseIdName = caseidAttr.getName();
        }
        
        String parallelHintQuery = getParallelHint(context, HintType.HINT_TYPE_QUERY, true);
        String tableParallelHint = getParallelHint(context, HintType.HINT_TYPE_TABLE, false);

        boolean isSplitDataSpecified = false;
        
        TestDataSource testDataSource = getTestDataSource();
        String buildViewType = "TABLE";
        String buildTestCreationCode = "";
        
        boolean generateTestData = false;

        // The split assigns each row by hashing its case id with ORA_HASH into buckets 0 to 99.
        // Rows whose bucket is below trainPct go to the build view and the rest go to the
        // test view. For example, a test percent of 40 gives trainPct 60.0, which puts buckets 0
        // to 59 in build and 60 to 99 in test. The same case id always lands on the same side on
        // every run.
        if (testDataSource.getSplitData() != null)
        {
            //
            // split input on case id using ORA_HASH
            //
            
            buildViewType = "VIEW";
            
            double trainPct =
                (100 - testDataSource.getSplitData().getTestPercent());
            StringBuilder buildSplitCode = new StringBuilder();
            
            isSplitDataSpecified = true;
            buildSplitCode.append("  v_build_data := generateUniqueName; \n");
            buildSplitCode.append("  v_sql :=  \n");
            buildSplitCode.append("    'CREATE VIEW '||v_build_data||' AS " +
                                  "SELECT <PARALLEL_HINT> * FROM \n");
            buildSplitCode.append("    ( \n");
            buildSplitCode.append("      SELECT * FROM (SELECT /*+ no_merge */ t.* FROM " +
                                  "'||v_input_data||' t) \n");
            // trainPct is a double, so it is concatenated as text such as "60.0". The build
            // condition uses < and the test condition uses >=, so every bucket falls in exactly
            // one of the two views.
            buildSplitCode.append("      WHERE ORA_HASH('||v_caseid||', 99, 0) < " +
                                  trainPct + " \n");
            buildSplitCode.append("    )'; \n");
            buildSplitCode.append("  execSQL(v_sql); \n");
            buildSplitCode.append("  \n");
            buildSplitCode.append("  v_test_data := generateUniqueName; \n");
            buildSplitCode.append("  v_sql := \n"); 
            buildSplitCode.append("    'CREATE VIEW '||v_test_data||' AS "+
                                  "SELECT <PARALLEL_HINT> * FROM \n");
            buildSplitCode.append("    ( \n");
            buildSplitCode.append("      SELECT * FROM (SELECT /*+ no_merge */ t.* FROM " +
                                  "'||v_input_data||' t) \n");
            buildSplitCode.append("      WHERE ORA_HASH('||v_caseid||', 99, 0) >= " +
                                  trainPct + " \n");
            buildSplitCode.append("    )'; \n");
            buildSplitCode.append("  execSQL(v_sql); \n");

 
            // Only the query hint is substituted here, because the split code carries no table
            // hint token.
            buildTestCreationCode +=
                    StringUtils.getReplacedString(buildSplitCode.toString(),
                                                  "<PARALLEL_HINT>",
                                                  parallelHintQuery);
            
            generateTestData = true;
        }
        else if (testDataSource.getTestData() != null)
        {
            // Without a case id, the test input is copied into a new table that adds ROWNUM as the
            // case id column, so each test row gets a number; with a case id, a view over the test
            // input is used instead.
            String testNodeId = testDataSource.getTestData().getSourceId();
            if (caseIdName == null)
            {
                //
                // Generate properly encoded table with LOB and XML attributes
                //
                AbstractNode testDataNode = null;
                String inputSQL = null;
                List testDataNodes = new ArrayList();
                Iterator connectedNodes =
                    getModel().findLinksToNode(this).iterator();
                // Finds the incoming link whose source node has the test source id and takes that
                // node's input SQL. testDataNode is reset on each miss, so it stays null when no
                // link matches.
                while (connectedNodes.hasNext())
                {
                    GeneralLink nextLink =
                        (GeneralLink)connectedNodes.next();
                    testDataNode = (AbstractNode)nextLink.getFrom();
                    if ((testDataNode.getMetadataId()).equals(testNodeId))
                    {
                        inputSQL =
                                ((AbstractDataNode)testDataNode).getInputSQL();
                        break;
                    }
                    testDataNode = null;
                }
                String testSchemaName = null;
                String tempTableName = null;
                String lobStoreAsClause = "";
                StringBuffer lobStoreAsBuffer =
                    new StringBuffer(lobStoreAsClause);
                ConnectionFolder cfolder =
                    ConnectionFolder.getConnectionFolder(context);


                // Column types are read at generation time: a temporary view over the test input
                // SQL is created in the user's schema and its columns are fetched. The finally
                // block drops the view either way, and failures are logged while generation goes
                // on with whatever storage clause has been built.
                try
                {
                    testSchemaName =
                            ConnectionFolder.getUserAccountName(context);
                    // create a unique temporary name
                    //
                    tempTableName =
                            DatabaseMetadataUtils.createUniqueTempTableName("ODMR$",
                                                                            cfolder);
                    // create the view
                    //
                    DatabaseMetadataUtils.createViewAs(cfolder,
                                                       "SELECT * FROM (" +
                                                       inputSQL + ")",
                                                       testSchemaName,
                                                       tempTableName);
                    // get all column names of the various types.

                    Map<String, ColumnInfo> columnNamesMap =
                        DatabaseMetadataUtils.getColumnInfo(context,
                                                            tempTableName);

                    Iterator<ColumnInfo> iterColNames =
                        columnNamesMap.values().iterator();

                    while (iterColNames.hasNext())
                    {
                        ColumnInfo colInfo = iterColNames.next();

                        // Storage clauses are built for CLOB and NCLOB, nested table and XMLTYPE
                        // columns, separated by a comma and a line break; other types add nothing.
                        // For example, a CLOB column DOC and an XMLTYPE column X give LOB("DOC")
                        // STORE AS BASICFILE and then XMLTYPE COLUMN "X" STORE AS BASICFILE CLOB.
                        if (colInfo.getDataType().compareToIgnoreCase("CLOB") ==
                            0 ||
                            colInfo.getDataType().compareToIgnoreCase("NCLOB") ==
                            0)
                        {
                            // if LOB append column name and create LOB with STORE AS BASICFILE
                            //
                            if (lobStoreAsBuffer.length() > 0)
                            {
                                lobStoreAsBuffer.append(",\n" +
                                                        "        ");
                            }
                            StringBuffer newLobStoreAs =
                                new StringBuffer("LOB(" +
                                                 StringUtils.addDoubleQuotes(colInfo.getColumnName()) +
                                                 ") STORE AS BASICFILE");
                            lobStoreAsBuffer.append(newLobStoreAs);

                        }
                        else if (colInfo.getDataType().contains("NESTED"))
                        {
                            // if NESTED append columnname like this
                            // NESTED TABLE "column name" STORE AS '||generateUniqueName||'
                            //
                            if (lobStoreAsBuffer.length() > 0)
                            {
                                lobStoreAsBuffer.append(",\n" +
                                                        "        ");
                            }
                            // The quote marks around generateUniqueName close and reopen the SQL
                            // string literal in the generated PL/SQL, so each nested table gets a
                            // storage name produced when the script runs.
                            StringBuffer newLobStoreAs =
                                new StringBuffer("NESTED TABLE " +
                                                 StringUtils.addDoubleQuotes(colInfo.getColumnName()) +
                                                 " STORE AS '||generateUniqueName||'");
                            lobStoreAsBuffer.append(newLobStoreAs);

                        }
                        else if (colInfo.getDataType().compareToIgnoreCase("XMLTYPE") ==
                                 0)
                        {
                            // if XML append columnname like this
                            // XMLTYPE COLUMN "column name" STORE AS BASICFILE CLOB
                            //
                            if (lobStoreAsBuffer.length() > 0)
                            {
                                lobStoreAsBuffer.append(",\n" +
                                                        "        ");
                            }
                            StringBuffer newLobStoreAs =
                                new StringBuffer("XMLTYPE COLUMN " +
                                                 StringUtils.addDoubleQuotes(colInfo.getColumnName()) +
                                                 " STORE AS BASICFILE CLOB");
                            lobStoreAsBuffer.append(newLobStoreAs);
                        }
                    }
                }
                catch (Exception ex)
                {
                    theLogger.log(Level.SEVERE, ex.getMessage(), ex);
                }
                finally
                {
                    // Cleanup: drop the temporary view
                    try
                    {
                        DatabaseMetadataUtils.dropView(cfolder,
                                                       testSchemaName,
                                                       tempTableName);
                    }
                    catch (SQLException ex)
                    {
                        theLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    }
                }
                
                Map<String, String> inMemoryParams =
                    getInMemorySettings(context);

                int ii = 0;

                // In-memory settings are parsed by the same rule as in generateTestModelCode.
                boolean in_memory_on =
                    (inMemoryParams.get("IN_MEMORY_ON") != null &&
                     !(inMemoryParams.get("IN_MEMORY_ON").isEmpty())) ?
                    Boolean.parseBoolean(inMemoryParams.get("IN_MEMORY_ON")) :
                    false;
                String compression_method =
                    inMemoryParams.get("COMPRESSION_METHOD");
                String priority_level =
                    inMemoryParams.get("PRIORITY_LEVEL");
                
                buildViewType = "TABLE";

                buildTestCreationCode +=
                        "  \n  v_build_data := v_input_data; \n";
                buildTestCreationCode +=
                        "  v_test_data := generateUniqueName; \n";
                // The test table is created with COMPRESS from a select that aliases ROWNUM to the
                // case id column; the storage clause slot is filled below, and an empty clause
                // leaves only spacing.
                buildTestCreationCode +=
                        "  v_sql := \n    'CREATE TABLE '||v_test_data" +
                        "||' \n        <STORAGE_CLAUSE> <TABLE_PARALLEL_HINT> " +
                        "COMPRESS \n    AS SELECT <PARALLEL_HINT> * FROM " +
                        "\n    ( \n      SELECT ROWNUM '||v_caseid||', " +
                        "t.*  \n      FROM '||getInputSource('" +
                        testNodeId + "')||' t \n    )'; \n";
                buildTestCreationCode +=
                        "  execSQL(v_sql); \n";
                // Placeholders are replaced only after all the CREATE TABLE text is assembled; the
                // in-memory ALTER TABLE is appended afterwards and replaces its own two tokens.
                buildTestCreationCode =
                        StringUtils.getReplacedString(buildTestCreationCode,
                                                      "<STORAGE_CLAUSE>",
                                                      lobStoreAsBuffer.toString());

                buildTestCreationCode =
                        StringUtils.getReplacedString(buildTestCreationCode,
                                                      "<TABLE_PARALLEL_HINT>",
                                                      tableParallelHint);

                buildTestCreationCode =
                        StringUtils.getReplacedString(buildTestCreationCode,
                                                      "<PARALLEL_HINT>",
                                                      parallelHintQuery);
                /*=============
                  Add IN-MEMORY
                  ============== */
                if (in_memory_on)
                {
                    // With in-memory on, an ALTER TABLE follows the create and carries the
                    // compression and priority settings as given.
                    buildTestCreationCode += "\n";
                    // Add ALTER TABLE with IN-MEMORY Clause
                    buildTestCreationCode +=
                            "  v_sql := \n    'ALTER TABLE '||v_test_data||' \n";
                    buildTestCreationCode +=
                            "        <COMPRESSION_CLAUSE> <PRIORITY_CLAUSE>';\n";
                    buildTestCreationCode += "\n";
                    buildTestCreationCode += "  execSQL(v_sql); ";
                    buildTestCreationCode += "\n";

                    buildTestCreationCode =
                            StringUtils.getReplacedString(buildTestCreationCode,
                                                          "<COMPRESSION_CLAUSE>",
                                                          compression_method);

                    buildTestCreationCode =
                            StringUtils.getReplacedString(buildTestCreationCode,
                                                          "<PRIORITY_CLAUSE>",
                                                          priority_level);

                }

                generateTestData = true;
            }
            else
            {
                //
                // create a view over the test input source
                //

                buildViewType = "VIEW";
                
                // The view path copies no data: the test view selects the test input as it is, and
                // the build data stays the node's input.
                buildTestCreationCode += "  \n  v_build_data := v_input_data; \n";
                buildTestCreationCode += "  v_test_data := generateUniqueName; \n";
                buildTestCreationCode += "  v_sql := \n    'CREATE VIEW '||v_test_data||' AS SELECT <PARALLEL_HINT> * FROM \n";
                buildTestCreationCode += "    ( \n";
                buildTestCreationCode += "      SELECT t.*  \n";
                buildTestCreationCode += "      FROM '||getInputSource('" + testNodeId + "')||' t \n    )'; \n";
                buildTestCreationCode += "  execSQL(v_sql); \n";
                buildTestCreationCode =
                        StringUtils.getReplacedString(buildTestCreationCode,
                                                      "<PARALLEL_HINT>",
                                                      parallelHintQuery);

                generateTestData = true;
            }
        }
        else if (testDataSource.getBuildData() != null)
        {
            if (caseIdName != null)
            {
                // Case Id Case - set the build view and test view to be of type View
                buildViewType = "VIEW";               
            }
            else
            {
                // Non-Case Id Case 
                buildViewType = "TABLE";
            }
            // Testing on the build data makes v_test_data the same object as v_build_data, so both
            // recorded outputs point at one name.
            buildTestCreationCode += "  \n  v_build_data := v_input_data; \n  v_test_data := v_build_data; \n";
            
            generateTestData = true;
        }
        else
        {
            if (caseIdName != null)
            {
                // Case Id Case - set the build view and test view to be of type View
                buildViewType = "VIEW";               
            }
            else
            {
                // Non-Case Id Case 
                buildViewType = "TABLE";
            }
            // With no test source only the build data is assigned; v_test_data is left unset and
            // is not recorded.
            buildTestCreationCode += "  \n  v_build_data := v_input_data; \n";
            generateTestData = false;
        }

        StringBuilder buildTestDataCode = new StringBuilder();
        
        buildTestDataCode.append(buildTestCreationCode);
        // Build data is always recorded, and the test data line follows only when a test source
        // set v_test_data; both lines use the object type chosen in the branch above.
        buildTestDataCode.append("  recordOutput('<WORKFLOW_NODE_ID>', '<WORKFLOW_NODE_NAME>', '<WORKFLOW_NODE_TYPE>', NULL, NULL, NULL, v_build_data, '" + buildViewType + "', NULL, 'Build Data');\n");
        if (generateTestData)
        {
            buildTestDataCode.append("  recordOutput('<WORKFLOW_NODE_ID>', '<WORKFLOW_NODE_NAME>', '<WORKFLOW_NODE_TYPE>', NULL, NULL, NULL, v_test_data, '" + buildViewType + "', NULL, 'Test Data');\n");
        }
        
        return buildTestDataCode.toString();
    }
}
