/*
 * Shows an apply-text workflow node as a table that merges its text transformation source
 * attributes with the output attributes of its transformed-attribute map, next to a read-only case
 * id combo box. In dialog mode it also shows a tabbed bottom pane with per-attribute details.
 * Dialog mode, built from a Context and node, edits each attribute's output flag in place and
 * commits the changes through updateNode when doWork runs. Property-inspector mode, built from a
 * PropertyModel, sends each output change to that model as a property instead. Both modes run init
 * in a fixed order: initSettings reads the node, initComponents builds the widgets, initRes labels
 * them, and initUI fills the table and wires filtering, sorting and selection. Search text, search
 * category and the show-all toggle live in fields that the row filter reads each time
 * configureSorting reapplies it.
 */
package oracle.dmt.dataminer.workflow.dialog.applyText;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListSelectionModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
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
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.utils.AttributeTypeHelper;
import oracle.dmt.dataminer.utils.PIAncestorListener;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.OdmrSDMUndoFilter;
import oracle.dmt.dataminer.workflow.dialog.buildText.BuildTextOutputPanel;
import oracle.dmt.dataminer.workflow.dialog.buildText.BuildTextTokenPanel;
import oracle.dmt.dataminer.workflow.dialog.buildText.DialogsLrb;
import oracle.dmt.dataminer.workflow.dialog.buildText.StoplistPanel;
import oracle.dmt.dataminer.workflow.dialog.buildText.TextTransColumnSettingPanel;
import oracle.dmt.dataminer.workflow.inspect.Property;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.applyText.ApplyTextNodePropertyModel;
import oracle.dmt.dataminer.workflow.inspect.applyText.WorkflowApplyTextNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.inspect.buildText.BuildTextPIPropertyLrb;
import oracle.dmt.dataminer.workflow.model.AbstractTextNode;
import oracle.dmt.dataminer.workflow.model.ApplyTextNode;
import oracle.dmt.dataminer.workflow.xmlschema.ApplyTextNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.MapTextTransformedSourceType;
import oracle.dmt.dataminer.workflow.xmlschema.NodeStatusType;
import oracle.dmt.dataminer.workflow.xmlschema.TextNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.TextTransformationOutputAttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationSourceAttribute;
import oracle.dmt.dataminer.workflow.xmlschema.TransformedAttributesType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.CommandProcessor;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.ExceptionDialog;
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
 * Implements SearchListener so the filter field in the control bar can push its text and category
 * into the row filter.
 */
public class ApplyTextPanel extends DialogDisplayer<ApplyTextNode> implements SearchListener
{
  /**
   * Non-null only in property-inspector mode; isPIMode tests this field, so every choice between
   * editing in place and sending properties depends on whether init received a model.
   */
  private WorkflowApplyTextNodePropertyProxyModel   _propertyModel;

  /**
   * Working node metadata read by the table rows, the text transformation dialog, the stoplist
   * dialog and updateNode; initSettings sets it from the result of
   * MetaDataHelper.copyMetadataObject on the node's data.
   */
  private TextNodeType                              _textNodeType;

  /**
   * First case attribute of the node, or null when it has none; initCaseAttribute selects the
   * combo item with the same name.
   */
  private AttributeType _caseAttribute;
  
  /**
   * Output attribute currently shown in the bottom tabs; the selection handler compares names
   * against it to skip refreshing when the single selected output row has not changed.
   */
  private TextTransformationOutputAttributeType _selectedTextTransformationOutputAttribute = null;

  /**
   * Set from the text transformation dialog when that dialog is confirmed in dialog mode.
   */
  private TransformedAttributesType                 _transformedAttributes;
  /**
   * Rows of the table: source attributes followed by the key attribute of each transformed-source
   * map entry, rebuilt by buildAttrList and then sorted by its callers.
   */
  private List<TransformationSourceAttribute>       _combinedAttrList = new ArrayList<TransformationSourceAttribute>();

  /**
   * Every AttrsTableModel instance reads _combinedAttrList directly, so a new instance built after
   * the list changes reports the same rows as any older one.
   */
  private AttrsTableModel                           _models;
  private GenericTable                              _attributeTable = new DataMinerTable();

  private SearchField                               _searchField;
  private String                                    _searchText;
  private transient SearchCategory                  _searchCategory;
  /**
   * Built in initUI and reinstalled by configureSorting; it reads _bShowAllRows, _searchText and
   * _searchCategory when the sorter filters, so changes to those fields take effect only on the
   * next configureSorting call.
   */
  private transient RowFilter<AttrsTableModel, Integer> _nodeFilter;
  /**
   * True when the column type combo shows all attributes; false limits rows to text-capable data
   * types or rows that have a transformation source.
   */
  private boolean                                   _bShowAllRows;
  /**
   * True while initUI or refreshUI rebuilds the combo box and the table.
   */
  private boolean                                   _isAdjusting;
  /**
   * Set by output-flag edits; in dialog mode doWork writes the node only when this is true.
   */
  private boolean                                   _dirty;

  private JButton                                   _editBtn;
  private JButton                                   _outputTrueBtn;
  private JButton                                   _outputFalseBtn;

  /**
   * Placeholder first entry of the case id combo box, created once by initCaseAttribute so that
   * enableControls compares the selected item against the same instance every time.
   */
  private AttributeItem                             SELECT_CASEID_NONE; 

  private BuildTextTokenPanel                       _tokensPanel   = null;
  private BuildTextOutputPanel                      _outputPanel   = null;

  private static final String THEMES_TAB = DialogsLrb.get("BUILDTEXT_THEMES_TAB");
  private static final String TOKENS_TAB = DialogsLrb.get("BUILDTEXT_TOKENS_TAB");
  private static final String OUTPUT_TAB = DialogsLrb.get("BUILDTEXT_OUTPUT_TAB");

  private static final String[]   _columnNames  = {
      DialogsLrb.get("BUILDTEXT_COLUMN_ATTRIBUTE"),
      DialogsLrb.get("BUILDTEXT_COLUMN_DATA_TYPE"),
      DialogsLrb.get("BUILDTEXT_COLUMN_SOURCE"),
      DialogsLrb.get("BUILDTEXT_COLUMN_TRANSFORM"),
      DialogsLrb.get("BUILDTEXT_COLUMN_OUTPUT")      
  };

  /**
   * Preferred widths by column index, applied in order in initUI; the dialog widths total 723
   * pixels and the property-inspector widths below total 585.
   */
  private static final int[]      _columnWidths     = { 220, 140, 220, 83,
      60                                                 };
  private static final int[]      _columnWidthsForPI = { 170, 140, 160, 65,
      50                                                 };

