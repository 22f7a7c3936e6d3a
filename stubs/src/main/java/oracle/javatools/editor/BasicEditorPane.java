// Stand-in for the IDE host's API: BasicEditorPane.
package oracle.javatools.editor;

public class BasicEditorPane extends javax.swing.JEditorPane {
}
