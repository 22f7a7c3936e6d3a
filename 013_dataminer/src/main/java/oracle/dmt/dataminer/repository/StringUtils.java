/*
 * Static helpers for Oracle SQL names and strings: quoting, escaping and splitting text, checking
 * object names against naming rules and reserved words, and measuring or round-tripping strings
 * through the database. Each database-backed check gets a connection from a ConnectionManager,
 * runs one statement through an SQLHelper that it closes in finally, and on SQLException logs and
 * returns a neutral value (0, false or an empty message). The Swing part keeps one shared
 * BlockingComponent overlay over the property inspector. displayOverLayPanel creates or re-blocks
 * it, and hideOverLayPanel unblocks it, so the two calls are meant to come in pairs around a long
 * task.
 */
package oracle.dmt.dataminer.repository;

import java.awt.Component;
import java.awt.Container;
import java.io.Writer;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Types;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;

import oracle.bali.inspector.PropertyModel;
import oracle.dmt.dataminer.controls.DefaultNameGenerator;
import oracle.dmt.dataminer.core.dal.ConnectionManager;
import oracle.dmt.dataminer.core.dal.ODMrDAOException;
import oracle.dmt.dataminer.core.utils.db.DbMetadataUtils;
import oracle.dmt.dataminer.exception.DataMinerException;
import oracle.dmt.dataminer.navigator.ConnectionFolder;
import oracle.dmt.dataminer.utils.SQLHelper;
import oracle.dmt.dataminer.workflow.WorkflowEditor;
import oracle.dmt.dataminer.workflow.inspect.table.TablePIPropertyLrb;
import oracle.i18n.text.OraUnicodeProperty;
import oracle.ide.Context;
import oracle.ide.Ide;
import oracle.ide.docking.DockableView;
import oracle.ide.inspector.InspectorManager;
import oracle.ide.inspector.PropertyInspector;
import oracle.ideimpl.inspector.InspectorWindowImpl;
import oracle.javatools.dialogs.MessageDialog;
import oracle.javatools.ui.BlockingComponent;
import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OraclePreparedStatement;
import oracle.sql.CLOB;

public class StringUtils
{
  private static final Logger LOGGER = Logger.getLogger(StringUtils.class.getName());
  static final char DOLLAR_SIGN = '$';
  static final char POUND_SIGN = '#';
  static final char UNERSCORE = '_';
  static final char DOUBLE_QUOTE = '"';
  static final char SINGLE_QUOTE = '\'';
  static final char DOT = '.';
  static final String ROWID = "ROWID";
  static final String SQL_SCRIPT_ESCAPE_CHAR = "\\";
  /**
   * Cut-off length used by getAbbreviatedText before it appends "...".
   */
  public static final int MAX_DISPLAYBALE_STRING_LENGTH = 40;


  /**
   * PL/SQL template that measures LENGTHB of a literal put in place of <INPUT_STRING> and returns
   * it through the single out bind; text put there would need its single quotes doubled twice,
   * once for each quoting level.
   */
  static final String DB_CHAR_LENGTH_ANONYMOUS_BLOCK = "DECLARE\n" +
      "  v_length_string integer := 0;\n" + "  v_sql_stmt      VARCHAR2(32627);\n" + "BEGIN\n" +
      "  v_sql_stmt := 'SELECT LENGTHB(''<INPUT_STRING>'') FROM DUAL';\n" +
      "  EXECUTE IMMEDIATE v_sql_stmt INTO v_length_string;\n" +
      "  --DBMS_OUTPUT.PUT_LINE ('Length of string : ' || v_length_string );\n" +
      "  ? := v_length_string;\n" + "END;";

  public static final String EMPTY = "";

  /**
   * The CRLF alternative comes first so a Windows line break is matched as one unit; the rest
   * covers LF, CR, LINE SEPARATOR, PARAGRAPH SEPARATOR and NEXT LINE.
   */
  private static final String LINE_SEPARATOR_PATTERN = "\r\n|[\n\r\u2028\u2029\u0085]";

  public StringUtils()
  {
    super();
  }


  /**
   * Returns the first character, or 'Z' when text is empty; a null text throws from the
   * StringBuffer constructor.
   */
  public static char stripFirstCharFromString(String text)
  {

    char ret = 'Z';
    StringBuffer sb = new StringBuffer(text);
    if (text.length() > 0)
      ret = sb.charAt(0);
    return ret;
  }

