/*
 * Provides the editing panel for an aggregation node: a read-only group-by field with an Edit
 * button above a sortable table of aggregation elements, whose control bar offers a wizard, edit,
 * remove, add-attribute and add-expression actions. The constructor copies the node's aggregation
 * elements, grouping element and auto-spec into a private working copy and marks column statuses
 * against the parent node's attributes. It then builds the layout, the resources and the UI, in
 * that order. The dialogs opened from the panel work from that working copy, and after each change
 * the table is rebuilt or refreshed from its element list. doWork rejects a sub-group-by equal to
 * the main group-by, then hands the working copy to the node's undo filter as properties inside a
 * command transaction and revalidates the node.
 */
package oracle.dmt.dataminer.workflow.dialog.aggregate;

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

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.controls.dialog.DialogHelper;
import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.dmt.dataminer.controls.renderers.IconCellRenderer;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.utils.AttributeTypeHelper;
import oracle.dmt.dataminer.workflow.OdmrSDMUndoFilter;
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
import oracle.ide.controller.CommandProcessor;
import oracle.ide.util.ResourceUtils;
import oracle.ideimpl.inspector.InspectorArb;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.ComponentWithTitlebar;
import oracle.javatools.ui.ControlBar;
import oracle.javatools.util.SwingUtils;

/**
 * DialogDisplayer supplies getData(), which returns the edited AggregationNode, and the _context
 * field used by every dialog opened here. This class overrides initRes, initUI, doWork,
 * getDialogTitle and getHelpTopic.
 */
public class AggregationNodeAttributesPanel extends DialogDisplayer<AggregationNode> {

    /**
     * Used only by the group-by Edit button handler, which logs any exception at SEVERE level
     * instead of showing it to the user.
     */
    private static final Logger theLogger = Logger.getLogger(AggregationNodeAttributesPanel.class.getName());
    /**
     * The order of these headers must match the SOURCE, OUTPUT, FUNCTION and SUB_GROUP_BY indices
     * below, because getValueAt chooses each cell's content by column index alone.
     */
    private static final String[] COLUMN_NAMES =
        new String[] {AggregateDialogsLrb.get("PI_AGGREGATE_GROUP_COLUMNS_SOURCE_COLUMN"),
                      AggregateDialogsLrb.get("PI_AGGREGATE_GROUP_COLUMNS_OUTPUT_COLUMN"),
                      AggregateDialogsLrb.get("PI_AGGREGATE_GROUP_COLUMNS_FUNCTION_COLUMN"),
                      AggregateDialogsLrb.get("PI_AGGREGATE_GROUP_COLUMNS_SUB_GROUP_BY_COLUMN")};

    /**
     * Static, so all panels share one icon; initRes loads it the first time it finds the field
     * null.
     */
    private static Icon _editIcon;

    private javax.swing.JButton _editBtn;
    private javax.swing.JButton _removeBtn;
    private javax.swing.JButton _addElementBtn;
    private JButton _addExpressionBtn;
    private JButton _wizBtn;

    /**
     * Model column indices used by GeneralAttributesTableModel.getValueAt. The icon renderer is
     * installed on column 0, so it decorates the SOURCE column.
     */
    private static final int SOURCE = 0;
    private static final int OUTPUT = 1;
    private static final int FUNCTION = 2;
    private static final int SUB_GROUP_BY = 3;
    /**
     * Created when the field is initialized, so the table exists before initUI, setupItemsTable
     * and every button handler use it.
     */
    private DataMinerTable _jAttributesTable = new DataMinerTable();
    private ComponentWithTitlebar<javax.swing.JComponent> jAttributesComponent;
    private javax.swing.JButton jBtnGroupBy;
    private javax.swing.JLabel jLabelGroupBy;
    private javax.swing.JTextField jTxtGroupBy;

    /**
     * Working copy of the node's settings. The buttons and dialogs of this panel edit this object,
     * and doWork hands it to the node's undo filter when the user confirms.
     */
    private AggregationNodeType cachedAggregationNodeType = null;

    public AggregationNodeAttributesPanel(Context con, AggregationNode data) {
        super(con, data);

        // Empty containers are created first, so the rest of the panel can call
        // getAggregationElements() and getGroupingElement() on the copy even when the node's own
        // data has neither.
        this.cachedAggregationNodeType = new AggregationNodeType();
        this.cachedAggregationNodeType.setAggregationElements(new AggregationElements());
        this.cachedAggregationNodeType.setGroupingElement(new GroupingElementType());

        // The node's schema data is only read here; the panel's changes reach the node through the
        // property list built in doWork.
        AggregationNodeType xmlSchemaData = (AggregationNodeType)getData().getData();

        if ((xmlSchemaData.getAggregationElements() != null) &&
            (xmlSchemaData.getAggregationElements().getAggregationElement() != null)) {
            // The node's elements are copied into the working copy's list, and their statuses are
            // then checked against the parent. If the node has no element list, no check runs.
            AttributeTypeHelper.copyAttributes(this.cachedAggregationNodeType.getAggregationElements().getAggregationElement(),
                                               xmlSchemaData.getAggregationElements().getAggregationElement(), null);

            validateSourceColumn();
        }

        // The node's grouping element is copied into the GroupingElementType created above, so the
        // copy keeps that same object rather than taking the node's.
        if (xmlSchemaData.getGroupingElement() != null) {
            AttributeTypeHelper.copyGroupingElementType(this.cachedAggregationNodeType.getGroupingElement(),
                                                        xmlSchemaData.getGroupingElement());
        }

        // The auto-spec is carried over so the working copy handed to doWork keeps the node's
        // setting.
        this.cachedAggregationNodeType.setAutoSpec(xmlSchemaData.getAutoSpec());

        // initComponents must come first because initRes and initUI use the components it creates;
        // initUI reads the working copy, so it must also run after the copy is filled.
        initComponents();
        this.initRes();
        this.initUI();
    }


