// Stand-in for the IDE host's API: Shuttle.
package oracle.bali.ewt.shuttle;

public class Shuttle extends javax.swing.JPanel {
}
