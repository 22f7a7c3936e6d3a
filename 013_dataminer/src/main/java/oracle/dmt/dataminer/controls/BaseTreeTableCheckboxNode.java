/*
 * Check-tree node whose ordering compares the toString text of the two nodes, and which reports no
 * label and no icon of its own.
 */
package oracle.dmt.dataminer.controls;

import javax.swing.Icon;

import oracle.javatools.ui.checktree.TriStateNode;

/**
 * A custom tri state node for JTreeTable.
 */

public abstract class BaseTreeTableCheckboxNode extends TriStateNode
{
   public BaseTreeTableCheckboxNode(Object o)
   {
      super(o);
   }
   
   public int compareTo(Object another)
   {
      // The comparison relies only on toString, so the assertion is the only place the other
      // node's type is checked.
      assert another instanceof BaseTreeTableCheckboxNode;
      return toString().compareTo(another.toString());
   }

   @Override
   public String getLabel()
   {
      return null;
   }

   @Override
   public Icon getIcon()
   {
      return null;
   }
}
