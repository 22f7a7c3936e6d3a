// Stand-in for the IDE host's API: what an inspector update renews.
package oracle.bali.inspector;

public enum UpdateType {
  UPDATE_ALL,
  UPDATE_VALUES_ONLY
}
