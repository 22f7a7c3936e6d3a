// Stand-in for the IDE database tool's script runner API: a statement of a script, classified by its first words.
package oracle.dbtools.raptor.newscriptrunner;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SQLCommand implements ISQLCommand {
    public enum StmtResultType {
        G_R_QUERY("query"), G_R_DML("dml"), G_R_DDL("ddl"), G_R_PLSQL("plsql"), G_R_SQLPLUS("sqlplus");

        private final String readable;

        StmtResultType(String readable) {
            this.readable = readable;
        }
    }

    private final String sql;
    private final int startLine;
    private final int endLine;
    private final StmtResultType type;
    private final Map<String, Object> properties = new HashMap<>();

    public SQLCommand(String sql, int startLine, int endLine) {
        this.sql = sql;
        this.startLine = startLine;
        this.endLine = endLine;
        this.type = classify(sql);
    }

    @Override
    public StmtResultType getResultsType() {
        return type;
    }

    @Override
    public String getSQLOrig() {
        return sql;
    }

    @Override
    public String getModifiedSQL() {
        return sql;
    }

    @Override
    public int getStartLine() {
        return startLine;
    }

    @Override
    public int getEndLine() {
        return endLine;
    }

    @Override
    public String getReadableType() {
        return type.readable;
    }

    @Override
    public Object getProperty(String name) {
        return properties.get(name);
    }

    @Override
    public void setProperty(String name, Object value) {
        properties.put(name, value);
    }

    @Override
    public String toString() {
        return sql;
    }

    /** The first word of a text, upper case, skipping leading blanks, comments and parentheses. */
    static String firstWord(String text) {
        String rest = ScriptParser.stripLeadingComments(text);
        int i = 0;
        while (i < rest.length() && (rest.charAt(i) == '(' || Character.isWhitespace(rest.charAt(i)))) {
            i++;
        }
        int start = i;
        while (i < rest.length() && (Character.isLetterOrDigit(rest.charAt(i)) || rest.charAt(i) == '_')) {
            i++;
        }
        return rest.substring(start, i).toUpperCase(Locale.ROOT);
    }

    static StmtResultType classify(String sql) {
        switch (firstWord(sql)) {
        case "SELECT":
        case "WITH":
        case "VALUES":
        case "TABLE":
            return StmtResultType.G_R_QUERY;
        case "INSERT":
        case "UPDATE":
        case "DELETE":
        case "MERGE":
            return StmtResultType.G_R_DML;
        case "BEGIN":
        case "DECLARE":
            return StmtResultType.G_R_PLSQL;
        case "VAR":
        case "VARIABLE":
        case "PROMPT":
        case "EXIT":
        case "QUIT":
            return StmtResultType.G_R_SQLPLUS;
        // Any other first word falls to DDL in this stub, including SQL*Plus commands such as SET,
        // DEFINE or SPOOL, which the IDE database tool's runner treats as SQL*Plus commands rather
        // than as DDL.
        default:
            return StmtResultType.G_R_DDL;
        }
    }
}
