// Stand-in for the IDE host's API: EditorFactory.
package oracle.ide.ceditor.keymap;

public class EditorFactory {
}
