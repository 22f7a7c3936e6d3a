/*
 * Models one element of a JSON structure as a checkable tree node whose table cells (attribute
 * label, data type, unnested, filter, database name and type, JSON path) live in a map keyed by
 * column name. Cells are read and written by column index through getValue and setValue, which
 * turn the index into a key with getColumnNamesList, so a subclass can supply its own key list.
 * Child access honours a per-node visibility flag: getChildAt and getChildCount see only visible
 * children, so hiding nodes changes the indices the tree uses. Leaf status follows the data type
 * rather than the presence of children.
 */
package oracle.dmt.dataminer.controls;

import java.util.Enumeration;
import java.util.HashMap;

import javax.swing.tree.TreeNode;

import oracle.javatools.ui.checktree.TriStateNode;

public class JSONElement extends TriStateNode {
    
    // JSONElement An element in the JSON structure an element is free to choose
    // its label, but will have a JSON path as well
   public static String EMPTY_STRING = "";
   /**
    * Label given to the node built by createRootNode.
    */
   public static String JSON_ROOT_OBJECT_SYMBOL = "$";
   /**
    * Label of a root-level array; canUnnest refuses a node with this label even when its type is
    * ARRAY.
    */
   public static String JSON_ROOT_ARRAY_SYMBOL = "[*]";
   
   public static int JSON_SIMPLETABLE_COL_COUNT = 2;
   public static int JSON_EX_TABLE_COL_COUNT = 3;
   public static int JSON_EX2_TABLE_COL_COUNT = 4;
    
   /**
    * Indices into the column key list, in the same order as _columnNames; JSON_PATH, the last, is
    * 6, so any key list must have at least seven entries.
    */
   public static int JSON_ATTRIBUTE_COLUMN = 0;
   public static int JSON_DATA_COLUMN = 1;
   public static int JSON_UNNESTED_COLUMN = 2;
   public static int JSON_FILTER_COLUMN = 3;
   public static int JSON_DB_ATTRIBUTE_COLUMN = 4;
   public static int JSON_DB_DATA_COLUMN = 5;
   public static int JSON_PATH = 6;
   
   
   private static String duplicate = ControlsLrb.get("JSON_STRUCTURE_COLUMN_DUPLICATE");
   /**
    * Keys of _values, one per column index; the first four are localized titles and the last three
    * fixed strings, and all must differ, since equal keys would make two columns share one map
    * entry.
    */
   private static String[] _columnNames = { ControlsLrb.get("JSON_STRUCTURE_COLUMN_ATTRIBUTE"),
           ControlsLrb.get("JSON_STRUCTURE_COLUMN_DATA_TYPE"), ControlsLrb.get("JSON_STRUCTURE_COLUMN_UNNESTED"),
           ControlsLrb.get("JSON_STRUCTURE_COLUMN_FILTER"),"JSON_DB_ATTRIBUTE_COLUMN", "JSON_DB_DATA_COLUMN","JSON_PATH" };
   
   // Some kind of constants
   public static int ROOT = 0;
   /**
    * Values for _type; the constructor sets ROOT and only isRootNode reads it here.
    */
   public static int FOLDER = 1;
   public static int LEAF = 2;
   
   /**
    * Cell values of this node keyed by column name, with an entry for every key put in at
    * construction.
    */
   protected HashMap<String,Object> _values = new HashMap<String,Object>();
   
   protected int _type;
   
   /**
    * When false, the parent's getChildAt and getChildCount skip this node, so it leaves the tree
    * view without being removed.
    */
   protected boolean isVisible = true;
   protected boolean nodeLocked = false;
  
   private int _elementid;

   private boolean json = true;
    
    //To identify valid and invalid json elements 
    private boolean JSONElementInvalid = false;


   /**
    * @param json the json to set
    */
   public void setJson(boolean json) {
       this.json = json;
   }
   
