/*
 * Shows and edits the parent dialog's aggregation elements in a sortable, searchable table with
 * four columns: source path, output name, aggregation function and sub-group-by paths. The inner
 * table model reads every cell straight from the parent's AggregationElementsExType list, so each
 * change is made to that list first and then pushed to the view with reload. editAction opens
 * AddAggregationColumnPanel, skips returned elements that match an existing one on sub-group-by,
 * source attribute and function, and appends the rest; removeAction deletes the selected rows. The
 * cell editors call back through the provider methods to rename outputs, change functions and read
 * sub-group-by attributes. Every method that changes the list or an element sets the parent's
 * aggregation dirty flag.
 */
package oracle.dmt.dataminer.workflow.dialog.jsonQuery;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import oracle.dmt.dataminer.controls.JSONAggregationFunctionCellEditor;
import oracle.dmt.dataminer.controls.JSONAggregationFunctionProvider;
import oracle.dmt.dataminer.controls.JSONAggregationOutputNameCellEditor;
import oracle.dmt.dataminer.controls.JSONHelper;
import oracle.dmt.dataminer.controls.JSONSubGroupByEditorProvider;
import oracle.dmt.dataminer.controls.JSONSubGroupByTableCellEditor;
import oracle.dmt.dataminer.controls.JSONSubGroupByTableCellRenderer;
import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.AttributeTypeHelper;
import oracle.dmt.dataminer.utils.SimpleSearchListener;
import oracle.dmt.dataminer.workflow.dialog.data.DataDialogsLrb;
import oracle.dmt.dataminer.workflow.model.JSONQueryNode;
import oracle.dmt.dataminer.workflow.xmlschema.AggregationElementsExType;
import oracle.dmt.dataminer.workflow.xmlschema.AggregationElementsExType.AggregationElement;
import oracle.dmt.dataminer.workflow.xmlschema.JSONAttributeType;
import oracle.ide.Ide;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.search.SearchCategory;
import oracle.javatools.ui.search.SearchMatcher;

