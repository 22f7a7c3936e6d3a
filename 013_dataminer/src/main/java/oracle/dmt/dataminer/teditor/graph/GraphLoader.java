package oracle.dmt.dataminer.teditor.graph;

import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.SwingWorker;

import oracle.dmt.dataminer.DataMinerEditor;
import oracle.dmt.dataminer.navigator.BaseTreeNode;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.GraphSettingsType;
import oracle.dmt.dataminer.workflow.xmlschema.GraphType;
import oracle.dss.dataView.ComponentHandle;
import oracle.dss.graph.CustomToolTipCallback;
import oracle.dss.graph.LegendTitle;
import oracle.dss.util.SeriesOutOfRangeException;
import oracle.ide.Context;
import oracle.javatools.ui.BlockingComponent;

/**
 * SwingWorker that builds and runs the graph query off the EDT and collects rows into data,
 * userReadableData and columnTitles. done() then applies them to the graph on the EDT. A FALSE
 * result means failure, with the cause kept in exception.
 */
class GraphLoader extends SwingWorker<Boolean, Object> {

    private static final Logger LOGGER = Logger.getLogger(GraphLoader.class.getName());

    private Context context;
    private String generatedYAxis;
    private List<String> columnTitles;
    private BlockingComponent overLayPanel;
    /**
     * Y-axis label computed by the query builder.
     */
    private String yAxisLabel;
    /**
     * A secondary string that contains extra detailed text that will be
     * presented in an error field to the user. The detailed text will contain
     * more indepth information than a simple exception.
     */
    private String extraFailureDetails;
    private Exception exception;
    private GraphSettingsType settings;
    /**
     * Used to track the current type of query
     */
    private GraphQueryBuilder queryBuilder;
    /**
     * The graph UI object
     */
    private GraphContainerPanel graphPanel;
    /**
     * Contains the original name given to this graph
     */
    private String graphName;
    /**
     * Formatted graph data in multiple arrays. These arrays will be fed
     * directly into the graph.
     */
    private List<Object[]> data;
    /**
     * An array containing one array for each row in the resultset. This is
     * data that is linked to the GRID view.
     */
    private List<Object[]> userReadableData;

    /**
     * Stores the inputs needed to load the graph data.
     *
     * @param context    The IDE context
     * @param graphPanel The main graph object
     * @param settings   XSD defined settings points
     * @param graphName  The name given to the graph
     */
    public GraphLoader(Context context, GraphContainerPanel graphPanel, GraphSettingsType settings,
                       String graphName) {
        this.context = context;
        this.graphPanel = graphPanel;
        this.settings = settings;
        this.graphName = graphName;
        // The axis names and lists start empty so that done() can use them even when the run fails
        // before composeQuery replaces them.
        this.generatedYAxis = "";
        this.yAxisLabel = "";
        this.data = new ArrayList<Object[]>();
        this.columnTitles = new ArrayList<String>();
        this.userReadableData = new ArrayList<Object[]>();
    }

    /**
     * Container for an overlay component
     *
     * @param overLayPanel
     */
    public void setBlockingComponent(
            BlockingComponent overLayPanel) {
        this.overLayPanel = overLayPanel;
    }

