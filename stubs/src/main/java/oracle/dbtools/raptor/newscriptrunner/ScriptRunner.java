// Stand-in for the IDE database tool's script runner: runs each statement through JDBC on the given
// connection (binding the script's variables a DML statement names) and writes its output as text
// lines (each line a JSON string when JSON output is on).
package oracle.dbtools.raptor.newscriptrunner;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import oracle.dbtools.raptor.query.Bind;
import oracle.jdbc.OraclePreparedStatement;

public class ScriptRunner {
    private final Connection conn;
    private final ScriptRunnerContext ctx;
    private OutputStream out;
    private String directory;

    public ScriptRunner(Connection conn, OutputStream out, ScriptRunnerContext ctx) {
        this.conn = conn;
        this.out = out;
        this.ctx = ctx;
    }

    public void setOut(OutputStream out) {
        this.out = out;
    }

    public OutputStream getOut() {
        return out;
    }

    /** The directory that scripts the script calls are read from. */
    public void setDirectory(String directory) {
        this.directory = directory;
    }

    /** Runs one statement; a database error is written to the output and noted in the context. */
    public void run(ISQLCommand cmd) throws IOException {
        String sql = ctx.substitute(cmd.getModifiedSQL());
        String word = SQLCommand.firstWord(sql);
        if (word.equals("EXIT") || word.equals("QUIT")) {
            ctx.setExited(true);
            out.flush();
            return;
        }
        try {
            switch (cmd.getResultsType()) {
            case G_R_SQLPLUS:
                sqlplus(sql);
                break;
            // In this stub, queries and PL/SQL blocks run on a plain Statement with no binds, and
            // only DML gets the script's variables bound; in the IDE database tool's runner, a
            // script's variables may also be named in queries and PL/SQL blocks.
            case G_R_QUERY:
                query(sql);
                break;
            case G_R_DML:
                try (PreparedStatement stmt = conn.prepareStatement(sql)) {
                    bindVariables(stmt, sql);
                    long count = stmt.executeLargeUpdate();
                    if (out instanceof JSONWrapBufferedOutputStream) {
                        ((JSONWrapBufferedOutputStream) out).setUpdateCount(count);
                    }
                    println(count + (count == 1 ? " row " : " rows ") + past(SQLCommand.firstWord(sql)) + ".");
                }
                break;
            case G_R_PLSQL:
                execute(sql);
                println("PL/SQL procedure successfully completed.");
                break;
            default:
                execute(sql);
                println(ddlMessage(sql));
            }
        } catch (SQLException e) {
            cmd.setProperty("EXECUTEFAILED", Boolean.TRUE);
            ctx.putProperty("sqldev.error", Boolean.TRUE);
            ctx.putProperty("sqldev.last.err.message", e.getMessage());
            // This stub writes the error as one line; the IDE database tool's runner follows its
            // "Error starting at line" heading with the failing command and an error report.
            println("Error starting at line " + (cmd.getStartLine() + 1) + ": " + e.getMessage());
        }
        out.flush();
    }

    /** Binds each of the script's variables the statement names as ":name", by the driver's named binds. */
    private void bindVariables(PreparedStatement stmt, String sql) throws SQLException {
        if (stmt instanceof OraclePreparedStatement) {
            for (Bind bind : ctx.getVarMap().values()) {
                Pattern named = Pattern.compile(":" + bind.getName() + "(?![\\w$#])", Pattern.CASE_INSENSITIVE);
                if (named.matcher(sql).find()) {
                    String value = bind.getValue();
                    boolean number = value != null && bind.getType().equalsIgnoreCase("NUMBER");
                    ((OraclePreparedStatement) stmt).setObjectAtName(bind.getName(),
                            number ? new BigDecimal(value) : value);
                }
            }
        }
    }

    private void execute(String sql) throws SQLException {
        try (Statement stmt = conn.createStatement()) {
            stmt.execute(sql);
        }
    }

    private void query(String sql) throws SQLException, IOException {
        try (Statement stmt = conn.createStatement(); ResultSet rs = stmt.executeQuery(sql)) {
            ResultSetMetaData md = rs.getMetaData();
            StringBuilder line = new StringBuilder();
            for (int c = 1; c <= md.getColumnCount(); c++) {
                // This stub writes headings and rows tab-separated, whereas the IDE database
                // tool's script output aligns the columns under a dashed heading line.
                line.append(c > 1 ? "\t" : "").append(md.getColumnLabel(c));
            }
            println(line.toString());
            int rows = 0;
            while (rs.next()) {
                line.setLength(0);
                for (int c = 1; c <= md.getColumnCount(); c++) {
                    line.append(c > 1 ? "\t" : "").append(rs.getString(c));
                }
                println(line.toString());
                rows++;
            }
            println(rows + (rows == 1 ? " row selected." : " rows selected."));
        }
    }

    private void sqlplus(String line) throws IOException {
        String word = SQLCommand.firstWord(line);
        String rest = line.stripLeading().substring(word.length()).trim();
        if (word.equals("PROMPT")) {
            println(rest);
        } else {
            // VAR[IABLE] name type [= value]
            Matcher m = VARIABLE.matcher(rest);
            if (m.matches()) {
                String value = m.group(3);
                if (value != null && value.length() >= 2 && value.startsWith("'") && value.endsWith("'")) {
                    value = value.substring(1, value.length() - 1).replace("''", "'");
                }
                String name = m.group(1).toUpperCase(Locale.ROOT);
                ctx.getVarMap().put(name, new Bind(name, m.group(2).trim(), value));
            } else {
                println("Usage: VAR[IABLE] name type [= value]");
            }
        }
    }

    private void println(String text) throws IOException {
        if (out instanceof JSONWrapBufferedOutputStream) {
            out.write(text.getBytes(Charset.forName(ScriptRunnerContext.getOutputEncoding())));
        } else {
            out.write((text + System.lineSeparator()).getBytes(Charset.forName(ScriptRunnerContext.getOutputEncoding())));
        }
    }

    private static String ddlMessage(String sql) {
        String[] words = ScriptParser.stripLeadingComments(sql).toUpperCase(Locale.ROOT).split("[\\s(]+");
        String verb = words[0];
        if (verb.equals("COMMIT") || verb.equals("ROLLBACK")) {
            return title(verb) + " complete.";
        }
        if (verb.equals("CREATE") || verb.equals("ALTER") || verb.equals("DROP") || verb.equals("TRUNCATE")) {
            for (int w = 1; w < words.length; w++) {
                if (!MODIFIERS.contains(" " + words[w] + " ")) {
                    return title(words[w]) + " " + past(verb) + ".";
                }
            }
        }
        return title(verb) + " succeeded.";
    }

    private static String past(String verb) {
        String lower = verb.toLowerCase(Locale.ROOT);
        if (lower.endsWith("e")) {
            return lower + "d";
        }
        if (lower.equals("drop")) {
            return "dropped";
        }
        return lower + "ed";
    }

    private static String title(String word) {
        return word.isEmpty() ? word : word.charAt(0) + word.substring(1).toLowerCase(Locale.ROOT);
    }

    private static final String MODIFIERS = " OR REPLACE GLOBAL PRIVATE TEMPORARY UNIQUE BITMAP PUBLIC FORCE NOFORCE EDITIONABLE NONEDITIONABLE MATERIALIZED ";
    private static final Pattern VARIABLE = Pattern.compile("(\\w+)\\s+([^=]+?)\\s*(?:=\\s*(.*?))?\\s*");
}
