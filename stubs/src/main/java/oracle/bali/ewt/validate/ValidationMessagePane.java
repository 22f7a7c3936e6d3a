// Stand-in for the IDE host's API: ValidationMessagePane.
package oracle.bali.ewt.validate;

public class ValidationMessagePane extends javax.swing.JPanel {
}
