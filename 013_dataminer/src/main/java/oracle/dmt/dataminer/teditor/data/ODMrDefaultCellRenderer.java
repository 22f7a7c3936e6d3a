package oracle.dmt.dataminer.teditor.data;

import java.awt.Component;
import java.awt.SystemColor;
import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

import oracle.jdbc.OracleConnection;
import oracle.sql.BFILE;
import oracle.sql.DATE;
import oracle.sql.Datum;
import oracle.sql.INTERVALDS;
import oracle.sql.NUMBER;
import oracle.sql.OPAQUE;
import oracle.sql.RAW;
import oracle.sql.STRUCT;
import oracle.sql.TIMESTAMP;
import oracle.sql.TIMESTAMPLTZ;
import oracle.sql.TIMESTAMPTZ;
import oracle.xdb.XMLType;

/**
 *  This is the default class that implements the callers renderer interface to render on their viewer/table.
 *  The getTableCellRendererComponent() method is invoked multiple times during a repaint to only deal with
 *  small amounts of data at a time. It returns a component that has been configured to display the
 *  specified value.
 *
 */
public class ODMrDefaultCellRenderer extends DefaultTableCellRenderer {
    private static final Logger LOGGER = Logger.getLogger(ODMrDefaultCellRenderer.class.getName());
    
