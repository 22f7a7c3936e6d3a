/*
 * Builds and holds the diagram model for a decision tree read from a parsed PMML document. load
 * finds the first TreeModel and its first Node, then walks the node tree depth-first. It adds one
 * DTTreeNode per PMML node and one DTTreeLink per parent-child pair through addObject, which
 * indexes every object by ID in nodeStore. While walking, it gives each distinct
 * score-distribution value a palette color, which views read back as hex strings. Display settings
 * also live here; changing the maximum shown target values pushes it into every stored node and
 * fires a data-changed event.
 */
package oracle.dmt.dataminer.mviewer.dtree.model;

import ilog.views.sdm.model.IlvAbstractSDMModel;
import ilog.views.sdm.model.IlvMutableSDMNode;
import ilog.views.sdm.model.IlvSDMNode;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.dmt.dataminer.mviewer.dt.schema.Node;
import oracle.dmt.dataminer.mviewer.dt.schema.PMML;
import oracle.dmt.dataminer.mviewer.dt.schema.ScoreDistribution;
import oracle.dmt.dataminer.mviewer.dt.schema.TreeModel;
import oracle.dmt.dataminer.mviewer.dtree.DecisionTreeEditorLrb;
import oracle.ide.Context;

public class DecisionTreeSDMModel extends IlvAbstractSDMModel {

    private static final Logger theLogger = Logger.getLogger(DecisionTreeSDMModel.class.getName());


    private PMML jaxbRoot;
    private TreeModel _treeModelMetadata;
    private Node _rootNodeMetadata;
    /**
     * Insertion-ordered index of every node and link by ID; it is null until load runs, so
     * getObject, clear and the link searches throw before that.
     */
    private Map<String, IlvSDMNode> nodeStore = null;

    private Context context;
    /**
     * Counter shared by getNextNewId and getNextNewIdString; load never resets it, so ids keep
     * rising across reloads.
     */
    private long maxId = 0L;
    private Boolean isLoaded = false;

    /**
     * Maps each target value to its color; it is never cleared, so a value keeps its color across
     * reloads.
     */
    private Map<String, Color> colorMap;

    /**
     * Next unused slot in colors, counted per instance while the palette itself is shared.
     */
    private int colorIndex = 0;

    /**
     * Built once for all instances by generateColors(1000) in the static initializer.
     */
    private static Color[] colors;

    /**
     * Fixed entries copied in order to the front of colors, so these 50 are the first palette
     * slots handed out.
     */
    private static Color[] standardColors = { new Color(16711680), new Color(65280), new Color(255),
                                              new Color(14802006), new Color(5744232), new Color(5333622),
                                              new Color(11156339), new Color(14093683), new Color(11381904),
                                              new Color(8586175), new Color(14988982), new Color(13216308),
                                              new Color(13337386), new Color(9592506), new Color(3349430),
                                              new Color(6579103), new Color(5561257), new Color(13886040),
                                              new Color(1323336), new Color(12310444), new Color(2819063),
                                              new Color(12954258), new Color(11250603), new Color(4622140),
                                              new Color(8818020), new Color(11083876), new Color(6302308),
                                              new Color(1342701), new Color(9798459), new Color(16457062),
                                              new Color(1877895), new Color(9518340), new Color(6157359),
                                              new Color(15905569), new Color(10174933), new Color(13014247),
                                              new Color(13672079), new Color(8967876), new Color(10534583),
                                              new Color(6561053), new Color(8102468), new Color(16040710),
                                              new Color(11465478), new Color(2892545), new Color(11372963),
                                              new Color(5192903), new Color(15658890), new Color(15658890),
                                              new Color(9347224), new Color(883781) };


    private static Color otherColor = Color.pink;

    /**
     * Score-distribution values of the root node in document order, filled by loadRootTargetValues
     * and read by index.
     */
    List<String> targetValues;

    private int maxTargetValues = 5;
    private Boolean barChartVisible = false;
    private Boolean headerDetailVisible = true;
	private Boolean sortByConfidence = true;

    static {
        colors = generateColors(1000);
    }

    public DecisionTreeSDMModel() {
        super();
        nodeStore = null;
        colorMap = new HashMap<String, Color>();
        targetValues = new ArrayList<String>();
        this.setEditable(true);
    }


