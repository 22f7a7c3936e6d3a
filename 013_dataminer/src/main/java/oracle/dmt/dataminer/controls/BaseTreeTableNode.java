package oracle.dmt.dataminer.controls;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of a properties tree table; its label is its toString.
 */
public abstract class BaseTreeTableNode extends DefaultMutableTreeNode
{
   protected BaseTreeTableNode()
   {
      super();
   }
}
