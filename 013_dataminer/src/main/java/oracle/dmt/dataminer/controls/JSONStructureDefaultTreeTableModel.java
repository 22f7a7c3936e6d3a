/*
 * Builds and serves a Swing tree-table model of JSON attribute paths: each path is split into
 * elements, and each element becomes a JSONElement node under one root. loadJSONPanel is the main
 * entry point. It empties the root, rebuilds nodes from the attribute list, applies selection,
 * unnest and filter settings, adds invalid nodes for missing attributes, and then fires one
 * structure-changed event for the root. Two shared maps, path to node and element ID to path, let
 * later paths reuse nodes made for earlier ones and let subclasses turn a node back into its path.
 * Counters and maximum lengths are updated as nodes are created and are read afterwards through
 * getters.
 */
package oracle.dmt.dataminer.controls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import oracle.dmt.dataminer.core.model.common.NameValuePair;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.JSONAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.JSONFilterType;
import oracle.javatools.ui.checktree.TriStateNode;
import oracle.javatools.ui.search.SearchMatcher;
import oracle.javatools.ui.treetable.AbstractTreeTableModel;
import oracle.javatools.ui.treetable.TreeTableModel;

public class JSONStructureDefaultTreeTableModel extends AbstractTreeTableModel {
    /**
     * Maps a path string to its node so the builder can find an existing node or ancestor for a
     * path. It is filled only through addToPathToNodeMap and cleared at the start of each
     * loadJSONPanel, so a later entry for the same path replaces the earlier one.
     */
    protected Map<String, JSONElement> pathToNodeMap = new HashMap();
    /**
     * Reverse lookup from a node's element ID to the path it was registered under, written
     * alongside pathToNodeMap.
     */
    protected Map<Integer, String> elementIDToNodeMap = new HashMap();
    /**
     * Longest element name seen by any load; loadJSONPanel never resets it, so it only grows
     * across reloads.
     */
    protected int maxStrLength;

    /**
     * Longest filter display string from JSONHelper.getFilterDisplayString; a reload does not
     * reset it either.
     */
    protected int maxFilterStrLength;
    /**
     * Both counters start at 1 to count the root and are set back to 1 by each loadJSONPanel.
     */
    protected int nodeCount = 1;
    protected int visibleNodeCount = 1;

    /**
     * These observers and the listener are single slots: each register or add call replaces the
     * previous one, and this class only stores them for subclasses to call.
     */
    protected JSONStructureUnnestObserver dataUnnestObserver;
    protected JSONStructureFilterObserver dataFilterObserver;
    protected JSONSelectionChangeListener jsonSelectionChangelistener;

    /**
     * Starts with a loading placeholder as root until loadJSONPanel fills the tree.
     */
    public JSONStructureDefaultTreeTableModel() {
        this(JSONElement.createLoadingNode());
    }

    public JSONStructureDefaultTreeTableModel(Object root) {
        super(root);
    }

    public int getColumnCount() {
        return JSONElement.JSON_SIMPLETABLE_COL_COUNT;
    }

    public String getColumnName(int column) {
        return JSONElement.getColumnName(column);
    }

    /**
     * Any non-JSONElement node, and any node whose text equals the root array symbol, shows an
     * empty string in every column.
     */
    public Object getValueAt(Object node, int column) {
        Object value = JSONElement.EMPTY_STRING;
        if (node instanceof JSONElement &&
            !((JSONElement)node).toString().equals(JSONElement.JSON_ROOT_ARRAY_SYMBOL)) {
            value = ((JSONElement)node).getValue(column);
        }

        return value;
    }

    /**
     * Columns above JSON_DATA_COLUMN are rejected; the attribute column reports
     * TreeTableModel.class, which marks it as the tree column in tree-table models, and every
     * other accepted column reports String.
     */
    public Class getColumnClass(int column) {
        if (column > JSONElement.JSON_DATA_COLUMN) {
            throw new ArrayIndexOutOfBoundsException("column unmatched");
        } else {
            return column == JSONElement.JSON_ATTRIBUTE_COLUMN ? TreeTableModel.class : String.class;
        }
    }

    /**
     * The attribute column is always editable; other columns defer to the base class.
     */
    public boolean isCellEditable(Object node, int column) {
        return column == JSONElement.JSON_ATTRIBUTE_COLUMN ? true : super.isCellEditable(node, column);
    }

