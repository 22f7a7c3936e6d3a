package oracle.dmt.dataminer.mviewer.dtree.model;

import ilog.views.IlvGrapher;
import ilog.views.IlvGraphic;
import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.model.IlvDefaultSDMNode;

import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Constructor;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.diagram.sdm.undo.SDMUndoFilter;
import oracle.dmt.dataminer.mviewer.dt.schema.Node;
import oracle.dmt.dataminer.mviewer.dt.schema.ScoreDistribution;
import oracle.dmt.dataminer.mviewer.dtree.DTTreeRule;
import oracle.dmt.dataminer.mviewer.dtree.DecisionTreeEditor;
import oracle.dmt.dataminer.mviewer.dtree.DecisionTreeEditorLrb;
import oracle.dmt.dataminer.mviewer.dtree.RoundedTreeNode;
import oracle.dmt.dataminer.navigator.modelnodes.DTModelNode;
import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.ide.Context;

/**
 * Decision Tree node displayed in the graph.
 */
public class DTTreeNode extends IlvDefaultSDMNode implements PropertyChangeListener {

    private static final Logger LOGGER = Logger.getLogger(DTTreeNode.class.getName());

    /** PMML predicate for the model. */
    protected Node jaxbData;

    /** tag of this class for reflective new instantiation. */
    protected String tag;

    /** context of this model/view. */
    protected Context context;

    // Internal IDs within the model.
    private String id;
    private String x;
    private String y;

    // Score distributions associated with the node
    private List<ScoreDistribution> scoreDistributions;

    // map of target values to score distributions for linking
    private Map<String, ScoreDistribution> targetValueToScoreDistributionMap;

    // support value for this node.
    private double recordCount = 0;

    // total number of records for the model
    private double totalRecords = 0;

    // support computed for this node. We need a local copy to compute the confidence
    // and to display it.
    private double support = 0;

    // confidence for this rule (node). We need a local copy to display it.
    private double confidence = 0;

    // others predictions map to this node?
    private boolean otherIsVisible = false;

    // Node is expanded (children are visible) 
    private Integer expanded = 1;

    // The name of the node's split column  
    private String splitColumn;

    // Is the column split visible 
    private Boolean splitVisible;

    // If the number of prediction values is > than this, then lump all
    // into a single prediction labelled "Other".
    private int maxValuesDisplayed = 0;

    // Number of prediction values displayed
    private int valuesDisplayed = 0;

    /**
     * This is also the key used when looking up the colour of the summarized slot.
     */
    public static final String OTHER = "other";

    // Bar chart default constant values
    private static String freqBarWidth = "15";
    /**
     * These are static and shared by every node, so changing one alters all bar charts at once.
     */
    private static Integer minBarHeight = 0;
    private static Integer maxBarHeight = 20;

    // Fonts for controlling node appearance
    private static Font treeFont = new Font("Dialog", Font.PLAIN, 12);
    private static Font treeTitleFont = new Font("Dialog", Font.BOLD, 13);

    // Strings used for retrieving properties.
    private static final String LABEL = "label";
    private static final String TOOLTIP = "tooltip";
    private static final String SPLIT = "split";
    private static final String SPLIT_VISIBLE = "isSplitVisible";
    private static final String CONFIDENCE = "confidence";
    private static final String SUPPORT = "support";
    private static final String PREDICTION = "prediction";
    private static final String TITLE = "nodeTitle";
    private static final String TEXT = "text";
    private static final String EXPANDABLE = "isExpandable";
    private static final String EXPANDED = "expanded";
    private static final String HEADER_VISIBLE = "isHeaderDetailVisible";
    private static final String CHART_VISIBLE = "barChartVisible";
    private static final String CHART_BAR_WIDTH = "chartBarWidth";
    private static final String LEGEND_COLOR = "legendColor";
    private static final String FREQ = "freq";
    private static final String MAX_FREQ_HEIGHT = "maxFreqHeight";
    private static final String MIN_FREQ_HEIGHT = "minFreqHeight";
    private static final String SCORE_COUNT = "scoreCount";
    private static final String X = "x";
    private static final String Y = "y";
    private static final String FONT = "font";
    private static final String TITLE_FONT = "titleFont";

