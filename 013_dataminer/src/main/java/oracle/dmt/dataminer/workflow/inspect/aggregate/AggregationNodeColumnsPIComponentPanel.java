/*
 * Shows an aggregation node's grouping setup in an inspector panel: a read-only main group-by text
 * with an edit button, and a sorted table of the node's aggregation elements with a toolbar for
 * the wizard, edit, remove, add-attribute and add-expression actions. No action changes the node
 * directly. Each one builds a new element list and a starting-state list, wraps them in
 * ComplexProperty and Property objects, and passes them to the proxy model's setValueAt, usually
 * together with a request to regenerate the SQL expression. The constructor runs initComponents,
 * initRes and initUI in that order. initUI and updateUI both fill _targetColumns from the node,
 * mark attribute statuses against the parent data provider, rebuild the table model and set which
 * buttons are enabled; updateUI also keeps the selection, scroll position and column widths.
 */
package oracle.dmt.dataminer.workflow.inspect.aggregate;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.dialog.DialogHelper;
import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.dmt.dataminer.controls.renderers.IconCellRenderer;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.utils.AttributeTypeHelper;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.dialog.aggregate.AddAggregationAttributePanel;
import oracle.dmt.dataminer.workflow.dialog.aggregate.AddAggregationExpressionPanel;
import oracle.dmt.dataminer.workflow.dialog.aggregate.AggregateDialogsLrb;
import oracle.dmt.dataminer.workflow.dialog.aggregate.AggregateEditMainDialog;
import oracle.dmt.dataminer.workflow.dialog.aggregate.AggregationWizard;
import oracle.dmt.dataminer.workflow.dialog.aggregate.EditAggregationAttributePanel;
import oracle.dmt.dataminer.workflow.dialog.aggregate.EditAggregationExpressionPanel;
import oracle.dmt.dataminer.workflow.inspect.PIComponentPanel;
import oracle.dmt.dataminer.workflow.inspect.Property;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.AggregationNode;
import oracle.dmt.dataminer.workflow.model.DataProvider;
import oracle.dmt.dataminer.workflow.xmlschema.AggregationElementType;
import oracle.dmt.dataminer.workflow.xmlschema.AggregationElements;
import oracle.dmt.dataminer.workflow.xmlschema.AggregationNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.Attributes;
import oracle.dmt.dataminer.workflow.xmlschema.GroupingElementType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.util.ResourceUtils;
import oracle.ideimpl.inspector.InspectorArb;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.ComponentWithTitlebar;
import oracle.javatools.ui.ControlBar;

/**
 * Set up PI UI for aggregation node of grouped columns, it is located at properties Columns.
 */
public class AggregationNodeColumnsPIComponentPanel extends PIComponentPanel {

    // Logger.
    private static final Logger theLogger =
        Logger.getLogger(AggregationNodeColumnsPIComponentPanel.class.getName());

    // Aggregation node that owns this PI panel
    private AbstractDataNode _targetNode;

    /**
     * This is the panel's own list of the node's aggregation elements and backs the table model.
     * updateUI replaces and fills it on each refresh.
     */
    private List<AggregationElementType> _targetColumns = new ArrayList<AggregationElementType>();
    /**
     * One row per aggregation element; setupItemsTable gives it a new model on every initUI and
     * updateUI call, while the table object and its listeners stay the same.
     */
    private DataMinerTable _jAttributesTable = new DataMinerTable();
    /**
     * Header order must match the SOURCE, OUTPUT, FUNCTION and SUB_GROUP_BY indices that
     * GeneralAttributesTableModel.getValueAt switches on.
     */
    private static final String[] _columnNames =
        { AggregateDialogsLrb.get("PI_AGGREGATE_GROUP_COLUMNS_SOURCE_COLUMN"),
          AggregateDialogsLrb.get("PI_AGGREGATE_GROUP_COLUMNS_OUTPUT_COLUMN"),
          AggregateDialogsLrb.get("PI_AGGREGATE_GROUP_COLUMNS_FUNCTION_COLUMN"),
          AggregateDialogsLrb.get("PI_AGGREGATE_GROUP_COLUMNS_SUB_GROUP_BY_COLUMN") };

    /**
     * Static so the icon is loaded once by the first initRes call and shared by every panel
     * instance.
     */
    private static Icon _editIcon;
    /**
     * Created and wired in installItemFilterActions; their enabled state is then set by initUI,
     * updateUI, the table selection listener and setWritableControls, in that order of precedence.
     */
    private JButton _wizBtn, _editBtn, _removeBtn, _addElementBtn, _addExpressionBtn;

    /**
     * Column indices into _columnNames, used only by the table model's getValueAt.
     */
    private static final int SOURCE = 0;
    private static final int OUTPUT = 1;
    private static final int FUNCTION = 2;
    private static final int SUB_GROUP_BY = 3;

