/*
 * Edits the set of graphs attached to a workflow graph node. The graphs are shown as tabs in a
 * GraphEditorPanel, under a toolbar for adding graphs, refreshing, choosing live or sample data
 * and toggling parallel query. getGUI resolves the owning workflow, wraps the panel in a
 * BlockingComponent overlay and subscribes to RunManager job events; close unsubscribes. activate
 * recreates a dirty view, syncs the data selector and loads saved graph settings as tabs once.
 * Adds and job events call updateGraphContainers, which locks or unlocks the controls on the event
 * dispatch thread.
 */
package oracle.dmt.dataminer.teditor.graph;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import oracle.dmt.dataminer.controls.dialog.DialogExecutionException;
import oracle.dmt.dataminer.controls.dialog.DialogHelper;
import oracle.dmt.dataminer.controls.dialog.DialogOkExecutor;
import oracle.dmt.dataminer.navigator.BaseTreeNode;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.navigator.WorkflowNode;
import oracle.dmt.dataminer.repository.Workflow;
import oracle.dmt.dataminer.runner.RunManager;
import oracle.dmt.dataminer.runner.RunManagerEvent;
import oracle.dmt.dataminer.teditor.AbstractDataEditor;
import oracle.dmt.dataminer.teditor.data.DataLrb;
import oracle.dmt.dataminer.workflow.model.AbstractNode;
import oracle.dmt.dataminer.workflow.model.DataProvider;
import oracle.dmt.dataminer.workflow.model.GraphNode;
import oracle.dmt.dataminer.workflow.model.Node;
import oracle.dmt.dataminer.workflow.parallelquery.ParallelQueryPreferences;
import oracle.dmt.dataminer.workflow.parallelquery.ViewDataParallelPanel;
import oracle.dmt.dataminer.workflow.xmlschema.BinningSettingsType;
import oracle.dmt.dataminer.workflow.xmlschema.BinningType;
import oracle.dmt.dataminer.workflow.xmlschema.GraphNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.GraphSettingsType;
import oracle.dmt.dataminer.workflow.xmlschema.GraphType;
import oracle.dmt.dataminer.workflow.xmlschema.GroupByType;
import oracle.ide.AddinManager;
import oracle.ide.Ide;
import oracle.ide.controls.Toolbar;
import oracle.ide.model.Dirtyable;
import oracle.ide.model.UpdateMessage;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.BlockingComponent;

/**
 * Editor for graph configuration settings
 */
public class GraphEditor extends AbstractDataEditor implements Dirtyable {
  private static Logger theLogger = Logger.getLogger(GraphEditor.class.getName());

  /**
   * Static, so the numbering is shared by every editor instance; handleAddGraph advances it until
   * a name validates and steps it back by one on cancel.
   */
  private static int inc = 1; // next graph id
  private static final String defaultTitle = GraphLrb.get("GRAPH_DEF_NAME_ROOT");

  /**
   * Index 0 selects live data and index 1 selects the sample; updateDataSelector compares the
   * combo selection against these exact instances.
   */
  private DataSelectionItem viewChoices[] = {
    new DataSelectionItem(DataLrb.get("DATA_VIEWER_DATASOURCE_ACTUAL"),false),
    new DataSelectionItem(GraphLrb.get("VIEW_SAMPLE_DATA"),true)
  };
  
  private JButton refreshButton;
  private JButton addButton;
  private JButton parallelViewDialog;
  private JComboBox<DataSelectionItem> dataCombo;
  private Toolbar toolBar;
  private JLabel lockedIcon;
  private boolean isDirty;
  private boolean isViewingSample;
  /**
   * Guards handleAddGraph against re-entry while its dialog is open.
   */
  private boolean handling;
  private boolean isReadOnly;
  /**
   * Set on the first activation that has a diagram node, so saved graph settings become tabs only
   * once.
   */
  private boolean alreadyActive;
  /**
   * Set through setNeedsRefresh; activate refreshes when it is set, and refresh clears it.
   */
  private boolean needsRefresh;
  /**
   * Set only when the top-level workflow node for the context is a GraphNode; otherwise it stays
   * null and activate takes its else branch.
   */
  private GraphNode diagramGraphNode;

