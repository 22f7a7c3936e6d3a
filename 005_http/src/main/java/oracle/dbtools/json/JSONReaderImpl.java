/*
 * Turns a character stream into JSON tokens one at a time, reading each only when hasNext asks for
 * it. read() tracks three things: a stack of open containers, whether a property name is expected
 * next, and which separator must come before the next token. It checks each token against them and
 * throws IllegalStateException on malformed text. The one cached lookahead token lets hasNext be
 * called repeatedly before next.
 */
package oracle.dbtools.json;

import java.io.IOException;
import java.io.PushbackReader;
import java.io.Reader;
import java.util.ArrayDeque;
import java.util.Deque;

import oracle.dbtools.plugin.api.json.JSONReader;
import oracle.dbtools.plugin.api.json.JSONToken;
import oracle.dbtools.plugin.api.json.JSONToken.Type;

/**
 * Reads JSON text (RFC 8259) token by token.
 */
public class JSONReaderImpl implements JSONReader {

    private final PushbackReader in;

    /** For each open container: true for an object, false for an array. */
    private final Deque<Boolean> open = new ArrayDeque<Boolean>();

    /**
     * Lookahead filled by hasNext and cleared by next; null means nothing is cached.
     */
    private JSONToken next;

    /**
     * True when the next string inside an object is a property name rather than a value.
     */
    private boolean expectName;

    /**
     * Set by the first token, so any text after a complete top-level value is rejected.
     */
    private boolean started;

    /** Separator required before the next item: ',' after a value, ':' after a name, 0 otherwise. */
    private char separator;

    public JSONReaderImpl(Reader reader) {
        // Pushback lets number() return the character that ended a number, and lets a name's ':'
        // be read again by the next read().
        this.in = new PushbackReader(reader, 4);
    }

    @Override
    public boolean hasNext() {
        if (next == null) {
            next = read();
        }
        return next != null;
    }

    @Override
    public JSONToken next() {
        if (!hasNext()) {
            throw new IllegalStateException("No more tokens");
        }
        JSONToken token = next;
        next = null;
        return token;
    }