    /**
     * Adds boxplot data to existing graph data.<p/>
     * <p/>
     * This method assumes that a valid Date or Number type is provided.
     * All other types are invalid therefore throw an appropriate exception.
     *
     * @param rs       The query result row
     * @param xAttrs   Defines the boxplot attributes
     * @param groupBy  Defines the category name, or the X attribute name
     *                 when the boxplot query is not categorized.
     * @param bGroupBy The flag that indicates whether grouping is enabled.
     * @throws Exception
     */
    private void addBoxPlotData(List<Object[]> box, ResultSet rs, AttributeType xAttrs, String groupBy,
                                boolean bGroupBy) throws Exception {
        Object min;
        Object q1;
        Object median;
        Object q3;
        Object max;
        Object maxStep;
        Object minStep;

        if (GraphUtils.isNumericType(xAttrs.getDataType())) {
            min = rs.getDouble("min_val");
            q1 = rs.getDouble("q1_val");
            median = rs.getDouble("median_val");
            q3 = rs.getDouble("q3_val");
            max = rs.getDouble("max_val");
            maxStep = rs.getDouble("max_step");
            minStep = rs.getDouble("min_step");

            // Each result row adds seven points to "series 1", in the order: min step, min, q1,
            // median, q3, max, max step. Their category keys are groupBy followed by the suffixes
            // "" and "1" to "6", so groupBy "AGE" gives AGE, AGE1 ... AGE6. The grid rows below
            // follow the same order.
            box.add(new Object[] { groupBy, "series 1",
                                   minStep });
            box.add(new Object[] { groupBy + "1", "series 1",
                                   min });
            box.add(new Object[] { groupBy + "2", "series 1",
                                   q1 });
            box.add(new Object[] { groupBy + "3", "series 1",
                                   median });
            box.add(new Object[] { groupBy + "4", "series 1",
                                   q3 });
            box.add(new Object[] { groupBy + "5", "series 1",
                                   max });
            box.add(new Object[] { groupBy + "6", "series 1",
                                   maxStep });
        } else if (xAttrs.getDataType().equals("DATE")) {
            min = rs.getDate("min_val");
            q1 = rs.getDate("q1_val");
            median = rs.getDate("median_val");
            q3 = rs.getDate("q3_val");
            max = rs.getDate("max_val");

            minStep = rs.getDate("min_step");
            maxStep = rs.getDate("max_step");

            box.add(new Object[] { groupBy, "series 1",
                                   minStep });
            box.add(new Object[] { groupBy + "1", "series 1",
                                   min });
            box.add(new Object[] { groupBy + "2", "series 1",
                                   q1 });
            box.add(new Object[] { groupBy + "3", "series 1",
                                   median });
            box.add(new Object[] { groupBy + "4", "series 1",
                                   q3 });
            box.add(new Object[] { groupBy + "5", "series 1",
                                   max });
            box.add(new Object[] { groupBy + "6", "series 1",
                                   maxStep });
        } else {
            // Only numeric and DATE attributes are handled here. doInBackground catches this
            // exception, stores it and returns FALSE.
            String formattedMsg =
                "Unexpected date type encountered while processing BOXPLOT graph data";
            LOGGER.severe(formattedMsg);
            throw new RuntimeException(formattedMsg);
        }

        // arrange data for display
        userReadableData.add(createUserReadableRow(groupBy, GraphLrb.get("BP_MIN_OUTLIER"), minStep, bGroupBy));
        userReadableData.add(createUserReadableRow(groupBy, GraphLrb.get("BP_MIN"), min, bGroupBy));
        userReadableData.add(createUserReadableRow(groupBy, GraphLrb.get("BP_QUARTILE_1"), q1, bGroupBy));
        userReadableData.add(createUserReadableRow(groupBy, GraphLrb.get("BP_MEDIAN"), median, bGroupBy));
        userReadableData.add(createUserReadableRow(groupBy, GraphLrb.get("BP_QUARTILE_3"), q3, bGroupBy));
        userReadableData.add(createUserReadableRow(groupBy, GraphLrb.get("BP_MAX"), max, bGroupBy));
        userReadableData.add(createUserReadableRow(groupBy, GraphLrb.get("BP_MAX_OUTLIER"), maxStep, bGroupBy));

    }

    /**
     * Creates a row data suitable for a grid view.
     *
     * @param groupBy    The grouping name
     * @param min        The label of the row
     * @param minOutlier The value of the row
     * @param bGroupBy   Defines whether this graph is categorized
     * @return The row structure
     */
    private Object[] createUserReadableRow(String groupBy, String min,
                                           Object minOutlier, Boolean bGroupBy) {
        // Grouped rows have three cells (group, label, value) and ungrouped rows have two (label,
        // value).
        Object[] row = bGroupBy ? new Object[] { groupBy, min, minOutlier } :
                       new Object[] { min, minOutlier };
        return row;
    }

