/*
 * Loads the attributes of one partition of a mining model and exposes them as
 * PartitionModelAttributeInfo objects. The static factory runs a single parameterized query that
 * joins the model's partition rows to their attribute metadata. It reads each row through
 * getAttribute, which picks a typed JDBC getter from the _columns table, and stores the results in
 * a map keyed by column name. An instance made only through the constructor has no attribute map,
 * so getAttributes returns an empty list for it. The factory takes the partition name before the
 * model name, while the constructor takes the model name first.
 */
package oracle.dmt.dataminer.server.model;

import java.math.BigDecimal;
import java.sql.Clob;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.core.dal.ODMrDAOException;
import oracle.dmt.dataminer.core.utils.db.DbMetadataUtils;
import oracle.dmt.dataminer.utils.SQLHelper;

public class PartitionModelViewerAttributes
{
  /**
   * Partition rows are joined to the attribute view on owner, model name and column name. Each
   * transform column comes from a scalar subquery, so each subquery must return at most one row
   * per attribute or Oracle rejects the query.
   */
  private static final String PARTITION_MODEL_ATTRIBUTES = "SELECT t1.owner, t1.model_name, " +
    "t1.partition_name, t1.position, t1.column_name, t1.column_value, " +
    "     t2.data_type, t2.attribute_type, " +
    "      NVL(" +
    "      (SELECT x.expression " +
    "                 FROM all_mining_model_xforms x " +
    "                 WHERE x.OWNER = t1.owner and " +
    "                       x.MODEL_NAME = t1.model_name and " +
    "                       x.ATTRIBUTE_NAME = t1.column_name), '') as expression, " +
    "       NVL(" +
    "     (SELECT x.reverse " +
    "                 FROM all_mining_model_xforms x " +
    "                 WHERE x.OWNER = t1.owner and " +
    "                       x.MODEL_NAME = t1.model_name and " +
    "                       x.ATTRIBUTE_NAME = t1.column_name), '') as reverse_expression " +
    "FROM ALL_MINING_MODEL_PARTITIONS t1, " +
    "ALL_MINING_MODEL_ATTRIBUTES t2 " +
    "WHERE t1.OWNER = ? and " +
    "      t1.MODEL_NAME = ? and " +
    "      t1.PARTITION_NAME= ? and " +
    "      t1.owner = t2.owner and " +
    "      t1.model_name = t2.model_name and " +
    "      t1.column_name = t2.attribute_name";

  private static final String _PARTITION_NAME = "PARTITION_NAME";
  private static final String _POSITION = "POSITION";
  private static final String _COLUMN_NAME = "COLUMN_NAME";
  private static final String _DATA_TYPE = "DATA_TYPE";
  private static final String _EXPRESSION = "EXPRESSION";
  private static final String _REVERSE_EXPRESSION = "REVERSE_EXPRESSION";
  private static final String _COLUMN_VALUE = "COLUMN_VALUE";

  /**
   * Maps a result column label to the SQL type name that getAttribute switches on. EXPRESSION is
   * listed as CLOB, so it comes back as a StringBuilder, while REVERSE_EXPRESSION is read as a
   * plain String.
   */
  private static Map<String, String> _columns = new HashMap<String, String>();

  static
  {
    _columns.put(_PARTITION_NAME, "VARCHAR2");
    _columns.put(_POSITION, "NUMBER");
    _columns.put(_COLUMN_NAME, "VARCHAR2");
    _columns.put(_DATA_TYPE, "VARCHAR2");
    _columns.put(_EXPRESSION, "CLOB");
    _columns.put(_REVERSE_EXPRESSION, "VARCHAR2");
    _columns.put(_COLUMN_VALUE, "VARCHAR2");
  }

  private String _owner;
  private String _modelName;
  private String _partitionName;
  private Map<String, PartitionModelAttributeInfo> _attributes;