  // nav node id of the workflow, not to be confused with the workflow's 
  // diagram id (root graph id)
  private BigDecimal workflowId;
  /**
   * Its read-only state supplies isReadOnly and the job-event lock check.
   */
  private WorkflowNode workflowNode;
  
  public GraphEditor() {
    super();
    _context = getContext();

    // Make the editor scrollable
    setEditorAttribute("scrollable", true);
    initUI();
  }

  private void initUI() {
      refreshButton = new JButton();
      addButton = new JButton();
      parallelViewDialog = new JButton();

      lockedIcon = new JLabel(OracleIcons.getIcon("listLockIcon.png"));
      lockedIcon.setVisible(false);
      lockedIcon.setToolTipText(GraphLrb.get("LOCKED_TOOLTIP"));
  }
  
  public void setNeedsRefresh() {
      needsRefresh = true;
  }

  // Inherited methods
  @Override
  public void close() {
      // Unregisters under the same connection name that registerForRunManagerEvents used.
      super.close();
      ((GraphEditorPanel) _gui).close();
      ((RunManager) AddinManager.getAddinManager().getAddin(RunManager.class)).removeListener(this,
              ConnectionFolder.getConnectionFolder(getContext()).getConnectionName());
  }

  /**
   * Builds the panel only once. The workflow state is resolved first because
   * registerForRunManagerEvents passes workflowId. Callers receive the overlay's blocking
   * component rather than the panel, and it starts with the loading message.
   */
  @Override public Component getGUI() {
      if (_gui == null) {
          initParentWorkflowEditorState();
          _gui =  new GraphEditorPanel(this, getContext());
          _overLayPanel = new BlockingComponent(_gui);
          _overLayPanel.setMessage(BlockingComponent.Message.LOADING);
          ((GraphEditorPanel)_gui).setBlockingComponent(_overLayPanel);
          registerForRunManagerEvents();
      }
      return _overLayPanel.getBlockingComponent();
  }

    private void initParentWorkflowEditorState() {
        // workflowId stays null when the top-level node is not a GraphNode, so in that case the
        // lookup is repeated on every call.
        if (workflowId == null) { // We'll only do this once.
            BaseTreeNode workflowTreeNode = (BaseTreeNode) getContext().getNode();
            // workflowNode could be for a top level graph node OR
            // it could be inside a macro
            Node topLevel = GraphUtils.findWorkflowNode(getContext());
           
            if (topLevel instanceof  GraphNode) {
                diagramGraphNode = (GraphNode) topLevel;
                
                workflowNode = GraphUtils.getWorkflowNavNode(workflowTreeNode);

                isReadOnly = workflowNode.isReadOnly();
                workflowId = ((Workflow) workflowNode.getRepositoryData()).getId();
            }
        }
    }

    /**
     * The listener is keyed by connection name and workflowId; job events then arrive through
     * jobAdded, jobChanged and jobFinished.
     */
    private void registerForRunManagerEvents() {
        RunManager runManager =
            (RunManager)AddinManager.getAddinManager().getAddin(RunManager.class);
        runManager.addListener(this, 
                ConnectionFolder.getConnectionFolder(getContext()).getConnectionName(), 
                workflowId);
    }

    @Override
    public void open() {
        super.open();
        updateParallelViewBtnTitle();
    }

