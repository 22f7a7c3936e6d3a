/*
 * Shows the aggregation elements held by the wizard model in a four-column table (source, output
 * name, function, sub group by) and lets the user rename only the output column. initUI reads the
 * model's new aggregation elements and wraps a copy of that list in the inner table model. Each
 * accepted edit writes the name straight into the element object taken from that list, after a
 * duplicate check and attribute-name validation. Moving on from the page is refused while the
 * model has no aggregation elements, unless the traversal direction is 2.
 */
package oracle.dmt.dataminer.workflow.dialog.aggregate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import oracle.dmt.dataminer.DataminerGUIPanel;
import oracle.dmt.dataminer.controls.DBObjectNameEditor;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.AttributeNameValidator;
import oracle.dmt.dataminer.workflow.xmlschema.AggregationElementType;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.GroupingElementType;
import oracle.ide.controls.JMultiLineLabel;
import oracle.ide.panels.TraversableContext;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.ui.ComponentWithTitlebar;

public class AggregationWizardOutputNamesPage extends AbstractAggregationWizardPage implements
                                                                                   DataminerGUIPanel {


    /**
     * Header order must match the SOURCE, OUTPUT, FUNCTION and SUB_GROUP_BY indices below, because
     * getValueAt and the cell-editor setup pick columns by those indices.
     */
    private String[] _columnNames = {
            AggregateDialogsLrb.get("PI_AGGREGATE_GROUP_COLUMNS_SOURCE_COLUMN"),
            AggregateDialogsLrb.get("PI_AGGREGATE_GROUP_COLUMNS_OUTPUT_COLUMN"),
            AggregateDialogsLrb.get("PI_AGGREGATE_GROUP_COLUMNS_FUNCTION_COLUMN"),
            AggregateDialogsLrb.get("PI_AGGREGATE_GROUP_COLUMNS_SUB_GROUP_BY_COLUMN")
    };
    /**
     * Must equal the length of _columnNames; the table model sets its column count from this
     * value.
     */
    private static final int COLUMN_COUNT = 4;
    private static final int SOURCE = 0;
    private static final int OUTPUT = 1;
    private static final int FUNCTION = 2;
    private static final int SUB_GROUP_BY = 3;

    /**
     * Cached in initUI and read by the table model's setValueAt for the validation context, so
     * editing relies on initUI having run first.
     */
    AggregationWizardModel _wizModel;
    private JScrollPane _jDescriptionScrollPane;
    /**
     * Titled container; its content, the table's scroll pane, is only set in initUI.
     */
    private ComponentWithTitlebar<JComponent> jAttributesComponent;

    /**
     * initComponents must run before initRes, because initRes uses jAttributesComponent and
     * _jDescriptionScrollPane, which initComponents creates.
     */
    public AggregationWizardOutputNamesPage() {
        super();
        initComponents();
        initRes();
    }

    private void initComponents() {

        jAttributesComponent = new ComponentWithTitlebar<JComponent>();
        _jDescriptionScrollPane = new JScrollPane();

        _jDescriptionScrollPane.setBorder(null);

        // The description pane sits at the top at a fixed preferred height of 28. The table
        // container is placed 52 pixels down so it starts below the description, and it grows from
        // a preferred 237 pixels to fill the rest. Both stretch horizontally from a preferred
        // width of 380.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING)
                                      .addGroup(layout.createSequentialGroup().addContainerGap().addComponent(_jDescriptionScrollPane,
                                                                                                              GroupLayout.DEFAULT_SIZE,
                                                                                                              380,
                                                                                                              Short.MAX_VALUE).addContainerGap())
                                      .addGroup(layout.createParallelGroup(Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(jAttributesComponent,
                                                                                                                                                                             GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                             380,
                                                                                                                                                                             Short.MAX_VALUE).addContainerGap())));
        layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(_jDescriptionScrollPane,
                                                                                                                                                    GroupLayout.PREFERRED_SIZE,
                                                                                                                                                    28,
                                                                                                                                                    GroupLayout.PREFERRED_SIZE).addContainerGap(261,
                                                                                                                                                                                                Short.MAX_VALUE)).addGroup(layout.createParallelGroup(Alignment.LEADING).addGroup(Alignment.TRAILING,
                                                                                                                                                                                                                                                                                  layout.createSequentialGroup().addGap(52,
                                                                                                                                                                                                                                                                                                                    52,
                                                                                                                                                                                                                                                                                                                    52).addComponent(jAttributesComponent,
                                                                                                                                                                                                                                                                                                                                     GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                                                                                                                     237,
                                                                                                                                                                                                                                                                                                                                     Short.MAX_VALUE).addContainerGap())));

    }

    /**
     * These initializers run before the constructor body even though they are declared after
     * initComponents, so initRes can already place _jDescription into the viewport.
     */
    private DataMinerTable _jAttributesTable = new DataMinerTable();
    private JMultiLineLabel _jDescription = new JMultiLineLabel();

    @Override
    public String getPageDirtyKey() {
        return "outputDirty";
    }

    @Override
    protected String getValidationMessage() {
        return AggregateDialogsLrb.get("AGGREGATE_WIZ_OUT_NAMES_PAGE_VALIDATION_MESSAGE");
    }

    @Override
    protected String getValidationTitle() {
        return AggregateDialogsLrb.get("AGGREGATE_WIZ_OUT_NAMES_PAGE_VALIDATE_TITLE");
    }

    @Override
    protected String getValidationFailedMessage() {
        return AggregateDialogsLrb.get("AGGREGATE_WIZ_OUT_NAMES_PAGE_VALIDATION_FAILED");
    }

    /**
     * Runs before the wizard leaves this page; returning false keeps the user here.
     */
    @Override
    protected boolean doValidation(TraversableContext traversableContext) {
        // When the context's direction is 2, the page is left without any checks.
        if (traversableContext.getDirection() == 2)
            return true;

        // Reads the model through the page's own traversable context rather than the parameter,
        // and shows an error when the model has no aggregation elements to name.
        if (getModel(getTraversableContext()).getNewAggregationElements().isEmpty()) {
            MessageDialog.error(this, AggregateDialogsLrb.get("AGGREGATE_WIZ_NO_AGGREGATE_ELEMENTS"),
                                AggregateDialogsLrb.get("OUTPUT_NAME_IS_EMPTY_TITLE"), null);
            return false;
        } else {
            return true;
        }
    }


    @Override
    public void initRes() {
        jAttributesComponent.setLabel(new JLabel(AggregateDialogsLrb.get("PI_AGGREGATE_GROUP_COLUMNS_GRID_TITLE")));

        _jDescription.setText(AggregateDialogsLrb.get("AGGREGATE_WIZ_OUT_NAMES_PAGE_DESCRIPTION"));
        // The multi-line label becomes the scroll pane's view, so long description text can scroll
        // inside the 28-pixel area.
        _jDescriptionScrollPane.getViewport().add(_jDescription);
    }

    @Override
    public void initUI() {
        // Each call builds a new table model and a new scroll pane, so the grid always reflects
        // the model's element list at that moment.
        _wizModel = getModel(getTraversableContext());

        setupItemsTable(new GeneralAttributesTableModel(_wizModel.getNewAggregationElements()));
        JScrollPane tablePanel = new JScrollPane(_jAttributesTable);

        jAttributesComponent.setComponent(tablePanel);
        // Lets the table paint the whole viewport even when there are only a few rows.
        _jAttributesTable.setFillsViewportHeight(true);
    }

    /**
     * Asks the table to sort on column 0, the SOURCE column, and installs a database-object-name
     * editor on the OUTPUT column only, the one column isCellEditable allows.
     */
    private void setupItemsTable(GeneralAttributesTableModel model) {
        _jAttributesTable.setModel(model);
        _jAttributesTable.setSorted(true);
        _jAttributesTable.setSortColumn(0, true);
        _jAttributesTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

        AggregationWizardModel wizardModel = getModel(getTraversableContext());
        DBObjectNameEditor dbObjNameEditor = new DBObjectNameEditor(wizardModel.getContext());
        _jAttributesTable.getColumnModel().getColumn(OUTPUT).setCellEditor(dbObjNameEditor);
    }

    /**
     * Rows are positions in _srcData. The class is non-static so setValueAt can reach _wizModel
     * and use the page as the parent of its dialogs.
     */
    private class GeneralAttributesTableModel extends SimpleBaseTableModel {
        private List<AggregationElementType> _srcData;

        GeneralAttributesTableModel(List<AggregationElementType> srcData) {
            // Copying the list means clearing or reordering rows here leaves the model's list
            // alone. The element objects themselves are shared, so renames reach the model's
            // elements.
            _srcData = new ArrayList<>(srcData.size());
            _srcData.addAll(srcData);
            setRowCount(_srcData.size());
            setColumnIdentifiers(_columnNames);
            setColumnCount(COLUMN_COUNT);
        }

        /**
         * _srcData stays null until this constructor's body runs, so any earlier call gets 0 rows
         * instead of failing.
         */
        public int getRowCount() {
            return _srcData != null ? _srcData.size() : 0;
        }

        @Override
        public Vector getDataVector() {
            return new Vector<AggregationElementType>(_srcData);
        }

        /**
         * Empties only this table's copy of the elements, then tells listeners that all data
         * changed.
         */
        public void clearRows() {
            _srcData.clear();
            setRowCount(0);
            fireTableDataChanged();
        }

        /**
         * The column argument is not checked; any accepted value becomes the row's output name,
         * which is correct only because OUTPUT is the sole editable column.
         */
        @Override
        public void setValueAt(Object value, int row, int column) {
            // Null or blank input goes to the else branch, which shows an error and leaves the
            // name unchanged.
            if (value != null && !value.toString().trim().isEmpty()) {
                String valueString = "";
                if (value != null) {
                    // The cast expects the cell editor to deliver a String.
                    valueString = ((String)value).trim();
                }
                AggregationElementType curElement = _srcData.get(row);
                String nodeName = curElement.getOutput().getName();
                // A quoted entry is compared against the stored name wrapped in quotes. For
                // example, stored Net Sales and typed "Net Sales" count as equal, and the method
                // returns without changes.
                if (nodeName != null && StringUtils.isDoubleQuotedString(valueString)) {
                    nodeName = StringUtils.addDoubleQuotes(nodeName);
                }
                // Comparison is case-sensitive. With stored SUM_X, typing sum_x is not equal here,
                // continues, and ends up storing SUM_X again.
                if (nodeName != null && nodeName.compareTo(valueString) == 0)
                    return;
                // Any other row whose stored output name equals the typed name, in the form it
                // would be stored, counts as a duplicate.
                // The element is then left unchanged and an error is shown.
                String storedForm = StringUtils.isDoubleQuotedString(valueString) ?
                                    StringUtils.trimDoubleQuotes(valueString) : valueString.toUpperCase();
                // Example: if another row stores AVG_SALES, typing avg_sales maps to AVG_SALES and
                // is rejected. Typing "avg_sales" with quotes maps to avg_sales and is allowed.
                boolean uniqueName = true;
                for (AggregationElementType aggregationElementType : _srcData) {
                    if (aggregationElementType != curElement &&
                        aggregationElementType.getOutput().getName().equals(storedForm)) {
                        uniqueName = false;
                        break;
                    }
                }
                if (!uniqueName) {
                    MessageDialog.error(AggregationWizardOutputNamesPage.this,
                                        AggregateDialogsLrb.get("AGGREGATE_WIZ_OUTPUT_NAME_DUPLICATE"),
                                        AggregateDialogsLrb.get("AGGREGATE_WIZ_OUT_NAMES_PAGE_VALIDATE_TITLE"), null);
                    return;
                }
                if (valueString.length() != 0) {
                    // Unquoted names are stored in upper case
                    if (!StringUtils.isDoubleQuotedString(valueString)) {
                        valueString = valueString.toUpperCase();
                    }
                    // If the validator rejects the name, the method returns and the element keeps
                    // its previous name.
                    if (!AttributeNameValidator.validateAttributeName(valueString,
                                                                      null,
                                                                      _wizModel.getContext(),
                                                                      true))
                        return;
                }
                // Quotes are removed before storing, so a quoted entry keeps its case without
                // quotes, while an unquoted one was upper-cased above. For example, "Net Sales" is
                // stored as Net Sales and total_sales as TOTAL_SALES.
                String trValue = StringUtils.trimDoubleQuotes(valueString);
                // No table event is fired here; the cell shows the new name because getValueAt
                // reads it back from the element.
                curElement.getOutput().setName(trValue);
            } else {
                MessageDialog.error(AggregationWizardOutputNamesPage.this,
                                    AggregateDialogsLrb.get("OUTPUT_NAME_IS_EMPTY"),
                                    AggregateDialogsLrb.get("OUTPUT_NAME_IS_EMPTY_TITLE"), null);
            }
        }

        /**
         * Builds each cell's text from the row's element; a missing value is shown as an empty
         * string.
         */
        public Object getValueAt(int row, int column) {
            // These asserts are checked only when the JVM runs with assertions enabled.
            assert (column >= 0 && column < getColumnCount()) : "column out of bounds!";
            assert (row >= 0 && row < getRowCount()) : "row out of bounds!";

            AggregationElementType item = _srcData.get(row);
            String ret = null;
            if (column == SOURCE) {
                GroupingElementType sourceElement = item.getSource();
                // Without an expression, the source is shown as its attribute names joined by
                // commas. For example, attributes CUST_ID and REGION give CUST_ID,REGION.
                if (null == sourceElement.getExpression()) {
                    List<AttributeType> attributes = sourceElement.getAttributes().getAttribute();
                    StringBuilder buf = new StringBuilder();
                    for (Iterator iterator = attributes.iterator(); iterator.hasNext(); ) {
                        AttributeType attributeType = (AttributeType)iterator.next();
                        if (buf.length() > 0)
                            buf.append(",");
                        buf.append(attributeType.getName());
                    }
                    ret = buf.toString();
                } else {
                    ret = sourceElement.getExpression();
                }
            } else if (column == OUTPUT) {
                ret = item.getOutput().getName();
            } else if (column == FUNCTION) {
                ret = item.getAggregationFunction();
            } else if (column == SUB_GROUP_BY) {
                GroupingElementType subGroupElement = item.getSubGroupBy();
                // Unlike the source column, the attribute list is checked for null here; if it is
                // missing, the cell stays empty.
                if (null == subGroupElement.getExpression()) {
                    if (null != subGroupElement.getAttributes() &&
                        null != subGroupElement.getAttributes().getAttribute()) {
                        List<AttributeType> attributes = subGroupElement.getAttributes().getAttribute();
                        StringBuilder buf = new StringBuilder();
                        for (Iterator iterator = attributes.iterator(); iterator.hasNext(); ) {
                            AttributeType attributeType = (AttributeType)iterator.next();
                            if (buf.length() > 0)
                                buf.append(",");
                            buf.append(attributeType.getName());
                        }
                        ret = buf.toString();
                    }
                } else {
                    ret = subGroupElement.getExpression();
                }
            } else {
                assert false : "Out of bounds column when accessing items";
            }
            return ret != null ? ret : "";
        }

        /**
         * Only the output name can be edited; all other columns are display-only.
         */
        public boolean isCellEditable(int row, int column) {
            if (column == OUTPUT)
                return true;
            else
                return false;
        }
    }

}
