/*
 * Builds the test viewer's comparison-level toolbar, which lets the user compare results either
 * per model or for one chosen partition. Toolbars showing the same node share one
 * TestViewerVirtualInstance, kept in a static map keyed by the node's long label, so the compare
 * mode and the chosen partition persist and are mirrored across those toolbars. The constructor
 * builds the widgets, localizes them and wires the listeners. setEditor or initVirtualInstance
 * then attaches the shared instance, and showToolbar checks it against the available partitions
 * before making the toolbar visible.
 */
package oracle.dmt.dataminer.tviewer;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import oracle.dmt.dataminer.core.model.common.build.partition.CompareMode;
import oracle.dmt.dataminer.partition.PartitionVO;
import oracle.dmt.dataminer.navigator.AbstractTestNode;
import oracle.dmt.dataminer.navigator.BaseTreeNode;
import oracle.dmt.dataminer.navigator.TestResultNode;
import oracle.dmt.dataminer.partition.AbstractPartitionToolbar;
import oracle.dmt.dataminer.partition.PartitionsLrb;
import oracle.dmt.dataminer.repository.TestResult;
import oracle.ide.Context;
import oracle.ide.editor.Editor;
import oracle.javatools.icons.OracleIcons;
import oracle.javatools.ui.HyperlinkButton;

public class TestViewerPartitionToolbar extends AbstractPartitionToolbar<TestViewerPartitionToolbar> {

    /**
     * Holds the state shared by all toolbars of a node. An entry is added the first time a node
     * key is seen and nothing in this class removes it, so a node's state outlives its toolbars.
     * The static lookups below depend on the entry already existing.
     */
    private static final Map<String, TestViewerVirtualInstance> TOOLBAR_MAP =
        new HashMap<String, TestViewerVirtualInstance>();

    private JPanel componentsPanel;
    private ButtonGroup jCompareGroup;
    private JLabel jCompareLevel;
    private JRadioButton jModelRadio;
    private HyperlinkButton jPartitionHyperlink;
    private JRadioButton jPartitionRadio;
    private JButton jSearchPartitionButton;

    public TestViewerPartitionToolbar() {
        // Starts with a private MODEL-mode instance that has no models, partition or node. It is
        // swapped for the shared instance once a node is known, and the widget defaults below
        // match this MODEL state.
        super(new TestViewerVirtualInstance(CompareMode.MODEL, null, null, null));
        initComponents();
        initRes();
        initUI();
    }

