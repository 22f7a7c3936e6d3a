package oracle.dmt.dataminer.controls;

import javax.swing.DefaultListSelectionModel;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

/**
 * Tree selection of a tree table that admits only peers: every selected path has the same parent
 * as the lead path. The list selection model it hands out keeps the table's rows in step with the
 * tree's selection, so table and tree share one selection.
 */
public class PeerTreeSelectionModel extends DefaultTreeSelectionModel {
  private final JTree tree;
  private final ListSelectionModel listSelectionModel = new DefaultListSelectionModel();
  /** Set while one side updates the other, so the update does not echo back. */
  private boolean updating;

  public PeerTreeSelectionModel(JTree tree) {
    this.tree = tree;
    setSelectionMode(DISCONTIGUOUS_TREE_SELECTION);
    listSelectionModel.addListSelectionListener(new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent e) {
          if (!updating && !e.getValueIsAdjusting()) {
            updateTreeFromList();
          }
        }
      });
  }

  public ListSelectionModel getListSelectionModel() {
    return listSelectionModel;
  }

  public void setSelectionPaths(TreePath[] paths) {
    super.setSelectionPaths(peers(paths, paths != null && paths.length > 0 ? paths[0] : null));
    updateListFromTree();
  }

  public void addSelectionPaths(TreePath[] paths) {
    TreePath lead = getLeadSelectionPath();
    super.addSelectionPaths(peers(paths, lead != null ? lead : (paths != null && paths.length > 0 ? paths[0] : null)));
    updateListFromTree();
  }

  public void removeSelectionPaths(TreePath[] paths) {
    super.removeSelectionPaths(paths);
    updateListFromTree();
  }

  public void clearSelection() {
    super.clearSelection();
    updateListFromTree();
  }

  /**
   * The paths that share the parent of the reference path.
   */
  private static TreePath[] peers(TreePath[] paths, TreePath reference) {
    if (paths == null || reference == null) {
      return paths;
    }
    TreePath parent = reference.getParentPath();
    int n = 0;
    TreePath[] result = new TreePath[paths.length];
    for (TreePath p : paths) {
      if (p != null && (parent == null ? p.getParentPath() == null : parent.equals(p.getParentPath()))) {
        result[n++] = p;
      }
    }
    TreePath[] trimmed = new TreePath[n];
    System.arraycopy(result, 0, trimmed, 0, n);
    return trimmed;
  }

  private void updateListFromTree() {
    if (updating) {
      return;
    }
    updating = true;
    try {
      listSelectionModel.clearSelection();
      TreePath[] paths = getSelectionPaths();
      if (paths != null) {
        for (TreePath p : paths) {
          int row = tree.getRowForPath(p);
          if (row >= 0) {
            listSelectionModel.addSelectionInterval(row, row);
          }
        }
      }
    } finally {
      updating = false;
    }
  }

  private void updateTreeFromList() {
    updating = true;
    try {
      int min = listSelectionModel.getMinSelectionIndex();
      int max = listSelectionModel.getMaxSelectionIndex();
      java.util.List<TreePath> paths = new java.util.ArrayList<TreePath>();
      if (min >= 0) {
        for (int row = min; row <= max; row++) {
          if (listSelectionModel.isSelectedIndex(row)) {
            TreePath p = tree.getPathForRow(row);
            if (p != null) {
              paths.add(p);
            }
          }
        }
      }
      TreePath[] array = paths.toArray(new TreePath[paths.size()]);
      super.setSelectionPaths(peers(array, array.length > 0 ? tree.getPathForRow(listSelectionModel.getLeadSelectionIndex()) : null));
    } finally {
      updating = false;
    }
    // Rows that were not peers are dropped from the table's selection too.
    updateListFromTree();
  }
}
