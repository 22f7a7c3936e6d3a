/*
 * Builds a wizard page where the user names a new stoplist and either extends existing stoplists
 * picked in a checkbox table, or starts an empty stoplist in one lexer language. initUI takes the
 * shared wizard model from the traversable context, fills the controls, adds three toggle buttons
 * that filter the table by source type, and starts a background load of the available stoplists.
 * The table model, check listeners and row filter are installed only when that load finishes.
 * Ticking a row writes the selection into the row's model entry, and doValidation later reads it.
 * On leaving the page, doValidation records the chosen mode, requires at least one ticked stoplist
 * in extend mode, generates stopwords through a progress runnable, and then checks the name.
 */
package oracle.dmt.dataminer.workflow.dialog.buildText;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingWorker;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

import oracle.dmt.dataminer.DataminerGUIPanel;
import oracle.dmt.dataminer.controls.CheckBoxTableListener;
import oracle.dmt.dataminer.controls.CheckedItemData;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;
import oracle.dmt.dataminer.controls.renderers.LabeledCheckBoxRenderer;
import oracle.dmt.dataminer.server.ServerConstants.StoplistLanguage;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.AttributeNameValidator;
import oracle.dmt.dataminer.wizard.AbstractWizardPage;
import oracle.dmt.dataminer.wizard.group.GroupLrb;
import oracle.dmt.dataminer.workflow.dialog.buildText.StoplistWizardModel.Entry;
import oracle.ide.Ide;
import oracle.ide.controller.IdeAction;
import oracle.ide.controls.ToggleToolButton;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.ide.panels.TraversableContext;
import oracle.ide.util.ResourceUtils;
import oracle.ide.util.TriStateBoolean;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.ComponentWithTitlebar;
import oracle.javatools.ui.ControlBar;
import oracle.javatools.ui.table.GenericTable;

