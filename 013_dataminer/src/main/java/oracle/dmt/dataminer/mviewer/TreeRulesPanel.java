/*
 * Exports the rules of a decision tree or clustering tree model as HTML, either to the clipboard
 * or to a file the user picks. When the dialog's work runs, doWork reads the two radio buttons and
 * the leaves-only box, then builds one HTML string from the model node's diagram node store
 * through getHTMLDTRues or getHTMLClusterRules. That string goes to ClipboardUtils or to
 * saveRuleFiles. saveRuleFiles proposes an unused file name in the directory recorded by
 * TreeRulesSettings and records the chosen directory back. The components must exist before
 * initRes sets their localized text.
 */
package oracle.dmt.dataminer.mviewer;

import ilog.views.sdm.model.IlvSDMNode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.LayoutStyle;
import javax.swing.filechooser.FileNameExtensionFilter;

import oracle.dbtools.raptor.ui.URLFileChooser;
import oracle.dmt.dataminer.controls.DialogDisplayer;
import oracle.dmt.dataminer.mviewer.clustering.tree.ClusTreeRule;
import oracle.dmt.dataminer.mviewer.clustering.tree.model.ClusTreeLink;
import oracle.dmt.dataminer.mviewer.clustering.tree.model.ClusTreeNode;
import oracle.dmt.dataminer.mviewer.clustering.tree.model.ClusterTreeSDMModel;
import oracle.dmt.dataminer.mviewer.dtree.DTTreeRule;
import oracle.dmt.dataminer.mviewer.dtree.model.DTTreeLink;
import oracle.dmt.dataminer.mviewer.dtree.model.DTTreeNode;
import oracle.dmt.dataminer.mviewer.dtree.model.DecisionTreeSDMModel;
import oracle.dmt.dataminer.navigator.modelnodes.ClusteringModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.DTModelNode;
import oracle.dmt.dataminer.utils.ClipboardUtils;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.config.Preferences;
import oracle.ide.model.Node;

public class TreeRulesPanel extends DialogDisplayer {

    private static final Logger LOGGER = Logger.getLogger(TreeRulesPanel.class.getName());

    /**
     * Preference wrapper that remembers where the last rules file was saved; getLastPath reads it
     * and saveRuleFiles updates it after an approved save.
     */
    private TreeRulesSettings treeRulesSettings = TreeRulesSettings.getInstance(Preferences.getPreferences());
    /**
     * Model node whose rules are exported; doWork acts only when it is a ClusteringModelNode or a
     * DTModelNode, and for any other type the HTML builders emit just the empty html wrapper.
     */
    private Node node;
    /**
     * Groups the two save options so only one can be selected at a time; clipboard starts
     * selected.
     */
    private javax.swing.ButtonGroup OptionButtonGroup;
    private JSeparator jSeparator1;
    private JCheckBox leavesOnlyCheck;
    private JRadioButton saveToClipboarOption;
    private JRadioButton saveToFileOption;

    public TreeRulesPanel(Context context, Node node) {
        // initComponents must run before initRes, because initRes sets text on the components that
        // initComponents creates and would hit null fields otherwise.
        super(context, null);
        this.node = node;
        initComponents();
        initRes();
    }

