/*
 * Edits the stoplists of a text node in two linked tables: the upper one lists the stoplists and
 * the lower one lists the stop tokens of the single stoplist selected above. init keeps two lists
 * built from the node's stoplists: _existStoplists, which is passed as the old value in
 * property-inspector mode, and _filterStoplists, the working list that every table edit, add,
 * remove and reset changes. Each change sets _dirty. The token table is narrowed by a RowFilter
 * that reads the word/theme toggle flags and the last search text and category. doWork writes the
 * working list back only when the panel is dirty and editable, either through the property proxy
 * model or straight into the TextNodeType.
 */
package oracle.dmt.dataminer.workflow.dialog.buildText;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultListSelectionModel;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;
import javax.swing.text.Document;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.controls.DBObjectNameEditor;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.controls.TextFieldLimit;
import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;
import oracle.dmt.dataminer.server.ServerConstants;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.AttributeNameValidator;
import oracle.dmt.dataminer.workflow.ComplexProperty;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.inspect.Property;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.applyText.WorkflowApplyTextNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.inspect.buildText.BuildTextNodePropertyModel;
import oracle.dmt.dataminer.workflow.inspect.buildText.BuildTextPIPropertyLrb;
import oracle.dmt.dataminer.workflow.inspect.buildText.WorkflowBuildTextNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.inspect.text.WorkflowTextNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.model.AbstractTextNode;
import oracle.dmt.dataminer.workflow.model.BuildTextNode;
import oracle.dmt.dataminer.workflow.xmlschema.BuildTextNodeRefType;
import oracle.dmt.dataminer.workflow.xmlschema.MapTextTransformedSourceType;
import oracle.dmt.dataminer.workflow.xmlschema.StoplistType;
import oracle.dmt.dataminer.workflow.xmlschema.TextNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationTokenType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformedAttributesType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.ToggleToolButton;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.ComponentWithTitlebar;
import oracle.javatools.ui.ControlBar;
import oracle.javatools.ui.search.SearchCategory;
import oracle.javatools.ui.search.SearchEvent;
import oracle.javatools.ui.search.SearchField;
import oracle.javatools.ui.search.SearchListener;
import oracle.javatools.ui.table.GenericTable;

/**
 * Acts as the SearchListener for its own search field, so search events update the state that the
 * token row filter reads.
 */