  public static boolean isDoubleQuotedString(String text)
  {
    if (text == null)
      return false;
    // A lone "\"" returns true because both tests match the same single character.
    if (text.startsWith("\"") && text.endsWith("\""))
      return true;
    else
      return false;
  }

  public static String addSingleQuotes(String data)
  {
    if (data == null)
      return data;
    else
      return "\'" + data + "\'";
  }

  public static String addDoubleQuotes(String data)
  {
    if (data == null)
      return data;
    else
      return "\"" + data + "\"";
  }


  public static String trimDoubleQuotes(String text)
  {
    if (text == null)
      return text;
    // The length check keeps a lone quote character unchanged instead of producing an empty
    // string; only one outer pair is removed, so "\"\"a\"\"" becomes "\"a\"".
    if (text.startsWith("\"") && text.endsWith("\"") && text.length() > 1)
      return text.substring(1, text.length() - 1);
    else
      return text;
  }


  public static boolean isSingleQuotedString(String text)
  {
    if (text == null)
      return false;
    if (text.startsWith("\'") && text.endsWith("\'") && text.length() > 1)
      return true;
    else
      return false;
  }

  /**
   * Asks checkStringDBLengthMax for a LENGTHB limit of 30 bytes and inverts it, so true means the
   * database byte length exceeds 30; a failed query yields length 0 and therefore false.
   */
  public static boolean isGreater32BytesInDB(String name, ConnectionManager cont)
  {
    return (!checkStringDBLengthMax(name, cont, 30, false));
  }

  public static String trimSingleQuotes(String text)
  {
    if (text == null)
      return text;
    if (text.startsWith("\'") && text.endsWith("\'") && text.length() > 1)
      return text.substring(1, text.length() - 1);
    else
      return text;
  }


  public static String removeBlankLines(String text)
  {
    if (text == null)
      return text;
    // The quantifier in the second pattern binds only to \n, so it matches a \r followed by two or
    // more \n, not repeated CRLF pairs; the third pattern collapses runs of bare \r.
    return text.replaceAll("\n{2,}", "\n").replaceAll("\r\n{2,}", "\r\n").replaceAll("\r{2,}", "\r");
  }

  public static String removeLineSeparator(String text)
  {
    if (text == null)
      return text;
    return text.replaceAll(LINE_SEPARATOR_PATTERN, "");
  }

  /**
   * Literal (non-regex) replace-all by scanning with indexOf; a null str gives "" and an empty
   * pattern leaves str unchanged. Example: "O'Brien" with "'" to "''" gives "O''Brien".
   */
  public static String getReplacedString(String str, String pattern, String replace)
  {
    if (str == null)
      return "";

    int s = 0;
    int e = 0;
    StringBuilder result = new StringBuilder();
    if (pattern.length() > 0)
    {
      while ((e = str.indexOf(pattern, s)) >= 0)
      {
        result.append(str.substring(s, e));
        result.append(replace);
        // Resume after the match so replacements are never rescanned, e.g. replacing "a" with "aa"
        // in "aa" ends with "aaaa".
        s = e + pattern.length();
      }
    }
    result.append(str.substring(s));
    return result.toString();
  }


  public static String escapeCharacterForSQLScript(String text, String character)
  {
    // Puts a backslash before every occurrence, e.g. "a&b" with "&" becomes "a\&b".
    return StringUtils.getReplacedString(text, character, SQL_SCRIPT_ESCAPE_CHAR + character);
  }

  public static String escapeSingleQuotesForSQL(String text)
  {
    return StringUtils.getReplacedString(text, "'", "''");
  }


  /**
   * Strips one outer pair of double quotes, then doubles single quotes so the name can go inside a
   * SQL string literal: "\"O'X\"" becomes "O''X".
   */
  public static String processQuotedName(String quotedName)
  {
    quotedName = trimDoubleQuotes(quotedName);
    quotedName = getReplacedString(quotedName, "'", "''");
    return quotedName;
  }