    @Override
   public void activate() {
       super.activate();

       // If there is a diagram graph node, then we need to make sure the view
       // is set properly and get all the graphs
       if (diagramGraphNode != null) {
           GraphNodeType diagramNode = (GraphNodeType) diagramGraphNode.getData();

           // The view is recreated only when flagged dirty; failures are logged and activation
           // carries on.
           if (diagramNode.isViewDirty()) {
               try {
                   diagramGraphNode.findOrCreateView(getContext());
               } catch (GraphNode.ViewCreationNotPossibleException vce) {
                   theLogger.log(Level.SEVERE, vce.getMessage(), vce);
               } catch (Exception e) {
                   theLogger.log(Level.SEVERE, "Failed to drop and create view", e);
               }

               // Don't mark the graph node as dirty, user did not do anything.
           }
           // Update the view data selection combo box options.
           updateDataSelector();

           if (needsRefresh) {
               refresh();
           }

           // Everything below runs only on the first activation that has a diagram node.
           if (alreadyActive) {
               return;
           }

           alreadyActive = true;

           // Read the GraphSettings nodes and display as tabs
           List<GraphSettingsType> graphSettings = diagramNode.getGraphSettings().getGraphSetting();
           for (GraphSettingsType setting : graphSettings) {
               ((GraphEditorPanel) _gui).addGraph(setting);
           }

           // The initial lock state comes from the workflow's read-only flag; later job events
           // replace it.
           updateGraphContainers(isReadOnly);

           // On first open, add an empty graph
           if (graphSettings.isEmpty()) {
               handleAddGraph();
           }
       } else {
           // With no diagram node no tabs are loaded here, and a default graph is offered on each
           // activation while the settings list is empty.
           if (GraphUtils.getGraphSettings(this.getContext()).getGraphSetting().isEmpty()) {
               handleAddGraph();
           }
       }
   }

   public Toolbar getToolbar() {
       return toolBar;
   }

   /**
    * Builds and wires the toolbar on the first call; later calls return the cached instance.
    */
   public Component getFixedTopMargin() {
      if (toolBar == null) {
          toolBar = new Toolbar();

          refreshButton.setIcon(OracleIcons.getIcon("refresh.png"));
          refreshButton.getAccessibleContext().setAccessibleDescription(DataLrb.get("DATA_VIEWER_REFRESH_BUTTON_ADA"));
          refreshButton.setToolTipText(DataLrb.get("DATA_VIEWER_REFRESH_BUTTON_ADA"));
          refreshButton.addActionListener(new ActionListener() {
              @Override
              public void actionPerformed(ActionEvent ae) {
                  refresh();
              }
          });

          addButton.setIcon(OracleIcons.getIcon("add.png"));
          addButton.getAccessibleContext().setAccessibleDescription(GraphLrb.get("GRAPH_DIALOG_TITLE_NEW"));
          addButton.setToolTipText(GraphLrb.get("GRAPH_DIALOG_TITLE_NEW"));
          addButton.addActionListener(new ActionListener() {
              @Override
              public void actionPerformed(ActionEvent ae) {
                  handleAddGraph();
              }
          });

          String data = GraphLrb.get("VIEW_LABEL");
          JLabel viewLabel = new JLabel(data);
          dataCombo = new JComboBox<DataSelectionItem>(viewChoices);
          viewLabel.setLabelFor(dataCombo);

          FontMetrics fm = dataCombo.getFontMetrics(dataCombo.getFont());

          // Caps the combo width at the wider option label plus 20 pixels, e.g. labels 80 and 110
          // pixels wide give a 130-pixel maximum.
          int max = Math.max(fm.stringWidth(DataLrb.get("DATA_VIEWER_DATASOURCE_ACTUAL")),
                  fm.stringWidth(GraphLrb.get("VIEW_SAMPLE_DATA")));

          Dimension dataComboMaxDim = dataCombo.getMaximumSize();
          dataComboMaxDim.setSize(max + 20, dataComboMaxDim.getHeight());
          dataCombo.setMaximumSize(dataComboMaxDim);

          // The initial choice is the sample when one is available, and live data otherwise.
          setViewingSample(GraphUtils.isSampleAvailable(this.getContext()));
          if (isViewingSample()) {
              dataCombo.setSelectedIndex(1);
          }
          else {
              dataCombo.setSelectedIndex(0);
          }

          // Must follow creation of dataCombo, which updateDataSelector dereferences, and the
          // initial selection, which it may correct.
          updateDataSelector();
          // Resyncs the flag with the selection that updateDataSelector left, which may have
          // switched to live.
          setViewingSample(((DataSelectionItem) dataCombo.getSelectedItem()).isSample());


          // Attached after the initial selection, so setup triggers no refresh. JComboBox notifies
          // action listeners on setSelectedItem, so later selections made by updateDataSelector
          // also reload the graphs.
          dataCombo.addActionListener(new ActionListener() {
              @Override
              public void actionPerformed(ActionEvent ae) {
                  DataSelectionItem selection = (DataSelectionItem) ((JComboBox) ae.getSource()).getSelectedItem();
                  isViewingSample = selection.isSample();
                  refresh();
              }
          });


          parallelViewDialog.addActionListener(new ActionListener() {
              @Override
              public void actionPerformed(ActionEvent ae) {
                  // A new panel is built on each click, and preferences are saved only when the
                  // dialog is confirmed.
                  final ViewDataParallelPanel dialogPanel =
                      new ViewDataParallelPanel(DataLrb.get("DATA_VIEWER_PARALLEL_DIALOG_TITLE"));
                  DialogHelper dialogHelper = new DialogHelper(dialogPanel);
                 
                  // Need to handle the parallel panel updates once the Dialog is OK'd. 
                  dialogHelper.setDialogOkExecutor(new DialogOkExecutor () {
                    public void onOK() throws DialogExecutionException {
                        // This will populate the Preferences and persist
                        dialogPanel.updatePreferences();
                        updateParallelViewBtnTitle();
                    }
                  });
                  
                  dialogHelper.showAsDialog();
              }
          });


          toolBar.add(addButton);
          toolBar.add(refreshButton);
          toolBar.add(viewLabel);
          toolBar.add(dataCombo);
          toolBar.addSeparator();
          toolBar.add(parallelViewDialog);

          // The glue pushes the lock icon to the far right of the toolbar.
          toolBar.add(Box.createHorizontalGlue());
          toolBar.add(lockedIcon);
      }
       return toolBar;
   }