    /**
     * Build up a new decision tree node. The createNode() method is preferred since
     * it has error handling.
     * @param tag Name of this instance of the DTTreeNode
     * @param jaxbData Node data
     * @param scoreDistributions Score distributions associated with this node
     * @param context Model/view context
     */
    public DTTreeNode(String tag, Node jaxbData, List<ScoreDistribution> scoreDistributions, Context context) {
        super(tag);
        this.tag = tag;
        this.jaxbData = jaxbData;
        this.scoreDistributions = scoreDistributions;
        this.context = context;

        // Positions are kept as strings because the diagram reads and writes them through
        // getProperty and setProperty.
        x = "-1";
        y = "-1";

        // set the maximum number of prediction values that can be displayed
        setMaxValuesDisplayed(getModel().getMaxTargetValuesDisplayed());

        // Create a map of target values to score distributions
        // to use for retrieving score values for this node and for
        // creating links between nodes.
        targetValueToScoreDistributionMap = new HashMap<String, ScoreDistribution>();
        // If two distributions share a target value, the later one wins in the map.
        for (ScoreDistribution scoreDistribution : this.scoreDistributions) {
            targetValueToScoreDistributionMap.put(scoreDistribution.getValue(), scoreDistribution);
        }

        // This looks up the links into this node in the model. When no link matches, the root
        // metadata's record count becomes the denominator, so the root's support is 1.
        DTTreeNode parentNode = this.findParentNode();
        String recordCountStr = getData().getRecordCount();
        String parentNodeRecordCountStr = null;
        if (null != parentNode) {
            parentNodeRecordCountStr = parentNode.getData().getRecordCount();
        } else {
            // No parent: use the root node's record count.
            parentNodeRecordCountStr = getModel().getRootNodeMetadata().getRecordCount();
        }

        // Record counts arrive as strings. A non-numeric count throws NumberFormatException and a
        // null one throws NullPointerException, either of which aborts construction.
        totalRecords = Double.valueOf(parentNodeRecordCountStr);
        recordCount = Double.valueOf(recordCountStr);
        // Support is relative to the parent node, not the whole model. Example: 250 records under
        // a parent of 1000 gives 0.25. A parent count of 0 gives Infinity or NaN rather than an
        // exception.
        support = recordCount / totalRecords;
        // The node's predicted score must appear among its score distributions. If it does not,
        // getPredictedRecordCount returns null and unboxing it throws NullPointerException.
        // Example: 180 of 250 records carry the prediction, giving a confidence of 0.72.
        confidence = getPredictedRecordCount(getData().getScore()) / recordCount;

        // Set up for determining the name of the split column
        splitColumn = null;
        splitVisible = null;
    }

    /**
     * setMaxValuesDisplayed - set the maximum number of prediction (target) values
     *                         that can be displayed. All others will be summarized
     *                         into a single value labelled "Other".
     *
     * @param maxValuesDisplayed - the maximum to display
     */
    public void setMaxValuesDisplayed(int maxValuesDisplayed) {
        this.maxValuesDisplayed = maxValuesDisplayed;

        // Must the "Other" category be added ?
        if (getModel().isSortByConfidence()) {
            // When sorted by confidence, only this node's own distributions count. Otherwise every
            // root target value counts. Example: a limit of 5 with 7 values shows slots 1 to 4
            // plus "Other" in slot 5.
            if (scoreDistributions.size() > this.maxValuesDisplayed) {
                // This class only ever sets the flag to true. Raising the limit later does not
                // hide "Other" again.
                otherIsVisible = true;
            }
        } else {
            if (getModel().getRootTargetValueCount() > this.maxValuesDisplayed) {
                otherIsVisible = true;
            }
        }
    }

    private IlvSDMEngine getEngine() {
        IlvSDMEngine engine = null;
        // The context's node must be a DTModelNode, otherwise this cast throws ClassCastException.
        DTModelNode dtModelNode = (DTModelNode) (context.getNode());
        engine = dtModelNode.getEngine();
        return engine;
    }

    /**
     * Get the current (filtered) data model from the engine.
     * @return DecisionTreeSDMModel, or null if no filter model is available
     */
    public DecisionTreeSDMModel getModel() {
        DTModelNode dtModelNode = (DTModelNode) (context.getNode());
        SDMUndoFilter undoFilterModel = this.getFilterModel();

        // A null result means no engine or no filter model exists. Most callers in this class
        // dereference the result directly, so they require both to exist.
        if (undoFilterModel == null) {
            return null;
        }

        return (DecisionTreeSDMModel) dtModelNode.getFilteredModel(undoFilterModel);
    }

    public SDMUndoFilter getFilterModel() {
        IlvSDMEngine engine = this.getEngine();
        if (engine == null) {
            return null;
        }
        return (SDMUndoFilter) engine.getModel();
    }

    /**
     * Assigns this node as parameter change listener of its RoundedTreeNode graphic.
     * Otherwise throw a runtime exception.
     * @param engine The diagram engine that contains this node
     */
    public void assignPropertyChangeListener(IlvSDMEngine engine) {
        IlvGraphic ilvGraphic = engine.getGraphic(this, true);
        // instanceof already rejects null. Any other graphic type makes this method throw.
        if (ilvGraphic != null && ilvGraphic instanceof RoundedTreeNode) {
            // add listener.
            RoundedTreeNode roundedTreeNode = (RoundedTreeNode) ilvGraphic;
            roundedTreeNode.addParameterChangeListener(this);
        } else {
            throw new RuntimeException("not instanceof RoundedTreeNode");
        }
    }