  public static String stripDataSource(String dbtableName)
  {
    try
    {
      int idx = -1;
      StringBuffer dbtableii = new StringBuffer();
      if (dbtableName.length() > 0)
      {

        // Case-sensitive search for the last "FROM"; the result keeps everything up to and
        // including it, e.g. "SELECT * FROM T" gives "SELECT * FROM", and text without "FROM"
        // gives "".
        idx = dbtableName.lastIndexOf("FROM");
        if (idx >= 0)
          dbtableii.append(dbtableName.substring(0, idx + 4));
      }
      return dbtableii.toString();
    } catch (Exception ex)
    {
      // Any exception, such as a null argument, returns the input unchanged.
      return dbtableName;
    }
  }

  public static String getTargetUserFromProxyTNSUser(String dbProxyTNSUserName)
  {
    try
    {
      StringBuffer buffer = new StringBuffer();
      if (dbProxyTNSUserName.length() > 0)
      {
        int openBracketIdx = -1;
        int closeBracketIdx = -1;
        openBracketIdx = dbProxyTNSUserName.lastIndexOf("[");
        closeBracketIdx = dbProxyTNSUserName.lastIndexOf("]");
        // '[' must not be the first character, and the closing ']' must be the final character;
        // otherwise the result is "". Example: "proxy[scott]" gives "scott".
        if ((openBracketIdx > 0) && (closeBracketIdx > 0) && (openBracketIdx < closeBracketIdx))
        {
          if ((closeBracketIdx + 1) == (dbProxyTNSUserName.length()))
            buffer.append(dbProxyTNSUserName.subSequence(openBracketIdx + 1, closeBracketIdx));
        }
      }
      return buffer.toString();
    } catch (Exception ex)
    {
      return dbProxyTNSUserName;
    }
  }


  /**
   * Splits text into chunks of maxStringSize characters, e.g. size 2 turns "abcdef" into "ab",
   * "cd", "ef"; maxStringSize must be positive for the loop to advance. Tracing the quote rule
   * with size 1, "a''bc" gives "a'", "'b", "c".
   */
  public static java.util.ArrayList<String> chopString(String originalString, int maxStringSize)
  {
    ArrayList<String> chopList = new ArrayList<String>();
    int endIndex = 0;
    int strLength = originalString.length();
    for (int i = 0; i < strLength; i = endIndex)
    {
      endIndex = Math.min(i + maxStringSize, strLength);
      // extend the chunk while the following character is a single quote
      while (endIndex < strLength - 1 && originalString.charAt(endIndex + 1) == '\'')
      {
        endIndex++;
      }
      chopList.add(originalString.substring(i, endIndex));
    }
    return chopList;
  }


  /**
   * Compares the Java char count, not the database byte length; null gives false.
   */
  public static boolean checkStringLength(String text, int length)
  {
    if (text == null)
      return false;

    int stringLength = text.length();

    if (stringLength > length)
      return false;
    else
      return true;
  }

  /**
   * Measures the byte length in the database through a temporary CLOB and
   * ODMR_UTIL.get_clob_byte_length. Null or empty text returns 0 without a database call, and a
   * failed call also returns 0.
   */
  public static int checkStringDBLengthLong(String text, ConnectionManager cont)
  {
    int stringLength = 0;
    if (text == null)
      return stringLength;
    if (text.length() == 0)
      return stringLength;
    SQLHelper helper = new SQLHelper();
    CLOB temp = null;

    try
    {
      helper.conn = cont.getConnection();
      temp = getTempClob(text, helper.conn);
      helper.cstmt =
          (OracleCallableStatement) helper.conn.prepareCall("begin ? := ODMR_UTIL.get_clob_byte_length(?); end;");
      helper.cstmt.registerOutParameter(1, Types.INTEGER);
      helper.cstmt.setClob(2, temp);
      helper.cstmt.execute();
      stringLength = helper.cstmt.getInt(1);
      return stringLength;
    } catch (SQLException sqle)
    {
      LOGGER.log(Level.SEVERE, sqle.getMessage(), sqle);
      return stringLength;
    } finally
    {
      try
      {
        // The temporary CLOB is freed in finally, so it is released whether or not the call
        // succeeded.
        if (temp != null)
          temp.freeTemporary();
      } catch (SQLException e)
      {
        LOGGER.log(Level.SEVERE, e.getLocalizedMessage(), e);
      }
      helper.close();
    }
  }