   /**
    * Source of the map keys for all index-based access; it is called from the constructor, so an
    * override runs before the subclass's own fields are set and must not depend on them.
    */
   protected String[] getColumnNamesList(){
       return _columnNames;
   }
   
   /**
    * @return the json
    */
   public boolean isJson() {
       return json;
   }

   public static JSONElement createLoadingNode(){
       return new JSONElement(ControlsLrb.get("JSON_GUIDE_LOADING_MESSAGE"), 0);
   }
   
   // Create loading node for group by
   public static JSONElement createGroupByLoadingNode(){
       return new JSONElement(ControlsLrb.get("JSON_GROUP_BY_LOADING_MESSAGE"), 0);
   }
   
   public static JSONElement createRootNode(){
       return new JSONElement(JSON_ROOT_OBJECT_SYMBOL, 0);
   }
   
   public int getElementID(){
       return _elementid;
   }
   
    /**
     * Stores the object both as the tree user object and as the attribute cell, starts with an
     * empty data type and an unchecked state, then fills the remaining columns.
     */
    public JSONElement(Object object, int elementid) {
        super(object);
        _type = ROOT;
        setNodeState(NodeState.NO);
        _elementid = elementid;
        _values.put(getColumnNamesList()[JSON_ATTRIBUTE_COLUMN], object);
        _values.put(getColumnNamesList()[JSON_DATA_COLUMN], EMPTY_STRING);
        initilizeValuesMap();

    }

    /**
     * Unnested and filter start as null, so the filter getters return null until a filter setter
     * runs; the name, type and path columns start empty.
     */
    protected void initilizeValuesMap(){
        _values.put(getColumnNamesList()[JSON_UNNESTED_COLUMN], null);
        _values.put(getColumnNamesList()[JSON_FILTER_COLUMN], null);
        _values.put(getColumnNamesList()[JSON_DB_ATTRIBUTE_COLUMN], EMPTY_STRING);
        _values.put(getColumnNamesList()[JSON_DB_DATA_COLUMN], EMPTY_STRING);
        _values.put(getColumnNamesList()[JSON_PATH], EMPTY_STRING);
    }

    // helpful when the column structure is used to create JSONElement
    
    public Object getValue(int columnIndex){
        return _values.get(getColumnNamesList()[columnIndex]);
    }

    /**
     * Static, so it always reports this class's seven columns even when a subclass supplies
     * another key list.
     */
    public static int getColumnCount(){
        return _columnNames.length;
    }

    public static String getColumnName(int columnIndex){
        return _columnNames[columnIndex];
    }

    public void setValue(Object o, int columndID){
        _values.put(getColumnNamesList()[columndID], o);
    }

    public void setDataType(Object o){
        setValue(o, JSON_DATA_COLUMN);
    }
    
    /**
     * Casts the stored cell, so a non-String value put in through setDataType or setValue makes
     * this throw ClassCastException.
     */
    public String getDataType(){
        return (String)getValue(JSON_DATA_COLUMN);
    }
      

    /**
     * Updates the attribute cell and the user object together; toString and getLabel read the
     * cell, so setting only the user object would leave the shown label unchanged.
     */
    public void setRootValue(Object o){
        _values.put(getColumnNamesList()[JSON_ATTRIBUTE_COLUMN], o);
        this.setUserObject(o);
    }
    
    public void setUnnested(Object o){
        setValue(o, JSON_UNNESTED_COLUMN);
    }
    
    public String getDBName(){
        return (String) getValue(JSON_DB_ATTRIBUTE_COLUMN);
    }
    
    public void setDBName(Object o){
        setValue(o, JSON_DB_ATTRIBUTE_COLUMN);
    }
    
    public String getDBDataType(){
        return (String) getValue(JSON_DB_DATA_COLUMN);
    }
    
    public void setDBDataType(Object o){
        setValue(o, JSON_DB_DATA_COLUMN);
    }
    
