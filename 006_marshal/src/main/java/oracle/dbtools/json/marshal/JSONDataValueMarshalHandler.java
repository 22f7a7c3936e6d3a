/*
 * Turns data values into JSON through one JSONWriter. marshal writes the property name when one is
 * given and filterName keeps it. It then tries customMarshal, which emits an MDSYS.SDO_GEOMETRY
 * record as GeoJSON; if that does not apply, it hands the value to its own marshal method with
 * this handler. The startDataValue, bodyDataValue and endDataValue callbacks write the output:
 * records open objects, tables open arrays, and scalar text becomes numbers, booleans or strings.
 * Interval types count as records, so they are written as objects.
 */
package oracle.dbtools.json.marshal;

import java.io.InputStream;
import java.io.StringReader;
import java.math.BigDecimal;
import java.nio.CharBuffer;
import java.util.Map;

import oracle.dbtools.json.JSONReaderImpl;
import oracle.dbtools.plugin.api.json.JSONReader;
import oracle.dbtools.plugin.api.json.JSONToken;
import oracle.dbtools.plugin.api.json.JSONWriter;
import oracle.dbtools.raptor.datatypes.DataType;
import oracle.dbtools.raptor.datatypes.DataValue;
import oracle.dbtools.raptor.datatypes.StringType;
import oracle.dbtools.raptor.datatypes.StructureType;
import oracle.dbtools.raptor.datatypes.TypeMetadata;
import oracle.dbtools.raptor.datatypes.ValueType;
import oracle.dbtools.raptor.datatypes.marshal.DataValueMarshalHandler;
import oracle.dbtools.raptor.datatypes.oracle.plsql.BOOLEAN;
import oracle.dbtools.raptor.datatypes.oracle.sql.INTERVALDS;
import oracle.dbtools.raptor.datatypes.oracle.sql.INTERVALYM;
import oracle.dbtools.raptor.datatypes.oracle.sql.NumericDatum;
import oracle.spatial.geometry.JGeometry;
import oracle.sql.STRUCT;

public class JSONDataValueMarshalHandler implements DataValueMarshalHandler {

    /**
     * All output goes to this writer and nesting is tracked only there, so every object or array
     * opened in startDataValue must be closed by the matching endDataValue.
     */
    private final JSONWriter json;

    public JSONDataValueMarshalHandler(JSONWriter json)
    {
        this.json = json;
    }

    @Override
    public void marshal(DataValue value, String name)
    {
        if ( name != null  )
        {
            String propName = filterName(name);
            // A null result from filterName drops the property name but still writes the value.
            if ( propName != null )
            {
        		json.propertyName(propName);
            }
        }
        // When the geometry path has already written the value, the generic marshal must be
        // skipped or the value would appear twice.
        if ( !customMarshal(value, name) )
        {
            DataValueMarshalHandler handler = this;
            value.marshal(handler,name);
        }
    }

    public final void marshal( DataValue value )
    {
        // ------------------------------------------------------------------------
        //  If other tools wish to customize this JSON generator, the method
        //  callable from the outside is <code>marshal( value )</code>.  If other
        //  tools want to plug into the implementation, <code>startDataValue</code>
        //  and <code>endDataValue</code> may be overridden.
        // ------------------------------------------------------------------------
        DataValueMarshalHandler handler = this;
        value.marshal(handler);
    }

    @Override
    public StringType getStringType() {
        // ------------------------------------------------------------------------
        //  Many methods are provided for bodyDataValue.  This method returns the
        //  preferred type of those methods.
        // ------------------------------------------------------------------------
        return StringType.REST;
    }

    /**
     * Hook for subclasses to rename or drop property names; the default keeps each name unchanged.
     */
    protected String filterName( String name )
    {
        return name;
    }

