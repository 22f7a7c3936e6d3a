/*
 * Builds the tab shown after the node has run: a show-statistics checkbox and a refresh button
 * above a vertical split, with the table in its titlebar on top and, below, a horizontal split of
 * graph panel and statistics panel. The constructor creates the grid, then the components, then
 * their texts, then the listeners. Settling the selection on one row starts a
 * TransformationLoadGraphPanel for that column and cancels any earlier one. The updateGraph
 * methods pass refreshed graph data to the current loader and then re-evaluate the refresh button.
 * doWork refuses to finish while a quantile binning lacks distinct values.
 */
package oracle.dmt.dataminer.workflow.dialog.transformations;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.core.model.graph.GraphDataModel;
import oracle.dmt.dataminer.utils.AttributeTypeHelper;
import oracle.dmt.dataminer.workflow.inspect.Property;
import oracle.dmt.dataminer.workflow.inspect.transformations.TransformationSettingsTableModel;
import oracle.dmt.dataminer.workflow.model.TransformationNode;
import oracle.dmt.dataminer.workflow.xmlschema.MapTransformedSource;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationNodeType;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationOutputAttribute;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationSourceAttribute;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.javatools.dialogs.ExceptionDialog;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.ComponentWithTitlebar;

/**
 * The transformations tab of a transformation node that has run: the table of the node's
 * columns and transformations with their statistics, and below it the histograms and
 * statistics of the selected column and, for a transformed column, of its source.
 */
public class TransformationNodeAttributesPanel extends TransformationNodeAttributesBasePanel {
    private static final Logger theLogger = Logger.getLogger(TransformationNodeAttributesPanel.class.getName());

    /** Loads and shows the graphs of the selected column; null before a single row was selected. */
    private TransformationLoadGraphPanel _graphLoader;

    public TransformationNodeAttributesPanel(TransformSettingsEditorDialog dialog, Context context,
                                             TransformationNode node) {
        super(dialog, context, node);
        // The grid is created before initUI, which hands it the titlebar and the table.
        grid = new TransformationNodeAttributesGrid(node, dialog, (TransformationNodeType)node.getData());
        // initComponents must run before initRes and initUI, because both use fields that stay
        // null until it creates them.
        initComponents();
        initRes();
        initUI();
    }

    @Override
    public void initRes() {
        _showStatsCheckBox.setText(XformDialogsLrb.get("MAIN_TRANSFORMATION_DIALOG_SHOW_STATS"));
        _refreshBtn.setToolTipText(XformDialogsLrb.get("MAIN_TRANSFORMATION_DIALOG_REFRESH_STATS"));
    }