    private void initComponents() {
        jCompareGroup = new ButtonGroup();
        jCompareLevel = new JLabel();
        componentsPanel = new JPanel();
        jModelRadio = new JRadioButton();
        jPartitionRadio = new JRadioButton();
        jPartitionHyperlink = new HyperlinkButton();
        jSearchPartitionButton = new JButton();
        // Zero gaps and baseline alignment keep the label text and the radio button texts on one
        // line.
        FlowLayout layout = new FlowLayout(FlowLayout.LEFT, 0, 0);
        layout.setAlignOnBaseline(true);
        setLayout(layout);
        // jCompareLevel
        jCompareLevel.setText("Comparison Level:");
        jCompareLevel.setHorizontalTextPosition(SwingConstants.LEFT);
        add(jCompareLevel);
        componentsPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));
        // jModelRadio
        jCompareGroup.add(jModelRadio);
        jModelRadio.setSelected(true);
        jModelRadio.setText("Model");
        componentsPanel.add(jModelRadio);
        // jPartitionRadio
        jCompareGroup.add(jPartitionRadio);
        jPartitionRadio.setText("Partition");
        componentsPanel.add(jPartitionRadio);
        // jPartitionHyperlink
        jPartitionHyperlink.setText("None");
        // Stays disabled with placeholder text until partition mode is entered. setCompareMode
        // enables it only when a partition is set.
        jPartitionHyperlink.setEnabled(false);
        jPartitionHyperlink.setHorizontalTextPosition(SwingConstants.RIGHT);
        // The link may grow to 400 pixels for long partition names but prefers 45. Its GroupLayout
        // gaps stretch from 0 to unbounded, so the inner layout does not fix its size.
        jPartitionHyperlink.setMaximumSize(new Dimension(400, 23));
        jPartitionHyperlink.setPreferredSize(new Dimension(45, 23));
        GroupLayout hyperlinkLayout = new GroupLayout(jPartitionHyperlink);
        jPartitionHyperlink.setLayout(hyperlinkLayout);
        hyperlinkLayout.setHorizontalGroup(hyperlinkLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0,
                                                                                                                     25,
                                                                                                                     Short.MAX_VALUE));
        hyperlinkLayout.setVerticalGroup(hyperlinkLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGap(0,
                                                                                                                   21,
                                                                                                                   Short.MAX_VALUE));
        componentsPanel.add(jPartitionHyperlink);
        // jSearchPartitionButton
        jSearchPartitionButton.setEnabled(false);
        jSearchPartitionButton.setIconTextGap(2);
        jSearchPartitionButton.setPreferredSize(new Dimension(28, 24));
        componentsPanel.add(jSearchPartitionButton);
        add(componentsPanel);
    }

    /**
     * Replaces the fixed English texts from initComponents with localized resources, so it must
     * run after the widgets exist.
     */
    private void initRes() {
        jSearchPartitionButton.setIcon(OracleIcons.getIcon("search.png"));
        jCompareLevel.setText(PartitionsLrb.get("TOOLBAR_COMPARE_LEVEL"));
        jModelRadio.setText(PartitionsLrb.get("TOOLBAR_COMPARE_MODEL"));
        jPartitionRadio.setText(PartitionsLrb.get("TOOLBAR_COMPARE_PARTITION"));
    }

    /**
     * Besides wiring the listeners, this hands the hyperlink to the inherited partitionLink field,
     * so base-class code updates this link with the selected partition.
     */
    private void initUI() {
        jModelRadio.addActionListener(new ModelRadioActionListener());
        jPartitionRadio.addActionListener(new PartitionRadioActionListener());
        jSearchPartitionButton.addActionListener(new SearchPartitionActionListener());
        jPartitionHyperlink.addActionListener(new PartitionDetailsActionListener());

        // link that displays the selected partition
        partitionLink = jPartitionHyperlink;
    }

    @Override
    public String getSelectedPartitionID() {
        // In MODEL mode no partition is reported even when one is still stored, so switching back
        // to MODEL keeps the choice for later. NOT_PARTITIONED still defers to the stored value.
        return getCompareMode() == CompareMode.MODEL ? null : super.getSelectedPartitionID();
    }

    @Override
    public String getSelectedPartitionName() {
        return getCompareMode() == CompareMode.MODEL ? null : super.getSelectedPartitionName();
    }

    @Override
    protected TestViewerVirtualInstance getVirtualInstance() {
        VirtualInstance virtualInstance = super.getVirtualInstance();
        // Every instance this class creates or takes from TOOLBAR_MAP is a
        // TestViewerVirtualInstance, and the assertion guards the cast.
        assert virtualInstance instanceof TestViewerVirtualInstance;
        return (TestViewerVirtualInstance) virtualInstance;
    }

    public CompareMode getCompareMode() {
        return getVirtualInstance().compareMode;
    }

    @Override
    protected void initVirtualInstance() {

        // The long label is the sharing key, so nodes with equal long labels share one state. The
        // first toolbar for a key registers its own instance, and later ones adopt the registered
        // instance instead.
        String nodeKey = node.getLongLabel();
        TestViewerVirtualInstance vInstance = TOOLBAR_MAP.get(nodeKey);

        // reuse the virtual instance registered for this node, otherwise register the current one
        if (vInstance != null) {
            setVirtualInstance(vInstance);
        } else {
            TOOLBAR_MAP.put(nodeKey, getVirtualInstance());
        }
    }

    @Override
    protected void initModelInformation() {
        // A comparison node contributes the name of each of its test results, and a result node
        // contributes its single result name. For example, a comparison of results A and B yields
        // {A, B}.
        if (node instanceof TestCompareNode) {
            List<TestResult> results = ((TestCompareNode) node).getTestResults();
            String[] testModels = new String[results.size()];

            for (int i = 0; i < testModels.length; i++) {
                testModels[i] = results.get(i).getName();
            }

            getVirtualInstance().setModels(testModels);
        } else if (node instanceof TestResultNode) {
            String[] testModels = new String[1];

            testModels[0] = ((TestResultNode) node).getResultName();

            getVirtualInstance().setModels(testModels);
        } else {
            assert false : "Invalid node type";
        }
    }

    @Override
    protected void showToolbar(List<PartitionVO> partitions) {
        // The state is reconciled first, so the mode and partition fit the current partition list
        // before the node is recorded and the toolbar is shown.
        checkPartition(partitions);

        getVirtualInstance().setNode(node);
        getVirtualInstance().getRelatedToolbars().add(this);

        // This is queued on the Swing event thread after the hyperlink update that checkPartition
        // queued, so the link text is refreshed before the toolbar appears.
        SwingUtilities.invokeLater(() -> {
            setVisible(true);
        });

    }

    private void checkPartition(List<PartitionVO> partitions) {
        // A stored partition missing from the list is cleared and the mode falls back to MODEL.
        // With no partition stored, the check looks for null, which fails unless the list holds a
        // null entry, so MODEL is forced as well.
        boolean partitionExists = partitions.contains(getVirtualInstance().getPartition());
        if (!partitionExists) {
            getVirtualInstance().setPartition(null, false);
            getVirtualInstance().setCompareMode(CompareMode.MODEL);
        } else if (getCompareMode() == CompareMode.NOT_PARTITIONED) {
            getVirtualInstance().setCompareMode(CompareMode.MODEL);
        }

        SwingUtilities.invokeLater(() -> {
            updatePartitionHyperlink();
        });

    }

    @Override
    protected void hideToolbar() {
        super.hideToolbar();

        // Marks the shared state as hidden. checkPartition turns it back to MODEL the next time
        // the toolbar is shown.
        getVirtualInstance().setCompareMode(CompareMode.NOT_PARTITIONED);

    }

    @Override
    public void setEditor(Editor editor) {
        super.setEditor(editor);

        // initialize compareMode, partition and related component

        assert node instanceof TestCompareNode || node instanceof TestResultNode : "Unexpected node type";

        // Uses the same registration as initVirtualInstance, but a reused instance must also drive
        // this toolbar's radio buttons, because the new widgets still show the constructor's MODEL
        // defaults.
        String nodeKey = node.getLongLabel();
        TestViewerVirtualInstance vInstance = TOOLBAR_MAP.get(nodeKey);

        // reuse the virtual instance registered for this node, otherwise register the current one
        if (vInstance != null) {
            setVirtualInstance(vInstance);
            switch (vInstance.compareMode) {
            case NOT_PARTITIONED:
                // NOT_PARTITIONED is shown as MODEL
            case MODEL:
                jModelRadio.setSelected(true);
                break;
            // PARTITION also enables the link and the search button, which the MODEL defaults left
            // disabled.
            case PARTITION:
                jPartitionRadio.setSelected(true);
                jPartitionHyperlink.setEnabled(true);
                jSearchPartitionButton.setEnabled(true);
                break;
            default:
                assert false : "Not a valid compare mode";
            }
            updatePartitionHyperlink();
        } else {
            TOOLBAR_MAP.put(nodeKey, getVirtualInstance());
        }

        getVirtualInstance().setNode(node);
        // Registering this toolbar lets later setCompareMode calls on the shared instance update
        // its widgets.
        getVirtualInstance().getRelatedToolbars().add(this);

        // This repeats initModelInformation's derivation of model names. Here an unexpected node
        // type leaves the models unchanged instead of asserting.
        if (node instanceof TestCompareNode) {
            List<TestResult> results = ((TestCompareNode) node).getTestResults();
            String[] testModels = new String[results.size()];

            for (int i = 0; i < testModels.length; i++) {
                testModels[i] = results.get(i).getName();
            }

            getVirtualInstance().setModels(testModels);
        } else if (node instanceof TestResultNode) {
            String[] testModels = new String[1];

            testModels[0] = ((TestResultNode) node).getResultName();

            getVirtualInstance().setModels(testModels);
        }
    }

    @Override
    protected int getComponentsWidth() {
        // A value of -1 marks the width as not yet computed, and the result is cached after the
        // first call. The width sums the label and radio texts measured in the label's font, plus
        // the search button's preferred width. For example, texts of 110, 40 and 50 pixels with
        // the 28-pixel button give 228.
        if (componentsWidth == -1) {
            Font labelFont = jCompareLevel.getFont();
            FontMetrics metrics = jCompareLevel.getFontMetrics(labelFont);
            componentsWidth =
                    metrics.stringWidth(jCompareLevel.getText()) + metrics.stringWidth(jModelRadio.getText()) +
                    metrics.stringWidth(jPartitionRadio.getText()) +

                    // add the components width here
                    jSearchPartitionButton.getPreferredSize().width;

        }
        return componentsWidth;
    }

    /**
     * Switches the node's shared instance to PARTITION and stores the partition, and the mode
     * change reaches every related toolbar. The node needs an existing TOOLBAR_MAP entry;
     * otherwise the lookup returns null and the call throws NullPointerException.
     */
    public static void pinPartition(AbstractTestNode node, PartitionVO partition) {
        String nodeKey = node.getLongLabel();
        TestViewerVirtualInstance vInstance = TOOLBAR_MAP.get(nodeKey);
        vInstance.setCompareMode(CompareMode.PARTITION);
        vInstance.setPartition(partition, true);
    }

    /**
     * Returns the stored partition's name even in MODEL mode, or null when none is set. Like
     * pinPartition, it needs an existing map entry for the node.
     */
    public static String getPingedPartitionForNode(AbstractTestNode node) {

        TestViewerVirtualInstance vInstance = TOOLBAR_MAP.get(node.getLongLabel());
        PartitionVO p = vInstance.getPartition();
        return (p != null ? p.getPartitionName() : null);
    }

    @Override
    protected void displayPartitionFilterDialog(Context context, String[] models) {
        super.displayPartitionFilterDialog(context, models);
        // If the dialog returns with no partition while PARTITION is selected, the mode falls back
        // to MODEL so the radio buttons don't stay on PARTITION with nothing chosen.
        if (getVirtualInstance().getPartition() == null && getCompareMode() == CompareMode.PARTITION) {
            getVirtualInstance().setCompareMode(CompareMode.MODEL);
        }
    }

    /**
     * Holds the per-node shared state. Models, partition, node and related toolbars come from the
     * base class, and this class adds the compare mode. The constructor and setter are private, so
     * only the enclosing toolbar creates instances or changes the mode.
     */
    static class TestViewerVirtualInstance extends VirtualInstance<TestViewerPartitionToolbar> {

        private CompareMode compareMode;

        private TestViewerVirtualInstance(CompareMode compareMode, String[] models, PartitionVO partition,
                                          BaseTreeNode node) {

            super(models, partition, node);
            this.compareMode = compareMode;
        }

        private void setCompareMode(CompareMode compareMode) {
            // Setting the current mode again changes nothing. Otherwise each related toolbar is
            // updated: MODEL selects the model radio and disables search and the link, while any
            // other mode selects the partition radio, enables search and enables the link only if
            // a partition is set.
            if (this.compareMode != compareMode) {
                this.compareMode = compareMode;
                for (TestViewerPartitionToolbar tpToolbar : getRelatedToolbars()) {
                    if (compareMode == CompareMode.MODEL) {
                        tpToolbar.jModelRadio.setSelected(true);
                        tpToolbar.jSearchPartitionButton.setEnabled(false);
                        tpToolbar.jPartitionHyperlink.setEnabled(false);
                    } else {
                        boolean partitionSet = getPartition() != null;
                        tpToolbar.jPartitionHyperlink.setEnabled(partitionSet);
                        tpToolbar.jPartitionRadio.setSelected(true);
                        tpToolbar.jSearchPartitionButton.setEnabled(true);

                    }
                }
            }

        }
    }

    public class PartitionRadioActionListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent actionEvent) {
            final TestViewerVirtualInstance vInstance = getVirtualInstance();
            // Acts only when leaving MODEL, so clicks in NOT_PARTITIONED or PARTITION mode are
            // ignored. With no stored partition, the filter dialog opens so one can be picked, and
            // it may revert the mode. With a stored partition, the reused partition is announced
            // through sendUpdateMessage.
            if (jPartitionRadio.isSelected() && getCompareMode() == CompareMode.MODEL) {
                vInstance.setCompareMode(CompareMode.PARTITION);
                if (vInstance.getPartition() == null) {
                    displayPartitionFilterDialog(context, vInstance.getModels());
                } else {
                    vInstance.sendUpdateMessage();
                }

            }
        }
    }

    public class ModelRadioActionListener implements ActionListener {
        @Override
        public void actionPerformed(ActionEvent actionEvent) {

            final TestViewerVirtualInstance vInstance = getVirtualInstance();
            // Reverting to MODEL keeps the stored partition, so choosing Partition again reuses it
            // without opening the dialog.
            if (jModelRadio.isSelected() && getCompareMode() == CompareMode.PARTITION) {
                vInstance.setCompareMode(CompareMode.MODEL);
                vInstance.sendUpdateMessage();
            }
        }
    }
}