    /** <br>
     *  This is the subclass to implement the renderer interface.
     *  It is used by the JTable to draw cells.
     *  
     * @param table The JTable that is asking the renderer to draw.
     * @param value The value of the cell to be rendered. It is up to each specific renderer to interpret and draw the value.
     * @param isSelected Whether the cell is selected.
     * @param hasFocus Whether the cell has focus.
     * @param rowIndex The row of the cell.
     * @param columnIndex The column of the cell.
     * @return JLabel object defines the custom render for a shared drawing area.
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, 
                                                   boolean isSelected, boolean hasFocus, 
                                                   int rowIndex, int columnIndex) {
        // The superclass returns one shared label for every cell, so each property set below
        // applies to the current cell only until the next call.
        JLabel component = 
            (JLabel)super.getTableCellRendererComponent(table, value, isSelected, hasFocus, rowIndex, 
                                                        columnIndex);
        TableModel model = table.getModel();
        // Zero stays in place when the model is not a result-set model, so such columns take the
        // default alignment.
        int columnType = 0;
        ODMrResultSetTableModelBase columnTypeTableModel = null;
        if (model instanceof ODMrResultSetTableModelBase) {
            columnTypeTableModel = (ODMrResultSetTableModelBase)model;
            columnType = columnTypeTableModel.getType(columnIndex);
        }
        component.setHorizontalAlignment(JLabel.LEADING);
        switch (columnType) {
        case Types.BIGINT:
        case Types.NUMERIC:
        case Types.DECIMAL:
        case Types.INTEGER:
        case Types.FLOAT:
        case Types.REAL:
        case Types.DOUBLE:
            component.setHorizontalAlignment(JLabel.RIGHT);
            break;
        case Types.DATE:
        case Types.TIME:
        case Types.TIMESTAMP:
            component.setAlignmentX(LEFT_ALIGNMENT);
            break;
        case oracle.jdbc.OracleTypes.TIMESTAMPLTZ:
        case oracle.jdbc.OracleTypes.TIMESTAMPTZ:
            component.setAlignmentX(LEFT_ALIGNMENT);
            break;
        default:
            component.setAlignmentX(LEFT_ALIGNMENT);
            break;
        }

        // A connection is only available from the result-set model. Without one the cell shows the
        // value's toString.
        Connection dbcx = null;
        if (columnTypeTableModel != null)
            dbcx = columnTypeTableModel.getConnection();
        String cellString = null;
        try {
            if (null != dbcx)  {             
                cellString = ODMrDataTypesUtil.stringValue(value, dbcx);
            } else {
                if (value != null) {
                    cellString = value.toString();
                }
            }
            // A null value or null string is shown as an empty cell.
            setText((cellString == null) ? "" : cellString);
        } catch(Exception e) {
            LOGGER.log(Level.SEVERE, e.getLocalizedMessage(), e);        
        }
        // Both branches set the background because the label is reused for every cell.
        if (isSelected) {
           component.setBackground(SystemColor.textHighlight);
        } else {
           component.setBackground(SystemColor.text);
        }

        return component;
    }

    /**
      * This routine provides string representation of a column.
      * 
      * Binary large objects are shown only by a type tag, ie (BLOB), (BFILE);
      * CLOBs show a type tag followed by their first characters.
      *
      * @param value The column value.
      * @param dbcx The connection used for formatting.
      * @return The String representation of the column.
      */
    private static String stringValue(Object value, Connection dbcx) {
        // Null maps to null here. The renderer turns that into an empty cell.
        if (value == null) {
            return null;
        }
        StringBuilder s = null;
        String dispValue = null;
        // The type-specific branches must stay ahead of the generic Datum branch. Oracle types
        // such as RAW, NUMBER and DATE are Datum subclasses and would otherwise take that generic
        // path.
        if (value instanceof Clob) {
            try {
                Clob clob = null;
                clob = (Clob)value;
                //Obtain a substring with a length of 10
                s = new StringBuilder(Translate.translate("(CLOB) "));
                // Positions are 1-based, so this reads up to the first 10 characters. A
                // 25-character CLOB shows "(CLOB) " plus 10 characters plus "...".
                dispValue = clob.getSubString(1, 10);
                s.append(dispValue);
                //Longer than 10 means the result will have "..." to indicate such.
                if((int)clob.length() > 10) {
                  s.append("...");
                }
            } catch (SQLException se) {
                LOGGER.log(Level.SEVERE, se.getLocalizedMessage(), se);
            }
        } else if(value instanceof Blob) {
            s = new StringBuilder(Translate.translate("(BLOB)"));
        } else if(value instanceof RAW) {
            s = new StringBuilder(Translate.translate("(RAW)"));
        } else if(value instanceof BFILE) {
            s = new StringBuilder(Translate.translate("(BFILE)"));
        } else if (value instanceof TIMESTAMPTZ ||
                   value instanceof TIMESTAMPLTZ ||
                   value instanceof TIMESTAMP ||
                   value instanceof DATE ||
                   value instanceof NUMBER ||
                   value instanceof BigDecimal) {
            
            // Timestamps, DATE and numbers go through NLSUtils, which returns a String for these
            // types.
            String stringValue = (String)(NLSUtils.getValue(dbcx, value));
            s = new StringBuilder(stringValue);
        } else if (value instanceof Date) {
            try {
                s = new StringBuilder(NLSUtils.formatDate(new DATE((Date)value)));
            } catch (Exception e) {
                LOGGER.log(Level.SEVERE, e.getMessage(), e);
            }
        } else if (value instanceof OPAQUE) {
            try {
                OPAQUE ob = (OPAQUE)value;
                s = new StringBuilder(ob.getSQLTypeName().trim());
                // Only XMLType values are expanded to their XML text. Other opaque types show just
                // their SQL type name.
                if("SYS.XMLTYPE".equals(s.toString())) {
                  XMLType dd = XMLType.createXML((OPAQUE)value);
                  String sv = dd.getStringVal();
                  s = new StringBuilder(sv);
                }
            } catch (SQLException se) {
                LOGGER.log(Level.SEVERE, se.getMessage(), se);
            }
        } else if (value instanceof STRUCT) {
            try {
                STRUCT st = (STRUCT)value;
                s = new StringBuilder(st.getSQLTypeName().trim());
            } catch (SQLException se) {
                LOGGER.log(Level.SEVERE, se.getMessage(), se);
            }
        } else if (value instanceof Array) {
            try {
                Array array = (Array)value;
                // Arrays print as base type name, then elements in parentheses, each rendered by
                // this method. For example, a NUMBER array of 1 and 2 gives "NUMBER(1,2)". A null
                // element is appended as "null".
                s = new StringBuilder(array.getBaseTypeName());
                s.append("(");
                Object[] elements = (Object[])array.getArray();
                boolean first = true;
                for (Object x : elements) {
                    s.append(first ? "" : ",");
                    s.append(ODMrDefaultCellRenderer.stringValue(x, dbcx));
                    first = false;
                }
                s.append(")");
            } catch (SQLException se) {
                LOGGER.log(Level.SEVERE, se.getMessage(), se);
            }
        } else if (value instanceof ResultSet) {
            s = new StringBuilder(Translate.translate("(ResultSet)"));
        } else if (value instanceof List) {
            // Each value in this branch is a list of rows whose first row holds the column names.
            // Every later row becomes <name=value,...>, followed by a comma. For example,
            // [[A,B],[1,2]] gives "{<A=1,B=2>,}". The comma after the last row is kept.
            s = new StringBuilder("{");
            List<List> z = (List)value;
            int counter = 0;
            // The list must not be empty and its first element must be a List. Each row is read by
            // position against these names.
            List headers = z.get(0);
            for (List l : z) {
                if (counter > 0) {
                    s.append("<");
                    int c = 0;
                    for (Object o : l) {
                        s.append(headers.get(c));
                        s.append("=");
                        s.append(ODMrDefaultCellRenderer.stringValue(o, dbcx));
                        s.append(",");
                        c++;
                    }
                    // Drops the comma after the last name=value pair, just before ">" closes the
                    // row.
                    s.delete(s.length()-1, s.length());
                    s.append(">,");
                }
                counter++;
            }
            s.append("}");
        } else if (value instanceof Datum) {
            // Day-to-second intervals use toString rather than the Datum stringValue path.
            if (value instanceof INTERVALDS) {
                INTERVALDS y = (INTERVALDS)value;
                s = new StringBuilder(y.toString());
            } else {
                try {
                    Datum thindatum = (Datum)value;
                    s = new StringBuilder(thindatum.stringValue());
                } catch (SQLException se) {
                    LOGGER.log(Level.SEVERE, se.getMessage(), se);
                }

            }
        } else {
            s = new StringBuilder(value.toString());
        }
        return s.toString();
    }
    
    private static class NLSUtils {

