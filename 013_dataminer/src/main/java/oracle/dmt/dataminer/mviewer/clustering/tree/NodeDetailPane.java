/*
 * Builds the tabbed detail view for one clustering tree node. The tabs shown depend on the mining
 * node in the model's context: the centroid and rule tabs are added together when either feature
 * is enabled, and a component tab is added for EM cluster models. The pane then looks for a
 * clustering tree editor open on the same context, restores that editor's remembered tab index,
 * and, once an editor is found, writes each later tab change back to it.
 */
package oracle.dmt.dataminer.mviewer.clustering.tree;

import java.util.Iterator;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import oracle.dmt.dataminer.mviewer.clustering.tree.model.ClusTreeNode;
import oracle.dmt.dataminer.navigator.modelnodes.ClusteringModelNode;
import oracle.dmt.dataminer.navigator.modelnodes.EMClusterModelNode;
import oracle.ide.Context;
import oracle.ide.editor.EditorManager;
import oracle.ide.model.Node;

public class NodeDetailPane extends JTabbedPane implements ChangeListener {
   private ClusteringTreeEditor clEditor;

   public NodeDetailPane() {
   }

   public NodeDetailPane(ClusTreeNode node, String formatPattern) {
      Context ctx = node.getModel().getContext();
      Node miningNode = ctx.getNode();
      // Both flags start true, so a mining node that is not a ClusteringModelNode gets the
      // centroid and rule tabs.
      boolean enableRules = true;
      boolean enableCentroid = true;
      if (miningNode instanceof ClusteringModelNode) {
         ClusteringModelNode clusterNode = (ClusteringModelNode)miningNode;
         enableRules = clusterNode.isStatsEnabled() && !clusterNode.isModelEmpty();
         enableCentroid = clusterNode.isStatsEnabled() && !clusterNode.isKMnoneOptionEnabled();
      }

      // Both tabs are added as soon as either flag is true. For an EM model with stats the order
      // is centroid 0, rule 1, component 2; without those two tabs the component tab is at index
      // 0.
      if (enableRules || enableCentroid) {
         ClusterRulePane rulePane = new ClusterRulePane(node);
         ClusterCentroidPane centroidPane = new ClusterCentroidPane(node);
         this.addTab(ClusteringTreeEditorLrb.get("CENTROID_TAB"), null, centroidPane, ClusteringTreeEditorLrb.get("CENTROID_TAB_TIP"));
         this.addTab(ClusteringTreeEditorLrb.get("RULE_TAB"), null, rulePane, ClusteringTreeEditorLrb.get("RULE_TAB_TIP"));
      }

      if (miningNode instanceof EMClusterModelNode) {
         ClusterComponentPane compPane = new ClusterComponentPane(node, formatPattern);
         this.addTab(ClusteringTreeEditorLrb.get("COMPONENT_TAB"), null, compPane, ClusteringTreeEditorLrb.get("COMPONENT_TAB_TIP"));
      }

      // Restore the detail tab last selected in the owning clustering tree editor
      this.clEditor = null;
      int tabIndex = 0;
      Iterator editors = EditorManager.getEditorManager().findEditors(ctx).iterator();

      // The outer loop body runs only once: the inner loop ends at the first ClusteringTreeEditor
      // or when the editors run out, and then the method returns.
      while(true) {
         while(editors.hasNext()) {
            Object editor = editors.next();
            if (editor instanceof ClusteringTreeEditor) {
               this.clEditor = (ClusteringTreeEditor)editor;
               Integer index = this.clEditor.getDetailTabIndex();
               // A missing index is recorded as 0 in the editor, and tabIndex keeps its default of
               // 0.
               if (index == null) {
                  this.clEditor.setDetailTabIndex(0);
               } else {
                  tabIndex = index;
               }
               break;
            }
         }

         // The stored index can belong to a pane that had more tabs, for example 2 when this pane
         // has only one tab. It is applied only if it is in range; otherwise the first tab, which
         // JTabbedPane selects when it is added, stays selected.
         if (tabIndex < this.getTabCount()) {
            this.setSelectedIndex(tabIndex);
         }
         // The listener is registered last, so the selection changes made while tabs were added
         // and the index was restored do not overwrite the editor's stored index.
         this.addChangeListener(this);
         return;
      }
   }

   public void stateChanged(ChangeEvent arg0) {
      int selTabIndex = this.getSelectedIndex();
      this.clEditor.setDetailTabIndex(selTabIndex);
   }
}
