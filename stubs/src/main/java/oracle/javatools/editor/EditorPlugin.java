// Stand-in for the IDE host's API: an addition to a code editor pane.
package oracle.javatools.editor;

public interface EditorPlugin {
  void install(BasicEditorPane pane);

  void deinstall(BasicEditorPane pane);
}
