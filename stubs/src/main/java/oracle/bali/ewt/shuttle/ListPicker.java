// Stand-in for the IDE host's API: ListPicker.
package oracle.bali.ewt.shuttle;

public class ListPicker extends javax.swing.JPanel {
}
