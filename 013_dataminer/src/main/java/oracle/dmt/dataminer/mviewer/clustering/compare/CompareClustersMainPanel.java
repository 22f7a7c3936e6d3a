/*
 * Shows two clusters of a clustering model side by side: a top bar picks the two cluster labels, a
 * leaf-only option and a fetch size, a table lists attributes, and a graph area below draws
 * histograms for the selected table rows. Loading runs in background workers (LoadUI for a first
 * or external load, LoadUIReloadQuery for Query) that fill the shared CompareClusterViewerState
 * off the event thread and then rebuild the combos and table in their success callbacks. Selecting
 * rows starts LoadGraphPanel, which builds or reuses graph models and lays them out in a grid.
 * setLoading(true) disables the controls and makes the combo and checkbox handlers ignore their
 * events, and each worker clears it in onFinally, so any path that starts a load must end in one
 * of those workers.
 */
package oracle.dmt.dataminer.mviewer.clustering.compare;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingWorker;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.basic.BasicComboBoxRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import oracle.dmt.dataminer.DataMinerEditor;
import oracle.dmt.dataminer.DataMinerViewGUI;
import oracle.dmt.dataminer.controls.DataMinerTablePanel;
import oracle.dmt.dataminer.controls.GraphPanel;
import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.dmt.dataminer.controls.renderers.FormatTableCellRenderer;
import oracle.dmt.dataminer.controls.renderers.MiniHistogramCellRenderer;
import oracle.dmt.dataminer.core.model.clus.compare.CompareClustersModelRow;
import oracle.dmt.dataminer.core.model.graph.GraphDataModel;
import oracle.dmt.dataminer.core.utils.db.DbVersionHelper;
import oracle.dmt.dataminer.utils.NumericFormat;
import oracle.dmt.dataminer.mviewer.ModelViewerPartitionToolbar;
import oracle.dmt.dataminer.mviewer.ModelViewerPreferenceSettings;
import oracle.dmt.dataminer.mviewer.clustering.ClusterLrb;
import oracle.dmt.dataminer.mviewer.clustering.tree.ClusteringTreeEditorLrb;
import oracle.dmt.dataminer.navigator.RefreshController;
import oracle.dmt.dataminer.utils.ODMrSwingWorker;
import oracle.dmt.dataminer.utils.TableMessages;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.editor.Editor;
import oracle.ide.help.HelpInfo;
import oracle.ide.util.ResourceUtils;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.BlockingComponent;
import oracle.javatools.ui.table.GenericBaseTableModel;

public class CompareClustersMainPanel extends DataMinerViewGUI {
  /**
   * Shown in the graph area in place of histograms when more than 12 rows are selected.
   */
  private static final String _tooManyAttributes = CompareClustersLrb.get("COMPARE_CLUSTERS_DETAIL_SELECTED_ATTRIBUTES_LIMIT");
  /**
   * Shown in the graph area when the table selection is empty.
   */
  private static final String _noSelectedAttributes = CompareClustersLrb.get("COMPARE_CLUSTERS_DETAIL_SELECTED_ATTRIBUTES_NONE");
      
  /**
   * Holds the cluster label list, both chosen labels, the filter setting and the table model; the
   * workers, the handlers and the renderers all read or write this one object.
   */
  private CompareClusterViewerState _state;
  private JPanel _jlegendPanel;
  private JPanel _jGraphMainPanel;
  private JPanel _jGraphPanel;
  /**
   * Rebuilt in LoadGraphPanel.done with one panel per selected row, in selection order.
   */
  private GraphPanel[] _graphPanel;

  /**
   * Cache of graph models keyed by full attribute name, so reselecting a row does not rebuild its
   * graph. LoadGraphPanel writes it from a worker thread, hence the synchronized map; reload and
   * reloadForQuery clear it because a new load can change the data behind every attribute.
   */
  private Map<String, GraphDataModel> prevGraphs;

  private boolean _reload = true;
  /**
   * Turned true by the first setLoaded call and never reset by the code here.
   */
  private boolean _loadedFilterSetting = false;
  /**
   * Width 120 and height 25: the height becomes the table row height and both values size the mini
   * histogram cells.
   */
  private Dimension _histogramRowDimension = new Dimension(120, 25);
 
  private CompareClustersMainPanel instance;
  private JLabel _cluster1Label;
  private JLabel _cluster2Label;
  private JButton _jApplyFilterButton;
  private JComboBox<String> _jCluster1Combo;
  private JLabel _jCluster1ComboLabel;
  private JComboBox<String> _jCluster2Combo;
  private JLabel _jCluster2ComboLabel;
  private JPanel _jDetailPanel;
  private JSpinner _jFetchSize;
  private JLabel _jFetchSizeLabel;
  private JCheckBox _jLeafsOnlyCheckBox;
  private JPanel bottomPanel;
  private DataMinerTablePanel dataMinerTablePanel;
  private JPanel fetchPanel;
  private JPanel fetchPanelLabel;
  private JButton jBtnClister1Edit;
  private JButton jBtnClister2Edit;
  private JSplitPane jSplitPane1;
  private ModelViewerPartitionToolbar modelViewerPartitionToolbar1;
  private JPanel topPanel;

  public CompareClusterViewerState getState() {
    return _state;
  }


  /**
   * Order matters: _state must exist before initUI, because setLoading there calls enableControls,
   * which asks _state for level details, and initRes needs the table panel that initComponents
   * creates.
   */
  public CompareClustersMainPanel(Editor editor, Context context) {
    super(editor, context);
    prevGraphs=Collections.synchronizedMap(new HashMap<String, GraphDataModel>());
    _state = new CompareClusterViewerState(context);
    instance = this;
    initComponents();
    initRes();
    initUI();
  }

