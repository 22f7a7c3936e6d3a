/*
 * A wizard page where the user names a new stoplist and either extends existing stoplists picked
 * in a checkbox table or starts an empty stoplist in a chosen language. initUI takes the shared
 * StoplistWizardModel from the traversable context, fills the controls, adds three source toggles
 * and starts the LoadUI worker. When LoadUI finishes it installs the table model, check listener
 * and row filter. On forward traversal doValidation stores the chosen mode in the model and checks
 * that extend mode has a checked row. It then runs ValidateWriteThread, which writes the name,
 * generates stopwords and finally validates the name. Row checks are mirrored in both ColumnData
 * and each Entry's selected flag.
 */
package oracle.dmt.dataminer.workflow.dialog.build;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingWorker;
import javax.swing.table.TableRowSorter;

import oracle.dmt.dataminer.DataminerGUIPanel;
import oracle.dmt.dataminer.controls.CheckBoxTableListener;
import oracle.dmt.dataminer.controls.CheckedItemData;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;
import oracle.dmt.dataminer.controls.renderers.LabeledCheckBoxRenderer;
import oracle.dmt.dataminer.server.ServerConstants;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.utils.AttributeNameValidator;
import oracle.dmt.dataminer.wizard.AbstractWizardPage;
import oracle.dmt.dataminer.wizard.group.GroupLrb;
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

