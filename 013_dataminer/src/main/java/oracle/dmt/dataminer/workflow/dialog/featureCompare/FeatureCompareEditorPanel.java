/*
 * Holds the content of the feature compare node's editor dialog: an input tab and an output tab.
 * Both tabs receive the same FeatureCompareEditorState, so a change made in one tab's state is
 * visible to the other. asDialog wraps the panel in an adapter. Its onOK copies the tabs' values
 * onto the node's FeatureCompareNodeType, but only when either tab reports itself dirty.
 */
package oracle.dmt.dataminer.workflow.dialog.featureCompare;

import javax.swing.GroupLayout;
import javax.swing.JComponent;
import javax.swing.JPanel;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.controls.dialog.DialogDisplayable;
import oracle.dmt.dataminer.controls.dialog.DialogExecutionException;
import oracle.dmt.dataminer.controls.dialog.Dialogable;
import oracle.dmt.dataminer.controls.dialog.DialogableExecutableAdapter;
import oracle.dmt.dataminer.workflow.model.FeatureCompareNode;
import oracle.dmt.dataminer.workflow.xmlschema.AutoSpecType;
import oracle.dmt.dataminer.workflow.xmlschema.FeatureCompareNodeType;
import oracle.ide.Context;

public class FeatureCompareEditorPanel extends JPanel
        implements DialogDisplayable {
    private oracle.dmt.dataminer.workflow.dialog.featureCompare.FeatureCompareInputPanel inputPanel;
    private oracle.dmt.dataminer.workflow.dialog.featureCompare.FeatureCompareAddOutputPanel outputPanel;
    /**
     * A single state object shared by both tab panels. It is created before initUI, which passes
     * it to them.
     */
    private FeatureCompareEditorState state;
    private FeatureCompareNode node;
    private Context context;
    private PropertyModel model;
    private javax.swing.JTabbedPane editorTabbedPane;

    public FeatureCompareEditorPanel(Context context, final FeatureCompareNode node, final PropertyModel model) {
        this.node = node;
        this.context = context;
        this.model = model;
        state = new FeatureCompareEditorState();

        // The tabbed pane must exist before initUI adds the two panels to it.
        initComponents();
        initUI();
    }

    private void initUI() {
        inputPanel = new FeatureCompareInputPanel(context, node, state, model);
        editorTabbedPane.add(DialogsLrb.get("FEATURE_COMPARE_INPUT_TAB"), inputPanel);
        outputPanel = new FeatureCompareAddOutputPanel(context, node, state, model);
        editorTabbedPane.add(DialogsLrb.get("FEATURE_COMPARE_ADD_INPUT_TAB"), outputPanel);
    }

    @Override
    public Dialogable asDialog() {
        // A new adapter is returned on each call; every adapter wraps this same panel as its
        // content.
        return new DialogableExecutableAdapter() {
            @Override
            public void onOK() throws DialogExecutionException {
                // If neither tab is dirty, onOK returns without touching the node or revalidating
                // it.
                FeatureCompareNodeType nodeType = (FeatureCompareNodeType) node.getData();

                if (inputPanel.isDirty() || outputPanel.isDirty()) {
                    // The model signature is replaced only when the model choice itself changed.
                    // The fields below are rewritten from the panels whenever either tab is dirty.
                    if(inputPanel.isModelDirty()) {
                        nodeType.setModelSignature(inputPanel.getSelectedModel());
                    }
                    nodeType.getOutputColumn().setName(inputPanel.getColumnName());
                    nodeType.getOutputColumn().setAutoSpec(inputPanel.isAutoColumn() ? AutoSpecType.YES : AutoSpecType.NO);
                    nodeType.setDataInput1(inputPanel.getDataInput1());
                    nodeType.setDataInput2(inputPanel.getDataInput2());
                    // The supplemental attributes are rebuilt from the shared state and replace
                    // whatever the node held.
                    nodeType.setSupplementalAttributes(state.getSupplementalAttributes());
                    // Validation runs after all the fields are written, so it sees the new values.
                    node.validate(true);
                }
            }

            @Override
            public String getTitle() {
                return DialogsLrb.get("DIALOG_TITLE");
            }

            @Override
            public String getHelpTopic() {
                return "featurecompare_node";
            }

            @Override
            public JComponent getContent() {
                return FeatureCompareEditorPanel.this;
            }
        };
    }

    private void initComponents() {
        editorTabbedPane = new javax.swing.JTabbedPane();

        // A fixed preferred size takes precedence over the 380 by 278 that the layout below would
        // compute; the tabbed pane fills the space inside the container gaps.
        setPreferredSize(new java.awt.Dimension(800,500));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(editorTabbedPane, GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
                                .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(editorTabbedPane, GroupLayout.DEFAULT_SIZE, 278, Short.MAX_VALUE)
                                .addContainerGap())
        );
    }
}