  /**
   * Creates and wires the widgets. The detail panel put in the lower half of the split pane here
   * is only a placeholder that initUI replaces with the graph area.
   */
  private void initComponents() {
    topPanel = new JPanel();
    _jCluster1ComboLabel = new JLabel();
    _jCluster1Combo = new JComboBox<String>();
    jBtnClister1Edit = new JButton();
    _jCluster2ComboLabel = new JLabel();
    _jCluster2Combo = new JComboBox<String>();
    jBtnClister2Edit = new JButton();
    _jLeafsOnlyCheckBox = new JCheckBox();
    _jApplyFilterButton = new JButton();
    jSplitPane1 = new JSplitPane();
    dataMinerTablePanel = new DataMinerTablePanel();
    _jDetailPanel = new JPanel();
    bottomPanel = new JPanel();
    fetchPanel = new JPanel();
    fetchPanelLabel = new JPanel();
    modelViewerPartitionToolbar1 = new ModelViewerPartitionToolbar();
    _jFetchSize = new JSpinner();
    _jFetchSizeLabel = new JLabel();

    // Left-aligned flow with 12 pixels between the cluster labels, combos, Edit buttons and
    // checkbox.
    topPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 12, 0));

    _jCluster1ComboLabel.setText("Cluster 1:");
    topPanel.add(_jCluster1ComboLabel);

    _jCluster1Combo.setMinimumSize(new Dimension(150, 20));
    _jCluster1Combo.setPreferredSize(new Dimension(170, 23));
    // Each combo forwards its action event to a handler that copies the selection into _state; the
    // Edit buttons below open the rename dialog.
    _jCluster1Combo.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        CompareClustersMainPanel.this
          ._jCluster1ComboActionPerformed(evt);
      }
    });
    topPanel.add(_jCluster1Combo);

    jBtnClister1Edit.setText("Edit");
    jBtnClister1Edit.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        CompareClustersMainPanel.this
          .jBtnClister1EditActionPerformed(evt);
      }
    });
    topPanel.add(jBtnClister1Edit);

    _jCluster2ComboLabel.setText("Cluster 2:");
    topPanel.add(_jCluster2ComboLabel);

    _jCluster2Combo.setPreferredSize(new Dimension(170, 23));
    _jCluster2Combo.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        CompareClustersMainPanel.this
          ._jCluster2ComboActionPerformed(evt);
      }
    });
    topPanel.add(_jCluster2Combo);

    jBtnClister2Edit.setText("Edit");
    jBtnClister2Edit.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        CompareClustersMainPanel.this
          .jBtnClister2EditActionPerformed(evt);
      }
    });
    topPanel.add(jBtnClister2Edit);

    _jLeafsOnlyCheckBox.setText("Leafs Only");
    topPanel.add(_jLeafsOnlyCheckBox);

    // The button's own sizes are 87 by 23, but the group layout below gives it a preferred width
    // of 110.
    _jApplyFilterButton.setText("Query");
    _jApplyFilterButton.setMaximumSize(new Dimension(87, 23));
    _jApplyFilterButton.setMinimumSize(new Dimension(87, 23));
    _jApplyFilterButton.setPreferredSize(new Dimension(87, 23));
    _jApplyFilterButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent evt) {
        CompareClustersMainPanel.this
          ._jApplyFilterButtonActionPerformed(evt);
      }
    });

    // Vertical split with the table on top; a resize weight of 0.8 gives 80 percent of extra
    // height to the table. initUI later sets the divider to 400.
    jSplitPane1.setDividerLocation(200);
    jSplitPane1.setOrientation(JSplitPane.VERTICAL_SPLIT);
    jSplitPane1.setResizeWeight(0.8D);
    jSplitPane1.setLeftComponent(dataMinerTablePanel);

    // Placeholder of 1100 by 168 pixels that can grow without bound; it is shown only until initUI
    // swaps in the graph area.
    GroupLayout _jDetailPanelLayout = new GroupLayout(_jDetailPanel);
    _jDetailPanel.setLayout(_jDetailPanelLayout);
    _jDetailPanelLayout.setHorizontalGroup(_jDetailPanelLayout
                                           .createParallelGroup(GroupLayout.Alignment.LEADING)
                                           .addGap(0, 1100,
                                                   Short.MAX_VALUE));

    _jDetailPanelLayout.setVerticalGroup(_jDetailPanelLayout
                                         .createParallelGroup(GroupLayout.Alignment.LEADING)
                                         .addGap(0, 168,
                                                 Short.MAX_VALUE));

    jSplitPane1.setRightComponent(_jDetailPanel);

    bottomPanel.setLayout(new BorderLayout());

    fetchPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

    fetchPanelLabel.setLayout(new FlowLayout(FlowLayout.LEFT, 12, 0));
    fetchPanel.add(fetchPanelLabel);

    // The partition toolbar takes the center of the bottom strip, but initUI hides it; the fetch
    // panel on the east holds only an empty label panel.
    bottomPanel.add(fetchPanel, "East");
    bottomPanel.add(modelViewerPartitionToolbar1,
                    "Center");

    _jFetchSize.setMaximumSize(new Dimension(87, 20));
    _jFetchSize.setMinimumSize(new Dimension(87, 20));
    _jFetchSize.setPreferredSize(new Dimension(110, 20));

    _jFetchSizeLabel.setText("Fetch Size:");

    // The query button sits in this layout rather than in topPanel, and the stretchable gap pushes
    // fetch size and query to the right edge.
    GroupLayout layout = new GroupLayout(this);
    setLayout(layout);
    layout.setHorizontalGroup(layout
                              .createParallelGroup(GroupLayout.Alignment.LEADING)
                              .addGroup(layout.createSequentialGroup()
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                  .addGroup(GroupLayout.Alignment.TRAILING,
                                                            layout.createSequentialGroup()
                                                                  .addComponent(topPanel,
                                                                                GroupLayout.PREFERRED_SIZE,
                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                GroupLayout.PREFERRED_SIZE)
                                                                  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED,
                                                                                   GroupLayout.DEFAULT_SIZE,
                                                                                   Short.MAX_VALUE)
                                                                  .addComponent(_jFetchSizeLabel)
                                                                  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                  .addComponent(_jFetchSize,
                                                                                GroupLayout.PREFERRED_SIZE,
                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                GroupLayout.PREFERRED_SIZE)
                                                                  .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                                  .addComponent(_jApplyFilterButton,
                                                                                GroupLayout.PREFERRED_SIZE,
                                                                                110,
                                                                                GroupLayout.PREFERRED_SIZE))
                                                  .addGroup(layout.createSequentialGroup()
                                                            .addContainerGap()
                                                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                      .addComponent(bottomPanel,
                                                                                    GroupLayout.Alignment.TRAILING,
                                                                                    GroupLayout.DEFAULT_SIZE,
                                                                                    GroupLayout.DEFAULT_SIZE,
                                                                                    Short.MAX_VALUE)
                                                                      .addComponent(jSplitPane1))))
                                        .addContainerGap()));
                                        

    // The Query button, spinner and its label share a baseline and sit in the same row as
    // topPanel; below come the bottom strip and then the split pane, which takes the remaining
    // height with a preferred 376.
    layout.setVerticalGroup(layout
                            .createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                      .addContainerGap()
                                      .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                          .addComponent(_jApplyFilterButton,
                                                                        GroupLayout.PREFERRED_SIZE,
                                                                        GroupLayout.DEFAULT_SIZE,
                                                                        GroupLayout.PREFERRED_SIZE)
                                                          .addComponent(_jFetchSize,
                                                                        GroupLayout.PREFERRED_SIZE,
                                                                        GroupLayout.DEFAULT_SIZE,
                                                                        GroupLayout.PREFERRED_SIZE)
                                                          .addComponent(_jFetchSizeLabel))
                                                .addComponent(topPanel,
                                                              GroupLayout.PREFERRED_SIZE,
                                                              GroupLayout.DEFAULT_SIZE,
                                                              GroupLayout.PREFERRED_SIZE))
                                      .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                      .addComponent(bottomPanel,
                                                    GroupLayout.PREFERRED_SIZE,
                                                    GroupLayout.DEFAULT_SIZE,
                                                    GroupLayout.PREFERRED_SIZE)
                                      .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                      .addComponent(jSplitPane1,
                                                    GroupLayout.DEFAULT_SIZE,
                                                    376,
                                                    Short.MAX_VALUE)
                                      .addContainerGap()));
  }


  /**
   * Programmatic changes to the combo while loading also fire action events; skipping them keeps
   * the label that _state already holds.
   */
  private void _jCluster1ComboActionPerformed(ActionEvent evt) {

    if (isLoading())
      return;

    _state.setClusterLabel1((String)_jCluster1Combo.getSelectedItem());
  }

  /**
   * Same loading guard as the first combo, writing the second label into _state.
   */
  private void _jCluster2ComboActionPerformed(ActionEvent evt) {

    if (isLoading())
      return;

    _state.setClusterLabel2((String)_jCluster2Combo.getSelectedItem());
  }

  /**
   * Shared with the checkbox handler and renameCluster, which call the same query routine with a
   * null event.
   */
  private void _jApplyFilterButtonActionPerformed(ActionEvent evt) {
    _jApplyFilterButton_actionPerformed(evt);
  }

  /**
   * Passes true so that after a rename the cluster 2 combo is rebuilt without the new name.
   */
  private void jBtnClister1EditActionPerformed(ActionEvent evt) {
    renameCluster(_jCluster1Combo, _jCluster2Combo, true);
  }

  /**
   * Passes false so the cluster 1 combo gets the full label list after a rename.
   */
  private void jBtnClister2EditActionPerformed(ActionEvent evt) {
    renameCluster(_jCluster2Combo, _jCluster1Combo, false);
  }

  /**
   * Sets localized text, mnemonics, accessibility names and tooltips, and the Query icon.
   */
  public void initRes() {
    ResourceUtils.resButton(_jApplyFilterButton,
                            ClusterLrb.get("QUERY"));
    _jApplyFilterButton.getAccessibleContext()
                       .setAccessibleName(ClusterLrb.get("QUERY"));
    _jApplyFilterButton.getAccessibleContext()
                       .setAccessibleDescription(ClusterLrb.get("QUERY_ADA"));
    _jApplyFilterButton.setIcon(OracleIcons.getIcon("run.png"));
    _jApplyFilterButton.setToolTipText(ClusterLrb.get("QUERY_ADA"));

    ResourceUtils.resLabel(_jFetchSizeLabel,
                           _jFetchSize,
                           ClusterLrb.get("FETCH_SIZE"));
    _jFetchSizeLabel.getAccessibleContext()
                    .setAccessibleName(ClusterLrb.get("FETCH_SIZE"));
    _jFetchSizeLabel.getAccessibleContext()
                    .setAccessibleDescription(ClusterLrb.get("FETCH_SIZE_ADA"));
    // The tooltip joins the description and the allowed range with a line break.
    _jFetchSize.setToolTipText(ClusterLrb.get("FETCH_SIZE_ADA") +
                               "\n" + ClusterLrb.get("FETCH_SIZE_RANGE"));

    // a spinner keeps the fetch size input numeric
    _jFetchSize.setModel(new SpinnerNumberModel(ModelViewerPreferenceSettings
                                                .getInstance()
                                                .getFetchSizeClusteringModel(),
                                                1,
                                                Integer.MAX_VALUE,
                                                100));
    
    ResourceUtils.resButton(jBtnClister1Edit,
                            CompareClustersLrb.get("COMPARE_CLUSTERS_VIEWER_EDIT"));
    jBtnClister1Edit.getAccessibleContext()
                    .setAccessibleName(CompareClustersLrb.get("COMPARE_CLUSTERS_VIEWER_EDIT"));
    jBtnClister1Edit.getAccessibleContext()
                    .setAccessibleDescription(CompareClustersLrb.get("COMPARE_CLUSTERS_VIEWER_EDIT_ADA"));


    ResourceUtils.resButton(jBtnClister2Edit,
                            CompareClustersLrb.get("COMPARE_CLUSTERS_VIEWER_EDIT2"));
    jBtnClister2Edit.getAccessibleContext()
                    .setAccessibleName(CompareClustersLrb.get("COMPARE_CLUSTERS_VIEWER_EDIT"));
    jBtnClister2Edit.getAccessibleContext()
                    .setAccessibleDescription(CompareClustersLrb.get("COMPARE_CLUSTERS_VIEWER_EDIT_ADA"));

    ResourceUtils.resButton(_jLeafsOnlyCheckBox,
                            ClusterLrb.get("LEAVES_ONLY"));
    _jLeafsOnlyCheckBox.getAccessibleContext()
                       .setAccessibleName(ClusterLrb.get("LEAVES_ONLY"));
    _jLeafsOnlyCheckBox.getAccessibleContext()
                       .setAccessibleDescription(ClusterLrb.get("LEAVES_ONLY_ADA"));
    _jLeafsOnlyCheckBox.setToolTipText(ClusterLrb.get("LEAVES_ONLY_ADA"));


    ResourceUtils.resLabel(_jCluster1ComboLabel,
                           _jCluster1Combo,
                           CompareClustersLrb.get("COMPARE_CLUSTERS_VIEWER_CLUSTER1"));
    _jCluster1ComboLabel.getAccessibleContext()
                        .setAccessibleName(CompareClustersLrb.get("COMPARE_CLUSTERS_VIEWER_CLUSTER1"));
    _jCluster1ComboLabel.getAccessibleContext()
                        .setAccessibleDescription(CompareClustersLrb.get("COMPARE_CLUSTERS_VIEWER_CLUSTER1_ADA"));

    ResourceUtils.resLabel(_jCluster2ComboLabel,
                           _jCluster2Combo,
                           CompareClustersLrb.get("COMPARE_CLUSTERS_VIEWER_CLUSTER2"));
    _jCluster2ComboLabel.getAccessibleContext()
                        .setAccessibleName(CompareClustersLrb.get("COMPARE_CLUSTERS_VIEWER_CLUSTER2"));
    _jCluster2ComboLabel.getAccessibleContext()
                        .setAccessibleDescription(CompareClustersLrb.get("COMPARE_CLUSTERS_VIEWER_CLUSTER2_ADA"));

    // Sets the table title to zero rows of zero until a load fills in real counts.
    loadRowsOutOfTotalLabel(Integer.valueOf(0),
                            Integer.valueOf(0));
  }
  /**
   * Builds the graph area, turns on multi-row selection and gridlines, and puts the panel into the
   * loading state before the first load.
   */
  public void initUI() {
    _jFetchSize.setLocale(Locale.getDefault());
    // Leaf-only is the default choice; the handler is attached after this so later user clicks
    // update _state.
    _jLeafsOnlyCheckBox.setSelected(true);
    _jLeafsOnlyCheckBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e){
      _jLeafsOnlyCheckBox_actionPerformed(e);
            }
        });

    _jGraphPanel = new JPanel();
    _jGraphPanel.setLayout(new BorderLayout());

    // The graph panel scrolls because many selected rows give a grid larger than the visible area.
    JScrollPane graphScrollPane = new JScrollPane(_jGraphPanel);       

    _jGraphMainPanel = new JPanel();
    _jGraphMainPanel.setLayout(new BorderLayout());
    _jGraphMainPanel.setPreferredSize(new Dimension(300, 300));
    _jGraphMainPanel.add(graphScrollPane, BorderLayout.CENTER);

    // Replaces the placeholder detail panel with the graph area and lets the user collapse either
    // side with one click.
    jSplitPane1.setResizeWeight(0.8);
    jSplitPane1.setDividerLocation(400);
    jSplitPane1.setOneTouchExpandable(true);
    jSplitPane1.setRightComponent(_jGraphMainPanel);
            
    dataMinerTablePanel.getTable().setFillsViewportHeight(true);
    dataMinerTablePanel.getTable().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    dataMinerTablePanel.getTable().setShowGrid(true);
    // Ignoring adjusting events means a drag over many rows starts one graph load when the drag
    // ends instead of one per row passed.
    dataMinerTablePanel.getTable().getSelectionModel()
                       .addListSelectionListener(new ListSelectionListener() {
                           public void valueChanged(ListSelectionEvent e)
                           {
                               if ( e.getValueIsAdjusting() )
                                   return;
                               CompareClustersMainPanel.this.handleSelectionChanged();
                           }
                       });
    // To prevent implicit "load" via "reload", set state to "loading" before initializing controls
    setLoading(true);
    initializeControls();
      
    // When cluster 1 changes, cluster 2's list is rebuilt without the new cluster 1 and the old
    // cluster 2 choice is put back. Example: labels A, B, C with cluster 2 on B and cluster 1
    // changed to B gives a list of A, C; B is no longer there, so the non-editable combo keeps the
    // new model's first entry A, and A is written into _state. This listener has no loading guard,
    // so it also acts on programmatic changes.
    _jCluster1Combo.addItemListener(new java.awt.event.ItemListener() {
       public void itemStateChanged(ItemEvent e) {
          if (e.getStateChange() ==  ItemEvent.SELECTED)
          {
             Object oldValue = _jCluster2Combo.getSelectedItem();
             _jCluster2Combo.setModel(
                CompareClustersMainPanel.this.convertDataSource( _state.getClusterLabels(),
                                                                 CompareClustersMainPanel.this._jCluster1Combo
                                                                 .getSelectedItem()));
             _jCluster2Combo.setSelectedItem(oldValue);
             if (_jCluster2Combo.getSelectedItem()!=null)
             {
                _state.setClusterLabel2((String)_jCluster2Combo.getSelectedItem());
             }   
          }   
       }
    }); 

    // The toolbar stays hidden but is still loaded by the workers, which read its selected
    // partition ID.
    modelViewerPartitionToolbar1.setVisible(false);
    jSplitPane1.updateUI();
  }

  /**
   * Starts a full load with externalLoad left false.
   */
  public void load() {
    new LoadUI().execute();
  }

  /**
   * Used by Query: blanks the graph area, empties the graph cache and runs the worker that calls
   * _state.reload rather than _state.load.
   */
  public void reloadForQuery( ) {
    setLoading(true);
    enableControls(false);
    dataMinerTablePanel.getTable().repaint();
    createMessagePanel(ClusterLrb.get("NO_HISTOGRAM_TO_DISPLAY"));
    this.prevGraphs.clear();
    new LoadUIReloadQuery().execute();
  }
    
   /**
    * Same preparation as reloadForQuery, but runs a full LoadUI and marks it external, which is
    * passed on to _state.load.
    */
   public void reload() {
       setLoading(true);
       enableControls(false);
       dataMinerTablePanel.getTable().repaint();
       createMessagePanel(ClusterLrb.get("NO_HISTOGRAM_TO_DISPLAY"));
       this.prevGraphs.clear();
       LoadUI loadUI=new LoadUI();
       loadUI.setExternalLoad(true);
       loadUI.execute();
   }
    
   private void initializeControls()
   {
       // The empty table shows a loading message until a worker installs a table model.
       dataMinerTablePanel.getTable().setNoEntryInstructionText(TableMessages.LOADING.getMessage());
       enableControls(false);
   }

   /**
    * Refills both combos from _state's label list and makes the stored labels valid. If label 1 is
    * not in the list, the first label replaces it and is written back. If label 2 is not in the
    * list, the first entry that differs from label 1 is used. Example: labels A, B, C with label 1
    * A and label 2 Z: index 0 gives A, equal to label 1, so the loop continues; index 1 gives B,
    * which becomes label 2. A null label 2 leaves cluster 2 untouched.
    */
   public void loadClusterCombos()
   {
       List clusterLabels = _state.getClusterLabels();
       _jCluster1Combo.
          setModel(new DefaultComboBoxModel<String>((String[])clusterLabels.toArray(new String[clusterLabels.size()])));
    
       // With one label or none, the cluster 2 model is left as it was.
       if( clusterLabels.size() > 1 )
       {
           _jCluster2Combo.setModel(convertDataSource( clusterLabels, 
                                                               _state.getClusterLabel1()));
       }

       String clusterLabel1 = _state.getClusterLabel1();
       // Starts as the stored label 1 and becomes the fallback label when that one is replaced, so
       // the loop below compares against the label actually selected.
       String alternateClusterLabel = clusterLabel1;

       if( clusterLabels.contains( clusterLabel1 ))
       {
           _jCluster1Combo.setSelectedItem(clusterLabel1);
       }
       else 
       if( clusterLabels.size() > 0 )
       {
           alternateClusterLabel = (String) clusterLabels.get(0);
           _state.setClusterLabel1(alternateClusterLabel);
           _jCluster1Combo.setSelectedItem(alternateClusterLabel);
       }

       String clusterLabel2 = _state.getClusterLabel2();
       if (null == clusterLabel2)
          return;  // not initialized yet    
       
       String alternateCluster2Label = clusterLabel2;
       if( clusterLabels.contains( clusterLabel2 ))
       {
           _jCluster2Combo.setSelectedItem(clusterLabel2);
       }
       else
       {
       int i=0;
       do
       {
           if (!clusterLabels.contains( clusterLabel2 ))
               alternateCluster2Label = (String)clusterLabels.get(i++);
       } while (alternateCluster2Label.equals(alternateClusterLabel));
          _state.setClusterLabel2( alternateCluster2Label );
          _jCluster2Combo.setSelectedItem(alternateCluster2Label );
       } 
   } 
    
   /**
    * Switches all top-bar controls together; the leaf-only checkbox is forced off whenever _state
    * reports no level details, whatever enable says.
    */
   private void enableControls(boolean enable)
   {
       _jApplyFilterButton   .setEnabled(enable);
       _jFetchSize     .setEnabled(enable);
       _jFetchSizeLabel.setEnabled(enable);
       _jCluster1Combo  .setEnabled(enable);
       _jCluster2Combo  .setEnabled(enable);
       jBtnClister1Edit .setEnabled(enable);
       jBtnClister2Edit .setEnabled(enable);
       if(!_state.getLevelDetails())
       {
          _jLeafsOnlyCheckBox.setEnabled( false );
       }
       else
          _jLeafsOnlyCheckBox.setEnabled( enable );
   }

   /**
    * Stores the new leaf-only choice, refills the combos so they reflect the label list _state
    * holds after the change, and queries only when a second cluster label exists.
    */
   private void _jLeafsOnlyCheckBox_actionPerformed(ActionEvent e) {
     if (isLoading())
        return;
    
      boolean newVal = _jLeafsOnlyCheckBox.isSelected();
     
      _state.setLeafsOnlyNew(newVal);
      _reload = false;
      loadClusterCombos();
      _reload = true;
      if( null == _state.getClusterLabel2())
       return;
      _jApplyFilterButton_actionPerformed(null);
   }
    
   /**
    * The button is disabled before validation; it is enabled again only in a worker's onFinally,
    * and only when a second cluster label exists.
    */
   protected void _jApplyFilterButton_actionPerformed(ActionEvent evt)
   {
        _jApplyFilterButton.setEnabled(false);
      if( !validateSettings() ) return;

         // use busy panel over the UI to disable the user action
        if (overLayPanel !=null)
           overLayPanel.setState(BlockingComponent.State.BLOCKED);
        
        reloadForQuery();
   }

   /**
    * Opens the rename dialog for the combo's current label and, if confirmed, renames it through
    * _state and rebuilds both combos. Loading is set first so the combo handlers ignore the model
    * swaps. Example: cluster 1 on B, cluster 2 on C, renaming B to X from the first combo gives
    * combo 1 the full list with X selected and combo 2 the list without X, still on C. Afterwards
    * the query runs again and sibling editors of the same parent node are told to refresh.
    */
   private void renameCluster( final JComboBox<String> renamedCombo,
                               final JComboBox<String> otherCombo,
                               boolean  clusterB)
   {
			String oldName = (String) renamedCombo.getSelectedItem();
      RenameClusterPanel rcp = new RenameClusterPanel(getContext(),_state, oldName);
      if( rcp.showAsDialog( this ) )
      {
         try
         {
				// Returns the name actually stored, which is used for selection rather than the
				// text typed into the dialog.
				String newName = _state.renameClusterLabelNew(rcp.getCurrentName(), oldName);
            setLoading(true);
            // Still the old name, since the renamed combo's model has not been replaced yet.
            String oldCombo1Member  = (String)renamedCombo.getSelectedItem();
            Vector clabels = new Vector( _state.getClusterLabels());
            renamedCombo.
               setModel(new DefaultComboBoxModel<String>(clabels));
            renamedCombo.getModel().setSelectedItem(newName);               
            String oldCombo2Member  = (String)otherCombo.getSelectedItem();
            if (clusterB)
            {  // Cluster2 combo box will have previous selection removed
                otherCombo.setModel(this.convertDataSource( clabels,  
                                                            newName));                
            }  
            else    
            {  // Cluster1 combo box will have selection if cluster2 in prev selection
               otherCombo.setModel(new DefaultComboBoxModel<String>(clabels));                
            }  
            // If both combos were on the renamed label, the other combo follows it to the new
            // name; otherwise its old choice is restored.
            if (oldCombo1Member.equals(oldCombo2Member))
               otherCombo.getModel().setSelectedItem(newName);
            else    
               otherCombo.getModel().setSelectedItem(oldCombo2Member);    
            _jApplyFilterButton_actionPerformed(null);
            // Synchronize model tree and cluster tree editors on any change
            CompareClustersViewerEditor editor = 
               (CompareClustersViewerEditor)getEditor();
            RefreshController.getInstance().
                             forceRefreshInSiblingEditors(editor.getParentNodeId(),getEditor());
         }
         catch( Exception ex )
         {
		// A failure whose message equals the no-privilege text gets a plain error dialog; any
		// other exception gets the full exception dialog.
		if (CompareClustersLrb.get("COMPARE_CLUSTERS_RENAME_NO_PRIVILEGE_MESG").equals(ex.getMessage()))
                {
				MessageDialog.error(Ide.getMainWindow(),CompareClustersLrb.get("COMPARE_CLUSTERS_RENAME_NO_PRIVILEGE_MESG"),CompareClustersLrb.get("COMPARE_CLUSTERS_RENAME_FAILURE_TITLE"),null);
		}
		else
			ExceptionDialog.showExceptionDialog(Ide.getMainWindow(),
                                                             ex,
                                                             CompareClustersLrb.get("COMPARE_CLUSTERS_RENAME_FAILURE_TITLE"),
                                                             CompareClustersLrb.get("COMPARE_CLUSTERS_RENAME_FAILURE_MESG"),
                                                             null);

         }
      }
	}   

	/**
	 * Copies the spinner's fetch size into the filter setting and turns off the filter
	 * specification; as written it returns true in every case.
	 */
	private boolean validateSettings()
	{
      int invalidComponentCount = 0;
      boolean passed = true;
      Number fetchSize = getNumber(_jFetchSize);
      _state.getFilterSetting().setFetchSize(
         fetchSize.intValue());
      _state.getFilterSetting().setUseFilterSpecification(false);
      return passed;
	}
	/**
	 * The spinner uses the SpinnerNumberModel set in initRes, so its value is a Number.
	 */
	private Number getNumber(JSpinner component)
	{
      return (Number)(component.getValue());		
	}         
	/**
	 * Fills the resource pattern with the shown row count and the total, each formatted by
	 * NumericFormat first, and uses the result as the table title, such as 25 rows shown out of
	 * 140.
	 */
	private void loadRowsOutOfTotalLabel( Integer numrows, Integer total )
	{
      String msgPattern = ClusterLrb.get("ATTRIBUTES_ROWS_OUT_OF_TOTAL");
      String numrowsS   = NumericFormat.format(numrows.intValue());
      String totalS     = NumericFormat.format(total.intValue());
      String fmtMsg     = MessageFormat.format(msgPattern, numrowsS, totalS);
              
      dataMinerTablePanel.setTitle( fmtMsg );
	}

	@Override
	public HelpInfo getHelpInfo()
	{
      return _state.getHelpInfo();
	}

    /**
     * Ties control enabling to the loading flag, so every setLoading call also enables or disables
     * the top bar.
     */
    @Override
    public void setLoading(boolean isLoading)
    {
       super.setLoading(isLoading);
       enableControls(!isLoading);
    }
    
    /**
     * Installs a table model and formats its columns. Renderers are set on columns 1 to 3 for any
     * model, so the model needs at least four columns; six preferred widths are set only for
     * ClusterCompareTableModel, otherwise column 0 alone gets 800 pixels.
     */
    private void setupTable(GenericBaseTableModel tableModel) {

        dataMinerTablePanel.setup(tableModel,
                                  null,
                                  new String[] {ClusterCompareTableModel.COL_NAMES[0],
                                  ClusterCompareTableModel.COL_NAMES[1]},
                                  1);

        // change the row height to allow the histograms to look good

        dataMinerTablePanel.getTable()
                           .setRowHeight((int)(_histogramRowDimension.getHeight()));
        TableCellRenderer intTblCellRend = FormatTableCellRenderer.getIntegerRenderer();
        
        TableCellRenderer numericTblCellRend = 
        FormatTableCellRenderer.getModelViewerNumericRenderer();

        MiniHistogramCellRenderer histogramTblCellRend =
            new MiniHistogramCellRenderer(_state,
                                          _histogramRowDimension,
                                          Integer.valueOf(20));

        TableColumnModel tcm = dataMinerTablePanel.getTable().getColumnModel();
        // column 1 "#Pop" 
        tcm.getColumn( 1 ).setCellRenderer( intTblCellRend );
        tcm.getColumn( 2 ).setCellRenderer( numericTblCellRend );
        tcm.getColumn( 3 ).setCellRenderer( histogramTblCellRend );
        //Set the default width of the columns
        if (tableModel instanceof ClusterCompareTableModel) {
        tcm.getColumn(0).setPreferredWidth(200);
        tcm.getColumn(1).setPreferredWidth(50);
        tcm.getColumn(2).setPreferredWidth(100);
        tcm.getColumn(3).setPreferredWidth(150);
        tcm.getColumn(4).setPreferredWidth(100);
        tcm.getColumn(5).setPreferredWidth(100);
        } else {
        tcm.getColumn(0).setPreferredWidth(800);
        }
    }

    /**
     * Keeps the list order and drops each entry equal to selectedObject. Example: A, B, C, D with
     * selection B gives A, C, D.
     */
    private DefaultComboBoxModel<String> convertDataSource(List<String> stringList,
                                                 Object selectedObject ) {
       // If selectedObject is null, everything gets copied.

        int cntr = 0;
        // With a selection that occurs in stringList the array is one entry shorter than the list,
        // so selectedObject is expected to occur there at most once. For example, 4 labels give 4
        // entries with null, or 3 when one label is excluded.
        int size = (null==selectedObject || !stringList.contains(selectedObject)) ? stringList.size() : (stringList.size() -1);
        String[] strings = new String[size];
        for (int i = 0; i < stringList.size(); i++) {
            String s = stringList.get(i);
            boolean excludeFlag = (null==selectedObject) ? false : (s.equals(selectedObject));
            if (!excludeFlag) {
                strings[cntr++] = s;
            }
        }
        // A DefaultComboBoxModel built from an array selects its first entry, or nothing when the
        // array is empty.
        return new DefaultComboBoxModel<String>(strings);
    }
   @Override
   public void setLoaded(boolean isLoaded)
   {
      super.setLoaded(isLoaded);
      if (!_loadedFilterSetting)
      {
         _loadedFilterSetting = true;
      }
   }

    /**
     * Replaces the graph area with one message, drawn at twice the label font size and centered by
     * a leading strut of half the leftover width. Example: a panel 1000 wide and text 300 wide
     * give a strut of 350. Before the panel can give Graphics, a text width of 400 is assumed. The
     * shared legend is removed as well.
     */
    public void createMessagePanel(String msg) {
        _jGraphPanel.removeAll();
        _jGraphPanel.setLayout(new BorderLayout());
        JPanel messagePanel = new JPanel();        
        messagePanel.setLayout(new BoxLayout(messagePanel,BoxLayout.LINE_AXIS));        
        JLabel messageLabel = new JLabel(msg);
        Font labelFont=messageLabel.getFont();
        Font newFont=labelFont.deriveFont(labelFont.getSize()*2.f);
        messageLabel.setFont(newFont);
        int fontWH=_jGraphPanel.getGraphics()!=null?_jGraphPanel.getGraphics().getFontMetrics(newFont).stringWidth(msg):400;
        messagePanel.add(Box.createHorizontalStrut((_jGraphPanel.getSize().width-fontWH)/2));        
        messagePanel.add(messageLabel);
         _jGraphPanel.add(messagePanel);
        this._jGraphPanel.updateUI();
        hideLegendPanel();
    }          

   
   /**
    * Decides whether to draw graphs for the current selection. It does nothing for other table
    * models or when the first data row has no cluster label, shows a message for zero or more than
    * 12 selected rows, and otherwise starts a graph load once _state is loaded. Example: selecting
    * 13 rows shows the too-many message.
    */
   private void handleSelectionChanged()
   {
      if( !(dataMinerTablePanel.getTable().getModel() instanceof ClusterCompareTableModel))
         return;

      boolean showHistogram=true;
      String  histogramOffMessage = null;
      ClusterCompareTableModel tm= (ClusterCompareTableModel)dataMinerTablePanel.getTable().getModel();
      if( null == tm.getSrcData() ||
          tm.getSrcData().size() == 0 ||
          tm.getSrcData().get(0).getCluster1Label1()==null ||
		  tm.getSrcData().get(0).getCluster1Label1().equals(""))	  
          return;

      // Model indexes, so sorting or filtering the view does not change which data rows are used.
      int[] selectedRowsInModel = dataMinerTablePanel.getTable().getSelectedRowsInModel();

      if( null == selectedRowsInModel || selectedRowsInModel.length==0 )
      {
         histogramOffMessage = _noSelectedAttributes;
         showHistogram       = false;
      }
      else
      if( selectedRowsInModel.length > 12 )
      {
         histogramOffMessage = _tooManyAttributes;
         showHistogram       = false;
      }
      if (!showHistogram)  
      { 
      	createMessagePanel(histogramOffMessage);
         return;
      }
      
      if( false == _state.isLoaded( ) )
         return;
     
	 
     new LoadGraphPanel(selectedRowsInModel).execute();
      
   }

   /**
    * Builds the shared legend once, with a colored square per series, and later only updates its
    * two texts. colors[1] goes with row label 1 and colors[0] with row label 0 of the given graph
    * model.
    */
   private void showLegendPanel(GraphDataModel model)
   {
     if (null!=_jlegendPanel)
     {
        _cluster1Label.setText(model.getRowLabels()[1].toString());
        _cluster2Label.setText(model.getRowLabels()[0].toString());
     } else {
         _jlegendPanel=new JPanel(new FlowLayout());
         DynamicIcon iconColor1=new DynamicIcon(CompareClusterViewerState.colors[1]);  
         _cluster1Label=new JLabel(model.getRowLabels()[1].toString(), iconColor1, javax.swing.JLabel.LEFT);
         _jlegendPanel.add(_cluster1Label);
         DynamicIcon iconColor2=new DynamicIcon(CompareClusterViewerState.colors[0]);
         _cluster2Label=new JLabel(model.getRowLabels()[0].toString(), iconColor2, javax.swing.JLabel.LEFT);
         _jlegendPanel.add(_cluster2Label);
     }  
   }

    /**
     * Removes the legend from the graph area if it was ever created; removing it when it is not
     * currently added has no effect.
     */
    private void hideLegendPanel() {
        if (null!=_jlegendPanel)
        { 
           _jGraphMainPanel.remove(_jlegendPanel);
        }
    }         

   /**
    * Draws each combo entry with a colored square taken from the state's color table at clusterId;
    * the cluster 1 combo uses index 0 and the cluster 2 combo uses index 1.
    */
   private static class ComboBoxRenderer extends BasicComboBoxRenderer {
       protected DefaultListCellRenderer defaultRenderer = 
      new DefaultListCellRenderer();
       private Integer clusterId;
   
       ComboBoxRenderer(Integer id) {
           super();
           clusterId=id; 
           setOpaque(true);
       }
    
       public Component getListCellRendererComponent(JList list,
                                                     Object value,
                                                     int i,
                                                     boolean isSelected,
                                                     boolean flag1)
       {
           // A new icon is made on every call; it only holds a color.
           DynamicIcon testIcon=new DynamicIcon(CompareClusterViewerState.colors[clusterId.intValue()]);
           if( !isSelected )
           {
               setForeground(list.getForeground());
               setBackground(list.getBackground());
           }
           else
           {
               setForeground(list.getSelectionForeground());
               setBackground(list.getSelectionBackground());
           }
           setIcon(testIcon);
           // An empty combo passes a null value, which is drawn as blank text.
           if( value != null)
           {
               setText( value.toString() ); 
           }
           else
           {
               setText( "" );
           }               
           return this;
       }
   }
    
    /**
     * A 10 by 10 filled square in one color, used by the combo entries and the legend.
     */
    private static class DynamicIcon implements Icon {
        Color color;
        DynamicIcon(Color newColor) {
            color = newColor;
        }

        public int getIconWidth() {
           return 10;
        }

        public int getIconHeight() {
        return 10;
        }

        public void paintIcon(Component component,
                              Graphics g,
                              int x,
                              int y)
        {
            g.setColor( color );
            g.fillRect( x, y, 10, 10 );
        }
      
    }  
   /**
    * First or external load. In the background it loads the partition toolbar, then loads _state
    * for the selected partition; all widget changes happen in the callbacks on the event thread.
    */
   private class LoadUI extends ODMrSwingWorker<Boolean, Void>
   {
       /**
        * Set by reload so _state.load knows the load came from outside this panel.
        */
       private boolean externalLoad = false;
        public void setExternalLoad(boolean value) {
            this.externalLoad = value;
        }
      public LoadUI()
      {
         super(CompareClustersMainPanel.this, CompareClustersMainPanel.this.overLayPanel, CompareClustersMainPanel.this.dataMinerTablePanel.getTable());
      }
      
      @Override
      protected Boolean doInBackground() throws Exception
      {
         CompareClustersMainPanel.this.modelViewerPartitionToolbar1.load(CompareClustersMainPanel.this.getEditor());
         CompareClustersMainPanel.this._state.load(CompareClustersMainPanel.this.modelViewerPartitionToolbar1.getSelectedPartitionID(),externalLoad);
         return Boolean.valueOf(CompareClustersMainPanel.this._state.isLoaded());
      }

      @Override
      protected void onFailure(Throwable t)
      {
         DataMinerEditor.handleEditorException( CompareClustersMainPanel.this.getEditor().getContext(), t, ClusterLrb.get("DETAIL_CLUSTER_FAILURE_TITLE"), ClusterLrb.get("DETAIL_CLUSTER_FAILURE_MESG"));
      }
      
      /**
       * Without level details there are no cluster labels to compare: from database 12.2 up, shown
       * by DbVersionHelper, the combos are emptied and a no-details message replaces the graphs;
       * for older databases only an empty table is set up. With details, the data is built, the
       * combos are filled and the table is shown.
       */
      @Override
      protected void onSuccess(Boolean result) throws Exception
      {
        if(!_state.getLevelDetails())
         {
			if (DbVersionHelper.isDB122Up(_state.getDbVersion()))
			{
				CompareClustersMainPanel.this.dataMinerTablePanel.getTable().setNoEntryInstructionText("");
				CompareClustersMainPanel.this.setupTable( new ClusterCompareTableModel(Boolean.valueOf(false)));
                                CompareClustersMainPanel.this._jCluster2Combo.removeAllItems();
                                CompareClustersMainPanel.this._jCluster1Combo.removeAllItems();
				CompareClustersMainPanel.this.createMessagePanel(ClusteringTreeEditorLrb.get("KM_NOMODEL_DETAILS_MESSAGE"));
			}
			else
			{
				CompareClustersMainPanel.this.setupTable( new ClusterCompareTableModel(Boolean.valueOf(true)));
			}
         }
         else
         {
         // Combo 1 is given every label, since at this point its old model may not contain the
         // stored labels.
         CompareClustersMainPanel.this._state.loadDataUI(false);
         //Clusters are not all on one model tree, clusterLabel1, 
         //ClusterLabel2 may be loaded before being a list of the combo box
         CompareClustersMainPanel.this._jCluster1Combo
            .setModel(CompareClustersMainPanel.this.convertDataSource( _state.getClusterLabels(),
                                                                       null));
         CompareClustersMainPanel.this._jCluster1Combo
            .setSelectedItem(CompareClustersMainPanel.this._state.getClusterLabel1());
         CompareClustersMainPanel.this._jCluster1Combo.setRenderer( 
                                                           new ComboBoxRenderer(Integer.valueOf(0)));
            
         // With no second label there is nothing to compare against, so the cluster 2 controls are
         // hidden; with at most one label the leaf-only option is also turned off and locked.
         if(CompareClustersMainPanel.this._state.getClusterLabel2() == null)
         {
             CompareClustersMainPanel.this._jCluster2Combo.setVisible(false);
             CompareClustersMainPanel.this._jCluster2ComboLabel.setVisible(false);
             CompareClustersMainPanel.this.jBtnClister2Edit.setVisible(false);
             //if there is no cluster model, then we need to uncheck the leaf option
             if(CompareClustersMainPanel.this._state.getClusterLabels()!=null && CompareClustersMainPanel.this._state.getClusterLabels().size()<=1)
			 {
			       _jLeafsOnlyCheckBox.setSelected(false);
			       _jLeafsOnlyCheckBox.setEnabled(false);
             }
         }
         else
         {
             CompareClustersMainPanel.this._jCluster2Combo.
                setModel(CompareClustersMainPanel.this.convertDataSource( _state.getClusterLabels(),
                                                                          _state.getClusterLabel1()));                                                                 
             CompareClustersMainPanel.this._jCluster2Combo
                .setSelectedItem(CompareClustersMainPanel.this._state.getClusterLabel2());
             CompareClustersMainPanel.this._jCluster2Combo.
                setRenderer( new ComboBoxRenderer(Integer.valueOf(1)));
         }
  
         // Only a non-empty result gets the real table model, title counts and enabled controls;
         // otherwise an empty model and the no-histogram message are shown.
         if( ((ODMrTableModel)CompareClustersMainPanel.this._state.getTableModel())
                          .getSrcData()
                          .size() > 0 )
         {
             CompareClustersMainPanel.this.setupTable(CompareClustersMainPanel.this._state.getTableModel());
             CompareClustersMainPanel.this.dataMinerTablePanel.trySearch();
             CompareClustersMainPanel.this
                .loadRowsOutOfTotalLabel(Integer.valueOf(CompareClustersMainPanel.this._state.getTableModel().getRowCount()),
                                         Integer.valueOf(CompareClustersMainPanel.this._state.getTotalNumberOfModelAttributesNew()));
             CompareClustersMainPanel.this.enableControls(true);
             if( CompareClustersMainPanel.this.dataMinerTablePanel.getTable().getRowCount() > 0 )
             {
                 // Row 0 of the view is converted to a model index because the table may be
                 // sorted; selecting it fires the selection listener, which loads graphs for that
                 // row.
                 int selectedRow = CompareClustersMainPanel.this.dataMinerTablePanel.getTable().convertRowIndexToModel(0);
                 CompareClustersMainPanel.this.dataMinerTablePanel.getTable()
                                   .setSelectedRowsInModel(new int[] {selectedRow});
             }
             CompareClustersMainPanel.this._state.reloadClusterCacheNew();
         }
         else
         {
             CompareClustersMainPanel.this.setupTable( new ClusterCompareTableModel(Boolean.valueOf(true)) );  
             CompareClustersMainPanel.this.createMessagePanel(ClusterLrb.get("NO_HISTOGRAM_TO_DISPLAY"));
         }     
         } 
         // Runs on every success path, including the ones without details.
         CompareClustersMainPanel.this.setLoaded(true);
     }
      
      /**
       * Runs after success or failure: clearing loading enables all controls, and then Query is
       * disabled again when no second label exists.
       */
      @Override
      protected void onFinally() 
      {
         CompareClustersMainPanel.this.setLoading(false);
                 CompareClustersMainPanel.this._jApplyFilterButton.setEnabled(CompareClustersMainPanel.this._state.getClusterLabel2()!= null);
      }
   }
       
    /**
     * Reload for Query. Same flow as LoadUI, except _state.reload is called and the combos are
     * left as the user set them.
     */
    private class LoadUIReloadQuery extends ODMrSwingWorker<Boolean, Void>
    {       
        public LoadUIReloadQuery()
        {
            super(CompareClustersMainPanel.this, CompareClustersMainPanel.this.overLayPanel, CompareClustersMainPanel.this.dataMinerTablePanel.getTable());
        }
        
        @Override
        protected Boolean doInBackground() throws Exception
        {
            CompareClustersMainPanel.this.modelViewerPartitionToolbar1.load(CompareClustersMainPanel.this.getEditor());
            CompareClustersMainPanel.this._state.reload(CompareClustersMainPanel.this.modelViewerPartitionToolbar1.getSelectedPartitionID());           
            return Boolean.valueOf(CompareClustersMainPanel.this._state.isLoaded());
        }  
        
        @Override
        protected void onFailure(Throwable t)
        {
            DataMinerEditor.handleEditorException( CompareClustersMainPanel.this.getEditor().getContext(), t, ClusterLrb.get("DETAIL_CLUSTER_FAILURE_TITLE"), ClusterLrb.get("DETAIL_CLUSTER_FAILURE_MESG"));
        }
        
        @Override
        protected void onSuccess(Boolean result) throws Exception{
                            // Same no-details branches as LoadUI, so a query on a model without
                            // details ends in the same empty table and message.
                            if(!_state.getLevelDetails())
        {
					if (DbVersionHelper.isDB122Up(_state.getDbVersion()))
					{
						CompareClustersMainPanel.this.dataMinerTablePanel.getTable().setNoEntryInstructionText("");
						CompareClustersMainPanel.this.setupTable( new ClusterCompareTableModel(Boolean.valueOf(false)));
			            CompareClustersMainPanel.this._jCluster2Combo.removeAllItems();
			            CompareClustersMainPanel.this._jCluster1Combo.removeAllItems();
						CompareClustersMainPanel.this.createMessagePanel(ClusteringTreeEditorLrb.get("KM_NOMODEL_DETAILS_MESSAGE"));
					}
					else
					{
				CompareClustersMainPanel.this.setupTable( new ClusterCompareTableModel(Boolean.valueOf(true)));
					}
							 }                                                                                 
                            else
                            {

                                // Rebuilds the table data from the reloaded state; the first view
                                // row is selected again so its graph is drawn.
                                CompareClustersMainPanel.this._state.loadDataUI(false);
                                if( ((ODMrTableModel)CompareClustersMainPanel.this._state.getTableModel())
                                    .getSrcData()
                                    .size() > 0 )
                                {
                                    CompareClustersMainPanel.this.setupTable(CompareClustersMainPanel.this._state.getTableModel());
                                    CompareClustersMainPanel.this.dataMinerTablePanel.trySearch();
                                    CompareClustersMainPanel.this
                                        .loadRowsOutOfTotalLabel(Integer.valueOf(CompareClustersMainPanel.this._state.getTableModel().getRowCount()),
                                                                 Integer.valueOf(CompareClustersMainPanel.this._state.getTotalNumberOfModelAttributesNew()));
                                    CompareClustersMainPanel.this.enableControls(true);
                                        if( CompareClustersMainPanel.this.dataMinerTablePanel.getTable().getRowCount() > 0 )
                                        {
                                        int selectedRow = CompareClustersMainPanel.this.dataMinerTablePanel.getTable().convertRowIndexToModel(0);
                                        CompareClustersMainPanel.this.dataMinerTablePanel.getTable()
                                                          .setSelectedRowsInModel(new int[] {selectedRow});
                                        } 
                                    CompareClustersMainPanel.this._state.reloadClusterCacheNew();
                                    }
                                else
                                {
                                    CompareClustersMainPanel.this.setupTable( new ClusterCompareTableModel(Boolean.valueOf(true)) );
                                    CompareClustersMainPanel.this.createMessagePanel(ClusterLrb.get("NO_HISTOGRAM_TO_DISPLAY"));
                                }  
                           }
            CompareClustersMainPanel.this.setLoaded(true);
        }

        @Override
        protected void onFinally() {
            CompareClustersMainPanel.this.setLoading(false);
            CompareClustersMainPanel.this._jApplyFilterButton.setEnabled(CompareClustersMainPanel.this._state.getClusterLabel2()!= null);
        }
        }

   /**
    * Builds graphs for the selected rows. doInBackground gets one graph model per row, from the
    * cache or from _state, and done, on the event thread, turns them into panels and lays them
    * out. Failures are kept in _ex and reported in done instead of being thrown.
    */
   private class LoadGraphPanel extends SwingWorker
	{
		/**
		 * Set only by the background step and read in done, which runs after it.
		 */
		Exception _ex = null;
		boolean _success = false;
		GraphDataModel[] localGraphModel = null;
		int[] _selectedRowsInModel;
		
	  public LoadGraphPanel(int[] selectedRowsInModel)
	  {
	  	_selectedRowsInModel=selectedRowsInModel;
			// One slot per selected row, filled in selection order.
			localGraphModel = new GraphDataModel[selectedRowsInModel.length];
		}

	  protected Object doInBackground() throws Exception
	  {
	  	try 
         {
             // The selected indexes are model indexes, so they index the source data list
             // directly.
             List rows=((ClusterCompareTableModel) dataMinerTablePanel.getTable().getModel()).getSrcData();
             for(int i=0; i<_selectedRowsInModel.length; i++)
             {
                     String fullAttrName=((CompareClustersModelRow) rows.get(_selectedRowsInModel[i])).getFullAttributeName();
                     // Cache miss: the graph is built through _state and stored for later
                     // selections of the same attribute.
                     if(!prevGraphs.containsKey(fullAttrName))
                     {
                       localGraphModel[i]=_state.createGraphDataModelForAttribute(fullAttrName);
                       prevGraphs.put(fullAttrName, localGraphModel[i]);
                     } else {
                       localGraphModel[i]=prevGraphs.get(fullAttrName);
                     }
             }
			_success = true;
		}
		catch (Exception e) {
			_ex = e;
			_success = false;
		}
		
		return _state;
	}

	  /**
	   * Wraps each graph model in a panel with the state's depth radius and style. A single graph
	   * shows its own two-series legend and fills the area; several graphs share the bottom legend
	   * and go into a grid of three columns when the count divides by 3, else two. Example: 6
	   * graphs give 3 by 2, 5 give 2 columns and 3 rows.
	   */
	  protected void done()
	  {
	  	super.done();
			if (_success && _ex == null)
			{
                                int count=_selectedRowsInModel.length;
				_graphPanel = new GraphPanel[count];
				
                                for(int i=0; i<count; i++)
                                {
                                    _graphPanel[i] = new GraphPanel(localGraphModel[i]);
                                    localGraphModel[i].setDepthRadius(_state.getDepthRadius());
                                    boolean legendVisible=false;
                                    if(count==1)
                                    {
                                        legendVisible=true;
                                        localGraphModel[i].setLegendSeriesCount(2);    
                                    }
                                    localGraphModel[i].setLegendVisible(legendVisible);
                                    // The graph is initialized before the style is applied and
                                    // updated.
                                    _graphPanel[i].initGraph();
                                    localGraphModel[i].setStyleSelection( _state.getStyleSelection() );
                                    _graphPanel[i].updateGraphStyle();
                                }
                                
                                _jGraphPanel.removeAll();
				 if(count==1)
	             {
					 _jGraphPanel.setLayout(new BorderLayout());
                     _jGraphPanel.add(_graphPanel[0], BorderLayout.CENTER);
				 } else {
                     if (count%3==0)
                         _jGraphPanel.setLayout(new GridLayout(0, 3));
                     else
                         _jGraphPanel.setLayout(new GridLayout(0, 2));
                 }
                 
	             for(int i=0; i<count; i++)
	             {
	                     _jGraphPanel.add(_graphPanel[i]);
	             }
	             _jGraphPanel.updateUI();
                 if(count==1)
                 {
                     hideLegendPanel();
                 } else {
                     showLegendPanel(localGraphModel[0]);
                     // Adding the legend panel when it is already a child moves it to the end
                     // instead of adding a second copy.
                     _jGraphMainPanel.add(_jlegendPanel, BorderLayout.PAGE_END);
                 }
                 _jGraphMainPanel.updateUI();
	        } 
		else if (_ex != null ) 
		{
		    // On failure the graph area keeps what it showed before and the error goes to the
		    // editor's handler.
		    DataMinerEditor.handleEditorException( CompareClustersMainPanel.this.getEditor().getContext(), _ex, ClusterLrb.get("DETAIL_CLUSTER_FAILURE_TITLE"), ClusterLrb.get("DETAIL_CLUSTER_FAILURE_MESG"));
		}
		
	  }
	}
   
 }
