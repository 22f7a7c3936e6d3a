/*
 * Builds the editor for a text-mining build node, shown either as a modal dialog or inside a
 * property inspector (PI mode, when a WorkflowBuildTextNodePropertyProxyModel is supplied). The
 * node's metadata is copied into _textNodeType, and its source attributes and transformed output
 * attributes are merged into _combinedAttrList, which AttrsTableModel reads live; a TableRowSorter
 * carrying _nodeFilter applies the column-type combo and the search field. Edits from the control
 * bar, the case ID combo, the stoplist dialog and the transform dialogs change that copy. In
 * dialog mode they set _dirty and onOK writes them to the node through updateNode in one undoable
 * transaction; in PI mode each edit is posted at once to the property model with its old and new
 * values. init must run initSettings, initComponents, initRes and initUI in that order, and
 * refreshUI rebuilds the combo, list and filter after each outside change.
 */
package oracle.dmt.dataminer.workflow.dialog.buildText;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.controls.DataMinerCombBox;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.OutputCellEditor;
import oracle.dmt.dataminer.controls.ToolTipComboBoxRenderer;
import oracle.dmt.dataminer.controls.dialog.DialogDisplayable;
import oracle.dmt.dataminer.controls.dialog.DialogExecutionException;
import oracle.dmt.dataminer.controls.dialog.Dialogable;
import oracle.dmt.dataminer.controls.dialog.DialogableExecutableAdapter;
import oracle.dmt.dataminer.controls.models.AttributeItem;
import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;
import oracle.dmt.dataminer.controls.renderers.IconCellRenderer;
import oracle.dmt.dataminer.controls.renderers.OutputCellRenderer;
import oracle.dmt.dataminer.core.utils.ObjectUtils;
import oracle.dmt.dataminer.utils.comparator.AttributeTypeComparator;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.utils.AttributeTypeHelper;
import oracle.dmt.dataminer.utils.PIAncestorListener;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.OdmrSDMUndoFilter;
import oracle.dmt.dataminer.workflow.dialog.AbstractPanel;
import oracle.dmt.dataminer.workflow.inspect.Property;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.buildText.BuildTextNodePropertyModel;
import oracle.dmt.dataminer.workflow.inspect.buildText.BuildTextPIPropertyLrb;
import oracle.dmt.dataminer.workflow.inspect.buildText.WorkflowBuildTextNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.model.AbstractTextNode;
import oracle.dmt.dataminer.workflow.model.BuildTextNode;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.BuildTextNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.CaseAttributes;
import oracle.dmt.dataminer.workflow.xmlschema.MapTextTransformedSourceType;
import oracle.dmt.dataminer.workflow.xmlschema.TextNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.TextTransformationOutputAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationSourceAttribute;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.util.ResourceUtils;
import oracle.ideimpl.inspector.InspectorArb;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.BlockingComponent;
import oracle.javatools.ui.ComponentWithTitlebar;
import oracle.javatools.ui.ControlBar;
import oracle.javatools.ui.search.SearchCategory;
import oracle.javatools.ui.search.SearchEvent;
import oracle.javatools.ui.search.SearchField;
import oracle.javatools.ui.search.SearchListener;
import oracle.javatools.ui.table.GenericBaseTableModel;
import oracle.javatools.ui.table.GenericTable;

/**************************************************************
 * Panel associated to the build text node (text mining)
 * 
 */
@SuppressWarnings( "serial" )
public class BuildTextPanel extends AbstractPanel<BuildTextNode> implements SearchListener, DialogDisplayable {
    //
    // Data
    //
    /**
     * Property inspector model, null if not in PI mode.
     */
    private WorkflowBuildTextNodePropertyProxyModel _propertyModel;

    /**
     * Working copy made by initSettings; the table, the remove action and the sub-dialogs all
     * change this copy, and only updateNode (dialog mode) or the property model (PI mode) carries
     * the changes to the node.
     */
    private TextNodeType _textNodeType; // UX, copy of TextNodeType

    // The column selected as case
    private AttributeType _caseAttribute;

    // currently selected Transformed attribute
    private TextTransformationOutputAttributeType _selectedTextTransformationOutputAttribute = null;

    // Source and transformed attributes shown in the table
    private List<TransformationSourceAttribute> _combinedAttrList = new ArrayList<TransformationSourceAttribute>();
    
    // list of attributes to filter
    // It is build to be shown in the table model
    private AttrsTableModel _models;

    /**
     * The table shows _models through a TableRowSorter, so view rows and model rows differ; code
     * that reaches attributes converts with getSelectedRowsInModel or convertRowIndexToModel.
     */
    private GenericTable _attributeTable = new DataMinerTable();
    
    // Search Field
    private SearchField _searchField;
    /**
     * Search text and category come from the last SearchEvent; _nodeFilter reads both, and
     * filtering by text only happens when neither is null.
     */
    private String _searchText;
    private transient SearchCategory _searchCategory;
    /**
     * Built in initUI before configureSorting, which installs it on the sorter each time it runs.
     */
    private transient RowFilter<AttrsTableModel, Integer> _nodeFilter;

    // Whether to show all columns or only text and transformed columns
    private boolean _bShowAllRows;

    /**
     * True while initUI or refreshUI reloads the case ID combo, so the combo's action events from
     * removeAllItems, addItem and setSelectedItem are not taken as user edits.
     */
    private boolean _isAdjusting;
    /**
     * Set by edits in dialog mode and read by onOK, which also calls updateNode when only the
     * output panel reports itself dirty.
     */
    private boolean _dirty; // whether there are editing made in this UI

    // Table control bar
    private JButton _removeBtn;
    private JButton _editBtn;
    private JButton _addBtn;
    private JButton _outputTrueBtn;
    private JButton _outputFalseBtn;

    // Place holder to indicate that CaseId is none
    private AttributeItem SELECT_CASEID_NONE;

    private BuildTextTokenPanel _tokensPanel;
    private BuildTextOutputPanel _outputPanel;
    private BlockingComponent _overLayPanel = null;

    /**
     * Tab titles; the first tab's title switches between TOKENS_TAB and THEMES_TAB depending on
     * the selected or first transformed attribute.
     */
    private static String TOKENS_TAB = DialogsLrb.get("BUILDTEXT_TOKENS_TAB");
    private static String THEMES_TAB = DialogsLrb.get("BUILDTEXT_THEMES_TAB");
    private static String OUTPUT_TAB = DialogsLrb.get("BUILDTEXT_OUTPUT_TAB");

    /**
     * Header order must match the ATTRIBUTE..OUTPUT index constants below, since getValueAt
     * switches on those indexes.
     */
    private static final String[] COLUMN_NAMES = new String[] {
            DialogsLrb.get("BUILDTEXT_COLUMN_ATTRIBUTE"), DialogsLrb.get("BUILDTEXT_COLUMN_DATA_TYPE"),
            DialogsLrb.get("BUILDTEXT_COLUMN_SOURCE"), DialogsLrb.get("BUILDTEXT_COLUMN_TRANSFORM"),
            DialogsLrb.get("BUILDTEXT_COLUMN_OUTPUT") };

    // Column widths
    private int[] _columnWidths =
        new int[] {
            220, 140, 220, 83, 60
        };

    // Preferred size for column widths in PI mode
    private int[] _columnWidthsForPI =
        new int[] {
            170, 140, 160, 65, 50
        };

    /**
     * Model column indexes 0 to 4, matching COLUMN_NAMES and the five entries in each width array.
     */
    private static final int ATTRIBUTE = 0;
    private static final int DATA_TYPE = 1;
    private static final int SOURCE = 2;
    private static final int TRANSFORM = 3;
    private static final int OUTPUT = 4;
    /**
     * Not a visible column: getValueAt answers it with the attribute status so the icon renderer
     * can read the status through the model.
     */
    private static final int ATTR_STATUS = 99; 

    private ComponentWithTitlebar<JScrollPane> columnComponentWithTitlebar;
    private JPanel jBottomPanel;
    private DataMinerCombBox<AttributeItem> jCaseIdComboBox;
    private JLabel jCaseIdLabel;
    private JButton jEditStoplistsButton;
    private JSplitPane jSplitPane;
    private JTabbedPane jTabbedPane;
    private JPanel jTopPanel;
    private JComboBox<String> jColumnTypeComboBox;


    /**
     * Dialog mode: _propertyModel stays null, so isPIMode is false and the bottom tabbed panels
     * are built.
     */
    public BuildTextPanel( final Context context, final BuildTextNode node ) {
        super( context, node );
        init( _data, null );
    }

    /**
     * PI mode: the context and target node are taken from the inspector's selection before init,
     * and the ancestor listener is attached to this panel.
     */
    public BuildTextPanel( final PropertyModel propertyModel ) {
        super( (Context)null, null );
        assert propertyModel != null : "PropertyModel for BuildText node is null.";
        _context = getContext( propertyModel );
        _data = getTargetNode( propertyModel );
        addAncestorListener( new PIAncestorListener( this ) );
        init( _data, propertyModel );
    }