public class StoplistPanel extends DialogDisplayer<AbstractTextNode> implements 
  SearchListener
{
  /**
   * Property-inspector constructor. It derives the context and target node from the model and is
   * editable only for a WorkflowBuildTextNodePropertyProxyModel. The model must be one of the
   * three proxy types that getTargetNode handles, because that method needs a selection context to
   * read from.
   */
  public StoplistPanel(PropertyModel propertyModel, JPanel parent)
  {
    // The superclass gets nulls here, so _context and _data are assigned directly on the following
    // lines instead.
    super(null, null);
    assert propertyModel != null : "PropertyModel for BuildTextNode node is null.";
    _context = getContext(propertyModel);
    _data = getTargetNode(propertyModel);
    _parent = parent;
    _isReadOnly = 
      !(propertyModel instanceof WorkflowBuildTextNodePropertyProxyModel);
    // Passing the property model makes isPIMode true, so updateNode will go through the proxy
    // model instead of writing into the TextNodeType.
    init((TextNodeType)_data.getData(), propertyModel);
  }

  /**
   * Dialog constructor for a live node. Only a BuildTextNode is editable. With no property model,
   * doWork writes into textTypeNode directly.
   */
  public StoplistPanel(Context context, AbstractTextNode node, 
                       TextNodeType textTypeNode, JPanel parent)
  {
    super(context, node);
    assert context != null : "Context must not be null.";
    assert node != null : "BuildTextNode node must not be null.";

    _parent = parent;
    _isReadOnly = !(node instanceof BuildTextNode);
    init(textTypeNode, null);
  }
  
  /**
   * Constructor for a referenced build-text node. It is always read-only, so no edit buttons are
   * created and updateNode is never reached. The reference is passed where init expects a
   * TextNodeType, which only compiles if it is one.
   */
  public StoplistPanel(Context context, BuildTextNodeRefType buildTextNodeRef, JPanel parent)
  {
    super(context, null);
    assert context != null : "Context must not be null.";
    assert buildTextNodeRef != null : "BuildTextNodeRefType must not be null.";

    _parent = parent;
    _isReadOnly = true;
    init(buildTextNodeRef, null);
  }
  
  //################### private Functions #######################
  
  private TextNodeType.Stoplists  FilterStoplists(TextNodeType.Stoplists origStoplists)
  {
    TextNodeType.Stoplists filterStoplists = new TextNodeType.Stoplists();
    
    for (StoplistType stoplist : origStoplists.getStoplist()) {
      filterStoplists.getStoplist().add((StoplistType)MetaDataHelper.copyMetadataObject(stoplist));
      if(ServerConstants.StoplistLanguage.isDefault(stoplist.getName()))
        _defaultLanguages = AbstractTextNode.findStoplistLanguages(stoplist,
                                                                "Word");
    }
    return filterStoplists;
  }
  
  /**
   * Order matters here. The stoplist lists must exist before initUI builds table models that read
   * them. initComponents must create stoplistTablePanel and the title-bar component that initUI
   * fills. initRes must load the reset icon before the reset button is built.
   */
  private  void init(TextNodeType textTypeNode, PropertyModel propertyModel)
  {
    _propertyModel = propertyModel;
    _textNodeType  = textTypeNode;
    _dirty = false;
    
    // _existStoplists is filled separately from the working list, so it can be handed to
    // ComplexProperty.setOldData in updateNode as the value before editing.
    _existStoplists = new TextNodeType.Stoplists();
    for (StoplistType stoplist : textTypeNode.getStoplists().getStoplist()) 
      _existStoplists.getStoplist().add((StoplistType)MetaDataHelper.copyMetadataObject(stoplist));
    
    _filterStoplists = FilterStoplists(textTypeNode.getStoplists());
    // Both type toggles start selected, so the token filter first shows word and theme rows alike.
    _bShowWords = true;
    _bShowThemes = true;

    this.initComponents();

    initRes();
    initUI();
  }

  //################### Init Functions #######################

  public void initRes()
  {
    // _resetIcon is static, so every new panel reloads the same shared field.
    _resetIcon = OracleIcons.getIcon("rollback.png");
  }

  public void initUI()
  {
    // In read-only mode the stoplist buttons are never created. enableControls returns early in
    // that mode, so the null buttons are never touched.
    _stoplistModels = new StoplistTableModel(_isReadOnly);
    if ( !_isReadOnly )
      installStoplistItemFilterActions();

    stoplistTablePanel.setup(_stoplistModels, DialogsLrb.get("STOPLIST_STOPLIST_TABLE_TITLE"), 0,
                             true);

    stoplistTablePanel.getTable().setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    stoplistTablePanel.getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    stoplistTablePanel.getTable().setColumnSelectorAvailable(true);
    stoplistTablePanel.getTable().setShowToolTips(true);
    stoplistTablePanel.getTable().setUpdateSelectionOnSort(true);
    stoplistTablePanel.getTable().setRowSelectionAllowed(true);
    // The stoplist table starts sorted by name. All row lookups use getSelectedRowsInModel, so the
    // sorted view order never has to match list positions.
    stoplistTablePanel.getTable().setSortColumn(STOPLIST_NAME, true);
    if ( !_isReadOnly )
    {
      // Renames typed into the name column go through DBObjectNameEditor and then
      // StoplistTableModel.setValueAt, which normalises and validates them.
      stoplistTablePanel.getTable().getColumnModel().getColumn(STOPLIST_NAME).setCellEditor(new DBObjectNameEditor(_context));
    }
    stoplistTablePanel.getTable().autoSizeColumnsToFit();

    // Ignores events while the selection is still adjusting, then refreshes the buttons. After
    // that it points the token table at the one selected stoplist, or at nothing when zero or
    // several rows are selected. The model index reads _filterStoplists directly because the table
    // model's rows are that list in order.
    stoplistTablePanel.getTable().getSelectionModel().addListSelectionListener(new ListSelectionListener()
      {
        public void valueChanged(ListSelectionEvent e) {
           DefaultListSelectionModel source = (DefaultListSelectionModel)e.getSource();
           if (source != null && source.getValueIsAdjusting())
             return;
           enableControls();        

           int[] rows = stoplistTablePanel.getTable().getSelectedRowsInModel();
           if(rows.length ==1) {
             StoplistType stoplist =  _filterStoplists.getStoplist().get(rows[0]);
             _stopwordModels.resetModel(stoplist);
             resetNiceTableModel(_stopwordModels);
           }else {
             _stopwordModels.resetModel(null);
             resetNiceTableModel(_stopwordModels);
           }
        }
      });
    
    // Starts with no stoplist, so the token table has zero rows until the upper selection listener
    // supplies one.
    _stopwordModels = new StopwordTableModel(null, _isReadOnly);
    JScrollPane jt_sp = new JScrollPane(_stopwordTable);
    StopwordComponentWithTitlebar.setComponent(jt_sp);

    ControlBar controlBarStopword = new ControlBar();
    installStopwordItemFilterActions(controlBarStopword, _isReadOnly);
    StopwordComponentWithTitlebar.setControlBar(controlBarStopword);

    _stopwordTable.setModel(_stopwordModels);
    _stopwordTable.setResizeColumnOnDoubleClick(true);
    _stopwordTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    _stopwordTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    _stopwordTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    _stopwordTable.setColumnSelectorAvailable(true);
    _stopwordTable.setShowToolTips(true);
    _stopwordTable.setUpdateSelectionOnSort(true);
    _stopwordTable.setRowSelectionAllowed(true);
    if ( !_isReadOnly )
    {
      TableColumn nameColumn = _stopwordTable.getColumnModel().getColumn(STOPWORD_NAME);

      StopwordEditor stopWordEditor = new StopwordEditor();
      // The stopword name editor's text goes through a TextFieldLimit document built with 4000,
      // which replaces the editor's default document.
      stopWordEditor.setDocument(new TextFieldLimit(4000));
      nameColumn.setCellEditor(stopWordEditor);
    }

    // Keeps a row only if its type passes the toggles: a word row needs _bShowWords and a theme
    // row needs _bShowThemes. Any other type is always hidden. When a search is active, the chosen
    // column must also start with the search text, ignoring case. Example: words on, themes off,
    // category Name, text "th". A word "THE" is kept because "the" starts with "th". Every theme
    // row is hidden no matter what its text is.
    _tokenFilter = new RowFilter<StopwordTableModel, Integer>()
      {
        public boolean include(RowFilter.Entry<? extends StopwordTableModel, ? extends Integer> entry)
        {
          boolean bInclude = false;
          boolean bSearchType = false;
          // The search applies only after a search event has set both the text and the category.
          // Before that, only the type toggles decide.
          boolean bAll = _searchText != null && _searchCategory != null;
          Integer rowId = entry.getIdentifier();
          StopwordTableModel tablemodel  = (StopwordTableModel)entry.getModel();
          String typeString = (String) tablemodel.getValueAt(rowId, STOPWORD_TYPE); 
          if( (_bShowWords && ServerConstants.StopTokenType.isWord(typeString))  || (_bShowThemes && ServerConstants.StopTokenType.isTheme(typeString))) {
            bInclude = true;
            bSearchType = true;
          }
          // Both the search text and the cell value are lowercased, so the prefix match ignores
          // case. An empty search text matches every row that passes the type test.
          String searchText =  _searchText == null ? null : _searchText.toLowerCase();
        
          // The category is matched by its label text, so these labels must match the ones added
          // to the search field in installStopwordItemFilterActions.
          if ( bSearchType && bAll && _searchCategory.getLabel().equals(DialogsLrb.get("STOPLIST_COLUMN_NAME")) )
          {
            bInclude = 
               ((String) tablemodel.getValueAt(rowId, 
                                          STOPWORD_NAME)).toLowerCase().startsWith(searchText);
          }
          else if ( bSearchType && bAll && _searchCategory.getLabel().equals(DialogsLrb.get("STOPLIST_COLUMN_TYPE")) )
          {
              bInclude = 
                 ((String) tablemodel.getValueAt(rowId, 
                                            STOPWORD_TYPE)).toLowerCase().startsWith(searchText);
          }
          else if ( bSearchType && bAll && _searchCategory.getLabel().equals(DialogsLrb.get("STOPLIST_COLUMN_LANGUAGE")) )
          {
              bInclude = 
                 ((String) tablemodel.getValueAt(rowId, 
                                            STOPWORD_LANGUAGE)).toLowerCase().startsWith(searchText);
          }
          else if(bSearchType)
            bInclude = true;

          return bInclude;
        }
      };

    // Attaches the sorter and the token filter to the token table.
    configureSorting();

    /* Set the preferred width of each stopword column.
    */
    int index = 0;
    // Widths are applied by column position, so _stopwordColumnWidths must stay in the same order
    // as _stopwordColumnNames.
    for (int width : _stopwordColumnWidths)
    {
      _stopwordTable.getColumnModel().getColumn(index++).setPreferredWidth(width);
    }

    _stopwordTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
      {
        public void valueChanged(ListSelectionEvent e) {
           DefaultListSelectionModel source = (DefaultListSelectionModel)e.getSource();
           if (source != null && source.getValueIsAdjusting())
             return;
           enableControls();        
        }
      });
    // Sets the first button states to match an empty selection in both tables.
    enableControls();
  }

  /**
   * Only reachable from the Add button, which exists only in editable mode, so _data is a
   * BuildTextNode here. A finished wizard's stoplist gets the next id that
   * AbstractTextNode.getStoplistNextId computes over the working list, and it is appended to that
   * list.
   */
  private void processAddStoplist() 
  {
    BuildTextNode btNode = (BuildTextNode)this._data;
    StoplistWizard stoplistWizard = new StoplistWizard();
    
    if(stoplistWizard.runWizard(this, _propertyModel, _context, btNode, null)) {
      StoplistType optionModelStoplist = stoplistWizard.getModel().getStoplist();
      optionModelStoplist.setId((new Integer(AbstractTextNode.getStoplistNextId(_filterStoplists))).toString());
      _filterStoplists.getStoplist().add(optionModelStoplist);
      // A fresh model is installed instead of firing a change. Because the table's columns are
      // rebuilt from the new model, the name editor set up in initUI is put back on the next line.
      _stoplistModels = new StoplistTableModel(_isReadOnly);
      stoplistTablePanel.getTable().setModel(_stoplistModels);
      stoplistTablePanel.getTable().getColumnModel().getColumn(STOPLIST_NAME).setCellEditor(new DBObjectNameEditor(_context));
      _dirty = true;
      enableControls();
    }
  }
  
  private void installStoplistItemFilterActions()
  {  
    _stoplistResetBtn = new JButton(_resetIcon);
    _stoplistResetBtn.setToolTipText(DialogsLrb.get("STOPLIST_RESET_STOPLIST_TOOLTIP"));
    _stoplistResetBtn.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          // Works only on a single selected row and only after the user confirms. The row is
          // replaced with a stoplist that AbstractTextNode.generateDefaultStoplist builds from the
          // languages FilterStoplists recorded, and the token table is pointed at it.
          int[] rows = stoplistTablePanel.getTable().getSelectedRowsInModel();
          if(rows.length==1 && (MessageDialog.confirm(Ide.getMainWindow(), DialogsLrb.get("STOPLIST_RESET_DEFAULT"), 
                                                      DialogsLrb.get("STOPLIST_DIALOG"), null, true) ) ) {
            StoplistType dftStoplist = AbstractTextNode.generateDefaultStoplist(_context, 
                                                                                _defaultLanguages);
            
            _filterStoplists.getStoplist().set(rows[0],dftStoplist);
            _dirty=true;
            _stoplistModels.fireTableDataChanged();
            _stopwordModels.resetModel(dftStoplist);
            resetNiceTableModel(_stopwordModels);
            enableControls();
          }
        }
      });
    
    _stoplistRemoveBtn = new JButton(OracleIcons.getIcon("delete.png"));
    _stoplistRemoveBtn.setToolTipText(DialogsLrb.get("STOPLIST_DELETE_STOPLIST_TOOLTIP"));
    _stoplistRemoveBtn.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          int[] rows = stoplistTablePanel.getTable().getSelectedRowsInModel();
          // StoplistTableModel.removeSelectedRows skips default-named stoplists, so selecting them
          // together with others removes only the others.
          if (rows.length > 0)
          {
            _stoplistModels.removeSelectedRows(rows);
            _stoplistModels.fireTableDataChanged();
            enableControls();
          }
        }
      });

    _stoplistAddBtn = new JButton(OracleIcons.getIcon("add.png"));
    _stoplistAddBtn.setToolTipText(DialogsLrb.get("STOPLIST_ADD_STOPLIST_TOOLTIP"));
    _stoplistAddBtn.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          processAddStoplist();
        }
      });

    stoplistTablePanel.addControlBarComponents(_stoplistResetBtn, _stoplistRemoveBtn, _stoplistAddBtn);
  }
  
  /**
   * After the token list or its source changes, this repaints the table and clears the old
   * selection, whose indices may no longer be valid. It then runs configureSorting again so the
   * filter is applied to the new rows.
   */
  private void resetNiceTableModel(StopwordTableModel  stopwordModel) {
    stopwordModel.fireTableDataChanged();      
    _stopwordTable.clearSelection();
    _stopwordTable.updateUI();
    configureSorting();
  }
  
  /**
   * The first call creates a sorter over the token model that sorts by name in ascending order and
   * sorts again on model updates. Later calls reuse the table's sorter. Setting the row filter
   * each time makes TableRowSorter filter and sort again, which is how the toggles and search
   * refresh the view.
   */
  public void configureSorting()
  {
    /* Set the row sorter.
    */
    @SuppressWarnings("unchecked")
    TableRowSorter<StopwordTableModel> sorter = (TableRowSorter<StopwordTableModel>) _stopwordTable.getRowSorter();
    if (sorter == null)
    {
      sorter = new TableRowSorter<StopwordTableModel>(_stopwordModels);
      List<RowSorter.SortKey> sortKeys = new ArrayList<RowSorter.SortKey>();

      // Sort the table by initial column
      sortKeys.add(new RowSorter.SortKey(STOPWORD_NAME, SortOrder.ASCENDING));
      sorter.setSortKeys(sortKeys);
      sorter.setSortsOnUpdates(true);
    }

    sorter.setRowFilter(_tokenFilter);
    _stopwordTable.setRowSorter(sorter);
  }
  
  /**
   * Saves the search category and text for _tokenFilter, then filters again and scrolls to the
   * selection.
   */
  public void searchPerformed(SearchEvent e)
  {
    _searchCategory = e.getSearchCategory();
    _searchText = e.getSearchText();

    configureSorting();
    _stopwordTable.scrollToSelection();
  }

  /**
   * Behaves the same as searchPerformed, so changing the category filters again using the current
   * text.
   */
  public void searchCategoryChanged(SearchEvent e)
  {
    _searchCategory = e.getSearchCategory();
    _searchText = e.getSearchText();

    configureSorting();
    _stopwordTable.scrollToSelection();
  }

  /**
   * Assumes exactly one stoplist is selected, which enableControls enforces by enabling the Add
   * Stopword button only in that case. The dialog edits the selected stoplist. Nothing changes
   * unless it closes with OK and reports itself dirty, and then its stoplist replaces the working
   * entry at the same position.
   */
  private void processAddStopwords() {
    int[] rows = stoplistTablePanel.getTable().getSelectedRowsInModel();
    StoplistType stoplist = _filterStoplists.getStoplist().get(rows[0]);
    
    AddStopwordsPanel stoplistPanel = new AddStopwordsPanel(_context,  null, this, stoplist);
    if(stoplistPanel.showAsDialog(this)) {
      if(stoplistPanel.isDirty()) {
        StoplistType thisStoplist = stoplistPanel.getStoplist();
        _filterStoplists.getStoplist().set(rows[0], thisStoplist);
        // The token model must point at the new stoplist before resetNiceTableModel fires the
        // change. Otherwise the table would redraw the replaced object.
        _stopwordModels.resetModel(thisStoplist);
        resetNiceTableModel(_stopwordModels);
        AbstractTextNode.updateStoplistTypeAndLanguage(thisStoplist);
        _dirty = true;
        enableControls();
      }
    }
  }
  
  /**
   * The two type toggles and the search field are added in both modes, but the stopword Remove and
   * Add buttons are added only when editable. Each toggle stores its state in the flag the row
   * filter reads, then calls configureSorting to filter again.
   */
  private void installStopwordItemFilterActions(ControlBar controlBar, boolean bReadOnly)
  {
    IdeAction showStopwordAction = IdeAction.get(SHOW_STOPWORDS);
    _showWords = new ToggleToolButton(showStopwordAction);
    _showWords.setIcon(OracleIcons.getIcon("text.png"));
    _showWords.setToolTipText(DialogsLrb.get("STOPLIST_SHOW_STOPWORDS_TIP"));
    controlBar.add(_showWords);

    _showWords.setSelected(_bShowWords);
    _showWords.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          ToggleToolButton button = (ToggleToolButton) e.getSource();
          _bShowWords = button.isSelected();
          configureSorting();
        }
      });

    IdeAction showStopthemeAction = IdeAction.get(SHOW_STOPTHEMES);
    _showThemes = new ToggleToolButton(showStopthemeAction);
    _showThemes.setIcon(OracleIcons.getIcon("catalog.png"));
    _showThemes.setToolTipText(DialogsLrb.get("STOPLIST_SHOW_STOPTHEMES_TIP"));
    controlBar.add(_showThemes);
    controlBar.addSeparator();

    _showThemes.setSelected(_bShowThemes);
    _showThemes.addActionListener(new ActionListener()
      {
        public void actionPerformed(ActionEvent e)
        {
          ToggleToolButton button = (ToggleToolButton) e.getSource();
          _bShowThemes = button.isSelected();
          configureSorting();
        }
      });
    
    if (!bReadOnly)
    {
      _stopwordRemoveBtn = new JButton(OracleIcons.getIcon("delete.png"));
      _stopwordRemoveBtn.setToolTipText(DialogsLrb.get("STOPLIST_DELETE_STOPWORD_TOOLTIP"));
      _stopwordRemoveBtn.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            // Model indices are used, so rows hidden by the filter or moved by sorting still map
            // to the right tokens.
            int[] rows = _stopwordTable.getSelectedRowsInModel();
            if (rows.length > 0)
            {
              _stopwordModels.removeSelectedRows(rows);
              resetNiceTableModel(_stopwordModels);
              enableControls();
            }
          }
        });
      controlBar.add(_stopwordRemoveBtn);

      _stopwordAddBtn = new JButton(OracleIcons.getIcon("add.png"));
      _stopwordAddBtn.setToolTipText(DialogsLrb.get("STOPLIST_ADD_STOPWORD_TOOLTIP"));
      _stopwordAddBtn.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            processAddStopwords();
          }
        });
      controlBar.add(_stopwordAddBtn);
    }

    // The three category labels are the same text that _tokenFilter compares against to choose the
    // column to search.
    _searchField = new SearchField(SearchField.Style.FILTER);
    _searchField.setPreferredSize(new Dimension(200, 10));
    for (SearchCategory searchCategory : new SearchCategory[]
        {
          new SearchCategory(DialogsLrb.get("STOPLIST_COLUMN_NAME")),
          new SearchCategory(DialogsLrb.get("STOPLIST_COLUMN_TYPE")),
          new SearchCategory(DialogsLrb.get("STOPLIST_COLUMN_LANGUAGE"))
        })
    {
      _searchField.addCategory(searchCategory);
    }
    controlBar.add(_searchField);
    _searchField.addSearchListener(this);
  }

  /**
   * Does nothing in read-only mode. With several stoplists selected, Remove is enabled because the
   * model itself skips default stoplists. With one selected, Remove is enabled only for a
   * non-default stoplist and Reset only for a default one. With none selected, Remove is disabled.
   * Add Stopword needs exactly one stoplist selected, and Remove Stopword needs at least one token
   * selected.
   */
  private void enableControls()
  {
    if (!_isReadOnly)
    {
      int[] rows = stoplistTablePanel.getTable().getSelectedRowsInModel();
      if(rows.length > 1)
        _stoplistRemoveBtn.setEnabled(true);
      else if(rows.length ==1) {      
          StoplistType stoplistType = _filterStoplists.getStoplist().get(rows[0]);
          _stoplistRemoveBtn.setEnabled(
             !(ServerConstants.StoplistLanguage.isDefault(stoplistType.getName()))); 
          _stoplistResetBtn.setEnabled(
             (ServerConstants.StoplistLanguage.isDefault(stoplistType.getName()))); 
      }else 
        _stoplistRemoveBtn.setEnabled(false);
      _stoplistAddBtn.setEnabled(true);
      _stopwordAddBtn.setEnabled(rows.length == 1);

      rows = _stopwordTable.getSelectedRowsInModel();
      _stopwordRemoveBtn.setEnabled(rows.length > 0);
    }
  }

  //################### private Functions #######################
  private boolean isPIMode( ) {
    return ( _propertyModel != null);
  }
  /**
   * Only a build-text proxy model yields a selection context. Every other model, including null,
   * gives null.
   */
  private Context getContext(PropertyModel model)
  {
    
    if(model ==  null)
      return null;
    Context context = null;
    
    if(!( model instanceof WorkflowBuildTextNodePropertyProxyModel)) {
      return context;
    }
    WorkflowBuildTextNodePropertyProxyModel proxyModel = (WorkflowBuildTextNodePropertyProxyModel)model;
    context = proxyModel.getSelectionContext();
    return context;
  }
  
  /**
   * Reads the first element of the proxy model's selection context and returns its node only when
   * that node's data is a TextNodeType. Otherwise it returns null. The model must be one of the
   * three proxy types, because any other type leaves the context null before it is dereferenced.
   */
  private AbstractTextNode getTargetNode(PropertyModel propertyModel)
  {
    if(propertyModel ==  null)
    return null;
  
    Context context = null;
    if ( propertyModel instanceof WorkflowBuildTextNodePropertyProxyModel ) {
      WorkflowBuildTextNodePropertyProxyModel proxyModel = (WorkflowBuildTextNodePropertyProxyModel)propertyModel;
      context = proxyModel.getSelectionContext();
    }
    else if ( propertyModel instanceof WorkflowApplyTextNodePropertyProxyModel ) {
      WorkflowApplyTextNodePropertyProxyModel proxyModel = (WorkflowApplyTextNodePropertyProxyModel)propertyModel;
      context = proxyModel.getSelectionContext();
    }
    else if ( propertyModel instanceof WorkflowTextNodePropertyProxyModel ) {
      WorkflowTextNodePropertyProxyModel proxyModel = (WorkflowTextNodePropertyProxyModel)propertyModel;
      context = proxyModel.getSelectionContext();
    }

    WorkflowNodeInspectorElement nodeElement 
            = (WorkflowNodeInspectorElement)context.getSelection()[0].getData();
    if(nodeElement.getNode().getData() instanceof TextNodeType)
      return (AbstractTextNode)nodeElement.getNode();
    return null;
  }
  
  /**
   * In PI mode, the working list and the pre-edit snapshot are wrapped in a ComplexProperty and
   * passed to the proxy model under the edit-stoplists property index.
   */
  private void updateNode()
  {
    BuildTextNode btNode = (BuildTextNode)getData();
    if( isPIMode()) {
      List<Property> props = new ArrayList<Property>();
      ComplexProperty cprop = new ComplexProperty("editStoplists", _filterStoplists);
      cprop.setOldData(_existStoplists);
      Property prop = new Property(String.valueOf(BuildTextNodePropertyModel.EDIT_STOPLISTS.index),
                                   null,cprop,null,null);
      props.add(prop);
      ((WorkflowBuildTextNodePropertyProxyModel)_propertyModel).setValueAt(BuildTextPIPropertyLrb.get("PI_BUILDTEXT_NODE_EDIT_STOPLIST"), btNode, props);
    }
    else
    {
      // In direct mode, the working list becomes the node's stoplists. Any transformed attribute
      // token that still names a removed stoplist id then has that id cleared. Example: if the
      // surviving ids are "1" and "3", a token pointing at "2" is set to null, one pointing at "3"
      // is left alone, and a null id is skipped.
      _textNodeType.setStoplists(_filterStoplists);
      Map<String, Boolean> stopListCache = new HashMap<String, Boolean> ();      
      for(StoplistType fstop: _filterStoplists.getStoplist())
        stopListCache.put(fstop.getId(), true);
      TransformedAttributesType tAttType =  _textNodeType.getTransformedAttributes();
      if ( tAttType != null ) {
        List<MapTextTransformedSourceType> mapTTSList = 
          tAttType.getMapTextTransformedSource();
        if (mapTTSList != null && !mapTTSList.isEmpty()) {
          for (MapTextTransformedSourceType thisMapTTS : mapTTSList) {
            // Each transformation element is read as a token first, falling back to its theme when
            // no token is set.
            TransformationTokenType tokenType = 
              thisMapTTS.getKey().getTransformationElement().getToken();
            if (tokenType == null)
              tokenType = 
                  thisMapTTS.getKey().getTransformationElement().getTheme();
            String stoplistId = tokenType.getToken().getStoplistId();
            if((stoplistId != null) && (!stopListCache.containsKey(stoplistId))) {
              tokenType.getToken().setStoplistId(null);
            }
          }
        }
      }
    }
  }

  //################### implementation of Interfaces #######################
  public void setDirty(boolean dirty)
  {
    this._dirty = dirty;
  }

  public boolean isDirty()
  {
    return _dirty;
  }
  
  public TextNodeType.Stoplists  getStoplists() 
  {
    return _filterStoplists;
  }

  /**
   * Always returns true. The node is written only when something changed and the panel is
   * editable.
   */
  public boolean doWork()
  {
    boolean res = true;

    if ( _dirty && !_isReadOnly )
      updateNode();
    return res;
  }
  
  protected String getDialogTitle() {
    return DialogsLrb.get("STOPLIST_DIALOG");
  }

  
  protected String getHelpTopic() {
    return "stoplist";
  }
  
  /**
   * Reads its rows straight from _filterStoplists without keeping its own copy, so changes to that
   * list appear after a data-changed event or a model swap.
   */
  private class StoplistTableModel extends SimpleBaseTableModel
  {

    private boolean _readOnly;

    public StoplistTableModel(boolean readOnly)
    {
      super();
      // The readOnly argument takes effect only after the columns and row count are set up.
      _readOnly = false;
      setColumnIdentifiers(_stoplistColumnNames);
      // getRowCount is overridden to read the list size, and this call keeps the base model's row
      // count in step with it.
      setRowCount(getRowCount());
      _readOnly = readOnly;
    }

    public int getRowCount()
    {
      return _filterStoplists.getStoplist().size();
    }
    
    public boolean isCellEditable(int row ,  int col) {
      if ( _readOnly ) 
        return false;
      if(col == STOPLIST_NAME)
        return true;
      return false;
    }
    /**
     * Collects the non-default stoplists first and removes them together, so removing early rows
     * never shifts the indices of later selected rows. Example: rows {0, 2} where row 0 is a
     * default stoplist removes only row 2.
     */
    public void removeSelectedRows(int[] rows)
    {
      StoplistType stoplistType = null;
      Vector<StoplistType> objVect = new Vector<StoplistType>();

      for (int i = 0; i < rows.length; i++)
      {
        stoplistType = (StoplistType) _filterStoplists.getStoplist().get(rows[i]);
        if(!(ServerConstants.StoplistLanguage.isDefault(stoplistType.getName())))
          objVect.add(stoplistType);
      }
      _filterStoplists.getStoplist().removeAll(objVect);
      setRowCount(_filterStoplists.getStoplist().size());
      _dirty = true;
    }
    
    public Object getValueAt(int row  , int col)
    {
      assert row >= 0 && row < getRowCount() : "row out of bounds!";
      assert col >= 0 && col < getColumnCount() : "column out of bounds";
      // Returns a placeholder text when the working list is empty.
      if(_filterStoplists.getStoplist().size() == 0) return "Loading...";
      StoplistType stoplistType = _filterStoplists.getStoplist().get(row);
      String value = null;
      switch (col)
      {
        case STOPLIST_NAME:
          value = stoplistType.getName();
          break;
        case STOPLIST_LANGUAGE:
          // Only a stoplist of type "Basic" shows its own language. Any other type shows the
          // display form of "Multi".
          if(stoplistType.getType().equals("Basic"))
             value = ServerConstants.StoplistLanguage.toHuman(stoplistType.getLanguage());
          else
             value = ServerConstants.StoplistLanguage.toHuman("Multi");
          break;
        default:
          assert false : "Out of bounds column";
          break;
      }
      return value;
    }
    
    /**
     * Renames a stoplist. The value is trimmed, and an unquoted name is uppercased, so " sales "
     * becomes "SALES". A double-quoted name keeps its case and is stored without the quotes. When
     * the new name is quoted, the old name is quoted too before comparing, so that unchanged input
     * returns without setting _dirty.
     */
    public void setValueAt(Object value, int row  , int col)
    {
      assert row >= 0 && row < getRowCount() : "row out of bounds!";
      assert col >= 0 && col < getColumnCount() : "column out of bounds";
      StoplistType  st = _filterStoplists.getStoplist().get(row);
      String  valString = null;
      switch (col)
      {
        
        case STOPLIST_NAME:
           valString = null;
           String origVal = st.getName();
           if (value != null)
             valString = ((String) value).trim();
           if ((origVal != null) && StringUtils.isDoubleQuotedString(valString))
             origVal = StringUtils.addDoubleQuotes(origVal);
           if ((valString.length() != 0) && !StringUtils.isDoubleQuotedString(valString))
             valString = valString.toUpperCase();
           if(validateStoplistName(row, valString, _filterStoplists.getStoplist())) {
             if (origVal != null && origVal.compareTo(valString) == 0){
               return;
             }
           }else
             return;
           
           st.setName(StringUtils.trimDoubleQuotes(valString));
           _dirty = true;
          break;
        default:
          assert false : "Invalid option";
          break;
      }
    }
    
    /**
     * Rejects an empty name, a name already used by another row (compared after stripping quotes),
     * or a name too long for the database according to AttributeNameValidator. Each rejection
     * shows its own error dialog and returns false, so setValueAt leaves the stoplist unchanged.
     */
    private boolean validateStoplistName(int rowNumber, String stoplistObjName, List<StoplistType> objects)
    {
      boolean result = true;
      if ((stoplistObjName == null) || stoplistObjName.length() == 0)
      {
        MessageDialog.error(Ide.getMainWindow(), 
                            DialogsLrb.get("STOPLIST_WIZ_NAME_EMPTY"), 
                            DialogsLrb.get("ERROR_TITLE"), 
                            null);
        return false;
      }else {
        if(!isNameUnique(rowNumber, StringUtils.trimDoubleQuotes(stoplistObjName), objects))
          return false;
        if ( !AttributeNameValidator.isNameLengthValidInDB(_context, stoplistObjName, false) )
        {
          MessageDialog.error(Ide.getMainWindow(), 
                              DialogsLrb.get("STOPLIST_WIZ_NAME_TOO_LONG"), 
                              DialogsLrb.get("ERROR_TITLE"), 
                              null);
          return false;
        }
      }
      return result;
    }
    
    /**
     * Compares names case-sensitively and skips the row being edited by its position. Example:
     * renaming row 1 to "FOO" fails if row 0 is already "FOO", but keeping row 1's own name
     * passes. A null list counts as unique.
     */
    private boolean isNameUnique(int rowNumber, String stoplistObjName, List<StoplistType> objects)
    {
      int index = 0;
      if (objects == null)
        return true;
      for (StoplistType stoplistObj : objects)
      {
        if(rowNumber != index) {
          if (stoplistObj.getName().compareTo(stoplistObjName) == 0) {
            MessageDialog.error(Ide.getMainWindow(), 
                                DialogsLrb.get("STOPLIST_ERROR_DUPLICATE_STOPLIST"), 
                                DialogsLrb.get("ERROR_TITLE"), 
                                null);
            return false;
          }
        }
        index++;
      }
      return true;
    }
  }
  
  
  private String[] _stoplistColumnNames = {DialogsLrb.get("STOPLIST_COLUMN_NAME"),
    DialogsLrb.get("STOPLIST_COLUMN_LANGUAGE")
  };
  
  private static final int STOPLIST_NAME = 0;
  private static final int STOPLIST_LANGUAGE = 1;
  
  /**
   * Class for storing the stopword fields of the model.
   */
  private class StopwordTableModel extends SimpleBaseTableModel
  {

    private StoplistType _stoplist;
    private boolean _readOnly;

    /**
     * Creates a new StopwordTableModel and sets the size of the table.
     */
    public StopwordTableModel(StoplistType stoplist, boolean readOnly)
    {
      super();
      _readOnly = false;
      _stoplist = stoplist;
      setColumnIdentifiers(_stopwordColumnNames);
      setRowCount(getRowCount());
      setColumnCount(STOPWORD_COLUMN_COUNT);
      _readOnly = readOnly;
    }

    /**
     * Only swaps the stoplist reference. Callers must then fire a change, which
     * resetNiceTableModel does.
     */
    public void resetModel(StoplistType stoplist){
      this._stoplist = stoplist;
    }
    
    /**
     * Reports zero rows when no stoplist is selected or the stoplist has no token container.
     */
    public int getRowCount()
    {
      if(_stoplist != null && _stoplist.getStopTokens() != null)
        return _stoplist.getStopTokens().getToken().size();
      return 0;
    }

    public boolean isCellEditable(int row , int col) {
      if ( _readOnly ) 
        return false;
      if(col == STOPWORD_NAME)
        return true;
      
      return false;
    }
    
    /**
     * Collects the selected tokens before removing them all at once, so positions do not shift
     * mid-loop. It then calls AbstractTextNode.updateStoplistTypeAndLanguage on the stoplist whose
     * tokens changed and marks the outer panel dirty.
     */
    public void removeSelectedRows(int[] rows)
    {
      StoplistType.StopTokens.Token stopWordObj = null;
      Vector<StoplistType.StopTokens.Token> stopWordObjVect = 
        new Vector<StoplistType.StopTokens.Token>();

      for (int i = 0; i < rows.length; i++)
      {
        stopWordObj = (StoplistType.StopTokens.Token) _stoplist.getStopTokens().getToken().get(rows[i]);
        stopWordObjVect.add(stopWordObj);
      }
      _stoplist.getStopTokens().getToken().removeAll(stopWordObjVect);
      setRowCount(_stoplist.getStopTokens().getToken().size());
      AbstractTextNode.updateStoplistTypeAndLanguage(_stoplist);
      _dirty = true;
    }
    
    public Object getValueAt(int row  , int col)
    {
      assert row >= 0 && row < getRowCount() : "row out of bounds!";
      assert col >= 0 && col < getColumnCount() : "column out of bounds";
      // Returns null for any cell when the stoplist holds no tokens.
      if(_stoplist.getStopTokens() == null || _stoplist.getStopTokens().getToken().size() == 0 ) return null;
      StoplistType.StopTokens.Token stopword = _stoplist.getStopTokens().getToken().get(row);
      String value = null;
      switch (col)
      {
        case STOPWORD_NAME:
          value = stopword.getItem();
          break;
        case STOPWORD_TYPE:
          value = ServerConstants.StopTokenType.toHuman(stopword.getType());
          break;
        case STOPWORD_LANGUAGE:
          value = ServerConstants.StoplistLanguage.toHuman(stopword.getLanguage());
          break;
        default:
          assert false : "Out of bounds column";
          break;
      }
      return value;
    }

    /**
     * A new token text is trimmed but, unlike stoplist names, is not uppercased. It is stored only
     * if validateStopwords accepts it.
     */
    public void setValueAt(Object aValue, int row  , int col)
    {
      assert row >= 0 && row < getRowCount() : "row out of bounds!";
      assert col >= 0 && col < getColumnCount() : "column out of bounds";
      String valString = null;
      StoplistType.StopTokens.Token token = _stoplist.getStopTokens().getToken().get(row);
      switch (col)
      {
        case STOPWORD_NAME:
          valString = null;
          if (aValue != null)
            valString = ((String) aValue).trim();
          if(!validateStopwords(row, valString, token.getLanguage(), token.getType(),
                                _stoplist.getStopTokens().getToken()))
            return;
          _dirty = true;
          token.setItem(valString);
          _dirty = true;
          break;
        default:
          assert false : "Invalid option";
          break;
      }
    }
    
    /**
     * Builds the key language:type:item for the new text and for each other row, and rejects an
     * exact, case-sensitive match or an empty text with an error dialog. Example: with language L
     * and type T, renaming row 2 to "the" fails if another row's key is "L:T:the", but succeeds if
     * that row differs in type or language.
     */
    private boolean validateStopwords(int rowNumber, String stopwordObjName, String stopwordLanguage, String stopwordType,  List<StoplistType.StopTokens.Token> objects)
    {
      boolean result = true;
      if ((stopwordObjName == null) || stopwordObjName.length() == 0)
      {
        MessageDialog.error(Ide.getMainWindow(), 
                            DialogsLrb.get("STOPLIST_ERROR_STOPWORD_EMPTY"), 
                            DialogsLrb.get("ERROR_TITLE"), 
                            null);
        return false;
      }
      int index = 0;
      for (StoplistType.StopTokens.Token stopwordObj : objects)
      {
        String newValString = stopwordLanguage + ":" + stopwordType +  ":" + stopwordObjName;
        String existValString =  stopwordObj.getLanguage() + ":" + stopwordObj.getType() +  ":" + stopwordObj.getItem();
        if(rowNumber !=index) {
          if (newValString.compareTo(existValString) == 0) {
            MessageDialog.error(Ide.getMainWindow(), 
                                DialogsLrb.get("STOPLIST_ERROR_DUPLICATE_STOPWORD"), 
                                DialogsLrb.get("ERROR_TITLE"), 
                                null);
            return false;
          }
        }
        index++;
      }
      return result;
    }
  }
  
  /**
   * Column order must match STOPWORD_NAME, STOPWORD_TYPE and STOPWORD_LANGUAGE, because getValueAt
   * and the editor setup address columns by those indices.
   */
  private static final String[] _stopwordColumnNames =
  {
    DialogsLrb.get("STOPLIST_COLUMN_NAME"),
    DialogsLrb.get("STOPLIST_COLUMN_TYPE"),
    DialogsLrb.get("STOPLIST_COLUMN_LANGUAGE")
  };
  
  /**
   * Preferred widths in pixels, applied by position in initUI.
   */
  private static final int[] _stopwordColumnWidths =
  {
    180,    // Name
    100,    // Type
    100     // Language
  };

  private static final int STOPWORD_NAME = 0;
  private static final int STOPWORD_TYPE = 1;
  private static final int STOPWORD_LANGUAGE = 2;
  private static final int STOPWORD_COLUMN_COUNT = 3;

  /**
   * Editor for the name field of a stopword.
   */
  private static class StopwordEditor extends AbstractCellEditor
    implements TableCellEditor
  {

    private JTextField _textField;

    public StopwordEditor()
    {
      super();
      _textField = new JTextField();

      _textField.addActionListener(new ActionListener()
        {
          public void actionPerformed(ActionEvent e)
          {
            fireEditingStopped();
          }
        });
    }

    /**
     * A value that is neither a String nor null leaves the field showing its previous text.
     */
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
    {
      if (value instanceof String)
      {
        _textField.setText((String) value);
      }
      else if (value == null)
      {
        _textField.setText("");
      }
      return _textField;
    }

    public Object getCellEditorValue()
    {
      return _textField.getText();
    }

    /**
     * Replaces the text field's document, which initUI uses to install the TextFieldLimit before
     * the editor is put on the column.
     */
    public void setDocument(Document document)
    {
      _textField.setDocument(document);
    }

  }
  
  /*
 * 
 *                   Controls 
 * 
 */