  /**
   * Creates a session-duration temporary CLOB holding strData. The caller owns it and must call
   * freeTemporary. If creation fails it returns null, and if a later step fails it returns the
   * CLOB with partial content.
   */
  public static CLOB getTempClob(String strData, Connection con)
  {
    CLOB temp = null;

    try
    {
      temp = CLOB.createTemporary(con, true, CLOB.DURATION_SESSION);

      temp.open(CLOB.MODE_READWRITE);

      Writer tempClobWriter = temp.setCharacterStream(0L);

      tempClobWriter.write(strData);

      tempClobWriter.flush();
      tempClobWriter.close();

      temp.close();

    } catch (Exception e)
    {
      LOGGER.log(Level.FINEST, " Error creating temporary clob to hold a string : " + e.toString());
      LOGGER.log(Level.SEVERE, e.getMessage(), e);

    }
    return temp;
  }

  /**
   * Returns LENGTHB (bytes), or LENGTH (characters) when useShortString is set and the database is
   * multibyte. Null gives 0, and a metadata failure is rethrown as DataMinerException while a
   * query failure is logged and gives 0.
   */
  public static int checkStringDBLength(String text, ConnectionManager cont, boolean useShortString)
  {
    int stringLength = 0;
    String statement = "select LENGTHB(?) from DUAL";

    if (text == null)
      return stringLength;
    try
    {
      if (useShortString)
      {
        if (DbMetadataUtils.isMultiByteDatabase(cont))
        {
          statement = "select LENGTH(?) from DUAL";
        }
      }
    } catch (ODMrDAOException daoe)
    {
      throw new DataMinerException(daoe);
    }

    SQLHelper helper = new SQLHelper();

    try
    {
      helper.conn = cont.getConnection();
      helper.opstmt = (OraclePreparedStatement) helper.conn.prepareStatement(statement);
      helper.opstmt.setString(1, text);
      helper.rs = helper.opstmt.executeQuery();

      if (helper.rs.next())
      {
        stringLength = helper.rs.getInt(1);
      }
      return stringLength;
    } catch (SQLException sqle)
    {
      LOGGER.log(Level.SEVERE, sqle.getMessage(), sqle);

      return stringLength;
    } finally
    {
      helper.close();
    }
  }


  /**
   * Single overlay shared by every inspector window; volatile so that the double-checked creation
   * below publishes it safely across threads.
   */
  private static volatile BlockingComponent overLayPanel = null;

  /**
   * Builds the overlay only once, over the first PropertyInspector found under comp, and starts it
   * BLOCKED. comp must contain a PropertyInspector, otherwise pi is null and getParent throws.
   */
  public static void createOverLayPanel(JComponent comp)
  {
    if (overLayPanel == null)
    {
      synchronized (StringUtils.class)
      {
        if (overLayPanel == null)
        {
          JComponent pi = (JComponent) getChildOfClass(PropertyInspector.class, comp);
          Container parent = pi.getParent();
          overLayPanel = new BlockingComponent(pi);
          parent.add(overLayPanel.getBlockingComponent());
          overLayPanel.setState(BlockingComponent.State.BLOCKED);
          parent.validate();
        }
      }
    }
  }

  /**
   * For each visible inspector window, blocks it with the BUSY message, then validates and paints
   * it at once through update(getGraphics()) instead of waiting for a queued repaint.
   */
  public static void displayOverLayPanel(Context context)
  {
    if (InspectorManager.getInspectorManager() != null)
    {
      for (DockableView view : (Collection<DockableView>) (Collection) InspectorManager.getInspectorManager().getViews())
      {
        if (view.isVisible() && ((Object) view instanceof InspectorWindowImpl))
        {
          displayOverLayPanel((JComponent) view.getGUI(), BlockingComponent.Message.BUSY, context);
          JComponent pi = (JComponent) getChildOfClass(PropertyInspector.class, (JComponent) view.getGUI());
          view.getGUI().validate();
          view.getGUI().update(view.getGUI().getGraphics());
        }
      }
    }
  }

  public static void displayOverLayPanel(JComponent comp, BlockingComponent.Message message, Context context)
  {
    // A newly created overlay already starts BLOCKED, so only an existing one needs its state
    // reset.
    if (overLayPanel == null)
    {
      createOverLayPanel(comp);
    } else
    {
      overLayPanel.setState(BlockingComponent.State.BLOCKED);
    }
    overLayPanel.setMessage(message);
    // The workflow editor overlay is switched on alongside the inspector overlay, with the same
    // message.
    WorkflowEditor.setEnabledWFEditorOverLayPanel(message, true, context);
  }