    /**
     * propertyChange
     * <br>
     * Forwards a property change of the RoundedTreeNode to the undo filter of the model.
     * @param e Property change event - from RoundedTreeNode to the model to the view
     * @see RoundedTreeNode
     */
    public void propertyChange(final PropertyChangeEvent e) {
        String propertyName = e.getPropertyName();
        Object value = e.getNewValue();

        // This is null when the engine is missing, so property changes require an engine to be
        // present.
        final SDMUndoFilter filteredControllableModel = getUndoFilter();
        filteredControllableModel.setObjectProperty(this, propertyName, value);
    }

    /**
     * getUndoFilter
     * <br>
     * The filter model has the setObjectProperty API available we need to implement rollback with undo.
     * @return Sdm UndoFilter
     */
    public SDMUndoFilter getUndoFilter() {
        SDMUndoFilter undoSDMFilter = null;

        DTModelNode dtModelNode = (DTModelNode) (context.getNode());
        IlvSDMEngine engine = dtModelNode.getEngine();

        if (engine == null) {
            return null;
        }

        undoSDMFilter = (SDMUndoFilter) engine.getModel();
        return undoSDMFilter;
    }

    /**
     * @return tag of the object
     */
    public String getTag() {
        return tag;
    }

    /**
     * Get identifier of the node instance.
     * @return String
     */
    public String getID() {
        return id;
    }

    /**
     * Set identifier of the node instance.
     * @param id Sets the identifier.
     */
    public void setID(String id) {
        this.id = id;
    }

    /**
     * Returns the collection of names of the properties to handle.
     * @return one or several String
     */
    public String[] getPropertyNames() {
        return new String[] {};
    }

    /**
     * Retrieve the value associated for specified property.
     * @param name of the property. 
     * @return Object: null or the property value. 
     */
    public Object getProperty(final String name) {
        Object object = null;

        try {
            // Both "userObject" and "CSSclass" resolve to the PMML node id.
            if ("userObject".equals(name) || "CSSclass".equals(name)) {
                object = getData().getId();
            } else if (name.equals(X)) {
                object = x;
            } else if (name.equals(Y)) {
                object = y;
            } else if (name.endsWith(TITLE)) {
                object = getNodeTitle();
            } else if (name.equals(SCORE_COUNT)) {
                // Reading this property also stores valuesDisplayed, which the text, freq and
                // legendColor lookups compare against. Until "scoreCount" has been read,
                // valuesDisplayed is 0, so those lookups return empty strings or 0.0.
                object = getVisibleTargetValuesCount();
            } else if (name.startsWith(LEGEND_COLOR)) {
                object = getTargetValueLegendColor(name);
            } else if (name.startsWith(TEXT)) {
                object = getTargetValueText(name);
            } else if (name.startsWith(FREQ)) {
                object = getFrequencyPropertyValue(name);
            } else if (name.equals(MIN_FREQ_HEIGHT)) {
                object = minBarHeight.toString();
            } else if (name.equals(MAX_FREQ_HEIGHT)) {
                object = maxBarHeight.toString();
            } else if (name.equals(CHART_BAR_WIDTH)) {
                object = freqBarWidth;
            } else if (name.equals(CHART_VISIBLE)) {
                object = getModel().isBarChartVisible().toString();
            } else if (name.equals(HEADER_VISIBLE)) {
                object = getModel().isHeaderDetailVisible().toString();
            } else if (name.equals(TOOLTIP)) {
                object = getToolTip();
            } else if (name.equals(LABEL)) {
                object = getLabel();
            } else if (name.equals(EXPANDED)) {
                object = "" + expanded;
            } else if (name.equals(EXPANDABLE)) {
                object = "" + hasChildrenMetadata(getData());
            } else if (name.equals(PREDICTION)) {
                object = getNodePredictionDisplayString();
            } else if (name.equals(SUPPORT)) {
                object = getNodeSupportDisplayString();
            } else if (name.equals(CONFIDENCE)) {
                object = getNodeConfidenceDisplayString();
            } else if (name.equals(SPLIT_VISIBLE)) {
                object = isSplitVisible().toString();
            } else if (name.equals(SPLIT)) {
                object = getNodeSplitDisplayString();
            } else if (name.equals(FONT)) {
                object = treeFont;
            } else if (name.equals(TITLE_FONT)) {
                object = treeTitleFont;
            }
        } catch (Exception ex) {
            // Any failure while computing a property is logged and turns into a null value instead
            // of propagating to the diagram.
            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
        }

        // Property names not handled above also yield null.
        return object;
    }

