// Stand-in for the IDE host's API: BasicDocument.
package oracle.javatools.editor;

public class BasicDocument extends javax.swing.text.PlainDocument {
}
