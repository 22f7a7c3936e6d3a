/*
 * Reads JSON back into data values through the inherited unmarshal logic. Component lookup is
 * extended for year-month and day-second intervals, so the named fields of the objects those
 * intervals are written as resolve to their component types.
 */
package oracle.dbtools.json.marshal;

import oracle.dbtools.raptor.datatypes.DataType;
import oracle.dbtools.raptor.datatypes.NamedValue;
import oracle.dbtools.raptor.datatypes.marshal.DataValueUnmarshalHandler;
import oracle.dbtools.raptor.datatypes.oracle.sql.INTERVALDS;
import oracle.dbtools.raptor.datatypes.oracle.sql.INTERVALYM;

public class JSONDataValueUnmarshalHandler  extends DataValueUnmarshalHandler
{
    public JSONDataValueUnmarshalHandler( DataType datatype, String name )
    {
        super( datatype, name );
    }
    public JSONDataValueUnmarshalHandler( DataType datatype )
    {
        super( datatype );
    }
    
    /**
     * For an INTERVALYM or INTERVALDS with a focus name, asks the interval type for that
     * component. A null name, a null component or any other type falls back to the superclass
     * lookup.
     */
    protected NamedValue<DataType> lookupComponentType(DataType datatype, String focusName)
        {
            if ( focusName != null )
                if ( datatype instanceof INTERVALYM )
                {
                    NamedValue<DataType> componentType = ((INTERVALYM)datatype).getComponentType(focusName);
                    if (componentType != null)
                        return componentType;
                }
                else
                    if ( datatype instanceof INTERVALDS )
                    {
                        NamedValue<DataType> componentType = ((INTERVALDS)datatype).getComponentType(focusName);
                        if ( componentType != null )
                            return componentType;
                    }
            return super.lookupComponentType(datatype, focusName);
        }
}