  /**
   * Unblocks the inspector overlay if it exists and always disables the workflow editor overlay,
   * so it is harmless to call even if nothing was displayed.
   */
  public static void hideOverLayPanel(Context context)
  {
    if (overLayPanel != null)
    {
      overLayPanel.setState(BlockingComponent.State.UNBLOCKED);
    }
    WorkflowEditor.setEnabledWFEditorOverLayPanel(null, false, context);
  }


  /**
   * Refreshes the property editors of the first PropertyInspector in each visible inspector window
   * from pm.
   */
  public static void updatePropertyInspector(Context context, PropertyModel pm)
  {
    if (InspectorManager.getInspectorManager() != null)
    {
      for (DockableView view : (Collection<DockableView>) (Collection) InspectorManager.getInspectorManager().getViews())
      {

        if (view.isVisible() && ((Object) view instanceof InspectorWindowImpl))
        {
          PropertyInspector pi =
            (PropertyInspector) (Object) getChildOfClass(PropertyInspector.class, (JComponent) view.getGUI());
          pi.updatePropertyEditors(pm);
        }
      }

    }

  }


  /**
   * Depth-first, pre-order search that returns the first descendant that is an instance of
   * searchChildClass, or null. Children that do not match are cast to JComponent before
   * descending, so the searched tree is expected to hold JComponents.
   */
  public static Component getChildOfClass(Class<?> searchChildClass, JComponent searchComp)
  {

    if (searchComp == null || searchChildClass == null)
      return null;

    Component result = null;
    for (Component comp : searchComp.getComponents())
    {

      if (searchChildClass.isInstance(comp))
      {
        result = comp;
        break;
      }

      else
      {
        result = getChildOfClass(searchChildClass, (JComponent) comp);
        if (result != null)
          break;
      }
    }

    return result;
  }

  public static boolean checkDataLossWithMsg(Context context, String name, String title)
  {
    return checkDataLossWithMsg(context, name, title, false);
  }