   public void setViewingSample(boolean isViewingSample) {
       this.isViewingSample = isViewingSample;
   }

   /**
    * The button shows ON only when the stored IS_PARALLEL value parses as true, ignoring case; a
    * missing or other value shows OFF.
    */
   public void updateParallelViewBtnTitle() {
       String parStr = this.parallelQueryPreferences   // accessed via superclass
               .getViewDataProperty(ViewDataParallelPanel.VIEW_KEY, ParallelQueryPreferences.PROPERTY.IS_PARALLEL);

       if (parStr != null && Boolean.parseBoolean(parStr)) {
           this.parallelViewDialog.setText(DataLrb.get("DATA_VIEWER_PARALLEL_ON"));
       } else {
           parallelViewDialog.setText(DataLrb.get("DATA_VIEWER_PARALLEL_OFF"));
       }
   }

   public boolean isViewingSample() {
       return isViewingSample;
   }

   /**
    * Keeps the selector consistent with what can be shown, and needs dataCombo, which
    * getFixedTopMargin creates. For a graph node, the sample counts only if it exists and is not
    * dirty; without a usable sample, the selection is forced to live and the combo disabled.
    * Without a graph node, the selection is forced to sample and the combo is always disabled.
    */
   private void updateDataSelector() {
       // In case Viewing sample, allow user to switch back, if sample is available and not cleared
       Node node = GraphUtils.findWorkflowNode(this.getContext());
       if (node instanceof GraphNode) {
           GraphNodeType diagramNode = (GraphNodeType) node.getData();

           boolean isSampleDirty = diagramNode.isSampleDirty();
           boolean hasSample = GraphUtils.isSampleAvailable(getContext()) && !isSampleDirty;

           // If the sample is removed, switch to live
           if (hasSample == false && dataCombo.getSelectedItem() != viewChoices[0]) {
               dataCombo.setSelectedItem(viewChoices[0]); // live view
           }
           dataCombo.setEnabled(hasSample);
       } else {
           // macroview -- no diagram node
           if (dataCombo.getSelectedItem() != viewChoices[1]) {
               dataCombo.setSelectedItem(viewChoices[1]); // sample view
           }
           dataCombo.setEnabled(false);
       }
   }