      /**
       * The format is a long date and long time in the default locale, fixed once when the class
       * loads. A later change of the default locale does not affect it.
       */
      private final static DateFormat SDF = SimpleDateFormat.getDateTimeInstance(SimpleDateFormat.LONG,SimpleDateFormat.LONG,Locale.getDefault());
      
      /**
       * Converts a database value to its display string.
       * @param dbcx The connection; date and number formatting applies only when it is set.
       * @param obj The value to convert.
       * @return The display string, or null when obj is null.
       */
      public static Object getValue(Connection dbcx,Object obj) {
        if (obj == null) {
          return obj;
        }
        // If a conversion throws, the exception is logged and the text assigned so far is
        // returned, which is "" when nothing was assigned yet.
        String str = "";
        try {
          if (obj instanceof Clob) {
            Clob clob = (Clob)obj;
            // Unlike the renderer's 10-character preview, this reads the whole CLOB, with its
            // length cast to int.
            str = clob.getSubString(1,(int)clob.length());
          } else if (obj instanceof OPAQUE) {    
            OPAQUE ob = (OPAQUE)obj;
            str = ob.getSQLTypeName().trim();
          } else if (obj instanceof TIMESTAMP  && dbcx!=null) {
            str = formatTIMESTAMP((TIMESTAMP)obj);
          } else if (obj instanceof TIMESTAMPTZ  && dbcx!=null) {
            str = formatTIMESTAMPTZ((TIMESTAMPTZ)obj);
          } else if (obj instanceof TIMESTAMPLTZ  && dbcx!=null) {
            str = formatTIMESTAMPLTZ((TIMESTAMPLTZ)obj);
          } else if (obj instanceof DATE && dbcx!=null) {    
            str = formatDate((DATE)obj);
          } else if (obj instanceof Date && dbcx!=null) {
            str = formatDate(new DATE((Date)obj));
          } else if (obj instanceof NUMBER && dbcx!=null) {
            NUMBER onum = (NUMBER)obj;
            str = formatNUMBER(dbcx,onum);
          } else if (obj instanceof BigDecimal && dbcx!=null) {
            BigDecimal obd = (BigDecimal)obj;
            str = formatBigDecimal(dbcx,obd);
          } else if (obj instanceof INTERVALDS && dbcx!=null) {
            INTERVALDS y = (INTERVALDS)obj;
            str = y.toString();        
          } else if (obj instanceof Datum ) {
            Datum thindatum = (Datum)obj;
            str = thindatum.stringValue();
          } else {
            //If we can not be more specific let's shoehorn it in to a
             //string
            str = obj.toString();
          }
        } catch (Exception e) {
          LOGGER.log(Level.SEVERE, e.getMessage(), e);
        }
        return str;
      }

      public static String formatBigDecimal(Connection dbcx,BigDecimal dn) {
        String str = null;
        // toPlainString avoids exponent notation, so a value such as 1E+3 prints as "1000".
        String str1 = dn.toPlainString();
        Character ch = '.';
        if(str1.indexOf('.') != -1 && dbcx instanceof OracleConnection) {
          ch = '.';
          str = dn.toPlainString();
          if(ch != '.') {
              str = str.replace('.', ch.charValue());
          }
          return str;
        } else {
          return str1;
        }
      }

      public static String formatNUMBER(Connection dbcx,NUMBER dn) {
        String str = null;
        String str1 = dn.stringValue();
        Character ch = '.';
        // Only values with a decimal point are rewritten through BigDecimal. If that conversion
        // fails, the original stringValue text is returned.
        if(str1.indexOf('.') != -1) {
          ch = '.';
          try {
            BigDecimal tmpbd = (BigDecimal)dn.bigDecimalValue();
            str = tmpbd.toPlainString();
            if(ch != '.') {
                str = str.replace('.', ch.charValue());
            }
            return str;
          } catch (SQLException e) {
            LOGGER.log(Level.SEVERE, e.getMessage(), e);
          }        
        } 
        return str1;
      }
      public static String formatDate(DATE dt) {
        return SDF.format(dt.dateValue());
      }
      private static String formatTIMESTAMP(TIMESTAMP ts) {
        String str = "";
        try {
          str = SDF.format(ts.dateValue());
        } catch (Exception e) {
          // A formatting failure shows the exception message as the cell text instead of
          // propagating.
          str = e.getLocalizedMessage();
        }
        return str;
      }
      private static String formatTIMESTAMPTZ(TIMESTAMPTZ ts) {
        String str = "";
        try {
          str = SDF.format(ts.dateValue());
        } catch (Exception e) {
          str = e.getLocalizedMessage();
        }
        return str;
      }
      private static String formatTIMESTAMPLTZ(TIMESTAMPLTZ ts) {
        String str = "";
        try {
          str = SDF.format(ts.dateValue());
        } catch (Exception e) {
          str = e.getLocalizedMessage();
        }
        return str;
      }
    }
    
    private static class Translate {

        /**
         * Returns the given text unchanged.
         * @param instr The text to translate.
         */
        private static String translate(String instr) {
           // Returns the text unchanged, so the type tags appear exactly as written.
           return instr;
        }
    }
}