    /**
     * Store into the object the value we received modified.
     * @param name Property to set (see Strings defined)
     * @param value Value to set to the property
     */
    public void setProperty(final String name, final Object value) {

        // Values must be a String for x and y and an Integer for expanded, otherwise a
        // ClassCastException is thrown. Other names are ignored.
        if (X.equals(name)) {
            x = (String) value;
        } else if (Y.equals(name)) {
            y = (String) value;
        } else if (EXPANDED.equals(name)) {
            expanded = (Integer) value;
        }
    }

    /**
     * getNodeTitle
     * @return node title
     */
    public String getNodeTitle() {
        return DecisionTreeEditorLrb.get("NODE_ID") + " " + getData().getId();
    }

    /**
     * getNodePredictionDisplayString
     * @return prediction value
     */
    private String getNodePredictionDisplayString() {
        return DecisionTreeEditorLrb.get("NODE_PREDICTION") + " " + getData().getScore();
    }

    /**
     * getNodeSplitDisplayString
     * @return split value
     */
    private String getNodeSplitDisplayString() {
        return DecisionTreeEditorLrb.get("NODE_SPLIT") + " " + getSplitColumn();
    }

    /**
     * getToolTip
     * @return tip
     */
    private String getToolTip() {
        StringBuilder tip = new StringBuilder();

        tip.append("<html>" + getNodeTitle());
        tip.append("<br>");
        tip.append(getNodePredictionDisplayString());
        tip.append("<br>");
        tip.append(getNodeSupportDisplayString());
        tip.append("<br>");
        tip.append(getNodeConfidenceDisplayString());
        if (getSplitColumn() != null) {
            tip.append("<br>");
            tip.append(getNodeSplitDisplayString());
        }
        tip.append("</html>");

        return tip.toString();
    }

    /**
     * getTargetValueLegendColor
     * @param fieldId field identifier
     * @return target field color
     */
    private String getTargetValueLegendColor(final String fieldId) {
        String color = "";

        DecisionTreeSDMModel sdm = getModel();
        // The two digits after the 11-character "legendColor" prefix give a 1-based slot, so
        // "legendColor03" reads index 2. A shorter name throws, and getProperty catches that, logs
        // it and returns null.
        int index = Integer.parseInt(fieldId.substring(11, 13)) - 1;

        if (index >= valuesDisplayed) {
            return color;
        }

        color = sdm.getColorForTargetValue(getTargetValueForIndex(index));

        return color;
    }

    /**
     * getTargetValueText
     * @param fieldId field identifier
     * @return target string
     */
    private String getTargetValueText(final String fieldId) {

        // The two digits after the 4-character "text" prefix give a 1-based slot, so "text01"
        // reads index 0.
        int index = Integer.parseInt(fieldId.substring(4, 6)) - 1;

        if (index >= valuesDisplayed) {
            return "";
        }

        return getTargetValueDetailString(index);
    }

    /**
     * getTargetValuesCount
     * @return target value count
     */
    public int getTargetValuesCount() {
        return scoreDistributions.size();
    }

    /**
     * getVisibleTargetValuesCount
     * @return Visible target count values
     */
    private String getVisibleTargetValuesCount() {

        String visibleValuesAsString = "" + maxValuesDisplayed;

        int targetCount = 0;
        if (getModel().isSortByConfidence()) {
            targetCount = getTargetValuesCount();
        } else {
            targetCount = getModel().getRootTargetValueCount();
        }

        // This takes the smaller of the target count and the limit. Example: limit 5 and 3 targets
        // gives 3.
        if (targetCount < maxValuesDisplayed) {
            valuesDisplayed = targetCount;
        } else {
            valuesDisplayed = maxValuesDisplayed;
        }
        return "" + valuesDisplayed;
    }

    /**
     * getNodeSupportDisplayString
     * @return node support
     */
    private String getNodeSupportDisplayString() {
        NumberFormat percentFormat = NumberFormat.getPercentInstance();
        percentFormat.setMaximumFractionDigits(2);
        // Uses the default locale's percent format with at most two decimals. Example: 0.25
        // becomes "25%".
        String supportValue = percentFormat.format(support);

        return DecisionTreeEditorLrb.get("NODE_SUPPORT") + " " + getData().getRecordCount() + " (" + supportValue + ")";
    }

    /**
     * getNodeConfidenceDisplayString
     * @return node confidence
     */
    private String getNodeConfidenceDisplayString() {
        NumberFormat percentFormat = NumberFormat.getPercentInstance();
        percentFormat.setMaximumFractionDigits(2);
        String confidenceValue = percentFormat.format(confidence);

        return DecisionTreeEditorLrb.get("NODE_CONFIDENCE") + " " + confidenceValue;
    }