  /**
   * Returns true and shows an error dialog listing the offending characters when name does not
   * survive the database character set; with displayOverlay set, the check is bracketed by showing
   * and hiding the busy overlay.
   */
  public static boolean checkDataLossWithMsg(Context context, String name, String title, boolean displayOverlay)
  {

    boolean containsInvalidChar = false;
    final StringBuffer invalidCharacters = new StringBuffer();

    if (displayOverlay)
      displayOverLayPanel(context);

    if (checkDataLoss(ConnectionFolder.getConnectionFolder(context), name, invalidCharacters))
    {

      String errorMsg =
        MessageFormat.format(TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_NAME_CONTAINS_SUPPORTED_CHARS"), invalidCharacters);
      MessageDialog.error(Ide.getMainWindow(), errorMsg, title, null);
      containsInvalidChar = true;

    }

    if (displayOverlay)
      hideOverLayPanel(context);

    return containsInvalidChar;
  }


  public static String checkDataLossWithNoMsg(Context context, String name)
  {
    return checkDataLossWithNoMsg(context, name, false);
  }

  /**
   * Same check as checkDataLossWithMsg, but returns the formatted message, or "" when nothing is
   * lost, instead of showing a dialog.
   */
  public static String checkDataLossWithNoMsg(Context context, String name, boolean displayOverlay)
  {
    String errorMsg = "";
    final StringBuffer invalidCharacters = new StringBuffer();


    if (displayOverlay)
      displayOverLayPanel(context);


    if (checkDataLoss(ConnectionFolder.getConnectionFolder(context), name, invalidCharacters))
    {

      errorMsg =
          MessageFormat.format(TablePIPropertyLrb.get("PI_CREATE_TABLE_NODE_GROUP_NAME_CONTAINS_SUPPORTED_CHARS"),
                               invalidCharacters);

    }

    if (displayOverlay)
      hideOverLayPanel(context);


    return errorMsg;

  }

  // Round-trips the name through the database character set and collects the characters that did not survive.
  public static boolean checkDataLoss(ConnectionManager cont, String name, StringBuffer invalidCharacters)
  {
    // A null name counts as no loss, and no query is made.
    if (name == null)
      return false;

    String statement = "select TO_CHAR(?) from DUAL";
    String receivedString = "";
    SQLHelper helper = new SQLHelper();
    try
    {
      helper.conn = cont.getConnection();
      helper.pstmt = helper.conn.prepareStatement(statement);
      helper.pstmt.setString(1, name);
      helper.rs = helper.pstmt.executeQuery();
      if (helper.rs.next())
      {
        receivedString = helper.rs.getString(1);
        if (receivedString == null)
          receivedString = "";
      }

      // Cleared only after the query succeeds, so on SQLException the caller's buffer keeps its
      // old content.
      invalidCharacters.setLength(0);
      for (int i = 0; i < name.length(); i++)
      {
        char chName = name.charAt(i);
        // Positions past the end of the returned string count as lost. Example: "aßb" coming back
        // as "a?b" records "ß".
        if (i >= receivedString.length() || chName != receivedString.charAt(i))
        {
          boolean alreadyAdded = false;

          for (int jj = 0; jj < invalidCharacters.length(); jj++)
          {
            if (chName == invalidCharacters.charAt(jj))
            {
              alreadyAdded = true;
              break;
            }
          }
          if (!alreadyAdded)
            invalidCharacters.append(chName);
        }

      }
      // The overall result compares whole strings, so a returned string that is longer but matches
      // on every shared position still gives true, with an empty character list.
      if (name.compareTo(receivedString) != 0)
        return true;

      return false;

    } catch (SQLException sqle)
    {
      LOGGER.log(Level.SEVERE, sqle.getMessage(), sqle);
      return false;
    } finally
    {
      helper.close();
    }
  }


  /**
   * True when the measured length is at most length; because a failed query measures 0, it also
   * gives true.
   */
  public static boolean checkStringDBLengthMax(String text, ConnectionManager cont, int length,
                                               boolean useShortString)
  {

    int stringLength = checkStringDBLength(text, cont, useShortString);
    if (stringLength <= length)
      return true;
    else
      return false;
  }

  /**
   * Same comparison, but the length comes from the CLOB byte count, so it suits text too long for
   * a bind to LENGTHB.
   */
  public static boolean checkStringDBLengthMaxLong(String text, ConnectionManager cont, int length)
  {
    int stringLength = checkStringDBLengthLong(text, cont);
    if (stringLength <= length)
      return true;
    else
      return false;
  }


  /**
   * The length check is an assertion only, so with assertions off a longer key silently yields its
   * first character and an empty key throws.
   */
  public static char getMnemonic(String mnemonicKey)
  {

    assert (mnemonicKey.length() == 1) : "Mnemonic key length not equal to 1.";
    return mnemonicKey.charAt(0);
  }


  /**
   * Quotes both parts after processQuotedName, e.g. schema "scott" and name "\"my'tab\"" give
   * "\"scott\".\"my''tab\"".
   */
  public static String createFullyQualifiedName(String schemaName, String name)
  {
    return addDoubleQuotes(processQuotedName(schemaName)) + "." + addDoubleQuotes(processQuotedName(name));
  }


  /**
   * Builds an unquoted Oracle-style name: it trims and uppercases, forces a letter in the first
   * position and replaces other characters with '_', keeping only letters, digits, '$', '#' and
   * '_'. It appends "1" until the name is not reserved. Example: "my-table 1" becomes
   * "MY_TABLE_1". The trimmed name must not be empty, or indexing position 0 throws.
   */
  public static String createNonQuotedCompliantName(String nodeName)
  {
    nodeName = nodeName.trim();
    char[] upperCaseChars = nodeName.toUpperCase().toCharArray();
    char[] nonQuotedChars = new char[upperCaseChars.length];
    int i = 0;
    boolean foundNotMatchingCharacter = false;
    // A first character that is not a letter is replaced with 'A' rather than removed, so "9abc"
    // becomes "AABC".
    if (!Character.isLetter(upperCaseChars[0]))
    {
      nonQuotedChars[0] = 'A';
    } else
    {
      nonQuotedChars[0] = upperCaseChars[0];
    }
    for (i = 1; i < upperCaseChars.length; i++)
    {
      char ch = upperCaseChars[i];
      foundNotMatchingCharacter = true;
      nonQuotedChars[i] = upperCaseChars[i];
      if (Character.isLetterOrDigit(ch))
      {
        foundNotMatchingCharacter = false;
        // Letters still lowercase after toUpperCase, which are those with no uppercase form, are
        // replaced, because isValidDBNameCharacter rejects lowercase letters.
        if (Character.isLetter(ch) && Character.isLowerCase(ch))
        {
          nonQuotedChars[i] = '_';
        }
      } else if ((ch == '$') || (ch == '#') || (ch == '_'))
      {
        foundNotMatchingCharacter = false;
      }
      if (foundNotMatchingCharacter)
      {

        nonQuotedChars[i] = '_';
      }
    }
    nodeName = new String(nonQuotedChars);
    StringBuilder sb = new StringBuilder(nodeName);

    // Appending repeats until the name is no longer reserved, so a reserved "X" becomes "X1", or
    // "X11" if "X1" is reserved too.
    while (isDBReservedWord(sb.toString()))
    {
      sb.append("1");
    }

    return sb.toString();


  }


  public static boolean isDBReservedWord(String word)
  {

    return DBReservedWords.isReservedWord(word);
  }

  /**
   * Valid when the word is not reserved and passes containsOnlyValidDBNameCharacters; the
   * character scan runs only if the first test passes.
   */
  public static boolean isValidNonQuotedDBObjectName(String word)
  {
    boolean result = true;
    result = !isDBReservedWord(word);
    if (result)
    {
      result = containsOnlyValidDBNameCharacters(word);
    }
    return result;
  }

  /**
   * Quoted names may hold any character except a double quote, but they still must not be reserved
   * words.
   */
  public static boolean isValidQuotedDBObjectName(String word)
  {
    boolean result = true;
    result = !isDBReservedWord(word);
    if (result)
    {
      result = containsNoDoubleQuotes(word);
    }
    return result;
  }

  /**
   * Exact, case-sensitive match, so "rowid" gives false; a null word throws.
   */
  public static boolean isEqualToROWID(String word)
  {
    boolean result = false;
    if (word.equals(ROWID))
    {
      result = true;
    }
    return result;
  }


  public static boolean containsNoDoubleQuotes(String word)
  {
    for (int i = 0; i < word.length(); i++)
    {
      if (word.charAt(i) == DOUBLE_QUOTE)
      {
        return false;
      }
    }
    return true;
  }

  public static boolean containsDoubleQuote(String word)
  {
    boolean result = false;
    if (word.lastIndexOf(DOUBLE_QUOTE) != -1)
    {
      result = true;
    }
    return result;
  }

  public static boolean containsSingleQuote(String word)
  {
    boolean result = false;
    if (word.lastIndexOf(SINGLE_QUOTE) != -1)
    {
      result = true;
    }
    return result;
  }

  /**
   * The scan starts at index 1, so a dot in the first position is not reported.
   */
  public static boolean containsNoDot(String word)
  {
    for (int i = 1; i < word.length(); i++)
    {
      if (word.charAt(i) == DOT)
      {
        return false;
      }
    }
    return true;
  }


  public static boolean hasMultibyteCharactes(String word)
  {
    boolean result = false;
    for (int i = 0; i < word.length(); i++)
    {
      if (isMultibyteChar(word.charAt(i)))
      {
        result = true;
        break;
      }
    }
    return result;
  }


  /**
   * A character counts as multibyte when its display width in the "EN_US" locale is not 1, which
   * includes zero-width characters. A surrogate half is tested on its own, and a lookup failure is
   * logged and gives false.
   */
  public static boolean isMultibyteChar(char testChar)
  {
    boolean result = false;
    char[] chars = new char[1];
    chars[0] = testChar;
    int codePoint = Character.codePointAt(chars, 0);
    OraUnicodeProperty unicodeproperty = OraUnicodeProperty.getInstance();
    try
    {
      if (unicodeproperty.getDisplayWidth(codePoint, "EN_US", false) != 1)
      {
        result = true;
      }
    } catch (Exception e)
    {
      LOGGER.log(Level.SEVERE, e.getMessage(), e);
    }
    return result;
  }

  /**
   * Null or empty counts as valid. Otherwise the first character must be a letter (its case is not
   * checked) and every later one must pass isValidDBNameCharacter.
   */
  public static boolean containsOnlyValidDBNameCharacters(String name)
  {

    boolean result = true;

    if (name == null || name.length() == 0)
      return result;

    boolean valid = Character.isLetter(name.charAt(0));
    if (valid)
    {
      int i = 1;
      while (i < name.length() && valid)
      {
        if (!isValidDBNameCharacter(name.charAt(i)))
          valid = false;
        i++;
      }
    }
    result = valid;
    return result;
  }

  /**
   * Accepts uppercase letters, digits, '$', '#' and '_'; lowercase letters and everything else are
   * rejected.
   */
  public static boolean isValidDBNameCharacter(char ch)
  {
    boolean result = true;

    if (Character.isLetterOrDigit(ch))
    {
      result = !(Character.isLetter(ch) && Character.isLowerCase(ch));
    } else if ((ch == DOLLAR_SIGN) || (ch == POUND_SIGN) || (ch == UNERSCORE))
    {
      result = true;
    } else
    {
      result = false;
    }
    return result;
  }


  /**
   * Truncates name to 26 characters, then takes names from DefaultNameGenerator until one is not a
   * key of map. The loop ends only when the generator yields a name that is not in use.
   */
  public static String generateUniqueName(String name, HashMap map)
  {
    String input = name;

    if (input.length() > 26)
    {
      input = input.substring(0, 26);
    }

    DefaultNameGenerator uniqueNameGenerator = new DefaultNameGenerator(input, "", false);

    boolean duplicateFound;
    String outputString = uniqueNameGenerator.nextName();
    do
    {
      duplicateFound = false;
      if (map.containsKey(outputString))
      {
        duplicateFound = true;
        outputString = uniqueNameGenerator.nextName();
      }
    } while (duplicateFound);
    return outputString;

  }


  public static final boolean isEmpty(String string)
  {
    return (string == null || "".equals(string));
  }


  public static final boolean isNotEmpty(String string)
  {
    return (string != null && !"".equals(string));
  }


  public static final boolean isNullOrEmpty(String value)
  {
    return (value == null || "".equals(value));
  }

  /**
   * Quotes and comma-joins the values without escaping them, e.g. {"A","B"} gives "'A','B'". The
   * array must hold at least one element, because deleting the trailing comma of an empty builder
   * throws.
   */
  public static final String toSqlList(String[] values)
  {
    StringBuilder sb = new StringBuilder(20 * values.length);
    for (String value : values)
    {
      sb.append("'");
      sb.append(value);
      sb.append("',");
    }
    sb.deleteCharAt(sb.length() - 1);
    return sb.toString();
  }

  /**
   * Null and empty values are skipped, and the separator goes only between kept values, e.g. ",",
   * ["a", "", null, "b"] gives "a,b".
   */
  public static String join(String separator, List<String> values)
  {
    if (values == null || values.isEmpty())
    {
      return "";
    }

    boolean first = true;

    StringBuilder sb = new StringBuilder();
    for (String value : values)
    {
      if (isNullOrEmpty(value))
      {
        continue;
      }

      if (!first)
      {
        sb.append(separator);
        sb.append(value);
      } else
      {
        sb.append(value);
        first = false;
      }
    }

    return sb.toString();
  }


  /**
   * Varargs form with the same skipping rule; a null or zero-length array gives "".
   */
  public static String join(String separator, String... values)
  {
    if (values == null || values.length == 0)
    {
      return "";
    }

    boolean first = true;

    StringBuilder sb = new StringBuilder();
    for (String value : values)
    {
      if (isNullOrEmpty(value))
      {
        continue;
      }

      if (!first)
      {
        sb.append(separator);
        sb.append(value);
      } else
      {
        sb.append(value);
        first = false;
      }
    }

    return sb.toString();
  }


  /**
   * Text longer than 40 characters is cut to 40 and gets "...", so a 45-character text yields 43
   * characters; a null text throws.
   */
  public static String getAbbreviatedText(String fullText)
  {
    if (fullText.length() > StringUtils.MAX_DISPLAYBALE_STRING_LENGTH)
    {
      return fullText.substring(0, StringUtils.MAX_DISPLAYBALE_STRING_LENGTH) + "...";
    } else
    {
      return fullText;
    }
  }
}
