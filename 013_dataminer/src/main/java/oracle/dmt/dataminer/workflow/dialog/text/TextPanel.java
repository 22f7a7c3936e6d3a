/*
 * Edits a text node that points at a build-text node, either as a modal dialog or embedded in the
 * property inspector; PI mode is on whenever a property model was supplied. The node's metadata is
 * deep-copied into _copyNodeType, and initSettings makes working copies of the source and
 * transformed attributes. buildAttrList merges those copies into _combinedAttrList, which
 * AttrsTableModel reads cell by cell, while a TableRowSorter with _nodeFilter applies the
 * column-type combo and the search field. Picking, refreshing or stoplist editing changes
 * _copyNodeType and is followed by initSettings and refreshUI. doWork writes the case attribute,
 * columns, reference and stoplists back inside one undo transaction; PI mode calls it right after
 * each reference change.
 */
package oracle.dmt.dataminer.workflow.dialog.text;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingWorker;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.ewt.help.HelpUtils;
import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.controls.DataMinerCombBox;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.controls.OutputCellEditor;
import oracle.dmt.dataminer.controls.ToolTipComboBoxRenderer;
import oracle.dmt.dataminer.controls.models.AttributeItem;
import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;
import oracle.dmt.dataminer.controls.renderers.IconCellRenderer;
import oracle.dmt.dataminer.controls.renderers.OutputCellRenderer;
import oracle.dmt.dataminer.utils.comparator.AttributeTypeComparator;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.navigator.ProjectFolder;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.repository.Workflow;
import oracle.dmt.dataminer.repository.WorkflowProject;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.utils.AttributeTypeHelper;
import oracle.dmt.dataminer.utils.PIAncestorListener;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.OdmrSDMUndoFilter;
import oracle.dmt.dataminer.workflow.dialog.AbstractPanel;
import oracle.dmt.dataminer.workflow.dialog.build.BuildTextRowDetail;
import oracle.dmt.dataminer.workflow.dialog.buildText.BuildTextOutputPanel;
import oracle.dmt.dataminer.workflow.dialog.buildText.DialogsLrb;
import oracle.dmt.dataminer.workflow.dialog.buildText.StoplistPanel;
import oracle.dmt.dataminer.workflow.dialog.buildText.TextTransColumnSettingPanel;
import oracle.dmt.dataminer.workflow.inspect.Property;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.text.WorkflowTextNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.model.BuildTextNodeRef;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.BuildTextNodeRefType;
import oracle.dmt.dataminer.workflow.xmlschema.BuildTextNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.CaseAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.MapTextTransformedSourceType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeReference;
import oracle.dmt.dataminer.workflow.xmlschema.TextNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.TextTransformationOutputAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationSourceAttribute;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationSourceAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.TransformedAttributesType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.ComponentWithTitlebar;
import oracle.javatools.ui.ControlBar;
import oracle.javatools.ui.search.SearchCategory;
import oracle.javatools.ui.search.SearchEvent;
import oracle.javatools.ui.search.SearchField;
import oracle.javatools.ui.search.SearchListener;
import oracle.javatools.ui.table.GenericBaseTableModel;
import oracle.javatools.ui.table.GenericTable;

/**
 * The node type is the generic data type of the base class, and the panel registers itself on its
 * own search field. _data and _context are inherited fields: the base constructor fills them in
 * dialog mode, and the PI constructor and updatePI assign them directly.
 */
