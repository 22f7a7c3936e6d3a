/*
 * Collects a statement's kind, text, declared parameters and generated columns, and turns them
 * into a StatementImpl when build() is called. modify() goes the other way and seeds a new builder
 * from a built statement. The static encode and bindNames both run the same scan over the text.
 * One keeps the text with each bind variable replaced by ?, the other keeps the lower-cased names
 * in marker order, so the Nth name belongs to the Nth marker. Names are keyed in lower case with
 * Locale.ROOT throughout, which lets parameter(), bindNames and BindableBase agree however a name
 * was written.
 */
package oracle.dbtools.common.stmt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Builds {@link Statement}s, and turns their named bind variables into the positional markers of
 * JDBC.
 */
public class StatementBuilder {

    private final Statement.Kind kind;

    /**
     * Text is only ever appended to; build() takes a String snapshot, so appending after build
     * leaves an already built statement as it was.
     */
    private final StringBuilder text = new StringBuilder();

    /**
     * Keyed by the lower-cased name, in declaration order; declaring a name again replaces its
     * entry but keeps the position of the first declaration.
     */
    private final LinkedHashMap<String, Statement.Parameter> parameters = new LinkedHashMap<String, Statement.Parameter>();

    /**
     * Replaced as a whole, never edited, so build() and modify() can pass the same list along.
     */
    private List<String> generatedColumns = Collections.emptyList();

    /**
     * Package-private, so outside this package a builder comes only from query(), call() or
     * modify().
     */
    StatementBuilder(Statement.Kind kind) {
        this.kind = kind;
    }

    /**
     * A query of the text.
     */
    public static Statement query(String sql) {
        // Declares no parameters; its bind variables are still bound by BindableBase, which treats
        // undeclared names as IN of type Object.
        return new StatementBuilder(Statement.Kind.QUERY).append(sql).build();
    }

    public static StatementBuilder query() {
        return new StatementBuilder(Statement.Kind.QUERY);
    }

    public static StatementBuilder call() {
        return new StatementBuilder(Statement.Kind.CALL);
    }

    public StatementBuilder append(String sql) {
        text.append(sql);
        return this;
    }

    /**
     * Declares an IN parameter of any type.
     */
    public StatementBuilder parameter(String name) {
        return parameter(name, Object.class, ParameterAccess.IN);
    }

    public StatementBuilder parameter(String name, Class<?> type) {
        return parameter(name, type, ParameterAccess.IN);
    }

    public StatementBuilder parameter(String name, Class<?> type, ParameterAccess access) {
        // name() keeps the spelling given, while the key is lower-cased so :Id and :ID both find
        // this entry; a null name throws NullPointerException in key().
        parameters.put(key(name), new ParameterImpl(name, type, access));
        return this;
    }

    public StatementBuilder generatedColumns(String... columns) {
        // A null array clears the list; otherwise the varargs are copied, so later writes to the
        // caller's array do not reach this builder.
        this.generatedColumns = columns == null ? Collections.<String>emptyList()
                : Collections.unmodifiableList(new ArrayList<String>(Arrays.asList(columns)));
        return this;
    }

    public Statement build() {
        // Copies the parameter map, so later parameter() calls on this builder leave the built
        // statement unchanged.
        return new StatementImpl(kind, text.toString(), new LinkedHashMap<String, Statement.Parameter>(parameters),
                generatedColumns);
    }

    /**
     * The text of the statement with each bind variable replaced by {@code ?}; text in quotes and
     * comments is left as it is, and {@code :=} is not a bind variable.
     */
    public static String encode(Statement stmt) {
        StringBuilder b = new StringBuilder();
        // A null name list makes scan skip collecting names and keep only the rewritten text.
        scan(stmt.text(), b, null);
        return b.toString();
    }

    /**
     * The names of the bind variables in the order of the markers {@link #encode(Statement)} puts
     * in their place (a name used twice is listed twice), in lower case.
     */
    public static List<String> bindNames(Statement stmt) {
        List<String> names = new ArrayList<String>();
        // The rewritten text goes to a throwaway buffer. Example: select :Id, ':x' from t where a
        // = :id gives [id, id] and encodes as select ?, ':x' from t where a = ?.
        scan(stmt.text(), new StringBuilder(), names);
        return names;
    }

    static String key(String name) {
        // Locale.ROOT keeps case folding independent of the default locale, so a name maps to the
        // same key on every machine.
        return name.toLowerCase(Locale.ROOT);
    }