    @Override
    public void initUI() {
        grid.initUI(getContext(), _titlebar, _table);
        // The checkbox starts from the show-statistics setting the grid already holds.
        _showStatsCheckBox.setSelected(grid.getGraphPanelSettings().isShowStatistics());
        _showStatsCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                grid.showStats(_table, _showStatsCheckBox.isSelected());
            }
        });
        _refreshBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    // A failing refresh is logged and shown in an error dialog, not rethrown.
                    grid.refreshStats(_table, _showStatsCheckBox.isSelected());
                } catch (Exception ex) {
                    theLogger.log(Level.SEVERE, ex.getMessage(), ex);
                    ExceptionDialog.showExceptionDialog(Ide.getMainWindow(), ex,
                                                        XformDialogsLrb.get("REFRESH_TRANSFORMATION_DIALOG_ERROR_TITLE"),
                                                        ex.getLocalizedMessage(), null);
                }
                // This runs after both success and failure, so the button always reflects the
                // grid's state after the attempt.
                updateResfresButtonState();
            }
        });
        _table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                // Events fired while the selection is still changing are skipped, so a graph load
                // starts only once per settled selection.
                if (!e.getValueIsAdjusting()) {
                    showSelectedColumn();
                }
            }
        });
        updateResfresButtonState();
    }

    /**
     * One selected column shows its graphs and statistics; several show a note instead.
     */
    private void showSelectedColumn() {
        // The cast below requires this model type, and no load starts while the grid is loading.
        if (grid.isLoading() || !(_table.getModel() instanceof TransformationSettingsTableModel)) {
            return;
        }
        int[] rows = _table.getSelectedRowsInModel();
        // An empty selection leaves the current graphs and statistics in place.
        if (rows.length == 0) {
            return;
        }
        // Any earlier load is cancelled before either a new load or the multi-row note replaces
        // it.
        if (_graphLoader != null) {
            _graphLoader.cancel(true);
        }
        if (rows.length > 1) {
            // Setting the loader to null makes later updateGraph calls drop their data.
            _graphLoader = null;
            TransformationLoadGraphPanel.addNoShowPanel(_graphPanel);
            _statsPanel.removeAll();
            _statsPanel.updateUI();
            return;
        }
        TransformationSettingsTableModel model = (TransformationSettingsTableModel)_table.getModel();
        // A selected model row past the end of the data vector is ignored.
        if (rows[0] >= model.getDataVector().size()) {
            return;
        }
        TransformationSourceAttribute attr = (TransformationSourceAttribute)model.getDataVector().get(rows[0]);
        String source = attr.getName();
        String transformed = null;
        // For a transformed column the row name becomes the transformed name, and the source is
        // the first name in its MapTransformedSource, or null when there is no mapping or its list
        // is empty. For example, an output attribute AGE_BIN mapped from [AGE] loads with source
        // AGE and transformed AGE_BIN, while a plain attribute AGE loads with source AGE and
        // transformed null.
        if (attr instanceof TransformationOutputAttribute) {
            transformed = attr.getName();
            MapTransformedSource mts =
                AttributeTypeHelper.findMapTransformedSource(getCachedTransformationNodeType().getTransformedAttributes(),
                                                             attr.getName());
            source = (mts != null && !mts.getStringCollectionNames().getValue().isEmpty()) ?
                     mts.getStringCollectionNames().getValue().get(0) : null;
        }
        // The loading note goes up and the old statistics are cleared before the new loader
        // starts, so the previous column's figures are not left showing.
        TransformationLoadGraphPanel.addLoadingPanel(_graphPanel);
        _statsPanel.removeAll();
        _graphLoader = new TransformationLoadGraphPanel(grid.getState(), this, _graphPanel, _statsPanel, source, transformed);
        _graphLoader.execute();
    }

    /**
     * Refresh is offered while statistics of changed transformations are out of date.
     */
    void updateResfresButtonState() {
        // A null grid state disables the button whatever the grid reports.
        _refreshBtn.setEnabled(grid.getState() != null && grid.isRefresheEnabled());
    }

    /**
     * Shows the refreshed histogram of the selected transformed column.
     */
    void updateGraph(GraphDataModel graphDataModel) {
        // With no active loader (nothing selected, or several rows selected), the refreshed data
        // is dropped, but the button is still updated.
        if (_graphLoader != null) {
            _graphLoader.updateGraphModel(graphDataModel);
        }
        updateResfresButtonState();
    }

    /**
     * Shows the refreshed histograms; the map holds them by quoted column name.
     */
    void updateGraph(Map<String, GraphDataModel> graphDataModelMap) {
        // A null map is ignored as well.
        if (_graphLoader != null && graphDataModelMap != null) {
            _graphLoader.updateGraphModel(graphDataModelMap);
        }
        updateResfresButtonState();
    }

    void updateGraphNoData() {
        // Dropping the loader keeps later refreshed data from reaching a panel that now shows the
        // no-data note.
        _graphLoader = null;
        TransformationLoadGraphPanel.addNoDataPanel(_graphPanel);
        _statsPanel.removeAll();
        _statsPanel.updateUI();
    }

    /**
     * The node's columns as the panel changed them.
     */
    @Override
    public List<Property> getResults() {
        List<Property> props = new ArrayList<Property>();
        // The single property carries every column of the cached node type under the key
        // allXfomNodeColumns.
        props.add(new Property("allXfomNodeColumns", null, AttributeTypeHelper.getAllColumns(getCachedTransformationNodeType()),
                               null, null));
        return props;
    }

    /**
     * Quantile binnings need enough distinct values in their source columns; the columns that
     * lack them are reported and the dialog stays open.
     */
    @Override
    public boolean doWork() {
        List<String> failing = new ArrayList<String>();
        // The check fills the list with the failing column names; for example, [AGE, INCOME] is
        // inserted into the message as "AGE, INCOME".
        if (!isQuantileBinningValid(failing)) {
            StringBuilder columns = new StringBuilder();
            for (String column : failing) {
                if (columns.length() > 0) {
                    columns.append(", ");
                }
                columns.append(column);
            }
            MessageDialog.error(this,
                                MessageFormat.format(XformDialogsLrb.get("QUANTILE_BINNING_ERROR_NOT_ENOUGH_DITINCTS"),
                                                     columns.toString()),
                                XformDialogsLrb.get("ADD_TRANSFORMATION_DIALOG_ERROR_TITLE"), null);
            return false;
        }
        return true;
    }

    @Override
    public void cleanUp() {
        // The grid releases whatever it holds; the panel has nothing else to clean up.
        grid.cleanUp();
    }

    private void initComponents() {
        _titlebar = new ComponentWithTitlebar<JComponent>();
        _table = new DataMinerTable();
        // This literal is replaced by the localized text in initRes.
        _showStatsCheckBox = new JCheckBox("Show Statistics");
        _refreshBtn = new JButton(OracleIcons.getIcon("refresh.png"));
        // GridLayout(0, 1) stacks any number of children in a single column.
        _graphPanel = new JPanel(new GridLayout(0, 1));
        _statsPanel = new JPanel(new GridLayout(0, 1));
        _graphPanel.setBorder(BorderFactory.createEtchedBorder());
        _statsPanel.setBorder(BorderFactory.createEtchedBorder());

        JSplitPane bottom = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, _graphPanel, _statsPanel);
        // The graph panel takes 60% of any extra width, and the outer split shares extra height
        // equally between the table and the panels below it.
        bottom.setResizeWeight(0.6);
        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, _titlebar, bottom);
        split.setResizeWeight(0.5);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // An elastic gap pushes the refresh button to the right edge above the split, which starts
        // at 760 pixels wide and can grow without limit.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                  .addGroup(layout.createSequentialGroup().addContainerGap()
                                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                      .addGroup(layout.createSequentialGroup()
                                                                .addComponent(_showStatsCheckBox)
                                                                .addGap(0, 0, Short.MAX_VALUE)
                                                                .addComponent(_refreshBtn))
                                                      .addComponent(split, GroupLayout.DEFAULT_SIZE, 760, Short.MAX_VALUE))
                                            .addContainerGap()));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(layout.createSequentialGroup().addContainerGap()
                                          .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                                    .addComponent(_showStatsCheckBox)
                                                    .addComponent(_refreshBtn))
                                          .addComponent(split, GroupLayout.DEFAULT_SIZE, 560, Short.MAX_VALUE)
                                          .addContainerGap()));
    }

    /**
     * These fields are assigned only in initComponents.
     */
    private ComponentWithTitlebar<JComponent> _titlebar;
    private DataMinerTable _table;
    private JCheckBox _showStatsCheckBox;
    private JButton _refreshBtn;
    private JPanel _graphPanel;
    private JPanel _statsPanel;
}