    /**
     * getSplitColumn - retrieve the name of the split column.
     *                  Use a child node's rule to determine the split column for this node.
     *                  (If this node has no children, nothing will be shown
     *                  for the split). Nothing is determined until the model is loaded.
     * @return String - The split column
     */
    private String getSplitColumn() {
        // The result is cached once the model is loaded. Children linked later do not change the
        // cached split.
        if (splitVisible == null) {
            // model has not been loaded.
            if (getModel().isLoaded() == false) {
                // Nothing is cached yet, so the next call after loading tries again.
                return null;
            }
            // Retrieve the child nodes to get the split column
            List<DTTreeNode> childNodes = findChildNodes();
            int numChildNodes = childNodes.size();
            if (numChildNodes != 0) {
                DTTreeNode aChild = childNodes.get(0);
                // The split field is taken from the first child's predicate. The other children
                // are not consulted.
                splitColumn = DTTreeRule.getSplitField(aChild.getData());
                splitVisible = Boolean.TRUE;
            } else {
                splitVisible = Boolean.FALSE;
            }
        }
        return splitColumn;
    }

    /**
     * isSplitVisible - Determine if the split should be shown.
     *                  Ensure all the children have loaded before determining the split.
     * @return Boolean
     */
    private Boolean isSplitVisible() {
        // model is not loaded.
        if (getModel().isLoaded() == false) {
            // Nothing is cached here, so the answer can change once loading completes.
            return false;
        }
        if (splitVisible == null) {
            getSplitColumn();
        }
        return splitVisible;
    }

    /**
     * Determines if the metadata node has sub-nodes.
     * @param metadataNode - node of the PMML model
     * @return boolean
     */
    private boolean hasChildrenMetadata(final Node metadataNode) {
        List<Object> children = metadataNode.getSimplePredicateOrSimpleSetPredicateOrCompoundPredicate();

        for (Object child : children) {
            if (child instanceof Node) {
                return true;
            }
        }
        return false;
    }

    /**
     * isExpanded.
     * @return boolean expanded
     */
    private boolean isExpanded() {
        // Only the value 1 means expanded. Any other integer counts as collapsed, and a null value
        // throws on unboxing.
        return (expanded.intValue() == 1 ? true : false);
    }

    /**
     * Fetches all the child SDM Nodes of this DT node from SDM Model. 
     */
    private List<DTTreeNode> findChildNodes() {
        DecisionTreeSDMModel dtSDMModel = getModel();
        List<DTTreeNode> children = new ArrayList<DTTreeNode>();
        Collection<DTTreeLink> links = dtSDMModel.findLinksFromNode(this);
        for (DTTreeLink link : links) {
            children.add((DTTreeNode) (link.getTo()));
        }

        return children;
    }

    /**
     * setChildrenVisibility
     */
    public void setChildrenVisibility() {
        IlvSDMEngine engine = this.getEngine();
        // This should never happen if the model is created correctly
        if (engine == null) {
            throw new RuntimeException("Could not obtain engine.");
        }

        // The view that contains the engine  
        IlvGraphic thisGraph = engine.getGraphic(this, false);
        IlvGrapher grapher = engine.getGrapher();
        // Tell the grapher to set the visibility
        grapher.setVisibleBranch(thisGraph, 0, isExpanded(), true);

        // After expanding, walk down through expanded descendants and hide again the branch of
        // every collapsed one. This keeps a collapsed subtree hidden when an ancestor is reopened.
        if (isExpanded()) {
            List<DTTreeNode> children = findChildNodes();
            for (DTTreeNode child : children) {
                refreshChildrenVisibility(child, engine, grapher);
            }
        }
        grapher.reDraw();
    }

    /**
     * refreshChildrenVisibility
     * @param node node
     * @param engine engine
     * @param grapher grapher
     */
    private void refreshChildrenVisibility(DTTreeNode node, IlvSDMEngine engine, IlvGrapher grapher) {
        if (!node.isExpanded()) {
            // Make the children invisible
            grapher.setVisibleBranch(engine.getGraphic(node, false), 0, node.isExpanded(), true);
            return;
        }

        List<DTTreeNode> children = node.findChildNodes();
        for (DTTreeNode child : children) {
            refreshChildrenVisibility(child, engine, grapher);
        }
    }