    /**
     * A single left-to-right pass that copies quoted text and comments unchanged and turns each
     * bind variable into ?; every branch moves i forward, so the loop ends.
     */
    private static void scan(String sql, StringBuilder out, List<String> names) {
        int n = sql.length();
        int i = 0;
        while (i < n) {
            char c = sql.charAt(i);
            if (c == '\'' || c == '"') {
                // Covers both string literals and quoted identifiers; an unterminated quote runs
                // to the end of the text.
                int end = sql.indexOf(c, i + 1);
                // a doubled quote inside a literal does not end it
                while (end != -1 && end + 1 < n && sql.charAt(end + 1) == c) {
                    // In 'it''s' the first search lands on the first of the doubled quotes, sees
                    // the second right after it, and resumes two places on, where it finds the
                    // closing quote.
                    end = sql.indexOf(c, end + 2);
                }
                // end becomes the index just past the closing quote, or n when there is none.
                end = end == -1 ? n : end + 1;
                out.append(sql, i, end);
                i = end;
            } else if (c == '-' && i + 1 < n && sql.charAt(i + 1) == '-') {
                // Stops before the newline, which the default branch copies on the next pass.
                int end = sql.indexOf('\n', i);
                end = end == -1 ? n : end;
                out.append(sql, i, end);
                i = end;
            } else if (c == '/' && i + 1 < n && sql.charAt(i + 1) == '*') {
                int end = sql.indexOf("*/", i + 2);
                // An unclosed block comment takes in the rest of the text.
                end = end == -1 ? n : end + 2;
                out.append(sql, i, end);
                i = end;
            } else if (c == ':' && i + 1 < n && isStart(sql.charAt(i + 1))
                    && (i == 0 || sql.charAt(i - 1) != ':')) {
                // Reached only when the colon is followed by a letter or underscore and not
                // preceded by another colon, so := and the second colon of :: never start a name.
                int end = i + 1;
                // Name characters are letters, digits, _, $ and #, so :a$1 is one name.
                while (end < n && isPart(sql.charAt(end))) {
                    end++;
                }
                if (names != null) {
                    names.add(key(sql.substring(i + 1, end)));
                }
                // Each use gets its own marker even when the name repeats, which is why bindNames
                // lists duplicates.
                out.append('?');
                i = end;
            } else {
                out.append(c);
                i++;
            }
        }
    }

    private static boolean isStart(char c) {
        return Character.isLetter(c) || c == '_';
    }

    private static boolean isPart(char c) {
        return Character.isLetterOrDigit(c) || c == '_' || c == '$' || c == '#';
    }

    private static final class ParameterImpl implements Statement.Parameter {
        private final String name;
        private final Class<?> type;
        private final ParameterAccess access;

        ParameterImpl(String name, Class<?> type, ParameterAccess access) {
            this.name = name;
            // A null type falls back to Object and a null access to IN, the same defaults the
            // shorter parameter() overloads pass.
            this.type = type == null ? Object.class : type;
            this.access = access == null ? ParameterAccess.IN : access;
        }

        @Override
        public String name() {
            return name;
        }

        @Override
        public Class<?> type() {
            return type;
        }

        @Override
        public ParameterAccess access() {
            return access;
        }

        @Override
        public String toString() {
            return name + " " + type.getSimpleName() + " " + access;
        }
    }

    /**
     * Holds what build() copied in; parameter() lower-cases its argument the same way the builder
     * did when it stored the entry.
     */
    private static final class StatementImpl implements Statement {
        private final Kind kind;
        private final String text;
        private final Map<String, Parameter> parameters;
        private final List<String> generatedColumns;

        StatementImpl(Kind kind, String text, Map<String, Parameter> parameters, List<String> generatedColumns) {
            this.kind = kind;
            this.text = text;
            this.parameters = parameters;
            this.generatedColumns = generatedColumns;
        }

        @Override
        public Kind kind() {
            return kind;
        }

        @Override
        public String text() {
            return text;
        }

        @Override
        public Iterable<Parameter> parameters() {
            // A read-only view in declaration order; callers cannot add or remove parameters
            // through it.
            return Collections.unmodifiableCollection(parameters.values());
        }

        @Override
        public Parameter parameter(String name) {
            // BindableBase passes names that bindNames has already lower-cased, so lowering them
            // again changes nothing.
            return parameters.get(key(name));
        }

        @Override
        public Iterable<String> generatedColumns() {
            return generatedColumns;
        }

        @Override
        public StatementBuilder modify() {
            StatementBuilder b = new StatementBuilder(kind).append(text);
            // The new builder gets its own map holding the same parameter objects, so declaring or
            // replacing parameters on it does not change this statement.
            b.parameters.putAll(parameters);
            // Sharing the list causes no harm: it is unmodifiable or the empty list, and the
            // builder's generatedColumns() replaces it rather than editing it.
            b.generatedColumns = generatedColumns;
            return b;
        }

        @Override
        public String toString() {
            return text;
        }
    }
}
