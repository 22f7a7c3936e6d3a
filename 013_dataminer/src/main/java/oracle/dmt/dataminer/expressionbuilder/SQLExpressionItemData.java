/*
 * Describes the SQL functions the expression builder offers: each item pairs a display name with a
 * template to insert. Each static getter builds a list for one function group from literal
 * name/template pairs through list, in the order written. Items cannot change once built, and
 * toString returns the name so components that render by toString show it.
 */
package oracle.dmt.dataminer.expressionbuilder;

import java.util.Vector;

/**
 * One SQL function offered by the expression builder: the name shown in the function tree and the
 * template inserted into the expression. The static lists hold the functions of each group.
 */
public class SQLExpressionItemData
{
  /**
   * Both fields are final and set only in the constructor.
   */
  private final String m_name;
  private final String m_template;

  public SQLExpressionItemData(String name, String template)
  {
    m_name = name;
    m_template = template;
  }

  public String getName()
  {
    return m_name;
  }

  public String getTemplate()
  {
    return m_template;
  }

  /**
   * Returning only the name lets a list or tree that renders items by toString show the function
   * name rather than the template.
   */
  public String toString()
  {
    return m_name;
  }

  /*
   * Builds a list from name/template pairs.
   */
  private static Vector<SQLExpressionItemData> list(String... nameTemplatePairs)
  {
    // A new Vector on each call, so callers may change the returned list without affecting later
    // calls.
    Vector<SQLExpressionItemData> v = new Vector<SQLExpressionItemData>();
    // Arguments are read two at a time as name then template; with an odd count the last one is
    // skipped. Example: five arguments give items from indexes 0/1 and 2/3, then i = 4 fails 4 + 1
    // < 5.
    for (int i = 0; i + 1 < nameTemplatePairs.length; i += 2)
    {
      v.add(new SQLExpressionItemData(nameTemplatePairs[i], nameTemplatePairs[i + 1]));
    }
    return v;
  }

  /**
   * Each group getter rebuilds its list on every call rather than caching it.
   */
  public static Vector<SQLExpressionItemData> getCharacterFunctions()
  {
    return list("CONCAT", "CONCAT(char1, char2)",
                "INITCAP", "INITCAP(char)",
                "INSTR", "INSTR(string, substring, position, occurrence)",
                "LENGTH", "LENGTH(char)",
                "LOWER", "LOWER(char)",
                "LPAD", "LPAD(expr1, n, expr2)",
                "LTRIM", "LTRIM(char, set)",
                "REPLACE", "REPLACE(char, search_string, replacement_string)",
                "RPAD", "RPAD(expr1, n, expr2)",
                "RTRIM", "RTRIM(char, set)",
                "SUBSTR", "SUBSTR(char, position, substring_length)",
                "TRANSLATE", "TRANSLATE(expr, from_string, to_string)",
                "TRIM", "TRIM(char)",
                "UPPER", "UPPER(char)");
  }

  public static Vector<SQLExpressionItemData> getConversionFunctions()
  {
    return list("CAST", "CAST(expr AS type_name)",
                "TO_CHAR", "TO_CHAR(expr, fmt)",
                "TO_DATE", "TO_DATE(char, fmt)",
                "TO_NUMBER", "TO_NUMBER(expr, fmt)",
                "TO_TIMESTAMP", "TO_TIMESTAMP(char, fmt)");
  }

  public static Vector<SQLExpressionItemData> getDateFunctions()
  {
    // For CURRENT_DATE and SYSDATE the template equals the name, since they take no argument list.
    return list("ADD_MONTHS", "ADD_MONTHS(date, integer)",
                "CURRENT_DATE", "CURRENT_DATE",
                "EXTRACT", "EXTRACT(YEAR FROM expr)",
                "LAST_DAY", "LAST_DAY(date)",
                "MONTHS_BETWEEN", "MONTHS_BETWEEN(date1, date2)",
                "NEXT_DAY", "NEXT_DAY(date, char)",
                "ROUND", "ROUND(date, fmt)",
                "SYSDATE", "SYSDATE",
                "TRUNC", "TRUNC(date, fmt)");
  }

  public static Vector<SQLExpressionItemData> getNumericFunctions()
  {
    return list("ABS", "ABS(n)",
                "CEIL", "CEIL(n)",
                "EXP", "EXP(n)",
                "FLOOR", "FLOOR(n)",
                "LN", "LN(n)",
                "LOG", "LOG(n2, n1)",
                "MOD", "MOD(n2, n1)",
                "POWER", "POWER(n2, n1)",
                "ROUND", "ROUND(n, integer)",
                "SIGN", "SIGN(n)",
                "SQRT", "SQRT(n)",
                "TRUNC", "TRUNC(n1, n2)");
  }

  public static Vector<SQLExpressionItemData> getAnalyticalFunctions()
  {
    // These share names such as AVG and SUM with the aggregate group; the templates differ by the
    // OVER clause.
    return list("AVG", "AVG(expr) OVER (PARTITION BY expr)",
                "COUNT", "COUNT(expr) OVER (PARTITION BY expr)",
                "DENSE_RANK", "DENSE_RANK() OVER (ORDER BY expr)",
                "LAG", "LAG(expr, offset, default) OVER (ORDER BY expr)",
                "LEAD", "LEAD(expr, offset, default) OVER (ORDER BY expr)",
                "MAX", "MAX(expr) OVER (PARTITION BY expr)",
                "MIN", "MIN(expr) OVER (PARTITION BY expr)",
                "NTILE", "NTILE(expr) OVER (ORDER BY expr)",
                "RANK", "RANK() OVER (ORDER BY expr)",
                "ROW_NUMBER", "ROW_NUMBER() OVER (ORDER BY expr)",
                "SUM", "SUM(expr) OVER (PARTITION BY expr)");
  }

  public static Vector<SQLExpressionItemData> getAggregateFunctions()
  {
    return list("AVG", "AVG(expr)",
                "COUNT", "COUNT(expr)",
                "MAX", "MAX(expr)",
                "MEDIAN", "MEDIAN(expr)",
                "MIN", "MIN(expr)",
                "STDDEV", "STDDEV(expr)",
                "SUM", "SUM(expr)",
                "VARIANCE", "VARIANCE(expr)");
  }

  public static Vector<SQLExpressionItemData> getNullValueSubstitutionFunctions()
  {
    // Four null-handling functions, each template naming its arguments.
    return list("COALESCE", "COALESCE(expr1, expr2)",
                "NULLIF", "NULLIF(expr1, expr2)",
                "NVL", "NVL(expr1, expr2)",
                "NVL2", "NVL2(expr1, expr2, expr3)");
  }
}
