/*
 * Stores in-memory column settings (an in-memory flag, a compression value and a priority value)
 * as strings in a preference hash, each keyed by a caller-supplied name plus a fixed suffix per
 * setting. getInstance wraps the hash that findOrCreate returns for one fixed key, either in given
 * property storage or in the IDE's global preferences, and builds a new wrapper on each call. Both
 * getter and setter pairs build the same keys, so a value written through either setter can be
 * read through either getter.
 */
package oracle.dmt.dataminer.workflow.inmemoryparallelquery;

import oracle.dmt.dataminer.workflow.parallelquery.ParallelQueryPreferences;
import oracle.ide.config.Preferences;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.PropertyStorage;

public class InMemoryParallelPreferences extends ParallelQueryPreferences
{
    /**
     * Fixed key under which findOrCreate keeps this class's hash, so every instance built from the
     * same storage sees the same values.
     */
    private static final String DATA_KEY = 
      "oracle.dmt.dataminer.workflow.inmemoryparallelquery.InMemoryParallelPreferences";
      
    public InMemoryParallelPreferences(HashStructure hash)
    {
        super(hash);
    }

    public static InMemoryParallelPreferences getInstance()
    {
        return InMemoryParallelPreferences.getInstance(Preferences.getPreferences());
    }

    /**
     * Returns a new wrapper on each call, but the hash comes from findOrCreate under DATA_KEY, so
     * writes through one instance show up in the others.
     */
    public static InMemoryParallelPreferences getInstance(PropertyStorage ps)
    {
      return new InMemoryParallelPreferences(findOrCreate(ps, DATA_KEY ));
    }
    
    public static enum PROPERTY_INMEMORY
    {
        IS_IN_MEMORY,
        COMPRESSION,
        PRIORITY
    }

    /**
     * Builds the key from the name and the setting, e.g. "orders" with COMPRESSION reads
     * "orders_compressionV"; a null property matches no branch and returns null.
     */
    public String getInMemoryProperty(String propName, PROPERTY_INMEMORY property)
    {
        if (property == PROPERTY_INMEMORY.IS_IN_MEMORY)
            return getValue( propName + "_isInMemoryV");
        if (property == PROPERTY_INMEMORY.COMPRESSION)
            return getValue( propName + "_compressionV");
        if (property == PROPERTY_INMEMORY.PRIORITY)
            return getValue( propName + "_priorityV");
        return null;
    }

    /**
     * Writes to the same keys that getInMemoryProperty reads; a null property matches no branch,
     * so nothing is stored.
     */
    public void setViewDataProperty(String propName, PROPERTY_INMEMORY property, String inPropValue)
    {
        if (property == PROPERTY_INMEMORY.IS_IN_MEMORY)
            setValue(propName + "_isInMemoryV", inPropValue);
        if (property == PROPERTY_INMEMORY.COMPRESSION)
            setValue(propName + "_compressionV", inPropValue);
        if (property == PROPERTY_INMEMORY.PRIORITY)
            setValue(propName + "_priorityV", inPropValue);
    }

    /**
     * Reads exactly the keys that getInMemoryProperty reads, so the two getters return the same
     * value for the same arguments.
     */
    public String getProperty(String propName, PROPERTY_INMEMORY property)
    {
        if (property == PROPERTY_INMEMORY.IS_IN_MEMORY)
            return getValue(propName + "_isInMemoryV");
        if (property == PROPERTY_INMEMORY.COMPRESSION)
            return getValue(propName + "_compressionV");
        if (property == PROPERTY_INMEMORY.PRIORITY)
            return getValue(propName + "_priorityV");
        return null;
    }
    
    /**
     * Writes exactly the keys that setViewDataProperty writes; a null property writes nothing.
     */
    public void setProperty(String propName, PROPERTY_INMEMORY property, String inPropValue)
    {
        if (property == PROPERTY_INMEMORY.IS_IN_MEMORY)
            setValue(propName + "_isInMemoryV", inPropValue);
        if (property == PROPERTY_INMEMORY.COMPRESSION)
            setValue(propName + "_compressionV", inPropValue);
        if (property == PROPERTY_INMEMORY.PRIORITY)
            setValue(propName + "_priorityV", inPropValue);
    }
}
