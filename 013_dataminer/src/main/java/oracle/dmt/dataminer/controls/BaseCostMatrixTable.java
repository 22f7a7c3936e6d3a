package oracle.dmt.dataminer.controls;

import java.awt.Color;
import java.awt.Component;
import java.util.Arrays;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

import oracle.javatools.ui.table.GenericTableCellRenderer;

/**
 * Matrix table base class.
 */
public class BaseCostMatrixTable extends DataMinerTable
{
 
   /**
    * Creates a default matrix table
    */
   public BaseCostMatrixTable() 
   {
      super();
   }
   
   //===================================================================
   // METHODS
   //===================================================================
   
   /**
    * Assigns the argument model as the table's model and set tables properties. 
    * The table is refreshed and the view updated.
    * @param model the table model.
    */
   public void setModel(BaseCostMatrixTableModel model)
   {
      // The model is set first so its columns exist. Every column except label column 0 then gets
      // a number editor.
      super.setModel(model);
      
      // Number editors for the data columns
      for (int col=1; col<getColumnModel().getColumnCount(); col++)
         getColumnModel().getColumn(col).setCellEditor(new NumberCellEditor());
      
      // Set the Cell Renderer
      setDefaultRenderer(Object.class, 
            new GenericTableCellRenderer(new CostMatrixCellRenderer()));  
      
      autoSizeColumnsToFit();

      // Column order stays fixed because column 0 holds row labels and data columns map to the
      // provider by index minus one.
      getTableHeader().setReorderingAllowed(false);
   }

   /**
    * Sets the data marked for highlighting
    * @param hCols data columns marked for highlighting
    * @param hRows data rows marked for highlighting
    * @param hCells data cells marked for highlighting
    */
   public void setHighlights(int[] hCols, int[] hRows, int[][] hCells)
   {
      // The arrays are kept by reference. hCols and hRows must be sorted ascending for the binary
      // search in the renderer, and they take effect on the next repaint.
      highlightCols = hCols;
      highlightRows = hRows;
      highlightCells = hCells;
   }
   
   class CostMatrixCellRenderer extends DefaultTableCellRenderer
   {
      public Component getTableCellRendererComponent(JTable table,
            Object value, 
            boolean isSelected, 
            boolean hasFocus, 
            int row, 
            int column)
      {
         Component c = super.getTableCellRendererComponent(table, value,
               isSelected, 
               hasFocus,
               row, 
               column
               );
         
         // Column 0 holds the row labels.
         if (column == 0)
         {
            // the first column is painted like the table header
            JTableHeader tableHeader = table.getTableHeader();

            if (tableHeader != null)
            {
               c.setBackground(tableHeader.getBackground());
               c.setFont(tableHeader.getFont());
               c.setForeground(tableHeader.getForeground());
            }
         }
         else if ( row ==  BaseCostMatrixTableModel.getDataColumnNumber(column))
         {
            // Diagonal cell where row equals column minus one, for example row 2 in column 3.
            c.setBackground(new Color(173, 178,206));
         }
            

         // Highlights override the label and diagonal colours, and column beats row, which beats
         // cell. Unsorted hCols or hRows can miss matches.
         if (highlightCols != null &&
         Arrays.binarySearch(highlightCols, column) >= 0)
            c.setBackground(highlightColColor);            
         else if (highlightRows != null &&
         Arrays.binarySearch(highlightRows, row) >= 0)
            c.setBackground(highlightRowColor);            
         else if (highlightCells != null)
         {
            for (int i=0; i<highlightCells.length; i++)
            {
               // Each hCells entry is a {row, column} pair in table indices.
               if (row == highlightCells[i][0] &&
                     column == highlightCells[i][1])
                  c.setBackground(highlightCellColor);
            }
         }
         
         return c;
      }
   }
   
   
   //===================================================================
   // DATA MEMBERS
   //===================================================================

   
   int[] highlightCols;  
   int[] highlightRows;  
   int[][] highlightCells;
   
   Color highlightRowColor = Color.LIGHT_GRAY;
   Color highlightColColor = Color.LIGHT_GRAY;
   Color highlightCellColor = Color.GRAY;
   
}
