package oracle.dmt.dataminer.mviewer.clustering.tree.model;

import ilog.views.IlvGrapher;
import ilog.views.IlvGraphic;
import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.model.IlvDefaultSDMNode;

import java.awt.Font;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.diagram.sdm.undo.SDMUndoFilter;
import oracle.dmt.dataminer.core.model.ar.PredicateRowData;
import oracle.dmt.dataminer.core.model.ar.RuleRowData;
import oracle.dmt.dataminer.core.model.clus.CentroidRowData;
import oracle.dmt.dataminer.core.model.clus.ClusteringDetailRow;
import oracle.dmt.dataminer.mviewer.clustering.tree.ClusterTreeSymbol;
import oracle.dmt.dataminer.mviewer.clustering.tree.ClusteringTreeEditor;
import oracle.dmt.dataminer.mviewer.clustering.tree.ClusteringTreeEditorLrb;
import oracle.dmt.dataminer.navigator.modelnodes.ClusteringModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.OCModelNode;
import oracle.dmt.dataminer.utils.UIResourceHelper;
import oracle.ide.Context;

/**
 * 
 * Stores metadata for a tree node.
 * 
 * Model for a ClusterTreeSymbol Node. As expected the
 * model controls the data shown on the view.
 * 
 * Fields in the database are shown on the view using parameters. A property
 * retrieves the value for each parameter.
 * 
 * The property names handled by the getProperty and setProperty
 * methods correspond to the parameters of the node's symbol.
 * 
 */
