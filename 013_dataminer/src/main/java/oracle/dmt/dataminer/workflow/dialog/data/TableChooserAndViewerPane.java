/*
 * A wizard page where the user picks a table in the top half of a vertical split pane and sees its
 * columns and data in two tabs below. initUI must run first: it reads the context and node from
 * the wizard model, builds the chooser and the two viewers, and adds a selection listener. That
 * listener loads each settled selection into both viewers and flips the loading flag, and the flag
 * drives isComplete, canFinish and the wizard buttons. When the user moves forward, doValidation
 * runs checks in a progress task. It requires a selection and data access, and may warn about a
 * synonym grant that is not direct. It then loads the column structure and writes the table and
 * its available columns into the shared wizard model.
 */
package oracle.dmt.dataminer.workflow.dialog.data;

import java.awt.BorderLayout;
import java.awt.Component;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.dmt.dataminer.DataminerGUIPanel;
import oracle.dmt.dataminer.controls.ControlsLrb;
import oracle.dmt.dataminer.controls.TableChooserPane;
import oracle.dmt.dataminer.teditor.structure.ColumnDataRow;
import oracle.dmt.dataminer.core.model.ds.Table;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.teditor.data.DataViewerPanel;
import oracle.dmt.dataminer.teditor.structure.StructureViewPanel;
import oracle.dmt.dataminer.teditor.structure.StructureViewState;
import oracle.dmt.dataminer.workflow.model.AbstractDataNode;
import oracle.dmt.dataminer.workflow.xmlschema.TableType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controls.JTabbedPane2;
import oracle.ide.dialogs.ProgressRunnable;
import oracle.ide.panels.TraversableContext;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.ui.table.GenericTable;

