// Stand-in for the IDE host's API: NumberTextField.
package oracle.bali.ewt.text;

public class NumberTextField extends javax.swing.JTextField {
}