    /**
     * The order matters: initSettings makes the working copy that initUI reads, and initComponents
     * must create the widgets before initRes labels them and initUI fills them.
     */
    private void init( BuildTextNode node, PropertyModel propertyModel ) {
        _propertyModel = (WorkflowBuildTextNodePropertyProxyModel)propertyModel; // null if not PI mode
        _dirty = false;

        initSettings( node );
        initComponents();
        initRes();
        initUI();
    }
    
    /**
     * Populates the strings directly from the the message bundles
     */
    @Override
    public void initRes() {
        // Overrides the placeholder texts set in initComponents with the bundle strings, and ties
        // the label to the combo.
        ResourceUtils.resLabel( jCaseIdLabel, jCaseIdComboBox, DialogsLrb.get( "BUILDTEXT_CASEID" ) );
        ResourceUtils.resButton( jEditStoplistsButton, DialogsLrb.get( "BUILDTEXT_EDIT_STOPLIST" ) );
    }

    /**
     * Wires the table, renderers, filter, sorter and listeners, then builds the bottom tabs
     * outside PI mode; _isAdjusting stays true until the tabs exist so the combo reload is not
     * treated as an edit.
     */
    @Override
    public void initUI() {
        _isAdjusting = true;
        initCaseAttribute(); // Refresh the CaseId combox for the new loaded data
        buildAttrList();

        // Sort combined list
        Collections.sort( _combinedAttrList, AttributeTypeComparator.getComparator() );
        // Created after the sort so its first row count reflects the sorted list; the model reads
        // _combinedAttrList directly rather than holding rows of its own.
        _models = new AttrsTableModel();

        //
        // Setup underlying scrollPane for the attribute table
        //
        JScrollPane scrollPaneTable = new JScrollPane( _attributeTable );
        
        // Now pulls in the components into upper middle column
        columnComponentWithTitlebar.setComponent( scrollPaneTable );
        // installItemFilterActions fills this bar and also sets _bShowAllRows, which the filter
        // built below reads.
        ControlBar controlBar = new ControlBar();
        columnComponentWithTitlebar.setControlBar( controlBar );
        
        // Hooks up the top level control bar for the table
        installItemFilterActions( controlBar );
        
        // Setup table with data versus presentation models
        //
        _attributeTable.setModel( _models );
        // Columns keep their preferred widths (auto-resize off) so the widths set further down
        // take effect; several rows can be selected for add, remove and output actions.
        _attributeTable.setResizeColumnOnDoubleClick( true );
        _attributeTable.getSelectionModel().setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
        _attributeTable.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
        _attributeTable.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
        _attributeTable.setColumnSelectorAvailable( true );
        _attributeTable.setShowToolTips( true );
        _attributeTable.setUpdateSelectionOnSort( true );
        _attributeTable.setRowSelectionAllowed( true );
        
        // Use an IconCellRendered for the icons in the first column and a check box editor in the last column.
        IconCellRenderer cellRenderer = new IconCellRenderer( new IconCellRenderer.IconChooser() {
            // Chooses the first column's icon from the row's status: the attribute icon when
            // VALID, a warning icon otherwise.
            public Icon getIconFor( JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
                                    int column ) {
                // Use the attribute icon for the attribute column
                
                Icon attrIcon = null;
                
                // Convert row to model coordinates
                row=_attributeTable.convertRowIndexToModel( row );
                // The status comes from the model, not the cell value, because the visible columns
                // carry only names and types.
                GenericBaseTableModel tableModel = (GenericBaseTableModel)_attributeTable.getModel();
                AttributeStatus rowStatus = AttributeStatus.VALID;
                
                if( tableModel instanceof AttrsTableModel ) {
                    // Get the status of Attribute
                    // Note that it's in the model not the table.
                    // Table args are needed to get the icon, not the status.
                    // Use the ATTR_STATUS column of the table model
                    //
                    Object statusValue = tableModel.getValueAt( row, ATTR_STATUS );
                    // Any status value that is not an AttributeStatus leaves rowStatus at VALID,
                    // for example the "Loading..." text returned while the list is empty.
                    if ( statusValue instanceof AttributeStatus )
                        rowStatus = (AttributeStatus)statusValue;
                }

                // Use the possibly modified cell value for the underlying attribute status, to enhance the icon
                //
                if ( rowStatus.equals( AttributeStatus.VALID ) ) {
                    attrIcon = OracleIcons.getIcon( "attribute.png" );
                }
                else {
                    attrIcon = OracleIcons.getIcon( "warning.png" );
                }
                return ( attrIcon );
            }
        } );
        // Column indexes here are view positions, which equal model indexes right after setModel.
        _attributeTable.getColumnModel().getColumn( ATTRIBUTE ).setCellRenderer( cellRenderer );

        // Attach a special cell renderer and editor for the output column
        //
        TableColumn outcol = _attributeTable.getColumnModel().getColumn( OUTPUT );
        // The output column edits a Boolean; AttrsTableModel.setValueAt routes changes either to
        // the attribute or to the property model.
        outcol.setCellEditor( new OutputCellEditor() );
        outcol.setCellRenderer( new OutputCellRenderer() );

        // Row filter with two stages: first the type rule from the column-type combo, then an
        // optional case-insensitive prefix match on the column named by the search category. A row
        // passes only if it passes both.
        _nodeFilter = new RowFilter<AttrsTableModel,Integer>() {
            public boolean include( Entry<? extends AttrsTableModel, ? extends Integer> entry ) {
                boolean isIncluded = false;
                boolean isSupportedType = true;
                // True only when a search has been made; with no search text or no category every
                // row that passes the type rule is included.
                boolean isAttributeOfTypeString = ( _searchText != null && _searchCategory != null );
                final Integer id = entry.getIdentifier();
                AttrsTableModel model = entry.getModel();
                
                // Filter according to type
                if( ! _bShowAllRows ) {
                    isSupportedType = false;
                    // With "text and transformed" chosen, a row is kept when its JSON data type is
                    // supported as text, or when it has a SOURCE value, which only transformed
                    // output attributes have.
                    if( DatabaseMetadataUtils.isTypeSupportedAsText( (String)model.getValueAt(id, DATA_TYPE) ) ) {
                        isSupportedType = true;
                    }
                    // Keeps transformed output rows even if their own type is not a text type.
                    if( !isSupportedType && (String)model.getValueAt(id, SOURCE) != null) {
                                    isSupportedType = true;
                    }                                
                }

                // Lower-cased once so both sides of startsWith are lower case; for example search
                // text "Com" under the attribute category keeps "COMMENTS" ("comments" starts with
                // "com") and drops "ID".
                String _searchTextLowerCase = ( _searchText != null ) ? _searchText.toLowerCase() : null;
                if ( isSupportedType && isAttributeOfTypeString &&      
                        _searchCategory.getLabel().equals( DialogsLrb.get( "BUILDTEXT_COLUMN_ATTRIBUTE" ) ) ) {
                    // Attribute names are assumed non-null here; the SOURCE and TRANSFORM branches
                    // below guard against null because source attributes have no value in those
                    // columns.
                    isIncluded = ( ((String)model.getValueAt( id, ATTRIBUTE ) ).toLowerCase().startsWith( _searchTextLowerCase ) );
                }
                else if ( isSupportedType && isAttributeOfTypeString &&      
                        _searchCategory.getLabel().equals( DialogsLrb.get( "BUILDTEXT_COLUMN_DATA_TYPE" ) ) ) {
                    isIncluded = ( ((String)model.getValueAt( id, DATA_TYPE ) ).toLowerCase().startsWith( _searchTextLowerCase ) );
                }                
                else if ( isSupportedType && isAttributeOfTypeString &&      
                        _searchCategory.getLabel().equals( DialogsLrb.get( "BUILDTEXT_COLUMN_SOURCE" ) ) ) {
                    // A null SOURCE is compared as the empty string, so source rows only match an
                    // empty search text.
                    isIncluded = ( (((String)model.getValueAt( id, SOURCE ) != null)? ((String)(model.getValueAt( id, SOURCE ))).toLowerCase():"").startsWith( _searchTextLowerCase ) );
                }                
                else if ( isSupportedType && isAttributeOfTypeString &&      
                        _searchCategory.getLabel().equals( DialogsLrb.get( "BUILDTEXT_COLUMN_TRANSFORM" ) ) ) {
                	isIncluded = ( (((String)model.getValueAt( id, TRANSFORM ) != null)? ((String)(model.getValueAt( id, TRANSFORM ))).toLowerCase():"").startsWith( _searchTextLowerCase ) );
                }                
                else if( isSupportedType ) {
                    // Supported rows pass when no search is active or the category label matches
                    // none of the four columns.
                    isIncluded = true;
                }
                return isIncluded;
            }            
        };
        // Installs _nodeFilter on a new or the existing sorter; must come after _nodeFilter is
        // assigned.
        configureSorting();

        // Set default columns widths
        int i = 0;
        int[] colWidths = null;
        // The PI layout is narrower, so smaller preferred widths are used; both arrays have one
        // entry per model column.
        if ( isPIMode() ) {
            colWidths = _columnWidthsForPI;
        }
        else {
            colWidths = _columnWidths;
        }
        // Widths are set by column position, starting at column 0.
        for ( int colw : colWidths ) {
            _attributeTable.getColumnModel().getColumn( i++ ).setPreferredWidth( colw );
        }

        // Add some listeners to the attribute selection table
        _attributeTable.getSelectionModel().addListSelectionListener( new SelectedItemSelectionHandler( this ) );

        // Create the sub panels
        //
        if ( isPIMode() ) {
            // In PI mode the bottom tabs are removed and the divider hidden, so only the case row
            // and attribute table remain.
            jSplitPane.setRightComponent( null );
            jSplitPane.setDividerSize( 0 );
        }
        else {
            // Reads the node's stored data, not the working copy, to choose the first tab's
            // initial title.
            BuildTextNodeType buildTextNodeType = (BuildTextNodeType)getData().getData();

            // Wraps this panel so the output panel can block it; asDialog returns its blocking
            // component as the dialog content.
            _overLayPanel = new BlockingComponent( this );
            
            _outputPanel = new BuildTextOutputPanel( _context, _data, _textNodeType );
            _outputPanel.setOverLayPanel( _overLayPanel );

            boolean canDisplayThemes = false;
            // Only the first transformed mapping is checked: if its transformation element has a
            // theme, the tab opens titled Themes, otherwise Tokens.
            if( !buildTextNodeType.getTransformedAttributes().getMapTextTransformedSource().isEmpty() )  {
                MapTextTransformedSourceType mapSource = (MapTextTransformedSourceType)buildTextNodeType.getTransformedAttributes().getMapTextTransformedSource().get(0);
                canDisplayThemes = ( mapSource.getKey().getTransformationElement().getTheme() != null );
            }
            
            // The first tab holds _outputPanel; the selection handler later retitles index 0 for
            // the selected attribute.
            jTabbedPane.add( ( canDisplayThemes ?  THEMES_TAB : TOKENS_TAB ), _outputPanel );

            // The second tab, titled OUTPUT_TAB, holds _tokensPanel; both tabs are refreshed from
            // the selection handler.
            _tokensPanel = new BuildTextTokenPanel( _context, _data);
            jTabbedPane.add( OUTPUT_TAB, _tokensPanel );
        }
        _isAdjusting = false;

        // A double-click runs the same path as the edit button, and only while that button is
        // enabled.
        _attributeTable.addMouseListener( new MouseAdapter() {
            @Override
            public void mouseClicked( MouseEvent e ) {
                // A double-click selects a single row, so processAddOrEdit opens the single-column
                // settings dialog.
                if ( e.getClickCount() == 2 && _editBtn.isEnabled() )
                    processAddOrEdit();
            }
        } );

        // Sets button and combo states for the empty initial selection.
        enableControls();
    }