    /**
     * Compose SQL based on the user input and then execute the query. Store
     * the result set in a local object which will be used to translate into
     * a graph later.
     *
     * @return Whether the query ran successfully
     */
    @Override
    protected Boolean doInBackground() {
        // Any earlier failure is cleared so that a successful run leaves exception null.
        exception = null;

        // nothing to load without a workflow model
        if (((WorkflowNode)((BaseTreeNode)context.getNode()).getParent().getAncestor(WorkflowNode.class)).
                        getWorkflowModel()==null)
            return Boolean.FALSE;

        String tableName;
        StringBuffer query;
        SQLHelper sqlHelper = new SQLHelper();
        try {
            query = null;
            tableName = GraphUtils.getSampleTableName(context);
            // The messages of these two exceptions are kept as user-facing detail text before they
            // are rethrown. The outer catch turns them into a FALSE result, and done() then shows
            // this text instead of the generic failure message.
            try {
                query = new StringBuffer(composeQuery(settings, tableName));
            } catch (InvalidAttributeException iae) {
                this.extraFailureDetails = iae.getMessage();
                throw iae;
            } catch (NoDataFoundException nde) {
                this.extraFailureDetails = nde.getMessage();
                throw nde;
            }

            // get a connection
            sqlHelper.conn = ConnectionFolder.getConnection(context);

            // execute query
            sqlHelper.pstmt = sqlHelper.conn.prepareStatement(query.toString());
            // Fetches 2000 rows per round trip, since every row of the result is read.
            sqlHelper.pstmt.setFetchSize(2000);
            sqlHelper.rs = sqlHelper.pstmt.executeQuery();

            // collect data to display into a graph
            String attName = "group";
            // Counter for scatter category keys. Each point uses two consecutive ids, so the first
            // point gives "group0" holding x and "group1" holding y.
            long id = 0;
            // This series name is kept only when group-by is off and the graph is not
            // multi-series.
            String groupBy = "Default";
            while (sqlHelper.rs.next()) {
                // In a box plot, the category comes from the grpByAttr column when grouped, and
                // otherwise from the X attribute name, so every row shares it.
                if (GraphType.BOX_PLOT.equals(settings.getType())) {
                    String xName = "";
                    if (settings.getGroupByOption().isGroupByEnabled()) {
                        xName = sqlHelper.rs.getString("grpByAttr");
                    } else {
                        xName = settings.getXAttribute().getName();
                    }
                    addBoxPlotData(data, sqlHelper.rs, settings.getXAttribute(), xName,
                                   settings.getGroupByOption().isGroupByEnabled());
                } else {
                    // temporary data placeholders
                    Double xVal = 0.0;
                    Double yVal;
                    String xStrVal = "";

                    // check for data type and retrieve from the correct
                    // fetch method
                    boolean bIsDateX = GraphUtils.isNumericType(settings.getXAttribute().getDataType())
                                       && !settings.getXBinningSettings().isBinningEnabled();
                    if (bIsDateX) {
                        xVal = sqlHelper.rs.getDouble(settings.getXAttribute().getName());
                    } else {
                        xStrVal = sqlHelper.rs.getString(settings.getXAttribute().getName());
                    }

                    // change series name to match the value currently iterated
                    if (settings.getGroupByOption().isGroupByEnabled()) {
                        groupBy =
                                sqlHelper.rs.getString(settings.getGroupByOption().getGroupByAttribute().getName());
                    }

                    // retrieve the graph data
                    if (GraphUtils.isYRequired(settings.getType())) {
                        // Each Y attribute adds its own point per result row. The series name is
                        // the group value when grouped, the Y attribute name when multi-series,
                        // and otherwise "Default".
                        for (AttributeType yAttribute : (List<AttributeType>) (List) settings.getYAttributes().getYAttribute()) {
                            // getDouble returns 0.0 for SQL NULL, so null values plot as zero.
                            yVal = sqlHelper.rs.getDouble(yAttribute.getName());

                            if (settings.getGroupByOption().isGroupByEnabled()) {
                                groupBy =
                                        sqlHelper.rs.getString(settings.getGroupByOption().getGroupByAttribute().getName());
                            } else if (queryBuilder.isMultiSeries()) {
                                groupBy = yAttribute.getName();
                            }

                            if (GraphType.LINE.equals(settings.getType()) ||
                                GraphType.BAR.equals(settings.getType())) {
                                Object xData = bIsDateX ? xVal : xStrVal;
                                data.add(new Object[] { xData, groupBy, yVal });
                                if (settings.getGroupByOption().isGroupByEnabled()) {
                                    this.userReadableData.add(new Object[] {
                                                              groupBy, xData,
                                                              yVal });
                                }
                            }
                            // data format of scattergraph is slightly different to line graphs
                            else if (GraphType.SCATTER.equals(settings.getType())) {
                                double x = xVal;
                                double y = yVal;
                                data.add(new Object[] { attName + id++,
                                                        groupBy, x });
                                data.add(new Object[] { attName + id++,
                                                        groupBy, y });

                                // The scatter grid row is x, series, y.
                                this.userReadableData.add(new Object[] { x,
                                                                         groupBy, y });
                            }
                        }
                    } else {
                        // Graphs without a Y attribute read their value from the column name that
                        // the query builder produced in composeQuery.
                        yVal = sqlHelper.rs.getDouble(generatedYAxis);
                        if (settings.getGroupByOption().isGroupByEnabled()) {
                            groupBy =
                                    sqlHelper.rs.getString(settings.getGroupByOption().getGroupByAttribute().getName());
                        }
                        Object xData = bIsDateX ? xVal : xStrVal;
                        data.add(new Object[] { xData, groupBy, yVal});
                        if (settings.getGroupByOption().isGroupByEnabled()) {
                            userReadableData.add(new Object[] {
                                                 groupBy, xData, yVal});
                        }
                    }
                }
            }
            //populate userreadableData
            boolean bUserReadableData = false;
            // Net effect: LINE always shows data in the grid, and HISTOGRAM and BAR do so only
            // when ungrouped. SCATTER and BOX_PLOT keep the rows built in the loop.
            if (!GraphType.HISTOGRAM.equals(settings.getType()) &&
                !GraphType.BAR.equals(settings.getType())) {
                if (GraphType.LINE.equals(settings.getType()) ||
                    GraphType.HISTOGRAM.equals(settings.getType()) ||
                    GraphType.BAR.equals(settings.getType())) {
                    bUserReadableData = true;
                }
            } else if (!settings.getGroupByOption().isGroupByEnabled()) {
                bUserReadableData = true;
            }
            if (bUserReadableData) {
                // After this, both fields refer to the same list.
                this.userReadableData = this.data;
            }
        } catch (Exception e) {
            this.exception = e;
            // Failures are reported only through the FALSE result and the exception field, and
            // done() decides what to show.
            return Boolean.FALSE;
        } finally {
            // Runs on both the success and failure paths.
            sqlHelper.close();
        }

        return Boolean.TRUE;
    }

