/*
 * Shows the table data of the node in the editor's context and builds a toolbar with refresh,
 * data-source, sort, parallel-query and filter controls that drive the viewer panel. The panel is
 * created lazily in getGUI, wrapped in a blocking overlay, and every toolbar handler casts _gui to
 * DataViewerPanel, sets where or order-by on its table data, then calls sort2 or reloadUI to query
 * again. The filter field holds placeholder text, which counts as no filter. getFixedTopMargin
 * builds the toolbar once; partitionToolbar and dataSourceComboBox exist only after it has run for
 * matching node types, and refresh and getPartitionId use them under the same node checks.
 */
package oracle.dmt.dataminer.teditor.data;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import oracle.dmt.dataminer.DataMinerViewGUI;
import oracle.dmt.dataminer.controls.dialog.DialogExecutionException;
import oracle.dmt.dataminer.controls.dialog.DialogHelper;
import oracle.dmt.dataminer.controls.dialog.DialogOkExecutor;
import oracle.dmt.dataminer.core.utils.StringUtils;
import oracle.dmt.dataminer.mviewer.ModelViewerPartitionToolbar;
import oracle.dmt.dataminer.navigator.DataNode;
import oracle.dmt.dataminer.navigator.DataProfilePhysicalNode;
import oracle.dmt.dataminer.teditor.AbstractDataEditor;
import oracle.dmt.dataminer.teditor.graph.GraphUtils;
import oracle.dmt.dataminer.workflow.parallelquery.ParallelQueryPreferences;
import oracle.dmt.dataminer.workflow.parallelquery.ViewDataParallelPanel;
import oracle.ide.Ide;
import oracle.ide.controls.Toolbar;
import oracle.ide.editor.Editor;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.UpdateMessage;
import oracle.ide.util.ResourceUtils;
import oracle.ide.view.View;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.BlockingComponent;

/**
 * Data editor allow for viewing the data of the physical node.It is an editor for data from physical data node or models.
 */
public class DataEditor extends AbstractDataEditor {
  /**
   * Its label shows whether parallel viewing is on in the stored preferences; clicking it opens
   * the preference dialog.
   */
  private JButton parallelViewDialog = new JButton();

  private JButton refreshButton = new JButton();
  private JButton sortButton = new JButton();
  private JLabel dataSourceLabel;
  private JComboBox<DataSourceViewOption> dataSourceComboBox;
  /**
   * Serves both as the shown placeholder and as the marker for no filter, compared
   * case-insensitively and ignoring surrounding spaces.
   */
  private static final String DEFAULT_FILTER_TEXT = DataLrb.get("DATA_VIEWER_FILTER_WHERE_CLAUSE");
  private JLabel filterLabel = new JLabel();
  private JTextField filter = new JTextField(DEFAULT_FILTER_TEXT);
  private Toolbar toolbar;
  /**
   * Kept after each sort so the next dialog starts from the previous from and to lists.
   */
  private SortDialog ddlGen;
  private ModelViewerPartitionToolbar partitionToolbar;

