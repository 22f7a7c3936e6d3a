// Stand-in for the IDE host's API: a typed view of a HashStructure.
package oracle.javatools.data;

public abstract class HashStructureAdapter {
  protected final HashStructure _hash;

  protected HashStructureAdapter(HashStructure hash) {
    _hash = hash;
  }

  /** The structure stored under the key in the storage's properties, created when missing. */
  protected static HashStructure findOrCreate(PropertyStorage storage, String key) {
    return storage.getProperties().getOrCreateHashStructure(key);
  }

  /** Whether a value is stored under the key. */
  public boolean containsKey(String key) {
    return _hash.containsKey(key);
  }

  public HashStructure getHashStructure() {
    return _hash;
  }

  public void addStructureChangeListener(StructureChangeListener listener) {
    _hash.addStructureChangeListener(listener);
  }

  public void removeStructureChangeListener(StructureChangeListener listener) {
    _hash.removeStructureChangeListener(listener);
  }
}
