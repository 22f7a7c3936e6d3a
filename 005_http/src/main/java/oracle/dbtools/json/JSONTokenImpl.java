/*
 * Immutable pair of a token type and its text; the reader gives text only for names, strings and
 * numbers, and toString shows the text only when there is some.
 */
package oracle.dbtools.json;

import oracle.dbtools.plugin.api.json.JSONToken;

final class JSONTokenImpl implements JSONToken {

    private final Type type;

    private final String value;

    JSONTokenImpl(Type type, String value) {
        this.type = type;
        this.value = value;
    }

    @Override
    public Type type() {
        return type;
    }

    @Override
    public String value() {
        return value;
    }

    @Override
    public String toString() {
        return value == null ? type.toString() : type + "(" + value + ")";
    }
}