    /**
     * Builds a GroupLayout with two overlaid parallel groups: a top row of label, text field, an
     * 18-pixel gap and the Edit button, and below it the titled component that later holds the
     * table.
     */
    private void initComponents() {

        this.jLabelGroupBy = new javax.swing.JLabel();
        this.jTxtGroupBy = new javax.swing.JTextField();
        this.jAttributesComponent = new ComponentWithTitlebar();
        this.jBtnGroupBy = new javax.swing.JButton();

        // Placeholder texts; initRes sets the label and button from the resource bundle
        // afterwards.
        jLabelGroupBy.setText("Group By:");

        jBtnGroupBy.setText("Edit");

        // Horizontally the label keeps a preferred width of 115, the text field starts at 329 and
        // stretches, and the table component starts at 520 and stretches. Vertically the row sits
        // 12 pixels from the top on a shared baseline, and the table component starts 44 pixels
        // down, below that row, with a default height of 245 that can grow.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                  .addGroup(javax.swing.GroupLayout.Alignment.TRAILING,
                                            layout.createSequentialGroup().addContainerGap().addComponent(jLabelGroupBy,
                                                                                                          javax.swing.GroupLayout.PREFERRED_SIZE,
                                                                                                          115,
                                                                                                          javax.swing.GroupLayout.PREFERRED_SIZE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(jTxtGroupBy,
                                                                                                                                                                                                                                                                                                                                                javax.swing.GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                                                                                                                                329,
                                                                                                                                                                                                                                                                                                                                                Short.MAX_VALUE).addGap(18,
                                                                                                                                                                                                                                                                                                                                                                        18,
                                                                                                                                                                                                                                                                                                                                                                        18).addComponent(jBtnGroupBy).addContainerGap()).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(this.jAttributesComponent,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                           javax.swing.GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                520,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                Short.MAX_VALUE).addContainerGap())));
        layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addGap(12,
                                                                                                                                                   12,
                                                                                                                                                   12).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(jLabelGroupBy).addComponent(jTxtGroupBy,
                                                                                                                                                                                                                                                                                                                                                                javax.swing.GroupLayout.PREFERRED_SIZE,
                                                                                                                                                                                                                                                                                                                                                                javax.swing.GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                                                                                                                                                javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(jBtnGroupBy)).addContainerGap(265,
                                                                                                                                                                                                                                                                                                                                                                                                                                                   Short.MAX_VALUE)).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(javax.swing.GroupLayout.Alignment.TRAILING,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                            layout.createSequentialGroup().addGap(44,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                 44,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                 44).addComponent(this.jAttributesComponent,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                               javax.swing.GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                               245,
                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                                               Short.MAX_VALUE).addContainerGap())));
    }

    @Override
    public void initRes() {
        // Lazy load of the shared static icon, done only once for all panels.
        if (_editIcon == null) {
            _editIcon = InspectorArb.getIcon(24);
        }

        // The label is tied to the text field and given its text from the resource bundle, and the
        // Edit button also takes its text from the bundle.
        ResourceUtils.resLabel(jLabelGroupBy, jTxtGroupBy, AggregateDialogsLrb.get("AGGREGATE_EDITOR_GROUP_BY"));
        ResourceUtils.resButton(jBtnGroupBy, AggregateDialogsLrb.get("AGGREGATE_EDITOR_EIT_BUTTON"));

        // Keeps the text to the left of the label's icon, so the warning icon set by initUI
        // appears after the words.
        jLabelGroupBy.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
    }


    /**
     * Creates five buttons and adds them to the control bar in this order: wizard, edit, remove,
     * add element, add expression. The remove, add and wizard handlers replace the table model
     * with a new one built from the working copy's element list, and the edit handler refreshes
     * the current model.
     */
    private void installItemFilterActions(ControlBar controlBar) {


        // Wizard button. initUI enables it only when the parent is a DataProvider with a non-empty
        // attribute list.
        _wizBtn = new javax.swing.JButton(DataMinerIcons.get(Icons.PI_ATTR_GROUP_VALUE_CLEAR));
        _wizBtn.setToolTipText(AggregateDialogsLrb.get("PI_AGGREGATION_NODE_GROUP_COLUMNS_CONFIGURE_TOOLTIP"));

        _wizBtn.getAccessibleContext().setAccessibleName(AggregateDialogsLrb.get("PI_AGGREGATION_NODE_GROUP_COLUMNS_CONFIGURE"));
        _wizBtn.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                AggregationNode data = getData();
                AbstractNode parentNode = data.findParentNode();

                // The parent must be an AbstractDataNode for the cast passed to the wizard; this
                // assert checks it only when assertions are enabled.
                assert parentNode instanceof AbstractDataNode;

                AggregationWizard wizard = new AggregationWizard();

                // The wizard works on the working copy directly, and its result is read back from
                // the copy's element list once it reports success.
                boolean retSuccess =
                    wizard.runWizard(SwingUtils.getAncestorDialog(AggregationNodeAttributesPanel.this), _context, data,
                                     cachedAggregationNodeType, (AbstractDataNode)parentNode, false);

                if (retSuccess) {
                    // The table gets a new model over the updated list, and sorting is switched on
                    // again for it.
                    GeneralAttributesTableModel newModel =
                        new GeneralAttributesTableModel(cachedAggregationNodeType.getAggregationElements().getAggregationElement());

                    _jAttributesTable.setModel(newModel);

                    // Sort the new items table
                    _jAttributesTable.setSorted(true);
                }
            }
        });

        controlBar.add(_wizBtn);


        // Edit button. The selection listener in initUI enables it only when exactly one row is
        // selected.
        _editBtn = new javax.swing.JButton(_editIcon);
        _editBtn.setToolTipText(InspectorArb.getString(25));

        _editBtn.getAccessibleContext().setAccessibleName(InspectorArb.getString(23));
        _editBtn.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Selection is read as model indices, so a sorted view still picks the right
                // element: if view row 0 shows model row 3, index 3 is used.
                int[] selectedItems = _jAttributesTable.getSelectedRowsInModel();

                assert selectedItems.length == 1;

                GeneralAttributesTableModel model =
                    (GeneralAttributesTableModel)_jAttributesTable.getModel();

                AggregationElementType curttdat =
                    model.getSrcData().get(selectedItems[0]);

                GroupingElementType sourceType = curttdat.getSource();
                AggregationElementType newAET = null;

                AbstractNode parentNode = getData().findParentNode();

                assert parentNode instanceof AbstractDataNode;

                // An expression source opens the expression editor, and a source with an attribute
                // list opens the attribute editor. A source with neither opens nothing, so newAET
                // stays null and the row is left unchanged.
                if (null != sourceType.getExpression()) {
                    EditAggregationExpressionPanel editAttr =
                        new EditAggregationExpressionPanel(_context, getData(),
                                                           cachedAggregationNodeType.getGroupingElement(),
                                                           cachedAggregationNodeType.getAggregationElements().getAggregationElement(),
                                                           curttdat);

                    if (editAttr.showAsDialog(AggregationNodeAttributesPanel.this)) {
                        newAET = editAttr.getNewAggregationElement();
                    }
                } else if ((null != sourceType.getAttributes()) &&
                           (null != sourceType.getAttributes().getAttribute())) {
                    EditAggregationAttributePanel editAttr =
                        new EditAggregationAttributePanel(_context, getData(),
                                                          cachedAggregationNodeType.getGroupingElement(),
                                                          cachedAggregationNodeType.getAggregationElements().getAggregationElement(),
                                                          curttdat);

                    if (editAttr.showAsDialog(AggregationNodeAttributesPanel.this)) {
                        newAET = editAttr.getNewAggregationElement();
                    }
                }

                // The edited values are copied into the existing element, so the list keeps the
                // same object and a data-changed event is enough to repaint it. The selection is
                // then restored by model index.
                if (null != newAET) {
                    AttributeTypeHelper.copyAggregationElementType(curttdat, newAET);
                    model.fireTableDataChanged();
                    _jAttributesTable.setSelectedRowsInModel(selectedItems);
                }
            }
        });

        controlBar.add(_editBtn);

        // Remove button; enabled whenever at least one row is selected.
        _removeBtn = new javax.swing.JButton(OracleIcons.getIcon("delete.png"));
        _removeBtn.setToolTipText(AggregateDialogsLrb.get("AGGREGRATION_COLUMNS_DELETE_TOOLTIP"));
        _removeBtn.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                int[] selectedItems = _jAttributesTable.getSelectedRowsInModel();

                if (selectedItems.length > 0) {
                    GeneralAttributesTableModel model =
                        (GeneralAttributesTableModel)_jAttributesTable.getModel();
                    // Index of the working copy's elements by output name. Only selected elements
                    // whose output name appears in it are queued for removal; when two elements
                    // share a name, the map keeps the later one.
                    final Map<String, AggregationElementType> map = new HashMap<String, AggregationElementType>();
                    for (AggregationElementType attr :
                         cachedAggregationNodeType.getAggregationElements().getAggregationElement()) {
                        map.put(attr.getOutput().getName(), attr);
                    }

                    final List<AggregationElementType> valuesToRemove = new ArrayList<AggregationElementType>();
                    // With model rows 0 and 2 selected, whose outputs are AGE_AVG and CITY_CNT,
                    // both names appear in the map, so both elements are queued.
                    for (int i = 0; i < selectedItems.length; i++) {
                        AggregationElementType aet =
                            model.getSrcData().get(selectedItems[i]);
                        if (null != map.get(aet.getOutput().getName())) {
                            valuesToRemove.add(aet);
                        }
                    }

                    // If nothing was queued, the table and its model stay as they are; otherwise
                    // the queued elements leave the working list and the table is given a new,
                    // re-sorted model.
                    if(!valuesToRemove.isEmpty()){
                        cachedAggregationNodeType.getAggregationElements().getAggregationElement().removeAll(valuesToRemove);
                        GeneralAttributesTableModel newModel =
                            new GeneralAttributesTableModel(cachedAggregationNodeType.getAggregationElements().getAggregationElement());

                        _jAttributesTable.setModel(newModel);

                        // Sort the new items table
                        _jAttributesTable.setSorted(true);
                    }
                }
            }
        });

        controlBar.add(_removeBtn);

        // Add-element button. It opens the attribute-based add dialog, which is given the current
        // grouping element and element list.
        _addElementBtn = new javax.swing.JButton(OracleIcons.getIcon("add.png"));
        _addElementBtn.setToolTipText(AggregateDialogsLrb.get("PI_AGGREGATION_NODE_GROUP_COLUMNS_ADD_ELEMENT"));

        _addElementBtn.getAccessibleContext().setAccessibleName(AggregateDialogsLrb.get("PI_AGGREGATION_NODE_GROUP_COLUMNS_ADD_ELEMENT_TOOLTIP"));
        _addElementBtn.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                AddAggregationAttributePanel panel =
                    new AddAggregationAttributePanel(_context, getData(),
                                                     cachedAggregationNodeType.getGroupingElement(),
                                                     cachedAggregationNodeType.getAggregationElements().getAggregationElement());

                boolean dialogResult = panel.showAsDialog(AggregationNodeAttributesPanel.this);


                if (dialogResult) {

                    // The new element is appended to the end of the working list, but since the
                    // table is re-sorted, where it shows depends on the sort column.
                    AggregationElementType newAET = panel.getNewAggregationElement();

                    cachedAggregationNodeType.getAggregationElements().getAggregationElement().add(newAET);
                    GeneralAttributesTableModel newModel =
                        new GeneralAttributesTableModel(cachedAggregationNodeType.getAggregationElements().getAggregationElement());

                    _jAttributesTable.setModel(newModel);

                    // Sort the new items table
                    _jAttributesTable.setSorted(true);
                }
            }
        });

        controlBar.add(_addElementBtn);

        // Add-expression button. It follows the same flow as add-element, using the
        // expression-based dialog instead.
        _addExpressionBtn = new JButton(DataMinerIcons.get(Icons.PI_ATTR_GROUP_VALUE_ADD_EXPRESSION));
        _addExpressionBtn.setToolTipText(AggregateDialogsLrb.get("PI_AGGREGATION_NODE_GROUP_COLUMNS_ADD_EXPRESSION"));
        _addExpressionBtn.getAccessibleContext().setAccessibleName(AggregateDialogsLrb.get("PI_AGGREGATION_NODE_GROUP_COLUMNS_ADD_EXPRESSION_TOOLTIP"));
        _addExpressionBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent arg0) {
                AddAggregationExpressionPanel panel = new AddAggregationExpressionPanel(_context, getData(),
                                                                                        cachedAggregationNodeType.getGroupingElement(),
                                                                                        cachedAggregationNodeType.getAggregationElements().getAggregationElement());

                boolean dialogResult = panel.showAsDialog(AggregationNodeAttributesPanel.this);
                if (dialogResult) {
                    AggregationElementType newAET = panel.getNewAggregationElement();

                    cachedAggregationNodeType.getAggregationElements().getAggregationElement().add(newAET);
                    GeneralAttributesTableModel newModel = new GeneralAttributesTableModel(cachedAggregationNodeType.getAggregationElements().getAggregationElement());
                    _jAttributesTable.setModel(newModel);
                    // Sort the new items table
                    _jAttributesTable.setSorted(true);
                }
            }
        });
        controlBar.add(_addExpressionBtn);
    }

    @Override
    public void initUI() {

        AggregationNode data = getData();

        // The working copy's grouping element, which is never null. At this point it holds the
        // node's group-by.
        GroupingElementType groupingElement = cachedAggregationNodeType.getGroupingElement();

        // The group-by text can only be changed through the Edit button's dialog, never typed.
        jTxtGroupBy.setEditable(false);

        setGroupBy(AttributeTypeHelper.convertGroupingElementTypetoString(groupingElement));

        // isValidMainGroupBy also writes statuses onto the grouping element's attributes, so the
        // warning icon and those statuses are set together.
        if (!isValidMainGroupBy(groupingElement)) {
            jLabelGroupBy.setIcon(OracleIcons.getIcon("warning.png"));
            jLabelGroupBy.setToolTipText(AggregateDialogsLrb.get("ADD_AGGREGATION_MAIN_GROUP_BY_INVALID"));
        } else {
            jLabelGroupBy.setIcon(null);
            jLabelGroupBy.setToolTipText(null);
        }

        List<AggregationElementType> aggregationElements =
            cachedAggregationNodeType.getAggregationElements().getAggregationElement();

        // The model is built on the working copy's own list, so the add, remove and edit handlers
        // and the table use the same elements.
        GeneralAttributesTableModel model = new GeneralAttributesTableModel(aggregationElements);

        // Setup the Items Table
        setupItemsTable(model);

        // The table sits in a scroll pane inside the titled component laid out by initComponents.
        JScrollPane jPanel = new JScrollPane(_jAttributesTable);
        jAttributesComponent.setComponent(jPanel);
        jAttributesComponent.setLabel(new JLabel(AggregateDialogsLrb.get("PI_AGGREGATE_GROUP_COLUMNS_GRID_TITLE")));

        // installItemFilterActions creates the buttons, so it must run before the enable calls
        // further down, which would otherwise meet null fields.
        ControlBar cb = new ControlBar();
        installItemFilterActions(cb);
        jAttributesComponent.setControlBar(cb);


        // Lets the table fill the whole scroll pane even with few rows, so the area below the last
        // row still belongs to the table.
        _jAttributesTable.setFillsViewportHeight(true);

        _jAttributesTable.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Double-click repeats the Edit button's logic for a single selected row; a change
                // to one of the two handlers must also be made in the other.
                if (e.getClickCount() == 2) {
                    ListSelectionModel lsm =
                        _jAttributesTable.getSelectionModel();

                    // Equal minimum and maximum selection indices on a non-empty selection mean
                    // exactly one row is selected.
                    if (!lsm.isSelectionEmpty() &&
                        (lsm.getMinSelectionIndex() == lsm.getMaxSelectionIndex())) {
                        int[] selectedItems = _jAttributesTable.getSelectedRowsInModel();

                        GeneralAttributesTableModel model =
                            (GeneralAttributesTableModel)_jAttributesTable.getModel();

                        AggregationElementType curttdat =
                            model.getSrcData().get(selectedItems[0]);

                        GroupingElementType sourceType = curttdat.getSource();
                        AggregationElementType newAET = null;

                        if (null != sourceType.getExpression()) {
                            EditAggregationExpressionPanel editAttr =
                                new EditAggregationExpressionPanel(_context, getData(),
                                                                   cachedAggregationNodeType.getGroupingElement(),
                                                                   cachedAggregationNodeType.getAggregationElements().getAggregationElement(),
                                                                   curttdat);

                            if (editAttr.showAsDialog(AggregationNodeAttributesPanel.this)) {
                                newAET = editAttr.getNewAggregationElement();
                            }
                        } else if ((null != sourceType.getAttributes()) &&
                                   (null != sourceType.getAttributes().getAttribute())) {
                            EditAggregationAttributePanel editAttr =
                                new EditAggregationAttributePanel(_context, getData(),
                                                                  cachedAggregationNodeType.getGroupingElement(),
                                                                  cachedAggregationNodeType.getAggregationElements().getAggregationElement(),
                                                                  curttdat);

                            if (editAttr.showAsDialog(AggregationNodeAttributesPanel.this)) {
                                newAET = editAttr.getNewAggregationElement();
                            }
                        }

                        if (null != newAET) {
                            AttributeTypeHelper.copyAggregationElementType(curttdat,
                                                                           newAET);
                            model.fireTableDataChanged();
                            _jAttributesTable.setSelectedRowsInModel(selectedItems);
                        }
                    }
                }
            }
        });


        // Adding and the wizard need source columns: they are enabled only when the parent is a
        // DataProvider whose attribute list is non-null and non-empty. With no parent, all three
        // stay disabled.
        boolean enableControls = false;

        AbstractNode parent = data.findParentNode();
        if (parent != null) {
            if (parent instanceof DataProvider) {
                DataProvider aan = (DataProvider)parent;
                if (null != aan && null != aan.getAttributes() && null != aan.getAttributes().getAttribute() &&
                    !aan.getAttributes().getAttribute().isEmpty()) {
                    enableControls = true;
                }
            }
        }

        _addElementBtn.setEnabled(enableControls);
        _addExpressionBtn.setEnabled(enableControls);
        _wizBtn.setEnabled(enableControls);

        // The initial enabled state is set here because the listener below only reacts to later
        // selection changes.
        ListSelectionModel lsm = _jAttributesTable.getSelectionModel();
        _removeBtn.setEnabled(!lsm.isSelectionEmpty());
        _editBtn.setEnabled(!(lsm.isSelectionEmpty() || (lsm.getMinSelectionIndex() != lsm.getMaxSelectionIndex())));

        // Keeps Remove enabled for any selection and Edit only for exactly one row, as the
        // selection changes.
        lsm.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                ListSelectionModel tlsm = (ListSelectionModel)e.getSource();

                _removeBtn.setEnabled(!(tlsm.isSelectionEmpty()));
                _editBtn.setEnabled(!(tlsm.isSelectionEmpty() ||
                                     (tlsm.getMinSelectionIndex() != tlsm.getMaxSelectionIndex())));
            }
        });

        // The parent is cast to AbstractDataNode here. The group-by button only needs a non-null
        // attribute list, so unlike the add buttons it is enabled even when that list is empty.
        AbstractDataNode parentNode = (AbstractDataNode)data.findParentNode();

        jBtnGroupBy.setEnabled(parentNode != null && null != parentNode.getAttributes() &&
                               null != parentNode.getAttributes().getAttribute());
        jBtnGroupBy.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {

                // Any exception from building or showing the group-by dialog is logged and not
                // shown, so the panel stays open and unchanged.
                try {
                    AggregationNode data = getData();
                    AbstractNode parentNode = data.findParentNode();

                    assert parentNode instanceof AbstractDataNode;

                    // The dialog is given the whole working copy, and its result is read only
                    // after the user confirms.
                    AggregateEditMainDialog d =
                        new AggregateEditMainDialog(_context, data, (AbstractDataNode)parentNode,
                                                    cachedAggregationNodeType);

                    DialogHelper helper = new DialogHelper(d);

                    if (helper.showAsDialog(AggregationNodeAttributesPanel.this)) {
                        // The dialog's element replaces the working copy's grouping element
                        // outright. The validity check that follows then writes attribute statuses
                        // onto that new object.
                        GroupingElementType attTypGroupBy = d.getGroupByElement();
                        cachedAggregationNodeType.setGroupingElement(attTypGroupBy);

                        setGroupBy(AttributeTypeHelper.convertGroupingElementTypetoString(attTypGroupBy));

                        if (!isValidMainGroupBy(attTypGroupBy)) {
                            jLabelGroupBy.setIcon(OracleIcons.getIcon("warning.png"));
                            jLabelGroupBy.setToolTipText(AggregateDialogsLrb.get("ADD_AGGREGATION_MAIN_GROUP_BY_INVALID"));

                        } else {
                            jLabelGroupBy.setIcon(null);
                            jLabelGroupBy.setToolTipText(null);
                        }
                    }
                } catch (Exception ex) {
                    theLogger.log(Level.SEVERE, ex.getMessage(), ex);
                }
            }
        });
    }

    /**
     * Returns true only after the working copy has been recorded on the node without an exception.
     * A validation error or a failure shows a dialog and returns false.
     */
    @Override
    public boolean doWork() {
        boolean retVal = true;

        // Only a missing element container or list leads to the error in the else branch; an empty
        // list is not rejected here.
        if ((null != cachedAggregationNodeType.getAggregationElements()) &&
            (null != cachedAggregationNodeType.getAggregationElements().getAggregationElement())) {
            GroupingElementType groupBy = cachedAggregationNodeType.getGroupingElement();

            // The sub-group-by check runs only when the main group-by has a non-empty attribute
            // list.
            if (groupBy != null && null != groupBy.getAttributes()) {
                if (!groupBy.getAttributes().getAttribute().isEmpty()) {

                    List<AttributeType> parentAttr = groupBy.getAttributes().getAttribute();
                    List<AggregationElementType> aggregationElements =
                        cachedAggregationNodeType.getAggregationElements().getAggregationElement();

                    for (AggregationElementType aet : aggregationElements) {

                        // Each element is expected to carry a sub-group-by object, since it is
                        // dereferenced without a null check.
                        GroupingElementType subGroupBy = aet.getSubGroupBy();

                        if (null != subGroupBy.getAttributes() &&
                            !subGroupBy.getAttributes().getAttribute().isEmpty()) {
                            List<AttributeType> childAttr = subGroupBy.getAttributes().getAttribute();

                            // areEqual decides on the match. For example, a main group-by of
                            // REGION compared with an element whose sub-group-by is also REGION is
                            // rejected.
                            boolean result =
                                AttributeTypeHelper.areEqual(parentAttr, childAttr);

                            if (result) {
                                MessageDialog.error(this,
                                                    AggregateDialogsLrb.get("AGGREGATION_SUB_GROUP_BY_GROUP_BY_IDENTICAL"),
                                                    AggregateDialogsLrb.get("ERROR_CREATING_AGGREGATION"), null);
                                // This return happens before the transaction begins, so nothing is
                                // recorded on the node.
                                return false;
                            }

                        }
                    }
                }
            }
            
            AggregationNode data = getData();

            // All node changes are grouped in one command-processor transaction, and the finally
            // block always ends it, including after an exception.
            CommandProcessor jcp = CommandProcessor.getInstance();
            String transName = AggregateDialogsLrb.get("AGGREGATE_NODE_PROPERTIES_TRANSACTION_NAME");
            jcp.beginTrans(transName);
            try {
                List<Property> properties = new ArrayList<Property>();
                // One property carries the whole working copy, and a second asks for the SQL
                // expression to be generated. The undo filter applies them as a single undoable
                // change.
                properties.add(new Property("allAggregateNodeProperies", null, cachedAggregationNodeType, null, null));
                properties.add(new Property("SQL_EXPRESSION", null, "SQL_EXPRESSION_GENERATE", null, null));
                
                // The node's undo filter is expected to be an OdmrSDMUndoFilter; this cast relies
                // on that.
                OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter)data.getUndoFilter();

                undoFilter.prepareUndoPropertyList(data, _context, properties);
                
                // The node is revalidated after the new properties are applied, and any exception
                // it throws is handled by the catch below.
                data.validate(true);

            } catch (Exception e) {
                // A failure while recording or validating is shown against the IDE main window,
                // and doWork returns false.
                ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e,
                                                    AggregateDialogsLrb.get("EDIT_AGGREGATE_ELEMENTS_DIALOG_FAILURE_TITLE"),
                                                    AggregateDialogsLrb.get("EDIT_AGGREGATE_ELEMENTS_DIALOG_FAILURE_MSG"), null);
                retVal = false;
            } finally {
                jcp.endTrans();
            }

        } else {
            // Reached only when the working copy has no element container or list.
            MessageDialog.error(this, AggregateDialogsLrb.get("AGGREGATION_COLUMNS_MISSING"),
                                AggregateDialogsLrb.get("ERROR_CREATING_AGGREGATION"), null);
            retVal = false;
        }

        return retVal;
    }

    /**
     * Installs the model, enables sorting by the first column and puts the status icon renderer on
     * that column.
     */
    private void setupItemsTable(GeneralAttributesTableModel model) {

        this._jAttributesTable.setModel(model);


        // Sort the new items table
        _jAttributesTable.setSorted(true);
        // Sorts by the source column, index 0. The flag's meaning comes from DataMinerTable.
        _jAttributesTable.setSortColumn(0, true);

        _jAttributesTable.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_ALL_COLUMNS);

        // Chooses the icon for each source cell: the attribute icon when the source is usable,
        // otherwise the warning icon.
        IconCellRenderer renderer = new IconCellRenderer(new IconCellRenderer.IconChooser() {
            @Override
            public Icon getIconFor(JTable t, Object value, boolean isSelected,
                                   boolean hasFocus, int row, int col) {
                boolean found = false;
                GeneralAttributesTableModel model = (GeneralAttributesTableModel)t.getModel();
                // The renderer's row is a view row; converting it reads the right element when the
                // table is sorted.
                int tableRowNumber = t.convertRowIndexToModel(row);
                AggregationElementType curttdat =
                    model.getSrcData().get(tableRowNumber);

                // For attribute sources, a cell counts as usable only if one source attribute's
                // name equals the whole cell text and that attribute is VALID.
                Attributes attributes = curttdat.getSource().getAttributes();
                if ((null != attributes) && (null != attributes.getAttribute())) {
                    List<AttributeType> attrs = attributes.getAttribute();

                    if (!attrs.isEmpty()) {
                        for (AttributeType attr : attrs) {
                            // A source of AGE with VALID status matches the cell text AGE. A
                            // source of AGE and INCOME shows AGE,INCOME, which matches neither
                            // name, so it gets the warning icon.
                            if (attr.getName().equals(value.toString())) {
                                if ((0 == attr.getStatus().compareTo(AttributeStatus.VALID))) {
                                    found = true;
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    // Expression sources are not checked name by name. They count as usable
                    // whenever the parent is a DataProvider with a non-empty attribute list, and
                    // they get the warning icon otherwise.
                    if (null != curttdat.getSource().getExpression()) {
                        AbstractNode parent = getData().findParentNode();
                        if (parent != null) {
                            if (parent instanceof DataProvider) {
                                DataProvider aan = (DataProvider)parent;
                                if (null != aan && null != aan.getAttributes() &&
                                    !(aan.getAttributes().getAttribute().isEmpty())) {
                                    found = true;
                                } else {
                                    found = false;
                                }
                            }
                        }
                    }
                }

                // Both icons come from the shared OracleIcons set.
                return found ? OracleIcons.getIcon("attribute.png") : OracleIcons.getIcon("warning.png");
            }
        });

        // Only the source column is given the icon renderer; the other columns keep the table's
        // default rendering.
        _jAttributesTable.getColumnModel().getColumn(0).setCellRenderer(renderer);
    }

    /**
     * Returns false when the parent is not a DataProvider, or when it has no attributes or an
     * empty list. A group-by with no Attributes counts as valid. This writes statuses onto the
     * attributes of the element passed in, which in initUI is the working copy's grouping element.
     */
    private boolean isValidMainGroupBy(GroupingElementType attTypGroupBy) {
        // A non-null parent that is not a DataProvider fails here; a null parent reaches the cast
        // below as null and then fails the null check.
        AbstractNode parent = getData().findParentNode();
        if (parent != null) {
            if (!(parent instanceof DataProvider))
                return false;
        }
        DataProvider aan = (DataProvider)parent;
        if (null == aan || null == aan.getAttributes() || aan.getAttributes().getAttribute().isEmpty()) {
            return false;
        }

        else {

            boolean allFound = true;

            List<AttributeType> sourceAttr = aan.getAttributes().getAttribute();

            // Attribute statuses are compared only when the group-by has an Attributes object;
            // otherwise allFound stays true.
            Attributes attributes = attTypGroupBy.getAttributes();

            if (null != attributes) {
                List<AttributeType> tagetAttr = attributes.getAttribute();

                // Each group-by attribute takes the status of the parent attribute with the same
                // name, or MISSING if there is none. For a group-by of AGE and CITY where the
                // parent has a VALID AGE but no CITY, AGE becomes VALID, CITY becomes MISSING and
                // the result is false.
                for (AttributeType targetAttributes : tagetAttr) {
                    boolean foundSourceAttr = false;
                    for (AttributeType sourceAttributes : sourceAttr) {
                        if (targetAttributes.getName().equals(sourceAttributes.getName())) {
                            targetAttributes.setStatus(sourceAttributes.getStatus());
                            foundSourceAttr = true;
                            break;
                        }
                    }

                    if (!foundSourceAttr) {
                        targetAttributes.setStatus(AttributeStatus.MISSING);
                    }

                    // The loop stops at the first attribute that is not VALID, so any attributes
                    // after it keep the statuses they had before.
                    if (!targetAttributes.getStatus().equals(AttributeStatus.VALID)) {
                        allFound = false;
                        break;
                    }
                }
            }
            return allFound;
        }
    }

    /**
     * Writes statuses onto every source attribute and output column of the working copy's
     * elements. When the parent cannot supply attributes, every element is marked MISSING.
     */
    private void validateSourceColumn() {
        AbstractNode parent = getData().findParentNode();
        // A parent that exists but is not a DataProvider offers no attributes to match, so every
        // element is marked missing.
        if (parent != null) {
            if (!(parent instanceof DataProvider)) {
                setStatusAllSourceColumns(this.cachedAggregationNodeType.getAggregationElements().getAggregationElement());
                return;
            }
        }

        DataProvider aan = (DataProvider)parent;

        // A null parent, or a DataProvider with no attributes or an empty list, gets the same
        // all-missing treatment.
        if (null == aan || null == aan.getAttributes() || aan.getAttributes().getAttribute().isEmpty()) {
            setStatusAllSourceColumns(this.cachedAggregationNodeType.getAggregationElements().getAggregationElement());
            return;
        }

        List<AttributeType> sourceAttr = aan.getAttributes().getAttribute();

        // For each element the source check runs first and the sub-group-by check second, so the
        // sub-group-by check can overwrite the output status the source check set.
        for (AggregationElementType aet : this.cachedAggregationNodeType.getAggregationElements().getAggregationElement()) {
            validateSourceElement(sourceAttr, aet);
            validateSubGroupingBy(sourceAttr, aet);
        }
    }

    /**
     * Copies each matching parent attribute's status onto the source attribute and onto the
     * element's output; an attribute with no parent match makes both MISSING.
     */
    private void validateSourceElement(List<AttributeType> sourceAttr, AggregationElementType aet) {

        Attributes attributes = aet.getSource().getAttributes();

        if (null != attributes) {
            List<AttributeType> tagetAttr = attributes.getAttribute();

            // The output column takes the status of the last source attribute checked. With a
            // source of AGE then CITY, where only AGE exists in the parent, the output ends as
            // MISSING.
            for (AttributeType targetAttributes : tagetAttr) {
                boolean foundSourceAttr = false;
                for (AttributeType sourceAttributes : sourceAttr) {
                    if (targetAttributes.getName().equals(sourceAttributes.getName())) {
                        targetAttributes.setStatus(sourceAttributes.getStatus());
                        aet.getOutput().setStatus(sourceAttributes.getStatus());
                        foundSourceAttr = true;
                        break;
                    }
                }

                if (!foundSourceAttr) {
                    targetAttributes.setStatus(AttributeStatus.MISSING);
                    aet.getOutput().setStatus(AttributeStatus.MISSING);
                }
            }
        }
    }


    /**
     * Updates only the output's status from the sub-group-by attributes; the sub-group-by
     * attributes keep their own statuses.
     */
    private void validateSubGroupingBy(List<AttributeType> sourceAttr, AggregationElementType aet) {

        Attributes attributes = aet.getSubGroupBy().getAttributes();

        if (null != attributes) {
            List<AttributeType> tagetAttr = attributes.getAttribute();

            for (AttributeType targetAttributes : tagetAttr) {
                boolean foundSourceAttr = false;
                for (AttributeType sourceAttributes : sourceAttr) {
                    if (targetAttributes.getName().equals(sourceAttributes.getName())) {
                        aet.getOutput().setStatus(sourceAttributes.getStatus());
                        foundSourceAttr = true;
                        break;
                    }
                }

                if (!foundSourceAttr) {
                    aet.getOutput().setStatus(AttributeStatus.MISSING);
                }

                // Stops at the first sub-group-by attribute that leaves the output MISSING, so for
                // a sub-group-by of CITY then AGE with CITY absent, AGE is not checked.
                if (aet.getOutput().getStatus().equals(AttributeStatus.MISSING)) {
                    return;
                }
            }
        }
    }

    /**
     * Marks every source attribute and every output of the given elements as MISSING, including
     * elements whose source is an expression, which have only their output marked.
     */
    private void setStatusAllSourceColumns(List<AggregationElementType> aggregationElements) {

        AttributeStatus status = AttributeStatus.MISSING;

        for (AggregationElementType aet : aggregationElements) {

            Attributes attributes = aet.getSource().getAttributes();

            if (null != attributes) {
                List<AttributeType> tagetAttr = attributes.getAttribute();

                for (AttributeType targetAttributes : tagetAttr) {
                    targetAttributes.setStatus(status);
                }
            }
            aet.getOutput().setStatus(status);
        }
    }

    /**
     * Read-only table model over a list of aggregation elements; each cell's text is derived from
     * the element's source, output, function or sub-group-by.
     */
    private static class GeneralAttributesTableModel extends ODMrTableModel<AggregationElementType> {

        /**
         * The column headers come from COLUMN_NAMES, and the rows come from the given list.
         */
        private GeneralAttributesTableModel(List<AggregationElementType> data) {
            super(COLUMN_NAMES, data);
        }

        /**
         * Empty on purpose for this read-only table: cells are changed only through the edit
         * dialogs, never typed in.
         */
        @Override
        public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        }

        /**
         * Returns the text shown in the given cell.
         */
        @Override
        public Object getValueAt(int row, int col) {
            // These bounds checks run only when assertions are enabled.
            assert ((col >= 0) && (col < this.getColumnCount())) : "column out of bounds!";
            assert ((row >= 0) && (row < this.getRowCount())) : "row out of bounds!";

            AggregationElementType curttdat = srcData.get(row);
            String val = null;

            // An attribute source shows its names joined by commas, for example AGE and INCOME
            // become AGE,INCOME; an expression source shows the expression text.
            if (col == SOURCE) {
                GroupingElementType di = curttdat.getSource();
                if (null == di.getExpression()) {
                    List<AttributeType> attrs = di.getAttributes().getAttribute();
                    StringBuilder values = new StringBuilder();
                    for (AttributeType attribute : attrs) {
                        if (values.length() > 0) {
                            values.append(",");
                        }
                        values.append(attribute.getName());
                    }
                    val = values.toString();

                } else {
                    val = di.getExpression();
                }
            } else if (col == OUTPUT) {
                val = curttdat.getOutput().getName();
            } else if (col == FUNCTION) {
                // The function name is shown as stored on the element.
                val = curttdat.getAggregationFunction();
            } else if (col == SUB_GROUP_BY) {
                // A sub-group-by with no expression and no attribute list leaves val null, which
                // the return below turns into an empty cell.
                GroupingElementType di = curttdat.getSubGroupBy();
                if (null == di.getExpression()) {

                    if ((null != di.getAttributes()) && (null != di.getAttributes().getAttribute())) {
                        List<AttributeType> attrs = di.getAttributes().getAttribute();
                        StringBuilder values = new StringBuilder();
                        for (AttributeType attribute : attrs) {
                            if (values.length() > 0) {
                                values.append(",");
                            }
                            values.append(attribute.getName());
                        }
                        val = values.toString();
                    }

                } else {
                    val = di.getExpression();
                }
            } else {
                assert false : "Out of bounds column when accessing items";
            }

            // Every null value shows as an empty string, so the table never displays null.
            return val != null ? val : "";
        }
    }

    /**
     * Shows the group-by text in the read-only field and repeats it as the tooltip, so a long
     * value can be read in full.
     */
    protected void setGroupBy(String newGroupBy) {

        jTxtGroupBy.setText(newGroupBy);
        jTxtGroupBy.setToolTipText(newGroupBy);

        // Moves the caret back to the start, so a long group-by shows its beginning instead of its
        // end.
        jTxtGroupBy.setCaretPosition(0);
    }

    @Override
    protected String getDialogTitle() {
        // The dialog title comes from the resource bundle.
        return AggregateDialogsLrb.get("EDIT_AGGREGATE_ELEMENTS_DIALOG_TITLE");
    }

    @Override
    protected String getHelpTopic() {
        // Help topic id opened for this dialog.
        return "aggregation_node_edit";
    }
}
