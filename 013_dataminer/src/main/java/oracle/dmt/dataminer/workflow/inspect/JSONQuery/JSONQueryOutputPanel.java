/*
 * Shows the output columns that a JSON query node will produce, as a read-only table inside a
 * property inspector panel. The panel builds one OutputColumnsTableModel in setupTable and keeps
 * it, so later calls to updatePI or reload refill that same model from the node's current data
 * rather than replacing it. The model gathers JSON attributes, relational attributes, aggregation
 * elements and grouping attributes into a TreeMap keyed by path or column name, then flattens it
 * into OutputColumnItem rows. A toggle button switches the path-bearing columns between full and
 * short paths, and a cell renderer reads a hidden status value per row to choose the name column's
 * icon.
 */
package oracle.dmt.dataminer.workflow.inspect.JSONQuery;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.workflow.dialog.jsonQuery.DialogsLrb;
import oracle.dmt.dataminer.workflow.inspect.PIComponentPanel;
import oracle.dmt.dataminer.workflow.model.JSONQueryNode;
import oracle.dmt.dataminer.workflow.xmlschema.AggregationElementsExType;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeExType;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.GroupingElementExType;
import oracle.dmt.dataminer.workflow.xmlschema.JSONAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.JSONAttributesType;
import oracle.dmt.dataminer.workflow.xmlschema.JSONQueryNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.RelationalAttributesType;
import oracle.javatools.icons.OracleIcons;

/**
 * Inspector panel whose single child, jColumnPanel, hosts a DataMinerTablePanel; the constructor
 * must run initComponents before initUI because initUI adds the table panel to jColumnPanel, which
 * initComponents creates.
 */
public class JSONQueryOutputPanel extends PIComponentPanel {
    /**
     * Node whose data feeds the table; reload reassigns it before refreshing so that the inner
     * table model, which reads this outer field for its source nodes, sees the current node.
     */
    private JSONQueryNode _targetNode;

    /**
     * Table model
     */
    private OutputColumnsTableModel _tableModel;

    @SuppressWarnings("unchecked")
    public JSONQueryOutputPanel(PropertyModel model) {
        super(model);

        // Set before initUI because setupTable reads this node's data and the table model's
        // constructor calls findSourceNodes on it.
        _targetNode = (JSONQueryNode) getTargetNode(model);
        
        setMinimumSize(new Dimension(200, 400));
        
        initComponents();
        initRes();
        // Builds the table, toolbar toggle and renderer; it relies on _targetNode and jColumnPanel
        // already being set by the preceding steps.
        initUI();
    }
    
    /**
     * Initializes resources
     */
    public void initRes() {
    }
    
