package oracle.dmt.dataminer.tviewer.partitions;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.core.dal.ODMrDAOException;
import oracle.dmt.dataminer.core.dal.sql.SqlDataAccessObject;
import oracle.dmt.dataminer.core.dal.sql.mapping.clas.common.GetModelPartitionsMapper;
import oracle.dmt.dataminer.core.dal.sql.queries.clas.common.GetBuildRowsCountQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.clas.common.GetModelPartitionsQuery;
import oracle.dmt.dataminer.core.dal.sql.queries.clas.common.GetTestRowsCountQuery;
import oracle.dmt.dataminer.core.model.common.build.ModelDescriptor;
import oracle.dmt.dataminer.core.model.common.build.partition.PartitionColumn;
import oracle.dmt.dataminer.core.model.common.build.partition.PartitionTestResult;
import oracle.dmt.dataminer.core.model.common.build.partition.RulesPartitionFilterData;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.navigator.DataMinerNode;
import oracle.dmt.dataminer.repository.TestResult;
import oracle.dmt.dataminer.tviewer.SharedTestEditorState;
import oracle.dmt.dataminer.tviewer.TestCompareNode;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.xmlschema.ModelStatusType;
import oracle.ide.Context;
import oracle.ide.model.Node;

/**
 * Holds the partition view's query inputs, built from the parent test viewer state, plus the row
 * counts and dynamic column names from the latest query. setSharedTestEditorState must run before
 * load or query, since those read the maps, model names and quoted list it builds.
 */
public class ModelPartitionsState {
    private boolean isClassification;
    private double testRowCount;
    private double buildRowCount;
    private Context context;

    private String[] models;
    private String quotedModelsList;

    private Map<String, String> mapPerformanceTables;
    private Map<String, Date> mapModelDates;
    private Map<String, String> mapModelAlgo; // algorithm names
    private SharedTestEditorState parentTestViewerState;

    private List<String> testResultsColumns;

    // Database access objects
    private SqlDataAccessObject dao;
    private ConnectionManager connManager;

    /**
     * Constructor
     */
    public ModelPartitionsState(Context context) {
        this.context = context;

        // Get the connection to the database
        this.connManager = ConnectionFolder.getConnectionFolder(context);
        this.dao = new SqlDataAccessObject(this.connManager);
    }

    /**
     * Receives and stores the parent SharedTestEditorState
     *
     * @param sharedTestEditorState
     */
    public void setSharedTestEditorState(SharedTestEditorState sharedTestEditorState) {
        this.parentTestViewerState = sharedTestEditorState;

        // Gather the metadata required by the partition queries
        this.mapPerformanceTables = new HashMap<>();
        this.mapModelDates = new HashMap<>();
        this.mapModelAlgo = new HashMap<>();
        StringBuilder sb = new StringBuilder();

        List<TestResult> testResults = sharedTestEditorState.getAllTestResults();

        List<String> listModels = new ArrayList<>(4);

        // Gather the equivalent data from the parent state
        for (TestResult tr : testResults) {
            // Don't include models that aren't built
            if (tr.getResult().getStatus() != ModelStatusType.COMPLETE) {
                continue;
            }

            this.mapPerformanceTables.put(tr.getModelName(), tr.getPerformanceMatrixTable());
            this.mapModelDates.put(tr.getModelName(), tr.getCreationTime());
            this.mapModelAlgo.put(tr.getModelName(), tr.getMiningAlgorithm());

            listModels.add(tr.getModelName());
            // Builds a comma-separated list of single-quoted names; models A and B give 'A','B'
            // once the trailing comma is removed below.
            sb.append("'");
            sb.append(tr.getModelName());
            sb.append("',");

            // This is set again for every complete result, so the mining function of the last
            // complete result decides the flag.
            this.isClassification = "CLASSIFICATION"
                    .equalsIgnoreCase(tr.getMiningFunction());
        }

        this.models = listModels.toArray(new String[listModels.size()]);
        // Drops the trailing comma. With no complete test result the builder is empty and the
        // quoted list stays empty.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        this.quotedModelsList = sb.toString();
    }

    /**
     * Gets the data for the Partition Models View
     *
     * @param filterData
     * @return Data about the Partition Models
     * @throws ODMrDAOException
     */
    public List<PartitionTestResult> load(final RulesPartitionFilterData filterData)
            throws ODMrDAOException {
        // Get the data for the TableModel
        List<PartitionTestResult> partitionList = new ArrayList<PartitionTestResult>();

        // retrieve data if the source build node has partitions
        if (this.buildNodeHasPartitions()) {
            // Get the counts and save them for reuse
            this.testRowCount = getTestRowsCount();
            this.buildRowCount = getBuildRowsCount();

            partitionList = loadPartitionInformation(filterData, this.testRowCount,
                    this.buildRowCount);
        }

        return partitionList;
    }