    public IlvSDMNode getObject(String id){
        return nodeStore.get(id);
    }

    public Map<String, IlvSDMNode> getNodeStore() {
        return nodeStore;
    }

    public void load(PMML jaxbRoot, Context ctx) throws Exception {
        // Adjusting is switched on for the whole build, and the caller's previous setting is
        // restored in finally even when load throws.
        boolean saveAdj = this.isAdjusting();
        this.setAdjusting(true);
        try {
        // Reserving other first gives it the fixed otherColor before any palette slot is used.
        this.assignColor("other");
        this.context = ctx;
        this.jaxbRoot = jaxbRoot;
        this._treeModelMetadata = getPMMLTreeModel(jaxbRoot);
        if (this._treeModelMetadata == null) {
            throw new RuntimeException("Tree not found in content model");
        }

        // Find the root node
        this._rootNodeMetadata = null;
        // The first Node entry in the TreeModel's mixed child list is taken as the root; any later
        // Node entries are ignored.
        for (Object obj : _treeModelMetadata.getNodeOrMiningSchemaOrExtension()) {
            if (obj instanceof Node) {
                this._rootNodeMetadata = (Node)obj;
                break;
            }
        }
        if (_rootNodeMetadata == null) {
            throw new RuntimeException("Tree root node not found in content model");
        }

        // A fresh store replaces any earlier one, and it must exist before addNodes because
        // addObject writes into it.
        this.nodeStore = Collections.synchronizedMap(new LinkedHashMap<String, IlvSDMNode>());
        
        loadRootTargetValues(_rootNodeMetadata);
        DTTreeNode rootDiagramNode =  DTTreeNode.createNode(_rootNodeMetadata, this.context); 
        addNodes(rootDiagramNode, null);
        
        isLoaded = true;
        this.setEditable(true);
        } finally {
            this.setAdjusting(saveAdj);
        }
    }

    /**
     * Adds nodes to the model recursively
     * @param node
     * @param parentNode
     * @throws Exception 
     */
    private void addNodes(DTTreeNode node,
                          DTTreeNode parentNode) throws Exception {
        Node metadata = node.getData();
        
        // Colors are assigned in traversal order, so values met first in the tree get the earliest
        // palette slots.
        for (ScoreDistribution sd : node.getScoreDistributions()) {
                this.assignColor(sd.getValue());
        }        
         
        // The node goes in before its link so both ends exist when the link is added; the root,
        // having no parent, gets no link.
        this.addObject(node, parentNode, null);

        if (parentNode != null) {
            this.addObject(DTTreeLink.createLink(node, parentNode), null, null);
        }

        // Only Node entries in the predicate list become children; the recursion makes the walk
        // pre-order, so nodeStore lists each parent before its subtree.
        List<DTTreeNode> nodes = createChildrenTreeNodes(metadata.getSimplePredicateOrSimpleSetPredicateOrCompoundPredicate());
        if (!nodes.isEmpty()) {
            for (DTTreeNode dtNode : nodes) {
                addNodes(dtNode, node);
            }
        }
    }


    private void loadRootTargetValues(Node rootNode){
        // Cleared first so a reload does not append to the previous root's values.
        targetValues.clear();
        for(ScoreDistribution sd:  DTTreeNode.getScoreDistributions(rootNode)){
                targetValues.add(sd.getValue());
        }
    }
    
    public String getRootTargetValue(int i){
        return targetValues.get(i);
    }
    
    public int getRootTargetValueCount(){
        return targetValues.size();
    }
    
    public Boolean isLoaded(){
        return isLoaded;
    }
    
    private void assignColor(String targetValue){
        Color color = null;
        if(colorMap.get(targetValue) == null){
            if(targetValue.equals("other")){
                color = otherColor;
            }
            else{
                // Once every palette slot is used, each further value shares the last color.
                if(colorIndex<colors.length){
                    color = colors[colorIndex++];
                }
                else{
                    color = colors[colors.length-1];
                }
            }
            colorMap.put(targetValue,  color);
        }
    }