    @Override
    public void editorShown() {
        super.editorShown();
        updateParallelViewBtnTitle();
    }
    
    // We are currently using RunManagerListener only to know when the
    // editor should/should not manipulate the graph container UI. 
   private boolean isParentWorkflowReadOnly(RunManagerEvent event) {
       return !event.getJob().isJobFinished() || 
              workflowNode.isReadOnly();
   }
    
   @Override
   public void jobAdded(RunManagerEvent event) {
       updateGraphContainers(isParentWorkflowReadOnly(event));
   }

   @Override
   public void jobChanged(RunManagerEvent event) {
       updateGraphContainers(isParentWorkflowReadOnly(event));
   }

   @Override
   public void jobFinished(RunManagerEvent event) {
       updateGraphContainers(isParentWorkflowReadOnly(event));
   }
    
    /**
     * Opens AddGraphDialog seeded with defaults and the data source's attribute list. On confirm,
     * the settings are stored on the graph node, added as a tab, and the workflow nav node is
     * marked dirty. The finally block clears handling on every exit, including the early return.
     */
    public void handleAddGraph() {
        if (handling) {
            return;
        }
        try {
            handling = true;
            // Create new graph settings popup
            List select = null;

            Node node = GraphUtils.findWorkflowNode(getContext());
            int nodeId = 0;
            if (diagramGraphNode instanceof GraphNode) {
                DataProvider dp = null;
                boolean isSample = true;


                AbstractNode parent = node.findParentNode();
                // A graph node must be fed by a DataProvider to offer attributes; otherwise an
                // error is shown and nothing is added.
                if (parent instanceof DataProvider) {
                    dp = (DataProvider) parent;
                } else {
                    MessageDialog.error(Ide.getMainWindow(), GraphLrb.get("MISSING_DATA_NODE"), GraphLrb.get("NO_SAMPLE_TITLE"), null);
                    return;
                }
                select = dp.getAttributes().getAttribute();
            } else if (diagramGraphNode instanceof DataProvider) {
                DataProvider dp = (DataProvider) diagramGraphNode;
                select = dp.getAttributes().getAttribute();
            }

            // If neither branch above matched, select is still null when it is passed to the
            // dialog.
            boolean fRepeat = true;
            String newName = null;
            // Advances the shared counter until validateGraphName accepts the name; e.g. if
            // suffixes 3 and 4 are taken, the new graph gets 5 and inc ends at 6.
            do {
                newName = defaultTitle + (inc++);
                boolean isOK = GraphUtils.validateGraphName(getContext(), newName, null);
                if (isOK) {
                    fRepeat = false;
                }

            } while (fRepeat);

            GraphSettingsType graphSetting = new GraphSettingsType();
            graphSetting.setYAttributes(new GraphSettingsType.YAttributes());

            // The defaults are 10 equal-width bins for both the X axis and group-by, a line chart,
            // a random UUID id and an empty comment.
            BinningSettingsType bs = new BinningSettingsType();
            bs.setNumericBinCount(new BigInteger("10"));
            bs.setBinningKind(BinningType.EQUAL_WIDTH);
            GroupByType gt = new GroupByType();
            BinningSettingsType gbs = new BinningSettingsType();
            gbs.setNumericBinCount(new BigInteger("10"));
            gbs.setBinningKind(BinningType.EQUAL_WIDTH);
            gt.setBinningSettings(gbs);

            graphSetting.setXBinningSettings(bs);
            graphSetting.setGroupByOption(gt);

            graphSetting.setType(GraphType.LINE);
            graphSetting.setName(newName);
            graphSetting.setId(UUID.randomUUID().toString());
            graphSetting.setComment("");

            AddGraphDialog addDialog = new AddGraphDialog(
                    Ide.getMainWindow(), _context, true, select, graphSetting);
            addDialog.setVisible(true);
            if (addDialog.isDialogOK()) {
                // Add the new graph tab
                GraphSettingsType newSettings = addDialog.getSettings();
                GraphUtils.updateGraphNodeSettings(_context, newSettings, GraphUtils.UpdateAction.ADD);
                ((GraphEditorPanel) _gui).addGraph(newSettings);

                // Update the container states
                updateGraphContainers(isReadOnly);
                BaseTreeNode tnode = (BaseTreeNode)getContext().getNode();
                // Marks the workflow nav node dirty only when the context resolved to a GraphNode.
                if (node instanceof GraphNode) {
                    WorkflowNode wNode = GraphUtils.getWorkflowNavNode(tnode);
                    wNode.markDirty(true);
                }
            } else {
               // On cancel the overlay is unblocked and only the last increment is undone, so
               // names skipped as invalid stay consumed.
               if (_overLayPanel != null)
                   _overLayPanel.setState(BlockingComponent.State.UNBLOCKED);
                // decrement graph id
                inc--;
            }
        } finally {
            handling = false;
        }
    }