    private boolean buildNodeHasPartitions() {
        boolean buildWasPartitioned = false;
        Node contextNode = this.context.getNode();

        if (contextNode instanceof DataMinerNode) {
            // get the underlying node data
            Object nodeData = contextNode instanceof TestCompareNode ? ((TestCompareNode) contextNode)
                    .getTestResults().get(0)
                    : ((DataMinerNode) contextNode).getRepositoryData();

            if (nodeData instanceof TestResult) {
                TestResult testResult = (TestResult) nodeData;
                buildWasPartitioned = MetaDataHelper.hasPartitionExpressions(testResult.getBuild());
            }
        }

        return buildWasPartitioned;
    }

    /**
     * Runs the specified query to get the data for the TableModel
     *
     * @param filterData
     * @return The list of PartitionTestResults
     * @throws ODMrDAOException
     */
    public List<PartitionTestResult> query(RulesPartitionFilterData filterData)
            throws ODMrDAOException {
        // Uses the counts stored by the last load(); before any load they are still 0.0.
        List<PartitionTestResult> partitionList = loadPartitionInformation(filterData,
                this.testRowCount, this.buildRowCount);

        return partitionList;
    }

    /**
     * Gets the number of test rows used in the matrix
     * <p>
     * If multiple matrices are used, only the first one is counted.
     *
     * @return testRowCount
     * @throws ODMrDAOException
     */
    private double getTestRowsCount() throws ODMrDAOException {
        // The map's iteration order picks which matrix is counted when several models are present.
        // Throws NoSuchElementException when no complete model was found.
        String matrixTableName = this.mapPerformanceTables.entrySet().iterator().next().getValue();

        GetTestRowsCountQuery query = new GetTestRowsCountQuery(connManager.getDbVersion(),
                matrixTableName);
        Optional<Double> result = this.dao.readItem(query);
        // An empty result is read as zero rows.
        double rowCount = result.orElse(0.0);

        return rowCount;
    }

    /**
     * Gets the number of build rows of the first model
     *
     * @return rowCount
     * @throws ODMrDAOException
     */
    private double getBuildRowsCount() throws ODMrDAOException {
        // Only the first complete model is counted; models must be non-empty or this index throws.
        ModelDescriptor modelDescriptor = new ModelDescriptor(null, this.models[0]);

        GetBuildRowsCountQuery query = new GetBuildRowsCountQuery(connManager.getDbVersion(),
                modelDescriptor);
        Optional<Integer> result = this.dao.readItem(query);
        double rowCount = result.orElse(0);

        return rowCount;
    }

    /**
     * Queries the database for the required information about the partition models
     *
     * @param filterData
     * @param trows
     * @param brows
     * @return List of test results for the partition models
     * @throws ODMrDAOException
     */
    private List<PartitionTestResult> loadPartitionInformation(RulesPartitionFilterData filterData,
            double trows, double brows) throws ODMrDAOException {

        GetModelPartitionsMapper mapper = new GetModelPartitionsMapper(trows, brows,
                this.mapModelDates, this.mapModelAlgo);

        GetModelPartitionsQuery query = new GetModelPartitionsQuery(connManager.getDbVersion(),
                this.models, this.quotedModelsList, filterData, this.mapPerformanceTables, mapper);

        List<PartitionTestResult> partitionList = this.dao.readItems(query);

        // no rows means no dynamic columns
        if (partitionList.isEmpty()) {
            this.testResultsColumns = new ArrayList<>();
            return partitionList;
        }

        // get dynamic columns from first PartitionTestResult
        List<PartitionColumn> partitionColumns = partitionList.get(0).getPartitionInfo()
                .getColumns();
        String[] columnNames = new String[partitionColumns.size()];
        for (int i = 0; i < partitionList.get(0).getPartitionInfo().getColumns().size(); i++) {
            columnNames[i] = ((PartitionColumn) partitionList.get(0).getPartitionInfo().getColumns().get(i))
                    .getColumnName();
        }

        this.testResultsColumns = Arrays.asList(columnNames);

        return partitionList;
    }

    /**
     * @return the models
     */
    public String[] getModels() {
        return models;
    }

    /**
     * @param models the models to set
     */
    public void setModels(String[] models) {
        this.models = models;
    }

    /**
     * Gets the name of the build node of the first test result
     */
    public String getDiagramNodeName() {
        // Reads all test results, including those skipped above as not complete, and throws if the
        // parent state holds none.
        return this.parentTestViewerState.getAllTestResults().get(0).getBuild().getName();
    }

    public List<String> getTestResultsColumns() {
        return testResultsColumns;
    }

    /**
     * Returns original SharedTestEditorState
     *
     * @return SharedTestEditorState
     */
    public SharedTestEditorState getParentState() {
        return this.parentTestViewerState;
    }

    /**
     * Returns if model is classification.
     *
     * @return true if model is classification.
     */
    public boolean isClassification() {
        return isClassification;
    }
}
