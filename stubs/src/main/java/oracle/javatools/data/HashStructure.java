// Stand-in for the IDE host's API: a tree of named values kept in memory (preferences and settings).
package oracle.javatools.data;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class HashStructure {
  private final Map<String, Object> values = new LinkedHashMap<String, Object>();
  private final List<StructureChangeListener> listeners = new CopyOnWriteArrayList<StructureChangeListener>();

  protected HashStructure() {
  }

  public static HashStructure newInstance() {
    return new HashStructure();
  }

  public synchronized Object getObject(String key) {
    return values.get(key);
  }

  public void putObject(String key, Object value) {
    putObject(key, value, true);
  }

  /** Stores the value (null removes it); with notify the change listeners are told. */
  public void putObject(String key, Object value, boolean notify) {
    Object old;
    synchronized (this) {
      old = value == null ? values.remove(key) : values.put(key, value);
    }
    if (notify && (old == null ? value != null : !old.equals(value))) {
      StructureChangeEvent event = new StructureChangeEvent(this, new ChangeInfo[] { new ChangeInfo(key, old, value) });
      for (StructureChangeListener l : listeners) {
        l.structureValuesChanged(event);
      }
    }
  }

  public synchronized boolean containsKey(String key) {
    return values.containsKey(key);
  }

  public synchronized Set<String> keySet() {
    return new java.util.LinkedHashSet<String>(values.keySet());
  }

  public Object remove(String key) {
    Object old = getObject(key);
    putObject(key, null);
    return old;
  }

  public String getString(String key) {
    return getString(key, null);
  }

  public String getString(String key, String defaultValue) {
    Object v = getObject(key);
    return v == null ? defaultValue : String.valueOf(v);
  }

  public void putString(String key, String value) {
    putObject(key, value);
  }

  public void putString(String key, String value, boolean notify) {
    putObject(key, value, notify);
  }

  public boolean getBoolean(String key) {
    return getBoolean(key, false);
  }

  public boolean getBoolean(String key, boolean defaultValue) {
    Object v = getObject(key);
    return v == null ? defaultValue : v instanceof Boolean ? (Boolean)v : Boolean.parseBoolean(v.toString());
  }

  public void putBoolean(String key, boolean value) {
    putObject(key, value);
  }

  public int getInt(String key) {
    return getInt(key, 0);
  }

  public int getInt(String key, int defaultValue) {
    Object v = getObject(key);
    return v == null ? defaultValue : v instanceof Number ? ((Number)v).intValue() : Integer.parseInt(v.toString());
  }

  public void putInt(String key, int value) {
    putObject(key, value);
  }

  public long getLong(String key, long defaultValue) {
    Object v = getObject(key);
    return v == null ? defaultValue : v instanceof Number ? ((Number)v).longValue() : Long.parseLong(v.toString());
  }

  public void putLong(String key, long value) {
    putObject(key, value);
  }

  public double getDouble(String key, double defaultValue) {
    Object v = getObject(key);
    return v == null ? defaultValue : v instanceof Number ? ((Number)v).doubleValue() : Double.parseDouble(v.toString());
  }

  public void putDouble(String key, double value) {
    putObject(key, value);
  }

  public HashStructure getHashStructure(String key) {
    Object v = getObject(key);
    return v instanceof HashStructure ? (HashStructure)v : null;
  }

  public synchronized HashStructure getOrCreateHashStructure(String key) {
    HashStructure h = getHashStructure(key);
    if (h == null) {
      h = newInstance();
      values.put(key, h);
    }
    return h;
  }

  public ListStructure getListStructure(String key) {
    Object v = getObject(key);
    return v instanceof ListStructure ? (ListStructure)v : null;
  }

  public synchronized ListStructure getOrCreateListStructure(String key) {
    ListStructure l = getListStructure(key);
    if (l == null) {
      l = ListStructure.newInstance();
      values.put(key, l);
    }
    return l;
  }

  public void putListStructure(String key, ListStructure value) {
    putObject(key, value);
  }

  public void addStructureChangeListener(StructureChangeListener listener) {
    listeners.add(listener);
  }

  public void removeStructureChangeListener(StructureChangeListener listener) {
    listeners.remove(listener);
  }

  public synchronized String toString() {
    return values.toString();
  }
}
