// Stand-in for the IDE host's API: a part of the inspector that can find text in itself.
package oracle.ide.inspector.find;

public interface SearchableContainer {
  /** Moves to the next (or previous) match; false when there is none. */
  boolean findText(String text, boolean forwards, boolean wrap);
}