  /**
   * Column indexes follow the order of _columnNames.
   */
  private static final int  ATTRIBUTE        = 0;
  private static final int  DATA_TYPE        = 1;
  private static final int  SOURCE           = 2;
  private static final int  TRANSFORM        = 3;
  private static final int  OUTPUT           = 4;

  /**
   * Pseudo column outside the five visible ones; getValueAt answers it with the attribute status,
   * so the icon renderer can pick its icon without a visible status column.
   */
  private static final int  ATTR_STATUS      = 99;
  

  /**
   * The constructor used in dialog mode
   */
  public ApplyTextPanel(Context context, ApplyTextNode data)
  {
    // The node passed in here is read back through _data before init runs.
    super(context, data);

    init(_data, null);
  }

  /**
   * The constructor used by PI
   */
  public ApplyTextPanel(PropertyModel model)
  {
    // Context and node are unknown until the model is inspected, so null goes to the superclass
    // and both fields are set below.
    super(null, null);

    assert model != null : "PropertyModel for BuildText node is null.";

    // Both helpers return null when the model is not a WorkflowApplyTextNodePropertyProxyModel;
    // getTargetNode also returns null when the selected node's data is not apply-text data.
    _context = getContext(model);
    _data = getTargetNode(model);

    // The ancestor listener is attached only in property-inspector mode and is given this panel.
    addAncestorListener(new PIAncestorListener(this));

    init(_data, model);
  }

  private void init(ApplyTextNode data, PropertyModel model)
  {
    // A null model leaves _propertyModel null, which is what makes isPIMode false for the dialog
    // constructor.
    _propertyModel = (WorkflowApplyTextNodePropertyProxyModel)model;

    _dirty = false;

    // Order matters: initSettings sets the _textNodeType and _caseAttribute that initUI reads, and
    // initComponents creates the widgets that initRes and initUI configure.
    initSettings(data);

    initComponents();

    initRes();

    initUI();
  }

  @Override
  public void initRes()
  {
    // Applies resource text to the case id label, linked to its combo box, and to the stoplist
    // button, after initComponents gave both plain default texts.
    ResourceUtils.resLabel(jCaseIdLabel, jCaseIdComboBox, DialogsLrb
        .get("BUILDTEXT_CASEID"));

    ResourceUtils.resButton(jEditStoplistsButton, DialogsLrb
        .get("BUILDTEXT_VIEW_STOPLIST"));
  }