private static final int SHOW_STOPWORDS = 
  Ide.findOrCreateCmdID("oracle.dataminer.workflow.dialog.buildText.showWords");
/**
 * IDE command id for the show-themes toggle action.
 */
private static final int SHOW_STOPTHEMES = 
  Ide.findOrCreateCmdID("oracle.dataminer.workflow.dialog.buildText.showThemes");
  
private JPanel _parent;
private TextNodeType _textNodeType;
private TextNodeType.Stoplists _existStoplists;
private TextNodeType.Stoplists _filterStoplists;
/**
 * Languages of the default stoplist, set in FilterStoplists and used only when Reset rebuilds that
 * stoplist.
 */
private ArrayList<String> _defaultLanguages;
private PropertyModel _propertyModel;
private boolean _isReadOnly;
/**
 * Set by any edit in either table model or any panel action, and checked by doWork before writing
 * back.
 */
private boolean _dirty;

private StoplistTableModel _stoplistModels;
private GenericTable _stopwordTable = new DataMinerTable();
private StopwordTableModel _stopwordModels;

private JButton _stoplistResetBtn, _stoplistRemoveBtn, _stoplistAddBtn;
private JButton _stopwordRemoveBtn;
private JButton _stopwordAddBtn;
private SearchField _searchField;
/**
 * Static and shared by all panels, and reloaded by each panel's initRes.
 */