    private void initComponents() {

        OptionButtonGroup = new javax.swing.ButtonGroup();
        leavesOnlyCheck = new javax.swing.JCheckBox();
        saveToClipboarOption = new javax.swing.JRadioButton();
        saveToFileOption = new javax.swing.JRadioButton();
        jSeparator1 = new javax.swing.JSeparator();

        // The English texts set here are replaced by localized strings in initRes; leaves-only and
        // clipboard are the starting choices.
        leavesOnlyCheck.setSelected(true);
        leavesOnlyCheck.setText("Leaves Only");

        OptionButtonGroup.add(saveToClipboarOption);
        saveToClipboarOption.setSelected(true);
        saveToClipboarOption.setText("Save to Clipboard");

        OptionButtonGroup.add(saveToFileOption);
        saveToFileOption.setText("Save to File");

        // Horizontally the two radio buttons stack in one column with the leaves checkbox to their
        // right; vertically the checkbox shares the file option's baseline and the separator sits
        // beneath both.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                        .addContainerGap()
                                        .addComponent(jSeparator1))
                                .addGroup(layout.createSequentialGroup()
                                        .addGap(19, 19, 19)
                                        .addGroup(layout
                                                .createParallelGroup(GroupLayout.Alignment.LEADING)
                                                .addGroup(layout.createSequentialGroup()
                                                        .addComponent(saveToClipboarOption)
                                                        .addGap(0, 0, Short.MAX_VALUE))
                                                .addComponent(saveToFileOption))
                                        .addGap(25, 25, 25)
                                        .addComponent(leavesOnlyCheck)
                                        .addGap(9, 9, 9)))
                        .addContainerGap()));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addComponent(saveToClipboarOption)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(saveToFileOption, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                                .addComponent(leavesOnlyCheck))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)));
    }

    @Override
    public void initUI() {
    }

    @Override
    public void initRes() {
        this.leavesOnlyCheck.setText(ModelViewerLrb.get("TREE_RULES_LEAVES_CHK"));
        this.saveToClipboarOption.setText(ModelViewerLrb.get("TREE_RULES_SAVE_CLIPBOARD"));
        this.saveToFileOption.setText(ModelViewerLrb.get("TREE_RULES_SAVE_FILE"));
    }

    @Override
    public boolean doWork() {
        // Stays false only when an exception escapes below; if the node is neither supported type,
        // nothing is exported and true is still returned.
        boolean result = false;
        try {
            if (saveToClipboarOption.isSelected()) {
                if (this.node instanceof ClusteringModelNode) {
                    copyClusterRules(this.node, leavesOnlyCheck.isSelected());
                } else if (this.node instanceof DTModelNode) {
                    copyDTRules(this.node, leavesOnlyCheck.isSelected());
                }
            } else if (saveToFileOption.isSelected()) {
                if (this.node instanceof ClusteringModelNode) {
                    String html = getHTMLClusterRules(this.node, leavesOnlyCheck.isSelected());
                    // The file name base is the model name plus _Rules, e.g. model CHURN_DT gives
                    // CHURN_DT_Rules, which saveRuleFiles extends with .html.
                    saveRuleFiles(((ClusteringModelNode) this.node).getOdmModel().getModelName() + "_Rules", html);
                } else if (this.node instanceof DTModelNode) {
                    String html = getHTMLDTRues(this.node, leavesOnlyCheck.isSelected());
                    saveRuleFiles(((DTModelNode) this.node).getOdmModel().getModelName() + "_Rules", html);
                }
            }
            result = true;

        } catch (Exception ex) {
            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
        }
        return result;
    }

    /**
     * Only a ClusTreeNode whose data has an empty child list counts as a leaf; any other node,
     * including a DTTreeNode, yields false, so the decision tree builder uses its own
     * outgoing-link test.
     */
    public boolean isLeaf(IlvSDMNode node) {
        if (node instanceof ClusTreeNode) {
            return ((ClusTreeNode) node).getData().getChild().size() == 0;
        }
        return false;
    }

    /**
     * Builds the same HTML the file export writes and hands it to ClipboardUtils for the
     * clipboard.
     */
    public void copyDTRules(Node node, boolean leaves) {
        String html = getHTMLDTRues(node, leaves);
        ClipboardUtils utils = new ClipboardUtils(html);
        utils.setContentToClipboard();
    }

    /**
     * Produces a model name heading, then one heading and rule block per tree node, in the order
     * the node store's entry set yields them, and wraps it all in the html element. Links in the
     * store are skipped. With leaves false every node is listed; with leaves true only nodes that
     * have no outgoing links. A node that is not a DTModelNode produces just the empty wrapper.
     */
    public String getHTMLDTRues(Node node, boolean leaves) {
        StringBuilder sb = new StringBuilder();
        sb.append("<html>");
        if (node instanceof DTModelNode) {
            String modelname = ((DTModelNode) node).getOdmModel().getModelName();
            sb.append("<p><strong>" + ModelViewerLrb.get("TREE_RULES_MODEL_NAME") + ": " + modelname + "</strong></p>");
            DecisionTreeSDMModel _sdmModel = (DecisionTreeSDMModel) ((DTModelNode) node).getSDMModel();
            for (Map.Entry entry : _sdmModel.getNodeStore().entrySet()) {
                IlvSDMNode n = (IlvSDMNode) entry.getValue();
                if (n instanceof DTTreeLink) {
                    continue;
                }
                if (n instanceof DTTreeNode) {
                    DTTreeNode dn = ((DTTreeNode) n);
                    if (leaves) {
                        // a node without outgoing links is a leaf
                        if (_sdmModel.findLinksFromNode(n).size() == 0) {
                            String id = String.valueOf(dn.getData().getId());
                            sb.append("<br><p><strong> " + ModelViewerLrb.get("TREE_RULES_NODE") + ": " + id + "</strong></p>");
                            sb.append("<br>");
                            sb.append(DTTreeRule.getRulesHtml(dn, true));
                        }
                    } else {
                        String id = String.valueOf(dn.getData().getId());
                        sb.append("<br><p><strong>" + ModelViewerLrb.get("TREE_RULES_NODE") + ": " + id + "</strong></p>");
                        sb.append("<br>");
                        sb.append(DTTreeRule.getRulesHtml(dn, true));
                    }
                }
            }
        }
        sb.append("</html>");
        return sb.toString();
    }

    /**
     * Mirrors getHTMLDTRues for clustering models, but decides leaves with isLeaf and labels each
     * block by cluster id rather than by node id alone.
     */
    public String getHTMLClusterRules(Node node, boolean leaves) {
        StringBuilder sb = new StringBuilder();
        sb.append("<html>");
        if (node instanceof ClusteringModelNode) {
            String modelname = ((ClusteringModelNode) node).getOdmModel().getModelName();
            sb.append("<p><strong>" + ModelViewerLrb.get("TREE_RULES_MODEL_NAME") + ": " + modelname + "</strong></p>");
            ClusterTreeSDMModel _sdmModel = (ClusterTreeSDMModel) ((ClusteringModelNode) node).getSDMModel();
            for (Map.Entry entry : _sdmModel.getNodeStore().entrySet()) {
                IlvSDMNode n = (IlvSDMNode) entry.getValue();
                if (n instanceof ClusTreeLink) {
                    continue;
                }
                if (n instanceof ClusTreeNode) {
                    ClusTreeNode dn = ((ClusTreeNode) n);
                    if (leaves) {
                        if (isLeaf(n)) {
                            String clusterId = dn.getData().getClusterId();
                            String nodeId = String.valueOf(dn.getData().getId());
                            // The heading shows the node id only when it differs from the cluster
                            // id: cluster 3 on node 3 gives the label then 3, while cluster 3 on
                            // node 5 gives the label then 3 (5).
                            if (clusterId.equals(nodeId)) {
                                sb.append("<br><p><strong> " + ModelViewerLrb.get("TREE_RULES_CLUSTER") + ": " + clusterId + "</strong></p>");
                            } else {
                                sb.append("<br><p><strong>" + ModelViewerLrb.get("TREE_RULES_CLUSTER") + ": " + clusterId + " (" + nodeId + ")" + "</strong></p>");
                            }

                            sb.append("<br>");
                            // Leaf and full listings make the same rule call; only the node filter
                            // differs between the two branches.
                            sb.append(ClusTreeRule.getRulesHtml(dn, true, 10, true));
                        }
                    } else {
                        String clusterId = dn.getData().getClusterId();
                        String nodeId = String.valueOf(dn.getData().getId());
                        if (clusterId.equals(nodeId)) {
                            sb.append("<br><p><strong> " + ModelViewerLrb.get("TREE_RULES_CLUSTER") + ": " + clusterId + "</strong></p>");
                        } else {
                            sb.append("<br><p><strong>" + ModelViewerLrb.get("TREE_RULES_CLUSTER") + ": " + clusterId + " (" + nodeId + ")" + "</strong></p>");
                        }
                        sb.append("<br>");
                        sb.append(ClusTreeRule.getRulesHtml(dn, true, 10, true));
                    }
                }
            }
        }
        sb.append("</html>");
        return sb.toString();
    }

    /**
     * Clipboard counterpart of the cluster file export; it produces the same HTML.
     */
    public void copyClusterRules(Node node, boolean leaves) {
        String html = getHTMLClusterRules(node, leaves);
        ClipboardUtils utils = new ClipboardUtils(html);
        utils.setContentToClipboard();
    }

    /**
     * Opens a save dialog in the remembered directory, proposes a file name not yet present there,
     * and writes the content as UTF-8 to the chosen file. Cancelling writes nothing and leaves the
     * stored path unchanged. IO failures are logged and rethrown unchecked for doWork to catch.
     */
    public void saveRuleFiles(String filename, String content) {
        FileOutputStream fout = null;
        Writer writer = null;
        try {
            // The filter lists several extensions, but the suggested name always ends in .html and
            // the content written is HTML whichever extension the user types.
            javax.swing.filechooser.FileNameExtensionFilter filter = new FileNameExtensionFilter("Html/Text files", "html", "txt", "doc", "docx");

            oracle.dbtools.raptor.ui.URLFileChooser fc = new oracle.dbtools.raptor.ui.URLFileChooser();
            String lastPath = getLastPath();
            // A stored path naming a file is reduced to its parent; an empty or no longer existing
            // path falls back to the chooser's own current directory, so lastPath names a
            // directory before the name search.
            if (lastPath != null && !"".equals(lastPath)) {
                File f = new File(lastPath);
                if (f.isFile()) {
                    f = f.getParentFile();
                }
                if (f.exists()) {
                    fc.setCurrentDirectory(f);
                    lastPath = f.getAbsolutePath();
                } else {
                    lastPath = fc.getCurrentDirectory().getAbsolutePath();
                }

            } else {
                lastPath = fc.getCurrentDirectory().getAbsolutePath();
            }
            // suggest a file name that does not exist yet
            File temFile = new File(lastPath + File.separator + filename + ".html");
            // The counter is appended directly to the base name: with M_Rules.html and
            // M_Rules1.html present, the loop tries M_Rules1, then M_Rules2, and stops at
            // M_Rules2.html.
            int count = 1;
            while (temFile.exists()) {
                String newName = filename + count;
                temFile = new File(lastPath + File.separator + newName + ".html");
                count++;
            }

            fc.setSelectedFile(temFile);
            fc.setFileFilter(filter);
            if (fc.showSaveDialog(Ide.getMainWindow()) == JFileChooser.APPROVE_OPTION) {
                lastPath = fc.getSelectedFile().getAbsolutePath();
                // Only the parent directory is remembered, so the next export opens in the same
                // folder and proposes a fresh name there.
                treeRulesSettings.setLastPathUsedValue(fc.getSelectedFile().getParent());
                File fileToWrite = new File(lastPath);
                fout = new FileOutputStream(fileToWrite);
                // The encoding is fixed to UTF-8 instead of the platform default, so non-ASCII
                // model names and rule values are written unchanged.
                writer = new OutputStreamWriter(fout, "UTF-8");
                writer.write(content);
            }

        } catch (IOException ex) {
            LOGGER.log(Level.SEVERE, ex.getMessage(), ex);
            throw new RuntimeException(ex);
        } finally {
            // The writer is closed before the stream so its buffered characters are flushed into
            // fout first. Close failures are only logged, so they do not replace an exception
            // already thrown.
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ex) {
                    LOGGER.log(Level.SEVERE, ex.getLocalizedMessage(), ex);
                }
            }
            if (fout != null) {
                try {
                    fout.close();
                } catch (IOException ex) {
                    LOGGER.log(Level.SEVERE, ex.getLocalizedMessage(), ex);
                }
            }
        }
    }

    /**
     * Returns the stored path, which is the user's home directory until a save has been approved.
     */
    public String getLastPath() {
        return treeRulesSettings.getLastPathUsedValue();
    }

    @Override
    protected String getDialogTitle() {
        return ModelViewerLrb.get("TREE_RULES_DIALOG_TITLE");
    }

    @Override
    protected String getHelpTopic() {
        return null;
    }

    @Override
    protected int getDialogButtonMask() {
        return 3;
    }
}