    /**
     * Returns a hex color for the target value. If there is no match, returns white "#FFFFFF" 
     * @param targetValue
     * @return
     */
    public String getColorForTargetValue(String targetValue){
        String color = "#FFFFFF";
        Color rgb = colorMap.get(targetValue);
        if(rgb!=null){
            // Each channel is padded to two lowercase hex digits; for example, (0, 128, 255) gives
            // 0, 80 and ff, so the result is #0080ff.
            String r = Integer.toHexString(rgb.getRed());
            String g = Integer.toHexString(rgb.getGreen());
            String b = Integer.toHexString(rgb.getBlue());
            r = r.length()==1? ("0"+r):r;
            g = g.length()==1? ("0"+g):g;
            b = b.length()==1? ("0"+b):b;
            color = "#" + r + g + b;
        }
        return color;
    }
    
    /*
     * Builds the palette: the standard colors first, then a stepped RGB grid.
     */
    private static Color[] generateColors(int max) {
        Color[] colors = new Color[max];
        // colorBase becomes the smallest value above 2 whose cube reaches max: for 1000 it climbs
        // until 10 cubed equals 1000 and stops the loop, so steps = 255 / 10 = 25.
        int colorBase = 2;
        int steps = 0;

        do {
            ++colorBase;
        } while (Math.pow(colorBase, 3) < max);

        steps = 255 / colorBase;

        int colorIndex = 0;

        for (Color color : standardColors) {
            colors[colorIndex++] = color;
        }

        // For max 1000, each channel takes 11 levels (255 down to 5, or 0 up to 250), giving 1331
        // grid colors; after the 50 standard ones, the early return stops filling at index 999.
        for (int r = 255; r >= 0; r -= steps) {
            for (int g = 0; g <= 255; g += steps) {
                for (int b = 255; b >= 0; b -= steps) {
                    colors[colorIndex++] = new Color(r, g, b);
                    // Checked after each write. Filling stops once index max - 1 is set.
                    if (colorIndex == max)
                        return colors;
                }
            }
        }
        return colors;        
        
    }
    
    @Override
    public void addObject(Object oObject, Object selectableObject, Object args) {
        // The superclass handles the object first and only then is it indexed, so an unexpected
        // type is rejected with a RuntimeException after that call has already run.
        super.addObject(oObject, selectableObject, args);
        if (oObject instanceof DTTreeNode) {
            nodeStore.put(((IlvSDMNode)oObject).getID(),
                          (IlvSDMNode)oObject);
        } else if (oObject instanceof DTTreeLink) {
            nodeStore.put(((IlvSDMNode)oObject).getID(),
                          (IlvSDMNode)oObject);
        } else {
            throw new RuntimeException("Unexpected obj type");
        }
        // Listeners hear about the object only once it is in nodeStore.
        fireObjectAdded(oObject);
    }

    public Enumeration getObjects() {
        if (nodeStore == null)
            return null;
        // Returns a snapshot copy so the enumeration is unaffected by later additions; returns
        // null before the first load.
        return (new Vector(nodeStore.values())).elements();
    }

    public void addObjectImpl(Object oObject, Object selectableObject,
                              Object args) {
        if (oObject instanceof IlvMutableSDMNode) {
            IlvMutableSDMNode node = (IlvMutableSDMNode)oObject;
            // Mutable nodes get a fresh id from the shared counter; other objects keep theirs.
            node.setID(getNextNewIdString());
        }
    }


    /**
     * Returns children TreeNodes from a list of children passed in.
     * TreeNodes are models for the Decision Tree. They also contain an underlying JAXB model to be sync with the Decision Tree model.
     * @param children
     * @return
     */
    private List<DTTreeNode> createChildrenTreeNodes (List<Object> children) throws Exception {
        List<DTTreeNode> childTreeNodes = new ArrayList<DTTreeNode>();
        for (Object childNode : children) {
            if (childNode instanceof Node) {
                DTTreeNode child = DTTreeNode.createNode((Node)childNode, this.context);
                childTreeNodes.add(child);
            }
        }
        return childTreeNodes;
    }


    /**
     * Returns the first TreeModel of the PMML document, or null if there is none.
     * @param pmmlClass
     * @return
     */
    private TreeModel getPMMLTreeModel(PMML pmmlClass) {
        List<Object> rootObjs = pmmlClass.getTreeModelOrDataDictionaryOrHeader();
        TreeModel modelObj = null;

        for (Object obj : rootObjs) {
            if (obj instanceof TreeModel) {
                modelObj = (TreeModel)obj;
                break;
            }
        }
        return modelObj;
    }