private static Icon _resetIcon;
/**
 * Null until the first search event. _tokenFilter ignores the search until both this and
 * _searchCategory are set.
 */
private String _searchText;
private transient SearchCategory _searchCategory;
private ToggleToolButton _showWords;
private ToggleToolButton _showThemes;
private boolean _bShowWords;
private boolean _bShowThemes;
private transient RowFilter<StopwordTableModel, Integer> _tokenFilter;
private ComponentWithTitlebar<JComponent> StopwordComponentWithTitlebar;
private JSplitPane jSplitPane;
private JPanel jStoplistPanel;
private JPanel jStopwordPanel;
private DataMinerTablePanel stoplistTablePanel;


  
  /**
   * Lays out a vertical split pane with the stoplist table on top and the token table's titled
   * component below. In a vertical split, the right component is the bottom one. A resize weight
   * of 0.5 shares extra height evenly between the two halves.
   */
  private void initComponents() {

    jSplitPane = new JSplitPane();
    jStoplistPanel = new JPanel();
    stoplistTablePanel = new DataMinerTablePanel();
    jStopwordPanel = new JPanel();
    StopwordComponentWithTitlebar = new ComponentWithTitlebar();

    jSplitPane.setDividerLocation(215);
    jSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
    jSplitPane.setResizeWeight(0.5);

    GroupLayout jStoplistPanelLayout = new GroupLayout(jStoplistPanel);
    jStoplistPanel.setLayout(jStoplistPanelLayout);
    jStoplistPanelLayout.setHorizontalGroup(
      jStoplistPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jStoplistPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(stoplistTablePanel, GroupLayout.DEFAULT_SIZE, 483, Short.MAX_VALUE)
                .addContainerGap()));
    jStoplistPanelLayout.setVerticalGroup(
      jStoplistPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jStoplistPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(stoplistTablePanel, GroupLayout.DEFAULT_SIZE, 192, Short.MAX_VALUE)
                .addContainerGap()));

    jSplitPane.setTopComponent(jStoplistPanel);

    GroupLayout jStopwordPanelLayout = new GroupLayout(jStopwordPanel);
    jStopwordPanel.setLayout(jStopwordPanelLayout);
    jStopwordPanelLayout.setHorizontalGroup(
      jStopwordPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jStopwordPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(StopwordComponentWithTitlebar, GroupLayout.DEFAULT_SIZE, 483, Short.MAX_VALUE)
                .addContainerGap()));
    jStopwordPanelLayout.setVerticalGroup(
      jStopwordPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(jStopwordPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(StopwordComponentWithTitlebar, GroupLayout.DEFAULT_SIZE, 188, Short.MAX_VALUE)
                .addContainerGap()));

    jSplitPane.setRightComponent(jStopwordPanel);

    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addComponent(jSplitPane));
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addComponent(jSplitPane));
  }

}