public class TextPanel extends DialogDisplayer<BuildTextNodeRef>  implements
                                                                        SearchListener {
    
    /**
     * A non-null value is what makes isPIMode true. It is set by init and replaced by updatePI
     * whenever the inspector selection changes.
     */
    private WorkflowTextNodePropertyProxyModel _propertyModel;  

    /**
     * The working copy that the reference picker, the refresh action, the output panel and the
     * stoplist dialog receive. refreshUI re-copies it from _data only when called with
     * fromOuterContext true; every other path keeps the edits already made to it.
     */
    private BuildTextNodeRefType _copyNodeType;
    /**
     * The reference read by initSettings and shown by initNodeReference; null means no node has
     * been chosen yet. updateNode writes it back as the nodeReference property.
     */
    private NodeReference _nodeReference;
    /**
     * Built field by field in initSettings. Its elements become rows of _combinedAttrList, so the
     * table shows these very objects.
     */
    private TransformationSourceAttributes _transformationSourceAttributes;
    /**
     * Deep copy of the transformed attributes. It is replaced wholesale when the column-setting
     * dialog returns OK in dialog mode.
     */
    private TransformedAttributesType _transformedAttributes;


    /**
     * The single transformed attribute whose details the output panel currently shows. The
     * selection handler compares names against it so that reselecting the same attribute does not
     * redraw the panel.
     */
    private TextTransformationOutputAttributeType _selectedTextTransformationOutputAttribute = null;


    /**
     * Table rows: source attributes first, then the key of each transformed-source entry, then
     * sorted by name. AttrsTableModel holds no copy and reads this list for every cell, so
     * clearing and refilling it changes what the model reports.
     */
    private List<TransformationSourceAttribute> _combinedAttrList =
        new ArrayList<TransformationSourceAttribute>();
    /**
     * The first case attribute of the node, or null. initCaseAttribute uses its name to preselect
     * the combo, and updateNode replaces it with the combo's current choice.
     */
    private AttributeType _caseAttribute;

    /**
     * Model over _combinedAttrList. initUI and refreshUI each create a new one, and
     * getSelectedAttributes and enableControls resolve rows through it.
     */
    private AttrsTableModel _models; 
    private GenericTable _attributeTable =
        new DataMinerTable();
        
    /**
     * Filter-style search field whose categories match the first four column headers. Each search
     * event reapplies the row filter.
     */
    private SearchField _searchField;
    private String _searchText;
    /**
     * Category and text from the latest search event. _nodeFilter applies a prefix match only when
     * both are non-null.
     */
    private transient SearchCategory _searchCategory;
    /**
     * Built once in initUI. Each configureSorting call installs it again so that rows are
     * re-filtered with the current flags.
     */
    private transient RowFilter<AttrsTableModel, Integer> _nodeFilter;
    /**
     * True while the type combo shows all rows. False limits the table to text-capable data types
     * and transformed attributes.
     */
    private boolean _bShowAllRows;
    private boolean _isAdjusting;
    private boolean _dirty;
    /**
     * Control-bar button that opens the column-setting dialog. enableControls turns it on only for
     * a writable node whose selection is made up entirely of transformed attributes.
     */
    private JButton _editBtn;

    /**
     * Titles for the single output tab. initUI picks the themes title when the first transformed
     * attribute carries a theme element, and the tokens title otherwise.
     */
    private static String THEMES_TAB = DialogsLrb.get("BUILDTEXT_THEMES_TAB");
    private static String TOKENS_TAB = DialogsLrb.get("BUILDTEXT_TOKENS_TAB");
    /**
     * Sentinel item meaning no case id. It is created once so that the same instance survives
     * every rebuild of the combo, and updateNode compares the selected item against it with
     * equals.
     */
    private AttributeItem SELECT_CASEID_NONE;
    /**
     * Exists only in dialog mode. The selection handler pushes the chosen transformed attribute
     * into it.
     */
    private BuildTextOutputPanel _outputPanel;
    /**
     * Header order must match the column constants below: index 0 is the attribute name and index
     * 4 is the output flag.
     */
    private String[] _columnNames =
    {
        DialogsLrb.get("BUILDTEXT_COLUMN_ATTRIBUTE"),
        DialogsLrb.get("BUILDTEXT_COLUMN_DATA_TYPE"),
        DialogsLrb.get("BUILDTEXT_COLUMN_SOURCE"),
        DialogsLrb.get("BUILDTEXT_COLUMN_TRANSFORM"),
        DialogsLrb.get("BUILDTEXT_COLUMN_OUTPUT")
    };

    /**
     * Preferred widths for dialog mode, indexed like _columnNames. initUI assigns them to columns
     * 0 to 4 in order.
     */
    private int[] _columnWidths = { 220, 140, 220, 83, 60 };
    /**
     * Narrower widths used when the panel sits inside the property inspector.
     */
    private int[] _columnWidthsForPI = { 170, 140, 160, 65, 50 };
    /**
     * Model column indexes. ATTR_STATUS lies beyond the five real columns; getValueAt answers it,
     * and only the icon renderer asks for it.
     */
    private static final int ATTRIBUTE = 0;
    private static final int DATA_TYPE = 1;
    private static final int SOURCE = 2;
    private static final int TRANSFORM = 3;
    private static final int OUTPUT = 4;

    // Invisible column used to show attribute validity
    private static final int ATTR_STATUS = 99;
    /**
     * Titled wrapper around the table. initUI gives it a scroll pane as content and a control bar
     * holding the type filter, the view button and the search field.
     */
    private ComponentWithTitlebar<JComponent> columnComponentWithTitlebar;
    private JPanel jBottomPanel;
    private DataMinerCombBox jCaseIdComboBox;
    private JLabel jCaseIdLabel;
    private JButton jEditStoplistsButton;
    private JLabel jRefPathLabel;
    private JTextField jRefPathValue;
    private JButton jRefreshRefButton;
    private JButton jSelectNodeButton;
    private JSplitPane jSplitPane;
    private JTabbedPane jTabbedPane;
    private JPanel jTopPanel;
    private JComboBox jColumnTypeComboBox;


    /**
     * Keeps the button states and the output panel in step with the table selection. The output
     * panel shows details only when exactly one transformed attribute is selected; any other
     * selection clears it.
     */
    private class SelectedItemSelectionHandler implements ListSelectionListener {
        /**
         * The component handed to the output panel's refreshUI. initUI always passes the enclosing
         * panel.
         */
        AbstractPanel _parent;
        
        public SelectedItemSelectionHandler(AbstractPanel panel) {
            _parent = panel;
        }
        
        public void valueChanged(ListSelectionEvent e) { 
            // DefaultListSelectionModel used by standard DataMinerTable for 1 selection  
            DefaultListSelectionModel model = (DefaultListSelectionModel) e.getSource();  
            // Selecting and deselecting table rows might cause this event to be
            // fired several times; ignore it while the selection is still adjusting.
            if (model != null && model.getValueIsAdjusting()) { 
                return; 
            }
            // Button states are refreshed before the early return further down. The buttons
            // therefore track every settled selection, even when the output panel is not redrawn.
            enableControls(); 
            // View rows are converted to model rows. Model rows match positions in
            // _combinedAttrList whatever sorting or filtering is active.
            int[] rows = _attributeTable.getSelectedRowsInModel();
            TextTransformationOutputAttributeType attr = null;
            
            // An empty selection, a multi-row selection or a source-attribute row all yield null,
            // and the panel is then cleared.
            if (1 == rows.length) {
                TransformationSourceAttribute tAttr = _models.getAttribute(rows[0]);
                if (tAttr instanceof TextTransformationOutputAttributeType) {
                    attr = (TextTransformationOutputAttributeType)tAttr;
                } 
                else {
                    attr = null;
                }
            }
            else{
                attr = null;
            }
           
            // Reselecting an attribute with the same name, for example the same row after a sort,
            // returns without a redraw. A change from null to null is not skipped, so a repeated
            // deselect still refreshes the panel with null.
            if (_selectedTextTransformationOutputAttribute != null && 
                attr != null && 
                attr.getName().compareTo(_selectedTextTransformationOutputAttribute.getName()) == 0)
            {
                return;
            }
            
            _selectedTextTransformationOutputAttribute = attr;
           
            // The panel is null in PI mode. There the handler only records the selection and
            // updates the buttons.
            if (_outputPanel != null)
            _outputPanel.refreshUI(_parent, attr);
        }
    }
    
    /**
     * Read-only view over _combinedAttrList. Only the Output column can report itself editable,
     * and only while _writable is true; initUI sets it to false right after installing the model.
     */
    private class AttrsTableModel extends SimpleBaseTableModel {
        private boolean _writable = true;

        public AttrsTableModel() {
            super();
            setColumnIdentifiers(_columnNames);
            // Passes the current list size to the base model. getRowCount is overridden anyway and
            // always reads the live list.
            setRowCount(getRowCount());
        }

        public int getRowCount() {
            return _combinedAttrList.size();
        }

        public void setWritable(boolean writable) {
            _writable = writable;
        }

        /**
         * The class is taken from row 0's value, with OUTPUT forced to ImageIcon. Example: if row
         * 0 is a source attribute, its SOURCE value is null and the column reports String. With an
         * empty list every cell returns the loading text, so every column reports String.
         */
        public Class getColumnClass(int colIndex) {

            Object obj = getValueAt(0, colIndex);
 

            if (obj != null) { 
                if (colIndex == OUTPUT)
                    return ImageIcon.class;
                return obj.getClass();
            }
            return String.class;
        }

        public boolean isCellEditable(int row, int column) {
            if (column == OUTPUT)
                return _writable;
            else
                return false;
        }
        
        public Object getValueAt(int row, int column) {

            Object obj = null;

            // Guards the get call below. An empty list still yields text for row 0 instead of an
            // index error when getColumnClass probes it.
            if (_combinedAttrList.size() == 0) {
                return "Loading...";
            }
            /*
             * Get AttributeType attr 
             */
            TransformationSourceAttribute attr = _combinedAttrList.get(row);

            switch (column) {
            case ATTRIBUTE:
                obj = attr.getName(); 
                break;
           case DATA_TYPE:
                // Formats the type and its qualifier into a single string. Both the text-type
                // check in _nodeFilter and the Data Type search compare against this string.
                obj = DatabaseMetadataUtils.getJSONDataType(attr.getDataType(),
                                                              attr.getDataTypeQualifier());                   
                break;
            case SOURCE:
                {
                    String text;
                    text = null;
                    // Only transformed attributes have a source. Source attributes return null
                    // here, and the filter uses that null to tell the two kinds apart.
                    if (attr instanceof TextTransformationOutputAttributeType) {
                         TextTransformationOutputAttributeType xfomAttr =
                             (TextTransformationOutputAttributeType)attr;            
                        text = xfomAttr.getSource();
                    }
                    obj = text;
                }
                break;
            case TRANSFORM:
                {
                    String text = null;
                    if (attr instanceof TextTransformationOutputAttributeType) {
                        TextTransformationOutputAttributeType xfomAttr = (TextTransformationOutputAttributeType)attr;            
                        // A token element on the transformation selects the token label; anything
                        // else is labelled as a theme.
                        text = xfomAttr.getTransformationElement().getToken() != null ? 
                                    DialogsLrb.get("BUILDTEXT_TRANSFORM_TYPE_TOKEN") : 
                                    DialogsLrb.get("BUILDTEXT_TRANSFORM_TYPE_THEME");
                    }
                    obj = text;
                }
                break;
            case OUTPUT:
                // The boolean output flag, drawn by the OutputCellRenderer that initUI installs on
                // this column.
                obj = attr.isIsOutput();                 
                break;
            case ATTR_STATUS:
                // Read only by the icon chooser, which shows an error icon for any status other
                // than VALID.
                obj = attr.getStatus();
                break;
            default:
                obj = null;
                // With assertions disabled an unknown column just yields null.
                assert false : "Out of bounds column";
                break;
            }

            return obj;
        }

        public void setValueAt(Object value, int row, int column) {
        }

        /**
         * Expects a model index. Callers pass rows from getSelectedRowsInModel, not view rows.
         */
        public TransformationSourceAttribute getAttribute(int row){
            return _combinedAttrList.get(row); 
        }
    }

    
    /**
     * Progress task that fetches the referenced build-text node from the database. The caller
     * starts it, then reads isCanceled, isSuccessful, getBuildTextNodeType and getException to
     * decide the outcome.
     */
    private class LoadNode extends ProgressRunnable {

        public LoadNode(NodeReference ref) {
            _nodeRef = ref;
        }

        private boolean _canceled = false;
        private Exception _ex = null;
        private Boolean _success = false;
        private NodeReference _nodeRef = null;
        private BuildTextNodeType _node = null;

        public BuildTextNodeType getBuildTextNodeType() {
            return _node;
        }

        public Boolean isSuccessful() {
            return _success;
        }

        // Do asynchronous work
        public Object doWork() {

            try {
                // Any other result, including null, counts as failure and records no exception, so
                // the caller reports nothing beyond returning false.
                Object obj = getBuildTextNodeFromServer(_nodeRef);
                _node = (obj instanceof BuildTextNodeType) ? (BuildTextNodeType) obj : null;
                _success = (_node != null);
            } catch (SQLException ex) {
                _success = false;
                // These two codes leave _ex null. loadNodeFromServer then returns false without
                // showing an exception dialog.
                if (ex.getErrorCode() != 1403 &&
                    ex.getErrorCode() != 100) // no data found or end of tuple fetch
                {
                    _ex = ex;
                }

            } catch (Exception ex) {
                _ex = ex;
                _success = false;
            }
            // The return value is ignored by the shown callers, which read the fields instead.
            return _node;

        }

        public Exception getException() {
            return _ex;
        }

        /**
         * Records the cancel after the base class handles it. Callers test isCanceled before
         * success, so a canceled load counts as unavailable.
         */
        protected void doCancel() {
            super.doCancel();
            _canceled = true;
        }

        public boolean isCanceled() {
            return _canceled;
        }

    }


    /**
     * Progress task that reloads the project and workflow names for a reference by its ids.
     */
    private class RefreshNames extends ProgressRunnable {

        public RefreshNames(NodeReference ref) {
            _nodeRef = ref;
        }

        private boolean _canceled = false;
        private Exception _ex = null;
        private Boolean _success = false;
        private NodeReference _nodeRef = null;

        public NodeReference getNodeRef() {
            return _nodeRef;
        }

        public Boolean isSuccessful() {
            return _success;
        }

        // Do asynchronous work
        public Object doWork() {


            try {
                // refreshProjectWorkflowNames returns its own argument, updated in place. Success
                // is therefore true whenever no exception occurs, even when no database row
                // matched.
                Object obj = refreshProjectWorkflowNames(_nodeRef);
                _nodeRef = (obj instanceof NodeReference) ? (NodeReference) obj : null;
                _success = (_nodeRef != null);
            } catch (Exception ex) {
                _ex = ex;
                _success = false;
            }
            return _nodeRef;

        }

        public Exception getException() {
            return _ex;
        }

        protected void doCancel() {
            super.doCancel();
            _canceled = true;
        }

        public boolean isCanceled() {
            return _canceled;
        }

    }

    /**
     * Runs the existence check for the reference off the event thread when the dialog opens, then
     * sets the warning icon from done on the event thread.
     */
    private class CheckReferenceExistence extends SwingWorker {
        Exception _ex = null;
        Boolean _success = Boolean.FALSE;

        protected Object doInBackground() throws Exception {

            try {
                // Any exception is kept rather than rethrown, so done can still run and show the
                // warning icon.
                _success = doesReferencedNodeExist();

            } catch (Exception ex) {
                _ex = ex;
            }
            return _success;
        }

        protected void done() {
            super.done();

            // The warning shows both when the node is missing and when the check threw.
            if (_ex == null && _success) {
                jRefPathLabel.setIcon(null);
            } else {
                jRefPathLabel.setIcon(OracleIcons.getIcon("warning.png"));
            }
        }

    }

    //below for model-based dialog (base dialog)
    public TextPanel(Context context, BuildTextNodeRef data) {
        // Dialog mode. The copy must exist before init, because initUI fills the case combo from
        // _copyNodeType.
        super(context, data);
        _copyNodeType = (BuildTextNodeRefType)MetaDataHelper.copyMetadataObject(_data.getData()); 
        init(_data, null);
    }

    // Property Inspector panel, built from the property model
    public TextPanel(PropertyModel propModel) {
        // PI mode. Context and node come from the property model's selection, so the base
        // constructor receives nulls and the fields are filled here.
        super(null, null);
        assert propModel != null : "PropertyModel for node is null.";
        _context = getContext(propModel);
        BuildTextNodeRef data = getTargetNode(propModel);
        _data = data;
        // As in the other constructor, the copy has to be taken before init runs.
        _copyNodeType = (BuildTextNodeRefType)MetaDataHelper.copyMetadataObject(_data.getData());
        addAncestorListener(new PIAncestorListener(this));        
        // Passing the model makes isPIMode true from init onward, which removes the output pane in
        // initUI.
        init(_data,propModel);
    }

 
    private void init(BuildTextNodeRef data, PropertyModel propModel){
        
        // In dialog mode the null model stays null, and that is what keeps the panel out of PI
        // mode.
        _propertyModel = (WorkflowTextNodePropertyProxyModel) propModel;

        /*
         * Set up data model
         */
        _dirty = false;

        // Loads the working copies before any widget exists, since initUI builds its lists from
        // them.
        initSettings((BuildTextNodeRefType)data.getData());

        /*
         * Set up UI
         */
        initComponents();
        // Must follow initComponents, because it sets texts on the widgets created there.
        initRes();
        initUI();
    }

    /**
     * Replaces the texts that initComponents set on the reference label, the case id label and the
     * stoplist button with localized resources.
     */
    @Override
    public void initRes() {
        ResourceUtils.resLabel(jRefPathLabel, jRefPathValue,
                               DialogsLrb.get("TEXT_REFERENCE"));
        ResourceUtils.resLabel(jCaseIdLabel, jCaseIdComboBox,
                               DialogsLrb.get("BUILDTEXT_CASEID"));
        ResourceUtils.resButton(jEditStoplistsButton,
                                DialogsLrb.get("BUILDTEXT_VIEW_STOPLIST"));
    }

    /**
     * Fills the widgets from the working state and wires the table: model, renderers, row filter,
     * sorter, widths and selection listener. In PI mode it drops the bottom half of the split, and
     * in dialog mode it adds the output tab and starts the existence check.
     */
    @Override
    public void initUI() {
        _isAdjusting = true;
        // Read once here. Later enable states are recomputed by enableControls.
        boolean writable = isWritable();
        
        HelpUtils.setHelpID(this, getHelpTopic());

        /*
         * Populate Case Attribute combo box with attributes in the case 
         * table defined in the referenced node
         */
        initCaseAttribute();        
        // The combo is filled but left disabled; updateNode still reads its selected item.
        jCaseIdComboBox.setEnabled(false);
        
        initNodeReference(); 
        jRefPathValue.setOpaque(false);
        // Must run before AttrsTableModel is created, since the model takes its row count from the
        // list at construction.
        buildAttrList();
        jEditStoplistsButton.setEnabled(writable);

        /*
         * Sort list by column name
         */
        Collections.sort(_combinedAttrList,
                             AttributeTypeComparator.getComparator());

        /*
         * Set table model and apply to table
         */
        _models = new AttrsTableModel();
        JScrollPane scroller =  new JScrollPane(_attributeTable);
        columnComponentWithTitlebar.setComponent(scroller);

        /*
         * Put Edit and Filter widgets on ControlBar
         */
        ControlBar controlBar = new ControlBar();
        columnComponentWithTitlebar.setControlBar(controlBar);
        // Creates the type combo, the view button and the search field. _editBtn must exist before
        // enableControls runs at the end of this method.
        installItemFilterActions(controlBar);
        _attributeTable.setModel(_models);
        
        // Makes the Output column non-editable in both modes.
        _models.setWritable(false); 
        _attributeTable.setResizeColumnOnDoubleClick(true);
        _attributeTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        _attributeTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        _attributeTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
        _attributeTable.setColumnSelectorAvailable( true);
        _attributeTable.setShowToolTips(true);

        _attributeTable.setUpdateSelectionOnSort(true);
        _attributeTable.setRowSelectionAllowed(true);
        
        // Set the icon to be displayed next to the Name column (attribute status icon)
        IconCellRenderer iconRenderer = new IconCellRenderer(new IconCellRenderer.IconChooser()
        {
            // The renderer receives view rows, which are converted to model rows before the hidden
            // status column is read. A model of another type, or a non-status value, falls back to
            // the VALID icon.
            public Icon getIconFor(JTable table, Object value, boolean isSelected, 
                                   boolean hasFocus, int row, int column) {

                int modelRow = _attributeTable.convertRowIndexToModel( row);
                GenericBaseTableModel model =
                    (GenericBaseTableModel) _attributeTable.getModel();
                AttributeStatus attrStatus = AttributeStatus.VALID;

                if (model instanceof AttrsTableModel) {
                    Object temp = model.getValueAt(modelRow, ATTR_STATUS);
                    if (temp instanceof AttributeStatus) {                        
                        attrStatus = (AttributeStatus) temp;                    
                    } 
                }
          
                return attrStatus.equals(AttributeStatus.VALID) ? OracleIcons.getIcon("attribute.png") : 
                                                                  DataMinerIcons.get(Icons.ERROR_STATUS);
            }
        });
        // Status icon sits next to the attribute name in column 0.
        _attributeTable.getColumnModel().getColumn(ATTRIBUTE).setCellRenderer(iconRenderer);

        TableColumn resaltColumn = _attributeTable.getColumnModel().getColumn(OUTPUT);
        // Checkbox-style editor and renderer for the boolean output flag.
        resaltColumn.setCellEditor( new OutputCellEditor());
        resaltColumn.setCellRenderer( new OutputCellRenderer());
        
        // First decides visibility from the type combo, then applies the search. In text-only mode
        // a row stays when its data type is supported as text or when it has a source, which means
        // it is a transformed attribute. A visible row passes an active search when the chosen
        // column's lowercased value starts with the lowercased text. Example: the text na in the
        // Attribute category keeps NAME and hides ID.
        _nodeFilter = new RowFilter<AttrsTableModel, Integer>() {
            public boolean include(RowFilter.Entry<? extends AttrsTableModel, ? extends Integer> entry) {
                boolean f_bShowAllRows = _bShowAllRows;
                boolean isMatched = false ;
                int row = 0; 

                // A search is active only when both text and category have been received from the
                // search field.
                boolean _bSearch = ( _searchText != null) && ( _searchCategory != null) ? true : false;

                row = entry.getIdentifier();

                AttrsTableModel attrsTableModel = entry.getModel();

                if ( f_bShowAllRows == false)
                {
                    // attributes with a text-capable data type stay visible
                    f_bShowAllRows = true;
                    // entry.getIdentifier is the model row, so these reads index _combinedAttrList
                    // directly.
                    if ( ! DatabaseMetadataUtils.isTypeSupportedAsText(
                      (String)attrsTableModel.getValueAt(row, DATA_TYPE)))
                        f_bShowAllRows = false;

                    /* we want to filter out attributes from Transform Node except Text support attributes
                     * these filtered out attributes must have source, otherwise it should remain visible. 
                     */
                    if ( false == f_bShowAllRows)
                    if ( null != (String)attrsTableModel.getValueAt(row, SOURCE))
                        f_bShowAllRows = true;
                }

                String key;
                key = (_searchText != null) ? _searchText.toLowerCase() : null;

                // The category is recognised by comparing its label with the localized header
                // strings used to build the categories in installItemFilterActions.
                if ( f_bShowAllRows && _bSearch && _searchCategory.getLabel().equals(DialogsLrb.get("BUILDTEXT_COLUMN_ATTRIBUTE"))) {
                    isMatched =
                            ((String) attrsTableModel.getValueAt(row,
                                                                 ATTRIBUTE)).toLowerCase().startsWith(key);
                }
                else if ( f_bShowAllRows && _bSearch && _searchCategory.getLabel().equals(DialogsLrb.get("BUILDTEXT_COLUMN_DATA_TYPE"))) {
                    isMatched =
                            ((String) attrsTableModel.getValueAt(row,
                                                                 DATA_TYPE)).toLowerCase().startsWith(key);
                }
                else if ( f_bShowAllRows && _bSearch && _searchCategory.getLabel().equals(DialogsLrb.get("BUILDTEXT_COLUMN_SOURCE"))) {
                    String temp = attrsTableModel.getValueAt(row,
                                                             SOURCE) != null ?
                                  ((String) attrsTableModel.getValueAt(row,
                                                                       SOURCE)).toLowerCase() :
                                  "";
                    // A null source becomes the empty string, which matches only an empty search
                    // key. Example: key x hides every source attribute in this category.
                    isMatched = temp.startsWith(key);
                }
                else if ( f_bShowAllRows && _bSearch &&
                     _searchCategory.getLabel().equals(DialogsLrb.get("BUILDTEXT_COLUMN_TRANSFORM"))) {
                    String temp = attrsTableModel.getValueAt(row,
                                                             TRANSFORM) != null ?
                                  ((String) attrsTableModel.getValueAt(row,
                                                                       TRANSFORM)).toLowerCase() :
                                  "";
                    isMatched = temp.startsWith(key);
                }

                else if ( f_bShowAllRows) {
                    isMatched = true;
                }
                return isMatched;
            }
        };

            // Installs the sorter and the filter now that _nodeFilter exists.
            configureSorting();

        int[] columnWidths = _columnWidths;

        // PI mode uses the narrower widths.
        if (this.isPIMode()) {
            columnWidths = _columnWidthsForPI;
        }

        int column = 0;

        
        // Assigns each width to the next column, from 0 to 4.
        for (int width : columnWidths) {
            _attributeTable.getColumnModel().getColumn(column++).setPreferredWidth(width);
        }

        // Table row selection handler
        _attributeTable.getSelectionModel().addListSelectionListener(new SelectedItemSelectionHandler(this));

        
        // PI mode removes the bottom pane and hides the divider. Dialog mode adds the output panel
        // as the only tab.
        if (this.isPIMode()) {
            jSplitPane.setRightComponent(null);
            jSplitPane.setDividerSize(0);
        } else {
            TextNodeType node = (TextNodeType) getData().getData();
            // The output panel receives the same _copyNodeType instance that this panel later
            // reads stoplists and references from.
            _outputPanel = new BuildTextOutputPanel(_context, _data, _copyNodeType);
            boolean buildThemes = false;

            // Only the first transformed attribute decides the tab title. A theme element there
            // picks themes, and an empty list picks tokens.
            if (!node.getTransformedAttributes().getMapTextTransformedSource().isEmpty())
                buildThemes = (node.getTransformedAttributes().getMapTextTransformedSource().get(0).getKey().
                               getTransformationElement().getTheme() != null);
            jTabbedPane.add(buildThemes ? THEMES_TAB : TOKENS_TAB, _outputPanel);
        }

        _isAdjusting = false;

        // Refresh node reference
        jRefreshRefButton.setIcon(OracleIcons.getIcon("refresh.png"));
        // enableControls below narrows this further, to writable nodes whose table has rows.
        jRefreshRefButton.setEnabled(writable);
        jRefreshRefButton.setToolTipText(TextDialogLrb.get("REFRESH_NODE_REF_BUTTON_TOOLTIP")); 
        jRefreshRefButton.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(java.awt.event.ActionEvent evt) {
                    jRefreshButtonActionPerformed(evt);
                }
            });

        // Select node 
        jSelectNodeButton.setToolTipText(TextDialogLrb.get("SELECT_NODE_REF_BUTTON_TOOLTIP")); 
        jSelectNodeButton.setText(TextDialogLrb.get("SELECT_NODE_REF_BUTTON"));                
        jSelectNodeButton.setEnabled(writable);
        jSelectNodeButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    jSelectNodeButtonActionPerformed(e);
                }
            });

        // Sets the initial states now that the model and the buttons exist; nothing is selected
        // yet, so the edit button starts disabled.
        enableControls();
        
        // Dialog mode only. The check may load a node from another workflow through the database,
        // so it runs in a background worker.
        if (false == isPIMode()){
            CheckReferenceExistence worker = new CheckReferenceExistence();
            worker.execute();
            // references checked in async worker thread
        }
    }

    /**
     * Rebuilds the case combo: the none item first, then the copy's case attributes sorted by
     * name, then selects _caseAttribute by name, appending it when the list lacks it.
     */
    private void initCaseAttribute() {
        // Created once, so that the equals test in updateNode always compares against the same
        // instance.
        if (this.SELECT_CASEID_NONE == null) {
            AttributeType attr = new AttributeType();
            attr.setName(DialogsLrb.get("BUILDTEXT_SELECT_CASEID_NONE"));
            attr.setDataType("String");
            this.SELECT_CASEID_NONE = new AttributeItem(attr);

        } 
        // Sorting reorders this list in place inside _copyNodeType.
        List<AttributeType> caseAttributes = _copyNodeType.getCaseAttributes().getAttribute();
        //Sort Attribute by name
        Collections.sort(caseAttributes,AttributeTypeComparator.getComparator());

        jCaseIdComboBox.removeAllItems();
        jCaseIdComboBox.addItem(SELECT_CASEID_NONE);
        
        for (AttributeType caseAttr :  caseAttributes){
            jCaseIdComboBox.addItem(new AttributeItem(caseAttr));
        }

        //Set default item in combo box as none case id
        jCaseIdComboBox.setSelectedItem(SELECT_CASEID_NONE);

        // Example: _caseAttribute named CUST_ID with no CUST_ID in the copy's list gets a new item
        // appended and selected, so a saved choice is never lost from the combo.
        if (_caseAttribute != null) {
            boolean attrFoundInList = false;
            // Search caseAttr value in the list of defined attributes in table selected.
            // If found, then set combox to this caseAttr
            for (int i = 0 ; i < jCaseIdComboBox.getItemCount(); i++) {

             AttributeItem item = (AttributeItem)jCaseIdComboBox.getItemAt(i);

                // Matching is by name only.
                if (_caseAttribute.getName().equals(item.getAttribute().getName())){
                    jCaseIdComboBox.setSelectedItem(item);
                    attrFoundInList = true;
                    break;
                }
            }

            // If not found create an entry in combox
            if (!attrFoundInList){
                AttributeItem item = new AttributeItem(_caseAttribute);
                jCaseIdComboBox.addItem(item);
                jCaseIdComboBox.setSelectedItem(item);
            }
        }

        jCaseIdComboBox.setRenderer(new ToolTipComboBoxRenderer());
    }

    /**
     * With a reference, shows a path made of backslash-led names, for example \P1\W1\N1, plus a
     * tooltip naming each part. Without one, shows the select instruction and a warning icon.
     */
    private void initNodeReference(){
        if (_nodeReference == null) {
            // No table information selected yet.  
            String msg = TextDialogLrb.get("SELECT_NODE_INSTRUCTION");
            jRefPathValue.setText(msg);
            jRefPathLabel.setIcon(OracleIcons.getIcon("warning.png"));
            msg = TextDialogLrb.get("SELECT_NODE_INSTRUCTION");
            jRefPathValue.setToolTipText(msg);
        } else {
            // Show the node refererenced names
            String refPath = "\\" + _nodeReference.getProjectName() + "\\" +
                _nodeReference.getWorkflowName() + "\\" +
                _nodeReference.getNodeName();
            
            jRefPathValue.setText(refPath);            
            // Clears the warning whenever a reference exists. CheckReferenceExistence or the
            // refresh action set it again when the node cannot be found.
            jRefPathLabel.setIcon(null);

            String toolTip = TextDialogLrb.get("SELECT_NODE_COLUMN_PROJ_NAME") + ": " + _nodeReference.getProjectName() + ";   " + TextDialogLrb.get("SELECT_NODE_COLUMN_WK_NAME") + ": " + _nodeReference.getWorkflowName() + ";   " + TextDialogLrb.get("SELECT_NODE_COLUMN_NODE_NAME") + ": " + _nodeReference.getNodeName();
            jRefPathValue.setToolTipText(toolTip);
        }
    }

    /**
     * Adds the type combo, the view button and the search field to the control bar, in that order.
     */
    private void installItemFilterActions(ControlBar bar) {
      
        // select column type 
        jColumnTypeComboBox = new JComboBox();
     
        jColumnTypeComboBox.removeAllItems();
        jColumnTypeComboBox.addItem( DialogsLrb.get("BUILDTEXT_TABLE_ALL"));
        jColumnTypeComboBox.addItem( DialogsLrb.get("BUILDTEXT_TABLE_TEXT_AND_TRANSFORMED"));
     
        jColumnTypeComboBox.setSelectedItem(  DialogsLrb.get("BUILDTEXT_TABLE_ALL"));
        // Set directly because selecting the item before the listener is attached triggers no
        // handler.
        _bShowAllRows = true;
        
        jColumnTypeComboBox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                            
                    String key = (String)jColumnTypeComboBox.getSelectedItem();
                    
                    // Any entry other than the All label switches to text-only mode.
                    // configureSorting then reapplies the filter with the new flag.
                    _bShowAllRows = key.equals( DialogsLrb.get("BUILDTEXT_TABLE_ALL"));
                                        
                    configureSorting();
                }
            });
 
       bar.add(jColumnTypeComboBox );
        
    
       _editBtn = new JButton(OracleIcons.getIcon("viewObject.png"));
        
        String tip = TextDialogLrb.get("VIEW_TEXT_COLUMN_SPECIFICATION");
        
        _editBtn.setToolTipText(tip);
        _editBtn.getAccessibleContext().setAccessibleName(tip); 
        _editBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The button only opens the dialog; whether the result is kept is decided inside
                // processAddOrEdit.
                processAddOrEdit();
            }
        });

        bar.add(_editBtn);
        
        /*
         * Set up search fields  
         */
        _searchField = new SearchField(SearchField.Style.FILTER);
        // Preferred width of 200 keeps the field compact within the control bar.
        _searchField.setPreferredSize(new Dimension(200, 10));               
        
        // Labels reuse the column header strings. _nodeFilter tells categories apart by these
        // labels, so both sides must use the same keys.
        SearchCategory[] searchCategories =
        { 
            new SearchCategory( DialogsLrb.get("BUILDTEXT_COLUMN_ATTRIBUTE")) ,
            new SearchCategory( DialogsLrb.get("BUILDTEXT_COLUMN_DATA_TYPE")) ,
            new SearchCategory( DialogsLrb.get("BUILDTEXT_COLUMN_SOURCE")) ,
            new SearchCategory( DialogsLrb.get("BUILDTEXT_COLUMN_TRANSFORM"))
        };

        for (SearchCategory sc : searchCategories) {
            _searchField.addCategory(sc);
        }

        bar.add(_searchField);
        _searchField.addSearchListener(this);
    }

    /**
     * Creates the sorter once, ascending on column 0 and re-sorting on updates. Every call then
     * sets the filter again, which re-filters all rows with the current type flag and search
     * state.
     */
    public void configureSorting(){ 

        TableRowSorter sorter = (TableRowSorter) _attributeTable.getRowSorter();
        
        // Later calls reuse the existing sorter, so the sort order the user chose is kept.
        if (sorter == null){
            sorter = new TableRowSorter<AttrsTableModel>( _models);
            List<RowSorter.SortKey> sortKeys = new ArrayList<RowSorter.SortKey>();
            
            sortKeys.add( new RowSorter.SortKey( 0, SortOrder.ASCENDING));
            sorter.setSortKeys( sortKeys);   
            sorter.setSortsOnUpdates(true);
        }
        
        sorter.setRowFilter( _nodeFilter);
        _attributeTable.setRowSorter( sorter);        
    }    

    /**
     * Stores the event's category and text, reapplies the filter, then scrolls the selection back
     * into view.
     */
    public void searchPerformed(SearchEvent e) {
        _searchCategory = e.getSearchCategory();
        _searchText = e.getSearchText();
        configureSorting();
        _attributeTable.scrollToSelection();
    }

    /**
     * Same handling as a search, so switching category re-filters immediately with the existing
     * text.
     */
    public void searchCategoryChanged(SearchEvent e) {
        _searchCategory = e.getSearchCategory();
        _searchText = e.getSearchText();
        configureSorting();
        _attributeTable.scrollToSelection();
    }

    private boolean isPIMode(){
        return _propertyModel != null;
    }

    /**
     * Loads working state from a node type: case attribute, reference, copied source attributes
     * and deep-copied transformed attributes. It does not touch widgets or _combinedAttrList, so
     * callers follow it with refreshUI.
     */
    private void initSettings(BuildTextNodeRefType nodeType) {
        // One Case Attribute only allowed for now
        if (nodeType.getCaseAttributes().getAttribute().size() > 0){
            // Entries after the first are not read.
            _caseAttribute =  nodeType.getCaseAttributes().getAttribute().get(0);
        }else{
            _caseAttribute = null;
        }
        
        // Kept as returned by the node type; initNodeReference shows the instruction text when it
        // is null.
        _nodeReference = nodeType.getNodeReference();

        /*
         * Deep clone lists so that modifications aren't reflected
         * in the UI until such time ok is clicked
         */

        // Copy Transformation input meta data
        _transformationSourceAttributes = new TransformationSourceAttributes();

        // Only the fields set below are carried into each copy.
        for (TransformationSourceAttribute attr: nodeType.getTransformationSourceAttributes().getTransformationSourceAttributeType()){
            TransformationSourceAttribute nAttr = new TransformationSourceAttribute();                
            nAttr.setAlias(attr.getAlias());
            nAttr.setAnnotation(attr.getAnnotation());
            nAttr.setDataType(attr.getDataType());
            nAttr.setDataTypeQualifier(attr.getDataTypeQualifier());
            nAttr.setIsOutput(attr.isIsOutput());
            nAttr.setName(attr.getName());
            nAttr.setStatus(attr.getStatus());
            
            this._transformationSourceAttributes.getTransformationSourceAttributeType().add(nAttr);
        }
        
        // Copy Transformation output meta data 
        _transformedAttributes =  (TransformedAttributesType)  MetaDataHelper.copyMetadataObject(nodeType.getTransformedAttributes());
    }

    /**
     * Clears and refills the combined list, source attributes first and then the key of each
     * transformed-source entry. Null or empty sections are skipped, and the list holds the
     * working-copy objects themselves.
     */
    private void buildAttrList() {

        _combinedAttrList.clear();

        /*
         * Add input atributes
         */
        if (this._transformationSourceAttributes != null) {
            List<TransformationSourceAttribute> list = this._transformationSourceAttributes.getTransformationSourceAttributeType();
            
            if (list != null && false == list.isEmpty()) {
                _combinedAttrList.addAll(list);
            }
        }

        /*
         * Add output Attributes
         */
        if (this._transformedAttributes != null) {
            List<MapTextTransformedSourceType> list = this._transformedAttributes.getMapTextTransformedSource();
            if (list != null && false == list.isEmpty()) {
                for (MapTextTransformedSourceType tTXAttr : list) {
                    // Only the key, the transformed attribute, becomes a row.
                    _combinedAttrList.add(tTXAttr.getKey());
                }
            }
        }   
    }

    /**
     * Opens the column-setting dialog over the working copies and the current selection. In dialog
     * mode OK replaces _transformedAttributes and rebuilds the table; in PI mode this method does
     * not read the dialog's result.
     */
    private void processAddOrEdit() {

        BuildTextNodeRef node = getData();
        boolean ok = false;

        if (this.isPIMode()) {
            TextTransColumnSettingPanel panel =
                new TextTransColumnSettingPanel(_propertyModel, 
                                                getTransformationSourceAttributes(), getTransformedAttributes(),
                                                getSelectedAttributes());
            ok = panel.showAsDialog(this);
        } else {
            TextTransColumnSettingPanel panel =
                new TextTransColumnSettingPanel(getContext(), node,
                                                _copyNodeType,
                                                getTransformationSourceAttributes(),
                                                getTransformedAttributes(),
                                                getSelectedAttributes());

            ok = panel.showAsDialog(this);

            if (ok) {
                // Takes the dialog's result object instead of editing the old one in place.
                _transformedAttributes = panel.getTransformedAttributes();
                refreshUI(false);
            }
        }
    }

    /**
     * Refresh is enabled when the node is writable and the table has rows. The edit button is
     * enabled when the node is writable, at least one row is selected and every selected row is a
     * transformed attribute. Example: one source row plus one transformed row disables it.
     */
    private void enableControls() {
        
        if ( isWritable()){
            // Needs _models, which initUI creates before the first call.
            jRefreshRefButton.setEnabled(_models.getRowCount() >  0 );
        }
        else{
            jRefreshRefButton.setEnabled(false);
        }
        
        boolean isTransformedElementSelected = true;
        
        if ( 0 == _attributeTable.getSelectedRowCount()){
            isTransformedElementSelected = false; // no attribute selected
        }
        else{
           int[] selectedRows = _attributeTable.getSelectedRowsInModel();
           
            for (int row : selectedRows) {
                // Stops at the first source attribute, since one is enough to disable editing.
                if (_models.getAttribute(row) instanceof TextTransformationOutputAttributeType == false
                    ) {
                    
                    isTransformedElementSelected = false;
                    break;
                }
            }
        }
        
        if ( isWritable()){
            _editBtn.setEnabled(isTransformedElementSelected);
        }
        else{
            _editBtn.setEnabled(false);
        }
    }


    /*
     * This method is only used in the Property Inspector context.
     * It is passed the selection context by the Property Inspector
     * and is used to update the UI and underlying data model
     *
     */
    public void updatePI(PropertyModel model) {
        // Reads the first selected element of the new selection context.
        Context context = ((WorkflowTextNodePropertyProxyModel) model).getSelectionContext();
        WorkflowNodeInspectorElement iElement =  (WorkflowNodeInspectorElement)context.getSelection()[0].getData();
    
        BuildTextNodeRef gNode = (BuildTextNodeRef)iElement.getNode();
        
        // A null node leaves the panel showing its previous node.
        if (gNode == null) return;

        /*
         * Assign new data
         */
        _propertyModel = (WorkflowTextNodePropertyProxyModel) model;

        _context = context;
        _data = (BuildTextNodeRef)iElement.getNode();
        _dirty = false;
        // Settings come from the live node, and refreshUI(true) re-copies _copyNodeType, so both
        // views follow the newly selected node.
        initSettings((BuildTextNodeRefType)iElement.getNode().getData());
        refreshUI(true);

    }

    /*
     * Given property model retreive context
     */
    private Context getContext(PropertyModel model) {
        
        // A null model or a model of another type yields a null context.
        if (model == null) return null;
        if (!(model instanceof WorkflowTextNodePropertyProxyModel)) return null;
        WorkflowTextNodePropertyProxyModel objModel =
            (WorkflowTextNodePropertyProxyModel) model;
        return objModel.getSelectionContext();
    }

    /*
     * Retreive node from active selection context
     */
    private BuildTextNodeRef getTargetNode(PropertyModel model) {
     
        if (model == null) return null;
        if (!(model instanceof WorkflowTextNodePropertyProxyModel)) return null;
        WorkflowTextNodePropertyProxyModel objModel = (WorkflowTextNodePropertyProxyModel) model;        
        Context context = objModel.getSelectionContext();      
        // Only the first selected element is used.
        WorkflowNodeInspectorElement iElement = (WorkflowNodeInspectorElement)context.getSelection()[0].getData();
          
        // Returns null when the selected node's data is not a build-text reference type.
        if (iElement.getNode().getData() instanceof BuildTextNodeRefType)
            return (BuildTextNodeRef)iElement.getNode();
        else
            return null;
    }

    /*
     * This method is provided as the main function used to update the UI from the 
     * underlying model.  The sequence is as follows:
     *  1. resync local data structures to underlying model
     *  2. hookup model object
     *  3. hookup models to tables
     */
    public void refreshUI(boolean fromOuterContext) {
        // True discards the working copy and reloads it from _data, while false keeps edits made
        // by the sub-dialogs.
        _isAdjusting = true;

        // Clear cached lists of all attriubtes
        if (fromOuterContext) {
            _copyNodeType = (BuildTextNodeRefType)MetaDataHelper.copyMetadataObject(_data.getData()); 
        }

        // Rebuilds the rows from the current working copies before they are sorted and before the
        // new model is built.
        buildAttrList();

        /*
         * Update components connected to runtime representation
         * of data
         */
        initNodeReference();       
        /*
         * Populate Case combo box with runtime settings
         */
        initCaseAttribute();        

        // Sort list by column name
        Collections.sort(_combinedAttrList, AttributeTypeComparator.getComparator());

        /*
         * Set table model
         */
        _models = new AttrsTableModel();

        // Cleared because model rows may now hold different attributes than before.
        _attributeTable.clearSelection();
        // Reapplies the filter, which also re-sorts the view.
        configureSorting();
        _isAdjusting = false;
        // Recomputed after clearing the selection, so the edit button ends up disabled.
        enableControls();
    }

    //
    // Description: Proxy method for managing undo/redo
    // Parameters: N/A
    // Returns: true if successful
    //
    public boolean doWork() {
        
        // Update Underlying Model
        updateNode();
        // Always true. Failures in updateNode are shown in a dialog rather than returned.
        return true;
    }
    
    /**
     * Assembles new values and passes them to the node's undo filter inside a command-processor
     * transaction, then validates the node. Only the case attribute comes from a widget; columns,
     * reference and stoplists come from the working fields.
     */
    private void updateNode() { 

        BuildTextNodeRef node = getData();

        /*
         * create return objects
         */
        CaseAttributes cAttributes = new CaseAttributes();   

        
        /*
         * Set Case Attribute
         */
        AttributeItem attrItem = null;
        // After initCaseAttribute the combo holds only AttributeItem objects, so the cast holds.
        attrItem = (AttributeItem)jCaseIdComboBox.getSelectedItem();
        // The none item yields an empty CaseAttributes and clears _caseAttribute.
        if (attrItem.equals(SELECT_CASEID_NONE)){
            this._caseAttribute = null;
        }else{
            this._caseAttribute = attrItem.getAttribute();
            cAttributes.getAttribute().add(this._caseAttribute);
        }
           
        CommandProcessor cp = CommandProcessor.getInstance();
        // Groups the property changes below into one transaction, so they are committed or aborted
        // together.
        cp.beginTrans(TextDialogLrb.get("TEXT_NODE_EDIT_TRANSACTION_NAME"));

        try {
            /*
             * Set up list of properties for undo
             */
            List<Property> properties = new ArrayList<Property>();
            // Each Property pairs a property name with its new value; the whole list goes to the
            // undo filter along with the node and context.
            properties.add(new Property("caseAttribute", null,
                                        cAttributes, null, null));
            // Columns are merged from the transformed and source working copies by
            // AttributeTypeHelper.
            properties.add(new Property("allXfomNodeColumns", null,
                                        AttributeTypeHelper.getAllColumns(this._transformedAttributes, this._transformationSourceAttributes),
                                        null, null));
            properties.add(new Property("nodeReference", null,
                                        _nodeReference, null, null));      
            // Stoplists are read from _copyNodeType, the same instance passed to the stoplist
            // dialog.
            properties.add(new Property("addAllStoplists", null,
                                        _copyNodeType.getStoplists(), null, null)); 
            OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter)node.getUndoFilter();
            undoFilter.prepareUndoPropertyList(node,_context,properties);
            
            /*
             * validate the node
             */
            node.validate(true);
        } catch (Exception ex) {
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex,
                                                DialogsLrb.get("ERROR_TITLE"),
                                                DialogsLrb.get("BUILDTEXT_NODE_EDIT_ERROR_MESG"),
                                                null);
            // On failure the transaction is aborted, and the finally block still calls endTrans
            // afterwards.
            cp.abortTrans();
            return;
        } finally {
            cp.endTrans();
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">
    private void initComponents() {
        // Creates and lays out the widgets: a vertical split with the reference row, case id row
        // and titled table on top and the tab pane below. Every text set here is overwritten later
        // by initRes, initUI or initNodeReference.
        jSplitPane = new JSplitPane();
        jTopPanel = new JPanel();
        jCaseIdLabel = new JLabel();
        jCaseIdComboBox = new DataMinerCombBox();
        jEditStoplistsButton = new JButton();
        columnComponentWithTitlebar = new ComponentWithTitlebar();
        jRefPathLabel = new JLabel();
        jSelectNodeButton = new JButton();
        jRefPathValue = new JTextField();
        jRefreshRefButton = new JButton();
        jBottomPanel = new JPanel();
        jTabbedPane = new JTabbedPane();

        setOpaque(false);

        jSplitPane.setBorder(null);
        // Divider starts 240 pixels down, and the 0.5 weight shares extra height equally between
        // the halves.
        jSplitPane.setDividerLocation(240);
        jSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        jSplitPane.setResizeWeight(0.5);
        jSplitPane.setOneTouchExpandable(true);
        jSplitPane.setOpaque(false);

        jTopPanel.setOpaque(false);

        jCaseIdLabel.setText("CaseId:");

        // This model is replaced when initCaseAttribute removes all items and refills the combo.
        jCaseIdComboBox.setModel(new DefaultComboBoxModel(new String[] { "012345678901234567890123456789", "Item 2", "Item 3", "Item 4" }));
        jCaseIdComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jCaseIdComboBoxActionPerformed(evt);
            }
        });

        jEditStoplistsButton.setText("Edit Stoplist...");
        jEditStoplistsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jEditStoplistsButtonActionPerformed(evt);
            }
        });

        jRefPathLabel.setText("Reference:");

        jSelectNodeButton.setText("Edit...");

        jRefPathValue.setEditable(false);
        jRefPathValue.setText("Project1/Workrflow1/BuidText1");
        jRefPathValue.setBorder(null);
        jRefPathValue.setFocusable(false);
        jRefPathValue.setRequestFocusEnabled(false);

        jRefreshRefButton.setRequestFocusEnabled(false);

        GroupLayout jTopPanelLayout = new GroupLayout(jTopPanel);
        jTopPanel.setLayout(jTopPanelLayout);
        // The table stretches with the width from a preferred 601 pixels. The reference field
        // grows from 345 pixels and keeps an 83-pixel gap before the refresh and select buttons.
        jTopPanelLayout.setHorizontalGroup(jTopPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jTopPanelLayout.createSequentialGroup().addContainerGap().addGroup(jTopPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(columnComponentWithTitlebar, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 601, Short.MAX_VALUE).addGroup(GroupLayout.Alignment.TRAILING, jTopPanelLayout.createSequentialGroup().addGroup(jTopPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jTopPanelLayout.createSequentialGroup().addComponent(jCaseIdLabel).addGap(34, 34, 34).addComponent(jCaseIdComboBox, GroupLayout.PREFERRED_SIZE, 222, GroupLayout.PREFERRED_SIZE)).addGroup(jTopPanelLayout.createSequentialGroup().addComponent(jRefPathLabel).addGap(18, 18, 18).addComponent(jRefPathValue, GroupLayout.DEFAULT_SIZE, 345, Short.MAX_VALUE).addGap(83, 83, 83))).addGroup(jTopPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false).addGroup(GroupLayout.Alignment.TRAILING, jTopPanelLayout.createSequentialGroup().addComponent(jRefreshRefButton, 0, 1, Short.MAX_VALUE).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jSelectNodeButton)).addComponent(jEditStoplistsButton, GroupLayout.Alignment.TRAILING)))).addContainerGap()));
        // Reference row, then case id row, then the table, which takes the remaining height from a
        // preferred 160 pixels.
        jTopPanelLayout.setVerticalGroup(jTopPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jTopPanelLayout.createSequentialGroup().addContainerGap().addGroup(jTopPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jRefPathLabel).addComponent(jRefPathValue, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(jSelectNodeButton).addComponent(jRefreshRefButton, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(jTopPanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jCaseIdLabel).addComponent(jEditStoplistsButton).addComponent(jCaseIdComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(columnComponentWithTitlebar, GroupLayout.DEFAULT_SIZE, 160, Short.MAX_VALUE).addContainerGap()));

        jSplitPane.setTopComponent(jTopPanel);

        jBottomPanel.setOpaque(false);

        GroupLayout jBottomPanelLayout = new GroupLayout(jBottomPanel);
        jBottomPanel.setLayout(jBottomPanelLayout);
        jBottomPanelLayout.setHorizontalGroup(jBottomPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jBottomPanelLayout.createSequentialGroup().addContainerGap().addComponent(jTabbedPane, GroupLayout.DEFAULT_SIZE, 601, Short.MAX_VALUE).addContainerGap()));
        jBottomPanelLayout.setVerticalGroup(jBottomPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jBottomPanelLayout.createSequentialGroup().addContainerGap().addComponent(jTabbedPane, GroupLayout.DEFAULT_SIZE, 310, Short.MAX_VALUE).addContainerGap()));

        // In a vertical split the right component is the bottom pane; PI mode removes it again in
        // initUI.
        jSplitPane.setRightComponent(jBottomPanel);

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jSplitPane));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jSplitPane));
    }// </editor-fold>//GEN-END:initComponents

    private void jCaseIdComboBoxActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jCaseIdComboBoxActionPerformed
    }//GEN-LAST:event_jCaseIdComboBoxActionPerformed

    /**
     * Opens the stoplist editor. In dialog mode OK rebuilds the table from the working copy; in PI
     * mode this method does not use the dialog's result.
     */
    private void jEditStoplistsButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jEditStoplistsButtonActionPerformed
     
        boolean ok = false;

        if (this.isPIMode()) {
            StoplistPanel panel =
                new StoplistPanel(_propertyModel, this);
            ok = panel.showAsDialog(this);
        } else {
            StoplistPanel panel =
                new StoplistPanel(getContext(),  _copyNodeType,  this);
            ok = panel.showAsDialog(this);
            if (ok) {
                refreshUI(false);
            }
        }
    }//GEN-LAST:event_jEditStoplistsButtonActionPerformed

    /**
     * Returns the attributes of the selected rows in model form, using the working-copy objects
     * themselves.
     */
    private List<TransformationSourceAttribute> getSelectedAttributes() {

        int[] selectedRows = _attributeTable.getSelectedRowsInModel();
        List<TransformationSourceAttribute> selectedAttrs =
            new ArrayList<TransformationSourceAttribute>();

        for (int i = 0; i < selectedRows.length; i++) {
            selectedAttrs.add(_models.getAttribute(selectedRows[i]));
        }

        return selectedAttrs;
    }

    private TransformedAttributesType getTransformedAttributes() {

        return _transformedAttributes;
    }

    private TransformationSourceAttributes getTransformationSourceAttributes(){
        return this._transformationSourceAttributes;
    }

    /**
     * Compares against the id of the workflow behind the context node, which must be a
     * WorkflowNode for the cast to hold.
     */
    public boolean isCurrentWorkflow(int workflowId){
        Workflow workflow = getWorkflow();
        return (workflow.getId().intValue() == workflowId );
    }
    
    private Workflow getWorkflow() {
        WorkflowNode workflowNodeInFocus = (WorkflowNode) _context.getNode();
        return (Workflow) workflowNodeInFocus.getRepositoryData();
    }
    
    
  /*
   * Check if referenced node exists.
   */
    private boolean doesReferencedNodeExist() {
        // Three cases: no reference gives false; a reference in this workflow searches the loaded
        // nodes; otherwise a non-blocking server load runs without replacing the copy.
        boolean success = false;
        
        if (_copyNodeType.getNodeReference() == null) {
        // Node not set yet
            success = false;    
        } else if (isCurrentWorkflow(_copyNodeType.getNodeReference().getWorkflowId().intValue())){
        // Referenced node belongs to current workflow    
            BuildTextNodeType node = getBuildTextNodeFromCurrentWorkflow(_copyNodeType.getNodeReference());
        // Return true if node is not null i.e. found
            if (node != null){
                success = true;
            }                
            else  
                success = false;
        } else { 
        // Referenced node belongs to a different workflow 
            success = loadNodeFromServer(_copyNodeType.getNodeReference(), false, false);
        }       

        return success;
    }
    
    private void jRefreshButtonActionPerformed(ActionEvent evt) {         
        
        BuildTextNodeType proxyNode = null;
        boolean success = false;
  
        // Same-workflow references are resolved from nodes already held in this workflow's
        // document, and only the names are then reloaded from the database.
        if (isCurrentWorkflow(_copyNodeType.getNodeReference().getWorkflowId().intValue())){
            // referenced node belongs to current workflow    
            proxyNode = getBuildTextNodeFromCurrentWorkflow(_copyNodeType.getNodeReference());
            // return true if node is not null i.e. found
            if (proxyNode != null){
                // Copies the found node's details into the working copy, then refreshes the
                // reference's names.
                BuildTextNodeRef.copyNodeDetails(proxyNode,_copyNodeType);
                updateNodeReferenceNames(proxyNode,_copyNodeType);
                success = true;
            }
        } else {
        // Referenced node belongs to a different workflow
            success = loadNodeFromServer(_copyNodeType.getNodeReference(),true,true); 
        }          

        // Even when nothing is found, settings and table are rebuilt below from the unchanged
        // copy.
        if (!success){
        // Either node could not be found
            MessageDialog.error(this, TextDialogLrb.get("REFRESHING_NODE_NOT_FOUND"),
                                TextDialogLrb.get("REFRESHING_NODE_NAMES_TITLE"), null);
        }
        
        // Initialize the settings e.g. table list, case attribute, etc.
        initSettings(_copyNodeType);

        
        // PI mode writes to the node at once before refreshing. Dialog mode keeps the change in
        // the working copy.
        if (this.isPIMode()) {
            doWork();
            refreshUI(false);
        } else {
            refreshUI(false);
        }


        // Update reference label icon
        if (!isPIMode()){
            // Dialog mode only: the icon reflects the outcome of this refresh.
            if (success) {
                 jRefPathLabel.setIcon(null);
            } else{
                 jRefPathLabel.setIcon(OracleIcons.getIcon("warning.png"));
            }
        }
    }

    private void updateNodeReferenceNames(final BuildTextNodeType node, final BuildTextNodeRefType refType){
        
      //update node reference name values  
      NodeReference nodeRef = refType.getNodeReference();
      // Node name comes from the fetched node; project and workflow names are reloaded by
      // RefreshNames below.
      nodeRef.setNodeName(node.getName());
      
      // show progress
      
      RefreshNames prefreshNames = new RefreshNames(nodeRef);
      prefreshNames.setTitle(TextDialogLrb.get("REFRESHING_NODE_NAMES_TITLE"));
      prefreshNames.setMessage(TextDialogLrb.get("REFRESHING_NODE_NAMES_MESSAGE"));

      try {
          // true is passed as the blocking flag, as loadNodeFromServer names it, and the task's
          // fields are read right after.
          prefreshNames.start(true);
      } catch (Exception ex) {
          ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex,
                                              DialogsLrb.get("ERROR_TITLE"),
                                              DialogsLrb.get("BUILDTEXT_NODE_EDIT_ERROR_MESG"),
                                              null);
      }
      
      // handle async result
      
      if (prefreshNames.isCanceled()) {
          return;
      } else if (prefreshNames.isSuccessful()) {
          // On success the reference, updated in place with the reloaded names, is stored back on
          // the working copy.
          _copyNodeType.setNodeReference(prefreshNames.getNodeRef());

      } else if (prefreshNames.getException() != null) {
          ExceptionDialog.showExceptionDialog(Ide.getMainWindow(),
                                              prefreshNames.getException(),
                                              DialogsLrb.get("ERROR_TITLE"),
                                              DialogsLrb.get("BUILDTEXT_NODE_EDIT_ERROR_MESG"),
                                              null);
      }
      
    }

    private boolean loadNodeFromServer(final NodeReference nodeRef, boolean blocking, boolean replace) {

        // show progress info

        LoadNode plloadNode = new LoadNode(nodeRef);
        // Title and message are shown by the progress task while the node is fetched.
        plloadNode.setTitle(TextDialogLrb.get("RETRIEVING_NODE_CONTENTS_TITLE"));
        plloadNode.setMessage(TextDialogLrb.get("RETRIEVING_NODE_CONTENTS_MESSAGE"));

        try {
            // doesReferencedNodeExist passes false here and the refresh action passes true.
            plloadNode.start(blocking);
        } catch (Exception ex) {
            ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex,
                                                DialogsLrb.get("ERROR_TITLE"),
                                                DialogsLrb.get("BUILDTEXT_NODE_EDIT_ERROR_MESG"),
                                                null);
        }

        // handle async result

        if (plloadNode.isCanceled()) {
            // Canceling counts as unavailable, even if the fetch had already finished.
            return false;
        } else if (plloadNode.isSuccessful()) {
            if (replace) {              
                // Copies the fetched node's details and names into the working copy.
                BuildTextNodeRef.copyNodeDetails(plloadNode.getBuildTextNodeType(),_copyNodeType);
                updateNodeReferenceNames(plloadNode.getBuildTextNodeType(),_copyNodeType);
                // Reinstates the reference passed in, after the copy and the name refresh have
                // run, so the copy keeps pointing at the requested ids.
                _copyNodeType.setNodeReference(nodeRef);
            }
            return true; //Node Available
        } else {
            // A null exception means the node simply was not found, and no dialog is shown.
            if (plloadNode.getException() != null) {
                ExceptionDialog.showExceptionDialog(Ide.getMainWindow(),
                                                    plloadNode.getException(),
                                                    DialogsLrb.get("ERROR_TITLE"),
                                                    DialogsLrb.get("BUILDTEXT_NODE_EDIT_ERROR_MESG"),
                                                    null);
            }
            
            return false; //Node not available
        }

    }
    
    private NodeReference refreshProjectWorkflowNames(final NodeReference nodeRef)
                                                                         throws SQLException 
    {
        
        // Looks up project and workflow names by id with bound parameters. Only the first row is
        // used; with no row the reference keeps its old names, and the same reference object is
        // returned, updated in place.
        String SQL = "select PROJECT_NAME, WORKFLOW_NAME from ODMR_USER_PROJECT_WORKFLOW\n" +
                     "where project_id = ?\n" +
                     "AND workflow_id = ?";        

        SQLHelper helper = new SQLHelper();
       
        String projName ="";
        String wkName = "";
        
        try {
            // The connection is taken from the context, and helper.close in finally runs on both
            // success and error.
            helper.conn = ConnectionFolder.getConnection(_context);
            helper.pstmt = helper.conn.prepareStatement(SQL);
            
            helper.pstmt.setInt(1,nodeRef.getProjectId().intValue());
            helper.pstmt.setInt(2,nodeRef.getWorkflowId().intValue());
            
            
            helper.pstmt.execute();
            helper.rs = helper.pstmt.getResultSet();
            
            // Breaks after the first row.
            while (helper.rs.next()) {
                projName = helper.rs.getString("PROJECT_NAME");
                wkName = helper.rs.getString("WORKFLOW_NAME");
                nodeRef.setProjectName(projName);              
                nodeRef.setWorkflowName(wkName);
                break;
            }            
               
        } catch (SQLException ex) {
            // Rethrown so that RefreshNames can record it and report it after the task ends.
            throw ex;
        }  finally { 
            helper.close();
        }
        
        return nodeRef;
    }

    private BuildTextNodeType getBuildTextNodeFromServer(NodeReference nodeRef) 
                                                                throws Exception 
    {
        // Builds a row detail from the three ids and delegates to SelectNodeTableModel. A result
        // of another type fails the cast, and LoadNode records that exception.
        BuildTextRowDetail row = new BuildTextRowDetail();
        row.setProjectId(nodeRef.getProjectId());
        row.setWorkflowId(nodeRef.getWorkflowId());
        row.setNodeId(nodeRef.getNodeId());       
        Object obj = SelectNodeTableModel.loadNodeFromServer(row,_context);
        return (BuildTextNodeType) obj;
    }

    private BuildTextNodeType getBuildTextNodeFromCurrentWorkflow(NodeReference nodeRef) {
        
        // Scans this document's build-text nodes for a string match between the node id and the
        // reference's numeric node id, and also requires the current project's id to equal the
        // reference's. Example: node id 42 with the same project id matches; otherwise null is
        // returned.
        BuildTextNodeType node = null;
        
        List<BuildTextNodeType> allnodes =  _data.getModel().getDocumentObject().getNodes().getBuildText();
        WorkflowProject project = ProjectFolder.getWorkflowProject(_context);

        for (BuildTextNodeType currentNode : allnodes){
            if ((currentNode.getId().compareTo(nodeRef.getNodeId().toString())== 0) &&  (project.getId().intValue() == nodeRef.getProjectId().intValue())){
                node = currentNode;
                break;
            }            
        }

        return node;
    }

    private void jSelectNodeButtonActionPerformed(ActionEvent evt) {
        
        // Opens the node picker over _copyNodeType. On OK it reloads the settings from the copy
        // and rebuilds the table, writing to the node at once in PI mode.
        BuildTextNodeRef node = getData();
        boolean ok = false;

        SelectNodePanel panel = new SelectNodePanel(getContext(), node, _copyNodeType);
        ok = panel.showAsDialog(this);

        if (ok) {

            // The picker writes its choice into _copyNodeType, so the settings are re-read from
            // there.
            initSettings(this._copyNodeType);
            
            if (this.isPIMode()) {
                doWork();                
                refreshUI(false);
            } else {
                refreshUI(false);
            }
          
        }       
    }

    /**
     * The attribute last shown in the output panel, or null when the selection is empty, spans
     * several rows or is a source attribute.
     */
    public TextTransformationOutputAttributeType getSelectedTextTransformationOutputAttribute() {
        return _selectedTextTransformationOutputAttribute;
    }
    

     @Override
     protected String getDialogTitle() {
         return DialogsLrb.get("TEXT_DIALOG_TITLE");
     }

     @Override
     protected String getHelpTopic() {
         // The same help topic is set on the panel in initUI.
         return "textReferenceEditor";
     }
    
     @Override
     protected void customizeDialogProperties(JEWTDialog dialog) { 
         super.customizeDialogProperties(dialog);

         // Both the initial maximum and the minimum are 800 by 700, so the dialog cannot be made
         // smaller than that.
         dialog.setMaximumInitialSize(new Dimension(800,700));
         dialog.setMinimumSize(new Dimension(800,700)); 
     }
}