public class AggregationAttributesTablePanel extends JSONDataMinerTablePanel
  implements JSONSubGroupByEditorProvider, JSONAggregationFunctionProvider
{
 
    /**
     * Returned by getTableTitle; the header text shown on the panel is set separately through
     * setTitle(getTableHeaderText()) whenever the model is built or reloaded.
     */
    private static String title = DialogsLrb.get("JSON_QUERY_AGGREGATION_AGGREG_ATTR_TITLE");
     
    /**
     * Function-column value that means "no function"; setAggregationFunction compares against it
     * to clear both the function and the output of a row.
     */
    protected static final String _EMPTY_ELEMENT = 
        DialogsLrb.get("JSON_ADD_AGGREGATION_DLG_EMPTY_COLUMN");
    
    /**
     * Identifier passed to MessageDialog.optionalInformation for the "all returned elements are
     * duplicates" message, kept apart from the message text below it.
     */
    protected static final String DUPLICATE_AGGREGATION_ELEMENTS = "DUPLICATE_AGGREGATION_ELEMENTS";
    protected static final String WARNING_DUPLICATE_AGGREGATION_ELEMENTS = 
        DialogsLrb.get("JSON_WARNING_DUPLICATE_AGGREGATION_ELEMENTS");
        
    /**
     * Identifier for the optional message shown when the add dialog returns no elements at all.
     */
    protected static final String EMPTY_AGGREGATION_ELEMENTS = "EMPTY_AGGREGATION_ELEMENTS";
    protected static final String JSON_WARNING_NO_AGGREGATION_ELEMENTS  = 
        DialogsLrb.get("JSON_WARNING_NO_AGGREGATION_ELEMENTS");

    // Column indexes for Aggregation table: 0 source column (Path), 1 - output
    // column (a name for output column), 2 - aggregation (a type of
    // aggregation function that produces the output column), 3 - SUB GROUP BY
    private static final int SOURCE = 0;
    private static final int OUTPUT = 1;
    private static final int FUNCTION = 2;
    private static final int SUB_GROUP_BY = 3;

    /**
     * Header labels indexed by the SOURCE, OUTPUT, FUNCTION and SUB_GROUP_BY constants, so their
     * order must stay in step with those values.
     */
    protected static String _colNames[] =
    {
        DialogsLrb.get("JSON_QUERY_AGGREGATION_ELEMENTS_COLUMN_SOURCE"), 
        DialogsLrb.get("JSON_QUERY_AGGREGATION_ELEMENTS_COLUMN_OUTPUT"), 
        DialogsLrb.get("JSON_QUERY_AGGREGATION_ELEMENTS_COLUMN_FUNCTION"), 
        DialogsLrb.get("JSON_QUERY_AGGREGATION_ELEMENTS_COLUMN_SUB_GROUP_BY")};

    /**
     * Table model that holds no copies of the data: the row count is the size of the element list,
     * and each cell is computed on demand from the AggregationElement at that model row.
     */
    class AggregationAttributesTableModel extends SimpleBaseTableModel
    {
        /**
         * The list being shown; when null the model reports zero rows, so getRow and getValueAt
         * are only reached with a non-null list.
         */
        AggregationElementsExType _aggregationElements = null;

        /**
         * Builds the model over the given list and sets headers and row count at once, then
         * refreshes the outer panel's title.
         */
        AggregationAttributesTableModel(AggregationElementsExType JSONSpecType)
        {
            _aggregationElements = JSONSpecType;
            setColumnIdentifiers(_colNames);
            int rowCount = 0;
            if (null != _aggregationElements)
            {
                rowCount = _aggregationElements.getAggregationElement().size();
            }
            this.setRowCount(rowCount);
            // numberOfAttributes is updated before the title is refreshed, so any use of it by
            // getTableHeaderText sees the new count.
            numberOfAttributes = rowCount;
            AggregationAttributesTablePanel.this.setTitle(getTableHeaderText());
        }

        /**
         * Swaps in a new list, which may be the same instance after an in-place change, as
         * editAction and removeAction do, and resizes the row count to match it.
         */
        public void reload(AggregationElementsExType JSONSpecType)
        {
            _aggregationElements = JSONSpecType;

            int rowCount = 0;
            if (null != _aggregationElements)
            {
                rowCount = _aggregationElements.getAggregationElement().size();
            }
            this.setRowCount(rowCount);

            // Fired even when the row count stays the same, because the cell values are re-read
            // from the list and may have changed in place.
            super.fireTableDataChanged();
            numberOfAttributes = rowCount;
            AggregationAttributesTablePanel.this.setTitle(getTableHeaderText());

        }

        /**
         * Takes a model row index, not a view index; callers convert selections with
         * getSelectedRowsInModel so that sorting and filtering do not shift the row.
         */
        public AggregationElement getRow(int row)
        {
            return _aggregationElements.getAggregationElement().get(row);
        }

        @Override
        public String getColumnName(int column)
        {
            return _colNames[column];
        }

        /**
         * Editing is allowed only in the output, function and sub-group-by columns, and only while
         * exactly one row is selected; with several rows selected every cell is read-only.
         */
        @Override
        public boolean isCellEditable(int row, int column)
        {
            
            if (column == OUTPUT || column == FUNCTION || column == SUB_GROUP_BY)
            {
                int[] rows = AggregationAttributesTablePanel.this.getTable().getSelectedRowsInModel();
                 
                if (rows != null && rows.length == 1)
                {
                    if (column == OUTPUT)
                    {
                        // The output name can be edited only once a function is set, since
                        // clearing the function to the empty entry also removes the output.
                        return (_aggregationElements.getAggregationElement().get(row).getAggregationFunction() != null) ? true : false;
                    }
                        
                    return true;
                 }
            }

            return false;
        }

        /**
         * The three editable columns report Object so the custom editors and renderer set in
         * initUI are chosen by column rather than by the default String editor.
         */
        @Override
        public Class getColumnClass(int column)
        {
            if (column == SUB_GROUP_BY || column == FUNCTION || column == OUTPUT)
                return Object.class;
            return String.class;
        }
 

        /**
         * Derives the display text for a cell; any column whose value is null, including a
         * sub-group-by with no attributes, shows as an empty string.
         */
        @Override
        public Object getValueAt(int row, int column)
        {
            String item = null;

            AggregationElement element = _aggregationElements.getAggregationElement().get(row);

            // Source Column
            if (column == SOURCE)
            {
                String path = element.getJSONAttribute().getPath();
                if (isShowPath())
                {
                    item = path;
                } else
                {
                    // When full paths are hidden only the text after the last dot is shown, for
                    // example "$.sales.amount" becomes "amount"; a path without a dot gives
                    // lastIndexOf -1 and is shown whole.
                    item = path.substring(path.lastIndexOf(".") + 1, path.length());
                }
            } 
            else if (column == OUTPUT)
            {
                // Output Column
                item = (element.getOutput() != null) ? element.getOutput().getName() : null;
            } 
            // Aggregation Function Column
            else if (column == FUNCTION)
            {
               item = element.getAggregationFunction();
            }
            else if (column == SUB_GROUP_BY && null != element.getSubGroupBy()
                && null != element.getSubGroupBy().getAttributes())
            {
                // Sub Group By Column
                StringBuilder sb = new StringBuilder();
                // Each sub-group-by path is shortened by the same rule as the source column and
                // the labels are joined with ", ", for example "region, year".
                for (JSONAttributeType sgb : element.getSubGroupBy().getAttributes().getJSONAttribute())
                {
                    String path = sgb.getPath();
                    String label;
                    if (isShowPath())
                        label = path;
                    else
                    {
                        label = path.substring(path.lastIndexOf(".") + 1, path.length());
                    }
                    if (sb.length() > 0)
                        sb.append(", ");
                    sb.append(label);
                }
                item = sb.toString();
            }
            if (item != null)
                return item;

            return "";

        }

        /**
         * Needs no state of its own: isShowPath is read again on every getValueAt, so firing a
         * data change is enough to redraw the paths in the current mode.
         */
        public void showFullPath()
        {
            fireTableDataChanged();
        }
    }

    /**
     * The edit button acts as the add action here: it shows the add icon and add tooltip, and
     * editAction opens the add-aggregation dialog.
     */
    @Override
    protected Icon getEditIcon()
    {
        return OracleIcons.getIcon("add.png");
    }

    @Override
    protected void setToolTip(JButton addBtn)
    {
        addBtn.setToolTipText(DialogsLrb.get("JSON_QUERY_AGGREGATION_ADD_ELEMENT"));
    
    }

    /**
     * Builds the table over the parent's current aggregation elements; the model must be set
     * before the column models are read, since the columns come from the model's identifiers.
     */
    @Override
    public void initUI()
    {
        super.initUI();

        AggregationElementsExType model = _parent.getAggregationElements();
        // columns selector set up
        addControlBarComponents();
 
        // common configuration
        getTable().setFillsViewportHeight(true);
        getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
        getTable().setShowGrid(true);
        getTable().setShowHorizontalLines(true);
        getTable().setShowVerticalLines(true);
        getTable().setFixedColumns(0); // start of columns that are fixed, means
                                       // they cannot hidden by the user in the
                                       // columns selector

        // Create custom table model
        AggregationAttributesTableModel tableModel =
            new AggregationAttributesTableModel(model);
        // Sorting is turned on after the model is set, so row indexes from the view differ from
        // model indexes and must be converted before use with getRow.
        getTable().setModel(tableModel);
        getTable().setSorted(true);
        getTable().setColumnSelectorAvailable(true);
        getTable().setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

        // Widths are set through the full column model, which covers columns the user may hide
        // through the column selector.
        TableColumnModel columns = getTable().getFullColumnModel();
        columns.getColumn(SOURCE).setPreferredWidth(200);
        columns.getColumn(OUTPUT).setPreferredWidth(60);
        columns.getColumn(FUNCTION).setPreferredWidth(10);
        columns.getColumn(SUB_GROUP_BY).setPreferredWidth(60);
        columns.getColumn(SOURCE).setCellRenderer(new CustomCellRenderer(SOURCE));

        // The remove button follows the selection: enabled for one or more selected rows, disabled
        // when the selection is empty.
        getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            @Override
            public void valueChanged(ListSelectionEvent evt)
            {
                int[] selected = getTable().getSelectedRowsInModel();
                if (selected != null && selected.length > 0)
                {
                    enableRemoveButton(true);
                }
                else
                {
                    enableRemoveButton(false);
                }
            }
        });
        // The edit (add) button is only enabled once the parent has a JSON source column; it is
        // not disabled here when there is none.
        if (_parent.getJSONSourceColumn() != null)
        {
            enableEditBtn(true);
        }
        configureSearchField();
        //SubGroupBy column
        TableColumn subGroupBySource = getTable().getColumnModel().getColumn(SUB_GROUP_BY);
        // The editor and renderer are looked up by position in the table's column model, so at
        // this point the SUB_GROUP_BY and FUNCTION constants are used as view positions; this
        // panel is passed in as the provider they call back into.
        subGroupBySource.setCellEditor(new JSONSubGroupByTableCellEditor(_context, this,_parent));        
        subGroupBySource.setCellRenderer(new JSONSubGroupByTableCellRenderer(this));
        //Aggregation Function column.                
        getTable().getColumnModel().getColumn(FUNCTION).setCellEditor(new JSONAggregationFunctionCellEditor(new JComboBox<>(),this));
        // The output-name editor calls back into isOutputNameUnique and setOutputName on this
        // panel.
        getTable().getColumnModel().getColumn(OUTPUT).setCellEditor(new JSONAggregationOutputNameCellEditor(_context, this));
        // Lets the enclosing panel show the state of the element list as loaded, before any edits.
        _enclosingPanel.updateStatus(model);

    }
    
    /**
     * getRow returns an AggregationElement, so the instanceof test fails only for a null entry;
     * otherwise validity is decided by the element's source JSON attribute.
     */
    @Override
    protected boolean isValidElement(int row)
    {
 
        final AggregationAttributesTableModel model = (AggregationAttributesTableModel) getTable().getModel();
        Object element = model.getRow(row);
        if (!(element instanceof AggregationElement))
            return false;
            
        return isValidJSONAttributeType(((AggregationElement) element).getJSONAttribute());
    } 
 
    /**
     * Registers one search category per table column, with path as the default, and a row filter
     * that applies the search text to the column chosen by category.
     */
    @Override
    protected void configureSearchField()
    {
        getSearchField().setPrompt(DialogsLrb.get("JSON_DATA_AGGREGATION_SEARCH_CATEGORY_PROMPT"));
        final SearchCategory pathCategory =
            new SearchCategory(DataDialogsLrb.get("JSON_DATA_GUDE_SEARCH_CATEGORY_PATH"));
        getSearchField().addCategory(pathCategory);
        getSearchField().addCategory(new SearchCategory(DialogsLrb.get("JSON_DATA_AGGREGATION_SEARCH_CATEGORY_TYPE_OUTPUT")));
        getSearchField().addCategory(new SearchCategory(DialogsLrb.get("JSON_DATA_AGGREGATION_SEARCH_CATEGORY_TYPE_FUNCTION")));
        getSearchField().addCategory(new SearchCategory(DialogsLrb.get("JSON_DATA_AGGREGATION_SEARCH_CATEGORY_TYPE_SUBGROUPBY")));
        getSearchField().setSelectedCategory(pathCategory);

        // The filter is evaluated per model row and rebuilds the cell text itself, in the same way
        // as getValueAt, instead of reading the table.
        RowFilter<AggregationAttributesTableModel, Integer> searchFilter =
            new RowFilter<AggregationAttributesTableModel, Integer>()
            {
                @Override
                public boolean include(Entry<? extends AggregationAttributesTableModel, ? extends Integer> entry)
                {
                    // Path is default selected category
                    int colIndex = -1;
                    // The selected category is matched by its localized label, so these keys must
                    // be the same ones used when the categories were added above.
                    String selectedCategory =
                        getSearchField().getSelectedCategory().getLabel();
                    if (selectedCategory.equals(DataDialogsLrb.get("JSON_DATA_GUDE_SEARCH_CATEGORY_PATH")))
                    {
                        colIndex = 0;
                    } else if (selectedCategory.equals(DialogsLrb.get("JSON_DATA_AGGREGATION_SEARCH_CATEGORY_TYPE_OUTPUT")))
                    {
                        colIndex = 1;
                    } 
                    else if (selectedCategory.equals(DialogsLrb.get("JSON_DATA_AGGREGATION_SEARCH_CATEGORY_TYPE_FUNCTION")))
                    {
                        colIndex = 2;
                    }
                    else if (selectedCategory.equals(DialogsLrb.get("JSON_DATA_AGGREGATION_SEARCH_CATEGORY_TYPE_SUBGROUPBY")))
                    {
                        colIndex = 3;
                    }
                    // A substring matcher over the current search text; the filter rebuilds it on
                    // every row it tests.
                    SearchMatcher matcher = SearchMatcher.getSubstringMatcher(getSearchField().getText(), true);

                    int entryValue = 0;
                    int identifierValue = 0;
                    AggregationElementsExType.AggregationElement element =
                        null;
                    int rowIndex = entry.getIdentifier();
                    // The entry identifier is the model row index, which is what getRow expects.
                    element = entry.getModel().getRow(rowIndex);
                    String path = "";
                    
                    
                    if (colIndex == 0)
                    { // Path
                        path = element.getJSONAttribute().getPath();
                        // Path matching follows the display mode, so with short names shown the
                        // search only sees the last path segment, for example "amount" and not
                        // "sales".
                        if (!isShowPath())
                            path = path.substring(path.lastIndexOf(".") + 1, path.length());
                    }else if (colIndex == 1)
                    { // Output
                        path =
                            element.getOutput() != null? element.getOutput().getName() : null;
                        
                    } else if (colIndex == 2)
                    { // Aggregation Function
                       path =      element.getAggregationFunction();          
                    }else if (colIndex == 3)
                    { // Sub Group By Column
                        if (null != element.getSubGroupBy() && null != element.getSubGroupBy().getAttributes())
                        {
                            StringBuilder sb = new StringBuilder();
                            for (JSONAttributeType sgb : element.getSubGroupBy().getAttributes().getJSONAttribute())
                            {
                                // Search text for sub-group-by is built the same way as the column
                                // display, joined by ", ".
                                String sgbPath = sgb.getPath();
                                String label = isShowPath() ? sgbPath : sgbPath.substring(sgbPath.lastIndexOf(".") + 1, sgbPath.length());
                                if (sb.length() > 0)
                                    sb.append(", ");
                                sb.append(label);
                            }
                            path = sb.toString();
                            
                        } 
                       
                    }
                    entryValue = matcher.matches(path) ? 1 : 0;
                                                                     
                    // identifierValue is never changed from 0, so a row is kept exactly when the
                    // matcher accepts the chosen column's text.
                    return (entryValue != 0 || identifierValue != 0);
                }

            };
        // The search listener applies this filter to the table; the final argument is passed as 0.
        getSearchField().addSearchListener(new SimpleSearchListener(getTable(), searchFilter, 0));
    }

    /**
     * Re-reads the parent's element list, for example after the parent has replaced it, and
     * re-enables the edit button when a JSON source column is now set.
     */
    public void reload()
    {
        AggregationAttributesTableModel tableModel =
            (AggregationAttributesTableModel) getTable().getModel();
        tableModel.reload(_parent.getAggregationElements());
        if (_parent.getJSONSourceColumn() != null)
        {
            enableEditBtn(true);
        }
    }

    @Override
    public String getTableTitle()
    {
        return title;
    }

    @Override
    protected void showJSONPaths()
    {
        AggregationAttributesTableModel model =
            (AggregationAttributesTableModel) getTable().getModel();

        model.showFullPath();

    }

    /**
     * Opens the add dialog and merges its result into the parent's list without adding elements
     * that already exist; nothing happens if the dialog is cancelled.
     */
    @Override
    protected void editAction(ActionEvent evt)
    {
        JSONQueryNode data = _parent.getData();

        AggregationElementsExType edited = _parent.getAggregationElements();
        // The dialog fills this empty container with the elements the user created, while edited
        // is the live list that the table shows.
        AggregationElementsExType returnedElements = new AggregationElementsExType(); // to hold new elements
        AddAggregationColumnPanel panel = new AddAggregationColumnPanel(_context,  data, _parent, this, returnedElements, edited);
 
        if (panel.showAsDialog(this))
        { 
            AggregationAttributesTableModel tableModel = (AggregationAttributesTableModel) getTable().getModel();
            
            //Get existing Aggregation Instructions from dialog
            Map<String,String>   aggregationInstructionsHash = new HashMap<String,String>(); //aggregation function by sub-group-by and source path
            // The key for all three maps starts with the sub-group-by paths concatenated with no
            // separator, for example "$.region" and "$.year" give "$.region$.year".
            Map<String, AggregationElement>  subGroupByAggregationElements = new HashMap<String, AggregationElement>(); //the search for key SubGroupBy
            Map<String, AggregationElement>  pathAggregationElements = new HashMap<String, AggregationElement>(); //the search for key sub-group-by and source path
             
            // Each lookup map keeps only the last element put for a key. When several existing
            // elements share a key, only that last one is compared below.
            for (AggregationElement element: edited.getAggregationElement() )
            {
                // An existing element without a sub-group-by is not stored, as it never matches a
                // returned element below.
                if (null == element.getSubGroupBy() || null == element.getSubGroupBy().getAttributes())
                    continue;
                
                List<JSONAttributeType> JSONSubGroupByType = element.getSubGroupBy().getAttributes().getJSONAttribute();
                StringBuilder sb = new StringBuilder();

                for (JSONAttributeType att : JSONSubGroupByType)
                {
                    sb.append(att.getPath());
                }
                //In Dialog subGroupByHash entry might not be unique
                subGroupByAggregationElements.put(sb.toString(), element);

                // A NUL character separates the sub-group-by part from the source path, so
                // "$.region$.year" with source "$.sales.amount" gives one key per sub-group-by and
                // source pair.
                String pathKey = sb.toString() + "\0" + element.getJSONAttribute().getPath();
                aggregationInstructionsHash.put(pathKey, element.getAggregationFunction());
                pathAggregationElements.put(pathKey, element);
            }

            // Returned elements are only compared with existing ones, not with each other, so two
            // identical returned elements are both added.
            List<AggregationElement> returnList = new ArrayList<AggregationElement>();
            List<JSONAttributeType> newSGBList;
            //Read Returned Values and decide if they should be added or just warning should be raised. 
            for (AggregationElement element: returnedElements.getAggregationElement() )
            {
                // Every returned element is read as having a sub-group-by with attributes; no null
                // check is made here as there is for existing elements.
                newSGBList = element.getSubGroupBy().getAttributes().getJSONAttribute();
                StringBuilder sb = new StringBuilder();

                for (JSONAttributeType att : newSGBList)
                {
                    sb.append(att.getPath());
                }
                //Check if Agg. Instruction Exists. 
                AggregationElement existingElement = subGroupByAggregationElements.get(sb.toString());
                // A missing key means no stored element has this concatenated sub-group-by, so the
                // returned element is treated as new.
                if (null != existingElement && null != existingElement.getSubGroupBy() && null != existingElement.getSubGroupBy().getAttributes())
                {
                    //Compare all the Sub Group By attributes if they are the same 
                    if (!JSONHelper.areEqual(existingElement.getSubGroupBy().getAttributes().getJSONAttribute(), newSGBList))
                    {
                        returnList.add(element);
                        continue;
                    }
                   
                    //SG have exactly the same attributes, Check for source column
                    String pathKey = sb.toString() + "\0" + element.getJSONAttribute().getPath();
                    // Same sub-group-by, but no stored element with this source path, so this is a
                    // different aggregation.
                    if (null == pathAggregationElements.get(pathKey))
                    {
                        returnList.add(element); // New ELement
                        continue;
                    }
                    // Keys equal on the path alone are confirmed by comparing the full source
                    // attributes through JSONHelper.areEqual.
                    if (!JSONHelper.areEqual(pathAggregationElements.get(pathKey).getJSONAttribute(), element.getJSONAttribute()))
                    {
                        returnList.add(element); // New ELement
                        continue;
                    }
                    //Column is exactly the same, Check for functions.
                    String functionString = aggregationInstructionsHash.get(pathKey);
                    // A null here means no element with this sub-group-by and path was stored, or the stored one
                    // had no function. Either way the element counts as new.
                    if (null == functionString)
                    {
                        returnList.add(element);// New ELement
                        continue;
                    }
                    // Reached only when sub-group-by and source both match; the element is new
                    // only if its function differs, otherwise it is a duplicate and is skipped.
                    if (!element.getAggregationFunction().equals(functionString))
                        returnList.add(element);// New ELement
               } 
               else
               {
                   //For Sure A new Element. 
                   returnList.add(element);
               }
 
               
            }
            //Check if Returning list of new created Elements is empty - There is no new Elements
            if (returnedElements.getAggregationElement().isEmpty())
            {
                // An empty result only produces this notice; the code then goes on, adds nothing,
                // and still reloads the table and sets the dirty flag.
                MessageDialog.optionalInformation(EMPTY_AGGREGATION_ELEMENTS, Ide.getMainWindow(), JSON_WARNING_NO_AGGREGATION_ELEMENTS, DialogsLrb.get("WARNING_TITLE"), null);
            }
            else 
            {   //All returned elements are duplicates
                // When every returned element was a duplicate, the method returns after the
                // notice, leaving the list, the table and the dirty flag unchanged.
                if (returnList.isEmpty())
                {
                    MessageDialog.optionalInformation(DUPLICATE_AGGREGATION_ELEMENTS, Ide.getMainWindow(), WARNING_DUPLICATE_AGGREGATION_ELEMENTS, DialogsLrb.get("WARNING_TITLE"), null);                    
                    return;
                }
            }
            //Only elements in returnList are added to JSON Aggregation Elements List
            for (AggregationElement newElement : returnList)
                edited.getAggregationElement().add(newElement);
            //Update Aggregation Elements List
            _enclosingPanel.updateStatus(edited);
            // The same list instance is reloaded so the row count and cell values reflect the
            // appended elements.
            tableModel.reload(edited);
            _parent.setAggregDirty(true);
        }
    }

    /**
     * Deletes every selected row from the parent's list; the elements are collected first so the
     * model indexes stay valid until all are gathered.
     */
    @Override
    protected void removeAction(ActionEvent evt)
    {
        List<AggregationElement> removedElements = new ArrayList<AggregationElement>();

        AggregationElementsExType edited = _parent.getAggregationElements();
        AggregationAttributesTableModel tableModel =
            (AggregationAttributesTableModel) getTable().getModel();

        // Selected rows are converted to model indexes, so sorting or an active search filter does
        // not remove the wrong elements.
        int[] selected = getTable().getSelectedRowsInModel();
        for (int i = 0; i < selected.length; i++)
        {
            removedElements.add(tableModel.getRow(selected[i]));
        }

        if (!removedElements.isEmpty())
        {
            // removeAll matches by equals, so any other element in the list equal to a selected
            // one is removed as well.
            edited.getAggregationElement().removeAll(removedElements);
            tableModel.reload(edited);
            _parent.setAggregDirty(true);
            _enclosingPanel.updateStatus(edited);
        }
    }

    /**
     * Only the edit button is shown; it carries the add behaviour through editAction.
     */
    @Override
    protected boolean showAddButton()
    {
        return false;
    }

    @Override
    protected boolean showEditButton()
    {
        return true;
    }
 

    // ================== Methods implementing JSONSubGroupByEditorProvider
    // Interface

    /**
     * Add New Aggregation Element to a list
     */
    @Override
    public void addNewAggregationElement(AggregationElement newElement)
    {
        // Adds the element only when no equal element is in the list; if one is found, the list is
        // left unchanged, yet the dirty flag and status are still updated.
        AggregationElementsExType edited = _parent.getAggregationElements();
        int index = edited.getAggregationElement().indexOf(newElement);
        if (-1 != index)
        {
            AggregationElement existingElement = edited.getAggregationElement().get(index);
            AggregationElement newOutput = newElement;
            _parent.setAggregDirty(true);
            _enclosingPanel.updateStatus(edited);
            return;
        }
        else
        {
            edited.getAggregationElement().add(newElement);
            _parent.setAggregDirty(true);
            _enclosingPanel.updateStatus(edited);

        }
    }

    /**
     * Returns the sub-group-by attribute list of a model row, or null when the row's element has
     * no sub-group-by or no attributes.
     */
    @Override
    public List<JSONAttributeType> getSubGroupByJSONAttributes(int row)
    {

        List<JSONAttributeType> JSONSubGroupByType = null;
        AggregationElement element = getAggregationElement(row);
        if (null != element && null != element.getSubGroupBy() && null != element.getSubGroupBy().getAttributes())
            JSONSubGroupByType = element.getSubGroupBy().getAttributes().getJSONAttribute();
        return JSONSubGroupByType;

    }

    /**
     * Get Aggregation Element at the given model row.
     */
    @Override
    public AggregationElement getAggregationElement(int row)
    {
        // The row must be a model index; a view index from a sorted or filtered table would return
        // another element.
        return ((AggregationAttributesTableModel) getTable().getModel()).getRow(row);
    }

    /**
     * Get selected Aggregation Element.
     */
    @Override
    public AggregationElement getAggregationElement()
    {
        //AggregationElement + selected row in Aggregation table
        int[] rows = getTable().getSelectedRowsInModel();
        // Returns null unless exactly one row is selected, in line with isCellEditable allowing
        // edits only on a single selection.
        if (rows != null && rows.length == 1)
            return getAggregationElement(rows[0]);

        return null;
    }

    /**
     * Lets the cell editors use this panel as the parent of their dialogs.
     */
    @Override
    public JPanel getParentPanel()
    { 
        return this;
    } 

    /**
     * Applies an edited output name to the element at a model row; outputName must not be null,
     * since it is trimmed before any check.
     */
    @Override
    public void setOutputName(String outputName, final int row )
    {
        AggregationElement aggregationElement = getAggregationElement(row);
        // A blank or whitespace-only name removes the output entirely. Any other name renames the
        // existing output in place, or creates the output when it was removed.
        if (outputName.trim().isEmpty())
        {
            //Empty name removes the output of the aggregation element
            aggregationElement.setOutput(null);
        }
        else
        {
            // With no output yet, for example after the name was cleared, a new output attribute
            // is created through AttributeTypeHelper instead of renaming.
            if (null == aggregationElement.getOutput())
                AttributeTypeHelper.setJSONOutputAttributeType(_context, outputName, aggregationElement);
            else
                aggregationElement.getOutput().setName(outputName);
           
        }
        // Set dirty flag
        _parent.setAggregDirty(true);
        // Repaints the panel so the new name shows, as the table model holds no copy of it.
        updateUI();
    }

    /**
     * Reports whether no element has an output with exactly this name; the check is case
     * sensitive, for example "SUM_X" and "sum_x" are both allowed.
     */
    @Override
    public boolean isOutputNameUnique(String outputName)
    {
        // Check if output name is unique. Output name should be unique for each
        // aggregation element.
        boolean unique = true;
        if (   _parent.getAggregationElements() != null
            && !_parent.getAggregationElements().getAggregationElement().isEmpty())
        {
           
            // Every element is checked, including the one being edited, so an element's own
            // current name also counts as taken.
            for (AggregationElement element : _parent.getAggregationElements().getAggregationElement())
            { 
                  //Case sensitive
                  if (null != element.getOutput() && element.getOutput().getName().equals(outputName))
                  {
                      unique = false;
                      break;
                  }
            }
        }

        return unique;
    }

    /**
     * Sets or clears the function of the element at a model row and, when it sets one, gives the
     * element an output with a generated name.
     */
    @Override 
    public void setAggregationFunction(String function, final int row)
    {
        AggregationElement aggregationElement = getAggregationElement(row);
         
        // Picking the empty entry also removes the output, which then makes the output cell
        // read-only in isCellEditable.
        if (_EMPTY_ELEMENT.equals(function))
        {
            aggregationElement.setAggregationFunction(null);
            aggregationElement.setOutput(null);
        }
        else
        {
            aggregationElement.setAggregationFunction(function);
            //SourceColumn 
            String sourcePath = aggregationElement.getJSONAttribute().getPath(); 
            //Generate output name from source name and function
            String originalName = sourcePath.substring(sourcePath.lastIndexOf(".") + 1, sourcePath.length());
            // The base name is the last path segment after StringUtils.trimDoubleQuotes,
            // upper-cased with all whitespace removed, for example "$.sales.amount" gives
            // "AMOUNT".
            originalName = StringUtils.trimDoubleQuotes(originalName).toUpperCase().replaceAll("\\s+", "");
            // The parent's name generator receives that base name together with the full source
            // path and the chosen function.
            String autoGenName = _parent.getNameGenerator().GenerateName(originalName, sourcePath, function);
            AttributeTypeHelper.setJSONOutputAttributeType(_context, autoGenName, aggregationElement);
        }
        _parent.setAggregDirty(true);
        updateUI();
    }
}