    /**
     * Given the index of a target value, return a string representing the
     * attribute and its count. The attribute is not returned if the
     * index represents the "Other" value in the summarized display. 
     * @param index - the index of the target value
     * @return String detail string
     */
    public String getTargetValueDetailString(int index) {
        String targetValue = null;
        String count = null;

        // Get the target value and the count.
        // While this would be more efficient to do up front, only do it if
        // it must be displayed.
        DecisionTreeSDMModel model = getModel();
        targetValue = null;
        count = null;
        if (model.isSortByConfidence()) {
            if (scoreDistributions.size() <= index) {
                // In confidence order, slots beyond this node's own distributions are left blank.
                return "";
            }
            // Prediction values sorted by count
            ScoreDistribution scoreDistribution = scoreDistributions.get(index);
            targetValue = scoreDistribution.getValue();
            count = scoreDistribution.getRecordCount();
        } else {
            // Prediction values in same order as tree of whole model.
            targetValue = model.getRootTargetValue(index);
            // A root target value that has no distribution in this node counts as 0 records.
            ScoreDistribution scoreDistribution = getScoreDistributionForTargetValue(targetValue);
            // if a specific prediction doesn't have score distribution for a node, it implies count=0.
            if (scoreDistribution != null) {
                count = scoreDistribution.getRecordCount();
            } else {
                count = "0";
            }
        }

        //Trim and add on ellipses if needed.
        DecisionTreeEditor editor = (DecisionTreeEditor) (this.getContext().getView());
        // The view in the context must be a DecisionTreeEditor, otherwise this cast throws
        // ClassCastException.
        targetValue = UIResourceHelper.trucateUIStringMiddle(targetValue, editor.getMaxAttributeLength());
        // Calculation "Other" differently  
        String targetValueDetailString = null;
        double recordCount = 0;
        // The last visible slot is reserved for "Other" whenever the limit is exceeded. It then
        // shows the summed remainder instead of the value at that index.
        if (index == maxValuesDisplayed - 1 && otherIsVisible) {
            recordCount = getOtherRecordCount();
            targetValueDetailString = "Other : " + recordCount;
        } else {
            recordCount = Double.valueOf(count);
            targetValueDetailString = targetValue + " : " + count;
        }

        // The share is relative to this node's records. Example: 45 of 250 is formatted as
        // "18.00%". With the minimum set below, it always shows two decimals.
        double prob = (recordCount / this.recordCount);
        NumberFormat percentFormat = NumberFormat.getPercentInstance();
        percentFormat.setMaximumFractionDigits(2);

        // Display at least 2 decimal places
        percentFormat.setMinimumFractionDigits(2);
        String probStr = percentFormat.format(prob);

        return targetValueDetailString + "  " + "(" + probStr + ")";
    }

    /**
     * getTargetValueForIndex - retrieve the target value for a given index.
     *                          Retrieve the value in the sort order the user specified.
     * @param index - the index of the value to retrieve
     * @return String - The target value
     */
    private String getTargetValueForIndex(int index) {
        // Get the target value and the count.
        String targetValue = null;
        DecisionTreeSDMModel model = getModel();
        // The Other slot maps to the OTHER key, so its legend colour is looked up under "other".
        if (index == maxValuesDisplayed - 1 && otherIsVisible) {
            targetValue = OTHER;
        } else {
            // In confidence order, an index past this node's distributions yields an empty value.
            if (model.isSortByConfidence() && index >= scoreDistributions.size()) {
                return "";
            } else {
                if (model.isSortByConfidence()) {
                    ScoreDistribution scoreDistribution = getScoreDistribution(index);
                    targetValue = scoreDistribution.getValue();
                } else {
                    targetValue = model.getRootTargetValue(index);
                }
            }
        }
        return targetValue;
    }

    /**
     * getFrequencyPropertyValue - Calculate the bar height of the frequency
     *                             chart's bar as a percentage of the node's records.
     *                             A zero value is raised to a small minimum.
     *                             Function invoked to get the frequency
     *                             property for the bar chart height.
     * @param fieldId field identifier
     * @return Double to indicate the resulting STRETCH Factor
     */
    private Double getFrequencyPropertyValue(String fieldId) {
        double retval;

        // Get the index of the category
        int valueIndex = Integer.parseInt(fieldId.substring(4, 6)) - 1;

        // The slot comes from the two digits after "freq", 1-based, so "freq12" is index 11. Slots
        // at or past valuesDisplayed get no bar.
        if (valueIndex >= valuesDisplayed) {
            return 0.0;
        }

        ScoreDistribution scoreDistribution = this.getScoreDistribution(valueIndex);
        if (valueIndex == maxValuesDisplayed - 1 && otherIsVisible) {
            retval = getOtherRecordCount();
        } else {
            if (scoreDistribution != null) {
                retval = Double.valueOf(scoreDistribution.getRecordCount());
            } else {
                retval = 0.0;
            }
        }

        // Compute the percentage
        retval = (retval / (Double.valueOf(getData().getRecordCount()))) * 100;

        // Keep a minimal bar for a zero value.
        if (retval == 0) {
            retval = .1;
        }
        // The result is a percentage, not a fraction. Example: 45 of 250 records yields 18.0.
        return retval;
    }

