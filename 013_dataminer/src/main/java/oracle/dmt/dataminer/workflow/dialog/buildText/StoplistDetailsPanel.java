/*
 * Shows the tokens of one stoplist in a filterable, sortable table and, in edit mode, lets the
 * user rename the stoplist, edit token names, add tokens through a separate dialog and remove
 * selected rows. Construction stores the object returned by MetaDataHelper.copyMetadataObject,
 * builds the Swing controls, sets their labels and then wires the table, its row filter and the
 * control bar; every later edit goes to that stored stoplist, which getStoplist returns. One
 * RowFilter reads the shared fields _bShowWords, _bShowThemes, _searchText and _searchCategory,
 * and configureSorting reinstalls it after any toggle, search or data change. doWork validates the
 * name in edit mode and writes it back, while _dirty records token edits, additions, removals and
 * renames.
 */
package oracle.dmt.dataminer.workflow.dialog.buildText;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.DefaultListSelectionModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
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
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.controls.TextFieldLimit;
import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;
import oracle.dmt.dataminer.server.ServerConstants.StopTokenType;
import oracle.dmt.dataminer.server.ServerConstants.StoplistLanguage;
import oracle.dmt.dataminer.utils.AttributeNameValidator;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.inspect.WorkflowNodeInspectorElement;
import oracle.dmt.dataminer.workflow.inspect.applyText.WorkflowApplyTextNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.inspect.buildText.WorkflowBuildTextNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.inspect.text.WorkflowTextNodePropertyProxyModel;
import oracle.dmt.dataminer.workflow.model.AbstractTextNode;
import oracle.dmt.dataminer.workflow.xmlschema.StoplistType;
import oracle.dmt.dataminer.workflow.xmlschema.StoplistType.StopTokens.Token;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.ToggleToolButton;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.ComponentWithTitlebar;
import oracle.javatools.ui.ControlBar;
import oracle.javatools.ui.search.SearchCategory;
import oracle.javatools.ui.search.SearchEvent;
import oracle.javatools.ui.search.SearchField;
import oracle.javatools.ui.search.SearchField.Style;
import oracle.javatools.ui.search.SearchListener;
import oracle.javatools.ui.table.GenericTable;

/*
 * used for STOPLIST edit and stoplist details, in separate panel
 */
public class StoplistDetailsPanel extends DialogDisplayer<AbstractTextNode>  implements SearchListener {
    
    /**
     * Command ids are resolved once per class and used in installStopwordItemFilterActions to
     * fetch the IdeAction behind each of the two filter toggle buttons.
     */
    private static final int SHOW_STOPWORDS = Ide.findOrCreateCmdID("oracle.dataminer.workflow.dialog.buildText.showWords");
    private static final int SHOW_STOPTHEMES = Ide.findOrCreateCmdID("oracle.dataminer.workflow.dialog.buildText.showThemes");

    //token or theme trans type
    private JPanel _parent;
    /**
     * Working stoplist: cell edits, removals, the add dialog's result and a rename all land here,
     * and getStoplist hands it back to the caller.
     */
    private StoplistType _stoplist;

    // list of stoplists in order to avoid duplication of its name
    private ArrayList<String> _stoplists = null;
    private PropertyModel _propertyModel;

    private boolean _isEdit;
    /**
     * Set when a token name is changed, tokens are removed or added, or doWork sees a new name;
     * only setDirty clears it.
     */
    private boolean _dirty;  
    
    //stoplist
    private StopwordTableModel _stopwordModels;
    private GenericTable _stopwordTable = new DataMinerTable();
    private SearchField _searchField;
    private String _searchText;
    private transient SearchCategory _searchCategory;
 
    //stopword edit 
    private JButton _stopwordRemoveBtn;
    private JButton _stopwordAddBtn;
    private ToggleToolButton _showWords;
    private ToggleToolButton _showThemes;
    /**
     * Both flags are read by the row filter on every evaluation, so a row is visible only while
     * the toggle for its type is on.
     */
    private boolean _bShowWords;
    private boolean _bShowThemes;


    /**
     * True only for a token settings parent; any other parent leaves it false, so
     * isThemeTransformType then answers true.
     */
    private boolean _isTokenTransType;
    
