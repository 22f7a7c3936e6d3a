package oracle.dmt.dataminer.common.model;

import java.util.Comparator;
import java.util.List;

import oracle.dmt.dataminer.controls.models.ODMrTableModel;
import oracle.dmt.dataminer.utils.comparator.AttributeTypeComparator;
import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.workflow.dialog.data.DataDialogsLrb;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;

/**
 * Attributes Table Model
 */
public class AttrTableModel<T extends AttributeType> extends ODMrTableModel<T>
{
   /**
    * Header order must match the NAME and DATA_TYPE indices below.
    */
   private static final String[] COLUMNS = {DataDialogsLrb.get("NAME_COLUMN"), DataDialogsLrb.get("DATATYPE_COLUMN")};

   public static final int NAME = 0;
   public static final int DATA_TYPE = 1;
   
   public AttrTableModel(List<T> attrList)
   {
      this(COLUMNS, attrList);
   }

   public AttrTableModel(String[] columns, List<T> attrList)
   {
      super(columns, attrList);
   }

   @Override
   public Object getValueAt(int row, int column)
   {

      AttributeType attr = srcData.get(row);

      // return the value for the cell in the given column of the row at the given index
      switch (column)
      {
      case NAME:
         // The NAME cell holds the AttributeType itself, not its name, so the NAME sort comparator
         // works on attributes and getStringValueAt supplies the text.
         return attr;
      case DATA_TYPE:
         return getDataType(attr);
      default:
         assert(false) : "Invalid column";
         return null;
      }
   }

   /**
    * Returns the datatype to be displayed for the attribute.
    * It returns the datatype unless it is a character datatype, in which
    * case it returns the JSON datatype that it represents
    * @param attr Attribute for which datatype is required.
    * @return the datatype to display
    */
   protected String getDataType(AttributeType attr) {
       String dType = attr.getDataType();
       String qualifier = attr.getDataTypeQualifier();

       // Character types are shown as the JSON type derived from the type and its qualifier. All
       // other types are shown unchanged.
       if ( DatabaseMetadataUtils.isACharacterOracleDataType(dType)) {
           return DatabaseMetadataUtils.getJSONDataType(dType, qualifier);
       }
       return dType;
   }

   @Override
   public Comparator getColumnSortComparator(int column)
   {
      Comparator comparator;

      switch (column)
      {
      case NAME:
         // NAME cells are AttributeType objects, so they need the attribute comparator and not the
         // default one.
         comparator = AttributeTypeComparator.getComparator();
         break;
      default:
         comparator = super.getColumnSortComparator(column);
         break;
      }

      return comparator;
   }


   @Override
   public String getStringValueAt(int row, int column)
   {
      AttributeType a = srcData.get(row);

      String result;

      switch ( column)
      {
      case NAME:
         result = a.getName();
         break;
      case DATA_TYPE:
         result = getDataType(a);
         break;
      default:
         // Other columns fall back on toString of the cell value, and a null cell stays null.
         Object value = getValueAt( row, column);
         result = value != null ? value.toString() : null;
         break;
      }
      return result;
   }

}
