/*
 * Lets the user create or edit one graph definition by choosing one of five graph types, entering
 * a title and comment, and setting attributes in an embedded XYMultiSeriesPanel. The constructor
 * copies the incoming settings, initComponents builds the fixed layout, and initUI then fills the
 * fields from the copy, selects the matching type button and wires every listener. OK runs
 * doValidation, which either reports problems and keeps the dialog open, or writes type, name and
 * comment into the copy and hides the dialog. After the application-modal dialog returns, a caller
 * reads isDialogOK and then getSettings for the edited copy.
 */
package oracle.dmt.dataminer.teditor.graph;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.LayoutStyle;

import oracle.dmt.dataminer.CommonLrb;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.res.DataMinerIcons;
import oracle.dmt.dataminer.res.Icons;
import oracle.dmt.dataminer.workflow.MetaDataHelper;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;
import oracle.dmt.dataminer.workflow.xmlschema.GraphSettingsType;
import oracle.dmt.dataminer.workflow.xmlschema.GraphType;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.help.HelpInfo;
import oracle.ide.help.HelpSystem;
import oracle.javatools.dialogs.MessageDialog;

class AddGraphDialog extends AbstractDialog {
    
    /**
     * The settings object as passed in; this class never edits it and only hands it to
     * GraphUtils.validateGraphName together with the typed title.
     */
    private GraphSettingsType origSettings;
    /**
     * Working copy that the embedded panel receives and that doValidation fills in; getSettings
     * returns this object, not origSettings.
     */
    private GraphSettingsType settings;

    private Context context;
    /**
     * Attribute list passed unchanged to the XYMultiSeriesPanel built in initUI.
     */
    private java.util.List<AttributeType> nodeAttributes;
    
    /**
     * Null until initUI creates the XYMultiSeriesPanel and adds it to graphQueryPanel.
     */
    private JPanel graphDefinitionPanel;
    
    /**
     * The same object as graphDefinitionPanel under its concrete type; it is assigned in initUI,
     * which the constructor runs, so doValidation and the type-button listeners find it set.
     */
    private XYMultiSeriesPanel xyPlotPanel = null;
    /**
     * Becomes true only in btnOkActionPerformed after doValidation succeeds; Cancel and closing
     * from the title bar leave it unchanged.
     */
    private boolean dialogOk = false;
    
    public AddGraphDialog(Frame parent, Context context, boolean modal, java.util.List<AttributeType> nodeAttributes, GraphSettingsType settings) {
        super(parent, modal);
        
        this.origSettings=settings;
        this.context = context;
        // Editing a copy keeps the caller's object unchanged by this class; the caller gets the
        // copy through getSettings.
        this.settings=(GraphSettingsType)(MetaDataHelper.copyMetadataObject(settings));
        this.nodeAttributes = nodeAttributes;
        
        // initComponents must run first: it creates every component and packs the dialog, so
        // setLocationRelativeTo centres a sized window and initUI can fill fields that already
        // exist.
        initComponents();
        
        setLocationRelativeTo(Ide.getMainWindow());
        
        initUI();
    }
    
    /**
     * Returns the working copy; its type, name and comment are only updated when OK passes
     * validation, so check isDialogOK before using it.
     */
    public GraphSettingsType getSettings() {
        return settings;
    }