    /**
     * Given an index into the target values, return the ScoreDistribution PMML object.
     * The index value is retrieved in the sorted order 
     * @param index - the index of the score distribution
     * @return ScoreDistribution - score distribution associated with the given index.
     */
    private ScoreDistribution getScoreDistribution(int index) {
        DecisionTreeSDMModel model = getModel();
        if (model.isSortByConfidence()) {
            if (scoreDistributions.size() > index) {
                return scoreDistributions.get(index);
            }
            // In confidence order, an index past the list yields null. In root order, null means
            // this node has no distribution for that target value.
            return null;
        }
        String targetValue = model.getRootTargetValue(index);
        return getScoreDistributionForTargetValue(targetValue);
    }

    /**
     * getConfidence to retrieve the confidence.
     * @return confidence as a decimal Double : like .105, .45, etc.
     */
    public Double getConfidence() {
        return confidence;
    }

    /**
     * getSupport to retrieve the support.
     * @return support value
     */
    public Double getSupport() {
        return support;
    }

    /**
     * getPredictedRecordCount, the record count for the predicted target.
     * @param predictedValue - the predicted value
     * @return the count
     */
    private Double getPredictedRecordCount(final String predictedValue) {
        Double count = null;
        // The first distribution with a matching value wins. If none matches, the result is null.
        for (ScoreDistribution scoreDistribution : this.scoreDistributions) {
            if (predictedValue.equals(scoreDistribution.getValue())) {
                count = Double.valueOf(scoreDistribution.getRecordCount());
                break;
            }
        }
        return count;
    }

    /**
     * getScoreDistributionForTargetValue,
     * @param targetValue
     * @return the score distribution
     */
    private ScoreDistribution getScoreDistributionForTargetValue(String targetValue) {
        return targetValueToScoreDistributionMap.get(targetValue);
    }

    /**
     * getScoreDistributions
     * @return score distributions
     */
    public List<ScoreDistribution> getScoreDistributions() {
        return scoreDistributions;
    }

    /** 
     * getOtherRecordCount - for the "Other" category item, calculate the sum of the
     *                       values that were not displayed.
     *
     * @return count of the records that were not displayed.
     */
    public double getOtherRecordCount() {
        // Callers must check otherIsVisible first, because the Other slot only exists when the
        // limit is exceeded.
        if (!otherIsVisible) {
            throw new RuntimeException("Unexpectedly calculating other record count when \"other\" not enabled");
        }

        // Display summary values as necessary when display limit has be reached
        Map otherMap = new HashMap();

        // Collect the displayed values, excluding the "Other" slot
        for (int i = 0; i < maxValuesDisplayed - 1; ++i) {
            String value = getTargetValueForIndex(i);
            otherMap.put(value, value);
        }

        // The sum covers this node's distributions whose values do not occupy the first
        // maxValuesDisplayed - 1 slots. Example: limit 3 and, sorted by confidence, A=100, B=50,
        // C=30, D=20; A and B are shown, and Other is 30 + 20 = 50.
        double otherCount = 0;
        for (int i = 0; i < scoreDistributions.size(); i++) {
            // Do not add those already displayed
            ScoreDistribution scoreDistribution = scoreDistributions.get(i);
            String modelValue = scoreDistribution.getValue();
            if (otherMap.containsKey(modelValue)) {
                continue;
            }

            // a missing score distribution counts as zero
            double thisCount = 0;
            String countStr = "0";
            if (scoreDistribution != null) {
                countStr = scoreDistribution.getRecordCount();
            }
            // Counts here must be integer strings. A count like "12.0" throws
            // NumberFormatException here even though Double.valueOf accepts it elsewhere.
            thisCount = Integer.parseInt(countStr);

            otherCount += thisCount;
        }
        return otherCount;
    }

    /**
     * getLabel - create a pretty print string of the predicate associated with this object.
     *
     * @return String containing formatted result
     */
    public String getLabel() {
        // This is the width limit passed to the predicate formatter for each rule line.
        int MAX_CHARS = 40;
        DTTreeRule.Predicate predicate = DTTreeRule.getPredicate(this.getData());
        // A node without a predicate is labelled as the root.
        if (null == predicate) {
            return "Root";
        }
        StringBuilder labelText = new StringBuilder("<html>Predicate:<br>");
        // Append the main predicate string
        labelText.append(DTTreeRule.getFormattedPredicateString(predicate.getRuleElement(), MAX_CHARS));
        labelText.append("<br><br>");
        // Retrieve the list of surrogate rules
        List<DTTreeRule.RuleElement> ruleElements = predicate.getSurrogates();
        if (ruleElements.isEmpty()) {
            return labelText.toString();
        }
        labelText.append("Surrogate Rules:<br>");
        int indexPlus1 = 1;
        for (DTTreeRule.RuleElement ruleElement : ruleElements) {
            labelText.append(indexPlus1++);
            labelText.append(": ");
            // Append each of the predicates.
            labelText.append(DTTreeRule.getFormattedPredicateString(ruleElement, MAX_CHARS));
            labelText.append("<br>");
        }
        labelText.append("</html>");

        return labelText.toString();
    }