public class TableChooserAndViewerPane extends DataSourceWizardPage
  implements DataminerGUIPanel
{
  private static final Logger LOGGER =
    Logger.getLogger(TableChooserAndViewerPane.class.getName());
  /**
   * Created when the field is initialized, so initUI can attach the chooser, the viewers and the
   * ancestor listener to it before layoutUIWizard adds it to the page.
   */
  private JSplitPane _jTableSplitPane = new JSplitPane();
  private boolean _isInitialized = false;
  private Context _context;
  private AbstractDataNode _node;
  private TableChooserPane _chooser;
  private JTabbedPane2 _viewerTabPane;
  private DataViewerPanel _dataViewerPane;
  private StructureViewPanel _structureViewPane;
  private Table _selectedTable;
  private GenericTable _table;
  /**
   * Starts true, so the page reports itself incomplete until the user selects a table whose name
   * is not empty.
   */
  private boolean _loading = true;
  /**
   * Key passed to the optional grant warning dialog. It is built from the runtime class name, so a
   * subclass would use a key of its own.
   */
  private final String SHOW_GRANT_NOT_DIRECT_WARNING =
    this.getClass().getName() + ":showgrantwarning";

  public TableChooserAndViewerPane() {
    this.initRes();
  }

  public void initRes() {
  }

  /**
   * Stores the flag, then refreshes the wizard buttons so that Next and Finish match the new state
   * at once.
   */
  public void setLoading(boolean loading) {
    _loading = loading;
    updateWizardButtons();
  }

  public boolean canFinish() {
    return !isLoading();
  }

  public boolean isLoading() {
    return _loading;
  }

  @Override
  public boolean isComplete() {
    return !isLoading();
  }

  /**
   * Registers this page as the table selection step in the shared model and caches the context and
   * node that the chooser and viewers need. It turns all wizard buttons off until a selection
   * calls setLoading.
   */
  private void initUIWizard() {
    DataSourceWizardModel model = getModel(getTraversableContext());
    model.setTableSelectionStep(this);
    _context = model.getContext();
    _node = model.getNode();

    getTraversableContext().getWizardCallbacks().wizardEnableButtons(false, false, false);
  }

  private void layoutUIWizard() {


    setLayout(new BorderLayout());
    add(_jTableSplitPane, BorderLayout.CENTER);
  }

  /**
   * initUIWizard must run first, because the chooser and viewers are built from _context and
   * _node. The selection listener is attached before _chooser.initUI(), so a selection made while
   * the chooser initializes is still handled.
   */
  public void initUI() {
    initUIWizard();
    _chooser = new TableChooserPane(_context, _node, getModel(getTraversableContext()));
    _jTableSplitPane.setTopComponent(_chooser);
    _jTableSplitPane.addAncestorListener(new AncestorListener() {
        public void ancestorMoved(AncestorEvent p0) {
        }

        public void ancestorRemoved(AncestorEvent p0) {
        }

        public void ancestorAdded(AncestorEvent p0) {
          // A proportional divider location takes effect only once the split pane has a size.
          // Setting it each time the pane is added to a showing hierarchy gives the chooser 55% of
          // the height.
          _jTableSplitPane.setDividerLocation(Double.valueOf(.55));
        }
      });
    _jTableSplitPane.setOneTouchExpandable(true);
    _jTableSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
    _viewerTabPane = new JTabbedPane2(SwingConstants.TOP);
    _jTableSplitPane.setBottomComponent(_viewerTabPane);
    _dataViewerPane = new DataViewerPanel(_context, false);
    DataSourceWizardModel model = getModel(getTraversableContext());
    _structureViewPane = new StructureViewPanel(_context, model, false);
    _viewerTabPane.addTab(DataDialogsLrb.get("TABLE_CHOOSER_COLUMNS_TAB"),
                          _structureViewPane);
    _viewerTabPane.addTab(DataDialogsLrb.get("TABLE_CHOOSER_DATA_TAB"),
                          _dataViewerPane);
    _table = _chooser.getTableComponent();
    _table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent event) {
          // Skips intermediate events while the selection is still changing, so both viewers load
          // only once for each settled selection.
          if (event.getValueIsAdjusting()) {
            return;
          }
          _selectedTable = _chooser.getSelectedTable();
          if (_selectedTable != null) {
            // A selected table with an empty name keeps the page in the loading state, so the
            // wizard cannot finish. The viewers are still asked to load it.
            if (_selectedTable.getName().length() != 0) {
              setLoading(false);
            } else {
              setLoading(true);
            }
            _structureViewPane.loadTable(_selectedTable);
            _dataViewerPane.loadTable(_selectedTable);
          } else {
            // With no selection both viewers are cleared and the page becomes incomplete.
            _structureViewPane.loadTable((Table)null);
            _dataViewerPane.loadTable((Table)null);
            setLoading(true);
          }
        }
      });
    _chooser.initUI();
    layoutUIWizard();
    this._isInitialized = true;
  }


  /**
   * Names the dirty flag for this page. Validation sets the separate columnsDirty flag.
   */
  public String getPageDirtyKey() {
    return "tableDirty";
  }

  public Component getInitialFocus() {
    return null;
  }

  /**
   * Each viewer is closed in its own try block, so a failure while closing the structure view is
   * logged and the data viewer is still closed.
   */
  public void close() {
    try {
      if (_structureViewPane != null) {
        _structureViewPane.close();
      }
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, e.getMessage(), e);
    }
    try {
      if (_dataViewerPane != null) {
        _dataViewerPane.close();
      }
    } catch (Exception e) {
      LOGGER.log(Level.SEVERE, e.getMessage(), e);
    }
  }

  @Override
  protected boolean doValidation(TraversableContext tctx) {
    class ValidateWriteThread extends ProgressRunnable {
      private TraversableContext _tctx;

      ValidateWriteThread(TraversableContext context) {
        _tctx = context;
      }

      private boolean _validated;

      private boolean _canceled;

      private boolean _forceUpdate;
      private Exception _exception;
      public boolean getForceUpdate() {
        return _forceUpdate;
      }

      public void setForceUpdate(boolean forceUpdate) {
        _forceUpdate = forceUpdate;

      }

      public boolean getValidation() {
        return _validated;
      }

      @Override
      protected Object doWork() throws Exception {
        try {
          DataSourceWizardModel model = getModel(_tctx);
          // Direction 2 skips every check and model update, so the user can leave the page even
          // when no valid table is selected.
          if (_tctx.getDirection() == 2) {
            //backward computed values have no effect
            _validated = true;
            return _validated;
          }
          // Refreshes the selection first, so the checks below use the chooser's current state.
          _chooser.refreshSelectedTable();
          if (_chooser.getSelectedTable() == null) {
            MessageDialog.error(Ide.getMainWindow(),
                                DataDialogsLrb.get("TABLE_CHOOSER_ERROR_MESG_NO_TABLE"),
                                DataDialogsLrb.get("TABLE_CHOOSER_ERROR_TITLE"),
                                null);
            _validated = false;
            return _validated;
          }

          //Check privileges
          if (!hasDataAccess()) {
            _validated = false;
            return _validated;
          }

          //Check if it's a synonym, then create a grant warning if the grants were possibly only done in an indirect way
          if ((_chooser.getModel().getOwnerSchema().compareTo(_chooser.getSelectedTable().getSynonymSchema())
               != 0) &&
               (!DatabaseMetadataUtils.isTableOrViewGrantedDirectly(ConnectionFolder.getConnectionFolder(_context),
                                                                    _chooser.getSelectedTable().getSynonymSchema(),
                                                                    _chooser.getSelectedTable().getSynonymName(),
                                                                    ConnectionFolder.getUserAccountName(_context)))) {
            // Runs only when the model's owner schema differs from the synonym schema and the
            // metadata check reports no direct grant. The warning does not stop validation.
            MessageDialog.optionalInformation(SHOW_GRANT_NOT_DIRECT_WARNING,
                                              Ide.getMainWindow(),
                                              DataDialogsLrb.get("TABLE_CHOOSER_WARNING_MESG_GRANT"),
                                              DataDialogsLrb.get("TABLE_CHOOSER_ERROR_TITLE"),
                                              null);
          }

          // Loads the structure through the synonym schema and name. The physical schema and name
          // are recorded separately below.
          StructureViewState state=
          new StructureViewState(_context, false);
          Table selTable = _chooser.getSelectedTable();
          state.setTableName(selTable.getSynonymSchema(), selTable.getSynonymName());
          state.load();

          //Set the table
          model.setSelectedTable(_chooser.getSelectedTable());

          //Set AvailableColumns for the wizard model
          TableType existingTable = new TableType();
          // The chooser keeps the physical name and schema, not the synonym ones.
          existingTable.setName(_chooser.getSelectedTable().getName());
          existingTable.setSchema(_chooser.getSelectedTable().getSchema());
          _chooser.setExistingSelectedTable(existingTable);
          // The available columns in the wizard model are generated from the loaded structure
          // rows.
          model.setAvailableColumns(ColumnDataRow.generateAttributeTypes(state.load()));

          model.loadDefaultSelectedColumns();
          setDirty(true, "columnsDirty");
          _validated = true;
        } catch (Exception ex) {
          // The exception is only stored here. finish shows it after the task ends, and validation
          // fails.
          _exception = ex;
          _validated = false;
        }
        return _validated;
      }

      protected void finish(Object p0) {
        if (_exception != null) {
          ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), _exception,
                                              DataDialogsLrb.get("TABLE_CHOOSER_ERROR_TITLE"),
                                              DataDialogsLrb.get("TABLE_CHOOSER_FAILURE_MESSAGE"));
        }
      }

      @Override
      protected void doCancel() {
        super.doCancel();
        // Recorded so doValidation returns false even if doWork already set _validated.
        _canceled = true;
      }

      public boolean isCanceled() {
        return _canceled;
      }

      /**
       * Access is judged only by whether the metadata call throws SQLException. Such an exception
       * shows a privileges dialog and yields false.
       */
      private boolean hasDataAccess(){
        try {

        DatabaseMetadataUtils.hasDataAccess(ConnectionFolder.getConnectionFolder(_context),
                _chooser.getSelectedTable().getSchema(),
                _chooser.getSelectedTable().getName());

        } catch (SQLException ex) {
          ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex,
                                              DataDialogsLrb.get("DATA_SOURCE_FAILURE_TITLE"),
                                              DataDialogsLrb.get("DATA_SOURCE_NOT_ENOUGH_PRIVILEGES"),
                                              null);
          return false;
        }
        return true;
      }

    }
    ValidateWriteThread t = new ValidateWriteThread(tctx);
    t.setTitle(DataDialogsLrb.get("DATA_SOURCE_VALIDATE_TITLE"));
    t.setMessage(DataDialogsLrb.get("DATA_SOURCE_VALIDATE_TABLE_SELECTION"));

    try {
      t.start(true);
    } catch (Exception e) {
      ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e,
                                          ControlsLrb.get("TABLE_CHOOSER_FAILURE_TITLE"),
                                          ControlsLrb.get("TABLE_CHOOSER_FAILURE_MESSAGE"),
                                          null);
    }
    // If start throws, the error is shown and the result is whatever _validated holds, which is
    // false unless doWork already set it.
    return t.isCanceled() ? false : t.getValidation();
  }


  /**
   * Returns null before initUI has created the chooser.
   */
  public Table getSelectedTable() {
    if (_chooser != null) {
      return _chooser.getSelectedTable();
    }
    return null;
  }
}