    /**
     * This is called on the EDT after doInBackground terminates.
     */
    @Override
    protected void done() {
        super.done();
        boolean bGroupBy = settings.getGroupByOption().isGroupByEnabled();
        String groupByAttrName = settings.getGroupByOption().getGroupByAttribute().getName();
        String xAttribName = settings.getXAttribute().getName();

        OdmrGraph graph = graphPanel == null ? null : graphPanel.getGraph();
        // Without a panel there is nothing to draw into. The overlay is still unblocked and the
        // error is reported.
        if (graphPanel == null) {
            if (overLayPanel != null) {
                overLayPanel.setState(BlockingComponent.State.UNBLOCKED);
            }
            Exception e =
                new RuntimeException("Unexpected state. Graph object is missing.");
            DataMinerEditor.handleEditorException(context, e, GraphLrb.get("LOADER_FAILED_TO_LOAD"),
                                                  e.getMessage());
            return;
        }
        try {
            // On a FALSE result the graph gets whatever rows were collected before the failure,
            // plus the detail text if one was recorded.
            Boolean result = get();
            if (! result.booleanValue()) {
                graph.setTabularData(data);
                if (this.extraFailureDetails != null) {
                    graph.setNoDataErrorText(this.extraFailureDetails);
                } else {
                    graph.setNoDataErrorText(GraphLrb.get("LOADER_FAILED_TO_LOAD"));
                }
                if (overLayPanel != null) {
                    overLayPanel.setState(BlockingComponent.State.UNBLOCKED);
                }
                return;
            }
        } catch (Exception ex) {
            // If get() itself throws, the error is reported and processing continues to the
            // empty-data check.
            DataMinerEditor.handleEditorException(context, ex, GraphLrb.get("LOADER_FAILED_TO_LOAD"),
                                                  ex.getMessage());
        }
        // An empty result shows the no-data text instead of an empty graph.
        if (data.isEmpty()) {
            graph.setNoDataErrorText(GraphLrb.get("LOADER_NO_DATA"));

            if (overLayPanel != null) {
                overLayPanel.setState(BlockingComponent.State.UNBLOCKED);
            }
            return;
        }
        //set data model
        graphPanel.setGraphData(data, userReadableData, columnTitles);
        // The legend is shown when rows are grouped or when several Y attributes form separate
        // series.
        graph.showLegend(bGroupBy || queryBuilder.isMultiSeries());
        graph.setLegendScrollbarPresence(1);
        graph.setMouseActions(5);

        //set display
        if (GraphType.BOX_PLOT.equals(settings.getType())) {
            graph.setGraphType(102);
            try {
                graph.getSeries().setMarkerShape(2, 0);
            } catch (SeriesOutOfRangeException e) {
                DataMinerEditor.handleEditorException(context, e, GraphLrb.get("LOADER_FAILED_TO_LOAD"),
                                                      e.getMessage());
            }

            // In a grouped box plot, the categories are group values and the values come from the
            // X attribute. Ungrouped, both titles stay empty because the category is already the X
            // attribute name.
            String xName = "";
            String yName = "";
            if (bGroupBy) {
                xName = groupByAttrName;
                yName = xAttribName;
            }
            graph.setAxisTitles(xName, yName);
            if (overLayPanel != null) {
                overLayPanel.setState(BlockingComponent.State.UNBLOCKED);
            }
            // Box plots return here, skipping the tooltip, legend, axis naming and control bar
            // buttons below. Every return path in this method unblocks the overlay.
            return;
        }

        //set series attributes
        graph.setSeriesEffect(2);

        // overlay the specialised tooltip callback class onto the legend tooltips
        graph.setCustomToolTipCallback(new CustomToolTipCallback() {
                // The legend title shows at most 15 characters, so its tooltip gives the full
                // group-by name.
                public String getToolTipText(String defaultTTString,
                                             ComponentHandle componentHandle) {
                    if (componentHandle.getComponent() instanceof LegendTitle) {
                        return groupByAttrName;
                    }
                    return defaultTTString;
                }
            });

        //set the legend if needed
        LegendTitle legend = graph.getLegendTitle();
        legend.setText(bGroupBy ? UIResourceHelper.trucateUIStringEnd(groupByAttrName,
                                                                      15) :
                       "");
        legend.setVisible(bGroupBy);

        String yName = "";
        // Single-series graphs with Y name the axis after the first Y attribute, aggregated for
        // BAR. Histograms use the builder's label. Multi-series graphs leave it empty.
        if (!queryBuilder.isMultiSeries() &&
            GraphUtils.isYRequired(settings.getType())) {
            if (GraphType.BAR.equals(settings.getType())) {
                yName =
                    GraphUtils.getAggregatedAxisName(((AttributeType) settings.getYAttributes().getYAttribute().get(0)).getName(),
                                                     settings.getYAttributes().getAggregationFunction());
            } else {
                yName =
                    ((AttributeType) settings.getYAttributes().getYAttribute().get(0)).getName();
            }
        } else if (GraphType.HISTOGRAM.equals(settings.getType())) {
            yName = this.yAxisLabel;
        }
        graph.setAxisTitles(xAttribName, yName);

        //enable the buttons
        graphPanel.enableControlBarButtons();

        if (overLayPanel != null) {
            overLayPanel.setState(BlockingComponent.State.UNBLOCKED);
        }

        // Cleared only on this full success path. The early returns keep it.
        queryBuilder = null;
    }