    /**
     * Reuses the current root by dropping its children and showing the localized loading message;
     * a new loading node is made only when there is no root.
     */
    public void setLoadingStatus() {
        JSONElement root = null;
        if (null != this.getRoot()) {
            root = (JSONElement)this.getRoot();
            root.removeAllChildren();
            root.setRootValue(ControlsLrb.get("JSON_GUIDE_LOADING_MESSAGE"));
        } else {
            root = JSONElement.createLoadingNode();
        }

        // Listeners are told that the whole structure under the root changed, so the view reloads
        // rather than updating child by child.
        this.fireTreeStructureChanged(this, new TreeNode[]{root}, (int[]) null, (Object[]) null);
    }

    /**
     * Empties the tree but keeps the root node; if the root is null, the event is still fired with
     * a null path element.
     */
    public void clearTree() {
        JSONElement root = (JSONElement)this.getRoot();
        if (null != root) {
            root.removeAllChildren();
            root.setRootValue(JSONElement.EMPTY_STRING);
        }

        this.fireTreeStructureChanged(this, new TreeNode[]{root}, (int[]) null, (Object[]) null);
    }

    /**
     * Registers the node in both lookup maps; the node's element ID must already be set, because
     * it becomes the reverse key.
     */
    public void addToPathToNodeMap(String path, JSONElement node) {
        this.pathToNodeMap.put(path, node);
        this.elementIDToNodeMap.put(node.getElementID(), path);
    }

    public JSONElement getNodeByPath(String path) {
        return this.pathToNodeMap.get(path);
    }

    /**
     * Returns null for an ID not registered during the current load.
     */
    public String getJSONElementPathByID(int elementID) {
        return this.elementIDToNodeMap.get(elementID);
    }

    public void updateTransientData(List<GroupByAttributeSelectionRowData> rowData) {
    }

    /**
     * Shorthand that shows every matching attribute, not only the filtered or selected ones.
     */
    public void loadJSONPanel(AttributeType attributeType, List<NameValuePair> attributes, List<JSONAttributeType> selectedAttributes, List<JSONAttributeType> missingAttributes,
                              List<JSONFilterType.FilterElement> filterElements, String searchText) {
        this.loadJSONPanel(attributeType, attributes, selectedAttributes, missingAttributes, filterElements, searchText, false, false);
    }