    public String getFilterDataType(){
        JSONFilterObject filterObject = (JSONFilterObject) getValue(JSON_FILTER_COLUMN);
        if(filterObject!=null)
        return filterObject.getDataType();
        else 
            return null;
    }
    
    /**
     * Creates the filter object on first use and keeps it afterwards, so type, operator and
     * conditions set one at a time end up in one shared object.
     */
    public void setFilterDataType(String dataType){
        JSONFilterObject filterObject = (JSONFilterObject) getValue(JSON_FILTER_COLUMN);
        if(filterObject==null)
            filterObject = new JSONFilterObject();     
        filterObject.setDataType(dataType);
        setValue(filterObject, JSON_FILTER_COLUMN);
    }
    
    public String getFilterOperator(){
        JSONFilterObject filterObject = (JSONFilterObject) getValue(JSON_FILTER_COLUMN);
        if(filterObject!=null)
            return filterObject.getOperator();
        else 
            return null;
    }

    
    public void setFilterOperator(String operator){
        JSONFilterObject filterObject = (JSONFilterObject) getValue(JSON_FILTER_COLUMN);
        if(filterObject==null)
            filterObject = new JSONFilterObject();
        filterObject.setOperator(operator);
        setValue(filterObject, JSON_FILTER_COLUMN);
    }
    
    public String getFilterConditions(){
        JSONFilterObject filterObject = (JSONFilterObject) getValue(JSON_FILTER_COLUMN);
        if(filterObject!=null)
            return filterObject.getConditions();
        else 
            return null;
    }
    
    public void setFilterConditions(String conditions){
        JSONFilterObject filterObject = (JSONFilterObject) getValue(JSON_FILTER_COLUMN);
        if(filterObject==null)
            filterObject = new JSONFilterObject();
        filterObject.setConditions(conditions);
        setValue(filterObject, JSON_FILTER_COLUMN);
    }
    
    
    public void setJSONPath(Object o){
        setValue(o, JSON_PATH);
     }
     
     public String getJSONPath() {
         return (String) getValue(JSON_PATH);
     }
   
    /**
     * Decided from the data type, not the children: ARRAY, OBJECT, an empty string or null give
     * false, and any other type, say NUMBER, gives true; loading placeholders have an empty type
     * and so are never leaves.
     */
    @Override
    public boolean isLeaf() {
        Object value = getValue(JSON_DATA_COLUMN);
        if(value!=null){
        String v = (String)value;
        if (v.equals("ARRAY") || v.equals("OBJECT") || v.isEmpty())
            return false;
        else 
            return true;  
        }
        return false;
    }

    public boolean isRootNode() {
        //1st one is the root
        return (_type == ROOT);
    }

    /**
     * Throws NullPointerException if the attribute cell was set to null.
     */
    public String toString() {
        return _values.get(getColumnNamesList()[JSON_ATTRIBUTE_COLUMN]).toString();
    }

    @Override
    public String getLabel() {
        return toString();
    }

    /**
     * True only for an ARRAY-typed node whose label is not [*]: a node labelled items with type
     * ARRAY gives true, one labelled [*] with the same type gives false.
     */
    public boolean canUnnest() {
        Object value = getValue(JSON_DATA_COLUMN);
        if (value!=null && ((String)value).equals("ARRAY") && ! toString().equals(JSON_ROOT_ARRAY_SYMBOL)) {
            return true;
        } else{
            return false;
        }
    }
    
    public void setVisible(boolean visible){
        isVisible = visible;
    }
    
    public void setNodeLocked(boolean nodeLocked) {
        this.nodeLocked = nodeLocked;
    }
    
    public boolean isVisible() {
        return isVisible;
    }
    
