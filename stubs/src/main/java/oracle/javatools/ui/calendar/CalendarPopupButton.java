// Stand-in for the IDE host's API: CalendarPopupButton.
package oracle.javatools.ui.calendar;

public class CalendarPopupButton extends javax.swing.JButton {
}
