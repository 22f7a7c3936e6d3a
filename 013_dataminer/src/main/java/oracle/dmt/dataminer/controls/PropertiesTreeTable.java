package oracle.dmt.dataminer.controls;

import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.DefaultTreeCellRenderer;

import oracle.javatools.ui.treetable.TreeTableModel;

/**
 * A custom TreeTable element for showing folder-like elements with a separate font to the
 * actual leaf elements.
 */
public class PropertiesTreeTable extends BaseTreeTable {
  /**
   * Both fonts are taken from the first folder drawn and are then shared by every cell.
   */
  private Font _leaffont;
  private Font _folderfont;

  public PropertiesTreeTable(TreeTableModel model) {
    super(model);
    setIconRenderer();
  }

  private void setIconRenderer() {
    // Set an icon renderer that highlights the folder items with bold font
    getTree().setCellRenderer(new CustomCellRenderer(this));
  }

  /**
   * The tree's connecting lines are no longer painted. A later look-and-feel change reinstalls the
   * default UI.
   */
  public void hideHandles(){
    getTree().setUI(new CustomBasicUI());
  }
  
  // a class that is able to hide the tree handles
  private static class CustomBasicUI extends BasicTreeUI{
    // Hide the vertical line paint
    protected void paintVerticalLine(Graphics g, JComponent c, int x, int top,
                                     int bottom) {
    }

    // Hide the horizontal line paint
    protected void paintHorizontalLine(Graphics g, JComponent c, int y,
                                       int left, int right) {
    }
    }
  
  // A class that makes the folder items appear a bit different
  // compared to leaf items
  private static class CustomCellRenderer extends DefaultTreeCellRenderer {
    private PropertiesTreeTable _parent;

    CustomCellRenderer(PropertiesTreeTable parentEngine) {
      super();
      _parent = parentEngine;
    }

    public Component getTreeCellRendererComponent(JTree tree,
                                                  Object value,
                                                  boolean sel,
                                                  boolean expanded,
                                                  boolean leaf, int row,
                                                  boolean hasFocus) {

      Component component =
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf,
                                           row, hasFocus);
      // Values must be BaseTreeTableNode. The text always comes from toString, and no icon is ever
      // shown.
      BaseTreeTableNode node = (BaseTreeTableNode)value;
      this.setText(value.toString());
      this.setIcon(null);

      // Handle the font
      if (!node.isRoot() && !node.isLeaf()) {
        // The leaf font is the renderer's font when the first folder is drawn. The folder font is
        // its bold variant.
        if (_parent._leaffont == null) {
          _parent._leaffont = component.getFont();
          _parent._folderfont = _parent._leaffont.deriveFont(Font.BOLD);
        }

        this.setFont(_parent._folderfont);

      } else if (node.isLeaf()) {
        this.setFont(_parent._leaffont);
      }

      // super returns this renderer, so the text, icon and font set above take effect.
      return component;
    }

  }
}
