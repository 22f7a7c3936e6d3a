/*
 * Wraps a HashStructure found or created under one fixed key in a property storage, by default the
 * IDE preferences. It keeps data-profile view settings there: column order, hidden columns,
 * widths, sort state, null display, precision levels and bin count. Each getInstance call makes a
 * new wrapper over that same stored structure, so writes through one wrapper are seen by the
 * others and by structure-change listeners. Integer arrays pass through getIntArray and
 * setIntArray, which convert between int[] and ListStructure.
 */
package oracle.dmt.dataminer.dprofiler;

import java.util.ArrayList;
import java.util.List;

import oracle.ide.config.Preferences;
import oracle.javatools.data.HashStructure;
import oracle.javatools.data.HashStructureAdapter;
import oracle.javatools.data.ListStructure;
import oracle.javatools.data.PropertyStorage;
import oracle.javatools.data.StructureChangeListener;

public class DataProfilePanelSettings extends HashStructureAdapter
{
    private static final String DATA_KEY =
        "oracle.dmt.dataminer.dprofiler.DataProfilePanelSettings";

    private DataProfilePanelSettings(HashStructure hs)
    {
        super(hs);
    }

    public static DataProfilePanelSettings getInstance()
    {
        return getInstance(Preferences.getPreferences());
    }

    public static DataProfilePanelSettings getInstance(PropertyStorage propertyStorage)
    {
        HashStructure hs = findOrCreate(propertyStorage, DATA_KEY);
        return new DataProfilePanelSettings(hs);
    }

    /**
     * Returns a new list copied from the stored structure; it is empty, never null, when nothing
     * is stored.
     */
    public List getColumnPositions()
    {
        List vals = new ArrayList();
        ListStructure ls = _hash.getListStructure("columnPositions");
        if (ls != null && ls.size() > 0)
        {
            vals.addAll(ls);
        }
        return vals;
    }

    public void setColumnPositions(List order)
    {
        // Null or empty input is ignored, so an existing stored order stays in place.
        if (order != null && order.size() > 0)
        {
            ListStructure ls = ListStructure.newInstance();
            ls.addAll(order);
            _hash.putListStructure("columnPositions", ls);
        }
    }

    public int[] getHiddenColumns()
    {
        return getIntArray("hiddenColumns");
    }

    public void setHiddenColumns(int[] hidden)
    {
        setIntArray("hiddenColumns", hidden);
    }
    
    public boolean isShowNulls()
    {
        // Defaults to true when the key is absent; isSorted and isSortAscending default to true
        // the same way.
        return _hash.getBoolean("show_nulls", true);
    }
    
    public void setShowNulls(boolean value)
    {
        _hash.putBoolean("show_nulls", value);
    }

    public int[] getColumnWidths()
    {
        return getIntArray("columnWidths");
    }

    public void setColumnWidths(int[] inds)
    {
        setIntArray("columnWidths", inds);
    }
    
    public void setSorted(boolean val)
    {
        this._hash.putBoolean("isSorted", val);
    }    

    public boolean isSorted()
    {
        return this._hash.getBoolean("isSorted", true);
    }

    public void setSortColumn(int col)
    {
        this._hash.putInt("sortColumn", col);
    }

    public int getSortColumn()
    {
        // Unlike the other integer getters, this passes no default value.
        return this._hash.getInt("sortColumn");
    }

    public boolean isSortAscending()
    {
        return this._hash.getBoolean("sortAscending", true);
    }

    public void setSortAscending(boolean val)
    {
        this._hash.putBoolean("sortAscending", val);
    }


    private int[] getIntArray(String key)
    {
        List vals = new ArrayList();
        ListStructure ls = _hash.getListStructure(key);
        if (ls != null && ls.size() > 0)
        {
            vals.addAll(ls);
        }
        // Stays null when the key is missing or the list is empty, so callers get null rather than
        // a zero-length array; each stored element must be an Integer or the cast throws.
        int[] inds = null;
        if (vals.size() > 0)
        {
            int idx = 0;
            inds = new int[vals.size()];
            for (Object ind : vals)
            {
                inds[idx++] = (Integer)ind;
            }
        }
        return inds;
    }

    private void setIntArray(String key, int[] vals)
    {
        // As with column positions, null or empty input leaves the stored list unchanged;
        // otherwise a fresh list replaces it whole, so {2, 0, 1} is stored as three boxed values.
        if (vals != null && vals.length > 0)
        {
            ListStructure ls = ListStructure.newInstance();
            for (int ind : vals)
            {
                ls.add(ind);
            }
            _hash.putListStructure(key, ls);
        }
    }

    public void setPercentagePrecisionLevel(int precisionLevel)
    {
        _hash.putInt("percentage_precision_level", precisionLevel);
    }
    
    public int getPercentagePrecisionLevel()
    {
        // Both precision levels default to 4 and the bin count defaults to 10 when nothing is
        // stored.
        return _hash.getInt("percentage_precision_level", 4);
    }

    public void setNumericalPrecisionLevel(int precisionLevel)
    {
        _hash.putInt("numerical_precision_level", precisionLevel);
    }

    public int getNumericalPrecisionLevel()
    {
        return _hash.getInt("numerical_precision_level", 4);
    }
    
    public void setNumberOfBins(int numberOfBins)
    {
        _hash.putInt("number_of_bins", numberOfBins);
    }

    public int getNumberOfBins()
    {
        return _hash.getInt("number_of_bins", 10);
    }

    public void addStructureChangeListener(StructureChangeListener listener)
    {
        _hash.addStructureChangeListener(listener);
    }

    public void removeStructureChangeListener(StructureChangeListener listener)
    {
        _hash.removeStructureChangeListener(listener);
    }
}