    public List<DTTreeLink> findLinksToNode(IlvSDMNode node) {
        List<DTTreeLink> links = new ArrayList<DTTreeLink>();
        // Linear scan over every stored object, matching link ends by ID rather than by identity.
        for (IlvSDMNode snode : nodeStore.values()) {
            if (snode instanceof DTTreeLink) {
                DTTreeLink link = (DTTreeLink)snode;
                if (link.getTo().getID().equals(node.getID())) {
                    links.add(link);
                }
            }
        }
        return links;
    }

    public List<DTTreeLink> findLinksFromNode (IlvSDMNode parent) {
        List<DTTreeLink> links = new ArrayList<DTTreeLink>();
        // Same scan as findLinksToNode, but it matches the from end.
        for (IlvSDMNode snode : nodeStore.values()) {
            if (snode instanceof DTTreeLink) {
                DTTreeLink link = (DTTreeLink)snode;
                if (link.getFrom().getID().equals(parent.getID())) {
                    links.add(link);
                }
            }
        }
        return links;
    }

    /**
     * Clear the model
     */
    public void clear() {
        // Only the node index is emptied; colors, root target values and the id counter stay as
        // they were.
        nodeStore.clear();
    }

    public Context getContext() {
        return context;
    }

    public PMML getDocumentObject() {
        return jaxbRoot;
    }

    public void refresh() {
        try {
            // Rebuilds from the stored document and context; on failure the error is logged,
            // nothing is rethrown and no data-changed event fires.
            load(jaxbRoot, context);
            this.fireDataChanged(null);
        }
        catch (Exception e) {
            theLogger.log(Level.SEVERE, e.getMessage(), e);
        }
    }

    public static class MalformedModelException extends Exception {
        @Override
        public String getMessage() {
            // The message always comes from the editor's MALFORMED_MODEL resource entry.
            return DecisionTreeEditorLrb.get("MALFORMED_MODEL");
        }
    }

    /**
     * Returns the next new id (key) number to assign an SDM object.
     * @return id assign a unique id
     */
    public long getNextNewId() {
        // Pre-increment, so the first id handed out is 1.
        this.maxId = this.maxId + 1L;
        return this.maxId;
    }
    
    public String getNextNewIdString() {
        this.maxId = this.maxId + 1L;
        // Same counter as getNextNewId, returned as a decimal string.
        return Long.valueOf(this.maxId).toString();
    }

    public void setJaxbRoot(PMML jaxbRoot) {
        this.jaxbRoot = jaxbRoot;
    }

    public Node getRootNodeMetadata() {
        return _rootNodeMetadata;
    }
    
    public void toggleBarChartVisible(){
        // Flips the flag only; unlike setMaxTargetValuesDisplayed, it fires no event.
        this.barChartVisible = !this.barChartVisible;
    }
    
    public void setBarChartVisible(boolean visible){
        this.barChartVisible = visible;
    }
    
    public Boolean isBarChartVisible(){
        return barChartVisible;
    }

    public void toggleHeaderDetailVisible(){
        this.headerDetailVisible = !this.headerDetailVisible;
    }
    
    public void setHeaderDetailVisible(boolean visible){
        this.headerDetailVisible = visible;
    }
    
    public Boolean isHeaderDetailVisible(){
        return headerDetailVisible;
    }

	public void setSortByConfidence(boolean checked) {
        this.sortByConfidence = checked;	
	}

    public Boolean isSortByConfidence(){
        return sortByConfidence;
    }

	
    
    public int getMaxTargetValuesDisplayed(){
        return maxTargetValues;
    }
    
    public void setMaxTargetValuesDisplayed(int max){
        maxTargetValues = max;
        // Each DTTreeNode gets the new limit and links are skipped; one data-changed event
        // afterwards lets views redraw.
        for(Map.Entry<String, IlvSDMNode> e:nodeStore.entrySet()){
            IlvSDMNode o = e.getValue();
            if(o instanceof DTTreeNode){
                ((DTTreeNode)o).setMaxValuesDisplayed(maxTargetValues);
            }
        }
        fireDataChanged(null);
    }
}