    /**
     * Creates an SQL query representing the user selection. The selection is
     * stored in the settings XSD structure.
     * Initializes the appropriate query builder that will be used to create
     * the graph query.
     * <p/>
     * The correct query builder is provided by the <code>type</code>
     */
    private String composeQuery(GraphSettingsType settings,
                                String newTableName) throws Exception,
                                            InvalidAttributeException,
                                            NoDataFoundException {
        String query;

        // An invalid X attribute stops the run before any SQL is built.
        if (settings.getXAttribute().getStatus().equals(AttributeStatus.INVALID)) {
            throw new InvalidAttributeException(GraphLrb.get("INVALID_INPUTS_PRESENT"));
        }

        if (settings.getGroupByOption().isGroupByEnabled()) {
            // The group-by attribute is rejected only when it is both invalid and a dummy.
            if (settings.getGroupByOption().getGroupByAttribute().getStatus().equals(AttributeStatus.INVALID) &&
                GraphUtils.isDummyGroupByAttr(settings.getGroupByOption().getGroupByAttribute())) {
                throw new InvalidAttributeException(GraphLrb.get("INVALID_INPUTS_PRESENT"));
            }
        }

        // The multi-series check comes first, so a type it accepts always gets the XY builder.
        if (GraphUtils.isMultipleSeriesGraph(settings.getType())) {
            queryBuilder =
                    XYGraphQueryBuilder.getQueryGraphBuilder(context, newTableName, settings);
        } else if (settings.getType().equals(GraphType.BAR)) {
            queryBuilder =
                    BarGraphQueryBuilder.getQueryGraphBuilder(context, newTableName, settings);
        } else if (settings.getType().equals(GraphType.HISTOGRAM)) {
            queryBuilder =
                    HistogramQueryBuilder.getQueryGraphBuilder(context, newTableName, settings);
        } else if (settings.getType().equals(GraphType.BOX_PLOT)) {
            queryBuilder =
                    BoxPlotQueryBuilder.getQueryGraphBuilder(context, newTableName, settings);
        }

        // An unmatched type fails without detail text, so done() shows the generic failure
        // message.
        if (queryBuilder == null) {
            throw new Exception("No query builder created");
        }

        // build the query
        query = queryBuilder.buildGraphQuery();
        // These replace the constructor defaults and are later used when reading rows and titling
        // the axes.
        this.columnTitles = queryBuilder.getColumnTitles();

        // additionally, store the y-axis name if it got computed internally
        this.generatedYAxis = queryBuilder.getYAttributeName();

        // additionally, store the label that should be applied to the Y axis
        this.yAxisLabel = queryBuilder.getYAxisLabel();

        return query;
    }

    /**
     * Its message is shown to the user as the failure detail.
     */
    static class InvalidAttributeException extends Exception {
        public InvalidAttributeException(String message) {
            super(message);
        }
    }

    /**
     * Its message is shown to the user as the failure detail.
     */
    static class NoDataFoundException extends Exception {
        public NoDataFoundException(String message) {
            super(message);
        }
    }
}
