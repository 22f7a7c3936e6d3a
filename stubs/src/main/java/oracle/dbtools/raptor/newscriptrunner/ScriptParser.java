// Stand-in for the IDE database tool's script parser: splits a script into its statements.
// A statement ends at a ';' outside quotes and comments, or at a line holding only '/'; a PL/SQL
// block or unit ends only at the '/' line. VAR[IABLE], PROMPT, EXIT and QUIT are one-line commands.
package oracle.dbtools.raptor.newscriptrunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.sql.Connection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ScriptParser {
    private final List<ISQLCommand> commands;
    private int next;

    public ScriptParser(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
            bytes.write(buffer, 0, n);
        }
        this.commands = split(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
    }

    /** A parser of the script's text; the connection is not needed to split it. */
    public ScriptParser(String script, Connection conn) {
        this.commands = split(script);
    }

    public ScriptParser(Reader script, Connection conn) {
        StringWriter text = new StringWriter();
        try {
            script.transferTo(text);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        this.commands = split(text.toString());
    }

    /** Nothing left to do: the script is split when the parser is made. */
    public void parse() {
    }

    /** All statements of the script, in order. */
    public ISQLCommand[] getSqlStatements() {
        return commands.toArray(new ISQLCommand[0]);
    }

    /** The next statement of the script, null after the last. */
    public ISQLCommand next() {
        return next < commands.size() ? commands.get(next++) : null;
    }

    static List<ISQLCommand> split(String s) {
        List<ISQLCommand> result = new ArrayList<>();
        int n = s.length();
        int start = -1;
        boolean lineComment = false, blockComment = false, single = false, dbl = false;
        int i = 0;
        while (i < n) {
            char c = s.charAt(i);
            char d = i + 1 < n ? s.charAt(i + 1) : 0;
            if (lineComment) {
                lineComment = c != '\n';
                i++;
                continue;
            }
            if (blockComment) {
                if (c == '*' && d == '/') {
                    blockComment = false;
                    i += 2;
                } else {
                    i++;
                }
                continue;
            }
            if (single || dbl) {
                if ((single && c == '\'') || (dbl && c == '"')) {
                    single = dbl = false;
                }
                i++;
                continue;
            }
            int lineStart = s.lastIndexOf('\n', i - 1) + 1;
            int lineEnd = s.indexOf('\n', i);
            if (lineEnd < 0) {
                lineEnd = n;
            }
            if (start < 0) {
                if (Character.isWhitespace(c)) {
                    i++;
                    continue;
                }
                start = i;
                String word = SQLCommand.firstWord(s.substring(i, lineEnd));
                if (word.equals("VAR") || word.equals("VARIABLE") || word.equals("PROMPT") || word.equals("EXIT")
                        || word.equals("QUIT")) {
                    String line = s.substring(i, lineEnd).trim();
                    if (line.endsWith(";")) {
                        line = line.substring(0, line.length() - 1);
                    }
                    add(result, s, line, i);
                    start = -1;
                    i = lineEnd;
                    continue;
                }
            }
            if (c == '/' && s.substring(lineStart, lineEnd).trim().equals("/")) {
                add(result, s, s.substring(start, lineStart), start);
                start = -1;
                i = lineEnd;
            } else if (c == '-' && d == '-') {
                lineComment = true;
                i += 2;
            } else if (c == '/' && d == '*') {
                blockComment = true;
                i += 2;
            } else if (c == '\'') {
                single = true;
                i++;
            } else if (c == '"') {
                dbl = true;
                i++;
            } else if (c == ';' && !isPlsqlUnit(s.substring(start, i))) {
                add(result, s, s.substring(start, i), start);
                start = -1;
                i++;
            } else {
                i++;
            }
        }
        if (start >= 0) {
            add(result, s, s.substring(start), start);
        }
        return result;
    }

    private static void add(List<ISQLCommand> result, String script, String text, int from) {
        String sql = text.trim();
        if (stripLeadingComments(sql).isEmpty()) {
            return;
        }
        int last = from + text.stripTrailing().length() - 1;
        result.add(new SQLCommand(sql, lineOf(script, from), lineOf(script, last)));
    }

    private static int lineOf(String script, int index) {
        int line = 0;
        for (int i = 0; i < index; i++) {
            if (script.charAt(i) == '\n') {
                line++;
            }
        }
        return line;
    }

    /** The text without the blanks and comments it starts with. */
    static String stripLeadingComments(String text) {
        String rest = text.stripLeading();
        while (true) {
            if (rest.startsWith("--")) {
                int eol = rest.indexOf('\n');
                rest = eol < 0 ? "" : rest.substring(eol + 1).stripLeading();
            } else if (rest.startsWith("/*")) {
                int end = rest.indexOf("*/");
                rest = end < 0 ? "" : rest.substring(end + 2).stripLeading();
            } else {
                return rest;
            }
        }
    }

    /** Is the text the start of a PL/SQL block or of the creation of a stored PL/SQL unit? */
    static boolean isPlsqlUnit(String text) {
        String[] words = stripLeadingComments(text).toUpperCase(Locale.ROOT).split("\\s+", 6);
        if (words.length == 0) {
            return false;
        }
        if (words[0].equals("BEGIN") || words[0].equals("DECLARE")) {
            return true;
        }
        if (!words[0].equals("CREATE")) {
            return false;
        }
        for (int w = 1; w < words.length; w++) {
            switch (words[w]) {
            case "OR":
            case "REPLACE":
            case "EDITIONABLE":
            case "NONEDITIONABLE":
                continue;
            case "PROCEDURE":
            case "FUNCTION":
            case "PACKAGE":
            case "TRIGGER":
            case "TYPE":
                return true;
            default:
                return false;
            }
        }
        return false;
    }
}