    /**
     * Initializes the UI
     */
    public void initUI() {
      
        // Create the table panel
        columnTablePanel = new DataMinerTablePanel();
              
        jColumnPanel.setLayout(new BorderLayout());
        jColumnPanel.add(columnTablePanel);
        
        // Setup buttons in the table panel
        
        // Show paths toggle button
        JToggleButton btnShowJsonPath = new JToggleButton(
                DialogsLrb.get("JSON_QUERY_PREVIEW_DATA_SHOW_PATH"), 
                DataMinerIcons.get(Icons.SHOW_JSON_PATH));
        // The button text and tooltip come from the resource bundle through DialogsLrb, the same
        // lookup used for the column headers and the table title.
        btnShowJsonPath.setToolTipText(DialogsLrb.get("JSON_QUERY_PREVIEW_DATA_SHOW_PATH_TOOLTIP"));
        // Starts selected so that the button state matches the model's default of showing full
        // paths; if it started unselected, the first click would select it and still show full
        // paths.
        btnShowJsonPath.setSelected(true);
        btnShowJsonPath.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                JToggleButton srouce = (JToggleButton)event.getSource();
                // Selected means full paths, unselected means the part after the last dot, for the
                // JSON path, group by and sub group by columns.
                showJSONPaths(srouce.isSelected());
            }
        });
        // The toggle sits in the table panel's own control bar rather than elsewhere in this
        // inspector panel.
        columnTablePanel.addControlBarComponents(btnShowJsonPath);
        
        // Setup the table
        setupTable();        
    }
    
    /**
     * Setup the table
     */
    private void setupTable() {
        // Initialize the data
        //
        // Get data first
        JSONQueryNodeType jsonQueryNodeType =
                (JSONQueryNodeType)_targetNode.getData();
        
        // Building the model runs init immediately, so the row count used for the title below is
        // already final.
        _tableModel = new OutputColumnsTableModel(jsonQueryNodeType);
        // The title is a MessageFormat pattern filled with the number of output rows; reload
        // rebuilds it the same way after a refresh.
        String tableTitle = MessageFormat.format(DialogsLrb.get("JSON_QUERY_PREVIEW_DATA_NUM_COLS"), _tableModel.getRowCount());
        // NAME_COLUMN is index 0, so the single fixed column passed here is the name column.
        columnTablePanel.getTable().setFixedColumns(1, 250);
        // The name column index is handed to the table panel along with the model and title.
        columnTablePanel.setup(_tableModel, tableTitle, _tableModel.NAME_COLUMN, true);
        columnTablePanel.getTable().autoSizeColumnsToFit();
        
        // Set the cell renderer for the name column
        TableColumn nameColumn = columnTablePanel.getTable().getFullColumnModel().getColumn(_tableModel.NAME_COLUMN);
        // Valid attributes get the attribute icon and every other status gets the warning icon;
        // the renderer decides per row.
        CustomCellRenderer customCellRenderer = new CustomCellRenderer(
                OracleIcons.getIcon("attribute.png"),
                OracleIcons.getIcon("warning.png"));
        // The renderer is set on the full column model, so it is attached to the name column
        // regardless of how the columns are currently shown.
        nameColumn.setCellRenderer(customCellRenderer);
    }
    
    /**
     * Uses full path or short path in the display
     * 
     * @param showFullPath
     */
    private void showJSONPaths(boolean showFullPath) {
        // Only the display flag changes; the rows are not rebuilt, because each item already
        // stores both the full and the short form.
        _tableModel.showFullPath(showFullPath);
    }
    
    /**
     * Updates the UI with a new model.
     */
    public void updatePI(PropertyModel model) {
        // The new model replaces the inherited _model, which reload then uses to look up the
        // target node.
        _model = (WorkflowJSONQueryNodePropertyProxyModel)model;
        
        reload();
    }

    /**
     * Refreshes in place: the target node is looked up again, the existing table model reloads its
     * rows, and the title and column widths are recomputed for the new row count.
     */
    public void reload() {
        // Refresh data model
        _targetNode = (JSONQueryNode)getTargetNode(_model);
        JSONQueryNodeType jsonQueryNodeType =
                (JSONQueryNodeType)_targetNode.getData();
        // refreshModel reads _targetNode for source nodes, so the reassignment above must happen
        // first.
        _tableModel.refreshModel(jsonQueryNodeType);
        String tableTitle = MessageFormat.format(DialogsLrb.get("JSON_QUERY_PREVIEW_DATA_NUM_COLS"), _tableModel.getRowCount());
        columnTablePanel.setTitle(tableTitle);
        columnTablePanel.getTable().autoSizeColumnsToFit();
    }
    
    private void initComponents() {//GEN-BEGIN:initComponents
        jColumnPanel = new JPanel();
        jColumnPanel.setName("jColumnPanel"); // NOI18N
        jColumnPanel.setLayout(new BorderLayout());

        // The panel is laid out with a GroupLayout whose only component is jColumnPanel.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally jColumnPanel sits between the default container gaps, with a preferred
        // width of 785 and no upper limit, so it stretches with the panel.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jColumnPanel, GroupLayout.DEFAULT_SIZE, 785, Short.MAX_VALUE)
                .addContainerGap())
        );
        // The vertical group mirrors the horizontal one, with a preferred height of 499 and
        // unlimited growth.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jColumnPanel, GroupLayout.DEFAULT_SIZE, 499, Short.MAX_VALUE)
                .addContainerGap())
        );
    }//GEN-END:initComponents

    /**
     * Overrides the TableModel implementation.
     */
    private class OutputColumnsTableModel extends SimpleBaseTableModel {
        
        // Columns
        //
        // JSON column
        private String _JSONSourceColumn = null;
        
        // Relational column, this is alias or 
        // name of the source relational table
        private String _relationalDataSource = null;
        
        // Related nodes        
        private JSONAttributesType _JSONAttributes = null;
        /**
         * These four references are copied from the node by the constructor and by refreshModel
         * and are read only by init; any of them may be null, and init then skips that source.
         */
        private RelationalAttributesType _relationalAttributes = null;
        private AggregationElementsExType _aggregationElements = null;
        private GroupingElementExType _groupingElements = null;
        
        // All data
        private List<OutputColumnItem> _srcData = new ArrayList<OutputColumnItem>();
                
        // Full or short paths
        private boolean _showFullPath = true;
        
        // Column names
        private String[] _columnNames = {DialogsLrb.get("JSON_QUERY_PREVIEW_DATA_COL_NAME"),
            DialogsLrb.get("JSON_QUERY_PREVIEW_DATA_COL_TYPE"),
            DialogsLrb.get("JSON_QUERY_PREVIEW_DATA_COL_SOURCE"),
            DialogsLrb.get("JSON_QUERY_PREVIEW_DATA_COL_JSON_PATH"),
            DialogsLrb.get("JSON_QUERY_PREVIEW_DATA_COL_AGGREG"),
            DialogsLrb.get("JSON_QUERY_PREVIEW_DATA_COL_GROUPBY"),
            DialogsLrb.get("JSON_QUERY_PREVIEW_DATA_COL_SUBGROUPBY")}; 
        
        /**
         * Counter for the index fields below; instance fields are initialised in declaration
         * order, so it must be declared first, and the indexes come out as NAME_COLUMN 0 through
         * SUBGROUPBY_COLUMN 6, in the same order as _columnNames.
         */
        private int _COL_INDEX = 0;
        public final int NAME_COLUMN = _COL_INDEX++;
        public final int DATA_TYPE_COLUMN = _COL_INDEX++;
        public final int SOURCE_COLUMN = _COL_INDEX++;
        public final int JSON_PATH_COLUMN = _COL_INDEX++;
        public final int AGGREG_COLUMN = _COL_INDEX++;
        public final int GROUPBY_COLUMN = _COL_INDEX++;
        public final int SUBGROUPBY_COLUMN = _COL_INDEX++;
        /**
         * ORG_DATA_TYPE (7) and ATTR_STATUS (8) lie past the seven visible column names, so they
         * never become table columns and are reached only through direct getValueAt calls, such as
         * the renderer's status lookup.
         */
        public final int ORG_DATA_TYPE = _COL_INDEX++;
        public final int ATTR_STATUS = _COL_INDEX++;
        
        /**
         * Constructor
         */
        public OutputColumnsTableModel(JSONQueryNodeType node) {
            // Sources
            _JSONSourceColumn = node.getJSONAttributes() != null ?
                    node.getJSONAttributes().getSource() : null;
            // Only the first source node, if any, supplies this name; with no source nodes it is
            // null here, whereas refreshModel keeps the previous value in that case.
            _relationalDataSource = 
                    _targetNode.findSourceNodes() != null && 
                            !_targetNode.findSourceNodes().isEmpty() ?
                    _targetNode.findSourceNodes().get(0).getDefaultName() : null;
            
            // Data
            _JSONAttributes = node.getJSONAttributes();
            // Captured before init runs, since init reads only these fields and not the node.
            _relationalAttributes = node.getRelationalAttributes();
            _aggregationElements = node.getAggregationElements();
            _groupingElements = node.getGroupingElement();
            
            // Initialize the data
            init();
            
            // Set table model properties
            setRowCount(_srcData.size());
            // The identifiers and count come from the seven column names, so the hidden indexes 7
            // and 8 are not counted.
            setColumnIdentifiers(getColumnNames());
            setColumnCount(getColumnNames().length);
        }
        
        /**
         * Generates a short path e.g. $.Root becomes Root
         * 
         * @param fullPath
         * @return the part after the last dot
         */
        private String getShortPath(String fullPath) {
            // Returns the text after the last dot, or the whole string when there is no dot; for
            // example "$.order.items[*]" gives "items[*]" and "CUST_ID" stays "CUST_ID".
            String shortPath = fullPath;
            
            int idx = fullPath.lastIndexOf(".");
            if(idx >= 0) {
                shortPath = fullPath.substring(idx + 1, fullPath.length());
            }
            
            return shortPath;
        }
                
        /**
         * Initializes data.
         */
        private void init() {
            // Clearing first lets refreshModel call init again without leaving rows from the
            // previous node behind.
            _srcData.clear();
            
            // A TreeMap keyed by path keeps rows sorted by key in String order; JSON paths,
            // relational aliases or names, and aggregation paths share this one map, so items with
            // the same key end up in the same list and appear as consecutive rows in the order
            // they were added.
            Map<String, List<Object>> sourceList = new TreeMap<String, List<Object>>();
            
            // Collects every grouping attribute, relational and JSON, so that one combined group
            // by string can be built after all sources are merged.
            List<Object> groupAttributes = new ArrayList<Object>();
            // Populate JSON attributes 
            if(_JSONAttributes != null) {
                
                // Check the type of each entry.
                // If type = ARRAY add [*] to the path
                
                // Check all attributes of type ARRAY with unnest = false
                // They need to be treated as a single column and not expanded
                List<JSONAttributeType> arrWithNoUnNest = new ArrayList<JSONAttributeType>();
                // First pass: find arrays whose unnest flag is explicitly FALSE; a null flag does
                // not match Boolean.FALSE.equals, so such an array is treated as unnested.
                for(JSONAttributeType attr : _JSONAttributes.getJSONAttribute()) {
                    if(attr.getDataType().compareToIgnoreCase("ARRAY") == 0) {
                        if(Boolean.FALSE.equals(attr.isUnnest())) {
                            arrWithNoUnNest.add(attr);
                        }
                    }
                }
                
                // Second pass decides, for each JSON attribute, whether it becomes a row and under
                // which key.
                for(JSONAttributeType attr : _JSONAttributes.getJSONAttribute()) {
                    // Check if this attribute needs to be skipped because it belongs to
                    // an array with no unnest defined
                    boolean bSkip = false;
                    // Any attribute whose path continues the path of a non-unnested array with a
                    // dot is dropped. The array is then shown as a single column.
                    for(JSONAttributeType arrAttr : arrWithNoUnNest) {
                        // Skipping self is needed because a path never starts with itself followed
                        // by a dot, but it keeps the comparison explicit.
                        if(attr.getPath().compareTo(arrAttr.getPath()) != 0) {
                            // The trailing dot limits the match to true descendants: with a
                            // non-unnested array "$.items", "$.items.price" is skipped but
                            // "$.itemsCount" is not.
                            if(attr.getPath().indexOf(arrAttr.getPath() + ".") == 0) {
                                bSkip = true;
                                break;
                            }
                        }
                    }
                    if(bSkip) {
                        continue;
                    }
                    
                    // Add [*] if needed 
                    String path = null;
                    // Array attributes are handled here; every other type goes to the branch that
                    // drops OBJECT entries.
                    if(attr.getDataType().compareToIgnoreCase("ARRAY") == 0) {
                        boolean bAddEntry = false;
                        // A non-unnested array keeps its own path without "[*]" and is filed as
                        // the original attribute object.
                        if(Boolean.FALSE.equals(attr.isUnnest())) {
                            // If unnest is false, then the array needs to be 
                            // treated as a single value
                            path = attr.getPath();
                            // Its child elements were already skipped above
                            bAddEntry = true;
                        } else {
                            // For an unnested array the entry is kept only when no other attribute
                            // lies beneath it; for example "$.items" with a child "$.items.price"
                            // yields no row of its own, only the child's row, while "$.tags" with
                            // no children yields a row keyed "$.tags[*]".
                            bAddEntry = true;
                            path = attr.getPath() + "[*]";
                            // If the array has child elements then no need to add [*]
                            for(JSONAttributeType childAttr : _JSONAttributes.getJSONAttribute()) {
                                // Exclude self
                                if(attr.getPath().compareTo(childAttr.getPath()) != 0) {
                                    String arrayElementPath = attr.getPath() + ".";
                                    // Same prefix test as the skip loop above: the path must begin
                                    // with the array path plus a dot.
                                    if(childAttr.getPath().indexOf(arrayElementPath) == 0) {
                                        // This array has child elements. This entry can be skiped
                                        bAddEntry = false;
                                        break;
                                    }
                                }
                            }
                        }
                        if(bAddEntry) {
                            // Override the array attribute
                            JSONAttributeType newAttr = attr;
                            // Only unnested arrays get a copy; the copy carries the "[*]" path so
                            // the original attribute in the node's data is left unchanged.
                            if(!Boolean.FALSE.equals(attr.isUnnest())) {
                                // The copy takes the name, type, status and unnest flag from the
                                // source attribute, with VARCHAR2 as its database type.
                                newAttr = new JSONAttributeType();
                                // Not sure about data type and DB data type
                                // Make sure the orgDataType is set correctly later
                                newAttr.setDBDataType("VARCHAR2");
                                newAttr.setDBName(attr.getDBName());
                                newAttr.setDataType(attr.getDataType());
                                newAttr.setPath(path);
                                newAttr.setStatus(attr.getStatus());
                                newAttr.setUnnest(attr.isUnnest());
                            }
                            
                            // Get-or-create of the list for this key; the same pattern repeats for
                            // every source below.
                            List<Object> attrList = sourceList.get(path);
                            if(attrList == null) {
                                attrList = new ArrayList<Object>();
                                sourceList.put(path, attrList);
                            }
                            attrList.add(newAttr);
                        }
                    } else {
                        // Objects are not added, only the other
                        // attributes are handled.
                        if(attr.getDataType().compareToIgnoreCase("OBJECT") != 0) {
                            // Non-array, non-object attributes are filed under their own path with
                            // no rewriting.
                            path = attr.getPath();
                            
                            List<Object> attrList = sourceList.get(path);
                            if(attrList == null) {
                                attrList = new ArrayList<Object>();
                                sourceList.put(path, attrList);
                            }
                            attrList.add(attr);
                        }
                    }
                }
            }
            
            // Populate Relational attributes
            if(_relationalAttributes != null) {
                for(AttributeExType attr : _relationalAttributes.getAttribute()) {
                    // A relational column is keyed by its alias when it has one, otherwise by its
                    // name, matching how its display name is chosen later.
                    String path = attr.getAlias() != null ? attr.getAlias() : attr.getName();
                    List<Object> attrList = sourceList.get(path);
                    if(attrList == null) {
                        attrList = new ArrayList<Object>();
                        sourceList.put(path, attrList);
                    }
                    attrList.add(attr);
                }
            }
            
            // Process aggregates
            if(_aggregationElements != null) {
                for(AggregationElementsExType.AggregationElement aggElement : _aggregationElements.getAggregationElement()) {
                    // Aggregations are keyed by the path of their JSON attribute, so an aggregate
                    // row sorts next to the plain row for the same path.
                    List<Object> attrList = sourceList.get(aggElement.getJSONAttribute().getPath());
                    if(attrList == null) {
                        attrList = new ArrayList<Object>();
                        sourceList.put(aggElement.getJSONAttribute().getPath(), attrList);
                    }
                    attrList.add(aggElement);
                }
            }
            
            // Process grouping, if any.
            // Add entries that are not already found in source list
            if(_groupingElements != null) {
                GroupingElementExType.Attributes _groupingAttrList =
                        _groupingElements.getAttributes();
                
                // With no attribute list on the grouping element, groupAttributes stays empty and
                // no rows get group by text.
                if(_groupingAttrList != null) {
                    // Process Relational attribute
                    for(AttributeExType attr : _groupingAttrList.getAttribute()) {
                        // Mark temporarily for later processing
                        groupAttributes.add(attr);
                        
                        // Grouping attributes are always recorded in groupAttributes above, but
                        // they add a row only when the map does not already hold a matching entry.
                        String path = attr.getAlias() != null ? attr.getAlias() : attr.getName();
                        List<Object> attrList = sourceList.get(path);
                        if(attrList == null) {
                            // Add to the list
                            attrList = new ArrayList<Object>();
                            attrList.add(attr);
                            sourceList.put(path, attrList);
                        } else {
                            // Find if it is already defined
                            boolean bFound = false;
                            // Iterates a copy of the list; each AttributeExType already filed
                            // under this key has the same alias-or-name key, so any relational
                            // entry present counts as a match.
                            for(Object relAttr : new ArrayList<Object>(attrList)) {
                                // Check if the object belongs to Relational type, otherwise it can
                                // be ignored
                                if (relAttr instanceof AttributeExType) {
                                    AttributeExType node = (AttributeExType)relAttr;
                                    // Alias or name, the same key rule used when relational
                                    // attributes were filed.
                                    String key = node.getAlias() != null ? node.getAlias() : node.getName();                                    
                                    if(key.equals(path)) {
                                        // Even if the type is different ignore it
                                        bFound = true;
                                        break;
                                    }
                                }
                            }
                            
                            // Adds a row only when no relational entry with this key exists; a
                            // JSON or aggregate entry under the same key does not prevent it.
                            if(!bFound) {
                                attrList.add(attr);
                            }
                        }
                    }
                    
                    // Process JSON attributes
                    for(JSONAttributeType attr : _groupingAttrList.getJSONAttribute()) {
                        // Mark temporarily for later processing
                        groupAttributes.add(attr);
                        
                        // JSON grouping attributes are keyed by path, like the JSON attributes
                        // above.
                        String path = attr.getPath();
                        List<Object> attrList = sourceList.get(path);
                        if(attrList == null) {
                            // Add to the list
                            attrList = new ArrayList<Object>();
                            attrList.add(attr);
                            sourceList.put(path, attrList);
                        } else {
                            // Find if it is already defined
                            boolean bFound = false;
                            for(Object relAttr : new ArrayList<Object>(attrList)) {
                                // Check if the object belongs to JSON type, otherwise it can
                                // be ignored
                                if (relAttr instanceof JSONAttributeType) {
                                    JSONAttributeType node = (JSONAttributeType)relAttr;
                                    // Duplicates are judged by database name, not by path or type,
                                    // so a grouping attribute whose database name differs from the
                                    // existing entries becomes an extra row under the same path.
                                    if(node.getDBName().equals(attr.getDBName())) {
                                        // Even if the type is different ignore it
                                        bFound = true;
                                        break;
                                    }
                                }
                            }
                            
                            // Entries of any other type under this path are ignored when checking,
                            // so they do not block the add.
                            if(!bFound) {
                                attrList.add(attr);
                            }
                        }
                    }
                }
            }
            
            // Prepare grouping attributes
            String groupingLongPath = null;
            String groupingShortPath = null;
            // Both strings are built once and later copied onto every aggregation row, because the
            // code cannot tell which group an aggregation belongs to.
            if(!groupAttributes.isEmpty()) {
                // Roll all attributes into a comma separated string.
                // This must be same for all grouping attributes, 
                // since we don't know for sure which attribute belongs to which
                // erroneous group.
                String shortPathList = "";
                // Despite the variable names, shortPathList collects the full forms and
                // longPathList the short forms; the assignments at the end store them in
                // groupingLongPath and groupingShortPath respectively.
                String longPathList = "";
                for(Object obj : groupAttributes) {
                    // Relational grouping attributes use their name, not their alias, and the same
                    // text goes into both lists.
                    if(obj instanceof AttributeExType) {
                        AttributeExType relAttrEx = (AttributeExType)obj;
                        // Use the name of the attribute rather than its actual db name
                        String longPath = relAttrEx.getName();
                        
                        if(shortPathList.length() > 0) {
                            shortPathList += ", ";
                        }
                        shortPathList += longPath;
                        
                        if(longPathList.length() > 0) {
                            longPathList += ", "; 
                        }
                        longPathList += longPath;
                    } else if(obj instanceof JSONAttributeType) {
                        JSONAttributeType jsonAttrEx = (JSONAttributeType)obj;
                        // For JSON grouping attributes the full path goes to one list and its last
                        // segment to the other; for example grouping on CUST_ID and
                        // "$.order.region" gives "CUST_ID, $.order.region" and "CUST_ID, region".
                        String longPath = jsonAttrEx.getPath();
                        
                        if(shortPathList.length() > 0) {
                            shortPathList += ", ";
                        }
                        shortPathList += longPath;
                        
                        if(longPathList.length() > 0) {
                            longPathList += ", "; 
                        }
                        longPathList += getShortPath(longPath);
                    }
                }
                // After the swap groupingLongPath holds full paths and groupingShortPath holds
                // short paths; both stay null when there are no grouping attributes.
                groupingLongPath = shortPathList;
                groupingShortPath = longPathList;                
            }
            
            // Process all items in source list
            Iterator<Map.Entry<String, List<Object>>> iter =
                    sourceList.entrySet().iterator();
            // Walks the keys in sorted order and emits one OutputColumnItem per object in each
            // list, so the row order is key order first, then insertion order.
            while(iter.hasNext()) {
                List<Object> itemList = iter.next().getValue();
                for(Object item : itemList) {
                    String name = null;
                    String orgDataType = null;
                    String tgtDataType = null;
                    String source = null;
                    String fullPath = null;
                    String shortPath = null;
                    String aggregFunction = null;
                    String groupByFull = null;
                    String groupByShort = null;
                    String subGroupByFull = null;
                    String subGroupByShort = null;
                    AttributeStatus status = null;
                    
                    // Name
                    if(item instanceof AttributeExType) {
                        // Use alias if not null, otherwise use the actual Column name
                        name = ((AttributeExType)item).getAlias() != null ? ((AttributeExType)item).getAlias() :
                            ((AttributeExType)item).getName();
                    } else if(item instanceof JSONAttributeType) {
                        // JSON attributes, including the "[*]" copies made above, are named by
                        // their database column name.
                        name = ((JSONAttributeType)item).getDBName();
                    } else if(item instanceof AggregationElementsExType.AggregationElement) {
                        // Aggregations are named by their output column, not by the JSON attribute
                        // they aggregate.
                        name = ((AggregationElementsExType.AggregationElement)item).getOutput().getName();
                    }
                    
                    // Data type and DB data type
                    if(item instanceof AttributeExType) {
                        // The hidden original type is the relational column's type, and the
                        // displayed type is its new data type.
                        orgDataType = ((AttributeExType)item).getDataType();
                        tgtDataType = ((AttributeExType)item).getNewDataType();
                    } else if(item instanceof JSONAttributeType) {
                        // Need to convert Data type and DB data type 
                        // from JSON to Relational
                        orgDataType = DatabaseMetadataUtils.
                                convertJSONAttrType(((JSONAttributeType)item).getDataType());
                        // The displayed type starts as the JSON attribute's database type; the
                        // original type is the JSON type converted by DatabaseMetadataUtils.
                        tgtDataType = ((JSONAttributeType)item).getDBDataType();
                        
                        // If it is an array or an object with unnest set to false then display as JSON
                        if(((JSONAttributeType)item).getDataType().compareToIgnoreCase("ARRAY") == 0 ||
                           ((JSONAttributeType)item).getDataType().compareToIgnoreCase("OBJECT") == 0) {
                            // Only arrays or objects with unnest explicitly FALSE are switched to
                            // a JSON display type; objects rarely reach here because init drops
                            // OBJECT attributes, but a grouping attribute of type OBJECT can.
                            if(Boolean.FALSE.equals(((JSONAttributeType)item).isUnnest())) {
                                tgtDataType = DatabaseMetadataUtils.getJSONDataType(tgtDataType, "JSON");
                            }
                        }
                    } else if(item instanceof AggregationElementsExType.AggregationElement) {
                        // Need to convert Data type and DB data type 
                        // from JSON to Relational
                        orgDataType = DatabaseMetadataUtils.
                            convertJSONAttrType(((AggregationElementsExType.AggregationElement)item).getJSONAttribute().getDataType());
                        // The displayed type for an aggregate is its output type, while the
                        // original type comes from the aggregated JSON attribute.
                        tgtDataType = ((AggregationElementsExType.AggregationElement)item).getOutput().getDataType();
                    }
                    
                    // Source
                    if(item instanceof AttributeExType) {
                        // Use the name of the attribute rather than its actual db name
                        source = ((AttributeExType)item).getName();
                    } else if(item instanceof JSONAttributeType) {
                        // Every JSON row and aggregate row shows the JSON source column, which is
                        // null when the node has no JSON attributes.
                        source = _JSONSourceColumn;
                    } else if(item instanceof AggregationElementsExType.AggregationElement) {
                        source = _JSONSourceColumn;
                    }
                    
                    // JSON Path
                    if(item instanceof AttributeExType) {
                        // Relational rows have no JSON path; getValueAt turns these nulls into
                        // empty cells.
                        fullPath = null;
                        shortPath = null;
                    } else if(item instanceof JSONAttributeType) {
                        // Both forms are stored now so that switching the toggle only needs a
                        // repaint, not a rebuild.
                        fullPath = ((JSONAttributeType)item).getPath();
                        shortPath = getShortPath(fullPath);
                    } else if(item instanceof AggregationElementsExType.AggregationElement) {
                        fullPath = ((AggregationElementsExType.AggregationElement)item).getJSONAttribute().getPath();
                        shortPath = getShortPath(fullPath);
                    }
                    
                    // Aggregate
                    if(item instanceof AttributeExType) {
                        aggregFunction = null;
                    } else if(item instanceof JSONAttributeType) {
                        aggregFunction = null;
                    } else if(item instanceof AggregationElementsExType.AggregationElement) {
                        // Only aggregate rows carry an aggregation function.
                        aggregFunction = ((AggregationElementsExType.AggregationElement)item).getAggregationFunction();
                    }
                    
                    // Group by
                    if(item instanceof AttributeExType) {
                        groupByFull = null;
                        groupByShort = null;
                    } else if(item instanceof JSONAttributeType) {
                        groupByFull = null;
                        groupByShort = null;
                    } else if(item instanceof AggregationElementsExType.AggregationElement) {
                        // Start as empty strings, so an aggregate with no sub group by shows an
                        // empty cell; getValueAt shows other rows' nulls the same way.
                        String gbFull = "";
                        String gbShort = "";
                        
                        // Prepare SubGroup by, if group by specified then add it as well
                        AggregationElementsExType.AggregationElement aggEl = 
                            (AggregationElementsExType.AggregationElement)item;
                
                        // Make sure group by has some attributes
                        if(aggEl.getSubGroupBy() != null && aggEl.getSubGroupBy().getAttributes() != null &&
                           !aggEl.getSubGroupBy().getAttributes().getJSONAttribute().isEmpty()) {
                            // Only JSON attributes of the sub group by are listed, joined with ",
                            // " in both full and short form.
                            for(JSONAttributeType jsonAttr : aggEl.getSubGroupBy().getAttributes().getJSONAttribute()) {
                                String longPath = jsonAttr.getPath();
                                
                                if(gbFull.length() > 0) {
                                    gbFull += ", ";
                                }
                                gbFull += longPath;
                                
                                if(gbShort.length() > 0) {
                                    gbShort += ", ";
                                }
                                gbShort += getShortPath(longPath);
                            }
                        }
                        subGroupByFull = gbFull;
                        subGroupByShort = gbShort;
                        
                        // If group by exist, then duplicate it
                        if(groupingLongPath != null) {
                            // Every aggregate row receives the same shared group by strings built
                            // earlier; with no grouping they stay null.
                            groupByFull = groupingLongPath;
                        }
                        if(groupingShortPath != null) {
                            groupByShort = groupingShortPath;
                        }
                    }
                    
                    // Status
                    if(item instanceof AttributeExType) {
                        // The status drives the name column's icon through the hidden ATTR_STATUS
                        // index.
                        status = ((AttributeExType)item).getStatus();
                    } else if(item instanceof JSONAttributeType) {
                        status = ((JSONAttributeType)item).getStatus();
                    } else if(item instanceof AggregationElementsExType.AggregationElement) {
                        // An aggregate row takes the status of the JSON attribute it aggregates.
                        status = ((AggregationElementsExType.AggregationElement)item).getJSONAttribute().getStatus();
                    }
                                          
                    // Stores the source object with every derived value, so getValueAt only
                    // selects fields and never recomputes them.
                    _srcData.add(new OutputColumnItem(item, name, orgDataType, tgtDataType, source, fullPath,
                                                      shortPath, aggregFunction, groupByFull, groupByShort,
                                                      subGroupByFull, subGroupByShort, status));
                }
            }
        }
                
        
        /**
         * Returns the column names
         */
        protected String[] getColumnNames() {
            return _columnNames;
        }
        
        /**
         * @see javax.swing.table.TableModel#getRowCount()
         */
        public int getRowCount() {
            // The null guard covers the time the superclass constructor runs, when this subclass's
            // field initialisers have not run yet and _srcData is still null.
            return _srcData != null ? _srcData.size() : 0;
        }
        
        
        /**
         * @see javax.swing.table.TableModel#getValueAt(int, int)
         */
        public Object getValueAt(int rowIndex, int columnIndex) {
            // An empty list yields the loading text for any cell; normally the table asks for no
            // cells then, because getRowCount returns 0.
            if(_srcData.isEmpty()) {
                return DialogsLrb.get("JSON_QUERY_LOADING");
            } else if(rowIndex >= _srcData.size()) {
                // This might happen sometimes
                return "";
            }
            
            // rowIndex is a model index; callers working in view order must convert it first, as
            // the renderer does.
            OutputColumnItem node = _srcData.get(rowIndex);
            Object item = null;
            if (columnIndex == NAME_COLUMN) {
                item = node.getName();
            } else if (columnIndex == DATA_TYPE_COLUMN) {
                item = node.getTgtDataType();
            } else if (columnIndex == SOURCE_COLUMN) {
                item = node.getSource();
            } else if (columnIndex == JSON_PATH_COLUMN) {
                // The path column, and the two group by columns below, follow the toggle, picking
                // the full or short form stored on each item.
                if(_showFullPath) {
                    item = node.getFullPath();
                } else {
                    item = node.getShortPath();
                }
            } else if (columnIndex == AGGREG_COLUMN) {
                item = node.getAggregFunction();
            } else if (columnIndex == GROUPBY_COLUMN) {
                if(_showFullPath) {
                    item = node.getGroupByFull();
                } else {
                    item = node.getGroupByShort();
                }
            } else if (columnIndex == SUBGROUPBY_COLUMN) {
                if(_showFullPath) {
                    item = node.getSubGroupByFull();
                } else {
                    item = node.getSubGroupByShort();
                }
            } else if (columnIndex == ORG_DATA_TYPE) {
                // The two hidden indexes return the original data type and the attribute status;
                // they are not part of the visible columns.
                item = node.getOrgDataType();
            } else if (columnIndex == ATTR_STATUS) {
                item = node.getStatus();
            } else {
                // With assertions disabled an unknown index falls through and returns an empty
                // string.
                assert(false) : "Out of bounds column when accessing items";
            }            
            
            // Nulls are shown as empty strings so that cells never display the word null.
            return item != null ? item : "";
        }
                
        /**
         * @param showFullPath
         */
        public void showFullPath(boolean showFullPath) {
            _showFullPath = showFullPath;
            // Columns and rows stay the same; the notification only makes the table repaint with
            // the other path form.
            fireTableDataChanged();
        }
        
        /**
         * Refresh model by loading data from node
         */
        public void refreshModel(JSONQueryNodeType node) {
            // Columns
            // Sources
            _JSONSourceColumn = node.getJSONAttributes() != null ?
                    node.getJSONAttributes().getSource() : null;
            // Unlike the constructor, this leaves _relationalDataSource unchanged when there are
            // no source nodes.
            if(_targetNode.findSourceNodes() != null && 
                    !_targetNode.findSourceNodes().isEmpty()) {
                _relationalDataSource = _targetNode.findSourceNodes().get(0).getDefaultName();
            }

            // Data
            _JSONAttributes = node.getJSONAttributes();
            // The fields are replaced before init so the rebuild reads the new node's data.
            _relationalAttributes = node.getRelationalAttributes();
            _aggregationElements = node.getAggregationElements();
            _groupingElements = node.getGroupingElement();
            
            // Initialize the data
            init();
            
            // Notify listeners
            fireTableDataChanged();
        }       
    };
    
    /**
     * A class to hold each item in the table
     */
    private static class OutputColumnItem {
        
        /**
         * Source object, this is an instance of 
         * AttributeExType     or
         * JSONAttributeType   or
         * AggregationElement
         */
        private Object _sourceObject = null;
                
        // Columns        
        private String _name = null;                        
        private String _orgDataType = null;                        
        private String _tgtDataType = null;                        
        private String _source = null;
        private String _fullPath = null;
        private String _shortPath = null;
        private String _aggregFunction = null;
        private String _groupByFull = null;
        private String _groupByShort = null;
        private String _subGroupByFull = null;
        private String _subGroupByShort = null; 
        private AttributeStatus _status = null;
        
        /**
         * @param sourceObject
         * @param name
         * @param orgDataType
         * @param tgtDataType
         * @param source
         * @param fullPath
         * @param shortPath
         * @param aggregFunction
         * @param groupByFull
         * @param groupByShort
         * @param subGroupByFull
         * @param subGroupByShort
         * @param status
         */
        public OutputColumnItem(Object sourceObject, String name,
                                String orgDataType, String tgtDataType,
                                String source, String fullPath, String shortPath,
                                String aggregFunction, String groupByFull,
                                String groupByShort, String subGroupByFull,
                                String subGroupByShort, AttributeStatus status) {
            // Stores the derived values exactly as given; the getters below return them without
            // any change.
            super();
            
            // The original object is kept together with its derived values: an AttributeExType, a
            // JSONAttributeType (possibly the "[*]" copy) or an AggregationElement.
            _sourceObject = sourceObject;
            _name = name;
            _orgDataType = orgDataType;
            _tgtDataType = tgtDataType;
            _source = source;
            _fullPath = fullPath;
            _shortPath = shortPath;
            _groupByFull = groupByFull;
            _groupByShort = groupByShort;
            _aggregFunction = aggregFunction;
            _subGroupByFull = subGroupByFull;
            _subGroupByShort = subGroupByShort;
            _status = status;
        }

        public String getName() {
            return _name;
        }

        public String getOrgDataType() {
            return _orgDataType;
        }

        public String getTgtDataType() {
            return _tgtDataType;
        }

        public String getSource() {
            return _source;
        }

        public String getFullPath() {
            return _fullPath;
        }

        public String getShortPath() {
            return _shortPath;
        }

        public String getAggregFunction() {
            return _aggregFunction;
        }

        public String getGroupByFull() {
            return _groupByFull;
        }

        public String getGroupByShort() {
            return _groupByShort;
        }

        public String getSubGroupByFull() {
            return _subGroupByFull;
        }

        public String getSubGroupByShort() {
            return _subGroupByShort;
        }

        public AttributeStatus getStatus() {
            return _status;
        }
    };
        
    /**
     * A custom table cell renderer for the output column table.
     */
    private static class CustomCellRenderer extends DefaultTableCellRenderer {
        /**
         * Icon used for rows whose status is VALID; every other status, including null, shows
         * invalidIcon.
         */
        private Icon validIcon;
        private Icon invalidIcon;

        public CustomCellRenderer(Icon validIcn, Icon invalidIcn) {
            // Store the icons
            this.validIcon = validIcn;
            this.invalidIcon = invalidIcn;
        }

        /**
         * Sets only the icon; the text, colours and selection state come from
         * DefaultTableCellRenderer.
         */
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, 
                boolean isSelected, boolean hasFocus, int row, int column) {
            // Call the super implementation
            Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            
            // Get the attribute status
            int modelRow = table.convertRowIndexToModel(row);
            // The view row is converted to a model row so that the icon follows the right item
            // when the table is sorted or filtered.
            TableModel model = table.getModel();
            // Defaults to VALID, so a model of any other type always shows the valid icon.
            AttributeStatus status = AttributeStatus.VALID;
            if (model instanceof OutputColumnsTableModel) {
                OutputColumnsTableModel columnsTableModel = (OutputColumnsTableModel)model;
                
                // Get the value for the valid column
                Object statusCompValue = columnsTableModel.getValueAt(modelRow, columnsTableModel.ATTR_STATUS);
                // The status is read through the hidden ATTR_STATUS index, which getValueAt serves
                // even though it is not a visible column.
                status = (AttributeStatus)statusCompValue;
            }

            // Check the status
            if (status == AttributeStatus.VALID) {
                // Attribute is valid, setup the valid icon
                setIcon(validIcon);
            } else {
                // Otherwise, setup the invalid icon
                setIcon(invalidIcon);
            }

            // Return the rendered component
            return component;
        }
    };
    
    /**
     * Created in initUI, not in initComponents, and wrapped by jColumnPanel.
     */
    private DataMinerTablePanel columnTablePanel;
    private JPanel jColumnPanel;
    // End of variables declaration//GEN-END:variables
    
}
