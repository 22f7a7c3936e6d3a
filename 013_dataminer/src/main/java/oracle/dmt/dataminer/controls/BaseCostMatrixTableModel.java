/*
 * Builds a square cost matrix view over a data provider: there is one row per target value, and
 * after a label column there is one column per target value. Column 0 shows each row's target
 * label, and every other column c reads and writes the provider's column c - 1. Cells are never
 * editable through the table, so setValueAt is only reached by direct calls.
 */
package oracle.dmt.dataminer.controls;

import java.util.Vector;

import oracle.dmt.dataminer.aeditor.dialog.DialogsLrb;
import oracle.dmt.dataminer.controls.models.SimpleBaseTableModel;

/**
 * Supports values within cells of a cost matrix table.
 */
public class BaseCostMatrixTableModel extends SimpleBaseTableModel
{

   /**
    * Fixed at construction from the number of target values.
    */
   private int rowCount;
   // Matrix header
   private Vector<String> columns;
   
   protected BaseCostMatrixDataProvider dataProvider = null;

   /**
    * Creates a cost matrix table model.
    */
   public BaseCostMatrixTableModel(BaseCostMatrixDataProvider dataProvider)
   {
      assert(dataProvider != null);
      this.dataProvider = dataProvider;
      Object[] targets = this.dataProvider.getTargetValues();
      // With no targets, the table has no rows and a single label column.
      rowCount = targets != null ? targets.length : 0;
      columns = new Vector<String>();
      // The label column header goes first, followed by one header per target; null targets get an
      // empty header.
      columns.add( 0, DialogsLrb.get("COST_MATRIX_MATRIX_TARGET"));
      if ( targets != null)
      {
         for (int i = 0; i < targets.length; i++)
         {
            if (targets[i] == null)
               columns.add("");
            else
               columns.add(targets[i].toString());
         }
      }
      setColumnIdentifiers(columns);
      setRowCount(rowCount);
      // For example, targets YES and NO give two rows and three columns: the label column, then
      // one column for each target.
      setColumnCount(targets != null ? targets.length + 1 : 1);
   }
  
   protected boolean isDiagonalCell(int row, int column)
   {
           // A cell is on the diagonal when its row equals its data column, so with two targets
           // the diagonal cells are (0,1) and (1,2); BaseCostMatrixTable paints these with their
           // own background.
           return (row == getDataColumnNumber(column));
   }

   public void setColumn0Header(String s) {
      // A null header is replaced by an empty string at position 0; the target headers are left
      // unchanged.
      if (s == null) { 
         columns.remove(0); 
         columns.add(0, "");
      } else {
      columns.remove(0); 
      columns.add(0, s);   
      }
   }

   /* (non-Javadoc)
    * @see javax.swing.table.TableModel#getValueAt(int, int)
    */
   public Object getValueAt(int rowIndex, int columnIndex)
   {
      assert(rowIndex>=0 && rowIndex<getRowCount())      : "row out of bounds!";
      if (columnIndex == 0)
      {
         Object cm[] = dataProvider.getTargetValues();
         // An empty or null target array, or a null target, gives an empty label.
         return cm != null && cm.length > 0 && cm[rowIndex] != null ? 
               cm[rowIndex].toString() : "";
      }
      else        
         return dataProvider.getValueAt(rowIndex, getDataColumnNumber(columnIndex));
   }
      
   /* (non-Javadoc)
    * @see javax.swing.table.TableModel#isCellEditable(int, int)
    */
   public boolean isCellEditable(int rowIndex, int columnIndex)
   {
      return false;
   }

   /* (non-Javadoc)
    * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
    */
   public void setValueAt(Object aValue, int rowIndex, int columnIndex)
   {
      this.dataProvider.setValueAt(aValue, rowIndex, getDataColumnNumber(columnIndex));
   }
   
   
   /**
    * Turns a table column into a provider column by skipping the label column; for example, table
    * column 2 becomes provider column 1.
    */
   static int getDataColumnNumber(int c)
   {
      return c-1;
   }

}