    private void initComponents() {
        graphTypeBtnGroup = new ButtonGroup();
        graphTypePanel = new JPanel();
        titlePanel = new JPanel();
        titleLbl = new JLabel();
        titleValue = new JTextField();
        commentLbl = new JLabel();
        commentValue = new JTextField();
        buttonPanel = new JPanel();
        btnLine = new JToggleButton();
        btnScatter = new JToggleButton();
        btnBar = new JToggleButton();
        btnHistogram = new JToggleButton();
        btnBox = new JToggleButton();
        jPanel1 = new JPanel();
        btnCancel = new JButton();
        btnOk = new JButton();
        graphQueryPanel = new JPanel();
        jPanel2 = new JPanel();
        btnHelp = new JButton();

        // Replaces the DO_NOTHING_ON_CLOSE set by the superclass; the superclass windowClosing
        // listener still runs before disposal, hiding the dialog and removing the key dispatcher,
        // and dialogOk stays false.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setMinimumSize(new Dimension(300, 200));
        // Overrides the modal flag given to the constructor, so setVisible(true) blocks the caller
        // until OK or Cancel hides the dialog.
        setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
        graphTypePanel.setMinimumSize(new Dimension(407, 240));
        titleLbl.setText("Title:");
        titleValue.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                titleValueActionPerformed(evt);
            }
        });

        commentLbl.setText("Comment:");

        GroupLayout titlePanelLayout = new GroupLayout(titlePanel);
        titlePanel.setLayout(titlePanelLayout);
        titlePanelLayout.setHorizontalGroup(
            titlePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(titlePanelLayout.createSequentialGroup()
                .addGroup(titlePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(commentLbl)
                    .addComponent(titleLbl))
                .addGap(8, 8, 8)
                .addGroup(titlePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(titleValue)
                    .addComponent(commentValue)))
        );
        titlePanelLayout.setVerticalGroup(
            titlePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(titlePanelLayout.createSequentialGroup()
                .addGroup(titlePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(titleLbl)
                    .addComponent(titleValue, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(titlePanelLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(commentLbl)
                    .addComponent(commentValue, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // All five toggle buttons share one ButtonGroup, so selecting one deselects the others and
        // doValidation finds at most one selected.
        graphTypeBtnGroup.add(btnLine);
        btnLine.setText("Line");
        btnLine.setPreferredSize(new Dimension(90, 23));
        buttonPanel.add(btnLine);

        graphTypeBtnGroup.add(btnScatter);
        btnScatter.setText("Scatter");
        btnScatter.setMaximumSize(new Dimension(0, 0));
        btnScatter.setPreferredSize(new Dimension(90, 23));
        buttonPanel.add(btnScatter);

        graphTypeBtnGroup.add(btnBar);
        btnBar.setText("Bar");
        btnBar.setMaximumSize(new Dimension(0, 0));
        btnBar.setPreferredSize(new Dimension(90, 23));
        buttonPanel.add(btnBar);

        graphTypeBtnGroup.add(btnHistogram);
        btnHistogram.setText("Histogram");
        btnHistogram.setPreferredSize(new Dimension(90, 23));
        buttonPanel.add(btnHistogram);

        graphTypeBtnGroup.add(btnBox);
        btnBox.setText("Box");
        btnBox.setPreferredSize(new Dimension(90, 23));
        buttonPanel.add(btnBox);

        GroupLayout graphTypePanelLayout = new GroupLayout(graphTypePanel);
        graphTypePanel.setLayout(graphTypePanelLayout);
        graphTypePanelLayout.setHorizontalGroup(
            graphTypePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(graphTypePanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(graphTypePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(titlePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(buttonPanel, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                .addContainerGap())
        );
        graphTypePanelLayout.setVerticalGroup(
            graphTypePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(graphTypePanelLayout.createSequentialGroup()
                .addComponent(buttonPanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(7, 7, 7)
                .addComponent(titlePanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        btnCancel.setText("Cancel");

        btnOk.setText("OK");

        graphQueryPanel.setBorder(BorderFactory.createTitledBorder("Graph Settings"));
        // Lays children out left to right; jPanel2 goes in first and initUI appends the graph
        // definition panel later.
        graphQueryPanel.setLayout(new BoxLayout(graphQueryPanel, BoxLayout.LINE_AXIS));

        jPanel2.setLayout(new BorderLayout());

        graphQueryPanel.add(jPanel2);

        btnHelp.setText("Help");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addComponent(btnHelp)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 290, Short.MAX_VALUE)
                .addComponent(btnOk, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(btnCancel)
                .addGap(2, 2, 2))
            .addComponent(graphQueryPanel, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                .addComponent(graphQueryPanel, GroupLayout.DEFAULT_SIZE, 296, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(btnCancel)
                    .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(btnOk)
                        .addComponent(btnHelp)))
                .addContainerGap())
        );
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(graphTypePanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );
        // The graph type panel has minimum, preferred and maximum height all equal to 96, so extra
        // vertical space goes to jPanel1 and the graph settings area inside it.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(graphTypePanel, GroupLayout.PREFERRED_SIZE, 96, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        pack();
    }

    private void titleValueActionPerformed(java.awt.event.ActionEvent evt) {
    }


    /**
     * True only if the last close went through a successful OK.
     */
    public boolean isDialogOK() {
        return dialogOk;
    }
    
    /**
     * Returns true and stores type, name and comment in settings only when every check passes;
     * otherwise returns false with settings' type, name and comment untouched and, for ordinary
     * problems, shows all of them at once in one error dialog.
     */
    private boolean doValidation() {
        GraphType graphType=null;
        
        // Takes the type from the selected toggle button; initUI always selects one of the five,
        // so the exception is reached only if no button is selected.
        if (btnLine.isSelected())
            graphType=GraphType.LINE;
        else if (btnScatter.isSelected())
            graphType=GraphType.SCATTER;
        else if (btnBar.isSelected())
            graphType=GraphType.BAR;
        else if (btnHistogram.isSelected())
            graphType=GraphType.HISTOGRAM;
        else if (btnBox.isSelected())
            graphType=GraphType.BOX_PLOT;
        else
            throw new RuntimeException("Unexpected graph type");
        
        // Force updates 
        xyPlotPanel.doWork();

        // Problems are collected instead of returning at the first one so the user sees them
        // together.
        List<String> messages = new ArrayList<String>();
        
        // isEmpty rejects only a zero-length title; a title of spaces goes on to the uniqueness
        // check.
        if (titleValue.getText().isEmpty()) {
            messages.add(GraphLrb.get("EMPTY_TITLE"));
        } else if (!GraphUtils.validateGraphName(context, titleValue.getText(), origSettings)) {
            messages.add(GraphLrb.get("NAME_NOT_UNIQUE"));
        } else if (StringUtils.checkDataLossWithMsg(context, titleValue.getText(), GraphLrb.get("VALIDATION_ISSUES_TITLE"))){
            return false;
        }
        
        // An X attribute is required for every graph type, and one whose status is INVALID is
        // rejected too.
        if (settings.getXAttribute() == null) {
            messages.add(GraphLrb.get("NO_X_SPECIFIED"));
        } else if (settings.getXAttribute().getStatus().equals(AttributeStatus.INVALID)) {
            messages.add(GraphLrb.get("INVALID_X_SPECIFIED"));
        }
        
        //Y Attribute is required to be set
        if (GraphUtils.isYRequired(graphType)) {
            // Only for graph types where GraphUtils.isYRequired is true: an empty Y list gives one
            // message, otherwise each Y attribute is checked.
            if (settings.getYAttributes().getYAttribute().isEmpty()) {
                messages.add(GraphLrb.get("NO_Y_SPECIFIED"));
            } else {
                // Each Y attribute is tested for INVALID status, then for sharing X's name, then
                // for sharing the enabled group-by attribute's name; the loop breaks at the first
                // hit, so at most one Y message is added.
                for (AttributeType yAttribute : settings.getYAttributes().getYAttribute()) {
                    if (yAttribute.getStatus().equals(AttributeStatus.INVALID)) {
                        messages.add(GraphLrb.get("INVALID_Y_SPECIFIED"));
                        break;
                    }
                    if (settings.getXAttribute() != null && yAttribute.getName().equals(settings.getXAttribute().getName())) {
                        messages.add(GraphLrb.get("SAME_X_AND_Y"));
                        break;
                    }
                    if (settings.getGroupByOption().isGroupByEnabled() && settings.getGroupByOption().getGroupByAttribute() != null) {
                        if (yAttribute.getName().equals(settings.getGroupByOption().getGroupByAttribute().getName())) {
                            messages.add(GraphLrb.get("SAME_Y_AND_GROUPBY"));
                            break;
                        }
                    }
                }
            }
        }
        
        //Aggregate Function required to be set in BAR charts
        if (settings.getType().equals(GraphType.BAR) && settings.getYAttributes().getAggregationFunction() == null) {
            // This check reads the type already stored in settings rather than the selected
            // button, because graphType is only written to settings after all checks pass.
            messages.add(GraphLrb.get("NO_AGGREGATE_FUNCTION"));
        }
        
        //GROUPBY ATTR IS OPTIONAL BUT WE NEED SOME VALIDATION HERE
        if (settings.getGroupByOption().isGroupByEnabled()) {
            // A missing or dummy group-by attribute counts as unspecified; otherwise INVALID
            // status and a name equal to X's are checked separately, so both messages can be
            // added.
            AttributeType groupByAttr = settings.getGroupByOption().getGroupByAttribute();
            if (groupByAttr == null || GraphUtils.isDummyGroupByAttr(groupByAttr)) {
                messages.add(GraphLrb.get("NO_GROUPBY_SPECIFIED"));
            } else {
                if (groupByAttr.getStatus().equals(AttributeStatus.INVALID)) {
                    messages.add(GraphLrb.get("INVALID_GROUPBY_SPECIFIED"));
                }
                if (settings.getXAttribute() != null && groupByAttr.getName().equals(settings.getXAttribute().getName())) {
                    messages.add(GraphLrb.get("SAME_X_AND_GROUPBY"));
                }
            }
        }

        // The header, a blank line, then one message per line; with two problems the text is
        // header, empty line, first message, second message, each ending in a newline.
        if (!messages.isEmpty()) {
            StringBuilder msgBuilder = new StringBuilder(GraphLrb.get("VALIDATION_ISSUES"));
            msgBuilder.append("\n\n");
            for (String msg : messages) {
                msgBuilder.append(msg);
                msgBuilder.append("\n");
            }
            MessageDialog.error(Ide.getMainWindow(), msgBuilder.toString(), GraphLrb.get("VALIDATION_ISSUES_TITLE"), null);
            return false;
        }
        
        // Reached only when no message was collected, so a failed OK never half-updates these
        // three fields.
        settings.setType(graphType);
        settings.setName(titleValue.getText());
        settings.setComment(commentValue.getText());
        
        return true;
    }
    
    private void initUI() {
        // Defaulting to LINE ensures one type button is selected below and doValidation can map
        // the selection back to a type.
        if (settings.getType() == null)
            settings.setType(GraphType.LINE);
        
        // The panel is given the same settings copy that doValidation later reads.
        graphDefinitionPanel=new XYMultiSeriesPanel(context, nodeAttributes, settings);
        graphQueryPanel.add(graphDefinitionPanel, BorderLayout.WEST);
        this.pack();
        
        if (graphDefinitionPanel instanceof XYMultiSeriesPanel)
            xyPlotPanel = (XYMultiSeriesPanel)graphDefinitionPanel;

        // Counts as a new graph when X, Y and group-by are all unset, as for an empty settings
        // object; any of them set gives the edit title.
        if(settings.getXAttribute()==null && settings.getYAttributes().getYAttribute().isEmpty() && settings.getGroupByOption().getGroupByAttribute()==null) {
            setTitle(GraphLrb.get("GRAPH_DIALOG_TITLE_NEW"));
        } else {
            setTitle(GraphLrb.get("GRAPH_DIALOG_TITLE_EDIT"));
        }

        btnHelp.setText(CommonLrb.get("HELP"));
        btnHelp.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e)
                    {
                         // Opens the help topic registered under this id.
                         HelpSystem.getHelpSystem().showHelp(new HelpInfo("graph_editor_new_graph", 0));
                    }
                });

        // Adding own listeners for OK/CANCEL buttons as superclass OK/CANCEL action methods
        // don't get called when buttons are pressed with mouse input, only when
        // ENTER or ESCAPE is pressed
        btnOk.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e)
                    {
                         // Calls the overridden method so a mouse click gets the same validation
                         // and hiding as the Enter key.
                         AddGraphDialog.this.btnOkActionPerformed();
                    }
                });

        btnCancel.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent e)
                    {
                        AddGraphDialog.this.btnCancelActionPerformed();
                    }
                });
        
        // Makes OK the root pane's default button, so Enter also reaches it through Swing's
        // default-button handling.
        btnOk.setDefaultCapable(true);
        getRootPane().setDefaultButton(btnOk);

        btnLine.setIcon(DataMinerIcons.get(Icons.LINE_GRAPH));
        btnScatter.setIcon(DataMinerIcons.get(Icons.SCATTER_GRAPH));
        btnBar.setIcon(DataMinerIcons.get(Icons.BAR_GRAPH));
        btnHistogram.setIcon(DataMinerIcons.get(Icons.HISTOGRAM_GRAPH));
        btnBox.setIcon(DataMinerIcons.get(Icons.BOX_GRAPH));
        
        titleValue.setText(settings.getName());
        commentValue.setText(settings.getComment());
        // The comment is checked when focus leaves the field; if the data-loss check returns true
        // the comment is cleared instead of being kept.
        commentValue.addFocusListener(new FocusAdapter() {
                    public void focusLost(FocusEvent evt)
                    {
                        if (StringUtils.checkDataLossWithMsg(context, commentValue.getText(), GraphLrb.get("VALIDATION_ISSUES_TITLE"))){
                            commentValue.setText("");
                        }
                    }       
           });

        JToggleButton graphTypeBtn = null;
        
        // Marks the button matching the stored type and titles the settings border for that type.
        if (settings.getType() == GraphType.LINE) {
                graphQueryPanel.setBorder(BorderFactory.createTitledBorder(GraphLrb.get("GRAPH_TYPE_LINE_TITLE")));
                graphTypeBtn = btnLine;
        } else if (settings.getType() == GraphType.SCATTER) { 
            graphQueryPanel.setBorder(BorderFactory.createTitledBorder(GraphLrb.get("GRAPH_TYPE_SCATTER_TITLE")));
            graphTypeBtn = btnScatter;
        } else if (settings.getType() == GraphType.BAR) {
            graphQueryPanel.setBorder(BorderFactory.createTitledBorder(GraphLrb.get("GRAPH_TYPE_BAR_TITLE")));
            graphTypeBtn = btnBar;
        } else if (settings.getType() == GraphType.HISTOGRAM) {
            graphQueryPanel.setBorder(BorderFactory.createTitledBorder(GraphLrb.get("GRAPH_TYPE_HISTOGRAM_TITLE")));
            graphTypeBtn = btnHistogram;
        } else if (settings.getType() == GraphType.BOX_PLOT) {
            graphQueryPanel.setBorder(BorderFactory.createTitledBorder(GraphLrb.get("GRAPH_TYPE_BOX_TITLE")));
            graphTypeBtn = btnBox;
        }

	// graphTypeBtn is set only if the stored type is one of these five.
	graphTypeBtn.setSelected(true);
        // Focus starts on the selected type button instead of the title field.
        graphTypeBtn.requestFocusInWindow();

        // Each type button switches the panel's graph type and border title at once, while
        // settings' type is written by doValidation only when OK succeeds.
        btnLine.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    xyPlotPanel.setGraphType(GraphType.LINE);
                    graphQueryPanel.setBorder(BorderFactory.createTitledBorder(GraphLrb.get("GRAPH_TYPE_LINE_TITLE")));
                }
            });
        btnScatter.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    xyPlotPanel.setGraphType(GraphType.SCATTER);
                    graphQueryPanel.setBorder(BorderFactory.createTitledBorder(GraphLrb.get("GRAPH_TYPE_SCATTER_TITLE")));
                }
            });
        btnBar.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    xyPlotPanel.setGraphType(GraphType.BAR);
                    graphQueryPanel.setBorder(BorderFactory.createTitledBorder(GraphLrb.get("GRAPH_TYPE_BAR_TITLE")));
                }
            });
        btnHistogram.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    xyPlotPanel.setGraphType(GraphType.HISTOGRAM);
                    graphQueryPanel.setBorder(BorderFactory.createTitledBorder(GraphLrb.get("GRAPH_TYPE_HISTOGRAM_TITLE")));
                }
            });
        btnBox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    xyPlotPanel.setGraphType(GraphType.BOX_PLOT);
                    graphQueryPanel.setBorder(BorderFactory.createTitledBorder(GraphLrb.get("GRAPH_TYPE_BOX_TITLE")));
                }
            });
    }
    
    /**
     * Hides the dialog and sets dialogOk only on success; on failure the dialog stays open and the
     * key dispatcher stays registered, so Enter and Escape still work.
     */
    public void btnOkActionPerformed()
    {
            if(doValidation()) {
                super.btnOkActionPerformed();
                setVisible(false);
                dialogOk = true;
            }
    }
    
    /**
     * Removes the key dispatcher and hides the dialog without validating and without touching
     * dialogOk.
     */
    public void btnCancelActionPerformed() {
        super.btnCancelActionPerformed();
        setVisible(false);
    }

    /**
     * Components created in initComponents; initUI then adds listeners, icons and values to them.
     */
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JToggleButton btnBar;
    private javax.swing.JToggleButton btnBox;
    private javax.swing.JButton btnCancel;
    private javax.swing.JButton btnHelp;
    private javax.swing.JToggleButton btnHistogram;
    private javax.swing.JToggleButton btnLine;
    private javax.swing.JButton btnOk;
    private javax.swing.JToggleButton btnScatter;
    private javax.swing.JLabel commentLbl;
    private javax.swing.JTextField commentValue;
    private javax.swing.JPanel graphQueryPanel;
    private javax.swing.ButtonGroup graphTypeBtnGroup;
    private javax.swing.JPanel graphTypePanel;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JLabel titleLbl;
    private javax.swing.JPanel titlePanel;
    private javax.swing.JTextField titleValue;
}