  public DataEditor() {
    super();
    // The placeholder is drawn in the disabled color until the field gains focus and the text is
    // cleared.
    filter.setForeground(filter.getDisabledTextColor());
    ResourceUtils.resLabel(filterLabel, filter, DataLrb.get("DATA_VIEWER_FILTER_LABEL"));
    filterLabel.getAccessibleContext().setAccessibleDescription(DataLrb.get("DATA_VIEWER_FILTER_LABEL_ADA"));
    filterLabel.setToolTipText(DataLrb.get("DATA_VIEWER_FILTER_LABEL_ADA"));
    // Enter applies the raw field text as the where clause and queries again at once; nothing
    // happens before the GUI exists.
    filter.addKeyListener(new KeyAdapter() {
      public void keyTyped(KeyEvent e) {
        if (e.getKeyChar() == '\n') {
          if (_gui != null) {
            ((DataViewerPanel) _gui).getTableData().setWhere(filter.getText());
            ((DataViewerPanel) _gui).sort2();
          }
        }
      }
    });
    filter.addFocusListener(new FocusAdapter() {
      public void focusGained(FocusEvent e) {
        // Only text equal to the placeholder is cleared, so a real filter stays editable; for
        // example "  " plus the placeholder in lower case still matches after trim and
        // upper-casing.
        if (filter.getText().trim().toUpperCase().equals(DEFAULT_FILTER_TEXT.toUpperCase())) {
          filter.setText("");
          filter.setForeground(filter.getCaretColor());
        }
      }

      public void focusLost(FocusEvent e) {
        // Leaving an empty field restores the placeholder and clears the where clause, so the
        // viewer goes back to unfiltered data.
        if (StringUtils.isEmpty(filter.getText())) {
          //Set the default text
          filter.setText(DEFAULT_FILTER_TEXT);
          filter.setForeground(filter.getDisabledTextColor());
          if (_gui != null) {
            ((DataViewerPanel) _gui).getTableData().setWhere("");
            // The query runs again only when the current editor is a DataEditor with a context.
            Editor me = EditorManager.getEditorManager().getCurrentEditor();
            if (me != null && me.getContext() != null && me instanceof DataEditor) {
              ((DataViewerPanel) _gui).sort2();
            }
          }
        } else if (!DEFAULT_FILTER_TEXT.toUpperCase().equals(filter.getText().trim().toUpperCase())) {
          // Non-placeholder text is applied on focus loss only when a table model exists without
          // an error condition; otherwise the old where clause stays.
          if (_gui != null) {
            //check if the tablemodel is not null, no reload if it is.

            ODMrResultSetTableModelBase tableModel = ((DataViewerPanel) _gui).getTableData().getTableModel();
            if (tableModel != null && !tableModel.isErrorCondition()) {
              ((DataViewerPanel) _gui).getTableData().setWhere(filter.getText());
              Editor me = EditorManager.getEditorManager().getCurrentEditor();
              if (me != null && me.getContext() != null && me instanceof DataEditor) {
                ((DataViewerPanel) _gui).sort2();
              }
            }
          }
        }

      }
    });

  }

  /**
   * showCombo and isCacheTableAvailable read the node through _context, so they need this to have
   * run.
   */
  public void initialize() {
    _context = this.getContext();
  }

  /**
   * Opens the editor.
   */
  public void open() {
    super.open();
    // Relabels the parallel button so it matches the stored preference whenever the editor opens
    // or is shown.
    updateParallelViewBtnTitle();
  }

  /**
   * Editor gets shown in the GUI
   */
  public void editorShown()
  {
    super.editorShown();
    updateParallelViewBtnTitle();
  }

  /**
   * Close the editor.
   */
  public void close() {
    // Closes the viewer panel after the base close; this needs getGUI to have created _gui.
    super.close();
    (((DataViewerPanel) _gui)).close();
  }

  /**
   * Called when model is updated.
   */
  public void update(Object observed, UpdateMessage message) {
    super.update(observed, message);
    // Only content modifications lead to a refresh; other messages stop at the base update.
    if (message.getMessageID() == UpdateMessage.CONTENT_MODIFIED)
    {
      refreshEditor(observed);
    }
  }

  private void refreshEditor(Object observed) {
    // Compares by identity, so updates about any other object are ignored.
    boolean isEditedNode = (observed == getContext().getNode());
    if (isEditedNode) {
      if (getGUI().isShowing()) {
        refresh();
      } else {
        // A hidden editor only marks itself as needing a refresh instead of querying now.
        setNeedsRefresh(true);
      }
    }
  }

