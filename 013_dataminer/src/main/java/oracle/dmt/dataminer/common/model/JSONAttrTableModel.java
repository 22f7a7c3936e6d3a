package oracle.dmt.dataminer.common.model;

import java.util.List;

import javax.swing.JComboBox;

import oracle.dmt.dataminer.repository.DatabaseMetadataUtils;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;

/**
 * Attribute Table Model to be used for JSON data.
 * Extends the AttrTableModel to allow choosing a JSON datatype
 * for attributes having a character base datatype.
 */
public class JSONAttrTableModel<T extends AttributeType> extends AttrTableModel<T> {

   private List<String> constraintColumns;

   /**
    * The constraint list may be null, in which case no attribute counts as constrained.
    */
   public JSONAttrTableModel(List<T> attrList, List<String> cconstraintColmns)
   {
      super(attrList);
      this.constraintColumns = cconstraintColmns;
   }

   private boolean isContstraint( String attrName) {
       if (constraintColumns != null && constraintColumns.contains(attrName)) {
           return true;
       }
       return false;
   }

   @Override
   public boolean isCellEditable( int row, int col) {
      // Only the DATA_TYPE column of a character attribute yields a JComboBox, so every other cell
      // ends up not editable.
      Object dataType = getValueAt( row, col);
      AttributeType attr = (AttributeType) getValueAt( row, NAME);
      // Attributes whose status is not VALID are never editable.
      if( attr.getStatus().equals( AttributeStatus.VALID) == false) {
         return false;
      }
      // Constraint columns are matched against the alias when one is set, otherwise against the
      // name.
      String attrName = attr.getAlias() != null ? attr.getAlias() : attr.getName();
      if( dataType instanceof JComboBox) {
         Object selectedItem = ((JComboBox)dataType).getSelectedItem();
         if( isContstraint( attrName)) {
            // Constraint on column.
            // Not allowed
            return false;
         }
         else if ( DatabaseMetadataUtils.isACharacterOracleDataType( selectedItem.toString())
            || DatabaseMetadataUtils.isJSONTypeSupported( selectedItem.toString())) 
         {
            // Allowed anytime if it is a character type
            // Allowed if it is JSON type supported
            return true;
         }
      }
      return false;
   }

   @Override
   public Object getValueAt(int row, int column)
   {

      AttributeType attr = srcData.get(row);

      switch (column)
      {
      case NAME:
         return attr;
      case DATA_TYPE:
         // Get the datatype corresponding to attribute.
         String dType = attr.getDataType();
         String qualifier = attr.getDataTypeQualifier();
         if ( DatabaseMetadataUtils.isACharacterOracleDataType( dType)) {
               // Create the combo box with the base and the JSON datatype.
               // First option in the cell is the currently selected one.
               String qualifiedDataType = DatabaseMetadataUtils.getJSONDataType( dType, qualifier);
               JComboBox jcombo;
               // The first combo item is the current selection, so attributes already typed as
               // JSON list the qualified type first.
               if( DatabaseMetadataUtils.isJSONDataType( attr)) {
                  String[] dataTypes = new String[] {qualifiedDataType, dType};
                  jcombo = new JComboBox( dataTypes);
               }
               else {
                  String[] dataTypes = new String[] { dType, qualifiedDataType};
                  jcombo = new JComboBox( dataTypes);
               }
               return jcombo;
            }
           // Non-character types return a plain string, which isCellEditable treats as not
           // editable.
           return dType;
          
      default:
         assert (false) : "Invalid column";
         return null;
      }
   }
   
   @Override
   public void setValueAt( Object aValue, int row, int column) {
      // This is to be set only when the datatype is modified.
      // Datatype is to be modified only for a character type attribute
      AttributeType attr = getSrcData().get(row);
      // aValue must not be null.
      String selectedItem = aValue.toString();
      // Choosing a JSON-supported type stores the matching base datatype with the "JSON"
      // qualifier. Any other choice clears the qualifier, so the base type is stored unqualified.
      if( DatabaseMetadataUtils.isJSONTypeSupported( selectedItem)) {
         // JSON type or representation of other datatypes is selected.
         // Get the actual datatype for user selected type
         selectedItem = DatabaseMetadataUtils.getDataTypeCorresponsingToJSONType(selectedItem);
         // Set the JSON column flag & selected datatype.
         attr.setDataTypeQualifier("JSON");
      }
      else {
         attr.setDataTypeQualifier(null);
      }
      attr.setDataType(selectedItem);
   }
   
}