    /**
     * Rebuilds the whole tree from attributes: each entry's name is a JSON path, and its value is
     * a NameValuePair whose value is the data type string. A path is shown only if it matches
     * searchText and, when selectedOnly or filteredOnly is set, only if it is also in
     * selectedAttributes or filterElements. Null attributes leave just an emptied root.
     */
    public void loadJSONPanel(AttributeType attributeType, List<NameValuePair> attributes, List<JSONAttributeType> selectedAttributes, List<JSONAttributeType> missingAttributes,
                              List<JSONFilterType.FilterElement> filterElements, String searchText, boolean filteredOnly, boolean selectedOnly) {
        // New nodes get IDs 1, 2, 3 and so on through pre-increment, counted afresh in each call.
        int elementID = 0;
        Map selectedMap = null;
        // Indexes selected attributes by path, so each new node can look up its checked state and
        // unnest choice directly.
        if (null != selectedAttributes && !selectedAttributes.isEmpty()) {
            selectedMap = new HashMap();
            Iterator selectedIt = selectedAttributes.iterator();

            while(selectedIt.hasNext()) {
                JSONAttributeType selected = (JSONAttributeType)selectedIt.next();
                selectedMap.put(selected.getPath(), selected);
            }
        }

        Map filterMap = null;
        // Indexes filters by path; each stored JSONFilterObject holds the data type, operator and
        // conditions that are copied onto the matching node.
        if (null != filterElements && !filterElements.isEmpty()) {
            filterMap = new HashMap();
            Iterator filterIt = filterElements.iterator();

            while(filterIt.hasNext()) {
                JSONFilterType.FilterElement filterElement = (JSONFilterType.FilterElement)filterIt.next();
                filterMap.put(filterElement.getJSONAttribute().getPath(), new JSONFilterObject(filterElement.getJSONAttribute().getDataType(), filterElement.getOperator(), filterElement.getConditions()));
                this.maxFilterStrLength = Math.max(this.maxFilterStrLength, JSONHelper.getFilterDisplayString(filterElement).length());
            }
        }

        // Counters and maps are reset before the rebuild, so no node from an earlier load can be
        // found as an ancestor.
        this.nodeCount = 1;
        this.visibleNodeCount = 1;
        this.pathToNodeMap.clear();
        this.elementIDToNodeMap.clear();
        Map dataTypeMap = new HashMap();
        JSONElement root = (JSONElement)this.getRoot();
        if (null != root) {
            root.removeAllChildren();
            if (attributes == null) {
                root.setRootValue(JSONElement.EMPTY_STRING);
            }

            // The root is registered under the root object symbol, so a path walk whose first
            // element is that symbol resolves to the root.
            this.addToPathToNodeMap(JSONElement.JSON_ROOT_OBJECT_SYMBOL, root);
            // An attribute type whose status is not VALID marks the root invalid and checked.
            if (attributeType != null && !attributeType.getStatus().equals(AttributeStatus.VALID)) {
                root.setJSONElementInvalid(true);
                root.setNodeState(TriStateNode.NodeState.YES);
            }
        } else {
            // Without a root, the build goes into a newly created root node instead.
            root = JSONElement.createRootNode();
        }

        if (attributes == null) {
            this.fireTreeStructureChanged(this, new TreeNode[]{root}, (int[]) null, (Object[]) null);
        } else {
            SearchMatcher matcher = null;
            // A null or empty search text leaves matcher null, which lets every path through.
            if (searchText != null && !searchText.isEmpty()) {
                matcher = SearchMatcher.getSubstringMatcher(searchText, true);
            }

            // The first pass records the trimmed data type of every attribute, including ones
            // hidden by the search or the only-flags, so ancestor nodes created for a shown path
            // can still get their type.
            Iterator dataTypeIt = attributes.iterator();

            while(dataTypeIt.hasNext()) {
                NameValuePair pair = (NameValuePair)dataTypeIt.next();
                dataTypeMap.put(pair.getName(), ((String)((NameValuePair)pair.getValue()).getValue()).trim());
            }

            Map unnestMap = new HashMap();
            JSONElement parent = root;
            Iterator attributeIt = attributes.iterator();

            while(attributeIt.hasNext()) {
                NameValuePair attribute = (NameValuePair)attributeIt.next();
                String path = attribute.getName();
                // The search, selectedOnly and filteredOnly conditions must all hold; a flag that
                // is set while its map is null hides every path.
                if ((null == matcher || matcher.matches(path)) && (!selectedOnly || null != selectedMap && selectedMap.containsKey(path)) && (!filteredOnly || null != filterMap && filterMap.containsKey(path))) {
                    NameValuePair typeInfo = (NameValuePair)attribute.getValue();
                    JSONElement existing = this.getNodeByPath(path);
                    // A node already exists when an earlier, longer path created it as an
                    // ancestor; only its data type is updated here, from the untrimmed value.
                    if (existing != null) {
                        existing.setDataType(typeInfo.getValue());
                    } else {
                        String[] pathElements = DatabaseMetadataUtils.getJSONPathElements(path);
                        StringBuilder pathBuilder = new StringBuilder();
                        // Stays -1 when every prefix already has a node, and then nothing is
                        // created. Example: for elements [r, a, b] with r and r.a registered, the
                        // walk ends with parent at r.a and firstMissing at 2.
                        int firstMissing = -1;

                        // find the deepest existing ancestor of the path
                        for(int index = 0; index < pathElements.length; ++index) {
                            if (index > 0) {
                                pathBuilder.append(".");
                            }

                            pathBuilder.append(pathElements[index]);
                            JSONElement ancestor = this.getNodeByPath(pathBuilder.toString());
                            if (ancestor == null) {
                                firstMissing = index;
                                break;
                            }

                            parent = ancestor;
                        }

                        if (-1 != firstMissing) {
                            // Rebuilds the existing prefix exactly as it was registered, joined
                            // with dots, so new keys line up with the lookup keys; in the example
                            // it becomes r.a.
                            StringBuilder newPath = new StringBuilder();

                            String elementName;
                            for(int index = 0; index < firstMissing; ++index) {
                                elementName = pathElements[index];
                                if (index > 0) {
                                    newPath.append(".");
                                }

                                newPath.append(elementName);
                            }

                            // create the remaining nodes below that ancestor
                            for(int index = firstMissing; index < pathElements.length; ++index) {
                                elementName = pathElements[index];
                                // Each created element extends the key by one segment (r.a.b in
                                // the example) and becomes the parent of the next one.
                                newPath.append("." + elementName);
                                JSONElement child = new JSONElement(elementName, ++elementID);
                                this.maxStrLength = Math.max(this.maxStrLength, elementName.length());
                                // A new child is visible only if its parent shows children, and
                                // the visible count moves up or down by one to match.
                                boolean showChildren = parent.showChidren();
                                child.setVisible(showChildren);
                                this.updateVisibleNodeCount(showChildren);
                                parent.add(child);
                                this.addToPathToNodeMap(newPath.toString(), child);
                                child.setJSONPath(newPath.toString());
                                String dataType = (String)dataTypeMap.get(newPath.toString());
                                // An element named with the root array symbol that has no listed
                                // type is treated as an array.
                                if (null == dataType && elementName.equals(JSONElement.JSON_ROOT_ARRAY_SYMBOL)) {
                                    dataType = "ARRAY";
                                }

                                child.setDataType(dataType);
                                // Arrays default to unnested; a selected array overrides this
                                // below with its saved choice.
                                if ("ARRAY".equals(dataType)) {
                                    child.setUnnested(Boolean.TRUE);
                                }

                                // Selected nodes start checked and all others unchecked.
                                JSONAttributeType selected = null != selectedMap ? (JSONAttributeType)selectedMap.get(newPath.toString()) : null;
                                if (null != selected) {
                                    if ("ARRAY".equals(selected.getDataType())) {
                                        Boolean unnest = selected.isUnnest();
                                        child.setUnnested(unnest);
                                        // Recorded so that locking can run after the tree is
                                        // complete, once later paths have added every descendant
                                        // under this node.
                                        unnestMap.put(child, unnest);
                                    }

                                    child.setNodeState(TriStateNode.NodeState.YES);
                                } else {
                                    child.setNodeState(TriStateNode.NodeState.NO);
                                }

                                // The saved filter is copied onto the node only when one exists
                                // for this exact path.
                                if (null != filterMap) {
                                    JSONFilterObject filterObject = (JSONFilterObject)filterMap.get(newPath.toString());
                                    if (null != filterObject) {
                                        child.setFilterDataType(filterObject.getDataType());
                                        child.setFilterOperator(filterObject.getOperator());
                                        child.setFilterConditions(filterObject.getConditions());
                                    }
                                }

                                parent = child;
                                // nodeCount counts created nodes plus the root; existing nodes
                                // updated above are not counted again.
                                this.incNodeCount();
                            }
                        }
                    }
                }
            }

            // Calls lockSelfAndChildNodes with true for arrays saved as not unnested and with
            // false for unnested ones.
            if (!unnestMap.isEmpty()) {
                Iterator unnestIt = unnestMap.keySet().iterator();

                while(unnestIt.hasNext()) {
                    JSONElement unnestNode = (JSONElement)unnestIt.next();
                    unnestNode.lockSelfAndChildNodes(!(Boolean)unnestMap.get(unnestNode));
                }
            }

            Object missingList = null;
            // Missing attributes are matched against the search text only; selectedOnly and
            // filteredOnly do not hide them.
            if (missingAttributes != null && !missingAttributes.isEmpty()) {
                missingList = new ArrayList();
                Iterator missingIt = missingAttributes.iterator();

                while(missingIt.hasNext()) {
                    JSONAttributeType missing = (JSONAttributeType)missingIt.next();
                    if (null == matcher || matcher.matches(missing.getPath())) {
                        ((List)missingList).add(missing);
                    }
                }
            }

            if (missingList != null && !((List)missingList).isEmpty()) {
                List foundPaths = new ArrayList();
                Iterator checkIt = ((List)missingList).iterator();

                // A missing attribute whose path is already in the tree is handled in place and
                // counted as found.
                while(checkIt.hasNext()) {
                    JSONAttributeType missing = (JSONAttributeType)checkIt.next();
                    JSONElement node = this.getNodeByPath(missing.getPath());
                    if (node != null) {
                        // Same path but a different data type: a copy made by
                        // duplicateMissingJSONElement is added as a sibling under the same parent,
                        // so both types appear.
                        if (!missing.getDataType().equals(node.getDataType())) {
                            JSONElement nodeParent = (JSONElement)node.getParent();
                            JSONElement duplicate = JSONElement.duplicateMissingJSONElement(node);
                            nodeParent.add(duplicate);
                        } else if (!missing.getStatus().equals(AttributeStatus.VALID)) {
                            node.setJSONElementInvalid(true);
                            node.setNodeState(TriStateNode.NodeState.YES);
                        }

                        foundPaths.add(missing.getPath());
                    }
                }

                // When every missing attribute was found, no new nodes are needed, so the event is
                // fired and the method returns early.
                if (foundPaths.size() == ((List)missingList).size()) {
                    this.fireTreeStructureChanged(this, new TreeNode[]{root}, (int[]) null, (Object[]) null);
                    return;
                }

                // add nodes for attributes that no longer exist, marked as invalid
                JSONElement missingParent = root;
                Iterator addIt = ((List)missingList).iterator();

                while(addIt.hasNext()) {
                    JSONAttributeType missing = (JSONAttributeType)addIt.next();
                    String missingPath = missing.getPath();
                    if (!foundPaths.contains(missingPath)) {
                        String[] pathElements = DatabaseMetadataUtils.getJSONPathElements(missingPath);
                        StringBuilder pathBuilder = new StringBuilder();
                        int firstMissing = -1;

                        // This walk starts at element 1 and prefixes each lookup with the root
                        // object symbol, so the path's first element is never used as a key.
                        for(int index = 1; index < pathElements.length; ++index) {
                            if (index > 0) {
                                pathBuilder.append(".");
                            }

                            pathBuilder.append(pathElements[index]);
                            JSONElement ancestor = this.getNodeByPath(JSONElement.JSON_ROOT_OBJECT_SYMBOL + pathBuilder.toString());
                            if (ancestor != null) {
                                missingParent = ancestor;
                            } else {
                                firstMissing = index;
                                // If even the first element below the root has no node, the new
                                // nodes hang directly off the root.
                                if (index == 1) {
                                    missingParent = root;
                                }
                                break;
                            }
                        }

                        if (-1 != firstMissing) {
                            StringBuilder newPath = new StringBuilder();

                            // newPath is rebuilt from elements 0 up to firstMissing, as in the
                            // main build loop.
                            for(int index = 0; index < firstMissing; ++index) {
                                String elementName = pathElements[index];
                                if (index > 0) {
                                    newPath.append(".");
                                }

                                newPath.append(elementName);
                            }

                            for(int index = firstMissing; index < pathElements.length; ++index) {
                                String elementName = pathElements[index];
                                newPath.append("." + elementName);
                                JSONElement child = new JSONElement(elementName, ++elementID);
                                this.maxStrLength = Math.max(this.maxStrLength, elementName.length());
                                boolean showChildren = missingParent.showChidren();
                                child.setVisible(showChildren);
                                this.updateVisibleNodeCount(showChildren);
                                missingParent.add(child);
                                this.addToPathToNodeMap(newPath.toString(), child);
                                // These nodes get no data type or JSON path; they are only checked
                                // and flagged invalid.
                                child.setNodeState(TriStateNode.NodeState.YES);
                                child.setJSONElementInvalid(true);
                                missingParent = child;
                                this.incNodeCount();
                            }
                        }
                    }
                }

                this.fireTreeStructureChanged(this, new TreeNode[]{root}, (int[]) null, (Object[]) null);
            } else {
                this.fireTreeStructureChanged(this, new TreeNode[]{root}, (int[]) null, (Object[]) null);
            }

        }
    }