    /**
     * Built in initUI and reapplied by configureSorting each time the filter inputs change.
     */
    private transient RowFilter<StopwordTableModel,Integer> _tokenFilter;

    /**
     * The superclass gets null context and node here, so both are resolved from the property model
     * before init runs. The model must be one of the three proxy types handled by getContext and
     * its first selected element must carry a WorkflowNodeInspectorElement; otherwise
     * getTargetNode dereferences a null context.
     */
    public StoplistDetailsPanel(PropertyModel pModel, JPanel parent, StoplistType stoplist, boolean isEdit) {
        super(null, null);
        assert pModel != null :
           "PropertyModel for TextNode node is null.";
        _context = getContext(pModel);
        _data = getTargetNode(pModel);

        // init runs after _context and _data are set because processAdd and doWork read the
        // context.
        init(_data, pModel, parent, stoplist, isEdit);
    }
    
    /**
     * Direct construction path: the superclass stores the given context and node, and no property
     * model is kept.
     */
    public StoplistDetailsPanel(Context context, AbstractTextNode node, JPanel parent, StoplistType stoplist, boolean isEdit) {
        super(context, node);
        assert context != null : "Context must not be null.";
        assert node != null :  "TextNode node must not be null.";

        init(node, null, parent, stoplist, isEdit);
    }


    private void init(AbstractTextNode node, PropertyModel pModel, JPanel parent, StoplistType stoplist, boolean isEdit) {
        
        _propertyModel = pModel;
        _parent = parent;

        // The parent's class decides the transform type and which filter toggle starts on; a
        // parent of neither class leaves both show flags false, so the filter hides every row
        // until the user presses a toggle.
        if (parent instanceof TextTransColumnSettingTokenPanel) {
            _isTokenTransType = true;
            _bShowWords = true;
        }
        else if (parent instanceof TextTransColumnSettingThemePanel) {
            _isTokenTransType = false;
            _bShowThemes = true;
        }
        // Edits are applied to the object returned by copyMetadataObject rather than to the
        // argument passed in.
        _stoplist = (StoplistType)MetaDataHelper.copyMetadataObject(stoplist);
            
        _isEdit = isEdit;
        _dirty = false;

        // Order matters: initComponents creates the labels, text field and titlebar that initRes
        // and initUI use, and initUI needs _stoplist and _isEdit already set.
        initComponents();
        initRes();
        initUI();
        
    }


    
    @Override
    public void initRes() {
        // resLabel binds each label to the component it describes, using the localized text.
        ResourceUtils.resLabel(jStoplistLabel, jStoplistTextField, DialogsLrb.get("BUILDTEXT_STOPLIST"));
        ResourceUtils.resLabel(jLanguageLabel, jLanguageValueLabel, DialogsLrb.get("ADD_STOPWORD_LANGUAGE"));
        
    }
    