    @Override
	public void startDataValue(DataType datatype, String name, boolean isNull, Map<String,Object> propertyMap)
    {
        // A null value of any structure becomes a JSON null and nothing is opened, which is why
        // endDataValue closes nothing for nulls.
        if ( !isNull )
        {
            switch( getStructureType( datatype ) )
            {
                case RECORD:
                    json.startObject();
                    break;
                case TABLE:
                    json.startArray();
                    break;

                // Scalars need no wrapper; their content arrives through a bodyDataValue call.
                default:
                    break;
            }
        }
        else
            json.nullValue();
    }
    @Override
	public void startDataValue(DataType datatype, String name, boolean isNull)
    {
        startDataValue(datatype, name, isNull, null);
    }

    @Override
	public void bodyDataValue(DataType datatype, String name, String text )
    {
        // Numeric text is parsed as a BigDecimal so it is written unquoted at full precision, e.g.
        // "12.50" stays 12.50, and unparsable text throws NumberFormatException. Boolean.valueOf
        // gives true only for "true" in any case.
        if ( datatype instanceof NumericDatum )
            json.value( new java.math.BigDecimal(text) );
        else
        if ( datatype instanceof BOOLEAN )
            json.value( Boolean.valueOf(text) );
        else
        	json.value( text );
    }
    @Override
	public void bodyDataValue(DataType datatype, String name, Readable reader )
    {
        json.value( reader );
    }
    @Override
	public void bodyDataValue(DataType datatype, String name, InputStream bytes )
    {
        // binary content is not written; a JSON null stands in its place
        json.nullValue();
    }
    @Deprecated @Override
	public void bodyDataValue(DataType datatype, String name, char[] ch, int start, int length )
    {
        // Wraps the given range as a CharBuffer and reuses the Readable overload, so the
        // characters are written as a string value.
        bodyDataValue( datatype, name, CharBuffer.wrap( ch, start, length ) );
    }

    @Override
	public void endDataValue(DataType datatype, String name, boolean isNull)
    {
        if ( !isNull )
        {
            // Must mirror the switch in startDataValue so each opened object or array is closed
            // with the same kind.
            switch( getStructureType( datatype ) )
            {
                case RECORD:
                    json.endObject();
                    break;
                case TABLE:
                    json.endArray();
                    break;

                default:
                    break;
            }
        }
    }
    
    private boolean customMarshal(DataValue value, String name)
    {
    	
    	//Check if SDO_Geometry if so use JGeometry lib to convert to geoJson
		try {
			// Each early false return sends the value back to the generic marshal path.
			if (value == null || value.isNull())
			    return false;
			DataType datatype = value.getDataType();
			if (datatype.getStructureType() != StructureType.RECORD)
			    return false;
			TypeMetadata metadata = datatype.getTypeMetadata();
			String type_owner = metadata.get_type_owner();
			String type_name = metadata.get_type_name();
			// Only MDSYS.SDO_GEOMETRY qualifies, and owner and name are compared exactly, case
			// included.
			if (!"MDSYS".equals(type_owner) || !"SDO_GEOMETRY".equals(type_name))
			    return false;
			STRUCT struct = (STRUCT) value.getTypedValue(ValueType.DATUM);
			JGeometry geometry = JGeometry.load(struct);
			String snippet = geometry.toGeoJson();
			// The GeoJSON text is re-read as tokens and appended one by one, so it nests at the
			// writer's current position as JSON structure rather than as a quoted string.
			JSONReader jr = new JSONReaderImpl(new StringReader(snippet));
			while ( jr.hasNext() )
			{
			    JSONToken token = jr.next();
			    json.append(token);
			}
			return true;
		} catch (Exception e) {
			// ignore issue and use previous handler
		}
        // Any exception while loading or converting the geometry also ends here, so marshal falls
        // back to the generic path.
        return false;
    }
    
    /**
     * Intervals are forced to RECORD so their parts are written as an object, and other types keep
     * their declared structure. A null datatype yields null.
     */
    @Override
    public StructureType getStructureType( DataType datatype )
    {
        if ( datatype != null )
            if (datatype instanceof INTERVALDS || datatype instanceof INTERVALYM )  //intervals are written as records
                return StructureType.RECORD;
            else
                return datatype.getStructureType();
        else
            return null;
    }
}