  /**
   * Called when model content is refreshed.
   */
  public void refresh() {
    super.refresh();
    if (DataViewerState.contextHasValidModelNodeForDataViewing(getContext()))
    {
      // The partition list is reloaded only for model nodes, the same case in which
      // getFixedTopMargin created partitionToolbar.
      partitionToolbar.load(this);
    }

    if (_gui != null)
    {
      /*
        When refresh is on for node with sample table name then selective pick the cached data 
        or else default to the dataset viewer 
      */
      if (isCacheTableAvailable()) {
        // A cache table on the node is only used when the graph also reports a non-empty sample
        // table name; the state then reads from that table.
        String sampleTableName = GraphUtils.getSampleTableName(getContext());
        if (StringUtils.isNotEmpty(sampleTableName)) {
          ( (DataViewerPanel)_gui ).getState().setCacheTableName(sampleTableName);
          // Changing the selection can reach updateViewOption through the combo's action listener.
          dataSourceComboBox.setSelectedItem(DataSourceViewOption.CACHE);
          dataSourceComboBox.setEnabled(true);
        }
      } else {
        // Without a cache table the combo is locked to ACTUAL; profile nodes have no combo and
        // skip this.
        if (showCombo()) {
          dataSourceComboBox.setSelectedItem(DataSourceViewOption.ACTUAL);
          dataSourceComboBox.setEnabled(false);
        }
      }
    }
  }

  /**
   * Get the GUI that shows the table data.
   */
  public Component getGUI() {
    if (_gui == null) {
      _gui = getViewer();
      // The overlay wraps the viewer and is handed to it before load, so loading can block the
      // view.
      _overLayPanel = new BlockingComponent(_gui);
      _gui.setBlockingComponent(_overLayPanel);
      _gui.load();
    }
    // Returns the overlay's component rather than the panel itself, so the blocked state is
    // visible.
    return _overLayPanel.getBlockingComponent();
  }

  /**
   * Return a table viewer with underlying model
   */
  public DataMinerViewGUI getViewer() {
    // Builds a new panel on each call; getGUI calls it only while _gui is null.
    return new DataViewerPanel(this, getContext());
  }

  /**
   * Returns the toolbar (control panel) used in the editor.
   */
  public Toolbar getToolbar() {
    return(toolbar);
  }

  private boolean showCombo(){
    // Data-profile nodes get no data-source choice.
    return !(_context.getNode() instanceof DataProfilePhysicalNode);
  }

  private boolean isCacheTableAvailable(){
    boolean isAvailable = false;
    if(_context.getNode() instanceof DataNode){
      DataNode dataNode = (DataNode)_context.getNode();
      // A DataNode with a non-empty cache table name counts as having a cache; any other node type
      // gives false.
      if(dataNode.getCacheTableName().length() >0){
        isAvailable = true;
      }

    }
    return isAvailable;
  }