    /**
     * Constructor.
     */
    public AggregationNodeColumnsPIComponentPanel(PropertyModel model) {
        // The base class is handed the model first; _model, isWritable, getContext and
        // getTargetNode used throughout come from it, since this class declares none of them.
        super(model);
        // Must run before initRes and initUI, which both dereference the label, text field, button
        // and titled component that are created here.
        initComponents();

        initRes();

        // initUI casts the model to WorkflowAggregationNodePropertyProxyModel without a check, so
        // any other model type fails here with a ClassCastException, whereas updateUI returns
        // early for such models.
        initUI(model);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {

        // The four fields are declared at the end of the class; until this point they are null.
        jLabelGroupBy = new JLabel();
        jTxtGroupBy = new JTextField();
        jBtnGroupBy = new JButton();
        jAttributesComponent = new ComponentWithTitlebar();

        // These texts are provisional; initRes replaces both with localized resources.
        jLabelGroupBy.setText("Group By:");
        jBtnGroupBy.setText("Edit");

        // Horizontally the titled table spans the full width above a row with the label fixed at
        // 111 px, the text field growing from 265 px, a 17 px gap and the edit button, all inside
        // container gaps.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jAttributesComponent, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 448, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabelGroupBy, GroupLayout.PREFERRED_SIZE, 111, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jTxtGroupBy, GroupLayout.DEFAULT_SIZE, 265, Short.MAX_VALUE)
                        .addGap(17, 17, 17)
                        .addComponent(jBtnGroupBy)))
                .addContainerGap())
        );
        // Vertically there is a 4 px top gap, the group-by row aligned on baselines, and then the
        // table, which starts at 267 px and takes any extra height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(4, 4, 4)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelGroupBy)
                    .addComponent(jTxtGroupBy, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jBtnGroupBy))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jAttributesComponent, GroupLayout.DEFAULT_SIZE, 267, Short.MAX_VALUE))
        );
    }

    /**
     * Public and callable again; the static icon is loaded only on the first call, while the
     * localized texts are reapplied on every call.
     */
    public void initRes() {
        if (_editIcon == null) {
            _editIcon = InspectorArb.getIcon(24);
        }
        
        ResourceUtils.resLabel(jLabelGroupBy, jTxtGroupBy, AggregateDialogsLrb.get("AGGREGATE_EDITOR_GROUP_BY"));
        // Puts the label text left of its icon, so the warning icon that initUI or updateUI may
        // set appears after the text.
        jLabelGroupBy.setHorizontalTextPosition(SwingConstants.LEFT);
        jBtnGroupBy.setText(AggregateDialogsLrb.get("AGGREGATE_EDITOR_EIT_BUTTON"));

    }

    /**
     * Runs once, from initUI, so buttons and listeners are never added twice; updateUI does not
     * call it. Every handler reads _targetNode and _model at click time, so after updateUI swaps
     * the node the same handlers act on the current one. Buttons are added to the bar in this
     * order: wizard, edit, remove, add element, add expression.
     */
    private void installItemFilterActions(ControlBar bar) {
        
        _wizBtn = new JButton(DataMinerIcons.get(Icons.PI_ATTR_GROUP_VALUE_CLEAR));
        _wizBtn.setToolTipText(AggregateDialogsLrb.get("PI_AGGREGATION_NODE_GROUP_COLUMNS_CONFIGURE_TOOLTIP"));
        _wizBtn.getAccessibleContext().setAccessibleName(AggregateDialogsLrb.get("PI_AGGREGATION_NODE_GROUP_COLUMNS_CONFIGURE"));
        // The wizard is given the main window, the context, the node with its data and its parent;
        // unlike the other actions, no undo properties are built here.
        _wizBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    AggregationNode node = (AggregationNode)_targetNode;
                    AbstractNode parentNode = node.findParentNode();
                    // The assert is checked only when assertions are enabled; without them a
                    // parent of another type fails at the cast in the runWizard call instead.
                    assert parentNode instanceof AbstractDataNode;
                    
                    AggregationNodeType aggregationNT = (AggregationNodeType)node.getData();
                    AggregationWizard wizard = new AggregationWizard();
                    wizard.runWizard(Ide.getMainWindow(), getContext(_model), node, aggregationNT, (AbstractDataNode)parentNode,
                                     true);
                }
            });
                     
        bar.add(_wizBtn);

        _editBtn = new JButton(_editIcon);
        _editBtn.setToolTipText(InspectorArb.getString(25));
        _editBtn.getAccessibleContext().setAccessibleName(InspectorArb.getString(23));
        // Edit flow: the current element list goes into a new list and into a starting-state list,
        // the selected element is located in the new list by output name, the matching dialog
        // opens, and on OK the result is written into that slot and submitted with an SQL
        // regeneration request.
        _editBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    
                    // Get the column of interest info
                    AggregationNode node = (AggregationNode)_targetNode;
                    // The node's own element list is only read here; changes are made to
                    // newAggregationElements and applied through _model.setValueAt.
                    AggregationNodeType aggregationNT = (AggregationNodeType)node.getData();
                    
                    AbstractNode parentNode = node.findParentNode();
                    assert parentNode instanceof AbstractDataNode;

                    // Show the dialog for editing the Aggregation element
                    Context context = getContext(_model);
                    List<oracle.dmt.dataminer.workflow.xmlschema.AggregationElementType> aggregationElements =
                        aggregationNT.getAggregationElements().getAggregationElement();
                    
                    // Old and new, to pass to base class after OK pressed. Used for undo handling.
                    AggregationElements newAggregationElements = new AggregationElements();
                    List<AggregationElementType> aggreList =
                        newAggregationElements.getAggregationElement();
                    AttributeTypeHelper.copyAttributes(aggreList,
                                                       aggregationElements);
                    // Filled from the same source list before any edit happens, so it holds the
                    // state that undo restores.
                    AggregationElements oldAggregationElements = new AggregationElements();
                    AttributeTypeHelper.copyAttributes(oldAggregationElements.getAggregationElement(),
                                                       aggregationElements);
                    // One and only here when button is active.
                    int[] selRow = _jAttributesTable.getSelectedRowsInModel();
                    // The selection listener enables this button only when exactly one row is
                    // selected, because the minimum and maximum selection indices are equal.
                    assert selRow.length == 1;
                    // Find the row in the aggreList that is being edited, we need its index to modify the aggreList.
                    AggregationElementType oldEditAggreElement =
                        ((GeneralAttributesTableModel)_jAttributesTable.getModel()).getSrcData().get(selRow[0]);
                    // The element is taken from the table model's list, not from aggreList, so it
                    // is matched by output column name; this assumes output names are unique.
                    // Example: rows SALES_SUM and SALES_AVG, editing SALES_AVG sets index to 1.
                    int index = -1;
                    for (int i = 0; i < aggreList.size(); i++) {
                        if (aggreList.get(i).getOutput().getName().equals(oldEditAggreElement.getOutput().getName())) {
                            index = i;
                            break;
                        }
                    }
                    
                    GroupingElementType groupElement = oldEditAggreElement.getSource();
                    
                    AggregationElementType newEditAggreElement = null;
                    
                    // An expression source opens the expression editor and an attribute-list
                    // source opens the attribute editor; a source with neither opens no dialog, so
                    // nothing is submitted.
                    if (null != groupElement.getExpression()) {
                        EditAggregationExpressionPanel panel = new EditAggregationExpressionPanel(context, node,
                                                                                           aggregationNT.getGroupingElement(),
                                                                                           aggregationNT.getAggregationElements().getAggregationElement(),
                                                                                           oldEditAggreElement);                    
                        // showAsDialog returns true only on OK; on cancel newEditAggreElement
                        // stays null and the block at the end is skipped.
                        if (panel.showAsDialog(AggregationNodeColumnsPIComponentPanel.this)) {
                            newEditAggreElement = panel.getNewAggregationElement();
                        }
                    } else if ( null != groupElement.getAttributes() && 
                                null != groupElement.getAttributes().getAttribute()) {
                        EditAggregationAttributePanel panel = new EditAggregationAttributePanel(context, node,
                                                                                           aggregationNT.getGroupingElement(),
                                                                                           aggregationNT.getAggregationElements().getAggregationElement(),
                                                                                           oldEditAggreElement);                    
                        if (panel.showAsDialog(AggregationNodeColumnsPIComponentPanel.this)) {
                            newEditAggreElement = panel.getNewAggregationElement();
                        }
                    }
                                                      
                    if (null != newEditAggreElement) {
                        // Copies the edited values into the matched element in place, so the list
                        // keeps its order and length.
                        AttributeTypeHelper.copyAggregationElementType(aggreList.get(index), newEditAggreElement);
                        // new one for undo handling:
                        List<Property> newProperties = new ArrayList<Property>();
                        // The property index is the SOURCE_COLUMNS slot number converted to text;
                        // the starting-state list set as old data is what undo puts back.
                        ComplexProperty property1 = new ComplexProperty("sourceColumns", newAggregationElements);
                        property1.setOldData(oldAggregationElements);
                        Property p1 = new Property(String.valueOf(AggregationNodePropertyModel.SOURCE_COLUMNS.index),
                                                   null,
                                                   property1,
                                                   null, null);
                        newProperties.add(p1);
        
                        // Asks the model to regenerate the SQL expression, with the node's current
                        // SQL kept as old data so undo restores it together with the element list.
                        ComplexProperty property2 = new ComplexProperty("SQL_EXPRESSION", "SQL_EXPRESSION_GENERATE");
                        property2.setOldData(_targetNode.getSQLExpression());
                        Property p2 = new Property(String.valueOf(AggregationNodePropertyModel.SQL_EXPRESSION.index),
                                                   null,
                                                   property2,
                                                   null, null);
                        newProperties.add(p2);
                        // Both properties go in one setValueAt call with one localized label, so
                        // they form a single undoable change.
                        _model.setValueAt(AggregationPIPropertyLrb.get("PI_AGGREGATION_NODE_EDIT_AGGREGATION_ELEMENT"),
                                          _targetNode, 
                                          newProperties);
                    }
                }
         });
        bar.add(_editBtn);

        // This button's accessible name is never set, unlike the other toolbar buttons.
        _removeBtn = new JButton(OracleIcons.getIcon("delete.png"));
        _removeBtn.setToolTipText(AggregationPIPropertyLrb.get("PI_AGGREGATION_REMOVE_COLUMNS_TOOLTIP"));

        _removeBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {

                // Remove flow: the output names of all selected rows are collected, a new list is
                // built from the node's list without those names, and the result is submitted with
                // a starting-state list and an SQL regeneration request.
                int[] selRows = _jAttributesTable.getSelectedRowsInModel();
                // With no selection the click does nothing; the selection listener keeps the
                // button disabled then in any case.
                if (selRows.length > 0) {
                    GeneralAttributesTableModel tableModel =
                        (GeneralAttributesTableModel)_jAttributesTable.getModel();
                    AggregationNodeType aggregationNT =
                        (AggregationNodeType)_targetNode.getData();
                    List<AggregationElementType> aggreList =
                        aggregationNT.getAggregationElements().getAggregationElement();
                    // Old one for undo handling.
                    AggregationElements oldAggregationElements = new AggregationElements();
                    AttributeTypeHelper.copyAttributes(oldAggregationElements.getAggregationElement(),
                                                       aggreList);

                    // Exclude the removing columns from the orig column list.
                    Map<String, AggregationElementType> removeColumns =
                        new HashMap<String, AggregationElementType>();
                    // Keyed by output name, so duplicate names in the selection collapse to one
                    // entry. Example: selecting A and C from A, B, C gives a map of two names and
                    // a new list holding only B.
                    for (int i = 0; i < selRows.length; i++) {
                        AggregationElementType removeEle =
                            tableModel.getSrcData().get(selRows[i]);
                        removeColumns.put(removeEle.getOutput().getName(),
                                          removeEle);
                    }
                    
                    // The three-argument helper is given the removal map so that those elements
                    // are left out of the new list.
                    AggregationElements newAggregationElements = new AggregationElements();
                    AttributeTypeHelper.copyAttributes(newAggregationElements.getAggregationElement(),
                                                       aggreList,
                                                       removeColumns);
                    // new one for undo handling:
                    List<Property> newProperties = new ArrayList<Property>();
                    ComplexProperty property1 = new ComplexProperty("sourceColumns", newAggregationElements);
                    property1.setOldData(oldAggregationElements);
                    Property p1 = new Property(String.valueOf(AggregationNodePropertyModel.SOURCE_COLUMNS.index),
                                               null,
                                               property1,
                                               null, null);
                    newProperties.add(p1);
    
                    // The undo label below names a group-columns removal, distinct from the edit
                    // label used by the edit handler.
                    ComplexProperty property2 = new ComplexProperty("SQL_EXPRESSION", "SQL_EXPRESSION_GENERATE");
                    property2.setOldData(_targetNode.getSQLExpression());
                    Property p2 = new Property(String.valueOf(AggregationNodePropertyModel.SQL_EXPRESSION.index),
                                               null,
                                               property2,
                                               null, null);
                    newProperties.add(p2);
                    _model.setValueAt(AggregationPIPropertyLrb.get("PI_AGGREGATION_NODE_GROUP_COLUMNS_REMOVE_ELEMENT"),
                                      _targetNode, 
                                      newProperties);
                }
            }
        });

        bar.add(_removeBtn);

        _addElementBtn = new JButton(OracleIcons.getIcon("add.png"));
        _addElementBtn.setToolTipText(AggregateDialogsLrb.get("PI_AGGREGATION_NODE_GROUP_COLUMNS_ADD_ELEMENT"));
        _addElementBtn.getAccessibleContext().setAccessibleName(AggregateDialogsLrb.get("PI_AGGREGATION_NODE_GROUP_COLUMNS_ADD_ELEMENT_TOOLTIP"));
        // Add flow: the attribute dialog receives the node's main grouping element and current
        // elements; on OK its new element is appended to the current list and submitted with a
        // starting-state list and an SQL regeneration request.
        _addElementBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    
                    // Get the column of interest info
                    AggregationNode targetNode = (AggregationNode)_targetNode;
                    // Only read here; the node's list itself is left unchanged, and the change is
                    // applied through _model.setValueAt.
                    AggregationNodeType aggregationNT = (AggregationNodeType)_targetNode.getData();

                    List<AggregationElementType> aggregationElements =
                        aggregationNT.getAggregationElements().getAggregationElement();

                    // Show the dialog for adding Aggregation element
                    AddAggregationAttributePanel panel = new AddAggregationAttributePanel(getContext(_model),
                                                                                       targetNode,
                                                                                       aggregationNT.getGroupingElement(),
                                                                                       aggregationNT.getAggregationElements().getAggregationElement());
                    // Cancel returns false, so no lists are built and the model is not called.
                    if (panel.showAsDialog(AggregationNodeColumnsPIComponentPanel.this)) {
                        AggregationElementType newAggregationElement = panel.getNewAggregationElement();
                           
                        // Old one for undo handling.
                        AggregationElements oldAggregationElements = new AggregationElements();
                        AttributeTypeHelper.copyAttributes(oldAggregationElements.getAggregationElement(),
                                                           aggregationElements);

                        AggregationElements newAggregationElements = new AggregationElements();
                        List<AggregationElementType> orignList = newAggregationElements.getAggregationElement();
                        // Append the newly added aggregation element to the original ones.
                        AttributeTypeHelper.copyAttributes(orignList, aggregationElements);
                        // Appended last, but the table sorts on its first column, so the row's
                        // displayed position does not depend on its list position.
                        orignList.add(newAggregationElement);
                        // new one for undo handling:
                        List<Property> newProperties = new ArrayList<Property>();
                        ComplexProperty property1 = new ComplexProperty("sourceColumns", newAggregationElements);
                        property1.setOldData(oldAggregationElements);
                        Property p1 = new Property(String.valueOf(AggregationNodePropertyModel.SOURCE_COLUMNS.index),
                                                   null,
                                                   property1,
                                                   null, null);
                        newProperties.add(p1);

                        ComplexProperty property2 = new ComplexProperty("SQL_EXPRESSION", "SQL_EXPRESSION_GENERATE");
                        property2.setOldData(_targetNode.getSQLExpression());
                        Property p2 = new Property(String.valueOf(AggregationNodePropertyModel.SQL_EXPRESSION.index),
                                                   null,
                                                   property2,
                                                   null, null);
                        newProperties.add(p2);
                        // Uses the same undo label as the add-expression action.
                        _model.setValueAt(AggregationPIPropertyLrb.get("PI_AGGREGATION_NODE_GROUP_COLUMNS_ADD_ELEMENT"),
                                          _targetNode, 
                                          newProperties);
                    }
                }
            });

        bar.add(_addElementBtn);
        
        
        _addExpressionBtn = new JButton(DataMinerIcons.get(Icons.PI_ATTR_GROUP_VALUE_ADD_EXPRESSION));
        _addExpressionBtn.setToolTipText(AggregateDialogsLrb.get("PI_AGGREGATION_NODE_GROUP_COLUMNS_ADD_EXPRESSION"));
        _addExpressionBtn.getAccessibleContext().setAccessibleName(AggregateDialogsLrb.get("PI_AGGREGATION_NODE_GROUP_COLUMNS_ADD_EXPRESSION_TOOLTIP"));
        // Before the dialog opens, the main group-by must exist and either be an expression or
        // list at least one attribute; otherwise an error dialog is shown and the handler returns.
        // Example: a group-by with an empty attribute list and no expression shows the error; one
        // with an expression proceeds.
        _addExpressionBtn.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    
                    // Get the column of interest info
                    AggregationNode targetNode = (AggregationNode)_targetNode;
                    AggregationNodeType aggregationNT = (AggregationNodeType)_targetNode.getData();
                    
                    GroupingElementType groupElement = aggregationNT.getGroupingElement();
                    if ( null == groupElement) {
                        MessageDialog.error(Ide.getMainWindow(), 
                                            AggregateDialogsLrb.get("AGGREGATION_NODE_GROUP_COLUMNS_ADD_EXPRESSION_DETAIL"),
                                            AggregateDialogsLrb.get("AGGREGATION_NODE_GROUP_COLUMNS_ADD_EXPRESSION_TITLE"),
                                            null);

                        return;                     
                    } else if (null == groupElement.getExpression()) {
                        // Reached only when the group-by has no expression; a missing attribute
                        // container or list shows the error.
                        if ( null == groupElement || 
                             null == groupElement.getAttributes() ||
                             null == groupElement.getAttributes().getAttribute()) {
                            MessageDialog.error(Ide.getMainWindow(), 
                                                AggregateDialogsLrb.get("AGGREGATION_NODE_GROUP_COLUMNS_ADD_EXPRESSION_DETAIL"),
                                                AggregateDialogsLrb.get("AGGREGATION_NODE_GROUP_COLUMNS_ADD_EXPRESSION_TITLE"),
                                                null);
                            return;
                        } else if (groupElement.getAttributes().getAttribute().isEmpty()) {
                            MessageDialog.error(Ide.getMainWindow(), 
                                                AggregateDialogsLrb.get("AGGREGATION_NODE_GROUP_COLUMNS_ADD_EXPRESSION_DETAIL"),
                                                AggregateDialogsLrb.get("AGGREGATION_NODE_GROUP_COLUMNS_ADD_EXPRESSION_TITLE"),
                                                null);

                            return;                                             
                        }
                    }

                    // From here the flow matches the add-element handler, except that it uses the
                    // expression dialog.
                    List<AggregationElementType> aggregationElements =
                        aggregationNT.getAggregationElements().getAggregationElement();

                    // Show the dialog for adding Aggregation element
                    AddAggregationExpressionPanel panel = new AddAggregationExpressionPanel(getContext(_model),
                                                                                       targetNode,
                                                                                       aggregationNT.getGroupingElement(),
                                                                                       aggregationNT.getAggregationElements().getAggregationElement());
                    // Cancel leaves the node and the model untouched.
                    if (panel.showAsDialog(AggregationNodeColumnsPIComponentPanel.this)) {
                        AggregationElementType newAggregationElement = panel.getNewAggregationElement();
                           
                        // Old one for undo handling.
                        AggregationElements oldAggregationElements = new AggregationElements();
                        AttributeTypeHelper.copyAttributes(oldAggregationElements.getAggregationElement(),
                                                           aggregationElements);

                        AggregationElements newAggregationElements = new AggregationElements();
                        List<AggregationElementType> orignList = newAggregationElements.getAggregationElement();
                        // Append the newly added aggregation element to the original ones.
                        AttributeTypeHelper.copyAttributes(orignList, aggregationElements);
                        orignList.add(newAggregationElement);
                        // new one for undo handling:
                        List<Property> newProperties = new ArrayList<Property>();
                        ComplexProperty property1 = new ComplexProperty("sourceColumns", newAggregationElements);
                        property1.setOldData(oldAggregationElements);
                        Property p1 = new Property(String.valueOf(AggregationNodePropertyModel.SOURCE_COLUMNS.index),
                                                   null,
                                                   property1,
                                                   null, null);
                        newProperties.add(p1);

                        ComplexProperty property2 = new ComplexProperty("SQL_EXPRESSION", "SQL_EXPRESSION_GENERATE");
                        property2.setOldData(_targetNode.getSQLExpression());
                        Property p2 = new Property(String.valueOf(AggregationNodePropertyModel.SQL_EXPRESSION.index),
                                                   null,
                                                   property2,
                                                   null, null);
                        newProperties.add(p2);
                        _model.setValueAt(AggregationPIPropertyLrb.get("PI_AGGREGATION_NODE_GROUP_COLUMNS_ADD_ELEMENT"),
                                          _targetNode, 
                                          newProperties);
                    }
                }
            });

        bar.add(_addExpressionBtn);
        
        // Remove is enabled for any non-empty selection; edit only when the minimum and maximum
        // selected indices are equal, meaning exactly one row. In a read-only panel both stay
        // disabled whatever the selection is.
        ListSelectionModel model =
            _jAttributesTable.getSelectionModel();
        model.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent event) {
                ListSelectionModel model =
                    (ListSelectionModel)event.getSource();
                if (isWritable()) {
                    _removeBtn.setEnabled(!model.isSelectionEmpty());
                    _editBtn.setEnabled(!model.isSelectionEmpty() 
                                && (model.getMinSelectionIndex() == model.getMaxSelectionIndex()));
                } else {
                    _removeBtn.setEnabled(false);
                    _editBtn.setEnabled(false);
                }
            }
        });
                
                // Group-by edit flow: the main dialog opens through DialogHelper, and on OK the
                // new grouping element is submitted as "mainGroupBy" with a copy of the previous
                // one as undo data. Any exception is logged at SEVERE and does not reach the event
                // thread.
                jBtnGroupBy.addActionListener(new ActionListener() {
                            public void actionPerformed(ActionEvent event) 
                            {
                                try {
                                    AggregationNode node = (AggregationNode)_targetNode;
                                    
                                    AggregationNodeType aggregationNT =
                                        (AggregationNodeType)_targetNode.getData();
                                    
                                    AbstractNode parentNode = node.findParentNode();
                                    assert parentNode instanceof AbstractDataNode;
                                    
                                    // Show the dialog for editing the main group by
                                    AggregateEditMainDialog groupByEditDialog = 
                                        new AggregateEditMainDialog(getContext(_model), node,(AbstractDataNode)parentNode, 
                                                      aggregationNT);
                                    DialogHelper dlg = new DialogHelper(groupByEditDialog);
                                    
                                    // Returns true only on OK; cancel skips the whole submission.
                                    if(dlg.showAsDialog(AggregationNodeColumnsPIComponentPanel.this))
                                    {
                                        GroupingElementType groupingElement = groupByEditDialog.getGroupByElement();
                                        GroupingElementType oldGroupingElement = new GroupingElementType();
                                        // The previous grouping element is copied before
                                        // setValueAt runs, so the undo data keeps the prior state
                                        // after the model applies the new one.
                                        AttributeTypeHelper.copyGroupingElementType(oldGroupingElement,
                                                                                    aggregationNT.getGroupingElement());                                                
                                        List<Property> newProperties = new ArrayList<Property>();
                                        
                                        ComplexProperty property = new ComplexProperty("mainGroupBy",
                                                                                       groupingElement);                    
                                        property.setOldData(oldGroupingElement);
                                        Property p = new Property(String.valueOf(AggregationNodePropertyModel.MAIN_GROUP_BY.index),
                                                                    null,
                                                                    property,
                                                                    null, null);
                                        newProperties.add(p);
                                        
                                        // SQL regeneration is requested only when at least one
                                        // aggregation element exists; with none, the change holds
                                        // just the main group-by property.
                                        if (null != aggregationNT.getAggregationElements() &&
                                            null != aggregationNT.getAggregationElements().getAggregationElement() &&
                                            !aggregationNT.getAggregationElements().getAggregationElement().isEmpty()) {
                                            property = new ComplexProperty("SQL_EXPRESSION",
                                                                           "SQL_EXPRESSION_GENERATE");
                                            property.setOldData(_targetNode.getSQLExpression());                    
                                            p = new Property(String.valueOf(AggregationNodePropertyModel.SQL_EXPRESSION.index),
                                                                        null,
                                                                        property, 
                                                                        null, null);
                                            newProperties.add(p);
                                        }
                                        // One call carries one or two properties under a single
                                        // undo label.
                                        _model.setValueAt(AggregationPIPropertyLrb.get("PI_AGGREGATION_NODE_MAIN_GROUP_BY"),
                                                          _targetNode, 
                                                          newProperties);
                                    }
                                } catch (Exception ex) {
                                    // The handler catches every exception, so a failing dialog or
                                    // a failing cast only logs a message and the panel stays
                                    // usable.
                                    theLogger.log(Level.SEVERE, ex.getMessage(), ex);
                                }
                            }
                         });
    }

    /**
     * Initial setup, called once from the constructor: it binds the model and node, fills and
     * validates the rows, shows the group-by with a warning if needed, builds the table and
     * toolbar, adds the double-click handler, and sets which buttons are enabled, with the
     * writable check applied last.
     */
    public void initUI(PropertyModel model) {

        _model = (WorkflowAggregationNodePropertyProxyModel)model;

        // The node is kept in a field because every handler and validation method reads it later.
        _targetNode = (AbstractDataNode)getTargetNode(_model);
        AggregationNodeType aggregationNT =
            (AggregationNodeType)_targetNode.getData();
        GroupingElementType groupElement = aggregationNT.getGroupingElement();
        List<AggregationElementType> aggregationElements =
            aggregationNT.getAggregationElements().getAggregationElement();
        // When the node has no elements, _targetColumns stays empty and the table shows no rows;
        // validation runs only when there are rows to mark.
        if (null != aggregationElements && !aggregationElements.isEmpty()) {
            AttributeTypeHelper.copyAttributes(_targetColumns,
                                               aggregationElements);
            validateSourceColumn();            
        }
        jTxtGroupBy.setEditable(false);
        // isValidMainGroupBy also writes a status onto each group-by attribute, and a false result
        // adds a warning icon and tooltip to the label. Example: group-by attribute B missing from
        // the provider gives a warning.
        this.setGroupBy(AttributeTypeHelper.convertGroupingElementTypetoString(groupElement));
        if (false == isValidMainGroupBy(groupElement)) {
            jLabelGroupBy.setIcon(OracleIcons.getIcon("warning.png"));
            jLabelGroupBy.setToolTipText(AggregateDialogsLrb.get("ADD_AGGREGATION_MAIN_GROUP_BY_INVALID"));
        } else {
            jLabelGroupBy.setIcon(null);       
            jLabelGroupBy.setToolTipText(null);       
        }
        // The table model is built over the _targetColumns list itself, and the icon renderer
        // reads the statuses that validateSourceColumn has just set.
        setupItemsTable(new GeneralAttributesTableModel(_targetColumns));

        JScrollPane sp = new JScrollPane(_jAttributesTable);
        jAttributesComponent.setComponent(sp);
        jAttributesComponent.setLabel(new JLabel(AggregateDialogsLrb.get("PI_AGGREGATE_GROUP_COLUMNS_GRID_TITLE")));
        ControlBar bar = new ControlBar();
        // The toolbar is built only here, which keeps its listeners from being added twice.
        installItemFilterActions(bar);
        jAttributesComponent.setControlBar(bar);

        _jAttributesTable.setFillsViewportHeight(true);
        // A double-click performs the same edit as the edit button. It is ignored when the panel
        // is read-only, when the click count is not two, or when anything other than exactly one
        // row is selected.
        _jAttributesTable.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // Just return to ignore the mouse click if not editable.
                if (!isWritable()) {
                    return;
                }
                if (e.getClickCount() == 2) {
                    // Get the column of interest info
                    AggregationNode node = (AggregationNode)_targetNode;
                    AggregationNodeType aggregationNT =
                        (AggregationNodeType)_targetNode.getData();
                    AbstractNode parentNode = node.findParentNode();
                    assert parentNode instanceof AbstractDataNode;

                    ListSelectionModel model =
                        _jAttributesTable.getSelectionModel();

                    // Same rule as the edit button: exactly one selected row, shown by equal
                    // minimum and maximum selection indices.
                    if(model.isSelectionEmpty() || 
                       (model.getMinSelectionIndex() != model.getMaxSelectionIndex())) {
                       return;
                    }

                    // Show the dialog for editing the Aggregation element
                    Context context = getContext(_model);
                    List<oracle.dmt.dataminer.workflow.xmlschema.AggregationElementType> aggregationElements =
                        aggregationNT.getAggregationElements().getAggregationElement();
                    
                    // Old One and New one, pass to baseClass after OK pressed. Used for undo handling.
                    AggregationElements newAggregationElements = new AggregationElements();
                    List<AggregationElementType> aggreList =
                        newAggregationElements.getAggregationElement();
                    // The new list receives the edited element, and the starting-state list below
                    // is kept for undo.
                    AttributeTypeHelper.copyAttributes(aggreList,
                                                       aggregationElements);
                    AggregationElements oldAggregationElements = new AggregationElements();
                    AttributeTypeHelper.copyAttributes(oldAggregationElements.getAggregationElement(),
                                                       aggregationElements);

                    // One and only here when button is active.
                    int[] selRow = _jAttributesTable.getSelectedRowsInModel();
                    // Guaranteed by the selection check above, because exactly one row is
                    // selected.
                    assert selRow.length == 1;
                    // Find the row in the new list that is being edited, we need its index to modify the new List
                    AggregationElementType oldEditAggreElement =
                        ((GeneralAttributesTableModel)_jAttributesTable.getModel()).getSrcData().get(selRow[0]);
                    // Elements are matched by output name, because the selected element comes from
                    // the table's list rather than from aggreList.
                    int index = -1;
                    for (int i = 0; i < aggreList.size(); i++) {
                        if (aggreList.get(i).getOutput().getName().equals(oldEditAggreElement.getOutput().getName())) {
                            index = i;
                            break;
                        }
                    }
                    
                    GroupingElementType groupElement = oldEditAggreElement.getSource();
                    
                    AggregationElementType newEditAggreElement = null;
                    
                    // An expression source opens the expression editor and an attribute-list
                    // source opens the attribute editor; any other source opens nothing.
                    if (null != groupElement.getExpression()) {
                        EditAggregationExpressionPanel panel = new EditAggregationExpressionPanel(context, node,
                                                                                           aggregationNT.getGroupingElement(),
                                                                                           aggregationNT.getAggregationElements().getAggregationElement(),
                                                                                           oldEditAggreElement);                    
                        if (panel.showAsDialog(AggregationNodeColumnsPIComponentPanel.this)) {
                            newEditAggreElement = panel.getNewAggregationElement();
                        }
                    } else if ( null != groupElement.getAttributes() && 
                       null != groupElement.getAttributes().getAttribute()) {
                        EditAggregationAttributePanel panel = new EditAggregationAttributePanel(context, node,
                                                                                           aggregationNT.getGroupingElement(),
                                                                                           aggregationNT.getAggregationElements().getAggregationElement(),
                                                                                           oldEditAggreElement);                   
                        if (panel.showAsDialog(AggregationNodeColumnsPIComponentPanel.this)) {
                            newEditAggreElement = panel.getNewAggregationElement();
                        }
                    }
                    if (newEditAggreElement != null) {
                        // Overwrites the matched element in place; the submission below matches
                        // the edit button's.
                        AttributeTypeHelper.copyAggregationElementType(aggreList.get(index), newEditAggreElement);
                        // new one for undo handling:
                        List<Property> newProperties = new ArrayList<Property>();
                        ComplexProperty complexProp = new ComplexProperty("sourceColumns", newAggregationElements);               
                        complexProp.setOldData(oldAggregationElements);
                        Property p1 = new Property(String.valueOf(AggregationNodePropertyModel.SOURCE_COLUMNS.index),
                                                   null,
                                                   complexProp,
                                                   null, null);
                        newProperties.add(p1);
                        
                        ComplexProperty complexProp2 = new ComplexProperty("SQL_EXPRESSION",
                                                                      "SQL_EXPRESSION_GENERATE");
                                                       
                        complexProp2.setOldData(_targetNode.getSQLExpression());
                        Property p2 = new Property(String.valueOf(AggregationNodePropertyModel.SQL_EXPRESSION.index),
                                                   null,
                                                   complexProp2,
                                                   null, null);
                        newProperties.add(p2);
                        _model.setValueAt(AggregationPIPropertyLrb.get("PI_AGGREGATION_NODE_EDIT_AGGREGATION_ELEMENT"),
                                          _targetNode, newProperties);
                    }
                }
            }
        });
        // Enable the add, wizard and group by buttons only if the source node is a data provider
        AbstractNode eventNode =
            _targetNode.findParentNode();
        // Add, expression and wizard need a data-provider parent with a non-empty attribute list;
        // group-by needs only a non-null list. Example: a provider with an empty list disables the
        // first three and leaves group-by enabled. A non-provider parent disables all four.
        if (eventNode != null && eventNode instanceof DataProvider) {
            DataProvider dataNT = (DataProvider)eventNode;
            // When the provider's attribute container is null, none of the four buttons is changed
            // here, so each keeps its current state.
            if (null != dataNT.getAttributes()) {
                boolean hasItem =
                    null != dataNT.getAttributes().getAttribute() && 
                    (false == dataNT.getAttributes().getAttribute().isEmpty());

                _addElementBtn.setEnabled(hasItem);
                _addExpressionBtn.setEnabled(hasItem);
    			_wizBtn.setEnabled(hasItem);
                jBtnGroupBy.setEnabled(dataNT != null &&
                                      null != dataNT.getAttributes() && 
                                      null != dataNT.getAttributes().getAttribute());
            }
        }
        else {
            _addElementBtn.setEnabled(false);						 
            _addExpressionBtn.setEnabled(false);
            _wizBtn.setEnabled(false);
            jBtnGroupBy.setEnabled(false);
        }

        ListSelectionModel selectionModel =
            _jAttributesTable.getSelectionModel();
        // Remove and edit follow the current selection, using the same rules as the selection
        // listener.
        _removeBtn.setEnabled(!selectionModel.isSelectionEmpty());
        _editBtn.setEnabled(!selectionModel.isSelectionEmpty()
                           && (selectionModel.getMinSelectionIndex() == selectionModel.getMaxSelectionIndex()));
        // Called last so that a read-only panel overrides every enable decision made above.
        setWritableControls();
    }
    /**
     * When the panel is not writable, all six buttons are disabled; when it is writable, nothing
     * is re-enabled here, so the states computed earlier stand. The flag is also passed to the
     * table model in both cases.
     */
    private void setWritableControls() {
        boolean writable = isWritable();
        if (!writable) {
            _removeBtn.setEnabled(false);
            _editBtn.setEnabled(false);
            _addElementBtn.setEnabled(writable);
            _addExpressionBtn.setEnabled(writable);
            _wizBtn.setEnabled(writable);
            jBtnGroupBy.setEnabled(writable);
        }
        GeneralAttributesTableModel tableModel =
            (GeneralAttributesTableModel)_jAttributesTable.getModel();
        tableModel.setWritable(writable);
    }
    /**
     * Refresh: other model types are ignored. Otherwise the node and rows are reloaded and
     * revalidated and the table gets a new model, while the selection (by output name), the
     * visible area and the column widths are carried over, and the enabling rules of initUI are
     * applied again.
     */
    public void updateUI(PropertyModel model) {
        if (false == model instanceof WorkflowAggregationNodePropertyProxyModel)  {
            return;
        }
                
        _model = (WorkflowAggregationNodePropertyProxyModel)model;

        // The node may differ from the previous one, and later handler clicks act on this new
        // node.
        _targetNode = (AbstractDataNode)getTargetNode(_model);
        // _targetColumns gets a fresh list on each refresh, so the current table model keeps its
        // rows until it is replaced.
        _targetColumns = new ArrayList<AggregationElementType>();
        AggregationNodeType aggregationNT =
            (AggregationNodeType)_targetNode.getData();
        GroupingElementType groupElement = aggregationNT.getGroupingElement();
        List<AggregationElementType> aggregationElements =
            aggregationNT.getAggregationElements().getAggregationElement();
        // With no elements, _targetColumns stays empty and validation is skipped.
        if (null != aggregationElements && !aggregationElements.isEmpty()) {
            AttributeTypeHelper.copyAttributes(_targetColumns,
                                               aggregationElements);
            validateSourceColumn();
        }
        this.jTxtGroupBy.setEditable(false);
        this.setGroupBy(AttributeTypeHelper.convertGroupingElementTypetoString(groupElement));
        // Recomputes the warning on every refresh, because provider attributes may have changed
        // since the last one.
        if (false == isValidMainGroupBy(groupElement)) {
            jLabelGroupBy.setIcon(OracleIcons.getIcon("warning.png"));
            jLabelGroupBy.setToolTipText(AggregateDialogsLrb.get("ADD_AGGREGATION_MAIN_GROUP_BY_INVALID"));
        } else {
            jLabelGroupBy.setIcon(null);    
            jLabelGroupBy.setToolTipText(null);               
        }
        // Find out all the columns selected previously.
        // Remember the selected rows at first.            
        int[] selRows = _jAttributesTable.getSelectedRowsInModel();
        // Output column name to element mapping of the previously selected rows.
        Map<String, AggregationElementType> oldColumns = null;
        // Remember all the previous selected columns.
        if (selRows != null && selRows.length > 0) {
            // The selection has to be read before setupItemsTable swaps the model, because the old
            // model's list is what turns selected row numbers into output names.
            GeneralAttributesTableModel tableModel =
                (GeneralAttributesTableModel)_jAttributesTable.getModel();
            oldColumns= new HashMap<String, AggregationElementType>(selRows.length);
            for (int i = 0; i < selRows.length; i++) {
                AggregationElementType oldEle =
                    tableModel.getSrcData().get(selRows[i]);
                oldColumns.put(oldEle.getOutput().getName(), oldEle);
            }
        }
        // Keep the current visible row position of viewpoint.
        Rectangle visibleRect = _jAttributesTable.getVisibleRect();
        // Remember each column width.
        TableColumnModel tableColumnModel = _jAttributesTable.getColumnModel();
        // Widths are stored by column index so they can be restored after the new model rebuilds
        // the columns.
        int colNum = tableColumnModel.getColumnCount();
        int[] origColumnWidth = new int[colNum];
        for (int i = 0; i < colNum; i++) {
            origColumnWidth[i] = tableColumnModel.getColumn(i).getPreferredWidth();
        }
        // A new table model resets the table columns, so the widths are restored below.
        GeneralAttributesTableModel newTableModel = new GeneralAttributesTableModel(_targetColumns);
        // Replaces the model, which discards the old selection and widths; the steps below restore
        // them.
        setupItemsTable(newTableModel);

        // Base on oldColumns to find out and re-set the column selection for the table.
        if (oldColumns != null) {
            // Rows are reselected by output name, so a renamed or removed element loses its
            // selection. Example: B was selected and the new list is A, B, C, so model row 1 is
            // selected.
            List<Integer> selectedRows = new ArrayList<Integer>();
            List<AggregationElementType> newColumns =
                newTableModel.getSrcData();
            for (int i = 0; i < newColumns.size(); i++) {
                AggregationElementType oldValue =
                    oldColumns.get(newColumns.get(i).getOutput().getName());
                if (null != oldValue) {
                    selectedRows.add(i);            
                }
            }
            if (!selectedRows.isEmpty()) {
                Integer[] newSelRows =
                    selectedRows.toArray(new Integer[selectedRows.size()]);
                // Unboxes the Integer list into the int array that setSelectedRowsInModel takes.
                int[] array = new int[newSelRows.length];
                for (int i = 0; i < newSelRows.length; i++) {
                    array[i] = newSelRows[i];
                }
                _jAttributesTable.setSelectedRowsInModel(array);
            }
        }
        // Make visible part of viewpoint unchanged.
        _jAttributesTable.scrollRectToVisible(visibleRect);
        // Change the column width back.
        tableColumnModel = _jAttributesTable.getColumnModel();
        // Widths are restored only when the column count is unchanged; otherwise the new defaults
        // stay. Example: four columns before and after means all four widths are restored.
        int colNumNew = tableColumnModel.getColumnCount();
        if (colNum == colNumNew) {
            for (int i = 0; i < colNumNew; i++) {
                tableColumnModel.getColumn(i).setPreferredWidth(origColumnWidth[i]);
            }
        }
        
        // Enable the add, wizard and group by buttons only if the source node is a data provider
        AbstractNode eventNode = _targetNode.findParentNode();
        // Same enabling rules as in initUI: three buttons need a non-empty attribute list,
        // group-by needs a non-null list, and a non-provider parent disables all four.
        if (eventNode != null && eventNode instanceof DataProvider) {
            DataProvider dataNT = (DataProvider)eventNode;
            if (null != dataNT.getAttributes()) {
                boolean hasItem =
                    null != dataNT.getAttributes().getAttribute() && 
                    (false == dataNT.getAttributes().getAttribute().isEmpty());

                _addElementBtn.setEnabled(hasItem);
                _addExpressionBtn.setEnabled(hasItem);
                _wizBtn.setEnabled(hasItem);
                jBtnGroupBy.setEnabled(dataNT != null &&
                                      null != dataNT.getAttributes() && 
                                      null != dataNT.getAttributes().getAttribute());
            }
        }
        else {
            _addElementBtn.setEnabled(false);
            _addExpressionBtn.setEnabled(false);
            _wizBtn.setEnabled(false);
            jBtnGroupBy.setEnabled(false);
        }

        // Remove and edit follow the restored selection, so a refresh that keeps one selected row
        // leaves edit enabled.
        ListSelectionModel selectionModel =
            _jAttributesTable.getSelectionModel();
        _removeBtn.setEnabled(!selectionModel.isSelectionEmpty());
        _editBtn.setEnabled(!selectionModel.isSelectionEmpty()
                           && (selectionModel.getMinSelectionIndex() == selectionModel.getMaxSelectionIndex()));
        // Applied last so read-only state always wins.
        setWritableControls();
    }
    
    /**
     * Returns false when the parent is not a data provider, when it is null, when the provider has
     * no attributes, or when any main group-by attribute ends up with a status other than VALID. A
     * null group-by or one without attributes counts as valid. As a side effect it copies the
     * provider's status onto each group-by attribute checked, or sets MISSING when the name is not
     * found.
     */
    private boolean isValidMainGroupBy(GroupingElementType mainGroup) {
        boolean bValid = true;
        AbstractNode eventNode =
            _targetNode.findParentNode();
        if (eventNode != null && false == (eventNode instanceof DataProvider)) {
            return false;
        }
        // A null parent passes the check above, makes this cast yield null, and reaches the else
        // branch, which returns false.
        DataProvider dataProvider = (DataProvider)eventNode;
        if (null != dataProvider && null != dataProvider.getAttributes() &&
            !dataProvider.getAttributes().getAttribute().isEmpty()) {
            List<AttributeType> providerAttrTypeList = dataProvider.getAttributes().getAttribute();
            Attributes mainAttGroup = null != mainGroup ? mainGroup.getAttributes() : null;
            if (null != mainAttGroup) {                
                // Example: group-by attributes A and B against a provider holding only a VALID A:
                // A becomes VALID, B becomes MISSING, and the result is false.
                for (AttributeType mainAttrType: mainAttGroup.getAttribute()) {
                    boolean isInProvider = false;
                    for (AttributeType providerAttrType: providerAttrTypeList) {
                        if (mainAttrType.getName().equals(providerAttrType.getName())) {
                            isInProvider = true;
                            mainAttrType.setStatus(providerAttrType.getStatus());
                            break;
                        }
                    }
                    if (!isInProvider) {
                        mainAttrType.setStatus(AttributeStatus.MISSING);
                    }
                    // Returns at the first attribute that is not VALID, so the attributes after it
                    // keep their previous status.
                    if (false == mainAttrType.getStatus().equals(AttributeStatus.VALID)) {
                        return false;
                    }
                }
            }
        } else {
            return false;
        }
        return bValid;
    }
    
    /**
     * Marks the status of every row's source attributes and output column against the parent
     * provider's attributes. A parent that is not a provider, a null parent, or a provider without
     * attributes marks every row MISSING.
     */
    private void validateSourceColumn() {
        AbstractNode eventNode =
            _targetNode.findParentNode();
        if (eventNode != null && false == (eventNode instanceof DataProvider)) {
            setStatusAllSourceColumns(_targetColumns);
            return;
        }
        
        // A null parent passes the check above, casts to null, and falls to the else branch below.
        DataProvider dataProvider = (DataProvider)eventNode;
        if (null != dataProvider && null != dataProvider.getAttributes() &&
            !dataProvider.getAttributes().getAttribute().isEmpty()) {
            List<AttributeType> providerAttrTypeList = dataProvider.getAttributes().getAttribute();
            // The source check runs first and the sub group-by check second, so the second can
            // overwrite the output status set by the first.
            for (AggregationElementType aggreElement: _targetColumns) {
                // Validate the source attributes
                validateSourceElement(providerAttrTypeList, aggreElement);

                //validate Source Attribute in Sub GroupBy
                validateSubGroupingBy(providerAttrTypeList, aggreElement);
            }
        } else { //All source invalid
            setStatusAllSourceColumns(_targetColumns);
        }
        
    }
    
    /**
     * Each source attribute takes the status of the provider attribute with the same name, or
     * MISSING when there is none. The output status is overwritten on every attribute, so it ends
     * with the status of the last one checked. Example: sources A (found, VALID) then B (absent)
     * give output MISSING. An expression source has no attributes and leaves every status
     * unchanged.
     */
    private void validateSourceElement(List<AttributeType> providerAttrTypeList, 
                                        AggregationElementType aggreElement) {
        Attributes groupings = aggreElement.getSource().getAttributes();
        if (null != groupings) {
            for (AttributeType attrType: groupings.getAttribute()) {
                boolean isInProvider = false;
                for (AttributeType providerAttrType: providerAttrTypeList) {
                    if (attrType.getName().equals(providerAttrType.getName())) {
                        isInProvider = true;
                        attrType.setStatus(providerAttrType.getStatus());
                        aggreElement.getOutput().setStatus(providerAttrType.getStatus());
                        break;
                    }
                }
                if (!isInProvider) {
                    attrType.setStatus(AttributeStatus.MISSING);
                    aggreElement.getOutput().setStatus(AttributeStatus.MISSING);
                }
            }
        }
    }
    /**
     * Only the output status is changed; the sub group-by attributes keep their own statuses. The
     * loop stops at the first missing name, so a later match cannot turn MISSING back into a found
     * status. Whenever a sub group-by attribute is present, its result replaces the output status
     * left by validateSourceElement.
     */
    private void validateSubGroupingBy(List<AttributeType> providerAttrTypeList, 
                                        AggregationElementType aggreElement) {
        Attributes groupings = aggreElement.getSubGroupBy().getAttributes();
        if (null != groupings) {
            for (AttributeType attrType: groupings.getAttribute()) {
                boolean isInProvider = false;
                for (AttributeType providerAttrType: providerAttrTypeList) {
                    if (attrType.getName().equals(providerAttrType.getName())) {
                        isInProvider = true;
                        aggreElement.getOutput().setStatus(providerAttrType.getStatus());
                        break;
                    }
                }
                if (!isInProvider) {
                    aggreElement.getOutput().setStatus(AttributeStatus.MISSING);
                }
                if (aggreElement.getOutput().getStatus().equals(AttributeStatus.MISSING)) {
                    break;
                }
            }
        }
    }
    
    /**
     * Sets every source attribute and every output column to MISSING; a row with an expression
     * source has only its output marked.
     */
    private void setStatusAllSourceColumns(List<AggregationElementType> targetColumns) {
        AttributeStatus statusAttr = AttributeStatus.MISSING;
        for (AggregationElementType aggreElement: targetColumns) {
            Attributes groupings = aggreElement.getSource().getAttributes();
            if (null != groupings) {
                for (AttributeType attrType: groupings.getAttribute()) {
                    attrType.setStatus(statusAttr);
                }
            }
            aggreElement.getOutput().setStatus(statusAttr);
        }

    }

    /**
     * The tooltip repeats the full text, which a narrow field may cut off; caret position 0 keeps
     * the start of a long group-by visible.
     */
    protected void setGroupBy(String groupBy) {
        
        jTxtGroupBy.setText(groupBy);
        jTxtGroupBy.setToolTipText(groupBy);
        jTxtGroupBy.setCaretPosition(0);
    }

    /**
     * Installs the model, sorts on the first column and puts the status icon renderer on that
     * column. It is called by both initUI and updateUI, so the renderer is reattached to each new
     * set of columns.
     */
    private void setupItemsTable(GeneralAttributesTableModel tableModel) {

        _jAttributesTable.setModel(tableModel);
        _jAttributesTable.setSorted(true); // Enable sorting
        _jAttributesTable.setSortColumn(0, true);
        _jAttributesTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

        // Shows a warning icon for an empty source attribute list, for any source attribute whose
        // status is not VALID, for a source with neither attributes nor an expression, and for an
        // expression source whose parent is not a provider with a non-empty attribute list; all
        // other rows get the attribute icon.
        IconCellRenderer.IconChooser iconChooser =
            new IconCellRenderer.IconChooser() {
                    public Icon getIconFor(JTable jTable, Object object, 
                                           boolean selected, boolean focused,
                                           int row, int col) {
                        boolean isSourceInProvider = false;
                        GeneralAttributesTableModel tableModel =
                            (GeneralAttributesTableModel)_jAttributesTable.getModel();
                        // The row index is in sorted view order and must be converted before
                        // indexing the model's list. Example: with sorting, view row 0 may be
                        // model row 2.
                        int sortedIndex =
                            _jAttributesTable.convertRowIndexToModel(row);
                        AggregationElementType aggElement =
                            tableModel.getSrcData().get(sortedIndex);
                        Attributes groupings = aggElement.getSource().getAttributes();
                        if(null != groupings  && null != groupings.getAttribute()) {
                            List<AttributeType> groupList = groupings.getAttribute();
                            if (groupList.isEmpty()) {
                                return OracleIcons.getIcon("warning.png");
                            }
                            // The statuses read here are the ones written by validateSourceColumn
                            // or setStatusAllSourceColumns during the last refresh.
                            isSourceInProvider = true;
                            for (AttributeType att: groupList) {
                                // The cell counts as valid only when every source attribute
                                // has status VALID.
                                if (0 != att.getStatus().compareTo(AttributeStatus.VALID)) {
                                    isSourceInProvider = false;
                                    break;
                                }
                            }
                        } else if (null != aggElement.getSource().getExpression()) {
                            AbstractNode eventNode = _targetNode.findParentNode();
                            if (eventNode != null && (eventNode instanceof DataProvider)) {
                                DataProvider dataProvider = (DataProvider)eventNode;
                                if (null != dataProvider && null != dataProvider.getAttributes() &&
                                    !dataProvider.getAttributes().getAttribute().isEmpty()) {
                                    isSourceInProvider = true;
                                }
                            }
                        }
                        return isSourceInProvider ? OracleIcons.getIcon("attribute.png") : OracleIcons.getIcon("warning.png");
                     }
                };
        IconCellRenderer iconCellRenderer =
            new IconCellRenderer(iconChooser);
        _jAttributesTable.getColumnModel().getColumn(0).setCellRenderer(iconCellRenderer);
    }
    /**
     * Read-only model that turns each aggregation element into four strings for the table; no cell
     * can be edited, so every change goes through the toolbar dialogs and the proxy model.
     */
    private static class GeneralAttributesTableModel extends ODMrTableModel<AggregationElementType> {

        private boolean _writable = true;

        private GeneralAttributesTableModel(List<AggregationElementType> srcData) {
            // The list is kept as the inherited srcData, which getSrcData returns and the panel
            // uses to map row numbers to elements.
            super(_columnNames, srcData);
        }
        
        public void setWritable(boolean writable) {
            _writable = true;
        }

        /**
         * Ignores every edit, so cell values change only when a new model is built from updated
         * elements.
         */
        public void setValueAt(Object object, int row, int col) {
            return;
        }

        /**
         * Source shows an expression or the comma-joined attribute names; sub group-by shows the
         * comma-joined names when there are attributes, or otherwise its expression. Example:
         * source attributes CUST_ID and REGION give "CUST_ID,REGION". A null result is shown as an
         * empty string.
         */
        public Object getValueAt(int row, int col) {
            assert col >= 0 && col < getColumnCount() : "column out of bounds!";
            assert row >= 0 && row < getRowCount() : "row out of bounds!";

            AggregationElementType ste = srcData.get(row);

            String result = null;
            if (col == SOURCE) {
                GroupingElementType groupElement = ste.getSource();
                // An element with no expression is read as an attribute-list source; its attribute
                // container is dereferenced without a null check.
                if (null == groupElement.getExpression()) {
                    List<AttributeType> srcList = groupElement.getAttributes().getAttribute();
                    StringBuilder srcStr = new StringBuilder();
                    for (AttributeType attrType: srcList) {
                        if (srcStr.length() > 0) {
                            srcStr.append(",");
                        }
                        srcStr.append(attrType.getName());
                    }
                    result = srcStr.toString();
                } else {
                    result = groupElement.getExpression();
                }
            } else if (col == OUTPUT) {
                result = ste.getOutput().getName();
            } else if (col == FUNCTION) {
                result = ste.getAggregationFunction();
            } else if (col == SUB_GROUP_BY) {
                GroupingElementType groupElement = ste.getSubGroupBy();
                if (null != groupElement.getAttributes()) {
                    List<AttributeType> srcList = groupElement.getAttributes().getAttribute();
                    StringBuilder srcStr = new StringBuilder();
                    for (AttributeType attrType: srcList) {
                        if (srcStr.length() > 0) {
                            srcStr.append(",");
                        }
                        srcStr.append(attrType.getName());
                    }
                    result = srcStr.toString();                
                } else {
                    result = groupElement.getExpression();
                }
            } else {
                assert false : "Out of bounds column when accessing items";
            }

            return result != null? result : "";
        }
    } // class GeneralAttributesTableModel
    
    /**
     * Created in initComponents and localized in initRes; declared here at the end of the class.
     */
    private JLabel jLabelGroupBy;
    private JTextField jTxtGroupBy;
    private JButton jBtnGroupBy;
    /**
     * Holds the table's scroll pane, its title label and the toolbar, all set in initUI.
     */
    private ComponentWithTitlebar<JComponent> jAttributesComponent;
}