    /**
     * Fills the table's control bar with the column-type combo, edit, remove, add, output on/off
     * buttons and the search field, and registers this panel as the search listener.
     */
    private void installItemFilterActions( ControlBar controlBar ) {
        // Add a 'show only TEXT data type columns' combo
        jColumnTypeComboBox = new JComboBox<String>();
        
        jColumnTypeComboBox.removeAllItems();
        jColumnTypeComboBox.addItem( DialogsLrb.get( "BUILDTEXT_TABLE_ALL" ) );
        jColumnTypeComboBox.addItem( DialogsLrb.get( "BUILDTEXT_TABLE_TEXT_AND_TRANSFORMED" ) );
        // The combo starts on "All" and _bShowAllRows is set to match, since setting the selection
        // before the listener is added raises no event.
        jColumnTypeComboBox.setSelectedItem( DialogsLrb.get( "BUILDTEXT_TABLE_ALL" ) );
        _bShowAllRows = true;
        jColumnTypeComboBox.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent e ) {
                String selectedOption = (String)jColumnTypeComboBox.getSelectedItem();
                // Compares the selected label with the bundle string; any other choice means only
                // text-typed and transformed rows are shown.
                _bShowAllRows = selectedOption.equals( DialogsLrb.get( "BUILDTEXT_TABLE_ALL" ) );
                configureSorting();
            }
        } );
        controlBar.add( jColumnTypeComboBox );
        
        // Edit
        _editBtn = new JButton( InspectorArb.getIcon( 24 ) );
        _editBtn.setToolTipText( DialogsLrb.get( "BUILDTEXT_EDIT_TEXT_XFORM_TOOLTIP" ) );
        // Edit and add call the same method; which dialog opens depends on how many rows are
        // selected, not on the button pressed.
        _editBtn.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent ae ) {
                processAddOrEdit();
            }
        } );

        controlBar.add( _editBtn );

        // Remove
        _removeBtn = new JButton( OracleIcons.getIcon( "delete.png" ) );
        _removeBtn.setToolTipText( DialogsLrb.get( "BUILDTEXT_DELETE_TEXT_XFORM_TOOLTIP" ) );
        _removeBtn.addActionListener( new ActionListener() {
            @Override
            public void actionPerformed( ActionEvent e ) {
                // Model row indexes, so removal targets the right attributes regardless of sorting
                // and filtering.
                int[] rows = _attributeTable.getSelectedRowsInModel();
                _models.removeSelectedRows( rows );
                // Refreshes the table after rows are dropped from _combinedAttrList, clears the
                // selection and reinstalls the filter.
                resetNiceTableModel( _models );

                if ( isPIMode() ) {
                    List<Property> propList = new ArrayList<Property>( 1 );

                    // In PI mode the full column set after removal, taken from the working copy,
                    // becomes the new value of the property.
                    ComplexProperty allXfomNodeColumns = new ComplexProperty( "allXfomNodeColumns",
                                                                              AttributeTypeHelper.getAllColumns( _textNodeType.getTransformedAttributes(),
                                                                                                                 _textNodeType.getTransformationSourceAttributes() ) );
                    // The old value comes from the node's stored data, so the property carries
                    // both the previous and the new column sets.
                    BuildTextNodeType oldBuildTextNodeDml = (BuildTextNodeType)getData().getData();
                    allXfomNodeColumns.setOldData( AttributeTypeHelper.getAllColumns( oldBuildTextNodeDml.getTransformedAttributes(),
                                                                                      oldBuildTextNodeDml.getTransformationSourceAttributes() ) );

                    propList.add( new Property( String.valueOf( BuildTextNodePropertyModel.ALL_TRANSFORMATION_NODE_COLUMNS.index ),
                                                null, allXfomNodeColumns, null, null ) );
                    // Posts the removal to the inspector's property model under a labelled edit;
                    // in dialog mode removeSelectedRows has already set _dirty instead.
                    _propertyModel.setValueAt(
                                               BuildTextPIPropertyLrb.get( "PI_BUILDTEXT_NODE_REMOVE_COLUMNS" ),
                                               getData(), propList );
                }
            }
        } );

        controlBar.add( _removeBtn );

        // Add
        _addBtn = new JButton( OracleIcons.getIcon( "add.png" ) );
        _addBtn.setToolTipText( DialogsLrb.get( "BUILDTEXT_ADD_TEXT_XFORM_TOOLTIP" ) );
        // Shares processAddOrEdit with the edit button; with zero or several rows selected it
        // opens the transform wizard.
        _addBtn.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent ae ) {
                processAddOrEdit();
            }
        } );

        controlBar.add( _addBtn );
        
        // Enable "Output true"
        _outputTrueBtn = new JButton( OracleIcons.getIcon( "messageAsync.png" ) );
        _outputTrueBtn.setToolTipText( DialogsLrb.get( "BUILDTEXT_INCLUDE_COLUMN_TOOLTIP" ) );
        // Sets the output flag of the selected rows to true; setOutputState skips the update when
        // no selected row changes.
        _outputTrueBtn.addActionListener( new ActionListener() {
             public void actionPerformed( ActionEvent ae ) {
                 // Set isOutput as true 
                 setOutputState( true );
             }
        } );
        controlBar.add( _outputTrueBtn );
        
        // Disable "Output false"
        _outputFalseBtn = new JButton( DataMinerIcons.get( Icons.ATTR_IGNORE ) );
        _outputFalseBtn.setToolTipText( DialogsLrb.get( "BUILDTEXT_EXCLUDE_COLUMN_TOOLTIP" ) );
        _outputFalseBtn.addActionListener( new ActionListener() {
             public void actionPerformed( ActionEvent ae ) {
                 // Set isOutput as false 
                 setOutputState( false );
             }
        } );
        controlBar.add( _outputFalseBtn );

        // Add a search field and associated categories
        //
        _searchField = new SearchField( SearchField.Style.FILTER );
        // Fixed preferred width of 200 for the search field; the height value is left to the
        // layout.
        _searchField.setPreferredSize( new Dimension( 200, 10 ) );
        
        SearchCategory[] searchCategories = 
            new SearchCategory[] { 
                new SearchCategory( DialogsLrb.get( "BUILDTEXT_COLUMN_ATTRIBUTE" ) ),
                new SearchCategory( DialogsLrb.get( "BUILDTEXT_COLUMN_DATA_TYPE" ) ),
                new SearchCategory( DialogsLrb.get( "BUILDTEXT_COLUMN_SOURCE" ) ),
                new SearchCategory( DialogsLrb.get( "BUILDTEXT_COLUMN_TRANSFORM" ) )
            };        
        // One category per searchable column; the filter matches categories by their label against
        // the same bundle strings.
        for ( SearchCategory sc : searchCategories ) {
            _searchField.addCategory( sc );
        }   
        
        controlBar.add( _searchField );
        _searchField.addSearchListener( this );
        
    }
    
    /**
     * Used after removal: the data-changed event makes the table rebuild from the shrunk list
     * before the sorter and filter are reinstalled.
     */
    private void resetNiceTableModel( AttrsTableModel model ) {
        model.fireTableDataChanged();
        _attributeTable.clearSelection();
        _attributeTable.updateUI();
        configureSorting();
    }

    /**
     * Reuses the table's sorter when one exists, so the user's sort keys survive refiltering; the
     * first call creates one sorted ascending by attribute name.
     */
    public void configureSorting() {
        // Attach a RowFilter and Row Sorter to the
        // attribute table
        //
        @SuppressWarnings("unchecked")
        TableRowSorter<AttrsTableModel> sorter = (TableRowSorter<AttrsTableModel>)_attributeTable.getRowSorter();
        // The table has no sorter on the first call, so defaults are set up only then.
        if ( sorter == null ) {
            sorter = new TableRowSorter<AttrsTableModel>( _models );
                        
            // Make the attribute column in the logical model in ascending order by default 
            List<RowSorter.SortKey> keys = new ArrayList<RowSorter.SortKey>( 1 );
            keys.add( new RowSorter.SortKey( ATTRIBUTE, SortOrder.ASCENDING ) );
            sorter.setSortKeys( keys );
            // Rows are sorted again after model updates, not only when the sort keys change.
            sorter.setSortsOnUpdates( true ); // Make sure keys sort on refiltering
        }
        
        // Sets and hooks up the node filter by setting rowSorter back
        //
        sorter.setRowFilter( _nodeFilter );
        // Setting the filter makes the sorter refilter; setting the sorter back keeps it attached
        // to the table.
        _attributeTable.setRowSorter( sorter );
    }
    
    /**
     * Stores the new search text and category, refilters, and scrolls to keep the selection
     * visible.
     */
    public void searchPerformed( SearchEvent searchEvent ) {
        _searchCategory = searchEvent.getSearchCategory();
        _searchText = searchEvent.getSearchText();
        configureSorting();
        _attributeTable.scrollToSelection();     
    }
    
    /**
     * A category change is handled the same way as a new search, since the filter reads both
     * values.
     */
    public void searchCategoryChanged( SearchEvent searchEvent ) {
        _searchCategory = searchEvent.getSearchCategory();
        _searchText = searchEvent.getSearchText();
        configureSorting();
        _attributeTable.scrollToSelection();
    }

    /**
     * Whether to show the property inspector UI
     */
    private boolean isPIMode() {
        return _propertyModel != null;
    }

    /**
     * Initialize model settings from the config
     * 
     * @param node
     */
    private void initSettings( BuildTextNode node ) {
        // It is necessary to make copy because we don't really want to make change directly to data model
        // in case the change is not applied
        _textNodeType =
            (TextNodeType)MetaDataHelper.copyMetadataObject( (BuildTextNodeType)node.getData() );

        // Only the first case attribute is used; an empty list leaves no case ID selected.
        if ( !_textNodeType.getCaseAttributes().getAttribute().isEmpty() ) {
            _caseAttribute = _textNodeType.getCaseAttributes().getAttribute().get( 0 );
        } else {
            _caseAttribute = null;
        }
    }

    /**
     * Rebuilds _combinedAttrList from the working copy: source attributes first, then the key of
     * each transformed mapping, which is the output attribute.
     */
    private void buildAttrList() {
        _combinedAttrList.clear();

        // List of Input Attributes  
        List<? extends TransformationSourceAttribute> srcAttrList =
            _textNodeType.getTransformationSourceAttributes().getTransformationSourceAttributeType();

        // A null or empty source list adds nothing; transformed attributes are still added below.
        if ( srcAttrList != null && false == srcAttrList.isEmpty() )
            _combinedAttrList.addAll( srcAttrList );

        // List of Output Attributes   
        if ( _textNodeType.getTransformedAttributes() != null ) {
            List<MapTextTransformedSourceType> transformedList =
                _textNodeType.getTransformedAttributes().getMapTextTransformedSource();
            // Each mapping adds one row, so a source with two transformations contributes three
            // rows in total.
            if ( transformedList != null && !transformedList.isEmpty() ) {
                for ( MapTextTransformedSourceType outMap : transformedList )
                    _combinedAttrList.add( outMap.getKey() );
            }
        }
    }

    /**
     * With exactly one row selected it opens the column settings dialog; otherwise (none or
     * several rows) it runs the transform wizard with the selected attributes.
     */
    private void processAddOrEdit() {        
        int[] selectedRows = _attributeTable.getSelectedRowsInModel();
        // Model indexes, so the attributes passed on match the rows the user sees selected.
        if ( selectedRows.length == 1 ) {             
            BuildTextNode model = getData();
            TextTransColumnSettingPanel dlg = null;

            // In PI mode the dialog works through the property model, so this branch does not
            // refresh the table or set _dirty.
            if ( isPIMode() ) {                
                dlg =
                    new TextTransColumnSettingPanel( _propertyModel, _textNodeType.getTransformationSourceAttributes(),
                                                     _textNodeType.getTransformedAttributes(),
                                                     getSelectedAttributes() );
                dlg.showAsDialog( this );
            } else {
                dlg =
                    new TextTransColumnSettingPanel( getContext(), model, _textNodeType,
                                                     _textNodeType.getTransformationSourceAttributes(),
                                                     _textNodeType.getTransformedAttributes(),
                                                     getSelectedAttributes() );
                // The table is refreshed and _dirty set only when the dialog is confirmed and
                // reports a change.
                boolean returnStatus = dlg.showAsDialog( this );
                if ( returnStatus ) {
                    if ( dlg.isDirty() ) {
                        // Refresh Attribute list
                        refreshUI();
                        _dirty = true; // Save data
                    }
                }
            }
        } else {             

            // The wizard receives _propertyModel, which is null outside PI mode.
            BuildTextNode model = _data;
            
            // Confirming the wizard refreshes the table and sets _dirty; cancelling leaves both
            // unchanged.
            TransformWizard wizard = new TransformWizard();
            boolean returnStatus = wizard.runWizard( this, _propertyModel, _context, model,
                                                     _textNodeType, getSelectedAttributes() );
            if ( returnStatus ) {
                // Refresh Attribute list
                refreshUI();
                _dirty = true; // Save data
            }
        }
    }    
    
    /**
     * Enable/Disable property editor
     */
    private void enableControls() {        
        // Calculate edit and remove button
        boolean editable = false;
        boolean addable = false;
        boolean removable = false;
        
        // Count of selected view rows; zero leaves edit, add and remove disabled.
        int selcnt = _attributeTable.getSelectedRowCount();
        
        // The combo always holds at least SELECT_CASEID_NONE once initCaseAttribute has run, so a
        // selected item is expected here.
        AttributeItem selectedItem = (AttributeItem)jCaseIdComboBox.getSelectedItem();
        
        jCaseIdComboBox.setEnabled( isWritable() );
        // A warning icon appears next to the label when the chosen case attribute's status is not
        // VALID, such as an attribute appended by initCaseAttribute.
        if ( !selectedItem.equals( SELECT_CASEID_NONE ) &&
              !selectedItem.getAttribute().getStatus().equals( AttributeStatus.VALID ) ) {
            jCaseIdLabel.setIcon( OracleIcons.getIcon( "warning.png" ) );
        }
        else {
            jCaseIdLabel.setIcon( null );
        }
        
        // Each flag starts true and any selected row can clear it; for example one valid source
        // column of a text type enables add only, because it is not an output attribute (no edit)
        // and not INVALID (no remove).
        if ( selcnt > 0 ) {
            // Get the selected attributes
            editable = true;
            addable = true;
            removable = true;
            int[] selected = _attributeTable.getSelectedRowsInModel();
            
            for( int i=0; i< selected.length; i++ ) {
                TransformationSourceAttribute attr = _models.getAttribute( selected[i] );
                String jsonType = DatabaseMetadataUtils.getJSONDataType( 
                            attr.getDataType(), attr.getDataTypeQualifier() );
                // Edit needs every selected row to be a VALID transformed output attribute.
                if ( attr.getStatus() != AttributeStatus.VALID ||
                     ! ( attr instanceof TextTransformationOutputAttributeType ) ) {
                    editable = false;
                }
                // Add needs every selected row to be VALID and of a type supported as text.
                if ( attr.getStatus() != AttributeStatus.VALID ||
                     ! DatabaseMetadataUtils.isTypeSupportedAsText( jsonType ) ) {
                    addable = false;
                }
                // Remove needs every selected row to be either INVALID or a transformed output
                // attribute.
                if ( attr.getStatus() != AttributeStatus.INVALID &&
                     ! ( attr instanceof TextTransformationOutputAttributeType ) ) {
                    removable = false;
                }
            }
        }
        // Every control also depends on isWritable; the three action buttons further need their
        // selection flag.
        _outputTrueBtn.setEnabled( isWritable() );
        _outputFalseBtn.setEnabled( isWritable() );
        jEditStoplistsButton.setEnabled( isWritable() );
        jCaseIdComboBox.setEnabled( isWritable() );
        jColumnTypeComboBox.setEnabled( isWritable() );
        _removeBtn.setEnabled( isWritable() && removable );
        _editBtn.setEnabled( isWritable() && editable );
        _addBtn.setEnabled( isWritable() && addable );

    }

    /**
     * Called when the inspector selects another node: switches the panel to that node, makes a new
     * working copy, clears _dirty and reloads the UI.
     */
    public void updatePI( PropertyModel propertyModel ) {
        Context piContext = ( (WorkflowBuildTextNodePropertyProxyModel)propertyModel ).getSelectionContext();
        // Takes the first item of the inspector selection as the node's element.
        WorkflowNodeInspectorElement element =
            WorkflowNodeInspectorElement.class.cast( piContext.getSelection()[0].getData() );
        BuildTextNode node = (BuildTextNode)element.getNode();
        // Without a node the panel keeps showing its previous node.
        if ( node == null )
            return;

        // data now
        _propertyModel = (WorkflowBuildTextNodePropertyProxyModel)propertyModel;
        _context = piContext;
        _data = node;
        _dirty = false;

        initSettings( node );
        refreshUI();
    }

    /**
     * Returns null for a null model or one that is not a WorkflowBuildTextNodePropertyProxyModel.
     */
    private Context getContext( PropertyModel propertyModel ) {
        Context context = null;
        if ( propertyModel == null )
            return context;
        if ( !( propertyModel instanceof WorkflowBuildTextNodePropertyProxyModel ) )
            return context;
        WorkflowBuildTextNodePropertyProxyModel piModel = (WorkflowBuildTextNodePropertyProxyModel)propertyModel;
        context = piModel.getSelectionContext();
        return context;
    }

    /**
     * Returns the node of the first inspector selection, or null when the model is missing or of
     * another type, or when the node's data is not a BuildTextNodeType.
     */
    private BuildTextNode getTargetNode( PropertyModel propertyModel ) {
        BuildTextNode targetNode = null;
        if ( propertyModel == null )
            return targetNode;
        if ( !( propertyModel instanceof WorkflowBuildTextNodePropertyProxyModel ) )
            return targetNode;
        WorkflowBuildTextNodePropertyProxyModel piModel = (WorkflowBuildTextNodePropertyProxyModel)propertyModel;
        Context piContext = piModel.getSelectionContext();
        WorkflowNodeInspectorElement element =
            WorkflowNodeInspectorElement.class.cast( piContext.getSelection()[0].getData() );
        // The data type, not the node class, decides whether the node is accepted.
        Object typeObj = element.getNode().getData();
        if ( typeObj instanceof BuildTextNodeType ) {
            targetNode = (BuildTextNode)element.getNode();
        } else {
            targetNode = null;
        }
        return targetNode;
    }

    /**
     * Reloads the case ID combo: a "none" item, then the node's case attributes sorted by
     * AttributeTypeComparator, then the current case attribute selected by name.
     */
    private void initCaseAttribute() {
        
        // Create one and only one Attribute choice that indicates no case selected
        if ( SELECT_CASEID_NONE == null ) {
            // Use a faked  Attribute choice that indicates no case ID selected
            AttributeType nullAttr = new AttributeType();
            // A label-only attribute created once per panel; comparisons later use this same
            // object through equals.
            nullAttr.setName( DialogsLrb.get( "BUILDTEXT_SELECT_CASEID_NONE" ) );
            nullAttr.setDataType( "String" );
            SELECT_CASEID_NONE = new AttributeItem( nullAttr );
        }

        BuildTextNode node = getData();
        List<AttributeType> attributeTypes = node.getCaseAttributes();
        // Sorts the list returned by getCaseAttributes in place.
        Collections.sort( attributeTypes, AttributeTypeComparator.getComparator() );

        // Load up the drop down list
        //
        jCaseIdComboBox.removeAllItems();
        // "None" is always the first item and the default selection when no case attribute
        // matches.
        jCaseIdComboBox.addItem( SELECT_CASEID_NONE );
        for ( AttributeType at : attributeTypes ) {
            jCaseIdComboBox.addItem( new AttributeItem( at ) );
        }
        jCaseIdComboBox.setSelectedItem( SELECT_CASEID_NONE );
                
        // If a caseAttribute exists select it (fake it in if need be)
        // It may have been removed from the upstream table attributes
        if ( _caseAttribute != null ) {
            // Set the current caseAttribute in the dropdown list
            boolean foundit = false;
            // Matches by name, since the working copy's attribute and the node's case attributes
            // are different objects.
            for( int i=0; i<jCaseIdComboBox.getItemCount(); i++ ) {
                AttributeItem curAttrItem = jCaseIdComboBox.getItemAt( i );
                if ( _caseAttribute.getName().equals( curAttrItem.getAttribute().getName() ) ) {
                    jCaseIdComboBox.setSelectedItem( curAttrItem );
                    foundit = true;
                    break;
                }
            }
            // If not found add it so it is set up as some invalid case attribute
            //
            if ( !foundit ) {
                // Keeps an attribute that is no longer offered by the node visible and selected,
                // so the user can see it and enableControls can flag it.
                AttributeItem caseItem = new AttributeItem( _caseAttribute );
                jCaseIdComboBox.addItem( caseItem );
                jCaseIdComboBox.setSelectedItem( caseItem ); 
            }
        }       
        
        // Lets each combo item show a tooltip.
        jCaseIdComboBox.setRenderer( new ToolTipComboBoxRenderer() );
    }

    /**
     * Reloads the UI from the working copy after a sub-dialog or a PI update: the case ID combo,
     * the sorted attribute list, a data-changed event, cleared selection and a reinstalled filter.
     */
    public void refreshUI() {
        // Guards the combo reload against being recorded as a case ID edit.
        _isAdjusting = true;
        initCaseAttribute(); // Refresh the CaseId combox for the new loaded data
        buildAttrList();

        Collections.sort( _combinedAttrList, AttributeTypeComparator.getComparator() );
        // The table's model reads _combinedAttrList live, so it is told that the list was rebuilt.
        _models.fireTableDataChanged();
        
        // Clearing the selection triggers the selection handler, which updates buttons and the
        // bottom panels.
        _attributeTable.clearSelection();
        configureSorting();

        _isAdjusting = false;

        // Enable add button if no selection
        enableControls();
    }


    /**
     * Sets the output flag of the selected rows. In dialog mode it changes the attributes and sets
     * _dirty; in PI mode it posts one property with the old and new flag of each changed
     * attribute.
     */
    private void setOutputState( boolean isOutput ) {
        // 1) Update the table
        // 2) Update the node
        int[] selectedRows = _attributeTable.getSelectedRowsInModel();
        
        if ( selectedRows != null && selectedRows.length > 0 ) {
            
            //
            // The selection is mixed so there may be multiple changed attributes
            // In PI mode each changed selected row is going to have to be noted in the ComplexProperty
            //
            Map<String,Boolean> curOutputStates = new HashMap<String,Boolean>();
            Map<String,Boolean> newOutputStates = new HashMap<String,Boolean>();

            // Set selected
            boolean unchanged = true;
            // Rows before the first one whose flag differs are skipped; from that row on every row
            // is recorded. For example flags [false, true] set to false: row 0 is skipped, row 1
            // is recorded.
            for ( int i = 0; i < selectedRows.length; i++ ) {
                TransformationSourceAttribute model = _models.getAttribute( selectedRows[i] );
                // Record the selection has some item that needs to be modified somehow
                // Stop once unchanged is false
                if ( unchanged && ( model.isIsOutput() != isOutput ) ) {
                    // Once false it stays false, so rows after the first changed one are recorded
                    // even when already equal to the target flag.
                    unchanged = false;
                }
               
                // Save old current value and new value if there is a change to be made
                if ( !unchanged ) {                
                    // In PI mode attributes are not changed here; the maps keyed by attribute name
                    // go to the property model.
                    if ( isPIMode() ) {
                        curOutputStates.put( model.getName(), model.isIsOutput() );
                        newOutputStates.put( model.getName(), isOutput );
                    } else {
                        model.setIsOutput( isOutput );
                        _dirty = true;
                    }
                }
            }
            
            // If nothing has changed then bale out
            if ( unchanged ) {
                // Returns without posting a property or refreshing when every selected row already
                // had the target flag.
                return;
            }
            
            // Update the PI properties and fire a property proxy event if selection changed
            if ( isPIMode() ) {
                // New flags as the value and previous flags as old data, both keyed by attribute
                // name.
                ComplexProperty complexProperty = new ComplexProperty( "outputState", newOutputStates );
                complexProperty.setOldData( curOutputStates );
               
                List<Property> propList = new ArrayList<Property>();
                propList.add( new Property( String.valueOf( BuildTextNodePropertyModel.OUTPUT_STATE.index ),
                                                            null, complexProperty, null, null ) );
                _propertyModel.setValueAt( BuildTextPIPropertyLrb.get( "PI_BUILDTEXT_NODE_OUTPUT_TRANSFORMATION_ELEMENT" ),
                                                getData(), propList );
            }
            else {
                // Dialog mode only: the attributes were changed in place, so the table is told to
                // repaint.
                _models.fireTableDataChanged();
            }
            // A data-changed event makes JTable clear its selection, so the same model rows are
            // selected again.
            _attributeTable.setSelectedRowsInModel( selectedRows );
        }
    }


    /**
     * Applies the edited settings to the node within an undoable transaction.
     * 
     */
    private void updateNode() {
        BuildTextNode newBuildTextNode = getData();
        
        // Begin transaction for the model
        CommandProcessor.getInstance().beginTrans( DialogsLrb.get( "BUILDTEXT_NODE_EDIT_TRANSACTION_NAME" ) );
        // Builds the case attribute, stoplists and full column set from the working copy and hands
        // them to the node's undo filter inside the transaction.
        try {
            List<Property> propList = new ArrayList<Property>();
            CaseAttributes newAttributes = new CaseAttributes();
            // The CaseAttributes holds zero or one attribute, matching the single case ID combo.
            if ( _caseAttribute != null ) {
                newAttributes.getAttribute().add( _caseAttribute );
            }
            propList.add( new Property( "caseAttribute", null, newAttributes, null, null ) );
            // Stoplists are taken from the working copy, where StoplistPanel placed its edits.
            propList.add( new Property( "editStoplists", null, _textNodeType.getStoplists(), null, null ) );
            propList.add( new Property( "allXfomNodeColumns", null, AttributeTypeHelper.getAllColumns( _textNodeType.getTransformedAttributes(),
                                                                             _textNodeType.getTransformationSourceAttributes() ), null, null ) );

            // The node's undo filter applies the property list with the context, so the edit can
            // be undone.
            OdmrSDMUndoFilter undoFilter = (OdmrSDMUndoFilter)newBuildTextNode.getUndoFilter();
            undoFilter.prepareUndoPropertyList( newBuildTextNode, _context, propList );
            // Validates the node after the new settings are applied.
            newBuildTextNode.validate( true );
        } catch ( Exception e ) {
            // On failure the error is shown over the IDE main window and the transaction is
            // aborted.
            String exceptionMessage = DialogsLrb.get( "BUILDTEXT_NODE_EDIT_ERROR_MESG" );
            String exceptionTitle = DialogsLrb.get( "ERROR_TITLE" );
            ExceptionDialog.showExceptionDialog( Ide.getMainWindow(), e, exceptionTitle, exceptionMessage, null );
            
            CommandProcessor.getInstance().abortTrans();
            return;
        } finally {
            CommandProcessor.getInstance().endTrans();
        }
    }
    
    //
    // The actual components on this panel
    //
    private void initComponents() {
        // Creates the split pane: the case ID row and attribute table on top, the tabbed output
        // panels below.
        jSplitPane = new JSplitPane();
        jTopPanel = new JPanel();
        jCaseIdLabel = new JLabel();
        jCaseIdComboBox = new DataMinerCombBox<AttributeItem>();
        jEditStoplistsButton = new JButton();
        
        // Add a Title Bar for the table attributes to the upper middle
        columnComponentWithTitlebar = new ComponentWithTitlebar();
        
        jBottomPanel = new JPanel();
        jTabbedPane = new JTabbedPane();

        // Non-opaque so the parent's background shows through, as also done for the split pane and
        // inner panels.
        setOpaque( false );
        setPreferredSize( new Dimension( 642, 550 ) );

        jSplitPane.setBorder( null );
        // Starts the divider 240 pixels down; the resize weight of 0.5 splits any extra height
        // evenly between the two halves.
        jSplitPane.setDividerLocation( 240 );
        jSplitPane.setOrientation( JSplitPane.VERTICAL_SPLIT );
        jSplitPane.setResizeWeight( 0.5 );
        jSplitPane.setOneTouchExpandable( true );
        jSplitPane.setOpaque( false );

        jTopPanel.setOpaque( false );

        // Placeholder text; initRes, which runs after this method, sets the bundle text.
        jCaseIdLabel.setText( "CaseId:" );

        // Selection changes go to jCaseIdComboBoxActionPerformed, which ignores events while
        // _isAdjusting is set.
        jCaseIdComboBox.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent evt ) {
                jCaseIdComboBoxActionPerformed( evt );
            }
        } );

        // Placeholder text replaced by initRes.
        jEditStoplistsButton.setText( "Edit Stoplist..." );
        jEditStoplistsButton.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent evt ) {
                jEditStoplistsButtonActionPerformed( evt );
            }
        } );

        // Top panel layout: label, combo at a fixed 222 width, a stretchable gap, then the
        // stoplist button on one baseline row, and the titled table taking the rest of the height.
        GroupLayout layout = new GroupLayout( jTopPanel );
        jTopPanel.setLayout( layout );
        layout.setHorizontalGroup( layout.createParallelGroup( GroupLayout.Alignment.LEADING )
                                   .addGroup( GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                              .addContainerGap().addGroup( layout.createParallelGroup( GroupLayout.Alignment.TRAILING )
                                                                           .addComponent( columnComponentWithTitlebar,  GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 622, Short.MAX_VALUE )
                                                                           .addGroup( layout.createSequentialGroup()
                                                                                      .addComponent( jCaseIdLabel )
                                                                                      .addPreferredGap( LayoutStyle.ComponentPlacement.RELATED )
                                                                                      .addComponent( jCaseIdComboBox,  GroupLayout.PREFERRED_SIZE, 222, GroupLayout.PREFERRED_SIZE )
                                                                                      .addPreferredGap( LayoutStyle.ComponentPlacement.RELATED, 257, Short.MAX_VALUE )
                                                                                      .addComponent( jEditStoplistsButton ) )
                                                                           )
                                              .addContainerGap()
                                              )
                                   );
        layout.setVerticalGroup( layout.createParallelGroup( GroupLayout.Alignment.LEADING )
                                 .addGroup( layout.createSequentialGroup().addContainerGap().addGroup( layout.createParallelGroup( GroupLayout.Alignment.BASELINE )
                                                                                                       .addComponent( jCaseIdLabel )
                                                                                                       .addComponent( jCaseIdComboBox,  GroupLayout.PREFERRED_SIZE,
                                                                                                                      GroupLayout.DEFAULT_SIZE, 
                                                                                                                      GroupLayout.PREFERRED_SIZE )
                                                                                                        .addComponent(jEditStoplistsButton ))
                                            .addPreferredGap( LayoutStyle.ComponentPlacement.RELATED )
                                            .addComponent( columnComponentWithTitlebar, GroupLayout.DEFAULT_SIZE, 189, Short.MAX_VALUE )
                                            .addContainerGap() 
                                )
                 );

        // The top half is always shown; the bottom half is removed in PI mode by initUI.
        jSplitPane.setTopComponent( jTopPanel );

        jBottomPanel.setOpaque( false );

        // The tabbed pane fills the bottom panel with standard container gaps.
        GroupLayout jPanel9Layout = new GroupLayout( jBottomPanel );
        jBottomPanel.setLayout( jPanel9Layout );
        jPanel9Layout.setHorizontalGroup( jPanel9Layout.createParallelGroup( GroupLayout.Alignment.LEADING )
                                          .addGroup( jPanel9Layout.createSequentialGroup().addContainerGap().addComponent( jTabbedPane, GroupLayout.DEFAULT_SIZE,
                                                                                                                           622,
                                                                                                                           Short.MAX_VALUE )
                                                     .addContainerGap() )
                          );
        jPanel9Layout.setVerticalGroup( jPanel9Layout.createParallelGroup( GroupLayout.Alignment.LEADING )
                                        .addGroup( jPanel9Layout.createSequentialGroup().addContainerGap().addComponent( jTabbedPane, GroupLayout.DEFAULT_SIZE,
                                                                                                                         283,
                                                                                                                         Short.MAX_VALUE )
                                                   .addContainerGap() ) 
                );

        // In a vertical split the right component is the bottom one.
        jSplitPane.setRightComponent( jBottomPanel );

        // The split pane fills the whole panel in both directions.
        GroupLayout layout2 = new GroupLayout( this );
        this.setLayout( layout2 );
        layout2.setHorizontalGroup( layout2.createParallelGroup( GroupLayout.Alignment.LEADING )
                                    .addComponent( jSplitPane ) 
                    );
        layout2.setVerticalGroup( layout2.createParallelGroup( GroupLayout.Alignment.LEADING ).addComponent( jSplitPane ) );
    }

    /**
     * Handles a case ID choice: sets _caseAttribute (null for "none"), sets _dirty when it
     * changed, and in PI mode posts the change.
     */
    private void jCaseIdComboBoxActionPerformed( ActionEvent evt ) {
        // Skips the events caused by reloading the combo in initCaseAttribute.
        if ( _isAdjusting ) {
            return;
        }
        // Kept to decide whether the choice changed and, in PI mode, to send as the old value.
        AttributeType oldCaseAttribute = _caseAttribute;

        AttributeItem item = (AttributeItem)jCaseIdComboBox.getSelectedItem();
                
        // equals against the single "none" item created in initCaseAttribute.
        if ( item.equals( SELECT_CASEID_NONE ) ) {
            _caseAttribute = null;
        } else {
            _caseAttribute = item.getAttribute();
        }

        // Dirty if case attributes are different
        boolean changed = false;
        // A change is a switch between null and an attribute, or between two attributes with
        // different names; for example reselecting an attribute of the same name is not a change.
        if ( !ObjectUtils.areBothNull( oldCaseAttribute, _caseAttribute ) ) {
            if ( ObjectUtils.isAnyNull( oldCaseAttribute, _caseAttribute ) ) {
                changed = true;
            } else if ( !oldCaseAttribute.getName().equals( _caseAttribute.getName() ) )
                changed = true;
        }
        if ( changed ) {
            _dirty = true;
        }
        // The property is posted whenever the case attribute changed, with old and new
        // CaseAttributes. Each holds at most one attribute.
        if ( isPIMode() && changed ) {
            // Only a real change posts a property, so reselecting the same case ID creates no
            // inspector edit.
            List<Property> propList = new ArrayList<Property>();

            // New value: a CaseAttributes with the chosen attribute, or empty for "none".
            CaseAttributes newAttributes = new CaseAttributes();
            if ( _caseAttribute != null ) {
                newAttributes.getAttribute().add( _caseAttribute );
            }

            // Old value built the same way from the previous attribute.
            CaseAttributes curAttributes = new CaseAttributes();
            if ( oldCaseAttribute != null ) {
                curAttributes.getAttribute().add( oldCaseAttribute );
            }
            
            // The property carries both values, so the property model sees the previous case ID as
            // well as the new one.
            ComplexProperty complexProperty = new ComplexProperty( "caseAttribute", newAttributes );
            complexProperty.setOldData( curAttributes );

            propList.add( new Property( String.valueOf( BuildTextNodePropertyModel.CASE_ATTRIBUTES.index ), null,
                                        complexProperty, null, null ) );
            // Posted under the case ID edit label against the current node.
            _propertyModel.setValueAt(  BuildTextPIPropertyLrb.get( "PI_BUILDTEXT_NODE_EDIT_CASEID" ),
                                        getData(), propList );
        }
    }

    /**
     * Opens StoplistPanel; in dialog mode it edits the working copy, and a confirmed, dirty result
     * refreshes the UI and sets _dirty.
     */
    private void jEditStoplistsButtonActionPerformed( ActionEvent evt ) {
        AbstractTextNode model = getData();
        StoplistPanel dlg = null;

        // In PI mode the stoplist panel works through the property model and no refresh or dirty
        // flag is set here.
        if ( isPIMode() ) {
            dlg = new StoplistPanel( _propertyModel, this );
            dlg.showAsDialog(this);
        } else {
            dlg = new StoplistPanel( getContext(), model, _textNodeType, this );
            boolean returnStatus = dlg.showAsDialog( this );
            // Cancelling, or confirming with no changes, leaves the panel unchanged.
            if ( returnStatus ) {
                if ( dlg.isDirty() ) {
                    refreshUI();
                    _dirty = true; // Save data
                }
            }
        }
    }

    /**
     * Reacts to table selection: updates button states and, when the selected transformed
     * attribute changes, retitles the first tab and refreshes both bottom panels.
     */
    private class SelectedItemSelectionHandler implements ListSelectionListener {
        BuildTextPanel _parent;

        public SelectedItemSelectionHandler( BuildTextPanel parent ) {
            _parent = parent;
        }

        /**
         * Events are ignored while the selection is still adjusting, such as during a mouse drag.
         */
        public void valueChanged( ListSelectionEvent e ) {
            DefaultListSelectionModel li = (DefaultListSelectionModel)e.getSource();
            if ( li != null ) {
                // The outcome is handled once, on the final event.
                if ( li.getValueIsAdjusting() ) {
                    // Mouse is still down, don't update GUI/Table
                    return;
                }
            }

            // Enable the edit button
            enableControls();

            // Only a single selected transformed attribute is passed to the panels; no selection,
            // several rows or a source attribute give null.
            int[] selected = _attributeTable.getSelectedRowsInModel();

            TextTransformationOutputAttributeType outputAttr = null;
            // Two or more selected rows give null even if all are transformed attributes.
            if ( selected.length == 1 ) {
                TransformationSourceAttribute attribute = _models.getAttribute( selected[0] );
                if ( attribute instanceof TextTransformationOutputAttributeType ) {
                    outputAttr = (TextTransformationOutputAttributeType)attribute;
                }
            }

            // Only refresh the UI if the selected item has changed!
            if ( _selectedTextTransformationOutputAttribute != null && outputAttr != null &&
                 outputAttr.getName().compareTo( _selectedTextTransformationOutputAttribute.getName() ) == 0 )
                return;

            // Comparing names skips refreshes when the same attribute stays selected; a null
            // selection always refreshes.
            _selectedTextTransformationOutputAttribute = outputAttr;

            // Update the panels
            if ( _outputPanel != null ) {
                // The first tab shows Themes when the attribute's transformation element has a
                // theme, and Tokens otherwise or with no attribute.
                boolean canDisplayThemes = false;
                if ( outputAttr != null ) {
                    canDisplayThemes = ( outputAttr.getTransformationElement().getTheme() != null );
                }
                // Index 0 is the tab holding _outputPanel.
                jTabbedPane.setTitleAt( 0, ( canDisplayThemes ? THEMES_TAB : TOKENS_TAB ) );

                // Both panels are null in PI mode, so nothing below runs there.
                _outputPanel.refreshUI( _parent, outputAttr );
            }
            if ( _tokensPanel != null )
                _tokensPanel.refreshUI( _parent, outputAttr );
        }
    }

    /**
     * The attributes of the selected rows, in model order.
     */
    private List<TransformationSourceAttribute> getSelectedAttributes() {
        int[] selectedRows = _attributeTable.getSelectedRowsInModel();
        List<TransformationSourceAttribute> selectedAttrs = new ArrayList<TransformationSourceAttribute>();
        for ( int i = 0; i < selectedRows.length; i++ ) {
            selectedAttrs.add( _models.getAttribute( selectedRows[i] ) );
        }
        return selectedAttrs;
    }

    //
    // Table model for the attribute table
    //
    private class AttrsTableModel extends SimpleBaseTableModel {
        /**
         * setRowCount is given the overridden getRowCount, which reads _combinedAttrList, so the
         * base model's count matches the list.
         */
        AttrsTableModel() {
            setColumnIdentifiers( COLUMN_NAMES );
            // The row count is the list size; removeSelectedRows updates it again after deleting.
            setRowCount( getRowCount() );
        }

        /**
         * Read live from the shared list, so rebuilding the list only needs a data-changed event.
         */
        public int getRowCount() {
            return _combinedAttrList.size();
        }

        /**
         * The column class is taken from row 0; the output column reports ImageIcon when row 0 has
         * a value.
         */
        @Override
        public Class<?> getColumnClass(int columnIndex) {
            
            // With an empty list getValueAt returns the "Loading..." text, so empty columns report
            // String and the output column ImageIcon.
            Object value = getValueAt( 0, columnIndex );
            if ( value != null ) {
                
                // Uses the output column's own renderer class rather than Boolean.
                if ( columnIndex == OUTPUT )
                    return ImageIcon.class;
                else {
                    return value.getClass();
                }
            }
            return String.class;
        }
        
        /**
         * Only the output flag can be edited, and only while the node is writable.
         */
        public boolean isCellEditable(int row, int column) {
            if ( column == OUTPUT ) {
                return isWritable();
            }

            return false;
        }

        /**
         * Row is a model index; ATTR_STATUS is answered here too even though it is not a visible
         * column.
         */
        public Object getValueAt(int row, int column) {
            // Any cell of an empty list shows this text instead of failing on get(row).
            if ( _combinedAttrList.size() == 0 ) {
                return "Loading...";
            }
            TransformationSourceAttribute attr = _combinedAttrList.get( row );
            Object value = null;
            switch ( column ) {
                case ATTRIBUTE:
                    value = attr.getName();
                    break;
                case DATA_TYPE:
                    // The data type column shows the JSON type built from the stored type and its
                    // qualifier.
                    value = DatabaseMetadataUtils.getJSONDataType( attr.getDataType(), attr.getDataTypeQualifier() );
                    break;
                case SOURCE: {
                    String attrType = null;
                    // Source attributes have no source or transform value, so both columns return
                    // null for them.
                    if ( attr instanceof TextTransformationOutputAttributeType ) {                   
                        TextTransformationOutputAttributeType wks = (TextTransformationOutputAttributeType)attr;
                        attrType = wks.getSource();
                    }
                    value =  attrType;
                    break;    
                }
                case TRANSFORM: {
                    String attrType = null;
                    if ( attr instanceof TextTransformationOutputAttributeType ) {
                        TextTransformationOutputAttributeType wks = (TextTransformationOutputAttributeType)attr;
                        // Transform shows the Token label when the element has a token, otherwise
                        // the Theme label.
                        attrType = ( wks.getTransformationElement().getToken() != null ? DialogsLrb.get( "BUILDTEXT_TRANSFORM_TYPE_TOKEN" ) : DialogsLrb.get( "BUILDTEXT_TRANSFORM_TYPE_THEME" ) );
                    } 
                    value = attrType;
                    break;
                }
                case OUTPUT:
                    value = attr.isIsOutput() ;
                    break;
                // Status used by the icon renderer to pick the warning icon.
                case ATTR_STATUS:
                    value = attr.getStatus();
                    break;
                default:
                    assert false : "Out of bounds column";
            }
            return value;
        }

        /**
         * Only the output column is accepted; any other column trips the assertion.
         */
        public void setValueAt(Object value, int row, int column) {
            assert row >= 0 && row < getRowCount() : "row out of bounds!";
            assert column >= 0 && column < getColumnCount() : "column out of bounds";

            TransformationSourceAttribute attr = _combinedAttrList.get( row );

            switch ( column ) {
                case OUTPUT:
                    // _dirty is set in both modes, before the value is applied.
                    _dirty = true;
                    // Set output state of the row
                    if ( isPIMode() ) {
                        // In PI mode a one-entry old and new flag map is posted instead of
                        // changing the attribute.
                        Map<String, Boolean> curOutputStates = new HashMap<String, Boolean>();
                        curOutputStates.put( attr.getName(), attr.isIsOutput() );

                        List<Property> propList = new ArrayList<Property>();
                        Map<String, Boolean> newOutputStates = new HashMap<String, Boolean>();
                        newOutputStates.put( attr.getName(), (Boolean)value );
                        
                        ComplexProperty complexProperty = new ComplexProperty( "outputState", newOutputStates );
                        complexProperty.setOldData( curOutputStates );
                        
                        propList.add( new Property( String.valueOf( BuildTextNodePropertyModel.OUTPUT_STATE.index ),
                                                    null, complexProperty, null, null ) );
                        
                        // The same property index and label as setOutputState, so both paths reach
                        // the property model identically.
                        _propertyModel.setValueAt( 
                                                   BuildTextPIPropertyLrb.get( "PI_BUILDTEXT_NODE_OUTPUT_TRANSFORMATION_ELEMENT" ),
                                                   getData(), propList );
                    }

                    else {
                       // Dialog mode: changes the working-copy attribute directly.
                       attr.setIsOutput( (Boolean)value );
                    }

                    break;
                default:
                    assert ( false ) : "Invalid option";
            }
        }

        /**
         * Pass in an array of row numbers and delete them from the current model and the
         * node they are associated to
         * 
         * @param selected
         *                list of row numbers
         */
        public void removeSelectedRows( int[] selected ) {
            // Collects rows to drop from the table, source attributes to drop from the working
            // copy, and mappings to drop from the transformed list.
            List<TransformationSourceAttribute> attrsToRemove = new ArrayList<TransformationSourceAttribute>();
            List<MapTextTransformedSourceType> mapTextTransSrcToRemove = new ArrayList<MapTextTransformedSourceType>();
            List<TransformationSourceAttribute> mapSrcToRemove = new ArrayList<TransformationSourceAttribute>();
            
            for ( int i = 0; i < selected.length; i++ ) {
                // Build list of removed objects to remove from node
                TransformationSourceAttribute attr = getAttribute( selected[i] );
                attrsToRemove.add( attr );    
                // Removing a transformed attribute drops every mapping whose key has its name; the
                // source attribute stays.
                if( attr instanceof TextTransformationOutputAttributeType ) {
                    for( MapTextTransformedSourceType map : _textNodeType.getTransformedAttributes().getMapTextTransformedSource() ) {
                        if( map.getKey().getName().equals( attr.getName() ) ) {
                            mapTextTransSrcToRemove.add( map );
                        }
                    }
                }
                else {
                    // Removing a source attribute also drops each mapping whose key's source is
                    // its name, and those keys' rows; for example removing COMMENTS also removes a
                    // transformed row whose source is COMMENTS.
                    mapSrcToRemove.add( attr );
                    for( MapTextTransformedSourceType map : _textNodeType.getTransformedAttributes().getMapTextTransformedSource() ) {
                        // Mapping keys are expected to have a source.
                        if( map.getKey().getSource().equals( attr.getName() ) ) {
                            mapTextTransSrcToRemove.add( map );
                            attrsToRemove.add( map.getKey() ); 
                        }
                    }
                }
            }
            
            // Note: remove the attributes from model to validate after completing deletion
            _combinedAttrList.removeAll( attrsToRemove );
            // Removal is by object, so each list keeps the entries that were not collected; an
            // attribute collected twice is removed once.
            _textNodeType.getTransformationSourceAttributes().getTransformationSourceAttributeType().removeAll( mapSrcToRemove );
            _textNodeType.getTransformedAttributes().getMapTextTransformedSource().removeAll( mapTextTransSrcToRemove );
                    
            // Syncs the base model's count with the shorter list.
            setRowCount( _combinedAttrList.size() );
            _dirty = true; // Save data
        }

        /**
         * Row is a model index into _combinedAttrList.
         */
        public TransformationSourceAttribute getAttribute( int row ) {
            return _combinedAttrList.get( row );
        }
    }

    /**
     * Overwrites the dirty flag with the given value.
     */
    public void setDirty( boolean writable ) {
        _dirty = writable;
    }

    /**
     * Get the TextTransformationOutputAttributeType selected in the lower selection table, null otherwise
     */
    public TextTransformationOutputAttributeType getSelectedTextTransformationOutputAttribute() {
        return _selectedTextTransformationOutputAttribute;
    }

    /**
     * Wraps the panel as a dialog whose OK writes the working copy to the node in dialog mode
     * only; in PI mode edits were already posted to the property model.
     */
    public Dialogable asDialog() {
        DialogableExecutableAdapter dialogAdapter = new DialogableExecutableAdapter() {
            // updateNode runs when this panel changed something or when the output panel reports
            // its own changes.
            public void onOK() throws DialogExecutionException {
                if ( !isPIMode() ) {
                    if ( _dirty ) {
                        updateNode();
                    } else if( _outputPanel != null && _outputPanel.isDirty() ) {
                        updateNode();
                    }
                }
            }

            @Override
            public String getTitle() {
                return DialogsLrb.get( "BUILD_TEXT_DIALOG_TITLE" );
            }

            @Override
            public String getHelpTopic() {
                return "buildtext";
            }

            public JComponent getContent() {
                // The content is the blocking wrapper built in initUI, so the output panel's
                // overlay can cover the dialog.
                return _overLayPanel.getBlockingComponent();
            }

            @Override
            public void customizeDialogProperties( JEWTDialog dialog ) {
                super.customizeDialogProperties( dialog );
                // The dialog opens at 800 by 700 and cannot be made smaller.
                dialog.setMaximumInitialSize( new Dimension( 800, 700 ) );
                dialog.setMinimumSize( new Dimension( 800, 700 ) );
            }
        };

        return dialogAdapter;
    }
}