    /**
     * Fetches all the ScoreDistribution PMML objects from Node.
     * @param node node
     * @return ScoreDistribution List for this Node.
     */
    public static List<ScoreDistribution> getScoreDistributions(Node node) {
        List<Object> children = node.getSimplePredicateOrSimpleSetPredicateOrCompoundPredicate();
        List<ScoreDistribution> scoreDistributions = new ArrayList<ScoreDistribution>();
        for (Object object : children) {
            // Distributions keep the order in which they appear in the PMML node. Predicates and
            // child nodes are skipped.
            if (object instanceof ScoreDistribution) {
                scoreDistributions.add((ScoreDistribution) object);
            }
        }
        return scoreDistributions;
    }

    /**
     * Returns, for a giver property name, the ones it depends on through binding (required by SDM API).
     * @param name of the property.
     * @return names of the properties, empty here.
     */
    public String[] getDependentProperties(final String name) {
        return new String[0];
    }

    /**
     * Retrieve all data related to this node.
     */
    public final Node getData() {
        return jaxbData;
    }

    /**
     * Build up a new tree node looking up class name based on tag.
     * @param tag tag name
     * @param context mvc context
     * @param node jaxb node
     * @param scoreDistributions scoreDistributions List for this node
     * @return create a new tree node object
     */
    private static DTTreeNode createNode(final String tag, final Context context, final Node node,
                                         List<ScoreDistribution> scoreDistributions) throws Exception {
        DTTreeNode modelNode = null;

        // Look up the class in this package by its tag.
        String className = (DTTreeNode.class).getPackage().getName() + "." + tag;
        // The tag must be the simple name of a class in this package, otherwise
        // ClassNotFoundException propagates.
        Class<?> clazz = Class.forName(className);
        Constructor[] constructors = clazz.getDeclaredConstructors();
        Constructor constructor = null;
        // The selector of the proper constructor.
        int selector = 3;
        for (int i = 0; i < constructors.length; i++) {
            constructor = constructors[i];
            if (constructors[i].getGenericParameterTypes().length == selector) {
                break;
            }
        }
        modelNode =
                (DTTreeNode) constructor.newInstance(tag, node, scoreDistributions, context);
        // A brand-new instance without PMML data gets an empty Node and its context here.
        if (node == null) {
            modelNode.initNewInstance(context);
        }
        return modelNode;
    }

    /**
     * Build up a new tree node.
     * @param node node
     * @param context mvc context
     * @return new tree node
     * @throws Exception
     */
    public static DTTreeNode createNode(final Node node, final Context context) throws Exception,
                                                                                             DecisionTreeSDMModel.MalformedModelException {
        // There can be an error finding the class name
        // The model is probably malformed
        List<ScoreDistribution> scoreDistributions = getScoreDistributions(node);

        // Currently, need the node prediction in addition to score values in the column

        if (node.getScore() == null) {
            // A score is required because the constructor computes confidence from the
            // distribution matching it.
            throw new DecisionTreeSDMModel.MalformedModelException();
        }

        // Only the first distribution is checked for a value. The value map in the constructor is
        // keyed by it.
        if (scoreDistributions.size() > 0 && scoreDistributions.get(0).getValue() == null) {
            throw new DecisionTreeSDMModel.MalformedModelException();
        }

        return createNode(DTTreeNode.class.getSimpleName(), context, node, scoreDistributions);
    }

    /**
     * Required by SDM construction.
     */
    protected void initNewInstance(final Context context) {
        try {
            // A failure is only logged. The context is still assigned below.
            setData((Node) Class.forName(Node.class.getName()).newInstance());
        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
        }
        this.context = context;
    }

    /**
     * set jaxbData node.
     * @param jaxbData jaxbData node
     */
    private void setData(Node jaxbData) {
        this.jaxbData = jaxbData;
    }

    protected Context getContext() {
        return context;
    }

    /**
     * findParentNode
     * @return parent node
     */
    public DTTreeNode findParentNode() {
        DecisionTreeSDMModel dtSDMModel = getModel();
        DTTreeNode parent = null;
        // Requires a non-null model. A link is accepted only when its target has this node's PMML
        // id, and its source is then returned.
        Collection<DTTreeLink> links = dtSDMModel.findLinksToNode(this);
        Node currentNodeMetadata = this.getData();
        for (DTTreeLink link : links) {
            DTTreeNode linkToNode = (DTTreeNode) link.getTo();
            if (linkToNode.getData().getId().equals(currentNodeMetadata.getId())) {
                parent = (DTTreeNode) link.getFrom();
                break;
            }
        }
        return parent;
    }

}