  @Override
  public void initUI()
  {
    // Marks the rebuild in progress; it is cleared just before enableControls runs at the end.
    _isAdjusting = true;

    HelpUtils.setHelpID(this, getHelpTopic()); 

    // Must run before enableControls, which casts and compares the combo's selected item.
    this.initCaseAttribute();

    // Build up the list of combined attributes from both the source &
    // target tables
    buildAttrList();

    // Sorts the rows with the same comparator used for the case attributes; the table sorter later
    // orders the view by attribute name as well.
    Collections.sort(_combinedAttrList,
        AttributeTypeComparator.getComparator());

    _models = new AttrsTableModel();

    JScrollPane scroller = new JScrollPane(_attributeTable);
    columnComponentWithTitlebar.setComponent(scroller);

    ControlBar controlBar = new ControlBar();
    columnComponentWithTitlebar.setControlBar(controlBar);

    // Creates the column type combo, the edit and output buttons and the search field in the
    // table's control bar, and sets _bShowAllRows to true before the filter first runs.
    installItemFilterActions(controlBar);

    // setup columns
    _attributeTable.setModel(_models);
    _attributeTable.setResizeColumnOnDoubleClick(true);
    // Single-interval selection keeps setOutputState and the edit dialog working on one contiguous
    // block of rows; auto resize is off so the preferred widths set below hold.
    _attributeTable.getSelectionModel().setSelectionMode(
        ListSelectionModel.SINGLE_INTERVAL_SELECTION);
    _attributeTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    _attributeTable.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
    _attributeTable.setColumnSelectorAvailable(true);
    _attributeTable.setShowToolTips(true);
    _attributeTable.setUpdateSelectionOnSort(true);

    _attributeTable.setRowSelectionAllowed(true);

    IconCellRenderer iconCellRenderer = new IconCellRenderer(
        new IconCellRenderer.IconChooser()
        {
          @Override
          public Icon getIconFor(JTable table, Object value,
              boolean isSelected, boolean hasFocus, int row, int column)
          {
            // viewRow & viewColumn are the index number when the column is
            // sorted
            // So we need to get the model column and model row from the view
            // row & column.
            int modelRow = _attributeTable.convertRowIndexToModel(row);
            GenericBaseTableModel model = (GenericBaseTableModel)_attributeTable
                .getModel();

            // Status comes from the ATTR_STATUS pseudo column; a model that is not
            // AttrsTableModel, or a value that is not a status, falls back to VALID and the plain
            // attribute icon.
            AttributeStatus status = AttributeStatus.VALID;
            if (model instanceof AttrsTableModel)
            {
              Object statusObj = model.getValueAt(modelRow, ATTR_STATUS);
              if (statusObj instanceof AttributeStatus)
              {
                status = (AttributeStatus)statusObj;
              }
            }

            if (status.equals(AttributeStatus.VALID))
            {
              return OracleIcons.getIcon("attribute.png");
            }
            else
            {
              return OracleIcons.getIcon("warning.png");
            }
          }
        });

    // Only the attribute name column shows the status icon.
    _attributeTable.getColumnModel().getColumn(0).setCellRenderer(
        iconCellRenderer);

    TableColumn column = _attributeTable.getColumnModel().getColumn(
        OUTPUT);
    // The output column is the only editable one; its editor and renderer work on the Boolean that
    // getValueAt returns for it.
    column.setCellEditor(new OutputCellEditor());
    column.setCellRenderer(new OutputCellRenderer());

    _nodeFilter = new RowFilter<AttrsTableModel, Integer>()
    {
      @Override
      public boolean include(
          Entry<? extends AttrsTableModel, ? extends Integer> entry)
      {
        // A row passes only if bAllow holds and, when both search text and category are set, the
        // chosen column starts with the search text, ignoring case; with no search text or no
        // category every allowed row passes.
        boolean include = false;
        boolean bAllow = true;
        boolean bHasFilterKeyword = _searchText != null
            && _searchCategory != null;

        Integer id = entry.getIdentifier();
        @SuppressWarnings("unchecked")
        AttrsTableModel model = (AttrsTableModel)entry.getModel();

        // process unevaluable data types
        if (_bShowAllRows == false)
        {
          // In the text-and-transformed view a row is kept when its displayed data type is one
          // DatabaseMetadataUtils accepts as text, or failing that when it has a transformation
          // source, which only output attributes carry.
          bAllow = false;

          String attrName = (String)model.getValueAt(id, DATA_TYPE);
          if (DatabaseMetadataUtils.isTypeSupportedAsText(attrName)
              == true)
            bAllow = true;

          // not supported type, but transformation path has defined
          if (bAllow == false)
          {
            attrName = (String)model.getValueAt(id, SOURCE);
            if (attrName != null) // transformation source which can be
                                  // null.
              bAllow = true;
          }
        }

        String searchFilter = null;
        if (_searchText != null)
        {
          // Lower-casing both sides makes the prefix match case-insensitive: search text "Cu"
          // matches attribute "CUST_ID" because "cust_id" starts with "cu". An empty search text
          // matches every allowed row.
          searchFilter = _searchText.toLowerCase();
        }

        // Categories are matched by their label, so these keys must equal the ones used to build
        // the SearchCategory array in installItemFilterActions.
        if (bAllow && bHasFilterKeyword
            && _searchCategory.getLabel().equals(DialogsLrb.get(
                "BUILDTEXT_COLUMN_ATTRIBUTE")))
        {
          // return true if row contains filter keyword under column 0
          String attrName = (String)model.getValueAt(id, ATTRIBUTE);
          if (attrName.toLowerCase().startsWith(searchFilter))
            include = true;
        }
        else if (bAllow && bHasFilterKeyword
            && _searchCategory.getLabel().equals(DialogsLrb.get(
                "BUILDTEXT_COLUMN_DATA_TYPE")))
        {
          // return true if row contains filter keyword under column 1
          String localStr = (String)model.getValueAt(id, DATA_TYPE);
          if (localStr.toLowerCase().startsWith(searchFilter))
            include = true;
        }
        else if (bAllow && bHasFilterKeyword
            && _searchCategory.getLabel().equals(DialogsLrb.get(
                "BUILDTEXT_COLUMN_SOURCE")))
        {
          // return true if row contains filter keyword under column 2
          String sourceModelAttr = (String)model.getValueAt(id, SOURCE);
          // Source attributes have a null source, which becomes an empty string here, so they
          // match this category only when the search text is empty.
          String tmpTxt = sourceModelAttr != null ? sourceModelAttr
              .toLowerCase() : "";

          if (tmpTxt.startsWith(searchFilter))
            include = true;
        }
        else if (bAllow && bHasFilterKeyword
            && _searchCategory.getLabel().equals(DialogsLrb.get(
                "BUILDTEXT_COLUMN_TRANSFORM")))
        {
          // return true if row contains filter keyword under column 3;
          // untransformed source attributes have no transform type
          String outputType = (String)model.getValueAt(id, TRANSFORM);
          // Transform is null for source attributes, so those rows never match this category, even
          // with an empty search text.
          if (outputType != null && outputType.toLowerCase().startsWith(searchFilter))
            include = true;
        }
        else
        // no keyword
        {
          // Reached for rows with no active keyword, for a category label that matches none of the
          // four columns, and for rows already rejected above; only allowed rows are included.
          if (bAllow)
            include = true;
        }

        return include;
      }
    };

    // Must come after _nodeFilter is assigned, because configureSorting hands that field to the
    // sorter.
    configureSorting();

    int index = 0;
    // Widths are set by position over five columns, so the table must hold at least that many,
    // still in model order at this point.
    int[] widths = isPIMode()?_columnWidthsForPI:_columnWidths;
    for (int width : widths)
    {
      _attributeTable.getColumnModel().getColumn(index++)
          .setPreferredWidth(width);
    }

    _attributeTable.getSelectionModel()
        .addListSelectionListener(new SelectedItemSelectionHandler(this));

    // In property-inspector mode the detail tabs are dropped and the divider hidden, so the table
    // fills the panel and _outputPanel and _tokensPanel stay null.
    if (this.isPIMode())
    {
      jSplitPane.setRightComponent(null);
      jSplitPane.setDividerSize(0);
    }
    else
    {
      // Setup output default panel
      ApplyTextNodeType dataUnmarshalled = (ApplyTextNodeType)getData()
          .getData();
      _outputPanel = new BuildTextOutputPanel(_context, _data,_textNodeType);

      // The first tab's title follows the first map entry: themes if its transformation element
      // has a theme, tokens otherwise, including when the map is empty. The selection handler
      // retitles this tab later.
      boolean bThemes = false;
      if (!dataUnmarshalled.getTransformedAttributes()
          .getMapTextTransformedSource().isEmpty()
          )
      {
        bThemes = dataUnmarshalled.getTransformedAttributes()
            .getMapTextTransformedSource().get(0).getKey()
            .getTransformationElement().getTheme() != null ? true : false;
      }
      jTabbedPane.add(bThemes ? THEMES_TAB : TOKENS_TAB, _outputPanel);

      // The second tab is added only when the node status is COMPLETE or WARNING; otherwise
      // _tokensPanel stays null and the selection handler skips it.
      if (dataUnmarshalled.getStatus().equals(NodeStatusType.COMPLETE)
          || dataUnmarshalled.getStatus()
              .equals(NodeStatusType.WARNING))
      {
        _tokensPanel = new BuildTextTokenPanel(_context, _data);
        jTabbedPane.add(OUTPUT_TAB, _tokensPanel);
      }
    }

    _isAdjusting = false;
    enableControls();
  } // initUI

