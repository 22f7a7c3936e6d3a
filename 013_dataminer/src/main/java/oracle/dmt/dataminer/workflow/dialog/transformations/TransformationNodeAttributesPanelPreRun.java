/*
 * Builds the tab shown before the node has run: the table in its titlebar and, below it, two note
 * labels, with no statistics controls, graphs or selection handling. The constructor creates the
 * grid, then the components, then the label texts, then hands the titlebar and table to the grid.
 * getResults returns the same allXfomNodeColumns property as the post-run panel, so the dialog
 * reads the result the same way in both states.
 */
package oracle.dmt.dataminer.workflow.dialog.transformations;

import java.util.ArrayList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;

import oracle.dmt.dataminer.controls.DataMinerTable;
import oracle.dmt.dataminer.utils.AttributeTypeHelper;
import oracle.dmt.dataminer.workflow.inspect.Property;
import oracle.dmt.dataminer.workflow.model.TransformationNode;
import oracle.dmt.dataminer.workflow.xmlschema.TransformationNodeType;
import oracle.ide.Context;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.ComponentWithTitlebar;

/**
 * The transformations tab of a transformation node that has not run yet: the table of the
 * node's columns and transformations, without statistics, and a note that running the node
 * brings them.
 */
public class TransformationNodeAttributesPanelPreRun extends TransformationNodeAttributesBasePanel {

    public TransformationNodeAttributesPanelPreRun(TransformSettingsEditorDialog dialog, Context context,
                                                   TransformationNode node) {
        super(dialog, context, node);
        // The grid must exist before initUI passes it the titlebar and the table.
        grid = new TransformationNodeAttributesGrid(node, dialog, (TransformationNodeType)node.getData());
        // The labels and table must exist before initRes and initUI use them.
        initComponents();
        initRes();
        initUI();
    }

    @Override
    public void initRes() {
        _note1.setText(XformDialogsLrb.get("ADD_TRANSFORMATION_PRE_RUN_1"));
        _note2.setText(XformDialogsLrb.get("ADD_TRANSFORMATION_PRE_RUN_2"));
        // Only the first label carries the information icon, so the two lines read as a single
        // note.
        _note1.setIcon(OracleIcons.getIcon("information.png"));
    }

    @Override
    public void initUI() {
        grid.initUI(getContext(), _titlebar, _table);
    }

    /**
     * The node's columns as the panel changed them.
     */
    @Override
    public List<Property> getResults() {
        List<Property> props = new ArrayList<Property>();
        // This is the same single property the post-run panel returns: all columns of the cached
        // node type.
        props.add(new Property("allXfomNodeColumns", null, AttributeTypeHelper.getAllColumns(getCachedTransformationNodeType()),
                               null, null));
        return props;
    }

    /**
     * Without statistics nothing is checked here; the node validates its transformations.
     */
    @Override
    public boolean doWork() {
        return true;
    }

    private void initComponents() {
        _titlebar = new ComponentWithTitlebar<JComponent>();
        _table = new DataMinerTable();
        _note1 = new JLabel();
        _note2 = new JLabel();

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                  .addGroup(layout.createSequentialGroup().addContainerGap()
                                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                      .addComponent(_titlebar, GroupLayout.DEFAULT_SIZE, 760, Short.MAX_VALUE)
                                                      .addComponent(_note1)
                                                      .addComponent(_note2))
                                            .addContainerGap()));
        // The titlebar takes all extra height, and the notes sit 8 pixels below it at their
        // natural size.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(layout.createSequentialGroup().addContainerGap()
                                          .addComponent(_titlebar, GroupLayout.DEFAULT_SIZE, 500, Short.MAX_VALUE)
                                          .addGap(8)
                                          .addComponent(_note1)
                                          .addComponent(_note2)
                                          .addContainerGap()));
    }

    /**
     * These fields are assigned only in initComponents and are null before it runs.
     */
    private ComponentWithTitlebar<JComponent> _titlebar;
    private DataMinerTable _table;
    private JLabel _note1;
    private JLabel _note2;
}