public class ClusTreeNode extends IlvDefaultSDMNode 
    implements PropertyChangeListener {
    
    /**
     * Logger
     */
    private static final Logger theLogger = 
        Logger.getLogger(ClusTreeNode.class.getName());

    /**
     * Clustering details for this node
     */
    protected ClusteringDetailRow _metaData;
    
    /** Rule predicates of this cluster, keyed by qualified attribute name */
    protected Map<String, PredicateRowData> _topItems;
    
    /** Centroid values of this cluster */
    protected List<CentroidRowData> _topCentroids;
    
    /** model changes go through this context */
    protected Context _context;
    
    /** Id of this node */
    private String m_id;
    
    /**
     * Positions are held as strings and stay "-1" until the view assigns them.
     */
    private String m_x;
    private String m_y;

    public ClusTreeNode(String uniqueId) {
        super(uniqueId);
    }
    
    /** Number of records in this cluster node */
    private double _recordCount = 0;
    
    /** Number of records in the whole model */
    private double _totalRecords = 0;

    /** Percentage of total records in the model */
    private String _supportDisplayValue;
    
    /** Indicates if the children should be displayed */
    private  Integer _expanded = 1;
    
    /** Qualified name of the split attribute */
    private  String _splitColumn;
    
    /** Split attribute is greyed when this is false */
    private Boolean _splitVisible;
    
    /** User has the ability to restrict the top values shown in the inner frames of the nodes */
    private int maxValuesDisplayed = 0;
    
    /** Number of values currently displayed */
    private int valuesDisplayed = 0;

    /** Used to restrict number of characters displayed in attr/value */
    private int maxAttributeLength;
    
    /** Used to restrict number of characters displayed in attr/value */
    private int maxValueLength;

    /** Many node parameters are stored as string typed */
    private static String freqBarWidth = "15";
    /**
     * Bar heights are returned to the symbol as strings through toString.
     */
    private static Integer minBarHeight = 0;
    private static Integer maxBarHeight = 20;
    
    /** Fonts used in the tree nodes */
    private static Font treeFont = new Font("Dialog", Font.PLAIN, 12);
    private static Font treeTitltFont = new Font("Dialog", Font.BOLD, 13);
    
    /**
     * Node parameter names
     */
    private static final String LABEL = "label";
    private static final String TOOLTIP = "tooltip";
    private static final String SPLIT = "split";
    private static final String SPLIT_VISIBLE = "isSplitVisible";
    private static final String SUPPORT = "support";
    private static final String COUNT = "count";
    private static final String TITLE = "nodeTitle";
    /** Child attribute text fields. Example: AGE: 30-35 */
    private static final String TEXT = "text";
    
    private static final String EXPANDABLE = "isExpandable";
    private static final String EXPANDED = "expanded";
    private static final String HEADER_VISIBLE = "isHeaderDetailVisible";
    private static final String CHART_VISIBLE = "barChartVisible";
    private static final String CHART_BAR_WIDTH = "chartBarWidth";
    private static final String MAX_FREQ_HEIGHT = "maxFreqHeight";
    private static final String MIN_FREQ_HEIGHT = "minFreqHeight";
    private static final String ITEMS_DISPLAYED = "numberOfItems";
    private static final String X = "x";
    private static final String Y = "y";    
    
    private static final String FONT = "font";
    private static final String TITLE_FONT = "titleFont";
    
    /**
     * Creates a node for the given cluster details
     */
    public ClusTreeNode(ClusteringDetailRow metadata, Context context) {
        super(ClusTreeNode.class.getSimpleName());
        
        _metaData = metadata;
        _context = context;
    
        // position not yet assigned
        m_x = "-1";
        m_y = "-1";

        // The engine must already exist here, since getModel returns null without it and this call
        // would then throw.
        this.setMaxValuesDisplayed(
                getModel().getMaxTargetValuesDisplayed());         
        
        maxAttributeLength = 30;
        maxValueLength = 30;
        
        /** Get the total model records */
        _totalRecords = getModel().getRootNodeMetadata().getCount().doubleValue();
        _recordCount = getData().getCount().doubleValue();
        // Double division: 250 of 1000 records gives 0.25, shown as "25%", and 1 of 3 gives
        // "33.33%" with two fraction digits. A zero total gives NaN or Infinity rather than an
        // exception.
        double percent = _recordCount / _totalRecords;
        
        NumberFormat nf = NumberFormat.getPercentInstance();
        nf.setMaximumFractionDigits(2);
        _supportDisplayValue = ClusteringTreeEditorLrb.get("CLUSTER_PERCENT") + " " + nf.format(percent);                      

        
        /** Predicate/split column name */
        _splitColumn = null;
        _splitVisible = false;
        
        /** Split details are only shown for OC models */
        if(_context.getNode() instanceof OCModelNode)
        {
            List<PredicateRowData> splitPredicateRows = getData().getSplitPredicate();
            // Only the first split predicate is used for the split column.
            if(splitPredicateRows.size() > 0) {
                /** If a split predicate exists, show it */
                this._splitVisible = true;
                PredicateRowData split = splitPredicateRows.get(0);
                this._splitColumn = getQualifiedAttributeName(split);
            }
        }
        
        initTopItems();
        
    }
    
    /**
     * Collects the rule predicates of this cluster, without duplicate attributes
     * and sorted by descending confidence, and the centroid values of this cluster.
     */
    private void initTopItems() {

        // Insertion order is kept, so iterating the map follows descending confidence.
        _topItems = new LinkedHashMap<String, PredicateRowData>();
        
        Comparator<PredicateRowData> comparator = new Comparator<PredicateRowData>(){
            @Override
            public int compare(PredicateRowData predicate1, 
                               PredicateRowData predicate2) {                
                // Negating the comparison sorts by descending confidence. The sort is stable, so
                // equal confidences keep their rule order.
                return predicate1.getAttributeConfidence().compareTo(
                        predicate2.getAttributeConfidence()) * -1;
            }
        };

        /* Get the predicates of the rule of this cluster */
        RuleRowData rule = this._metaData.getRule();       
        
        if (rule != null){            
            
            /** Drop duplicate attributes and rank the items descending. */
            List<PredicateRowData> items = rule.getAntecedent();
            List<PredicateRowData> sortedItems = new ArrayList<PredicateRowData>();
            List<String> attributes = new ArrayList<String>();
            
            // Duplicates are dropped before sorting, so the first predicate for an attribute is
            // kept, whatever its confidence.
            for (PredicateRowData element : items){
            
                // Qualify the attribute name with a subname when exists */
                String attribute = this.getQualifiedAttributeName(element);

                // Skip duplicate
                if (attributes.contains(attribute)) {
                    continue;
                }

                // Collect list of items to be sorted
                sortedItems.add(element);
                attributes.add(attribute);
            }
                       
            // Sort
            Collections.sort(sortedItems, comparator);
            
            // Put ranked items into ordered map            
            for (PredicateRowData element : sortedItems){
            
                // Qualify the attribute name with a subname when exists */
                String attribute = this.getQualifiedAttributeName(element);
                
                // Keys are already unique here, so no entry is overwritten.
                _topItems.put(attribute, element);
            }
        }
        
        /* Get the centroid values displayed in this node */
        List<CentroidRowData> allCentroids = _metaData.getCentroid();
              
        // Never null: the list is empty when the details have no centroids, otherwise it keeps
        // their given order.
        _topCentroids = new ArrayList<CentroidRowData>();
            
        if (allCentroids != null) {
            
            for (CentroidRowData element : allCentroids){
                _topCentroids.add(element);
            }

        }
        
    }
 
    /**
     * Format the attribute name using the subname if available
     * 
     * @param predicate
     * @return
     */
    public static String getQualifiedAttributeName(PredicateRowData predicate){
        
        // Qualify the attribute name with a subname when exists */
        String attribute = 
            predicate.getAttributeSubname() != null ? predicate.getAttributeName()+"."+predicate.getAttributeSubname() : predicate.getAttributeName();        
        // A name COUNTRY with subname US gives "COUNTRY.US"; without a subname the bare name is
        // used.
        return attribute;
    }
    
    /**
     * Format the attribute name using the subname if available
     * 
     * @param centroid
     * @return
     */
    public static String getQualifiedAttributeName(CentroidRowData centroid){
        
        // Qualify the attribute name with a subname when exists */
        String attribute = 
            centroid.getAttributeSubname() != null ? centroid.getAttributeName()+"."+centroid.getAttributeSubname() : centroid.getAttributeName();        
        return attribute;
    }
    
    /**
     * Methods returns the model/view top items map for use by data model
     * @return
     */
    public Map<String, PredicateRowData> getTopItems(){
        return _topItems;
    }
    
    /**
     * Methods returns the model/view top Centroids list for use by data model
     * @return
     */
    public List<CentroidRowData> getTopCentroids(){
        return _topCentroids;
    }
    
    /**
     * Set the maximum number of values displayed
     * @param max
     */
    public void setMaxValuesDisplayed(int max){
        this.maxValuesDisplayed = max;
    }
    
    /**
     * The context node must be a ClusteringModelNode, or this cast throws.
     */
    private IlvSDMEngine getEngine(){
        IlvSDMEngine ret = null;
        ClusteringModelNode modelNode = 
                (ClusteringModelNode)_context.getNode();
        ret = modelNode.getEngine();
        return ret;
    }
    
    public ClusterTreeSDMModel getModel(){
        ClusteringModelNode modelNode = 
                (ClusteringModelNode)_context.getNode();
        // Gives null while no engine exists; several callers dereference the result without
        // checking.
        SDMUndoFilter filter = getFilterModel();
        if (filter == null ){
            return null;
        }
        return (ClusterTreeSDMModel)modelNode.getFilteredModel(filter);
    }
    
    public SDMUndoFilter getFilterModel()
    {
        
        IlvSDMEngine engine = this.getEngine();
        if (engine == null) {
            return null;
        }
        /** Get the model from the engine */
        return (SDMUndoFilter) engine.getModel();
    }

    /** 
     * Registers this node as parameter change listener of its symbol.
     */
    public void assignPropertyChangeListener(IlvSDMEngine engine)
    {
        // Throws when the graphic for this node is missing or is not a ClusterTreeSymbol.
        IlvGraphic mySymbol = engine.getGraphic(this, true);
        if (mySymbol == null || (mySymbol instanceof ClusterTreeSymbol == false)) {
            throw new RuntimeException("not an instance of ClusterTreeSymbol");
        }
       
        ((ClusterTreeSymbol) mySymbol).addParameterChangeListener(this);
    }
    
    /**
     * Updates the SDM model when a parameter changes
     */
    @Override
    public void propertyChange(PropertyChangeEvent parameterChange)
    {
        String parameterName = parameterChange.getPropertyName(); 
        Object newValue = parameterChange.getNewValue();

        // An engine is required; without it the filter is null and this call throws.
        SDMUndoFilter undoFilter = getUndoFilter();
        undoFilter.setObjectProperty(this, 
                parameterName, newValue);

    }
    
    /**
     * Returns the undo filter model of the engine
     * @return
     */
    public SDMUndoFilter getUndoFilter()
    {
        IlvSDMEngine engine = getEngine();
        if(engine == null){
            return null;
        }
        /** Get the model from the engine */
        return (SDMUndoFilter) engine.getModel();
    }     
        
    /**
     * SDM tag. For this class, will always equal "ClusTreeNode"
     */
    public String getTag() {
        return ClusTreeNode.class.getSimpleName();
    }

    @Override
    public String getID() {
        return m_id;
    }

    @Override
    public void setID(String id) {
        m_id = id;
    }

    public String[] getPropertyNames() {
        return new String[0];
    }
    
    /**
     * Get value for the symbol parameters
     */
    public Object getProperty(String propertyName) {

        Object ret = null;
                
        // The order of checks matters. The title matches any name ending in "nodeTitle", and the
        // text fields match any name starting with "text", such as "text01". A null name passes
        // the first check but throws on the next.
        if ("userObject".equals(propertyName) || "CSSclass".equals(propertyName))
            ret = this.getData().getId();
        else if (propertyName.equals(X))
            ret = m_x;
        else if (propertyName.equals(Y))
            ret = m_y;
        else if (propertyName.endsWith(TITLE))
            ret = getClusterTitle();
        else if (propertyName.equals(ITEMS_DISPLAYED))
            ret = getItemsDisplayedCount();        
        else if (propertyName.startsWith(TEXT))
            ret = getAttributeText(propertyName);
        else if (propertyName.equals(MIN_FREQ_HEIGHT))
            ret = minBarHeight.toString();            
        else if (propertyName.equals(MAX_FREQ_HEIGHT))
            ret = maxBarHeight.toString();              
        else if (propertyName.equals(CHART_BAR_WIDTH))
            ret = freqBarWidth;             
        else if (propertyName.equals(CHART_VISIBLE))
            ret = Boolean.FALSE;         
        else if (propertyName.equals(HEADER_VISIBLE)) 
            ret = getModel().isHeaderDetailVisible().toString();
        else if (propertyName.equals(TOOLTIP)) 
            ret = getToolTip();
        else if (propertyName.equals(LABEL))
            ret = getData().getId();                        
        else if (propertyName.equals(EXPANDED))
            ret =  Integer.toString(_expanded);
        else if (propertyName.equals(EXPANDABLE)) {
            // A node is expandable only when its detail row has children.
            ret = Boolean.toString(getData().getChild().size() != 0);
        } else if (propertyName.equals(COUNT))
            ret =  getCountDisplayString();
        else if (propertyName.equals(SUPPORT))
            ret =  getSupportValue();
        else if (propertyName.equals(SPLIT_VISIBLE))
            return isSplitVisible().toString();
        else if (propertyName.equals(SPLIT))
            ret = getSplitDisplayString();
        else if (propertyName.equals(FONT))
            ret =  treeFont;
        else if (propertyName.equals(TITLE_FONT))
            ret =  treeTitltFont;

        return ret;
    }
    
    /**
     * Updates a property of this node
     */
    public void setProperty(String propertyName, Object newValue) {
               
        /** x/y position */
        if (X.equals(propertyName)) {
            // X and Y expect String values and EXPANDED expects an Integer; other types throw a
            // ClassCastException. Unknown names are only logged at FINEST.
            m_x = (String) newValue;
        }
        else if (Y.equals(propertyName)) {
            m_y = (String) newValue;                
        } 
        /** Change the node expanded state */
        else if (EXPANDED.equals(propertyName)) {
           _expanded = (Integer) newValue;                            
        }else{
            theLogger.log(Level.FINEST, "Unhandled setProperty ("+propertyName+") to "+newValue); 

        }

    }

    /**
     * Returns the cluster ID as string 
     * @return string with the cluster ID.   
     */
    public String getClusterTitle()
    {            
        return ClusteringTreeEditorLrb.get("CLUSTER_TITLE") + " " + this.getData().getClusterId();
    } 
    
    /**
     * Returns the record count as string 
     * @return string with the row count.   
     */
    private String getCountDisplayString()
    {
        return ClusteringTreeEditorLrb.get("CLUSTER_COUNT") + " " + this.getData().getCount();        
    }
    
    /**
     * Returns the split attribute as string 
     * @return string with the split attribute.   
     */
    private String getSplitDisplayString()
    {
        return ClusteringTreeEditorLrb.get("CLUSTER_SPLIT") + " " + this.getSplitColumn();        
    }  
    
    /**
     * Returns a tooltip combining title, count, support and split fields
     * @return
     */
    private String getToolTip() {
        String openTags = "<html>";
        String breakLine = "<br>";
        String tip = openTags;        
        tip += getClusterTitle();tip+=breakLine;
        tip += getCountDisplayString();tip+=breakLine;
        tip += getSupportValue();
        if (this.getSplitColumn() != null) {
            tip+=breakLine;
            tip += getSplitDisplayString();
        }
        tip += "</html>";
        
        return tip;
    }
     
    /**
     * Returns the text for one of the numbered child fields, AGE: 00 etc
     * @param itemName
     * @return
     */
    private String getAttributeText(String itemName)
    {
        // The item number follows the "text" prefix of the property name
        String index = itemName.substring(4, 6);
        // The two characters after "text" are the 1-based item number: "text03" gives index 2.
        // Names shorter than six characters or without two digits throw.
        int itemNumber = Integer.parseInt(index) - 1;
        
        // valuesDisplayed changes only when numberOfItems is read, so until then every text field
        // is empty. "text00" gives -1 and reaches the list lookup, which throws.
        if (itemNumber >= valuesDisplayed) {
            return "";
        }
        else {
            return getAttributeDetailString(itemNumber);
        }


    }

    /**
     * Return the number of attributes and values displayed
     * @return
     */
    private String getItemsDisplayedCount()
    {            
        // valuesDisplayed becomes the smaller of the centroid count and the maximum: 12 centroids
        // with a maximum of 5 gives 5, and 3 centroids give 3.
        if (_topCentroids.size() < maxValuesDisplayed) {
            valuesDisplayed = _topCentroids.size();
        } else {
            valuesDisplayed = maxValuesDisplayed;
        }      
        
        return Integer.toString(valuesDisplayed);
    } 
    
    /**
     * Return the percentage of total rows (already in percentage term)
     * 
     * @return
     */
    private String getSupportValue()
    {            
        return _supportDisplayValue;
    }
        

    /**
     * Get the name of the split column
     * @return
     */
    private String getSplitColumn() {
        
        /** Return null when the split is not visible */        
        return _splitVisible ? _splitColumn : null;
    }
    
    /**
     * Get flag is split text is visible or greyed out.
     * @return
     */
    private Boolean isSplitVisible()
    {
        
        /** Stops misleading info from being displayed */
        if(getModel() == null ||
           getModel().isLoaded() == false)
        {
            return false;
        }
        
        return _splitVisible;
    }
    
    /**
     * Returns flag if this node is expanded in the view
     * @return
     */
    private boolean isExpanded(){        
        // Only 1 means expanded; any other value means collapsed. A null value throws on unboxing.
        return _expanded == 1;
    }

    /**
     * Returns the children of this node
     * 
     * @return
     */
    private List<ClusTreeNode> findChildNodes() {
        ClusterTreeSDMModel model = getModel();
            List<ClusTreeNode> childNodes = new ArrayList<ClusTreeNode>();
            for (ClusTreeLink link : model.findLinksFromNode(this))
            {
                ClusTreeNode child = (ClusTreeNode)link.getTo();
                childNodes.add(child);
            }
        
        return childNodes;
    }
    
    /**
     * Returns the child nodes of this node down to the leaf level                            
     * @return a list of all children
     */
    public List<ClusTreeNode> findAllChildNodes(){
        List<ClusTreeNode> all = new ArrayList<ClusTreeNode>();
        // Depth-first, each child followed by its descendants; this assumes the links form no
        // cycle.
        for (ClusTreeLink link : getModel().findLinksFromNode(this)){
            
            ClusTreeNode child = (ClusTreeNode)link.getTo();
            all.add(child);
            all.addAll(child.findAllChildNodes());            
        }        
        return all; 
    }    
      
    /**
     * Set visibility for the node and its children based on the node expanded state
     */
    public void setChildrenVisibility()
    {

        IlvSDMEngine engine = getEngine();
        if (engine == null) {
            throw new RuntimeException("Could not obtain engine.");
        }
        
        IlvGraphic node = engine.getGraphic(this, false);
        
        IlvGrapher grapher = engine.getGrapher();
        
        // This shows or hides the whole branch below the node. Showing it also reveals branches
        // under collapsed descendants, so the pass below hides those again.
        grapher.setVisibleBranch(node, 0, isExpanded(), true);
        
        if(isExpanded())
        {
            // Gather all children and set their visibility
            List<ClusTreeNode> allChildNodes = findChildNodes();
            for (Iterator iter = allChildNodes.iterator(); iter.hasNext();)
            {
                ClusTreeNode child = (ClusTreeNode) iter.next();
                refreshChildrenVisibility(child, engine, grapher);
            }        
        }
        
        grapher.reDraw();
      
    }
    
    private void refreshChildrenVisibility(ClusTreeNode child, 
                                           IlvSDMEngine engine,
                                           IlvGrapher grapher)
    {
        
        // A collapsed child hides its own branch; an expanded child passes the check down to its
        // children.
        if(!child.isExpanded())
        {
            IlvGraphic childSymbol = engine.getGraphic(child, false);
            grapher.setVisibleBranch(childSymbol, 0, child.isExpanded(), true);
            
        }else{
        
            List<ClusTreeNode> allChildNodes = child.findChildNodes();
            
            // Gather all children and set their visibility
            for (Iterator iter = allChildNodes.iterator(); iter.hasNext();)
            {
                ClusTreeNode grandChild = (ClusTreeNode) iter.next();
                refreshChildrenVisibility(grandChild, engine, grapher);
            }
        }
    }
    
    /**
     * Returns the text of one attribute/value cell in the
     * cluster detail node.
     * 
     * @param attrIndex
     * @return
     */
    public String getAttributeDetailString(int attrIndex)
    {           
        // An index outside the list throws; the null check covers only null entries.
        CentroidRowData centroidItem = _topCentroids.get(attrIndex);
            
        if (centroidItem == null) {
            return "";
        }            
        
        /** Qualify the attribute name with a subname when exists */
        String qualifiedAtribute = getQualifiedAttributeName(centroidItem);
        // The context view must be a ClusteringTreeEditor.
        ClusteringTreeEditor editor = (ClusteringTreeEditor)this.getContext().getView();

        qualifiedAtribute = UIResourceHelper.trucateUIStringMiddle(qualifiedAtribute,
                                                         editor.getMaxAttributeLength());
        
        // The mode is shown when present, otherwise the formatted mean. With neither, the text is
        // just "name: ".
        String dataValue = centroidItem.getMode();
        Double targetMean = centroidItem.getMean();
                            
        String ret = qualifiedAtribute + ": ";
        if (dataValue != null) {
            dataValue =  UIResourceHelper.trucateUIStringMiddle(dataValue, 
                                                                  editor.getMaxAttributeLength());                     
            ret += dataValue;
        } else if (targetMean != null) {
            ret += UIResourceHelper.trucateUIStringMiddle(editor.getNumberFormat().format(targetMean),
                                                                  editor.getMaxAttributeLength());

        } else {
            ret += "";
        }            
        
        return ret;
    }

    /**
     * This node has no dependent properties
     */
    public String[] getDependentProperties(String propertyName) {
        return new String[0];
    }

    public final ClusteringDetailRow getData() {
        return _metaData;
    }

    private void setData(ClusteringDetailRow metadata) {
        this._metaData = metadata;
    }

    public Context getContext() {
        return _context;
    }
    
    /** 
     * Returns the parent node of this node
     * @return the parent node
     */
    public ClusTreeNode findParentNode()
    {
        ClusTreeNode parent = null;
        ClusterTreeSDMModel model = getModel();

        ClusteringDetailRow bi = getData();
        // Among links into this node, the first whose target carries this node's id gives the
        // parent. Null means no incoming link, as for the root.
        for (ClusTreeLink link : model.findLinksToNode(this)){
            ClusTreeNode check = (ClusTreeNode)link.getTo();
            if(check.getData().getId().equals(bi.getId()))
            {
                parent = (ClusTreeNode)link.getFrom();
                break;
            }
        }
                    
        return parent;
    }
    
    /**
     * Factory method for ClusTreeNode
     * 
     * @param data
     * @param context
     * @return a ClusTreeNode with the details
     * 
     */
    public static ClusTreeNode createNode(ClusteringDetailRow data, Context context)
    {
        ClusteringDetailRow details = data;
        if (data == null) {
            details = new ClusteringDetailRow();           
        }
        ClusTreeNode node = new ClusTreeNode(details, context);
        node.setData(details);
        return node;
    }

}
