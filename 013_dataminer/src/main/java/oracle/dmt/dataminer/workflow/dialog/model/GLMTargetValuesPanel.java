/*
 * Lets the user choose a reference class value for the model state, either Auto, with a single
 * default row, or Custom, from the list of values the state provides. initUI reads the state to
 * choose the radio button and the table model. valueChanged writes the selected row's text back
 * with setCurClassRefValue, and doWork reports whether a real value row is selected. Choosing
 * Custom before the values are loaded runs a GLMClassRefLoader under a progress dialog. That
 * loader shows a loading row, fetches the list from the state and then installs it. If the values
 * are still missing afterwards, a single failure row is shown. The Auto model is kept in a static
 * field that all instances share.
 */
package oracle.dmt.dataminer.workflow.dialog.model;

import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;

import oracle.dmt.dataminer.DataminerGUIPanel;
import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;
import oracle.ide.Ide;
import oracle.ide.dialogs.ProgressException;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.javatools.dialogs.ExceptionDialog;

public class GLMTargetValuesPanel extends JPanel
implements DataminerGUIPanel, ActionListener, ListSelectionListener {
  private JLabel jLabelTarget;
  private JRadioButton jRadioAuto;
  private JRadioButton jRadioCustom;
  private JScrollPane jScrollPane1;
  private DataMinerTable niceTableTargets;

  /**
   * Static, so it is shared by every instance; initUI replaces it each time it takes the Auto or
   * not-loaded path, and actionPerformed creates it only when it is still null.
   */
  private static SystemDefaultTableAttributesModel _sysDefault;
  /**
   * Holds the current class reference value and the loaded value list; the panel both reads from
   * it and writes to it.
   */
  private ModelPropertiesState _state;

  public GLMTargetValuesPanel(ModelPropertiesState state) {
    super();
    this._state = state;

    // initRes replaces the placeholder texts set in initComponents; initUI runs last because it
    // reads the state and installs the real table model.
    initComponents();
    initRes();
    initUI();
  }

  private void initComponents()
  {
    ButtonGroup buttonGroup1 = new ButtonGroup();
    this.jRadioAuto = new JRadioButton();
    this.jRadioCustom = new JRadioButton();
    this.jScrollPane1 = new JScrollPane();
    this.niceTableTargets = new DataMinerTable();
    this.jLabelTarget = new JLabel();

    buttonGroup1.add(this.jRadioAuto);
    buttonGroup1.add(this.jRadioCustom);

    // Placeholder captions; initRes overwrites them with resource strings.
    this.jRadioAuto.setText("Auto");
    this.jRadioAuto.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    this.jRadioAuto.setMargin(new java.awt.Insets(0, 0, 0, 0));

    this.jRadioCustom.setText("Custom");
    this.jRadioCustom.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
    this.jRadioCustom.setMargin(new java.awt.Insets(0, 0, 0, 0));

    // Placeholder 4-by-4 model; initUI always replaces it through setupTable.
    this.niceTableTargets.setModel(new DefaultTableModel(new Object[][] {
          { null, null, null, null },
          { null, null, null, null },
          { null, null, null, null },
          { null, null, null, null }
        }, new String[] { "Title 1", "Title 2", "Title 3", "Title 4" }));

    this.jScrollPane1.setViewportView(this.niceTableTargets);

    this.jLabelTarget.setText("Target");

    GroupLayout layout = new GroupLayout(this);
    setLayout(layout);
    layout.setHorizontalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
          .addGroup(layout.createSequentialGroup()
            .addGap(24, 24, 24)
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
              .addComponent(this.jRadioAuto, GroupLayout.PREFERRED_SIZE, 125, GroupLayout.PREFERRED_SIZE)
              .addComponent(this.jRadioCustom)
              .addGroup(layout.createSequentialGroup()
                .addGap(17, 17, 17)
                .addComponent(this.jLabelTarget, GroupLayout.PREFERRED_SIZE, 180, GroupLayout.PREFERRED_SIZE))))
          .addGroup(layout.createSequentialGroup()
            .addGap(41, 41, 41)
            .addComponent(this.jScrollPane1, GroupLayout.DEFAULT_SIZE, 308, Short.MAX_VALUE)))
        .addGap(30, 30, 30))
    );
    layout.setVerticalGroup(
      layout.createParallelGroup(GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addGap(25, 25, 25)
        .addComponent(this.jRadioAuto)
        .addGap(18, 18, 18)
        .addComponent(this.jRadioCustom)
        .addGap(15, 15, 15)
        .addComponent(this.jLabelTarget)
        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 16, Short.MAX_VALUE)
        .addComponent(this.jScrollPane1, GroupLayout.PREFERRED_SIZE, 182, GroupLayout.PREFERRED_SIZE)
        .addContainerGap())
    );
  }

  /**
   * Static fields initialize in textual order, so this is set before _columnNames further down
   * reads it; moving this field below _columnNames would leave the header null.
   */
  private static String _TARGET_VALUE = DialogsLrb.get("GLMS_REFERENCE_CLASS_DLG_TARGET_VALUE");

  public void initRes()
  {
    this.jRadioAuto.setText(DialogsLrb.get("GLMS_REFERENCE_CLASS_DLG_AUTO"));
    this.jRadioCustom.setText(DialogsLrb.get("GLMS_REFERENCE_CLASS_DLG_CUSTOM"));
    this.jLabelTarget.setText(DialogsLrb.get("GLMS_REFERENCE_CLASS_DLG_TARGET"));
  }

  public void initUI()
  {
    // The state's current value must be non-null here. Auto is chosen exactly when that value
    // equals DEFAULT_CLASS_REF_NAME.
    boolean isAuto = this._state.getCurClassRefValue().equals(ModelPropertiesState.DEFAULT_CLASS_REF_NAME);

    this.jRadioAuto.setSelected(isAuto);
    this.jRadioCustom.setSelected(!isAuto);

    int index = 0;
    TableAttributesModel model = null;

    // Example: the current value is a custom one, but the values are not loaded yet. Custom is
    // selected, yet the table shows the single default row, and index 0 selects it.
    if ((isAuto) || (!this._state.isGlmClassRefValuesLoaded()))
    {
      _sysDefault = new SystemDefaultTableAttributesModel();
      model = _sysDefault;
    }
    else
    {
      model = new TableAttributesModel(this._state.getGlmClassRefValues());
      // indexOf gives -1 when the current value is not in the loaded list, and then setupTable
      // selects nothing.
      index = model.getDataList().indexOf(this._state.getCurClassRefValue());
    }

    setupTable(model, index);

    this.jRadioAuto.addActionListener(this);

    // Custom can only be used when a data source is present and a target is selected; otherwise it
    // is disabled, even if initUI just selected it.
    if ((this._state.isDataSourcePresent()) && (this._state.isTargetSelected()))
      this.jRadioCustom.addActionListener(this);
    else
      this.jRadioCustom.setEnabled(false);
  }

  private void setupTable(TableAttributesModel model, int index)
  {
    // Replacing the model drops any row selection the table held.
    this.niceTableTargets.setModel(model);
    // At most one value is ever chosen.
    this.niceTableTargets.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

    // An index of -1 leaves the table with no selected row, so doWork returns false until the user
    // picks a row.
    if (index != -1)
    {
      this.niceTableTargets.setSelectedRowsInModel(new int[] { index });
    }

    // The listener is added only after the initial selection, so opening the panel does not write
    // the preselected value back to the state.
    this.niceTableTargets.getSelectionModel().addListSelectionListener(this);
  }

  public void valueChanged(ListSelectionEvent e) {
    // Only the final event of a selection change is handled.
    if (e.getValueIsAdjusting()) {
      return;
    }

    // No selection, for example right after a model swap, changes nothing in the state.
    int index = this.niceTableTargets.getSelectedRow();

    // The failure row only shows the message; it is no value.
    if (index == -1 || this.niceTableTargets.getModel() instanceof FailedLoadingTableAttributesModel)
    {
      return;
    }

    TableAttributesModel model = (TableAttributesModel)this.niceTableTargets.getModel();
    // Every model set after initUI is a TableAttributesModel. In the other single-row models the
    // row text itself is stored, for example DEFAULT_CLASS_REF_NAME under Auto.
    String value = model.getDataList().get(index);

    this._state.setCurClassRefValue(value);
  }

  public void actionPerformed(ActionEvent e)
  {
    Object source = e.getSource();

    if ((source instanceof JRadioButton))
    {
      JRadioButton radio = (JRadioButton)source;

      if (radio.equals(this.jRadioCustom))
      {
        // The loaded flag is checked again after launch instead of relying on launch's result. If
        // the state still reports no values, whether through failure or cancellation, the failure
        // row is installed.
        if (!this._state.isGlmClassRefValuesLoaded())
        {
          launch();
        }
        if (this._state.isGlmClassRefValuesLoaded())
        {
          // The fresh model has no selection, so the user must pick a value before doWork
          // succeeds.
          setupTable(new TableAttributesModel(this._state.getGlmClassRefValues()), -1);
        }
        else
        {
          this.niceTableTargets.setModel(new FailedLoadingTableAttributesModel());
        }
      }
      else if (radio.equals(this.jRadioAuto)) {
        // The default model is only created in initUI when starting in auto mode
        if (_sysDefault == null) {
          _sysDefault = new SystemDefaultTableAttributesModel();
        }
        // Switching to Auto does not change the state by itself; the default name is stored only
        // when its row is selected and valueChanged runs.
        this.niceTableTargets.setModel(_sysDefault);
      }
    }
  }

  /**
   * Returns false only when starting the worker throws ProgressException, after an error dialog
   * has been shown.
   */
  private boolean launch() {
    GLMClassRefLoader worker = new GLMClassRefLoader();
    worker.setTitle(DialogsLrb.get("GLMS_RETRIEVING_AVAILABLE_REFERENCE_CLASS_VALUES"));
    worker.setMessage(DialogsLrb.get("GLMS_RETRIEVING_AVAILABLE_REFERENCE_CLASS_VALUES_DETAILS"));

    boolean wasOK = true;
    try {
      worker.start(true);
    } catch (ProgressException e) {
      wasOK = false;

      ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e, DialogsLrb.get("GLMS_ERROR_RETRIEVING_AVAILABLE_REFERENCE_APP_ERROR"), DialogsLrb.get("GLMS_ERROR_RETRIEVING_AVAILABLE_REFERENCE_CLASS_VALUES"), null);
    }

    return wasOK;
  }

  public boolean doWork() {
    // The panel's work succeeds only while a value row is selected, never the failure row.
    return -1 != this.niceTableTargets.getSelectedRow()
      && !(this.niceTableTargets.getModel() instanceof FailedLoadingTableAttributesModel);
  }

  /**
   * The single header that every TableAttributesModel in this panel uses.
   */
  static String[] _columnNames = { _TARGET_VALUE };

  /**
   * A one-row model whose row text is DEFAULT_CLASS_REF_NAME, so selecting that row stores the
   * default name in the state.
   */
  class SystemDefaultTableAttributesModel extends GLMTargetValuesPanel.TableAttributesModel
  {
    public SystemDefaultTableAttributesModel()
    {
      super(ModelPropertiesState.DEFAULT_CLASS_REF_NAME);
    }
  }

  /**
   * Its single row is an error message; valueChanged and doWork recognize it by its type and do
   * not treat it as a value.
   */
  class FailedLoadingTableAttributesModel extends GLMTargetValuesPanel.TableAttributesModel
  {
    public FailedLoadingTableAttributesModel() {
      super(DialogsLrb.get("GLMS_REFERENCE_CLASS_NAME_DIALOG_FAILED"));
    }
  }

  /**
   * Shown while the loader fetches the values.
   */
  class LoadingTableAttributesModel extends GLMTargetValuesPanel.TableAttributesModel
  {
    public LoadingTableAttributesModel() {
      super(DialogsLrb.get("GLMS_REFERENCE_CLASS_LOADING"));
    }
  }

  class TableAttributesModel extends SimpleBaseTableModel
  {
    /**
     * Both constructors replace this initial list, and getValueAt reads only this list.
     */
    protected List<String> _data = new ArrayList<>();

    protected final int COLUMN_COUNT = 1;
    public static final int VALUE = 0;

    /**
     * Builds a one-row model holding a single text, either a message or the default name.
     */
    protected TableAttributesModel(String dontLoadMassage)
    {
      setColumnIdentifiers(GLMTargetValuesPanel._columnNames);

      this._data = new ArrayList<>();
      this._data.add(dontLoadMassage);

      // The row count is set from the list, so the base model reports the same number of rows that
      // getValueAt can serve.
      setRowCount(this._data.size());
      setColumnCount(1);
    }

    /**
     * Copies the given values into a new list, so later changes to the caller's list do not change
     * the rows. values must not be null.
     */
    protected TableAttributesModel(List<String> values) {
      setColumnIdentifiers(GLMTargetValuesPanel._columnNames);
      this._data = new ArrayList<>(values.size());

      this._data.addAll(values);

      setRowCount(this._data.size());
      setColumnCount(1);
    }

    /**
     * Column 0 is the only column; rows are served from _data.
     */
    public Object getValueAt(int row, int column)
    {
      assert ((row >= 0) && (row < getRowCount())) : "row out of bounds!";
      assert ((column >= 0) && (column < getColumnCount())) : "column out of bounds";

      Object o = null;

      switch (column) {
      case 0:
        o = this._data.get(row);
        break;
        default:
          assert (false) : "Out of bounds column";
      }

      return o;
    }

    public List<String> getDataList() {
      return this._data;
    }
  }

  class GLMClassRefLoader extends ProgressRunnable
  {
    private boolean _canceled;
    List<String> _values;

    GLMClassRefLoader() {
    }
    /**
     * Shows the loading row, then fetches the list from the state. The same list is returned and
     * kept in _values for finish.
     */
    protected Object doWork() throws Exception {
      GLMTargetValuesPanel.LoadingTableAttributesModel model = new GLMTargetValuesPanel.LoadingTableAttributesModel();
      GLMTargetValuesPanel.this.niceTableTargets.setModel(model);

      this._values = GLMTargetValuesPanel.this._state.getGlmClassRefValues();

      return this._values;
    }

    /**
     * Installs the fetched values with no selection. _values must be non-null here, because the
     * list constructor calls size().
     */
    protected void finish(Object object)
    {
      GLMTargetValuesPanel.TableAttributesModel model = new GLMTargetValuesPanel.TableAttributesModel(this._values);
      GLMTargetValuesPanel.this.setupTable(model, -1);
    }

    /**
     * Records the cancellation after the inherited cancel handling, so isCanceled reports it.
     */
    protected void doCancel()
    {
      super.doCancel();
      this._canceled = true;
    }

    public boolean isCanceled() {
      return this._canceled;
    }
  }
}