public class StoplistDefinitionPage extends AbstractWizardPage
  implements DataminerGUIPanel
{
  /**
   * Shared with the other wizard pages through the traversable context and assigned in initUI;
   * validation and the worker thread both read and write it.
   */
  private StoplistWizardModel _wizModel;
  private GenericTable _jStoplistsTable = new DataMinerTable();
  /**
   * Null until the background load succeeds; doValidation treats null as an empty table.
   */
  private StoplistTableModel _models;
  private ToggleToolButton _showDefault;
  private ToggleToolButton _showWorkflow;
  private ToggleToolButton _showDatabase;
  /**
   * The row filter reads these flags every time it is applied; the toggle buttons update them and
   * call configureSorting to apply the filter again.
   */
  private boolean _bShowDefault;
  private boolean _bShowWorkflow;
  private boolean _bShowDatabase;
  /**
   * Built in LoadUI.done; until then configureSorting installs a null filter, so no rows are
   * hidden.
   */
  private transient RowFilter<StoplistTableModel, Integer> _nodeFilter;
  private LabeledCheckBoxRenderer _tableCellRenderer = new LabeledCheckBoxRenderer();
  /**
   * The listener is built on the same renderer that draws column 0.
   */
  private CheckListener _tableListener = new CheckListener(_tableCellRenderer);
  /**
   * Command IDs are looked up or created once when the class loads, and each one backs a toggle
   * button's action.
   */
  private static int SHOW_STOPLIST_DEFAULT =
    Ide.findOrCreateCmdID("oracle.dataminer.workflow.dialog.buildText.default");
  private static int SHOW_STOPLIST_WORKFLOW =
    Ide.findOrCreateCmdID("oracle.dataminer.workflow.dialog.buildText.workflow");
  private static int SHOW_STOPLIST_DATABASE =
    Ide.findOrCreateCmdID("oracle.dataminer.workflow.dialog.buildText.database");
    
  /**
   * initComponents must run first because initRes sets texts on the widgets it creates; in the
   * other order those fields would still be null.
   */
  public StoplistDefinitionPage() {
    initComponents();
    initRes();
  }

  /**
   * Replaces the texts set in initComponents with resource strings, pairing each label with the
   * control it describes.
   */
  public void initRes() {
    ResourceUtils.resLabel(jNameLabel, jNameTextField, DialogsLrb.get("STOPLIST_WIZ_NAME"));
    ResourceUtils.resButton(jStoplistRadioButton, DialogsLrb.get("STOPLIST_WIZ_EXTENDS_EXISTING_STOPLISTS"));
    ResourceUtils.resButton(jEmptyStoplistRadioButton, DialogsLrb.get("STOPLIST_WIZ_EMPTY_STOPLIST"));
    ResourceUtils.resLabel(jLanguageLabel, jLanguageComboBox, DialogsLrb.get("ADD_STOPWORD_LANGUAGE"));
  }

  public void initUI() {
    // Throws a ClassCastException if the context holds something other than a StoplistWizardModel
    // under this key.
    _wizModel = (StoplistWizardModel)getTraversableContext().get("wizardModel");
    jNameTextField.setText(_wizModel.getStoplistName());

    // UI for the various languages.
    Vector vector = new Vector();

    // Each basic lexer language adds its value() string; doValidation later passes the selected
    // string to the model unchanged.
    for(StoplistLanguage.BASIC_LEXER_LANG o: StoplistLanguage.BASIC_LEXER_LANG.values()) {
        vector.add(o.value());
    }
    jLanguageComboBox.setModel(new DefaultComboBoxModel(vector));
    // The combo is not made editable here, so this has effect only if the converted name is one of
    // the values just added.
    jLanguageComboBox.setSelectedItem(StoplistLanguage.toHuman("ENGLISH"));

    // Make the main stoplist the default.
    jStoplistRadioButton.setSelected(true);
    // The page always opens in extend mode, and the model is set to match so that the radio
    // buttons and the model agree.
    _wizModel.setEmptyStoplist(false);
    // All three source types start visible, matching the selected state given to each toggle
    // button below.
    _bShowDefault = true;
    _bShowWorkflow = true;
    _bShowDatabase = true;
    JScrollPane jScrollPane = new JScrollPane(_jStoplistsTable);
    StoplistComponentWithTitlebar.setComponent(jScrollPane);
    ControlBar c = new ControlBar();
    
    StoplistComponentWithTitlebar.setControlBar(c);
    StoplistComponentWithTitlebar.setLabel( 
      new JLabel(DialogsLrb.get("STOPLIST_WIZ_TABLE_TITLE")) );
    IdeAction sLaction = IdeAction.get(SHOW_STOPLIST_DEFAULT);
    _showDefault = new ToggleToolButton(sLaction);                   
    _showDefault.setIcon(OracleIcons.getIcon("viewObject.png"));
    _showDefault.setToolTipText(DialogsLrb.get("STOPLIST_SHOW_DEFAULT_TIP") );
    StoplistComponentWithTitlebar.getControlBar().add(_showDefault);
    _showDefault.setSelected(_bShowDefault);
    // Reads the button's new state and reapplies the filter, so the table updates as soon as the
    // button is clicked.
    _showDefault.addActionListener(new ActionListener() {
        
        public void actionPerformed(ActionEvent e) {
          ToggleToolButton source = (ToggleToolButton) e.getSource();
          _bShowDefault = source.isSelected();                
          configureSorting();
        }
      });
    sLaction = IdeAction.get(SHOW_STOPLIST_WORKFLOW);
    _showWorkflow = new ToggleToolButton(sLaction);                   
    _showWorkflow.setIcon(OracleIcons.getIcon("tree.png"));
    _showWorkflow.setToolTipText(DialogsLrb.get("STOPLIST_SHOW_WORKFLOW_TIP"));
    StoplistComponentWithTitlebar.getControlBar().add(_showWorkflow);
    _showWorkflow.setSelected(_bShowWorkflow);
    _showWorkflow.addActionListener(new ActionListener() {
        
        public void actionPerformed(ActionEvent e) {
          ToggleToolButton source = (ToggleToolButton) e.getSource();
          _bShowWorkflow = source.isSelected();                
          configureSorting();
        }
      });
    sLaction = IdeAction.get(SHOW_STOPLIST_DATABASE);
    _showDatabase = new ToggleToolButton(sLaction);                   
    _showDatabase.setIcon(OracleIcons.getIcon("database.png"));
    _showDatabase.setToolTipText(DialogsLrb.get("STOPLIST_SHOW_DATABASE_TIP"));
    StoplistComponentWithTitlebar.getControlBar().add(_showDatabase);
    StoplistComponentWithTitlebar.getControlBar().addSeparator();
    _showDatabase.setSelected(_bShowDatabase);
    _showDatabase.addActionListener(new ActionListener() {
        
        public void actionPerformed(ActionEvent e) {
          ToggleToolButton source = (ToggleToolButton) e.getSource();
          _bShowDatabase = source.isSelected();           
          configureSorting();
        }
      });

    // The load runs off the event thread; the table has no stoplist model and _models stays null
    // until done() runs on success.
    LoadUI _worker = new LoadUI(_wizModel);
    _worker.execute();  

  }
  
  /**
   * The sorter is created only on the first call and then reused, so the ascending sort on the
   * name column survives every toggle. Each call sets the filter again, which makes the sorter
   * test every row against the current flags.
   */
  public void configureSorting() {
      TableRowSorter<StoplistTableModel> sorter =
        (TableRowSorter<StoplistTableModel>)_jStoplistsTable.getRowSorter();
      if (sorter == null) {
        sorter = new TableRowSorter<StoplistTableModel>(_models);
        List n = new ArrayList();

        n.add(new RowSorter.SortKey(0, SortOrder.ASCENDING));
        sorter.setSortKeys(n);
        // Keeps the sort order when the model fires update events, not only when rows are added or
        // removed.
        sorter.setSortsOnUpdates(true);
      }
      sorter.setRowFilter(_nodeFilter);

      _jStoplistsTable.setRowSorter(sorter);
    }

  public String getPageDirtyKey() {
    return "definitionDirty";
  }
  
  /**
   * Returns true when the name passes. Checks run in order and stop at
   * the first failure, so at most one of the dialogs below appears: empty, duplicate, too long for
   * the database, then data loss in the connection's character set.
   */
  private boolean validateStoplistName(String value) {
    boolean valid = true;
    if (value == null || value.length() == 0) {
      MessageDialog.error(Ide.getMainWindow(),
          DialogsLrb.get("STOPLIST_WIZ_NAME_EMPTY"),
          DialogsLrb.get("ERROR_TITLE"),
          null);
      valid = false;
    } else if (!_wizModel.isNameUnique(value)) {
        MessageDialog.error(Ide.getMainWindow(),
            DialogsLrb.get("STOPLIST_WIZ_DUPLICATE_NAME"),
            DialogsLrb.get("ERROR_TITLE"),
            null);
        valid = false;
    } else if (!AttributeNameValidator.isNameLengthValidInDB(_wizModel.getContext(), value, false)) {
        MessageDialog.error(Ide.getMainWindow(),
        DialogsLrb.get("STOPLIST_WIZ_NAME_TOO_LONG"),
        DialogsLrb.get("ERROR_TITLE"),
        null);
      valid = false;
    } else
    if(StringUtils.checkDataLossWithMsg(_wizModel.getContext(), value, 
        oracle.dmt.dataminer.workflow.dialog.build.DialogsLrb.get("ERROR_TITLE")))
        valid = false;
    return valid;
  }

  /**
   * Runs when the page is left. It writes the mode into the model, checks the selection, then
   * hands off to validateAndWriteToState for generation and the name checks.
   */
  protected boolean doValidation(TraversableContext traversablecontext) {
    // With traversal direction 2, every check is skipped and nothing is written to the model.
    if (traversablecontext.getDirection() == 2) {
      return true;
    }
    boolean emptyStoplist = jEmptyStoplistRadioButton.isSelected();
    // Mode and language are stored in the model before any check, because the worker thread reads
    // them from the model and not from the widgets.
    _wizModel.setEmptyStoplist(emptyStoplist);
    if (emptyStoplist) {
      _wizModel.setEmptyStoplistLanguage((String)jLanguageComboBox.getSelectedItem());
    } else {
      List sourceStoplists = new ArrayList();
      // A table that has not finished loading gives an empty list, so it fails the check below.
      List nodes = (_models != null) ? _models.getData() : new ArrayList();
      for (ColumnData cd: (List<ColumnData>)nodes) {
        Entry n = (Entry)cd.getData();
        if(n.getSelected()) {
          sourceStoplists.add(n);
        }
      } 
      // For example, if five stoplists are loaded and none is ticked, the list is empty, an error
      // dialog appears, and false is returned.
      if (sourceStoplists.size() == 0) {
        MessageDialog.error(Ide.getMainWindow(),
            DialogsLrb.get("STOPLIST_WIZ_NO_STOPLIST_SELECTED"),
            DialogsLrb.get("ERROR_TITLE"),
            null);
        return false;
        }    
    }
    // The review page is marked dirty before generation and the name checks run, so the mark stays
    // even if they fail.
    setDirty(true, "reviewDirty");
    
    return validateAndWriteToState(_wizModel);
  }
  
  /**
   * Returns true only when stopword generation throws nothing and the name then passes every
   * check; a thrown error is shown in an exception dialog and gives false.
   */
  public boolean validateAndWriteToState(StoplistWizardModel model)
  {
    boolean success = true;
    ValidateWriteThread _thread = new ValidateWriteThread(model);
    _thread.setMessage(MessageFormat.format(GroupLrb.get("VALIDATING_GROUP_TABLES_DETAILS"), new Object[] {null}));
    // Cancelling is disabled, so the work always runs to the end or fails.
    _thread.setCancelable(false);
    try {
      _thread.start(true);
      // doWork catches its own exceptions, so a failure reaches this point only through _error;
      // rethrowing it sends it to the dialog below.
      if (_thread._error != null) {
        throw _thread._error;
      }
      // The name checks run here, after generation, on the calling thread; each failing check
      // shows its own dialog.
      success = _thread.getValidation();
    } catch (Exception e) {
      success = false;
      ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e,
        GroupLrb.get("CREATE_GROUP_FAILURE_TITLE"), GroupLrb.get("CREATE_GROUP_FAILURE_MESG"), null);
    }
    return success;
  }
  
  /**
   * Progress task that stores the name and generates stopwords into the model; the result and any
   * error are left in fields for the caller to read.
   */
  class ValidateWriteThread extends ProgressRunnable {
    private StoplistWizardModel _model;
    boolean _validated;
    /**
     * Set only when generation throws; validateAndWriteToState rethrows it.
     */
    Exception _error = null;
    private boolean _canceled = false;
    private boolean _forceUpdate = false;

    public ValidateWriteThread(StoplistWizardModel model) {
      _validated = true;
      _model = model;
    }

    public boolean getForceUpdate() {
        return _forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        _forceUpdate = forceUpdate;
    }

    /**
     * Validates the same trimmed, unquoted text that doWork stored as the stoplist name.
     */
    public boolean getValidation() {
      String stoplistName = jNameTextField.getText().trim();
      _validated = validateStoplistName(StringUtils.trimDoubleQuotes(stoplistName));
      return _validated;
    }

    @Override
        protected Object doWork() throws Exception {
        try {
            _validated = true;
            String stoplistName = jNameTextField.getText().trim();
            // Surrounding whitespace and then double quotes are stripped, matching the checked
            // name.
            _wizModel.setStoplistName(StringUtils.trimDoubleQuotes(stoplistName));
            if (_model.isEmptyStoplist()) {
                // Uses the language stored in doValidation from the combo's selected item.
                _wizModel.generateEmptyStopwords(_wizModel.getEmptyStoplistLanguage());
            } else {
                List sourceStoplists = new ArrayList();
                // Collects the ticked entries again from the table model's live list, just as
                // doValidation did.
                List nodes = _models.getData();
                for (ColumnData cd: (List<ColumnData>)nodes) {
                  Entry n = (Entry)cd.getData();
                  if(n.getSelected()) {
                    sourceStoplists.add(n);
                  }
                }         
            _wizModel.generateStopwords(sourceStoplists);
            }
        } catch (Exception ex) {
            // Generating the stopwords failed.
            _validated = false;
            _error = ex;
        }
        return null;

    }

        /**
         * No follow-up work here; the caller reads the results straight from the fields.
         */
        protected void finish( Object o ){;}

    @Override
    protected void doCancel() {
      super.doCancel();
      _canceled = true;
    }

    public boolean isCanceled() {
      return _canceled;
    }
  }

  /** This method is called from within the constructor to
   * initialize the form.
   */
  @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {
    // Builds the widgets and the layout; initRes and initUI later replace the texts and the combo
    // contents set here.
    buttonGroup = new ButtonGroup();
    jNameLabel = new JLabel();
    jNameTextField = new JTextField();
    jStoplistRadioButton = new JRadioButton();
    StoplistComponentWithTitlebar = new ComponentWithTitlebar();
    jEmptyStoplistRadioButton = new JRadioButton();
    jLanguageLabel = new JLabel();
    jLanguageComboBox = new JComboBox<>();

    jNameLabel.setText("Name:");

    jNameTextField.setText("jTextField1");

    // Both radio buttons share one group, so selecting one clears the other.
    buttonGroup.add(jStoplistRadioButton);
    jStoplistRadioButton.setText("Stoplist extends from the following stoplists");

    buttonGroup.add(jEmptyStoplistRadioButton);
    jEmptyStoplistRadioButton.setText("Empty Stoplist");

    jLanguageLabel.setText("Language:");

    jLanguageComboBox.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

    GroupLayout layout = new GroupLayout(this);
    this.setLayout(layout);
    // Horizontally the table is indented 31 pixels and the language row 21 pixels, showing which
    // radio button each belongs to; only the table stretches in width.
    layout.setHorizontalGroup(
      layout.createParallelGroup(Alignment.LEADING)
      .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
        .addGroup(layout.createParallelGroup(Alignment.TRAILING)
          .addGroup(Alignment.LEADING, layout.createSequentialGroup()
            .addGap(31, 31, 31)
            .addComponent(StoplistComponentWithTitlebar, GroupLayout.DEFAULT_SIZE, 459, Short.MAX_VALUE))
          .addGroup(Alignment.LEADING, layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(layout.createParallelGroup(Alignment.LEADING)
              .addComponent(jEmptyStoplistRadioButton, GroupLayout.PREFERRED_SIZE, 480, GroupLayout.PREFERRED_SIZE)
              .addComponent(jStoplistRadioButton)
              .addGroup(layout.createSequentialGroup()
                .addComponent(jNameLabel)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(jNameTextField, GroupLayout.PREFERRED_SIZE, 237, GroupLayout.PREFERRED_SIZE))
              .addGroup(layout.createSequentialGroup()
                .addGap(21, 21, 21)
                .addComponent(jLanguageLabel)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jLanguageComboBox, GroupLayout.PREFERRED_SIZE, 217, GroupLayout.PREFERRED_SIZE)))))
        .addContainerGap())
    );
    // Vertically the order is name, extend option, table, empty option, language; the table is the
    // only part that grows, with spare height left in the bottom gap.
    layout.setVerticalGroup(
      layout.createParallelGroup(Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(layout.createParallelGroup(Alignment.BASELINE)
          .addComponent(jNameLabel)
          .addComponent(jNameTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(ComponentPlacement.UNRELATED)
        .addComponent(jStoplistRadioButton)
        .addPreferredGap(ComponentPlacement.RELATED)
        .addComponent(StoplistComponentWithTitlebar, GroupLayout.DEFAULT_SIZE, 235, Short.MAX_VALUE)
        .addPreferredGap(ComponentPlacement.UNRELATED)
        .addComponent(jEmptyStoplistRadioButton)
        .addPreferredGap(ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(Alignment.BASELINE)
          .addComponent(jLanguageComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(jLanguageLabel))
        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );
  }// </editor-fold>//GEN-END:initComponents

  /**
   * Loads the stoplist entries off the event thread, then builds the table model, listeners,
   * renderer and row filter on the event thread.
   */
  private class LoadUI extends SwingWorker
  {
    /**
     * Holds the model passed in; it hides the page's field of the same name.
     */
    private StoplistWizardModel _wizModel;
    private List<Entry> _entry;
    private Exception _ex = null;
    private boolean _success = false;

    public LoadUI(StoplistWizardModel model)
    {
     _wizModel = model;
    }


    @Override
    protected Object doInBackground() throws Exception
    {
      try
      {
        _entry = _wizModel.loadStoplists();
        _success = true;
      } catch (Exception e) {
        _ex = e;
        _success = false;
      }
      
      return _entry;
    }

    /**
     * On failure, the kept exception is rethrown into the catch below, so every error ends in the
     * same exception dialog.
     */
    protected void done( )
    {
        super.done();
        try
        {
          if (_success)
          {
            // the stoplists have been loaded successfully
            if(_ex == null)
            {
              // Wraps each loaded entry in a ColumnData; entries already marked selected start
              // ticked.
              _models = new StoplistTableModel(_entry);
              _jStoplistsTable.setModel(_models);
              _jStoplistsTable.setResizeColumnOnDoubleClick(true);
          
              _jStoplistsTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
          
              // The listener is added for both mouse and key events, so the check box can be
              // toggled by clicking or from the keyboard.
              _jStoplistsTable.addMouseListener(_tableListener);
              _jStoplistsTable.addKeyListener(_tableListener);
              
              TableColumn column = _jStoplistsTable.getColumnModel().getColumn(0);
              // Column 0 holds ColumnData objects, which this renderer draws as a check box.
              column.setCellRenderer(_tableCellRenderer);
              
              // Tests the hidden source-type pseudo column. For example, a row of type WF is shown
              // only while _bShowWorkflow is true, and any type other than Default, WF or DB is
              // never shown.
              _nodeFilter = new RowFilter<StoplistTableModel, Integer>() {
                  public boolean include(javax.swing.RowFilter.Entry<? extends StoplistTableModel, ? extends Integer> entry) {
                    Integer index = (Integer) entry.getIdentifier();
                    String selection = (String) entry.getModel().getValueAt(index, StoplistTableModel.SOURCE_TYPE_COLUMN);
                    if ((_bShowDefault && "Default".equals(selection)) ||
                      (_bShowWorkflow && "WF".equals(selection)) ||
                      (_bShowDatabase && "DB".equals(selection)) ) {
                      return true;
                    } else {
                      return false;
                    }
                  }
                };  // Only rows whose source type is currently enabled are displayed.

    
              // Attaches the sorter and the new filter now that a model exists.
              configureSorting();
          
            }
            else
            {
              throw _ex;
            }
          } else {
            throw _ex;
          }
        } catch (Exception ex)
        {
          ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex, 
            DialogsLrb.get("ERROR_TITLE"), DialogsLrb.get("BUILDTEXT_NODE_EDIT_ERROR_MESG"), null);
        }
    }
  }
  
  /**
   * Table row that wraps one stoplist entry; its checked state mirrors the entry's selected flag.
   */
  static class ColumnData extends CheckedItemData
  {

    public ColumnData(Entry n)
    {
      super(n);
    }
    /**
     * Gives the wrapped entry's name as the row's text.
     */
    public String toString() 
    {
      Entry n = (Entry)getData(); 
      return n.getName(); 
    }
  }
  /**
   * Keeps each entry's selected flag in step with clicks on the check box, which is what
   * doValidation and doWork read.
   */
  private class CheckListener extends CheckBoxTableListener
  {
    public CheckListener(LabeledCheckBoxRenderer renderer)
    {
      super(renderer);
    }

    /**
     * rowIndex is a view index and must be converted, because sorting and filtering reorder rows;
     * for example, with Default hidden, view row 0 may be model row 2.
     */
    protected void itemChecked(int rowIndex)
    {
      // get the item for row
      ColumnData cd = (ColumnData) ((StoplistTableModel)_jStoplistsTable.getModel()).getValueAt(_jStoplistsTable.convertRowIndexToModel (rowIndex), 0);
      cd.setCheckBoxState(TriStateBoolean.TRUE);
      Entry n = (Entry)cd.getData();
      n.setSelected(Boolean.TRUE);
      
    }
    public void itemUnchecked(int rowIndex)
    {
      // get the item for row
      ColumnData cd = (ColumnData) ((StoplistTableModel)_jStoplistsTable.getModel()).getValueAt(_jStoplistsTable.convertRowIndexToModel (rowIndex), 0);
      cd.setCheckBoxState(TriStateBoolean.FALSE);
      Entry n = (Entry)cd.getData();
      n.setSelected(Boolean.FALSE);
      
    }
  }
  
  /**
   * Table model over the loaded entries. It shows three columns and answers two negative pseudo
   * columns used for filtering and selection.
   */
  static class StoplistTableModel extends SimpleBaseTableModel
  {
    /**
     * Resolved once when the class initialises, so a later change of resource strings does not
     * reach these headers.
     */
    static String[] _columnNames = {
        DialogsLrb.get("STOPLIST_COLUMN_NAME"),
        DialogsLrb.get("STOPLIST_COLUMN_SOURCE"),
        DialogsLrb.get("STOPLIST_COLUMN_LANGUAGE")
      };
    static final int NAME_COLUMN = 0;
    static final int SOURCE_COLUMN = 1;
    static final int LANGUAGE_COLUMN = 2;
    static final int COLUMN_COUNT = 3;
    
    // Pseudo columns that are not displayed; the source type is used for filtering the view.
    static final int SELECT_COLUMN = -1;
    static final int SOURCE_TYPE_COLUMN = -2;

    private List<ColumnData> _data = new ArrayList<ColumnData>();

    /**
     * Appends to _data, which is already initialised when the constructor body runs, and ticks
     * each entry whose selected flag is set.
     */
    private void determineState(List<Entry> model)
    {
      for (Entry n : model)
       {
        ColumnData cd = new ColumnData(n);

        if (n.getSelected())
          cd.setCheckBoxState(TriStateBoolean.TRUE);
        _data.add(cd);
      }
    }
    public StoplistTableModel(List<Entry> model)
    {
      determineState(model);
      setColumnIdentifiers(_columnNames);

      // getRowCount is overridden to return the wrapped list's size, so the base row count matches
      // the entries.
      setRowCount(getRowCount());
      setColumnCount(COLUMN_COUNT);
    }
    
    public int getRowCount()
    {
      return (_data != null)?_data.size():0;
    }

    /**
     * Only the selection pseudo column is written, and it goes straight to the entry; writes to
     * the visible columns are ignored.
     */
    public void setValueAt(Object value, int rowIdx, int colIdx)
    {
      if (colIdx == SELECT_COLUMN)
      {
        ((Entry) _data.get(rowIdx).getData()).setSelected((Boolean) value);        
      }
    }

    public Object getValueAt(int rowIdx, int colIdx)
    {
      if (_data == null) {
        return "Loading..."; // NOI18N
      }
      assert (rowIdx >= 0 && rowIdx < getRowCount()) : "row out of bounds!";

      ColumnData cd = _data.get(rowIdx);
      Object  col = null;
      Entry   n = (Entry)cd.getData();
      
      {
        switch (colIdx)
          {
            case NAME_COLUMN:
              // Returns the ColumnData itself rather than a string, so the check-box renderer gets
              // both the checked state and the name.
              col = cd;
              break;
            case SELECT_COLUMN:
              col = n.getSelected();
              break;
            case SOURCE_TYPE_COLUMN:
              col = n.getSourceType();
              break;
            case SOURCE_COLUMN:
              col = n.getSource();
              break;
            case LANGUAGE_COLUMN:
              // The stored language is turned into its display form before it is shown.
              col = StoplistLanguage.toHuman(n.getLanguage());
              break;
            // With assertions off, an unknown column returns null.
            default:
              assert false : "Out of bounds column";
              break;
          }
      }
      return col;
    }

    /**
     * Returns the model's own list, so callers see the same ColumnData objects the table displays.
     */
    public List<ColumnData> getData()
    {
      return _data;
    }
  }
  // Variables declaration - do not modify//GEN-BEGIN:variables
  private ComponentWithTitlebar<JComponent> StoplistComponentWithTitlebar;
  private javax.swing.ButtonGroup buttonGroup;
  private javax.swing.JRadioButton jEmptyStoplistRadioButton;
  private javax.swing.JComboBox jLanguageComboBox;
  private javax.swing.JLabel jLanguageLabel;
  private javax.swing.JLabel jNameLabel;
  private javax.swing.JTextField jNameTextField;
  private javax.swing.JRadioButton jStoplistRadioButton;

}