    /**
     * Trace of {"a":1}: '{' pushes an object and expects a name. "a" is a name, so ':' is checked,
     * pushed back and required as separator. The next call consumes ':', reads 1 and sets
     * separator to ','. '}' is allowed without the comma and pops the object. Then end of input
     * with no open container returns null.
     */
    private JSONToken read() {
        try {
            int c = skip();
            if (c == -1) {
                if (!open.isEmpty()) {
                    throw new IllegalStateException("Unexpected end of JSON text");
                }
                return null;
            }
            if (started && open.isEmpty()) {
                throw new IllegalStateException("Text after the end of the JSON value");
            }
            started = true;
            // A ',' or ':' is consumed here only if it is the one required, and it may not be
            // followed directly by a closing bracket, which rejects text such as [1,].
            if (c == ',' || c == ':') {
                if (c != separator) {
                    throw new IllegalStateException("Unexpected character: " + (char) c);
                }
                c = skip();
                if (c == '}' || c == ']') {
                    throw new IllegalStateException("Unexpected character: " + (char) c);
                }
            } else if (separator == ':' || (separator == ',' && c != '}' && c != ']')) {
                throw new IllegalStateException("Expected '" + separator + "' before: " + (char) c);
            }
            separator = 0;
            switch (c) {
            case '{':
                open.push(Boolean.TRUE);
                expectName = true;
                return new JSONTokenImpl(Type.START_OBJECT, null);
            case '}':
                close(Boolean.TRUE);
                return new JSONTokenImpl(Type.END_OBJECT, null);
            case '[':
                open.push(Boolean.FALSE);
                return new JSONTokenImpl(Type.START_ARRAY, null);
            case ']':
                close(Boolean.FALSE);
                return new JSONTokenImpl(Type.END_ARRAY, null);
            case '"':
                String s = string();
                if (expectName) {
                    expectName = false;
                    int colon = skip();
                    if (colon != ':') {
                        throw new IllegalStateException("Expected ':' after property name: " + s);
                    }
                    // Putting ':' back leaves it for the next read(), where it must match the
                    // separator set here.
                    in.unread(colon);
                    separator = ':';
                    return new JSONTokenImpl(Type.PROPERTY_NAME, s);
                }
                afterValue();
                return new JSONTokenImpl(Type.STRING, s);
            case 't':
                literal("rue");
                afterValue();
                return new JSONTokenImpl(Type.TRUE, null);
            case 'f':
                literal("alse");
                afterValue();
                return new JSONTokenImpl(Type.FALSE, null);
            case 'n':
                literal("ull");
                afterValue();
                return new JSONTokenImpl(Type.NULL, null);
            default:
                if (c == '-' || (c >= '0' && c <= '9')) {
                    String number = number(c);
                    afterValue();
                    return new JSONTokenImpl(Type.NUMBER, number);
                }
                throw new IllegalStateException("Unexpected character: " + (char) c);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Identity comparison works because only the Boolean.TRUE and Boolean.FALSE constants are
     * pushed.
     */
    private void close(Boolean kind) {
        if (open.isEmpty() || open.peek() != kind) {
            throw new IllegalStateException("Unbalanced JSON text");
        }
        open.pop();
        afterValue();
    }

    private void afterValue() {
        // Inside an object the next string after a value is a name; at top level no separator is
        // set, since no more text is allowed.
        expectName = !open.isEmpty() && open.peek();
        separator = open.isEmpty() ? 0 : ',';
    }

    private int skip() throws IOException {
        int c;
        do {
            c = in.read();
        } while (c == ' ' || c == '\t' || c == '\n' || c == '\r');
        return c;
    }

    private void literal(String rest) throws IOException {
        for (int i = 0; i < rest.length(); i++) {
            if (in.read() != rest.charAt(i)) {
                throw new IllegalStateException("Bad literal");
            }
        }
    }

    /**
     * Gathers characters that can occur in a number and leaves validation to the BigDecimal
     * constructor, so "-1.5e3" passes and is returned as read, not normalized.
     */
    private String number(int first) throws IOException {
        StringBuilder b = new StringBuilder();
        b.append((char) first);
        int c;
        while ((c = in.read()) != -1 && (Character.isDigit(c) || c == '.' || c == 'e' || c == 'E' || c == '+' || c == '-')) {
            b.append((char) c);
        }
        if (c != -1) {
            in.unread(c);
        }
        String text = b.toString();
        try {
            new java.math.BigDecimal(text);
        } catch (NumberFormatException e) {
            throw new IllegalStateException("Bad number: " + text);
        }
        return text;
    }

    private String string() throws IOException {
        StringBuilder b = new StringBuilder();
        while (true) {
            int c = in.read();
            if (c == -1) {
                throw new IllegalStateException("Unterminated string");
            }
            if (c == '"') {
                return b.toString();
            }
            if (c == '\\') {
                int e = in.read();
                switch (e) {
                case '"':
                case '\\':
                case '/':
                    b.append((char) e);
                    break;
                case 'b':
                    b.append('\b');
                    break;
                case 'f':
                    b.append('\f');
                    break;
                case 'n':
                    b.append('\n');
                    break;
                case 'r':
                    b.append('\r');
                    break;
                case 't':
                    b.append('\t');
                    break;
                case 'u':
                    char[] hex = new char[4];
                    for (int i = 0; i < 4; i++) {
                        hex[i] = (char) in.read();
                    }
                    b.append((char) Integer.parseInt(new String(hex), 16));
                    break;
                default:
                    throw new IllegalStateException("Bad escape: \\" + (char) e);
                }
            } else {
                b.append((char) c);
            }
        }
    }
}