    /**
     * Non-JSONElement parents are handled through the standard Swing tree node API.
     */
    public Object getChild(Object parent, int index) {
        return parent instanceof JSONElement ? ((JSONElement)parent).getChildAt(index) : ((DefaultMutableTreeNode)parent).getChildAt(index);
    }

    public int getChildCount(Object parent) {
        return parent instanceof JSONElement ? ((JSONElement)parent).getChildCount() : ((TreeNode)parent).getChildCount();
    }

    /**
     * Called once per created node: true adds one and false subtracts one.
     */
    public void updateVisibleNodeCount(boolean visible) {
        if (visible) {
            ++this.visibleNodeCount;
        } else {
            --this.visibleNodeCount;
        }

    }

    public int getVisibleNodeCount() {
        return this.visibleNodeCount;
    }

    public int getNodeCount() {
        return this.nodeCount;
    }

    public void incNodeCount() {
        ++this.nodeCount;
    }

    public void registerStructureUnnestObserver(JSONStructureUnnestObserver dataUnnestObserver) {
        this.dataUnnestObserver = dataUnnestObserver;
    }

    public void registerStructureFilterObserver(JSONStructureFilterObserver dataFilterObserver) {
        this.dataFilterObserver = dataFilterObserver;
    }

    public int getMaxStrLength() {
        return this.maxStrLength;
    }

    public int getMaxFilterStrLength() {
        return this.maxFilterStrLength;
    }

    /**
     * Only notifies listeners that the node at path changed; newValue is not stored here.
     */
    public void valueForPathChanged(TreePath path, Object newValue) {
        this.fireTreeNodesChanged(this, new TreePath[]{path}, (int[]) null, (Object[]) null);
    }

    public void addJSONSelectionChangeListener(JSONSelectionChangeListener jsonSelectionChangelistener) {
        this.jsonSelectionChangelistener = jsonSelectionChangelistener;
    }
}
