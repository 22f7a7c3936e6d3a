/*
 * Wraps one graph in a title bar with a control bar (bar-style chooser, remove, edit, zoom) and
 * animates zooming it to fill the enclosing GraphEditorPanel's viewport. Toggling zoom hides the
 * sibling graphs. A Swing timer then grows or shrinks this panel by fixed steps until it reaches
 * the viewport size or the normal graph size, and the siblings are shown again once shrinking
 * ends. Edit and remove go through the parent editor, push the settings change to the workflow
 * node and mark it dirty. refresh puts the graph into a loading state and hands off to a
 * GraphLoader, while setGraphData supplies the rows that are drawn and shown.
 */
package oracle.dmt.dataminer.teditor.graph;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.controls.GraphDataDisplay;
import oracle.dmt.dataminer.controls.GraphPopupClickListener;
import oracle.dmt.dataminer.navigator.BaseTreeNode;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.workflow.xmlschema.GraphSettingsType;
import oracle.dmt.dataminer.workflow.xmlschema.GraphType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.controls.DropDownMenuButton;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.BlockingComponent;
import oracle.javatools.ui.ComponentWithTitlebar;
import oracle.javatools.ui.ControlBar;

class GraphContainerPanel extends JPanel
    implements ActionListener, ComponentListener, GraphDataDisplay{
    /**
     * Handed to each GraphLoader created in refresh.
     */
    private BlockingComponent overLayPanel = null;
    private OdmrGraph graph;
    private Context context;
    private GraphSettingsType settings;

    /**
     * Flipped at the start of toggleZoom, before the animation runs, so during animation it holds
     * the target state rather than the current size.
     */
    private boolean zoomed;
    private JButton zoomBtn;
    private DropDownMenuButton graphTypeChoice;
    private JLabel label;
    private JButton editBtn;
    private JButton removeBtn;
    private ControlBar cbar;
    private ComponentWithTitlebar<JComponent> toolbar;
    /**
     * Rows drawn by the graph; userReadableData and columnTitles are used only by the data dialog
     * in showData.
     */
    private List<Object[]> data;
    private List<Object[]> userReadableData;
    private List<String> columnTitles;

    /**
     * Milliseconds between animation ticks.
     */
    private int timerDelay = 30;
    /**
     * Horizontal pixels added per tick when zooming in, or removed when zooming out.
     */
    private static int defaultIncrement = 100;
    private Timer timer;
    /**
     * value is the size being animated and is changed in place on every tick; zoomedSize is the
     * target computed from the viewport when zoom was toggled.
     */
    private Dimension value, zoomedSize;
    /**
     * Signed per-tick steps: positive when zooming in, negative when zooming out.
     */
    private int hincrement, vincrement;

    public GraphContainerPanel(Context context,
            OdmrGraph graph, GraphSettingsType settings) {
        super();
        this.context = context;
        this.graph = graph;
        this.graph.addMouseListener(new GraphPopupClickListener(this, graph));
        this.settings = settings;
        this.zoomed = false;
        initUI();
    }

    public void setBlockingComponent(BlockingComponent component)
    {
        this.overLayPanel = component;
    }
    
    public GraphSettingsType getSettings() {
        return settings;
    }
    
    /**
     * Only box plots get a dialog title; other graph types open with an empty one. The dialog
     * shows userReadableData and columnTitles, which are null until setGraphData has run.
     */
    public void showData() {
        String dialogTitle = "";
        if ( settings.getType().equals(GraphType.BOX_PLOT) ) {
            dialogTitle = GraphLrb.get( "GRAPH_DATA_BOX_VARIABLE" ) + " " + settings.getXAttribute().getName();
        }

        GraphDataDialog dialog = new GraphDataDialog(Ide.getMainWindow(),
                                                     true, dialogTitle );
        dialog.setData(userReadableData, columnTitles);
        dialog.setVisible(true);
    }
    /**
     * Example: a viewport of 810x610 gives zoomedSize 800x600 and aspect 0.75. Zooming in then
     * uses steps of +100 and +75, and zooming out uses -100 and -75. intValue truncates toward
     * zero, so an aspect of 0.7555 still gives a step of 75.
     */
    public void toggleZoom() {
        
        this.zoomed = !this.zoomed;
        this.zoomedSize = getZoomedSize();
        Container vp = getViewport();
        hincrement = defaultIncrement;
        if (!zoomed) {
            hincrement *= -1;
        }
        double aspect = zoomedSize.getHeight()/zoomedSize.getWidth();
        vincrement = Double.valueOf( aspect*hincrement ).intValue();
        // Siblings are hidden before growing so this panel can take the viewport. They are shown
        // again only when the shrink animation finishes in actionPerformed.
        if (zoomed) {
            GraphEditorPanel p = (GraphEditorPanel)SwingUtilities.getAncestorOfClass(GraphEditorPanel.class, this);
            if (p==null) {
                throw new IllegalStateException("Unexpected state");
            }
            for (GraphContainerPanel gp: p.getGraphs().values()) {
                if (gp!=this) {
                    gp.setVisible(false);
                }
            }
        }

        // Stops any animation still running so that two timers never resize the panel at once.
        if (timer != null) {
            timer.stop();
        }
        timer = new Timer(timerDelay, this);
        // Zooming in starts from the normal size and zooming out from the zoomed size. Both are
        // copied because value is changed in place on each tick.
        value = this.zoomed?(new Dimension(OdmrGraph.NORMAL_DIM)):(new Dimension(zoomedSize));
        timer.start();
        if (this.zoomed){
            this.zoomBtn.setIcon(DataMinerIcons.get(Icons.RESTORE));
            // While zoomed, viewport resizes reach componentResized, which keeps this panel
            // matched to the viewport. The listener is removed on zoom-out.
            vp.addComponentListener(this);
        }else {
            this.zoomBtn.setIcon(DataMinerIcons.get(Icons.MAXIMIZE));
            vp.removeComponentListener(this);
        }
        // The zoomed control bar is built without the remove button.
        this.toolbar.setControlBar(createControlBar(!zoomed));

        updateToolbarLayout();
    }
    private Container getViewport() {
        GraphEditorPanel p = (GraphEditorPanel)SwingUtilities.getAncestorOfClass(GraphEditorPanel.class, this);
        if (p==null) {
            throw new IllegalStateException("Could not find the parent GraphEditorPanel");
        }
        Container vp = p.getViewport();
        if (vp==null) {
            throw new IllegalStateException("Could not find the parent GraphEditorPanel's viewport");
        }
        return vp;
    }
    /**
     * Leaves a 10-pixel margin in each direction; getSize returns a new Dimension, so the viewport
     * itself is not changed.
     */
    private Dimension getZoomedSize() {
        Dimension viewSize = getViewport().getSize();
        viewSize.setSize(viewSize.getWidth()-10, viewSize.getHeight()-10);
        return viewSize;
    }
    public void componentResized(ComponentEvent event) {
        if (this.zoomed) {
            Dimension zS = getZoomedSize();
            this.setSize(zS);
            this.setPreferredSize(zS);
        }
        updateToolbarLayout();
    }

    public void componentMoved(ComponentEvent event) {}
    public void componentShown(ComponentEvent event) {}
    public void componentHidden(ComponentEvent event) {}

    /**
     * One animation tick. length_reached is tested on the size from before this step, and a single
     * dimension reaching its bound is enough. Example with zoomedSize 800x600: 700x525 is not
     * reached and steps to 800x600. On the next tick it is reached, so the size steps to 900x675
     * and is clamped back to 800x600, and the timer stops.
     */
    @SuppressWarnings("restriction")
    public void actionPerformed(ActionEvent ae) {
        boolean length_reached = false;
         
         if (zoomed) {
             length_reached = (value.getWidth() >= this.zoomedSize.getWidth() ||
                               value.getHeight() >= this.zoomedSize.getHeight());                 
         } else {
             length_reached = (value.getWidth()<=OdmrGraph.NORMAL_DIM.getWidth() ||
                        value.getHeight()<=OdmrGraph.NORMAL_DIM.getHeight());
         }

        value.setSize(value.getWidth()+hincrement,value.getHeight()+vincrement);
        if( length_reached && zoomed ){
            value.setSize(this.zoomedSize);
        }
        else if( length_reached && !zoomed ){
            value.setSize(OdmrGraph.NORMAL_DIM);
        }
        setSize(value);
        setPreferredSize(value);
        revalidate();
        if (length_reached) {
            timer.stop();
            GraphEditorPanel p = (GraphEditorPanel)SwingUtilities.getAncestorOfClass(GraphEditorPanel.class, this);
            // Finishing zoom-out restores the siblings and re-lays out the editor; finishing
            // zoom-in does nothing more.
            if (!zoomed) {
                for (GraphContainerPanel gp: p.getGraphs().values()) {
                    if (gp!=this) {
                        gp.setVisible(true);
                    }
                }
                p.validate();
                p.repaint();
            }
        }
    }

    private void initUI() {

        this.setLayout( new BorderLayout() );

        GraphUtils.updateAttributeStatus(context, settings);

        final ComponentWithTitlebar<JComponent> compWithTitle = new ComponentWithTitlebar<JComponent>();
        toolbar = compWithTitle;

        // The bar style must be set before any control bar is built, because
        // constructGraphTypeChoiceComponent preselects its item from graph.getGraphType().
        int defaultGraphType = GraphUtils.getDefaultGraphType(settings.getType());
        graph.setGraphType(defaultGraphType);
        graph.addMouseListener(new MouseListener() {
            public void mouseClicked(MouseEvent event) {
                // A double left-click on the graph opens the edit dialog. editBtn is passed as the
                // source so that the ancestor lookups in handleEditGraph start from the button in
                // this panel.
                if ((event.getButton() == MouseEvent.BUTTON1) &&
                    (event.getClickCount() == 2)) {
                    handleEditGraph(editBtn, compWithTitle);
                    event.consume();
                }
            }
            public void mousePressed(MouseEvent event) {}
            public void mouseReleased(MouseEvent event) {}
            public void mouseEntered(MouseEvent event) {}
            public void mouseExited(MouseEvent event) {}
        });

        this.zoomBtn = new JButton();
        this.zoomBtn.setIcon(DataMinerIcons.get(Icons.MAXIMIZE));
        zoomBtn.setToolTipText( GraphLrb.get( "TOOLBAR_ZOOM_IN" ) );
        // The panel is found from the event source, and the tooltip is set after the toggle to
        // describe the action now available.
        zoomBtn.addActionListener(new ActionListener() {
           public void actionPerformed(ActionEvent actionEvent) {
               Component source = (Component)actionEvent.getSource();
               GraphContainerPanel gcp = (GraphContainerPanel)SwingUtilities.getAncestorOfClass(GraphContainerPanel.class, source);
               gcp.toggleZoom();
               if( !zoomed ){
                  zoomBtn.setToolTipText( GraphLrb.get( "TOOLBAR_ZOOM_IN" ) );
               } 
               else{
                   zoomBtn.setToolTipText( GraphLrb.get( "TOOLBAR_ZOOM_OUT" ) );
               }
            }
        });

        this.editBtn = new JButton();
        this.editBtn.setIcon(OracleIcons.getIcon("edit.png"));
        editBtn.setToolTipText( GraphLrb.get( "TOOLBAR_EDIT_SETTINGS" ) );
        editBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent)
            {
                handleEditGraph((Component)actionEvent.getSource(), compWithTitle);                
            }
        });

        this.removeBtn = new JButton();
        this.removeBtn.setIcon(OracleIcons.getIcon("garbg.png"));
        removeBtn.setToolTipText( GraphLrb.get( "TOOLBAR_REMOVE_GRAPH" ) );
        removeBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                Component source = (Component)actionEvent.getSource();
                handleRemoveGraph(source, compWithTitle);
            }
        });
        // The initial, unzoomed control bar includes the remove button.
        this.cbar = createControlBar(true);
        
        compWithTitle.setComponent(this.graph);
        compWithTitle.setControlBar(this.cbar);

        this.label = createTruncatedLabel(settings.getName());
        
        // A double left-click on the title bar area toggles zoom, the same as on the label.
        compWithTitle.addMouseListener(new MouseListener() {
            public void mouseClicked(MouseEvent event) {
                if ((event.getClickCount() == 2) &&
                     event.getButton() == MouseEvent.BUTTON1) {
                    toggleZoom();
                }
            }
            public void mousePressed(MouseEvent event) {}
            public void mouseReleased(MouseEvent event) {}
            public void mouseEntered(MouseEvent event) {}
            public void mouseExited(MouseEvent event) {}
        });
        // When the graph already has a parent, its background is matched to that parent's color.
        if (this.graph.getParent()!=null) {
            this.graph.getGraphBackground().setBackground(this.graph.getParent().getBackground());
        }
        this.add(compWithTitle);
        compWithTitle.setLabel(this.label);
    }

    /**
     * The tiny 20x20 preferred and maximum size keeps a long name from widening the title bar
     * until updateToolbarLayout sets the real width. The full name stays available as the tooltip.
     */
    private JLabel createTruncatedLabel(String name) {
        JLabel truncatedLabel = new JLabel(name);
        truncatedLabel.setToolTipText(name);
        truncatedLabel.setPreferredSize(new Dimension(20,20));
        truncatedLabel.setMaximumSize(new Dimension(20,20));
        truncatedLabel.addMouseListener(new MouseListener() {
            public void mouseClicked(MouseEvent event) {
                if ((event.getClickCount() == 2) &&
                    (event.getButton() == MouseEvent.BUTTON1)) {
                    toggleZoom();
                }
            }
            public void mousePressed(MouseEvent event) {}
            public void mouseReleased(MouseEvent event) {}
            public void mouseEntered(MouseEvent event) {}
            public void mouseExited(MouseEvent event) {}
        });
        return truncatedLabel;
    }

    
    
    /**
     * The label width is the graph width (zoomed or normal) minus five times the remove button's
     * width, leaving room for the control buttons. Example: an 800-pixel width and a 24-pixel
     * button give a 680-pixel label. The label keeps its current height.
     */
    public void updateToolbarLayout() {
        Dimension d = label.getSize();
        double width;
        if(isZoomed()){
            width = getZoomedSize().getWidth();
        }
        else{
            width = OdmrGraph.NORMAL_DIM.getWidth();
        }

        double bar_size = removeBtn.getSize().getWidth()*5;
        int final_width = Double.valueOf(width).intValue() - Double.valueOf(bar_size).intValue();
        int final_height = Double.valueOf(d.getHeight()).intValue();
        Dimension final_d = new Dimension( final_width, final_height );
        this.label.setSize(final_d);
        this.label.setMaximumSize(final_d);
        this.label.setPreferredSize(final_d);
    
        toolbar.setLabel(this.label);
    }
    /**
     * The zoom button is left enabled, so a read-only graph can still be zoomed.
     */
    public void setReadOnly(boolean flag) {
        this.removeBtn.setEnabled(!flag);
        this.editBtn.setEnabled(!flag);
        graphTypeChoice.setEnabled(!flag);
    }
    /**
     * Does nothing unless the source sits inside both a GraphContainerPanel and a
     * GraphEditorPanel. When zoomed, it first undoes zoom's side effects (the viewport listener
     * and the hidden siblings), since toggleZoom will not run for a removed panel. Then it removes
     * the panel, drops its settings from the workflow node and marks the node dirty.
     */
    private void handleRemoveGraph(Component source, ComponentWithTitlebar<JComponent> compWithTitle) {
        GraphContainerPanel gcp = (GraphContainerPanel)SwingUtilities.getAncestorOfClass
            (GraphContainerPanel.class, source);
        if (gcp==null) {
            return;
        }
        
        GraphEditorPanel p = (GraphEditorPanel)SwingUtilities.getAncestorOfClass(GraphEditorPanel.class, source);
        if (p==null) {
            return;
        }

       
       if( zoomed ) {
        Container vp = p.getViewport();
        if (vp != null) {
            vp.removeComponentListener(this);
        }
        for (GraphContainerPanel childGcp : p.getGraphs().values())
        {
            if (childGcp != this) {
                childGcp.setVisible(true);
            }
        }
        p.validate();
        p.repaint();
       }

        p.removeGraph(gcp);

        GraphUtils.updateGraphNodeSettings(context, settings,
                                         GraphUtils.UpdateAction.REMOVE);

        GraphUtils.getWorkflowNavNode((BaseTreeNode)context.getNode()).markDirty(true);
    }

    /**
     * Opens a modal AddGraphDialog on the current settings, and a cancel leaves everything
     * untouched. The user's chosen bar style is kept unless the graph category changes, in which
     * case the new category's default type is used.
     */
    private void handleEditGraph(Component source, ComponentWithTitlebar<JComponent> compWithTitle){
        
        GraphContainerPanel gcp = (GraphContainerPanel)SwingUtilities.getAncestorOfClass
            (GraphContainerPanel.class, source);
        if (gcp == null) {
            return;
        }

        GraphEditorPanel p = (GraphEditorPanel)SwingUtilities.getAncestorOfClass(GraphEditorPanel.class, source);
        if (p==null) {
            return;
        }

        List attributesList = GraphUtils.getSourceAttributes(context);
        GraphType previousGraphType = settings.getType();
                
        GraphUtils.updateAttributeStatus(attributesList, settings);        
        AddGraphDialog d = new AddGraphDialog( Ide.getMainWindow(), context, true, attributesList, settings);
        d.setVisible(true);

        if (!d.isDialogOK()) {
            return;
        }

        GraphSettingsType newSettings = d.getSettings();
        GraphType newGraphType = newSettings.getType();
        int graphType = graph.getGraphType();
        if (newGraphType != previousGraphType) {
            graphType = GraphUtils.getDefaultGraphType(newSettings.getType());
        }
        // After this call the existing settings object, not newSettings, is used for the reload
        // and the node update.
        GraphUtils.updateSettings(settings, newSettings);
        p.reloadGraph(gcp, settings, graphType );
        // The control bar is rebuilt because the chooser's presence and its preselected item
        // depend on the new settings and graph type.
        compWithTitle.setControlBar( createControlBar(true) );
        this.label.setText(settings.getName());

        GraphUtils.updateGraphNodeSettings(context, settings,
                                         GraphUtils.UpdateAction.REPLACE);

        GraphUtils.getWorkflowNavNode((BaseTreeNode)context.getNode()).markDirty(true);
    }
    /**
     * Builds a new chooser and replaces graphTypeChoice on every call, even when the chooser is
     * not added, so setControlsEnabled always reaches the latest one. The chooser appears only for
     * bar or histogram graphs with group-by on. The same remove, edit and zoom button instances
     * are reused.
     */
    private ControlBar createControlBar(boolean all){
        cbar = new ControlBar();

        graphTypeChoice = constructGraphTypeChoiceComponent();
        if ( (settings.getType() == GraphType.BAR     ||
              settings.getType() == GraphType.HISTOGRAM) &&
             settings.getGroupByOption().isGroupByEnabled() ) {
            cbar.add(graphTypeChoice);
        }
        if (all) {
            cbar.add(this.removeBtn);
        }
        cbar.add(this.editBtn);
        cbar.add(this.zoomBtn);
        return cbar;
    }

    public void enableControlBarButtons() {
       
        setControlsEnabled(true);
    }

    public void disableControlBarButtons() {
        setControlsEnabled(false);
    }

    private void setControlsEnabled(boolean enabled) {
        graphTypeChoice.setEnabled(enabled);
        removeBtn.setEnabled(enabled);
        editBtn.setEnabled(enabled);
        zoomBtn.setEnabled(enabled);
    }

    /**
     * Builds three mutually exclusive menu items. Choosing one sets the graph's type code and
     * copies that item's icon and tooltip onto the drop-down button.
     */
    private DropDownMenuButton constructGraphTypeChoiceComponent () {
        String stackedGraphTypeName   = GraphLrb.get( "GRAPH_STACKED_BAR" );
        String dualYGraphTypeName     = GraphLrb.get( "GRAPH_DUAL_Y_BAR" );
        String rectangleTypeName      = GraphLrb.get( "GRAPH_RECTANGLE_BAR" );

        int graphType = graph.getGraphType();

        this.graphTypeChoice = new DropDownMenuButton();

        final ButtonGroup hvGroup = new ButtonGroup();
        final JRadioButtonMenuItem stacked = new JRadioButtonMenuItem(stackedGraphTypeName);
        final JRadioButtonMenuItem sideBySide = new JRadioButtonMenuItem(dualYGraphTypeName);
        final JRadioButtonMenuItem rectangle = new JRadioButtonMenuItem(rectangleTypeName);

        hvGroup.add(stacked);
        hvGroup.add(sideBySide);
        hvGroup.add(rectangle);

        // graph type codes: 18 stacked, 17 dual-Y, 0 rectangle
        stacked.setIcon(DataMinerIcons.get(Icons.BAR_GRAPH));
        stacked.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                graphTypeChoice.setIcon(DataMinerIcons.get(Icons.BAR_GRAPH));
                graphTypeChoice.setToolTipText(stackedGraphTypeName);
                graph.setGraphType(18);
            }});

        sideBySide.setIcon(DataMinerIcons.get(Icons.DUAL_Y_BAR_GRAPH));
        sideBySide.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent actionEvent) {
                graphTypeChoice.setIcon(DataMinerIcons.get(Icons.DUAL_Y_BAR_GRAPH));
                graphTypeChoice.setToolTipText(dualYGraphTypeName);
                graph.setGraphType(17);
            }});

        rectangle.setIcon(DataMinerIcons.get(Icons.RECTANGLE_BAR_GRAPH));
        rectangle.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent actionEvent) {
                    graphTypeChoice.setIcon(DataMinerIcons.get(Icons.RECTANGLE_BAR_GRAPH));
                    graphTypeChoice.setToolTipText(rectangleTypeName);
                    graph.setGraphType(0);
                }});
        
        // The button's tooltip and icon start out matching the graph's current type; any other
        // type code leaves the button without an icon.
        if( graphType == 18 ){
            graphTypeChoice.setToolTipText(stackedGraphTypeName);
            stacked.setSelected( true );
            graphTypeChoice.setIcon(DataMinerIcons.get(Icons.BAR_GRAPH));
        }
        else if( graphType == 17 ){
            graphTypeChoice.setToolTipText(dualYGraphTypeName);
            sideBySide.setSelected( true );
            graphTypeChoice.setIcon(DataMinerIcons.get(Icons.DUAL_Y_BAR_GRAPH));
        }
        else if( graphType == 0 ){
            graphTypeChoice.setToolTipText(rectangleTypeName);
            rectangle.setSelected( false );
            graphTypeChoice.setIcon(DataMinerIcons.get(Icons.RECTANGLE_BAR_GRAPH));
        }

        // Menu items are added to the popup each time the button becomes selected and all are
        // cleared when it is deselected.
        graphTypeChoice.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent itemEvent) {
                if(itemEvent.getStateChange() == ItemEvent.SELECTED){
                    graphTypeChoice.addPopupItem(stacked);
                    graphTypeChoice.addPopupItem(sideBySide);
                    graphTypeChoice.addPopupItem(rectangle);
                }
                else if(itemEvent.getStateChange() == ItemEvent.DESELECTED){
                    graphTypeChoice.removeAllPopupItems();
                }
            }
        });
        return graphTypeChoice;
    }

    public OdmrGraph getGraph()
    {
        return graph;
    }

    /**
     * data drives the graph drawing; userReadableData and columnTitles are kept only for showData.
     */
    public void setGraphData(List<Object[]> data,
                             List<Object[]> userReadableData,
                             List<String> columnTitles) {

        this.data = data;
        this.userReadableData = userReadableData;
        this.columnTitles = columnTitles;
        this.graph.setTabularData(data);
    }
    public List<Object[]> getGraphData() {
        return data;
    }

    public boolean isZoomed() {
        return zoomed;
    }

    public void refresh() {

        GraphUtils.updateAttributeStatus(context, settings);

        // The loading state is set first, so the stale graph is blanked and the controls stay
        // disabled until enableControlBarButtons is called.
        setLoadingState();

        GraphLoader dataLoader = 
            new GraphLoader(context, this, settings, getName());
        dataLoader.setBlockingComponent(overLayPanel);
        dataLoader.execute();

    }

    /**
     * An empty row list makes the graph show its no-data text, which is set to the loading
     * message.
     */
    public void setLoadingState() {
        OdmrGraph graph = getGraph();
        graph.setNoDataErrorText(CommonLrb.get("LOADING"));
        graph.setTabularData(new ArrayList<Object[]>());
        disableControlBarButtons();
    }

    public Context getContext()
    {
        return context;
    }
    
    /**
     * The source argument is ignored.
     */
    public void showData(Object source){
        showData();
    }
}