public class StoplistDefinitionPage 
  extends AbstractWizardPage
  implements DataminerGUIPanel {

  /**
   * Set only in initUI from the "wizardModel" context entry, so it is null until initUI runs;
   * validation and the worker threads all go through it.
   */
  private StoplistWizardModel _wizModel;
  private GenericTable _jStoplistsTable = new DataMinerTable();
  /**
   * Null until LoadUI.done succeeds; doValidation treats a null model as having no rows.
   */
  private StoplistTableModel _models;
  private ToggleToolButton _showDefault;
  private ToggleToolButton _showWorkflow;
  private ToggleToolButton _showDatabase;
  /**
   * These three flags are read by _nodeFilter each time the sorter re-filters; the toggle buttons
   * update them.
   */
  private boolean _bShowDefault;
  private boolean _bShowWorkflow;
  private boolean _bShowDatabase;
  /**
   * Built in LoadUI.done; until then configureSorting installs a null filter, which shows every
   * row.
   */
  private transient RowFilter<StoplistTableModel,Integer> _nodeFilter;
  /**
   * The same renderer instance is given to the CheckListener and set on column 0 in LoadUI.done.
   */
  private LabeledCheckBoxRenderer _tableCellRenderer =
    new LabeledCheckBoxRenderer();
  private CheckListener _tableListener = 
    new CheckListener(_tableCellRenderer);

  
  /**
   * Command ids are resolved once when the class loads, and IdeAction.get turns each into the
   * action behind one toggle button.
   */
  private static int SHOW_STOPLIST_DEFAULT =
     Ide.findOrCreateCmdID("oracle.dataminer.workflow.dialog." +
                          "buildText.default");
  private static int SHOW_STOPLIST_WORKFLOW =
     Ide.findOrCreateCmdID("oracle.dataminer.workflow.dialog." +
                          "buildText.workflow");
  private static int SHOW_STOPLIST_DATABASE =
     Ide.findOrCreateCmdID("oracle.dataminer.workflow.dialog." +
                          "buildText.database");

  /**
   * initComponents must run before initRes, because initRes labels the components that
   * initComponents creates.
   */
  public StoplistDefinitionPage()
  {
    super();
    initComponents();
    initRes();
  }
  
  /**
   * Binds localized text from DialogsLrb to each label and radio button; each label is tied to the
   * field or combo box passed with it.
   */
  public void initRes() {
    ResourceUtils.resLabel(jNameLabel, jNameTextField,
        DialogsLrb.get("STOPLIST_WIZ_NAME"));
    ResourceUtils.resButton(jStoplistRadioButton, 
        DialogsLrb.get("STOPLIST_WIZ_EXTENDS_EXISTING_STOPLISTS"));
    ResourceUtils.resButton(jEmptyStoplistRadioButton, 
    DialogsLrb.get("STOPLIST_WIZ_EMPTY_STOPLIST"));
    ResourceUtils.resLabel(jLanguageLabel, jLanguageComboBox,
    DialogsLrb.get("ADD_STOPWORD_LANGUAGES"));
  }
  
  /**
   * Must run once the page has a traversable context holding "wizardModel"; the cast fails if that
   * entry is of another type.
   */
  public void initUI() {
    
    _wizModel = (StoplistWizardModel)getTraversableContext().
                                                          get("wizardModel");
     
    jNameTextField.setText(_wizModel.getStoplistName());
    
    // The combo lists value() of every BASIC_LEXER_LANG constant in enum order, then preselects
    // the entry that toHuman returns for ENGLISH.
    Vector v = new Vector();
    ServerConstants.StoplistLanguage.BASIC_LEXER_LANG[] langs =
                                        ServerConstants.StoplistLanguage.BASIC_LEXER_LANG.values();
    for (ServerConstants.StoplistLanguage.BASIC_LEXER_LANG lang: langs) {
      v.add(lang.value());
    }
    jLanguageComboBox.setModel(new DefaultComboBoxModel(v));
    jLanguageComboBox.setSelectedItem(ServerConstants.StoplistLanguage.toHuman("ENGLISH"));
    
    // Extend mode is the default each time the page is set up, and the model flag is reset to
    // match the radio button.
    jStoplistRadioButton.setSelected(true);
    _wizModel.setEmptyStoplist(false);
    
    // All sources start visible, and each toggle button below is set from its flag before its
    // listener is attached.
    _bShowDefault = true;
    _bShowWorkflow = true;
    _bShowDatabase = true;
    JScrollPane scrollPane = new JScrollPane(_jStoplistsTable);
    StoplistComponentWithTitlebar.setComponent(scrollPane);
    ControlBar controlBar = new ControlBar();
    StoplistComponentWithTitlebar.setControlBar(controlBar);
    StoplistComponentWithTitlebar.setLabel(new JLabel(DialogsLrb.get("STOPLIST_WIZ_TABLE_TITLE")));
    
    IdeAction action0 = IdeAction.get(SHOW_STOPLIST_DEFAULT);
    _showDefault = new ToggleToolButton(action0);
    _showDefault.setIcon(OracleIcons.getIcon("viewObject.png"));
    _showDefault.setToolTipText(DialogsLrb.get("STOPLIST_SHOW_DEFAULT_TIP"));
    StoplistComponentWithTitlebar.getControlBar().add(_showDefault);
    _showDefault.setSelected(_bShowDefault);
    // Each toggle copies its state into its flag and calls configureSorting, which sets the filter
    // again so the rows are re-filtered at once.
    _showDefault.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        ToggleToolButton     button = (ToggleToolButton)evt.getSource();
        _bShowDefault = button.isSelected();
        configureSorting();
      }
    });   
    
    IdeAction action1 = IdeAction.get(SHOW_STOPLIST_WORKFLOW);
    _showWorkflow = new ToggleToolButton(action1);
    _showWorkflow.setIcon(OracleIcons.getIcon("tree.png"));
    _showWorkflow.setToolTipText(DialogsLrb.get("STOPLIST_SHOW_WORKFLOW_TIP"));
    StoplistComponentWithTitlebar.getControlBar().add(_showWorkflow);
    _showWorkflow.setSelected(_bShowWorkflow);
    _showWorkflow.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        ToggleToolButton     button = (ToggleToolButton)evt.getSource();
        _bShowWorkflow = button.isSelected();
        configureSorting();
      }
    });   
    
    IdeAction action2 = IdeAction.get(SHOW_STOPLIST_DATABASE);
    _showDatabase = new ToggleToolButton(action2);
    _showDatabase.setIcon(OracleIcons.getIcon("database.png"));
    _showDatabase.setToolTipText(DialogsLrb.get("STOPLIST_SHOW_DATABASE_TIP"));
    StoplistComponentWithTitlebar.getControlBar().add(_showDatabase);
    StoplistComponentWithTitlebar.getControlBar().addSeparator();
    _showDatabase.setSelected(_bShowDatabase);
    _showDatabase.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        ToggleToolButton     button = (ToggleToolButton)evt.getSource();
        _bShowDatabase = button.isSelected();
        configureSorting();
      }
    });   

    // Stoplists load off the event thread, so the table stays empty until LoadUI.done runs.
    LoadUI ldui = new LoadUI(_wizModel);
    ldui.execute();
  }
  
  /**
   * The sorter is created once, sorting ascending on the name column and re-sorting on model
   * updates. Later calls reuse it, and setRowFilter makes the sorter filter again, so the same
   * filter object picks up changed show flags.
   */
  public void configureSorting() {
    TableRowSorter sorter =
              (TableRowSorter)_jStoplistsTable.getRowSorter();
    if (sorter == null) {
      sorter = new TableRowSorter(_models);
      List sortKeys = new ArrayList();
      sortKeys.add(new RowSorter.SortKey(0, SortOrder.ASCENDING));
      sorter.setSortKeys(sortKeys);
      sorter.setSortsOnUpdates(true);
    }
    sorter.setRowFilter(_nodeFilter);
    _jStoplistsTable.setRowSorter(sorter);
  }
  

  /**
   * Key for this page's dirty flag; doValidation separately marks "reviewDirty".
   */
  public String getPageDirtyKey()
  {
    return "definitionDirty";
  }


  /**
   * The checks run in a fixed order: empty name, uniqueness in the model, database length limit,
   * then checkDataLossWithMsg. The first one that fails shows its own error and returns false, so
   * the user sees one message per attempt.
   */
  private boolean validateStoplistName(String name) {
    if (name == null || name.length() == 0) {
      MessageDialog.error(Ide.getMainWindow(),
                          DialogsLrb.get("STOPLIST_WIZ_NAME_EMPTY"),
                          DialogsLrb.get("ERROR_TITLE"), null);
      return false;
    }

    if (_wizModel.isNameUnique(name)  == false) {
      MessageDialog.error(Ide.getMainWindow(),
                          DialogsLrb.get("STOPLIST_WIZ_DUPLICATE_NAME"),
                          DialogsLrb.get("ERROR_TITLE"), null);

      return false;
    }
    
    // Validate length
    boolean valid =
      AttributeNameValidator.isNameLengthValidInDB(_wizModel.getContext(),
                                           name, false);
    if (!valid) {
      MessageDialog.error(Ide.getMainWindow(),
                           DialogsLrb.get("STOPLIST_WIZ_NAME_TOO_LONG"),
                           DialogsLrb.get("ERROR_TITLE"), null);
      return false;
    }
    // A true result from checkDataLossWithMsg counts as a failure, and no further dialog is shown
    // here.
    if (StringUtils.checkDataLossWithMsg(_wizModel.getContext(),
             name, DialogsLrb.get("ERROR_TITLE"))) {
      return false;
    }
    
    return true;
  }

  protected boolean doValidation(TraversableContext context)    {
    
    // direction 2: moving back, no validation needed
    if (context.getDirection() == 2) {
      return true;
    }
    // The language is stored only in empty mode; in extend mode the model keeps whatever language
    // it had.
    boolean empty = jEmptyStoplistRadioButton.isSelected();
    _wizModel.setEmptyStoplist(empty);
    if (empty) {
      _wizModel.setEmptyStoplistLanguage((String) jLanguageComboBox.getSelectedItem());
    }
    else {
      // Checked entries are gathered here only to test that at least one is checked; doWork
      // gathers them again to build the stopwords.
      List<StoplistWizardModel.Entry> selData = new ArrayList();
      List<ColumnData> data = (_models != null) ? _models.getData() : new ArrayList<ColumnData>();
      Iterator<ColumnData> it = data.iterator();
      while (it.hasNext()) {
        ColumnData col = it.next();
        StoplistWizardModel.Entry entry = (StoplistWizardModel.Entry)col.getData();
        if (entry.getSelected())
          selData.add(entry);
      }
      // For example, with three loaded rows and none checked, selData is empty, the error is shown
      // and the page does not advance.
      if (selData.size() == 0) {
        MessageDialog.error(Ide.getMainWindow(),
                            DialogsLrb.get("STOPLIST_WIZ_NO_STOPLIST_SELECTED"),
                            DialogsLrb.get("ERROR_TITLE"), null);
        return false;
      }
    }

    // The review page is marked dirty before writing, so the flag is set even when the write or
    // name check then fails.
    setDirty(true, "reviewDirty");
    
    return validateAndWriteToState(_wizModel);
  }

  /**
   * Runs ValidateWriteThread with a progress message and no cancel option, then reads the result
   * through getValidation. The name checks in getValidation run on the calling thread after start
   * returns. Any exception thrown from start or the checks is reported in a dialog, and the method
   * returns false.
   */
  public boolean validateAndWriteToState(StoplistWizardModel wizModel) {
    boolean success = false;
    ValidateWriteThread validateWrite =
      new ValidateWriteThread(wizModel);

    // The progress text is formatted with a single null argument.
    String[] args = { null };
    validateWrite.setMessage(MessageFormat.format(GroupLrb.get("VALIDATING_GROUP_TABLES_DETAILS"), args));
    validateWrite.setCancelable(false);
    try {
      validateWrite.start(true);
      success = validateWrite.getValidation();
    }
    catch (Exception ex) {
      success = false;
      ExceptionDialog.showExceptionDialog(Ide.getMainWindow(),
                                          ex,
                                          GroupLrb.get("CREATE_GROUP_FAILURE_TITLE"),
                                          GroupLrb.get("CREATE_GROUP_FAILURE_MESG"),
                                          null);
    }
    return success;
  }

  /**
   * doWork writes the name and stopwords into the page's _wizModel, and uses _model only to choose
   * the empty or extend path. doValidation passes its own _wizModel in, so both refer to the same
   * object there.
   */
  class ValidateWriteThread extends ProgressRunnable {
    private StoplistWizardModel _model;
    boolean _validated = true;
    private boolean _canceled = false;
    private boolean _forceUpdate = false;
    
    public ValidateWriteThread(StoplistWizardModel model) {
      super();
      _model = model;
    }
    
    public boolean getForceUpdate() {
      return _forceUpdate;
    }
    
    public void setForceUpdate(boolean forceUpdate) {
      _forceUpdate = forceUpdate;
    }
        
    public boolean getValidation() {
      String name = jNameTextField.getText().trim();
      // validateStoplistName runs first, so its dialogs appear even when doWork has already set
      // _validated to false. The result is true only when both the name check and the write
      // succeed.
      _validated = validateStoplistName(StringUtils.trimDoubleQuotes(name)) && _validated;
      return _validated;
    }
    
    protected Object doWork() throws Exception {
      try {
        // Reset at the start so a failure from an earlier run of this object does not carry over.
        _validated = true;
        String name = jNameTextField.getText().trim();
        // The trimmed name is stored, with its double quotes removed by StringUtils, before any
        // name check. The model therefore holds the typed name even if getValidation later rejects
        // it.
        _wizModel.setStoplistName(StringUtils.
                                            trimDoubleQuotes(name));
        if (_model.isEmptyStoplist()) {
          _wizModel.generateEmptyStopwords(_wizModel.getEmptyStoplistLanguage());
        }
        else {
          List<StoplistWizardModel.Entry> selData = new ArrayList();
          List<ColumnData> data = _models.getData();
          Iterator<ColumnData> it = data.iterator();
          while (it.hasNext()) {
            ColumnData col = it.next();
            StoplistWizardModel.Entry entry =
              (StoplistWizardModel.Entry)col.getData();
            if (entry.getSelected())
              selData.add(entry);
          }
          _wizModel.generateStopwords(selData);
        }
      }
      catch (Exception ex) {
        _validated = false;
        return null;
      }
      return null;
    }

    protected void finish(Object result) {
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
   * Creates the components and lays them out with GroupLayout. The texts and combo items set here
   * are replaced by initRes and initUI.
   */
  private void initComponents() {

    buttonGroup = new ButtonGroup();
    jNameLabel = new JLabel();
    jNameTextField = new JTextField();
    jStoplistRadioButton = new JRadioButton();
    StoplistComponentWithTitlebar = new ComponentWithTitlebar();
    jEmptyStoplistRadioButton = new JRadioButton();
    jLanguageLabel = new JLabel();
    jLanguageComboBox = new JComboBox();

    jNameLabel.setText("Name:");

    jNameTextField.setText("jTextField1");

    // Both radio buttons share one group, so choosing one mode deselects the other.
    buttonGroup.add(jStoplistRadioButton);
    jStoplistRadioButton.setText("Stoplist extends from the following stoplists");

    buttonGroup.add(jEmptyStoplistRadioButton);
    jEmptyStoplistRadioButton.setText("Empty Stoplist");

    jLanguageLabel.setText("Language:");

    jLanguageComboBox.setModel(new DefaultComboBoxModel(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));

    GroupLayout layout = new GroupLayout(this);
    setLayout(layout);
    // Horizontally, the stoplist table is indented 31 pixels under the extend option, and the
    // language row is indented 21 pixels under the empty option.
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
          .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
            .addGap(31, 31, 31)
            .addComponent(StoplistComponentWithTitlebar, GroupLayout.DEFAULT_SIZE, 459, Short.MAX_VALUE))
          .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
            .addContainerGap()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(jEmptyStoplistRadioButton, GroupLayout.PREFERRED_SIZE, 480, GroupLayout.PREFERRED_SIZE)
              .addComponent(jStoplistRadioButton)
              .addGroup(layout.createSequentialGroup()
                .addComponent(jNameLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jNameTextField, GroupLayout.PREFERRED_SIZE, 237, GroupLayout.PREFERRED_SIZE))
              .addGroup(layout.createSequentialGroup()
                .addGap(21, 21, 21)
                .addComponent(jLanguageLabel)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLanguageComboBox, GroupLayout.PREFERRED_SIZE, 217, GroupLayout.PREFERRED_SIZE)))))
        .addContainerGap())
    );
    // Vertically, the order is name row, extend option, table (which takes spare height), empty
    // option, then the language row.
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jNameLabel)
          .addComponent(jNameTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
        .addComponent(jStoplistRadioButton)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addComponent(StoplistComponentWithTitlebar, GroupLayout.DEFAULT_SIZE, 235, Short.MAX_VALUE)
        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
        .addComponent(jEmptyStoplistRadioButton)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
          .addComponent(jLanguageComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
          .addComponent(jLanguageLabel))
        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
    );
  }

  private ComponentWithTitlebar<JComponent> StoplistComponentWithTitlebar;
  private ButtonGroup buttonGroup;
  private JRadioButton jEmptyStoplistRadioButton;
  private JComboBox jLanguageComboBox;
  private JLabel jLanguageLabel;
  private JLabel jNameLabel;
  private JTextField jNameTextField;
  private JRadioButton jStoplistRadioButton;

  /**
   * Loads the stoplist entries in doInBackground off the event thread and builds the table in done
   * on the event thread. It keeps the result and any exception in fields instead of reading them
   * back through get().
   */
  private class LoadUI extends SwingWorker {

    private StoplistWizardModel _wizModel;
    private List<StoplistWizardModel.Entry> _entry;
    private Exception _ex = null;
    private boolean _success = false;

    public LoadUI(StoplistWizardModel model) {
      super();
      _wizModel = model;
    }

    @Override
    protected Object doInBackground() throws Exception {
      try {
        // A failure is recorded in _ex rather than thrown, so done shows it in a dialog.
        _entry = _wizModel.loadStoplists();
        _success = true;
      }
      catch (Exception ex) {
        _ex = ex;
        _success = false;
      }
      return _entry;
    }

    @Override
    protected void done() {
      super.done();
      try {
        // Only a successful load builds the table; otherwise the table stays empty and the user
        // sees the load error.
        if (_success == true && _ex ==  null) {
          _models = new StoplistTableModel(_entry);
          _jStoplistsTable.setModel(_models);
          _jStoplistsTable.setResizeColumnOnDoubleClick(true);
          _jStoplistsTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
          _jStoplistsTable.addMouseListener(_tableListener);
          _jStoplistsTable.addKeyListener(_tableListener);
          _jStoplistsTable.getColumnModel().getColumn(0).setCellRenderer(_tableCellRenderer);
          // The filter reads each row's source type through the hidden SOURCE_TYPE_COLUMN. A row
          // of type "WF", for example, is shown only while _bShowWorkflow is true. Types other
          // than "Default", "WF" and "DB" are never shown.
          _nodeFilter = new RowFilter<StoplistTableModel,Integer>() {
            public boolean
            include(javax.swing.RowFilter.Entry<? extends StoplistTableModel,? extends Integer> entry) {
              Integer     identifier = entry.getIdentifier();
              String srcType = (String)entry.getModel().getValueAt(identifier, StoplistTableModel.SOURCE_TYPE_COLUMN);
              boolean     include =
                (_bShowDefault && "Default".equals(srcType)) ||
                (_bShowWorkflow && "WF".equals(srcType)) ||
                (_bShowDatabase && "DB".equals(srcType));
                return include;
            }
          };

          // Called after _nodeFilter exists, so the first sorter is created with the real filter.
          configureSorting();
        }
        else {
          ExceptionDialog.showExceptionDialog(Ide.getMainWindow(),
                                              _ex,
                                              DialogsLrb.get("ERROR_TITLE"),
                                              DialogsLrb.get("BUILD_TEXT_NODE_EDIT_ERROR_MESG"),
                                              null);
        }
      }
      catch (Exception ex) {
        ExceptionDialog.showExceptionDialog(Ide.getMainWindow(),
                                            ex,
                                            DialogsLrb.get("ERROR_TITLE"),
                                            DialogsLrb.get("BUILD_TEXT_NODE_EDIT_ERROR_MESG"),
                                            null);
      }

    }
  }
  
  /**
   * Wraps one Entry as a checkable item; toString returns the entry name as the text for this row.
   */
  static class ColumnData extends CheckedItemData {
    public ColumnData(StoplistWizardModel.Entry data)
    {
      super(data);
    }
    public String toString()
    {
      StoplistWizardModel.Entry entry = 
        (StoplistWizardModel.Entry)getData();
      return entry.getName();
    }
  }
  
  /**
   * Keeps a row's check state in sync between its ColumnData and its Entry. doValidation and
   * doWork read the Entry's flag, while the renderer works from the ColumnData.
   */
  private class CheckListener
    extends CheckBoxTableListener {
    
    public CheckListener(LabeledCheckBoxRenderer rend)
    {
      super(rend);
    }

    protected void itemChecked(int index)
    {
      StoplistTableModel tableModel =
        (StoplistTableModel)_jStoplistsTable.getModel();
      // The view index is turned into a model row because sorting and filtering reorder rows. For
      // example, view row 0 may be model row 2 after an ascending name sort.
      int row = _jStoplistsTable.convertRowIndexToModel(index);
      ColumnData data =
        (ColumnData)tableModel.getValueAt(row, StoplistTableModel.NAME_COLUMN);
      data.setCheckBoxState(TriStateBoolean.TRUE);
      StoplistWizardModel.Entry entry = 
        (StoplistWizardModel.Entry)data.getData();
      entry.setSelected(Boolean.TRUE);
    }

    public void itemUnchecked(int index)
    {
      StoplistTableModel tableModel =
        (StoplistTableModel)_jStoplistsTable.getModel();
      int row = _jStoplistsTable.convertRowIndexToModel(index);
      ColumnData data =
        (ColumnData)tableModel.getValueAt(row, StoplistTableModel.NAME_COLUMN);
      data.setCheckBoxState(TriStateBoolean.FALSE);
      StoplistWizardModel.Entry entry = 
        (StoplistWizardModel.Entry)data.getData();
      entry.setSelected(Boolean.FALSE);
    }
  }

  /**
   * Shows three columns: name, source and language. SELECT_COLUMN (-1) and SOURCE_TYPE_COLUMN (-2)
   * fall outside COLUMN_COUNT, so the table never shows them. They are reached only through direct
   * getValueAt or setValueAt calls, as the row filter does.
   */
  static class StoplistTableModel extends SimpleBaseTableModel {
    static String[] _columnNames =
    { DialogsLrb.get("STOPLIST_COLUMN_NAME"),
      DialogsLrb.get("STOPLIST_COLUMN_SOURCE"),
      DialogsLrb.get("STOPLIST_COLUMN_LANGUAGE") };
    static final int NAME_COLUMN = 0;
    static final int SOURCE_COLUMN= 1;
    static final int LANGUAGE_COLUMN= 2;
    static final int COLUMN_COUNT= 3;
    static final int SELECT_COLUMN = -1;
    static final int SOURCE_TYPE_COLUMN = -2;
    private List<ColumnData> _data = new ArrayList<ColumnData>();

    /**
     * Adds one ColumnData per entry, in list order, and pre-checks those whose Entry is already
     * selected.
     */
    private void determineState(List<StoplistWizardModel.Entry> ent)
    {
      Iterator<StoplistWizardModel.Entry> it =
                                        ent.iterator();
      while (it.hasNext())
      {
        StoplistWizardModel.Entry entry = it.next();
        ColumnData data = new ColumnData(entry);
        if (entry.getSelected())
          data.setCheckBoxState(TriStateBoolean.TRUE);
        _data.add(data);
      }
    }


    public StoplistTableModel(List<StoplistWizardModel.Entry> ent) {
      // determineState runs first because getRowCount, and so setRowCount, is based on _data.
      determineState(ent);
      setColumnIdentifiers(_columnNames);
      int tablesCount = getRowCount();
      setRowCount(tablesCount);
      setColumnCount(COLUMN_COUNT);

    }

    /**
     * The row count comes from _data, not from the parent model's storage.
     */
    public int getRowCount() {
      return (_data != null ? _data.size() : 0);
    }

    /**
     * Only SELECT_COLUMN is handled, setting the Entry's selected flag from a Boolean. Writes to
     * any visible column are ignored.
     */
    public void setValueAt(Object obj, int row, int col) {
      switch (col)
      {
        case SELECT_COLUMN:
        {
          StoplistWizardModel.Entry entry =
                                (StoplistWizardModel.Entry) (_data.get(row).getData());
          entry.setSelected((Boolean) obj);
        }
        break;
      }

    }

    /**
     * NAME_COLUMN returns the ColumnData itself so the checkbox renderer receives the item.
     * Language codes are shown in readable form through toHuman. The bounds asserts only take
     * effect when assertions are enabled.
     */
    public Object getValueAt(int row, int col)
    {
      if (_data == null)
      {
        return "Loading...";
      }
      assert (row >= 0 && row < getRowCount()) : "row out of bounds!";
      ColumnData data = _data.get(row);
      Object result = null;
      StoplistWizardModel.Entry entry =
        (StoplistWizardModel.Entry) data.getData();
      switch (col)
      {
        case SELECT_COLUMN:
              result = entry.getSelected();
              break;
        case SOURCE_TYPE_COLUMN:
              result = entry.getSourceType();
              break;
        case NAME_COLUMN:
              result = data;
              break;
        case SOURCE_COLUMN:
              result = entry.getSource();
              break;
        case LANGUAGE_COLUMN:
              result = ServerConstants.
                                        StoplistLanguage.
                                                        toHuman(entry.
                                                                     getLanguage());
              break;
        default:
          assert (false) : "Out of bounds column";
          break;
      }
      return (result);
    }
    
    /**
     * Returns the model's own list, so callers see the same ColumnData objects, with their current
     * Entry selection flags.
     */
    public List<ColumnData> getData()
    {
      return _data;
    }

  }
}
