package oracle.dmt.dataminer.server;

import java.util.List;

import oracle.dmt.dataminer.core.model.common.xmlschema.OutputAttributeType;
import oracle.dmt.dataminer.repository.StringUtils;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeStatus;
import oracle.dmt.dataminer.workflow.xmlschema.AttributeType;

/**
 * Base of the classes that generate the SQL extracting data from the database. A generated query
 * names its output columns by tokens such as "<MODEL_NAME>", which are replaced by the column
 * names the user chose.
 */
public abstract class DataExtractBase
{
  protected DataExtractBase()
  {
  }

  /**
   * Adds one output attribute per {name, data type} pair to the list and returns the list.
   */
  protected static List<OutputAttributeType> generateCollection( String[][] columns,
                                                                  List<OutputAttributeType> attributeList )
  {
    for (String[] column : columns)
    {
      OutputAttributeType attribute = new OutputAttributeType();
      attribute.setName( column[0] );
      attribute.setDataType( column[1] );
      attribute.setStatus( AttributeStatus.VALID );
      attributeList.add( attribute );
    }
    return attributeList;
  }

  /**
   * Replaces each output column token "<NAME>" of the sql by the column's alias among attrList,
   * or by the name itself when the column has no alias there.
   */
  protected static String addColumnAlias( String sql, List<AttributeType> attrList,
                                          List<OutputAttributeType> outputAttributeList )
  {
    String result = sql;
    for (OutputAttributeType output : outputAttributeList)
    {
      String name = output.getName();
      String alias = name;
      if (attrList != null)
      {
        for (AttributeType attr : attrList)
        {
          if (name.equals( attr.getName() ) && attr.getAlias() != null && attr.getAlias().length() > 0)
          {
            alias = attr.getAlias();
            break;
          }
        }
      }
      result = StringUtils.getReplacedString( result, "<" + name + ">", alias );
    }
    return result;
  }
}