  /**
   * Add toolbar.
   */
  public Component getFixedTopMargin() {
    // The toolbar is built only on the first call; later calls return the same instance.
    if (toolbar == null) {
      toolbar = new Toolbar();
      if (DataViewerState.contextHasValidModelNodeForDataViewing(getContext())) {
        addPartitionToolbar();
      }
      refreshButton.setIcon(OracleIcons.getIcon("refresh.png"));
      refreshButton.getAccessibleContext().setAccessibleDescription(DataLrb.get("DATA_VIEWER_REFRESH_BUTTON_ADA"));
      refreshButton.setToolTipText(DataLrb.get("DATA_VIEWER_REFRESH_BUTTON_ADA"));
      refreshButton.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // Clicks during a running operation are ignored; otherwise the panel reloads and the
          // filter text is emptied.
          if (!((DataViewerPanel) _gui).getTableData().isOperationInprogress()) {
            ((DataViewerPanel) _gui).reloadUI();
            filter.setText("");
          }
        }
      });
      toolbar.add(refreshButton);
      toolbar.addSeparator();
      if(showCombo()){
        dataSourceLabel = new JLabel();
        dataSourceComboBox = new JComboBox<DataSourceViewOption>();
        ResourceUtils.resLabel(dataSourceLabel, dataSourceComboBox,
                                       DataLrb.get("DATA_VIEWER_DATASOURCE_SELECTION_LABEL"));
        dataSourceLabel.getAccessibleContext().setAccessibleDescription(DataLrb.get("DATA_VIEWER_DATASOURCE_SELECTION_LABEL_ADA"));
        dataSourceComboBox.setToolTipText(DataLrb.get("DATA_VIEWER_DATASOURCE_SELECTION_LABEL_ADA"));
        toolbar.add(dataSourceLabel);
        // The combo lists every DataSourceViewOption value in declaration order.
        dataSourceComboBox.setModel(new DefaultComboBoxModel<DataSourceViewOption>(DataSourceViewOption.values()));
         /*Default to the cached data when theres a cache table is available. If not defualt to the 
            orignal data for the node*/
        if (isCacheTableAvailable()) {
          dataSourceComboBox.setSelectedItem(DataSourceViewOption.CACHE);
          dataSourceComboBox.setEnabled(true);
        } else{
          dataSourceComboBox.setSelectedItem(DataSourceViewOption.ACTUAL);
          dataSourceComboBox.setEnabled(false);
        }
        toolbar.add(dataSourceComboBox);
        toolbar.addSeparator();
        // Because JComboBox.setSelectedItem fires action events, the listener is attached only
        // after the initial selection.
        dataSourceComboBox.addActionListener(new java.awt.event.ActionListener() {
          public void actionPerformed(ActionEvent e) {
            updateViewOption();
          }
        });
      }
      ResourceUtils.resButton(sortButton, DataLrb.get("DATA_VIEWER_SORT_BUTTON"));
      sortButton.getAccessibleContext().setAccessibleDescription(DataLrb.get("DATA_VIEWER_SORT_BUTTON_ADA"));
      sortButton.setToolTipText(DataLrb.get("DATA_VIEWER_SORT_BUTTON_ADA"));
      sortButton.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // The sort dialog opens only while no table operation is running.
          if (!((DataViewerPanel) _gui).getTableData().isOperationInprogress())
            sortData2();
        }
      });

      // Sets the starting label before the button is added to the toolbar.
      updateParallelViewBtnTitle();
      parallelViewDialog.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          final ViewDataParallelPanel dialogPanel =
            new ViewDataParallelPanel(DataLrb.get("DATA_VIEWER_PARALLEL_DIALOG_TITLE"));
          final DialogHelper dialogHelper = new DialogHelper(dialogPanel);
          dialogHelper.setDialogOkExecutor(new DialogOkExecutor() {
            @Override
            public void onOK() throws DialogExecutionException {
              // On OK the panel writes its choices to the preferences, and the relabel then reads
              // them back.
              dialogPanel.updatePreferences();
              updateParallelViewBtnTitle();
            }
          });
          dialogHelper.showAsDialog();
        }
      });

      toolbar.add(sortButton);
      toolbar.addSeparator();
      toolbar.add(parallelViewDialog);
      toolbar.addSeparator();
      //adds the filter field
      toolbar.add(filterLabel);
      toolbar.add(filter);
      // Only the width matters here; the toolbar layout decides the height.
      filter.setSize(200, 0);
    }
    return toolbar;
  }

  private void addPartitionToolbar(){
    // Loaded with this editor before being added, so its partitions come from the editor's
    // context.
    partitionToolbar = new ModelViewerPartitionToolbar();
    partitionToolbar.load(this);
    toolbar.add(partitionToolbar);
    toolbar.addSeparator();
  }

  /*
   * This updates the button title for View Parallel On/Off
   */
  @Override
  public void updateParallelViewBtnTitle() {
    String isParallel =
      parallelQueryPreferences.getViewDataProperty(ViewDataParallelPanel.VIEW_KEY, ParallelQueryPreferences.PROPERTY.IS_PARALLEL);

    // A missing value or anything other than "true" in any case gives the OFF label.
    if (isParallel != null && Boolean.parseBoolean(isParallel)) {
      this.parallelViewDialog.setText(DataLrb.get("DATA_VIEWER_PARALLEL_ON"));
    } else {
      this.parallelViewDialog.setText(DataLrb.get("DATA_VIEWER_PARALLEL_OFF"));
    }
    // Relabeling also pushes the state's current query into the result-set model's SQL.
    if (this._gui != null && ((DataViewerPanel) this._gui).getState() != null) {
      String query = ((DataViewerPanel) this._gui).getState().getQuery();
      // Without a query, the SQL becomes a one-row select from DUAL that shows the localized
      // message in a MESSAGE column.
      if (query == null) {
        query =
            "SELECT '" + DataLrb.get("DATA_VIEWER_ACTUAL_NO_QUERY_AVAILABLE") + "' as MESSAGE FROM DUAL";
      }
      if (((DataViewerPanel) this._gui).getState().getResultSetModel() != null) {
        ((DataViewerPanel) this._gui).getState().getResultSetModel().setSql(query);
      }
    }
  }
  
  /*
   * This updates the data view option that user has selected in the tool bar.
   */
  private void updateViewOption() {
	// The view is blocked while the data source changes.
	if(_overLayPanel != null) {
		_overLayPanel.setState(BlockingComponent.State.BLOCKED);
	}

    DataSourceViewOption selectedDSvalue = (DataSourceViewOption) dataSourceComboBox.getSelectedItem();
    try {
          ( (DataViewerPanel) _gui ).setDataSourceViewOption(selectedDSvalue);
    } catch (Exception e) {
    	// On failure the view is unblocked before the error dialog appears.
    	if(_overLayPanel != null) {
     		_overLayPanel.setState(BlockingComponent.State.UNBLOCKED);
    	}
    	ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), e,
      		    DataLrb.get("DATA_VIEWER_FAILURE_TITLE"),
      		    DataLrb.get("DATA_VIEWER_FAILURE_MESG"), null);
    }
    // The reload runs whenever no operation is in progress, even after a failure.
    if (!((DataViewerPanel) _gui).getTableData().isOperationInprogress()) {
      ( (DataViewerPanel) _gui ).reloadUI();
    }
  }

  /**
   * Update the toolbar.
   */
  public void updateToolbar() {
    View.updateToolbarActions(toolbar);
  }

  /**
   * Show the dialog and perform the sort the given sort in model.
   */
  private void sortData2() {
    // The previous lists are reused only when an earlier dialog supplied both of them; otherwise
    // the dialog starts fresh.
    ArrayList s1 = ddlGen != null ? ddlGen.getFromList() : null;
    ArrayList s2 = ddlGen != null ? ddlGen.getToList() : null;
    if (s1 != null && s2 != null)
      ddlGen = new SortDialog( ((DataViewerPanel) _gui).getTableData(), s1, s2);
    else
      ddlGen = new SortDialog( ((DataViewerPanel) _gui).getTableData());
      
      
    // The sort is applied only when the dialog reports it was confirmed.
    if(ddlGen.showAsDialog()){
        applySort(ddlGen);
    }
  }

  /**
   * The order-by comes from the dialog, and the where clause is rebuilt from the filter with the
   * placeholder treated as empty, so one sort2 call applies both.
   */
  private void applySort(SortDialog dialog){
    if (dialog != null) {
      ( (DataViewerPanel) _gui ).getTableData().setOrderBy( dialog.getOrderBy());
    }
    ( (DataViewerPanel) _gui ).getTableData().setWhere(filter.getText().trim().toUpperCase().equals(DEFAULT_FILTER_TEXT.toUpperCase()) ? "" : filter.getText());
    ( (DataViewerPanel) _gui ).sort2();
  }

  public String getPartitionId(){
    String pID = null;
    // A partition ID exists only for model nodes; for other nodes the result is null.
    if( DataViewerState.contextHasValidModelNodeForDataViewing( this.getContext()) )
    {
      pID = partitionToolbar.getSelectedPartitionID();
    }
    return pID;
  }

}
