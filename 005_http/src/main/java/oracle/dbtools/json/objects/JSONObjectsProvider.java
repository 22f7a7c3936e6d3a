/*
 * Turns a JSON text into objects in memory. read(Reader) pulls tokens from a JSONReaderImpl and
 * passes the first one to value, which recurses through objects and arrays and returns ObjectImpl
 * or ArrayImpl wrappers, Strings, BigDecimals, Booleans or null. read(CharSequence) wraps the text
 * in a StringReader and takes the same path. The text must hold exactly one top-level value. An
 * IllegalStateException from the reader is rethrown as its IOException cause when it has one, and
 * as an IllegalArgumentException otherwise.
 */
package oracle.dbtools.json.objects;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import oracle.dbtools.json.JSONReaderImpl;
import oracle.dbtools.plugin.api.di.annotations.ApplicationScoped;
import oracle.dbtools.plugin.api.di.annotations.Provides;
import oracle.dbtools.plugin.api.json.JSONReader;
import oracle.dbtools.plugin.api.json.JSONToken;
import oracle.dbtools.plugin.api.json.objects.JSONArray;
import oracle.dbtools.plugin.api.json.objects.JSONObject;
import oracle.dbtools.plugin.api.json.objects.JSONObjects;

/**
 * Reads JSON text into {@link JSONObject}s and {@link JSONArray}s.
 */
@Provides
@ApplicationScoped
public class JSONObjectsProvider implements JSONObjects {

    @Inject
    public JSONObjectsProvider() {
    }

    @Override
    public Object read(Reader reader) throws IOException {
        try {
            JSONReader json = new JSONReaderImpl(reader);
            if (!json.hasNext()) {
                throw new IllegalArgumentException("No JSON value");
            }
            // value consumes every token of the value, nested ones included, so the hasNext check
            // that follows sees only what comes after it, such as a second top-level value.
            Object value = value(json, json.next());
            if (json.hasNext()) {
                throw new IllegalArgumentException("Text after the JSON value");
            }
            return value;
        } catch (IllegalStateException e) {
            // A reader failure is surfaced as the IOException that read declares, rather than
            // being reported as malformed JSON.
            if (e.getCause() instanceof IOException) {
                throw (IOException) e.getCause();
            }
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    @Override
    public Object read(CharSequence text) {
        try {
            // The interface's read(CharSequence) declares no IOException, so any that arrives here
            // is rethrown unchecked.
            return read(new StringReader(text.toString()));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Recursive descent. The caller has already taken the value's first token from the reader, and
     * this method returns once the value's last token is consumed.
     */
    private static Object value(JSONReader json, JSONToken token) {
        switch (token.type()) {
        case START_OBJECT: {
            Map<String, Object> properties = new LinkedHashMap<String, Object>();
            while (true) {
                JSONToken t = json.next();
                if (t.type() == JSONToken.Type.END_OBJECT) {
                    return new ObjectImpl(properties);
                }
                // The token in t is taken as a property name. A repeated name replaces the earlier
                // value but keeps the first position in the LinkedHashMap: {"a":1,"b":2,"a":3}
                // gives a=3 and then b=2.
                properties.put(t.value(), value(json, json.next()));
            }
        }
        case START_ARRAY: {
            List<Object> values = new ArrayList<Object>();
            while (true) {
                JSONToken t = json.next();
                if (t.type() == JSONToken.Type.END_ARRAY) {
                    return new ArrayImpl(values);
                }
                // t is passed on unchanged, because it is already the first token of the element.
                values.add(value(json, t));
            }
        }
        case STRING:
            return token.value();
        case NUMBER:
            // BigDecimal keeps the exact digits and scale of the text, so "0.10" keeps a scale of
            // 2.
            return new BigDecimal(token.value());
        case TRUE:
            return Boolean.TRUE;
        case FALSE:
            return Boolean.FALSE;
        case NULL:
            // A JSON null is stored as null, so get cannot tell it apart from a missing property;
            // has can.
            return null;
        default:
            // Reached for END_OBJECT, END_ARRAY or PROPERTY_NAME where a value should start.
            throw new IllegalArgumentException("Unexpected: " + token);
        }
    }

    private static final class ObjectImpl implements JSONObject {
        private final Map<String, Object> properties;

        ObjectImpl(Map<String, Object> properties) {
            // The map built in value has no other reference after it returns, so wrapping it fixes
            // the object's contents.
            this.properties = Collections.unmodifiableMap(properties);
        }

        @Override
        public Object get(String name) {
            return properties.get(name);
        }

        @Override
        public Iterable<String> propertyNames() {
            return properties.keySet();
        }

        @Override
        public boolean has(String name) {
            return properties.containsKey(name);
        }

        @Override
        public String toString() {
            return properties.toString();
        }
    }

    private static final class ArrayImpl implements JSONArray {
        private final List<Object> values;

        ArrayImpl(List<Object> values) {
            // As with ObjectImpl, the wrapped list is reachable only through this view.
            this.values = Collections.unmodifiableList(values);
        }

        @Override
        public int size() {
            return values.size();
        }

        @Override
        public boolean isEmpty() {
            return values.isEmpty();
        }

        @Override
        public Object get(int index) {
            // An index outside 0 to size() - 1 throws IndexOutOfBoundsException from the list.
            return values.get(index);
        }

        @Override
        public Iterable<Object> values() {
            return values;
        }

        @Override
        public String toString() {
            return values.toString();
        }
    }
}
