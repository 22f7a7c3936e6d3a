// Stand-in for the IDE host's API: CalendarPanel.
package oracle.javatools.ui.calendar;

public class CalendarPanel extends javax.swing.JPanel {
}