  public PartitionModelViewerAttributes(String owner, String model, String partitionName)
  {
    _owner = owner;
    _modelName = model;
    _partitionName = partitionName;
  }

  public static PartitionModelViewerAttributes getPartitionModelViewerAttributes(ConnectionManager connectionManager, String owner,
                                                                                 String partitionName, String model)
    throws ODMrDAOException
  {
    PartitionModelViewerAttributes partitionModelViewerAttributes = null;
    SQLHelper help = new SQLHelper();
    try
    {
      help.conn = connectionManager.getConnection();
      help.pstmt = help.conn.prepareStatement(PARTITION_MODEL_ATTRIBUTES);
      help.pstmt.setString(1, owner);
      help.pstmt.setString(2, model);
      help.pstmt.setString(3, partitionName);

      // Fetches up to 1000 rows per round trip.
      help.pstmt.setFetchSize(1000);
      help.rs = help.pstmt.executeQuery();

      // Set Results
      partitionModelViewerAttributes = new PartitionModelViewerAttributes(owner, model, partitionName);
      // Hashtable rejects null keys and values, so a row with a null COLUMN_NAME makes put throw
      // NullPointerException. When two rows have the same column name, the later row replaces the
      // earlier one.
      partitionModelViewerAttributes._attributes = new Hashtable<String, PartitionModelAttributeInfo>();

      while (help.rs.next())
      {
        PartitionModelAttributeInfo attrInfo = new PartitionModelAttributeInfo();

        String columnName = (String) getAttribute(help.rs, _COLUMN_NAME);
        attrInfo.setPartitionKeyName(columnName);
        attrInfo.setPartitionKeyValue((String) getAttribute(help.rs, _COLUMN_VALUE));
        attrInfo.setDataType((String) getAttribute(help.rs, _DATA_TYPE));
        attrInfo.setExpression((StringBuilder) getAttribute(help.rs, _EXPRESSION));
        attrInfo.setPartitionName((String) getAttribute(help.rs, _PARTITION_NAME));
        attrInfo.setPosition((BigDecimal) getAttribute(help.rs, _POSITION));
        attrInfo.setRevExpression((String) getAttribute(help.rs, _REVERSE_EXPRESSION));

        partitionModelViewerAttributes._attributes.put(columnName, attrInfo);
      }
    } catch (SQLException s)
    {
      // Every SQLException is wrapped. The finally block closes the helper's resources whether the
      // query succeeded or failed.
      throw new ODMrDAOException(s);
    } finally
    {
      help.close();
    }
    return partitionModelViewerAttributes;
  }

  /**
   * Reads one column by label, using the type recorded in _columns. A label missing from _columns,
   * or a type other than NUMBER, VARCHAR2 or CLOB, yields null. A CLOB is converted to a
   * StringBuilder by DbMetadataUtils.
   */
  private static Object getAttribute(ResultSet resultSet, String attrName) throws SQLException
  {
    Object retAttr = null;
    String attrType = _columns.get(attrName);

    if (attrType == null)
    {
      return null;
    }

    if (attrType.equals("NUMBER"))
    {
      retAttr = resultSet.getBigDecimal(attrName);
    } else if (attrType.equals("VARCHAR2"))
    {
      retAttr = resultSet.getString(attrName);
    } else if (attrType.equals("CLOB"))
    {
      Clob clob = resultSet.getClob(attrName);
      retAttr = DbMetadataUtils.clobToStringBuilder(clob);
    }

    return retAttr;
  }

  public String getModelName()
  {
    return _modelName;
  }

  public String getOwner()
  {
    return _owner;
  }

  /**
   * Returns a new list in the Hashtable's iteration order, not sorted by position. Changing the
   * returned list does not change the stored map.
   */
  public List<PartitionModelAttributeInfo> getAttributes()
  {
    if (_attributes == null)
    {
      return java.util.Collections.emptyList();
    }

    return new ArrayList<PartitionModelAttributeInfo>(_attributes.values());
  }

}
