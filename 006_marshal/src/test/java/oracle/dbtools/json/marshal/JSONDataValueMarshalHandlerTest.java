/*
 * Checks that JSONDataValueMarshalHandler writes database data values as JSON text, with each
 * value marshalled into a string by the json helper. The first test compares the whole output of a
 * record whose attributes are a string, a number, a boolean, a nested table, a year-month interval
 * and an unset string. It then checks a day-second interval and a small negative number on their
 * own. The second test checks that an attribute of type MDSYS.SDO_GEOMETRY is written as GeoJSON,
 * while a record type with the same attributes but another name is written attribute by attribute.
 */
package oracle.dbtools.json.marshal;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigDecimal;
import java.time.Duration;
import java.time.Period;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import oracle.dbtools.json.JSONWriterImpl;
import oracle.dbtools.raptor.datatypes.DataType;
import oracle.dbtools.raptor.datatypes.DataValue;
import oracle.dbtools.raptor.datatypes.RecordType;
import oracle.dbtools.raptor.datatypes.TableType;
import oracle.dbtools.raptor.datatypes.TypeMetadata;
import oracle.dbtools.raptor.datatypes.oracle.plsql.BOOLEAN;
import oracle.dbtools.raptor.datatypes.oracle.sql.INTERVALDS;
import oracle.dbtools.raptor.datatypes.oracle.sql.INTERVALYM;
import oracle.dbtools.raptor.datatypes.oracle.sql.NUMBER;
import oracle.dbtools.raptor.datatypes.oracle.sql.VARCHAR2;
import oracle.sql.ARRAY;
import oracle.sql.STRUCT;
import oracle.sql.StructDescriptor;

class JSONDataValueMarshalHandlerTest {

    /**
     * Each call gets a new builder and writer, so the returned text holds the output of this one
     * value and nothing from earlier calls.
     */
    private static String json(DataValue value) {
        StringBuilder out = new StringBuilder();
        new JSONDataValueMarshalHandler(new JSONWriterImpl(out)).marshal(value);
        return out.toString();
    }

    @Test
    void recordsTablesNumbersAndIntervalsAreWrittenAsJson() {
        // A LinkedHashMap keeps the put order, and the expected JSON lists the attributes in
        // exactly this order.
        LinkedHashMap<String, DataType> attributes = new LinkedHashMap<>();
        attributes.put("name", new VARCHAR2());
        attributes.put("price", new NUMBER());
        attributes.put("active", new BOOLEAN());
        attributes.put("sizes", new TableType(new TypeMetadata("HR", "SIZES"), new NUMBER()));
        attributes.put("warranty", new INTERVALYM());
        attributes.put("note", new VARCHAR2());
        RecordType record = new RecordType(new TypeMetadata("HR", "PRODUCT"), attributes);

        // No value is put for note, and the expected output has "note":null, so an attribute
        // missing from the map is written as null.
        Map<String, Object> product = new LinkedHashMap<>();
        product.put("name", "Lamp \"A\"");
        product.put("price", new BigDecimal("12.50"));
        // The string "TRUE" for the BOOLEAN attribute is expected as the JSON literal true, not as
        // a quoted string.
        product.put("active", "TRUE");
        product.put("sizes", Arrays.asList(1, 2, 3));
        // The 14 months carry over: 1 year plus 14 months is expected as years 2 and months 2.
        product.put("warranty", Period.of(1, 14, 0));

        // The embedded quotes of Lamp "A" must come out backslash-escaped, and 12.50 keeps its
        // trailing zero.
        assertEquals("{\"name\":\"Lamp \\\"A\\\"\",\"price\":12.50,\"active\":true,\"sizes\":[1,2,3],"
                + "\"warranty\":{\"years\":2,\"months\":2},\"note\":null}", json(record.getDataValue(product)));

        // P1DT2H3M4.5S is expected split into its day, hour, minute and second fields, with the
        // fraction kept on seconds.
        assertEquals("{\"days\":1,\"hours\":2,\"minutes\":3,\"seconds\":4.5}",
                json(new INTERVALDS().getDataValue(Duration.parse("P1DT2H3M4.5S"))));
        // The value is wrapped in an oracle.sql.NUMBER, and it is expected as plain -0.001 rather
        // than in exponent form.
        assertEquals("-0.001", json(new NUMBER().getDataValue(new oracle.sql.NUMBER(new BigDecimal("-0.001")))));
    }

    @Test
    void aGeometryIsWrittenAsGeoJson() {
        LinkedHashMap<String, DataType> attributes = new LinkedHashMap<>();
        attributes.put("SDO_GTYPE", new NUMBER());
        RecordType geometryType = new RecordType(new TypeMetadata("MDSYS", "SDO_GEOMETRY"), attributes);
        // No connection is passed, so the descriptor carries only the type name.
        StructDescriptor descriptor = new StructDescriptor("MDSYS.SDO_GEOMETRY", null);
        // The ordinate array 1, 2, 3.5, 4 is expected as the coordinate pairs [1,2] and [3.5,4].
        STRUCT line = new STRUCT(descriptor, null, new Object[] { 2002, 4326, null,
                new ARRAY("MDSYS.SDO_ELEM_INFO_ARRAY", new Object[] { 1, 2, 1 }),
                new ARRAY("MDSYS.SDO_ORDINATE_ARRAY", new Object[] { 1, 2, 3.5, 4 }) });

        // a geometry attribute is written as GeoJSON; another record type attribute by attribute
        LinkedHashMap<String, DataType> site = new LinkedHashMap<>();
        site.put("shape", geometryType);
        // This type uses the same attribute map as the geometry type and differs from it only in
        // its type name. The same STRUCT is passed to both, and for this one only SDO_GTYPE is
        // written.
        site.put("outline", new RecordType(new TypeMetadata("HR", "SHAPE"), attributes));
        assertEquals("{\"shape\":{\"type\":\"LineString\",\"coordinates\":[[1,2],[3.5,4]]},"
                + "\"outline\":{\"SDO_GTYPE\":2002}}",
                json(new RecordType(new TypeMetadata("HR", "SITE"), site).getDataValue(Map.of("shape", line, "outline", line))));
    }
}
