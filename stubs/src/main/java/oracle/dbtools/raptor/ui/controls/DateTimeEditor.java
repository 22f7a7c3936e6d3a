// Stand-in for the IDE database tool's date and time field: edits a calendar's time in a date format and
// tells property change listeners the new Date.
package oracle.dbtools.raptor.ui.controls;

import java.awt.BorderLayout;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JFormattedTextField;
import javax.swing.JPanel;

/**
 * Wraps a formatted field over a private copy of the calendar. Each Date the field commits updates
 * that copy and fires a "date" property change.
 */
public class DateTimeEditor extends JPanel {
    private final Calendar calendar;
    private final JFormattedTextField field;

    public DateTimeEditor(Date date, Calendar calendar, DateFormat format) {
        super(new BorderLayout());
        this.calendar = (Calendar) calendar.clone();
        this.calendar.setTime(date);
        format.setTimeZone(calendar.getTimeZone());
        field = new JFormattedTextField(format);
        field.setValue(date);
        field.addPropertyChangeListener("value", e -> {
            if (e.getNewValue() instanceof Date) {
                this.calendar.setTime((Date) e.getNewValue());
                firePropertyChange("date", e.getOldValue(), e.getNewValue());
            }
        });
        add(field, BorderLayout.CENTER);
    }

    public Calendar getCalendar() {
        return (Calendar) calendar.clone();
    }

    public void setCalendar(Calendar cal) {
        calendar.setTimeInMillis(cal.getTimeInMillis());
        field.setValue(cal.getTime());
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        field.setEnabled(enabled);
    }
}