    /**
     * Counts only visible children: with A visible, B hidden and C visible, index 1 passes A
     * (visible 0, real 0) and B (visible 0, real 1) and stops at C (visible 1, real 2), returning
     * C; an index beyond the visible count throws. Every child must be a JSONElement or the cast
     * fails.
     */
    @Override
    public TreeNode getChildAt(int index) {
        assert (children != null);
        int realIndex = -1;  // the real index of the node w.r.t. all the children
        int visibleIndex = -1; // is the visibleIndex of the children which is of interest here
        Enumeration enumChld = children.elements();
        while(enumChld.hasMoreElements()) {
            JSONElement inode = (JSONElement)enumChld.nextElement();
            if(inode.isVisible()) ++visibleIndex;
            ++realIndex;
            // Stop if the match is found.
            if(visibleIndex==index) break;
        }
        if (visibleIndex!=index)
            throw new ArrayIndexOutOfBoundsException("index unmatched");
        else
            return children.elementAt(realIndex);
    }
    
    @Override
    public int getChildCount() {
        // Must agree with getChildAt, so it also skips hidden children, and a node with no
        // children yields 0.
        if(children==null) return 0;
        int count = 0;
        Enumeration enumChld = children.elements();
        while(enumChld.hasMoreElements()) {
            JSONElement jsonElement = (JSONElement)enumChld.nextElement();
            if(jsonElement.isVisible()) ++count;
        }
        return count;
        
    }
    
    // can be overridden if the children are shown always
    public boolean showChidren() {
        return true;
    }
    
    // Method checks making all the children visible or invisible
    public void makeChildrenVisible(boolean visible) {
        if(children==null) return;
        Enumeration enumChldCol = children.elements();
        while(enumChldCol.hasMoreElements()) {
            JSONElement inode = (JSONElement)enumChldCol.nextElement();
            inode.setVisible(visible);
        }
    }
    
    
    /**
     * Reaches two levels: each direct child gets the flag and, when that child has a visible
     * child, so does each of its direct children, hidden ones included; this node's own flag is
     * untouched.
     */
    public void lockSelfAndChildNodes(boolean lock) {
        if (children == null) 
            return;
        Enumeration _enumChldCol = children.elements();
        while (_enumChldCol.hasMoreElements()) {
            JSONElement inode = (JSONElement) _enumChldCol.nextElement();
            inode.setNodeLocked(lock);
            if (inode.getChildCount() > 0) {
                inode.lockChildNodesOnly(lock);
            }
        }
    }
    
    public void lockChildNodesOnly(boolean lock) {
        if (children == null) 
            return;
        Enumeration _enumChldCol = children.elements();
        while (_enumChldCol.hasMoreElements()) {
            JSONElement inode = (JSONElement) _enumChldCol.nextElement();
            // Locks only the immediate children, not recursively
            inode.setNodeLocked(lock);
        }
    }
    
    public boolean isNodeLocked() {
        return nodeLocked;
        
    }

    public void setJSONElementInvalid(boolean JSONElementInvalid) {
        this.JSONElementInvalid = JSONElementInvalid;
    }
    
    public boolean isElementInvalid() {
        return this.JSONElementInvalid;
    }
    
    /**
     * Builds a copy with no children: the values map is a new map holding the same entries, so a
     * filter object is shared and changed through both nodes, and the copy is marked invalid
     * whatever the original's flag.
     */
    public static JSONElement duplicateMissingJSONElement(JSONElement originalJSONElement){
        String invalidPath = (String)originalJSONElement.getUserObject() + duplicate;
        JSONElement duplicateElement = new JSONElement(originalJSONElement.getUserObject(), originalJSONElement._elementid);
        // Replaces the defaults the constructor just filled with the original's cells.
        duplicateElement._values = new HashMap<String, Object>(originalJSONElement._values);
        duplicateElement._type = originalJSONElement._type;
        duplicateElement.isVisible = originalJSONElement.isVisible;
        duplicateElement.nodeLocked = originalJSONElement.nodeLocked;
        duplicateElement.json = originalJSONElement.json;
        duplicateElement.JSONElementInvalid = true;
        return duplicateElement;
    }
    
}