    @Override
    public void initUI() {
        jStoplistTextField.setText(_stoplist.getName());
        // The name is editable only in edit mode and only when StoplistLanguage does not map the
        // stoplist name to a default language.
        jStoplistTextField.setEditable(_isEdit && !StoplistLanguage.isDefault(StoplistLanguage.toSchema(_stoplist.getName())));
       
        // In view mode the model is read-only, so no cell accepts edits even without the custom
        // editor below.
        _stopwordModels = new StopwordTableModel(_stoplist, !_isEdit);
        
        JScrollPane stopwordsTableScrollPane = new JScrollPane(_stopwordTable);
        StopwordComponentWithTitlebar.setComponent(stopwordsTableScrollPane);
        // add filter actions
        ControlBar controlBar = new ControlBar();
        StopwordComponentWithTitlebar.setControlBar(controlBar);
        // This creates the add and remove buttons, so it must run before enableControls at the end
        // of initUI.
        installStopwordItemFilterActions(controlBar);

        // The model must be set before the column model is read for the editor and widths, because
        // the columns come from the model's identifiers.
        _stopwordTable.setModel(_stopwordModels);
        _stopwordTable.setResizeColumnOnDoubleClick(true);
        _stopwordTable.getSelectionModel().setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        _stopwordTable.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        _stopwordTable.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        _stopwordTable.setColumnSelectorAvailable(true);
        _stopwordTable.setShowToolTips(true);
        _stopwordTable.setUpdateSelectionOnSort(true);
        _stopwordTable.setRowSelectionAllowed(true);

        if (_isEdit) {
            // set editors for cells
            TableColumn c1 = _stopwordTable.getColumnModel().getColumn(STOPWORD_NAME);
            StopwordEditor stopwordEditor = new StopwordEditor();
            // TextFieldLimit caps typed stoplist words at 4000 characters.
            stopwordEditor.setDocument(new TextFieldLimit(4000));
            c1.setCellEditor(stopwordEditor);
            
        }
        
        // install a filter for the table that checks the search field for search text
        _tokenFilter = new RowFilter<StopwordTableModel, Integer>() {
		@Override
		public boolean include(Entry<? extends StopwordTableModel, ?
									extends Integer> entry)
		{
		    // A row passes only if the toggle for its type is on; when a search text and category
		    // are both set, the chosen column must also start with the text, ignoring case.
		    // Example: words on, themes off, category Name, text "the": a word row "Therefore"
		    // passes, a word row "a" fails, and any theme row fails whatever its name.
		    boolean include = false;
                    boolean hasRequiredType = false;
                    // An empty search text still counts as a search value, but every string starts
                    // with the empty string, so all rows of a shown type pass.
                    boolean hasSearchValue = ((_searchText!=null) && (_searchCategory!=null));
                    Integer modelRow = entry.getIdentifier();
                    StopwordTableModel entryModel = (StopwordTableModel) entry.getModel();

                    // The model returns the human form from StopTokenType.toHuman, so isWord and
                    // isTheme are applied to that form.
                    String itemType = (String) entryModel.getValueAt(modelRow, STOPWORD_TYPE);

                    if (   (_bShowWords && StopTokenType.isWord(itemType))
                            || (_bShowThemes && StopTokenType.isTheme(itemType)) )
                        hasRequiredType = true;
                    
		    String searchText = _searchText != null ?
					_searchText.toLowerCase() : null;
		    // Categories are matched by comparing labels with the same resource strings used to
		    // create them in installStopwordItemFilterActions; a label matching none of them falls
		    // through to the last branch and acts as no search.
		    if (hasRequiredType && hasSearchValue && _searchCategory.getLabel().equals(DialogsLrb.get("STOPLIST_COLUMN_NAME"))) {
			String stopwordName = (String)
			    entryModel.getValueAt(modelRow, STOPWORD_NAME);
			if (stopwordName.toLowerCase().startsWith(searchText))
			    include = true;
		    }
                    else if (hasRequiredType && hasSearchValue && _searchCategory.getLabel().equals(DialogsLrb.get("STOPLIST_COLUMN_TYPE")) ){
                        String stopwordType = (String) entryModel.getValueAt(modelRow, STOPWORD_TYPE);
                        if (stopwordType.toLowerCase().startsWith(searchText))
			    include = true;
		    }
                    else if (hasRequiredType && hasSearchValue && _searchCategory.getLabel().equals(DialogsLrb.get("STOPLIST_COLUMN_LANGUAGE")) ) {
                        String stopwordLanguage = (String) entryModel.getValueAt(modelRow, STOPWORD_LANGUAGE);
                        if (stopwordLanguage.toLowerCase().startsWith(searchText))
			    include = true;
		    }
                    else if (hasRequiredType) {
                        // no search filter: include every row of a shown type
			include = true;
                    }

		    return include;
		}

            };
	// Installs the sorter and the filter just built; before this call the table shows rows
	// unsorted and unfiltered.
	configureSorting();

	TableColumn column;
	int c = 0;
        
	// Widths 180, 100 and 100 go to columns 0, 1 and 2 in turn, so the array must not be longer
	// than the column count.
	for (int width : _stopwordColumnWidths) {
	    column = _stopwordTable.getColumnModel().getColumn(c++);
	    column.setPreferredWidth(width);
	}

        
        // Recomputes button state whenever the selection settles, so the remove button follows
        // whether any row is selected.
        _stopwordTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // the selection model is obtained from the table that fired the event
                DefaultListSelectionModel sm = (DefaultListSelectionModel)e.getSource();

                //sometimes the model is null?
                if (sm != null && sm.getValueIsAdjusting()) {
                    // skip intermediate selection events for performance reasons
                    return;
                }

                enableControls();
            }
        });
        
        enableControls();
    }

        /**
         * Fills the control bar in this order: words toggle, themes toggle, separator, remove
         * button, add button, search field.
         */
        private void installStopwordItemFilterActions(ControlBar controlBar) {
            IdeAction showWordsAction = IdeAction.get(SHOW_STOPWORDS);
            _showWords = new ToggleToolButton(showWordsAction);
            _showWords.setIcon(OracleIcons.getIcon("text.png"));
            _showWords.setToolTipText(DialogsLrb.get("STOPLIST_SHOW_STOPWORDS_TIP"));

            controlBar.add(_showWords);
            _showWords.setSelected(_bShowWords);
            _showWords.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent evt) {

                        ToggleToolButton source = (ToggleToolButton) evt.getSource();
                        // The toggle's own state becomes the filter flag, and configureSorting
                        // makes the table re-filter at once.
                        _bShowWords = source.isSelected();

                        configureSorting();
                    }
                }
            );
            
            IdeAction showThemesAction = IdeAction.get(SHOW_STOPTHEMES);
            _showThemes = new ToggleToolButton(showThemesAction);
            _showThemes.setIcon(OracleIcons.getIcon("catalog.png"));
            _showThemes.setToolTipText(DialogsLrb.get("STOPLIST_SHOW_STOPTHEMES_TIP"));

            controlBar.add(_showThemes);
            controlBar.addSeparator();
            _showThemes.setSelected(_bShowThemes);
            _showThemes.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent evt) {

                        ToggleToolButton source = (ToggleToolButton) evt.getSource();
                        _bShowThemes = source.isSelected();

                        configureSorting();
                    }
                }
            );
            
        
            _stopwordRemoveBtn = new JButton(OracleIcons.getIcon("delete.png"));
            _stopwordRemoveBtn.setToolTipText(DialogsLrb.get("STOPLIST_DELETE_STOPWORD_TOOLTIP"));
            _stopwordRemoveBtn.addActionListener(new ActionListener() { 
                @Override
                public void actionPerformed(ActionEvent e) { 
                    
                    // Model indices are needed because sorting and filtering make view rows differ
                    // from token list positions.
                    int[] selectedRows = _stopwordTable.getSelectedRowsInModel();
                    if (selectedRows.length > 0) {
                        //delete and reload data
                        _stopwordModels.removeSelectedRows(selectedRows);
                        // Stale selection indices are cleared and the view re-filtered after the
                        // token list shrinks.
                        resetNiceTableModel(_stopwordModels);

                        enableControls();
                    }
                } 
            }); 
            controlBar.add(_stopwordRemoveBtn);
            _stopwordAddBtn = new JButton(OracleIcons.getIcon("add.png"));
            _stopwordAddBtn.setToolTipText(DialogsLrb.get("STOPLIST_ADD_STOPWORD_TOOLTIP"));
            _stopwordAddBtn.addActionListener(new ActionListener() { 
                @Override
                public void actionPerformed(ActionEvent e) { 

                    processAdd();
                } 
            }); 
            controlBar.add(_stopwordAddBtn); 
            _searchField = new SearchField(Style.FILTER);
            Dimension size = new Dimension(200, 10);
            _searchField.setPreferredSize(size);
            // The three category labels equal the column names, which is what the row filter
            // compares against to pick a column.
            for(SearchCategory category: new SearchCategory[] {
                new SearchCategory(DialogsLrb.get("STOPLIST_COLUMN_NAME")),
                new SearchCategory(DialogsLrb.get("STOPLIST_COLUMN_TYPE")),
		new SearchCategory(DialogsLrb.get("STOPLIST_COLUMN_LANGUAGE"))
                })
                {
                    _searchField.addCategory(category);
                }
            controlBar.add(_searchField);
            // This panel receives searchPerformed and searchCategoryChanged, which feed the shared
            // search fields.
            _searchField.addSearchListener(this);
        }
            
    /**
     * Fires a full data change, clears selection since old indices may no longer exist, repaints
     * and reapplies the filter and sorter.
     */
    private void resetNiceTableModel(StopwordTableModel model){
            model.fireTableDataChanged();
            _stopwordTable.clearSelection();
            _stopwordTable.updateUI();
            
            configureSorting();
    }
    
    public void configureSorting() {
        // The first call creates a sorter sorted ascending by Name that re-sorts on model updates;
        // later calls reuse it and only reset the filter, which makes it re-filter with the
        // current flags and search values.
        TableRowSorter<StopwordTableModel> rowSorter = (TableRowSorter) _stopwordTable.getRowSorter();
        if (rowSorter == null) {
            rowSorter = new TableRowSorter<StopwordTableModel>(_stopwordModels);
            List<RowSorter.SortKey> sortBy = new ArrayList<RowSorter.SortKey>();
            sortBy.add(
                new RowSorter.SortKey(STOPWORD_NAME, SortOrder.ASCENDING));
            rowSorter.setSortKeys(sortBy);
            rowSorter.setSortsOnUpdates(true);
        }
        rowSorter.setRowFilter(_tokenFilter);
        _stopwordTable.setRowSorter(rowSorter);
    }
    
    @Override
    public void searchPerformed(SearchEvent e) {
        // Both search callbacks store the category and text, reapply the filter and scroll to any
        // selected row that is still visible.
        _searchCategory = e.getSearchCategory();
        _searchText = e.getSearchText();
        configureSorting();
        _stopwordTable.scrollToSelection();
    }
    @Override
    public void searchCategoryChanged(SearchEvent e) {
        _searchCategory = e.getSearchCategory();
        _searchText = e.getSearchText();
        configureSorting();
        _stopwordTable.scrollToSelection();
    }
    
        
    /**
     * Opens AddStopwordsPanel over this panel with the current stoplist; only when the user
     * confirms and that panel reports a change is its stoplist adopted, the model rebound and the
     * table refreshed.
     */
    private void processAdd() {
        AddStopwordsPanel addPanel = new AddStopwordsPanel(
            getContext(),null, this, _stoplist);
        boolean shouldCreate = addPanel.showAsDialog(this);
        if (shouldCreate) {
            if (addPanel.isDirty()) {
                _dirty = true;
                _stoplist = addPanel.getStoplist();
                // resetModel only swaps the reference; row counts come live from getRowCount, and
                // resetNiceTableModel tells the table the data changed.
                _stopwordModels.resetModel(_stoplist);

                resetNiceTableModel(_stopwordModels);
                //update stoplist type and language
                AbstractTextNode.updateStoplistTypeAndLanguage(_stoplist);

                enableControls();
            }
        }
    }
           
          
    /**
     * Shows the stoplist language and sets the buttons: a "Basic" type shows its own language, any
     * other type the human form of "Multi". Add is enabled in edit mode only, remove in edit mode
     * with at least one selected row.
     */
    private void enableControls() {
        
        StoplistLanguage stoplistLanguage = null;
        String language = null;
        // Assumes the stoplist type is non-null.
        if (_stoplist.getType().equals("Basic")) {
            //basic lang
            language = StoplistLanguage.toHuman(_stoplist.getLanguage());
        }
        else {
            //multi language
            language = StoplistLanguage.toHuman("Multi");
        }

        jLanguageValueLabel.setText(language);

        _stopwordAddBtn.setEnabled(_isEdit);
        int[] selectedRows = _stopwordTable.getSelectedRowsInModel();
        _stopwordRemoveBtn.setEnabled(_isEdit && selectedRows.length > 0);
    }
    
    /**
     * Returns the selection context of whichever of the three proxy model types the model is; any
     * other model type yields null.
     */
    private Context getContext(PropertyModel model) {
        if (model == null)
            return null;
        
        Context context = null;
        if (model instanceof WorkflowTextNodePropertyProxyModel) {
            context = ((WorkflowTextNodePropertyProxyModel)model).getSelectionContext() ;
        }else if (model instanceof WorkflowBuildTextNodePropertyProxyModel) {
            context = ((WorkflowBuildTextNodePropertyProxyModel)model).getSelectionContext() ;
        }else if (model instanceof WorkflowApplyTextNodePropertyProxyModel) {
            context = ((WorkflowApplyTextNodePropertyProxyModel)model).getSelectionContext() ;
        }
        
        return context;
    }
    
    /**
     * Takes the first selected element of the model's context as a WorkflowNodeInspectorElement
     * and returns its node cast to AbstractTextNode.
     */
    private AbstractTextNode getTargetNode(PropertyModel model) {
        if (model == null)
            return null;
        
        AbstractTextNode targetNode = null;

        WorkflowNodeInspectorElement element = (WorkflowNodeInspectorElement) 
                getContext(model).getSelection()[0].getData();
        targetNode = (AbstractTextNode) element.getNode();
 
        return targetNode;
    }

   
    /**
     * Writes the trimmed field text into the working stoplist; doWork calls this only after
     * validation passes.
     */
    private void updateNode() {

        String stoplistName = jStoplistTextField.getText().trim();
        _stoplist.setName(stoplistName);

    }
 
    public boolean isTokenTransformType() {
        return _isTokenTransType;
    }
    public boolean isThemeTransformType() {
        return !_isTokenTransType;
    }
    
    public boolean isDirty() {
        return _dirty;
    }

    public void setDirty(boolean dirty){
        _dirty = dirty;
        
    }

    
    /**
     * A name clashes only when a list entry equals the new name and differs from the old one, so
     * keeping the current name is allowed. Example: list [A, B], old A: new B shows the error and
     * returns false, new A returns true. A null list always passes.
     */
    private boolean isNameUnique(String oldName, String newName, List<String> nameList) {
            if (nameList == null)
                return true;
            
            for (String name : nameList) {
                if (!oldName.equals(name) && name.equals(newName))  {
                    MessageDialog.error(Ide.getMainWindow(), 
                        DialogsLrb.get("STOPLIST_ERROR_DUPLICATE_STOPLIST"), 
                        DialogsLrb.get("ERROR_TITLE"), null);
                    return false;
                }
            }
        return true;
    }
        
 
    
    /**
     * Validation runs only in edit mode; view mode always returns true. In edit mode the checks
     * run in order: non-empty, unique (failing returns at once), then the database length check;
     * each failure shows its own error dialog.
     */
    @Override
    public boolean doWork() {
        boolean valid = true;
        
        if (_isEdit) {
            //in edit mode, both rename and stopwords update may happen
            //check stoplist name duplication
            String stoplistName = jStoplistTextField.getText().trim();
            // trim never returns null, so the length test is what rejects blank or whitespace-only
            // names.
            if (stoplistName != null && stoplistName.length() != 0) {
                if (!isNameUnique(_stoplist.getName(), stoplistName, _stoplists))
                    return false;
                
                if (!AttributeNameValidator.isNameLengthValidInDB(_context, stoplistName, false)) {
                    valid = false;
                    MessageDialog.error(Ide.getMainWindow(), 
                        DialogsLrb.get("STOPLIST_WIZ_NAME_TOO_LONG"), 
                        DialogsLrb.get("ERROR_TITLE"), null);
                }
            } else {
                valid = false;
                MessageDialog.error(Ide.getMainWindow(), 
                    DialogsLrb.get("STOPLIST_WIZ_NAME_EMPTY"), 
                    DialogsLrb.get("ERROR_TITLE"), null);
            }
            
            if (valid) {
                //a renamed stoplist counts as changed
                if (!_stoplist.getName().equals(stoplistName)) {
                    _dirty = true;
                }
                if (_dirty)
                    updateNode();
            }
            
        }
        return valid;
    }

    // Variables declaration - do not modify
    private javax.swing.JLabel jLanguageLabel;
    private javax.swing.JLabel jLanguageValueLabel;
    private javax.swing.JLabel jStoplistLabel;
    private javax.swing.JTextField jStoplistTextField;

    /**
     * Creates the controls with placeholder texts that initRes and initUI replace, then lays them
     * out: labels right-aligned in one column, value controls in the next, and the titlebar table
     * area below taking the extra height.
     */
    private void initComponents() {
        jStoplistLabel = new javax.swing.JLabel();
        jStoplistTextField = new javax.swing.JTextField();
        jLanguageLabel = new javax.swing.JLabel();
        jLanguageValueLabel = new javax.swing.JLabel();
        StopwordComponentWithTitlebar = new ComponentWithTitlebar();

        jStoplistLabel.setText("Stoplist:");

        jStoplistTextField.setText("jTextField1");

        jLanguageLabel.setText("Language:");

        jLanguageValueLabel.setText("jLabel3");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(StopwordComponentWithTitlebar, javax.swing.GroupLayout.DEFAULT_SIZE, 458, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addComponent(jLanguageLabel, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jStoplistLabel, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addComponent(jLanguageValueLabel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jStoplistTextField, javax.swing.GroupLayout.DEFAULT_SIZE, 213, Short.MAX_VALUE))))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jStoplistLabel)
                    .addComponent(jStoplistTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLanguageLabel)
                    .addComponent(jLanguageValueLabel))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(StopwordComponentWithTitlebar, javax.swing.GroupLayout.DEFAULT_SIZE, 301, Short.MAX_VALUE)
                .addContainerGap())
        );
    }
  
    /**
     * Column names and widths are indexed by the STOPWORD_ constants, so their order must match
     * those constants.
     */
    private String[] _stopwordColumnNames;
    private int[] _stopwordColumnWidths;
    /**
     * Shared column indices used by the model, the filter, the cell editor, the sorter key and the
     * width loop.
     */
    private static final int STOPWORD_NAME = 0;
    private static final int STOPWORD_TYPE = 1;
    private static final int STOPWORD_LANGUAGE = 2;
    private static final int STOPWORD_COLUMN_COUNT = 3;
    
    
    {
        // Instance initializers run before the constructor body, so these arrays exist when init
        // reaches initUI and builds the table model.
        _stopwordColumnNames = new String[]{
                    DialogsLrb.get("STOPLIST_COLUMN_NAME"),
                    DialogsLrb.get("STOPLIST_COLUMN_TYPE"),
                    DialogsLrb.get("STOPLIST_COLUMN_LANGUAGE")
        };
        _stopwordColumnWidths = new int[]{180,100,100};
    }
    
    /**
     * Holds the table's scroll pane together with the control bar of filter toggles, buttons and
     * search field.
     */
    private ComponentWithTitlebar<JComponent> StopwordComponentWithTitlebar;

    public StoplistType getStoplist() {
        return _stoplist;
    }
    @Override
    protected String getDialogTitle() {
        return DialogsLrb.get("STOPLIST_DETAILS_TITLE");

    }

    @Override
    protected String getHelpTopic() {
        return "stoplist_details";
    }

    @Override
    protected int getDialogButtonMask() {
        // One fixed mask is returned in edit mode and another in view mode; the superclass uses it
        // to choose the dialog's buttons.
        if (_isEdit)
            return 7;
        else
            return 20;
    }
    
    
    /**
     * Rows are the tokens of its stoplist, read live from the list on every call; only the Name
     * column can be edited, and only when the model is not read-only.
     */
    private class StopwordTableModel extends SimpleBaseTableModel {

        private StoplistType _stoplist;
        private boolean _readOnly = false;
        
        public StopwordTableModel(StoplistType stoplist, boolean readOnly) {
            this._stoplist = stoplist;
        
            setColumnIdentifiers(_stopwordColumnNames);

            // The overridden getRowCount already reads the stoplist assigned just above, so that
            // assignment must come first.
            setRowCount(getRowCount());
            setColumnCount(STOPWORD_COLUMN_COUNT);
            this._readOnly = readOnly;    
        }
        
        public void resetModel(StoplistType stoplist) {
            this._stoplist = stoplist;
            
        }


        @Override
        public int getRowCount() {
            // A null stoplist or one without StopTokens has zero rows.
            if (_stoplist != null && _stoplist.getStopTokens() != null)
                return _stoplist.getStopTokens().getToken().size();
            else
                return 0;
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            if (_readOnly)
                return false;
            
            if (column == STOPWORD_NAME)
                return true;
            else 
                return false;
        }

        @Override
        public Object getValueAt(int row, int column) {
            assert (row >= 0 && row < getRowCount()) : "row out of bounds!";
            assert (column >= 0 && column < getColumnCount()) : "column out of bounds";

            // A stoplist with no tokens yields null for every cell.
            if (_stoplist.getStopTokens() == null || _stoplist.getStopTokens().getToken().size() == 0 )
                return null;

            Token token = _stoplist.getStopTokens().getToken().get(row);
            Object obj = null;
            switch (column) {
                case STOPWORD_NAME:
                    obj = token.getItem();
                    break;
                case STOPWORD_TYPE:
                    // Type and language are shown in human form, and the filter and search compare
                    // against these forms, not the stored codes.
                    obj = StopTokenType.toHuman(token.getType());
                    break;
                case STOPWORD_LANGUAGE:
                    obj = StoplistLanguage.toHuman(token.getLanguage());
                    break;
                default:
                    assert (false) : "Out of bounds column";
            }
            return obj;
        }

        @Override
        public void setValueAt(Object aValue, int row, int column) {
            assert (row >= 0 && row < getRowCount()) : "row out of bounds!";
            assert (column >= 0 && column < getColumnCount()) : "column out of bounds";

            // Only the Name column is written; StopTokens is non-null here because a row index
            // exists only when tokens do.
            StoplistType.StopTokens.Token token = _stoplist.getStopTokens().getToken().get(row);
            switch (column) {
                case STOPWORD_NAME:
                    String tokenName = null;
                    if (aValue != null)
                        tokenName = ((String) aValue).trim();
                    
                    //see if it is a duplication
                    if (!validateStopwords(row, tokenName, token.getLanguage(), token.getType(), _stoplist.getStopTokens().getToken()))
                        return;
                    
                    // Marks the enclosing panel, not the model, as changed.
                    _dirty = true;
                    token.setItem(tokenName);     
                    break;
                default:
                    assert (false) : "Invalid option";
            }
        }
        /**
         * Token objects are collected first and removed together, so removing one does not shift
         * the positions of the others still to be read.
         */
        public void removeSelectedRows(int[] selectedRows){
            Vector<Token> tokens = new Vector<Token>(); 
            Token token = null;
            for (int i = 0; i <selectedRows.length; i++){
                tokens.add((StoplistType.StopTokens.Token)_stoplist.getStopTokens().getToken().get(selectedRows[i]));
            }

            _stoplist.getStopTokens().getToken().removeAll(tokens);
            // Keeps the base model's row count in step with the shortened token list.
            setRowCount(_stoplist.getStopTokens().getToken().size());
            
            //update stoplist type and language
            AbstractTextNode.updateStoplistTypeAndLanguage(_stoplist);
            _dirty = true;
        }

        //light weight validate tokens inside same stoplist:
        //name, type and language should not be same
        private boolean validateStopwords(int row_index, String name, String language, String type, List<Token> tokens) {
            // A name is rejected if empty, or if another row's language:type:name key matches
            // exactly, case-sensitively, while the edited row itself is skipped by index. Example:
            // renaming row 2 to "and" with English word type fails if row 5 is English word "and",
            // but "And" passes.
            boolean valid = true;
            int i = 0;
            if (name == null || name.length() == 0) {
                //empty?
                MessageDialog.error(Ide.getMainWindow(), 
                    DialogsLrb.get("STOPLIST_ERROR_STOPWORD_EMPTY"), 
                    DialogsLrb.get("ERROR_TITLE"), null);
                return false;
            }

            for (Token t : tokens) {
                 String item_check = language + ":" + type + ":" + name;
                 String item_current = t.getLanguage()+ ":" + t.getType() + ":" + t.getItem();
                if (row_index != i && item_check.compareTo(item_current) == 0)  {
                    valid = false;
                    break;
                }
                i++;
            }
            if (!valid)
                MessageDialog.error(Ide.getMainWindow(), 
                DialogsLrb.get("STOPLIST_ERROR_DUPLICATE_STOPWORD"), 
                DialogsLrb.get("ERROR_TITLE"), null);

            return valid;
        }
    }
    
    /**
     * A single reusable text field edits Name cells; Enter commits, and the raw text is returned
     * so setValueAt does the trimming and validation.
     */
    private static class StopwordEditor extends AbstractCellEditor implements TableCellEditor {
        private JTextField _textField = new JTextField();
        
        public StopwordEditor() {
            //when enter is pressed stop editing
            _textField.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent evt) {
                    fireEditingStopped();
                }
            });
        }
        
        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            // A null value clears the field; a non-String, non-null value leaves the field's
            // previous text.
            if (value instanceof String)
                _textField.setText((String) value);
            else if (value == null)
                _textField.setText("");

            return _textField;
        }

        @Override
        public Object getCellEditorValue() {
            return _textField.getText();
        }
        
        public void setDocument(final Document doc) {
            // Replacing the document lets a TextFieldLimit cap how much can be typed.
            _textField.setDocument(doc);
        }
    }
    
}