    /**
     * Queues the work on the event dispatch thread, so it may be called from any thread. readOnly
     * disables the add, refresh and parallel buttons and shows the lock icon.
     */
    public void updateGraphContainers(final boolean readOnly) {

        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                addButton.setEnabled(!readOnly);
                refreshButton.setEnabled(!readOnly);
                // Data selection is only enabled if there is a valid sample to view.
                updateDataSelector();
                parallelViewDialog.setEnabled(!readOnly);

                lockedIcon.setVisible(readOnly);
                
                ((GraphEditorPanel) _gui).updateGraphContainers(readOnly);
            }
        });
    }

   /**
    * Blocks the overlay, then refreshes each graph container and revalidates the data selector
    * when the GUI exists; needsRefresh is cleared in either case.
    */
   @Override
   public void refresh() {
       if (_overLayPanel != null)
           _overLayPanel.setState(BlockingComponent.State.BLOCKED);
        super.refresh();
        if (_gui != null) {
            // Iterate over the GraphContainers and refresh them
            ((GraphEditorPanel) _gui).refresh();
            updateDataSelector();
        }
        needsRefresh = false;
   }

   @Override
   public boolean isDirty() {
      return isDirty;
   }

   /**
    * Also pushes the flag to the context's node, so the editor and the node report the same state.
    */
   @Override
   public void markDirty(boolean dirty) {
      isDirty = dirty;
      this.getContext().getNode().markDirty(isDirty);
   }

   /**
    * OBJECT_CLOSED closes the editor and CONTENT_MODIFIED reloads the graphs; other messages are
    * handled only by the superclass.
    */
   @Override
   public void update(Object arg0, UpdateMessage arg1) {
      super.update(arg0, arg1);
      if (arg1.getMessageID() == UpdateMessage.OBJECT_CLOSED) {
         closeEditor();
      }
      else if (arg1.getMessageID() == UpdateMessage.CONTENT_MODIFIED) {
          refresh();
      }
   }

   /**
    * A combo entry whose toString supplies the shown label and whose isSample tells which data
    * source it selects.
    */
   private static class DataSelectionItem {
      private Boolean isSample;
      private String uiText;
      public DataSelectionItem(String text, Boolean is) {
         isSample = is;
         uiText = text;
      }

      @Override
      public String toString() {
          return uiText;
      }
      public Boolean isSample() {
          return isSample;
      }
  }
}
