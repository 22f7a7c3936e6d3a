/*
 * Writes JSON text from a stream of calls: start and end calls open and close containers,
 * propertyName writes a key, and value calls write scalars. Commas are added by keeping a flag for
 * each open container that records whether it already holds an item. A second flag, set after a
 * property name, stops the following value from being separated. Callers must balance start and
 * end calls themselves, because an end call just pops the innermost container whatever its kind.
 * IOExceptions from the target surface as IllegalStateException.
 */
package oracle.dbtools.json;

import java.io.Flushable;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.CharBuffer;
import java.util.ArrayDeque;
import java.util.Deque;

import oracle.dbtools.plugin.api.json.JSONToken;
import oracle.dbtools.plugin.api.json.JSONWriter;

/**
 * Writes JSON text to an {@link Appendable}.
 */
public class JSONWriterImpl implements JSONWriter {

    private final Appendable out;

    /** Per open container: has it a value yet? */
    private final Deque<boolean[]> open = new ArrayDeque<boolean[]>();

    /**
     * Set by propertyName so that the value written next neither gets a comma nor marks the
     * container again.
     */
    private boolean afterName;

    public JSONWriterImpl(Appendable out) {
        this.out = out;
    }

    @Override
    public JSONWriter startObject() {
        beforeValue();
        write("{");
        open.push(new boolean[1]);
        return this;
    }

    @Override
    public JSONWriter endObject() {
        // Popping an empty stack throws NoSuchElementException, so an end call without a matching
        // start fails.
        open.pop();
        write("}");
        return this;
    }

    @Override
    public JSONWriter startArray() {
        beforeValue();
        write("[");
        open.push(new boolean[1]);
        return this;
    }

    @Override
    public JSONWriter endArray() {
        open.pop();
        write("]");
        return this;
    }

    @Override
    public JSONWriter propertyName(String name) {
        // The name, not its value, counts as the container's item, so any comma goes before the
        // name.
        separate();
        quote(name);
        write(":");
        afterName = true;
        return this;
    }

    @Override
    public JSONWriter property(String name, String value) {
        propertyName(name);
        return value(value);
    }

    @Override
    public JSONWriter value(String value) {
        if (value == null) {
            return nullValue();
        }
        beforeValue();
        quote(value);
        return this;
    }

    @Override
    public JSONWriter value(BigDecimal value) {
        if (value == null) {
            return nullValue();
        }
        beforeValue();
        // toPlainString avoids exponent notation, e.g. 1E+3 is written as 1000.
        write(value.toPlainString());
        return this;
    }

    @Override
    public JSONWriter value(Number value) {
        if (value == null) {
            return nullValue();
        }
        // Routed to the BigDecimal overload so that it too is written without an exponent; other
        // number types use their toString.
        if (value instanceof BigDecimal) {
            return value((BigDecimal) value);
        }
        beforeValue();
        write(value.toString());
        return this;
    }

    @Override
    public JSONWriter value(Boolean value) {
        if (value == null) {
            return nullValue();
        }
        beforeValue();
        write(value.toString());
        return this;
    }

    @Override
    public JSONWriter value(Readable value) {
        if (value == null) {
            return nullValue();
        }
        // The whole Readable is read into memory in 4096-character chunks and then written as one
        // quoted string.
        StringBuilder b = new StringBuilder();
        CharBuffer buffer = CharBuffer.allocate(4096);
        try {
            while (value.read(buffer) != -1) {
                buffer.flip();
                b.append(buffer);
                buffer.clear();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return value(b.toString());
    }

    @Override
    public JSONWriter nullValue() {
        beforeValue();
        write("null");
        return this;
    }

    @Override
    public JSONWriter append(JSONToken token) {
        switch (token.type()) {
        case START_OBJECT:
            return startObject();
        case END_OBJECT:
            return endObject();
        case START_ARRAY:
            return startArray();
        case END_ARRAY:
            return endArray();
        case PROPERTY_NAME:
            return propertyName(token.value());
        case STRING:
            return value(token.value());
        case NUMBER:
            // Number text is reparsed and written in plain form, so 1e3 from a reader comes out as
            // 1000.
            return value(new BigDecimal(token.value()));
        case TRUE:
            return value(Boolean.TRUE);
        case FALSE:
            return value(Boolean.FALSE);
        // Any type not matched above, including NULL, writes null.
        default:
            return nullValue();
        }
    }

    @Override
    public void flush() {
        if (out instanceof Flushable) {
            try {
                ((Flushable) out).flush();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private void beforeValue() {
        if (afterName) {
            afterName = false;
        } else {
            separate();
        }
    }

    /**
     * Writes a comma only from the second item of the innermost container onward; outside any
     * container nothing is written.
     */
    private void separate() {
        boolean[] container = open.peek();
        if (container != null) {
            if (container[0]) {
                write(",");
            }
            container[0] = true;
        }
    }

    private void quote(String text) {
        StringBuilder b = new StringBuilder(text.length() + 2).append('"');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
            case '"':
                b.append("\\\"");
                break;
            case '\\':
                b.append("\\\\");
                break;
            case '\n':
                b.append("\\n");
                break;
            case '\r':
                b.append("\\r");
                break;
            case '\t':
                b.append("\\t");
                break;
            case '\b':
                b.append("\\b");
                break;
            case '\f':
                b.append("\\f");
                break;
            default:
                if (c < 0x20) {
                    b.append(String.format("\\u%04x", (int) c));
                } else {
                    b.append(c);
                }
            }
        }
        write(b.append('"').toString());
    }

    /**
     * Single write path, so every IOException from the target surfaces the same way.
     */
    private void write(String text) {
        try {
            out.append(text);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