  private void installItemFilterActions(ControlBar controlBar)
  {
    // Offers two views, all attributes or only text and transformed ones; starting on all means
    // _bShowAllRows is true for the first filtering.
    jColumnTypeComboBox = new JComboBox<String>();
    jColumnTypeComboBox.removeAllItems();

    jColumnTypeComboBox.addItem(DialogsLrb.get("BUILDTEXT_TABLE_ALL"));
    jColumnTypeComboBox.addItem(DialogsLrb
        .get("BUILDTEXT_TABLE_TEXT_AND_TRANSFORMED"));
    jColumnTypeComboBox.setSelectedItem(DialogsLrb
        .get("BUILDTEXT_TABLE_ALL"));
    _bShowAllRows = true;

    jColumnTypeComboBox.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        String searchType = (String)jColumnTypeComboBox
            .getSelectedItem();
        // Compares against the resource string, so any selection other than the all entry turns on
        // the type restriction; reapplying the filter makes the table show the change at once.
        _bShowAllRows = searchType.equals(DialogsLrb
            .get("BUILDTEXT_TABLE_ALL"));
        configureSorting();
      }
    });

    controlBar.add(jColumnTypeComboBox);

    // insert icon buttons on the right side of toolbar
    _editBtn = new JButton(OracleIcons.getIcon("viewObject.png"));
    _editBtn.setToolTipText(DialogsLrb
        .get("BUILDTEXT_EDIT_TEXT_XFORM_TOOLTIP"));
    // Opens the text transformation dialog for the selected rows; enableControls enables this
    // button only for a writable node with valid output attributes selected.
    _editBtn.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent ev)
      {
        processAddOrEdit();
      }
    });
    controlBar.add(_editBtn);

    _outputTrueBtn = new JButton(OracleIcons.getIcon(
        "messageAsync.png"));
    _outputTrueBtn.setToolTipText(DialogsLrb
        .get("BUILDTEXT_INCLUDE_COLUMN_TOOLTIP"));
    // Both output buttons apply one flag to every selected row through setOutputState.
    _outputTrueBtn.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent ev)
      {
        setOutputState(true);
      }
    });
    controlBar.add(_outputTrueBtn);

    _outputFalseBtn = new JButton(DataMinerIcons.get(Icons.ATTR_IGNORE));
    _outputFalseBtn.setToolTipText(DialogsLrb
        .get("BUILDTEXT_EXCLUDE_COLUMN_TOOLTIP"));
    _outputFalseBtn.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent ev)
      {
        setOutputState(false);
      }

    });
    controlBar.add(_outputFalseBtn);

    // add filter text
    _searchField = new SearchField(SearchField.Style.FILTER);
    _searchField.setPreferredSize(new Dimension(200, 10));
    // Category labels must match the strings the row filter compares against; the output column
    // has no search category.
    SearchCategory[] categories = new SearchCategory[] {
        new SearchCategory(DialogsLrb
            .get("BUILDTEXT_COLUMN_ATTRIBUTE")),
        new SearchCategory(DialogsLrb
            .get("BUILDTEXT_COLUMN_DATA_TYPE")),
        new SearchCategory(
            DialogsLrb.get("BUILDTEXT_COLUMN_SOURCE")),
        new SearchCategory(DialogsLrb
            .get("BUILDTEXT_COLUMN_TRANSFORM")) };

    for (SearchCategory category : categories)
      _searchField.addCategory(category);

    controlBar.add(_searchField);

    // for listening text change
    _searchField.addSearchListener(this);

  }

 
  /**
   * Creates the sorter on the first call only, sorting ascending by attribute name and re-sorting
   * on model updates; later calls reuse the table's existing sorter. Setting the row filter again
   * on every call makes the TableRowSorter re-run the filter, which is how changes to the search
   * fields and the show-all flag reach the view.
   */
  @SuppressWarnings("unchecked")
  public void configureSorting()
  {
    TableRowSorter<AttrsTableModel> rowSorter = (TableRowSorter<AttrsTableModel>)_attributeTable
        .getRowSorter();
    if (rowSorter == null)
    {
      rowSorter = new TableRowSorter<AttrsTableModel>(_models);

      List<RowSorter.SortKey> sortKeyList = new ArrayList<RowSorter.SortKey>(1);
      sortKeyList
          .add(new RowSorter.SortKey(ATTRIBUTE, SortOrder.ASCENDING));
      rowSorter.setSortKeys(sortKeyList);
      rowSorter.setSortsOnUpdates(true);
    }
    rowSorter.setRowFilter(_nodeFilter);
    _attributeTable.setRowSorter(rowSorter);
  }

  // Implement SearchListener interface
  public void searchPerformed(SearchEvent event)
  {
    // Stores the event's text and category for the row filter, reapplies the filter, then asks the
    // table to scroll to its selection.
    _searchCategory = event.getSearchCategory();
    _searchText = event.getSearchText();
    configureSorting();
    _attributeTable.scrollToSelection();
  }

  public void searchCategoryChanged(SearchEvent event)
  {
    // Handled the same as a text change, because the filter depends on the category as well.
    _searchCategory = event.getSearchCategory();
    _searchText = event.getSearchText();
    configureSorting();
    _attributeTable.scrollToSelection();
  }



  /**
   * Dialog mode is any case where init received no property model.
   */
  private boolean isPIMode()
  {
    return _propertyModel != null;
  }

  /**
   * Called by init and by updatePI, before any rebuild of the table.
   */
  private void initSettings(ApplyTextNode data)
  {
    ApplyTextNodeType type = (ApplyTextNodeType)data.getData();

    // The table, the transformation dialog and updateNode all work on this returned object rather
    // than on the node's data directly.
    _textNodeType = (TextNodeType)MetaDataHelper.copyMetadataObject(type);
    
    // Only the first case attribute is used; an empty list means no case id, and initCaseAttribute
    // then leaves the placeholder selected.
    if (type.getCaseAttributes().getAttribute().size() > 0)
    {
      _caseAttribute = type.getCaseAttributes().getAttribute().get(0);
    }
    else
    {
      _caseAttribute = null;
    }
  }

  private void buildAttrList()
  {
    // Clearing first lets refreshUI call this again without duplicating rows.
    _combinedAttrList.clear();

    // Retrieve the text transformation source attributes
    List<? extends TransformationSourceAttribute> sourceAttributes = _textNodeType
        .getTransformationSourceAttributes()
        .getTransformationSourceAttributeType();

    // Source attributes come first; the callers sort the combined list afterwards.
    if (null != sourceAttributes && false == sourceAttributes.isEmpty())
    {
      _combinedAttrList.addAll(sourceAttributes);
    }

    // Retrieve the text transformation transformed attributes
    if (null != _textNodeType.getTransformedAttributes())
    {
      List<MapTextTransformedSourceType> targetAttributes = _textNodeType
          .getTransformedAttributes()
          .getMapTextTransformedSource();

      if (null != targetAttributes && !targetAttributes.isEmpty())
      {

        for (MapTextTransformedSourceType tgtAttr : targetAttributes)
        {
          // Only the key of each map entry becomes a row; it is the output attribute whose source
          // and transformation the table shows.
          TextTransformationOutputAttributeType attr = tgtAttr.getKey();

          _combinedAttrList.add(attr);
        }
      }
    }
  }

  /**
   * Launches the dialog window for adding/editing a text token
   * transformation settings.
   */
  private void processAddOrEdit()
  {
    ApplyTextNode applyTxtNode = getData();
    // In property-inspector mode the dialog gets the property model and its result is not read
    // here; in dialog mode a confirmed dialog stores its transformed attributes and the table is
    // rebuilt.
    if (isPIMode())
    {
      TextTransColumnSettingPanel dialog = new TextTransColumnSettingPanel(
          _propertyModel,
          _textNodeType.getTransformationSourceAttributes(),_textNodeType.getTransformedAttributes(), getSelectedAttributes());
      dialog.showAsDialog(this);
    }
    else
    {
      TextTransColumnSettingPanel dialog = new TextTransColumnSettingPanel(
          getContext(), applyTxtNode, _textNodeType
              .getTransformationSourceAttributes(), _textNodeType.getTransformedAttributes(),
          getSelectedAttributes());
      if (dialog.showAsDialog(this))
      {
        _transformedAttributes = dialog.getTransformedAttributes();
        refreshUI();
      }
    }
  }

  private void enableControls()
  {
    // The case id combo is always disabled; it only displays the case id and flags it when it is
    // invalid.
    jCaseIdComboBox.setEnabled(false);

    boolean bHasEdit = false;
    int nSelected = _attributeTable.getSelectedRowCount();
    AttributeItem item = (AttributeItem)jCaseIdComboBox
        .getSelectedItem();

    // Compared by equals against the placeholder; a real case attribute whose status is not VALID
    // puts a warning icon on the label.
    if (!item.equals(SELECT_CASEID_NONE))
    {
      if (item.getAttribute().getStatus()
          .equals(AttributeStatus.VALID))
      {
        jCaseIdLabel.setIcon(null);
      }
      else
      {
        jCaseIdLabel.setIcon(OracleIcons.getIcon("warning.png"));
      }
    }
    else
    {
      jCaseIdLabel.setIcon(null);
    }

    if (nSelected == 0)
    {
      bHasEdit = false;
    }
    else
    {
      // Edit is allowed only when every selected row is a VALID output attribute. For example, two
      // valid output rows enable it, but adding one source attribute or one invalid row to the
      // selection disables it.
      bHasEdit = true;
      int[] rowIndex = _attributeTable.getSelectedRowsInModel();
      for (int i = 0; i < rowIndex.length; i++)
      {
        TransformationSourceAttribute attr = _models.getAttribute(rowIndex[i]);
        if (attr.getStatus() != AttributeStatus.VALID || !(attr instanceof TextTransformationOutputAttributeType))
        {
          bHasEdit = false;
          break;
        }

      }
    }

    // The output, stoplist and view filter controls depend only on whether the node is writable,
    // not on the selection.
    _outputTrueBtn.setEnabled(isWritable());
    _outputFalseBtn.setEnabled(isWritable());
    jEditStoplistsButton.setEnabled(isWritable());
    jColumnTypeComboBox.setEnabled(isWritable());

    _editBtn.setEnabled(isWritable() && bHasEdit);
  }

  /**
   * PI to call when model changes
   */
  public void updatePI(PropertyModel propertyModel)
  {
    // Takes the node from the first element of the model's selection; if that element has no node,
    // the panel keeps its current data and model.
    WorkflowApplyTextNodePropertyProxyModel model = (WorkflowApplyTextNodePropertyProxyModel)propertyModel;
    Context context = model.getSelectionContext();

    ApplyTextNode data = (ApplyTextNode)((WorkflowNodeInspectorElement)context
        .getSelection()[0].getData()).getNode();
    if (data == null)
      return;

    // update the class variables
    _propertyModel = model;
    _context = context;
    _data = data;
    // Resets the dirty flag because the panel now mirrors the node as the property model reports
    // it.
    _dirty = false;

    // Rereads the metadata and case attribute before refreshUI rebuilds the rows from them.
    initSettings(data);

    refreshUI();    
  }

  private Context getContext(PropertyModel model)
  {
    if (model == null)
      return null;

    if (!(model instanceof WorkflowApplyTextNodePropertyProxyModel))
      return null;

    WorkflowApplyTextNodePropertyProxyModel theModel = (WorkflowApplyTextNodePropertyProxyModel)model;

    return theModel.getSelectionContext();
  }

  private ApplyTextNode getTargetNode(PropertyModel model)
  {
    if (model == null)
      return null;

    if (!(model instanceof WorkflowApplyTextNodePropertyProxyModel))
      return null;

    WorkflowApplyTextNodePropertyProxyModel theModel = (WorkflowApplyTextNodePropertyProxyModel)model;

    // Expects the selection context to hold at least one element whose data is a
    // WorkflowNodeInspectorElement.
    WorkflowNodeInspectorElement element = (WorkflowNodeInspectorElement)theModel
        .getSelectionContext().getSelection()[0].getData();

    if (element.getNode().getData() instanceof ApplyTextNodeType)
      return (ApplyTextNode)element.getNode();
    else
      return null;
  }

  private void initCaseAttribute()
  {
    // The placeholder is built once and reused on every refresh, which keeps the equals checks
    // against SELECT_CASEID_NONE valid.
    if (SELECT_CASEID_NONE == null)
    {
      AttributeType attr = new AttributeType();
      attr.setName(DialogsLrb.get("BUILDTEXT_SELECT_CASEID_NONE"));
      attr.setDataType("String");

      SELECT_CASEID_NONE = new AttributeItem(attr);
    }

    // Collections.sort reorders the returned list object itself before its items are added to the
    // combo.
    List<AttributeType> attrList = getData().getCaseAttributes();

    // sort case attributes to alphabetical order
    Collections.sort(attrList, AttributeTypeComparator.getComparator());

     // update combo box with case attributes
    jCaseIdComboBox.removeAllItems();
    jCaseIdComboBox.addItem(SELECT_CASEID_NONE);
    for (Iterator<AttributeType> iter = attrList.iterator(); iter.hasNext();)
    {
      AttributeType attr = iter.next();

      AttributeItem model = new AttributeItem(attr);

      jCaseIdComboBox.addItem(model);
    }

    // select case attribute from list
    jCaseIdComboBox.setSelectedItem(SELECT_CASEID_NONE);
    
    if ( _caseAttribute != null )
    {
      // Matches by name; a stored case attribute missing from the node's current list is appended
      // and selected so it still shows, and enableControls then flags it if its status is not
      // VALID.
      boolean bFound = false;
      for (int i=0; i<jCaseIdComboBox.getItemCount(); i++)
      {
        AttributeItem item = jCaseIdComboBox.getItemAt(i);
        if ( _caseAttribute.getName().equals(item.getAttribute().getName()))
        {
          jCaseIdComboBox.setSelectedItem(item);
          bFound = true;          
          break;
        }
      }
      
      if ( !bFound )
      {
        AttributeItem attrItem = new AttributeItem( _caseAttribute );
        jCaseIdComboBox.addItem(attrItem);
        jCaseIdComboBox.setSelectedItem(attrItem);
      }
    }
    jCaseIdComboBox.setRenderer(new ToolTipComboBoxRenderer());
  }

 
  /**
   * Repeats the data steps of initUI without recreating renderers, filter or tabs: case id combo,
   * row list, sort, a fresh model, a cleared selection and a reapplied filter. Clearing a
   * non-empty selection fires the selection handler, which refreshes the detail tabs for no
   * selection.
   */
  public void refreshUI()
  {
    _isAdjusting = true;
    
    this.initCaseAttribute();

    buildAttrList();

    Collections.sort(_combinedAttrList,
        AttributeTypeComparator.getComparator());

    _models = new AttrsTableModel();

    _attributeTable.clearSelection();
    configureSorting();
    
    _isAdjusting = false;

    enableControls();
  }

  @Override
  public boolean doWork()
  {
    // Always reports success; in dialog mode a dirty panel first writes through updateNode, while
    // property-inspector edits were already sent to the property model.
    boolean bValid = true;

    if (_dirty && !isPIMode())
    {
      updateNode();
    }

    return bValid;
  }

  private void setOutputState(final boolean newState)
  {
    // Get model row number of all selected rows
    int[] selectedRow = _attributeTable.getSelectedRowsInModel();
    // Rows before the first one whose flag differs from newState are left out; from that row on,
    // every selected row is included. With newState false and flags true, false, true, the first
    // row differs, so all three are recorded; with flags false, true, only the second row is. If
    // no row differs, nothing changes.
    if (selectedRow != null && selectedRow.length > 0)
    {
      Map<String, Boolean> oldData = new HashMap<String, Boolean>(selectedRow.length);
      Map<String, Boolean> newData = new HashMap<String, Boolean>(selectedRow.length);
      boolean bSkip = true;
      for (int i = 0; i < selectedRow.length; i++)
      {
        TransformationSourceAttribute attr = _models.getAttribute(selectedRow[i]);

        if (bSkip && (attr.isIsOutput() != newState))
        {
          bSkip = false;
        }
        
        if (!bSkip)
        {
          // In property-inspector mode the attributes are not touched here; old and new flags are
          // collected by name for one property change, and rows sharing a name collapse into one
          // map entry.
          if ( isPIMode() )
          {
            oldData.put(attr.getName(), attr.isIsOutput());
            newData.put(attr.getName(), newState);
          }
          else
          {
            attr.setIsOutput(newState);
                        
            _dirty = true;            
          }
        }
      }

      if (bSkip) return;
      
      if ( isPIMode() )
      {
        // The property index comes from OUTPUT_STATE, and the whole batch goes to the property
        // model in a single setValueAt call.
        ComplexProperty property = new ComplexProperty("outputState", newData);
        property.setOldData(oldData);
        List<Property> propertyList = new ArrayList<Property>(1);
        propertyList.add(new Property(String.valueOf( ApplyTextNodePropertyModel.OUTPUT_STATE.index),
            null, property, null, null));
        
        _propertyModel.setValueAt(BuildTextPIPropertyLrb
            .get("PI_BUILDTEXT_NODE_OUTPUT_TRANSFORMATION_ELEMENT"), getData(), propertyList);
      }
      else
      {
        // Firing data-changed resets the table selection, so the same model rows are selected
        // again below.
        _models.fireTableDataChanged();
      }

      // Reselects by model index, so the same attributes stay selected after the refresh or the
      // property update.
      _attributeTable.setSelectedRowsInModel(selectedRow);
    }
  }


  private void updateNode()
  {
    // Runs inside a named command transaction so the change can be undone. The undo list carries
    // an allXfomNodeColumns property holding every transformed and source column of the working
    // metadata; the node's undo filter records it before the node is revalidated. Any exception
    // shows an error dialog and aborts the transaction.
    ApplyTextNode applyTxtNode = getData();

    CommandProcessor cmdProc = CommandProcessor.getInstance();
    cmdProc.beginTrans(DialogsLrb.get("BUILDTEXT_NODE_EDIT_TRANSACTION_NAME"));
    
    try
    {
      /* Add a temporary allXfomNodeColumns property to enable undo and redo. */

      List<Property> undoablePropertyList = new ArrayList<Property>();
      undoablePropertyList.add(new Property("allXfomNodeColumns", null, 
          AttributeTypeHelper.getAllColumns(_textNodeType.getTransformedAttributes(), 
                                            _textNodeType.getTransformationSourceAttributes()),
          null, null));

      OdmrSDMUndoFilter undoRedoHandler = (OdmrSDMUndoFilter)applyTxtNode.getUndoFilter();
      undoRedoHandler.prepareUndoPropertyList(applyTxtNode, _context, undoablePropertyList);

      // Revalidate the node.
      applyTxtNode.validate(true);
    }
    catch(Exception e)
    {
      ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, DialogsLrb.get("ERROR_TITLE"), 
          DialogsLrb.get("BUILDTEXT_NODE_EDIT_ERROR_MESG"), null);
      
      cmdProc.abortTrans();
      return;
    }
    finally
    {
      cmdProc.endTrans();
    }
  }

  /**
   * Table model over the outer _combinedAttrList: row i is list element i, and columns follow the
   * index constants, with ATTR_STATUS as an extra column that can be read but not shown.
   */
  private class AttrsTableModel extends SimpleBaseTableModel
  {
    AttrsTableModel()
    {
      super();

      setColumnIdentifiers(_columnNames);
      // Sizes the base model's row count from the current list.
      setRowCount(getRowCount());
    }

    @Override
    public int getRowCount()
    {
      return _combinedAttrList.size();
    }

    @Override
    public Class<?> getColumnClass(int columnIndex)
    {
      // The column class comes from row 0. The output column reports ImageIcon whenever that value
      // is non-null, and a null value, such as the source of a source attribute, gives String. On
      // an empty list getValueAt returns the loading text, so every column except output reports
      // String.
      Object tmp = getValueAt(0, columnIndex);
      if (tmp != null)
      {
          if (columnIndex == OUTPUT)
          {
            return ImageIcon.class;
          }
          return tmp.getClass();
      }
      return String.class;
    }

    @Override
    public boolean isCellEditable(int row, int col)
    {
      // Only the output flag is editable, and only when the node is writable.
      if (col == OUTPUT) { return isWritable(); }

      return false;
    }

    @Override
    public Object getValueAt(int row, int col)
    {
      // An empty list answers every cell with a fixed loading text instead of indexing the list.
      if (_combinedAttrList.isEmpty()) { return "Loading..."; }

      assert (row >= 0 && row < getRowCount()) : "row out of bounds!";
      TransformationSourceAttribute attr = _combinedAttrList.get(row);
      Object value = null;

      switch (col)
      {
        case ATTRIBUTE :
          value = attr.getName();
          break;
        case DATA_TYPE :
          // Shows the string DatabaseMetadataUtils builds from the type and its qualifier; the
          // text-only view filter tests this same string.
          value = DatabaseMetadataUtils.getJSONDataType(
              attr.getDataType(), attr.getDataTypeQualifier());
          break;
          
        case SOURCE :
          // Source and transform are null for plain source attributes; only output attributes
          // carry them.
          String source = null;
          if (attr instanceof TextTransformationOutputAttributeType)
          {
            TextTransformationOutputAttributeType tttAttr = (TextTransformationOutputAttributeType)attr;
            source = tttAttr.getSource();
          }
          value = source;
          break;
        case TRANSFORM :
          String transformation = null;
          if (attr instanceof TextTransformationOutputAttributeType)
          {
            TextTransformationOutputAttributeType tttAttr = (TextTransformationOutputAttributeType)attr;
            // A token element gives the token label; any element without a token is labeled theme.
            transformation = tttAttr.getTransformationElement()
                .getToken() != null ? DialogsLrb
                .get("BUILDTEXT_TRANSFORM_TYPE_TOKEN")
                : DialogsLrb
                    .get("BUILDTEXT_TRANSFORM_TYPE_THEME");
          }
          value = transformation;
          break;
        case OUTPUT : // Boolean flag to determine if this output
          // column is accessible/enabled
          value = attr.isIsOutput();
          break;
        case ATTR_STATUS : // retrieves the status of the selected attribute
          value = attr.getStatus();
          break;
        default :
          assert false : "Out of bounds column";
          break;
      }

      return value;
    }

    @Override
    public void setValueAt(Object value, int row, int col)
    {
      assert (row >= 0 && row < getRowCount()) : "row out of bounds!";
      assert (col >= 0 && col < getColumnCount()) : "column out of bounds";

      TransformationSourceAttribute attr = _combinedAttrList.get(row);

      switch (col)
      {
        case OUTPUT : // Determine if this attribute will appear in the
          // output table
          // when scored.
          _dirty = true;
          // The attribute is left unchanged here; a one-entry old/new map goes to the property
          // model, the same form setOutputState sends for several rows.
          if ( isPIMode() )
          {
            Map<String, Boolean> oldData = new HashMap<String, Boolean>(1);
            oldData.put(attr.getName(), attr.isIsOutput());
            
            List<Property> propertyList = new ArrayList<Property>(1);
            
            Map<String, Boolean> newData = new HashMap<String, Boolean>(1);
            newData.put(attr.getName(), (Boolean)value);   
            
            ComplexProperty property = new ComplexProperty("outputState", newData);
            property.setOldData(oldData);
            propertyList.add(new Property(String.valueOf( ApplyTextNodePropertyModel.OUTPUT_STATE.index),
                null, property, null, null));
            
            _propertyModel.setValueAt(BuildTextPIPropertyLrb
                .get("PI_BUILDTEXT_NODE_OUTPUT_TRANSFORMATION_ELEMENT"), getData(), propertyList);
          }
          else
          {
            attr.setIsOutput((Boolean)value);
          }
          break;

        default :
          assert false : "Invalid option";
          break;
      }
    }

    /**
     * Takes a model index, not a view index; callers convert indexes with getSelectedRowsInModel.
     */
    public TransformationSourceAttribute getAttribute(int row)
    {
      return _combinedAttrList.get(row);
    }
  } // end class AttrsTableModel

  /**
   * Handles selection changes in the attribute table.
   */
  private class SelectedItemSelectionHandler
      implements
        ListSelectionListener
  {
    /**
     * Passed to the detail panels' refreshUI calls.
     */
    ApplyTextPanel _parent;

    SelectedItemSelectionHandler(ApplyTextPanel parent)
    {
      _parent = parent;
    }

    public void valueChanged(ListSelectionEvent ev)
    {
      DefaultListSelectionModel source = (DefaultListSelectionModel)ev
          .getSource();
      // Skips intermediate events while a selection is still being adjusted.
      if (source != null && source.getValueIsAdjusting()) return;

      enableControls();

      int[] row = _attributeTable.getSelectedRowsInModel();
      TextTransformationOutputAttributeType selectedOutput = null;
      // Only a single selected output attribute drives the detail tabs; several rows, no rows or a
      // source attribute give null.
      if (row.length == 1)
      {
        TransformationSourceAttribute attr = _models
            .getAttribute(row[0]);
        if (attr instanceof TextTransformationOutputAttributeType)
        {
          selectedOutput = (TextTransformationOutputAttributeType)attr;
        }
      }

      // Returns early while the same output attribute, by name, stays selected, so the tabs are
      // not rebuilt; a change to or from null always continues.
      if (_selectedTextTransformationOutputAttribute != null
          && selectedOutput != null
          && selectedOutput.getName().compareTo(
              _selectedTextTransformationOutputAttribute.getName()) == 0)
      {
        return;
      }

      _selectedTextTransformationOutputAttribute = selectedOutput;
      if (_outputPanel != null)
      {
        boolean bThemes = false;
        if (selectedOutput != null)
        {
          bThemes = selectedOutput.getTransformationElement()
              .getTheme() != null ? true : false;
        }

        // Tab 0 holds _outputPanel; its title shows themes when the selected attribute's element
        // has a theme, and tokens otherwise or when nothing is selected.
        jTabbedPane.setTitleAt(0, bThemes ? THEMES_TAB
            : TOKENS_TAB);

        _outputPanel.refreshUI(_parent, selectedOutput);
      }

      if (_tokensPanel != null)
      {
        _tokensPanel.refreshUI(_parent, selectedOutput);
      }
    }
  }

  /**
   * Returns the attribute the selection handler last chose, or null.
   */
  public TextTransformationOutputAttributeType getSelectedTextTransformationOutputAttribute()
  {
    return _selectedTextTransformationOutputAttribute;
  }

  /**
   * Builds the split pane with the case id row and the titled table container on top and the tab
   * pane below; initUI later removes the bottom half in property-inspector mode.
   */
  private void initComponents()
  {
    jSplitPane = new JSplitPane();
    jTopPanel = new JPanel();
    jCaseIdLabel = new JLabel();
    jCaseIdComboBox = new DataMinerCombBox<AttributeItem>();
    jEditStoplistsButton = new JButton();
    columnComponentWithTitlebar = new ComponentWithTitlebar();
    jBottomPanel = new JPanel();
    jTabbedPane = new JTabbedPane();

    setOpaque(false);

    jSplitPane.setBorder(null);
    // Starts the divider at 240 pixels and gives each half 0.5 of any extra space on resize.
    jSplitPane.setDividerLocation(240);
    jSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
    jSplitPane.setResizeWeight(0.5);
    jSplitPane.setOneTouchExpandable(true);
    jSplitPane.setOpaque(false);

    jTopPanel.setOpaque(false);

    // Plain default text; init calls initRes after this to set the resource text.
    jCaseIdLabel.setText("CaseId:");

    jCaseIdComboBox.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        jCaseIdComboBoxActionPerformed(evt);
      }
    });

    jEditStoplistsButton.setText("Edit Stoplist...");
    jEditStoplistsButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        jEditStoplistsButtonActionPerformed(evt);
      }
    });

    GroupLayout jTopPanelLayout = new GroupLayout(jTopPanel);
    jTopPanel.setLayout(jTopPanelLayout);
    // Horizontal layout: the table container stretches across the panel; above it sits a row with
    // the label, a combo fixed at 222 pixels, a stretchable gap and the stoplist button.
    jTopPanelLayout.setHorizontalGroup(jTopPanelLayout.createParallelGroup(
        Alignment.LEADING).addGroup(
        Alignment.TRAILING,
        jTopPanelLayout
            .createSequentialGroup().addContainerGap()
            .addGroup(
                jTopPanelLayout
                    .createParallelGroup(
                        Alignment.TRAILING)
                    .addComponent(
                        columnComponentWithTitlebar,
                        Alignment.LEADING,
                        GroupLayout.DEFAULT_SIZE,
                        622, Short.MAX_VALUE)
                    .addGroup(
                        jTopPanelLayout
                            .createSequentialGroup()
                            .addComponent(jCaseIdLabel)
                            .addPreferredGap(
                                ComponentPlacement.RELATED)
                            .addComponent(
                                jCaseIdComboBox,
                                GroupLayout.PREFERRED_SIZE,
                                222,
                                GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(
                                ComponentPlacement.RELATED,
                                257, Short.MAX_VALUE)
                            .addComponent(
                                jEditStoplistsButton)))
            .addContainerGap()));

    // Vertical layout: the case id row aligned on baseline, then the table container taking the
    // remaining height.
    jTopPanelLayout.setVerticalGroup(jTopPanelLayout
        .createParallelGroup(Alignment.LEADING).addGroup(
            jTopPanelLayout
                .createSequentialGroup()
                .addContainerGap()
                .addGroup(
                    jTopPanelLayout
                        .createParallelGroup(
                            Alignment.BASELINE)
                        .addComponent(jCaseIdLabel)
                        .addComponent(
                            jCaseIdComboBox,
                            GroupLayout.PREFERRED_SIZE,
                            GroupLayout.DEFAULT_SIZE,
                            GroupLayout.PREFERRED_SIZE)
                        .addComponent(
                            jEditStoplistsButton))
                .addPreferredGap(
                    ComponentPlacement.RELATED)
                .addComponent(
                    columnComponentWithTitlebar,
                    GroupLayout.DEFAULT_SIZE, 189,
                    Short.MAX_VALUE).addContainerGap()));

    jSplitPane.setTopComponent(jTopPanel);

    jBottomPanel.setOpaque(false);

    GroupLayout jBottomPanelLayout = new GroupLayout(jBottomPanel);
    jBottomPanel.setLayout(jBottomPanelLayout);
    jBottomPanelLayout.setHorizontalGroup(jBottomPanelLayout
        .createParallelGroup(Alignment.LEADING)
        .addGroup(
            jBottomPanelLayout.createSequentialGroup().addContainerGap()
                .addComponent(jTabbedPane, GroupLayout.DEFAULT_SIZE, 622, Short.MAX_VALUE)
                .addContainerGap()));
    jBottomPanelLayout.setVerticalGroup(jBottomPanelLayout
        .createParallelGroup(Alignment.LEADING)
        .addGroup(
            jBottomPanelLayout.createSequentialGroup().addContainerGap()
                .addComponent(jTabbedPane, GroupLayout.DEFAULT_SIZE, 242, Short.MAX_VALUE)
                .addContainerGap()));

    jSplitPane.setRightComponent(jBottomPanel);

    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(layout.createParallelGroup(Alignment.LEADING)
        .addComponent(jSplitPane));

    layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING)
        .addComponent(jSplitPane));
  }

  private void jCaseIdComboBoxActionPerformed(ActionEvent evt)
  {
  } 

  private void jEditStoplistsButtonActionPerformed(ActionEvent evt)
  {
    AbstractTextNode node = getData();
    
    // Property-inspector mode gives the stoplist dialog the property model and ignores its result;
    // dialog mode passes the working metadata and rebuilds the table when the dialog is confirmed.
    if ( isPIMode() )
    {
      StoplistPanel stoplist = new StoplistPanel(_propertyModel, this);
      stoplist.showAsDialog(this);
    }
    else
    {
      StoplistPanel stoplist = new StoplistPanel(getContext(), node, _textNodeType, this);
      if ( stoplist.showAsDialog(this) == true )
      {
        refreshUI();
      }
    }
    
  }
  /**
   * Collects the selected rows' attributes by model index for the transformation dialog.
   */
  private List<TransformationSourceAttribute> getSelectedAttributes()
  {
    int[] rowIndex = _attributeTable.getSelectedRowsInModel();

    List<TransformationSourceAttribute> selectedAttributes = new ArrayList<TransformationSourceAttribute>();
    for(int i=0; i<rowIndex.length; i++)
    {
      selectedAttributes.add(_models.getAttribute(rowIndex[i]));
    }
    
    return selectedAttributes;
  }

  // Variables declaration - do not modify
  private ComponentWithTitlebar<JScrollPane> columnComponentWithTitlebar;
  private JPanel                             jBottomPanel;
  /**
   * After initCaseAttribute its items are all AttributeItem objects, which enableControls relies
   * on when it casts the selection.
   */
  private DataMinerCombBox<AttributeItem>    jCaseIdComboBox;
  private JLabel                             jCaseIdLabel;
  private JButton                            jEditStoplistsButton;
  private JSplitPane                         jSplitPane;
  private JTabbedPane                        jTabbedPane;
  private JPanel                             jTopPanel;
  private JComboBox<String>                  jColumnTypeComboBox;

  // End of variables declaration

   
  @Override
  protected String getDialogTitle()
  {
    return DialogsLrb.get("APPLY_TEXT_DIALOG_TITLE");
  }

  @Override
  protected String getHelpTopic()
  {
    // Help topic id that initUI registers through HelpUtils.setHelpID.
    return "applytext";
  }

  @Override
  protected void customizeDialogProperties(JEWTDialog dialog)
  {
    super.customizeDialogProperties(dialog);

    // The maximum initial size and the minimum size are both 800 by 700, so the dialog opens at
    // that size and cannot shrink below it.
    dialog.setMaximumInitialSize(new Dimension(800, 700));
    dialog.setMinimumSize(new Dimension(800, 700));
  }
}
